/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (no registry serves ksoap2): writes the request
 * envelope in the form .NET services read, and reads the reply's body into bodyIn.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** The app always sets this; the request is written in the .NET form. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The request: the operation element in its namespace, one child per property. */
	public String createRequest() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder();
		xml.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
				.append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV)
				.append("\"><v:Header /><v:Body>");
		xml.append('<').append(request.getName()).append(" xmlns=\"").append(request.getNamespace())
				.append("\" id=\"o0\" c:root=\"1\">");
		for (PropertyInfo info : request.properties) {
			Object value = info.getValue();
			xml.append('<').append(info.getName());
			if (value == null) {
				xml.append(" i:null=\"true\" />");
				continue;
			}
			xml.append(" i:type=\"d:").append(typeOf(value)).append("\">")
					.append(escape(value.toString())).append("</").append(info.getName()).append('>');
		}
		xml.append("</").append(request.getName()).append("></v:Body></v:Envelope>");
		return xml.toString();
	}

	private static String typeOf(Object value) {
		if (value instanceof Integer) {
			return "int";
		} else if (value instanceof Long) {
			return "long";
		} else if (value instanceof Boolean) {
			return "boolean";
		}
		return "string";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Reads a reply envelope. The first element of the Body becomes bodyIn: a SoapFault for a
	 * fault, otherwise a SoapObject whose properties are that element's children.
	 */
	public void parseResponse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(in, null);
		while (!(parser.next() == XmlPullParser.START_TAG && "Body".equals(parser.getName()))) {
			if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("no SOAP Body in the reply");
			}
		}
		if (parser.nextTag() != XmlPullParser.START_TAG) {
			bodyIn = null;
			return;
		}
		Object body = readElement(parser);
		if ("Fault".equals(((SoapObject) body).getName())) {
			SoapObject fault = (SoapObject) body;
			bodyIn = new SoapFault(childText(fault, "faultcode"), childText(fault, "faultstring"));
		} else {
			bodyIn = body;
		}
	}

	private static String childText(SoapObject object, String name) {
		for (PropertyInfo info : object.properties) {
			if (name.equals(info.getName())) {
				return String.valueOf(info.getValue());
			}
		}
		return null;
	}

	/**
	 * An element with children becomes a SoapObject, one with text its text, an empty one an
	 * empty SoapObject named anyType, and one marked i:null="true" null. The parser is left on
	 * the element's end tag.
	 */
	private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		String name = parser.getName();
		String namespace = parser.getNamespace();
		boolean isNull = "true".equals(parser.getAttributeValue(XSI, "nil"))
				|| "true".equals(parser.getAttributeValue(XSI, "null"));
		List<PropertyInfo> children = new ArrayList<PropertyInfo>();
		StringBuilder text = new StringBuilder();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				PropertyInfo child = new PropertyInfo();
				child.setName(parser.getName());
				child.setValue(readElement(parser));
				children.add(child);
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		if (isNull) {
			return null;
		}
		if (children.isEmpty() && text.length() > 0) {
			return text.toString();
		}
		SoapObject object = new SoapObject(namespace, children.isEmpty() ? "anyType" : name);
		object.properties.addAll(children);
		return object;
	}
}
