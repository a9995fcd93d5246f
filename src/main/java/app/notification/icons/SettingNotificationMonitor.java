package app.notification.icons;

/**
 * Like PostNotificationMonitor, but waits until notification access (the listener service) is granted.
 */
public class SettingNotificationMonitor extends PostNotificationMonitor {

    @Override
    protected boolean isGranted() {
        return NotificationHelper.isListenerEnabled();
    }
}
