/*
 * Shared base for the photo clean screens. It obtains the similar-photo scanner interface from
 * DorlaTixSdk, configures it and registers this activity as its UI callback; onDestroy releases
 * the scanner and the presenter. Subclasses assign the idle and scanning views and override the
 * empty scan and delete callbacks. The base only switches between those two views, plays the
 * slide-in animation, preloads the photo clear ad and fills the banner container. The resumed flag
 * follows onResume and onPause.
 */
package com.branetor.core.antivirus.ui.activity.image;

import app.security.ImageClearPresenter;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import app.dorlatix.DorlaTixSdk;
import app.manager.RecycleFileMover;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.mediation.adapters.facebook.R;
import com.branetor.core.antivirus.ui.activity.BaseStoragePermissionActivity;

import app.settings.SettingsStore;

import app.ads.lifecycle.MultiAdLifecycle;
import app.ads.lifecycle.SingleAdLifecycle;
import app.ads.lifecycle.WaitingAdsLifecycle;

import mobilesmart.sdk.api.IDorlaTix;

import app.util.ContextHolder;

import ads.AdCallbacks;

import adconfig.AdConfig;

import app.util2.DisplayUtils;

import mvp.BasePresenter;

public abstract class BaseImageClearActivity extends BaseStoragePermissionActivity<ImageClearPresenter> implements IDorlaTix.UiCallback {
    public static String PHOTO_POSITION_KEY = "key_photo_position";
    /**
     * Photo categories in a fixed order, for subclasses that walk every category.
     */
    protected final IDorlaTix.PhotoType[] imageCategories = new IDorlaTix.PhotoType[]{
            IDorlaTix.PhotoType.MORE_SHOOTING,
            IDorlaTix.PhotoType.BLUR,
            IDorlaTix.PhotoType.CONTINUOUS_SHOOTING,
            IDorlaTix.PhotoType.SNAPSHOT,
            IDorlaTix.PhotoType.SIMPLE,
            IDorlaTix.PhotoType.BEAUTIFY_PHOTO,
            IDorlaTix.PhotoType.DARK_BRIGHT,
            IDorlaTix.PhotoType.OTHER
    };
    protected String source = "main";
    protected IDorlaTix similarScanner;
    /**
     * These view fields stay null until a subclass assigns them, which is why each view helper
     * below checks for null first.
     */
    protected View idleView;
    protected LottieAnimationView idleAnimation;
    protected View scanningView;
    protected LottieAnimationView scanAnimation;
    protected TextView summaryText;
    protected boolean resumed;
    /**
     * Selection totals that subclasses fill in.
     */
    protected long selectedSize;
    protected int selectedCount;
    private void initSimilarScanner() {
        // The SDK listener is installed before the interface is queried and configured.
        DorlaTixSdk.setListener(new RecycleFileMover());
        similarScanner = (IDorlaTix) DorlaTixSdk.getInstance(ContextHolder.getContext()).queryInterface(IDorlaTix.class);
        IDorlaTix.Option option = new IDorlaTix.Option();
        this.similarScanner.setOption(option);
        // Caching is turned off for this scanner, and both cache times are set to 1000.
        this.similarScanner.setUseCache(false);
        this.similarScanner.setCacheExpireTime(1000L);
        this.similarScanner.setCacheOccurTime(1000L);
        // Registering makes this activity receive the UI callbacks below; onDestroy unregisters it
        // before it destroys the scanner.
        this.similarScanner.registerUiCallback(this);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // The scanner is created here, after the base preparation, and onDestroy expects it to be
        // non-null.
        initSimilarScanner();
        addListener(new WaitingAdsLifecycle(this, AdConfig.PLACEMENT_PHOTO_CLEAR));
        addListener(new MultiAdLifecycle(this, AdConfig.IMAGE_CLEAR_AD_UNIT));
        addListener(new SingleAdLifecycle(this, AdConfig.IMAGE_CLEAR_AD_UNIT));
    }

    @Override
    protected ImageClearPresenter createPresenter() {
        return new ImageClearPresenter<>();
    }

    /**
     * The scan and delete callbacks are empty defaults; subclasses override the ones they need.
     */
    @Override
    public void onScanStart() {

    }

    @Override
    public void onSelectionChanged() {

    }

    @Override
    public void onScanProgress(int progress, int max, int count, long size) {
    }

    @Override
    public void onScanFinish() {

    }

    @Override
    public void onCategoryScanned(IDorlaTix.PhotoType type) {

    }

    @Override
    public void onDeleteFinished(boolean success) {
    }

    public void hideScanningView() {
        if (scanningView == null) {
            return;
        }
        if (scanningView.getVisibility() != View.GONE) {
            scanningView.setVisibility(View.GONE);
        }
    }

    public void showIdleView() {
        if (idleView == null || idleAnimation == null) {
            return;
        }
        if (idleView.getVisibility() != View.VISIBLE) {
            idleView.setVisibility(View.VISIBLE);
        }
        if (idleAnimation.getVisibility() != View.VISIBLE) {
            idleAnimation.setVisibility(View.VISIBLE);
        }
        // Sets and restarts the idle animation on every call, even if it was already playing.
        idleAnimation.setAnimation(2131820547);
        idleAnimation.playAnimation();
    }

    protected void showScanningView(String scanText) {
        if (scanningView == null || idleView == null) {
            return;
        }
        // Pauses the idle animation before the idle view is hidden.
        if (idleAnimation != null) {
            idleAnimation.pauseAnimation();
        }
        if (idleView.getVisibility() != View.GONE) {
            idleView.setVisibility(View.GONE);
        }
        // The preload result is kept in the inherited adShown field.
        adShown = AdCallbacks.getInstance().preload(this, AdConfig.PLACEMENT_PHOTO_CLEAR);
        if (scanningView.getVisibility() != View.VISIBLE) {
            scanningView.setVisibility(View.VISIBLE);
        }
        TextView textView = (TextView) findViewById(2131363113);
        textView.setText(scanText);
        if (scanAnimation != null) {
            scanAnimation.setAnimation(2131820548);
            scanAnimation.playAnimation();
        }
        SettingsStore.setFunctionTime("photo_clean", System.currentTimeMillis());
        // Slides the scanning view up over 500 ms, from one screen height below its place to its
        // final position.
        TranslateAnimation transAnim = new TranslateAnimation(0.0F, 0.0F, DisplayUtils.getScreenHeight(this), 0.0F);
        transAnim.setDuration(500);
        scanningView.startAnimation(transAnim);
        AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
        alphaAnim.setDuration(500);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The banner is shown only when the layout has an ad container.
        ViewGroup container = (ViewGroup) findViewById(R.id.ad_container);
        if (container != null) {
            AdCallbacks.getInstance().showBanner(this, AdConfig.IMAGE_CLEAR_AD_UNIT, container, null);
        }
    }

    protected void stopScanning() {
        // Stops only a running scan, so a call with no scan in progress does nothing.
        if (similarScanner != null && similarScanner.isScanning()) {
            similarScanner.stop();
        }
    }

    @Override
    public void onClearConfirmed() {
        showIdleView();
    }


    @Override
    protected void onDestroy() {
        // The callback is unregistered before destroy, so the scanner holds no reference back to
        // this activity afterwards; the presenter is released before the base teardown.
        similarScanner.unregisterUiCallback(this);
        similarScanner.destroy();
        BasePresenter presenter = this.presenter;
        if (presenter != null) {
            ((ImageClearPresenter) presenter).release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }


}
