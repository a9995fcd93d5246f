/*
 * Reads and writes app-wide flags, intervals, counters, timestamps and short texts as separate
 * preference entries, mostly through PrefHelper and, for two flags, through ServicePrefs. Most
 * methods get or set one fixed key and apply a default on read. A few build the key from a
 * caller's string, map a result-page name to one of a fixed set of keys, or parse a stored JSON
 * array into a list. Apart from the public widgetShowKeys list, the class keeps no state of its
 * own, so values persist only through the preference helpers.
 */
package app.settings;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.prefs.PrefHelper;
import app.prefs.ServicePrefs;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every method is static and nothing is cached, so each getter goes to the preference helper on
 * every call and sees whatever was last written there.
 */
public class SettingsStore {

    public static boolean isRealTimeProtectionEnabled() {
        // Off until something writes true; the server-side flag further down uses a separate key,
        // so the two values can differ.
        return PrefHelper.getBoolean("KEY_REAL_TIME_PROTECTION_ENABLE", false);
    }

    public static void setRealTimeProtectionEnabled(boolean enabled) {
        PrefHelper.putBoolean("KEY_REAL_TIME_PROTECTION_ENABLE", enabled);
    }

    public static void setLastHandleClipboardRiskTime(long current) {
        // Stores whatever timestamp the caller passes; the getter returns 0 when none has been
        // recorded.
        PrefHelper.putLong("KEY_LAST_HANDLE_CLIPBOARD_RISK_TIME", current);
    }

    public static long getLastHandleClipboardRiskTime() {
        return PrefHelper.getLong("KEY_LAST_HANDLE_CLIPBOARD_RISK_TIME", 0);
    }

    public static void setLastIgnoreUsbRiskTime(long currentTimeMillis) {
        PrefHelper.putLong("KEY_LAST_IGNORE_USB_RISK_TIME", currentTimeMillis);
    }

    public static long getLastIgnoreUsbRiskTime() {
        return PrefHelper.getLong("KEY_LAST_IGNORE_USB_RISK_TIME", 0);
    }

    public static boolean isScanUselessApk() {
        // Defaults to true, unlike most flags in this class, so it reads as enabled until false is
        // written.
        return PrefHelper.getBoolean("KEY_SCAN_USELESS_APK", true);
    }

    public static void setScanUselessApk(boolean enabled) {
        PrefHelper.putBoolean("KEY_SCAN_USELESS_APK", enabled);
    }

    public static boolean isServerConfigRealProtection() {
        // Kept apart from the user's real-time protection flag above; both default to false.
        return PrefHelper.getBoolean("KEY_SERVER_CONFIG_IS_REAL_PROTECTION", false);
    }

    public static void setServerConfigRealProtection(boolean enabled) {
        PrefHelper.putBoolean("KEY_SERVER_CONFIG_IS_REAL_PROTECTION", enabled);
    }

    public static void setToolbarNotificationEnabled(boolean enable) {
        // Written through ServicePrefs, not PrefHelper, so the matching getter uses ServicePrefs
        // too; reading this key through the other helper would not see the same value.
        ServicePrefs.putBoolean("KEY_TOOLBAR_NOTIFICATION_ENABLE", enable);
    }

    public static boolean isToolbarNotificationEnabled() {
        // Defaults to true, so the toolbar notification reads as enabled until false is stored.
        return ServicePrefs.getBoolean("KEY_TOOLBAR_NOTIFICATION_ENABLE", true);
    }

    public static boolean isUseVirusEngine() {
        return PrefHelper.getBoolean("KEY_IS_USE_VIRUS_ENGINE", true);
    }

    public static boolean isGameNoDisturbEnabled() {
        // Read through ServicePrefs like the toolbar flag, and false when unset.
        return ServicePrefs.getBoolean("KEY_GAME_NO_DISTURB_ENABLE", false);
    }

    public static void setUseVirusEngine(boolean enable) {
        PrefHelper.putBoolean("KEY_IS_USE_VIRUS_ENGINE", enable);
    }

