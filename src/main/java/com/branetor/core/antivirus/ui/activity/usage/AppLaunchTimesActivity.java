/*
 * Shows how many times each app was launched over a period picked from a spinner, with the data
 * coming from AppUsageLaunchPresenter, which is created with this activity as its listener.
 * Picking a period calls presenter.selectPeriod. The callbacks onAppUsageLoaded, onCountChanged
 * and onProgressChanged then fill the app list, the launch-count line and the progress line. The
 * chosen position is kept in selectedPeriod so onResume can run the same query again. Tapping a
 * row opens the system settings page for that app, and showAd puts a native ad into adContainer
 * until one renders.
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
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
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
import com.branetor.core.antivirus.mvp.presenter.usage.AppUsageLaunchPresenter;

import app.ads.lifecycle.AdPlacementLifecycle;
import app.ads.lifecycle.MultiAdLifecycle;
import app.ads.lifecycle.WaitingAdsLifecycle;
import app.ui.adapter.AppUsageAdapter;
import app.usage.listener.UsageSummaryListener;

import app.util2.DisplayUtils;

import java.util.List;

import adcallback.AdHost;
import adcallback.AdRenderCallback;

import ads.AdCallbacks;

import adconfig.AdConfig;

public class AppLaunchTimesActivity extends AppUsageBaseActivity<AppUsageLaunchPresenter> implements UsageSummaryListener, AdHost {


    private TextView durationText;
    private TextView launchCountText;
    private Spinner periodSpinner;
    private RecyclerView appList;
    private AppUsageAdapter appAdapter;
    private LinearLayout spinnerContainer;
    /**
     * Index into the app_date_query_periods array, starting at 0 for the first entry; it is
     * written on every spinner pick and read back in onResume.
     */
    private int selectedPeriod = 0;

    /**
     * Builds a "package:<name>" URI, the form the application-details settings screen expects, so
     * the system opens the page for the tapped app.
     */
    private void openAppDetails(AppUsageStats.AppLaunchStats appStats) {
        String packageName = appStats.getPackageName();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        startActivity(intent);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AppLaunchTimesActivity.class));
    }

    @Override
    protected String getAdPlacement() {
        return AdConfig.PAGE_PLACEMENT;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_activity_app_launch;
    }

    @Override
    protected AppUsageLaunchPresenter createPresenter() {
        return new AppUsageLaunchPresenter(this);
    }

    @Override
    public void onAppUsageLoaded(List<AppUsageStats.AppLaunchStats> appUsageStats) {
        appAdapter.setItems(appUsageStats);
    }

    @Override
    public void onCountChanged(int count) {
        String fullText = getString(R.string.app_app_launch_count, Integer.toString(count));
        // AbsoluteSizeSpan built from an int measures in pixels, so 20sp is converted with the
        // current scaledDensity first. At a scaledDensity of 3.0 this gives 60.0, which is cast to
        // 60 px.
        float sizeIn20sp = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                20.0F,
                launchCountText.getResources().getDisplayMetrics()
        );
        SpannableString spannable = new SpannableString(fullText);

        String times = getString(R.string.app_times);
        // Only the first occurrence of the app_times text is enlarged. If the formatted string
        // does not contain it, start is -1 and end is meaningless, and the check below leaves the
        // whole text unstyled.
        int start = fullText.indexOf(times);
        int end = start + getString(R.string.app_times).length();

        if (start != -1) {
            spannable.setSpan(new AbsoluteSizeSpan((int) sizeIn20sp), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        launchCountText.setText(spannable);
        launchCountText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(int completed, int total) {
        String completedStr = Integer.toString(completed);
        String totalStr = Integer.toString(total);
        // The two counts are passed as strings into the app_progress format, so where they appear
        // depends on that resource.
        String text = getString(R.string.app_progress, completedStr, totalStr);
        durationText.setText(text);
        durationText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // These lifecycle listeners are added in onPrepare, after the base preparation; the native
        // placement is used twice and the page placement once.
        addListener(new AdPlacementLifecycle(this, AdConfig.NATIVE_PLACEMENT));
        addListener(new WaitingAdsLifecycle(this, AdConfig.PAGE_PLACEMENT));
        addListener(new MultiAdLifecycle(this, AdConfig.NATIVE_PLACEMENT));
    }

    @Override
    protected void onViewCreated(View view, @Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        setupToolbar(true, getString(R.string.app_launch_times));

        launchCountText = findViewById(R.id.tv_launch_count);
        durationText = findViewById(R.id.tv_duration);
        periodSpinner = findViewById(R.id.spinner_period);
        appList = findViewById(R.id.rv_app_usage);
        spinnerContainer = findViewById(R.id.spinner_container);

        // adContainer is the base-class field that showAd reads, so it must be found here before
        // any ad request reaches this activity.
        adContainer = findViewById(R.id.ad_container);

        // Runs after all the view lookups above, because setupViews dereferences every one of
        // them.
        setupViews();
    }

    private void setupViews() {
        // Lets a tap anywhere on the surrounding row open the drop-down, not only a tap on the
        // spinner itself.
        spinnerContainer.setOnClickListener(view -> {
            periodSpinner.performClick();
        });

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.app_date_query_periods, R.layout.item_spinner_usage);
        periodSpinner.setAdapter(adapter);
        periodSpinner.setBackgroundColor(Color.TRANSPARENT);
        // The 38dp offset is converted to pixels for the current screen, which moves the drop-down
        // below the row instead of over it.
        periodSpinner.setDropDownVerticalOffset(DisplayUtils.dpToPx(this, 38.0F));

        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner reports its initial selection (position 0) through this listener after
                // the first layout, so the first query starts here. Later picks rerun the query
                // and are remembered for onResume.
                presenter.selectPeriod(position);
                selectedPeriod = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // A row tap is forwarded to openAppDetails with that row's stats.
        appAdapter = new AppUsageAdapter(this, appStats -> openAppDetails(appStats));
        appList.setAdapter(appAdapter);
        appList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void showAd(String placement) {
        // The placement argument is ignored and the native placement is always requested. adShown4
        // is set only on onSuccess, so after a failure the container is hidden and a later showAd
        // call tries again.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Requeries with the remembered period, so the counts are current when the user comes
        // back, for example from the app-details screen.
        presenter.selectPeriod(selectedPeriod);
    }

}
