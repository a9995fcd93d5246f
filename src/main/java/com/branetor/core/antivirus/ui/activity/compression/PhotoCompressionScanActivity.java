/*
 * Scans for images, lists them by group in an expandable list, and compresses the selection. After
 * the storage permission check it plays the scanning animation and calls presenter2.scan with
 * itself as listener. onLoadSuccess stores the groups and posts finishScanAnimation, which shows
 * the list and may show a loading dialog followed by an interstitial. The compress button applies
 * the saved options through onCompressionStart and passes the selected images to
 * presenter2.compress; on success, showResult opens the result screen. Listener callbacks post to
 * the main thread before touching views.
 */
package com.branetor.core.antivirus.ui.activity.compression;

import ads.AdCallbacks;
import adconfig.AdConfig;
import app.callback.ActionCallback;
import app.clean.CleanGroup;
import app.clean.ScanResult;
import app.format.DrawableUtils;
import app.media.VideoProvider.ItemState;
import app.media.VideoProvider.Listener;
import app.media.VideoProvider.Result;
import app.preview.CompressionResultAdapter;
import app.prefs.PrefHelper;
import app.util.MainThreadHandler;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.branetor.core.antivirus.R;

import java.util.ArrayList;
import java.util.List;

import mobilesmart.sdk.entry.ImageInfo;

public class PhotoCompressionScanActivity extends BasePhotoCompressionActivity implements Listener<CleanGroup>, ActionCallback {
    ExpandableListView listView;

    View scanProgressView;

    View emptyView;

    LottieAnimationView scanAnimation;

    TextView compressButton;

    View compressingView;

    LottieAnimationView compressAnimation;

    CompressionResultAdapter adapter;

    TextView summaryText;

    Menu optionsMenu;

    /**
     * Starts as an empty list, so the adapter can still be built when a scan error arrives before
     * any result. Each successful load replaces it.
     */
    private List<CleanGroup> groups = new ArrayList<>();

