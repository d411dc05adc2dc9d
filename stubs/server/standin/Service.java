// A stand-in for the school's SOAP services, for running and testing the app here.
// Service: one SOAP service (school, admission, chat), plus helpers to read request values.
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

interface Service {
	/**
	 * Runs an operation. Params are the request's children by local name (null for
	 * i:null). Returns the result text, or null for an empty result ("anyType{}").
	 * Throws UnknownOperation for an operation this service does not have.
	 */
	String call(String operation, Map<String, String> params);

	final class UnknownOperation extends RuntimeException {
		private static final long serialVersionUID = 1L;

		UnknownOperation(String operation) {
			super("Server did not recognize the value of HTTP Header SOAPAction: http://tempuri.org/"
					+ operation + ".");
		}
	}

	/** A request value that must be an integer (like .NET, anything else is a client error). */
	static int number(Map<String, String> params, String name) {
		String v = params.get(name);
		try {
			return Integer.parseInt(v == null ? "" : v.trim());
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Server was unable to read request: " + name
					+ " is not an integer: " + v);
		}
	}

	/** A request string, "" when absent or null. */
	static String text(Map<String, String> params, String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	/** A data-file cell; the column must exist. */
	static String cell(Map<String, String> row, String column) {
		String v = row.get(column);
		if (v == null) {
			throw new IllegalArgumentException("data file: no column " + column + " in row " + row);
		}
		return v;
	}

	/** A data-file cell holding an integer. */
	static int cellNumber(Map<String, String> row, String column) {
		return Integer.parseInt(cell(row, column).trim());
	}

	/** A formatter for a date pattern, with English month names and AM/PM. */
	static DateTimeFormatter format(String pattern) {
		return DateTimeFormatter.ofPattern(pattern, Locale.US);
	}

	/** Now in .NET's default DateTime text, "M/d/yyyy h:mm:ss AM". */
	static String now() {
		return LocalDateTime.now().format(format("M/d/yyyy h:mm:ss a"));
	}
}
