/*
 * Lists apps by screen time for a period chosen in a spinner, backed by AppScreenTimePresenter,
 * which is created with this activity as its AppUsageStatsListener. Each spinner pick calls
 * presenter.selectPeriod. onUsageStatsLoaded then passes the list and the total to AppSizeAdapter,
 * and onPackageSelected shows a formatted total with its digits enlarged. onResume queries the
 * spinner's current position again, tapping a row opens the app's system settings page, and showAd
 * loads a native ad until one renders.
 */
package com.branetor.core.antivirus.ui.activity.usage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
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
import com.branetor.core.antivirus.clean.usage.AppUsageStats;
import com.branetor.core.antivirus.mvp.presenter.usage.AppScreenTimePresenter;

import app.ads.lifecycle.AdPlacementLifecycle;
import app.ads.lifecycle.MultiAdLifecycle;
import app.ads.lifecycle.WaitingAdsLifecycle;
import app.ui.adapter.AppSizeAdapter;
import app.usage.listener.AppUsageStatsListener;

import app.util2.DisplayUtils;

import java.util.List;

import logging.Logger;

import adcallback.AdHost;
import adcallback.AdRenderCallback;

import ads.AdCallbacks;

import adconfig.AdConfig;

public class AppScreenTimeActivity extends AppUsageBaseActivity<AppScreenTimePresenter> implements AppUsageStatsListener, AdHost {


    private TextView totalTimeText;
    private Spinner periodSpinner;
    private RecyclerView appList;

    private AppSizeAdapter appAdapter;
    private LinearLayout spinnerContainer;

    /**
     * Opens the system settings page for the tapped app through a "package:<name>" URI, the form
     * that screen expects.
     */
    private void openAppDetails(AppUsageStats.AppLaunchStats appInfo) {
        String packageName = appInfo.getPackageName();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        startActivity(intent);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AppScreenTimeActivity.class));
    }

    @Override
    protected String getAdPlacement() {
        return AdConfig.PAGE_PLACEMENT;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_app_usage_stats;
    }

    @Override
    protected AppScreenTimePresenter createPresenter() {
        return new AppScreenTimePresenter(this);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        addListener(new AdPlacementLifecycle(this, AdConfig.NATIVE_PLACEMENT));
        addListener(new WaitingAdsLifecycle(this, AdConfig.PAGE_PLACEMENT));
        addListener(new MultiAdLifecycle(this, AdConfig.NATIVE_PLACEMENT));
    }

    @Override
    public void onUsageStatsLoaded(List<AppUsageStats.AppLaunchStats> appUsageStats, long totalScreenTime) {
        // The adapter gets the total along with the list, so each row can be sized against the
        // whole period.
        appAdapter.setItems(appUsageStats, totalScreenTime);
    }

    @Override
    public void onPackageSelected(String totalTime) {
        Logger.log("AppScreenTimeActivity", totalTime);
        SpannableString spannableString = new SpannableString(totalTime);

        // Each dimension is converted from pixels back to sp by dividing by scaledDensity. Only
        // the ratio is used, so the density cancels out: if the two resolve to 48 px and 27 px,
        // digits are drawn about 1.78 times the view's text size.
        float digitSize = getResources().getDimension(R.dimen.app_16sp) / getResources().getDisplayMetrics().scaledDensity;
        float helReguSize = getResources().getDimension(R.dimen.app_9sp) / getResources().getDisplayMetrics().scaledDensity;

        for (int i = 0; i < totalTime.length(); i++) {
            char c = totalTime.charAt(i);
            // For a value such as "2h 15m", the digits 2, 1 and 5 get the enlarged span and h and
            // m get a span of 1 (unchanged size). Spaces and other characters get no span.
            if (Character.isDigit(c)) {
                RelativeSizeSpan digitSpan = new RelativeSizeSpan(digitSize / helReguSize);
                spannableString.setSpan(digitSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (Character.isLetter(c)) {
                RelativeSizeSpan letterSpan = new RelativeSizeSpan(1f);
                spannableString.setSpan(letterSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        totalTimeText.setText(spannableString);
        totalTimeText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onViewCreated(View view, @Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        setupToolbar(true, getString(R.string.app_app_screen_time));

        totalTimeText = findViewById(R.id.tv_total_time);
        appList = findViewById(R.id.rv_app_screen_time);
        periodSpinner = findViewById(R.id.spinner_time_period);
        spinnerContainer = findViewById(R.id.spinner_container);

        adContainer = findViewById(R.id.ad_container);
        setupViews();
    }

    private void setupViews() {
        // Lets a tap anywhere on the surrounding row open the spinner's drop-down.
        spinnerContainer.setOnClickListener(view -> {
            periodSpinner.performClick();
        });
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.app_date_query_periods, R.layout.item_spinner_usage);
        periodSpinner.setBackgroundColor(Color.TRANSPARENT);
        periodSpinner.setAdapter(adapter);
        // The 38dp offset is converted to pixels, which moves the drop-down below the row.
        periodSpinner.setDropDownVerticalOffset(DisplayUtils.dpToPx(this, 38.0F));
        // Queued to run after the spinner is laid out, by which time the listener below has been
        // attached, so the first period is selected once the screen is ready.
        periodSpinner.post(() -> {
            periodSpinner.setSelection(0);
        });
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Nothing is stored here; onResume reads the position back from the spinner
                // instead.
                presenter.selectPeriod(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // A row tap is forwarded to openAppDetails with that row's data.
        appAdapter = new AppSizeAdapter(this, appInfo -> openAppDetails(appInfo));
        appList.setAdapter(appAdapter);
        appList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requeries with whatever position the spinner currently shows, so the figures are current
        // when the user comes back from another screen.
        presenter.selectPeriod(periodSpinner.getSelectedItemPosition());
    }

    @Override
    public void showAd(String placement) {
        // adShown4 is set only when a render succeeds. A failure hides the container and leaves
        // later calls free to try again.
        if (adShown4) return;
        if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
            AdCallbacks.getInstance().loadAd(this, AdConfig.NATIVE_PLACEMENT, (ViewGroup) adContainer, new AdRenderCallback() {
                @Override
                public void onAdFailed() {
                    adContainer.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess() {
                    adShown4 = true;
                }

                @Override
                public void onAdClose() {

                }
            });
        }
    }

}
