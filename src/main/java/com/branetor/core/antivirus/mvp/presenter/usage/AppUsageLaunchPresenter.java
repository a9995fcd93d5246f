/*
 * Counts app launches for a chosen period on a background thread and sends three things to the
 * view on the main thread: the total, the per-app list and the foreground and background split.
 * selectPeriod maps codes 0, 1 and 2 to all time, lastDaysRange(1) and lastDaysRange(7), using
 * windows computed once at construction. It starts work only while a view is attached.
 */
package com.branetor.core.antivirus.mvp.presenter.usage;

import android.content.Context;
import android.util.Pair;

import app.usage.listener.UsageSummaryListener;

import app.util.MainThreadHandler;

import com.branetor.core.antivirus.clean.usage.AppUsageStats;

import timerange.DataFormatter;

import java.util.List;

import mvp.BasePresenter;

public class AppUsageLaunchPresenter extends BasePresenter<UsageSummaryListener> {
    private Pair<Integer, Pair<Long, Long>> allTimeRange = DataFormatter.allTimeRange();
    private Pair<Integer, Pair<Long, Long>> todayRange = DataFormatter.todayRange();
    private Pair<Integer, Pair<Long, Long>> lastDayRange = DataFormatter.lastDaysRange(1);
    private Pair<Integer, Pair<Long, Long>> currentRange = DataFormatter.currentRange(1);
    private Pair<Integer, Pair<Long, Long>> last7DaysRange = DataFormatter.lastDaysRange(7);

    public AppUsageLaunchPresenter(Context context) {
    }

    private void loadLaunches(long startTime, long endTime) {
        MainThreadHandler.runInBackground(new Runnable() {

            @Override
            public void run() {
                // A fresh AppUsageStats is made per load, and queryLaunchStats must run before any
                // total or list is read.
                AppUsageStats appUsageStats = new AppUsageStats(getContext());
                appUsageStats.queryLaunchStats(startTime, endTime, 1);
                // The long totals are cast to int, so a count above Integer.MAX_VALUE would wrap
                // to a negative number.
                int totalLaunches = (int) appUsageStats.getTotalLaunches();
                List launchStats = appUsageStats.getLaunchStats();
                int totalForegroundLaunches = (int) appUsageStats.getTotalForegroundLaunches();
                int totalBackgroundLaunches = (int) appUsageStats.getTotalBackgroundLaunches();
                MainThreadHandler.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        // A view that detached while loading gets no callbacks.
                        if (getView() != null) {
                            getView().onCountChanged(totalLaunches);
                            getView().onAppUsageLoaded(launchStats);
                            // The foreground and background counts go together, so the view
                            // receives both in one call.
                            getView().onProgressChanged(totalForegroundLaunches, totalBackgroundLaunches);
                        }
                    }
                });
            }
        });
    }

    public void selectPeriod(int i) {
        // Calls made with no view attached are dropped, so callers attach the view first; codes
        // other than 0, 1 and 2 do nothing.
        if (getView() != null) {
            if (i == 0) {
                loadLaunches(allTimeRange.second.first.longValue(), allTimeRange.second.second.longValue());
            } else if (i == 1) {
                loadLaunches(lastDayRange.second.first.longValue(), lastDayRange.second.second.longValue());
            } else if (i == 2) {
                loadLaunches(last7DaysRange.second.first.longValue(), last7DaysRange.second.second.longValue());
            }
        }
    }
}
