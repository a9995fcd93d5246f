/*
 * Forwards fingerprint authentication events from FingerprintManagerCompat to a ListenerBase and
 * logs each one under the same tag. An error passes its id and text to setLabel, a failed match
 * calls onMessage(3, 3, ...) and a success calls onSizeChanged(3, 3). Help events are only logged.
 */
package app.fingerprint;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import logging.Logger;

import ui.contract.ListenerBase;

public class FingerprintCallback extends FingerprintManagerCompat.AuthenticationCallback {

    /**
     * May be null; then every event is only logged.
     */
    private ListenerBase listener;

    public FingerprintCallback(ListenerBase listener) {
        this.listener = listener;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        super.onAuthenticationError(errMsgId, errString);
        Logger.log("lanchuanke", "onAuthenticationError " + errMsgId + errString);
        if(listener != null){
            // Errors carry the platform error id and text, so the listener can show the reason
            // rather than a fixed message.
            listener.setLabel(errMsgId, errString);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        Logger.log("lanchuanke", "onAuthenticationFailed");
        if(null != listener){
            listener.onMessage(3,3, "onAuthenticationFailed");
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        super.onAuthenticationHelp(helpMsgId, helpString);
        Logger.log("lanchuanke", "onAuthenticationHelp");
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        Logger.log("lanchuanke", "onAuthenticationSucceeded");
        if(null != listener){
            listener.onSizeChanged(3,3);
        }
    }
}
