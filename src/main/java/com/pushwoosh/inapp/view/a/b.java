/*
 * Runnable that captures a controller and a message string and, when run, passes both to an
 * accessor on a.
 */
package com.pushwoosh.inapp.view.a;

final class b implements Runnable {

	private final a controller;
	private final String message;

	private b(final a controller, final String message) {
		this.controller = controller;
		this.message = message;
	}

	public static Runnable a(final a controller, final String message) {
		return new b(controller, message);
	}

	@Override
	public void run() {
		// The captured pair is only used here, on whichever thread runs this task.
		a.access$2400(controller, message);
	}
}
