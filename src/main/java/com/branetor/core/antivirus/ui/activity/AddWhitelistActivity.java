/*
 * Shows a list of apps that can be added to a whitelist, backed by WhitelistPresenter. Each resume
 * shows the loading view and asks the presenter to load apps. The list arrives through
 * showWhitelistApps, which switches to either the empty view or the list. Tapping a row asks the
 * presenter to add that app and records a statistics event. onItemRemoved animates a row out by
 * its position.
 */
package com.branetor.core.antivirus.ui.activity;

import app.ui.ImageItemAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.ui.widget.common.recyclerview.HorizontalGreyDividerDecoration;

import contract.WhitelistView;

import java.util.List;

import app.listener.ItemClickListener;

import app.lock4.AppLockInfo;

import presenter.WhitelistPresenter;

import app.stats.StatisticsSender;

public class AddWhitelistActivity extends BaseActivity<WhitelistPresenter> implements WhitelistView, ItemClickListener<AppLockInfo> {

    private RecyclerView recyclerView;
    private ImageItemAdapter adapter;

    private View loadingView;
    private View emptyView;

    public static void start(Context context) {
        Intent starter = new Intent(context, AddWhitelistActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onItemClick(AppLockInfo item, int position) {
        // The statistics event carries the tapped app's name as its extra value.
        presenter.addToWhitelist(item);
        StatisticsSender.getInstance().sendWithExtra(
                "home", "feature_whitelist_appname_add", item.appName, false);
    }

    @Override
    protected WhitelistPresenter createPresenter() {
        return new WhitelistPresenter();
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState, @Nullable Bundle config) {
        // The three views are looked up here, so showLoadingView and showWhitelistApps rely on
        // this having run first.
        setupToolbar(true, getString(2131886980));
        recyclerView = (RecyclerView) findViewById(2131362822);
        loadingView = findViewById(2131362457);
        emptyView = findViewById(2131362333);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list when returning to this screen, with the
        // loading view covering the wait.
        showLoadingView();
        presenter.loadApps();
    }

    @Override
    public void showWhitelistApps(List<AppLockInfo> items) {
        if (items == null || items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);

            if (adapter == null) {
                adapter = new ImageItemAdapter(this, items);
                adapter.setItemClickListener(this);
                recyclerView.addItemDecoration(new HorizontalGreyDividerDecoration(this));
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    protected void showLoadingView() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getLayoutResId() {
        return 2131558428;
    }

    @Override
    public void onItemRemoved(int position) {
        // Removals that arrive before the list has been built are ignored.
        if (adapter != null) {
            adapter.notifyItemRemoved(position);
        }
    }
}
