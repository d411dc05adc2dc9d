/*
 * Tests three drawer entries of a child's dashboard and the separate ChangePasswordForStudent
 * screen. The drawer entries are profile (0), change password (1) and remove student (2).
 * dashboard(int) opens the known phone's children list and taps a child. drawer then taps an entry
 * and settles, and changePassword fills whichever dialog was opened last. logIn checks a password
 * on a new phone through Register, so the phone that changed the password never proves it by
 * itself.
 */
package com.dradevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Phone;

public class ProfileTest extends StandInCase {

	/** From the launcher to the dashboard of the child in this row of the children list. */
	private Phone dashboard(int row) {
		Phone phone = open(KNOWN_PHONE, ListOfChildren.class);
		// The inherited dashboard waits until the list holds more rows than the index before
		// tapping, so row 1 needs two children.
		dashboard(phone, row);
		return phone;
	}

	/** Taps an entry of the dashboard's drawer. */
	private static void drawer(Phone phone, int entry) {
		ListView menu = (ListView) phone.current().findViewById(R.id.listView1);
		shadowOf(menu).performItemClick(entry);
		// Settling lets the screen or dialog the entry opens appear before the caller looks for
		// it.
		phone.settle();
	}

	/** Types into the change_password dialog and taps OK. */
	private static void changePassword(String old, String new1, String new2) {
		// All three fields are overwritten on every call, so repeated calls on one open dialog
		// leave no earlier text behind.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.edtOldPassword)).setText(old);
		((TextView) dialog.findViewById(R.id.edtNew_Password)).setText(new1);
		((TextView) dialog.findViewById(R.id.edtRe_enter_password)).setText(new2);
		dialog.findViewById(R.id.btnOK).performClick();
	}

	/** Logs a new phone in through the login screen and returns it once the login screen is left. */
	private Phone logIn(String user, String password) {
		// NEW_PHONE is used because an unknown phone's splash opens Register, the login screen,
		// and not the children list.
		Phone phone = open(NEW_PHONE, Register.class);
		Activity login = phone.current();
		type(login, R.id.edtUserNameLogInActivity, user);
		type(login, R.id.edtPasswordLogInActivity, password);
		login.findViewById(R.id.btnSignUp).performClick();
		// The login activity finishing marks that it has handed over to the next screen.
		phone.waitFor(() -> login.isFinishing());
		phone.settle();
		return phone;
	}

	@Test
	public void profileShowsStudentAndParentsOwnBirthDates() {
		// The profile loads its sections one at a time, and each of the phone, home address and
		// emergency buttons replaces the section on show.
		Phone phone = dashboard(0);
		drawer(phone, 0);
		StudentProfile profile = phone.current(StudentProfile.class);
		// The header is filled asynchronously, so its text is empty until loaded.
		phone.waitFor(() -> text(profile, R.id.txtProfileUserName).length() > 0);
		assertEquals("Aarav", text(profile, R.id.txtProfileUserName));
		assertEquals("Class 4 : A", text(profile, R.id.txtClassDiv));

		// The student's section is inflated after its data arrives, so its views are null until
		// then.
		phone.waitFor(() -> profile.findViewById(R.id.txtSName) != null);
		assertEquals("Aarav Kumar Sharma", text(profile, R.id.txtSName));

		profile.findViewById(R.id.phone).performClick();
		phone.waitFor(() -> profile.findViewById(R.id.txtFDOB) != null);
		assertEquals("Rajesh Kumar Sharma", text(profile, R.id.txtFName));
		assertEquals("7/22/1982", text(profile, R.id.txtFDOB));
		assertEquals("11/5/1985", text(profile, R.id.txtMDOB));

		profile.findViewById(R.id.homeaddress).performClick();
		phone.waitFor(() -> profile.findViewById(R.id.txtPCity) != null);
		assertEquals("New Delhi", text(profile, R.id.txtPCity));

		profile.findViewById(R.id.emergency).performClick();
		phone.waitFor(() -> profile.findViewById(R.id.txtGDOB) != null);
		assertEquals("1/9/1955", text(profile, R.id.txtGDOB));
		// Once the emergency section has replaced the parents' section, the father's birth date
		// view is gone.
		assertEquals(null, profile.findViewById(R.id.txtFDOB));
	}

