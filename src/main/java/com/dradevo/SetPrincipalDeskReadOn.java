/*
 * Background task that sends a read-on notice for one principal desk item. doInBackground puts
 * MobileMessageMasterId into a SOAP 1.1 request for the principal desk operation, posts it to
 * APIController's host and logs what comes back. The reply is kept only in private fields, so no
 * caller sees it, and the method returns null. An AsyncTask instance can be executed once, so each
 * notice needs a new object.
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

public class SetPrincipalDeskReadOn extends AsyncTask<Void, Void, Void> {
	private String SOAP_ACTION = APIController.SOAPAction_For_SetPrincipalDeskReadOn;
	private String OPERATION_NAME = APIController.OPERATION_NAME_SetPrincipalDeskReadOn;
	private String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
	private String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
	private Object response = null;
	private SoapObject soap = null;
	String MobileIMEI;
	int MobileMessageMasterId;

	public SetPrincipalDeskReadOn(String MobileIMEI, String passKey,
			int MobileMessageMasterId) {
		this.MobileIMEI = MobileIMEI;
		this.MobileMessageMasterId = MobileMessageMasterId;
	}

	@Override
	protected Void doInBackground(Void... params) {
		SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,
				OPERATION_NAME);

		PropertyInfo MobileMessageMasterIdProp = new PropertyInfo();
		MobileMessageMasterIdProp.setName("MobileMessageMasterId");
		MobileMessageMasterIdProp.setValue(MobileMessageMasterId);
		MobileMessageMasterIdProp.setType(Integer.class);
		request.addProperty(MobileMessageMasterIdProp);

		Log.v("request spinnerProgressDailog ", request.toString());

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);

		try {
			// call blocks until the HTTP reply arrives or the request times out; a
			// SocketTimeoutException gets its own catch, though every catch logs the same way.
			httpTransport.call(SOAP_ACTION, envelope);
			soap = (SoapObject) envelope.bodyIn;
			Log.v("SetMsgReadOnResponse::", soap.toString());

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
