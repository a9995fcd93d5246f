/*
 * Routes typed preference reads and writes through a ContentProvider, with static helpers on the
 * calling side and provider overrides that delegate to PrefHelper. Each helper builds
 * ContentValues holding a type code (1 boolean, 2 int, 3 long, 4 string, 5 float), a key, a value
 * or default, and a file name. update writes by calling the matching PrefHelper setter. insert
 * reads: it returns the found value as text after a slash at the end of contentUri, and the caller
 * strips that prefix with prefixLength and parses the rest.
 */
package com.obvivik.utils.pref;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import logging.Logger;
import app.prefs.PrefHelper;
import app.util.ContextHolder;

public class SharedPrefProvider extends ContentProvider {
    /**
     * insert's reply is built from this same URI string, and prefixLength is derived from it.
     * Changing it changes both together.
     */
    public static final Uri contentUri = Uri.parse("content://com.ixvidex.virus.security.SharedPrefProvider");
    /**
     * This URI string has 55 characters, so the value is 56. A reply of the URI followed by /42 is
     * cut at index 56, leaving 42.
     */
    private static final int prefixLength;
    /**
     * The helpers and the provider overrides read and write ContentValues under these names, so
     * the two sides must agree on them.
     */
    private static String typeColumn = "type";
    private static String keyColumn = "key";
    private static String valueColumn = "value";
    private static String fileNameColumn = "file_name";

    @Override // android.content.ContentProvider
    public boolean onCreate() {
        return true;
    }

    static {
        // Length of the provider URI plus the "/" separator before the returned value
        prefixLength = contentUri.toString().length() + 1;
    }