    public static String getMainFloatText() {
        return PrefHelper.getString("key_main_float_text", "");
    }

    public static int getNotiAccessPermissionEnable() {
        // Stored as an int rather than a boolean; 0 when unset. What other values mean is left to
        // callers.
        return PrefHelper.getInt("noti_access_permission_enable", 0);
    }

    public static void setNotiAccessPermissionEnable(int enable) {
        PrefHelper.putInt("noti_access_permission_enable", enable);
    }

    public static void setNotificationPostEnabled(boolean enable) {
        PrefHelper.putBoolean("KEY_NOTIFICATION_POST_ENABLE", enable);
    }

    public static int getBatterySavePermissionEnable() {
        // Defaults to 2, unlike the notification-access value above, whose default is 0.
        return PrefHelper.getInt("battery_save_permission_enable", 2);
    }

    public static void setBatterySavePermissionEnable(int enable) {
        PrefHelper.putInt("battery_save_permission_enable", enable);
    }

    public static int getSamePermissionPopInterval() {
        // Defaults to 60; no unit is applied here, so callers decide how to read it.
        return PrefHelper.getInt("same_permission_pop_interval", 60);
    }

    public static void setSamePermissionPopInterval(int samePermissionPopInterval) {
        PrefHelper.putInt("same_permission_pop_interval", samePermissionPopInterval);
    }

    public static int getHomePermissionDlgInterval() {
        // The home and result dialog values each come as a regular and a new-user pair with
        // separate defaults: 12 and 10 for home, 180 and 60 for result.
        return PrefHelper.getInt("home_permission_dlg_interval", 12);
    }

    public static void setHomePermissionDlgInterval(int value) {
        PrefHelper.putInt("home_permission_dlg_interval", value);
    }

    public static int getHomePermissionDlgNewUser() {
        return PrefHelper.getInt("home_permission_dlg_new_user", 10);
    }

    public static void setHomePermissionDlgNewUser(int value) {
        PrefHelper.putInt("home_permission_dlg_new_user", value);
    }

    public static int getResultPermissionDlgInterval() {
        return PrefHelper.getInt("result_permission_dlg_interval", 180);
    }

    public static void setResultPermissionDlgInterval(int value) {
        PrefHelper.putInt("result_permission_dlg_interval", value);
    }

    public static int getResultPermissionDlgNewUser() {
        // This key spells newuser without an underscore, unlike the home variant; renaming it to
        // match would stop existing stored values from being found.
        return PrefHelper.getInt("result_permission_dlg_newuser", 60);
    }

    public static void setResultPermissionDlgNewUser(int value) {
        PrefHelper.putInt("result_permission_dlg_newuser", value);
    }

    public static int getTrashCleanIntervalMinutes() {
        // Defaults to 5 when unset.
        return PrefHelper.getInt("key_trash_clean_interval_minutes", 5);
    }

    public static void setTrashCleanIntervalMinutes(int value) {
        PrefHelper.putInt("key_trash_clean_interval_minutes", value);
    }

    public static int getHttpRequestCacheTime() {
        // Defaults to 60 when unset.
        return PrefHelper.getInt("key_http_req_cache_time", 60);
    }

    public static void setHttpRequestCacheTime(int value) {
        PrefHelper.putInt("key_http_req_cache_time", value);
    }

    public static void setBoostIntervalMinutes(int value) {
        // Writes under key_boost_interval_minutes; any reader must use that exact key to get the
        // value back.
        PrefHelper.putInt("key_boost_interval_minutes", value);
    }

    public static boolean isKeyAdded(String key) {
        // Appends "_added" to the caller's key. For key "foo" this flag lives at "foo_added" while
        // isKeyEnabled uses "foo" itself, so the two flags for one key never overwrite each other.
        return PrefHelper.getBoolean(key + "_added", false);
    }

    public static void setKeyAdded(String key, boolean enable) {
        PrefHelper.putBoolean(key + "_added", enable);
    }

