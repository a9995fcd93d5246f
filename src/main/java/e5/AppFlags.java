/*
 * Every switch is a compile-time constant set to false, so a block guarded by one of them is dead
 * in this build and javac can drop it. Turning a switch on takes editing it here and rebuilding.
 */
package e5;

/**
 * Debug and demo switches of the release build: all off.
 */
public class AppFlags {
    public static final boolean DEBUG = false;
    public static final boolean VERBOSE = false;
    public static final boolean VERBOSE_LOG = false;
    public static final boolean LOG_ENABLED = false;
    public static final boolean DEBUG_BATTERY = false;
    public static final boolean DEBUG_CACHE = false;
    public static final boolean DEBUG_USAGE = false;
    public static final boolean DIARY_LOG = false;
    public static final boolean NETWORK_DEBUG = false;
    public static final boolean PERMISSION_DEBUG = false;
    public static final boolean STATS_DEBUG = false;
    /**
     * The demo switches are separate constants from the debug and log switches above, so setting
     * one of them leaves the others off.
     */
    public static final boolean BATTERY_DEMO = false;
    public static final boolean MANAGER_USAGE_DEMO = false;
    public static final boolean NETWORK_SPEED_DEMO = false;
    public static final boolean NETWORK_USAGE_DEMO = false;
    public static final boolean PERMISSION_DEMO = false;
}
