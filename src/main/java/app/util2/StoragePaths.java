package app.util2;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import app.util.ContextHolder;

/**
 * Where the app keeps its files on shared storage: its external files folder, ending with a
 * separator so names can be appended.
 */
public class StoragePaths {
    public static final String rootPath = resolveRoot();

    private static String resolveRoot() {
        Context context = ContextHolder.getContext();
        File dir = context != null ? context.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.ixvidex.virus.security/files");
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
