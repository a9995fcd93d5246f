/*
 * Installs two fake apps with per-uid mobile and Wi-Fi byte counts, builds the network activity,
 * and checks the order and total on each of its three pages. install has to run before the
 * activity is built, because the stats are loaded when the activity starts. texts flattens a
 * page's views so that an app's label can be found together with the size text that follows it.
 */
package com.branetor.core.antivirus.ui.activity.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.ui.fragment.AppNetworkUsageFragment;
import shell.FakeNetStatsService;
import timerange.DataFormatter;

/** NetworkStatsManager's per-uid bytes give each page its apps, larger first, and the page total. */
@RunWith(RobolectricTestRunner.class)
public class AppNetworkManagerActivityTest {

    /**
     * Registers pkg under uid with the shadow package manager and stores its byte counts in the
     * fake stats service, so that a stats entry keyed by uid can be traced back to a label.
     */
    private static void install(String pkg, String label, int uid, long mobile, long wifi) {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        spm.installPackage(info);
        // Maps the uid back to pkg. Without this, a lookup from a stats uid to its package would
        // find nothing.
        spm.setPackagesForUid(uid, pkg);
        FakeNetStatsService.set(uid, mobile, wifi);
    }

    /**
     * Collects the text of every TextView under v in depth-first pre-order, so a row's label comes
     * before the texts after it in that row. It returns the same list it was given.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void pagesListAppsLargerFirstWithTheTotal() throws Exception {
        long mb = 1024 * 1024;
        install("com.a", "Alpha", 10101, 1 * mb, 5 * mb);
        install("com.b", "Beta", 10102, 4 * mb, 3 * mb);
        AppNetworkManagerActivity activity = Robolectric.buildActivity(AppNetworkManagerActivity.class).setup().get();
        List<AppNetworkUsageFragment> pages = ReflectionHelpers.getField(activity, "fragments"); // mobile, Wi-Fi, all
        TextView lastTotal = pages.get(2).getView().findViewById(R.id.total);
        // Polls up to 100 times, about three seconds of sleeps, and runs main-looper tasks each
        // round so background results get posted. It stops once the last page's total is visible
        // and does not fail on a timeout; the assertions below do that.
        for (int i = 0; i < 100 && lastTotal.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Per page: mobile has Beta 4 MB over Alpha 1 MB, total 5 MB. Wi-Fi has Alpha 5 MB over
        // Beta 3 MB, total 8 MB. All has Beta 7 MB (4+3) over Alpha 6 MB (1+5), total 13 MB.
        String[][] order = {{"Beta", "Alpha"}, {"Alpha", "Beta"}, {"Beta", "Alpha"}};
        long[] totals = {5 * mb, 8 * mb, 13 * mb};
        long[] firstBytes = {4 * mb, 5 * mb, 7 * mb};
        for (int p = 0; p < 3; p++) {
            View root = pages.get(p).getView();
            // A fixed 1080 by 4000 layout pass makes the page build its row views, tall enough for
            // both rows, before the tree is walked.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            List<String> t = texts(root, new ArrayList<>());
            assertEquals(activity.getString(R.string.usage_network_total, DataFormatter.formatSize(totals[p])),
                    ((TextView) root.findViewById(R.id.total)).getText().toString());
            int first = t.indexOf(order[p][0]);
            assertTrue(t.toString(), first >= 0 && t.indexOf(order[p][1]) > first);
            // Relies on the first app's byte count being the next text after its label in the
            // walk.
            assertEquals(DataFormatter.formatSize(firstBytes[p]), t.get(first + 1));
        }
    }
}
