/*
 * Runs VirusScanActivity over apps registered in Robolectric's package manager, each backed by a
 * small file in a temporary folder, and checks which result screen the scan starts. setUp grants
 * mounted storage and all-files access before each test; the public static helpers allowAllFiles,
 * install, writeFile and waitFor are also used by the other activity tests. scan() builds the
 * activity and polls with waitFor until an activity whose class name ends in ResultActivity is
 * queued, since the scan works on other threads and posts back to the main looper.
 */
package com.branetor.core.antivirus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import com.branetor.core.antivirus.model.AppVirusRisk;
import com.branetor.core.antivirus.model.IErrorResult;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The virus scan over the installed apps finds the one whose APK holds the EICAR test string
 * and ends in VirusResultActivity listing it, and not the clean one; a clean phone gets the safe page.
 */
@RunWith(RobolectricTestRunner.class)
public class VirusScanActivityTest {
    /**
     * Written between filler text in the bad app's file, so it has to be found inside the content,
     * not as the whole file; the doubled backslash is a Java escape and writes one backslash.
     */
    public static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        allowAllFiles(app);
    }

    /** Mounted storage with all-files access, as the storage permission screen would give it. */
    public static void allowAllFiles(Application app) {
        // addExternalDir creates the folder under Robolectric's temporary root; making it the
        // external storage directory gives storage lookups through Environment a real folder.
        ShadowEnvironment.setExternalStorageDirectory(ShadowEnvironment.addExternalDir("storage/emulated/0").toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // The manage-storage op is allowed, and the uid mapped to this package, for both uid
        // values, so a check made with either one passes.
        for (int uid : new int[]{Process.myUid(), app.getApplicationInfo().uid}) {
            shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid,
                    app.getPackageName(), AppOpsManager.MODE_ALLOWED);
            shadowOf(app.getPackageManager()).setPackagesForUid(uid, app.getPackageName());
        }
    }

    public static void install(Application app, String pkg, String label, File apk) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        // Both source paths point at the written file, so either one the scanner reads gives the
        // same bytes.
        ai.sourceDir = ai.publicSourceDir = apk.getAbsolutePath();
        ai.enabled = true;
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    public static File writeFile(File file, String text) throws Exception {
        // Parent folders are made first, as callers pass nested paths such as Download/bad.apk or
        // Android/data/<pkg>/cache/img.cache.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.US_ASCII));
        }
        return file;
    }

    /** Runs the main looper (and lets the scan threads work) until the condition holds. */
    public static void waitFor(BooleanSupplier condition, long maxMillis) throws InterruptedException {
        // The deadline is wall-clock; the loop stops when the condition holds or maxMillis has
        // passed and does not fail on timeout, so callers assert afterwards.
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round moves the looper's clock 100 ms and then sleeps 10 ms of real time so
            // background threads can make progress and post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Runs the scan from the app's start intent; returns the result screen it opens. */
    private Intent scan() throws Exception {
        Robolectric.buildActivity(VirusScanActivity.class, VirusScanActivity.createIntent(app)).setup();
        // peek leaves the intent queued for getNextStartedActivity below; the 20-second limit
        // bounds a scan that never reaches a result screen.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
                && shadowOf(app).peekNextStartedActivity().getComponent().getClassName().endsWith("ResultActivity"), 20000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen followed the scan", next);
        return next;
    }

    @Test
    public void aCleanPhoneGetsTheSafePage() throws Exception {
        install(app, "com.good.sample", "Good", writeFile(tmp.newFile("good.apk"), "PK just a plain app"));
        assertEquals(ClearResultActivity.class.getName(), scan().getComponent().getClassName());
    }

    @Test
    public void scanListsTheAppHoldingEicarOnTheResultPage() throws Exception {
        install(app, "com.bad.sample", "Bad", writeFile(tmp.newFile("bad.apk"), "PK junk " + EICAR + " more"));
        install(app, "com.good.sample", "Good", writeFile(tmp.newFile("good.apk"), "PK just a plain app"));

        Intent next = scan();
        assertEquals(VirusResultActivity.class.getName(), next.getComponent().getClassName());
        // The results travel as a parcelable ArrayList extra named result, the key
        // VirusResultActivityTest uses to build that screen.
        ArrayList<IErrorResult> results = next.getParcelableArrayListExtra("result");
        List<String> packages = new ArrayList<>();
        for (IErrorResult result : results) {
            if (result instanceof AppVirusRisk) {
                packages.add(((AppVirusRisk) result).getPackageName());
            }
        }
        assertTrue(packages.toString(), packages.contains("com.bad.sample"));
        assertFalse(packages.toString(), packages.contains("com.good.sample"));
    }
}
