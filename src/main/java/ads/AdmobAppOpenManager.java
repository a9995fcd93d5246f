/*
 * Loads and shows one app-open ad through the interstitial slot, refusing any format other than
 * INSERT. loadInterstitial starts a request and a 15-second timeout; whichever of the SDK result
 * or the timeout runs first reports to the stored load callback, and the timedOut2 flag makes the
 * other one a no-op. A loaded ad waits in appOpenHolder until showInterstitial presents it through
 * presentAppOpen, which clears the holder so each ad is shown once. The native methods do nothing
 * and report not ready.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.concurrent.TimeUnit;

import logging.Logger;

import app.util.MainThreadHandler;

import ads.callback.AdLoadCallback;
import adcallback.AdRenderCallback;

import ads.AdCallbacks;

import adconfig.AdFormat;

public class AdmobAppOpenManager extends AdNetworkBase {

    /**
     * Load callback of the request in flight; cleared after a success, failure or timeout is
     * reported, so it is notified once.
     */
    private AdLoadCallback callback;

    private boolean loading = false;
    /**
     * Set by the timeout task and reset at each new load; a result that arrives after it is set
     * only clears loading and is otherwise dropped.
     */
    private boolean timedOut2 = false;
    private String sceneName;
    
    private AppOpenAdHolder appOpenHolder;

    /**
     * Runs 15 seconds after a load starts unless a result removes it first; it reports failure and
     * ends the load so a later call can retry.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            timedOut2 = true;
            loading = false;
            MainThreadHandler.removeCallbacks(this);
            AdCallbacks.notifyFailed(callback);
            callback = null;
            Logger.debug("AdManager", buildSceneKey("AdMob_AD_Open load_failed") + " Error code: 999 internet timeout!");
        }
    };
    
    @Override
    protected String getNetworkName() {
        return "admob_open";
    }
    
    public AdmobAppOpenManager(AdFormat format, String unitId, String placement) {
        super(format, unitId, placement, "1003");
    }
    
    private AdRequest buildRequest() {
        return new AdRequest.Builder().build();
    }
    
    @Override
    public void loadNative(Context context, AdLoadCallback callback) {
    }
    
    @Override
    public boolean isNativeReady() {
        return false;
    }
    
    @Override
    public boolean showNative(Context context, ViewGroup parent, String sceneName, AdRenderCallback callback) {
        return false;
    }

    @Override
    public boolean isInterstitialReady() {
        return appOpenHolder != null && appOpenHolder.isValid();
    }

    @Override
    public void loadInterstitial(@NonNull Context context, AdLoadCallback callback) {
        if (adFormat != AdFormat.INSERT) {
            Logger.debug("AdManager", "AdMob_Ad_Open 不支持："+adFormat);
            return;
        }
        // Stored before the loading check, so a caller arriving while a request is in flight
        // replaces the callback that the pending result will notify.
        this.callback = callback;

        if (loading) {
            Logger.debug("AdManager", "AdMob_Ad_Open is loading return...");
            return;
        }

        // A cached ad still inside its 235-minute window counts as loaded without a new request.
        if (isInterstitialReady()) {
            Logger.debug("AdManager", scene + " AdMob_Ad_Open load done, return", adUnitId);
            AdCallbacks.notifyLoaded(this.callback);
            return;
        }
        Logger.debug("AdManager", buildSceneKey("AdMob_Ad_Open_loading"), adUnitId);
        loading = true;
        timedOut2 = false;
        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                // Results are posted through MainThreadHandler, the same handler that runs the
                // timeout task, and each side removes or checks the other before reporting.
                MainThreadHandler.post(() -> {
                    loading = false;
                    if (timedOut2) return;
                    MainThreadHandler.removeCallbacks(timeoutTask);
                    appOpenHolder = null; // clear last
                    appOpenHolder = new AppOpenAdHolder(ad);
                    appOpenHolder.mediationName = ad.getResponseInfo().getMediationAdapterClassName();

                    Logger.debug("AdManager", buildSceneKey("AdMob_Ad_Open_Done"), 
                            adUnitId, appOpenHolder.mediationName);
                    ad.setOnPaidEventListener(adValue -> {
                        Logger.info("AdManager", "AdMob AdOpen OnPaidEventListener CurrencyCode:" +
                                adValue.getCurrencyCode() + " adValue:" + adValue.getValueMicros());
                        trackAdMobRevenue(adValue,
                                ad.getResponseInfo().getMediationAdapterClassName(),
                                "ADMOB_OPEN");
                    });
                    AdCallbacks.notifyLoaded(AdmobAppOpenManager.this.callback);
                    AdmobAppOpenManager.this.callback = null;
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError err) {
                MainThreadHandler.post(() -> {
                    loading = false;
                    if (timedOut2) return;
                    MainThreadHandler.removeCallbacks(timeoutTask);
                    Logger.debug("AdManager", buildSceneKey("Admob_Ad_Open_load_failed")
                            +" errMsg=" + err.getMessage());
                    AdCallbacks.notifyFailed(AdmobAppOpenManager.this.callback);
                    AdmobAppOpenManager.this.callback = null;
                });
            }
        };

        // Fifteen seconds: for example a result arriving at 16 s finds timedOut2 true and is
        // discarded, since the failure was already reported.
        MainThreadHandler.postDelayed(timeoutTask, TimeUnit.SECONDS.toMillis(15));
        AppOpenAd.load(context.getApplicationContext(), adUnitId, buildRequest(), 1, loadCallback);
    }

    @Override
    public boolean showInterstitial(@NonNull Context context, String sceneName, AdRenderCallback callback) {
        if (adFormat != AdFormat.INSERT) {
            Logger.debug("AdManager", "AdMob_Ad_Open no support："+adFormat);
            return false;
        }
        // Only an Activity can host the full-screen ad; a non-Activity context returns false
        // without calling the render callback, while an Activity with no ready ad falls through to
        // onShowFailed.
        if (context instanceof Activity) {
            boolean ok = presentAppOpen((Activity) context, sceneName, callback);
            if (ok) {
                this.sceneName = sceneName;
                recordShow(sceneName);
                if(callback != null)
                    callback.onSuccess();
                return true;
            }
        } else {
            Logger.debug("AdManager", "context not is Activity");
            return false;
        }
        if(callback != null)
            callback.onShowFailed();
        return false;
    }

    /**
     * Returns false when no valid ad is cached; otherwise the full-screen callback is attached
     * before show, so both dismissal and show failure end in onAdClose for the caller.
     */
    public boolean presentAppOpen(Activity activity, String scene, AdRenderCallback callback) {
        if(!isInterstitialReady())
            return false;

        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                Logger.debug("AdManager", "admob open clicked");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Logger.debug("AdManager", buildSceneKey("ADMOB_OPEN_DISMISS"));
                if(callback != null)
                    callback.onAdClose();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                Logger.debug("AdManager", buildSceneKey("Admob_Ad_Open_Show_Fail") + " " + sceneName
                        + adError.getMessage());
                if(callback != null)
                    callback.onAdClose();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Logger.debug("AdManager", buildSceneKey("Admob_Ad_Open_Show_Suc") + " " + sceneName);
            }
        };
        Logger.debug("AdManager", "admob ad open ready to show open ad");
        logShow("ad_show", scene, adUnitId, "");
        appOpenHolder.getAd().setFullScreenContentCallback(fullScreenContentCallback);
        appOpenHolder.getAd().show(activity);
        // The holder is dropped right after show, so isInterstitialReady turns false and the next
        // show needs a fresh load.
        appOpenHolder.consumed = true;
        appOpenHolder = null;
        return true;
    }
    
    @Override
    public void destroyAd(Context context, String scene) {
    }

    /**
     * Holds one app-open ad plus the mediation adapter name written to the load log.
     */
    private static class AppOpenAdHolder extends AdHolder<AppOpenAd> {

        String mediationName = "";
        public AppOpenAdHolder(final AppOpenAd appOpenAd) {
            super(appOpenAd);
        }

        @Override
        public void destroy() {
            if(ad != null) {
                ad = null;
            }
        }

        /**
         * Replaces the base 55-minute rule with a 235-minute window and treats a destroyed holder
         * (null ad) as invalid; an ad loaded 240 minutes ago is refused and must be reloaded.
         */
        @Override
        public boolean isValid() {
            if(ad == null)
                return false;
            long time = System.currentTimeMillis() - loadTime;
            long loadeOutTime = TimeUnit.MINUTES.toMillis(235);
            return time < loadeOutTime;
        }
    }
}
