/*
 * Static helpers for video files: reading metadata such as duration, reading file modification
 * times, launching an external player, and totalling per-group size and selection counts.
 */
package app.util2;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.branetor.core.antivirus.app.SecurityApplication;
import app.file.UriUtils;
import video.VideoFile;
import video.VideoGroup;

import java.io.File;
import java.util.List;

public class MediaUtils {

    /**
     * Parses the duration metadata, which MediaMetadataRetriever gives in milliseconds. It returns
     * 0 when the value is missing, empty or not a number.
     */
    public static long getVideoDuration(String filePath) {
        long duration = 0;

        try {
            String d = extractMetadata(filePath, MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(d)) {
                duration = Long.parseLong(d);
            }
        } catch (Exception e) {
        }

        return duration;
    }

    public static long getFileModifiedTime(String path) {
        if (TextUtils.isEmpty(path)) return 0;
        File file = new File(path);
        // File.lastModified gives 0 when the file does not exist, so a missing file and an empty
        // path both yield 0.
        long modified = file.lastModified();
        return modified;
    }

    /**
     * Returns "" if the data source cannot be set; the retriever may still return null for an
     * absent key. It is released in every case.
     */
    public static String extractMetadata(String filePath, int key) {
        String result = "";

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            result = retriever.extractMetadata(key);
        } catch (Throwable e) {
        } finally {
            try {
                retriever.release();
            } catch (Throwable e) {
            }
        }
        return result;
    }

    public static void playVideo(String filePath) {
        if (TextUtils.isEmpty(filePath)) return;

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The application context has no task of its own, so a new task is needed to start the
            // player from it; the read grant lets the player open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(UriUtils.getUri(SecurityApplication.getContext(), filePath), "video/*");
            SecurityApplication.getContext().startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void fillFileStats(List<VideoGroup> groups) {
        if (groups == null || groups.size() == 0) {
            return;
        }

        // Each group is reset and then recounted from its videos, so repeated calls do not
        // double-count. hasSelected is only ever set true here, so clearing it is up to reset.
        for (VideoGroup group : groups) {
            group.reset();

            for (VideoFile f : group.videos) {
                group.count += 1;
                group.totalSize += f.getSize();

                if (f.isSelected()) {
                    group.selectedCount += 1;
                    group.selectedSize += f.getSize();

                }
            }

            if (group.selectedCount != 0) {
                group.hasSelected = true;
            }
        }
    }


}
