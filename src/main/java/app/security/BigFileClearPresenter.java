/*
 * Runs the cleaning engine for one scan category and keeps the user's selection. startScanning
 * creates the helper on first use and registers both callbacks with a main-looper Handler, then
 * scans; the scan-end callback reads category (11, 37) and tells the view. setItemChecked updates
 * the flags that getSelectedSize sums. startClean snapshots that size, marks cleaning started and
 * clears; the clear-end callback reads the category again and tells the view. onDestroy releases
 * the helper.
 */
package app.security;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.cleandroid.sdk.BaseClearHelper;
import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashClearUtils;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.util.ArrayList;

import app.ui.recommend.RecommendListener;
import logging.Logger;

/**
 * Scans for big files (category 37: one item per owning app or "bigfile_other", its files in the
 * bundle's "subList"), keeps the user's selection and deletes the selected files.
 */
public class BigFileClearPresenter extends ClearBasePresenter<RecommendListener> {
    /**
     * Also the helper's name, passed both to its constructor and to destroy.
     */
    private static final String TAG = "BigFileClear";

    private BigFileHelper helper;
    private TrashCategory scanResult;
    private boolean cleanStarted;
    /** The selected bytes when cleaning started: what the result page reports. */
    private long cleanedSize;

    /** The engine helper scanning category 37 only. */
    private static class BigFileHelper extends BaseClearHelper {
        BigFileHelper(Context context) {
            super(context, TAG);
        }

        @Override
        public void init() {
            // This pair must match the getTrashCategory(11, 37) reads in both callbacks.
            setScanParams(11, new int[] {37});
        }
    }

    /**
     * Only the end of the scan matters here; start, progress and found-item events are ignored.
     */
    private final IClear.ICallbackScan scanCallback = new IClear.ICallbackScan() {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgressUpdate(int progress, int total, String message) {
        }

        @Override
        public void onFoundJunk(int category, long totalSize, long cleanableSize, TrashInfo trashInfo) {
        }

        @Override
        public void onFoundJunk(long totalSize, long cleanableSize, TrashInfo trashInfo) {
        }

        @Override
        public void onSingleTaskEnd(int category, long totalSize, long cleanableSize) {
        }

        @Override
        public void onAllTaskEnd(boolean isCanceled) {
            // Read even when the scan was canceled; a destroyed helper leaves the result null.
            scanResult = helper != null ? helper.getTrashCategory(11, 37) : null;
            Logger.debug(TAG, "scan end, canceled: " + isCanceled + ", groups: "
                    + (scanResult == null ? 0 : scanResult.trashInfoList.size()));
            if (getView() != null) {
                getView().onScanFinished();
            }
        }
    };

    private final IClear.ICallbackClear clearCallback = new IClear.ICallbackClear() {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgressUpdate(int progress, int max, TrashInfo trashInfo) {
        }

        @Override
        public void onFinish(boolean isCanceled) {
            if (helper != null) {
                // Read again after clearing, so getScanResult shows the category as the engine
                // holds it after the clear.
                scanResult = helper.getTrashCategory(11, 37);
            }
            if (getView() != null) {
                getView().onCleanFinished();
            }
        }
    };

    public void startScanning() {
        if (helper == null) {
            helper = new BigFileHelper(getContext());
            // Registered only when the helper is made; later scans reuse the same helper and
            // callbacks.
            helper.registerCallback(scanCallback, clearCallback, new Handler(Looper.getMainLooper()));
        }
        // Resetting both fields makes getScanResult null until this scan ends and lets
        // getSelectedSize count live selections again.
        scanResult = null;
        cleanStarted = false;
        helper.scan();
    }

    /** The groups found: size and trashInfoList; null before a scan has ended. */
    public TrashCategory getScanResult() {
        return scanResult;
    }

    /**
     * Selects or clears a group (parent null: all its files) or one file of parent (the group then
     * counts as selected only while all its files are).
     */
    public void setItemChecked(boolean checked, TrashInfo info, TrashInfo parent) {
        if (info == null) {
            return;
        }
        info.isSelected = checked;
        // Selecting a group carries the choice to every file in its subList.
        ArrayList<TrashInfo> files = info.bundle.getParcelableArrayList("subList");
        if (files != null) {
            for (TrashInfo file : files) {
                file.isSelected = checked;
            }
        }
        if (parent != null) {
            ArrayList<TrashInfo> siblings = parent.bundle.getParcelableArrayList("subList");
            // A group with three files, two of them selected, ends unselected; an empty or missing
            // subList also leaves the parent unselected.
            boolean all = siblings != null && !siblings.isEmpty();
            if (siblings != null) {
                for (TrashInfo sibling : siblings) {
                    all &= sibling.isSelected;
                }
            }
            parent.isSelected = all;
        }
    }

    /** Selected bytes; once cleaning has started, the bytes selected at that moment. */
    @Override
    public long getSelectedSize() {
        // After the clear ends the selection may have changed, so the bytes snapshotted at
        // startClean are returned instead.
        if (cleanStarted) {
            return cleanedSize;
        }
        long size = 0;
        if (scanResult != null) {
            for (TrashInfo info : scanResult.trashInfoList) {
                size += TrashClearUtils.selectedSize(info);
            }
        }
        return size;
    }

    public void startClean() {
        if (helper == null) {
            // Without a prior startScanning there is no helper, so nothing is cleared.
            return;
        }
        // Taken before cleanStarted is set, because once it is set getSelectedSize returns this
        // very field.
        cleanedSize = getSelectedSize();
        cleanStarted = true;
        helper.clear();
    }

    public boolean isCleanStarted() {
        return cleanStarted;
    }

    public void stopTasks() {
        if (helper != null) {
            helper.cancelScan();
            helper.cancelClear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (helper != null) {
            helper.destroy(TAG);
            // Nulled so a later startScanning builds and registers a fresh helper.
            helper = null;
        }
    }
}
