/*
 * Scans for duplicate files, lets the user pick which to delete, then deletes them and opens a
 * result page. Permission handling leads to onPermissionGranted, which starts the presenter's
 * scan. The presenter reports back through onScanPathChanged, onScanComplete and onCleanComplete.
 * The adapter reports selection changes to onSelectionChanged, which keeps totalSize in step with
 * the current selection. The result page reads totalSize, and sourceType is the shared step marker
 * that onRestart checks.
 */
package com.branetor.core.antivirus.ui.activity;

import presenter.DupFilePresenter;
import app.ui.DupFileAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.lifecycle.MultiAdLifecycle;
import app.ads.lifecycle.WaitingAdsLifecycle;
import app.settings.SettingsStore;
import app.util.MainThreadHandler;

import com.airbnb.lottie.LottieAnimationView;
import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.model.dupfile.DupFileTrashModel;
import com.branetor.core.antivirus.ui.dialog.FileDetailDialog;
import com.branetor.core.antivirus.work.model.result.CleanResultHeaderModel;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import view.DupFileView;

import app.file.UriUtils;

import logging.Logger;

import ads.AdCallbacks;

import adconfig.AdConfig;

import listener.DupFileCallback;

import java.util.ArrayList;
import java.util.List;

public class DupFileCleanActivity extends BaseStoragePermissionActivity<DupFilePresenter> implements DupFileView, DupFileCallback {
    RecyclerView recyclerView;
    Button cleanButton;
    TextView sizeValueText;
    TextView sizeUnitText;
    TextView statusText;
    LottieAnimationView loadingAnimation;
    View scanView, scanHintView;
    DupFileAdapter adapter;
    /**
     * Sum of the size fields of the currently selected files, recomputed from scratch on every
     * selection change and reused for the clean button label and the result page title.
     */
    long totalSize = 0;
    protected FileDetailDialog detailDialog;

