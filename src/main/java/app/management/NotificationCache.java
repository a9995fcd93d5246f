/*
 * Holds an in-memory list of NotificationWrapper entries, newest first, and announces changes to
 * it. addOrUpdate, removeAt, removeByPackage, trimToLimit and clearAll each change the list while
 * synchronized on the list itself. addOrUpdate, removeAt and clearAll then send a
 * permission-protected broadcast carrying a change type, position and model, and removeAt and
 * clearAll also have NotificationController refresh or cancel its notification. removeByPackage
 * and trimToLimit change the list without broadcasting.
 */
package app.management;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.branetor.core.antivirus.work.manager.NotificationServiceConfigManager;
import com.branetor.core.antivirus.work.model.NotificationWrapper;

import java.util.ArrayList;

import app.notify.NotificationController;
import app.util.ContextHolder;

public class NotificationCache {
    private static volatile NotificationCache instance;
    /**
     * Also the lock object for every change made here.
     */
    private final ArrayList<NotificationWrapper> notifications;

    private NotificationCache() {
        notifications = new ArrayList<>();
    }

    public static NotificationCache getInstance() {
        if (null == instance) {
            synchronized (NotificationCache.class) {
                if (null == instance) {
                    instance = new NotificationCache();
                }
            }
        }

        return instance;
    }

    // type: 1 add, 2 remove, 3 update, 4 remove all
    private void broadcastChange(int type, NotificationWrapper model, int position) {
        // Receivers tell changes apart by key_type and find them by key_position; clearAll sends
        // position -1 and no model.
        Intent intent = new Intent("com.branetor.core.antivirus.notification_data_changed");
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", type);
        bundle.putInt("key_position", position);
        bundle.putParcelable("key_model", model);
        intent.putExtras(bundle);
        // Only receivers holding the named permission get the broadcast.
        ContextHolder.getContext().sendBroadcast(intent, "com.ixvidex.virus.security.notification.permission.COMMON");
    }

    private void refreshNotifier() {
        NotificationController.getInstance().ensureNotification();
    }

    public void clearAll() {
        synchronized (notifications) {
            notifications.clear();
        }

        // The notification is refreshed only when the manual setting is on, but the foreground
        // notification is cancelled either way.
        if (NotificationServiceConfigManager.hasEnabledManually()) {
            refreshNotifier();
        }

        NotificationController.getInstance().cancelForeground();
        broadcastChange(4, null, -1);
    }

    public int getCount() {
        return notifications.size();
    }

    /**
     * Returns the live list, not a copy, so later changes made here show up in it.
     */
    public ArrayList<NotificationWrapper> getNotifications() {
        return notifications;
    }

    public void addOrUpdate(NotificationWrapper model) {
        if (null == model) {
            return;
        }

        int type = 1;
        // The lookup relies on NotificationWrapper.equals and runs under the lock.
        int pos;

        synchronized (notifications) {
            // Example: with [A, B], a new C gives [C, A, B] and type 1 at position 0; a wrapper
            // equal to B replaces it and gives type 3 at position 1.
            pos = notifications.indexOf(model);
            try {
                if (pos == -1) {
                    type = 1;
                    pos = 0;
                    notifications.add(pos, model);
                } else {
                    type = 3;
                    notifications.set(pos, model);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Sent after the lock is released.
        broadcastChange(type, model, pos);
    }

    /**
     * pos indexes the current list; -1 or an index past the end removes nothing and sends no
     * broadcast, but the notifier is still refreshed.
     */
    public void removeAt(int pos) {
        boolean removed = false;
        NotificationWrapper toBeRemoved = null;

        synchronized (notifications) {
            if (pos != -1 && pos < notifications.size()) {
                toBeRemoved = notifications.get(pos);
                removed = true;
                try {
                    notifications.remove(pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (removed) {
            broadcastChange(2, toBeRemoved, pos);
        }

        refreshNotifier();

        // Once the last entry is gone the foreground notification is cancelled.
        if (notifications.isEmpty()) {
            NotificationController.getInstance().cancelForeground();
        }
    }

    public void removeByPackage(String pkgName) {
        ArrayList<NotificationWrapper> snapshot;
        synchronized (notifications) {
            // Looping over a copy lets entries leave the real list inside the loop without
            // ConcurrentModificationException; the lock is held only for the copy and for each
            // removal.
            snapshot = new ArrayList<>(notifications);
        }
        for (NotificationWrapper model : snapshot) {
            if (null == model || TextUtils.isEmpty(model.packageName)) {
                continue;
            }

            // pkgName must be non-null; matching ignores case, and every matching entry is
            // removed.
            if (pkgName.equalsIgnoreCase(model.packageName)) {
                synchronized (notifications) {
                    try {
                        notifications.remove(model);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Keeps the first 100 entries, which are the newest. Example: with 103 entries the loop runs
     * for a = 100, 101 and 102, removing index 100 each time as later entries shift down, leaving
     * 100.
     */
    public void trimToLimit() {
        final long HISTORY_SIZE = 100;
        long currentSize = notifications.size();

        if (currentSize > HISTORY_SIZE) {
            for (int a = (int) HISTORY_SIZE; a < currentSize; a++) {
                synchronized (notifications) {
                    try {
                        notifications.remove((int) HISTORY_SIZE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
