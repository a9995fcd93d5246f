// Stand-in for Google Mobile Ads' com.google.android.gms.ads.interstitial.InterstitialAd: load() always fails with a no-fill LoadAdError; nothing touches the network.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

/**
 * load fails at once and ignores context, unit id and request, whereas Google's InterstitialAd
 * loads asynchronously.
 */
public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        if (callback != null) {
            callback.onAdFailedToLoad(LoadAdError.noFill());
        }
    }

    public abstract ResponseInfo getResponseInfo();

    public abstract void setOnPaidEventListener(OnPaidEventListener listener);

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
