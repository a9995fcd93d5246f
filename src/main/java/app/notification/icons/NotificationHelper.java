package app.notification.icons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import app.util.ContextHolder;
import com.branetor.core.antivirus.work.manager.NotificationServiceConfigManager;

/**
 * The app's notification permissions: posting notifications, and notification access for the
 * cleaner's listener service; plus the settings screens that grant them.
 */
public class NotificationHelper {

    /**
     * Whether the user lets the app post notifications.
     */
    public static boolean areNotificationsAllowed(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Whether the app has notification access (its listener service may bind).
     */
    public static boolean isListenerEnabled() {
        Context context = ContextHolder.getContext();
        return context != null && NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * The notification cleaner can work: notification access is granted and the user turned the
     * cleaner on (guide or settings).
     */
    public static boolean isNotificationServiceReady() {
        return isListenerEnabled() && NotificationServiceConfigManager.hasEnabledManually();
    }

    public static void openListenerSettings(Activity activity) {
        start(activity, new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }

    public static void openAppNotificationSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        start(activity, intent);
    }

    public static void openAllFilesAccessSettings(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        start(activity, intent);
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            // No settings screen for this on the device: fall back to the app's details page.
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(details);
        }
    }
}
