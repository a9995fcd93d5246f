/*
 * Keeps a set of ad units loaded while a screen is active: each onResume asks the shared
 * AdCallbacks singleton to preload every unit id, and onDestroy writes a log entry.
 */
package app.ads.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import ads.AdCallbacks;
import app.lifecycle.LifecycleCallbacks;
import logging.Logger;

public class WaitingAdsLifecycle implements LifecycleCallbacks {

    private final String[] unitIds;
    private final Context context;

    public WaitingAdsLifecycle(Context context, String... unitIds) {
        this.unitIds = unitIds;
        this.context = context;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState, @Nullable Bundle persistentState) {

    }

    @Override
    public void onResume() {
        // Preloading runs on every resume, not only the first, so returning to the screen requests
        // the same units again. A null varargs array skips it.
        if (unitIds != null) {
            for (String unitId : unitIds) {
                AdCallbacks.getInstance().preload(context, unitId);
            }
        }
    }

    @Override
    public void onDestroy() {
        Logger.log("AdMgr", "try remove wait ads");
        if (unitIds != null) {
            for (String unitId : unitIds) {

            }
        }
    }

}
