/*
 * Counts app launches and screen-on time from the raw usage event stream of a time window.
 * queryLaunchStats runs one or both collectors over the window, then adds labels and running state
 * and removes this app and untracked packages from the shared statsByPackage map.
 * collectLaunchCounts clears and rebuilds that map, while collectScreenOnTime adds to it without
 * clearing, so in the combined mode the launch collector must run first. The getters sort or sum
 * the map, and logRecentStats runs the whole pipeline for the last week, day and hour on separate
 * instances for logging.
 */
package com.branetor.core.antivirus.clean.usage;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import e5.AppFlags;
import timerange.DataFormatter;
import common.PackageHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class AppUsageStats {

	private final static String logTag = AppUsageStats.class.getSimpleName();
	private static final boolean verboseLogEnabled = AppFlags.VERBOSE_LOG;
	private static final boolean logEnabled = AppFlags.LOG_ENABLED;

	private final Context context;
	/**
	 * Shared by both collectors and all getters; holds one AppLaunchStats per package until the
	 * next query.
	 */
	private Map<String, AppLaunchStats> statsByPackage = new HashMap<>();
	private UsageStatsManager usageStatsManager;
	private PackageManager packageManager;
	private Set<String> trackedPackages;
	private String ownPackage;

	public AppUsageStats(@NonNull Context context) {
		this.context = context;
		this.usageStatsManager = (UsageStatsManager) this.context.getSystemService(Context.USAGE_STATS_SERVICE);
		this.packageManager = context.getPackageManager();
		trackedPackages = PackageHelper.getTrackedPackages(this.context);
		ownPackage = context.getPackageName();
	}

	/**
	 * Makes one pass over the events, grouping consecutive events of one package into sessions and
	 * recording foreground launches, then a second pass over the sessions to count background
	 * launches; only packages with at least one foreground launch get an entry.
	 */
	private void collectLaunchCounts(long startTime, long endTime) {
		final long t0 = SystemClock.uptimeMillis();
		// clear stats
		statsByPackage.clear();
		UsageEvents usageEvents = usageStatsManager.queryEvents(startTime, endTime);
		if (usageEvents == null) {
			if (logEnabled) {
				Log.d(logTag, "No usage events available.");
			}
			return;
		}
		Map<String, List<UsageEvents.Event>> statForeGroundLaunches = new HashMap<>();
		LinkedList<LinkedList<UsageEvents.Event>> statUsageSessions = new LinkedList<>();
		UsageEvents.Event currentEvent = null, lastEvent = null;
		while (usageEvents.hasNextEvent()) {
			// A new Event object is needed each time because the session lists and launch lists
			// keep references to it.
			currentEvent = new UsageEvents.Event();
			if (!usageEvents.getNextEvent(currentEvent)) {
				continue;
			}
			final String pkg = currentEvent.getPackageName();
			final int type = currentEvent.getEventType();
			// These event types neither join a session nor become lastEvent, so they cannot split
			// a run of events from one package.
			if ((type == UsageEvents.Event.ACTIVITY_STOPPED) || (type == UsageEvents.Event.STANDBY_BUCKET_CHANGED)) {
				continue;
			}
			// A new session starts whenever the package differs from the last kept event, e.g. the
			// packages A, A, B, A give three sessions.
			if (statUsageSessions.isEmpty() || !Objects.equals(statUsageSessions.getLast().getLast().getPackageName(), pkg)) {
				LinkedList<UsageEvents.Event> se = new LinkedList<>();
				se.addLast(currentEvent);
				statUsageSessions.addLast(se);
			} else {
				statUsageSessions.getLast().addLast(currentEvent);
			}

			//1.new launch: package changed
			boolean isForegrounded = (lastEvent == null || !Objects.equals(lastEvent.getPackageName(), pkg))
					&& (lastEvent == null || lastEvent.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND)
					&& (type == UsageEvents.Event.MOVE_TO_FOREGROUND);
			// A foreground launch needs a MOVE_TO_FOREGROUND that is the first kept event or
			// follows a MOVE_TO_BACKGROUND of a different package; A moving to the background and
			// then back to the foreground counts once, not twice.
			if (isForegrounded) {
				List<UsageEvents.Event> list = statForeGroundLaunches.getOrDefault(pkg, new ArrayList<>());
				list.add(currentEvent);
				statForeGroundLaunches.put(pkg, list);
			}
			lastEvent = currentEvent;
		}
		Map<String, Integer> statBackgroundLaunches = new HashMap<>();
		for (LinkedList<UsageEvents.Event> session : statUsageSessions) {
			if (isNullOrEmpty(session)) {
				continue;
			}
			// A session with a single event is never counted as a background launch.
			if (session.size() < 2) {
				continue;
			}
			boolean moveToForeground = false;
			for (UsageEvents.Event e : session) {
				if (e.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
					moveToForeground = true;
					break;
				}
			}
			// A session of two or more events with no MOVE_TO_FOREGROUND counts as one background
			// launch for its package, e.g. two such sessions of B give B a count of 2.
			if (!moveToForeground) {
				final String pkg = session.getFirst().getPackageName();
				Integer count = statBackgroundLaunches.get(pkg);
				if (count == null) {
					statBackgroundLaunches.put(pkg, Integer.valueOf(1));
				} else {
					statBackgroundLaunches.put(pkg, ++count);
				}
			}
		}
		// Entries come only from the foreground map, so a package seen only in background sessions
		// gets no entry; the total is the sum, e.g. 3 foreground plus 2 background gives 5
		// launches.
		for (Map.Entry<String, List<UsageEvents.Event>> e : statForeGroundLaunches.entrySet()) {
			final String pkg = e.getKey();
			final int fCount = e.getValue().size();
			int bCount = 0;
			if (statBackgroundLaunches.containsKey(pkg)) {
				bCount = statBackgroundLaunches.get(pkg);
			}
			AppLaunchStats stats = statsByPackage.getOrDefault(pkg, new AppLaunchStats(pkg));
			if (stats != null) {
				stats.foregroundLaunches = fCount;
				stats.backgroundLaunches = bCount;
				stats.launches = fCount + bCount;
			}
			statsByPackage.put(pkg, stats);
		}
		DataFormatter.logElapsed(t0, logTag + " getAppLaunchCounts");
	}

	/**
	 * Does not clear the map: it adds to the entries left by collectLaunchCounts or by an earlier
	 * query.
	 */
	private void collectScreenOnTime(long startTime, long endTime) {
		final long t0 = SystemClock.uptimeMillis();
		// get foreground/background events
		UsageEvents usageEvents = usageStatsManager.queryEvents(startTime, endTime);
		if (usageEvents == null) {
			if (logEnabled) {
				Log.d(logTag, "No usage events available.");
			}
			return;
		}
		UsageEvents.Event event = new UsageEvents.Event();
		// One screen-on flag serves all packages: a period starts at the first foreground move
		// while the flag is off and ends at the next background move of any package, which is
		// credited with the whole duration, e.g. A to the foreground at 1 000, B at 1 500 and A to
		// the background at 2 000 gives A 1 000 ms, and B moving to the background at 3 000 adds
		// nothing.
		boolean screenOn = false;
		long screenOnPeriodStartTime = 0;
		while (usageEvents.getNextEvent(event)) {
			final String pkg = event.getPackageName();
			// Every event's package is stored, even with zero time; getScreenOnStats later filters
			// out the zero entries.
			AppLaunchStats stats = statsByPackage.getOrDefault(pkg, new AppLaunchStats(pkg));
			switch (event.getEventType()) {
				case UsageEvents.Event.MOVE_TO_FOREGROUND:
					if (!screenOn) {
						screenOnPeriodStartTime = event.getTimeStamp();
					}
					screenOn = true;
					break;
				case UsageEvents.Event.MOVE_TO_BACKGROUND:
					if (screenOn) {
						stats.screenOnTime += event.getTimeStamp() - screenOnPeriodStartTime;
						stats.screenOnPeriods.addLast(new Pair<>(screenOnPeriodStartTime, event.getTimeStamp()));
					}
					screenOn = false;
					break;
			}
			statsByPackage.put(pkg, stats);
		}
		DataFormatter.logElapsed(t0, logTag + " getAppScreenOnTime");
	}

	public static boolean isNullOrEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	private static boolean hasLaunches(AppLaunchStats s) {
		return s.launches > 0;
	}

	private static int launchCountOf(AppLaunchStats s) {
		return s.launches;
	}

	private static boolean hasScreenOnTime(AppLaunchStats s) {
		return s.screenOnTime > 0;
	}

	/**
	 * Widens the long to a double so that comparingDouble can sort by it.
	 */
	private static double screenOnTimeOf(AppLaunchStats s) {
		return s.screenOnTime;
	}

	/**
	 * True for this app's own entry and for packages outside the tracked set.
	 */
	private boolean shouldRemove(Map.Entry<String, AppLaunchStats> e) {
		return TextUtils.equals(ownPackage, e.getValue().packageName) || !trackedPackages.contains(e.getValue().packageName);
	}

	/**
	 * Each range uses a fresh instance and only logs launch counts and screen-on times.
	 */
	public static void logRecentStats(@NonNull Context context) {
		if (verboseLogEnabled) {
			Log.d(logTag, "queryAppsStats ONE WEEK +++");
		}
		Pair<Integer, Pair<Long, Long>> interval = DataFormatter.lastDaysRange(7);
		logStatsForRange(context, interval.second.first, interval.second.second, "ONE WEEK");

		if (verboseLogEnabled) {
			Log.d(logTag, "queryAppsStats ONE DAY  +++");
		}
		interval = DataFormatter.lastDaysRange(1);
		logStatsForRange(context, interval.second.first, interval.second.second, "ONE DAY");

		if (verboseLogEnabled) {
			Log.d(logTag, "queryAppsStats ONE HOUR +++");
		}
		interval = DataFormatter.lastHours(1);
		logStatsForRange(context, interval.second.first, interval.second.second, "ONE HOUR");
	}

	private static void logStatsForRange(@NonNull Context context, long startTime, long endTime, @NonNull String logRange) {
		AppUsageStats stats = new AppUsageStats(context);
		//debug
		stats.queryLaunchStats(startTime, endTime, 0);
		for (AppUsageStats.AppLaunchStats s : stats.getLaunchStats()) {
			if (logEnabled) {
				Log.d(logTag, logRange + " Counts " + s);
			}
		}
		long totalLaunches = stats.getTotalLaunches();
		long foregroundLaunches = stats.getTotalForegroundLaunches();
		long backgroundLaunches = stats.getTotalBackgroundLaunches();
		if (logEnabled) {
			Log.d(logTag, logRange + " getAppsLaunchCounts " + foregroundLaunches + " + " + backgroundLaunches + "=" + totalLaunches);
		}
		//debug
		if (logEnabled) {
			Log.d(logTag, logRange + " getAppsScreenOnTimes +++");
		}
		for (AppUsageStats.AppLaunchStats s : stats.getScreenOnStats()) {
			if (logEnabled) {
				Log.d(logTag, logRange + " ScreenOn " + s);
			}
		}
		long t = stats.getTotalScreenOnTime();
		if (logEnabled) {
			Log.d(logTag, logRange + " getTotalScreenOnTime " + t);
		}
	}

	/**
	 * Keeps only entries with launches, most launches first; entries added only by the screen-on
	 * collector have zero launches and are left out.
	 */
	public List<AppLaunchStats> getLaunchStats() {
		return (new ArrayList<>(statsByPackage.values())).stream()
				.filter(AppUsageStats::hasLaunches)
				.sorted(Comparator.comparingInt(AppUsageStats::launchCountOf).reversed())
				.collect(Collectors.toList());
	}

	/**
	 * Keeps entries with screen-on time, longest first.
	 */
	public List<AppLaunchStats> getScreenOnStats() {
		return (new ArrayList<>(statsByPackage.values())).stream()
				.filter(AppUsageStats::hasScreenOnTime)
				.sorted(Comparator.comparingDouble(AppUsageStats::screenOnTimeOf).reversed())
				.collect(Collectors.toList());
	}

	/**
	 * Sums over all entries; entries without launches add zero, so the result matches the entries
	 * that getLaunchStats returns.
	 */
	public long getTotalBackgroundLaunches() {
		return statsByPackage.values()
				.stream()
				.mapToInt(AppLaunchStats::getBackgroundLaunches)
				.sum();
	}

	public long getTotalForegroundLaunches() {
		return statsByPackage.values()
				.stream()
				.mapToInt(AppLaunchStats::getForegroundLaunches)
				.sum();
	}

	public long getTotalLaunches() {
		return statsByPackage.values()
				.stream()
				.mapToInt(AppLaunchStats::getLaunches)
				.sum();
	}

	public long getTotalScreenOnTime() {
		return statsByPackage.values()
				.stream()
				.mapToLong(AppLaunchStats::getScreenOnTime)
				.sum();
	}

	/**
	 * The type selects the collectors; if a lookup throws, the entry keeps whatever label and
	 * running state were set before the exception, with null and false as the defaults.
	 */
	public void queryLaunchStats(long startTime, long endTime, int type) {
		if (logEnabled) {
			Log.d(logTag, "queryAppLaunchStats time [" + DataFormatter.formatTime(startTime) + ", " + DataFormatter.formatTime(endTime) + "]");
		}
		// 1: launch counts only, 2: screen-on time only, otherwise both
		if (type == 1) {
			collectLaunchCounts(startTime, endTime);
		} else if (type == 2) {
			collectScreenOnTime(startTime, endTime);
		} else {
			collectLaunchCounts(startTime, endTime);
			collectScreenOnTime(startTime, endTime);
		}
		for (AppLaunchStats stats : statsByPackage.values()) {
			try {
				PackageInfo info = packageManager.getPackageInfo(stats.packageName, 0);
				stats.label = PackageHelper.getLabel(packageManager, info.applicationInfo);
				stats.running = PackageHelper.isRunning(context, stats.packageName);
			} catch (Exception ignored) {
			}
		}
		// Removal runs after the lookups, so labels are also fetched for the own and untracked
		// packages that are dropped here.
		statsByPackage.entrySet().removeIf(e -> shouldRemove(e)); // remove own and untracked packages
	}

	/**
	 * Per-package result: the counts are numbers of events, screenOnTime is total milliseconds,
	 * and screenOnPeriods holds each credited start and end timestamp.
	 */
	public static class AppLaunchStats {
		private final String packageName;
		private String label;
		private int launches;
		private int foregroundLaunches;
		private int backgroundLaunches;
		private long screenOnTime;
		private boolean running;
		LinkedList<Pair<Long, Long>> screenOnPeriods;

		public AppLaunchStats(String pkg) {
			screenOnPeriods = new LinkedList<>();
			this.packageName = pkg;
		}

		public int getBackgroundLaunches() {
			return backgroundLaunches;
		}

		public int getForegroundLaunches() {
			return foregroundLaunches;
		}

		public String getLabel() {
			return label;
		}

		public int getLaunches() {
			return launches;
		}

		public String getPackageName() {
			return packageName;
		}

		public long getScreenOnTime() {
			return screenOnTime;
		}

		@NonNull
		@Override
		public String toString() {
			// Prints screen-on time in whole seconds and, separately, the sum of the stored
			// periods in whole seconds; both totals are built from the same credited intervals.
			String s = "AppLaunchStats:{"
					+ label + " (" + packageName + "), running: " + running
					+ ", Foreground launches: " + foregroundLaunches
					+ ", Background launches: " + backgroundLaunches
					+ ", launches: " + launches
					+ ", screenOnTime: " + this.screenOnTime / 1000 + " s,";
			s += " screenOnPeriod: ";
			long t = 0;
			for (Pair<Long, Long> p : screenOnPeriods)
				t += p.second - p.first;
			t /= 1000;
			s += t + "s";
			s += '}';
			return s;
		}
	}
}
