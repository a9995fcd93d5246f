package app.security.view;

import com.branetor.core.antivirus.model.Risk;

import java.util.List;

import app.lock4.AppLockInfo;

/**
 * The three-stage virus scan screen. The "third" stage (apps) runs first, then the "first"
 * (cache), then the "second" (system); onScanResult gets the risks of all three.
 */
public interface VirusScanView extends ScanView {

    void onFirstProgress(int progress);

    void onFirstDone();

    void onFirstCount(List<Risk> risks);

    void onSecondProgress(int progress);

    void onSecondDone();

    void onSecondCount(List<Risk> risks);

    void onThirdProgress(int progress, AppLockInfo info);

    void onThirdDone();

    void onThirdCount(List<Risk> risks);

    void onScanResult(List<Risk> risks);
}
