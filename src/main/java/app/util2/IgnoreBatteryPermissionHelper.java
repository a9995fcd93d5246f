/*
 * Gates and shows the prompt that asks to exempt the app from battery optimization.
 * shouldShowIgnoreBatteryDialog rejects when the exemption is already held, when the last battery
 * prompt falls within the configured minute interval, or when the remote switch read from
 * SettingsStore is off. showIgnoreBatteryDialog shows the prompt and stores the time that the
 * interval check reads next.
 */
package app.util2;

import android.content.Context;

import logging.Logger;
import app.prefs.PrefHelper;
import app.settings.SettingsStore;

public class IgnoreBatteryPermissionHelper {

    /**
     * Elapsed time since the stored show time (0 if never stored) is compared with the minutes
     * setting, e.g. 60 minutes is 3,600,000 ms.
     */
    private static boolean isInIgnoreBatteryInterval() {
        long lastShowTime = getLastIgnoreBatteryShowTime();
        long now = System.currentTimeMillis();

        long interval = minutesToMillis(SettingsStore.getSamePermissionPopInterval());
        return (now - lastShowTime) < interval;
    }
    private static long minutesToMillis(int minutes) {
        return (long) minutes * 60 * 1000;
    }

    private static long getLastIgnoreBatteryShowTime() {
        return PrefHelper.getLong("key_last_ignore_battery_show_time", 0L);
    }

    public static boolean shouldShowIgnoreBatteryDialog() {
        if(BatteryOptimizeHelper.isIgnoringBatteryOptimizations()) {
            Logger.info("IgnoreBatteryPermissionHelper", "已有电池优化权限");
            return false;
        }

        if (isInIgnoreBatteryInterval()) {
            Logger.info("IgnoreBatteryPermissionHelper", "电池优化权限在间隔时间内");
            return false;
        }

        if(!CloudConfigHelper.isEnabled(SettingsStore.getBatterySavePermissionEnable())) {
            Logger.info("IgnoreBatteryPermissionHelper", SettingsStore.getBatterySavePermissionEnable() + "云控关");
            return false;
        }
        Logger.info("IgnoreBatteryPermissionHelper", "IgnoreBatteryPermission has benn show");
        return true;
    }

    private static void setLastIgnoreBatteryShowTime(long time) {
        PrefHelper.putLong("key_last_ignore_battery_show_time", time);
    }

    public static void showIgnoreBatteryDialog(Context context) {
        BatteryOptimizeHelper.showBatteryDialogIfNeeded(context, 6);
        // The time is stored right after the call, whatever showBatteryDialogIfNeeded decided, so
        // the interval restarts either way.
        setLastIgnoreBatteryShowTime(System.currentTimeMillis());
    }
}
