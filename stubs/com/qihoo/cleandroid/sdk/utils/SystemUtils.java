// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class SystemUtils {

    /** The installed app's icon, or null when the package is not installed. */
    public static Drawable getAppIcon(String packageName, PackageManager pm) {
        if (TextUtils.isEmpty(packageName) || pm == null) {
            return null;
        }
        try {
            return pm.getApplicationIcon(packageName);
        } catch (Throwable e) {
            return null;
        }
    }

    /** The installed app's label, or the package name itself when it is not installed. */
    public static String getAppName(String packageName, PackageManager pm) {
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            CharSequence label = pm.getApplicationLabel(info);
            return TextUtils.isEmpty(label) ? packageName : label.toString();
        } catch (Throwable e) {
            return packageName;
        }
    }

    /** The icon inside an APK file (iconId from the bundle's "apkIconID", 0 for the default), or null. */
    public static Drawable loadApkIcon(Context context, int iconId, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(path, 0);
            if (info == null || info.applicationInfo == null) {
                return null;
            }
            ApplicationInfo app = info.applicationInfo;
            app.sourceDir = path;
            app.publicSourceDir = path;
            if (iconId != 0) {
                try {
                    return pm.getResourcesForApplication(app).getDrawable(iconId, null);
                } catch (Throwable ignore) {
                }
            }
            return app.icon != 0 ? app.loadIcon(pm) : null;
        } catch (Throwable e) {
            return null;
        }
    }
}
