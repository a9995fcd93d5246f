package app.ads.lifecycle;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.manager.AdCallbacks;
import app.ads.view.AdContainer;
import app.lifecycle.LifecycleCallbacks;

public class AdPlacementLifecycle implements LifecycleCallbacks {

    private AdContainer adContainer;
    private String placementId;

    /**
     * Both fields are set only here, so attach and detach always use the same placement and
     * container pair.
     */
    public AdPlacementLifecycle(@NonNull AdContainer adContainer, @NonNull String placementId) {
        this.adContainer = adContainer;
        this.placementId = placementId;
    }

    /**
     * Attach on view creation and detach on destroy keep the container registration balanced
     * across the screen's life.
     */
    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState, @Nullable Bundle persistentState) {
        AdCallbacks.getInstance().attachContainer(placementId, adContainer);
    }

    @Override
    public void onDestroy() {
        AdCallbacks.getInstance().detachContainer(placementId, adContainer);
    }

}
