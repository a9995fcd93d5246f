/*
 * Reads and writes typed values in the notification_config preferences file from any process. In
 * the main process each accessor uses SharedPreferences directly. In other processes it goes
 * through the nested NotificationSPContentProvider, which carries reads as insert calls whose
 * returned URI ends with the value, and writes as update calls. On top of the typed accessors sit
 * helpers for the show list, the clean white list and a dirty marker that each list setter updates
 * after storing its list.
 */
package com.branetor.core.antivirus.work.manager;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.util.ContextHolder;
import app.util.BuildFlags;

import app.prefs.PrefHelper;

public class NotificationServiceConfigManager {

    /**
     * Off the main process the value comes back through the provider, and any failure on that path
     * yields defaultVa.
     */
    public static String getString2(String key, String defaultVa) {
        String va = defaultVa;
        if (BuildFlags.isMainProcess()) {
            SharedPreferences sp = PrefHelper.getSharedPreferences("notification_config");
            va = sp.getString(key, defaultVa);
        } else {
            va = NotificationSPContentProvider.getString3(key, defaultVa, "notification_config");
        }
        return va;
    }

    /**
     * In the main process the write is queued with apply, so it reaches disk later. In other
     * processes it is a provider update whose exceptions are printed and dropped.
     */
    public static void putString(String key, String value) {
        if (BuildFlags.isMainProcess()) {
            SharedPreferences sharedPreferences = PrefHelper.getSharedPreferences("notification_config");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.apply();
        } else {
            NotificationSPContentProvider.putString(key, value, "notification_config");
        }
    }

    /**
     * Same split as getString2; the remote path returns defaultValue when the call throws or
     * returns no URI.
     */
    public static int getInt2(String key, int defaultValue) {
        int value = defaultValue;
        if (BuildFlags.isMainProcess()) {
            SharedPreferences sp = PrefHelper.getSharedPreferences("notification_config");
            value = sp.getInt(key, defaultValue);
        } else {
            value = NotificationSPContentProvider.getInt3(key, defaultValue, "notification_config");
        }
        return value;
    }

    /**
     * Remote reads also fall back to defaultValue when nothing follows the URI prefix.
     */
    public static long getLong2(String key, long defaultValue) {
        long value = defaultValue;
        if (BuildFlags.isMainProcess()) {
            SharedPreferences sp = PrefHelper.getSharedPreferences("notification_config");
            value = sp.getLong(key, defaultValue);
        } else {
            value = NotificationSPContentProvider.getLong3(key, defaultValue, "notification_config");
        }
        return value;
    }

    public static float getFloat2(String key, float defaultValue) {
        float value = defaultValue;
        if (BuildFlags.isMainProcess()) {
            SharedPreferences sp = PrefHelper.getSharedPreferences("notification_config");
            value = sp.getFloat(key, defaultValue);
        } else {
            value = NotificationSPContentProvider.getFloat3(key, defaultValue, "notification_config");
        }
        return value;
    }

    /**
     * Remote reads turn any suffix other than true, in any case, into false rather than the
     * default.
     */
    public static boolean getBoolean2(String key, boolean defaultValue) {
        boolean value = defaultValue;
        if (BuildFlags.isMainProcess()) {
            SharedPreferences sp = PrefHelper.getSharedPreferences("notification_config");
            value = sp.getBoolean(key, defaultValue);
        } else {
            value = NotificationSPContentProvider.getBoolean3(key, defaultValue, "notification_config");
        }
        return value;
    }

