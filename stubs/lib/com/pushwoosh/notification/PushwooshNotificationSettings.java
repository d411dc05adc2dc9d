/*
 * Stand-in for the Pushwoosh push SDK's notification settings: this stand-in shows no
 * notifications, so the mode is only kept.
 */
package com.pushwoosh.notification;

public class PushwooshNotificationSettings {

	private static boolean multiNotificationMode;

	public static void setMultiNotificationMode(boolean on) {
		multiNotificationMode = on;
	}
}
