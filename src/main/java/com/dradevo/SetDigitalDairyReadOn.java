/*
 * Background task that sends the device's MobileIMEI and PassKey, both as strings, to the
 * operation configured for digital diary read-on, then logs the reply or the error. The request is
 * built, wrapped in a .NET-style SOAP 1.1 envelope and posted over HTTP inside doInBackground, so
 * it runs off the UI thread when started with execute. Errors never escape: each is turned into
 * text in response, and the task returns null.
 */
package com.dradevo;

import android.os.AsyncTask;
import android.util.Log;

import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SetDigitalDairyReadOn extends AsyncTask<Void, Void, Void> {
	private String SOAP_ACTION = APIController.SOAPAction_For_SetAllDigitalDiaryReadOn;
	private String OPERATION_NAME = APIController.OPERATION_NAME_SetAllDigitalDiaryReadOn;
	private String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
	private String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
	private Object response = null;
	private SoapObject soap = null;
	String MobileIMEI;
	int MobileMessageMasterId;
	private String PassKey;

	public SetDigitalDairyReadOn(String MobileIMEI, String passKey) {
		this.MobileIMEI = MobileIMEI;
		this.PassKey = passKey;
	}

	@Override
	protected Void doInBackground(Void... params) {
		SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,
				OPERATION_NAME);

		PropertyInfo deviceIdProp = new PropertyInfo();
		deviceIdProp.setName("MobileIMEI");
		deviceIdProp.setValue(MobileIMEI);
		// String type makes both values go out as plain text elements.
		deviceIdProp.setType(String.class);
		request.addProperty(deviceIdProp);

		PropertyInfo passKeyProp = new PropertyInfo();
		passKeyProp.setName("PassKey");
		passKeyProp.setValue(PassKey);
		passKeyProp.setType(String.class);
		request.addProperty(passKeyProp);

		// The request holds the pass key, so only the operation is logged
		Log.v("setDigitalDairyReadOn request:: ", OPERATION_NAME);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);

		try {
			httpTransport.call(SOAP_ACTION, envelope);
			// The body is expected to be a SoapObject; a fault or an empty body throws here or on
			// the next line, and the catches below log it instead.
			soap = (SoapObject) envelope.bodyIn;
			Log.v("SetDigitalDairyReadOnResponse::", soap.toString());

		} catch (NullPointerException e) {
			response = e.toString();
			Log.v("response", response.toString());
		} catch (SocketTimeoutException e) {
			response = e.toString();
			Log.v("response", response.toString());
		} catch (Exception e) {
			response = e.toString();
			Log.v("response", response.toString());
		}

		return null;

	}
}
