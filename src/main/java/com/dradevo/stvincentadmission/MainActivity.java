/*
 * Runs an admission form screen that loads its rules from a SOAP service and checks an applicant's
 * input against them. onCreate starts four background requests: AdmissionFlag, DOBValidation,
 * GetAdmission and GetReligionCategory. Each one reads the reply's first property as JSON with a
 * "Table" array and fills parallel lists on the activity from the main thread. Those lists drive
 * three things: whether the form or the closed notice is shown, which classes the spinner offers,
 * and the birth date and admission window checks run by the next button. A passing applicant's
 * data is written into Util static fields before StudentInformation starts. When a sibling code is
 * given, getSiblingData also copies the sibling's parent details into Util.
 */
package com.dradevo.stvincentadmission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevo.APIController;
import com.dradevo.ListOfChildren;
import com.dradevo.R;
import com.dradevo.Register;

import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

/**
 * The interface method onDateChanged here is empty; date picking goes through the anonymous
 * listener set up in the date of birth click handler instead.
 */
public class MainActivity extends Activity implements OnDateChangedListener
{
	
	EditText studno,dob;
	/**
	 * GetAdmission fills AdmissionID, StartDate, EndDate, IsActive and ClassID together, so index
	 * i in each list belongs to the same admission window row. AdmissionFlag fills
	 * AdmisionFlagStart and AdmisionFlagEnd. All of these stay null until their task parses a
	 * reply.
	 */
	ArrayList<String> AdmissionID,StartDate,EndDate,IsActive,ClassID,
	AdmisionFlagStart,AdmisionFlagEnd;
	/**
	 * DOBValidation fills these four lists row by row, so MinDOB.get(i) and MaxDOB.get(i) apply to
	 * the class in DOBClassID.get(i). The next button treats DOBClassID being null as a connection
	 * problem.
	 */
	public ArrayList<String> DOBClassID,MinDOB,MaxDOB,AdmissionSEID;
	/**
	 * Built by GetReligionCategory in the same order as classnames, so a spinner position indexes
	 * both lists.
	 */
	ArrayList<String> classid;
	ArrayList<String> classnames;
	 Spinner SpinnerYN,ClassSpinner;
	 RadioButton yes,no;
	 /**
	  * yesorno starts at the "Please Select" marker and only the radio listeners change it, to
	  * "YES" or "NO". The next button compares it case-insensitively against all three values.
	  */
	 String studentnum,dateofbirth,yesorno="Please Select";
	 Button next,exit;
	 /**
	  * Set only when a past date is picked in the dialog. While it is null, the birth date range
	  * check fails and "Please enter Valid Birth Date" is shown.
	  */
	 Date dobtocompare;
	 String classname;
	 EditText pass,pass1;
	 LinearLayout studlay,admitstatuslay,mainlay,admitcloselay;
	TextView linktoadmitstatus;
	 /**
	  * Read by getSiblingData at the time it runs, as the SisCode request property.
	  */
	 String sistercode;
	 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admissionactivity_main);
		// Enabling home-as-up makes the action bar arrow reach onOptionsItemSelected, which routes
		// it to onBackPressed.
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(159,21,35)));
		getActionBar().setTitle("Admission");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		mainlay=(LinearLayout) findViewById(R.id.mainlay);
		admitcloselay=(LinearLayout) findViewById(R.id.admissioncloselay);
		
		ClassSpinner=(Spinner) findViewById(R.id.selectclass);
		
		yes = (RadioButton) findViewById(R.id.yes);
		no = (RadioButton) findViewById(R.id.no);
		
		// The four tasks finish independently, and each applies its result in onPostExecute. The
		// next button relies on DOBValidation and GetAdmission having finished, and the class
		// spinner stays empty until GetReligionCategory's reply is parsed.
		new AdmissionFlag().execute();
	    new DOBValidation().execute();
		new GetAdmission().execute();
		new GetReligionCategory().execute();
		
		pass=(EditText) findViewById(R.id.edtpassword);
		pass1=(EditText) findViewById(R.id.edtconfirmpassword);
		
		studno = (EditText)findViewById(R.id.studno);
		dob = (EditText)findViewById(R.id.dobtext);
		
		next = (Button) findViewById(R.id.btnnext);
		exit = (Button) findViewById(R.id.okexit);
		
		
		admitstatuslay=(LinearLayout) findViewById(R.id.listofchildadmitstatus);
		
		// Both branches hide admitstatuslay; the flag only decides whether the admitstatus text
		// gets a listener that opens ApplicantLogin and finishes this screen.
		if(com.dradevo.Util.fromlisttostatus==true)
		{
			admitstatuslay.setVisibility(View.GONE);
			linktoadmitstatus=(TextView) findViewById(R.id.admitstatus);
			linktoadmitstatus.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) 
				{
					Intent i=new Intent(getApplicationContext(),ApplicantLogin.class);
					startActivity(i);
					finish();
				}
			});
		}
		else
		{
			admitstatuslay.setVisibility(View.GONE);
			
		}
		
		
		// finish() after starting Register keeps this screen off the back stack.
		exit.setOnClickListener(new OnClickListener() 
		{
			
			public void onClick(View arg0)
			{
				Intent i = new Intent(getApplicationContext(),Register.class);
				startActivity(i);
				finish();
			}
		});
		
		
		
		studlay = (LinearLayout) findViewById(R.id.studlay);
		// The two radio buttons are kept exclusive by hand: checking one unchecks the other. The
		// resulting call with arg1 false is ignored. studlay, where the sister's student code is
		// entered, is shown only for yes.
		yes.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) 
			{
				if(arg1==true)
				{
					no.setChecked(false);
					yesorno="YES";
					studlay.setVisibility(View.VISIBLE);
				}
			}
		});
		
		no.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) 
			{
				if(arg1==true)
				{
					yes.setChecked(false);
					yesorno="NO";
					
					studlay.setVisibility(View.GONE);
				}
			}
		});
		
		// The date of birth field is filled only through this dialog; the picked value also feeds
		// dobtocompare for the range checks.
		dob.setOnClickListener(new OnClickListener() 
		{

			
			public void onClick(View arg0)
			{
				calenderdialog();
			}

			private void calenderdialog() 
			{
				final Dialog d=new Dialog(MainActivity.this);
				d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				d.setContentView(R.layout.admissioncalenderdialog);
				
				DatePicker simpleDatePicker = (DatePicker) d.findViewById(R.id.datePicker1); 
				Button ok = (Button)d.findViewById(R.id.ok);
				// The picker opens on today's date.
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				
				// The listener acts on every change of the picker rather than on OK. OK only
				// dismisses the dialog, so the last past date chosen is the one kept.
				simpleDatePicker.init(year, month, day, new OnDateChangedListener()
				{
					
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth)
					{
						// The current hour, minute and second are captured so the stored birth
						// date carries today's time of day (see the parse below).
						Date d1=new Date();
						int hour = d1.getHours();
						int minutes = d1.getMinutes();
						int second = d1.getSeconds();
					
						// For example, picking 10 March 2015 gives setDate(10), setMonth(2) and
						// setYear(115), with the time of day taken from now. It is then compared
						// against a fresh "now".
						Date d2=new Date();
						d2.setDate(dayOfMonth);
						d2.setMonth(monthOfYear);
						d2.setYear(year-1900);
						Log.v("Selected Date::", d2.toGMTString());
						Date d=new Date();
						Log.v("Current Date::", d.toGMTString());
						// Only dates in the past are accepted as a birth date
						if(d.after(d2))
						{
							
						// DatePicker months are zero-based, so one is added; 10 March 2015 is
						// shown as "3/10/2015".
						dob.setText(monthOfYear+1+"/"+dayOfMonth+"/"+year);
						
						Log.v("Now Date::", d.toGMTString());
						SimpleDateFormat formt = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
				
						SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
						String finalDate = "";
						
						
							try {
								// The text round trip runs as follows. "3/10/2015 14:5:9" is
								// parsed with the 24-hour pattern and re-formatted as "03/10/2015
								// 02:05:09 PM", which the Date(String) constructor then reads into
								// dobtocompare. If parsing fails, dobtocompare keeps its previous
								// value.
								finalDate = df.format(formt.parse((monthOfYear+1)+"/"+dayOfMonth+"/"+year+" "+hour+":"+minutes+":"+second));
								dobtocompare=new Date(finalDate);
								Log.v("Dob formated::", dobtocompare.toLocaleString());
							} 
							catch (ParseException e) {
								e.printStackTrace();
							}
							// The displayed M/d/yyyy text, not the parsed Date, is what goes into
							// Util.dob and Util.SDOB.
							dateofbirth=dob.getText().toString().trim();
							Util.dob=dateofbirth;
							Util.SDOB=Util.dob;
						}
						
					}
				});
				ok.setOnClickListener(new OnClickListener()
				{
					
					public void onClick(View arg0)
					{
						d.dismiss();
					}
				});
				d.show();
			}
		});
		
		next.setOnClickListener(new OnClickListener() 
		{

			
			public void onClick(View arg0)
			{
				// A password is accepted only when it is non-blank, at least 4 characters after
				// trimming, and both fields hold identical text. For example, "abc " typed twice
				// trims to length 3 and is rejected. On any failure both fields are cleared.
				if(pass.getText().toString().trim().length()==0||(pass.getText().length()!=(pass1.getText().length())||!(pass.getText().toString().equals(pass1.getText().toString()))||pass.getText().toString().trim().length()< 4))
				{
					pass.setText("");
					pass1.setText("");
					Toast.makeText(getApplicationContext(), "Please Enter Correct Password", Toast.LENGTH_LONG).show();
				}
				else
				{
					// The password is stored in Util before the remaining checks, so it is set
					// even when a later check stops the flow.
					Util.Password=pass.getText().toString();
				if(dob.getText().toString().trim().equals("")||(yesorno.toString().trim().equalsIgnoreCase("Please Select")&&yesorno.toString().trim().equalsIgnoreCase("No")))
				{
				// A blank date of birth field gets its own prompt; other input reaching this
				// branch gets the generic message.
				if(TextUtils.isEmpty(dob.getText().toString().trim()))
				{
					dob.setFocusable(true);
					Toast.makeText(getApplicationContext(), "Please Enter Date Of Birth", Toast.LENGTH_LONG).show();
				}
				else
				{
				Toast.makeText(MainActivity.this, "Please Enter Valid Information", Toast.LENGTH_LONG).show();
				}
				
				}
				else if(yesorno.toString().trim().equalsIgnoreCase("Please Select"))
				{
				
				// Reached when neither radio button has been checked yet.
				Toast.makeText(getApplicationContext(), "Please mention whether Sister of Applicant studying in the Maplewood Academy", Toast.LENGTH_LONG).show();
				}
				else if(DOBClassID==null||ClassID==null)
				{
				// A list stays null when its request or its JSON parse failed, because the
				// exception in onPostExecute is raised before the list is assigned.
				Toast.makeText(getApplicationContext(), "Please Check Internet Connection.", Toast.LENGTH_LONG).show();
				}
				else if(yesorno.toString().trim().equalsIgnoreCase("No"))
				{
					// On the "No" path, no sibling roll number is carried forward.
					Util.SisRollNo="";
				// Only DOBValidation rows whose class id equals the spinner's Util.SCLass are
				// checked. If no row matches, the button produces no message at all.
				for(int j=0;j<DOBClassID.size();j++)
				{
					if(DOBClassID.get(j).equals(Util.SCLass))
					{
				{
					// MinDOB and MaxDOB strings are read with the Date(String) constructor, so the
					// server must send a form that constructor can parse, for example "1/1/2015
					// 12:00:00 AM".
					Date mindob=new Date(MinDOB.get(j));
					Log.v("min birtdate::", mindob.toLocaleString());
				Date maxdob=new Date(MaxDOB.get(j));
					Log.v("max birtdate::", maxdob.toLocaleString());
					
					SimpleDateFormat f1 = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.US);
					SimpleDateFormat df1 = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
					Calendar calnow=Calendar.getInstance();
					Date datenow = null;
					
					
					try 
					{
						// "Now" is taken through text: Calendar's Date.toString() form is parsed
						// with f1, formatted as a US 12-hour string, and read back with
						// Date(String). If the parse fails, datenow stays null.
						String finalDate = df1.format(f1.parse(calnow.getTime().toString()));
						datenow=new Date(finalDate);
					} 
					catch (ParseException e) 
					{
						Log.v("Exception::", e.toString());
					}
					
					// Both bounds are strict. With MinDOB 1/1/2015 and MaxDOB 12/31/2015, a birth
					// date of 6/1/2015 passes. 1/1/2015 picked at 2 PM also passes, because the
					// stored birth date carries the time of day.
					if(dobtocompare!=null&&dobtocompare.after(mindob)&&dobtocompare.before(maxdob))
					{
						// The same class id is then looked up in the admission window rows from
						// GetAdmission, which may sit at a different index than the DOB row.
						for(int j1=0;j1<ClassID.size();j1++)
						{
							if(ClassID.get(j1).equals(Util.SCLass))
							{
						Date mindate=new Date(StartDate.get(j1));
						Log.v("min birtdate::", mindate.toLocaleString());
					Date maxdate=new Date(EndDate.get(j1));
						Log.v("max birtdate::", maxdate.toLocaleString());

						// Today must fall strictly between the class's StartDate and EndDate for
						// the applicant to continue.
						if(datenow.after(mindate)&&datenow.before(maxdate))
								{
									// Util.SisRollNo takes whatever the student code field holds,
									// even though studlay is hidden on the "No" path.
									Util.SisRollNo=studno.getText().toString().trim();
									
									
									sistercode=Util.SisRollNo;
									 // StudentInformation is started and this screen finished, so
									 // back navigation from there does not return here.
									 Intent i = new Intent(MainActivity.this,StudentInformation.class);
										startActivity(i);
										finish();
								
								}
								else
								{
									// The toast is centred on screen; setDuration repeats the
									// short duration already given to makeText.
									Toast toast=Toast.makeText(getApplicationContext(), "Admission for Class "+Util.classfor+" is closed.", Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.setDuration(Toast.LENGTH_SHORT);
									toast.show();
									
								}
							
							}
							}
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Please enter Valid Birth Date", Toast.LENGTH_LONG).show();
					}
					
				}
					}
					}
				}
				else if(yesorno.toString().trim().equalsIgnoreCase("Yes"))
				{
				// On the "Yes" path a sister's student code is required before any date checks
				// run.
				if(TextUtils.isEmpty(studno.getText().toString().trim()))
				{
					Toast.makeText(getApplicationContext(), "Please Enter Student Code", Toast.LENGTH_LONG).show();
				}
				else
				{
					
					// Only logs the class ids received from DOBValidation.
					for(int j1=0;j1<DOBClassID.size();j1++)
					{
						Log.v("DOBClassID", DOBClassID.get(j1));
						
						
					}
					// Same range checks as the "No" path, but passing them also starts the sibling
					// lookup.
					for(int j2=0;j2<DOBClassID.size();j2++)
					{
						if(DOBClassID.get(j2).equals(Util.SCLass))
						{
							Date mindob=new Date(MinDOB.get(j2));
							Log.v("min birtdate::", mindob.toLocaleString());
						Date maxdob=new Date(MaxDOB.get(j2));
							Log.v("max birtdate::", maxdob.toLocaleString());
						SimpleDateFormat f1 = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.US);
						
						SimpleDateFormat df1 = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
						Calendar calnow=Calendar.getInstance();
						Date datenow = null;
						try 
						{
							String finalDate = df1.format(f1.parse(calnow.getTime().toString()));
							datenow=new Date(finalDate);
						} 
						catch (ParseException e) 
						{
							Log.v("Exception::", e.toString());
						}
						// Same strict MinDOB/MaxDOB comparison as the "No" path.
						if(dobtocompare!=null&&dobtocompare.after(mindob)&&dobtocompare.before(maxdob))
						{
							for(int j3=0;j3<ClassID.size();j3++)
							{
								if(ClassID.get(j3).equals(Util.SCLass))
								{
								Date mindate=new Date(StartDate.get(j3));
								Log.v("min birtdate::", mindate.toLocaleString());
							Date maxdate=new Date(EndDate.get(j3));
								Log.v("max birtdate::", maxdate.toLocaleString());

								if(datenow.after(mindate)&&datenow.before(maxdate))
								{
									Util.SisRollNo=studno.getText().toString().trim();
									
									
									sistercode=studno.getText().toString().trim();
									// The sibling lookup runs in the background. Its onPostExecute
									// writes the parent fields into Util when the reply arrives,
									// which can be after StudentInformation has already started.
									new getSiblingData().execute();
									Intent i = new Intent(MainActivity.this,StudentInformation.class);
									startActivity(i);
									finish();
								
								}
								else
								{
									// sistercode is recorded even when the window is closed,
									// though no lookup is started.
									sistercode=studno.getText().toString().trim();
									Toast.makeText(getApplicationContext(), "Admission  for Class "+Util.classfor+" is closed", Toast.LENGTH_SHORT).show();
								}
							
							}
								else if((j3==ClassID.size()-1)&&(ClassID.get(j3).equals(Util.SCLass)))
								{
										Toast.makeText(getApplicationContext(), "Admission for Class"+Util.classfor+" is closed", Toast.LENGTH_LONG).show();
								}
							}
						}
						else
						{
							Toast.makeText(getApplicationContext(), "Please enter Valid Birth Date", Toast.LENGTH_LONG).show();
						}
						
					}
					}
					}
				}
				}
			}
		});
	}
	
	/**
	 * Binds the parallel classnames and classid lists to the spinner rows by position. getCount
	 * uses the size of names, so ids must be at least as long; GetReligionCategory fills both
	 * together.
	 */
	public class MyAdapter extends BaseAdapter
	{
		Context context;
		ArrayList<String> ids;
		ArrayList<String> names;
		public MyAdapter(Context applicationContext,ArrayList<String> classid, ArrayList<String> classnames)
		{
			context=applicationContext;
			this.ids=classid;
			this.names=classnames;
		}

		
		
		public int getCount()
		{
			return names.size();
		}

		
		/**
		 * Returns the position itself, not a class. Code that needs the selection reads classid
		 * and classnames by position instead.
		 */
		public Object getItem(int pos)
		{
			return pos;
		}

		
		public long getItemId(int pos)
		{
			return pos;
		}
		public View getDropDownView(int pos, View convertView, ViewGroup parent)
		{
			// Inflation goes through the enclosing activity's getSystemService, not the stored
			// context.
			LayoutInflater inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// An existing row view is reused when the spinner passes one back; a new one is
			// inflated only when convertView is null.
			if(convertView==null)
			{
				convertView=inflater.inflate(R.layout.admissionsimpledropitem,parent, false);
		}
			TextView tv1=(TextView) convertView.findViewById(R.id.textView1);
			TextView tv2=(TextView) convertView.findViewById(R.id.textView2);
			
			// textView1 shows the class name and textView2 shows its id.
			tv1.setText(names.get(pos));
			tv2.setText(ids.get(pos));
			return convertView;
		}

		
		/**
		 * The closed spinner uses admissionsimpleitem, while the drop-down list uses
		 * admissionsimpledropitem.
		 */
		public View getView(int pos, View convertView, ViewGroup parent) 
		{
			LayoutInflater inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			if(convertView==null)
			{
				convertView=inflater.inflate(R.layout.admissionsimpleitem, parent, false);
		}
			

			TextView tv1=(TextView) convertView.findViewById(R.id.textView1);
			TextView tv2=(TextView) convertView.findViewById(R.id.textView2);
			tv1.setText(names.get(pos));
			tv2.setText(ids.get(pos));
			
			return convertView;
		}

}
	
	/**
	 * Single-list variant of MyAdapter that shows one string per row; the int constructor argument
	 * is not stored.
	 */
	public class MyAdapter1 extends BaseAdapter
	{
		Context context;
		ArrayList<String> caste;
		public MyAdapter1(Context mainContext, int ids,
				final ArrayList<String> caste2) 
		{
			context=mainContext;
			this.caste=caste2;
		}
		
	
		public int getCount() 
		{
			return caste.size();
		}

		
		
		
		public Object getItem(int pos) 
		{
			return pos;
		}

		
		
		public long getItemId(int pos) 
		{
			return pos;
		}
		public View getDropDownView(int pos, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			if(convertView==null)
			{
				convertView=inflater.inflate(R.layout.admissionsimpledropitem,parent, false);
		}
			TextView tv1=(TextView) convertView.findViewById(R.id.textView1);
			
			// Only textView1 is set; textView2 keeps whatever the inflated or reused layout holds.
			tv1.setText(caste.get(pos));
			
			return convertView;
		}

		
		public View getView(int pos, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			if(convertView==null)
			{
				convertView=inflater.inflate(R.layout.admissionsimpleitem, parent, false);
		}
			

			TextView tv1=(TextView) convertView.findViewById(R.id.textView1);
			
			tv1.setText(caste.get(pos));
			return convertView;
		}

}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning true without inflating anything leaves the options menu empty, while the home
		// arrow still works.
		return true;
	}
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item)
	 {
	  switch (item.getItemId())
	  {
	  // The action bar up arrow behaves exactly like the back key.
	  case android.R.id.home:
	  onBackPressed();
	  break;
	  }
	  return super.onOptionsItemSelected(item);
	 }
	 @Override
	 protected void onRestoreInstanceState(Bundle savedInstanceState)
	 {
	  super.onRestoreInstanceState(savedInstanceState);
	 }
	 @Override
	 protected void onRestart() 
	 {
	  super.onRestart();
	 }
	 
	 @Override
	 protected void onResume()
	 {
	  super.onResume();
	 }
	 @Override
	public void onBackPressed() 
	 {
	  // super.onBackPressed() finishes this activity first. The flag then picks the next screen,
	  // ListOfChildren or Register, so back never just reveals the previous stack entry.
	  super.onBackPressed();
	  if(com.dradevo.Util.fromlisttoadmin==true)
	  {
			startActivity(new Intent(getApplicationContext(), ListOfChildren.class));
	  finish();
	  }
	  else
	  {
		  startActivity(new Intent(getApplicationContext(), Register.class));
		  finish();
	  }
	 }
	 @Override
	 protected void onSaveInstanceState(Bundle outState)
	 {
	  super.onSaveInstanceState(outState);
	 }
	 public void onDateChanged(DatePicker arg0, int arg1, int arg2, int arg3)
		{
			
		}
	 /**
	  * Sends the operation with Command set to "Class" and uses the reply to fill the class
	  * spinner and its selection listener.
	  */
	 public class GetReligionCategory extends AsyncTask<Void, Void, Void> 
		{
			public String NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
			public String HOST_URL = APIController.APPLICATION_ADMISSION_HOST_URL;
			public String OPERATION_NAME = APIController.OPERATION_NAME_GetReligionCategory;
			public String SOAP_ACTION = APIController.SOAPAction_For_GetReligionCategory;
			/**
			 * Written on the background thread and read in onPostExecute. If the call fails it
			 * stays null, and the first access in onPostExecute throws, which is logged and leaves
			 * the spinner empty.
			 */
			SoapObject soap = null;
			Object response = null;
			
			@Override
			protected Void doInBackground(Void... params) 
			{
				SoapObject request = new SoapObject(NAMESPACE, OPERATION_NAME);
				
				request.addProperty("Command", "Class");
				
				Log.v("getClassnames request::", request.toString());
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				envelope.dotNet = true;
				
				
				HttpTransportSE androidHttpTransport = new HttpTransportSE(HOST_URL);
				
				try
				{
					
					// The blocking network call runs on the AsyncTask worker thread. When the
					// service answers with a SoapFault, bodyIn holds that fault, so the cast below
					// throws ClassCastException.
					androidHttpTransport.call(SOAP_ACTION, envelope);
					
					soap = (SoapObject)envelope.bodyIn;

					Log.v("getClassnames Response::", soap.getProperty(0).toString());
				}
				catch (NullPointerException npe) 
				{
					response = npe.toString();
					
					Log.v("Null Exception::", response.toString());
				} 
				catch (ClassCastException cce) 
				{
					// Only a ClassCastException caused by a fault is recorded and logged; other
					// cast failures pass silently.
					if(envelope.bodyIn instanceof SoapFault)
					{
						response = cce.toString();
						
						Log.v("ClassCastException::", response.toString());
					}
				}
				catch (SocketTimeoutException ste) 
				{
					
					Log.v("Socket Exception::", ste.toString());				
					
				}
				catch (Exception ex)
				{
					Log.v("Exception::", ex.toString());
				}
				return null;
			}
			
			protected void onPostExecute(Void result) 
			{
				super.onPostExecute(result);
				
				try
				{
					// The first property is a JSON string. For example,
					// {"Table":[{"ClassID":"3","ClassName":"Nursery"}]} gives classid ["3"] and
					// classnames ["Nursery"].
					JSONObject response = new JSONObject(soap.getProperty(0).toString());
					
					JSONArray jsonarraycategory = response.getJSONArray("Table");
					
					int count = jsonarraycategory.length();
					
					classid=new ArrayList<String>(count);
					classnames = new ArrayList<String>(count);
				

					
					for(int i=0; i< count; i++)
					{
						JSONObject jsoncategory = jsonarraycategory.getJSONObject(i);
						
						classid.add(i,jsoncategory.getString("ClassID"));
						classnames.add(i,jsoncategory.getString("ClassName"));
						
					}
					
					MyAdapter adapter=new MyAdapter(getApplicationContext(), classid, classnames);
					
					// Setting the adapter normally makes the spinner select position 0 and call
					// onItemSelected, so Util.SCLass gets the first class without any user action.
					ClassSpinner.setAdapter(adapter);
					
					ClassSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent,
								View view, int pos, long arg3) 
						{
							// These two Util fields are what the next button and the closed
							// messages read for the chosen class.
							Util.classfor=classnames.get(pos);
							Util.SCLass=classid.get(pos);
							
							String finalDate="";
							Calendar calnow = Calendar.getInstance();
							  calnow.getTime();
                              Log.v("Dateformat::", calnow.getTime().toString());
                              SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.US);
                              SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
                              try {
                                            // The current time goes through the same text round
                                            // trip used by the next button, giving now to the
                                            // second.
                                            Date d=f.parse(calnow.getTime().toString());
                                            
                                            // Warn when admission for the selected class is not open today
                                            if(ClassID!=null)
                                            {
                                            // If GetAdmission has not filled ClassID yet, this
                                            // check is skipped and no warning appears.
                                            for(int cl=0;cl<ClassID.size();cl++)
                                            {
                                            	if(Util.SCLass.equals(ClassID.get(cl)))
                                                  {
                                            		finalDate = df.format(d);
                                            		
                                            		Log.v("Date", finalDate);
                                            		SimpleDateFormat df1=new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
            										
            										// currentdate and currentdatenew are both built from
            										// the same formatted string of now.
            										Date currentdate=new Date(finalDate);
            										SimpleDateFormat df2=new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
            										Date currentdatenew=new Date(finalDate);
            										Log.v("Current Date::", currentdatenew.toString());
            										
            										SimpleDateFormat df3=new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
                                            		Date startdate=new Date(StartDate.get(cl));
                                            		Log.v("Start Date::", startdate.toString());
                                            		
                                            		SimpleDateFormat df4=new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
                                            		Date enddate=new Date(EndDate.get(cl));
                                            		Log.v("End Date::", enddate.toString());
                                            		// The warning is informational; the selection stays
                                            		// in Util, and the next button repeats the window
                                            		// check.
                                            		if(!(currentdatenew.after(startdate)&&currentdatenew.before(enddate)))
                            						{
                                            			Toast.makeText(getApplicationContext(), "Admission for Class "+Util.classfor+" is closed", Toast.LENGTH_LONG).show();
                                            		
                                                    }
                                                  }
                                            }
                                            }
                                            
	                           } 
                              catch (ParseException e) 
                              {
                            	  e.printStackTrace();
                              }
						
						}

						public void onNothingSelected(AdapterView<?> arg0) 
						{
							
						}
					});
					
				}
				catch (Exception e) 
				{
					Log.v("ExceptionL::", e.toString());
				}
				
			}
		}

	 /**
	  * Requests all admission windows, sending ClassID 0 and an empty Date, and stores each row's
	  * class id with its start and end dates.
	  */
	 public class GetAdmission extends AsyncTask<Void, Void, Void> 
		{
			public String NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
			public String HOST_URL = APIController.APPLICATION_ADMISSION_HOST_URL;
			public String OPERATION_NAME = APIController.OPERATION_NAME_AdmissionStartEnd;
			public String SOAP_ACTION = APIController.SOAPAction_For_AdmissionStartEnd;
			SoapObject soap = null;
			Object response = null;
			
			@Override
			protected Void doInBackground(Void... params) 
			{
				SoapObject request = new SoapObject(NAMESPACE, OPERATION_NAME);
				
				request.addProperty("ClassID", 0);
				request.addProperty("Date", "");
				
				Log.v("getAdmission request::", request.toString());
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				envelope.dotNet = true;
				
				
				HttpTransportSE androidHttpTransport = new HttpTransportSE(HOST_URL);
				
				try
				{
					
					// Same worker-thread call and fault handling as in GetReligionCategory.
					androidHttpTransport.call(SOAP_ACTION, envelope);
					
					soap = (SoapObject)envelope.bodyIn;

					Log.v("getAdmission Response::", soap.getProperty(0).toString());
				}
				catch (NullPointerException npe) 
				{
					response = npe.toString();
					
					Log.v("Null Exception::", response.toString());
				} 
				catch (ClassCastException cce) 
				{
					if(envelope.bodyIn instanceof SoapFault)
					{
						response = cce.toString();
						
						Log.v("ClassCastException::", response.toString());
					}
				}
				catch (SocketTimeoutException ste) 
				{
					
					Log.v("Socket Exception::", ste.toString());				
					
				}
				catch (Exception ex)
				{
					Log.v("Exception::", ex.toString());
				}
				return null;
			}

			protected void onPostExecute(Void result)
			{
				super.onPostExecute(result);
				
				try
				{
										
					// Each Table row supplies AdmissionID, ClassID, StartDate, EndDate and
					// IsActive. A missing key throws, which leaves the lists only partly filled.
					JSONObject response = new JSONObject(soap.getProperty(0).toString());
					
					JSONArray jsonarrayAdmission = response.getJSONArray("Table");
					
					int count = jsonarrayAdmission.length();
					
					// Fresh lists replace any earlier ones before the rows are added.
					AdmissionID = new ArrayList<String>(count);
					StartDate = new ArrayList<String>(count);
					EndDate = new ArrayList<String>(count);
					IsActive = new ArrayList<String>(count);
					ClassID=new ArrayList<String>(count);
				

					
					for(int i=0; i< count; i++)
					{
						JSONObject jsonaddmission = jsonarrayAdmission.getJSONObject(i);
						
						AdmissionID.add(i, jsonaddmission.getString("AdmissionID"));
						ClassID.add(i, jsonaddmission.getString("ClassID"));
						StartDate.add(i, jsonaddmission.getString("StartDate"));
						
						
						
						EndDate.add(i, jsonaddmission.getString("EndDate"));
						
						IsActive.add(i, jsonaddmission.getString("IsActive"));
						
					}
					
				}
				catch (Exception e) 
				{
					Log.v("Exception::", e.toString());
				}
				
			}
		
		}
	 
	 /**
	  * Requests every class's birth date range, sending ClassID 0 and an empty DOB, for the next
	  * button's MinDOB/MaxDOB check.
	  */
	 public class DOBValidation extends AsyncTask<Void, Void, Void> 
		{
			public String NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
			public String HOST_URL = APIController.APPLICATION_ADMISSION_HOST_URL;
			public String OPERATION_NAME = APIController.OPERATION_NAME_DOBValidation;
			public String SOAP_ACTION = APIController.SOAPAction_For_DOBValidation;
			SoapObject soap = null;
			Object response = null;
			
			@Override
			protected Void doInBackground(Void... params) 
			{
				SoapObject request = new SoapObject(NAMESPACE, OPERATION_NAME);
				
				request.addProperty("ClassID", 0);
				request.addProperty("DOB", "");
				
				Log.v("DOBvalidation request::", request.toString());
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				envelope.dotNet = true;
				
				
				HttpTransportSE androidHttpTransport = new HttpTransportSE(HOST_URL);
				
				try
				{
					
					// Same worker-thread call and fault handling as in GetReligionCategory.
					androidHttpTransport.call(SOAP_ACTION, envelope);
					
					soap = (SoapObject)envelope.bodyIn;

					Log.v("DOBValidation Response::", soap.getProperty(0).toString());
				}
				catch (NullPointerException npe) 
				{
					response = npe.toString();
					
					Log.v("Null Exception::", response.toString());
				} 
				catch (ClassCastException cce) 
				{
					if(envelope.bodyIn instanceof SoapFault)
					{
						response = cce.toString();
						
						Log.v("ClassCastException::", response.toString());
					}
				}
				catch (SocketTimeoutException ste) 
				{
					
					Log.v("Socket Exception::", ste.toString());				
					
				}
				catch (Exception ex)
				{
					Log.v("Exception::", ex.toString());
				}
				return null;
			}
			
			protected void onPostExecute(Void result)
			{
				super.onPostExecute(result);
				
				try
				{
										
					// Each Table row adds AdmissionSEID, ClassID, MinDOB and MaxDOB at the same
					// index, which keeps the four lists parallel.
					JSONObject response = new JSONObject(soap.getProperty(0).toString());
					
					JSONArray jsonarrayDOB = response.getJSONArray("Table");
					
					int count = jsonarrayDOB.length();
					
					AdmissionSEID = new ArrayList<String>(count);
					DOBClassID = new ArrayList<String>(count);
					MinDOB = new ArrayList<String>(count);
					MaxDOB = new ArrayList<String>(count);
				

					
					for(int i=0; i< count; i++)
					{
						JSONObject jsonadob = jsonarrayDOB.getJSONObject(i);
						
						AdmissionSEID.add(i, jsonadob.getString("AdmissionSEID"));
						DOBClassID.add(i, jsonadob.getString("ClassID"));
						MinDOB.add(i, jsonadob.getString("MinDOB"));
						
						MaxDOB.add(i, jsonadob.getString("MaxDOB"));
						
					}
					
				}
				catch (Exception e) 
				{
					Log.v("Exception::", e.toString());
				}
				
			}
		
		}
	 /**
	  * Looks up a sibling by sistercode and copies the parents' names, emails, occupations and
	  * phone numbers into Util.
	  */
	 public class getSiblingData extends AsyncTask<Void, Void, Void> 
		{

			public String TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
			public String APPLICATION_HOSTURL = APIController.APPLICATION_ADMISSION_HOST_URL;
			public String OPERATION_NAME = APIController.OPERATION_NAME_GetSibilingData;
			public String SOAP_ACTION = APIController.SOAPAction_For_GetSibilingData;
			
			SoapObject soap = null;
			Object response = null;
			
			
			@Override
			protected Void doInBackground(Void... params) 
			{
				SoapObject request = new SoapObject(TARGET_NAMESPACE, OPERATION_NAME);
				// sistercode is read when the task runs, so it must be set before execute(), as
				// the next button does.
				request.addProperty("SisCode", sistercode);
				
				Log.v("GetSiblingData request::", request.toString());
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				
				HttpTransportSE androidHttpTransport = new HttpTransportSE(APPLICATION_HOSTURL);
				try
				{
					androidHttpTransport.call(SOAP_ACTION, envelope);
					
					soap = (SoapObject) envelope.bodyIn;
					
					// Failures are only printed or logged; soap stays null, and onPostExecute then
					// throws and logs without changing Util.
					Log.v("GetSiblingData response::", soap.getProperty(0).toString());

				} 
				catch (NullPointerException npe) 
				{
					npe.printStackTrace();
				}
				catch (ClassCastException cce) 
				{
					cce.printStackTrace();
				}  
				catch (Exception ex) 
				{
					Log.v("Exception::", ex.toString());
				}
				return null;
			}
		
			@Override
			protected void onPostExecute(Void result) 
			{
				super.onPostExecute(result);
				
				try
				{
					// The service answers "False" when no sibling is found
					if(!soap.getProperty(0).toString().equalsIgnoreCase("False"))
					{
						JSONObject response = new JSONObject(soap.getProperty(0).toString());
						
						
						JSONArray array = response.getJSONArray("Table");
						
						String fname = null,mname = null,lname = null,mothername=null,mothermiddlename=null,mothersurname=null,email=null,motheremail=null,
								fatheroccupation = null,motheroccupation = null,fathercontact = null,mothercontact = null,fatherofficecontact=null;
						
					
						// Each row overwrites the local values, so with several rows the last one
						// wins. Values read but not kept still have to be present, because
						// getString throws on a missing key and aborts before any Util field is
						// written.
						for(int i=0; i<array.length(); i++)
						{
							JSONObject jsonobj = array.getJSONObject(i);
							
							jsonobj.getString("StudentCode");
							 fname = jsonobj.getString("FatherFirstName");
								
								mname = jsonobj.getString("FatherMiddleName");
								
								
								lname = jsonobj.getString("FatherLastName");
								
								mothername=jsonobj.getString("MotherFirstName");
								mothermiddlename=jsonobj.getString("MotherMiddleName");
								mothersurname=jsonobj.getString("MotherLastName");
								email=jsonobj.getString("FatherEmail");
								motheremail=jsonobj.getString("MotherEmail");
								
								 fatheroccupation = jsonobj.getString("FatherOccupation");
								
								
								motheroccupation= jsonobj.getString("MotherOccupation");
								 
								
								fathercontact = jsonobj.getString("FatherContactNo");
								mothercontact= jsonobj.getString("MotherContactNo");
								
								fatherofficecontact = jsonobj.getString("FatherOfficeContactNo");
							 jsonobj.getString("Address1");
							 jsonobj.getString("Address2");
								
								
								jsonobj.getString("CityName");
								
								jsonobj.getString("ZIPCode");
								 jsonobj.getString("StateName");
								
								
								jsonobj.getString("CountryName");
						
					}
					 
		
					// The copy happens after the loop, so an empty Table sets all these Util
					// fields to null.
					Util.SFFirstName=fname;
		
					Util.SFMiddleName=mname;
					Util.SFLastName=lname;
					Util.SMFirstName=mothername;
					
					Util.SMMiddleName=mothermiddlename;
					
					
					Util.SMLastName=mothersurname;
					Util.SFEmailId=email;
					Util.SMEmailId=motheremail;
					Util.SFBusinessName=fatheroccupation;
					Util.SMBusinessName=motheroccupation;
					Util.SFMobileNo=fathercontact;
					Util.SMMobileNo=mothercontact;
					Util.SFWorkTelephone=fatherofficecontact;
					
				}
				}
				catch (Exception e) 
				{
					Log.v("Exception::", e.toString());
				}

				
			}

		}
	 /**
	  * Decides whether the whole form is shown, using the admission period returned by a
	  * parameterless request.
	  */
	 public class AdmissionFlag extends AsyncTask<Void, Void, Void>
	 {
			public String TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
			public String HOST_URL = APIController.APPLICATION_ADMISSION_HOST_URL;
			public String SOAP_ACTION = APIController.SOAPAction_For_AdmissionFlag;
			public String OPERATION_NAME = APIController.OPERATION_NAME_AdmissionFlag;
			
			SoapObject soap = null;
			Object response = null;
			
			@Override
			 protected Void doInBackground(Void... params)
			{
			  SoapObject request = new SoapObject(TARGET_NAMESPACE,OPERATION_NAME);
			  
			  
			  Log.v("Admission Flag request::", request.toString());
			  
			  SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			  envelope.dotNet = true;
			  envelope.setOutputSoapObject(request);
			  
			  HttpTransportSE androidHttpTransport = new HttpTransportSE(HOST_URL);
			  try 
			  {
				  androidHttpTransport.call(SOAP_ACTION, envelope);
				  soap = (SoapObject) envelope.bodyIn;
				  Log.v("Admission Flag Response::", soap.getProperty(0).toString());
			  } catch (NullPointerException npe)
				{
		    
			  // Failures are kept in response only and not logged; soap stays null and the
			  // exception at the start of onPostExecute is what gets logged.
			  response =npe.toString();
		   }
			  catch (ClassCastException cce) 
		   {
			  response = cce.toString();
		   } catch (SocketTimeoutException sce)
		   {
			  response = sce.toString();
		   } catch (Exception ex) 
		   {
			  response = ex.toString();
		   }
			  
			  return null;
			 }

			 @Override
			 protected void onPostExecute(Void result) {
			  super.onPostExecute(result);
			  
			  try
			  {
				

				    JSONObject response = new JSONObject(soap.getProperty(0).toString());
				    
				    JSONArray array = response.getJSONArray("Table");
				    
				    AdmisionFlagStart = new  ArrayList<String>(array.length());
				    
				    AdmisionFlagEnd = new ArrayList<String>(array.length());
				    
				    
				    Date startdate = null,enddate=null;
					
					// startdate and enddate are overwritten on each row, so only the last row's
					// period decides. With two rows, the second period is the one applied.
					for(int i=0; i<array.length(); i++)
					{
						JSONObject jsonobj = array.getJSONObject(i);
						
						AdmisionFlagStart.add(i, jsonobj.getString("StartDate"));
						
						AdmisionFlagEnd.add(i, jsonobj.getString("EndDate"));
						
						startdate=new Date(AdmisionFlagStart.get(i));
						Log.v("min birtdate::", startdate.toLocaleString());
					 enddate=new Date(AdmisionFlagEnd.get(i));
						Log.v("max birtdate::", enddate.toLocaleString());
					}
					
					
					SimpleDateFormat f2 = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.US);
					
					SimpleDateFormat df2 = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
					Calendar calnow1=Calendar.getInstance();
					Date datenow1 = null;
					try 
					{
						// Now is taken through the same text round trip as elsewhere; on a parse
						// failure datenow1 stays null.
						String finalDate1 = df2.format(f2.parse(calnow1.getTime().toString()));
						datenow1=new Date(finalDate1);
					} 
					catch (ParseException e) 
					{
						Log.v("Exception::", e.toString());
					}
					
					// Show the form only while the admission period is open
					if(datenow1.after(startdate)&&datenow1.before(enddate))
					{
				 // Both bounds are strict, so the form appears only strictly inside the period. An
				 // empty Table leaves startdate null, Date.after(null) throws, and the exception
				 // is logged without changing either layout.
				 admitcloselay.setVisibility(View.GONE);
				   mainlay.setVisibility(View.VISIBLE);
					}
					else
					{
						mainlay.setVisibility(View.GONE);
						admitcloselay.setVisibility(View.VISIBLE);
					}
				    
			  }
			  catch (Exception e) 
			  {
			   Log.v("Exception::", e.toString());
			  }
			 }
			} 
}
