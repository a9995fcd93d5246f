package upgrade;

import android.text.TextUtils;

/**
 * The upgrade offer from the remote config "upgrade_config" (JSON with these field names). The
 * default has no new package, so no upgrade is offered.
 */
public class UpgradeConfig {
    public boolean forceUpgrade;
    public String downloadUrl;
    /**
     * The version (or package) on offer; empty when there is none.
     */
    public String newPkg;

    public boolean hasNewPkg() {
        return !TextUtils.isEmpty(newPkg);
    }
}
