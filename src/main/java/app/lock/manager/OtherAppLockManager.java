/*
 * On each foreground switch, decides whether to lock the app now in front. It also keeps a map of
 * recently unlocked packages that are not asked again for now. recordUnlockTime adds an app after
 * an unlock, and checkAppLock skips any locked app still in the map. The lock-time type from
 * AppLockPrefs (default 3) decides when entries leave: type 3 drops the app being left, type 1
 * clears all at screen off, and type 2 clears all at unlock when the screen was off over three
 * minutes. Below Android 12, type 2 also arms an alarm.
 */
package app.lock.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.branetor.core.antivirus.work.receiver.AfterScreenOffThreeMinutesReceiver;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.lock.AppLockManager;
import app.lock.LockFloatingManager;
import app.lock.model.AppInfo2;
import app.lock.param.AppLockParam;
import app.lock.prefs.AppLockPrefs;
import logging.Logger;
import floatwindow.FloatWindowPermissionUtil;
import app.util2.PermissionUtils;
import app.util.ContextHolder;

public class OtherAppLockManager {
    private static volatile OtherAppLockManager instance;
    /**
     * Keyed by package name and guarded by its own monitor; an entry here means that app's lock is
     * skipped.
     */
    private final Map<String, AppInfo2> pendingLockedApps = new HashMap<>();

    public static OtherAppLockManager getInstance() {
        if (instance == null) {
            synchronized (OtherAppLockManager.class) {
                if (instance == null) {
                    instance = new OtherAppLockManager();
                }
            }
        }
        return instance;
    }

    /**
     * Remove and re-add refreshes the entry. A bare AppInfo2 is made for packages outside
     * AppManager's table, so they are remembered too. For known apps, lockTime is written on the
     * shared table entry.
     */
    public void recordUnlockTime(String unlockedPackage) {
        removePendingApp(unlockedPackage);
        AppInfo2 info = AppManager.getInstance().getAppInfo(unlockedPackage);
        if (info == null) {
            info = new AppInfo2();
            info.packageName = unlockedPackage;
        }
        info.lockTime = System.currentTimeMillis();

        addPendingApp(info);
    }

    private void addPendingApp(AppInfo2 info) {
        synchronized (pendingLockedApps) {
            pendingLockedApps.put(info.packageName, info);
        }
    }

    public void removePendingApp(String packageName) {
        synchronized (pendingLockedApps) {
            if (pendingLockedApps.containsKey(packageName)) {
                pendingLockedApps.remove(packageName);
            }
        }
    }

    public void clearPendingApps() {
        synchronized (pendingLockedApps) {
            pendingLockedApps.clear();
        }
    }

    /**
     * Runs its steps in a fixed order. The overlay view is removed first, then type 3 forgets the
     * app being left, then unlocked and pending apps are skipped before a lock is requested.
     */
    public void checkAppLock(String fromPackage, String currentPackage) {
        boolean showFloating = FloatWindowPermissionUtil.hasPermission(ContextHolder.getContext());
        if (TextUtils.equals(currentPackage, "com.ixvidex.virus.security")) {
            Logger.debug("OtherAppLockManager", "当前包名为自己，返回不加锁");
            return;
        }

        if (showFloating) {
            LockFloatingManager.getInstance().removeFloatingView(ContextHolder.getContext());
            Logger.debug("OtherAppLockManager", "悬浮窗解锁类型 dismiss 悬浮窗");
        }

        // Under type 3, leaving an app forgets its unlock, so returning to it asks again.
        if (getLockType() == 3) {
            removePendingApp(fromPackage);
        }

        if (!AppManager.getInstance().isLocked(currentPackage)) {
            return;
        }

        synchronized (pendingLockedApps) {
            if (pendingLockedApps.containsKey(currentPackage)) {
                return;
            }
        }

        AppLockParam param = AppLockParam.ofPackage(currentPackage);
        // Starts from ofPackage's lockType 0 and switches to 1 when PermissionUtils reports
        // overlay permission for this package.
        if (PermissionUtils.hasOverlayPermission(ContextHolder.getAppContext(), currentPackage)) {
            param.setLockType(1);
        }

        AppLockManager.getInstance().lock(ContextHolder.getAppContext(), param);
    }

    /**
     * The screen-off time is stored for every type, because type 2 reads it back at USER_PRESENT.
     */
    public void onScreenStateChanged(String action) {
        Logger.info("OtherAppLockManager", "onScreenChanged " + action);
        switch (action) {
            case Intent.ACTION_SCREEN_OFF:
                AppLockPrefs.setLastScreenOffTime(System.currentTimeMillis());
                if (getLockType() == 1) {
                    clearPendingApps();
                } else if (getLockType() == 2) {
                    scheduleScreenOffTimer();
                }
                break;
            case Intent.ACTION_USER_PRESENT:
                if (getLockType() == 2) {
                    cancelScreenOffTimer();
                    long lastScreenOffTime = AppLockPrefs.getLastScreenOffTime();
                    // Example: off at t and unlocked at t + 150 s gives a diff of 150000 ms, which
                    // is under 180000, so pending apps stay; at t + 181 s they are cleared.
                    long diff = System.currentTimeMillis() - lastScreenOffTime;
                    long threeMins = TimeUnit.MINUTES.toMillis(3);
                    if (diff > threeMins) {
                        clearPendingApps();
                    }
                }
                break;
        }
    }

    private void scheduleScreenOffTimer() {
        // On Android 12 and above no alarm is set; only the USER_PRESENT check clears pending
        // apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) ContextHolder.getContext()
                .getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Logger.info("OtherAppLockManager", "broadcastAfterScreenOffThreeMinutes");
        PendingIntent pendingIntent = AfterScreenOffThreeMinutesReceiver
                .createPendingIntent(ContextHolder.getContext());
        long triggerAtMillis = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(3);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Type 0 is AlarmManager.RTC_WAKEUP: a wall-clock trigger time that wakes the device.
            // The exact-while-idle form is used from Android 6 so doze does not delay it.
            alarmManager.setExactAndAllowWhileIdle(0, triggerAtMillis, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(0, triggerAtMillis, pendingIntent);
        } else {
            alarmManager.set(0, triggerAtMillis, pendingIntent);
        }
    }

    private void cancelScreenOffTimer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) ContextHolder.getContext()
                .getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Logger.info("OtherAppLockManager", "cancelAfterScreenOffThreeMinutes");
        // cancel removes alarms whose PendingIntent matches the one built here.
        alarmManager.cancel(AfterScreenOffThreeMinutesReceiver.createPendingIntent(ContextHolder.getContext()));
    }

    private int getLockType() {
        // Falls back to type 3 when no type has been saved.
        return AppLockPrefs.getLockTimeType(3);
    }
}
