/*
 * Shows the current student's assignments in a list, fetched as JSON text inside a SOAP reply, and
 * lets a long press delete one. Whenever the fragment is created or resumed it checks
 * connectivity, then either runs getAssignmentList or shows the no-connection dialog.
 * getAssignmentList parses the reply into six parallel lists indexed by row and hands them to
 * AssignmentAdapter. A long press stores the row's id in DeleteAssignId, which
 * DeleteAssignmentMessage reads; when its reply looks non-empty it starts getAssignmentList again
 * to redraw the list.
 */
package com.dradevo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.anuja.chkinternet.CheckInternet;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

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

public class FragmentAssignment extends Fragment{
	
	/**
	 * list and noassign are toggled together by getAssignmentList.onPostExecute, so exactly one of
	 * them is visible after a load finishes.
	 */
	ListView list;
	TextView noassign;
	CheckInternet checkinternet;
	ConnectivityManager connectivitymanager;
	/**
	 * Re-read from checkinternet before every network call rather than trusted from an earlier
	 * check.
	 */
	boolean connectivitystate;
	/**
	 * Built once in onCreateView and reused by onResume and the delete button, so onCreateView
	 * must run before either can show it.
	 */
	AlertDialog alt_dialog;
	Context context;
	/**
	 * Written by the long-press handler and read by DeleteAssignmentMessage; it must hold decimal
	 * digits because the task parses it with Integer.valueOf.
	 */
	String DeleteAssignId;
	
	/**
	 * The six lists are parallel: index i in each describes the same row. They stay null until the
	 * first successful parse and are replaced, not cleared, on each later one.
	 */
	ArrayList<String> AssignId = null;
	ArrayList<String> AssignContent = null;
	ArrayList<String> AssignDateTime = null;
    ArrayList<String> MessageReadOn = null;
    ArrayList<String> Downbtnstatus = null;
    ArrayList<String> Downbtnurl=null;
	
	AssignmentAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState){
		
		View rootview = inflater.inflate(R.layout.fragment_assignment, container,false);
		noassign = (TextView)rootview.findViewById(R.id.textView1);
		// The dialog is built before the connectivity check below, because that check may show it
		// straight away.
		alt_dialog=new AlertDialog.Builder(getActivity()).create();
        
        alt_dialog.setMessage("Internet Connection not available..");
        alt_dialog.setIcon(R.drawable.error);
        alt_dialog.setTitle("Error Message");
        alt_dialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               alt_dialog.dismiss();
            }
        });
        list =(ListView)rootview.findViewById(R.id.listassign);
        
        connectivitymanager =(ConnectivityManager)getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
    	
    	checkinternet=new CheckInternet(getActivity());
   	 
        connectivitymanager =(ConnectivityManager)getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        connectivitystate=checkinternet.isConnected(connectivitymanager);
        
        if(connectivitystate==true){
         Log.v("call to", "getassignmentlist");
         new getAssignmentList().execute();
	    }
        else{
	    	
       	 alt_dialog.show();
        }
	return rootview;
	}
	
	@Override
	  public void onResume() {  
	      super.onResume();
	      // Reuses checkinternet and connectivitymanager set in onCreateView, so the list is
	      // fetched again each time the fragment resumes.
	      connectivitystate=checkinternet.isConnected(connectivitymanager);      
	        
	        if(connectivitystate==true){
	             Log.v("call to", "getassignmentlist");
		         new getAssignmentList().execute();
			    }
	        else{
			    	
	       	 alt_dialog.show();
	        }
	  }
	  @Override 
	  public void onPause() {
	      super.onPause();
	  }
	  
	  @Override 
	  public void onDestroy() {
	      super.onDestroy();
	  }
    
    /**
     * Fetches the assignment list in the background and, on the UI thread, fills the six lists,
     * binds the adapter and wires up the long-press delete dialog.
     */
    public class getAssignmentList extends AsyncTask<Void, Void, Void> {
		
		String JsonRes;
		SoapObject soap = null;
		Object response = null;
		public String TARGET_NAMESPACE =APIController.APPLICATION_TARGET_NAMESPACE;
		public String SOAP_ACTION = APIController.SOAPAction_For_GetAssignmentList;
		public String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
		
		public String OPERATION_NAME = APIController.OPERATION_NAME_GetAssignmentList;
		
		/**
		 * Created when the task object is constructed, so the task must be built while
		 * getActivity() is non-null.
		 */
		ProgressDialog pd=new ProgressDialog(getActivity());
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pd.setMessage("Loading data,Please wait..");
            pd.show();	
            // No cancel listener is attached, so dismissing the dialog hides it but the request
            // keeps running.
            pd.setCancelable(true);
			
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			SoapObject request = new SoapObject(TARGET_NAMESPACE, OPERATION_NAME);
			request.addProperty("MobileIMEI", Util.MobileIMEI);
			request.addProperty("PassKey", Util.PassKey);
			request.addProperty("StudentId", Integer.valueOf(Util.StudentId));
			Log.v("getAssignment Request::", OPERATION_NAME);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request in the form .NET web services expect.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
			try {
				httpTransport.call(SOAP_ACTION, soapEnvelope);
				// A fault reply is not a SoapObject, so this cast throws and control moves to the
				// ClassCastException handler.
				soap = (SoapObject) soapEnvelope.bodyIn;
				// Property 0 of the reply body carries the JSON text used by onPostExecute.
				JsonRes=soap.getProperty(0).toString();
				Log.v("GetAssignmentList response::", soap.getProperty(0).toString());
				
			} 
			catch (ClassCastException ex) {
				// JsonRes ends up as the JSON text on success, " " on a SOAP fault, and null on
				// any other failure.
				if (soapEnvelope.bodyIn instanceof SoapFault) {
					JsonRes = " ";
					Log.v("Soap fault::", soapEnvelope.bodyIn.toString());
				}

			}catch (NullPointerException e) {
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} 

			return null;
		}	
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		
			if(pd!=null && pd.isShowing()){
            	pd.dismiss();
            }
			// The screen was left while loading: there is nothing to show the list on.
			if(getActivity()==null){
				return;
			}
			// A null result shows this toast and then also falls into the empty-view branch below.
			if(JsonRes==null){
				Toast.makeText(getActivity(), "Server is not responding,Please try again.", Toast.LENGTH_SHORT).show();
			}
			
			// Four results mean "nothing to show": no reply, a fault, an empty SOAP value, or the
			// server's own "No messages" text.
			if(JsonRes==null||JsonRes.equals(" ")||JsonRes.equals("anyType{}")||JsonRes.equals("No messages")){
				
				
				noassign.setVisibility(View.VISIBLE);
				list.setVisibility(View.GONE);
				
			}
			else{
				list.setVisibility(View.VISIBLE);
				noassign.setVisibility(View.GONE);
				
					
					try {
						// Expected shape:
						// {"Table":[{"AssignmentID":..,"AssignmentContent":..,"AssignmentDateTime":..,"AssignemtnReadOn":..},
						// ...]}.
						JSONObject jobj=new JSONObject(JsonRes);
						JSONArray json=jobj.getJSONArray("Table");
						int size = json.length();
						Downbtnstatus = new ArrayList<String>(size);
						Downbtnurl =new ArrayList<String>(size);
						AssignId = new ArrayList<String>(size);
						AssignContent=new ArrayList<String>(size);
						AssignDateTime=new ArrayList<String>(size);
						MessageReadOn=new ArrayList<String>(size);
						
						
						for(int i=0;i<json.length();i++)
						{
							JSONObject jobtr=json.getJSONObject(i);
							
							String id=jobtr.getString("AssignmentID");
							String cont =jobtr.getString("AssignmentContent");
							String datetime=jobtr.getString("AssignmentDateTime");
							// The key is read exactly as spelled here; a row without it throws
							// JSONException and skips the rest of this block.
							String read =jobtr.getString("AssignemtnReadOn");
							
							
							// Since i always equals the current size, add(i, x) simply appends.
							AssignId.add(i, id);
							AssignContent.add(i, cont);
							AssignDateTime.add(i, datetime);
							MessageReadOn.add(i, read);
						}
						
						// last image source found; carried over between items
						String imageSrc = null;
						
						for(int p=0;p<AssignContent.size();p++){
							
							// Each test looks anywhere in the row's HTML text. ".jpe" also matches
							// ".jpeg" and ".tif" matches ".tiff", so a row containing "photo.png"
							// or "scan.tiff" both land here with status "1".
							if(AssignContent.get(p).contains(".jpg") ||AssignContent.get(p).contains(".jpeg") || AssignContent.get(p).contains(".bmp")
									||AssignContent.get(p).contains(".png") || AssignContent.get(p).contains(".gif") || AssignContent.get(p).contains(".jpe")
									||AssignContent.get(p).contains(".dib") || AssignContent.get(p).contains(".jfif") || AssignContent.get(p).contains(".tif")
									||AssignContent.get(p).contains(".tiff") || AssignContent.get(p).contains(".GIF")){
								
								Downbtnstatus.add(p, "1");
								
								
								String htmlCode = AssignContent.get(p);
								Document doc = Jsoup.parse(htmlCode);
								Elements element = doc.getElementsByTag("img");

								// The loop keeps overwriting imageSrc, so with two img tags, a.png
								// then b.png, the stored URL is b.png.
								for (Element src: element) {
								  if (!src.attr("alt").equals("")) {
								    src.attr("alt");
								    
								  }
								  System.out.println("image tag: " + src.attr("src"));
								  imageSrc = src.attr("src");
								}
								Log.v("imagepath::", "" + imageSrc);	
								// Downbtnurl.get(p) pairs with Downbtnstatus.get(p) for the
								// adapter.
								Downbtnurl.add(p, imageSrc);
								
							}
							else if(AssignContent.get(p).contains(".pdf")){
								// Only reached when no image extension matched, so a row
								// mentioning both ".png" and ".pdf" is handled as an image.
								Downbtnstatus.add(p,"1");
								
								String htmlCode = AssignContent.get(p);
								Document doc = Jsoup.parse(htmlCode);
								// Get all links with Jsoup elements
								Elements links = doc.select("a");
								// href of the first link that has one, "" when there is none
								String href = links.attr("href");
								Log.v("imagepath::", href);	
								Downbtnurl.add(p, href);
								
							}
							else{
								// A row with no attachment still adds an entry, so Downbtnurl
								// stays the same length as the other lists. That entry holds
								// whatever imageSrc last held, which may be null.
								Downbtnstatus.add(p, "0");
								Downbtnurl.add(p, imageSrc);
							}
							
						}
						
						// The adapter receives these same list objects, so row p of the view reads
						// index p of each.
						adapter = new AssignmentAdapter(getActivity(), AssignId,AssignContent,AssignDateTime,MessageReadOn,Downbtnstatus,Downbtnurl);
						LayoutInflater inflater =  (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						adapter.setinflater(inflater, getActivity());
						list.setAdapter(adapter);
						
						// Set again on every successful load, replacing the previous listener.
						list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

							@Override
							public boolean onItemLongClick(
									AdapterView<?> parent, View view,
									int pos, long id) {
								 final Dialog d = new Dialog(getActivity());
								 d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
							     d.setContentView(R.layout.delete_msg);
							        d.setCanceledOnTouchOutside(true);
							        d.show();
								
								 // pos is used directly as an index into AssignId.
								 DeleteAssignId = AssignId.get(pos);
								 
								 Button b1 = (Button) d.findViewById(R.id.button1);
						         b1.setOnClickListener(new View.OnClickListener() {

						             @Override
						             public void onClick(View v) {
						            	 // Connectivity is checked at the moment of confirming,
						            	 // not when the dialog opened.
						            	 connectivitystate=checkinternet.isConnected(connectivitymanager);
						                 if(connectivitystate==true){
						                	 new DeleteAssignmentMessage().execute();
						                	 d.dismiss();
						                 }
						                 else{
						                	 d.dismiss();
						                	 alt_dialog.show();
						                 }
						             }
						         });
						         Button b2 = (Button) d.findViewById(R.id.button2);
						         b2.setOnClickListener(new View.OnClickListener() {

						             @Override
						             public void onClick(View v) {
						                 d.dismiss();
						             }
						         });
						         
								// Returning false leaves the long press reported as not consumed.
								return false;
							}
						});
 					
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					
						
			}
				
		}
    }
    
