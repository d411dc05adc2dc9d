// A stand-in for the school's SOAP services, for running and testing the app here.
// AdmissionService: the admission service (schooladmission, and the old stannesadmission
// URL): admission windows, birth-date rules, form lookups, sibling data, applications,
// the e-mail outbox, applicant login and status. State lives in memory.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Answers the admission operations from tables loaded once from Data, with each call dispatched by
 * operation name under the object's lock. Found rows come back as a Json table, an empty result as
 * null, and a failed lookup or login as "False". InsertAdmissionDetails stores old-form field
 * names under their new names. It gives the record the next free id (one above the highest,
 * starting at 1), a random token and result fields from the single defaults row. SentEmail,
 * ApplicantLogin and ApplicantStatus then read that record by id or token, and SentEmail only
 * appends to the in-memory outbox.
 */
final class AdmissionService implements Service {
	/** The keys GetSibilingData returns, as columns of [SchoolStudent]. */
	private static final String[] SIBLING_KEYS = {
		"StudentCode", "FatherFirstName", "FatherMiddleName", "FatherLastName",
		"MotherFirstName", "MotherMiddleName", "MotherLastName", "FatherEmail", "MotherEmail",
		"FatherOccupation", "MotherOccupation", "FatherContactNo", "MotherContactNo",
		"FatherOfficeContactNo", "Address1", "Address2", "CityName", "ZIPCode", "StateName",
		"CountryName" };
	/** The result settings a new application gets from [ApplicationDefaults]. */
	private static final String[] RESULT_KEYS = {
		"IsPassed", "ResultDate", "ResultTime", "FeePaidDate1", "FeePaidDate2", "FeePaidTime" };
	/** Request names of the old form (stannesadmission) and the names they are stored under. */
	private static final Map<String, String> OLD_NAMES = Map.of(
			"SubCast", "Sub_Cast", "MotherToung", "Mother_Toung", "Otherlanguage", "Other_language");

	/** An e-mail SentEmail would have sent. */
	record Email(String to, String subject, String body) {
	}

	private final Map<Integer, String> classes = new LinkedHashMap<>();
	private final List<Map<String, String>> window;
	private final List<Map<String, String>> classWindows;
	private final List<Map<String, String>> dobRules;
	private final Map<String, List<Map<String, String>>> lookups = new LinkedHashMap<>();
	private final Map<String, Map<String, String>> schoolStudents = new LinkedHashMap<>();
	private final Map<String, String> defaults;
	private final Map<Integer, Map<String, String>> applications = new LinkedHashMap<>();
	private final List<Email> outbox = new ArrayList<>();

	AdmissionService(Data data) {
		for (Map<String, String> r : data.rows("Class")) {
			classes.put(Service.cellNumber(r, "ClassID"), Service.cell(r, "ClassName"));
		}
		window = data.rows("AdmissionWindow");
		classWindows = data.rows("ClassAdmission");
		dobRules = data.rows("DOBRule");
		lookups.put("Religion", data.rows("Religion"));
		lookups.put("Category", data.rows("Category"));
		lookups.put("State", data.rows("State"));
		for (Map<String, String> r : data.rows("SchoolStudent")) {
			schoolStudents.put(Service.cell(r, "StudentCode").trim().toUpperCase(), r);
		}
		List<Map<String, String>> d = data.rows("ApplicationDefaults");
		if (d.size() != 1) {
			throw new IllegalArgumentException("[ApplicationDefaults] needs exactly one row");
		}
		defaults = d.get(0);
		for (Map<String, String> r : data.rows("Application")) {
			applications.put(Service.cellNumber(r, "ParentStudentID"), new LinkedHashMap<>(r));
		}
	}

	@Override
	public synchronized String call(String op, Map<String, String> p) {
		switch (op) {
			case "AdmissionFlag":
				return admissionFlag();
			case "DOBValidation":
				return dobValidation(Service.number(p, "ClassID"));
			case "AdmissionStartEnd":
				return admissionStartEnd(Service.number(p, "ClassID"));
			case "GetReligionCategory":
				return lookup(Service.text(p, "Command").trim());
			case "GetSibilingData":
				return sibling(Service.text(p, "SisCode"));
			case "InsertAdmissionDetails":
				return insertAdmissionDetails(p);
			case "SentEmail":
				return sentEmail(Service.number(p, "Userid"));
			case "ApplicantLogin":
				return applicantLogin(Service.text(p, "UserName"), Service.text(p, "Password"));
			case "ApplicantStatus":
				return applicantStatus(Service.text(p, "TokenID").trim());
			default:
				throw new UnknownOperation(op);
		}
	}

	/** The e-mails recorded by SentEmail, oldest first. */
	synchronized List<Email> outbox() {
		return List.copyOf(outbox);
	}

