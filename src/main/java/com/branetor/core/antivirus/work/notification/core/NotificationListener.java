/*
 * A notification listener that passes posted notifications to NotificationCleaner2. In a game
 * do-not-disturb mode it cancels notifications while a chosen package is in the foreground. The
 * static appSwitchListener supplies the foreground package, and onStartCommand supplies the chosen
 * package; onNotificationPosted reads both through static volatile fields. onCreate registers a
 * permission-guarded receiver through which other components can request a cancel or switch the
 * cleaner on or off, and onDestroy unregisters it. When the cleaner is supported, each post first
 * tries a full sync of all active notifications before handling the single one.
 */
package com.branetor.core.antivirus.work.notification.core;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Parcelable;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import app.notify.NotificationController;
import app.settings.SettingsStore;
import security.notification.NotificationFactory;

import com.branetor.core.antivirus.lib.core.service.AppMonitor;
import com.branetor.core.antivirus.service.SecurityService;
import com.branetor.core.antivirus.work.model.NotificationCancelModel;

import logging.Logger;

import app.notify.NotificationCleaner2;

@TargetApi(18)
public class NotificationListener extends NotificationListenerService {

    private NotificationManager notificationManager;
    private NotificationActionReceiver actionReceiver;

    /**
     * Serialises writers of currentPackage in appSwitchListener.
     */
    private static final Object lock = new Object();

