/*
 * Checks the splash screen, which writes the phone's IMEI and the Pushwoosh push token into Util.
 * It then sends an unknown phone to Register and a known one to ListOfChildren. One test blanks
 * the token through reflection to show that the splash waits for it.
 */
package com.dradevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Field;

import org.junit.Test;

import com.pushwoosh.Pushwoosh;

import standin.Phone;

public class SplashTest extends StandInCase {

	@Test
	public void launcherShowsSplash() {
		Phone phone = new Phone(NEW_PHONE);
		// launch returns the launcher activity, here the splash.
		MainActivity splash = (MainActivity) phone.launch();
		ViewGroup content = (ViewGroup) splash.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		assertEquals(NEW_PHONE, Util.MobileIMEI);
		assertTrue(Util.RegistrationId.length() > 0);
		// The token stored in Util must be the one Pushwoosh holds, not merely some non-empty
		// value.
		assertEquals(Pushwoosh.getInstance().getPushToken(), Util.RegistrationId);
	}

	@Test
	public void splashWaitsForThePushToken() throws Exception {
		Pushwoosh.getInstance().registerForPushNotifications();
		// The private token field is blanked so the splash sees no token yet; the value it held is
		// kept to put back.
		Field token = Pushwoosh.class.getDeclaredField("pushToken");
		token.setAccessible(true);
		Object given = token.get(Pushwoosh.getInstance());
		token.set(Pushwoosh.getInstance(), "");
		try {
			Phone phone = new Phone(KNOWN_PHONE);
			phone.launch();
			// A PassKey shows the splash got its server answer, yet it must still be showing while
			// the token is missing.
			phone.waitFor(() -> Util.PassKey != null && Util.PassKey.length() > 0);
			phone.settle();
			assertTrue(phone.current() instanceof MainActivity);
			// Restoring the token lets the splash move on, and the finally block restores it again
			// so a failed assertion cannot leave later tests without one.
			token.set(Pushwoosh.getInstance(), given);
			phone.current(ListOfChildren.class);
		} finally {
			token.set(Pushwoosh.getInstance(), given);
		}
	}

	@Test
	public void unknownPhoneOpensRegister() {
		open(NEW_PHONE, Register.class);
		// For an unknown phone PassKey keeps the empty value StandInCase resets it to.
		assertEquals("", Util.PassKey);
	}

	@Test
	public void knownPhoneOpensItsChildren() {
		Phone phone = open(KNOWN_PHONE, ListOfChildren.class);
		ListView list = (ListView) phone.current().findViewById(R.id.listOfChildren);
		// The adapter arrives asynchronously, so its count is awaited before the names are read
		// from the screen.
		phone.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertTrue(phone.screen().contains("Aarav Sharma"));
		assertTrue(phone.screen().contains("Diya Sharma"));
	}
}
