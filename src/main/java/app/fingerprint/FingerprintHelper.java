/*
 * Process-wide singleton around FingerprintManagerCompat for checking fingerprint support and
 * starting authentication. init must run first with a Context: authenticate throws
 * IllegalStateException without it, and the query methods other than isReady read manager
 * directly. authenticate stores a fresh CancellationSignal, and cancelAuthentication uses that
 * shared signal to stop the request in progress.
 */
package app.fingerprint;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

public class FingerprintHelper {

    private FingerprintManagerCompat manager; // 所谓的系统指纹辅助
    private CancellationSignal cancellationSignal;

    // holder类
    private static class InstanceHolder {

        /**
         * Created by the JVM on the first getInstance call, because the holder class is only
         * initialised then, so no locking is needed.
         */
        private static final FingerprintHelper INSTANCE = new FingerprintHelper();

    }

    public static FingerprintHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private FingerprintHelper() {

    }

    public void cancelAuthentication(FingerprintManagerCompat.AuthenticationCallback callback) {
        // Only a live signal is cancelled. Clearing it afterwards makes a second call do nothing.
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    //是否已录入指纹
    public boolean hasEnrolled() {
        return manager.hasEnrolledFingerprints();
    }

    public void init(Context context) {
        // Later calls keep the first manager, so any Context passed after the first call is
        // ignored.
        if (manager == null)
            manager = FingerprintManagerCompat.from(context);
    }

    public boolean isHardwareAvailable() {
        return manager.isHardwareDetected();
    }

    public void authenticate(FingerprintManagerCompat.AuthenticationCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("AuthenticationCallback is null");
        } else if (manager == null){
            throw new IllegalStateException("must call init before");
        } else {
            // A null crypto object means the result is not bound to any key.
            FingerprintManagerCompat.CryptoObject cryptoObject = null;
            // Each call replaces the stored signal, so cancelAuthentication can only stop the most
            // recent request.
            cancellationSignal = new CancellationSignal();
            manager.authenticate(cryptoObject, 0, cancellationSignal, callback, null);
        }
    }

    /** Initialised, with hardware and an enrolled fingerprint. */
    public boolean isReady() {
        return manager != null && isFingerprintAvailable();
    }

    public boolean isFingerprintAvailable(){
        return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

}
