/*
 * Shows a list of app usage records in a RecyclerView, with a Lottie loading animation that stays
 * until the adapter calls back through onLoadFinished. The adapter is built either by the Context
 * constructor or, when that did not run, in onAttach. onViewCreated then attaches it to the list
 * and starts the animation. Records passed to setItems reach the adapter only when
 * updateAdapterDelayed's two-second post runs. Tapping a row opens the system details screen for
 * that app's package.
 */
package com.branetor.core.antivirus.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvidex.virus.security.R;
import com.branetor.core.antivirus.clean.usage.UsageStatsLoader;

import app.ui.adapter.ItemClickListener;
import app.ui.adapter.UsageRecordAdapter;
import app.ui.adapter.UsageRefreshListener;

import java.util.ArrayList;
import java.util.List;

import app.util.MainThreadHandler;

import app.mvp.BaseFragment;
import mvp.BasePresenter;

public class AppManagerListFragment extends BaseFragment implements UsageRefreshListener {

    /**
     * Replaced as a whole by setItems and read only when the delayed post in updateAdapterDelayed
     * runs, so a setItems call made within those two seconds still counts.
     */
    private List<UsageStatsLoader.UsageStat> items = new ArrayList<>();
    private LottieAnimationView animationView;
    /**
     * Captured in initAdapter and later handed to the LinearLayoutManager in onViewCreated.
     */
    private Context context;
    private UsageRecordAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_app_manager_list;
    }

    private RecyclerView recyclerView;

    public void hideLoadingAnimation() {
        // Before onViewCreated has run the field is still null, so an early onLoadFinished does
        // nothing here.
        if (animationView == null) return;
        animationView.clearAnimation();
        animationView.setVisibility(View.GONE);
    }

    public void updateAdapterDelayed() {
        // The runnable reads the items field when it runs, 2000 ms after posting, not when it is
        // posted.
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.setRecords(items);
            }
        }, 2000L);
    }

    public void filterApps(String packageName) {
        adapter.removeByPackage(packageName);
    }

    public void clearSelection() {
        adapter.reverseRecords();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle args) {
        animationView = view.findViewById(R.id.loading);
        recyclerView = view.findViewById(R.id.app_list_rv);
        animationView.setAnimation(R.raw.loading_normal);
        animationView.playAnimation();
        // By this point the adapter already exists, built by the Context constructor or by
        // onAttach, which runs before the view is created.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * No-argument constructor used when the framework recreates the fragment; in that case the
     * adapter is built in onAttach.
     */
    public AppManagerListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The null check keeps an adapter already built by the Context constructor, so its
        // listener and records are not replaced on attach.
        if (adapter == null) {
            initAdapter(context);
        }
    }

    /**
     * This constructor, or onAttach when the fragment is recreated, creates the adapter and keeps
     * the context that initView hands to the layout manager. The fragment itself is passed as the
     * adapter's UsageRefreshListener, which is how onLoadFinished gets called.
     */
    public AppManagerListFragment(Context context) {
        initAdapter(context);
    }

    private void initAdapter(Context context) {
        adapter = new UsageRecordAdapter(context, new ItemClickListener<UsageStatsLoader.UsageStat>() {
            @Override
            public void onItemClick(UsageStatsLoader.UsageStat e) {
                String packageName = e.packageName;
                // Open the system details page of the tapped app
                Intent appIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The settings details screen takes the app as a URI of the form package:<name>.
                Uri uri = Uri.fromParts("package", packageName, null);
                appIntent.setData(uri);
                startActivity(appIntent);
            }
        }, this);
        this.context = context;
    }

    public void setItems(List<UsageStatsLoader.UsageStat> items) {
        this.items = items;
    }

    @Override
    public void onLoadFinished() {
        hideLoadingAnimation();
    }
}