    public static boolean isKeyEnabled(String key) {
        // Uses the caller's key unchanged with default true, so any key that has never been
        // written reads as enabled.
        return PrefHelper.getBoolean(key, true);
    }

    public static void setKeyEnabled(String key, boolean enable) {
        PrefHelper.putBoolean(key, enable);
    }

    public static long getFunctionTime(String key) {
        // Prefixes the caller's key with "key_function_"; for example "junk_clean" becomes
        // "key_function_junk_clean", which getJunkCleanFunctionTime reads. Returns 0 when unset.
        return PrefHelper.getLong("key_function_" + key, 0);
    }

    public static void setFunctionTime(String key, long time) {
        PrefHelper.putLong("key_function_" + key, time);
    }

    public static long getJunkCleanFunctionTime() {
        return getFunctionTime("junk_clean");
    }

    public static void setLastCleanVirusTime(long time) {
        PrefHelper.putLong("LAST_CLEAN_VIRUS_TIME", time);
    }

    public static long getLastCleanVirusTime() {
        return PrefHelper.getLong("LAST_CLEAN_VIRUS_TIME", 0);
    }

    public static void setLastScanVirusCount(int count) {
        // App-scan and file-scan results keep separate count and time keys, so recording one
        // leaves the other's values untouched; all four read 0 when unset.
        PrefHelper.putInt("LAST_SCAN_VIRUS_COUNT", count);
    }

    public static int getLastScanVirusCount() {
        return PrefHelper.getInt("LAST_SCAN_VIRUS_COUNT", 0);
    }

    public static void setLastScanFileVirusCount(int count) {
        PrefHelper.putInt("LAST_SCAN_FILE_VIRUS_COUNT", count);
    }

    public static int getLastScanFileVirusCount() {
        return PrefHelper.getInt("LAST_SCAN_FILE_VIRUS_COUNT", 0);
    }

    public static void setLastScanVirusTime(long time) {
        PrefHelper.putLong("LAST_SCAN_VIRUS_TIME", time);
    }

    public static long getLastScanVirusTime() {
        return PrefHelper.getLong("LAST_SCAN_VIRUS_TIME", 0);
    }

    public static void setLastScanFileVirusTime(long time) {
        PrefHelper.putLong("LAST_SCAN_FILE_VIRUS_TIME", time);
    }

    public static long getLastScanFileVirusTime() {
        return PrefHelper.getLong("LAST_SCAN_FILE_VIRUS_TIME", 0);
    }

    public static String getAppUsageLogTime() {
        // Stored and returned as ready-made display text; "0h 0M" comes back before anything is
        // written.
        return PrefHelper.getString("key_app_usage_log_time", "0h 0M");
    }

    public static void setAppUsageLogTime(String appUsageLogText) {
        PrefHelper.putString("key_app_usage_log_time", appUsageLogText);
    }

    public static void setInstallAppSizeCache(String appSize) {
        PrefHelper.putString("key_install_app_size_cache", appSize);
    }

    public static String getInstallAppSizeCache() {
        // Returns the text "0.0GB" when nothing is cached; the value is a string, not a number.
        return PrefHelper.getString("key_install_app_size_cache", "0.0GB");
    }

    public static boolean isWebShareEnabled() {
        return PrefHelper.getBoolean("key_web_share_enable", false);
    }

    public static String getWebShareContent() {
        // The web share content and icon URL both default to an empty string; the enabled flag
        // defaults to false.
        return PrefHelper.getString("key_web_share_content", "");
    }

    public static String getWebShareIconUrl() {
        return PrefHelper.getString("key_web_share_icon_url", "");
    }

    public static boolean hasShowShortcut() {
        return PrefHelper.getBoolean("key_has_show_shortcut", false);
    }

    public static void setHasShowShortcut(boolean showShortcut) {
        PrefHelper.putBoolean("key_has_show_shortcut", showShortcut);
    }

