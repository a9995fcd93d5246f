package com.branetor.core.antivirus.clean.usage;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Process;
import android.os.storage.StorageManager;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

import e5.AppFlags;

/**
 * Per-app storage sizes for the app manager and the cache scan. From API 26 the sizes come from
 * StorageStatsManager (it needs usage access for other apps); where it has no answer, the app's
 * own files (APK, splits, data folder) are measured instead. Below API 26 the hidden
 * PackageManager.getPackageSizeInfo reports the size later to the listener through
 * PackageStatsObserver.
 */
public class StorageHelper {
    private static final String TAG = StorageHelper.class.getSimpleName();
    private static final boolean DEBUG = AppFlags.STATS_DEBUG;

    private final Context context;
    private final UsageStatsLoader.UsageListener listener;

    public StorageHelper(Context context, UsageStatsLoader.UsageListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private StorageStats queryStats(String packageName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        try {
            StorageStatsManager statsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            if (statsManager == null) {
                return null;
            }
            return statsManager.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle());
        } catch (Exception e) {
            // Unknown package, no usage access, or no stats for this volume
            if (DEBUG) Log.d(TAG, "queryStats " + packageName + " " + e);
            return null;
        }
    }

    /**
     * App, data and cache bytes of the package (StorageStats' data bytes include the cache).
     */
    public long getPackageStorageUsage(String packageName) {
        StorageStats stats = queryStats(packageName);
        if (stats != null) {
            return stats.getAppBytes() + stats.getDataBytes();
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return getFilesSize(info);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Below API 26 the size is requested from the package manager and arrives later through the
     * listener; until then the size already known is returned.
     */
    public long getPackageSize(Context context, UsageStatsLoader.UsageStat stat) {
        try {
            PackageManager pm = context.getPackageManager();
            Method method = pm.getClass().getMethod("getPackageSizeInfo", String.class,
                    android.content.pm.IPackageStatsObserver.class);
            method.invoke(pm, stat.packageName, new PackageStatsObserver(stat, listener));
        } catch (Throwable t) {
            if (DEBUG) Log.d(TAG, "getPackageSizeInfo " + stat.packageName + " " + t);
            try {
                stat.size = getFilesSize(context.getPackageManager().getApplicationInfo(stat.packageName, 0));
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return stat.size;
    }

    /**
     * Cache bytes of the package; 0 when the system has no stats for it.
     */
    public long getAppCacheSize(PackageInfo packageInfo) {
        StorageStats stats = queryStats(packageInfo.packageName);
        return stats == null ? 0 : stats.getCacheBytes();
    }

    private static long getFilesSize(ApplicationInfo info) {
        long size = 0;
        if (info.sourceDir != null) {
            size += new File(info.sourceDir).length();
        }
        if (info.splitSourceDirs != null) {
            for (String split : info.splitSourceDirs) {
                size += new File(split).length();
            }
        }
        if (info.dataDir != null) {
            size += dirSize(new File(info.dataDir));
        }
        return size;
    }

    private static long dirSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += dirSize(child);
        }
        return size;
    }

    /**
     * Size of the internal storage (the data folder's file system) in bytes.
     */
    public static long getTotalBytes() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    /**
     * Bytes in use on the internal storage.
     */
    public static long getUsedBytes() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getTotalBytes() - statFs.getAvailableBytes();
    }

    /**
     * Bytes in MB with two decimals and the unit: 1,572,864 gives "1.50 MB".
     */
    public static String formatMb(long bytes) {
        return String.format(Locale.US, "%.2f MB", bytes / (1024.0 * 1024.0));
    }
}
