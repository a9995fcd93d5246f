/*
 * Drives the app's notifications end to end under Robolectric: the permanent toolbar that a
 * service posts, a reminder posted on unlock, a battery notification posted when a charger is
 * connected, and the install-referrer report that is logged under the Analytics tag. Each test
 * sends a system broadcast or creates the service, then idles the main looper so receivers and
 * posted work run. It then reads the shadow NotificationManager's active notifications. A tap's
 * result is read from the application's started-activity queue through follow(), which steps over
 * the transition activity when one sits between the tap and its destination.
 */
package com.branetor.core.antivirus.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.branetor.core.antivirus.app.InstalledWeekAgo;
import com.branetor.core.antivirus.service.SecurityService;
import com.branetor.core.antivirus.ui.activity.LoadSplashAdActivity;
import com.branetor.core.antivirus.ui.activity.VirusScanActivity;
import com.branetor.core.antivirus.work.push.NotificationTransitionActivity;
import com.ixvidex.virus.security.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.prefs.PrefHelper;
import java.time.Duration;
import org.robolectric.shadows.ShadowLog;

/**
 * The permanent toolbar's virus button opens the scan through LoadSplashAdActivity; an
 * unlock posts a reminder push whose tap opens its feature the same way, and a second unlock
 * inside the interval posts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledWeekAgo.class) // past the pushes' new-user quiet period
public class ToolbarAndPushJobTest {

    private Application app;

    @Before
    public void setUp() {
        // Each test gets the Application that Robolectric built for it, so notifications posted in
        // one test are not seen by the next.
        app = RuntimeEnvironment.getApplication();
        // Notifications are switched on in the shadow manager before every test, so what the app
        // posts shows up among the active notifications that posted() reads.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
        // Stores true under key_agree_policy in the app's preferences before any broadcast or
        // service runs.
        PrefHelper.putBoolean("key_agree_policy", true);
    }

    /**
     * Reads the active notifications anew on every call, so a count taken before an action can be
     * compared with one taken after it.
     */
    private StatusBarNotification[] posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
    }

    /** Follows a tap through NotificationTransitionActivity (API 31+) to the activity it starts. */
    private Intent follow() {
        // Pops the next recorded started-activity intent from the shadow application; the
        // assertion fails the test when the tap started nothing at all.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        // When the tap landed on the transition activity, that activity is built with the same
        // intent and the looper is idled, so whatever it starts gets recorded; the second pop then
        // yields the real destination.
        if (NotificationTransitionActivity.class.getName().equals(next.getComponent().getClassName())) {
            Robolectric.buildActivity(NotificationTransitionActivity.class, next).create();
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
            assertNotNull(next);
        }
        return next;
    }

    @Test
    public void toolbarVirusButtonOpensScan() {
        // Only create() runs, so the assertion below needs the toolbar notification to be active
        // after onCreate alone, with no start command.
        Robolectric.buildService(SecurityService.class).create();
        Notification toolbar = null;
        for (StatusBarNotification s : posted()) {
            // The toolbar is found by its notification id; if several notifications share that id,
            // the last one in the array is used.
            if (s.getId() == 1002) toolbar = s.getNotification();
        }
        assertNotNull("toolbar notification", toolbar);
        // Inflates the expanded RemoteViews into a throwaway parent, so its buttons exist as real
        // views and their click intents can be fired with performClick.
        View v = toolbar.bigContentView.apply(app, new FrameLayout(app));
        v.findViewById(R.id.toolbar_icon_1).performClick();
        // The intent fired by the click is only recorded once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent gateway = follow();
        assertEquals(LoadSplashAdActivity.class.getName(), gateway.getComponent().getClassName());
        // The gateway activity carries the real destination as a parcelable Intent extra under
        // intent_key_target, and the test checks that the extra names the scan activity.
        Intent target = gateway.getParcelableExtra("intent_key_target");
        assertEquals(VirusScanActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void unlockPostsReminderThatOpensItsFeature() throws Exception {
        // The unlock broadcast is addressed to the app's own package, so it goes only to the app's
        // receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Notification push = null;
        for (StatusBarNotification s : posted()) {
            if ("security_push".equals(s.getNotification().getChannelId())) push = s.getNotification();
        }
        assertNotNull("reminder push", push);
        // The count is taken before the tap and before the second unlock, so the assertion at the
        // end can compare against it.
        int before = posted().length;
        // Fires the push's content intent as a tap would; the activity it starts is recorded, and
        // follow() reads it.
        push.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent gateway = follow();
        assertEquals(LoadSplashAdActivity.class.getName(), gateway.getComponent().getClassName());
        assertNotNull(gateway.getParcelableExtra("intent_key_target"));

        // a second unlock inside the global interval posts nothing more
        Thread.sleep(1100);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // The assertion uses <= rather than ==, so the test still passes if the first push was
        // removed when it was tapped; it fails only if a new notification appeared.
        assertTrue(posted().length <= before);
    }

    @Test
    public void chargerPostsBatteryPush() {
        // A charger connection is the only trigger; the battery notification is then found by its
        // id, not by its channel.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        StatusBarNotification battery = null;
        for (StatusBarNotification s : posted()) {
            // The last active notification with this id wins, as in the toolbar test.
            if (s.getId() == 5002) battery = s;
        }
        assertNotNull("battery push", battery);
    }

    /** The install referrer's channel is reported. */
    @Test
    public void referrerReported() throws Exception {
        // The referrer extra carries utm parameters; the test only checks that the utm_source
        // value reaches the log, next to the event name.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=google-play&utm_medium=organic"));
        boolean reported = false;
        // Polls at most 40 times, each with a 50 ms real sleep and 50 ms of looper time, so about
        // 2 s in all; it stops as soon as a matching log line turns up.
        for (int i = 0; i < 40 && !reported; i++) { // the report goes out on the sender's own thread
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Analytics")) {
                // A log line counts only when it holds both the event name and the source that was
                // taken from the referrer extra.
                reported |= l.msg.contains("app_env_app_new_install_channel") && l.msg.contains("google-play");
            }
        }
        assertTrue("channel reported", reported);
    }
}
