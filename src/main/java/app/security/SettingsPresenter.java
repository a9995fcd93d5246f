/*
 * Reads and writes user settings for notifications, real-time protection, useless APK scanning and
 * smart charging. Each setter first sends a statistics event in the setting category, keyed by the
 * new state, and then stores the value. Turning notifications, protection or smart charging off
 * also clears the matching guide flag.
 */
package app.security;

import mvp.BasePresenter;
import app.charging.ChargingPrefs;
import app.guide.GuideSettings;
import app.notify.NotificationController;
import app.settings.SettingsStore;
import app.stats.StatisticsSender;

public class SettingsPresenter extends BasePresenter<Object> {

    public void reset() {
    }

    public boolean isNotificationEnabled() {
        return SettingsStore.isToolbarNotificationEnabled();
    }

    public boolean isProtectionEnabled() {
        return SettingsStore.isRealTimeProtectionEnabled();
    }

    public boolean isUselessApkScanEnabled() {
        return SettingsStore.isScanUselessApk();
    }

    public void setNotificationEnabled(boolean enabled) {
        // For example, enabling sends notification_open and disabling sends notification_close.
        String key = enabled ? "notification_open" : "notification_close";
        StatisticsSender.getInstance().sendSimple("setting", key, false);
        SettingsStore.setToolbarNotificationEnabled(enabled);
        // The notification service is restarted on every change, whether the value is turned on or
        // off.
        NotificationController.restartService();
        if (!enabled) {
            // The guide flag is cleared only when turning off; turning on leaves it as it was.
            GuideSettings.setNotificationGuide(false);
        }
    }

    public void setProtectionEnabled(boolean enabled) {
        String key = enabled ? "protection_open" : "protection_close";
        StatisticsSender.getInstance().sendSimple("setting", key, false);
        SettingsStore.setRealTimeProtectionEnabled(enabled);
        if (!enabled) {
            GuideSettings.setProtectionGuide(false);
        }
    }

    public void setUselessApkScanEnabled(boolean enabled) {
        String key = enabled ? "scan_useless_apk_open" : "scan_useless_apk_close";
        StatisticsSender.getInstance().sendSimple("setting", key, false);
        // The only setter here that has no guide flag to clear.
        SettingsStore.setScanUselessApk(enabled);
    }

    public void setSmartChargingEnabled(boolean enabled) {
        String key = enabled ? "smart_charging_open" : "smart_charging_close";
        StatisticsSender.getInstance().sendSimple("setting", key, false);
        // Smart charging is stored in ChargingPrefs, not SettingsStore, and this class has no
        // getter for it.
        ChargingPrefs.setChargingUserEnabled(enabled);
        if (!enabled) {
            GuideSettings.setSmartChargingGuide(false);
        }
    }
}
