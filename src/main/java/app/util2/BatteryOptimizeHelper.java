/*
 * Checks whether the app is exempt from system battery optimization and, if not, shows a
 * permission dialog whose button opens the system request for this package.
 * showBatteryDialogIfNeeded is the entry point: it checks the exemption, then builds a fresh
 * helper and calls showPermissionDialog. The dialog's click listener dismisses it, calls
 * requestIgnoreBatteryOptimization through onDialogConfirmed and logs an analytics event chosen by
 * the calling screen.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import app.analytics.Analytics;
import app.util.ContextHolder;
import com.branetor.core.antivirus.ui.activity.ClearResultActivity;
import com.branetor.core.antivirus.ui.activity.MainActivity;
import com.branetor.core.antivirus.ui.dialog.RequestPermissionDialog;

public class BatteryOptimizeHelper {
    private Handler handler = new Handler();
    private RequestPermissionDialog dialog;

    /**
     * Starts the system prompt asking to exempt this package; the "package:" URI names the app the
     * prompt is about.
     */
    public static void requestIgnoreBatteryOptimization(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static boolean isIgnoringBatteryOptimizations() {
        // Below API 23 there is no battery-optimization exemption to check, so the app is reported
        // as already exempt and no dialog is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager pm = (PowerManager) ContextHolder.getContext().getSystemService(Context.POWER_SERVICE);
        return pm.isIgnoringBatteryOptimizations(ContextHolder.getContext().getPackageName());
    }

    /**
     * The type is accepted but not used; every dialog type leads to the same system request.
     */
    private void onDialogConfirmed(Context context, int type) {
        requestIgnoreBatteryOptimization(context);
    }

    public static void showBatteryDialogIfNeeded(Context context, int type) {
        if (!isIgnoringBatteryOptimizations()) {
            // A new helper is made per call, so the dismiss-previous check in showPermissionDialog
            // only matters when one instance is reused.
            BatteryOptimizeHelper helper = new BatteryOptimizeHelper();
            helper.showPermissionDialog(context, type);
        }
    }

    public void showPermissionDialog(final Context context, final int type) {
        //针对不同的场合, 展示不同的弹窗内容
        String title = "";
        String message = "";
        String action = context.getString(2131886443);
        // Types 4 and 5 share the title and action and differ only in message; type 6 uses its own
        // three strings. Any other type leaves title and message empty and keeps the default
        // action.
        switch (type) {
            case 4:
                message = context.getString(2131886445);
                title = context.getString(2131886665);
                action = context.getString(2131886443);
                break;
            case 5:
                message = context.getString(2131886444);
                title = context.getString(2131886665);
                action = context.getString(2131886443);
                break;
            case 6:
                message = context.getString(2131886446);
                title = context.getString(2131886447);
                action = context.getString(2131886181);
                break;
        }

        // Closes a dialog this instance is still showing so two never stack.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new RequestPermissionDialog.Builder(context)
                .setTitle(title)
                .setIcon(ResourcesCompat.getDrawable(context.getResources(), 2131231239, null))
                .setMessage(message)
                .setAction(action, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        onDialogConfirmed(context, type);
                        // Only the two listed screens log a click event; any other context logs
                        // nothing.
                        if (context instanceof MainActivity) {
                            Analytics.getInstance().logEvent("home_permission_power_click");
                        } else if (context instanceof ClearResultActivity) {
                            Analytics.getInstance().logEvent("result_permission_power_click");
                        }
                    }
                }).create();
        dialog.show();
    }


}
