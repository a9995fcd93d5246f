/*
 * Device status screen that a presenter fills through the HomeView callbacks: seven text fields
 * receive strings and three progress bars receive numeric levels. Each bar call sets the progress,
 * then picks one of three progress drawables by band: above 80, above 50, or the rest. The clean
 * button opens TrashClearActivity, and onPrepare attaches three ad lifecycle listeners. showAd
 * fills the banner container until one load succeeds, and onDestroy stops the presenter.
 */
package com.branetor.core.antivirus.ui.activity.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.applovin.mediation.adapters.facebook.R;
import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.mvp.presenter.device.DeviceStatusPresenter;
import com.branetor.core.antivirus.ui.activity.TrashClearActivity;

import app.home.view.HomeView;

import app.ads.lifecycle.AdPlacementLifecycle;
import app.ads.lifecycle.MultiAdLifecycle;
import app.ads.lifecycle.WaitingAdsLifecycle;

import logging.Logger;

import adcallback.AdRenderCallback;
import adcallback.AdHost;

import ads.AdCallbacks;

import adconfig.AdConfig;

public class DeviceStatusActivity extends BaseActivity<DeviceStatusPresenter> implements HomeView, AdHost {
    private static final String TAG = DeviceStatusActivity.class.getSimpleName();
    /**
     * Set only after a banner loads; while it is false, every showAd call tries again.
     */
    private boolean adShown3 = false;
    /**
     * Text targets: showHint writes statusText1, showDetail 2, showMessage 3, showSubtitle 4,
     * showStatus 5, showWarning 6 and showLabel 7.
     */
    private TextView statusText1;
    private TextView statusText2;
    private TextView statusText3;
    private TextView statusText4;
    private TextView statusText5;
    private TextView statusText6;
    private TextView statusText7;
    private ProgressBar progressBar1;
    private ProgressBar progressBar2;
    private ProgressBar progressBar3;
    private TextView cleanButton;
    private View adContainer;

    // Maps a level colour to the matching progress drawable.
    private void applyProgressDrawable(ProgressBar view, int colorId) {
        // Only the three colour ids passed by the show methods match here; any other id leaves the
        // current drawable in place.
        if (colorId == 2131099787) {
            view.setProgressDrawable(getDrawable(2131231111));
        }
        if (colorId == 2131099738) {
            view.setProgressDrawable(getDrawable(2131231109));
        }
        if (colorId == 2131099804) {
            view.setProgressDrawable(getDrawable(2131231110));
        }
    }

    /**
     * Adds no FLAG_ACTIVITY_NEW_TASK, so callers are expected to pass an Activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DeviceStatusActivity.class);
        context.startActivity(intent);
    }

    private void initClickListeners() {
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrashClearActivity.start(DeviceStatusActivity.this);
            }
        });
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // Two listeners use the device status ad unit and one uses the deep clean placement, which
        // getAdPlacement also returns.
        addListener(new AdPlacementLifecycle(this, AdConfig.DEVICE_STATUS_AD_UNIT));
        addListener(new WaitingAdsLifecycle(this, AdConfig.PLACEMENT_DEEP_CLEAN));
        addListener(new MultiAdLifecycle(this, AdConfig.DEVICE_STATUS_AD_UNIT));
    }

    @Override
    public void showTabIndex(int tabIndex) {
        Logger.log(TAG, tabIndex);
        progressBar1.setProgress(tabIndex);
        // Worked example: 81 picks the first drawable, 80 and 51 the middle one, and 50 or below
        // the last one. showProgress and showErrorCode use the same bands.
        if (tabIndex > 80) {
            applyProgressDrawable(progressBar1, 2131099787);
        } else if (tabIndex > 50) {
            applyProgressDrawable(progressBar1, 2131099804);
        } else {
            applyProgressDrawable(progressBar1, 2131099738);
        }
    }

    @Override
    public void showMessage(String message) {
        statusText3.setText(message);
    }

    @Override
    public void showProgress(int progress) {
        progressBar2.setProgress(progress);
        if (progress > 80) {
            applyProgressDrawable(progressBar2, 2131099787);
        } else if (progress > 50) {
            applyProgressDrawable(progressBar2, 2131099804);
        } else {
            applyProgressDrawable(progressBar2, 2131099738);
        }
    }

    @Override
    public void showErrorCode(int code) {
        // The code value is drawn as the level of the third bar and coloured with the same bands.
        progressBar3.setProgress(code);
        if (code > 80) {
            applyProgressDrawable(progressBar3, 2131099787);
        } else if (code > 50) {
            applyProgressDrawable(progressBar3, 2131099804);
        } else {
            applyProgressDrawable(progressBar3, 2131099738);
        }
    }

    @Override
    protected DeviceStatusPresenter createPresenter() {
        return new DeviceStatusPresenter(this);
    }

    @Override
    public void showStatus(String status) {
        statusText5.setText(status);
    }

    @Override
    public void showAd(String pos) {
        // Skips when a banner is already shown or the layout has no container. A failed load hides
        // the container but leaves adShown3 false, so a later call makes it visible and tries
        // again.
        if (!adShown3 && adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
            AdCallbacks.getInstance().showBanner(this, AdConfig.DEVICE_STATUS_AD_UNIT, (ViewGroup) adContainer, new AdRenderCallback() {
                @Override
                public void onAdFailed() {
                    adContainer.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess() {
                    adShown3 = true;
                }

                @Override
                public void onAdClose() {

                }
            });
        }
    }

    @Override
    public void showSubtitle(String subtitle) {
        statusText4.setText(subtitle);
    }

    @Override
    protected int getLayoutResId() {
        return 2131558444;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState, @Nullable Bundle intent) {
        // Every view is bound before the toolbar and click listener are set up; the show methods
        // assume these fields are already assigned.
        statusText1 = (TextView) findViewById(2131363077);
        statusText2 = (TextView) findViewById(2131363080);
        statusText3 = (TextView) findViewById(2131363079);
        statusText4 = (TextView) findViewById(2131363083);
        statusText5 = (TextView) findViewById(2131363078);
        statusText6 = (TextView) findViewById(2131363081);
        statusText7 = (TextView) findViewById(2131363082);
        progressBar1 = (ProgressBar) findViewById(2131362760);
        progressBar2 = (ProgressBar) findViewById(2131362761);
        progressBar3 = (ProgressBar) findViewById(2131362762);
        cleanButton = (TextView) findViewById(2131362038);
        adContainer = findViewById(R.id.ad_container);
        setupToolbar(true, getString(2131886342));
        initClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter made in createPresenter after the base teardown has run.
        presenter.stop();
    }

    @Override
    public void showWarning(String warning) {
        statusText6.setText(warning);
    }

    @Override
    protected String getAdPlacement() {
        return AdConfig.PLACEMENT_DEEP_CLEAN;
    }

    @Override
    public void showHint(String hint) {
        statusText1.setText(hint);
    }

    @Override
    public void showLabel(String label) {
        statusText7.setText(label);
    }

    @Override
    public void showDetail(String detail) {
        statusText2.setText(detail);
    }
}
