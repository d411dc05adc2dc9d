package com.dradevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabWidget;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import standin.Phone;

/** The children list, a child's dashboard with its tabs and unread counts, the options menu and About. */
public class ChildrenTest extends StandInCase {

	@Test
	public void tapOpensTheChildsDashboardWithItsCounts() {
		Phone phone = open(KNOWN_PHONE, ListOfChildren.class);
		ListView list = listed(phone, 2);
		// unread items of Aarav (student 1) and Diya (student 2) in the stand-in's data
		assertEquals("6", text(list.getChildAt(0), R.id.txtNumOfMessages));
		assertEquals("4", text(list.getChildAt(1), R.id.txtNumOfMessages));

		shadowOf(list).performItemClick(0);
		FragmentActivity dashboard = phone.current(FragmentActivity.class);
		TabWidget tabs = FragmentActivity.mTabHost.getTabWidget();
		phone.waitFor(() -> text(tabs.getChildTabViewAt(0), R.id.count).length() > 0);
		String[] titles = { "Notification", "Principal's Desk", "Assignment", "Digital Diary" };
		String[] counts = { "2", "1", "2", "1" };
		for (int tab = 0; tab < 4; tab++) {
			assertEquals(titles[tab], text(tabs.getChildTabViewAt(tab), R.id.tabTitleText));
			assertEquals(titles[tab], counts[tab], text(tabs.getChildTabViewAt(tab), R.id.count));
		}
		ListView drawer = (ListView) dashboard.findViewById(R.id.listView1);
		String[] entries = dashboard.getResources().getStringArray(R.array.studentmenu);
		assertEquals(4, drawer.getAdapter().getCount());
		for (int i = 0; i < entries.length; i++) {
			assertEquals(entries[i], text(drawer.getAdapter().getView(i, null, drawer), R.id.txtTitle));
		}
	}

	@Test
	public void dashboardReopensOnTheDiaryTab() {
		Phone phone = open(KNOWN_PHONE, ListOfChildren.class);
		FragmentActivity dashboard = dashboard(phone, 0);
		FragmentActivity.mTabHost.getTabWidget().getChildTabViewAt(3).performClick();
		phone.waitFor(() -> "  Digital Diary".equals(dashboard.getActionBar().getTitle()));

		ListView drawer = (ListView) dashboard.findViewById(R.id.listView1);
		shadowOf(drawer).performItemClick(0);
		phone.current(StudentProfile.class);
		phone.back();
		phone.current(FragmentActivity.class);
		assertEquals("Digital Diary", 3, FragmentActivity.mTabHost.getCurrentTab());
	}

	@Test
	public void optionsMenuAndAbout() {
		Phone phone = open(KNOWN_PHONE, ListOfChildren.class);
		ListOfChildren children = phone.current(ListOfChildren.class);
		RoboMenu menu = new RoboMenu(children);
		children.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.M_About));
		assertNotNull(menu.findItem(R.id.M_Register));
		assertNull(menu.findItem(R.id.M_ApplicantLogin));
		assertNull(menu.findItem(R.id.M_Admission));

		children.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.M_About, 0);
		AboutUs about = phone.current(AboutUs.class);
		assertTrue(shown(about).contains("Northwind"));
		about.findViewById(R.id.btnOK).performClick();
		assertTrue(shown(about).contains("Maple Grove School"));
		about.findViewById(R.id.rateus).performClick();
		assertBrowsed("https://play.google.com/store/apps/details?id=com.dradevo&hl=en");
		about.findViewById(R.id.policy).performClick();
		assertBrowsed("http://203.0.113.68/eztrack/privacy-policy.html");

		// back to the list; About opened again switches on its first tap again
		phone.back();
		listed(phone, 2);
		phone.current().getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.M_About, 0);
		AboutUs again = phone.current(AboutUs.class);
		assertTrue(shown(again).contains("Northwind"));
		again.findViewById(R.id.btnOK).performClick();
		assertTrue(shown(again).contains("Maple Grove School"));
	}

	@Test
	public void noChildrenAndBackTwice() {
		// a phone with no children left: the splash has set its IMEI, and it has no PassKey
		Util.MobileIMEI = NEW_PHONE;
		Phone phone = new Phone(NEW_PHONE);
		ListOfChildren children = (ListOfChildren) phone.start(new Intent(
				RuntimeEnvironment.getApplication(), ListOfChildren.class));
		View message = children.findViewById(R.id.txtMsgUser);
		phone.waitFor(() -> message.getVisibility() == View.VISIBLE);

		children.onBackPressed();
		assertToast(phone, "Please click BACK again to exit");
		assertFalse(children.isFinishing());
		children.onBackPressed();
		assertTrue(children.isFinishing());
	}

	@Test
	public void childrenListSaysWhenTheServerIsOutOfReach() {
		serverOutOfReach();
		Phone phone = new Phone(KNOWN_PHONE);
		phone.start(new Intent(RuntimeEnvironment.getApplication(), ListOfChildren.class));
		assertToast(phone, "Server is not responding,Please try again.");
	}

	/** The browser intent the app has just sent, taken so that the phone doesn't try to start it. */
	private static void assertBrowsed(String address) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(address, intent.getDataString());
	}

	private static String shown(AboutUs about) {
		return shadowOf((WebView) about.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
	}

	private static ListView listed(Phone phone, int count) {
		ListView list = (ListView) phone.current().findViewById(R.id.listOfChildren);
		phone.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count
				&& list.getChildCount() == count);
		return list;
	}
}
