/*
 * Keeps one shared, cached list of launchable installed apps (this app left out), each with label,
 * icon and a system-app flag, and keeps it current from package broadcasts. getAppList fills the
 * cache lazily: loadApps reads the installed packages, filters them, converts each through
 * toAppInfo and orders them with sortApps. registerPackageReceiver sets up a receiver for add,
 * remove, full-removal and replace broadcasts that passes each event to the listeners list. It
 * also adds this manager to that list, so its own onPackageAdded and onPackageFullyRemoved patch
 * the cache in place. The loading flag makes those two handlers skip events while a load runs, and
 * lookups by package or label call getAppList first when nothing has been loaded.
 */
package app.management;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.listener.AppChangeListener;
import app.lock4.AppLockInfo;
import app.notify.NotificationCleaner2;
import app.util.ContextHolder;

public class AppListManager implements AppChangeListener {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AppListManager instance;
    /**
     * Null until the first getAppList call; after that it is the same list returned to callers, so
     * the patch-in-place handlers change what callers hold.
     */
    private List<AppLockInfo> appList = null;
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Every package event from PackageChangeReceiver goes to these, in the order they were added.
     */
    private List<AppChangeListener> listeners = new ArrayList<>();
    private PackageManager packageManager;

    private AppListManager() {
        this.packageManager = ContextHolder.getContext().getPackageManager();
    }

    private void addToList(List<AppLockInfo> list, AppLockInfo item) {
        list.add(item);
    }

    /**
     * Returns the ApplicationInfo of each installed package, falling back to
     * getInstalledApplications when the package list comes back empty; any Throwable yields an
     * empty list instead.
     */
    @NonNull
    private List<ApplicationInfo> getInstalledApps() {
        List<ApplicationInfo> list = new ArrayList<>();

        try {
            // Locks the class monitor, the same one getInstance uses; the lock inside
            // getInstalledPackages re-enters it on this thread.
            synchronized (AppListManager.class) {
                List<PackageInfo> packages = getInstalledPackages();

                if (!packages.isEmpty()) {
                    for (PackageInfo pi : packages) {
                        list.add(pi.applicationInfo);
                    }
                } else {
                    // Also reached when getInstalledPackages swallowed an error, since it then
                    // returns an empty list.
                    list.addAll(packageManager.getInstalledApplications(0));
                }

                return list;
            }
        } catch (Throwable ignore) {
        }

        return new ArrayList<>();
    }

