/*
 * Keeps the process-wide table of launchable installed apps and the set of package names the user
 * has locked, and keeps that set saved through AppLockPrefs. loadInstalledApps fills appInfoMap
 * from AppListManager on the main thread. It then calls syncLockedApps, which merges saved locks
 * (or seeds them from the recommended list before the first read is finished) and drops packages
 * that are not installed. Finally it stamps each app's status and broadcasts completion. Install
 * and full-removal events from AppListManager add or drop entries. Lock changes are saved first
 * and then announced to registered AppListener objects. The status numbers 1 to 4 from
 * getAppStatus also serve as the sort key for getSortedAppInfos.
 */
package app.lock.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.branetor.core.antivirus.lib.core.data.AppLockContentProvider;
import com.branetor.core.antivirus.ui.activity.lock.InstallAppTipsActivity;

import app.listener.AppChangeListener;
import app.lock.AppLockManager;
import app.lock4.AppLockInfo;
import app.settings.SettingsStore;
import app.lock.model.AppInfo2;
import app.lock.prefs.AppLockPrefs;
import logging.Logger;
import app.management.AppListManager;
import app.util.ContextHolder;
import app.util.MainThreadHandler;

public class AppManager {
    private static volatile AppManager instance;
    /**
     * Instance field initializers run before this body, so packageListener and mRecommendSyncFlag
     * already exist here. loadRecommendList runs before registration so context and packageManager
     * are set before any package callback can reach them.
     */
    private AppManager() {
        loadRecommendList();
        AppListManager.getInstance().addListener(packageListener);
    }

    /**
     * Installs join the lock list and, with the lock and the new-app prompt on, InstallAppTipsActivity
     * offers to lock the new app; uninstalled apps leave the list.
     */
    private final AppChangeListener packageListener = new AppChangeListener() {
        @Override
        public void onPackageAdded(String packageName) {
            // The app is added and listeners notified before the prompt check, so isLocked below
            // sees the fresh table; a reinstalled app whose lock was kept still skips the prompt.
            addAppByPackage(packageName);
            if (AppLockContentProvider.getStatus() == 1 && SettingsStore.isNewInstallAppLockEnabled()
                    && AppLockManager.getInstance().isSelfieEnabled() && !isLocked(packageName)) {
                context.startActivity(InstallAppTipsActivity.createIntent(packageName));
            }
        }

        @Override
        public void onPackageFullyRemoved(String packageName) {
            // Drops the app from both the table and the lock set, saving only if it was locked,
            // then fires both listener callbacks.
            removeLockedPackage(packageName);
        }
    };

    /**
     * Double-checked locking; the volatile field makes a fully constructed instance visible to
     * threads that skip the synchronized block.
     */
    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keyed by package name; writes lock on the map itself, while reads such as getAppInfo and
     * containsKey checks do not.
     */
    private final Map<String, AppInfo2> appInfoMap = new HashMap<>();

    /**
     * Replaced as a whole under mRecommendSyncFlag; getAppStatus reads it without that lock.
     */
    private List<String> recommendList = new ArrayList<>();

    /**
     * Each key maps to itself, so the map works as a set of locked packages and is written in full
     * by saveLockedApps.
     */
    private final HashMap<String, String> lockedMap = new HashMap<>();

    private List<AppListener> listeners = new ArrayList<>();

    /**
     * Becomes true only at the end of loadInstalledApps and is never reset here.
     */
    private boolean loaded = false;
    private Context context;
    private PackageManager packageManager;

    private void loadRecommendList() {
        context = ContextHolder.getContext();
        packageManager = context.getPackageManager();
        synchronized (mRecommendSyncFlag) {
            recommendList = RecommendAppStore.getInstance().getRecommendList();
        }
    }

