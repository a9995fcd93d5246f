package ads;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import adcallback.AdHost;
import adcallback.AdRenderCallback;
import adconfig.AdConfig;
import adconfig.AdFormat;
import ads.callback.AdLoadCallback;
import ads.config.AdTimestampStore;
import ads.settings.AdSettings;
import logging.Logger;
import remote.config.ExtraAdConfigs;

/**
 * The one entry point for ads. A placement maps to the remote ad configuration of its interstitial
 * and of its native unit (AdConfig keys). Each configuration, stored by RemoteConfigs as
 * {"enable":true,"source":"1001|1002|1003","unit_id":"..."}, gets one network adapter: 1001
 * AdmobManager, 1002 MaxAdNetwork, 1003 AdmobAppOpenManager. A key without its own configuration
 * uses the default unit of its format (ExtraAdConfigs); a placement with neither, or with a
 * disabled one, has no ad. Call on the main thread.
 */
public class AdCallbacks {

    private static final String TAG = "AdManager";
    /** A load still pending after this long is taken as lost and started again. */
    private static final long PENDING_LIMIT = TimeUnit.SECONDS.toMillis(100);

    private static volatile AdCallbacks instance;

    /** placement -> {interstitial key, native key}; either may be null. */
    private static final Map<String, String[]> ROUTES = new HashMap<>();

    static {
        route(AdConfig.CHECK_INFO_BACK_INSERT, null, AdConfig.PRELOAD_PLACEMENT);
        route(AdConfig.APP_OPEN, null, AdConfig.SPLASH);
        route(null, AdConfig.SMALL_NATIVE, AdConfig.HOME_BANNER);
        route(null, AdConfig.COMMON_NATIVE, AdConfig.NATIVE_AD);
        route(AdConfig.CHECK_INFO_BACK_INSERT, AdConfig.APP_LOCK_NATIVE,
                AdConfig.LOCK_PLACEMENT, AdConfig.APP_LOCK_MAIN);
        route(AdConfig.CLEAN_CHAPING, AdConfig.CLEAN_YUANSHENG,
                AdConfig.trashClearPlacement, AdConfig.trashClearMultiUnit, AdConfig.AD_PLACEMENT_1);
        route(AdConfig.BINGDU_CHAPING, AdConfig.BINGDU_YUANSHENG,
                AdConfig.VIRUS_SCAN_PLACEMENT, AdConfig.VIRUS_SCAN_EXTRA_PLACEMENT,
                AdConfig.VIRUS_RESULT, AdConfig.AD_PLACEMENT_3);
        route(AdConfig.BINGDU_CHAPING, AdConfig.FILE_CHECK_YUANSHENG,
                AdConfig.FILE_VIRUS_WAITING_AD, AdConfig.FILE_VIRUS_MULTI_AD, AdConfig.AD_PLACEMENT_6);
        route(AdConfig.WIFI_CHAPING, AdConfig.WIFI_YUANSHENG,
                AdConfig.WIFI_SAFE, AdConfig.WIFI_SAFE_MULTI, AdConfig.WIFI_SECURITY_PLACEMENT,
                AdConfig.AD_PLACEMENT_4);
        route(AdConfig.INFORM_MANAGER_CHAPING, AdConfig.INFORM_MANAGER_YUANSHENG, AdConfig.AD_PLACEMENT_5);
        route(AdConfig.WHATSAPP_CHAPING, AdConfig.WHATSAPP_YUANSHENG, AdConfig.AD_PLACEMENT_7);
        route(AdConfig.VIDEO_CLEANUP_CHAPING, AdConfig.VIDEO_CLEANUP_YUANSHENG,
                AdConfig.VIDEO_CLEAN, AdConfig.VIDEO_CLEAN_MULTI, AdConfig.AD_PLACEMENT_11);
        route(AdConfig.LARGE_FILE_CLEANUP_CHAPING, AdConfig.LARGE_FILE_CLEANUP_YUANSHENG,
                AdConfig.BIG_FILE_PLACEMENT, AdConfig.MULTI_AD_PLACEMENT, AdConfig.AD_PLACEMENT_10);
        route(AdConfig.DUP_FILE_INSERT, AdConfig.DUP_FILE_NATIVE,
                AdConfig.DUP_FILE_WAITING_AD, AdConfig.DUP_FILE_MULTI_AD, AdConfig.AD_PLACEMENT_8);
        route(AdConfig.PHOTO_CLEAN_INSERT, AdConfig.PHOTO_CLEAN_NATIVE,
                AdConfig.IMAGE_SCAN, AdConfig.PLACEMENT_PHOTO_CLEAR, AdConfig.IMAGE_CLEAR_AD_UNIT);
        route(AdConfig.PHOTO_COMPRESS_INSERT, AdConfig.PHOTO_COMPRESS_NATIVE,
                AdConfig.PHOTO_COMPRESS, AdConfig.AD_PLACEMENT_14);
        route(AdConfig.CHECK_INFO_BACK_INSERT, AdConfig.COMMON_NATIVE,
                AdConfig.usagePagePlacement, AdConfig.usageBannerPlacement,
                AdConfig.batteryBannerPlacement, AdConfig.PAGE_PLACEMENT, AdConfig.NATIVE_PLACEMENT,
                AdConfig.PLACEMENT_NETWORK, AdConfig.PLACEMENT_NATIVE, AdConfig.PLACEMENT_DEEP_CLEAN,
                AdConfig.DEVICE_STATUS_AD_UNIT);
    }

