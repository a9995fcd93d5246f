/*
 * Scans app video files through the clear SDK, groups them by category, tracks which files are
 * selected and deletes the selected ones. When the scan callback gets result code 1, it rebuilds
 * the categories from the SDK's list and sends message 2, which WeakVideoHandler turns into the
 * view's onRefreshTick. clearSelected hands the selected videos to the SDK. When that finishes,
 * files no longer on disk are removed and message 3 triggers onAnimationTick. Selection is kept in
 * VideoFile and VideoGroup flags, which the toggle methods keep in step. releaseResources sets
 * destroyed, which makes later callbacks and handler messages return early, then tears down the
 * SDK and the handler.
 */
package com.branetor.core.antivirus.mvp.presenter;

import app.security.ClearBasePresenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.ContextCompat;

import com.qihoo.cleandroid.sdk.i.videoclear.ICallbackVideoClear;
import com.qihoo.cleandroid.sdk.i.videoclear.ICallbackVideoScan;
import com.qihoo.cleandroid.sdk.i.videoclear.IVideoClear;
import com.qihoo.cleandroid.sdk.i.videoclear.VideoCategory;
import com.qihoo.cleandroid.sdk.i.videoclear.VideoInfo;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;

import views.VideoClearView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.management.AppListManager;

import video.VideoFile;
import video.VideoGroup;

import logging.Logger;

import app.util2.MediaUtils;

public class VideoClearPresenter extends ClearBasePresenter<VideoClearView> {
    /**
     * 30 days in milliseconds, 30 × 86,400,000 = 2,592,000,000.
     */
    public static final long THIRTY_DAYS_MILLIS = TimeUnit.DAYS.toMillis(30);
    public static String TAG = "VideoClear";
    private IVideoClear videoClearApi;
    private WeakVideoHandler handler;
    private Drawable defaultIcon;
    /**
     * totalSize is the sum of the SDK's category totals from the last buildCategories.
     * selectedSize is the byte total handed to the SDK by the last clearSelected.
     */
    private long totalSize, selectedSize;
    private List<VideoGroup> categories = new ArrayList<>();
    /**
     * Checked by the clear callback and by WeakVideoHandler so that neither touches the lists or
     * the view after releaseResources.
     */
    private boolean destroyed = false;

    public VideoClearPresenter(Context context) {
        videoClearApi = ClearSDKUtils.getVideoClearImpl(context);
        // The handler binds to the looper of the thread that constructs the presenter.
        handler = new WeakVideoHandler(this);
        defaultIcon = ContextCompat.getDrawable(context, 2131231214);
    }

    private void removeItems(List<VideoFile> list) {
        // Returns early with nothing to remove or no categories, so the stats refresh below is
        // skipped.
        if (list.size() == 0 || categories.size() == 0) {
            return;
        }

        for (VideoGroup group : categories) {
            // A file is taken out of every group that holds an equal VideoFile, not only the group
            // it was selected in.
            group.videos.removeAll(list);
        }
        MediaUtils.fillFileStats(categories);
    }

    private void buildCategories(List<VideoCategory> categoryList) {
        // Clears the old lists and zeroes the total so that a rescan replaces earlier results
        // instead of adding to them.
        categories.clear();
        totalSize = 0;

        for (VideoCategory category : categoryList) {
            VideoGroup group = new VideoGroup(category);
            for (VideoFile file : group.videos) {
                file.setModifiedTime(MediaUtils.getFileModifiedTime(file.getPath()));

                // A duration of 0 is treated as unknown and read from the file itself.
                if (file.getDuration() == 0) {
                    file.setDuration(MediaUtils.getVideoDuration(file.getPath()));
                }

                // This lookup sits inside the file loop, so it repeats once per file, and a group
                // with no videos gets no icon assigned here.
                group.icon = AppListManager.getInstance().getIconByAppName(group.packageName);
                if (group.icon == null) {
                    group.icon = defaultIcon;
                }
            }
            // Uses the SDK's total for the category, not a sum over the files built above.
            totalSize += category.totalSize;
            categories.add(group);
        }

        // Sorts by ascending sortKey, the same ordering as Long.compare. For example, keys 3, 1, 2
        // end up as 1, 2, 3.
        Collections.sort(categories, new Comparator<VideoGroup>() {
            @Override
            public int compare(VideoGroup o1, VideoGroup o2) {
                return o1.sortKey < o2.sortKey ? -1 : ((o1.sortKey == o2.sortKey) ? 0 : 1);
            }
        });
    }

    public void cancelScan() {
        if (videoClearApi != null) {
            videoClearApi.cancelScan();
        }
    }

