/*
 * Uploads locally stored livelihood records to a remote server when the user taps the upload
 * button, with one POST per record category, and clears each local table once the server reports
 * success for all its entries. The tap handler runs twelve check methods in a fixed order. Each
 * one reads a table through the DAOs and, when it gets rows, hands a JSONArray to a matching send
 * method that queues a Volley JsonArrayRequest on one lazily built queue. Response listeners run
 * later on the main thread, turn the reply into status values or integer codes, and show toasts.
 * They delete the table's rows only on full success, and open a restart dialog on parse failures
 * and some network errors. The fields sendResults, jsonResponse and progressDialog are shared by
 * several listeners, and onDestroy cancels every queued request.
 */
package com.zendavio.jslpslivestoke.LiveliHood.FragmentLivehood;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.FarPopDataPointResponse;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.Livelihood_Meeting_Response;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.Livelihood_Training_Response;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.MdiEntryResponse;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.PnhEntryResponse;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.PopEntryResponse;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.RegEntryResponse;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.VcuEntryResponse;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;
import com.zendavio.jslpslivestoke.util.ConnectivityReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Must be hosted by a DownloadUpload activity, since onCreate casts its host to that type. The
 * host supplies the AKM id and role, while the user's own id, name and role come from shared
 * preferences in onCreateView.
 */
public class UploadFragment extends Fragment {

    /**
     * The only upload button in fragment_upload; its click listener is the single entry point to
     * the whole upload chain.
     */
    Button upld_dta;
    /**
     * Read in onCreateView from the JSLPS preferences, with empty strings as defaults. user_id
     * keys the POP, meeting and training queries, and all three values are passed back as extras
     * when errorDisplay or display restarts the host.
     */
    public String user_id, user_name, role;
    String TAG = "UploadFragment";
    /**
     * JSON_URL_TOKEN is reassigned by sendRequest, sendMeetingRequest and sendTrainingRequest; the
     * other send methods declare a local of the same name, so they leave this field alone. akm_id
     * and akm_role are filled in onCreate, and akm_id keys the MDI, VCU, PNH, registration,
     * allocation and crop step queries.
     */
    public String JSON_URL_TOKEN = null, akm_id, akm_role;
    SharedPreferences pref;
    LIVELIHOOD_DAOI livelihoodDao;
    JSLPS_DAOI jslpsDao;
    /**
     * Table names passed to the DAOs. tablename8 is read by four check methods, one per crop step,
     * so a delete after a successful upload in any of the four acts on the same table the other
     * three read from.
     */
    String tablename = "DATA_SUBMITED_LIVELIHOOD";
    String tablename1 = "LIVELIHOOD_MEETING_FOR";
    String tablename2 = "LIVELIHOOD_TRAINING_FOR";
    String tablename3 = "MDI_STATUS_UPDATE";
    String tablename4 = "VCU_STATUS_UPDATE";
    String tablename5 = "PNH_STATUS_UPDATE";
    String tablename6 = "FARMER_REG_ENTRY";
    String tablename7 = "FARMER_CROP_SEED_AREA_CAPTURE";
    String tablename8 = "POP_STEP_UPDATE";
    /**
     * Response parsers are held in fields but only used inside one callback; each listener builds
     * a fresh one from the reply text and reads its list of integer codes.
     */
    public Livelihood_Meeting_Response lj;
    public Livelihood_Training_Response lj1;
    public MdiEntryResponse lj2;
    public VcuEntryResponse lj3;
    public PnhEntryResponse lj4;
    public RegEntryResponse lj5;
    private PopEntryResponse popResponse ;
    private FarPopDataPointResponse farPopDataPointResponse;
    /**
     * Overwritten by every listener that parses codes. Volley delivers responses one at a time on
     * the main thread, so each listener assigns and loops over this list within a single callback,
     * and no other listener can replace it in between.
     */
    List<Integer> sendResults;
    /**
     * Arrays last read from the DAOs, one per category; jsonResponse alone is written from a
     * reply, by the meeting and training listeners.
     */
    JSONArray jsonResponse, syncData = null, meetingData = null, trainingData = null, mdiData = null, vcuData = null, pnhData = null, registrationData = null
            , quantityAllocationData = null, firstStepData = null, khadStepData = null, cuttingStepData = null, closingStepData = null;
    /**
     * Created only in sendRequest. Other listeners dismiss it when it is non-null, which closes
     * the POP upload dialog if that upload opened one during the same tap.
     */
    private ProgressDialog progressDialog;
    /**
     * Built on first use by getRequestQueue and torn down in onDestroy; every send method queues
     * on this one instance.
     */
    private RequestQueue uploadQueue;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is placed in any other activity, so a
        // DownloadUpload host is a precondition.
        DownloadUpload downloadUpload = (DownloadUpload) getActivity();
        akm_id = downloadUpload.getAkmId();
        akm_role = downloadUpload.getAkmRole();
        Log.d(TAG, "akm_role: " + akm_role);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DAOs and preferences are set up each time the view is created, before the click listener
        // exists, so the check methods can assume both DAOs and user_id are ready.
        livelihoodDao = new LIVELIHOOD_DAO(getActivity());
        jslpsDao = new JSLPS_DAO(getActivity());
        pref = getActivity().getSharedPreferences("JSLPS", Context.MODE_PRIVATE);
        user_id = pref.getString("user_id", "");
        user_name = pref.getString("user_name", "");
        role = pref.getString("role", "");
        Log.d("uploadFragment", "onStart: " + role + "/" + user_id + "/" + user_name);
        View v = inflater.inflate(R.layout.fragment_upload, container, false);

