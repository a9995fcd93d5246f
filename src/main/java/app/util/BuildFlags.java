package app.util;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.os.Build;
import android.text.TextUtils;

import com.obvivik.utils.pref.ServiceSharedPrefProvider;
import com.obvivik.utils.pref.SharedPrefProvider;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Which process the code runs in, and build switches. The main (and UI) process is the one that
 * hosts PrefHelper's SharedPrefProvider; the service process is the one that hosts
 * ServiceSharedPrefProvider. Each is the process the manifest gives that provider, the app's own
 * process when it gives none, so the prefs there read their files directly instead of calling the
 * provider that would call them back.
 */
public class BuildFlags {
    private static String processName;
    private static Boolean mainProcess;
    private static Boolean serviceProcess;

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
        if (mainProcess == null) {
            mainProcess = hostsProvider(SharedPrefProvider.class);
        }
        return mainProcess;
    }

    public static boolean isUiProcess() {
        return isMainProcess();
    }

    public static boolean isServiceProcess() {
        if (serviceProcess == null) {
            serviceProcess = hostsProvider(ServiceSharedPrefProvider.class);
        }
        return serviceProcess;
    }

    /**
     * Remote config is fetched only from the main process.
     */
    public static boolean isRemoteConfigEnabled() {
        return isMainProcess();
    }

    private static boolean hostsProvider(Class<?> provider) {
        Context context = ContextHolder.getContext();
        String host;
        try {
            ProviderInfo info = context.getPackageManager().getProviderInfo(new ComponentName(context, provider), 0);
            host = info.processName;
        } catch (Exception e) {
            host = null;
        }
        if (TextUtils.isEmpty(host)) {
            host = context.getApplicationInfo().processName;
        }
        if (TextUtils.isEmpty(host)) {
            host = context.getPackageName();
        }
        return host.equals(getProcessName());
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
