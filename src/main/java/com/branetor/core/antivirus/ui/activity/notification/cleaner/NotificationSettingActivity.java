/*
 * Settings screen for the notification cleaner: a master on/off switch above a list of apps split
 * into whitelisted and non-whitelisted groups. Each onResume asks the presenter to load the apps.
 * The result comes back through onNotificationListUpdate, which posts it as message 1 to
 * SettingHandler, and the handler then calls showList to rebuild the switch and the list. Turning
 * the switch on stores the manual-enable flag and broadcasts the new state right away. Turning it
 * off opens a prompt dialog, and only its negative button stores and broadcasts the off state.
 * Per-app checkbox changes go straight to the presenter.
 */
package com.branetor.core.antivirus.ui.activity.notification.cleaner;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.ui.dialog.CommonPromptDialog;
import com.branetor.core.antivirus.ui.widget.ItemSettingSwitcher;
import com.branetor.core.antivirus.work.manager.NotificationServiceConfigManager;

import app.notification.NotificationSettingPresenter;
import f5.NotificationSettingView;

import app.guide.GuideSettings;

import app.lock4.AppLockEntry;
import app.lock4.AppLockInfo;

import app.notify.NotificationCleaner2;
import app.notify.WhitelistProvider;

import app.stats.StatisticsSender;

import app.ui.list.SelectionAdapter;

import logging.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.listener.NotificationDataCallback;

public class NotificationSettingActivity extends BaseActivity<NotificationSettingPresenter> implements NotificationSettingView, NotificationDataCallback, ItemSettingSwitcher.SwitchListener {

    /**
     * Created in the constructor so it exists before the presenter can deliver a list. onDestroy
     * clears its pending messages and sets it to null.
     */
    NotificationSettingActivity.SettingHandler handler;
    RecyclerView recyclerView;
    SelectionAdapter adapter;
    View emptyLayout;
    ProgressBar progressBar;
    private ItemSettingSwitcher switcher;
    private CommonPromptDialog dialog;

    public NotificationSettingActivity() {
        handler = new NotificationSettingActivity.SettingHandler(this);
    }

    /**
     * Static and holding only a weak reference, so a queued message does not keep a destroyed
     * activity alive. Messages that arrive once the activity is gone or finishing are dropped.
     */
    private static class SettingHandler extends Handler {
        private WeakReference<NotificationSettingActivity> activityRef;


        public SettingHandler(NotificationSettingActivity activity) {
            this.activityRef = new WeakReference<NotificationSettingActivity>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NotificationSettingActivity activity = this.activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            int what = msg.what;
            // Message 1 is the only code sent, by onNotificationListUpdate. The instanceof check
            // guards the unchecked cast, so a null or non-list payload is ignored.
            if (what == 1) {
                if (msg.obj != null) {
                    if (msg.obj instanceof List) {
                        activity.showList((List<AppLockInfo>) msg.obj);
                    }
                }
            }
        }
    }

    /**
     * Returns an empty list for null or empty input. Apps on the default whitelist are skipped.
     * The rest go under one header if the cleaner whitelists them and under a second header
     * otherwise, and each header is added only when its group is non-empty. Example: for A
     * (default whitelist), B (whitelisted) and C (not), the result is [header, B checked, header,
     * C unchecked].
     */
    private List<AppLockEntry> buildItems(List<AppLockInfo> list) {
        List<AppLockEntry> items = new ArrayList<AppLockEntry>();
        if (list != null && !list.isEmpty()) {
            List<AppLockInfo> whiteList = new ArrayList<AppLockInfo>();
            List<AppLockInfo> noWhiteList = new ArrayList<AppLockInfo>();
            AppLockInfo info;
            int i = 0;
            while (i < list.size()) {
                info = list.get(i);
                // apps on the default whitelist are not listed at all
                if (!WhitelistProvider.getDefaultWhitelist().contains(info.packageName)) {
                    if (NotificationCleaner2.getInstance().isWhitelisted(info.packageName)) {
                        whiteList.add(info);
                    } else {
                        noWhiteList.add(info);
                    }
                }
                i++;
            }
            // Collects "#" plus the package name of each whitelisted app, so B and D give "#B#D".
            // With no whitelisted apps the string stays empty.
            StringBuilder builder = new StringBuilder();
            if (!whiteList.isEmpty()) {
                items.add(new AppLockEntry(true, this.getString(2131886635)));
                for (AppLockInfo app : whiteList) {
                    builder.append("#");
                    builder.append(app.packageName);
                    items.add(new AppLockEntry(app, true));
                }
            }
            // The whitelist string is stored only when getCleanConfigDirty returns 0. Otherwise
            // the stored value is left as it was.
            if (NotificationServiceConfigManager.getCleanConfigDirty() == 0) {
                NotificationServiceConfigManager.setShowList(builder.toString());
            }
            if (!noWhiteList.isEmpty()) {
                items.add(new AppLockEntry(true, this.getString(2131886632)));
                for (AppLockInfo app : noWhiteList) {
                    items.add(new AppLockEntry(app, false));
                }
            }
        }
        return items;
    }

    /**
     * Takes the switch state from the stored manual-enable flag, not from the current widget
     * state.
     */
    private void refreshSwitch() {
        this.switcher.setVisibility(View.VISIBLE);
        boolean checked = NotificationServiceConfigManager.hasEnabledManually();
        this.updateSwitchState(checked);
    }

