/*
 * Waits for a permission by polling on a private HandlerThread. start resets any running session,
 * records the start time and posts message 1 one second later; each handled message first checks
 * the 60-second limit, then asks isGranted, which subclasses override, and either reports and
 * stops or posts the next poll. stop clears the flag, the pending poll, the thread and the
 * callback, so each session reports at most once. Callbacks run on the monitor's thread, not the
 * main thread.
 */
package app.notification.icons;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.util.ContextHolder;
import callback.ResultCallback;

/**
 * Polls once a second on its own HandlerThread until app notifications are allowed or 60 seconds pass. It reports once
 * through the callback (success, or onTimeout), then stops.
 */
public class PostNotificationMonitor {

    private HandlerThread thread;
    private boolean monitoring;
    private Handler handler;
    private long startTime = 0L;

    ResultCallback listener;

    public void start(ResultCallback callback) {
        // A second start drops the first session and its callback, which then never reports.
        if (monitoring) {
            stop();
        }
        listener = callback;
        startTime = System.currentTimeMillis();
        monitoring = true;
        thread = new HandlerThread(getClass().getSimpleName());
        thread.start();
        handler = new Handler(thread.getLooper(), new MonitorHandlerCallback());
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    public void stop() {
        monitoring = false;
        if (handler != null) {
            // Removing the pending poll keeps it from firing after stop.
            handler.removeMessages(1);
            handler = null;
        }
        if (thread != null) {
            if (Build.VERSION.SDK_INT >= 18) {
                thread.quitSafely();
            } else {
                thread.quit();
            }
            thread = null;
        }
        listener = null;
    }

    /**
     * What the monitor waits for: here, that the app may post notifications.
     */
    protected boolean isGranted() {
        return NotificationHelper.areNotificationsAllowed(ContextHolder.getContext());
    }

    private class MonitorHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            if (!monitoring) return false;
            // Kept in locals because stop() nulls the fields before the method returns.
            ResultCallback cb = listener;
            Handler h = handler;
            // The limit is checked before the grant: started at 0 ms and polled at 60,500 ms,
            // onTimeout is reported even if the permission arrived meanwhile.
            if (startTime + 60_000L < System.currentTimeMillis()) {
                if (cb != null) cb.onTimeout();
                stop();
                return false;
            }
            if (msg.what == 1) {
                if (isGranted()) {
                    if (cb != null) cb.success();
                    stop();
                } else if (h != null) {
                    h.sendEmptyMessageDelayed(1, 1000);
                }
            }
            return false;
        }
    }
}
