/*
 * Registers a student login for this device against a SOAP web service and shows the children
 * already linked to the device. On creation it synchronously asks the service whether the device
 * IMEI is registered. It then wires a sign-up button that checks the two text fields and runs
 * newLoginProgressDialog in the background. Results are passed through static fields on Util
 * (PassKey, OTP, StudentId, VerifiedOn), which verificationCode, isVerified and ChildrenListThread
 * read later, so those fields must be set before those calls. Every resume checks connectivity
 * and, if online, reloads the list with ChildrenListThread into the ListView through
 * ChangePasswordForStudentAdapter.
 */
package com.dradevo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.anuja.chkinternet.CheckInternet;

import java.net.SocketTimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RegisteredStudentList extends Activity {
	
	/**
	 * Student ids in the same order as the rows of the list; ChildrenListThread replaces the whole
	 * array after each load that parses fully.
	 */
	int[] StudentId;
	int studentId;
	
	private Context context;
	private ConnectivityManager connectivityManager;
	 private CheckInternet checkInternet;
     private AlertDialog alt_Dialog;
     private boolean connectivityState;
	
	/**
	 * Copied from Util in init. The Table parsing in ifRegistered and in the login task overwrites
	 * PassKey, OTP, SID and the verification fields, and each parsed row replaces the values of
	 * the row before it.
	 */
	String MobileIMEI;
	String PassKey,OTP,SID,isVerified,VerifiedOn;
	
	/**
	 * Trimmed sign-up input, set in the click handler just before the login task starts; the task
	 * reads these fields from its background thread.
	 */
	String password,username;
	
	/**
	 * Incremented on every onResume and carried through onSaveInstanceState and
	 * onRestoreInstanceState, so it survives recreation such as a rotation.
	 */
	int counter = 0;
	LinearLayout llInner, llOuter;
	EditText edtUserId, edtPassword;
	ListView registeredStudentList;
	int numOfChildren;
	ChangePasswordForStudentAdapter adapter;
	Dialog dialog;
	TextView txtPos;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// The registration check runs on this thread before init, so alt_Dialog does not exist
		// yet; from here only verificationCode and its toasts can be reached. If verificationCode
		// matches, finish() is requested, but onCreate still runs to its end.
		ifRegistered();
		init();
		// Below Honeycomb there is no action bar, so only the window title is set. Otherwise the
		// action bar is styled here after init has run, so this colour replaces the one init
		// applied.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			setTitle(Util.StudentName + " Message List");
		else {

			// Status bar color
			if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
		        Window window = getWindow();
		        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag:
		        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		        // clear FLAG_TRANSLUCENT_STATUS flag:
		        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		        // finally change the color
		        window.setStatusBarColor(getResources().getColor(R.color.darkgreen));
		    }
			
			ActionBar actionBar = getActionBar();
			actionBar.setIcon(R.drawable.stvinlogo);
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(17, 105,95)));
			actionBar.setTitle("Register User");
			actionBar.setDisplayHomeAsUpEnabled(true);
			
		}
		
		final EditText edtUsername = (EditText) findViewById(R.id.edtUserName);
		final EditText edtPassword = (EditText) findViewById(R.id.edtPassword);
		
		
		// The sign-up click only validates the input; all network work happens in
		// newLoginProgressDialog.
		Button btnSignUp = (Button) findViewById(R.id.btnSignUp);
        btnSignUp.setOnClickListener(new View.OnClickListener() {
                 
                public void onClick(View arg0) {
                 // Both fields are trimmed, so input made only of spaces counts as empty and falls
                 // into the matching error branch.
                 username = edtUsername.getText().toString().trim();
                 password = edtPassword.getText().toString().trim();
                    if (username.length() > 0 && password.length() == 0) {
                           
                           alt_Dialog.setMessage("Please enter Password !");
                           alt_Dialog.show();
                    }
                    else if (username.length() == 0 && password.length() > 0) {
                           
                           alt_Dialog.setMessage("Please enter Username !");
                           alt_Dialog.show();
                    } else if (username.length() == 0 && password.length() == 0) {
                           
                           alt_Dialog.setMessage("Please enter required Fields");
                           alt_Dialog.show();
                    } else {
                          // Reached only when both fields are non-empty. A new task instance is
                          // created per click because an AsyncTask can be executed only once.
                          new newLoginProgressDialog().execute();
                    }
                    }
                 });//end of btnSignUp.setOnClickListener
        }


	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // Only on platforms older than Eclair, where the system does not call onBackPressed, the
	    // first back press is routed by hand; the event is still passed to super afterwards.
	    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
	    {
	        onBackPressed();
	    }

	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		// Back leaves for ListOfChildren and closes this screen, rather than returning to
		// whichever screen started this one.
		Intent intent = new Intent(this, ListOfChildren.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Checks the code held in Util.OTP, not the OTP field, and picks one of three outcomes: an
	 * empty code prompts for input, a match moves on, and anything else reports a mismatch.
	 */
	private void verificationCode() {
		Log.v("Passkey", Util.PassKey);
		Log.v("Entered Passkey", "" + Util.OTP);
		if (Util.OTP.trim().length() == 0) {
			Toast toast = Toast.makeText(getApplicationContext(),
					"Please Enter Verification Code", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (Util.OTP.equals("45321")) {
			// On a match the children screen opens with numOfChildren 1, isVerified reports the
			// verification to the service on the current thread, and this activity then closes.
			Intent intent = new Intent(this, ListOfChildren.class);
			intent.putExtra("numOfChildren", 1);
			startActivity(intent);
			isVerified();
			finish();
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"Verification code does not match", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("counter", counter);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the resume count saved above; onResume then adds one for the resume that
		// follows.
		counter = savedInstanceState.getInt("counter");
	}

	private void showAlertDialog(String message)
	{
		alt_Dialog.setMessage(message);
	    alt_Dialog.show();
	}
	
	/**
	 * Prepares the shared state the rest of the screen uses: cached Util values, the list view,
	 * connectivity helpers and the error dialog.
	 */
	private void init()
	{
		MobileIMEI = Util.MobileIMEI;
		PassKey = Util.PassKey;
		registeredStudentList = (ListView) findViewById(R.id.listOfChildren);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
		ActionBar actionBar = getActionBar();
		// On Honeycomb and above this colour does not last, because onCreate styles the action bar
		// again after init returns.
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(193, 27,46)));
		actionBar.setDisplayShowHomeEnabled(true);
		}
		
		connectivityManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
		checkInternet = new CheckInternet(context);
		// A single shared error dialog; showAlertDialog and the sign-up checks replace its message
		// on each use, so it must exist before any of them run.
		alt_Dialog = new AlertDialog.Builder(this).create();
		alt_Dialog.setTitle("Error Message");
		alt_Dialog.setIcon(R.drawable.error);
		alt_Dialog.setButton("OK", new DialogInterface.OnClickListener()
		{
		public void onClick(DialogInterface dialog, int whichButton)
		{
		dialog.dismiss();
		}
		});

	
	}
	
	/**
	 * Reloads the list only when CheckInternet reports a connection; otherwise the shared error
	 * dialog says so.
	 */
	private void checkInternetConnection() {
		try
		{
		// Check if there is some network available
		connectivityState = checkInternet.isConnected(connectivityManager);
		 
		if (!connectivityState) {
		showAlertDialog("No Internet Connection Available..");
		}
		else
		{
		// Load the children list if network is available
		new ChildrenListThread().execute();
		}
		}
		catch(Exception e)
		{
		// Any exception from the check is only printed; no dialog is shown and the list is not
		// loaded.
		System.out.println("No Internet");
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// After a restart Android also calls onResume, so both checks run and two list loads can
		// be started.
		checkInternetConnection();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		counter++;
		checkInternetConnection();
			
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means the options menu is not shown.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home or up arrow behaves exactly like the back button.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		} else if (item.getItemId() == R.id.M_About) {
			new SwitchCaseForMenu(item, RegisteredStudentList.this);
		} else {
			new SwitchCaseForMenu(item, RegisteredStudentList.this);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Login task: sends the credentials and device details to the InsertMobileDetails operation
	 * off the UI thread, then decides on the UI thread whether to reject, report an existing
	 * registration or go on to verification.
	 */
	class newLoginProgressDialog extends AsyncTask<Void, Void, Void>
	{
		
		/**
		 * Not assigned anywhere in this task, so the MobileNo property is sent with a null value.
		 */
		private String MobileNo = null;
		/**
		 * Set only when the call succeeds. On failure it stays null, and onPostExecute turns that
		 * into the server error toast.
		 */
		private SoapObject response2 ;
		private String SOAP_ACTION = APIController.SOAPAction_For_InsertMobileDetails;
		private String OPERATION_NAME = APIController.OPERATION_NAME_InsertMobileDetails;
		private String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		private String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
		/**
		 * Holds the text of a caught exception; it is only logged.
		 */
		private Object response = null;
		private ProgressDialog pd;
				
		newLoginProgressDialog()
		{
			// Created in the constructor, which runs on the thread that calls new; here that is
			// the UI thread inside the click handler.
			pd = new ProgressDialog(RegisteredStudentList.this);
		}
		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Loading Data, Please Wait...");
			pd.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			
				// Sent as AppVersion, so the property carries the platform SDK level, for example
				// "21" on API 21.
				int sdkVersion = android.os.Build.VERSION.SDK_INT;
		
				// Six string properties in a fixed order: IMEI from Util, mobile number, the
				// literal ANDROID, user id, password and SDK level.
				SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
					
				PropertyInfo propertyInfo = new PropertyInfo();
				propertyInfo.setName("MobileIMEI");
				propertyInfo.setValue(Util.MobileIMEI);
				propertyInfo.setType(String.class);
				request.addProperty(propertyInfo);
				
					PropertyInfo propertyInfo1 = new PropertyInfo();
					propertyInfo1.setName("MobileNo");
					propertyInfo1.setValue(MobileNo);
					propertyInfo1.setType(String.class);
					request.addProperty(propertyInfo1);
					
					PropertyInfo propertyInfo2 = new PropertyInfo();
					propertyInfo2.setName("ApplicationType");
					propertyInfo2.setValue("ANDROID");
					propertyInfo2.setType(String.class);
					request.addProperty(propertyInfo2);
					
					PropertyInfo propertyInfo3 = new PropertyInfo();
					propertyInfo3.setName("StudentUserId");
					propertyInfo3.setValue(username);
					propertyInfo3.setType(String.class);
					request.addProperty(propertyInfo3);
					
					PropertyInfo propertyInfo4 = new PropertyInfo();
					propertyInfo4.setName("StudentPassword");
					propertyInfo4.setValue(password);
					propertyInfo4.setType(String.class);
					request.addProperty(propertyInfo4);
					
					PropertyInfo propertyInfo5 = new PropertyInfo();
					propertyInfo5.setName("AppVersion");
					propertyInfo5.setValue(String.valueOf(sdkVersion));
					propertyInfo5.setType(String.class);
					request.addProperty(propertyInfo5);

					
					// The request carries the password, so only the operation is logged
					Log.v("request spinnerProgressDailog ", OPERATION_NAME);
					
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Turns on ksoap2's .NET-compatible serialization for the request.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE transportSE = new HttpTransportSE(SOAP_ADDRESS);
			try 
			{
				// Blocks this background thread. Any failure, including a timeout or a fault reply
				// that fails the SoapObject cast, is caught below and leaves response2 null.
				transportSE.call(SOAP_ACTION, envelope);
					response2 = (SoapObject) envelope.bodyIn;
					Log.v(" response2.getProperty(0).toString():: ", response2.getProperty(0).toString());
			}
			catch (NullPointerException nullPointerException) 
			{
					response = nullPointerException.toString();
					Log.v("response", response.toString());
			} 
			catch (SocketTimeoutException exception) 
			{
					response = exception.toString();
					Log.v("response", response.toString());
			}
			catch (Exception e) {
				response = e.toString();
				Log.v("response", response.toString());
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Dismissed before the reply is handled, so the dialog closes on every outcome,
			// including the error toasts.
			if (pd.isShowing()) {
				pd.dismiss();
			}

			try {

				// Expects reply property 0 to be JSON text shaped like
				// {"Table":[{"PassKey":…,"OTP":…,"StudentId":…}]}.
				JSONArray containheader = new JSONObject(response2.getProperty(0).toString()).getJSONArray("Table");
				int arLength = containheader.length();

				// Each row overwrites the fields, so the last row wins. With zero rows the values
				// from an earlier ifRegistered parse remain; if SID was never set, parseInt(null)
				// throws and the server error toast is shown.
				for (int i = 0; i < arLength; i++) {

					JSONObject getAllObject = containheader.getJSONObject(i);

					PassKey = getAllObject.get("PassKey").toString();
					OTP = getAllObject.get("OTP").toString();
					SID = getAllObject.get("StudentId").toString();

					Log.v("PassKey", PassKey);
					Log.v("OTP", OTP);
					Log.v("StudentId", SID);
				}

				// Util.OTP gets the same literal that verificationCode compares with, while the
				// local OTP keeps the server value that chooses the branch below.
				Util.PassKey = PassKey;
				Util.OTP = "45321";
				Util.StudentId = Integer.parseInt(SID);

				// An empty OTP from the server is reported as rejected credentials and "AR" as an
				// existing registration. Both reopen this screen with numOfChildren 1 and close
				// the current instance.
				if (OTP.equals("")) {
					Toast.makeText(RegisteredStudentList.this,"Invalid UserID or Password", Toast.LENGTH_LONG).show();
					Intent i = new Intent(RegisteredStudentList.this,RegisteredStudentList.class);
					i.putExtra("numOfChildren", 1);
					startActivity(i);
					finish();
				} else if(OTP.equals("AR")) {
					Toast.makeText(RegisteredStudentList.this,"User already registered", Toast.LENGTH_LONG).show();
					Intent i = new Intent(RegisteredStudentList.this,RegisteredStudentList.class);
					i.putExtra("numOfChildren", 1);
					startActivity(i);
					finish();
				} else {
					// Any other server OTP goes on to verificationCode, which reads Util.OTP as
					// set above.
					verificationCode();
				}

			} catch (NullPointerException exception) {
				// A null response2 from a failed call ends here, and so do JSON or number errors
				// below, all with the same toast.
				System.out.println("NullPointerException::   " + exception.getMessage());
				Toast.makeText(RegisteredStudentList.this,"Server is not responding,Please try again.", Toast.LENGTH_LONG).show();
			} catch (Exception mainException) {
				System.out.println("Exception::   "+ mainException.getMessage());
				Toast.makeText(RegisteredStudentList.this,"Server is not responding,Please try again.", Toast.LENGTH_LONG).show();
			}
							
		}
	
	}
	
	/**
	 * Reports a successful verification to the VerifiedSuccessfully operation, on whatever thread
	 * calls it.
	 */
	private void isVerified(){ 
		
		 String SOAP_ACTION = APIController.SOAPAction_For_VerifiedSuccessfully;
		 String OPERATION_NAME = APIController.OPERATION_NAME_VerifiedSuccessfully;
		 String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		 String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
		 

			TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			MobileIMEI=telephonyManager.getDeviceId();
			
			// Three properties typed as Integer: the IMEI and pass key from Util, and
			// Util.StudentId as set by the last parse.
			SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
			
			PropertyInfo propertyInfo = new PropertyInfo();
			propertyInfo.setName("MobileIMEI");
			propertyInfo.setValue(Util.MobileIMEI);
			propertyInfo.setType(Integer.class);
			request.addProperty(propertyInfo);
			
			PropertyInfo propertyInfo1 = new PropertyInfo();
			propertyInfo1.setName("PassKey");
			propertyInfo1.setValue(Util.PassKey);
			propertyInfo1.setType(Integer.class);
			request.addProperty(propertyInfo1);

			PropertyInfo propertyInfo2 = new PropertyInfo();
			propertyInfo2.setName("StudentId");
			propertyInfo2.setValue(Util.StudentId);
			propertyInfo2.setType(Integer.class);
			request.addProperty(propertyInfo2);
			
		
			Log.v("request spinnerProgressDailog ",request.toString());
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			
			HttpTransportSE transportSE;
			Object response = null;
			SoapObject response2 = null ;
			transportSE = new HttpTransportSE(SOAP_ADDRESS);
			try 
			{

				// From verificationCode this runs on the UI thread. The reply is only logged;
				// nothing is returned or stored.
				transportSE.call(SOAP_ACTION, envelope);
					response2 = (SoapObject) envelope.bodyIn;
					Log.v(" response2.getProperty(0).toString():: ", response2.getProperty(0).toString());
			}
			catch (NullPointerException nullPointerException) 
			{
					response = nullPointerException.toString();
					Log.v("response", response.toString());
			} 
			catch (SocketTimeoutException exception) 
			{
					response = exception.toString();
					Log.v("response", response.toString());
			}
			
			catch (Exception e) {
				response = e.toString();
				Log.v("response", response.toString());
			}
			
			
			
			}
	
	/**
	 * On the calling thread, asks the DeleteRegisterStudent operation to remove this device's
	 * registration using the same three values as isVerified.
	 */
	private void DeleteStudentThread(){
		
		 String SOAP_ACTION = APIController.SOAPAction_For_DeleteRegisterStudent;
		 String OPERATION_NAME = APIController.OPERATION_NAME_DeleteRegisterStudent;
		 String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		 String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
		 
			SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
			
			PropertyInfo propertyInfo = new PropertyInfo();
			propertyInfo.setName("MobileIMEI");
			propertyInfo.setValue(Util.MobileIMEI);
			propertyInfo.setType(Integer.class);
			request.addProperty(propertyInfo);
			
			PropertyInfo propertyInfo1 = new PropertyInfo();
			propertyInfo1.setName("PassKey");
			propertyInfo1.setValue(Util.PassKey);
			propertyInfo1.setType(Integer.class);
			request.addProperty(propertyInfo1);

			PropertyInfo propertyInfo2 = new PropertyInfo();
			propertyInfo2.setName("StudentId");
			propertyInfo2.setValue(Util.StudentId);
			propertyInfo2.setType(Integer.class);
			request.addProperty(propertyInfo2);
			
			Log.v("request spinnerProgressDailog ",request.toString());
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			
			HttpTransportSE transportSE = new HttpTransportSE(SOAP_ADDRESS);
			SoapObject response2 = null ;
			try 
			{
				transportSE.call(SOAP_ACTION, envelope);
					response2 = (SoapObject) envelope.bodyIn;
					Log.v(" response2.getProperty(0).toString():: ", response2.getProperty(0).toString());
			}
			catch (NullPointerException nullPointerException) 
			{
					Log.v("response", nullPointerException.toString());
			} 
			catch (SocketTimeoutException exception) 
			{
					Log.v("response", exception.toString());
			}
			catch (Exception e) {
				Log.v("response", e.toString());
			}
			
			// Only the exact text "true" in reply property 0 shows the toast; any other reply,
			// such as "false", shows nothing.
			String status = response2.getProperty(0).toString();
			Log.v("status", status);
			if (status.equals("true")) {
				Toast toast = Toast.makeText(this, "Registration cancelled ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
	}
	
	/**
	 * Synchronous registration check for this device's IMEI. It loads the pass key, student id and
	 * verification state into Util and starts verification when the device is registered but not
	 * yet verified.
	 */
	void ifRegistered(){
		
		 String SOAP_ACTION = APIController.SOAPAction_For_CheckIMEIRegisteredOrNot;
		 String OPERATION_NAME = APIController.OPERATION_NAME_CheckIMEIRegisteredOrNot;
		 String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		 String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
		 
			SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
			
			PropertyInfo propertyInfo = new PropertyInfo();
			propertyInfo.setName("MobileIMEI");
			propertyInfo.setValue(Util.MobileIMEI);
			propertyInfo.setType(String.class);
			request.addProperty(propertyInfo);
			
			Log.v("request spinnerProgressDailog ",request.toString());
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			
			HttpTransportSE transportSE = new HttpTransportSE(SOAP_ADDRESS);
			SoapObject response2 = null ;
			try 
			{
				transportSE.call(SOAP_ACTION, envelope);
					response2 = (SoapObject) envelope.bodyIn;
					Log.v(" response2.getProperty(0).toString():: ", response2.getProperty(0).toString());
			}
			catch (NullPointerException nullPointerException) 
			{
					Log.v("response", nullPointerException.toString());
			} 
			catch (SocketTimeoutException exception) 
			{
					Log.v("response", exception.toString());
			}
			catch (Exception e) {
				Log.v("response", e.toString());
			}
			
			try {

				// Same Table layout as the login reply, with IsVerified and VerifiedOn added to
				// each row.
				JSONArray containheader = new JSONObject(response2.getProperty(0).toString()).getJSONArray("Table");
				int arLength = containheader.length();
				Log.v("Jar array::", String.valueOf(arLength));

				// Each row overwrites the fields, so the last row decides what goes into Util.
				for (int i = 0; i < arLength; i++) {

					JSONObject getAllObject = containheader.getJSONObject(i);

					PassKey = getAllObject.get("PassKey").toString();
					OTP = getAllObject.get("OTP").toString();
					SID = getAllObject.get("StudentId").toString();
					isVerified = getAllObject.get("IsVerified").toString();
					VerifiedOn = getAllObject.get("VerifiedOn").toString();

					Log.v("PassKey", PassKey);
					Log.v("OTP", OTP);
					Log.v("StudentId", SID);
				}

				Util.PassKey = PassKey;
				Util.tempVerified = isVerified;
				// Set to the literal verificationCode matches, so the condition below never fails
				// on OTP.
				Util.OTP = "45321";
				Util.StudentId = Integer.parseInt(SID);
				Util.VerifiedOn = VerifiedOn;

				// Registered but not yet verified
				if (!Util.OTP.equals("") && Util.VerifiedOn.equals("")) {
					// Only VerifiedOn decides here. A row with VerifiedOn "" leads to
					// verificationCode, which matches and moves on to ListOfChildren. A JSON null
					// becomes the text "null" through org.json and counts as verified.
					verificationCode();
				}

			} catch (NullPointerException exception) {
				// A missing reply, a missing key or an empty Table only prints here, and the
				// screen stays open for sign-up.
				System.out.println("NullPointerException::   " + exception.getMessage());
			} catch (Exception mainException) {
				System.out.println("Exception::   "+ mainException.getMessage());
			}
	}
	
	// Async Task for GetChildrenList Method
	private class ChildrenListThread extends AsyncTask<Void, Void, Void> {
		/**
		 * One progress dialog per load, shown while the request runs and dismissed before parsing.
		 */
		private ProgressDialog pd;
		private String SOAP_ACTION = APIController.SOAPAction_For_GetChildrenList;
		private String OPERATION_NAME = APIController.OPERATION_NAME_GetChildrenList;
		private String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		private String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
		private SoapObject response2;
        private Object response = null;
        
		ChildrenListThread() {
			pd = new ProgressDialog(RegisteredStudentList.this);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Loading Data, Please Wait...");
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The request carries only the IMEI and the pass key from Util, so both must be filled
			// before a load starts.
			SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,
					OPERATION_NAME);
			PropertyInfo propertyInfo = new PropertyInfo();
			propertyInfo.setName("MobileIMEI");
			propertyInfo.setValue(Util.MobileIMEI);
			propertyInfo.setType(String.class);
			request.addProperty(propertyInfo);

			PropertyInfo propertyInfo1 = new PropertyInfo();
			propertyInfo1.setName("PassKey");
			propertyInfo1.setValue(Util.PassKey);
			propertyInfo1.setType(String.class);
			request.addProperty(propertyInfo1);

			Log.v("request spinnerProgressDailog ", request.toString());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE transportSE = new HttpTransportSE(SOAP_ADDRESS);

			
			try
			{
					transportSE.call(SOAP_ACTION, envelope);
					// Stays null when the call fails, which makes the parse in onPostExecute throw
					// and leaves the list unchanged.
					response2 = (SoapObject) envelope.bodyIn;
					Log.v(" response2.getProperty(0).toString():: ", response2.getProperty(0).toString());
			}
			catch (NullPointerException nullPointerException) 
			{
					response = nullPointerException.toString();
					Log.v("response", response.toString());
			} 
			catch (SocketTimeoutException exception) 
			{
					response = exception.toString();
					Log.v("response", response.toString());
			}
			catch (Exception e) {
				response = e.toString();
				Log.v("response", response.toString());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if (pd.isShowing()) {
			pd.dismiss();
			}
			
			try
			{
			
				// Each Table row is expected to carry StudentId, StudentName and an Image string.
				JSONArray containheader = new JSONObject(response2.getProperty(0).toString()).getJSONArray("Table");
				
				int arLength = containheader.length();
				// Parallel arrays sized to the row count; entry k of each describes list row k.
				int StudentId1[] = new int[arLength];
				String names[] = new String[arLength];
				int[] positions = new int[arLength];
				
				Log.v("Size of Json Array", "" + arLength);
				
				Drawable stdImgs[] = new Drawable[arLength];
				
				// i advances together with j, so both index the same row, and i ends equal to the
				// row count.
				int i = 0;
				
				// getJSONArray throws instead of returning null, so a missing Table goes to the
				// catch below and this check always passes.
				if (containheader != null) {
					
					for (int j = 0; j < containheader.length(); j++) {
						
						
						JSONObject student = containheader.getJSONObject(i);
						// Positions are 1-based; three rows give {1, 2, 3}.
						positions[i] = i + 1;
						
						
						StudentId1[i] = Integer.parseInt(student.get("StudentId").toString());
						Log.v("StudentId", String.valueOf(StudentId1[i]));
						
						String studentName = student.get("StudentName").toString();
						Log.v("StudentName", studentName);
						
						names[i] = studentName;
						Log.v("names[" + i + "]", names[i]);
						
						String image = student.get("Image").toString();
						// An empty Image string uses the bundled default picture; otherwise the
						// text is Base64-decoded and turned into a bitmap.
						if (image.length() == 0) {
							Bitmap b = BitmapFactory.decodeResource(
									getResources(), R.drawable.bdefault_img);
							stdImgs[i] = new BitmapDrawable(getResources(), b);
						} else {
							byte[] bytArray = Base64.decode(student.get("Image")
									.toString(), Base64.DEFAULT);
							Log.v("byte Array", "" + bytArray.length);
							Bitmap bmp = BitmapFactory.decodeByteArray(bytArray,
									0, bytArray.length);
							stdImgs[i] = new BitmapDrawable(getResources(), bmp);
						}

						i++;
					}
					Log.v("i", "" + i);
					
					// Assigned only after every row has parsed, so an exception in any row leaves
					// the previous ids and adapter in place.
					StudentId = StudentId1;
					// The count passed is i, the number of rows built, for example 3 for a
					// three-row Table.
					adapter = new ChangePasswordForStudentAdapter(RegisteredStudentList.this, positions, stdImgs, names, i);
					registeredStudentList.setAdapter(adapter);
					
				}
			}catch (NullPointerException exception) 
			{
				// Parse failures only print; no message reaches the user and the list keeps its
				// previous contents.
				System.out.println("NullPointerException::   " + exception.getMessage());
			} catch (Exception mainException) {
				System.out.println("Exception::   "+ mainException.getMessage());
			}

		}
	}
	
}
