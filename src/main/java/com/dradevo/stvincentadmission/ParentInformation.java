/*
 * Collects the father's and mother's details for an admission form and stores them in static
 * fields on Util, which carry the values between screens. onCreate binds the views, pre-fills them
 * from Util, and wires the radio buttons, collapsible panels, spinners and input watchers. The
 * submit handler is the only path forward. It checks the required fields for the chosen parent
 * type, copies every field back into Util, and moves on to OtherInformation. On failure it marks
 * the empty fields and adds watchers that clear each mark as the user types. Going back clears the
 * stored name fields and returns to StudentInformation.
 */
package com.dradevo.stvincentadmission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevo.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParentInformation extends Activity {

	/**
	 * Three mutually exclusive choices (both parents, father only, mother only). Their click
	 * listeners uncheck the other two by hand, and the submit handler reads them to decide which
	 * fields are required.
	 */
	RadioButton singlefather, singlemother, both;

	/**
	 * Backing lists for the four spinners. The selection listeners index into these lists
	 * directly, because the adapters' getItem returns only the position.
	 */
	ArrayList<String> fatherscountry, fatheredu;
	ArrayList<String> motherscountry, motheredu;
	EditText ffirstname, mfirstname, fmiddlename, mmiddlename, flastname,
			mlastname;
	EditText fplob, mplob;
	EditText fadharno, madharno;
	EditText fnationality, mnationality;
	EditText fcaste, mcaste;
	EditText fschool, mschool;
	EditText fcollege, mcollege;
	EditText femployer, memployer, mdesignation, fdesignation;
	EditText fbussinessname, mbussinessname;
	EditText fbussinessorworknature, mbussinessorworknature;
	EditText fbussinessorworkaddress, mbussinessorworkaddress;
	EditText fmonthlyincome, mmonthlyincome;
	EditText fcity, mcity;
	EditText fstate, mstate;
	EditText fpin, mpin;
	EditText ftel, mtel;
	EditText fmobile, mmobile;
	EditText femail, memail;
	EditText fpassport, mpassport;
	EditText fpan, mpan;
	Spinner fcountry, mcountry;
	Spinner feducation, meducation;

	/**
	 * fatherinfo and motherinfo are the panels shown or hidden by the parent-type buttons, and
	 * tapping one also toggles its extra panel. fatherinfo1 and motherinfo1 are those extra
	 * panels.
	 */
	LinearLayout fatherinfo, motherinfo;
	LinearLayout fatherinfo1, motherinfo1;
	Button submit;

	AlertDialog alt_dialog;

	/**
	 * Expanded state of fatherinfo1 and motherinfo1. They start false on every onCreate and are
	 * not saved in onSaveInstanceState, so a recreated screen shows both extra panels collapsed.
	 */
	boolean flag1 = false, flag2 = false;
	/**
	 * Latest spinner picks, kept here and mirrored into Util. The submit checks read the Util
	 * copies, not these fields.
	 */
	String fatherseducation = null, motherseducation;
	/**
	 * Set only by the submit handler to "both", "singlefather", "singlemother" or "none". Any
	 * value other than the first three sends the handler down the error path.
	 */
	String Parenttype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Enabling the home-as-up arrow means a tap on it reaches onOptionsItemSelected, which
		// routes it to onBackPressed.
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(159, 21, 35)));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.admissionparentinformation);

		alt_dialog = new AlertDialog.Builder(getApplicationContext()).create();
		alt_dialog.setMessage("Error Message");

		both = (RadioButton) findViewById(R.id.both);
		singlefather = (RadioButton) findViewById(R.id.singlefather);
		singlemother = (RadioButton) findViewById(R.id.singlemother);

		ffirstname = (EditText) findViewById(R.id.fatherfname);
		fmiddlename = (EditText) findViewById(R.id.fathermname);
		flastname = (EditText) findViewById(R.id.fatherlname);

		fplob = (EditText) findViewById(R.id.fatherplaceofbirth);
		fadharno = (EditText) findViewById(R.id.fatheradhar);

		fnationality = (EditText) findViewById(R.id.fathernationality);
		fcaste = (EditText) findViewById(R.id.fathercaste);
		fschool = (EditText) findViewById(R.id.fatherschool);
		fcollege = (EditText) findViewById(R.id.fathercollege);
		femployer = (EditText) findViewById(R.id.femployer);
		fdesignation = (EditText) findViewById(R.id.fdesignation);
		fbussinessname = (EditText) findViewById(R.id.fbusinessname);
		fbussinessorworkaddress = (EditText) findViewById(R.id.fbussinessworkaddress);
		fbussinessorworknature = (EditText) findViewById(R.id.fbusinessworknature);
		fmonthlyincome = (EditText) findViewById(R.id.fmonthlyincome);
		fcity = (EditText) findViewById(R.id.fcity);
		fstate = (EditText) findViewById(R.id.fstate);
		fpin = (EditText) findViewById(R.id.fpincode);
		ftel = (EditText) findViewById(R.id.ftelephoneno);
		fmobile = (EditText) findViewById(R.id.fmobileno);
		femail = (EditText) findViewById(R.id.femail);
		fpassport = (EditText) findViewById(R.id.fpassport);
		fpan = (EditText) findViewById(R.id.fpan);

		mfirstname = (EditText) findViewById(R.id.mfirstname);
		mmiddlename = (EditText) findViewById(R.id.mmiddlename);
		mlastname = (EditText) findViewById(R.id.mlastname);

		mplob = (EditText) findViewById(R.id.mplaceofbirth);
		madharno = (EditText) findViewById(R.id.madharcardno);

		mnationality = (EditText) findViewById(R.id.mnationality);
		mcaste = (EditText) findViewById(R.id.mcaste);
		mschool = (EditText) findViewById(R.id.mschool);
		mcollege = (EditText) findViewById(R.id.mcollege);
		memployer = (EditText) findViewById(R.id.memployer);
		mdesignation = (EditText) findViewById(R.id.mdesignation);
		mbussinessname = (EditText) findViewById(R.id.mbussinessname);
		mbussinessorworkaddress = (EditText) findViewById(R.id.mbussinessorworkaddress);
		mbussinessorworknature = (EditText) findViewById(R.id.mbussinessorworknature);
		mmonthlyincome = (EditText) findViewById(R.id.mmonthlyincome);
		mcity = (EditText) findViewById(R.id.mcity);
		mstate = (EditText) findViewById(R.id.mstate);
		mpin = (EditText) findViewById(R.id.mpin);
		mtel = (EditText) findViewById(R.id.mtel);
		mmobile = (EditText) findViewById(R.id.mmobile);
		memail = (EditText) findViewById(R.id.memail);
		mpassport = (EditText) findViewById(R.id.mpassport);
		mpan = (EditText) findViewById(R.id.mpan);

		fcountry = (Spinner) findViewById(R.id.fcountry);
		mcountry = (Spinner) findViewById(R.id.mcountry);

		feducation = (Spinner) findViewById(R.id.fathereducation);
		meducation = (Spinner) findViewById(R.id.meducation);

		fatherinfo = (LinearLayout) findViewById(R.id.finfo);
		fatherinfo1 = (LinearLayout) findViewById(R.id.finfo1);
		motherinfo = (LinearLayout) findViewById(R.id.minfo);
		motherinfo1 = (LinearLayout) findViewById(R.id.minfo1);

		// Pre-filling from Util restores what was entered before, for example after coming back
		// from a later screen, since the Intents here carry no extras.
		ffirstname.setText(Util.SFFirstName);
		fmiddlename.setText(Util.SFMiddleName);
		flastname.setText(Util.SFLastName);
		mfirstname.setText(Util.SMFirstName);
		mmiddlename.setText(Util.SMMiddleName);
		mlastname.setText(Util.SMLastName);

		fplob.setText(Util.SFPOB);
		fadharno.setText(Util.SFAdharNo);

		madharno.setText(Util.SMAdharNo);
		fnationality.setText(Util.SFNationality);

		fcaste.setText(Util.SFSubCaste);
		fschool.setText(Util.SFNameOfSchool);
		fcollege.setText(Util.SFNameOfCollege);
		femployer.setText(Util.SFEmployment);

		fdesignation.setText(Util.SFDesignation);
		fbussinessname.setText(Util.SFBusinessName);
		fbussinessorworknature.setText(Util.SFBusinessNature);
		fbussinessorworkaddress.setText(Util.SFWorkAddress);
		fmonthlyincome.setText(Util.SFMonthlyIncome);
		fcity.setText(Util.SFWorkCity);
		fstate.setText(Util.SFWorkState);
		fpin.setText(Util.SFWorkPin);
		ftel.setText(Util.SFWorkTelephone);
		fmobile.setText(Util.SFMobileNo);
		femail.setText(Util.SFEmailId);
		fpassport.setText(Util.SFPassport);
		fpan.setText(Util.SFPan);
		mplob.setText(Util.SMPOB);
		madharno.setText(Util.SMAdharNo);
		mnationality.setText(Util.SMNationality);
		mcaste.setText(Util.SMSubCaste);
		mschool.setText(Util.SMNameOfSchool);
		mcollege.setText(Util.SMNameOfCollege);
		memployer.setText(Util.SMEmployment);
		mdesignation.setText(Util.SMDesignation);
		mbussinessname.setText(Util.SMBusinessName);
		mbussinessorworknature.setText(Util.SMBusinessNature);
		mbussinessorworkaddress.setText(Util.SMWorkAddress);
		mmonthlyincome.setText(Util.SMMonthlyIncome);
		mcity.setText(Util.SMWorkCity);
		mstate.setText(Util.SMWorkState);
		mpin.setText(Util.SMWorkPin);
		mtel.setText(Util.SMWorkTelephone);
		mmobile.setText(Util.SMMobileNo);
		memail.setText(Util.SMEmailId);
		mpassport.setText(Util.SMPassport);
		mpan.setText(Util.SMPan);

		// Both parents is the default, so both the father and mother panels start visible and both
		// sets of fields are required on submit.
		both.setChecked(true);

		// Shows both panels and clears the other two choices. Error marks already on either
		// parent's fields are left in place.
		both.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				motherinfo.setVisibility(View.VISIBLE);
				fatherinfo.setVisibility(View.VISIBLE);

				if (singlefather.isChecked()) {
					singlefather.setChecked(false);
				}

				if (singlemother.isChecked()) {
					singlemother.setChecked(false);
				}

			}
		});

		// Father only: hides the mother panel and removes error marks from the mother fields that
		// the submit handler can flag. Those fields are now hidden and no longer required.
		singlefather.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (both.isChecked()) {
					both.setChecked(false);
				}

				if (singlemother.isChecked()) {
					singlemother.setChecked(false);
				}

				motherinfo.setVisibility(View.GONE);
				fatherinfo.setVisibility(View.VISIBLE);

				// Without these calls, error icons set during an earlier failed "both" submit
				// would stay on fields the user can no longer see.
				mfirstname.setError(null);
				mlastname.setError(null);
				mplob.setError(null);
				mnationality.setError(null);
				memail.setError(null);

			}
		});

		// Mother only: hides the father panel and clears the father fields' error marks, including
		// the mobile, income and email marks that the watchers and submit handler may have set.
		singlemother.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fatherinfo.setVisibility(View.GONE);
				motherinfo.setVisibility(View.VISIBLE);

				if (both.isChecked()) {
					both.setChecked(false);
				}

				if (singlefather.isChecked()) {
					singlefather.setChecked(false);
				}

				ffirstname.setError(null);
				flastname.setError(null);
				fplob.setError(null);
				fmobile.setError(null);
				fmonthlyincome.setError(null);
				fnationality.setError(null);
				femail.setError(null);

			}
		});

		if (!flag1) {
			// The extra panel is collapsed unless flag1 is already set.
			fatherinfo1.setVisibility(View.GONE);
		}

		// tapping the father's header expands or collapses the extra details
		fatherinfo.setOnClickListener(new OnClickListener() {
			// Each tap flips flag1 and then shows the extra father panel when flag1 is true.
			// Starting from false, the first tap expands it and the second collapses it.
			@Override
			public void onClick(View view) {

				if (flag1) {
					flag1 = false;
				} else {
					flag1 = true;
				}

				if (flag1 == false) {
					fatherinfo1.setVisibility(View.GONE);
				} else {
					fatherinfo1.setVisibility(View.VISIBLE);
				}

			}
		});

		if (!flag2) {
			motherinfo1.setVisibility(View.GONE);
		}

		// tapping the mother's header expands or collapses the extra details
		motherinfo.setOnClickListener(new OnClickListener() {

			// Same toggle as the father panel, driven by flag2 and motherinfo1.
			@Override
			public void onClick(View v) {
				if (flag2) {
					flag2 = false;
				} else {
					flag2 = true;
				}

				if (flag2 == true) {
					motherinfo1.setVisibility(View.VISIBLE);
				} else {
					motherinfo1.setVisibility(View.GONE);
				}

			}
		});

		submit = (Button) findViewById(R.id.submit);

		// Index 0 is the placeholder. The submit checks treat "Please Select" (compared ignoring
		// case) as no education chosen, and ParentAdapter marks that row with an error.
		fatheredu = new ArrayList<String>();
		fatheredu.add("Please Select");
		fatheredu.add("Ph.D");
		fatheredu.add("Masters Degree");
		fatheredu.add("Bachelors Degree");
		fatheredu.add("LLB");
		fatheredu.add("12th");
		fatheredu.add("10th");
		fatheredu.add("Other");

		ParentAdapter min = new ParentAdapter(getApplicationContext(),
				fatheredu);
		// setinflator must run before setAdapter, because ParentAdapter.getView inflates with the
		// inflater it stores. Without it the first drawing of the spinner has no inflater to use.
		min.setinflator(
				(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE),
				getApplicationContext());

		feducation.setAdapter(min);

		feducation.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// The spinner reports the initial selection too, so Util.SFatherEducation becomes
				// "Please Select" as soon as the screen lays out. That is the value the submit
				// check then rejects.
				fatherseducation = fatheredu.get(position);
				Util.SFEducation = fatherseducation;
				Util.SFatherEducation = fatheredu.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		motheredu = new ArrayList<String>();
		motheredu.add("Please Select");
		motheredu.add("Ph.D");
		motheredu.add("Masters Degree");
		motheredu.add("Bachelors Degree");
		motheredu.add("LLB");
		motheredu.add("12th");
		motheredu.add("10th");
		motheredu.add("Other");

		ParentAdapter mput = new ParentAdapter(getApplicationContext(),
				motheredu);
		mput.setinflator(
				(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE),
				getApplicationContext());

		meducation.setAdapter(mput);

		meducation.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Mother's counterpart of the father's education listener. Util.SMotherEducation
				// is what the submit handler compares against "Please Select".
				motherseducation = motheredu.get(position);
				Util.SMEducation = motherseducation;
				Util.SMotherEducation = motheredu.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Holds a single entry, so the country spinner can only ever store "India" into
		// Util.SFWorkCountry.
		fatherscountry = new ArrayList<String>();
		fatherscountry.add("India");

		ParentCountry fin = new ParentCountry(getApplicationContext(),
				fatherscountry);
		fin.setinflator(
				(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE),
				getApplicationContext());

		fcountry.setAdapter(fin);

		fcountry.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Indexes the list by position because ParentCountry.getItem returns the position
				// rather than the string.
				Util.SFWorkCountry = fatherscountry.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		motherscountry = new ArrayList<String>();
		motherscountry.add("India");

		ParentCountry mnt = new ParentCountry(getApplicationContext(),
				motherscountry);
		mnt.setinflator(
				(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE),
				getApplicationContext());

		mcountry.setAdapter(mnt);

		mcountry.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Util.SMWorkCountry = motherscountry.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Each edit of the father's email also re-checks the father's mobile number. With "98765"
		// (5 characters after trim) in the mobile field, typing any email character flags the
		// mobile field.
		femail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Ten characters after trimming is the minimum. This only sets the mark. The
				// fmobile watcher below removes it once the length reaches 10.
				if (fmobile.getText().toString().trim().length() < 10) {
					fmobile.setError("Please Enter Valid Mobile No.");
				}

				String email = femail.getText().toString();

				boolean chk = isValidEmail(email);

				if (chk == false) {
					femail.setError("Invalid Email");
				}
			}

			private boolean isValidEmail(String email2) {

				boolean check;
				Pattern p;
				Matcher m;

				String Email_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
						+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

				p = Pattern.compile(Email_PATTERN);
				m = p.matcher(email2);
				check = m.matches();

				return check;
			}
		});

		memail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Applies the same pattern as the father's email watcher to the mother's email. A
				// mark is only ever added here. Nothing in this watcher removes it once the
				// address becomes valid.
				String email = memail.getText().toString();

				boolean chk = isValidEmail(email);

				if (chk == false) {
					memail.setError("Invalid Email");
				}
			}

			private boolean isValidEmail(String email2) {

				boolean check;
				Pattern p;
				Matcher m;

				String Email_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
						+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

				p = Pattern.compile(Email_PATTERN);
				m = p.matcher(email2);
				check = m.matches();

				return check;
			}
		});

		fmobile.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only ever clears the mark. The mark itself comes from the email watcher or a
				// failed submit, so a short number typed here alone shows no error until one of
				// those runs.
				if (fmobile.getText().toString().trim().length() >= 10) {
					fmobile.setError(null);
				}

			}
		});

		ftel.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The two checks are exclusive. Under 10 trimmed characters sets the mark, and 10
				// or more clears it, so the mark always reflects the current length.
				if (ftel.getText().toString().trim().length() < 10) {
					ftel.setError("Please Enter valid Telephone No.");
				}

				if (ftel.getText().toString().trim().length() >= 10) {
					ftel.setError(null);
				}
			}
		});

		mmobile.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Same set-or-clear rule as ftel, applied to the mother's mobile number with the
				// 10-character minimum.
				if (mmobile.getText().toString().trim().length() < 10) {
					mmobile.setError("Please Enter Valid Mobile No.");
				}

				if (mmobile.getText().toString().trim().length() >= 10) {
					mmobile.setError(null);
				}
			}
		});

		mtel.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (mtel.getText().toString().trim().length() < 10) {
					mtel.setError("Please Enter valid Telephone No.");
				}

				if (mtel.getText().toString().trim().length() >= 10) {
					mtel.setError(null);
				}
			}
		});

		fpin.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// A pin code counts as valid at exactly 6 trimmed characters. This watcher only
				// clears the mark. Setting it is left to the ftel watchers and click listener.
				if (fpin.getText().toString().trim().length() == 6) {
					fpin.setError(null);
				}
			}
		});

		// typing the telephone number flags an incomplete pin code above it
		ftel.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (fpin.getText().toString().trim().length() != 6) {
					fpin.setError("Please Enter valid Pin Code.");
				}
			}
		});

		mpin.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Unlike the father's pin, this sets and clears its own mark. "4000" (4
				// characters) is flagged, and "400001" (6 characters) clears it.
				if (mpin.getText().toString().trim().length() != 6) {
					mpin.setError("Please Enter valid Pin Code.");
				}

				if (mpin.getText().toString().trim().length() == 6) {
					mpin.setError(null);
				}
			}
		});

		// Decides Parenttype from the checked radio button and that parent's required fields. It
		// then either saves everything and advances, or marks missing fields and shows a toast.
		// Optional fields such as passport or PAN are never checked.
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// both parent option true/checked

				if (both.isChecked()) {

					// For "both", every required field of each parent must be non-empty and the
					// father's mobile must be at least 10 characters. Neither education may be the
					// placeholder. A 9-digit father mobile alone makes Parenttype "none".
					if (ffirstname.getText().toString().trim().equals("")
							|| flastname.getText().toString().trim()
									.equals("")
							|| fplob.getText().toString().trim().equals("")
							|| fnationality.getText().toString().trim()
									.equals("")
							|| Util.SFatherEducation.toString().trim()
									.equalsIgnoreCase("Please Select")
							|| fmonthlyincome.getText().toString().trim()
									.equals("")
							|| fmobile.getText().toString().trim().equals("")
							|| fmobile.getText().toString().trim().length() < 10
							|| mfirstname.getText().toString().trim().equals("")
							|| mlastname.getText().toString().trim().equals("")
							|| mplob.getText().toString().trim().equals("")
							|| mnationality.getText().toString().trim()
									.equals("")
							|| Util.SMotherEducation.toString().trim()
									.equalsIgnoreCase("Please Select")) {
						Parenttype = "none";
					} else {
						Parenttype = "both";
					}
				}

				// father parent option true/checked

				if (singlefather.isChecked()) {

					// Father-only requires the same father fields as "both", except that the
					// mobile only has to be non-empty. A 5-digit number passes here.
					if (ffirstname.getText().toString().trim().equals("")
							|| flastname.getText().toString().trim()
									.equals("")
							|| fplob.getText().toString().trim().equals("")
							|| fnationality.getText().toString().trim()
									.equals("")
							|| Util.SFatherEducation.toString().trim()
									.equalsIgnoreCase("Please Select")
							|| fmonthlyincome.getText().toString().trim()
									.equals("")
							|| fmobile.getText().toString().trim().equals("")) {
						Parenttype = "none";
					} else {
						Parenttype = "singlefather";
					}
				}

				// mother parent option true/checked

				if (singlemother.isChecked()) {

					// Mother-only requires names, place of birth, nationality and an education
					// choice. The mother's mobile, income and email are not checked.
					if (mfirstname.getText().toString().trim().equals("")
							|| mlastname.getText().toString().trim()
									.equals("")
							|| mplob.getText().toString().trim().equals("")
							|| mnationality.getText().toString().trim()
									.equals("")
							|| Util.SMotherEducation.toString().trim()
									.equalsIgnoreCase("Please Select")) {
						Parenttype = "none";
					} else {
						Parenttype = "singlemother";
					}
				}

				// Any of the three accepted types saves both parents' fields. For a single-parent
				// type the hidden panel's current contents are still copied into Util.
				if (Parenttype.equalsIgnoreCase("both")
						|| Parenttype.equalsIgnoreCase("singlefather")
						|| Parenttype.equalsIgnoreCase("singlemother")) {

					Util.SFFirstName = ffirstname.getText().toString().trim();
					Util.SMFirstName = mfirstname.getText().toString().trim();

					Util.SFMiddleName = fmiddlename.getText().toString().trim();
					Util.SMMiddleName = mmiddlename.getText().toString().trim();

					Util.SFLastName = flastname.getText().toString().trim();
					Util.SMLastName = mlastname.getText().toString().trim();

					Util.SFPOB = fplob.getText().toString().trim();
					Util.SMPOB = mplob.getText().toString().trim();

					Util.SFNationality = fnationality.getText().toString()
							.trim();
					Util.SMNationality = mnationality.getText().toString()
							.trim();

					Util.SFAdharNo = fadharno.getText().toString().trim();
					Util.SMAdharNo = madharno.getText().toString().trim();

					Util.SFSubCaste = fcaste.getText().toString().trim();
					Util.SMSubCaste = mcaste.getText().toString().trim();

					Util.SFNameOfSchool = fschool.getText().toString().trim();
					Util.SMNameOfSchool = mschool.getText().toString().trim();

					Util.SFNameOfCollege = fcollege.getText().toString().trim();
					Util.SMNameOfCollege = mcollege.getText().toString().trim();

					Util.SFEmployment = femployer.getText().toString().trim();
					Util.SMEmployment = memployer.getText().toString().trim();

					Util.SFDesignation = fdesignation.getText().toString()
							.trim();
					Util.SMDesignation = mdesignation.getText().toString()
							.trim();

					Util.SFBusinessName = fbussinessname.getText().toString()
							.trim();
					Util.SMBusinessName = mbussinessname.getText().toString()
							.trim();

					Util.SFBusinessNature = fbussinessorworknature.getText()
							.toString().trim();
					Util.SMBusinessNature = mbussinessorworknature.getText()
							.toString().trim();

					Util.SFWorkAddress = fbussinessorworkaddress.getText()
							.toString().trim();
					Util.SMWorkAddress = mbussinessorworkaddress.getText()
							.toString().trim();

					Util.SFMonthlyIncome = fmonthlyincome.getText().toString()
							.trim();
					Util.SMMonthlyIncome = mmonthlyincome.getText().toString()
							.trim();

					Util.SFWorkCity = fcity.getText().toString().trim();
					Util.SMWorkCity = mcity.getText().toString().trim();

					Util.SFWorkState = fstate.getText().toString().trim();
					Util.SMWorkState = mstate.getText().toString().trim();

					Util.SFWorkPin = fpin.getText().toString().trim();
					Util.SMWorkPin = mpin.getText().toString().trim();

					Util.SFWorkTelephone = ftel.getText().toString().trim();
					Util.SMWorkTelephone = mtel.getText().toString().trim();

					Util.SFEmailId = femail.getText().toString().trim();
					Util.SMEmailId = memail.getText().toString().trim();

					Util.SFPassport = fpassport.getText().toString().trim();
					Util.SMPassport = mpassport.getText().toString().trim();

					Util.SFPan = fpan.getText().toString().trim();
					Util.SMPan = mpan.getText().toString().trim();

					Util.SFMobileNo = fmobile.getText().toString().trim();
					Util.SMMobileNo = mmobile.getText().toString().trim();

					// finish() removes this screen from the back stack, so leaving
					// OtherInformation does not return to this instance.
					Intent in = new Intent(getApplicationContext(),
							OtherInformation.class);
					ParentInformation.this.startActivity(in);
					finish();
				} else {
					// Error path. For "both" or father-only, it marks each empty father field and
					// attaches watchers that clear each mark once text is entered.
					if (both.isChecked() || singlefather.isChecked()) {

						if (singlefather.isChecked()) {

							// Father-only should show no mother errors. Earlier "both" submits may
							// have marked these fields.
							mfirstname.setError(null);
							mmiddlename.setError(null);
							mlastname.setError(null);
							mplob.setError(null);
							mnationality.setError(null);
						}

						if (fnationality.getText().toString().trim().length() == 0) {
							fnationality
									.setError("Please state Father's Nationality.");
						}

						if (fplob.getText().toString().trim().length() == 0) {
							fplob.setError("Please Enter Father's Place Of Birth.");
						}

						if (ffirstname.getText().toString().trim().length() == 0) {
							ffirstname.setError("Please Enter Father's First Name.");
						}

						if (flastname.getText().toString().trim().length() == 0) {
							flastname.setError("Please Enter Father's Last Name.");
						}

						if (fmonthlyincome.getText().toString().trim()
								.length() == 0) {
							fmonthlyincome
									.setError("Please Enter Father's Monthly Income.");
						}

						// Only an empty mobile is marked here. A short but non-empty number that
						// failed the "both" length check gets no mark from this block.
						if (fmobile.getText().toString().trim().length() == 0) {
							fmobile.setError("Invalid Mobile no");
						}

						// These watchers are attached on each failed submit rather than in
						// onCreate. Marks set above disappear as soon as the field has any
						// non-blank text.
						ffirstname.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {

								if (ffirstname.getText().toString().trim()
										.length() > 0) {
									ffirstname.setError(null);
								}
							}
						});

						flastname.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {

								if (flastname.getText().toString().trim()
										.length() > 0) {
									flastname.setError(null);
								}
							}
						});

						fnationality.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {

								if (fnationality.getText().toString().trim()
										.length() > 0) {
									fnationality.setError(null);
								}
							}
						});

						fplob.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {

								if (fplob.getText().toString().trim()
										.length() > 0) {
									fplob.setError(null);
								}
							}
						});

						fmonthlyincome
								.addTextChangedListener(new TextWatcher() {

									@Override
									public void onTextChanged(CharSequence s,
											int start, int before, int count) {

									}

									@Override
									public void beforeTextChanged(
											CharSequence s, int start,
											int count, int after) {

									}

									@Override
									public void afterTextChanged(Editable s) {

										if (fmonthlyincome.getText().toString()
												.trim().length() > 0) {
											fmonthlyincome.setError(null);
										}
									}
								});

						fmobile.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {

								if (fmobile.getText().toString().trim()
										.length() > 0) {
									fmobile.setError(null);
								}
							}
						});

						// Re-validates the father's email after a failed submit with the same
						// pattern as before. Like the earlier email watcher, it only adds marks.
						femail.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {

								String email = femail.getText().toString();

								boolean chk = isValidEmail(email);

								if (chk == false) {
									femail.setError("Invalid Email");
								}
							}

							private boolean isValidEmail(String email2) {

								boolean check;
								Pattern p;
								Matcher m;

								String Email_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
										+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

								p = Pattern.compile(Email_PATTERN);
								m = p.matcher(email2);
								check = m.matches();

								return check;
							}
						});

						fpin.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {

								if (fpin.getText().toString().trim().length() == 6) {
									fpin.setError(null);
								}
							}
						});

						// Tapping the telephone field flags the pin code when it is not exactly 6
						// characters. The fpin watcher just above clears the mark once it is.
						ftel.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								if (fpin.getText().toString().trim().length() != 6) {
									fpin.setError("Please Enter valid Pin Code.");
								}
							}
						});

					}

					// Mother side of the error path. It marks empty required fields and attaches
					// clearing watchers, as the father block does.
					if (both.isChecked() || singlemother.isChecked()) {

						if (mfirstname.getText().toString().trim().length() == 0) {
							mfirstname.setError("Please Enter Mother's First Name.");
						}

						if (mlastname.getText().toString().trim().length() == 0) {
							mlastname.setError("Please Enter Mother's Last Name.");
						}

						if (mplob.getText().toString().trim().length() == 0) {
							mplob.setError("Please Enter Mother's Place Of Birth.");
						}

						if (mnationality.getText().toString().trim().length() == 0) {
							mnationality.setError("Please Enter Mother's Nationality.");
						}

						mfirstname.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {

								if (mfirstname.getText().toString().trim()
										.length() > 0) {
									mfirstname.setError(null);
								}
							}
						});

						mlastname.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {

								if (mlastname.getText().toString().trim()
										.length() > 0) {
									mlastname.setError(null);
								}
							}
						});

						mplob.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {

								if (mplob.getText().toString().trim()
										.length() > 0) {
									mplob.setError(null);
								}
							}
						});

						mnationality.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {

								if (mnationality.getText().toString().trim()
										.length() > 0) {
									mnationality.setError(null);
								}
							}
						});

						memail.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {

								String email = memail.getText().toString();

								boolean chk = isValidEmail(email);

								if (chk == false) {
									memail.setError("Invalid Email");
								}
							}

							private boolean isValidEmail(String email2) {

								boolean check;
								Pattern p;
								Matcher m;

								String Email_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
										+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

								p = Pattern.compile(Email_PATTERN);
								m = p.matcher(email2);
								check = m.matches();

								return check;
							}
						});
					}
					// Shown on every failed submit, whatever was marked above.
					Toast.makeText(getApplicationContext(),
							"Please fill complete information.",
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/**
	 * Spinner adapter for the country lists. It shows each string in a simple item layout for the
	 * closed spinner and a separate layout for the drop-down rows.
	 */
	public class ParentCountry extends BaseAdapter {

		Context con;
		ArrayList<String> parentscountry;
		LayoutInflater minfltor;

		public ParentCountry(Context con, ArrayList<String> parentscountry) {
			super();
			this.con = con;
			this.parentscountry = parentscountry;

		}

		@Override
		public int getCount() {
			return parentscountry.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the string. Callers must look the value up in their own
			// list, as the country listeners do.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			// Builds its own inflater from the application context on every call, so it works
			// whether or not setinflator was called.
			LayoutInflater vi = LayoutInflater.from(ParentInformation.this
					.getApplicationContext());

			// Reuses a recycled row when one is given and only updates its text.
			if (view == null)
				view = vi.inflate(R.layout.admissionsimpleitem, parent, false);

			TextView t = (TextView) view.findViewById(R.id.textView1);
			t.setText(parentscountry.get(position));
			return view;

		}

		@Override
		public View getDropDownView(int position, View view, ViewGroup parent) {

			LayoutInflater vi = LayoutInflater.from(ParentInformation.this
					.getApplicationContext());

			if (view == null)
				view = vi
						.inflate(R.layout.admissionsimpledropitem, parent, false);

			TextView t = (TextView) view.findViewById(R.id.textView1);
			t.setText(parentscountry.get(position));
			return view;

		}

		public void setinflator(LayoutInflater min, Context con2) {

		}

	}

	/**
	 * Spinner adapter for the education lists. It relies on setinflator to supply the inflater and
	 * marks the placeholder row with an error icon.
	 */
	public class ParentAdapter extends BaseAdapter {

		Context con;
		ArrayList<String> parents;
		LayoutInflater minfltor;

		public ParentAdapter(Context con, ArrayList<String> parents) {
			super();
			this.con = con;
			this.parents = parents;

		}

		@Override
		public int getCount() {
			return parents.size();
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
		public View getView(int position, View view, ViewGroup parent) {

			// minfltor is null until setinflator runs, so this adapter cannot draw rows before
			// that call.
			if (view == null)
				view = minfltor.inflate(R.layout.admissionsimpleitem, parent,
						false);

			TextView t = (TextView) view.findViewById(R.id.textView1);
			t.setText(parents.get(position));

			// The error shows on the closed spinner's view only while "Please Select" is the shown
			// text. The drop-down rows never get it.
			if (t.getText().toString().equalsIgnoreCase("Please Select")) {
				t.setError("Please Select Education.");
			}

			return view;

		}

		@Override
		public View getDropDownView(int position, View view, ViewGroup parent) {

			if (view == null)
				view = minfltor.inflate(R.layout.admissionsimpledropitem,
						parent, false);

			TextView t = (TextView) view.findViewById(R.id.textView1);
			t.setText(parents.get(position));

			return view;

		}

		/**
		 * Supplies the inflater used by both getView and getDropDownView, and replaces the context
		 * given to the constructor.
		 */
		public void setinflator(LayoutInflater min, Context con2) {

			minfltor = min;
			con = con2;

		}

	}

	/**
	 * These overrides add nothing. Form data survives through the Util statics and the pre-fill in
	 * onCreate, and the panel flags are not kept.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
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
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Only the six name fields are reset. Every other Util value, such as email, income or the
	 * education choices, stays and pre-fills the form next time.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		Util.SFFirstName = "";
		Util.SFMiddleName = "";
		Util.SFLastName = "";
		Util.SMFirstName = "";
		Util.SMMiddleName = "";
		Util.SMLastName = "";

		// Opens StudentInformation explicitly and finishes, so back always lands on that screen
		// regardless of how this one was reached.
		startActivity(new Intent(getApplicationContext(),
				StudentInformation.class));
		finish();
	}
	
	 @Override
 	public boolean onOptionsItemSelected(MenuItem item) {
     // The action bar's up arrow behaves exactly like the back button, including clearing the
     // stored names.
     switch(item.getItemId()) {
    
     case android.R.id.home:
     	onBackPressed();
     	break;    
     }
     return super.onOptionsItemSelected(item);
 }
}
