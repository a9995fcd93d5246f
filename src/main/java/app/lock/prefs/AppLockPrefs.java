/*
 * Static getters and setters for app lock settings, each mapping one method to one PrefHelper key,
 * plus one flag held only in memory. Reads fall back to false, 0, an empty string or a
 * caller-given default when nothing is stored. The two app maps are read and written as whole maps
 * under a single key each. The three init flags are independent booleans with no order enforced
 * between them.
 */
package app.lock.prefs;

import app.prefs.PrefHelper;

import java.util.HashMap;

public class AppLockPrefs {

    /**
     * Not backed by PrefHelper: it starts false in each new process and changes only through
     * setEnabled.
     */
    private static boolean enabled = false;

    private static final String KEY_LOCAL_LOCKED_APPS = "key_local_locked_apps";
    private static final String KEY_LOCAL_DEL_RECOMMEND_APPS = "key_local_del_recommend_apps";
    private static final String KEY_LAST_SCREEN_OFF_TIME = "key_last_screen_off_time";
    private static final String KEY_LOCK_TIME_TYPE = "key_lock_time_type";
    public static final String KEY_INIT_APP_ENTER = "key_init_app_enter";
    public static final String KEY_INIT_APP_FINISH = "key_init_app_finish";
    public static final String KEY_INIT_PWD_FINISH = "key_init_pwd_finish";
    public static final String KEY_INTRUDER_SELFIE_SWITCH = "key_intruder_selfie_switch";
    public static final String KEY_SELFIE_SAVE_DATA = "key_selfie_save_data";
    public static final String KEY_SHOW_SELFIE_TIPS_DIALOG = "key_show_selfie_tips_dialog";
    public static final String KEY_LAST_HTTP_REQ_TIME = "key_last_http_req_time";
    public static final String KEY_RETRIEVE_EMAIL = "key_retrieve_email";
    public static final String KEY_RETRIEVE_EMAIL_CODE = "key_retrieve_email_code";

    /**
     * Returns whatever map PrefHelper.getAll builds for this key; this class has no setter for it.
     */
    public static HashMap<String, String> getLocalRecommendApps() {
        return PrefHelper.getAll(KEY_LOCAL_DEL_RECOMMEND_APPS);
    }

    public static long getLastScreenOffTime() {
        // 0L means no screen-off time has been stored yet.
        return PrefHelper.getLong(KEY_LAST_SCREEN_OFF_TIME, 0L);
    }

    public static HashMap<String, String> getLocalLockedApps() {
        return PrefHelper.getAll(KEY_LOCAL_LOCKED_APPS);
    }

    /**
     * The stored int wins over defaultValue; the default applies only when the key is absent.
     */
    public static int getLockTimeType(int defaultValue) {
        return PrefHelper.getInt(KEY_LOCK_TIME_TYPE, defaultValue);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isInitAppEnter() {
        return PrefHelper.getBoolean(KEY_INIT_APP_ENTER, false);
    }

    public static boolean isInitAppFinish() {
        return PrefHelper.getBoolean(KEY_INIT_APP_FINISH, false);
    }

    public static boolean isInitPwdFinish() {
        return PrefHelper.getBoolean(KEY_INIT_PWD_FINISH, false);
    }

    public static boolean isIntruderSelfieSwitch() {
        return PrefHelper.getBoolean(KEY_INTRUDER_SELFIE_SWITCH, false);
    }

    public static String getSelfieSaveData() {
        // Holds the string last passed to setSelfieSaveData, or an empty string if none was
        // stored.
        return PrefHelper.getString(KEY_SELFIE_SAVE_DATA, "");
    }

    public static boolean isShowSelfieTipsDialog() {
        return PrefHelper.getBoolean(KEY_SHOW_SELFIE_TIPS_DIALOG, false);
    }

    public static String getRetrieveEmail() {
        // Both retrieve values default to an empty string, so callers cannot tell an unset value
        // from one stored as empty.
        return PrefHelper.getString(KEY_RETRIEVE_EMAIL, "");
    }

    public static String getRetrieveEmailCode() {
        return PrefHelper.getString(KEY_RETRIEVE_EMAIL_CODE, "");
    }

    /**
     * Assigns the static field directly; nothing is written to storage, so the value is lost when
     * the process ends.
     */
    public static void setEnabled(boolean enabled) {
        AppLockPrefs.enabled = enabled;
    }

    public static void setInitAppEnter(boolean entered) {
        PrefHelper.putBoolean(KEY_INIT_APP_ENTER, entered);
    }

    public static void setInitPwdFinish(boolean finished) {
        PrefHelper.putBoolean(KEY_INIT_PWD_FINISH, finished);
    }

    public static void setInitAppFinish(boolean finished) {
        PrefHelper.putBoolean(KEY_INIT_APP_FINISH, finished);
    }

    public static void setIntruderSelfieSwitch(boolean on) {
        PrefHelper.putBoolean(KEY_INTRUDER_SELFIE_SWITCH, on);
    }

    public static void setLastScreenOffTime(long time) {
        PrefHelper.putLong(KEY_LAST_SCREEN_OFF_TIME, time);
    }

    public static void setLocalLockedApps(HashMap<String, String> apps) {
        // Uses replaceAll rather than a single put, handing PrefHelper the whole map to store
        // under this key.
        PrefHelper.replaceAll(KEY_LOCAL_LOCKED_APPS, apps);
    }

    public static void setSelfieSaveData(String json) {
        PrefHelper.putString(KEY_SELFIE_SAVE_DATA, json);
    }

    public static void setShowSelfieTipsDialog(boolean show) {
        PrefHelper.putBoolean(KEY_SHOW_SELFIE_TIPS_DIALOG, show);
    }

    public static final void setLastHttpReqTime(long v) {
        PrefHelper.putLong(KEY_LAST_HTTP_REQ_TIME, v);
    }

    public static void setLockTimeType(int value) {
        // Read back by getLockTimeType, which takes its fallback value from the caller.
        PrefHelper.putInt(KEY_LOCK_TIME_TYPE, value);
    }

    public static void setRetrieveEmail(String email) {
        PrefHelper.putString(KEY_RETRIEVE_EMAIL, email);
    }

    public static void setRetrieveEmailCode(String code) {
        PrefHelper.putString(KEY_RETRIEVE_EMAIL_CODE, code);
    }

}
