package com.branetor.core.antivirus.ui.activity.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.branetor.core.antivirus.lib.core.data.AppLockContentProvider;
import com.branetor.core.antivirus.lib.core.dispatch.DispatchContentProvider;
import com.branetor.core.antivirus.lib.core.ui.fragment.BaseLockFragment;
import com.branetor.core.antivirus.lib.core.ui.fragment.LockPatternFragment;
import com.branetor.core.antivirus.mvp.presenter.lock.AppLockSettingPresenter;
import com.ixvidex.virus.security.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import app.lock.AppLockManager;
import app.lock.config.LockConfig;
import app.lock.manager.AppManager;
import app.lock.manager.OtherAppLockManager;
import app.lock.manager.ScreenshotCache;
import app.lock.model.AppInfo2;
import app.lock.param.LockSettings;
import app.lock.prefs.AppLockPrefs;
import app.lock3.LockClasses;
import app.management.AppListManager;
import app.remote.ConfigFetcher;
import app.settings.SettingsStore;
import app.util.ContextHolder;
import lockmodel.SettingOption;

/** The app lock jobs J28-J35, each from its entry point. */
@RunWith(RobolectricTestRunner.class)
public class AppLockJobsTest {
    private static final String CHAT = "com.example.chat";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
        LockConfig.getInstance().reset();
        // What SecurityApplication.onCreate is asked to do (see the report).
        AppLockManager.getInstance().setContext(app);
        LockSettings settings = new LockSettings();
        settings.baseSettings = new LockClasses(AppLockVerifyActivity.class, AppLockCreateActivity.class,
                AppLockVerifyFloatingView.class);
        AppLockManager.getInstance().init(settings, null);
        ShadowEnvironment.setExternalStorageDirectory(ShadowEnvironment.addExternalDir("storage/emulated/0").toPath());
        for (int uid : new int[]{Process.myUid(), app.getApplicationInfo().uid}) {
            shadowOf(app.getPackageManager()).setPackagesForUid(uid, app.getPackageName());
        }
        install(CHAT, "Chat");
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        AppManager.getInstance().loadInstalledApps();
        idle();
    }

    private void install(String pkg, String label) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        ai.enabled = true;
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, f);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static void drawPattern(BaseLockFragment fragment, Integer... cells) {
        ((LockPatternFragment) fragment).enterPattern(Arrays.asList(cells));
    }

    private static void typePin(View root, String pin) {
        for (char c : pin.toCharArray()) {
            root.findViewWithTag("key_" + c).performClick();
        }
        root.findViewWithTag("key_OK").performClick();
    }

    /** A PIN "1234" is set, Chat is locked and the lock is on. */
    private void lockChatWithPin() {
        LockConfig.getInstance().setPassword(2, "1234");
        AppLockManager.getInstance().setPwdType(2);
        AppInfo2 chat = AppManager.getInstance().getAppInfo(CHAT);
        assertNotNull("Chat is listed", chat);
        AppManager.getInstance().addLockedApp(chat);
        AppLockContentProvider.setStatus(true);
        OtherAppLockManager.getInstance().clearPendingApps();
        AppLockPrefs.setShowSelfieTipsDialog(false);
        ShadowSettings.setCanDrawOverlays(false);
    }

    /** Chat comes to the front: the monitor's detector sees it and its switch goes to the dispatcher. */
    private void bringChatToFront() {
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(CHAT)
                .setClass(CHAT + ".MainActivity").setTimeStamp(System.currentTimeMillis())
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        ComponentName top = foreground.ForegroundAppDetector.getTopComponent(app);
        assertEquals(CHAT, top.getPackageName());
        Bundle data = new Bundle();
        data.putParcelable("key_pre_component_name", new ComponentName("com.android.launcher", "Launcher"));
        data.putParcelable("key_current_component_name", top);
        data.putString("key_action", "android.action.service.switch.app");
        DispatchContentProvider.dispatch(app, data);
        idle();
    }

    private ActivityController<AppLockVerifyActivity> verifyScreenForChat() {
        Intent verify = nextStarted();
        assertNotNull("verify screen shown", verify);
        assertEquals(AppLockVerifyActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(CHAT, verify.getStringExtra("key_app_pkg_name"));
        return Robolectric.buildActivity(AppLockVerifyActivity.class, verify).setup();
    }

    @Test
    public void j28_firstRunSetsPatternAndReachesMainScreen() {
        AppLockInitActivity init = Robolectric.buildActivity(AppLockInitActivity.class).setup().get();
        idle();
        init.findViewById(R.id.protect).performClick();
        assertTrue(AppLockPrefs.isInitAppFinish());
        Intent create = nextStarted();
        assertEquals(AppLockCreateForInitActivity.class.getName(), create.getComponent().getClassName());

        AppLockCreateForInitActivity activity = Robolectric.buildActivity(AppLockCreateForInitActivity.class, create).setup().get();
        BaseLockFragment fragment = (BaseLockFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        drawPattern(fragment, 0, 1, 2);            // too short: refused
        assertEquals(1, fragment.getMode());
        drawPattern(fragment, 0, 1, 2, 5);
        assertEquals(2, fragment.getMode());
        drawPattern(fragment, 0, 1, 2, 4);         // differs: refused, back to the first entry
        assertEquals(1, fragment.getMode());
        drawPattern(fragment, 0, 1, 2, 5);
        drawPattern(fragment, 0, 1, 2, 5);

        assertTrue(LockConfig.getInstance().checkPassword(1, "0-1-2-5"));
        assertEquals(1, AppLockManager.getInstance().getLockType());
        assertEquals(1, AppLockContentProvider.getStatus());
        Intent main = nextStarted();
        assertEquals(AppLockMainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void j29_mainScreenListsAppsAndTapLocks() {
        AppLockContentProvider.setStatus(true);
        SettingsStore.setBatteryGuideFirstLock(false);
        AppLockMainActivity main = Robolectric.buildActivity(AppLockMainActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.main_list);
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
            idle();
        }
        assertNotNull("app groups loaded", list.getAdapter());
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        boolean unlocked = !AppManager.getInstance().isLocked(CHAT);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView label = list.getChildAt(i).findViewById(R.id.tv_app_name);
            if (label != null && "Chat".contentEquals(label.getText())) {
                list.getChildAt(i).performClick();
                assertEquals(unlocked, AppManager.getInstance().isLocked(CHAT));
                return;
            }
        }
        throw new AssertionError("Chat not listed");
    }

    @Test
    public void j32_lockedAppInFrontShowsVerifyAndRightPinLetsThrough() {
        lockChatWithPin();
        bringChatToFront();
        AppLockVerifyActivity verify = verifyScreenForChat().get();
        View pad = verify.findViewById(R.id.container);
        typePin(pad, "0000");
        assertFalse("a wrong PIN does not let through", verify.isFinishing());
        typePin(pad, "1234");
        assertTrue(verify.isFinishing());

        // Unlocked until the lock mode says otherwise: a new switch to Chat shows nothing.
        bringChatToFront();
        assertNull(nextStarted());
    }

    @Test
    public void j33_thirdWrongTryTakesIntruderPhoto() {
        ScreenshotCache.getInstance().clearAll();
        idle();
        AppLockPrefs.setIntruderSelfieSwitch(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        lockChatWithPin();
        bringChatToFront();
        AppLockVerifyActivity verify = verifyScreenForChat().get();
        View pad = verify.findViewById(R.id.container);
        typePin(pad, "1111");
        typePin(pad, "2222");
        assertEquals(0, ScreenshotCache.getInstance().getScreenshots().size());
        typePin(pad, "3333");
        idle();
        assertEquals(1, ScreenshotCache.getInstance().getScreenshots().size());
        assertTrue(new File(ScreenshotCache.getInstance().getScreenshots().get(0).filePath).length() > 0);

        IntruderSelfieActivity list = Robolectric.buildActivity(IntruderSelfieActivity.class).setup().get();
        android.widget.ListView listView = list.findViewById(R.id.selfie_list);
        for (int i = 0; i < 50 && listView.getAdapter().getCount() == 0; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
            idle();
        }
        assertEquals(1, listView.getAdapter().getCount());
    }

    @Test
    public void j34_emailCodeResetsPassword() throws Exception {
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
        assertNull("a wrong code opens nothing", nextStarted());
        codeInput.setText(code);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        Intent change = nextStarted();
        assertNotNull(change);
        assertEquals(AppLockCreateActivity.class.getName(), change.getComponent().getClassName());
        assertEquals(4, change.getIntExtra("key_operation_type", 0));
    }

    @Test
    public void j30_settingsPersistAndChangeLockMode() {
        AppLockSettingPresenter presenter = new AppLockSettingPresenter(app);
        SettingOption screenOff = presenter.getFingerprintOptions().get(1);
        assertEquals(1, screenOff.value);
        presenter.saveMode(0, null, screenOff);
        assertEquals(1, new AppLockSettingPresenter(app).getSavedMode());

        lockChatWithPin();
        OtherAppLockManager.getInstance().recordUnlockTime(CHAT);
        bringChatToFront();
        assertNull("unlocked just now", nextStarted());
        OtherAppLockManager.getInstance().onScreenStateChanged(Intent.ACTION_SCREEN_OFF);
        bringChatToFront();
        assertNotNull("relocked after screen off", nextStarted());

        boolean vibration = AppLockManager.getInstance().isQuickLockEnabled();
        presenter.rebuildSettingGroups(true);
        lockmodel.SettingItem row = null;
        for (lockmodel.AppGroup<lockmodel.SettingItem> g : presenter.getSettingGroups()) {
            for (lockmodel.SettingItem item : g.items) {
                if (item.id == 6) row = item;
            }
        }
        assertNotNull(row);
        presenter.toggleNotification(0, row);
        LockConfig.getInstance().reset();
        assertEquals(!vibration, AppLockManager.getInstance().isQuickLockEnabled());
    }

    @Test
    public void j35_installWithPromptOnShowsTips() {
        AppLockContentProvider.setStatus(true);
        AppListManager.getInstance().registerPackageReceiver();
        install("com.example.newapp", "New App");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.example.newapp", null)));
        idle();
        Intent tips = null;
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (i.getComponent() != null && InstallAppTipsActivity.class.getName().equals(i.getComponent().getClassName())) {
                tips = i;
            }
        }
        assertNotNull(tips);
        assertEquals("com.example.newapp", tips.getPackage());
    }
}
