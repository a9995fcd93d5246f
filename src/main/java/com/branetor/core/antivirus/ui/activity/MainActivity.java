package com.branetor.core.antivirus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvidex.virus.security.R;
import com.branetor.core.antivirus.base.BaseActivity;

import app.mvp.BaseFragment;
import app.sollevo.SolleVoManager;
import com.branetor.core.antivirus.work.model.recommend.SolleVoModel;
import recommend.CardRecommendManager;
import app.ui.MainPagerAdapter;
import app.update.UpdateHelper;
import app.util2.HomePermissionHelper;
import mvp.BasePresenter;

/**
 * The home screen: a pager with the Home, Tools and Me pages under a tab bar. The page shown is
 * marked visible and told onPageResume. On start it offers an upgrade when the stored upgrade
 * config has a new package, else the Home permission prompt when it is due.
 */
public class MainActivity extends BaseActivity<BasePresenter> {
    public TabLayout tabLayout;
    private ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;

    /**
     * Brings the existing home screen to the front (or starts it), with no extras.
     */
    public static Intent homeIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent createIntentFrom(Context context, String from) {
        Intent intent = homeIntent(context);
        intent.putExtra("intent_key_from", from);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onViewCreated(View rootView, @Nullable Bundle extras, @Nullable Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.main_tab_layout);
        viewPager = findViewById(R.id.main_view_pager);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.main_tab_home).setIcon(R.drawable.ic_tab_home));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.main_tab_tools).setIcon(R.drawable.ic_tab_tools));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.main_tab_me).setIcon(R.drawable.ic_tab_me));

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageShown(position);
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // The first page gets no onPageSelected: it is announced once the pages exist.
        viewPager.post(() -> onPageShown(viewPager.getCurrentItem()));

        if (UpdateHelper.isUpgradeValid()) {
            UpdateHelper.showUpgradeDialog(this);
        } else if (HomePermissionHelper.shouldShowHomePermissionDialog(this)) {
            // Notification access, else battery optimisation: at most one prompt a start.
            HomePermissionHelper.showHomePermissionDialog(this);
        }
    }

    private void onPageShown(int position) {
        if (isFinishing() || isSelfDestroyed()) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment instanceof BaseFragment) {
                ((BaseFragment<?>) fragment).visible = i == position;
            }
        }
        Fragment current = pagerAdapter.getItem(position);
        if (current instanceof BaseFragment && !((BaseFragment<?>) current).isViewDestroyed()) {
            ((BaseFragment<?>) current).onPageResume();
        }
    }

    /**
     * Back on home first offers the exit popup (a feature recommendation) when SolleVoManager finds
     * one eligible; closing it leaves the app.
     */
    @Override
    public void onBackPressed() {
        boolean shown = SolleVoManager.getInstance().showIfEligible(this, new SolleVoManager.SolleVoListener() {
            @Override
            public void onOpen(SolleVoModel model) {
                if (model.type == CardRecommendManager.TYPE_JUNK_CLEAN) {
                    TrashClearActivity.start(MainActivity.this);
                } else {
                    VirusScanActivity.start(MainActivity.this);
                }
            }

            @Override
            public void onClose(SolleVoModel model) {
                MainActivity.super.onBackPressed();
            }
        });
        if (!shown) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        SolleVoManager.getInstance().dismissIfShowing();
        super.onDestroy();
    }

    /**
     * A shortcut or notification may bring home to the front again; it shows the Home page.
     */
    @Override
    protected void onNewExtras(@Nullable Bundle extras) {
        if (viewPager != null && extras != null && extras.containsKey("intent_key_from")) {
            viewPager.setCurrentItem(0);
        }
    }
}
