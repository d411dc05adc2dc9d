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
		ApplicantLogin login = phone.current(ApplicantLogin.class);
		type(login, R.id.edtUserNameLogInActivity, "1001");
		type(login, R.id.edtPasswordLogInActivity, "apply123");
		login.findViewById(R.id.btnSignUp).performClick();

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
		type(login, R.id.edtUserNameLogInActivity, "1000");
		type(login, R.id.edtPasswordLogInActivity, "apply123");
		login.findViewById(R.id.btnSignUp).performClick();
		assertToast(phone, "");
		assertTrue(phone.screen(), phone.current() instanceof ApplicantLogin);

		type(login, R.id.edtPasswordLogInActivity, "wait456");
		login.findViewById(R.id.btnSignUp).performClick();
		AdmissionStatusPage status = phone.current(AdmissionStatusPage.class);
		phone.waitFor(() -> text(status, R.id.message).length() > 0);
		assertEquals(View.GONE, status.findViewById(R.id.letterlay).getVisibility());
		assertEquals("Ira Kapoor", text(status, R.id.nameofchild));
		assertTrue(plain(text(status, R.id.message))
				.contains("Your Admission Form has been submitted successfully.Please wait till 15 Jun 2024 for result."));
	}
}
