/*
 * Shows download buttons and, on a tap, fetches one JSON array from the livelihood server with
 * Volley and hands it to a matching parser. User fields come from the "JSLPS" shared preferences,
 * while the AKM id and role come from the hosting DownloadUpload activity; together they decide
 * which buttons show and which id is sent. Each download opens the shared non-cancelable progress
 * dialog, and its response or error callback closes it. All requests go through one lazily built
 * RequestQueue that onDestroy cancels and drops. A button turns green when its parser returns a
 * count above zero.
 */
package com.zendavio.jslpslivestoke.LiveliHood.FragmentLivehood;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.zendavio.jslpslivestoke.LiveStock.JsonParser.SubjectMaster;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.AkmDataParser;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.AkmRelatedFarmerParse;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.ApsDataParser;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.FarmerDataParser;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.MasterDataParser;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.MdiFarmerParser;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.util.ConnectivityReceiver;

import org.json.JSONArray;

public class DownloadFragment extends Fragment {

    /**
     * Maps button1 to button4 onto the master, AKM, farmer and APS downloads; their visibility is
     * set once in onCreateView.
     */
    AppCompatButton mater_dta, akm_dta, frmer_dta, aps_dta;
    /**
     * Filled in onCreate and onCreateView. user_code is replaced by akm_id when an AKM role was
     * handed over, so the id sent to the server may be the AKM's rather than the signed-in user's.
     */
    public String role, user_id, distric, block, user_name, akm_id, user_code, akm_role;
    String TAG = "DownloadFragment";
    /**
     * Holds the URL of the most recent request. Each request copies its URL when it is built, so
     * overwriting this for a later download leaves a queued request unchanged.
     */
    public String JSON_URL_TOKEN = null;
    SharedPreferences pref;
    public AkmDataParser akmDataParser;
    public AkmRelatedFarmerParse akmRelatedFarmerParse;
    /**
     * Keeps one dialog reference only: a second showProgress replaces it, so later hide calls
     * reach only the newest dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Used by downloadMasterData to keep the last POP count. If PopdataJson throws, the old value
     * stays and decides the button color.
     */
    int count = 0;
    public MasterDataParser masterDataParser;
    public ApsDataParser apsDataParser;
    public SubjectMaster subjectMaster;
    public FarmerDataParser farmerDataParser;
    public MdiFarmerParser mdiFarmerParser;
    JSLPS_DAOI dbh;
    Boolean flag;
    private Activity activity = new Activity();
    private RequestQueue downloadQueue;