	private String admissionFlag() {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, String> r : window) {
			rows.add(Json.row("StartDate", Service.cell(r, "StartDate"),
					"EndDate", Service.cell(r, "EndDate")));
		}
		return rows.isEmpty() ? null : Json.table(rows);
	}

	/** ClassID 0 (what the app sends) gives the rules of every class. */
	private String dobValidation(int classId) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, String> r : dobRules) {
			int rowClass = Service.cellNumber(r, "ClassID");
			if (classId == 0 || classId == rowClass) {
				rows.add(Json.row("AdmissionSEID", Service.cellNumber(r, "AdmissionSEID"),
						"ClassID", rowClass, "MinDOB", Service.cell(r, "MinDOB"),
						"MaxDOB", Service.cell(r, "MaxDOB")));
			}
		}
		return rows.isEmpty() ? null : Json.table(rows);
	}

	/** ClassID 0 (what the app sends) gives the windows of every class. */
	private String admissionStartEnd(int classId) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, String> r : classWindows) {
			int rowClass = Service.cellNumber(r, "ClassID");
			if (classId == 0 || classId == rowClass) {
				rows.add(Json.row("AdmissionID", Service.cellNumber(r, "AdmissionID"),
						"ClassID", rowClass, "StartDate", Service.cell(r, "StartDate"),
						"EndDate", Service.cell(r, "EndDate"),
						"IsActive", Boolean.parseBoolean(Service.cell(r, "IsActive").trim())));
			}
		}
		return rows.isEmpty() ? null : Json.table(rows);
	}

	private String lookup(String command) {
		List<Map<String, Object>> rows = new ArrayList<>();
		if (command.equalsIgnoreCase("Class")) {
			for (Map.Entry<Integer, String> c : classes.entrySet()) {
				rows.add(Json.row("ClassID", c.getKey(), "ClassName", c.getValue()));
			}
		} else {
			for (Map.Entry<String, List<Map<String, String>>> e : lookups.entrySet()) {
				if (e.getKey().equalsIgnoreCase(command)) {
					String key = e.getKey() + "Name";
					for (Map<String, String> r : e.getValue()) {
						rows.add(Json.row(key, Service.cell(r, key)));
					}
				}
			}
		}
		return rows.isEmpty() ? null : Json.table(rows);
	}

	private String sibling(String code) {
		Map<String, String> r = schoolStudents.get(code.trim().toUpperCase());
		if (r == null) {
			return "False";
		}
		Map<String, Object> row = new LinkedHashMap<>();
		for (String key : SIBLING_KEYS) {
			row.put(key, Service.cell(r, key));
		}
		return Json.table(row);
	}

	private String insertAdmissionDetails(Map<String, String> p) {
		Map<String, String> app = new LinkedHashMap<>();
		for (Map.Entry<String, String> e : p.entrySet()) {
			String name = OLD_NAMES.getOrDefault(e.getKey(), e.getKey());
			app.put(name, e.getValue() == null ? "" : e.getValue());
		}
		int id = 1;
		for (int existing : applications.keySet()) {
			id = Math.max(id, existing + 1);
		}
		app.put("ParentStudentID", String.valueOf(id));
		app.put("Password", Service.text(p, "Password"));
		app.put("Class", Service.text(p, "Class").trim());
		app.put("TokenID", UUID.randomUUID().toString());
		for (String key : RESULT_KEYS) {
			app.put(key, Service.cell(defaults, key));
		}
		String loginLink = Service.cell(defaults, "LoginPage");
		app.put("Loginlink", loginLink);
		applications.put(id, app);
		return Json.table(Json.row("ParentStudentID", id, "Loginlink", loginLink));
	}

	private String sentEmail(int id) {
		Map<String, String> app = applications.get(id);
		String to = app == null ? "" : app.getOrDefault("ConfirmEmail", "").trim();
		if (to.isEmpty()) {
			return "False";
		}
		outbox.add(new Email(to, "Your admission application " + id,
				"User Id: " + id + "\nPassword: " + app.get("Password") + "\nLogin: "
						+ app.get("Loginlink")));
		return "true";
	}

	private Map<String, String> application(String userName) {
		try {
			return applications.get(Integer.parseInt(userName.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private String applicantLogin(String userName, String password) {
		Map<String, String> app = application(userName);
		if (app == null || !app.get("Password").equals(password)) {
			return "False";
		}
		return Json.table(Json.row("TokenID", app.get("TokenID"),
				"StudentParentID", Integer.parseInt(app.get("ParentStudentID").trim()),
				"SFirstName", app.getOrDefault("SFirstName", ""),
				"SLastName", app.getOrDefault("SLastName", "")));
	}

	private String applicantStatus(String token) {
		for (Map<String, String> app : applications.values()) {
			if (!token.isEmpty() && app.get("TokenID").equals(token)) {
				String className = "";
				try {
					className = classes.getOrDefault(Integer.parseInt(app.getOrDefault("Class", "").trim()), "");
				} catch (NumberFormatException e) {
					// no class given
				}
				return Json.table(Json.row(
						"UserName", app.get("ParentStudentID").trim(),
						"IsPassed", app.get("IsPassed"),
						"ResultDate", app.get("ResultDate"),
						"ApplicanttName", join(app.get("SFirstName"), app.get("SLastName")),
						"ParentName", join(app.get("FFirstName"), app.get("FLastName")),
						"ClassName", className,
						"FeePaidDate1", app.get("FeePaidDate1"),
						"FeePaidDate2", app.get("FeePaidDate2"),
						"FeePaidTime", app.get("FeePaidTime"),
						"ResultTime", app.get("ResultTime")));
			}
		}
		return "False";
	}

	private static String join(String first, String last) {
		return ((first == null ? "" : first.trim()) + " " + (last == null ? "" : last.trim())).trim();
	}
}
