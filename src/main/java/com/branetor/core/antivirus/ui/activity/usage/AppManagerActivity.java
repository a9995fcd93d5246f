/*
 * Presents installed apps in one tabbed list page per entry of app_tab_names, each page an
 * AppManagerListFragment held in fragments at the same index as its tab. Its presenter delivers
 * four lists through onUsageFetched, onUsageUpdated, onUsageRefreshed and onUsageFiltered, which
 * go to pages 0 to 3. Tabs and ViewPager are kept in step in both directions. Reselecting a tab
 * flips that tab's flag in tabCheckedStates and clears the page's selection. A package-removed
 * receiver is registered in onViewCreated and unregistered in onDestroy, and it removes
 * uninstalled apps from every page.
 */
package com.branetor.core.antivirus.ui.activity.usage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.applovin.mediation.adapters.facebook.R;
import com.google.android.material.tabs.TabLayout;
import com.branetor.core.antivirus.clean.usage.UsageStatsLoader;
import com.branetor.core.antivirus.mvp.presenter.usage.AppManagerPresenter;
import com.branetor.core.antivirus.ui.fragment.AppManagerListFragment;
import com.branetor.core.antivirus.widget.AppManagerWidget;

import app.ads.lifecycle.AdPlacementLifecycle;
import app.ads.lifecycle.MultiAdLifecycle;
import app.ads.lifecycle.WaitingAdsLifecycle;
import app.settings.SettingsStore;
import app.usage.listener.AppUsageCleanListener;
import widget.refresh.WidgetRefresher;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.listener.AppChangeListener;

import adcallback.AdHost;
import adcallback.AdRenderCallback;

import ads.AdCallbacks;

import adconfig.AdConfig;

public class AppManagerActivity extends AppUsageBaseActivity<AppManagerPresenter> implements AppUsageCleanListener, AppChangeListener, AdHost {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private UninstallReceiver uninstallReceiver;

    /**
     * Per-tab flag keyed by tab position, set to true for every tab before the tabs exist. The tab
     * listeners unbox it directly, so each position must be present; each reselect inverts it and
     * it sets the selected state of that tab's image.
     */
    private final HashMap<Integer, Boolean> tabCheckedStates = new HashMap<>();
    /**
     * Index equals tab and page position. The presenter callbacks read fixed indexes 0 to 3, so
     * app_tab_names needs at least four entries or get throws IndexOutOfBoundsException.
     */
    private final List<AppManagerListFragment> fragments = new ArrayList<>();

