package com.branetor.core.antivirus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixvidex.virus.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.prefs.PrefHelper;
import app.ui.fragment.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static List<String> startedClasses() {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        List<String> names = new ArrayList<>();
        Intent next;
        while ((next = app.getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                names.add(next.getComponent().getClassName());
            }
        }
        return names;
    }

    @Test
    public void firstStartShowsTheAgreementAndAgreeingReachesHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View agree = splash.findViewById(R.id.btn_agree);
        assertNotNull("the policy agreement is shown on the first start", agree);
        assertTrue(agree.performClick());
        assertTrue(PrefHelper.getBoolean("key_agree_policy", false));
        assertTrue(splash.isFinishing());
        assertTrue(startedClasses().contains(MainActivity.class.getName()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.homeIntent(splash)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(3, main.tabLayout.getTabCount());
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        assertEquals(0, pager.getCurrentItem());
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(home.visible);
        assertNotNull(home.getView().findViewById(R.id.menuGrid));
    }

    @Test
    public void secondStartSkipsTheAgreement() {
        PrefHelper.putBoolean("key_agree_policy", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(splash.findViewById(R.id.btn_agree));
        assertTrue(splash.isFinishing());
        assertTrue(startedClasses().contains(MainActivity.class.getName()));
    }

    @Test
    public void shortcutOpensHomeAndThenItsFeature() {
        PrefHelper.putBoolean("key_agree_policy", true);
        Intent shortcut = new Intent("action.jump.function");
        shortcut.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        shortcut.putExtra("to_function", "antivirus");
        Robolectric.buildActivity(SplashActivity.class, shortcut).setup();
        List<String> started = startedClasses();
        assertTrue(started.toString(), started.contains(VirusScanActivity.class.getName()));
    }
}
