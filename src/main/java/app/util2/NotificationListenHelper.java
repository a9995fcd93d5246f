/*
 * Decides when to offer the notification access permission dialog and shows it.
 * shouldShowNotificationListen must agree first. showNotificationListenDialog then records the
 * show time in preferences, and the next check compares against it to enforce the configured gap
 * between dialogs.
 */
package app.util2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import app.analytics.Analytics;
import app.notification.icons.NotificationHelper;
import app.prefs.PrefHelper;
import app.settings.SettingsStore;
import com.branetor.core.antivirus.ui.activity.ClearResultActivity;
import com.branetor.core.antivirus.ui.activity.MainActivity;
import com.branetor.core.antivirus.ui.activity.lock.permission.PermissionTransitionActivity;
import com.branetor.core.antivirus.ui.dialog.RequestPermissionDialog;
import logging.Logger;

public class NotificationListenHelper {

    private static boolean isWithinNotifyInterval() {
        // True while fewer than the configured minutes have passed since the last show. For
        // example a 30-minute setting means 1,800,000 ms; with no stored time the default 0 makes
        // this false.
        return System.currentTimeMillis() - getLastNotifyTime() < minutesToMillis(SettingsStore.getSamePermissionPopInterval());
    }

    private static long getLastNotifyTime() {
        return PrefHelper.getLong("key_last_notification_listen_time", 0L);
    }

    /**
     * The checks run in order: access already granted, still inside the gap, then the remote
     * switch at 0. The first one that matches returns false.
     */
    public static boolean shouldShowNotificationListen() {
        if (NotificationHelper.isListenerEnabled()) {
            Logger.warn("NotificationListenHelper", isWithinNotifyInterval() + "已有通知访问权限");
            return false;
        }

        if (isWithinNotifyInterval()) {
            Logger.warn("NotificationListenHelper", isWithinNotifyInterval() + "通知访问权限弹窗在间隔时间内");
            return false;
        }

        if (SettingsStore.getNotiAccessPermissionEnable() == 0) {
            Logger.warn("NotificationListenHelper", SettingsStore.getNotiAccessPermissionEnable() + "云控关");
            return false;
        }

        Logger.warn("NotificationListenHelper", "ShowNotificationListen");
        return true;
    }

    public static void showNotificationListenDialog(Context context) {
        String message = context.getString(2131886426);
        // The array holder lets the click listener dismiss a dialog that is only assigned after
        // the builder chain finishes.
        final Dialog[] shown = new Dialog[1];
        shown[0] = new RequestPermissionDialog.Builder(context)
                .setTitle(context.getString(2131886450))
                .setIcon(ResourcesCompat.getDrawable(context.getResources(), 2131231239, null))
                .setMessage(message)
                .setAction(context.getString(2131886376), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shown[0].dismiss();
                        PermissionTransitionActivity.start(context, 4);
                        if (context instanceof MainActivity) {
                            Analytics.getInstance().logEvent("home_permission_notiaccess_click");
                        } else if (context instanceof ClearResultActivity) {
                            Analytics.getInstance().logEvent("result_permission_notiaccess_click");
                        }
                    }
                }).create();
        shown[0].show();
        // The time is saved when the dialog is shown, not when it is clicked, so dismissing it
        // also starts the gap.
        saveLastNotifyTime(System.currentTimeMillis());
    }

    private static void saveLastNotifyTime(long timeInMills) {
        PrefHelper.putLong("key_last_notification_listen_time", timeInMills);
    }

    private static long minutesToMillis(int sameAppMinutes) {
        // The long literals make the product long, so large minute values do not overflow int.
        return sameAppMinutes * 60L * 1000L;
    }
}
