/*
 * Handles AdMob interstitial and native ads for one ad unit, with the accepted format fixed by
 * adFormat. Both load paths share the loading flag, the callback field and the timedOut flag: a
 * load queues a 90-second timeout runnable, and the SDK result is posted to the main thread, where
 * it is dropped if the timeout fired or a newer callback took its place. A loaded ad waits in
 * interstitialHolder or nativeHolder until shown; a shown native ad moves into holdersByScene so
 * destroyAd can release it per context and scene, while a shown interstitial is simply dropped.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.branetor.core.antivirus.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.util.ImageBlur;
import app.util.MainThreadHandler;

import logging.Logger;

import ads.callback.AdLoadCallback;
import adcallback.AdRenderCallback;
import listener.NativeAdLoadCallback;

import ads.AdCallbacks;

import adconfig.AdConfig;
import adconfig.AdFormat;

public class AdmobManager extends AdNetworkBase {
    
    private final CopyOnWriteArrayList<AdView> adViews = new CopyOnWriteArrayList<>();
    /**
     * Native holders already shown, keyed by contextKey(context, scene); each list lives until
     * destroyScene for that key destroys its ads.
     */
    private final HashMap<String, List<AdHolder>> holdersByScene = new HashMap<>(2);

    /**
     * Callback of the load in flight, shared by interstitial and native loads; result handlers
     * compare their own callback with it to recognise results from an older request.
     */
    private AdLoadCallback callback;
    private boolean loading = false;
    private InterstitialAdHolder interstitialHolder;
    private BannerAdHolder bannerHolder;
    private NativeAdHolder nativeHolder;
    private String sceneName;
    
    /**
     * Fires 90 seconds into an interstitial load unless a result removes it: it reports failure,
     * clears loading so a new load can start, and sets timedOut so a late result is ignored.
     */
    private Runnable insertTimeout = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
            loading = false;
            interstitialHolder = null;
            MainThreadHandler.removeCallbacks(this);
            AdCallbacks.notifyFailed(callback);
            callback = null;
            logFailure("insert_failed", "Error code: 999 internet timeout! " + adUnitId);
        }
    };
    
    private Runnable bannerTimeout = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
            loading = false;
            bannerHolder = null;
            MainThreadHandler.removeCallbacks(this);
            AdCallbacks.notifyFailed(callback);
            callback = null;
            logFailure("banner_failed", "Error code: 999 internet timeout! " + adUnitId);
        }
    };
    
    /**
     * Native counterpart of insertTimeout, queued by loadNative.
     */
    private Runnable nativeTimeout = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
            loading = false;
            nativeHolder = null;
            MainThreadHandler.removeCallbacks(this);
            AdCallbacks.notifyFailed(callback);
            callback = null;
            logFailure("native_failed", "Error code: 999 internet timeout! " + adUnitId);
        }
    };
    
    @Override
    protected String getNetworkName() {
        return "admob";
    }
    
    public AdmobManager(AdFormat format, String unitId, String placement) {
        super(format, unitId, placement, "1001");
    }
    
    /**
     * app lock有自己的模板样式，可以通过这个逻辑分离模板
     */
    private NativeAdView inflateNativeLayout(Context context, String reason) {
        int layoutResId;
        // Chooses the template by scene: the small-native scene gets the small layout, the
        // app-lock scene its own, and anything else, null included, the func layout; each is
        // inflated without a parent, so the caller must add it.
        if (TextUtils.equals(reason, AdConfig.SCENE_NATIVE_SMALL)) { // 小原生型
            return (NativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_native_admob_small, null);
        } else if (TextUtils.equals(reason, AdConfig.SCENE_APP_LOCK)) {
            return (NativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_native_admob_applock, null);
        } else { // FUNC（功能型） 或其他默认类型
            layoutResId = R.layout.ad_native_admob_func;
            return (NativeAdView) LayoutInflater.from(context).inflate(layoutResId, null);
        }
    }
    
    
    /**
     * Builds and starts one native request whose loaded ad, click and failure code go straight to
     * callback, with video starting muted; nothing happens when both justLoad and isSmallType are
     * false.
     */
    public void loadNativeAd(Context context, boolean justLoad,
            boolean isSmallType, NativeAdLoadCallback callback) {
        if (!justLoad && !isSmallType) return;

        AdLoader.Builder builder = new AdLoader.Builder(context.getApplicationContext(), adUnitId);

        builder.forNativeAd(callback::onNativeAdLoaded);

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                callback.onAdClicked();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError err) {
                Logger.error("AdManager", "load native fail:"+err.getMessage() + " errCode:" + err.getCode());
                callback.onAdFailed(err.getCode());
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }
    
    /**
     * Binds the ad's assets into the template; any headline, body, call-to-action or icon the ad
     * lacks hides its view instead of leaving old content visible, and setNativeAd runs last,
     * after the asset views are registered and filled.
     */
    private void populateNativeAd(NativeAdView adView, NativeAd ad, Context context) {
        VideoController videoController = ad.getMediaContent() != null
                ? ad.getMediaContent().getVideoController() : null;
        if (videoController != null) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView imageView = adView.findViewById(R.id.ad_image);
        // The media view is registered only for templates containing ad_image, which is then
        // hidden so the media view takes its place.
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
            adView.setMediaView(mediaView);
        }

        if (ad.getHeadline() == null) {
            adView.getHeadlineView().setVisibility(View.GONE);
        } else {
            ((TextView)adView.getHeadlineView()).setText(ad.getHeadline());
            adView.getHeadlineView().setVisibility(View.VISIBLE);
        }
        if (ad.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            ((TextView)adView.getBodyView()).setText(ad.getBody());
            adView.getBodyView().setVisibility(View.VISIBLE);
        }
        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            ((Button)adView.getCallToActionView()).setText(ad.getCallToAction());
            adView.getCallToActionView().setVisibility(View.VISIBLE);
        }
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView)adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // 延迟为媒体背景设置模糊图
        adView.post(() -> blurMediaBackground(adView, context));

        adView.setNativeAd(ad);
    }

    /**
     * Looks for the stretched image inside fl_media and, when it holds a bitmap, sets a radius-20
     * blurred copy as that view's background; layouts without fl_media or such an image are left
     * unchanged.
     */
    private void blurMediaBackground(NativeAdView adView, Context context) {
        FrameLayout flMedia = adView.findViewById(R.id.fl_media);
        if (flMedia == null) return;
        ImageView bg = findStretchedImage(flMedia);
        if (bg == null) return;

        Drawable drawable = bg.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            // TODO: 同步模糊图片，这么做真的合适吗优雅吗？可不可以放到child线程呢
            Bitmap src = ((BitmapDrawable) drawable).getBitmap();
            Bitmap blurred = ImageBlur.blurBitmap(context, src, 20f);
            bg.setBackground(new BitmapDrawable(context.getResources(), blurred));
        }
    }
    
    /**
     * Destroys the cached, not yet shown native ad; does nothing when none is cached.
     */
    private void releaseNative() {
        if(nativeHolder != null) {
            nativeHolder.destroy(); // 也会调用NativeAd#destroy
            nativeHolder = null;
        }
    }

    /**
     * Banner holder with no ad object and a no-op destroy; it expires by the base 55-minute rule.
     */
    private static class BannerAdHolder extends AdHolder<AdView> {

        protected BannerAdHolder() {
            super(null);
        }

        @Override
        public void destroy() {
        }

    }

    /**
     * Its destroy does nothing, so an interstitial is only dropped, never explicitly released.
     */
    private static class InterstitialAdHolder extends AdHolder<InterstitialAd> {

        public InterstitialAdHolder(InterstitialAd insertAd) {
            super(insertAd);
        }

        @Override
        public void destroy() {
        }
    }
    /**
     * Owns a NativeAd: destroy releases it through NativeAd.destroy and nulls it, so a second call
     * does nothing.
     */
    private static class NativeAdHolder extends AdHolder<NativeAd> {

        String mediationName = "";
        public NativeAdHolder(NativeAd nativeAd) {
            super(nativeAd);
        }

        @Override
        public void destroy() {
            if(ad != null) {
                ad.destroy();
                ad = null;
            }
        }

    }

    @Override
    public synchronized void loadInterstitial(Context context, AdLoadCallback callback) {
        if (adFormat != AdFormat.INSERT) return;
        if (loading) {
            return;
        } else if (interstitialHolder != null && interstitialHolder.isValid()) {
            AdCallbacks.notifyLoaded(callback);
            return;
        }

        loading = true;
        this.callback = callback;
        // logFailure also records progress events such as loading and done, not only failures.
        logFailure("insert_loading", adUnitId);

        InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                // Results are handled on the main thread. The timeout clears loading so a new
                // request can start. A late result after the timeout has already reported failure,
                // or one from an older request, is dropped.
                MainThreadHandler.post(() -> {
                    if (timedOut || callback != AdmobManager.this.callback) return;
                    loading = false;
                    MainThreadHandler.removeCallbacks(insertTimeout);
                    interstitialHolder = new InterstitialAdHolder(ad);
                    logFailure("insert_done", adUnitId);
                    ad.setOnPaidEventListener(adValue -> {
                        Logger.info("AdManager", "AdMob Insert OnPaidEventListener CurrencyCode:" +
                                adValue.getCurrencyCode() + " adValue:" + adValue.getValueMicros());
                        trackAdMobRevenue(adValue, ad.getResponseInfo().
                                getMediationAdapterClassName(),
                                adFormat.toString());
                    });
                    AdCallbacks.notifyLoaded(callback);
                    AdmobManager.this.callback = null;
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError err) {
                MainThreadHandler.post(() -> {
                    if (timedOut || callback != AdmobManager.this.callback) return;
                    loading = false;
                    MainThreadHandler.removeCallbacks(insertTimeout);
                    logFailure("insert_failed", "ErrorCode=" + err.toString());
                    AdCallbacks.notifyFailed(callback);
                    AdmobManager.this.callback = null;
                });
            }
        };

        AdRequest request = new AdRequest.Builder().build();
        // The timeout is queued after the request and timedOut is reset last; result handlers read
        // the flag only inside tasks posted to the main thread.
        InterstitialAd.load(context, adUnitId, request, loadCallback);
        MainThreadHandler.postDelayed(insertTimeout, TimeUnit.SECONDS.toMillis(90));
        timedOut = false;
    }

    @Override
    public void loadNative(Context context, AdLoadCallback callback) {
        // Skips when the format is not NATIVE or when any load is in flight, since loading is
        // shared with interstitial loads.
        if (adFormat != AdFormat.NATIVE || loading) {
            Logger.debug("AdManager", "Admob native is loading");
            return;
        }
        // Stored before the cache check, so even a cache hit leaves this callback current until
        // the next load replaces it.
        this.callback = callback;
        NativeAdLoadCallback nativeAdLoadCallback = new NativeAdLoadCallback() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                MainThreadHandler.post(() -> {
                    // A stale native ad is destroyed here rather than just dropped, since nothing
                    // else keeps a reference to it.
                    if (timedOut || callback != AdmobManager.this.callback) {
                        ad.destroy();
                        return;
                    }
                    loading = false;
                    MainThreadHandler.removeCallbacks(nativeTimeout);
                    logFailure("native_done", adUnitId);
                    nativeHolder = new NativeAdHolder(ad);

                    if(ad.getResponseInfo() != null)
                        nativeHolder.mediationName = ad.getResponseInfo().getMediationAdapterClassName();
                    ad.setOnPaidEventListener(adValue -> {
                        Logger.info("AdManager",
                                "AdMob native OnPaidEventListener CurrencyCode:" +
                                adValue.getCurrencyCode() + " adValue:" + adValue.getValueMicros());
                        trackAdMobRevenue(adValue,
                                ad.getResponseInfo().getMediationAdapterClassName(),
                                adFormat.toString());
                    });
                    AdCallbacks.notifyLoaded(callback);
                    AdmobManager.this.callback = null;
                });
            }

            @Override
            public void onAdFailed(int errorCode) {
                MainThreadHandler.post(() -> {
                    if (timedOut || callback != AdmobManager.this.callback) return;
                    loading = false;
                    MainThreadHandler.removeCallbacks(nativeTimeout);
                    // Any cached native ad is released on failure, so isNativeReady is false
                    // afterwards.
                    releaseNative();
                    logFailure("native_failed", "ErrorCode=" + errorCode);
                    AdCallbacks.notifyFailed(callback);
                    AdmobManager.this.callback = null;
                });
            }

            @Override
            public void onAdClicked() {
                Logger.debug("AdManager", "admob native clicked");
            }
        };
        // A valid cached ad answers without a request; one 55 minutes or older is destroyed before
        // loading again.
        if(nativeHolder != null) {
            if(nativeHolder.isValid()) {
                Logger.debug("AdManager", "Admob Native has cached scene:"+scene);
                AdCallbacks.notifyLoaded(callback);
                return;
            } else {
                releaseNative();
                Logger.debug("AdManager", "destroy last timeout admob native ad before start load");
            }
        }
        loading = true;
        timedOut = false;
        Logger.debug("AdManager", "start load admob Native"+scene);
        MainThreadHandler.postDelayed(nativeTimeout, TimeUnit.SECONDS.toMillis(90));
        // Both flags are true so loadNativeAd does not skip the request.
        loadNativeAd(context, true, true, nativeAdLoadCallback);
    }

    @Override
    public boolean isInterstitialReady() {
        return interstitialHolder != null && interstitialHolder.isValid();
    }
    @Override
    public boolean isNativeReady() {
        return nativeHolder != null && nativeHolder.isValid();
    }

    @Override
    public boolean showInterstitial(Context context, String sceneName, AdRenderCallback callback) {
        // sceneName is set before display so the full-screen callbacks log this scene; only a
        // successful show is recorded, and neither a non-Activity context nor a missing ad calls
        // the render callback.
        if (adFormat != AdFormat.INSERT) return false;

        if (context instanceof Activity) {
            this.sceneName = sceneName;
            boolean ok = displayInterstitial((Activity) context, sceneName, callback);
            if(ok) {
                recordShow(sceneName);
                return true;
            }
        } else {
            Logger.debug("AdManager", "admob showInsertAd is must be called by activity");
        }
        return false;
    }
    /**
     * Returns false when no valid ad is cached; otherwise the full-screen callback is set before
     * show so dismissal and show failure both reach onAdClose, and the holder is cleared so the
     * same ad is never shown twice.
     */
    public boolean displayInterstitial(Activity activity, String scene, AdRenderCallback callback) {
        if (isInterstitialReady()) {
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Logger.debug("AdManager", "admob callback->onAdDismissedFullScreenContent " + sceneName);
                    if(callback != null)
                        callback.onAdClose();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    if(callback != null)
                        callback.onAdClose();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Logger.debug("AdManager", "admob callback->onAdShowedFullScreenContent " + sceneName);
                }

                @Override
                public void onAdClicked() {
                }
            };
            interstitialHolder.getAd().setFullScreenContentCallback(fullScreenContentCallback);
            interstitialHolder.getAd().show(activity);
            interstitialHolder = null;
            logShow("ad_show", scene, adUnitId, "");
            return true;
        }
        return false;
    }

    @Override
    public boolean showNative(Context context, ViewGroup parent, String sceneName, AdRenderCallback callback) {
        // Maps attachNativeAd's result onto the render callback: onSuccess when attached,
        // onShowFailed otherwise.
        boolean b = attachNativeAd(context, parent, sceneName);
        if (b) {
            if(callback != null)
                callback.onSuccess();
            return true;
        } else {
            if(callback != null)
                callback.onShowFailed();
        }
        return false;
    }
    
    /**
     * 这里放到父容器里面加, 外部调用者就不加了
     */
    public boolean attachNativeAd(Context context, ViewGroup parent, String scene) {
        if (!isNativeReady()) return false;
        this.scene = scene;
        NativeAdView adView = null; // 如果存在缓存的ad view则直接复用
        // Leaves one ad view showing: every NativeAdView child is made visible and the last one
        // found is reused, while all other children are hidden; children [TextView, NativeAdView]
        // leave the TextView gone and reuse the NativeAdView.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof NativeAdView) {
                child.setVisibility(View.VISIBLE);
                adView = (NativeAdView) child;
            } else {
                child.setVisibility(View.GONE);
            }
        }
        // No reusable view was found, so the scene's template is inflated and added to parent.
        if(adView == null) {
            adView = inflateNativeLayout(context, scene);
            parent.addView(adView);
        }
        
        // The shown ad moves from nativeHolder into the list for this context and scene, so the
        // next show needs a new load and destroyScene can later release it.
        nativeHolder.consumed = true;
        populateNativeAd(adView, nativeHolder.getAd(),  context);
        logShow("ad_show", scene, adUnitId, "");
        String key = contextKey(context, scene);
        List<AdHolder> holders = holdersByScene.get(key);
        if (holders == null) {
            holders = new LinkedList<>();
            holdersByScene.put(key, holders);
        }
        holders.add(nativeHolder);
        nativeHolder = null;
        return true;
    }
    
    @Override
    public void destroyAd(Context context, String scene) {
        // Interstitials leave no per-scene holders, so only banner and native formats clear a
        // scene.
        if (adFormat == AdFormat.BANNER || adFormat == AdFormat.NATIVE) {
            destroyScene(context, scene);
        }
    }

    /**
     * Destroys every holder kept for this context and scene, skipping null entries, then drops the
     * key; an unknown key does nothing.
     */
    public void destroyScene(Context context, String scene) {
        List<AdHolder> holders = holdersByScene.get(contextKey(context, scene));
        if (holders != null) {
            for (AdHolder holder : holders) {
                if (holder != null) {
                    Logger.debug("AdManager", "destroy ad scene:" + scene);
                    holder.destroy();
                }
            }
        }
        holdersByScene.remove(contextKey(context, scene));
    }

}
