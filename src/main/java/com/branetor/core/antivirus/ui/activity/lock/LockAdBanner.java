/*
 * Drives the lock screen shown over a protected app: it inflates the lock layout and an optional
 * fingerprint footer, shows the locked app's icon or a native ad in its place, adds a bottom
 * banner when the floating-window permission is missing, and switches a status icon and text
 * between states. The host must call hide before onCreate and refresh before show or pause,
 * because those two methods look up the views the others use. When the intruder-selfie preference
 * and camera permission allow, onCreate attaches a camera callback to the surface view and reset
 * takes a picture through it. Clicks on the lock icon and the banner go to the Listener.
 */
package com.branetor.core.antivirus.ui.activity.lock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.applovin.mediation.adapters.facebook.R;
import com.branetor.core.antivirus.app.AppLifecycleHandler;

import ads.AdCallbacks;
import adcallback.AdRenderCallback;
import adconfig.AdConfig;
import adconfig.AdFormat;
import camera.SelfieCameraCallback;
import ui.contract.ViewController;
import app.fingerprint.FingerprintHelper;
import app.lock.AppLockManager;
import logging.Logger;
import floatwindow.FloatWindowPermissionUtil;
import app.lock.prefs.AppLockPrefs;
import app.stats.StatisticsSender;
import app.util.ContextHolder;
import app.util2.AppUtils;
import app.util2.PermissionUtils;

public class LockAdBanner implements ViewController {
    private Context context;
    private FrameLayout container;
    private String packageName;
    private Listener listener;
    private ImageView lockIcon;
    private TextView statusText;
    private ImageView statusIcon;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private SelfieCameraCallback surfaceCallback;
    private ImageView appIcon;
    private FrameLayout adContainer;

