/*
 * Tests applicant login and the AdmissionStatusPage it opens. A successful login shows the
 * applicant's details and, while the result date is still ahead, a waiting message with no letter.
 * A wrong password or an unreachable server keeps ApplicantLogin showing. An applicant whose fee
 * date has passed sees a result letter. signIn is shared with AdmissionTest, which signs in with a
 * freshly created application.
 */
package com.dradevo.stvincentadmission;

import static com.dradevo.stvincentadmission.AdmissionTest.plain;
import static com.dradevo.stvincentadmission.AdmissionTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.dradevo.R;
import com.dradevo.Register;
import com.dradevo.StandInCase;

import standin.Phone;

public class ApplicantLoginTest extends StandInCase {

	@Test
	public void applicantLogsInAndWaitsForAResultDateStillToCome() {
		Phone phone = open(NEW_PHONE, Register.class);
		phone.current().findViewById(R.id.applicantlogin).performClick();
		// Register's applicant login button opens ApplicantLogin, and user 1001 is an applicant
		// still waiting for a result.
		signIn(phone.current(ApplicantLogin.class), "1001", "apply123");

		AdmissionStatusPage status = phone.current(AdmissionStatusPage.class);
		// The page fills in after its request returns, so the message is empty until then.
		phone.waitFor(() -> text(status, R.id.message).length() > 0);
		assertEquals("1001", text(status, R.id.applicantuserid));
		assertEquals("Riya Verma", text(status, R.id.nameofchild));
		assertEquals("Amit Verma", text(status, R.id.applicantname));
		// addressdate shows the result date named in the waiting message.
		assertEquals("15 Jun 2099", text(status, R.id.addressdate));
		// before FeePaidDate1 no letter is shown, whatever IsPassed says
		assertEquals(View.GONE, status.findViewById(R.id.letterlay).getVisibility());
		assertTrue(plain(text(status, R.id.message))
				.contains("Your Admission Form has been submitted successfully.Please wait till 15 Jun 2099 for result."));

		// siblingstatus leads back to ApplicantLogin.
		status.findViewById(R.id.siblingstatus).performClick();
		phone.current(ApplicantLogin.class);
	}

	@Test
	public void wrongPasswordOrNoServiceOpensNoStatusPageAndAPastFeeDateShowsTheResultLetter() {
		Phone phone = new Phone(NEW_PHONE);
		ApplicantLogin login = (ApplicantLogin) phone.start(screen(ApplicantLogin.class));
		// The same login screen takes all three attempts, since a failed one leaves it open.
		signIn(login, "1000", "apply123");
		assertToast(phone, "Invalid UserID or Password");
		assertTrue(phone.screen(), phone.current() instanceof ApplicantLogin);

		// Even the correct password cannot open the status page while the server is cut off.
		System.setProperty("http.proxyPort", "1");
		signIn(login, "1000", "wait456");
		assertToast(phone, "Please Check Internet Connection.");
		assertTrue(phone.screen(), phone.current() instanceof ApplicantLogin);

		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		signIn(login, "1000", "wait456");
		AdmissionStatusPage status = phone.current(AdmissionStatusPage.class);
		// The letter type is filled in only after the status request returns.
		phone.waitFor(() -> text(status, R.id.lettertype).length() > 0);
		assertEquals(View.VISIBLE, status.findViewById(R.id.letterlay).getVisibility());
		assertEquals("Ira Kapoor", text(status, R.id.nameofchild));
		// IsPassed "False": the applicant was not selected
		assertEquals("REJECTION LETTER", text(status, R.id.lettertype));
		// The message names the class and the result date, with spaces folded by plain.
		assertTrue(plain(text(status, R.id.message)).contains("Ira Kapoor has not been selected for the Class 2(10 Jun 2024)"));
	}

	@Test
	public void statusPageWithoutTheServiceAsksToCheckTheConnection() {
		// A preset TokenID stands for an applicant who is already signed in, so the page starts
		// its request at once.
		Util.TokenID = "3f2b8c1e-7d4a-4e2b-9c61-0a5d2e8f4b17";
		System.setProperty("http.proxyPort", "1");
		Phone phone = new Phone(NEW_PHONE);
		phone.start(screen(AdmissionStatusPage.class));
		// Here the page reports the failure in an alert dialog rather than a toast.
		phone.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("Please Check Internet Connection.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Types an applicant's user id and password and taps sign-in. */
	static void signIn(ApplicantLogin login, String user, String password) {
		type(login, R.id.edtUserNameLogInActivity, user);
		type(login, R.id.edtPasswordLogInActivity, password);
		// signIn does not wait; callers wait on a toast or on the next screen.
		login.findViewById(R.id.btnSignUp).performClick();
	}
}
