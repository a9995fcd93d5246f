/*
 * Reports type 0 when the device is on Wi-Fi and 1 when it is not, using the platform's connection
 * state rather than a network request.
 */
package wifi.detect;

import com.branetor.core.antivirus.model.wifi.BaseWifiDetectResult;
import com.branetor.core.antivirus.model.wifi.WifiConnectionResult;

import app.util.ContextHolder;

import app.util2.WifiUtils;

/**
 * Description: Wi-Fi连接状态检查器
 */
public class WifiConnectionDetector extends WifiDetector {

    @Override
    public String getName() {
        return ContextHolder.getContext().getString(2131887084);
    }

    @Override
    protected BaseWifiDetectResult doDetect() {
        boolean wifiConnected = WifiUtils.isWifiConnected(ContextHolder.getContext());
        return new WifiConnectionResult(wifiConnected ? 0 : 1);
    }

    /**
     * The check is quick, so it uses a 700 ms minimum display time instead of the base 2000 ms.
     */
    @Override
    protected long getTimeoutMillis() {
        return 700;
    }
}
