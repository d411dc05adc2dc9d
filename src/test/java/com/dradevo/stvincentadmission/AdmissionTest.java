/*
 * Drives the admission form page by page: MainActivity, StudentInformation, ParentInformation,
 * OtherInformation and AdmissionFinish. MainActivity takes the class, birth date, sibling and
 * password. ConfirmationPage and the closed-admission layout are covered too. One test walks from
 * Register through every page. The others start a single page with screen() after presetting the
 * static Util fields earlier pages would have filled. Spinner choices reach Util fields, so tests
 * wait for those fields before tapping next. Setting http.proxyPort to 1 cuts the app off from the
 * server, and setting it back to server.port() restores it.
 */
package com.dradevo.stvincentadmission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.dradevo.R;
import com.dradevo.Register;
import com.dradevo.StandInCase;

import standin.Phone;
import standin.StandInServer;

public class AdmissionTest extends StandInCase {

	@Test
	public void wholeFormEndsOnAdmissionFinishWithTheNewId() {
		Phone phone = open(NEW_PHONE, Register.class);
		phone.current().findViewById(R.id.admission).performClick();
		// The form's lookups arrive asynchronously, and loaded waits for them before anything is
		// entered.
		MainActivity form = loaded(phone, phone.current(MainActivity.class));
		// DatePicker months count from zero, so month 2 is the third month.
		birthDate(form, 2019, 2, 14);
		// Yes marks a sibling at the school, and studno names that sibling; the next pages take
		// data from its record.
		form.findViewById(R.id.yes).performClick();
		type(form, R.id.studno, "MA1001");
		type(form, R.id.edtpassword, "pass1234");
		type(form, R.id.edtconfirmpassword, "pass1234");
		form.findViewById(R.id.btnnext).performClick();

		StudentInformation student = phone.current(StudentInformation.class);
		type(student, R.id.firstname, "Meera");
		type(student, R.id.lastname, "Sharma");
		type(student, R.id.placeofbirth, "Delhi");
		type(student, R.id.nationality, "Indian");
		type(student, R.id.parmanentaddress, "12 Lake View Road");
		type(student, R.id.city, "New Delhi");
		type(student, R.id.pincode, "110001");
		type(student, R.id.presentaddress, "12 Lake View Road");
		Spinner category = (Spinner) student.findViewById(R.id.category);
		phone.waitFor(() -> category.getAdapter() != null);
		// Category position 1 becomes "OBC" in Util.SCategory, and both state spinners must also
		// have reported before next is tapped.
		category.setSelection(1);
		phone.waitFor(() -> "OBC".equals(Util.SCategory) && Util.SPerState != null && Util.SPresentState != null);
		student.findViewById(R.id.next).performClick();

		// the father's and mother's names come from the sibling's record (GetSibilingData)
		ParentInformation parents = phone.current(ParentInformation.class);
		assertEquals("Rajesh", text(parents, R.id.fatherfname));
		assertEquals("Priya", text(parents, R.id.mfirstname));
		type(parents, R.id.fatherplaceofbirth, "Agra");
		type(parents, R.id.fathernationality, "Indian");
		type(parents, R.id.fmonthlyincome, "90000");
		type(parents, R.id.mplaceofbirth, "Pune");
		type(parents, R.id.mnationality, "Indian");
		((Spinner) parents.findViewById(R.id.fathereducation)).setSelection(3);
		((Spinner) parents.findViewById(R.id.meducation)).setSelection(2);
		// Positions 3 and 2 of the education spinners map to these strings, which the page reads
		// from Util when submitting.
		phone.waitFor(() -> "Bachelors Degree".equals(Util.SFatherEducation) && "Masters Degree".equals(Util.SMotherEducation));
		parents.findViewById(R.id.submit).performClick();

		OtherInformation other = phone.current(OtherInformation.class);
		((Spinner) other.findViewById(R.id.distancefrom)).setSelection(2);
		type(other, R.id.contactemail, "rajesh.sharma@example.com");
		// Distance position 2 becomes "3-5 km" through Util.distancefromschool.
		phone.waitFor(() -> "3-5 km".equals(Util.distancefromschool));
		other.findViewById(R.id.submit).performClick();

		AdmissionFinish finish = phone.current(AdmissionFinish.class);
		// The server hands out 1002 as the new id, and the password is the one typed on the first
		// page.
		assertEquals("1002", text(finish, R.id.userid));
		assertEquals("pass1234", text(finish, R.id.password));
		assertEquals("http://192.168.1.111/schooladmission/ApplicantLogin.aspx", text(finish, R.id.link));
		assertToast(phone, "User Id and Password has been sent to your Registered E-mail Id.");
		// Closing the finish screen goes back to Register, where the applicant login starts.
		finish.findViewById(R.id.closebutton).performClick();

		// the stand-in keeps the application: its id and password open its status
		phone.current(Register.class).findViewById(R.id.applicantlogin).performClick();
		// The id and password shown on the finish screen are the ones that sign in.
		ApplicantLoginTest.signIn(phone.current(ApplicantLogin.class), "1002", "pass1234");
		AdmissionStatusPage status = phone.current(AdmissionStatusPage.class);
		phone.waitFor(() -> "Meera Sharma".equals(text(status, R.id.nameofchild)));
		// its result date (15 Jun 2099) is still to come
		assertTrue(phone.screen(), plain(text(status, R.id.message))
				.contains("Please wait till 15 Jun 2099 for result."));
	}

