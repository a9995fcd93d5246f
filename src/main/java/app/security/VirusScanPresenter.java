/*
 * Runs a three-stage virus scan as a fixed chain. The app scanner starts first, and the completion
 * callback of each stage starts the next: the cache scanner, then the system scanner. Each stage
 * adds its risks to one shared list and reports through the activity's ScanHandler. Only the last
 * stage posts the combined results. Once stopAllScans drops the callback, later listener calls
 * post nothing.
 */
package app.security;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.antivirus.AppScanner;
import app.antivirus.CacheScanner;
import app.antivirus.ScanListener;
import app.antivirus.SystemScanner;
import app.antivirus.TrustlookScanner;
import app.lock4.AppLockInfo;
import app.security.view.VirusScanView;

import com.branetor.core.antivirus.model.Risk;
import com.branetor.core.antivirus.ui.activity.VirusScanActivity;

import java.util.ArrayList;
import java.util.List;

public class VirusScanPresenter extends ScanPresenter<VirusScanView> {

    private CacheScanner cacheScanner;
    private SystemScanner systemScanner;
    private AppScanner appScanner;

    /**
     * Cleared by startScan and filled in stage order: app risks, then cache risks, then system
     * risks.
     */
    private List<Risk> risks = new ArrayList<>();
    /**
     * Set to null by stopAllScans, which is why every post checks it first.
     */
    private VirusScanActivity.ScanHandler callback;

    public VirusScanPresenter(@NonNull VirusScanActivity.ScanHandler callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle state) {
        // The scanners are created here, so onCreate must run before startScan or stopAllScans.
        cacheScanner = new CacheScanner();
        systemScanner = new SystemScanner();
        appScanner = new TrustlookScanner();
    }

    @Override
    public void onDestroy() {
        stopAllScans();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void startScan() {
        risks.clear();
        appScanner.start(new AppScanListener());
    }

    /**
     * Clears the callback's queued messages before releasing it, so no stale updates reach the
     * activity.
     */
    public void stopAllScans() {
        cacheScanner.stop();
        appScanner.stop();
        systemScanner.stop();
        if (callback != null) {
            callback.clearMessages();
            callback = null;
        }
    }

    /**
     * Listens to the cache scanner, which is the second stage, yet it reports through the
     * callback's First methods.
     */
    private class ProcessScanListener implements ScanListener {

        @Override
        public void a() {
            if (callback != null) {
                callback.postFirstDone();
            }
        }

        @Override
        public void b(List<Risk> risks) {
            // The list is read without a null check, so the scanner must pass a list, even an
            // empty one.
            if (!risks.isEmpty()) {
                VirusScanPresenter.this.risks.addAll(risks);
            }
            if (callback != null) {
                callback.postFirstCount(risks);
            }
            if (systemScanner != null) {
                // Starting the system scan here chains stage three after the results of stage two.
                systemScanner.start(new SystemScanListener());
            }
        }

        @Override
        public void c(int progress, Object info) {
            if (callback != null) {
                callback.postFirstProgress(progress);
            }
        }
    }

    /**
     * Last stage; it reports through the callback's Second methods.
     */
    private class SystemScanListener implements ScanListener {

        @Override
        public void a() {
            if (callback != null) {
                callback.postSecondDone();
            }
        }

        @Override
        public void b(List<Risk> risks) {
            if (!risks.isEmpty()) {
                VirusScanPresenter.this.risks.addAll(risks);
            }
            if (callback != null) {
                callback.postSecondCount(risks);
            }
            if (callback != null) {
                // Posts the shared list, which now holds the risks of all three stages and ends
                // the chain.
                callback.postResults(VirusScanPresenter.this.risks);
            }
        }

        @Override
        public void c(int progress, Object info) {
            if (callback != null) {
                callback.postSecondProgress(progress);
            }
        }
    }

    /**
     * First stage, started by startScan; it reports through the callback's Third methods.
     */
    private class AppScanListener implements ScanListener {

        @Override
        public void a() {
            if (callback != null) {
                callback.postThirdDone();
            }
        }

        @Override
        public void b(List<Risk> risks) {
            if (!risks.isEmpty()) {
                VirusScanPresenter.this.risks.addAll(risks);
            }
            if (callback != null) {
                callback.postThirdCount(risks);
            }
            // Starting the cache scan here chains stage two after the app scan's results.
            if (cacheScanner != null) {
                cacheScanner.start(new ProcessScanListener());
            }
        }

        @Override
        public void c(int progress, Object info) {
            if (callback != null) {
                // info must be an AppLockInfo for the cast to succeed.
                callback.postThirdProgress(progress, (AppLockInfo) info);
            }
        }
    }

}
