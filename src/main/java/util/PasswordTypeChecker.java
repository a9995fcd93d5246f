package util;

import android.text.TextUtils;

/**
 * Tells from a skin's resource suffix which password type the skin is drawn for:
 * "number..." skins for the PIN pad, "pattern..." skins for the pattern grid.
 */
public class PasswordTypeChecker {
    public static boolean isNumberPassword(String suffix) {
        return !TextUtils.isEmpty(suffix) && suffix.startsWith("number");
    }

    public static boolean isPatternPassword(String suffix) {
        return !TextUtils.isEmpty(suffix) && suffix.startsWith("pattern");
    }
}
