package foreground;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

/**
 * Finds the activity in front from UsageStatsManager events (needs usage access). The last
 * activity brought to the foreground in the past ten minutes wins; with no new event the previous answer stays.
 */
public class ForegroundAppDetector {
    private static ComponentName lastTop;

    public static synchronized ComponentName getTopComponent(Context context) {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager == null) {
            return lastTop;
        }
        long now = System.currentTimeMillis();
        UsageEvents events = manager.queryEvents(now - 10 * 60 * 1000L, now + 1000L);
        if (events == null) {
            return lastTop;
        }
        UsageEvents.Event event = new UsageEvents.Event();
        long lastTime = 0;
        ComponentName top = null;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND
                    && !TextUtils.isEmpty(event.getPackageName()) && event.getTimeStamp() >= lastTime) {
                lastTime = event.getTimeStamp();
                String className = event.getClassName() == null ? "" : event.getClassName();
                top = new ComponentName(event.getPackageName(), className);
            }
        }
        if (top != null) {
            lastTop = top;
        }
        return lastTop;
    }
}
