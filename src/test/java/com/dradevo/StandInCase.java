package com.dradevo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Phone;
import standin.StandInServer;

/**
 * Starts a fresh stand-in server for each test and routes the app's HTTP to it through the proxy
 * setting. The app keeps its state in static fields, which outlive a test, so they are reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInCase {
	protected static final String KNOWN_PHONE = "356938035643809";
	protected static final String NEW_PHONE = "490154203237518";

	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Util.OTP = "";
		Util.MobileIMEI = "";
		Util.PassKey = "";
		Util.StudentId = 0;
		Util.tabselected = 0;
		Util.fromlisttoadmin = false;
		Util.fromlisttostatus = false;
		for (Field f : com.dradevo.stvincentadmission.Util.class.getFields()) {
			f.set(null, null);
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Launches the app on a phone and waits for the screen the splash opens. */
	protected Phone open(String imei, Class<? extends Activity> expected) {
		Phone phone = new Phone(imei);
		phone.launch();
		phone.current(expected);
		return phone;
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void assertToast(Phone phone, String text) {
		phone.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}
}
