/*
 * Shows per-app network usage for three periods, one AppNetworkUsageFragment per page, alongside a
 * recommendation card for a home-screen widget and a native ad slot. The period spinner asks the
 * presenter for a range and stores the choice. The presenter answers through the three
 * NetworkUsageCallback methods, each feeding a fixed page: today to page 0, total to page 1 and
 * month to page 2. The page spinner and the ViewPager keep each other's selection in step.
 * onViewCreated must bind every view and create the fragment list before initContent runs, because
 * the setup steps use them.
 */
package com.branetor.core.antivirus.ui.activity.network;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.applovin.mediation.adapters.facebook.R;
import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.clean.usage.NetworkUsage;
import com.branetor.core.antivirus.mvp.presenter.network.AppNetworkManagerPresenter;
import com.branetor.core.antivirus.widget.NetworkWidget;
import com.branetor.core.antivirus.widget.activity.ManualAddWidgetActivity;

import adconfig.AdConfig;
import app.ads.lifecycle.AdPlacementLifecycle;
import app.ads.lifecycle.MultiAdLifecycle;
import app.ads.lifecycle.WaitingAdsLifecycle;
import ads.AdCallbacks;
import adcallback.AdHost;
import adcallback.AdRenderCallback;
import app.util2.DisplayUtils;
import app.netusage.NetworkUsageCallback;
import app.ui.fragment.AppNetworkUsageFragment;
import app.settings.SettingsStore;
import widget.refresh.WidgetRefresher;
import app.util2.AppWidgetUtils;
import app.util2.ClickGuard;

import java.util.ArrayList;
import java.util.List;

public class AppNetworkManagerActivity extends BaseActivity<AppNetworkManagerPresenter> implements NetworkUsageCallback, AdHost {
    private Spinner periodSpinner;
    private LinearLayout periodLayout;
    private Spinner pageSpinner;
    private LinearLayout pageLayout;
    private ViewPager viewPager;
    private List<AppNetworkUsageFragment> fragments;
    private int selectedPeriod = 0;
    private View adContainer;
    private boolean adLoaded = false;

