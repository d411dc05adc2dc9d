/*
 * Lists the current student's assignments. onCreateView sets up the views and a shared error
 * dialog, and both onCreateView and onResume start getAssignmentList when CheckInternet reports a
 * connection. The task calls the GetAssignmentList SOAP operation with the IMEI, pass key and
 * student id from Util. It parses the "Table" JSON array into parallel lists of title, date and
 * read-on values, and also appends ids and titles to Util.assignid and Util.assigntitle.
 * AssignListAdapter renders those lists. A row tap stores the chosen assignment in Util statics,
 * opens AssignmentDetails and finishes the host activity.
 */
package com.dradevo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.anuja.chkinternet.CheckInternet;

import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class FragmentAssign extends Fragment
{
           
	ConnectivityManager connectivitymanager;
	boolean connectivitystate;
	CheckInternet checkinternet;
	ListView list;
	
	

	
	AlertDialog alt_dialog;
	 
	int totalassignments;
	/**
	 * Parallel lists rebuilt on each successful fetch; index i in every list belongs to the same
	 * assignment.
	 */
	ArrayList<String> AssignmentID = null;
	ArrayList<String> AssignmentTitle = null;
	ArrayList<String> AssignmentContent = null;
	ArrayList<String> AssignmentDateTime = null;
	ArrayList<String> AssignmentReadOn = null;

	

	 /**
	  * Shown instead of the list when the reply counts as empty.
	  */
	 TextView emptytext; 
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) 
	{
		
		 // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragassign, container, false);
        
        
         emptytext=(TextView)rootView.findViewById(R.id.textView1);
        list = (ListView)rootView.findViewById(R.id.assignlist);
        
        getActivity().getActionBar().setTitle("  Assignment");
       
        // One dialog with a fixed message serves both the start-up and the row-tap connectivity
        // checks.
        alt_dialog = new AlertDialog.Builder(getActivity()).create();  
	    alt_dialog.setMessage("Internet Connection is not available");
	    alt_dialog.setIcon(R.drawable.error);  
	    alt_dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {  
	    @Override  
	    public void onClick(DialogInterface dialog, int which) {  
	    alt_dialog.dismiss();                      
	    }  
	    });  
	  
        
        checkinternet = new CheckInternet(getActivity());
		connectivitymanager = (ConnectivityManager)getActivity().getSystemService(this.getActivity().CONNECTIVITY_SERVICE); 
	    connectivitystate = checkinternet.isConnected(connectivitymanager);
	    // Without a connection nothing is fetched, and only the dialog appears.
	    if (connectivitystate == true) 
		  {
	    	new getAssignmentList().execute();
		  }
		else
		{
			alt_dialog.show(); 
		}
	    
        return rootView;
	}
	
	@Override
	public void onResume() 
	{
	 super.onResume();
	    // Fetches again each time the fragment resumes, for example after returning from another
	    // screen.
	    connectivitystate = checkinternet.isConnected(connectivitymanager);
		if (connectivitystate == true) 
		  {
		  new getAssignmentList().execute();
		  }
		  else
			{
			  alt_dialog.show();
			}
	  
	}
	/**
	 * Performs the SOAP call in the background and fills the list on the UI thread; a new instance
	 * is created for each fetch because an AsyncTask runs only once.
	 */
	public class getAssignmentList extends AsyncTask<Void, Void, Void> 
	{
		private String SOAP_ACTION = APIController.SOAPAction_For_GetAssignmentList ;
		private String OPERATION_NAME = APIController.OPERATION_NAME_GetAssignmentList;
		private String WSDL_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		private String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
		private ProgressDialog pd;
		
		 SoapObject  soap = null;
		 String JsonRes;
		 
		 Object response = null;
		 
	    public getAssignmentList() 
	    {
	        pd = new ProgressDialog(getActivity());
	    }

	    @Override
	    protected void onPreExecute() 
	    {
	        super.onPreExecute();
	        pd.setMessage("Loading data,Please wait..");
	        pd.show();
	    }

	    @Override
	    protected Void doInBackground(Void... params) {
	        SoapObject request = new  SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME); 
	         	      	        
	        // Each parameter is wrapped in a PropertyInfo with an explicit Java type, so StudentId
	        // is serialised as an integer.
	        PropertyInfo pro1 = new PropertyInfo();
	        pro1.setName("MobileIMEI");
	        pro1.setValue(Util.MobileIMEI);
	        pro1.setType(String.class);
	        request.addProperty(pro1);
	       
	        PropertyInfo pro2 = new PropertyInfo();
	        pro2.setName("PassKey");
	        pro2.setValue(Util.PassKey);
	        pro2.setType(String.class);
	        request.addProperty(pro2);
	       
	        
	        PropertyInfo pro3 = new PropertyInfo();
	        pro3.setName("StudentId");
	        pro3.setValue(Util.StudentId);
	        pro3.setType(Integer.class);
	        request.addProperty(pro3);
	       
	        
	        Log.v("getassignment request::", request.toString());
	         
	        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);
	        HttpTransportSE aHTTPTransportSE = new HttpTransportSE(SOAP_ADDRESS);
	        
	        try 
		      {
		        aHTTPTransportSE.call(SOAP_ACTION, envelope);
		        // If the server returns a SOAP fault, bodyIn is a SoapFault and this cast throws
		        // the ClassCastException handled first below.
		        soap = (SoapObject)envelope.bodyIn;
		       Log.v(" get assignmentlist response:: ",soap.getProperty(0).toString());
		      }
	        catch(ClassCastException e)
	        {
	        	 // The fault is only logged and soap stays null.
	        	 if(envelope.bodyIn instanceof SoapFault)
	        	 {
	        	   Log.v("Class cast Excetion::",envelope.bodyIn.toString());  
	        	 }
	        }
	       catch(NullPointerException e)
	       { 
	    	   // Every failure is only logged. With soap still null, the first getProperty in
	    	   // onPostExecute throws and the outer catch shows the toast.
	    	   response = e.toString();
	    	   Log.v("response", response.toString());	
	           
	       }
	       catch (SocketTimeoutException e)
			{
				 
				response = e.toString();
				Log.v("response", response.toString());	
			}
			catch
			(Exception e)
			{
				 
				response = e.toString();
				Log.v("response", response.toString());	
				
			}
	        return null;
	    }
	    
		  @Override
		    protected void onPostExecute(Void result) 
		  {
		        super.onPostExecute(result);
		        if (pd != null && pd.isShowing()) 
		  		{
		          pd.dismiss();
		  		}
		        
		       try
		       {
		        // Three replies count as empty: a single space, "anyType{}" (ksoap2's form for an
		        // empty element) and the text "No messages".
		        if(soap.getProperty(0).toString().equals(" ") || soap.getProperty(0).toString().equals("anyType{}") || soap.getProperty(0).toString().equals("No messages"))
		        {
		        	
		        	emptytext.setVisibility(View.VISIBLE);
		        	list.setVisibility(View.GONE);
		        }
		        
		        else
		        {
		        	emptytext.setVisibility(View.GONE);
		        	list.setVisibility(View.VISIBLE);
		        	
		    		try 
					{
		    			
		    			int i=0;
		    			JSONObject json_data = new JSONObject(soap.getProperty(0).toString());
		    			JSONArray jsonArray = json_data.getJSONArray("Table");
		    			int len = jsonArray.length();
		    			
		    			
		    			// The lists are replaced rather than appended to, so a reload does not
		    			// duplicate rows in the adapter.
		    			AssignmentID = new ArrayList<String>(len);
		    			AssignmentTitle= new ArrayList<String>(len);
		    			AssignmentDateTime= new ArrayList<String>(len);
		    			AssignmentReadOn= new ArrayList<String>(len);
		    			
		    			
		    			
		    			
		    		   // add(i, x) on a list of size i appends, so every list keeps the response
		    		   // order.
		    		   for (i=0;i<len;i++) 
		    		   {
		       							
		    			  	JSONObject  json= jsonArray.getJSONObject(i);
		    			  	
		    			  	String id=json.getString("AssignmentID");
		    			  	String title=json.getString("AssignmentTitle");
		    			  	String date=json.getString("AssignmentDateTime");
		    			  	// getString throws JSONException when a key is absent, which aborts
		    			  	// the whole list with the toast. A non-numeric id throws
		    			  	// NumberFormatException instead, which the outer catch reports with
		    			  	// the same toast.
		    			  	String readon=json.getString("AssignemtnReadOn");
		    			  	
		    			  	AssignmentID.add(i,id);
		    			  	AssignmentTitle.add(i,title);
		    			  	AssignmentDateTime.add(i,date);
		    			  	AssignmentReadOn.add(i,readon);
		    			  	
		    			  	// The click handler reads these Util lists by row position, so their
		    			  	// entries must line up with the rows shown.
		    			  	Util.assignid.add(i,Integer.parseInt(id));
		    			  	Util.assigntitle.add(i,title);
		    			  	
		    			  	totalassignments=i;

		    			  
		       		  }
		    		   AssignListAdapter mcustomadapt = new AssignListAdapter(getActivity(), AssignmentTitle,AssignmentDateTime,AssignmentReadOn);	 
		    		// The adapter inflates rows with this inflater, so it must be set before
		    		// setAdapter triggers getView.
		    		mcustomadapt.setinflater((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE),getActivity());
		    		list.setAdapter(mcustomadapt);
		    		  		  
		    		  
		    		   list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,int selectedposition, long id) 
							{
								 
								 
									 
								   // The selection reaches AssignmentDetails through Util statics,
								   // not intent extras. They are written before the connectivity
								   // check, so they change even when the dialog is shown instead.
								   Util.selectedassignid=String.valueOf(Util.assignid.get(selectedposition));
								   Util.selectedtitle=Util.assigntitle.get(selectedposition);
								   Util.selectedposition=selectedposition;
								   Util.assignmentcount=totalassignments;
								  
								   connectivitystate = checkinternet.isConnected(connectivitymanager);
								    if (connectivitystate == true) 
									  {
								    	Intent goingtoassignmentdetails=new Intent(getActivity(),AssignmentDetails.class);
									    startActivity(goingtoassignmentdetails);
									    // Finishing the host activity keeps this list off the back
									    // stack.
									    getActivity().finish();
									  }
									else
										{
										  alt_dialog.show();
										}
								
							}
						});
		    		   
						
					  
				    }
				    
					catch (JSONException e)
				    {
				    	e.printStackTrace();
				    	// A malformed reply shows the same toast as a failed call; the list stays
				    	// visible without a new adapter.
				    	Toast.makeText(list.getContext(), "Server is not responding,Please try again.", Toast.LENGTH_SHORT).show();
				    }
				        
				    } 
		        }
		       catch(Exception e)
		       {
		    	   Log.v("Exception::", e.toString());
		    	   Toast.makeText(list.getContext(), "Server is not responding,Please try again.", Toast.LENGTH_SHORT).show();
		       }  
		       
		  }
	}
	
	/**
	 * Inner class for Assignment list Adapter
	 */
	
	public class AssignListAdapter extends BaseAdapter
	{
	    Activity activity;
	    
	    ArrayList<String> assigntitle,assigndatetime,assignreadon ;
	    LayoutInflater minflater;
	    TextView day,month,time,sub;
	    
	    
	    
	    /**
	     * The adapter keeps references to the fragment's lists, not copies of them, and
	     * setinflater must be called before the first getView.
	     */
	    public AssignListAdapter(android.support.v4.app.FragmentActivity activity,ArrayList<String> assigntitle,ArrayList<String> assigndatetime,ArrayList<String> assignreadon) 
	    {
	        this.activity = activity;
	      this.assigntitle=assigntitle;
	      this.assigndatetime=assigndatetime;
	      this.assignreadon=assignreadon;
	       
	    }


	  
		@Override
	    public Object getItem(int location) 
	    {
	        // Returns the position itself rather than a row object; the click handler here uses
	        // only the position.
	        return location;
	    }
	  @Override
	   public long getItemId(int position) 
	   {
	        return position;
	   }

	
	public void setinflater(LayoutInflater minflater,android.support.v4.app.FragmentActivity activity)
	 {
	  this.minflater=minflater;
	  this. activity = activity;
	 }
	
		
	    @Override
	    public int getCount() 
	    {
	        // The row count follows the title list, so the date and read-on lists must be at least
	        // as long.
	        return assigntitle.size();
	    }

	   
	   
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) 
	    {
	        // Recycled rows are reused. Every field below is reset, except the date fields when a
	        // parse fails.
	        if (convertView == null)
	        {
	            convertView = minflater.inflate(R.layout.assign_list_item, parent, false);
	        }
	       // These four fields are overwritten for each row, so they only refer to the row
	       // currently being built.
	       day = (TextView)convertView.findViewById(R.id.txtDD);
	       month = (TextView)convertView.findViewById(R.id.txtMMYY);
	       time = (TextView)convertView.findViewById(R.id.txtTime);
	        sub = (TextView)convertView.findViewById(R.id.txtSubject);
	        
	        
	        /**
	         * Alternate row color 
	         */
	        
	        if(position%2==0)
			{
				// Even rows are slightly darker than odd rows, giving alternating stripes.
				convertView.setBackgroundColor(Color.rgb(246, 246, 246));
			}
			else
			{
				convertView.setBackgroundColor(Color.rgb(250, 250, 250));
			}
	        
	        
	      // For example, "03/05/2015 02:30:00 PM" is reformatted to "Mar/05/2015 02:30:00 PM" in
	      // an English default locale. It is split on spaces into date, time and AM/PM, then on
	      // "/" and ":", giving day "05", month "MAR 2015" and time "02:30 PM".
	      SimpleDateFormat sdfinput = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
	      SimpleDateFormat sdfoutput = new SimpleDateFormat("MMM/dd/yyyy hh:mm:ss a");
	      try
	      {
	       
	          
	       String datetime=sdfoutput.format(sdfinput.parse(assigndatetime.get(position)));
	       Log.v("Date::",datetime.toString());
	       // The splits depend on the output pattern: three space-separated parts, with a date of
	       // three slash-separated parts and a time of three colon-separated parts.
	       String []arrdatetime =datetime.split(" ");
	       String date=arrdatetime[0];
	       String time1=arrdatetime[1];
	       String timetype=arrdatetime[2];
	   
	    
	       String []arrdate=date.split("/");
	       String month1=arrdate[0];
	       String day1=arrdate[1];
	       String year=arrdate[2];
	     
	    
	       
	       String []arrtime=time1.split(":");
	       String hour=arrtime[0];
	       String minute=arrtime[1];
	       String second=arrtime[2];
	    
	       
	   Log.v("month and year", month1+"   "+day1+"   "+year);
	   
	   Log.v("time", hour+"   "+minute+"   "+second);
	   
	   day.setText(day1);
	   	month.setText(month1.toUpperCase()+" "+year);
	   	time.setText(hour+":"+minute+" "+timetype);
	    
	    
	      }
	      catch(ParseException e)
	      {
	       // A date that does not match the input pattern only prints a stack trace; the day,
	       // month and time views keep whatever a recycled row held.
	       e.printStackTrace();
	    	  
	      }
	        
	       
	       
	        sub.setText(assigntitle.get(position));
	        
	        
	    
	           
	        /**
	         * make bold text if Assignment is unread
	         * 
	         */
	        
	        String nulldate = "NULL";
	        
			// A read-on value equal to "NULL", ignoring case, marks an unread assignment in bold.
			// The typeface is set in both branches because rows are recycled.
			if(assignreadon.get(position).equalsIgnoreCase(nulldate))
			{
				sub.setTypeface(null, Typeface.BOLD);
				
							
			}
			else
			{
				sub.setTypeface(null, Typeface.NORMAL);
		
			}
			
			
			
			
            
	        return convertView;
	    }
	

		
	}  
	
	
	
	

	

}