    /**
     * Copies the PackageManager result into a fresh list; errors are printed and give an empty
     * list, which sends the caller to its fallback.
     */
    @NonNull
    private List<PackageInfo> getInstalledPackages() {
        List<PackageInfo> packages = new ArrayList<>();

        try {
            synchronized (AppListManager.class) {
                packages.addAll(packageManager.getInstalledPackages(0));
                return packages;
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }

        return new ArrayList<>();
    }

    /**
     * The unlocked check skips the monitor once the instance exists; the second check stops two
     * racing threads from both constructing one.
     */
    public static AppListManager getInstance() {
        if (null == instance) {
            synchronized (AppListManager.class) {
                if (null == instance) {
                    instance = new AppListManager();
                }
            }
        }

        return instance;
    }

    /**
     * Example: with five installed apps, this app among them and one with no launcher entry, three
     * entries reach sortApps.
     */
    private List<AppLockInfo> loadApps() {
        List<ApplicationInfo> installedApps = getInstalledApps();
        CopyOnWriteArrayList<AppLockInfo> modelList = new CopyOnWriteArrayList<>();

        for (ApplicationInfo info : installedApps) {
            if (!ContextHolder.getContext().getPackageName().equals(info.packageName)) {
                // A null launch intent means the package has no launcher entry, so it is left out.
                if (packageManager.getLaunchIntentForPackage(info.packageName) != null) {
                    addToList(modelList, toAppInfo(info));
                }
            }
        }

        return sortApps(modelList);
    }

    private AppLockInfo toAppInfo(ApplicationInfo info) {
        AppLockInfo applock = new AppLockInfo();
        applock.appName = info.loadLabel(packageManager).toString();
        applock.packageName = info.packageName;
        applock.icon = info.loadIcon(packageManager);
        // locked is true exactly for apps carrying FLAG_SYSTEM, false for all others.
        applock.locked = (info.flags & ApplicationInfo.FLAG_SYSTEM) > 0;

        return applock;
    }

    // Sorted by name, whitelisted apps placed after all others
    @NonNull
    private List<AppLockInfo> sortApps(List<AppLockInfo> list) {
        // A null list gives an immutable empty list; an empty one is returned as is, so the caller
        // keeps its CopyOnWriteArrayList.
        if (null == list) {
            return Collections.emptyList();
        }


        if (list.isEmpty()) {
            return list;
        }

        final AppListManager.AppNameComparator comparator = new AppListManager.AppNameComparator();
        List<AppLockInfo> result = new ArrayList<>();
        List<AppLockInfo> whiteAppList = new ArrayList<>();
        List<AppLockInfo> commonAppList = new ArrayList<>();

        for (AppLockInfo info : list) {
            // Example: with apps B, A and C where only A is whitelisted, the result is B and C in
            // comparator order, then A.
            boolean whitelisted = NotificationCleaner2.getInstance().isWhitelisted(info.packageName);

            if (whitelisted) {
                whiteAppList.add(info);
            } else {
                commonAppList.add(info);
            }
        }

        Collections.sort(whiteAppList, comparator);
        Collections.sort(commonAppList, comparator);
        // The non-whitelisted group goes first, so whitelisted apps sit at the tail.
        result.addAll(commonAppList);
        result.addAll(whiteAppList);

        return result;
    }

    /**
     * Removes the first cached entry with this package name; ignored before the first load and
     * while one runs.
     */
    @Override
    public void onPackageFullyRemoved(String pkgName) {
        if (appList == null || loading.get()) {
            return;
        }

        for (AppLockInfo appItem : appList) {
            if (TextUtils.equals(appItem.packageName, pkgName)) {
                // Breaking right after the removal stops the for-each from advancing over a list
                // it just changed, which on the ArrayList that sortApps returns would throw
                // ConcurrentModificationException.
                appList.remove(appItem);
                break;
            }
        }

    }

    /**
     * Listeners run on the main thread, where a receiver registered without a handler gets its
     * broadcasts.
     */
    public void addListener(AppChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Returns the cached list when it holds entries; a null or empty cache triggers a full reload,
     * so with no launchable apps every call scans again. The method lock keeps two callers from
     * loading at once.
     */
    public synchronized List<AppLockInfo> getAppList() {
        if (appList != null && !appList.isEmpty()) {
            return appList;
        }

        loading.set(true);
        // The loading flag around the load keeps the broadcast handlers off the cache while it is
        // replaced.
        appList = loadApps();
        loading.set(false);
        return appList;
    }

    /**
     * Loads on demand; a package not in the cache falls through to the fixed placeholder name.
     */
    public String getAppName(String pkg) {

        if (appList == null) {
            getAppList();
        }

        for (AppLockInfo applock : appList) {
            if (TextUtils.equals(pkg, applock.packageName)) {
                return applock.appName;
            }
        }

        return "Unknow App";

    }

    /**
     * Asks PackageManager directly rather than the cache, so it also works for packages not in
     * appList; null when the package is not installed.
     */
    public Drawable getIconForPackage(@NonNull String pkg) {
        try {
            Drawable drawable = packageManager.getApplicationIcon(pkg);
            return drawable;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return null;
    }

    /**
     * Matches on the display label and returns the icon of the first entry with that label, or
     * null.
     */
    public Drawable getIconByAppName(String name) {
        if (appList == null) {
            getAppList();
        }

        for (AppLockInfo applock : appList) {
            if (TextUtils.equals(name, applock.appName)) {
                return applock.icon;
            }
        }

        return null;
    }


    public Drawable getPackageIcon(String pkg) {
        return getIconForPackage(pkg);
    }

    public void registerPackageReceiver() {
        PackageChangeReceiver packageChangeReceiver = new PackageChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry the package as a package: URI, and an IntentFilter with no data
        // scheme does not match intents that carry data, so without this line none would arrive.
        intentFilter.addDataScheme("package");

        // From API 33 an export flag is passed with the registration; older versions use the
        // two-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            ContextHolder.getContext().registerReceiver(packageChangeReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            ContextHolder.getContext().registerReceiver(packageChangeReceiver, intentFilter);
        }

        // Puts this manager among the listeners so its own handlers keep appList current.
        addListener(this);
    }

    public void removeListener(AppChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Appends a newly installed launchable package to the cache; ignored before the first load and
     * while one runs.
     */
    @Override
    public void onPackageAdded(String pkgName) {
        if (appList == null || loading.get()) {
            return;
        }

        try {
            // During an app update the system also sends ACTION_PACKAGE_ADDED, so a package
            // already cached returns here instead of being added twice.
            for (AppLockInfo app : appList) {
                if (TextUtils.equals(app.packageName, pkgName)) {
                    return;
                }
            }

            // As in loadApps, only apps with a launcher entry are added. The entry is appended at
            // the end, outside the sorted order.
            if (packageManager.getLaunchIntentForPackage(pkgName) == null) {
                return;
            }
            // Throws NameNotFoundException if the package vanished again before this call; the
            // catch then drops the event.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(pkgName, 0);
            AppLockInfo newApp = new AppLockInfo();
            newApp.appName = appInfo.loadLabel(packageManager).toString();
            newApp.packageName = appInfo.packageName;
            newApp.icon = appInfo.loadIcon(packageManager);
            newApp.locked = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
            // The fields are filled the same way toAppInfo fills them.
            appList.add(newApp);
        } catch (PackageManager.NameNotFoundException ignore) {

        }

    }

    /**
     * Compares the values getInitial derives from each app's label, each side using its own
     * getInitial.
     */
    class AppNameComparator implements Comparator<AppLockInfo> {
        public int compare(AppLockInfo lhs, AppLockInfo rhs) {
            return lhs.getInitial(lhs.appName).compareTo(rhs.getInitial(rhs.appName));
        }
    }

    private class PackageChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The URI has the form package:com.example.app, and its scheme-specific part is the
            // package name com.example.app.
            Uri uri = intent.getData();
            String pkgName = uri.getSchemeSpecificPart();
            String action = intent.getAction();

            if (action == null) {
                return;
            }

            // Each action maps to one listener callback; any other action does nothing.
            switch (action) {
                case Intent.ACTION_PACKAGE_FULLY_REMOVED:
                    for (AppChangeListener listener : listeners) {
                        listener.onPackageFullyRemoved(pkgName);
                    }

                    break;
                case Intent.ACTION_PACKAGE_ADDED:
                    for (AppChangeListener listener : listeners) {
                        listener.onPackageAdded(pkgName);
                    }

                    break;
                case Intent.ACTION_PACKAGE_REMOVED:
                    for (AppChangeListener listener : listeners) {
                        listener.onPackageRemoved(pkgName);
                    }

                    break;
                case Intent.ACTION_PACKAGE_REPLACED:
                    for (AppChangeListener listener : listeners) {
                        listener.onPackageReplaced(pkgName);

                    }

                    break;
            }

        }
    }

}
