/*
 * Plain holder for one app row in a selectable list: its label, package, category, icon and
 * selection flag.
 */
package app.lock4;

import android.graphics.drawable.Drawable;

public class AppListItem {
    public String appName;
    public String packageName;
    public String category;
    public Drawable icon;
    public boolean selected;
    public boolean systemApp;
}
