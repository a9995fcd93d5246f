/*
 * Holds the data for the app-lock list screen: every known app sorted into up to four titled
 * groups by its status value, plus a separate result set for name searches. Loading and searching
 * both build new group lists on a background thread, then swap them into lockedAppGroups or
 * searchResultGroups on the main thread and notify the view. The searching flag decides which of
 * the two lists getDisplayGroups returns and toggleAppLock edits. A broadcast receiver, added by
 * register or registerAndLoad and removed by unregister, reloads the groups when the load-finished
 * action arrives. The class also shows a cached intruder-selfie prompt dialog and answers
 * lock-enabled and locked-app-count queries.
 */
package com.branetor.core.antivirus.mvp.presenter.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import app.lock.manager.AppManager;
import app.lock.manager.ScreenshotCache;
import app.lock.prefs.AppLockPrefs;
import app.util.MainThreadHandler;

import com.branetor.core.antivirus.lib.core.data.AppLockContentProvider;
import com.branetor.core.antivirus.ui.activity.lock.IntruderSelfieActivity;
import com.branetor.core.antivirus.ui.dialog.CommonPromptDialog;

import mvpview.KeyboardStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.Logger;

import lockmodel.AppGroup;
import app.lock.model.AppInfo2;

import mvp.BasePresenter;

import app.stats.StatisticsSender;

public class AppLockMainPresenter extends BasePresenter<KeyboardStateListener> {
    private Context context;
    /**
     * Within this class, only the constructor writes false here and only searchApps writes true.
     */
    public boolean searching;
    private boolean loaded = false;
    private final ArrayList<AppGroup<AppInfo2>> lockedAppGroups = new ArrayList<>();
    private final ArrayList<AppGroup<AppInfo2>> unlockedAppGroups = new ArrayList<>();
    private final ArrayList<AppGroup<AppInfo2>> searchResultGroups = new ArrayList<>();

    public AppLockMainPresenter(Context context) {
        this.context = context;
        searching = false;
    }

    private CustomBroadcastReceiver receiver = new CustomBroadcastReceiver();

