/*
 * Checks three usage screens against one set of fake data: daily usage stats give Alpha 30 minutes
 * and Beta 10, and foreground/background events give Alpha three 10-minute sessions and Beta two
 * 5-minute ones. Usage-stats access is granted through the app-ops shadow before any screen opens.
 * Each screen is built with Robolectric and polled until its header fills. Its list is then laid
 * out and flattened into the text of every TextView. The header must hold the total, and the rows
 * must name the bigger app first with its own figure.
 */
package com.branetor.core.antivirus.ui.activity.usage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvidex.virus.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Usage time (today's stats), launch counts and screen time (usage events) per app, most first, with totals. */
@RunWith(RobolectricTestRunner.class)
public class AppUsageTimeActivityTest {
    /**
     * One minute in milliseconds; every session length and gap below is a multiple of it.
     */
    private static final long MINUTE = 60_000L;

    /**
     * Gives PKG the label LABEL and a launcher activity (ACTION_MAIN with CATEGORY_LAUNCHER), so
     * the package has both a name and a home-screen entry point; the assertions match rows by
     * LABEL.
     */
    private static void install(String pkg, String label) {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        spm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        spm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(main, filter);
    }

    /** One launch of PKG from the home screen, for MINUTES, ending at END. */
    private static long session(ShadowUsageStatsManager usm, String pkg, long end, long minutes) {
        // Sessions are laid down backward in time: the returned value, one minute before this
        // session's start, becomes the next call's end. With end = now - 1 min and 10 minutes,
        // start is now - 11 min and the next end is now - 12 min; Alpha's three sessions and
        // Beta's two reach back to a start at now - 45 min.
        long start = end - minutes * MINUTE;
        usm.addEvent(pkg, start, UsageEvents.Event.MOVE_TO_FOREGROUND);
        usm.addEvent(pkg, end, UsageEvents.Event.MOVE_TO_BACKGROUND);
        // The launcher holds the foreground from 1 s to 30 s after each session, which lies inside
        // the one-minute gap before the later session starts, so no two foreground stretches
        // overlap.
        usm.addEvent("com.android.launcher3", end + 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        usm.addEvent("com.android.launcher3", end + 30_000, UsageEvents.Event.MOVE_TO_BACKGROUND);
        return start - MINUTE;
    }

    /**
     * Returns the header text, then every TextView text under the list. The loop waits at most 100
     * rounds of 30 ms for the header to fill; each round sleeps so other threads can progress,
     * then runs what was posted to the main looper. After that the header is read as is, empty or
     * not.
     */
    private static List<String> texts(Activity activity, int listId, int headerId) throws Exception {
        TextView header = activity.findViewById(headerId);
        for (int i = 0; i < 100 && header.getText().length() == 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View list = activity.findViewById(listId);
        // A fixed 1080 by 4000 layout pass makes an adapter-backed list create its row views,
        // which it has none of before being laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        out.add(header.getText().toString());
        collect(list, out);
        return out;
    }

    /**
     * Pre-order walk: a view's own text comes before its children's, and children go in index
     * order.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Passes when each wanted string occurs after the match for the one before it, with anything
     * allowed in between. AT holds the absolute index of the last match: in [total, Alpha, 30m 0s,
     * Beta, 10m 0s], Alpha is at 1 in the sublist from 0, so AT becomes 1; 30m 0s is at 0 in the
     * sublist from 2, so AT becomes 2.
     */
    private static void assertInOrder(List<String> texts, String... wanted) {
        int at = -1;
        for (String w : wanted) {
            int next = texts.subList(at + 1, texts.size()).indexOf(w);
            assertTrue(w + " in " + texts, next >= 0);
            at += next + 1;
        }
    }

    @Test
    public void showsUsageTimeLaunchesAndScreenTimePerApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Sets the usage-stats app op to allowed for this app's uid and package.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        install("com.a", "Alpha");
        install("com.b", "Beta");
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usm = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        // Beta's stats go in before Alpha's, so Alpha appearing first shows rows ordered by time,
        // not by insertion.
        usm.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.b").setFirstTimeStamp(midnight.getTimeInMillis()).setLastTimeStamp(now)
                .setLastTimeUsed(now - 1000).setTotalTimeInForeground(10 * MINUTE).build());
        usm.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.a").setFirstTimeStamp(midnight.getTimeInMillis()).setLastTimeStamp(now)
                .setLastTimeUsed(now - 1000).setTotalTimeInForeground(30 * MINUTE).build());
        long end = now - MINUTE;
        for (int i = 0; i < 3; i++) end = session(usm, "com.a", end, 10); // Alpha: 3 launches, 30 min
        for (int i = 0; i < 2; i++) end = session(usm, "com.b", end, 5);  // Beta: 2 launches, 10 min

        // The header 00h 40M is the 30 + 10 minutes of foreground time in the daily stats.
        List<String> usage = texts(Robolectric.buildActivity(AppUsageTimeActivity.class).setup().get(), R.id.rv_app_screen_time, R.id.summary);
        assertEquals("00h 40M", usage.get(0));
        assertInOrder(usage, "Alpha", "30m 0s", "Beta", "10m 0s");

        Activity launches = Robolectric.buildActivity(AppLaunchTimesActivity.class).setup().get();
        List<String> counts = texts(launches, R.id.rv_app_usage, R.id.tv_launch_count);
        // Launches from the events: 3 for Alpha and 2 for Beta, 5 in the header, all formatted
        // through the app's own strings.
        assertEquals(launches.getString(R.string.app_app_launch_count, "5"), counts.get(0));
        assertInOrder(counts, "Alpha", launches.getString(R.string.launches, "3"), "Beta", launches.getString(R.string.launches, "2"));

        // The events were sized to give the same 30 and 10 minutes as the daily stats, so this
        // screen expects the same total and rows.
        List<String> screen = texts(Robolectric.buildActivity(AppScreenTimeActivity.class).setup().get(), R.id.rv_app_screen_time, R.id.tv_total_time);
        assertEquals("00h 40M", screen.get(0));
        assertInOrder(screen, "Alpha", "30m 0s", "Beta", "10m 0s");
    }
}
