/*
 * Runs WifiSafeActivity under Robolectric against a faked Wi-Fi connection and a local HTTP
 * server. The server's address is handed over in the wifi.check.url system property. connect fills
 * the WifiManager, WifiInfo and ConnectivityManager shadows with one network, open or WPA. runScan
 * builds the screen and polls until it starts a next screen; each test checks that screen's class
 * and, for the open network, its results list. setUp and tearDown bracket every test, so neither
 * the server nor the property outlives it.
 */
package com.branetor.core.antivirus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.branetor.core.antivirus.model.IErrorResult;
import com.branetor.core.antivirus.model.wifi.EncryptionDetectResult;
import com.ixvidex.virus.security.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;

/**
 * The six Wi-Fi checks against the connected network, with the check address pointed at a
 * server on this machine: an open network is reported as not encrypted on WifiResultActivity, a
 * WPA network gets the safe page, and without Wi-Fi the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSafeActivityTest {
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port on the loopback address, and a backlog of 0
        // takes the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Every path gets status 200 with length -1, which means no body, so any request to
            // this server succeeds at once.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("wifi.check.url", "http://localhost:" + server.getAddress().getPort() + "/");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // Cleared so that no later test in this JVM sees the address of a stopped server; stop(0)
        // waits for no exchange to finish.
        System.clearProperty("wifi.check.url");
        server.stop(0);
    }

    private void connect(String ssid, boolean secured) {
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        WifiConfiguration conf = new WifiConfiguration();
        // WifiConfiguration keeps an SSID in double quotes, so Home is stored as "Home" with its
        // quotes, and the same quoted value goes into the WifiInfo below.
        conf.SSID = "\"" + ssid + "\"";
        // The key management bit is the only difference between the open test and the WPA test.
        conf.allowedKeyManagement.set(secured ? WifiConfiguration.KeyMgmt.WPA_PSK : WifiConfiguration.KeyMgmt.NONE);
        int netId = wm.addNetwork(conf);
        wm.enableNetwork(netId, true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(conf.SSID);
        // The id returned by addNetwork links the faked connection info to the configuration added
        // above.
        shadowOf(info).setNetworkId(netId);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wm).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active, connected network of type TYPE_WIFI; withoutWifiTheScreenSaysSo sets null
        // here instead.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private Intent runScan() throws Exception {
        Robolectric.buildActivity(WifiSafeActivity.class, WifiSafeActivity.createIntent(app)).setup();
        // The scan runs on beyond setup, so the helper polls for up to 30000 ms; peek leaves the
        // intent in place for the get below, which takes it.
        VirusScanActivityTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 30000);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openNetworkIsReportedAsNotEncrypted() throws Exception {
        connect("Home", false);
        Intent next = runScan();
        assertNotNull("no screen followed the scan", next);
        assertEquals(WifiResultActivity.class.getName(), next.getComponent().getClassName());
        // The open network must yield exactly one problem, and it must be the encryption one;
        // String.valueOf puts whatever was found into the failure message.
        ArrayList<IErrorResult> results = next.getParcelableArrayListExtra("result");
        assertEquals(1, results.size());
        assertTrue(String.valueOf(results.get(0)), results.get(0) instanceof EncryptionDetectResult);
    }

    @Test
    public void wpaNetworkPassingEveryCheckGetsTheSafePage() throws Exception {
        connect("Home", true);
        Intent next = runScan();
        assertNotNull("no screen followed the scan", next);
        // Passing every check leads to ClearResultActivity instead of the results screen.
        assertEquals(ClearResultActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutWifiTheScreenSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network at all, so the screen must show the no-Wi-Fi text.
        shadowOf(cm).setActiveNetworkInfo(null);
        WifiSafeActivity activity = Robolectric.buildActivity(WifiSafeActivity.class,
                WifiSafeActivity.createIntent(app)).setup().get();
        assertEquals(app.getString(R.string.wifi_no),
                ((TextView) activity.findViewById(R.id.text_wifi_name)).getText().toString());
        // Nothing was started, so no scan went on to a result screen.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
