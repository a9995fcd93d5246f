/*
 * Reflection helpers for copying same-named fields between objects and reading a field by name,
 * plus a ranged random integer. copyFields reads every declared field of the source class into a
 * name-keyed map and then writes matching names on the target class.
 */
package app.util;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ReflectUtil {

    /**
     * Only fields declared directly on each object's own class take part, not inherited ones, and
     * matching is by name alone; read or write failures are printed and skipped.
     */
    public static void copyFields(Object fromObj, Object toObj) {
        Map<String, Object> fieldValues = new HashMap<>();
        // Static fields are declared fields too and are read and written the same way.
        Field[] fieldsFrom = fromObj.getClass().getDeclaredFields();
        for (Field field : fieldsFrom) {
            try {
                field.setAccessible(true);
                fieldValues.put(field.getName(), field.get(fromObj));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A field type mismatch makes set throw IllegalArgumentException, which is printed and
        // that field is skipped.
        Field[] fields = toObj.getClass().getDeclaredFields();
        for (Field field : fields) {
            // Source fields that are null, or that could not be read, are never copied, so the
            // target keeps its current value for those names.
            if (fieldValues.get(field.getName()) != null) {
                try {
                    field.setAccessible(true);
                    field.set(toObj, fieldValues.get(field.getName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The value of the named field, looked up on the object's class and then its superclasses.
     * Null when the object is null, no such field exists, or it cannot be read.
     */
    public static Object getFieldValue(Object obj, String fieldName) {
        if (obj == null) {
            return null;
        }
        for (Class<?> cls = obj.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // Try the superclass.
            } catch (Exception e) {
                // A field that exists but cannot be read returns null at once without trying
                // superclasses; the nearest declaring class always wins.
                return null;
            }
        }
        return null;
    }

    /**
     * Both bounds are inclusive: min 3 and max 5 give nextInt(3), a value from 0 to 2, plus 3, so
     * 3 to 5; equal bounds always return min.
     */
    public static int randomInt(int min, int max) {
        // When max is less than min the bound is zero or negative and nextInt throws
        // IllegalArgumentException; ranges wider than Integer.MAX_VALUE overflow the bound the
        // same way.
        return new Random().nextInt(max - min + 1) + min;
    }
}
