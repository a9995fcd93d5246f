package app.report2;

import com.branetor.core.antivirus.model.wifi.BaseWifiDetectResult;

/**
 * Mutable pair of a network name and its detection result, set and read through plain accessors.
 * Both stay null until set.
 */
public class WifiItem {
    private BaseWifiDetectResult wifiResult;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BaseWifiDetectResult getWifiResult() {
        return wifiResult;
    }

    public void setWifiResult(BaseWifiDetectResult wifiResult) {
        this.wifiResult = wifiResult;
    }

}
