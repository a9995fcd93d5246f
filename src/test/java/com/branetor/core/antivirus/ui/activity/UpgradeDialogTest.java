/*
 * Writes a remote-config JSON to a temporary file and points the config loader at it through the
 * remote.config.file system property while configFetched runs, then builds MainActivity and checks
 * that the latest dialog is showing with the upgrade title. The second case puts a string where an
 * object is expected beside the upgrade entry, checking that the rest of the config is still
 * applied.
 */
package com.branetor.core.antivirus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.ixvidex.virus.security.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** An upgrade published in the remote config is offered when Home opens. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {
    /**
     * Deleted after each test, so every case writes its own config file.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String UPGRADE =
            "\"upgrade_config\":{\"newPkg\":\"2.0\",\"downloadUrl\":\"https://example.com/security-2.0.apk\"}";

    @Test
    public void publishedUpgradeIsOfferedOnHome() throws Exception {
        assertUpgradeOfferedOnHomeAfterFetching("{" + UPGRADE + "}");
    }

    @Test
    public void upgradeIsOfferedWhenTheAdRevenueConfigIsNotAnObject() throws Exception {
        // The unreadable ad revenue value is skipped; the upgrade published beside it is still read.
        assertUpgradeOfferedOnHomeAfterFetching("{\"adrevenue_percent_config\":\"off\"," + UPGRADE + "}");
    }

    private void assertUpgradeOfferedOnHomeAfterFetching(String publishedValues) throws Exception {
        File published = tmp.newFile("remote-config.json");
        Files.write(published.toPath(), publishedValues.getBytes(StandardCharsets.UTF_8));
        // Cleared in the finally block so later tests in this JVM use the shipped config again,
        // even if the fetch throws.
        System.setProperty("remote.config.file", published.getPath());
        try {
            // An earlier start fetched the remote config.
            SplashActivityTest.configFetched();
        } finally {
            System.clearProperty("remote.config.file");
        }
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class, MainActivity.homeIntent(app)).setup();
        // getLatestDialog returns the dialog shown last, so the title check confirms the upgrade
        // offer is the one on top.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals(app.getString(R.string.upgrade_dialog_title),
                ((TextView) offer.findViewById(R.id.common_dialog_title)).getText().toString());
    }
}
