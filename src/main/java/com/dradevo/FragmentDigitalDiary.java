/*
 * Shows the student's digital diary as a list fetched from a SOAP service, and lets the user
 * delete an entry with a long press. onCreateView and onResume each start a getDigitalDiaryList
 * task when CheckInternet reports a connection; otherwise they show the shared alt_dialog error.
 * That task sends the Util credentials in the background. Back on the UI thread it either shows
 * the nodiary text or fills the parallel AssignId, AssignContent and AssignDateTime lists and
 * binds them to a DigitalDiaryAdapter. A long press stores the row's id in DeleteAssignId, which
 * DeleteDigitalDiaryMessage reads, and any non-empty delete reply starts a fresh
 * getDigitalDiaryList.
 */
package com.dradevo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

public class FragmentDigitalDiary extends Fragment {

    FragmentActivity fragact = null;
    ListView list;
    TextView nodiary;

    Context context;
    ConnectivityManager connectivitymanager;
    CheckInternet checkinternet;
    /**
     * Result of the latest connectivity check; it is overwritten just before each network task is
     * started, so it only reflects the most recent check.
     */
    boolean connectivitystate;
    /**
     * A single error dialog built once in onCreateView and reused by onResume and the delete
     * confirmation, so onCreateView must have run before either of those shows it.
     */
    AlertDialog alt_dialog;
    /**
     * Id of the entry chosen for deletion, set by the long-press handler and read by
     * DeleteDigitalDiaryMessage when its background work starts.
     */
    String DeleteAssignId;

    DigitalDiaryAdapter adapter;

