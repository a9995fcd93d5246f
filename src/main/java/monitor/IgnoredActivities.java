package monitor;

import java.util.List;

import app.lock.prefs.LockWhitelist;

/**
 * Activities of this app whose coming to the front is not an app switch for the monitor.
 */
public class IgnoredActivities {
    public static final List<String> classNames = LockWhitelist.activityWhitelist;
}
