/*
 * Full-screen pager over every image in presenter2's groups, flattened in group order. It opens at
 * the image whose b equals the path passed in the intent, or at the first image. The toolbar shows
 * position over total, and a menu checkbox mirrors the current image's f and toggles its selection
 * through presenter2. The image list is built in onPermissionChecked and the checkbox in
 * onCreateOptionsMenu; either may come first, so both call refreshPage, and updateSelection
 * tolerates a missing checkbox.
 */
package com.branetor.core.antivirus.ui.activity.compression;

import app.clean.CleanGroup;
import app.preview.ImagePreviewAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.branetor.core.antivirus.R;

import java.util.ArrayList;
import java.util.List;

import mobilesmart.sdk.entry.ImageInfo;

public class PhotoCompressionPreviewActivity extends BasePhotoCompressionActivity {

    ViewPager2 viewPager;

    TextView counterText;

    CheckBox selectCheckBox;

    Menu optionsMenu;

    private ImagePreviewAdapter pagerAdapter;

    private int currentIndex;

    private List<ImageInfo> images;


    public static Intent createIntent(Context context, String source, String imagePath) {
        Intent intent = new Intent(context, PhotoCompressionPreviewActivity.class);
        // Contexts that are not an AppCompatActivity, such as an application context, get
        // FLAG_ACTIVITY_NEW_TASK, which starting an activity from outside an activity context
        // requires.
        if (!(context instanceof AppCompatActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_from", source);
        intent.putExtra(IMAGE_PATH_KEY, imagePath);
        return intent;
    }

    public static void start(Context context, String source, String imagePath) {
        context.startActivity(createIntent(context, source, imagePath));
    }

    @Override
    public void onViewCreated(View contentView,
        @Nullable Bundle savedInstanceState, @Nullable Bundle persistentState) {
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo_compression_preview;
    }

    @Override
    public void onPermissionChecked(boolean granted) {
        super.onPermissionChecked(granted);
        // Each call rebuilds the flat list from presenter2's current groups, in group order.
        images = new ArrayList<>();
        String path = getIntent().getStringExtra(BasePhotoCompressionActivity.IMAGE_PATH_KEY);
        List<CleanGroup> groups = presenter2.getGroups();
        for (int i = 0; i < groups.size(); i++) {
            images.addAll(groups.get(i).images);
        }
        // A path that no image matches, including a null extra, gives -1 from indexOfImage, and
        // max clamps it to 0.
        currentIndex = Math.max(0, indexOfImage(images, path));
        pagerAdapter = new ImagePreviewAdapter(images, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        viewPager.setCurrentItem(currentIndex, false);
        // Syncs the title and checkbox for the starting page.
        refreshPage();
    }

    private void initViews() {
        setupToolbar(true, getString(2131886669));
        viewPager = (ViewPager2) findViewById(R.id.bigImagePager);
    }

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
            // Page selection is the only pager event acted on; the new index drives the title and
            // checkbox.
            currentIndex = position;
            updateSelection();
        }
    };


    private void refreshPage() {
        // The images are not built yet when the menu is created before onPermissionChecked.
        if (images == null) {
            return;
        }
        // Keeps currentIndex inside the list. With an empty list, index 0 is pulled to -1, so the
        // title becomes (-1+1)/0, that is "0/0", even before the checkbox exists.
        if (currentIndex >= images.size()) {
            currentIndex = images.size() - 1;
        }
        updateSelection();
        viewPager.setCurrentItem(currentIndex, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_similar_photo_clean, menu);
        optionsMenu = menu;
        MenuItem selectAlbumItem = optionsMenu.findItem(R.id.action_select_image);
        // The checkbox and counter live in the action view of the select menu item; the counter is
        // hidden.
        selectCheckBox = (CheckBox) selectAlbumItem.getActionView()
            .findViewById(R.id.image_select_checkbox);
        counterText = selectAlbumItem.getActionView().findViewById(R.id.select_tv);
        counterText.setVisibility(View.GONE);
        selectCheckBox.setOnClickListener(this::onSelectClick);
        // Called here as well, because the menu may appear after the images were loaded, and the
        // checkbox state would stay unset until now.
        refreshPage();
        return super.onCreateOptionsMenu(menu);
    }

    private void onSelectClick(View checkBox) {
        // An index outside the list, such as -1 for an empty list, makes the click do nothing.
        if (currentIndex < 0 || currentIndex >= images.size()) {
            return;
        }
        // The owning group is found by matching b across all groups. findAlbumOf returns a new
        // empty CleanGroup when none matches.
        CleanGroup group = findAlbumOf(presenter2.getGroups(), images.get(currentIndex).b);
        presenter2.toggleSelection(images.get(currentIndex), group);
    }

    private void updateSelection() {
        if (selectCheckBox != null) {
            // With a checkbox present, an empty or missing list sets "0/0" and returns early.
            // Otherwise the checkbox follows the current image's f, and the title shows a 1-based
            // position: index 2 of 5 gives "3/5".
            if (images != null && images.size() > 0) {
                selectCheckBox
                    .setChecked(images.get(currentIndex).f);
            } else {
                setToolbarTitle("0/0");
                return;
            }
        }
        setToolbarTitle((currentIndex + 1) + "/" + images.size());
    }

    @Override
    protected void onDestroy() {
        // The page callback is removed before the superclass destroy runs.
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        super.onDestroy();
    }

    /**
     * Linear search comparing each image's b with path; the first match wins and -1 means no
     * match.
     */
    public static int indexOfImage(List<ImageInfo> images, String path) {
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).b.equals(path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scans group by group and returns the first group holding an image whose b equals path. A new
     * empty CleanGroup is returned instead of null when no group holds one.
     */
    public CleanGroup findAlbumOf(List<CleanGroup> groups, String path) {
        for (int i = 0; i < groups.size(); i++) {
            List cacheImages = groups.get(i).images;
            for (int j = 0; j < cacheImages.size(); j++) {
                ImageInfo image = (ImageInfo) cacheImages.get(j);
                if (image.b.equals(path)) {
                    return groups.get(i);
                }
            }
        }
        return new CleanGroup();
    }

    @Override
    public int getDialogType() {
        return 0;
    }

    @Override
    public long getTotalSize() {
        return 0;
    }

}