    /**
     * Parallel lists kept in step by index: element j of each comes from the j-th object in the
     * reply's Table array, and AssignId is also read by the long-press handler.
     */
    ArrayList<String> AssignId = null;
    ArrayList<String> AssignContent = null;
    ArrayList<String> AssignDateTime = null;
    ArrayList<String> MessageReadOn = null;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_digitaldiary, container,
                false);
        getActivity().getActionBar().setTitle("  Digital Diary");

        Util.tabselected = 3;

        nodiary = (TextView) view.findViewById(R.id.textView1);
        list = (ListView) view.findViewById(R.id.listdigitaldiary);

        alt_dialog = new AlertDialog.Builder(getActivity()).create();
        alt_dialog.setMessage("Internet Connection not available..");
        alt_dialog.setIcon(R.drawable.error);
        alt_dialog.setTitle("Error Message");
        // The OK button only dismisses the dialog; nothing is retried until onResume or a later
        // action starts a new request.
        alt_dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alt_dialog.dismiss();
                    }
                });

        connectivitymanager = (ConnectivityManager) getActivity()
                .getSystemService(getActivity().CONNECTIVITY_SERVICE);
        checkinternet = new CheckInternet(getActivity());

        connectivitymanager = (ConnectivityManager) getActivity()
                .getSystemService(getActivity().CONNECTIVITY_SERVICE);
        // CheckInternet is asked with the system ConnectivityManager, and only a true result
        // starts any network task.
        connectivitystate = checkinternet.isConnected(connectivitymanager);
        if (connectivitystate) {
            Log.v("call to", "getassignmentlist");
            new getDigitalDiaryList().execute();
            // Besides loading the list, this starts the read-marker and tab unread-count tasks
            // with the same Util credentials; GetAllTabUnreadCount also receives the activity's
            // shared tab host and this fragment.
            new SetDigitalDairyReadOn(Util.MobileIMEI, Util.PassKey).execute();
            new GetAllTabUnreadCount(FragmentActivity.mTabHost, FragmentDigitalDiary.this, Util.MobileIMEI, Util.PassKey, Util.StudentId).execute();
        } else {
            alt_dialog.show();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs each time the fragment becomes active, including right after the first
        // onCreateView, so every return to this screen requests the list again.
        connectivitystate = checkinternet.isConnected(connectivitymanager);
        if (connectivitystate) {
            Log.v("call to", "getassignmentlist");
            new getDigitalDiaryList().execute();
        } else {
            alt_dialog.show();
        }

    }

    /**
     * Loads the diary list; each run needs a new instance because an AsyncTask object can be
     * executed only once, and its fields hold that run's settings and reply.
     */
    public class getDigitalDiaryList extends
            AsyncTask<Void, Void, Void> {
        SoapObject soap = null;
        Object response = null;
        public String TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
        public String SOAP_ACTION = APIController.SOAPAction_For_GetDigitalDiaryList;
        public String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
        public String OPERATION_NAME = APIController.OPERATION_NAME_GetDigitalDiaryList;
        String JsonRes;
        /**
         * Built when the task object is constructed, so getActivity() must be non-null at that
         * moment; it is shown in onPreExecute and dismissed in onPostExecute.
         */
        ProgressDialog pd = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd.setMessage("Loading data,Please wait..");
            // The dialog cannot be cancelled, but doInBackground catches every exception, so
            // onPostExecute is still reached and removes it when the call fails.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            SoapObject request = new SoapObject(TARGET_NAMESPACE, OPERATION_NAME);

            // Credentials and student id are read from shared static Util fields at the moment the
            // background work runs.
            request.addProperty("MobileIMEI", Util.MobileIMEI);
            request.addProperty("PassKey", Util.PassKey);
            request.addProperty("StudentId", Util.StudentId);

            // the request carries the pass key, so only its name is logged
            Log.v("getdigitallist Request::", request.getName());

            SoapSerializationEnvelope envol = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // dotNet switches ksoap2 to the encoding style that .NET web services expect.
            envol.dotNet = true;
            envol.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);

            try {

                transport.call(SOAP_ACTION, envol);

                // A normal reply body is a SoapObject whose first property holds the JSON text; a
                // fault body is a SoapFault, so this cast throws and is handled below.
                soap = (SoapObject) envol.bodyIn;

                JsonRes = soap.getProperty(0).toString();
                Log.v("GetAssignmentList response::", soap.getProperty(0)
                        .toString());

            } catch (ClassCastException e) {
                if (envol.bodyIn instanceof SoapFault) {
                    // The single space marks a server fault, so onPostExecute shows the
                    // empty-state text; any other failure leaves JsonRes null, which onPostExecute
                    // turns into the "Server is not responding" toast.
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

            // Dismissed before any parsing, so a parsing failure further down cannot leave the
            // spinner on screen.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }

            try {

                // " ", "anyType{}" and "No messages" all mean no entries: for example, a fault
                // reply (" ") hides the list and shows nodiary, while a null JsonRes throws here
                // and goes to the outer catch.
                if ((JsonRes.equals(" ")) ||
                        (JsonRes.equals("anyType{}"))
                        || JsonRes.equals("No messages")) {

                    nodiary.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);

                } else {
                    // The list is made visible before parsing, so with malformed JSON the
                    // JSONException below is only logged and the list keeps its previous adapter
                    // and rows.
                    list.setVisibility(View.VISIBLE);
                    nodiary.setVisibility(View.GONE);

                    //populate list
                    try {

                        // Expects an object with a "Table" array whose items carry DigitalDiaryID,
                        // DiaryContentBody and ContentDateTime; a missing key throws JSONException
                        // and abandons the whole load.
                        JSONObject MidOfTitle = new JSONObject(JsonRes);
                        JSONArray arrMidTitle = MidOfTitle.getJSONArray("Table");
                        int lenMidArr = arrMidTitle.length();

                        // Fresh lists are built on every load, so a reload replaces earlier rows
                        // instead of adding to them; the capacity is only a sizing hint.
                        AssignId = new ArrayList<String>(lenMidArr);
                        AssignContent = new ArrayList<String>(lenMidArr);
                        AssignDateTime = new ArrayList<String>(lenMidArr);

                        for (int j = 0; j < lenMidArr; j++) {
                            JSONObject jobjMid = arrMidTitle.getJSONObject(j);

                            String DigitalDiaryID = jobjMid.getString("DigitalDiaryID");
                            String DiaryContentBody = jobjMid.getString("DiaryContentBody");
                            String ContentDateTime = jobjMid.getString("ContentDateTime");


                            // add(j, ...) with j equal to the current size appends, keeping the
                            // three lists the same length and aligned by index.
                            AssignId.add(j, DigitalDiaryID);
                            AssignContent.add(j, DiaryContentBody);
                            AssignDateTime.add(j, ContentDateTime);

                        }
                        adapter = new DigitalDiaryAdapter(getActivity(),
                                AssignId, AssignContent, AssignDateTime);
                        LayoutInflater inflate = (LayoutInflater) getActivity()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // The inflater and activity are handed to the adapter before setAdapter,
                        // so they are already set when the list first asks it for rows.
                        adapter.setinflater(inflate, getActivity());
                        list.setAdapter(adapter);
                        // Registered again on every load; setOnItemLongClickListener replaces any
                        // earlier listener.
                        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View v, final int position, long id) {

                                // ask for confirmation before deleting the long-pressed entry
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.delete_msg);
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();
                                // The row position is used directly as an index into AssignId; for
                                // example, pressing the third row selects AssignId.get(2).
                                DeleteAssignId = AssignId.get(position);

                                Button yes = (Button) dialog.findViewById(R.id.button1);
                                yes.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        // Connectivity is checked again at confirmation time,
                                        // because it may have changed since the list was loaded.
                                        connectivitystate = checkinternet.isConnected(connectivitymanager);
                                        if (connectivitystate) {
                                            new DeleteDigitalDiaryMessage().execute();
                                            dialog.dismiss();
                                        } else {
                                            dialog.dismiss();
                                            alt_dialog.show();
                                        }

                                    }
                                });

                                Button no = (Button) dialog.findViewById(R.id.button2);
                                no.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();

                                    }
                                });

                                // Returning false leaves the long press unconsumed, so other
                                // long-click handling on the list may still run.
                                return false;
                            }
                        });


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Reached mainly when JsonRes is null after a failed call; the toast takes its
                // context from the list view.
                Log.v("Exception ::", e.toString());
                Toast.makeText(list.getContext(), "Server is not responding,Please try again.", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Deletes the entry whose id is in DeleteAssignId and, unless the reply is empty, reloads the
     * list afterwards; no progress dialog is shown while it runs.
     */
    public class DeleteDigitalDiaryMessage extends
            AsyncTask<Void, Void, Void> {
        SoapObject soap = null;
        Object response = null;
        public String TARGET_NAMESPACE = APIController.APPLICATION_TARGET_NAMESPACE;
        public String SOAP_ACTION = APIController.SOAPAction_For_DeleteDigitalDairyMessage;
        public String SOAP_ADDRESS = APIController.APPLICATION_HOST_URL;
        public String OPERATION_NAME = APIController.OPERATION_NAME_DeleteDigitalDairyMessage;
        String JsonRes;


        @Override
        protected Void doInBackground(Void... params) {
            SoapObject request = new SoapObject(TARGET_NAMESPACE, OPERATION_NAME);

            // The id is sent as an integer, so DeleteAssignId must hold a decimal number string;
            // for example, "42" is sent as 42.
            request.addProperty("DigitalDiaryID", Integer.valueOf(DeleteAssignId));

            Log.v("deletedigimsg Request::", request.toString());

            SoapSerializationEnvelope envol = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envol.dotNet = true;
            envol.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);

            try {

                transport.call(SOAP_ACTION, envol);

                soap = (SoapObject) envol.bodyIn;

                // The reply is handled as in the list task: the first body property as text, " "
                // on a SoapFault, and null on any other failure.
                JsonRes = soap.getProperty(0).toString();
                Log.v("delete digidiary response::", soap.getProperty(0)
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

                // A fault or empty reply leaves the list as it is. Any other reply, whatever it
                // says, triggers a full reload. A null reply throws here, and the user is told.
                if ((JsonRes.equals(" ")) || (JsonRes.equals("anyType{}"))) {

                } else {
                    // A new task instance is needed because each AsyncTask runs only once; the
                    // reload rebuilds all lists and the adapter from the server's reply.
                    new getDigitalDiaryList().execute();

                }
            } catch (Exception e) {
                Log.v("Exception::", e.toString());
                Toast.makeText(list.getContext(), "Server is not responding,Please try again.", Toast.LENGTH_SHORT).show();
            }

        }

    }
}