    /**
     * Builds a launch intent and adds the source under "intent_key_from" only when it is
     * non-empty. FLAG_ACTIVITY_NEW_TASK is added for any context that is not an AppCompatActivity,
     * since Android requires that flag to start an activity from outside an activity context.
     */
    public static Intent newIntent(Context context, String source) {
        Intent intent = new Intent(context, AppNetworkManagerActivity.class);
        if (!TextUtils.isEmpty(source)) {
            intent.putExtra("intent_key_from", source);
        }
        if (!(context instanceof AppCompatActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    /**
     * Runs in a fixed order: the spinners need their listeners and the pager needs its adapter
     * before the initial page is set. It also records the time this feature was opened under
     * "network_data".
     */
    private void initContent() {
        setupLayoutClicks();
        setupPeriodSpinner();
        setupPageSpinner();
        setupViewPager();

        // Opens on the middle page, which is the one onTotalUsage fills. The page-change listener
        // then moves the page spinner to the same position.
        viewPager.setCurrentItem(1);

        SettingsStore.setFunctionTime("network_data", System.currentTimeMillis());

        showWidgetCard();
    }

    /**
     * The surrounding layouts forward their clicks to the spinners, so the whole row opens the
     * drop-down, not just the spinner itself.
     */
    private void setupLayoutClicks() {
        periodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                periodSpinner.performClick();
            }
        });
        pageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageSpinner.performClick();
            }
        });
    }

    /**
     * The selected position is passed straight to presenter.loadRange and kept in selectedPeriod.
     * onResume replays it so the data is reloaded for the same period.
     */
    private void setupPeriodSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this,
                2130903047,
                2131558645);
        periodSpinner.setBackgroundColor(Color.TRANSPARENT);
        periodSpinner.setAdapter(adapter);
        // Converts 38dp to pixels for the current screen density, so the drop-down opens below the
        // row instead of over it.
        periodSpinner.setDropDownVerticalOffset(DisplayUtils.dpToPx(this, 38.0F));
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presenter.loadRange(position);
                selectedPeriod = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Choosing an entry here moves the pager to the same index. This pairs with onPageSelected,
     * which moves the spinner when the user swipes.
     */
    private void setupPageSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this,
                2130903050,
                2131558645);
        pageSpinner.setBackgroundColor(Color.TRANSPARENT);
        pageSpinner.setAdapter(adapter);
        pageSpinner.setDropDownVerticalOffset(DisplayUtils.dpToPx(this, 38.0F));
        pageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Appends three pages to the list created in onViewCreated. Callers that index into it assume
     * exactly these three entries, in this order.
     */
    private void setupViewPager() {
        fragments.add(new AppNetworkUsageFragment());
        fragments.add(new AppNetworkUsageFragment());
        fragments.add(new AppNetworkUsageFragment());

        // The adapter returns the fragments held in the list rather than creating new ones. That
        // is why the usage callbacks can reach a page through fragments.get(index).
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pageSpinner.setSelection(position);
            }
        });

        // A limit of 3 is at least the two neighbours of any page among three. All three pages
        // therefore stay loaded, and data delivered to a page that is off screen still reaches a
        // live view.
        viewPager.setOffscreenPageLimit(3);
    }

    protected View widgetCard;

    /**
     * ClickGuard drops rapid repeat taps, so one tap does not open two pin requests. When the
     * launcher cannot pin widgets, ManualAddWidgetActivity is opened instead of the pin request.
     */
    private void onWidgetCardClick(View view) {
        if (ClickGuard.isFastClick(view)) {
            return;
        }

        if (!AppWidgetUtils.isPinWidgetSupported(this)) {
            ManualAddWidgetActivity.start(this);
            return;
        }

        AppWidgetUtils.requestPinWidget(this, NetworkWidget.class);
    }

    /**
     * Unlike newIntent, this adds no source extra and no task flag, so the context passed in must
     * be able to start an activity directly.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AppNetworkManagerActivity.class));
    }

    /**
     * Registers three ad lifecycle listeners: two for the native placement and one for the network
     * placement.
     */
    @Override
    protected void onPrepare() {
        super.onPrepare();
        addListener(new AdPlacementLifecycle(this, AdConfig.PLACEMENT_NATIVE));
        addListener(new WaitingAdsLifecycle(this, AdConfig.PLACEMENT_NETWORK));
        addListener(new MultiAdLifecycle(this, AdConfig.PLACEMENT_NATIVE));
    }

    /**
     * The card is shown only when all three checks pass: the "rcmd_network_widget_show" key is
     * enabled, that key is not yet marked as added, and WidgetRefresher does not report
     * NetworkWidget, looked up by simple class name, as active.
     */
    protected boolean shouldShowWidgetCard() {
        if (!SettingsStore.isKeyEnabled("rcmd_network_widget_show")) {
            return false;
        }
        if (SettingsStore.isKeyAdded("rcmd_network_widget_show")) {
            return false;
        }

        return !WidgetRefresher.getInstance().isActive(NetworkWidget.class.getSimpleName());
    }

    @Override
    public void onTodayUsage(List<NetworkUsage.NetUsageStat> stat, long updateTime) {
        AppNetworkUsageFragment fragment = fragments.get(0);
        if (fragment != null && !fragment.isViewDestroyed()) {
            fragment.showUsage(stat, updateTime);
        }
    }

    @Override
    protected AppNetworkManagerPresenter createPresenter() {
        return new AppNetworkManagerPresenter(this);
    }

    /**
     * Runs on every resume. When the widget has become active, for example after a pin request
     * from the card, the card is hidden. Marking the key as added makes shouldShowWidgetCard
     * return false on later visits.
     */
    protected void hideWidgetCardIfAdded() {
        if (widgetCard == null) {
            return;
        }

        if (widgetCard.getVisibility() == View.GONE) {
            return;
        }

        if (WidgetRefresher.getInstance().isActive(NetworkWidget.class.getSimpleName())) {
            widgetCard.setVisibility(View.GONE);
            SettingsStore.setKeyAdded("rcmd_network_widget_show", true);
        }
    }

    /**
     * adLoaded is set only after a successful render, so after that each further call returns at
     * once. A failed render hides the container and leaves adLoaded false, so a later call tries
     * again.
     */
    @Override
    public void showAd(String rp) {
        if (adLoaded) {
            return;
        }

        if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
            AdCallbacks.getInstance().showBanner(this, AdConfig.PLACEMENT_NATIVE, (ViewGroup) adContainer, new AdRenderCallback() {
                @Override
                public void onAdClose() {
                }

                @Override
                public void onFailed() {
                    adContainer.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess() {
                    adLoaded = true;
                }
            });
        }
    }

    @Override
    protected int getLayoutResId() {
        return 2131558435;
    }

    @Override
    public void onMonthUsage(List<NetworkUsage.NetUsageStat> stat, long updateTime) {
        AppNetworkUsageFragment fragment = fragments.get(2);
        if (fragment != null && !fragment.isViewDestroyed()) {
            fragment.showUsage(stat, updateTime);
        }
    }

    /**
     * The click listener and the label are set only on the path that makes the card visible. A
     * card that stays hidden gets neither.
     */
    protected void showWidgetCard() {
        if (widgetCard == null) {
            return;
        }

        if (!shouldShowWidgetCard()) {
            return;
        }

        widgetCard.setVisibility(View.VISIBLE);
        widgetCard.setOnClickListener(view -> onWidgetCardClick(view));
        TextView textView = widgetCard.findViewById(2131363022);
        textView.setText(getString(2131886112));
    }

    @Override
    public void onTotalUsage(List<NetworkUsage.NetUsageStat> stat, long updateTime) {
        AppNetworkUsageFragment fragment = fragments.get(1);
        if (fragment != null && !fragment.isViewDestroyed()) {
            fragment.showUsage(stat, updateTime);
        }
    }

    /**
     * Every view is bound and the fragment list is created before initContent, because
     * setupViewPager adds to that list and the setup steps use these views.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle persistState) {
        setupToolbar(true, getString(2131886605));
        periodSpinner = findViewById(2131362723);
        periodLayout = findViewById(2131362410);
        pageSpinner = findViewById(2131363159);
        pageLayout = findViewById(2131362415);
        viewPager = findViewById(2131363195);
        adContainer = findViewById(R.id.ad_container);
        fragments = new ArrayList<>();
        widgetCard = findViewById(2131361896);
        initContent();
    }

    /**
     * Reloads the last chosen period each time the screen returns to the foreground. With no
     * choice made yet, selectedPeriod is 0 and the first spinner entry is loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadRange(selectedPeriod);

        hideWidgetCardIfAdded();
    }

    @Override
    protected String getAdPlacement() {
        return AdConfig.PLACEMENT_NETWORK;
    }
}
