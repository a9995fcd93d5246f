/*
 * Finds JPEG photos through the MediaStore, groups them by parent folder, holds the per-photo and
 * per-album check state, and re-encodes the chosen photos at a clamped JPEG quality. Scans and
 * compressions are queued on one background thread. Each result goes back through post, which runs
 * it on the main thread only while the engine is not destroyed. Apart from destroy, the album list
 * is replaced or pruned only inside those posted runnables. Each create must be paired with a
 * destroy. After the last destroy the executor is shut down, and later scan or compress calls
 * return without doing anything.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.clean.CleanGroup;
import app.clean.ScanResult;
import mobilesmart.sdk.entry.ImageInfo;

/**
 * The photo compression engine: finds the JPEG photos of the MediaStore, grouped by album, keeps
 * the selection, and compresses the selected photos with Bitmap.compress at the set quality,
 * keeping their EXIF data. One instance is shared by the compression screens: every create counts
 * one reference and every destroy drops one; the last destroy stops the work and clears the data.
 * Listener callbacks arrive on the main thread.
 */
public class CompressionSelectionListener implements VideoProvider {
    private static final String TAG = "PhotoCompress";
    /**
     * Codes passed to Listener.onError: ERROR_SCAN for a failed query, ERROR_COMPRESS for a
     * failure escaping a batch; a single photo that fails is reported as a FAILED state instead.
     */
    public static final int ERROR_SCAN = 1;
    public static final int ERROR_COMPRESS = 2;
    /**
     * Smaller photos are not listed: compressing them saves next to nothing.
     */
    public static final long MIN_SIZE = 50 * 1024L;

    /**
     * Tags copied from the original onto the re-encoded file, since Bitmap.compress writes no
     * EXIF; keeping TAG_ORIENTATION lets rotated photos display as before.
     */
    private static final String[] EXIF_TAGS = {
            ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_ORIGINAL,
            ExifInterface.TAG_DATETIME_DIGITIZED, ExifInterface.TAG_SUBSEC_TIME, ExifInterface.TAG_SUBSEC_TIME_ORIGINAL,
            ExifInterface.TAG_SUBSEC_TIME_DIGITIZED, ExifInterface.TAG_OFFSET_TIME, ExifInterface.TAG_OFFSET_TIME_ORIGINAL,
            ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL, ExifInterface.TAG_SOFTWARE, ExifInterface.TAG_ARTIST,
            ExifInterface.TAG_COPYRIGHT, ExifInterface.TAG_IMAGE_DESCRIPTION, ExifInterface.TAG_USER_COMMENT,
            ExifInterface.TAG_FLASH, ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_FOCAL_LENGTH_IN_35MM_FILM,
            ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_F_NUMBER, ExifInterface.TAG_APERTURE_VALUE,
            ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY, ExifInterface.TAG_WHITE_BALANCE, ExifInterface.TAG_EXPOSURE_PROGRAM,
            ExifInterface.TAG_EXPOSURE_BIAS_VALUE, ExifInterface.TAG_METERING_MODE, ExifInterface.TAG_LENS_MAKE,
            ExifInterface.TAG_LENS_MODEL, ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_GPS_ALTITUDE,
            ExifInterface.TAG_GPS_ALTITUDE_REF, ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_DATESTAMP,
            ExifInterface.TAG_GPS_PROCESSING_METHOD
    };

    /**
     * The shared instance and its count are read and written only under instanceLock.
     */
    private static CompressionSelectionListener instance;
    private static int refCount;
    private static final Object instanceLock = new Object();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so a compression requested during a scan starts only after the scan ends,
     * and batches never overlap.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Changed only on the main thread; the screens hold this same list.
     */
    private final CopyOnWriteArrayList<CleanGroup> groups = new CopyOnWriteArrayList<>();
    private final CompressionOption option = new CompressionOption();
    /**
     * Volatile because the worker polls it in its loops while destroy sets it from the caller's
     * thread.
     */
    private volatile boolean destroyed;

