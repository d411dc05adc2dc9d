package com.dradevo;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Phone;
import standin.StandInServer;

/**
 * Starts a fresh stand-in server for each test and routes the app's HTTP to it through the proxy
 * setting. The app keeps its state in static fields, which outlive a test, so they are reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInCase {
	protected static final String KNOWN_PHONE = "356938035643809";
	protected static final String NEW_PHONE = "490154203237518";

	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Util.OTP = "";
		Util.MobileIMEI = "";
		Util.PassKey = "";
		Util.StudentId = 0;
		Util.tabselected = 0;
		Util.fromlisttoadmin = false;
		Util.fromlisttostatus = false;
		for (Field f : com.dradevo.stvincentadmission.Util.class.getFields()) {
			f.set(null, null);
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Launches the app on a phone and waits for the screen the splash opens. */
	protected Phone open(String imei, Class<? extends Activity> expected) {
		Phone phone = new Phone(imei);
		phone.launch();
		phone.current(expected);
		return phone;
	}

	/** Taps a child in the list of children and waits for its dashboard. */
	protected static FragmentActivity dashboard(Phone phone, int child) {
		ListView children = (ListView) phone.current().findViewById(R.id.listOfChildren);
		phone.waitFor(() -> children.getAdapter() != null && children.getAdapter().getCount() > child);
		shadowOf(children).performItemClick(child);
		return phone.current(FragmentActivity.class);
	}

	/** A dashboard tab's unread count as shown: "" while hidden. */
	protected static String tabCount(int tab) {
		View count = FragmentActivity.mTabHost.getTabWidget().getChildTabViewAt(tab).findViewById(R.id.count);
		return count.getVisibility() == View.VISIBLE ? text(count, View.NO_ID) : "";
	}

	/** The text of a view, or of the view with this id inside it. */
	protected static String text(View view, int id) {
		return ((TextView) (id == View.NO_ID ? view : view.findViewById(id))).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.findViewById(id), View.NO_ID);
	}

	/** Whether a list row's subject is bold, as unread items are. */
	protected static boolean bold(ListView list, int row) {
		Typeface face = ((TextView) list.getChildAt(row).findViewById(R.id.txtSubject)).getTypeface();
		return face != null && (face.getStyle() & Typeface.BOLD) != 0;
	}

	/** Points the app's HTTP at a port where nothing listens, as when the school is out of reach. */
	protected static void serverOutOfReach() {
		System.setProperty("http.proxyPort", "1");
	}

	protected void serverBack() {
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	/** Taps download while the image can't be fetched: the toast must not claim it was saved. */
	protected void imageNotSaved(Phone phone, View download) {
		serverOutOfReach();
		download.performClick();
		assertToast(phone, "Image is not Saved");
		serverBack();
	}

	/** Taps download and checks the toast names a JPEG saved in external storage. */
	protected static void saveImage(Phone phone, View download) throws Exception {
		download.performClick();
		phone.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Image is Saved in"));
		File saved = new File(ShadowToast.getTextOfLatestToast().replace("Image is Saved in", "").trim());
		assertTrue(saved.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
		byte[] jpeg = Files.readAllBytes(saved.toPath());
		assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | (jpeg[1] & 0xFF));
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void assertToast(Phone phone, String text) {
		phone.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}
}