    /**
     * The order matters: saved locks are merged first, then wiped and replaced by the recommended
     * list while the initial read is unfinished, then pruned. Example: saved {a, b}, read
     * finished, only a installed, so the result is {a} and it is saved. Unfinished read with
     * recommendations [a, c] and c missing gives {a}, kept in memory only.
     */
    private void syncLockedApps() {
        HashMap<String, String> savePackages = AppLockPrefs.getLocalLockedApps();
        if (savePackages != null) {
            if (!savePackages.isEmpty()) {
                lockedMap.putAll(savePackages);
            }
        }
        boolean readFinish = AppLockPrefs.isInitAppFinish();
        if (!readFinish) {
            lockedMap.clear();
            for (String pkg : recommendList) {
                lockedMap.put(pkg, pkg);
            }
        }
        // Removals are gathered first because removing from lockedMap while iterating its keySet
        // would throw ConcurrentModificationException.
        ArrayList<String> remove = new ArrayList<>();

        Set<String> packages = lockedMap.keySet();
        if (!packages.isEmpty()) {
            for (String pkg : packages) {
                // A package is pruned when it is not installed; calling this before appInfoMap is
                // filled would therefore empty the whole lock set.
                if (!appInfoMap.containsKey(pkg)) {
                    remove.add(pkg);
                }
                // This package is pruned on every sync, so it never stays locked.
                if (TextUtils.equals(pkg, "com.ixvidex.virus.security")) {
                    remove.add(pkg);
                }
            }
        }

        for (String pkg : remove) {
            lockedMap.remove(pkg);
        }

        // While the initial read is unfinished, the seeded set lives only in memory and is not
        // written to AppLockPrefs.
        if (!readFinish) {
            return;
        }
        saveLockedApps();
        Logger.debug("AppManager", "local save locked app=" + lockedMap.toString());
    }

    /**
     * Listeners run on the caller's thread, in registration order.
     */
    public void notifyAppsChanged() {
        for (AppListener listener : listeners) {
            listener.onAppsChanged();
        }
    }

    public void notifyLockedChanged() {
        for (AppListener listener : listeners) {
            listener.onLockedChanged();
        }
    }

