package app.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import com.branetor.core.antivirus.work.database.image.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.model.RecyclerImage;
import mobilesmart.sdk.api.IDorlaTix;

/**
 * J26: a photo deleted through the bin listener is moved under .recycle and stored in the Room
 * table; the bin lists it by delete date, restores it to its place, and purges an entry older
 * than 7 days.
 */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinManagerTest {

    static class Events implements IDorlaTix.UiCallback {
        volatile int scans;
        volatile int deletes;

        @Override public void onScanStart() {}
        @Override public void onScanProgress(int total, int scanned, int percent, long elapsed) {}
        @Override public void onCategoryScanned(IDorlaTix.PhotoType type) {}
        @Override public void onScanFinish() { scans++; }
        @Override public void onSelectionChanged() {}
        @Override public void onDeleteFinished(boolean success) { deletes++; }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void deletedPhotoIsListedRestoredAndOldOnesPurged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageDirectory(ShadowEnvironment.addExternalDir("storage/emulated/0").toPath());
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        for (int uid : new int[]{Process.myUid(), app.getApplicationInfo().uid}) {
            shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid,
                    app.getPackageName(), AppOpsManager.MODE_ALLOWED);
            shadowOf(app.getPackageManager()).setPackagesForUid(uid, app.getPackageName());
        }
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_0001.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[4096]);
        }

        assertTrue(new RecycleFileMover().deleteFile(photo));
        assertFalse(photo.exists());

        RecycleBinManager bin = RecycleBinManager.getInstance();
        Events events = new Events();
        bin.addListener(events);
        bin.startScan();
        waitFor(() -> events.scans == 1);
        assertEquals(1, bin.getImageCount());
        assertEquals(1, bin.getGroups().size());
        RecyclerImage image = bin.getImageList().get(0);
        assertEquals(photo.getAbsolutePath(), image.getOriginPath());
        assertEquals(4096, image.getFileSize());
        assertTrue(new File(image.getRecycleImagePath()).isFile());

        // Restore: delete_button's path, processSelected(true).
        bin.setImageSelected(image, true);
        assertEquals(1, bin.getSelectCount());
        bin.processSelected(true);
        waitFor(() -> events.deletes == 1);
        assertTrue(photo.isFile());
        assertEquals(0, bin.getImageCount());
        assertTrue(AppDatabase.getInstance(app).getImageDao().getAllImages().isEmpty());

        // An entry deleted eight days ago is purged by the next scan.
        long eightDays = 8L * 24 * 60 * 60 * 1000;
        AppDatabase.getInstance(app).getImageDao().insertImage(new RecyclerImage(photo.getAbsolutePath(),
                image.getRecycleImagePath(), photo.getName(), System.currentTimeMillis() - eightDays, 4096));
        bin.startScan();
        waitFor(() -> events.scans == 2);
        assertEquals(0, bin.getImageCount());
        assertTrue(bin.getGroups().isEmpty());
        assertTrue(AppDatabase.getInstance(app).getImageDao().getAllImages().isEmpty());
        bin.removeListener(events);
    }
}
