/*
 * Holds the in-memory state of a recycle bin of deleted images whose records live in a database.
 * startScan loads every record, drops those past seven days and groups the rest by delete date.
 * The selection setters keep per-image flags and the running totals in step. processSelected
 * restores or erases the selected files on a worker thread. Listeners added with addListener hear
 * of scan start and finish, selection changes and the end of a restore or delete. startScan must
 * complete before the selection or processing calls, since it is what creates imageList.
 */
package app.manager;

import android.os.Environment;

import com.branetor.core.antivirus.work.database.image.AppDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import mobilesmart.sdk.api.IDorlaTix;

import logging.Logger;
import app.model.RecyclerImage;
import app.util.ContextHolder;
import app.util.FileUtils;
import app.util.MainThreadHandler;
import app.util2.PermissionUtils;
import app.util2.TimeUtils;

public class RecycleBinManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile RecycleBinManager instance;
    /**
     * Copy-on-write so the UI thread can iterate groups while the worker thread clears, fills or
     * prunes them.
     */
    private CopyOnWriteArrayList<RecycleGroup> groups = new CopyOnWriteArrayList();
    private CopyOnWriteArrayList<IDorlaTix.UiCallback> listeners = new CopyOnWriteArrayList();
    /**
     * Records still in the bin; set by a scan and decremented for each expired or processed image.
     */
    private int imageCount;
    /**
     * Recomputed by updateSelectionStats, lowered by processSelected and overwritten by
     * setSelectCount.
     */
    private int selectCount;
    private long selectedSize;
    /**
     * Null until startScan's worker assigns it from the database.
     */
    private List<RecyclerImage> imageList;
    /**
     * True while processSelected runs; cancelWork clears it to stop that loop between two images.
     */
    private volatile boolean working = false;

    private RecycleBinManager() {
    }

    /**
     * Always reports success to every listener.
     */
    private void onDeleteFinished() {
        for(int i = 0; i < this.listeners.size(); ++i) {
            IDorlaTix.UiCallback listener = this.listeners.get(i);
            if (listener != null) {
                listener.onDeleteFinished(true);
            }
        }

    }

    /**
     * Reached through runOnUiThread, so listeners are called on the UI thread.
     */
    private void onScanFinished() {
        for(int i = 0; i < this.listeners.size(); ++i) {
            IDorlaTix.UiCallback listener = this.listeners.get(i);
            if (listener != null) {
                listener.onScanFinish();
            }
        }

    }

    /**
     * Runs on whichever thread changed the selection.
     */
    private void onSelectionChanged() {
        for(int i = 0; i < this.listeners.size(); ++i) {
            IDorlaTix.UiCallback listener = this.listeners.get(i);
            if (listener != null) {
                listener.onSelectionChanged();
            }
        }

    }

    private void onScanStart() {
        for(int i = 0; i < this.listeners.size(); ++i) {
            IDorlaTix.UiCallback listener = this.listeners.get(i);
            if (listener != null) {
                listener.onScanStart();
            }
        }

    }

    /**
     * Recounts from scratch over every group instead of adjusting by a delta, so group and
     * select-all toggles leave the totals correct. Example: two selected images of 100 and 250
     * bytes give selectCount 2 and selectedSize 350.
     */
    private void updateSelectionStats() {
        this.selectCount = 0;
        this.selectedSize = 0L;

        for(int i = 0; i < this.groups.size(); ++i) {
            RecycleGroup group = this.groups.get(i);

            for(int j = 0; j < group.getImages().size(); ++j) {
                RecyclerImage image = group.getImages().get(j);
                if (image.isSelected()) {
                    ++this.selectCount;
                    this.selectedSize += image.getFileSize();
                    Logger.info("TAG_RecycleImageMgr", "totalSize = " + this.selectedSize + "  select count = " + this.selectCount);
                }
            }
        }

    }

    /**
     * The key is the formatted delete date, "_" and index. startScan always passes 0, so images
     * with the same formatted date share one group.
     */
    private String buildGroupKey(Map<String, RecycleGroup> groupMap, RecyclerImage image, int index) {
        String date = TimeUtils.formatDate(image.getDeleteTime(), 0);
        StringBuilder builder = new StringBuilder();
        builder.append(date);
        builder.append("_");
        builder.append(index);
        String key = builder.toString();
        RecycleGroup group = groupMap.get(key);
        return key;
    }

    public static RecycleBinManager getInstance() {
        if (instance == null) {
            synchronized(RecycleBinManager.class) {
                if (instance == null) {
                    instance = new RecycleBinManager();
                }
            }
        }

        return instance;
    }

    /**
     * Converts milliseconds to whole days by truncating. Anything under one full day, including
     * zero or negative, shows as "<1". Example: 302,400,000 ms is 3.5 days and shows "3".
     */
    public static String formatRemainDays(long remain) {
        remain = remain / 1000L / 60L / 60L / 24L;
        String days;
        if (remain <= 0L) {
            days = "<1";
        } else {
            days = String.valueOf(remain);
        }

        // The day text fills the format argument of a string resource.
        return ContextHolder.getContext().getString(2131886332, new Object[]{days});
    }

    public void addListener(IDorlaTix.UiCallback listener) {
        this.listeners.add(listener);
    }

    /**
     * On a worker thread, recover moves each selected file from its recycle path back to its
     * origin path; otherwise it deletes the recycle copy. Either way the image leaves imageList,
     * the database and its group, and both counters drop by one. A cancelled run returns at once,
     * so empty groups are not pruned and no finish callback is sent.
     */
    public void processSelected(boolean recover) {
        MainThreadHandler.runOnWorker(new Runnable() {
            public void run() {
                RecycleBinManager.this.working = true;

                for(int groupIndex = 0; groupIndex < RecycleBinManager.this.groups.size(); ++groupIndex) {
                    RecycleGroup group = RecycleBinManager.this.groups.get(groupIndex);

                    for(int pass = 0; pass < group.getImages().size(); ++pass) {
                        Iterator<RecyclerImage> iterator = group.getImages().iterator();

                        while(iterator.hasNext()) {
                            RecyclerImage image = iterator.next();
                            if (image.isSelected()) {
                                if (recover) {
                                    FileUtils.moveFile(image.getRecycleImagePath(), image.getOriginPath(), true);
                                    Logger.info("TAG_RecycleImageMgr", "recover to : " + image.getOriginPath());
                                } else {
                                    FileUtils.deleteFile(image.getRecycleImagePath());
                                    Logger.info("TAG_RecycleImageMgr", "delete : " + image.getOriginName());
                                }

                                RecycleBinManager.this.imageList.remove(image);
                                AppDatabase.getInstance(ContextHolder.getContext()).getImageDao().deleteImage(image);
                                // The group list is the ArrayList built during the scan, so
                                // removing through its iterator keeps the loop free of
                                // ConcurrentModificationException.
                                iterator.remove();
                                --RecycleBinManager.this.imageCount;
                                --RecycleBinManager.this.selectCount;
                                Logger.info("TAG_RecycleImageMgr", "remain count = " + RecycleBinManager.this.imageCount + "  select count = " + RecycleBinManager.this.selectCount);
                            }

                            // cancelWork() stops the loop between two images
                            if (!RecycleBinManager.this.working) {
                                Logger.info("TAG_RecycleImageMgr", "停止了 ");
                                return;
                            }
                        }
                    }
                }

                // The copy-on-write iterator walks a snapshot, so removing empty groups inside the
                // loop does not disturb it.
                Iterator<RecycleGroup> groupIterator = RecycleBinManager.this.groups.iterator();

                while(groupIterator.hasNext()) {
                    RecycleGroup group = groupIterator.next();
                    if (group.getImages().size() <= 0) {
                        RecycleBinManager.this.groups.remove(group);
                    }
                }

                // working stays true for this extra second, so isWorking still reports busy until
                // listeners get onDeleteFinished.
                MainThreadHandler.postDelayed(new Runnable() {
                    public void run() {
                        RecycleBinManager.this.working = false;
                        RecycleBinManager.this.onDeleteFinished();
                    }
                }, 1000L);
            }
        });
    }

    /**
     * imageList holds the same objects as the groups, so flagging it marks every grouped image
     * before the recount.
     */
    public void setAllSelected(boolean selected) {
        for(int i = 0; i < this.imageList.size(); ++i) {
            this.imageList.get(i).setSelected(selected);
        }

        this.updateSelectionStats();
        this.onSelectionChanged();
    }

    /**
     * Flags every image in the group, not just the group.
     */
    public void setGroupSelected(RecycleGroup group, boolean selected) {
        group.setSelected(selected);
        this.updateSelectionStats();
        this.onSelectionChanged();
    }

    public void setImageSelected(RecyclerImage image, boolean selected) {
        image.setSelected(selected);
        this.updateSelectionStats();
        this.onSelectionChanged();
    }

    /**
     * The value stands only until the next recount overwrites it.
     */
    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    /**
     * Without storage permission it only logs, and no listener callback fires. onScanStart runs on
     * the caller's thread before the worker starts.
     */
    public void startScan() {
        if (!PermissionUtils.hasStoragePermission()) {
            Logger.info("TAG_RecycleImageMgr", "startScan: no storage permission not scan");
        } else {
            this.onScanStart();
            MainThreadHandler.runOnWorker(new Runnable() {
                public void run() {
                    // Cleared first, so a reader during the scan sees no stale groups.
                    RecycleBinManager.this.groups.clear();
                    RecycleBinManager.this.imageList = AppDatabase.getInstance(ContextHolder.getContext()).getImageDao().getAllImages();
                    RecycleBinManager.this.imageCount = RecycleBinManager.this.imageList.size();
                    Logger.info("TAG_RecycleImageMgr", "scan finish imgCount = " + RecycleBinManager.this.imageCount);

                    // Insertion order is kept, so groups come out in the order their first image
                    // came from the database.
                    Map<String, RecycleGroup> groupMap = new LinkedHashMap<>();
                    Iterator<RecyclerImage> iterator = RecycleBinManager.this.imageList.iterator();
                    while(iterator.hasNext()) {
                        RecyclerImage image = iterator.next();
                        String key = RecycleBinManager.this.buildGroupKey(groupMap, image, 0);
                        RecycleGroup group = groupMap.get(key);
                        if (group == null) {
                            group = new RecycleGroup();
                        }

                        List<RecyclerImage> images = group.getImages();
                        if (images == null) {
                            images = new ArrayList<>();
                        }

                        // deleted pictures are kept for seven days
                        long remain = 604800000L - (System.currentTimeMillis() - image.getDeleteTime());
                        // Example: an image deleted two days ago leaves 604,800,000 − 172,800,000
                        // = 432,000,000 ms, shown as "5". One deleted over seven days ago gives
                        // remain <= 0.
                        String remainText = RecycleBinManager.formatRemainDays(remain);
                        if (remain <= 0L) {
                            Logger.info("TAG_RecycleImageMgr", "delete expire picture : " + image.getOriginName());
                            --RecycleBinManager.this.imageCount;
                            // An expired image leaves imageList, imageCount and the database, and
                            // never joins a group.
                            iterator.remove();
                            AppDatabase.getInstance(ContextHolder.getContext()).getImageDao().deleteImage(image);
                        } else {
                            // Date text and timestamp are overwritten by each added image, so a
                            // group shows the values of its last image.
                            group.setDateText(remainText);
                            images.add(image);
                            group.setTimestamp(image.getDeleteTime());
                            group.setImages(images);
                            groupMap.put(key, group);
                        }
                    }

                    // Copies the groups into the shared list in map order.
                    Iterator<String> keyIterator = groupMap.keySet().iterator();

                    while(keyIterator.hasNext()) {
                        String key = keyIterator.next();
                        RecycleGroup group = groupMap.get(key);
                        RecycleBinManager.this.groups.add(group);
                    }

                    MainThreadHandler.runOnUiThread(new Runnable() {
                        public void run() {
                            RecycleBinManager.this.onScanFinished();
                        }
                    });
                }
            });
        }

    }

    public void cancelWork() {
        this.working = false;
    }

    public void removeListener(IDorlaTix.UiCallback listener) {
        this.listeners.remove(listener);
    }

    public CopyOnWriteArrayList<RecycleGroup> getGroups() {
        return this.groups;
    }

    /**
     * Built under the external storage root by plain concatenation of fixed folder names.
     */
    public String getRecyclePath() {
        String separator = File.separator;
        StringBuilder builder = new StringBuilder();
        builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        builder.append(separator);
        builder.append("SuperAntivirus");
        builder.append(separator);
        builder.append(".recycle");
        builder.append(separator);
        builder.append("bin_files");
        builder.append(separator);
        builder.append("recycle_bin");
        return builder.toString();
    }

    public int getImageCount() {
        return this.imageCount;
    }

    /**
     * RecycleFileMover appends each file's full original path to this base.
     */
    public String getRecycleFilesPath() {
        String separator = File.separator;
        StringBuilder builder = new StringBuilder();
        builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        builder.append(separator);
        builder.append("SuperAntivirus");
        builder.append(separator);
        builder.append(".recycle");
        builder.append(separator);
        builder.append("recycle_files");
        return builder.toString();
    }

    public int getSelectCount() {
        return this.selectCount;
    }

    public List<RecyclerImage> getImageList() {
        return this.imageList;
    }

    public long getSelectedSize() {
        return this.selectedSize;
    }

    /**
     * Compares counters, so an empty bin with nothing selected also counts as all selected.
     */
    public boolean isAllSelected() {
        boolean allSelected;
        if (this.imageCount == this.selectCount) {
            allSelected = true;
        } else {
            allSelected = false;
        }

        return allSelected;
    }

    public boolean isWorking() {
        return this.working;
    }
}
