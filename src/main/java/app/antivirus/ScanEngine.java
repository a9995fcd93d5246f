package app.antivirus;

import com.trustlook.sdk.cloudscan.CloudScanClient;
import com.trustlook.sdk.cloudscan.CloudScanListener;
import com.trustlook.sdk.data.AppInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.ContextHolder;

/**
 * The app's one cloud-scan client. A listener passed to startScan gets the callbacks of that run
 * until removeListener; cancelScan ends every running scan.
 */
public class ScanEngine {
    private static volatile ScanEngine instance;

    private final CloudScanClient client;
    private final List<ListenerGate> gates = new CopyOnWriteArrayList<>();

    private ScanEngine() {
        client = new CloudScanClient(ContextHolder.getAppContext());
    }

    public static ScanEngine getInstance() {
        if (instance == null) {
            synchronized (ScanEngine.class) {
                if (instance == null) {
                    instance = new ScanEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Scans every installed app.
     */
    public void startScan(CloudScanListener listener) {
        ListenerGate gate = new ListenerGate(listener);
        gates.add(gate);
        client.startScan(gate);
    }

    public void cancelScan() {
        client.cancelScan();
    }

    /**
     * Drops the listener from every run it was started with, so nothing more reaches it.
     */
    public void removeListener(CloudScanListener listener) {
        for (ListenerGate gate : gates) {
            if (gate.listener == listener) {
                gates.remove(gate);
            }
        }
    }

    /**
     * Passes one run's callbacks on while the gate is open; the run's last callback closes it.
     */
    private class ListenerGate extends CloudScanListener {
        private final CloudScanListener listener;

        ListenerGate(CloudScanListener listener) {
            this.listener = listener;
        }

        @Override
        public void onScanStarted() {
            if (gates.contains(this)) {
                listener.onScanStarted();
            }
        }

        @Override
        public void onScanProgress(int progress, int total, AppInfo info) {
            if (gates.contains(this)) {
                listener.onScanProgress(progress, total, info);
            }
        }

        @Override
        public void onScanFinished(List<AppInfo> list) {
            if (gates.remove(this)) {
                listener.onScanFinished(list);
            }
        }

        @Override
        public void onScanCanceled() {
            if (gates.remove(this)) {
                listener.onScanCanceled();
            }
        }

        @Override
        public void onScanInterrupt() {
            if (gates.remove(this)) {
                listener.onScanInterrupt();
            }
        }

        @Override
        public void onScanError(int errorCode, String desc) {
            if (gates.remove(this)) {
                listener.onScanError(errorCode, desc);
            }
        }
    }
}
