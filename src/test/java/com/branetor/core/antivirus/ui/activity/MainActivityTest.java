/*
 * Drives MainActivity under Robolectric and checks which screen each click starts, reading them
 * through SplashActivityTest's started() and next() helpers, which drain the application's queue
 * of started intents. setUp builds a fresh activity from homeIntent and advances the main looper
 * three seconds, so the Home presenter's delayed checks have run before any click. The Tools and
 * Me tests switch pages through the public tabLayout field, and the Tools tests locate tiles by
 * their visible label with find. The notification-access test resets shared settings first and
 * then builds a second MainActivity, because the prompt depends on the stored config and the
 * recommendation flag.
 */
package com.branetor.core.antivirus.ui.activity;

import static com.branetor.core.antivirus.ui.activity.SplashActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branetor.core.antivirus.app.InstalledWeekAgo;
import com.branetor.core.antivirus.ui.activity.lock.permission.PermissionTransitionActivity;
import com.branetor.core.antivirus.ui.activity.network.AppUsageLaunchActivity;
import com.branetor.core.antivirus.ui.activity.notification.cleaner.NotificationCleanerActivity;
import com.ixvidex.virus.security.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.settings.SettingsStore;

/**
 * Home (risk button, function grid), a Tools tile, Me: each opens its screen; a tile reports its
 * own click; Home asks for notification access.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledWeekAgo.class) // past the Home prompt's new-user minutes
public class MainActivityTest {
    /**
     * Rebuilt by setUp before every test; the tests read views from it and switch its tabs.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so views and fragments exist before the looper is
        // advanced.
        main = Robolectric.buildActivity(MainActivity.class, MainActivity.homeIntent(RuntimeEnvironment.getApplication()))
                .setup().get();
        // The home presenter's first check (0.4 s) and recheck (2 s).
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /**
     * Depth-first search for a TextView whose text equals the label and which has a click
     * listener; returns the first match in child order, or null. A matching label without a
     * listener is passed over and the search goes on.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) {
            return v;
        }
        // The instanceof test sits in the loop condition, so for a leaf view the loop runs zero
        // times and the method falls through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void homeRiskButtonAndGridOpenTheirFeatures() {
        // Never scanned is the top risk: the button opens the virus scan.
        assertTrue(main.findViewById(R.id.statusText).performClick());
        // started() drains every queued intent, so the next check sees only screens started after
        // this point.
        assertTrue(started().contains(VirusScanActivity.class.getName()));
        assertTrue(main.findViewById(R.id.menuitem3).performClick());
        assertTrue(started().contains(NotificationCleanerActivity.class.getName()));
    }

    @Test
    public void homeAsksForNotificationAccessWithoutIt() {
        // An earlier start applied the shipped remote config, which switches the prompt on, and
        // this start's Splash showed no recommendation card.
        SplashActivityTest.configFetched();
        SettingsStore.setTypeRecommendShown(false);
        Robolectric.buildActivity(MainActivity.class, MainActivity.homeIntent(RuntimeEnvironment.getApplication())).setup();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Drains the intents queued while the activity was built, so next() below returns the one
        // the Allow button starts.
        started();
        assertTrue(prompt.findViewById(R.id.btn_allow).performClick());
        Intent access = SplashActivityTest.next();
        assertEquals(PermissionTransitionActivity.class.getName(), access.getComponent().getClassName());
        assertEquals(4, access.getIntExtra("key_permission_type", 0)); // notification access
    }

    @Test
    public void toolsTileOpensItsFeature() {
        main.tabLayout.getTabAt(1).select();
        // Lets the work posted by the tab switch run before the Tools list is searched.
        ShadowLooper.idleMainLooper();
        assertTrue(find(main.findViewById(R.id.toolsList), "App manager").performClick());
        assertTrue(started().contains(AppUsageLaunchActivity.class.getName()));
    }

    @Test
    public void photoCompressionTileReportsItsOwnClick() {
        main.tabLayout.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        assertTrue(find(main.findViewById(R.id.toolsList), "Photo compression").performClick());
        boolean reported = false;
        // Every log under the Statistics tag is scanned, since other events may be logged around
        // the click; the |= keeps the flag true once any message matches.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Statistics")) {
            reported |= l.msg.contains("action :photo_compression_click");
        }
        assertTrue(reported);
    }

    @Test
    public void meOpensSettingsAndFeedback() {
        main.tabLayout.getTabAt(2).select();
        assertTrue(main.findViewById(R.id.tv_setting).performClick());
        assertTrue(started().contains(SettingActivity.class.getName()));
        assertTrue(main.findViewById(R.id.tv_feedback).performClick());
        assertTrue(started().contains(FeedbackActivity.class.getName()));
    }
}
