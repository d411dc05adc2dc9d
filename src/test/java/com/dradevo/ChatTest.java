package com.dradevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.RuntimeEnvironment;

import standin.Phone;

public class ChatTest extends StandInCase {
	private static final String WAITING = "Good morning! Please share the Sports Day schedule with the parents.";

	@Test
	public void messageSentShowsInConversationAndReachesThePartner() throws Exception {
		Phone phone = open(KNOWN_PHONE, ListOfChildren.class);
		FragmentActivity dashboard = dashboard(phone, 0);
		shadowOf((ListView) dashboard.findViewById(R.id.listView1)).performItemClick(3);

		ListView users = (ListView) phone.current(ChatActivity.class).findViewById(R.id.listView1);
		phone.waitFor(() -> users.getAdapter() != null);
		assertEquals(Arrays.asList("Mrs. Kapoor", "Mr. Das", "Ms. Iyer"), rows(users));
		shadowOf(users).performItemClick(0);

		ChatWindow window = phone.current(ChatWindow.class);
		ListView conversation = (ListView) window.findViewById(R.id.listView1);
		phone.waitFor(() -> conversation.getAdapter() != null);
		assertEquals(Arrays.asList(WAITING), rows(conversation));
		type(window, R.id.editText1, "The schedule is on the notice board.");
		window.findViewById(R.id.button1).performClick();
		phone.waitFor(() -> conversation.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList(WAITING, "The schedule is on the notice board."), rows(conversation));
		assertEquals("", ((TextView) window.findViewById(R.id.editText1)).getText().toString());
		assertTrue(chat("GetMessage", "SenderID", 2, "ReceiverID", 1, "Command", "Get")
				.contains("The schedule is on the notice board."));
		phone.back();
		phone.current(ChatActivity.class);
	}

	@Test
	public void partnerMessageArrivesOnceAndLongPressDeletesTheLocalCopy() throws Exception {
		Phone phone = new Phone(KNOWN_PHONE);
		phone.start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class));
		ChatWindow window = openConversation(phone);
		ListView conversation = (ListView) window.findViewById(R.id.listView1);
		type(window, R.id.editText1, "Sent from the phone");
		window.findViewById(R.id.button1).performClick();
		phone.waitFor(() -> conversation.getAdapter().getCount() == 2);
		conversation.getOnItemLongClickListener().onItemLongClick(conversation, null, 1, 1);
		assertEquals(Arrays.asList(WAITING), rows(conversation));
		assertEquals("true", chat("StartChat", "SenderID", 2, "ReceiverID", 1, "Message", "Thank you!",
				"Command", "Insert"));
		phone.back();
		window = openConversation(phone);
		assertEquals(Arrays.asList(WAITING, "Thank you!"), rows((ListView) window.findViewById(R.id.listView1)));
		phone.back();
	}

	@Test
	public void conversationOpenedWhileTheServiceIsDownStillSendsAndKeepsTheTime() throws Exception {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			Phone phone = new Phone(KNOWN_PHONE);
			phone.start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class));
			ListView users = (ListView) phone.current(ChatActivity.class).findViewById(R.id.listView1);
			phone.waitFor(() -> users.getAdapter() != null && users.getOnItemClickListener() != null);
			serverOutOfReach();
			ChatWindow window = openConversation(phone);
			ListView conversation = (ListView) window.findViewById(R.id.listView1);
			assertEquals(0, conversation.getAdapter().getCount());
			serverBack();
			type(window, R.id.editText1, "Sent after the service came back");
			window.findViewById(R.id.button1).performClick();
			phone.waitFor(() -> conversation.getAdapter().getCount() == 1);
			List<Contact> stored = new DataHelp(window).getdata();
			assertNotNull(stored.get(stored.size() - 1).get_time());
			phone.back();
		} finally {
			Locale.setDefault(locale);
		}
	}

	/** Taps the first chat user and waits for the conversation's first poll. */
	private static ChatWindow openConversation(Phone phone) {
		ListView users = (ListView) phone.current(ChatActivity.class).findViewById(R.id.listView1);
		phone.waitFor(() -> users.getAdapter() != null && users.getOnItemClickListener() != null);
		shadowOf(users).performItemClick(0);
		ChatWindow window = phone.current(ChatWindow.class);
		ListView conversation = (ListView) window.findViewById(R.id.listView1);
		phone.waitFor(() -> conversation.getAdapter() != null);
		return window;
	}

	/** The texts of a list's rows, as drawn. */
	private static List<String> rows(ListView list) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView1);
			texts.add(row.getText().toString());
		}
		return texts;
	}

	/** A chat service call made as the partner's own client would make it, through the proxy. */
	private static String chat(String operation, Object... params) throws Exception {
		SoapObject request = new SoapObject(APIController.APPLICATION_TARGET_NAMESPACE, operation);
		for (int i = 0; i < params.length; i += 2) {
			request.addProperty((String) params[i], params[i + 1]);
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		new HttpTransportSE(APIController.CHAT_HOST_URL).call("http://tempuri.org/" + operation, envelope);
		return ((SoapObject) envelope.bodyIn).getProperty(0).toString();
	}
}
