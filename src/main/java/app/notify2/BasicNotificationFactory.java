/*
 * Produces a Notification chosen by platform level: below API 25 a plain empty Notification, from
 * API 25 on the daemon notification built by the shared factory.
 */
package app.notify2;

import android.app.Notification;
import android.os.Build;

public class BasicNotificationFactory {


    public Notification createNotification() {
        Notification notification;
        if (Build.VERSION.SDK_INT < 18) {
            notification = new Notification();
        } else if (Build.VERSION.SDK_INT < 25) {
            notification = new Notification();
        } else {
            notification = security.notification.NotificationFactory.createDaemonNotification();
        }
        return notification;
    }
}
