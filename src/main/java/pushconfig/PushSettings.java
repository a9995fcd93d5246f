package pushconfig;

import app.prefs.PrefHelper;
import app.push.PushConfigStore;

/**
 * Reminder push state kept across runs (last global push, last cycle index, per-push last show
 * time and show count) and the current PushConfig.
 */
public class PushSettings {

    public static PushConfig getPushConfig() {
        return new PushConfig(PushConfigStore.get());
    }

    public static long getLastGlobalPushTime() {
        return PrefHelper.getLong("key_push_last_global_time", 0L);
    }

    public static void setLastGlobalPushTime(long time) {
        PrefHelper.putLong("key_push_last_global_time", time);
    }

    /**
     * -1 before the first cycle push, so the cycle starts at index 0.
     */
    public static int getLastConditionIndex() {
        return PrefHelper.getInt("key_push_last_condition_index", -1);
    }

    public static void setLastConditionIndex(int index) {
        PrefHelper.putInt("key_push_last_condition_index", index);
    }

    public static long getLastShowTime(int pushId) {
        return PrefHelper.getLong("key_push_last_show_time_" + pushId, 0L);
    }

    public static void setLastShowTime(int pushId, long time) {
        PrefHelper.putLong("key_push_last_show_time_" + pushId, time);
    }

    public static int getShowCount(int pushId) {
        return PrefHelper.getInt("key_push_show_count_" + pushId, 0);
    }

    public static void setShowCount(int pushId, int count) {
        PrefHelper.putInt("key_push_show_count_" + pushId, count);
    }
}
