/*
 * Stores the packages whose notifications are hidden as one "#"-separated string through
 * NotificationServiceConfigManager. setNotificationEnabled reads and splits that string, then adds
 * the item's package when hidden is true and removes it when false, and finally updates
 * item.hidden. loadNotifications fetches the app list on the main thread and passes it to the
 * view.
 */
package app.notification;

import android.text.TextUtils;

import com.branetor.core.antivirus.work.manager.NotificationServiceConfigManager;

import f5.NotificationSettingView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import logging.Logger;

import app.lock4.AppLockEntry;
import app.lock4.AppLockInfo;

import app.management.AppListManager;

import app.util.MainThreadHandler;

import mvp.BasePresenter;

public class NotificationSettingPresenter extends BasePresenter<NotificationSettingView> {

    public NotificationSettingPresenter() {
    }

    /**
     * Appends to the stored string as it is, so existing order is kept; for example "a#b" plus c
     * becomes "a#b#c". A package already in the set leaves the stored value unchanged.
     */
    private void addToWhiteList(AppLockEntry entry, String showList, Set<String> whiteList) {
        if (whiteList.contains(entry.appInfo.packageName)) {
            return;
        }

        StringBuilder sb = new StringBuilder(showList);
        if (!whiteList.isEmpty()) {
            sb.append("#");
        }
        sb.append(entry.appInfo.packageName);
        NotificationServiceConfigManager.setShowList(sb.toString());
        Logger.info("NotificationSettingPresenter", "addToShowListSP " + entry.appInfo + " whiteList " + sb.toString());
    }

    /**
     * Rebuilds the string from the set, putting a "#" before each non-empty entry, so order
     * follows HashSet iteration; for example {a, b} minus a is stored as "#b".
     */
    private void removeFromWhiteList(AppLockEntry entry, String showList, Set<String> whiteList) {
        if (!whiteList.contains(entry.appInfo.packageName)) {
            return;
        }

        whiteList.remove(entry.appInfo.packageName);
        StringBuilder sb = new StringBuilder();
        for (String v : whiteList) {
            if (!TextUtils.isEmpty(v)) {
                sb.append("#");
                sb.append(v);
            }
        }
        final String whiteListStr = sb.toString();

        // The logged list is the value before removal.
        Logger.info("NotificationSettingPresenter", "removeToShowListSP " + entry.appInfo + " whiteList " + showList);
        // When nothing is left, a lone "#" is stored instead of an empty value.
        if (TextUtils.isEmpty(whiteListStr)) {
            NotificationServiceConfigManager.setShowList("#");
        } else {
            NotificationServiceConfigManager.setShowList(whiteListStr);
        }
    }

    public void setNotificationEnabled(final AppLockEntry item, final int pos, final boolean hidden) {
        String showList = NotificationServiceConfigManager.getShowList();
        Set<String> whiteList = new HashSet<>(Arrays.asList(showList.split("#")));

        if (!hidden) {
            removeFromWhiteList(item, showList, whiteList);
            // The flag is set even when the stored list did not need to change.
            item.hidden = false;
        } else {
            addToWhiteList(item, showList, whiteList);
            item.hidden = true;
        }
    }

    public void loadNotifications() {
        // The view is looked up when the runnable runs, because it may have been detached after
        // the post.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                List<AppLockInfo> appList = AppListManager.getInstance().getAppList();
                if (getView() != null) {
                    getView().onNotificationListUpdate(appList);
                }
            }
        });
    }
}
