package app.recommend;

import app.prefs.PrefHelper;
import app.util.RegionUtil;

/**
 * Settings of the exit recommendation popup, as the remote config's CardRecommendConfig and
 * GlobalConfig store them (GuideSettings, same preference keys): the popup is switched on
 * (popup_is_open), the user is past the new-user days (recommend_card_pingbi) and the interval
 * (interval_time, hours) since the last popup has passed. No remote value names a type or a
 * count, so the popup rotates (-1) over up to six recommendations.
 */
public class RecommendConfig {

    public boolean isEnabled() {
        if (!PrefHelper.getBoolean("key_popup_card_open", false)) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now - RegionUtil.getAppInstallTime() < PrefHelper.getInt("key_card_pingbi_days", 0) * 24L * 60 * 60 * 1000) {
            return false;
        }
        long interval = PrefHelper.getInt("key_card_interval_time", 0) * 60L * 60 * 1000;
        return now - PrefHelper.getLong("key_last_recommend_time", 0L) >= interval;
    }

    public int getType() {
        return -1;
    }

    public int getCount() {
        return 6;
    }
}
