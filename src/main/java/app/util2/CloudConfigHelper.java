package app.util2;

/**
 * Reads the int switches that remote config stores (for example battery_save_permission_enable):
 * 0 is off, any other value is on.
 */
public class CloudConfigHelper {

    public static boolean isEnabled(int value) {
        return value != 0;
    }
}
