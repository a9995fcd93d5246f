/*
 * Keeps an in-memory list of notification wrappers loaded from NotificationContentProvider and
 * tells an attached NotificationCleanerView about each change. Adds, removes and updates work by
 * index. A remove or update with an index outside the list throws the list away, reloads it from
 * the provider and tells the view to reload. Each view callback is skipped when no view is
 * attached.
 */
package app.notification;

import com.branetor.core.antivirus.work.model.NotificationWrapper;
import com.branetor.core.antivirus.work.notification.core.NotificationContentProvider;

import f5.NotificationCleanerView;

import java.util.ArrayList;
import java.util.List;

import mvp.BasePresenter;

public class NotificationListPresenter extends BasePresenter<NotificationCleanerView> {

    private List<NotificationWrapper> notifications;
    private int unusedCount = 0;

    public NotificationListPresenter() {
        notifications = NotificationContentProvider.requestNotificationList();
        // The provider may return null; an empty list lets getCount and the index operations work
        // instead of failing.
        if (notifications == null) {
            notifications = new ArrayList<>();
        }
    }

    public int getCount() {
        return notifications.size();
    }

    /**
     * Returns the field itself, so changes a caller makes are seen by getCount and the other
     * methods.
     */
    public List<NotificationWrapper> getNotifications() {
        return notifications;
    }

    public void clear() {
        notifications.clear();
        if (getView() != null) {
            getView().onNotificationsCleared();
        }
    }

    public void addNotification(NotificationWrapper n, int index) {
        // List.add accepts an index equal to the size, which appends; a larger index throws
        // IndexOutOfBoundsException.
        notifications.add(index, n);
        if (getView() != null) {
            getView().onNotificationAdded(index);
        }
    }

    public void removeNotification(NotificationWrapper n, int id) {
        // With 3 items, an id of 0 to 2 removes in place, while 3 or -1 takes the reload path.
        if (id >= 0 && id < notifications.size()) {
            notifications.remove(id);
            if (getView() != null)
                getView().onNotificationRemoved(id);
        } else {
            // Clearing first makes the reload replace the old contents instead of appending to
            // them.
            notifications.clear();
            List<NotificationWrapper> latest = NotificationContentProvider.requestNotificationList();
            if (latest != null) {
                notifications.addAll(latest);
            }
            if (getView() != null)
                getView().onNotificationsReloaded();
        }
    }

    public void updateNotification(NotificationWrapper n, int id) {
        if (id >= 0 && id < notifications.size()) {
            notifications.set(id, n);
            if (getView() != null)
                getView().onNotificationUpdated(id);
        } else {
            notifications.clear();
            List<NotificationWrapper> latest = NotificationContentProvider.requestNotificationList();
            if (latest != null) {
                notifications.addAll(latest);
            }
            if (getView() != null) {
                getView().onNotificationsReloaded();
            }
        }
    }
}
