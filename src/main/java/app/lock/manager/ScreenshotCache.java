/*
 * Keeps a newest-first, in-memory list of at most ten saved image files, each with a path and a
 * millisecond time. The list is mirrored as JSON in AppLockPrefs. The constructor reloads saved
 * entries whose files still exist. nextImagePath reserves a new timestamped entry, dropping and
 * deleting the oldest once ten are held. Nothing is saved until persistShots runs, so a new entry
 * survives a restart only after that call. persistShots and clearAll do their file and prefs work
 * later on the main thread.
 */
package app.lock.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.lock.model.ScreenshotInfo;
import app.lock.prefs.AppLockPrefs;
import app.util2.ImageCachePaths;
import app.util.MainThreadHandler;

public class ScreenshotCache {
    private static volatile ScreenshotCache instance;
    public Bitmap previewBitmap = null;
    ArrayList<ScreenshotInfo> screenshots = new ArrayList<>();

    ScreenshotCache() {
        loadSavedShots();
    }

    /**
     * New entries go to index 0, so the last index holds the oldest. Example: with 10 held, entry
     * 9 is removed and its file deleted, then the new one is inserted, leaving 10. Two calls in
     * the same millisecond produce the same file name.
     */
    private String createImagePath() {
        long l = System.currentTimeMillis();
        String name = l + ".jpg";
        ScreenshotInfo info = new ScreenshotInfo();
        info.filePath = ImageCachePaths.getImageDir() + File.separator + name;
        info.time = String.format(Locale.ENGLISH, "%d", l);
        int index = screenshots.size();
        if (index >= 10) {
            ScreenshotInfo last = screenshots.get(index - 1);
            String oldPath = last.filePath;
            screenshots.remove(index - 1);
            try {
                File oldFile = new File(oldPath);
                if (oldFile.exists()) {
                    oldFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        screenshots.add(0, info);
        return ImageCachePaths.getImagePath(name);
    }

    public static ScreenshotCache getInstance() {
        if (instance == null) {
            synchronized (ScreenshotCache.class) {
                if (instance == null) {
                    instance = new ScreenshotCache();
                }
            }
        }
        return instance;
    }

    /**
     * Entries whose file is gone are skipped, and saved order (newest first) is kept. The inner
     * catch lets one malformed element fail without losing the rest.
     */
    private void loadSavedShots() {
        String data = AppLockPrefs.getSelfieSaveData();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(data);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject obj = (JSONObject) array.get(i);
                        String path = obj.optString("filepath");
                        String time = obj.optString("time");
                        File shot = new File(path);
                        if (shot.exists()) {
                            ScreenshotInfo info = new ScreenshotInfo();
                            info.filePath = path;
                            info.time = time;
                            screenshots.add(info);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void clearAll() {
        // The list is emptied at once and a copy is handed to the main thread, so deletion works
        // from a snapshot while callers see an empty list.
        final ArrayList<ScreenshotInfo> copy = new ArrayList<>(screenshots);
        screenshots.clear();
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ScreenshotInfo info : copy) {
                    if (TextUtils.isEmpty(info.filePath)) {
                        continue;
                    }
                    try {
                        File file = new File(info.filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                copy.clear();
                // Runs after deletion, so the empty list is what gets saved.
                persistShots();
            }
        });
    }

    public String nextImagePath() {
        return createImagePath();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ScreenshotInfo> getScreenshots() {
        return screenshots;
    }

    /**
     * The list is serialized when the posted task runs, not at call time, so changes made in
     * between are included.
     */
    public synchronized void persistShots() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray array = new JSONArray();
                    for (ScreenshotInfo info : screenshots) {
                        JSONObject object = new JSONObject();
                        object.put("filepath", info.filePath);
                        object.put("time", info.time);
                        array.put(object);
                    }
                    AppLockPrefs.setSelfieSaveData(array.toString());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
