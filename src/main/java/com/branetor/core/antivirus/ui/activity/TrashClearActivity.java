/*
 * Runs the junk-clean screen. It checks storage permissions, has the presenter scan, and shows the
 * results as a size readout plus a list of category items. It then clears and plays a shrinking
 * animation before opening ClearResultActivity. On API S and later it adds an app-cache pass
 * through usageTracker, which needs usage access; a prompt dialog sends the user to grant it, and
 * onResume picks the flow back up. The size fields (totalSize, scannedSize, cleanedSize) are
 * shared between presenter callbacks and the UI; scannedSize is written on a background thread and
 * read only after a post back to the main thread.
 */
package com.branetor.core.antivirus.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branetor.core.antivirus.clean.usage.AppCacheScanner;
import com.branetor.core.antivirus.mvp.presenter.MainPresenter;
import com.branetor.core.antivirus.ui.activity.lock.permission.PermissionTransitionActivity;
import com.branetor.core.antivirus.ui.dialog.CommonPromptDialog;
import com.branetor.core.antivirus.ui.dialog.RequestPermissionDialog;
import com.branetor.core.antivirus.ui.widget.ClearTrashView;
import com.branetor.core.antivirus.work.model.result.CleanResultHeaderModel;
import com.qihoo.cleandroid.sdk.ResultSummaryInfo;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashClearUtils;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import app.clean.CleanPresenter;
import app.ui.animation.TrashCategoryAnimator;
import app.lock4.ToolItem;
import app.util.MainThreadHandler;
import app.ui.FeatureListAdapter;
import app.util2.PermissionUtils;
import app.util2.ToastUtils;
import app.stats.StatisticsSender;
import app.settings.SettingsStore;
import app.ads.lifecycle.WaitingAdsLifecycle;
import app.ads.lifecycle.MultiAdLifecycle;
import widget.refresh.WidgetRefresher;
import premium.PremiumUtils;
import adconfig.AdConfig;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TrashClearActivity extends BaseTrashClearActivity {
    /**
     * Set only when the user accepts the usage-access prompt. onPromptDismiss reads it so that
     * dismissal does not end the view, and onResume consumes it to either run the cache scan or
     * end the scan view.
     */
    private boolean permissionRequested2 = false;
    /**
     * Set after requestClearCache on API S and later. onResume consumes it and calls
     * finishOrAnimate, so the clear only continues once this activity resumes.
     */
    private boolean pendingClear = false;

    public static Intent createIntent(Context context) {
        return createIntentFrom(context, null);
    }

    /**
     * Skips scanning when the last full clean was within the configured interval. For example,
     * with a 5 minute interval and a clean 2 minutes ago, 120000 < 300000, so the intent opens
     * ClearResultActivity directly. The "from" extra is added only when non-empty, so
     * createIntent's null adds nothing.
     */
    public static Intent createIntentFrom(Context context, String from) {
        long last = SettingsStore.getLastAllSelectedCleanTrashTime();
        if ((System.currentTimeMillis() - last) < TimeUnit.MINUTES.toMillis(SettingsStore.getTrashCleanIntervalMinutes())) {
            return ClearResultActivity.createIntentWithFrom(context, new CleanResultHeaderModel(1, context.getString(2131886824), 0L, 2131886825), from);
        } else {
            Intent intent = new Intent(context, TrashClearActivity.class);
            if (!TextUtils.isEmpty(from)) {
                intent.putExtra("intent_key_from", from);
            }
            return intent;
        }
    }

    private void startCacheScan() {
        MainThreadHandler.runInBackground(this::scanCache);
    }

    /**
     * With nothing to clean (totalSize zero or negative), this records stats and goes straight to
     * the result. Otherwise it hides the list, tells the presenter to clear, and starts the
     * animation; the animation's end calls onAnimationEnd.
     */
    private void finishOrAnimate() {
        if (totalSize <= 0) {
            saveScanStats();
            finishWithResult();
        } else {
            junkList.setVisibility(View.GONE);
            presenter.startClear();
            playClearAnimation();
        }
    }

    /**
     * Runs on the main thread after scanCache. The guard covers the activity closing while the
     * background scan ran. Example: cleanedSize 10 MB from task 36 plus scannedSize 40 MB gives a
     * label formatted from 50 MB, and totalSize goes from 100 MB to 140 MB.
     */
    private void applyCacheSize() {
        if (isSelfDestroyed() || isFinishing()) {
            return;
        }
        if (this.scannedSize > 0) {
            for (ToolItem toolItem : this.items) {
                if (toolItem.position == 36) {
                    Logger.debug("TrashClearPresenter", "cache size:" + FormatUtils.formatTrashSize(this.scannedSize));
                    String formatSize = FormatUtils.formatTrashSize(this.cleanedSize + this.scannedSize);
                    clearView.addTrashIcon(getResources().getDrawable(toolItem.iconRes), false, null);
                    toolItem.checked = false;
                    toolItem.name = formatSize;
                    adapter.notifyDataSetChanged();

                    // Because of the break below, the cache size is added to totalSize at most
                    // once per call.
                    this.totalSize += this.scannedSize;
                    String[] sizeSource = FormatUtils.getFormatSizeSource(this.totalSize);
                    Logger.debug("TrashClearPresenter", "get cache totalScanSize:" + sizeSource[0]);
                    sizeText.setText(sizeSource[0]);
                    unitText.setText(sizeSource[1]);
                    break;
                }
            }
        }
        // Runs even when scannedSize is 0 or no item has position 36, so the clear view is marked
        // ended on every path that gets past the guard.
        clearView.setEnd(true);
    }

    /**
     * Called on a background thread through startCacheScan; the view update is posted back because
     * views may only be touched on the main thread.
     */
    private void scanCache() {
        this.scannedSize = usageTracker.getTotalCacheSize();
        MainThreadHandler.runOnMainThread(this::applyCacheSize);
    }

    private RecyclerView junkList;
    private FeatureListAdapter adapter;
    private List<ToolItem> items;
    private List<String> permissionList;
    private RequestPermissionDialog permissionDialog;
    private PackageManager packageManager;
    private long resultSize;
    private long totalSize;

    private ClearTrashView clearView;
    private LinearLayout progressLayout;
    private LinearLayout bottomLayout;

    private TextView sizeText;
    private TextView unitText;
    private TextView statusText;

    /**
     * Only changes items that are still checked, so a repeated call for the same item does
     * nothing. It is passed as the completion callback to addTrashIcon in onSingleTaskEnd.
     */
    private void updateItemState(ToolItem toolItem, String size) {
        if (toolItem.checked) {
            toolItem.checked = false;
            toolItem.name = size;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Declining usage access ends the scan view without the cache pass.
     */
    private void onPromptNegative(DialogInterface dialog, int which) {
        if (clearView.hasNoPendingAnimations()) {
            clearView.startExitAnimation();
        }
        clearView.setEnd(true);
        promptDialog.dismiss();
    }

    /**
     * The flag must be set before dismiss(), because dismissing fires onPromptDismiss, which
     * checks it to avoid ending the view. onResume later consumes the same flag.
     */
    private void onPromptPositive(DialogInterface dialog, int which) {
        if (isSelfDestroyed() || isFinishing()) {
            return;
        }
        permissionRequested2 = true;
        promptDialog.dismiss();
        PermissionTransitionActivity.startForResult(this, 1, 1002);
    }

    /**
     * Handles dismissal without either button. After the negative button, getEnd() is already
     * true, so nothing runs twice.
     */
    private void onPromptDismiss(DialogInterface dialog) {
        if (!permissionRequested2 && !clearView.getEnd()) {
            if (clearView.hasNoPendingAnimations()) {
                clearView.startExitAnimation();
            }
            clearView.setEnd(true);
        }
    }

    /**
     * On API S and later with cache found, this asks usageTracker to clear the cache and defers
     * the rest to onResume through pendingClear. Otherwise it continues at once.
     */
    private void startClear() {
        Logger.info(BaseTrashClearActivity.TAG, "start clear");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && scannedSize > 0) {
            usageTracker.requestClearCache();
            pendingClear = true;
        } else {
            finishOrAnimate();
        }
    }

    /**
     * Posts startClear to the main thread, so it runs there whichever thread invokes the
     * ClearTrashView callback.
     */
    private void startClearAsync() {
        MainThreadHandler.runOnMainThread(this::startClear);
    }

    /**
     * On API R and later, this only checks all-files access. Below R, a permanent denial opens app
     * settings, shows a toast and closes. Otherwise it requests the permissions collected by
     * checkPermissions under code 1001, which onRequestPermissionsResult handles. A null or empty
     * list means nothing is missing, so scanning starts.
     */
    private void requestStoragePermission(boolean dontAskAgain) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                startScan();
            } else {
                checkStoragePermission(this);
            }
        } else {
            if (dontAskAgain) {
                PermissionUtils.openAppSettings(this);
                ToastUtils.showToast(getString(2131886775));
                finish();
            } else {
                if (permissionList == null || permissionList.size() == 0) {
                    startScan();
                } else {
                    ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), 1001);
                }
            }
        }
    }

    /**
     * LastAllSelectedCleanTrashTime is the value createIntentFrom compares against its interval.
     */
    private void saveScanStats() {
        MainPresenter.sendRecheckBroadcast(this);
        SettingsStore.setFunctionTime("junk_clean", System.currentTimeMillis());
        SettingsStore.setLastOutsideDialogShowTime(System.currentTimeMillis());
        SettingsStore.setLastAllSelectedCleanTrashTime(System.currentTimeMillis());
        WidgetRefresher.getInstance().scheduleOneTimeRefresh(false);
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    /**
     * The progress callback subtracts each float delta from the long totalSize; the compound
     * assignment truncates the result back to long. The last step forces 0, so leftovers such as
     * 100 - 30 - 30 - 39.9 do not stay on screen.
     */
    private void playClearAnimation() {
        progressLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);

        TrashCategoryAnimator impl = new TrashCategoryAnimator();
        impl.bind(this, bottomLayout, presenter.getCategoryList());
        impl.start(new TrashCategoryAnimator.TrashAnimationListener() {
            @Override
            public void onAllAnimationsEnd() {
                Logger.info(BaseTrashClearActivity.TAG, "TrashClearAnimImpl animEnd");
                onAnimationEnd();
            }

            @Override
            public void onAnimationProgress(float delta, boolean last) {
                totalSize -= delta;
                if (last) {
                    totalSize = 0;
                }
                String[] sizeSource = FormatUtils.getFormatSizeSource(totalSize);
                sizeText.setText(sizeSource[0]);
                unitText.setText(sizeSource[1]);
            }
        });
    }

    /**
     * Registers the two ad lifecycle listeners after the base setup.
     */
    @Override
    protected void onPrepare() {
        super.onPrepare();
        addListener(new WaitingAdsLifecycle(this, AdConfig.trashClearPlacement));
        addListener(new MultiAdLifecycle(this, AdConfig.trashClearMultiUnit));
    }

    @Override
    protected void onBackHandled() {
        super.onBackHandled();
        if (presenter.isScanning()) {
            StatisticsSender.getInstance().sendSimple("junk_clean", "scan_back_click", false);
        }
        if (presenter.isScanFinished()) {
            StatisticsSender.getInstance().sendSimple("junk_clean", "scan_result_back_click", false);
        }
    }

    /**
     * Marks every item checked so that each later updateItemState call can uncheck and relabel it.
     * startClearAsync is handed to the ClearTrashView as the callback that starts clearing.
     */
    @Override
    public void onScanStart() {
        StatisticsSender.getInstance().sendSimple("junk_clean", "scan_show", false);

        junkList.setVisibility(View.VISIBLE);
        for (ToolItem toolItem : items) {
            toolItem.checked = true;
        }
        clearView.startScan(this::startClearAsync);
        adapter.notifyDataSetChanged();
        updateProgress(1, 100, "");
    }

    @Override
    public void onScanProgress(long current, long total) {
        String[] sizeSource2 = FormatUtils.getFormatSizeSource(current);
        sizeText.setText(sizeSource2[0]);
        unitText.setText(sizeSource2[1]);
    }

    /**
     * Items come from the presenter before the adapter is built. usageTracker is created only on
     * API S and later, which matches the branches in this class that use it.
     */
    @Override
    public void bindViews() {
        sizeText = findViewById(2131363067);
        unitText = findViewById(2131363068);
        statusText = findViewById(2131363066);
        progressLayout = findViewById(2131362408);
        clearView = findViewById(2131362985);
        junkList = findViewById(2131362839);
        junkList.setLayoutManager(new LinearLayoutManager(this));
        junkList.setHasFixedSize(true);

        items = presenter.buildCategoryItems();
        adapter = new FeatureListAdapter(items);
        junkList.setAdapter(adapter);

        bottomLayout = findViewById(2131362436);
        packageManager = context.getPackageManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            usageTracker = new AppCacheScanner(this, null);
        }
    }

    /**
     * Has three paths. API R and later needs all-files access. Below M no runtime request is
     * needed. From M to Q it collects only the missing read/write permissions into permissionList,
     * which requestStoragePermission later requests.
     */
    @Override
    public void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                startScan();
            } else {
                showPermissionDialog(false, false);
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startScan();
        } else {
            permissionList = new ArrayList<String>();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (permissionList.size() == 0) {
                startScan();
            } else {
                showPermissionDialog(false, false);
            }
        }
    }

    @Override
    protected CleanPresenter createPresenter() {
        return new CleanPresenter(this);
    }

    @Override
    public void finishWithResult() {
        // When backPressedWithAd is set, no result screen is opened and the activity is not
        // finished here.
        if (backPressedWithAd) {
            return;
        }

        ClearResultActivity.start(this, new CleanResultHeaderModel(1, getString(2131886476),
                0L, 2131886825));

        // Finishes 500 ms after starting the result activity, with the delay posted on
        // bottomLayout's handler.
        bottomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500L);
    }

    @Override
    public void onCategoryListChanged(List<TrashCategory> categories) {

    }


    /**
     * Any visible dialog is dismissed first. canFinish closes the activity, and dontAskAgain skips
     * the dialog and goes to requestStoragePermission(true). Cancelling the dialog also closes the
     * activity.
     */
    public void showPermissionDialog(final boolean dontAskAgain, boolean canFinish) {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        if (canFinish) {
            finish();
            return;
        }
        if (dontAskAgain) {
            requestStoragePermission(true);
            return;
        }
        permissionDialog = new RequestPermissionDialog.Builder(this)
                .setCancelable(true).setCanceledOnTouchOutside(false)
                .setIcon(ResourcesCompat.getDrawable(getResources(), 2131231320, null))
                .setTitle(getString(2131886776))
                .setMessage(getString(2131886771))
                .setAction(getString(2131886181), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsSender.getInstance().sendSimple("junk_clean", "permission_enable", false);
                        if (permissionDialog != null && permissionDialog.isShowing()) {
                            permissionDialog.dismiss();
                        }
                        requestStoragePermission(dontAskAgain);
                    }
                })
                .setCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                }).create();
        // The dialog is built in every case but shown, and counted as shown, only while the
        // activity is alive.
        if (!isFinishing() && !isSelfDestroyed()) {
            permissionDialog.show();
            StatisticsSender.getInstance().sendSimple("junk_clean", "permission_show", false);
        }
    }

    @Override
    public void startScan() {
        presenter.startScan(false);
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState, @Nullable Bundle persistentState) {
        setupToolbar(true, getString(2131886825));
    }

    /**
     * After the scan, API S and later adds the cache pass when usage access is granted and prompts
     * for it otherwise. Below S there is no cache pass, so the clear view is ended at once.
     */
    @Override
    public void showScannedView(boolean outside) {
        super.showScannedView(outside);
        if (!outside) {
            StatisticsSender.getInstance().sendSimple("junk_clean", "scan_result_show", false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PremiumUtils.hasUsageAccess(this)) {
                startCacheScan();
            } else {
                showCleanPrompt();
            }
        } else {
            clearView.setEnd(true);
        }
    }

    /**
     * Stats are saved even when backPressedWithAd stops the navigation. On API S and later the
     * header uses a fixed string with size 0. Below S it formats resultSize, which is the selected
     * size from onCategoriesLoaded and is not reduced by the animation.
     */
    public void onAnimationEnd() {
        saveScanStats();
        if (backPressedWithAd) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ClearResultActivity.startWithFrom(this, new CleanResultHeaderModel(1, getString(2131886476),
                    0L, 2131886825), fromSource);
        } else {
            ClearResultActivity.startWithFrom(this, new CleanResultHeaderModel(1, String.format(getString(2131886823), FormatUtils.formatTrashSize(resultSize)),
                    resultSize, 2131886825), fromSource);
        }

        bottomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500L);
    }

    /**
     * resultSize and totalSize both start at the selected size. totalSize later grows by the cache
     * size and shrinks during the animation, while resultSize stays fixed for the result header.
     */
    @Override
    public void onCategoriesLoaded(List<TrashCategory> categories) {
        ResultSummaryInfo resultInfo = TrashClearUtils.getResultInfo(categories);
        startTime = resultInfo.selectedSize;

        String[] sizeSource = FormatUtils.getFormatSizeSource(startTime);
        sizeText.setText(sizeSource[0]);
        unitText.setText(sizeSource[1]);
        resultSize = totalSize = resultInfo.selectedSize;
    }

    /**
     * Only scanPath reaches the status text; progress and max only trigger making the layout
     * visible.
     */
    @Override
    public void updateProgress(int progress, int max, String scanPath) {
        if (progressLayout.getVisibility() != View.VISIBLE) {
            progressLayout.setVisibility(View.VISIBLE);
        }
        statusText.setText(context.getString(2131886338, scanPath));
    }

    /**
     * The dialog is built once and reused by later calls.
     */
    protected void showCleanPrompt() {
        if (promptDialog == null) {
            promptDialog = new CommonPromptDialog.Builder(this)
                    .setTitle(getString(2131886665))
                    .setMessage(getString(2131886425))
                    .setNegativeButton(getString(2131886233), (dialog, which) -> onPromptNegative(dialog, which))
                    .setPositiveButton(getString(2131886181), (dialog, which) -> onPromptPositive(dialog, which))
                    .create();
            promptDialog.setOnDismissListener(dialog -> onPromptDismiss(dialog));
            promptDialog.setGravity(Gravity.CENTER);
        }
        promptDialog.show();
    }

    /**
     * Any running scan or clear is cancelled after the base back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (presenter.isScanning()) {
            presenter.cancelScan();
        }
        if (presenter.isClearing()) {
            presenter.cancelClear();
        }
    }

    /**
     * While scanning, a click stops the scan. Otherwise it starts the clear directly through the
     * presenter, without the cache step in startClear.
     */
    @Override
    public void onClick(View v) {
        if (presenter.isScanning()) {
            StatisticsSender.getInstance().sendSimple("junk_clean", "scan_stop_click", false);
            presenter.cancelScan();
        } else {
            presenter.startClear();
        }
    }

    /**
     * Only entries with a package name get an icon. The icon lookup is keyed on trashInfo.type,
     * not on the type parameter.
     */
    @Override
    public void onFoundJunk(int type, long total, long scanned, TrashInfo trashInfo) {
        if (!TextUtils.isEmpty(trashInfo.packageName)) {
            Drawable drawable = TrashClearTreeViewHelper.resolveIcon(context, packageManager, trashInfo.type, trashInfo);
            clearView.addTrashIcon(drawable, true, null);
        }
    }

    /**
     * Task 34 shows filesCount, which is zeroed when useless-APK scanning is off; every other task
     * shows totalSize. Task 36's value is kept in cleanedSize for applyCacheSize to add to. For
     * example, task 34 with the setting off shows a size formatted from 0.
     */
    @Override
    public void onSingleTaskEnd(int taskId, long filesCount, long totalSize) {
        if (taskId == 34) {
            if (!SettingsStore.isScanUselessApk()) {
                filesCount = 0;
            }
        } else {
            filesCount = totalSize;
        }
        String finalStr = FormatUtils.formatTrashSize(filesCount);
        for (ToolItem toolItem : items) {
            if (taskId == toolItem.position) {
                if (taskId == 36) {
                    cleanedSize = filesCount;
                }
                clearView.addTrashIcon(getResources().getDrawable(toolItem.iconRes), false,
                        () -> updateItemState(toolItem, finalStr));
                break;
            }
        }
    }

    @Override
    protected String getAdPlacement() {
        return AdConfig.trashClearPlacement;
    }

    @Override
    protected int getLayoutResId() {
        return 2131558442;
    }

    /**
     * An empty grantResults, as from a cancelled request, is ignored. dontAskAgain ends up
     * reflecting the last denied permission. A plain denial passes canFinish true and closes the
     * activity. A permanent denial goes to requestStoragePermission(true), which opens app
     * settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (1001 == requestCode && grantResults.length > 0) {
            boolean granted = true;
            boolean dontAskAgain = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    dontAskAgain = !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                }
            }
            if (granted) {
                StatisticsSender.getInstance().sendSimple("junk_clean", "permission_open", false);
                startScan();
            } else {
                showPermissionDialog(dontAskAgain, !dontAskAgain);
            }
        }
    }

    /**
     * Each flag is cleared as it is consumed, so each resume acts once. The inherited
     * permissionRequested flag re-runs checkPermissions. The usage-access flag is handled before
     * pendingClear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (permissionRequested) {
            Logger.debug("AllFileAccess", "onResume checkPermission");
            permissionRequested = false;
            checkPermissions();
        }

        if (permissionRequested2) {
            permissionRequested2 = false;
            if (PremiumUtils.hasUsageAccess(this)) {
                startCacheScan();
            } else {
                if (clearView.hasNoPendingAnimations()) {
                    clearView.startExitAnimation();
                }
                clearView.setEnd(true);
            }
        }

        if (pendingClear) {
            pendingClear = false;
            finishOrAnimate();
        }
    }
}
