/*
 * Lists the photos of one similar-photo category, passed in as a PhotoType extra, and lets the
 * user select and delete them. After the storage permission check, refreshData fetches the
 * category from the scanner and builds the expandable adapter. Scanner callbacks such as
 * onSelectionChanged then run updateUi, which brings the list, the select-all boxes, the bottom
 * bar and the empty view in line with categoryData. Deleting goes through onCleanClick, the
 * confirm dialog, onClearConfirmed and deleteItems, and then onDeleteFinished posts refreshTask
 * one second later. The MORE_SHOOTING type uses the keep bar and its own select-all rule in place
 * of the options menu.
 */
package com.branetor.core.antivirus.ui.activity.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

import fb.PhotoCategory;
import fb.PhotoItem;
import fb.PhotoTimeGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobilesmart.sdk.api.IDorlaTix;

import app.util.MainThreadHandler;

import app.ui.GroupedExpandableAdapter;

import app.imagescan.ExpandablePhotoAdapter;

import app.util2.ClickGuard;
import app.util2.DisplayUtils;

public class ImageListActivity extends BaseImageClearActivity {
    PhotoCategory categoryData;
    ExpandableListView listView;
    GroupedExpandableAdapter adapter;
    TextView cleanButton;
    Menu optionsMenu;
    TextView selectAllLabel;
    CheckBox menuSelectAllBox;
    CheckBox selectAllBox;
    View bottomBar;
    View keepBar;
    View emptyView;
    private IDorlaTix.PhotoType imageType;
    private String fromTag = "";
    /**
     * Stays -1 until refreshData runs. It then becomes 0 for beautify, more shooting and
     * continuous shooting, and 1 for every other type; calculateSelection uses it to choose how to
     * walk the items.
     */
    int layoutMode = -1;
    /**
     * Holds 1 while some item is unreviewed and 0 otherwise, as set by hasUnreviewed; it is only
     * updated for MORE_SHOOTING.
     */
    int pendingCheck = 0;

    private void initViews() {
        // getTitleText also reads the image type from the intent into imageType, so it must run
        // before refreshData and onCreateOptionsMenu use that field.
        setupToolbar(true, getTitleText());
        listView = (ExpandableListView) findViewById(2131362432);
        cleanButton = (TextView) findViewById(2131363032);
        selectAllBox = (CheckBox) findViewById(2131362063);
        bottomBar = findViewById(2131362435);
        keepBar = findViewById(2131362976);
        emptyView = findViewById(2131362283);
        idleView = findViewById(2131362277);
        scanningView = findViewById(2131362276);
        summaryText = (TextView) findViewById(2131363041);
        idleAnimation = (LottieAnimationView) findViewById(2131361948);
        scanAnimation = (LottieAnimationView) findViewById(2131362789);
        // The scan and idle view handlers are empty; the listeners only make those overlays take
        // taps.
        scanningView.setOnClickListener(ImageListActivity::onScanViewClick);
        idleView.setOnClickListener(ImageListActivity::onIdleViewClick);
        cleanButton.setOnClickListener(ImageListActivity.this::onCleanClick);
        summaryText.setOnClickListener(ImageListActivity.this::onScanHintClick);
    }

    /**
     * Recounts selectedSize and selectedCount from scratch. Example: two selected items of size
     * 2000 and 3000 give a size of 5000 and a count of 2.
     */
    private void calculateSelection() {
        selectedSize = 0;
        selectedCount = 0;
        if (layoutMode == 0) {
            List<PhotoTimeGroup> timeGroups = categoryData.groups;
            for (int i = 0; i < timeGroups.size(); i++) {
                CopyOnWriteArrayList<PhotoItem> items = timeGroups.get(i).items;
                for (int j = 0; j < items.size(); j++) {
                    PhotoItem photoItem = items.get(j);
                    if (photoItem.selected) {
                        selectedSize += photoItem.size;
                        selectedCount++;
                    }
                }
            }
        } else {
            CopyOnWriteArrayList<PhotoItem> items = categoryData.getItems();
            for (int i = 0; i < items.size(); i++) {
                PhotoItem item = items.get(i);
                if (item.selected) {
                    selectedSize += item.size;
                    selectedCount++;
                }
            }
        }
    }

    /**
     * Returning true consumes the group click, so the user cannot collapse the groups that
     * refreshData expands.
     */
    private static boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    /**
     * Returns 1 as soon as one item is unreviewed, and 0 when every item is reviewed or the list
     * is empty.
     */
    private int hasUnreviewed() {
        for (int i = 0; i < categoryData.getItems().size(); i++) {
            if (!categoryData.getItems().get(i).reviewed) {
                return 1;
            }
        }
        return 0;
    }


