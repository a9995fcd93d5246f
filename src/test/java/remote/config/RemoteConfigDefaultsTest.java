package remote.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import ads.config.AdTimestampStore;
import app.util.ContextHolder;

/**
 * The remote config stand-in serves the defaults shipped in res/xml/setting_config, and a fetch
 * hands them to the config handlers.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigDefaultsTest {

    @Test
    public void shippedDefaultsAreServedAndHandled() throws Exception {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        RemoteConfigManager.getInstance().applyFetchSettings();

        JSONObject global = new JSONObject(FirebaseRemoteConfig.getInstance().getString("getGlobalConfig"));
        assertEquals(60, global.getInt("data_cache_time"));
        assertTrue(global.getBoolean("viruses_open"));
        assertEquals("", FirebaseRemoteConfig.getInstance().getString("no_such_key"));

        ArrayList<RemoteConfigItem> items = new ArrayList<>();
        items.add(new ExtraAdConfigs.DefaultConfig());
        RemoteConfigManager.getInstance().fetchConfigs(items);
        assertEquals("1001", new JSONObject(ExtraAdConfigs.getDefault("native")).getString("source"));
        assertTrue(AdTimestampStore.get(ExtraAdConfigs.DEFAULT_KEY).contains("stand-in-admob-insert"));
    }
}
