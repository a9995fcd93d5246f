/*
 * Loads per-app screen-on statistics for a chosen period on a background thread. It delivers the
 * list and the total on-screen time, in raw form and formatted as hours and minutes, to the view
 * on the main thread. selectPeriod maps codes 0, 1 and 2 to all time, lastDaysRange(1) and
 * lastDaysRange(7), using windows computed once at construction.
 */
package com.branetor.core.antivirus.mvp.presenter.usage;

import android.content.Context;
import android.util.Pair;

import app.usage.listener.AppUsageStatsListener;

import app.util.MainThreadHandler;

import com.branetor.core.antivirus.clean.usage.AppUsageStats;

import timerange.DataFormatter;

import java.util.List;

import mvp.BasePresenter;

public class AppScreenTimePresenter extends BasePresenter<AppUsageStatsListener> {
    private Pair<Integer, Pair<Long, Long>> last7DaysRange = DataFormatter.lastDaysRange(7);
    private Pair<Integer, Pair<Long, Long>> allTimeRange = DataFormatter.allTimeRange();
    private Pair<Integer, Pair<Long, Long>> todayRange = DataFormatter.todayRange();
    private Pair<Integer, Pair<Long, Long>> lastDayRange = DataFormatter.lastDaysRange(1);
    private Pair<Integer, Pair<Long, Long>> currentRange = DataFormatter.currentRange(1);

    public AppScreenTimePresenter(Context context) {
    }

    /**
     * Integer division truncates at each step, so 5,430,000 ms is 5430 s, which prints as "01h
     * 30M"; totals of 100 hours or more print extra hour digits.
     */
    private static String formatDuration(long millis) {
        long sec = millis / 1000;
        return String.format("%02dh %02dM", Long.valueOf(sec / 3600), Long.valueOf((sec % 3600) / 60));
    }

    private void loadScreenTime(long startTime, long endTime) {
        MainThreadHandler.runInBackground(new Runnable() {

            @Override
            public void run() {
                // A fresh AppUsageStats is made per load, and queryLaunchStats must run before the
                // getters read its results.
                AppUsageStats appUsageStats = new AppUsageStats(getContext());
                appUsageStats.queryLaunchStats(startTime, endTime, 2);
                List screenOnStats = appUsageStats.getScreenOnStats();
                long totalScreenOnTime = appUsageStats.getTotalScreenOnTime();
                // The total is read once for the raw value and again here for the text; both reads
                // follow the same query.
                String formatDuration = AppScreenTimePresenter.formatDuration(appUsageStats.getTotalScreenOnTime());
                MainThreadHandler.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        // A view that detached while loading gets no callbacks.
                        if (getView() != null) {
                            getView().onUsageStatsLoaded(screenOnStats, totalScreenOnTime);
                            getView().onPackageSelected(formatDuration);
                        }
                    }
                });
            }
        });
    }

    /**
     * Codes other than 0, 1 and 2 start no query and send no callback.
     */
    public void selectPeriod(int i) {
        if (i == 0) {
            loadScreenTime(allTimeRange.second.first.longValue(), allTimeRange.second.second.longValue());
        } else if (i == 1) {
            loadScreenTime(lastDayRange.second.first.longValue(), lastDayRange.second.second.longValue());
        } else if (i == 2) {
            loadScreenTime(last7DaysRange.second.first.longValue(), last7DaysRange.second.second.longValue());
        }
    }
}
