/*
 * Each method writes one value through PrefHelper under a fixed key and returns nothing; no method
 * here reads a value back, so any reader has to use these same key strings.
 */
package app.guide;

import android.text.TextUtils;

import app.prefs.PrefHelper;

/**
 * Switches and history of the guides and recommendation cards, kept in the app's preferences.
 */
public class GuideSettings {
    /**
     * These strings are the stored preference names, so renaming one leaves values saved under the
     * old name unreachable.
     */
    private static final String KEY_GUIDE_ENABLED = "key_guide_enabled";
    private static final String KEY_LOCK_GUIDE_ENABLED = "key_lock_guide_enabled";
    private static final String KEY_NOTIFICATION_GUIDE = "key_notification_guide";
    private static final String KEY_PROTECTION_GUIDE = "key_protection_guide";
    private static final String KEY_SMART_CHARGING_GUIDE = "key_smart_charging_guide";
    private static final String KEY_SCREEN_CARD_OPEN = "key_screen_card_open";
    private static final String KEY_POPUP_CARD_OPEN = "key_popup_card_open";
    private static final String KEY_CARD_INTERVAL_TIME = "key_card_interval_time";
    private static final String KEY_RECOMMEND_CARD_SORT = "key_recommend_card_sort";
    private static final String KEY_CARD_PINGBI_DAYS = "key_card_pingbi_days";
    /**
     * A prefix rather than a full key: recordShown appends the card id, so id 7 is stored under
     * key_recommend_shown_time_7.
     */
    private static final String KEY_RECOMMEND_SHOWN_TIME = "key_recommend_shown_time_";
    /**
     * Unlike the per-id shown times, these two keys hold only the single most recent
     * recommendation, overwritten by each saveLastRecommend call.
     */
    private static final String KEY_LAST_RECOMMEND = "key_last_recommend";
    private static final String KEY_LAST_RECOMMEND_TIME = "key_last_recommend_time";

    public static void setGuideEnabled(boolean enabled) {
        PrefHelper.putBoolean(KEY_GUIDE_ENABLED, enabled);
    }

    public static void setLockGuideEnabled(boolean enabled) {
        PrefHelper.putBoolean(KEY_LOCK_GUIDE_ENABLED, enabled);
    }

    public static void setNotificationGuide(boolean enabled) {
        PrefHelper.putBoolean(KEY_NOTIFICATION_GUIDE, enabled);
    }

    public static void setProtectionGuide(boolean enabled) {
        PrefHelper.putBoolean(KEY_PROTECTION_GUIDE, enabled);
    }

    public static void setSmartChargingGuide(boolean enabled) {
        PrefHelper.putBoolean(KEY_SMART_CHARGING_GUIDE, enabled);
    }

    public static void setScreenCardOpen(boolean open) {
        PrefHelper.putBoolean(KEY_SCREEN_CARD_OPEN, open);
    }

    public static void setPopupCardOpen(boolean open) {
        PrefHelper.putBoolean(KEY_POPUP_CARD_OPEN, open);
    }

    public static void setCardIntervalTime(int intervalTime) {
        PrefHelper.putInt(KEY_CARD_INTERVAL_TIME, intervalTime);
    }

    /**
     * Stored as one comma-separated string, in the given order.
     */
    public static void setRecommendCardSort(String[] sort) {
        // A null array is stored as an empty string; for example {"clean", "boost"} becomes
        // clean,boost.
        PrefHelper.putString(KEY_RECOMMEND_CARD_SORT, sort == null ? "" : TextUtils.join(",", sort));
    }

    public static void setCardPingbiDays(int days) {
        PrefHelper.putInt(KEY_CARD_PINGBI_DAYS, days);
    }

    /**
     * Records when the recommendation card with this id was last shown.
     */
    public static void recordShown(int recommendId) {
        // Wall-clock milliseconds since the epoch; each call overwrites the earlier time for that
        // id, so only the latest showing is kept.
        PrefHelper.putLong(KEY_RECOMMEND_SHOWN_TIME + recommendId, System.currentTimeMillis());
    }

    /**
     * Records which recommendation was shown last, and when.
     */
    public static void saveLastRecommend(int recommendId) {
        // The id and its time are two separate writes, id first; the time is read from the clock
        // at this call, as in recordShown.
        PrefHelper.putInt(KEY_LAST_RECOMMEND, recommendId);
        PrefHelper.putLong(KEY_LAST_RECOMMEND_TIME, System.currentTimeMillis());
    }
}
