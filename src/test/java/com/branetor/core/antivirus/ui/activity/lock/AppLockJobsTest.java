package com.branetor.core.antivirus.ui.activity.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.ApplicationPackageManager;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.branetor.core.antivirus.lib.core.data.AppLockContentProvider;
import com.branetor.core.antivirus.lib.core.ui.fragment.BaseLockFragment;
import com.branetor.core.antivirus.service.SecurityService;
import com.branetor.core.antivirus.work.receiver.AfterScreenOffThreeMinutesReceiver;
import com.ixvidex.virus.security.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.lock.AppLockManager;
import app.lock.config.LockConfig;
import app.lock.manager.AppManager;
import app.lock.manager.ScreenshotCache;
import app.lock.prefs.AppLockPrefs;
import app.remote.ConfigFetcher;

/**
 * The app lock jobs and the relock alarm on a phone that has WhatsApp (an app the
 * lock recommends) and Notes installed before the app starts. The app starts as on a phone
 * (SecurityApplication, lazily here, after the phone is set up); the lock monitor runs in
 * SecurityService, which the test starts whenever the app asks for it, as the system would.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppLockJobsTest {
    private static final String WHATSAPP = "com.whatsapp";
    private static final String NOTES = "com.example.notes";
    private static final int[] PATTERN = {0, 1, 2, 5};
    private Application app;
    private ServiceController<SecurityService> service;

    @Before
    public void setUp() {
        // The phone's package list, before the app runs (every PackageManager shares it).
        PackageManager phone = Shadow.newInstanceOf(ApplicationPackageManager.class);
        install(phone, WHATSAPP, "WhatsApp");
        install(phone, NOTES, "Notes");
        ShadowEnvironment.setExternalStorageDirectory(ShadowEnvironment.addExternalDir("storage/emulated/0").toPath());
        app = RuntimeEnvironment.getApplication();
        // The user has given usage access; the overlay permission is not given yet.
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(false);
        idle();
    }

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }

    private static void install(PackageManager pm, String pkg, String label) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        ai.enabled = true;
        pi.applicationInfo = ai;
        shadowOf(pm).installPackage(pi);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, f);
    }

    /** Runs the main looper and starts the services the app asked for. */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (!SecurityService.class.getName().equals(i.getComponent().getClassName())) {
                continue;
            }
            if (service == null) {
                service = Robolectric.buildService(SecurityService.class, i).create();
            }
            service.withIntent(i).startCommand(0, 1);
        }
    }

    /** Waits up to three seconds of real time (the monitor polls on its own thread) for the condition. */
    private boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            pause(50);
            idle();
        }
        return condition.getAsBoolean();
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The last screen started of that class since the last call, or null. */
    private Intent started(Class<? extends Activity> screen) {
        Intent found = null;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        return found;
    }

    private Intent waitForStarted(Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        waitFor(() -> found[0] != null || (found[0] = started(screen)) != null);
        return found[0];
    }

    /** A second later the user opens an app: it comes to the front. */
    private void toFront(String pkg) {
        SystemClock.sleep(1000);
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg)
                .setClass(pkg + ".MainActivity").setTimeStamp(System.currentTimeMillis())
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
    }

    private static BaseLockFragment lockFragment(Activity screen) {
        return (BaseLockFragment) screen.getFragmentManager().findFragmentById(R.id.container);
    }

    /** A finger drawn through the cells (0-8, row by row) of the pattern grid on the screen. */
    private static void draw(Activity screen, int... cells) {
        View grid = lockFragment(screen).getView();
        float size = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        assertTrue("the grid is on screen", size > 0);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(grid, t, action, cells[i], size);
        }
        touch(grid, t, MotionEvent.ACTION_UP, cells[cells.length - 1], size);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View grid, long downTime, int action, int cell, float size) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                (cell % 3 + 0.5f) * size, (cell / 3 + 0.5f) * size, 0);
        grid.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Clicks the row or button that shows this text. */
    private static void tap(View root, CharSequence text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("\"" + text + "\" on screen", found.isEmpty());
        View v = found.get(0);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the first-run screen to the create screen: protect the recommended apps. */
    private ActivityController<AppLockCreateForInitActivity> protect() {
        AppLockInitActivity init = Robolectric.buildActivity(AppLockInitActivity.class).setup().get();
        idle();
        init.findViewById(R.id.protect).performClick();
        idle();
        Intent create = started(AppLockCreateForInitActivity.class);
        assertNotNull("create screen", create);
        return Robolectric.buildActivity(AppLockCreateForInitActivity.class, create).setup();
    }

    /** The app lock's first run: the pattern twice, then the overlay permission; the main screen opens. */
    private AppLockMainActivity firstRun() {
        ActivityController<AppLockCreateForInitActivity> create = protect();
        draw(create.get(), PATTERN);
        draw(create.get(), PATTERN);
        return grantOverlayAndOpenMain(create);
    }

    /** The user gives the overlay permission in the settings the app opened, and comes back. */
    private AppLockMainActivity grantOverlayAndOpenMain(ActivityController<AppLockCreateForInitActivity> create) {
        ShadowSettings.setCanDrawOverlays(true);
        create.pause().resume();
        Intent main = started(AppLockMainActivity.class);
        assertNotNull("main screen", main);
        AppLockMainActivity screen = Robolectric.buildActivity(AppLockMainActivity.class, main).setup().get();
        idle();
        return screen;
    }

    /** WhatsApp is opened while locked: the monitor sees it and the verify screen comes up. */
    private AppLockVerifyActivity openLockedWhatsApp() {
        toFront(WHATSAPP);
        Intent verify = waitForStarted(AppLockVerifyActivity.class);
        assertNotNull("verify screen shown", verify);
        assertEquals(WHATSAPP, verify.getStringExtra("key_app_pkg_name"));
        return Robolectric.buildActivity(AppLockVerifyActivity.class, verify).setup().get();
    }

    /** The user goes to the home screen, and the monitor (polling every 200 ms) sees it. */
    private void goHome() {
        toFront("com.android.launcher");
        pause(800);
        idle();
    }

    /**
     * The lock runs with the pattern set and WhatsApp locked; then the overlay permission is taken
     * back, so the lock shows its own screen.
     */
    private void lockOnWithoutOverlay() {
        firstRun();
        assertNotNull("the lock monitor runs", service);
        ShadowSettings.setCanDrawOverlays(false);
        goHome();
    }

    @Test
    public void firstRunSetsPatternAndReachesMainScreen() {
        ActivityController<AppLockCreateForInitActivity> create = protect();
        BaseLockFragment fragment = lockFragment(create.get());
        draw(create.get(), 0, 1, 2);               // too short: refused
        assertEquals(BaseLockFragment.MODE_CREATE, fragment.getMode());
        draw(create.get(), PATTERN);
        assertEquals(BaseLockFragment.MODE_CONFIRM, fragment.getMode());
        draw(create.get(), 0, 1, 2, 4);            // differs: refused, back to the first entry
        assertEquals(BaseLockFragment.MODE_CREATE, fragment.getMode());
        draw(create.get(), PATTERN);
        draw(create.get(), PATTERN);
        assertTrue(LockConfig.getInstance().checkPassword(1, "0-1-2-5"));

        grantOverlayAndOpenMain(create);
        assertEquals(1, AppLockManager.getInstance().getLockType());
        assertEquals(1, AppLockContentProvider.getStatus());
        assertTrue("the recommended app is locked", AppManager.getInstance().isLocked(WHATSAPP));
    }

    @Test
    public void mainScreenListsAppsAndTapLocks() {
        AppLockMainActivity main = firstRun();
        RecyclerView list = main.findViewById(R.id.main_list);
        assertTrue("app groups loaded", waitFor(() -> list.getAdapter() != null));
        boolean locked = AppManager.getInstance().isLocked(NOTES);
        tap(list, "Notes");
        assertEquals(!locked, AppManager.getInstance().isLocked(NOTES));
    }

    @Test
    public void lockedAppInFrontShowsVerifyAndRightPatternLetsThrough() {
        lockOnWithoutOverlay();
        AppLockVerifyActivity verify = openLockedWhatsApp();
        draw(verify, 0, 1, 2, 4);
        assertFalse("a wrong pattern does not let through", verify.isFinishing());
        draw(verify, PATTERN);
        assertTrue(verify.isFinishing());
        goHome(); // leaving WhatsApp ends its pass (the default lock mode)
    }

    /** Lock settings (opened with the password given): "When to lock again" set to that mode. */
    private RecyclerView lockMode(int mode) {
        AppLockSettingActivity settings = Robolectric.buildActivity(AppLockSettingActivity.class,
                new Intent(app, AppLockSettingActivity.class).putExtra("key_auth", true)).setup().get();
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        chooseLockMode(rows, mode);
        return rows;
    }

    private void chooseLockMode(RecyclerView rows, int mode) {
        tap(rows, app.getString(R.string.item_lock_mode));
        Dialog modes = ShadowDialog.getLatestDialog();
        tap(modes.getWindow().getDecorView(), app.getString(mode));
    }

    @Test
    public void lockModeScreenOffKeepsAppOpenUntilScreenOff() {
        lockOnWithoutOverlay();
        RecyclerView rows = lockMode(R.string.item_lock_mode_at_screen_off);

        draw(openLockedWhatsApp(), PATTERN);
        goHome();
        toFront(WHATSAPP);
        pause(800);
        idle();
        assertNull("open until the screen goes off", started(AppLockVerifyActivity.class));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        goHome();
        openLockedWhatsApp();

        boolean vibration = AppLockManager.getInstance().isQuickLockEnabled();
        tap(rows, app.getString(R.string.item_vibration_prompt));
        assertEquals(!vibration, AppLockManager.getInstance().isQuickLockEnabled());

        // Back to the default mode: the lock's state outlives this test in the JVM.
        chooseLockMode(rows, R.string.item_lock_mode_exit_app);
    }

    /** Three minutes after the screen went off, the relock alarm ends WhatsApp's pass. */
    @Test
    public void relockAlarmAfterScreenOffLocksAgain() throws Exception {
        lockOnWithoutOverlay();
        RecyclerView rows = lockMode(R.string.item_lock_mode_after_screen_off_three_minutes);
        draw(openLockedWhatsApp(), PATTERN);
        goHome();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // Four minutes pass (the lock reads the wall clock, which a test cannot move on), and the
        // alarm that the lock sets at screen off (up to Android 11) goes off.
        AppLockPrefs.setLastScreenOffTime(System.currentTimeMillis() - 4 * 60_000L);
        AfterScreenOffThreeMinutesReceiver.createPendingIntent(app).send();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        openLockedWhatsApp();
        chooseLockMode(rows, R.string.item_lock_mode_exit_app);
    }

    @Test
    public void thirdWrongTryTakesIntruderPhoto() {
        ScreenshotCache.getInstance().clearAll();
        AppLockPrefs.setIntruderSelfieSwitch(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        lockOnWithoutOverlay();
        AppLockVerifyActivity verify = openLockedWhatsApp();
        draw(verify, 0, 1, 2, 4);
        draw(verify, 0, 1, 2, 4);
        assertEquals(0, ScreenshotCache.getInstance().getScreenshots().size());
        draw(verify, 0, 1, 2, 4);
        idle();
        assertEquals(1, ScreenshotCache.getInstance().getScreenshots().size());
        assertTrue(new File(ScreenshotCache.getInstance().getScreenshots().get(0).filePath).length() > 0);

        IntruderSelfieActivity list = Robolectric.buildActivity(IntruderSelfieActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.selfie_list);
        assertTrue(waitFor(() -> listView.getAdapter().getCount() == 1));
    }

    @Test
    public void emailCodeResetsPassword() throws Exception {
        AppLockPrefs.setRetrieveEmail("owner@mail.org");
        ActivityController<RetrievePwdActivity> c = Robolectric.buildActivity(RetrievePwdActivity.class).setup();
        Button submit = c.get().findViewById(R.id.submit);
        submit.performClick();
        idle();
        String code = ConfigFetcher.lastCode;
        assertNotNull(code);
        assertEquals(6, code.length());
        String mail = new String(Files.readAllBytes(ConfigFetcher.mailboxFile("owner@mail.org").toPath()));
        assertTrue(mail.contains(code));

        EditText codeInput = c.get().findViewById(R.id.code);
        codeInput.setText(code.equals("000000") ? "111111" : "000000");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertNull("a wrong code opens nothing", started(AppLockCreateActivity.class));
        codeInput.setText(code);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        Intent change = started(AppLockCreateActivity.class);
        assertNotNull(change);
        assertEquals(4, change.getIntExtra("key_operation_type", 0));
    }

    @Test
    public void leavingWhileTheCodeIsSentOrCheckedKeepsTheAppRunning() {
        AppLockPrefs.setRetrieveEmail("owner@mail.org");
        // Home while the code is sent: the code screen is there on return.
        ActivityController<RetrievePwdActivity> c = Robolectric.buildActivity(RetrievePwdActivity.class).setup();
        c.get().findViewById(R.id.submit).performClick();
        c.pause().stop();
        idle();
        c.restart().resume();
        EditText codeInput = c.get().findViewById(R.id.code);
        assertNotNull(codeInput);

        // Back while a wrong code is checked.
        codeInput.setText(ConfigFetcher.lastCode.equals("000000") ? "111111" : "000000");
        c.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertNotNull(c.get().findViewById(R.id.submit));

        // Back while the code is sent.
        ActivityController<RetrievePwdActivity> again = Robolectric.buildActivity(RetrievePwdActivity.class).setup();
        again.get().findViewById(R.id.submit).performClick();
        again.pause().stop().destroy();
        idle();
    }

    @Test
    public void installWithPromptOnShowsTips() {
        firstRun();
        install(app.getPackageManager(), "com.example.newapp", "New App");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.example.newapp", null)));
        idle();
        Intent tips = started(InstallAppTipsActivity.class);
        assertNotNull(tips);
        assertEquals("com.example.newapp", tips.getPackage());
    }
}
