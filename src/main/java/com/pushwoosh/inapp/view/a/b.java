package com.pushwoosh.inapp.view.a;

final class b implements Runnable {

	private final a a_3;
	private final String b;

	private b(final a controller, final String message) {
		this.a_3 = controller;
		this.b = message;
	}

	public static Runnable a(final a controller, final String message) {
		return new b(controller, message);
	}

	@Override
	public void run() {
		a.access$2400(a_3, b);
	}
}
