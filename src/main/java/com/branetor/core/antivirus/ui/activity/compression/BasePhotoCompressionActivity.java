/*
 * Shared base for the photo compression screens, built on the storage-permission activity.
 * onPrepare fetches a CompressionSelectionListener from DorlaTixSdk into presenter2, which this
 * class and both subclasses use for scanning, selection, options, compression and teardown. It
 * also attaches three ad lifecycle listeners for the photo compression placement. When compression
 * starts, the saved delete-original and quality preferences are pushed to presenter2. showResult
 * opens the clean-result screen and closes this one shortly after.
 */
package com.branetor.core.antivirus.ui.activity.compression;

import adconfig.AdConfig;
import app.ads.lifecycle.MultiAdLifecycle;
import app.ads.lifecycle.SingleAdLifecycle;
import app.ads.lifecycle.WaitingAdsLifecycle;
import app.media.CompressionSelectionListener;
import app.media.VideoProvider;
import app.dorlatix.DorlaTixSdk;
import app.prefs.PrefHelper;
import app.security.PhotoCompressionPresenter;
import app.settings.SettingsStore;
import app.util.MainThreadHandler;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.ui.activity.BaseStoragePermissionActivity;
import com.branetor.core.antivirus.ui.activity.ClearResultActivity;
import com.branetor.core.antivirus.work.model.result.CleanResultHeaderModel;

public abstract class BasePhotoCompressionActivity extends BaseStoragePermissionActivity<PhotoCompressionPresenter> {

    /**
     * Intent extra key under which the preview screen receives the image path to open first.
     */
    public static String IMAGE_PATH_KEY = "key_image_path";

    /**
     * Defaults to "main"; the scan screen passes it to the settings screen and to its result
     * adapter.
     */
    protected String source = "main";

    protected View progressView;

    protected LottieAnimationView progressAnimation;
    protected boolean resumed;

    /**
     * Set in onPrepare; used for groups, results, selection, options, compression and destruction.
     */
    protected CompressionSelectionListener presenter2;

    protected void showResult(String desc, long compressSize) {
        SettingsStore.setFunctionTime("photo_compress", System.currentTimeMillis());
        CleanResultHeaderModel headerModel = new CleanResultHeaderModel(
            14,
            desc, compressSize, R.string.feature_photo_compress);
        // extra is 1 when adShown is set, else 0. adShown is set in the scan screen when the
        // interstitial after scanning is shown.
        headerModel.extra = adShown ? 1 : 0;
        ClearResultActivity.startWithFrom(this, headerModel, fromSource);
        // Closing is posted 300 ms later on the main thread instead of calling finish at once, so
        // the result activity is launched while this one is still open.
        MainThreadHandler.postDelayed(this::finishActivity, 300);
    }

    private void finishActivity() {
        finish();
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        initPresenter2();
        addListener(new WaitingAdsLifecycle(this, AdConfig.PHOTO_COMPRESS));
        addListener(new MultiAdLifecycle(this, AdConfig.PHOTO_COMPRESS));
        addListener(new SingleAdLifecycle(this, AdConfig.PHOTO_COMPRESS));
    }

    private void initPresenter2() {
        presenter2 = (CompressionSelectionListener) DorlaTixSdk.getInstance(this).queryInterface(CompressionSelectionListener.class);
    }

    @Override
    protected PhotoCompressionPresenter createPresenter() {
        return new PhotoCompressionPresenter<>();
    }

    @Override
    public void onCompressionStart() {
        super.onCompressionStart();
        // Options are applied after the superclass hook on every start, so each compression run
        // picks up the latest saved preferences.
        applyCompressionOptions();
    }

    private void applyCompressionOptions() {
        VideoProvider.CompressionOption option = new VideoProvider.CompressionOption();
        // When the preferences were never set, the defaults are: delete the original (true) and
        // quality 50.
        option.deleteOriginal = PrefHelper.getBoolean("key_compression_delete_original", true);
        option.quality = PrefHelper.getInt("key_compression_quality", 50);
        presenter2.updateOption(option);
    }

    @Override
    public void onClearConfirmed() {
        showLoadingAnimation();
    }

    @Override
    protected void onDestroy() {
        // presenter2 is torn down under the "compress" tag before the presenter is released and
        // before the superclass destroy.
        presenter2.destroy("compress");
        if (presenter != null) {
            presenter.release();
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

    public void showLoadingAnimation() {
        // Does nothing unless a subclass has assigned both progress views; each view is made
        // visible only if it isn't already, then the loading animation is set and played.
        if (progressView != null && progressAnimation != null) {
            if (progressView.getVisibility() != View.VISIBLE) {
                progressView.setVisibility(View.VISIBLE);
            }
            if (progressAnimation.getVisibility() != View.VISIBLE) {
                progressAnimation.setVisibility(View.VISIBLE);
            }
            progressAnimation.setAnimation(R.raw.data_optimize_loading_image_new);
            progressAnimation.playAnimation();
        }
    }

}
