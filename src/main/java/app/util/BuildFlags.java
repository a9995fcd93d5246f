package app.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Which process the code runs in, and build switches. The app's own process (named after the
 * package) is the main and UI process; the service process is the one named "<package>:service".
 */
public class BuildFlags {
    private static final String SERVICE_SUFFIX = ":service";

    private static String processName;

    public static String getProcessName() {
        if (processName == null) {
            String name = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                name = Application.getProcessName();
            }
            if (TextUtils.isEmpty(name)) {
                name = readCmdline();
            }
            if (TextUtils.isEmpty(name)) {
                Context context = ContextHolder.getContext();
                name = context != null ? context.getPackageName() : "";
            }
            processName = name;
        }
        return processName;
    }

    public static boolean isMainProcess() {
        return !getProcessName().contains(":");
    }

    public static boolean isUiProcess() {
        return isMainProcess();
    }

    public static boolean isServiceProcess() {
        return getProcessName().endsWith(SERVICE_SUFFIX);
    }

    /**
     * Remote config is fetched only from the main process.
     */
    public static boolean isRemoteConfigEnabled() {
        return isMainProcess();
    }

    private static String readCmdline() {
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end, StandardCharsets.UTF_8).trim() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
