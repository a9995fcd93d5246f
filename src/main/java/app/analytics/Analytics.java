/*
 * Holds one lazily created Analytics object that turns each event, revenue record and revenue
 * value into a log line under one tag. trackEvent and onAppOpen go through logEvent, and the
 * revenue calls use AdRevenueData.toString for their text.
 */
package app.analytics;

import android.os.Bundle;

import java.util.Map;

import logging.Logger;

/**
 * The app's analytics sink. Nothing is sent anywhere: each event is written to the log.
 */
public class Analytics {

    private static final String TAG = "Analytics";
    private static volatile Analytics instance;

    private Analytics() {
    }

    public static Analytics getInstance() {
        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // object, and the second check inside the lock stops two threads that both saw null from
        // each building one.
        if (instance == null) {
            synchronized (Analytics.class) {
                if (instance == null) {
                    instance = new Analytics();
                }
            }
        }
        return instance;
    }

    public void logEvent(String event) {
        Logger.info(TAG, "event " + event);
    }

    public void logEvent(String event, Bundle params) {
        // The Bundle or Map is printed through string concatenation, so a null params shows as
        // "null".
        Logger.info(TAG, "event " + event + " " + params);
    }

    public void logEvent(String event, Map<String, String> params) {
        Logger.info(TAG, "event " + event + " " + params);
    }

    public void trackEvent(String event) {
        logEvent(event);
    }

    public void onAppOpen() {
        logEvent("app_open");
    }

    public void logRevenue(AdRevenueData data) {
        Logger.info(TAG, "revenue " + data);
    }

    public void logAdRevenue(AdRevenueData data) {
        Logger.info(TAG, "ad_revenue " + data);
    }

    public void trackAdRevenueValue(double value) {
        Logger.info(TAG, "ad_revenue_value " + value);
    }
}
