package app.antivirus;

import android.os.Handler;
import android.os.Looper;

import com.branetor.core.antivirus.model.Risk;

import java.util.ArrayList;

/**
 * The "bug threat" step of the virus scan. It has no risk type of its own: it only walks a timed
 * progress and then finishes with an empty list.
 */
public class CacheScanner implements AppScanner {
    private static final int STEPS = 25;
    private static final long STEP_DELAY_MS = 40;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScanListener listener;
    private int step;

    private final Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener == null) {
                return;
            }
            step++;
            listener.c(step * 100 / STEPS, null);
            if (step < STEPS) {
                handler.postDelayed(this, STEP_DELAY_MS);
            } else {
                ScanListener done = listener;
                listener = null;
                done.b(new ArrayList<Risk>());
            }
        }
    };

    @Override
    public boolean start(ScanListener listener) {
        stop();
        this.listener = listener;
        step = 0;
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
