/*
 * Stand-in for the phone's routing: Robolectric's ConnectivityManager answers no legacy route
 * request, so this one brings up the mobile feature and keeps each host routed over it for a run to
 * read.
 */
package com.calnolor.stubs;

import android.net.ConnectivityManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;

@Implements(ConnectivityManager.class)
public class ShadowMobileRoute extends ShadowConnectivityManager {

	// "networkType host" of each route, in order
	public final List<String> routes = new ArrayList<String>();

	@Implementation
	protected int startUsingNetworkFeature(int networkType, String feature) {
		return 0;
	}

	@Implementation
	protected boolean requestRouteToHostAddress(int networkType, InetAddress hostAddress) {
		routes.add(networkType + " " + hostAddress.getHostAddress());
		return true;
	}
}
