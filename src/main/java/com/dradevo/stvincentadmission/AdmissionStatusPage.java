/*
 * Fetches the applicant's admission result from a SOAP service and renders it as a waiting notice,
 * a selection letter or a rejection letter. onCreate checks connectivity once. It then either
 * starts the ApplicantStatus task or shows the shared error dialog, and inflates the letter layout
 * whose text views the task fills later. The task sends Util.TokenID in the background. On the
 * main thread it parses the returned JSON table, compares the current time with FeePaidDate1 and
 * chooses which text to show. Back and the up button return to the children list or the register
 * screen, depending on com.dradevo.Util.fromlisttostatus.
 */
package com.dradevo.stvincentadmission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anuja.chkinternet.CheckInternet;
import com.lowagie.text.Document;
import com.dradevo.APIController;
import com.dradevo.ListOfChildren;
import com.dradevo.R;
import com.dradevo.Register;

import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AdmissionStatusPage extends Activity {
	
	CheckInternet checkinternet;
	ConnectivityManager connectivitymanager;
	boolean connectivitystate;
	/**
	 * One dialog serves both the no-connection case and any failure while showing the result, so
	 * both cases ask the user to check the connection.
	 */
	AlertDialog alt_dialog;
	LinearLayout statusscrollchild,letterlay;
	/**
	 * Filled from the response rows in onPostExecute; they stay null until then.
	 */
	String ApplicanttName,ClassName,FeePaidDate1,FeePaidDate2,FeePaidTime,IsPassed,ParentName,ResultDate,ResultTime,
	UserName,ispassedstatus;
	TextView addressdate,userid,childname,username,letter,msg;
	Document doc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admissionstatuspage);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(159, 21, 35)));
		getActionBar().setTitle("Admission Status");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(true);
		
		letterlay=(LinearLayout)findViewById(R.id.letterlay);
		addressdate=(TextView)findViewById(R.id.addressdate);
		letter=(TextView)findViewById(R.id.lettertype);
		TextView siblingstatus=(TextView)findViewById(R.id.siblingstatus);
		checkinternet=new CheckInternet(getApplicationContext());
		connectivitymanager=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		connectivitystate=checkinternet.isConnected(connectivitymanager);
		alt_dialog=new AlertDialog.Builder(AdmissionStatusPage.this).create();
	    alt_dialog.setTitle("Error Message.");
	    alt_dialog.setMessage("Please Check Internet Connection.");
	    alt_dialog.setIcon(R.drawable.error);
		alt_dialog.setButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alt_dialog.dismiss();
			}
		});
		
		statusscrollchild=(LinearLayout)findViewById(R.id.statusscrollchild);
		

		// execute() runs before the letter view below is inflated. onPostExecute only runs on the
		// main thread after onCreate returns, so userid, childname, username and msg are assigned
		// by the time it uses them.
		if (connectivitystate) {
			
			new ApplicantStatus().execute();
		} else 
		{
			alt_dialog.show();
		}
		
		siblingstatus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaves for the applicant login without going through onBackPressed, so the
				// fromlisttostatus routing is skipped.
				Intent i=new Intent(getApplicationContext(),ApplicantLogin.class);
				startActivity(i);
				AdmissionStatusPage.this.finish();
				
			}
		});
		
		
		/*Selection Letter*/

        LinearLayout dl = (LinearLayout) findViewById(R.id.admissionpage);
        LayoutInflater layoutInflaterselection = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root element's layout_ attributes are not applied.
        // addView then gives it the LinearLayout's default layout params.
        final View viewselection = layoutInflaterselection.inflate(R.layout.selectionletter, null);
      
     	userid=(TextView)viewselection.findViewById(R.id.applicantuserid);
     	childname=(TextView)viewselection.findViewById(R.id.nameofchild);
     	username=(TextView)viewselection.findViewById(R.id.applicantname);
     	msg=(TextView)viewselection.findViewById(R.id.message);
       

        dl.addView(viewselection);
		
		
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
	public void onBackPressed() {
		super.onBackPressed();
		
		// super.onBackPressed has already started finishing this page. Unlike AdmissionFinish, no
		// form fields are cleared on the way out.
		if (com.dradevo.Util.fromlisttostatus) 
		{
			Intent i=new Intent(getApplicationContext(),ListOfChildren.class);
			startActivity(i);
			AdmissionStatusPage.this.finish();
			
		} else 
		{
			
		Intent i=new Intent(getApplicationContext(),Register.class);
		startActivity(i);
		AdmissionStatusPage.this.finish();
		}
	}



	/**
	 * One SOAP status request per execute(). The reply passes from doInBackground to onPostExecute
	 * through the soap field, not through the AsyncTask result type.
	 */
	public class ApplicantStatus extends AsyncTask<Void, Void, Void>
	{
		SoapObject soap=null;
		Object response=null;
		/**
		 * Namespace, endpoint, operation and action are copied from APIController constants when
		 * the task object is created.
		 */
		String APPLICATION_TARGET_NAMESPACE=APIController.APPLICATION_TARGET_NAMESPACE;
		String SOAP_ADDRESS=APIController.APPLICATION_ADMISSION_HOST_URL;
		String OPERATION_NAME=APIController.OPERATION_NAME_ApplicantStatus;
		String SOAP_ACTION=APIController.SOAPAction_For_ApplicantStatus;
	

		@Override
		protected Void doInBackground(Void... params) {
			
			SoapObject request=new SoapObject(APPLICATION_TARGET_NAMESPACE, OPERATION_NAME);
		 	// TokenID from this package's Util is the only request parameter.
		 	request.addProperty("TokenID", Util.TokenID);
		 
		
			Log.v("ApplicantStatus request::", request.toString());
			
			SoapSerializationEnvelope sse=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet makes ksoap2 build the envelope in the form .NET web services expect.
			sse.dotNet=true;
			sse.setOutputSoapObject(request);
			HttpTransportSE ht=new HttpTransportSE(SOAP_ADDRESS);
			try {
				ht.call(SOAP_ACTION, sse);
				// A fault reply puts a SoapFault in bodyIn, so this cast throws and the
				// ClassCastException branch logs the fault.
				soap=(SoapObject)sse.bodyIn;
				
				Log.v("applicant status response::", soap.getProperty(0).toString());
				

			}
			
			catch (NullPointerException ne) 
			{
				Log.v("Nullpointer Exception::", ne.toString());
			}
			catch (ClassCastException ce) 
			{
				if (sse.bodyIn instanceof SoapFault) {
					Log.v("ClassCast Exception::", sse.bodyIn.toString());
				}
			}
			catch(SocketTimeoutException se)
			{
				Log.v("Socket timeout::", se.toString());
			}
			catch (Exception e) 
			{
				Log.v("Exception::", e.toString());
				
			}
		
			// After any failure soap stays null. onPostExecute then throws at soap.getProperty,
			// and its outer catch shows the error dialog over the unfilled page.
			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Void result) {
			
			super.onPostExecute(result);
			// These lookups find the same views that onCreate already stored, since they use the
			// same ids in the activity layout.
			letterlay=(LinearLayout)findViewById(R.id.letterlay);
			letter = (TextView)findViewById(R.id.lettertype);
			addressdate=(TextView)findViewById(R.id.addressdate);
			
			
			try {
				
				// Property 0 of the reply is a JSON string whose "Table" array holds the applicant
				// rows.
				String json=soap.getProperty(0).toString();
				JSONObject resultObj=new JSONObject(json);
				JSONArray ApplicantArray=resultObj.getJSONArray("Table");
				int jlength=ApplicantArray.length();
				// Each row overwrites the fields, so with several rows only the last one is shown.
				// With zero rows, FeePaidDate1 stays null and the date parse below throws
				// NullPointerException, not ParseException, which ends in the outer catch and the
				// dialog.
				for (int i = 0; i <jlength; i++) 
				{
					JSONObject jobj=ApplicantArray.getJSONObject(i);
					// getString throws JSONException when a key is missing, which also ends in the
					// outer catch and the error dialog.
					UserName=jobj.getString("UserName");
					IsPassed=jobj.getString("IsPassed");
					ResultDate=jobj.getString("ResultDate");
					ApplicanttName=jobj.getString("ApplicanttName");
					ParentName=jobj.getString("ParentName");
					ClassName=jobj.getString("ClassName");
					FeePaidDate1=jobj.getString("FeePaidDate1");
					FeePaidDate2=jobj.getString("FeePaidDate2");
					FeePaidTime=jobj.getString("FeePaidTime");
					ResultTime=jobj.getString("ResultTime");
				}
				
				
				addressdate.setText(FeePaidDate1);
				/*
				 * Before FeePaidDate1 only the waiting message is shown;
				 * from that date on the selection or rejection letter is shown
				 * */
				java.text.SimpleDateFormat sdf=new java.text.SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.US);
				// Both dates pass through this common format before the deprecated Date(String)
				// constructor parses them back, so they are compared in the same local form.
				java.text.SimpleDateFormat formatter2 = new java.text.SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
				Calendar current_date_obj=Calendar.getInstance();
				try {
					// Date.toString() of now is parsed with sdf and reformatted, giving the
					// current local time to the whole second.
					String formatedstartDate = formatter2.format(sdf.parse(current_date_obj.getTime()+""));
					Date currentdate=new Date(formatedstartDate);
					Log.v("Current Date::", currentdate+"");
					// FeePaidDate1 must match "dd MMM yyyy" with English month abbreviations,
					// or a ParseException is logged and no message is set. The
					// parsed value is midnight at the start of that day, so the switch happens at
					// 00:00 local time.
					String resultdate=formatter2.format(new SimpleDateFormat("dd MMM yyyy", Locale.US).parse(FeePaidDate1));
					Date resultDate=new Date(resultdate);
					Log.v("Result  Date::", resultDate+"");
					
					// Worked case: any time on the day before FeePaidDate1 is earlier than that
					// day's midnight, so only the waiting notice shows. At 00:00:00 on that day
					// before() is false, and the letter is shown.
					if(currentdate.before(resultDate))
					{   
						// The letter heading is hidden while only the waiting notice is shown.
						letterlay.setVisibility(View.GONE);
						userid.setText(UserName);
						childname.setText(ApplicanttName);
						username.setText(ParentName);
						msg.setText(Html.fromHtml("<html><head>" + "</head><body>"
				                + "Your Admission Form has been submitted successfully." +
				                "Please wait till &nbsp;<b>"+FeePaidDate1+"&nbsp;</b>for result. &nbsp;" +
				                "</p><br><br>Thanking You."
				                + "</body></html>"));
						
					}
					else {
						
						
						userid.setText(UserName);
						childname.setText(ApplicanttName);
						username.setText(ParentName);
						
						
						// Trimmed and compared ignoring case, so " true " or "TRUE" gives the
						// selection letter. Any other value, including "False" or an empty string,
						// gives the rejection letter.
						ispassedstatus=IsPassed.trim();
						
						letterlay.setVisibility(View.VISIBLE);
						
						if (!ispassedstatus.equalsIgnoreCase("True")) {
							
							
							
							letter.setText("REJECTION LETTER"); 
							
							msg.setText(Html.fromHtml("<html><head>" + "</head><body>"
					                +"<p>&nbsp;&nbsp;&nbsp; We regret to inform you that &nbsp; <b>"+ApplicanttName+"</b>&nbsp;"
					                +" has not been selected for the <b>&nbsp;"+ClassName+"("+ResultDate+")</b>&nbsp; .We "
					                +"have limited vacancies and a large number of applications "
					                +"hence we cannot accommodate all.</p><br>"+"  "+"\tKindly note that  we"
					                +" do not entertain any recommendations, nor will we  be able to " +
					                "meet you to reconsider the admission.Kindly co-operate.</br><br></br>"
					                +"<br>Thanking You."
					                + "</body></html>"));
							
						} else {
							
							letter.setText("SELECTION LETTER");
							// FeePaidDate1 and FeePaidDate2 are shown as the two fee-book days,
							// and ResultTime to FeePaidTime as the hours. Html.fromHtml turns the
							// tags into styled spans.
							msg.setText(Html.fromHtml("<html><head>"+ "</head><body>"+
						    "<p>&nbsp;&nbsp; We are glad to inform you that &nbsp;<b>"+ApplicanttName+"&nbsp;</b> has "
			                +"been selected for the <b>&nbsp;"+ClassName+" ("+ResultDate+").&nbsp;</b><br><br>Please bring a "
	                        +"<u><b>printout of this Selection Letter.</b></u><br><br> You are requested to kindly"
	                        +" collect your child's fee book from the School Office on <u><b>"+FeePaidDate1+""
	                        +"&nbsp; or &nbsp;"+FeePaidDate2+"&nbsp; between &nbsp;"+ResultTime+"&nbsp; to &nbsp;"+FeePaidTime+
	                        " </b></u>&nbsp; </p><br>"
	                        +"<p>Kindly note if the fee book is <u><b>not collected</b></u> before <b>"+FeePaidDate1+"</b>"
	                        +"&nbsp; then your child's <u><b>admission stands cancelled.</b></u></p><br>"
	                        +"<p>Thanking You.</p>"
			                + "</body></html>"));
						
							
						}
						
						// The scroll area is made visible only in this branch, after a letter has
						// been built.
						statusscrollchild.setVisibility(View.VISIBLE);
		
			
		         }
					
				} catch (ParseException e) {
					// A date that does not match its pattern is only logged here. The page then
					// keeps whatever text it had and no dialog appears.
					Log.v("Exception::", e.toString());
				}
			   
			} catch (Exception e) 
			{
				// Only failures outside the inner date block reach this dialog, because
				// ParseException is handled inside.
				Log.v("Exception::", e.toString());
				alt_dialog.show();
			}


		}
		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home)
		{
			
			// onBackPressed already navigates and finishes the page, so the extra finish() changes
			// nothing. The call still falls through to super, which returns false for the home
			// item.
			onBackPressed();
			finish();
			
		}
		
		return super.onOptionsItemSelected(item);
	}

}
