package com.branetor.core.antivirus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.ixvidex.virus.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void feedbackUnderTwentyCharactersIsRefused() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.feedback_et);
        input.setText("too short!");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.feedback_length_hint, 10), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
