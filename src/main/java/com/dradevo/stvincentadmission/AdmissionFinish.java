/*
 * Shows the login id and password created by a finished admission form, lets the user open the
 * login link in a browser, and then sends them back to the children list or the register screen.
 * The close button and the back key both pick the destination from the fromlisttoadmin flag in
 * com.dradevo.Util. Both then blank the form fields held in this package's own Util class, so the
 * next form starts empty. The id, password and link are read from that Util once, while the page
 * is built.
 */
package com.dradevo.stvincentadmission;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradevo.ListOfChildren;
import com.dradevo.R;
import com.dradevo.Register;

public class AdmissionFinish extends Activity {
	
	TextView userid,password,link;
	Button close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admissionfinishpage);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(159, 21, 35)));
		
		userid=(TextView)findViewById(R.id.userid);
		password=(TextView)findViewById(R.id.password);
		// Util here resolves to the class in this package, not com.dradevo.Util. These values are
		// copied into the views once, so later changes to them are not shown.
		userid.setText(Util.ParentStudentId);
		password.setText(Util.Password);
		close=(Button)findViewById(R.id.closebutton);
		link=(TextView)findViewById(R.id.link);
		
        close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same two-way choice is repeated in onBackPressed, so a change to either
				// destination must be made in both places.
				if (com.dradevo.Util.fromlisttoadmin) 
				{
					Intent i=new Intent(getApplicationContext(),ListOfChildren.class);
					startActivity(i);
					// startActivity only queues the launch, so clearing after it still blanks the
					// fields before the next screen is created. ParentStudentId and Loginlink are
					// not reset by clearvalues.
					clearvalues();
					AdmissionFinish.this.finish();
				
				} else 
				{
					
				Intent i=new Intent(getApplicationContext(),Register.class);
				startActivity(i);
				clearvalues();
				AdmissionFinish.this.finish();
				}
				
			}
		});    
        
        link.setText(Util.Loginlink);
        // The underline flag is ORed in so the paint flags the TextView already has are kept.
        link.setPaintFlags(link.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
        link.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(Util.Loginlink));
				Intent chooser = Intent.createChooser(intent, "Select a browser");
				// The check is made on the plain VIEW intent. If no installed app can open the
				// link, the tap does nothing instead of throwing ActivityNotFoundException.
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(chooser);
				}
				
			}
		});
		

		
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
	@Override
	public void onBackPressed() {
		// The default back handling has already started finishing this activity. Starting the next
		// screen afterwards still works, and the later finish() call has no further effect.
		super.onBackPressed();
		
		if (com.dradevo.Util.fromlisttoadmin) 
		{
			Intent i=new Intent(getApplicationContext(),ListOfChildren.class);
			startActivity(i);
			clearvalues();
			AdmissionFinish.this.finish();
		} 
		else 
		{
			
		Intent i=new Intent(getApplicationContext(),Register.class);
		startActivity(i);
		clearvalues();
		AdmissionFinish.this.finish();
		}
	
	
	}

	

	/**
	 * Sets the student, parent, work, contact, previous-school and sibling fields in this
	 * package's Util to empty strings rather than null, so anything that reads them next gets
	 * empty text.
	 */
	private void clearvalues() {
		Util.Password="";
		Util.SisRollNo="";
		Util.SFirstName="";
		Util.SMiddleName="";
		Util.SLastName="";
		Util.SCLass="";
		Util.SGender="";
		Util.SDOB="";
		Util.SPOB="";
		Util.SReligion="";
		Util.SCategory="";
		Util.SSubcast="";
		Util.SNationality="";
		Util.SAdharCardNo="";
		Util.SMotherTounge="";
		Util.SOtherLanguage="";
		Util.SPermanentAddress="";
		Util.SPerCountry="";
		Util.SPerState="";
		Util.SPerCity="";
		Util.SPerPinCode="";
		Util.SPerTelephone="";
		Util.SPresentAddress="";
		Util.SPresentCountry="";
		Util.SPresentState="";
		Util.SPresentCity="";
		Util.SPresentPincode="";
		Util.SPresentTelephone="";
		
		Util.SFFirstName="";
		Util.SFMiddleName="";
		Util.SFLastName="";
		Util.SMFirstName="";
		Util.SMMiddleName="";
		Util.SMLastName="";
		Util.SFPOB="";
		Util.SMPOB="";
		Util.SFAdharNo="";
		Util.SMAdharNo="";
		Util.SFNationality="";
		Util.SMNationality="";
		Util.SFSubCaste="";
		Util.SMSubCaste="";
		
		Util.SFNameOfSchool="";
		Util.SFNameOfCollege="";
		Util.SMNameOfSchool="";
		Util.SMNameOfCollege="";
		Util.SFEducation="";
		Util.SMEducation="";
		Util.SFEmployment="";
		Util.SFDesignation="";
		Util.SMEducation="";
		Util.SMDesignation="";
		Util.SFBusinessName="";
		Util.SFBusinessNature="";
		Util.SFWorkAddress="";
		Util.SMBusinessName="";
		Util.SMBusinessNature="";
		Util.SMWorkAddress="";
		Util.SFMonthlyIncome="";
		Util.SMMonthlyIncome="";
		Util.SFWorkCountry="";
		Util.SFWorkState="";
		Util.SFWorkCity="";
		Util.SFWorkPin="";
		Util.SFWorkTelephone="";
		Util.SMWorkCountry="";
		Util.SMWorkState="";
		Util.SMWorkCity="";
		Util.SMWorkPin="";
		Util.SMWorkTelephone="";
		
		Util.SFMobileNo="";
		Util.SFEmailId="";
		Util.SFPassport="";
		Util.SFPan="";
		Util.SMMobileNo="";
		Util.SMEmailId="";
		Util.SMPassport	="";
		Util.SMPan="";
		
		Util.SLastSchool="";
		Util.SLastSchoolAddress="";
		Util.SLastClass="";
		Util.SLastClassMedium="";
		Util.SSiblingName1="";
		Util.SSiblingName2="";
		Util.SSiblingAge1="";
		Util.SSiblingAge2="";
		Util.SSibling1School="";
		Util.SSibling2School="";
		Util.SSiblingClass1="";
		Util.SSiblingClass2="";
		Util.SSiblingGender1="";
		Util.SSiblingGender2="";
		Util.SYearOfPassing="";
		Util.LcNo="";
		Util.distancefromschool="";
	}
	


}
