/*
 * Stand-in for com.anuja.chkinternet.CheckInternet (no registry serves it): tells whether the
 * phone has a connected network, from the ConnectivityManager it is handed.
 */
package com.anuja.chkinternet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternet {

	/** Some screens build this with a context that is still null; it is not used. */
	public CheckInternet(Context context) {
	}

	public boolean isConnected(ConnectivityManager connectivityManager) {
		if (connectivityManager == null) {
			return false;
		}
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
