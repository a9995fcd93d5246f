package formatting;

import android.util.Pair;

import java.util.Locale;

import timerange.DataFormatter;

/**
 * Byte-count texts for the usage, network and device screens, and the period range the storage
 * widget queries. Despite the name, every long passed here is a number of bytes.
 */
public class TimeFormatter {

    /** Bytes as "1.5KB", "2MB", "3.2GB". */
    public static String format(long bytes) {
        return DataFormatter.formatSize(bytes);
    }

    /** The callers pass an app's size in bytes (UsageStat.size); same text as format. */
    public static String formatDuration(long bytes) {
        return format(bytes);
    }

    /** The unit that scaleBytes uses: "B", "KB", "MB" or "GB". */
    public static String formatBytes(long bytes) {
        return DataFormatter.getSpeedUnit(bytes);
    }

    public static double scaleBytes(long bytes) {
        return DataFormatter.getSpeedValue(bytes);
    }

    /** Bytes in MB with two decimals: 1,572,864 gives "1.50". */
    public static String formatMb(long bytes) {
        return String.format(Locale.US, "%.2f", bytes / (1024.0 * 1024.0));
    }

    public static boolean useGb(long bytes) {
        return DataFormatter.isAboveGb(bytes);
    }

    /** Bytes in GB, as a number only; the caller appends "GB". */
    public static String formatSize(long bytes, boolean useGb) {
        return DataFormatter.toGbText(bytes, useGb);
    }

    public static Pair<Integer, Pair<Long, Long>> getPeriodRange(int years) {
        return DataFormatter.currentRange(years);
    }
}
