/*
 * Builds per-app network traffic totals over a time range from NetworkStatsManager summaries, kept
 * separately for Wi-Fi and mobile in two maps keyed by uid. queryNetworkUsage drops uids that are
 * missing from the set given by PackageHelper.getUids or that belong to this app, then attaches
 * package names, labels and a running flag to the rest. The list methods then keep only entries
 * with traffic and at least one resolved package, sorted by total bytes in descending order; the
 * total methods sum the bytes. A query must run before the lists or totals return anything, and
 * each query replaces the earlier results for its network type.
 */
package com.branetor.core.antivirus.clean.usage;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Pair;

import e5.AppFlags;
import timerange.DataFormatter;
import common.PackageHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class NetworkUsage {
    private static final String TAG = NetworkUsage.class.getSimpleName();
    private static final boolean VERBOSE = AppFlags.VERBOSE;
    private static final boolean DEBUG = AppFlags.DEBUG;
    /**
     * Uids eligible for reporting, read once in the constructor; entries for any other uid are
     * removed after each query.
     */
    private final Set<Integer> uids;
    private final Context context;
    /**
     * This app's own uid, excluded from every result.
     */
    private final int myUid;
    private Map<Integer, NetUsageStat> wifiUsage = new HashMap<>();
    private Map<Integer, NetUsageStat> mobileUsage = new HashMap<>();
    private NetworkStatsManager statsManager;
    private TelephonyManager telephonyManager;
    private PackageManager packageManager;

    public NetworkUsage(Context context) {
        myUid = Process.myUid();
        this.context = context;
        this.statsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.packageManager = context.getPackageManager();
        uids = PackageHelper.getUids(context);
    }

    /**
     * The predicates and byte getters below do the same thing for each network type; they only
     * give each stream pipeline its own named method reference.
     */
    private static boolean isMobileUsed(NetUsageStat stat) {
        return stat.getTotalBytes() > 0;
    }

    private static boolean isWifiUsed(NetUsageStat stat) {
        return stat.getTotalBytes() > 0;
    }

    private static long mobileTotalBytes(NetUsageStat a) {
        return a.getTotalBytes();
    }

    private static long wifiTotalBytes(NetUsageStat a) {
        return a.getTotalBytes();
    }

    private static long combinedTotalBytes(NetUsageStat a) {
        return a.getTotalBytes();
    }

    private static boolean hasMobileTraffic(NetUsageStat stat) {
        return stat.getTotalBytes() > 0;
    }

    private static boolean isCombinedUsed(NetUsageStat stat) {
        return stat.getTotalBytes() > 0;
    }

    private static boolean hasWifiTraffic(NetUsageStat stat) {
        return stat.getTotalBytes() > 0;
    }

    private static boolean hasCombinedPackages(NetUsageStat stat) {
        return !stat.packageNames.isEmpty();
    }

    private static boolean hasWifiPackages(NetUsageStat stat) {
        return !stat.packageNames.isEmpty();
    }


    private static boolean hasMobilePackages(NetUsageStat stat) {
        return !stat.packageNames.isEmpty();
    }

    /**
     * Debug helper that runs two fresh queries, one over the month range and one over the last
     * day, and logs each app's Wi-Fi and mobile stats, then starts a speed monitor that reports
     * through logSpeed. Each DataFormatter range is a Pair whose second element is a Pair of start
     * and end times, unpacked here with raw casts.
     */
    public static void printUsage(Context context) {
        NetworkUsage networkUsage = new NetworkUsage(context);
        Pair dateRange = DataFormatter.monthRange(1);
        networkUsage.queryAll((Long) ((Pair) dateRange.second).first, (Long) ((Pair) dateRange.second).second);
        for (NetUsageStat stat : networkUsage.wifiUsageList()) {
            if (DEBUG) {
                Log.d(TAG, "OneMonth Wifi " + stat);
            }
        }
        for (NetUsageStat stat : networkUsage.mobileUsageList()) {
            if (DEBUG) {
                Log.d(TAG, "OneMonth Mobile " + stat);
            }
        }

        networkUsage = new NetworkUsage(context);
        dateRange = DataFormatter.lastDaysRange(1);
        networkUsage.queryAll((Long) ((Pair) dateRange.second).first, (Long) ((Pair) dateRange.second).second);
        for (NetUsageStat stat : networkUsage.wifiUsageList()) {
            if (DEBUG) {
                Log.d(TAG, "OneDay Wifi " + stat);
            }
        }
        for (NetUsageStat stat : networkUsage.mobileUsageList()) {
            if (DEBUG) {
                Log.d(TAG, "OneDay Mobile " + stat);
            }
        }

        NetworkSpeedMonitor monitor = new NetworkSpeedMonitor(NetworkUsage::logSpeed);
        monitor.start();
    }

    /**
     * Receives the speed as a double and formats it to two decimals.
     */
    private static void logSpeed(double speed) {
        if (DEBUG) {
            String format = String.format("Current Net Speed:%.2f MB/s", speed);
            Log.d(TAG, format);
        }
    }

    /**
     * For one network type, sums the bytes of every summary bucket between start and end per uid,
     * then filters and annotates the results. The clear step empties the field for the given type,
     * so it empties the target only when that field is the map passed in, as queryAll does; any
     * other map keeps its earlier entries, and new buckets merge into them.
     */
    public void queryNetworkUsage(int networkType, long start, long end, Map<Integer, NetUsageStat> networkUsageBuckets) {
        long startMs = SystemClock.uptimeMillis();
        if (DEBUG) {
            Log.d(TAG, "queryNetworkUsage time [" + DataFormatter.formatTime(start) + ", " + DataFormatter.formatTime(end) + "]");
        }

        if (networkType == ConnectivityManager.TYPE_WIFI) {
            wifiUsage.clear();
        } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
            mobileUsage.clear();
        }

        try {
            // querySummary can return several buckets for the same uid, which is why entries are
            // merged below; the subscriber id passed is null.
            NetworkStats statsSummary = statsManager.querySummary(networkType, null, start, end);
            // One Bucket object is reused, and getNextBucket overwrites it each time, so its
            // values are copied into a fresh NetUsageStat on every pass.
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            while (statsSummary.hasNextBucket()) {
                statsSummary.getNextBucket(bucket);
                int uid = bucket.getUid();

                NetUsageStat newUsage = new NetUsageStat(uid);
                newUsage.rxBytes = bucket.getRxBytes();
                newUsage.txBytes = bucket.getTxBytes();
                newUsage.totalBytes = newUsage.rxBytes + newUsage.txBytes;

                // The first bucket for a uid becomes the stored entry, and later buckets only add
                // their byte counts: buckets of 100 and 50 rx bytes for uid 10123 end up as one
                // entry with rx 150.
                NetUsageStat existingUsage = networkUsageBuckets.get(uid);
                if (existingUsage == null) {
                    networkUsageBuckets.put(uid, newUsage);
                } else {
                    existingUsage.merge(newUsage);
                }

                // These timestamps are set on newUsage after the map step, so they reach the map
                // only when this bucket created the entry; a merged bucket's times are discarded,
                // and the entry keeps the first bucket's range.
                newUsage.startTime = bucket.getStartTimeStamp();
                newUsage.endTime = bucket.getEndTimeStamp();
            }

            statsSummary.close();
        } catch (RemoteException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        // Removal goes through the iterator because the map changes while it is being walked;
        // removing through the map directly would throw ConcurrentModificationException.
        Iterator<Map.Entry<Integer, NetUsageStat>> iterator = networkUsageBuckets.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            int uid = entry.getKey();
            if (!uids.contains(uid) || myUid == uid) {
                iterator.remove();
            } else {
                NetUsageStat usageStats = networkUsageBuckets.get(uid);
                String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
                // A uid with no packages stays in the map with an empty packageNames list; the
                // list methods later drop it through the has...Packages filters.
                if (packageNames == null || packageNames.length == 0) continue;
                for (String packageName : packageNames) {
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                        usageStats.packageNames.add(packageInfo.packageName);
                        usageStats.appLabels.add(PackageHelper.getAppLabel(packageManager, packageInfo.applicationInfo));
                        // Overwritten for each package sharing the uid, so the flag reflects the
                        // last package listed.
                        usageStats.running = PackageHelper.isAppRunning(context, packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        DataFormatter.logElapsed(startMs, TAG + " queryNetworkUsage");

    }

    /**
     * Queries Wi-Fi, then mobile, over the same range into the two fields, replacing earlier
     * results.
     */
    public void queryAll(long start, long end) {
        queryNetworkUsage(ConnectivityManager.TYPE_WIFI, start, end, wifiUsage);
        queryNetworkUsage(ConnectivityManager.TYPE_MOBILE, start, end, mobileUsage);

    }

    /**
     * Returns a new list, so sorting never reorders the map. Entries with zero total or no
     * resolved package are left out, and the largest total comes first.
     */
    public List<NetUsageStat> mobileUsageList() {
        return new ArrayList<>(mobileUsage.values())
                .stream().filter(NetworkUsage::hasMobileTraffic).filter(NetworkUsage::hasMobilePackages)
                .sorted(Comparator.comparingLong(NetworkUsage::mobileTotalBytes).reversed()).collect(Collectors.toList());

    }

    /**
     * Sums all remaining mobile entries that have traffic, including uids whose packages could not
     * be resolved, so the result can exceed the sum over mobileUsageList.
     */
    public long totalMobileBytes() {
        return new ArrayList<>(mobileUsage.values())
                .stream().filter(NetworkUsage::isMobileUsed).mapToLong(NetUsageStat::getTotalBytes).sum();
    }

    /**
     * Merges mobile and Wi-Fi by uid. Each mobile entry is copied first, so adding Wi-Fi bytes
     * leaves the counts in mobileUsage unchanged, while a uid seen only on Wi-Fi is inserted as
     * the same object stored in wifiUsage. A combined entry keeps the mobile side's package lists
     * and running flag, because merge adds only byte counts: mobile rx 200, tx 50 plus Wi-Fi rx
     * 300, tx 100 gives rx 500, tx 150, total 650.
     */
    public List<NetUsageStat> combinedUsageList() {
        List<NetUsageStat> mobileStats = new ArrayList<>(mobileUsage.values());
        List<NetUsageStat> wifiStats = new ArrayList<>(wifiUsage.values());
        Map<Integer, NetUsageStat> combinedMap = new HashMap<>();
        for (NetUsageStat stat : mobileStats) {
            combinedMap.put(stat.uid, new NetUsageStat(stat));
        }
        for (NetUsageStat stat : wifiStats) {
            int uid = stat.uid;
            NetUsageStat existingStat = combinedMap.get(uid);
            if (existingStat == null) {
                combinedMap.put(uid, stat);
            } else {
                existingStat.merge(stat);
            }
        }
        return new ArrayList<>(combinedMap.values())
                .stream().filter(NetworkUsage::isCombinedUsed)
                .filter(NetworkUsage::hasCombinedPackages)
                .sorted(Comparator.comparingLong(NetworkUsage::combinedTotalBytes).reversed())
                .collect(Collectors.toList());
    }

    public List<NetUsageStat> wifiUsageList() {
        return new ArrayList<>(wifiUsage.values())
                .stream().filter(NetworkUsage::isWifiUsed).filter(NetworkUsage::hasWifiPackages)
                .sorted(Comparator.comparingLong(NetworkUsage::wifiTotalBytes).reversed()).collect(Collectors.toList());
    }

    /**
     * Same as totalMobileBytes but for Wi-Fi, again counting uids whose packages were not
     * resolved.
     */
    public long totalWifiBytes() {
        return new ArrayList<>(wifiUsage.values())
                .stream().filter(NetworkUsage::hasWifiTraffic).mapToLong(NetUsageStat::getTotalBytes).sum();
    }

    /**
     * Traffic totals and package details for one uid. totalBytes is set to rx plus tx by the query
     * and kept in step by merge; it is never recomputed.
     */
    public static class NetUsageStat {
        public final int uid;
        public long rxBytes;
        public long txBytes;
        public long totalBytes;
        public List<String> packageNames = new ArrayList<>();
        public List<String> appLabels = new ArrayList<>();
        public boolean running;
        long startTime;
        long endTime;

        public NetUsageStat(int uid) {
            this.uid = uid;
        }

        /**
         * Copies the counters and times, but shares the two list objects with other, so a package
         * added through either instance shows in both.
         */
        public NetUsageStat(NetUsageStat other) {
            this.uid = other.uid;
            this.rxBytes = other.rxBytes;
            this.txBytes = other.txBytes;
            this.totalBytes = other.totalBytes;
            this.running = other.running;
            this.startTime = other.startTime;
            this.endTime = other.endTime;
            this.packageNames = other.packageNames;
            this.appLabels = other.appLabels;
        }

        /**
         * Adds only the byte counts; uid, packages, labels, running flag and times stay those of
         * this instance.
         */
        public void merge(NetUsageStat other) {
            this.rxBytes += other.rxBytes;
            this.txBytes += other.txBytes;
            this.totalBytes += other.totalBytes;
        }

        public long getTotalBytes() {
            return totalBytes;
        }

        @Override
        public String toString() {
            return "NetUsageStat{" + uid + ", "
                    + "(" + Arrays.toString(packageNames.toArray()) + "), "
                    + "(" + Arrays.toString(appLabels.toArray()) + "), "
                    + "running:" + running+ ", "
                    + "rx:" + DataFormatter.formatMb(rxBytes) + " MB, "
                    + "tx:" + DataFormatter.formatMb(txBytes) + " MB, "
                    + "total:" + DataFormatter.formatMb(totalBytes) + " MB, "
                    + "time[" + DataFormatter.formatTime(startTime) + ", " + DataFormatter.formatTime(endTime) + "]"
                    + '}';
        }
    }

}
