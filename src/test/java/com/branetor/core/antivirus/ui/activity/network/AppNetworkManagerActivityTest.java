package com.branetor.core.antivirus.ui.activity.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branetor.core.antivirus.clean.usage.NetworkUsage;
import com.ixvidex.virus.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.fragment.AppNetworkUsageFragment;

/** J45: a page lists each app's bytes, larger first, with the page total. */
@RunWith(RobolectricTestRunner.class)
public class AppNetworkManagerActivityTest {

    private static NetworkUsage.NetUsageStat stat(int uid, String pkg, String label, long bytes) {
        NetworkUsage.NetUsageStat s = new NetworkUsage.NetUsageStat(uid);
        s.rxBytes = bytes;
        s.totalBytes = bytes;
        s.packageNames.add(pkg);
        s.appLabels.add(label);
        return s;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void wifiPageListsBothAppsLargerFirstWithTheTotal() {
        AppNetworkManagerActivity activity = Robolectric.buildActivity(AppNetworkManagerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        long big = 5L * 1024 * 1024;
        long small = 300L * 1024;
        activity.onTotalUsage(Arrays.asList(stat(10001, "com.a", "Alpha", big), stat(10002, "com.b", "Beta", small)), big + small);
        shadowOf(Looper.getMainLooper()).idle();

        AppNetworkUsageFragment page = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            View v = f.getView();
            if (f instanceof AppNetworkUsageFragment && v != null
                    && ((TextView) v.findViewById(R.id.total)).getVisibility() == View.VISIBLE) {
                page = (AppNetworkUsageFragment) f;
            }
        }
        View root = page.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        String total = ((TextView) root.findViewById(R.id.total)).getText().toString();
        assertEquals(activity.getString(R.string.usage_network_total, formatting.TimeFormatter.format(big + small)), total);
        int alpha = texts.indexOf("Alpha");
        int beta = texts.indexOf("Beta");
        assertTrue(texts.toString(), alpha >= 0 && beta > alpha);
        assertEquals(texts.get(alpha + 1), timerange.DataFormatter.formatSize(big));
    }
}
