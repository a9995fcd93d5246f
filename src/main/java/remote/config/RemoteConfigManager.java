/*
 * Reads app settings from Firebase Remote Config through a lazily created singleton.
 * applyFetchSettings sets the minimum fetch interval and the XML defaults. fetchConfigs runs
 * fetchAndActivate and, on success, hands each RemoteConfigItem its key's value wrapped as
 * {errno:0, msg:"succ", data:<parsed object>}. It then applies the ad-revenue and upgrade keys,
 * all inside one completion callback.
 */
package remote.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.branetor.core.antivirus.R;

import app.remoteconfig.RemoteConfigSettings;
import app.update.UpdateHelper;
import ads.settings.AdSettings;
import logging.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigManager {

    private static volatile RemoteConfigManager instance;

    private RemoteConfigManager() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each missing key gets a fallback: false for the two switches, 1.0 for each percent and 1000
     * for the gap. Example: {"adrevenue_enable":true,"adrevenue_percent_fb":0.5} sets enabled, fb
     * 0.5, firebase and adjust 1.0, discard off and gap 1000.
     */
    private void fetchAdRevenueConfig() {
        String adRevenueValuePercent = FirebaseRemoteConfig.getInstance().getString("adrevenue_percent_config");
        if (TextUtils.isEmpty(adRevenueValuePercent)) {
            return;
        }
        Logger.debug("FirebaseConfig", adRevenueValuePercent);
        try {
            // Only this constructor can throw, since the opt* reads never do, so a malformed value
            // changes no AdSettings at all.
            JSONObject json = new JSONObject(adRevenueValuePercent);
            AdSettings.setAdRevenueEnabled(json.optBoolean("adrevenue_enable", false));
            float firebase = (float) json.optDouble("adrevenue_percent_firebase", 1.0);
            AdSettings.setAdRevenuePercentFirebase(firebase);
            float fb = (float) json.optDouble("adrevenue_percent_fb", 1.0);
            AdSettings.setAdRevenuePercentFb(fb);
            float adjust = (float) json.optDouble("adrevenue_percent_adjust", 1.0);
            AdSettings.setAdRevenuePercentAdjust(adjust);
            AdSettings.setAdRevenueDiscardEnabled(json.optBoolean("adrevenue_discard_enable", false));
            AdSettings.setAdRevenueDiscardGap(json.optInt("adrevenue_discard_gap", 1000));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void fetchUpgradeConfig() {
        String upgradeConfig = FirebaseRemoteConfig.getInstance().getString("upgrade_config");
        if (TextUtils.isEmpty(upgradeConfig)) {
            return;
        }
        Logger.debug("FirebaseConfig", upgradeConfig);
        UpdateHelper.saveUpgradeConfig(upgradeConfig);
    }

    public void fetchConfigs(final ArrayList<RemoteConfigItem> items) {
        // With no executor given, the listener runs on the main thread, so every item handler and
        // the two fetch methods after them run there.
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    for(RemoteConfigItem remoteConfigItem : items) {
                        String config = FirebaseRemoteConfig.getInstance().getString(remoteConfigItem.getConfigName());
                        if (TextUtils.isEmpty(config)) {
                            continue;
                        }
                        // Values may hold keys, so only the name is logged
                        Logger.debug("FirebaseConfig", remoteConfigItem.getConfigName());
                        // The wrapper gives each handler the envelope it checks for. A value that
                        // is not a JSON object fails new JSONObject(config) and is logged, and
                        // that item is skipped.
                        JSONObject json = new JSONObject();
                        try {
                            json.put("errno", 0);
                            json.put("msg", "succ");
                            json.put("data", new JSONObject(config));
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        remoteConfigItem.handleResponse(true, json);
                    }
                    // These run after every item is handled, and only when the fetch task
                    // succeeded; the boolean each handleResponse returns is ignored.
                    fetchAdRevenueConfig();
                    fetchUpgradeConfig();
                }
            }
        });
    }

    /**
     * 3000 seconds is 50 minutes between network fetches. The defaults from R.xml.setting_config
     * give getString a value for keys that were never fetched.
     */
    public void applyFetchSettings() {
        RemoteConfigSettings remoteConfigSettings = new RemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3000L)
                .build();
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(remoteConfigSettings);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.setting_config);
    }
}
