package app.permission;

import android.os.Build;

/**
 * What the system's notification shade can show: big (expanded) custom layouts from API 16, and
 * clickable views inside custom layouts from API 24 on every maker's shade.
 */
public class PermissionChecker {

    public static boolean supportsExpandedLayout() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean supportsExpandedActions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
