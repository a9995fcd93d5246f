/*
 * Holds string constants only: remote configuration keys, native layout scene names and placement
 * names. AdCallbacks pairs each placement with one interstitial key and one native key, reads the
 * JSON stored under a key through AdTimestampStore, and caches one adapter per key, so every
 * placement sharing a key shares its adapter.
 */
package adconfig;

/**
 * Ad placement names, native-layout scenes and the keys under which RemoteConfigs stores each
 * remote ad configuration. AdCallbacks maps a placement to the remote keys of its interstitial and
 * native units.
 */
public final class AdConfig {

    private AdConfig() {
    }

    // Remote ad configurations: the key each one is stored under by AdTimestampStore.
    public static final String CLEAN_YUANSHENG = "ad_cfg_clean_native";
    /**
     * Keys come in native/insert pairs per feature; a key with nothing stored falls back to the
     * default configuration of its format (ExtraAdConfigs), and has no ad only if that is empty
     * too or disabled.
     */
    public static final String CLEAN_CHAPING = "ad_cfg_clean_insert";
    public static final String BINGDU_YUANSHENG = "ad_cfg_virus_native";
    public static final String BINGDU_CHAPING = "ad_cfg_virus_insert";
    public static final String WIFI_YUANSHENG = "ad_cfg_wifi_native";
    public static final String WIFI_CHAPING = "ad_cfg_wifi_insert";
    public static final String INFORM_MANAGER_YUANSHENG = "ad_cfg_notification_native";
    public static final String INFORM_MANAGER_CHAPING = "ad_cfg_notification_insert";
    public static final String WHATSAPP_YUANSHENG = "ad_cfg_whatsapp_native";
    public static final String WHATSAPP_CHAPING = "ad_cfg_whatsapp_insert";
    public static final String LARGE_FILE_CLEANUP_YUANSHENG = "ad_cfg_big_file_native";
    public static final String LARGE_FILE_CLEANUP_CHAPING = "ad_cfg_big_file_insert";
    public static final String VIDEO_CLEANUP_YUANSHENG = "ad_cfg_video_native";
    public static final String VIDEO_CLEANUP_CHAPING = "ad_cfg_video_insert";
    /**
     * FILE_CHECK_YUANSHENG has no insert partner: the file-virus placements use BINGDU_CHAPING for
     * their interstitial.
     */
    public static final String FILE_CHECK_YUANSHENG = "ad_cfg_file_virus_native";
    public static final String PHOTO_CLEAN_NATIVE = "ad_cfg_photo_clean_native";
    public static final String PHOTO_CLEAN_INSERT = "ad_cfg_photo_clean_insert";
    public static final String PHOTO_COMPRESS_NATIVE = "ad_cfg_photo_compress_native";
    public static final String PHOTO_COMPRESS_INSERT = "ad_cfg_photo_compress_insert";
    public static final String DUP_FILE_NATIVE = "ad_cfg_dup_file_native";
    public static final String DUP_FILE_INSERT = "ad_cfg_dup_file_insert";
    /**
     * SMALL_NATIVE and COMMON_NATIVE are routed with no interstitial key, so HOME_BANNER and
     * NATIVE_AD report failure for any interstitial request.
     */
    public static final String SMALL_NATIVE = "ad_cfg_small_native";
    public static final String COMMON_NATIVE = "ad_cfg_common_native";
    public static final String APP_LOCK_NATIVE = "ad_cfg_app_lock_native";
    public static final String CHECK_INFO_BACK_INSERT = "ad_cfg_back_insert";
    /**
     * Only key without the default fallback: with nothing stored under it the splash placement has
     * no ad.
     */
    public static final String APP_OPEN = "ad_cfg_app_open";

    // Native layout scenes (AdmobManager / MaxAdNetwork pick a template by them).
    public static final String DEFAULT_SCENE = "default";
    public static final String SCENE_NATIVE_SMALL = "home_banner";
    public static final String SCENE_APP_LOCK = "app_lock";
    /**
     * Alias of SCENE_APP_LOCK; LOCK_PLACEMENT holds the same string too, so the app-lock scene and
     * placement cannot be changed apart.
     */
    public static final String APPLOCK_SCENE = SCENE_APP_LOCK;

