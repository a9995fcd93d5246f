package com.branetor.core.antivirus.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import adconfig.AdConfig;
import ads.AdCallbacks;
import policy.AdPolicy;

/**
 * Shows the app-open ad when the app comes back to the foreground. It stays quiet once after the
 * app itself opened a system permission screen (permissionRequesting) or after a native ad was
 * shown on the lock screen (nativeAdShown). Registered once with register(Application).
 */
public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    public static boolean permissionRequesting = false;

    public static boolean nativeAdShown = false;

    private static AppLifecycleHandler instance;

    private int startedCount = 0;
    private boolean inBackground = false;

    public static synchronized void register(Application application) {
        if (instance == null) {
            instance = new AppLifecycleHandler();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount != 1 || !inBackground) {
            return;
        }
        inBackground = false;
        if (permissionRequesting || nativeAdShown) {
            permissionRequesting = false;
            nativeAdShown = false;
            return;
        }
        if (AdPolicy.isEnabled(AdConfig.SPLASH)) {
            AdCallbacks.getInstance().showInterstitial(activity, AdConfig.SPLASH);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            inBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
