// Stand-in for the Trustlook cloud-scan SDK's CloudScanClient: a local engine that hashes (SHA-256) the
// APK of every installed app, or the given files, and checks each against Blocklist and the EICAR
// test string, on a background thread; callbacks come on the main thread.
package com.trustlook.sdk.cloudscan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.trustlook.sdk.data.AppInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Contacts no server: each verdict is worked out on the device, where the Trustlook SDK gets its
 * verdicts from its cloud service. A file's SHA-256 is looked up in Blocklist, and then its bytes
 * are searched for the EICAR string, along with any zip entry of at most 1 MB. Any sample not
 * caught by these checks comes back clean with score 0, as does any file that cannot be read.
 */
public class CloudScanClient {
    private static final String TAG = "CloudScanClient";

    public static final int ERROR_UNKNOWN = 0;
    public static final int ERROR_IO_EXCEPTION = 5;

    /**
     * Files other than .apk are scanned only up to this size; zip entries are searched for the
     * EICAR string only up to ZIP_ENTRY_MAX.
     */
    private static final long OTHER_FILE_MAX = 4L * 1024 * 1024;
    private static final long ZIP_ENTRY_MAX = 1024 * 1024;
    private static final int MAX_DEPTH = 16;
    private static final int BUFFER = 64 * 1024;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<ScanTask> running = new CopyOnWriteArraySet<>();

    public CloudScanClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Scans the APK of every installed app (QUERY_ALL_PACKAGES lets all of them be seen).
     */
    public void startScan(CloudScanListener listener) {
        start(new ScanTask(null, listener));
    }

    /**
     * Scans the given files; a directory is walked for .apk files and small files.
     */
    public void startFileScan(List<String> paths, CloudScanListener listener) {
        start(new ScanTask(new ArrayList<>(paths), listener));
    }

    /**
     * Ends every running scan of this client; each reports onScanCanceled.
     */
    public void cancelScan() {
        for (ScanTask task : running) {
            task.canceled = true;
        }
    }

    private void start(ScanTask task) {
        running.add(task);
        new Thread(task, "CloudScan").start();
    }

    private final class ScanTask implements Runnable {
        private final List<String> paths;
        private final CloudScanListener listener;
        volatile boolean canceled;

        ScanTask(List<String> paths, CloudScanListener listener) {
            this.paths = paths;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onScanStarted();
                    }
                });
                List<AppInfo> samples = paths == null ? listInstalledApps() : listFiles(paths);
                final List<AppInfo> results = new ArrayList<>();
                final int total = samples.size();
                for (int i = 0; i < total; i++) {
                    if (canceled) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onScanCanceled();
                            }
                        });
                        return;
                    }
                    if (Thread.currentThread().isInterrupted()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onScanInterrupt();
                            }
                        });
                        return;
                    }
                    final AppInfo info = samples.get(i);
                    examine(info);
                    results.add(info);
                    final int progress = i + 1;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onScanProgress(progress, total, info);
                        }
                    });
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onScanFinished(results);
                    }
                });
            } catch (final Throwable e) {
                Log.e(TAG, "scan failed", e);
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onScanError(e instanceof IOException || e instanceof SecurityException
                                ? ERROR_IO_EXCEPTION : ERROR_UNKNOWN, String.valueOf(e));
                    }
                });
            } finally {
                running.remove(this);
            }
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private List<AppInfo> listInstalledApps() {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        List<AppInfo> samples = new ArrayList<>();
        for (ApplicationInfo app : apps) {
            AppInfo info = new AppInfo(app.packageName, app.sourceDir);
            CharSequence label = pm.getApplicationLabel(app);
            info.setAppName(label != null ? label.toString() : app.packageName);
            samples.add(info);
        }
        return samples;
    }

    private List<AppInfo> listFiles(List<String> paths) {
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            collect(new File(path), files, 0);
        }
        PackageManager pm = context.getPackageManager();
        List<AppInfo> samples = new ArrayList<>();
        for (File file : files) {
            String packageName = "";
            String appName = file.getName();
            if (isApk(file)) {
                try {
                    PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), 0);
                    if (archive != null && archive.applicationInfo != null) {
                        packageName = archive.packageName;
                        archive.applicationInfo.sourceDir = file.getPath();
                        archive.applicationInfo.publicSourceDir = file.getPath();
                        CharSequence label = pm.getApplicationLabel(archive.applicationInfo);
                        if (label != null) {
                            appName = label.toString();
                        }
                    }
                } catch (Throwable e) {
                    Log.w(TAG, "not a readable package: " + file, e);
                }
            }
            AppInfo info = new AppInfo(packageName, file.getPath());
            info.setAppName(appName);
            samples.add(info);
        }
        return samples;
    }

    private static void collect(File file, List<File> out, int depth) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null || depth >= MAX_DEPTH) {
                return;
            }
            for (File child : children) {
                collect(child, out, depth + 1);
            }
        } else if (file.isFile() && (isApk(file) || file.length() <= OTHER_FILE_MAX)) {
            out.add(file);
        }
    }

    private static boolean isApk(File file) {
        return file.getName().toLowerCase().endsWith(".apk");
    }

    /**
     * Sets the verdict: a listed hash first, then the EICAR string in the bytes or in a small zip
     * entry. A file that can't be read is left clean.
     */
    private static void examine(AppInfo info) {
        Blocklist.markClean(info);
        if (info.getApkPath() == null) {
            return;
        }
        File file = new File(info.getApkPath());
        boolean eicar;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            eicar = readAll(file, digest);
            info.setSha256(toHex(digest.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            Log.w(TAG, "cannot read " + file + ": " + e);
            return;
        }
        if (Blocklist.matchHash(info, info.getSha256())) {
            return;
        }
        if (eicar || zipHoldsEicar(file)) {
            Blocklist.flagEicar(info);
        }
    }

    /**
     * Feeds the file to the digest and tells whether its bytes hold the EICAR string.
     */
    private static boolean readAll(File file, MessageDigest digest) throws IOException {
        byte[] pattern = Blocklist.EICAR;
        byte[] window = new byte[BUFFER + pattern.length - 1];
        boolean found = false;
        int kept = 0;
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(window, kept, BUFFER)) > 0) {
                digest.update(window, kept, n);
                int length = kept + n;
                if (!found) {
                    found = indexOf(window, length, pattern) >= 0;
                }
                kept = Math.min(length, pattern.length - 1);
                System.arraycopy(window, length - kept, window, 0, kept);
            }
        }
        return found;
    }

    private static boolean zipHoldsEicar(File file) {
        try (ZipFile zip = new ZipFile(file)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory() || entry.getSize() > ZIP_ENTRY_MAX) {
                    continue;
                }
                try (InputStream in = zip.getInputStream(entry)) {
                    byte[] bytes = readAtMost(in, (int) ZIP_ENTRY_MAX);
                    if (indexOf(bytes, bytes.length, Blocklist.EICAR) >= 0) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            // not a zip file
        }
        return false;
    }

    private static byte[] readAtMost(InputStream in, int max) throws IOException {
        byte[] buffer = new byte[BUFFER];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n;
        while (out.size() < max && (n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, int length, byte[] pattern) {
        outer:
        for (int i = 0; i + pattern.length <= length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
