package com.branetor.core.antivirus.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.branetor.core.antivirus.ui.activity.notification.cleaner.NotificationCleanerActivity;
import com.branetor.core.antivirus.work.manager.NotificationServiceConfigManager;
import com.branetor.core.antivirus.work.notification.core.NotificationContentProvider;
import com.branetor.core.antivirus.work.notification.core.NotificationListener;
import com.ixvidex.virus.security.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J36/J37: a notification from an app that is not kept is taken out and stored, the ongoing notice
 * counts it, ongoing and kept apps' notifications stay, and the cleaner list shows and empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationCleanerJobTest {

    private Application app;
    private NotificationListener listener;
    private int nextId = 1;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationListenerAccessGranted(new ComponentName(app, NotificationListener.class), true);
        shadowOf(nm).setNotificationsEnabled(true);
        NotificationServiceConfigManager.setHasEnabledManually(true);
        listener = Robolectric.buildService(NotificationListener.class).create().get();
        listener.onListenerConnected();
    }

    private void post(String pkg, String title, String text, boolean ongoing) throws Exception {
        Notification n = new Notification.Builder(app, "default").setContentTitle(title).setContentText(text)
                .setSmallIcon(android.R.drawable.sym_def_app_icon).setOngoing(ongoing).build();
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, nextId++, null, Process.myUid(), 0, n,
                UserHandle.getUserHandleForUid(Process.myUid()), null, System.currentTimeMillis());
        listener.onNotificationPosted(sbn, null);
        // the cancel task runs on the cleaner's own thread, then hands back to the main looper
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification notice(int id) {
        for (StatusBarNotification s : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            if (s.getId() == id) return s.getNotification();
        }
        return null;
    }

    @Test
    public void cleanedStoredCountedListedAndCleared() throws Exception {
        post("com.example.shop", "Shop", "Sale today", false);
        assertEquals(1, NotificationContentProvider.requestNotificationCount());
        assertEquals("Sale today", NotificationContentProvider.requestNotificationList().get(0).text);

        Notification notice = notice(1001);
        assertNotNull("ongoing count notice", notice);
        assertTrue((notice.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        FrameLayout parent = new FrameLayout(app);
        TextView count = notice.contentView.apply(app, parent).findViewById(R.id.notice_count);
        assertEquals("1", count.getText().toString());

        // ongoing notifications are left alone
        post("com.example.music", "Music", "Playing", true);
        assertEquals(1, NotificationContentProvider.requestNotificationCount());

        // a kept app's notification stays
        NotificationServiceConfigManager.setShowList("com.example.chat");
        post("com.example.chat", "Chat", "Hello", false);
        assertEquals(1, NotificationContentProvider.requestNotificationCount());

        NotificationCleanerActivity activity = Robolectric.buildActivity(NotificationCleanerActivity.class,
                NotificationCleanerActivity.createIntent(app, "from_main")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_notifications);
        assertEquals(1, list.getAdapter().getItemCount());

        activity.findViewById(R.id.btn_clean_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, NotificationContentProvider.requestNotificationCount());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
