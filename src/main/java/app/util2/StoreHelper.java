/*
 * Opens this app's details page through a market URI, in the store app whose package is given.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class StoreHelper {
    private static Intent buildMarketIntent(Context context, String str) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.setPackage(str);
        intent.addFlags(268435456);
        return intent;
    }

    public static void openAppStore(Context context) {
        tryOpenStore(context, "com.android.vending");
    }

    /**
     * Returns false when the package name is empty or starting the activity throws, for example
     * when that store app is not installed; openAppStore ignores the result.
     */
    private static boolean tryOpenStore(Context context, String storePackage) {
        try {
            if (TextUtils.isEmpty(context.getPackageName())) {
                return false;
            }
            context.startActivity(buildMarketIntent(context, storePackage));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean canRate(Context context) {
        // Always true, so shouldShowRating never refuses on this check.
        return true;
    }
}
