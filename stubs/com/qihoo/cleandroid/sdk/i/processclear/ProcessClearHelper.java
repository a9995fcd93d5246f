// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk.i.processclear;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.cleandroid.sdk.LocalClearEngine;
import com.qihoo.cleandroid.sdk.ResultSummaryInfo;
import com.qihoo.cleandroid.sdk.utils.SystemUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Running apps as ActivityManager reports them (other than this app and whitelisted ones), with their
 * memory; clear() asks the system to stop the selected ones. Callbacks on the main thread.
 */
public class ProcessClearHelper {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ICallbackScan2 scanCallback;
    private ICallbackClear clearCallback;
    private final List<AppPackageInfo> results = new ArrayList<>();
    private volatile boolean scanFinished = true;
    private volatile boolean clearFinished = true;
    private volatile boolean scanCanceled;
    private volatile boolean clearCanceled;

    public ProcessClearHelper(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setCallback(ICallbackScan2 scan, ICallbackClear clear) {
        this.scanCallback = scan;
        this.clearCallback = clear;
    }

    public void scan() {
        if (!scanFinished) {
            return;
        }
        scanFinished = false;
        scanCanceled = false;
        new Thread(() -> {
            post(() -> { if (scanCallback != null) scanCallback.onStart(); });
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Set<String> white = LocalClearEngine.get(context).whitelistedPackages();
            Map<String, AppPackageInfo> apps = new LinkedHashMap<>();
            List<ActivityManager.RunningAppProcessInfo> processes = null;
            try {
                processes = am.getRunningAppProcesses();
            } catch (Throwable ignore) {
            }
            int total = processes != null ? processes.size() : 0;
            long found = 0;
            for (int i = 0; i < total && !scanCanceled; i++) {
                ActivityManager.RunningAppProcessInfo process = processes.get(i);
                final int index = i + 1;
                post(() -> { if (scanCallback != null) scanCallback.onProgressUpdate(index, total); });
                long memory = 0;
                try {
                    Debug.MemoryInfo[] info = am.getProcessMemoryInfo(new int[] {process.pid});
                    memory = info != null && info.length > 0 ? info[0].getTotalPss() * 1024L : 0;
                } catch (Throwable ignore) {
                }
                String[] packages = process.pkgList != null ? process.pkgList : new String[] {process.processName};
                for (String pkg : packages) {
                    if (pkg == null || pkg.equals(context.getPackageName()) || white.contains(pkg)) {
                        continue;
                    }
                    AppPackageInfo app = apps.get(pkg);
                    if (app == null) {
                        app = new AppPackageInfo();
                        app.packageName = pkg;
                        app.appName = SystemUtils.getAppName(pkg, context.getPackageManager());
                        apps.put(pkg, app);
                    }
                    app.usedMemory += memory;
                    found += memory;
                    final long all = found;
                    final AppPackageInfo obj = app;
                    post(() -> { if (scanCallback != null) scanCallback.onFoundJunk(all, all, obj); });
                    memory = 0;
                }
            }
            synchronized (results) {
                results.clear();
                results.addAll(apps.values());
            }
            final int code = scanCanceled ? 1 : 0;
            post(() -> {
                scanFinished = true;
                if (scanCallback != null) scanCallback.onFinished(code);
            });
        }, "clear-process-scan").start();
    }

    public void clear() {
        if (!clearFinished) {
            return;
        }
        clearFinished = false;
        clearCanceled = false;
        final List<AppPackageInfo> selected = new ArrayList<>();
        for (AppPackageInfo app : getScanResultList()) {
            if (app.isSelected) {
                selected.add(app);
            }
        }
        new Thread(() -> {
            post(() -> { if (clearCallback != null) clearCallback.onStart(); });
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (int i = 0; i < selected.size() && !clearCanceled; i++) {
                AppPackageInfo app = selected.get(i);
                try {
                    am.killBackgroundProcesses(app.packageName);
                } catch (Throwable ignore) {
                }
                synchronized (results) {
                    results.remove(app);
                }
                final int index = i + 1;
                post(() -> {
                    if (clearCallback != null) {
                        clearCallback.onProgress(index, selected.size(), app.packageName, index * 100 / selected.size());
                    }
                });
            }
            final int code = clearCanceled ? 1 : 0;
            post(() -> {
                clearFinished = true;
                if (clearCallback != null) clearCallback.onFinished(code);
            });
        }, "clear-process-clean").start();
    }

    public ResultSummaryInfo getResultSummaryInfo() {
        ResultSummaryInfo info = new ResultSummaryInfo();
        for (AppPackageInfo app : getScanResultList()) {
            info.count++;
            if (app.isSelected) {
                info.selectedCount++;
                info.selectedSize += app.usedMemory;
            }
        }
        return info;
    }

    public List<AppPackageInfo> getScanResultList() {
        synchronized (results) {
            return new ArrayList<>(results);
        }
    }

    public boolean isScanFinished() {
        return scanFinished;
    }

    public boolean isClearFinished() {
        return clearFinished;
    }

    public void cancelScan() {
        scanCanceled = true;
    }

    public void cancelClear() {
        clearCanceled = true;
    }

    public void destroy() {
        scanCanceled = true;
        clearCanceled = true;
        scanCallback = null;
        clearCallback = null;
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }
}
