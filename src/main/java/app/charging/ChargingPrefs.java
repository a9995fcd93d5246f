/*
 * Static accessors for two boolean charging flags kept in ServicePrefs, one for the service side
 * and one for the user's choice. Both read as false until something is stored.
 */
package app.charging;

import app.prefs.ServicePrefs;

public class ChargingPrefs {

    private static final String KEY_SERVICE_CHARGING_ENABLE = "KEY_SERVICE_CHARGING_ENABLE";
    /**
     * Only the user flag's key is public, so other code can refer to that stored entry directly.
     */
    public static final String KEY_CHARGING_USER_ENABLE = "KEY_CHARGING_USER_ENABLE";

    public static boolean isChargingServiceEnabled() {
        return ServicePrefs.getBoolean(KEY_SERVICE_CHARGING_ENABLE, false);
    }

    public static boolean isChargingUserEnabled() {
        return ServicePrefs.getBoolean(KEY_CHARGING_USER_ENABLE, false);
    }

    public static void setChargingServiceEnabled(boolean enabled) {
        ServicePrefs.putBoolean(KEY_SERVICE_CHARGING_ENABLE, enabled);
    }

    public static void setChargingUserEnabled(boolean enabled) {
        ServicePrefs.putBoolean(KEY_CHARGING_USER_ENABLE, enabled);
    }

}
