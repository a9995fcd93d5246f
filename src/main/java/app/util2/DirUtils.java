package app.util2;

import android.os.Environment;
import android.os.StatFs;

/**
 * Sizes of storage volumes.
 */
public class DirUtils {

    /**
     * Total bytes of the internal storage (the data partition).
     */
    public static long getRootDirectory() {
        try {
            return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * Free bytes on the volume holding path; 0 when the path cannot be read.
     */
    public static long getAvailableSize(String path) {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
