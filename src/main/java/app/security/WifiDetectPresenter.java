/*
 * Runs Wi-Fi security detection and tracks connection changes for the view. startDetection queues
 * six detectors on the WifiDetectController created in onCreate. Each detector start inserts a row
 * at the top of results, and each update fills that top row, so the newest detector is row 0. A
 * receiver registered in onCreate and unregistered in onDestroy watches network state. Only while
 * the screen is paused or stopped, it reports drops or refreshes after reconnect. checkConnection
 * reads the current state directly and resets the detection state when Wi-Fi is off.
 */
package app.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;

import mvp.BasePresenter;
import app.report2.WifiItem;
import app.security.view.WifiDetectView;
import app.util.MainThreadHandler;
import app.util2.WifiUtils;
import app.wifi.WifiDetectController;

import com.branetor.core.antivirus.model.wifi.BaseWifiDetectResult;
import com.branetor.core.antivirus.wifi.detector.ArpDetector;

import wifi.detect.Detector;
import wifi.detect.HttpRedirectDetector;
import wifi.detect.NetworkConnectionDetector;
import wifi.detect.SslStripDetector;
import wifi.detect.WifiConnectionDetector;
import wifi.detect.WifiEncryptionDetector;

import java.util.ArrayList;
import java.util.List;

public class WifiDetectPresenter extends BasePresenter<WifiDetectView> implements WifiDetectController.Listener {

    private WifiDetectController wifiDetector;
    /**
     * 0 before detection or after checkConnection finds no Wi-Fi; startDetection sets it to 1.
     */
    private int detectState = 0;
    /**
     * Newest first, because onDetectStart inserts at index 0; getResults hands this same list to
     * the view.
     */
    private List<WifiItem> results = new ArrayList<>();

    private WifiStateReceiver stateReceiver;
    /**
     * Set both by checkConnection and by the receiver; the receiver acts only when the state
     * differs from this value.
     */
    private boolean connected;
    /**
     * True after onPause or onStop, and false again after onResume.
     */
    private boolean paused;

    private class WifiStateReceiver extends BroadcastReceiver {

        private void notifyRefresh() {
            if (getView() != null) {
                getView().showScanState();
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // WIFI_STATE_CHANGED_ACTION is also registered, but only the network state action is
            // handled here.
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // States other than DISCONNECTED and CONNECTED, such as CONNECTING, leave
                // connected unchanged.
                if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    if (connected) {
                        connected = false;
                        if (paused && getView() != null) {
                            getView().onWifiDropped();
                        }
                    }
                } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    if (!connected) {
                        connected = true;
                        if (paused) {
                            // The refresh runs 800 ms later on the main thread; notifyRefresh
                            // checks for a view again because the view may detach in the meantime.
                            MainThreadHandler.postDelayed(this::notifyRefresh, 800L);
                        }
                    }
                }
            }
        }
    }

    private void registerReceiver() {
        // The null check on stateReceiver keeps registration to at most once per presenter.
        if (stateReceiver == null) {
            stateReceiver = new WifiStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            if (getContext() != null) {
                // The flag argument exists from Android 13 (API 33); older versions use the
                // two-argument overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getContext().registerReceiver(stateReceiver, filter, Context.RECEIVER_EXPORTED);
                } else {
                    getContext().registerReceiver(stateReceiver, filter);
                }
            }
        }
    }

    /**
     * Each call adds six detectors to the controller created in onCreate, so onCreate must have
     * run first.
     */
    public void startDetection() {
        detectState = 1;
        wifiDetector.addDetector(new WifiConnectionDetector());
        wifiDetector.addDetector(new NetworkConnectionDetector());
        wifiDetector.addDetector(new HttpRedirectDetector());
        wifiDetector.addDetector(new SslStripDetector());
        wifiDetector.addDetector(new ArpDetector(getContext()));
        wifiDetector.addDetector(new WifiEncryptionDetector());
        wifiDetector.start();
    }

    @Override
    public void onDetectFinished() {
    }

    @Override
    public void onDetectResult(BaseWifiDetectResult result) {
        if (getView() != null) {
            getView().onDetectResult(result);
        }
    }

    @Override
    public void onDetectStart(Detector detector) {
        WifiItem item = new WifiItem();
        item.setName(detector.getName());
        // Inserting at index 0 makes the detector that just started the top row, which
        // onDetectUpdate relies on.
        results.add(0, item);
        if (getView() != null) {
            getView().onItemInserted(0);
        }
    }

    @Override
    public void onDetectUpdate(Detector detector, BaseWifiDetectResult result) {
        // Always updates row 0, the most recently started detector; an update before any start
        // would fail on the empty list.
        results.get(0).setWifiResult(result);
        if (getView() != null) {
            getView().onItemChanged(0);
        }
    }

    @Override
    public void onCreate(Bundle state) {
        wifiDetector = new WifiDetectController();
        wifiDetector.setListener(this);
        registerReceiver();
    }

    @Override
    public void onDestroy() {
        // Detection is stopped and the receiver unregistered before the base teardown runs.
        wifiDetector.stop();
        if (stateReceiver != null && getContext() != null) {
            getContext().unregisterReceiver(stateReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A stop counts as paused on its own, so the receiver's notifications apply even without
        // an earlier onPause.
        paused = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    public void checkConnection() {
        if (getContext() != null) {
            // Without a context, the last known connected value is kept.
            connected = WifiUtils.isWifiConnected(getContext());
        }
        if (getView() != null) {
            if (connected) {
                getView().showScanState();
            } else {
                // Losing Wi-Fi resets detectState to 0 even if a detection had already started.
                detectState = 0;
                getView().showNoWifiState();
            }
        }
    }

    public List<WifiItem> getResults() {
        return results;
    }

    public int getDetectState() {
        return detectState;
    }

    public boolean isConnected() {
        return connected;
    }
}
