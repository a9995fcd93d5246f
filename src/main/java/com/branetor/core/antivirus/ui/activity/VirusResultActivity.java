/*
 * Shows detected risks (USB debugging, clipboard, file virus and app virus) and lets the user
 * handle them one at a time or all together. Handling goes through handleResult, which either acts
 * at once or opens a confirm dialog. "Resolve all" runs resolveAllRisks on a background thread:
 * for each result it posts handleResult to the UI thread and waits on listCondition until
 * notifyResolved signals. That signal comes from a dialog dismissal, the clipboard branch, a
 * detail click, onActivityResult with request code 924, the USB check in onResume, or onDestroy.
 * When the adapter empties, finishIfEmpty opens the result screen and closes this one.
 */
package com.branetor.core.antivirus.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.model.AppVirusRisk;
import com.branetor.core.antivirus.model.ClipboardRisk;
import com.branetor.core.antivirus.model.FileVirusRisk;
import com.branetor.core.antivirus.model.IErrorResult;
import com.branetor.core.antivirus.model.Risk;
import com.branetor.core.antivirus.model.USBRisk;
import com.branetor.core.antivirus.mvp.presenter.MainPresenter;
import com.branetor.core.antivirus.ui.dialog.SolveConfirmDialog;
import com.branetor.core.antivirus.work.model.result.CleanResultHeaderModel;

import ads.AdCallbacks;
import app.management.AppListManager;
import adconfig.AdConfig;
import app.settings.ScanConfig;
import app.settings.SettingsStore;
import app.stats.StatisticsSender;
import app.util.MainThreadHandler;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.listener.AppChangeListener;

import logging.Logger;

import mvp.BasePresenter;

public class VirusResultActivity extends ErrorResultActivity implements AppChangeListener {
    /**
     * 0 means the general virus scan and any other value the file-virus scan. It comes from the
     * "type" extra and picks the titles, analytics scene and result model.
     */
    private int resultType = 0;
    private String analyticsScene;
    /**
     * The risk now being handled. onActivityResult and onResume read it to decide what to remove,
     * then reset it to null.
     */
    private IErrorResult pendingResult;
    private SolveConfirmDialog solveDialog;
    /**
     * Identity of the USB risk from results, compared with == in the click handlers; it is nulled
     * once that risk is removed.
     */
    private USBRisk usbRisk;
    /**
     * Fixed at the result count when results are prepared, and reported as the count on the result
     * screen.
     */
    private int resultCount;
    private AtomicBoolean resolvingAll = new AtomicBoolean(false);
    /**
     * Lock and condition hand each risk off between the background resolve loop and the UI thread.
     */
    private Lock listLock = new ReentrantLock();
    private Condition listCondition = listLock.newCondition();
    /**
     * Written on the UI thread in onDestroy and read by the background loop, hence volatile.
     */
    private volatile boolean destroyed;

    /**
     * Removing a USB or clipboard risk also records its handling time in SettingsStore. The screen
     * may close here if the list is now empty.
     */
    private void removeResult(IErrorResult iErrorResult) {
        adapter.removeItem(iErrorResult.getActionLabel(), iErrorResult);
        if (iErrorResult instanceof USBRisk) {
            usbRisk = null;
            SettingsStore.setLastIgnoreUsbRiskTime(System.currentTimeMillis());
        } else if (iErrorResult instanceof ClipboardRisk) {
            SettingsStore.setLastHandleClipboardRiskTime(System.currentTimeMillis());
        }
        finishIfEmpty();
    }

    private void onResultHandleRequested(IErrorResult result) {
        handleResult((Risk) result);
    }

    /**
     * The lock is taken before the handler is posted, so notifyResolved on the UI thread blocks
     * until await releases it, and the signal cannot arrive before the wait. An interruption is
     * swallowed and the loop moves to the next result. Once destroyed is set, the next iteration
     * breaks out.
     */
    private void resolveAllRisks() {
        resolvingAll.set(true);
        for (IErrorResult result : adapter.getResults()) {
            listLock.lock();
            try {
                if (destroyed) {
                    break;
                }
                runOnUiThread(() -> onResultHandleRequested(result));
                long before = System.currentTimeMillis();
                // released by notifyResolved() once this risk has been handled
                listCondition.await();
                long elapsed = System.currentTimeMillis() - before;
                // A risk handled in under 300 ms causes a pause of the same length: handled in 120
                // ms, the thread sleeps 120 ms before the next one.
                if (elapsed < 300) {
                    Thread.sleep(elapsed);
                }
            } catch (InterruptedException ignored) {
            } finally {
                listLock.unlock();
            }
        }
        // Reset so that performAction can start a new pass.
        resolvingAll.set(false);
    }

