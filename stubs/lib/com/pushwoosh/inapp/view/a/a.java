/*
 * Stand-in for the Pushwoosh push SDK: its in-app view controller. This stand-in shows no
 * in-app messages, so a message handed to it is dropped.
 */
package com.pushwoosh.inapp.view.a;

public class a {

	static void access$2400(a controller, String message) {
	}
}
