/*
 * Lists the children returned by a SOAP web service and lets the user change a chosen child's
 * password. On each resume it checks connectivity and runs ChildrenListThread, which sends the
 * values held in Util.MobileIMEI and Util.PassKey. It then parses the JSON table in the reply and
 * fills the ListView through ChangePasswordForStudentAdapter, keeping the student ids in row
 * order. Tapping a row opens a password dialog. After validation, the trimmed inputs and the row's
 * student id are stored in activity fields, which CheckPasswordThread reads on its background
 * thread to call the change-password operation and report the outcome with a toast. Errors are
 * shown through one shared AlertDialog built in init, so init must run before anything else uses
 * it.
 */
package com.dradevo;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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

public class ChangePasswordForStudent extends Activity {

	ChangePasswordForStudentAdapter adapter;
	ListView changePasswordForStudent;
	String MobileIMEI;
	String PassKey;
	int numOfChildren;
	/**
	 * Student ids in the same order as the list rows, replaced on each successful list load; the
	 * click handler indexes it by row position, so it must line up with the adapter's rows.
	 */
	int[] StudentId;
	/**
	 * Id of the row last tapped; CheckPasswordThread reads it when it builds its request.
	 */
	int studentId;
	Dialog dialog;
	private CheckInternet checkInternet;
	private ConnectivityManager connectivityManager;
	private boolean connectivityState;
	private AlertDialog alt_Dialog;
	private Context context;
	/**
	 * Trimmed dialog inputs, kept as fields so the change-password task can still read them after
	 * the dialog is closed.
	 */
	String OldPassword, NewPassword, NewPassword2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listofchildren);
		
		// init must run first, because it finds the ListView and builds the alert dialog and
		// connectivity objects used by the listeners below.
		init();
		changePasswordForStudent
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent,
							final View view, int position, long id) {
						// The row position maps straight into StudentId, e.g. tapping the third
						// row uses StudentId[2].
						studentId = StudentId[position];
						final TextView name = (TextView) view
								.findViewById(R.id.txtChildName);
						// A new dialog is built on every tap, so the listeners below capture this
						// row's input fields.
						dialog = new Dialog(
								ChangePasswordForStudent.this);
						dialog.setContentView(R.layout.change_password);
						dialog.setTitle("Change Password for "+name.getText().toString());
						dialog.show();
						dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						final EditText oldP 	= (EditText) dialog
								.findViewById(R.id.edtOldPassword);
						final EditText newP 	= (EditText) dialog
								.findViewById(R.id.edtNew_Password);
						final EditText re_newP 	= (EditText) dialog
								.findViewById(R.id.edtRe_enter_password);
						TextView newPass 	= (TextView) dialog
								.findViewById(R.id.txtNewPassword);
						TextView re_newPass 	= (TextView) dialog
								.findViewById(R.id.txtRe_enter_Password);
						
						Button OK 	= (Button) dialog
								.findViewById(R.id.btnOK);
						Button Cancel 	= (Button) dialog
								.findViewById(R.id.btnCancel);
						OK.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								OldPassword =oldP.getText().toString().trim();
								NewPassword = newP.getText().toString().trim();
								NewPassword2= re_newP.getText().toString().trim();
								// Checks run in order and stop at the first problem: empty old
								// password, empty new password, empty re-entry, then mismatch,
								// then no network.
								if (OldPassword.length()==0) {
									showAlertDialog("Please Enter Old Password");
								} else if (NewPassword.length()==0) {
									showAlertDialog("Please Enter New Password");
								} else if (NewPassword2.length()==0) {
									showAlertDialog("Please Re-Enter New Password");
								}else {
									if (NewPassword.equals(NewPassword2)) {
										connectivityState = checkInternet.isConnected(connectivityManager);
										if (!connectivityState) {
											showAlertDialog("No Internet Connection Available..");
										} else {
											// The dialog is closed before the request starts; the
											// typed values already sit in the fields read by the
											// task.
											dialog.cancel();
											new CheckPasswordThread().execute();
										}
									}else {
										Toast toastMessage;
										toastMessage = Toast.makeText(ChangePasswordForStudent.this,"Please enter New Password correctly",Toast.LENGTH_SHORT);
										toastMessage.setGravity(Gravity.CENTER, 0, 0);
										toastMessage.show();
									}
								}
							}
						});
						Cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.cancel();
							}
						});
					}
				});
	}
	
	/**
	 * Counts onResume calls; it is saved and restored so the count survives the activity being
	 * recreated, e.g. on rotation.
	 */
	int counter = 0;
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
	public boolean onOptionsItemSelected(MenuItem item) {
		return (super.onOptionsItemSelected(item));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps any options menu from being shown.
		return false;
	}
	
	/**
	 * Reuses the single AlertDialog from init and replaces its message each time, so init must
	 * have run first.
	 */
	private void showAlertDialog(String message) {
		alt_Dialog.setMessage(message);
		alt_Dialog.show();
	}

	private void init() {

		MobileIMEI 		= Util.MobileIMEI;
		PassKey 		= Util.PassKey;
		changePasswordForStudent = (ListView) findViewById(R.id.listOfChildren);

		// getActionBar exists only from API 11 (Honeycomb), which is why the version check is
		// needed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ActionBar actionBar = getActionBar();
			actionBar
					.setBackgroundDrawable(new ColorDrawable(Color.rgb(78, 9, 22)));
			actionBar.setDisplayShowHomeEnabled(true);
			}
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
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

	/**
	 * Loads the list only when connected; otherwise it shows the error and leaves the current list
	 * as it is.
	 */
	private void checkInternetConnection() {
		connectivityState = checkInternet.isConnected(connectivityManager);
		if (!connectivityState) {
			showAlertDialog("No Internet Connection Available..");
		} else {
			new ChildrenListThread().execute();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		checkInternetConnection();		
	}

	/**
	 * onResume also runs right after onCreate, so the list is first loaded here; counter goes up
	 * on every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		counter = counter + 1;
		checkInternetConnection();
	}
	
	/**
	 * Fetches the children list off the main thread. doInBackground only stores the SOAP reply in
	 * response2, while onPostExecute, on the main thread, parses it and updates the ListView.
	 */
	private class ChildrenListThread extends AsyncTask<Void, Void, Void> {
		private String SOAP_ACTION = APIController.SOAPAction_For_GetChildrenList;
		private String OPERATION_NAME = APIController.OPERATION_NAME_GetChildrenList;
		private String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		private String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;

		private Object response = null;
		private SoapObject response2;
		private ProgressDialog pd = new ProgressDialog(ChangePasswordForStudent.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Loading Data, Please Wait...");
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Invoking web service
			SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

			PropertyInfo imeiNO = new PropertyInfo();
			imeiNO.setName("MobileIMEI");
			imeiNO.setValue(MobileIMEI);
			imeiNO.setType(String.class);
			request.addProperty(imeiNO);

			PropertyInfo passKey = new PropertyInfo();
			passKey.setName("PassKey");
			passKey.setValue(PassKey);
			passKey.setType(String.class);
			request.addProperty(passKey);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet mode makes ksoap2 encode the request the way .NET web services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					SOAP_ADDRESS);
			
			// Any failure is caught and only logged, leaving response2 null; onPostExecute then
			// hits a NullPointerException and shows the server-not-responding toast.
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				response2 = (SoapObject) envelope.bodyIn;
				Log.v(" response2.getProperty(0).toString():: ", ""+ response2.getProperty(0).toString());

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

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pd.isShowing()) {
				pd.dismiss();
			}
			try {
				// Property 0 of the reply is a JSON string whose "Table" array holds one object
				// per child, with StudentId, StudentName and Image.
				JSONObject jso = new JSONObject(response2.getProperty(0).toString());
				JSONArray students = jso.getJSONArray("Table");
				int jsonLength = students.length();
				int studentIds[] = new int[jsonLength];
				String names[] = new String[jsonLength];
				int index[] = new int[jsonLength];

				Log.v("Size of Json Array",""+ jsonLength);

				Drawable drawables[] = new Drawable[jsonLength];
				if (students != null) {

					int i = 0;
					int j = 0;

					while (i < jsonLength) {
						JSONObject student = students.getJSONObject(i);
						// index holds 1-based display numbers, so three children give {1, 2, 3}.
						index[j] = j + 1;
						studentIds[j] = Integer.parseInt(student.get("StudentId").toString());
						Log.v("StudentId", "" + studentIds[j]);

						String StudentName = student.get("StudentName").toString();
						Log.v("StudentName", "" + StudentName);

						names[j] = StudentName;
						Log.v("names[" + j + "]", "" + names[j]);

						// An empty Image string falls back to the bundled default picture;
						// otherwise the string is Base64-decoded into a bitmap.
						if (student.get("Image").toString().length() == 0) {
							Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bdefault_img);
							drawables[j] = new BitmapDrawable(getResources(), bmp);
						} else {
							byte[] decodedString = Base64.decode(student.get("Image").toString(), Base64.DEFAULT);
							Log.v("byte Array", "" + decodedString.length);
							Bitmap bmp = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
							drawables[j] = new BitmapDrawable(getResources(), bmp);
						}
						j++;
						i++;
					}
					Log.v("i", "" + j);

					// The ids and adapter are replaced only after every entry has parsed, so a
					// failure partway through keeps the previous ids and list.
					StudentId = studentIds;
					// j equals jsonLength here, so the adapter's count matches the length of every
					// array passed to it.
					adapter = new ChangePasswordForStudentAdapter(ChangePasswordForStudent.this,
							index, drawables, names, j);
					changePasswordForStudent.setAdapter(adapter);
				}

			} catch (NullPointerException e) {
				System.out.println("NullPointerException::   " + e.getMessage());
				Toast.makeText(ChangePasswordForStudent.this,"Server is not responding,Please try again.",Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				System.out.println("Exception::   " + e.getMessage());
				Toast.makeText(ChangePasswordForStudent.this,"Server is not responding,Please try again.",Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Sends the tapped studentId with the old and new passwords; the dialog must have set those
	 * fields before execute is called.
	 */
	private class CheckPasswordThread extends AsyncTask<Void, Void, Void> {
		private String SOAP_ACTION = APIController.SOAPAction_For_ChangePassword;
		private String OPERATION_NAME = APIController.OPERATION_NAME_ChangePassword;
		private String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		private String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
		private Object response = null;
		private SoapObject response2;
		private ProgressDialog pd = new ProgressDialog(ChangePasswordForStudent.this);
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Loading Data, Please Wait...");
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Invoking web service
			SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
			
			PropertyInfo stdId = new PropertyInfo();
			stdId.setName("StudentId");
			stdId.setValue(studentId);
			stdId.setType(Integer.class);
			request.addProperty(stdId);
			 
			PropertyInfo oldPassword = new PropertyInfo();
			oldPassword.setName("OldPassword");
			oldPassword.setValue(OldPassword);
			oldPassword.setType(String.class);
			request.addProperty(oldPassword);

			PropertyInfo newPassword = new PropertyInfo();
			newPassword.setName("NewPassword");
			newPassword.setValue(NewPassword);
			newPassword.setType(String.class);
			request.addProperty(newPassword);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					SOAP_ADDRESS);

			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				response2 = (SoapObject) envelope.bodyIn;
				Log.v(" response2.getProperty(0).toString():: ", ""
						+ response2.getProperty(0).toString());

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
		
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (pd.isShowing()) {
				pd.dismiss();
			}
			// The call failed (e.g. timeout), so there is no status to show
			if (response2 == null) {
				Toast.makeText(ChangePasswordForStudent.this,"Server is not responding,Please try again.",Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the exact string "true" counts as success; any other value is reported as a
			// wrong old password.
			String Status = response2.getProperty(0).toString();
			Log.v("status",""+Status);
			if (Status.equals("true")) {
				Toast toastMessage;
				toastMessage = Toast.makeText(ChangePasswordForStudent.this,"Password changed",Toast.LENGTH_SHORT);
				toastMessage.setGravity(Gravity.CENTER, 0, 0);
				toastMessage.show();
			}else {
				Toast toastMessage;
				toastMessage = Toast.makeText(ChangePasswordForStudent.this,"Old Password did not Match",Toast.LENGTH_SHORT);
				toastMessage.setGravity(Gravity.CENTER, 0, 0);
				toastMessage.show();
			} 
			
		}
	}
}