    /**
     * Fills the cancel model for both cancel paths: the key from API 20 on, and id, package and
     * tag from API 18 on. cancelNotificationModel then picks the form by API level.
     */
    private void prepareCancel(StatusBarNotification sbn) {
        if (sbn != null) {
            NotificationCancelModel cm = new NotificationCancelModel();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                cm.key = sbn.getKey();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                cm.id = sbn.getId();
                cm.packageName = sbn.getPackageName();
                cm.tag = sbn.getTag();
            }
            cancelNotificationModel(cm);
        }
    }

    /**
     * On API 21 and later it cancels by key; below that it uses package, tag and id. Any exception
     * is caught so a failed cancel never escapes to the listener callback.
     */
    private void cancelNotificationModel(NotificationCancelModel cm) {
        try {
            Logger.info("NotificationListener", "cancelNotification {" + cm.packageName + ","
                    + cm.key + "," + cm.tag + "," + cm.id + "}");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cancelNotification(cm.key);
            } else {
                cancelNotification(cm.packageName, cm.tag, cm.id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void handleOwnNotification(StatusBarNotification sbn) {
        if (sbn.getNotification() == null) {
            return;
        }
        // Own ids are offset by 15; traced, an id of 21 gives type 6, the only one cancelled here.
        int typeId = sbn.getId() - 15;
        Logger.debug("NotificationDisturb", "收到自己消息，id：" + typeId);
        if (typeId == 6) {
            prepareCancel(sbn);
        }
    }

    /**
     * Run when the listener connects, so the cleaner starts from the full current set; the cleaner
     * gets a call even when reading fails.
     */
    private void syncActiveNotifications() {
        StatusBarNotification[] statusBarNotifications = null;
        try {
            statusBarNotifications = getActiveNotifications();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // always hand over an array, empty when nothing could be read
            if (statusBarNotifications == null) {
                statusBarNotifications = new StatusBarNotification[0];
            }
            NotificationCleaner2.getInstance().handleStatusNotifications(statusBarNotifications);
        }
    }

    /**
     * Returns true only when a non-empty array was handed to the cleaner. On an empty array or an
     * exception the caller falls back to handling the single notification.
     */
    private boolean syncActiveNotificationsIfAny() {
        try {
            StatusBarNotification[] activeNs = getActiveNotifications();
            if (activeNs != null && activeNs.length > 0) {
                NotificationCleaner2.getInstance().handleStatusNotifications(activeNs);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Skips notifications with no content, no package or the ongoing flag. Otherwise it cancels
     * the original and posts a replacement built by NotificationFactory under this app, with the
     * original's id.
     */
    private void interceptNotification(StatusBarNotification sbn) {
        Logger.debug("NotificationDisturb", "收到消息并拦截：" + sbn);
        if (sbn.getNotification() == null) {
            return;
        }
        if (TextUtils.isEmpty(sbn.getPackageName())) {
            return;
        }
        if (NotificationCleaner2.isOngoingFlag(sbn.getNotification().flags)) {
            return;
        }
        prepareCancel(sbn);
        Notification n = NotificationFactory.createGameBoxNotification(sbn,
                sbn.getNotification());
        // notificationManager is set in onCreate, which the service lifecycle runs before any
        // posted callback.
        notificationManager.notify(sbn.getId(), n);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The guard keeps the receiver from being registered twice on one instance.
        if (this.actionReceiver == null) {
            actionReceiver = new NotificationActionReceiver();
            IntentFilter intentFilter = new IntentFilter(
                    "action_cancel_notification");
            intentFilter.addAction("action_enable_notification");
            // From API 33 the flagged overload is used and marks the receiver exported; in both
            // branches only senders holding the permission string can deliver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(actionReceiver, intentFilter, "com.ixvidex.virus.security.notification.permission.COMMON", null,
                        RECEIVER_EXPORTED);
            } else {
                registerReceiver(actionReceiver, intentFilter, "com.ixvidex.virus.security.notification.permission.COMMON", null);
            }
        }
        notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
        {
            Logger.info("SecurityService",
                    "start Service from NotificationListener");
            // The security service is started each time this listener is created, with the
            // listener's simple class name passed as its source.
            SecurityService.startSecurityService(NotificationListener.this,
                    NotificationListener.class.getSimpleName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("NotificationListener", "onDestroy");
        if (this.actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            this.actionReceiver = null;
        }
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        Logger.info("NotificationListener", "onListenerConnected");
        // When the cleaner is unsupported, no initial sync happens.
        if (NotificationCleaner2.isSupported() == false) {
            return;
        }
        syncActiveNotifications();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        Logger.info("NotificationListener", "onListenerDisconnected");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Logger.debug("NotificationListener", "onNotificationPosted " + sbn);
        // needClean needs all four conditions: the setting on, a chosen package set, API 21 or
        // later, and that package in the foreground. For example, with notDisturbPackage and
        // currentPackage both "com.example.game" and the setting on, needClean is true.
        boolean enabled = NotificationCleaner2.isSupported();
        // the "do not disturb" app is currently in the foreground
        boolean needClean = SettingsStore.isGameNoDisturbEnabled()
                && notDisturbPackage != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && TextUtils.equals(currentPackage, notDisturbPackage);
        // This app's own notifications never reach the cleaner; they are only checked for
        // cancelling during do-not-disturb.
        if (TextUtils.equals(sbn.getPackageName(), getPackageName())) {
            if (needClean) {
                handleOwnNotification(sbn);
            }
            return;
        }
        // Interception runs only on this branch, so while the cleaner is supported, do-not-disturb
        // cancels nothing from other apps.
        if (enabled == false) {
            if (needClean) {
                interceptNotification(sbn);
            }
            return;
        }

        // After a successful sync the whole active set, including this notification, is already
        // handed over, so it isn't handled again.
        if (syncActiveNotificationsIfAny()) {
            return;
        }
        try {
            if (sbn.getNotification() == null) {
                return;
            }
            // 有不明来源的通知
            if (TextUtils.isEmpty(sbn.getPackageName())) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Notifications that NotificationCleaner2.isOngoingFlag reports as ongoing are left alone.
        if (NotificationCleaner2.isOngoingFlag(sbn.getNotification().flags)) {
            return;
        }
        NotificationCleaner2.getInstance().handleNotificationPosted(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Logger.debug("NotificationListener", "onNotificationRemoved " + sbn);
    }


    /**
     * Handles two actions. A cancel carries a NotificationCancelModel under
     * "key_notification_extra". An enable carries a boolean that defaults to false: true syncs and
     * ensures the app's notification, false cancels the foreground notification.
     */
    private class NotificationActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context,
                              Intent intent) {
            if (intent != null) {
                if ("action_cancel_notification".equals(intent.getAction())) {
                    Parcelable pNotificationCancel = intent
                            .getParcelableExtra("key_notification_extra");
                    if (pNotificationCancel != null
                            && pNotificationCancel instanceof NotificationCancelModel) {
                        NotificationCancelModel notificationCancelModel = (NotificationCancelModel) pNotificationCancel;
                        cancelNotificationModel(notificationCancelModel);
                    }
                } else if ("action_enable_notification"
                        .equals(intent.getAction())) {
                    boolean enable = intent.getBooleanExtra(
                            "key_enable_notification", false);
                    if (enable) {
                        syncActiveNotificationsIfAny();
                        NotificationController.getInstance().ensureNotification();
                    } else {
                        NotificationController.getInstance().cancelForeground();
                    }
                }
            }
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start with an intent replaces notDisturbPackage, and an intent without the extra
        // clears it to null, which turns needClean off.
        if (intent != null) {
            String notDisturbPkg = intent.getStringExtra("key_not_disturb_pkg");
            notDisturbPackage = notDisturbPkg;
            Logger.info("NotificationDisturb", "set not disturb pkg:" + notDisturbPackage);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Static so the static appSwitchListener can set it without an instance, and volatile so
     * onNotificationPosted sees the latest value from another thread.
     */
    private static volatile String currentPackage;
    private static volatile String notDisturbPackage;

    /**
     * Stores the package of the component switched to. Writes happen under lock, while readers
     * take the volatile value without it.
     */
    public static final AppMonitor.AppSwitchListener appSwitchListener = new AppMonitor.AppSwitchListener() {
        @Override
        public void onAppSwitched(ComponentName from, ComponentName to) {
            synchronized (lock) {
                if (TextUtils.equals(currentPackage, to.getPackageName()) == false) {
                    currentPackage = to.getPackageName();
                }
            }
            Logger.info("NotificationDisturb", "onAppSwitch:" + currentPackage);
        }
    };

}