    public void clearSelected() {
        List<VideoInfo> deleteList = new ArrayList<>();
        List<VideoFile> selectedList = new ArrayList<>();
        selectedSize = 0;
        for (VideoGroup category : categories) {
            for (VideoFile videoFile : category.videos) {
                if (videoFile.isSelected()) {
                    deleteList.add(videoFile.getVideoInfo());
                    selectedList.add(videoFile);
                    selectedSize += videoFile.getSize();
                }
            }
        }
        // With nothing selected, the SDK is not called and no message 3 is sent.
        if (deleteList.size() > 0) {
            if (videoClearApi != null) {
                videoClearApi.clear(deleteList, new ICallbackVideoClear() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int progress, int total, VideoInfo info) {

                    }

                    @Override
                    public void onFinished(int resultCode) {
                        // After releaseResources the lists and handler must not be touched, so a
                        // late finish is ignored.
                        if (destroyed) {
                            return;
                        }
                        // Only files that are actually gone from disk leave the list.
                        List<VideoFile> removedList = new ArrayList<>();
                        for (VideoFile file : selectedList) {
                            // Files that could not be deleted stay in their groups and keep their
                            // selected flag.
                            if (!new File(file.getPath()).exists()) {
                                removedList.add(file);
                            }
                        }
                        removeItems(removedList);
                        if (handler != null) {
                            // Message 3 reaches the view as onAnimationTick.
                            handler.sendEmptyMessage(3);
                        }
                    }
                });
            }
        }
    }

    public void releaseResources() {
        // Set first so that callbacks and messages already in flight see it and return early.
        destroyed = true;
        if (videoClearApi != null) {
            // Runs before the field is nulled, since cancelScan only acts while videoClearApi is
            // set.
            cancelScan();
            videoClearApi.destroy();
            videoClearApi = null;
        }

        if (handler != null) {
            handler.removeCallbacks(null);
            handler = null;
        }
    }

    public long getTotalSize() {
        return totalSize;
    }

    public List<VideoGroup> getCategories() {
        return categories;
    }

    public boolean isScanning() {
        // Reports false once the SDK has been released.
        return videoClearApi != null ? videoClearApi.isScanning() : false;
    }

    public void reset() {
    }

    public void toggleCategory(VideoGroup group) {
        // Flips the group flag and applies the new value to each of its files. For example, an
        // unselected group becomes selected along with all of its videos.
        boolean allSelected = group.selected = !group.selected;
        for (VideoFile file : group.videos) {
            file.setSelected(allSelected);
        }

        // Recomputes every group's flag from its files. A group with no videos ends up selected.
        for (VideoGroup eachGroup : categories) {
            boolean selected = true;

            for (VideoFile eachFile : eachGroup.videos) {
                if (!eachFile.isSelected()) {
                    selected = false;
                    break;
                }
            }
            eachGroup.selected = selected;
        }
    }

    public void toggleItem(VideoFile file, VideoGroup group) {
        // Deselecting a file clears the group flag at once. Selecting one sets the group flag only
        // if all the group's files are now selected.
        boolean selected = !file.isSelected();

        file.setSelected(selected);


        List<VideoFile> groupFiles = group.videos;
        if (file.isSelected()) {
            boolean groupSelected = true;
            for (VideoFile eachFile : groupFiles) {
                if (!eachFile.isSelected()) {
                    groupSelected = false;
                    break;
                }
            }
            group.selected = groupSelected;
        } else {
            group.selected = false;
        }
    }

    public void startScan() {
        // The SDK field is used without a null check, so this must only be called before
        // releaseResources.
        videoClearApi.scan(new ICallbackVideoScan() {
            @Override
            public void onStart() {
                Logger.log(TAG, "开始扫描");
            }

            @Override
            public void onProgress(int progress, int total, String message) {
                Logger.log(TAG, message);
            }

            @Override
            public void onFinished(int resCode) {
                Logger.log(TAG, "onFinished,resultCode:" + resCode);
                // Only result code 1 rebuilds the categories and notifies the view. Other codes
                // are just logged.
                switch (resCode) {
                    case 1:
                        if (videoClearApi != null) {
                            buildCategories(videoClearApi.getAppVideoList());
                            if (categories != null) {
                                Logger.log(TAG, "onFinished,mCategoryList.size():" + categories.size());
                            } else {
                                Logger.log(TAG, "onFinished,mCategoryList:null");
                            }
                            if (handler != null) {
                                handler.sendEmptyMessage(2);
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public long getSelectedSize() {
        // Computed fresh from the current selection flags, independent of the selectedSize field
        // set by clearSelected.
        long selectedSize = 0;

        for (VideoGroup eachCategory : categories) {
            for (VideoFile eachVideo : eachCategory.videos) {
                if (eachVideo.isSelected()) {
                    selectedSize += eachVideo.getSize();
                }
            }
        }
        return selectedSize;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Static and holding the presenter weakly, so queued messages do not keep a discarded
     * presenter alive.
     */
    private static class WeakVideoHandler extends Handler {
        private final WeakReference<VideoClearPresenter> presenterRef;

        WeakVideoHandler(VideoClearPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoClearPresenter presenter = presenterRef.get();
            // Stops if the presenter has been collected or released.
            if (presenter == null) return;
            if (presenter.destroyed) return;

            switch (msg.what) {
                // Message 1 starts a scan on the handler's thread.
                case 1:
                    presenter.startScan();
                    break;
                case 2:
                    if (presenter.getView() != null) {
                        presenter.getView().onRefreshTick();
                    }
                    break;
                case 3:
                    if (presenter.getView() != null) {
                        presenter.getView().onAnimationTick();
                    }
                    break;

            }
        }
    }

}
