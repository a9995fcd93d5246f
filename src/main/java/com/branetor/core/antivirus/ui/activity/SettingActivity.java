/*
 * Settings screen whose switches read their initial state from the presenter and ChargingPrefs,
 * and write changes back through the presenter in onSwitch. onViewCreated looks up the views,
 * decides which optional rows to show, and creates the virus-database dialog. Only then does it
 * call setupListeners, which needs all four switches and that dialog to exist. This activity also
 * serves as the dialog's button listener: it records each choice and resets the presenter whenever
 * the dialog is dismissed.
 */
package com.branetor.core.antivirus.ui.activity;

import app.charging.ChargingPrefs;
import app.notification.icons.NotificationHelper;
import app.security.SettingsPresenter;
import app.settings.SettingsStore;
import app.stats.StatisticsSender;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.ui.dialog.VirusDBUpdateDialog;
import com.branetor.core.antivirus.ui.widget.ItemSettingSwitcher;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity<SettingsPresenter> implements ItemSettingSwitcher.SwitchListener, VirusDBUpdateDialog.VirusDBUpdateListener {
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    // 通知开关
    private ItemSettingSwitcher storageSwitch;
    private ItemSettingSwitcher virusDbSwitch;
    private ItemSettingSwitcher updateSwitch;
    private ItemSettingSwitcher autoScanSwitch;

    private VirusDBUpdateDialog virusDBUpdateDialog;

    /**
     * Must run after onViewCreated has assigned the switches and virusDBUpdateDialog. The storage
     * and update switches get their state here, before this activity is registered as their
     * listener.
     */
    protected void setupListeners() {
        findViewById(2131362301).setOnClickListener(v -> onPrivacyPolicyClick(v));
        findViewById(2131362304).setOnClickListener(v -> onTermsClick(v));
        storageSwitch.setChecked(presenter.isNotificationEnabled());
        updateSwitch.setChecked(presenter.isProtectionEnabled());
        storageSwitch.setOnSwitchListener(this);
        virusDbSwitch.setOnSwitchListener(this);
        updateSwitch.setOnSwitchListener(this);
        virusDBUpdateDialog.setListener(this);
        autoScanSwitch.setOnSwitchListener(this);
        virusDBUpdateDialog.setOnDismissListener(dialog -> onVirusDbDismiss(dialog));
    }

    @Override
    protected SettingsPresenter createPresenter() {
        return new SettingsPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return 2131558471;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState, @Nullable Bundle bundle) {
        setupToolbar(true, getString(2131887061));
        storageSwitch = (ItemSettingSwitcher) findViewById(2131362919);
        virusDbSwitch = (ItemSettingSwitcher) findViewById(2131362916);
        autoScanSwitch = (ItemSettingSwitcher) findViewById(2131362918);
        updateSwitch = (ItemSettingSwitcher) findViewById(2131362917);

        // The real-protection row appears only when the server config enables it, and its
        // impression is recorded only in that case.
        if (SettingsStore.isServerConfigRealProtection()) {
            findViewById(2131362243).setVisibility(View.VISIBLE);
            StatisticsSender.getInstance().sendSimple("setting", "protection_show", false);
        } else {
            findViewById(2131362243).setVisibility(View.GONE);
        }

        // The charging row follows whether the charging service is enabled, while its switch shows
        // the user's own choice.
        findViewById(2131362241).setVisibility(ChargingPrefs.isChargingServiceEnabled() ? View.VISIBLE : View.GONE);
        virusDbSwitch.setChecked(ChargingPrefs.isChargingUserEnabled());
        autoScanSwitch.setChecked(presenter.isUselessApkScanEnabled());
        // Created before setupListeners, which attaches the button listener and the dismiss
        // listener to it.
        virusDBUpdateDialog = new VirusDBUpdateDialog(this);
        setupListeners();
    }

    private void onPrivacyPolicyClick(View v) {
        StatisticsSender.getInstance().sendSimple("setting", "privacy_policy_click", false);
        PrivacyPolicyActivity.start(this, "web_type_policy", "from_setting");
    }

    private void onTermsClick(View v) {
        PrivacyPolicyActivity.start(this, "web_type_terms", "from_setting");
    }

    @Override
    public void onSwitch(ItemSettingSwitcher itemSwitcher, boolean isChecked) {
        // Dispatches on view id, so each case must match an id looked up in onViewCreated. Ids not
        // listed are ignored.
        switch (itemSwitcher.getId()) {
            case 2131362919:
                // 先检查通知是否已打开
                if (!NotificationHelper.areNotificationsAllowed(this)) {
                    return;
                }
                presenter.setNotificationEnabled(isChecked);
                break;
            case 2131362917:
                presenter.setProtectionEnabled(isChecked);
                break;
            case 2131362916:
                presenter.setSmartChargingEnabled(isChecked);
                break;
            case 2131362918:
                presenter.setUselessApkScanEnabled(isChecked);
                break;
        }
    }

    @Override
    public void onPrimaryFirst(Dialog dialog) {
        StatisticsSender.getInstance().sendSimple("setting", "update_virus_data_new_version_close", false);
        dialog.dismiss();
    }

    @Override
    public void onPrimarySecond(Dialog dialog) {
        StatisticsSender.getInstance().sendSimple("setting", "update_virus_data_latest_version_close", false);
        dialog.dismiss();
    }

    @Override
    public void onSecondaryFirst(Dialog dialog) {
        // Only recorded: this is the one button handler that leaves the dialog open.
        StatisticsSender.getInstance().sendSimple("setting", "update_virus_data_new_version_upgrade", false);
    }

    @Override
    public void onSecondarySecond(Dialog dialog) {
        StatisticsSender.getInstance().sendSimple("setting", "update_virus_data_latest_version_scan", false);
        dialog.dismiss();
        // Starts a virus scan after closing the dialog.
        VirusScanActivity.start(this);
    }

    private void onVirusDbDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whichever button or cancel caused it.
        presenter.reset();
    }
}