    /**
     * The "intent_key_from" extra is added only for non-null, non-empty data.
     * FLAG_ACTIVITY_NEW_TASK is added when the context is not an AppCompatActivity, because
     * Android requires a new task when an activity is started from a non-activity context such as
     * a service or receiver.
     */
    public static Intent createIntent(Context context, String data) {
        Intent intent = new Intent(context, AppManagerActivity.class);
        if (!TextUtils.isEmpty(data)) {
            intent.putExtra("intent_key_from", data);
        }
        boolean isValid = context instanceof AppCompatActivity;
        if (!isValid) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AppManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getAdPlacement() {
        return AdConfig.PAGE_PLACEMENT;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_activity_app_manager;
    }

    @Override
    protected AppManagerPresenter createPresenter() {
        return new AppManagerPresenter(this);
    }

    @Override
    public void onUsageFetched(List<UsageStatsLoader.UsageStat> usageStats) {
        // Each of the four callbacks follows this pattern: give its page the new list, then let
        // the fragment schedule its own adapter refresh. Only the index differs.
        if (this.fragments != null) {
            AppManagerListFragment fragment = this.fragments.get(0);
            if (fragment != null) {
                fragment.setItems(usageStats);
                fragment.updateAdapterDelayed();
            }
        }
    }

    @Override
    public void onUsageUpdated(List<UsageStatsLoader.UsageStat> usageStats) {
        if (this.fragments != null) {
            AppManagerListFragment fragment = this.fragments.get(1);
            if (fragment != null) {
                fragment.setItems(usageStats);
                fragment.updateAdapterDelayed();
            }
        }
    }

    @Override
    public void onUsageRefreshed(List<UsageStatsLoader.UsageStat> usageStats) {
        if (this.fragments != null) {
            AppManagerListFragment fragment = this.fragments.get(2);
            if (fragment != null) {
                fragment.setItems(usageStats);
                fragment.updateAdapterDelayed();
            }
        }
    }

    @Override
    public void onUsageFiltered(List<UsageStatsLoader.UsageStat> usageStats) {
        if (this.fragments != null) {
            AppManagerListFragment fragment = this.fragments.get(3);
            if (fragment != null) {
                fragment.setItems(usageStats);
                fragment.updateAdapterDelayed();
            }
        }
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        addListener(new AdPlacementLifecycle(this, AdConfig.NATIVE_PLACEMENT));
        addListener(new WaitingAdsLifecycle(this, AdConfig.PAGE_PLACEMENT));
        addListener(new MultiAdLifecycle(this, AdConfig.NATIVE_PLACEMENT));
    }

    @Override
    protected void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle arguments) {
        setupToolbar(true, getString(R.string.app_app_manager));

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        adContainer = findViewById(R.id.ad_container);
        widgetPrompt = findViewById(R.id.widget_prompt);

        // The tab-name array is read again for each loop and each check, so the number of flags,
        // fragments and tabs all follow its length.
        for (int i = 0; i < getResources().getStringArray(R.array.app_tab_names).length; i++) {
            tabCheckedStates.put(i, true);
        }

        for (int i = 0; i < getResources().getStringArray(R.array.app_tab_names).length; i++) {
            fragments.add(new AppManagerListFragment(this));
        }

        // Runs after the flags and fragments exist, so any list callback it triggers finds its
        // page in fragments.
        presenter.updateView();
        setupContent();
        registerUninstallReceiver();

        // Stores the current time in milliseconds under "app_manager" as the last time this
        // feature was opened.
        SettingsStore.setFunctionTime("app_manager", System.currentTimeMillis());
        // Must follow the widgetPrompt lookup, because showWidgetPrompt returns early when that
        // view is null.
        showWidgetPrompt();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registration happened, because unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        if (uninstallReceiver != null) {
            unregisterReceiver(uninstallReceiver);
        }
    }

    private void setupContent() {
        setupTabs();
        setupViewPager();
        // Tabs are added unselected, so selecting tab 0 here is what first fires onTabSelected.
        // That applies the selected styling and moves the pager to page 0, and it works because
        // the listener was attached in setupTabs just before.
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        if (tab != null) {
            tab.select();
            viewPager.setCurrentItem(0);
        }
    }

    private void setupViewPager() {
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instance instead of creating one, so the presenter
                // callbacks and the pager share the same fragments.
                return fragments.get(position);
            }

            // A page restored after recreation replaces its list entry, so callbacks reach the
            // instance that is shown.
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                AppManagerListFragment fragment = (AppManagerListFragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab row in step when the user swipes. The check matters because
                // calling select() on a tab that is already selected fires onTabReselected, which
                // would flip that tab's flag and clear its selection.
                if (tabLayout.getSelectedTabPosition() != i) tabLayout.getTabAt(i).select();

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Keeps up to five pages on each side alive, so off-screen list pages are not torn down
        // while the presenter and the uninstall receiver keep updating them.
        viewPager.setOffscreenPageLimit(5);
    }

    private void registerUninstallReceiver() {
        uninstallReceiver = new UninstallReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:" data URI, and a filter with no data scheme does
        // not match intents that have data, so without this line no removals would arrive.
        intentFilter.addDataScheme("package");
        registerReceiver(uninstallReceiver, intentFilter);
    }


