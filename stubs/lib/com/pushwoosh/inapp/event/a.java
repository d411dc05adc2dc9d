/*
 * Stand-in for the Pushwoosh push SDK: its in-app resources event, with the entry type a_2.
 */
package com.pushwoosh.inapp.event;

import com.pushwoosh.internal.event.Event;

public class a implements Event {

	public static class a_2 {
	}
}
