package com.branetor.core.antivirus.ui.activity.image;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dorlatix.DorlaTixSdk;
import app.manager.RecycleFileMover;

/**
 * J24: the photo scan screen asks the photo SDK for its engine while it is created. No vendor
 * licence is set on this machine, so DorlaTixSdk.queryInterface refuses with SecurityException,
 * and the screen, which does not catch it, does not come up. The recycle-bin listener is set just
 * before that call.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageScanActivityTest {

    @Test
    public void photoScanStopsAtTheLicenceGate() {
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        DorlaTixSdk.setListener(null);

        SecurityException refused = null;
        try {
            Robolectric.buildActivity(ImageScanActivity.class, ImageScanActivity.createIntent(app, "main")).setup();
        } catch (RuntimeException e) {
            for (Throwable t = e; t != null && refused == null; t = t.getCause()) {
                if (t instanceof SecurityException) {
                    refused = (SecurityException) t;
                }
            }
        }
        assertNotNull("the screen should meet the licence check", refused);
        assertTrue(refused.getMessage(), refused.getMessage().contains("authorization code"));
        assertTrue(DorlaTixSdk.listener instanceof RecycleFileMover);
    }
}
