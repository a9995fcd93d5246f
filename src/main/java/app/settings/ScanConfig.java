/*
 * Keeps scan-related values in preferences through PrefHelper: three strings, the last scan count
 * and time, and count and time intervals for organic and paying users. Each method makes a single
 * read or write of one fixed key, and every call passes the same third argument,
 * "scan_local_config". Getters return a fixed default when the key has never been written.
 */
package app.settings;

import app.prefs.PrefHelper;

/**
 * All members are static and nothing is cached here, so a new key should pass "scan_local_config"
 * like the others to match how existing values are read and written.
 */
public class ScanConfig {
    // ==================================== scan本地配置 START===========================
    public static void setTrustlookKey(String key) {
        // No checking is done here; the value goes to PrefHelper exactly as passed, and the getter
        // below reads it back from the same key.
        PrefHelper.putString("trustlook_key", key, "scan_local_config");
    }

    public static String getTrustlookKey() {
        // Falls back to an empty string when the key is absent, so callers should test for
        // emptiness before using the value.
        return PrefHelper.getString("trustlook_key", "", "scan_local_config");
    }

    public static void setTrustlookSignature(String key) {
        PrefHelper.putString("trustlook_signature", key, "scan_local_config");
    }

    public static String getTrustlookSignature() {
        return PrefHelper.getString("trustlook_signature", "", "scan_local_config");
    }

    public static void setTrustlookPackageName(String key) {
        PrefHelper.putString("trustlook_package_name", key, "scan_local_config");
    }

    public static String getTrustlookPackageName() {
        return PrefHelper.getString("trustlook_package_name", "", "scan_local_config");
    }


    /**
     * Defaults to 0 before any scan has been recorded, the same value a scan with no findings
     * would store, so this value alone can't tell the two cases apart.
     */
    public static int getScanLastCount() {
        return PrefHelper.getInt("key_scan_last_count", 0, "scan_local_config");
    }

    public static void setScanLastCount(int lastCount) {
        PrefHelper.putInt("key_scan_last_count", lastCount, "scan_local_config");
    }

    public static long getScanLastTime() {
        // Returns 0 when no scan time is stored; a caller measuring the gap to the current time
        // gets a very large gap in that case.
        return PrefHelper.getLong("key_scan_last_time", 0, "scan_local_config");
    }

    public static void setScanLastTime(long lastTime) {
        PrefHelper.putLong("key_scan_last_time", lastTime, "scan_local_config");
    }

    /**
     * organic的记录条数间隔，默认为7
     */
    public static int getOrganicCountInterval() {
        return PrefHelper.getInt("scan_count_interval_organic", 7, "scan_local_config");
    }

    /**
     * 记录organic的记录条数间隔
     */
    public static void setOrganicCountInterval(int count) {
        PrefHelper.putInt("scan_count_interval_organic", count, "scan_local_config");
    }

    /**
     * organic的时间间隔，默认为168
     */
    public static int getOrganicTimeInterval() {
        return PrefHelper.getInt("scan_time_interval_organic", 168, "scan_local_config");
    }

    /**
     * 记录organic的时间间隔
     */
    public static void setOrganicTimeInterval(int time) {
        PrefHelper.putInt("scan_time_interval_organic", time, "scan_local_config");
    }

    /**
     * 付费用户的记录条数间隔
     */
    public static void setPayCountInterval(int count) {
        // Stored under its own key, so the paying and organic count intervals never overwrite each
        // other.
        PrefHelper.putInt("scan_count_interval_pay", count, "scan_local_config");
    }

    /**
     * 付费用户的时间间隔
     */
    public static void setPayTimeInterval(int time) {
        PrefHelper.putInt("scan_time_interval_pay", time, "scan_local_config");
    }
    // ==================================== scan本地配置 END===========================
}
