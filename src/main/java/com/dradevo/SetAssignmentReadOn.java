/*
 * Background task that reports one assignment to the SOAP service at APIController's host.
 * doInBackground builds a SOAP 1.1 request for the configured operation, carrying
 * MobileMessageMasterId as the integer AssignmentID. It then posts the request and logs either the
 * response body or the exception text. Nothing is handed back: the task always returns null, so
 * callers learn of no outcome.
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

public class SetAssignmentReadOn extends AsyncTask<Void, Void, Void> {
	private String SOAP_ACTION = APIController.SOAPAction_For_SetAssignmentReadOn;
	private String OPERATION_NAME = APIController.OPERATION_NAME_SetAssignmentReadOn;
	private String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
	private String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
	private Object response = null;
	private SoapObject soap = null;
	String MobileIMEI;
	int MobileMessageMasterId;

	public SetAssignmentReadOn(String MobileIMEI, String passKey,
			int MobileMessageMasterId) {
		this.MobileIMEI = MobileIMEI;
		this.MobileMessageMasterId = MobileMessageMasterId;
	}

	@Override
	protected Void doInBackground(Void... params) {
		SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,
				OPERATION_NAME);

		PropertyInfo AssignmentID = new PropertyInfo();
		AssignmentID.setName("AssignmentID");
		AssignmentID.setValue(MobileMessageMasterId);
		AssignmentID.setType(Integer.class);
		request.addProperty(AssignmentID);

		Log.v("setAssignmentReadOn request:: ", request.toString());

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// dotNet mode makes ksoap2 write parameters in the operation's namespace, the form .NET
		// services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);

		try {
			httpTransport.call(SOAP_ACTION, envelope);
			// A null body makes the toString below throw a NullPointerException, and a body that
			// isn't a SoapObject fails the cast; both end in a catch that stores the error text in
			// response and logs it.
			soap = (SoapObject) envelope.bodyIn;
			Log.v("SetAssignmentReadOnResponse::", soap.toString());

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