    /**
     * Keeps the checked state, the title and the empty layout in step. Checked hides the empty
     * layout, and unchecked shows it over the list.
     */
    private void updateSwitchState(boolean z) {
        this.switcher.setChecked(z);
        int t;
        if (z) {
            t = 2131886621;
        } else {
            t = 2131886620;
        }
        this.switcher.setTitle(t);
        if (z) {
            this.emptyLayout.setVisibility(View.GONE);
        } else {
            this.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showGuideDialog() {
        // The dialog is built once and reused on later switch-offs. The positive button only
        // dismisses it, while the negative button runs onGuideClosed.
        if (this.dialog == null) {
            this.dialog = (new CommonPromptDialog.Builder(this)).setTitle(this.getString(2131886623)).setMessage(this.getString(2131886617)).setPositiveButton(getString(2131886328), (di, i) -> dismissGuide(di, i)).setNegativeButton(getString(2131886977), (di, i) -> {
                onGuideClosed(di, i);
            }).build();
            this.dialog.setButtonStyle(1);
        }

        StatisticsSender.getInstance().sendSimple("notification_manager", "setting_guide_show", false);
        this.dialog.show();
    }

    /**
     * Static because it touches no activity state. It only closes the dialog and reports the
     * event.
     */
    private static void dismissGuide(DialogInterface di, int i) {
        di.dismiss();
        StatisticsSender.getInstance().sendSimple("notification_manager", "setting_guide_use", false);
    }

    /**
     * Applies the switch-off in four steps: it unchecks the switch, disables the guide, clears the
     * manual-enable flag and broadcasts key_enable_notification=false under the same permission
     * used when enabling.
     */
    private void onGuideClosed(DialogInterface di, int i) {
        this.updateSwitchState(false);
        GuideSettings.setGuideEnabled(false);
        StatisticsSender.getInstance().sendSimple("notification_manager", "setting_guide_closed", false);
        NotificationServiceConfigManager.setHasEnabledManually(false);
        Intent intent = new Intent("action_enable_notification");
        intent.putExtra("key_enable_notification", false);
        this.sendBroadcast(intent, "com.ixvidex.virus.security.notification.permission.COMMON");
    }

    @Override
    protected NotificationSettingPresenter createPresenter() {
        return new NotificationSettingPresenter();
    }

    /**
     * Runs from the handler each time a list arrives. It builds a fresh adapter every time and
     * passes this activity as its listener, which routes row toggles to onCheckedChanged.
     */
    public void showList(List<AppLockInfo> list) {
        progressBar.setVisibility(View.GONE);
        this.refreshSwitch();
        recyclerView.setVisibility(View.VISIBLE);
        adapter = new SelectionAdapter(this, buildItems(list), this);
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setHasFixedSize(true);
    }

    @Override
    protected int getLayoutResId() {
        return 2131558463;
    }

    /**
     * Called from onViewCreated. The view fields it sets must be in place before showList or the
     * switch callbacks run.
     */
    protected void initViews() {
        this.setupToolbar(true, this.getString(2131886623));

        emptyLayout = findViewById(2131363180);
        recyclerView = findViewById(2131362778);
        progressBar = findViewById(2131362769);
        switcher = findViewById(2131362400);
        this.switcher.setOnSwitchListener(this);
        this.switcher.setSwitchAuto(false);
    }

    @Override
    public void onSwitch(ItemSettingSwitcher switcher, boolean isChecked) {
        // An on toggle is applied at once. An off toggle leaves the switch as it is until the
        // dialog's negative button calls updateSwitchState(false).
        if (isChecked) {
            this.updateSwitchState(isChecked);
            StatisticsSender.getInstance().sendSimple("notification_manager", "setting_open", false);
            NotificationServiceConfigManager.setHasEnabledManually(isChecked);
            Intent intent = new Intent("action_enable_notification");
            intent.putExtra("key_enable_notification", isChecked);
            this.sendBroadcast(intent, "com.ixvidex.virus.security.notification.permission.COMMON");
        } else {
            // turning the cleaner off goes through a confirmation dialog
            this.showGuideDialog();
        }
    }

    /**
     * Does not touch views here. It hands the list to the handler as message 1, and showList runs
     * when the handler processes it.
     */
    @Override
    public void onNotificationListUpdate(List<AppLockInfo> list) {
        Message message = handler.obtainMessage();
        message.what = 1;
        message.obj = list;
        handler.sendMessage(message);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle, @Nullable Bundle savedInstanceState) {
        this.initViews();
    }

    @Override
    public void onCheckedChanged(AppLockEntry entry, int i, boolean isChecked) {
        Logger.log("NotificationSettingActivity", "onCheckedChanged " + entry.toString() + " position " + i + "isChecked " + isChecked);
        // The entry and its position go unchanged to the presenter, which owns the change.
        presenter.setNotificationEnabled(entry, i, isChecked);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending message 1 stops showList from running after destruction.
        if (this.handler != null) {
            this.handler.removeMessages(1);
            this.handler = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads on every resume, so the list and switch reflect changes made while the screen was
     * hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadNotifications();
    }
}
