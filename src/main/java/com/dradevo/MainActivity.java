/*
 * Splash screen that registers for push notifications, picks a device identifier, asks a SOAP
 * service whether that identifier is registered, and then opens either the registration screen or
 * the children list. onCreate starts push registration and builds the token-polling runnable r. On
 * API 23+ it then goes through checkPermission and onRequestPermissionsResult before start; on
 * older versions it calls start directly. start stores the identifier in Util.MobileIMEI, checks
 * connectivity and runs a thread that waits about two seconds before calling ifRegistered, which
 * fills PassKey, isVerified and the Util statics from the service's "Table" JSON. Opening the
 * children list waits until Util.RegistrationId holds a non-empty token, while two AsyncTask
 * classes upload that token or store a notification call schedule in default shared preferences.
 */
package com.dradevo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.pushwoosh.Pushwoosh;
import com.pushwoosh.notification.PushwooshNotificationSettings;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class MainActivity extends FragmentActivity {
	/**
	 * Splash thread started by start(); after its wait it runs ifRegistered and decides which
	 * screen to open.
	 */
	private Thread Welcome;
	/**
	 * Created on the main thread in onCreate, so r and anything else posted to it runs on the UI
	 * thread, where pd can be dismissed.
	 */
	Handler handler;
	Runnable r;
	int i = 0;
	/**
	 * Filled by ifRegistered from the last row of the reply's "Table" array; they keep their
	 * previous values (null or false at first) when the array is empty or parsing fails.
	 */
	boolean isVerified;
	String OTP, StudentId, PassKey, VerifiedOn;
	/**
	 * Built in start; its OK button ends the whole process with System.exit(0).
	 */
	private AlertDialog al_dialog; // For the error Message
	/**
	 * Shown while the push token is awaited and dismissed before each navigation to
	 * ListOfChildren.
	 */
	ProgressDialog pd;

	/**
	 * Permissions still missing when checkPermission runs; all of them are requested together.
	 */
	List<String> Permissions;
	public static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
	public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;
	String MobileIMEI;
	int permisioncount = 0;
	// A "false" reply to the token upload is sent again, up to this many tries in all.
	int registrationTries = 3;
	/**
	 * Set to true by onRequestPermissionsResult when any requested permission is denied; nothing
	 * sets it back to false.
	 */
	Boolean flag = false;

	/**
	 * Result strings for the permission request, inserted at the same index as the permission they
	 * describe.
	 */
	List<String> permissionslist = new ArrayList<String>();
	boolean granted = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		pd = new ProgressDialog(MainActivity.this);

		// The token is often still empty or null right after registration, which is why r polls
		// for it later; any exception from the push library is swallowed so the splash goes on.
		try {
			Pushwoosh.getInstance().registerForPushNotifications();
			PushwooshNotificationSettings
					.setMultiNotificationMode(true);

			Util.RegistrationId =Pushwoosh.getInstance()
					.getPushToken();
			Log.e("regid20", "" + Util.RegistrationId);

		} catch (Exception e) {

		}

		handler = new Handler();
		// Reads the push token once per post. While the token is still empty it posts itself again
		// after 5000 ms.
		r = new Runnable() {

			@Override
			public void run() {
				Log.e("inhandlerstart", "same");

				Util.RegistrationId =Pushwoosh.getInstance()
						.getPushToken();
				Log.e("Util.RegistrationIdout", "" + Util.RegistrationId);
				// Clearing pending posts of r first keeps at most one poll queued, since start's
				// thread and the re-registration path can both post r.
				if (handler != null) {
					handler.removeCallbacks(r);
				}
				if (Util.RegistrationId == null
						|| Util.RegistrationId.equals("")) {
					handler.postDelayed(r, 5000);
					return;
				} else {
					// The dialog is dismissed before finish() so the finishing activity does not
					// leak its window.
					if (pd.isShowing()) {
						pd.dismiss();
					}

					startActivity(new Intent(MainActivity.this,
							ListOfChildren.class));

					MainActivity.this.finish();
				}

			}
		};

		// From API 23 the runtime permissions must be granted first, so start is reached through
		// checkPermission or the permission callback.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkPermission();
		} else {
			start();
		}

	}

	// Start here
	private void start() {

		// permitAll lets every operation, including network access, run on the main thread without
		// a StrictMode penalty.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// On API 26+: CDMA phones use the MEID, GSM phones use the IMEI with ANDROID_ID then the
		// Wi-Fi MAC as fallbacks, and other phone types start at ANDROID_ID. Older versions use
		// getDeviceId with the same fallbacks. With no telephony service, MobileIMEI stays null.
		TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		try {
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

				if (mTelephonyManager != null) {
					if (mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
						// Without READ_PHONE_STATE a CDMA phone leaves start here, so no
						// connectivity check or navigation follows and the splash stays on screen.
						if (ActivityCompat
								.checkSelfPermission(
										this,
										Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

							return;
						}
						MobileIMEI = mTelephonyManager.getMeid();
					} else if (mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
						MobileIMEI = mTelephonyManager.getImei();
                        if(MobileIMEI== null){
                            MobileIMEI = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                            if(MobileIMEI== null) {
                                MobileIMEI = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
                            }
                        }

					} else {
						// or use something else as unique id
						MobileIMEI = Settings.Secure.getString(getApplicationContext().getContentResolver(),
								Settings.Secure.ANDROID_ID);
                        if(MobileIMEI== null) {
                            MobileIMEI = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
                        }
					}
				}
			} else {

				if (mTelephonyManager != null) {

					if (mTelephonyManager.getDeviceId() != null) {
						MobileIMEI = mTelephonyManager.getDeviceId();
					} else {
						MobileIMEI = Settings.Secure.getString(getApplicationContext().getContentResolver(),
								Settings.Secure.ANDROID_ID);
						if(MobileIMEI== null) {
							MobileIMEI = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
						}
					}
				}
			}
		} catch (SecurityException e) {
			Log.v("SecurityException", e.getMessage());
		}

		// Published through Util so ifRegistered and the token uploads send the same identifier.
		Util.MobileIMEI = MobileIMEI;

		Log.v("moblieIMEI", Util.MobileIMEI);

		// Base error dialog; only its message is set later, for the offline case.
		al_dialog = new AlertDialog.Builder(MainActivity.this).create();
		al_dialog
				.setTitle(Html
						.fromHtml("<html><body><font color='#000000'>Error Message</font></body></html>"));

		al_dialog.setIcon(R.drawable.error);
		al_dialog.getWindow().setBackgroundDrawableResource(R.color.white);
		al_dialog.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				System.exit(0);

			}
		});
		try{
			if (new ConnectionDetector(getApplicationContext())
					.isConnectedToInternet()) {
				// The loop runs 20 times, sleeping 100 ms each time (20 × 100 = 2000 ms). The
				// finally block does the check even if sleep is interrupted.
				Welcome = new Thread() {
					int wait = 0;

					@Override
					public void run() {
						try {
							while (wait < 2000) {
								super.run();
								sleep(100);
								wait += 100;

							}
						}

						catch (Exception Exc) {
							System.out.println("EXc=" + Exc);
						} finally {
							try {
								// Blocking SOAP call, made on this background thread rather than
								// the UI thread.
								ifRegistered();

								// If ifRegistered left Util.PassKey null, length() throws here and
								// control moves to the catch below, which shows the server error
								// dialog.
								Log.v("Temp", "" + Util.PassKey.length());
								// An empty PassKey or an unverified one opens Register. A verified
								// one waits for the push token before opening ListOfChildren. A
								// null PassKey counts as non-empty in this test.
								if (!"".equals(PassKey)) {
									if (!isVerified) {
										startActivity(new Intent(
												MainActivity.this,
												Register.class));

										MainActivity.this.finish();
									} else {

										// This thread only posts to the UI thread, because pd and
										// handler work must happen there.
										Thread thread = new Thread() {

											@Override
											public void run() {
												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														try {
															// A missing token throws here and is handled by re-registering
															// below; an empty one is read again by r.
															if (!Util.RegistrationId
																	.equals("")) {
																if (pd.isShowing()) {
																	pd.dismiss();
																}
																Log.e("In doOnRegister",
																		"Navigate");
																startActivity(new Intent(
																		MainActivity.this,
																		ListOfChildren.class));

																MainActivity.this
																		.finish();
															} else {
																// With an empty token, r re-reads it after 5000 ms
																// and keeps polling until it is non-empty.
																handler.postDelayed(r, 5000);
															}
														} catch (NullPointerException npe) {
															Thread thread = new Thread() {

																@Override
																public void run() {
																	runOnUiThread(new Runnable() {

																		@Override
																		public void run() {
																			// Re-registers for push, then shows a non-cancelable
																			// progress dialog (skipped if the activity is
																			// finishing, where showing a dialog fails) and
																			// starts polling for the token with r.
																			Pushwoosh
																					.getInstance()
																					.registerForPushNotifications();
																			PushwooshNotificationSettings
																					.setMultiNotificationMode(true);

																			pd.setMessage("Loading Data, Please Wait...");
																			if (!isFinishing()) {
																				pd.show();
																			}
																			pd.setCancelable(false);
																			handler.postDelayed(
																					r,
																					5000);
																			Log.e("handlerstartelse",
																					"same");
																		}
																	});

																}
															};
															thread.start();
														}
													}
												});

											}

										};
										thread.start();

									}
								} else {
									startActivity(new Intent(
											MainActivity.this,
											Register.class));

									MainActivity.this.finish();
								}

							} catch (Exception e) {
								Log.v("Exception", "" + e);
								runOnUiThread(new Runnable() {
									public void run() {
										al_dialog = new AlertDialog.Builder(
												MainActivity.this).create();
										al_dialog
												.setTitle(Html
														.fromHtml("<html><body><font color='#000000'>Error Message</font></body></html>"));
										al_dialog.setIcon(R.drawable.error);
										al_dialog.setCanceledOnTouchOutside(false);
										al_dialog.getWindow()
												.setBackgroundDrawableResource(
														R.color.white);
										al_dialog
												.setMessage(Html
														.fromHtml("<html><body><font color='#000000'>Server is not responding,Please try again.</font></body></html>"));
										al_dialog
												.setButton(
														"OK",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {

																System.exit(0);
															}
														});
										al_dialog.show();
									}
								});
							}
						}
					}
				};

				Welcome.start();

			} else {

				// Offline case: the dialog built above is shown with this message, and its OK
				// button exits the process.
				al_dialog
						.setMessage(Html
								.fromHtml("<html><body><font color='#000000'>Internet Connection is not Available..</font></body></html>"));
				al_dialog.show();
			}

		}catch(
		Exception e)
		{
			System.out
					.println("No Internet Connection.");
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only request code 1, used by checkPermission, is handled here; other codes go to the
		// superclass.
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {

				// Example: permissions [READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE] with results
				// [GRANTED, DENIED] give list entries "Permission Granted:…READ_PHONE_STATE" and
				// "Permission Denied:…WRITE_EXTERNAL_STORAGE". Results that are neither value add
				// nothing.
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

						permisioncount++;
						Log.d("Permissions", "Permission Granted: " + permissions[i]);
						permissionslist.add(i, "Permission Granted:" + permissions[i]);
					} else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

						Log.d("Permissions", "Permission Denied: " + permissions[i]);
						permissionslist.add(i, "Permission Denied:" + permissions[i]);
					}
				}

				// Each entry is compared with the denied string for the permission at the same
				// index. In the example above, index 1 matches, so flag becomes true.
				for (int i = 0; i < permissionslist.size(); i++) {
					if (permissionslist.get(i).equals("Permission Granted:" + permissions[i])) {
					} else if (permissionslist.get(i).equals("Permission Denied:" + permissions[i])) {
						flag = true;
					} else {

					}
				}

                // start runs only when no permission was denied; otherwise the toast is shown and
                // the splash stays without going further.
                if(flag==false) {
                    start();
                }else{
                    Toast.makeText(MainActivity.this, "Permission denied Please go in App Settings and enable all permissions. ", Toast.LENGTH_LONG).show();
                }

				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;

		}

	}

	/**
	 * When both permissions are already granted, start is called directly and no request dialog
	 * appears; otherwise the result arrives in onRequestPermissionsResult.
	 */
	private void checkPermission() {

		int hasReadPhonePermission = ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.READ_PHONE_STATE);

		int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE);

		Permissions = new ArrayList<>();

		if (hasReadPhonePermission != PackageManager.PERMISSION_GRANTED)
			Permissions.add(Manifest.permission.READ_PHONE_STATE);


		if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED)
			Permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);


		if (!Permissions.isEmpty()) {

			ActivityCompat.requestPermissions(MainActivity.this, Permissions.toArray(new String[Permissions.size()]), MY_PERMISSIONS_REQUEST_READ_CONTACTS);

		} else {


			start();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed without any action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * These lifecycle overrides only delegate to the superclass and keep no state of their own.
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	protected void onRestart() {
		// After Home key pressed and if user open again, it goes from onStop -->
		// onStart --> onResume
		super.onRestart();
	}

	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Asks the service whether Util.MobileIMEI is registered and copies the first returned row's
	 * fields into this activity and Util. It blocks on the network, so it is called from the
	 * Welcome thread.
	 */
	void ifRegistered() {

		Object response = null;

		final String methodname = APIController.SOAPAction_For_CheckIMEIRegisteredOrNot;
		String OPERATION_NAME = APIController.OPERATION_NAME_CheckIMEIRegisteredOrNot;

		String TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		final String APPLICATION_URL = APIController.APPLICATION_HOST_URL;
		final SoapObject request = new SoapObject(TARGET_NAMESPACE,
				OPERATION_NAME);

		// String.valueOf turns a null identifier into the text "null", so the request is still
		// sent.
		request.addProperty("MobileIMEI",
				String.valueOf(Util.MobileIMEI).trim());

		Log.v("request spPrgrsDlg ", request.toString());

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// Formats the envelope the way .NET SOAP services expect.
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				APPLICATION_URL);

		SoapObject res = null;

		// Failures are only logged and leave res null; the getProperty call after this block then
		// throws NullPointerException to the caller, where start shows the server error dialog.
		try {

			androidHttpTransport.call(methodname, envelope);

			res = (SoapObject) envelope.bodyIn;

			Log.v(" res.toString():: ", res.getProperty(0).toString());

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

		// The first property of the reply is JSON text of the form {"Table":[{...}]}.
		String jResponse = res.getProperty(0).toString();
		String tag = "Table";

		JSONObject jb = null;
		try {
			jb = new JSONObject(jResponse);
			JSONArray ja = jb.getJSONArray(tag);

			// Each row overwrites the fields, so with several rows the last one wins; an empty
			// array changes nothing.
			for (int i = 0; i < ja.length(); i++) {
				JSONObject job = ja.getJSONObject(i);

				PassKey = job.getString("PassKey");
				isVerified = job.getBoolean("IsVerified");
				VerifiedOn = job.getString("VerifiedOn");
				OTP = job.getString("OTP");
				StudentId = job.getString("StudentId");
				// The value is discarded, but getString throws JSONException when the key is
				// absent, which skips the Util assignments below.
				job.getString("UpdateNotificationID");
			}

			Log.v("Passkey in splash", PassKey);
			Log.v("status in splash", isVerified + "");

			// Util carries these values to the screens opened next.
			Util.PassKey = PassKey;
			Util.verified = isVerified;
			Util.OTP = "45321";
			Util.SId = StudentId;

			Util.VerifiedOn = VerifiedOn;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronous form of the token upload done by SendRegistrationID, using the class-level
	 * GoogleAppId and SenderId; the reply is only logged.
	 */
	private void sendRegisterId() {

		Object response = null;

		final String methodname = APIController.SOAPAction_For_InsertNotificationDetails;
		String OPERATION_NAME = APIController.OPERATION_NAME_InsertNotificationDetails;

		String TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		final String APPLICATION_URL = APIController.APPLICATION_HOST_URL;
		final SoapObject request = new SoapObject(TARGET_NAMESPACE,
				OPERATION_NAME);
		request.addProperty("MobileIMEI", Util.MobileIMEI);
		request.addProperty("PassKey", Util.PassKey);
		request.addProperty("NotificationId", Util.RegistrationId);
		request.addProperty("GoogleAppId", GoogleAppId);
		request.addProperty("SenderId", SenderId);

		Log.v("sendregisterid req::", request.toString());

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				APPLICATION_URL);

		try {
			androidHttpTransport.call(methodname, envelope);

			SoapObject res = (SoapObject) envelope.bodyIn;

			Log.v(" res.toString():: ", res.getProperty(0).toString());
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
	 * Sent by sendRegisterId and getMobileConfigForNotification. SendRegistrationID declares its
	 * own fields with these names, which hide these in its code.
	 */
	private static String GoogleAppId = "YOUR_GOOGLE_APP_ID";

	private static String SenderId = "YOUR_SENDER_ID";

	/**
	 * Uploads the identifier, PassKey and push token in the background. onPostExecute sends the
	 * upload again when the reply is "false".
	 */
	public class SendRegistrationID extends AsyncTask<Void, Void, Void> {
		Object response = null;
		SoapObject soapResponse;

		private String GoogleAppId = "YOUR_GOOGLE_APP_ID";
		private String SenderId = "YOUR_SENDER_ID";

		@Override
		protected Void doInBackground(Void... params) {
			String sMethodName = APIController.SOAPAction_For_InsertNotificationDetails;
			String sOpName = APIController.OPERATION_NAME_InsertNotificationDetails;
			String sTargetNamespace = APIController.APPLICATION_TARGET_NAMESPACE;
			String sHostUrl = APIController.APPLICATION_HOST_URL;

			SoapObject request = new SoapObject(sTargetNamespace, sOpName);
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
					sHostUrl);

			try {
				androidHttpTransport.call(sMethodName, envelope);
				// On any failure soapResponse stays null, so onPostExecute catches the resulting
				// NullPointerException and does not retry.
				soapResponse = (SoapObject) envelope.bodyIn;
				Log.v("Asyn sendreg res:: ", soapResponse.getProperty(0).toString());
			} catch (NullPointerException npe) {
				response = npe.toString();
				Log.v("response", response.toString());
			} catch (SocketTimeoutException ste) {
				response = ste.toString();
				Log.v("response", response.toString());
			} catch (Exception ste) {
				response = ste.toString();
				Log.v("response", response.toString());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				String signUpRes = soapResponse.getProperty(0).toString();

				// registrationTries belongs to the activity and is shared by every task. Starting
				// at 3, the first "false" leaves 2 and retries, the second leaves 1 and retries,
				// and the third reaches 0 and stops. A new task is created each time because an
				// AsyncTask instance can execute only once.
				if (signUpRes
						.equalsIgnoreCase("false") && --registrationTries > 0) {

					new SendRegistrationID().execute();
				}
			} catch (Exception e) {
				Log.v("Exception::", e.toString());
			}
		}
	}

	/**
	 * Fetches the notification call schedule and stores its hour, minute and repeat hours in
	 * default shared preferences under "hoursforcall", "minutesforcall" and "repeathours".
	 */
	public class getMobileConfigForNotification extends
			AsyncTask<Void, Void, Void> {
		SoapObject soap = null;
		public String TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		public String APPLICATION_HOST_URL = APIController.APPLICATION_HOST_URL;
		public String SOAP_ACTION_GETCONFIG = APIController.SOAPAction_For_GetMobileConfigForNotification;
		public String OPERATION_NAME_GETCONFIG = APIController.OPERATION_NAME_GetMobileConfigForNotification;

		@Override
		protected Void doInBackground(Void... params) {
			SoapObject soaprequest = new SoapObject(TARGET_NAMESPACE,
					OPERATION_NAME_GETCONFIG);
			soaprequest.addProperty("GoogleAppId", GoogleAppId);
			soaprequest.addProperty("SenderId", SenderId);
			Log.v("GETConfig req::", soaprequest.toString());

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(soaprequest);

			HttpTransportSE http = new HttpTransportSE(APPLICATION_HOST_URL);

			try {
				http.call(SOAP_ACTION_GETCONFIG, soapEnvelope);
				soap = (SoapObject) soapEnvelope.bodyIn;
				Log.v("getconfig res::", soap.getProperty(0).toString());
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (Exception e) {
				Log.v("Exception::", e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// If the call failed, soap is null and the outer catch logs the exception, so
				// nothing is stored.
				String str = soap.getProperty(0).toString();
				try {
					String h = null, m = null, rh = null;
					JSONObject jb;
					jb = new JSONObject(str);
					JSONArray ja = jb.getJSONArray("Table");
					int count = ja.length();

					// Only the last row is kept. With an empty table, all three preference values
					// are written as null.
					for (int x = 0; x < count; x++) {
						JSONObject job = ja.getJSONObject(x);

						String time = job.getString("TimeForServiceCall");
						rh = job.getString("RepeatHrsForServiceCall");
						SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
						// Parsing and formatting with "HH:mm" normalizes the time. For example,
						// "9:5" becomes "09:05", giving h = "09" and m = "05"; "09:30:00" becomes
						// "09:30", because parse reads only the leading part.
						time = sdf.format(sdf.parse(time));
						Log.v("Format date for not::", time);
						String[] t = time.split(":");
						h = t[0];
						m = t[1];
						Log.v("Format date for not::", h + " and " + m);
					}
					SharedPreferences preferences = PreferenceManager
							.getDefaultSharedPreferences(MainActivity.this
							.getApplicationContext());
					SharedPreferences.Editor edit = preferences.edit();
					edit.putString("hoursforcall", h);
					edit.putString("minutesforcall", m);
					edit.putString("repeathours", rh);
					// commit() writes synchronously, here on the UI thread in onPostExecute.
					edit.commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				Log.v("Exception::", e.toString());
			}
		}
	}
}
