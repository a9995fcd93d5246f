/*
 * Registers an ad host with the shared AdCallbacks singleton under a placement id when the view is
 * created, and unregisters the same pair on destroy, so the host gets ad callbacks only while its
 * screen exists.
 */
package app.ads.lifecycle;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.AdCallbacks;
import adcallback.AdHost;
import app.lifecycle.LifecycleCallbacks;

public class AdPlacementLifecycle implements LifecycleCallbacks {

    private AdHost adContainer;
    private String placementId;

    public AdPlacementLifecycle(@NonNull AdHost adContainer, @NonNull String placementId) {
        this.adContainer = adContainer;
        this.placementId = placementId;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState, @Nullable Bundle persistentState) {
        // The detach in onDestroy passes the same id and host, so both fields must stay unchanged
        // between the two calls.
        AdCallbacks.getInstance().attachContainer(placementId, adContainer);
    }

    @Override
    public void onDestroy() {
        AdCallbacks.getInstance().detachContainer(placementId, adContainer);
    }

}
