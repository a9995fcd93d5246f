/*
 * Runs a long-lived foreground service that keeps a notification posted, watches app switches
 * through an AppMonitor and listens for toolbar, clean-click, unlock and screen-off broadcasts.
 * onCreate registers the receivers and starts the monitor. It then promotes the service to the
 * foreground and starts a background HandlerThread whose task resets all notifications every three
 * seconds. Callers start it through startSecurityService or startServiceCompat. onStartCommand
 * reads boolean extras to restart the foreground notice or to stop or start the periodic work, and
 * hands any other command to the monitor. onDestroy stops the monitor, unregisters the receivers
 * and quits the thread.
 */
package com.branetor.core.antivirus.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import app.util.ContextHolder;

import com.branetor.core.antivirus.lib.core.service.AppMonitor;
import com.branetor.core.antivirus.work.manager.ActivityLifeManager;
import com.branetor.core.antivirus.work.notification.core.NotificationListener;
import com.branetor.core.antivirus.work.receiver.NotificationCleanClickReceiver;
import com.branetor.core.antivirus.work.receiver.NotificationToolBarReceiver;
import com.branetor.core.antivirus.work.receiver.ServiceReceiver;

import logging.Logger;

import app.lock4.NotificationInfo;

import app.notify.NotificationController;

import app.settings.SettingsStore;

public class SecurityService extends Service {

    private static final String TAG = "SecurityService";

    private AppMonitor appMonitor;

    private NotificationCleanClickReceiver cleanClickReceiver;
    private NotificationToolBarReceiver toolBarReceiver;
    private ServiceReceiver serviceReceiver;
    private NotificationManager notificationManager;

    private boolean initialized = false;
    /**
     * handlerThread and handler are created together in startHandlerThread and cleared together in
     * stopHandlerThread; a null handler is what stops periodicTask from rescheduling itself.
     */
    private HandlerThread handlerThread = null;
    private Handler handler = null;

    /**
     * Used both for the first post of periodicTask and for every repeat after it.
     */
    private static final long INTERVAL_MS = 3000;

    /**
     * Runs on the handler thread. After each reset it posts itself again, so it repeats every
     * INTERVAL_MS until stopHandlerThread removes it and nulls the handler.
     */
    private final Runnable periodicTask = new Runnable()
    {
        @Override
        public void run()
        {
            NotificationController.getInstance().resetAll();
            if (handler != null)
            {
                handler.postDelayed(periodicTask, INTERVAL_MS);
            }
        }
    };

    /**
     * Builds an explicit intent with no extras, so onStartCommand passes it straight to the
     * monitor.
     */
    public static Intent createIntent(Context context, String currentPackageName)
    {
        Intent intent = new Intent(context, SecurityService.class);

        return intent;
    }

    private boolean isHandlerThreadAlive() {
        return handlerThread != null && handlerThread.isAlive();
    }

