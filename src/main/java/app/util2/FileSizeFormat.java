/*
 * Formats byte counts and megabyte counts as short size labels, always with US locale, using
 * 1024-based unit steps for bytes and a 1000-based step for megabytes.
 */
package app.util2;

import android.annotation.SuppressLint;

import java.util.Locale;

@SuppressLint("DefaultLocale")
public class FileSizeFormat {
    public static long toMegabytes(long size) {
        return size / 1048576l;
    }

    /**
     * Picks the largest unit the size reaches, e.g. 1536 gives "1.5KB" and 2048 gives "2.0KB",
     * which becomes "2KB" when filterEmptyFloat is set. A negative size gives "".
     */
    public static String formatSize(long size, boolean filterEmptyFloat) {
        String str = "";
        if (size < 0) {
            str = "";
        } else if (size < 1024) {
            str = size + "B";
        } else if (size < 1024 * 1024) {
            str = String.format(Locale.US, "%.1fKB", toKilobytesFloat(size));
        } else if (size < 1024 * 1024 * 1024) {
            str = String.format(Locale.US, "%.1fMB", toMegabytesFloat(size));
        } else {
            str = String.format(Locale.US, "%.1fGB", toGigabytesFloat(size));
        }
        if (filterEmptyFloat && str.contains(".0")) {
            str = str.replace(".0", "");
        }
        return str;
    }

    /**
     * Zero gives ""; under 1000 it prints whole megabytes, e.g. 512 gives "512M". From 1000 it
     * divides by 1000, e.g. 1500 gives "1.50G".
     */
    public static String formatSizeMb(long sizeMB) {
        String str = "";
        if (sizeMB == 0) {
            str = "";
        } else if (sizeMB / 1000 < 1) {
            str = sizeMB + "M";
        } else {
            str = String.format(Locale.US, "%.2f", sizeMB / 1000.0f) + "G";
        }

        return str;
    }

    public static float toGigabytesFloat(long size) {
        return size / 1073741824.0f;
    }

    public static float toKilobytesFloat(long size) {
        return size / 1024.0f;
    }

    public static float toMegabytesFloat(long size) {
        return size / 1048576.0f;
    }
}
