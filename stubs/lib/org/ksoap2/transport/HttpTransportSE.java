/*
 * Stand-in for ksoap2's HttpTransportSE (no registry serves ksoap2): POSTs the envelope to the
 * service URL with HttpURLConnection (so the JVM's proxy settings apply) and reads the reply.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Writes the envelope as UTF-8 XML, POSTs it with a SOAPAction header and parses the reply into
 * the envelope; a non-200 status without an XML body throws IOException.
 */
public class HttpTransportSE {

	private static final int TIMEOUT = 20000;

	protected String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		SoapSerializationEnvelope serialization = (SoapSerializationEnvelope) envelope;
		byte[] request = serialization.createRequest().getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("SOAPAction", soapAction);
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setFixedLengthStreamingMode(request.length);
		try {
			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.close();
			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			String type = connection.getContentType();
			if (status != 200 && (in == null || type == null || !type.contains("xml"))) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			try {
				serialization.parseResponse(in);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
