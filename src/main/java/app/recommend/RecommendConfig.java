package app.recommend;

/**
 * Settings of the exit recommendation popup. No remote config item sets them, so these defaults
 * hold: switched on, any type (-1), rotating over up to six recommendations.
 */
public class RecommendConfig {
    private boolean enabled = true;
    private int type = -1;
    private int count = 6;

    public boolean isEnabled() {
        return enabled;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}