    public static void setBackCrShortcutClicked(Boolean clicked) {
        // Takes a boxed Boolean, which is unboxed when passed to putBoolean.
        PrefHelper.putBoolean("key_back_cr_shortcut_clicked", clicked);
    }

    public static boolean isBackCrShortcutClicked() {
        return PrefHelper.getBoolean("key_back_cr_shortcut_clicked", false);
    }

    public static boolean isBackCrShortcutEnabled() {
        // False unless this key has been written.
        return PrefHelper.getBoolean("key_back_cr_shortcut_enable", false);
    }

    public static void setNewInstallAppLockEnabled(boolean enable) {
        PrefHelper.putBoolean("key_new_install_app_lock_enable", enable);
    }

    public static boolean isNewInstallAppLockEnabled() {
        // Defaults to true, so the new-install lock reads as enabled until false is stored.
        return PrefHelper.getBoolean("key_new_install_app_lock_enable", true);
    }

    public static void setLastAllSelectedCleanTrashTime(long currentTimeMillis) {
        PrefHelper.putLong("LAST_ALL_SELECTED_CLEAN_TRASH_TIME", currentTimeMillis);
    }

    public static long getLastAllSelectedCleanTrashTime() {
        return PrefHelper.getLong("LAST_ALL_SELECTED_CLEAN_TRASH_TIME", 0);
    }

    public static void setProfessionGuideTag(boolean isFirstTime) {
        // Stores the argument as is; the getter returns false until the first write.
        PrefHelper.putBoolean("key_profession_guide_tag", isFirstTime);
    }

    public static boolean isProfessionGuideTag() {
        return PrefHelper.getBoolean("key_profession_guide_tag", false);
    }

    public static long getLastFileVirusScanTime() {
        // A separate key from LAST_SCAN_FILE_VIRUS_TIME above, so these two file-scan timestamps
        // are tracked independently.
        return PrefHelper.getLong("LAST_FILE_VIRUS_SCAN_TIME", 0);
    }

    public static void setLastFileVirusScanTime(long currentTimeMillis) {
        PrefHelper.putLong("LAST_FILE_VIRUS_SCAN_TIME", currentTimeMillis);
    }

    public static void setVirusScanWhitelist(String whitelist) {
        // Expects the JSON array text that getVirusScanWhitelist parses, such as ["a","b"]; text
        // that isn't a JSON array is still stored but reads back as an empty list.
        PrefHelper.putString("KEY_VIRUS_SCAN_WHITELIST", whitelist);
    }