    public static Intent createIntent(Context context, String from, IDorlaTix.PhotoType type) {
        Intent intent = new Intent(context, ImageListActivity.class);
        if (!(context instanceof AppCompatActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_from", from);
        intent.putExtra("key_image_type", type);
        return intent;
    }
    private String getTitleText() {
        imageType = (IDorlaTix.PhotoType) getIntent().getSerializableExtra("key_image_type");
        String title = getString(2131886677);
        // A null or unmatched type, including OTHER, falls through to the last title.
        if (imageType == IDorlaTix.PhotoType.BEAUTIFY_PHOTO) title = getString(2131886677);
        else if (imageType == IDorlaTix.PhotoType.CONTINUOUS_SHOOTING)
            title = getString(2131886679);
        else if (imageType == IDorlaTix.PhotoType.MORE_SHOOTING)
            title = getString(2131886681);
        else if (imageType == IDorlaTix.PhotoType.BLUR) title = getString(2131886678);
        else if (imageType == IDorlaTix.PhotoType.DARK_BRIGHT) title = getString(2131886680);
        else if (imageType == IDorlaTix.PhotoType.SIMPLE) title = getString(2131886683);
        else if (imageType == IDorlaTix.PhotoType.SNAPSHOT) title = getString(2131886684);
        else title = getString(2131886682);
        return title;
    }

    private void onCleanClick(View v) {
        if (ClickGuard.isFastClick(v)) {
            return;
        }
        calculateSelection();
        // The dialog opens only when the selected sizes add up to more than zero; a selection of
        // zero-size items alone opens nothing.
        if (selectedSize > 0) {
            showClearConfirmDialog(getString(2131886437));
        }
    }

    private static void onScanViewClick(View v) {

    }

    private static void onIdleViewClick(View v) {

    }

    private void onScanHintClick(View v) {
        hideScanningView();
    }
    private void refreshData() {
        categoryData = similarScanner.getCategory(imageType);
        // Grouped types get the adapter with 3 and 10 dp of side padding; every other type gets 4
        // and 2 dp on all sides.
        if (categoryData.imageType == IDorlaTix.PhotoType.BEAUTIFY_PHOTO || categoryData.imageType == IDorlaTix.PhotoType.MORE_SHOOTING || categoryData.imageType == IDorlaTix.PhotoType.CONTINUOUS_SHOOTING) {
            layoutMode = 0;
            int padding = DisplayUtils.dp2px(this, 10.0F);
            listView.setPadding(padding, 0, padding, 0);
            adapter = new ExpandablePhotoAdapter(this, categoryData.groups, 3, similarScanner, imageType, fromTag);
        } else {
            layoutMode = 1;
            int padding = DisplayUtils.dp2px(this, 2.0F);
            listView.setPadding(padding, padding, padding, padding);
            adapter = new ExpandablePhotoAdapter(this, categoryData.groups, 4, similarScanner, imageType, fromTag);
        }
        listView.setGroupIndicator(null);
        listView.setAdapter(adapter);
        // Every group is expanded at the start, and onGroupClick keeps them expanded.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(ImageListActivity::onGroupClick);
    }

    /**
     * Posted with a delay from onDeleteFinished and removed in onDestroy.
     */
    Runnable refreshTask = ImageListActivity.this::refreshIfVisible;

    private void refreshIfVisible() {
        // The delayed task may arrive after the activity has ended, and then it does nothing.
        if (isSelfDestroyed() || isFinishing()) {
            return;
        }
        // After a confirmed clear the idle view is visible, so the scanning view is shown again
        // with the count from the last calculateSelection.
        if (idleView.getVisibility() == View.VISIBLE) {
            showScanningView(getString(2131886668, "" + selectedCount));
        }
        updateUi();
    }

    private void onSelectAllChanged(CompoundButton buttonView, boolean isChecked) {
        selectAllLabel.setText(isChecked ? 2131886235 : 2131886782);
        // Only a real press changes the selection, so setChecked calls from updateUi do not loop
        // back into the scanner. The new state flips allSelected rather than using isChecked.
        if (buttonView.isPressed()) {
            boolean select = !categoryData.allSelected;
            similarScanner.selectAll(categoryData, select);
        }
    }

    private void onKeepClick(View v) {
        // Marks the box as pressed around performClick, so the isPressed guard in
        // onMoreSelectAllChanged lets the click through.
        selectAllBox.setPressed(true);
        selectAllBox.performClick();
        selectAllBox.setPressed(false);
    }

    private void onMoreSelectAllChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isPressed()) {
            boolean select = !categoryData.selectAllChecked;
            similarScanner.selectAll(categoryData, select);
        }
    }

    public static void start(Context context, String from, IDorlaTix.PhotoType type) {
        context.startActivity(createIntent(context, from, type));
    }

