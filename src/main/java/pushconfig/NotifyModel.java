package pushconfig;

import org.json.JSONObject;

/**
 * Rules of one reminder push: on/off, hours since the user last used the feature, and hours since
 * this push was last shown.
 */
public class NotifyModel {
    private final boolean pushOn;
    private final int functionIntervalHours;
    private final int pushIntervalHours;

    public NotifyModel(boolean pushOn, int functionIntervalHours, int pushIntervalHours) {
        this.pushOn = pushOn;
        this.functionIntervalHours = functionIntervalHours;
        this.pushIntervalHours = pushIntervalHours;
    }

    /**
     * Reads {"push_on","function_interval_hours","push_interval_hours"}; a missing key keeps the
     * default's value.
     */
    static NotifyModel fromJson(JSONObject json, NotifyModel def) {
        if (json == null) {
            return def;
        }
        return new NotifyModel(json.optBoolean("push_on", def.pushOn),
                json.optInt("function_interval_hours", def.functionIntervalHours),
                json.optInt("push_interval_hours", def.pushIntervalHours));
    }

    public boolean isPushOn() {
        return pushOn;
    }

    public int getFunctionIntervalHours() {
        return functionIntervalHours;
    }

    public int getPushIntervalHours() {
        return pushIntervalHours;
    }
}