    public static List<String> getVirusScanWhitelist() {
        // Builds a new list on every call, so a caller can change it without touching the stored
        // text.
        final List<String> list = new ArrayList<>();
        // The default is an empty string, not "[]" as in getIgnoredPaths, so an unset value
        // reaches the catch block below and yields an empty list.
        String wl = PrefHelper.getString("KEY_VIRUS_SCAN_WHITELIST", "");
        try {
            // Throws JSONException when the text is not a JSON array, skipping the loop entirely.
            JSONArray jsonArray = new JSONArray(wl);
            for (int i = 0; i < jsonArray.length(); i++) {
                // If getString throws partway through, the entries already added stay in the
                // returned list.
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException ignored) {
        }
        // Returns the list however parsing ended, so the result is never null.
        return list;
    }

    public static void setBatteryGuideFirstLock(boolean enabled) {
        PrefHelper.putBoolean("battery_guide_first_lock", enabled);
    }

    public static boolean isBatteryGuideFirstLock() {
        // Both battery-guide flags default to true, so each reads as set until false is written.
        return PrefHelper.getBoolean("battery_guide_first_lock", true);
    }

    public static void setBatteryGuideFirstNotifi(boolean enabled) {
        PrefHelper.putBoolean("battery_guide_first_notifi", enabled);
    }

    public static boolean isBatteryGuideFirstNotifi() {
        return PrefHelper.getBoolean("battery_guide_first_notifi", true);
    }

    public static void setLastShowBigFileTime(long currentTimeMillis) {
        PrefHelper.putLong("key_last_show_big_file_time", currentTimeMillis);
    }

    public static long getLastShowBigFileTime() {
        // Returns 0 when no time has been recorded, like the other last-shown timestamps in this
        // class.
        return PrefHelper.getLong("key_last_show_big_file_time", 0);
    }

    public static void setLastShowVideoCleanTime(long currentTimeMillis) {
        PrefHelper.putLong("key_last_show_video_clean_time", currentTimeMillis);
    }

    public static long getLastShowVideoCleanTime() {
        return PrefHelper.getLong("key_last_show_video_clean_time", 0);
    }

    /**
     * Holds six key names in a fixed order, added by an instance-initializer block of an anonymous
     * ArrayList subclass when the class is loaded. The field is public, static and not final.
     */
    public static List<String> widgetShowKeys = new ArrayList<String>() {{
        add("rcmd_clean_widget_show");
        add("rcmd_antivirus_widget_show");
        add("rcmd_appusage_widget_show");
        add("rcmd_appmanager_widget_show");
        add("rcmd_battery_widget_show");
        add("rcmd_network_widget_show");
    }};

    public static boolean isBackInsertShown() {
        // The back insert, scan-result insert and type-recommend flags all default to true, so
        // each reads as shown until false is stored.
        return PrefHelper.getBoolean("key_back_insert_show", true);
    }

    public static void setBackInsertShown(boolean backInsertShown) {
        PrefHelper.putBoolean("key_back_insert_show", backInsertShown);
    }

    public static boolean isScanResultInsertShown() {
        return PrefHelper.getBoolean("key_scan_result_insert_show", true);
    }

    public static void setScanResultInsertShow(boolean scanResultInsertShow) {
        PrefHelper.putBoolean("key_scan_result_insert_show", scanResultInsertShow);
    }

    public static boolean isTypeRecommendShown() {
        return PrefHelper.getBoolean("type_recommend_is_show", true);
    }

    public static void setTypeRecommendShown(boolean typeRecommendShown) {
        PrefHelper.putBoolean("type_recommend_is_show", typeRecommendShown);
    }

    public static void setLastWifiScanFinishTime(long lastTime) {
        PrefHelper.putLong("LAST_WIFI_SCAN_FINISH_TIME", lastTime);
    }

    public static long getLastWifiScanFinishTime() {
        // Returns 0 when no Wi-Fi scan finish time is stored.
        return PrefHelper.getLong("LAST_WIFI_SCAN_FINISH_TIME", 0);
    }

    public static void setProfessionalPrefixTime(String prefixTimeUni, long currentTimeMillis) {
        // The key is "key_professional_prefix_" plus the caller's string, so each suffix keeps its
        // own timestamp; "a1" is stored at key_professional_prefix_a1.
        PrefHelper.putLong("key_professional_prefix_" + prefixTimeUni, currentTimeMillis);
    }

    public static long getProfessionalPrefixTime(String prefixTimeUni) {
        return PrefHelper.getLong("key_professional_prefix_" + prefixTimeUni, 0);
    }

    public static void setLastShowNotificationCleanTime(long currentTimeMillis) {
        PrefHelper.putLong("key_last_show_notification_clean_time", currentTimeMillis);
    }

    public static long getLastShowNotificationCleanTime(String key) {
        return PrefHelper.getLong("key_last_show_notification_clean_time", 0);
    }

    public static void setVirusUpdateShown(boolean b) {
        PrefHelper.putBoolean("key_show_virusupdate", b);
    }

    public static void setAdRecommendConfig(final String key, final String value) {
        // Each config name gets its own entry: "home" maps to key_ad_recommend_config_suffix_home.
        // The getter returns an empty string for names never set.
        PrefHelper.putString("key_ad_recommend_config_suffix_" + key, value);
    }

    public static String getAdRecommendConfig(final String key) {
        return PrefHelper.getString("key_ad_recommend_config_suffix_" + key, "");
    }

    /**
     * 根据页面名获取对应页面显示时间
     */
    public static long getApplockTimeByPage(final String pageName) {
        // Starts at 0, which is returned for any page name not listed below, because the switch
        // has no default branch.
        long time = 0;
        // pageName must be non-null, since a switch on a null String throws NullPointerException.
        // It matches exact strings only, so any difference in case or spacing falls through to 0.
        switch (pageName) {
            case "virus_scan_result_page_data":
                // Each case reads a key with a short suffix for that page;
                // virus_scan_result_page_data, for example, reads
                // key_last_show_applock_time_virus.
                time = PrefHelper.getLong("key_last_show_applock_time_virus", 0);
                break;
            case "big_file_result_page_data":
                time = PrefHelper.getLong("key_last_show_applock_time_big_file", 0);
                break;
            case "trash_clean_result_page_data":
                time = PrefHelper.getLong("key_last_show_applock_time_junk", 0);
                break;
            case "wifi_safe_result_page_data":
                time = PrefHelper.getLong("key_last_show_applock_time_wifi", 0);
                break;
            case "photo_compression_result_page_data":
                time = PrefHelper.getLong("key_last_show_applock_time_power_save", 0);
                break;
            case "process_clean_result_page_data":
                time = PrefHelper.getLong("key_last_show_applock_time_boost", 0);
                break;
            case "power_save_result_page_data":
                time = PrefHelper.getLong("key_last_show_applock_time_power_save", 0);
                break;
            case "video_clean_result_page_data":
                time = PrefHelper.getLong("key_last_show_applock_time_video_clean", 0);
                break;
            case "notification_result_page_data":
                time = PrefHelper.getLong("key_last_show_applock_time_noti", 0);
                break;
            case "dup_file_result_page_data":
                time = PrefHelper.getLong("key_last_show_applock_time_dup_file", 0);
                break;
            case "professional_clean_result_page_data":
                time = PrefHelper.getLong("key_last_show_applock_time_professional", 0);
                break;
            case "file_virus_scan_result_page_data":
                time = PrefHelper.getLong("key_last_show_applock_time_file_virus", 0);
                break;
        }
        return time;
    }

    /**
     * 根据页面名记录页面显示时间
     */
    public static void setApplockTimeByPage(final String pageName, final long currentTimeMillis) {
        // Returns early on null or empty names, so the switch below never sees null.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        // Unknown page names match no case and write nothing.
        switch (pageName) {
            case "virus_scan_result_page_data":
                // These keys must stay identical to the ones in getApplockTimeByPage, or a stored
                // time will never be read back.
                PrefHelper.putLong("key_last_show_applock_time_virus", currentTimeMillis);
                break;
            case "big_file_result_page_data":
                PrefHelper.putLong("key_last_show_applock_time_big_file", currentTimeMillis);
                break;
            case "trash_clean_result_page_data":
                PrefHelper.putLong("key_last_show_applock_time_junk", currentTimeMillis);
                break;
            case "wifi_safe_result_page_data":
                PrefHelper.putLong("key_last_show_applock_time_wifi", currentTimeMillis);
                break;
            case "photo_compression_result_page_data":
                PrefHelper.putLong("key_last_show_applock_time_power_save", currentTimeMillis);
                break;
            case "process_clean_result_page_data":
                PrefHelper.putLong("key_last_show_applock_time_boost", currentTimeMillis);
                break;
            case "power_save_result_page_data":
                PrefHelper.putLong("key_last_show_applock_time_power_save", currentTimeMillis);
                break;
            case "video_clean_result_page_data":
                PrefHelper.putLong("key_last_show_applock_time_video_clean", currentTimeMillis);
                break;
            case "notification_result_page_data":
                PrefHelper.putLong("key_last_show_applock_time_noti", currentTimeMillis);
                break;
            case "dup_file_result_page_data":
                PrefHelper.putLong("key_last_show_applock_time_dup_file", currentTimeMillis);
                break;
            case "professional_clean_result_page_data":
                PrefHelper.putLong("key_last_show_applock_time_professional", currentTimeMillis);
                break;
            case "file_virus_scan_result_page_data":
                PrefHelper.putLong("key_last_show_applock_time_file_virus", currentTimeMillis);
                break;
        }
    }

    /**
     * 根据页面名获取对应页面推荐时间
     */
    public static long getRecommendAppTimeByPage(final String pageName) {
        // Returns 0 for unlisted page names, because the switch has no default branch.
        long time = 0;
        // Same page names as getApplockTimeByPage but with key_last_show_recommend_app_ keys;
        // pageName must be non-null for the switch.
        switch (pageName) {
            case "virus_scan_result_page_data":
                time = PrefHelper.getLong("key_last_show_recommend_app_virus", 0);
                break;
            case "big_file_result_page_data":
                time = PrefHelper.getLong("key_last_show_recommend_app_big_file", 0);
                break;
            case "trash_clean_result_page_data":
                time = PrefHelper.getLong("key_last_show_recommend_app_junk", 0);
                break;
            case "wifi_safe_result_page_data":
                time = PrefHelper.getLong("key_last_show_recommend_app_wifi", 0);
                break;
            case "photo_compression_result_page_data":
                time = PrefHelper.getLong("key_last_show_recommend_app_power_save", 0);
                break;
            case "process_clean_result_page_data":
                time = PrefHelper.getLong("key_last_show_recommend_app_boost", 0);
                break;
            case "power_save_result_page_data":
                time = PrefHelper.getLong("key_last_show_recommend_app_power_save", 0);
                break;
            case "video_clean_result_page_data":
                time = PrefHelper.getLong("key_last_show_recommend_app_video_clean", 0);
                break;
            case "notification_result_page_data":
                time = PrefHelper.getLong("key_last_show_recommend_app_noti", 0);
                break;
            case "dup_file_result_page_data":
                time = PrefHelper.getLong("key_last_show_recommend_app_dup_file", 0);
                break;
            case "professional_clean_result_page_data":
                time = PrefHelper.getLong("key_last_show_recommend_app_professional", 0);
                break;
            case "file_virus_scan_result_page_data":
                time = PrefHelper.getLong("key_last_show_recommend_app_file_virus", 0);
                break;
        }
        return time;
    }

    /**
     * 根据页面名记录页面推荐时间
     */
    public static void setRecommendAppTimeByPage(final String pageName, final long currentTimeMillis) {
        // The empty-name guard keeps null out of the switch, as in setApplockTimeByPage.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        switch (pageName) {
            case "virus_scan_result_page_data":
                // These keys must stay identical to the ones in getRecommendAppTimeByPage; an
                // unlisted page name writes nothing.
                PrefHelper.putLong("key_last_show_recommend_app_virus", currentTimeMillis);
                break;
            case "big_file_result_page_data":
                PrefHelper.putLong("key_last_show_recommend_app_big_file", currentTimeMillis);
                break;
            case "trash_clean_result_page_data":
                PrefHelper.putLong("key_last_show_recommend_app_junk", currentTimeMillis);
                break;
            case "wifi_safe_result_page_data":
                PrefHelper.putLong("key_last_show_recommend_app_wifi", currentTimeMillis);
                break;
            case "photo_compression_result_page_data":
                PrefHelper.putLong("key_last_show_recommend_app_power_save", currentTimeMillis);
                break;
            case "process_clean_result_page_data":
                PrefHelper.putLong("key_last_show_recommend_app_boost", currentTimeMillis);
                break;
            case "power_save_result_page_data":
                PrefHelper.putLong("key_last_show_recommend_app_power_save", currentTimeMillis);
                break;
            case "video_clean_result_page_data":
                PrefHelper.putLong("key_last_show_recommend_app_video_clean", currentTimeMillis);
                break;
            case "notification_result_page_data":
                PrefHelper.putLong("key_last_show_recommend_app_noti", currentTimeMillis);
                break;
            case "dup_file_result_page_data":
                PrefHelper.putLong("key_last_show_recommend_app_dup_file", currentTimeMillis);
                break;
            case "professional_clean_result_page_data":
                PrefHelper.putLong("key_last_show_recommend_app_professional", currentTimeMillis);
                break;
            case "file_virus_scan_result_page_data":
                PrefHelper.putLong("key_last_show_recommend_app_file_virus", currentTimeMillis);
                break;
        }
    }

