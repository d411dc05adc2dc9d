/*
 * Runs a one-to-one chat screen that keeps its messages in a local DataHelp store and syncs them
 * with a SOAP chat service. A Timer fires every 60 seconds and, on the main thread, starts a
 * GetMessage task when CheckInternet reports a connection. GetMessage saves fetched messages as
 * received rows, asks the server to mark them read, then rebuilds the shown list from the store.
 * The send button starts SendMessage, which on success saves the text as a sent row and appends it
 * to the shown lists. Five parallel lists share one index per message and are handed by reference
 * to Chatlistadapter, so they must stay the same length.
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
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.anuja.chkinternet.CheckInternet;

import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ChatWindow extends Activity {
	
	EditText edt;
	Button send;
	ListView list;
	ConnectivityManager connectivitymanager;
	CheckInternet checkinternet;
	boolean connectivitystate,flag=false;
	Contact c;
	SQLiteDatabase db;
	int k=0;
	/**
	 * state holds the status written with a sent row; ReadRes receives the reply text of the
	 * read-marking call.
	 */
	String state,ReadRes=" ";
	DataHelp dh;
	TimerTask task;
	Chatlistadapter adapter;
	Timer timer;
	/**
	 * Parallel lists indexed by list position: msgid holds the store row id, and chatid, message,
	 * msgtime and status ("s" sent, "r" received) hold the other fields of the same message. They
	 * stay null until the first GetMessage finishes and assigns them.
	 */
	ArrayList<String> msgid=null,chatid=null,receiverid=null,message=null,msgtime=null,status=null;
	AlertDialog alt_dialog;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatwindow);
		
		checkinternet = new CheckInternet(ChatWindow.this.getApplicationContext());
		connectivitymanager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// One dialog instance is built once and reused by both the timer and the send button
		// whenever no connection is found.
		alt_dialog = new AlertDialog.Builder(ChatWindow.this).create();
		alt_dialog.setIcon(R.drawable.error);
		alt_dialog.setTitle("Error Message");
		alt_dialog.setMessage("Please Check Internet Connection");
		alt_dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
	        @Override
			public void onClick(DialogInterface dialog, int whichButton) {
	        	alt_dialog.dismiss();
	        }
	    });
		
		Calendar c = Calendar.getInstance(); 
	 	c.getTime();
	 
	 	Log.v("current time", String.valueOf(c.getTime()));
	 	
	 	Log.v("current time", String.valueOf(c.getTime()));
		
		// The current time is printed with Date.toString(), parsed back with sdf2 and reformatted
		// with sdf3. For example, 14:05:09 comes out as 02:05:09 PM in the MM/dd/yyyy hh:mm:ss a
		// layout. Here the result is only logged.
		SimpleDateFormat sdf2 = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
		
		// No locale is given, so the AM/PM marker follows the device's default locale.
		SimpleDateFormat sdf3 = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
		try {
			
			Date d1 = sdf2.parse(c.getTime().toString());
			String date = sdf3.format(d1);
			Log.v("converted time::", date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		 
		
		
		dh = new DataHelp(this);
		list = (ListView) findViewById(R.id.listView1);
		edt = (EditText) findViewById(R.id.editText1);
		
		send = (Button) findViewById(R.id.button1);
		
		// Created on the main thread, so runnables posted to it run there. TimerTask.run itself
		// runs on the Timer's own thread, where AsyncTask.execute and dialogs must not be called.
		final Handler handler = new Handler();
        timer = new Timer();
        // polls for new messages every minute
        task = new TimerTask() {               
            @Override
            public void run() {            
                handler.post(new Runnable() {
                    @SuppressWarnings("unchecked")
					public void run() 
                    {  
                    	connectivitystate = checkinternet.isConnected(connectivitymanager);
                    	if(connectivitystate){
                    		
                    		new GetMessage().execute();         		
                    		
                    	}else{
                    		
                    		alt_dialog.show();	                        		
                    	} 	                        	
                     	                        	                        	                        	                        	 
                    	
                    }               
                });                
            }
        };    
        // A delay of 0 runs the first poll at once, then every 60000 ms (60 s). That first run is
        // what creates the parallel lists.
        timer.schedule(task, 0,60000);

		
		
		send.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Connectivity is checked on each click; when offline nothing is sent and the
				// typed text stays in the box.
				connectivitystate = checkinternet.isConnected(connectivitymanager);
				if(connectivitystate){
				
					new SendMessage().execute();
				}else{
					alt_dialog.show();
				}
				
				// getCurrentFocus() can return null when no view has focus; the empty catch keeps
				// that from ending the click handler.
				try{
					InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				}catch(Exception e){
					
				}
			  	
			}
		});
		
		list.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				//Deleting
				dh.deletecontact(msgid.get(position));
				Toast.makeText(getApplicationContext(), "position "+String.valueOf(position)+"selected", 5000).show();
				
				//reseting
				msgid.clear();
				chatid.clear();				
				message.clear();
				msgtime.clear();
				status.clear();
				
				// The lists are refilled from the store after the delete, so the positions once
				// again line up with the stored rows.
				List<Contact> contacts = dh.getdata();
				Log.d("List::", contacts.toString());
				for(Contact c : contacts){
						chatid.add(c.get_senderid());
						msgid.add(String.valueOf(c.get_id()));
						message.add(c.get_message());
						msgtime.add(c.get_time());
						status.add(c.get_status());
				}	
				
				adapter = new Chatlistadapter(ChatWindow.this,chatid,message,msgtime,status,chatid);
				LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				adapter.setinflater(inflater, ChatWindow.this);			
				list.setAdapter(adapter);
				
				
				// Returning true consumes the long press, so no ordinary item click follows it.
				return true;
			}
			
		});
	
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Polling ends with this screen, however it is left.
		timer.cancel();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Both are cancelled before leaving, so no further poll posts work to this finished
		// screen. ChatActivity is then started explicitly.
		task.cancel();
		timer.cancel();
		startActivity(new Intent(getApplicationContext(),ChatActivity.class));
		finish();
		
	}
	
	
	/**
	 * Sends the typed text as an Insert command. On a usable reply, it records the text locally as
	 * a sent message.
	 */
	public class SendMessage extends AsyncTask<Void, Void, Void>
	{
		/**
		 * " " marks no result and stays so when the call fails.
		 */
		String JsonRes=" ";
		
		SoapObject soap = null;
		Object response = null;
		public String TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		public String SOAP_ADDRESS = APIController.CHAT_HOST_URL;
		public String SOAP_ACTION = APIController.SOAPAction_For_StartChat; 
		public String OPERATION_NAME = APIController.OPERATION_NAME_StartChat;
		

		@Override
		protected Void doInBackground(Void... params) {
			
			soap = new SoapObject(TARGET_NAMESPACE, OPERATION_NAME);
			// Both ids must parse as integers. The parse runs before the try block, so a
			// NumberFormatException here is not caught by this method.
			soap.addProperty("SenderID", Integer.valueOf(Util.chatuserid.trim()));
			soap.addProperty("ReceiverID", Integer.valueOf(Util.chatreceiverid.trim()));
			soap.addProperty("Message", edt.getText().toString());
			soap.addProperty("Command", "Insert");		
			
			Log.v("send msg req::", soap.toString());
			
			SoapSerializationEnvelope env = new SoapSerializationEnvelope(
			SoapEnvelope.VER11);
			// Switches ksoap2 to its .NET-compatible serialization.
			env.dotNet = true;
			env.setOutputSoapObject(soap);
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
			
			try {
				
			androidHttpTransport.call(SOAP_ACTION, env);
			// bodyIn is a SoapObject on success. A server fault arrives as a SoapFault, so this
			// cast throws ClassCastException and the handler below resets JsonRes.
			soap=(SoapObject) env.bodyIn;
			// Only the first property of the reply body is kept, as text.
			JsonRes= soap.getProperty(0).toString();
			Log.v("Message sent Response::", soap.getProperty(0).toString());
			
			
			}catch(NullPointerException e)
			{e.printStackTrace();}
			catch(ClassCastException cce)
			{
				if (env.bodyIn instanceof SoapFault) {
					JsonRes=" ";
					Log.v("classcast exception::", env.bodyIn.toString());
					}
				
			}catch(SocketTimeoutException se)
			{   Log.v("Socket Exception::", se.toString());
			}catch (Exception e) 
			{   Log.v("Exception::", e.toString());
			}
			
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			
			// Any other reply text counts as success; the content of the reply is not otherwise
			// used.
			if ((!JsonRes.equals(" "))&&(!JsonRes.equals("anyType{}")))
			{
				Calendar c = Calendar.getInstance(); 
			 	c.getTime();			 
			 	Log.v("current time", String.valueOf(c.getTime()));
				
				SimpleDateFormat sdf2 = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);				
				SimpleDateFormat sdf3 = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
				// Stays null if parsing fails, and the row is then stored with a null time.
				String date = null;
				try {					
					Date d1 = sdf2.parse(c.getTime().toString());
					 date = sdf3.format(d1);
					Log.v("converted time::", date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				
				// "s" rows are drawn on the left by Chatlistadapter.
				state="s";
				// insert returns the new row id, kept in msgid so a later long press can delete
				// this row.
				long rowid = dh.insert(new Contact(Util.chatuserid, Util.chatreceiverid, edt.getText().toString(),date,state));
				// Read-marking runs for the same sender and receiver pair after each successful
				// send.
				new SetChatMessageReadOn().execute();
				// The new row is appended to every parallel list, so index i stays the same message.
				msgid.add(String.valueOf(rowid));
				chatid.add(Util.chatuserid);
				message.add(edt.getText().toString());
				msgtime.add(date);
				status.add("s");
				// The adapter holds these same list objects, so notifying it is enough and no new
				// adapter is built.
				adapter.notifyDataSetChanged();				
				// The box is cleared only after its text has been copied into the store and the
				// list.
				edt.setText("");
				
				
				
			}
		}
	}	
	
	/**
	 * Fetches new messages with a Get command and stores them as received rows. It then shows the
	 * whole store.
	 */
	public class GetMessage extends AsyncTask<Void, Void, Void>
	{
		/**
		 * This starts as " ", so a call that fails without a fault redraws the list from the
		 * local store, as a fault does.
		 */
		String JsonRes=" ";
		
		SoapObject soap = null;
		Object response = null;
		public String SOAP_ADDRESS = APIController.CHAT_HOST_URL;
		public String SOAP_ACTION = APIController.SOAPAction_For_GetMessage; 
		public String OPERATION_NAME = APIController.OPERATION_NAME_GetMessage;
		public String TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		
		@Override
		protected Void doInBackground(Void... params) {
			
			soap = new SoapObject(TARGET_NAMESPACE, OPERATION_NAME);
			soap.addProperty("SenderID", Integer.valueOf(Util.chatuserid.trim()));
			soap.addProperty("ReceiverID", Integer.valueOf(Util.chatreceiverid.trim()));
			soap.addProperty("Command", "Get");		
			
			
			SoapSerializationEnvelope env = new SoapSerializationEnvelope(
			SoapEnvelope.VER11);
			env.dotNet = true;
			env.setOutputSoapObject(soap);
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
			
			try {
				
			androidHttpTransport.call(SOAP_ACTION, env);
			// Fault handling matches SendMessage: a SoapFault makes the cast fail, and JsonRes
			// falls back to " ".
			soap=(SoapObject) env.bodyIn;
			JsonRes= soap.getProperty(0).toString();
			Log.v("getmessage response::", soap.getProperty(0).toString());
			
			
			}catch(NullPointerException e)
			{e.printStackTrace();}
			catch(ClassCastException cce)
			{
				if (env.bodyIn instanceof SoapFault) {
					JsonRes=" ";
					Log.v("classcast exception::", env.bodyIn.toString());
					}
				
			}catch(SocketTimeoutException se)
			{   Log.v("Socket Exception::", se.toString());
			}catch (Exception e) 
			{   Log.v("Exception::", e.toString());
			}
			
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			
			// Three sentinel replies (" ", "anyType{}", "No new message Available") skip parsing;
			// the else branch then redraws from the store.
			if ((!JsonRes.equals(" "))&&(!JsonRes.equals("anyType{}"))&&(!JsonRes.equals("No new message Available")))
			{ 
				try {					
					// Expected shape: {"Table":[{"UserID":…,"Message":…,"Time":…},…]}. A missing
					// key or malformed text throws JSONException, which skips the redraw entirely.
					JSONObject obj = new JSONObject(JsonRes);				
					JSONArray array = obj.getJSONArray("Table");					
					int n = array.length();
					JSONObject object;
					
					// Fresh lists sized to the reply; at first they hold only this batch of new
					// messages.
					chatid = new ArrayList<String>(n);
					message = new ArrayList<String>(n);
					msgtime = new ArrayList<String>(n);
					status = new ArrayList<String>(n);
					msgid = new ArrayList<String>(n);
					
					for(int i=0;i<n;i++)
					{
						object = array.getJSONObject(i);
						String chatid_string = object.getString("UserID");
						String message_string = object.getString("Message");
						String msgtime_string = object.getString("Time");
						
						chatid.add(i,chatid_string);
						message.add(i,message_string);
						msgtime.add(i,msgtime_string);
						// "r" marks a message as received, which the adapter draws on the right.
						status.add(i,"r");
						
					}
					
					Log.v("chaitds", chatid.toString());
					
					
 					for (int i =0; i < chatid.size(); i++) 
					 {
						// Each new message is stored with Util.chatuserid as sender and
						// Util.chatreceiverid as receiver. The UserID value only lives in chatid,
						// which is cleared below.
						dh.insert(new Contact(Util.chatuserid, Util.chatreceiverid, message.get(i),msgtime.get(i),status.get(i)));						
					}
					// mark the messages as read on the server
					new SetChatMessageReadOn().execute();
					
					//Showing DB into list view
					chatid.clear();
					message.clear();
					msgtime.clear();
					status.clear();
					msgid.clear();
					
					// The shown list is the full store contents, not just this batch, so after a
					// poll the view matches the store.
					List<Contact> contacts = dh.getdata();
				
					for(Contact c : contacts){
							Log.v("chatid", c.get_senderid());
							Log.v("receiverid", c.get_receiverid());
							Log.v("message", c.get_message());
							Log.v("msgtime", c.get_time());
							Log.v("status", c.get_status());
							Log.v("id", String.valueOf(c.get_id()));
							
							chatid.add(String.valueOf(c.get_senderid()));
							message.add(String.valueOf(c.get_message()));
							msgtime.add(String.valueOf(c.get_time()));
							status.add(String.valueOf(c.get_status()));
							msgid.add(String.valueOf(c.get_id()));
					}	
					
					// A new adapter over the refilled lists; later sends append to these same
					// lists.
					adapter = new Chatlistadapter(ChatWindow.this,chatid,message,msgtime,status,msgid);
					LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					adapter.setinflater(inflater, ChatWindow.this);			
					list.setAdapter(adapter);
					
					
					// ALWAYS_SCROLL keeps the newest row in view whenever the data changes.
					list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					
					
				} catch (JSONException e) {e.printStackTrace();}
				
			}
			else
			{				
				
				// Fallback for failures, faults and no-new-message replies: new lists are built
				// from the store. This is the only place receiverid is filled.
				msgid = new ArrayList<String>();
				chatid = new ArrayList<String>();
				receiverid = new ArrayList<String>();
				message = new ArrayList<String>();
				msgtime = new ArrayList<String>();
				status = new ArrayList<String>();
				
				List<Contact> contacts = dh.getdata();
				Log.d("List::", contacts.toString());
				
				for(Contact c : contacts){
						
						chatid.add(c.get_senderid());
						receiverid.add(c.get_receiverid());
						message.add(c.get_message());
						msgtime.add(c.get_time());
						status.add(c.get_status());
						msgid.add(String.valueOf(c.get_id()));
				}	
				
				
				adapter = new Chatlistadapter(ChatWindow.this,chatid,message,msgtime,status,msgid);
				LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				adapter.setinflater(inflater, ChatWindow.this);			
				list.setAdapter(adapter);
				list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);	
				
			}
		}
	}	
	
	/**
	 * Asks the server to mark messages between the two ids as read. It sends no Command and has no
	 * onPostExecute, so its reply only lands in ReadRes.
	 */
	public class SetChatMessageReadOn extends AsyncTask<Void, Void, Void>
	{
		SoapObject soap = null;
		Object response = null;
		public String TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		public String SOAP_ADDRESS = APIController.CHAT_HOST_URL;
		public String SOAP_ACTION = APIController.SOAPAction_For_MessageReadOn; 
		public String OPERATION_NAME = APIController.OPERATION_NAME_MessageReadOn;
		
		@Override
		protected Void doInBackground(Void... params) {
			
			soap = new SoapObject(TARGET_NAMESPACE, OPERATION_NAME);
			soap.addProperty("SenderID", Integer.valueOf(Util.chatuserid.trim()));
			soap.addProperty("ReceiverID", Integer.valueOf(Util.chatreceiverid.trim()));		
			
			Log.v("setchatmsg readon", soap.toString());
			
			SoapSerializationEnvelope env = new SoapSerializationEnvelope(
			SoapEnvelope.VER11);
			env.dotNet = true;
			env.setOutputSoapObject(soap);
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
			
			try {
				
			androidHttpTransport.call(SOAP_ACTION, env);
			soap=(SoapObject) env.bodyIn;
			ReadRes= soap.getProperty(0).toString();
			Log.v("Message sent Response::", soap.getProperty(0).toString());
			
			
			}catch(NullPointerException e)
			{e.printStackTrace();}
			catch(ClassCastException cce)
			{
				if (env.bodyIn instanceof SoapFault) {
					ReadRes=" ";
					Log.v("classcast exception::", env.bodyIn.toString());
					}
				
			}catch(SocketTimeoutException se)
			{   Log.v("Socket Exception::", se.toString());
			}catch (Exception e) 
			{   Log.v("Exception::", e.toString());
			}
		
		return null;
		}
	
	}
}
