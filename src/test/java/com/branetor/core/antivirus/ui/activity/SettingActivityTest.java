package com.branetor.core.antivirus.ui.activity;

import static com.branetor.core.antivirus.ui.activity.SplashActivityTest.launch;
import static com.branetor.core.antivirus.ui.activity.SplashActivityTest.next;
import static com.branetor.core.antivirus.ui.activity.SplashActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.ixvidex.virus.security.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings.SettingsStore;

/**
 * J7 a settings switch persists and takes effect; J9 the policy link shows the local page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void protectionSwitchPersistsAndScansNewApps() throws Exception {
        // The first screen of the start (Main) applied the shipped remote config, which shows the row.
        SplashActivityTest.configFetched();
        // PrefHelper keeps its preferences across tests in one JVM: start from the default (off).
        SettingsStore.setRealTimeProtectionEnabled(false);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layout_real_protection).getVisibility());
        View row = settings.findViewById(R.id.switch_real_protection);
        assertTrue(row.findViewById(R.id.item_indicator).performClick());
        assertTrue(SettingsStore.isRealTimeProtectionEnabled());
        View again = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.switch_real_protection);
        assertTrue(again.findViewById(R.id.item_indicator).isSelected());

        // Effect: a newly installed app is scanned and the real-time popup opens.
        Application app = RuntimeEnvironment.getApplication();
        VirusScanActivityTest.install(app, "com.new.app", "New app",
                VirusScanActivityTest.writeFile(tmp.newFile("new.apk"), "PK a plain app"));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.new.app", null)));
        VirusScanActivityTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        assertTrue(started().contains(RealTimeDialogActivity.class.getName()));
    }

    @Test
    public void privacyLinkShowsTheLocalPage() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(settings.findViewById(R.id.layout_privacy_policy).performClick());
        BrowserActivity page = launch(next());
        WebView web = page.findViewById(R.id.pw_activity_browser_web);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
    }
}
