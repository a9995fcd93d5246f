// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.cleandroid.sdk.ClearSDKException;
import com.qihoo.cleandroid.sdk.LocalClearEngine;
import com.qihoo.cleandroid.sdk.i.videoclear.ICallbackVideoClear;
import com.qihoo.cleandroid.sdk.i.videoclear.ICallbackVideoScan;
import com.qihoo.cleandroid.sdk.i.videoclear.IVideoClear;
import com.qihoo.cleandroid.sdk.i.videoclear.VideoCategory;
import com.qihoo.cleandroid.sdk.i.videoclear.VideoInfo;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.i.whitelist.IWhitelist;
import com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ClearSDKUtils {

    /** Options every helper sees unless it sets its own (e.g. "app_system_cache_switch" = "1"). */
    public static ClearModule getClearModulel(Context context) throws ClearSDKException {
        if (context == null) {
            throw new ClearSDKException("no context");
        }
        return new ClearModule();
    }

    public static class ClearModule {
        public void setOption(String key, String value) {
            LocalClearEngine.setGlobalOption(key, value);
        }
    }

    /** True when the app is a system app and may clear other apps' private caches itself. */
    public static boolean hasSystemPermission(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || context.checkSelfPermission("android.permission.CLEAR_APP_CACHE") == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            return false;
        }
    }

    public static IVideoClear getVideoClearImpl(Context context) {
        return new VideoClear(LocalClearEngine.get(context));
    }

    public static IWhitelist getWhitelistImpl(Context context) {
        return new Whitelist(LocalClearEngine.get(context).whitelistPrefs());
    }

    /** Videos from the engine; callbacks on the main thread. */
    private static final class VideoClear implements IVideoClear {
        private final LocalClearEngine engine;
        private final Handler main = new Handler(Looper.getMainLooper());
        private volatile boolean scanning;
        private volatile boolean canceled;
        private volatile boolean destroyed;
        private List<VideoCategory> result = new ArrayList<>();

        VideoClear(LocalClearEngine engine) {
            this.engine = engine;
        }

        @Override
        public void scan(final ICallbackVideoScan callback) {
            if (scanning || destroyed) {
                return;
            }
            scanning = true;
            canceled = false;
            new Thread(() -> {
                post(() -> callback.onStart());
                List<VideoCategory> found = engine.scanVideos(new LocalClearEngine.ScanSink() {
                    @Override
                    public boolean isCanceled() {
                        return canceled || destroyed;
                    }

                    @Override
                    public void onProgress(int progress, int total, String path) {
                        post(() -> callback.onProgress(progress, total, path));
                    }

                    @Override
                    public void onFound(int category, TrashInfo info) {
                    }

                    @Override
                    public void onCategoryDone(int category) {
                    }
                });
                final boolean wasCanceled = canceled || destroyed;
                synchronized (this) {
                    if (!wasCanceled) {
                        result = found;
                    }
                }
                post(() -> {
                    scanning = false;
                    callback.onFinished(wasCanceled ? 2 : 1);
                });
            }, "clear-video-scan").start();
        }

        @Override
        public void cancelScan() {
            canceled = true;
        }

        @Override
        public boolean isScanning() {
            return scanning;
        }

        @Override
        public synchronized List<VideoCategory> getAppVideoList() {
            return new ArrayList<>(result);
        }

        @Override
        public void clear(final List<VideoInfo> list, final ICallbackVideoClear callback) {
            final List<VideoInfo> items = new ArrayList<>(list);
            new Thread(() -> {
                post(() -> callback.onStart());
                boolean allDeleted = true;
                Set<String> deleted = new HashSet<>();
                for (int i = 0; i < items.size() && !destroyed; i++) {
                    final VideoInfo info = items.get(i);
                    if (engine.deletePath(info.path)) {
                        deleted.add(info.path);
                    } else {
                        allDeleted = false;
                    }
                    final int progress = i + 1;
                    post(() -> callback.onProgress(progress, items.size(), info));
                }
                synchronized (this) {
                    Iterator<VideoCategory> groups = result.iterator();
                    while (groups.hasNext()) {
                        VideoCategory group = groups.next();
                        Iterator<VideoInfo> videos = group.videoList.iterator();
                        while (videos.hasNext()) {
                            VideoInfo video = videos.next();
                            if (deleted.contains(video.path)) {
                                group.totalSize -= video.size;
                                videos.remove();
                            }
                        }
                        if (group.videoList.isEmpty()) {
                            groups.remove();
                        }
                    }
                }
                final int code = destroyed ? 2 : (allDeleted ? 1 : 0);
                post(() -> callback.onFinished(code));
            }, "clear-video-clean").start();
        }

        @Override
        public void destroy() {
            destroyed = true;
            canceled = true;
        }

        private void post(Runnable runnable) {
            main.post(runnable);
        }
    }

    /** Whitelist entries as string sets per type in SharedPreferences; the engine reads them on every scan. */
    private static final class Whitelist implements IWhitelist {
        private final SharedPreferences prefs;
        private int type = 7;

        Whitelist(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        @Override
        public void init(int type) {
            this.type = type;
        }

        @Override
        public boolean insert(WhitelistInfo info) {
            return change(info, true);
        }

        @Override
        public boolean remove(WhitelistInfo info) {
            return change(info, false);
        }

        private synchronized boolean change(WhitelistInfo info, boolean add) {
            if (info == null) {
                return false;
            }
            String value = !TextUtils.isEmpty(info.value) ? info.value : info.packageName;
            if (TextUtils.isEmpty(value)) {
                return false;
            }
            String key = "type_" + (info.type != 0 ? info.type : type);
            Set<String> values = new HashSet<>(prefs.getStringSet(key, new HashSet<>()));
            boolean changed = add ? values.add(value) : values.remove(value);
            if (changed) {
                prefs.edit().putStringSet(key, values).apply();
            }
            return changed;
        }

        /** The entries stay stored: they are the user's choice, not this object's state. */
        @Override
        public void destroy() {
        }
    }
}
