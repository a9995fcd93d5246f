/*
 * Checks that external storage is mounted and readable, cancels any earlier run, then starts a
 * file scan of the storage root on a client created on first use. Each run gets its own
 * FileScanListener bound to the ScanListener passed in. The shared callback field marks which run
 * is current, so stop or a newer start silences every older run's callbacks. Risks go into a list
 * that each start replaces, and they reach b at most once per run.
 */
package app.antivirus;

import android.os.Environment;

import com.branetor.core.antivirus.model.FileVirusRisk;
import com.branetor.core.antivirus.model.Risk;
import com.trustlook.sdk.cloudscan.CloudScanClient;
import com.trustlook.sdk.cloudscan.CloudScanListener;
import com.trustlook.sdk.data.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.ContextHolder;
import logging.Logger;

/**
 * The file virus engine: runs the local cloud-scan engine over the APK (and small) files of the
 * external storage. Every file found is a FileVirusRisk, handed to c as it is found and to b at the
 * end.
 */
public class AvlScanner implements AppScanner {
    private final String tag = AvlScanner.class.getSimpleName();
    private CloudScanClient client;
    private ScanListener callback;
    private List<Risk> risks = new ArrayList<>();

    public AvlScanner() {
    }

    /**
     * False when the engine can't run: no readable external storage.
     */
    @Override
    public boolean start(ScanListener callback) {
        File root = Environment.getExternalStorageDirectory();
        // Both a mounted state and a readable root are required; otherwise no client is made and
        // no callback is made.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || root == null || !root.canRead()) {
            Logger.error(tag, "external storage not readable");
            return false;
        }
        // Cancels the previous run and clears callback before the new one is set, so the old run's
        // FileScanListener no longer matches and stays silent.
        stop();
        if (client == null) {
            // Created on the first start that passes the storage check, then reused by later runs.
            client = new CloudScanClient(ContextHolder.getAppContext());
        }
        this.callback = callback;
        // A fresh list for each run, so risks of an earlier run are not carried into this one.
        risks = new ArrayList<>();
        client.startFileScan(Collections.singletonList(root.getPath()), new FileScanListener(callback));
        return true;
    }

    @Override
    public void stop() {
        if (client != null) {
            client.cancelScan();
        }
        callback = null;
    }

    /**
     * Passes on the callbacks of one run while its ScanListener is still the current one.
     */
    private class FileScanListener extends CloudScanListener {
        private final ScanListener owner;

        FileScanListener(ScanListener owner) {
            this.owner = owner;
        }

        @Override
        public void onScanStarted() {
            if (callback == owner) {
                owner.a();
            }
        }

        @Override
        public void onScanProgress(int progress, int total, AppInfo info) {
            if (callback != owner) {
                return;
            }
            // Percent of files done, capped at 100; e.g. 3 of 8 gives 3 * 100 / 8 = 37. A total of
            // 0 gives 0 instead of dividing by zero.
            int percent = total > 0 ? Math.min(100, progress * 100 / total) : 0;
            Risk risk = null;
            // Only a score above 5 counts as a virus; c then gets the new FileVirusRisk, and
            // otherwise gets null.
            if (info.getScore() > 5) {
                Logger.error(tag, "found " + info.getVirusName() + " in " + info.getApkPath());
                risk = new FileVirusRisk(info);
                risks.add(risk);
            }
            owner.c(percent, risk);
        }

        @Override
        public void onScanFinished(List<AppInfo> list) {
            finish();
        }

        @Override
        public void onScanCanceled() {
            finish();
        }

        @Override
        public void onScanInterrupt() {
            finish();
        }

        @Override
        public void onScanError(int errorCode, String desc) {
            Logger.error(tag, "Error " + errorCode + " " + desc);
            finish();
        }

        private void finish() {
            // Clearing callback first means finish delivers b at most once, even when the engine
            // reports both a cancel and a finish, and never after stop or a newer start.
            if (callback == owner) {
                callback = null;
                owner.b(risks);
            }
        }
    }
}
