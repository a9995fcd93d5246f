/*
 * Each accessor reads the parsed JSON on demand and falls back to a built-in default, so an
 * instance reflects exactly the text it was built from. Per-push rules come through model, which
 * hands NotifyModel a default that is switched on and carries the given hour intervals.
 */
package pushconfig;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reminder push configuration: the JSON the remote getPushConfig parameter delivers (kept by
 * PushConfigStore), over built-in defaults. Keys: global_push_on, global_interval_minutes,
 * new_user_avoid_minutes, user_present_on, home_on, and one object per push (junk_clean,
 * virus_scan, photo_clean, photo_compress, dup_file, big_file, video_clean, app_manager,
 * app_usage, network_data, battery_info, whatsapp_clean, wifi_connection) as read by NotifyModel.
 */
public class PushConfig {
    private final JSONObject json;

    PushConfig(String jsonText) {
        JSONObject parsed = null;
        if (!TextUtils.isEmpty(jsonText)) {
            try {
                parsed = new JSONObject(jsonText);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Empty or malformed text leaves an empty object, so every getter then returns its default
        // instead of failing.
        json = parsed != null ? parsed : new JSONObject();
    }

    public boolean isGlobalPushOn() {
        // Defaults to true, so without a remote value the global switch allows pushes.
        return json.optBoolean("global_push_on", true);
    }

    public int getGlobalIntervalMinutes() {
        return json.optInt("global_interval_minutes", 60);
    }

    public int getNewUserAvoidMinutes() {
        return json.optInt("new_user_avoid_minutes", 30);
    }

    public boolean isUserPresentEnabled() {
        return json.optBoolean("user_present_on", true);
    }

    public boolean isHomeEnabled() {
        return json.optBoolean("home_on", true);
    }

    private NotifyModel model(String key, int functionHours, int pushHours) {
        // A key whose value is missing or not an object yields the default unchanged; e.g.
        // {"junk_clean":{"push_interval_hours":12}} gives junk clean switched on, with 24 function
        // hours and 12 push hours.
        return NotifyModel.fromJson(json.optJSONObject(key), new NotifyModel(true, functionHours, pushHours));
    }

    public NotifyModel getJunkCleanModel() {
        return model("junk_clean", 24, 24);
    }

    public NotifyModel getVirusScanModel() {
        return model("virus_scan", 24, 24);
    }

    public NotifyModel getPhotoCleanModel() {
        return model("photo_clean", 48, 48);
    }

    public NotifyModel getPhotoCompressModel() {
        return model("photo_compress", 72, 72);
    }

    public NotifyModel getDupFileModel() {
        return model("dup_file", 72, 72);
    }

    public NotifyModel getBigFileModel() {
        return model("big_file", 72, 72);
    }

    public NotifyModel getVideoCleanModel() {
        return model("video_clean", 72, 72);
    }

    public NotifyModel getAppManagerModel() {
        return model("app_manager", 72, 72);
    }

    public NotifyModel getAppUsageModel() {
        return model("app_usage", 24, 24);
    }

    public NotifyModel getNetworkModel() {
        return model("network_data", 24, 24);
    }

    public NotifyModel getBatteryModel() {
        // The shortest default here: twelve hours for both intervals.
        return model("battery_info", 12, 12);
    }

    public NotifyModel getWhatAppCleanModel() {
        return model("whatsapp_clean", 72, 72);
    }

    public NotifyModel getWifiModel() {
        return model("wifi_connection", 24, 24);
    }
}
