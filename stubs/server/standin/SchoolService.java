// A stand-in for the school's SOAP services, for running and testing the app here.
// SchoolService: the school service (Service1.asmx): phones and their linked students,
// student logins and profiles, notifications, Principal's Desk messages, assignments and
// the digital diary. State lives in memory, starting from the data file.
package standin;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SchoolService implements Service {
	/** The 42 keys of GetStudentProfile, in the data file's [Profile] section. */
	static final String[] PROFILE_KEYS = {
		"SFNM", "SMNM", "SLNM", "SGEN", "SDOB", "SEMAIL", "SROLNO", "SCLSNM", "SDVSNM",
		"FFNM", "FMNM", "FLNM", "FDOB", "FEMAIL", "FOCC", "FCNO",
		"MFNM", "MMNM", "MLNM", "MDOB", "MEMAIL", "MOCC", "MCNO",
		"GFNM", "GMNM", "GLNM", "GDOB", "GEMAIL", "GOCC", "GCNO",
		"PERADD1", "PERADD2", "PERZIP", "PERCITY", "PERSTATE", "PERCOUNTRY",
		"COMADD1", "COMADD2", "COMZIP", "COMCITY", "COMSTATE", "COMCOUNTRY" };

	private static final String NOTIFICATION = "Notification";
	private static final String PRINCIPAL_DESK = "PrincipalDesk";
	private static final DateTimeFormatter MESSAGE_TIME = Service.format("MM/dd/yyyy HH:mm");
	private static final DateTimeFormatter ASSIGNMENT_TIME = Service.format("MM/dd/yyyy hh:mm:ss a");
	private static final DateTimeFormatter DIARY_TIME = ASSIGNMENT_TIME;

	private static final class Student {
		int id;
		String userId;
		String password;
		String name;
		String image;
		String userType;
		Map<String, String> profile;
	}

	private static final class Phone {
		String imei;
		String passKey;
		String notificationId;
		String googleAppId;
		String senderId;
		String applicationType;
		String appVersion;
		String mobileNo;
		final List<Link> links = new ArrayList<>();

		Link link(int studentId) {
			for (Link l : links) {
				if (l.studentId == studentId) {
					return l;
				}
			}
			return null;
		}
	}

	private static final class Link {
		int studentId;
		String otp;
		boolean verified;
		String verifiedOn;
		String updateNotificationId;
	}

	/** A notification, Principal's Desk message, assignment or diary entry. */
	private static final class Item {
		int id;
		String kind;
		int studentId;
		String title;
		String body;
		String time;
		LocalDateTime when;
		String sender;
		String readOn;

		boolean unread() {
			return readOn.isEmpty();
		}
	}

	private final SecureRandom random = new SecureRandom();
	private final Map<Integer, Student> students = new LinkedHashMap<>();
	private final Map<String, Phone> phones = new LinkedHashMap<>();
	private final List<Map<String, String>> notificationConfig;
	/** Notifications and Principal's Desk messages: one id space. */
	private final Map<Integer, Item> messages = new LinkedHashMap<>();
	private final Map<Integer, Item> assignments = new LinkedHashMap<>();
	private final Map<Integer, Item> diary = new LinkedHashMap<>();

	SchoolService(Data data) {
		for (Map<String, String> r : data.rows("Student")) {
			Student s = new Student();
			s.id = Service.cellNumber(r, "StudentId");
			s.userId = Service.cell(r, "UserId");
			s.password = Service.cell(r, "Password");
			s.name = Service.cell(r, "StudentName");
			s.image = Service.cell(r, "Image");
			s.userType = Service.cell(r, "UserTypeName");
			students.put(s.id, s);
		}
		for (Map<String, String> r : data.rows("Profile")) {
			Student s = students.get(Service.cellNumber(r, "StudentId"));
			if (s == null) {
				throw new IllegalArgumentException("[Profile] of unknown student: " + r);
			}
			s.profile = new LinkedHashMap<>();
			for (String key : PROFILE_KEYS) {
				s.profile.put(key, Service.cell(r, key));
			}
		}
		for (Map<String, String> r : data.rows("Phone")) {
			Phone p = new Phone();
			p.imei = Service.cell(r, "MobileIMEI");
			p.passKey = Service.cell(r, "PassKey");
			p.notificationId = Service.cell(r, "NotificationId");
			p.googleAppId = Service.cell(r, "GoogleAppId");
			p.senderId = Service.cell(r, "SenderId");
			p.applicationType = Service.cell(r, "ApplicationType");
			p.appVersion = Service.cell(r, "AppVersion");
			p.mobileNo = Service.cell(r, "MobileNo");
			phones.put(p.imei, p);
		}
		for (Map<String, String> r : data.rows("PhoneStudent")) {
			Phone p = phones.get(Service.cell(r, "MobileIMEI"));
			Link l = new Link();
			l.studentId = Service.cellNumber(r, "StudentId");
			if (p == null || !students.containsKey(l.studentId)) {
				throw new IllegalArgumentException("[PhoneStudent] of unknown phone or student: " + r);
			}
			l.otp = Service.cell(r, "OTP");
			l.verified = Boolean.parseBoolean(Service.cell(r, "IsVerified").trim());
			l.verifiedOn = Service.cell(r, "VerifiedOn");
			l.updateNotificationId = Service.cell(r, "UpdateNotificationID");
			p.links.add(l);
		}
		notificationConfig = data.rows("NotificationConfig");
		for (Map<String, String> r : data.rows("Message")) {
			String kind = Service.cell(r, "Kind");
			if (!kind.equals(NOTIFICATION) && !kind.equals(PRINCIPAL_DESK)) {
				throw new IllegalArgumentException("[Message] Kind must be " + NOTIFICATION + " or "
						+ PRINCIPAL_DESK + ": " + r);
			}
			add(messages, item(r, "MobileMessageMasterId", kind, "MessageSubject", "Message",
					"MessageDateTime", MESSAGE_TIME, null));
		}
		for (Map<String, String> r : data.rows("Assignment")) {
			add(assignments, item(r, "AssignmentID", "Assignment", "AssignmentTitle",
					"AssignmentContent", "AssignmentDateTime", ASSIGNMENT_TIME, "AssignmentSenderName"));
		}
		for (Map<String, String> r : data.rows("Diary")) {
			add(diary, item(r, "DigitalDiaryID", "Diary", null, "DiaryContentBody",
					"ContentDateTime", DIARY_TIME, null));
		}
	}

	private Item item(Map<String, String> r, String idColumn, String kind, String titleColumn,
			String bodyColumn, String timeColumn, DateTimeFormatter format, String senderColumn) {
		Item i = new Item();
		i.id = Service.cellNumber(r, idColumn);
		i.kind = kind;
		i.studentId = Service.cellNumber(r, "StudentId");
		i.title = titleColumn == null ? "" : Service.cell(r, titleColumn);
		i.body = Service.cell(r, bodyColumn);
		i.time = Service.cell(r, timeColumn);
		i.when = LocalDateTime.parse(i.time, format);
		i.sender = senderColumn == null ? "" : Service.cell(r, senderColumn);
		i.readOn = Service.cell(r, "ReadOn");
		if (!students.containsKey(i.studentId)) {
			throw new IllegalArgumentException(kind + " of unknown student: " + r);
		}
		return i;
	}

	private static void add(Map<Integer, Item> items, Item i) {
		if (items.put(i.id, i) != null) {
			throw new IllegalArgumentException("duplicate " + i.kind + " id " + i.id);
		}
	}

	@Override
	public synchronized String call(String op, Map<String, String> p) {
		switch (op) {
			case "CheckIMEIRegisteredOrNot":
				return checkImei(Service.text(p, "MobileIMEI"));
			case "InsertMobileDetails":
				return insertMobileDetails(p);
			case "VerifiedSuccessfully":
				return verified(p);
			case "InsertNotificationDetails":
				return insertNotificationDetails(p);
			case "GetMobileConfigForNotification":
				return mobileConfig(Service.text(p, "GoogleAppId"), Service.text(p, "SenderId"));
			case "GetChildrenList":
				return childrenList(phone(p));
			case "DeleteRegisterStudent":
				return deleteRegisterStudent(phone(p), Service.number(p, "StudentId"));
			case "ChangePassword":
				return changePassword(Service.number(p, "StudentId"), Service.text(p, "OldPassword"),
						Service.text(p, "NewPassword"));
			case "GetStudentProfile":
				return profile(Service.number(p, "StudentId"));
			case "GetMessageList":
				return messageList(p, NOTIFICATION);
			case "GetPrincipalDeskList":
				return messageList(p, PRINCIPAL_DESK);
			case "GetMessageDetails":
				return messageDetails(p, NOTIFICATION);
			case "GetPrincipalDeskDetails":
				return messageDetails(p, PRINCIPAL_DESK);
			case "SetMessageReadOn":
			case "SetPrincipalDeskReadOn":
				// Either kind: the app's Principal's Desk Next button sends SetMessageReadOn.
				return markRead(messages.get(Service.number(p, "MobileMessageMasterId")));
			case "DeleteNotification":
				return delete(messages, Service.number(p, "MobileMessageMasterId"), NOTIFICATION);
			case "DeletePrincipalDeskMessage":
				return delete(messages, Service.number(p, "MobileMessageMasterId"), PRINCIPAL_DESK);
			case "GetAssignmentList":
				return assignmentList(p);
			case "GetAssignmentDetails":
				return assignmentDetails(p);
			case "SetAssignmentReadOn":
				return markRead(assignments.get(Service.number(p, "AssignmentID")));
			case "DeleteAssignmentMessage":
				return delete(assignments, Service.number(p, "AssignmentID"), "Assignment");
			case "GetDigitalDiaryList":
				return diaryList(p);
			case "SetAllDigitalDiaryReadOn":
				return markDiaryRead(phone(p));
			case "DeleteDigitalDairyMessage":
				return delete(diary, Service.number(p, "DigitalDiaryID"), "Diary");
			case "GetAllTabUnreadCount":
				return unreadCounts(p);
			default:
				throw new UnknownOperation(op);
		}
	}

	// --- phones and links ---

	/** The phone named by MobileIMEI and PassKey, or null when they do not match. */
	private Phone phone(Map<String, String> p) {
		Phone phone = phones.get(Service.text(p, "MobileIMEI"));
		String passKey = Service.text(p, "PassKey");
		return phone != null && !passKey.isEmpty() && phone.passKey.equals(passKey) ? phone : null;
	}

	/** Whether the phone (IMEI + PassKey) has a verified link to the student. */
	private boolean linked(Map<String, String> p, int studentId) {
		Phone phone = phone(p);
		Link l = phone == null ? null : phone.link(studentId);
		return l != null && l.verified;
	}

	private String checkImei(String imei) {
		Phone phone = phones.get(imei);
		if (phone == null || phone.links.isEmpty()) {
			return Json.table(Json.row("PassKey", "", "IsVerified", false, "VerifiedOn", "",
					"OTP", "", "StudentId", 0, "UpdateNotificationID", ""));
		}
		// One row: the newest unverified link if there is one (so the app verifies it),
		// otherwise the newest link.
		Link shown = phone.links.get(phone.links.size() - 1);
		boolean allVerified = true;
		for (Link l : phone.links) {
			if (!l.verified) {
				allVerified = false;
				shown = l;
			}
		}
		return Json.table(Json.row("PassKey", phone.passKey, "IsVerified", allVerified,
				"VerifiedOn", shown.verified ? shown.verifiedOn : "", "OTP", shown.otp,
				"StudentId", shown.studentId, "UpdateNotificationID", shown.updateNotificationId));
	}

	private String insertMobileDetails(Map<String, String> p) {
		String imei = Service.text(p, "MobileIMEI");
		Phone phone = phones.get(imei);
		Student student = null;
		for (Student s : students.values()) {
			if (s.userId.equalsIgnoreCase(Service.text(p, "StudentUserId").trim())
					&& s.password.equals(Service.text(p, "StudentPassword"))) {
				student = s;
			}
		}
		if (student == null || imei.isBlank()) {
			String passKey = phone != null && !phone.links.isEmpty() ? phone.passKey : "";
			return Json.table(Json.row("PassKey", passKey, "OTP", "", "StudentId", 0));
		}
		if (phone == null) {
			phone = new Phone();
			phone.imei = imei;
			phone.passKey = newPassKey();
			phone.notificationId = "";
			phone.googleAppId = "";
			phone.senderId = "";
			phone.mobileNo = "";
			phones.put(imei, phone);
		}
		Link link = phone.link(student.id);
		if (link != null && link.verified) {
			return Json.table(Json.row("PassKey", phone.passKey, "OTP", "AR", "StudentId", student.id));
		}
		phone.applicationType = Service.text(p, "ApplicationType");
		phone.appVersion = Service.text(p, "AppVersion");
		if (p.get("MobileNo") != null) {
			phone.mobileNo = p.get("MobileNo");
		}
		if (link == null) {
			link = new Link();
			link.studentId = student.id;
			link.updateNotificationId = "0";
			phone.links.add(link);
		}
		link.otp = String.valueOf(10000 + random.nextInt(90000));
		link.verified = false;
		link.verifiedOn = "";
		return Json.table(Json.row("PassKey", phone.passKey, "OTP", link.otp, "StudentId", student.id));
	}

	private String newPassKey() {
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		while (true) {
			StringBuilder key = new StringBuilder("PK");
			for (int i = 0; i < 8; i++) {
				key.append(chars.charAt(random.nextInt(chars.length())));
			}
			boolean used = false;
			for (Phone ph : phones.values()) {
				used |= ph.passKey.equals(key.toString());
			}
			if (!used) {
				return key.toString();
			}
		}
	}

	private String verified(Map<String, String> p) {
		Phone phone = phone(p);
		Link link = phone == null ? null : phone.link(Service.number(p, "StudentId"));
		if (link == null) {
			return "false";
		}
		link.verified = true;
		link.verifiedOn = Service.now();
		return "true";
	}

	private String insertNotificationDetails(Map<String, String> p) {
		Phone phone = phone(p);
		if (phone == null) {
			// Not "false": the app retries "false" without end.
			return "Invalid MobileIMEI or PassKey";
		}
		phone.notificationId = p.get("NotificationId");
		phone.googleAppId = Service.text(p, "GoogleAppId");
		phone.senderId = Service.text(p, "SenderId");
		return "true";
	}

	private String mobileConfig(String googleAppId, String senderId) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, String> r : notificationConfig) {
			if (Service.cell(r, "GoogleAppId").equals(googleAppId)
					&& Service.cell(r, "SenderId").equals(senderId)) {
				rows.add(Json.row("TimeForServiceCall", Service.cell(r, "TimeForServiceCall"),
						"RepeatHrsForServiceCall", Service.cell(r, "RepeatHrsForServiceCall")));
			}
		}
		return rows.isEmpty() ? null : Json.table(rows);
	}

	private String childrenList(Phone phone) {
		List<Map<String, Object>> rows = new ArrayList<>();
		if (phone != null) {
			for (Link l : phone.links) {
				if (!l.verified) {
					continue;
				}
				Student s = students.get(l.studentId);
				LocalDateTime last = null;
				for (Item i : itemsOf(s.id)) {
					last = last == null || i.when.isAfter(last) ? i.when : last;
				}
				rows.add(Json.row("StudentId", s.id, "StudentName", s.name,
						"UnreadMessageCount", unread(s.id, null), "Image", s.image,
						"LastMessageTime", last == null ? "" : last.format(MESSAGE_TIME),
						"UserTypeName", s.userType));
			}
		}
		return rows.isEmpty() ? "No children" : Json.table(rows);
	}

	private String deleteRegisterStudent(Phone phone, int studentId) {
		Link link = phone == null ? null : phone.link(studentId);
		if (link == null) {
			return "false";
		}
		phone.links.remove(link);
		return "true";
	}

	// --- students ---

	private String changePassword(int studentId, String oldPassword, String newPassword) {
		Student s = students.get(studentId);
		if (s == null || !s.password.equals(oldPassword.trim()) || newPassword.trim().isEmpty()) {
			return "false";
		}
		s.password = newPassword.trim();
		return "true";
	}

	private String profile(int studentId) {
		Student s = students.get(studentId);
		if (s == null || s.profile == null) {
			return null;
		}
		return Json.table(new LinkedHashMap<String, Object>(s.profile));
	}

	// --- messages, assignments, diary ---

	private List<Item> itemsOf(int studentId) {
		List<Item> all = new ArrayList<>();
		for (Map<Integer, Item> items : List.of(messages, assignments, diary)) {
			for (Item i : items.values()) {
				if (i.studentId == studentId) {
					all.add(i);
				}
			}
		}
		return all;
	}

	/** A student's items of one kind, newest first. */
	private List<Item> list(Map<Integer, Item> items, String kind, int studentId) {
		List<Item> list = new ArrayList<>();
		for (Item i : items.values()) {
			if (i.kind.equals(kind) && i.studentId == studentId) {
				list.add(i);
			}
		}
		list.sort(Comparator.comparing((Item i) -> i.when).thenComparingInt(i -> i.id).reversed());
		return list;
	}

	/** Unread items of a student, of one kind or (kind null) of all kinds. */
	private int unread(int studentId, String kind) {
		int n = 0;
		for (Item i : itemsOf(studentId)) {
			if (i.unread() && (kind == null || i.kind.equals(kind))) {
				n++;
			}
		}
		return n;
	}

	private static String readOn(Item i) {
		return i.unread() ? "NULL" : i.readOn;
	}

	private String messageList(Map<String, String> p, String kind) {
		int studentId = Service.number(p, "StudentId");
		List<Map<String, Object>> rows = new ArrayList<>();
		if (linked(p, studentId)) {
			for (Item i : list(messages, kind, studentId)) {
				rows.add(Json.row("MobileMessageMasterId", i.id, "MessageSubject", i.title,
						"MessageDateTime", i.time, "MessageReadOn", readOn(i)));
			}
		}
		return rows.isEmpty() ? "No messages" : Json.table(rows);
	}

	private String messageDetails(Map<String, String> p, String kind) {
		Item i = messages.get(Service.number(p, "MobileMessageMasterId"));
		if (i == null || !i.kind.equals(kind) || !linked(p, i.studentId)) {
			return "No messages";
		}
		return Json.table(Json.row("MobileMessageMasterId", i.id, "MessageSubject", i.title,
				"Message", i.body, "MessageDateTime", i.time, "MessageReadOn", readOn(i)));
	}

	private String assignmentList(Map<String, String> p) {
		int studentId = Service.number(p, "StudentId");
		List<Map<String, Object>> rows = new ArrayList<>();
		if (linked(p, studentId)) {
			for (Item i : list(assignments, "Assignment", studentId)) {
				rows.add(Json.row("AssignmentID", i.id, "AssignmentTitle", i.title,
						"AssignmentContent", i.body, "AssignmentDateTime", i.time,
						"AssignemtnReadOn", readOn(i)));
			}
		}
		return rows.isEmpty() ? "No messages" : Json.table(rows);
	}

	private String assignmentDetails(Map<String, String> p) {
		Item i = assignments.get(Service.number(p, "AssignmentID"));
		if (i == null || !linked(p, i.studentId)) {
			return "No messages";
		}
		return Json.table(Json.row("AssignmentID", i.id, "AssignmentTitle", i.title,
				"AssignmentContent", i.body, "AssignmentDateTime", i.time,
				"AssignmentSenderName", i.sender, "ContentReadOn", readOn(i)));
	}

	private String diaryList(Map<String, String> p) {
		int studentId = Service.number(p, "StudentId");
		List<Map<String, Object>> rows = new ArrayList<>();
		if (linked(p, studentId)) {
			for (Item i : list(diary, "Diary", studentId)) {
				rows.add(Json.row("DigitalDiaryID", i.id, "DiaryContentBody", i.body,
						"ContentDateTime", i.time));
			}
		}
		return rows.isEmpty() ? "No messages" : Json.table(rows);
	}

	private static String markRead(Item i) {
		if (i == null) {
			return "false";
		}
		if (i.unread()) {
			i.readOn = Service.now();
		}
		return "true";
	}

	private String markDiaryRead(Phone phone) {
		if (phone == null) {
			return "false";
		}
		for (Link l : phone.links) {
			for (Item i : diary.values()) {
				if (i.studentId == l.studentId && i.unread()) {
					i.readOn = Service.now();
				}
			}
		}
		return "true";
	}

	private static String delete(Map<Integer, Item> items, int id, String kind) {
		Item i = items.get(id);
		if (i == null || !i.kind.equals(kind)) {
			return "false";
		}
		items.remove(id);
		return "true";
	}

	private String unreadCounts(Map<String, String> p) {
		int studentId = Service.number(p, "StudentId");
		boolean ok = linked(p, studentId);
		return Json.table(Json.row(
				"NotificationCount", ok ? unread(studentId, NOTIFICATION) : 0,
				"PrincipalDeskCount", ok ? unread(studentId, PRINCIPAL_DESK) : 0,
				"AssignmentCount", ok ? unread(studentId, "Assignment") : 0,
				"DigitalDiaryCount", ok ? unread(studentId, "Diary") : 0));
	}
}
