/*
 * Requests the principal's desk messages for the current student from the SOAP service as soon as
 * the view is created, then parses the reply. onCreateView inflates the assignment layout, looks
 * up its ListView and starts getPrinciDeskList with no connectivity check or progress dialog. The
 * task sends the Util credentials in the background and takes the first property of the reply body
 * as JSON text. Then, on the UI thread, it reads each entry of the reply's Table array into four
 * parallel lists kept local to onPostExecute.
 */
package com.dradevo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.anuja.chkinternet.CheckInternet;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class FragmentPrinciDesk extends Fragment {

    ListView list;

    Context context;
    ConnectivityManager connectivitymanager;
    CheckInternet checkinternet;
    boolean connectivitystate;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assignment, container,
                false);


        list = (ListView) view.findViewById(R.id.listassign);


        connectivitymanager = (ConnectivityManager) getActivity()
                .getSystemService(getActivity().CONNECTIVITY_SERVICE);
        checkinternet = new CheckInternet(getActivity());

        connectivitymanager = (ConnectivityManager) getActivity()
                .getSystemService(getActivity().CONNECTIVITY_SERVICE);
        checkinternet = new CheckInternet(context);
        Log.v("call to", "getassignmentlist");
        // Started on every view creation; since nothing checks CheckInternet first, an offline
        // device gets a failed call that is only logged.
        new getPrinciDeskList().execute();

        return view;
    }

    /**
     * Each instance runs once, as AsyncTask requires, and its fields hold that run's request
     * settings and reply.
     */
    public class getPrinciDeskList extends
            AsyncTask<Void, Void, Void> {
        SoapObject soap = null;
        Object response = null;
        public String TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
        public String SOAP_ACTION = APIController.SOAPAction_For_GetPrinciDeskList;
        public String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
        public String OPERATION_NAME = APIController.OPERATION_NAME_GetPrinciDeskList;
        String JsonRes;

        @Override
        protected Void doInBackground(Void... params) {
            SoapObject request = new SoapObject(TARGET_NAMESPACE, OPERATION_NAME);

            request.addProperty("MobileIMEI", Util.MobileIMEI);
            request.addProperty("PassKey", Util.PassKey);
            request.addProperty("StudentId", Util.StudentId);

            // the request carries the pass key, so only its name is logged
            Log.v("getprincidesklist Request::", request.getName());

            SoapSerializationEnvelope envol = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envol.dotNet = true;
            envol.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);

            try {

                transport.call(SOAP_ACTION, envol);

                // A SoapFault body makes this cast fail, and the handler below then stores " " so
                // onPostExecute treats it as empty; timeouts and other errors leave JsonRes null.
                soap = (SoapObject) envol.bodyIn;

                JsonRes = soap.getProperty(0).toString();
                Log.v("GetAssignmentList response::", soap.getProperty(0)
                        .toString());

            } catch (ClassCastException e) {
                if (envol.bodyIn instanceof SoapFault) {
                    JsonRes = " ";
                    Log.v("Soap fault::", envol.bodyIn.toString());
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (SocketTimeoutException ste) {
                ste.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            try {

                // A fault (" ") or "anyType{}" reply does nothing. There is no "No messages" case
                // here, so that text reaches the JSON parser, which throws JSONException, and the
                // error is printed.
                if ((JsonRes.equals(" ")) || (JsonRes.equals("anyType{}"))) {

                } else {

                    //populate list
                    try {

                        // Expects an object holding a "Table" array whose items carry
                        // MobileMessageMasterId, MessageSubject, MessageDateTime and MessageReadOn
                        // as strings; otherwise getString throws and the remaining items are
                        // skipped.
                        JSONObject MidOfTitle = new JSONObject(JsonRes);
                        JSONArray arrMidTitle = MidOfTitle.getJSONArray("Table");
                        int lenMidArr = arrMidTitle.length();

                        ArrayList<String> AssignId = new ArrayList<String>(lenMidArr);
                        ArrayList<String> AssignSubject = new ArrayList<String>(lenMidArr);
                        ArrayList<String> AssignDateTime = new ArrayList<String>(lenMidArr);
                        ArrayList<String> MessageReadOn = new ArrayList<String>(lenMidArr);

                        for (int j = 0; j < lenMidArr; j++) {
                            JSONObject jobjMid = arrMidTitle.getJSONObject(j);

                            String MobileMessageMasterId = jobjMid.getString("MobileMessageMasterId");
                            String MessageSubject = jobjMid.getString("MessageSubject");
                            String MessageDateTime = jobjMid.getString("MessageDateTime");
                            String MessageReadOn1 = jobjMid.getString("MessageReadOn");


                            // Index j keeps the four lists aligned; for example, item 2 of Table
                            // fills position 2 of each list.
                            AssignId.add(j, MobileMessageMasterId);
                            AssignSubject.add(j, MessageSubject);
                            AssignDateTime.add(j, MessageDateTime);
                            MessageReadOn.add(j, MessageReadOn1);

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // A null JsonRes after a failed call throws on equals and lands here; it is only
                // logged, and the user gets no message.
                Log.v("Exception ::", e.toString());
            }

        }

    }


}
