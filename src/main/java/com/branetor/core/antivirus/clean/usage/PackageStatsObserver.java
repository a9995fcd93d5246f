/*
 * Receives the result of a package size query through the IPackageStatsObserver binder callback.
 * It stores the sum of cache, external cache, code, data and external data sizes on the given
 * UsageStat, then notifies the listener if one was given. The succeeded flag is only logged, and
 * the size is written either way.
 */
package com.branetor.core.antivirus.clean.usage;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.util.Log;

import e5.AppFlags;

public class PackageStatsObserver extends IPackageStatsObserver.Stub {
    private static final String TAG = PackageStatsObserver.class.getSimpleName();
    private static final boolean DEBUG = AppFlags.STATS_DEBUG;
    private UsageStatsLoader.UsageStat appEntry;
    private UsageStatsLoader.UsageListener callback;

    public PackageStatsObserver(UsageStatsLoader.UsageStat entry, UsageStatsLoader.UsageListener callback) {
        this.appEntry = entry;
        this.callback = callback;
    }

    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
        if (DEBUG) {
            Log.d(TAG, pStats + " " + succeeded);
        }
        long size = pStats.cacheSize + pStats.externalCacheSize +
                pStats.codeSize + pStats.dataSize + pStats.externalDataSize;
        appEntry.size = size;
        if (callback != null) {
            callback.onStorageChanged(appEntry);
        }

    }
}
