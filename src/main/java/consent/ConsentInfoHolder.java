package consent;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.FormError;

/**
 * Wraps the consent (UMP) state. No consent form exists here: consent is gathered at once and ads
 * may always be requested.
 */
public class ConsentInfoHolder {

    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    private static volatile ConsentInfoHolder instance;

    private ConsentInfoHolder(Context context) {
    }

    public static ConsentInfoHolder getInstance(Activity activity) {
        if (instance == null) {
            synchronized (ConsentInfoHolder.class) {
                if (instance == null) {
                    instance = new ConsentInfoHolder(activity.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean canRequestAds() {
        return true;
    }

    /**
     * Completes at once without an error. Returns whether ads may be requested.
     */
    public boolean gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        if (listener != null) {
            listener.consentGatheringComplete(null);
        }
        return canRequestAds();
    }
}
