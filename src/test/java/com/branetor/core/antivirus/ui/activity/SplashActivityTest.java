package com.branetor.core.antivirus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixvidex.virus.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import adconfig.AdConfig;
import ads.config.AdTimestampStore;
import app.prefs.PrefHelper;
import app.settings.SettingsStore;
import app.ui.fragment.HomeFragment;
import remote.config.RemoteConfigs;

/**
 * Start (first with the agreement, then without), launcher shortcut, the splash-ad gateway
 * that later starts pass once Main has fetched the config (the shipped defaults enable the app-open
 * ad; the stand-in serves none).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screens started since the last look, by class name. */
    static List<String> started() {
        List<String> names = new ArrayList<>();
        for (Intent i = next(); i != null; i = next()) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /**
     * What Main did on an earlier start (BaseActivity.onCreate): the shipped remote config is applied,
     * which turns the app-open (splash) ad on. The preferences outlive a test in this JVM, hence the reset.
     */
    static void configFetched() {
        SettingsStore.setLastHttpRequestTime(0L);
        RemoteConfigs.fetchAll();
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The gateway shows no ad within its timeout, forwards to its target and finishes. */
    private static Intent throughGateway(Intent gateway) throws Exception {
        assertEquals(LoadSplashAdActivity.class.getName(), gateway.getComponent().getClassName());
        Activity ad = launch(gateway);
        ShadowLooper.idleMainLooper(LoadSplashAdActivity.LOAD_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        assertTrue(ad.isFinishing());
        return next();
    }

    @Test
    public void firstStartShowsTheAgreementAndAgreeingReachesHome() throws Exception {
        // A fresh install: no agreement and no ad config fetched yet (PrefHelper outlives a test).
        PrefHelper.putBoolean("key_agree_policy", false);
        AdTimestampStore.save(AdConfig.APP_OPEN, "");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        View agree = splash.findViewById(R.id.btn_agree);
        assertTrue(agree.performClick());
        assertTrue(PrefHelper.getBoolean("key_agree_policy", false));
        assertTrue(splash.isFinishing());

        // Without a fetched ad config the first start goes straight to Home.
        MainActivity main = launch(next());
        ShadowLooper.idleMainLooper();
        assertEquals(3, main.tabLayout.getTabCount());
        HomeFragment page = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page.visible);
        assertNotNull(page.getView().findViewById(R.id.menuGrid));
    }

    @Test
    public void secondStartSkipsTheAgreement() throws Exception {
        PrefHelper.putBoolean("key_agree_policy", true);
        configFetched();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(splash.findViewById(R.id.btn_agree));
        assertTrue(splash.isFinishing());
        // The shipped config shows a recommendation card before Home.
        assertEquals(FunctionRecommendActivity.class.getName(), throughGateway(next()).getComponent().getClassName());
    }

    @Test
    public void shortcutOpensItsFeature() throws Exception {
        PrefHelper.putBoolean("key_agree_policy", true);
        configFetched();
        Intent shortcut = new Intent("action.jump.function").putExtra("to_function", "antivirus");
        Robolectric.buildActivity(SplashActivity.class, shortcut).setup();
        assertEquals(VirusScanActivity.class.getName(), throughGateway(next()).getComponent().getClassName());
    }
}
