/*
 * Tracks an expanded flag and an ID hint for an expandable view and saves and restores both
 * through a Bundle. After restoring an expanded state, it asks a parent CoordinatorLayout to
 * refresh the views that depend on this one.
 */
package app.ui.sheet;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class ExpandableStateHelper {
    private boolean expanded = false;

    /**
     * 展开状态 View ID 提示
     */
    @IdRes
    private int expandedComponentIdHint = 0;
    @NonNull
    private final View view;

    public ExpandableStateHelper(ExpandableView view) {
        // The argument is cast to View, so it must be a View subclass or a ClassCastException is
        // thrown.
        this.view = (View) view;
    }

    private void notifyDependents() {
        ViewParent parent = view.getParent();
        if (parent instanceof CoordinatorLayout) {
            ((CoordinatorLayout) parent).dispatchDependentViewsChanged(view);
        }
    }

    @IdRes
    public int getExpandedComponentIdHint() {
        return expandedComponentIdHint;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void onRestoreInstanceState(@NonNull Bundle bundle) {
        // Missing keys fall back to collapsed and a hint of 0.
        expanded = bundle.getBoolean("expanded", false);
        expandedComponentIdHint = bundle.getInt("expandedComponentIdHint", 0);
        // Dependents are notified only when the restored state is expanded.
        if (expanded) {
            notifyDependents();
        }
    }

    @NonNull
    public Bundle onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("expanded", expanded);
        bundle.putInt("expandedComponentIdHint", expandedComponentIdHint);
        return bundle;
    }

    public void setExpandedComponentIdHint(@IdRes int expandedComponentIdHint) {
        this.expandedComponentIdHint = expandedComponentIdHint;
    }
}