    /**
     * Registration is idempotent: a listener already present by equals is ignored.
     */
    public void addListener(@NonNull AppListener listener) {
        int index = listeners.indexOf(listener);
        if (index != -1) {
            return;
        }
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(@NonNull AppListener listener) {
        int index = listeners.indexOf(listener);
        if (index != -1) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Only replaces an entry that already exists; an empty or unknown package name is ignored, so
     * this cannot add apps. The key is checked again under the lock in case of a concurrent
     * removal.
     */
    public void updateAppInfo(AppInfo2 info) {
        if (TextUtils.isEmpty(info.packageName)) {
            return;
        }
        if (!appInfoMap.containsKey(info.packageName)) {
            return;
        }
        synchronized (appInfoMap) {
            if (appInfoMap.containsKey(info.packageName)) {
                appInfoMap.put(info.packageName, info);
            }
        }
    }

    /**
     * Re-sync follows so the lock set reflects the new list. While the initial read is unfinished
     * this reseeds locks from it.
     */
    public void setRecommendList(List<String> recommends) {
        synchronized (mRecommendSyncFlag) {
            recommendList = recommends;
        }
        syncLockedApps();
    }

    private final String mRecommendSyncFlag = "mRecommendSyncFlag";

    /**
     * Already-locked packages return early with no save and no notification.
     */
    public void addLockedApp(AppInfo2 info) {
        if (lockedMap.containsKey(info.packageName)) {
            return;
        }
        synchronized (lockedMap) {
            lockedMap.put(info.packageName, info.packageName);
        }
        saveLockedApps();
        notifyLockedChanged();
    }

    /**
     * Unlike addLockedApp, this saves and notifies even when the package was not locked.
     */
    public void removeLockedApp(AppInfo2 info) {
        if (lockedMap.containsKey(info.packageName)) {
            synchronized (lockedMap) {
                lockedMap.remove(info.packageName);
            }
        }
        saveLockedApps();
        notifyLockedChanged();
    }

    /**
     * With isNotify, the cached entry's status is also set to 1 (the locked rank), and
     * apps-changed fires before locked-changed; apps missing from the table get only the lock.
     */
    public void addLockedApp(AppInfo2 info, boolean isNotify) {
        if (lockedMap.containsKey(info.packageName)) {
            return;
        }
        synchronized (lockedMap) {
            lockedMap.put(info.packageName, info.packageName);
        }
        if (isNotify && appInfoMap.containsKey(info.packageName)) {
            synchronized (appInfoMap) {
                AppInfo2 appInfo = appInfoMap.get(info.packageName);
                appInfo.status = 1;
            }
            notifyAppsChanged();
        }
        saveLockedApps();
        notifyLockedChanged();
    }

    public void saveLockedApps() {
        AppLockPrefs.setLocalLockedApps(lockedMap);
    }

    public AppInfo2 getAppInfo(String packageName) {
        return appInfoMap.get(packageName);
    }

    /**
     * Statuses are recomputed first because locks or recommendations may have changed since the
     * last stamp. The list is new, but its AppInfo2 objects are the shared ones, so the table's
     * statuses change too.
     */
    public List<AppInfo2> getSortedAppInfos() {
        List<AppInfo2> list = new ArrayList<>(appInfoMap.values());
        for (AppInfo2 info : list) {
            info.status = getAppStatus(info);
        }
        sortByOrder(list);
        return list;
    }

    /**
     * Returns the live map, not a copy; the synchronized block guards only the reference read.
     */
    public HashMap getLockedMap() {
        synchronized (lockedMap) {
            return lockedMap;
        }
    }

    public List<AppInfo2> getAllAppInfos() {
        return new ArrayList<>(appInfoMap.values());
    }

    /**
     * Removes the whole app entry, not just its lock, then notifies both callbacks.
     */
    public void removeLockedPackage(String packageName) {
        removeAppIfPresent(packageName);
        notifyLockedChanged();
        notifyAppsChanged();
    }

    /**
     * Notifies even when nothing was added, for example before the first load.
     */
    public void addAppByPackage(String packageName) {
        addAppFromLauncher(packageName);
        notifyAppsChanged();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLocked(String packageName) {
        return lockedMap.containsKey(packageName);
    }

    public boolean isRecommended(String packageName) {
        synchronized (mRecommendSyncFlag) {
            return recommendList.contains(packageName);
        }
    }

    // Sort order: 1 locked, 2 recommended, 3 system, 4 other
    public int getAppStatus(AppInfo2 info) {
        // Checks run in rank order, so the first match wins. A locked system app gets 1, and a
        // recommended, unlocked system app gets 2.
        String lockedPkg = lockedMap.get(info.packageName);
        if (lockedPkg != null) {
            return 1;
        }
        List<String> recommend = recommendList;
        if (recommend.contains(info.packageName)) {
            return 2;
        }
        if (info.system) {
            return 3;
        }
        return 4;
    }

    public void loadInstalledApps() {
        // The work is posted to the main thread. The class monitor serializes it with
        // getInstance's lock and with any overlapping load call.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (AppManager.class) {
                    Logger.info("AppManager", "+++start load install app++++");
                    List<AppLockInfo> appList = new ArrayList<>();
                    List<AppLockInfo> allLauncherApp = AppListManager.getInstance().getAppList();
                    if (allLauncherApp != null) {
                        if (allLauncherApp.size() > 0) {
                            appList.addAll(allLauncherApp);
                        }
                    }
                    if (!appList.isEmpty()) {
                        for (AppLockInfo info : appList) {
                            // Skipped by prefix, so any package whose name starts with this string
                            // is left out of the table.
                            if (info.packageName.startsWith("com.ixvidex.virus.security")) {
                                continue;
                            }
                            // Returns null when the package manager no longer knows the package,
                            // so such apps are skipped.
                            AppInfo2 installApp = fromLockInfo(info);
                            if (installApp != null) {
                                putAppInfo(installApp);
                            }
                        }
                    }

                    // Runs only after the table is filled, because syncing prunes locks for
                    // packages absent from appInfoMap.
                    syncLockedApps();

                    // Statuses are stamped after the sync so that locks restored or seeded there
                    // are reflected.
                    Collection<AppInfo2> values = appInfoMap.values();
                    if (!CollectionUtils.isEmpty(values)) {
                        for (AppInfo2 info : values) {
                            info.status = getAppStatus(info);
                        }
                    }

                    Logger.info("AppManager", "+++end load size=" + appInfoMap.values().size());
                    loaded = true;
                    sendLoadFinishBroadcast();
                }
            }
        });
    }

    private void sendLoadFinishBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.ego.security.lock.loadapp.finish");
        ContextHolder.getContext().sendBroadcast(intent);
    }

    /**
     * Saves only when a lock was actually removed.
     */
    private void removeAppInfo(String packageName) {
        synchronized (appInfoMap) {
            appInfoMap.remove(packageName);
        }
        if (lockedMap.containsKey(packageName)) {
            lockedMap.remove(packageName);
            saveLockedApps();
        }
    }

    private void putAppInfo(AppInfo2 info) {
        if (info == null) {
            return;
        }
        synchronized (appInfoMap) {
            appInfoMap.put(info.packageName, info);
        }
    }

    private void removeAppIfPresent(String packageName) {
        if (packageName == null) {
            return;
        }
        removeAppInfo(packageName);
    }

    /**
     * Used for single installs. If the package lookup fails, the app is still returned with system
     * left false, unlike fromLockInfo which drops it.
     */
    private AppInfo2 resolveAppInfo(ResolveInfo info) {
        AppInfo2 appInfo = new AppInfo2();
        appInfo.appName = info.loadLabel(packageManager).toString();
        appInfo.packageName = info.activityInfo.packageName;
        appInfo.icon = info.loadIcon(packageManager);
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(appInfo.packageName, 0);
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) appInfo.system = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appInfo.status = getAppStatus(appInfo);
        return appInfo;
    }

    private AppInfo2 fromLockInfo(AppLockInfo info) {
        AppInfo2 appInfo = new AppInfo2();
        appInfo.appName = info.appName;
        appInfo.packageName = info.packageName;
        appInfo.icon = info.icon;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(appInfo.packageName, 0);
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                appInfo.system = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        appInfo.status = getAppStatus(appInfo);
        return appInfo;
    }

    /**
     * Ignored while the table is empty, i.e. before the first load; that load will pick the app up
     * from AppListManager.
     */
    private void addAppFromLauncher(String appPkg) {
        if (TextUtils.isEmpty(appPkg)) {
            return;
        }
        if (appInfoMap.isEmpty()) {
            return;
        }
        Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setPackage(appPkg);
        // Only packages with a launcher activity are added; apps without one never enter the table
        // this way.
        ResolveInfo resolveInfo = packageManager.resolveActivity(launchIntent, 0);
        if (resolveInfo != null) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo != null) {
                putAppInfo(resolveAppInfo(resolveInfo));
            }
        }
    }

    /**
     * Ascending by status. Collections.sort is stable, so apps with equal status keep the HashMap
     * iteration order.
     */
    private synchronized void sortByOrder(List<AppInfo2> list) {
        Collections.sort(list, new Comparator<AppInfo2>() {
            @Override
            public int compare(AppInfo2 o1, AppInfo2 o2) {
                if (o1.status < o2.status) return -1;
                if (o1.status > o2.status) return 1;
                return 0;
            }
        });
    }

    /**
     * onAppsChanged covers table and status changes, and onLockedChanged covers changes to the
     * lock set.
     */
    public interface AppListener {
        void onAppsChanged();

        void onLockedChanged();
    }
}
