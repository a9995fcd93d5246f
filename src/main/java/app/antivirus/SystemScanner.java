/*
 * Runs a fixed list of two Risk checks on the main thread, one per handler step 300 ms apart,
 * reporting a percentage after each and delivering the collected risks through b after the last.
 * The listener field doubles as the run token: stop or a new start clears it and removes the
 * pending step, so a run stopped midway never reaches b.
 */
package app.antivirus;

import android.os.Handler;
import android.os.Looper;

import com.branetor.core.antivirus.model.ClipboardRisk;
import com.branetor.core.antivirus.model.Risk;
import com.branetor.core.antivirus.model.USBRisk;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

/**
 * The "privacy" step of the virus scan: checks the clipboard and USB debugging one after the other
 * and reports each risk that is present and was not handled in the last few minutes.
 */
public class SystemScanner implements AppScanner {
    private static final long STEP_DELAY_MS = 300;

    private final String tag = SystemScanner.class.getSimpleName();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScanListener listener;
    private List<Risk> checks = new ArrayList<>();
    private List<Risk> risks = new ArrayList<>();
    private int index;

    private final Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener == null) {
                return;
            }
            Risk risk = checks.get(index);
            try {
                // A check that throws is logged and counted as no risk, so one failing check does
                // not end the scan before b.
                if (risk.checkRisk() && !risk.isRecentlyScanned()) {
                    risks.add(risk);
                }
            } catch (Throwable e) {
                Logger.error(tag, "check failed: " + e);
            }
            index++;
            // With two checks the steps report 50 and then 100.
            listener.c(index * 100 / checks.size(), null);
            if (index < checks.size()) {
                handler.postDelayed(this, STEP_DELAY_MS);
            } else {
                // Cleared before b so that a start called from inside b keeps its new listener
                // instead of having it wiped afterwards.
                ScanListener done = listener;
                listener = null;
                done.b(risks);
            }
        }
    };

    @Override
    public boolean start(ScanListener listener) {
        stop();
        this.listener = listener;
        index = 0;
        checks = new ArrayList<>();
        checks.add(new ClipboardRisk());
        checks.add(new USBRisk());
        risks = new ArrayList<>();
        listener.a();
        handler.postDelayed(stepRunnable, STEP_DELAY_MS);
        return true;
    }

    @Override
    public void stop() {
        handler.removeCallbacks(stepRunnable);
        listener = null;
    }
}