    /**
     * Registers three receivers, reusing instances kept from an earlier call. On API 33 and above
     * each one is registered with a flags argument of 2; below that the two-argument overload is
     * used. Each receiver registered here is unregistered in onDestroy.
     */
    private void registerReceivers() {
        if (toolBarReceiver == null) {
            toolBarReceiver = new NotificationToolBarReceiver();
        }
        IntentFilter actions = NotificationToolBarReceiver.createIntentFilter();
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(toolBarReceiver, actions, 2);
        } else {
            registerReceiver(toolBarReceiver, actions);
        }
        if (cleanClickReceiver == null) {
            cleanClickReceiver = new NotificationCleanClickReceiver();
        }
        IntentFilter actions2 = NotificationCleanClickReceiver.createIntentFilter();
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(cleanClickReceiver, actions2, 2);
        } else {
            registerReceiver(cleanClickReceiver, actions2);
        }
        if (this.serviceReceiver == null) {
            this.serviceReceiver = new ServiceReceiver();
        }
        // The third receiver hears the system unlock (USER_PRESENT) and screen-off broadcasts.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.USER_PRESENT");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(serviceReceiver, intentFilter, 2);
        } else {
            registerReceiver(serviceReceiver, intentFilter);
        }
    }

    /**
     * Takes the foreground notice and a normal notice from NotificationController and promotes the
     * service with the foreground one. Below API 31, or when the app is in the foreground,
     * startForeground is called directly. Otherwise an IllegalStateException is caught. In that
     * case the normal notice is posted through NotificationManager instead, if both exist, and the
     * service is not in the foreground. The foreground notice is marked shown on every path.
     */
    private void startForegroundNotification() {
        NotificationInfo topInfo = NotificationController.getInstance().getForegroundNotice();
        NotificationInfo bottomInfo = NotificationController.getInstance().resetNormalNotice();

        if (Build.VERSION.SDK_INT < 31) {
            startForeground(topInfo.notifyId, topInfo.notification);
        } else if (ActivityLifeManager.isForeground()) {
            startForeground(topInfo.notifyId, topInfo.notification);
        } else {
            try {
                startForeground(topInfo.notifyId, topInfo.notification);
            } catch (IllegalStateException unused) {
                if (notificationManager != null && bottomInfo.notification != null) {
                    notificationManager.notify(bottomInfo.notifyId, bottomInfo.notification);
                }
            }
        }
        topInfo.shown = true;
        // Only a foreground notice with priority 4 goes on to start InnerService with the same
        // notification id; any other priority stops here.
        if (topInfo.priority != 4) {
            return;
        }
        Intent intent = new Intent(this, InnerService.class);
        intent.putExtra("notification_id", topInfo.notifyId);
        startService(intent);
    }

    /**
     * A new thread and handler are made only when none exists or the old thread has died, so
     * repeated calls reuse a running thread.
     */
    private void startHandlerThread() {
        boolean needNew = (handlerThread == null || !isHandlerThreadAlive());

        if (needNew) {
            Logger.info(TAG, "startHandlerThread");
            handlerThread = new HandlerThread("security_service_handler");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    /**
     * Schedules periodicTask at most once. It returns early when the thread is already alive,
     * which keeps a second copy of the task from being posted. It also returns early when toolbar
     * notifications are off in settings, and then no thread is started.
     */
    private void startPeriodicWork() {
        boolean isAlive = (handlerThread != null && handlerThread.isAlive());
        if (isAlive)
        {
            return;
        }
        if (!SettingsStore.isToolbarNotificationEnabled())
        {
            return;
        }
        startHandlerThread();
        if (handler == null)
        {
            return;
        }
        handler.postDelayed(periodicTask, INTERVAL_MS);
    }

    /**
     * Short-lived helper started from startForegroundNotification. It enters the foreground under
     * the given notification id with an empty Notification, then at once leaves the foreground,
     * removing that notification, and stops itself. The id falls back to 1002 when the extra is
     * missing.
     */
    public static final class InnerService extends Service {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(intent.getIntExtra("notification_id", 1002), new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * Starts the service as a foreground service through the application context from
     * ContextHolder. On API 31 and above, any exception from that call leads to a plain
     * startService instead. An IllegalStateException from that fallback is only printed, so in
     * that case the service does not start.
     */
    public static void startServiceCompat(Context context, Intent intent)
    {
        if (Build.VERSION.SDK_INT < 31)
        {
            ContextCompat.startForegroundService(ContextHolder.getAppContext(), intent);
        }
        else
        {
            try
            {
                ContextCompat.startForegroundService(ContextHolder.getAppContext(), intent);
            }
            catch (Exception e)
            {
                try
                {
                    ContextHolder.getContext().startService(intent);
                }
                catch (IllegalStateException ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Pending periodicTask posts are removed first so no queued run fires. quitSafely then lets
     * messages already due finish and drops later ones. Nulling both fields stops periodicTask
     * from reposting. When no thread is running, only the removal happens.
     */
    private void stopHandlerThread() {
        if (handler != null) {
            handler.removeCallbacks(periodicTask);
        }
        if (handlerThread != null && handlerThread.isAlive()) {
            Logger.info(TAG, "stopHandlerThread");
            handlerThread.quitSafely();
            handlerThread = null;
            handler = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        registerReceivers();
        // Must be set before startForegroundNotification below, whose fallback path posts through
        // it.
        notificationManager = (NotificationManager) ContextHolder.getContext().getSystemService(NOTIFICATION_SERVICE);

        appMonitor = new AppMonitor(this);
        appMonitor.startWithService(this);

        // The app-switch listener is attached only from API 21 (LOLLIPOP) up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            appMonitor.addSwitchListener(NotificationListener.appSwitchListener);
        }

        // The foreground notice is raised before the periodic work starts, so the reset task never
        // runs before the first notice exists.
        startForegroundNotification();
        startPeriodicWork();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (appMonitor != null)
        {
            appMonitor.stopWithService(this);
        }
        if (cleanClickReceiver != null)
        {
            unregisterReceiver(cleanClickReceiver);
        }
        if (toolBarReceiver != null)
        {
            unregisterReceiver(toolBarReceiver);
        }
        if (serviceReceiver != null)
        {
            unregisterReceiver(serviceReceiver);
        }
        stopHandlerThread();
    }

    /**
     * Extras are checked in a fixed order, and the first one that is true wins. restart_foreground
     * removes the current foreground notice, posts it again and makes sure the periodic work runs.
     * stop_handler_thread and start_handler_thread stop or start that work. A null intent, as
     * Android delivers after a sticky restart, or one without these extras goes to the monitor.
     * Every path returns START_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(TAG, "onStartCommand");

        if (intent != null)
        {
            if (intent.getBooleanExtra("restart_foreground", false))
            {
                stopForeground(true);
                startForegroundNotification();
                startPeriodicWork();
                return START_STICKY;
            }
            if (intent.getBooleanExtra("stop_handler_thread", false))
            {
                stopHandlerThread();
                return START_STICKY;
            }
            if (intent.getBooleanExtra("start_handler_thread", false))
            {
                startPeriodicWork();
                return START_STICKY;
            }
        }
        if (appMonitor != null)
        {
            appMonitor.onMonitorCommand(this, intent, flags, startId);
        }
        return START_STICKY;
    }

    /**
     * Combines createIntent and startServiceCompat, so the same foreground-start fallback applies.
     */
    public static void startSecurityService(Context context, String currentPackageName)
    {
        Intent secondaryIntent = createIntent(context, currentPackageName);
        startServiceCompat(context, secondaryIntent);
    }
}
