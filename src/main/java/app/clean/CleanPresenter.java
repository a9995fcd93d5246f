/*
 * Drives a junk scan and clean through a shared cleaner instance and relays scan events to a
 * CleanView. The constructor gets the cleaner under the TAG key, builds a handler and registers
 * the scan and clear callbacks with it. destroy must later unregister them and release the cleaner
 * under the same key. During a scan, ScanCallback stores the latest found sizes while its
 * ProgressUpdater, posted on that handler, moves the displayed sizes toward them until the scan
 * ends. Every scan callback first checks that host and view are still present and drops the event
 * otherwise.
 */
package app.clean;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.lock4.ToolItem;

import cleaner.CleanCategoryFactory;
import cleaner.JunkCleaner;

import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashClearUtils;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import views.CleanView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import mvp.BasePresenter;

import app.settings.SettingsStore;

public class CleanPresenter extends BasePresenter<CleanView> {
    protected Context context;

    private JunkCleaner cleaner;
    /**
     * Used both as the log tag and as the key under which the cleaner is obtained and destroyed,
     * so a change here affects both.
     */
    static final String TAG = "b";

    /**
     * The updater inside reads presenter.handler only when it runs, so it posts to the handler the
     * constructor sets later.
     */
    private IClear.ICallbackScan scanCallback = new ScanCallback(this);

    /**
     * Keeps two pairs of sizes: the found values reported by the scanner and the shown values sent
     * to the view, which lag behind and catch up step by step.
     */
    static class ScanCallback implements IClear.ICallbackScan {
        long foundTotalSize;
        long shownCleanableSize;

        final CleanPresenter presenter;
        long foundCleanableSize;
        long shownTotalSize;
        final Runnable progressUpdater;

        ScanCallback(CleanPresenter cleanPresenter) {
            this.presenter = cleanPresenter;
            this.progressUpdater = new ProgressUpdater(this);
        }

        // Moves the displayed sizes a twentieth of the way toward the found sizes every 50 ms.
        static class ProgressUpdater implements Runnable {
            final ScanCallback scanCallback;

            ProgressUpdater(ScanCallback callback) {
                scanCallback = callback;
            }

            public void run() {
                if (!(scanCallback.presenter.getHost() == null || scanCallback.presenter.getView() == null)) {
                    // Integer step of one twentieth of the gap: found 1000 and shown 0 give 50,
                    // then 97, then 142. Once the gap is under 20 the step is 0 and the shown
                    // value stays put.
                    this.scanCallback.shownTotalSize += (scanCallback.foundTotalSize - this.scanCallback.shownTotalSize) / 20;
                    this.scanCallback.shownCleanableSize += (scanCallback.foundCleanableSize - this.scanCallback.shownCleanableSize) / 20;
                    Logger.debug(CleanPresenter.TAG, "dataUpdateRunnable : " + this.scanCallback.shownTotalSize + " " + this.scanCallback.shownCleanableSize);
                    this.scanCallback.presenter.getView().onScanProgress(this.scanCallback.shownTotalSize, this.scanCallback.shownCleanableSize);
                    // Reposts itself every 50 ms. The loop ends when onAllTaskEnd removes it or
                    // when host or view is gone, since then nothing reposts.
                    scanCallback.presenter.handler.postDelayed(this.scanCallback.progressUpdater, 50);
                }
            }
        }

        public void onAllTaskEnd(boolean isCanceled) {
            if (!(this.presenter.getHost() == null || this.presenter.getView() == null)) {
                Logger.debug(CleanPresenter.TAG, "onAllTaskEnd scan isCanceled:" + isCanceled);
                // Stops the update loop before showing the result, so no later progress update
                // reaches the view.
                this.presenter.handler.removeCallbacks(this.progressUpdater);
                this.presenter.getView().showScannedView(isCanceled);
            }
        }

        public void onFoundJunk(int category, long totalSize, long cleanableSize, TrashInfo trashInfo) {
            if (!(this.presenter.getHost() == null || this.presenter.getView() == null)) {
                Logger.debug(CleanPresenter.TAG, "onFoundJunk cate:" + category + " type:" + trashInfo.type + " totalSize:" + FormatUtils.formatTrashSize(totalSize) + " \u53ef\u6e05\u7406\uff1a" + FormatUtils.formatTrashSize(cleanableSize) + " junkInfo:" + trashInfo.packageName + " " + trashInfo.desc);
                this.presenter.getView().onFoundJunk(category, totalSize, cleanableSize, trashInfo);
            }
        }

        public void onFoundJunk(long totalSize, long cleanableSize, TrashInfo trashInfo) {
            if (!(this.presenter.getHost() == null || this.presenter.getView() == null)) {
                Logger.debug(CleanPresenter.TAG, "onFoundJunk type:" + trashInfo.type + " totalSize:" + FormatUtils.formatTrashSize(totalSize) + " \u53ef\u6e05\u7406\uff1a" + FormatUtils.formatTrashSize(cleanableSize) + " " + trashInfo.desc + " " + trashInfo.path);
                // Overwrites rather than adds, so the reported sizes become the new targets that
                // the shown values move toward.
                this.foundTotalSize = totalSize;
                this.foundCleanableSize = cleanableSize;
            }
        }

