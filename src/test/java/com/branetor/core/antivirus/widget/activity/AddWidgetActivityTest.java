/*
 * Opens the add-widget screen at a fixed phone size and checks what its widget choices do. With
 * pinning supported, a tap on the big storage preview and a tap on the last grid tile must each
 * pin one widget of their provider, counted through AppWidgetManager ids. With pinning
 * unsupported, a tap on the small virus preview must open the manual-add screen and place nothing.
 * Setup hands the app context to ContextHolder and makes sure WorkManager exists.
 */
package com.branetor.core.antivirus.widget.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.branetor.core.antivirus.widget.BatteryWidget;
import com.branetor.core.antivirus.widget.BigStorageWidget;
import com.branetor.core.antivirus.widget.SmallVirusWidget;
import com.ixvidex.virus.security.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.ContextHolder;

/** The add-widget screen pins the chosen widget, or explains the manual way. */
@RunWith(RobolectricTestRunner.class)
public class AddWidgetActivityTest {

    private Application app;
    /**
     * Its shadow switches pin support per test, and it reports the placed widget ids.
     */
    private AppWidgetManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notYet) {
            // A phone starts WorkManager from the manifest's startup provider.
            WorkManager.initialize(app, new Configuration.Builder().setExecutor(Runnable::run).build());
        }
        manager = AppWidgetManager.getInstance(app);
    }

    /**
     * Measures and lays out the whole window at 1080 by 2400 so the grid creates its tiles;
     * without that pass findViewHolderForAdapterPosition finds no holder. Idling then runs tasks
     * posted while opening.
     */
    private AddWidgetActivity open() {
        AddWidgetActivity activity = Robolectric.buildActivity(AddWidgetActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Number of widget ids placed for provider CLS; a pin through the shadow adds one.
     */
    private int placed(Class<?> cls) {
        return manager.getAppWidgetIds(new ComponentName(app, cls)).length;
    }

    @Test
    public void previewCardAndGridTilePinTheirWidgets() {
        // Pin support is set before the screen opens.
        shadowOf(manager).setRequestPinAppWidgetSupported(true);
        AddWidgetActivity activity = open();

        activity.findViewById(R.id.big_storage_widget).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, placed(BigStorageWidget.class));

        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Four tiles; position 3, the last, is expected to pin the battery widget.
        assertEquals(4, grid.getAdapter().getItemCount());
        RecyclerView.ViewHolder batteryTile = grid.findViewHolderForAdapterPosition(3);
        assertNotNull(batteryTile);
        batteryTile.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, placed(BatteryWidget.class));
    }

    @Test
    public void withoutPinSupportTheManualScreenOpens() {
        shadowOf(manager).setRequestPinAppWidgetSupported(false);
        AddWidgetActivity activity = open();

        activity.findViewById(R.id.small_virus_widget).performClick();
        // Read right after the tap, without idling, so the start must happen inside the click
        // itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ManualAddWidgetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, placed(SmallVirusWidget.class));
    }
}
