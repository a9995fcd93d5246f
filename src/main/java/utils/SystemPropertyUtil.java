package utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import logging.Logger;

/**
 * Opening a recommended app: the app itself when installed, else its store page.
 */
public class SystemPropertyUtil {

    /**
     * resultType: the result page the card was on (for the log only).
     */
    public static void openAppRecommend(Context context, String packageName, int resultType) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        Logger.info("AppRecommend", "open " + packageName + " from result " + resultType);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            context.startActivity(launch);
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException ignore) {
            }
        }
    }
}
