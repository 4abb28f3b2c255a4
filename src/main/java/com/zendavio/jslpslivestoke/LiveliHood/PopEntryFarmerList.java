/*
 * Shows the farmers of one village for a chosen package of practice (POP), lets the user tick
 * farmers and pick a date, and posts one record per ticked farmer to the livelihood server.
 * onCreate reads the login values from the "JSLPS" preferences and the village, POP and mdi values
 * from the launching intent, then fetches the farmer list only when a network is up. The response
 * builds the list adapter, which search filtering and submission both depend on. Submission builds
 * the shared jsonArray field, asks for confirmation, then sendToServer posts that array and the
 * screen closes.
 */
package com.zendavio.jslpslivestoke.LiveliHood;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.zendavio.jslpslivestoke.LiveliHood.AdapterLivelihood.FarmerListForPop;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.AkmRelatedFarmerPop;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;
import com.zendavio.jslpslivestoke.util.SharedRequestQueue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopEntryFarmerList extends AppCompatActivity {

    /**
     * Tag constant; the methods below log under literal tags instead.
     */
    private static final String TAG = "PopEntryFarmerList";
    private SharedPreferences pref;
    /**
     * Login values read from the "JSLPS" preferences in onCreate, each defaulting to an empty
     * string when absent.
     */
    private String user_id, user_name, role;
    private TextView popName;
    /**
     * akm_* are filled by previousData from the intent or preferences depending on role; the rest
     * come from the launching intent and are sent with each submitted record.
     */
    private String akm_user_id, akm_name_eng, akm_name_hnd, village_id, pop_id, pop_name_hnd, mdi;
    Toolbar toolbar;

    public String JSON_URL_TOKEN = null;
    private Button select_Date, submitDetails;
    /**
     * Set only by the date picker callback, so it stays null until the user picks a date;
     * submitFarmerDetails guards this through the button label.
     */
    private String selected_date;
    private ProgressDialog progressDialog;
    int count = 0;
    private RecyclerView recyclerView;
    /**
     * Null until the first non-empty server response arrives, so search and submit both check it
     * before use.
     */
    private FarmerListForPop farmerListForPop;
    LIVELIHOOD_DAOI livelihoodDaoi;
    JSLPS_DAOI dbh;
    /**
     * Rebuilt on each successful response as one map per farmer with the keys farmer_id,
     * farmer_reg_no and farmer_name in that order.
     */
    public ArrayList<LinkedHashMap<String, String>> onlineData;
    /**
     * Built by submitFarmerDetails and read later by sendToServer, so the confirmation dialog
     * posts whatever the latest submit click produced.
     */
    public JSONArray jsonArray = null;
    /**
     * Collects every farmer row received; created in onCreate after the request is queued, which
     * works because Volley delivers responses on the main thread only after onCreate has returned.
     */
    public ArrayList<LinkedHashMap<String, String>> online;
    Boolean flag;
    public List<LinkedHashMap<String, String>> list;
    ArrayList<AkmRelatedFarmerPop> arrayList2;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_entry_farmer_list);

        //+++++++++++++++---------------- views id---------++++++++++++++++++++++++++++++++++

        select_Date = findViewById(R.id.select_Date);
        submitDetails = findViewById(R.id.submitDetails);
        recyclerView = findViewById(R.id.recyclerView);
        popName = findViewById(R.id.popName);


        //+++++++++++++------------- set Date ------------++++++++++++++
        select_Date.setText("तारीख़ चुनें");

        //++++++++++++++++++++++++++------------- Method Call-----------+++++++++++++++++++++++++
        pref = getSharedPreferences("JSLPS", Context.MODE_PRIVATE);
        // Missing keys give an empty string rather than null, so the role comparisons in
        // previousData and toolBar cannot fail on a missing value.
        user_id = pref.getString("user_id", "");
        user_name = pref.getString("user_name", "");
        role = pref.getString("role", "");
        // Must run after role is read and before toolBar, because it picks the AKM source by role
        // and toolBar shows akm_name_eng for the FTC role.
        previousData();
        Log.d("prefData", "prefData : " + user_id + "-" + user_name + "-" + role+ "-"+akm_user_id);

        toolBar();

        // Valid only after toolBar has called setSupportActionBar; earlier, getSupportActionBar
        // would have no toolbar to return.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        dbh = new JSLPS_DAO(this);

        //+++++++++++++++++++++------                Data passed from the calling activity  -------+++++++++++++++++++++++++++++++++
        Intent intent = getIntent();
        village_id = intent.getStringExtra("village_id");
        pop_id = intent.getStringExtra("pop_id");
        pop_name_hnd = intent.getStringExtra("pop_name_hnd");
        mdi = intent.getStringExtra("mdi");
        Log.d("popEntryFarmerList", "previousData : " + user_name + "-" + role + "-" + user_id + "-" +akm_user_id+"-"+ village_id + "-" + pop_id +"-"+ mdi);
        popName.setText("पी.ओ.पी. का नाम : "+pop_name_hnd);


        // +++++++++------ load the farmer list only when the internet is connected ----------------++++++++++++++++
        if (isConnected()) {
            // The request is asynchronous, so onlineData is still unset on the following log line
            // and is filled only in onResponse.
            getDataFromServer(village_id, pop_id);
            Log.d("PopEntryFarmerList", "onlineData : " + onlineData);
        } else {
            // Without a connection no request is made and the adapter stays null, so search typing
            // does nothing and submit reports that no farmer is selected.
            Toast.makeText(this, "कृपया इंटरनेट से कनेक्ट करें", Toast.LENGTH_SHORT).show();
        }


        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        online = new ArrayList<>();

        //++++++++++++------------- date and submit button clicks---------+++++++++++
        select_Date.setOnClickListener(view -> {
            selectDate(view);
        });

        submitDetails.setOnClickListener(view -> {
            submitFarmerDetails(view);
        });

        searchName();


    }

    private void selectDate(View view) {
        // One Calendar supplies today's fields for the initial selection and is then moved back a
        // month for the lower bound.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence the +1; month index 2 and day 5 give
                // "year-3-5", without zero padding.
                selected_date = year + "-" + (month + 1) + "-" + dayOfMonth;
                select_Date.setText(selected_date);
            }
        }, year, month, day);
        // latest selectable date is today
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        // एक महीने पहले कैलेंडर चालू करें
        calendar.add(Calendar.MONTH, -1);
        dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        dialog.show();
    }

    private void searchName() {
        searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering already
                // happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Before the list has loaded there is no adapter, so typed text is ignored rather
                // than filtered.
                if (farmerListForPop != null) {
                    farmerListForPop.filter(newText);
                }
                return true;
            }
        });
    }


    //+++++++++++++++++++++++++------------------------ Method for take farmer list from server---------------------+++++++++++++++++++++++++++++++++++++++++++++++
    private void getDataFromServer(String village_id, String pop_id) {
        // A local dialog that shadows the progressDialog field; only this local one is shown and
        // dismissed by the callbacks below.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("कृपया प्रतीक्षा करें....");
        progressDialog.setCancelable(false);
        JSON_URL_TOKEN = "https://203.0.113.10/index.php/livelihood/jSON_village_wise_farmer_list?v_id=" + village_id + "&pop_id=" + pop_id;
        Log.d("PopEntryFarmerList", "URL FARMER DATA : " + JSON_URL_TOKEN);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(JSON_URL_TOKEN, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray json) {
                Log.d("PopEntryFarmerList", "onlineData1 : " + json.toString());

                if (json.length() > 0) {
                    try {
                        // Reparses the response text into a separate array before reading farmer
                        // objects from it.
                        JSONArray jsonArray1 = new JSONArray(json.toString());
                        onlineData = new ArrayList<>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            LinkedHashMap<String, String> Fnames = new LinkedHashMap<>();
                            JSONObject jsonObject = jsonArray1.getJSONObject(i);
                            // getString throws if a key is missing, which abandons the whole list
                            // through the catch block, leaving no adapter set.
                            Fnames.put("farmer_id", jsonObject.getString("farmer_id"));
                            Fnames.put("farmer_reg_no", jsonObject.getString("farmer_reg_no"));
                            Fnames.put("farmer_name", jsonObject.getString("farmer_name"));
                            onlineData.add(Fnames);
                            Log.d("onlineData4", "onlineData4 : " + onlineData.toString());
                        }
                        online.addAll(onlineData);
                        // The adapter gets onlineData itself, so filter and getSelectedIds work on
                        // the rows parsed from this response.
                        farmerListForPop = new FarmerListForPop(PopEntryFarmerList.this, onlineData);
                        recyclerView.setAdapter(farmerListForPop);
                        recyclerView.setNestedScrollingEnabled(false);
                        progressDialog.dismiss();
                        farmerListForPop.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                } else {
                    // For an empty array, index 0 is out of range and isNull reports true, so an
                    // empty farmer list closes the screen with a message.
                    if (json.isNull(0)) {
                        progressDialog.dismiss();
                        onBackPressed();
                        Toast.makeText(PopEntryFarmerList.this, "किसान की सूची खाली है", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server failure only the dialog is dismissed; the screen stays
                // open with no list and no retry.
                Log.d("PopEntryFarmerList", "AKM Master Data Server Error: " + error.getMessage());
                progressDialog.dismiss();
            }
        });
        // Adding jsonArrayRequest to requestQueue
        RequestQueue requestQueue = SharedRequestQueue.get(this);
        int socketTimeout = 5 * 60 * 1000;// 5 min
        // Each attempt may wait up to five minutes (5 × 60 × 1000 = 300000 ms), with Volley's
        // default retry count and backoff multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonArrayRequest.setRetryPolicy(policy);
        requestQueue.add(jsonArrayRequest);
        // Shown after queuing; this cannot miss the response, because Volley posts callbacks to
        // the main thread, which is busy running this method.
        progressDialog.show();
    }

    //+++++++++++++++++++++++-----------------------METHOD FOR GET SELECTED ID----------------------++++++++++++++++++++++
    private void submitFarmerDetails(View view) {

        // Without an adapter the selection is empty, so the "select farmer" message appears
        // instead of a crash.
        ArrayList<String> selectedIds = farmerListForPop != null ? farmerListForPop.getSelectedIds() : new ArrayList<>();
        // The button keeps its initial label until a date is picked, so comparing against that
        // label checks that selected_date has been set.
        if (!select_Date.getText().toString().equals("तारीख़ चुनें")) {
            if (selectedIds.size() > 0) {
                // Rebuilt on every click; two selected ids produce two objects sharing the same
                // pop_id, akm_id, t_date and mdi and differing only in farmer_id.
                jsonArray = new JSONArray();
                for (int i = 0; i < selectedIds.size(); i++){
                    Map<String,String> kishanSMS = new LinkedHashMap<>();
                    kishanSMS.put("farmer_id",selectedIds.get(i));
                    kishanSMS.put("pop_id",pop_id+ "_");
                    kishanSMS.put("akm_id",akm_user_id);
                    kishanSMS.put("t_date",selected_date);
                    kishanSMS.put("mdi",mdi);
                    JSONObject jsonObject = new JSONObject(kishanSMS);
                    jsonArray.put(jsonObject);
                    Log.d("PopEntryFarmerList", "--------->"+jsonObject);
                }
                submitDialog();
            } else {
                Toast.makeText(this, "कृप्या किसान का चयन करें", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "कृप्या तारीख़ चुनें", Toast.LENGTH_SHORT).show();
        }
    }

    private void submitDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("सबमिट की पुष्टि करें...");
        alertDialog.setMessage("क्या आप वाकई सबमिट करने के इच्छुक हैं?");
        alertDialog.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(PopEntryFarmerList.this, "POP डेटा सफलतापूर्वक भेजा गया", Toast.LENGTH_SHORT).show();
                // The success message appears once the request is queued, not after the server
                // replies; the activity then goes back and finishes without waiting for the
                // response.
                sendToServer();
                onBackPressed();
                finish();
            }
        });
        alertDialog.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling keeps jsonArray and the selection as they are, so pressing submit
                // again rebuilds the same payload.
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    // ++++++++++++--------------------------------sending to server----------------------------++++++++++++++
    private void sendToServer() {
        // An empty array sends nothing; submitFarmerDetails only reaches this path with at least
        // one selected farmer.
        if (jsonArray.length() > 0) {
            Log.d("PopEntryFarmerList", "jsonLength" + jsonArray.toString());
            Log.d("PopEntryFarmerList", "size : " + jsonArray.length());
            String url = "https://203.0.113.10/index.php/livelihood/json_pop_insert";
            Log.d("PopEntryFarmerList", "sendToServer: " + jsonArray);
            Log.d("PopEntryFarmerList", "sendToServer: " + url);
            // POSTs the whole array as the body and expects an array back, one result object per
            // record.
            JsonArrayRequest jsArrayRequest = new JsonArrayRequest(Request.Method.POST, url, jsonArray, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    Log.d("PopEntryFarmerList", "responseResult : " + response.toString());
                    try {
                        JSONArray jsonArray = new JSONArray(response.toString());
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject savedData = jsonArray.getJSONObject(j);
                            // Each result is judged on its own; every record not reported as
                            // "success" shows its own "Error" message, while successes are only
                            // logged.
                            if (savedData.getString("json_status").equalsIgnoreCase("success")) {
                                Log.d("PopEntryFarmerList", "saveData : " + savedData.toString());
                            } else {
                                Toast.makeText(PopEntryFarmerList.this, "Error", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (Exception e) {
                        // A missing json_status key or a non-object element stops checking the
                        // remaining results without telling the user.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are only logged through Volley's logger, and by then the screen has
                    // already closed.
                    VolleyLog.d("PopEntryFarmerList", "Error: " + error.getMessage());
                }
            }) {
                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    // Declares a JSON body; the request already serialises jsonArray as the
                    // payload.
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };

            RequestQueue rQueue = SharedRequestQueue.get(this);
            rQueue.add(jsArrayRequest);
        }
    }


    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);

        // FTC users act on behalf of an AKM passed in the intent, so the title shows that AKM's
        // name; other roles show their own name.
        if (role.equalsIgnoreCase("FTC")) {
            getSupportActionBar().setTitle("AKM - " + akm_name_eng);
        } else {
            getSupportActionBar().setTitle("AKM - " + user_name);
        }

        // Makes the arrow behave like the system back action instead of navigating to a parent
        // screen.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    //++++++++++++---------------Method for get data from the calling activity--------------++++++++++++++++++
    private void previousData() {
        Intent iDat = getIntent();
        // Case-sensitive here, while toolBar compares the role ignoring case.
        if (role.equals("FTC")) {
            // FTC users get the AKM code from the intent; all other roles use their own stored
            // user_code, and that value becomes akm_id in each submitted record.
            akm_user_id = iDat.getStringExtra("user_code");
            akm_name_eng = iDat.getStringExtra("akm_name_eng");
            akm_name_hnd = iDat.getStringExtra("akm_name_hnd");
        } else {
            akm_user_id = pref.getString("user_code", "");
        }
        Log.d("PopEntryFarmerList", "previousData : " + akm_user_id + "-" + user_name + "-" + user_id);
    }

    //+++++++++++++------------ Method to check internet connection or not-------+++++++++++++++++
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // The active network must be connected or connecting before the Wi-Fi and mobile checks
        // run.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // True only when the Wi-Fi or mobile network is up, so an active network of another
            // type yields false.
            if ((mobile != null && mobile.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting()))
                return true;
            else return false;
        } else
            return false;
    }
}