    /**
     * adShown becomes model.extra in finishIfEmpty.
     */
    private void onDialogDismiss(DialogInterface dialogInterface) {
        adShown = AdCallbacks.getInstance().showInterstitial(this, getAdPlacement());
    }

    /**
     * Posted from onViewCreated so it runs after view setup. Dismissing the loading dialog shows
     * the interstitial.
     */
    private void showPendingDialog() {
        if (canShowAdFor(getAdPlacement())) {
            showLoadingDialog(this::onDialogDismiss);
        }
    }

    /**
     * Deletes through the risk's own action and removes the row. Dismissing the dialog then runs
     * onFileDialogDismiss, which releases the resolve loop; finishIfEmpty may close the screen.
     */
    private void onDeleteFileClick(FileVirusRisk virusRisk, IErrorResult result, View view) {
        StatisticsSender.getInstance().sendWithExtra(analyticsScene, "dangerous_guide_delete", virusRisk.getPackageName(), false);
        result.performAction(getContext());
        adapter.removeItem(result.getActionLabel(), result);
        solveDialog.dismiss();
        finishIfEmpty();
    }

    /**
     * The risk stays listed, but the dismissal still signals, so the resolve loop moves on.
     */
    private void onIgnoreFileClick(FileVirusRisk virusRisk, View view) {
        StatisticsSender.getInstance().sendWithExtra(analyticsScene, "dangerous_guide_ignore", virusRisk.getPackageName(), false);
        solveDialog.dismiss();
    }

    private void onFileDialogDismiss(DialogInterface dialogInterface) {
        notifyResolved();
    }

    /**
     * The row is not removed here; onResume removes it once checkRisk returns false. The dismissal
     * also signals the loop.
     */
    private void onUsbFixClick(IErrorResult result, View view) {
        StatisticsSender.getInstance().sendSimple(analyticsScene, "usb_debug_guide_fix", false);
        result.performAction(getContext());
        solveDialog.dismiss();
    }

    private void onUsbIgnoreClick(IErrorResult result, View view) {
        StatisticsSender.getInstance().sendSimple(analyticsScene, "usb_debug_guide_ignore", false);
        removeResult(result);
        solveDialog.dismiss();
    }

    private void onUsbDialogDismiss(DialogInterface dialogInterface) {
        notifyResolved();
    }

    /**
     * Only USB and file virus risks get a dialog; any other type shows nothing.
     */
    private void showSolveDialog(IErrorResult result) {
        if (result instanceof USBRisk) {
            showUsbDialog(result);
        } else if (result instanceof FileVirusRisk) {
            showFileVirusDialog(result);
        }
    }

    /**
     * Each call builds a fresh dialog and replaces solveDialog, so the button handlers always
     * dismiss the newest one.
     */
    private void showFileVirusDialog(IErrorResult risk) {
        FileVirusRisk virusRisk = (FileVirusRisk) risk;
        StatisticsSender.getInstance().sendWithExtra(analyticsScene, "dangerous_guide_show", virusRisk.getPackageName(), false);
        solveDialog = new SolveConfirmDialog(this);
        solveDialog.setNegativeButton(getString(R.string.delete_file), (view) -> onDeleteFileClick(virusRisk, risk, view));
        solveDialog.setPositiveButton(getString(R.string.ignore), (view) -> onIgnoreFileClick(virusRisk, view));
        solveDialog.setOnDismissListener(dialog -> onFileDialogDismiss(dialog));
        solveDialog.setMessage(getString(R.string.message_file_virus_risk_dialog, virusRisk.getAppName()));
        solveDialog.setTitle(risk.getTitle());
        solveDialog.setIcon(risk.getIcon());
        solveDialog.show();
    }

    private void showUsbDialog(IErrorResult result) {
        solveDialog = new SolveConfirmDialog(this);
        solveDialog.setNegativeButton(getString(R.string.run_command), (view) -> onUsbFixClick(result, view));
        solveDialog.setPositiveButton(getString(R.string.ignore), (view) -> onUsbIgnoreClick(result, view));
        solveDialog.setOnDismissListener(dialog -> onUsbDialogDismiss(dialog));
        solveDialog.setMessage(getString(R.string.debug_message));
        solveDialog.setTitle(result.getTitle());
        solveDialog.setIcon(result.getIcon());
        solveDialog.show();
        StatisticsSender.getInstance().sendSimple(analyticsScene, "usb_debug_guide_show", false);
    }

