package com.branetor.core.antivirus.ui.activity.compression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.PrefHelper;

/**
 * J27: every compression screen (settings included) asks the photo SDK for the compression engine
 * while it is created. No vendor licence is set on this machine, so DorlaTixSdk.queryInterface
 * refuses with SecurityException before the screen shows, and the stored settings stay as they
 * were (delete originals, quality 50).
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoCompressionSettingActivityTest {

    @Test
    public void settingsScreenStopsAtTheLicenceGate() {
        Application app = RuntimeEnvironment.getApplication();
        SecurityException refused = null;
        try {
            Robolectric.buildActivity(PhotoCompressionSettingActivity.class,
                    PhotoCompressionSettingActivity.createIntent(app, "main")).setup();
        } catch (RuntimeException e) {
            for (Throwable t = e; t != null && refused == null; t = t.getCause()) {
                if (t instanceof SecurityException) {
                    refused = (SecurityException) t;
                }
            }
        }
        assertNotNull("the screen should meet the licence check", refused);
        assertTrue(refused.getMessage(), refused.getMessage().contains("authorization code"));
        assertTrue(PrefHelper.getBoolean("key_compression_delete_original", true));
        assertEquals(50, PrefHelper.getInt("key_compression_quality", 50));
    }
}
