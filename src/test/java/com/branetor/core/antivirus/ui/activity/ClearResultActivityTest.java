/*
 * Builds ClearResultActivity from a header model for a 12 MB junk clean, lets the main looper run
 * for three seconds, and checks the header text, the card list and where one card leads. The cards
 * come from the app's remote-config defaults, so the count of 4 and the titles asserted depend on
 * those defaults. cardWithTitle looks only at the RecyclerView's attached children, which is why
 * the list is measured and laid out at 1080 by 1920 first.
 */
package com.branetor.core.antivirus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branetor.core.antivirus.ui.widget.result.CleanResultView;
import com.branetor.core.antivirus.work.model.result.CleanResultHeaderModel;
import com.ixvidex.virus.security.R;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

/** The result page after a junk clean: the freed size in the header, a card that opens its feature. */
@RunWith(RobolectricTestRunner.class)
public class ClearResultActivityTest {

    @Test
    public void junkCleanResultShowsFreedSizeAndACardOpensItsFeature() {
        Context context = RuntimeEnvironment.getApplication();
        // no seeding: the cards come from the shipped remote-config defaults (getCleanResultTuijianConfig)
        long freed = 12L * 1024 * 1024;
        // The title is built by inserting the formatted size into a string resource; the header
        // model takes type 1, that title, the size and a second resource id.
        String title = String.format(context.getString(2131886823), FormatUtils.formatTrashSize(freed));
        Intent intent = ClearResultActivity.createIntent(context, new CleanResultHeaderModel(1, title, freed, 2131886825));

        ClearResultActivity activity = Robolectric.buildActivity(ClearResultActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        TextView header = activity.findViewById(R.id.v_head_title);
        // The actual header text is the failure message.
        assertTrue(header.getText().toString(), header.getText().toString().contains(FormatUtils.formatTrashSize(freed)));

        CleanResultView resultView = activity.findViewById(R.id.cleanResultView);
        assertEquals(View.VISIBLE, resultView.getVisibility());
        RecyclerView list = resultView.getRecyclerView();
        // Without an explicit measure and layout the RecyclerView attaches no children, and
        // cardWithTitle would find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // getItemCount counts every adapter item, whether laid out or not.
        assertEquals(4, list.getAdapter().getItemCount());
        assertNotNull(cardWithTitle(list, context.getString(R.string.video_clear_result_card_title)));

        View bigFileCard = cardWithTitle(list, context.getString(R.string.clean_big_files));
        assertNotNull(bigFileCard);
        assertTrue(bigFileCard.performClick());
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BigFileClearActivity.class.getName(), started.getComponent().getClassName());
    }

    private static View cardWithTitle(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView text = child.findViewById(R.id.title);
            // Child views without a title view are skipped, and contentEquals compares the text as
            // a CharSequence.
            if (text != null && title.contentEquals(text.getText())) {
                return child;
            }
        }
        return null;
    }
}
