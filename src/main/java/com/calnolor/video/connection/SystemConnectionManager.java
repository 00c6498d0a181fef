package com.calnolor.video.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import com.calnolor.video.Util;
import com.calnolor.video.VenusApplication;

import java.net.InetAddress;

/**
 * The phone's network state and routes for the player's streams.
 */
public class SystemConnectionManager {

	private static SystemConnectionManager m_instance = null;

	public static SystemConnectionManager getInstance() {
		if (null == m_instance) {
			m_instance = new SystemConnectionManager();
		}
		return m_instance;
	}

	private ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) VenusApplication.getInstance().getSystemService(
				Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * 1 for Wi-Fi or a mobile APN without a WAP gateway (cmnet and the like), 2 for a mobile APN
	 * whose name holds "wap", 0 with no connection.
	 */
	public int GetCurrentAPNType() {
		NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String apn = info.getExtraInfo();
			if (apn != null && apn.toLowerCase().indexOf("wap") != -1) {
				return 2;
			}
		}
		return 1;
	}

	/**
	 * Event 0 carries "route", a stream URL; the host of that URL is routed over the mobile
	 * network. Other events are ignored.
	 */
	public void PostEvent(int event, Bundle param) {
		if (event != 0) {
			return;
		}
		String host = Uri.parse(param.getString("route")).getHost();
		Util.Trace("PostEvent route host: " + host);
		if (host == null) {
			return;
		}
		try {
			ConnectivityManager manager = getConnectivityManager();
			manager.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
			manager.requestRouteToHostAddress(ConnectivityManager.TYPE_MOBILE_HIPRI,
					InetAddress.getByName(host));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
