package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import adcallback.AdRenderCallback;
import adconfig.AdConfig;
import adconfig.AdFormat;
import ads.callback.AdLoadCallback;
import ads.config.AdTimestampStore;
import app.util.ContextHolder;

/**
 * An ad asked for through the router reaches a network adapter, whose SDK stand-in has no fill, so
 * the caller hears "no ad" through its own failure callback.
 */
@RunWith(RobolectricTestRunner.class)
public class AdCallbacksTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
    }

    @Test
    public void nativeSlotThroughAdMobEndsInNoAdAndTheCallersFailure() {
        AdTimestampStore.save(AdConfig.BINGDU_YUANSHENG, "{\"source\":\"1001\",\"unit_id\":\"test-native\"}");
        final int[] failed = {0};
        final int[] shown = {0};
        FrameLayout slot = new FrameLayout(app);
        boolean taken = AdCallbacks.getInstance().loadAd(app, AdConfig.VIRUS_SCAN_EXTRA_PLACEMENT, slot,
                new AdRenderCallback() {
                    @Override
                    public void onAdFailed() {
                        failed[0]++;
                    }

                    @Override
                    public void onSuccess() {
                        shown[0]++;
                    }
                });
        ShadowLooper.idleMainLooper();
        assertTrue(taken);
        assertEquals(1, failed[0]);
        assertEquals(0, shown[0]);
        assertEquals(0, slot.getChildCount());
        assertFalse(AdCallbacks.getInstance().showNativeAd(app, AdConfig.VIRUS_SCAN_EXTRA_PLACEMENT, slot, null));
    }

    @Test
    public void interstitialThroughMaxEndsInNoAd() {
        AdTimestampStore.save(AdConfig.CLEAN_CHAPING, "{\"source\":\"1002\",\"unit_id\":\"test-insert\"}");
        final int[] result = {0};
        AdCallbacks.getInstance().load(app, AdConfig.trashClearPlacement, AdFormat.INSERT, new AdLoadCallback() {
            @Override
            public void onLoaded() {
                result[0] = 1;
            }

            @Override
            public void onFailed() {
                result[0] = -1;
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(-1, result[0]);
        assertFalse(AdCallbacks.getInstance().isAdReady(AdConfig.trashClearPlacement));
        assertFalse(AdCallbacks.getInstance().showInterstitial(app, AdConfig.trashClearPlacement));
    }

    @Test
    public void placementWithoutConfigHasNoAd() {
        final int[] failed = {0};
        AdCallbacks.getInstance().showBanner(app, "no_such_placement", new FrameLayout(app), new AdRenderCallback() {
            @Override
            public void onFailure() {
                failed[0]++;
            }
        });
        assertEquals(1, failed[0]);
    }
}