    private void setupTabs() {
        String[] tabTitles = getResources().getStringArray(R.array.app_tab_names);
        for (String s : tabTitles) {
            TabLayout.Tab tab = tabLayout.newTab();
            // Inflated with no parent because the TabLayout attaches the view itself once
            // setCustomView is called.
            View tabView = LayoutInflater.from(this).inflate(R.layout.app_custom_tab, null);
            TextView tabTitle = tabView.findViewById(R.id.tab_title);
            tabTitle.setText(s);
            tab.setCustomView(tabView);
            // Added with setSelected false, so the first selection and its styling happen only in
            // setupContent.
            tabLayout.addTab(tab, false);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ImageView tabImg = Objects.requireNonNull(tab.getCustomView()).findViewById(R.id.tab_img);
                tabImg.setImageDrawable(getDrawable(R.drawable.app_tab_down));
                // The image's selected state comes from the stored flag, so a tab shows the state
                // it had when it was last reselected.
                tabImg.setSelected(tabCheckedStates.get(tab.getPosition()));

                TextView titleTv = tab.getCustomView().findViewById(R.id.tab_title);
                titleTv.setTextColor(getColor(R.color.app_theme_blue));
                titleTv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.app_nunito_semibold));

                // Moves the pager when a tab is tapped; the guard in onPageSelected keeps this
                // from looping back into a reselect.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ImageView tabImg = Objects.requireNonNull(tab.getCustomView()).findViewById(R.id.tab_img);
                // Restores the unselected icon, colour and font; the stored flag is left as it is.
                tabImg.setImageDrawable(getDrawable(R.drawable.app_tab_default_50));

                TextView textView = tab.getCustomView().findViewById(R.id.tab_title);
                textView.setTextColor(getColor(R.color.seconde_color));
                textView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.app_nunito_regular));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                ImageView tabImg = Objects.requireNonNull(tab.getCustomView()).findViewById(R.id.tab_img);
                tabImg.setImageDrawable(getDrawable(R.drawable.app_tab_down));

                // The image gets the inverted flag and the map is then updated to that same
                // inverted value, so view and map agree. A true flag becomes false on the first
                // reselect and true again on the second.
                tab.getCustomView().findViewById(R.id.tab_img).setSelected(!tabCheckedStates.get(tab.getPosition()));
                tabCheckedStates.put(tab.getPosition(), !(boolean) tabCheckedStates.get(tab.getPosition()));

                TextView titleTv = tab.getCustomView().findViewById(R.id.tab_title);
                titleTv.setTextColor(getColor(R.color.app_theme_blue));
                titleTv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.app_nunito_semibold));

                if (fragments != null) {
                    AppManagerListFragment fragment = fragments.get(tab.getPosition());
                    if (fragment != null) {
                        // A reselect also clears whatever the user had selected in that page's
                        // list.
                        fragment.clearSelection();
                    }
                }
            }
        });
    }

    @Override
    public void showAd(String placement) {
        // Same pattern as the other usage screens: always the native placement, and retried until
        // one load reports onSuccess.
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
    protected boolean shouldShowWidgetPrompt() {
        // The prompt is offered only while the "rcmd_appmanager_widget_show" switch is on.
        if (!SettingsStore.isKeyEnabled("rcmd_appmanager_widget_show")) {
            return false;
        }
        // The key is marked as added by the base class once an AppManagerWidget is found active,
        // which stops the prompt from returning on later visits.
        if (SettingsStore.isKeyAdded("rcmd_appmanager_widget_show")) {
            return false;
        }
        // Also skipped while an AppManagerWidget instance is currently active, even before the
        // added mark has been stored.
        boolean controller = WidgetRefresher.getInstance().isActive(AppManagerWidget.class.getSimpleName());
        if (controller) {
            return false;
        }
        return true;
    }

    /**
     * Inner, non-static class so it can reach this activity's fragments list.
     */
    public class UninstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Objects.equals(action, Intent.ACTION_PACKAGE_REMOVED)) {
                Uri data = intent.getData();
                // For a data URI such as "package:com.example.app" the scheme-specific part is
                // "com.example.app", the package name alone.
                String packageRemoved = data.getSchemeSpecificPart();
                Logger.log("AppManagerActivity", packageRemoved);
                // Every page is told about the removal, because the same app may appear in more
                // than one tab's list.
                for (int i = 0; i < fragments.size(); i++) {
                    AppManagerListFragment fragment = fragments.get(i);
                    if (fragment != null) {
                        fragment.filterApps(packageRemoved);
                    }
                }
            }
        }
    }
}
