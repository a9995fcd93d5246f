/*
 * Pages through recycle-bin images full-size in a ViewPager2, with an "n/total" toolbar counter
 * and a checkbox that toggles the current image's selection in RecycleBinManager.
 * onPermissionChecked loads the image list, works out the start position, registers this activity
 * as a manager listener, and sets up the adapter and page callback. Page swipes update the index
 * and counter. onSelectionChanged and onDeleteFinished go through refreshPosition, which clamps
 * the index, refreshes selectedSize and moves the pager. onDeleteFinished first reloads the list
 * from the manager into the adapter.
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

import app.imagescan.RecyclePreviewAdapter;
import app.security.antivirus.R;
import app.manager.RecycleBinManager;
import app.model.RecyclerImage;

import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import java.util.List;

/**
 * 图片回收站原图预览
 */
public class ImageRecyclerPreviewActivity extends BaseImageClearActivity {

    ViewPager2 viewPager;
    RecyclePreviewAdapter adapter;

    TextView countText;
    CheckBox selectCheckBox;
    List<RecyclerImage> items;
    RecycleBinManager cleanManager;
    Menu menu;
    /**
     * Index into items of the page on screen. It is set from the intent and by onPageSelected, and
     * clamped by refreshPosition.
     */
    private int currentIndex;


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


    public static Intent createIntent(Context context, String source, String currentImage) {
        Intent intent = new Intent(context, ImageRecyclerPreviewActivity.class);
        if (!(context instanceof AppCompatActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_from", source);
        intent.putExtra(PHOTO_POSITION_KEY, currentImage);
        return intent;
    }


    private void onItemChecked(CompoundButton v, boolean isChecked) {
        // isPressed() separates a user tap from the setChecked call in updateCounter. The new
        // state is the item's current isSelected() inverted, not isChecked.
        if (v.isPressed() && currentIndex >= 0 && currentIndex < items.size()) {
            RecyclerImage item = items.get(currentIndex);
            cleanManager.setImageSelected(item, !item.isSelected());
        }
    }


    public static void start(Context context, String source, String currentImage) {
        Intent intent = createIntent(context, source, currentImage);
        context.startActivity(intent);
    }


    /**
     * The title is one-based: index 0 of 4 shows "1/4". The empty check and checkbox sync wait
     * until the menu checkbox exists.
     */
    private void updateCounter() {
        if (this.selectCheckBox != null){
            if (items == null || items.size() <= 0) {
                this.setToolbarTitle("0/0");
                return;
            } else {
                RecyclerImage item = items.get(currentIndex);
                selectCheckBox.setChecked(item.isSelected());
            }
        }
        this.setToolbarTitle(this.currentIndex + 1 + "/" + items.size());
    }

    /**
     * A shrunken list pulls the index back to the last item, so index 5 with 5 items left becomes
     * 4. An empty list gives -1, which shows as "0/0".
     */
    private void refreshPosition() {
        if (items == null) {
            return;
        }
        if (currentIndex >= items.size()) {
            this.currentIndex = this.items.size() - 1;
        }
        updateCounter();
        // Refreshed here so that getTotalSize and the next deletion message use the manager's
        // current selected size.
        selectedSize = cleanManager.getSelectedSize();
        viewPager.setCurrentItem(this.currentIndex, false);
    }

    @Override
    protected int getLayoutResId() {
        return 2131558452;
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
        cleanManager.processSelected(false);
    }

    @Override
    public void onPermissionChecked(boolean checked) {
        super.onPermissionChecked(checked);
        cleanManager = RecycleBinManager.getInstance();
        items = cleanManager.getImageList();
        String currentId = getIntent().getStringExtra(PHOTO_POSITION_KEY);
        // A null extra also throws NumberFormatException and falls into the path search. The last
        // image whose recycle path equals the extra wins; with no match the index stays 0. Numbers
        // are not range-checked here beyond refreshPosition's upper clamp.
        try {
            currentIndex = Integer.valueOf(currentId);
        } catch (NumberFormatException e) {
            for (int i = 0; i < items.size(); i++) {
                RecyclerImage item = items.get(i);
                if (item.getRecycleImagePath().equals(currentId)) {
                    currentIndex = i;
                }
            }
        }

        // onDestroy removes this listener, which is added only here.
        cleanManager.addListener(this);
        adapter = new RecyclePreviewAdapter(items, this);

        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(this.pageChangeCallback);
        viewPager.setCurrentItem(this.currentIndex, false);
        refreshPosition();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle args) {
        setupToolbar(true, getString(2131886669));
        viewPager = findViewById(2131363190);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131623938, menu);
        this.menu = menu;
        this.countText = menu.findItem(app.security.antivirus.R.id.menu_selected).getActionView().findViewById(R.id.tv_select);
        countText.setVisibility(View.GONE);
        this.selectCheckBox = menu.findItem(app.security.antivirus.R.id.menu_selected).getActionView().findViewById(app.security.antivirus.R.id.checkbox_select);
        // Forwards to onItemChecked, which ignores changes made in code.
        this.selectCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onItemChecked(buttonView, isChecked);
        });
        refreshPosition();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        cleanManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onDeleteFinished(boolean needScan) {
        // The message uses selectedSize from the last refreshPosition, taken before the list below
        // is reloaded and the size is refreshed.
        String tips = getString(2131886668, FormatUtils.formatTrashSize(this.selectedSize));
        showScanningView(tips);
        items = cleanManager.getImageList();
        adapter.replaceItems(items);
        refreshPosition();
    }

}
