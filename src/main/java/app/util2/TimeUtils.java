/*
 * Formats timestamps and tests the current local time against two daily windows. formatDate and
 * formatRelativeTime build a new SimpleDateFormat on each call. The window checks compare now with
 * calendars for today that have only some fields reset.
 */
package app.util2;

import android.content.Context;

import com.branetor.core.antivirus.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {
    /**
     * 86,400,000 ms; the product fits in int before the assignment widens it to long.
     */
    private static long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    /**
     * Type 0 and any unknown type give the date only, 1 adds hours and minutes, and 2 adds
     * seconds. Locale.CHINA fixes the formatting symbols, while the default time zone still
     * applies.
     */
    public static String formatDate(long millis, int type) {
        String ret = "";
        if(type == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
            ret = sdf.format(millis);
        } else if(type == 1) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
            ret = sdf.format(millis);
        } else if(type == 2) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
            ret = sdf.format(millis);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
            ret = sdf.format(millis);
        }
        return ret;
    }

    /**
     * Covers 20:00 to 23:59:59 local time, with both bounds exclusive. The start sets only hour
     * and minute, so it keeps the current seconds and milliseconds.
     */
    public static boolean isInEveningWindow() {
        Calendar now = Calendar.getInstance();
        Calendar eight = Calendar.getInstance();
        eight.set(Calendar.HOUR_OF_DAY, 20);
        eight.set(Calendar.MINUTE, 0);
        Calendar eleven = Calendar.getInstance();
        eleven.set(Calendar.HOUR_OF_DAY, 23);
        eleven.set(Calendar.MINUTE, 59);
        eleven.set(Calendar.SECOND, 59);
        // now > start && now < end
        return now.after(eight) && now.before(eleven);
    }


    /**
     * Covers 08:00 to 12:00, both exclusive. Seconds and milliseconds are not reset on either
     * bound, so both carry the current values.
     */
    public static boolean isInMorningWindow() {
        Calendar now = Calendar.getInstance();
        Calendar eight = Calendar.getInstance();
        eight.set(Calendar.HOUR_OF_DAY, 8);
        eight.set(Calendar.MINUTE, 0);
        Calendar twleve = Calendar.getInstance();
        twleve.set(Calendar.HOUR_OF_DAY, 12);
        twleve.set(Calendar.MINUTE, 0);
        // now > start && now < end
        return now.after(eight) && now.before(twleve);
    }

    /**
     * A timestamp more than 24 hours old gives the time_from_now string with the argument "1".
     * Anything newer, including future times, shows only HH:mm, so a timestamp from yesterday
     * within 24 hours shows a clock time with no day.
     */
    public static String formatRelativeTime(long relative, Context ctx) {
        long time = System.currentTimeMillis();
        if((time - relative) > ONE_DAY_MILLIS) {
            String date = ctx.getString(R.string.time_from_now, String.valueOf(1));
            return date;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String date = sdf.format(relative);
            return date;
        }
    }
}
