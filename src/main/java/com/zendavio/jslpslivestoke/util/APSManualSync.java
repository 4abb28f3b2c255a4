/*
 * Uploads locally stored records to a server in three fixed stages run one after another: activity
 * rows from POP_SEND_DATA, then meeting details, then training details. Each check method reads
 * its data through a JSLPS_DAOI and posts it with a Volley JsonArrayRequest. The request's success
 * or error callback starts the next stage, so the stages never overlap and share one
 * ProgressDialog. A stage's table is cleared with deleteComplete only after the server reply is
 * judged a success. On errors or exceptions the data stays and the chain moves on, stopping after
 * training.
 */
package com.zendavio.jslpslivestoke.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.zendavio.jslpslivestoke.LiveStock.JsonParser.Meeting_Response;
import com.zendavio.jslpslivestoke.LiveStock.JsonParser.Training_Response;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class APSManualSync {
    /**
     * Created only inside APSManualSync(), not by the constructor, so that method must run before
     * any check method uses it.
     */
    JSLPS_DAOI jdb;
    private Context cox;
    String TAG = "APSManualSync";
    /**
     * Reassigned by each send method just before it builds its request, so it holds whichever
     * endpoint was used last.
     */
    public String JSON_URL_TOKEN = null;
    ProgressDialog progressDialog;
    /**
     * Names of the three stages' tables; each is checked for existence first and cleared in full
     * after a successful upload.
     */
    String tablename = "POP_SEND_DATA";
    String tablename1 = "MEETING_FOR";
    String tablename2 = "TRAINING_FOR";
    JSONArray obj = new JSONArray();
    JSONArray obj1 = null;
    JSONArray obj2 = null;
    /**
     * Filled from the parsed server reply in the meeting and training callbacks; as fields, the
     * last values stay readable after the callback returns.
     */
    List<Integer> meetingResults, trainingResults;
    public Meeting_Response mj;
    public Training_Response tj;
    JSONArray jsonResponse, jsonResponse1;
    String user_code;

    /**
     * Only stores the context, dialog and user code; no DAO is opened and no upload starts here.
     */
    public APSManualSync(Context c, ProgressDialog prw, String user_codes) {
        cox = c;
        progressDialog = prw;
        user_code = user_codes;
    }

    /**
     * Declared void, so this is an ordinary method sharing the class name rather than a
     * constructor; it opens the DAO with the stored context and starts the chain at the livestock
     * stage.
     */
    public void APSManualSync() {
        jdb = new JSLPS_DAO(cox);
        checkData();
    }

    private void checkData() {
        try {
            // Any exception in this stage, including one from the DAO, is caught below and still
            // hands control to the meeting stage, so one failing stage does not block the later
            // ones.
            boolean db = jdb.checkTable(tablename);
            if (db == true) {
                Log.d(TAG, "checkData: Data present in database");
                obj = jdb.getPopData(tablename);
                if (!obj.equals(null)) {
                    Log.d(TAG, "checkData: " + obj.toString());
                    // Returns as soon as the request is queued; the meeting stage is started from
                    // the request's callbacks, not from here.
                    sendRequest(obj);

                } else {
                    Toast.makeText(cox,  "भेजने के लिए कोई लाइवस्टॉक डेटा नहीं है", Toast.LENGTH_SHORT).show();
                    checkMeetingData();
                }

            } else {

                Toast.makeText(cox, "भेजने के लिए कोई लाइवस्टॉक डेटा नहीं है", Toast.LENGTH_SHORT).show();
                checkMeetingData();
            }
        } catch (Exception e) {
            Log.d(TAG, "checkPOP: " + e);
            Toast.makeText(cox, "भेजने के लिए कोई लाइवस्टॉक डेटा नहीं है", Toast.LENGTH_SHORT).show();
            checkMeetingData();
        }
    }

    private void sendRequest(final JSONArray jsonArray) {
        JSON_URL_TOKEN = "https://203.0.113.10/index.php/jslps_livestock/far_livestock_activity_update";
        // Set non-cancelable so the dialog cannot be dismissed by the user while the request is in
        // flight.
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.d("ActivityView", "sendRequest: " + JSON_URL_TOKEN);
        Log.d(TAG, "sendRequest: " + jsonArray.toString());
        // The whole array is sent as the POST body; the reply must also parse as a JSON array, or
        // Volley reports a parse error to the error listener below.
        JsonArrayRequest req = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN, jsonArray, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                Log.d("TAG", response.toString());
                JSONArray obj = null;
                try {
                    obj = new JSONArray(response.toString());

                    boolean failed = false;
                    // Every element must have json_status equal to success, ignoring case. For
                    // example, two entries reading success and SUCCESS clear the table, but one
                    // entry with any other status keeps all rows. A missing json_status makes
                    // getString throw, which lands in the catch and also keeps the rows.
                    for (int v = 0; v < obj.length(); v++) {
                        JSONObject cust = obj.getJSONObject(v);
                        if (!cust.getString("json_status").equalsIgnoreCase("success")) {
                            failed = true;
                        }
                    }
                    // The length check means an empty reply counts as no success, so nothing is
                    // deleted.
                    if (!failed && obj.length() > 0) {
                        jdb.deleteComplete(tablename);
                        Toast.makeText(cox, "लाइवस्टॉक डेटा सफलतापूर्वक भेजता है.", Toast.LENGTH_LONG).show();
                    }
                    progressDialog.dismiss();
                    // Reached whether or not the rows were deleted, so any reply that parses leads
                    // on to the meeting stage.
                    checkMeetingData();

                } catch (Exception e) {
                    progressDialog.dismiss();
                    checkMeetingData();
                }
            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                // hide the progress dialog

                progressDialog.dismiss();
                // Network and HTTP failures also move on to the meeting stage, with the livestock
                // rows kept.
                checkMeetingData();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Declares a JSON body; each of the three send methods builds the same header map
                // for its own request.
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // All three stages add their requests to the queue SharedRequestQueue returns for this
        // context.
        RequestQueue requestQueue = SharedRequestQueue.get(cox);
        requestQueue.add(req);
    }

    private void checkMeetingData() {
        try {
            boolean db = jdb.checkTable(tablename1);
            if (db == true) {
                Log.d(TAG, "checkData: Data present in database");
                // The existence check looks only at the table name, but the meeting rows are read
                // for the stored user code.
                obj1 = jdb.getMeetiningDetails(user_code);
                if (!obj1.equals(null)) {
                    Log.d(TAG, "checkData: " + obj1.toString());
                    sendRequestMeeting(obj1);

                } else {
                    Toast.makeText(cox, "कोई मीटिंग डेटा भेजने के लिए नहीं", Toast.LENGTH_SHORT).show();
                    checkTrainingData();
                }

            } else {

                Toast.makeText(cox, "कोई मीटिंग डेटा भेजने के लिए नहीं", Toast.LENGTH_SHORT).show();
                checkTrainingData();
            }
        } catch (Exception e) {
            Log.d(TAG, "checkPOP: " + e);
            Toast.makeText(cox, "कोई मीटिंग डेटा भेजने के लिए नहीं", Toast.LENGTH_SHORT).show();
            checkTrainingData();
        }
    }


    private void sendRequestMeeting(final JSONArray jsonArray) {
        progressDialog.setCancelable(false);
        progressDialog.show();
        JSON_URL_TOKEN = "https://203.0.113.10/index.php/daily_reporting/cadre_meeting_entry";
        Log.d(TAG, "sendRequest: " + JSON_URL_TOKEN);
        Log.d(TAG, "sendRequest: " + jsonArray.toString());
        JsonArrayRequest req = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN, jsonArray, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, response.toString());
                jsonResponse = response;
                try {
                    // The raw reply is handed to Meeting_Response as a string, and its method
                    // turns it into a list of integer result codes.
                    mj = new Meeting_Response(jsonResponse.toString(), cox);
                    meetingResults = mj.Meeting_Response();

                    for (Integer key : meetingResults) {
                        // Because of the break below, only the first result decides this stage: 2
                        // keeps the meeting table and shows the no-data toast, and any other value
                        // clears the whole table and reports success. Either way the training
                        // stage runs next.
                        if (key == 2) {
                            progressDialog.dismiss();
                            Toast.makeText(cox, "कोई मीटिंग डेटा भेजने के लिए नहीं", Toast.LENGTH_SHORT).show();
                            checkTrainingData();
                        } else {
                            progressDialog.dismiss();
                            jdb.deleteComplete(tablename1);
                            Toast.makeText(cox, "मीटिंग डेटा सफलतापूर्वक भेजता है", Toast.LENGTH_SHORT).show();
                            checkTrainingData();

                        }
                        break;
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    checkTrainingData();
                }
            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                progressDialog.dismiss();
                // A failed meeting upload still moves on to training, leaving the meeting rows in
                // place.
                checkTrainingData();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        RequestQueue requestQueue = SharedRequestQueue.get(cox);
        requestQueue.add(req);
    }

    /**
     * Last stage: no path here or in its callbacks calls another stage, so the chain stops after
     * training.
     */
    private void checkTrainingData() {
        try {
            boolean db = jdb.checkTable(tablename2);
            if (db == true) {
                Log.d(TAG, "checkData: Data present in database");
                obj2 = jdb.getTrainingDetails(user_code);
                if (!obj2.equals(null)) {
                    Log.d(TAG, "checkData: " + obj2.toString());
                    sendRequestTraining(obj2);

                } else {
                    Toast.makeText(cox, "भेजने के लिए कोई प्रशिक्षण डेटा नहीं", Toast.LENGTH_SHORT).show();
                }

            } else {

                Toast.makeText(cox, "भेजने के लिए कोई प्रशिक्षण डेटा नहीं", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.d(TAG, "checkPOP: " + e);
            Toast.makeText(cox, "भेजने के लिए कोई प्रशिक्षण डेटा नहीं", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendRequestTraining(final JSONArray jsonArray) {
        progressDialog.setCancelable(false);
        progressDialog.show();
        JSON_URL_TOKEN = "https://203.0.113.10/index.php/jslps_livestock/traning_details/";
        Log.d(TAG, "sendRequest: " + JSON_URL_TOKEN);
        Log.d(TAG, "sendRequest: " + jsonArray.toString());
        JsonArrayRequest req1 = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN, jsonArray, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response1) {
                Log.d("TAG", response1.toString());
                jsonResponse1 = response1;
                try {
                    tj = new Training_Response(jsonResponse1.toString(), cox);
                    trainingResults = tj.Training_Response();

                    // There is no break here, so every result is checked. Each value other than 2
                    // clears the training table and shows a toast; for example, [1, 1] deletes and
                    // toasts twice, while [2, 1] clears once.
                    for (Integer key : trainingResults) {
                        if (key == 2) {
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                            jdb.deleteComplete(tablename2);
                            Toast.makeText(cox, "प्रशिक्षण डेटा सफलतापूर्वक भेजें", Toast.LENGTH_SHORT).show();

                        }
                    }
                    // Dismisses again after the loop, which also covers an empty result list where
                    // the loop body never runs.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    progressDialog.dismiss();
                    Log.d(TAG, "sendRequestTraining: " + e);
                    // A reply that cannot be parsed shows an error toast here, while the earlier
                    // stages only move on silently.
                    Toast.makeText(cox, "प्रशिक्षण डेटा भेजने में त्रुटि", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                // A transport failure only hides the dialog; the training rows stay and no message
                // is shown.
                progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        RequestQueue requestQueue = SharedRequestQueue.get(cox);
        requestQueue.add(req1);
    }

}
