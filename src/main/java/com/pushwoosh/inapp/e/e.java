/*
 * Event listener that keeps a loader, an array of entries and a CountDownLatch, then passes all
 * three with the received event, cast to the in-app event type, to a handler in c.
 */
package com.pushwoosh.inapp.e;

import com.pushwoosh.inapp.e.b.b;
import com.pushwoosh.inapp.event.a;
import com.pushwoosh.internal.event.Event;
import com.pushwoosh.internal.event.EventListener;

import java.util.concurrent.CountDownLatch;

final class e implements EventListener {

	private final b loader;
	/**
	 * Only the array reference is stored, so changes the caller makes to the array's elements are
	 * visible when the event arrives.
	 */
	private final a.a_2[] entries;
	private final CountDownLatch latch;

	private e(final b loader, final a.a_2[] entries, final CountDownLatch latch) {
		this.loader = loader;
		this.entries = entries;
		this.latch = latch;
	}

	/**
	 * Each call builds a new listener; the same latch object given by the caller is the one passed
	 * on.
	 */
	public static EventListener a(final b loader, final a.a_2[] entries, final CountDownLatch latch) {
		return new e(loader, entries, latch);
	}

	@Override
	public void onReceive(final Event event) {
		// Hands the in-app event, together with the latch, to the handler in c
		c.access$2400(loader, entries, latch, (a) event);
	}
}
