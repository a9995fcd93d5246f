// Stand-in for the Adjust SDK (com.adjust.sdk.Adjust): records ad revenue locally and logs it; sends nothing. There is no attribution.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Adjust {

    private static final String TAG = "Adjust";
    private static final List<AdjustAdRevenue> trackedRevenue = new ArrayList<>();

    private Adjust() {
    }

    /** No attribution is ever known here. */
    public static AdjustAttribution getAttribution() {
        return null;
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        if (adRevenue == null) {
            return;
        }
        synchronized (trackedRevenue) {
            trackedRevenue.add(adRevenue);
        }
        Log.i(TAG, "ad revenue recorded: " + adRevenue);
    }

    /** What trackAdRevenue recorded, oldest first. */
    public static List<AdjustAdRevenue> getTrackedAdRevenue() {
        synchronized (trackedRevenue) {
            return new ArrayList<>(trackedRevenue);
        }
    }
}
