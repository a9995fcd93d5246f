/*
 * Builds per-app foreground-time totals from the system's aggregated usage stats for a chosen time
 * window. queryByPeriod maps a period code to a range and calls queryStatsForPeriod, which clears
 * the map, drops filtered packages, merges repeated entries for the same package and then fills in
 * labels. getSortedStats and getTotalForegroundTime read that map afterwards, so they reflect only
 * the most recent query. logDiaryUsage runs the pipeline for today and for the last day on
 * separate instances and writes the results to the debug log.
 */
package com.branetor.core.antivirus.clean.usage;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import e5.AppFlags;
import timerange.DataFormatter;
import common.PackageHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class AppDiaryUsage {
	private final static String logTag = AppDiaryUsage.class.getSimpleName();

	private static final boolean logEnabled = AppFlags.VERBOSE_LOG;
	private static final boolean debugLogEnabled = AppFlags.DIARY_LOG;

	private final Context context;
	private PackageManager packageManager;

	/**
	 * Keyed by package name and holds at most one merged DiaryStat per package; each query
	 * rebuilds it from scratch.
	 */
	private Map<String, DiaryStat> statsByPackage = new ArrayMap<>();
	private UsageStatsManager usageStatsManager;
	private int period;
	private Set<String> trackedPackages;

	public AppDiaryUsage(@NonNull Context context) {
		this.context = context;
		this.usageStatsManager = (UsageStatsManager) this.context.getSystemService(Context.USAGE_STATS_SERVICE);
		this.packageManager = context.getPackageManager();
		// Packages outside this set are dropped during every query; the set is read only here, so
		// a later change to it needs a new instance.
		trackedPackages = PackageHelper.getTrackedPackages(this.context);
	}

	private static boolean hasForegroundTime(DiaryStat s) {
		return s.foregroundTime > 0;
	}

	private static long foregroundTimeOf(DiaryStat s) {
		return s.foregroundTime;
	}

	public static void logDiaryUsage(@NonNull Context context) {
		logTodayUsage(context);
		logOneDayUsage(context);
	}

	private static void logOneDayUsage(@NonNull Context context) {
		AppDiaryUsage usage = new AppDiaryUsage(context);
		Pair<Integer, Pair<Long, Long>> t1 = DataFormatter.lastDaysRange(1);
		usage.queryStatsForPeriod(t1.first, t1.second.first, t1.second.second);
		if (debugLogEnabled) {
			Log.d(logTag, "OneDay Total " + DataFormatter.formatDuration(usage.getTotalForegroundTime()));
		}
		for (DiaryStat s : usage.getSortedStats()) {
			if (debugLogEnabled) {
				Log.d(logTag, "OneDay " + s);
			}
		}
	}

	private static void logTodayUsage(@NonNull Context context) {
		AppDiaryUsage usage = new AppDiaryUsage(context);
		// today
		Pair<Integer, Pair<Long, Long>> t = DataFormatter.todayRange();
		usage.queryStatsForPeriod(t.first, t.second.first, t.second.second);
		if (debugLogEnabled) {
			Log.d(logTag, "Today Total " + DataFormatter.formatDuration(usage.getTotalForegroundTime()));
		}
		for (DiaryStat s : usage.getSortedStats()) {
			if (debugLogEnabled) {
				Log.d(logTag, "Today " + s);
			}
		}
	}

	/**
	 * Works on a copy of the values, drops entries with zero time and orders the longest
	 * foreground time first, e.g. 90 000 ms before 30 000 ms.
	 */
	public List<DiaryStat> getSortedStats() {
		return (new ArrayList<>(statsByPackage.values())).stream()
				.filter(AppDiaryUsage::hasForegroundTime)
				.sorted(Comparator.comparingLong(AppDiaryUsage::foregroundTimeOf).reversed())
				.collect(Collectors.toList());
	}

	/**
	 * Sums every stored entry; queries store only positive times, so this equals the sum over
	 * getSortedStats.
	 */
	public long getTotalForegroundTime() {
		return (new ArrayList<>(statsByPackage.values()))
				.stream()
				.mapToLong(DiaryStat::getForegroundTime)
				.sum();
	}

	/**
	 * Codes 0 to 3 mean today, the last day, the last seven days and the last month; any other
	 * code runs no query and leaves the previous results in place.
	 */
	public void queryByPeriod(int period) {
		this.period = period;
		final Pair<Integer, Pair<Long, Long>> t;
		switch (period) {
			case 0: {
				t = DataFormatter.todayRange();
				queryStatsForPeriod(t.first.intValue(), t.second.first, t.second.second);
				break;
			}
			case 1: {
				t = DataFormatter.lastDaysRange(1);
				queryStatsForPeriod(t.first.intValue(), t.second.first, t.second.second);
				break;
			}
			case 2: {
				t = DataFormatter.lastDaysRange(7);
				queryStatsForPeriod(t.first.intValue(), t.second.first, t.second.second);
				break;
			}
			case 3: {
				t = DataFormatter.monthRange(1);
				// The monthly case ignores the interval type returned by monthRange and always
				// asks for monthly buckets.
				queryStatsForPeriod(UsageStatsManager.INTERVAL_MONTHLY, t.second.first, t.second.second);
				break;
			}
		}
	}

	public void queryStatsForPeriod(int period, long startTime, long endTime) {
		// Cleared first so that a query which finds no stats leaves an empty result rather than
		// the previous one.
		statsByPackage.clear();
		final long t0 = SystemClock.uptimeMillis();
		if (debugLogEnabled) {
			Log.d(logTag, " queryDiaryStatsForPeriod time [" +
					DataFormatter.formatTime(startTime) + ", " + DataFormatter.formatTime(endTime) + "]" + DataFormatter.getIntervalName(period));
		}
		// The system returns one UsageStats per package for each bucket of the interval type, so
		// the same package can appear several times and is merged below.
		final List<UsageStats> statList = usageStatsManager.queryUsageStats(period, startTime, endTime);
		if ((statList == null) || statList.isEmpty()) {
			if (debugLogEnabled) {
				Log.e(logTag, "queryDiaryStatsForPeriod No usage stats available");
			}
			return;
		}
		final Set<String> excludedApps = PackageHelper.getExcludedPackages(context);
		final String ownPackage = context.getPackageName();
		for (Iterator<UsageStats> i = statList.iterator(); i.hasNext(); ) {
			UsageStats us = i.next();
			final String pkg = us.getPackageName();
			// Entries with no foreground time, ineligible, untracked or excluded packages, and
			// this app itself are removed from the list and never counted.
			if ((us.getTotalTimeInForeground() <= 0) ||
					!PackageHelper.isEligible(context, pkg) ||
					!trackedPackages.contains(pkg) ||
					excludedApps.contains(pkg) ||
					TextUtils.equals(ownPackage, pkg)) {
				i.remove();
				continue;
			}
			// A later bucket for a stored package adds its time and keeps the newest last-used
			// stamp, e.g. 20 000 ms plus 5 000 ms gives 25 000 ms.
			if (statsByPackage.containsKey(pkg)) {
				DiaryStat stat = statsByPackage.get(pkg);
				if (stat != null) {
					stat.foregroundTime += us.getTotalTimeInForeground();
					stat.lastUsed = Math.max(stat.lastUsed, us.getLastTimeUsed());
				}
				continue;
			}
			DiaryStat stat = new DiaryStat(pkg);
			stat.foregroundTime = us.getTotalTimeInForeground();
			stat.lastUsed = us.getLastTimeUsed();
			// A first bucket last used before the window start is not stored, so a later bucket of
			// the same package is treated as a new entry.
			if (stat.lastUsed < startTime) {
				continue;
			}
			statsByPackage.put(pkg, stat);
		}
		// Labels are looked up only for kept packages; if the lookup throws, the label stays null
		// and the entry is still returned.
		for (DiaryStat stat : statsByPackage.values()) {
			try {
				PackageInfo info = packageManager.getPackageInfo(stat.packageName, 0);
				stat.label = PackageHelper.getLabel(packageManager, info.applicationInfo);
			} catch (Exception ignored) {
			}
		}
		DataFormatter.logElapsed(t0, logTag + " queryDiaryStatsForPeriod");
	}

	/**
	 * Mutable per-package record filled by queryStatsForPeriod; foregroundTime and lastUsed hold
	 * the millisecond values reported by UsageStats.
	 */
	public static class DiaryStat {
		public String label;
		public final String packageName;
		public long foregroundTime;
		public long lastUsed;

		public DiaryStat(String pkg) {
			this.packageName = pkg;
		}

		public long getForegroundTime() {
			return foregroundTime;
		}

		@Override
		public String toString() {
			return "DiaryStat{" + label + " (" + packageName + "), lu:" + DataFormatter.formatTime(lastUsed)
					+ ", tf:" + DataFormatter.formatDuration(foregroundTime) + '}';
		}
	}
}