    public static long getProfessionCleanDefaultTime() {
        // The default is the product 60 * 6 = 360; no unit is applied here.
        return PrefHelper.getLong("key_profession_clean_default_time", 60 * 6);
    }

    public static void setUmpJudgeByLocal(boolean byLocation) {
        PrefHelper.putBoolean("key_ump_judge_by_local", byLocation);
    }

    public static boolean isUmpJudgeByLocal() {
        // Defaults to true when nothing has been stored.
        return PrefHelper.getBoolean("key_ump_judge_by_local", true);
    }

    public static void setOutsideDialogEnabled(boolean enable) {
        PrefHelper.putBoolean("key_outside_dialog_enable", enable);
    }

    public static void setOutsideDialogIntervalTime(int intervalTime) {
        PrefHelper.putInt("key_outside_dialog_interval_time", intervalTime);
    }

    public static void setOutsideDialogScanInterval(int min) {
        PrefHelper.putInt("key_outside_dialog_scan_interval", min);
    }

    public static void setOutsideDialogNewUserIntervalTime(int minutes) {
        PrefHelper.putInt("key_outside_dialog_new_user_interval_time", minutes);
    }

    public static void setLastOutsideDialogShowTimeSuffix(String suffix, long currentTimeMillis) {
        // Appends the caller's suffix, so "scan" gives
        // key_last_outside_dialog_show_time_suffix_scan. Each suffix keeps its own time, separate
        // from the unsuffixed key that setLastOutsideDialogShowTime writes.
        String key = "key_last_outside_dialog_show_time_suffix_" + suffix;
        PrefHelper.putLong(key, currentTimeMillis);
    }

