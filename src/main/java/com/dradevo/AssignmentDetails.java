/*
 * Shows one assignment picked from the shared Util lists, where Util.selectedposition indexes
 * Util.assignid and Util.assigntitle, and Util.assignmentcount holds the highest valid index
 * rather than the size. Each time the screen opens or the index moves, getAssignmentDetails sends
 * a SOAP request for that assignment id, parses the JSON reply and renders its HTML content in the
 * WebView. The previous and next buttons change Util.selectedposition, then call
 * checkpreviousnextbuttonsettings again so the buttons match the new index, and only then start a
 * new fetch. Delete asks the server to remove the assignment, then trims the shared lists and
 * moves to a neighbour. When the content names an image file, the Save button downloads the last
 * img src into a JPEG file on the device.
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
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Keeps every network step on AsyncTask inner classes, which read and write this activity's fields
 * and the shared Util index directly.
 */
public class AssignmentDetails extends Activity {

	TextView title, date, time;
	WebView msg;
	Button save, delete;
	/**
	 * Previous and next image buttons; checkpreviousnextbuttonsettings swaps their images and
	 * clickability each time the index moves.
	 */
	ImageButton pdisable, ndisable;
	CheckInternet checkinternet;
	ConnectivityManager connectivitymanager;
	/**
	 * Read again just before each network action, so it reflects the connection at that moment
	 * rather than at launch.
	 */
	boolean connectivitystate;
	/**
	 * One dialog is shared by every connection check; the Save path replaces its message, and
	 * later shows keep that new text.
	 */
	AlertDialog alt_dialog;
	int position;

	/**
	 * The src of the last img tag in the current content, set in
	 * getAssignmentDetails.onPostExecute and read by the download tasks.
	 */
	String url;
	String imgpath;

