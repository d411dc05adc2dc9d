/*
 * Shows one principal's-desk message fetched from a SOAP service and lets the user step to the
 * previous or next message, delete the current one, or save the message's last image. init reads
 * the message id, list size, position and id array from the launching intent.
 * checkInternetConnection then starts MessageDetailsThread, whose onPostExecute fills the subject,
 * date, time and WebView. The previous and next buttons and a completed delete change pos and
 * MobileMessageMasterId, then reload through the same fetch task. init must run first, because
 * every other method relies on the views, checkInternet and alt_Dialog it creates.
 */
package com.dradevo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.anuja.chkinternet.CheckInternet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class PrincipalMessageDetails extends android.support.v4.app.FragmentActivity{
	/**
	 * The launching intent; its extras are read once, in init.
	 */
	Intent fromMsgList;
	private AlertDialog alt_Dialog;
	/**
	 * MessageReadOn holds the read flag of the last row loaded; the literal string "NULL" means
	 * the message has not been read yet.
	 */
	String MobileIMEI, PassKey, MessageReadOn;
	/**
	 * pos indexes MobileMessageMasterIdArray, and totalMessages counts its live entries, which can
	 * fall below the array length after deletes.
	 */
	int MobileMessageMasterId,pos,totalMessages; 
	String[] msgDetail;
	/**
	 * Message ids in list order; after each delete the live ids are shifted left and the freed
	 * tail slots are set to 0.
	 */
	int[] MobileMessageMasterIdArray;
	Button save, btnDeleteMessage;
	 TextView txtSubjectDetail, txtDateDetail, txtTimeDetail,emptytext;
	ImageButton imgBtnPreviousMsgDetailAct, imgBtnNextMsgDetailAct;
	WebView webv;
	/**
	 * Delete_Alert is the id passed to showDialog and dismissDialog; counter goes up on every
	 * onResume and is kept across recreation through the bundle.
	 */
	int Delete_Alert=1,counter=0;
	/**
	 * The src of the last img tag in the current message; DownloadImg downloads from whatever
	 * value it holds when it runs.
	 */
	String url;

	
	private boolean connectivityState;
	private ConnectivityManager connectivityManager;
	/**
	 * Built in init and used by every connectivity check before a network task starts.
	 */
	private CheckInternet checkInternet;
	private Context context;
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the key "counter" and read back in onRestoreInstanceState.
		outState.putInt("counter", counter);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		counter=savedInstanceState.getInt("counter");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_details);
		// init comes first because PreviousNextButtonSettings and checkInternetConnection use the
		// views, checkInternet and alt_Dialog that it sets up.
		init();
		PreviousNextButtonSettings();
		checkInternetConnection();
		
		// One listener class serves all three buttons and tells them apart by view id.
		imgBtnPreviousMsgDetailAct.setOnClickListener(new MyImageButtonListener());
		imgBtnNextMsgDetailAct.setOnClickListener(new MyImageButtonListener());
		btnDeleteMessage.setOnClickListener(new MyImageButtonListener());
	}
	/**
	 * Gate for loading the current MobileMessageMasterId: if connected it starts a fetch,
	 * otherwise it shows the shared error dialog. It is called from the lifecycle methods and
	 * after a successful delete.
	 */
	private void checkInternetConnection() {
		connectivityState = checkInternet.isConnected(connectivityManager);
		if (connectivityState) {		
			new MessageDetailsThread().execute();
		} else {
			alt_Dialog.setMessage("Internet Connection not Available..");
			alt_Dialog.show();
		}
		
	}
	

	@SuppressLint("NewApi")
	public void init() {
		webv = (WebView) findViewById(R.id.webView1);
		save = (Button) findViewById(R.id.download);
		emptytext = (TextView) findViewById(R.id.emptyview);
		txtSubjectDetail = (TextView) findViewById(R.id.txtSubjectDetail);
		txtDateDetail = (TextView) findViewById(R.id.txtDateDetail);
		txtTimeDetail = (TextView) findViewById(R.id.txtTimeDetail);
		imgBtnPreviousMsgDetailAct = (ImageButton) findViewById(R.id.imgBtnPreviousMsgDetailAct);
		imgBtnNextMsgDetailAct = (ImageButton) findViewById(R.id.imgBtnNextMsgDetailAct);
		btnDeleteMessage = (Button) findViewById(R.id.btnDeleteMessage);

		fromMsgList = getIntent();
		msgDetail = fromMsgList.getStringArrayExtra("msgDetail");
		MobileIMEI = Util.MobileIMEI;
		PassKey = Util.PassKey;
		// msgDetail holds the id at index 0, the message count at index 1 and the position at
		// index 2, as decimal strings; a non-numeric entry throws NumberFormatException and
		// onCreate fails.
		MobileMessageMasterId = Integer.parseInt(msgDetail[0]);
		totalMessages=Integer.parseInt(msgDetail[1]);
		pos=Integer.parseInt(msgDetail[2]);
		MobileMessageMasterIdArray=fromMsgList.getIntArrayExtra("MobileMessageMasterIdArray");
		
		// The action bar exists only from Honeycomb on; the status-bar colour is set only above
		// KITKAT_WATCH, where setStatusBarColor is available.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
			  ActionBar ac = getActionBar();  
		   	  ac.setTitle("  Principal's Desk Details");
		   	  ac.setIcon(R.drawable.stvinlogo);
		   	 ac.setBackgroundDrawable(new ColorDrawable(Color.rgb(17, 105, 95)));
		   	  ac.setDisplayHomeAsUpEnabled(true);
		   	if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH){
		        Window window = getWindow();
		        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		        window.setStatusBarColor(getResources().getColor(R.color.darkgreen));
		        }
			  }
		
		Log.v("IMEI", MobileIMEI);
		Log.v("msgId", "" + MobileMessageMasterId);
		Log.v("totalMessages", "" + totalMessages);
		Log.v("pos", "" + pos);
		// Expects the id array to hold at least totalMessages entries; a shorter array throws
		// ArrayIndexOutOfBoundsException here.
		for(int i=0; i<totalMessages;i++)
			Log.v("ID Array[" + i + "]", "" + MobileMessageMasterIdArray[i]);
		
		connectivityManager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		checkInternet=new CheckInternet(context);
		// A single shared error dialog; callers replace its message before each show.
		alt_Dialog = new AlertDialog.Builder(this).create();
		alt_Dialog.setTitle("Error Message");
		alt_Dialog.setIcon(R.drawable.error);
		alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Stops any page load in progress when the activity leaves the foreground.
		webv.stopLoading();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown; the action-bar home button is still
		// handled in onOptionsItemSelected.
		return false;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action-bar up arrow follows the same path as the back key.
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before Eclair the framework does not call onBackPressed for the back key, so this routes
		// the key there; newer versions call it themselves.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Pauses the WebView and clears its child views before the activity is left.
		if(webv!=null){
		webv.onPause();
		webv.removeAllViews();
		}
		
		// Sets Util.tabselected before starting the host screen, then finishes this activity so
		// back does not return to it.
		Intent i = new Intent(PrincipalMessageDetails.this, FragmentActivity.class);
		Util.tabselected=1;
		startActivity(i);
		finish();
	}

	/**
	 * Sends the current MobileMessageMasterId to the delete operation; response2 stays null if the
	 * call fails in any way.
	 */
	private class DeleteMessageThread extends AsyncTask<Void, Void, Void> {
		private String SOAP_ACTION = APIController.SOAPAction_For_DeletePrincipalDeskMessage;
		private String OPERATION_NAME = APIController.OPERATION_NAME_DeletePrincipalDeskMessage;
		private String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		private String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
		private Object response = null;
		private SoapObject response2;

		/**
		 * Created along with the task instance, so each execute needs a new DeleteMessageThread.
		 */
		private ProgressDialog pd = new ProgressDialog(PrincipalMessageDetails.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Loading Data, Please Wait...");
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			/* Initialising SOAP Object */
			SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,OPERATION_NAME);

			// Property which holds input parameters
			PropertyInfo MobileMessageMasterIdProp = new PropertyInfo();
			MobileMessageMasterIdProp.setName("MobileMessageMasterId");
			MobileMessageMasterIdProp.setValue(PrincipalMessageDetails.this.MobileMessageMasterId);
			MobileMessageMasterIdProp.setType(Integer.class);
			request.addProperty(MobileMessageMasterIdProp);

			Log.v("request spinnerProgressDailog ", request.toString());
			/* Create soap envelope */

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			// dotNet makes ksoap2 write the request parameters in the form that .NET web services
			// expect.
			envelope.dotNet = true;

			/* Set output SOAP object */
			envelope.setOutputSoapObject(request);

			HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
			/* Web service */

			try {
				httpTransport.call(SOAP_ACTION, envelope);
				// If the service answers with a SOAP fault, bodyIn holds that fault instead, and
				// this cast throws an exception caught below.
				response2 = (SoapObject) envelope.bodyIn;

				Log.v(" response2.getProperty(0).toString():: ", response2.getProperty(0).toString());
			} catch (NullPointerException e) {
				// All three catch branches only log the error text; response2 keeps its null
				// value, and onPostExecute handles that.
				response = e.toString();
				Log.v("response", response.toString());

			} catch (SocketTimeoutException s) {
				response = s.toString();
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
			// The progress dialog is dismissed before the result is read, so it closes on every
			// outcome.
			if (pd.isShowing()) {
				pd.dismiss();
			}
			try {
				// A null response2 throws here; the catch below only logs it, so neither toast
				// appears.
				String status = response2.getProperty(0).toString();
				Log.v("status", status);
             // Only the exact string "true" counts as deleted; any other status leaves the array
             // and position unchanged.
             if(status.equals("true")){
             Toast toast=Toast.makeText(PrincipalMessageDetails.this, "Message Deleted", Toast.LENGTH_SHORT);
             toast.setGravity(Gravity.CENTER, 0, 0);
             toast.show();
				// Removes the deleted id locally, then shows the next message or leaves the
				// screen.
				adjustMessageArrayAfterDelete();
				}
             
             else{
 				Toast.makeText(PrincipalMessageDetails.this, "Message not Deleted", Toast.LENGTH_SHORT).show();
             }
           
        						
			} catch (Exception e) {
				Log.v("Exception::", "" + e.toString());
			}

		}

	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// On a return to the activity, onRestart runs before onResume, and each of them starts its
		// own connectivity check.
		checkInternetConnection();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Counts every resume, including the first one after onCreate.
		counter++;
		checkInternetConnection();
	}
	
	@Deprecated
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Delete Message?");
		MyAlertListener aListener = new MyAlertListener();
		builder.setPositiveButton("Delete", aListener);
		builder.setNegativeButton("Cancel", aListener);
		dialog = builder.create();
		return dialog;
	}
	
	class MyAlertListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Delete checks connectivity again before sending the request; Cancel dismisses the
			// managed dialog through its id.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				connectivityState = checkInternet.isConnected(connectivityManager);
		  		if(connectivityState){
		  			new DeleteMessageThread().execute();
		  		}
		  		else
		  		{
		  			alt_Dialog.setMessage("Internet Connection not Available..");
					alt_Dialog.show();
		  		}
			}
			else{
				dismissDialog(Delete_Alert);
			}
			
		}
	}
	
	/**
	 * Fetches the message for the current MobileMessageMasterId with the device IMEI and pass key,
	 * then renders it on the UI thread.
	 */
	private class MessageDetailsThread extends AsyncTask<Void, Void, Void> {
		private String SOAP_ACTION = APIController.SOAPAction_For_GetPrinciDeskDetails;
		private String OPERATION_NAME = APIController.OPERATION_NAME_GetPrinciDeskDetails;
		private String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		private String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
		private Object response = null;
		private SoapObject response2;

		private ProgressDialog pd = new ProgressDialog(PrincipalMessageDetails.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Loading Data, Please Wait...");
			// Not cancelable, so the user cannot act on the screen until the response has been
			// handled.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			/* Initialising SOAP Object */
			SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,
					OPERATION_NAME);

			// Property which holds input parameters
			PropertyInfo MobileIMEIProp = new PropertyInfo();
			MobileIMEIProp.setName("MobileIMEI");
			MobileIMEIProp.setValue(MobileIMEI);
			MobileIMEIProp.setType(String.class);
			request.addProperty(MobileIMEIProp);

			PropertyInfo PassKeyProp = new PropertyInfo();
			PassKeyProp.setName("PassKey");
			PassKeyProp.setValue(PassKey);
			PassKeyProp.setType(String.class);
			request.addProperty(PassKeyProp);

			PropertyInfo MobileMessageMasterIdProp = new PropertyInfo();
			MobileMessageMasterIdProp.setName("MobileMessageMasterId");

			MobileMessageMasterIdProp
					.setValue(PrincipalMessageDetails.this.MobileMessageMasterId);
			MobileMessageMasterIdProp.setType(Integer.class);
			request.addProperty(MobileMessageMasterIdProp);

			/* Create soap envelope */

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;

			/* Set output SOAP object */
			envelope.setOutputSoapObject(request);

			HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
			/* Web service */

			try {
				httpTransport.call(SOAP_ACTION, envelope);
				response2 = (SoapObject) envelope.bodyIn;

				Log.v(" response2.getProperty(0).toString():: ",
						response2.getProperty(0).toString());
			} catch (NullPointerException e) {
				response = e.toString();
				Log.v("response", response.toString());

			} catch (SocketTimeoutException s) {
				response = s.toString();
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
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			try {
				JSONArray table;
				// When there is nothing to show, the service returns this literal text instead of
				// JSON.
				if (response2.getProperty(0).toString().equals("No messages")) {
					Toast.makeText(PrincipalMessageDetails.this, "No Messages to show", Toast.LENGTH_SHORT).show();
									
				} else {
					try {
						// Expects JSON of the form {"Table":[{...}]}, with the message fields on
						// each row.
						JSONObject jsonResult = new JSONObject(response2.getProperty(0).toString());
						table = jsonResult.getJSONArray("Table");
						int j = table.length();
						if (table != null) {
							// Each row overwrites the same views and fields, so the last row is
							// the one that ends up displayed.
							for (int k=0;k<j;k++){
								JSONObject json2 = table.getJSONObject(k);
								// The id from the response replaces the field, and later deletes
								// and read marks use this value.
								MobileMessageMasterId = Integer.parseInt(json2.get("MobileMessageMasterId").toString());
								Log.v("MobileMessageMasterId",""+ MobileMessageMasterId);
								String   MessageSubject = json2.get("MessageSubject").toString();
								Log.v("MessageSubject",MessageSubject);
								String   Message = json2.get("Message").toString();
								Log.v("Message",Message);
								
								String MessageDateTime = json2.get("MessageDateTime").toString();
								Log.v("MessageDateTime", MessageDateTime);
								 MessageReadOn=json2.get("MessageReadOn").toString();
								
								Log.v("MessageReadOn", MessageReadOn);
								
								// Converts month/day/year with a 24-hour time into day/month/year;
								// a time of 16:05 is then shown as 04:05 PM by the hh:mm a
								// pattern.
								Date date = new SimpleDateFormat("MM/dd/yyyy HH:mm").parse(MessageDateTime);

								SimpleDateFormat monthyear_format = new SimpleDateFormat("dd/MM/yyyy");
								Log.v("month year",monthyear_format.format(date));
								String MessageDate= monthyear_format.format(date);
								
								// The same text is parsed a second time, by the Date(String)
								// constructor, to produce the time shown.
								Date dt = new Date(MessageDateTime);
								SimpleDateFormat time = new SimpleDateFormat("hh:mm a");
								String time1 = time.format(dt);
								Log.v("Time in am/pm", time1);
								txtSubjectDetail.setText(MessageSubject);
								txtDateDetail.setText(MessageDate);
								txtTimeDetail.setText(time1);
								
								if(MessageReadOn.equals("NULL")){
									// An unread message starts a task that records it as read,
									// using the id just taken from the row.
									new SetPrincipalDeskReadOn(MobileIMEI,PassKey,MobileMessageMasterId).execute();
								}
								
											
								if(Message.equals("") || Message.equals(null)){
												
									// An empty body hides the WebView and shows the placeholder
									// text in its place.
									webv.setVisibility(View.GONE);
									emptytext.setVisibility(View.VISIBLE);
								}
								else{
									
									webv.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
									webv.setVisibility(View.VISIBLE);
									WebSettings websetting = webv.getSettings();
									websetting.setJavaScriptEnabled(true);
									emptytext.setVisibility(View.GONE);
									webv.setHorizontalScrollBarEnabled(true);
									webv.setVerticalScrollBarEnabled(true);
									webv.setEnabled(true);
									webv.setClickable(true);
									webv.setWebChromeClient(new WebChromeClient());
									webv.setWebViewClient( new WebViewClient());//to avoid externalbrowser
								    webv.getSettings().setJavaScriptEnabled(true);
								    // With a null base URL the page loads as about:blank, so
								    // relative links and image paths in the HTML do not resolve.
								    webv.loadDataWithBaseURL(null, Message, "text/html; charset=UTF-8", null, null);
									
									// Image detection is a plain substring match anywhere in the
									// HTML; only the first five extensions are checked in upper
									// case as well.
									if(	Message.contains(".jpg") || Message.contains(".JPG") 
									|| Message.contains(".gif") || Message.contains(".GIF") 
									|| Message.contains(".jpeg") || Message.contains(".JPEG") 
									|| Message.contains(".bmp") || Message.contains(".BMP") 
									|| Message.contains(".png") || Message.contains(".PNG")
									|| Message.contains(".dib") 
									|| Message.contains(".tiff") 
									|| Message.contains(".jfif") 
									|| Message.contains(".tif")
									){
									webv.getSettings().setBuiltInZoomControls(true);
									webv.getSettings().setDisplayZoomControls(false);
									webv.getSettings().setSupportZoom(true);
									
									// the last image's src is kept as the download url
									Document doc = Jsoup.parse(Message);
									Elements imgs = doc.getElementsByTag("img");
									for (Element el : imgs) {
									       String alt = el.attr("alt");
									       if(!alt.equals("")){
									    	    String fileName = el.attr("alt");
									      }
									       System.out.println("image tag: " + el.attr("src"));
									// If the message has no img tag, url keeps the value from the
									// message shown before, or stays null.
									url= el.attr("src");
									}
									
									  webv.loadDataWithBaseURL(null, Message, "text/html", "utf-8", null);
									 
									save.setVisibility(View.VISIBLE);
									// A new listener replaces the old one each time an image
									// message loads; the connection is checked at click time.
									save.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											connectivityState = checkInternet.isConnected(connectivityManager);
									  		if(connectivityState){
									  			(new DownloadImg()).execute();
									  		}
									  		else
									  		{
									  			alt_Dialog.setMessage("Please check Internet Connection.");
												alt_Dialog.show();
									  		}
											
										}

										
									});
								}
									else{
										// For messages without images the save button is hidden
										// and zoom and wide-viewport scaling are turned off.
										save.setVisibility(View.GONE);
										webv.getSettings().setBuiltInZoomControls(false);
										webv.getSettings().setSupportZoom(false);
										webv.getSettings().setUseWideViewPort(false);
										webv.getSettings().setLoadWithOverviewMode(false);
										webv.loadDataWithBaseURL(null, Message, "text/html; charset=UTF-8", null, null);
									}
								    
								   }
								   		
								}
								
							}
														
				} catch (NullPointerException e) {
					 // These catches only print the error, so the views keep whatever the last
					 // completed row set.
					 System.out.println("NullPointerException::   "+e.getMessage());
				}
					catch (Exception e) {
					System.out.println("Exception::   "+e.getMessage());
				}
					
				}
			} catch (Exception e) {
				// Catches the failure from a null response2 when the fetch did not succeed.
				Log.v("Exception::", "" + e.toString());
			}
   		
		}

	}
    
	class MyImageButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgBtnPreviousMsgDetailAct:
				connectivityState = checkInternet.isConnected(connectivityManager);
		  		if(connectivityState){
		  			// Previous works only while pos is above 0, and next only while pos is below
		  			// totalMessages-1; at either end a click does nothing.
		  			if (pos > 0) {
						pos--;
						MobileMessageMasterId=MobileMessageMasterIdArray[pos];
						Log.v("pos after previous click", ""+ pos);
						// Starts a read-marking task with the new id and reloads that message,
						// then updates the arrows for the new position.
						new SetPrincipalDeskReadOn(MobileIMEI, PassKey,MobileMessageMasterId).execute();
						new MessageDetailsThread().execute();
						PreviousNextButtonSettings();
					
					}
		  			
		  		}
		  		else
		  		{
		  			alt_Dialog.setMessage("Internet Connection not Available..");
					alt_Dialog.show();
		  		}
				break;
			case R.id.imgBtnNextMsgDetailAct:
				connectivityState = checkInternet.isConnected(connectivityManager);
		  		if(connectivityState){
		  			// With 3 messages, pos can move up to 2; at pos 2 the check fails and nothing
		  			// is sent.
		  			if (pos < (totalMessages-1)) {
						pos++;
						MobileMessageMasterId=MobileMessageMasterIdArray[pos];
						Log.v("pos after next click", ""+pos);
																	
						new SetMessageReadOn(MobileIMEI, PassKey,MobileMessageMasterId).execute();
						new MessageDetailsThread().execute();
						PreviousNextButtonSettings();
					}
		  		}
		  		else
		  		{
		  			alt_Dialog.setMessage("Internet Connection not Available..");
					alt_Dialog.show();
		  		}
				break;
			case R.id.btnDeleteMessage:
				// Leads to onCreateDialog for the confirmation; the delete request is sent only
				// from MyAlertListener.
				showDialog(Delete_Alert);
				break;
			}
		}

	}
	

	
	/**
	 * Sets each arrow's image and enabled state from pos and totalMessages. With 3 messages, pos 0
	 * disables only previous, pos 2 disables only next, and pos 1 enables both; a single message
	 * disables both, and a count of 0 matches no case.
	 */
	public void PreviousNextButtonSettings(){
		System.out.println("in PreviousNextButtonSettings");
		Log.v("pos, totalMessages", pos+" "+totalMessages);
		if(totalMessages==1){
			System.out.println("both disabled");
			imgBtnPreviousMsgDetailAct.setImageResource(R.drawable.bprevious_d);
			imgBtnPreviousMsgDetailAct.setEnabled(false);
			imgBtnNextMsgDetailAct.setImageResource(R.drawable.bnext_d);
			imgBtnNextMsgDetailAct.setEnabled(false);
		}
		if(pos==0 && totalMessages>1){
			System.out.println("previous disabled");
			imgBtnPreviousMsgDetailAct.setImageResource(R.drawable.bprevious_d);
			imgBtnPreviousMsgDetailAct.setEnabled(false);
			imgBtnNextMsgDetailAct.setImageResource(R.drawable.dark_green_arrowright);
			imgBtnNextMsgDetailAct.setEnabled(true);
		}
		if(pos==totalMessages-1 && totalMessages>1){
			System.out.println("previous enabled");
			imgBtnPreviousMsgDetailAct.setImageResource(R.drawable.dark_green_arrowleft);
			imgBtnPreviousMsgDetailAct.setEnabled(true);
			imgBtnNextMsgDetailAct.setImageResource(R.drawable.bnext_d);
			imgBtnNextMsgDetailAct.setEnabled(false);
		}
		if(pos > 0 && pos < totalMessages-1){
			System.out.println("both enabled");
			imgBtnPreviousMsgDetailAct.setImageResource(R.drawable.dark_green_arrowleft);
			imgBtnPreviousMsgDetailAct.setEnabled(true);
			imgBtnNextMsgDetailAct.setImageResource(R.drawable.dark_green_arrowright);
			imgBtnNextMsgDetailAct.setEnabled(true);
		}
		
	}
	
    /**
     * Removes the entry at pos from the id array. With [11,22,33,44] and pos 1, the count drops to
     * 3, 33 and 44 move left, the tail is zeroed to give [11,33,44,0], and 33 becomes the current
     * id.
     */
    public void adjustMessageArrayAfterDelete(){
    	totalMessages--;
    	Log.v("totalMessages in adjust method", ""+totalMessages);
    	int i,j,l;
    	int match=pos;
    	if(totalMessages!=0){
    	int k=MobileMessageMasterIdArray.length;
       	for(i=0;i<MobileMessageMasterIdArray.length;i++){
    		// Finds the first index holding the same id as pos, so with duplicate ids the earliest
    		// copy is the one removed.
    		if(MobileMessageMasterIdArray[match]==MobileMessageMasterIdArray[i]){
    			k=i;
    			for(j=k; j<totalMessages;j++,k++){
    				MobileMessageMasterIdArray[k]=MobileMessageMasterIdArray[j+1];
    			}
    			break;
    		}
    	}
       	// Zeroes every slot from k to the end; k stays at the array length, and nothing is zeroed,
       	// only if no match was found.
       	for(l=k;l<MobileMessageMasterIdArray.length;l++)
       		MobileMessageMasterIdArray[l]=0;
       	 
       	
		
       	for(i=0;i<MobileMessageMasterIdArray.length;i++)
    		Log.v("Array after deletion[" + i + "]", ""+ MobileMessageMasterIdArray[i]);
    
		// Deleting the last entry, for example pos 3 of 4, leaves pos equal to the new count, so
		// the view steps back to index 2.
		if(pos==totalMessages){
			MobileMessageMasterId=MobileMessageMasterIdArray[pos-1];
			pos--;
			Log.v("pos in adjust method", ""+ pos);
		}
		else{
			MobileMessageMasterId=MobileMessageMasterIdArray[pos];
		}
		PreviousNextButtonSettings();
		// Loads the message that now sits at pos.
		checkInternetConnection();
    }
    	else{
    		// When the only remaining message is deleted, the screen goes back to the host
    		// activity instead of loading anything.
    		Log.v("in if condition", ""+totalMessages);
			startActivity(new Intent(PrincipalMessageDetails.this, FragmentActivity.class));
			finish();
    	}
    
   }

    /**
     * Downloads the image at url, writes it as a JPEG file, and reports the saved path; filename
     * is null whenever nothing was written.
     */
    public class DownloadImg extends AsyncTask<Void,Void,Void>
	{
		ProgressDialog pd;
	    File filename;
         public DownloadImg()
    	 {
    		 pd=new ProgressDialog(PrincipalMessageDetails.this);         
    	 }
	    	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Downloading Image..");
		    pd.setCancelable(false);
			pd.show();
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pd != null && pd.isShowing()) 
	    	   pd.dismiss();
			
			// filename is still null when no bitmap was decoded, and it is reset to null when
			// saving throws.
			if (filename == null) {
				Toast.makeText(PrincipalMessageDetails.this, "Image is not Saved", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(PrincipalMessageDetails.this, "Image is Saved in  " + filename.getAbsolutePath(), Toast.LENGTH_LONG).show();
			  // Tell the media scanner about the new file so that it is immediately available to the user.
            MediaScannerConnection.scanFile(PrincipalMessageDetails.this, new String[] { filename.getAbsolutePath() }, null, new MediaScannerConnection.OnScanCompletedListener() 
            {
                public void onScanCompleted(String path, Uri uri) 
                {
                    // Logs the path once the media scanner has processed the saved file.
                    Log.v("finished scanning", filename.getAbsolutePath());
                }
            });
			
		}
		@Override
		protected Void doInBackground(Void... params) {
			URL url1 = null;
					try {
					 // A null or malformed url leaves url1 null, and the connection attempt below
					 // then fails with a NullPointerException.
					 url1 = new URL(url);
					
					} catch (MalformedURLException e1) {
						e1.printStackTrace();
					}
			Bitmap mIcon11 = null;
			try{
				HttpURLConnection connection=(HttpURLConnection)url1.openConnection();
				connection.setDoInput(true);
				connection.connect();
			    InputStream input = connection.getInputStream();
			    Log.i("im connected", "Download");
			    // mIcon11 stays null if the URL, connection or decode fails. The save step below
			    // is then skipped.
			    mIcon11 = BitmapFactory.decodeStream(input);
			    input.close();
			    connection.disconnect();
			    Log.v("bitmap dimensions::", String.valueOf(mIcon11.getWidth())+" "+String.valueOf(mIcon11.getHeight()));
			  }
			catch (NullPointerException e) {
				e.printStackTrace();
						
			}  
			catch (OutOfMemoryError e) {
				e.printStackTrace();} 
			catch (IOException e) {
			     e.printStackTrace();}
			// Nothing was downloaded, so nothing is saved.
			if (mIcon11 == null) {
				return null;
			}
			try
			{
				  String state = Environment.getExternalStorageState();
				  Log.v("sdcardstate",state);
				  // With external storage mounted, the file goes to a folder at the storage root;
				  // otherwise it goes to the app's files directory.
				  if (Environment.MEDIA_MOUNTED.equals(state)) {
					  		File directory = new File(Environment.getExternalStorageDirectory().getPath()+"/"+"St. Vincent's School");
			        	     if (!directory.exists() || !directory.isDirectory()) {
			                  directory.mkdirs();
			                 }
			               Log.v("in save()", "after mkdir"+directory.toString());
					       Log.v(" today'sDate::", String.valueOf(Calendar.getInstance().getTime()));
			               Date date = Calendar.getInstance().getTime();
		                   java.text.SimpleDateFormat simpledateformat = new java.text.SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
					       Log.v("File name::", simpledateformat.format(date));
					       // The name is a random int, which may be negative, plus ".jpeg"; an
					       // existing file with the same name is deleted first.
					       String uniqueString =String.valueOf(new Random().nextInt());
			               filename = new File(directory, uniqueString+".jpeg");
				           if (filename.exists()) {
					       filename.delete();
				                      }
		    		     Log.i("in save()","after file"+ filename.toString());
			             FileOutputStream fos = new FileOutputStream(filename);
			             Log.i("in save()","after outputstream");
				  
			             // Resizing happens only when both sides are above 1200; a 2400x1800 image
			             // becomes 1024x768, while a 1600x1000 image is kept at its size.
			             if((mIcon11.getWidth()>1200) && (mIcon11.getHeight()>1200)){
			            	  Bitmap resizedbitmap1=scaleDown(mIcon11, 1024, true);
						  Log.v("before compress", resizedbitmap1.getWidth()+" "+resizedbitmap1.getHeight());
						 // Written as JPEG at quality 90 into the open stream.
						 resizedbitmap1.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			             }
			            else{
							Log.v("before compress", mIcon11.getWidth()+" "+mIcon11.getHeight());
							mIcon11.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			             }  
					     
					         fos.flush();
				             // The stream is closed here, before onPostExecute asks the media
				             // scanner to index the file.
				             fos.close();
					         Log.i("in save()","after outputstream closed");
					      }  
			      else{
			    	  File directory = new File(getFilesDir(), "St. Vincent's School");
	    	         if (!directory.exists() || !directory.isDirectory()) {
		                 directory.mkdirs();
		              }
	    	        Log.v("in save()", "after mkdir "+directory.getAbsolutePath());
				   
				   Log.v(" today'sDate::", String.valueOf(Calendar.getInstance().getTime()));
		               Date date = Calendar.getInstance().getTime();
	                   java.text.SimpleDateFormat simpledateformat = new java.text.SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				       Log.v("File name::", simpledateformat.format(date));
				       String uniqueString =String.valueOf(new Random().nextInt());
		               filename = new File(directory, uniqueString+".jpeg");
			           if (!filename.exists() || !filename.isDirectory()) {
				       // Creates an empty file first; the FileOutputStream below then writes the
				       // image into it.
				       filename.createNewFile();
			                      }
	    		     Log.i("in save()","after file");
		             FileOutputStream fos = new FileOutputStream(filename);
		             Log.i("in save()","after outputstream");
		             if((mIcon11.getWidth()>1200) && (mIcon11.getHeight()>1200)){
		            	  Bitmap resizedbitmap1=scaleDown(mIcon11, 1024, true);
					  Log.v("before compress", resizedbitmap1.getWidth()+" "+resizedbitmap1.getHeight());
					 resizedbitmap1.compress(Bitmap.CompressFormat.JPEG, 90, fos);
		             }
		            else{
						Log.v("before compress", mIcon11.getWidth()+" "+mIcon11.getHeight());
						mIcon11.compress(Bitmap.CompressFormat.JPEG, 90, fos);
		             }  
	    	        
		             fos.flush();
		             fos.close();
			     
		           	 Log.i("in save()","after outputstream closed");
		           	 // In the internal-storage case the saved file is also added to the device
		           	 // image collection, with its file name as both title and description.
		           	 MediaStore.Images.Media.insertImage(getContentResolver(), filename.getAbsolutePath(), filename.getName(), filename.getName());
					    
			         }  
		           		
				 }  
			catch (Exception e) { e.printStackTrace(); filename = null; }  
			return null;
		}
		
		     /**
		      * Scales by the smaller of the two ratios, so the longer side ends at maxImageSize
		      * and the aspect ratio is kept. For 2400x1800 with 1024, the ratios are 0.427 and
		      * 0.569, so 0.427 is used; filter true smooths the result.
		      */
		     private Bitmap scaleDown(Bitmap realImage, float maxImageSize,
		        boolean filter) {
		    float ratio = Math.min(	    maxImageSize / realImage.getWidth(),
		    maxImageSize / realImage.getHeight());
		    int width = Math.round(ratio * realImage.getWidth());
		    int height = Math.round(ratio * realImage.getHeight());

		    return Bitmap.createScaledBitmap(realImage, width,height, filter);
		}
	}
}
