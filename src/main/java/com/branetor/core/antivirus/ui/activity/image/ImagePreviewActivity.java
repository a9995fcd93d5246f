/*
 * Pages through the photos of one scan category full-size in a ViewPager2, with an "n/total"
 * toolbar counter and a menu checkbox that toggles the current photo's selection through
 * similarScanner. onPermissionChecked reads the photo type and start position from the intent,
 * builds the adapter and registers the page callback. Page swipes then update currentIndex and the
 * counter. Selection changes and finished deletions come back through onSelectionChanged and
 * onDeleteFinished, and both end in refreshPosition, which clamps the index and resyncs the pager.
 * refreshPosition does nothing while items is still null, so the menu's call to it has no effect
 * until the list is loaded.
 */
package com.branetor.core.antivirus.ui.activity.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.imagescan.PreviewAdapter;
import app.security.antivirus.R;
import app.util.MainThreadHandler;

import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import fb.PhotoCategory;
import fb.PhotoItem;

import java.util.concurrent.CopyOnWriteArrayList;

import mobilesmart.sdk.api.IDorlaTix;

/**
 * 图片清理结果原图预览
 */
public class ImagePreviewActivity extends BaseImageClearActivity {

    ViewPager2 viewPager;
    PreviewAdapter adapter;

    TextView countText;
    CheckBox selectCheckBox;
    CopyOnWriteArrayList<PhotoItem> items;
    Menu menu;
    /**
     * Index into items of the page on screen. It is set from the intent, then by onPageSelected,
     * and pulled back into range by refreshPosition.
     */
    private int currentIndex;
    PhotoCategory category;
    private IDorlaTix.PhotoType similarType;
    /**
     * Only onPageSelected does work here: it records the new page and refreshes the counter and
     * checkbox. onDestroy unregisters this callback.
     */
    ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            currentIndex = position;
            updateCounter();
        }
    };


    private void initViews() {
        setupToolbar(true, getString(2131886669));

        viewPager = findViewById(R.id.view_pager);
        scanningView = findViewById(R.id.scanning_view);
    }

    /**
     * PHOTO_POSITION_KEY carries either a numeric index or an item key compared with PhotoItem.path.
     * onPermissionChecked tries the number first.
     */
    public static Intent createIntent(Context context, String source, IDorlaTix.PhotoType type, String currentImage) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        if (!(context instanceof AppCompatActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_from", source);
        intent.putExtra("key_image_type", type);
        intent.putExtra(PHOTO_POSITION_KEY, currentImage);
        return intent;
    }


    private void onItemChecked(CompoundButton v, boolean isChecked) {
        // isPressed() is true only for a user tap, so the setChecked call in updateCounter never
        // toggles the selection. The new state comes from item.selected, not from isChecked.
        if (v.isPressed() && currentIndex >= 0 && currentIndex < items.size()) {
            PhotoItem item = items.get(currentIndex);
            similarScanner.selectItem(item, !item.selected);
        }
    }

    /**
     * Runs one second after a deletion finishes. It shows the scanning view with the selected
     * size, reloads the category's items into the adapter, and lets refreshPosition clamp an index
     * that may now point past a shorter list.
     */
    private void loadCategoryItems() {
        showScanningView(getString(2131886668, FormatUtils.formatTrashSize(selectedSize)));
        items = category.getItems();
        adapter.replaceItems(items);
        refreshPosition();
    }

    public static void start(Context context, String source, IDorlaTix.PhotoType type, String currentImage) {
        Intent intent = createIntent(context, source, type, currentImage);
        context.startActivity(intent);
    }


    /**
     * The title is one-based: currentIndex 2 with 5 items shows "3/5". The empty check and
     * checkbox sync only run once the menu checkbox exists, so before that only the title is set.
     * setChecked here fires onItemChecked, but that call is not a press, so it changes nothing.
     */
    private void updateCounter() {

        if (this.selectCheckBox != null) {
            if (items == null || items.size() <= 0) {
                this.setToolbarTitle("0/0");
                return;
            } else {
                PhotoItem item = items.get(currentIndex);
                selectCheckBox.setChecked(item.selected);
            }
        }

        this.setToolbarTitle(this.currentIndex + 1 + "/" + items.size());
    }

    /**
     * Moves the index back to the last item when the list has shrunk: index 4 with 3 items left
     * becomes 2. An empty list makes it -1, which the title shows as "0/0".
     */
    private void refreshPosition() {
        if (items == null) {
            return;
        }
        if (currentIndex >= items.size()) {
            this.currentIndex = this.items.size() - 1;
        }
        updateCounter();
        viewPager.setCurrentItem(this.currentIndex, false);
    }

    @Override
    protected int getLayoutResId() {
        return 2131558450;
    }

    @Override
    public void onSelectionChanged() {
        refreshPosition();
    }

    @Override
    public int getDialogType() {
        return 0;
    }

    @Override
    public long getTotalSize() {
        return selectedSize;
    }

    @Override
    public void onClearConfirmed() {
        super.onClearConfirmed();
        // The whole category goes to the scanner, not only the photo on screen.
        similarScanner.deleteItems(this.category);
    }

    @Override
    public void onPermissionChecked(boolean checked) {
        super.onPermissionChecked(checked);
        // The type must be the same Serializable that createIntent stored under "key_image_type",
        // or the category lookup gets the wrong value.
        similarType = (IDorlaTix.PhotoType) getIntent().getSerializableExtra("key_image_type");
        category = similarScanner.getCategory(similarType);
        items = category.getItems();
        String currentId = getIntent().getStringExtra(PHOTO_POSITION_KEY);
        // Integer.valueOf also throws NumberFormatException for a null extra, so a missing extra
        // takes the path search. In that search the last matching path wins. With no match,
        // currentIndex keeps its field default of 0. A numeric value is not range-checked here;
        // refreshPosition only corrects values that are too large.
        try {
            currentIndex = Integer.valueOf(currentId);
        } catch (NumberFormatException e) {
            for (int i = 0; i < items.size(); i++) {
                PhotoItem item = items.get(i);
                if (item.path.equals(currentId)) {
                    currentIndex = i;
                }
            }
        }
        // The adapter gets the same list object held in items. Later reloads go through
        // replaceItems rather than a new adapter.
        adapter = new PreviewAdapter(items, this);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(this.pageChangeCallback);
        viewPager.setCurrentItem(this.currentIndex, false);
        refreshPosition();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle args) {
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131623938, menu);
        this.menu = menu;
        // The shared selection menu item has a text view that this screen hides, leaving only the
        // checkbox.
        this.countText = menu.findItem(app.security.antivirus.R.id.menu_selected).getActionView().findViewById(R.id.tv_select);
        countText.setVisibility(View.GONE);
        this.selectCheckBox = menu.findItem(app.security.antivirus.R.id.menu_selected).getActionView().findViewById(app.security.antivirus.R.id.checkbox_select);
        // The listener only forwards the event. onItemChecked decides whether the change came from
        // the user.
        this.selectCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onItemChecked(buttonView, isChecked);
        });
        // Called again here so the new checkbox shows the current photo's state.
        refreshPosition();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        super.onDestroy();
    }

    @Override
    public void onDeleteFinished(boolean needScan) {
        // MainThreadHandler posts loadCategoryItems to run 1000 ms later instead of reloading at
        // once.
        MainThreadHandler.postDelayed(this::loadCategoryItems, 1000);
    }


}
