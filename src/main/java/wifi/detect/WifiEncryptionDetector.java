/*
 * Reads the current Wi-Fi security type and reports result type 1 when that type is 0, and result
 * type 0 for any other value.
 */
package wifi.detect;

import com.branetor.core.antivirus.model.wifi.BaseWifiDetectResult;
import com.branetor.core.antivirus.model.wifi.EncryptionDetectResult;

import app.util.ContextHolder;

import app.util2.WifiUtils;

/**
 * Description: WiFi加密方式检测
 */
public class WifiEncryptionDetector extends WifiDetector {

    @Override
    public String getName() {
        return ContextHolder.getContext().getString(2131887086);
    }

    @Override
    protected BaseWifiDetectResult doDetect() {
        int type = WifiUtils.getWifiSecurityType(ContextHolder.getContext());
        log("加密方式为:" + type);
        return new EncryptionDetectResult(type == 0 ? 1 : 0);
    }
}
