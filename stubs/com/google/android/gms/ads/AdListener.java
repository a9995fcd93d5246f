// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener: only the callbacks the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
