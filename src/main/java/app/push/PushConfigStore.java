package app.push;

import app.prefs.PrefHelper;

/**
 * The push configuration JSON from the remote getPushConfig parameter, as received.
 */
public class PushConfigStore {

    private static final String KEY_PUSH_CONFIG = "key_push_config";

    public static void save(String json) {
        PrefHelper.putString(KEY_PUSH_CONFIG, json);
    }

    /** The stored JSON, or "" when none was stored. */
    public static String get() {
        return PrefHelper.getString(KEY_PUSH_CONFIG, "");
    }
}
