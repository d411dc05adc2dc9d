/*
 * Adapts an event listener to the handler in c by keeping a RequestManager and, on each received
 * event, casting that event to the in-app view event type and passing both on.
 */
package com.pushwoosh.inapp.e;

import com.pushwoosh.internal.event.Event;
import com.pushwoosh.internal.event.EventListener;
import com.pushwoosh.internal.network.RequestManager;

final class d implements EventListener {

	private final RequestManager manager;

	private d(final RequestManager manager) {
		this.manager = manager;
	}

	/**
	 * Factory used in place of the private constructor; each call returns a new listener bound to
	 * the given manager.
	 */
	public static EventListener a(final RequestManager manager) {
		return new d(manager);
	}

	@Override
	public void onReceive(final Event event) {
		// Hands the in-app view event to the handler in c
		c.access$2500(manager, (com.pushwoosh.inapp.view.d) event);
	}
}
