/*
 * Shows the wifi problems found by a check and watches the connected network. The network id at
 * view creation is stored as a baseline. If a different id is seen later, by the broadcast
 * receiver or on resume, the wifi check screen opens again and this one finishes. After setup, a
 * loading dialog may be shown, and its dismissal tries an interstitial ad and records in adShown
 * whether one was shown. Ignoring a problem opens the clear result screen, which receives that
 * flag.
 */
package com.branetor.core.antivirus.ui.activity;

import app.security.EmptyPresenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.branetor.core.antivirus.model.IErrorResult;
import com.branetor.core.antivirus.model.wifi.BaseWifiDetectResult;
import com.branetor.core.antivirus.ui.adapter.result.BaseResultAdapter;
import com.branetor.core.antivirus.ui.adapter.result.WifiResultAdapter;
import com.branetor.core.antivirus.work.model.result.CleanResultHeaderModel;

import java.util.ArrayList;

import app.util.MainThreadHandler;

import adconfig.AdConfig;

import app.util2.WifiUtils;

import app.stats.StatisticsSender;

import ads.AdCallbacks;

public class WifiResultActivity extends ErrorResultActivity {
    private BroadcastReceiver networkReceiver;
    private boolean resumed;
    /**
     * Holds -1 until onViewCreated stores the id current at that time.
     */
    private int lastWifiState = -1;

    public static void start(Context context, ArrayList<? extends IErrorResult> arrayList) {
        Intent intent = new Intent(context, WifiResultActivity.class);
        // The list goes in as a Serializable extra under "result", so its elements must be
        // serializable to be delivered.
        intent.putExtra("result", arrayList);
        context.startActivity(intent);
    }

    private void onDialogDismiss(DialogInterface dialogInterface) {
        // Runs when the loading dialog closes; the return value records whether the interstitial
        // was shown, and onDetailClick later passes it on.
        this.adShown = AdCallbacks.getInstance().showInterstitial(this, getAdPlacement());
    }

    private void showProblemDialogIfNeeded() {
        // The dialog appears only when an ad can be shown for this placement; otherwise adShown is
        // left unchanged.
        if (canShowAdFor(getAdPlacement())) {
            showLoadingDialog(dialogInterface -> WifiResultActivity.this.onDialogDismiss(dialogInterface));
        }
    }

    @Override
    protected String getAdPlacement() {
        return AdConfig.WIFI_SECURITY_PLACEMENT;
    }

    private void registerWifiReceiver() {
        // Registered at most once; onDestroy unregisters only when this field is set.
        if (this.networkReceiver == null) {
            this.networkReceiver = new WifiStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.wifi.STATE_CHANGE");
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            getContext().registerReceiver(this.networkReceiver, intentFilter);
        }
    }

    @Override
    protected void onBackHandled() {
        super.onBackHandled();
        StatisticsSender.getInstance().sendSimple("wifi_security", "scan_result_back_click", false);
    }

    @Override
    protected EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected BaseResultAdapter createAdapter() {
        return new WifiResultAdapter(this);
    }

    @Override
    protected void performAction() {
        StatisticsSender.getInstance().sendSimple("wifi_security", "resolve_all_click", false);
        WifiUtils.openWifiSettings(getContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.networkReceiver != null) {
            getContext().unregisterReceiver(this.networkReceiver);
        }
    }

    @Override
    public void onActionClick(IErrorResult iErrorResult, int i) {
        iErrorResult.performAction(getContext());
        // The cast requires each result in this adapter to be a BaseWifiDetectResult, whose key
        // names the logged event.
        StatisticsSender.getInstance().sendSimple("wifi_security", ((BaseWifiDetectResult) iErrorResult).getKey() + "_change_click", false);
    }

    @Override
    public void onDetailClick(IErrorResult iErrorResult, int i) {
        // Ignoring one problem removes it and then leaves for the clear result screen, whatever
        // items remain.
        adapter.removeItem(iErrorResult.getActionLabel(), iErrorResult);
        StatisticsSender.getInstance().sendSimple("wifi_security", ((BaseWifiDetectResult) iErrorResult).getKey() + "_ignore_click", false);
        String wifiSsid = WifiUtils.getWifiSsid(this);
        // Android reports "<unknown ssid>" when the network name is unavailable, so a generic
        // string replaces the formatted one.
        String string = TextUtils.equals(wifiSsid, "<unknown ssid>") ? getString(2131887055) : getString(2131887088, new Object[]{wifiSsid});
        CleanResultHeaderModel cleanResultHeaderModel = new CleanResultHeaderModel(4, string, 0, 2131887090);
        // Set to 1 if the interstitial was shown, else 0.
        cleanResultHeaderModel.extra = this.adShown ? 1 : 0;
        ClearResultActivity.start(this, cleanResultHeaderModel);
        finish();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle, @Nullable Bundle bundle2) {
        // The toolbar is set up before the base view setup runs.
        setupToolbar(true, getString(2131887090));
        super.onViewCreated(view, bundle, bundle2);
        // Baseline network id; any later, different id restarts the check.
        this.lastWifiState = WifiUtils.getCurrentNetworkId(getContext());
        StatisticsSender.getInstance().sendSimple("wifi_security", "scan_result_problem_show", false);
        registerWifiReceiver();
        // Posted so the dialog check runs after the current view setup has returned.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                WifiResultActivity.this.showProblemDialogIfNeeded();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so the receiver ignores network changes while the screen is in the background;
        // onResume repeats the comparison.
        this.resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;
        // The id is read here because the receiver ignores changes while the activity is paused;
        // an id of -1 skips the comparison.
        int currentNetworkId = WifiUtils.getCurrentNetworkId(getContext());
        // The connected network changed while away: restart the wifi check
        if (currentNetworkId != -1 && this.lastWifiState != currentNetworkId) {
            WifiSafeActivity.start(getContext());
            finish();
        }
    }

    private class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to STATE_CHANGE broadcasts whose network info is CONNECTED;
            // WIFI_STATE_CHANGED is received but ignored. The networkInfo extra must be present,
            // or this line throws.
            if (intent.getAction().equals("android.net.wifi.STATE_CHANGE") && ((NetworkInfo) intent.getParcelableExtra("networkInfo")).getState().equals(NetworkInfo.State.CONNECTED)) {
                int currentNetworkId = WifiUtils.getCurrentNetworkId(WifiResultActivity.this.getContext());
                // Acts only while resumed and not already finishing, then stores the new id so a
                // repeated broadcast for the same network does nothing more.
                if (WifiResultActivity.this.lastWifiState != currentNetworkId && !WifiResultActivity.this.isFinishing() && WifiResultActivity.this.resumed) {
                    WifiSafeActivity.start(WifiResultActivity.this.getContext());
                    WifiResultActivity.this.finish();
                    WifiResultActivity.this.lastWifiState = currentNetworkId;
                }
            }
        }
    }
}
