/*
 * Scanning runs in two passes on one worker thread. walk buckets every non-empty file by byte
 * length, and only buckets holding two or more files are hashed, so a file with a unique size is
 * never read. Progress and the final result reach the view through post and view, which drop calls
 * once release has set the flag. startScan clears the flag, so a released presenter can scan
 * again. deleteFiles runs on its own thread and ends with onCleanComplete.
 */
package presenter;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.branetor.core.antivirus.model.dupfile.DupFileTrashModel;
import com.qihoo.cleandroid.sdk.LocalClearEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;
import view.DupFileView;

/**
 * Finds duplicate files on the shared storage: files of equal size whose MD5 is equal form a group
 * (a level-1 model, its files as level-2 children). In each group the oldest file is kept and the
 * others are preselected for deletion. Work runs on a background thread; the view is called on the
 * main thread.
 */
public class DupFilePresenter extends StoragePermissionPresenter<DupFileView> {
    private static final String TAG = "DupFilePresenter";
    /** Folders below the storage root that hold app-private data and are not scanned. */
    private static final String ANDROID_DIR = "Android";
    /**
     * The root is depth 0, so folders nested more than 16 levels below it are not listed.
     */
    private static final int MAX_DEPTH = 16;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by release and read by the worker threads, hence volatile; scan, walk and view each stop
     * early once it is true.
     */
    private volatile boolean released;

    public DupFilePresenter(DupFileView view) {
    }

    public void startScan() {
        released = false;
        new Thread(this::scan, "dup-file-scan").start();
    }

    private void scan() {
        File root = Environment.getExternalStorageDirectory();
        Map<Long, List<File>> bySize = new HashMap<>();
        walk(root, 0, bySize);
        List<DupFileTrashModel> groups = new ArrayList<>();
        List<DupFileTrashModel> selected = new ArrayList<>();
        for (List<File> sameSize : bySize.values()) {
            // Checked once per size bucket, so a release stops the hashing before the next bucket,
            // not in the middle of a file.
            if (released) {
                return;
            }
            if (sameSize.size() < 2) {
                continue;
            }
            // A linked map keeps the groups of one bucket in the order their first file was
            // hashed.
            Map<String, List<File>> byMd5 = new LinkedHashMap<>();
            for (File file : sameSize) {
                post(() -> view(v -> v.onScanPathChanged(1, file.getPath())));
                String md5 = md5(file);
                // A file that cannot be read is left out of every group rather than failing the
                // whole scan.
                if (md5 == null) {
                    continue;
                }
                List<File> list = byMd5.get(md5);
                if (list == null) {
                    list = new ArrayList<>();
                    byMd5.put(md5, list);
                }
                list.add(file);
            }
            for (Map.Entry<String, List<File>> entry : byMd5.entrySet()) {
                if (entry.getValue().size() >= 2) {
                    groups.add(group(entry.getKey(), entry.getValue(), selected));
                }
            }
        }
        Collections.sort(groups);
        // Checked again after hashing, so a scan released during the last bucket posts no result.
        if (released) {
            return;
        }
        post(() -> view(v -> v.onScanComplete(groups, selected)));
    }

    /** One group: the oldest file (then the shortest path) is kept, the others are selected. */
    private static DupFileTrashModel group(String md5, List<File> files, List<DupFileTrashModel> selected) {
        // Oldest modification time first, ties broken by the shorter path; e.g. files modified at
        // 100 and 200 keep the one at 100, and two files both at 100 keep the shorter path.
        Collections.sort(files, (a, b) -> a.lastModified() != b.lastModified()
                ? Long.compare(a.lastModified(), b.lastModified())
                : Integer.compare(a.getPath().length(), b.getPath().length()));
        DupFileTrashModel group = new DupFileTrashModel();
        group.level = 1;
        group.md5 = md5;
        group.filename = files.get(0).getName();
        group.child = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            DupFileTrashModel item = new DupFileTrashModel();
            item.level = 2;
            item.md5 = md5;
            item.parent = group;
            item.path = file.getParent();
            item.filename = file.getName();
            item.size = file.length();
            item.modifyTime = file.lastModified();
            // Only index 0, the kept file, stays unselected; every other file counts towards the
            // group's selected totals and joins the shared selected list.
            item.isSelected = i > 0;
            item.isRecommendSelected = item.isSelected;
            group.child.add(item);
            group.totalCount++;
            group.totalSize += item.size;
            if (item.isSelected) {
                group.selectedCount++;
                group.selectedSize += item.size;
                selected.add(item);
            }
        }
        return group;
    }

    private void walk(File dir, int depth, Map<Long, List<File>> bySize) {
        if (released || depth > MAX_DEPTH) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles gives null for a folder that cannot be listed, which is skipped silently.
        if (children == null) {
            return;
        }
        post(() -> view(v -> v.onScanPathChanged(0, dir.getPath())));
        for (File child : children) {
            // Hidden entries are skipped at every depth, the Android folder only directly under
            // the storage root.
            if (child.getName().startsWith(".") || (depth == 0 && ANDROID_DIR.equals(child.getName()))) {
                continue;
            }
            if (child.isDirectory()) {
                walk(child, depth + 1, bySize);
            } else if (child.isFile() && child.length() > 0) {
                List<File> list = bySize.get(child.length());
                if (list == null) {
                    list = new ArrayList<>();
                    bySize.put(child.length(), list);
                }
                list.add(child);
            }
        }
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Streamed in 64 KB chunks, so a large file is hashed without being loaded whole.
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            Logger.debug(TAG, "md5 failed: " + file + " " + e);
            return null;
        }
    }

    /** Deletes the given files (level-2 models) from storage, then tells the view. */
    public void deleteFiles(List<DupFileTrashModel> files) {
        // Copied on the calling thread, so later changes to the caller's list do not reach the
        // delete loop.
        final List<DupFileTrashModel> items = new ArrayList<>(files);
        final LocalClearEngine engine = LocalClearEngine.get(getContext());
        new Thread(() -> {
            for (DupFileTrashModel item : items) {
                // Level-1 group models are ignored; each file's full path is rebuilt from its
                // folder and name.
                if (item.level == 2 && item.filename != null) {
                    engine.deletePath(item.path + File.separator + item.filename);
                }
            }
            post(() -> view(DupFileView::onCleanComplete));
        }, "dup-file-delete").start();
    }

    public void release() {
        released = true;
        // Drops every progress update or result still queued on the main thread; anything posted
        // afterwards is still screened by view.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private interface ViewCall {
        void run(DupFileView view);
    }

    private void view(ViewCall call) {
        DupFileView view = getView();
        // A null view means the host has already detached it; the flag blocks calls from work
        // still running after release.
        if (view != null && !released) {
            call.run(view);
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
