package com.branetor.core.antivirus.app;

import android.app.Application;
import android.content.Context;

import app.prefs.PrefHelper;
import remote.config.RemoteConfigManager;
import app.util.ContextHolder;

/**
 * The process's Application: holds the context for the static helpers and sets the app up.
 */
public class SecurityApplication extends Application {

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
        // Read as RegionUtil.getAppInstallTime(); written once, at the first start.
        if (PrefHelper.getLong("sp_app_install_time", 0L, "sp_app_file") == 0L) {
            PrefHelper.putLong("sp_app_install_time", System.currentTimeMillis(), "sp_app_file");
        }
        // Remote config serves the shipped defaults (res/xml/setting_config) until a fetch.
        RemoteConfigManager.getInstance().applyFetchSettings();
        AppLifecycleHandler.register(this);
    }
}
