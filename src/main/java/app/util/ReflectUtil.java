package app.util;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ReflectUtil {

    public static void copyFields(Object fromObj, Object toObj) {
        Map<String, Object> fieldValues = new HashMap<>();
        Field[] fieldsFrom = fromObj.getClass().getDeclaredFields();
        for (Field field : fieldsFrom) {
            try {
                fieldValues.put(field.getName(), field.get(fromObj));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Field[] fields = toObj.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (fieldValues.get(field.getName()) != null) {
                try {
                    field.set(toObj, fieldValues.get(field.getName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static int randomInt(int min, int max) {
        return new Random().nextInt(max) % (max - min + 1) + min;
    }
}
