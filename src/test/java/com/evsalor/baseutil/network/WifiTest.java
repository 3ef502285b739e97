/*
 * Drives MWifiManager, WifiCheck and WifiListener against Robolectric's shadow Wi-Fi and
 * connectivity services. setUp takes the application context and its WifiManager, connectTo plants
 * a live link through the shadows, and scan builds entries to plant as scan results. Each test
 * reads the planted state back through the classes under test, and the listener test also routes a
 * broadcast through a Handler on the main looper.
 */
package com.evsalor.baseutil.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evsalor.baseutil.entity.SecurityMode;
import com.evsalor.baseutil.info.AppMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** MWifiManager, WifiCheck and WifiListener on Robolectric's Wi-Fi and connectivity services. */
@RunWith(RobolectricTestRunner.class)
public class WifiTest {
    private Context context;
    private WifiManager wifiManager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    private void connectTo(String ssid, int frequency) throws UnknownHostException {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + ssid + "\"");
        // The casts are needed because 192 lies outside a Java byte's range; it wraps to -64 and
        // still forms the address 192.168.1.2.
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, 1, 2}));
        shadowOf(info).setFrequency(frequency);
        shadowOf(info).setRssi(-55);
        shadowOf(wifiManager).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static ScanResult scan(String ssid, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        return result;
    }

    @Test
    public void mWifiManagerReadsSsidAddressScanListAndSecurity() throws Exception {
        // No connection info is planted yet, so getSsid yields null.
        assertNull(MWifiManager.getSsid(context));
        connectTo("Cam_01", 2437);
        // The quotes added by connectTo are absent from what getSsid returns.
        assertEquals("Cam_01", MWifiManager.getSsid(context));
        assertEquals("192.168.1.2", MWifiManager.getWifiAddress(context));

        shadowOf(wifiManager).setScanResults(Arrays.asList(scan("Cam_01", "[WPA2-PSK-CCMP][ESS]"),
                scan("Cam_01", "[WPA2-PSK-CCMP][ESS]"), scan("", "[ESS]"), scan("MyCam", "[WEP][ESS]"),
                scan("Office", "[ESS]")));
        // Five results reduce to three names: the duplicate Cam_01 and the empty SSID drop out,
        // leaving Cam_01, MyCam and Office.
        assertEquals(3, MWifiManager.getWifiListStr(context).size());
        // With the filter Cam, both Cam_01 and MyCam match and Office does not.
        assertEquals(2, MWifiManager.getWifiListStr(context, "Cam").size());
        assertEquals(SecurityMode.WPA, MWifiManager.getSecurityBySsid(context, "Cam_01"));
        assertEquals(SecurityMode.WEP, MWifiManager.getSecurityBySsid(context, "MyCam"));
        assertEquals(SecurityMode.OPEN, MWifiManager.getSecurityBySsid(context, "Office"));
        // An SSID absent from the scan list still resolves to WPA.
        assertEquals(SecurityMode.WPA, MWifiManager.getSecurityBySsid(context, "Unseen"));
    }

    @Test
    public void wifiCheckConnectsToTheFirstSavedNetworkAndReadsTheLink() throws Exception {
        WifiCheck check = new WifiCheck(context);
        check.connectWifi("Cam_01", "12345678", SecurityMode.WPA);
        List<WifiConfiguration> saved = wifiManager.getConfiguredNetworks();
        assertEquals(1, saved.size());
        // The saved configuration keeps the SSID wrapped in quotes.
        assertEquals("\"Cam_01\"", saved.get(0).SSID);
        // The first network saved gets id 0, which must be the one enabled.
        assertEquals(Integer.valueOf(saved.get(0).networkId), shadowOf(wifiManager).getLastEnabledNetwork().first);

        connectTo("Cam_01", 5180);
        assertTrue(check.isWifiConnected(context, "Cam"));
        // getWifiState returns the RSSI of -55 that connectTo set.
        assertEquals(-55, check.getWifiState(context));
        // 5180 MHz is a 5 GHz channel frequency and 2412 MHz a 2.4 GHz one.
        assertEquals(WifiCheck.NETWORN_WIFI_5G, check.getWifiType(context));
        connectTo("Cam_01", 2412);
        assertEquals(WifiCheck.NETWORN_WIFI_24G, check.getWifiType(context));
    }

    @Test
    public void wifiListenerPostsBroadcastsToTheHandler() throws Exception {
        List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copies the message because the looper recycles the original once handleMessage
                // returns, which would clear its what and obj before the assertions read them.
                messages.add(Message.obtain(msg));
            }
        };
        WifiListener listener = new WifiListener(context, handler);
        listener.registerReceiver();
        connectTo("Cam_01", 2437);
        // Robolectric queues the broadcast on the main looper; idling it delivers the intent and
        // then runs the messages the receiver posts, which is why unregistering comes only
        // afterwards.
        context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ShadowLooper.idleMainLooper();
        listener.unregisterReceiver();

        // One scan-results broadcast, with a link already planted, yields two messages in order:
        // the action's own, then a connected message carrying the unquoted SSID.
        assertEquals(AppMessage.SCAN_RESULTS_AVAILABLE_ACTION, messages.get(0).what);
        assertEquals(AppMessage.MESSAGE_WIFI_CONNECTED, messages.get(1).what);
        assertEquals("Cam_01", messages.get(1).obj);
    }
}
