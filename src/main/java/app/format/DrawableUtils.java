package app.format;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import app.util2.FileSizeFormat;

public class DrawableUtils {

    /** Bytes as "1.5KB", "2.3MB" or "1.1GB". */
    public static String formatSize(long bytes) {
        return FileSizeFormat.formatSize(bytes, false);
    }

    /**
     * The icon of an APK file, read from the archive itself. When the file is not a readable APK,
     * the system's default app icon if useDefault, else null.
     */
    public static Drawable getIcon(Context context, String path, boolean useDefault) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageArchiveInfo(path, 0);
            if (info != null && info.applicationInfo != null) {
                ApplicationInfo app = info.applicationInfo;
                // The archive's resources are found through these two paths.
                app.sourceDir = path;
                app.publicSourceDir = path;
                Drawable icon = app.loadIcon(pm);
                if (icon != null) {
                    return icon;
                }
            }
        } catch (RuntimeException ignored) {
        }
        return useDefault ? pm.getDefaultActivityIcon() : null;
    }
}
