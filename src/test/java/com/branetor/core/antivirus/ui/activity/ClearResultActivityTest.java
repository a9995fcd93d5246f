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
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.branetor.core.antivirus.ui.widget.result.CleanResultView;
import com.branetor.core.antivirus.work.model.result.CleanResultHeaderModel;
import com.ixvidex.virus.security.R;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import pagedata.PageDataStore;

/** J22: the result page after a junk clean: the freed size in the header, cards that open their features. */
@RunWith(RobolectricTestRunner.class)
public class ClearResultActivityTest {

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notYet) {
            // A phone starts WorkManager from the manifest's startup provider.
            WorkManager.initialize(app, new Configuration.Builder().setExecutor(Runnable::run).build());
        }
    }

    @Test
    public void junkCleanResultShowsFreedSizeAndCardsOpenTheirFeatures() {
        Context context = RuntimeEnvironment.getApplication();
        // the result page's cards as the remote result config delivers them
        PageDataStore.getInstance().save("trash_clean_result_page_data",
                "[{\"type\":1013,\"timestamp\":0,\"flag\":0},{\"type\":1012,\"timestamp\":0,\"flag\":0},{\"type\":1003,\"timestamp\":0,\"flag\":0}]");
        long freed = 12L * 1024 * 1024;
        String title = String.format(context.getString(2131886823), FormatUtils.formatTrashSize(freed));
        Intent intent = ClearResultActivity.createIntent(context, new CleanResultHeaderModel(1, title, freed, 2131886825));

        ClearResultActivity activity = Robolectric.buildActivity(ClearResultActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        TextView header = activity.findViewById(R.id.v_head_title);
        assertTrue(header.getText().toString(), header.getText().toString().contains(FormatUtils.formatTrashSize(freed)));

        CleanResultView resultView = activity.findViewById(R.id.cleanResultView);
        assertEquals(View.VISIBLE, resultView.getVisibility());
        RecyclerView list = resultView.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // 1003 has no card builder: two cards
        assertEquals(2, list.getAdapter().getItemCount());

        View videoCard = cardWithTitle(list, context.getString(R.string.video_clear_result_card_title));
        assertNotNull(videoCard);
        assertTrue(videoCard.performClick());
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoClearActivity.class.getName(), started.getComponent().getClassName());

        View bigFileCard = cardWithTitle(list, context.getString(R.string.clean_big_files));
        assertNotNull(bigFileCard);
        assertTrue(bigFileCard.performClick());
        started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BigFileClearActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aVideoCleanJustDoneIsNotRecommendedAgain() {
        Context context = RuntimeEnvironment.getApplication();
        PageDataStore.getInstance().save("trash_clean_result_page_data", "[{\"type\":1013,\"timestamp\":10,\"flag\":0}]");
        app.settings.SettingsStore.setLastShowVideoCleanTime(System.currentTimeMillis());
        Intent intent = ClearResultActivity.createIntent(context, new CleanResultHeaderModel(1, "done", 0, 2131886825));
        ClearResultActivity activity = Robolectric.buildActivity(ClearResultActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        CleanResultView resultView = activity.findViewById(R.id.cleanResultView);
        assertEquals(0, resultView.getRecyclerView().getAdapter().getItemCount());
    }

    private static View cardWithTitle(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView text = child.findViewById(R.id.title);
            if (text != null && title.contentEquals(text.getText())) {
                return child;
            }
        }
        return null;
    }
}
