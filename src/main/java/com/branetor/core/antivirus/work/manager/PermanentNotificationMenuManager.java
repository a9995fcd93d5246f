/*
 * Reads string and boolean values from the notification_menu_config preferences file from any
 * process. The main process reads the file directly. Other processes go through the nested
 * NotificationMenuContentProvider, which answers a read posed as an insert with a URI ending in
 * the value, and stores writes posed as updates using commit.
 */
package com.branetor.core.antivirus.work.manager;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import app.util.ContextHolder;
import app.util.BuildFlags;

import app.prefs.PrefHelper;

public class PermanentNotificationMenuManager {
    /**
     * Off the main process the value comes through getString5, which returns defaultValue on
     * failure or a null reply.
     */
    public static String getString4(String key, String defaultValue) {
        String val;
        if (BuildFlags.isMainProcess()) {
            SharedPreferences sp =
                    PrefHelper.getSharedPreferences("notification_menu_config");
            val = sp.getString(key, defaultValue);
        } else {
            val = NotificationMenuContentProvider
                    .getString5(key, defaultValue, "notification_menu_config");
        }
        return val;
    }

    /**
     * Off the main process, any reply suffix other than true, in any case, reads as false.
     */
    public static boolean getBoolean4(String key, boolean defaultValue) {
        boolean val;
        if (BuildFlags.isMainProcess()) {
            SharedPreferences sp =
                    PrefHelper.getSharedPreferences("notification_menu_config");
            val = sp.getBoolean(key, defaultValue);
        } else {
            val = NotificationMenuContentProvider
                    .getBoolean5(key, defaultValue, "notification_menu_config");
        }
        return val;
    }

    public static class NotificationMenuContentProvider extends ContentProvider {

        public static final Uri CONTENT_URI = Uri.parse("content://" +
                "com.ixvidex.virus.security.notification.NotificationMenuContentProvider");

        /**
         * Start of the value in a returned URI: the content URI length plus one for '/'. A reply
         * of CONTENT_URI + "/false" yields "false".
         */
        private static final int prefixLength = (CONTENT_URI.toString().length() + 1);

        private static String COLUMN_TYPE = "type";//1:boolean,2:int,3:long,4:string,5:float

        private static String COLUMN_KEY = "key";

        private static String COLUMN_VALUE = "value";

        private static String COLUMN_FILE_NAME = "file_name";

        /**
         * Every caller here invokes this inside its try block, so a missing ContextHolder context
         * ends in the default value.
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
            // Only type codes 1 and 4 are answered; any other code leaves inboundStr empty, giving
            // a reply with nothing after the separator. The outer getters read the file directly
            // only when this provider runs in the main process.
            int type = values.getAsInteger(COLUMN_TYPE);
            String inboundStr = "";

            if (type == 1) {
                inboundStr = String.valueOf(getBoolean4(values.getAsString(COLUMN_KEY), values.getAsBoolean(COLUMN_VALUE)));
            } else if (type == 4) {
                inboundStr = getString4(values.getAsString(COLUMN_KEY), values.getAsString(COLUMN_VALUE));
                // Null when the key is unset and the default sent was null; the caller then
                // returns its own default, which is that same null.
                if (inboundStr == null) {
                    return null;
                }
            }
            return Uri.parse(CONTENT_URI.toString() + "/" + inboundStr);
        }

        /**
         * Prints and swallows any Throwable from the call. An empty or non-boolean suffix reads as
         * false, not as defaultValue.
         */
        public static boolean getBoolean5(String key, boolean defaultValue, String fileName) {

            ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, 1);
            values.put(COLUMN_KEY, key);
            values.put(COLUMN_VALUE, defaultValue);
            values.put(COLUMN_FILE_NAME, fileName);

            Uri uri;
            try {
                uri = getResolver().insert(CONTENT_URI, values);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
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

        public static String getString5(String key, String defaultValue, String fileName) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, 4);
            values.put(COLUMN_KEY, key);
            values.put(COLUMN_VALUE, defaultValue);
            values.put(COLUMN_FILE_NAME, fileName);

            Uri uri;

            try {
                // Guards a null resolver; a missing context throws inside getResolver and is
                // caught below as defaultValue.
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

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

            // Unboxing throws when the type column is missing. The value is stored in the file
            // named by the caller.
            int type = values.getAsInteger(COLUMN_TYPE);
            SharedPreferences sharedPreferences = PrefHelper.getSharedPreferences(values.getAsString(COLUMN_FILE_NAME));
            SharedPreferences.Editor editor = sharedPreferences.edit();

            if (type == 1) {
                editor.putBoolean(values.getAsString(COLUMN_KEY), values.getAsBoolean(COLUMN_VALUE));
                // commit writes synchronously, so the value is on disk before update returns. Its
                // boolean result is ignored, and 1 is returned for every type code, even one that
                // wrote nothing.
                editor.commit();
            } else if (type == 4) {
                editor.putString(values.getAsString(COLUMN_KEY), values.getAsString(COLUMN_VALUE));
                editor.commit();
            } else if (type == 2) {
                editor.putInt(values.getAsString(COLUMN_KEY), values.getAsInteger(COLUMN_VALUE));
                editor.commit();
            } else if (type == 3) {
                editor.putLong(values.getAsString(COLUMN_KEY), values.getAsLong(COLUMN_VALUE));
                editor.commit();
            } else if (type == 5) {
                editor.putFloat(values.getAsString(COLUMN_KEY), values.getAsFloat(COLUMN_VALUE));
                editor.commit();
            }
            return 1;
        }

    }
}
