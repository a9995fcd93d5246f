/*
 * Sends a sticky battery-changed broadcast with fixed level, status, plug, health, voltage and
 * temperature, then opens the battery screen and checks its header, status and detail list against
 * those values. The broadcast goes out before the activity is built, so a receiver the screen
 * registers gets it straight away as the sticky value. The activity is run down to destroy at the
 * end.
 */
package com.branetor.core.antivirus.ui.activity.usage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvidex.virus.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The battery screen shows the level, charging state and temperature of the battery broadcast. */
@RunWith(RobolectricTestRunner.class)
public class BatteryInfoActivityTest {

    /**
     * Gathers TextView texts depth-first, each parent before its children.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void showsLevelAndTemperatureOfTheStickyBroadcast() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Level 42 on scale 100 should read 42%; temperature is in tenths of a degree, so 315
        // should read 31.5 °C.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315));

        ActivityController<BatteryInfoActivity> controller = Robolectric.buildActivity(BatteryInfoActivity.class).setup();
        BatteryInfoActivity activity = controller.get();
        TextView percent = activity.findViewById(R.id.battery_percent);
        // Polls at most 100 rounds of 30 ms for the percentage, sleeping for other threads and
        // then running main-looper tasks.
        for (int i = 0; i < 100 && percent.getText().length() == 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("42%", percent.getText().toString());
        // The expected status is the app's charging string, matching BATTERY_STATUS_CHARGING in
        // the broadcast.
        assertEquals(activity.getString(R.string.charging_time), ((TextView) activity.findViewById(R.id.status)).getText().toString());

        // A layout pass creates the list's rows so their texts can be collected.
        View list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        // The expected value is built with String.format in the default locale, so its decimal
        // separator follows the test's locale.
        assertTrue(texts.toString(), texts.contains(String.format("%.1f", 31.5f) + " °C"));
        assertTrue(texts.toString(), texts.contains("4200 mV"));
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.health_good)));

        // Driving the lifecycle to destroy runs the screen's teardown callbacks inside the test.
        controller.pause().stop().destroy();
    }
}
