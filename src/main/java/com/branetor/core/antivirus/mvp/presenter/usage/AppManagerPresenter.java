/*
 * Loads app usage statistics through UsageStatsLoader on a background thread, starting in the
 * constructor, and keeps four orderings of the result. updateView then pushes all four to the view
 * on the main thread. As the loader's UsageListener, the presenter also receives size changes. It
 * copies each new size into every matching entry in all four lists and pushes them again. The list
 * fields are replaced or changed on background threads and read on the main thread inside
 * updateView.
 */
package com.branetor.core.antivirus.mvp.presenter.usage;

import android.content.Context;
import android.util.Pair;

import app.usage.listener.AppUsageCleanListener;

import app.util.MainThreadHandler;

import com.branetor.core.antivirus.clean.usage.UsageStatsLoader;
import com.branetor.core.antivirus.clean.usage.UsageStatsLoader.UsageListener;
import com.branetor.core.antivirus.clean.usage.UsageStatsLoader.UsageStat;

import timerange.DataFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import logging.Logger;

import mvp.BasePresenter;

public class AppManagerPresenter extends BasePresenter<AppUsageCleanListener> implements UsageListener {
    private static final String TAG = "AppManagerPresenter";
    /**
     * Built with this presenter as its listener, so the loader reports size changes through
     * onStorageChanged.
     */
    private final UsageStatsLoader usageLoader;
    /**
     * Receives the label-sorted stats in loadApps; like the other three lists it starts empty, so
     * an early updateView delivers empty lists.
     */
    private List<UsageStat> frequentApps = new ArrayList<>();
    /**
     * Receives the size-sorted stats in loadApps.
     */
    private List<UsageStat> rarelyUsedApps = new ArrayList<>();
    /**
     * Receives the stats sorted by last use in loadApps.
     */
    private List<UsageStat> unusedApps = new ArrayList<>();
    /**
     * Receives the stats sorted by install time in loadApps.
     */
    private List<UsageStat> recentApps = new ArrayList<>();
    /**
     * first is passed as the query's period argument, and second supplies its start and end times.
     */
    private final Pair<Integer, Pair<Long, Long>> timeRange = DataFormatter.currentRange(1);

    public AppManagerPresenter(Context context) {
        usageLoader = new UsageStatsLoader(context, this);
        // Loading starts before any view can be attached; if no view is attached when it ends, the
        // results reach a view only on a later updateView call.
        loadApps();
    }

    private void loadApps() {
        MainThreadHandler.runInBackground(new Runnable() {

            @Override
            public void run() {
                // The query must run before the sorted getters, which read its results.
                AppManagerPresenter.this.usageLoader.queryUsageStatsForPeriod(timeRange.first, timeRange.second.first, timeRange.second.second);
                recentApps = usageLoader.getStatsSortedByInstallTime();
                rarelyUsedApps = usageLoader.getStatsSortedBySize();
                unusedApps = usageLoader.getStatsSortedByLastUsed();
                frequentApps = usageLoader.getStatsSortedByLabel();
                updateView();
            }
        });
    }

    public void updateView() {
        MainThreadHandler.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (getView() != null) {
                    // Each callback gets one ordering: install time, size, last use and label, in
                    // that order.
                    getView().onUsageRefreshed(recentApps);
                    getView().onUsageFetched(rarelyUsedApps);
                    getView().onUsageUpdated(unusedApps);
                    getView().onUsageFiltered(frequentApps);
                }
            }
        });
    }

    @Override
    public void onStorageChanged(UsageStat usageStat) {
        Logger.debug(TAG, usageStat);
        MainThreadHandler.runInBackground(new Runnable() {

            @Override
            public void run() {
                // Matches by packageName, with Objects.equals allowing null names; every match in
                // each list gets the new size, and a package with no match changes nothing.
                for (UsageStat stat : recentApps) {
                    if (Objects.equals(stat.packageName, usageStat.packageName)) {
                        stat.size = usageStat.size;
                    }
                }
                for (UsageStat stat : frequentApps) {
                    if (Objects.equals(stat.packageName, usageStat.packageName)) {
                        stat.size = usageStat.size;
                    }
                }
                for (UsageStat stat : unusedApps) {
                    if (Objects.equals(stat.packageName, usageStat.packageName)) {
                        stat.size = usageStat.size;
                    }
                }

                for (UsageStat stat : rarelyUsedApps) {
                    if (Objects.equals(stat.packageName, usageStat.packageName)) {
                        stat.size = usageStat.size;
                    }
                }
                // All four lists are pushed again even when no entry matched.
                updateView();
            }
        });
    }
}
