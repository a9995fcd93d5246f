/*
 * Each check lowercases Build.MANUFACTURER and looks for any of its names as a substring; a null
 * manufacturer becomes an empty string and matches none.
 */
package app.device;

import android.os.Build;

import java.util.Locale;

/**
 * The phone maker, for the maker-specific permission checks.
 */
public class PermissionChecker {

    private static boolean maker(String... names) {
        // Locale.ROOT keeps the lowercasing the same whatever the device language.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (manufacturer.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuawei() {
        return maker("huawei", "honor");
    }

    public static boolean isMiui() {
        return maker("xiaomi", "redmi");
    }

    public static boolean isOppo() {
        return maker("oppo", "realme", "oneplus");
    }

    public static boolean isVivo() {
        return maker("vivo");
    }

    public static boolean isMeizu() {
        return maker("meizu");
    }
}