    public static Intent createIntent(Context context, String source) {
        Intent intent = new Intent(context, PhotoCompressionScanActivity.class);
        if (!(context instanceof AppCompatActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_from", source);
        return intent;
    }

    public static void start(Context context, String source) {
        context.startActivity(createIntent(context, source));
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

    @Override
    public void onViewCreated(View contentView,
        @Nullable Bundle savedInstanceState, @Nullable Bundle persistentState) {
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo_compression_scan;
    }

    @Override
    public void onPermissionChecked(boolean granted) {
        super.onPermissionChecked(granted);
        // Scanning starts only after the permission check, with the animation shown first.
        // presenter2.scan reports back through onLoadSuccess or onError.
        startScanAnimation();
    }

    private void startScanAnimation() {
        scanProgressView.setVisibility(View.VISIBLE);
        scanAnimation.setAnimation(R.raw.compression_data_scanning);
        scanAnimation.playAnimation();
        presenter2.scan(this, true);
    }

    private void initViews() {
        setupToolbar(true, getString(R.string.feature_photo_compress));
        emptyView = findViewById(R.id.empty_view);
        summaryText = (TextView) findViewById(R.id.text_counter);
        listView = (ExpandableListView) findViewById(R.id.image_list);
        compressButton = (TextView) findViewById(R.id.btn_clean);
        scanProgressView = findViewById(R.id.layout_scanning);
        scanAnimation = (LottieAnimationView) findViewById(R.id.animation_scanning);
        compressingView = findViewById(R.id.layout_cleaning);
        compressAnimation = (LottieAnimationView) findViewById(R.id.animation_cleaning);
        listView.setGroupIndicator(null);
        // Groups stay expanded: clicks on a group header are consumed
        listView.setOnGroupClickListener(PhotoCompressionScanActivity::onGroupClick);
    }

    private static boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    public void refreshSummary() {
        // Skipped until updateList has created the adapter.
        if (adapter == null || listView == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        // Groups are expanded again after every data change, so newly added groups open too; their
        // headers can't collapse them.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        ScanResult result = presenter2.getResult();
        String totalSize = DrawableUtils.formatSize(result.totalSize);

        // The button turns grey when the total size is 0 and blue otherwise. Its label carries the
        // formatted size in brackets: if formatSize returns "2 MB", the label gets "(2 MB)".
        if (result.totalSize == 0) {
            compressButton.setBackgroundResource(R.drawable.grey_btn_shape);
        } else {
            compressButton.setBackgroundResource(R.drawable.blue_btn_shape);
        }
        compressButton.setText(getString(R.string.clean_image_clean, "(" + totalSize + ")"));
    }

    @Override
    public void onConfirm() {
        // Both ActionCallback outcomes, onConfirm and onCancel, refresh the list and the button
        // from presenter2's result.
        refreshSummary();
    }

    @Override
    protected String getAdPlacement() {
        return AdConfig.PHOTO_COMPRESS;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photo_compresstion_clean, menu);
        optionsMenu = menu;
        // The settings item stays hidden until updateList runs after a scan finishes or fails.
        optionsMenu.findItem(R.id.action_scan_settings).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_scan_settings) {
            PhotoCompressionSettingActivity.start(this, source);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getDialogType() {
        return 14;
    }

    @Override
    public long getTotalSize() {
        return 0;
    }

    @Override
    public void onLoadSuccess(Result<CleanGroup> result) {
        onGroupsReady(result);
    }

    private void onGroupsReady(Result<CleanGroup> result) {
        // The groups are stored on whatever thread calls back; only the view work is posted.
        groups = result.groups;
        onGroupsUpdated();
    }

    @Override
    public void onCompressionStart() {
        super.onCompressionStart();
        refreshSummary();
    }

    @Override
    public void onCancel() {
        refreshSummary();
    }

    @Override
    public void onError(Exception exception, int errorCode) {
        // A scan failure stops the scanning animation and still runs updateList, so the empty
        // placeholder or the list appears according to presenter2's count.
        MainThreadHandler.post(() -> {
            scanAnimation.clearAnimation();
            scanProgressView.setVisibility(View.GONE);
            updateList();
        });
    }

    private void onScanDialogResult(DialogInterface dialog) {
        // Callback of the loading dialog. Whether the interstitial showed is kept in adShown,
        // which showResult later passes on as the header's extra.
        adShown = AdCallbacks.getInstance().showInterstitial(this, getAdPlacement());
    }

    private void finishScanAnimation() {
        scanAnimation.clearAnimation();
        scanProgressView.setVisibility(View.GONE);
        updateList();
        // The loading dialog, and the interstitial after it, appear only when canShowAdFor allows
        // this placement.
        if (canShowAdFor(getAdPlacement())) {
            showLoadingDialog(this::onScanDialogResult);
        }
    }

    public void onGroupsUpdated() {
        MainThreadHandler.post(this::finishScanAnimation);
    }

    private void updateList() {
        int size = presenter2.getResult().count;
        // A count of 0 or less shows the empty placeholder; any positive count hides it.
        if (size <= 0) {
            findViewById(R.id.empty_image_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.empty_image_container).setVisibility(View.GONE);
        }
        // optionsMenu may still be null if the menu is created later; the settings item then stays
        // hidden as set in onCreateOptionsMenu.
        if (optionsMenu != null) {
            optionsMenu.findItem(R.id.action_scan_settings).setVisible(true);
        }
        if (emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
        }
        if (compressButton.getVisibility() != View.VISIBLE) {
            compressButton.setVisibility(View.VISIBLE);
        }
        // The adapter is created once, over the groups list held at that moment. Later calls only
        // notify it and expand the groups again.
        if (adapter == null) {
            adapter = new CompressionResultAdapter
                (this, this.groups, 3, presenter2, this, source);
            listView.setAdapter(adapter);
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        } else {
            adapter.notifyDataSetChanged();
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }
        // The click listener is set here rather than in initViews, so compressing only becomes
        // possible after a scan has finished or failed.
        compressButton.setOnClickListener(this::onCompressClick);
        summaryText.setText(String.valueOf(size));
        refreshSummary();
    }


    private void onCompressClick(View view) {
        // Clicks are ignored while the result has no groups.
        if (presenter2.getResult().groupCount == 0) {
            return;
        }
        // Goes through the base class, which pushes the quality and delete-original preferences to
        // presenter2, and then refreshes the summary.
        onCompressionStart();
        // The delete flag is read again with the same key and default (true) as the options, and
        // passed to compress directly.
        boolean deleteOriginal = PrefHelper.getBoolean("key_compression_delete_original", true);
        MainThreadHandler.post(this::showCompressAnimation);
        presenter2.compress(new Listener<ImageInfo>() {
            @Override
            public void onLoadSuccess(Result<ImageInfo> result) {
                // Compression callbacks switch to the main thread before touching views.
                MainThreadHandler.post(() -> onCompressed(result));
            }

            private void onCompressed(Result<ImageInfo> result) {
                compressingView.setVisibility(View.GONE);
                compressAnimation.clearAnimation();
                String totalSize = DrawableUtils.formatSize(result.size);
                // result.size is used both for the formatted text in the message and as the size
                // stored in the result header.
                showResult(getString(R.string.clean_image_clean, totalSize), result.size);
            }

            @Override
            public void onError(Exception exception, int errorCode) {
                // On failure only the compressing overlay is hidden; the screen stays open with
                // its list.
                MainThreadHandler.post(PhotoCompressionScanActivity.this::hideProgress);
            }

            @Override
            public void onItemStateChanged(int index, ItemState state) {

            }
        }, presenter2.getResult().selectedImages, deleteOriginal);
    }

    private void hideProgress() {
        compressingView.setVisibility(View.GONE);
        compressAnimation.clearAnimation();
    }

    private void showCompressAnimation() {
        compressingView.setVisibility(View.VISIBLE);
        compressAnimation.setAnimation(2131820549);
        compressAnimation.playAnimation();
    }

    @Override
    public void onItemStateChanged(int index, ItemState state) {

    }
}
