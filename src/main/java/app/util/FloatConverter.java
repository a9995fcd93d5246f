package app.util;

/**
 * Widens pixel positions for animator values.
 */
public class FloatConverter {
    public static float toFloat(int value) {
        return value;
    }
}
