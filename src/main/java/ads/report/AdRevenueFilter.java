package ads.report;

import ads.settings.AdSettings;

/**
 * Applies the remote ad revenue settings before revenue is reported.
 */
public class AdRevenueFilter {

    public static final int SINK_ADJUST = 0;
    public static final int SINK_FIREBASE = 1;
    public static final int SINK_FB = 2;

    /**
     * True when the value should not be reported: not positive, or, with discarding on, below
     * 1/gap (a gap of 1000 drops values under 0.001).
     */
    public static boolean discardLowRevenue(double revenue) {
        if (revenue <= 0) {
            return true;
        }
        if (!AdSettings.isAdRevenueDiscardEnabled()) {
            return false;
        }
        int gap = AdSettings.getAdRevenueDiscardGap();
        return gap > 0 && revenue * gap < 1;
    }

    /**
     * Scales the value by the sink's percent (0 Adjust, 1 Firebase, 2 Facebook) when revenue
     * scaling is on; otherwise returns it unchanged.
     */
    public static double scaleRevenueByPercent(double revenue, int sink) {
        if (!AdSettings.isAdRevenueEnabled()) {
            return revenue;
        }
        float percent;
        switch (sink) {
            case SINK_ADJUST:
                percent = AdSettings.getAdRevenuePercentAdjust();
                break;
            case SINK_FIREBASE:
                percent = AdSettings.getAdRevenuePercentFirebase();
                break;
            default:
                percent = AdSettings.getAdRevenuePercentFb();
                break;
        }
        return revenue * percent;
    }
}
