/*
 * Looks up files stored for URLs held in SettingsStore by passing each URL through
 * ImageCachePaths.getImagePathHashed and checking that path on disk. getDownloadFile and
 * hasDownloadFile work from the web shortcut URL, and hasCompletedDownload works from the web
 * share icon URL.
 */
package download.task;

import android.text.TextUtils;

import app.settings.SettingsStore;
import app.util2.ImageCachePaths;

import java.io.File;

public class DownloadFiles {
    /**
     * Returns null for an empty URL and also when the hashed path comes back empty, so callers
     * must check for null.
     */
    private static File resolveFile(String url) {
        File result;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String pathHased = ImageCachePaths.getImagePathHashed(url);
        if (!TextUtils.isEmpty(pathHased)) {
            result = new File(pathHased);
        } else {
            result = null;
        }
        return result;
    }

    public static File getDownloadFile() {
        // Returns early on an empty URL so resolveFile is never called with one; the setting is
        // then read again for the lookup.
        if (TextUtils.isEmpty(SettingsStore.getWebShortcutUrl())) {
            return null;
        }
        return resolveFile(SettingsStore.getWebShortcutUrl());
    }

    public static boolean hasCompletedDownload() {
        boolean result;
        // Returns false without touching the disk when web share is disabled or has no icon URL;
        // otherwise the result depends only on whether the hashed icon path exists.
        if (!SettingsStore.isWebShareEnabled()) {
            result = false;
        } else {
            String url = SettingsStore.getWebShareIconUrl();
            if (TextUtils.isEmpty(url)) {
                result = false;
            } else {
                String pathHased = ImageCachePaths.getImagePathHashed(url);
                File imgFile = new File(pathHased);
                result = imgFile.exists();
            }
        }
        return result;
    }

    public static boolean hasDownloadFile() {
        if (TextUtils.isEmpty(SettingsStore.getWebShortcutUrl())) {
            return false;
        }
        // Gives the same answer as checking getDownloadFile for a non-null File that exists, but
        // builds the File directly.
        String pathHased = ImageCachePaths.getImagePathHashed(SettingsStore.getWebShortcutUrl());
        File file = new File(pathHased);
        return file.exists();
    }
}
