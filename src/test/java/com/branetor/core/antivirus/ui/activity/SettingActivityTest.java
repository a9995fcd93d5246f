/*
 * Checks SettingActivity against a running SecurityService and against the privacy WebView. The
 * toolbar test creates the service, toggles the settings switch, then replays the service start
 * that the switch queued, so the notification it posts can be inspected; a freshly built
 * SettingActivity confirms the choice was stored. The privacy tests click the policy row, launch
 * the BrowserActivity it started through SplashActivityTest's launch and next, and inspect the
 * WebView through its Robolectric shadow.
 */
package com.branetor.core.antivirus.ui.activity;

import static com.branetor.core.antivirus.ui.activity.SplashActivityTest.launch;
import static com.branetor.core.antivirus.ui.activity.SplashActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.webkit.WebView;

import com.branetor.core.antivirus.service.SecurityService;
import com.ixvidex.virus.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Method;

import app.util.DeviceIdUtil;

/**
 * The toolbar switch persists and takes effect; the policy link shows the local page, whose
 * script bridge gives the device id to that page alone.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /** The permanent toolbar: the notification the service posts with its buttons (a custom big view). */
    private static boolean toolbarShown(Application app) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification s : shadowOf(nm).getActiveNotifications()) {
            // Only id 1002 with a custom big view counts, so another notice the service posts
            // under that id without the big view reads as no toolbar.
            if (s.getId() == 1002 && s.getNotification().bigContentView != null) return true;
        }
        return false;
    }

    @Test
    public void toolbarSwitchRemovesAndRestoresTheToolbar() {
        Application app = RuntimeEnvironment.getApplication();
        // Notifications are enabled for the app before the service is created, because the toolbar
        // is checked right after create().
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
        ServiceController<SecurityService> service = Robolectric.buildService(SecurityService.class).create();
        assertTrue(toolbarShown(app));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View toggle = settings.findViewById(R.id.switch_notification).findViewById(R.id.item_indicator);
        assertTrue(toggle.performClick());
        // The switch restarts the service, which posts its notice again.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        assertFalse(toolbarShown(app));
        // A new activity reads the stored setting, so an unselected indicator shows the choice was
        // persisted, not only drawn on the old screen.
        assertFalse(Robolectric.buildActivity(SettingActivity.class).setup().get()
                .findViewById(R.id.switch_notification).findViewById(R.id.item_indicator).isSelected());

        // Clicking the same toggle view again turns the setting back on.
        assertTrue(toggle.performClick());
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(toolbarShown(app));
    }

    private static WebView openPrivacyPage() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(settings.findViewById(R.id.layout_privacy_policy).performClick());
        // launch builds whatever activity the queued intent names; the assignment fails with a
        // cast error if the row started something other than BrowserActivity.
        BrowserActivity page = launch(next());
        return page.findViewById(R.id.pw_activity_browser_web);
    }

    @Test
    public void privacyLinkShowsTheLocalPage() throws Exception {
        WebView web = openPrivacyPage();
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void onlyTheOpenedPageGetsTheDeviceIdFromTheBridge() throws Exception {
        WebView web = openPrivacyPage();
        // The bridge is fetched by the name it was registered under, jscall, and getUDID is called
        // through reflection.
        Object bridge = shadowOf(web).getJavascriptInterface("jscall");
        Method getUdid = bridge.getClass().getMethod("getUDID");
        // Calling onPageStarted directly reports a navigation to the client without loading
        // anything; the bridge's answer is checked after each reported URL.
        shadowOf(web).getWebViewClient().onPageStarted(web, "file:///android_asset/privacy_policy.html", null);
        assertEquals(DeviceIdUtil.getUniqueId(), getUdid.invoke(bridge));
        // a link on the page leads to another site
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://example.org/", null);
        // Once a non-local page has started, the same call yields an empty result instead of the
        // id.
        assertEquals("", getUdid.invoke(bridge));
    }
}