    // Placements.
    public static final String SPLASH = "splash";
    /**
     * Placement strings must stay distinct: routes are keyed by the string, so a duplicate value
     * silently takes the later route.
     */
    public static final String PRELOAD_PLACEMENT = "back_insert";
    /**
     * Same string as SCENE_NATIVE_SMALL, so renaming that scene also renames this placement and
     * its route.
     */
    public static final String HOME_BANNER = SCENE_NATIVE_SMALL;
    public static final String NATIVE_AD = "tab_native";
    public static final String LOCK_PLACEMENT = SCENE_APP_LOCK;
    public static final String APP_LOCK_MAIN = "app_lock_main";

    /**
     * A placement gets both keys whatever its suffix, and the requested format chooses one:
     * keyFor("junk_clean_native", INSERT) yields CLEAN_CHAPING, while NATIVE yields
     * CLEAN_YUANSHENG.
     */
    public static final String trashClearPlacement = "junk_clean";
    public static final String trashClearMultiUnit = "junk_clean_native";
    public static final String VIRUS_SCAN_PLACEMENT = "virus_scan";
    public static final String VIRUS_SCAN_EXTRA_PLACEMENT = "virus_scan_native";
    public static final String VIRUS_RESULT = "virus_result";
    public static final String FILE_VIRUS_WAITING_AD = "file_virus_scan";
    public static final String FILE_VIRUS_MULTI_AD = "file_virus_scan_native";
    public static final String WIFI_SAFE = "wifi_safe";
    public static final String WIFI_SAFE_MULTI = "wifi_safe_native";
    public static final String WIFI_SECURITY_PLACEMENT = "wifi_result";
    public static final String VIDEO_CLEAN = "video_clean";
    public static final String VIDEO_CLEAN_MULTI = "video_clean_native";
    public static final String BIG_FILE_PLACEMENT = "big_file";
    public static final String MULTI_AD_PLACEMENT = "big_file_native";
    public static final String DUP_FILE_WAITING_AD = "dup_file";
    public static final String DUP_FILE_MULTI_AD = "dup_file_native";
    /**
     * image_scan, photo_clear and photo_clear_native share the photo-clean keys; PHOTO_COMPRESS is
     * routed with the photo-compress keys instead.
     */
    public static final String IMAGE_SCAN = "image_scan";
    public static final String PLACEMENT_PHOTO_CLEAR = "photo_clear";
    public static final String IMAGE_CLEAR_AD_UNIT = "photo_clear_native";
    public static final String PHOTO_COMPRESS = "photo_compress";

    /**
     * These nine placements all map to CHECK_INFO_BACK_INSERT and COMMON_NATIVE, so they draw from
     * the same two cached adapters.
     */
    public static final String usagePagePlacement = "app_usage";
    public static final String usageBannerPlacement = "app_usage_native";
    public static final String batteryBannerPlacement = "battery_native";
    public static final String PAGE_PLACEMENT = "usage_page";
    public static final String NATIVE_PLACEMENT = "usage_page_native";
    public static final String PLACEMENT_NETWORK = "network";
    public static final String PLACEMENT_NATIVE = "network_native";
    public static final String PLACEMENT_DEEP_CLEAN = "device_status";
    public static final String DEVICE_STATUS_AD_UNIT = "device_status_native";

    // Result page, by header type.
    public static final String AD_PLACEMENT_1 = "result_junk_clean";
    /**
     * Each result placement reuses its feature's keys, e.g. result_virus_scan uses BINGDU_CHAPING
     * and BINGDU_YUANSHENG, the same as virus_scan.
     */
    public static final String AD_PLACEMENT_3 = "result_virus_scan";
    public static final String AD_PLACEMENT_4 = "result_wifi";
    public static final String AD_PLACEMENT_5 = "result_notification";
    public static final String AD_PLACEMENT_6 = "result_file_virus";
    public static final String AD_PLACEMENT_7 = "result_whatsapp";
    public static final String AD_PLACEMENT_8 = "result_dup_file";
    public static final String AD_PLACEMENT_10 = "result_big_file";
    public static final String AD_PLACEMENT_11 = "result_video";
    public static final String AD_PLACEMENT_14 = "result_photo_compress";
}
