package app.util;

import java.lang.reflect.Method;

/**
 * Device display and build facts: system properties, and how grid icons mark a selection.
 */
public class DisplayConfig {

    /**
     * A system property (android.os.SystemProperties), or "" when it is not set or cannot be read.
     */
    public static String getProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Selected grid icons are drawn inset so the selection frame around them shows.
     */
    public static boolean shouldPadSelectedIcon() {
        return true;
    }
}
