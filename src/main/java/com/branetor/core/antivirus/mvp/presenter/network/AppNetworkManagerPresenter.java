/*
 * Queries per-app network usage for a chosen period on a background thread and hands the combined,
 * Wi-Fi and mobile lists, with their byte totals, to the view on the main thread. The time windows
 * are computed once from DataFormatter when the presenter is built. loadRange picks one window by
 * period code and passes its start and end to loadUsage. The Context given to the constructor is
 * not stored; queries use getContext() from BasePresenter.
 */
package com.branetor.core.antivirus.mvp.presenter.network;

import android.content.Context;
import android.util.Pair;

import app.netusage.NetworkUsageCallback;

import app.util.MainThreadHandler;

import com.branetor.core.antivirus.clean.usage.NetworkUsage;

import timerange.DataFormatter;

import java.util.List;

import mvp.BasePresenter;

public class AppNetworkManagerPresenter extends BasePresenter<NetworkUsageCallback> {
    /**
     * In each Pair, second holds the start and end times used by the query; first is not read in
     * this class. The windows are fixed at construction, so a long-lived presenter keeps using the
     * times computed then.
     */
    private Pair<Integer, Pair<Long, Long>> allTimeRange = DataFormatter.allTimeRange();
    private Pair<Integer, Pair<Long, Long>> todayRange = DataFormatter.todayRange();
    private Pair<Integer, Pair<Long, Long>> lastDayRange = DataFormatter.lastDaysRange(1);
    private Pair<Integer, Pair<Long, Long>> currentRange = DataFormatter.currentRange(1);
    private Pair<Integer, Pair<Long, Long>> last30DaysRange = DataFormatter.lastDaysRange(30);

    public AppNetworkManagerPresenter(Context context) {
    }

    private void loadUsage(long startTime, long endTime) {
        MainThreadHandler.runInBackground(new Runnable() {

            @Override
            public void run() {
                // A fresh NetworkUsage is made for each load, and queryAll must run before the
                // totals and lists are read from it.
                NetworkUsage networkUsage = new NetworkUsage(getContext());
                networkUsage.queryAll(startTime, endTime);
                long totalMobileBytes = networkUsage.totalMobileBytes();
                long totalWifiBytes = networkUsage.totalWifiBytes();
                List wifiList = networkUsage.wifiUsageList();
                List mobileList = networkUsage.mobileUsageList();
                List combinedList = networkUsage.combinedUsageList();
                // All results are captured in locals before posting, so the main thread only
                // forwards them.
                MainThreadHandler.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        if (getView() != null) {
                            // The combined list is paired with the sum of both totals, so 300
                            // Wi-Fi bytes plus 200 mobile bytes reports 500.
                            getView().onMonthUsage(combinedList, totalWifiBytes + totalMobileBytes);
                            getView().onTotalUsage(wifiList, totalWifiBytes);
                            getView().onTodayUsage(mobileList, totalMobileBytes);
                        }
                    }
                });
            }
        });
    }

    public void loadRange(int period) {
        // Codes 0 to 3 select all time, today, lastDaysRange(1) and lastDaysRange(30); any other
        // code starts no query and sends no callback.
        switch (period) {
            case 1:
                loadUsage(todayRange.second.first.longValue(), todayRange.second.second.longValue());
                break;
            case 2:
                loadUsage(lastDayRange.second.first.longValue(), lastDayRange.second.second.longValue());
                break;
            case 3:
                loadUsage(last30DaysRange.second.first.longValue(), last30DaysRange.second.second.longValue());
                break;
            case 0:
                loadUsage(allTimeRange.second.first.longValue(), allTimeRange.second.second.longValue());
                break;
        }
    }
}
