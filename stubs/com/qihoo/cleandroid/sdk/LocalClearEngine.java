// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.qihoo.cleandroid.sdk.constants.ClearConstants;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalApp;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalCategory;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalInfo;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.i.videoclear.VideoCategory;
import com.qihoo.cleandroid.sdk.i.videoclear.VideoInfo;
import com.qihoo.cleandroid.sdk.utils.SystemUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Walks the external storage for the SDK facades: trash (caches, residue, APKs, temp files, empty folders,
 * download leftovers, big files), videos and messaging-app media. All methods block: call them off the main
 * thread. Packages in the whitelist preferences are skipped.
 */
public final class LocalClearEngine {
    /** SharedPreferences file of the whitelist: key "type_N" holds the values (package names) of type N. */
    public static final String WHITELIST_PREFS = "qihoo_clear_whitelist";

    private static final int MAX_DEPTH = 16;
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private static final Set<String> VIDEO_EXT = new HashSet<>(Arrays.asList(
            "mp4", "mkv", "3gp", "avi", "mov", "webm", "m4v", "ts", "flv", "wmv", "mpg", "mpeg"));
    private static final Set<String> IMAGE_EXT = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "heif"));
    private static final Set<String> AUDIO_EXT = new HashSet<>(Arrays.asList(
            "mp3", "m4a", "aac", "opus", "ogg", "wav", "amr", "flac"));
    /** Folders the system creates at the storage root: never reported as empty folders. */
    private static final Set<String> STANDARD_DIRS = new HashSet<>(Arrays.asList(
            "Alarms", "Android", "Audiobooks", "DCIM", "Documents", "Download", "Movies", "Music",
            "Notifications", "Pictures", "Podcasts", "Recordings", "Ringtones"));
    /** Top-level folders that messaging apps wrote before Android/media existed. */
    private static final Map<String, String> LEGACY_FOLDERS = new HashMap<>();

    static {
        LEGACY_FOLDERS.put("WhatsApp", "com.whatsapp");
        LEGACY_FOLDERS.put("WhatsApp Business", "com.whatsapp.w4b");
        LEGACY_FOLDERS.put("Telegram", "org.telegram.messenger");
        LEGACY_FOLDERS.put("Viber", "com.viber.voip");
    }

    private static final Map<String, String> globalOptions = new ConcurrentHashMap<>();
    private static LocalClearEngine instance;

    private final Context context;

    private LocalClearEngine(Context context) {
        this.context = context;
    }

    public static synchronized LocalClearEngine get(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new LocalClearEngine(app != null ? app : context);
        }
        return instance;
    }

    /** Receives what a trash scan finds; every call comes from the scanning thread. */
    public interface ScanSink {
        boolean isCanceled();

        void onProgress(int progress, int total, String path);

        void onFound(int category, TrashInfo info);

        void onCategoryDone(int category);
    }

    // ------------------------------------------------------------------ options, packages, whitelist

    public static void setGlobalOption(String key, String value) {
        if (key != null) {
            if (value == null) {
                globalOptions.remove(key);
            } else {
                globalOptions.put(key, value);
            }
        }
    }

    static String option(Map<String, String> own, String key, String def) {
        String value = own != null ? own.get(key) : null;
        if (value == null) {
            value = globalOptions.get(key);
        }
        return value != null ? value : def;
    }

    public File storageRoot() {
        return Environment.getExternalStorageDirectory();
    }

    public SharedPreferences whitelistPrefs() {
        return context.getSharedPreferences(WHITELIST_PREFS, Context.MODE_PRIVATE);
    }

    /** Every value of every whitelist type. */
    public Set<String> whitelistedPackages() {
        Set<String> result = new HashSet<>();
        for (Object value : whitelistPrefs().getAll().values()) {
            if (value instanceof Set) {
                for (Object v : (Set<?>) value) {
                    result.add(String.valueOf(v));
                }
            }
        }
        return result;
    }

    Set<String> installedPackages() {
        Set<String> result = new HashSet<>();
        try {
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                result.add(info.packageName);
            }
        } catch (Throwable ignore) {
        }
        return result;
    }

    private long installedVersion(String pkg) {
        try {
            return versionOf(context.getPackageManager().getPackageInfo(pkg, 0));
        } catch (Throwable e) {
            return -1;
        }
    }

    @SuppressWarnings("deprecation")
    private static long versionOf(PackageInfo info) {
        return Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
    }

    String appName(String pkg) {
        return SystemUtils.getAppName(pkg, context.getPackageManager());
    }

    /** The app's cache in its private storage, as the system counts it (needs usage access), or 0. */
    private long systemCacheBytes(String pkg) {
        if (Build.VERSION.SDK_INT < 26) {
            return 0;
        }
        try {
            StorageStatsManager manager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageStats stats = manager.queryStatsForPackage(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle());
            return stats.getCacheBytes();
        } catch (Throwable e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ trash scan

    /**
     * Scans for the given categories (ClearConstants.CATEGORY_*). Android/data and Android/obb are read per
     * package first (31, 32, 33), then the rest of the storage is walked once (34, 35/36, 323, 37).
     * onCategoryDone follows for every requested type, in the order asked.
     */
    public void scanTrash(int[] types, Map<String, String> options, ScanSink sink) {
        List<Integer> order = new ArrayList<>();
        for (int type : types) {
            if (!order.contains(type)) {
                order.add(type);
            }
        }
        int tempCategory = order.contains(36) ? 36 : (order.contains(35) ? 35 : -1);
        boolean w31 = order.contains(31), w32 = order.contains(32), w33 = order.contains(33);
        boolean w34 = order.contains(34), w323 = order.contains(323), w37 = order.contains(37);
        long threshold = ClearConstants.BIG_FILE_THRESHOLD;
        try {
            threshold = Long.parseLong(option(options, ClearConstants.OPTION_BIGFILE_THRESHOLD, String.valueOf(threshold)));
        } catch (NumberFormatException ignore) {
        }
        boolean systemCache = "1".equals(option(options, ClearConstants.OPTION_SYSTEM_CACHE_SWITCH, "0"));

        File root = storageRoot();
        boolean mounted = root != null && root.isDirectory();
        Set<String> white = whitelistedPackages();
        Set<String> installed = installedPackages();
        File dataDir = new File(root, "Android/data");
        File obbDir = new File(root, "Android/obb");

        TreeSet<String> packages = new TreeSet<>();
        if (mounted && (w31 || w32 || w33)) {
            packages.addAll(names(dataDir));
            packages.addAll(names(obbDir));
            if (w32) {
                packages.addAll(installed);
            }
        }
        File[] top = new File[0];
        if (mounted && (w34 || tempCategory > 0 || w323 || w37)) {
            File[] listed = root.listFiles();
            if (listed != null) {
                top = listed;
                Arrays.sort(top);
            }
        }
        int total = packages.size() + top.length;
        int step = 0;

        for (String pkg : packages) {
            if (sink.isCanceled()) {
                return;
            }
            sink.onProgress(++step, total, new File(dataDir, pkg).getPath());
            if (pkg.startsWith(".") || white.contains(pkg)) {
                continue;
            }
            File data = new File(dataDir, pkg);
            File obb = new File(obbDir, pkg);
            if (installed.contains(pkg)) {
                File cache = new File(data, "cache");
                long cacheSize = sizeOf(cache, 0);
                if (w31 && cacheSize > 0) {
                    sink.onFound(31, item(31, pkg, appName(pkg), cache, cacheSize, true, true));
                }
                if (w32) {
                    long internal = systemCache ? systemCacheBytes(pkg) : 0;
                    List<File> media = mediaFolders(root, pkg);
                    long mediaSize = 0;
                    for (File folder : media) {
                        mediaSize += sizeOf(folder, 0);
                    }
                    long size = cacheSize + internal + mediaSize;
                    if (size > 0) {
                        boolean messaging = !media.isEmpty();
                        TrashInfo info = item(messaging ? ClearConstants.TYPE_MESSAGING_CACHE : ClearConstants.TYPE_APP_CACHE,
                                pkg, appName(pkg), cache, size, !messaging, true);
                        info.bundle.putLong(ClearConstants.KEY_SYSTEM_CACHE_SIZE, internal);
                        ArrayList<String> paths = new ArrayList<>();
                        for (File folder : media) {
                            paths.add(folder.getPath());
                        }
                        info.bundle.putStringArrayList(ClearConstants.KEY_PATH_LIST, paths);
                        sink.onFound(32, info);
                    }
                }
            } else if (w33 && (data.isDirectory() || obb.isDirectory())) {
                TrashInfo info = item(33, pkg, pkg, data.isDirectory() ? data : obb, sizeOf(data, 0) + sizeOf(obb, 0), true, false);
                if (data.isDirectory() && obb.isDirectory()) {
                    info.bundle.putStringArrayList(ClearConstants.KEY_PATH_LIST, new ArrayList<>(Collections.singletonList(obb.getPath())));
                }
                sink.onFound(33, info);
            }
        }
        for (int type : order) {
            if (type == 31 || type == 32 || type == 33) {
                sink.onCategoryDone(type);
            }
        }

        Walker walker = new Walker(sink, tempCategory, w34, w323, w37, threshold, white, installed);
        for (File file : top) {
            if (sink.isCanceled()) {
                return;
            }
            sink.onProgress(++step, total, file.getPath());
            if (isLink(file)) {
                continue;
            }
            if (!file.isDirectory()) {
                walker.file(file, null);
                continue;
            }
            String name = file.getName();
            if ("Android".equals(name)) {
                if (w37) {
                    for (String sub : new String[] {"data", "obb", "media"}) {
                        File dir = new File(file, sub);
                        for (String pkg : names(dir)) {
                            if (!white.contains(pkg)) {
                                walker.bigOnly(new File(dir, pkg), 0, pkg);
                            }
                        }
                    }
                }
                continue;
            }
            String owner = LEGACY_FOLDERS.get(name);
            if (owner != null && white.contains(owner)) {
                continue;
            }
            if (!walker.dir(file, 1, owner) && !STANDARD_DIRS.contains(name)) {
                walker.addEmpty(file);
            }
            walker.flushEmpties();
        }
        if (sink.isCanceled()) {
            return;
        }
        walker.reportBigFiles();
        for (int type : order) {
            if (type != 31 && type != 32 && type != 33) {
                sink.onCategoryDone(type);
            }
        }
    }

    /** One storage walk outside Android/: classifies files and collects empty folders and big files. */
    private final class Walker {
        final ScanSink sink;
        final int tempCategory;
        final boolean apk, leftover, big;
        final long threshold;
        final Set<String> white, installed;
        final List<File> empties = new ArrayList<>();
        final Map<String, ArrayList<TrashInfo>> bigFiles = new LinkedHashMap<>();
        final long now = System.currentTimeMillis();

        Walker(ScanSink sink, int tempCategory, boolean apk, boolean leftover, boolean big, long threshold,
               Set<String> white, Set<String> installed) {
            this.sink = sink;
            this.tempCategory = tempCategory;
            this.apk = apk;
            this.leftover = leftover;
            this.big = big;
            this.threshold = threshold;
            this.white = white;
            this.installed = installed;
        }

        /** Returns whether the folder holds any file below it. */
        boolean dir(File dir, int depth, String owner) {
            File[] children = dir.listFiles();
            if (children == null) {
                return true;
            }
            boolean hasFile = false;
            for (File child : children) {
                if (sink.isCanceled()) {
                    return true;
                }
                if (isLink(child)) {
                    hasFile = true;
                } else if (child.isDirectory()) {
                    if (tempCategory > 0 && ".thumbnails".equals(child.getName())) {
                        sink.onFound(tempCategory, item(ClearConstants.TYPE_THUMBNAILS, "", child.getName(), child, sizeOf(child, 0), true, false));
                        hasFile = true;
                        continue;
                    }
                    boolean sub = depth >= MAX_DEPTH || dir(child, depth + 1, owner);
                    if (!sub) {
                        addEmpty(child);
                    }
                    hasFile |= sub;
                } else {
                    hasFile = true;
                    file(child, owner);
                }
            }
            return hasFile;
        }

        void file(File file, String owner) {
            String name = file.getName().toLowerCase(Locale.US);
            long length = file.length();
            if (apk && name.endsWith(".apk")) {
                apkFile(file);
            } else if (tempCategory > 0 && (name.endsWith(".tmp") || name.endsWith(".temp"))) {
                sink.onFound(tempCategory, item(ClearConstants.TYPE_TMP, "", file.getName(), file, length, true, false));
            } else if (tempCategory > 0 && name.endsWith(".log")) {
                sink.onFound(tempCategory, item(ClearConstants.TYPE_LOG, "", file.getName(), file, length, true, false));
            } else if (leftover && isLeftover(name, file.lastModified())) {
                sink.onFound(323, item(323, "", file.getName(), file, length, true, false));
            }
            if (big && length >= threshold) {
                bigFile(file, owner);
            }
        }

        /** Partial downloads and unfinished MediaStore writes a day old, and MediaStore trash. */
        private boolean isLeftover(String name, long modified) {
            if (name.startsWith(".trashed-")) {
                return true;
            }
            boolean partial = name.endsWith(".crdownload") || name.endsWith(".part") || name.endsWith(".partial")
                    || name.endsWith(".opdownload") || name.startsWith(".pending-");
            return partial && now - modified > DAY;
        }

        /** Selected when unreadable or when the same or a newer version is installed. */
        private void apkFile(File file) {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = null;
            try {
                info = pm.getPackageArchiveInfo(file.getPath(), 0);
            } catch (Throwable ignore) {
            }
            TrashInfo trash = item(34, "", file.getName(), file, file.length(), true, false);
            if (info != null && !TextUtils.isEmpty(info.packageName)) {
                if (white.contains(info.packageName)) {
                    return;
                }
                trash.packageName = info.packageName;
                ApplicationInfo app = info.applicationInfo;
                if (app != null) {
                    app.sourceDir = file.getPath();
                    app.publicSourceDir = file.getPath();
                    try {
                        CharSequence label = app.loadLabel(pm);
                        if (!TextUtils.isEmpty(label)) {
                            trash.desc = label.toString();
                        }
                    } catch (Throwable ignore) {
                    }
                    trash.bundle.putInt(ClearConstants.KEY_APK_ICON_ID, app.icon);
                }
                trash.isSelected = installed.contains(info.packageName) && installedVersion(info.packageName) >= versionOf(info);
            }
            sink.onFound(34, trash);
        }

        void bigOnly(File dir, int depth, String owner) {
            File[] children = dir.listFiles();
            if (children == null || depth > MAX_DEPTH) {
                return;
            }
            for (File child : children) {
                if (sink.isCanceled() || isLink(child)) {
                    continue;
                }
                if (child.isDirectory()) {
                    bigOnly(child, depth + 1, owner);
                } else if (child.length() >= threshold) {
                    bigFile(child, owner);
                }
            }
        }

        private void bigFile(File file, String owner) {
            String key = TextUtils.isEmpty(owner) ? ClearConstants.BIGFILE_OTHER : owner;
            ArrayList<TrashInfo> list = bigFiles.get(key);
            if (list == null) {
                list = new ArrayList<>();
                bigFiles.put(key, list);
            }
            list.add(item(37, key.equals(ClearConstants.BIGFILE_OTHER) ? "" : key, file.getName(), file, file.length(), false, false));
        }

        /** One item per owner, its files in "subList" (largest first); groups largest first. */
        void reportBigFiles() {
            List<TrashInfo> groups = new ArrayList<>();
            for (Map.Entry<String, ArrayList<TrashInfo>> entry : bigFiles.entrySet()) {
                ArrayList<TrashInfo> files = entry.getValue();
                Collections.sort(files, (a, b) -> Long.compare(b.size, a.size));
                boolean other = ClearConstants.BIGFILE_OTHER.equals(entry.getKey());
                TrashInfo group = new TrashInfo();
                group.type = 37;
                group.packageName = other ? "" : entry.getKey();
                group.desc = other ? ClearConstants.BIGFILE_OTHER : appName(entry.getKey());
                group.path = "";
                for (TrashInfo file : files) {
                    group.size += file.size;
                }
                group.bundle.putParcelableArrayList(ClearConstants.KEY_SUB_LIST, files);
                groups.add(group);
            }
            Collections.sort(groups, (a, b) -> Long.compare(b.size, a.size));
            for (TrashInfo group : groups) {
                sink.onFound(37, group);
            }
        }

        /** Keeps only the outermost empty folders. */
        void addEmpty(File dir) {
            if (tempCategory <= 0) {
                return;
            }
            String prefix = dir.getPath() + File.separator;
            for (int i = empties.size() - 1; i >= 0; i--) {
                if (empties.get(i).getPath().startsWith(prefix)) {
                    empties.remove(i);
                }
            }
            empties.add(dir);
        }

        void flushEmpties() {
            for (File dir : empties) {
                sink.onFound(tempCategory, item(ClearConstants.TYPE_EMPTY_FOLDER, "", dir.getName(), dir, 0, true, false));
            }
            empties.clear();
        }
    }

    private static TrashInfo item(int type, String pkg, String desc, File path, long size, boolean selected, boolean keepDir) {
        TrashInfo info = new TrashInfo();
        info.type = type;
        info.packageName = pkg;
        info.desc = desc;
        info.path = path.getPath();
        info.size = size;
        info.isSelected = selected;
        if (keepDir) {
            info.bundle.putBoolean(ClearConstants.KEY_KEEP_DIR, true);
        }
        return info;
    }

    /** Android/media/PKG and the app's old top-level folder, those that exist. */
    private static List<File> mediaFolders(File root, String pkg) {
        List<File> result = new ArrayList<>();
        File media = new File(root, "Android/media/" + pkg);
        if (media.isDirectory()) {
            result.add(media);
        }
        for (Map.Entry<String, String> entry : LEGACY_FOLDERS.entrySet()) {
            File legacy = new File(root, entry.getKey());
            if (entry.getValue().equals(pkg) && legacy.isDirectory()) {
                result.add(legacy);
            }
        }
        return result;
    }

    // ------------------------------------------------------------------ clearing

    /**
     * Deletes what is selected in the item: the whole item when it is selected, else its selected
     * sub-items. Returns the bytes freed (as the scan counted them).
     */
    public long clearTrash(TrashInfo info) {
        ArrayList<TrashInfo> sub = info.bundle.getParcelableArrayList(ClearConstants.KEY_SUB_LIST);
        if (sub != null && !sub.isEmpty()) {
            long freed = 0;
            for (TrashInfo child : sub) {
                if (info.isSelected || child.isSelected) {
                    freed += clearTrash(child);
                }
            }
            return freed;
        }
        if (!info.isSelected) {
            return 0;
        }
        if (info.type == ClearConstants.TYPE_EMPTY_FOLDER) {
            deleteEmptyTree(new File(info.path));
            return 0;
        }
        boolean keepDir = info.bundle.getBoolean(ClearConstants.KEY_KEEP_DIR, false);
        List<String> paths = new ArrayList<>();
        if (!TextUtils.isEmpty(info.path)) {
            paths.add(info.path);
        }
        ArrayList<String> more = info.bundle.getStringArrayList(ClearConstants.KEY_PATH_LIST);
        if (more != null) {
            paths.addAll(more);
        }
        for (String path : paths) {
            delete(new File(path), keepDir);
        }
        return info.size - info.bundle.getLong(ClearConstants.KEY_SYSTEM_CACHE_SIZE, 0);
    }

    /** Deletes a file or a whole folder and drops it from the MediaStore. */
    public boolean deletePath(String path) {
        return !TextUtils.isEmpty(path) && delete(new File(path), false);
    }

    private boolean delete(File file, boolean keepDir) {
        if (!file.exists() && !isLink(file)) {
            return true;
        }
        boolean ok = true;
        if (file.isDirectory() && !isLink(file)) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= delete(child, false);
                }
            }
            if (keepDir) {
                return ok;
            }
        }
        ok &= file.delete();
        forgetMedia(file);
        return ok;
    }

    /** Removes a folder only while nothing but folders lies below it; returns whether it is gone. */
    private static boolean deleteEmptyTree(File dir) {
        if (!dir.isDirectory() || isLink(dir)) {
            return !dir.exists();
        }
        File[] children = dir.listFiles();
        boolean empty = true;
        if (children != null) {
            for (File child : children) {
                empty &= child.isDirectory() && deleteEmptyTree(child);
            }
        }
        return empty && dir.delete();
    }

    private void forgetMedia(File file) {
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = MediaStore.Files.getContentUri("external");
            resolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] {file.getPath()});
        } catch (Throwable ignore) {
        }
    }

    // ------------------------------------------------------------------ videos

    /** MediaStore videos plus a walk for video files, grouped per owning app or folder, largest first. */
    public List<VideoCategory> scanVideos(ScanSink sink) {
        Map<String, VideoInfo> videos = new LinkedHashMap<>();
        File root = storageRoot();
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DURATION};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext() && !sink.isCanceled()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    VideoInfo info = video(new File(path), root);
                    info.duration = cursor.getLong(1);
                    videos.put(path, info);
                }
            }
        } catch (Throwable ignore) {
        }
        File[] top = root != null ? root.listFiles() : null;
        if (top != null) {
            Arrays.sort(top);
            for (int i = 0; i < top.length && !sink.isCanceled(); i++) {
                sink.onProgress(i + 1, top.length, top[i].getPath());
                walkVideos(top[i], 0, videos, root, sink);
            }
        }
        Map<String, VideoCategory> groups = new LinkedHashMap<>();
        for (VideoInfo info : videos.values()) {
            String[] owner = owner(info.path, root);
            VideoCategory group = groups.get(owner[0]);
            if (group == null) {
                group = new VideoCategory();
                group.packageName = owner[1];
                group.name = owner[1] != null ? appName(owner[1]) : owner[2];
                groups.put(owner[0], group);
            }
            group.videoList.add(info);
            group.totalSize += info.size;
        }
        List<VideoCategory> result = new ArrayList<>(groups.values());
        for (VideoCategory group : result) {
            Collections.sort(group.videoList, (a, b) -> Long.compare(b.size, a.size));
        }
        Collections.sort(result, (a, b) -> Long.compare(b.totalSize, a.totalSize));
        return result;
    }

    private void walkVideos(File file, int depth, Map<String, VideoInfo> videos, File root, ScanSink sink) {
        if (isLink(file) || depth > MAX_DEPTH || sink.isCanceled()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    walkVideos(child, depth + 1, videos, root, sink);
                }
            }
        } else if (VIDEO_EXT.contains(extension(file.getName())) && !videos.containsKey(file.getPath())) {
            videos.put(file.getPath(), video(file, root));
        }
    }

    private static VideoInfo video(File file, File root) {
        VideoInfo info = new VideoInfo();
        info.path = file.getPath();
        info.name = file.getName();
        info.size = file.length();
        info.modifyTime = file.lastModified();
        info.packageName = owner(info.path, root)[1];
        return info;
    }

    /**
     * {group key, package or null, folder label}: Android/data|media|obb/PKG and old messaging folders
     * belong to that package; DCIM/X is grouped as X, other files by their top folder.
     */
    static String[] owner(String path, File root) {
        String rootPath = root.getPath() + File.separator;
        String rel = path.startsWith(rootPath) ? path.substring(rootPath.length()) : path;
        String[] parts = rel.split("/");
        if (parts.length >= 4 && "Android".equals(parts[0])
                && ("data".equals(parts[1]) || "media".equals(parts[1]) || "obb".equals(parts[1]))) {
            return new String[] {parts[2], parts[2], parts[2]};
        }
        if (parts.length < 2) {
            return new String[] {"", null, "Other"};
        }
        String pkg = LEGACY_FOLDERS.get(parts[0]);
        if (pkg != null) {
            return new String[] {pkg, pkg, parts[0]};
        }
        if ("DCIM".equals(parts[0]) && parts.length >= 3) {
            return new String[] {"DCIM/" + parts[1], null, parts[1]};
        }
        return new String[] {parts[0], null, parts[0]};
    }

    // ------------------------------------------------------------------ messaging-app media

    private static final Object[][] MEDIA_KINDS = {
            // keyword in folder name, id, description, viewType, clearType, advice
            {"statuses", 9, "Viewed statuses", 1, 2, "Statuses you have already watched. Safe to clean."},
            {"voice", 4, "Voice notes", 3, 1, "Voice messages. Once deleted they cannot be played again."},
            {"sticker", 7, "Stickers", 1, 1, "Stickers received in chats."},
            {"gif", 6, "GIFs", 1, 1, "Animated GIFs received in chats."},
            {"profile", 8, "Profile photos", 1, 1, "Profile photos of your contacts."},
            {"wallpaper", 10, "Wallpapers", 1, 1, "Chat wallpapers."},
            {"image", 1, "Images", 1, 1, "Photos sent and received in chats. Review them before deleting."},
            {"video", 2, "Videos", 1, 1, "Videos sent and received in chats. Review them before deleting."},
            {"audio", 3, "Audio", 3, 1, "Audio files sent and received in chats."},
            {"document", 5, "Documents", 2, 1, "Documents sent and received in chats. Check them before deleting."},
    };
    public static final int PROFESSIONAL_CACHE_ID = 11;

    /**
     * The media of one messaging app (Android/media/PKG/NAME/Media/*, NAME/Media/*, or Android/media/PKG)
     * grouped by folder kind, plus its cache folder; every file unselected, categories ordered by id.
     */
    public List<ProfessionalCategory> scanProfessional(ProfessionalApp app) {
        File root = storageRoot();
        String pkg = app.packageName;
        Map<Integer, ProfessionalCategory> categories = new TreeMap<>();
        if (root == null || TextUtils.isEmpty(pkg) || whitelistedPackages().contains(pkg)) {
            return new ArrayList<>();
        }
        List<File> mediaRoots = new ArrayList<>();
        File appMedia = new File(root, "Android/media/" + pkg);
        for (Map.Entry<String, String> entry : LEGACY_FOLDERS.entrySet()) {
            if (!entry.getValue().equals(pkg)) {
                continue;
            }
            for (File base : new File[] {appMedia, root}) {
                File folder = new File(base, entry.getKey());
                File media = new File(folder, "Media");
                if (media.isDirectory()) {
                    mediaRoots.add(media);
                } else if (folder.isDirectory()) {
                    mediaRoots.add(folder);
                }
            }
        }
        if (mediaRoots.isEmpty() && appMedia.isDirectory()) {
            mediaRoots.add(appMedia);
        }
        int nextId = 100;
        Map<String, Integer> otherIds = new HashMap<>();
        for (File mediaRoot : mediaRoots) {
            File[] children = mediaRoot.listFiles();
            if (children == null) {
                continue;
            }
            Arrays.sort(children);
            for (File child : children) {
                if (isLink(child)) {
                    continue;
                }
                Object[] kind = kindOf(child.getName());
                int id;
                if (kind != null) {
                    id = (Integer) kind[1];
                } else {
                    String key = child.isDirectory() ? child.getName() : "Other";
                    Integer known = otherIds.get(key);
                    id = known != null ? known : nextId++;
                    otherIds.put(key, id);
                    kind = new Object[] {"", id, key, 0, 1, "Files kept by the app. Review them before deleting."};
                }
                ProfessionalCategory category = categories.get(id);
                if (category == null) {
                    category = category(kind);
                    categories.put(id, category);
                }
                collectMedia(child, category, 0);
            }
        }
        ProfessionalCategory cache = category(new Object[] {"", PROFESSIONAL_CACHE_ID, "Cache", 2, 2,
                "Temporary data the app rebuilds when needed. Safe to clean."});
        collectMedia(new File(root, "Android/data/" + pkg + "/cache"), cache, 0);
        categories.put(PROFESSIONAL_CACHE_ID, cache);

        List<ProfessionalCategory> result = new ArrayList<>();
        for (ProfessionalCategory category : categories.values()) {
            if (category.professionalInfoList.isEmpty()) {
                continue;
            }
            if (category.viewType == 0) {
                category.viewType = viewTypeOf(category.professionalInfoList);
            }
            Collections.sort(category.professionalInfoList, (a, b) -> Long.compare(b.time, a.time));
            result.add(category);
        }
        return result;
    }

    private static Object[] kindOf(String folderName) {
        String name = folderName.toLowerCase(Locale.US);
        for (Object[] kind : MEDIA_KINDS) {
            if (name.contains((String) kind[0])) {
                return kind;
            }
        }
        return null;
    }

    private static ProfessionalCategory category(Object[] kind) {
        ProfessionalCategory category = new ProfessionalCategory();
        category.categoryID = (Integer) kind[1];
        category.desc = (String) kind[2];
        category.viewType = (Integer) kind[3];
        category.clearType = (Integer) kind[4];
        category.clearAdvice = (String) kind[5];
        return category;
    }

    private static void collectMedia(File file, ProfessionalCategory category, int depth) {
        if (isLink(file) || depth > MAX_DEPTH) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    collectMedia(child, category, depth + 1);
                }
            }
        } else if (file.isFile() && !".nomedia".equals(file.getName())) {
            ProfessionalInfo info = new ProfessionalInfo();
            info.path = file.getPath();
            info.size = file.length();
            info.time = file.lastModified();
            info.fileType = fileTypeOf(file.getName());
            category.professionalInfoList.add(info);
            category.size += info.size;
        }
    }

    private static int fileTypeOf(String name) {
        String ext = extension(name);
        if (IMAGE_EXT.contains(ext)) {
            return ProfessionalInfo.FILE_TYPE_IMAGE;
        }
        if (VIDEO_EXT.contains(ext)) {
            return ProfessionalInfo.FILE_TYPE_VIDEO;
        }
        if (AUDIO_EXT.contains(ext)) {
            return ProfessionalInfo.FILE_TYPE_AUDIO;
        }
        return ProfessionalInfo.FILE_TYPE_OTHER;
    }

    /** Grid when most files are pictures or videos, audio list when most are audio, else list. */
    private static int viewTypeOf(List<ProfessionalInfo> infos) {
        int visual = 0, audio = 0;
        for (ProfessionalInfo info : infos) {
            if (info.fileType == ProfessionalInfo.FILE_TYPE_IMAGE || info.fileType == ProfessionalInfo.FILE_TYPE_VIDEO) {
                visual++;
            } else if (info.fileType == ProfessionalInfo.FILE_TYPE_AUDIO) {
                audio++;
            }
        }
        if (visual * 2 > infos.size()) {
            return 1;
        }
        return audio * 2 > infos.size() ? 3 : 2;
    }

    // ------------------------------------------------------------------ files

    private static List<String> names(File dir) {
        String[] names = dir.list();
        List<String> result = new ArrayList<>();
        if (names != null) {
            for (String name : names) {
                if (!name.startsWith(".") && new File(dir, name).isDirectory()) {
                    result.add(name);
                }
            }
        }
        return result;
    }

    public static long sizeOf(File file, int depth) {
        if (file == null || isLink(file) || depth > MAX_DEPTH) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child, depth + 1);
            }
        }
        return size;
    }

    private static boolean isLink(File file) {
        try {
            return Files.isSymbolicLink(file.toPath());
        } catch (Throwable e) {
            return false;
        }
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }
}
