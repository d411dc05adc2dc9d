/*
 * Collects the student's personal and address details as one page of an admission form, keeping
 * the entered values in static fields of Util so the page can be refilled and later pages can read
 * them. onCreate binds the views and refills them from Util. When a connection is found, it starts
 * three background SOAP requests whose JSON replies fill the religion, category and both state
 * spinners. Text watchers and spinner listeners keep the st* fields and Util current as the user
 * types and selects, and a checkbox copies the permanent address into the present one. Next checks
 * the required entries, writes the texts into Util and moves on to ParentInformation.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.anuja.chkinternet.CheckInternet;
import com.dradevo.APIController;
import com.dradevo.R;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Each adapter and task below is a non-static inner class, so it reaches this activity's views,
 * lists, st* fields and getSystemService directly.
 */
public class StudentInformation extends Activity{
	
	LinearLayout genderlayout;
	/**
	 * These show the class applied for and the date of birth taken from Util; this page displays
	 * them but never edits them.
	 */
	TextView sforclass,sdob;
	EditText sfirstname,smiddlename,slastname,splaceofbirth,ssubcaste,snationality,sadharno,smothertounge,sotherlanguage,spermanentaddress,scity,
			spincode,stelephoneno,spresentaddress,spresentcity,spresentpincode,spresenttelephoneno;
	CheckBox scheck1;
	RadioButton male,female;
	/**
	 * The religion, category and two state spinners stay empty until their requests finish; the
	 * two country spinners are filled here with one entry each.
	 */
	Spinner sreligion,scategory,scountry,scountry1,stempstate,sperstate;
	Button snext;
	EditText spresentcountry;
	EditText sstate;
	/**
	 * Each list is created in onPostExecute of the matching task and stays null when that request
	 * fails; Statelist feeds both state spinners.
	 */
	ArrayList<String> Categorylist;
	ArrayList<String> Religionlist;
	ArrayList<String> Statelist;
	/**
	 * Working copies of selections and permanent-address texts. stcategory, stcountry and
	 * stcountry1 are read by Next, and stpaddress, stpcity, stppin, stptel and stpstate are what
	 * the checkbox copies into the present-address fields.
	 */
	String stclassfor,stdob,stfname,stmname,stlname,streligion,stcategory,stplob,stgender,stcaste,stcountry,stcountry1,
	stpaddress,stpcity,stppin,stptel,stpcountry,stpstate;
	ArrayList<String> countries;
	ArrayList<String> countries1;
	ArrayList<String> religionlist;
	ArrayList<String> categorylist;
	/**
	 * Built once in onCreate and shown only when the connection check fails; its OK button just
	 * dismisses it, so the page stays open with unfilled spinners.
	 */
	AlertDialog alt_dialog;
	CheckInternet checkinternet;
	ConnectivityManager connectivitymanager;
	/**
	 * Checked once, in onCreate only; a connection that comes back later does not start the
	 * requests.
	 */
	boolean connectivitystate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admissionstudentinformation);
		// The up arrow shown here is routed by onOptionsItemSelected to onBackPressed.
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(159,21,35)));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		genderlayout = (LinearLayout)findViewById(R.id.genderlay);
		sforclass = (TextView)findViewById(R.id.forclass);
		sdob = (TextView)findViewById(R.id.dob);
		
		sforclass.setText(Util.classfor);
		sdob.setText(Util.dob);
		snext = (Button)findViewById(R.id.next);
		
		scheck1 = (CheckBox)findViewById(R.id.checkBox1);
		
		male = (RadioButton)findViewById(R.id.smale);
		female = (RadioButton)findViewById(R.id.sfemale);
		
		sreligion = (Spinner)findViewById(R.id.religion);
		scategory = (Spinner)findViewById(R.id.category);
		scountry = (Spinner)findViewById(R.id.country);
		scountry1 = (Spinner)findViewById(R.id.country1);
		stempstate = (Spinner)findViewById(R.id.tempstate);
		sperstate = (Spinner)findViewById(R.id.perstate);
		
		sfirstname = (EditText)findViewById(R.id.firstname);
		smiddlename = (EditText)findViewById(R.id.middlename);
		slastname = (EditText)findViewById(R.id.lastname);
		splaceofbirth = (EditText)findViewById(R.id.placeofbirth);
		snationality = (EditText)findViewById(R.id.nationality);
		sadharno = (EditText)findViewById(R.id.adharno);
		smothertounge = (EditText)findViewById(R.id.mothertounge);
		sotherlanguage = (EditText)findViewById(R.id.otherlanguage);
		spermanentaddress = (EditText)findViewById(R.id.parmanentaddress);
		spresentcountry = (EditText)findViewById(R.id.country2);
		sstate = (EditText)findViewById(R.id.sstate);
		scity = (EditText)findViewById(R.id.city);
		spincode = (EditText)findViewById(R.id.pincode);
		stelephoneno = (EditText)findViewById(R.id.telephoneno);
		spresentaddress = (EditText) findViewById(R.id.presentaddress);
		spresentcity = (EditText) findViewById(R.id.city1);
		spresentpincode = (EditText) findViewById(R.id.pincode1);
		stelephoneno = (EditText) findViewById(R.id.telephoneno); 
		spresenttelephoneno = (EditText) findViewById(R.id.telephoneno1);
		
		ssubcaste = (EditText)findViewById(R.id.subcaste);
		
		// CheckInternet gets the application context here and the system ConnectivityManager
		// below, and its answer decides whether the three requests start.
		checkinternet = new CheckInternet(getApplicationContext());
		connectivitymanager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		alt_dialog = new AlertDialog.Builder(StudentInformation.this).create();
		alt_dialog.setMessage("Please Check Internet Connection");
		alt_dialog.setIcon(R.drawable.error);
		alt_dialog.setTitle("Error Message");
		alt_dialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
				alt_dialog.dismiss();
			}
		});
		
		connectivitystate = checkinternet.isConnected(connectivitymanager);
		// Each task fills only its own list and spinners, so the order in which they finish does
		// not matter.
		if (connectivitystate == true) 
		{
			(new GetReligion()).execute();
			(new GetCategory()).execute();
			(new GetState()).execute();
		}
		else
		{
			alt_dialog.show();
		}
		
		// Refills every text field from Util, so coming back to this page shows what Next last
		// saved; a value never saved shows as empty text, since TextView.setText treats null as
		// empty.
		sfirstname.setText(Util.SFirstName);
		smiddlename.setText(Util.SMiddleName);
		slastname.setText(Util.SLastName);
		splaceofbirth.setText(Util.SPOB);
		ssubcaste.setText(Util.SSubcast);
		snationality.setText(Util.SNationality);
		sadharno.setText(Util.SAdharCardNo);
		smothertounge.setText(Util.SMotherTounge);
		sotherlanguage.setText(Util.SOtherLanguage);
		spermanentaddress.setText(Util.SPermanentAddress);
		scity.setText(Util.SPerCity);
		spincode.setText(Util.SPerPinCode);
		stelephoneno.setText(Util.SPerTelephone);
		spresentaddress.setText(Util.SPresentAddress);
		spresentcity.setText(Util.SPresentCity);
		spresentpincode.setText(Util.SPresentPincode);
		spresenttelephoneno.setText(Util.SPresentTelephone);
		// The watchers below come after this refill, so the copies for the same-as-permanent box
		// start from the stored permanent values.
		stpaddress = Util.SPermanentAddress;
		stpcity = Util.SPerCity;
		stppin = Util.SPerPinCode;
		stptel = Util.SPerTelephone;
		
		// The stored gender is selected again, and Female when none is stored, so the gender
		// value is never empty when Next is pressed.
		if ("Male".equals(Util.SGender)) 
		{
			male.setChecked(true);
		}
		else
		{
			female.setChecked(true);
		}
	
		// Writes the default Female choice into Util as well, because the listeners below are
		// attached only after these setChecked calls and so never see them.
		if (female.isChecked()==true) 
		{
			Util.SGender = "Female";
		}
		
		
		// Each listener unchecks the other button when its own becomes checked and stores that
		// gender. Unchecking does nothing, so Util.SGender always holds the last button checked.
		male.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) 
				{
					female.setChecked(false);
					Util.SGender = "Male";
				}
			}
		});
		
		female.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) 
				{
					male.setChecked(false);
					Util.SGender = "Female";
				}
			}
		});
		
		
		// The permanent country list holds only India. setinflator must run before the adapter is
		// set on the spinner, because getView inflates rows through that inflater.
		countries = new ArrayList<>();
		countries.add("India");
		MyAdapter ca = new MyAdapter(getApplicationContext(),countries);
		LayoutInflater inflator = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		ca.setinflator(inflator, getApplicationContext());
		scountry.setAdapter(ca);
		scountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) 
			{
				// A spinner normally reports its first selection of position 0 once laid out,
				// which sets stcountry before Next reads it with trim().
				stcountry = countries.get(position).toString();
				Util.SPerCountry = countries.get(position).toString();
			}

			public void onNothingSelected(AdapterView<?> parent) 
			{

			}
		});
		
		// The present country spinner has the same single entry; while the same-as-permanent box
		// is checked it is hidden and the spresentcountry text field takes its place.
		countries1 = new ArrayList<>();
		countries1.add("India");
		MyAdapter1 ca1 = new MyAdapter1(getApplicationContext(),countries1);
		LayoutInflater inflator1 = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		ca1.setinflator(inflator1, getApplicationContext());
		scountry1.setAdapter(ca1);
		scountry1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) 
			{
				// The watcher on spresentcountry also writes stcountry1, so stcountry1 holds
				// whichever of the two changed last.
				stcountry1 = countries1.get(position).toString();
				Util.SPresentCountry = countries1.get(position).toString();
			}

			public void onNothingSelected(AdapterView<?> parent) 
			{

			}
		});
		
		
				// These watchers keep the st* copies equal to the trimmed permanent-address texts
				// so the checkbox can copy them; they fire on every edit, including the setText
				// calls in this class.
				spermanentaddress.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						stpaddress = spermanentaddress.getText().toString().trim();
					}
				});
				
				scity.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						stpcity = scity.getText().toString().trim();
					}
				});
				
				spincode.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						stppin = spincode.getText().toString().trim();
						// This only clears an error. The pin code error itself is set by a failed
						// Next or by the telephone watcher that a failed Next adds.
						if(spincode.getText().toString().trim().length()==6)
						{
							spincode.setError(null);
						}
					}
				});
				
				stelephoneno.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						stptel = stelephoneno.getText().toString().trim();
						// A number is measured after trimming: 9 characters shows the error and 10
						// or more clears it, with no upper limit.
						if(stelephoneno.getText().toString().trim().length()<10)
						{
							stelephoneno.setError("Please Enter Valid Telephone No.");
						}
						
						if(stelephoneno.getText().toString().trim().length()>=10)
						{
							stelephoneno.setError(null);
						}
					}
				});
				
				// Used while the checkbox is checked, when the present country is typed rather
				// than picked; each edit replaces stcountry1, which Next requires non-empty.
				spresentcountry.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						stcountry1 = spresentcountry.getText().toString().trim();
					}
				});
				
				// "Same as permanent" checkbox: swap present country/state spinners for text fields and copy permanent details
				scheck1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(scheck1.isChecked()){
							spresentcountry.setVisibility(View.VISIBLE);
							// Setting this text fires the spresentcountry watcher, so stcountry1
							// becomes the trimmed permanent country; for example, a permanent
							// choice of India makes stcountry1 India.
							spresentcountry.setText(stcountry);
							scountry1.setVisibility(View.GONE);
							stempstate.setVisibility(View.GONE);
							sstate.setVisibility(View.VISIBLE);
							// Attached before the copy below sets sstate, so that copy already
							// updates Util.SPresentState. Each check of the box adds another such
							// watcher, all writing the same trimmed text.
							sstate.addTextChangedListener(new TextWatcher() {
								
								@Override
								public void onTextChanged(CharSequence s, int start,
										int before, int count) {
									
								}
								
								@Override
								public void beforeTextChanged(CharSequence s, int start,
										int count, int after) {
									
								}
								
								@Override
								public void afterTextChanged(Editable s) {
									Util.SPresentState = sstate.getText().toString().trim();
								}
							});
							// This is read after the setText above, so it takes the permanent
							// country just copied, trimmed.
							Util.SPresentCountry = spresentcountry.getText().toString().trim();
						}
						else
						{
							spresentcountry.setVisibility(View.GONE);
							scountry1.setVisibility(View.VISIBLE);
							sstate.setVisibility(View.GONE);
							stempstate.setVisibility(View.VISIBLE);
							// The present state goes back to the visible spinner's choice.
							if (stempstate.getSelectedItemPosition() >= 0) 
							{
								// When the state list never loaded, the spinner has no selection
								// and reports -1, so Statelist is not read.
								Util.SPresentState = Statelist.get(stempstate.getSelectedItemPosition());
							}
						}
								// This copy runs only when the box was just checked. It reads the
								// st* fields kept by the watchers above, the stored values and the
								// permanent state spinner; one still null leaves its target field
								// empty.
								if (scheck1.isChecked()) 
								{
								// Each setText here also runs the watchers on that field. Setting
								// sstate therefore makes Util.SPresentState the trimmed permanent
								// state chosen on sperstate.
								spresentaddress.setText(stpaddress);
								sstate.setText(stpstate);
								spresentcity.setText(stpcity);
								spresentpincode.setText(stppin);
								spresenttelephoneno.setText(stptel);
								}
					}
				});
				
				snext.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The && chain stops at the first failed entry, which is why stcategory is
						// tested for null before trim is called on it. State values are rejected
						// both when empty and when they hold the text null in any letter case.
						// Middle name, subcaste, sadharno, the languages, religion, present city
						// and pin, and both telephone numbers are not required.
						if(!sfirstname.getText().toString().trim().equals("")&&
						!slastname.getText().toString().trim().equals("")&&
						!splaceofbirth.getText().toString().trim().equals("")&&
						(male.isChecked()||female.isChecked())&&
						stcategory != null &&
						!stcategory.trim().equals("")&&
						!snationality.getText().toString().trim().equals("")&&
						!spermanentaddress.getText().toString().trim().equals("")&&
						!stcountry.trim().equals("")&&
						!Util.SPerState.toString().trim().equalsIgnoreCase("")&&
						!Util.SPerState.toString().trim().equalsIgnoreCase("null")&&
						!scity.getText().toString().trim().equals("")&&
						!spincode.getText().toString().trim().equals("")&&
						!spresentaddress.getText().toString().equals("")&&
						!stcountry1.trim().equals("")&&
						!Util.SPresentState.toString().trim().equalsIgnoreCase("")&&
						!Util.SPresentState.toString().trim().equalsIgnoreCase("null"))
						{
							// Only text fields are copied here. Gender, religion, category, both
							// countries and both states were already written to Util by their
							// listeners. Every value is trimmed, so later pages see no surrounding
							// spaces.
							Util.SFirstName = sfirstname.getText().toString().trim();
							Util.SMiddleName = smiddlename.getText().toString().trim();
							Util.SLastName = slastname.getText().toString().trim();
							Util.SPOB = splaceofbirth.getText().toString().trim();
							Util.SSubcast = ssubcaste.getText().toString().trim();
							Util.SAdharCardNo = sadharno.getText().toString().trim();
							Util.SMotherTounge = smothertounge.getText().toString().trim();
							Util.SOtherLanguage = sotherlanguage.getText().toString().trim();
							Util.SPermanentAddress = spermanentaddress.getText().toString().trim();
							Util.SNationality = snationality.getText().toString().trim();
							Util.SPerCity = scity.getText().toString().trim();
							Util.SPerPinCode = spincode.getText().toString().trim();
							Util.SPerTelephone = stelephoneno.getText().toString().trim();
							Util.SPresentAddress = spresentaddress .getText().toString().trim();
							Util.SPresentCity = spresentcity.getText().toString().trim();
							Util.SPresentPincode = spresentpincode.getText().toString().trim();
							Util.SPresentTelephone = spresenttelephoneno.getText().toString().trim();
							
							// After finish, returning to this page means creating it again, and
							// onCreate then refills it from the Util values just saved.
							Intent i = new Intent(getApplicationContext(),ParentInformation.class);
							startActivity(i);
							finish();
							
						}else{
							// Each empty required text field gets its own error. Missing category,
							// country or state has no field to mark and is reported only by the
							// toast at the end.
							if(sfirstname.getText().toString().trim().length()==0)
							{
								sfirstname.setError("Please Enter Student's First Name.");
							}
							if(slastname.getText().toString().trim().length()==0)
							{
								slastname.setError("Please Enter Student's Last Name.");
							}
							if(splaceofbirth.getText().toString().trim().length()==0)
							{
								splaceofbirth.setError("Please Enter Student's Place Of Birth.");
							}
							if(snationality.getText().toString().trim().length()==0)
							{
								snationality.setError("Please Enter Student's Nationality.");
							}
							if(spermanentaddress.getText().toString().trim().length()==0)
							{
								spermanentaddress.setError("Please Enter Student's Permanent Address.");
							}
							if(scity.getText().toString().trim().length()==0)
							{
								scity.setError("Please Enter Student's Permanent City.");
							}
							if(spincode.getText().toString().trim().length()==0)
							{
								spincode.setError("Please Enter PinCode.");
							}
							// Marked when shorter than 10 characters, although the check above
							// lets any telephone through; it is flagged only because some other
							// required entry failed.
							if(stelephoneno.getText().toString().trim().length()<10)
							{
								stelephoneno.setError("Please Enter Student's Telephone Number.");
							}
							
								// These watchers clear each error once the field has text. They
								// are attached on every failed press, so repeated failures stack
								// more watchers with the same effect.
								sfirstname.addTextChangedListener(new TextWatcher() {
									
									@Override
									public void onTextChanged(CharSequence s, int start, int before, int count) {
										
									}
									
									@Override
									public void beforeTextChanged(CharSequence s, int start, int count, int after) {
										
									}
									
									@Override
									public void afterTextChanged(Editable s) {
										if(sfirstname.getText().length()>0)
										{
											sfirstname.setError(null);
										}
									}
								});
								
								smiddlename.addTextChangedListener(new TextWatcher() {
									
									@Override
									public void onTextChanged(CharSequence s, int start, int before, int count) {
										
									}
									
									@Override
									public void beforeTextChanged(CharSequence s, int start, int count, int after) {
										
									}
									
									@Override
									public void afterTextChanged(Editable s) {
										if(smiddlename.getText().length()>0)
										{
											smiddlename.setError(null);
										}
									}
								});
								
								slastname.addTextChangedListener(new TextWatcher() {
									
									@Override
									public void onTextChanged(CharSequence s, int start, int before, int count) {
										
									}
									
									@Override
									public void beforeTextChanged(CharSequence s, int start, int count, int after) {
										
									}
									
									@Override
									public void afterTextChanged(Editable s) {
										if(slastname.getText().length()>0)
										{
											slastname.setError(null);
										}
									}
								});
								
								splaceofbirth.addTextChangedListener(new TextWatcher() {
									
									@Override
									public void onTextChanged(CharSequence s, int start, int before, int count) {
										
									}
									
									@Override
									public void beforeTextChanged(CharSequence s, int start, int count, int after) {
										
									}
									
									@Override
									public void afterTextChanged(Editable s) {
										if(splaceofbirth.getText().toString().trim().length()>0)
										{
											splaceofbirth.setError(null);
										}
									}
								});
								
								snationality.addTextChangedListener(new TextWatcher() {
									
									@Override
									public void onTextChanged(CharSequence s, int start, int before, int count) {
										
									}
									
									@Override
									public void beforeTextChanged(CharSequence s, int start, int count, int after) {
										
									}
									
									@Override
									public void afterTextChanged(Editable s) {
										if(snationality.getText().toString().trim().length()>0)
										{
											snationality.setError(null);
										}
									}
								});
								
								scity.addTextChangedListener(new TextWatcher() {
									
									@Override
									public void onTextChanged(CharSequence s, int start, int before, int count) {
										
									}
									
									@Override
									public void beforeTextChanged(CharSequence s, int start, int count, int after) {
										
									}
									
									@Override
									public void afterTextChanged(Editable s) {
										if(scity.getText().toString().trim().length()>0)
										{
											scity.setError(null);
										}
									}
								});
								
								// Editing the telephone number also re-validates the pin code length
								stelephoneno.addTextChangedListener(new TextWatcher() {
									
									@Override
									public void onTextChanged(CharSequence s, int start, int before, int count) {
										
									}
									
									@Override
									public void beforeTextChanged(CharSequence s, int start, int count, int after) {
										// Runs before each telephone edit and marks the pin code
										// again unless it has exactly 6 characters; for example, a
										// 5-digit pin gets the error back.
										if(spincode.getText().toString().trim().length()!=6)
										{
											spincode.setError("Please Enter valid Pin Code.");
										}else{
											spincode.setError(null);
										}
									}
									
									@Override
									public void afterTextChanged(Editable s) {
										if(stelephoneno.getText().toString().trim().length()<10)
										{
											stelephoneno.setError("Please Enter Student's Telephone Number.");
										}
										
										if(stelephoneno.getText().toString().trim().length()>=10)
										{
											stelephoneno.setError(null);
										}
									}
								});
								
								spermanentaddress.addTextChangedListener(new TextWatcher() {
									
									@Override
									public void onTextChanged(CharSequence s, int start, int before, int count) {
										
									}
									
									@Override
									public void beforeTextChanged(CharSequence s, int start, int count, int after) {
										
									}
									
									@Override
									public void afterTextChanged(Editable s) {
										if(spermanentaddress.getText().toString().trim().length()>0)
										{
											spermanentaddress.setError(null);
										}
										
									}
								});
								
								// Shown for every failed press, including failures that mark no
								// field, such as a category list that never loaded.
								Toast.makeText(getApplicationContext(), "Please Fill Complete Information.", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	/**
	 * Adapter for the present country spinner; MyAdapter below behaves the same way for the
	 * permanent country.
	 */
	public class MyAdapter1 extends BaseAdapter{
		
		ArrayList<String> countries;
		LayoutInflater inflator;
		Context activity;
		 
		public MyAdapter1(Context C , ArrayList<String> Countries) {
			
			countries = Countries;
			activity = C;
		}

		public int getCount() {
			return countries.size();
		}

		/**
		 * Returns the position rather than the name; the selection listeners read the name from
		 * the list directly.
		 */
		public Object getItem(int position) {
			return position;
			
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when one is given. A new row is inflated through the inflater from
		 * setinflator, which must already be set.
		 */
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			
			if (convertView == null) 
			{
				convertView = inflator.inflate(R.layout.admissionsimpleitem, parent,false);
			}
		
			TextView ctv = (TextView) convertView.findViewById(R.id.textView1);
			
			ctv.setText(countries.get(position).toString());
			
			return convertView;
		}
		
		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			
			if (convertView == null) 
			{
				convertView = inflator.inflate(R.layout.admissionsimpledropitem, parent,false);
			}
		
			TextView ctv = (TextView) convertView.findViewById(R.id.textView1);
			
			ctv.setText(countries.get(position).toString());
			
			return convertView;
		}
		
		/**
		 * Must be called before the adapter is attached to a spinner; it also replaces the context
		 * given to the constructor.
		 */
		public void setinflator(LayoutInflater inflator, Context activity) {
			this.inflator = inflator;
			this.activity = activity;
		}
	}
	/**
	 * Adapter for the permanent country spinner, with the same behaviour and the same setinflator
	 * requirement as MyAdapter1.
	 */
	public class MyAdapter extends BaseAdapter{
		
		ArrayList<String> countries;
		LayoutInflater inflator;
		Context activity;
		 
		public MyAdapter(Context C , ArrayList<String> Countries) {
			
			countries = Countries;
			activity = C;
		}

		public int getCount() {
			return countries.size();
		}

		/**
		 * Returns the position, not the country name, as MyAdapter1 does.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{
			
			if (convertView == null) 
			{
				convertView = inflator.inflate(R.layout.admissionsimpleitem, parent,false);
			}
		
			TextView ctv = (TextView) convertView.findViewById(R.id.textView1);
			
			ctv.setText(countries.get(position).toString());
			
			return convertView;
		}
		
		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			
			if (convertView == null) 
			{
				convertView = inflator.inflate(R.layout.admissionsimpledropitem, parent,false);
			}
		
			TextView ctv = (TextView) convertView.findViewById(R.id.textView1);
			
			ctv.setText(countries.get(position).toString());
			
			return convertView;
		}
		
		public void setinflator(LayoutInflater inflator, Context activity) {
			this.inflator = inflator;
			this.activity = activity;
		}
	}
	
	/**
	 * Fetches the religion names in the background and fills sreligion afterwards. On any failure,
	 * soap stays null and the spinner is left with no adapter.
	 */
	public class GetReligion extends AsyncTask<Void, Void, Void>
	{
		SoapObject soap = null;
		Object response = null;
		/**
		 * All three tasks use the same namespace, host, action and operation; only the Command
		 * property tells the service which list to return.
		 */
		public String NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		public String HOST_URL = APIController.APPLICATION_ADMISSION_HOST_URL;
		public String SOAP_ACTION = APIController.SOAPAction_For_GetReligionCategory;
		public String OPERATION_NAME = APIController.OPERATION_NAME_GetReligionCategory;
		
		
		@Override
		protected Void doInBackground(Void... params) 
		{
			
			SoapObject request = new SoapObject(NAMESPACE, OPERATION_NAME);
			request.addProperty("Command", "Religion");
			Log.v("getReligions request::", request.toString());
			// A SOAP 1.1 envelope with dotNet set, which makes ksoap2 encode the request the way
			// ASP.NET web services expect.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);			
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;		
			HttpTransportSE androidHttpTransport = new HttpTransportSE(HOST_URL);
			
	        try 
	        {
	            androidHttpTransport.call(SOAP_ACTION, envelope);
	            // A fault reply makes bodyIn a SoapFault, so this cast throws ClassCastException
	            // and soap stays null. A missing body leaves soap null and makes the log line
	            // throw NullPointerException instead.
	            soap = (SoapObject) envelope.bodyIn;
	            Log.v("getClassnames Response::",soap.getProperty(0).toString());
	     
	        }
	        catch (NullPointerException ex) 
	        {
	        	response = ex.toString();
	        	Log.v("Null Exception::",response.toString());
			}
	        catch (ClassCastException ex) 
	        {
	        	// Only a fault body is logged; any other cast failure is dropped without a log
	        	// entry.
	        	if (envelope.bodyIn instanceof SoapFault) 
	    		{
	    				response=ex.toString();
	    				Log.v("ClassCastException::",response.toString());
	    		} 
	        
			}
	        catch (SocketTimeoutException ex) 
	        {
	        	Log.v("Socket Exception::",ex.toString());
	        }
	        catch (Exception ex) 
	        {
	        	Log.v("Exception::",ex.toString());
	        }
			// The reply travels to onPostExecute through the soap field, not through this return
			// value.
			return null;
		}
		
		/**
		 * This runs on the UI thread, which is why the spinner adapter is set here and not in
		 * doInBackground.
		 */
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			
			try 
			{
				// Property 0 of the reply is JSON text such as
				// {"Table":[{"ReligionName":"A"},{"ReligionName":"B"}]}, which gives the list A,
				// B. If the call failed, soap is null and the NullPointerException here is caught
				// below.
				JSONObject rjson = new JSONObject(soap.getProperty(0).toString());
				JSONArray rarray = rjson.getJSONArray("Table");
				int lenght = rarray.length();
				Religionlist = new ArrayList<>(lenght);
				for (int i = 0; i < lenght; i++) 
				{
					JSONObject robj = rarray.getJSONObject(i);
					// Since i always equals the current size, add(i, …) simply appends in reply
					// order.
					Religionlist.add(i, robj.getString("ReligionName"));
					
				}
				ReligionAdapter ra = new ReligionAdapter(getApplicationContext(), Religionlist);
				sreligion.setAdapter(ra);
				
				// streligion and Util.SReligion follow every selection; religion is not among the
				// entries Next requires.
				sreligion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) 
					{
						streligion = Religionlist.get(position).toString();
						Util.SReligion = Religionlist.get(position).toString();
					}

					public void onNothingSelected(AdapterView<?> parent) 
					{

					}
				});
			}
			catch (Exception e) 
			{
				Log.v("ExceptionL::",e.toString());
			}
		}
		
	}
	
	
	/**
	 * Shows each religion name. Unlike the country and state adapters, getItem returns the name
	 * itself, and the inflater is fetched from the activity on every call.
	 */
	public class ReligionAdapter extends BaseAdapter
	{
		ArrayList<String> religionlist1;
		Context con;
		public ReligionAdapter(Context c,ArrayList<String> religions) 
		{
			con = c;
			religionlist1=religions;
		}
		@Override
		public int getCount() {
			return religionlist1.size();
		}

		@Override
		public Object getItem(int position) {
			return religionlist1.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			LayoutInflater inflator = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(convertView==null)
			{
				convertView = inflator.inflate(R.layout.admissionsimpleitem, parent,false);
			}
			TextView religionname = (TextView)convertView.findViewById(R.id.textView1);
			religionname.setText(religionlist1.get(position).toString());
			return convertView;
		}
		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflator = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(convertView==null)
			{
				convertView = inflator.inflate(R.layout.admissionsimpledropitem, parent,false);
			}
			TextView religionname = (TextView)convertView.findViewById(R.id.textView1);
			religionname.setText(religionlist1.get(position).toString());
			return convertView;
		}
		
	}
	
	/**
	 * Same request as GetReligion with Command set to Category. Its result decides whether Next
	 * can pass, since stcategory stays null until a category is selected.
	 */
	public class GetCategory extends AsyncTask<Void, Void, Void>
	{
		SoapObject soap = null;
		Object response = null;
		public String NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		public String HOST_URL = APIController.APPLICATION_ADMISSION_HOST_URL;
		public String SOAP_ACTION = APIController.SOAPAction_For_GetReligionCategory;
		public String OPERATION_NAME = APIController.OPERATION_NAME_GetReligionCategory;
		
		@Override
		protected Void doInBackground(Void... params) 
		{
			SoapObject request = new SoapObject(NAMESPACE, OPERATION_NAME);
			request.addProperty("Command", "Category");
			Log.v("getCategorynames request::", request.toString());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);			
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;		
			HttpTransportSE androidHttpTransport = new HttpTransportSE(HOST_URL);
			
	        try 
	        {
	            androidHttpTransport.call(SOAP_ACTION, envelope);
	            soap = (SoapObject) envelope.bodyIn;
	            Log.v("getCategorynames Response::",soap.getProperty(0).toString());
	     
	        }
	        catch (NullPointerException ex) 
	        {
	        	response = ex.toString();
	        	Log.v("Null Exception::",response.toString());
			}
	        catch (ClassCastException ex) 
	        {
	        	if (envelope.bodyIn instanceof SoapFault) 
	    		{
	    				response=ex.toString();
	    				Log.v("ClassCastException::",response.toString());
	    		} 
	        
			}
	        catch (SocketTimeoutException ex) 
	        {
	        	Log.v("Socket Exception::",ex.toString());
	        }
	        catch (Exception ex) 
	        {
	        	Log.v("Exception::",ex.toString());
	        }
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			
			try 
			{
				// CategoryName is read from each Table row; for example, a Table of two rows gives
				// a two-entry Categorylist and spinner.
				JSONObject rjson = new JSONObject(soap.getProperty(0).toString());
				JSONArray rarray = rjson.getJSONArray("Table");
				int lenght = rarray.length();
				Categorylist = new ArrayList<>(lenght);
				for (int i = 0; i < lenght; i++) 
				{
					JSONObject robj = rarray.getJSONObject(i);
					Categorylist.add(i, robj.getString("CategoryName"));
				}
				CategoryAdapter ca = new CategoryAdapter(getApplicationContext(),Categorylist);
				scategory.setAdapter(ca);
				scategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) 
					{
						// The first selection reported after the adapter is set normally fills
						// stcategory, which Next requires to be non-null and non-empty.
						stcategory = Categorylist.get(position).toString();
						Util.SCategory = Categorylist.get(position).toString();
					}

					public void onNothingSelected(AdapterView<?> parent) 
					{

					}
				});
			}
			catch (Exception e) 
			{
				Log.v("ExceptionL::",e.toString());
			}
		}
		
	}
	
	/**
	 * Follows the same pattern as ReligionAdapter, for category names.
	 */
	public class CategoryAdapter extends BaseAdapter
	{
		Context con;
		ArrayList<String> categorylist1;
		public CategoryAdapter(Context c,ArrayList<String> categories) 
		{
			con = c;
			categorylist1=categories;
		}
		@Override
		public int getCount() {
			return categorylist1.size();
		}

		@Override
		public Object getItem(int position) {
			return categorylist1.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			LayoutInflater inflator = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(convertView==null)
			{
				convertView = inflator.inflate(R.layout.admissionsimpleitem, parent,false);
			}
			TextView categoryname = (TextView)convertView.findViewById(R.id.textView1);
			categoryname.setText(categorylist1.get(position).toString());
			return convertView;
		}
		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflator = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(convertView==null)
			{
				convertView = inflator.inflate(R.layout.admissionsimpledropitem, parent,false);
			}
			TextView categoryname = (TextView)convertView.findViewById(R.id.textView1);
			categoryname.setText(categorylist1.get(position).toString());
			return convertView;
		}
		
	}
	
	/**
	 * Same request with Command set to State; one parsed list feeds both the present and the
	 * permanent state spinner.
	 */
	public class GetState extends AsyncTask<Void, Void, Void>
	{
		SoapObject soap = null;
		Object response = null;
		public String NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
		public String HOST_URL = APIController.APPLICATION_ADMISSION_HOST_URL;
		public String SOAP_ACTION = APIController.SOAPAction_For_GetReligionCategory;
		public String OPERATION_NAME = APIController.OPERATION_NAME_GetReligionCategory;
		
		@Override
		protected Void doInBackground(Void... params) 
		{
			SoapObject request = new SoapObject(NAMESPACE, OPERATION_NAME);
			request.addProperty("Command", "State");
			Log.v("getState request::", request.toString());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);			
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;		
			HttpTransportSE androidHttpTransport = new HttpTransportSE(HOST_URL);
			
	        try 
	        {
	            androidHttpTransport.call(SOAP_ACTION, envelope);
	            soap = (SoapObject) envelope.bodyIn;
	            Log.v("getState Response::",soap.getProperty(0).toString());
	     
	        }
	        catch (NullPointerException ex) 
	        {
	        	response = ex.toString();
	        	Log.v("Null Exception::",response.toString());
			}
	        catch (ClassCastException ex) 
	        {
	        	if (envelope.bodyIn instanceof SoapFault) 
	    		{
	    				response=ex.toString();
	    				Log.v("ClassCastException::",response.toString());
	    		} 
	        
			}
	        catch (SocketTimeoutException ex) 
	        {
	        	Log.v("Socket Exception::",ex.toString());
	        }
	        catch (Exception ex) 
	        {
	        	Log.v("Exception::",ex.toString());
	        }
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			
			try 
			{
				JSONObject rjson = new JSONObject(soap.getProperty(0).toString());
				JSONArray rarray = rjson.getJSONArray("Table");
				int lenght = rarray.length();
				Statelist = new ArrayList<>(lenght);
				for (int i = 0; i < lenght; i++) 
				{
					JSONObject robj = rarray.getJSONObject(i);
					Statelist.add(i, robj.getString("StateName"));
				}
				// Both state adapters hold the same Statelist object, so the two spinners show the
				// same entries in the same order.
				TempStateAdapter ta = new TempStateAdapter(getApplicationContext(),Statelist);
				stempstate.setAdapter(ta);
				stempstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) 
					{
						// Both this listener and the sstate watcher write Util.SPresentState, so
						// it holds whichever one ran last.
						Util.SPresentState = Statelist.get(position).toString();
					}

					public void onNothingSelected(AdapterView<?> parent) 
					{

					}
				});
				
				PerStateAdapter pa = new PerStateAdapter(getApplicationContext(),Statelist);
				sperstate.setAdapter(pa);
				sperstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) 
					{
						// stpstate is what the checkbox copies into sstate, and Util.SPerState is
						// what Next checks.
						Util.SPerState = Statelist.get(position).toString();
						stpstate = Statelist.get(position).toString();
					}

					public void onNothingSelected(AdapterView<?> parent) 
					{

					}
				});
			}
			catch (Exception e) 
			{
				Log.v("Exception::",e.toString());
			}
		}
		
	}
	
	/**
	 * Adapter for the present state spinner; getItem returns the position, and the listeners read
	 * names from Statelist.
	 */
	public class TempStateAdapter extends BaseAdapter
	{
		LayoutInflater minflator;
		Context con;
		ArrayList<String> tempstates;
		public TempStateAdapter(Context c,ArrayList<String> states) 
		{
			con = c;
			tempstates=states;
		}
		@Override
		public int getCount() {
			return tempstates.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			LayoutInflater inflator = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(convertView==null)
			{
				convertView = inflator.inflate(R.layout.admissionsimpleitem, parent,false);
			}
			TextView statename = (TextView)convertView.findViewById(R.id.textView1);
			statename.setText(tempstates.get(position).toString());
			return convertView;
		}
		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflator = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(convertView==null)
			{
				convertView = inflator.inflate(R.layout.admissionsimpledropitem, parent,false);
			}
			TextView statename = (TextView)convertView.findViewById(R.id.textView1);
			statename.setText(tempstates.get(position).toString());
			return convertView;
		}
		
	}
	
	/**
	 * Adapter for the permanent state spinner, with the same behaviour as TempStateAdapter.
	 */
	public class PerStateAdapter extends BaseAdapter
	{
		LayoutInflater minflator;
		Context con;
		ArrayList<String> tempstates;
		public PerStateAdapter(Context c,ArrayList<String> states) 
		{
			con = c;
			tempstates=states;
		}
		@Override
		public int getCount() {
			return tempstates.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			LayoutInflater inflator = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(convertView==null)
			{
				convertView = inflator.inflate(R.layout.admissionsimpleitem, parent,false);
			}
			TextView statename = (TextView)convertView.findViewById(R.id.textView1);
			statename.setText(tempstates.get(position).toString());
			return convertView;
		}
		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflator = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(convertView==null)
			{
				convertView = inflator.inflate(R.layout.admissionsimpledropitem, parent,false);
			}
			TextView statename = (TextView)convertView.findViewById(R.id.textView1);
			statename.setText(tempstates.get(position).toString());
			return convertView;
		}
		
	}
	
	
	/**
	 * This and the next three overrides only call super; the page's values survive through Util
	 * rather than through the saved instance state.
	 */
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
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * super.onBackPressed finishes this activity and MainActivity is then started, so Back on this
	 * page leads to MainActivity.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		startActivity(new Intent(getApplicationContext(),MainActivity.class));
		finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
		   // The action bar's up arrow takes the same path as the Back key.
		   case android.R.id.home:  		   
			   onBackPressed();
		        break;
		}
		// super is still called after home is handled, and its result is what gets returned.
		return super.onOptionsItemSelected(item);
	}
}
