package shell;

import android.content.Context;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStats;
import android.net.NetworkTemplate;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the system's "netstats" service, which Robolectric 4.18 does not publish: the real
 * NetworkStatsManager of the app gets its per-uid summaries from here (mobile or Wi-Fi bytes as set).
 */
public final class FakeNetStatsService extends INetworkStatsService.Default {
    private static final Map<Integer, long[]> BYTES = new LinkedHashMap<>();

    /** Publishes the service (before the app first asks for NetworkStatsManager) and sets a uid's bytes. */
    public static synchronized void set(int uid, long mobileBytes, long wifiBytes) {
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class, new FakeNetStatsService());
        BYTES.put(uid, new long[]{mobileBytes, wifiBytes});
    }

    @Override
    public INetworkStatsSession openSessionForUsageStats(int flags, String callingPackage) {
        return new INetworkStatsSession.Default() {
            @Override
            public NetworkStats getSummaryForAllUid(NetworkTemplate template, long start, long end, boolean includeTags) {
                int column = template.getMatchRule() == NetworkTemplate.MATCH_WIFI ? 1 : 0;
                NetworkStats stats = new NetworkStats(SystemClock.elapsedRealtime(), 1);
                synchronized (FakeNetStatsService.class) {
                    for (Map.Entry<Integer, long[]> e : BYTES.entrySet()) {
                        stats = stats.insertEntry(null, e.getKey(), NetworkStats.SET_DEFAULT, NetworkStats.TAG_NONE,
                                e.getValue()[column], 1, 0, 0, 0);
                    }
                }
                return stats;
            }
        };
    }
}
