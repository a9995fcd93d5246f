/*
 * Lists the recycle bin's images in an ExpandableListView whose groups come from the
 * RecycleBinManager instance, with a select-all checkbox in the menu and buttons on a bottom bar.
 * initViews registers this activity as a manager listener and starts a scan. onScanFinish,
 * onSelectionChanged and onDeleteFinished all call refreshList, which updates the adapter, copies
 * the selected size and count, and toggles the views. The delete button calls
 * processSelected(true) directly. The cancel button opens the confirm dialog, and onClearConfirmed
 * then calls processSelected(false). onDestroy detaches the listener, zeroes the select count and
 * cancels running work.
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

import app.imagescan.ExpandableRecycleAdapter;
import app.security.antivirus.R;
import app.manager.RecycleBinManager;
import app.manager.RecycleGroup;
import app.util2.DisplayUtils;
import app.util2.ToastUtils;

import com.airbnb.lottie.LottieAnimationView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 图片回收站界面
 */
public class ImageRecyclerActivity extends BaseImageClearActivity implements View.OnClickListener {


    TextView selectedText;

    CheckBox selectCheckBox;
    View bottomBar;
    TextView deleteButton;
    TextView cancelButton;
    ExpandableListView listView;
    RecycleBinManager cleanManager;
    ExpandableRecycleAdapter groupAdapter;
    View emptyView;
    /**
     * True after the delete button and false after the cancel button. onDeleteFinished reads it to
     * pick the message and the extra toast.
     */
    private boolean isSelectMode;
    /**
     * Null until onCreateOptionsMenu runs, so refreshList checks it before touching the menu item.
     */
    Menu menu;

    private void initViews() {
        setupToolbar(true, getString(2131886747));

        listView = findViewById(app.security.antivirus.R.id.list_view);
        deleteButton = findViewById(R.id.delete_button);
        cancelButton = findViewById(app.security.antivirus.R.id.cancel_button);
        emptyView = findViewById(app.security.antivirus.R.id.empty_view);
        idleView = findViewById(R.id.idle_view);
        bottomBar = findViewById(R.id.bottom_bar);
        scanningView = findViewById(app.security.antivirus.R.id.scanning_view);
        idleAnimation = (LottieAnimationView) findViewById(R.id.idle_animation);
        scanAnimation = (LottieAnimationView) findViewById(app.security.antivirus.R.id.scan_animation);
        summaryText = (TextView) findViewById(app.security.antivirus.R.id.summary_text);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        summaryText.setOnClickListener(this);
        scanningView.setOnClickListener(this);
        idleView.setOnClickListener(this);
        // Adds 10 dp of padding on the left and right only, converted to pixels for this screen's
        // density.
        int padding = DisplayUtils.dp2px(this, 10);
        listView.setPadding(padding, 0, padding, 0);
        listView.setGroupIndicator(null);

        // 分组始终展开，屏蔽点击折叠
        listView.setOnGroupClickListener(ImageRecyclerActivity::onGroupClick);
        // The listener is added before startScan, so callbacks from the scan started on the next
        // line reach this activity. onDestroy removes it again.
        cleanManager = RecycleBinManager.getInstance();
        cleanManager.addListener(this);
        cleanManager.startScan();
    }


