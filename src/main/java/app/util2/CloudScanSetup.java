package app.util2;

import app.settings.ScanConfig;
import logging.Logger;

/**
 * Sets up the cloud scan with the keys the remote config stored in ScanConfig. The local engine
 * needs no key, so this only logs what was stored.
 */
public class CloudScanSetup {

    public static void initCloudScan() {
        Logger.debug("CloudScanSetup", "cloud scan keys stored: "
                + !ScanConfig.getTrustlookKey().isEmpty());
    }
}
