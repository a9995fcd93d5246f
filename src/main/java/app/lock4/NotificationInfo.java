/*
 * Plain holder pairing a Notification with its id, a shown flag and a priority.
 */
package app.lock4;

import android.app.Notification;

public class NotificationInfo {
	public Notification notification;
	public int notifyId;
	public boolean shown;
	public int priority;

	public NotificationInfo() {
	}
}