    /**
     * Requires the host activity to be a DownloadUpload, since any other host fails the cast. The
     * AKM id and role are read here, before onCreateView uses akm_role to choose the id to send.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DownloadUpload activity = (DownloadUpload) getActivity();
        akm_id = activity.getAkmId();
        akm_role = activity.getAkmRole();
        Log.d(TAG, "akm_role: " + akm_role);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Missing preferences default to empty strings, so an empty role falls through to the
        // non-AKM button layout below.
        pref = getActivity().getSharedPreferences("JSLPS", Context.MODE_PRIVATE);

        user_id = pref.getString("user_id","");
        user_name = pref.getString("user_name","");
        role = pref.getString("role", "");
        distric = pref.getString("distric","");
        block = pref.getString("block", "");
        user_code = pref.getString("user_code", "");

        // When an AKM role was handed over, the AKM id is read again from the activity and
        // replaces user_code. The AKM, APS and farmer downloads then query that AKM's records.
        if (akm_role != null){
            akm_id = ((DownloadUpload)getActivity()).getAkmId();
            user_code = akm_id;
        }
        Log.d(TAG, "User Data: "+role+"/"+user_id+"/"+user_name+"/"+distric+"/"+block+"/"+user_code);

        View view = inflater.inflate(R.layout.fragment_download, container, false);
        mater_dta = (AppCompatButton) view.findViewById(R.id.button1);
        akm_dta = (AppCompatButton) view.findViewById(R.id.button2);
        frmer_dta = (AppCompatButton) view.findViewById(R.id.button3);
        aps_dta = (AppCompatButton) view.findViewById(R.id.button4);

        //hiding button
        if (role.equalsIgnoreCase("AKM")|role.equalsIgnoreCase("SRAKM")){
            // A role of AKM or SRAKM, in any letter case, shows the master and farmer downloads
            // only. Any other role shows master, AKM and APS.
            akm_dta.setVisibility(View.GONE);
            aps_dta.setVisibility(View.GONE);
            frmer_dta.setVisibility(View.VISIBLE);
        }
        else {
            akm_dta.setVisibility(View.VISIBLE);
            aps_dta.setVisibility(View.VISIBLE);
            frmer_dta.setVisibility(View.GONE);
        }

        // A non-null AKM id overrides the role choice above. For example, a user whose role is not
        // AKM but whose activity passed an AKM id still sees only the master and farmer buttons.
        if (akm_id != null){
            akm_dta.setVisibility(View.GONE);
            aps_dta.setVisibility(View.GONE);
            frmer_dta.setVisibility(View.VISIBLE);
        }

        mater_dta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "Clicked: Master Data");
                if (checkConnection()) {
                    // Two requests start in this order. downloadMasterData creates the progress
                    // dialog that getLivelihoodSubject's callbacks later dismiss, so on a first
                    // tap the reverse order would leave the subject callback with no dialog.
                    downloadMasterData(user_id);
                    getLivelihoodSubject(user_id);
                }
                else {
                    Toast.makeText(getActivity(),
                            "Oops! No Internet Connection You Have !",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        akm_dta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "Clicked: AKM Data");
                if (checkConnection()) {
                    // The AKM, APS and farmer downloads send user_code as the server id; user_id
                    // goes only to the parser.
                    downloadAkmData(user_id,user_code);
                } else {
                    Toast.makeText(getActivity(),
                            "Oops! No Internet Connection You Have !",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        aps_dta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "Clicked: AKM Data");
                if (checkConnection()) {
                    downloadApsData(user_id,user_code);
                } else {
                    Toast.makeText(getActivity(),
                            "Oops! No Internet Connection You Have !",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        frmer_dta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "Clicked: Farmer Data");
                if (checkConnection()) {
                    downloadFarmerData(user_id,user_code);
                } else {
                    Toast.makeText(getActivity(),
                            "Oops! No Internet Connection You Have !",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
        return view;
    }

    private boolean checkConnection() {
        return ConnectivityReceiver.isConnected();
    }

    /**
     * The queue is built on first use from the application context, so it does not hold the
     * activity, and it is reused for every later download. After onDestroy sets it to null, the
     * next call builds a new one.
     */
    private RequestQueue getRequestQueue() {
        if (downloadQueue == null) {
            downloadQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        return downloadQueue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The predicate accepts every request, so all pending downloads are cancelled before the
        // queue stops. No response callback then runs against this fragment's views or dialog.
        if (downloadQueue != null) {
            downloadQueue.cancelAll(request -> true);
            downloadQueue.stop();
            downloadQueue = null;
        }
    }

    /**
     * Each call builds a new dialog bound to the current activity. setCancelable(false) stops the
     * user from dismissing it, so only a response or error callback closes it.
     */
    private void showProgress(){
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("कृपया प्रतीक्षा करें....");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Must follow showProgress, because the field is null until the first showProgress call.
     */
    private void hideProgress(){
        progressDialog.dismiss();
    }

    /**
     * Download Master Data
     * @param user_id: unique id of user
     */
    public void downloadMasterData(final String user_id) {

        showProgress();

        Log.d(TAG, "Downloading Master Data POP");
        // The POP list endpoint takes no query id; user_id reaches only the parser.
        JSON_URL_TOKEN = "https://203.0.113.10/index.php/field_livelihood/pop_list" ;
        Log.d(TAG, "URL POP DATA : " + JSON_URL_TOKEN);
        JsonArrayRequest TokenReq = new JsonArrayRequest(JSON_URL_TOKEN,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, "Pop Data : " + response.toString());



                        // A non-empty array is parsed. An empty array goes to the else branch,
                        // where both isNull outcomes hide the dialog and show the same empty-list
                        // toast.
                        if (response.length() > 0 ) {
                            masterDataParser = new MasterDataParser(user_id, response.toString(), getActivity());
                            progressDialog.dismiss();

                            try {
                                // Parsing runs inside the Volley callback on the main thread. An
                                // exception is only printed and leaves count at its previous
                                // value.
                                count = masterDataParser.PopdataJson();
                                Log.d(TAG, "Pop Count : "+count);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A count above zero turns the button green (#FF2BA966); with zero the
                            // button keeps its color.
                            if (count > 0) {
                                mater_dta.setBackgroundColor(Color.parseColor("#FF2BA966"));
                                hideProgress();
                            }

                            Log.d(TAG, "subject onResponse: " + count);

                        }
                        else {
                            if (response.isNull(0)){
                                hideProgress();
                                Toast.makeText(getContext(),"सूची खाली है",Toast.LENGTH_SHORT).show();
                            }
                            else {
                                hideProgress();
                                Toast.makeText(getContext(),"सूची खाली है",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors and timeouts only close the dialog and log. The user sees
                        // no message, and the button stays unchanged.
                        hideProgress();
                        // Log error message
                        Log.d(TAG, "Master Data Server Error: " + error.getMessage());

                    }
                });

        // Adding request to request queue
        RequestQueue queue = getRequestQueue();
        // Each attempt may wait 200000 ms (200 s), with one retry. With multiplier 1.0, Volley
        // adds the current timeout to itself, so the retry waits 400 s and the error callback can
        // come after about 600 s.
        TokenReq.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                1,
                1.0f));
        queue.add(TokenReq);
    }

    /**
     * Fetches the training-meeting subject list for SubjectMaster without showing its own dialog.
     * Its callbacks dismiss progressDialog, which the master click handler created just before. No
     * retry policy is set, so Volley's default policy applies.
     */
    public void getLivelihoodSubject(String user_id){
        Log.d(TAG, "INTO SUBJECT");
        JSON_URL_TOKEN = "https://203.0.113.10/index.php/daily_reporting/traning_meeting_subject_list";
        Log.d(TAG, "URL LoanType : "+JSON_URL_TOKEN);
        JsonArrayRequest tokenRequest = new JsonArrayRequest(JSON_URL_TOKEN,
                response -> {
                    Log.d("SUBJECT_DATA", response.toString());

                    if (response.length() > 0){
                        subjectMaster = new SubjectMaster(user_id, response.toString(), getActivity());
                        progressDialog.dismiss();

                        // This local count shadows the count field, so the subject result never
                        // changes the master button's color.
                        int count = subjectMaster.SubjectMasterJson();

                        Log.d(TAG, "Master Data onResponse: " +count);
                    }
                    else {
                        if (response.isNull(0)){
                            progressDialog.dismiss();
                            Toast.makeText(getContext(),"सूची खाली है",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            progressDialog.dismiss();
                            Toast.makeText(getContext(),"सूची खाली है",Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                error -> {
                    progressDialog.dismiss();
                    Log.d(TAG, "loantype Server Error: "+error.getMessage());
                });

        // Adding request to request queue
        RequestQueue queue = getRequestQueue();
        queue.add(tokenRequest);
    }

    /**
     * Download AKM Data
     * @param user_id: unique id of user
     */
    public void downloadAkmData(final String user_id, String userCode) {

        showProgress();

        Log.d(TAG, "Downloading Master Data AKM");
        // The id query parameter is the userCode passed in, which is the AKM id when an AKM role
        // was handed over.
        JSON_URL_TOKEN = "https://203.0.113.10/index.php/field_livelihood/akm_data_list?id=" + userCode ;
        Log.d(TAG, "URL AKM DATA : " + JSON_URL_TOKEN);
        JsonArrayRequest TokenReq = new JsonArrayRequest(JSON_URL_TOKEN,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, "AKM_DATA: "+response.toString());
                        if (response.length() > 0 ) {
                            akmDataParser = new AkmDataParser(user_id, response.toString(), getActivity());

                            // The dialog is hidden after parsing whatever the count, but only once
                            // AkmdataJson returns normally.
                            int count = akmDataParser.AkmdataJson();

                            if (count > 0) {
                                akm_dta.setBackgroundColor(Color.parseColor("#FF2BA966"));
                            }
                            hideProgress();
                            Log.d(TAG, "subject onResponse: " + count);

                        }
                        else {
                            if (response.isNull(0)){
                                hideProgress();
                                Toast.makeText(getContext(),"सूची खाली है",Toast.LENGTH_SHORT).show();
                            }
                            else {
                                hideProgress();
                                Toast.makeText(getContext(),"सूची खाली है",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        // Log error message
                        Log.d(TAG, "AKM Master Data Server Error: " + error.getMessage());

                    }
                });

        // Adding request to request queue
        RequestQueue queue = getRequestQueue();
        TokenReq.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                1,
                1.0f));
        queue.add(TokenReq);
    }

    //Download Aps Data
    private void downloadApsData(final String user_id, String userCode) {

        showProgress();

        Log.d(TAG, "Downloading Master Data AKM");
        // Follows the same flow as the AKM download against the APS list endpoint. The result
        // drives aps_dta's color, and an empty list shows an APS-specific toast.
        JSON_URL_TOKEN = "https://203.0.113.10/index.php/field_livelihood/aps_data_list?id=" + userCode ;
        Log.d(TAG, "URL AKM DATA : " + JSON_URL_TOKEN);
        JsonArrayRequest TokenReq = new JsonArrayRequest(JSON_URL_TOKEN,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, "AKM_DATA: "+response.toString());
                        if (response.length() > 0 ) {
                            apsDataParser = new ApsDataParser(user_id, response.toString(), getActivity());

                            int count = apsDataParser.ApsdataJson();

                            if (count > 0) {
                                aps_dta.setBackgroundColor(Color.parseColor("#FF2BA966"));
                            }
                            hideProgress();
                            Log.d(TAG, "subject onResponse: " + count);

                        }
                        else {
                            if (response.isNull(0)){
                                hideProgress();
                                Toast.makeText(getContext(),"APS खाली है",Toast.LENGTH_SHORT).show();
                            }
                            else {
                                hideProgress();
                                Toast.makeText(getContext(),"APS खाली है",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        // Log error message
                        Log.d(TAG, "APS Master Data Server Error: " + error.getMessage());

                    }
                });

        // Adding request to request queue
        RequestQueue queue = getRequestQueue();
        TokenReq.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                1,
                1.0f));
        queue.add(TokenReq);
    }


    /**
     * Download Farmer Data
     * @param user_id: unique id of user
     */
    public void downloadFarmerData(final String user_id , String userCode) {

        showProgress();

        Log.d(TAG, "Downloading Master Data Farmer");
        JSON_URL_TOKEN = "https://203.0.113.10/index.php/field_livelihood/farmar_details_list?id="+userCode;
        Log.d(TAG, "URL FARMER DATA : " + JSON_URL_TOKEN);
        JsonArrayRequest TokenReq = new JsonArrayRequest(JSON_URL_TOKEN,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, "FARMER_DATA : "+response.toString());
                        if (response.length() > 0){
                            farmerDataParser = new FarmerDataParser(user_id, response.toString(), getActivity());

                            int count = farmerDataParser.FarmerdataJson();

                            // Only this button turns green. With zero rows the dialog still closes
                            // and no toast appears.
                            if (count > 0) {
                                frmer_dta.setBackgroundColor(Color.parseColor("#FF2BA966"));
                            }
                            hideProgress();

                            Log.d("farmerResponse", "subject onResponse: " + count);

                        }
                        else {
                            if (response.isNull(0)){
                                hideProgress();
                                Toast.makeText(getContext(),"सूची खाली है",Toast.LENGTH_SHORT).show();
                            }
                            else{
                                hideProgress();
                                Toast.makeText(getContext(),"सूची खाली है",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        // Log error message
                        Log.d(TAG, "FARMER Master Data Server Error: " + error.getMessage());

                    }
                });

        // Adding request to request queue
        RequestQueue queue = getRequestQueue();
        // The farmer list allows 300000 ms per attempt, longer than the 200000 ms of the master,
        // AKM and APS downloads, with the same single retry.
        TokenReq.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1.0f));
        queue.add(TokenReq);
    }

    /**
     * Fetches the village list for one AKM id and stores it through AkmRelatedFarmerParse, which
     * receives user_code where the other parsers receive user_id. Unlike the other downloads it
     * gives no empty-list toast: the dialog closes whether the array is empty or not.
     */
    private void downloadFarmerDetails(final String user_code) {

        showProgress();

        Log.d(TAG, "Downloading Master Data Farmer");
        JSON_URL_TOKEN = "https://203.0.113.10/index.php/field_livelihood/jSON_vil_list_akm_wise?id="+user_code;
        Log.d(TAG, "URL FARMER DATA : " + JSON_URL_TOKEN);
        JsonArrayRequest TokenReq = new JsonArrayRequest(JSON_URL_TOKEN,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (response.length() > 0){

                            akmRelatedFarmerParse = new AkmRelatedFarmerParse(user_code, response.toString(), getActivity());

                            int count = akmRelatedFarmerParse.akmRelatedFarmerJson();

                            Log.d("FARMER_DATA", response.toString());
                            Log.d("FARMER_COUNT", ""+count);

                        }
                        hideProgress();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        // Log error message
                        Log.d(TAG, "AKM Master Data Server Error: " + error.getMessage());

                    }
                });

        // Adding request to request queue
        RequestQueue queue = getRequestQueue();
        TokenReq.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1.0f));
        queue.add(TokenReq);
    }

}
