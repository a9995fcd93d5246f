package remote.config;

import org.json.JSONObject;

import ads.config.AdTimestampStore;

/**
 * Ad configurations beyond the per-placement ones in RemoteConfigs.
 */
public class ExtraAdConfigs {

    /** Where DefaultConfig's data is stored (through AdTimestampStore). */
    public static final String DEFAULT_KEY = "ad_cfg_default";

    /**
     * The fallback units, {"insert":{"source":..,"unit_id":..},"native":{..}}: AdCallbacks uses the
     * member of the needed format for any placement whose own configuration is missing.
     */
    public static class DefaultConfig implements RemoteConfigItem {

        @Override
        public String getConfigName() {
            return "getDefaultAdConfig";
        }

        /**
         * Stores the data object; an error response or empty data keeps the stored one.
         */
        @Override
        public boolean handleResponse(boolean serverOk, JSONObject response) {
            if (!serverOk || response == null || response.optInt("errno") != 0) {
                return true;
            }
            JSONObject data = response.optJSONObject("data");
            if (data != null && data.length() > 0) {
                AdTimestampStore.save(DEFAULT_KEY, data.toString());
            }
            return true;
        }

        @Override
        public JSONObject buildRequest() {
            return new JSONObject();
        }
    }

    /**
     * The fallback unit of one format ("insert" or "native") as a JSON string, or "" when none.
     */
    public static String getDefault(String format) {
        try {
            String json = AdTimestampStore.get(DEFAULT_KEY);
            if (json == null || json.isEmpty()) {
                return "";
            }
            JSONObject unit = new JSONObject(json).optJSONObject(format);
            return unit == null ? "" : unit.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
