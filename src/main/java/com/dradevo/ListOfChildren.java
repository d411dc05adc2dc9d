/*
 * Fetches the list of students tied to the credentials in Util from a SOAP service, shows them in
 * a ListView through ListOfChildrenAdapter, and opens FragmentActivity for a tapped row. onCreate
 * runs init first, then starts SendRegistrationID to post Util.RegistrationId, and
 * ChildrenListThread to load the list; a swipe-to-refresh starts ChildrenListThread again.
 * ChildrenListThread parses the reply's JSON "Table" array on the UI thread into parallel arrays.
 * The StudentId and profileImage fields it stores, together with Util.UserType and
 * Util.noofmessages, are later read by row position, so they must stay in the adapter's row order.
 * Each network action first asks CheckInternet about connectivity and reuses one error dialog when
 * offline.
 */
package com.dradevo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.anuja.chkinternet.CheckInternet;

import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 *  Displays the List of Children/Children with a particular User 
 */

public class ListOfChildren extends Activity {

	/**
	 * MobileIMEI and PassKey are copied from Util in init, but both request tasks read Util
	 * directly when they build their requests.
	 */
	String NoChildren,MobileIMEI,PassKey;
	ListView listOfChildren;
	/**
	 * Taken from the launching intent, falling back to 1 when the extra is absent.
	 */
	int numOfChildren;
	/**
	 * Static and replaced on every successful load; the same array is also handed to
	 * Util.drawables.
	 */
	static Drawable[] drawables;
	/**
	 * counter counts onResume calls and survives recreation through the saved-state bundle;
	 * StudentId is set after each load and indexed by row position.
	 */
	int counter = 0,StudentId[];
	// A "false" reply to the token upload is sent again, up to this many tries in all.
	int registrationTries = 3;
	TextView txtMessage;
	ListOfChildrenAdapter adapter;
	String LastMessageTime[];
	/**
	 * Entries stay null for rows whose Image field was empty, so a tap on such a row puts null in
	 * Util.bitmap.
	 */
	Bitmap[] profileImage;
	private boolean connectivityState;
	private ConnectivityManager connectivityManager;
	private CheckInternet checkInternet;
	private Context context;
	private AlertDialog alt_Dialog;
	/**
	 * Set by the first back press and cleared 2000 ms later; a second press inside that window
	 * exits.
	 */
	private boolean doubleBackToExitPressedOnce;
	static boolean isMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listofchildren);

		final SwipeRefreshLayout swipe;

		swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);

		swipe.setColorSchemeResources(R.color.swipeblue, R.color.swipebluelight,
				R.color.swipegreen, R.color.swipegreenlight);

		// The spinner is hidden after a fixed 3000 ms, whether or not the reload has finished by
		// then.
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipe.setRefreshing(true);
				checkInternetConnection();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						swipe.setRefreshing(false);
					}
				}, 3000);
			}
		});

		// init must come before the connectivity check below, because it creates checkInternet and
		// connectivityManager.
		init();
		// Started without a connectivity check; any network failure is caught and logged inside
		// the task.
		new SendRegistrationID().execute();

		// //Calling the thread for children list

		connectivityState = checkInternet.isConnected(connectivityManager);
		if (connectivityState) {
			new ChildrenListThread().execute();
		}

		// ///////////click on the each list item///////////////

		listOfChildren.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos,
					long arg3) {
				
				// Connectivity is checked again at tap time, because it may have changed since the
				// list loaded.
				connectivityState = checkInternet
						.isConnected(connectivityManager);

				if (connectivityState) {

					TextView name = (TextView) v.findViewById(R.id.txtChildName);
					String StudentName = name.getText().toString();
	
					Log.d("name", StudentName);
					
					Intent i = new Intent(ListOfChildren.this,FragmentActivity.class);
	
					// FragmentActivity reads the selection through Util; pos indexes the arrays in
					// adapter order. UserFirstName is the name split on runs of whitespace, so
					// "Ann  Lee" gives ["Ann", "Lee"].
					Util.StudentName = StudentName;
					Util.StudentId = StudentId[pos];
					Util.bitmap = profileImage[pos];
					Util.type = Util.UserType[pos];
					Util.UserFirstName = Util.StudentName.split("\\s+");
					Util.nofmsgs = Util.noofmessages[pos];
					startActivity(i);
					// Finishing removes this screen from the back stack, so leaving
					// FragmentActivity does not return here.
					ListOfChildren.this.finish();
	
				}
				else {
					
					alt_Dialog.setMessage("Internet Connection not Available..");
					alt_Dialog.show();
				}

			}

		});

	}

	// save the state of the app when an activity is destroyed
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Only counter is kept; the list is fetched again rather than restored.
		savedInstanceState.putInt("counter", counter);
	}

	// retrieve the state of the app when returned to the activity
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		counter = savedInstanceState.getInt("counter");

	}

	/**
	 * Used by swipe-to-refresh; unlike the first load in onCreate, it shows the error dialog when
	 * offline.
	 */
	private void checkInternetConnection() {

		connectivityState = checkInternet.isConnected(connectivityManager);
		if (connectivityState) {
			new ChildrenListThread().execute();
		}

		else {
			alt_Dialog.setMessage("Internet Connection not Available..");
			alt_Dialog.show();
		}
		
	}

	// method to initialize variables

	@SuppressLint("NewApi")
	private void init() {

		numOfChildren = getIntent().getIntExtra("numOfChildren", 1);
		MobileIMEI = Util.MobileIMEI;
		PassKey = Util.PassKey;

		listOfChildren = (ListView) findViewById(R.id.listOfChildren);

		// The action bar is styled only on Honeycomb and later, and the status bar is recoloured
		// only above KitKat.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
				Window window = this.getWindow();
				// setStatusBarColor takes effect only while the window draws the system bar
				// backgrounds and translucent status is off, so both flag changes must come first.
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				// clear FLAG_TRANSLUCENT_STATUS flag:
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				// finally change the color
				window.setStatusBarColor(this.getResources().getColor(R.color.darkgreen));
			}

			ActionBar actionBar = getActionBar();
			actionBar.setTitle("   List Of User");
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setIcon(R.drawable.stvinlogo);
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(17, 105, 95)));
		}

		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		checkInternet = new CheckInternet(context);
		// One dialog serves every offline error; each caller sets the message before calling show.
		alt_Dialog = new AlertDialog.Builder(ListOfChildren.this).create();

		alt_Dialog.setTitle("Error Message");	
		alt_Dialog.setIcon(R.drawable.error);
		
		// The only button just dismisses the dialog, so it is shown again the next time it is
		// needed.
		alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();

			}
		});
	}

	// Thread to send DeviceID and RegistrationID to Webservice/////////////

	public class SendRegistrationID extends AsyncTask<Void, Void, Void> {

		private String GoogleAppId = "YOUR_GOOGLE_APP_ID";
		private String SenderId = "YOUR_SENDER_ID";

		private final String OPERATION_NAME = APIController.OPERATION_NAME_InsertNotificationDetails;
		private final String SOAP_ACTION = APIController.SOAPAction_For_InsertNotificationDetails;
		private final String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		private final String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
		/**
		 * response holds only the text of a caught exception and is only logged; response2 is the
		 * SOAP body and stays null when the call fails.
		 */
		private Object response = null;
		SoapObject response2;

		@Override
		protected Void doInBackground(Void... arg0) {

			// Create request
			SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,
					OPERATION_NAME);

			request.addProperty("MobileIMEI", Util.MobileIMEI);
			request.addProperty("PassKey", Util.PassKey);
			request.addProperty("NotificationId", Util.RegistrationId);
			request.addProperty("GoogleAppId", GoogleAppId);
			request.addProperty("SenderId", SenderId);

			// Create envelope
			Log.v("Asyn sendregstrid req::", request.getName());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request the way .NET-style SOAP services expect.
			envelope.dotNet = true;
			// add request
			envelope.setOutputSoapObject(request);

			HttpTransportSE ht = new HttpTransportSE(SOAP_ADDRESS);

			// Every failure is caught here, including a body that is not a SoapObject, so the task
			// always reaches onPostExecute.
			try {
				// send request
				ht.call(SOAP_ACTION, envelope);
				// get response
				response2 = (SoapObject) envelope.bodyIn;
				Log.v("Asyn sendreg res:: ", response2.getProperty(0)
						.toString());

			}

			catch (NullPointerException e) {
				response = e.toString();
				Log.v("response", response.toString());
			} catch (SocketTimeoutException E) {
				response = E.toString();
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
				// registrationTries is an outer-class field shared by all retries and is
				// decremented only on a "false" reply. Starting at 3: the first false gives 2 and
				// a retry, the second gives 1 and a retry, the third gives 0 and stops, so three
				// requests in all. A null response2 throws into the catch, so a failed call is
				// never retried.
				if (response2.getProperty(0).toString().trim()
						.equalsIgnoreCase("false") && --registrationTries > 0) {
					new SendRegistrationID().execute();
				}

			} catch (Exception e) {
				Log.v("Exception::", e.toString());
			}

		}
	}

	// Thread for the children list
	private class ChildrenListThread extends AsyncTask<Void, Void, Void> {

		private String SOAP_ACTION = APIController.SOAPAction_For_GetChildrenList;
		private String OPERATION_NAME = APIController.OPERATION_NAME_GetChildrenList;
		private String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		private String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
		private Object response = null;
		private SoapObject response2;

		/**
		 * Each run builds its own ProgressDialog, so every refresh shows a new one.
		 */
		private ProgressDialog pd = new ProgressDialog(ListOfChildren.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd.setMessage("Loading Data, Please Wait...");
			pd.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Create request
			SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,
					OPERATION_NAME);

			// Unlike the registration request, these properties carry an explicit String type.
			PropertyInfo MobileIMEI = new PropertyInfo();
			MobileIMEI.setName("MobileIMEI");
			MobileIMEI.setValue(Util.MobileIMEI);
			MobileIMEI.setType(String.class);
			request.addProperty(MobileIMEI);

			PropertyInfo PassKey = new PropertyInfo();
			PassKey.setName("PassKey");
			PassKey.setValue(Util.PassKey);
			PassKey.setType(String.class);
			request.addProperty(PassKey);
			// Create envelope

			Log.v("childrenlistthread req", request.getName());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			// add request
			envelope.setOutputSoapObject(request);
			HttpTransportSE ht = new HttpTransportSE(SOAP_ADDRESS);

			// When the call fails, response2 stays null, and onPostExecute turns that into the
			// "Server is not responding" toast.
			try {
				// send request
				ht.call(SOAP_ACTION, envelope);
				// get response
				response2 = (SoapObject) envelope.bodyIn;
				Log.v("childrenlistthread res:", response2.getProperty(0)
						.toString());
				Log.v("Status of list", response2.getProperty(0).toString());

			}

			catch (NullPointerException e) {
				response = e.toString();
				Log.v("response", response.toString());
			} catch (SocketTimeoutException E) {
				response = E.toString();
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
			
			// Dismissed before parsing, so a parse failure still clears the dialog.
			if (pd.isShowing())
				{
				pd.dismiss();}

			try {

				// The exact, case-sensitive and untrimmed reply "No children" hides the list and
				// shows the message view instead.
				if (response2.getProperty(0).toString().equals("No children")) {

					txtMessage = (TextView) findViewById(R.id.txtMsgUser);

					listOfChildren.setVisibility(View.GONE);

					txtMessage.setVisibility(TextView.VISIBLE);

				} else {
					// Any other reply must be a JSON object with a "Table" array whose elements
					// have StudentId, StudentName, UnreadMessageCount, Image, LastMessageTime and
					// UserTypeName. A missing key or a non-numeric count throws into the catch
					// below.
					listOfChildren.setVisibility(View.VISIBLE);
					// //////////Creating JSON////////////////

					JSONObject jObj = new JSONObject(response2.getProperty(0)
							.toString());
					JSONArray jArray = jObj.getJSONArray("Table");

					int len = jArray.length();
					Log.v("Size of Json Array",len+"");
					// index holds the 1-based numbers shown in the rows, so rows 0, 1 and 2
					// display 1, 2 and 3.
					int[] index = new int[len];
					String[] names = new String[len];
					int[] numOfMessages = new int[len];
					String[] hours = new String[len];
					int[] StudentId = new int[len];
					String[] LastMessageTime = new String[len];
					Bitmap[] profileImage = new Bitmap[len];

					// The static array is replaced before parsing, so a failure partway through
					// leaves it partly filled.
					drawables = new Drawable[len];

					if (jArray != null) {
						int i = 0;
						for (int j = 0; j < len; j++) {
							JSONObject jObject = jArray.getJSONObject(j);
							System.out.println("inside for loop.. parsing");

							// After the loop, i equals len, and it is passed to the adapter as its
							// row count.
							index[i++] = j + 1;
							Log.v("i+1", "" + i);

							StudentId[j] = Integer.parseInt(jObject.get(
									"StudentId").toString());
							Log.v("StudentId", "" + StudentId[j]);

							String StudentName = jObject.get("StudentName")
									.toString();
							Log.v("StudentName", StudentName);
							names[j] = StudentName;

							Log.v("names[" + j + "]", names[j]);

							int numOfMsgs = Integer.parseInt(jObject.get(
									"UnreadMessageCount").toString());
							Log.v("UnreadMessageCount",
									jObject.get("UnreadMessageCount")
											.toString());
							numOfMessages[j] = numOfMsgs;
							
							// Written by position into a shared array and read back as
							// Util.nofmsgs when a row is tapped; a failure partway through leaves
							// it partly overwritten.
							Util.noofmessages[j]=numOfMessages[j];
							
							
							// An empty Image gets the default picture only in drawables;
							// profileImage[j] stays null.
							if (jObject.get("Image").toString().length() == 0) {
								Bitmap bt = BitmapFactory.decodeResource(
										getResources(),
										R.drawable.bdefault_img);
								drawables[j] = new BitmapDrawable(
										getResources(), bt);

							} else {
								// The image arrives as Base64 text; BitmapFactory.decodeByteArray
								// returns null when the bytes are not an image it can decode.
								byte[] b = Base64.decode(jObject.get("Image")
										.toString(), Base64.DEFAULT);
								Log.v("byte Array", "" + b.length);
								profileImage[j] = BitmapFactory
										.decodeByteArray(b, 0, b.length);
								drawables[j] = new BitmapDrawable(
										getResources(), profileImage[j]);
							}
							LastMessageTime[j] = jObject.get("LastMessageTime")
									.toString();
							// An empty time shows "No Messages"; any other value is turned into
							// relative text by findDifferenceInTime.
							if (LastMessageTime[j].length() == 0) {
								hours[j] = "No Messages";
							} else {
								hours[j] = findDifferenceInTime(LastMessageTime[j]);
							}
							
							// Trimmed and stored by position; it is read back as Util.type when a
							// row is tapped.
							Util.UserType[j]=jObject.get("UserTypeName").toString().trim();
							
						}

						Log.v("i", "" + i);

						// These fields are replaced only after the whole array has parsed, so a
						// failed load keeps the previous load's values.
						ListOfChildren.this.StudentId = StudentId;
						ListOfChildren.this.profileImage = profileImage;
						ListOfChildren.this.LastMessageTime = LastMessageTime;
						
						for (int j = 0; j < i; j++) {
							Log.v("numOfMessages[" + j + "]", ""
									+ numOfMessages[j]);
						}

						Util.drawables = drawables;
						// i rows are shown, each reading position j from the parallel arrays built
						// above.
						adapter = new ListOfChildrenAdapter(
								ListOfChildren.this, index, drawables, names,
								hours, numOfMessages, i);
						listOfChildren.setAdapter(adapter);

					}
				}

			} catch (NullPointerException e) {
				// Both catches show the same toast; a null response2 from a failed call lands
				// here.
				System.out.println("NullPointerException::   " + e.getMessage());
				Toast.makeText(ListOfChildren.this, "Server is not responding,Please try again.", Toast.LENGTH_SHORT).show();

			} catch (Exception e) {
				System.out.println("Exception::   " + e.getMessage());
				Toast.makeText(ListOfChildren.this, "Server is not responding,Please try again.", Toast.LENGTH_SHORT).show();
			}

		}

	}



	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counts every resume, including the first one after onCreate.
		counter++;
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	// /////On Create Options Menu for ActionBar///////////////

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The shared menu resource is reused, with two of its items removed from this screen.
		getMenuInflater().inflate(R.menu.menu_list_of_children, menu);
		menu.removeItem(R.id.M_ApplicantLogin);
		menu.removeItem(R.id.M_Admission);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Every menu item, including home, needs connectivity. Home does nothing here; all other
		// items are handed to SwitchCaseForMenu, and this screen then finishes.
		connectivityState = checkInternet.isConnected(connectivityManager);
		if (connectivityState) {
			if (item.getItemId() == R.id.M_About) {
				SwitchCaseForMenu swMenu = new SwitchCaseForMenu(item,
						ListOfChildren.this);
				finish();
			} else if (item.getItemId() == android.R.id.home) {

			} else {
				SwitchCaseForMenu swMenu = new SwitchCaseForMenu(item,
						ListOfChildren.this);
				finish();
			}
		} else {
			
			alt_Dialog.setMessage("Internet Connection not Available..");
			alt_Dialog.show();
		}
		return super.onOptionsItemSelected(item);
	}

	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses are routed to onBackPressed by hand only before Eclair, where the framework
		// does not call it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// First press: the flag is set, a toast is shown and a reset is posted for 2000 ms later.
		// Second press within that window: the normal back handling runs.
		if (doubleBackToExitPressedOnce) {

			super.onBackPressed();

			return;
		}
		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(ListOfChildren.this, "Please click BACK again to exit",
				Toast.LENGTH_SHORT).show();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				doubleBackToExitPressedOnce = false;
			}
		}, 2000);
	}

	// / Method to find the difference in time between current time and last
	// message time////////

	public String findDifferenceInTime(String LastMessageTime) {

		// Input must match "MM/dd/yyyy HH:mm". A different year gives the absolute timestamp.
		// Otherwise, a day-of-year gap of 1 gives "1 day ago", 2 to 29 give "N days ago", 30 or
		// more give the timestamp, and for the same day the text falls through to hours and then
		// minutes. For example, day 40 read on day 45 gives "5 days ago".
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");

		Date strDate;

		try {

			strDate = sdf.parse(LastMessageTime);
			Calendar calMsg = Calendar.getInstance();
			calMsg.setTime(strDate);
			Log.v("datetime", "" + strDate);
			Calendar calCurrentDate = Calendar.getInstance();
			calCurrentDate.setTimeInMillis(System.currentTimeMillis());

			int diffYear = calCurrentDate.get(Calendar.YEAR)
					- calMsg.get(Calendar.YEAR);
			Log.v("yearsBetween", "" + diffYear);
			if (diffYear > 0) {
				return timeStampForOlderMessages(LastMessageTime);
			} else {
				int diffDay = calCurrentDate.get(Calendar.DAY_OF_YEAR);
				Log.v("curDay", "" + diffDay);
				diffDay -= calMsg.get(Calendar.DAY_OF_YEAR);
				Log.v("day", "" + calMsg.get(Calendar.DAY_OF_YEAR));
				Log.v("daysbetween", "" + diffDay);
				if (diffDay == 1) {
					return diffDay + " day ago";
				} else if (diffDay > 0 && diffDay < 30) {
					return diffDay + " days ago";
				} else if (diffDay >= 30) {
					return timeStampForOlderMessages(LastMessageTime);
				} else {
					// Only the hour-of-day fields are subtracted, so 09:50 read at 11:10 gives "2
					// hours ago".
					int diffHour = calCurrentDate.get(Calendar.HOUR_OF_DAY);
					Log.v("currentHour", "" + diffHour);
					Date d = new Date(LastMessageTime);
					SimpleDateFormat sdfHour = new SimpleDateFormat("HH");
					String calHour = sdfHour.format(d);
					int calHour1 = Integer.parseInt(calHour);
					Log.v("calHour", "" + calHour1);
					diffHour = diffHour - calHour1;
					Log.v("diffHour", "" + diffHour);

					if (diffHour == 1) {
						return diffHour + " hour ago";
					} else if (diffHour > 0 && diffHour != 1) {
						return diffHour + " hours ago";
					} else {
						// Only the minute fields are subtracted, so 11:05 read at 11:20 gives "15
						// minutes ago"; zero or a negative gap falls through to " just now".
						int diffMinute = calCurrentDate.get(Calendar.MINUTE);
						diffMinute -= calMsg.get(Calendar.MINUTE);
						Log.v("diffMin", "" + diffMinute);
						if (diffMinute == 1) {
							return diffMinute + " minute ago";
						}
						if (diffMinute > 0 && diffMinute != 1) {
							return diffMinute + " minutes ago";
						}
						return " just now";
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reached only when parsing fails, which gives the same " just now" text, leading space
		// included.
		return " just now";
	}

	public String timeStampForOlderMessages(String LastMessageTime2) {

		System.out.println("inside timestamp for older messages");
		// Input is "MM/dd/yyyy HH:mm"; output puts the day before the month and uses a 12-hour
		// clock, so a 15:30 message gives "at dd/MM/yyyy 03:30 PM".
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
		SimpleDateFormat sdfTimeStampMonth = new SimpleDateFormat("dd/MM/yyyy");

		Date d = new Date(LastMessageTime2);

		String timestampDate = "";

		String timestampTime = "";
		try {
			Date d1 = sdf.parse(LastMessageTime2);
			timestampDate = sdfTimeStampMonth.format(d1);

			SimpleDateFormat sdfTimeStampTime = new SimpleDateFormat("hh:mm a");
			timestampTime = sdfTimeStampTime.format(d);
			Log.v("timestamp for old msg at ", timestampDate + " " + timestampTime);
		} catch (ParseException e) {
			e.printStackTrace();

		}
		// When parsing fails, both parts stay empty and only "at " plus a space is returned.
		return "at " + timestampDate + " " + timestampTime;
	}

}
