/*
 * Waits for all-files storage access (Environment.isExternalStorageManager) by checking once a
 * second on a background HandlerThread. It reports success when access is granted, or onTimeout
 * after more than 60 seconds, and stops after either. Below Android 11 (R) it reports success on
 * the first tick. A new start ends any earlier session, and stop cancels the pending tick, quits
 * the thread and drops the listener.
 */
package app.usage;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import callback.ResultCallback;

public class UsageSettingMonitor {

    private HandlerThread thread;
    private boolean monitoring;
    private Handler handler;
    private long startTime = 0L;

    // 监听回调
    ResultCallback listener;

    public void start(ResultCallback callback) {
        if (monitoring) {
            stop();
        }
        listener = callback;
        startTime = System.currentTimeMillis();
        monitoring = true;
        thread = new HandlerThread("UsageSettingMonitor");
        thread.start();
        handler = new Handler(thread.getLooper(), new MonitorHandlerCallback());
        // Only what = 1 is sent. Each unsuccessful check queues the next one a second later.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    public void stop() {
        monitoring = false;
        if (handler != null) {
            handler.removeMessages(1);
            handler = null;
        }
        if (thread != null) {
            if (Build.VERSION.SDK_INT >= 18) {
                // quitSafely, available from API 18, lets messages that are already due finish
                // first. Older releases fall back to quit, which drops them.
                thread.quitSafely();
            } else {
                thread.quit();
            }
            thread = null;
        }
        listener = null;
    }


    private class MonitorHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // ★ hard guard
            if (!monitoring) return false;
            // Held locally because stop nulls both fields partway through this method.
            final ResultCallback cb = listener;
            final Handler h = handler;

            long now = System.currentTimeMillis();
            final long TIMEOUT = 60_000L;

            // More than 60000 ms after start. For example, a tick at start + 61000 times out.
            if (startTime + TIMEOUT < now) {
                if (cb != null) cb.onTimeout();
                stop();
                // after stop() monitoring=false → next checks will early-return
            }
            // Returns here after a timeout, because stop cleared monitoring.
            if (!monitoring) return false;

            if (msg.what == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        if (cb != null) cb.success();
                        stop();
                    } else {
                        // Not yet granted, so another check follows in one second unless stop has
                        // run.
                        if (h != null) h.sendEmptyMessageDelayed(1, 1000);
                    }
                } else {
                    // On releases below R there is nothing to wait for.
                    if (cb != null) cb.success();
                    stop();
                }
            }
            return false;
        }
    }
}