    /**
     * The write is not confirmed: any exception from the resolver or provider is printed and
     * swallowed.
     */
    public static void putString(String key, String value, String fileName) {
        ContentValues cv = new ContentValues();
        cv.put(typeColumn, (Integer) 4);
        cv.put(keyColumn, key);
        cv.put(valueColumn, value);
        cv.put(fileNameColumn, fileName);
        try {
            getResolver().update(contentUri, cv, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The default rides along in the value column so the provider can fall back to it. A null
     * resolver, a thrown exception, or a null reply all return def without parsing.
     */
    public static String getString(String key, String def, String fileName) {
        ContentValues cv = new ContentValues();
        cv.put(typeColumn, (Integer) 4);
        cv.put(keyColumn, key);
        cv.put(valueColumn, def);
        cv.put(fileNameColumn, fileName);
        Uri uri;
        try {
            if (getResolver() == null) {
                return def;
            }
            uri = getResolver().insert(contentUri, cv);
        } catch (Exception e) {
            return def;
        }
        if (uri == null) {
            return def;
        }
        // Everything after the separator is the stored text. When the stored string is empty, the
        // reply ends at the separator and the result is empty.
        return String.valueOf(uri.toString().substring(prefixLength));
    }

    public static void putBoolean(String key, boolean value, String fileName) {
        ContentValues cv = new ContentValues();
        cv.put(typeColumn, (Integer) 1);
        cv.put(keyColumn, key);
        cv.put(valueColumn, Boolean.valueOf(value));
        cv.put(fileNameColumn, fileName);
        try {
            getResolver().update(contentUri, cv, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getBoolean(String key, boolean def, String fileName) {
        ContentValues cv = new ContentValues();
        cv.put(typeColumn, (Integer) 1);
        cv.put(keyColumn, key);
        cv.put(valueColumn, Boolean.valueOf(def));
        cv.put(fileNameColumn, fileName);
        Uri uri;
        try {
            // This getter catches Throwable, so errors as well as exceptions yield def.
            uri = getResolver().insert(contentUri, cv);
        } catch (Throwable th) {
            return def;
        }
        if (uri == null) {
            return def;
        }
        // Boolean.valueOf gives true only for the text true, ignoring case; any other reply reads
        // as false.
        return Boolean.valueOf(uri.toString().substring(prefixLength)).booleanValue();
    }

    public static void putInt(String key, int value, String fileName) {
        ContentValues cv = new ContentValues();
        cv.put(typeColumn, (Integer) 2);
        cv.put(keyColumn, key);
        cv.put(valueColumn, Integer.valueOf(value));
        cv.put(fileNameColumn, fileName);
        try {
            getResolver().update(contentUri, cv, null, null);
        } catch (Exception e) {
            // The int, long and float setters log only the exception message through Logger,
            // whereas the string and boolean setters print a full stack trace.
            Logger.log(e.getMessage());
        }
    }

    public static int getInt(String key, int value, String fileName) {
        ContentValues cv = new ContentValues();
        cv.put(typeColumn, (Integer) 2);
        cv.put(keyColumn, key);
        cv.put(valueColumn, Integer.valueOf(value));
        cv.put(fileNameColumn, fileName);
        Uri uri;
        try {
            uri = getResolver().insert(contentUri, cv);
        } catch (Exception e) {
            return value;
        }
        if (uri == null) {
            return value;
        }
        // The suffix is the decimal text of the int that insert concatenated, so /-5 parses back
        // to -5.
        return Integer.valueOf(uri.toString().substring(prefixLength)).intValue();
    }

    public static void putLong(String key, long value, String fileName) {
        ContentValues cv = new ContentValues();
        cv.put(typeColumn, (Integer) 3);
        cv.put(keyColumn, key);
        cv.put(valueColumn, Long.valueOf(value));
        cv.put(fileNameColumn, fileName);
        try {
            getResolver().update(contentUri, cv, null, null);
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    public static long getLong(String key, long value, String fileName) {
        String valueStr;
        ContentValues cv = new ContentValues();
        cv.put(typeColumn, (Integer) 3);
        cv.put(keyColumn, key);
        cv.put(valueColumn, Long.valueOf(value));
        cv.put(fileNameColumn, fileName);
        Uri uri;
        try {
            uri = getResolver().insert(contentUri, cv);
        } catch (Exception e) {
            return value;
        }
        // When nothing follows the separator, as with a reply exactly 56 characters long, the
        // default is returned instead of parsing an empty string.
        if (uri == null || TextUtils.isEmpty(valueStr = uri.toString()) || valueStr.length() <= prefixLength) {
            return value;
        }
        return Long.valueOf(uri.toString().substring(prefixLength)).longValue();
    }

    public static void putFloat(String key, float value, String fileName) {
        ContentValues cv = new ContentValues();
        cv.put(typeColumn, (Integer) 5);
        cv.put(keyColumn, key);
        cv.put(valueColumn, Float.valueOf(value));
        cv.put(fileNameColumn, fileName);
        try {
            getResolver().update(contentUri, cv, null, null);
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    public static float getFloat(String key, float value, String fileName) {
        String valueStr;
        ContentValues cv = new ContentValues();
        cv.put(typeColumn, (Integer) 5);
        cv.put(keyColumn, key);
        cv.put(valueColumn, Float.valueOf(value));
        cv.put(fileNameColumn, fileName);
        Uri uri;
        try {
            uri = getResolver().insert(contentUri, cv);
        } catch (Exception e) {
            return value;
        }
        if (uri == null || TextUtils.isEmpty(valueStr = uri.toString()) || valueStr.length() <= prefixLength) {
            return value;
        }
        // The suffix is the float's concatenated text, such as 1.5, which Float.valueOf parses
        // back.
        return Float.valueOf(uri.toString().substring(prefixLength)).floatValue();
    }

    /**
     * Only getString checks the resolver for null. The other helpers depend on their catch block
     * if getting or using it fails.
     */
    private static ContentResolver getResolver() {
        return ContextHolder.getContext().getContentResolver();
    }

    @Override // android.content.ContentProvider
    @Nullable
    public Uri insert(Uri uri, ContentValues values) {
        String result = "";
        // A missing type column makes getAsInteger return null, so intValue throws; each static
        // helper here always sets it. An unmatched code skips every branch and replies with an
        // empty value.
        int sptype = values.getAsInteger(typeColumn).intValue();
        if (sptype == 1) {
            // Appending to the empty string turns each typed result into its text form for the
            // reply URI.
            result = result + PrefHelper.getBoolean(values.getAsString(keyColumn), values.getAsBoolean(valueColumn).booleanValue(), values.getAsString(fileNameColumn));
        } else if (sptype == 4) {
            String str = PrefHelper.getString(values.getAsString(keyColumn), values.getAsString(valueColumn), values.getAsString(fileNameColumn));
            // A null string becomes a null reply URI, which getString maps back to the caller's
            // default. Appending it would instead store the text null in the reply.
            if (str == null) {
                return null;
            }
            result = result + str;
        } else if (sptype == 2) {
            result = result + PrefHelper.getInt(values.getAsString(keyColumn), values.getAsInteger(valueColumn).intValue(), values.getAsString(fileNameColumn));
        } else if (sptype == 3) {
            result = result + PrefHelper.getLong(values.getAsString(keyColumn), values.getAsLong(valueColumn).longValue(), values.getAsString(fileNameColumn));
        } else if (sptype == 5) {
            result = result + PrefHelper.getFloat(values.getAsString(keyColumn), values.getAsFloat(valueColumn).floatValue(), values.getAsString(fileNameColumn));
        }
        return Uri.parse(contentUri.toString() + "/" + result);
    }

    @Override // android.content.ContentProvider
    @Nullable
    public String getType(Uri uri) {
        return null;
    }

    @Override // android.content.ContentProvider
    @Nullable
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Reads travel through insert's reply URI instead of a cursor, so query returns none.
        return null;
    }

    @Override // android.content.ContentProvider
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Dispatches on the same type codes as insert. Each branch unboxes the value with the
        // matching ContentValues getter, and an unmatched code writes nothing yet still returns
        // one.
        int sptype = values.getAsInteger(typeColumn).intValue();
        if (sptype == 1) {
            PrefHelper.putBoolean(values.getAsString(keyColumn), values.getAsBoolean(valueColumn).booleanValue(), values.getAsString(fileNameColumn));
        } else if (sptype == 4) {
            PrefHelper.putString(values.getAsString(keyColumn), values.getAsString(valueColumn), values.getAsString(fileNameColumn));
        } else if (sptype == 2) {
            PrefHelper.putInt(values.getAsString(keyColumn), values.getAsInteger(valueColumn).intValue(), values.getAsString(fileNameColumn));
        } else if (sptype == 3) {
            PrefHelper.putLong(values.getAsString(keyColumn), values.getAsLong(valueColumn).longValue(), values.getAsString(fileNameColumn));
        } else if (sptype == 5) {
            PrefHelper.putFloat(values.getAsString(keyColumn), values.getAsFloat(valueColumn).floatValue(), values.getAsString(fileNameColumn));
        }
        return 1;
    }

    @Override // android.content.ContentProvider
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
