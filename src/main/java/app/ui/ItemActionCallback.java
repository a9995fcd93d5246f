/*
 * Callback for an action on a list item, given position, view and data.
 */
package app.ui;

import android.view.View;

public interface ItemActionCallback<T> {
    void onItemAction(int position, View view, T data);
}
