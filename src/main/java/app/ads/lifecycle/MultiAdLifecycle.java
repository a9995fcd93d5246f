/*
 * Drives a fixed set of ad unit ids through the shared AdCallbacks singleton: each resume asks it
 * to resume every unit, and destroy tears each one down as a native-format ad.
 */
package app.ads.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import adconfig.AdFormat;
import ads.AdCallbacks;
import app.lifecycle.LifecycleCallbacks;

public class MultiAdLifecycle implements LifecycleCallbacks {

    private final String[] unitIds;
    private final Context context;

    public MultiAdLifecycle(Context context, String... unitIds) {
        this.unitIds = unitIds;
        this.context = context;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState, @Nullable Bundle persistentState) {

    }

    @Override
    public void onResume() {
        // A caller can pass an explicit null for the varargs array. The check then turns both
        // resume and destroy into no-ops instead of throwing on the loop.
        if (unitIds != null) {
            for (String unitId : unitIds) {
                AdCallbacks.getInstance().resumeAd(context, unitId);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (unitIds != null) {
            for (String unitId : unitIds) {
                AdCallbacks.getInstance().destroyAd(context, unitId, AdFormat.NATIVE);
            }
        }
    }

}
