/*
 * startForceScan bumps a generation number, reports the start and queues runScan on a single
 * worker thread. runScan reads the MediaStore rows, measures each photo (reusing cached measures
 * keyed by path), reports progress, classifies the measured photos and posts the groups to the
 * main thread, where they replace each category's groups only if no stop or newer scan has changed
 * the generation since. Selection calls set item flags and recount category totals; deleteItems
 * removes files on the worker and prunes the groups on the main thread. The reference count,
 * destroyed flag and generation keep stale work off the shared state.
 */
package app.dorlatix;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.dorlatix.api.ImageListener;
import fb.PhotoCategory;
import fb.PhotoItem;
import fb.PhotoTimeGroup;
import mobilesmart.sdk.api.IDorlaTix;

/**
 * The photo clean engine. A scan reads the MediaStore images on a worker thread, measures each
 * photo on a small copy (difference hash, mean and spread of luminance, Laplacian variance) and
 * sorts it into at most one photo type, in this order:
 * <ul>
 * <li>SNAPSHOT: the path has a "screenshot" folder or name;</li>
 * <li>DARK_BRIGHT: mean luminance below 40 or above 220;</li>
 * <li>SIMPLE: luminance spread (standard deviation) below 12, a plain picture;</li>
 * <li>BLUR: Laplacian variance below 30 at 256 pixels on the long side;</li>
 * <li>BEAUTIFY_PHOTO: NAME plus an edit suffix (NAME_edited, NAME-beauty, NAME_retouch ...) with
 * the photo NAME, grouped with it;</li>
 * <li>CONTINUOUS_SHOOTING: a burst, photos with a capture time (DATE_TAKEN) at most 1.5 s after the
 * previous one and a hash at most 20 bits away from it;</li>
 * <li>MORE_SHOOTING: similar shots, hashes at most 10 bits apart and taken within an hour of each
 * other; the sharpest of each group is recommended (and marked reviewed, kept);</li>
 * <li>OTHER: similar photos (hashes at most 10 bits apart) taken further apart.</li>
 * </ul>
 * Photos that fit none of these are not listed. Groups of the single-photo types are one per day.
 * One instance is shared by the photo screens: every create counts one reference and every destroy
 * drops one; the last destroy stops the scan and clears the results. UI callbacks and every change
 * of the category lists happen on the main thread.
 */
public class DorlaTixImpl implements IDorlaTix {
    static final int DARK_LIMIT = 40;
    static final int BRIGHT_LIMIT = 220;
    static final double SIMPLE_SPREAD = 12;
    static final double BLUR_LIMIT = 30;
    /**
     * Hash distances are counts of differing bits out of 64.
     */
    static final int SIMILAR_BITS = 10;
    static final int BURST_BITS = 20;
    static final long BURST_GAP_MS = 1500;
    static final long MORE_SHOOTING_GAP_MS = 60 * 60 * 1000L;
    /**
     * The blur limit is measured at this scale, so changing it changes which photos count as
     * blurred.
     */
    private static final int ANALYSIS_SIZE = 256;
    private static final String[] EDIT_SUFFIXES = {"edit", "beauty", "retouch", "filter", "enhance"};

    /**
     * The shared instance and its reference count are read and changed only under instanceLock.
     */
    private static DorlaTixImpl instance;
    private static int refCount;
    private static final Object instanceLock = new Object();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Copy-on-write, so a callback may register or unregister itself while a dispatch is looping
     * over the list.
     */
    private final CopyOnWriteArrayList<UiCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Filled with one category per type in the constructor and never replaced; only each
     * category's groups and counts change.
     */
    private final Map<PhotoType, PhotoCategory> categories = new EnumMap<>(PhotoType.class);
    /**
     * Written on the worker thread and cleared from whichever thread starts a scan or destroys,
     * hence a concurrent map.
     */
    private final Map<String, Measure> measureCache = new ConcurrentHashMap<>();
    private Option option = new Option();
    private volatile boolean useCache = true;
    private long cacheExpireTime;
    private long cacheOccurTime;
    private volatile boolean scanning;
    /**
     * Each start and each stop increments it; a scan keeps working only while the value it was
     * started with is still current.
     */
    private volatile int scanGeneration;
    /**
     * Set by the last destroy; it blocks new scans and deletes and makes post drop every queued
     * main-thread task.
     */
    private volatile boolean destroyed;

