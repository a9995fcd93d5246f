/*
 * Runs a similar-photo scan behind a progress bar and animation, then lists the photo categories
 * that have results in a RecyclerView with a total count. onPermissionChecked starts the animation
 * and posts a forced scan 1.5 s later. onScanProgress updates the remaining-count text and the bar
 * width. onCategoryScanned, onDeleteFinished and onScanFinish each call collectCategories, which
 * rebuilds the category list and total, then calls stopScan, whose refreshUi shows the list.
 * onScanFinish is the only caller that passes true, which may show an interstitial ad through the
 * loading dialog's callback. onDestroy removes the pending scan task and stops scanning.
 */
package com.branetor.core.antivirus.ui.activity.image;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.imagescan.SimilarGroupAdapter;
import app.security.antivirus.R;
import app.util.MainThreadHandler;

import com.airbnb.lottie.LottieAnimationView;

import fb.PhotoCategory;
import fb.PhotoTimeGroup;
import fb.PhotoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobilesmart.sdk.api.IDorlaTix;

import ads.AdCallbacks;

import adconfig.AdConfig;

public class ImageScanActivity extends BaseImageClearActivity {


    View scanView;
    Menu menu;
    TextView sizeText;
    TextView progressText;
    SimilarGroupAdapter resultAdapter;
    RecyclerView resultList;
    View progressView;
    LottieAnimationView scanAnimation2;
    TextView progressBar;
    View progressContainer;
    /**
     * The smaller side of the display, so the bar is scaled to the short edge in either
     * orientation.
     */
    private int screenWidth;
    /**
     * These are written in onScanProgress and are volatile, so each read sees the latest write
     * from any thread.
     */
    private volatile int scannedCount = 0;
    private volatile int scanTotal = 0;
    private volatile int similarCount = 0;
    /**
     * Sum of the counts of the kept categories. refreshUi shows it and shows the bottom bar when
     * it is 0.
     */
    private int totalCount;
    private List<PhotoCategory> categories = new ArrayList<>();
    /**
     * A single Runnable instance, so onDestroy can remove the exact object that startScanAnimation
     * posted.
     */
    private final Runnable forceScanTask = this::startForceScan;

