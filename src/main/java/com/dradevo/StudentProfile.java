/*
 * Shows one student's profile: a header with photo, name and class, plus a container that holds
 * one of four detail fragments chosen by four image buttons. onCreate binds the views and runs
 * init to style the screen and build a shared error dialog. When a network is up, it then starts
 * the getStudentProfile task. That task sends the student id to a SOAP service in the background,
 * copies each field of the returned JSON into static fields of Util, and on the main thread fills
 * the header and puts the user-details fragment in the container. Connectivity is checked again on
 * each resume and restart, and menu navigation is handed to SwitchCaseForMenu.
 */
package com.dradevo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.anuja.chkinternet.CheckInternet;

import java.net.SocketTimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class StudentProfile extends Activity{

	ImageView userImg;
	TextView ProfileUserName;
	TextView Classname;
	ImageButton buttonFC;
	ImageButton buttonPhn;
	ImageButton buttonAdd;
	ImageButton buttonEm;
	String PassKey, MobileIMEI;
	private Context context;
	/**
	 * One error dialog, built in init and reused for every offline message; each caller sets its
	 * message right before showing it.
	 */
	private AlertDialog alt_Dialog;
	private boolean connectivityState;
	private ConnectivityManager connectivityManager;
	private CheckInternet checkInternet;
	RoundImage roundedImage;

	/**
	 * Which detail fragment the container holds: 0 none yet, 1 FUD, 2 FC, 3 FA, 4 FE. A button
	 * skips its transaction when the flag already matches, so the same fragment is not added twice
	 * in a row.
	 */
	private int flag=0;
	/**
	 * Counts resumes; the instance-state callbacks save and restore it across recreation.
	 */
	private int counter=0;
	// The profile's loading dialog, dismissed with this screen.
	ProgressDialog loading;
	/**
	 * The four detail fragments are created once per activity and reused, so a button adds the
	 * same instance each time it is tapped.
	 */
	final FragmentUserDetails FUD = new FragmentUserDetails();
	final FragmentFamilyContact FC = new FragmentFamilyContact();
	final FragmentAddress FA = new FragmentAddress();
	final FragmentEmergency FE = new FragmentEmergency();
	
	/**
	 * True only when an active network exists and is connected or connecting, available and
	 * connected; a null NetworkInfo, as with no network at all, gives false.
	 */
	public boolean isOnline() { // method to check network connection
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null
				&& info.isConnectedOrConnecting()
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected();
	}
	
	@SuppressLint({ "NewApi", "NewApi", "NewApi" })
	private void init() {

		buttonFC= (ImageButton) findViewById(R.id.family_contact);
		buttonPhn= (ImageButton) findViewById(R.id.phone);
		buttonAdd= (ImageButton) findViewById(R.id.homeaddress);
		buttonEm= (ImageButton) findViewById(R.id.emergency);
		userImg = (ImageView) findViewById(R.id.imageUser);
		
		// No photo stored in Util.bitmap means the default drawable is shown; otherwise the bitmap
		// is wrapped in RoundImage first.
		if (Util.bitmap == null) { //check for gallery image
			userImg.setImageResource(R.drawable.bdefault_img); 
		} else {
			roundedImage = new RoundImage(Util.bitmap);
			userImg.setImageDrawable(roundedImage);
		}

		MobileIMEI = Util.MobileIMEI;
		PassKey = Util.PassKey;
	
		// The action bar exists only from Honeycomb on. The title is the first entry of
		// Util.UserFirstName, so that array must hold at least one element before this screen
		// opens; for example "Ann" gives "Ann's Profile".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ActionBar  ab = getActionBar();
			ab.setIcon(R.drawable.stvinlogo);

			ab.setBackgroundDrawable(new ColorDrawable(Color.rgb(17,105,95)));

			String user[]= Util.UserFirstName;
			ab.setTitle(user[0]+"'s Profile");  
			ab.setDisplayHomeAsUpEnabled(true);

			// Above KITKAT_WATCH, that is API 21 and later, the window can draw its own status bar
			// background, so translucency is cleared and the bar is tinted.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
				Window window = this.getWindow();	
				// clear FLAG_TRANSLUCENT_STATUS flag:
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				// finally change the color
				window.setStatusBarColor(getResources().getColor(R.color.darkgreen));
			} 
		}

		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);        
		checkInternet = new CheckInternet(context);
		connectivityState = checkInternet.isConnected(connectivityManager);
		
		// Must exist before onCreate's offline branch and before checkInternetConnection, because
		// both set its message and show it.
		alt_Dialog = new AlertDialog.Builder(this).create();
		alt_Dialog.setTitle("Error Message");
		alt_Dialog.setIcon(R.drawable.error);				
		alt_Dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * Re-reads connectivity and shows the shared dialog only when offline; when online nothing
	 * happens.
	 */
	private void checkInternetConnection() {
		connectivityState = checkInternet.isConnected(connectivityManager);
		if (!connectivityState) {
			alt_Dialog.setMessage("Internet Connection not Available..");				
			alt_Dialog.show();		
		}
	}
	
	protected void onRestart() {
		super.onRestart();
		// Check whether internet is available
		checkInternetConnection();
	}

	protected void onResume() {
		super.onResume();
		// Incremented on every resume, including the first one right after onCreate.
		counter++;
		// Check internet connection
		checkInternetConnection();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// From Eclair on, the framework calls onBackPressed for the back key itself. Only older
		// versions route it here, and only for the first, non-repeated press.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				onBackPressed();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {

		// Back always opens FragmentActivity and finishes this screen, instead of returning to
		// whatever was below it on the stack.
		startActivity(new Intent(
				StudentProfile.this,FragmentActivity.class));
		finish();

	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The action bar's up arrow behaves exactly like back.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}

		connectivityState = checkInternet.isConnected(connectivityManager);
		if (connectivityState)             
		{	
			// The constructor starts the chosen screen as a side effect, so the object itself is
			// never used and this screen then finishes. Offline, the dialog shows and the item
			// falls through to the default handling.
			@SuppressWarnings("unused")
			SwitchCaseForMenu menu=new SwitchCaseForMenu(item, StudentProfile.this);
			finish();
			return true;
		}
		else
		{
			alt_Dialog.setMessage("Internet Connection not Available..");				
			alt_Dialog.show();		
			return super.onOptionsItemSelected(item);	
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_user_info);
		ProfileUserName = (TextView)findViewById(R.id.txtProfileUserName);
		Classname = (TextView)findViewById(R.id.txtClassDiv);
		// init has to run before the network branch below, because it creates alt_Dialog.
		init();
		
		//getting user profile data from webservice
		if(isOnline())
		new getStudentProfile().execute();
		
		else{
			alt_Dialog.setMessage("Internet Connection not Available..");
			alt_Dialog.show();
		}
		//Each button shows its own detail fragment in place of the others
		try{
			buttonFC.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					FragmentTransaction ft = getFragmentManager().beginTransaction();
					// Adds FUD and removes the other three in one transaction. Removing a fragment
					// that is not attached does nothing, so this works from any current flag
					// value.
					if (flag != 1) {
						ft.add(R.id.fr2_id, FUD);
						ft.remove(FA);
						ft.remove(FE);
						ft.remove(FC);
						ft.commit();
						flag = 1;
					}//if end
				 }//onClick end
			});//setOnClickListener end

			buttonPhn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					FragmentTransaction ft = getFragmentManager().beginTransaction();
					// Same pattern: FC replaces whatever is shown, and flag becomes 2.
					if (flag != 2) {
						ft.add(R.id.fr2_id, FC);
						ft.remove(FA);
						ft.remove(FE);
						ft.remove(FUD);
						ft.commit();
						flag = 2;
						}//if end
				}//onClick end
			});//setOnClickListener end

			buttonAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					// Same pattern for FA, with flag 3.
					if (flag != 3) {
						ft.add(R.id.fr2_id, FA);
						ft.remove(FUD);
						ft.remove(FE);
						ft.remove(FC);
						ft.commit();
						flag = 3;
						}//if end
				}//onClick end
			});//setOnClickListener end

			buttonEm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					// Same pattern for FE, with flag 4.
					if (flag != 4) {
						ft.add(R.id.fr2_id, FE);
						ft.remove(FA);
						ft.remove(FUD);
						ft.remove(FC);
						ft.commit();
						flag = 4;
					}//if end
				}//onClick end
			});//setOnClickListener end
		}catch(Exception ex){
		}
	}//onCreate end

	

	/**
	 * Fetches the profile once per execute. It shows a progress dialog, calls the SOAP operation
	 * off the main thread, then parses the reply back on the main thread. JsonRes carries the
	 * result: the reply text on success, a single space on a SOAP fault, and null on any other
	 * failure.
	 */
	private class getStudentProfile extends AsyncTask<Void, Void, Void>{

		String SOAP_ACTION = APIController.SOAPAction_For_GetStudentProfile;
		String OPERATION_NAME = APIController.OPERATION_NAME_GetStudentProfile;
		String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
		Object response = null;
		SoapObject response2 = null;
		String JsonRes;
		/**
		 * Also stored in the activity's loading field, so onDestroy can dismiss it if the activity
		 * goes away while the task runs.
		 */
		ProgressDialog pd = loading = new ProgressDialog(StudentProfile.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Loading data,Please wait..");
			pd.show();
		}
		@Override
		protected Void doInBackground(Void... params) {

			SoapObject Sobjforgetstudentprof = new SoapObject(WSDL_TARGET_NAMESPACE,
					OPERATION_NAME);

			// The student id goes in a property named StudentId, declared with a String type.
			PropertyInfo pi = new PropertyInfo();
			pi.setName("StudentId");
			pi.setValue(Util.StudentId);
			pi.setType(String.class);
			Sobjforgetstudentprof.addProperty(pi);

			
			Log.v("request spinnerProgressDailog ", Sobjforgetstudentprof.toString());
			
			SoapSerializationEnvelope soapenvforgetstudentprof = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// A .NET-style SOAP 1.1 envelope carries the request.
			soapenvforgetstudentprof.dotNet = true;
			soapenvforgetstudentprof.setOutputSoapObject(Sobjforgetstudentprof);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
			
			try {
				androidHttpTransport.call(SOAP_ACTION, soapenvforgetstudentprof);
				// The first property of the response body holds the JSON text.
				response2 = (SoapObject) soapenvforgetstudentprof.bodyIn;
				JsonRes = response2.getProperty(0).toString();
				Log.v(" response2.getProperty(0).toString():: ", response2.getProperty(0).toString());

			} catch (ClassCastException e) { // catching the exception for soap fault
				if (soapenvforgetstudentprof.bodyIn instanceof SoapFault) {
					JsonRes = " ";
					Log.v("GetStudentProfile fault::", ""+ soapenvforgetstudentprof.bodyIn.toString());
					
				}
			} catch (NullPointerException e) {
				// Other failures only log their text and leave JsonRes null.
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


		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if(pd!=null && pd.isShowing())
				pd.dismiss();
			// With JsonRes null, the toast shows and the equals call below throws. The outer catch
			// logs that, and nothing else on screen changes.
			if (JsonRes == null) {
				Toast.makeText(StudentProfile.this, "Server is not responding,Please try again.", Toast.LENGTH_SHORT).show();
			}
			
			try{
			// Skips the fault marker and the text ksoap2 gives for an empty result.
			if ((!JsonRes.equals(" ")) && !(JsonRes.equals("anyType{}"))){
				try {
					JSONObject jsonObject = new JSONObject(JsonRes);

					// The reply is an object whose "Table" array holds rows. Each row overwrites
					// the same Util fields, so with several rows the last one wins and with none
					// the old values stay. A missing key throws JSONException, which stops before
					// the header and fragment are updated.
					JSONArray jsonArray = jsonObject.getJSONArray("Table");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jObject = jsonArray.getJSONObject(i);

						Util.SFname= jObject.getString("SFNM");
						Util.SMname= jObject.getString("SMNM");
						Util.SLname= jObject.getString("SLNM");
						Util.Sgender= jObject.getString("SGEN");
						Util.SDOB= jObject.getString("SDOB");
						Util.Semail= jObject.getString("SEMAIL");
						Util.SRollNo= jObject.getString("SROLNO");
						Util.SclassName= jObject.getString("SCLSNM");
						Util.SDivision= jObject.getString("SDVSNM");

						Util.FFname= jObject.getString("FFNM");
						Util.FMname= jObject.getString("FMNM");
						Util.FLname= jObject.getString("FLNM");
						Util.FDOB= jObject.getString("FDOB");
						Util.FEMAIL= jObject.getString("FEMAIL");
						Util.FOCC= jObject.getString("FOCC");
						Util.FCNO= jObject.getString("FCNO");

						Util.MFNM= jObject.getString("MFNM");
						Util.MMNM= jObject.getString("MMNM");
						Util.MLNM= jObject.getString("MLNM");
						Util.MDOB= jObject.getString("MDOB");
						Util.MEMAIL= jObject.getString("MEMAIL");
						Util.MOCC= jObject.getString("MOCC");
						Util.MCNO= jObject.getString("MCNO");

						Util.GFNM= jObject.getString("GFNM");
						Util.GMNM= jObject.getString("GMNM");
						Util.GLNM= jObject.getString("GLNM");
						Util.GDOB= jObject.getString("GDOB");
						Util.GEMAIL= jObject.getString("GEMAIL");
						Util.GOCC= jObject.getString("GOCC");
						Util.GCNO= jObject.getString("GCNO");

						Util.PERADD1= jObject.getString("PERADD1");
						Util.PERADD2= jObject.getString("PERADD2");
						Util.PERZIP= jObject.getString("PERZIP");
						Util.PERCITY= jObject.getString("PERCITY");
						Util.PERSTATE= jObject.getString("PERSTATE");
						Util.PERCOUNTRY= jObject.getString("PERCOUNTRY");

						Util.COMADD1= jObject.getString("COMADD1");
						Util.COMADD2= jObject.getString("COMADD2");
						Util.COMZIP= jObject.getString("COMZIP");
						Util.COMCITY= jObject.getString("COMCITY");
						Util.COMSTATE= jObject.getString("COMSTATE");
						Util.COMCOUNTRY= jObject.getString("COMCOUNTRY");

					}

					ProfileUserName = (TextView)findViewById(R.id.txtProfileUserName);
					Classname = (TextView)findViewById(R.id.txtClassDiv);
					
					ProfileUserName.setText(Util.SFname);
					// For example, class "5" and division "A" display as "Class 5 : A".
					Classname.setText("Class "+Util.SclassName +" : "+Util.SDivision);
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					// FUD takes the place of whatever the container holds: a detail tapped while
					// loading, or the fragments restored after a rotation. Sets flag to 1 so that
					// a later tap on buttonFC does not add FUD a second time.
					ft.replace(R.id.fr2_id, FUD);
					flag = 1;
					ft.commit();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}//catch
			}
			}//try
			catch(Exception e)
			{
				Log.v("Exception::", ""+e.toString());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the task's dialog if it is still showing, so it does not outlive this
		// activity's window.
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps counter across recreation, such as a rotation; onRestoreInstanceState reads it
		// back.
		outState.putInt("counter", counter);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		counter = savedInstanceState.getInt("counter");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are inflated here; returning true lets the options menu be displayed with
		// whatever it holds.
		return true;
	}

}
