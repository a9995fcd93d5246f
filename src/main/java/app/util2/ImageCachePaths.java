/*
 * Resolves, creates and caches one image directory, then builds file paths inside it. The first
 * caller of any getter triggers resolveImageDir. The result is kept in cachePath for the life of
 * the process, so later permission or storage changes do not move it.
 */
package app.util2;

import android.text.TextUtils;

import app.util.DigestUtil;
import app.util.FileUtils;
import com.branetor.core.antivirus.app.SecurityApplication;

import java.io.File;

public class ImageCachePaths {
    private static String cachePath;

    /**
     * Uses the shared storage root only when storage permission is held and that root reports free
     * space; otherwise it uses the app's internal files directory.
     */
    private static String resolveImageDir() {
        String dir;
        if (PermissionUtils.hasStoragePermission() && DirUtils.getAvailableSize(StoragePaths.rootPath) > 0) {
            dir = StoragePaths.rootPath + "image";
        } else {
            dir = new File(SecurityApplication.getInstance().getFilesDir(),
                    "image").getAbsolutePath();
        }
        File file = new File(dir);
        // A plain file sitting at the directory path is deleted first, so createDir can make the
        // folder.
        if (file.isFile()) {
            FileUtils.deleteFile(file);
        }
        FileUtils.createDir(dir);
        return dir;
    }

    public static String getImageDir() {
        if (cachePath == null) {
            cachePath = resolveImageDir();
        }
        return cachePath;
    }

    public static String getImagePath(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }

        if (cachePath == null) {
            cachePath = resolveImageDir();
        }
        return new File(cachePath, fileName).getAbsolutePath();
    }

    /**
     * The MD5 of the key becomes the file name, so the same key always maps to the same path; an
     * empty or null key gives "".
     */
    public static String getImagePathHashed(String key) {
        String fileName = "";
        if (TextUtils.isEmpty(key)) {
            return fileName;
        }
        fileName = DigestUtil.md5String(key);
        if (cachePath == null) {
            cachePath = resolveImageDir();
        }
        return new File(cachePath, fileName).getAbsolutePath();
    }
}
