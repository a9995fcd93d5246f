/*
 * Runs the large-file cleaning screen: a scan animation plays while the presenter scans, the found
 * files are then listed as a two-level tree of groups and files, and the selected ones are cleaned
 * before a result screen opens. A passed permission check leads to showScanning, and presenter
 * callbacks such as onScanStart, onScanFinished, onCleanSuccess and onCleanFinished switch the
 * views and post messages 0x100, 0x10 and 0x1000 to the handler. Toggling a row updates the
 * presenter's selection, the clean button and the adapter. The clean button calls
 * showCleanGuideDialog, onClearConfirmed starts the clean, and onAnimationFinished records the run
 * time and calls showCleanResult, which ends the activity.
 */
package com.branetor.core.antivirus.ui.activity;

import ads.AdCallbacks;
import adconfig.AdConfig;
import app.ads.lifecycle.MultiAdLifecycle;
import app.ads.lifecycle.WaitingAdsLifecycle;
import app.file.UriUtils;
import app.security.BigFileClearPresenter;
import app.settings.SettingsStore;
import app.stats.StatisticsSender;
import app.ui.TreeToggleListener;
import app.ui.recommend.RecommendListener;
import app.util.MainThreadHandler;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.ui.adapter.BigFileScanAdapter;
import com.branetor.core.antivirus.ui.dialog.FileDetailDialog;
import com.branetor.core.antivirus.ui.dialog.RequestPermissionDialog;
import com.branetor.core.antivirus.ui.widget.BigFileClearView;
import com.branetor.core.antivirus.ui.widget.common.list.TreeView;
import com.branetor.core.antivirus.ui.widget.common.list.TreeViewWrapper;
import com.branetor.core.antivirus.ui.widget.notification.NotificationCleaner;
import com.branetor.core.antivirus.work.model.result.CleanResultHeaderModel;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.util.ArrayList;
import java.util.List;

public class BigFileClearActivity extends BaseBigVideoCleanActivity<BigFileClearPresenter> implements RecommendListener, TreeToggleListener, TreeViewWrapper.ItemClickListener {


    private BigFileClearView clearView;
    // Clear the results page layout
    private View resultView;
    // File size
    private TextView sizeText;
    // The file size units
    private TextView unitText;

    /**
     * Builds the node tree and binds it to treeView and fileAdapter; onCleanSuccess fills it from
     * the scan result.
     */
    TreeViewWrapper treeViewWrapper;
    TreeView treeView;

    // The cleaning button
    private TextView cleanButton;
    BigFileScanAdapter fileAdapter;

