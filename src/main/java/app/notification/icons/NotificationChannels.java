/*
 * Creates a silent, low-importance notification channel on API 26 and later, leaving any existing
 * channel with the same id as it is, and hands out NotificationCompat builders bound to a channel
 * id.
 */
package app.notification.icons;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * The app's notification channels: made once on API 26+ (an existing channel keeps the user's
 * settings), and builders bound to a channel id.
 */
public class NotificationChannels {

    public static void createChannel(Context context, String channelId, String channelName) {
        // Channels exist only from API 26, so below that there is nothing to create.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // An existing channel is left alone so the user's changes to it are not overwritten; a
        // missing manager also ends here.
        if (manager == null || manager.getNotificationChannel(channelId) != null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        channel.setSound(null, null);
        channel.enableVibration(false);
        // A failed creation is only printed, so callers go on as if the channel existed.
        try {
            manager.createNotificationChannel(channel);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static NotificationCompat.Builder createBuilder(Context context, String channelId) {
        return new NotificationCompat.Builder(context, channelId);
    }
}