        public void onProgressUpdate(int progress, int total, String message) {
            if (!(this.presenter.getHost() == null || this.presenter.getView() == null)) {
                Logger.debug(CleanPresenter.TAG, "onProgressUpdate scan : " + progress + " " + total + " " + message);
                this.presenter.getView().updateProgress(progress, total, message);
            }
        }

        public void onSingleTaskEnd(int taskType, long totalSize, long cleanableSize) {
            if (!(this.presenter.getHost() == null || this.presenter.getView() == null)) {
                Logger.debug(CleanPresenter.TAG, "onSingleTaskEnd " + taskType + " totalSize:" + FormatUtils.formatTrashSize(totalSize) + " \u53ef\u6e05\u7406\uff1a" + FormatUtils.formatTrashSize(cleanableSize));
                this.presenter.getView().onSingleTaskEnd(taskType, totalSize, cleanableSize);
            }
        }

        public void onStart() {
            if (!(this.presenter.getHost() == null || this.presenter.getView() == null)) {
                Logger.debug(CleanPresenter.TAG, "onStart scan");
                // Resets both pairs so a repeated scan starts its display from zero, then starts
                // the update loop at once.
                this.shownTotalSize = 0;
                this.foundCleanableSize = 0;
                this.shownCleanableSize = 0;
                this.foundTotalSize = 0;
                this.presenter.getView().onScanStart();
                this.presenter.handler.post(this.progressUpdater);
            }
        }
    }

    /**
     * Only logs clear events; none of them is forwarded to the view.
     */
    private IClear.ICallbackClear clearCallback = new IClear.ICallbackClear() {
        public void onFinish(boolean isCanceled) {
            Logger.debug(CleanPresenter.TAG, "onFinish clear");
        }

        public void onProgressUpdate(int progress, int max, TrashInfo trashInfo) {
            Logger.debug(CleanPresenter.TAG, "onProgressUpdate clear progress progress:" + progress + " max:" + max + " " + trashInfo.type + " " + trashInfo.desc + " " + trashInfo.path);
        }

        public void onStart() {
            Logger.debug(CleanPresenter.TAG, "onStart clear");
        }
    };
    UiHandler handler;

    public CleanPresenter(Activity activity) {
        this.cleaner = JunkCleaner.getInstance(activity.getApplicationContext(), CleanPresenter.TAG);
        this.context = activity.getApplicationContext();
        // Created before registration because registerCallback receives it.
        this.handler = new UiHandler(this);
        this.cleaner.registerCallback(this.scanCallback, this.clearCallback, this.handler);
    }

    public List<ToolItem> buildCategoryItems() {
        List<ToolItem> list = new ArrayList<>(6);
        // Four categories are always listed, in this order; a fifth is appended only when
        // SettingsStore.isScanUselessApk() is true.
        list.add(CleanCategoryFactory.create(31));
        list.add(CleanCategoryFactory.create(36));
        list.add(CleanCategoryFactory.create(323));
        list.add(CleanCategoryFactory.create(33));
        if (SettingsStore.isScanUselessApk()) {
            list.add(CleanCategoryFactory.create(34));
        }
        return list;
    }

    static class UiHandler extends Handler {
        /**
         * Weak reference, so a message or runnable queued on this handler does not keep the
         * presenter reachable.
         */
        private final WeakReference<CleanPresenter> presenterRef;

        UiHandler(CleanPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    public boolean isClearing() {
        // True only while the cleaner reports this one status code, so for a given status
        // isClearing and isScanning are never both true.
        return this.cleaner.getStatus() == 5;
    }

    public boolean isScanFinished() {
        return this.cleaner.isScanFinished();
    }

    public boolean isScanning() {
        return this.cleaner.getStatus() == 4;
    }

    public void startScan(boolean fromUser) {
        // Set before every scan, so each scan runs with this option at 0 whatever an earlier call
        // left.
        this.cleaner.setOption(
                "option_usecache_scan",
                "0"
        );
        this.cleaner.scan();
    }

    public void cancelClear() {
        this.cleaner.cancelClear();
    }

    public void cancelScan() {
        this.cleaner.cancelScan();
    }

    public void onTrashItem(TrashInfo trashInfo) {
    }

    public void startClear() {
        // Reads the clear list from the cleaner and the selected size from the category list, then
        // goes through performClear; nothing happens when host or view is missing.
        if (getHost() != null && getView() != null) {
            List<TrashInfo> clearList = this.cleaner.getClearList();
            performClear(clearList, TrashClearUtils.getResultInfo(getCategoryList()).selectedSize);
        }
    }

    public void destroy() {
        Logger.debug(CleanPresenter.TAG, "destroy");
        // Unregisters before destroying, so the cleaner stops calling back into this presenter
        // before it is released.
        this.cleaner.unregisterCallback(this.scanCallback, this.clearCallback);
        this.cleaner.destroy(TAG);
    }

    public void performClear(List<TrashInfo> infoList, long total) {
        if (getHost() != null && getView() != null) {
            // The view gets the current category list before clearing begins.
            getView().onCategoryListChanged(getCategoryList());
            this.cleaner.clear();
        }
    }

    public List<TrashCategory> getCategoryList() {

        return this.cleaner.getCategoryList();
    }
}
