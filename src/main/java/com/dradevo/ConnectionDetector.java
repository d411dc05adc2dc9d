package com.dradevo;

import android.content.Context;
import android.net.ConnectivityManager;

import com.anuja.chkinternet.CheckInternet;

/**
 * Tells the splash screen whether the phone has a connected network, as CheckInternet does on the
 * other screens.
 */
public class ConnectionDetector {
	private Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	public boolean isConnectedToInternet() {
		return new CheckInternet(context).isConnected((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE));
	}
}