    /**
     * Static so that it can be used as a method reference. It ignores all of its arguments.
     */
    private static boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    public static Intent createIntent(Context context, String source) {
        Intent intent = new Intent(context, ImageRecyclerActivity.class);
        if (!(context instanceof AppCompatActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_from", source);
        return intent;
    }

    /**
     * Shows the idle view first, then processes the selection with true and no confirm dialog.
     */
    private void startCleaning() {
        showIdleView();
        cleanManager.processSelected(true);
    }

    public static void start(Context context, String source) {
        Intent intent = createIntent(context, source);
        context.startActivity(intent);
    }

    private void refreshList() {
        CopyOnWriteArrayList<RecycleGroup> groups = cleanManager.getGroups();
        // The adapter is built once, around the list object getGroups returned at that time. Later
        // calls only notifyDataSetChanged, so they rely on that same list having changed. Every
        // group is expanded again after each refresh, because a new group in an ExpandableListView
        // starts collapsed.
        if (groupAdapter == null) {
            groupAdapter = new ExpandableRecycleAdapter(this, groups, 3, cleanManager, source);
            listView.setAdapter(groupAdapter);
            for (int i = 0; i < groupAdapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        } else {
            groupAdapter.notifyDataSetChanged();
            for (int i = 0; i < groupAdapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }
        // These base fields feed getTotalSize and the message that onDeleteFinished builds.
        selectedSize = cleanManager.getSelectedSize();
        selectedCount = cleanManager.getSelectCount();
        // With no images, the list is hidden, the bottom bar is shown, and the select-all item is
        // hidden and unchecked. Otherwise the list shows, the bar hides, and the checkbox mirrors
        // isAllSelected. Calling setChecked here only relabels the checkbox, since its listener
        // acts on the manager only for a press.
        if (cleanManager.getImageCount() <= 0) {
            if (listView.getVisibility() != View.GONE) {
                listView.setVisibility(View.GONE);
            }
            if (emptyView.getVisibility() != View.GONE) {
                emptyView.setVisibility(View.GONE);
            }
            showBottomBar();
            if (menu != null) {
                menu.findItem(app.security.antivirus.R.id.menu_selected).setVisible(false);
            }
            if (selectCheckBox != null) {
                selectCheckBox.setChecked(false);
            }
        } else {
            if (listView.getVisibility() != View.VISIBLE) {
                listView.setVisibility(View.VISIBLE);
            }
            if (emptyView.getVisibility() != View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
            }
            hideBottomBar();
            if (menu != null) {
                menu.findItem(app.security.antivirus.R.id.menu_selected).setVisible(true);
            }
            if (selectCheckBox != null) {
                selectCheckBox.setChecked(cleanManager.isAllSelected());
            }
        }

        // This runs after the branch above and decides emptyView's final state from the selected
        // count alone. With 3 selected it is visible; with 0 it is gone.
        if (selectedCount > 0) {
            if (emptyView.getVisibility() != View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyView.getVisibility() != View.GONE) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return 2131558451;
    }

    @Override
    public void onSelectionChanged() {
        refreshList();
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
        cleanManager.processSelected(false);
    }

    public void hideBottomBar() {
        if (bottomBar.getVisibility() != View.GONE) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    public void showBottomBar() {
        if (bottomBar.getVisibility() != View.VISIBLE) {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle args) {
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Only three of the views registered in initViews are handled. Of these, summaryText just
        // hides the scanning view.
        if (deleteButton == v) {
            isSelectMode = true;
            startCleaning();
        } else if (cancelButton == v) {
            isSelectMode = false;
            showClearConfirmDialog(getString(2131886436));
        } else if (summaryText == v) {
            hideScanningView();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131623938, menu);
        this.menu = menu;
        this.selectedText = menu.findItem(app.security.antivirus.R.id.menu_selected).getActionView().findViewById(R.id.tv_select);
        this.selectCheckBox = menu.findItem(app.security.antivirus.R.id.menu_selected).getActionView().findViewById(app.security.antivirus.R.id.checkbox_select);

        this.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The label follows every change, including setChecked from refreshList.
                int stringId = isChecked ? 2131886235 : 2131886782;
                selectedText.setText(stringId);
                // Only a user press reaches the manager. It inverts isAllSelected instead of using
                // isChecked, so the checkbox and the manager cannot drift apart.
                if (buttonView.isPressed()) {
                    boolean selected = cleanManager.isAllSelected();
                    cleanManager.setAllSelected(!selected);
                }
            }
        });
        // Runs once the menu exists, so the menu item's visibility and the checkbox reflect the
        // current state.
        refreshList();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        cleanManager.removeListener(this);
        // The manager instance comes from getInstance and is kept after this screen closes, so the
        // selection count is reset and any running work is cancelled here.
        cleanManager.setSelectCount(0);

        if (cleanManager.isWorking()) {
            cleanManager.cancelWork();
        }
        super.onDestroy();
    }

    @Override
    public void onDeleteFinished(boolean needScan) {
        // The message is shown only while the activity is resumed or the idle view is up. count
        // comes from selectedCount as stored by the last refreshList, before the call below
        // updates it: 3 selected images give "3". The long toast appears only after the delete
        // button.
        if (this.resumed || this.idleView.getVisibility() == View.VISIBLE) {
            String count = "" + selectedCount;
            String tips = "";
            if (isSelectMode) {
                tips = getString(2131886675, count);
                ToastUtils.showLongToast(getString(2131886438));
            } else {
                tips = getString(2131886668, count);
            }
            showScanningView(tips);
        }
        refreshList();
    }

    @Override
    public void onScanFinish() {
        refreshList();
    }


}
