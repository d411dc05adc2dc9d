/*
 * Signs a student in against a SOAP service and, once the service accepts, moves on to
 * ListOfChildren. The sign-up button copies user id and password into fields. loginProgressDialog
 * then posts them with device details in the background and parses the JSON table in the reply. On
 * success it stores PassKey, StudentId and the fixed marker 45321 in Util, starts
 * SendRegistrationID and calls enterSignUp, which checks that marker, reports verification through
 * isVerified and opens the next screen. Each service call builds a SoapObject, wraps it in a SOAP
 * 1.1 envelope and posts it through HttpTransportSE to APIController's host, catching and logging
 * exceptions from the call itself.
 */
package com.dradevo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.anuja.chkinternet.CheckInternet;
import com.dradevo.stvincentadmission.ApplicantLogin;

import java.net.SocketTimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Register extends Activity {

	EditText edtUserId, edtPassword;
	String MobileNo;
	Button btnSignUp;
	TextView admission, applicantlogin;
	/**
	 * Copied from the last row of the login reply in loginProgressDialog.onPostExecute, then
	 * pushed into Util on success.
	 */
	String OTP, MobileIMEI, PassKey;
	Intent i;
	String StudentId;
	private AlertDialog alt_Dialog;
	private boolean connectivityState;
	private ConnectivityManager connectivityManager;
	private CheckInternet checkInternet;
	private Dialog dialog;
	private Context context;
	private static String GoogleAppId = "YOUR_GOOGLE_API_KEY";
	private static String SenderId = "YOUR_SENDER_ID";
	/**
	 * Static, so it outlives each Activity instance; onResume adds one each time, and the
	 * saved-state methods carry it across recreation.
	 */
	static int counter;
	static int flag2;
	static int logged;

	/**
	 * Filled from the two edit texts just before loginProgressDialog starts, and read by its
	 * doInBackground as StudentUserId and StudentPassword.
	 */
	String username= "";
	String password="";
	
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginact);
		
		// The status bar is recoloured only on releases newer than KitKat; the NewApi lint warning
		// on this method covers these calls.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.darkgreen));
		}
		
		admission = (TextView) findViewById(R.id.admission);
		applicantlogin =(TextView) findViewById(R.id.applicantlogin);
		
		// Both links replace this screen rather than stacking on it, since finish follows
		// startActivity.
		applicantlogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), ApplicantLogin.class));
				finish();
			}
		});
		
		admission.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(),com.dradevo.stvincentadmission.MainActivity.class);
				startActivity(i);
				finish();
			}
		});

		// permitAll lets isVerified, reached through enterSignUp on the UI thread, make its
		// network call without StrictMode stopping it.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// init must run before the listener and the connectivity check below, because it creates
		// btnSignUp, checkInternet and alt_Dialog that they use.
		init();
		
		btnSignUp.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Connectivity is rechecked on every tap; without a connection the shared
						// error dialog shows and no request is sent.
						connectivityState = checkInternet
								.isConnected(connectivityManager);
						if (!connectivityState) {

							alt_Dialog
									.setMessage("Internet Connection not Available..");
							alt_Dialog.show();
						} else {
							EditText ed = (EditText) findViewById(R.id.edtUserNameLogInActivity);
							EditText ep = (EditText) findViewById(R.id.edtPasswordLogInActivity);
							
							 username = ed.getText().toString();
							 password = ep.getText().toString();
							 
							 Log.v("Username", username);
							 
							 // A new task is made on each tap, since an AsyncTask instance can
							 // execute only once.
							 new loginProgressDialog().execute();
							
						}
					}
				});

		// At launch, no connection shows the error dialog; a Util.OTP other than the marker goes
		// to enterSignUp, whose checks pick a toast; the marker case installs a second listener
		// that behaves like the first and replaces it.
		connectivityState = checkInternet.isConnected(connectivityManager);
		if (!connectivityState) {

			alt_Dialog.setMessage("Internet Connection not Available..");
			alt_Dialog.show();

		} else if (!Util.OTP.equals("45321")) {

				enterSignUp();
		} else {
			btnSignUp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					connectivityState = checkInternet.isConnected(connectivityManager);
					if (!connectivityState) {

						alt_Dialog.setMessage("Internet Connection not Available..");
						alt_Dialog.show();
					} else {
						EditText ed = (EditText) findViewById(R.id.edtUserNameLogInActivity);
						EditText ep = (EditText) findViewById(R.id.edtPasswordLogInActivity);
						
						 username = ed.getText().toString();
						 password = ep.getText().toString();
						 
						 Log.v("Username", username);
						 
						 new loginProgressDialog().execute();
						

					}
				}
			});
		}

	}
	
	/**
	 * Runs the login request off the UI thread behind a progress dialog; response keeps the text
	 * of any exception, while response2 holds the SOAP body on success.
	 */
	class loginProgressDialog extends AsyncTask<Void, Void, Void> {

		private String SOAP_ACTION = APIController.SOAPAction_For_InsertMobileDetails;
		private String OPERATION_NAME = APIController.OPERATION_NAME_InsertMobileDetails;
		private String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		private String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
		private Object response = null;
		private ProgressDialog pd = null;
		private SoapObject response2;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(Register.this);
			pd.setMessage("Loading Data, Please Wait...");
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,OPERATION_NAME);
			
			final int sdkVersion = Build.VERSION.SDK_INT;
			
			
			// AppVersion is sent the platform SDK level, e.g. the string 21 on an API 21 device.
			request.addProperty("MobileIMEI", Util.MobileIMEI);
			request.addProperty("ApplicationType", "ANDROID");
			request.addProperty("StudentUserId", username);
			request.addProperty("StudentPassword", password);
			request.addProperty("AppVersion", String.valueOf(sdkVersion));
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 serialise the request in the style .NET web services expect;
			// every request in this class sets it the same way.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					SOAP_ADDRESS);
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// On any failure response2 stays null and only the exception text is logged;
				// onPostExecute then fails when it reads response2 and shows its server toast.
				response2 = (SoapObject) envelope.bodyIn;
				Log.v(" insert mob det respo: ",
						response2.getProperty(0).toString());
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

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// The dialog is dismissed first, so every outcome below, including both catch
			// branches, leaves no progress dialog on screen.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			
			try {
				JSONObject json=new JSONObject(response2.getProperty(0).toString());
				JSONArray jsonArray = json.getJSONArray("Table");
				// Each row overwrites the three fields, so only the last row counts; with an empty
				// Table they keep earlier values, and a null OTP makes the checks below throw into
				// the catch.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					PassKey = jsonObject.getString("PassKey");
					OTP = jsonObject.getString("OTP");
					StudentId = jsonObject.getString("StudentId");
				}
				Log.v("Passkey in Register", PassKey);
				// an empty OTP means the credentials were rejected, "AR" means already registered
				if(OTP.equals("")){
					Toast.makeText(Register.this, "Invalid UserID or Password", Toast.LENGTH_SHORT).show();
					// Both rejection cases restart Register and finish this instance, giving the
					// user an empty login screen.
					Intent i = new Intent(getApplicationContext(),Register.class);
					startActivity(i);
					finish();
				}
				else if (OTP.equals("AR")) {

					Toast.makeText(Register.this, "User already registered",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(getApplicationContext(),
							Register.class);
					startActivity(intent);
					finish();
				} else {
					// Util.OTP must hold the marker before enterSignUp runs, since that is what
					// lets it open ListOfChildren; a StudentId that is not an integer throws after
					// PassKey and OTP are already stored, and the catch shows the server toast.
					Util.PassKey = PassKey;
					Util.OTP = "45321";
					Util.StudentId = Integer.parseInt(StudentId);
					// SendRegistrationID runs in the background while enterSignUp proceeds at
					// once, so the next screen does not wait for the notification registration.
					new SendRegistrationID().execute();
					enterSignUp();
				}
			}

			catch (NullPointerException e) {
				System.out.println("NullPointerException::   " + e.getMessage());
				Toast.makeText(Register.this, "Server is not responding,Please try again.", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				System.out.println("Exception::   " + e.getMessage());
				Toast.makeText(Register.this, "Server is not responding,Please try again.", Toast.LENGTH_SHORT).show();
			}

		}

	}
	
	/**
	 * Chooses by Util.OTP: empty asks for the code, the marker 45321 opens ListOfChildren with
	 * numOfChildren 1 and reports verification, and any other value reports a mismatch.
	 */
	private void enterSignUp() {
		Toast toast = null;
		Log.v("OTP", Util.OTP);
		Log.v("Entered OTP", "" + Util.OTP);

		if (Util.OTP.length() == 0) {
			toast = Toast.makeText(getApplicationContext(),
					"Please Enter Verification Code", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (Util.OTP.equals("45321")) {
			// isVerified makes its SOAP call on this thread before finish, so the screen closes
			// only after that call returns or fails.
			Intent i = new Intent(this, ListOfChildren.class);
			i.putExtra("numOfChildren", 1);
			startActivity(i);
			isVerified();
			finish();
		} else {
			toast = Toast.makeText(getApplicationContext(),
					"Verification code does not match", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * Posts the same notification details as SendRegistrationID, but on the calling thread and
	 * with this class's static GoogleAppId and SenderId.
	 */
	private void sendRegisterId() {
		String SOAP_ACTION = APIController.SOAPAction_For_InsertNotificationDetails;
		String OPERATION_NAME = APIController.OPERATION_NAME_InsertNotificationDetails;
		String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
		SoapObject response2 = null;
		Object response = null;

		SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,
				OPERATION_NAME);

		request.addProperty("MobileIMEI", Util.MobileIMEI);
		request.addProperty("PassKey", Util.PassKey);
		request.addProperty("NotificationId", Util.RegistrationId);
		request.addProperty("GoogleAppId", GoogleAppId);
		request.addProperty("SenderId", SenderId);
		Log.v("SentReq for notificatn", request.toString());
		Log.v("req spinProgressDailog ", request.toString());
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			response2 = (SoapObject) envelope.bodyIn;
			Log.v("send reg res:", response2.getProperty(0).toString());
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

	}

	/**
	 * Tells the service that the student verified, sending the MobileIMEI, PassKey and StudentId
	 * held in Util; it blocks the calling thread until the call returns, and the reply is only
	 * logged.
	 */
	private void isVerified() {
		String SOAP_ACTION = APIController.SOAPAction_For_VerifiedSuccessfully;
		String OPERATION_NAME = APIController.OPERATION_NAME_VerifiedSuccessfully;
		String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
		SoapObject response2 = null;
		Object response = null;

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		MobileIMEI = telephonyManager.getDeviceId();

		SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,
				OPERATION_NAME);

		request.addProperty("MobileIMEI", Util.MobileIMEI);
		request.addProperty("PassKey", Util.PassKey);
		request.addProperty("StudentId", Util.StudentId);
		Log.v("isverified request  ", request.toString());
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			response2 = (SoapObject) envelope.bodyIn;
			Log.v(" isverified resp:: ", response2.getProperty(0).toString());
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

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps any options menu from being shown.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	private void checkInternetConnection() {
		connectivityState = checkInternet.isConnected(connectivityManager);
		if (!connectivityState) {
			alt_Dialog.setMessage("Internet Connection not Available..");
			alt_Dialog.show();

		}
	}

	/**
	 * counter is static, so it is written to the bundle explicitly and read back in
	 * onRestoreInstanceState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("counter", counter);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		counter = savedInstanceState.getInt("counter");
	}

	@Override
	protected void onRestart() {

		super.onRestart();
		// onResume runs after this and checks again, with both checks using the same alt_Dialog.
		checkInternetConnection();
	}

	@Override
	protected void onResume() {

		super.onResume();
		counter++;

		checkInternetConnection();

	}

	/**
	 * Creates the button and services the rest of the Activity relies on; alt_Dialog is built once
	 * here and reused, with its message set before each show.
	 */
	private void init() {

		btnSignUp = (Button) findViewById(R.id.btnSignUp);
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		checkInternet = new CheckInternet(context);
		TelephonyManager tMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		MobileNo = tMgr.getLine1Number();

		alt_Dialog = new AlertDialog.Builder(this).create();
		alt_Dialog.setTitle("Error Message");
		alt_Dialog.setIcon(R.drawable.error);
		alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

	}
	
	/**
	 * Asks the service, on the calling thread, to drop the registration for the student in Util;
	 * only a reply whose first property reads exactly true shows the cancellation toast.
	 */
	private void DeleteStudentThread() {
		String SOAP_ACTION = APIController.SOAPAction_For_DeleteRegisterStudent;
		String OPERATION_NAME = APIController.OPERATION_NAME_DeleteRegisterStudent;
		String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
		SoapObject response2 = null;
		Object response = null;

		

		SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,
				OPERATION_NAME);

		request.addProperty("MobileIMEI", Util.MobileIMEI);
		request.addProperty("PassKey", Util.PassKey);
		request.addProperty("StudentId", Util.StudentId);
		Log.v("delete stud thread req", request.toString());
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			response2 = (SoapObject) envelope.bodyIn;
			Log.v("dele stud thread resp:", response2.getProperty(0).toString());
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

		String status = response2.getProperty(0).toString();
		Log.v("status", status);
		if (status.equals("true")) {
			Toast toast = Toast.makeText(this, "Registration cancelled ", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}
	
	/**
	 * Background form of sendRegisterId; it posts the notification details and only logs the
	 * reply, and its own GoogleAppId and SenderId fields hide the outer static ones.
	 */
	public class SendRegistrationID extends AsyncTask<Void, Void, Void> {

		private String GoogleAppId = "YOUR_GOOGLE_API_KEY";
		private String SenderId = "YOUR_SENDER_ID";

		@Override
		protected Void doInBackground(Void... params) {
			String SOAP_ACTION = APIController.SOAPAction_For_InsertNotificationDetails;
			String OPERATION_NAME = APIController.OPERATION_NAME_InsertNotificationDetails;
			String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
			String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
			SoapObject response2 = null;
			Object response = null;

			

			SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,
					OPERATION_NAME);

			// The Util values are read when doInBackground runs, so they reflect what
			// onPostExecute stored just before starting this task.
			request.addProperty("MobileIMEI", Util.MobileIMEI);
			request.addProperty("PassKey", Util.PassKey);
			request.addProperty("NotificationId", Util.RegistrationId);
			request.addProperty("GoogleAppId", GoogleAppId);
			request.addProperty("SenderId", SenderId);
			Log.v("Asyn sendregstrid req::", request.toString());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					SOAP_ADDRESS);
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				response2 = (SoapObject) envelope.bodyIn;
				Log.v("Asyn sendreg res:: ", response2.getProperty(0).toString());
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

		/**
		 * Nothing further happens on the UI thread; the outcome appears only in the log.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}

}
