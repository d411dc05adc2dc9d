/*
 * Lists the student's notifications fetched from a SOAP service. onCreateView builds an error
 * dialog and, when a connection is available, starts MessageListThread. The task sends MobileIMEI,
 * PassKey and StudentId, then parses the JSON "Table" array held in the first response property
 * into parallel arrays for MessageListAdapter. A reply of "No messages" or an empty anyType{}
 * shows the placeholder text instead of the list. Tapping a row opens MessageDetails with that
 * message's id, the total count and the position, then finishes the host activity.
 */
package com.dradevo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.anuja.chkinternet.CheckInternet;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class FragmentAlert extends Fragment {
	TextView textMessage;

	ConnectivityManager connectivityManager;
	boolean connectivityState = false;
	CheckInternet checkInternet;
	AlertDialog alt_Dialog;
	Context context;
	int totalMessages;

	/**
	 * Holds the message ids in list order, so a row position indexes straight into it; it is set
	 * only after a parse that gets through the whole array.
	 */
	int[] MobileMessageMasterId;
	String MobileIMEI, PassKey;
	Integer StudentId;

	ListView listMsg;
	MessageListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_alert, container, false);

		textMessage = (TextView) view.findViewById(R.id.txtMsgTemp);

		// The credentials are copied from Util when the view is created; the request itself reads
		// Util again.
		MobileIMEI = Util.MobileIMEI;
		PassKey = Util.PassKey;
		StudentId = Util.StudentId;

		listMsg = (ListView) view.findViewById(R.id.listalert);
		textMessage = (TextView) view.findViewById(R.id.txtMsgTemp);

		Log.v("in Msg List:MobileIMEI", MobileIMEI);
		Log.v("StudentId", "" + StudentId);

		getActivity().getActionBar().setIcon(R.drawable.stvinlogo);
		getActivity().getActionBar().setTitle("  Notification");

		connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(getActivity().CONNECTIVITY_SERVICE);
		checkInternet = new CheckInternet(getActivity());

		connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(context.CONNECTIVITY_SERVICE);
		checkInternet = new CheckInternet(context);

		// One dialog is built here and reused for every connectivity error, with its message set
		// just before each show.
		alt_Dialog = new AlertDialog.Builder(getActivity()).create();

		alt_Dialog.setTitle("Error Message");
		alt_Dialog.setIcon(R.drawable.error);
		alt_Dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

		checkInternetConnection();
		return view;
	}

	/**
	 * Connectivity is checked once per view creation; when offline, only the dialog appears and
	 * nothing is fetched until the view is created again.
	 */
	private void checkInternetConnection() {

		connectivityState = checkInternet
				.isConnected(connectivityManager);

		if (connectivityState) {
			new MessageListThread().execute();

		} else {
			alt_Dialog.setMessage("Internet Connection not Available..");
			alt_Dialog.show();
		}
	}

	public class MessageListThread extends AsyncTask<Void, Void, Void> {

		private String SOAP_ACTION = APIController.SOAPAction_For_GetMessageList;
		private String OPERATION_NAME = APIController.OPERATION_NAME_GetMessageList;
		private String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;

		private String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;

		/**
		 * response keeps the exception text after a failed call. response2 then stays null, which
		 * makes onPostExecute fall into its outer catch and show the "Server is not responding"
		 * toast.
		 */
		private Object response = null;
		private SoapObject response2;

		/**
		 * Built when the task object is constructed, so the fragment must still be attached to its
		 * activity at that moment.
		 */
		private ProgressDialog pd = new ProgressDialog(getActivity());

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd.setMessage("Loading Data, Please Wait...");
			pd.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,
					OPERATION_NAME);

			request.addProperty("MobileIMEI", Util.MobileIMEI);
			request.addProperty("PassKey", Util.PassKey);
			request.addProperty("StudentId", Integer.valueOf(Util.StudentId));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request the way .NET web services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					SOAP_ADDRESS);
			// Each exception is caught and logged here, so the task always reaches onPostExecute,
			// where a failure shows up as a null response2.
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				response2 = (SoapObject) envelope.bodyIn;
				Log.v(" response2.getProperty(0).toString():: ",
						response2.getProperty(0).toString());

			} catch (NullPointerException e) {
				this.response = e.toString();
				Log.v("response", this.response.toString());
			} catch (SocketTimeoutException e) {
				this.response = e.toString();
				Log.v("response", this.response.toString());
			} catch (Exception e) {
				this.response = e.toString();
				Log.v("response", this.response.toString());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pd.isShowing()) {
				pd.dismiss();
			}

			try {
				// ksoap2 renders an empty result element as anyType{}, so both strings are treated
				// as "nothing to list".
				if (!response2.getProperty(0).toString().equals("No messages")
						&& !response2.getProperty(0).toString()
								.equals("anyType{}")) {
					listMsg.setVisibility(ListView.VISIBLE);
					textMessage.setVisibility(TextView.GONE);
					// Any JSON or date-format error below jumps to the catches after this block,
					// leaving the list visible but without a new adapter.
					try {

						String result2 = response2.getProperty(0).toString();

						JSONObject jsonrootObject = new JSONObject(result2);

						JSONArray jsonArray = jsonrootObject
								.getJSONArray("Table");
						// creating an array for msgs attributes
						int length = jsonArray.length();

						// Parallel arrays sized to the JSON length. k rises with i on every pass,
						// and any error leaves the loop entirely, so k ends equal to length.
						int[] arrMobileMessageMasterId = new int[length];
						int[] arrDayArray = new int[length];
						String[] arrMonthYearArray = new String[length];
						String[] arrTimeArray = new String[length];
						String[] arrMsgSubjectArray = new String[length];
						String[] arrReadOnArray = new String[length];

						if (jsonArray != null) {
							int k = 0;
							for (int i = 0; i < length; i++) {

								JSONObject arrObject = jsonArray
										.getJSONObject(i);
								//////////////////////// MessageMasterId
								arrMobileMessageMasterId[k] = Integer
										.parseInt(arrObject.get(
												"MobileMessageMasterId")
												.toString());
								Log.v("MobileMessageMasterId",
										"" + arrMobileMessageMasterId[k]);
								//////////////////////// MessageSubject
								String MessageSubject = arrObject.get(
										"MessageSubject").toString();
								Log.v("MessageSubject", MessageSubject);
								//////////////////////// MessageDateTime
								String getDate1 = arrObject.get(
										"MessageDateTime").toString();
								Log.v("MessageDateTime", getDate1);

								arrReadOnArray[k] = arrObject.get(
										"MessageReadOn").toString();
								Log.v("MessageReadOn", arrReadOnArray[k]);

								// MessageDateTime must match "MM/dd/yyyy HH:mm"; any other form
								// makes parse throw ParseException, which aborts the whole list.
								// The day of the month and the upper-cased month-year label both
								// come from this parsed date.
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
										"MM/dd/yyyy HH:mm");
								Date date = simpleDateFormat.parse(getDate1);

								Calendar calendar = Calendar.getInstance();
								calendar.setTime(date);
								Log.v("date of week: ",
										"" + calendar.get(Calendar.DAY_OF_MONTH));

								SimpleDateFormat monthYEAR = new SimpleDateFormat(
										"MMM yyyy");
								String monthYEARName = monthYEAR.format(date);
								Log.v("month year",
										"" + monthYEARName.toUpperCase());

								// get time;
								Date messageDate = new Date(getDate1);
								SimpleDateFormat df2 = new SimpleDateFormat(
										"hh:mm a");

								String timeStr = df2
										.format(messageDate);
								Log.v("Time in am/pm", "" + timeStr);

								arrDayArray[k] = calendar.get(Calendar.DAY_OF_MONTH);
								arrMonthYearArray[k] = monthYEARName
										.toUpperCase();
								arrTimeArray[k] = timeStr;
								arrMsgSubjectArray[k] = MessageSubject;

								k++;

							}

							totalMessages = k;
							MobileMessageMasterId = arrMobileMessageMasterId;

							// k is passed as the row count along with arrays of that same length.
							adapter = new MessageListAdapter(getActivity(),
									arrDayArray, arrMonthYearArray,
									arrTimeArray, arrMsgSubjectArray, k,
									arrReadOnArray);
							listMsg.setAdapter(adapter);

							listMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(
										AdapterView<?> parent, View itemView,
										int position, long id) {

									// Connectivity is checked again on each tap, because the
									// details screen needs the network and the state may have
									// changed since the list loaded.
									connectivityState = checkInternet
											.isConnected(connectivityManager);

									if (connectivityState) {

										// Tapping the third of five rows sends the id at index 2,
										// "5" and "2". The whole id array is sent too, so the
										// details screen has every message id.
										String msgDetail[] = {
												"" + MobileMessageMasterId[position],
												""
														+ totalMessages, ""+position };

										Intent i = new Intent(getActivity(),
												MessageDetails.class);
										i.putExtra("msgDetail", msgDetail);
										i.putExtra("MobileMessageMasterIdArray", MobileMessageMasterId);
										startActivity(i);
										// The host activity is finished after the details screen
										// starts, so this activity leaves the back stack.
										getActivity().finish();

									} else {
										alt_Dialog
												.setMessage("Internet Connection not Available..");
										alt_Dialog.show();
									}

								}

							});

						}
					} catch (NullPointerException e) {
						System.out.println("NullPointerException::   "
								+ e.getMessage());
					} catch (Exception ex) {
						System.out.println("Exception::   " + ex.getMessage());
					}
				} else {
					listMsg.setVisibility(ListView.GONE);
					textMessage.setVisibility(TextView.VISIBLE);
				}
			} catch (Exception e) {
				e.toString();
				// The Toast uses the list's context rather than getActivity, and this catch is
				// reached when response2 is null after a failed call.
				Toast.makeText(listMsg.getContext(), "Server is not responding,Please try again.", Toast.LENGTH_SHORT).show();
			}

		}
	}

}
