/*
 * Stand-in for the Pushwoosh push SDK: the in-app event handlers that d and e hand events to.
 * This stand-in has no in-app messages, so the events are dropped; a waiting latch is released.
 */
package com.pushwoosh.inapp.e;

import java.util.concurrent.CountDownLatch;

import com.pushwoosh.inapp.e.b.b;
import com.pushwoosh.inapp.event.a;
import com.pushwoosh.internal.network.RequestManager;

final class c {

	static void access$2500(RequestManager manager, com.pushwoosh.inapp.view.d event) {
	}

	static void access$2400(b loader, a.a_2[] entries, CountDownLatch latch, a event) {
		latch.countDown();
	}
}
