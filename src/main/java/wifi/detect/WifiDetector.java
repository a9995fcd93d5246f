/*
 * Base for the network checks. detect times the subclass's doDetect, then sleeps until the minimum
 * from getTimeoutMillis has passed, so each check lasts at least that long. log tags every message
 * with the check's name.
 */
package wifi.detect;

import com.branetor.core.antivirus.model.wifi.BaseWifiDetectResult;

import logging.Logger;

/**
 * Description: wifi检测器基类
 */
public abstract class WifiDetector implements Detector {

    @Override
    public BaseWifiDetectResult detect() {
        long start = System.currentTimeMillis();
        log("start detect");
        BaseWifiDetectResult result = doDetect();
        // Example: a 300 ms check under the 2000 ms default sleeps for 1700 ms, and the logged
        // cost is the 300 ms of real work.
        long cost = System.currentTimeMillis() - start;
        if (cost < getTimeoutMillis()) {
            try {
                Thread.sleep(getTimeoutMillis() - cost);
            } catch (InterruptedException ignored) {
                // Restoring the interrupt flag lets the caller still see the interruption after
                // the result is returned.
                Thread.currentThread().interrupt();
            }
        }
        log("end detect,耗时：" + cost + "ms,result=" + result.getResultType());
        return result;
    }

    protected abstract BaseWifiDetectResult doDetect();

    protected void log(String log) {
        Logger.log("Wifi-" + getName(), log);
    }

    /**
     * 检测的最短时间，即使检测耗时结束了，也需要继续展示扫描动画，直到该时间用完
     *
     * @return 时间毫秒
     */
    protected long getTimeoutMillis() {
        return 2000;
    }

    /**
     * The address a network check calls: its own, unless a run points the system property
     * wifi.check.url at another server.
     */
    protected static String getCheckUrl(String address) {
        return System.getProperty("wifi.check.url", address);
    }

}
