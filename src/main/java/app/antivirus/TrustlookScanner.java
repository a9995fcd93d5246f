/*
 * Runs a ScanEngine scan and turns its events into calls on a ScanListener. start stores the
 * callback, empties the risk list and resets the scanned count, then starts the engine with one
 * shared inner listener. stop cancels the engine scan and removes that listener. Each progress
 * event turns the running count into a percentage, records apps scoring above 5, and reports the
 * percentage with the app's name and package through callback.c. Cancel and interrupt events are
 * only logged.
 */
package app.antivirus;

import android.text.TextUtils;

import com.branetor.core.antivirus.model.AppVirusRisk;
import com.branetor.core.antivirus.model.FileVirusRisk;
import com.branetor.core.antivirus.model.Risk;
import com.trustlook.sdk.cloudscan.CloudScanListener;
import com.trustlook.sdk.data.AppInfo;

import java.util.ArrayList;
import java.util.List;

import app.lock4.AppLockInfo;
import app.util2.AppUtils;
import logging.Logger;

/**
 * Adapts the ScanEngine cloud scan to AppScanner: risks are gathered from each progress callback
 * and handed over in one list when the scan finishes or fails.
 */
public class TrustlookScanner implements AppScanner {
    private final String tag = TrustlookScanner.class.getSimpleName();
    /**
     * Counts progress events since the last start, which resets it so each scan's percentage
     * begins again from zero.
     */
    private int scannedCount = 0;
    /**
     * Holds the latest total reported by the engine; it is overwritten on every progress event and
     * start does not reset it.
     */
    private int totalCount = 0;
    private ScanListener callback;
    /**
     * One listener instance is reused, so stop removes the same object that start passed to the
     * engine.
     */
    TrustlookListener scanListener = new TrustlookListener();
    /**
     * Filled during a scan and passed to the callback as this same list object. start clears it,
     * which also empties a list handed over by the earlier scan.
     */
    private List<Risk> risks = new ArrayList<>();

    ScanEngine scanner;

    public TrustlookScanner() {
        scanner = ScanEngine.getInstance();
    }

    @Override
    public boolean start(ScanListener callback) {
        // The callback is stored before the engine starts, so it is in place for the events the
        // scan raises.
        this.callback = callback;
        risks.clear();
        scannedCount = 0;
        scanner.startScan(scanListener);

        Logger.debug(tag, "trustlook start scan avl scan:");
        // Always returns true; no start failure is detected here.
        return true;
    }

    @Override
    public void stop() {
        scanner.cancelScan();
        scanner.removeListener(scanListener);
    }

    class TrustlookListener extends CloudScanListener {

        @Override
        public void onScanCanceled() {
            Logger.debug(tag, "onScanCanceled");
        }

        @Override
        public void onScanFinished(List<AppInfo> list) {
            Logger.debug(tag, "onScanFinished: list = " + list.size());

            // Hands over the gathered risks. onScanFinished and onScanError are the only events
            // here that do this, so a cancelled or interrupted scan delivers no list.
            callback.b(risks);

        }

        @Override
        public void onScanInterrupt() {
            Logger.debug(tag, "onScanInterrupt");
        }

        @Override
        public void onScanError(int errorCode, String desc) {
            String message = "";
            // Known codes get a fixed label, and any other code falls back to the description the
            // engine supplied. In every case the risks found so far are still handed over.
            if (errorCode == 1) {
                message = "Error " + errorCode + ": HOST_NOT_DEFINED";
            } else if (errorCode == 2) {
                message = "Error  " + errorCode + ": INVALID_INPUT, no samples to scan";
            } else if (errorCode == 3) {
                message = "Error " + errorCode + ": SERVER_NOT_AVAILABLE";
            } else if (errorCode == 12) {
                message = "Error " + errorCode + ": KEY_SERVER_NOT_AVAILABLE";
            } else if (errorCode == 13) {
                message = "Error " + errorCode + ": SCAN_SERVER_NOT_AVAILABLE";
            } else if (errorCode == 4) {
                message = "Error " + errorCode + ": JSON_EXCEPTION";
            } else if (errorCode == 5) {
                message = "Error " + errorCode + ": IO_EXCEPTION";
            } else if (errorCode == 6) {
                message = "Error " + errorCode + ": NO_NETWORK";
            } else if (errorCode == 7) {
                message = "Error " + errorCode + ": SOCKET_TIMEOUT_EXCEPTION";
            } else if (errorCode == 8) {
                message = "Error " + errorCode + ": INVALID_KEY, please check the key in AndroidManifest.xml";
            } else if (errorCode == 9) {
                message = "Error " + errorCode + ": UNSTABLE_NETWORT";
            } else if (errorCode == 11) {
                message = "Error " + errorCode + ": INVALID_SIGNATURE";
            } else {
                message = "Error " + errorCode + " " + desc;
            }
            Logger.error(tag, message);
            callback.b(risks);
        }

        @Override
        public void onScanProgress(int progress, int total, AppInfo info) {
            Logger.debug(tag, "onScanProgress  " + progress + "/" + total + " " + info.getAppName() + " " + info.getScore());
            totalCount = total;
            AppLockInfo appLockInfo = new AppLockInfo();
            appLockInfo.appName = info.getAppName();
            appLockInfo.packageName = info.getPackageName();
            scannedCount++;
            // The percentage is computed in float and then truncated, so 1 of 3 gives 33. A zero
            // total gives 0 instead of dividing by zero, and the clamp keeps the value at 100 if
            // more events arrive than the total.
            int progressInPercentage = totalCount > 0 ? (int) (scannedCount * 100f / totalCount) : 0;
            progressInPercentage = Math.min(100, progressInPercentage);

            // Only scores above 5 become risks, so a score of exactly 5 is not recorded.
            if (info.getScore() > 5) {
                Risk risk;
                // An empty package name, or a package not installed on the device, is recorded as
                // a file risk; otherwise it is recorded as an app risk.
                if (TextUtils.isEmpty(info.getPackageName()) || !AppUtils.isAppInstalled(info.getPackageName())) {
                    risk = new FileVirusRisk(info);
                } else {
                    //we sure that this is app
                    risk = new AppVirusRisk(info);
                }

                risks.add(risk);

                StringBuilder sb = new StringBuilder();
                sb.append("scanSingleEnd");
                sb.append("\n");
                sb.append("DangerLevel:");
                sb.append(info.getScore());
                sb.append("\n");
                sb.append("VirusName:");
                sb.append(info.getVirusName());
                sb.append("\n");
                // Only the first summary entry is logged, and only when the summary array is
                // present.
                if (info.getSummary() != null) {
                    sb.append("VirusDes:");
                    sb.append(info.getSummary()[0]);
                }
                sb.append("\n");
                sb.append("AppName:");
                sb.append(info.getAppName());
                sb.append("\n");
                sb.append("PackageName:");
                sb.append(info.getPackageName());
                sb.append("\n");
                sb.append("FilePath:");
                sb.append(info.getApkPath());
                Logger.error(tag, sb.toString());
            }
            // Progress is reported for every scanned app, risky or not, after any risk for it has
            // been added.
            callback.c(progressInPercentage, appLockInfo);
        }

        @Override
        public void onScanStarted() {
            Logger.debug(tag, "onScanStarted");
            // Skips the notification when no callback has been stored.
            if (callback != null) {
                callback.a();
            }
        }
    }
}
