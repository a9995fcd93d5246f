package app.util2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class PendingIntentHelper {

    /** Adds FLAG_IMMUTABLE, which Android 12 and later require of every PendingIntent. */
    public static PendingIntent getActivityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * A broadcast that names neither a component nor a package is given the app's package, so
     * a receiver declared in the manifest still gets it on Android 8 and later.
     */
    public static PendingIntent getBroadcastPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        if (intent.getComponent() == null && intent.getPackage() == null) {
            intent.setPackage(context.getPackageName());
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }
}
