package com.dradevo;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.net.SocketTimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Fetches the unread counts of the four tabs, keeps them in Util.ncount, pcount, acount and dcount
 * and shows each in the count view of its tab, hidden when it is 0. The tabs are in the order
 * Notification, Principal's Desk, Assignment, Digital Diary.
 */
public class GetAllTabUnreadCount extends AsyncTask<Void, Void, Void> {
	private String SOAP_ACTION = APIController.SOAPAction_For_GetAllTabUnreadCount;
	private String OPERATION_NAME = APIController.OPERATION_NAME_GetAllTabUnreadCount;
	private String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
	private String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
	private Object response = null;
	private SoapObject soap = null;
	FragmentTabHost tabHost;
	String MobileIMEI, PassKey;
	int StudentId;

	public GetAllTabUnreadCount(FragmentTabHost tabHost, Context context,
			String MobileIMEI, String PassKey, int StudentId) {
		this.tabHost = tabHost;
		this.MobileIMEI = MobileIMEI;
		this.PassKey = PassKey;
		this.StudentId = StudentId;
	}

	public GetAllTabUnreadCount(FragmentTabHost tabHost, Fragment fragment,
			String MobileIMEI, String PassKey, int StudentId) {
		this(tabHost, fragment.getActivity(), MobileIMEI, PassKey, StudentId);
	}

	@Override
	protected Void doInBackground(Void... params) {
		SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,
				OPERATION_NAME);
		request.addProperty("MobileIMEI", MobileIMEI);
		request.addProperty("PassKey", PassKey);
		request.addProperty("StudentId", StudentId);

		Log.v("GetAllTabUnreadCount req", request.toString());

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);

		try {
			httpTransport.call(SOAP_ACTION, envelope);
			soap = (SoapObject) envelope.bodyIn;
			Log.v("GetAllTabUnreadCount res", soap.getProperty(0).toString());
		} catch (SocketTimeoutException e) {
			response = e.toString();
			Log.v("response", response.toString());
		} catch (Exception e) {
			response = e.toString();
			Log.v("response", response.toString());
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		try {
			JSONArray ja = new JSONObject(soap.getProperty(0).toString())
					.getJSONArray("Table");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject job = ja.getJSONObject(i);
				Util.ncount = job.getString("NotificationCount");
				Util.pcount = job.getString("PrincipalDeskCount");
				Util.acount = job.getString("AssignmentCount");
				Util.dcount = job.getString("DigitalDiaryCount");
			}
			String[] counts = { Util.ncount, Util.pcount, Util.acount, Util.dcount };
			for (int tab = 0; tab < counts.length; tab++) {
				TextView count = (TextView) tabHost.getTabWidget()
						.getChildTabViewAt(tab).findViewById(R.id.count);
				count.setText(counts[tab]);
				if (Integer.parseInt(counts[tab]) == 0) {
					count.setVisibility(View.INVISIBLE);
				} else {
					count.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			Log.v("Exception::", e.toString());
		}
	}
}
