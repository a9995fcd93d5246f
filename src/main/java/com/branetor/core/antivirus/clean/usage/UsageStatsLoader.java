/*
 * Builds a per-package list of app usage and size data for a time range and serves it in several
 * sort orders. queryUsageStatsForPeriod empties the shared usageStats map, adds one UsageStat for
 * each package with usage records, merging repeated records for the same package, and then adds
 * every other installed package without usage figures. fillPackageInfo decides which packages are
 * kept and fills in label, version and install time, and StorageHelper supplies the size. The
 * getStatsSortedBy methods return sorted copies of the map's values, so they return empty lists
 * until a query has run.
 */
package com.branetor.core.antivirus.clean.usage;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import timerange.DataFormatter;
import common.PackageHelper;
import e5.AppFlags;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class UsageStatsLoader {
    private static final String TAG = "b";
    private static final boolean DEBUG = AppFlags.DEBUG;
    private static final boolean VERBOSE = AppFlags.DEBUG_USAGE;

    /**
     * Usage data of a single app.
     */
    public static class UsageStat {
        public final String packageName;
        public long lastTimeUsed;
        public long totalForegroundTime;
        public long installTime;
        public String label;
        public String versionName;
        public long versionCode;
        public boolean isRestricted;
        public int launchCount;
        /**
         * Storage use in bytes as given by StorageHelper; 0 or less means unknown and is left out
         * of getStatsSortedBySize.
         */
        public long size;

        public UsageStat(String packageName) {
            this.packageName = packageName;
        }

        /**
         * Combines a second record for the same package: the later last-used time wins, foreground
         * time and launch count add up (10 min plus 5 min gives 15 min), install time is replaced,
         * and size, label and version stay as they were.
         */
        public void mergeWith(UsageStat stat) {
            if (stat.lastTimeUsed > lastTimeUsed) {
                lastTimeUsed = stat.lastTimeUsed;
            }
            totalForegroundTime += stat.totalForegroundTime;
            installTime = stat.installTime;
            launchCount += stat.launchCount;
        }

        @NonNull
        @Override
        public String toString() {
            return "UsageStat{" +
                    "" + label + " (" + packageName + ")" +
                    ", lu:" + DataFormatter.formatTime(lastTimeUsed) +
                    ", v:" + versionName +
                    ", vc:" + versionCode +
                    ", tf:" + DataFormatter.formatDuration(totalForegroundTime) +
                    ", ir:" + isRestricted +
                    ", it:" + DataFormatter.formatTime(installTime) +
                    ", lc:" + launchCount +
                    ", size:" + StorageHelper.formatMb(size) +
                    '}';
        }
    }

    public interface UsageListener {
        void onStorageChanged(UsageStat appUsageStat);
    }

    private final Context context;
    private UsageListener listener;
    private UsageStatsManager usageStatsManager;
    /**
     * ArrayMap is not thread-safe, so a query and the getters are expected to run on the same
     * thread.
     */
    private Map<String, UsageStat> usageStats = new ArrayMap<>();
    private StorageHelper storageHelper;

    public UsageStatsLoader(Context context, UsageListener listener) {
        this.context = context;
        this.listener = listener;
        usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // The same listener is passed on to StorageHelper, which is the only place it is handed
        // on.
        storageHelper = new StorageHelper(context, this.listener);
    }

    /**
     * Returns false, so the package is skipped, when it is not installed, is on PackageHelper's
     * ignore list, or is this app itself. On true, label, version and install time are filled in.
     */
    private boolean fillPackageInfo(UsageStat appUsageStat, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // Checked after getPackageInfo, so a missing package has already left through the
            // exception.
            if (PackageHelper.isIgnoredPackage(context, packageName)
                    || TextUtils.equals(context.getPackageName(), packageName)) {
                return false;
            }
            appUsageStat.label = PackageHelper.getLabel(packageManager, packageInfo.applicationInfo);
            // From P on the long version code is used, which also carries the major version; older
            // releases only have the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appUsageStat.versionCode = packageInfo.getLongVersionCode();
            } else {
                appUsageStat.versionCode = packageInfo.versionCode;
            }
            appUsageStat.versionName = packageInfo.versionName;
            appUsageStat.installTime = packageInfo.firstInstallTime;
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Reached only when NameNotFoundException was thrown, so packages uninstalled since the
        // usage records were written are dropped.
        return false;
    }

    /**
     * Runs one query over the range from DataFormatter.currentRange(1) and logs the results in
     * three sort orders; without VERBOSE it does the query work but prints nothing.
     */
    public static void runDemo(Context context) {

        UsageStatsLoader usageStatsLoader = new UsageStatsLoader(context, new UsageListener() {
            @Override
            public void onStorageChanged(UsageStat appUsageStat) {
                if (VERBOSE)
                    Log.d(TAG, "onStorageChanged " + appUsageStat);
            }
        });
        // first is the interval argument to queryUsageStats, and second holds the begin and end
        // times.
        Pair<Integer, Pair<Long, Long>> timeData = DataFormatter.currentRange(1);
        usageStatsLoader.queryUsageStatsForPeriod(timeData.first,
                timeData.second.first, timeData.second.second);
        List<UsageStat> appStatList = usageStatsLoader.getStatsSortedByInstallTime();
        for (UsageStat stat : appStatList) {
            if (VERBOSE)
                Log.d(TAG, "getAppStatsSortByInstallTime " + stat);
        }

        appStatList = usageStatsLoader.getStatsSortedBySize();
        for (UsageStat stat : appStatList) {
            if (VERBOSE)
                Log.d(TAG, "getAppStatsSortBySize " + stat);
        }

        appStatList = usageStatsLoader.getStatsSortedByLastUsed();
        for (UsageStat stat : appStatList) {
            if (VERBOSE)
                Log.d(TAG, "getAppStatsSortByLastUsed " + stat);
        }
    }

    private static boolean hasInstallTime(UsageStat usageStat) {
        return usageStat.installTime > 0;
    }

    private static long getInstallTime(UsageStat usageStat) {
        return usageStat.installTime;
    }

    private static boolean hasSize(UsageStat usageStat) {
        return usageStat.size > 0;
    }

    private static long getSize(UsageStat usageStat) {
        return usageStat.size;
    }

    private static long getLastUsed(UsageStat usageStat) {
        return usageStat.lastTimeUsed;
    }

    private static String getLabel(UsageStat usageStat) {
        return usageStat.label;
    }

    /**
     * Loaded apps with a known install time, newest first.
     */
    public List<UsageStat> getStatsSortedByInstallTime() {
        List<UsageStat> appStatsList = new ArrayList<>(this.usageStats.values());
        appStatsList = appStatsList.stream()
                .filter(UsageStatsLoader::hasInstallTime)
                .sorted(Comparator.comparingLong(UsageStatsLoader::getInstallTime).reversed())
                .collect(Collectors.toList());
        return appStatsList;
    }

    /**
     * Loaded apps, most recently used first.
     */
    public List<UsageStat> getStatsSortedByLastUsed() {
        List<UsageStat> appStatsList = new ArrayList<>(this.usageStats.values());
        appStatsList = appStatsList.stream()
                .sorted(Comparator.comparingLong(UsageStatsLoader::getLastUsed).reversed())
                .collect(Collectors.toList());
        return appStatsList;
    }

    /**
     * Loaded apps with a known size, smallest first.
     */
    public List<UsageStat> getStatsSortedBySize() {
        List<UsageStat> appStatsList = new ArrayList<>(this.usageStats.values());
        appStatsList = appStatsList.stream()
                .filter(UsageStatsLoader::hasSize)
                .sorted(Comparator.comparingLong(UsageStatsLoader::getSize))
                .collect(Collectors.toList());
        return appStatsList;
    }

    /**
     * Reverse natural String order of the labels, so Z comes before A and upper-case labels after
     * lower-case ones.
     */
    public List<UsageStat> getStatsSortedByLabel() {
        List<UsageStat> appStatsList = new ArrayList<>(this.usageStats.values());
        appStatsList = appStatsList.stream()
                .sorted(Comparator.comparing(UsageStatsLoader::getLabel)
                        .reversed()
                )
                .collect(Collectors.toList());
        return appStatsList;
    }

    /**
     * Query and aggregate usage stats for the given interval, then add the remaining
     * installed apps without usage data.
     */
    public void queryUsageStatsForPeriod(int interval, long beginTime, long endTime) {
        // The map is emptied first, so data from an earlier period does not mix with this one.
        usageStats.clear();
        long startTime = SystemClock.uptimeMillis();
        if (VERBOSE)
            Log.d(TAG, "queryUsageStatsForPeriod time " +
                    "[" + DataFormatter.formatTime(beginTime)
                    + ", " + DataFormatter.formatTime(endTime) + "]"
                    + DataFormatter.getIntervalName(interval)
            );
        final List<UsageStats> stats =
                usageStatsManager.queryUsageStats(interval,
                        beginTime, endTime);

        // An empty or null result is only logged; the installed-package pass below still runs, so
        // every kept app appears with zero usage.
        if (stats == null || stats.isEmpty()) {
            if (VERBOSE)
                Log.e(TAG, "queryUsageStatsForPeriod No usage stats available");
        }
        // queryUsageStats can return several records for the same package, one per time bucket in
        // the range, which is why entries are merged below.
        for (UsageStats usageStats : stats != null ? stats : new ArrayList<UsageStats>()) {
            String packageName = usageStats.getPackageName();
            UsageStat appUsageStat = new UsageStat(packageName);
            // Packages rejected here are not added, so the second loop tries them again and
            // fillPackageInfo rejects them again.
            if (!fillPackageInfo(appUsageStat, packageName)) {
                continue;
            }
            appUsageStat.lastTimeUsed = usageStats.getLastTimeUsed();
            appUsageStat.totalForegroundTime = usageStats.getTotalTimeInForeground();
            appUsageStat.isRestricted = PackageHelper.isRestricted(context, packageName);
            // From O on, size comes from getPackageStorageUsage; on older releases from
            // getPackageSize, which receives the filled UsageStat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                appUsageStat.size = storageHelper.getPackageStorageUsage(packageName);
            } else {
                appUsageStat.size = storageHelper.getPackageSize(context, appUsageStat);
            }
            // On a repeat the size of the first record is kept, because mergeWith does not touch
            // size.
            UsageStat existingStatsForPackage = this.usageStats.get(packageName);
            if (existingStatsForPackage != null) {
                existingStatsForPackage.mergeWith(appUsageStat);
            } else {
                this.usageStats.put(packageName, appUsageStat);
            }
        }
        // Second pass: installed apps with no usage records in the range are added with
        // lastTimeUsed, totalForegroundTime and launchCount at 0 and isRestricted false, so they
        // sort last by last use.
        List<PackageInfo> packageInfos = context.getPackageManager()
                .getInstalledPackages(0);
        for (PackageInfo pkgInfo : packageInfos) {
            String packageName = pkgInfo.packageName;
            UsageStat existingStatsForPackage = this.usageStats.get(packageName);

            // Packages from the first pass keep their usage data and are not measured twice.
            if (existingStatsForPackage != null) {
                // Already loaded
                continue;
            }
            UsageStat appUsageStat = new UsageStat(packageName);
            if (!fillPackageInfo(appUsageStat, packageName)) {
                continue;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                appUsageStat.size = storageHelper.getPackageStorageUsage(packageName);
            } else {
                appUsageStat.size = storageHelper.getPackageSize(context, appUsageStat);
            }
            this.usageStats.put(packageName, appUsageStat);
        }
        // Logs the time taken, measured from the uptime captured before the usage query.
        DataFormatter.logElapsed(startTime, TAG + " queryUsageStatsForPeriod");
        if (VERBOSE)
            Log.d(TAG, "queryUsageStatsForPeriod count " + this.usageStats.size());
    }

}
