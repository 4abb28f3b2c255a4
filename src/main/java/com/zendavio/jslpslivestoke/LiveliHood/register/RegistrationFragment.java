/*
 * Lists the farmers of one village for registration and sends the stored registration data to a
 * server. onCreate copies the identifiers from the host RegisterActivity and the district and
 * block from shared preferences. onCreateView wires the list, the search filter, the date picker
 * and the submit button, then starts the first load. getFarmerVillageList posts the user code,
 * replaces the local FARMER_VILLAGE_DETAILS rows with the returned farmers and shows them, or
 * falls back to the stored rows on a network error. Submit writes the chosen date locally, asks
 * for confirmation, then sendFarmerRegistrationRequest posts the rows and reports the outcome in a
 * dialog. Each request goes through one lazily created Volley queue.
 */
package com.zendavio.jslpslivestoke.LiveliHood.register;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendavio.jslpslivestoke.LiveliHood.AdapterLivelihood.FarmerVillageListAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.RegEntryResponse;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.FarmerListVillage;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegistrationFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    FarmerVillageListAdapter farmerVillageListAdapter;
    /**
     * Status codes parsed from the send response; a 2 anywhere in the list marks the whole send as
     * failed.
     */
    List<Integer> sendResults;
    /**
     * Farmers currently shown; replaced on each non-empty server load or by the local fallback
     * after an error.
     */
    List<FarmerListVillage> modules;
    private EditText search;
    private TextView txt_date, txt_submit;
    /**
     * entryDate is year-month-day for storage and entryDateShow is day-month-year for display. For
     * example, day 5 of month index 2 in year Y gives "Y-03-05" and "05-03-Y".
     */
    private String entryDate, entryDateShow;
    public RegEntryResponse lj;
    /**
     * district_id and block_id come from shared preferences; the rest come from the host
     * activity's getters.
     */
    public String villageId, user_name, role, user_id, user_code, akm_id, akm_name_eng, akm_reg_no, district_id, block_id;
    private static final String TAG = "RegistrationFragment";
    /**
     * Both DAOs are created in onCreateView. As used here, dbh does generic table insert, update
     * and delete, and jdb does the livelihood-specific reads.
     */
    JSLPS_DAOI dbh;
    LIVELIHOOD_DAOI jdb;
    private RequestQueue volleyQueue;

    /**
     * Built on first use from the attached activity. onDestroy resets it to null, so a later call
     * builds a fresh queue.
     */
    private RequestQueue getVolleyQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(getActivity());
        }
        return volleyQueue;
    }

    @Override
    public void onDestroy() {
        if (volleyQueue != null) {
            // Cancelling every pending request stops Volley from delivering their callbacks to a
            // destroyed fragment.
            volleyQueue.cancelAll(request -> true);
            volleyQueue.stop();
            volleyQueue = null;
        }
        super.onDestroy();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means this fragment can only be hosted by RegisterActivity; any other host
        // throws ClassCastException.
        RegisterActivity activity = (RegisterActivity) getActivity();
        this.villageId = activity.getVillageId();
        this.user_name = activity.getUserName();
        this.role = activity.getRole();
        this.user_id = activity.getUserIdValue();
        this.user_code = activity.getUserCode();
        this.akm_id = activity.getAkmId();
        this.akm_name_eng = activity.getAkmNameEng();
        this.akm_reg_no = activity.getAkmRegNo();
        SharedPreferences preferences = getActivity().getSharedPreferences("JSLPS", Context.MODE_PRIVATE);
        // Missing keys give an empty string rather than null; the key names are used exactly as
        // stored.
        district_id = preferences.getString("distric", "");
        block_id = preferences.getString("block", "");
        Log.w(TAG, "USER DATA: "+user_id+" - "+user_code+"--"+akm_id);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration, container, false);
        // Keeps the soft keyboard hidden when the screen opens, even though it has a search field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        jdb = new LIVELIHOOD_DAO(getActivity());
        dbh = new JSLPS_DAO(getActivity());
        search = view.findViewById(R.id.search);
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        txt_date = view.findViewById(R.id.txt_date);
        txt_submit = view.findViewById(R.id.txt_submit);

        swipeRefreshLayout.setOnRefreshListener(this);
        // post defers the call until the view is attached, so the refresh spinner actually shows
        // during the first load.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            getFarmerVillageList(villageId);
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The query is lower-cased with the device locale. The filter only applies once a
                // load has created the adapter, so typing earlier does nothing.
                String text = search.getText().toString().toLowerCase(Locale.getDefault());
                if (farmerVillageListAdapter != null) {
                    farmerVillageListAdapter.filter(text);
                }
            }
        });


        txt_date.setOnClickListener(v -> {
            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), (view1, year, monthOfYear, dayOfMonth) -> {
                // monthOfYear is zero-based, hence the +1 in both formats.
                entryDateShow = String.format("%02d", dayOfMonth) + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + year;
                entryDate = year + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + String.format("%02d", dayOfMonth);
                txt_date.setText(entryDateShow);
            }, mYear, mMonth, mDay);
            // The maximum is set from c before c is moved back a month, so the same Calendar gives
            // both bounds: from one month ago up to today.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            c.add(Calendar.MONTH, -1);
            datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
            datePickerDialog.show();
        });
        txt_submit.setOnClickListener(v -> {
            // Only the displayed text is checked here; the value stored is entryDate, which is set
            // by the picker callback.
            entryDateShow = txt_date.getText().toString();
            if(entryDateShow.isEmpty()){
                Toast.makeText(getActivity(), "Enter Registration date", Toast.LENGTH_SHORT).show();
            }else{
                ContentValues values = new ContentValues();
                values.put("REG_DATE", entryDate);
                String[] selectionArgs = {akm_id};
                // Sets REG_DATE on every FARMER_REG_ENTRY row with this akm_id; the count returned
                // by update is only logged.
                Log.w(TAG, "update into FARMER_REG_ENTRY Table: "+dbh.update("FARMER_REG_ENTRY", values, "AKM_ID = ?", selectionArgs));
                // The confirmation comes after the local write, so the date stays saved even if
                // the user answers no.
                showSendAlert();
            }
        });
        return view;
    }

    private void showSendAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("सबमिट की पुष्टि करें...");
        builder.setMessage("क्या आप पंजीकरण डेटा सबमिट करने के इच्छुक हैं?");
        String positiveText = "हाँ";
        builder.setPositiveButton(positiveText,
                (dialog, which) -> {
                    // For role FTC, compared case-insensitively, yes sends nothing. Other roles
                    // load the stored registration rows for user_code and post them.
                    if(!role.equalsIgnoreCase("FTC")){
                        JSONArray jsonArray = jdb.getFarmerRegistrationData(user_code);
                        sendFarmerRegistrationRequest(jsonArray);
                    }
                });
        String negativeText = "नहीं";
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    @Override
    public void onRefresh() {
        Log.wtf(TAG,"onRefresh()-->  ");
        getFarmerVillageList(villageId);
    }

    /**
     * The villageId argument goes into the query string. The body is a one-element JSON array
     * whose object maps akm_id to user_code.
     */
    private void getFarmerVillageList(String villageId) {
        String url;
        try {
            swipeRefreshLayout.setRefreshing(true);
            Map<String, String> postData = new HashMap<>();
            postData.put("akm_id", user_code);
            JSONObject json = new JSONObject(postData);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(json);
            Log.d(TAG, "sendRequest: "+jsonArray.toString());
            url = "https://203.0.113.16/index.php/livelihood/farmer_list_vill_wise?vill_id="+villageId;
            Log.wtf(TAG, "JSON URL : " + url);
            JsonArrayRequest jsObjRequest = new JsonArrayRequest(Request.Method.POST, url, jsonArray, (Response.Listener<JSONArray>) response -> {
                Log.wtf(TAG,"Response"+response.toString());
                // Only a non-empty response replaces data. The table is emptied before the new
                // rows are inserted, so it mirrors the last non-empty server list. An empty
                // response leaves the list and table as they were and just stops the spinner.
                if (response.length() > 0) {
                    List<FarmerListVillage> customerList;
                    this.modules = new ArrayList<>();
                    modules.clear();
                    dbh.deleteComplete("FARMER_VILLAGE_DETAILS");
                    Gson gson = new Gson();
                    // Gson maps each array element onto a FarmerListVillage using the TypeToken's
                    // list type.
                    customerList = gson.fromJson(response.toString(), new TypeToken<List<FarmerListVillage>>(){}.getType());
                    this.modules.addAll(customerList);

                    if(modules != null){
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        farmerVillageListAdapter = new FarmerVillageListAdapter(getActivity(), modules, akm_name_eng, akm_id, akm_reg_no, district_id, block_id);
                        recyclerView.setAdapter(farmerVillageListAdapter);
                        farmerVillageListAdapter.notifyDataSetChanged();
                    }

                    for(FarmerListVillage farmerListVillage1: customerList)
                    {
                        // LinkedHashMap keeps the columns in insertion order for dbh.insert.
                        LinkedHashMap<String, String> values = new LinkedHashMap<>();
                        values.put("AKM_ID",user_code);
                        values.put("FARMER_ID",farmerListVillage1.getfId());
                        values.put("FARMER_NAME_ENG",farmerListVillage1.getfNmEng());
                        values.put("FARMER_NAME_HIN",farmerListVillage1.getfNmHnd());
                        values.put("FARMER_REG_NO",farmerListVillage1.getfRegNo());
                        values.put("VILLAGE_NAME",farmerListVillage1.getVillageName());
                        Log.w(TAG, "Store into FARMER_VILLAGE_DETAILS Table: "+dbh.insert(values, "FARMER_VILLAGE_DETAILS"));
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }
                Log.w(TAG, "else response: ");
                swipeRefreshLayout.setRefreshing(false);
            }, error -> {
                Log.w(TAG, "Server Error: " + error.getMessage());
                // The fallback reads the rows that the last successful load cached for this
                // user_code.
                modules = jdb.getFarmerVillageListDetail(user_code);
                swipeRefreshLayout.setRefreshing(false);
                if(modules != null)
                {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    farmerVillageListAdapter = new FarmerVillageListAdapter(getActivity(), modules, akm_name_eng, akm_id, akm_reg_no, district_id, block_id);
                    recyclerView.setAdapter(farmerVillageListAdapter);
                    farmerVillageListAdapter.notifyDataSetChanged();
                }
            });
            // Queued on the shared queue, so onDestroy cancels it if the fragment goes away first.
            getVolleyQueue().add(jsObjRequest);
        } catch (Exception e) {
            // Errors while building the request are only logged; no request is queued.
            Log.d(TAG, "getData: " + e);
        }
    }

    private void sendFarmerRegistrationRequest(JSONArray jsonArray) {
        final ProgressDialog mProgressDialog = new ProgressDialog(getActivity());
        // The dialog cannot be cancelled, so it blocks input until the response or error listener
        // dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("Sending Data...");
        mProgressDialog.show();

        Log.d(TAG, "sendRequest: "+jsonArray.toString());
        try {
            JsonArrayRequest jsObjRequest = new JsonArrayRequest(Request.Method.POST, "https://203.0.113.16/index.php/livelihood/far_reg_fees_collection/", jsonArray, (Response.Listener<JSONArray>) response -> {
                Log.d(TAG, response.toString());
                try {
                    lj = new RegEntryResponse(response.toString(), getActivity());
                    // RegEntryResponse parses the response text into a list of integer codes.
                    sendResults = lj.RegEntryResponse();
                    mProgressDialog.dismiss();
                    boolean failed = false;
                    // Any code of 2 means failure. Otherwise success is shown only for a non-empty
                    // list. For example, [1,1,2] shows the error dialog, [1,1] shows success, and
                    // [] shows no dialog.
                    for(Integer i : sendResults) {
                        if (i == 2) {
                            failed = true;
                        }
                    }
                    if (failed) {
                        errorDisplay();
                    } else if (!sendResults.isEmpty()) {
                        display();
                    }
                } catch (Exception e) {
                    mProgressDialog.dismiss();
                    errorDisplay();
                }
            }, error -> {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                mProgressDialog.dismiss();
                errorDisplay();
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Overrides the headers to declare the body as UTF-8 JSON.
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            RequestQueue requestQueue = getVolleyQueue();
            // 200000 ms timeout with one retry. Volley adds timeout × multiplier on retry, so the
            // retry waits 200000 + 200000 × 1.0 = 400000 ms.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
            requestQueue.add(jsObjRequest);
        } catch (Exception e) {
            Log.d(TAG, "getData: " + e);
        }
    }

    /**
     * Shown for any failed send. Its only button opens the dashboard with all eight values, and
     * this activity is not finished.
     */
    private void errorDisplay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("डेटा संगृहीत, कृपया मैन्युअल सिंक की कोशिश करें");
        String positiveText = "हाँ";
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(getActivity(), FarmerDashboardActivity.class);
                        // sending data to next activity
                        i.putExtra("villageId", villageId);
                        i.putExtra("user_name", user_name);
                        i.putExtra("user_id", user_id);
                        i.putExtra("role", role);
                        i.putExtra("user_code", user_code);
                        i.putExtra("akm_id", akm_id);
                        i.putExtra("akm_name_eng", akm_name_eng);
                        i.putExtra("akm_reg_no", akm_reg_no);
                        startActivity(i);
                    }
                });
        builder.show();
    }

    /**
     * Same navigation as errorDisplay, with all eight values forwarded; only the title differs.
     */
    private void display() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(" पंजीकरण डेटा सफलतापूर्वक भेजा.");
        String positiveText = "हाँ";
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(getActivity(), FarmerDashboardActivity.class);
                        // sending data to next activity
                        i.putExtra("villageId", villageId);
                        i.putExtra("user_name", user_name);
                        i.putExtra("user_id", user_id);
                        i.putExtra("role", role);
                        i.putExtra("user_code", user_code);
                        i.putExtra("akm_id", akm_id);
                        i.putExtra("akm_name_eng", akm_name_eng);
                        i.putExtra("akm_reg_no", akm_reg_no);
                        startActivity(i);
                    }
                });
        builder.show();
    }
}
