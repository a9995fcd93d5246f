/*
 * Static read and write access to typed preference values, routed by process: in the main process
 * each call goes to a locally opened SharedPreferences file, and in any other process it is handed
 * to SharedPrefProvider with the same key, default and name. Local files are opened through
 * getSharedPreferences, which caches one instance per file name in a shared map, so repeated calls
 * reuse the same object. The two-argument overloads pass a null name, which selects the
 * "__default__" file. getAll and replaceAll skip the process check and always work on the local
 * file.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obvivik.utils.pref.SharedPrefProvider;

import java.util.HashMap;

import app.util.BuildFlags;
import app.util.ContextHolder;

public final class PrefHelper {
    /**
     * Shared by all threads and keyed by file name; every access is wrapped in synchronized on the
     * map itself because HashMap is not thread-safe.
     */
    private static final HashMap<String, SharedPreferences> preferencesCache = new HashMap<>();

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue, null);
    }

    /**
     * With a null processName the read comes from the "__default__" file in the main process; for
     * example, getBoolean("k", false) on a missing key returns false.
     */
    public static boolean getBoolean(String key, boolean defaultValue, String processName) {
        if (BuildFlags.isMainProcess()) {
            return PrefHelper.getSharedPreferences(processName).getBoolean(key, defaultValue);
        } else {
            return SharedPrefProvider.getBoolean(key, defaultValue, processName);
        }
    }

    public static float getFloat(String key, float defaultValue) {
        return getFloat(key, defaultValue, null);
    }

    public static float getFloat(String key, float defaultValue, String processName) {
        if (BuildFlags.isMainProcess()) {
            return PrefHelper.getSharedPreferences(processName).getFloat(key, defaultValue);
        } else {
            return SharedPrefProvider.getFloat(key, defaultValue, processName);
        }
    }

    public static int getInt(String key, int defaultValue) {
        return getInt(key, defaultValue, null);
    }

    public static int getInt(String key, int defaultValue, String processName) {
        if (BuildFlags.isMainProcess()) {
            return PrefHelper.getSharedPreferences(processName).getInt(key, defaultValue);
        } else {
            return SharedPrefProvider.getInt(key, defaultValue, processName);
        }
    }

    public static long getLong(String key, long defaultValue) {
        return getLong(key, defaultValue, null);
    }

    public static long getLong(String key, long defaultValue, String processName) {
        if (BuildFlags.isMainProcess()) {
            return PrefHelper.getSharedPreferences(processName).getLong(key, defaultValue);
        } else {
            return SharedPrefProvider.getLong(key, defaultValue, processName);
        }
    }

    /**
     * Returns every stored entry of the named file cast to a string map, without the main-process
     * check, so it always reads the locally opened file.
     */
    public static HashMap<String, String> getAll(String processName) {
        return (HashMap<String, String>) getSharedPreferences(processName).getAll();
    }

    /**
     * The name doubles as the preference file name and the cache key; null and empty names both
     * resolve to "__default__". Mode 0 is Context.MODE_PRIVATE.
     */
    public static SharedPreferences getSharedPreferences(String processName) {
        Context context = ContextHolder.getContext();
        SharedPreferences sp;
        //find the sp from cache otherwise create new sp.
        if (!TextUtils.isEmpty(processName)) {
            // The lookup and the insert happen under one lock, so two threads cannot both miss and
            // store separate instances for the same name.
            synchronized (preferencesCache) {
                sp = preferencesCache.get(processName);
                if (sp == null) {
                    sp = context.getSharedPreferences(processName, 0);
                    preferencesCache.put(processName, sp);
                }
            }
        } else {
            synchronized (preferencesCache) {
                sp = preferencesCache.get("__default__");
                if (sp == null) {
                    sp = context.getSharedPreferences("__default__", 0);
                    preferencesCache.put("__default__", sp);
                }
            }
        }

        return sp;
    }

    public static String getString(String key, String defaultValue) {
        return getString(key, defaultValue, null);
    }

    public static String getString(String key, String defaultValue, String processName) {
        if (BuildFlags.isMainProcess()) {
            return PrefHelper.getSharedPreferences(processName).getString(key, defaultValue);
        } else {
            return SharedPrefProvider.getString(key, defaultValue, processName);
        }
    }

    /**
     * Clears the whole file and then writes each entry of newData as a string, so keys absent from
     * newData are gone afterwards and any non-string values are lost. The clear is applied before
     * the puts; an empty map leaves the file empty.
     */
    public static void replaceAll(String processName, HashMap<String, String> newData) {
        SharedPreferences sp = getSharedPreferences(processName);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear().apply();
        for (String key : newData.keySet()) {
            editor.putString(key, newData.get(key)).apply();
        }
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(key, value, null);
    }

    /**
     * Writes use apply, which updates the in-memory copy at once and saves to disk in the
     * background, so no result or failure is reported to the caller.
     */
    public static void putBoolean(String key, boolean value, String processName) {
        if (BuildFlags.isMainProcess()) {
            SharedPreferences.Editor editor = getSharedPreferences(processName).edit();
            editor.putBoolean(key, value);
            editor.apply();
        } else {
            SharedPrefProvider.putBoolean(key, value, processName);
        }
    }

    public static void putFloat(String key, float value) {
        putFloat(key, value, null);
    }

    public static void putFloat(String key, float value, String processName) {
        if (BuildFlags.isMainProcess()) {
            SharedPreferences.Editor editor = getSharedPreferences(processName).edit();
            editor.putFloat(key, value);
            editor.apply();
        } else {
            SharedPrefProvider.putFloat(key, value, processName);
        }
    }

    public static void putInt(String key, int value) {
        putInt(key, value, null);
    }

    public static void putInt(String key, int value, String processName) {
        if (BuildFlags.isMainProcess()) {
            SharedPreferences.Editor editor = getSharedPreferences(processName).edit();
            editor.putInt(key, value);
            editor.apply();
        } else {
            SharedPrefProvider.putInt(key, value, processName);
        }
    }

    public static void putLong(String key, long value) {
        putLong(key, value, null);
    }

    public static void putLong(String key, long value, String processName) {
        if (BuildFlags.isMainProcess()) {
            SharedPreferences.Editor editor = getSharedPreferences(processName).edit();
            editor.putLong(key, value);
            editor.apply();
        } else {
            SharedPrefProvider.putLong(key, value, processName);
        }
    }

    public static void putString(String key, String value) {
        putString(key, value, null);
    }

    public static void putString(String key, String value, String processName) {
        if (BuildFlags.isMainProcess()) {
            SharedPreferences.Editor editor = getSharedPreferences(processName).edit();
            editor.putString(key, value);
            editor.apply();
        } else {
            SharedPrefProvider.putString(key, value, processName);
        }
    }

}
