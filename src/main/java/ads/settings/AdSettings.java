/*
 * Persists each remote ad setting in PrefHelper under a fixed key and returns a default when
 * nothing was stored. AdRevenueFilter reads the revenue switches, percents and discard gap;
 * AdCallbacks reads the full-screen interval.
 */
package ads.settings;

import app.prefs.PrefHelper;

/**
 * Ad settings from the remote GlobalConfig and adrevenue_percent_config parameters.
 */
public class AdSettings {

    public static void setAdRevenueEnabled(boolean enabled) {
        PrefHelper.putBoolean("key_ad_revenue_enable", enabled);
    }

    public static boolean isAdRevenueEnabled() {
        // Off by default, so scaleRevenueByPercent returns values unchanged until true is stored.
        return PrefHelper.getBoolean("key_ad_revenue_enable", false);
    }

    public static void setAdRevenuePercentFirebase(float percent) {
        PrefHelper.putFloat("key_ad_revenue_percent_firebase", percent);
    }

    public static float getAdRevenuePercentFirebase() {
        // A percent of 1.0 leaves revenue as is; 0.5 would turn a reported 0.004 into 0.002.
        return PrefHelper.getFloat("key_ad_revenue_percent_firebase", 1.0f);
    }

    public static void setAdRevenuePercentFb(float percent) {
        PrefHelper.putFloat("key_ad_revenue_percent_fb", percent);
    }

    public static float getAdRevenuePercentFb() {
        return PrefHelper.getFloat("key_ad_revenue_percent_fb", 1.0f);
    }

    public static void setAdRevenuePercentAdjust(float percent) {
        PrefHelper.putFloat("key_ad_revenue_percent_adjust", percent);
    }

    public static float getAdRevenuePercentAdjust() {
        return PrefHelper.getFloat("key_ad_revenue_percent_adjust", 1.0f);
    }

    public static void setAdRevenueDiscardEnabled(boolean enabled) {
        PrefHelper.putBoolean("key_ad_revenue_discard_enable", enabled);
    }

    public static boolean isAdRevenueDiscardEnabled() {
        return PrefHelper.getBoolean("key_ad_revenue_discard_enable", false);
    }

    public static void setAdRevenueDiscardGap(int gap) {
        PrefHelper.putInt("key_ad_revenue_discard_gap", gap);
    }

    public static int getAdRevenueDiscardGap() {
        // With the default 1000 and discarding on, 0.0005 is dropped (0.5 < 1) while 0.001 is kept
        // (1.0 is not below 1); 0 or less disables the threshold.
        return PrefHelper.getInt("key_ad_revenue_discard_gap", 1000);
    }

    /**
     * Hours after install during which no ad is shown.
     */
    public static void setNewUserAdPingbi(int hours) {
        PrefHelper.putInt("key_new_user_ad_pingbi", hours);
    }

    /**
     * Minimum minutes between two full-screen ads.
     */
    public static void setScreenAdIntervalTime(int minutes) {
        PrefHelper.putInt("key_screen_ad_interval_time", minutes);
    }

    public static int getScreenAdIntervalTime() {
        // The default 0 turns spacing off; with 3, AdCallbacks requires 180000 ms since the last
        // global show.
        return PrefHelper.getInt("key_screen_ad_interval_time", 0);
    }
}
