/*
 * Runs a Wi-Fi security check screen and hands its outcome to a result screen. On each resume,
 * while the presenter's detect state is 0, it asks the presenter to check the connection. The view
 * callbacks showScanState and showNoWifiState then set up the two screen states. The scan state
 * makes sure location permissions are held on Android 9 and later, then refreshSsid reads the
 * network name and calls presenter.startDetection. Progress arrives as insert and change notices
 * for the presenter's result list, and onDetectResult or onWifiDropped opens the matching result
 * activity and finishes this one.
 */
package com.branetor.core.antivirus.ui.activity;

import app.security.WifiDetectPresenter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adconfig.AdConfig;
import app.ads.lifecycle.MultiAdLifecycle;
import app.ads.lifecycle.WaitingAdsLifecycle;
import app.settings.SettingsStore;
import app.stats.StatisticsSender;
import app.ui.ScanItemAdapter;
import app.util2.PermissionUtils;
import app.util2.ToastUtils;
import app.util2.WifiUtils;
import app.security.view.WifiDetectView;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.model.wifi.BaseWifiDetectResult;
import com.branetor.core.antivirus.model.wifi.WifiDroppedResult;
import com.branetor.core.antivirus.ui.dialog.WifiSafeRequestPermissionDialog;
import com.branetor.core.antivirus.ui.widget.CircleRippleView;
import com.branetor.core.antivirus.work.model.result.CleanResultHeaderModel;

import java.util.ArrayList;
import java.util.List;

