/*
 * Listens for system Wi-Fi and connectivity broadcasts and turns them into AppMessage codes posted
 * to the handler given at construction. registerReceiver must run before events can arrive, and
 * unregisterReceiver undoes it on the same context. Each broadcast is first handled according to
 * its action. The overall Wi-Fi and mobile state is then read again and reported, so the handler
 * gets a connectivity summary after every event. A null SSID from MWifiManager.getSsid suppresses
 * the connected message in both places it is posted.
 */
package com.evsalor.baseutil.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.evsalor.baseutil.info.AppMessage;
import com.evsalor.baseutil.log.AppLog;

public class WifiListener {
	private String TAG = WifiListener.class.getSimpleName();
	private Context context;
	private WifiReceiver wifiReceiver;
	/**
	 * Every message targets this handler, so it is processed on the handler's looper thread, not
	 * inside onReceive.
	 */
	private Handler handler;

	public WifiListener(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void registerReceiver() {
		AppLog.d(TAG, "registerReceiver");
		// 注册接受者
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);// 监听wifi连接状态变化
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);// 监听wifi开关变化
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 监听网络连接变化
		intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);//监听wifi密码错误广播
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		// A new receiver is made on each call, and the field keeps only the latest one for
		// unregisterReceiver.
		wifiReceiver = new WifiReceiver();
		context.registerReceiver(wifiReceiver, intentFilter);
	}

	public void unregisterReceiver() {
		AppLog.d(TAG, "unregisterReceiver");
		// The null check covers an unregister call made before any registerReceiver.
		if (wifiReceiver != null)
			context.unregisterReceiver(wifiReceiver);
	}

	/**
	 * 网络改变广播接收器
	 */
	private class WifiReceiver extends BroadcastReceiver {
		/**
		 * Posts AppMessage codes; MESSAGE_WIFI_CONNECTED carries the SSID as obj,
		 * MESSAGE_MOBILE_DISCONNECTED means no network at all.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
				// 信号强度变化不处理
			} else if (intent.getAction().equals(
					WifiManager.NETWORK_STATE_CHANGED_ACTION)) {// 网络状态变化的广播
				NetworkInfo info = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				// DISCONNECTED posts MESSAGE_WIFI_DISCONNECTED with no payload; other states, such
				// as CONNECTING, post nothing in this branch.
				if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {// wifi网络连接断开
					AppLog.d(TAG, "wifi网络连接断开　");
					handler.obtainMessage(AppMessage.MESSAGE_WIFI_DISCONNECTED, null)
							.sendToTarget();
				} else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
					// 获取当前wifi名称
					String wifiName = MWifiManager.getSsid(context);
					AppLog.d(TAG, "连接到网络 " + wifiName);
					if (wifiName != null) {
						handler.obtainMessage(AppMessage.MESSAGE_WIFI_CONNECTED,
								wifiName).sendToTarget();
					}
				}
			} else if (intent.getAction().equals(
					WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				// When the extra is missing it defaults to WIFI_STATE_DISABLED; the state is only
				// logged and never forwarded to the handler.
				int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
						WifiManager.WIFI_STATE_DISABLED);
				if (wifistate == 1) {
					AppLog.d(TAG, "系统关闭wifi");
				} else if (wifistate == 3) {
					AppLog.d(TAG, "系统开启wifi");
				}
			} else if (intent.getAction().equals(
					WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
				AppLog.d(TAG, "wifi密码错误广播");
				int error = intent.getIntExtra(
						WifiManager.EXTRA_SUPPLICANT_ERROR, 123);
				// Only an authentication error is forwarded, as ERROR_AUTHENTICATING with no
				// payload; any other supplicant change is just logged.
				if (error == WifiManager.ERROR_AUTHENTICATING) {
					AppLog.d(TAG, "密码错误");
					handler.obtainMessage(AppMessage.ERROR_AUTHENTICATING)
							.sendToTarget();
				}
			} else if (intent.getAction().equals(
					WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
				AppLog.d(TAG, "扫描wifi完成");
				handler.obtainMessage(AppMessage.SCAN_RESULTS_AVAILABLE_ACTION).sendToTarget();
			}

			// This runs after every broadcast, whatever its action, so a CONNECTED network-state
			// event can post MESSAGE_WIFI_CONNECTED twice.
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null)
				return;
			NetworkInfo WifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo MobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Wi-Fi takes priority, so mobile is reported only when Wi-Fi is not connected; when
			// neither is connected, MESSAGE_MOBILE_DISCONNECTED is posted.
			if (WifiInfo != null && WifiInfo.isConnected()) {
				// 获取当前wifi名称
				String wifiName = MWifiManager.getSsid(context);
				AppLog.d(TAG, "连接到网络 " + wifiName);
				if (wifiName != null) {
					handler.obtainMessage(AppMessage.MESSAGE_WIFI_CONNECTED, wifiName).sendToTarget();
				}
			} else if (MobileInfo != null && MobileInfo.isConnected()) {
				AppLog.d(TAG, "WIFI已断开,移动数据已连接");
				handler.obtainMessage(AppMessage.MESSAGE_MOBILE_CONNECTED, null).sendToTarget();
			} else {
				AppLog.d(TAG, "WIFI已断开,移动数据已断开");
				handler.obtainMessage(AppMessage.MESSAGE_MOBILE_DISCONNECTED, null).sendToTarget();
			}
		}
	}
}
