/*
 * Denies the usage-stats app op, starts the gate with a source key, then allows the op and drives
 * a pause and resume. The test expects the gate to stay open and start nothing while access is
 * missing, and to start the app manager and finish once access is granted.
 */
package com.branetor.core.antivirus.ui.activity.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.branetor.core.antivirus.ui.activity.usage.AppManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The usage-access gate waits without access and forwards by key once access is granted. */
@RunWith(RobolectricTestRunner.class)
public class AppUsageLaunchActivityTest {

    @Test
    public void forwardsToTheAppManagerOnceUsageAccessIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_IGNORED for this uid and package is how the gate sees usage access as missing.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);

        // The intent_key_from value selects the screen the gate forwards to, here the app manager.
        Intent intent = new Intent(app, AppUsageLaunchActivity.class).putExtra("intent_key_from", "app_manager_activity");
        ActivityController<AppUsageLaunchActivity> controller = Robolectric.buildActivity(AppUsageLaunchActivity.class, intent).setup();
        AppUsageLaunchActivity gate = controller.get();
        assertFalse(gate.isFinishing());
        assertNull(shadowOf(gate).getNextStartedActivity());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Changing the mode alone shows nothing. The gate is expected to check again on resume, so
        // a pause and resume cycle is driven here.
        controller.pause().resume();

        Intent next = shadowOf(gate).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AppManagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }
}