    /**
     * pendingResult is set for every type. Clipboard risks are handled here and signal at once. An
     * app risk only runs its action; its removal and signal happen in onActivityResult for request
     * code 924.
     */
    private void handleResult(IErrorResult result) {
        pendingResult = result;
        if (result instanceof USBRisk) {
            showSolveDialog(result);
        } else if (result instanceof ClipboardRisk) {
            result.performAction(getContext());
            adapter.removeItem(result.getActionLabel(), result);
            finishIfEmpty();
            SettingsStore.setLastHandleClipboardRiskTime(System.currentTimeMillis());
            notifyResolved();
        } else if (result instanceof FileVirusRisk) {
            showSolveDialog(result);
        } else if (result instanceof AppVirusRisk) {
            result.performAction(getContext());
        }
    }

    /**
     * ArrayList is Serializable, so the list goes in as a Serializable extra and its elements must
     * be serializable too. A recheck broadcast is sent before the screen starts.
     */
    public static void start(Context context, ArrayList<? extends IErrorResult> results, int type) {
        MainPresenter.sendRecheckBroadcast(context);
        Intent intent = new Intent(context, VirusResultActivity.class);
        intent.putExtra("result", results);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Same as start, except that "intent_key_from" is added only when from is non-empty.
     */
    public static void startWithFrom(Context context, ArrayList<? extends IErrorResult> results, String from, int type) {
        MainPresenter.sendRecheckBroadcast(context);
        Intent intent = new Intent(context, VirusResultActivity.class);
        intent.putExtra("result", results);
        intent.putExtra("type", type);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("intent_key_from", from);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onBackHandled() {
        StatisticsSender.getInstance().sendSimple(analyticsScene, "scan_result_back_click", false);
    }

    /**
     * If several USB risks are listed, the last one is kept in usbRisk. resultCount is set here
     * from the full list.
     */
    @Override
    protected void onPrepareResults() {
        for (IErrorResult result : results) {
            if (result instanceof USBRisk) {
                USBRisk usbRisk = (USBRisk) result;
                this.usbRisk = usbRisk;
                StatisticsSender.getInstance().sendSimple(analyticsScene, "usb_debug_show", false);
            } else if (result instanceof ClipboardRisk) {
                StatisticsSender.getInstance().sendSimple(analyticsScene, "clipboard_show", false);
            }
        }
        resultCount = results.size();
    }

    /**
     * compareAndSet lets only one resolve pass run at a time; a second click while a pass is
     * running is ignored.
     */
    @Override
    protected void performAction() {
        if (!resolvingAll.compareAndSet(false, true)) {
            return;
        }
        StatisticsSender.getInstance().sendSimple(analyticsScene, "resolve_all_click", false);
        MainThreadHandler.runInBackground(() -> resolveAllRisks());
    }

    /**
     * USB is matched by identity with usbRisk and the other types with instanceof, only to pick
     * the analytics event. Handling is the same for all of them.
     */
    @Override
    public void onActionClick(IErrorResult result, int position) {
        if (result == usbRisk) {
            StatisticsSender.getInstance().sendSimple(analyticsScene, "usb_debug_fix_click", false);
        } else if (result instanceof ClipboardRisk) {
            StatisticsSender.getInstance().sendSimple(analyticsScene, "clipboard_fix_click", false);
        } else if (result instanceof FileVirusRisk) {
            FileVirusRisk virusRisk = (FileVirusRisk) result;
            StatisticsSender.getInstance().sendWithExtra(analyticsScene, "dangerous_click_delete", virusRisk.getPackageName(), false);
        } else if (result instanceof AppVirusRisk) {
            AppVirusRisk appRisk = (AppVirusRisk) result;
            StatisticsSender.getInstance().sendWithExtra(analyticsScene, "dangerous_click_uninstall", appRisk.getPackageName(), false);
        }
        handleResult(result);
    }

    /**
     * Any result other than the stored USB risk is logged as a clipboard ignore. The signal
     * afterwards lets a waiting resolve loop continue.
     */
    @Override
    public void onDetailClick(IErrorResult result, int position) {
        if (result == usbRisk) {
            StatisticsSender.getInstance().sendSimple(analyticsScene, "usb_debug_ignore_click", false);
        } else {
            StatisticsSender.getInstance().sendSimple(analyticsScene, "clipboard_ignore_click", false);
        }
        removeResult(result);
        notifyResolved();
    }

    /**
     * Does nothing while the activity is not active. On an empty adapter the message is built from
     * results.size(), and the model type is 6 for the file scan or 3 otherwise, with resultCount
     * as the count.
     */
    protected void finishIfEmpty() {
        if (!isActive()) {
            return;
        }
        if (adapter.getItemCount() == 0) {
            String error = getString(R.string.title_remaining_virus, String.valueOf(results.size()));
            MainPresenter.sendRecheckBroadcast(this);
            CleanResultHeaderModel model;
            if (resultType == 1) {
                model = new CleanResultHeaderModel(6, error, resultCount, R.string.title_file_virus_scanner);
            } else {
                model = new CleanResultHeaderModel(3, error, resultCount, R.string.function_main_virus_scanner);
            }
            model.extra = adShown ? 1 : 0;
            ClearResultActivity.startWithFrom(this, model, fromSource);
            finish();
        }
    }

    /**
     * Walks results in order and returns at the first FileVirusRisk, so only app risks before it
     * are checked. Matching rows are removed by package name.
     */
    @Override
    public void onUninstalled(String packageName) {
        for (IErrorResult result : results) {
            if (result instanceof FileVirusRisk) {
                return;
            }
            if (result instanceof AppVirusRisk) {
                AppVirusRisk risk = (AppVirusRisk) result;
                if (TextUtils.equals(risk.getPackageName(), packageName)) {
                    adapter.removeItem(risk.getActionLabel(), risk);
                }
            }
        }
    }

    /**
     * Wakes at most one waiter; with no waiter the signal has no effect. From the UI thread this
     * blocks while the background loop holds the lock, including during its sleep.
     */
    protected void notifyResolved() {
        listLock.lock();
        listCondition.signal();
        listLock.unlock();
    }

    /**
     * Counts what is still listed. The app-virus count is saved only for the general scan (type
     * 0), while the file-virus count is always saved.
     */
    protected void reportRemainingRisks() {
        int appRisks = 0;
        int fileRisks = 0;
        for (Object item : adapter.getItems()) {
            if (item instanceof FileVirusRisk) {
                fileRisks++;
            } else if (item instanceof AppVirusRisk) {
                appRisks++;
            }
        }
        Logger.debug("remain danger:" + (appRisks + fileRisks));
        if (resultType == 0) {
            SettingsStore.setLastScanVirusCount(appRisks);
        }
        SettingsStore.setLastScanFileVirusCount(fileRisks);
    }

    /**
     * The scene and title come from the type: 0 selects virus_scan, any other value selects
     * file_virus_scan. Each opening also stores the scan time and adds one to the scan count.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle as) {
        int titleResId;
        resultType = getIntent().getIntExtra("type", 0);
        if (resultType == 0) {
            analyticsScene = "virus_scan";
            titleResId = R.string.function_main_virus_scanner;
        } else {
            analyticsScene = "file_virus_scan";
            titleResId = R.string.title_file_virus_scanner;
        }
        super.onViewCreated(view, savedInstanceState, as);
        setupToolbar(true, getString(titleResId));
        AppListManager.getInstance().addListener(this);
        MainThreadHandler.post(() -> showPendingDialog());
        ScanConfig.setScanLastTime(System.currentTimeMillis());
        ScanConfig.setScanLastCount(ScanConfig.getScanLastCount() + 1);
    }

    /**
     * Request 924 with RESULT_OK (-1) and a pending app risk removes that risk and saves the
     * counts. Whatever the outcome, a 924 result clears pendingResult and signals, so the resolve
     * loop continues even after a cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onActivityResult:" + requestCode + ",resultCode=" + resultCode);
        if (requestCode == 924) {
            if (resultCode == -1) {
                IErrorResult result = pendingResult;
                if (result instanceof AppVirusRisk) {
                    adapter.removeItem(result.getActionLabel(), pendingResult);
                    StatisticsSender.getInstance().sendWithExtra(analyticsScene, "dangerous_uninstall_success", ((AppVirusRisk) pendingResult).getPackageName(), false);
                    reportRemainingRisks();
                    finishIfEmpty();
                    pendingResult = null;
                }
            }
            pendingResult = null;
            notifyResolved();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * destroyed is set before the signal, so a woken loop breaks at its next check instead of
     * posting more work.
     */
    @Override
    protected void onDestroy() {
        destroyed = true;
        notifyResolved();
        AppListManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    /**
     * Saves the remaining counts every time the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        reportRemainingRisks();
        super.onPause();
    }

    /**
     * When the pending result is the USB risk and checkRisk now returns false, the risk is
     * removed, its time recorded and the loop signalled. Otherwise the screen is only checked for
     * emptiness.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pendingResult == usbRisk && usbRisk != null && !usbRisk.checkRisk()) {
            SettingsStore.setLastIgnoreUsbRiskTime(System.currentTimeMillis());
            adapter.removeItem(usbRisk.getActionLabel(), usbRisk);
            usbRisk = null;
            finishIfEmpty();
            notifyResolved();
            pendingResult = null;
            return;
        }
        finishIfEmpty();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected String getAdPlacement() {
        return AdConfig.VIRUS_RESULT;
    }

    /**
     * No presenter is used on this screen, so null is returned.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
