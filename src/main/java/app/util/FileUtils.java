package app.util;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** Closes quietly; null is allowed. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The first line of a text file that starts with prefix, or null when none does or reading fails. */
    public static String readLineStartingWith(String path, String prefix) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(prefix)) {
                    return line;
                }
            }
        } catch (IOException ignored) {
        } finally {
            close(reader);
        }
        return null;
    }

    /** Creates the folder with its parents; true when it exists afterwards. */
    public static boolean mkdirs(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createDir(String path) {
        return mkdirs(path);
    }

    /** Deletes a file, or a folder with everything in it; true when nothing is left. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    /** Copies src to dest, creating dest's folder and replacing dest. */
    public static void copy(File src, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null) {
            mkdirs(parent.getPath());
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.flush();
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Moves a file to a new path, creating the target's folder. An existing target is replaced
     * only when overwrite is true. Renames where possible and copies then deletes otherwise.
     *
     * @return the moved file, or null when nothing was moved
     */
    public static File moveFile(String srcPath, String destPath, boolean overwrite) {
        if (srcPath == null || destPath == null) {
            return null;
        }
        File src = new File(srcPath);
        File dest = new File(destPath);
        if (!src.isFile()) {
            return null;
        }
        if (dest.exists()) {
            if (!overwrite || !delete(dest)) {
                return null;
            }
        }
        File parent = dest.getParentFile();
        if (parent != null && !mkdirs(parent.getPath())) {
            return null;
        }
        if (src.renameTo(dest)) {
            return dest;
        }
        try {
            copy(src, dest);
        } catch (IOException e) {
            dest.delete();
            return null;
        }
        src.delete();
        return dest;
    }
}
