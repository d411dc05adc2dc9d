// A stand-in for the school's SOAP services, for running and testing the app here.
// Json: writes the {"Table":[{...},...]} replies (strings escaped, numbers and booleans bare).
package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
	private Json() {
	}

	/** A row from alternating keys and values (String, Integer/Long, Boolean). */
	static Map<String, Object> row(Object... keysAndValues) {
		Map<String, Object> row = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			row.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return row;
	}

	static String table(List<Map<String, Object>> rows) {
		StringBuilder out = new StringBuilder("{\"Table\":[");
		for (int r = 0; r < rows.size(); r++) {
			if (r > 0) {
				out.append(',');
			}
			out.append('{');
			int k = 0;
			for (Map.Entry<String, Object> e : rows.get(r).entrySet()) {
				if (k++ > 0) {
					out.append(',');
				}
				string(out, e.getKey());
				out.append(':');
				value(out, e.getValue());
			}
			out.append('}');
		}
		return out.append("]}").toString();
	}

	static String table(Map<String, Object> row) {
		return table(List.of(row));
	}

	private static void value(StringBuilder out, Object v) {
		if (v == null) {
			out.append("null");
		} else if (v instanceof Integer || v instanceof Long || v instanceof Boolean) {
			out.append(v);
		} else {
			string(out, v.toString());
		}
	}

	private static void string(StringBuilder out, String s) {
		out.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '"' -> out.append("\\\"");
				case '\\' -> out.append("\\\\");
				case '\n' -> out.append("\\n");
				case '\r' -> out.append("\\r");
				case '\t' -> out.append("\\t");
				case '\b' -> out.append("\\b");
				case '\f' -> out.append("\\f");
				default -> {
					if (c < 0x20) {
						out.append(String.format("\\u%04x", (int) c));
					} else {
						out.append(c);
					}
				}
			}
		}
		out.append('"');
	}
}
