/*
 * Builds the "me" tab. Its setting, whitelist, rate and feedback rows open their screens and
 * report a "home" statistics event, and a native ad slot sits alongside them. loadData registers
 * two ad lifecycle objects for NATIVE_AD, and onAdReady fills the slot at most once per successful
 * render while the page is visible. No presenter is created.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.applovin.mediation.adapters.facebook.R;
import com.branetor.core.antivirus.ui.activity.FeedbackActivity;
import com.branetor.core.antivirus.ui.activity.SettingActivity;
import com.branetor.core.antivirus.ui.activity.WhiteListActivity;

import app.ads.lifecycle.AdPlacementLifecycle;
import app.ads.lifecycle.MultiAdLifecycle;
import app.stats.StatisticsSender;

import logging.Logger;

import adcallback.AdHost;
import adcallback.AdRenderCallback;

import ads.AdCallbacks;

import adconfig.AdConfig;

import app.util2.StoreHelper;

import app.mvp.BaseFragment;
import mvp.BasePresenter;

public class MeFragment extends BaseFragment implements View.OnClickListener, AdHost {
    private TextView settingView;
    private TextView whitelistView;
    private TextView rateView;
    private TextView feedbackView;
    private View adContainer;

    private boolean adShown = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle arguments) {
        settingView = (TextView)view.findViewById(R.id.tv_setting);
        settingView.setOnClickListener(this);
        whitelistView = (TextView)view.findViewById(R.id.tv_whitelist);
        whitelistView.setOnClickListener(this);
        rateView = (TextView)view.findViewById(R.id.tv_rate);
        rateView.setOnClickListener(this);
        feedbackView = (TextView)view.findViewById(R.id.tv_feedback);
        feedbackView.setOnClickListener(this);
        adContainer = view.findViewById(R.id.ad_container);

        // The rate row is hidden when StoreHelper.canRate returns false, so its click case is
        // reachable only when rating is available.
        boolean rateEnable = StoreHelper.canRate(getContext());
        rateView.setVisibility(rateEnable ? View.VISIBLE : View.GONE);

        TextView versionView = (TextView)view.findViewById(R.id.app_version_code);
        // The version label comes from a string resource, not from package info.
        versionView.setText(getString(R.string.version_code_str));
    }

    @Override
    public void onClick(View v) {
        // eventId stays null for any view id not listed, so such clicks send no event.
        String eventId = null;
        switch (v.getId()) {
            case R.id.tv_setting:
                SettingActivity.start(getContext());
                eventId = "feature_setting";
                break;
            case R.id.tv_whitelist:
                WhiteListActivity.start(getContext());
                eventId = "feature_whitelist_click";
                break;
            case R.id.tv_rate:
                StoreHelper.openAppStore(getContext());
                eventId = "feature_five_star";
                break;
            case R.id.tv_feedback:
                FeedbackActivity.start(getContext());
                eventId = "feature_feedback";
                break;
        }
        if (!TextUtils.isEmpty(eventId)) {
            StatisticsSender.getInstance().sendSimple("home", eventId, false);
        }
    }

    @Override
    public void onAdReady(String reason) {
        // Three guards: an ad already shown, the page not visible, or the view not created yet.
        if (adShown) {
            return;
        }
        if (!this.visible) {
            return;
        }
        if (adContainer == null) {
            return;
        }
        adContainer.setVisibility(View.VISIBLE);
        AdCallbacks.getInstance().showNativeAd(getContext(), AdConfig.NATIVE_AD, (ViewGroup) adContainer, new AdRenderCallback() {
            @Override
            public void onSuccess() {
                Logger.info("AdManager", "MeFragment Native show suc.");
                // adShown is set only in onSuccess. After a failure, which hides the container
                // again, the next onAdReady call can try again.
                adShown = true;
            }

            @Override
            public void onFailure() {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClose() {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_fragment_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Both lifecycles use the same NATIVE_AD placement that onAdReady renders.
        addLifecycle(new AdPlacementLifecycle(this, AdConfig.NATIVE_AD));
        addLifecycle(new MultiAdLifecycle(getContext(), AdConfig.NATIVE_AD));
    }

    public static MeFragment newInstance() {
        MeFragment fragment = new MeFragment();
        return fragment;
    }
}
