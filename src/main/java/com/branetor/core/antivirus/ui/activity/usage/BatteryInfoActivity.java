/*
 * Shows battery usage: a header summary and a grouped list that the presenter delivers through
 * showBatteryInfo, a banner ad, a button that opens the app-usage launch screen, and a prompt to
 * pin the battery widget. onViewCreated runs initViews to look up the views and record the
 * feature's open time, then decides whether to show the widget prompt. On every resume,
 * hideWidgetIfAdded hides that prompt once the widget is active and records this in SettingsStore.
 * That record keeps shouldShowBatteryWidgetPrompt false on later visits. The presenter is released
 * in onDestroy before the base class tears down.
 */
package com.branetor.core.antivirus.ui.activity.usage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.adapters.facebook.R;
import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.mvp.presenter.BatteryInfoPresenter;
import com.branetor.core.antivirus.ui.activity.network.AppUsageLaunchActivity;
import com.branetor.core.antivirus.ui.widget.BatteryInfoHeaderView;
import com.branetor.core.antivirus.widget.BatteryWidget;
import com.branetor.core.antivirus.widget.activity.ManualAddWidgetActivity;

import app.ads.lifecycle.AdPlacementLifecycle;
import app.ads.lifecycle.MultiAdLifecycle;
import app.ads.lifecycle.WaitingAdsLifecycle;

import app.report2.ItemGroup;
import app.report2.UsageSummary;
import app.settings.SettingsStore;
import app.ui.adapter.BatteryInfoAdapter;
import app.util2.AppWidgetUtils;
import app.util2.ClickGuard;
import widget.refresh.WidgetRefresher;

import views.BatteryInfoView;

import adcallback.AdHost;
import adcallback.AdRenderCallback;
import ads.AdCallbacks;
import adconfig.AdConfig;

import java.util.List;

public class BatteryInfoActivity extends BaseActivity<BatteryInfoPresenter> implements BatteryInfoView, AdHost {

    RecyclerView recyclerView;
    BatteryInfoHeaderView headerView;
    BatteryInfoAdapter adapter;
    View adContainer;
    Button actionButton;
    /**
     * Set only when a banner renders. Until then, each call to showAd tries again.
     */
    boolean adShown5 = false;
    /**
     * Every use of this field first checks it for null.
     */
    protected View widgetContainer;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, BatteryInfoActivity.class);
        // Any context that is not an AppCompatActivity gets FLAG_ACTIVITY_NEW_TASK, which Android
        // requires when an activity is started from a non-activity context.
        if (!(context instanceof AppCompatActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private void onLaunchAppUsageClick(View view) {
        AppUsageLaunchActivity.start(this, "app_launch_activity");
    }

    private void onAddWidgetClick(View view) {
        // Drops taps that ClickGuard treats as too rapid, so a double tap does not send two
        // requests.
        if (ClickGuard.isFastClick(view)) {
            return;
        }
        // When pinning is not supported, ManualAddWidgetActivity opens. Otherwise the system pin
        // request is made for BatteryWidget.
        if (!AppWidgetUtils.isPinWidgetSupported(this)) {
            ManualAddWidgetActivity.start(this);
        } else {
            AppWidgetUtils.requestPinWidget(this, BatteryWidget.class);
        }
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    private void initViews() {
        setupToolbar(true, getString(R.string.activity_battery_info_title));
        recyclerView = findViewById(2131362781);
        headerView = findViewById(R.id.header);
        adContainer = findViewById(R.id.ad_container);
        widgetContainer = findViewById(R.id.widget_prompt);
        actionButton = findViewById(R.id.button);
        actionButton.setOnClickListener((view) -> onLaunchAppUsageClick(view));
        // Records, under the key battery_info, the time this feature was opened.
        SettingsStore.setFunctionTime("battery_info", System.currentTimeMillis());
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();

        // Follows the same pattern as the usage screen, but with the battery banner placement. The
        // waiting lifecycle and getAdPlacement share the usage page placement.
        addListener(new AdPlacementLifecycle(this, AdConfig.batteryBannerPlacement));
        addListener(new WaitingAdsLifecycle(this, AdConfig.usagePagePlacement));
        addListener(new MultiAdLifecycle(this, AdConfig.batteryBannerPlacement));
    }

    protected boolean shouldShowBatteryWidgetPrompt() {
        // Returns true only when the key is enabled, the widget has not yet been recorded as
        // added, and WidgetRefresher reports no active BatteryWidget.
        if (!SettingsStore.isKeyEnabled("rcmd_battery_widget_show")) {
            return false;
        }
        if (SettingsStore.isKeyAdded("rcmd_battery_widget_show")) {
            return false;
        }
        return !WidgetRefresher.getInstance().isActive(BatteryWidget.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // The presenter can be null, so it is checked first. release is called before
        // super.onDestroy.
        BatteryInfoPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    @Override
    protected BatteryInfoPresenter createPresenter() {
        return new BatteryInfoPresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_battery_info;
    }

    protected void hideWidgetIfAdded() {
        // Nothing to do when the prompt view is absent or was never shown.
        if (widgetContainer == null || widgetContainer.getVisibility() == View.GONE) {
            return;
        }
        WidgetRefresher widgetRefresher = WidgetRefresher.getInstance();
        if (widgetRefresher.isActive(BatteryWidget.class.getSimpleName())) {
            widgetContainer.setVisibility(View.GONE);
            // Recording the key makes shouldShowBatteryWidgetPrompt return false from now on. The
            // prompt then stays away even if the widget is removed later.
            SettingsStore.setKeyAdded("rcmd_battery_widget_show", true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the pin request or the manual-add screen hides
        // the prompt once the widget is active.
        hideWidgetIfAdded();
    }

    protected void showBatteryWidgetPrompt() {
        if (widgetContainer != null && shouldShowBatteryWidgetPrompt()) {
            widgetContainer.setVisibility(View.VISIBLE);
            // The whole prompt is the tap target. Its title text is replaced with the battery
            // widget title.
            widgetContainer.setOnClickListener(this::onAddWidgetClick);
            ((TextView) widgetContainer.findViewById(2131363022)).setText(getString(R.string.widget_battery_title));
        }
    }

    @Override
    public void showAd(String source) {
        // Same retry rule as the usage screen: banners keep being requested until one reports
        // success.
        if (!adShown5) {
            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
                AdCallbacks.getInstance().showBanner(this, AdConfig.batteryBannerPlacement,(ViewGroup) adContainer, new AdRenderCallback() {
                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onAdFailed() {
                        adContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess() {
                        adShown5 = true;
                    }
                });
            }
        }
    }

    @Override
    protected String getAdPlacement() {
        return AdConfig.usagePagePlacement;
    }

    @Override
    public void showBatteryInfo(UsageSummary summary, List<ItemGroup> items) {
        headerView.bindInfo(summary);
        // The first delivery creates the layout manager and the adapter. Later deliveries only
        // pass the new items to the existing adapter.
        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new BatteryInfoAdapter(items, this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceItems(items);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle bundle) {
        // initViews must run first, because showBatteryWidgetPrompt reads widgetContainer, which
        // initViews assigns.
        initViews();
        showBatteryWidgetPrompt();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
