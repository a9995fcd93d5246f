package app.util2;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class ClickGuard {

    private static final long MIN_INTERVAL_MS = 500;

    /** Each view's last accepted click time; views that are gone drop out. */
    private static final Map<View, Long> lastClickTimes = new WeakHashMap<>();

    /**
     * True when the same view was clicked less than 500 ms ago, so the caller ignores this click.
     * A click that is let through starts a new interval.
     */
    public static synchronized boolean isFastClick(View view) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClickTimes.get(view);
        if (last != null && now - last < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTimes.put(view, now);
        return false;
    }

    public static boolean isRapidClick(View view) {
        return isFastClick(view);
    }
}
