package listener;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * AdmobManager's bridge from the AdLoader callbacks to its own native load handling.
 */
public interface NativeAdLoadCallback {

    void onNativeAdLoaded(NativeAd ad);

    void onAdFailed(int errorCode);

    void onAdClicked();
}
