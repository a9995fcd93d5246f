/*
 * Shared base for trash-clearing screens built on CleanPresenter. onCreate drops the window
 * background, keeps the application context, then calls bindViews and checkPermissions in that
 * order; onDestroy destroys the presenter. Tapping a leaf in the trash tree hands its TrashInfo to
 * the presenter. showScannedView passes the presenter's category list to onCategoriesLoaded.
 */
package com.branetor.core.antivirus.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.clean.usage.AppCacheScanner;
import com.branetor.core.antivirus.ui.dialog.CommonPromptDialog;
import com.branetor.core.antivirus.ui.widget.common.list.TreeViewWrapper;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import views.CleanView;

import java.util.List;

import listener.TreeClickListener;

import logging.Logger;

import app.clean.CleanPresenter;

public abstract class BaseTrashClearActivity extends BaseActivity<CleanPresenter> implements CleanView, TreeClickListener {

    protected Context context;

    protected AppCacheScanner usageTracker;

    protected long startTime;

    protected long scannedSize = 0;
    protected long cleanedSize = 0;

    protected CommonPromptDialog promptDialog;

    protected static String TAG = "BaseTrashClearActivity";

    /**
     * Group nodes are ignored. For a leaf, any failure, such as node data that is not a TrashInfo,
     * is caught and dropped, so the click then has no effect.
     */
    @Override
    public void onTreeElementClick(View view, TreeViewWrapper.TreeNode node, int level) {
        if (node.isGroup()) {
            return;
        }

        TrashInfo item;
        try {
            item = (TrashInfo) node.getData();
            presenter.onTrashItem(item);

            Logger.debug(TAG, "onTreeElementClick, desc: " + item.desc);
        } catch (Throwable e) {
        }
    }

    @Override
    public void showScannedView(boolean isCache) {
        Logger.debug(TAG, "showScannedView");
        List<TrashCategory> categories = presenter.getCategoryList();
        // A null or empty category list goes to onCategoriesLoaded as well.
        if (categories == null || categories.size() == 0) {
            onCategoriesLoaded(categories);
        } else {
            onCategoriesLoaded(categories);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);

        // The application context is kept rather than the activity, so it stays valid beyond this
        // screen.
        context = this.getApplicationContext();

        bindViews();
        checkPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed after super.onDestroy, so it stays usable during the base
        // class teardown.
        presenter.destroy();
    }
}
