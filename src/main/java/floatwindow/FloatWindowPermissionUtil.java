package floatwindow;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

/** The "display over other apps" permission that the lock screen's floating window needs. */
public class FloatWindowPermissionUtil {

    /** Below Android 6 the permission is granted at install time. */
    public static boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    public static boolean checkPermission(Context context) {
        return hasPermission(context);
    }

    public static boolean isGranted(Context context) {
        return hasPermission(context);
    }

    /**
     * Opens the overlay settings on this app's page, or on the list of all apps when the system
     * has no page per app. A context that is not an activity starts it in a new task.
     */
    public static void requestPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(null);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // No settings screen to open; the caller's next check finds the permission missing.
            }
        }
    }

    /** The window type an overlay may use: TYPE_APPLICATION_OVERLAY from Android 8, else TYPE_PHONE. */
    @SuppressWarnings("deprecation")
    public static int getOverlayType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return WindowManager.LayoutParams.TYPE_PHONE;
    }

    public static int getWindowType() {
        return getOverlayType();
    }
}
