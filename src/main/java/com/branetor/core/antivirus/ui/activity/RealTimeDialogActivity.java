/*
 * Shows the outcome of a real-time scan as a dialog over this activity. An intent carrying a
 * "risk" parcel gets a danger dialog with uninstall and close buttons; any other intent gets a
 * safe dialog for "pkgName" that closes itself after 3 seconds. Both onCreate and onNewIntent go
 * through handleIntent, so a running instance can show later results too. Danger dialogs are
 * cached by package and reused. Each dismissal path, including the delayed handler message, ends
 * in finishIfNoDialogs, which finishes the activity only when no known dialog is still showing.
 */
package com.branetor.core.antivirus.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.app.SecurityApplication;
import com.branetor.core.antivirus.model.AppVirusRisk;
import com.branetor.core.antivirus.ui.dialog.RealTimeDialog;
import com.branetor.core.antivirus.ui.dialog.SafeAppDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.stats.StatisticsSender;
import app.util2.AppUtils;

/**
 * 实时扫描展示结果的界面
 */
public class RealTimeDialogActivity extends Activity {
    /**
     * The danger dialog currently in front. It is also a value in dialogs, so replacing this field
     * does not drop the cached instance.
     */
    @Nullable
    private RealTimeDialog realTimeDialog = null;
    @Nullable
    private SafeAppDialog safeAppDialog = null;

    /**
     * Runs the delayed auto-dismiss of the safe dialog. It holds the activity only weakly, and
     * onDestroy clears its pending messages with what 1.
     */
    private DismissHandler handler = new DismissHandler(this);
    /**
     * key: pkg
     */
    private Map<String, RealTimeDialog> dialogs = new HashMap<>();

    protected void handleIntent(Intent intent) {
        AppVirusRisk risk = intent.getParcelableExtra("risk");
        String pkgName = intent.getStringExtra("pkgName");
        // A present risk always wins. Without one, the safe path runs even when pkgName is null.
        if (risk != null) {
            showDangerDialog(risk);
        } else {
            showSafeDialog(pkgName);
        }
    }

    /**
     * 展示风险的弹窗
     */
    public void showDangerDialog(AppVirusRisk risk) {
        if (realTimeDialog != null && realTimeDialog.isShowing()) {
            realTimeDialog.dismiss();
        }

        // Dialogs are reused by package name. A cached dialog keeps the title, icon, texts and
        // uninstall target of the risk it was first built from, so a later risk for the same
        // package does not rebuild it.
        realTimeDialog = this.dialogs.get(risk.getPackageName());

        if (realTimeDialog == null) {

            RealTimeDialog.Builder builder = new RealTimeDialog.Builder(this);
            builder.setProgressVisible(true);
            builder.setTitle(risk.getTitle().toString());
            builder.setSummary(risk.getDescription());
            builder.setNegativeText(getString(2131887001));
            builder.setPositiveText(getString(2131887070));
            builder.setContentText(getString(2131887050, risk.getAppName()));
            builder.setIcon(risk.getIcon());
            builder.setPositiveListener((dialog, which) -> onUninstallClick(risk, dialog, which));
            builder.setNegativeListener((dialog, which) -> onCloseClick(dialog, which));
            realTimeDialog = builder.create();
            realTimeDialog.setOnDismissListener(dialog -> onDialogDismiss(dialog));
            dialogs.put(risk.getPackageName(), realTimeDialog);
        }
        // The show event is recorded even when the activity is finishing and nothing is displayed.
        StatisticsSender.getInstance().sendSimple("protection", "protection_dangerous_show", false);
        // Showing on a finishing activity is skipped; the dialog still stays in the cache.
        if (!isFinishing()) {
            realTimeDialog.show();
        }
    }

