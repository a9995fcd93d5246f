/*
 * Same routing as PrefHelper but keyed on the service process: inside it, calls read or write a
 * locally opened SharedPreferences file, and elsewhere they go to ServiceSharedPrefProvider. Local
 * files come from getSharedPreferences, which caches one instance per name in its own map,
 * separate from PrefHelper's, and uses "__default_service__" when no name is given. Only
 * getBoolean and putBoolean have overloads without a name; every other accessor needs processName,
 * which may be null to reach the default file.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obvivik.utils.pref.ServiceSharedPrefProvider;

import java.util.HashMap;

import app.util.BuildFlags;
import app.util.ContextHolder;

public class ServicePrefs {
    /**
     * Holds one SharedPreferences per file name for this class; guarded by synchronizing on the
     * map itself.
     */
    private static final HashMap<String, SharedPreferences> preferencesCache = new HashMap<>();

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue, null);
    }

    /**
     * The process check runs on every call, so the same code works from any process; for example,
     * outside the service process getBoolean("k", true) returns whatever ServiceSharedPrefProvider
     * yields for that key and default.
     */
    public static boolean getBoolean(String key, boolean defaultValue, String processName) {
        if (BuildFlags.isServiceProcess()) {
            return getSharedPreferences(processName).getBoolean(key, defaultValue);
        } else {
            return ServiceSharedPrefProvider.getBoolean(key, defaultValue, processName);
        }
    }

    public static float getFloat(String key, float defaultValue, String processName) {
        if (BuildFlags.isServiceProcess()) {
            return getSharedPreferences(processName).getFloat(key, defaultValue);
        } else {
            return ServiceSharedPrefProvider.getFloat(key, defaultValue, processName);
        }
    }

    public static int getInt(String key, int defaultValue, String processName) {
        if (BuildFlags.isServiceProcess()) {
            return getSharedPreferences(processName).getInt(key, defaultValue);
        } else {
            return ServiceSharedPrefProvider.getInt(key, defaultValue, processName);
        }
    }

    public static long getLong(String key, long defaultValue, String processName) {
        if (BuildFlags.isServiceProcess()) {
            return getSharedPreferences(processName).getLong(key, defaultValue);
        } else {
            return ServiceSharedPrefProvider.getLong(key, defaultValue, processName);
        }
    }

    /**
     * Null and empty processName both map to the "__default_service__" file, so when names are
     * omitted this class and PrefHelper use different default files. Mode 0 is
     * Context.MODE_PRIVATE.
     */
    public static SharedPreferences getSharedPreferences(String processName) {
        Context context = ContextHolder.getContext();
        SharedPreferences sp;
        if (!TextUtils.isEmpty(processName)) {
            // Lookup and insert share one lock, so concurrent first calls for a name store a
            // single instance.
            synchronized (preferencesCache) {
                sp = preferencesCache.get(processName);
                if (sp == null) {
                    sp = context.getSharedPreferences(processName, 0);
                    preferencesCache.put(processName, sp);
                }
            }
        } else {
            synchronized (preferencesCache) {
                sp = preferencesCache.get("__default_service__");
                if (sp == null) {
                    sp = context.getSharedPreferences("__default_service__", 0);
                    preferencesCache.put("__default_service__", sp);
                }
            }
        }

        return sp;
    }

    /**
     * In the service process a missing key yields defaultValue, which may be null.
     */
    public static String getString(String key, String defaultValue, String processName) {
        if (BuildFlags.isServiceProcess()) {
            return getSharedPreferences(processName).getString(key, defaultValue);
        } else {
            return ServiceSharedPrefProvider.getString(key, defaultValue, processName);
        }
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(key, value, null);
    }

    /**
     * Writes inside the service process use apply, so they take effect in memory immediately and
     * reach disk asynchronously without reporting failure.
     */
    public static void putBoolean(String key, boolean value, String processName) {
        if (BuildFlags.isServiceProcess()) {
            SharedPreferences.Editor editor = getSharedPreferences(processName).edit();
            editor.putBoolean(key, value);
            editor.apply();
        } else {
            ServiceSharedPrefProvider.putBoolean(key, value, processName);
        }
    }

    public static void putFloat(String key, float value, String processName) {
        if (BuildFlags.isServiceProcess()) {
            SharedPreferences.Editor editor = getSharedPreferences(processName).edit();
            editor.putFloat(key, value);
            editor.apply();
        } else {
            ServiceSharedPrefProvider.putFloat(key, value, processName);
        }
    }

    public static void putInt(String key, int value, String processName) {
        if (BuildFlags.isServiceProcess()) {
            SharedPreferences.Editor editor = getSharedPreferences(processName).edit();
            editor.putInt(key, value);
            editor.apply();
        } else {
            ServiceSharedPrefProvider.putInt(key, value, processName);
        }
    }

    public static void putLong(String key, long value, String processName) {
        if (BuildFlags.isServiceProcess()) {
            SharedPreferences.Editor editor = getSharedPreferences(processName).edit();
            editor.putLong(key, value);
            editor.apply();
        } else {
            ServiceSharedPrefProvider.putLong(key, value, processName);
        }
    }

    /**
     * As with the other writers, the value is stored under key in the file chosen by processName,
     * falling back to the default service file when it is null or empty.
     */
    public static void putString(String key, String value, String processName) {
        if (BuildFlags.isServiceProcess()) {
            SharedPreferences.Editor editor = getSharedPreferences(processName).edit();
            editor.putString(key, value);
            editor.apply();
        } else {
            ServiceSharedPrefProvider.putString(key, value, processName);
        }

    }
}
