/*
 * Loads per-app foreground time through AppDiaryUsage for a period code on a background thread. It
 * passes the formatted total, the sorted list and the raw total to the view on the main thread.
 * Periods are chosen by code, not by start and end times, and selectPeriod maps tab positions to
 * those codes.
 */
package com.branetor.core.antivirus.mvp.presenter.usage;

import android.content.Context;
import android.util.Pair;

import app.usage.listener.AppDiaryUsageListener;

import app.util.MainThreadHandler;

import com.branetor.core.antivirus.clean.usage.AppDiaryUsage;

import timerange.DataFormatter;

import java.util.List;

import mvp.BasePresenter;

public class AppUsageTimePresenter extends BasePresenter<AppDiaryUsageListener> {
    private Pair<Integer, Pair<Long, Long>> allTimeRange = DataFormatter.allTimeRange();
    private Pair<Integer, Pair<Long, Long>> todayRange = DataFormatter.todayRange();
    private Pair<Integer, Pair<Long, Long>> lastDayRange = DataFormatter.lastDaysRange(1);
    private Pair<Integer, Pair<Long, Long>> currentRange = DataFormatter.currentRange(1);

    public AppUsageTimePresenter(Context context) {
    }

    /**
     * Seconds and minutes are truncated, so 59,999 ms is 59 s and prints as "00h 00M"; 3,660,000
     * ms prints as "01h 01M".
     */
    private static String formatDuration(long millis) {
        long sec = millis / 1000;
        return String.format("%02dh %02dM", Long.valueOf(sec / 3600), Long.valueOf((sec % 3600) / 60));
    }

    private void loadDiary(int i) {
        MainThreadHandler.runInBackground(new Runnable() {

            @Override
            public void run() {
                AppDiaryUsage appDiaryUsage = new AppDiaryUsage(getContext());
                // The code is passed through unchanged, and the sorted list and totals are read
                // only after this query.
                appDiaryUsage.queryByPeriod(i);
                String formatDuration = AppUsageTimePresenter.formatDuration(appDiaryUsage.getTotalForegroundTime());
                List sortedStats = appDiaryUsage.getSortedStats();
                long totalForegroundTime = appDiaryUsage.getTotalForegroundTime();
                MainThreadHandler.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        // A view that detached while loading gets no callbacks.
                        if (getView() != null) {
                            getView().onDiaryPackage(formatDuration);
                            getView().onDiaryUsageLoaded(sortedStats, totalForegroundTime);
                        }
                    }
                });
            }
        });
    }

    public void selectPeriod(int i) {
        // Tab positions 1 and 2 map to diary periods 2 and 1
        switch (i) {
            // Positions 0 and 3 keep their own codes; any position outside 0 to 3 loads nothing.
            case 0:
                loadDiary(0);
                break;
            case 1:
                loadDiary(2);
                break;
            case 2:
                loadDiary(1);
                break;
            case 3:
                loadDiary(3);
                break;
        }
    }
}
