package com.dradevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Phone;

public class AssignmentTest extends StandInCase {

	/** Opens a child's dashboard from the list, then its Assignment tab with that many rows. */
	private static ListView assignmentTab(Phone phone, int child, int rows) {
		dashboard(phone, child);
		FragmentActivity.mTabHost.getTabWidget().getChildTabViewAt(2).performClick();
		return assignmentList(phone, rows);
	}

	private static ListView assignmentList(Phone phone, int rows) {
		phone.waitFor(() -> phone.current().findViewById(R.id.assignlist) != null);
		ListView list = (ListView) phone.current().findViewById(R.id.assignlist);
		phone.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		phone.settle();
		return list;
	}

	@Test
	public void openingMarksReadWalksTheListAndSavesTheImage() throws Exception {
		Phone phone = open(KNOWN_PHONE, ListOfChildren.class);
		ListView list = assignmentTab(phone, 0, 3);
		phone.waitFor(() -> "2".equals(tabCount(2)));
		assertTrue(phone.screen().contains("Maths: Fractions worksheet"));
		assertTrue(bold(list, 0));

		shadowOf(list).performItemClick(0);
		AssignmentDetails details = phone.current(AssignmentDetails.class);
		phone.waitFor(() -> phone.screen().contains("07/09/2025"));
		assertTrue(phone.screen().contains("Maths: Fractions worksheet"));
		WebView content = (WebView) details.findViewById(R.id.webView1);
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("Solve questions 1 to 10"));

		saveImage(phone, details.findViewById(R.id.download));

		details.findViewById(R.id.imgBtnNextMsgDetailAct).performClick();
		phone.waitFor(() -> phone.screen().contains("English: Essay on the Monsoon"));
		details.findViewById(R.id.imgBtnPreviousMsgDetailAct).performClick();
		phone.waitFor(() -> phone.screen().contains("Maths: Fractions worksheet"));

		phone.back();
		phone.current(FragmentActivity.class);
		list = assignmentList(phone, 3);
		assertEquals(2, FragmentActivity.mTabHost.getCurrentTab());
		phone.waitFor(() -> "1".equals(tabCount(2)));
		assertFalse(bold(list, 0));
	}

	@Test
	public void deletingAllInARowLoadsWhatRemainsThenReturnsToTheEmptyList() {
		Phone phone = open(KNOWN_PHONE, ListOfChildren.class);
		ListView list = assignmentTab(phone, 0, 3);
		shadowOf(list).performItemClick(1);
		AssignmentDetails details = phone.current(AssignmentDetails.class);
		phone.waitFor(() -> phone.screen().contains("English: Essay on the Monsoon"));

		delete(phone, details, "Maths: Fractions worksheet");
		details.findViewById(R.id.imgBtnNextMsgDetailAct).performClick();
		phone.waitFor(() -> phone.screen().contains("Science: Plant project"));
		details.findViewById(R.id.imgBtnPreviousMsgDetailAct).performClick();
		phone.waitFor(() -> phone.screen().contains("Maths: Fractions worksheet"));
		delete(phone, details, "Science: Plant project");
		delete(phone, details, null);

		phone.waitFor(() -> phone.current() instanceof FragmentActivity);
		phone.waitFor(() -> phone.current().findViewById(R.id.textView1) != null
				&& phone.current().findViewById(R.id.textView1).getVisibility() == View.VISIBLE);
		assertEquals(2, FragmentActivity.mTabHost.getCurrentTab());
		assertTrue(phone.screen().contains("No assignments"));
		assertEquals(View.GONE, phone.current().findViewById(R.id.assignlist).getVisibility());
	}

	@Test
	public void theOnlyAssignmentCanNotBeLeftByNextOrPrevious() {
		Phone phone = open(KNOWN_PHONE, ListOfChildren.class);
		ListView list = assignmentTab(phone, 1, 1);
		shadowOf(list).performItemClick(0);
		AssignmentDetails details = phone.current(AssignmentDetails.class);
		phone.waitFor(() -> phone.screen().contains("Drawing: My family"));
		assertFalse(details.findViewById(R.id.imgBtnNextMsgDetailAct).isClickable());
		assertFalse(details.findViewById(R.id.imgBtnPreviousMsgDetailAct).isClickable());
	}

	@Test
	public void rowDatesShowOnAPhoneInAnotherLanguage() {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.CHINA);
		try {
			Phone phone = open(KNOWN_PHONE, ListOfChildren.class);
			ListView list = assignmentTab(phone, 0, 3);
			assertEquals("09", text(list.getChildAt(0), R.id.txtDD));
		} finally {
			Locale.setDefault(locale);
		}
	}

	/** Deletes the assignment shown and waits for the one that should load next, if any. */
	private static void delete(Phone phone, AssignmentDetails details, String next) {
		int toasts = ShadowToast.shownToastCount();
		details.findViewById(R.id.btnDeleteMessage).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete Message?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		phone.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("Assignment Deleted", ShadowToast.getTextOfLatestToast());
		if (next != null) {
			phone.waitFor(() -> phone.screen().contains(next));
			phone.settle();
			assertEquals(next, text(details, R.id.txtSubjectDetail));
		}
	}
}
