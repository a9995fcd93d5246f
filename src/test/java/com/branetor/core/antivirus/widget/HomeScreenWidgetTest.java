/*
 * Places the small storage widget the way a launcher would, lets its provider draw, and checks the
 * drawn view and what a tap starts. Storage is faked at 8 GB free of 32 GB, so the widget must
 * show 25% and a bar at 25, with the storage view gone. A tap must start the splash-ad activity,
 * which carries the trash-clean activity as its target intent in an extra. Setup hands the app
 * context to ContextHolder and makes sure WorkManager exists before any provider runs.
 */
package com.branetor.core.antivirus.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.StorageStatsManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.branetor.core.antivirus.ui.activity.LoadSplashAdActivity;
import com.branetor.core.antivirus.ui.activity.TrashClearActivity;
import com.ixvidex.virus.security.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.settings.SettingsStore;
import app.util.ContextHolder;

/** A placed storage widget shows the free share of the phone's storage; a tap opens its feature. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenWidgetTest {

    /**
     * The test application, shared by setUp, place and the test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
        // WorkManager.getInstance throws IllegalStateException when it was never initialized. Only
        // then is it set up here, with an executor that runs each task at once on the thread that
        // hands it over.
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notYet) {
            // A phone starts WorkManager from the manifest's startup provider.
            WorkManager.initialize(app, new Configuration.Builder().setExecutor(Runnable::run).build());
        }
    }

    /** Places the widget as a launcher does and lets its provider draw it. */
    private View place(Class<? extends AppWidgetProvider> cls, int layout) throws Exception {
        // Creates a widget id for the provider and registers provider info under it, so
        // AppWidgetManager lookups for that id find the provider and layout.
        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(app));
        int id = launcher.createWidget(cls, layout);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, cls);
        info.initialLayout = layout;
        launcher.putWidgetInfo(id, info);
        // The update goes straight to a fresh provider instance; AppWidgetProvider.onReceive turns
        // ACTION_APPWIDGET_UPDATE with ids into onUpdate for those ids. Idling the main looper
        // runs anything posted, and getViewFor returns the view built from the widget's latest
        // RemoteViews.
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id});
        cls.getDeclaredConstructor().newInstance().onReceive(app, update);
        shadowOf(Looper.getMainLooper()).idle();
        return launcher.getViewFor(id);
    }

    @Test
    public void storageWidgetShowsFreeShareAndOpensTrashCleanThroughSplash() throws Exception {
        // Bytes per gigabyte as a long, since 32 * gb exceeds the int range.
        long gb = 1024L * 1024 * 1024;
        StorageStatsManager stats = (StorageStatsManager) app.getSystemService(Context.STORAGE_STATS_SERVICE);
        shadowOf(stats).setStorageDeviceFreeAndTotalBytes(StorageManager.UUID_DEFAULT, 8 * gb, 32 * gb);
        SettingsStore.setLastAllSelectedCleanTrashTime(0L);

        View widget = place(SmallStorageWidget.class, R.layout.widget_small_storage);

        // 8 GB free of 32 GB is 8 / 32 = 25%, expected both as text and as the bar's progress.
        assertEquals("25%", ((TextView) widget.findViewById(R.id.storage_percent)).getText().toString());
        ProgressBar bar = widget.findViewById(R.id.storage_available);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(25, bar.getProgress());
        assertEquals(View.GONE, widget.findViewById(R.id.storage).getVisibility());

        // The tap fires the widget's pending intent; idling lets anything it posts run before the
        // started activity is read.
        widget.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LoadSplashAdActivity.class.getName(), started.getComponent().getClassName());
        // The real destination rides in the splash intent's intent_key_target extra.
        Intent target = started.getParcelableExtra("intent_key_target");
        assertEquals(TrashClearActivity.class.getName(), target.getComponent().getClassName());
    }
}
