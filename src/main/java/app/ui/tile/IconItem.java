/*
 * Contract for an item shown with a normal icon, a selected-state icon and a title.
 */
package app.ui.tile;

import androidx.annotation.DrawableRes;

public interface IconItem {
    @DrawableRes
    int getIconResId();

    @DrawableRes
    int getSelectedIconResId();

    String getTitle();
}
