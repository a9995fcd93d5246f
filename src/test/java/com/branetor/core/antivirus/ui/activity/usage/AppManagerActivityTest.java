/*
 * Installs two apps with known code sizes and checks the app manager's four list tabs, in one test
 * with usage records. install has to run before the activity is built. The lists load in the
 * background, so waitForBothApps mixes real sleeps with main-looper time until a tab shows both
 * rows. names and lastUsed then lay out a tab's RecyclerView and read its rows in order. The last
 * test recreates the activity and reads its pages back from the fragment manager.
 */
package com.branetor.core.antivirus.ui.activity.usage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.branetor.core.antivirus.ui.fragment.AppManagerListFragment;
import com.google.android.material.tabs.TabLayout;
import com.ixvidex.virus.security.R;

import timerange.DataFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app manager lists installed apps; the size tab runs smallest first, the name tab (tapped) Z to A, and
 * the last-used tab shows each app's last use under "Last used".
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    /**
     * Installs pkg with a MAIN/LAUNCHER activity, so it appears wherever launchable apps are
     * queried. It registers storage stats for pkg on the default volume and current user, with
     * codeBytes set to bytes.
     */
    private static void install(String pkg, String label, long bytes) {
        Context app = RuntimeEnvironment.getApplication();
        ShadowPackageManager spm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = System.currentTimeMillis();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        spm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        spm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(main, filter);
        // StorageStats has no public constructor, so it is built and filled through reflection.
        StorageStats stats = ReflectionHelpers.callConstructor(StorageStats.class);
        ReflectionHelpers.setField(stats, "codeBytes", bytes);
        StorageStatsManager ssm = (StorageStatsManager) app.getSystemService(Context.STORAGE_STATS_SERVICE);
        shadowOf(ssm).addStorageStats(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats);
    }

    /**
     * Lays the list out tall enough for both rows and reads each child's name text in layout
     * order. It returns an empty list while the adapter is still empty, which is what
     * waitForBothApps polls on.
     */
    private static List<String> names(AppManagerListFragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.app_list_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return out;
    }

    private static String lastUsed(AppManagerListFragment fragment, String label) {
        int row = names(fragment).indexOf(label); // names() lays the rows out in list order
        RecyclerView list = fragment.getView().findViewById(R.id.app_list_rv);
        // If label is not listed, row is -1, getChildAt returns null and this line throws.
        return ((TextView) list.getChildAt(row).findViewById(R.id.last_used)).getText().toString();
    }

    /** Runs the background load and the main looper until the given tab lists both installed apps. */
    private static void waitForBothApps(AppManagerListFragment tab) throws InterruptedException {
        // Up to 100 rounds of a 30 ms real sleep plus 500 ms of main-looper time. It stops as soon
        // as two names show and does not fail on a timeout.
        for (int i = 0; i < 100 && names(tab).size() < 2; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    @Test
    public void sizeTabRunsSmallestFirstAndNameTabZToA() throws Exception {
        install("com.example.alpha", "Alpha", 2_000_000L);
        install("com.example.beta", "Beta", 9_000_000L);
        // the phone has usage records: the app's own, as it was just opened, and Alpha's, used three days ago
        long now = System.currentTimeMillis();
        // 86,400,000 ms is one day, so Alpha was last used three days before now.
        long alphaUsed = now - 3 * 86_400_000L;
        UsageStatsManager usm = (UsageStatsManager) RuntimeEnvironment.getApplication().getSystemService(Context.USAGE_STATS_SERVICE);
        // Adds both records under every interval from INTERVAL_DAILY up to INTERVAL_BEST, so
        // whichever interval the activity queries returns them.
        for (int interval = UsageStatsManager.INTERVAL_DAILY; interval <= UsageStatsManager.INTERVAL_BEST; interval++) {
            shadowOf(usm).addUsageStats(interval, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                    .setPackageName(RuntimeEnvironment.getApplication().getPackageName())
                    .setFirstTimeStamp(now - 86_400_000L).setLastTimeStamp(now).build());
            shadowOf(usm).addUsageStats(interval, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                    .setPackageName("com.example.alpha").setLastTimeUsed(alphaUsed)
                    .setFirstTimeStamp(now - 86_400_000L).setLastTimeStamp(now).build());
        }
        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        List<AppManagerListFragment> tabs = ReflectionHelpers.getField(activity, "fragments"); // size, last used, install, name
        // Only the name tab is polled. The reads of tabs 0 and 1 just after rely on those tabs
        // having filled by then.
        waitForBothApps(tabs.get(3));
        // Size tab: Alpha's 2,000,000 code bytes come before Beta's 9,000,000.
        assertEquals(Arrays.asList("Alpha", "Beta"), names(tabs.get(0)));
        Context app = RuntimeEnvironment.getApplication();
        // Alpha's row shows the formatted alphaUsed time. Beta has no usage record, so its row
        // shows the unknown-time text.
        assertEquals(app.getString(R.string.last_used, DataFormatter.formatDate(alphaUsed)), lastUsed(tabs.get(1), "Alpha"));
        assertEquals(app.getString(R.string.last_used, app.getString(R.string.time_unknown)), lastUsed(tabs.get(1), "Beta"));

        TabLayout tabLayout = activity.findViewById(R.id.tab_layout);
        // Clicking the tab's view selects it, and idling the main looper lets the pager switch
        // pages before its position is checked.
        tabLayout.getTabAt(3).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        // Name tab after the tap: Beta comes before Alpha.
        assertEquals(Arrays.asList("Beta", "Alpha"), names(tabs.get(3)));
    }

    @Test
    public void appsWithoutUsageRecordsAreStillListed() throws Exception {
        install("com.example.alpha", "Alpha", 2_000_000L);
        install("com.example.beta", "Beta", 9_000_000L);
        // no usage records on the phone: the installed apps are listed all the same
        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        List<AppManagerListFragment> tabs = ReflectionHelpers.getField(activity, "fragments");
        waitForBothApps(tabs.get(3));
        // With no usage records, the size tab still lists Alpha before Beta by code size.
        assertEquals(Arrays.asList("Alpha", "Beta"), names(tabs.get(0)));
    }

    @Test
    public void listsAreFilledAgainAfterRotation() throws Exception {
        install("com.example.alpha", "Alpha", 2_000_000L);
        install("com.example.beta", "Beta", 9_000_000L);
        ActivityController<AppManagerActivity> controller = Robolectric.buildActivity(AppManagerActivity.class).setup();
        // Four seconds of main-looper time let the first load run before the activity is
        // recreated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        controller.recreate(); // the screen is rotated
        List<Fragment> tabs = controller.get().getSupportFragmentManager().getFragments(); // the pages shown, in tab order
        // The recreated activity's pages come from its fragment manager, not from the old
        // instance's fragments field.
        waitForBothApps((AppManagerListFragment) tabs.get(3));
        assertEquals(Arrays.asList("Alpha", "Beta"), names((AppManagerListFragment) tabs.get(0)));
        // No tab is tapped in this test, yet after recreation the name tab is expected to list
        // Beta before Alpha.
        assertEquals(Arrays.asList("Beta", "Alpha"), names((AppManagerListFragment) tabs.get(3)));
    }
}
