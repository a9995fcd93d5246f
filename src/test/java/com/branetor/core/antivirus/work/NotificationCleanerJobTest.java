/*
 * Feeds built StatusBarNotification objects straight to the app's notification listener and checks
 * what it stores, what it leaves alone, and how the cleaner screens use the store. Setup grants
 * listener access, enables notifications and the cleaner, then creates and connects the listener.
 * Each post waits for the cleaner thread and idles the main looper, so the store and the app's own
 * ongoing count notice are settled before the next assertion. The store is checked through
 * NotificationContentProvider, the count notice through the notification manager shadow, and the
 * screens through their lists, rows and buttons.
 */
package com.branetor.core.antivirus.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.net.Uri;
import android.widget.CheckBox;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.branetor.core.antivirus.ui.activity.notification.cleaner.NotificationCleanerActivity;
import com.branetor.core.antivirus.ui.activity.notification.cleaner.NotificationSettingActivity;
import com.branetor.core.antivirus.ui.activity.notification.guide.NotificationCleanerGuideActivity;
import com.branetor.core.antivirus.work.manager.NotificationServiceConfigManager;
import com.branetor.core.antivirus.work.notification.core.NotificationContentProvider;
import com.branetor.core.antivirus.work.notification.core.NotificationListener;
import com.ixvidex.virus.security.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A notification from an app that is not kept is taken out and stored, the ongoing notice
 * counts it, ongoing and kept apps' notifications stay, and the cleaner list shows and empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationCleanerJobTest {

    private Application app;
    private NotificationListener listener;
    /**
     * Auto id for posts that give none; it starts at 1 and grows with each such post.
     */
    private int nextId = 1;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ComponentName cn = new ComponentName(app, NotificationListener.class);
        // Access is granted both in the notification manager shadow and in the secure setting that
        // lists enabled listeners, so either check comes out granted.
        shadowOf(nm).setNotificationListenerAccessGranted(cn, true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", cn.flattenToString());
        shadowOf(nm).setNotificationsEnabled(true);
        // Marks the cleaner as switched on; the guide test sets it back off to start from the off
        // state.
        NotificationServiceConfigManager.setHasEnabledManually(true);
        // The listener is built as a service and connected by hand, as the system would do before
        // posting to it.
        listener = Robolectric.buildService(NotificationListener.class).create().get();
        listener.onListenerConnected();
        // the stored notifications outlive a test
        NotificationContentProvider.requestClearNotifications();
    }

    /**
     * Posts with no tag under the next auto id.
     */
    private void post(String pkg, String title, String text, boolean ongoing) throws Exception {
        post(pkg, null, nextId++, title, text, ongoing);
    }

    private void post(String pkg, String tag, int id, String title, String text, boolean ongoing) throws Exception {
        // Each notification opens a VIEW intent for a URL made from its package, so the started
        // intent's data tells which stored notification was opened; the pending intent's request
        // code is the notification id.
        Notification n = new Notification.Builder(app, "default").setContentTitle(title).setContentText(text)
                .setSmallIcon(android.R.drawable.sym_def_app_icon).setOngoing(ongoing)
                .setContentIntent(PendingIntent.getActivity(app, id, new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://example.com/" + pkg)), PendingIntent.FLAG_IMMUTABLE)).build();
        // Posted under this app's uid, with the user handle derived from it and the current time
        // as post time.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, tag, Process.myUid(), 0, n,
                UserHandle.getUserHandleForUid(Process.myUid()), null, System.currentTimeMillis());
        listener.onNotificationPosted(sbn, null);
        // the cancel task runs on the cleaner's own thread, then hands back to the main looper
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks up, by id, a notification this app itself posted through the notification manager;
     * returns null when none is active.
     */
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

        // The count notice is expected under id 1001 and must carry the ongoing flag.
        Notification notice = notice(1001);
        assertNotNull("ongoing count notice", notice);
        assertTrue((notice.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Inflating its RemoteViews into a throwaway parent gives real views, so the count text
        // can be read.
        FrameLayout parent = new FrameLayout(app);
        TextView count = notice.contentView.apply(app, parent).findViewById(R.id.notice_count);
        assertEquals("1", count.getText().toString());

        // ongoing notifications are left alone
        post("com.example.music", "Music", "Playing", true);
        // Still 1: the ongoing Music post was not stored.
        assertEquals(1, NotificationContentProvider.requestNotificationCount());

        // a kept app's notification stays
        NotificationServiceConfigManager.setShowList("com.example.chat");
        post("com.example.chat", "Chat", "Hello", false);
        // Still 1: chat was put on the kept list just before posting.
        assertEquals(1, NotificationContentProvider.requestNotificationCount());

        NotificationCleanerActivity activity = Robolectric.buildActivity(NotificationCleanerActivity.class,
                NotificationCleanerActivity.createIntent(app, "from_main")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_notifications);
        // The screen opens listing the one stored notification.
        assertEquals(1, list.getAdapter().getItemCount());

        // opening the older row after a newer one arrived above it starts what that notification
        // would have opened and drops that one
        post("com.example.news", "News", "Headline", false);
        // The open list picks up the News post without being reopened.
        assertEquals(2, list.getAdapter().getItemCount());
        // Measuring with zero specs (UNSPECIFIED) and then laying out creates both row holders, so
        // position 1 can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is Shop, so its URL is the one started; Shop leaves both list and store, and
        // News, with text Headline, is what remains.
        assertEquals(Uri.parse("https://example.com/com.example.shop"), shadowOf(app).getNextStartedActivity().getData());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Headline", NotificationContentProvider.requestNotificationList().get(0).text);

        // Clean all must empty the store and the list together.
        activity.findViewById(R.id.btn_clean_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, NotificationContentProvider.requestNotificationCount());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void sameIdWithDifferentTagsIsStoredTwice() throws Exception {
        // an app may post under one id with different tags; each is its own notification
        post("com.example.mail", "a", 7, "Mail", "From Ann", false);
        post("com.example.mail", "b", 7, "Mail", "From Bob", false);
        // Two entries, so a stored notification is told apart by its tag as well as its package
        // and id.
        assertEquals(2, NotificationContentProvider.requestNotificationCount());
    }

    @Test
    public void guideTurnsCleanerOnAndSettingsKeepAnApp() throws Exception {
        // Starts from the cleaner off, so the guide button has something to turn on.
        NotificationServiceConfigManager.setHasEnabledManually(false);
        // Installs Shop with a launcher activity so it can appear in the settings app list; the
        // assertion below fails if no row shows it.
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = "com.example.shop";
        ai.nonLocalizedLabel = "Shop";
        PackageInfo pi = new PackageInfo();
        pi.packageName = ai.packageName;
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
        ComponentName main = new ComponentName(ai.packageName, "com.example.shop.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main,
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});

        NotificationCleanerGuideActivity guide = Robolectric.buildActivity(NotificationCleanerGuideActivity.class).setup().get();
        // One tap must both switch the cleaner on and open the cleaner screen.
        guide.findViewById(R.id.btn_clean_now).performClick();
        assertTrue(NotificationServiceConfigManager.hasEnabledManually());
        assertEquals(NotificationCleanerActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // settings: tick the shop as kept, and its notifications stay in the shade
        NotificationSettingActivity settings = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        // Runs main-looper tasks so the app list is filled before layout.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView apps = settings.findViewById(R.id.rv_notification_apps);
        apps.measure(0, 0);
        apps.layout(0, 0, 1080, 1920);
        // Rows are matched by their app_name text; keep stays null when no row reads Shop.
        CheckBox keep = null;
        for (int i = 0; i < apps.getAdapter().getItemCount(); i++) {
            View row = apps.findViewHolderForAdapterPosition(i).itemView;
            TextView name = row.findViewById(R.id.app_name);
            if (name != null && "Shop".contentEquals(name.getText())) keep = row.findViewById(R.id.checkBox);
        }
        assertNotNull("shop listed", keep);
        keep.performClick();
        post("com.example.shop", "Shop", "Sale today", false);
        // Count 0: the store was emptied in setUp and Shop's post stayed in the shade as a kept
        // app.
        assertEquals(0, NotificationContentProvider.requestNotificationCount());

        // switching the cleaner off asks first; the dialog's "turn off" turns it off
        settings.findViewById(R.id.item_indicator).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_negative).performClick();
        assertFalse(NotificationServiceConfigManager.hasEnabledManually());
    }
}
