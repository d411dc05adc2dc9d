/*
 * Maps an options-menu item to a screen. The constructor reads the item id and starts the matching
 * activity through the given context, with FLAG_ACTIVITY_CLEAR_TOP; other ids start nothing. The
 * login and admission items first set both Util.fromlisttoadmin and Util.fromlisttostatus to true.
 * Callers build the object only for this effect.
 */
package com.dradevo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.dradevo.stvincentadmission.ApplicantLogin;

public class SwitchCaseForMenu extends Activity{

	Context context;
	public SwitchCaseForMenu(MenuItem item, Context c){
		
		this.context=c;
		switch (item.getItemId()) {
		case R.id.M_ApplicantLogin:
			
			Util.fromlisttoadmin = true;
			Util.fromlisttostatus = true;
			Intent loginintent=new Intent(c,ApplicantLogin.class);
			// CLEAR_TOP brings an existing instance of the target forward and drops the activities
			// above it.
			loginintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(loginintent);
			finish();
			break;

		case R.id.M_Admission:
			 Util.fromlisttoadmin = true;
			 Util.fromlisttostatus = true;
			 Intent admissionintent=new Intent(c,com.dradevo.stvincentadmission.MainActivity.class);
			 admissionintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);				
				context.startActivity(admissionintent);
				finish();
			break;

		case R.id.M_About:
			Intent aboutintent=new Intent(c,AboutUs.class);
			aboutintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);				
			context.startActivity(aboutintent);
			finish();
			break;

			
		case R.id.M_Register:
			Intent registerintent=new Intent(c,RegisteredStudentList.class);
			registerintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);				
			context.startActivity(registerintent);
			finish();
			break;

		default:
			break;
		}
		
	}
}
