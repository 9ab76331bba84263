package com.lanleto.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * WiFi 连接信息
 */
public class NetUtils {

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static WifiInfo wifiInfo(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm.getConnectionInfo();
	}

	/** 当前连接的 WiFi 热点的 MAC 地址（小写，带冒号），未连接时为空串 */
	public static String getWifiMac(Context context) {
		WifiInfo info = wifiInfo(context);
		String bssid = info == null ? null : info.getBSSID();
		return bssid == null ? "" : bssid.toLowerCase();
	}

	/** 当前连接的 WiFi 名称（系统返回的带引号形式） */
	public static String getWifiSsid(Context context) {
		WifiInfo info = wifiInfo(context);
		String ssid = info == null ? null : info.getSSID();
		return ssid == null ? "" : ssid;
	}

	/** 本机 WiFi 网卡的 MAC 地址 */
	public static String getPhoneMac(Context context) {
		WifiInfo info = wifiInfo(context);
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}
}