    private CompressionSelectionListener(Context context) {
        // Keeps the application context when there is one, so the shared instance does not hold
        // the first screen's activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Counts one reference. The context of the first call is kept.
     */
    public static CompressionSelectionListener create(Context context, String tag) {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new CompressionSelectionListener(context);
            }
            // Example: two screens call create, so refCount is 2; the first destroy only brings it
            // down to 1.
            refCount++;
            return instance;
        }
    }

    /**
     * Drops one reference; the last one stops the work and forgets the scan.
     */
    public void destroy(String tag) {
        synchronized (instanceLock) {
            if (refCount > 0) {
                refCount--;
            }
            // Only a call that brings the count to 0 on the current shared instance tears it down;
            // any other call returns after the decrement.
            if (refCount > 0 || instance != this) {
                return;
            }
            instance = null;
        }
        // Teardown runs outside the lock; setting destroyed first stops the running loops and
        // makes queued post runnables drop their work.
        destroyed = true;
        // shutdownNow interrupts the worker and discards queued tasks that have not started.
        worker.shutdownNow();
        groups.clear();
    }

    @Override
    public CompressionOption getOption() {
        // Both methods lock on option, so deliveOriginal and quality are never seen from two
        // different updates; callers get a copy, which has no effect until passed to updateOption.
        synchronized (option) {
            CompressionOption copy = new CompressionOption();
            copy.deleteOriginal = option.deleteOriginal;
            copy.quality = option.quality;
            return copy;
        }
    }

    @Override
    public void updateOption(CompressionOption newOption) {
        // A null option is ignored and the current settings stay.
        if (newOption == null) {
            return;
        }
        synchronized (option) {
            option.deleteOriginal = newOption.deleteOriginal;
            option.quality = newOption.quality;
        }
    }

    /**
     * Lists the JPEG photos of at least MIN_SIZE bytes, one group per folder, all selected. Without
     * force, a scan already made is reported again.
     */
    public void scan(Listener<CleanGroup> listener, boolean force) {
        if (destroyed) {
            return;
        }
        // The cached list is copied so that deliverGroups takes its replace path, leaving groups
        // with the same albums.
        if (!force && !groups.isEmpty()) {
            deliverGroups(listener, new ArrayList<>(groups));
            return;
        }
        // The query and the file checks run on the worker; the result reaches the listener through
        // deliverGroups on the main thread.
        worker.execute(() -> {
            try {
                List<CleanGroup> found = queryAlbums();
                deliverGroups(listener, found);
            } catch (Exception e) {
                Log.e(TAG, "scan failed", e);
                post(() -> listener.onError(e, ERROR_SCAN));
            }
        });
    }

    private void deliverGroups(Listener<CleanGroup> listener, List<CleanGroup> found) {
        post(() -> {
            // A list other than groups itself replaces the contents of groups in place, so screens
            // already holding groups see the new albums.
            if (found != groups) {
                groups.clear();
                groups.addAll(found);
            }
            Result<CleanGroup> result = new Result<>();
            // The result carries the live list, and its size sums every listed photo regardless of
            // f; for example, photos of 100 000, 200 000 and 60 000 bytes give 360 000.
            result.groups = groups;
            for (CleanGroup group : groups) {
                for (ImageInfo image : group.images) {
                    result.size += image.size;
                }
            }
            listener.onLoadSuccess(result);
        });
    }

    /**
     * A row is kept only if its file exists and has at least MIN_SIZE (51 200) bytes; the size is
     * read from the file, not from the query.
     */
    private List<CleanGroup> queryAlbums() {
        Map<String, CleanGroup> albums = new LinkedHashMap<>();
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Both MIME spellings are matched, so rows recorded as image/jpg are listed too.
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? OR " + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] args = {"image/jpeg", "image/jpg"};
        // Newest first; with the LinkedHashMap, albums come out in the order of their most
        // recently modified photo.
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, args,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            // A null cursor yields an empty album list, not an error.
            if (cursor == null) {
                return new ArrayList<>();
            }
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            // Stopping on destroyed ends the scan early; post then drops the partial list.
            while (cursor.moveToNext() && !destroyed) {
                String path = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                File file = new File(path);
                long size = file.length();
                if (!file.isFile() || size < MIN_SIZE) {
                    continue;
                }
                File dir = file.getParentFile();
                // Albums are keyed by the folder's absolute path, so two folders with the same
                // display name stay separate groups.
                String key = dir != null ? dir.getAbsolutePath() : "";
                CleanGroup group = albums.get(key);
                if (group == null) {
                    group = new CleanGroup();
                    String bucket = bucketIndex >= 0 ? cursor.getString(bucketIndex) : null;
                    // The album name is the MediaStore bucket name, or the folder name when the
                    // bucket is missing or empty.
                    group.name = !TextUtils.isEmpty(bucket) ? bucket : (dir != null ? dir.getName() : "");
                    group.checked = true;
                    albums.put(key, group);
                }
                ImageInfo image = new ImageInfo();
                image.b = path;
                image.size = size;
                image.f = true;
                group.images.add(image);
            }
        }
        return new ArrayList<>(albums.values());
    }

    /**
     * The live album list of the last scan.
     */
    public List<CleanGroup> getGroups() {
        return groups;
    }

    /**
     * Every listed photo adds to count, but only photos with f set add to totalSize and
     * selectedImages. Example: an album with 2 of 3 photos set and one with none give count 5 and
     * groupCount 1.
     */
    public ScanResult getResult() {
        ScanResult result = new ScanResult();
        for (CleanGroup group : groups) {
            boolean any = false;
            for (ImageInfo image : group.images) {
                result.count++;
                if (image.f) {
                    any = true;
                    result.totalSize += image.size;
                    result.selectedImages.add(image);
                }
            }
            if (any) {
                result.groupCount++;
            }
        }
        return result;
    }

    /**
     * An album's check box: selects or clears every photo of the album.
     */
    public void onGroupChecked(CleanGroup group) {
        // The album's new state is written to every photo, so a partly chosen album ends fully set
        // or fully cleared, depending on its previous checked value.
        group.checked = !group.checked;
        for (ImageInfo image : group.images) {
            image.f = group.checked;
        }
    }

    public void onImageChecked(ImageInfo image, CleanGroup group) {
        image.f = !image.f;
        updateGroupChecked(group);
    }

    public void toggleSelection(ImageInfo image, CleanGroup group) {
        onImageChecked(image, group);
    }

    private void updateGroupChecked(CleanGroup group) {
        // An empty album is never checked; otherwise checked holds only when every photo has f
        // set.
        boolean all = !group.images.isEmpty();
        for (ImageInfo image : group.images) {
            if (!image.f) {
                all = false;
                break;
            }
        }
        group.checked = all;
    }

    /**
     * Compresses the given photos at the set quality. With deleteOriginal the compressed photo
     * replaces the original; otherwise it is saved beside it as NAME_compressed.jpg. A photo that
     * would not get smaller is left as it is. The result lists the compressed photos, and its size
     * is the bytes saved (original minus compressed).
     */
    public void compress(Listener<ImageInfo> listener, List<ImageInfo> images, boolean deleteOriginal) {
        if (destroyed) {
            return;
        }
        // Copied on the calling thread, so later changes to the caller's list do not affect the
        // running batch.
        List<ImageInfo> todo = new ArrayList<>(images);
        int quality;
        synchronized (option) {
            // Example: a stored quality of 0 becomes 1, and 150 becomes 100.
            quality = Math.max(1, Math.min(100, option.quality));
        }
        final int q = quality;
        worker.execute(() -> {
            try {
                List<ImageInfo> done = new ArrayList<>();
                long saved = 0;
                // The index given to the state callbacks is the position in the list passed to
                // compress, not in the album list.
                for (int i = 0; i < todo.size() && !destroyed; i++) {
                    ImageInfo image = todo.get(i);
                    postState(listener, i, ItemState.COMPRESSING);
                    long before = new File(image.b).length();
                    long after = compressOne(image, q, deleteOriginal);
                    if (after < 0) {
                        postState(listener, i, ItemState.FAILED);
                    } else if (after == 0) {
                        postState(listener, i, ItemState.SKIPPED);
                    } else {
                        // Example: a 400 000 byte photo written at 150 000 bytes adds 250 000 to
                        // saved; skipped and failed photos add nothing.
                        saved += before - after;
                        done.add(image);
                        postState(listener, i, ItemState.DONE);
                    }
                }
                final long savedBytes = saved;
                post(() -> {
                    // Runs on the main thread, so pruning groups cannot interleave with a scan
                    // delivery posted to the same thread.
                    removeFromGroups(done);
                    Result<ImageInfo> result = new Result<>();
                    result.groups = done;
                    result.size = savedBytes;
                    listener.onLoadSuccess(result);
                });
            } catch (Exception e) {
                Log.e(TAG, "compress failed", e);
                post(() -> listener.onError(e, ERROR_COMPRESS));
            }
        });
    }

    /**
     * Returns the compressed size, 0 when the photo would not get smaller, or -1 on failure.
     */
    private long compressOne(ImageInfo image, int quality, boolean deleteOriginal) {
        // The caller reads a negative return as failed and 0 as skipped, so a positive return is
        // always the new file size.
        File src = new File(image.b);
        File dir = src.getParentFile();
        if (!src.isFile() || dir == null) {
            return -1;
        }
        // A hidden temporary file in the photo's own folder keeps the final rename on one file
        // system, and the original stays untouched until the new file is known to be smaller.
        File tmp = new File(dir, "." + src.getName() + ".compress.tmp");
        Bitmap bitmap = null;
        try {
            // Decodes at full resolution; an OutOfMemoryError thrown here reaches the Throwable
            // catch and counts as a failure.
            bitmap = BitmapFactory.decodeFile(src.getAbsolutePath());
            if (bitmap == null) {
                return -1;
            }
            try (OutputStream out = new FileOutputStream(tmp)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                    tmp.delete();
                    return -1;
                }
            }
            // EXIF is copied before measuring, so the size comparison includes the restored tags.
            copyExif(src, tmp);
            long before = src.length();
            long after = tmp.length();
            // Example: a 300 000 byte photo that re-encodes to 320 000 bytes is left as it is and
            // counted as skipped.
            if (after <= 0 || after >= before) {
                tmp.delete();
                return 0;
            }
            // The original's modification time is read before the file is replaced and is set on
            // the result afterwards, so date-sorted lists keep the photo in place.
            long modified = src.lastModified();
            File target;
            if (deleteOriginal) {
                target = src;
                // If the rename fails, the bytes are copied over instead and the temporary file is
                // removed.
                if (!tmp.renameTo(src)) {
                    copyFile(tmp, src);
                    tmp.delete();
                }
                // The in-memory size and the MediaStore row are updated to match the new file, so
                // later totals report the compressed size.
                image.size = after;
                updateMediaSize(src.getAbsolutePath(), after);
            } else {
                target = uniqueCopyName(src);
                if (!tmp.renameTo(target)) {
                    copyFile(tmp, target);
                    tmp.delete();
                }
                // The new copy is handed to the media scanner so it appears in the MediaStore.
                MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()},
                        new String[]{"image/jpeg"}, null);
            }
            if (modified > 0) {
                target.setLastModified(modified);
            }
            return after;
        } catch (Throwable e) {
            // Any failure, including errors from decoding, removes the temporary file and counts
            // the photo as failed.
            Log.e(TAG, "compress " + src, e);
            tmp.delete();
            return -1;
        } finally {
            // The decoded bitmap is recycled on every path, which frees its pixel memory at once.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    private static File uniqueCopyName(File src) {
        String name = src.getName();
        int dot = name.lastIndexOf('.');
        // Only the last extension is dropped. Example: IMG_1.jpg becomes IMG_1_compressed.jpg, or
        // IMG_1_compressed_2.jpg, _3 and so on when those names exist.
        String stem = dot > 0 ? name.substring(0, dot) : name;
        File target = new File(src.getParentFile(), stem + "_compressed.jpg");
        for (int i = 2; target.exists(); i++) {
            target = new File(src.getParentFile(), stem + "_compressed_" + i + ".jpg");
        }
        return target;
    }

    private static void copyExif(File from, File to) {
        try {
            ExifInterface source = new ExifInterface(from.getAbsolutePath());
            ExifInterface dest = new ExifInterface(to.getAbsolutePath());
            boolean any = false;
            for (String tag : EXIF_TAGS) {
                String value = source.getAttribute(tag);
                if (value != null) {
                    dest.setAttribute(tag, value);
                    any = true;
                }
            }
            // saveAttributes rewrites the file, so it is skipped when the source had none of the
            // listed tags.
            if (any) {
                dest.saveAttributes();
            }
        } catch (Exception e) {
            // EXIF failures are only logged; the photo is still compressed, without its tags.
            Log.w(TAG, "exif not copied for " + from, e);
        }
    }

    private static void copyFile(File from, File to) throws Exception {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private void updateMediaSize(String path, long size) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.SIZE, size);
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // The row is matched by its path in the DATA column; on failure only the stored size
            // stays stale.
            context.getContentResolver().update(uri, values, MediaStore.Images.Media.DATA + "=?", new String[]{path});
        } catch (Exception e) {
            Log.w(TAG, "media size not updated for " + path, e);
        }
    }

    /**
     * Compressed photos leave the list; albums left empty go too.
     */
    private void removeFromGroups(List<ImageInfo> done) {
        // Iterating a CopyOnWriteArrayList walks a snapshot, so removing albums inside the loop is
        // allowed.
        for (CleanGroup group : groups) {
            // removeAll matches photos against the compressed ones with equals.
            group.images.removeAll(done);
            if (group.images.isEmpty()) {
                groups.remove(group);
            } else {
                updateGroupChecked(group);
            }
        }
    }

    private void postState(Listener<ImageInfo> listener, int index, ItemState state) {
        post(() -> listener.onItemStateChanged(index, state));
    }

    /**
     * All callbacks pass through here, and each is dropped if the engine was destroyed after it
     * was posted.
     */
    private void post(Runnable runnable) {
        mainHandler.post(() -> {
            if (!destroyed) {
                runnable.run();
            }
        });
    }
}
