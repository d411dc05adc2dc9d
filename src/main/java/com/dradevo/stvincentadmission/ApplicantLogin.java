/*
 * Signs an applicant in through a SOAP login operation and, on success, opens the admission status
 * screen. Tapping the button copies the two text fields into activity fields. An
 * ApplicantLoginClass task then reads them on its background thread, sends them as UserName and
 * Password, and keeps the reply body. Its onPostExecute treats a first property of "False" as
 * rejected credentials. Otherwise it parses that property as JSON, stores the TokenID in this
 * package's Util and moves on. Back navigation picks the previous screen from a flag in
 * com.dradevo.Util.
 */
package com.dradevo.stvincentadmission;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dradevo.APIController;
import com.dradevo.ListOfChildren;
import com.dradevo.R;
import com.dradevo.Register;

import java.net.SocketTimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ApplicantLogin extends Activity {

    /**
     * Written by the click handler and read later by doInBackground, so they must be set before
     * execute() is called.
     */
    String applicantusername,applicantpasword;

    EditText userid;
    EditText password;
    Button login;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applicantloginact);
        getActionBar().hide();
        userid=(EditText)findViewById(R.id.edtUserNameLogInActivity);
        password=(EditText)findViewById(R.id.edtPasswordLogInActivity);
        login=(Button)findViewById(R.id.btnSignUp);

        // Each tap builds a new task instance, because an AsyncTask can run only once and
        // executing the same one again throws.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applicantusername=userid.getText().toString();
                applicantpasword=password.getText().toString();
                ApplicantLoginClass loginTask = new ApplicantLoginClass();
                loginTask.execute();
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
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() has already started finishing this activity. The flag only chooses
        // what starts next: ListOfChildren when it is set, Register otherwise.
        if (com.dradevo.Util.fromlisttostatus){
            startActivity(new Intent(getApplicationContext(), ListOfChildren.class));
            finish();
        }else{
            startActivity(new Intent(getApplicationContext(), Register.class));
            finish();
        }
    }


    /**
     * Runs the login call off the UI thread and hands the reply to onPostExecute through the soap
     * field, which stays null whenever the call fails.
     */
    public class ApplicantLoginClass extends AsyncTask<Void, Void, Void> {
        SoapObject soap = null;
        Object response = null;

        /**
         * Endpoint, namespace, operation and action all come from APIController, so the login
         * target is changed there.
         */
        String APPLICATION_TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;

        String SOAP_ADDRESS = APIController.APPLICATION_ADMISSION_HOST_URL;

        String OPERATION_NAME = APIController.OPERATION_NAME_ApplicantLogin;

        String SOAP_ACTION = APIController.SOAPAction_For_ApplicantLogin;


        @Override
        protected Void doInBackground(Void... params) {
            // The property names become the element names in the request body, so UserName and
            // Password must match what the operation reads.
            SoapObject request = new SoapObject(APPLICATION_TARGET_NAMESPACE, OPERATION_NAME);

            request.addProperty("UserName", applicantusername);
            request.addProperty("Password", applicantpasword);

            // Only the operation name is logged so the credentials stay out of the log
            Log.v("ApplicantLogin request::", request.getName());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            // dotNet makes ksoap2 write elements in the namespace-qualified style that ASP.NET
            // services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransportSE = new HttpTransportSE(SOAP_ADDRESS);

            try {
                httpTransportSE.call(SOAP_ACTION, envelope);
                // A SOAP fault leaves a SoapFault in bodyIn, so this cast throws
                // ClassCastException and soap stays null. All the catches below only log.
                soap = (SoapObject) envelope.bodyIn;
                Log.v("applicant login response::", soap.getProperty(0).toString());
            } catch (NullPointerException npe) {
                Log.v("Nullpointer Exception::", npe.toString());
            } catch (ClassCastException cce) {
                if (envelope.bodyIn instanceof SoapFault) {
                    Log.v("ClassCast Exception::", envelope.bodyIn.toString());
                }
            } catch (SocketTimeoutException stoe) {
                Log.v("Socket timeout::", stoe.toString());
            } catch (Exception e) {
                Log.v("Exception::", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try{

                // When soap is null after any failed call, this line throws and the catch shows
                // the connection message. A reply of "False", in any letter case, means the
                // credentials were rejected.
                if (soap.getProperty(0).toString().equalsIgnoreCase("False")){
                    Toast.makeText(getApplicationContext(),"Invalid UserID or Password",Toast.LENGTH_LONG).show();
                }else{
                    // Any other reply is parsed as JSON shaped like
                    // {"Table":[{"TokenID":"t1","StudentParentID":...,"SFirstName":...,"SLastName":...}]}.
                    JSONObject object = new JSONObject(soap.getProperty(0).toString());
                    JSONArray array = object.getJSONArray("Table");
                    String tokenId = null;
                    // With several rows, the last row's TokenID wins. The other getString results
                    // are discarded, but a missing key still throws JSONException and sends
                    // control to the catch.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        tokenId=jsonObject.getString("TokenID");
                        jsonObject.getString("StudentParentID");
                        jsonObject.getString("SFirstName");
                        jsonObject.getString("SLastName");
                    }
                    // An empty Table leaves tokenId null, and then nothing happens: no toast and
                    // no navigation.
                    if (tokenId !=null){
                        // Unqualified Util resolves to this package's class, not the
                        // com.dradevo.Util read in onBackPressed, so the token is kept where this
                        // package's code can read it.
                        Util.TokenID=tokenId;
                        startActivity(new Intent(getApplicationContext(),AdmissionStatusPage.class));
                        finish();
                    }
                }

            }catch(Exception e){
                Log.v("Exception::",e.toString());
                // Every failure lands here, including malformed JSON and a null reply, so this
                // same message also appears when the network was fine.
                Toast.makeText(getApplicationContext(),"Please Check Internet Connection.",Toast.LENGTH_LONG).show();
            }
        }
    }


}
