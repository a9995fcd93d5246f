/*
 * Turns apps' icon drawables into bitmaps and caches them by package name behind a lazily created
 * singleton that all callers share.
 */
package app.notification.icons;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;

import app.util2.AppUtils;

import com.branetor.core.antivirus.work.model.NotificationWrapper;

/**
 * Icons of the apps whose notifications were captured, drawn into bitmaps and kept in a small
 * memory cache by package name.
 */
public class AppIconLoader {
    /**
     * Volatile together with the double-checked lock below, so no thread sees a partly built
     * instance.
     */
    private static volatile AppIconLoader instance;

    /**
     * With the default sizeOf, each entry counts as one, so the cache holds up to 32 bitmaps and
     * drops the least recently used.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);

    public static AppIconLoader getInstance() {
        if (instance == null) {
            synchronized (AppIconLoader.class) {
                if (instance == null) {
                    instance = new AppIconLoader();
                }
            }
        }
        return instance;
    }

    /**
     * The package's launcher icon as a bitmap, or null when the package is unknown.
     */
    public Bitmap loadIcon(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        Bitmap bitmap = cache.get(packageName);
        // A cached bitmap that has been recycled is loaded again instead of being returned.
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        bitmap = toBitmap(AppUtils.getAppIcon(packageName));
        if (bitmap != null) {
            cache.put(packageName, bitmap);
        }
        return bitmap;
    }

    public Bitmap getIconFor(NotificationWrapper notification) {
        return notification == null ? null : loadIcon(notification.packageName);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is returned, not a copy, so the cache and the drawable
        // share it.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables that report no intrinsic size are drawn at 96 by 96 pixels.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 96;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 96;
        try {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        } catch (RuntimeException e) {
            // If creating or drawing the bitmap throws, the icon is treated as missing and nothing
            // is cached.
            return null;
        }
    }
}
