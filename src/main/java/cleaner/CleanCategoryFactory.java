/*
 * A static block fills two tables keyed by category type. create turns a type into an unchecked
 * ToolItem whose position is the type itself. JunkCleaner reads titleRes to name the categories
 * its scan found.
 */
package cleaner;

import android.util.SparseArray;

import com.ixvidex.virus.security.R;

import app.lock4.ToolItem;

/**
 * The rows of the junk-clean screen, one per trash category (ClearConstants.CATEGORY_*), with
 * their icons and titles.
 */
public class CleanCategoryFactory {
    /** Icon of each category type. */
    public static final SparseArray<Integer> iconResources = new SparseArray<>();
    private static final SparseArray<Integer> titleResources = new SparseArray<>();

    static {
        put(31, R.drawable.ic_junk_cache, R.string.android_junk_sub_system_cache);
        put(32, R.drawable.ic_junk_cache, R.string.android_junk_sub_app_cache);
        put(33, R.drawable.ic_junk_residual, R.string.android_junk_sub_residual);
        put(34, R.drawable.ic_junk_apk, R.string.android_junk_sub_ad);
        put(35, R.drawable.ic_junk_temp, R.string.android_junk_sub_temp);
        // Types 35 and 36 share both icon and title, so their rows look the same.
        put(36, R.drawable.ic_junk_temp, R.string.android_junk_sub_temp);
        put(37, R.drawable.ic_junk_residual, R.string.android_junk_sub_big_file);
        put(323, R.drawable.ic_junk_history, R.string.android_junk_sub_history);
    }

    private static void put(int type, int icon, int title) {
        iconResources.put(type, icon);
        titleResources.put(type, title);
    }

    /**
     * Returns 0 for a type with no entry; JunkCleaner tests for 0 and then keeps the category's
     * own desc.
     */
    static int titleRes(int type) {
        Integer res = titleResources.get(type);
        return res == null ? 0 : res;
    }

    public static ToolItem create(int type) {
        ToolItem item = new ToolItem();
        item.position = type;
        // A type missing from the table, such as 40, falls back to ic_junk_temp, and its titleRes
        // is 0.
        item.iconRes = iconResources.get(type, R.drawable.ic_junk_temp);
        item.titleRes = titleRes(type);
        item.checked = false;
        return item;
    }
}