	@Test
	public void turnedPhoneShowsTheProfileOnce() {
		Phone phone = dashboard(0);
		drawer(phone, 0);
		StudentProfile profile = phone.current(StudentProfile.class);
		phone.waitFor(() -> profile.findViewById(R.id.txtSName) != null);
		// rotate returns the recreated activity, which has to be used from here on instead of the
		// old one.
		StudentProfile turned = (StudentProfile) phone.rotate();
		phone.waitFor(() -> text(turned, R.id.txtProfileUserName).length() > 0);
		phone.settle();
		// A recreated profile must hold exactly one child in fr2_id, not a second section stacked
		// on the first.
		assertEquals(1, ((ViewGroup) turned.findViewById(R.id.fr2_id)).getChildCount());
	}

	@Test
	public void changedPasswordIsTheOnlyOneThatLogsIn() {
		Phone phone = dashboard(0);
		drawer(phone, 1);
		changePassword("secret1", "fresh77", "fresh77");
		assertToast(phone, "Password changed");

		// The old password must now fail on another phone and leave it on Register, while the new
		// one reaches the children list.
		Phone other = logIn("aarav01", "secret1");
		assertToast(other, "Invalid UserID or Password");
		assertTrue(other.current() instanceof Register);
		logIn("aarav01", "fresh77").current(ListOfChildren.class);
	}

	@Test
	public void changePasswordChecksItsFieldsAndTheOldPassword() {
		Phone phone = dashboard(0);
		drawer(phone, 1);
		changePassword("", "a", "a");
		assertToast(phone, "Please Enter Old Password");
		changePassword("secret1", "", "a");
		assertToast(phone, "Please Enter New Password");
		changePassword("secret1", "a", "");
		assertToast(phone, "Please Re-Enter New Password");
		changePassword("secret1", "a", "b");
		assertToast(phone, "Please enter New Password correctly");
		changePassword("wrong", "a", "a");
		assertToast(phone, "Old Password did not Match");
	}

	@Test
	public void hostStartedScreenChangesTheChosenStudentsPassword() {
		Phone phone = open(KNOWN_PHONE, ListOfChildren.class);
		// The screen is started straight from an Intent, not through the drawer, and lists every
		// child of the phone.
		phone.start(new Intent(RuntimeEnvironment.getApplication(), ChangePasswordForStudent.class));
		ListView list = (ListView) phone.current(ChangePasswordForStudent.class).findViewById(R.id.listOfChildren);
		phone.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Row 1 is the second child, whose own old password is the one that has to match.
		shadowOf(list).performItemClick(1);
		changePassword("secret2", "diya99", "diya99");
		assertToast(phone, "Password changed");
		logIn("diya02", "diya99").current(ListOfChildren.class);
	}

	@Test
	public void removingAStudentDropsItFromTheList() {
		Phone phone = dashboard(0);
		drawer(phone, 2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cancel only closes the dialog; the student is still there for the second try.
		dialog.findViewById(R.id.btnCancelDelete).performClick();
		assertFalse(dialog.isShowing());
		// Tapping the entry again opens a new dialog, so getLatestDialog returns that one.
		drawer(phone, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmDelete).performClick();
		ListView list = (ListView) phone.current(ListOfChildren.class).findViewById(R.id.listOfChildren);
		// Confirming goes back to the children list, which must shrink from two rows to one.
		phone.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertTrue(phone.screen().contains("Diya Sharma"));
		assertFalse(phone.screen().contains("Aarav Sharma"));
	}
}