    private static void route(String insertKey, String nativeKey, String... placements) {
        for (String placement : placements) {
            ROUTES.put(placement, new String[]{insertKey, nativeKey});
        }
    }

    /** remote key -> adapter built from its stored configuration (and the JSON it was built from). */
    private final Map<String, AdNetworkBase> networks = new HashMap<>();
    private final Map<String, String> networkConfigs = new HashMap<>();
    /** remote key -> callers waiting for the load that is running. */
    private final Map<String, List<AdLoadCallback>> pending = new HashMap<>();
    private final Map<String, Long> pendingSince = new HashMap<>();
    /** placement -> attached hosts. */
    private final Map<String, List<AdHost>> containers = new HashMap<>();

    private AdCallbacks() {
    }

    public static AdCallbacks getInstance() {
        if (instance == null) {
            synchronized (AdCallbacks.class) {
                if (instance == null) {
                    instance = new AdCallbacks();
                }
            }
        }
        return instance;
    }

    // ---- null-safe load callback helpers used by the adapters ----

    public static void onLoaded(AdLoadCallback callback) {
        if (callback != null) {
            callback.onLoaded();
        }
    }

    public static void onLoadFailed(AdLoadCallback callback) {
        if (callback != null) {
            callback.onFailed();
        }
    }

    public static void notifyLoaded(AdLoadCallback callback) {
        onLoaded(callback);
    }

    public static void notifyFailed(AdLoadCallback callback) {
        onLoadFailed(callback);
    }

    private static void fail(AdRenderCallback callback) {
        if (callback != null) {
            callback.onShowFailed();
        }
    }

    // ---- routing ----

    private static String keyFor(String placement, AdFormat format) {
        if (TextUtils.isEmpty(placement)) {
            return null;
        }
        String[] keys = ROUTES.get(placement);
        if (keys == null) {
            return null;
        }
        return format == AdFormat.INSERT ? keys[0] : keys[1];
    }

