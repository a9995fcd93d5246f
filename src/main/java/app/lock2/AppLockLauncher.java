/*
 * Routes entry into the app-lock flow based on two stored setup flags. launch and launchWithParam
 * first wake the monitoring service when the content provider's status is 1, then dispatch picks a
 * screen. Without finished app initialization, the init screen opens. With init done but no
 * password yet, the password-creation screen opens. With both done, a main-lock intent is wrapped
 * as a lock parameter and handed to the lock manager. needStartClassName reaches the create and
 * main screens but not the init screen.
 */
package app.lock2;

import android.app.Activity;
import android.content.Intent;

import com.branetor.core.antivirus.lib.core.data.AppLockContentProvider;
import com.branetor.core.antivirus.lib.core.service.AppMonitor;
import com.branetor.core.antivirus.ui.activity.lock.AppLockCreateForInitActivity;
import com.branetor.core.antivirus.ui.activity.lock.AppLockInitActivity;
import com.branetor.core.antivirus.ui.activity.lock.AppLockMainActivity;

import app.lock.AppLockManager;
import app.lock.param.AppLockParam;
import app.lock.prefs.AppLockPrefs;

public class AppLockLauncher {

    private static void openCreateLock(Activity activity, String needStartClassName) {
        AppLockCreateForInitActivity.launchFrom(activity, needStartClassName);
    }

    private static void openInitLock(Activity activity) {
        Intent intent = new Intent(activity, AppLockInitActivity.class);
        activity.startActivity(intent);
    }

    private static void openMainLock(Activity activity, String needStartClassName) {
        final Intent intent = AppLockMainActivity.createIntent(activity, needStartClassName);
        AppLockParam appLockParam = AppLockParam.ofIntent(intent, "com.ixvidex.virus.security");
        AppLockManager.getInstance().lock(activity, appLockParam);
    }

    public static void launch(Activity activity) {
        if (AppLockContentProvider.getStatus() == 1) {
            AppMonitor.wakeBindService(activity, "waked_by_splash_activity_start_service");
        }
        // Passes an empty string rather than null, so the create or main screen receives "" as the
        // class to start.
        dispatch(activity, "");
    }

    public static void launchWithParam(Activity activity, String needStartClassName) {
        if (AppLockContentProvider.getStatus() == 1) {
            AppMonitor.wakeBindService(activity, "waked_by_splash_activity_start_service");
        }
        dispatch(activity, needStartClassName);

    }

    private static void dispatch(Activity activity, String needStartClassName) {

        // The password flag is consulted only after init is finished, so the init screen always
        // wins when both flags are false.
        if (AppLockPrefs.isInitAppFinish()) {

            if (AppLockPrefs.isInitPwdFinish()) {

                openMainLock(activity, needStartClassName);
            } else {

                openCreateLock(activity, needStartClassName);
            }
        } else {

            openInitLock(activity);
        }
    }

}