    /**
     * Restores the status icon, text and colour to their resting state; pause posts it one second
     * later, and show and onDestroy cancel it so a pending reset cannot overwrite a newer state.
     */
    private Runnable resetStatusTask = new Runnable() {
        @Override
        public void run() {
            statusText.setText(context.getString(2131886402));
            statusText.setTextColor(ResourcesCompat.getColor(context.getResources(), 2131099782, null));
            statusIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), 2131231219, null));
        }
    };

    /**
     * Only stores its arguments; no views are looked up here, so the view-dependent methods must
     * wait until the lock layout exists inside container.
     */
    public LockAdBanner(Context context, FrameLayout container, String packageName, Listener listener) {
        this.context = context;
        this.container = container;
        this.packageName = packageName;
        this.listener = listener;
    }

    @Override
    public void show() {
        // Cancels a pending reset first; otherwise a reset queued by an earlier pause would
        // replace this state within a second.
        statusIcon.removeCallbacks(resetStatusTask);
        statusIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), 2131231221, null));
        statusText.setText(context.getString(2131886401));
        statusText.setTextColor(ResourcesCompat.getColor(context.getResources(), 2131099797, null));
    }

    @Override
    public void hide() {
        // Looks up the lock icon, app icon, ad container and surface view; loadAppIcon and loadAd
        // need the first lookups, so they run after them, and onCreate needs surfaceView from
        // here.
        lockIcon = container.findViewById(2131362337);
        lockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onIconClick();
                }
            }
        });

        appIcon = container.findViewById(2131362317);
        adContainer = container.findViewById(R.id.ad_container);
        loadAppIcon();
        loadAd();

        surfaceView = container.findViewById(com.applovin.sdk.R.id.surface_view);
    }

    @Override
    public void reset() {
        // Takes an intruder picture only when onCreate set up the surface holder and the selfie
        // preference and camera permission are still on at this moment.
        if (surfaceHolder != null && AppLockPrefs.isIntruderSelfieSwitch()) {
            if (PermissionUtils.hasCameraPermission(ContextHolder.getContext())) {
                surfaceCallback.takePicture();
            }
        }
    }

    @Override
    public View createView(RelativeLayout layout) {
        // Inflates with attachToRoot true, so the lock layout is added to the given parent and the
        // returned view is that parent.
        return LayoutInflater.from(context).inflate(2131558635, layout, true);
    }

    @Override
    public View createFooter(RelativeLayout container) {
        // Returns null, meaning no footer, unless the device supports fingerprints and fingerprint
        // unlock is enabled.
        if(FingerprintHelper.getInstance().isFingerprintAvailable() && AppLockManager.getInstance().isFingerprintEnabled()){
            return LayoutInflater.from(context).inflate(2131558634, container, true);
        }
        return null;
    }

    @Override
    public void refresh() {
        // Caches the status views; show and pause use them without null checks, so this must run
        // before either.
        statusIcon = container.findViewById(2131362335);
        statusText = container.findViewById(2131363056);
    }

    @Override
    public void pause() {
        statusIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), 2131231221, null));
        statusText.setText(context.getString(2131886400));
        statusText.setTextColor(ResourcesCompat.getColor(context.getResources(), 2131099797, null));
        // Calling pause again within the second queues another reset without removing the first,
        // since postDelayed does not merge tasks.
        statusIcon.postDelayed(resetStatusTask, 1000);
    }

    @Override
    public void resume() {
        // Adds the banner only for a real locked app: an empty package or the fixed package name
        // skips it, as does an already granted floating-window permission.
        if( !TextUtils.isEmpty(packageName) && !TextUtils.equals(packageName, "com.ixvidex.virus.security")
                && !FloatWindowPermissionUtil.isGranted(context)){
            // Inflates with attachToRoot false so the layout params come from the banner XML; when
            // there are none, full width and wrap height are used, then gravity pins the banner to
            // the bottom of the FrameLayout.
            View bannerView = LayoutInflater.from(context).inflate(2131558656, container, false);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            lp.gravity = Gravity.BOTTOM;
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBannerClick();
                    }
                }
            });
            StatisticsSender.getInstance().sendSimple("app_lock", "lock_permission_banner_show", false);
            container.addView(bannerView, lp);
        }
    }

    protected void loadAppIcon(){
        Drawable icon = null;
        // An empty or fixed package name uses a bundled drawable; otherwise the installed app's
        // icon is fetched, and a null result leaves the current image in place.
        if( TextUtils.isEmpty(packageName) || TextUtils.equals(packageName, "com.ixvidex.virus.security") ){
            icon = ResourcesCompat.getDrawable(context.getResources(), 2131689472, null);
        }else{
            icon = AppUtils.getAppIcon(packageName);
        }

        if( icon != null ){
            appIcon.setImageDrawable(icon);
        }
    }

    @Override
    public void onCreate() {
        // The camera surface is prepared only when the selfie preference is on,
        // openFlashlight(false) returns true and camera permission is held; otherwise
        // surfaceHolder stays null and reset does nothing.
        if (AppLockPrefs.isIntruderSelfieSwitch() && PermissionUtils.openFlashlight(false)) {
            if (PermissionUtils.hasCameraPermission(ContextHolder.getContext())) {
                surfaceHolder = surfaceView.getHolder();
                // 设置Surface的类型：不维护自己的缓冲区
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                surfaceCallback = new SelfieCameraCallback();
                surfaceHolder.addCallback(surfaceCallback);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the native ad for the lock placement; statusIcon is null-checked because
        // refresh may never have run.
        AdCallbacks.getInstance().destroyAd(context,AdConfig.LOCK_PLACEMENT, AdFormat.NATIVE);
        surfaceCallback = null;
        if(null != statusIcon) {
            statusIcon.removeCallbacks(resetStatusTask);
        }
    }

    /**
     * 显示广告
     */
    protected void loadAd(){
        // Keeps the ad area invisible until the render callback reports success, which then hides
        // the app icon and reveals the ad.
        adContainer.setVisibility(View.INVISIBLE);
        if( !TextUtils.isEmpty(packageName) && !TextUtils.equals(packageName, "com.ixvidex.virus.security") ){
            boolean displayed = AdCallbacks.getInstance().showNativeAd(adContainer.getContext(), AdConfig.LOCK_PLACEMENT, adContainer, new AdRenderCallback() {
                @Override
                public void onFailure() {
                    Logger.debug("AdManager", "showResultNativeAd Failed");
                }

                @Override
                public void onSuccess() {
                    Logger.debug("AdManager", "showResultNativeAd Success");
                    appIcon.setVisibility(View.GONE);
                    adContainer.setVisibility(View.VISIBLE);
                }
            });
            // Records in a shared static flag that a native ad was displayed; a failed show leaves
            // the flag unchanged.
            if(displayed){
                AppLifecycleHandler.nativeAdShown = true;
            }
            // Requests another load for the same placement after every show attempt, whether it
            // displayed or not.
            AdCallbacks.getInstance().loadNativeAd(ContextHolder.getContext(), AdConfig.LOCK_PLACEMENT);
        }
    }

    /**
     * Receives clicks from the lock icon and the permission banner; both are skipped when no
     * listener was given.
     */
    public interface Listener {

        void onIconClick();

        void onBannerClick();
    }
}
