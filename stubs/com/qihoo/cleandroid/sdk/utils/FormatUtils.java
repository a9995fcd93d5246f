// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk.utils;

import java.util.Locale;

public class FormatUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** For example 1536 gives "1.5 KB" and 0 gives "0 B". */
    public static String formatTrashSize(long size) {
        String[] parts = getFormatSizeSource(size);
        return parts[0] + " " + parts[1];
    }

    /** The number and the unit apart: 5,242,880 gives {"5.0", "MB"}. Steps of 1024. */
    public static String[] getFormatSizeSource(long size) {
        double value = Math.max(0L, size);
        int unit = 0;
        while (value >= 1000 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        String number;
        if (unit == 0) {
            number = String.valueOf((long) value);
        } else if (value >= 100) {
            number = String.format(Locale.US, "%.0f", value);
        } else {
            number = String.format(Locale.US, "%.1f", value);
        }
        return new String[] {number, UNITS[unit]};
    }
}
