/*
 * A HandlerThread checks once a second until the check passes, then calls success, or calls
 * onTimeout once more than 60 seconds have passed. Either outcome calls stop.
 */
package app.usage;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import callback.ResultCallback;

import app.util.ContextHolder;

import premium.PremiumUtils;

/**
 * Same polling loop as UsageSettingMonitor, but it waits for PremiumUtils.hasUsageAccess on
 * ContextHolder.getContext(). It also uses the same thread name.
 */
public class UsageSettingCompatMonitor {

    private HandlerThread thread;
    private boolean monitoring;
    private Handler handler;
    private long startTime = 0L;

    // 监听回调
    ResultCallback listener;

    public void start(ResultCallback callback) {
        // Restarting ends the previous session first, so only one thread polls at a time.
        if (monitoring) {
            stop();
        }
        listener = callback;
        startTime = System.currentTimeMillis();
        monitoring = true;
        thread = new HandlerThread("UsageSettingMonitor");
        thread.start();
        // The callback runs on the background thread's looper, not on the caller's thread.
        handler = new Handler(thread.getLooper(), new CompatHandlerCallback());
        // The first check comes one second after start. The loop only ever sends what = 1.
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
                thread.quitSafely();
            } else {
                thread.quit();
            }
            thread = null;
        }
        listener = null;
    }

    private class CompatHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // ★ hard guard
            if (!monitoring) return false;
            // Local copies are taken because stop clears listener and handler. A message already
            // dispatched when stop runs sees monitoring false and does nothing.
            final ResultCallback cb = listener;
            final Handler h = handler;

            long now = System.currentTimeMillis();
            final long TIMEOUT = 60_000L;

            // Strictly more than 60000 ms. A tick at start + 61000 times out even if access was
            // granted in the meantime.
            if (startTime + TIMEOUT < now) {
                if (cb != null) cb.onTimeout();
                stop();
                // after stop() monitoring=false → next checks will early-return
            }
            // Reached after a timeout, which has already called stop.
            if (!monitoring) return false;

            if (msg.what == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if(PremiumUtils.hasUsageAccess(ContextHolder.getContext())){
                        if (cb != null) cb.success();
                        stop();
                    } else {
                        // Queues the next check. h is null once stop has run.
                        if (h != null) h.sendEmptyMessageDelayed(1, 1000);
                    }
                } else {
                    // Below Lollipop this counts as granted on the first tick.
                    if (cb != null) cb.success();
                    stop();
                }
            }
            // Returning false also lets the Handler's own handleMessage run. A plain Handler does
            // nothing there.
            return false;
        }
    }
}
