/*
 * Hosts the student menu in a navigation drawer and carries out each menu action: opening the
 * profile, changing the password, deleting the student and opening chat. Drawer clicks go through
 * DrawerItemClickListener to selectitem, which checks connectivity, opens a dialog and, on
 * confirmation, sends a SOAP request. The delete request runs on the calling thread, while the
 * password change runs in CheckPasswordThread. CheckPasswordThread reads the password fields that
 * the OK handler stores just before starting it. init must run in onCreate before any click,
 * because the offline paths show the shared alt_Dialog it creates.
 */
package com.dradevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.anuja.chkinternet.CheckInternet;

import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class NavigationActivity extends FragmentActivity {

	/**
	 * The drawer layout and its toggle are wired together in onCreate; the toggle also needs the
	 * configuration and post-create callbacks below to keep its icon in step with the drawer.
	 */
	DrawerLayout myDrawerLayout;
	ListView mDrawerList;
	ActionBarDrawerToggle actionbartoggle;
	/**
	 * Both are created once in onCreate and passed together to isConnected on every menu action,
	 * so the state is re-read at each click rather than cached.
	 */
	CheckInternet checkinternet;
	ConnectivityManager connectivitymanager;

	// For AlertDialog
	AlertDialog alt_Dialog;

	// CheckInternet Status
	boolean connectivitystate;

	/**
	 * Written by the change-password OK handler after trimming and read by
	 * CheckPasswordThread.doInBackground, so they must be set before execute is called;
	 * NewPassword2 is only used to confirm the entry and is never sent.
	 */
	String OldPassword, NewPassword, NewPassword2;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);
		checkinternet = new CheckInternet(this);
		connectivitymanager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Allow network calls on the main thread
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// The action bar uses a fixed title and teal colour, and home-as-up is enabled so the
		// toggle can open the drawer from the app icon.
		getActionBar().setTitle("St Vincent's School");
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.rgb(17, 105, 95)));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(true);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().show();

		// NavigationDrawer
		myDrawerLayout = (DrawerLayout) findViewById(R.id.drwerlayout);
		mDrawerList = (ListView) findViewById(R.id.listView1);
		// The overridden drawer callbacks only forward to the superclass; they exist as hooks and
		// add no behaviour of their own.
		actionbartoggle = new ActionBarDrawerToggle(this, myDrawerLayout,
				R.drawable.menu_icon,
				R.string.drawer_open,
				R.string.drawer_close) {

			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
			}

			public void onDrawerOpened(View view) {
				super.onDrawerOpened(view);
			}
		};
		MyAdapter adapter = new MyAdapter(this);
		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		myDrawerLayout.setDrawerListener(actionbartoggle);
		// init creates alt_Dialog; it has to run here, since any menu click while offline calls
		// setMessage on it.
		init();
	}

	@Override
	public void onConfigurationChanged(Configuration newconfiguration) {
		super.onConfigurationChanged(newconfiguration);
		// Forwarded so the toggle can reload its drawer icon for the new configuration.
		actionbartoggle.onConfigurationChanged(newconfiguration);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// When the toggle handles the click (the home icon), the drawer opens or closes and the
		// event stops here.
		if (actionbartoggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back always goes to the children list with tabselected reset to 0 and ends this
		// activity, instead of only returning to the previous screen.
		super.onBackPressed();
		Util.tabselected = 0;
		Intent intent = new Intent(getApplicationContext(), ListOfChildren.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the toggle indicator with the drawer state after any restored instance state has
		// been applied.
		actionbartoggle.syncState();
	}

	public class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		/**
		 * Every drawer tap goes to selectitem, which uses the student menu order.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			selectitem(position);
		}
		
		
		/**
		 * Maps positions in a different order: 0 profile, 1 delete, 2 change password. Unlike
		 * selectitem, it opens the dialogs without checking connectivity first; connectivity is
		 * checked only when Confirm or OK is pressed.
		 */
		private void selectitemforstaff(int position) {
			switch (position) {

			case 0:
				// CheckInternet Connection
				connectivitystate = checkinternet
						.isConnected(connectivitymanager);
				if (connectivitystate) {
					startActivity(new Intent(NavigationActivity.this,
							StudentProfile.class));

					finish();
				} else {
					alt_Dialog.setMessage("Internet Connection not Available..");
					alt_Dialog.show();
				}
				break;

			case 1:
				// Delete Student
				final Dialog deleteDialog = new Dialog(NavigationActivity.this);
				deleteDialog.setContentView(R.layout.delete_student);
				// The dialog title uses the first entry of Util.UserFirstName, so that array must
				// be non-empty before this runs.
				deleteDialog.setTitle("Delete " + Util.UserFirstName[0] + " ?");
				deleteDialog.show();
				deleteDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);

				Button confirmButton = (Button) deleteDialog
						.findViewById(R.id.btnConfirmDelete);
				Button cancelButton = (Button) deleteDialog
						.findViewById(R.id.btnCancelDelete);

				confirmButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						deleteDialog.dismiss();
						connectivitystate = checkinternet
								.isConnected(connectivitymanager);
						if (connectivitystate) {
							// Runs the SOAP delete on this thread; the StrictMode policy set in
							// onCreate is what permits network access here.
							DeleteStudentThread();
						} else {
							alt_Dialog.setMessage("Internet Connection not Available..");
							alt_Dialog.show();
						}
					}
				});

				cancelButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						deleteDialog.dismiss();
					}
				});
				break;

			case 2:
				// Change Password
				final Dialog changePasswordDialog = new Dialog(
						NavigationActivity.this);
				changePasswordDialog.setContentView(R.layout.change_password);
				changePasswordDialog.setTitle("Change Password");
				// The window is resized after show so the dialog spans the screen width while
				// keeping its content height.
				changePasswordDialog.show();
				changePasswordDialog.getWindow().setLayout(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				final EditText oldP = (EditText) changePasswordDialog
						.findViewById(R.id.edtOldPassword);
				final EditText newP = (EditText) changePasswordDialog
						.findViewById(R.id.edtNew_Password);
				final EditText re_newP = (EditText) changePasswordDialog
						.findViewById(R.id.edtRe_enter_password);

				changePasswordDialog.findViewById(R.id.txtNewPassword);
				changePasswordDialog.findViewById(R.id.txtRe_enter_Password);

				Button okButton = (Button) changePasswordDialog
						.findViewById(R.id.btnOK);
				Button btnCancel = (Button) changePasswordDialog
						.findViewById(R.id.btnCancel);

				okButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						OldPassword = oldP.getText().toString().trim();
						NewPassword = newP.getText().toString().trim();
						NewPassword2 = re_newP.getText().toString().trim();

						// Checks run in order (old, new, re-entered), and only the first empty
						// field is reported; trimming means a field of spaces counts as empty.
						if (OldPassword.length() == 0) {

							Toast oldPasswordToast = Toast.makeText(
									getApplicationContext(),
									"Please Enter Old Password",
									Toast.LENGTH_SHORT);
							oldPasswordToast.setGravity(Gravity.CENTER, 0, 0);
							oldPasswordToast.show();

						} else if (NewPassword.length() == 0) {

							Toast newPasswordToast = Toast.makeText(
									getApplicationContext(),
									"Please Enter New Password",
									Toast.LENGTH_SHORT);
							newPasswordToast.setGravity(Gravity.CENTER, 0, 0);
							newPasswordToast.show();

						} else if (NewPassword2.length() == 0) {

							Toast reNewPasswordToast = Toast.makeText(
									getApplicationContext(),
									"Please Re-Enter New Password",
									Toast.LENGTH_SHORT);
							reNewPasswordToast.setGravity(Gravity.CENTER, 0, 0);
							reNewPasswordToast.show();

						} else {
							if (NewPassword.equals(NewPassword2)) {
								connectivitystate = checkinternet
										.isConnected(connectivitymanager);
								if (!connectivitystate) {
									Toast toast = Toast.makeText(
											getApplicationContext(),
											"No Internet Connection Available",
											Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								} else {
									// The input dialog closes before the task starts, so the
									// task's progress dialog is the only one shown during the
									// request.
									changePasswordDialog.cancel();
									new CheckPasswordThread()
											.execute();
								}
							} else {
								Toast toast = Toast.makeText(
										NavigationActivity.this,
										"Please enter New Password correctly",
										Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						}

					}
				});

				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						changePasswordDialog.cancel();
					}
				});

				break;
				
			default:
				break;
			}
		}

		/**
		 * Positions follow the order of R.array.studentmenu and of MyAdapter.images: 0 profile, 1
		 * change password, 2 delete, 3 chat. Any other position does nothing.
		 */
		private void selectitem(int position) {
			switch (position) {

			case 0:
				// CheckInternet Connection
				connectivitystate = checkinternet
						.isConnected(connectivitymanager);
				if (connectivitystate) {
					startActivity(new Intent(NavigationActivity.this,
							StudentProfile.class));

					// The profile screen replaces this activity, so back from it does not return
					// to the drawer.
					finish();
				} else {
					alt_Dialog.setMessage("Internet Connection not Available..");
					alt_Dialog.show();
				}
				break;

			case 1:
				// Change Password
				connectivitystate = checkinternet
				.isConnected(connectivitymanager);
				if (connectivitystate) {
					
				
				// A new dialog and new listeners are built on every tap, so no state carries over
				// from an earlier attempt.
				final Dialog changePasswordDialog = new Dialog(
						NavigationActivity.this);
				changePasswordDialog.setContentView(R.layout.change_password);
				changePasswordDialog.setTitle("Change Password");
				changePasswordDialog.show();
				changePasswordDialog.getWindow().setLayout(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				final EditText oldP = (EditText) changePasswordDialog
						.findViewById(R.id.edtOldPassword);
				final EditText newP = (EditText) changePasswordDialog
						.findViewById(R.id.edtNew_Password);
				final EditText re_newP = (EditText) changePasswordDialog
						.findViewById(R.id.edtRe_enter_password);

				changePasswordDialog.findViewById(R.id.txtNewPassword);
				changePasswordDialog.findViewById(R.id.txtRe_enter_Password);

				Button okButton = (Button) changePasswordDialog
						.findViewById(R.id.btnOK);
				Button btnCancel = (Button) changePasswordDialog
						.findViewById(R.id.btnCancel);

				okButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						OldPassword = oldP.getText().toString().trim();
						NewPassword = newP.getText().toString().trim();
						NewPassword2 = re_newP.getText().toString().trim();

						// Each empty field gets its own toast; for example, with old password
						// filled, new empty and re-entry empty, only "Please Enter New Password"
						// is shown.
						if (OldPassword.length() == 0) {

							Toast oldPasswordToast = Toast.makeText(
									getApplicationContext(),
									"Please Enter Old Password",
									Toast.LENGTH_SHORT);
							oldPasswordToast.setGravity(Gravity.CENTER, 0, 0);
							oldPasswordToast.show();

						} else if (NewPassword.length() == 0) {

							Toast newPasswordToast = Toast.makeText(
									getApplicationContext(),
									"Please Enter New Password",
									Toast.LENGTH_SHORT);
							newPasswordToast.setGravity(Gravity.CENTER, 0, 0);
							newPasswordToast.show();

						} else if (NewPassword2.length() == 0) {

							Toast reNewPasswordToast = Toast.makeText(
									getApplicationContext(),
									"Please Re-Enter New Password",
									Toast.LENGTH_SHORT);
							reNewPasswordToast.setGravity(Gravity.CENTER, 0, 0);
							reNewPasswordToast.show();

						} else {
							// The trimmed values are compared, as they are what gets sent.
							if (NewPassword.equals(NewPassword2)) {
								connectivitystate = checkinternet
										.isConnected(connectivitymanager);
								if (!connectivitystate) {
									Toast toast = Toast.makeText(
											getApplicationContext(),
											"No Internet Connection Available",
											Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								} else {
									// OldPassword and NewPassword were assigned at the top of this
									// handler, before execute, so the background task reads the
									// current entries.
									changePasswordDialog.cancel();
									new CheckPasswordThread()
											.execute();
								}
							} else {
								// A mismatch keeps the dialog open so the user can correct the
								// entries without retyping the old password.
								Toast toast = Toast.makeText(
										NavigationActivity.this,
										"Please enter New Password correctly",
										Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						}

					}
				});

				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						changePasswordDialog.cancel();
					}
				});
				}else{
					alt_Dialog.setMessage("Internet Connection not Available..");
					alt_Dialog.show();
				}

				break;

			case 2:
				// Delete Student
				connectivitystate = checkinternet
						.isConnected(connectivitymanager);
				// Offline, the dialog is never shown and alt_Dialog reports the error instead.
				if (connectivitystate) {
					final Dialog deleteDialog = new Dialog(
							NavigationActivity.this);
					deleteDialog.setContentView(R.layout.delete_student);
					deleteDialog.setTitle("Delete " + Util.UserFirstName[0]
							+ " ?");
					deleteDialog.show();
					deleteDialog.getWindow().setLayout(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);

					Button confirmButton = (Button) deleteDialog
							.findViewById(R.id.btnConfirmDelete);
					Button cancelButton = (Button) deleteDialog
							.findViewById(R.id.btnCancelDelete);

					confirmButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The confirm dialog is dismissed before the blocking network call,
							// and connectivity is checked again in case it changed while the
							// dialog was open.
							deleteDialog.dismiss();
							connectivitystate = checkinternet
									.isConnected(connectivitymanager);
							if (connectivitystate) {
								// On a "true" reply this moves to the children list and finishes;
								// on any other reply or a failed call, the screen stays as it is
								// with no message.
								DeleteStudentThread();
							} else {
								alt_Dialog.setMessage("Internet Connection not Available..");
								alt_Dialog.show();
							}
						}
					});

					cancelButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							deleteDialog.dismiss();
						}
					});
				} else {
					alt_Dialog.setMessage("Internet Connection not Available..");
					alt_Dialog.show();
				}
				break;

			case 3:
				// Start Chat Activity
				Intent chatActIntent = new Intent(
						getApplicationContext(),
						ChatActivity.class);
				startActivity(chatActIntent);
				finish();

				break;

			default:
				break;
			}
		}

	}

	// Student's Navigation Drawer Menu

	public class MyAdapter extends BaseAdapter {

		/**
		 * Drawer rows: titles come from a string resource array and icons from a parallel array.
		 */
		Context context;

		String[] menulist;
		/**
		 * Indexed by the same position as menulist, so the string array must have at most four
		 * entries; the icon order must match the order handled in selectitem.
		 */
		int[] images = { R.drawable.student_info, R.drawable.change_password1,
				R.drawable.delete, R.drawable.chat };

		public MyAdapter(NavigationActivity activity) {
			this.context = activity;
			menulist = this.context.getResources().getStringArray(
					R.array.studentmenu);
		}

		@Override
		public int getCount() {
			return menulist.length;
		}

		@Override
		public Object getItem(int position) {
			// Item and id are both just the position, which is all the click listener uses.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is offered; inflating against parent
			// with attach false keeps the row's layout params without adding it twice.
			if (convertView == null) {

				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.custom_row_for_navigationmenu, parent, false);
			}
			TextView titletxt = (TextView) convertView
					.findViewById(R.id.txtTitle);
			ImageView imageview = (ImageView) convertView
					.findViewById(R.id.imgicon);
			imageview.setImageResource(images[position]);
			titletxt.setText(menulist[position]);
			return convertView;

		}
	}

	private void init() {

		// One alert dialog is shared by every offline path; callers set its message each time
		// before show, so the text given here is only a default.
		alt_Dialog = new AlertDialog.Builder(this).create();

		alt_Dialog.setMessage("Internet Connection not available..");
		alt_Dialog.setIcon(R.drawable.error);
		alt_Dialog.setTitle("Error Message");
		alt_Dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// OK only closes the dialog; it is reused, not rebuilt, for later errors.
						alt_Dialog.dismiss();

					}
				});

	}

	/**
	 * Sends MobileIMEI, PassKey and StudentId from Util as a SOAP 1.1 request and blocks until a
	 * reply or an exception. A failure is only logged and leaves response2 null, so the method
	 * returns without feedback. On success, the first property of the reply decides whether to
	 * leave for the children list.
	 */
	private void DeleteStudentThread() {
		final String SOAP_ACTION = APIController.SOAPAction_For_DeleteRegisterStudent;
		final String OPERATION_NAME = APIController.OPERATION_NAME_DeleteRegisterStudent;
		final String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		final String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;

		Object response = null;
		SoapObject response2 = null;

		SoapObject request = new SoapObject(
				WSDL_TARGET_NAMESPACE, OPERATION_NAME);

		PropertyInfo MobileIMEI_Info = new PropertyInfo();
		MobileIMEI_Info.setName("MobileIMEI");
		MobileIMEI_Info.setValue(Util.MobileIMEI);
		MobileIMEI_Info.setType(Integer.class);
		request.addProperty(MobileIMEI_Info);

		PropertyInfo PassKey_Info = new PropertyInfo();
		PassKey_Info.setName("PassKey");
		PassKey_Info.setValue(Util.PassKey);
		PassKey_Info.setType(Integer.class);
		request.addProperty(PassKey_Info);

		PropertyInfo StudentId_Info = new PropertyInfo();
		StudentId_Info.setName("StudentId");
		StudentId_Info.setValue(Util.StudentId);
		StudentId_Info.setType(Integer.class);
		request.addProperty(StudentId_Info);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		// Makes ksoap2 serialise the request in the form .NET web services expect.
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);

		try {

			androidHttpTransport.call(SOAP_ACTION, envelope);

			// The reply body is cast to SoapObject; its first property carries the status string
			// checked below.
			response2 = (SoapObject) envelope.bodyIn;

			Log.v(" response2.getProperty(0).toString():: ", response2
					.getProperty(0).toString());

		} catch (NullPointerException e) {

			// response only holds the exception text for logging; the outcome is decided by
			// response2 alone.
			response = e.toString();

			Log.v("response", response.toString());

		}

		catch (SocketTimeoutException et) {

			response = et.toString();

			Log.v("response", response.toString());

		} catch (Exception e) {
			response = e.toString();
			Log.v("response", response.toString());
		}

		// A failed call leaves response2 null, and the method stops before reading properties.
		if (response2 == null) {
			return;
		}

		String status = response2.getProperty(0).toString();
		Log.v("status", status);
		// Only the exact text "true" counts as success; any other text leaves the user on this
		// screen.
		if (status.equals("true")) {
			startActivity(new Intent(NavigationActivity.this,
					ListOfChildren.class));

			finish();
		}
	}

	/**
	 * Runs the change-password SOAP call off the UI thread. The progress dialog is shown in
	 * onPreExecute, and the reply is handled in onPostExecute back on the UI thread. The task is
	 * created and executed only from the OK handler, after the password fields are set.
	 */
	public class CheckPasswordThread extends AsyncTask<Void, Void, Void> {

		private final String SOAP_ACTION = APIController.SOAPAction_For_ChangePassword;
		private final String OPERATION_NAME = APIController.OPERATION_NAME_ChangePassword;
		private final String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		private final String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;

		private Object response = null;
		private SoapObject response2;

		/**
		 * Created with the task on the UI thread, so it exists before onPreExecute shows it.
		 */
		ProgressDialog pd = new ProgressDialog(NavigationActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd.setMessage("Loading Data, Please Wait...");
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			SoapObject request = new SoapObject(
					WSDL_TARGET_NAMESPACE, OPERATION_NAME);

			PropertyInfo StudentId_Info = new PropertyInfo();
			StudentId_Info.setName("StudentId");
			// StudentId comes from Util, while the passwords come from the activity fields set by
			// the OK handler; the re-entered copy is not sent.
			StudentId_Info.setValue(Util.StudentId);
			StudentId_Info.setType(Integer.class);
			request.addProperty(StudentId_Info);

			PropertyInfo OldPassword_Info = new PropertyInfo();
			OldPassword_Info.setName("OldPassword");
			OldPassword_Info.setValue(OldPassword);
			OldPassword_Info.setType(String.class);
			request.addProperty(OldPassword_Info);

			PropertyInfo NewPassword_Info = new PropertyInfo();
			NewPassword_Info.setName("NewPassword");
			NewPassword_Info.setValue(NewPassword);
			NewPassword_Info.setType(String.class);
			request.addProperty(NewPassword_Info);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					SOAP_ADDRESS);

			try {

				// Blocks this background thread until the service replies or the transport throws;
				// any exception is caught below and only logged.
				androidHttpTransport.call(SOAP_ACTION, envelope);

				response2 = (SoapObject) envelope.bodyIn;

				Log.v(" response2.getProperty(0).toString():: ", response2
						.getProperty(0).toString());

			} catch (NullPointerException e) {

				response = e.toString();

				Log.v("response", response.toString());

			}

			catch (SocketTimeoutException et) {

				response = et.toString();

				Log.v("response", response.toString());

			} catch (Exception e) {
				response = e.toString();
				Log.v("response", response.toString());
			}

			// The result travels through the response2 field rather than the return value, which
			// onPostExecute reads after this returns.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The progress dialog is closed first, so it also goes away when the call failed.
			if (pd.isShowing()) {
				pd.dismiss();
			}

			// A failed call shows no message; the dialog simply closes.
			if (response2 == null) {
				return;
			}

			String status = response2.getProperty(0).toString();
			Log.v("status", status);

			// Only "true" counts as success; every other status, including an unexpected one, is
			// reported as an old-password mismatch.
			if (status.equals("true")) {
				Toast toast = Toast.makeText(NavigationActivity.this,
						"Password changed", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			} else {
				Toast toast = Toast.makeText(NavigationActivity.this,
						"Old Password did not Match", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}

	}

}
