package f5;

/**
 * The notification cleaner's list screen, told of each change to the stored notifications by
 * position.
 */
public interface NotificationCleanerView {
    void onNotificationsCleared();

    void onNotificationAdded(int position);

    void onNotificationRemoved(int position);

    void onNotificationUpdated(int position);

    void onNotificationsReloaded();
}
