/*
 * Scans each newly installed package while real-time protection is on. register adds
 * AppListManager's package receiver and one listener for the current context; onPackageAdded looks
 * up the package, starts a cloud file scan of its APK and hands the package's name, label and path
 * to a per-scan listener. When the scan finishes, that listener opens RealTimeDialogActivity with
 * either a risk built from the verdict or the package name.
 */
package app.security;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.branetor.core.antivirus.model.AppVirusRisk;
import com.branetor.core.antivirus.ui.activity.RealTimeDialogActivity;
import com.trustlook.sdk.cloudscan.CloudScanClient;
import com.trustlook.sdk.cloudscan.CloudScanListener;
import com.trustlook.sdk.data.AppInfo;

import java.util.Collections;
import java.util.List;

import app.listener.AppChangeListener;
import app.management.AppListManager;
import app.settings.SettingsStore;
import app.util.ContextHolder;
import logging.Logger;

/**
 * Real-time protection: while the setting is on, a newly installed package has its APK scanned
 * by the local cloud-scan engine, and RealTimeDialogActivity shows the danger popup (extra
 * "risk") or the safe popup (extra "pkgName").
 */
public class RealTimeProtection implements AppChangeListener {
    private static final String TAG = "RealTimeProtection";
    /**
     * Context of the last registration; the comparison is by reference, so a new context registers
     * again.
     */
    private static Context registeredOn;

    /**
     * Registers AppListManager's package receiver (which also tells open screens about
     * uninstalls) and this listener on it, once per application.
     */
    public static synchronized void register() {
        if (registeredOn == ContextHolder.getContext()) {
            return;
        }
        registeredOn = ContextHolder.getContext();
        AppListManager.getInstance().registerPackageReceiver();
        // Each registration adds a new listener instance.
        AppListManager.getInstance().addListener(new RealTimeProtection());
    }

    @Override
    public void onPackageAdded(String packageName) {
        // Read at each install, so turning the setting off stops scans without unregistering.
        if (!SettingsStore.isRealTimeProtectionEnabled()) {
            return;
        }
        Context context = ContextHolder.getAppContext();
        ApplicationInfo app;
        try {
            app = context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A package no longer found by the time of the event is skipped.
            return;
        }
        Logger.debug(TAG, "scan new package " + packageName);
        // A new client per package; the listener carries the package's data because the scan only
        // sees the file path.
        new CloudScanClient(context).startFileScan(Collections.singletonList(app.sourceDir),
                new PackageScanListener(packageName,
                        context.getPackageManager().getApplicationLabel(app).toString(), app.sourceDir));
    }

    private static class PackageScanListener extends CloudScanListener {
        private final String packageName;
        private final String appName;
        private final String apkPath;

        PackageScanListener(String packageName, String appName, String apkPath) {
            this.packageName = packageName;
            this.appName = appName;
            this.apkPath = apkPath;
        }

        @Override
        public void onScanStarted() {
        }

        @Override
        public void onScanProgress(int progress, int total, AppInfo info) {
        }

        @Override
        public void onScanFinished(List<AppInfo> list) {
            Context context = ContextHolder.getAppContext();
            Intent intent = new Intent(context, RealTimeDialogActivity.class);
            // Needed because the activity is started from the application context, not from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppInfo verdict = list.isEmpty() ? null : list.get(0);
            // Only a score above 5 is a danger: 6 shows the danger popup, 5 the safe one; an empty
            // result also shows the safe one.
            if (verdict != null && verdict.getScore() > 5) {
                // The file verdict under the installed package's name, so the risk is an app.
                AppInfo info = new AppInfo(packageName, apkPath);
                info.setAppName(appName);
                info.setScore(verdict.getScore());
                info.setVirusName(verdict.getVirusName());
                info.setSummary(verdict.getSummary());
                info.setCategory(verdict.getCategory());
                // The dialog tells the two popups apart by which extra is present.
                intent.putExtra("risk", new AppVirusRisk(info));
            } else {
                intent.putExtra("pkgName", packageName);
            }
            context.startActivity(intent);
        }

        @Override
        public void onScanCanceled() {
        }

        @Override
        public void onScanInterrupt() {
        }

        @Override
        public void onScanError(int errorCode, String desc) {
            // A failed scan is only logged and no popup appears.
            Logger.error(TAG, "scan of " + packageName + " failed: " + desc);
        }
    }
}
