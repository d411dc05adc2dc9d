package com.dradevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.Phone;

public class DigitalDiaryTest extends StandInCase {

	/** Opens the first child's dashboard (diary count 1), then its Digital Diary tab with 2 entries. */
	private static ListView diaryTab(Phone phone) {
		dashboard(phone, 0);
		phone.waitFor(() -> "1".equals(tabCount(3)));
		FragmentActivity.mTabHost.getTabWidget().getChildTabViewAt(3).performClick();
		phone.waitFor(() -> phone.current().findViewById(R.id.listdigitaldiary) != null);
		return diaryList(phone, 2);
	}

	private static ListView diaryList(Phone phone, int rows) {
		ListView list = (ListView) phone.current().findViewById(R.id.listdigitaldiary);
		phone.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		phone.settle();
		return list;
	}

	@Test
	public void openingTheTabClearsTheDiaryCount() {
		Phone phone = open(KNOWN_PHONE, ListOfChildren.class);
		ListView list = diaryTab(phone);
		assertTrue(phone.screen().contains("07/10/2025 03:00:00 PM"));
		assertTrue(phone.screen().contains("07/08/2025 01:20:00 PM"));
		WebView body = (WebView) list.getChildAt(0).findViewById(R.id.AssignmentContent);
		assertEquals("<p>Bring your sports kit tomorrow.</p>", shadowOf(body).getLastLoadDataWithBaseURL().data);

		phone.waitFor(() -> "".equals(tabCount(3)));
	}

	@Test
	public void longPressDeletesAnEntry() {
		Phone phone = open(KNOWN_PHONE, ListOfChildren.class);
		ListView list = diaryTab(phone);

		list.getChildAt(0).performLongClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.button2).performClick();
		phone.settle();
		assertFalse(ask.isShowing());
		assertEquals(2, list.getAdapter().getCount());

		list.getChildAt(0).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		diaryList(phone, 1);
		assertFalse(phone.screen().contains("07/10/2025 03:00:00 PM"));
		assertTrue(phone.screen().contains("07/08/2025 01:20:00 PM"));

		list.getChildAt(0).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		phone.waitFor(() -> phone.current().findViewById(R.id.textView1).getVisibility() == View.VISIBLE);
		assertTrue(phone.screen().contains("No diary entries"));
		assertEquals(View.GONE, list.getVisibility());
	}
}
