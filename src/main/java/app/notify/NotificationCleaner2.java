/*
 * Cancels other apps' status-bar notifications when the feature is supported and enabled,
 * splitting work between a main-thread handler and one worker thread. handleStatusNotifications
 * and handleNotificationPosted pass each StatusBarNotification through tryCancel, which checks the
 * whitelist and submits a CancelTask. The task broadcasts a cancel request and posts
 * WHAT_UPDATE_COUNT back to CleanerHandler. The handler records the notification with
 * NotificationContentProvider and decrements CleanCounter, which asks NotificationController to
 * refresh its notification once the last pending cancel is reached. The whitelist is rebuilt from
 * config according to a dirty flag.
 */
package app.notify;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.branetor.core.antivirus.work.manager.NotificationServiceConfigManager;
import com.branetor.core.antivirus.work.model.NotificationCancelModel;
import com.branetor.core.antivirus.work.model.NotificationWrapper;
import com.branetor.core.antivirus.work.notification.core.NotificationContentProvider;

import java.util.Calendar;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import logging.Logger;
import app.util.ContextHolder;

public class NotificationCleaner2 {

    /**
     * Runs on the main looper (see init), and every message is ignored once active is false.
     * WHAT_RESET_CONTENT is accepted with or without a wrapper, WHAT_UPDATE_COUNT only with a
     * NotificationWrapper, and WHAT_REMOVE_FORTEST only with a String package name.
     */
    final class CleanerHandler extends Handler {
        public CleanerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if(!active){
                return;
            }

            // tryCancel sends WHAT_RESET_CONTENT with no obj, so that case is handled here, before
            // the type checks below.
            if(msg.what == WHAT_RESET_CONTENT && msg.obj == null){
                resetContent();
                return;
            }

            if(msg.obj instanceof NotificationWrapper) {
                NotificationWrapper nw = (NotificationWrapper) msg.obj;
                switch (msg.what) {
                    case WHAT_UPDATE_COUNT:
                        updateCleanCount(nw);
                        break;
                    case WHAT_RESET_CONTENT:
                        resetContent();
                        break;
                    default:
                        break;
                }
            }

