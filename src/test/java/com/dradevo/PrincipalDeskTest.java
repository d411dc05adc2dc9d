/*
 * Exercises the Principal's Desk tab of a child's dashboard. It covers reading messages, stepping
 * through them on the details screen, downloading an image, deleting messages, and reaching no
 * server. Each test starts from the children list of the known phone through the StandInCase
 * helpers. principalDesk then taps tab 1, waits for its tag "tab4", and waits for the list to hold
 * the expected number of rows. The list and detail steps reuse helpers from NotificationsTest.
 */
package com.dradevo;

import static com.dradevo.NotificationsTest.delete;
import static com.dradevo.NotificationsTest.notifications;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import standin.Phone;

public class PrincipalDeskTest extends StandInCase {

	@Test
	public void readWalkSaveTheImageAndDelete() throws Exception {
		Phone phone = open(KNOWN_PHONE, ListOfChildren.class);
		ListView list = principalDesk(dashboard(phone, 0), phone, 3);
		// The badge of tab 1 counts unread rows, so "1" here means exactly one of the three rows
		// is unread.
		phone.waitFor(() -> "1".equals(tabCount(1)));
		// Row 0 is read and row 1 is bold, which matches the badge of one.
		assertFalse(bold(list, 0));
		assertTrue(bold(list, 1));

		// Opening row 1 is what clears the badge and the bold checked after going back.
		shadowOf(list).performItemClick(1);
		PrincipalMessageDetails details = showing(phone, "Welcome to the new term");
		assertEquals(View.GONE, details.findViewById(R.id.download).getVisibility());
		// Previous and next walk the list order: row 0, then row 1 again, then row 2.
		details.findViewById(R.id.imgBtnPreviousMsgDetailAct).performClick();
		showing(phone, "Library Week");
		details.findViewById(R.id.imgBtnNextMsgDetailAct).performClick();
		showing(phone, "Welcome to the new term");
		details.findViewById(R.id.imgBtnNextMsgDetailAct).performClick();
		showing(phone, "Annual Day photographs");
		// The same download button first fails while the server is cut off, then saves once
		// saveImage runs after serverBack.
		imageNotSaved(phone, details.findViewById(R.id.download));
		saveImage(phone, details.findViewById(R.id.download));

		phone.back();
		// The list is looked up again from the current dashboard after returning, and rows are
		// counted afresh.
		list = principalDesk(phone.current(FragmentActivity.class), phone, 3);
		phone.waitFor(() -> "".equals(tabCount(1)));
		assertFalse(bold(list, 1));

		shadowOf(list).performItemClick(0);
		// After deleting row 0, the details screen moves on to the next message instead of
		// closing.
		delete(phone, showing(phone, "Library Week"));
		showing(phone, "Welcome to the new term");
		phone.back();
		// The list is reloaded and must now hold only two rows.
		principalDesk(phone.current(FragmentActivity.class), phone, 2);
		assertFalse(phone.screen().contains("Library Week"));
	}

	@Test
	public void deletingTheLastMessageLeavesNoMessages() {
		Phone phone = open(KNOWN_PHONE, ListOfChildren.class);
		// The second child's tab holds a single message.
		ListView list = principalDesk(dashboard(phone, 1), phone, 1);
		shadowOf(list).performItemClick(0);
		delete(phone, showing(phone, "Message from the Principal"));
		FragmentActivity dashboard = phone.current(FragmentActivity.class);
		// The tab is tapped again to reload it, and the wait needs both the tab tag and the
		// empty-list text.
		FragmentActivity.mTabHost.getTabWidget().getChildTabViewAt(1).performClick();
		phone.waitFor(() -> "tab4".equals(FragmentActivity.mTabHost.getCurrentTabTag())
				&& dashboard.findViewById(R.id.txtMsgTemp).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, dashboard.findViewById(R.id.listalert).getVisibility());
	}

	@Test
	public void deskSaysWhenTheServerIsOutOfReach() {
		Phone phone = open(KNOWN_PHONE, ListOfChildren.class);
		// Settling before the port is cut lets the dashboard finish its own loading, so only the
		// tab tap meets the dead server.
		dashboard(phone, 0);
		phone.settle();
		serverOutOfReach();
		FragmentActivity.mTabHost.getTabWidget().getChildTabViewAt(1).performClick();
		assertToast(phone, "Server is not responding,Please try again.");
	}

	/** Opens the Principal's Desk tab and waits for its list to show this many rows. */
	private static ListView principalDesk(FragmentActivity dashboard, Phone phone, int rows) {
		// mTabHost is static on FragmentActivity, so the tab host is reached without the dashboard
		// argument, which serves only the row wait.
		FragmentActivity.mTabHost.getTabWidget().getChildTabViewAt(1).performClick();
		phone.waitFor(() -> "tab4".equals(FragmentActivity.mTabHost.getCurrentTabTag()));
		return notifications(dashboard, phone, rows);
	}

	private static PrincipalMessageDetails showing(Phone phone, String subject) {
		return NotificationsTest.showing(phone, PrincipalMessageDetails.class, subject);
	}
}
