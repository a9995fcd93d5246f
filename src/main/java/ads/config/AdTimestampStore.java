package ads.config;

import app.prefs.PrefHelper;

/**
 * Keeps the remote ad configurations (one JSON object per AdConfig key, written by RemoteConfigs)
 * and the times ads were last shown, globally and per scene.
 */
public class AdTimestampStore {

    private static final String KEY_CONFIG_PREFIX = "key_ad_config_";
    private static final String KEY_GLOBAL_SHOW = "key_ad_last_show_time";
    private static final String KEY_SCENE_SHOW_PREFIX = "key_ad_last_show_time_";

    public static void save(String key, String json) {
        PrefHelper.putString(KEY_CONFIG_PREFIX + key, json);
    }

    /**
     * The stored JSON for the key, or "" when nothing was stored.
     */
    public static String get(String key) {
        return PrefHelper.getString(KEY_CONFIG_PREFIX + key, "");
    }

    public static void recordGlobalShow(long time) {
        PrefHelper.putLong(KEY_GLOBAL_SHOW, time);
    }

    public static long getGlobalShow() {
        return PrefHelper.getLong(KEY_GLOBAL_SHOW, 0L);
    }

    public static void recordSceneShow(String scene, long time) {
        PrefHelper.putLong(KEY_SCENE_SHOW_PREFIX + scene, time);
    }
}