	@Test
	public void firstPageChecksPasswordBirthDateAndTheClassRuleInAGermanLocale() {
		// The default locale is switched to German, which must not change how the form reads
		// dates; finally puts the old locale back for later tests.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			Phone phone = new Phone(NEW_PHONE);
			// The form is started directly, not through Register, and still has to load its
			// lookups.
			MainActivity form = loaded(phone, (MainActivity) phone.start(screen(MainActivity.class)));
			type(form, R.id.edtpassword, "pass1234");
			type(form, R.id.edtconfirmpassword, "pass4321");
			form.findViewById(R.id.btnnext).performClick();
			assertToast(phone, "Please Enter Correct Password");

			type(form, R.id.edtpassword, "pass1234");
			type(form, R.id.edtconfirmpassword, "pass1234");
			// No sibling is chosen, and no birth date has been picked yet.
			form.findViewById(R.id.no).performClick();
			form.findViewById(R.id.btnnext).performClick();
			assertToast(phone, "Please Enter Date Of Birth");

			// a date typed into the field, not picked
			type(form, R.id.dobtext, "3/14/2019");
			// It is the same day that birthDate(form, 2019, 2, 14) accepts below, so only a picked
			// date counts.
			form.findViewById(R.id.btnnext).performClick();
			assertToast(phone, "Please enter Valid Birth Date");

			// Class 1 takes children born between 6/1/2018 and 5/31/2020
			ShadowToast.reset();
			// A birth year of 2015 lies outside the Class 1 range and must keep the form on its
			// first page.
			birthDate(form, 2015, 0, 10);
			form.findViewById(R.id.btnnext).performClick();
			assertToast(phone, "Please enter Valid Birth Date");
			assertTrue(phone.current() instanceof MainActivity);

			birthDate(form, 2019, 2, 14);
			form.findViewById(R.id.btnnext).performClick();
			// The picked in-range date lets the form move on to the student page.
			phone.current(StudentInformation.class);
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void firstPageWithoutTheServiceAsksToCheckTheConnection() {
		// The port is cut before the form starts, so even its lookups fail; settle lets those
		// attempts finish.
		System.setProperty("http.proxyPort", "1");
		Phone phone = new Phone(NEW_PHONE);
		MainActivity form = (MainActivity) phone.start(screen(MainActivity.class));
		phone.settle();
		type(form, R.id.edtpassword, "pass1234");
		type(form, R.id.edtconfirmpassword, "pass1234");
		birthDate(form, 2019, 2, 14);
		form.findViewById(R.id.no).performClick();
		form.findViewById(R.id.btnnext).performClick();
		assertToast(phone, "Please Check Internet Connection.");
		assertTrue(phone.current() instanceof MainActivity);
	}

	@Test
	public void studentPageKeepsTheStoredGenderAndTheOwnPresentDetailsWhenUnticked() {
		// Util is preset as the first page would leave it, and SGender set beforehand must show as
		// the checked male button.
		Util.classfor = "Class 1";
		Util.dob = "3/14/2019";
		Util.SGender = "Male";
		Phone phone = new Phone(NEW_PHONE);
		StudentInformation student = (StudentInformation) phone.start(screen(StudentInformation.class));
		phone.waitFor(() -> Util.SPerState != null && Util.SPresentState != null);
		assertTrue(((RadioButton) student.findViewById(R.id.smale)).isChecked());
		assertEquals("Male", Util.SGender);

		// same as permanent, ticked, the present address edited, then unticked
		type(student, R.id.parmanentaddress, "12 Lake View Road");
		((Spinner) student.findViewById(R.id.perstate)).setSelection(1);
		phone.waitFor(() -> "Karnataka".equals(Util.SPerState));
		View same = student.findViewById(R.id.checkBox1);
		// Ticking "same as permanent" copies the permanent address into the present one.
		same.performClick();
		assertEquals("12 Lake View Road", text(student, R.id.presentaddress));
		type(student, R.id.presentaddress, "45 MG Road");
		// Unticking keeps the edited present address, and the present state stays Delhi instead of
		// taking the Karnataka picked for the permanent one.
		same.performClick();
		assertEquals("45 MG Road", text(student, R.id.presentaddress));
		assertEquals("Delhi", Util.SPresentState);
	}

	@Test
	public void formPagesRefuseMissingFields() {
		Util.classfor = "Class 1";
		Util.dob = "3/14/2019";
		Phone phone = new Phone(NEW_PHONE);
		StudentInformation student = (StudentInformation) phone.start(screen(StudentInformation.class));
		// The spinners report their defaults into Util asynchronously; next is tapped only after
		// that.
		phone.waitFor(() -> Util.SCategory != null && Util.SPerState != null && Util.SPresentState != null);
		student.findViewById(R.id.next).performClick();
		assertToast(phone, "Please Fill Complete Information.");
		// An empty page gives a toast and also puts an error on the first empty field.
		assertEquals("Please Enter Student's First Name.", ((TextView) student.findViewById(R.id.firstname)).getError());

		// Each page is started straight after the last, whatever the earlier page refused.
		ParentInformation parents = (ParentInformation) phone.start(screen(ParentInformation.class));
		phone.waitFor(() -> Util.SFatherEducation != null && Util.SMotherEducation != null);
		parents.findViewById(R.id.submit).performClick();
		assertToast(phone, "Please fill complete information.");
		assertEquals("Please Enter Father's First Name.", ((TextView) parents.findViewById(R.id.fatherfname)).getError());

		// The parents page showed the same text, so the toast history is cleared to see this
		// page's own toast.
		ShadowToast.reset();
		OtherInformation other = (OtherInformation) phone.start(screen(OtherInformation.class));
		phone.waitFor(() -> Util.distancefromschool != null);
		type(other, R.id.contactemail, "parent@example.com");
		other.findViewById(R.id.submit).performClick();
		assertToast(phone, "Please fill complete information.");
		assertTrue(phone.current() instanceof OtherInformation);
	}

	@Test
	public void aFailedSaveIsToldAndADoubleTapSavesOnce() {
		Util.SCLass = "1";
		Util.classfor = "Class 1";
		Phone phone = new Phone(NEW_PHONE);
		OtherInformation other = (OtherInformation) phone.start(screen(OtherInformation.class));
		((Spinner) other.findViewById(R.id.distancefrom)).setSelection(2);
		type(other, R.id.contactemail, "rajesh.sharma@example.com");
		phone.waitFor(() -> "3-5 km".equals(Util.distancefromschool));
		// Cutting the server only now lets the page load normally and makes just the save fail.
		System.setProperty("http.proxyPort", "1");
		View save = other.findViewById(R.id.submit);
		save.performClick();
		phone.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("Please check Internet connection.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The alert's positive button dismisses it and leaves the page open for another try.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(phone.current() instanceof OtherInformation);

		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// Touch events are used instead of performClick so a button disabled by the first tap
		// ignores the second; idling the main looper in between lets the first tap be handled
		// first.
		tap(save);
		shadowOf(Looper.getMainLooper()).idle();
		tap(save);
		phone.current(AdmissionFinish.class);
		phone.settle();
		// The id is the same as the single save of the whole-form test, so the double tap produced
		// one application.
		assertEquals("1002", text(phone.current(), R.id.userid));
	}

	@Test
	public void closedAdmissionShowsTheClosedLayoutAndOkReturnsToRegister() throws Exception {
		// The server's data file is copied with the admission window's end date moved to one
		// already past, and a new server is started on the copy.
		String data = new String(Files.readAllBytes(new File("stubs/server/data.txt").toPath()), StandardCharsets.UTF_8);
		File closed = File.createTempFile("data", ".txt");
		closed.deleteOnExit();
		Files.write(closed.toPath(), data.replace("StartDate\tEndDate\n1/1/2020 12:00:00 AM\t12/31/2099",
				"StartDate\tEndDate\n1/1/2020 12:00:00 AM\t12/31/2020").getBytes(StandardCharsets.UTF_8));
		server.stop();
		server = StandInServer.start(0, closed);
		// The new server has its own port, so the proxy setting from startServer has to be
		// updated.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));

		Phone phone = new Phone(NEW_PHONE);
		MainActivity form = (MainActivity) phone.start(screen(MainActivity.class));
		View okexit = form.findViewById(R.id.okexit);
		// With admission closed, the form shows the closed layout with its OK button and hides
		// mainlay.
		phone.waitFor(okexit::isShown);
		assertEquals(View.GONE, form.findViewById(R.id.mainlay).getVisibility());
		okexit.performClick();
		phone.current(Register.class);
	}

	@Test
	public void confirmationPageSendsToItsOwnAddressAndTellsOfAFailure() {
		Util.SCLass = "2";
		Util.SFirstName = "Anya";
		Util.SLastName = "Rao";
		Phone phone = new Phone(NEW_PHONE);
		ConfirmationPage page = (ConfirmationPage) phone.start(screen(ConfirmationPage.class));
		type(page, R.id.edtpassword, "conf123");
		type(page, R.id.edtconfirmpassword, "conf123");
		System.setProperty("http.proxyPort", "1");
		page.findViewById(R.id.save).performClick();
		assertToast(phone, "Please Check Internet Connection.");
		// showedToast searches every toast shown, not just the latest.
		assertFalse(ShadowToast.showedToast("Successful"));
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		page.findViewById(R.id.save).performClick();
		assertToast(phone, "Successful");

		ApplicantLogin login = (ApplicantLogin) phone.start(screen(ApplicantLogin.class));
		type(login, R.id.edtUserNameLogInActivity, "1002");
		type(login, R.id.edtPasswordLogInActivity, "conf123");
		login.findViewById(R.id.btnSignUp).performClick();
		AdmissionStatusPage status = phone.current(AdmissionStatusPage.class);
		phone.waitFor(() -> "Anya Rao".equals(text(status, R.id.nameofchild)));
	}

	/** Waits until the form's lookups have come in (the class list is the last of them). */
	private static MainActivity loaded(Phone phone, MainActivity form) {
		Spinner classes = (Spinner) form.findViewById(R.id.selectclass);
		phone.waitFor(() -> classes.getAdapter() != null && "1".equals(Util.SCLass));
		return form;
	}

	/** A finger's tap: down and up on the view, so a disabled view takes no click. */
	private static void tap(View view) {
		// Down and up share one time and a point inside the view, which the view treats as a tap.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/**
	 * Tapping the date field opens the picker dialog, whose OK writes the date into the form.
	 */
	private static void birthDate(MainActivity form, int year, int month, int day) {
		form.findViewById(R.id.dobtext).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.datePicker1)).updateDate(year, month, day);
		picker.findViewById(R.id.ok).performClick();
	}

	/**
	 * Builds the Intent used to start one form page directly, skipping the pages before it.
	 */
	static Intent screen(Class<? extends Activity> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	/** The text with non-breaking spaces as spaces and runs of white space as one. */
	static String plain(String text) {
		return text.replace('\u00a0', ' ').replaceAll("\\s+", " ");
	}
}