    private void initViews() {
        setupToolbar(true, getString(2131886669));
        scanView = findViewById(R.id.scan_view);
        sizeText = findViewById(R.id.tv_size);
        resultList = (RecyclerView) findViewById(R.id.recycle_view);
        progressView = findViewById(R.id.progress_panel);
        scanAnimation2 = findViewById(R.id.scan_animation2);
        progressText = findViewById(app.security.antivirus.R.id.tv_progress);
        progressBar = findViewById(app.security.antivirus.R.id.progress_view);
        progressContainer = findViewById(app.security.antivirus.R.id.progress_container);
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // Uses the default display's width and height in pixels.
        screenWidth = Math.min(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
    }

    public static Intent createIntent(Context context, String source) {
        Intent intent = new Intent(context, ImageScanActivity.class);
        if (!(context instanceof AppCompatActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_from", source);
        return intent;
    }

    /**
     * Integer percentage of screenWidth: 1080 px at 40 gives 432. A negative value becomes 5,
     * giving 54 at 1080.
     */
    private int computeBarWidth(int percent) {
        if (percent < 0) {
            percent = 5;
        }
        return (screenWidth * percent / 100);
    }

    /**
     * Rebuilds categories and totalCount from scratch on each call and skips categories whose
     * count is not positive. Only a true checkAd can open the ad loading dialog.
     */
    private void collectCategories(boolean checkAd) {
        this.totalCount = 0;
        categories.clear();
        for (int i = 0; i < imageCategories.length; i++) {
            // imageCategories is the base class's list of types. Each category is fetched again on
            // every call, so earlier edits to groups and count remain on the objects returned.
            PhotoCategory category = similarScanner.getCategory(imageCategories[i]);
            if (category.count <= 0) {
                continue;
            } else {
                // A burst category is kept only if at least one of its items has reviewed false.
                if (category.imageType == IDorlaTix.PhotoType.MORE_SHOOTING) {
                    boolean valid = false;
                    //检查连拍照片中是否还有未处理的项
                    CopyOnWriteArrayList<PhotoItem> items = category.getItems();
                    for (int j = 0; j < items.size(); j++) {
                        PhotoItem item = items.get(j);
                        if (!item.reviewed) {
                            valid = true;
                            break;
                        }
                    }
                    //有未处理的项
                    if (valid) {
                        //重新组织要显示的数据  只剩一个已处理连拍项的组需要去掉
                        for (PhotoTimeGroup group : category.groups) {
                            // Edits groups and count directly on the object returned by getCategory. count
                            // drops by one per removed group, so 5 with two such groups becomes 3
                            // before it is added to totalCount.
                            if (group.items.size() == 1 && group.items.get(0).reviewed) {
                                //只需要移除图片组就可以了
                                category.groups.remove(group);
                                category.count--;
                            }
                        }
                        totalCount += category.count;
                        categories.add(category);
                    }
                } else {
                    totalCount += category.count;
                    categories.add(category);
                }
            }
        }
        // Runs on every call, so the progress panel is hidden and the list shown after the first
        // category reports, not only at the end.
        stopScan();
        if (checkAd && canShowAdFor(getAdPlacement())) {
            showLoadingDialog((d) -> onScanDialog(d));
        }

    }

    /**
     * The finished flag plays no part. scannedCount goes straight to updateProgress, which treats
     * it as a percentage.
     */
    private void tryUpdateProgress(boolean finished) {
        if (isFinishing() || similarScanner == null) {
            return;
        }

        updateProgress(this.scannedCount);
    }

    /**
     * Stores in adShown whether showInterstitial reported that it showed the ad for this screen's
     * placement.
     */
    private void onScanDialog(DialogInterface d) {
        adShown = AdCallbacks.getInstance().showInterstitial(this, getAdPlacement());
    }

    private void startForceScan() {
        similarScanner.startForceScan();
    }

    private void updateProgress(final int progress) {

        progressContainer.setVisibility(View.VISIBLE);
        // The container is made visible on every call, but the width changes only for values up to
        // 100. Above that the bar keeps its last width.
        if (progress <= 100) {
            ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
            if (layoutParams != null) {
                int barWidth = this.computeBarWidth(progress);
                layoutParams.width = barWidth;
                progressBar.setLayoutParams(layoutParams);
            }
        }
    }

    public static void start(Context context, String source) {
        Intent intent = createIntent(context, source);
        context.startActivity(intent);
    }

    private void startScanAnimation() {
        progressView.setVisibility(View.VISIBLE);
        scanAnimation2.setAnimation(2131820555);
        scanAnimation2.playAnimation();
        // The forced scan starts 1500 ms after the animation begins. onDestroy cancels it if the
        // screen closes first.
        MainThreadHandler.postDelayed(forceScanTask, 1500);
    }

    /**
     * The bottom bar shows only when the total is 0 or less. The clean menu item becomes visible
     * from the first refresh on.
     */
    private void refreshUi() {
        int size = totalCount;
        if (size <= 0) {
            findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bottom_bar).setVisibility(View.GONE);
        }

        if (menu != null) {
            menu.findItem(app.security.antivirus.R.id.menu_clean).setVisible(true);
        }
        if (scanView.getVisibility() != View.VISIBLE) {
            scanView.setVisibility(View.VISIBLE);
        }
        if (resultList.getVisibility() != View.VISIBLE) {
            resultList.setVisibility(View.VISIBLE);
        }
        // The adapter is created once. Later calls hand it the same categories list through
        // replaceItems.
        if (resultAdapter == null) {
            resultList.setLayoutManager(new LinearLayoutManager(this));
            resultAdapter = new SimilarGroupAdapter(categories, this, source);
            resultList.setAdapter(resultAdapter);
        } else {
            resultAdapter.replaceItems(categories);
        }
        sizeText.setText(String.valueOf(size));
    }

    @Override
    protected int getLayoutResId() {
        return 2131558453;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

    @Override
    public void onScanProgress(int confirmed, int hidden, int scanned, long duration) {
        scannedCount = scanned;
        scanTotal = confirmed;
        similarCount = hidden;
        // Remaining equals confirmed minus hidden: 120 confirmed with 20 hidden passes "100" into
        // the text. A negative result leaves the old text in place.
        int remain = scanTotal - similarCount;
        if (remain >= 0) {
            String tips = getString(2131887124, "" + remain);
            progressText.setText(tips);
        }
        tryUpdateProgress(false);
    }

    @Override
    public void onPermissionChecked(boolean checked) {
        super.onPermissionChecked(checked);
        startScanAnimation();
    }

    public void stopScan() {
        scanAnimation2.clearAnimation();
        progressView.setVisibility(View.GONE);
        refreshUi();
    }

    @Override
    public void onCategoryScanned(IDorlaTix.PhotoType similarType) {
        super.onCategoryScanned(similarType);
        collectCategories(false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle args) {
        initViews();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131623937, menu);
        this.menu = menu;
        // Hidden until refreshUi reveals it after results arrive.
        menu.findItem(app.security.antivirus.R.id.menu_clean).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending task stops startForceScan from running after the activity is
        // destroyed.
        MainThreadHandler.remove(forceScanTask);
        stopScanning();
        super.onDestroy();
    }

    @Override
    public void onSelectionChanged() {
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The clean item opens the recycle bin screen and passes on this screen's source.
        if (item.getItemId() == app.security.antivirus.R.id.menu_clean) {
            ImageRecyclerActivity.start(this, source);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getDialogType() {
        return 9;
    }

    @Override
    public long getTotalSize() {
        return 0;
    }

    @Override
    protected String getAdPlacement() {
        return AdConfig.IMAGE_SCAN;
    }

    @Override
    public void onDeleteFinished(boolean needScan) {
        collectCategories(false);
    }

    @Override
    public void onScanFinish() {
        // The progress container is hidden before the final rebuild, which is the only one that
        // may offer the ad.
        progressContainer.setVisibility(View.GONE);
        collectCategories(true);
    }
}