    public class CustomBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 处理广播消息
            if (action.equals("com.ego.security.lock.loadapp.finish")) {
                loadAppGroups(true);
            }
        }
    }

    /**
     * The group and position indices refer to whichever list is currently displayed. Status 1
     * marks a locked app. Unlocking asks AppManager for the app's new status instead of setting a
     * fixed value. The app stays in its old group until the next load or search rebuilds the
     * groups.
     */
    public AppInfo2 toggleAppLock(int group, int position) {
        ArrayList<AppGroup<AppInfo2>> lockAppGroups;
        if (searching) {
            lockAppGroups = searchResultGroups;
        } else {
            lockAppGroups = lockedAppGroups;
        }

        // Both indices must be in range for the displayed list, or get throws
        // IndexOutOfBoundsException.
        AppGroup<AppInfo2> currentGroup = lockAppGroups.get(group);
        AppInfo2 appInfo = currentGroup.items.get(position);
        if (appInfo.status == 1) {
            AppManager.getInstance().removeLockedApp(appInfo);
            appInfo.status = AppManager.getInstance().getAppStatus(appInfo);
        } else {
            appInfo.status = 1;
            AppManager.getInstance().addLockedApp(appInfo);
        }
        AppManager.getInstance().updateAppInfo(appInfo);

        currentGroup.items.set(position, appInfo);
        if (searching) {
            synchronized (searchResultGroups) {
                searchResultGroups.set(group, currentGroup);
            }
        } else {
            synchronized (lockedAppGroups) {
                lockedAppGroups.set(group, currentGroup);
            }
        }
        return appInfo;
    }

    public void searchApps(String search) {
        MainThreadHandler.postBackground(new Runnable() {
            @Override
            public void run() {
                // The new groups are built in a local list and published only on the main thread.
                // Readers therefore never see a half-built result.
                final ArrayList<AppGroup<AppInfo2>> groups = new ArrayList<>();
                synchronized (searchResultGroups) {
                    // The flag flips before the new results are ready. Until the main-thread swap
                    // happens, getDisplayGroups returns the previous search results.
                    searching = true;
                    Logger.log("jdoe","search=" + search);
                    List<AppInfo2> appList1= new ArrayList<>();
                    List<AppInfo2> appList2 = new ArrayList<>();
                    List<AppInfo2> appList3 = new ArrayList<>();
                    List<AppInfo2> appList4 = new ArrayList<>();
                    for(AppInfo2 appInfo: AppManager.getInstance().getAllAppInfos()) {
                        // The match is a case-insensitive substring test. An empty search string
                        // matches every app.
                        if(!appInfo.appName.toLowerCase().contains(search.toLowerCase())){
                            continue;
                        }
                        // Apps are sorted into buckets for status 1, 2 and 3, with every other
                        // value going to the fourth bucket. Below, each bucket becomes a titled
                        // group only if it is non-empty, always in this fixed order.
                        if (appInfo.status == 1) {
                            appList1.add(appInfo);
                        } else if (appInfo.status == 2) {
                            appList2.add(appInfo);
                        } else if (appInfo.status == 3) {
                            appList3.add(appInfo);
                        } else {
                            appList4.add(appInfo);
                        }
                    }

                    if (!appList1.isEmpty()) {
                        AppGroup<AppInfo2> group = new AppGroup<>(context.getResources().getString(2131886486), appList1);
                        groups.add(group);
                    }
                    if (!appList2.isEmpty()) {
                        AppGroup<AppInfo2> group = new AppGroup<>(context.getResources().getString(2131886737), appList2);
                        groups.add(group);
                    }
                    if (!appList3.isEmpty()) {
                        AppGroup<AppInfo2> group = new AppGroup<>(context.getResources().getString(2131886120), appList3);
                        groups.add(group);
                    }
                    if (!appList4.isEmpty()) {
                        AppGroup<AppInfo2> group = new AppGroup<>(context.getResources().getString(2131886454), appList4);
                        groups.add(group);
                    }

                    Logger.log("jdoe", "search app count=" + groups.size());
                }

                MainThreadHandler.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (searchResultGroups) {
                            // The list's contents are replaced under its lock, on the main thread,
                            // where the view also reads them.
                            searchResultGroups.clear();
                            searchResultGroups.addAll(groups);
                        }
                        if (getView() != null) {
                            getView().onSearchResultChanged();
                        }
                    }
                });
            }
        });
    }

    public void setCaptureEnabled(boolean enabled) {
        AppLockContentProvider.setStatus(enabled);
    }

    public void registerAndLoad() {
        register();
        loadAppGroups(true);
    }

    CommonPromptDialog selfieDialog;

    public void showSelfieDialog() {
        // The dialog is built once and then reused. If there is no preview bitmap, the built
        // dialog is thrown away and the method returns without showing anything or changing the
        // preference.
        if (selfieDialog == null) {
            selfieDialog = new CommonPromptDialog.Builder(context)
                    .setTitle(context.getString(2131886455))
                    .setMessage(context.getString(2131886456))
                    .setPositiveButton(context.getString(2131886243),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, IntruderSelfieActivity.class);
                                    context.startActivity(intent);
                                    StatisticsSender.getInstance().sendSimple("app_lock_dialog_action", "selfie_ok", false);
                                    selfieDialog.dismiss();
                                }
                            })
                    .setNegativeButton(context.getString(2131886233),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    StatisticsSender.getInstance().sendSimple("app_lock_dialog_action", "selfie_close", false);
                                    selfieDialog.dismiss();
                                }
                            }).create();
            if (ScreenshotCache.getInstance().previewBitmap == null) {
                selfieDialog = null;
                return;
            }
            selfieDialog.setIcon(new BitmapDrawable(ScreenshotCache.getInstance().previewBitmap));
        }
        // The tips preference is cleared each time the dialog is actually shown.
        AppLockPrefs.setShowSelfieTipsDialog(false);
        selfieDialog.show();
        StatisticsSender.getInstance().sendSimple("app_lock_dialog_action", "selfie_show", false);
    }

    public void unregister() {
        // Android throws IllegalArgumentException if this receiver is not currently registered, so
        // this call must follow register.
        context.unregisterReceiver(receiver);
    }

    public List<AppGroup<AppInfo2>> getDisplayGroups() {
        if (searching) {
            return searchResultGroups;
        } else {
            return lockedAppGroups;
        }
    }

    public boolean isLockEnabled() {
        // Locking counts as enabled only when the provider status is exactly 1.
        return 1 == AppLockContentProvider.getStatus();
    }

    public int getAppCount() {
        HashMap lockMap = AppManager.getInstance().getLockedMap();
        if (lockMap == null) {
            return 0;
        } else {
            // The count is the number of entries in the locked map. A null map counts as zero.
            return lockMap.entrySet().size();
        }
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ego.security.lock.loadapp.finish");

        // From API level 33 the overload that takes a flags argument is used. Older levels use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, 2);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void loadAppGroups(boolean refresh) {
        MainThreadHandler.postBackground(new Runnable() {
            @Override
            public void run() {
                // While AppManager has not finished loading, nothing is published and the view is
                // not called, so the current groups stay as they are.
                if (!AppManager.getInstance().isLoaded()) {
                    return;
                }
                Logger.log("jdoe", "####loadAppLockData###");
                List<AppInfo2> appList1= new ArrayList<>();
                List<AppInfo2> appList2 = new ArrayList<>();
                List<AppInfo2> appList3 = new ArrayList<>();
                List<AppInfo2> appList4 = new ArrayList<>();
                // The apps are bucketed by status exactly as in searchApps, only without the name
                // filter.
                for(AppInfo2 appInfo: AppManager.getInstance().getAllAppInfos()) {
                    if (appInfo.status == 1) {
                        appList1.add(appInfo);
                    } else if (appInfo.status == 2) {
                        appList2.add(appInfo);
                    } else if (appInfo.status == 3) {
                        appList3.add(appInfo);
                    } else {
                        appList4.add(appInfo);
                    }
                }
                final ArrayList<AppGroup<AppInfo2>> groups = new ArrayList<>();

                if (!appList1.isEmpty()) {
                    AppGroup<AppInfo2> group = new AppGroup<>(context.getResources().getString(2131886486), appList1);
                    groups.add(group);
                }
                if (!appList2.isEmpty()) {
                    AppGroup<AppInfo2> group = new AppGroup<>(context.getResources().getString(2131886737), appList2);
                    groups.add(group);
                }
                if (!appList3.isEmpty()) {
                    AppGroup<AppInfo2> group = new AppGroup<>(context.getResources().getString(2131886120), appList3);
                    groups.add(group);
                }
                if (!appList4.isEmpty()) {
                    AppGroup<AppInfo2> group = new AppGroup<>(context.getResources().getString(2131886454), appList4);
                    groups.add(group);
                }

                MainThreadHandler.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lockedAppGroups) {
                            lockedAppGroups.clear();
                            lockedAppGroups.addAll(groups);
                        }
                        if (getView() != null) {
                            // The refresh argument is passed through to the view unchanged.
                            getView().onAppGroupsLoaded(refresh);
                        }
                    }
                });
            }
        });
    }
}
