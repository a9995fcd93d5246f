package com.branetor.core.antivirus.ui.activity.lock.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ixvidex.virus.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PermissionSettingGuideActivityTest {

    private PermissionSettingGuideActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionSettingGuideActivity.class);
        intent.putExtra("key_type", type);
        ActivityController<PermissionSettingGuideActivity> c =
                Robolectric.buildActivity(PermissionSettingGuideActivity.class, intent);
        return c.setup().get();
    }

    @Test
    public void typePicksTheGuideTextAndATouchCloses() {
        PermissionSettingGuideActivity usage = open(1);
        TextView message = usage.findViewById(R.id.tv_guide_message);
        assertEquals(usage.getString(R.string.need_permission), message.getText().toString());
        usage.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(usage.isFinishing());
    }
}
