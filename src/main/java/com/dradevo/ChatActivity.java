/*
 * Lists chat users and opens a chat with the one tapped. If the connectivity check passes,
 * Authenticate runs a SOAP login in the background. When the reply holds a Table of rows, it
 * stores the last UserID in the UserID field and in Util.chatuserid, then starts GetActiveUser.
 * That task fetches the active users and adds to the DataHelp store any whose id is not already
 * there. It then reloads the whole store into three index-aligned lists and binds them to the list
 * view. Offline, the error dialog is shown and the stored users are listed instead.
 */
package com.dradevo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.anuja.chkinternet.CheckInternet;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ChatActivity extends Activity{
	
	AlertDialog alt_dialog;
	
	String UserId;
	
	
	CheckInternet checkinternet;
	ConnectivityManager connectivitymanager;
	
	boolean connectivitystate;
	
	
	SQLiteDatabase db;
	
	DataHelp dh;
	ListView userlist;
	
	/**
	 * Set by Authenticate from the login reply and read by GetActiveUser, which parses it as an
	 * int, so it must hold a numeric string before that task starts.
	 */
	String UserID;
	
	
	/**
	 * Parallel lists: index i of CredentialNO, CredentialID and UserName always describes the same
	 * user, and both the adapter rows and the click handler rely on that alignment.
	 */
	ArrayList<String> CredentialNO = new ArrayList<String>();
	ArrayList<String> CredentialID = new ArrayList<String>();
	ArrayList<String> UserName = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatuserlist);
		// One dialog is built up front and reused, and its OK button only dismisses it.
		alt_dialog = new AlertDialog.Builder(ChatActivity.this).create();
		alt_dialog.setTitle("Error Message");
		alt_dialog.setIcon(R.drawable.error);
		alt_dialog.setMessage("Please Check Internet Connection");
		alt_dialog.setButton(AlertDialog.BUTTON_POSITIVE,
				"Ok", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int which) {
						alt_dialog.dismiss();
					}
				});
		
		
		dh = new DataHelp(ChatActivity.this);
		
		checkinternet = new CheckInternet(getApplicationContext());
		connectivitymanager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Connectivity is checked once here, and the result picks either the network path or the
		// stored-user path, with no later retry.
		connectivitystate = checkinternet.isConnected(connectivitymanager);
		if (connectivitystate == true) {
			new Authenticate().execute();
		}
		else
		{
			// Offline: show the users stored locally
			alt_dialog.show();
			// Cleared first so the lists hold only the stored rows.
			CredentialID.clear();
			CredentialNO.clear();
			UserName.clear();
			
			List<Contact> list =dh.getuserdata();
			for (Contact contact : list) {
				
				CredentialNO.add(String.valueOf(contact.getNo()));
				CredentialID.add(contact.getUserid());
				UserName.add(contact.getUsername());
				
			}
			userlist = (ListView) findViewById(R.id.listView1);
			
			UserListAdapter adapter = new UserListAdapter(ChatActivity.this, CredentialID, UserName, CredentialNO);
			
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			adapter.setinflater(inflater, ChatActivity.this);
			
			userlist.setAdapter(adapter);
			
		}
		
		
		
	}
	public class Authenticate extends AsyncTask<Void, Void, Void>{

		public String SOAP_ADDRESS = APIController.CHAT_HOST_URL;
		public String SOAP_ACTION = APIController.SOAPAction_For_Authentication;
		public String OPERATION_NAME = APIController.OPERATION_NAME_Authentication;
		public String TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		String JsonRes="";
		SoapObject soap= null;
		Object response=null;
		
		@Override
		protected Void doInBackground(Void... params) {
			
			SoapObject request = new SoapObject(TARGET_NAMESPACE,OPERATION_NAME);

			request.addProperty("Name","admin");
			request.addProperty("Password","YOUR_PASSWORD");
			
			Log.v("authentication request::", OPERATION_NAME);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
			try {
				httpTransport.call(SOAP_ACTION, envelope);
				
				// bodyIn is a SoapObject on success or a SoapFault on a server fault, where this
				// cast throws ClassCastException. If bodyIn is null, soap becomes null and
				// getProperty throws NullPointerException. Both are caught below.
				soap = (SoapObject) envelope.bodyIn;
				Log.v("Authentication result::",soap.getProperty(0).toString());
				
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (ClassCastException ex) {
				// After a fault soap stays null, so onPostExecute skips all parsing.
				if (envelope.bodyIn instanceof SoapFault) {

					JsonRes = " ";
					Log.v("classcast exception::", envelope.bodyIn.toString());
				}
			} catch (SocketTimeoutException ex) {
				
				Log.v("Socket Exception::", ex.toString());

			} catch (Exception ex) {

				Log.v("Exception::", ex.toString());

			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// The string anyType{} is treated as an empty reply, and nothing further happens.
			if(soap != null && !soap.getProperty(0).toString().equals("anyType{}"))
			{
				
				try {
					JSONObject jsonobj = new JSONObject(soap.getProperty(0).toString());
					JSONArray jsonarray = jsonobj.getJSONArray("Table");

					int count = jsonarray.length();

					// Each row overwrites UserID, so after the loop it holds the last row's value.
					// With an empty Table it keeps its earlier value, null on a first run, and
					// GetActiveUser is not started.
					for (int i = 0; i < count; i++) {
						JSONObject jsonobject = jsonarray.getJSONObject(i);

						UserID = jsonobject.getString("UserID");
						Util.chatuserid = UserID;

						
					}
					if (UserID != null) {
						new GetActiveUser().execute();
					}
					

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}

			}
	}
	public class GetActiveUser extends AsyncTask<Void, Void, Void>{

		public String SOAP_ADDRESS = APIController.CHAT_HOST_URL;
		public String SOAP_ACTION = APIController.SOAPAction_For_GetActiveUser;
		public String OPERATION_NAME = APIController.OPERATION_NAME_GetActiveUser;
		public String TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		String JsonRes="";
		SoapObject soap= null;
		Object response=null;
		
		@Override
		protected Void doInBackground(Void... params) {
			
			SoapObject request = new SoapObject(TARGET_NAMESPACE,OPERATION_NAME);
			
			// parseInt runs outside the try block, so UserID must be a decimal integer string when
			// this task starts.
			request.addProperty("UserID",Integer.parseInt(UserID));
			
			Log.v("getActiveuser  request::", request.toString());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
			try {
				httpTransport.call(SOAP_ACTION, envelope);
				
				
				soap = (SoapObject) envelope.bodyIn;
				// onPostExecute decides only from this raw string. It starts as an empty string,
				// so if the call fails without a fault it stays empty. new JSONObject then throws
				// JSONException, which is caught and printed.
				JsonRes = soap.getProperty(0).toString();
				Log.v("get active user result::",soap.getProperty(0).toString());
				
			} catch (NullPointerException e) {
				e.printStackTrace();
			} 
			catch (ClassCastException ex) {
				if (envelope.bodyIn instanceof SoapFault) {

					JsonRes = " ";
					Log.v("classcast exception::", envelope.bodyIn.toString());
				}
			} 
			catch (SocketTimeoutException ex) {
				
				Log.v("Socket Exception::", ex.toString());

			} 
			catch (Exception ex) {

				Log.v("Exception::", ex.toString());

			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			
			
			// A single space marks a SOAP fault and anyType{} marks an empty reply. Either one
			// leaves the list view as it was.
			if(!JsonRes.equals(" "))
			{
				if(!JsonRes.equals("anyType{}"))
				{
					try {
						JSONObject jsonobj = new JSONObject(JsonRes);
						JSONArray jsonarray = jsonobj.getJSONArray("Table");

						int count = jsonarray.length();
						// Fresh lists replace the fields with capacity count. Any adapter built
						// earlier keeps referring to the old instances.
						CredentialNO = new ArrayList<String>(count);

						CredentialID = new ArrayList<String>(count);
						UserName = new ArrayList<String>(count);

						for (int i = 0; i < count; i++) {
							JSONObject jsonobject = jsonarray
									.getJSONObject(i);

							
							// Adding at index i is the same as appending here, because the lists
							// start empty and i rises by one each pass.
							CredentialID.add(i, jsonobject.getString("UserID"));
							UserName.add(i,jsonobject.getString("UserName"));


						}

						
						// This snapshot of stored users is taken before any insert and is used
						// only to tell which fetched ids are already stored.
						List<Contact> list =dh.getuserdata();
						
						// Store every active user not yet in the local table
                      for(int xx = 0; xx <CredentialID.size();xx++ )
                      {
                    	 
      						// Linear scan over the snapshot for each fetched id. With 20 fetched
      						// and 50 stored users that is up to 1000 string comparisons.
      						boolean found = false;
      						for (Contact contact : list) {
      							 
      							if(CredentialID.get(xx).equals(contact.getUserid()))
      							{
      								found = true;
      							}
      							
                        	
      						}
      						if(!found)
      						{
      							dh.insertuser(new Contact(CredentialID.get(xx), UserName.get(xx)));
      						}
                    	
                    	  
                      }
						
						
						// Logs the pre-insert snapshot, so users inserted just above do not appear
						// in this output.
						for (Contact cn : list) {
							Log.d("table data::", cn.getUserid());
							Log.d("Username::", cn.getUsername());
							Log.d("table no::", String.valueOf(cn.getNo()));
						}
						
						
						// The lists are rebuilt from the store after the inserts. The view
						// therefore shows every stored user, not only those in this reply, and
						// CredentialNO holds each stored number.
						CredentialID.clear();
						UserName.clear();
						CredentialNO.clear();
						
						List<Contact> list1 =dh.getuserdata();
						
						for (Contact contact : list1) {
							
							CredentialNO.add(String.valueOf(contact.getNo()));
							CredentialID.add(contact.getUserid());
							UserName.add(contact.getUsername());
							
						}
						
						
						userlist = (ListView) findViewById(R.id.listView1);
						
						UserListAdapter adapter = new UserListAdapter(ChatActivity.this, CredentialID, UserName, CredentialNO);
						
						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						
						adapter.setinflater(inflater, ChatActivity.this);
						
						userlist.setAdapter(adapter);
						
						userlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View itemView, int position, long id) {
								
								// Position indexes CredentialID, which follows the adapter's row
								// order because both come from the same reload. The chosen id
								// reaches ChatWindow through Util, not through intent extras.
								String receiverId = CredentialID.get(position);
								Util.chatreceiverid = receiverId;
								
								Intent i = new Intent(ChatActivity.this,ChatWindow.class);
								
								startActivity(i);
								
								// This activity finishes after launching the chat window, so it is
								// not left in the back stack.
								finish();
								
								
							}
						});
					

					} catch (JSONException e) {
						e.printStackTrace();
					}
				
				
					
					
					
				}
			
			}	
			
		}
	}
	
	/**
	 * Adapter over the three parallel lists. The row count comes from ids, and each row shows only
	 * the name at the same index, so names must be at least as long as ids.
	 */
	public class UserListAdapter extends BaseAdapter
	{
		LayoutInflater minflater;
		ArrayList<String> ids,names,nos;
		ChatActivity activity;
		
		public UserListAdapter(ChatActivity chatActivity,
				ArrayList<String> ids, ArrayList<String> names,
				ArrayList<String> nos) {
			
			this.activity=chatActivity;
			this.ids = ids;
			this.names =names;
			this.nos = nos;
		}
		
		/**
		 * Must be called before the list view asks for rows, because getView inflates new rows
		 * with minflater.
		 */
		public void setinflater(LayoutInflater layoutInflater, ChatActivity chatActivity) {
			this.minflater =layoutInflater;
			this.activity = chatActivity;
			
		}
		
		@Override
		public int getCount() {
			return ids.size();
		}

		@Override
		public Object getItem(int pos) {
			// Returns the position itself rather than a user record, and getItemId does the same.
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			View row =view;
			
			
			// A recycled row is reused as is, and only a missing row is inflated. In both cases
			// its text is then set for this position.
			if(view==null)
			{
				
				row=minflater.inflate(R.layout.chatuserlistrows, parent,false);
			}
			TextView name=(TextView) row.findViewById(R.id.textView1);
			
			name.setText(names.get(pos));
			
			return row;
		}
		
		

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back starts FragmentActivity explicitly and finishes this one, instead of only returning
		// to whatever screen was below.
		Intent i =new Intent(getApplicationContext(),FragmentActivity.class);
		startActivity(i);
		finish();
	}
}
