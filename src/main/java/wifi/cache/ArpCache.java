package wifi.cache;

import android.content.Context;
import android.net.DhcpInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.util2.WifiUtils;
import logging.Logger;

/**
 * Fills the system ARP table before it is read: every address of the Wi-Fi subnet (/24 around
 * the gateway) is pinged once, briefly, so that the hosts present answer and get a row.
 */
public class ArpCache {
    private static final int PING_TIMEOUT_MS = 200;
    private static volatile ArpCache instance;

    private ArpCache() {
    }

    public static ArpCache getInstance() {
        if (instance == null) {
            synchronized (ArpCache.class) {
                if (instance == null) {
                    instance = new ArpCache();
                }
            }
        }
        return instance;
    }

    /**
     * Blocks until the pings are done (about a second); call it off the main thread.
     */
    public void refresh(Context context) {
        DhcpInfo dhcp = WifiUtils.getDhcpInfo(context);
        if (dhcp == null || dhcp.gateway == 0) {
            Logger.debug("Wifi-Arp", "no gateway, nothing to ping");
            return;
        }
        String gateway = WifiUtils.intToIp(dhcp.gateway);
        int dot = gateway.lastIndexOf('.');
        if (dot < 0) {
            return;
        }
        String prefix = gateway.substring(0, dot + 1);
        List<String> hosts = new ArrayList<>();
        for (int i = 1; i < 255; i++) {
            hosts.add(prefix + i);
        }
        ExecutorService pool = Executors.newFixedThreadPool(32);
        for (final String host : hosts) {
            pool.execute(() -> ping(host));
        }
        pool.shutdown();
        try {
            pool.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void ping(String host) {
        try {
            InetAddress.getByName(host).isReachable(PING_TIMEOUT_MS);
        } catch (Exception ignored) {
        }
    }
}
