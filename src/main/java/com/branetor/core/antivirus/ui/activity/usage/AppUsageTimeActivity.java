/*
 * Shows per-app usage time for a period picked from a spinner, together with a usage banner ad and
 * an optional prompt to add the usage widget. onViewCreated looks up the views and then calls
 * initViews, which wires the spinner so that each choice goes to the presenter. Results come back
 * through onDiaryUsageLoaded, which fills the list, and onDiaryPackage, which fills the summary
 * line. selectedPosition is the state shared by the spinner, onResume (which reloads that period
 * on every return to the screen) and the list adapter. Ad lifecycles are registered in onPrepare,
 * and showAd renders the banner into the ad container declared in the base class.
 */
package com.branetor.core.antivirus.ui.activity.usage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.adapters.facebook.R;
import com.branetor.core.antivirus.clean.usage.AppDiaryUsage;
import com.branetor.core.antivirus.mvp.presenter.usage.AppUsageTimePresenter;
import com.branetor.core.antivirus.ui.adapter.usage.AppListAdapter;
import com.branetor.core.antivirus.widget.AppUsageWidget;

import app.ads.lifecycle.AdPlacementLifecycle;
import app.ads.lifecycle.MultiAdLifecycle;
import app.ads.lifecycle.WaitingAdsLifecycle;

import app.settings.SettingsStore;
import app.usage.listener.AppDiaryUsageListener;
import widget.refresh.WidgetRefresher;

import logging.Logger;
import app.util2.DisplayUtils;

import ads.AdCallbacks;
import adcallback.AdHost;
import adcallback.AdRenderCallback;
import adconfig.AdConfig;

import java.util.List;

public class AppUsageTimeActivity extends AppUsageBaseActivity<AppUsageTimePresenter> implements AppDiaryUsageListener, AdHost {

    private Spinner periodSpinner;
    private TextView summaryText;
    private RecyclerView appList;
    private AppListAdapter appListAdapter;
    private LinearLayout spinnerContainer;
    /**
     * Index of the period last picked in the spinner. It stays 0 until the user picks another one,
     * and it is handed both to the presenter on resume and to the list adapter with each result.
     */
    private int selectedPosition = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, AppUsageTimeActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        // Records, under the key app_usage, the time this feature was opened. This runs every time
        // the views are set up.
        SettingsStore.setFunctionTime("app_usage", System.currentTimeMillis());
        // The whole container forwards its taps to the spinner, so a tap beside the spinner still
        // opens the drop-down.
        spinnerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                periodSpinner.performClick();
            }
        });
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.trend_period, R.layout.simple_spinner_item);
        periodSpinner.setBackgroundColor(Color.TRANSPARENT);
        periodSpinner.setAdapter(spinnerAdapter);
        // Moves the drop-down 38dp, converted to pixels for this display, away from the spinner's
        // anchor position.
        periodSpinner.setDropDownVerticalOffset(DisplayUtils.dpToPx(this, 38.0F));
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The presenter is asked before selectedPosition is updated. The list is only
                // filled when onDiaryUsageLoaded is called.
                presenter.selectPeriod(position);
                selectedPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The adapter and layout manager must exist before any result arrives, because
        // onDiaryUsageLoaded calls appListAdapter without a null check.
        appListAdapter = new AppListAdapter(this);
        appList.setAdapter(appListAdapter);
        appList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();

        // The banner placement drives both the placement and multi-ad lifecycles. The waiting
        // lifecycle uses the page placement, which getAdPlacement also returns.
        addListener(new AdPlacementLifecycle(this, AdConfig.usageBannerPlacement));
        addListener(new WaitingAdsLifecycle(this, AdConfig.usagePagePlacement));
        addListener(new MultiAdLifecycle(this, AdConfig.usageBannerPlacement));
    }

    @Override
    protected boolean shouldShowWidgetPrompt() {
        // Returns true only when the key is enabled, the widget has not yet been recorded as
        // added, and WidgetRefresher reports no active AppUsageWidget.
        if (!SettingsStore.isKeyEnabled("rcmd_appusage_widget_show")) {
            return false;
        }
        if (SettingsStore.isKeyAdded("rcmd_appusage_widget_show")) {
            return false;
        }
        return !WidgetRefresher.getInstance().isActive(AppUsageWidget.class.getSimpleName());
    }

    @Override
    public void onDiaryPackage(String processName) {
        Logger.d("AppUsageTimeActivity", processName);
        SpannableString ss = new SpannableString(processName);
        // Both sizes are read in pixels and divided by scaledDensity to get sp values. Only their
        // ratio is used, so that division cancels out. For example, a 24sp amount size and a 12sp
        // date size give each digit a RelativeSizeSpan of 2.
        float numberSizeEm = getResources().getDimension(R.dimen.app_usage_column_amount_text_size) / getResources().getDisplayMetrics().scaledDensity;
        float lableSizeEm = getResources().getDimension(R.dimen.app_usage_column_date_text_size) / getResources().getDisplayMetrics().scaledDensity;
        // Digits are drawn relatively larger than letters
        for (int i = 0; i < processName.length(); ++i) {
            char ch = processName.charAt(i);
            if (Character.isDigit(ch)) {
                ss.setSpan(new RelativeSizeSpan(numberSizeEm / lableSizeEm), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (Character.isLetter(ch)) {
                ss.setSpan(new RelativeSizeSpan(1f), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        summaryText.setText(ss);
        // The summary line becomes visible only once text for it has arrived.
        summaryText.setVisibility(View.VISIBLE);
    }

    @Override
    protected AppUsageTimePresenter createPresenter() {
        return new AppUsageTimePresenter(this);
    }

    @Override
    public void showAd(String source) {
        // adShown4 stays false until a banner renders, so each call retries until one succeeds.
        // After that, later calls do nothing.
        if (!adShown4) {
            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
                AdCallbacks.getInstance().showBanner(this, AdConfig.usageBannerPlacement,(ViewGroup) adContainer, new AdRenderCallback() {
                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onAdFailed() {
                        // Hides the container again after a failed load so it takes no space on
                        // screen.
                        adContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess() {
                        adShown4 = true;
                    }
                });
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle bundle) {
        // The views are looked up before initViews runs, because initViews dereferences
        // spinnerContainer, periodSpinner and appList.
        setupToolbar(true, getString(R.string.title_app_use_time));
        summaryText = findViewById(R.id.summary);
        appList = findViewById(2131362783);
        periodSpinner = findViewById(R.id.spinner);
        spinnerContainer = findViewById(R.id.spinner_container);
        adContainer = findViewById(R.id.ad_container);
        widgetPrompt = findViewById(R.id.widget_prompt);
        initViews();
        // Runs after widgetPrompt has been assigned just above. This class decides whether the
        // prompt applies through shouldShowWidgetPrompt.
        showWidgetPrompt();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current period each time the screen comes back to the foreground, so the
        // figures reflect usage gathered while it was away.
        presenter.selectPeriod(selectedPosition);
    }

    @Override
    protected int getLayoutResId() {
        return com.applovin.mediation.adapters.facebook.R.layout.activity_app_usage_time;
    }

    @Override
    protected String getAdPlacement() {
        return AdConfig.usagePagePlacement;
    }

    @Override
    public void onDiaryUsageLoaded(List<AppDiaryUsage.DiaryStat> usageList, long totalTime) {
        // The rows and their total time are handed over together with the current period index.
        appListAdapter.setData(usageList, totalTime, selectedPosition);
        Logger.d("AppUsageTimeActivity", usageList);
    }

}
