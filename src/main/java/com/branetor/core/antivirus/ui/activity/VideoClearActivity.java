/*
 * Scans the device for videos, lists them as a two-level tree of groups and files, and deletes the
 * files the user selects. After storage permission is confirmed, showScanning starts the
 * presenter's scan and the scan animation. onCleanSuccess then fills the tree from the presenter's
 * categories, or goes straight to the result screen when there are none. Checkbox toggles pass
 * through onNodeToggled to the presenter, which holds the selection, and each toggle refreshes the
 * clean button. onClearConfirmed records the selected size in totalSize before clearing, and
 * onAnimationFinished uses that value to open the result screen through finishWithResult.
 */
package com.branetor.core.antivirus.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.mvp.presenter.VideoClearPresenter;
import com.branetor.core.antivirus.ui.adapter.VideoClearAdapter;
import com.branetor.core.antivirus.ui.dialog.FileDetailDialog;
import com.branetor.core.antivirus.ui.dialog.RequestPermissionDialog;
import com.branetor.core.antivirus.ui.widget.BigFileClearView;
import com.branetor.core.antivirus.ui.widget.common.list.TreeView;
import com.branetor.core.antivirus.ui.widget.common.list.TreeViewWrapper;
import com.branetor.core.antivirus.ui.widget.notification.NotificationCleaner;
import com.branetor.core.antivirus.work.model.result.CleanResultHeaderModel;
import com.qihoo.cleandroid.sdk.i.videoclear.VideoCategory;

import ads.AdCallbacks;
import adconfig.AdConfig;
import app.ads.lifecycle.MultiAdLifecycle;
import app.ads.lifecycle.WaitingAdsLifecycle;
import app.ui.TreeToggleListener;
import app.settings.SettingsStore;
import app.stats.StatisticsSender;
import app.util.MainThreadHandler;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;
import app.util2.MediaUtils;

import views.VideoClearView;

import java.util.ArrayList;
import java.util.List;

import video.VideoFile;
import video.VideoGroup;

import logging.Logger;

