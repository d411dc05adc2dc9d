// A stand-in for the school's SOAP services, for running and testing the app here.
// StandInServer: the HTTP side. It receives the app's SOAP 1.1 calls (sent through an HTTP
// proxy, so with absolute URIs), routes them by path to the school, admission or chat
// service, and writes the .NET-shaped replies. It also serves the placeholder image.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class StandInServer {
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	private static final String ENVELOPE_START = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
			+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
			+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>";
	private static final String ENVELOPE_END = "</soap:Body></soap:Envelope>";

	private final HttpServer http;
	private final ExecutorService pool;
	private final File image;
	private final Map<String, Service> routes = new HashMap<>();

	private StandInServer(int port, File dataFile) throws IOException {
		Data data = Data.load(dataFile);
		Service school = new SchoolService(data);
		Service admission = new AdmissionService(data);
		Service chat = new ChatService(data);
		routes.put("/schoolwebservice/service1.asmx", school);
		routes.put("/schooladmission/service1.asmx", admission);
		routes.put("/stannesadmission/service1.asmx", admission);
		routes.put("/chatservice/service.asmx", chat);
		File dir = dataFile.getAbsoluteFile().getParentFile();
		image = new File(dir, "notice.jpg");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newFixedThreadPool(4);
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts on a port (0 = any free port) with stubs/server/data.txt of the working directory. */
	public static StandInServer start(int port) throws IOException {
		return start(port, new File("stubs/server/data.txt"));
	}

	public static StandInServer start(int port, File dataFile) throws IOException {
		return new StandInServer(port, dataFile);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Optional argument: the port (default 8089). Prints the port and runs until killed. */
	public static void main(String[] args) throws Exception {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println(server.port());
		System.out.flush();
	}

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			String path = ex.getRequestURI().getPath();
			path = path == null ? "" : path;
			String method = ex.getRequestMethod();
			byte[] request = ex.getRequestBody().readAllBytes();
			Service service = routes.get(path.toLowerCase(Locale.ROOT));
			if (service != null && method.equals("POST")) {
				soap(ex, service, request);
			} else if (image(path) && method.equals("GET")) {
				byte[] body = Files.readAllBytes(image.toPath());
				ex.getResponseHeaders().set("Content-Type", "image/jpeg");
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "Not found: " + path);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private static boolean image(String path) {
		int i = path.lastIndexOf("/images/");
		return i >= 0 && i + 8 < path.length() && path.indexOf('/', i + 8) < 0;
	}

	/** Runs one SOAP call. The operation is the Body's first element (SOAPAction is not needed). */
	private void soap(HttpExchange ex, Service service, byte[] request) throws IOException {
		String operation;
		Map<String, String> params = new LinkedHashMap<>();
		try {
			Element op = operationElement(new ByteArrayInputStream(request));
			operation = op.getLocalName().trim();
			for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element child) {
					boolean nil = "true".equalsIgnoreCase(child.getAttributeNS(XSI, "nil"))
							|| "true".equalsIgnoreCase(child.getAttributeNS(XSI, "null"));
					params.put(child.getLocalName().trim(), nil ? null : child.getTextContent());
				}
			}
		} catch (Exception e) {
			fault(ex, "soap:Client", "Server was unable to read request: " + e.getMessage());
			return;
		}
		String result;
		try {
			result = service.call(operation, params);
		} catch (Service.UnknownOperation e) {
			fault(ex, "soap:Client", e.getMessage());
			return;
		} catch (IllegalArgumentException e) {
			fault(ex, "soap:Client", e.getMessage());
			return;
		} catch (RuntimeException e) {
			fault(ex, "soap:Server", "Server was unable to process request: " + e);
			return;
		}
		String element = operation + "Result";
		String inner = result == null || result.isEmpty()
				? "<" + element + " />"
				: "<" + element + ">" + escape(result) + "</" + element + ">";
		send(ex, 200, "text/xml; charset=utf-8", ENVELOPE_START + "<" + operation
				+ "Response xmlns=\"http://tempuri.org/\">" + inner + "</" + operation + "Response>"
				+ ENVELOPE_END);
	}

	/** The first child element of the Envelope's Body. */
	private static Element operationElement(InputStream body) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(body);
		Element envelope = doc.getDocumentElement();
		if (!"Envelope".equals(envelope.getLocalName())) {
			throw new IllegalArgumentException("no SOAP Envelope");
		}
		for (Node n = envelope.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element e && "Body".equals(e.getLocalName())) {
				for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
					if (c instanceof Element op) {
						return op;
					}
				}
			}
		}
		throw new IllegalArgumentException("no operation in the SOAP Body");
	}

	private static void fault(HttpExchange ex, String code, String message) throws IOException {
		send(ex, 500, "text/xml; charset=utf-8", ENVELOPE_START + "<soap:Fault><faultcode>" + code
				+ "</faultcode><faultstring>" + escape(message) + "</faultstring><detail />"
				+ "</soap:Fault>" + ENVELOPE_END);
	}

	private static void send(HttpExchange ex, int status, String type, String text)
			throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static String escape(String s) {
		StringBuilder out = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&' -> out.append("&amp;");
				case '<' -> out.append("&lt;");
				case '>' -> out.append("&gt;");
				default -> out.append(c);
			}
		}
		return out.toString();
	}
}
