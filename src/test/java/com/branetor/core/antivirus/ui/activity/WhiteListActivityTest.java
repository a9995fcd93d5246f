/*
 * Follows one package through the whitelist: it is set up as a launchable app with a cache folder
 * on external storage, found by the junk scan, picked in AddWhitelistActivity, shown on
 * WhiteListActivity, missed by the scan, then deleted from the list and found again.
 * scanFindsCacheOf runs JunkCleaner with a Found callback and waits for onAllTaskEnd, and row
 * forces a RecyclerView layout so its holders exist. The steps must run in this order, since each
 * scan reads the whitelist state the step before left.
 */
package com.branetor.core.antivirus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvidex.virus.security.R;
import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.management.WhitelistManager;
import cleaner.JunkCleaner;

/**
 * An app added through AddWhitelistActivity is listed on WhiteListActivity and its cache is
 * skipped by the junk scan; removing it there empties the list and the scan finds the cache again.
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteListActivityTest {
    private static final String PKG = "com.keep.sample";
    /**
     * Robolectric gives each test its own application, so this field is the current test's
     * instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The junk scan's found paths. */
    private static class Found implements IClear.ICallbackScan {
        final List<String> paths = new ArrayList<>();
        boolean ended;
        public void onStart() {}
        public void onProgressUpdate(int progress, int total, String message) {}
        /**
         * Only this overload, the one with a category, records paths; the other onFoundJunk
         * overload ignores its finding.
         */
        public void onFoundJunk(int category, long totalSize, long cleanableSize, TrashInfo info) { paths.add(info.path); }
        public void onFoundJunk(long totalSize, long cleanableSize, TrashInfo info) {}
        public void onSingleTaskEnd(int category, long totalSize, long cleanableSize) {}
        public void onAllTaskEnd(boolean isCanceled) { ended = true; }
    }

    /**
     * Registers on the JunkCleaner instance under the tag test and calls destroy with the same tag
     * when done. The answer is a substring check on the joined paths, for example
     * Android/data/com.keep.sample/cache.
     */
    private boolean scanFindsCacheOf(String pkg) throws Exception {
        Found found = new Found();
        JunkCleaner cleaner = JunkCleaner.getInstance(app, "test");
        cleaner.registerCallback(found, null, new Handler(Looper.getMainLooper()));
        cleaner.scan();
        // waitFor does not fail on timeout; if the scan never ends, the paths gathered so far
        // decide the result.
        VirusScanActivityTest.waitFor(() -> found.ended, 10000);
        cleaner.destroy("test");
        return found.paths.toString().contains("Android/data/" + pkg + "/cache");
    }

    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void addedAppIsListedAndSkippedByTheScanUntilRemoved() throws Exception {
        WhitelistManager.releaseInstance(); // the singleton outlives earlier tests' applications
        VirusScanActivityTest.allowAllFiles(app);
        VirusScanActivityTest.writeFile(new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + PKG + "/cache/img.cache"), "cached bytes");
        VirusScanActivityTest.install(app, PKG, "Keep", new File("/data/app/" + PKG + "/base.apk"));
        ComponentName main = new ComponentName(PKG, PKG + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        // A MAIN and LAUNCHER filter makes the package's activity appear in launcher queries; the
        // PACKAGE_ADDED broadcast then reaches any receiver registered for it.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", PKG, null)));
        assertTrue(scanFindsCacheOf(PKG));

        AddWhitelistActivity add = Robolectric.buildActivity(AddWhitelistActivity.class).setup().get();
        RecyclerView apps = add.findViewById(R.id.rv_add_whitelist);
        // The adapter is polled for up to 5 seconds before its item count is read.
        VirusScanActivityTest.waitFor(() -> apps.getAdapter() != null, 5000);
        int count = apps.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            View item = row(add, R.id.rv_add_whitelist, i);
            // Rows are matched by label, as their order is not set by the test; the loop stops at
            // the first row labelled Keep.
            if ("Keep".contentEquals(((TextView) item.findViewById(R.id.appNameTv)).getText())) {
                item.findViewById(R.id.item).performClick();
                break;
            }
        }
        // Picking an app removes it from the candidates, so the count drops by one.
        assertEquals(count - 1, apps.getAdapter().getItemCount());

        WhiteListActivity list = Robolectric.buildActivity(WhiteListActivity.class).setup().get();
        View entry = row(list, R.id.rv_whitelist, 0);
        assertEquals("Keep", ((TextView) entry.findViewById(R.id.title)).getText().toString());
        // A condition that never holds turns waitFor into a plain 300 ms wait that still runs the
        // looper.
        VirusScanActivityTest.waitFor(() -> false, 300); // the whitelist is saved on the main thread
        assertFalse(scanFindsCacheOf(PKG));

        entry.findViewById(R.id.delete).performClick();
        // Deleting the only entry shows the empty-state view.
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_whitelist_empty).getVisibility());
        assertTrue(scanFindsCacheOf(PKG));
    }
}
