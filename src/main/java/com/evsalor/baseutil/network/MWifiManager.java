/*
 * Reads Wi-Fi state through Android's WifiManager and ConnectivityManager: the connected network's
 * name, the device's IPv4 address, scan results and a network's security type. getSsid picks a
 * source by API level, retries with the active network's extra info and the saved-network lookup
 * in getSsidByNetworkId, and strips the double quotes Android puts around names. scanWifi only
 * asks the system for a new scan, while the list methods read whatever results the system last
 * stored. Security comes back two ways: as an int SECURITY_ code from a saved configuration, or as
 * a SecurityMode from a scan result's capabilities text.
 */
package com.evsalor.baseutil.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.evsalor.baseutil.entity.SecurityMode;
import com.evsalor.baseutil.log.AppLog;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MWifiManager {

    private static final String TAG = MWifiManager.class.getSimpleName();
    /**
     * Starting value in getSsid; it survives only when the Android 10+ branch gets a null
     * WifiInfo, since every other path overwrites it.
     */
    private static String WIFI_SSID_UNKNOWN = "unknown";

    /**
     * Returns null when Wi-Fi is not connected; otherwise it returns the name without quotes,
     * "unknown", or the result of the fallbacks, which can still be null.
     */
    public static String getSsid(Context context) {
        if (!isWifiConnected(context)) {
            AppLog.e(TAG, "----------ssid is null=");
            return null;
        }
        String ssid = WIFI_SSID_UNKNOWN;
        AppLog.d(TAG, "getSsid Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
        // From Android 10 the name comes from WifiInfo.getSSID; older versions use the active
        // network's extra info or, failing that, the saved configuration whose id matches the
        // connection.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppLog.d(TAG, "getSsid Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q");
            WifiManager wifiManager2 = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo2 = wifiManager2.getConnectionInfo();
            if (wifiInfo2 != null) {
                ssid = wifiInfo2.getSSID();
                // getSSID can wrap the name in double quotes; removing every quote turns a quoted
                // Home into Home.
                if (ssid.contains("\"")) {
                    ssid = ssid.replace("\"", "");
                }
            } else {
                AppLog.d(TAG, "getSsid wifiInfo is null");
            }
        } else {
            AppLog.d(TAG, "getSsid Build.VERSION.SDK_INT > Build.VERSION_CODES.O");
            ConnectivityManager connectivityManager2 = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo2 = connectivityManager2.getActiveNetworkInfo();
            AppLog.d(TAG, "getSsid wifiInfo2:" + wifiInfo2);
            if (wifiInfo2 != null)
                AppLog.d(TAG, "getSsid wifiInfo2.getExtraInfo()" + wifiInfo2.getExtraInfo());
            if (wifiInfo2 != null && wifiInfo2.getExtraInfo() != null) {
                ssid = wifiInfo2.getExtraInfo().replaceAll("\"", "");
            } else {
                ssid = getSsidByNetworkId(context);
            }
        }

        // Second attempt when the first source gave null or an empty string: it repeats the
        // extra-info lookup and then the saved-network lookup, whatever the API level.
        if(ssid == null || ssid.isEmpty()){
            AppLog.d(TAG, "getSsid ssid = " + ssid+ ", try again");
            ConnectivityManager connectivityManager2 = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo2 = connectivityManager2.getActiveNetworkInfo();
            AppLog.d(TAG, "getSsid wifiInfo2:" + wifiInfo2);
            if (wifiInfo2 != null)
                AppLog.d(TAG, "getSsid wifiInfo2.getExtraInfo()" + wifiInfo2.getExtraInfo());
            if (wifiInfo2 != null && wifiInfo2.getExtraInfo() != null) {
                ssid = wifiInfo2.getExtraInfo().replaceAll("\"", "");
            } else {
                ssid = getSsidByNetworkId(context);
            }
        }
        AppLog.d(TAG, "getSsid ssid:" + ssid);
        return ssid;
    }

    /**
     * Matches the current connection's networkId against the saved configurations and returns the
     * first match's SSID without quotes, or null when the manager is unavailable or no id matches.
     */
    private static String getSsidByNetworkId(Context context) {
        String ssid = null;
        AppLog.d(TAG, "getSsidByNetworkId ");
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            int networkId = connectionInfo.getNetworkId();

            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            for (WifiConfiguration wifiConfiguration : configuredNetworks) {
                if (wifiConfiguration.networkId == networkId) {
                    ssid = wifiConfiguration.SSID;
                    break;
                }
            }
        }
        if (ssid != null && ssid.contains("\"")) {
            ssid = ssid.replace("\"", "");
        }
        AppLog.d(TAG, "getSsidByNetworkId ssid:" + ssid);
        return ssid;
    }

    public static String getWifiAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Make sure wifi is on, if not, return null
        if (!wifiManager.isWifiEnabled()) {
            Log.i("__wifi_address_", "The wifi is not enabled, no IP address found.");
            return null;
        }
        // WifiInfo packs the IPv4 address into an int with the first octet in the lowest byte.
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();

        return toDottedDecimal(ipAddress);
    }

    public static String toDottedDecimal(int ip) {
        return String
                .format(Locale.getDefault(), "%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff),
                        (ip >> 24 & 0xff));
    }

    /**
     * True only when the Wi-Fi network info exists and reports connected; connecting or
     * disconnected states give false.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo wifiInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiInfo != null && wifiInfo.isConnected();
    }

    /**
     * Returns null unless Wi-Fi is connected; otherwise it returns the system's last scan list as
     * is, including blank names and repeated SSIDs.
     */
    public static List<ScanResult> getWifiList(Context context) {
        if (!isWifiConnected(context)) {
            AppLog.e(TAG, "----------ssid is null=");
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> wifiList = null;
        wifiList = wifiManager.getScanResults();
        AppLog.d(TAG, "getWifiList wifiList=" + wifiList);
        return wifiList;
    }

    /**
     * Keeps the last scan results in scan order, dropping blank names and keeping only the first
     * entry per SSID; it returns an empty list, not null, when there are none.
     */
    public static List<ScanResult> getWifiListStr(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> wifiList = null;
        wifiList = wifiManager.getScanResults();
        AppLog.d(TAG, "getWifiList wifiList=" + wifiList);
        List<ScanResult> result = new LinkedList<ScanResult>();
        if (wifiList == null || wifiList.size() == 0)
            return result;
        // SSIDs already added, so each network appears once
        Set<String> addedSsids = new HashSet<String>();
        for (ScanResult scanResult : wifiList) {
            if ((scanResult != null) && (scanResult.SSID != null)
                    && (!scanResult.SSID.equals(""))    //过滤掉ssid为空的wifi
                    && (addedSsids.add(scanResult.SSID))) {
                result.add(scanResult);
            }
        }
        return result;
    }

    /**
     * Same filtering, except an entry is kept only when its SSID contains the given text,
     * case-sensitively; "Cam" keeps "Cam_01" and "MyCam" but not "cam_02".
     */
    public static List<ScanResult> getWifiListStr(Context context, String ssid) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> wifiList = null;
        wifiList = wifiManager.getScanResults();
        List<ScanResult> result = new LinkedList<ScanResult>();
        if (wifiList == null || wifiList.size() == 0)
            return result;
        // SSIDs already added, so each network appears once
        Set<String> addedSsids = new HashSet<String>();
        for (ScanResult scanResult : wifiList) {
            AppLog.d(TAG, "camera SSID=" + scanResult.SSID + " capabilities=" + scanResult.capabilities);
            if ((scanResult != null) && (scanResult.SSID != null)
                    && (scanResult.SSID.contains(ssid))
                    && (addedSsids.add(scanResult.SSID))) {
                result.add(scanResult);
                AppLog.d(TAG, "camera ssid=" + scanResult.SSID);
            }
        }
        return result;
    }

    /**
     * startScan only requests a scan; new results arrive later, and until then getScanResults
     * returns the previous set.
     */
    public static void scanWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
    }

    /**
     * Compares SSIDs with all quotes removed on both sides and maps the first matching saved
     * network's key management to a SECURITY_ code; it returns 0, SECURITY_NONE, when nothing
     * matches.
     */
    public static int getSecurity(Context context, String ssid) {
        int security = 0;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        for (WifiConfiguration wifiConfiguration : configuredNetworks) {
            String ssid2 = wifiConfiguration.SSID;
            ssid2 = ssid2.replace("\"", "");
            AppLog.d(TAG, "currentSsid=" + ssid + "ssid=" + ssid2);
            ssid = ssid.replace("\"", "");
            if (ssid.equals(ssid2)) {
                //security
                if (wifiConfiguration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                    security = SECURITY_PSK;
                    AppLog.d(TAG, "SECURITY_PSK");
                    return security;
                }
                if (wifiConfiguration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                        || wifiConfiguration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                    security = SECURITY_EAP;
                    AppLog.d(TAG, "SECURITY_EAP");
                    return security;
                }
                // Neither WPA form is allowed here, so a non-null first WEP key means WEP and
                // anything else counts as open.
                security = (wifiConfiguration.wepKeys[0] != null) ? SECURITY_WEP : SECURITY_NONE;
                AppLog.d(TAG, "security = " + security);
                return security;
            }
        }
        AppLog.d(TAG, "SECURITY_NONE ");
        return security;
    }

    /**
     * A plain substring test on the capabilities text: "[WPA2-PSK-CCMP][ESS]" gives WPA,
     * "[WEP][ESS]" gives WEP and "[ESS]" gives OPEN; WPA wins when both appear.
     */
    public static SecurityMode getSecurity(ScanResult scanResult) {
        String scanResultSecurity = scanResult.capabilities;
        SecurityMode finalSecurity = SecurityMode.OPEN;

        if (scanResultSecurity.contains("WPA")) {
            finalSecurity = SecurityMode.WPA;
        } else if (scanResultSecurity.contains("WEP")) {
            finalSecurity = SecurityMode.WEP;
        }
        return finalSecurity;
    }

    /**
     * Narrows the scan results by substring first, then takes the first exact SSID match; a
     * network missing from the current results is reported as WPA, not OPEN.
     */
    public static SecurityMode getSecurityBySsid(Context context, String ssid) {
        ScanResult scanResult = null;
        List<ScanResult> wifiScanList = MWifiManager.getWifiListStr(context, ssid);
        for (ScanResult scanResult1 : wifiScanList) {
            if (scanResult1.SSID.equals(ssid)) {
                scanResult = scanResult1;
                AppLog.d(TAG, "getSecurityBySsid, camera SSID=" + scanResult.SSID + " capabilities=" + scanResult.capabilities);
                break;
            }
        }
        if (scanResult == null) {
            AppLog.d(TAG, "getSecurityBySsid, scanResultList has no SSID=" + ssid);
            return SecurityMode.WPA;
        } else
            return getSecurity(scanResult);
    }

    //SECURITY_NONE : 開放 open
    //SECURITY_WEP : WEP
    //SECURITY_PSK : WPA/WPA2 PSK
    //SECURITY_EAP : WPA/WPA2 EAP
    public static final int SECURITY_NONE = 0;
    /**
     * Int codes returned by getSecurity(Context, String), kept separate from the SecurityMode
     * values derived from scan results.
     */
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_PSK = 2;
    public static final int SECURITY_EAP = 3;
}
