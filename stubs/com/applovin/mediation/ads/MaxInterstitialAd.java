// Stand-in for AppLovin MAX's com.applovin.mediation.ads.MaxInterstitialAd: every load fails with a no-fill error through the listener; nothing touches the network.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxErrorCode;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private boolean destroyed;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public void loadAd() {
        if (listener != null && !destroyed) {
            listener.onAdLoadFailed(adUnitId, MaxErrorCode.noFill(adUnitId));
        }
    }

    public boolean isReady() {
        return false;
    }

    /** Never called with an ad ready; reports a display failure if it is. */
    public void showAd(String placement) {
        if (listener != null && !destroyed) {
            listener.onAdDisplayFailed(null, MaxErrorCode.noFill(adUnitId));
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
