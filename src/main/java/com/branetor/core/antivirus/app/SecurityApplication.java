package com.branetor.core.antivirus.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import app.dorlatix.DorlaTixSdk;
import app.lock.AppLockManager;
import app.lock.manager.AppManager;
import app.lock.param.LockSettings;
import app.lock3.LockClasses;
import app.prefs.PrefHelper;
import app.security.RealTimeProtection;
import com.branetor.core.antivirus.service.SecurityService;
import com.branetor.core.antivirus.ui.activity.lock.AppLockCreateActivity;
import com.branetor.core.antivirus.ui.activity.lock.AppLockVerifyActivity;
import com.branetor.core.antivirus.ui.activity.lock.AppLockVerifyFloatingView;
import com.branetor.core.antivirus.work.manager.ActivityLifeManager;
import com.branetor.core.antivirus.work.receiver.BackgroundReceiver;
import remote.config.RemoteConfigManager;
import app.util.ContextHolder;
import app.util.DeviceIdUtil;
import widget.refresh.WidgetRefresher;

/**
 * The process's Application: holds the context for the static helpers and sets the app up.
 */
public class SecurityApplication extends Application implements Configuration.Provider {

    private static SecurityApplication instance;

    public static SecurityApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The static helpers (PrefHelper, RegionUtil ...) read the context from ContextHolder.
        ContextHolder.setContext(this);
        DorlaTixSdk.setUniqueId(DeviceIdUtil.getUniqueId());
        // Read as RegionUtil.getAppInstallTime(): written once, at the first start, from the
        // package's first install time (the first start's time where the phone reports none).
        if (PrefHelper.getLong("sp_app_install_time", 0L, "sp_app_file") == 0L) {
            long installed = 0L;
            try {
                installed = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            PrefHelper.putLong("sp_app_install_time", installed > 0L ? installed : System.currentTimeMillis(), "sp_app_file");
        }
        // Remote config serves the shipped defaults (res/xml/setting_config) until a fetch.
        RemoteConfigManager.getInstance().applyFetchSettings();
        AppLifecycleHandler.register(this);
        ActivityLifeManager.registerCallbacks(this);
        // The pushes' triggers: the phone hands these to receivers registered at run time only.
        IntentFilter pushTriggers = new IntentFilter(Intent.ACTION_USER_PRESENT);
        pushTriggers.addAction(Intent.ACTION_POWER_CONNECTED);
        pushTriggers.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        pushTriggers.addAction(Intent.ACTION_SCREEN_OFF);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(new BackgroundReceiver(), pushTriggers, RECEIVER_EXPORTED);
        } else {
            registerReceiver(new BackgroundReceiver(), pushTriggers);
        }
        // Package installs and removals reach AppListManager's listeners (real-time protection).
        RealTimeProtection.register();
        WidgetRefresher.getInstance().schedulePeriodicRefresh();
        // App lock: the screens the lock library opens for this app.
        AppLockManager.getInstance().setContext(this);
        LockSettings lockSettings = new LockSettings();
        lockSettings.baseSettings = new LockClasses(AppLockVerifyActivity.class, AppLockCreateActivity.class,
                AppLockVerifyFloatingView.class);
        AppLockManager.getInstance().init(lockSettings, null);
        AppManager.getInstance().loadInstalledApps();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // From Android 12 on, SplashActivity starts it.
            SecurityService.startSecurityService(this, "from_application");
        }
    }

    /**
     * WorkManager (widget refresh) starts on first use with this configuration.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
