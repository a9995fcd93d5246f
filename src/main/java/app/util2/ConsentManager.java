/*
 * Decides whether ads may be requested, running the UMP consent flow only where it applies.
 * requestConsent returns true at once when the region check skips the flow or when consent already
 * allows ads. Otherwise it returns the immediate result of gatherConsent. onConsentError is the
 * callback handed to gatherConsent and only logs the outcome.
 */
package app.util2;

import android.app.Activity;

import app.settings.SettingsStore;
import app.util.RegionUtil;
import com.google.android.ump.FormError;
import consent.ConsentInfoHolder;
import logging.Logger;

public class ConsentManager {
    /**
     * @return true 允许广告拉取
     */
    public static boolean requestConsent(final Activity context) {
        // When this setting is false the consent check runs for every region; when true it runs
        // only for countries RegionUtil flags.
        boolean onlyGoUmp = SettingsStore.isUmpJudgeByLocal();
        //先判断时不是UMP地区，直接跳过UMP流程
        if (!onlyGoUmp || RegionUtil.isUmpCountry()) {
            if (ConsentInfoHolder.getInstance(context).canRequestAds()) {
                return true;
            }
            Logger.info("TAG_AdMobConsentManager", "开始UMP流程");
            // A one-element array lets the lambda reach the result, since a captured local must be
            // effectively final; the callback reads it but never changes it.
            final boolean[] isAllowed = new boolean[1];
            isAllowed[0] = ConsentInfoHolder.getInstance(context).gatherConsent(context,
                    error -> onConsentError(context, isAllowed, error));
            if (isAllowed[0]) {
                Logger.info("TAG_AdMobConsentManager", "UMP地区，之前 checkUMP 完毕， 开始业务");
            }
            return isAllowed[0];
        }

        return true;
    }

    private static void onConsentError(Activity context, boolean[] isAllowed, FormError error) {
        Logger.info("TAG_AdMobConsentManager", "init: error = " + error + "  " + ConsentInfoHolder.getInstance(context).canRequestAds());
        if (error != null) {
            Logger.warn("TAG_AdMobConsentManager", error.getErrorCode() + error.getMessage());
            // Error code 3 stops here without the later log line.
            if (error.getErrorCode() == 3) {
                return;
            }
        }
        if (isAllowed[0]) {
            return;
        }
        Logger.info("TAG_AdMobConsentManager", "UMP地区，checkUMP 完毕， 开始业务");
    }
}