    /**
     * 即将展示安全的弹窗
     */
    public void showSafeDialog(String pkgName) {
        if (safeAppDialog != null && safeAppDialog.isShowing()) {
            safeAppDialog.dismiss();
        }
        // Unlike the danger dialog, a new safe dialog is built on every call and replaces the
        // field.
        SafeAppDialog.Builder builder = new SafeAppDialog.Builder(this);
        String appLabel = AppUtils.getAppLabel(pkgName);
        // With no label the title is just the status text; otherwise it reads "label:status".
        if (TextUtils.isEmpty(appLabel)) {
            builder.setTitle(String.format("%s", getString(2131887052)));
        } else {
            builder.setTitle(String.format("%s:%s", appLabel, getString(2131887052)));
        }
        Drawable appIcon = AppUtils.getAppIcon(pkgName);
        // Falls back to a bundled drawable when the package icon cannot be loaded.
        if (appIcon == null) {
            appIcon = ContextCompat.getDrawable(this, 2131689472);
        }
        builder.setIcon(appIcon);
        builder.setActionText(getString(2131887056));
        builder.setActionListener(((dialog, which) -> onScanClick(dialog, which)));
        safeAppDialog = builder.create();
        safeAppDialog.setOnDismissListener((dialog) -> onSafeDialogDismiss(dialog));
        // 显示之后 3秒消失掉
        if (!isFinishing()) {
            safeAppDialog.show();
            // The message carries this exact dialog instance. The timer therefore dismisses the
            // dialog it was scheduled for, even if a newer one has replaced safeAppDialog by then.
            Message message = handler.obtainMessage(1, safeAppDialog);
            handler.sendMessageDelayed(message, 3000);
            StatisticsSender.getInstance().sendSimple("protection", "protection_safe_show", false);
        }
    }

    /**
     * Uninstall is requested for the package of the risk bound when the dialog was built. The
     * dialog is dismissed right after the request starts, and that dismissal can finish this
     * activity.
     */
    private void onUninstallClick(AppVirusRisk risk, DialogInterface dialog, int which) {
        // 统计 卸载事件
        StatisticsSender.getInstance().sendSimple("protection", "protection_dangerous_uninstall", false);
        AppUtils.uninstallApp(this, risk.getPackageName(), 0);
        dialog.dismiss();
    }

    private static void onCloseClick(DialogInterface dialog, int which) {
        // close
        StatisticsSender.getInstance().sendSimple("protection", "protection_dangerous_close", false);
        dialog.dismiss();
    }

    private void onDialogDismiss(DialogInterface dialog) {
        finishIfNoDialogs();
    }

    /**
     * 统计点击事件并打开病毒扫描
     */
    private static void onScanClick(DialogInterface dialog, int which) {
        StatisticsSender.getInstance().sendSimple("protection", "protection_safe_scan", false);
        // Launched through the application context, which is why FLAG_ACTIVITY_NEW_TASK is
        // required.
        Intent intent = VirusScanActivity.createIntentWithSource(SecurityApplication.getInstance(), "from_toolbar");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SecurityApplication.getInstance().startActivity(intent);
        dialog.dismiss();
    }

    private void onSafeDialogDismiss(DialogInterface dialog) {
        finishIfNoDialogs();
    }

    /**
     * Checks every cached danger dialog, then the current danger dialog, then the safe dialog. If
     * any of them is still showing, the activity stays alive; that dialog's own dismiss listener,
     * or the timer, will call this again later.
     */
    private void finishIfNoDialogs() {
        /**
         * 检查 dialogs 是否有在显示，如果没有就 finish掉, 否则等待 dialogs dismiss
         */
        for (Map.Entry<String, RealTimeDialog> entry : dialogs.entrySet()) {
            if (entry.getValue().isShowing()) {
                return;
            }
        }

        if (realTimeDialog != null && realTimeDialog.isShowing()) {
            return;
        }

        if (safeAppDialog != null && safeAppDialog.isShowing()) {
            return;
        }

        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        // Drops a pending auto-dismiss, so the timer cannot dismiss dialogs or call finish after
        // destruction.
        handler.removeMessages(1);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private static final class DismissHandler extends Handler {
        WeakReference<RealTimeDialogActivity> activityRef;

        DismissHandler(RealTimeDialogActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may already have been collected; in that case the message is ignored.
            RealTimeDialogActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        // msg.obj is the SafeAppDialog queued in showSafeDialog.
                        Dialog dialog = (Dialog) msg.obj;
                        dialog.dismiss();
                        activity.finishIfNoDialogs();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
