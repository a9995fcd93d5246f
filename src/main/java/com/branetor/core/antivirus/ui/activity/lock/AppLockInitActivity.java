/*
 * Shows the first-run list of apps to protect and, when the user taps the protect button, saves
 * the selection and moves on to lock creation once usage access is available. The list is built by
 * showAppList whenever AppManager reports its data loaded, which can come from onViewCreated, the
 * AppListener callback or the load-finished broadcast, so it may be rebuilt more than once.
 * Without usage access the activity requests it, shows a guide and starts a
 * UsageSettingCompatMonitor that brings it back to the front. onResume then uses
 * waitingForSettings to decide whether to hand over to AppLockCreateForInitActivity, and onDestroy
 * releases what onCreate registered.
 */
package com.branetor.core.antivirus.ui.activity.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.lib.core.service.AppMonitor;
import com.branetor.core.antivirus.ui.activity.lock.permission.PermissionSettingGuideActivity;

import java.util.List;

import callback.ResultCallback;
import list.InitAppListAdapter;
import logging.Logger;
import app.lock.manager.AppManager;
import app.lock.model.AppInfo2;
import app.usage.UsageSettingCompatMonitor;
import mvp.BasePresenter;
import premium.PremiumUtils;
import app.lock.prefs.AppLockPrefs;
import app.stats.StatisticsSender;

public class AppLockInitActivity extends BaseActivity implements AppManager.AppListener {
    
    
    ListView appList;
    
    TextView titleText;
    
    Button protectButton;
    
    RelativeLayout appListLayout;
    
    ImageView loadingIcon;
    
    /**
     * Replaced with a freshly sorted list each time showAppList runs.
     */
    List<AppInfo2> appInfos;
    
    ProgressBar progressBar;
    
    /**
     * Set by onProtectClick and reset in onCreate; while it is false, onResume does nothing.
     */
    private boolean waitingForSettings;
    
    private UsageSettingCompatMonitor usageAccessWatcher;
    
    private Handler handler = new Handler();

