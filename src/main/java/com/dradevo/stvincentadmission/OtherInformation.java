/*
 * Collects the last admission screen's answers: previous school, up to two siblings, year of
 * passing, lcno, distance from school and a contact email. It stores them in static Util fields,
 * then submits every Util field gathered by earlier screens in one SOAP call. onCreate binds the
 * views and wires the listeners. The save click checks the distance and the email, copies the text
 * into Util, checks connectivity and starts InsertAdmissionDetails. That task reads
 * Util.ParentStudentId and Util.Loginlink from a JSON "Table" reply; on an accepted id it starts
 * SentEmail and opens AdmissionFinish. All state passes through Util statics, so this screen
 * relies on earlier screens having filled them.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.anuja.chkinternet.CheckInternet;
import com.dradevo.APIController;
import com.dradevo.R;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class OtherInformation extends Activity{
	LinearLayout exstudlay;
	/**
	 * Bound in onCreate; their trimmed text reaches Util only when the save click passes its
	 * checks.
	 */
	EditText nameofschool,nameoffirstchild,nameofsecondchild,addressofschool,classinwhichstudied,
	mediumofinstruction,ageoffirstchild,ageofsecondchild,schooloffirstchild,schoolofsecondchild,
	classoffirstchild,classofsecondchild,yearofpass,lcno,contactemail;
	ScrollView scvw;
	CheckBox check1;
	RadioButton omale,ofemale,omale1,ofemale1;
	Button save;
	/**
	 * dist is the spinner's label list, and index 0 is the placeholder that save rejects.
	 */
	ArrayList<String>gender1,gender2,dist;
	/**
	 * Holds the label of the current spinner choice, written only by the selection listener and
	 * read by the save click.
	 */
	String distance;
	LinearLayout childschoollay;
	ConnectivityManager connectivitymanager;	
	/**
	 * Holds the latest isConnected result, which is checked again before each network call.
	 */
	boolean connectivitystate;	
	CheckInternet checkinternet;
	AlertDialog alt_dialog;
	
	Spinner distancefromschool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before every findViewById below, which look up views in this layout.
		setContentView(R.layout.admissionotherinformation);

		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(159,21,35)));
		// With up enabled, the home item reaches onOptionsItemSelected, which routes it to
		// onBackPressed.
		getActionBar().setDisplayHomeAsUpEnabled(true);

		checkinternet = new CheckInternet(getApplicationContext());	

		connectivitymanager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		//intialize dialog method 
		alt_dialog =new AlertDialog.Builder(this).create();
		alt_dialog.setMessage("Please check Internet connection.");
		alt_dialog.setIcon(R.drawable.error);
		alt_dialog.setTitle("Error Message");
		// One dialog instance serves every failed connectivity check and failed save, and OK only
		// dismisses it.
		alt_dialog.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				alt_dialog.dismiss();
			}
		});

		scvw=(ScrollView)findViewById(R.id.scrollvw);
		// Posted so the scroll runs after the first layout pass, when the ScrollView has content
		// to scroll.
		scvw.post(new Runnable() {
			@Override
			public void run() {
				scvw.scrollTo(0, 0);
			}
		});
		childschoollay=(LinearLayout)findViewById(R.id.childschoollay);
		nameofschool=(EditText)findViewById(R.id.nameofschool);
		addressofschool=(EditText)findViewById(R.id.addressofschool);
		classinwhichstudied=(EditText)findViewById(R.id.lastclass);
		mediumofinstruction=(EditText)findViewById(R.id.lastclassmedium);
		nameoffirstchild=(EditText)findViewById(R.id.nameoffirstchild);
		ageoffirstchild=(EditText)findViewById(R.id.ageoffirstchild);
		schooloffirstchild=(EditText)findViewById(R.id.schooloffirstchild);
		classoffirstchild=(EditText)findViewById(R.id.classoffirstchild);

		nameofsecondchild=(EditText)findViewById(R.id.nameofsecondchild);
		ageofsecondchild=(EditText)findViewById(R.id.ageofsecondchild);
		schoolofsecondchild=(EditText)findViewById(R.id.schoolofsecondchild);
		classofsecondchild=(EditText)findViewById(R.id.classofsecondchild);

		yearofpass=(EditText)findViewById(R.id.yearofpassing);
		lcno=(EditText)findViewById(R.id.lcno);
		save=(Button)findViewById(R.id.submit);
		check1=(CheckBox)findViewById(R.id.checkBox1);
		exstudlay=(LinearLayout)findViewById(R.id.exstudlay);		
		distancefromschool=(Spinner)findViewById(R.id.distancefrom);		
		omale=(RadioButton)findViewById(R.id.omale);
		ofemale=(RadioButton)findViewById(R.id.ofemale);
		omale1=(RadioButton)findViewById(R.id.omale1);
		ofemale1=(RadioButton)findViewById(R.id.ofemale1);
		contactemail=(EditText)findViewById(R.id.contactemail);	

		// These run before the gender listeners are attached, so no listener fires. The if-blocks
		// below therefore set the Util genders directly, and here they always take the Female
		// branch.
		ofemale.setChecked(true);
		ofemale1.setChecked(true);

		if(ofemale.isChecked()){
			Util.SSiblingGender1="Female";
		}
		else{
			Util.SSiblingGender1="Male";
		}
		if(ofemale1.isChecked()){
			Util.SSiblingGender2="Female";
		}
		else{
			Util.SSiblingGender2="Male";
		}

		//set hint of school name f LKG student
		if(Util.classfor.equalsIgnoreCase("LKG")){
			nameofschool.setHint("Name Of The Last Nursary.");
			childschoollay.setVisibility(View.GONE);
		}


		//****************** distance from school spinner*********************************************			
		dist= new ArrayList<String>();
		dist.add("Select Distance");
		dist.add("1-3 km");
		dist.add("3-5 km");
		dist.add("5-7 km");
		dist.add("7-10 km");
		dist.add("10 & Above 10 km");

		// The inflater has to be given before setAdapter, because getView and getDropDownView
		// inflate through minflator.
		DistanceAdapter adapter=new DistanceAdapter(getApplicationContext(),dist);
		adapter.setinflator((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE),getApplicationContext());
		distancefromschool.setAdapter(adapter);
		distancefromschool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int postion, long arg3) {
				// Stores the label, not the index; position 2, for example, yields "3-5 km", which
				// is sent as Distance.
				distance=dist.get(postion);
				Util.distancefromschool=distance;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});


		// Only hides or shows exstudlay; its fields keep any typed text and are still saved when
		// hidden.
		check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(!isChecked){
					exstudlay.setVisibility(View.GONE);
				}else{
					exstudlay.setVisibility(View.VISIBLE);
				}
			}
		});

		// Each pair (omale/ofemale for sibling 1, omale1/ofemale1 for sibling 2) is kept exclusive
		// by hand. Checking one unchecks its partner, whose listener then gets false and changes
		// nothing. Only a check updates the Util gender.
		omale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					ofemale.setChecked(false);
					Util.SSiblingGender1="Male";
				}
			}
		});
		ofemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					omale.setChecked(false);
					Util.SSiblingGender1="Female";
				}
			}
		});
		omale1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					ofemale1.setChecked(false);
					Util.SSiblingGender2="Male";
				}
			}
		});
		ofemale1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					omale1.setChecked(false);
					Util.SSiblingGender2="Female";
				}
			}
		});

		yearofpass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Counts trimmed characters only, so any four-character entry clears the error;
				// save does not consult this error.
				if(yearofpass.getText().toString().trim().length()!=4){
					yearofpass.setError("Please Enter valid year");
				}
				if(yearofpass.getText().toString().trim().length()==4){
					yearofpass.setError(null);
				}

			}
		});

		// Marks the field on each edit that fails the pattern; the save click only requires the
		// email to be non-empty.
		contactemail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				boolean validEmail = isValidEmail(contactemail.getText().toString());
				if (!validEmail){
					contactemail.setError("Invalid Email");
				}
			}

			private boolean isValidEmail(String target) {

				// Accepts a local part of letters, digits, underscore, hyphen or plus, with
				// optional dot-separated segments. After the @ come hyphenated labels, and it must
				// end in a dot followed by at least two letters. A host with no dot fails.
				String  EMAIL_REGIX ="^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
				CharSequence inputStr = target;
				// Compiled again on every text change, since it is a local of this helper.
				Pattern pattern = Pattern.compile(EMAIL_REGIX);
				Matcher matcher = pattern.matcher(inputStr);
				return matcher.matches();
			}
		});

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only two things block saving: the placeholder distance and a blank email. Every
				// other field may be empty.
				if(!distance.toString().trim().equalsIgnoreCase("Select Distance") && !contactemail.getText().toString().trim().equalsIgnoreCase("")&& contactemail.getText().toString().trim().length()!=0){

					Util.SLastSchool=nameofschool.getText().toString().trim();
					Util.SLastSchoolAddress=addressofschool.getText().toString().trim();
					Util.SLastClass=classinwhichstudied.getText().toString().trim();
					Util.SLastClassMedium=mediumofinstruction.getText().toString().trim();
					Util.SSiblingName1=nameoffirstchild.getText().toString().trim();
					Util.SSiblingAge1=ageoffirstchild.getText().toString().trim();
					Util.SSiblingName2=nameofsecondchild.getText().toString().trim();
					Util.SSiblingAge2=ageofsecondchild.getText().toString().trim();
					Util.SSiblingClass1=classoffirstchild.getText().toString().trim();
					Util.SSiblingClass2=classofsecondchild.getText().toString().trim();
					Util.SSibling1School=schooloffirstchild.getText().toString().trim();
					Util.SSibling2School=schoolofsecondchild.getText().toString().trim();
					Util.SYearOfPassing=yearofpass.getText().toString().trim();
					Util.LcNo=lcno.getText().toString().trim();		
					Util.ContactEmail=contactemail.getText().toString().trim();		

					// A blank sibling name sends an empty gender instead of the preselected
					// Female.
					if(TextUtils.isEmpty(nameoffirstchild.getText().toString().trim())){
						Util.SSiblingGender1="";
					}
					if(TextUtils.isEmpty(nameofsecondchild.getText().toString().trim())){
						Util.SSiblingGender2="";
					}


					connectivitystate = checkinternet.isConnected(connectivitymanager);	
					if(connectivitystate){
						// Disabled so repeated taps cannot start a second insert; onPostExecute
						// re-enables it on every path that stays on this screen.
						save.setEnabled(false);
						new InsertAdmissionDetails().execute();	
					}else{
						alt_dialog.show();
					}

				}
				else{
					Toast.makeText(getApplicationContext(),"Please fill complete information.", Toast.LENGTH_LONG).show();
				}
			}
		});

	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onRestart(){
		super.onRestart();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The home (up) item goes through onBackPressed, so it gets the same reset and navigation
		// as the back key.
		if (id == android.R.id.home) {
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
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
		// super finishes this activity. The two education fields are then reset to their
		// placeholder, and ParentInformation is started explicitly rather than relying on the back
		// stack.
		super.onBackPressed();
		Util.SFatherEducation="Please Select";
		Util.SMotherEducation="Please Select";
		Intent i=new Intent(getApplicationContext(),ParentInformation.class);
		startActivity(i);
		finish();
	}

	//insert details into database
	public class InsertAdmissionDetails extends AsyncTask<Void, Void, Void>{
		/**
		 * Set only when the call returns a SoapObject body; it stays null after any caught
		 * exception.
		 */
		SoapObject soap=null;
		Object response=null;

		/**
		 * Endpoint, namespace, operation and action all come from APIController constants.
		 */
		public String HOST_URL =APIController.APPLICATION_ADMISSION_HOST_URL;
		public String NAMESPACE =APIController.APPLICATION_TARGET_NAMESPACE;
		public String OPERATION_NAME =APIController.OPERATION_NAME_InsertAdmissionDetails;
		public String SOAP_ACTION=APIController.SOAPAction_For_InsertAdmissionDetails;

		@Override
		protected Void doInBackground(Void... arg0) {

			SoapObject request =new SoapObject(NAMESPACE, OPERATION_NAME);
			request.addProperty("Password",Util.Password);
			request.addProperty("SisRollNo",Util.SisRollNo);
			request.addProperty("SFirstName",Util.SFirstName);
			request.addProperty("SMiddleName",Util.SMiddleName);
			request.addProperty("SLastName",Util.SLastName);
			// Util.SCLass must hold a decimal integer string such as "5"; it is sent as an int,
			// while every other property is sent as stored.
			request.addProperty("Class",Integer.parseInt(Util.SCLass));
			request.addProperty("SGender",Util.SGender);
			request.addProperty("SDOB",Util.SDOB);
			request.addProperty("SPOB",Util.SPOB);
			request.addProperty("Religion",Util.SReligion);
			request.addProperty("Category",Util.SCategory);
			request.addProperty("Sub_Cast",Util.SSubcast);
			request.addProperty("Nationality",Util.SNationality);
			request.addProperty("SAdharCardNo",Util.SAdharCardNo);
			request.addProperty("Mother_Toung",Util.SMotherTounge);
			request.addProperty("Other_language",Util.SOtherLanguage);
			request.addProperty("PermanentAddress",Util.SPermanentAddress);
			request.addProperty("PerCountry",Util.SPerCountry);
			request.addProperty("PerState",Util.SPerState);
			request.addProperty("PerCity",Util.SPerCity);
			request.addProperty("PerPincode",Util.SPerPinCode);
			request.addProperty("PerTelephone",Util.SPerTelephone);
			request.addProperty("PresentAddress",Util.SPresentAddress);
			request.addProperty("PreCountry",Util.SPresentCountry);
			request.addProperty("PreState",Util.SPresentState);
			request.addProperty("PreCity",Util.SPresentCity);
			request.addProperty("PrePincode",Util.SPresentPincode);
			request.addProperty("PreTelephone",Util.SPresentTelephone);
			request.addProperty("FFirstName",Util.SFFirstName);
			request.addProperty("FMiddleName",Util.SFMiddleName);
			request.addProperty("FLastName",Util.SFLastName);
			request.addProperty("MFirstName",Util.SMFirstName);
			request.addProperty("MMiddleName",Util.SMMiddleName);
			request.addProperty("MLastName",Util.SMLastName);
			request.addProperty("FPOB",Util.SFPOB);
			request.addProperty("MPOB",Util.SMPOB);
			request.addProperty("FAdharCardNo",Util.SFAdharNo);
			request.addProperty("MAdharCardNo",Util.SMAdharNo);
			request.addProperty("FNationality",Util.SFNationality);
			request.addProperty("Mnationality",Util.SMNationality);
			request.addProperty("FSubCast",Util.SFSubCaste);
			request.addProperty("MSubCast",Util.SMSubCaste);
			request.addProperty("FNameOfSchool",Util.SFNameOfSchool);
			request.addProperty("MNameOfSchool",Util.SMNameOfSchool);
			request.addProperty("FNameOfCollege",Util.SFNameOfCollege);
			request.addProperty("MNameOfCollege",Util.SMNameOfCollege);
			request.addProperty("PEducation",Util.SFEducation);
			request.addProperty("MEducation",Util.SMEducation);
			request.addProperty("FEmployement",Util.SFEmployment);
			request.addProperty("MEmployement",Util.SMEmployment);
			request.addProperty("FDesignation",Util.SFDesignation);
			request.addProperty("MDesignation",Util.SMDesignation);
			request.addProperty("FBusinessName",Util.SFBusinessName);
			request.addProperty("MBusinessName",Util.SMBusinessName);
			request.addProperty("FBusinessNature",Util.SFBusinessNature);
			request.addProperty("MBusinessNature",Util.SMBusinessNature);
			request.addProperty("FWorkAddress",Util.SFWorkAddress);
			request.addProperty("MWorkAddress",Util.SMWorkAddress);
			request.addProperty("FMonthlyIncome",Util.SFMonthlyIncome);
			request.addProperty("MMonthlyIncome",Util.SMMonthlyIncome);
			request.addProperty("FWorkCity",Util.SFWorkCity);
			request.addProperty("MWorkCity",Util.SMWorkCity);
			request.addProperty("FWorkState",Util.SFWorkState);
			request.addProperty("MWorkState",Util.SMWorkState);
			request.addProperty("FWorkCountry",Util.SFWorkCountry);
			request.addProperty("MWorkCountry",Util.SMWorkCountry);
			request.addProperty("FWorkPin",Util.SFWorkPin);
			request.addProperty("MWorkPin",Util.SMWorkPin);
			request.addProperty("FWorkTelephone",Util.SFWorkTelephone);
			request.addProperty("MWorkTelephone",Util.SMWorkTelephone);
			request.addProperty("FMobileNo",Util.SFMobileNo);
			request.addProperty("MMobileNO",Util.SMMobileNo);
			request.addProperty("FEmailID",Util.SFEmailId);
			request.addProperty("MEmailID",Util.SMEmailId);
			request.addProperty("FPassport",Util.SFPassport);
			request.addProperty("MPassport",Util.SMPassport);
			request.addProperty("FPAN",Util.SFPan);
			request.addProperty("MPAN",Util.SMPan);
			request.addProperty("SLastSchool",Util.SLastSchool);
			request.addProperty("SLastSchoolAddress",Util.SLastSchoolAddress);
			request.addProperty("SLastClass",Util.SLastClass);
			request.addProperty("SLastClassMedium",Util.SLastClassMedium);
			request.addProperty("SsiblingName1",Util.SSiblingName1);
			request.addProperty("SsiblingName2",Util.SSiblingName2);
			request.addProperty("SsiblingSchool1",Util.SSibling1School);
			request.addProperty("SsiblingSchool2",Util.SSibling2School);
			request.addProperty("SsiblingAge1",Util.SSiblingAge1);
			request.addProperty("SsiblingAge2",Util.SSiblingAge2);
			request.addProperty("SsiblingGender1",Util.SSiblingGender1);
			request.addProperty("SsiblingGender2",Util.SSiblingGender2);
			request.addProperty("SsiblingClass1",Util.SSiblingClass1);
			request.addProperty("SsiblingClass2",Util.SSiblingClass2);
			request.addProperty("YearOfPassing",Util.SYearOfPassing);
			request.addProperty("LCNO",Util.LcNo);
			request.addProperty("Distance",Util.distancefromschool);
			request.addProperty("ConfirmEmail",Util.ContactEmail);



			// the request carries the password, so only the operation is logged
			Log.v("Insert Admission Details Request::",OPERATION_NAME);
			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// Sets ksoap2's .NET compatibility mode on this SOAP 1.1 envelope.
			envelope.dotNet=true;
			HttpTransportSE transport=new HttpTransportSE(HOST_URL);
			try
			{
				transport.call(SOAP_ACTION, envelope);
				// On a server fault, bodyIn is a SoapFault, and this cast lands in the
				// ClassCastException branch. soap then stays null, and onPostExecute shows the
				// error dialog, leaving the user on this screen.
				soap =(SoapObject)envelope.bodyIn;	
				Log.v("Insert Admission Details Response::",soap.getProperty(0).toString());
			}

			catch (NullPointerException e) {
				response=e.toString();
				Log.v("Null Exception::",response.toString());
			}
			catch (java.lang.ClassCastException e) {
				// Only server faults are logged here; any other cast failure is swallowed without
				// a log line.
				if (envelope.bodyIn instanceof org.ksoap2.SoapFault) 
				{
					response=e.toString();
					Log.v("ClassCastException::",response.toString());
				}
			}
			catch (SocketTimeoutException e) {
				Log.v("Socket Exception::",e.toString());
			}
			catch (Exception e)
			{
				Log.v("Exception::",e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {	
			super.onPostExecute(result);
			try 
			{
				// Property 0 must be JSON text holding a "Table" array. Each row overwrites both
				// Util values, so the last row wins. An empty array leaves whatever
				// ParentStudentId held before, possibly from an earlier attempt.
				JSONObject object=new JSONObject(soap.getProperty(0).toString());
				JSONArray jsonArray=object.getJSONArray("Table");	
				int len=jsonArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject obj=jsonArray.getJSONObject(i);
					Util.ParentStudentId=obj.getString("ParentStudentID");
					Util.Loginlink=obj.getString("Loginlink");					
				}
				// Moving on needs a non-blank ParentStudentId that is not "AR". Any other result
				// keeps this screen open with nothing shown to the user, and save can be tapped again.
				if(Util.ParentStudentId!=null && Util.ParentStudentId.trim().length()!=0 && !Util.ParentStudentId.equalsIgnoreCase("AR")){
					
					// The email request is skipped when offline, but AdmissionFinish opens either
					// way. SentEmail finishes after this activity is gone, which is why its toast
					// uses the application context.
					connectivitystate = checkinternet.isConnected(connectivitymanager);	
					if(connectivitystate){
						new SentEmail().execute();
					}
					
					Intent i=new Intent(getApplicationContext(),AdmissionFinish.class);
					startActivity(i);
					finish();
				}
				else {
					save.setEnabled(true);
				}
			} 
			catch (Exception e) 
			{
				// Reached on a null soap, non-JSON text, or a missing "Table", "ParentStudentID"
				// or "Loginlink" key; the dialog always shows the connection message.
				Log.v("Exception::",e.toString());
				save.setEnabled(true);
				alt_dialog.show();
			}
		}
	}

	//*****************Custom Adapter Class***************
	public class DistanceAdapter extends BaseAdapter {
		Context con;
		ArrayList<String>distances;
		LayoutInflater minflator;

		public DistanceAdapter(Context con,ArrayList<String> distances) {
			this.con=con;
			this.distances=distances;
		}
		/**
		 * Must be called before the spinner asks for any view; otherwise minflator is null when
		 * inflate runs.
		 */
		public void setinflator(LayoutInflater minflator,Context con) {
			this.minflator=minflator;
			this.con=con;
		}

		@Override
		public int getCount() {
			return distances.size();
		}

		@Override
		public Object getItem(int pos) {
			// Returns the position, not the label, so code needing the text has to index dist, as
			// the selection listener does.
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		//********getView method***********************
		@Override
		public View getView(int pos, View v, ViewGroup parent) {
			// return list row
			View view=v;
			// Reuses the recycled row when one is given and only inflates on the first request.
			if(view==null){
				view=minflator.inflate(R.layout.admissionsimpleitem, parent,false);
			}
			TextView tv_distance=(TextView)view.findViewById(R.id.textView1);
			tv_distance.setText(distances.get(pos));
			return view;	
		}


		//*********getDropDownView method***************
		@Override
		public View getDropDownView(int pos, View v, ViewGroup parent) {
			// return list row
			View view=v;
			if(view==null){
				// Dropdown rows use their own layout; both layouts need a TextView with id
				// textView1.
				view=minflator.inflate(R.layout.admissionsimpledropitem, parent,false);	
			}
			TextView tv_distance=(TextView)view.findViewById(R.id.textView1);
			tv_distance.setText(distances.get(pos));
			return view;		
		}
	}

	//send login details to the registered e-mail
	public class SentEmail extends AsyncTask<Void, Void, Void>{
		SoapObject soap=null;
		Object response=null;

		public String HOST_URL =APIController.APPLICATION_ADMISSION_HOST_URL;
		public String NAMESPACE =APIController.APPLICATION_TARGET_NAMESPACE;
		public String OPERATION_NAME =APIController.OPERATION_NAME_SentEmail;
		public String SOAP_ACTION=APIController.SOAPAction_For_SentEmail;

		@Override
		protected Void doInBackground(Void... arg0) {

			SoapObject request =new SoapObject(NAMESPACE, OPERATION_NAME);
			// Sent as an int. An id that passed the insert check but holds non-digits fails here,
			// before the try block.
			request.addProperty("Userid",Integer.parseInt(Util.ParentStudentId));

			Log.v("Sent Email Request::",request.toString());
			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet=true;
			HttpTransportSE transport=new HttpTransportSE(HOST_URL);
			try
			{
				transport.call(SOAP_ACTION, envelope);
				soap =(SoapObject)envelope.bodyIn;	
				Log.v("Sent Email Response::",soap.getProperty(0).toString());
			}

			catch (NullPointerException e) {
				response=e.toString();
				Log.v("Null Exception::",response.toString());
			}
			catch (java.lang.ClassCastException e) {
				if (envelope.bodyIn instanceof org.ksoap2.SoapFault) 
				{
					response=e.toString();
					Log.v("ClassCastException::",response.toString());
				}
			}
			catch (SocketTimeoutException e) {
				Log.v("Socket Exception::",e.toString());
			}
			catch (Exception e)
			{
				Log.v("Exception::",e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {	
			super.onPostExecute(result);
			try 
			{
				// Any reply other than "False" (case-insensitive) counts as sent. A null soap
				// throws into the catch, so the user sees no message.
				String flag=soap.getProperty(0).toString();
				if(!flag.equalsIgnoreCase("False")){
					Toast.makeText(getApplicationContext(),"User Id and Password has been sent to your Registered E-mail Id.",Toast.LENGTH_LONG).show();
				}
			} 
			catch (Exception e) 
			{
				Log.v("Exception::",e.toString());
			}
		}
	}

}
