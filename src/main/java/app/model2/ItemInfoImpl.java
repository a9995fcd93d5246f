/*
 * Holds a title, an icon resource id and an index, all set once in the constructor, and exposes
 * them through IconItem; getSelectedIconResId returns the stored index.
 */
package app.model2;

import app.ui.tile.IconItem;

public class ItemInfoImpl implements IconItem {
    private String title;
    private int resId;
    private int index;


    public ItemInfoImpl(String title, int icon, int index) {
        this.title = title;
        resId = icon;
        this.index = index;
    }


    @Override
    public int getIconResId() {
        return resId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getSelectedIconResId() {
        return index;
    }
}
