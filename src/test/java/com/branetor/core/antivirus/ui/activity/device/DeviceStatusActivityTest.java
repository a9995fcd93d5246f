/*
 * Fakes the device facts that one test reads. The model comes through ShadowBuild, memory through
 * ActivityManager, the data directory through ShadowStatFs, and the battery through a sticky
 * ACTION_BATTERY_CHANGED broadcast. It then builds DeviceStatusActivity, waits for the RAM text,
 * compares four text views with the expected strings, and checks that the clean button starts
 * TrashClearActivity.
 */
package com.branetor.core.antivirus.ui.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.branetor.core.antivirus.ui.activity.TrashClearActivity;
import com.ixvidex.virus.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

/** Model, Android version, battery, RAM and storage as the system reports them; clean opens junk clean. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStatusActivityTest {

    @Test
    public void showsModelRamAndStorage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowBuild.setModel("Pixel Test");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 8 GiB total and 2 GiB free, so the screen should show 6.0GB used of 8.0GB.
        mi.totalMem = 8L << 30;
        mi.availMem = 2L << 30;
        shadowOf(am).setMemoryInfo(mi);
        int blocksPerGb = (int) ((1L << 30) / ShadowStatFs.BLOCK_SIZE);
        // 64 GiB of blocks, of which 16 are free and 16 available; 64 - 16 gives the 48.0GB/64.0GB
        // expected below.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 64 * blocksPerGb, 16 * blocksPerGb, 16 * blocksPerGb);
        // Sent sticky so that a receiver registered later still gets it. Level 42 of scale 100
        // reads 42%, and temperature 315, in tenths of a degree, is 31.5, which is expected as
        // 32℃.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315));

        DeviceStatusActivity activity = Robolectric.buildActivity(DeviceStatusActivity.class).setup().get();
        TextView ram = activity.findViewById(R.id.device_ram);
        // The RAM text appears only after setup, so the main looper is run up to 100 times, 30 ms
        // apart, until the text is filled.
        for (int i = 0; i < 100 && ram.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertEquals("Pixel Test", ((TextView) activity.findViewById(R.id.device_model)).getText().toString());
        assertEquals("6.0GB/8.0GB", ram.getText().toString());
        assertEquals("48.0GB/64.0GB", ((TextView) activity.findViewById(R.id.device_storage)).getText().toString());
        assertEquals("42% | 32℃", ((TextView) activity.findViewById(R.id.device_battery)).getText().toString());

        activity.findViewById(R.id.device_clean_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TrashClearActivity.class.getName(), next.getComponent().getClassName());
    }
}
