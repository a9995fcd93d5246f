package wifi.detect;

import com.branetor.core.antivirus.model.wifi.BaseWifiDetectResult;

/**
 * A single network check. getName gives its display name, which WifiDetector also uses in log
 * tags.
 */
public interface Detector {
    /**
     * 检测
     */
    BaseWifiDetectResult detect();

    /**
     * 获得检测的类型名称
     */
    String getName();

}
