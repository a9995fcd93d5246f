/*
 * Decides whether the home screen may show a permission prompt and, if it may, shows at most one
 * of two prompts. shouldShowHomePermissionDialog applies its gates in order: notifications must be
 * allowed, the install must be older than the new-user quiet period, the last home prompt must be
 * older than the dialog interval, and no recommendation card may have been shown.
 * showHomePermissionDialog does not repeat those gates. It prefers the notification-listener
 * prompt over the battery prompt and stores the show time in preferences, which the interval gate
 * reads on later calls.
 */
package app.util2;

import android.content.Context;

import app.analytics.Analytics;
import logging.Logger;
import app.notification.icons.NotificationHelper;
import app.prefs.PrefHelper;
import app.settings.SettingsStore;
import app.util.RegionUtil;

public class HomePermissionHelper {

    /**
     * True while fewer than the configured minutes have passed since install, e.g. a setting of
     * 1440 blocks the prompt for the first 24 hours. A negative elapsed time, from a clock set
     * back, also counts as inside.
     */
    private static boolean isInNewUserQuietPeriod() {
        long installTime = RegionUtil.getAppInstallTime();
        long now = System.currentTimeMillis();

        long interval = minutesToMillis(SettingsStore.getHomePermissionDlgNewUser());
        boolean inside = (now - installTime) < interval;

        return inside;
    }

    /**
     * The stored time defaults to 0, so before any home prompt has been recorded the elapsed time
     * is huge and this is false. This setting is in hours, unlike the quiet period's minutes.
     */
    private static boolean isInDialogInterval() {
        long lastShowTime = getLastHomeDialogTime();

        long now = System.currentTimeMillis();

        long interval = hoursToMillis(SettingsStore.getHomePermissionDlgInterval());
        boolean inside = (now - lastShowTime) < interval;

        return inside;
    }

    private static long hoursToMillis(int hours) {
        // Casting to long before multiplying keeps large hour counts from overflowing int; 24
        // hours gives 86,400,000.
        return (long) hours  * 60 * 60 * 1000;
    }


    private static long minutesToMillis(int minutes) {
        return (long) minutes * 60 * 1000;
    }

    private static long getLastHomeDialogTime() {
        return PrefHelper.getLong("key_last_home_permission_dlg_show_time", 0L);
    }

    /**
     * Returns false at the first failing gate and logs which one stopped it, so later settings are
     * not read once an earlier gate fails.
     */
    public static boolean shouldShowHomePermissionDialog(Context context) {
        if(!NotificationHelper.areNotificationsAllowed(context)) {
            Logger.info("HomePermissionHelper", "没有通知权限，不走Home权限逻辑");
            return false;
        }
        if (isInNewUserQuietPeriod()) {
            Logger.info("HomePermissionHelper", "首页权限弹窗新用户屏蔽");
            return false;
        }

        if (isInDialogInterval()) {
            Logger.info("HomePermissionHelper", "首页弹窗在间隔时间内");
            return false;
        }

        if(SettingsStore.isTypeRecommendShown()) {
            Logger.info("HomePermissionHelper", "规避应用启动大卡片推荐逻辑");
            return false;
        }
        Logger.info("HomePermissionHelper", "展示首页权限弹窗");
        return true;
    }

    private static void setLastHomeDialogTime(long time) {
        PrefHelper.putLong("key_last_home_permission_dlg_show_time", time);
    }

    public static void showHomePermissionDialog(Context context) {
        if (NotificationListenHelper.shouldShowNotificationListen()) {
            NotificationListenHelper.showNotificationListenDialog(context);
            // The time is stamped only when a prompt is actually shown, so the else branch leaves
            // the interval untouched and the next call can try again.
            setLastHomeDialogTime(System.currentTimeMillis());
            Logger.info("HomePermissionHelper", "ShowNotificationListen");
            Analytics.getInstance().logEvent("home_permission_notiaccess_show");
        } else if (IgnoreBatteryPermissionHelper.shouldShowIgnoreBatteryDialog()) {
            IgnoreBatteryPermissionHelper.showIgnoreBatteryDialog(context);
            setLastHomeDialogTime(System.currentTimeMillis());
            Logger.info("HomePermissionHelper", "ShowIgnoreBatteryPermissionDlg");
            Analytics.getInstance().logEvent("home_permission_power_show");
        } else {
            Logger.info("HomePermissionHelper", "弹窗条件未满足");
        }
    }
}
