/*
 * Passes lifecycle events to a fixed list of LifecycleCallbacks in list order. The list is copied
 * at construction, so later changes to the caller's list have no effect. A null list makes every
 * dispatch a no-op.
 */
package app.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LifecycleDispatcher {
    private final List<LifecycleCallbacks> callbacks;

    public LifecycleDispatcher(@Nullable List<LifecycleCallbacks> callbacks) {
        if (callbacks == null) {
            this.callbacks = Collections.emptyList();
        } else {
            this.callbacks = new ArrayList<>(callbacks);
        }
    }

    public void dispatchDestroy() {
        // Goes through dispatchState, so null entries are skipped as for the other state events.
        dispatchState(4);
    }

    public void dispatchViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle savedViewState) {
        for (LifecycleCallbacks item : callbacks) {
            // instanceof is false for a null entry, so nulls are skipped here as in dispatchState.
            if (item instanceof LifecycleCallbacks) {
                item.onViewCreated(view, savedInstanceState, savedViewState);
            }
        }
    }

    public void dispatchAttach(Context context) {
        for (LifecycleCallbacks item : callbacks) {
            if (item instanceof LifecycleCallbacks) {
                item.onAttach(context);
            }
        }
    }

    public void dispatchCreate(@Nullable Bundle savedInstanceState) {
        for (LifecycleCallbacks item : callbacks) {
            if (item instanceof LifecycleCallbacks) {
                item.onCreate(savedInstanceState);
            }
        }
    }

    // 0: pause, 1: resume, 2: start, 3: stop, 4: destroy; other values are ignored.
    public void dispatchState(int state) {
        for (LifecycleCallbacks item : callbacks) {
            if (item == null) {
                continue;
            }
            // A code with no matching case runs the loop but calls nothing.
            switch (state) {
                case 1:
                    item.onResume();
                    break;
                case 2:
                    item.onStart();
                    break;
                case 3:
                    item.onStop();
                    break;
                case 4:
                    item.onDestroy();
                    break;
                case 0:
                    item.onPause();
                    break;
            }
        }
    }
}
