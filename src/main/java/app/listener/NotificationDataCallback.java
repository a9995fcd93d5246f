package app.listener;

import app.lock4.AppLockEntry;

/**
 * A row's checkbox in the notification cleaner's app list changed.
 */
public interface NotificationDataCallback {
    void onCheckedChanged(AppLockEntry entry, int position, boolean isChecked);
}
