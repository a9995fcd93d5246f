/*
 * Runs a file virus scan with two scanners whose listeners fill one shared risk list and post to a
 * Handler bound to the view. The fake scanner drives progress and the done state. The AVL engine
 * adds its own risks when it is enabled and starts. Otherwise an empty final-risks message is
 * posted at once, so the handler's wait can still finish. The handler shows risks only after both
 * the final-risks and risks messages arrive. onCreate must run first so both scanners exist, and
 * attachView must run before startScan because it creates the handler.
 */
package app.security;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.antivirus.AvlScanner;
import app.antivirus.FakeScanner;
import app.antivirus.ScanListener;
import app.lock4.PackageHolder;
import logging.Logger;
import app.security.view.FileVirusView;
import app.settings.SettingsStore;

import com.branetor.core.antivirus.model.AppVirusRisk;
import com.branetor.core.antivirus.model.FileVirusRisk;
import com.branetor.core.antivirus.model.Risk;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class FileVirusPresenter extends ScanPresenter<FileVirusView> {

    /**
     * 0.4 ms in nanoseconds: toNanos(4) is 4,000,000, and dividing by 10 gives 400,000.
     */
    private static final long minDelay = TimeUnit.MILLISECONDS.toNanos(4) / 10;
    /**
     * 0.6 ms in nanoseconds, 600,000; onCreate picks a random delay between these two bounds.
     */
    private static final long maxDelay = TimeUnit.MILLISECONDS.toNanos(6) / 10;

    private FakeScanner fakeScanner;
    private AvlScanner avlScanner;

    private FileScanHandler handler;
    /**
     * Shared by both listeners and cleared at each startScan; the same list object is posted to
     * the handler, so it holds the risks of every scan that has finished so far.
     */
    private List<Risk> risks = new ArrayList<>();
    /**
     * Counts AVL results whose package is not whitelisted and that are not adware or
     * uncategorized.
     */
    private int riskCount = 0;
    /**
     * Package names from the virus scan whitelist, reloaded on each onCreate.
     */
    private List<String> ignoredNames = new ArrayList<>();

    /**
     * Created in attachView, so it runs on that thread's Looper; it holds the view only weakly and
     * drops messages once the view is gone.
     */
    private static class FileScanHandler extends Handler {

        WeakReference<FileVirusView> viewRef;
        /**
         * Bit 0x01 marks the final-risks message 500 and bit 0x10 marks the risks message 600;
         * both together give 0x11.
         */
        private int doneFlags = 0;

        FileScanHandler(FileVirusView view) {
            viewRef = new WeakReference<>(view);
        }

        public void postRisks(List<Risk> risks) {
            obtainMessage(600, risks).sendToTarget();
        }

        public void postProgress(int progress, int total, PackageHolder pkg) {
            obtainMessage(301, progress, total, pkg).sendToTarget();
        }

        public void postDone() {
            obtainMessage(302).sendToTarget();
        }

        public void postFinalRisks(List<Risk> risks) {
            obtainMessage(500, risks).sendToTarget();
        }

        /**
         * Removes queued progress and done messages; queued risk messages 500 and 600 are left in
         * place.
         */
        public void cancelPending() {
            removeMessages(301);
            removeMessages(302);
            removeMessages(400);
        }

        @Override
        public void handleMessage(Message msg) {
            FileVirusView view = viewRef.get();
            if (view == null) return;

            int param1 = msg.arg1;
            int param2 = msg.arg2;

            // Risks are shown only once both the AVL scan (0x01) and the fake scan (0x10) have finished
            switch (msg.what) {
                case 301: {
                    PackageHolder pkg = (PackageHolder) msg.obj;
                    view.showProgress(param2, param1, pkg); // param1=progress, param2=total
                    break;
                }
                case 302: {
                    view.showDone();
                    break;
                }
                case 500: {
                    doneFlags |= 0x01;
                    // Example: if 600 arrived first, doneFlags is 0x10; this message ORs in 0x01
                    // to make 0x11, the list is shown, and the flags reset for the next scan.
                    if (doneFlags == 0x011) {
                        List<Risk> risks = (List<Risk>) msg.obj;
                        view.showRisks(risks);
                        doneFlags = 0;
                    }
                    break;
                }
                case 600: {
                    doneFlags |= 0x10;
                    if (doneFlags == 0x011) {
                        List<Risk> risks = (List<Risk>) msg.obj;
                        view.showRisks(risks);
                        doneFlags = 0;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Adds AVL engine results to the shared list and counts serious risks as each result comes in.
     */
    private class AvlScanListener implements ScanListener {

        @Override
        public void a() {
            Logger.log("FileVirus", "AVL扫描开始");
        }

        @Override
        public void b(List<Risk> risks) {
            Logger.log("FileVirus", "AVL扫描结束");
            if (risks != null && !risks.isEmpty()) {
                FileVirusPresenter.this.risks.addAll(risks);
            }
            if (handler != null) {
                // Posts the whole shared list, not only the risks from this scan.
                handler.postFinalRisks(FileVirusPresenter.this.risks);
            }
        }

        @Override
        public void c(int progress, Object result) {
            if (result == null) return;
            // Any non-null result that is not a FileVirusRisk is cast to AppVirusRisk, so results
            // must be one of these two types.
            if (result instanceof FileVirusRisk) {
                FileVirusRisk risk = (FileVirusRisk) result;
                if (!ignoredNames.contains(risk.getPackageName()) && !risk.isAdwareOrUncategorized()) {
                    riskCount++;
                }
            } else {
                AppVirusRisk risk = (AppVirusRisk) result;
                if (!ignoredNames.contains(risk.getPackageName()) && !risk.isAdwareOrUncategorized()) {
                    riskCount++;
                }
            }
        }
    }

    /**
     * Drives the visible scan: its start callback posts the done message, and its progress
     * callbacks post the current item.
     */
    private class FakeScanListener implements ScanListener {

        @Override
        public void a() {
            Logger.log("FileVirus", "Fake扫描开始");
            if (handler != null) {
                handler.postDone();
            }
        }

        @Override
        public void b(List<Risk> risks) {
            Logger.log("FileVirus", "Fake扫描结束");
            if (risks != null && !risks.isEmpty()) {
                FileVirusPresenter.this.risks.addAll(risks);
            }
            if (handler != null) {
                handler.postRisks(FileVirusPresenter.this.risks);
            }
        }

        @Override
        public void c(int progress, Object result) {
            if (handler != null) {
                // The total is read from the fake scanner on every progress call; result must be a
                // PackageHolder for the cast to succeed.
                int total = fakeScanner.getCount();
                handler.postProgress(progress, total, (PackageHolder) result);
            }
        }
    }

    /**
     * Stops both scanners, clears queued UI messages and drops the handler, so later listener
     * callbacks skip posting.
     */
    private void releaseScan() {
        stopScanning();
        if (handler != null) {
            handler.cancelPending();
            handler = null;
        }
    }

    public void stopScanning() {
        avlScanner.stop();
        fakeScanner.stop();
    }

    @Override
    public void onCreate(Bundle state) {
        // Example: a factor of 0.5 gives 0.5 * 200,000 + 400,000 = 500,000, which is passed to the
        // fake scanner.
        double factor = new Random().nextDouble();
        long delay = (long) (factor * (maxDelay - minDelay) + minDelay);
        avlScanner = new AvlScanner();
        fakeScanner = new FakeScanner(delay);

        ignoredNames.clear();
        // Read once per onCreate, so later whitelist changes are seen only after the presenter is
        // created again.
        ignoredNames.addAll(SettingsStore.getVirusScanWhitelist());
    }

    @Override
    public void onDestroy() {
        releaseScan();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void startScan() {
        // Reset before either scanner starts, so risks from an earlier scan are not mixed in.
        riskCount = 0;
        risks.clear();

        fakeScanner.start(new FakeScanListener());
        if (SettingsStore.isUseVirusEngine()) {
            Logger.log("FileVirus", "使用AVL引擎");
            boolean isEngineOK = avlScanner.start(new AvlScanListener());
            // A failed engine start still posts empty final risks, so the wait for both messages
            // can end.
            if (!isEngineOK) {
                Logger.log("Scanner", "engine invalid, start fake scan");
                handler.postFinalRisks(Collections.emptyList());
            }
        } else {
            Logger.log("FileVirus", "不使用AVL引擎");
            handler.postFinalRisks(Collections.emptyList());
        }
    }

    @Override
    public void attachView(FileVirusView view) {
        super.attachView(view);
        // Rebuilt on every attach, so messages reach the view that is current now.
        handler = new FileScanHandler(getView());
    }
}
