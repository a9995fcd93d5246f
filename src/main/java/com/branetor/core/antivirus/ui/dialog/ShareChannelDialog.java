/*
 * Shows a bottom sheet that pages through share targets. Tapping one sets channelSelected, sends a
 * statistics event and shares the stored web content to that target's package. The constructor
 * requests the no-title feature before initViews sets content, strips the decor padding, and sizes
 * the window full width at the bottom. The channelSelected flag lets a caller tell a pick apart
 * from a plain dismissal.
 */
package com.branetor.core.antivirus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;

import com.branetor.core.antivirus.ui.adapter.SharePagerAdapter;
import com.branetor.core.antivirus.ui.widget.PageIndicator;

import animation.PageIndicatorType;

import app.lock4.AppLockInfo;

import app.settings.SettingsStore;

import app.stats.StatisticsSender;

import app.util2.ShareHelper;

public class ShareChannelDialog extends Dialog {


    ViewPager viewPager;
    PageIndicator pageIndicator;

    private SharePagerAdapter pagerAdapter;

    public boolean channelSelected = false;

    /**
     * requestFeature has to come before setContentView inside initViews, because Android rejects
     * window features requested after content is added.
     */
    public ShareChannelDialog(Context context) {
        super(context);
        Window dialogWindow = this.getWindow();
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        initViews();
        View decorView = dialogWindow.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * The adapter item is cast to AppLockInfo, and its packageName serves both as the statistics
     * extra and as the share target. The flag is set first and is not cleared in this class, so
     * after one pick it stays true. The dialog is not dismissed here.
     */
    private void onChannelSelected(AdapterView<?> parent, View v, int position, long id) {
        channelSelected = true;
        AppLockInfo lockInfo = (AppLockInfo) parent.getAdapter().getItem(position);
        String content = SettingsStore.getWebShareContent();
        StatisticsSender.getInstance().sendWithExtra("h5_browser", "h5_share_select_click ", lockInfo.packageName, false);
        ShareHelper.shareToPackage(lockInfo.packageName, SettingsStore.getWebShortcutTitle(), content);
    }

    protected void initViews() {
        setContentView(2131558545);
        viewPager = (ViewPager) findViewById(2131363183);
        pageIndicator = (PageIndicator) findViewById(2131362866);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // The item click listener is wired once, at the moment the adapter is created.
        if (pagerAdapter == null) {
            pagerAdapter = new SharePagerAdapter(getContext());
            pagerAdapter.setOnItemClickListener((parent, view, position, id) -> onChannelSelected(parent, view, position, id));
        }

        viewPager.setAdapter(pagerAdapter);
        // The indicator is bound to the pager before the items are loaded, so refresh() afterwards
        // makes it pick up the page count that setItems produced.
        pageIndicator.setAnimated(true)
                .setIndicatorType(PageIndicatorType.class).setViewPager(viewPager);
        pagerAdapter.setItems(ShareHelper.getShareTargets());

        pageIndicator.refresh();

    }
}
