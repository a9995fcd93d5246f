package app.attribution;

import app.prefs.PrefHelper;

/**
 * The install attribution channel last learned (from Adjust), kept in the app's preferences.
 */
public class AttributionStore {

    private static final String KEY_ATTRIBUTION = "key_attribution_channel";

    /** The stored channel, or null when none was stored. */
    public static String getAttribution() {
        return PrefHelper.getString(KEY_ATTRIBUTION, null);
    }

    public static void saveAttribution(String channel) {
        PrefHelper.putString(KEY_ATTRIBUTION, channel);
    }
}