    /**
     * Stores the caller's tag under "intent_key_from"; a context that is not an AppCompatActivity
     * gets FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from outside
     * an activity.
     */
    public static Intent createIntent(Context context, String from) {
        Intent data = new Intent(context, BigFileClearActivity.class);
        data.putExtra("intent_key_from", from);
        if (!(context instanceof AppCompatActivity)) {
            data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return data;

    }

    /**
     * Runs when the loading dialog from onCleanSuccess closes; adShown records whether the
     * interstitial appeared, and showCleanResult later passes it on as 1 or 0.
     */
    private void onCleanDialogDismiss(DialogInterface dialog) {
        adShown = AdCallbacks.getInstance().showInterstitial(this, getAdPlacement());
    }

    /**
     * Skipped once backPressedWithAd is set. The title falls back to the plain success text when
     * the selected size is 0 or less, and the finish runs 300 ms after ClearResultActivity is
     * launched, posted to the main thread.
     */
    private void showCleanResult() {
        if (backPressedWithAd) {
            return;

        }
        String title = this.getString(R.string.app_clean_result_success_main_title);

        if (presenter.getSelectedSize() <= 0) {
            title = this.getString(R.string.app_clean_result_success_title);
        }
        notificationCleaner.setVisibility(View.GONE);
        CleanResultHeaderModel headerModel = new CleanResultHeaderModel(10, title, presenter.getSelectedSize(), R.string.large_file_cleaning);
        headerModel.extra = adShown ? 1 : 0;
        ClearResultActivity.startWithFrom(this, headerModel, fromSource);


        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BigFileClearActivity.this.finish();
            }
        }, 300);
    }

    public static void start(Context context, String from) {
        context.startActivity(createIntent(context, from));
    }

    private void showScanning() {
        clearView.setVisibility(View.VISIBLE);
        resultView.setVisibility(View.INVISIBLE);
        clearView.startScanAnimation();
        presenter.startScanning();

        // Message 0x100 is posted 1500 ms after the scan starts; onClearConfirmed posts the same
        // message with the same delay.
        handler.sendEmptyMessageDelayed(0x100, 1500);

        StatisticsSender.getInstance().sendSimple("big_file", "scan_show", false);
    }

    /**
     * With nothing selected the button shows only the label and is disabled; any other size
     * appends that size, formatted by FormatUtils, in parentheses and enables the button.
     */
    private void updateCleanButton() {
        long checkSize = presenter.getSelectedSize();
        if (checkSize == 0) {
            cleanButton.setText(R.string.one_key_clean);
        } else {
            String checkSizeStr = FormatUtils.formatTrashSize(checkSize);
            cleanButton.setText(getString(R.string.one_key_clean) + " (" + checkSizeStr + ")");
        }

        cleanButton.setEnabled(checkSize != 0);

    }

    /**
     * Registers ad lifecycle listeners for the big-file placement and the multi-ad placement after
     * the base preparation.
     */
    @Override
    protected void onPrepare() {
        super.onPrepare();

        addListener(new WaitingAdsLifecycle(this, AdConfig.BIG_FILE_PLACEMENT));
        addListener(new MultiAdLifecycle(this, AdConfig.MULTI_AD_PLACEMENT));
    }

    /**
     * Cancels every shake set started by onScanStart; those animators repeat without end, so they
     * stop only here.
     */
    @Override
    public void onAnimationStep() {
        for (AnimatorSet set : animatorSets) {
            set.cancel();
        }
    }


    /**
     * Progress is the number of nodes in the adapter, not a percentage.
     */
    @Override
    public int getProgress() {
        return fileAdapter.getNodeCount();

    }

    /**
     * The base implementation runs first, then the same rules apply here: any open dialog is
     * dropped, isShow finishes the activity, isShouldRequest calls checkStoragePermission(true),
     * and only with both false is the dialog built.
     */
    @Override
    public void showPermissionDialog(@NonNull List<String> permissions, boolean isShouldRequest, boolean isShow) {
        super.showPermissionDialog(permissions, isShouldRequest, isShow);


        if (this.permissionDialog != null && this.permissionDialog.isShowing()) {
            this.permissionDialog.dismiss();
            this.permissionDialog = null;
        }

        if (isShow) {
            finish();

            return;

        }

        if (isShouldRequest) {
            checkStoragePermission(true);

            return;

        }

        this.permissionDialog = new RequestPermissionDialog.Builder(this)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_storge_permission, null))
                .setTitle(getString(R.string.allow_access_large_file))
                .setMessage(getString(R.string.file_recommend_function_permission))
                .setAction(getString(R.string.use_app_retry), new View.OnClickListener() {
                    // Logs the click, dismisses the dialog and re-checks; isShouldRequest is false
                    // whenever this dialog exists, since the true case returned earlier.
                    @Override
                    public void onClick(View v) {
                        StatisticsSender.getInstance().sendSimple("big_file", "permission_enable", false);
                        if (BigFileClearActivity.this.permissionDialog != null && BigFileClearActivity.this.permissionDialog.isShowing()) {
                            BigFileClearActivity.this.permissionDialog.dismiss();
                        }
                        checkStoragePermission(isShouldRequest);

                    }
                })
                .setCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }


                })
                .create();
        // The show event is logged only when the dialog is actually shown, not while the activity
        // is finishing or destroyed.
        if (!(isFinishing() || isSelfDestroyed())) {
            this.permissionDialog.show();

            StatisticsSender.getInstance()
                    .sendSimple("big_file", "permission_show", false);
        }
    }


    /**
     * Stores the current time both as the last big-file run and under the "big_file" function key
     * before moving to the result screen.
     */
    @Override
    public void onAnimationFinished() {

        SettingsStore.setLastShowBigFileTime(System.currentTimeMillis());
        SettingsStore.setFunctionTime("big_file", System.currentTimeMillis());

        showCleanResult();

    }

    /**
     * Casts both the node's data and its parent's data to TrashInfo, so the presenter learns the
     * group each toggled file belongs to.
     */
    @Override
    public void onNodeToggled(TreeViewWrapper.TreeNode node, boolean toggled, int position) {
        // Handles the selectBox event
        onItemChecked(toggled, (TrashInfo) node.getData(), (TrashInfo) node.getParent().getData());
    }

    /**
     * An absent or empty scan result goes straight to the result screen. Otherwise each top-level
     * TrashInfo becomes a node under a new root, with its sub-entries added beneath it. Only
     * top-level sizes are summed, e.g. groups of 40 and 60 bytes show 100 bytes however many
     * children they hold.
     */
    @Override
    public void onCleanSuccess() {

        if (presenter.getScanResult() == null || presenter.getScanResult().size == 0) {
            showCleanResult();
            return;

        }

        clearView.setVisibility(View.INVISIBLE);
        resultView.setVisibility(View.VISIBLE);

        if (presenter.getScanResult() == null) {
            return;

        }
        long total = 0;


        ArrayList<TrashInfo> list = presenter.getScanResult().trashInfoList;
        TreeViewWrapper.TreeNode root = treeViewWrapper.createRoot(true);
        for (TrashInfo info : list) {
            TreeViewWrapper.TreeNode node = treeViewWrapper.addNode(info, root, true, false);

            // Children come from the parcelable list stored under "subList" in the entry's bundle;
            // a missing list leaves the group without children.
            ArrayList<TrashInfo> children = info.bundle.getParcelableArrayList("subList");
            if (children != null) {
                for (TrashInfo child : children) {
                    treeViewWrapper.addNode(child, node, false, false);
                }
            }

            total += info.size;
        }

        // Update the file size
        String[] sizes = FormatUtils.getFormatSizeSource(total);
        sizeText.setText(sizes[0]);
        unitText.setText(sizes[1]);
        treeView.setEnabled(true);
        treeView.setVisibility(View.VISIBLE);

        // Expand all
        treeViewWrapper.expandAll();
        fileAdapter.refresh();

        // Update the cleaning button
        updateCleanButton();


        // The loading dialog appears only when an ad may be shown for this placement, and its
        // dismissal triggers the interstitial.
        if (canShowAdFor(getAdPlacement())) {
            showLoadingDialog(dialog -> {
                BigFileClearActivity.this.onCleanDialogDismiss(dialog);
            });
        }
    }

    /**
     * Posts the same delayed 0x100 message as the scan phase and starts the progress timer before
     * the presenter begins cleaning.
     */
    @Override
    public void onClearConfirmed() {
        handler.sendEmptyMessageDelayed(0x100, 1500);
        startProgressTimer();

        StatisticsSender.getInstance().sendSimple("big_file", "clean_click_deleting_show", false);
        presenter.startClean();
    }

    /**
     * Adapter and wrapper are both limited to two levels, matching the groups and children
     * onCleanSuccess adds; the activity receives the adapter's callbacks and the wrapper's item
     * clicks.
     */
    protected void initViews() {
        setupToolbar(true, getString(R.string.large_file_cleaning));
        treeView = findViewById(R.id.tree_list);
        notificationCleaner = findViewById(R.id.notification_clean_layout);
        clearView = findViewById(R.id.clear_view);
        // Clear the results page
        resultView = findViewById(R.id.result_view);

        // File size/units
        sizeText = findViewById(R.id.file_size);
        unitText = findViewById(R.id.file_size_unit);

        // Click to clean
        cleanButton = findViewById(R.id.btn_main);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsSender.getInstance().sendSimple("big_file", "clean_click", false);
                BigFileClearActivity.this.showCleanGuideDialog();
            }
        });
        fileAdapter = new BigFileScanAdapter(this);
        fileAdapter.setMaxLevel(2);
        fileAdapter.setListener(this);

        treeViewWrapper = new TreeViewWrapper(this);
        treeViewWrapper.attach(treeView);
        treeViewWrapper.setMaxLevel(2);
        treeViewWrapper.setAdapter(fileAdapter);
        treeViewWrapper.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View itemView, TreeViewWrapper.TreeNode node, int type) {

        // Level minus one must equal 1, so only nodes at level 2 open the detail dialog.
        int childType = node.getLevel() - 1;
        if (childType == 1) {

            showFileDetail((TrashInfo) node.getData());
        }
    }

    /**
     * Starts a shake on each row view in the tree except index 0; animatorSets is cleared first so
     * onAnimationStep cancels only these sets. Each 500 ms cycle repeats until cancelled.
     */
    @Override
    public void onScanStart() {
        int size = treeView.getChildCount();
        animatorSets.clear();
        for (int i = 1; i < size; i++) {
            View child = treeView.getChildAt(i);
            if (child == null) {

                continue;
            }

            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animator = ObjectAnimator.ofFloat(child, "translationX", getShakeOffsetsX());
            animator.setRepeatCount(-1);


            ObjectAnimator translationY = ObjectAnimator.ofFloat(child, "translationY", getShakeOffsetsY());
            translationY.setRepeatCount(-1);

            set.playTogether(animator, translationY);
            set.setDuration(500);
            // Integer delay of i*150/3, i.e. 50 ms per row, e.g. row 3 waits 150 ms.
            set.setStartDelay(i * 150 / 3);
            set.start();

            animatorSets.add(set);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bigfile_main;
    }

    @Override
    protected BigFileClearPresenter createPresenter() {
        return new BigFileClearPresenter();
    }


    /**
     * The presenter's selection changes first so the button and the refreshed adapter read the new
     * selected size.
     */
    public void onItemChecked(boolean checked, TrashInfo info, TrashInfo parent) {
        presenter.setItemChecked(checked, info, parent);
        updateCleanButton();

        fileAdapter.refresh();
    }

    /**
     * The dialog is created once and reused, with its texts and button handlers replaced on each
     * call; the positive button opens the file's path through UriUtils.
     */
    public void showFileDetail(final TrashInfo fileInfo) {
        if (fileDetailDialog == null) {
            fileDetailDialog = new FileDetailDialog(this);
        }
        fileDetailDialog.setTitleText(fileInfo.desc);
        fileDetailDialog.setContentText(fileInfo.path);
        fileDetailDialog.setSummaryText(FormatUtils.formatTrashSize(fileInfo.size));
        fileDetailDialog.setNegativeButton(getString(2131886233), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsSender.getInstance().sendSimple("big_file", "file_popup_close", false);
                BigFileClearActivity.this.fileDetailDialog.dismiss();
            }
        });
        fileDetailDialog.setPositiveButton(getString(2131887034), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsSender.getInstance().sendSimple("big_file", "file_popup_open", false);
                // Open the file
                UriUtils.openFile(BigFileClearActivity.this, fileInfo.path);
                BigFileClearActivity.this.fileDetailDialog.dismiss();
            }
        });
        fileDetailDialog.show();
        StatisticsSender.getInstance().sendSimple("big_file", "file_popup_show", false);
    }

    /**
     * The clean end reaches the handler as message 0x1000 instead of changing views here.
     */
    @Override
    public void onCleanFinished() {
        handler.sendEmptyMessage(0x1000);
    }

    /**
     * The scan end reaches the handler as message 0x10.
     */
    @Override
    public void onScanFinished() {
        handler.sendEmptyMessage(0x10);
    }

    /**
     * The scan starts only after the permission check reports back.
     */
    @Override
    public void onPermissionChecked(boolean checked) {
        super.onPermissionChecked(checked);
        showScanning();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle arguments) {
        initViews();
    }

    /**
     * Logs a back press during deletion while the notification cleaner runs, and one before
     * cleaning started; the presenter's tasks stop before the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (notificationCleaner != null && notificationCleaner.isRunning()) {
            StatisticsSender.getInstance().sendSimple("big_file", "clean_click_deleting_back", false);
        }

        if (!presenter.isCleanStarted()) {
            StatisticsSender.getInstance().sendSimple("big_file", "clean_back", false);
        }
        presenter.stopTasks();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The big-file placement serves both the ad check in onCleanSuccess and the interstitial after
     * the loading dialog.
     */
    @Override
    protected String getAdPlacement() {
        return AdConfig.BIG_FILE_PLACEMENT;
    }

    @Override
    public int getCleanType() {
        return 1;
    }
}