public class WifiSafeActivity extends BaseActivity<WifiDetectPresenter>
    implements WifiDetectView {

    private CircleRippleView rippleView;
    private ImageView scanIcon;
    private TextView ssidText;
    private TextView statusText;
    private TextView actionText;
    private RecyclerView resultList;
    private ScanItemAdapter adapter;
    /**
     * Frame animation read back from the scan icon's background in showScanState. It is null until
     * then, which is why showNoWifiState checks it before stopping.
     */
    private AnimationDrawable scanAnimation;

    public static Intent createIntent(Context context) {
        return new Intent(context, WifiSafeActivity.class);
    }

    @Override
    protected WifiDetectPresenter createPresenter() {
        return new WifiDetectPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wifi_security;
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState,
        @Nullable Bundle persistentState) {
        setupToolbar(true, getString(R.string.wifi_secure_connection));
        rippleView = (CircleRippleView) findViewById(R.id.btn_wifi_detect_run);
        ssidText = (TextView) findViewById(R.id.text_wifi_name);
        scanIcon = (ImageView) findViewById(R.id.icon_scan_circle);
        statusText = (TextView) findViewById(R.id.safe_status_txt);
        actionText = (TextView) findViewById(R.id.action_text);
        resultList = (RecyclerView) findViewById(R.id.risk_list);
        // The adapter is built over the presenter's result list. The view learns of changes only
        // through onItemInserted and onItemChanged, which pass the row positions on.
        adapter = new ScanItemAdapter(presenter.getResults(), this);
        resultList.setAdapter(adapter);
        resultList.setLayoutManager(new LinearLayoutManager(this));

        // Stamps the feature's last-use time whenever the view is created, including on
        // recreation.
        SettingsStore.setFunctionTime("wifi_connection",
            System.currentTimeMillis());
    }

    @Override
    public void showScanState() {
        rippleView.setRippleColor(Color.WHITE);
        ssidText.setTextSize(14);
        statusText.setText(R.string.wifi_detecting);
        statusText.setTextSize(14);
        actionText.setVisibility(View.INVISIBLE);
        scanIcon.setEnabled(true);
        scanIcon.setBackgroundResource(R.drawable.ic_wifi_scan);
        // Kept in a field so the same drawable can be stopped later when the no-Wi-Fi state
        // replaces the scanning look.
        scanAnimation = (AnimationDrawable) scanIcon.getBackground();
        if (scanAnimation != null) {
            scanAnimation.start();
        }
        resultList.setVisibility(View.VISIBLE);
        StatisticsSender.getInstance().sendSimple("wifi_security",
            "scan_show", false);
        // Permission checking comes last, after the scanning look is in place; detection itself
        // only starts once permissions are settled.
        checkLocationPermissions();
    }

    @Override
    public void showNoWifiState() {
        ssidText.setText(getString(R.string.wifi_no));
        ssidText.setTextSize(20);
        statusText.setText(getString(R.string.wifi_safe_description));
        statusText.setTextSize(14);
        rippleView.setRippleColor(ContextCompat.getColor(this, R.color.color_4C84FF));
        actionText.setVisibility(View.VISIBLE);
        scanIcon.setEnabled(false);
        // Stops the scan animation only if showScanState ran before; the icon is then swapped for
        // the no-connection image and disabled.
        if (scanAnimation != null) {
            scanAnimation.stop();
        }
        scanIcon.setBackgroundResource(R.drawable.ic_wifi_detect_noconnect);
        resultList.setVisibility(View.INVISIBLE);
        // The action text, hidden in the scan state, becomes a link to the system Wi-Fi settings.
        actionText.setOnClickListener(this::openWifiSettings);
        StatisticsSender.getInstance().sendSimple(
            "wifi_security", "no_wifi_connection_show", false);
    }

    private void openWifiSettings(View view) {
        StatisticsSender.getInstance()
            .sendSimple("wifi_security", "no_wifi_connection_click", false);
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The connection is checked on every resume while the presenter reports detect state 0,
        // and any other state leaves the current run alone. Returning from the Wi-Fi settings
        // opened by openWifiSettings can therefore re-check the connection.
        if (presenter.getDetectState() == 0) {
            presenter.checkConnection();
        }
    }

    @Override
    public void onDetectResult(BaseWifiDetectResult result) {
        // The finish time is saved before branching, so it is stamped whether or not a result
        // object came back.
        SettingsStore.setLastWifiScanFinishTime(System.currentTimeMillis());
        // A null result goes to the clean-result screen with a header of type 4 and size 0. An
        // SSID of "Home" gives the scan-finished string filled with "Home", while an empty or null
        // SSID falls back to the no-risk string.
        if (result == null) {
            String title = !TextUtils.isEmpty(ssid) ?
                getString(R.string.wifi_scan_finished, ssid) : getString(R.string.detection_no_risk);
            CleanResultHeaderModel model = new CleanResultHeaderModel(4,
                title, 0L, R.string.wifi_secure_connection);
            ClearResultActivity.start(this, model);
            finish();
        } else {
            // A non-null result is wrapped in a one-element list, since the result screen is
            // started with a list.
            ArrayList<BaseWifiDetectResult> results = new ArrayList<>();
            results.add(result);
            WifiResultActivity.start(this, results);
            finish();
        }
    }

    @Override
    protected String getAdPlacement() {
        return AdConfig.WIFI_SAFE;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        addListener(new WaitingAdsLifecycle(this, AdConfig.WIFI_SAFE));
        addListener(new MultiAdLifecycle(this, AdConfig.WIFI_SAFE_MULTI));
    }

    @Override
    protected void onBackHandled() {
        super.onBackHandled();
        // The event name depends on whether the presenter reports a connection, so back presses in
        // the scanning and no-Wi-Fi states are counted apart.
        String eventName = presenter.isConnected() ?
            "scan_back_click" : "no_wifi_connection_back_click";
        StatisticsSender.getInstance().sendSimple("wifi_security", eventName,
            false);
    }

    /**
     * Network name from the last refreshSsid, null before the first refresh. onDetectResult reads
     * it for the result title.
     */
    private String ssid;

    private void refreshSsid() {
        ssid = WifiUtils.getWifiSsid(this);
        // The system's unknown-SSID placeholder becomes an empty string, so the result title falls
        // back to the no-risk text instead of showing the placeholder.
        if (TextUtils.equals(ssid, "<unknown ssid>")) {
            ssid = "";
        }
        ssidText.setText(ssid);
        // The ssid field is filled before detection starts; the ripple keeps running until
        // onScanStarted stops it.
        rippleView.start();
        presenter.startDetection();
    }

    /**
     * Location permissions still missing, rebuilt by each checkLocationPermissions call on Android
     * 9 and later. handlePermissionResult requests exactly these, and starts detection directly
     * when the list is null or empty.
     */
    private List<String> permissions;

    @Override
    public void checkLocationPermissions() {
        // Reading the SSID needs location permissions from Android 9 on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            startWifiDetection();
            return;
        }
        permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Detection starts only when neither coarse nor fine location is missing; otherwise the
        // explanation dialog comes first.
        if (permissions.size() == 0) {
            startWifiDetection();
        } else {
            showPermissionDialog(false, false);
        }
    }

    /**
     * Every permission path ends here once nothing is missing.
     */
    public void startWifiDetection() {
        refreshSsid();
    }

    /**
     * At most one permission dialog is kept; showPermissionDialog dismisses a visible one before
     * deciding what to do.
     */
    private WifiSafeRequestPermissionDialog permissionDialog;

    public void showPermissionDialog(boolean needOpenSetting, boolean backFromSetting) {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        // Flags are handled in order: backFromSetting closes the screen, needOpenSetting opens the
        // app settings through handlePermissionResult(true), and only with both false is the
        // dialog built. onRequestPermissionsResult always passes opposite flags, so a denial there
        // never shows this dialog again.
        if (backFromSetting) {
            finish();
            return;
        }
        if (needOpenSetting) {
            handlePermissionResult(true);
            return;
        }
        // The confirm lambda captures needOpenSetting, which is false here because true returned
        // above. Confirming therefore requests the missing permissions, or starts detection if
        // none are missing by then. Cancelling closes the screen.
        permissionDialog = new WifiSafeRequestPermissionDialog.Builder(this)
            .setCancelable(true)
            .setCanceledOnTouchOutside(false)
            .setAction(getString(R.string.app_btn_allow),
                view -> onPermissionDialogConfirm(needOpenSetting, view))
            .setCancelListener(this::onPermissionDialogCancel)
            .create();

        // Both the show event and the dialog are skipped when the activity is finishing or
        // destroyed, since a window cannot be shown for an activity that is going away.
        if (!isFinishing() && !isSelfDestroyed()) {
            StatisticsSender.getInstance().sendSimple(
                "wifi_security", "permission_show", false);
            permissionDialog.show();
        }
    }

    private void onPermissionDialogConfirm(boolean needOpenSetting, View view) {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        handlePermissionResult(needOpenSetting);
    }

    private void onPermissionDialogCancel(DialogInterface dialogInterface) {
        finish();
    }

    private void handlePermissionResult(boolean needOpenSetting) {
        // The settings path opens this app's settings page, asks the user by toast to grant the
        // permission there, and closes the screen.
        if (needOpenSetting) {
            PermissionUtils.openAppSettings(this);
            ToastUtils.showToast(getString(R.string.toast_please_tap_permission));
            finish();
        } else {
            if (permissions == null || permissions.size() == 0) {
                startWifiDetection();
            } else {
                // The request code must match the one checked in onRequestPermissionsResult, or
                // the answer is ignored there.
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 0x63);
            }
        }
    }

    @Override
    public void onWifiDropped() {
        ArrayList<BaseWifiDetectResult> results = new ArrayList<>();
        // A dropped connection is reported as a one-element list holding a WifiDroppedResult, and
        // the screen closes as after a normal result.
        WifiDroppedResult result = new WifiDroppedResult(1);
        results.add(result);
        WifiResultActivity.start(this, results);
        finish();
    }

    @Override
    public void onItemInserted(int position) {
        // Positions come straight from the presenter's list, so only that row is redrawn.
        adapter.notifyItemInserted(position);
    }

    @Override
    public void onItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
        @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int index = 0x63;
        // Only this screen's request code is handled, and an empty result array is ignored,
        // leaving the screen as it is.
        if (index == requestCode && grantResults.length > 0) {
            boolean permissionGranted = true;
            boolean needOpenSetting = true;
            // needOpenSetting ends up reflecting the last denied permission in the array. Example:
            // coarse granted and fine denied while a rationale would still be shown gives
            // showPermissionDialog(false, true), which closes the screen. Fine denied permanently
            // gives (true, false), which opens the app settings instead.
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    // Denied without rationale means "don't ask again": only the settings can grant it
                    needOpenSetting = !ActivityCompat.shouldShowRequestPermissionRationale(this,
                        permissions[i]);
                }
            }
            if (permissionGranted) {
                StatisticsSender.getInstance().sendSimple(
                    "wifi_security", "permission_enable", false);
                startWifiDetection();
            } else {
                showPermissionDialog(needOpenSetting, !needOpenSetting);
            }
        }
    }

    @Override
    public void onScanStarted() {
        // The ripple started in refreshSsid stops once the scan is reported as started.
        rippleView.stop();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, WifiSafeActivity.class));
    }

}