public class VideoClearActivity extends BaseBigVideoCleanActivity<VideoClearPresenter> implements
        TreeViewWrapper.ItemClickListener, VideoClearView, TreeToggleListener, TreeViewWrapper.NodeToggleListener {
    private View treeContainer;
    private TextView unitText;
    private TextView totalText;
    /**
     * Only cancelled in onDestroy; the per-row shake animations started in onScanStart are kept in
     * animatorSets instead.
     */
    private AnimatorSet animatorSet;
    TreeView treeView;
    private BigFileClearView bigFileClearView;
    VideoClearAdapter adapter;
    private TextView cleanButton;
    TreeViewWrapper treeViewWrapper;
    /**
     * Set in onClearConfirmed from the selection. It stays 0 when nothing was cleared, and
     * finishWithResult then picks the no-clear-file message.
     */
    private long totalSize = 0;

    /**
     * The caller's source tag travels under "intent_key_from"; a null str is stored as given.
     */
    public static Intent createIntent(Context context, String str) {
        Intent intent = new Intent(context, VideoClearActivity.class);
        intent.putExtra("intent_key_from", str);
        return intent;
    }


    /**
     * Only opens the guide dialog and logs the click; no file is deleted here.
     */
    private void onCleanClick(View view) {
        showCleanGuideDialog();
        StatisticsSender.getInstance().sendSimple("video_clean", "clean_click", false);
    }

    /**
     * Relies on fileDetailDialog having been created by showFileDetail, which installs this as the
     * dialog's positive-button handler.
     */
    private void onCloseClick(View view) {
        StatisticsSender.getInstance().sendSimple("video_clean", "video_close", false);
        fileDetailDialog.dismiss();
    }

    private void onOpenFileClick(VideoFile videoFile, View view) {
        StatisticsSender.getInstance().sendSimple("video_clean", "video_open", false);
        MediaUtils.playVideo(videoFile.getPath());
        fileDetailDialog.dismiss();
    }

    /**
     * Keeps whether the interstitial was shown, so finishWithResult can pass it on as model.extra
     * (1 or 0).
     */
    private void onDialogDismiss(DialogInterface dialogInterface) {
        adShown = AdCallbacks.getInstance().showInterstitial(this, getAdPlacement());
    }

    /**
     * Does nothing when the back press already went through an ad. Otherwise the message is chosen
     * from totalSize: 0 gives no_clear_file, while a positive size such as 52428800 gives
     * clean_finished. Either way the model carries the size itself.
     */
    private void finishWithResult() {
        if (this.backPressedWithAd) {
            return;
        }
        String str;
        if (totalSize <= 0L) {
            str = getString(R.string.no_clear_file);
        } else {
            str = getString(R.string.clean_finished);
        }
        CleanResultHeaderModel model = new CleanResultHeaderModel(11, str, totalSize, R.string.function_video_clean);
        model.extra = adShown ? 1 : 0;
        ClearResultActivity.startWithFrom(this, model, fromSource);
        // The runnable keeps a reference to this activity until it calls finish() 300 ms after the
        // result screen is started.
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoClearActivity.this.finish();
            }
        }, 300);
    }

    public static void start(Context context, String from) {
        context.startActivity(createIntent(context, from));
    }

    /**
     * The tree is made INVISIBLE rather than GONE, so it keeps its layout space while the scan
     * view covers it. The handler is null once onBackPressed has run, so message 256 is only
     * queued while it still exists.
     */
    private void showScanning() {
        bigFileClearView.setVisibility(View.VISIBLE);
        treeContainer.setVisibility(View.INVISIBLE);
        bigFileClearView.startScanAnimation();
        presenter.startScan();
        if (handler != null) {
            handler.sendEmptyMessageDelayed(256, 1500);
        }
        StatisticsSender.getInstance().sendSimple("video_clean", "scan_show", false);
    }

    /**
     * With nothing selected the button shows the plain label and is disabled, so a clean click
     * cannot start with an empty selection. Any other size is appended in brackets, formatted by
     * FormatUtils.formatTrashSize.
     */
    private void updateCleanButton() {
        boolean isEnabled = true;
        long selectedSize = ((VideoClearPresenter) presenter).getSelectedSize();
        if (selectedSize == 0) {
            this.cleanButton.setText(R.string.clean);
        } else {
            String transSizeString1024 = FormatUtils.formatTrashSize(selectedSize);
            this.cleanButton.setText(getString(R.string.clean) + " (" + transSizeString1024 + ")");
        }
        TextView textView = this.cleanButton;
        if (selectedSize == 0) {
            isEnabled = false;
        }
        textView.setEnabled(isEnabled);
    }

    /**
     * Registers two ad lifecycle listeners, one for the single placement and one for the multi
     * placement, after the base setup.
     */
    @Override
    protected void onPrepare() {
        super.onPrepare();
        addListener(new WaitingAdsLifecycle(this, AdConfig.VIDEO_CLEAN));
        addListener(new MultiAdLifecycle(this, AdConfig.VIDEO_CLEAN_MULTI));
    }

    /**
     * Cancels every shake animation that onScanStart started. The list is not emptied here;
     * onScanStart clears it before adding new ones.
     */
    @Override
    public void onAnimationStep() {
        for (AnimatorSet animatorSet : this.animatorSets) {
            animatorSet.cancel();
        }
    }

    /**
     * Progress is the adapter's node count, so group nodes and file nodes both add to it.
     */
    @Override
    public int getProgress() {
        return this.adapter.getNodeCount();
    }


    /**
     * Wraps item_large_image in a full-width, wrap-height FrameLayout (-1 is MATCH_PARENT, -2 is
     * WRAP_CONTENT). It starts INVISIBLE, so it takes space without being seen.
     */
    @Override
    public View createHeaderView() {
        FrameLayout frameLayout = new FrameLayout(this);
        View inflate = View.inflate(this, R.layout.item_large_image, null);
        frameLayout.addView(inflate);
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        frameLayout.setVisibility(View.INVISIBLE);
        return frameLayout;
    }

    /**
     * Any dialog already showing is dismissed first, so at most one permission dialog is tracked.
     * Then z2 closes the screen, z re-runs the permission check with true, and otherwise a new
     * request dialog is built.
     */
    @Override
    public void showPermissionDialog(@NonNull List<String> list, boolean z, boolean z2) {
        super.showPermissionDialog(list, z, z2);
        if (this.permissionDialog != null && this.permissionDialog.isShowing()) {
            this.permissionDialog.dismiss();
            this.permissionDialog = null;
        }
        if (z2) {
            finish();
        } else if (z) {
            checkStoragePermission(true);
        } else {
            this.permissionDialog = new RequestPermissionDialog.Builder(this).setCancelable(true).setCanceledOnTouchOutside(false).setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_permission_storage, null)).setTitle(getString(R.string.request_storage_permission_dialog_title)).setMessage(getString(R.string.request_storage_permission_dialog_message)).setAction(getString(R.string.request_permission_bg), new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    StatisticsSender.getInstance().sendSimple("video_clean", "permission_enable", false);
                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                    // In this branch z is false, so the check runs with false. Cancelling the
                    // dialog closes the activity instead.
                    checkStoragePermission(z);
                }
            }).setCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    finish();
                }
            }).create();
            // A dialog cannot be shown on a window that is finishing or destroyed, so showing it
            // and logging the event are both skipped then.
            if (!isFinishing() && !isSelfDestroyed()) {
                this.permissionDialog.show();
                StatisticsSender.getInstance().sendSimple("video_clean", "permission_show", false);
            }
        }
    }

    /**
     * Both timestamps are stored before leaving, so they are saved even when finishWithResult
     * returns early after an ad-backed back press.
     */
    @Override
    public void onAnimationFinished() {
        SettingsStore.setLastShowVideoCleanTime(System.currentTimeMillis());
        SettingsStore.setFunctionTime("video_clean", System.currentTimeMillis());
        finishWithResult();
    }

    /**
     * i is the node depth here: 0 means a VideoGroup node and 1 means a VideoFile node, whose
     * group comes from the parent node. Other values are ignored.
     */
    @Override
    public void onNodeToggled(TreeViewWrapper.TreeNode node, boolean z, int i) {
        if (i == 0) {
            onGroupChecked(z, (VideoGroup) node.getData());
        } else if (i == 1) {
            onChildChecked(z, (VideoFile) node.getData(), (VideoGroup) node.getParent().getData());
        }
    }

    /**
     * With null or empty categories there is nothing to show, so the result screen opens directly
     * with the current totalSize.
     */
    @Override
    public void onCleanSuccess() {
        if (((VideoClearPresenter) this.presenter).getCategories() == null || ((VideoClearPresenter) this.presenter).getCategories().isEmpty()) {
            finishWithResult();
            return;
        }
        this.bigFileClearView.setVisibility(View.INVISIBLE);
        this.treeContainer.setVisibility(View.VISIBLE);
        if (((VideoClearPresenter) this.presenter).getCategories() == null) {
            return;
        }
        // The categories are copied into a new list before the tree is built. Each group becomes a
        // child of the root and each of its videos a child of that group; a group with a null
        // video list gets no children.
        List arrayList = new ArrayList(((VideoClearPresenter) this.presenter).getCategories());
        TreeViewWrapper.TreeNode root = this.treeViewWrapper.createRoot(true);
        for (int i = 0; i < arrayList.size(); i++) {
            VideoGroup videoGroup = (VideoGroup) arrayList.get(i);
            TreeViewWrapper.TreeNode groupNode = this.treeViewWrapper.addNode(videoGroup, root, true, false);
            List<VideoFile> list = videoGroup.videos;
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    this.treeViewWrapper.addNode(list.get(j), groupNode, false, false);
                }
            }
        }
        // getFormatSizeSource returns the number in index 0 and the unit in index 1, and they are
        // shown in separate text views.
        String[] sizeParts = FormatUtils.getFormatSizeSource(this.presenter.getTotalSize());
        this.totalText.setText(sizeParts[0]);
        this.unitText.setText(sizeParts[1]);
        this.treeView.setEnabled(true);
        this.treeView.setVisibility(View.VISIBLE);
        this.treeViewWrapper.refresh();
        this.adapter.refresh();
        updateCleanButton();
        // The loading dialog appears only when the placement may show an ad. Its dismissal runs
        // onDialogDismiss, which shows the interstitial.
        if (canShowAdFor(getAdPlacement())) {
            showLoadingDialog(this::onDialogDismiss);
        }
    }

    /**
     * The size is read before clearSelected is called; finishWithResult later reports this value.
     * Message 256 is queued after 1500 ms, as in showScanning, and only while the handler exists.
     */
    @Override
    public void onClearConfirmed() {
        startProgressTimer();
        this.totalSize = ((VideoClearPresenter) this.presenter).getSelectedSize();
        ((VideoClearPresenter) this.presenter).clearSelected();
        StatisticsSender.getInstance().sendSimple("video_clean", "clean_click_deleting_show", false);
        if (this.handler != null) {
            this.handler.sendEmptyMessageDelayed(256, 1500);
        }
    }

    /**
     * The adapter and the wrapper both get a max level of 2, matching the group and file levels.
     * This activity serves as the toggle listener and the item click listener.
     */
    protected void initViews() {
        setupToolbar(true, getString(R.string.function_video_clean));
        this.treeView = (TreeView) findViewById(R.id.tree_view);
        this.bigFileClearView = (BigFileClearView) findViewById(R.id.bigfile_clear_view);
        this.notificationCleaner = (NotificationCleaner) findViewById(R.id.notification_cleaner);
        this.treeContainer = findViewById(R.id.tree_container);
        this.totalText = (TextView) findViewById(R.id.total_text);
        this.unitText = (TextView) findViewById(R.id.unit_text);
        this.cleanButton = (TextView) findViewById(R.id.clean_button);
        this.cleanButton.setOnClickListener((view) -> this.onCleanClick(view));
        this.adapter = new VideoClearAdapter(this);
        this.adapter.setMaxLevel(2);
        this.adapter.setListener(this);
        this.treeViewWrapper = new TreeViewWrapper(this);
        this.treeViewWrapper.attach(this.treeView);
        this.treeViewWrapper.setMaxLevel(2);
        this.treeViewWrapper.setAdapter(this.adapter);
        this.treeViewWrapper.setOnItemClickListener(this);
    }

    /**
     * Only nodes with getLevel() of 2 open the detail dialog (2 − 1 == 1). Their data is a
     * VideoFile and their parent's data is a VideoGroup; group rows are ignored.
     */
    @Override
    public void onItemClick(View view, TreeViewWrapper.TreeNode node, int i) {
        if ((node.getLevel() - 1) == 1) {
            showFileDetail((VideoFile) node.getData(), (VideoGroup) node.getParent().getData());
        }
    }

    /**
     * The loop starts at child 1, so child 0 does not shake. Each row's start is delayed by
     * i*150/3 ms: child 1 waits 50 ms and child 3 waits 150 ms. Both animators repeat forever (-1)
     * until onAnimationStep cancels them.
     */
    @Override
    public void onScanStart() {
        int childCount = this.treeView.getChildCount();
        this.animatorSets.clear();
        for (int i = 1; i < childCount; i++) {
            View childAt = this.treeView.getChildAt(i);
            if (childAt != null) {
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(childAt, "translationX", getShakeOffsetsX());
                ofFloat.setRepeatCount(-1);
                ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(childAt, "translationY", getShakeOffsetsY());
                ofFloat2.setRepeatCount(-1);
                animatorSet.playTogether(ofFloat, ofFloat2);
                animatorSet.setDuration(500);
                animatorSet.setStartDelay((long) ((i * 150) / 3));
                animatorSet.start();
                this.animatorSets.add(animatorSet);
            }
        }
    }

    @Override
    protected VideoClearPresenter createPresenter() {
        return new VideoClearPresenter(this);
    }

    /**
     * Becomes a no-op after onBackPressed has nulled the handler; otherwise message 4096 is sent
     * at once.
     */
    @Override
    public void onAnimationTick() {
        if (this.handler == null) {
            return;
        }
        this.handler.sendEmptyMessage(4096);
    }

    /**
     * Sends message 16 through the handler, and does nothing after the handler has been released.
     */
    @Override
    public void onRefreshTick() {
        if (this.handler == null) {
            return;
        }
        this.handler.obtainMessage(16).sendToTarget();
    }

    /**
     * The checked flag z is not read; toggleCategory sets the new state. The button and list are
     * then redrawn from the presenter.
     */
    public void onGroupChecked(boolean z, VideoGroup videoGroup) {
        ((VideoClearPresenter) this.presenter).toggleCategory(videoGroup);
        updateCleanButton();
        this.adapter.refresh();
    }

    /**
     * Same flow as onGroupChecked for a single file, with its group passed so the presenter can
     * update both.
     */
    public void onChildChecked(boolean z, VideoFile videoFile, VideoGroup videoGroup) {
        ((VideoClearPresenter) this.presenter).toggleItem(videoFile, videoGroup);
        updateCleanButton();
        this.adapter.refresh();
    }

    /**
     * Scanning starts after the base handling, whatever the value of z.
     */
    @Override
    public void onPermissionChecked(boolean z) {
        super.onPermissionChecked(z);
        showScanning();
    }

    /**
     * One dialog is created on first use and reused afterwards. Its texts and both button handlers
     * are set again on every call, so they always refer to the current file.
     */
    public void showFileDetail(final VideoFile videoFile, VideoGroup videoGroup) {
        if (fileDetailDialog == null) {
            fileDetailDialog = new FileDetailDialog(this);
        }
        fileDetailDialog.setTitleText(videoFile.getName());
        fileDetailDialog.setContentText(videoFile.getPath());
        fileDetailDialog.setSummaryText(FormatUtils.formatTrashSize(videoFile.getSize()));
        fileDetailDialog.setPositiveButton(getString(R.string.close), (view) -> {
            this.onCloseClick(view);
        });
        fileDetailDialog.setNegativeButton(getString(R.string.open), (view) -> {
            this.onOpenFileClick(videoFile, view);
        });
        fileDetailDialog.show();
        StatisticsSender.getInstance().sendSimple("video_clean", "video_show", false);
    }

    @Override
    public void onViewCreated(View containerView, @Nullable Bundle savedInstanceState, @Nullable Bundle arguments) {
        this.initViews();
    }

    /**
     * A running notification cleaner is stopped, released and dropped, and the presenter is reset.
     * clean_back is logged only while no scan is running. All pending handler messages are removed
     * and the handler is nulled; the null checks elsewhere depend on this.
     */
    @Override
    public void onBackPressed() {
        if (this.notificationCleaner != null && this.notificationCleaner.isRunning()) {
            Logger.log("VideoClearTAGTAG", "onBackPressed");
            StatisticsSender.getInstance().sendSimple("video_clean", "clean_click_deleting_back", false);
            this.notificationCleaner.stop();
            this.notificationCleaner.release();
            this.notificationCleaner = null;
            ((VideoClearPresenter) this.presenter).reset();
        }

        if (!((VideoClearPresenter) presenter).isScanning()) {
            StatisticsSender.getInstance().sendSimple("video_clean", "clean_back", false);
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        ((VideoClearPresenter) this.presenter).releaseResources();
        super.onBackPressed();
    }


    /**
     * Cancels only the single animatorSet field, then lets the base class finish teardown.
     */
    @Override
    protected void onDestroy() {
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
            this.animatorSet = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected String getAdPlacement() {
        return AdConfig.VIDEO_CLEAN;
    }

    /**
     * Position -1 is skipped. Otherwise the row's group title is shown and both the expand and
     * filter icons are hidden.
     */
    @Override
    public void bindCategoryView(View view, int i) {
        if (i == -1) {
            return;
        }
        VideoGroup videoGroup = (VideoGroup) ((TreeViewWrapper.TreeNode) this.adapter.getItem(i)).getData();
        ((ImageView) view.findViewById(R.id.expand_icon)).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.filter_icon)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_name)).setText(videoGroup.title);
    }

    @Override
    public int getCleanType() {
        return 2;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_clear;
    }
}
