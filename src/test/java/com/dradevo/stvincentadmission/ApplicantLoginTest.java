package com.dradevo.stvincentadmission;

import static com.dradevo.stvincentadmission.AdmissionTest.plain;
import static com.dradevo.stvincentadmission.AdmissionTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import com.dradevo.R;
import com.dradevo.Register;
import com.dradevo.StandInCase;

import standin.Phone;

public class ApplicantLoginTest extends StandInCase {

	@Test
	public void applicantLogsInAndSeesTheStatusOfTheStoredApplication() {
		Phone phone = open(NEW_PHONE, Register.class);
		phone.current().findViewById(R.id.applicantlogin).performClick();
		signIn(phone.current(ApplicantLogin.class), "1001", "apply123");

		AdmissionStatusPage status = phone.current(AdmissionStatusPage.class);
		phone.waitFor(() -> text(status, R.id.lettertype).length() > 0);
		assertEquals("1001", text(status, R.id.applicantuserid));
		assertEquals("Riya Verma", text(status, R.id.nameofchild));
		assertEquals("Amit Verma", text(status, R.id.applicantname));
		assertEquals("15 Jun 2099", text(status, R.id.addressdate));
		// IsPassed "True" reads as a rejection in the client (the contract's oddity 7)
		assertEquals("REJECTION LETTER", text(status, R.id.lettertype));
		assertTrue(plain(text(status, R.id.message)).contains("Riya Verma has not been selected for the Class 1(10 Jun 2099)"));

		status.findViewById(R.id.siblingstatus).performClick();
		phone.current(ApplicantLogin.class);
	}

	@Test
	public void wrongPasswordOpensNoStatusPageAndAPastFeeDateShowsTheWaitingMessage() {
		Phone phone = new Phone(NEW_PHONE);
		ApplicantLogin login = (ApplicantLogin) phone.start(screen(ApplicantLogin.class));
		signIn(login, "1000", "apply123");
		assertToast(phone, "");
		assertTrue(phone.screen(), phone.current() instanceof ApplicantLogin);

		signIn(login, "1000", "wait456");
		AdmissionStatusPage status = phone.current(AdmissionStatusPage.class);
		phone.waitFor(() -> text(status, R.id.message).length() > 0);
		assertEquals(View.GONE, status.findViewById(R.id.letterlay).getVisibility());
		assertEquals("Ira Kapoor", text(status, R.id.nameofchild));
		assertTrue(plain(text(status, R.id.message))
				.contains("Your Admission Form has been submitted successfully.Please wait till 15 Jun 2024 for result."));
	}

	/** Types an applicant's user id and password and taps sign-in. */
	static void signIn(ApplicantLogin login, String user, String password) {
		type(login, R.id.edtUserNameLogInActivity, user);
		type(login, R.id.edtPasswordLogInActivity, password);
		login.findViewById(R.id.btnSignUp).performClick();
	}
}
