package app.analytics;

import android.os.Bundle;

import logging.Logger;

/**
 * The second event sink (app events and ad revenue for the ad-attribution side). Nothing is sent:
 * each call is written to the log.
 */
public class RevenueTracker {

    private static final String TAG = "RevenueTracker";
    private static volatile RevenueTracker instance;

    private RevenueTracker() {
    }

    public static RevenueTracker getInstance() {
        if (instance == null) {
            synchronized (RevenueTracker.class) {
                if (instance == null) {
                    instance = new RevenueTracker();
                }
            }
        }
        return instance;
    }

    public void logEvent(String event, Bundle params) {
        Logger.info(TAG, "event " + event + " " + params);
    }

    public void onAppOpen() {
        Logger.info(TAG, "app open");
    }

    public void track(AdRevenueData data) {
        Logger.info(TAG, "revenue " + data);
    }
}