    /**
     * Registered in onCreate and unregistered in onDestroy, both on this activity's context.
     */
    private LoadAppsFinishReceiver loadAppsFinishReceiver = new LoadAppsFinishReceiver();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle persistentState) {
        initAndShowAppList();
    }
    
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_app_lock_init;
    }
    
    /**
     * Must run before showAppList, which dereferences these views; initAndShowAppList calls it
     * first.
     */
    private void initViews() {
        appList = findViewById(R.id.app_list);
        titleText = findViewById(R.id.title);
        protectButton = findViewById(R.id.protect);
        appListLayout = findViewById(R.id.app_list_layout);
        loadingIcon = findViewById(R.id.loading);
        progressBar = findViewById(R.id.load_app_bar);
    }

    private void onProtectClick() {
        // Runs before the usage-access check, so the selection is saved on both paths below.
        AppManager.getInstance().saveLockedApps();
        waitingForSettings = true;
        if (PremiumUtils.hasUsageAccess(this)) {
            AppLockPrefs.setInitAppFinish(true);
            openCreateLockForInit();
            // Only this path wakes the monitor service; the onResume path opens lock creation
            // without it.
            AppMonitor.wakeBindService(AppLockInitActivity.this, "waked_by_app_lock_init_activity_start_service");
            finish();
            return;
        }
        checkUsageAccessOrFinish();
    }
    private void registerLoadAppsReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ego.security.lock.loadapp.finish");
        // From API 33 a runtime receiver registration takes an extra flags argument; earlier
        // levels use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(loadAppsFinishReceiver, filter, 2);
        } else {
            context.registerReceiver(loadAppsFinishReceiver, filter);
        }
    }
    private void requestUsageAccess() {
        // Below API 21 nothing is requested and no watcher starts, but waitingForSettings is
        // already true, so the next onResume still checks access.
        if(Build.VERSION.SDK_INT < 21){
            return;
        }
        PremiumUtils.requestUsageAccess(this);
        // The guide activity (type 1) starts 600 ms after the settings request and logs a show
        // event.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissionSettingGuideActivity.start(AppLockInitActivity.this, 1);
                StatisticsSender.getInstance().sendSimple("app_lock_first_guide", "usage_access_show", false);
            }
        },600l);
        if (usageAccessWatcher == null) {
            usageAccessWatcher = new UsageSettingCompatMonitor();
        } else {
            usageAccessWatcher.stop();
        }
        usageAccessWatcher.start(new ResultCallback() {
            @Override
            public void success() {
                Intent intent = new Intent();
                intent.setClass(AppLockInitActivity.this, AppLockInitActivity.class);
                // These flags bring back the existing instance instead of stacking a new one; its
                // onResume then sees waitingForSettings and checks access.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);
                StatisticsSender.getInstance().sendSimple("app_lock_first_guide", "usage_access_done", false);
            }
            
            @Override
            public void failure() {
            
            }
        });
    }
    
    private void showAppList() {
        // Each call builds a new adapter and replaces the click listener, so repeated load
        // notifications still leave exactly one protect listener.
        appInfos = AppManager.getInstance().getSortedAppInfos();
        InitAppListAdapter adapter = new InitAppListAdapter(appInfos);
        appList.setAdapter(adapter);
        
        protectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onProtectClick();
                StatisticsSender.getInstance().sendSimple("app_lock_first_guide", "protect_click", false);
            }
        });
        loadingIcon.setVisibility(View.VISIBLE);
        appListLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }


    private void checkUsageAccessOrFinish() {
        if (PremiumUtils.isUsageStatsSupported(AppLockInitActivity.this)) {
            requestUsageAccess();
        } else {
            AppLockInitActivity.this.finish();
        }
    }
    public void openCreateLockForInit() {
        AppLockCreateForInitActivity.launch(this);
    }
    protected void initAndShowAppList() {
        initViews();
        // If data is not loaded yet, the list stays hidden until onAppsChanged or the broadcast
        // reports it loaded.
        if (AppManager.getInstance().isLoaded()) {
            Logger.debug("AppLockInitActivity", "data is ready, showAppList");
            showAppList();
        }
    }
    
    @Override
    public void onAppsChanged() {
        if (AppManager.getInstance().isLoaded()) {
            showAppList();
        }
    }
    
    @Override
    public void onLockedChanged() {
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the entered flag on the first visit only; later visits find it already true.
        if (!AppLockPrefs.isInitAppEnter()) {
            AppLockPrefs.setInitAppEnter(true);
        }
        registerLoadAppsReceiver(this);
        super.onCreate(savedInstanceState);
        StatisticsSender.getInstance().sendSimple("app_lock_first_guide", "rcmd_lock_show", false);
        waitingForSettings = false;
        AppManager.getInstance().addListener(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loadAppsFinishReceiver);
        if (usageAccessWatcher != null) {
            usageAccessWatcher.stop();
            usageAccessWatcher = null;
        }
        AppManager.getInstance().removeListener(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (!waitingForSettings) {
            return;
        }
        // Stopping the watcher first keeps its callback from relaunching this activity after it
        // has moved on.
        if (usageAccessWatcher != null) {
            usageAccessWatcher.stop();
            usageAccessWatcher = null;
        }
        // Without access the activity stays open on the list, with waitingForSettings still true
        // for the next resume.
        if (PremiumUtils.hasUsageAccess(this)) {
            AppLockPrefs.setInitAppFinish(true);
            openCreateLockForInit();
            finish();
        }
    }
    public class LoadAppsFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("LoadAppsFinishReceiver", "onReceive " + intent.getAction());
            // Both the action and AppManager's loaded state are checked, so the list is built only
            // once the data is ready.
            if(TextUtils.equals(intent.getAction(), "com.ego.security.lock.loadapp.finish")
                && AppManager.getInstance().isLoaded()){
                showAppList();
            }
        }
    }
}
