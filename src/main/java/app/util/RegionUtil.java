/*
 * Determines the device's country code and language once, when the class is first used, and
 * answers whether that country is in a fixed list that requires ad consent. Both values come from
 * ContextHolder, so the context must be set before any member of this class is touched; otherwise
 * the initializers swallow the failure and leave language "en" and countryCode empty.
 */
package app.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import logging.Logger;
import app.prefs.PrefHelper;

import java.util.Locale;

public class RegionUtil {
    /**
     * Compared case-insensitively against countryCode by isUmpCountry.
     */
    private static final String[] EU_COUNTRY_CODES = new String[]{
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE",
            "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV",
            "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE", "GB", "NO", "IS", "LI",
    };

    /**
     * Stays empty when no context or TelephonyManager is available, which makes every consent
     * check return false.
     */
    public static String countryCode = "";

    public static String language = "";
    public static String appName = "super_antivirus";

    public RegionUtil() {
    }

    static {
        // Language is initialised before country; the two are independent and failures in one do
        // not stop the other.
        initLanguage();
        initCountry();
    }

    /**
     * Prefers the SIM country, upper-cased, and falls back to the default locale's country when
     * the SIM reports none.
     */
    private static void initCountry() {
        try {
            Context context = ContextHolder.getContext();ContextHolder.getContext(); 
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Returning here leaves countryCode at its previous value.
            if (tm == null) {
                return;
            }
            countryCode = tm.getSimCountryIso().toUpperCase();
            // For example a device with no SIM but a de_AT locale gets "AT".
            countryCode = TextUtils.isEmpty(countryCode) ? Locale.getDefault().getCountry().toUpperCase() : countryCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Reads the stored install time from the "sp_app_file" preferences, passing 0 as the default.
     */
    public static long getAppInstallTime() {
        return PrefHelper.getLong("sp_app_install_time", 0L, "sp_app_file");
    }


    /**
     * Any exception, such as a missing context, and any empty locale language both fall back to
     * "en".
     */
    private static void initLanguage() {
        try {
            language = ContextHolder.getContext().getResources().getConfiguration().locale.getLanguage();
            if (TextUtils.isEmpty(language)) {
                language = "en";
            }
        } catch (Exception e) {
            e.printStackTrace();
            language = "en";
        }

    }

    /**
     * Consent depends only on the country list check.
     */
    public static boolean isConsentRequired() {
        return isUmpCountry();
    }

    /**
     * 是否是UMP国家
     * @return true 是欧盟
     */
    public static boolean isUmpCountry() {
        // Linear scan; an empty countryCode matches nothing and returns false.
        for (int i = 0; i < EU_COUNTRY_CODES.length; i++) {
            String EuCode = EU_COUNTRY_CODES[i];
            if (countryCode.equalsIgnoreCase(EuCode)) {
                Logger.debug("TAG_AdMobConsentManager","isUmpCountry:  true "+countryCode);
                return true;
            }
        }
        Logger.debug("TAG_AdMobConsentManager","isUmpCountry:  false "+countryCode);

        return false;
    }
}
