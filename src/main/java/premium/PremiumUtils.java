package premium;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

/**
 * Usage access: whether the app may read usage stats (AppOps GET_USAGE_STATS allowed, as
 * PermissionUtils.hasUsageStatsPermission and CleanActivity.hasUsageAccess check it), and the
 * settings page that grants it.
 */
public class PremiumUtils {

    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName());
        // Only MODE_ALLOWED counts as access; MODE_DEFAULT is treated as denied.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /** True when the device has the usage stats service (Android 5 and later). */
    public static boolean isUsageStatsSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && context.getSystemService(Context.USAGE_STATS_SERVICE) instanceof UsageStatsManager;
    }

    /**
     * Opens the usage-access settings, on this app's own page where the system offers one, else on
     * the list of all apps.
     */
    public static void requestUsageAccess(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            } catch (ActivityNotFoundException ignored) {
                // No settings screen to open; the caller's resume check finds access still missing.
            }
        }
    }
}