    private void initViews() {
        setupToolbar(true, getString(R.string.dup_file_title));
        recyclerView = findViewById(R.id.junk_list);
        cleanButton = findViewById(R.id.btn_clean);
        sizeValueText = findViewById(R.id.size_value);
        sizeUnitText = findViewById(R.id.size_unit);
        statusText = findViewById(R.id.tv_status);
        loadingAnimation = findViewById(R.id.anim_loading);
        scanView = findViewById(R.id.ll_loading_container);
        scanHintView = findViewById(R.id.junk_scan_hint);
        cleanButton.setOnClickListener(this::onCleanClick);
        // The adapter starts empty and is filled by onScanComplete. This activity is passed as
        // both the item-click and the selection callback.
        adapter = new DupFileAdapter(new ArrayList<>(), this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
    }

    public static Intent createIntent(Context context, String from) {
        Intent intent = new Intent(context, DupFileCleanActivity.class);
        // Starting an activity from a non-Activity context (such as a service or the application)
        // requires FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof AppCompatActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_from", from);
        return intent;
    }

    private void showResult() {
        // Skips all UI updates while stopped is set; onRestart calls this again if the scan
        // finished in the meantime.
        if (stopped) {
            return;
        }
        stopLoadingAnimation();
        findViewById(R.id.result_container).setVisibility(View.VISIBLE);
        String[] result = FormatUtils.getFormatSizeSource(totalSize);
        sizeValueText.setText(result[0]);
        sizeUnitText.setText(result[1]);
        findViewById(R.id.btn_container).setVisibility(View.VISIBLE);
        // When an ad may be shown, a loading dialog appears first, and its dismissal shows the
        // interstitial and records adShown.
        if (canShowAdFor(getAdPlacement())) {
            showLoadingDialog(this::onDialogDismiss);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onSelectionChanged(List<DupFileTrashModel> files) {
        // Rebuilds the total from the full list rather than adjusting it by one file, so repeated
        // callbacks can't drift. Example: sizes 1024 and 2048 give 3072, which FormatUtils splits
        // into a value part and a unit part.
        totalSize = 0;
        for (int i = 0; i < files.size(); i++) {
            DupFileTrashModel file = files.get(i);
            totalSize += file.size;
        }

        String[] result = FormatUtils.getFormatSizeSource(totalSize);
        String sizeText = result[0] + result[1];
        cleanButton.setText(getString(R.string.clean_action) + " (" + sizeText + ")");
        sizeValueText.setText(result[0]);
        sizeUnitText.setText(result[1]);
        // With nothing selected the total is 0 and cleaning is disabled.
        cleanButton.setEnabled(totalSize > 0);
    }

    @Override
    public void onClearConfirmed() {
        sourceType = 4;
        showCleaningState();
        // The cleaning animation plays for 1.5 seconds before the selected files are handed to the
        // presenter for deletion.
        MainThreadHandler.postDelayed(this::refreshAfterDelay, 1500L);
    }

    private void refreshList() {
        // This runs from a delayed post, so the activity may already be closing; deletion is
        // skipped in that case.
        if (!isFinishing() && !isDestroyed()) {
            List<DupFileTrashModel> selected = adapter.getSelectedItems();
            presenter.deleteFiles(selected);
        }
    }

    private void showCleaningState() {
        statusText.setVisibility(View.GONE);
        scanView.setVisibility(View.VISIBLE);
        scanHintView.setVisibility(View.VISIBLE);
        loadingAnimation.setAnimation(R.raw.anim_loading_white);
        loadingAnimation.playAnimation();
    }

    @Override
    public long getTotalSize() {
        return totalSize;
    }

    private void stopLoadingAnimation() {
        loadingAnimation.clearAnimation();
        scanView.setVisibility(View.GONE);
    }

    @Override
    protected DupFilePresenter createPresenter() {
        return new DupFilePresenter(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle instate) {
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getAdPlacement() {
        return AdConfig.DUP_FILE_WAITING_AD;
    }

    @Override
    public int getDialogType() {
        return 8;
    }

    @Override
    public void onPermissionChecked(boolean hasPermission) {
        // The scan starts after the base class handles the result, whatever the hasPermission
        // value is.
        super.onPermissionChecked(hasPermission);
        onPermissionGranted();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dup_file_clean;
    }

    @Override
    public void onScanPathChanged(int category, String text) {
        statusText.setText(text);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        addListener(new WaitingAdsLifecycle(this, AdConfig.DUP_FILE_WAITING_AD));
        addListener(new MultiAdLifecycle(this, AdConfig.DUP_FILE_MULTI_AD));
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the base teardown, so no scan or delete work reports into
        // a destroyed view.
        presenter.release();
        super.onDestroy();
    }

    private void onDialogDismiss(DialogInterface dialog) {
        // The result is stored so openResultPage can pass it to the result page as extra 1 or 0.
        adShown = AdCallbacks.getInstance().showInterstitial(this, getAdPlacement());
    }

    private void onCleanClick(View view) {
        showClearConfirmDialog("");
    }

    private void onPermissionGranted() {
        Logger.debug("=========onPermissionGranted");
        sourceType = 1;
        scanView.setVisibility(View.VISIBLE);
        loadingAnimation.setAnimation(R.raw.anim_scanning);
        loadingAnimation.playAnimation();
        presenter.startScan();
    }

    private void refreshAfterDelay() {
        refreshList();
    }

    private void onDetailCancelClick(View view) {
        detailDialog.dismiss();
    }

    private void onDetailOpenClick(DupFileTrashModel file, View view) {
        detailDialog.dismiss();
        // Builds the full file location from the directory path and the file name joined by a
        // slash.
        UriUtils.openFile(this, file.path + "/" + file.filename);
    }

    private static boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only the back key is consumed, and it dismisses the dialog; all other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogInterface.dismiss();
            return true;
        }
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Catches the case where the scan finished (sourceType 3) while the loading view was still
        // up, for example because showResult returned early while stopped.
        if (sourceType == 3 && scanView.getVisibility() == View.VISIBLE) {
            showResult();
        }
    }

    private void finishAfterDelay() {
        finish();
    }

    private void showFileDetail(DupFileTrashModel trash) {
        String[] result = FormatUtils.getFormatSizeSource(trash.size);
        // One dialog is created lazily and reused; its texts and buttons are reset on every call,
        // so each click shows the tapped file.
        if (detailDialog == null) {
            detailDialog = new FileDetailDialog(this);
        }
        detailDialog.setSummaryText(result[0] + result[1]);
        detailDialog.setContentText(trash.path);
        detailDialog.setPositiveButton(getString(R.string.exit_ok), this::onDetailCancelClick);
        detailDialog.setNegativeButton(getString(R.string.open_file_title), (view -> onDetailOpenClick(trash, view)));
        detailDialog.setCanceledOnTouchOutside(false);
        detailDialog.setOnKeyListener(DupFileCleanActivity::onDialogKey);
        detailDialog.show();
    }

    @Override
    public void onCleanComplete() {
        sourceType = 6;
        // The size shown is the selection total at the time of cleaning, taken from totalSize.
        openResultPage(getString(R.string.has_clean_hit, FormatUtils.formatTrashSize(totalSize)), totalSize);
    }

    private void openResultPage(String title, long size) {
        // Does nothing when backPressedWithAd is set, so no result page opens after that back
        // path.
        if (backPressedWithAd) {
            return;
        }
        SettingsStore.setFunctionTime("duplicate_file", System.currentTimeMillis());
        CleanResultHeaderModel resultHeaderModel = new CleanResultHeaderModel(8, title, size, R.string.dup_file_title);
        resultHeaderModel.extra = adShown ? 1 : 0;
        ClearResultActivity.startWithFrom(this, resultHeaderModel, fromSource);
        // The activity finishes 300 ms after launching the result page instead of at once.
        MainThreadHandler.postDelayed(this::finishAfterDelay, 300L);
    }

    @Override
    public void onScanComplete(List<DupFileTrashModel> all, List<DupFileTrashModel> selected) {
        sourceType = 3;
        adapter.appendItems(all);
        adapter.addSelectedItems(selected);
        // An empty scan skips the selection screen and opens the result page straight away with a
        // zero size.
        if (all.size() == 0) {
            openResultPage(getString(R.string.no_dup_file), 0);
        } else {
            showResult();
        }
    }

    @Override
    public void onItemClick(DupFileTrashModel model) {
        showFileDetail(model);
    }

    public static void start(Context context, String from) {
        Intent intent = createIntent(context, from);
        context.startActivity(intent);
    }
}
