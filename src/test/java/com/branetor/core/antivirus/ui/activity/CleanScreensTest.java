/*
 * Runs four clean screens against files written into Robolectric's external storage, then checks
 * which files survive on disk and which header the result page receives. setUp makes a fresh
 * storage root and grants all-files and usage access, so no permission screen gets in the way.
 * Each test writes files with write, builds the activity, and polls with waitFor while the engine
 * scans on a worker thread. It then presses the clean button and confirms through clean, and reads
 * the header through resultHeader. findText, row and size find views by their visible text.
 */
package com.branetor.core.antivirus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branetor.core.antivirus.work.model.result.CleanResultHeaderModel;
import com.ixvidex.virus.security.R;
import com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

/** Junk, big-file, duplicate and video clean through their screens: files written to storage are listed, deleted, and the result page opens. */
@RunWith(RobolectricTestRunner.class)
public class CleanScreensTest {
    /**
     * The application context and the storage root, both set again before every test.
     */
    private Context app;
    private File root;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Adds the directory and makes it the external storage directory, so the Environment call
        // below and every write lands under it.
        ShadowEnvironment.setExternalStorageDirectory(ShadowEnvironment.addExternalDir("storage/emulated/0").toPath());
        root = Environment.getExternalStorageDirectory();
        // all-files access and usage access granted, as the permission screens leave them
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Both uids get the grant, and each is mapped to the package so a mode lookup by uid and
        // package name finds ALLOWED whichever uid is used.
        for (int uid : new int[]{Process.myUid(), app.getApplicationInfo().uid}) {
            Shadows.shadowOf(app.getPackageManager()).setPackagesForUid(uid, app.getPackageName());
            Shadows.shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
            Shadows.shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        }
    }

    @Test
    public void junkIsListedCleanedAndTheResultPageOpens() throws Exception {
        // Only these two owners are installed; com.gone.app is not, so its data folder is what the
        // residual category picks up.
        for (String pkg : new String[]{"com.kept.app", "com.other.app"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        }
        // Whitelist entry of type 7 with value and packageName both set to the package; the test
        // expects its 30000-byte cache to survive the clean.
        WhitelistInfo kept = new WhitelistInfo();
        kept.type = 7;
        kept.value = kept.packageName = "com.kept.app";
        ClearSDKUtils.getWhitelistImpl(app).insert(kept);
        File keptCache = write("Android/data/com.kept.app/cache/k.bin", 30000);
        File cache = write("Android/data/com.other.app/cache/c.bin", 20000);
        File tmp = write("Download/work/session.tmp", 4096);
        File residue = write("Android/data/com.gone.app/cache/x.bin", 100000);

        // Android 12+: other apps' caches come from the storage stats and go through the system's clear-cache screen
        StorageStats stats = ReflectionHelpers.callConstructor(StorageStats.class);
        // StorageStats has no public setter, so cacheBytes is set by reflection. 50000 bytes are
        // reported for com.other.app, yet the row checked below shows 19.5 KB, which is the
        // 20000-byte file (20000 / 1024 = 19.53).
        ReflectionHelpers.setField(stats, "cacheBytes", 50000L);
        Shadows.shadowOf(app.getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, "com.other.app", Process.myUserHandle(), stats);

        ActivityController<TrashClearActivity> controller = Robolectric.buildActivity(TrashClearActivity.class).setup();
        Activity screen = controller.get();
        // The screen first opens the system clear-cache screen for a result. The test waits for it
        // and checks its action. It then removes the same start from the plain queue so that
        // resultHeader sees only the result page, and cycles pause and resume as a return from
        // that screen.
        waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivityForResult() != null);
        assertEquals(StorageManager.ACTION_CLEAR_APP_CACHE, Shadows.shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        Shadows.shadowOf(screen).getNextStartedActivity();
        controller.pause().resume();
        CleanResultHeaderModel header = resultHeader(screen);
        View decor = screen.getWindow().getDecorView();
        // each category cleaned, with the size found
        assertEquals("19.5 KB", size(decor, "System cache"));
        // 4096 / 1024 = 4.0 KB for the temp file, and 100000 / 1024 = 97.66, shown as 97.7 KB, for
        // the residue.
        assertEquals("4.0 KB", size(decor, "Temporary and log files"));
        assertEquals("97.7 KB", size(decor, "Residual files"));
        assertFalse(cache.exists() || tmp.exists() || residue.exists());
        assertTrue("the whitelisted app keeps its cache", keptCache.exists());
        // Each screen passes its own header type: 1 here, and 10, 11 and 8 in the big-file, video
        // and duplicate tests.
        assertEquals(1, header.type);
    }

    @Test
    public void bigFileIsListedSelectedAndDeleted() throws Exception {
        File big = new File(root, "Movies/backup.bin");
        big.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            // setLength gives a 60 MB file (62914560 bytes) without writing its bytes; the 1 KB
            // file must not be listed at all.
            raf.setLength(60L * 1024 * 1024);
        }
        File small = write("Movies/small.bin", 1024);
        Activity screen = Robolectric.buildActivity(BigFileClearActivity.class).setup().get();
        View decor = screen.getWindow().getDecorView();
        waitFor(() -> findText(decor, "backup.bin") != null);
        assertNotNull(findText(decor, "Other files"));
        assertNull(findText(decor, "small.bin"));
        // tapping the row shows the file's details
        View bigRow = row(decor, "backup.bin");
        ListView list = screen.findViewById(R.id.tree_list);
        // performItemClick returns true only when an item click listener handled it, so this
        // asserts that the row reacts.
        assertTrue(list.performItemClick(bigRow, list.getPositionForView(bigRow), 0));
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        assertNotNull(findText(details.getWindow().getDecorView(), "backup.bin"));
        assertNotNull(findText(details.getWindow().getDecorView(), "60.0 MB"));
        details.dismiss();
        // Ticking the row's check is what sets the button to "Clean (60.0 MB)", which clean
        // asserts before pressing.
        bigRow.findViewById(R.id.check).performClick();
        clean(screen.findViewById(R.id.btn_main), "Clean (60.0 MB)");

        CleanResultHeaderModel header = resultHeader(screen);
        assertFalse(big.exists());
        assertTrue(small.exists());
        assertEquals(10, header.type);
        assertEquals(60L * 1024 * 1024, header.size);
    }

    @Test
    public void videoOfOneOwnerIsSelectedAndDeleted() throws Exception {
        // Two owners: a chat app's media folder and the camera folder. Only the chat clip is
        // ticked, so holiday.mp4 must still exist afterwards.
        File chat = write("Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video/clip.mp4", 4096);
        File camera = write("DCIM/Camera/holiday.mp4", 2048);
        Activity screen = Robolectric.buildActivity(VideoClearActivity.class).setup().get();
        View decor = screen.getWindow().getDecorView();
        waitFor(() -> findText(decor, "clip.mp4") != null);
        assertNotNull(findText(decor, "Camera"));
        assertNotNull(findText(decor, "holiday.mp4"));
        row(decor, "clip.mp4").findViewById(R.id.check).performClick();
        // 4096 bytes format as "4.0 KB", and the header size below is the same 4096.
        clean(screen.findViewById(R.id.clean_button), "Clean (4.0 KB)");

        CleanResultHeaderModel header = resultHeader(screen);
        assertFalse(chat.exists());
        assertTrue(camera.exists());
        assertEquals(11, header.type);
        assertEquals(4096, header.size);
    }

    @Test
    public void identicalFilesFormOneGroupWithOneKept() throws Exception {
        // first and copy hold 1 MB of equal zero bytes, and first has the older timestamp
        // (1,000,000 ms against 2,000,000 ms). The asserts show that copy is preselected and first
        // is kept.
        File first = write("Download/report.pdf", 1024 * 1024);
        first.setLastModified(1_000_000L);
        File copy = write("Documents/report (1).pdf", 1024 * 1024);
        copy.setLastModified(2_000_000L);
        // 1048575 zero bytes plus the one appended byte of value 1 give the same length as the
        // pair but a different last byte, so only its content can separate it.
        File sameSize = write("Documents/other.pdf", 1024 * 1024 - 1);
        try (FileOutputStream out = new FileOutputStream(sameSize, true)) {
            out.write(1); // same size, different content: no group
        }
        Activity screen = Robolectric.buildActivity(DupFileCleanActivity.class).setup().get();
        View decor = screen.getWindow().getDecorView();
        waitFor(() -> findText(decor, "report.pdf") != null);
        RecyclerView groups = screen.findViewById(R.id.junk_list);
        // One adapter item: the single group, still collapsed.
        assertEquals(1, groups.getAdapter().getItemCount());
        // one of the two copies is preselected, the other kept
        TextView button = screen.findViewById(R.id.btn_clean);
        // 1048576 bytes shown as "1.0MB", with no space, unlike the other screens' labels.
        assertEquals("Delete (1.0MB)", button.getText().toString());
        // the group opens to its two files; ticking the kept one as well selects both, and the
        // group's check then clears the whole group
        assertTrue(((View) findText(decor, "report.pdf").getParent()).performClick());
        // Inside the open group, files are listed by their full path.
        waitFor(() -> findText(decor, first.getPath()) != null);
        ((View) findText(decor, first.getPath()).getParent()).findViewById(R.id.checkbox).performClick();
        assertEquals("Delete (2.0MB)", button.getText().toString());
        ((View) findText(decor, "report.pdf").getParent()).findViewById(R.id.checkbox).performClick();
        // With nothing selected the button is disabled rather than showing a zero size.
        assertFalse("nothing is selected", button.isEnabled());
        // the copy selected again
        ((View) findText(decor, copy.getPath()).getParent()).findViewById(R.id.checkbox).performClick();
        clean(button, "Delete (1.0MB)");

        CleanResultHeaderModel header = resultHeader(screen);
        assertTrue(first.exists());
        assertFalse(copy.exists());
        assertTrue(sameSize.exists());
        assertEquals(8, header.type);
        assertEquals(1024 * 1024, header.size);
    }

    /** Presses the screen's clean button and confirms the delete dialog. */
    private static void clean(TextView button, String label) {
        // The label is checked before the click, so a wrong selection fails the test before
        // anything is deleted.
        assertEquals(label, button.getText().toString());
        assertTrue(button.performClick());
        // The latest dialog is the delete confirmation, and its positive button starts the clean.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
    }

    /** Waits for the screen to open the result page and returns the header it is given. */
    private static CleanResultHeaderModel resultHeader(Activity screen) throws InterruptedException {
        // Expects exactly one start, ClearResultActivity; any second queued start fails the test.
        waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        Intent result = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ClearResultActivity.class.getName(), result.getComponent().getClassName());
        assertNull("the result page opens once", Shadows.shadowOf(screen).getNextStartedActivity());
        return result.getParcelableExtra("key_header_model");
    }

    private File write(String path, int size) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Files are written as zero bytes of the given length.
            out.write(new byte[size]);
        }
        return file;
    }

    /** The list row that shows the text: the nearest parent with a check box. */
    private static View row(View root, String text) {
        View v = findText(root, text);
        assertNotNull(text, v);
        // Climbs from the text view up to the first ancestor that contains a check view.
        while (v.findViewById(R.id.check) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The size shown beside a category's title. */
    private static String size(View root, String title) {
        // The title's direct parent is expected to hold the size view.
        View row = (View) findText(root, title).getParent();
        return ((TextView) row.findViewById(R.id.size)).getText().toString();
    }

    private static View findText(View v, String text) {
        // Views hidden themselves or through a parent are skipped. The search is depth-first and
        // returns the first match in child order, or null.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of a 20 ms sleep plus 100 ms of main-looper time, stopping as soon as
        // done returns true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20); // the engine scans on a worker thread
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Runs 3 more seconds of looper time even after a timeout; a timeout is not reported here,
        // so the caller's next assertion shows it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }
}