    /**
     * The adapter for the placement's unit of this format, or null when the placement has none or
     * its configuration is missing or disabled. A changed configuration replaces the adapter.
     */
    private AdNetworkBase network(String placement, AdFormat format) {
        String key = keyFor(placement, format);
        if (key == null) {
            return null;
        }
        String json = AdTimestampStore.get(key);
        if (TextUtils.isEmpty(json) && !AdConfig.APP_OPEN.equals(key)) {
            json = ExtraAdConfigs.getDefault(format == AdFormat.INSERT ? "insert" : "native");
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        AdNetworkBase network = networks.get(key);
        if (network != null && json.equals(networkConfigs.get(key))) {
            return network;
        }
        try {
            JSONObject config = new JSONObject(json);
            String unitId = config.optString("unit_id");
            if (!config.optBoolean("enable", true) || TextUtils.isEmpty(unitId)) {
                return null;
            }
            AdFormat unitFormat = format == AdFormat.INSERT ? AdFormat.INSERT : AdFormat.NATIVE;
            switch (config.optString("source", "1001")) {
                case "1002":
                    network = new MaxAdNetwork(unitFormat, unitId, placement);
                    break;
                case "1003":
                    network = new AdmobAppOpenManager(unitFormat, unitId, placement);
                    break;
                default:
                    network = new AdmobManager(unitFormat, unitId, placement);
                    break;
            }
        } catch (Exception e) {
            Logger.warn(TAG, "bad ad config " + key, e.getMessage());
            return null;
        }
        networks.put(key, network);
        networkConfigs.put(key, json);
        return network;
    }

    /**
     * True when the placement has an enabled configuration for its interstitial (or app-open)
     * unit, or else for its native unit.
     */
    public boolean isPlacementEnabled(String placement) {
        return network(placement, AdFormat.INSERT) != null || network(placement, AdFormat.NATIVE) != null;
    }

    /**
     * Starts one load for the placement's unit, or joins the load already running for it. The
     * callback gets exactly one result; a placement without a unit fails at once.
     */
    public void load(Context context, String placement, AdFormat format, AdLoadCallback callback) {
        final AdNetworkBase network = network(placement, format);
        if (network == null || context == null) {
            onLoadFailed(callback);
            return;
        }
        boolean insert = format == AdFormat.INSERT;
        if (insert ? network.isInterstitialReady() : network.isNativeReady()) {
            onLoaded(callback);
            return;
        }
        final String key = keyFor(placement, format);
        List<AdLoadCallback> waiting = pending.get(key);
        Long since = pendingSince.get(key);
        if (waiting != null && since != null && SystemClock.elapsedRealtime() - since < PENDING_LIMIT) {
            if (callback != null) {
                waiting.add(callback);
            }
            return;
        }
        List<AdLoadCallback> carried = waiting;
        waiting = new ArrayList<>();
        if (carried != null) {
            waiting.addAll(carried);
        }
        if (callback != null) {
            waiting.add(callback);
        }
        pending.put(key, waiting);
        pendingSince.put(key, SystemClock.elapsedRealtime());
        final List<AdLoadCallback> own = waiting;
        AdLoadCallback fanOut = new AdLoadCallback() {
            @Override
            public void onLoaded() {
                for (AdLoadCallback c : pending.get(key) == own ? finish(key) : new ArrayList<AdLoadCallback>()) {
                    c.onLoaded();
                }
            }

            @Override
            public void onFailed() {
                Logger.debug(TAG, "no ad for " + key);
                for (AdLoadCallback c : pending.get(key) == own ? finish(key) : new ArrayList<AdLoadCallback>()) {
                    c.onFailed();
                }
            }
        };
        Logger.debug(TAG, "load " + format + " " + placement + " -> " + key + " " + network.getSourceName());
        if (insert) {
            network.loadInterstitial(context, fanOut);
        } else {
            network.loadNative(context, fanOut);
        }
    }

    private List<AdLoadCallback> finish(String key) {
        pendingSince.remove(key);
        List<AdLoadCallback> waiting = pending.remove(key);
        return waiting == null ? new ArrayList<>() : waiting;
    }

    /** Whether the new-user block and the interval between full-screen ads allow one now. */
    private boolean fullScreenAllowed() {
        int interval = AdSettings.getScreenAdIntervalTime();
        if (interval <= 0) {
            return true;
        }
        return System.currentTimeMillis() - AdTimestampStore.getGlobalShow() >= TimeUnit.MINUTES.toMillis(interval);
    }

    // ---- interstitials ----

    public boolean isAdReady(String placement) {
        AdNetworkBase network = network(placement, AdFormat.INSERT);
        return network != null && network.isInterstitialReady() && fullScreenAllowed();
    }

    /**
     * Loads the placement's interstitial unless one is ready. Returns whether one is ready now.
     */
    public boolean preload(Context context, String placement) {
        if (isAdReady(placement)) {
            return true;
        }
        load(context, placement, AdFormat.INSERT, null);
        return false;
    }

    /**
     * Shows the placement's interstitial when one is ready (the context must be an Activity);
     * otherwise starts a load for next time. Returns whether an ad was shown.
     */
    public boolean showInterstitial(Context context, String placement) {
        return showInterstitial(context, placement, null);
    }

    public boolean showInterstitial(Context context, String placement, AdRenderCallback callback) {
        AdNetworkBase network = network(placement, AdFormat.INSERT);
        if (network == null) {
            fail(callback);
            return false;
        }
        if (!network.isInterstitialReady() || !fullScreenAllowed()) {
            load(context, placement, AdFormat.INSERT, null);
            fail(callback);
            return false;
        }
        return network.showInterstitial(context, placement, callback);
    }

    // ---- native slots ----

    /**
     * Shows a ready native ad in the container, or reports failure and loads one for next time.
     */
    public boolean showNativeAd(Context context, String placement, ViewGroup container, AdRenderCallback callback) {
        AdNetworkBase network = network(placement, AdFormat.NATIVE);
        if (network == null || container == null) {
            fail(callback);
            return false;
        }
        if (network.isNativeReady()) {
            return network.showNative(context, container, placement, callback);
        }
        fail(callback);
        load(context, placement, AdFormat.NATIVE, null);
        return false;
    }

    /**
     * Shows a native ad in the container as soon as one is loaded. Returns whether the request was
     * taken; the callback then gets onSuccess or a failure.
     */
    public boolean loadAd(final Context context, final String placement, final ViewGroup container,
                          final AdRenderCallback callback) {
        final AdNetworkBase network = network(placement, AdFormat.NATIVE);
        if (network == null || container == null) {
            fail(callback);
            return false;
        }
        if (network.isNativeReady()) {
            return network.showNative(context, container, placement, callback);
        }
        load(context, placement, AdFormat.NATIVE, new AdLoadCallback() {
            @Override
            public void onLoaded() {
                network.showNative(context, container, placement, callback);
            }

            @Override
            public void onFailed() {
                fail(callback);
            }
        });
        return true;
    }

    /** No adapter has a banner form: banners are native ads in the slot. */
    public boolean showBanner(Context context, String placement, ViewGroup container, AdRenderCallback callback) {
        return loadAd(context, placement, container, callback);
    }

    public void loadNativeAd(Context context, String placement) {
        load(context, placement, AdFormat.NATIVE, readyNotifier(placement));
    }

    // ---- hosts ----

    public void attachContainer(String placement, AdHost host) {
        if (TextUtils.isEmpty(placement) || host == null) {
            return;
        }
        List<AdHost> hosts = containers.get(placement);
        if (hosts == null) {
            hosts = new ArrayList<>();
            containers.put(placement, hosts);
        }
        if (!hosts.contains(host)) {
            hosts.add(host);
        }
        AdNetworkBase network = network(placement, AdFormat.NATIVE);
        if (network != null && network.isNativeReady()) {
            host.onAdReady(placement);
        }
    }

    public void detachContainer(String placement, AdHost host) {
        List<AdHost> hosts = containers.get(placement);
        if (hosts != null) {
            hosts.remove(host);
            if (hosts.isEmpty()) {
                containers.remove(placement);
            }
        }
    }

    /**
     * Loads the placement's native ad if none is ready; attached hosts hear when it is.
     */
    public void resumeAd(Context context, String placement) {
        load(context, placement, AdFormat.NATIVE, readyNotifier(placement));
    }

    private AdLoadCallback readyNotifier(final String placement) {
        return new AdLoadCallback() {
            @Override
            public void onLoaded() {
                List<AdHost> hosts = containers.get(placement);
                if (hosts != null) {
                    for (AdHost host : new ArrayList<>(hosts)) {
                        host.onAdReady(placement);
                    }
                }
            }

            @Override
            public void onFailed() {
            }
        };
    }

    // ---- release ----

    public void destroyAd(Context context, String placement, AdFormat format) {
        AdNetworkBase network = network(placement, format == AdFormat.INSERT ? AdFormat.INSERT : AdFormat.NATIVE);
        if (network != null && context != null) {
            network.destroyAd(context, placement);
        }
    }
}
