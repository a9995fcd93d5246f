// Stands in for androidx.viewbinding.ViewBindings (not served here): the lookup the generated bindings call.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindings {
    private ViewBindings() {
    }

    /** The first view with this id below root (depth first; root itself left out), or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View root, int id) {
        if (root instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) root;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                View found = child.getId() == id ? child : findChildViewById(child, id);
                if (found != null) {
                    return (T) found;
                }
            }
        }
        return null;
    }
}
