// Stand-in for Google Mobile Ads' com.google.android.gms.ads.LoadAdError, with the no-fill error every stand-in load ends in.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** The error a stand-in load reports: no ad available. */
    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill (ad SDK stand-in: no ads are served)");
    }
}
