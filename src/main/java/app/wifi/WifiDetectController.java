package app.wifi;

import android.os.Handler;
import android.os.Looper;

import com.branetor.core.antivirus.model.wifi.BaseWifiDetectResult;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import wifi.detect.Detector;

/**
 * Runs the added detectors one after the other on a background thread and reports to the
 * listener on the main thread: the start and the result of each, then the first risky result
 * (resultType != 0, or null when every check passed), then the end. start runs the detectors
 * added since the last start; stop drops every report still to come.
 */
public class WifiDetectController {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Detector> detectors = new ArrayList<>();
    private Listener listener;
    private volatile Object run;

    public interface Listener {
        void onDetectStart(Detector detector);

        void onDetectUpdate(Detector detector, BaseWifiDetectResult result);

        void onDetectResult(BaseWifiDetectResult result);

        void onDetectFinished();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void addDetector(Detector detector) {
        detectors.add(detector);
    }

    public void start() {
        final List<Detector> list = new ArrayList<>(detectors);
        detectors.clear();
        final Object token = new Object();
        run = token;
        new Thread(() -> detectAll(list, token), "WifiDetect").start();
    }

    public void stop() {
        run = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void detectAll(List<Detector> list, Object token) {
        BaseWifiDetectResult risk = null;
        for (final Detector detector : list) {
            if (run != token) {
                return;
            }
            post(token, () -> listener.onDetectStart(detector));
            BaseWifiDetectResult result;
            try {
                result = detector.detect();
            } catch (RuntimeException e) {
                Logger.error("WifiDetect", detector.getName() + " failed: " + e);
                continue;
            }
            final BaseWifiDetectResult done = result;
            post(token, () -> listener.onDetectUpdate(detector, done));
            if (risk == null && result != null && result.getResultType() != 0) {
                risk = result;
            }
        }
        final BaseWifiDetectResult first = risk;
        post(token, () -> {
            listener.onDetectResult(first);
            listener.onDetectFinished();
        });
    }

    private void post(Object token, Runnable runnable) {
        handler.post(() -> {
            if (run == token && listener != null) {
                runnable.run();
            }
        });
    }
}
