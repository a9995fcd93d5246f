/*
 * Looks up colors, dimensions, drawables and fonts by name in one Resources object and package. A
 * suffix, when set, is appended to every name, so one set of names can point at different
 * variants. Lookups that fail are logged and return a fallback value instead of throwing.
 */
package app.skin;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;

import logging.Logger;

public class ResourceManager {
    private Resources resources;
    private String packageName;
    private String suffix;

    public ResourceManager(Resources mResources, String packageName, String suffix) {
        this.resources = mResources;
        this.packageName = packageName;
        // A null suffix is stored as empty, so appendSuffix never adds "_null".
        this.suffix = suffix == null ? "" : suffix;
    }


    /**
     * For example, "bg" with suffix "dark" becomes "bg_dark", and with an empty suffix it stays
     * "bg".
     */
    private String appendSuffix(String name) {
        StringBuilder builder = new StringBuilder(name);
        if (!TextUtils.isEmpty(suffix)) {
            builder.append("_").append(suffix);
        }
        return builder.toString();
    }

    public int getColor(String colorName) {
        // A name that isn't found makes getIdentifier return 0, and that id makes the lookup throw
        // NotFoundException. The caught exception leaves -1 as the result.
        int ret = -1;
        String name = appendSuffix(colorName);
        try {
            int id = resources.getIdentifier(name, "color", packageName);
            ret = ResourcesCompat.getColor(resources, id, null);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }


    public int getDimenOffset(String dimenName) {
        int ret = 0;
        String name = appendSuffix(dimenName);
        try {
            int id = resources.getIdentifier(name, "dimen", packageName);
            // The dimension is converted to whole pixels by truncation. On a miss, 0 is returned.
            ret = resources.getDimensionPixelOffset(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }


    public Drawable getDrawable(String drawableName) {
        Drawable drawable = null;
        try {
            String name = appendSuffix(drawableName);
            Logger.log("ResourceManager", "getDrawableByName " + name);
            int id = resources.getIdentifier(name, "drawable", packageName);
            // Returns null when the name doesn't resolve.
            drawable = ResourcesCompat.getDrawable(resources, id, null);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    public Typeface getTypeface(String name){
        try {
            name = appendSuffix(name);
            // Fonts come from the assets folder as the suffixed name plus ".ttf". Any failure,
            // such as a missing file, returns null.
            Typeface typeface = Typeface.createFromAsset(resources.getAssets(), name +".ttf");
            return typeface;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
