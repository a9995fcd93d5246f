/*
 * Linear search of an array by equals, with null matching null; a null array contains nothing.
 */
package app.common;

public class ArrayUtils {

    public static boolean contains(Object[] array, Object value) {
        if (array == null) {
            return false;
        }
        for (Object item : array) {
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
