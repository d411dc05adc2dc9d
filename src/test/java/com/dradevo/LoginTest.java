package com.dradevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Phone;

/** Logging a phone in for a student (Register) and adding another student (RegisteredStudentList). */
public class LoginTest extends StandInCase {

	@Test
	public void newPhoneSignsInForAStudent() {
		Phone phone = open(NEW_PHONE, Register.class);
		signUp(phone, R.id.edtUserNameLogInActivity, "kabir03", R.id.edtPasswordLogInActivity, "wrong");
		assertToast(phone, "Invalid UserID or Password");
		signUp(phone, R.id.edtUserNameLogInActivity, "kabir03", R.id.edtPasswordLogInActivity, "secret3");
		listed(phone, 1);
		assertTrue(phone.screen().contains("Kabir Mehta"));

		// the stand-in now knows the phone: the next start lists the student at once
		Phone restarted = open(NEW_PHONE, ListOfChildren.class);
		listed(restarted, 1);
		assertTrue(restarted.screen().contains("Kabir Mehta"));
	}

	@Test
	public void addsAnotherStudentFromTheMenu() {
		Phone phone = open(KNOWN_PHONE, ListOfChildren.class);
		listed(phone, 2);
		phone.current().getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL,
				R.id.M_Register, 0);
		phone.current(RegisteredStudentList.class);
		listed(phone, 2);
		signUp(phone, R.id.edtUserName, "aarav01", R.id.edtPassword, "secret1");
		assertToast(phone, "User already registered");
		phone.current(RegisteredStudentList.class);
		listed(phone, 2);
		signUp(phone, R.id.edtUserName, "kabir03", R.id.edtPassword, "secret3");
		phone.current(ListOfChildren.class);
		listed(phone, 3);
		String screen = phone.screen();
		assertTrue(screen, screen.contains("Aarav Sharma") && screen.contains("Diya Sharma")
				&& screen.contains("Kabir Mehta"));
	}

	@Test
	public void registeredStudentListChecksItsFields() {
		Util.MobileIMEI = KNOWN_PHONE;
		Phone phone = new Phone(KNOWN_PHONE);
		RegisteredStudentList screen = (RegisteredStudentList) phone.start(new Intent(
				RuntimeEnvironment.getApplication(), RegisteredStudentList.class));
		listed(phone, 2);
		String[][] cases = { { "", "" }, { "", "secret3" }, { "kabir03", "" } };
		String[] messages = { "Please enter required Fields", "Please enter Username !",
				"Please enter Password !" };
		for (int i = 0; i < cases.length; i++) {
			type(screen, R.id.edtUserName, cases[i][0]);
			type(screen, R.id.edtPassword, cases[i][1]);
			screen.findViewById(R.id.btnSignUp).performClick();
			assertEquals(messages[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			assertEquals(screen, phone.current());
		}
		signUp(phone, R.id.edtUserName, "kabir03", R.id.edtPassword, "secret1");
		assertToast(phone, "Invalid UserID or Password");
		RegisteredStudentList again = phone.current(RegisteredStudentList.class);
		listed(phone, 2);
		serverOutOfReach();
		type(again, R.id.edtUserName, "kabir03");
		type(again, R.id.edtPassword, "secret3");
		again.findViewById(R.id.btnSignUp).performClick();
		assertToast(phone, "Server is not responding,Please try again.");
		assertEquals(again, phone.current());
	}

	/** Types a user id and password on the screen on top and taps its sign-up button. */
	private static void signUp(Phone phone, int userField, String user, int passwordField, String password) {
		Activity screen = phone.current();
		type(screen, userField, user);
		type(screen, passwordField, password);
		screen.findViewById(R.id.btnSignUp).performClick();
		phone.waitFor(() -> phone.current() != screen);
	}

	/** Waits until the screen on top lists this many students. */
	private static void listed(Phone phone, int count) {
		ListView list = (ListView) phone.current().findViewById(R.id.listOfChildren);
		phone.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
	}
}
