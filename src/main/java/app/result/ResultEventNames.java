/*
 * Holds four static tables from integer keys to analytics event name strings, filled once when the
 * class loads. The two legacy tables use keys 1 to 14, and the other two use keys 1001 to 1016.
 * Each show table has the same keys as its click table, so one key looks up both names.
 */
package app.result;

import android.util.SparseArray;

public class ResultEventNames {
    /**
     * SparseArray maps int keys without boxing; get(key) returns null for a key that was never
     * added.
     */
    public static final SparseArray<String> legacyShowEvents = new SparseArray<>();
    public static final SparseArray<String> showEvents = new SparseArray<>();
    public static final SparseArray<String> legacyClickEvents = new SparseArray<>();
    public static final SparseArray<String> clickEvents = new SparseArray<>();

    static {

        // Keys are not added in ascending order; SparseArray.append falls back to a sorted insert
        // when a key is smaller than the last one, so lookups still work.
        legacyShowEvents.append(1, "clean_result_junk_clean_show");
        legacyShowEvents.append(2, "clean_result_boost_show");
        legacyShowEvents.append(3, "clean_result_virus_scan_show");
        legacyShowEvents.append(4, "clean_result_wifi_show");
        legacyShowEvents.append(6, "clean_result_file_virus_show");
        legacyShowEvents.append(5, "clean_result_notification_manager_show");
        legacyShowEvents.append(8, "clean_result_cooling_show");
        legacyShowEvents.append(7, "clean_professional_result_show");
        legacyShowEvents.append(10, "clean_big_file_result_show");
        legacyShowEvents.append(11, "clean_video_result_show");
        legacyShowEvents.append(9, "clean_result_power_save_show");
        legacyShowEvents.append(14, "clean_result_photo_compression_show");
        legacyShowEvents.append(12, "clean_result_game_boost_show");
        legacyShowEvents.append(13, "clean_result_ad_recommend_show");

        legacyClickEvents.append(1, "clean_result_junk_clean_click");
        legacyClickEvents.append(2, "clean_result_boost_click");
        legacyClickEvents.append(3, "clean_result_virus_scan_click");
        legacyClickEvents.append(4, "clean_result_wifi_click");
        legacyClickEvents.append(6, "clean_result_file_virus_click");
        legacyClickEvents.append(5, "clean_result_notification_manager_click");
        legacyClickEvents.append(8, "clean_result_dup_file_click");
        legacyClickEvents.append(7, "clean_result_professional_click");
        legacyClickEvents.append(10, "clean_result_big_file_click");
        legacyClickEvents.append(11, "clean_result_video_click");
        legacyClickEvents.append(9, "clean_result_photo_compression_click");
        legacyClickEvents.append(14, "clean_result_photo_compression_click");
        legacyClickEvents.append(12, "clean_result_game_boost_click");
        legacyClickEvents.append(13, "clean_result_ad_recommend_click");


        // Keys 1001 to 1016 cover the same numeric range as the model type codes that
        // ResultItemFactory switches on.
        showEvents.append(1002, "junk_clean_show");
        showEvents.append(1003, "phone_boost_show");
        showEvents.append(1001, "virus_scan_show");
        showEvents.append(1004, "wifi_show");
        showEvents.append(1005, "file_virus_show");
        showEvents.append(1006, "notification_manager_show");
        showEvents.append(1008, "ad_show");
        showEvents.append(1007, "app_lock_show");
        showEvents.append(1009, "cooling_show");
        showEvents.append(1010, "professional_show");
        showEvents.append(1012, "big_file_clean_show");
        showEvents.append(1013, "video_clean_show");
        showEvents.append(1011, "battery_saver_show");
        showEvents.append(1016, "photo_compression_show");
        showEvents.append(1014, "game_boost_show");
        showEvents.append(1015, "ad_recommend_show");

        // Same 16 keys as showEvents, so each key has both a show name and a click name.
        clickEvents.append(1002, "junk_clean_click");
        clickEvents.append(1003, "phone_boost_click");
        clickEvents.append(1001, "phone_virus_scan_click");
        clickEvents.append(1004, "wifi_click");
        clickEvents.append(1005, "file_virus_click");
        clickEvents.append(1006, "notification_manager_click");
        clickEvents.append(1008, "ad_click");
        clickEvents.append(1007, "app_lock_click");
        clickEvents.append(1009, "cooling_click");
        clickEvents.append(1010, "professional_click");
        clickEvents.append(1012, "big_file_click");
        clickEvents.append(1013, "video_clean_click");
        clickEvents.append(1011, "battery_saver_click");
        clickEvents.append(1016, "photo_compression_click");
        clickEvents.append(1014, "game_boost_click");
        clickEvents.append(1015, "ad_recommend_click");
    }
}
