/*
 * Builds MainActivity from its home intent, clicks the photo clean tile and checks that
 * ImageScanActivity is started. Building that screen must then fail inside its lifecycle with a
 * SecurityException that mentions the authorization code.
 */
package com.branetor.core.antivirus.ui.activity.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.branetor.core.antivirus.ui.activity.MainActivity;
import com.ixvidex.virus.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Without the vendor's licence, the photo clean tile opens the photo scan, which stops at the photo
 * SDK's licence check: DorlaTixSdk.queryInterface refuses the missing authorization code.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTileGateTest {

    @Test
    public void photoTileStopsAtTheLicenceCheck() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.homeIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertTrue(main.findViewById(R.id.menuitem4).performClick());
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageScanActivity.class.getName(), scan.getComponent().getClassName());

        SecurityException refused = null;
        try {
            // Robolectric may wrap an error thrown in the lifecycle, so the cause chain is
            // searched.
            Robolectric.buildActivity(ImageScanActivity.class, scan).setup();
        } catch (RuntimeException e) {
            // Stops at the first SecurityException or at the end of the chain.
            for (Throwable t = e; t != null && refused == null; t = t.getCause()) {
                if (t instanceof SecurityException) {
                    refused = (SecurityException) t;
                }
            }
        }
        // If setup threw nothing, refused stays null and this assertion fails.
        assertNotNull("the photo scan should meet the licence check", refused);
        assertTrue(refused.getMessage(), refused.getMessage().contains("authorization code"));
    }
}
