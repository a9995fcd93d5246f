package com.branetor.core.antivirus.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ixvidex.virus.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.settings.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void protectionSwitchPersists() {
        boolean before = SettingsStore.isRealTimeProtectionEnabled();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        View row = controller.get().findViewById(R.id.switch_real_protection);
        View toggle = row.findViewById(R.id.item_indicator);
        toggle.performClick();
        assertEquals(!before, SettingsStore.isRealTimeProtectionEnabled());
        assertEquals(!before, toggle.isSelected());
        controller.pause().stop().destroy();

        // A new screen shows the stored state.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View toggleAgain = again.findViewById(R.id.switch_real_protection).findViewById(R.id.item_indicator);
        assertEquals(!before, toggleAgain.isSelected());
    }
}