	/**
	 * Binds the views and styles the bars, then sets the buttons for the current index, checks the
	 * connection once and either loads the assignment or shows the dialog.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assign_details);
		title = (TextView) findViewById(R.id.txtSubjectDetail);
		date = (TextView) findViewById(R.id.txtDateDetail);
		time = (TextView) findViewById(R.id.txtTimeDetail);
		msg = (WebView) findViewById(R.id.webView1);
		save = (Button) findViewById(R.id.download);
		delete = (Button) findViewById(R.id.btnDeleteMessage);
		pdisable = (ImageButton) findViewById(R.id.imgBtnPreviousMsgDetailAct);
		ndisable = (ImageButton) findViewById(R.id.imgBtnNextMsgDetailAct);

		ActionBar actionbar = getActionBar();
		actionbar.setBackgroundDrawable(new ColorDrawable(Color.rgb(17, 105, 95)));
		actionbar.setTitle("  Assignment Details");
		actionbar.setIcon(R.drawable.stvinlogo);
		actionbar.setDisplayHomeAsUpEnabled(true);

		// make changes to color of Status Bar on Lollipop and above
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			Window window = getWindow();
			// setStatusBarColor only takes effect when the window draws the system bar backgrounds
			// and the status bar is not translucent, so both flags are changed first.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.darkgreen));
		}
		// Set the state of previous and next buttons when app is launched
		// Assignment Detail Screen
		checkpreviousnextbuttonsettings();

		// check internet connection
		checkinternet = new CheckInternet(this);
		connectivitymanager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		connectivitystate = checkinternet.isConnected(connectivitymanager);

		// Built once here so every handler below can show the same dialog without rebuilding it.
		alt_dialog = new AlertDialog.Builder(AssignmentDetails.this).create();
		alt_dialog.setMessage("Internet Connection is not available");
		alt_dialog.setIcon(R.drawable.error);
		alt_dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				alt_dialog.dismiss();
			}
		});

		// The fetch and the read-on task both index Util.assignid with Util.selectedposition, so
		// that index must already be valid when the screen opens.
		if (connectivitystate) {
			new getAssignmentDetails().execute();
			// set isreadon for this assignment
			new SetAssignmentReadOn(Util.MobileIMEI, Util.PassKey, Util.assignid.get(Util.selectedposition)).execute();
		} else {
			alt_dialog.show();
		}

		// delete button click handler
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh confirm dialog is built on each tap; the connection is checked when
				// Delete is confirmed, not when the button is first pressed.
				final AlertDialog alert_dialog = new AlertDialog.Builder(AssignmentDetails.this).create();
				alert_dialog.setMessage("Delete Message?");

				// if delete is clicked
				alert_dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Delete",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								connectivitystate = checkinternet.isConnected(connectivitymanager);
								if (connectivitystate) {
									alert_dialog.dismiss();
									new deleteAssignmentMessage().execute();
								} else {
									alt_dialog.show();
								}
							}
						});
				// if Cancel is clicked
				alert_dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								alert_dialog.dismiss();
							}
						});
				alert_dialog.show();
			}
		});

	}// end onCReate()

	// set states of next and previous buttons
	private void checkpreviousnextbuttonsettings() {

		// Disable the previous button because this is the first assignment
		if (Util.selectedposition == 0) {
			ndisable.setImageDrawable(getResources().getDrawable(R.drawable.dark_green_arrowright));
			pdisable.setImageDrawable(getResources().getDrawable(R.drawable.bprevious_d));
			pdisable.setImageDrawable(getResources().getDrawable(R.drawable.bprevious_d));
			pdisable.setClickable(false);

			// initiate what has to be perfomed on next button click
			ndisable.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					connectivitystate = checkinternet.isConnected(connectivitymanager);
					if (connectivitystate) {
						// The index must move before the buttons are reset and before the fetch,
						// because both read Util.selectedposition.
						Util.selectedposition++;
						position = Util.selectedposition;
						checkpreviousnextbuttonsettings();
						new getAssignmentDetails().execute();
						// set isreadon for this assignment
						new SetAssignmentReadOn(Util.MobileIMEI, Util.PassKey, Util.assignid
								.get(Util.selectedposition)).execute();
					} else {
						alt_dialog.show();
					}
				}
			});
			// The only assignment is also the last one, so there is no next either.
			if (Util.assignmentcount == 0) {
				// This must come after setOnClickListener above, since attaching that listener
				// made the button clickable again.
				ndisable.setImageDrawable(getResources().getDrawable(R.drawable.bnext_d));
				ndisable.setClickable(false);
			}
		}
		// Show previous and next button because this is a in between
		// assignment.
		else if ((Util.selectedposition > 0) && (Util.selectedposition < Util.assignmentcount)) {
			// Visibility is forced on here; no branch in this method hides either button.
			pdisable.setVisibility(View.VISIBLE);
			ndisable.setVisibility(View.VISIBLE);
			pdisable.setImageDrawable(getResources().getDrawable(R.drawable.dark_green_arrowleft));
			ndisable.setImageDrawable(getResources().getDrawable(R.drawable.dark_green_arrowright));

			// initiate what has to be perfomed on previous button click
			pdisable.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					connectivitystate = checkinternet.isConnected(connectivitymanager);
					if (connectivitystate) {
						Util.selectedposition--;
						position = Util.selectedposition;
						checkpreviousnextbuttonsettings();
						new getAssignmentDetails().execute();
						// set isreadon for this assignment
						new SetAssignmentReadOn(Util.MobileIMEI, Util.PassKey, Util.assignid
								.get(Util.selectedposition)).execute();
					} else {
						alt_dialog.show();
					}
				}
			});
			// initiate what has to be perfomed on next button click
			ndisable.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					connectivitystate = checkinternet.isConnected(connectivitymanager);
					if (connectivitystate) {
						Util.selectedposition++;
						position = Util.selectedposition;
						checkpreviousnextbuttonsettings();
						new getAssignmentDetails().execute();
						// set isreadon for this assignment
						new SetAssignmentReadOn(Util.MobileIMEI, Util.PassKey, Util.assignid
								.get(Util.selectedposition)).execute();
					} else {
						alt_dialog.show();
					}
				}
			});
		} // Disable the Next button because this is the last assignment.
		else if (Util.selectedposition == Util.assignmentcount) {
			position = Util.selectedposition;
			ndisable.setImageDrawable(getResources().getDrawable(R.drawable.bnext_d));

			pdisable.setImageDrawable(getResources().getDrawable(R.drawable.dark_green_arrowleft));
			// initiate what has to be perfomed on previous button click
			pdisable.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Decrementing from the last index lands in the middle case or at index 0, and
					// the recursive call then re-enables next.
					Util.selectedposition--;
					position = Util.selectedposition;
					checkpreviousnextbuttonsettings();
					new getAssignmentDetails().execute();
					// set isreadon for this assignment
					new SetAssignmentReadOn(Util.MobileIMEI, Util.PassKey, Util.assignid.get(Util.selectedposition))
							.execute();
				}
			});
			// No next listener is set in this branch, so any listener left by an earlier case
			// stays attached but cannot fire while the button is unclickable.
			ndisable.setImageDrawable(getResources().getDrawable(R.drawable.bnext_d));
			ndisable.setClickable(false);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	// on option selected
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including the home-up arrow, leaves the screen through onBackPressed.
		onBackPressed();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any page still loading in the WebView once the screen is no longer in the
		// foreground.
		msg.stopLoading();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {
		// The WebView is paused and emptied, then FragmentActivity is started explicitly with
		// Util.tabselected set to 2, and this activity finishes.
		super.onBackPressed();
		// free memory
		if (msg != null) {
			msg.onPause();
			msg.removeAllViews();
		}
		Util.tabselected = 2;
		Intent intent = new Intent(getApplicationContext(), FragmentActivity.class);
		startActivity(intent);
		this.finish();
	}

	// ///////////////////////////////getAssignmentDetails Service Call Start
	// Here////////////////////////////////////////
	public class getAssignmentDetails extends AsyncTask<Void, Void, Void> {

		ProgressDialog pd = new ProgressDialog(AssignmentDetails.this);
		SoapObject soap = null;
		Object response = null;
		/**
		 * Stays null when the call times out or fails; the first JsonRes.equals in onPostExecute
		 * then throws, the outer catch logs it, and nothing on screen changes.
		 */
		String JsonRes;
		public String TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		public String SOAP_ACTION = APIController.SOAPAction_For_GetAssignmentDetails;
		public String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
		public String OPERATION_NAME = APIController.OPERATION_NAME_GetAssignmentDetails;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Loading data,Please wait..");
			pd.setCancelable(false);
			// Not cancelable, so the user cannot interact with the screen until onPostExecute
			// dismisses the dialog.
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			SoapObject request = new SoapObject(TARGET_NAMESPACE, OPERATION_NAME);
			request.addProperty("MobileIMEI", Util.MobileIMEI);
			request.addProperty("PassKey", Util.PassKey);
			request.addProperty("AssignmentID", Util.assignid.get(Util.selectedposition));
			Log.v("getassignmentdetails request::", request.toString());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// Asks ksoap2 to serialize the request in the .NET style, with properties written in
			// the operation's namespace.
			envelope.dotNet = true;
			HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// A server fault arrives as a SoapFault rather than a SoapObject, so this cast
				// throws and the ClassCastException branch handles it.
				soap = (SoapObject) envelope.bodyIn;
				JsonRes = soap.getProperty(0).toString();
				Log.v("get assignment details response::", soap.getProperty(0).toString());
			} catch (SocketTimeoutException ste) {
				Log.v("Socket exception::", ste.toString());
			} catch (NullPointerException ne) {
				ne.printStackTrace();
			} catch (ClassCastException cce) {
				if (envelope.bodyIn instanceof SoapFault) {
					// An empty string passes all three checks in onPostExecute, and new
					// JSONObject("") then throws a JSONException that is caught, so a fault shows
					// nothing.
					JsonRes = "";
					Log.v("Soap fault::", envelope.bodyIn.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if ((pd != null) && pd.isShowing()) {
				pd.dismiss();
			}

			try {
				// These reply values skip parsing; "anyType{}" is how ksoap2 prints an empty
				// element.
				if (!JsonRes.equals("No messages") && !JsonRes.equals(" ") && !JsonRes.equals("anyType{}")) {
					String adate = null, atime = null, amsg = null, isreadon = null;

					JSONObject json = null;

					JSONArray jArray;
					try {
						json = new JSONObject(JsonRes);
						jArray = json.getJSONArray("Table");
						int length = jArray.length();

						// Each row overwrites the locals, so only the last row of Table is shown.
						// An empty Table leaves amsg null, and amsg.contains then throws into the
						// outer catch after the title has already been set.
						for (int i = 0; i < length; i++) {
							JSONObject obj = jArray.getJSONObject(i);
							obj.getString("AssignmentID");

							amsg = obj.getString("AssignmentContent");

							String dt = obj.getString("AssignmentDateTime");
							// A value of the form "D T" gives arr[0] = D and arr[1] = T; a value
							// with no space makes arr[1] throw, which the outer catch handles.
							String[] arr = dt.split(" ");
							adate = arr[0];
							atime = arr[1];

							obj.getString("AssignmentSenderName");
							isreadon = obj.getString("ContentReadOn");
						}
						// The title comes from the local list at the current index, not from the
						// server reply.
						title.setText(Util.assigntitle.get(Util.selectedposition));
						date.setText(adate);
						time.setText(atime);

						// webview settings
						msg.getSettings().setJavaScriptEnabled(true);
						msg.getSettings().setSupportZoom(true);
						msg.getSettings().setBuiltInZoomControls(true);
						msg.getSettings().setDisplayZoomControls(false);
						msg.getSettings().setSupportMultipleWindows(true);
						msg.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
						// Set on every fetch; the WebViewClient override loads each tapped link
						// inside this WebView instead of passing it to another app.
						msg.setWebChromeClient(new WebChromeClient());
						msg.setWebViewClient(new WebViewClient() {

							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								view.loadUrl(url);
								return true;
							}
						});
						msg.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
						msg.getSettings().setAllowContentAccess(true);
						msg.setHorizontalScrollBarEnabled(true);
						msg.setVerticalScrollBarEnabled(true);

						// Hidden first so that content without an image never shows the button
						// from an earlier assignment.
						save.setVisibility(View.GONE);

						// A plain substring test over the whole HTML, so text that merely names a
						// file such as "photo.png" also shows Save, even without an img tag, in
						// which case url keeps whatever it held before.
						if (amsg.contains(".jpg") || amsg.contains(".JPG") || amsg.contains(".jpeg")
								|| amsg.contains(".JPEG") || amsg.contains(".bmp") || amsg.contains(".BMP")
								|| amsg.contains(".png") || amsg.contains(".PNG") || amsg.contains(".gif")
								|| amsg.contains(".GIF") || amsg.contains(".jpe") || amsg.contains(".JPE")
								|| amsg.contains(".dib") || amsg.contains(".DIB") || amsg.contains(".jfif")
								|| amsg.contains(".JFIF") || amsg.contains(".tif") || amsg.contains(".TIF")
								|| amsg.contains(".tiff") || amsg.contains(".TIFF") || amsg.contains(".GIF")
								|| amsg.contains(".gif")) {
							save.setVisibility(View.VISIBLE);
							// JSoup HTML parsing
							Document doc = Jsoup.parse(amsg);
							// Getting Image
							Elements img = doc.getElementsByTag("img");

							// Each img overwrites url, so with three images the Save button
							// downloads the third one's src.
							for (Element el : img) {
								String src = el.attr("alt");
								if (!src.equals("")) {
									src = el.attr("alt");
								}
								// Locate src attribute
								src = el.attr("src");
								System.out.println("image tag: " + src);
								url = src;
							}

							// Replaces any earlier listener, so the button always downloads the
							// url of the assignment now on screen.
							save.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									connectivitystate = checkinternet.isConnected(connectivitymanager);
									if (connectivitystate) {
										new DownloadImg().execute();
									} else {
										alt_dialog.setMessage("Please check Internet Connection.");
										alt_dialog.show();
									}
								}
							});
							// show
							msg.loadDataWithBaseURL(null, amsg, "text/html", "utf-8", null);
						} else {
							save.setVisibility(View.GONE);
							msg.loadDataWithBaseURL(null, amsg, "text/html", "utf-8", null);

						}

						// Compares against three spellings of a null read-on marker; a match may
						// start another read-on request besides the one the caller already issued.
						if (isreadon.equals("NULL") || isreadon.equals("null") || isreadon.equals("NUll")) {
							// set content read on date
							connectivitystate = checkinternet.isConnected(connectivitymanager);
							if (connectivitystate) {
								new SetAssignmentReadOn(Util.MobileIMEI, Util.PassKey, Util.assignid
										.get(Util.selectedposition)).execute();
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				Log.v("Exception:: ", e.toString());
			}
		}
	}

	// ///////////////////////////////getAssignmentDetails Service Call End
	// Here////////////////////////////////////////

	public class DownloadImg extends AsyncTask<Void, Void, Void> {
		/**
		 * Null means nothing was saved; onPostExecute reads it to choose between the two toasts.
		 */
		File filename;
		ProgressDialog pd = new ProgressDialog(AssignmentDetails.this);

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
			if ((pd != null) && pd.isShowing()) {
				pd.dismiss();
			}
			// Returns before the media scan, which needs a real path.
			if (filename == null) {
				Toast.makeText(AssignmentDetails.this, "Image is not Saved", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(AssignmentDetails.this, "Image is Saved in  " + filename.getAbsolutePath(), Toast.LENGTH_LONG).show();
			// Asks the media scanner to index the new file so gallery apps can list it; the
			// callback only logs.
			MediaScannerConnection.scanFile(AssignmentDetails.this, new String[] { filename.getAbsolutePath() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
							Log.v("finished scanning", filename.getAbsolutePath());
						}
					});
		}

		@Override
		protected Void doInBackground(Void... params) {
			URL url = null;
			try {
				// A malformed or null url leaves the local url null; openConnection then throws a
				// NullPointerException that is caught, bitmap stays null, and the task ends with
				// "Image is not Saved".
				url = new URL(AssignmentDetails.this.url);

			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			Bitmap bitmap = null;
			try {
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				Log.i("im connected", "Download");
				// decodeStream returns null for data it cannot decode, and the getWidth call below
				// then throws a NullPointerException that is caught.
				bitmap = BitmapFactory.decodeStream(input);
				input.close();
				connection.disconnect();
				Log.v("bitmap dimensions::", String.valueOf(bitmap.getWidth()) + " " + String.valueOf(bitmap.getHeight()));
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError oe) {
				// Catches the error raised when decoding a very large image exhausts the heap,
				// leaving bitmap null.
				oe.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Nothing was downloaded, so nothing is saved.
			if (bitmap == null) {
				return null;
			}
			try {
				String sdcardState = Environment.getExternalStorageState();
				Log.v("sdcardstate", sdcardState);
				// Any state other than mounted, such as read-only or removed, falls through to
				// internal storage.
				if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
					File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/Maple Grove Academy");
					if (!folder.exists() || !folder.isDirectory()) {
						folder.mkdirs();
					}
					Log.v("in save()", "after mkdir" + folder.toString());
					Log.v(" today'sDate::", String.valueOf(Calendar.getInstance().getTime()));
					Date today = Calendar.getInstance().getTime();
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
					// The formatted time is only logged; the file name comes from the random
					// number below.
					String curdate = df.format(today);
					Log.v("File name::", curdate);
					Random generator = new Random();
					// nextInt can be negative, so a name like "-1234.jpeg" is possible; an
					// existing file with the same name is deleted first.
					String fname = String.valueOf(generator.nextInt());
					filename = new File(folder, fname + ".jpeg");
					if (filename.exists()) {
						filename.delete();
					}
					Log.i("in save()", "after file" + filename.toString());
					FileOutputStream os = new FileOutputStream(filename);
					Log.i("in save()", "after outputstream");
					// Only images larger than 1200 on both sides are shrunk. A 2400x1600 image
					// gives ratio min(1024/2400, 1024/1600) = 0.4267 and becomes 1024x683, while a
					// 3000x800 image is saved at full size because its height is under 1200.
					if ((bitmap.getWidth() > 1200) && (bitmap.getHeight() > 1200)) {
						bitmap = scaleDown(bitmap, 1024, true);
						Log.v("before compress", bitmap.getWidth() + " " + bitmap.getHeight());
						// save image to card
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
					} else {
						Log.v("before compress", bitmap.getWidth() + " " + bitmap.getHeight());
						// save image to card
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
					}
					os.flush();
					os.close();
					Log.i("in save()", "after outputstream closed");
				} else {
					// Same steps as the external branch, but the file lives in the app's private
					// files folder and is then also inserted into MediaStore.
					File folder = new File(getFilesDir(), "Maple Grove Academy");
					if (!folder.exists() || !folder.isDirectory()) {
						folder.mkdirs();
					}
					Log.v("in save()", "after mkdir " + folder.getAbsolutePath());
					Log.v(" today'sDate::", String.valueOf(Calendar.getInstance().getTime()));
					Date today = Calendar.getInstance().getTime();
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
					String curdate = df.format(today);
					Log.v("File name::", curdate);
					Random generator = new Random();
					String fname = String.valueOf(generator.nextInt());
					filename = new File(folder, fname + ".jpeg");
					if (!filename.exists() || !filename.isDirectory()) {
						// FileOutputStream would create the file anyway; the call only makes the
						// empty file exist before writing.
						filename.createNewFile();
					}
					Log.i("in save()", "after file");
					FileOutputStream os = new FileOutputStream(filename);
					Log.i("in save()", "after outputstream");
					if ((bitmap.getWidth() > 1200) && (bitmap.getHeight() > 1200)) {
						bitmap = scaleDown(bitmap, 1024, true);
						Log.v("before compress", bitmap.getWidth() + " " + bitmap.getHeight());
						// save image to card
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
					} else {
						Log.v("before compress", bitmap.getWidth() + " " + bitmap.getHeight());
						// save image to card
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
					}
					os.flush();
					os.close();
					Log.i("in save()", "after outputstream closed");
					// Register image to gallery
					MediaStore.Images.Media.insertImage(getContentResolver(), filename.getAbsolutePath(),
							filename.getName(), filename.getName());
				}
			} catch (Exception e) {
				// Any failure while saving, including a failed MediaStore insert, clears filename
				// so the toast reports failure even if a partial file was written.
				e.printStackTrace();
				filename = null;
			}
			return null;
		}

		/**
		 * Scales so the larger side becomes maxImageWidth while keeping the aspect ratio; filter
		 * true asks for smoothed scaling.
		 */
		private Bitmap scaleDown(Bitmap realImage, float maxImageWidth, boolean filter) {
			float ratio = Math.min(maxImageWidth / realImage.getWidth(), maxImageWidth / realImage.getHeight());
			int width = Math.round(ratio * realImage.getWidth());
			int height = Math.round(ratio * realImage.getHeight());
			Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width, height, filter);
			return newBitmap;
		}
	}

	/**
	 * Follows the same pattern as DownloadImg but saves the bytes at url under a ".pdf" name. It
	 * opens one connection in a first try block, then reads the data again in the external-storage
	 * branch; the internal branch only creates an empty file.
	 */
	public class DownnloadDoc extends AsyncTask<Void, Void, Void> {
		File filename;
		ProgressDialog pd = new ProgressDialog(AssignmentDetails.this);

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
			if ((pd != null) && pd.isShowing()) {
				pd.dismiss();
			}
			if (filename == null) {
				Toast.makeText(AssignmentDetails.this, "Image is not Saved", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(AssignmentDetails.this, "Image is Saved in  " + filename.getAbsolutePath(), Toast.LENGTH_LONG).show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			URL url = null;
			try {
				url = new URL(AssignmentDetails.this.url);

			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			try {
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.connect();
				// The stream from this first connection is not read; a missing url or a network
				// error surfaces here and is only printed.
				connection.getInputStream();
				Log.i("im connected", "Download");

			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError oe) {
				oe.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				String sdcardState = Environment.getExternalStorageState();
				Log.v("sdcardstate", sdcardState);
				if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
					File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/Maple Grove Academy");
					if (!folder.exists() || !folder.isDirectory()) {
						folder.mkdirs();
					}
					Log.v("in save()", "after mkdir" + folder.toString());
					Log.v(" today'sDate::", String.valueOf(Calendar.getInstance().getTime()));
					Date today = Calendar.getInstance().getTime();
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
					String curdate = df.format(today);
					Log.v("File name::", curdate);
					Random generator = new Random();
					String fname = String.valueOf(generator.nextInt());
					filename = new File(folder, fname + ".pdf");
					if (filename.exists()) {
						filename.delete();
					}
					Log.i("in save()", "after file" + filename.toString());
					FileOutputStream fos = new FileOutputStream(filename);
					Log.i("in save()", "after outputstream");

					// A second connection to the same url supplies the bytes that are actually
					// written.
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream is = connection.getInputStream();
					Log.i("im connected", "Download");
					// A buffer of about one megabyte; each read writes exactly len1 bytes, and -1
					// marks the end of the stream.
					byte[] buffer = new byte[1000024];
					int len1 = 0;
					while ((len1 = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len1);
					}
					fos.flush();
					fos.close();
					Log.i("in save()", "after outputstream closed");
				} else {
					File folder = new File(getFilesDir(), "Maple Grove Academy");
					if (!folder.exists() || !folder.isDirectory()) {
						folder.mkdirs();
					}
					Log.v("in save()", "after mkdir " + folder.getAbsolutePath());
					Log.v(" today'sDate::", String.valueOf(Calendar.getInstance().getTime()));
					Date today = Calendar.getInstance().getTime();
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
					String curdate = df.format(today);
					Log.v("File name::", curdate);
					Random generator = new Random();
					String fname = String.valueOf(generator.nextInt());
					filename = new File(folder, fname + ".pdf");
					if (!filename.exists() || !filename.isDirectory()) {
						filename.createNewFile();
					}
					Log.i("in save()", "after file");
					// In this branch nothing is written, so the saved file is empty.
					FileOutputStream fos = new FileOutputStream(filename);
					Log.i("in save()", "after outputstream");

					fos.flush();
					fos.close();
					Log.i("in save()", "after outputstream closed");

				}

			} catch (Exception e) {
				e.printStackTrace();
				// Clearing filename makes onPostExecute show the failure toast.
				filename = null;
			}
			return null;
		}
	}

	// ///////////////////////////////deleteAssignment Service Call Start
	// Here////////////////////////////////////////
	public class deleteAssignmentMessage extends AsyncTask<Void, Void, Void> {

		ProgressDialog pd = new ProgressDialog(AssignmentDetails.this);
		SoapObject soap = null;
		Object response = null;
		String JsonRes;
		public String TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		public String SOAP_ACTION = APIController.SOAPAction_For_DeleteAssignmentMessage;
		public String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
		public String OPERATION_NAME = APIController.OPERATION_NAME_DeleteAssignmentMessage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Deleting message,Please wait..");
			// No setCancelable(false) call here, so this dialog keeps the default and can be
			// dismissed with back.
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			SoapObject request = new SoapObject(TARGET_NAMESPACE, OPERATION_NAME);
			request.addProperty("AssignmentID", Util.assignid.get(Util.selectedposition));
			Log.v("deleteassignment request::", request.toString());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				soap = (SoapObject) envelope.bodyIn;
				JsonRes = soap.getProperty(0).toString();
				Log.v("delete assignment details response::", soap.getProperty(0).toString());
			} catch (SocketTimeoutException ste) {
				Log.v("Socket exception::", ste.toString());
			} catch (NullPointerException ne) {
				ne.printStackTrace();
			} catch (ClassCastException cce) {
				// A server fault sets JsonRes to "", which is not "true", so the user sees
				// "Assignment not Deleted".
				if (envelope.bodyIn instanceof SoapFault) {
					JsonRes = "";
					Log.v("Soap fault::", envelope.bodyIn.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if ((pd != null) && pd.isShowing()) {
				pd.dismiss();
			}

			try {
				// A null JsonRes, after a timeout or another error, throws here; the catch logs it
				// and neither toast is shown.
				if (JsonRes.equals("true")) {
					Toast toast = Toast.makeText(AssignmentDetails.this, "Assignment Deleted", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// refresh list

					adjustlistafterdeletion();
				} else {
					Toast.makeText(AssignmentDetails.this, "Assignment not Deleted", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.v("Exception ", e.toString());
			}
		}

		/**
		 * Removing the current index shifts later items down by one, and the highest index drops
		 * by one. With assignmentcount 3 and index 2 deleted, three items remain, the count
		 * becomes 2 and the index moves to 1. Deleting index 0 keeps index 0, which now holds the
		 * old second item. When the only item goes, the count becomes -1 and the screen returns to
		 * FragmentActivity.
		 */
		private void adjustlistafterdeletion() {
			// the deleted assignment leaves the list, so Prev/Next walk only those that remain
			Util.assignid.remove(Util.selectedposition);
			Util.assigntitle.remove(Util.selectedposition);
			Util.assignmentcount--;
			if (Util.selectedposition >= 1) {
				// Stepping back keeps the index valid even when the deleted item was the last one.
				Util.selectedposition--;
				checkpreviousnextbuttonsettings();

				connectivitystate = checkinternet.isConnected(connectivitymanager);
				if (connectivitystate) {
					new getAssignmentDetails().execute();

				} else {
					alt_dialog.show();
				}

			} else if (Util.selectedposition == 0) {
				// A count of 0 or more means at least one assignment is left at index 0 to load.
				if (Util.assignmentcount >= 0) {
					checkpreviousnextbuttonsettings();
					connectivitystate = checkinternet.isConnected(connectivitymanager);
					if (connectivitystate) {
						connectivitystate = checkinternet.isConnected(connectivitymanager);
						if (connectivitystate) {
							new getAssignmentDetails().execute();
						} else {
							alt_dialog.show();
						}

					} else {
						alt_dialog.show();
					}
				} else {
					// Reached only when the count fell to -1, so there is nothing left to show and
					// the screen goes back to the list tab.
					checkpreviousnextbuttonsettings();
					connectivitystate = checkinternet.isConnected(connectivitymanager);
					if (connectivitystate) {
						Util.tabselected = 2;
						Intent intent = new Intent(getApplicationContext(), FragmentActivity.class);
						startActivity(intent);
						AssignmentDetails.this.finish();
					} else {
						alt_dialog.show();
					}
				}

			}
		}
	}

	// ///////////////////////////////deleteAssignment Service Call End
	// Here////////////////////////////////////////

}
