/*
 * Defines lifecycle hooks a component can receive; every hook except onViewCreated has an empty
 * default, so that is the only one an implementer must supply.
 */
package app.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

public interface LifecycleCallbacks {
    default void onResume() {}

    default void onPause() {}

    default void onCreate(@Nullable Bundle savedInstanceState) {}

    default void onDestroy() {}

    void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle savedViewState);
    default void onStop() {}

    default void onAttach(Context context) {}

    default void onStart() {}
}
