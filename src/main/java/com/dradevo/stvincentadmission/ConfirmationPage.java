/*
 * Final step of the admission form: the user picks a password, and the whole application held in
 * Util's static fields is sent to the InsertAdmissionDetails SOAP operation. The save button
 * starts an InsertAdmissionDetails task only when the password is non-blank and both fields match.
 * The task's doInBackground builds one request from the password plus Util values, calls the
 * service and keeps the reply body in soap. Its onPostExecute reports success whenever that body
 * is non-null. Back and the action-bar home button both return to OtherInformation.
 */
package com.dradevo.stvincentadmission;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dradevo.R;

import java.net.SocketTimeoutException;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ConfirmationPage extends Activity{
    /**
     * pass is the chosen password and pass1 its confirmation; the save handler compares them.
     */
    EditText pass,pass1;
    /**
     * Set on the UI thread just before the task starts and read from the task's background thread.
     */
    String password;
    Button save;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admissionpassword);
        // Colours the action bar and shows an Up arrow, whose tap onOptionsItemSelected handles.
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(159, 21, 35)));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        pass=(EditText)findViewById(R.id.edtpassword);
        pass1=(EditText)findViewById(R.id.edtconfirmpassword);
        save=(Button)findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three nested checks: the first text, trimmed, must be non-empty, then the
                // lengths and the exact contents must match. "abc"/"abc" passes, "   "/"   " fails
                // the blank check, and "ab"/"ab " fails the length check. If any check fails,
                // nothing happens and no message is shown.
                if (pass.getText().toString().trim().length() != 0) {
                    // Equal lengths are implied by the equals test below, so this check only
                    // short-circuits it.
                    if (pass.getText().length() == pass1.getText().length()) {
                        if (pass.getText().toString().equals(pass1.getText().toString())) {
                            // The untrimmed text is stored, so leading or trailing spaces become
                            // part of the password.
                            password = pass.getText().toString();

                            InsertAdmissionDetails insertAdmissionDetails = new InsertAdmissionDetails();
                            insertAdmissionDetails.execute();
                        }
                    }
                }


            }
        });
    }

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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The super call finishes this activity, and OtherInformation is then started in its
        // place.
        startActivity(new Intent(getApplicationContext(), OtherInformation.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves exactly like Back; super is still called and its result returned.
        if (item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the password and the Util form fields in one request. The reply body lands in soap,
     * which stays null on any failure.
     */
    public class InsertAdmissionDetails extends AsyncTask<Void, Void, Void>{
        SoapObject soap =null;
        Object response =null;
        /**
         * Unlike the login task, this target is fixed here rather than taken from APIController.
         */
        public String HOST_URL = "http://192.168.1.109/stannesadmission/Service1.asmx";
        public String NAMESPACE = "http://tempuri.org/";
        public String OPERATION_NAME = "InsertAdmissionDetails";
        public String SOAP_ACTION = "http://tempuri.org/InsertAdmissionDetails";
        @Override
        protected Void doInBackground(Void... params) {
            SoapObject request =new SoapObject(NAMESPACE,OPERATION_NAME);
            // Each addProperty name is an element in the request body, written in the order the
            // properties are added. Several names differ from their Util source, for example
            // PEducation carries SFEducation and LCNO carries LcNo.
            request.addProperty("Password",password);

            // The Util values are read at call time, so they must be filled in before save is
            // tapped. A field still null is passed as null.
            request.addProperty("SisRollNo",Util.SisRollNo);

            //Student information
            request.addProperty("SFirstName",Util.SFirstName);
            request.addProperty("SMiddleName",Util.SMiddleName);
            request.addProperty("SLastName",Util.SLastName);
            // Class is sent as an Integer, so SCLass must hold a decimal string: "5" becomes 5.
            request.addProperty("Class",Integer.valueOf(Util.SCLass));
            request.addProperty("SGender",Util.SGender);
            request.addProperty("SDOB",Util.SDOB);
            request.addProperty("SPOB",Util.SPOB);
            request.addProperty("Religion",Util.SReligion);
            request.addProperty("Category",Util.SCategory);
            request.addProperty("SubCast",Util.SSubcast);
            request.addProperty("Nationality",Util.SNationality);
            request.addProperty("SAdharCardNo",Util.SAdharCardNo);


            //Student other information
            request.addProperty("MotherToung",Util.SMotherTounge);
            request.addProperty("Otherlanguage",Util.SOtherLanguage);

            //Student Address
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

            //Parent information
            request.addProperty("FFirstName",Util.SFFirstName);
            request.addProperty("FMiddleName",Util.SFMiddleName);
            request.addProperty("FLastName",Util.SFLastName);
            request.addProperty("MFirstName",Util.SMFirstName);
            request.addProperty("MMiddleName",Util.SMMiddleName);
            request.addProperty("MLastName",Util.SMLastName);
            request.addProperty("FPOB",Util.SFPOB);
            request.addProperty("MPOB",Util.SMPOB);
            request.addProperty("FNationality",Util.SFNationality);
            request.addProperty("Mnationality",Util.SMNationality);
            request.addProperty("FSubCast",Util.SFSubCaste);
            request.addProperty("MSubCast",Util.SMSubCaste);
            request.addProperty("FNameOfSchool",Util.SFNameOfSchool);
            request.addProperty("MNameOfSchool",Util.SMNameOfSchool);
            request.addProperty("FNameOfCollege",Util.SFNameOfCollege);
            request.addProperty("MNameOfCollege",Util.SMNameOfCollege);
            // PEducation, not FEducation, carries SFEducation; this element name must stay as the
            // service reads it.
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

            //Other information
            request.addProperty("SLastSchool",Util.SLastSchool);
            request.addProperty("SLastSchoolAddress",Util.SLastSchoolAddress);
            request.addProperty("SLastClass",Util.SLastClass);
            request.addProperty("SLastClassMedium",Util.SLastClassMedium);
            request.addProperty("SsiblingName1",Util.SSiblingName1);
            request.addProperty("SsiblingName2",Util.SSiblingName2);
            request.addProperty("SsiblingAge1",Util.SSiblingAge1);
            request.addProperty("SsiblingAge2",Util.SSiblingAge2);
            request.addProperty("SsiblingGender1",Util.SSiblingGender1);
            request.addProperty("SsiblingGender2",Util.SSiblingGender2);
            request.addProperty("SsiblingClass1",Util.SSiblingClass1);
            request.addProperty("SsiblingClass2",Util.SSiblingClass2);
            request.addProperty("YearOfPassing",Util.SYearOfPassing);
            request.addProperty("LCNO",Util.LcNo);
            // Distance is sent as the string held in distancefromschool, with no numeric
            // conversion.
            request.addProperty("Distance",Util.distancefromschool);

            // Only the operation name is logged so the password stays out of the log
            Log.v("Insert Admission Details Request::", request.getName());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            // dotNet is set after the body is attached, but both only take effect when call
            // serializes the envelope, so their order here does not matter.
            envelope.dotNet = true;

            HttpTransportSE httpTransportSE = new HttpTransportSE(HOST_URL);

            try {
                httpTransportSE.call(SOAP_ACTION, envelope);
                // As in login, a SoapFault body makes this cast throw, which leaves soap null.
                soap = (SoapObject) envelope.bodyIn;
                Log.v("Insert Admission Details Response::", soap.getProperty(0).toString());

            } catch (NullPointerException npe) {
                // response only records the exception text for the log; onPostExecute checks soap
                // alone.
                response = npe.toString();
                Log.v("Null Exception::", response.toString());
            } catch (ClassCastException cce) {
                // A ClassCastException whose body is not a SoapFault falls through without any log
                // line.
                if (envelope.bodyIn instanceof SoapFault) {
                    response = cce.toString();
                    Log.v("ClassCastException::", response.toString());
                }
            } catch (SocketTimeoutException stoe) {
                Log.v("Socket Exception::", stoe.toString());
            } catch (Exception e) {
                Log.v("Exception::", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Success means only that a SOAP body came back. Its contents are not inspected, so a
            // refusal returned in the body still shows "Successful".
            if (soap != null) {
                Toast.makeText(getApplicationContext(),"Successful",Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(),"Please Check Internet Connection.",Toast.LENGTH_LONG).show();
            }
        }
    }
}
