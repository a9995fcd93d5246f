package com.branetor.core.antivirus.ui.activity.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.dorlatix.DorlaTixSdk;
import shell.StartShell;

/**
 * The phone of the photo tests: storage with all-files access, the start shell's MediaStore, photos
 * with real pixels, and the vendor's licence for the photo SDK, which only test code sets.
 */
public final class PhotoPhone {

    public static void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageDirectory(ShadowEnvironment.addExternalDir("storage/emulated/0").toPath());
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        for (int uid : new int[]{Process.myUid(), app.getApplicationInfo().uid}) {
            shadowOf(app.getPackageManager()).setPackagesForUid(uid, app.getPackageName());
            shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        }
        Robolectric.setupContentProvider(StartShell.MediaProvider.class, MediaStore.AUTHORITY);
        DorlaTixSdk.authorizer = (context, code) -> "photo-licence".equals(code);
        DorlaTixSdk.setAuthCode("photo-licence");
    }

    /**
     * A w x h JPEG, registered in the MediaStore as taken at `taken`: grey falling from `left` to
     * `right` across the picture, under a 2-pixel checker of +-amp (0: a smooth, blurred picture).
     */
    public static File photo(String path, int w, int h, int left, int right, int amp, long taken) throws IOException {
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int grey = left + (right - left) * x / (w - 1) + (((x / 2 + y / 2) % 2 == 0) ? amp : -amp);
                grey = Math.max(0, Math.min(255, grey));
                pixels[y * w + x] = 0xff000000 | grey << 16 | grey << 8 | grey;
            }
        }
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        file.setLastModified(taken);
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        v.put(MediaStore.MediaColumns.SIZE, file.length());
        v.put(MediaStore.MediaColumns.DATE_MODIFIED, taken / 1000);
        v.put(MediaStore.MediaColumns.DATE_TAKEN, taken);
        v.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        v.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        v.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return file;
    }

    /** The screen `from` started last, built and shown. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A finger's tap: the view is pressed while it is clicked (a check box toggles). */
    public static void tap(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    /** The shown views with the id, in screen order. */
    public static List<View> views(View v, int id, List<View> found) {
        if (v.getId() == id && v.isShown()) {
            found.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            views(((ViewGroup) v).getChildAt(i), id, found);
        }
        return found;
    }

    public static List<View> views(Activity screen, int id) {
        return views(screen.getWindow().getDecorView(), id, new ArrayList<>());
    }

    /** Runs the main looper while the engines work on their threads. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(done.getAsBoolean());
    }
}
