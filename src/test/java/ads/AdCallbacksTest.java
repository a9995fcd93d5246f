package ads;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.branetor.core.antivirus.ui.activity.usage.BatteryInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import adconfig.AdConfig;

/**
 * A screen's ad goes through the ad router to the ad SDK stand-ins, which have none, and the
 * screen goes on without it. The battery screen asks for its back interstitial on every resume (the
 * shipped config gives it a unit); with no ad, back leaves at once, without the loading dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AdCallbacksTest {

    @Test
    public void backLeavesTheScreenAtOnceWithoutAnAd() {
        BatteryInfoActivity screen = Robolectric.buildActivity(BatteryInfoActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue("the screen has an ad unit", AdCallbacks.getInstance().isPlacementEnabled(AdConfig.usagePagePlacement));

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertNull("no loading dialog", ShadowDialog.getLatestDialog());
    }
}
