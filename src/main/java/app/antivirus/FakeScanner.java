/*
 * Starts a background thread that lists the files under the external storage root, then, pausing
 * delayNanos before each, posts one c call per path to the main thread with the path in a
 * PackageHolder and its percentage, and finally posts b. The volatile listener field is the run
 * token: stop or a new start replaces it, and both the thread and each posted runnable check it,
 * so an older run goes quiet.
 */
package app.antivirus;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.branetor.core.antivirus.model.Risk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import app.lock4.PackageHolder;

/**
 * Walks the files of the external storage one by one with a fixed delay, so the file virus scan
 * shows each path with its percentage. It finds nothing itself: b always gets an empty list.
 */
public class FakeScanner implements AppScanner {
    private static final int MAX_DEPTH = 16;

    private final long delayNanos;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the walk thread reads it while the main thread changes it.
     */
    private volatile ScanListener listener;
    private volatile int count;

    public FakeScanner(long delayNanos) {
        this.delayNanos = delayNanos;
    }

    @Override
    public boolean start(final ScanListener listener) {
        // Any earlier walk sees the listener change at its next check and returns.
        stop();
        this.listener = listener;
        count = 0;
        listener.a();
        new Thread(new Runnable() {
            @Override
            public void run() {
                walk(listener);
            }
        }, "FakeScanner").start();
        return true;
    }

    @Override
    public void stop() {
        listener = null;
        // Also drops c and b posts that are already queued but not yet run.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The number of files being walked, known once the walk has begun.
     */
    public int getCount() {
        return count;
    }

    private void walk(final ScanListener owner) {
        List<String> paths = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), paths, 0);
        // Set once the list is built, so getCount stays 0 while the tree is still being walked.
        count = paths.size();
        for (int i = 0; i < paths.size(); i++) {
            if (listener != owner) {
                return;
            }
            // Sleeps on the walk thread, not the main thread; e.g. 200 files at 50,000,000 ns each
            // take about 10 s.
            LockSupport.parkNanos(delayNanos);
            final PackageHolder holder = new PackageHolder();
            holder.value = paths.get(i);
            // With 3 files the steps are 33, 66 and 100; the last path always reports 100 because
            // (n) * 100 / n is 100.
            final int progress = (i + 1) * 100 / paths.size();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == owner) {
                        owner.c(progress, holder);
                    }
                }
            });
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == owner) {
                    listener = null;
                    owner.b(new ArrayList<Risk>());
                }
            }
        });
    }

    private static void collect(File file, List<String> out, int depth) {
        if (file == null) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // A directory whose listing fails (null) or that sits at depth 16 or more is skipped
            // with everything under it.
            if (children == null || depth >= MAX_DEPTH) {
                return;
            }
            for (File child : children) {
                collect(child, out, depth + 1);
            }
        } else if (file.isFile()) {
            out.add(file.getPath());
        }
    }
}