            if(msg.obj instanceof String){
                switch (msg.what){
                    case WHAT_REMOVE_FORTEST:
                        removeNotificationsFor((String)msg.obj);
                        break;
                    default:
                        break;
                }
            }


        }

    }

    /**
     * Message codes carried in CleanerHandler's what field.
     */
    private static final int WHAT_UPDATE_COUNT = 1;
    private static final int WHAT_RESET_CONTENT = 2;
    private static final int WHAT_REMOVE_FORTEST = 3;

    private boolean active;
    private CleanerHandler handler;

    /**
     * Static, so one whitelist is shared by every instance; it is filled in init and rebuilt in
     * isWhitelisted.
     */
    private static final HashSet<String> whitelist = new HashSet<String>();
    private long lastCleanTime = 0;

    /**
     * Counts handled cancellations; MAX_CLEAN_COUNT equals Integer.MAX_VALUE, so the increment
     * below stops just before overflow.
     */
    private int cleanCount = 0;
    private static final int MAX_CLEAN_COUNT = Integer.MAX_VALUE;


    /**
     * Runs on the main thread for each CancelTask that sent a broadcast. It passes the wrapper to
     * NotificationContentProvider before decrementing the counter, because the last decrement may
     * call NotificationController.refreshNotification, which reads that provider's count.
     */
    private void updateCleanCount(NotificationWrapper nw) {

        NotificationContentProvider.requestPostNotification(nw);
        counter.decrementCount();

        if (cleanCount < MAX_CLEAN_COUNT) {
            cleanCount++;
            // the count is reset at most once during the 20 o'clock hour
            if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 20) {
                // Inside hour 20, the reset is skipped if lastCleanTime records one within the
                // elapsed-time window; otherwise cleanCount restarts at zero and the current time
                // is stamped.
                if (lastCleanTime != 0 && System.currentTimeMillis() - lastCleanTime < 24 * 60 * 60 * 100) {
                    return;
                }
                cleanCount = 0;
                lastCleanTime = System.currentTimeMillis();
            }
        }
    }


    /**
     * Asks the content provider to drop old entries; tryCancel queues this once the provider holds
     * 100 or more notifications.
     */
    private void resetContent() {
        NotificationContentProvider.requestRemoveOld();
    }


    /**
     * Null or empty names are ignored; after the package's entries are removed, the controller
     * re-posts its notification or restarts the service.
     */
    private void removeNotificationsFor(String pkgName){
        if(TextUtils.isEmpty(pkgName)){
            return;
        }

        NotificationContentProvider.requestRemoveByKey(pkgName);
        NotificationController.getInstance().ensureNotification();
    }


    /**
     * Executes on the single executor thread for one notification. Counter and provider updates
     * are handed back to handler so that they happen on the main thread.
     */
    private final class CancelTask implements Runnable {
        StatusBarNotification sbn;

        CancelTask(StatusBarNotification sbn) {
            this.sbn = sbn;
        }

        @Override
        public void run() {
            NotificationWrapper nw = new NotificationWrapper(sbn);
            // A blank wrapper gets no broadcast; only the counter is decremented for it.
            if (nw.isBlank()) {
                handler.post(counter::decrementCount);
                return;
            }
            // The cancel itself is requested by a broadcast carrying a NotificationCancelModel,
            // and only receivers holding the given permission get it. key is filled from API 20
            // and id, package and tag from API 18, the levels at which those StatusBarNotification
            // getters exist.
            Intent intent = new Intent("action_cancel_notification");
            NotificationCancelModel cancelModel = new NotificationCancelModel();
            if(Build.VERSION.SDK_INT >= 20){
                cancelModel.key = sbn.getKey();
            }
            if(Build.VERSION.SDK_INT >= 18){
                cancelModel.id = sbn.getId();
                cancelModel.packageName = sbn.getPackageName();
                cancelModel.tag = sbn.getTag();
            }
            intent.putExtra("key_notification_extra",cancelModel);
            ContextHolder.getContext().sendBroadcast(intent,"com.ixvidex.virus.security.notification.permission.COMMON");
            // The wrapper is recorded and the counter decremented only after the broadcast has
            // been sent.
            handler.obtainMessage(WHAT_UPDATE_COUNT,nw).sendToTarget();
        }
    }


    /**
     * Returns true only when a cancel task was queued. Null notifications, empty package names and
     * whitelisted packages return false without touching the counter. At 100 or more stored
     * notifications, a content reset is queued on the handler before the task is submitted.
     */
    @TargetApi(19)
    private boolean tryCancel(StatusBarNotification sbn) {
        if (sbn == null) {
            return false;
        }

        String pkName = sbn.getPackageName();
        if(TextUtils.isEmpty(pkName)){
            return false;
        }
        if (isWhitelisted(pkName)) {
            log("suj", "white list  contains");
            return false;
        }
        if (NotificationContentProvider.requestNotificationCount() >= 100) {
            handler.obtainMessage(WHAT_RESET_CONTENT).sendToTarget();
        }

        submitCancelTask(sbn);
        return true;
    }




    /**
     * The single-thread executor runs tasks one at a time in submission order.
     */
    private void submitCancelTask(StatusBarNotification sbn) {
        CancelTask task = new CancelTask(sbn);
        executor.submit(task);
    }



    private NotificationCleaner2() {
        init();
    }

    private ExecutorService executor;

    /**
     * Called once, from the private constructor. The handler is bound to the main looper so that
     * CancelTask results are handled there. The whitelist is prebuilt only when the config dirty
     * flag is non-zero: it gets the defaults plus every non-empty '#'-separated entry of the show
     * list.
     */
    private void init() {
        active = true;
        handler = new CleanerHandler(Looper.getMainLooper());

        IntentFilter f = new IntentFilter();
        f.addAction("notification_clean_destory");

        executor = Executors.newSingleThreadExecutor();
        if (NotificationServiceConfigManager.getCleanConfigDirty() != 0) {
            String configStr = NotificationServiceConfigManager.getShowList();
            whitelist.clear();
            whitelist.addAll(WhitelistProvider.getDefaultWhitelist());
            if (!TextUtils.isEmpty(configStr)) {
                for (String pkg : configStr.split("#")) {
                    if (!TextUtils.isEmpty(pkg)) {
                        whitelist.add(pkg);
                    }
                }
            }

        }
    }
    /**
     * Tracks how many queued cancels are still pending.
     */
    private CleanCounter counter = new CleanCounter();

    private final class CleanCounter{
        AtomicInteger counter;

        CleanCounter(){
            counter =new AtomicInteger(0);
        }

        /**
         * Decrements until the value reaches 1; the call that finds 1 refreshes the controller's
         * notification instead and leaves the value at 1. Example: after setCount(3), the calls go
         * from 3 to 2, then from 2 to 1, and the third call sees 1 and calls ensureNotification. A
         * value of 0 or less is simply decremented further.
         */
        synchronized void decrementCount(){
            if(counter.get() == 1){
                NotificationController.getInstance().ensureNotification();
                return;
            }
            counter.decrementAndGet();
        }

        synchronized void setCount(int n){
            counter.set(n);
        }
    }



    private static NotificationCleaner2 instance;

    /**
     * Lazily creates the single instance, locking on the class on every call.
     */
    public static NotificationCleaner2 getInstance() {
        synchronized (NotificationCleaner2.class) {
            if (instance == null) {
                instance = new NotificationCleaner2();
            }
        }
        return instance;
    }

    /**
     * Requires API 18 or higher and the manual-enable flag from NotificationServiceConfigManager.
     */
    public static boolean isSupported(){
        if(Build.VERSION.SDK_INT < 18){
            return false;
        }

        if(!NotificationServiceConfigManager.hasEnabledManually()){
            return false;
        }



        return true;
    }


    private boolean isEnabled(){
        return isSupported();
    }


    /**
     * Ongoing and no-clear notifications are left alone. Example: flags 0x30 contain FLAG_NO_CLEAR
     * (0x20) but not FLAG_ONGOING_EVENT (0x02), so the second test returns true.
     */
    public static final boolean isOngoingFlag(int flag){
        log("suj","the tag is "+flag);
        if ((flag & Notification.FLAG_ONGOING_EVENT) == Notification.FLAG_ONGOING_EVENT) {
            return true;
        }
        if ((flag & Notification.FLAG_NO_CLEAR) == Notification.FLAG_NO_CLEAR){
            return true;
        }
        return false;
    }


    /**
     * Processes a snapshot of active notifications. It skips nulls, the app's own package string,
     * entries without a Notification object, and ongoing or no-clear notifications. The number of
     * queued cancels becomes the counter value, so the last task to finish triggers
     * ensureNotification; when nothing was queued, the counter is left unchanged.
     */
    @TargetApi(18)
    public void handleStatusNotifications(StatusBarNotification[] sbns) {
        if(!isEnabled()){
            return;
        }
        if (sbns == null) {
            return;
        }
        int count = 0;
        for (StatusBarNotification sbn : sbns) {

            if(sbn == null){
                continue;
            }
            if(TextUtils.equals(sbn.getPackageName(),"com.ixvidex.virus.security")){
                continue;
            }
            Notification notifiaction=sbn.getNotification();
            if(notifiaction==null){
                continue;
            }
            Logger.logMessage("handleStatusNotification : " + notifiaction);
            if(isOngoingFlag(notifiaction.flags)){
                continue;
            }
            if(tryCancel(sbn)){
                count++;
            }
        }

        if(count != 0){
            counter.setCount(count);
        }
    }



    /**
     * Synchronized because it clears and refills the shared static whitelist. The context's own
     * package is always whitelisted. Dirty flag 1 rebuilds the local set from the defaults and the
     * show list, flag 2 is reset to 0, any non-zero flag then answers from the local set, and flag
     * 0 answers from WhitelistProvider.getWhitelist(). Example: show list 'a##b' adds a and b and
     * skips the empty middle entry.
     */
    public synchronized boolean isWhitelisted(String pkgName) {
        if(TextUtils.isEmpty(pkgName)){
            return false;
        }
        if (pkgName.equals(ContextHolder.getContext().getPackageName())) {
            return true;
        } else if (NotificationServiceConfigManager.getCleanConfigDirty() == 1) {
            String configStr = NotificationServiceConfigManager.getShowList();
            whitelist.clear();
            whitelist.addAll(WhitelistProvider.getDefaultWhitelist());
            if (!TextUtils.isEmpty(configStr)) {
                for (String pkg : configStr.split("#")) {
                    if (!TextUtils.isEmpty(pkg)) {
                        whitelist.add(pkg);
                    }
                }
            }
        }
        if(NotificationServiceConfigManager.getCleanConfigDirty() == 2){
            NotificationServiceConfigManager.setCleanConfigDirty(0);
        }
        if (NotificationServiceConfigManager.getCleanConfigDirty() != 0) {
            return whitelist.contains(pkgName);
        }

        return WhitelistProvider.getWhitelist().contains(pkgName);

    }

    /**
     * Handles a single new notification: a queued cancel sets the counter to 1, so that task's
     * decrement goes straight to ensureNotification.
     */
    public boolean handleNotificationPosted(StatusBarNotification sbn){
        if(!isEnabled()){
            return false;
        }
        if(tryCancel(sbn)){
            counter.setCount(1);
            return true;
        }

        return false;
    }


    /**
     * Discards its arguments, so the log calls in this class produce no output.
     */
    private static void log(String tag,String msg){
    }


}
