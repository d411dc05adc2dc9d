package com.dradevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.Phone;

public class NotificationsTest extends StandInCase {

	@Test
	public void readWalkSaveTheImageAndDelete() throws Exception {
		Phone phone = open(KNOWN_PHONE, ListOfChildren.class);
		ListView list = notifications(dashboard(phone, 0), phone, 3);
		phone.waitFor(() -> "2".equals(tabCount(0)));
		assertTrue(bold(list, 0));

		shadowOf(list).performItemClick(0);
		MessageDetails details = showing(phone, "Annual Sports Day");
		assertEquals("10/07/2025", ((TextView) details.findViewById(R.id.txtDateDetail)).getText().toString());
		assertEquals("09:30 AM", ((TextView) details.findViewById(R.id.txtTimeDetail)).getText().toString());
		details.findViewById(R.id.imgBtnNextMsgDetailAct).performClick();
		showing(phone, "Parent-Teacher Meeting");
		details.findViewById(R.id.imgBtnPreviousMsgDetailAct).performClick();
		showing(phone, "Annual Sports Day");

		View download = details.findViewById(R.id.download);
		assertEquals(View.VISIBLE, download.getVisibility());
		imageNotSaved(phone, download);
		saveImage(phone, download);

		phone.back();
		list = notifications(phone.current(FragmentActivity.class), phone, 3);
		phone.waitFor(() -> "1".equals(tabCount(0)));
		assertFalse(bold(list, 0));

		shadowOf(list).performItemClick(0);
		details = showing(phone, "Annual Sports Day");
		delete(phone, details);
		showing(phone, "Parent-Teacher Meeting");
		phone.back();
		notifications(phone.current(FragmentActivity.class), phone, 2);
		assertFalse(phone.screen().contains("Annual Sports Day"));
	}

	@Test
	public void deletingTheLastMessageLeavesNoMessages() {
		Phone phone = open(KNOWN_PHONE, ListOfChildren.class);
		ListView list = notifications(dashboard(phone, 1), phone, 1);
		shadowOf(list).performItemClick(0);
		delete(phone, showing(phone, "Art Competition"));
		FragmentActivity dashboard = phone.current(FragmentActivity.class);
		View none = dashboard.findViewById(R.id.txtMsgTemp);
		phone.waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, dashboard.findViewById(R.id.listalert).getVisibility());
	}

	/** The tab's message list, once it shows this many rows. */
	static ListView notifications(FragmentActivity dashboard, Phone phone, int rows) {
		ListView list = (ListView) dashboard.findViewById(R.id.listalert);
		phone.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows
				&& list.getChildCount() == rows);
		return list;
	}

	static MessageDetails showing(Phone phone, String subject) {
		return showing(phone, MessageDetails.class, subject);
	}

	/** The details screen on top, once it shows this subject. */
	static <T extends Activity> T showing(Phone phone, Class<T> screen, String subject) {
		T details = phone.current(screen);
		TextView shown = (TextView) details.findViewById(R.id.txtSubjectDetail);
		phone.waitFor(() -> subject.equals(shown.getText().toString()) && !loading());
		return details;
	}

	/** Whether a "Loading" progress dialog is up: the screen loads a message on create and on resume. */
	static boolean loading() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ProgressDialog && dialog.isShowing()) {
				return true;
			}
		}
		return false;
	}

	static void delete(Phone phone, Activity details) {
		details.findViewById(R.id.btnDeleteMessage).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete Message?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertToast(phone, "Message Deleted");
	}
}
