/*
 * Shows one notification message fetched from a SOAP service and lets the user step through,
 * delete and save images from a list of messages. The launching intent supplies the current
 * message id, the list size, the position and the array of all ids; these fields are the shared
 * state that the previous/next listener, the delete flow and the loading task all read and
 * rewrite. Each load runs MessageDetailsThread in the background, then fills the subject, date,
 * time and a WebView with the message HTML on the UI thread. When the HTML names an image file, a
 * save button starts DownloadImg, which fetches the last img source and writes a JPEG to storage.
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
import android.webkit.WebSettings.PluginState;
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
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MessageDetails extends Activity{

	/**
	 * pos is the index of the shown message inside MobileMessageMasterIdArray and totalMessages is
	 * how many leading entries of that array are live; Delete_Alert is the dialog id passed to
	 * showDialog and dismissDialog; counter counts resumes and is kept across recreation through
	 * the saved-state bundle.
	 */
	int MobileMessageMasterId, pos, Delete_Alert=1, counter=0, totalMessages;
	TextView txtSubjectDetail, txtDateDetail, txtTimeDetail, emptytext;
	ImageButton imgBtnPreviousMsgDetailAct, imgBtnNextMsgDetailAct;
	Button btnDeleteMessage;
	/**
	 * Intent extra read in init: index 0 is the message id, index 1 the message count and index 2
	 * the starting position, each parsed as an int.
	 */
	String[] msgDetail;
	
	String MobileIMEI, PassKey, MessageReadOn;
	/**
	 * Ids of all messages in list order; MobileMessageMasterId is always taken from here at index
	 * pos when navigating or after a delete.
	 */
	int[] MobileMessageMasterIdArray;
	/**
	 * Set by MessageDetailsThread to the src of the last img tag in the message, and read by
	 * DownloadImg as the address to fetch.
	 */
	String url;
	WebView webv;
	Button save;
	Intent fromMsgList;
	private Context context;
	private ConnectivityManager connectivityManager;
	private CheckInternet checkInternet;
	/**
	 * Overwritten by every connectivity check before a network task is started, so it only
	 * reflects the most recent check.
	 */
	private boolean connectivityState;
	/**
	 * One error dialog built in init and reused by every failed connectivity check; only its
	 * message text changes between uses.
	 */
	private AlertDialog alt_Dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_details);
		
		init();
		PreviousNextButtonSettings();
		checkInternetConnection();
		
		imgBtnPreviousMsgDetailAct.setOnClickListener(new MyImageButtonListener());
		imgBtnNextMsgDetailAct.setOnClickListener(new MyImageButtonListener());
		btnDeleteMessage.setOnClickListener(new MyImageButtonListener());
	} 

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);

	    // Only counter is written here; the message position and ids are read from the launching
	    // intent again whenever the activity is recreated.
	    outState.putInt("counter", counter);
	    
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState); // Always call the superclass so it can restore the view hierarchy

	    // Restore last state
	    counter = savedInstanceState.getInt("counter"); 
	}

	
	/**
	 * Reloads the message whose id is currently in MobileMessageMasterId. It is called from
	 * onCreate, onRestart, onResume and after a successful delete; without a connection it only
	 * shows the shared error dialog, and the screen keeps whatever it last displayed.
	 */
	private void checkInternetConnection() {
		connectivityState = checkInternet.isConnected(connectivityManager);
		if (connectivityState == true) 
		{  
			new MessageDetailsThread().execute();
		} 
		else 
		{
			alt_Dialog.setMessage("Internet Connection not Available..");
			alt_Dialog.show();
		}
	}

	@SuppressLint("NewApi")
	public void init()
	{
		webv=(WebView)findViewById(R.id.webView1);
		save=(Button)findViewById(R.id.download);
		emptytext=(TextView)findViewById(R.id.emptyview);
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
		
		MobileMessageMasterId = Integer.parseInt(msgDetail[0]);
		totalMessages = Integer.parseInt(msgDetail[1]);
		pos = Integer.parseInt(msgDetail[2]);
		MobileMessageMasterIdArray = fromMsgList.getIntArrayExtra("MobileMessageMasterIdArray");
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Show the Up button in the action bar.
			ActionBar actionBar = getActionBar();
			actionBar.setTitle("  Notification Details");
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(17, 105, 95)));
			actionBar.setIcon(R.drawable.stvinlogo);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.show();
			// Colouring the status bar needs API 21 or higher, which is the first level above
			// KITKAT_WATCH.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
	            Window window = this.getWindow();
	            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	            window.setStatusBarColor(this.getResources().getColor(R.color.darkgreen));
	        }
		}
		
		Log.v("IMEI", MobileIMEI);
		Log.v("msgId", ""+MobileMessageMasterId);
		Log.v("totalMessages", ""+totalMessages);
		Log.v("pos", ""+pos);
		for(int i = 0; i < totalMessages; i++)
		{
			Log.v("ID Array["+i+"]", ""+MobileMessageMasterIdArray[i]);
		}
		
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		checkInternet = new CheckInternet(context);
		alt_Dialog = new AlertDialog.Builder(this).create();
		alt_Dialog.setTitle("Error Message");
		alt_Dialog.setIcon(R.drawable.error);
		alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown; the action bar only offers the Up
		// button, which onOptionsItemSelected handles.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any page still loading in the WebView while the activity is not in the foreground.
		webv.stopLoading();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) 
		{
		// Respond to the action bar's Up/Home button
		case android.R.id.home:	       
			onBackPressed();  
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// From ECLAIR on the framework calls onBackPressed for the back key itself, so this only
		// forwards the key on older platforms.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
			if (keyCode == KeyEvent.KEYCODE_BACK	&& event.getRepeatCount() == 0) {
				onBackPressed();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Back does not return to the previous activity. It pauses the WebView, starts
	 * FragmentActivity with Util.tabselected reset to 0, and finishes this screen.
	 */
	public void onBackPressed() {
		if (webv != null) {
			webv.onPause();
			webv.removeAllViews();
		}

		Intent i = new Intent(MessageDetails.this, FragmentActivity.class);
		startActivity(i);
		Util.tabselected=0;
		finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		checkInternetConnection();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Incremented on every resume, including the first one that follows onCreate.
		counter++;
		checkInternetConnection();
	}

	
	
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// The id argument is ignored, so every dialog id gets this delete confirmation. showDialog
		// keeps the created dialog, which is why Cancel closes it with dismissDialog(Delete_Alert)
		// and does not build a new one.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage("Delete Message?");
		MyAlertListener handler = new MyAlertListener();

		builder.setPositiveButton("Delete", handler);
		builder.setNegativeButton("Cancel", handler);

		return builder.create();
	}

	/**
	 * Fetches the image at the outer url field and saves it as a JPEG. filename is set only after
	 * a successful write and is reset to null on any failure, and onPostExecute uses it to decide
	 * which toast to show.
	 */
	public class DownloadImg extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog pd;
		File filename;

		public DownloadImg() { 
			pd = new ProgressDialog(MessageDetails.this);
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pd.setMessage("Downloading Image..");
			pd.setCancelable(false);
			pd.show();
		}  

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if(pd!=null && (pd.isShowing())) {
				pd.dismiss();
			}  

			if (filename == null) {
				Toast.makeText(MessageDetails.this, "Image is not Saved", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(MessageDetails.this, "Image is Saved in  "+filename.getAbsolutePath(), Toast.LENGTH_LONG).show();
			
            // Asks the media scanner to index the new file so it appears in gallery apps; the
            // listener only logs the path once the scan completes.
            MediaScannerConnection.scanFile(MessageDetails.this,new String[] {filename.getAbsolutePath()}, null,new MediaScannerConnection.OnScanCompletedListener() {
	                public void onScanCompleted(String path, Uri uri) {
	                    Log.v("finished scanning", filename.getAbsolutePath());
	                }
	            }
			);

		} 

		@Override
		protected Void doInBackground(Void... params) {
			
			URL url = null;

			try {
				// If url is malformed, url stays null and openConnection below throws a
				// NullPointerException that is caught, leaving bitmap null so the method returns
				// without saving.
				url = new URL(MessageDetails.this.url);
			} 
			catch (MalformedURLException e) {

				e.printStackTrace();
			}

			Bitmap bitmap = null;
			try {
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				Log.i("im connected", "Download");
				bitmap = BitmapFactory.decodeStream(input);
				
				// decodeStream returns null for data it cannot decode, so this log line throws and
				// the NullPointerException catch leaves bitmap null.
				Log.v("bitmap dimensions::", String.valueOf(bitmap.getWidth())+" "+String.valueOf(bitmap.getHeight()));
			} catch (NullPointerException npe) {

				npe.printStackTrace();
			} catch (OutOfMemoryError ome) {

				ome.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}

			// Writes to external storage when it is mounted, otherwise to app-private files. Only
			// the private branch inserts the image into the gallery; the external file is
			// registered by the media scan in onPostExecute.
			// Nothing was downloaded, so nothing is saved.
			if (bitmap == null) {
				return null;
			}
			try {
				String sdcardstate = Environment.getExternalStorageState();
				Log.v("sdcardstate", sdcardstate);
				 if (Environment.MEDIA_MOUNTED.equals(sdcardstate)) {
					 
					File directory = new File (Environment.getExternalStorageDirectory().getPath()+ "/Oakridge Academy");
					if((directory.exists())&&(directory.isDirectory()))
					{
						
					}
					else
					{
						directory.mkdirs();
					}

					Log.v("in save()", "after mkdir"+directory.toString());
				
					Log.v(" today'sDate::", String.valueOf(Calendar.getInstance().getTime()));
				    Date today = Calendar.getInstance().getTime();                
				    SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				    String dateToStr = sd.format(today);
				    Log.v("File name::", dateToStr);
					Random rn = new Random();
					// The file name is a random int and can be negative, so a name such as
					// "-417.jpeg" is possible; a file left over with the same name is deleted
					// before it is written.
					String name=String.valueOf(rn.nextInt());
					filename = new File(directory, name+".jpeg");
					if(filename.exists())
					{
						filename.delete();
					}
					Log.i("in save()", "after file"+filename.toString());
					
					FileOutputStream fos = new FileOutputStream(filename);
					Log.i("in save()", "after outputstream");

					// Images are shrunk only when both sides exceed 1200 pixels, for example 1300
					// by 900 is written unchanged; JPEG quality is 90 in either case.
					if(bitmap.getWidth()>1200 && bitmap.getHeight()>1200)
					{
						Bitmap b = scaleDown(bitmap, 1024f, true);
						Log.v("before compress", b.getWidth()+" "+b.getHeight());
						b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				    }
					else
					{
						Log.v("before compress", bitmap.getWidth()+" "+bitmap.getHeight());
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					}
					fos.flush();
					fos.close();
					Log.i("in save()", "after outputstream closed");
				} 
				else
				{

					// Private files directory of the app, used when external storage is not
					// mounted.
					File directory = new File(getFilesDir(), "Oakridge");

					if((directory.exists())&&(directory.isDirectory()))
					{
					}
					else
					{
						directory.mkdirs();
					}

					Log.v("in save()", "after mkdir "+directory.getAbsolutePath());

					Log.v(" today'sDate::", String.valueOf(Calendar.getInstance().getTime()));
					Date today = Calendar.getInstance().getTime();                
					SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
					String dateToStr = sd.format(today);
					Log.v("File name::", dateToStr);

					Random rn = new Random();
					String name=String.valueOf(rn.nextInt());
					filename = new File(directory, name+".jpeg");
					// The condition is true for every path that is not an existing directory, so
					// createNewFile is called, and it does nothing if the file already exists.
					if((!filename.exists()) || ! filename.isDirectory())
					{
						filename.createNewFile();
					}
					Log.i("in save()", "after file");


					FileOutputStream fos = new FileOutputStream(filename);
					Log.i("in save()", "after outputstream");

					if(bitmap.getWidth()>1200 && bitmap.getHeight()>1200)
					{
						Bitmap b = scaleDown(bitmap, 1024f, true);
						Log.v("before compress", b.getWidth()+" "+b.getHeight());
						b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					}
					else
					{
						Log.v("before compress", bitmap.getWidth()+" "+bitmap.getHeight());
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					}
					fos.flush();
					fos.close();
					Log.i("in save()", "after outputstream closed");

					// Insert the image into the gallery
					MediaStore.Images.Media.insertImage(getContentResolver(), filename.getAbsolutePath(), filename.getName(), filename.getName());
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				filename = null;
			}


			return null;
		}
		
		/**
		 * Scales so that the longer side becomes maxImageSize and keeps the aspect ratio. For 2400
		 * by 1600 and 1024, the ratios are about 0.427 and 0.64, so 0.427 is used and the result
		 * is 1024 by 683. With filter true, bilinear filtering is used while scaling.
		 */
		private Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) 
		{
			float ratio = Math.min(maxImageSize /realImage.getWidth(),maxImageSize / realImage.getHeight());
			int width = Math.round(ratio * realImage.getWidth());  
			int height = Math.round(ratio * realImage.getHeight());
			Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width,height, filter);
			return newBitmap;
		}

	}

	
	/**
	 * Asks the service for the details of MobileMessageMasterId, sending the device id and pass
	 * key. On any failure the exception text goes to response and response2 stays null;
	 * onPostExecute then throws on response2 and its outer catch only logs, so the screen is left
	 * as it was.
	 */
	private class MessageDetailsThread extends AsyncTask<Void, Void, Void>
	{
		private String SOAP_ACTION = APIController.SOAPAction_For_GetMessageDetails;      
		private String OPERATION_NAME = APIController.OPERATION_NAME_GetMessageDetails;      
		private String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;      
		private String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
		
		private ProgressDialog pd;
		private SoapObject response2;
		private Object response = null;
		
		public MessageDetailsThread() { 
			pd = new ProgressDialog(MessageDetails.this);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Loading Data, Please Wait...");
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... params) 
		{

			SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
			PropertyInfo paramProp1 = new PropertyInfo();
			paramProp1.setName("MobileIMEI");
			paramProp1.setValue(MobileIMEI);
			paramProp1.setType(String.class);
			request.addProperty(paramProp1);

			PropertyInfo paramProp2 = new PropertyInfo();
			paramProp2.setName("PassKey");
			paramProp2.setValue(PassKey);
			paramProp2.setType(String.class);
			request.addProperty(paramProp2);

			PropertyInfo paramProp3 = new PropertyInfo();
			paramProp3.setName("MobileMessageMasterId");
			paramProp3.setValue(MobileMessageMasterId);
			paramProp3.setType(Integer.class);
			request.addProperty(paramProp3);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request in the form that .NET web services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
			try 
			{
				androidHttpTransport.call(SOAP_ACTION, envelope);
				response2 = (SoapObject) envelope.bodyIn;
				
				Log.v(" response2.getProperty(0).toString():: ", response2.getProperty(0).toString());
			} 
			catch (NullPointerException e) {
				response = e.toString();
				Log.v("response", response.toString());
			}
			catch(SocketTimeoutException se)
			{
				response = se.toString();
				Log.v("response",response.toString());
			}
			catch(Exception e) {
				response = e.toString();
				Log.v("response",response.toString());
			}


			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if(pd.isShowing())
			{
				pd.dismiss();    
			}
			try
			{
				// The first property of the reply is either the literal text "No messages" or a
				// JSON object whose "Table" array holds message rows.
				if(response2.getProperty(0).toString().equals("No messages"))
				{
					Toast.makeText(MessageDetails.this, "No Messages to show", Toast.LENGTH_SHORT).show();
				}
				else
				{
					try
					{
						JSONObject jsonObjectMessages = new JSONObject(response2.getProperty(0).toString());
						JSONArray jsonArrayMessages = jsonObjectMessages.getJSONArray("Table");
						int len = jsonArrayMessages.length();

						if (jsonArrayMessages != null) 
						{		
							// Every row overwrites the same views and MobileMessageMasterId, so
							// when several rows come back the last row is the one shown.
							for (int i=0;i<len;i++)
							{
								JSONObject jsonObject = jsonArrayMessages.getJSONObject(i);
								MobileMessageMasterId = Integer.parseInt(jsonObject.get("MobileMessageMasterId").toString());
								Log.v("MobileMessageMasterId", ""+MobileMessageMasterId);
								
								String MessageSubject = jsonObject.get("MessageSubject").toString();
								Log.v("MessageSubject", MessageSubject);
								
								String msg = jsonObject.get("Message").toString();
								Log.v("Message", msg);
								
								String MessageDateTime = jsonObject.get("MessageDateTime").toString();
								Log.v("MessageDateTime", MessageDateTime);
								
								MessageReadOn = jsonObject.get("MessageReadOn").toString();
								Log.v("MessageReadOn", MessageReadOn);
								
								// MessageDateTime is expected as month/day/year with 24-hour time;
								// it is shown as day/month/year plus 12-hour time, so 16:05
								// becomes "04:05 PM". A value in another format throws
								// ParseException, and the inner catch skips the rest of the
								// update.
								Date date=new SimpleDateFormat("MM/dd/yyyy HH:mm").parse(MessageDateTime);    
								SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
								Log.v("month year", sdf.format(date));
								String MessageDate = sdf.format(date);
								
								Date parsedDate = new Date(MessageDateTime);
								SimpleDateFormat time=new SimpleDateFormat("hh:mm a");
								String convertedTime = time.format(parsedDate);
								Log.v("Time in am/pm", convertedTime);
								
								txtSubjectDetail.setText(MessageSubject);
								txtDateDetail.setText(MessageDate);
								txtTimeDetail.setText(convertedTime);
								
								// The read time comes back as the text "NULL" for an unread
								// message, and only in that case is SetMessageReadOn started with
								// the credentials and this id.
								if(MessageReadOn.equals("NULL"))
								{
									new SetMessageReadOn(MobileIMEI, PassKey,MobileMessageMasterId).execute();
								}
								
								if(!(msg.equals(""))&& !(msg.equals(null)))
								{
									webv.setVisibility(View.VISIBLE);
									emptytext.setVisibility(View.GONE);
									
									webv.setHorizontalScrollBarEnabled(true); 
									webv.setVerticalScrollBarEnabled(true);
									
									webv.getSettings().setSupportZoom(true);	
									webv.getSettings().setBuiltInZoomControls(true);
									webv.setWebChromeClient(new WebChromeClient());
									webv.setWebViewClient(new WebViewClient());
									webv.getSettings().setLoadsImagesAutomatically(true);
									webv.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
									webv.getSettings().getLoadsImagesAutomatically();
									webv.getSettings().setPluginState(PluginState.ON_DEMAND);
									webv.getSettings().setSupportZoom(true);
						
									webv.setEnabled(true);
									webv.setClickable(true);
									webv.getSettings().setAllowFileAccess(false);
									webv.getSettings().setAllowContentAccess(false);
										
									webv.getSettings().setJavaScriptEnabled(false);
									webv.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
									webv.requestFocusFromTouch();
									
									// The check is a substring test on the raw HTML, so any
									// mention of one of these extensions, even outside an img tag,
									// shows the save button and turns on zoom.
									if(msg.contains(".jpg")|| msg.contains(".JPG")  || msg.contains(".gif")  || msg.contains(".GIF") || msg.contains(".jpeg")  || msg.contains(".JPEG") || msg.contains(".bmp")  || msg.contains(".BMP")  || msg.contains(".png")  || msg.contains(".PNG") ||
									   msg.contains(".dib")  || msg.contains(".tiff") || msg.contains(".jfif") || msg.contains(".tif"))
									{
										save.setVisibility(View.VISIBLE);
										webv.getSettings().setBuiltInZoomControls(true);
										webv.getSettings().setDisplayZoomControls(false);
										webv.getSettings().setSupportZoom(true);
										webv.loadDataWithBaseURL(null, msg, "text/html", "UTF-8", null);
									
										// The last img src in the message is the one offered for download
										org.jsoup.nodes.Document doc = Jsoup.parse(msg);
									    Elements imgs = doc.getElementsByTag("img");
									    for (Element img : imgs) 
									    {
									        String alt = "";

									        if (!img.attr("alt").equals("")) 
									        {
									            alt = img.attr("alt");
									        }

									        System.out.println("image tag: " + img.attr("src"));
									        url=img.attr("src");

									    } 
										
										// The listener checks connectivity again at click time,
										// since the connection may have dropped after the message
										// loaded.
										save.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {

												connectivityState = checkInternet.isConnected(connectivityManager);
												if (connectivityState == true) {  
													new DownloadImg().execute();
												} else {
													alt_Dialog.setMessage("Please check Internet Connection.");
													alt_Dialog.show();
												}	
											}
										});
										
										
									}
									
									else
									{
										webv.loadDataWithBaseURL(null, msg, "text/html", "UTF-8", null);
										save.setVisibility(View.GONE);
										webv.getSettings().setBuiltInZoomControls(false);	
										webv.getSettings().setSupportZoom(false);
									}
									
									// These lines run after either branch, so zoom ends up enabled
									// in both cases and the HTML is loaded once more with these
									// settings.
									webv.getSettings().setBuiltInZoomControls(true);
									webv.getSettings().setSupportZoom(true);
						
									webv.setWebChromeClient(new WebChromeClient());
									webv.setWebViewClient(new WebViewClient());
									webv.setEnabled(true);
									webv.setClickable(true);
									webv.getSettings().setJavaScriptEnabled(false);
									webv.getSettings().setPluginState(PluginState.ON_DEMAND);
									webv.loadDataWithBaseURL(null, msg, "text/html", "UTF-8", null);
								}
								else
								{
									// An empty message hides the WebView and shows the placeholder
									// text instead.
									webv.setVisibility(View.GONE);
									emptytext.setVisibility(View.VISIBLE);
								}
							}

						}
					}
					catch(NullPointerException e)
					{
						System.out.println("NullPointerException::   " +e.getMessage());
					}
					catch(Exception e)
					{
						System.out.println("Exception::   " +e.getMessage());
					}
				}
			}
			catch(Exception e)
			{
				Log.v("Exception::", e.toString());
			}
			
		}
	}

	
	class MyImageButtonListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {

			switch(v.getId())
			{
			case R.id.btnDeleteMessage:
				showDialog(Delete_Alert);
				break;

			case R.id.imgBtnNextMsgDetailAct:
				connectivityState = checkInternet.isConnected(connectivityManager);
				if (connectivityState == true) 
				{  
					if(pos<totalMessages-1)
					{
						pos = pos + 1;
						MobileMessageMasterId = MobileMessageMasterIdArray[pos];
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

			case R.id.imgBtnPreviousMsgDetailAct:
				connectivityState = checkInternet.isConnected(connectivityManager);
				if (connectivityState == true) 
				{  
					if(pos>0)
					{
						pos = pos - 1;
						MobileMessageMasterId = MobileMessageMasterIdArray[pos];
						Log.v("pos after previous click", ""+pos);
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
			}
		}

	}

	class MyAlertListener implements DialogInterface.OnClickListener 
	{
		/**
		 * Delete runs DeleteMessageThread only when connected; any other button closes the cached
		 * confirmation dialog.
		 */
		public void onClick(DialogInterface dialog, int whichButton) 
		{
			if (whichButton == DialogInterface.BUTTON_POSITIVE) 
			{
				connectivityState = checkInternet.isConnected(connectivityManager);
				if (connectivityState == true) 
				{
					new DeleteMessageThread().execute();
				}
				else
				{
					alt_Dialog.setMessage("Internet Connection not Available..");
					alt_Dialog.show();
				}
			} 

			else 
			{
				dismissDialog(Delete_Alert);
			}
		}

	}
	
	/**
	 * The four checks are independent but cover disjoint cases: a single message disables both
	 * arrows, the first position disables previous, the last disables next, and a middle one
	 * enables both. For example pos 2 of 5 enables both. With totalMessages 0 none of them match
	 * and the buttons keep their state.
	 */
	public void PreviousNextButtonSettings()
	{
		System.out.println("in PreviousNextButtonSettings");
		Log.v("pos, totalMessages", pos+" "+totalMessages);
		if(totalMessages == 1) 
		{
			System.out.println("both disabled");
			imgBtnPreviousMsgDetailAct.setImageResource(R.drawable.bprevious_d);
			imgBtnPreviousMsgDetailAct.setEnabled(false);
			imgBtnNextMsgDetailAct.setImageResource(R.drawable.bnext_d);
			imgBtnNextMsgDetailAct.setEnabled(false);
		}
		if(pos == 0 && totalMessages>1) 
		{
			System.out.println("previous disabled");
			imgBtnPreviousMsgDetailAct.setImageResource(R.drawable.bprevious_d);
			imgBtnPreviousMsgDetailAct.setEnabled(false);
			imgBtnNextMsgDetailAct.setImageResource(R.drawable.dark_green_arrowright);
			imgBtnNextMsgDetailAct.setEnabled(true);
		}
		if((pos == totalMessages-1)&&totalMessages>1) 
		{
			System.out.println("previous enabled");
			imgBtnPreviousMsgDetailAct.setImageResource(R.drawable.dark_green_arrowleft);
			imgBtnPreviousMsgDetailAct.setEnabled(true);
			imgBtnNextMsgDetailAct.setImageResource(R.drawable.bnext_d);
			imgBtnNextMsgDetailAct.setEnabled(false);
		}
		if((pos>0)&&(pos<totalMessages-1)) 
		{
			System.out.println("both enabled");
			imgBtnPreviousMsgDetailAct.setImageResource(R.drawable.dark_green_arrowleft);
			imgBtnPreviousMsgDetailAct.setEnabled(true);
			imgBtnNextMsgDetailAct.setImageResource(R.drawable.dark_green_arrowright);
			imgBtnNextMsgDetailAct.setEnabled(true);
		}		
	}
	
	/**
	 * Sends only MobileMessageMasterId to the delete operation; a first reply property of "true"
	 * counts as success and triggers adjustMessageArrayAfterDelete, and any other reply or a
	 * failed call leaves the list untouched.
	 */
	private class DeleteMessageThread extends AsyncTask<Void, Void, Void>
	{
		private String SOAP_ACTION = APIController.SOAPAction_For_DeleteMessage;      
		private String OPERATION_NAME = APIController.OPERATION_NAME_DeleteMessage;      
		private String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;      
		private String SOAP_ADDRESS =APIController.APPLICATION_HOST_URL;

		private ProgressDialog pd;
		private SoapObject response2;
		private Object response = null;

		public DeleteMessageThread() { 
			pd = new ProgressDialog(MessageDetails.this);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Loading Data, Please Wait...");
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... params) 
		{

			SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
			
			PropertyInfo paramProp3 = new PropertyInfo();
			paramProp3.setName("MobileMessageMasterId");
			paramProp3.setValue(MobileMessageMasterId);
			paramProp3.setType(Integer.class);
			request.addProperty(paramProp3);

			Log.v("request spinnerProgressDailog ", request.toString());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
			try 
			{
				androidHttpTransport.call(SOAP_ACTION, envelope);
				response2 = (SoapObject) envelope.bodyIn;

				Log.v(" response2.getProperty(0).toString():: ", response2.getProperty(0).toString());

			} 
			
			catch (NullPointerException e) {
				response = e.toString();
				Log.v("response", response.toString());
			}
			catch(SocketTimeoutException se)
			{
				response = se.toString();
				Log.v("response",response.toString());
			}
			catch(Exception e) {
				response = e.toString();
				Log.v("response",response.toString());
			}


			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if(pd.isShowing())
			{
				pd.dismiss();    
			}
			try{
			String  status = response2.getProperty(0).toString();
			Log.v("status", status);
			if(status.equals("true"))
			{
				Toast toast = Toast.makeText(MessageDetails.this, "Message Deleted", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				adjustMessageArrayAfterDelete();
			}
			else
			{
				Toast.makeText(MessageDetails.this, "Message not Deleted", Toast.LENGTH_SHORT).show();
			}
		}
		catch(Exception e)
		{
			Log.v("Exception::", e.toString());
		}
		}
	}
	
	/**
	 * Drops the current id from the array and picks the message to show next. With ids 11, 22, 33,
	 * 44 and pos 1, the count becomes 3, the array becomes 11, 33, 44, 0 and id 33 is loaded at
	 * the same pos. Deleting the last entry, pos 3, instead moves pos back to 2 and loads id 33.
	 * When no messages remain, the activity returns to FragmentActivity.
	 */
	public void adjustMessageArrayAfterDelete()
	{
		totalMessages = totalMessages - 1;
		Log.v("totalMessages in adjust method", ""+totalMessages);
		int temp = pos;
		if(totalMessages != 0)
		{
			// Shift the ids after the deleted one to the left and zero the unused tail
			int i,j;
			for(i = 0; i < MobileMessageMasterIdArray.length; ++i)
			{
				// The match is by value, so the first index holding the same id as position temp
				// is the one removed.
				if(MobileMessageMasterIdArray[temp] == MobileMessageMasterIdArray[i])
				{
					for(j=i; j<totalMessages; ++j)
					{
						MobileMessageMasterIdArray[j] = MobileMessageMasterIdArray[j+1];
					}
					i = j;
					break;
				}
			}
			// i is one past the last kept entry after the shift, so every slot from there to the
			// end of the array is set to 0.
			for(j = i; j < MobileMessageMasterIdArray.length; ++j)
			{
				MobileMessageMasterIdArray[j] = 0; 
			}
			for(int k=0; k<MobileMessageMasterIdArray.length; ++k)
			{
				Log.v("Array after deletion["+k+"]", ""+MobileMessageMasterIdArray[k]);
			}
			// temp equals the new count only when the deleted message was the last one, so the
			// previous entry becomes current.
			if(temp == totalMessages)
			{
				MobileMessageMasterId = MobileMessageMasterIdArray[temp-1];
				pos = pos - 1;
				Log.v("pos in adjust method", ""+pos);
			}
			else
			{
				MobileMessageMasterId = MobileMessageMasterIdArray[temp];
			}
			PreviousNextButtonSettings();
			// This reloads the newly selected message through the same connectivity-checked path
			// used on start.
			checkInternetConnection();
		}
		else{
			Log.v("in if condition", ""+totalMessages);
			Intent i = new Intent(MessageDetails.this, FragmentActivity.class);
			startActivity(i);
			finish();
		}
	}
	
}
