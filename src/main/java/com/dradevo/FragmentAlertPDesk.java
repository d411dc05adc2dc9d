/*
 * Shows the principal's messages for the current student in a list. onCreateView copies the device
 * IMEI, pass key and student id from Util and builds a shared error dialog. When CheckInternet
 * reports a connection, it starts MessageListThread. That task calls the GetPrinciDeskList SOAP
 * operation in the background. Back on the UI thread, it parses the JSON in the first response
 * property into parallel day, month, time, subject and read-on arrays for MessageListAdapter.
 * Tapping a row while still connected opens PrincipalMessageDetails with the message id array and
 * the tapped position, then finishes the host activity.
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
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class FragmentAlertPDesk extends Fragment
{


	ListView listMsg;
	TextView textMessage;
	String MobileIMEI;
	String PassKey;
	Integer StudentId;
	/**
	 * Number of rows parsed in the last successful load; it is sent to the details screen as text.
	 */
	int totalMessages;
	/**
	 * Message ids in list order, published only after the whole response has parsed; the
	 * item-click handler indexes it by row position.
	 */
	int[] MobileMessageMasterId;

	Context context;
	ConnectivityManager connectivityManager;
	boolean connectivityState;
	CheckInternet checkInternet;
	/**
	 * One error dialog is reused by the start-up check and by row taps; only its message is set
	 * before each show().
	 */
	AlertDialog alt_Dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}
	MessageListAdapter adapter ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		
		
		View rootView = inflater.inflate(R.layout.fragment_alert, container, false);

		getActivity().getActionBar().setTitle("  Principal's Desk ");
		textMessage=(TextView)rootView.findViewById(R.id.txtMsgTemp);


		MobileIMEI=Util.MobileIMEI;
		PassKey=Util.PassKey;
		StudentId=Util.StudentId;

		listMsg=(ListView)rootView.findViewById(R.id.listalert);
		textMessage=(TextView)rootView.findViewById(R.id.txtMsgTemp);

		Log.v("in Msg List:MobileIMEI",MobileIMEI);
		Log.v("PassKey",PassKey);
		Log.v("StudentId",StudentId+"");

		connectivityManager = (ConnectivityManager) getActivity().getSystemService(getActivity().getApplicationContext().CONNECTIVITY_SERVICE);
		checkInternet = new CheckInternet(getActivity());

		connectivityManager = (ConnectivityManager) getActivity().getSystemService(this.getActivity().CONNECTIVITY_SERVICE);
		checkInternet = new CheckInternet(context);

		// The dialog is created here, so checkInternetConnection and the row-tap handler depend on
		// onCreateView having run first.
		alt_Dialog = new AlertDialog.Builder(getActivity()).create();  
		alt_Dialog.setTitle("Error Message");  

		alt_Dialog.setIcon(R.drawable.error);  
		alt_Dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {  
			@Override  
			public void onClick(DialogInterface dialog, int which) {  
				dialog.dismiss();                      
			}  
		});  



		// This runs on every onCreateView, so the list is fetched again each time the view is
		// rebuilt.
		checkInternetConnection();

		return rootView;
	}
	private void checkInternetConnection()
	{

		// Without a connection no task starts, and the list and the empty-message text keep their
		// layout defaults.
		connectivityState = checkInternet.isConnected(connectivityManager);
		if(connectivityState == true)
		{
			new MessageListThread().execute();
		}
		else
		{
			alt_Dialog.setMessage("Internet Connection not Available..");
			alt_Dialog.show();
		}

	}
	/**
	 * Runs the SOAP request off the UI thread, then builds the list back on it; each instance is
	 * executed once.
	 */
	public class MessageListThread extends AsyncTask<Void, Void, Void>

	{

		private ProgressDialog pd = null;
		private String SOAP_ACTION = APIController.SOAPAction_For_GetPrinciDeskList;
		private String OPERATION_NAME = APIController.OPERATION_NAME_GetPrinciDeskList;
		private String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		private String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;


		private Object response = null;
		private SoapObject response2;

		/**
		 * The progress dialog is built in the constructor, which runs on the UI thread from
		 * checkInternetConnection, while the fragment is attached.
		 */
		public MessageListThread() {
			pd = new ProgressDialog(getActivity());
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Loading Data, Please Wait...");
			pd.show();
		}
		@Override
		protected  Void doInBackground(Void... params)
		{

			//create request
			SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

			// The request reads Util directly rather than the fragment's copied fields; these
			// three names must match the operation's parameter names.
			request.addProperty("MobileIMEI",Util.MobileIMEI);
			request.addProperty("PassKey",Util.PassKey);
			request.addProperty("StudentId",Integer.valueOf(Util.StudentId));


			Log.v("get msglist request:: ",request.toString());

			//create SOAP envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			// Serialises in ksoap2's .NET mode, the form a .NET-style SOAP service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE aHTTPTransportSE = new HttpTransportSE(SOAP_ADDRESS);

			try 
			{
				aHTTPTransportSE.call(SOAP_ACTION, envelope);
				// This cast throws if the body is not a SoapObject, such as a fault, which lands
				// in the generic catch below.
				response2 = (SoapObject)envelope.bodyIn;
				Log.v(" response2.getProperty(0).toString():: ",response2.getProperty(0).toString());


			}catch(NullPointerException e)
			{ 
				// Every failure is only logged. A failed call leaves response2 null, which
				// onPostExecute turns into the "Server is not responding" toast.
				response = e.toString();
				Log.v("response", response.toString());	

			}
			catch (SocketTimeoutException e)
			{

				response = e.toString();
				Log.v("response", response.toString());	
			}
			catch
			(Exception e)
			{

				response = e.toString();
				Log.v("response", response.toString());	

			}

			return null;

		}




		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			// The progress dialog is dismissed before parsing, so neither the list nor the toast
			// appears behind it.
			if (pd.isShowing())
			{
				pd.dismiss();
			}

			try{


				// Either string means there are no messages; "anyType{}" is how ksoap2 prints an
				// empty element. If response2 is null, this line throws and the outer catch shows
				// the toast.
				if(response2.getProperty(0).toString().equals("No messages") || response2.getProperty(0).toString().equals("anyType{}"))
				{
					listMsg.setVisibility(View.GONE);
					textMessage.setVisibility(View.VISIBLE);
				}

				else
				{
					listMsg.setVisibility(View.VISIBLE);
					textMessage.setVisibility(View.GONE);
					try{

						String JsonRes = response2.getProperty(0).toString();
						JSONObject jsonObject = new JSONObject(JsonRes);
						// The payload is a JSON object whose "Table" array holds one object per
						// message; a missing key throws JSONException, which the inner catch
						// handles.
						JSONArray jsonArray=jsonObject.getJSONArray("Table");


						int MobileMessageMasterIdArray[] = new int[jsonArray.length()];

						int day[] = new int[jsonArray.length()];
						String month[] = new String[jsonArray.length()];
						String time[] = new String[jsonArray.length()];
						String subject[] = new String[jsonArray.length()];
						String readOn[] = new String[jsonArray.length()];

						int i=0;
						int documentcount=0;

						if(jsonArray != null)
						{ 
							for (i=0;i<jsonArray.length();i++){ 
								JSONObject document = jsonArray.getJSONObject(i);



								// documentcount rises with i because no row is skipped, so slot i
								// holds row i. A missing field or a non-numeric id aborts the
								// whole list with the toast.
								MobileMessageMasterIdArray[documentcount]=Integer.parseInt(document.get("MobileMessageMasterId").toString());
								Log.v("MobileMessageMasterId",MobileMessageMasterIdArray[documentcount]+"");
								
								
								String MessageSubject=document.get("MessageSubject").toString();
								Log.v("MessageSubject", MessageSubject);
								
								
								

								String senddate=document.get("MessageDateTime").toString();
								Log.v("MessageDateTime", senddate);
								

								
								readOn[documentcount]=document.get("MessageReadOn").toString();
								Log.v("MessageReadOn", ""+readOn[documentcount]);
								
								
								
								// For example, "03/05/2015 14:30" gives day 5 and, in an English
								// locale, month "MAR 2015"; the second parse below gives time
								// "02:30 PM".
								String pattern = "MM/dd/yyyy HH:mm";
								SimpleDateFormat format = new SimpleDateFormat(pattern);
								Date d1 = format.parse(senddate);

								Calendar calendar = Calendar.getInstance();
								calendar.setTime(d1);
								int date = calendar.get(Calendar.DAY_OF_MONTH);
								Log.v("date of week: ",""+date);


								String pattern1 = "MMM yyyy";
								SimpleDateFormat sdf1 = new SimpleDateFormat(pattern1);
								Log.v("month year", sdf1.format(d1).toUpperCase());

								// The same string is parsed again through the Date(String)
								// constructor to produce the 12-hour time.
								Date d2 = new Date(senddate);
								String pattern4 = "hh:mm a";
								SimpleDateFormat sdf4 = new SimpleDateFormat(pattern4);
								String formatted4=sdf4.format(d2);
								Log.v("Time in am/pm", formatted4);

								day[documentcount]=date;
								month[documentcount]=sdf1.format(d1).toUpperCase();
								time[documentcount]=formatted4;

								subject[documentcount]=MessageSubject;

								documentcount++;
							}

							// These fields are set only after the loop, so the click handler reads
							// the ids of the list that has just been attached.
							totalMessages=documentcount;
							MobileMessageMasterId=MobileMessageMasterIdArray;

							adapter = new MessageListAdapter(getActivity(),day,month,time,subject, documentcount, readOn);
							listMsg.setAdapter(adapter);
							
							listMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, final View view,
										int position, long id) {
									String msgDetail[] = new String[3];


									// Connectivity is checked again on each tap before leaving
									// this screen.
									connectivityState = checkInternet.isConnected(connectivityManager);
									if(connectivityState==true)
									{

										// msgDetail carries the id, the count and the position as
										// strings; for the third of 7 rows it is {id, "7", "2"}.
										msgDetail[0]=MobileMessageMasterId[position]+"";
										msgDetail[1]=totalMessages+"";
										msgDetail[2]=position+"";
										Intent i=new Intent(getActivity().getApplication(),PrincipalMessageDetails.class);
										i.putExtra("msgDetail",msgDetail);
										i.putExtra("MobileMessageMasterIdArray",MobileMessageMasterId);
										startActivity(i);
										// Finishing the host activity keeps this list off the back
										// stack behind the details screen.
										getActivity().finish();

									}
									else
									{
										alt_Dialog.setMessage("Internet Connection not Available..");
										alt_Dialog.show();

									}

								}
							});



						}


					}
					catch(NullPointerException e){  
				        System.out.println("NullPointerException::   "+e.getMessage());  
				        // Any parse failure ends here with the same toast, including a date that
				        // does not match the pattern. The list stays visible, but no new adapter
				        // is set.
				        Toast.makeText(listMsg.getContext(), "Server is not responding,Please try again.", Toast.LENGTH_SHORT).show();
				     }catch(Exception e){  
				        System.out.println("Exception::   "+e.getMessage());
				        Toast.makeText(listMsg.getContext(), "Server is not responding,Please try again.", Toast.LENGTH_SHORT).show();
				     }   


				}

			}
			catch(Exception ex)
			{
				Log.v("Exception ::",ex.toString());
				Toast.makeText(listMsg.getContext(), "Server is not responding,Please try again.", Toast.LENGTH_SHORT).show();
			}

		}

	}


}
