/*
 * Registers one activity that accepts ACTION_SEND with message/rfc822, then submits feedback twice
 * on FeedbackActivity. A 10-character text must raise the length-hint toast and start nothing. A
 * longer text must start that activity, with the text at the start of EXTRA_TEXT. next comes from
 * SplashActivityTest and returns the next started activity, or null.
 */
package com.branetor.core.antivirus.ui.activity;

import static com.branetor.core.antivirus.ui.activity.SplashActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import com.ixvidex.virus.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback under 20 characters is refused; a valid text goes to the one mail app installed.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void shortFeedbackIsRefusedAndValidFeedbackIsMailed() throws Exception {
        ComponentName gmail = new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivity");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("message/rfc822");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gmail);
        // The only activity matching a send with message/rfc822; the final assertions require the
        // mail intent to name this component.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gmail, send);

        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.feedback_et);
        input.setText("too short!");
        activity.findViewById(R.id.btn_submit).performClick();
        // The hint is formatted with 10, and a refused submit must leave no started activity.
        assertEquals(activity.getString(R.string.feedback_length_hint, 10), ShadowToast.getTextOfLatestToast());
        assertNull(next());

        input.setText("The junk clean misses my browser cache.");
        activity.findViewById(R.id.btn_submit).performClick();
        Intent mail = next();
        assertEquals(gmail, mail.getComponent());
        // Only the prefix is checked, so text appended after the user's message does not fail the
        // test.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("The junk clean misses my browser cache."));
    }
}
