/*
 * Runs the three-phase virus scan screen. The presenter built in createPresenter reports progress
 * through ScanHandler, which turns each report into a message and then calls the matching
 * VirusScanView callback here on the handler's thread. Each phase updates the percentage text, the
 * status line and one of the three scan item widgets, while an animator sweeps the scan icon down
 * the container. Results are handled at once, or kept in scannedRisks until onResume if the
 * activity is paused. Handling them records timestamps, opens a result screen and finishes this
 * activity.
 */
package com.branetor.core.antivirus.ui.activity;

import app.security.VirusScanPresenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import widget.refresh.WidgetRefresher;

import app.ads.lifecycle.MultiAdLifecycle;
import app.ads.lifecycle.WaitingAdsLifecycle;
import app.lock4.AppLockInfo;
import app.settings.ScanConfig;
import app.settings.SettingsStore;
import app.stats.StatisticsSender;

import adconfig.AdConfig;

import com.branetor.core.antivirus.model.Risk;
import com.branetor.core.antivirus.mvp.presenter.MainPresenter;
import com.branetor.core.antivirus.ui.widget.CommonVirusScanItem;
import com.branetor.core.antivirus.work.model.result.CleanResultHeaderModel;

import app.security.view.VirusScanView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class VirusScanActivity extends BaseVirusScanActivity<VirusScanPresenter> implements VirusScanView {
    private ImageView scanIcon;
    private View scanContainer;
    private TextView progressText;
    private TextView statusText;
    private CommonVirusScanItem firstScanItem;
    private CommonVirusScanItem secondScanItem;
    private CommonVirusScanItem thirdScanItem;
    private ObjectAnimator scanAnimator;
    /**
     * Set in onPause and cleared in onResume; while it is true, onScanResult only stores the
     * results instead of leaving the screen.
     */
    private boolean paused = false;
    /**
     * Results waiting to be handled; null means none have arrived yet.
     */
    private List<Risk> scannedRisks;

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    public static Intent createIntent(Context context) {
        return createIntentWithSource(context, null);
    }

    public static Intent createIntentWithSource(Context context, String str) {
        Intent intent = new Intent(context, VirusScanActivity.class);
        // The source extra is added only for a non-empty value, so a null or "" source leaves the
        // intent without it, while both flags are added on every path.
        if (!TextUtils.isEmpty(str)) {
            intent.putExtra("intent_key_from", str);
        }
        intent.addFlags(67108864);
        intent.addFlags(536870912);
        return intent;
    }

    /**
     * Stores the clean and feature timestamps and schedules a widget refresh before branching. A
     * null or empty list counts one more clean scan, sends the recheck broadcast, opens
     * ClearResultActivity and stores 0 as the last virus count. Otherwise VirusResultActivity
     * opens with the risks. Both paths end by finishing this activity.
     */
    private void handleScanResult(List<Risk> list) {
        SettingsStore.setLastCleanVirusTime(System.currentTimeMillis());
        SettingsStore.setFunctionTime("virus_scan", System.currentTimeMillis());
        WidgetRefresher.getInstance().scheduleOneTimeRefresh(false);
        if (list == null || list.isEmpty()) {
            ScanConfig.setScanLastTime(System.currentTimeMillis());
            ScanConfig.setScanLastCount(ScanConfig.getScanLastCount() + 1);
            String string = getString(2131887055);
            MainPresenter.sendRecheckBroadcast(this);
            ClearResultActivity.startWithFrom(this, new CleanResultHeaderModel(3, string, 0, 2131887081), this.fromSource);
            SettingsStore.setLastScanVirusCount(0);
        } else {
            StatisticsSender.getInstance().sendSimple("virus_scan", "scan_result_show", false);
            // A new ArrayList is passed, so the result screen gets its own list rather than the
            // presenter's.
            VirusResultActivity.startWithFrom(this, new ArrayList(list), this.fromSource, 0);
        }
        finish();
    }

    private void startScanAnimation() {
        // Any running animator is cancelled first, so two sweeps never drive the icon at once.
        ObjectAnimator objectAnimator = this.scanAnimator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
            this.scanAnimator = null;
        }
        // Moves the icon from 0 down to the container's current height, so it must run after
        // layout; a height of 0 would give no movement.
        ObjectAnimator animatorOfFloat = ObjectAnimator.ofFloat(this.scanIcon, "translationY", new float[]{0.0f, (float) this.scanContainer.getHeight()});
        this.scanAnimator = animatorOfFloat;
        animatorOfFloat.setInterpolator(new LinearInterpolator());
        this.scanAnimator.setRepeatMode(2);
        this.scanAnimator.setRepeatCount(-1);
        this.scanAnimator.setDuration(1000);
        this.scanAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
            }

            // Each repeat adds 180 and takes the result modulo 360, so the rotation alternates 0,
            // 180, 0: (180 + 180) % 360 = 0.
            @Override
            public void onAnimationRepeat(Animator animator) {
                super.onAnimationRepeat(animator);
                // Flip the scan line each time it reverses direction
                VirusScanActivity.this.scanIcon.setRotation((VirusScanActivity.this.scanIcon.getRotation() + 180.0f) % 360.0f);
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                VirusScanActivity.this.scanIcon.setVisibility(View.VISIBLE);
            }
        });
        this.scanAnimator.start();
    }

    private void stopScanAnimation() {
        ObjectAnimator objectAnimator = this.scanAnimator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
            this.scanAnimator = null;
        }
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // Two ad lifecycle listeners are registered after the base preparation, one for each
        // placement.
        addListener(new WaitingAdsLifecycle(this, AdConfig.VIRUS_SCAN_PLACEMENT));
        addListener(new MultiAdLifecycle(this, AdConfig.VIRUS_SCAN_EXTRA_PLACEMENT));
    }

    @Override
    public void onBackPressed() {
        // Scanning is stopped through the presenter before the default back handling closes the
        // screen.
        presenter.stopAllScans();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels any running sweep before the base teardown.
        stopScanAnimation();
        super.onDestroy();
    }

    @Override
    protected String getAdPlacement() {
        return AdConfig.VIRUS_SCAN_PLACEMENT;
    }

    @Override
    protected VirusScanPresenter createPresenter() {
        // The handler holds this activity only through a weak reference, so the presenter that
        // keeps the handler does not keep the activity alive.
        return new VirusScanPresenter(new ScanHandler(this));
    }

    @Override
    public void onFirstProgress(int i) {
        // Integer division maps the first phase's value: i = 50 gives (50 + 100) / 3 = 50.
        this.progressText.setText(String.valueOf((i + 100) / 3));
    }

    @Override
    public void onFirstDone() {
        // When the first phase finishes, the progress display moves to the second item.
        this.secondScanItem.showProgress();
        this.statusText.setText(getString(2131887057));
    }

    @Override
    public void onFirstCount(List<Risk> list) {
        // The first phase's count is shown on the second item; the list must be non-null.
        this.secondScanItem.setCount(list.size());
    }

    @Override
    public void onSecondProgress(int i) {
        // For example, i = 50 gives (50 + 200) / 3 = 83.
        this.progressText.setText(String.valueOf((i + 200) / 3));
    }

    @Override
    public void onSecondDone() {
        this.thirdScanItem.showProgress();
        this.statusText.setText(getString(2131887006));
    }

    @Override
    public void onSecondCount(List<Risk> list) {
        // The second phase's count is shown on the third item.
        this.thirdScanItem.setCount(list.size());
    }

    @Override
    public void onThirdProgress(int i, AppLockInfo appLockInfo) {
        // The third phase only divides by 3: i = 60 shows 20.
        String valueOf = String.valueOf(i / 3);
        // The status line changes only when an app name is present and otherwise keeps its
        // previous text; appLockInfo itself must be non-null.
        if (!TextUtils.isEmpty(appLockInfo.appName)) {
            this.statusText.setText(getString(2131886338, new Object[]{appLockInfo.appName}));
        }
        this.progressText.setText(valueOf);
    }

    @Override
    public void onThirdDone() {
        // When the third phase finishes, the first item goes into progress and the other two
        // switch to their icons.
        this.firstScanItem.showProgress();
        this.thirdScanItem.showIcon();
        this.secondScanItem.showIcon();
    }

    @Override
    public void onThirdCount(List<Risk> list) {
        // The third phase's count is shown on the first item.
        this.firstScanItem.setCount(list.size());
    }

    @Override
    public void onScanResult(List<Risk> list) {
        // Results that reach an inactive activity are dropped without being stored.
        if (!isActive()) {
            return;
        }
        // A stored time of 0 means no earlier scan was recorded, so the recheck broadcast is sent
        // before that time is set.
        if (SettingsStore.getLastScanVirusTime() == 0) {
            MainPresenter.sendRecheckBroadcast(this);
        }
        SettingsStore.setLastScanVirusTime(System.currentTimeMillis());
        // Kept so that onResume can handle results that arrived while the activity was paused.
        this.scannedRisks = list;
        if (!this.paused) {
            handleScanResult(list);
        }
    }

    @Override
    public void startScan() {
        super.startScan();
        // Posting to the container defers the animation until after its pending layout, so
        // getHeight returns the laid-out height.
        this.scanContainer.post(new Runnable() {
            @Override
            public void run() {
                VirusScanActivity.this.startScanAnimation();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return 2131558475;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle, @Nullable Bundle bundle2) {
        setupToolbar(true, getString(2131887081));
        this.scanIcon = (ImageView) findViewById(2131362382);
        this.scanContainer = findViewById(2131362417);
        this.progressText = (TextView) findViewById(2131363101);
        this.statusText = (TextView) findViewById(2131363117);
        this.firstScanItem = (CommonVirusScanItem) findViewById(2131362459);
        this.secondScanItem = (CommonVirusScanItem) findViewById(2131362454);
        this.thirdScanItem = (CommonVirusScanItem) findViewById(2131362458);
        StatisticsSender.getInstance().sendSimple("virus_scan", "scan_show", false);
        // Cleared before the permission check starts a scan, so onResume only acts on results from
        // this scan.
        this.scannedRisks = null;
        checkPermissionAndScan();
    }

    @Override
    protected void onPause() {
        // Set before super, so any result delivered from now on is stored rather than acted on.
        this.paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Handles results stored while paused; handleScanResult then finishes the activity.
        super.onResume();
        this.paused = false;
        List<Risk> list = this.scannedRisks;
        if (list != null) {
            handleScanResult(list);
        }
        // The flag is cleared before the check, so each return from a permission request retries
        // the scan once.
        if (this.permissionRequested) {
            Logger.debug("AllFileAccess", "onResume checkPermission");
            this.permissionRequested = false;
            checkPermissionAndScan();
        }
    }

    @Override
    protected void onBackHandled() {
        StatisticsSender.getInstance().sendSimple("virus_scan", "scan_back_click", false);
    }

    /** Delivers scan updates to the view on the handler's thread. */
    public static class ScanHandler extends Handler {
        /**
         * Once the view has been collected, handleMessage ignores every message.
         */
        WeakReference<VirusScanView> viewRef;

        /**
         * The no-argument Handler constructor binds to the looper of the thread that creates this
         * handler, so messages are delivered on that thread.
         */
        ScanHandler(VirusScanView scanView) {
            this.viewRef = new WeakReference<>(scanView);
        }

        /**
         * The hundreds digit of a code is the phase (1 to 3), or 400 for results; the last digit
         * is 1 for progress, 2 for done and 3 for count. Progress travels in arg1.
         */
        public void postFirstProgress(int i) {
            obtainMessage(101, i, 0).sendToTarget();
        }

        public void postFirstDone() {
            obtainMessage(102).sendToTarget();
        }

        public void postFirstCount(List<Risk> list) {
            obtainMessage(103, list).sendToTarget();
        }

        public void postSecondProgress(int i) {
            obtainMessage(201, i, 0).sendToTarget();
        }

        public void postSecondDone() {
            obtainMessage(202).sendToTarget();
        }

        public void postSecondCount(List<Risk> list) {
            obtainMessage(203, list).sendToTarget();
        }

        public void postThirdProgress(int i, AppLockInfo appLockInfo) {
            // Sends the progress in arg1 and the app info in obj.
            obtainMessage(301, i, 0, appLockInfo).sendToTarget();
        }

        public void postThirdDone() {
            obtainMessage(302).sendToTarget();
        }

        public void postThirdCount(List<Risk> list) {
            obtainMessage(303, list).sendToTarget();
        }

        public void postResults(List<Risk> list) {
            obtainMessage(400, list).sendToTarget();
        }

        @Override
        public void handleMessage(Message message) {
            VirusScanView scanView = this.viewRef.get();
            if (scanView != null) {
                // arg1 is read for every message but used only by the progress cases.
                int i = message.arg1;
                switch (message.what) {
                    case 101:
                        scanView.onFirstProgress(i);
                        return;
                    case 102:
                        scanView.onFirstDone();
                        return;
                    case 103:
                        scanView.onFirstCount((List) message.obj);
                        return;
                    case 201:
                        scanView.onSecondProgress(i);
                        return;
                    case 202:
                        scanView.onSecondDone();
                        return;
                    case 203:
                        scanView.onSecondCount((List) message.obj);
                        return;
                    case 301:
                        scanView.onThirdProgress(i, (AppLockInfo) message.obj);
                        return;
                    case 302:
                        scanView.onThirdDone();
                        return;
                    case 303:
                        scanView.onThirdCount((List) message.obj);
                        return;
                    case 400:
                        scanView.onScanResult((List) message.obj);
                        return;
                    // Unknown codes are ignored.
                    default:
                        return;
                }
            }
        }

        /**
         * Removes queued progress, done and result messages; count messages 103, 203 and 303 are
         * not removed and are still delivered.
         */
        public void clearMessages() {
            removeMessages(101);
            removeMessages(102);
            removeMessages(201);
            removeMessages(202);
            removeMessages(301);
            removeMessages(302);
            removeMessages(400);
        }
    }
}
