package app.security.view;

import com.branetor.core.antivirus.model.wifi.BaseWifiDetectResult;

import mvp.BaseView;

/**
 * The Wi-Fi safety screen: connection states, the detector rows and the final result (null when
 * every check passed).
 */
public interface WifiDetectView extends BaseView {

    void showScanState();

    void showNoWifiState();

    void onWifiDropped();

    void onDetectResult(BaseWifiDetectResult result);

    void onItemInserted(int position);

    void onItemChanged(int position);

    void checkLocationPermissions();

    void onScanStarted();
}
