/*
 * Compares JSON trees by structure and fills plain objects from JSON. isSame and sameValue call
 * each other to descend into nested objects and arrays, while fromJson walks the target type's
 * public fields and reads each one's key with the getter that matches the field type.
 */
package app.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;

public class JsonUtils {

    /** Deep equality of two JSON objects: the same keys with equal values, in any key order. */
    public static boolean isSame(JSONObject a, JSONObject b) {
        // The same reference, including both being null, counts as equal.
        if (a == b) {
            return true;
        }
        // Equal key counts plus every key of a being found in b prove that the two key sets are
        // the same.
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        Iterator<String> keys = a.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!b.has(key) || !sameValue(a.opt(key), b.opt(key))) {
                return false;
            }
        }
        return true;
    }

    private static boolean sameValue(Object x, Object y) {
        if (x instanceof JSONObject && y instanceof JSONObject) {
            return isSame((JSONObject) x, (JSONObject) y);
        }
        // Arrays compare element by element in order, so [1,2] and [2,1] differ.
        if (x instanceof JSONArray && y instanceof JSONArray) {
            JSONArray ax = (JSONArray) x;
            JSONArray ay = (JSONArray) y;
            if (ax.length() != ay.length()) {
                return false;
            }
            for (int i = 0; i < ax.length(); i++) {
                if (!sameValue(ax.opt(i), ay.opt(i))) {
                    return false;
                }
            }
            return true;
        }
        // Numbers compare by double value, so Integer 1, Long 1 and Double 1.0 are the same.
        if (x instanceof Number && y instanceof Number) {
            return ((Number) x).doubleValue() == ((Number) y).doubleValue();
        }
        // Anything else falls back to equals; a null x matches only a null y.
        return x == null ? y == null : x.equals(y);
    }

    /**
     * Fills a new instance of type from a JSON object's keys with the names of its public fields
     * (strings, booleans and numbers). Keys without a field are skipped; null when the text is not
     * a JSON object or the type has no public no-argument constructor.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            JSONObject object = new JSONObject(json);
            T result = type.getConstructor().newInstance();
            for (Field field : type.getFields()) {
                // Static and final fields are left alone, as are fields whose key is absent or
                // JSON null, so they keep whatever the constructor gave them.
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())
                        || !object.has(field.getName()) || object.isNull(field.getName())) {
                    continue;
                }
                String name = field.getName();
                Class<?> fieldType = field.getType();
                // A field of any other type, such as a list, is skipped even when its key is
                // present.
                if (fieldType == String.class) {
                    field.set(result, object.getString(name));
                } else if (fieldType == boolean.class || fieldType == Boolean.class) {
                    field.set(result, object.getBoolean(name));
                } else if (fieldType == int.class || fieldType == Integer.class) {
                    field.set(result, object.getInt(name));
                } else if (fieldType == long.class || fieldType == Long.class) {
                    field.set(result, object.getLong(name));
                } else if (fieldType == double.class || fieldType == Double.class) {
                    field.set(result, object.getDouble(name));
                } else if (fieldType == float.class || fieldType == Float.class) {
                    field.set(result, (float) object.getDouble(name));
                }
            }
            return result;
        } catch (JSONException | ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
