/*
 * Reports the amount of data received per second on the main thread: a Runnable posted to a
 * main-looper Handler reads the device-wide received-byte total, hands the change since its last
 * run to the listener in mebibytes, and posts itself again after 1000 ms until stop removes it.
 */
package com.branetor.core.antivirus.clean.usage;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;

public class NetworkSpeedMonitor {
    public interface SpeedListener {
        void onSpeedChanged(double speedMbps);
    }
    /**
     * Cumulative byte total seen at the previous sample; 0 means no sample yet.
     */
    private long lastRxBytes = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SpeedListener listener;

    public NetworkSpeedMonitor(SpeedListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Removing pending runs first keeps a second start from creating a second loop that would
        // halve each difference.
        handler.removeCallbacks(speedSampler);
        handler.post(speedSampler);
    }

    public void stop() {
        handler.removeCallbacks(speedSampler);
    }

    private final Runnable speedSampler = new Runnable() {
        @Override
        public void run() {
            long currentRx = TrafficStats.getTotalRxBytes(); // total bytes received
            // Seeds the baseline on the first run, so the first report is 0 rather than the total
            // received since boot.
            if (lastRxBytes == 0) lastRxBytes = currentRx;

            long diff = currentRx - lastRxBytes;
            lastRxBytes = currentRx;

            // Bytes over about one second, divided by 1,048,576; 2,097,152 bytes gives 2.0.
            double speedMbps = (diff / 1048576.0); // since every sample is 1 second

            if (listener != null) {
                listener.onSpeedChanged(speedMbps);
            }

            // Re-posts itself, so sampling continues until stop removes the callback.
            handler.postDelayed(this, 1000);
        }
    };
}