/**
 * Sends a delete request for DeleteAssignId and, when the reply looks non-empty, reloads the list;
 * no progress dialog or failure message is shown.
 */
public class DeleteAssignmentMessage extends AsyncTask<Void, Void, Void> {
		
		String JsonRes;
		SoapObject soap = null;
		Object response = null;
		public String TARGET_NAMESPACE =APIController.APPLICATION_TARGET_NAMESPACE;
		public String SOAP_ACTION = APIController.SOAPAction_For_DeleteAssignmentMessage;
		public String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
		
		public String OPERATION_NAME = APIController.OPERATION_NAME_DeleteAssignmentMessage;
		
		@Override
		protected Void doInBackground(Void... params) {
			
			SoapObject request = new SoapObject(TARGET_NAMESPACE, OPERATION_NAME);
			// Integer.valueOf runs here, before the try block below, so DeleteAssignId must
			// already hold decimal digits.
			request.addProperty("AssignmentID", Integer.valueOf(DeleteAssignId));
			Log.v("deleteassignmentmsg Request::", request.toString());
			
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
			try {
				httpTransport.call(SOAP_ACTION, soapEnvelope);
				soap = (SoapObject) soapEnvelope.bodyIn;
				JsonRes=soap.getProperty(0).toString();
				Log.v("GetAssignmentList response::", soap.getProperty(0).toString());
				
			} 
			catch (ClassCastException ex) {
				if (soapEnvelope.bodyIn instanceof SoapFault) {
					JsonRes = " ";
					Log.v("Soap fault::", soapEnvelope.bodyIn.toString());
				}

			}catch (NullPointerException e) {
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} 

			return null;
		}	
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// Same empty checks as the list load minus "No messages": null, " " from a fault, or
			// an empty SOAP value skip the refresh silently.
			if(JsonRes!=null && !(JsonRes.equals(" ")) && !(JsonRes.equals("anyType{}"))){
				
				
				// A fresh task object is needed because an AsyncTask instance can only be executed
				// once.
				new getAssignmentList().execute();
				
			}
		
	}
	
	
}
}
