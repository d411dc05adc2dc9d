/*
 * Stand-in for the Pushwoosh push SDK (no registry serves it; the push service itself is not
 * rebuilt): registering gives this device a push token, which getPushToken() then returns.
 */
package com.pushwoosh;

import java.util.UUID;

public class Pushwoosh {

	private static final Pushwoosh instance = new Pushwoosh();

	private String pushToken;

	public static Pushwoosh getInstance() {
		return instance;
	}

	public synchronized void registerForPushNotifications() {
		if (pushToken == null) {
			pushToken = UUID.randomUUID().toString().replace("-", "");
		}
	}

	/** Null until the device has registered. */
	public synchronized String getPushToken() {
		return pushToken;
	}
}
