/*
 * Wi-Fi and network helpers: turning the platform's int addresses into dotted strings, reading the
 * kernel ARP table, and querying the current Wi-Fi connection. They also cover DHCP gateway, local
 * IPv4, security type, SSID, connectivity type, and opening Wi-Fi settings. Values from
 * WifiManager pass through intToIp before callers see them.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import logging.Logger;
import wifi.ArpEntry;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WifiUtils {

    //将获取的int转为真正的ip地址
    public static String intToIp(int i) {
        String ipAddress = "";
        if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
            ipAddress += (i & 0xFF);
            ipAddress += ".";
            ipAddress += ((i >> 8) & 0xFF);
            ipAddress += ".";
            ipAddress += ((i >> 16) & 0xFF);
            ipAddress += ".";
            ipAddress += (i >> 24 & 0xFF);
        } else {
            ipAddress += (i >> 24 & 0xFF);
            ipAddress += ".";
            ipAddress += ((i >> 16) & 0xFF);
            ipAddress += ".";
            ipAddress += ((i >> 8) & 0xFF);
            ipAddress += ".";
            ipAddress += (i & 0xFF);
        }
        return ipAddress;
    }

    /**
     * ARP 表
     */
    public static List<ArpEntry> getArpEntries() {
        List<ArpEntry> results = new ArrayList<>();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            // The first line of /proc/net/arp is a column header.
            boolean skipTitle = true;
            while ((line = br.readLine()) != null) {
                if (skipTitle) {
                    skipTitle = false;
                    continue;
                }
                // The IP is the text before the first space. A line with no space throws, which
                // ends the loop in the catch block and returns the entries read so far.
                String ip = line.substring(0, line.indexOf(" "));
                Pattern pattern = Pattern
                        .compile("((([0-9,A-F,a-f]{1,2}:){1,5})[0-9,A-F,a-f]{1,2})");
                Matcher matcher = pattern.matcher(line);
                // The MAC is the first run of two to six colon-separated hex pairs; entries whose
                // MAC is all zeros are skipped, and the rest are stored in upper case.
                if (matcher.find()) {
                    String mac = matcher.group(1);
                    if (!"00:00:00:00:00:00".equals(mac)) {
                        ArpEntry entry = new ArpEntry(mac.toUpperCase(Locale.US) // 字符串转换为大写时,容易发生逻辑错误
                                , ip);
                        results.add(entry);
                        Logger.debug("Wifi-AprInfo:" + entry.toString());
                    }
                }
            }
        } catch (Exception e) {
            Logger.info("Wifi-Arp", "读取Arp表异常");
            Logger.warn("Wifi-Arp", e.getMessage());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
        }
        return results;
    }

    /**
     * 获取Wifi的dhcp信息
     */
    public static DhcpInfo getDhcpInfo(Context context) {
        // Going through the application context keeps the Wi-Fi service tied to the app, not to
        // the caller's activity.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = null;
        if (wifiManager != null) {
            dhcpInfo = wifiManager.getDhcpInfo();
        }
        return dhcpInfo;
    }

    public static String getGatewayIp(Context context) {
        DhcpInfo dhcpInfo = getDhcpInfo(context);
        // Null when no DhcpInfo is available; otherwise the gateway int goes through intToIp.
        return dhcpInfo != null ? intToIp(dhcpInfo.gateway) : null;
    }

    public static String getLocalIpAddress() {
        String result = null;
        try {
            // 获取本地设备的所有网络接口
            Enumeration<NetworkInterface> enumerationNi = NetworkInterface.getNetworkInterfaces();
            // Every interface is scanned and each non-loopback IPv4 address overwrites the last,
            // so the final one found wins. The result is null if none exist or enumeration fails.
            while (enumerationNi.hasMoreElements()) {
                NetworkInterface networkInterface = enumerationNi.nextElement();
                // 获取当前网络接口上绑定的 IP的枚举
                Enumeration<InetAddress> enumerationAddress = networkInterface.getInetAddresses();
                while (enumerationAddress.hasMoreElements()) {
                    InetAddress inetAddress = enumerationAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            // 地址格式为xxx.xxx.xxx.xxx
                            result = inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException se) {
            se.printStackTrace();
        }
        return result;
    }

    /**
     * Codes: 2 for WPA_PSK (checked first), 3 for WPA_EAP or 802.1X and also when no saved
     * configuration matches, 0 when no WEP key is set, 1 otherwise.
     */
    public static int getWifiSecurityType(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        WifiConfiguration wifiConfiguration = null;
        if (wifiInfo != null) {
            List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
            if (wifiConfigurations == null) {
                return 3;
            }

            for (WifiConfiguration wifiConfiguration1 : wifiConfigurations) {
                // The saved configuration is matched to the connection by network id.
                if (wifiConfiguration1.networkId == wifiInfo.getNetworkId()) {
                    wifiConfiguration = wifiConfiguration1;
                    break;
                }
            }
        }
        if (wifiConfiguration == null) {
            return 3;
        }
        if (wifiConfiguration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return 2;
        } else if (wifiConfiguration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || wifiConfiguration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return 3;
        } else if (wifiConfiguration.wepKeys[0] == null) {
            return 0;
        } else {
            return 1;
        }
    }

    public static int getCurrentNetworkId(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getNetworkId();
    }

    public static String getWifiSsid(Context context) {
        String ssid = "<unknown ssid>";
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return ssid;
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return ssid;
            }

            // Starts from the connection's SSID and swaps in the saved configuration's SSID when
            // ids match. A SecurityException keeps whatever value was reached, or the "<unknown
            // ssid>" default.
            ssid = wifiInfo.getSSID();
            List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
            if (wifiConfigurations != null) {
                for (WifiConfiguration wifiConfiguration : wifiConfigurations) {
                    if (wifiConfiguration.networkId == wifiInfo.getNetworkId()) {
                        ssid = wifiConfiguration.SSID;
                        break;
                    }
                }
            }

        } catch (SecurityException se) {
        }
        return ssid;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when no network is active, and true only when the active one is Wi-Fi.
        if (connectivity == null || connectivity.getActiveNetworkInfo() == null) {
            return false;
        }
        if (connectivity.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    public static void openWifiSettings(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an Activity.
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

}
