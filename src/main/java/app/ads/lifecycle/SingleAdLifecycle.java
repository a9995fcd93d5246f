/*
 * Ties one ad unit to a screen's lifetime: nothing happens on view creation, and on destroy it
 * logs and asks the shared AdCallbacks singleton to destroy the unit as a native-format ad.
 */
package app.ads.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import adconfig.AdFormat;
import ads.AdCallbacks;
import app.lifecycle.LifecycleCallbacks;
import logging.Logger;

public class SingleAdLifecycle implements LifecycleCallbacks {

    private final String unitId;
    private final Context context;

    public SingleAdLifecycle(Context context, String unitId) {
        this.unitId = unitId;
        this.context = context;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState, @Nullable Bundle persistentState) {

    }

    @Override
    public void onDestroy() {
        Logger.log("AdMgr", "try destroy ads");
        // Unlike the multi-unit variant there is no null check, so the id goes to destroyAd
        // exactly as given to the constructor.
        AdCallbacks.getInstance().destroyAd(context, unitId, AdFormat.NATIVE);
    }

}
