/*
 * Owns the app's two persistent notifications, a foreground slot with id 1002 and a normal slot
 * with id 1001, and decides which of them shows the default content from NotificationBuilder. The
 * priority field of each NotificationInfo works as a mode marker: 1 means the SpeedNotification
 * toolbar, 2 means the default content, and other values mean the BasicNotificationFactory
 * notification. ensureNotification and refreshNotification re-post the slot in mode 2 while
 * NotificationContentProvider holds entries. Otherwise they start SecurityService with the
 * restart_foreground extra.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import com.branetor.core.antivirus.service.SecurityService;
import com.branetor.core.antivirus.work.notification.core.NotificationContentProvider;

import app.lock4.NotificationInfo;
import logging.Logger;
import app.notification.icons.NotificationHelper;
import app.notify2.NotificationBuilder;
import app.notify2.BasicNotificationFactory;
import app.notify2.SpeedNotification;
import app.permission.PermissionChecker;
import app.settings.SettingsStore;
import app.util.ContextHolder;

public class NotificationController {
    private static volatile NotificationController instance;
    private NotificationManager notificationManager;

    private SpeedNotification actionHelper;

    private NotificationBuilder defaultContent;

    /**
     * True when expanded layouts or expanded actions are supported; the constructor passes it to
     * SpeedNotification.
     */
    private final boolean supportsExpanded;

    private BasicNotificationFactory contentProvider;

    private NotificationInfo foregroundNotice;
    private NotificationInfo normalNotice;

    /**
     * resetNormalNotice runs here, so the normal slot starts out shown, in mode 2, with the
     * default content.
     */
    private NotificationController() {
        notificationManager = (NotificationManager) ContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        foregroundNotice = new NotificationInfo();
        foregroundNotice.notifyId = 1002;

        normalNotice = new NotificationInfo();
        normalNotice.notifyId = 1001;


        contentProvider = new BasicNotificationFactory();
        defaultContent = new NotificationBuilder();

        resetNormalNotice();

        supportsExpanded = PermissionChecker.supportsExpandedLayout() || PermissionChecker.supportsExpandedActions();


        actionHelper = new SpeedNotification(supportsExpanded);

    }


    /**
     * Fills a slot with the factory notification and a mode value that is never 1 or 2: 3 below
     * API 18, 4 below API 25, and otherwise Notification.PRIORITY_DEFAULT, which is 0.
     */
    private void fillNotice(@NonNull NotificationInfo info) {
        info.notification = contentProvider.createNotification();
        if (Build.VERSION.SDK_INT < 18) {
            info.priority = 3;
        } else if (Build.VERSION.SDK_INT < 25) {
            info.priority = 4;
        } else {
            info.priority = Notification.PRIORITY_DEFAULT;
        }
    }


    /**
     * Exceptions from NotificationManager are printed and swallowed, as in postNotice; without a
     * manager, both methods do nothing.
     */
    private void cancelNotice(int notifyId) {
        if (notificationManager == null) {
            return;
        }
        try {
            notificationManager.cancel(notifyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking; instance is volatile so that other threads see a fully built
     * controller.
     */
    public static NotificationController getInstance() {
        if(instance == null){
            synchronized (NotificationController.class){
                if(instance == null){
                    instance = new NotificationController();
                }
            }
        }
        return instance;
    }

    /**
     * Starts SecurityService with restart_foreground set to true; used when no slot can show the
     * default content.
     */
    public static void restartService() {
        Intent intent = new Intent(ContextHolder.getContext(), SecurityService.class);
        intent.putExtra("restart_foreground", true);
        ContextHolder.getContext().startService(intent);
    }

    private void postNotice(Notification notification, int notifyId) {
        if (notificationManager == null) {
            return;
        }
        try {
            notificationManager.notify(notifyId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Cancels the normal slot only when it is shown in mode 2 and the foreground slot is not also
     * in mode 2.
     */
    public void cancelForeground(){
        if (foregroundNotice.priority != 2) {
            if (normalNotice.shown && normalNotice.priority == 2) {
                cancelNotice(normalNotice.notifyId);
            }
        }
    }

    @NonNull
    public Notification buildDefaultNotification(){
        return defaultContent.build();
    }

    @NonNull
    public NotificationInfo resetNormalNotice(){
        normalNotice.notification = buildDefaultNotification();
        normalNotice.notifyId = 1001;
        normalNotice.priority = 2;
        normalNotice.shown = true;
        return normalNotice;
    }

    /**
     * 获取foreground通知栏的源数据
     *
     * @return NotificationInfo
     */
    @NonNull
    public NotificationInfo getForegroundNotice(){
        // Chooses the foreground mode. Toolbar mode 1 applies when enabled in settings. Otherwise
        // the factory notification is used if the notification service is not ready or the
        // provider holds no entries, and default content (mode 2) is used in the remaining case.
        // Example: toolbar off, service ready and three stored entries give mode 2.
        foregroundNotice.notifyId = 1002;
        if (SettingsStore.isToolbarNotificationEnabled()) {
            foregroundNotice.priority = 1;
            foregroundNotice.notification = actionHelper.createNotification();
        } else {
            if (!NotificationHelper.isNotificationServiceReady()) {
                fillNotice(foregroundNotice);
            } else {
                if (NotificationContentProvider.requestNotificationCount() <= 0) {
                    fillNotice(foregroundNotice);
                } else {
                    foregroundNotice.priority = 2;
                    foregroundNotice.notification = buildDefaultNotification();
                }
            }
        }
        return foregroundNotice;
    }

    /**
     * Called by NotificationCleaner2 after cancels. If neither slot is in mode 2, the service is
     * restarted instead of anything being posted.
     */
    public void ensureNotification(){
        if(!(foregroundNotice.priority == 2 ||
                (normalNotice.shown && normalNotice.priority == 2))){
            //need to re-add foreground notification
            Logger.logWithTag("SecurityService", "rebindNotification");
            restartService();
            return;
        }
        refreshNotification();
    }


    /**
     * The foreground slot takes precedence over the normal slot. With stored entries, the target
     * is rebuilt and re-posted under its own id; with none, the service is restarted.
     */
    public void refreshNotification(){
        NotificationInfo targetInfo = null;

        if (foregroundNotice.priority == 2) {
            targetInfo = foregroundNotice;
        } else if(normalNotice.shown && normalNotice.priority == 2){
            targetInfo = normalNotice;
        }
        if(targetInfo !=null){
            if (NotificationContentProvider.requestNotificationCount() > 0) {
                targetInfo.notification = buildDefaultNotification();
                postNotice(targetInfo.notification, targetInfo.notifyId);
            } else {
                restartService();
            }
        }
    }


    public void resetAll(){
        // reset toolbar
        actionHelper.refresh();
        refreshForeground();
    }

    /**
     * Re-posts the foreground slot only in toolbar mode 1; other modes are left untouched.
     */
    public void refreshForeground() {
        //refresh toolbar
        if(foregroundNotice.priority == 1){
            foregroundNotice.notification = actionHelper.createNotification();
            postNotice(foregroundNotice.notification, foregroundNotice.notifyId);
        }
    }


}
