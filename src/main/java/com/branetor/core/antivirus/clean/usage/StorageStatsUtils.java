package com.branetor.core.antivirus.clean.usage;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.Pair;

/**
 * Size of the internal shared storage for the storage widget: Pair(total bytes, available bytes),
 * from StorageStatsManager (API 26+) or, where it has no answer, from StatFs on the data folder.
 */
public class StorageStatsUtils {

    public static Pair<Long, Long> getStorageBytes(Context context) {
        try {
            StorageStatsManager statsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            if (statsManager != null) {
                long total = statsManager.getTotalBytes(StorageManager.UUID_DEFAULT);
                long free = statsManager.getFreeBytes(StorageManager.UUID_DEFAULT);
                if (total > 0) {
                    return new Pair<>(total, free);
                }
            }
        } catch (Exception ignored) {
            // No stats for the default volume: use the file system's numbers
        }
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return new Pair<>(statFs.getTotalBytes(), statFs.getAvailableBytes());
    }
}