    private void updateUi() {
        // Does nothing until refreshData has built the adapter; this also covers the updateUi call
        // from onCreateOptionsMenu.
        if (adapter == null) {
            return;
        }
        if (layoutMode == 0) {
            adapter.notifyDataSetChanged();
        } else if (layoutMode == 1) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
        // Groups are expanded again after the data change.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        selectAllBox.setChecked(categoryData.selectAllChecked);
        // The bottom bar is visible only while at least one item is selected.
        if (categoryData.selectedCount <= 0) {
            if (bottomBar.getVisibility() != View.GONE)
                bottomBar.setVisibility(View.GONE);
        } else {
            if (bottomBar.getVisibility() != View.VISIBLE)
                bottomBar.setVisibility(View.VISIBLE);
        }
        if (categoryData.selectedCount > 0) {
            cleanButton.setText(getString(2131886336, categoryData.selectedCount));
        } else {
            cleanButton.setText(getString(2131886334));
        }
        // For MORE_SHOOTING, the keep bar is hidden once no item is left unreviewed.
        if (categoryData.imageType == IDorlaTix.PhotoType.MORE_SHOOTING && pendingCheck == 0)
            keepBar.setVisibility(View.GONE);
        // An empty category hides the list and both bars, shows the empty view and hides the
        // menu's select-all item. optionsMenu and menuSelectAllBox are null for MORE_SHOOTING,
        // hence the checks.
        if (categoryData.count <= 0) {
            bottomBar.setVisibility(View.GONE);
            keepBar.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            showEmptyView();
            if (optionsMenu != null)
                optionsMenu.findItem(2131361874).setVisible(false);
            if (menuSelectAllBox != null) menuSelectAllBox.setChecked(false);
        } else {
            if (optionsMenu != null)
                optionsMenu.findItem(2131361874).setVisible(true);
            if (menuSelectAllBox != null)
                menuSelectAllBox.setChecked(categoryData.allSelected);
        }
    }


    public void showEmptyView() {
        if (emptyView == null) {
            return;
        }
        if (emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return 2131558449;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState, @Nullable Bundle intent) {
        initViews();
    }


    @Override
    public int getDialogType() {
        return 0;
    }

    @Override
    public void onSelectionChanged() {
        // Recomputes selectAllChecked before updateUi copies it into selectAllBox.
        if (categoryData.imageType == IDorlaTix.PhotoType.MORE_SHOOTING) {
            updateSelectAllState();
        }
        updateUi();
    }

    @Override
    public long getTotalSize() {
        return selectedSize;
    }

    @Override
    public void onClearConfirmed() {
        super.onClearConfirmed();
        similarScanner.deleteItems(categoryData);
    }

    @Override
    public void onPermissionChecked(boolean result) {
        super.onPermissionChecked(result);
        refreshData();
        if (imageType == IDorlaTix.PhotoType.MORE_SHOOTING) {
            pendingCheck = hasUnreviewed();
            // The keep bar click listener is attached only when this call makes the bar visible.
            if (keepBar.getVisibility() != View.VISIBLE) {
                keepBar.setVisibility(View.VISIBLE);
                keepBar.setOnClickListener(ImageListActivity.this::onKeepClick);
            }
            selectAllBox.setChecked(categoryData.selectAllChecked);
            // The listener is attached after setChecked, so the initial state is not sent to the
            // scanner.
            selectAllBox.setOnCheckedChangeListener(ImageListActivity.this::onMoreSelectAllChanged);
        }
    }

    /**
     * selectAllChecked is true when every unreviewed item is selected, and reviewed items are
     * ignored. Example: one reviewed, unselected item plus one unreviewed, selected item give
     * true; an empty list also gives true.
     */
    public void updateSelectAllState() {
        for (int i = 0; i < categoryData.getItems().size(); i++) {
            PhotoItem item = categoryData.getItems().get(i);
            if (!item.reviewed && !item.selected) {
                categoryData.selectAllChecked = false;
                return;
            }
        }
        categoryData.selectAllChecked = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The select-all menu is inflated only for types other than MORE_SHOOTING.
        if (imageType != IDorlaTix.PhotoType.MORE_SHOOTING) {
            getMenuInflater().inflate(2131623938, menu);
            optionsMenu = menu;
            selectAllLabel = (TextView) optionsMenu.findItem(2131361874).getActionView().findViewById(2131363012);
            menuSelectAllBox = (CheckBox) optionsMenu.findItem(2131361874).getActionView().findViewById(2131362050);
            menuSelectAllBox.setOnCheckedChangeListener(ImageListActivity.this::onSelectAllChanged);
        }
        updateUi();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Removes any pending refresh before teardown, so it does not run on a destroyed activity.
        MainThreadHandler.remove(refreshTask);
        super.onDestroy();
    }

    @Override
    public void onDeleteFinished(boolean result) {
        if (categoryData.imageType == IDorlaTix.PhotoType.MORE_SHOOTING) {
            pendingCheck = hasUnreviewed();
        }
        MainThreadHandler.postDelayed(refreshTask, 1000L);
    }

}
