// A stand-in for the school's SOAP services, for running and testing the app here.
// Data: loads the one plain data file (stubs/server/data.txt) into sections of rows.
//
// Format: a line "[Name]" starts a section; the next line is its header (tab-separated
// column names); every following line is a row (tab-separated values, missing trailing
// cells read as ""). Blank lines and lines starting with '#' are ignored.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Data {
	private final Map<String, List<Map<String, String>>> sections = new LinkedHashMap<>();

	static Data load(File file) throws IOException {
		Data data = new Data();
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		String section = null;
		String[] header = null;
		List<Map<String, String>> rows = null;
		for (int n = 0; n < lines.size(); n++) {
			String line = lines.get(n);
			if (line.endsWith("\r")) {
				line = line.substring(0, line.length() - 1);
			}
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String where = file + ":" + (n + 1) + ": ";
			if (line.startsWith("[") && line.trim().endsWith("]")) {
				section = line.trim().substring(1, line.trim().length() - 1).trim();
				if (data.sections.containsKey(section)) {
					throw new IOException(where + "section [" + section + "] appears twice");
				}
				rows = new ArrayList<>();
				data.sections.put(section, rows);
				header = null;
			} else if (section == null) {
				throw new IOException(where + "text before the first [Section]");
			} else if (header == null) {
				header = line.split("\t", -1);
				for (int i = 0; i < header.length; i++) {
					header[i] = header[i].trim();
				}
			} else {
				String[] cells = line.split("\t", -1);
				if (cells.length > header.length) {
					throw new IOException(where + cells.length + " cells, but [" + section + "] has "
							+ header.length + " columns");
				}
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 0; i < header.length; i++) {
					row.put(header[i], i < cells.length ? cells[i] : "");
				}
				rows.add(row);
			}
		}
		return data;
	}

	/** The rows of a section (each a column name → value map); the section must exist. */
	List<Map<String, String>> rows(String section) {
		List<Map<String, String>> rows = sections.get(section);
		if (rows == null) {
			throw new IllegalArgumentException("data file has no [" + section + "] section");
		}
		return Collections.unmodifiableList(rows);
	}
}
