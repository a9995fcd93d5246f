// Stand-in for the Adjust SDK (com.adjust.sdk.Adjust): records ad revenue in the log; sends nothing. There is no attribution.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {

    private static final String TAG = "Adjust";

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
        Log.i(TAG, "ad revenue recorded: " + adRevenue);
    }
}
