/*
 * Implements the base ad unit on AppLovin MAX for interstitial and native formats; the format
 * given at construction decides which load and show calls do anything. A load creates an SDK
 * object, registers listeners whose results are re-posted to the main thread, and starts a
 * 90-second timeout. Whichever finishes first wins, and the shared loading, timedOut,
 * pendingLoadCallback and current-load fields let the loser recognise it is stale. A loaded
 * interstitial waits in interstitialHolder until shown. A loaded native ad moves from nativeHolder
 * into cachedAdsByScene when rendered, and destroyAd later frees everything cached for that
 * context and scene.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.branetor.core.antivirus.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import ads.callback.AdLoadCallback;
import adcallback.AdRenderCallback;
import adconfig.AdConfig;
import adconfig.AdFormat;
import ads.AdCallbacks;
import logging.Logger;
import app.util.ContextHolder;
import app.util.ImageBlur;
import app.util.MainThreadHandler;

public class MaxAdNetwork extends AdNetworkBase {

    /**
     * Set only when an interstitial load finishes in time. Cleared when the ad is shown or the
     * timeout fires.
     */
    private InterstitialAdHolder interstitialHolder;
    /**
     * Created at the start of a native load, so it is non-null while loading. The loaded native ad
     * is stored into it once the load succeeds.
     */
    private NativeAdHolder nativeHolder;
    private BannerAdHolder bannerHolder;
    /**
     * Rendered native holders keyed by contextKey, so each context and scene pair keeps its own
     * list until destroyAdsForScene releases it.
     */
    private final HashMap<String, List<AdHolder>> cachedAdsByScene = new HashMap<>(2);

    private final CopyOnWriteArrayList<MaxAdView> bannerViews = new CopyOnWriteArrayList<>();

    /**
     * Shared by both load paths. It is true from the start of a load until success, failure or
     * timeout, and while true further loads are refused.
     */
    private boolean loading = false;
    private String showScene;
    /**
     * Callback of the latest load. The timeout runnables fail it, since they cannot reach the
     * callback captured by the listener.
     */
    private AdLoadCallback pendingLoadCallback;
    /**
     * Replaced on each show attempt. The interstitial listener calls it when the ad closes or
     * fails to display.
     */
    private AdRenderCallback showCallback;
    /**
     * Identifies the current interstitial load, so results for any older ad object are destroyed
     * instead of used.
     */
    private MaxInterstitialAd loadingInterstitial;

    public MaxAdNetwork(AdFormat adFormat, String adUnitId, String scene) {
        super(adFormat, adUnitId, scene, "1002");
    }

    /**
     * Uses the app-lock layout for the app-lock scene and the default layout otherwise. The binder
     * maps layout view ids to the title, body, advertiser, icon, media, options and button slots
     * the SDK fills when rendering.
     */
    private MaxNativeAdView createNativeAdView(Context context, String scene) {
        int layoutResId = R.layout.ad_native_max_func;
        if (TextUtils.equals(scene, AdConfig.APPLOCK_SCENE)) {
            layoutResId = R.layout.ad_native_max_applock;
        }
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(layoutResId)
                .setTitleTextViewId(R.id.max_native_title)
                .setBodyTextViewId(R.id.max_native_body)
                .setAdvertiserTextViewId(R.id.max_native_advertiser)
                .setIconImageViewId(R.id.max_native_icon)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.max_native_options_view)
                .setCallToActionButtonId(R.id.max_native_button).build();
        return new MaxNativeAdView(binder, context.getApplicationContext());
    }

    /**
     * An interstitial stays usable for 55 minutes after loadTime, only until it is marked
     * consumed, and only while the SDK reports it ready.
     */
    private static class InterstitialAdHolder extends AdHolder<MaxInterstitialAd> {
        public InterstitialAdHolder(MaxInterstitialAd ad) {
            super(ad);
        }

        @Override
        public void destroy() {
            if (ad != null) {
                ad.destroy();
                ad = null;
            }
        }

        @Override
        public boolean isValid() {
            return System.currentTimeMillis() - loadTime < TimeUnit.MINUTES.toMillis(55)
                    && !consumed && ad.isReady();

        }
    }

    /**
     * Wraps the loader; validity also requires the loaded native ad, which arrives separately from
     * the loader.
     */
    private static class NativeAdHolder extends AdHolder<MaxNativeAdLoader> {
        MaxAd nativeAd;

        public NativeAdHolder(MaxNativeAdLoader ad) {
            super(ad);
        }

        @Override
        public void destroy() {
            if (ad != null) {
                ad.destroy();
                ad = null;
            }
        }

        @Override
        public boolean isValid() {
            return nativeAd != null && System.currentTimeMillis() - loadTime < TimeUnit.MINUTES.toMillis(55) && !consumed;
        }

        public MaxAd getNativeAd() {
            return nativeAd;
        }

        public void setNativeAd(MaxAd nativeAd) {
            this.nativeAd = nativeAd;
        }

        /**
         * Sets loadTime at load completion; the 55-minute validity window is measured from here.
         */
        public void markLoaded() {
            loadTime = System.currentTimeMillis();
        }
    }

    /**
     * Holds no ad, and its destroy releases nothing.
     */
    private static class BannerAdHolder extends AdHolder<MaxAdView> {

        protected BannerAdHolder() {
            super(null);
        }

        @Override
        public void destroy() {
        }
    }

    /**
     * Destroys the loader and drops the holder. Any later listener result for that loader then
     * fails the holder check and is ignored.
     */
    private void destroyNativeAd() {
        if (nativeHolder != null) {
            nativeHolder.destroy();
            nativeHolder = null;
        }
    }

    private void onNativeRevenue(MaxAd ad) {
        trackMaxRevenue(ad, adFormat.toString());
    }

    /**
     * Finds a media image whose aspect ratio does not match its view and sets a blurred copy of
     * its bitmap (radius 20) as that view's background. Only BitmapDrawable images are handled;
     * anything else is left unchanged.
     */
    private void blurMediaBackground(MaxNativeAdView nativeAdView, Context context) {
        FrameLayout mvContainer = nativeAdView.findViewById(R.id.media_view_container);
        if (mvContainer == null) {
            return;
        }

        ImageView previewImage = findStretchedImage(mvContainer);
        if (previewImage == null) {
            return;
        }

        Drawable drawable = previewImage.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bgBitmap = ImageBlur.blurBitmap(context, ((BitmapDrawable) drawable).getBitmap(), 20f);
            drawable = new BitmapDrawable(context.getResources(), bgBitmap);
            previewImage.setBackground(drawable);
        }
    }

    /**
     * Only banner and native units cache rendered ads, so interstitial units do nothing here.
     */
    @Override
    public void destroyAd(Context context, String scene) {
        if (adFormat == AdFormat.BANNER || adFormat == AdFormat.NATIVE) {
            destroyAdsForScene(context, scene);
        }
    }

    /**
     * Destroys every holder cached for this context and scene, then removes the list so a later
     * show starts a fresh one. An unknown key leaves the map unchanged.
     */
    public void destroyAdsForScene(Context context, String scene) {
        List<AdHolder> adHolders = cachedAdsByScene.get(contextKey(context, scene));
        if (adHolders != null) {
            for (AdHolder holder : adHolders) {
                if (holder != null) {
                    Logger.debug("AdManager", "destroy ad scene:" + scene);
                    holder.destroy();
                }
            }
        }
        cachedAdsByScene.remove(contextKey(context, scene));
    }

    @Override
    public boolean isInterstitialReady() {
        return interstitialHolder != null && interstitialHolder.isValid();
    }

    @Override
    public boolean isNativeReady() {
        return nativeHolder != null && nativeHolder.isValid();
    }

    /**
     * Fails at once for non-interstitial units, for a load already running, for a null or
     * non-Activity context and for a finishing Activity, because the interstitial is created on
     * that Activity. A still-valid cached ad is reported as loaded without a new request.
     */
    @Override
    public void loadInterstitial(Context context, AdLoadCallback callback) {
        if (adFormat != AdFormat.INSERT || loading || context == null) {
            AdCallbacks.onLoadFailed(callback);
            Logger.debug("AdManager", scene + " max is loading return");
            return;
        }

        if (interstitialHolder != null && interstitialHolder.isValid()) {
            Logger.debug("AdManager", this.scene + " max load done. return");
            AdCallbacks.onLoaded(callback);
            return;
        }

        if (isInterstitialReady()) {
            return;
        }

        if (!(context instanceof Activity)) {
            AdCallbacks.onLoadFailed(callback);
            return;
        }
        Activity activity = (Activity) context;

        if (activity.isFinishing()) {
            AdCallbacks.onLoadFailed(callback);
            return;
        }

        // State is set before the ad object and listener exist, so every result checked against
        // timedOut and loadingInterstitial sees this load as current.
        loading = true;
        timedOut = false;
        pendingLoadCallback = callback;
        Logger.debug("AdManager", buildSceneKey("max_insert_loading"), adUnitId);
        MaxInterstitialAd interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        loadingInterstitial = interstitialAd;

        // SDK load results are re-posted to the main thread handler, so they run on the same
        // thread as the timeout runnables.
        interstitialAd.setListener(new MaxAdListener() {
            // A result after a timeout, or from an older load, is dropped and its ad destroyed. The
            // callback is not failed a second time, because the timeout already did that.
            private void handleLoadFailed(MaxInterstitialAd interstitialAd, MaxError maxError, AdLoadCallback callback) {
                if (timedOut || interstitialAd != loadingInterstitial) {
                    interstitialAd.destroy();
                    return;
                }
                loading = false;
                MainThreadHandler.removeCallbacks(interstitialTimeout);
                interstitialAd.destroy();
                Logger.warn("AdManager",
                        buildSceneKey("max_insert_failed") + " errMsg=" + maxError.getMessage(), MaxAdNetwork.this.scene);
                Logger.warn("AdManager", "onAdLoadFailed:" + maxError.getWaterfall() + "  code:" + maxError.getCode());
                AdCallbacks.onLoadFailed(callback);
                pendingLoadCallback = null;
            }

            private void handleRevenue(MaxAd maxAd) {
                trackMaxRevenue(maxAd, adFormat.toString());
            }

            // As on the failure path, a late or stale ad is destroyed. Otherwise the timeout is
            // cancelled, and the ad becomes the cached holder. Only that kept ad gets a revenue
            // listener.
            private void handleLoaded(MaxAd maxAd, MaxInterstitialAd interstitialAd, AdLoadCallback callback) {
                Logger.debug("AdManager", buildSceneKey("max_insert_done") + " network=" + maxAd.getNetworkName(), adUnitId);
                if (timedOut || interstitialAd != loadingInterstitial) {
                    interstitialAd.destroy();
                    return;
                }
                loading = false;
                MainThreadHandler.removeCallbacks(interstitialTimeout);
                interstitialHolder = new InterstitialAdHolder(interstitialAd);
                interstitialAd.setRevenueListener(ad -> handleRevenue(ad));
                AdCallbacks.onLoaded(callback);
                pendingLoadCallback = null;
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                MainThreadHandler.post(() -> handleLoaded(ad, interstitialAd, callback));
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Logger.debug("AdManager", "onAdDisplayed", adUnitId);
            }

            // Closing a shown interstitial reports the close to the latest show callback and
            // destroys the ad; interstitialHolder was already cleared at show time.
            @Override
            public void onAdHidden(MaxAd ad) {
                Logger.debug("AdManager", scene + " onAdHidden " + " mShowScene:" + showScene);
                if (showCallback != null) {
                    showCallback.onAdClose();
                }
                interstitialAd.destroy();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                MainThreadHandler.post(() -> handleLoadFailed(interstitialAd, error, callback));
            }

            // A failed display is also reported through onAdClose, with no separate failure
            // callback.
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Logger.warn("AdManager", "onAdDisplayFailed:" + error.getMessage() + " network=" + ad.getNetworkName(), adUnitId);
                if (showCallback != null) {
                    showCallback.onAdClose();
                }
                interstitialAd.destroy();
            }
        });

        // Posted after loadAd. A load that completes within 90 seconds cancels it from its
        // handler.
        interstitialAd.loadAd();

        //insert ad timeout
        MainThreadHandler.postDelayed(interstitialTimeout, TimeUnit.SECONDS.toMillis(90));
    }

    /**
     * Runs 90 seconds after an interstitial load starts. It marks the load timed out so a later
     * result is destroyed, fails the pending callback and clears it.
     */
    private Runnable interstitialTimeout = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
            loading = false;
            interstitialHolder = null;
            MainThreadHandler.removeCallbacks(this);
            AdCallbacks.onLoadFailed(pendingLoadCallback);
            pendingLoadCallback = null;
            logFailure("insert_failed", "Error code: 999 internet timeout! " + adUnitId);
        }
    };

    /**
     * Performs the same steps as the interstitial timeout, but clears the banner holder instead.
     */
    private Runnable bannerTimeout = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
            loading = false;
            bannerHolder = null;
            MainThreadHandler.removeCallbacks(this);
            AdCallbacks.onLoadFailed(pendingLoadCallback);
            pendingLoadCallback = null;
            logFailure("banner_failed", "Max Error code: 999 internet timeout! " + adUnitId);
        }
    };

    /**
     * Returns without calling the callback when the unit is not native, a load is running or the
     * context is null. A valid cached ad is reported as loaded, and an expired one is destroyed
     * before loading again.
     */
    @Override
    public void loadNative(Context context, AdLoadCallback callback) {
        if (adFormat != AdFormat.NATIVE || loading || context == null) {
            Logger.debug("AdManager", "Max_A Native is loading.. return");
            return;
        }

        // Stored before the cache check, so the pending callback is replaced even when no load
        // starts.
        pendingLoadCallback = callback;
        if (nativeHolder != null) {
            if (nativeHolder.isValid()) {
                //has cached ad
                Logger.debug("AdManager", "Max_A Native has cache " + scene);
                AdCallbacks.onLoaded(callback);
                return;
            } else {
                destroyNativeAd();
                Logger.debug("AdManager", "destroy last timeout max_a native ad before start load");
            }
        }

        Logger.debug("AdManager", buildSceneKey("max_a_native_loading"), adUnitId);
        // The loader uses the app-wide context from ContextHolder rather than the caller's
        // context.
        MaxNativeAdLoader loader = new MaxNativeAdLoader(adUnitId, ContextHolder.getContext());
        // The holder exists before loading, but isNativeReady stays false until a native ad is set
        // into it.
        nativeHolder = new NativeAdHolder(loader);
        loading = true;
        timedOut = false;

        // The revenue listener is on the loader, so paid events of ads rendered from it are
        // reported under this unit's format.
        nativeHolder.getAd().setRevenueListener(ad -> onNativeRevenue(ad));
        nativeHolder.getAd().setNativeAdListener(new MaxNativeAdListener() {
            private void handleLoadFailed(MaxError error, AdLoadCallback callback) {
                // Ignored after a timeout, or when the holder no longer wraps this loader, as
                // after destroyNativeAd or a newer load replacing it.
                if (timedOut || nativeHolder == null || nativeHolder.getAd() != loader) {
                    return;
                }
                MainThreadHandler.removeCallbacks(nativeTimeout);

                loading = false;
                destroyNativeAd();
                Logger.debug("AdManager", "max_a_native_loading_failed ErrorCode = " + error.getCode() + " message:" + error.getMessage(),
                        scene, adUnitId);
                AdCallbacks.onLoadFailed(callback);
            }

            private void handleLoaded(MaxAd ad, AdLoadCallback callback) {
                if (timedOut || nativeHolder == null || nativeHolder.getAd() != loader) {
                    return;
                }
                MainThreadHandler.removeCallbacks(nativeTimeout);
                Logger.debug("AdManager", buildSceneKey("max_a_native_loading_done"),
                        ad.getNetworkName(), adUnitId);
                loading = false;
                if (nativeHolder != null) {
                    nativeHolder.setNativeAd(ad);
                    nativeHolder.markLoaded();
                    AdCallbacks.onLoaded(callback);
                }
            }

            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                MainThreadHandler.post(() -> handleLoaded(ad, callback));
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                MainThreadHandler.post(() -> handleLoadFailed(error, callback));
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
                Logger.debug("AdManager", scene + " max native click", adUnitId);
            }
        });

        // Posted before loadAd, unlike the interstitial path; the success and failure handlers
        // cancel it.
        MainThreadHandler.postDelayed(nativeTimeout, TimeUnit.SECONDS.toMillis(90));

        nativeHolder.getAd().loadAd();
    }

    /**
     * Destroys the in-flight loader, which also makes any late listener result fail the holder
     * check.
     */
    private Runnable nativeTimeout = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
            loading = false;
            destroyNativeAd();
            MainThreadHandler.removeCallbacks(this);
            AdCallbacks.onLoadFailed(pendingLoadCallback);
            pendingLoadCallback = null;
            logFailure("native_failed", "Max Error code: 999 internet timeout! " + adUnitId);
        }
    };

    /**
     * Stores the callback before trying to show, and records show timestamps only when an ad was
     * actually shown.
     */
    @Override
    public boolean showInterstitial(Context context, String scene, AdRenderCallback callback) {
        if (adFormat != AdFormat.INSERT) {
            return false;
        }
        showCallback = callback;
        if (showLoadedInterstitial(scene)) {
            recordShow(scene);
            return true;
        }
        return false;
    }

    /**
     * The holder is marked consumed and dropped right after showAd, with the scene as placement. A
     * second call therefore returns false until a new load finishes.
     */
    public boolean showLoadedInterstitial(String scene) {
        if (interstitialHolder != null && interstitialHolder.isValid()) {
            interstitialHolder.getAd().showAd(scene);
            interstitialHolder.consumed = true;
            this.showScene = scene;
            interstitialHolder = null;
            logShow("ad_show", scene, adUnitId, "");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fails through the callback when the unit is not native, no valid ad is cached or there is no
     * container.
     */
    @Override
    public boolean showNative(Context context, ViewGroup container, String scene, AdRenderCallback callback) {
        if (adFormat != AdFormat.NATIVE || !isNativeReady() || container == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return false;
        }

        // Overwrites the unit's scene, which later log keys from buildSceneKey then carry.
        this.scene = scene;
        nativeHolder.getAd().setPlacement(scene);

        logShow("ad_show", scene, adUnitId, "");

        MaxNativeAdView nav = null;
        // Every MaxNativeAdView child is made visible and all other children are hidden; the last
        // ad view found is the one rendered into.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof MaxNativeAdView) {
                child.setVisibility(View.VISIBLE);
                nav = (MaxNativeAdView) child;
            } else {
                child.setVisibility(View.GONE);
            }
        }
        // A new ad view is created only when the container has none.
        if (nav == null) {
            nav = createNativeAdView(context, scene);
            container.addView(nav);
        }

        nativeHolder.getAd().render(nav, nativeHolder.getNativeAd());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        nav.setLayoutParams(lp);

        MaxNativeAdView finalNav = nav;
        // Posted to the view so the blur runs after layout, when findStretchedImage can compare
        // measured sizes.
        nav.post(() -> blurMediaBackground(finalNav, context));
        String key = contextKey(context, scene);
        // The rendered holder moves to the per-context-and-scene cache and nativeHolder is
        // cleared. The next show therefore needs a new load, and destroyAd frees this ad later.
        List<AdHolder> adHolders = cachedAdsByScene.computeIfAbsent(key, k -> new LinkedList<>());
        adHolders.add(nativeHolder);
        nativeHolder = null;

        if (callback != null) {
            callback.onSuccess();
        }

        return true;
    }

    @Override
    protected String getNetworkName() {
        return "max";
    }
}