    public static void putInt(String key, int value) {
        if (BuildFlags.isMainProcess()) {
            SharedPreferences sharedPreferences = PrefHelper.getSharedPreferences("notification_config");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, value);
            editor.apply();
        } else {
            NotificationSPContentProvider.putInt(key, value, "notification_config");
        }
    }

    public static void putBoolean(String key, boolean value) {
        if (BuildFlags.isMainProcess()) {
            SharedPreferences sharedPreferences = PrefHelper.getSharedPreferences("notification_config");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
        } else {
            NotificationSPContentProvider.putBoolean(key, value, "notification_config");
        }
    }

    /**
     * Reads 0 when never set. setShowList stores 1 and setCleanWhiteList stores 2, so after both
     * run the value is whichever setter ran last.
     */
    public static int getCleanConfigDirty() {
        return getInt2("notification_clean_config_dirty", 0);
    }

    public static boolean hasEnabledManually() {
        return getBoolean2("notification_clean_has_enabled_manually", false);
    }

    public static void setHasEnabledManually(boolean hasEnabledManually) {
        putBoolean("notification_clean_has_enabled_manually", hasEnabledManually);
    }

    public static void setShowList(String showList) {
        // The list is stored before the marker is set to 1; a caller can reset the marker with
        // setCleanConfigDirty.
        putString("notification_show_list", showList);

        setCleanConfigDirty(1);
    }

    public static void setCleanConfigDirty(int dirty) {
        putInt("notification_clean_config_dirty", dirty);
    }

    public static String getShowList() {
        // Unset keys read as an empty string.
        String showList = getString2("notification_show_list", "");
        return showList;
    }

    public static String getCleanWhiteList() {
        String showList = getString2("notification_clean_white_list", "");
        return showList;
    }

    /**
     * Stores the list, then sets the marker to 2, replacing any 1 left by setShowList.
     */
    public static void setCleanWhiteList(String cleanWhiteList) {
        putString("notification_clean_white_list", cleanWhiteList);

        setCleanConfigDirty(2);
    }


    /**
     * Serves the remote path of the outer accessors. A read is an insert whose ContentValues carry
     * type, key, default and file name, and insert answers with CONTENT_URI plus '/' plus the
     * value as text. A write is an update carrying the same columns, stored into the named file.
     * Insert reads through the outer getters, which use the file directly only when the provider
     * runs in the main process.
     */
    public static class NotificationSPContentProvider extends ContentProvider {

        public static final Uri CONTENT_URI = Uri.parse("content://" +
                "com.ixvidex.virus.security.notification.NotificationSPContentProvider");

        /**
         * Index where the value starts in a returned URI: the content URI's length plus one for
         * the '/' separator. For example, a boolean read that yields true comes back as
         * CONTENT_URI + "/true", and substring(prefixLength) gives "true".
         */
        private static final int prefixLength = (CONTENT_URI.toString().length() + 1);
        private static String COLUMN_TYPE = "type";//1:boolean,2:int,3:long,4:string,5:float
        private static String COLUMN_KEY = "key";
        private static String COLUMN_VALUE = "value";
        private static String COLUMN_FILE_NAME = "file_name";


        /**
         * Throws NullPointerException when ContextHolder has no context. Every caller here makes
         * this call inside its try block, so that case ends in the default value or a dropped
         * write.
         */
        private static ContentResolver getResolver() {
            Context context = ContextHolder.getContext();
            return context.getContentResolver();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Nullable
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Nullable
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Nullable
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Unboxing throws if the type column is missing. An unknown type code leaves
            // inboundStr empty, so the reply is the bare prefix with nothing after it.
            int type = values.getAsInteger(COLUMN_TYPE);
            String inboundStr = "";

            if (type == 1) {
                // The caller's default travels in the value column and is passed on as the default
                // of the outer getter.
                inboundStr = String.valueOf(getBoolean2(values.getAsString(COLUMN_KEY), values.getAsBoolean(COLUMN_VALUE)));
            } else if (type == 4) {
                inboundStr = getString2(values.getAsString(COLUMN_KEY), values.getAsString(COLUMN_VALUE));
                // Null when the key is unset and the default sent was null; a null reply makes
                // getString3 return its default, which is that same null.
                if (inboundStr == null) {
                    return null;
                }
            } else if (type == 2) {
                inboundStr = String.valueOf(getInt2(values.getAsString(COLUMN_KEY), values.getAsInteger(COLUMN_VALUE)));
            } else if (type == 3) {
                inboundStr = String.valueOf(getLong2(values.getAsString(COLUMN_KEY), values.getAsLong(COLUMN_VALUE)));
            } else if (type == 5) {
                inboundStr = String.valueOf(getFloat2(values.getAsString(COLUMN_KEY), values.getAsFloat(COLUMN_VALUE)));
            }

            // The value travels as text in the URI path, and the caller cuts it back out at
            // prefixLength.
            return Uri.parse(CONTENT_URI.toString() + "/" + inboundStr);
        }

        /**
         * Throwable is caught here, wider than in the other readers. Boolean.valueOf yields true
         * only for "true" ignoring case, so an empty suffix reads as false, not as defaultValue.
         */
        public static boolean getBoolean3(String key, boolean defaultValue, String fileName) {

            ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, 1);
            values.put(COLUMN_KEY, key);
            values.put(COLUMN_VALUE, defaultValue);
            values.put(COLUMN_FILE_NAME, fileName);

            Uri uri;

            try {
                uri = getResolver().insert(CONTENT_URI, values);
            } catch (Throwable throwable) {
                return defaultValue;
            }

            // if empty return default value
            if (uri == null) {
                return defaultValue;
            }

            // get value from uri
            Boolean result = Boolean.valueOf(uri.toString().substring(prefixLength));
            return result;
        }

        public static long getLong3(String key, long defaultValue, String fileName) {

            ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, 3);
            values.put(COLUMN_KEY, key);
            values.put(COLUMN_VALUE, defaultValue);
            values.put(COLUMN_FILE_NAME, fileName);

            Uri uri;

            try {
                uri = getResolver().insert(CONTENT_URI, values);
            } catch (Exception e) {
                return defaultValue;
            }

            // if empty return default value
            if (uri == null) {
                return defaultValue;
            }

            // get value from uri
            String lv = uri.toString();
            // Guards the empty reply from an unknown type: a URI no longer than prefixLength has
            // no value, so the default is returned. A non-numeric suffix still makes Long.valueOf
            // throw NumberFormatException, which is outside the try and reaches the caller.
            if (TextUtils.isEmpty(lv)) {
                return defaultValue;
            }

            int l = lv.length();
            if (l <= prefixLength) {
                return defaultValue;
            }

            Long result = Long.valueOf(uri.toString().substring(prefixLength));
            return result;
        }

        /**
         * Unlike getLong3 and getFloat3 it has no length check, so an empty suffix reaches
         * Integer.valueOf and throws NumberFormatException to the caller.
         */
        public static int getInt3(String key, int defaultValue, String fileName) {

            ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, 2);
            values.put(COLUMN_KEY, key);
            values.put(COLUMN_VALUE, defaultValue);
            values.put(COLUMN_FILE_NAME, fileName);

            Uri uri;

            try {
                uri = getResolver().insert(CONTENT_URI, values);
            } catch (Exception e) {
                return defaultValue;
            }

            // if empty return default value
            if (uri == null) {
                return defaultValue;
            }

            // get value from uri
            Integer result = Integer.valueOf(uri.toString().substring(prefixLength));
            return result;
        }

        public static float getFloat3(String key, float defaultValue, String fileName) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, 5);
            values.put(COLUMN_KEY, key);
            values.put(COLUMN_VALUE, defaultValue);
            values.put(COLUMN_FILE_NAME, fileName);

            Uri uri;

            try {
                uri = getResolver().insert(CONTENT_URI, values);
            } catch (Exception e) {
                return defaultValue;
            }

            // if empty return default value
            if (uri == null) {
                return defaultValue;
            }

            // get value from uri
            String lv = uri.toString();
            // Same guards as getLong3; Float.valueOf parses the text written by
            // String.valueOf(float), such as "1.5".
            if (TextUtils.isEmpty(lv)) {
                return defaultValue;
            }

            int l = lv.length();
            if (l <= prefixLength) {
                return defaultValue;
            }

            return Float.valueOf(uri.toString().substring(prefixLength));
        }

        public static String getString3(String key, String defaultValue, String fileName) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, 4);
            values.put(COLUMN_KEY, key);
            values.put(COLUMN_VALUE, defaultValue);
            values.put(COLUMN_FILE_NAME, fileName);

            Uri uri;

            try {
                // The null check covers a missing resolver. A missing context makes getResolver
                // throw, and the catch below turns that into defaultValue.
                if (getResolver() == null) {
                    return defaultValue;
                }
                uri = getResolver().insert(CONTENT_URI, values);
            } catch (Exception e) {
                return defaultValue;
            }

            // if empty return default value
            if (uri == null) {
                return defaultValue;
            }

            // get value from uri
            String result = (uri.toString().substring(prefixLength));
            String val = String.valueOf(result);

            return val;
        }

        /**
         * Writes are update calls with no reply value; a failure is only printed, so the caller
         * cannot tell the value was not stored.
         */
        public static void putInt(String key, int value, String fileName) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, 2);
            values.put(COLUMN_KEY, key);
            values.put(COLUMN_VALUE, value);
            values.put(COLUMN_FILE_NAME, fileName);

            try {
                getResolver().update(CONTENT_URI, values, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void putBoolean(String key, boolean value, String fileName) {

            ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, 1);
            values.put(COLUMN_KEY, key);
            values.put(COLUMN_VALUE, value);
            values.put(COLUMN_FILE_NAME, fileName);
            try {
                getResolver().update(CONTENT_URI, values, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void putString(String key, String value, String fileName) {

            ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, 4);
            values.put(COLUMN_KEY, key);
            values.put(COLUMN_VALUE, value);
            values.put(COLUMN_FILE_NAME, fileName);
            try {
                getResolver().update(CONTENT_URI, values, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Opens whichever preferences file the caller named and stores the value by type code,
            // queued with apply. The count 1 is returned for every type code, including one that
            // wrote nothing.
            int type = values.getAsInteger(COLUMN_TYPE);
            SharedPreferences sharedPreferences = PrefHelper.getSharedPreferences(values.getAsString(COLUMN_FILE_NAME));
            SharedPreferences.Editor editor = sharedPreferences.edit();

            if (type == 1) {
                editor.putBoolean(values.getAsString(COLUMN_KEY), values.getAsBoolean(COLUMN_VALUE));
                editor.apply();
            } else if (type == 4) {
                editor.putString(values.getAsString(COLUMN_KEY), values.getAsString(COLUMN_VALUE));
                editor.apply();
            } else if (type == 2) {
                editor.putInt(values.getAsString(COLUMN_KEY), values.getAsInteger(COLUMN_VALUE));
                editor.apply();
            } else if (type == 3) {
                editor.putLong(values.getAsString(COLUMN_KEY), values.getAsLong(COLUMN_VALUE));
                editor.apply();
            } else if (type == 5) {
                editor.putFloat(values.getAsString(COLUMN_KEY), values.getAsFloat(COLUMN_VALUE));
                editor.apply();
            }
            return 1;
        }
    }
}