    public static void setLastOutsideDialogShowTime(long currentTimeMillis) {
        PrefHelper.putLong("key_last_outside_dialog_show_time", currentTimeMillis);
    }

    public static void setLastOutsideDialogScanTime(long currentTimeMillis) {
        PrefHelper.putLong("key_last_outside_dialog_scan_time", currentTimeMillis);
    }

    public static void setLastHttpRequestTime(long currentTimeMillis) {
        PrefHelper.putLong("key_last_http_req_time", currentTimeMillis);
    }

    public static long getLastHttpRequestTime() {
        // Returns 0 when no request time has been recorded.
        return PrefHelper.getLong("key_last_http_req_time", 0);
    }

    public static String getWebShortcutOpenUrl() {
        // All three web shortcut strings default to empty, so callers should check for emptiness
        // before using them.
        return PrefHelper.getString("key_web_shortcut_open_url","");
    }

    public static String getWebShortcutTitle() {
        return PrefHelper.getString("key_web_shortcut_title","");
    }

    public static String getWebShortcutUrl() {
        return PrefHelper.getString("key_web_shortcut_url","");
    }

    public static void setNotificationPermissionDenied(boolean denied) {
        // Stores the caller's flag under key_notification_permission_denied.
        PrefHelper.putBoolean("key_notification_permission_denied", denied);
    }

    /**
     * Path prefixes whose risks the file scan leaves out, stored as a JSON array of strings. Never
     * null; empty when nothing is stored or the stored text is not a JSON array.
     */
    public static List<String> getIgnoredPaths() {
        final List<String> list = new ArrayList<>();
        try {
            // Defaults to "[]", which parses to an empty array without any exception, unlike the
            // empty-string default in getVirusScanWhitelist.
            JSONArray jsonArray = new JSONArray(PrefHelper.getString("key_ignored_paths", "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                // If getString throws partway through, the paths already added are kept in the
                // returned list.
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException ignored) {
        }
        return list;
    }
}