    private DorlaTixImpl(Context context) {
        // Keeps the application context when there is one, so the shared instance holds no
        // screen's context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        for (PhotoType type : PhotoType.values()) {
            categories.put(type, new PhotoCategory(type));
        }
    }

    /**
     * Counts one reference. The context of the first call is kept.
     */
    public static DorlaTixImpl create(Context context, String tag) {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new DorlaTixImpl(context);
            }
            // Counted even when the instance already existed, so each create must be matched by
            // one destroy.
            refCount++;
            return instance;
        }
    }

    @Override
    public void setOption(Option option) {
        // A null option is ignored and the previous one kept.
        if (option != null) {
            this.option = option;
        }
    }

    /**
     * With the cache on, photo measures of an unchanged file (same size and time) are reused by the
     * next scan. The two cache times are kept but change nothing: every scan is a full scan.
     */
    @Override
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    @Override
    public void setCacheExpireTime(long time) {
        cacheExpireTime = time;
    }

    @Override
    public void setCacheOccurTime(long time) {
        cacheOccurTime = time;
    }

    @Override
    public void registerUiCallback(UiCallback callback) {
        // Duplicates are ignored, so a callback registered twice still gets each event once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void unregisterUiCallback(UiCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public boolean isScanning() {
        return scanning;
    }

    /**
     * A running scan ends without results.
     */
    @Override
    public void stop() {
        // The running scan's loop and its final post see the changed generation and drop their
        // work; no callback reports the stop.
        scanGeneration++;
        scanning = false;
    }

    @Override
    public void startForceScan() {
        if (destroyed) {
            return;
        }
        // The new generation also ends any scan still running, so only the newest scan's results
        // are posted.
        final int generation = ++scanGeneration;
        scanning = true;
        // With the cache off every photo is decoded again in this scan.
        if (!useCache) {
            measureCache.clear();
        }
        // When called on the main thread, onScanStart reaches callbacks before this method returns
        // and before the worker starts.
        dispatch(UiCallback::onScanStart);
        worker.execute(() -> runScan(generation));
    }

    @Override
    public PhotoCategory getCategory(PhotoType type) {
        // A null type reads as OTHER.
        return categories.get(type == null ? PhotoType.OTHER : type);
    }

    @Override
    public void selectItem(PhotoItem item, boolean selected) {
        item.selected = selected;
        // The item's own type picks the category; categories.get returns null for a null type, in
        // which case only the flag changes.
        PhotoCategory category = categories.get(item.type);
        if (category != null) {
            recount(category);
        }
        dispatch(UiCallback::onSelectionChanged);
    }

    /**
     * For MORE_SHOOTING, selecting all keeps the recommended shot of each group and selects the
     * rest; for the other types it selects every photo.
     */
    @Override
    public void selectAll(PhotoCategory category, boolean selected) {
        for (PhotoItem item : category.getItems()) {
            if (category.imageType == PhotoType.MORE_SHOOTING) {
                // Reviewed items, which toGroups sets on each group's recommended shot, stay
                // unselected; e.g. a group of 4 gets 3 selected.
                item.selected = selected && !item.reviewed;
            } else {
                item.selected = selected;
            }
        }
        recount(category);
        dispatch(UiCallback::onSelectionChanged);
    }

    /**
     * Deletes the selected photos of the category on the worker thread, each through
     * DorlaTixSdk's listener when one is set (the recycle bin), else from storage. Deleted photos
     * leave the lists; onDeleteFinished says whether every one went.
     */
    @Override
    public void deleteItems(PhotoCategory category) {
        if (destroyed) {
            return;
        }
        // The selection is copied on the calling thread before the worker runs, so later selection
        // changes do not affect this delete.
        List<PhotoItem> selected = new ArrayList<>();
        for (PhotoItem item : category.getItems()) {
            if (item.selected) {
                selected.add(item);
            }
        }
        worker.execute(() -> {
            List<PhotoItem> deleted = new ArrayList<>();
            List<String> paths = new ArrayList<>();
            boolean success = true;
            for (PhotoItem item : selected) {
                File file = new File(item.path);
                boolean gone;
                try {
                    ImageListener listener = DorlaTixSdk.listener;
                    // Without a listener, a file that delete could not remove but that no longer
                    // exists still counts as gone.
                    gone = listener != null ? listener.deleteFile(file) : (file.delete() || !file.exists());
                } catch (Exception e) {
                    LogConfig.log(3, "delete failed: " + item.path + " " + e);
                    gone = false;
                }
                if (gone) {
                    deleted.add(item);
                    paths.add(item.path);
                } else {
                    success = false;
                }
            }
            if (!paths.isEmpty()) {
                // A scan of a path whose file is gone drops its MediaStore entry.
                MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
            }
            final boolean result = success;
            post(() -> {
                // A deleted photo is pruned from every category, not only this one, and a group
                // left with no items is dropped before the totals are recounted.
                for (PhotoCategory each : categories.values()) {
                    for (PhotoTimeGroup group : each.groups) {
                        group.items.removeAll(deleted);
                        if (group.items.isEmpty()) {
                            each.groups.remove(group);
                        }
                    }
                    recount(each);
                }
                for (UiCallback callback : callbacks) {
                    callback.onDeleteFinished(result);
                }
            });
        });
    }

    /**
     * Drops one reference; the last one stops the scan and clears callbacks and results.
     */
    @Override
    public void destroy() {
        synchronized (instanceLock) {
            // Guarded so an extra destroy cannot push the count below zero.
            if (refCount > 0) {
                refCount--;
            }
            // Returns while other holders remain, or when this object is no longer the shared
            // instance.
            if (refCount > 0 || instance != this) {
                return;
            }
            instance = null;
        }
        // Runs outside the lock; with instance already null, a later create builds a new object
        // instead of reviving this one.
        stop();
        destroyed = true;
        callbacks.clear();
        // shutdownNow interrupts the worker and discards queued tasks; a scan loop already running
        // also stops through the generation bump from stop.
        worker.shutdownNow();
        for (PhotoCategory category : categories.values()) {
            category.groups.clear();
            recount(category);
        }
        measureCache.clear();
    }

    private void runScan(int generation) {
        long start = System.currentTimeMillis();
        // The list comes sorted by time, which classify depends on for bursts and for the time
        // window of similarGroups.
        List<Photo> photos = queryPhotos();
        int total = photos.size();
        int lastPercent = -1;
        List<Photo> measured = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            // Checked before each photo, so stop or a newer scan ends this one within one
            // measurement.
            if (generation != scanGeneration) {
                return;
            }
            Photo photo = photos.get(i);
            photo.measure = measure(photo);
            // Photos that cannot be decoded still count in the progress but are left out of
            // classification.
            if (photo.measure != null) {
                measured.add(photo);
            }
            int scanned = i + 1;
            // Reported only when the whole percent changes: with 1000 photos about once per 10
            // photos, with 3 photos at 33, 66 and 100.
            int percent = scanned * 100 / total;
            if (percent != lastPercent) {
                lastPercent = percent;
                long elapsed = System.currentTimeMillis() - start;
                dispatch(callback -> callback.onScanProgress(total, scanned, percent, elapsed));
            }
        }
        Map<PhotoType, List<PhotoTimeGroup>> result = classify(measured);
        post(() -> {
            // Checked again on the main thread, because a stop or newer scan may come between
            // classification and this post.
            if (generation != scanGeneration) {
                return;
            }
            for (PhotoType type : PhotoType.values()) {
                PhotoCategory category = categories.get(type);
                category.groups.clear();
                // classify puts a list, possibly empty, for every type, so each category is
                // replaced rather than merged with old results.
                category.groups.addAll(result.get(type));
                recount(category);
            }
            // With no photos the loop reported no progress, so one 100 percent report with zero
            // counts is sent here.
            if (total == 0) {
                for (UiCallback callback : callbacks) {
                    callback.onScanProgress(0, 0, 100, System.currentTimeMillis() - start);
                }
            }
            for (PhotoType type : PhotoType.values()) {
                for (UiCallback callback : callbacks) {
                    callback.onCategoryScanned(type);
                }
            }
            // Cleared before onScanFinish so callbacks already see isScanning as false.
            scanning = false;
            for (UiCallback callback : callbacks) {
                callback.onScanFinish();
            }
        });
    }

    private List<Photo> queryPhotos() {
        List<Photo> photos = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATE_MODIFIED};
        // try-with-resources closes the cursor; a null cursor or a failed query leaves the list
        // empty.
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)) {
            if (cursor == null) {
                return photos;
            }
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int takenIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
            int modifiedIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
            while (cursor.moveToNext()) {
                // Rows without a path, or whose file is missing or not a regular file, are
                // skipped.
                String path = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                File file = new File(path);
                if (!file.isFile()) {
                    continue;
                }
                Photo photo = new Photo();
                photo.path = path;
                photo.size = file.length();
                photo.modified = file.lastModified();
                photo.taken = takenIndex >= 0 ? cursor.getLong(takenIndex) : 0;
                long modifiedSec = modifiedIndex >= 0 ? cursor.getLong(modifiedIndex) : 0;
                // Prefers DATE_TAKEN in ms, then DATE_MODIFIED converted from seconds, then the
                // file's own time; e.g. a DATE_MODIFIED of 1000 s gives 1,000,000 ms.
                photo.time = photo.taken > 0 ? photo.taken : (modifiedSec > 0 ? modifiedSec * 1000L : photo.modified);
                photos.add(photo);
            }
        } catch (Exception e) {
            LogConfig.log(3, "image query failed: " + e);
        }
        Collections.sort(photos, (a, b) -> Long.compare(a.time, b.time));
        return photos;
    }

    private Measure measure(Photo photo) {
        String key = photo.path;
        Measure cached = measureCache.get(key);
        // A cached measure is reused only while the file's size and modification time match the
        // ones recorded when it was measured.
        if (cached != null && cached.size == photo.size && cached.modified == photo.modified) {
            return cached;
        }
        Measure measure = measureFile(photo.path);
        if (measure != null) {
            // Records which version of the file this measure belongs to, for the check above on
            // the next scan.
            measure.size = photo.size;
            measure.modified = photo.modified;
            measureCache.put(key, measure);
        }
        return measure;
    }

    /**
     * Measures a copy of at most 256 pixels on the long side: mean and standard deviation of the
     * luminance, the variance of its 4-neighbour Laplacian, and a 64-bit difference hash (9x8
     * block means, one bit per horizontal neighbour pair).
     */
    static Measure measureFile(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // The bounds-only decode reads the size without pixels; a missing or non-image file yields
        // no size and so null.
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        // Largest power-of-two sample that still leaves at least 256 px on the long side; e.g.
        // 4000 px: 2000, 1000 and 500 pass, 250 fails, so sample is 8 and the decode is about 500
        // px.
        while (longSide / (sample * 2) >= ANALYSIS_SIZE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            // A decode that runs out of memory is treated like an undecodable file and the photo
            // is skipped.
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Power-of-two sampling can leave up to twice the target, so the copy is scaled to 256 on
        // the long side keeping the aspect ratio; e.g. 500x375 becomes 256x192.
        if (Math.max(w, h) > ANALYSIS_SIZE) {
            float scale = (float) ANALYSIS_SIZE / Math.max(w, h);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                    Math.max(1, Math.round(h * scale)), true);
            // createScaledBitmap may hand back the same bitmap, which must not be recycled while
            // still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
            w = bitmap.getWidth();
            h = bitmap.getHeight();
        }
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Recycled right after its pixels are copied out, since only the int array is used from
        // here on.
        bitmap.recycle();
        return measurePixels(pixels, w, h);
    }

    static Measure measurePixels(int[] pixels, int w, int h) {
        double[] gray = new double[w * h];
        double sum = 0;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Standard luma weights for red, green and blue; the alpha byte is ignored.
            double y = 0.299 * ((p >> 16) & 0xff) + 0.587 * ((p >> 8) & 0xff) + 0.114 * (p & 0xff);
            gray[i] = y;
            sum += y;
        }
        Measure measure = new Measure();
        measure.mean = sum / gray.length;
        double squares = 0;
        for (double y : gray) {
            squares += (y - measure.mean) * (y - measure.mean);
        }
        // Population standard deviation: the mean of squared differences over all pixels, then its
        // square root.
        measure.spread = Math.sqrt(squares / gray.length);

        double lapSum = 0;
        double lapSquares = 0;
        int lapCount = 0;
        // Border pixels are skipped because the Laplacian needs all four neighbours; an image 2 px
        // wide or high has none, leaving sharpness 0, below the blur limit.
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                double lap = 4 * gray[i] - gray[i - 1] - gray[i + 1] - gray[i - w] - gray[i + w];
                lapSum += lap;
                lapSquares += lap * lap;
                lapCount++;
            }
        }
        if (lapCount > 0) {
            double lapMean = lapSum / lapCount;
            // Variance as mean of squares minus square of the mean.
            measure.sharpness = lapSquares / lapCount - lapMean * lapMean;
        }

        // 9 columns by 8 rows of block means; 9 columns give 8 neighbour pairs per row, 64 bits in
        // all.
        double[] cells = new double[9 * 8];
        for (int cy = 0; cy < 8; cy++) {
            int y0 = cy * h / 8;
            // Each cell covers at least one row and column, so small images still fill every cell;
            // e.g. with h = 4, cell rows 0 and 1 both cover pixel row 0.
            int y1 = Math.max(y0 + 1, (cy + 1) * h / 8);
            for (int cx = 0; cx < 9; cx++) {
                int x0 = cx * w / 9;
                int x1 = Math.max(x0 + 1, (cx + 1) * w / 9);
                double cellSum = 0;
                int n = 0;
                for (int y = y0; y < y1 && y < h; y++) {
                    for (int x = x0; x < x1 && x < w; x++) {
                        cellSum += gray[y * w + x];
                        n++;
                    }
                }
                cells[cy * 9 + cx] = n > 0 ? cellSum / n : 0;
            }
        }
        long hash = 0;
        int bit = 0;
        for (int cy = 0; cy < 8; cy++) {
            for (int cx = 0; cx < 8; cx++) {
                // The bit is set when a cell is brighter than its right neighbour; bits are
                // numbered row by row from the lowest.
                if (cells[cy * 9 + cx] > cells[cy * 9 + cx + 1]) {
                    hash |= 1L << bit;
                }
                bit++;
            }
        }
        measure.hash = hash;
        return measure;
    }

    static int distance(Measure a, Measure b) {
        // XOR leaves one bit per differing position, so the result runs from 0 (same hash) to 64.
        return Long.bitCount(a.hash ^ b.hash);
    }

    /**
     * Sorts the measured photos (in time order) into the photo types; see the class comment.
     */
    static Map<PhotoType, List<PhotoTimeGroup>> classify(List<Photo> photos) {
        Map<PhotoType, List<PhotoTimeGroup>> result = new EnumMap<>(PhotoType.class);
        for (PhotoType type : PhotoType.values()) {
            result.put(type, new ArrayList<>());
        }
        Map<PhotoType, List<Photo>> singles = new EnumMap<>(PhotoType.class);
        List<Photo> rest = new ArrayList<>();
        // Single-photo types are tested first, so a screenshot or dark photo never reaches the
        // burst or similarity steps.
        for (Photo photo : photos) {
            PhotoType type = singleType(photo);
            if (type == null) {
                rest.add(photo);
            } else {
                List<Photo> list = singles.get(type);
                if (list == null) {
                    list = new ArrayList<>();
                    singles.put(type, list);
                }
                list.add(photo);
            }
        }
        for (Map.Entry<PhotoType, List<Photo>> entry : singles.entrySet()) {
            result.put(entry.getKey(), groupByDay(entry.getValue(), entry.getKey()));
        }

        List<List<Photo>> edited = editedGroups(rest);
        result.put(PhotoType.BEAUTIFY_PHOTO, toGroups(edited, PhotoType.BEAUTIFY_PHOTO));
        // without removes each step's photos from rest, so later steps never see them.
        rest = without(rest, edited);

        List<List<Photo>> bursts = new ArrayList<>();
        List<Photo> run = new ArrayList<>();
        for (Photo photo : rest) {
            Photo last = run.isEmpty() ? null : run.get(run.size() - 1);
            // Compared with the run's last photo, not its first, so a long burst may drift; a
            // photo without DATE_TAKEN always starts a new run.
            if (last != null && photo.taken > 0 && last.taken > 0 && photo.taken - last.taken <= BURST_GAP_MS
                    && distance(photo.measure, last.measure) <= BURST_BITS) {
                run.add(photo);
            } else {
                // A run of one photo is not a burst and its photo stays in rest for the later
                // steps.
                if (run.size() >= 2) {
                    bursts.add(run);
                }
                run = new ArrayList<>();
                run.add(photo);
            }
        }
        // The loop only closes a run when a non-matching photo arrives, so the final run is closed
        // here.
        if (run.size() >= 2) {
            bursts.add(run);
        }
        result.put(PhotoType.CONTINUOUS_SHOOTING, toGroups(bursts, PhotoType.CONTINUOUS_SHOOTING));
        rest = without(rest, bursts);

        List<List<Photo>> similar = similarGroups(rest, MORE_SHOOTING_GAP_MS);
        result.put(PhotoType.MORE_SHOOTING, toGroups(similar, PhotoType.MORE_SHOOTING));
        rest = without(rest, similar);

        // Long.MAX_VALUE removes the time limit, so the backward scan in similarGroups never stops
        // early on time.
        result.put(PhotoType.OTHER, toGroups(similarGroups(rest, Long.MAX_VALUE), PhotoType.OTHER));
        return result;
    }

    private static PhotoType singleType(Photo photo) {
        // Case-insensitive and anywhere in the full path, so a folder name alone is enough.
        if (photo.path.toLowerCase(Locale.ROOT).contains("screenshot")) {
            return PhotoType.SNAPSHOT;
        }
        Measure m = photo.measure;
        if (m.mean < DARK_LIMIT || m.mean > BRIGHT_LIMIT) {
            return PhotoType.DARK_BRIGHT;
        }
        if (m.spread < SIMPLE_SPREAD) {
            return PhotoType.SIMPLE;
        }
        if (m.sharpness < BLUR_LIMIT) {
            return PhotoType.BLUR;
        }
        return null;
    }

    /**
     * NAME_edited.jpg (or -beauty, _retouch, _filter, _enhanced ... in any case, anywhere) is an
     * edit of NAME.jpg when both are in the list.
     */
    private static List<List<Photo>> editedGroups(List<Photo> photos) {
        Map<String, Photo> byStem = new HashMap<>();
        for (Photo photo : photos) {
            // Keyed by stem only, so of two photos with the same stem the later one in the list is
            // the one edits point to.
            byStem.put(stem(photo.path), photo);
        }
        Map<Photo, Photo> editOf = new LinkedHashMap<>();
        for (Photo photo : photos) {
            String stem = stem(photo.path);
            for (String original : byStem.keySet()) {
                // e.g. stem img1_beauty starts with img1 and leaves _beauty, which isEditSuffix
                // accepts; img1 itself is skipped because the stem must be strictly longer. The
                // first matching stem in the map's order wins.
                if (stem.length() > original.length() && stem.startsWith(original)
                        && isEditSuffix(stem.substring(original.length()))) {
                    editOf.put(photo, byStem.get(original));
                    break;
                }
            }
        }
        // An edit of an edit is not followed: only edits of an unedited photo are grouped.
        Map<Photo, List<Photo>> groups = new LinkedHashMap<>();
        for (Map.Entry<Photo, Photo> entry : editOf.entrySet()) {
            Photo source = entry.getValue();
            if (editOf.containsKey(source)) {
                continue;
            }
            List<Photo> group = groups.get(source);
            if (group == null) {
                group = new ArrayList<>();
                group.add(source);
                groups.put(source, group);
            }
            group.add(entry.getKey());
        }
        List<List<Photo>> result = new ArrayList<>();
        for (List<Photo> group : groups.values()) {
            if (group.size() >= 2) {
                result.add(group);
            }
        }
        return result;
    }

    private static boolean isEditSuffix(String suffix) {
        // Leading spaces, _, -, ~, ., ( and [ are stripped first, so img1 (beauty) and img1-edited
        // both qualify; the rest only has to start with an edit word, so _enhanced matches
        // enhance.
        String s = suffix.replaceAll("^[\\s_\\-~.(\\[]+", "");
        for (String edit : EDIT_SUFFIXES) {
            if (s.startsWith(edit)) {
                return true;
            }
        }
        return false;
    }

    private static String stem(String path) {
        String name = new File(path).getName().toLowerCase(Locale.ROOT);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot whole instead of leaving an empty stem.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Joins photos whose hashes are at most SIMILAR_BITS apart and whose times are at most maxGap
     * apart (through any chain of such pairs); groups of two or more.
     */
    private static List<List<Photo>> similarGroups(List<Photo> photos, long maxGap) {
        int n = photos.size();
        int[] parent = new int[n];
        for (int i = 0; i < n; i++) {
            parent[i] = i;
        }
        for (int i = 0; i < n; i++) {
            Photo a = photos.get(i);
            // photos are in time order, so the backward scan stops at the first earlier photo more
            // than maxGap older.
            for (int j = i - 1; j >= 0; j--) {
                Photo b = photos.get(j);
                if (a.time - b.time > maxGap) {
                    break;
                }
                if (distance(a.measure, b.measure) <= SIMILAR_BITS) {
                    // Union of the two sets: the root of i is hung under the root of j.
                    parent[find(parent, i)] = find(parent, j);
                }
            }
        }
        // LinkedHashMap keeps the sets in the time order of each set's first photo.
        Map<Integer, List<Photo>> sets = new LinkedHashMap<>();
        for (int i = 0; i < n; i++) {
            int root = find(parent, i);
            List<Photo> set = sets.get(root);
            if (set == null) {
                set = new ArrayList<>();
                sets.put(root, set);
            }
            set.add(photos.get(i));
        }
        List<List<Photo>> result = new ArrayList<>();
        for (List<Photo> set : sets.values()) {
            if (set.size() >= 2) {
                result.add(set);
            }
        }
        return result;
    }

    private static int find(int[] parent, int i) {
        while (parent[i] != i) {
            // Path halving: each step points a node at its grandparent, shortening later lookups.
            parent[i] = parent[parent[i]];
            i = parent[i];
        }
        return i;
    }

    private static List<Photo> without(List<Photo> photos, List<List<Photo>> taken) {
        List<Photo> used = new ArrayList<>();
        for (List<Photo> group : taken) {
            used.addAll(group);
        }
        List<Photo> rest = new ArrayList<>(photos);
        // Photo keeps Object's equals, so removal is by identity and two photos with equal fields
        // are still distinct.
        rest.removeAll(used);
        return rest;
    }

    /**
     * Newest group first; inside a group, photos in time order. In a MORE_SHOOTING group the
     * sharpest photo is recommended and counts as reviewed (kept).
     */
    private static List<PhotoTimeGroup> toGroups(List<List<Photo>> sets, PhotoType type) {
        List<PhotoTimeGroup> groups = new ArrayList<>();
        for (List<Photo> set : sets) {
            PhotoTimeGroup group = new PhotoTimeGroup();
            // The group's time is its earliest photo's time, in seconds.
            group.time = set.get(0).time / 1000L;
            Photo best = set.get(0);
            for (Photo photo : set) {
                // Strict comparison, so on equal sharpness the earliest photo stays recommended.
                if (photo.measure.sharpness > best.measure.sharpness) {
                    best = photo;
                }
            }
            for (Photo photo : set) {
                PhotoItem item = toItem(photo, type);
                if (type == PhotoType.MORE_SHOOTING && photo == best) {
                    item.recommended = true;
                    item.reviewed = true;
                }
                group.items.add(item);
            }
            groups.add(group);
        }
        // Sorted by each group's earliest photo time, newest first.
        Collections.sort(groups, (a, b) -> Long.compare(b.time, a.time));
        return groups;
    }

    /**
     * One group per calendar day, newest day and newest photo first.
     */
    private static List<PhotoTimeGroup> groupByDay(List<Photo> photos, PhotoType type) {
        Map<String, PhotoTimeGroup> days = new LinkedHashMap<>();
        // SimpleDateFormat uses the device's default time zone, so day boundaries are local days.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        // Walks from the newest photo, so LinkedHashMap insertion order yields newest day first
        // and newest photo first in each day.
        for (int i = photos.size() - 1; i >= 0; i--) {
            Photo photo = photos.get(i);
            String day = format.format(new java.util.Date(photo.time));
            PhotoTimeGroup group = days.get(day);
            if (group == null) {
                group = new PhotoTimeGroup();
                // The group's time is its newest photo of that day, in seconds.
                group.time = photo.time / 1000L;
                days.put(day, group);
            }
            group.items.add(toItem(photo, type));
        }
        return new ArrayList<>(days.values());
    }

    private static PhotoItem toItem(Photo photo, PhotoType type) {
        PhotoItem item = new PhotoItem();
        item.path = photo.path;
        item.size = photo.size;
        item.type = type;
        return item;
    }

    private static void recount(PhotoCategory category) {
        int count = 0;
        int selected = 0;
        // For MORE_SHOOTING the select-all box counts as checked when every item is selected or
        // reviewed, matching selectAll, which leaves reviewed items unselected.
        boolean keptOrSelected = true;
        for (PhotoItem item : category.getItems()) {
            count++;
            if (item.selected) {
                selected++;
            } else if (!item.reviewed) {
                keptOrSelected = false;
            }
        }
        category.count = count;
        category.selectedCount = selected;
        // count > 0 so an empty category is never shown as all selected.
        category.allSelected = count > 0 && selected == count;
        if (category.imageType == PhotoType.MORE_SHOOTING) {
            category.selectAllChecked = count > 0 && keptOrSelected;
        } else {
            category.selectAllChecked = category.allSelected;
        }
    }

    private interface Call {
        void on(UiCallback callback);
    }

    /**
     * Calls every registered callback on the main thread: at once when already there.
     */
    private void dispatch(Call call) {
        Runnable runnable = () -> {
            for (UiCallback callback : callbacks) {
                call.on(callback);
            }
        };
        // Runs at once on the main thread, so callbacks see the event before the caller continues;
        // other threads post it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(() -> {
            // Checked when the task runs, not when it is posted, so tasks queued before the last
            // destroy are dropped too.
            if (!destroyed) {
                runnable.run();
            }
        });
    }

    static class Photo {
        String path;
        long size;
        long modified;
        /** DATE_TAKEN in ms, 0 when unknown. */
        long taken;
        /** Capture time in ms: DATE_TAKEN, else the file's time. */
        long time;
        Measure measure;
    }

    static class Measure {
        /**
         * size and modified identify the file version a cached measure belongs to.
         */
        long size;
        long modified;
        double mean;
        double spread;
        double sharpness;
        long hash;
    }
}
