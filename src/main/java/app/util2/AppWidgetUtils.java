/*
 * Checks whether a request to pin an app widget is possible and starts one. Both methods return
 * false below API 26, where the request does not exist.
 */
package app.util2;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AppWidgetUtils {
    public static boolean isPinWidgetSupported(Context context) {
        return Build.VERSION.SDK_INT < 26 ? false : AppWidgetManager.getInstance(context).isRequestPinAppWidgetSupported();
    }

    public static boolean requestPinWidget(Context context, Class<? extends AppWidgetProvider> cls) {
        if (Build.VERSION.SDK_INT < 26) {
            return false;
        }

        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final ComponentName componentName = new ComponentName(context, cls);
        // This broadcast becomes the success callback of requestPinAppWidget and carries the
        // provider class's simple name as an extra.
        final Intent intent = new Intent("ACTION_ADD_APPWIDGET");
        intent.setComponent(componentName);
        intent.putExtra("appWidgetProvider", cls.getSimpleName());
        int flags = 134217728;
        // The PendingIntent flag value changes at API 31 and again at API 34.
        if (Build.VERSION.SDK_INT >= 34) {
            flags = 201326592;
        } else if (Build.VERSION.SDK_INT >= 31) {
            flags = 167772160;
        }

        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1818, intent, flags);
        try {
            appWidgetManager.requestPinAppWidget(componentName, null, pendingIntent);
            // True only means the request was handed over without throwing, not that the user
            // pinned the widget.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
