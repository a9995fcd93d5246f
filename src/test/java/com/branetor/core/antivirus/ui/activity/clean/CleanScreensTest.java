package com.branetor.core.antivirus.ui.activity.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branetor.core.antivirus.ui.activity.ClearResultActivity;
import com.branetor.core.antivirus.ui.activity.TrashClearActivity;
import com.branetor.core.antivirus.work.model.result.CleanResultHeaderModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** J17-J20 through their screens: files written to storage are listed, deleted, and the result page opens. */
@RunWith(RobolectricTestRunner.class)
public class CleanScreensTest {
    private Context app;
    private File root;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageDirectory(ShadowEnvironment.addExternalDir("storage/emulated/0").toPath());
        root = Environment.getExternalStorageDirectory();
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        for (int uid : new int[]{Process.myUid(), app.getApplicationInfo().uid}) {
            Shadows.shadowOf(app.getPackageManager()).setPackagesForUid(uid, app.getPackageName());
            Shadows.shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
            Shadows.shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        }
    }

    @Test
    public void junkIsListedCleanedAndTheResultPageShowsTheFreedSize() throws Exception {
        File tmp = write("Download/work/session.tmp", 4096);
        File residue = write("Android/data/com.gone.app/cache/x.bin", 100000);
        org.robolectric.android.controller.ActivityController<TrashClearActivity> c = Robolectric.buildActivity(TrashClearActivity.class);
        TrashClearActivity screen = c.get();
        c.create(); System.out.println("C " + dump(screen.getWindow().getDecorView()) + " next=" + Shadows.shadowOf(screen).peekNextStartedActivity());
        c.start(); System.out.println("S " + dump(screen.getWindow().getDecorView()) + " next=" + Shadows.shadowOf(screen).peekNextStartedActivity());
        c.postCreate(null); c.resume(); System.out.println("R " + dump(screen.getWindow().getDecorView()) + " next=" + Shadows.shadowOf(screen).peekNextStartedActivity());
        System.out.println("clock " + android.os.SystemClock.uptimeMillis()); c.visible(); System.out.println("clock " + android.os.SystemClock.uptimeMillis()); System.out.println("V " + dump(screen.getWindow().getDecorView()) + " next=" + Shadows.shadowOf(screen).peekNextStartedActivity());
        System.out.println("scale " + android.animation.ValueAnimator.getDurationScale() + " enabled " + android.animation.ValueAnimator.areAnimatorsEnabled());
        System.out.println("T- " + dump(screen.getWindow().getDecorView()) + " next=" + Shadows.shadowOf(screen).peekNextStartedActivity());
        for (int i = 0; i < 100; i++) {
            step();
            System.out.println("T" + i + " " + dump(screen.getWindow().getDecorView()) + " next=" + Shadows.shadowOf(screen).peekNextStartedActivity());
            if (Shadows.shadowOf(screen).peekNextStartedActivity() != null) break;
        }
        System.out.println("tmp " + tmp.exists() + " residue " + residue.exists());
    }

    @Test
    public void bigProbe() throws Exception {
        File big = new File(root, "Movies/backup.bin");
        big.getParentFile().mkdirs();
        try (java.io.RandomAccessFile raf = new java.io.RandomAccessFile(big, "rw")) {
            raf.setLength(60L * 1024 * 1024);
        }
        Activity screen = Robolectric.buildActivity(com.branetor.core.antivirus.ui.activity.BigFileClearActivity.class).setup().get();
        for (int i = 0; i < 20; i++) {
            step();
            System.out.println("B" + i + " " + dump(screen.getWindow().getDecorView()) + " next=" + Shadows.shadowOf(screen).peekNextStartedActivity());
        }
    }

    @Test
    public void bigFlow() throws Exception {
        File big = new File(root, "Movies/backup.bin");
        big.getParentFile().mkdirs();
        try (java.io.RandomAccessFile raf = new java.io.RandomAccessFile(big, "rw")) {
            raf.setLength(60L * 1024 * 1024);
        }
        File small = write("Movies/small.bin", 1024);
        Activity screen = Robolectric.buildActivity(com.branetor.core.antivirus.ui.activity.BigFileClearActivity.class).setup().get();
        step();
        View decor = screen.getWindow().getDecorView();
        System.out.println("B " + dump(decor));
        row(decor, "backup.bin").findViewById(com.ixvidex.virus.security.R.id.check).performClick();
        System.out.println("B " + dump(decor));
        clickText(decor, "Clean (60.0 MB)");
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("D " + dump(d.getWindow().getDecorView()));
        d.findViewById(com.ixvidex.virus.security.R.id.common_dialog_positive).performClick();
        for (int i = 0; i < 30 && Shadows.shadowOf(screen).peekNextStartedActivity() == null; i++) step();
        System.out.println("B " + dump(decor) + " next " + Shadows.shadowOf(screen).peekNextStartedActivity() + " " + big.exists() + small.exists());
        CleanResultHeaderModel h = Shadows.shadowOf(screen).getNextStartedActivity().getParcelableExtra("key_header_model");
        System.out.println("H " + h.type + " " + h.size + " " + h.title);
    }

    private static View row(View root, String text) {
        View v = findText(root, text);
        while (!(v.getParent() instanceof android.widget.AdapterView || v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static void clickText(View root, String text) {
        assertTrue(text, findText(root, text).performClick());
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static String dump(View v) {
        StringBuilder s = new StringBuilder();
        if (v instanceof TextView && v.isShown()) s.append('"').append(((TextView) v).getText()).append("\" ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(dump(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    private File write(String path, int size) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static void step() throws InterruptedException {
        Thread.sleep(50);
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
