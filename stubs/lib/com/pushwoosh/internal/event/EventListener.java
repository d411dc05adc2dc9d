/*
 * Stand-in for the Pushwoosh push SDK: a receiver of its internal events.
 */
package com.pushwoosh.internal.event;

public interface EventListener {

	void onReceive(Event event);
}
