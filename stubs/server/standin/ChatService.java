// A stand-in for the school's SOAP services, for running and testing the app here.
// ChatService: the chat service (Service.asmx): chat users, their login, and messages
// between two users, each delivered to its receiver once. State lives in memory.
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChatService implements Service {
	private static final DateTimeFormatter TIME = Service.format("MM/dd/yyyy hh:mm:ss a");

	private static final class User {
		int id;
		String userName;
		String name;
		String password;
		boolean active;
	}

	private static final class Message {
		int id;
		int sender;
		int receiver;
		String text;
		String time;
		boolean delivered;
		String readOn;
	}

	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final List<Message> messages = new ArrayList<>();

	ChatService(Data data) {
		for (Map<String, String> r : data.rows("ChatUser")) {
			User u = new User();
			u.id = Service.cellNumber(r, "UserID");
			u.userName = Service.cell(r, "UserName");
			u.name = Service.cell(r, "Name");
			u.password = Service.cell(r, "Password");
			u.active = Boolean.parseBoolean(Service.cell(r, "Active").trim());
			users.put(u.id, u);
		}
		for (Map<String, String> r : data.rows("ChatMessage")) {
			Message m = new Message();
			m.id = Service.cellNumber(r, "MessageID");
			m.sender = Service.cellNumber(r, "SenderID");
			m.receiver = Service.cellNumber(r, "ReceiverID");
			m.text = Service.cell(r, "Message");
			m.time = Service.cell(r, "Time");
			m.delivered = Boolean.parseBoolean(Service.cell(r, "Delivered").trim());
			m.readOn = Service.cell(r, "ReadOn");
			if (!users.containsKey(m.sender) || !users.containsKey(m.receiver)) {
				throw new IllegalArgumentException("[ChatMessage] of unknown user: " + r);
			}
			messages.add(m);
		}
	}

	@Override
	public synchronized String call(String op, Map<String, String> p) {
		switch (op) {
			case "Authentication":
				return authentication(Service.text(p, "Name"), Service.text(p, "Password"));
			case "GetActiveUser":
				return activeUsers(Service.number(p, "UserID"));
			case "StartChat":
				return startChat(Service.number(p, "SenderID"), Service.number(p, "ReceiverID"),
						p.get("Message"));
			case "GetMessage":
				return getMessage(Service.number(p, "SenderID"), Service.number(p, "ReceiverID"));
			case "MessageReadOn":
				return readOn(Service.number(p, "SenderID"), Service.number(p, "ReceiverID"));
			default:
				throw new UnknownOperation(op);
		}
	}

	private String authentication(String name, String password) {
		for (User u : users.values()) {
			if (u.name.equals(name) && u.password.equals(password)) {
				return Json.table(Json.row("UserID", u.id));
			}
		}
		return null;
	}

	/** The active users other than the caller. */
	private String activeUsers(int self) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (User u : users.values()) {
			if (u.active && u.id != self) {
				rows.add(Json.row("UserID", u.id, "UserName", u.userName));
			}
		}
		return rows.isEmpty() ? null : Json.table(rows);
	}

	private String startChat(int sender, int receiver, String text) {
		if (!users.containsKey(sender) || !users.containsKey(receiver) || text == null
				|| text.isEmpty()) {
			return "false";
		}
		Message m = new Message();
		m.id = 1;
		for (Message other : messages) {
			m.id = Math.max(m.id, other.id + 1);
		}
		m.sender = sender;
		m.receiver = receiver;
		m.text = text;
		m.time = LocalDateTime.now().format(TIME);
		m.readOn = "";
		messages.add(m);
		return "true";
	}

	/** New messages from partner to self; each is delivered once. */
	private String getMessage(int self, int partner) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Message m : messages) {
			if (m.sender == partner && m.receiver == self && !m.delivered) {
				m.delivered = true;
				rows.add(Json.row("UserID", m.sender, "Message", m.text, "Time", m.time));
			}
		}
		return rows.isEmpty() ? "No new message Available" : Json.table(rows);
	}

	/** Marks the messages from partner to self read (never self's own). */
	private String readOn(int self, int partner) {
		for (Message m : messages) {
			if (m.sender == partner && m.receiver == self && m.readOn.isEmpty()) {
				m.readOn = LocalDateTime.now().format(TIME);
			}
		}
		return "true";
	}
}
