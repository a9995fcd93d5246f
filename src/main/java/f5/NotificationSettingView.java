package f5;

import java.util.List;

import app.lock4.AppLockInfo;

/**
 * The notification cleaner's settings screen: receives the installed apps to group into kept and
 * cleaned.
 */
public interface NotificationSettingView {
    void onNotificationListUpdate(List<AppLockInfo> list);
}