        upld_dta = (Button) v.findViewById(R.id.button4);
        upld_dta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Clicked: Master Data");
                // Connectivity is checked once per tap; each check method then runs in turn and
                // queues at most one request. All twelve DAO reads finish inside this handler
                // before any response is delivered, because Volley posts responses to the main
                // thread, which stays busy until onClick returns. So a delete triggered by one
                // crop step's reply cannot run before the other step reads of POP_STEP_UPDATE have
                // finished.
                if (checkConnection()) {
                    checkData();
                    checkMeetingData();
                    checkTrainingData();
                    checkMDIData();
                    checkVCUData();
                    checkPNHData();
                    checkRegisterData();
                    checkQuantityAllocation();
                    checkFirstStepPopUpdate();
                    checkKhadUpdate();
                    checkProductionUpdate();
                    checkCloseUpdate();
                } else {
                    // Without a connection nothing is read or queued, and the local rows stay as
                    // they are.
                    Toast.makeText(getActivity(), "Oops! No Internet Connection You Have !", Toast.LENGTH_SHORT).show();
                }
            }
        });


        return v;
    }

    private boolean checkConnection() {
        return ConnectivityReceiver.isConnected();
    }

    /**
     * Uses the application context, so the queue does not hold a reference to the activity. Later
     * calls reuse the same queue until onDestroy sets the field back to null.
     */
    private RequestQueue getRequestQueue() {
        if (uploadQueue == null) {
            uploadQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        return uploadQueue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploadQueue != null) {
            // Cancelling every request means none of their listeners run after the fragment is
            // destroyed, so no toast, dialog or DAO call reaches a finished activity. Setting the
            // field to null lets getRequestQueue build a new queue if one is needed again.
            uploadQueue.cancelAll(request -> true);
            uploadQueue.stop();
            uploadQueue = null;
        }
    }

    /**
     * Reads pending POP sync rows for user_id and uploads them only when at least one exists. A
     * missing table, an empty result and any exception from the DAO all end in the same no-data
     * toast.
     */
    private void checkData() {
        try {
            if (jslpsDao.checkTable(tablename)) {////Check Database Table
                Log.d(TAG, "checkData: Data present in database");
                // The DAO gets both the table name and user_id, so only this user's pending rows
                // are sent.
                syncData = livelihoodDao.getLiveLihoodSyncData(tablename, user_id);
                int len = syncData.length();
                Log.d(TAG, "RETRIEVED DATA: " + len);
                if (len > 0) {
                    Log.d(TAG, "checkData: " + syncData.toString());
                    sendRequest(syncData);
                } else {
                    Toast.makeText(getActivity(), "भेजने के लिए कोई POP डेटा नहीं है", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getActivity(), "भेजने के लिए कोई POP डेटा नहीं है", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.d(TAG, "checkPOP: " + e);
            Toast.makeText(getActivity(), "भेजने के लिए कोई POP डेटा नहीं है", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts all pending POP rows as one array and treats the batch as a whole: the DAO rows are
     * marked and deleted only when every object in the reply reports success.
     */
    private void sendRequest(JSONArray syncData) {
        // Non-cancellable, so only the dismiss calls in the listeners below can close it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Data...");
        progressDialog.show();
        // Stored in the shared field, which the meeting and training senders also overwrite. The
        // request takes the value when it is built, so later overwrites do not change where this
        // request goes.
        JSON_URL_TOKEN = "https://203.0.113.10/index.php/jslps_livelihood/benf_status_update/";
        Log.d(TAG, "sendRequest: " + JSON_URL_TOKEN);
        Log.d(TAG, "sendRequest: " + syncData.toString());
        final JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN, syncData, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("TAG", response.toString());
                Log.d(TAG, "sendRequest: 8.2");
                try {
                    // Re-parses the reply from its text. A malformed element or a missing
                    // json_status key throws JSONException and lands in the catch, which dismisses
                    // the dialog and opens the restart dialog.
                    JSONArray jsonArray = new JSONArray(response.toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String res = jsonObject.getString("json_status");

                        // Worked example: for a reply whose three statuses are success, success
                        // and failure, indices 0 and 1 hit the continue, and index 2 takes the
                        // else branch, marks rows N and breaks. With two successes, index 0
                        // continues and index 1, being the last, runs the commit block once.
                        if (res.equalsIgnoreCase("success")) {
                            // Skipping every success except the last means the commit block runs
                            // at most once, and only after all earlier objects have been checked.
                            if (i < jsonArray.length() - 1) continue;
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("SYNC_STATUS", "Y");
                            // The update passes no row filter, and the delete that follows selects
                            // rows with SYNC_STATUS = Y, removing the rows that were just flagged.
                            boolean flag = jslpsDao.update(tablename, contentValues, null, null);
                            Log.d(TAG, "Status Updated With Value N: " + flag);
                            jslpsDao.delete(tablename, "SYNC_STATUS = ?", new String[]{"Y"});
                            Log.d(TAG, "Data Deleted Successfully.");
                            Toast.makeText(getActivity(), "POP डेटा सफलतापूर्वक भेजें", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        } else {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("SYNC_STATUS", "N");
                            boolean flag = jslpsDao.update(tablename, contentValues, null, null);
                            Log.d(TAG, "Status Updated With Value N: " + flag);
                            progressDialog.dismiss();
                            errorDisplay();
                            break;
                        }

                    }

                } catch (Exception e) {
                    progressDialog.dismiss();
                    errorDisplay();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                progressDialog.dismiss();
            }
        }) {

            // Adds an explicit JSON Content-Type header; every sender in this class overrides
            // getHeaders the same way.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(jsonArrayRequest);

    }


    /**
     * Reads meeting rows for user_id with 1 as the second argument. Unlike most checks, it guards
     * against both null and an empty array before sending.
     */
    private void checkMeetingData() {
        try {
            if (jslpsDao.checkTable(tablename1)) {////Check Database Table
                Log.d(TAG, "checkData: Data present in database");
                meetingData = livelihoodDao.getLivelihoodMeetiningDetails(user_id, "1");
                if (meetingData != null && meetingData.length() > 0) {
                    Log.d(TAG, "checkData: " + meetingData.toString());
                    sendMeetingRequest(meetingData);
                } else {
                    Toast.makeText(getActivity(), "कोई मीटिंग डेटा भेजने के लिए नहीं", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getActivity(), "कोई मीटिंग डेटा भेजने के लिए नहीं", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.d(TAG, "checkPOP: " + e);
            Toast.makeText(getActivity(), "कोई मीटिंग डेटा भेजने के लिए नहीं", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts meeting rows without any progress dialog. Deletion depends on the integer codes the
     * parser returns, not on the raw reply.
     */
    private void sendMeetingRequest(JSONArray syncData) {
        JSON_URL_TOKEN = "https://203.0.113.10/index.php/daily_reporting/cadre_meeting_entry";
        Log.d(TAG, "sendRequest: " + JSON_URL_TOKEN);
        Log.d(TAG, "sendRequest: " + syncData.toString());
        final JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN,
                syncData, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, response.toString());
                jsonResponse = response;
                try {
                    // The parser takes the raw reply text and the activity. Its method of the same
                    // name returns one integer per entry, and this loop treats 2 as a failed entry
                    // and any other value as a success.
                    lj = new Livelihood_Meeting_Response(response.toString(), getActivity());
                    sendResults = lj.Livelihood_Meeting_Response();

                    // Worked example: codes [1, 1, 2] show two success toasts, set the flag on the
                    // third and skip the delete. Codes [1, 1] clear the table. An empty list shows
                    // nothing and deletes nothing because of the isEmpty guard.
                    boolean meetingFailed = false;
                    for (Integer create : sendResults) {

                        if (create == 2) {
                            meetingFailed = true;
                        } else {
                            Toast.makeText(getActivity(), "मीटिंग डेटा सफलतापूर्वक भेजें", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (!meetingFailed && !sendResults.isEmpty()) {
                        jslpsDao.deleteComplete(tablename1);
                    }
                } catch (Exception e) {
                    errorDisplay();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(jsonArrayRequest);

    }


    /**
     * Reads training rows for user_id. If the DAO returns null, calling equals on it throws a
     * NullPointerException and the catch shows the no-data toast. For a non-null array,
     * equals(null) is false under the equals contract, so the array is sent whatever its length.
     * The MDI, VCU, PNH, registration, allocation and crop step checks use the same test.
     */
    private void checkTrainingData() {
        try {
            if (jslpsDao.checkTable(tablename2)) {////Check Database Table
                Log.d(TAG, "checkData: Data present in database");
                trainingData = livelihoodDao.getLivelihoodTrainingDetails(user_id, "1");
                if (!trainingData.equals(null)) {
                    Log.d(TAG, "checkData: " + trainingData.toString());
                    sendTrainingRequest(trainingData);
                } else {
                    Toast.makeText(getActivity(), "भेजने के लिए कोई प्रशिक्षण डेटा नहीं", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getActivity(), "भेजने के लिए कोई प्रशिक्षण डेटा नहीं", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.d(TAG, "checkPOP: " + e);
            Toast.makeText(getActivity(), "भेजने के लिए कोई प्रशिक्षण डेटा नहीं", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts training rows. Code handling matches meetings, but each success also dismisses the
     * shared progress dialog if the POP upload created one.
     */
    private void sendTrainingRequest(JSONArray syncData) {
        JSON_URL_TOKEN = "https://203.0.113.10/index.php/daily_reporting/cadre_traning_entry";
        Log.d("CustomerQuery", "sendRequest: " + JSON_URL_TOKEN);
        Log.d("CustomerQuery123", "sendRequest: " + syncData.toString());
        final JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN,
                syncData, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("TAG", response.toString());
                jsonResponse = response;
                try {
                    lj1 = new Livelihood_Training_Response(response.toString(), getActivity());
                    sendResults = lj1.Livelihood_Training_Response();

                    // A 2 sets the flag and shows a toast, and any other code shows a success
                    // toast. The table is cleared only when no entry failed and at least one code
                    // came back.
                    boolean trainingFailed = false;
                    for (Integer create : sendResults) {

                        if (create == 2) {
                            trainingFailed = true;

                            Toast.makeText(getActivity(), "भेजने के लिए कोई प्रशिक्षण डेटा नहीं", Toast.LENGTH_SHORT).show();

                        } else {

                            Toast.makeText(getActivity(), "प्रशिक्षण डेटा सफलतापूर्वक भेजें", Toast.LENGTH_SHORT).show();
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                    if (!trainingFailed && !sendResults.isEmpty()) {
                        jslpsDao.deleteComplete(tablename2);
                    }
                } catch (Exception e) {
                    // A parse failure closes any open progress dialog before the restart dialog
                    // appears, so the two are never on screen together from this path.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    errorDisplay();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(jsonArrayRequest);

    }


    /**
     * Reads MDI rows by akm_id instead of user_id; the null and non-null handling matches
     * checkTrainingData.
     */
    private void checkMDIData() {
        try {
            if (jslpsDao.checkTable(tablename3)) {////Check Database Table
                Log.d(TAG, "checkData: " + tablename3);
                mdiData = livelihoodDao.getMdiStatusUpdateDetails(akm_id);
                if (!mdiData.equals(null)) {
                    Log.d(TAG, "checkData mdi: " + mdiData.toString());
                    sendMDIRequest(mdiData);
                } else {
                    Toast.makeText(getActivity(), "भेजने के लिए कोई MDI डेटा नहीं", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getActivity(), "भेजने के लिए कोई MDI डेटा नहीं", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.d(TAG, "checkPOP: " + e);
            Toast.makeText(getActivity(), "भेजने के लिए कोई MDI डेटा नहीं", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The local JSON_URL_TOKEN shadows the field, so this sender leaves the shared field
     * unchanged.
     */
    private void sendMDIRequest(JSONArray syncData) {
        try {
            String JSON_URL_TOKEN = "https://203.0.113.10/index.php/jslps_mdi_details_m/mdi_far_status_update";
            JsonArrayRequest stringRequest = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN,
                    syncData, response -> {
                Log.d(TAG, response.toString());
                try {
                    lj2 = new MdiEntryResponse(response.toString(), getActivity());
                    sendResults = lj2.MdiEntryResponse();

                    boolean mdiFailed = false;
                    for (Integer create : sendResults) {

                        if (create == 2) {
                            mdiFailed = true;
                            Toast.makeText(getActivity(), "भेजने के लिए कोई MDI डेटा नहीं", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getActivity(), "MDI डेटा सफलतापूर्वक भेजें", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Clears the MDI table only when no code equals 2 and the list is non-empty.
                    if (!mdiFailed && !sendResults.isEmpty()) {
                        jslpsDao.deleteComplete(tablename3);
                    }
                } catch (Exception e) {
                    errorDisplay();
                }
            }, error -> {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                errorDisplay();
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            RequestQueue requestQueue = getRequestQueue();
            // Worked example with DefaultRetryPolicy(200000, 1, 1.0f): the first attempt waits up
            // to 200000 ms. On a timeout Volley retries once and adds the current timeout times
            // the multiplier, so the second attempt waits up to 400000 ms before the error
            // listener runs.
            int socketTimeout = 200000;

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1.0f));
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            Log.d(TAG, "getData: " + e);
        }
    }

    /**
     * Reads VCU rows by akm_id and follows the same flow as checkMDIData.
     */
    private void checkVCUData() {
        try {
            if (jslpsDao.checkTable(tablename4)) {////Check Database Table
                Log.d(TAG, "checkData: " + tablename4);
                vcuData = livelihoodDao.getVcuStatusUpdateDetails(akm_id);
                if (!vcuData.equals(null)) {
                    Log.d(TAG, "checkData VCU: " + vcuData.toString());
                    sendVCURequest(vcuData);
                } else {
                    Toast.makeText(getActivity(), "भेजने के लिए कोई VCU डेटा नहीं", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getActivity(), "भेजने के लिए कोई VCU डेटा नहीं", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.d(TAG, "checkPOP: " + e);
            Toast.makeText(getActivity(), "भेजने के लिए कोई VCU डेटा नहीं", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the reply with the VCU parser and clears the VCU table on full success. An error
     * response opens the restart dialog but never dismisses the progress dialog.
     */
    private void sendVCURequest(JSONArray syncData) {
        try {
            String JSON_URL_TOKEN = "https://203.0.113.10/index.php/jslps_mdi_details_m/mdi_far_status_update";
            JsonArrayRequest stringRequest = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN,
                    syncData, response -> {
                Log.d(TAG, response.toString());
                try {
                    lj3 = new VcuEntryResponse(response.toString(), getActivity());
                    sendResults = lj3.VcuEntryResponse();

                    boolean vcuFailed = false;
                    for (Integer create : sendResults) {

                        if (create == 2) {
                            vcuFailed = true;
                            Toast.makeText(getActivity(), "भेजने के लिए कोई VCU डेटा नहीं", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getActivity(), "VCU डेटा सफलतापूर्वक भेजें", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (!vcuFailed && !sendResults.isEmpty()) {
                        jslpsDao.deleteComplete(tablename4);
                    }
                } catch (Exception e) {
                    errorDisplay();
                }
            }, error -> {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                errorDisplay();
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            RequestQueue requestQueue = getRequestQueue();
            int socketTimeout = 200000;

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1.0f));
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            Log.d(TAG, "getData: " + e);
        }
    }

    /**
     * Reads PNH rows by akm_id and follows the same flow as checkMDIData.
     */
    private void checkPNHData() {
        try {
            if (jslpsDao.checkTable(tablename5)) {////Check Database Table
                Log.d(TAG, "checkData: " + tablename5);
                pnhData = livelihoodDao.getPnhStatusUpdateDetails(akm_id);
                if (!pnhData.equals(null)) {
                    Log.d(TAG, "checkData Pnh: " + pnhData.toString());
                    sendPNHRequest(pnhData);
                } else {
                    Toast.makeText(getActivity(), "भेजने के लिए कोई PNH डेटा नहीं", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getActivity(), "भेजने के लिए कोई PNH डेटा नहीं", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.d(TAG, "checkPOP: " + e);
            Toast.makeText(getActivity(), "भेजने के लिए कोई PNH डेटा नहीं", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the reply with the PNH parser and clears the PNH table only when no code is 2 and at
     * least one code came back.
     */
    private void sendPNHRequest(JSONArray syncData) {
        try {
            String JSON_URL_TOKEN = "https://203.0.113.10/index.php/jslps_mdi_details_m/mdi_far_status_update";
            JsonArrayRequest stringRequest = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN,
                    syncData, response -> {
                Log.d(TAG, response.toString());
                try {
                    lj4 = new PnhEntryResponse(response.toString(), getActivity());
                    sendResults = lj4.PnhEntryResponse();

                    boolean pnhFailed = false;
                    for (Integer create : sendResults) {

                        if (create == 2) {
                            pnhFailed = true;
                            Toast.makeText(getActivity(), "भेजने के लिए कोई PNH डेटा नहीं", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getActivity(), "PNH डेटा सफलतापूर्वक भेजें", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (!pnhFailed && !sendResults.isEmpty()) {
                        jslpsDao.deleteComplete(tablename5);
                    }
                } catch (Exception e) {
                    errorDisplay();
                }
            }, error -> {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                errorDisplay();
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            RequestQueue requestQueue = getRequestQueue();
            int socketTimeout = 200000;

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1.0f));
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            Log.d(TAG, "getData: " + e);
        }
    }

    /**
     * Reads farmer registration rows by akm_id; a null result or any DAO exception ends in the
     * no-data toast.
     */
    private void checkRegisterData() {
        try {
            if (jslpsDao.checkTable(tablename6)) {////Check Database Table
                Log.d(TAG, "checkData: " + tablename6);
                registrationData = livelihoodDao.getFarmerRegistrationData(akm_id);
                if (!registrationData.equals(null)) {
                    Log.d(TAG, "checkData register: " + registrationData.toString());
                    sendFarmerRegistrationRequest(registrationData);
                } else {
                    Toast.makeText(getActivity(), "भेजने के लिए कोई पंजीकरण डेटा नहीं", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getActivity(), "भेजने के लिए कोई पंजीकरण डेटा नहीं", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.d(TAG, "checkPOP: " + e);
            Toast.makeText(getActivity(), "भेजने के लिए कोई पंजीकरण डेटा नहीं", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses with the registration parser and clears FARMER_REG_ENTRY on full success. Network
     * errors open the restart dialog.
     */
    private void sendFarmerRegistrationRequest(JSONArray syncData) {
        try {
            String JSON_URL_TOKEN = "https://203.0.113.10/index.php/jslps_livelihood/far_reg_fees_collection/";
            JsonArrayRequest stringRequest = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN,
                    syncData, response -> {
                Log.d(TAG, response.toString());
                try {
                    lj5 = new RegEntryResponse(response.toString(), getActivity());
                    sendResults = lj5.RegEntryResponse();

                    boolean registrationFailed = false;
                    for (Integer create : sendResults) {

                        if (create == 2) {
                            registrationFailed = true;
                            Toast.makeText(getActivity(), "भेजने के लिए कोई पंजीकरण डेटा नहीं", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getActivity(), "पंजीकरण डेटा सफलतापूर्वक भेजें", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (!registrationFailed && !sendResults.isEmpty()) {
                        jslpsDao.deleteComplete(tablename6);
                    }
                } catch (Exception e) {
                    errorDisplay();
                }

            }, error -> {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                errorDisplay();
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            RequestQueue requestQueue = getRequestQueue();
            int socketTimeout = 200000;

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1.0f));
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            Log.d(TAG, "getData: " + e);
        }
    }

    /**
     * This check does no logging. Any exception, including the one from a null array, only shows
     * the no-data toast.
     */
    private void checkQuantityAllocation() {
        try {
            if (jslpsDao.checkTable(tablename7)) {////Check Database Table
                Log.d(TAG, "checkData: " + tablename7);
                quantityAllocationData = livelihoodDao.getAllocationQuantityData(akm_id);
                if (!quantityAllocationData.equals(null)) {
                    sendQuantityAllocationRequest(quantityAllocationData);
                } else {
                    Toast.makeText(getActivity(), "भेजने के लिए कोई बीज बित्राण की डेटा नहीं", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getActivity(), "भेजने के लिए कोई बीज बित्राण की डेटा नहीं", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "भेजने के लिए कोई बीज बित्राण की डेटा नहीं", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Seed and area rows are parsed with the POP entry parser, and full success clears
     * FARMER_CROP_SEED_AREA_CAPTURE. Both the parse-failure and network-error paths close any
     * progress dialog before the restart dialog.
     */
    private void sendQuantityAllocationRequest(JSONArray syncData) {
        try {
            String JSON_URL_TOKEN = "https://203.0.113.10/index.php/jslps_livelihood/far_crop_seed_area_caputre";
            JsonArrayRequest stringRequest = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN,
                    syncData, response -> {
                Log.d(TAG, response.toString());
                try {
                    popResponse = new PopEntryResponse(response.toString(), getActivity());
                    sendResults = popResponse.PopEntryResponse();

                    boolean allocationFailed = false;
                    for (Integer create : sendResults) {

                        if (create == 2) {
                            allocationFailed = true;
                            Toast.makeText(getActivity(), "भेजने के लिए कोई बीज बित्राण की डेटा नहीं", Toast.LENGTH_SHORT).show();

                        } else {

                            Toast.makeText(getActivity(), "बीज बित्राण की डेटा सफलतापूर्वक भेजें", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (!allocationFailed && !sendResults.isEmpty()) {
                        jslpsDao.deleteComplete(tablename7);
                    }
                } catch (Exception e) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    errorDisplay();
                }
            }, error -> {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                errorDisplay();
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            RequestQueue requestQueue = getRequestQueue();
            int socketTimeout = 200000;

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1.0f));
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            Log.d(TAG, "getData: " + e);
        }
    }

    /**
     * Reads the first-step rows of POP_STEP_UPDATE by akm_id and passes them to the shared step
     * sender.
     */
    private void checkFirstStepPopUpdate() {
        try {
            if (jslpsDao.checkTable(tablename8)) {////Check Database Table
                Log.d(TAG, "checkData: " + tablename8);
                firstStepData = livelihoodDao.getFirstStepUpdateDetails(akm_id);
                if (!firstStepData.equals(null)) {
                    sendFirstStepPopUpdateRequest(firstStepData);
                } else {
                    Toast.makeText(getActivity(), "भेजने के लिए कोई फसल का पहला चरण की डेटा नहीं", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getActivity(), "भेजने के लिए कोई फसल का पहला चरण की डेटा नहीं", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "भेजने के लिए कोई फसल का पहला चरण की डेटा नहीं", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads a different set of POP_STEP_UPDATE rows through its own DAO query but posts them
     * through sendFirstStepPopUpdateRequest, so its reply shows that sender's toasts and triggers
     * that sender's delete.
     */
    private void checkKhadUpdate() {
        try {
            if (jslpsDao.checkTable(tablename8)) {////Check Database Table
                Log.d(TAG, "checkData: " + tablename8);
                khadStepData = livelihoodDao.getKhadStepUpdateDetails(akm_id);
                if (!khadStepData.equals(null)) {
                    sendFirstStepPopUpdateRequest(khadStepData);
                } else {
                    Toast.makeText(getActivity(), "भेजने के लिए कोई प्रबंधन की डेटा नहीं", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getActivity(), "भेजने के लिए कोई प्रबंधन की डेटा नहीं", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "भेजने के लिए कोई प्रबंधन की डेटा नहीं", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the cutting-step rows of POP_STEP_UPDATE and, like the khad check, posts them through
     * sendFirstStepPopUpdateRequest.
     */
    private void checkProductionUpdate() {
        try {
            if (jslpsDao.checkTable(tablename8)) {////Check Database Table
                Log.d(TAG, "checkData: " + tablename8);
                cuttingStepData = livelihoodDao.getCuttingStepUpdateDetails(akm_id);
                if (!cuttingStepData.equals(null)) {
                    sendFirstStepPopUpdateRequest(cuttingStepData);
                } else {
                    Toast.makeText(getActivity(), "भेजने के लिए कोई काटने की डेटा नहीं", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getActivity(), "भेजने के लिए कोई काटने की डेटा नहीं", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "भेजने के लिए कोई काटने की डेटा नहीं", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared sender for the first, khad and cutting steps. Each call queues its own request, so up
     * to three replies arrive separately, and any reply with no 2 codes and a non-empty list calls
     * deleteComplete on POP_STEP_UPDATE.
     */
    private void sendFirstStepPopUpdateRequest(JSONArray syncData) {
        try {
            String JSON_URL_TOKEN = "https://203.0.113.10/index.php/jslps_livelihood/far_data_point_update";
            Log.d(TAG, "JSON_URL_TOKEN: " + JSON_URL_TOKEN);
            JsonArrayRequest stringRequest = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN,
                    syncData, response -> {
                Log.d(TAG, response.toString());
                try {
                    farPopDataPointResponse = new FarPopDataPointResponse(response.toString(), getActivity());
                    sendResults = farPopDataPointResponse.FarPopDataPointResponse();

                    boolean stepFailed = false;
                    for (Integer create : sendResults) {

                        if (create == 2) {
                            stepFailed = true;
                            Toast.makeText(getActivity(), "भेजने के लिए कोई फसल का पहला चरण की डेटा नहीं", Toast.LENGTH_SHORT).show();

                        } else {

                            Toast.makeText(getActivity(), "फसल का पहला चरण की डेटा सफलतापूर्वक भेजें", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (!stepFailed && !sendResults.isEmpty()) {
                        jslpsDao.deleteComplete(tablename8);
                    }
                } catch (Exception e) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    errorDisplay();
                }
            }, error -> {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                errorDisplay();
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            RequestQueue requestQueue = getRequestQueue();
            int socketTimeout = 200000;

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1.0f));
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            Log.d(TAG, "getData: " + e);
        }
    }

    /**
     * Reads closing-step rows of POP_STEP_UPDATE by akm_id and sends them through their own
     * sender, which posts to the same endpoint as the other step uploads.
     */
    private void checkCloseUpdate() {
        try {
            if (jslpsDao.checkTable(tablename8)) {////Check Database Table
                Log.d(TAG, "checkData: " + tablename8);
                closingStepData = livelihoodDao.getClosingStepUpdateDetails(akm_id);
                if (!closingStepData.equals(null)) {
                    sendCloseStepPopUpdateRequest(closingStepData);
                } else {
                    Toast.makeText(getActivity(), "भेजने के लिए कोई फसल समाप्ति की डेटा नहीं", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getActivity(), "भेजने के लिए कोई फसल समाप्ति की डेटा नहीं", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "भेजने के लिए कोई फसल समाप्ति की डेटा नहीं", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Matches sendFirstStepPopUpdateRequest apart from the toast texts. It also calls
     * deleteComplete on POP_STEP_UPDATE on full success, so it acts on the table the other three
     * step checks read.
     */
    private void sendCloseStepPopUpdateRequest(JSONArray syncData) {
        try {
            String JSON_URL_TOKEN = "https://203.0.113.10/index.php/jslps_livelihood/far_data_point_update";
            Log.d(TAG, "JSON_URL_TOKEN: " + JSON_URL_TOKEN);
            JsonArrayRequest stringRequest = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN,
                    syncData, response -> {
                Log.d(TAG, response.toString());
                try {
                    farPopDataPointResponse = new FarPopDataPointResponse(response.toString(), getActivity());
                    sendResults = farPopDataPointResponse.FarPopDataPointResponse();

                    boolean stepFailed = false;
                    for (Integer create : sendResults) {

                        if (create == 2) {
                            stepFailed = true;
                            Toast.makeText(getActivity(), "भेजने के लिए कोई फसल समाप्ति की डेटा नहीं", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getActivity(), "फसल समाप्ति की डेटा सफलतापूर्वक भेजें", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (!stepFailed && !sendResults.isEmpty()) {
                        jslpsDao.deleteComplete(tablename8);
                    }
                } catch (Exception e) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    errorDisplay();
                }
            }, error -> {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                errorDisplay();
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            RequestQueue requestQueue = getRequestQueue();
            int socketTimeout = 200000;

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1.0f));
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            Log.d(TAG, "getData: " + e);
        }
    }

    /**
     * Non-cancellable alert whose only button restarts DownloadUpload with the user's name, id and
     * role as extras and finishes the current activity. Finishing destroys this fragment, and
     * onDestroy then cancels any requests still queued. Each failing upload opens its own alert,
     * so several can stack after one tap.
     */
    private void errorDisplay() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Data stored, Please try manual sync");
        alertDialog.setCancelable(false);
        alertDialog.setNeutralButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), DownloadUpload.class);
                        intent.putExtra("user_name", user_name);
                        intent.putExtra("user_id", user_id);
                        intent.putExtra("role", role);
                        startActivity(intent);
                        getActivity().finish();

                    }
                });
        alertDialog.create().show();
    }

    /**
     * Runs the same restart flow as errorDisplay but sets a success message instead of a title.
     */
    private void display() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage("Pending Details have been sent successfully");
        alertDialog.setCancelable(false);
        alertDialog.setNeutralButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), DownloadUpload.class);
                        intent.putExtra("user_name", user_name);
                        intent.putExtra("user_id", user_id);
                        intent.putExtra("role", role);
                        startActivity(intent);
                        getActivity().finish();

                    }
                });
        alertDialog.create().show();
    }

}
