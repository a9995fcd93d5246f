/*
 * Measures how much cache data each installed app other than this one holds, and can send the user
 * to the system screen that clears app caches. refreshAppsCache rebuilds the shared appStats map
 * with one CacheStat per package, and picks a size source by Android version: StorageHelper on S
 * and later, a walk of the external Android/data/<package>/cache folders on Q and earlier, and
 * document-tree URIs from StorageUris on R alone. getCacheStats and getTotalCacheSize read that
 * map after a refresh. The constructor registers the activity-result callback that persists the
 * read and write grant the user gives for a chosen document tree.
 */
package com.branetor.core.antivirus.clean.usage;

import android.app.Activity;
import android.app.usage.UsageStatsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import e5.AppFlags;
import utils.StorageUris;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class AppCacheScanner {
    private static final boolean DEBUG = AppFlags.DEBUG_CACHE;
    private static final String TAG = AppCacheScanner.class.getSimpleName();
    /**
     * Keyed by package name and rebuilt from empty by each refreshAppsCache; a concurrent map, so
     * getCacheStats can copy its values while another thread refreshes without the copy failing.
     */
    private Map<String, CacheStat> appStats = new ConcurrentHashMap<>();

    private final AppCompatActivity activity;
    private CacheListener listener;
    private UsageStatsManager usageStatsManager;
    private PackageManager packageManager;
    private StorageHelper storageHelper;
    /**
     * Captured once at construction; a change in mount state later is not seen.
     */
    private boolean externalStorageMounted;

    private ActivityResultLauncher<Intent> clearCacheLauncher;

    /**
     * Result for one package: the size in bytes, plus whichever handle located the cache, a File
     * on Q and earlier or a document Uri on R; on S and later both stay null.
     */
    public static class CacheStat {
        public final String packageName;
        public File cacheDir;
        public Uri cacheUri;
        public long cacheSize;

        public CacheStat(String packageName) {
            this.packageName = packageName;
        }

        @NonNull
        @Override
        public String toString() {
            return "CacheStat{ (" + packageName + ")" +
                    ", cacheSize:" + cacheSize +
                    ", cacheDir:" + cacheDir +
                    ", cacheUri:" + cacheUri +
                    '}';
        }
    }

    /**
     * Must run while the activity is being set up, because the Activity Result API only accepts
     * registerForActivityResult before the activity reaches the STARTED state.
     */
    public AppCacheScanner(AppCompatActivity activity, CacheListener listener) {
        this.activity = activity;
        this.listener = listener;
        usageStatsManager = (UsageStatsManager) activity.getSystemService(Context.USAGE_STATS_SERVICE);
        packageManager = activity.getPackageManager();
        storageHelper = new StorageHelper(activity, null);
        externalStorageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        clearCacheLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::onClearCacheResult);
    }

    /**
     * Only an OK result that carries a tree Uri is acted on; a cancelled picker or an empty result
     * leaves the persisted grants unchanged.
     */
    private void onClearCacheResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (result.getData() != null && result.getData().getData() != null) {
                Uri userTreeUri = result.getData().getData();
                if (DEBUG) Log.d(TAG, "startDocumentsPermissionForData result " + result.getData());
                // Persisting the grant keeps the tree accessible after the app restarts, which is
                // what hasExtDataUriPermission later looks for.
                activity.getContentResolver().takePersistableUriPermission(userTreeUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }

    /**
     * Recursive byte total of a file or folder tree: null gives 0, a plain file gives its own
     * length, a folder gives the sum over its children. For example, a folder holding files of 100
     * and 200 bytes and a subfolder with one 50-byte file yields 350.
     */
    public static long computeDirSize(File dir) {
        if (dir == null) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return dir.length();
        }
        long size = 0;
        // listFiles returns null when the folder cannot be read, so such a folder counts as 0
        // rather than throwing.
        File[] children = dir.listFiles();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                File file = children[i];
                size += file.isDirectory() ? computeDirSize(file) : file.length();
            }
        }
        return size;
    }

    /**
     * Looks through the persisted Uri grants for one whose Uri equals StorageUris.EXT_DATA_URI
     * exactly; a grant on any other tree, even a parent one, does not count.
     */
    public boolean hasExtDataUriPermission() {
        List<UriPermission> uriPermissions = activity.getContentResolver().getPersistedUriPermissions();
        for (UriPermission uriPermission : uriPermissions) {
            if (StorageUris.EXT_DATA_URI.equals(uriPermission.getUri())) {
                if (DEBUG)
                    Log.d(TAG, "checkExtDataUriPermission " + StorageUris.EXT_DATA_URI + " granted permission");
                return true;
            }
        }
        if (DEBUG) Log.d(TAG, "checkExtDataUriPermission " + StorageUris.EXT_DATA_URI + " no permission");
        return false;
    }

    /**
     * On S and later the clear-cache screen is always opened; on R it opens only when the
     * EXT_DATA_URI grant is already persisted, and otherwise the call does nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public void requestClearCache() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Intent intent = new Intent(StorageManager.ACTION_CLEAR_APP_CACHE);
            activity.startActivityForResult(intent, 10001);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            if (hasExtDataUriPermission()) {
                Intent intent = new Intent(StorageManager.ACTION_CLEAR_APP_CACHE);
                activity.startActivityForResult(intent, 10001);
            }
        }
    }

    /**
     * Refreshes first, so each call rescans every package; the result is the sum of the non-zero
     * sizes that getCacheStats returns.
     */
    public long getTotalCacheSize() {
        refreshAppsCache();
        long totalSize = 0;
        List<CacheStat> cacheStats = getCacheStats();
        for (CacheStat stat : cacheStats) {
            totalSize += stat.cacheSize;
        }
        return totalSize;
    }

    /**
     * Apps with a non-empty cache, sorted by cache size ascending.
     */
    public List<AppCacheScanner.CacheStat> getCacheStats() {
        // Works on a copy of the map's values, so sorting never disturbs the shared map, and
        // entries left at size 0 drop out.
        List<AppCacheScanner.CacheStat> appStatsList = new ArrayList<>(appStats.values());
        appStatsList = appStatsList.stream()
                .filter(c -> c.cacheSize > 0)
                .sorted(Comparator.comparingLong(value -> value.cacheSize))
                .collect(Collectors.toList());
        return appStatsList;
    }

    /**
     * Builds <external storage>/Android/data/<package>/cache, for example
     * .../Android/data/com.example/cache for package com.example. When the base folder or that
     * cache folder is missing, cacheDir stays null and cacheSize stays 0, so getCacheStats skips
     * the package.
     */
    private void loadExternalCacheDir(CacheStat cacheStat) {
        File dataBaseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data");
        String dataBasePath = dataBaseDir.getAbsolutePath();
        String outputFormat = dataBasePath + "/%s/cache";
        if (dataBaseDir.isDirectory()) {
            File appPathToExternalCacheDir = new File(String.format(outputFormat, cacheStat.packageName));
            if (appPathToExternalCacheDir.exists() && appPathToExternalCacheDir.isDirectory()) {
                cacheStat.cacheDir = appPathToExternalCacheDir;
                cacheStat.cacheSize = computeDirSize(cacheStat.cacheDir);
            }
        }
    }

    /**
     * Used on R only; StorageUris supplies a starting Uri for each package, and a package gets a
     * size only if refreshAppsCache already created its entry, so this app's own package and
     * unlisted packages are ignored.
     */
    private void refreshCacheUris() {
        ContentResolver contentResolver = activity.getContentResolver();
        Map<String, Uri> cacheUrisHint = StorageUris.queryAppDataUris(contentResolver);
        for (String packageName : cacheUrisHint.keySet()) {
            Uri cacheUriSeed = cacheUrisHint.get(packageName);
            CacheStat cacheStat = appStats.get(packageName);
            if (cacheStat == null) {
                continue;
            }
            // A null result leaves both the size and the Uri of that entry unchanged, which after
            // a fresh rebuild means 0 and null.
            Uri cacheUri = StorageUris.findCacheUri(contentResolver, cacheUriSeed);
            if (cacheUri != null) {
                cacheStat.cacheSize = StorageUris.computeSize(contentResolver, cacheUri);
                cacheStat.cacheUri = cacheUri;
            }
        }
    }

    /**
     * Rebuilds the cache statistics of all installed apps except this one.
     */
    public synchronized void refreshAppsCache() {
        // Clearing first means packages uninstalled since the last refresh disappear instead of
        // keeping old sizes.
        appStats.clear();
        List<PackageInfo> packageInfos = activity.getPackageManager()
                .getInstalledPackages(0);
        for (PackageInfo pkgInfo : packageInfos) {
            String packageName = pkgInfo.packageName;
            // This app's own package never gets an entry.
            if (TextUtils.equals(activity.getPackageName(), packageName)) {
                continue;
            }
            // Reuses an existing entry if the same package name comes up twice, so each package
            // has exactly one CacheStat.
            CacheStat appStat = appStats.get(packageName);
            if (appStat == null) {
                appStat = new CacheStat(packageName);
                appStats.put(packageName, appStat);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                appStat.cacheSize = storageHelper.getAppCacheSize(pkgInfo);
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                // On Q and earlier the size comes from the file system; on R nothing is measured
                // in this loop and every entry stays at 0 until refreshCacheUris below.
                loadExternalCacheDir(appStat);
            }
        }
        if (DEBUG) {
            Log.d(TAG, "getAppsCacheStat " + appStats.size());
        }
        // Any error from the document-provider queries is swallowed, so on R a failure leaves the
        // sizes at 0 rather than interrupting the refresh.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            try {
                refreshCacheUris();
            } catch (Throwable throwable) {
                if (DEBUG) throwable.printStackTrace();
            }
        }
    }

    public interface CacheListener {
    }

}
