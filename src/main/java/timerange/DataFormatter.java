package timerange;

import android.app.usage.UsageStatsManager;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.util2.FileSizeFormat;

/**
 * Time ranges for usage and network queries, and the texts shown for times, durations and sizes.
 * A range is Pair(UsageStatsManager interval, Pair(start ms, end ms)); the interval follows the
 * range's length: up to a day INTERVAL_DAILY, up to a week INTERVAL_WEEKLY, up to a month
 * INTERVAL_MONTHLY, longer INTERVAL_YEARLY. Every range is computed when asked for and ends now.
 */
public class DataFormatter {

    private static final String TAG = "DataFormatter";

    private static final long ONE_HOUR = 60 * 60 * 1000L;
    private static final long ONE_DAY = 24 * ONE_HOUR;

    private static Pair<Integer, Pair<Long, Long>> range(long start, long end) {
        long length = end - start;
        int interval;
        if (length <= ONE_DAY) {
            interval = UsageStatsManager.INTERVAL_DAILY;
        } else if (length <= 7 * ONE_DAY) {
            interval = UsageStatsManager.INTERVAL_WEEKLY;
        } else if (length <= 31 * ONE_DAY) {
            interval = UsageStatsManager.INTERVAL_MONTHLY;
        } else {
            interval = UsageStatsManager.INTERVAL_YEARLY;
        }
        return new Pair<>(interval, new Pair<>(start, end));
    }

    /** From midnight today until now. */
    public static Pair<Integer, Pair<Long, Long>> todayRange() {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return range(calendar.getTimeInMillis(), now);
    }

    /** The last days * 24 hours until now. */
    public static Pair<Integer, Pair<Long, Long>> lastDaysRange(int days) {
        long now = System.currentTimeMillis();
        return range(now - days * ONE_DAY, now);
    }

    public static Pair<Integer, Pair<Long, Long>> lastHours(int hours) {
        long now = System.currentTimeMillis();
        return range(now - hours * ONE_HOUR, now);
    }

    /** The same day of the month, months back, until now. */
    public static Pair<Integer, Pair<Long, Long>> monthRange(int months) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, -months);
        return range(calendar.getTimeInMillis(), now);
    }

    /** The same day, years back, until now: the window in which apps count as used or unused. */
    public static Pair<Integer, Pair<Long, Long>> currentRange(int years) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.add(Calendar.YEAR, -years);
        return range(calendar.getTimeInMillis(), now);
    }

    /** From the epoch until now. */
    public static Pair<Integer, Pair<Long, Long>> allTimeRange() {
        return range(0L, System.currentTimeMillis());
    }

    public static String getIntervalName(int interval) {
        switch (interval) {
            case UsageStatsManager.INTERVAL_DAILY:
                return "DAILY";
            case UsageStatsManager.INTERVAL_WEEKLY:
                return "WEEKLY";
            case UsageStatsManager.INTERVAL_MONTHLY:
                return "MONTHLY";
            case UsageStatsManager.INTERVAL_YEARLY:
                return "YEARLY";
            case UsageStatsManager.INTERVAL_BEST:
                return "BEST";
            default:
                return "UNKNOWN(" + interval + ")";
        }
    }

    public static boolean isToday(long millis) {
        return DateUtils.isToday(millis);
    }

    /** "HH:mm" for a time today, "yyyy-MM-dd HH:mm" otherwise. */
    public static String formatTime(long millis) {
        String pattern = isToday(millis) ? "HH:mm" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(millis);
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(millis);
    }

    /** 5,430,000 ms gives "1h 30m", 90,000 ms "1m 30s", 4,000 ms "4s". */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return hours + "h " + minutes + "m";
        }
        if (minutes > 0) {
            return minutes + "m " + secs + "s";
        }
        return secs + "s";
    }

    /** Bytes as "1.5KB", "2MB", "3.2GB". */
    public static String formatSize(long bytes) {
        return FileSizeFormat.formatSize(bytes, true);
    }

    private static final long ONE_GB = 1024L * 1024L * 1024L;

    /** Bytes in MB with two decimals: 1,572,864 gives "1.50". */
    public static String formatMb(long bytes) {
        return String.format(Locale.US, "%.2f", bytes / (1024.0 * 1024.0));
    }

    public static boolean isAboveGb(long bytes) {
        return bytes >= ONE_GB;
    }

    /** Bytes in GB, with one decimal from 1 GB up and two below it. */
    public static String toGbText(long bytes, boolean aboveGb) {
        return String.format(Locale.US, aboveGb ? "%.1f" : "%.2f", bytes / (double) ONE_GB);
    }

    /** The unit that getSpeedValue uses for this many bytes: "B", "KB", "MB" or "GB". */
    public static String getSpeedUnit(long bytes) {
        if (bytes < 1024) {
            return "B";
        } else if (bytes < 1024 * 1024) {
            return "KB";
        } else if (bytes < ONE_GB) {
            return "MB";
        }
        return "GB";
    }

    public static double getSpeedValue(long bytes) {
        if (bytes < 1024) {
            return Math.max(0, bytes);
        } else if (bytes < 1024 * 1024) {
            return bytes / 1024.0;
        } else if (bytes < ONE_GB) {
            return bytes / (1024.0 * 1024.0);
        }
        return bytes / (double) ONE_GB;
    }

    /** Logs how long the work took since startUptime (a SystemClock.uptimeMillis value). */
    public static void logElapsed(long startUptime, String what) {
        Log.d(TAG, what + " took " + (SystemClock.uptimeMillis() - startUptime) + " ms");
    }
}
