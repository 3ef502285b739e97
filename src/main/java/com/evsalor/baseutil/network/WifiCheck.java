/*
 * Wraps the system WifiManager to turn Wi-Fi on and off, build and join a network configuration,
 * and read facts about the current connection. connectWifi removes saved configurations with the
 * same SSID and adds a fresh one for the chosen security mode. It then disables every saved
 * network, enables the new id (or a fallback id) and reconnects. The check methods query
 * ConnectivityManager or the current WifiInfo, and getWifiType maps the frequency onto the two
 * band constants. The WifiManager fetched in the constructor serves the on/off methods and the
 * duplicate lookup.
 */
package com.evsalor.baseutil.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.evsalor.baseutil.entity.SecurityMode;
import com.evsalor.baseutil.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public class WifiCheck {
	private String TAG = WifiCheck.class.getSimpleName();
	private Context context;
	private WifiManager mWifiManager;
	  /** 1 2.4GHz */
	  public static final int NETWORN_WIFI_24G = 1;
	  /** 2 5G */
	  public static final int NETWORN_WIFI_5G = 2;
	/**
	 * Keeps the caller's context for later lookups; the WifiManager is taken from the application
	 * context.
	 */
	public WifiCheck(Context context) {
		this.context = context;
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * 打开wifi
	 */
	public void openWifi() {
		// The enabled check avoids a redundant setWifiEnabled call when Wi-Fi is already in the
		// wanted state.
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	/**
	 * 关闭wifi
	 */
	public void closeWifi() {
		if (mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(false);
		}
	}

	public void connectWifi(String ssid, String pwd, SecurityMode securityMode) {
		// Saved configurations hold SSIDs and text keys wrapped in double quotes, so both are
		// quoted here; for example Home becomes "Home", which is also the form compared against
		// saved entries below.
		String _ssid = "\"" + ssid + "\"";
		String _password = "\"" + pwd + "\"";

		WifiConfiguration conf = new WifiConfiguration();
		// Starting from empty bit sets means only the flags set in the chosen security branch
		// apply.
		conf.allowedAuthAlgorithms.clear();
		conf.allowedGroupCiphers.clear();
		conf.allowedKeyManagement.clear();
		conf.allowedPairwiseCiphers.clear();
		conf.allowedProtocols.clear();

		conf.SSID = _ssid;

		// 先删除重复
		List<WifiConfiguration> list = isExist(ssid);
		// isExist gives null when the system returns no list and an empty list when nothing
		// matches, and both cases skip removal; otherwise every same-name entry is removed before
		// the new one is added.
		if (list != null && list.size() > 0) {
			for (WifiConfiguration wifiConfiguration : list) {

				boolean ret = mWifiManager.removeNetwork(wifiConfiguration.networkId);
				AppLog.d(TAG, "removeNetwork id = " + wifiConfiguration.networkId + ", ret = " + ret);
				AppLog.d(TAG, "removeNetwork info:  " + wifiConfiguration.toString());
			}
		}

		// A securityMode matching none of the three branches leaves the configuration with no key
		// management set.
		if (securityMode == SecurityMode.WEP) { // WEP
			conf.wepKeys[0] = _password;
			conf.wepTxKeyIndex = 0;
			conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
		} else if (securityMode == SecurityMode.WPA) { // WPA
			conf.preSharedKey = _password;

			conf.hiddenSSID = true;
			conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

			// Allowing both TKIP and CCMP, as group and pairwise ciphers, lets the profile accept
			// either cipher the access point uses.
			conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

			conf.status = WifiConfiguration.Status.ENABLED;
		} else if (securityMode == SecurityMode.OPEN) {
			conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}

		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		AppLog.d(TAG, "begin addNetwork conf=" + conf);
		int addNetwork = wifiManager.addNetwork(conf);
		AppLog.d(TAG, "addNetwork value=" + addNetwork);
		int netId = addNetwork;
		// addNetwork returns -1 on failure; only a negative result lets the loop below pick an
		// existing id.
		if (netId < 0) {
			netId = -1;
		}
		List<WifiConfiguration> wifiConfiguredNetworks = wifiManager.getConfiguredNetworks();
		if (wifiConfiguredNetworks == null) {
			return;
		}

		// Every saved network is disabled, not only matching ones; when the add failed, same-SSID
		// entries are compared, so ids 3 and 7 leave netId at 7 and no match leaves it at -1.
		for (WifiConfiguration i : wifiConfiguredNetworks) {
			// 禁用网络配置
			boolean ret = wifiManager.disableNetwork(i.networkId);
			AppLog.d(TAG, "i.SSID=" + i.SSID + " ssid" + _ssid + ", disableNetwork ret = " + ret);
			// 添加失败时，选用已有同名配置中最大的 networkId
			if (addNetwork < 0 && i.SSID != null && i.SSID.equals(_ssid)) {
				AppLog.d(TAG, "choice connect networkId, i.networkId=" + i.networkId);
				AppLog.d(TAG, "info: " + i.toString());
				if (i.networkId > netId) {
					netId = i.networkId;
				}

			}
		}

		// The current link is dropped before enableNetwork with true selects netId, and reconnect
		// then starts the connection; each result is only logged, never returned.
		boolean ret = wifiManager.disconnect();
		AppLog.d(TAG, "disconnect ret=" + ret);
		ret = wifiManager.enableNetwork(netId, true);
		AppLog.d(TAG, "enableNetwork ret=" + ret);
		ret = wifiManager.reconnect();
		AppLog.d(TAG, "reconnect ret=" + ret);
	}

	/**
	 * 判读指定WIFI是否已经配置好
	 *
	 * @param SSID
	 * @return
	 */
	private List<WifiConfiguration> isExist(String SSID) {
		// Collects every saved configuration whose quoted SSID equals the given name, so the
		// caller can remove all duplicates, not just the first.
		List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
		if (configs == null) {
			return null;
		}
		List<WifiConfiguration> listConf = new ArrayList<WifiConfiguration>();
		for (WifiConfiguration config : configs) {
			if ((config.SSID != null) && config.SSID.equals("\"" + SSID + "\"")) {
				listConf.add(config);
			}
		}
		return listConf;
	}

	/**
	 * 判断网络是否有效
	 *
	 * @param context
	 * @return
	 */
	public boolean isWifiConnected(Context context, String SSID) {
		// A null context gives false; the Wi-Fi NetworkInfo only gates the check, while the answer
		// comes from the current connection's IP address and SSID.
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo WifiInfo = manager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (WifiInfo != null) {
				// 获取当前wifi名称
				WifiManager wifiManager = (WifiManager) this.context
						.getApplicationContext().getSystemService(
								Context.WIFI_SERVICE);
				WifiInfo info = wifiManager.getConnectionInfo();
				// A non-zero IP means an address has been assigned; contains matches any
				// substring, so a requested Home also matches a connected "Home5G".
				if (info.getIpAddress() != 0 && info.getSSID().contains(SSID)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断WIFI是否打开
	 *
	 * @param context
	 * @return
	 */
	public boolean isWifiConnect(Context context) {
		boolean result = false;
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo WifiInfo = manager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (WifiInfo != null) {
				// isAvailable reports whether a Wi-Fi connection is possible, which does not
				// require an active link.
				result = WifiInfo.isAvailable();
			}
		}
		AppLog.d(TAG, "isWifiConnect=" + result);
		return result;
	}

	public int getWifiState(Context context) {
		int wifiState = 0;
		// 获取当前wifi信号强度
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// RSSI is a signal strength in dBm and is normally negative, for example -55; the initial
		// 0 is always overwritten.
		wifiState = wifiInfo.getRssi();
		return wifiState;
	}
	
	public int getWifiType(Context context) {
	    int wifiType = -1;
	    //获取当前wifi频率
	    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            int wifiFrequency = wifiInfo.getFrequency();//获取当前的频率
            AppLog.d(TAG, "frequency =" + wifiFrequency);
            //2.4G：2400-2500MHz，其余按5G处理
            if (wifiFrequency > 2400 && wifiFrequency < 2500) {//2.4G
                wifiType = NETWORN_WIFI_24G;
            } else {
                wifiType = NETWORN_WIFI_5G;
            }
        }
        return wifiType;
	}
}
