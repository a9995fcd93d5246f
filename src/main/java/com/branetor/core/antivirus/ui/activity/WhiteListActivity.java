/*
 * Lists whitelisted apps and lets the user remove them. On resume, WhitelistPresenter is asked to
 * load the list, and it answers through showList, showEmpty or removeItemAt. Tapping an item asks
 * the presenter to remove it and logs the package name. The add menu item opens
 * AddWhitelistActivity, and the reload on every resume brings the list up to date on return.
 */
package com.branetor.core.antivirus.ui.activity;

import app.security.WhitelistPresenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.adapters.facebook.R;
import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.ui.widget.common.recyclerview.HorizontalGreyDividerDecoration;
import com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo;

import app.security.view.WhitelistView;

import java.util.List;

import app.listener.ItemClickListener;

import app.stats.StatisticsSender;

import app.ui.WhitelistAdapter;

public class WhiteListActivity extends BaseActivity<WhitelistPresenter> implements Toolbar.OnMenuItemClickListener, WhitelistView, ItemClickListener<WhitelistInfo> {
    RecyclerView recyclerView;
    View emptyView;
    WhitelistAdapter whitelistAdapter;

    @Override
    protected int getLayoutResId() {
        return 2131558477;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, WhiteListActivity.class));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle, @Nullable Bundle bundle2) {
        // After the base toolbar setup, the toolbar's menu clicks are routed to onMenuItemClick.
        setupToolbar(true, getString(2131887083));
        ((Toolbar) findViewById(R.id.toolbar)).setOnMenuItemClickListener(this);
        this.recyclerView = (RecyclerView) findViewById(2131362829);
        this.emptyView = findViewById(2131363179);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131623944, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Only the add item does anything, but every click is reported as consumed.
        if (menuItem.getItemId() == 2131361854) {
            StatisticsSender.getInstance().sendSimple("home", "feature_whitelist_add_click", false);
            AddWhitelistActivity.start(this);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, the first one included, so entries added in
        // AddWhitelistActivity appear on return.
        presenter.loadWhitelist();
    }

    @Override
    protected WhitelistPresenter createPresenter() {
        return new WhitelistPresenter();
    }

    @Override
    public void showList(List<WhitelistInfo> list) {
        this.recyclerView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.INVISIBLE);
        // The adapter, divider and layout manager are set up only on the first call, so dividers
        // do not stack. Later calls only notify the existing adapter, and the list passed at that
        // point is not handed to it.
        if (this.whitelistAdapter == null) {
            WhitelistAdapter whitelistAdapter2 = new WhitelistAdapter(this, list);
            this.whitelistAdapter = whitelistAdapter2;
            whitelistAdapter2.setListener(this);
            this.recyclerView.addItemDecoration(new HorizontalGreyDividerDecoration(this));
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            this.recyclerView.setAdapter(this.whitelistAdapter);
            return;
        }
        this.whitelistAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        this.recyclerView.setVisibility(View.INVISIBLE);
        this.emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeItemAt(int i) {
        WhitelistAdapter whitelistAdapter2 = this.whitelistAdapter;
        // Does nothing if no list has been shown yet.
        if (whitelistAdapter2 != null) {
            whitelistAdapter2.notifyItemRemoved(i);
        }
    }

    @Override
    public void onItemClick(WhitelistInfo whitelistInfo, int i) {
        // Tapping an item removes it from the whitelist; the removal event carries the item's
        // package name.
        presenter.removeWhitelistItem(whitelistInfo);
        StatisticsSender.getInstance().sendWithExtra("home", "feature_whitelist_appname_delete", whitelistInfo.packageName, false);
    }
}
