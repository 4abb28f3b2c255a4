/*
 * Lets a user pick a month and year, confirms the choice and posts it with the stored user code to
 * a reporting endpoint, then lists the returned reports in a RecyclerView. onCreate reads the user
 * name, code and role from the "JSLPS" preferences. onCreateView starts a version check, binds the
 * views and both spinners, and wires the submit button through validate, then alertSubmit, then
 * sendLiveReportingData. Both network calls share one lazily created Volley queue, which onDestroy
 * cancels and stops. An empty, unparseable or failed report response ends in errorDisplay, which
 * starts a role-specific activity and finishes the host.
 */
package com.zendavio.jslpslivestoke.LiveReporting.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendavio.jslpslivestoke.LiveReporting.LiveReportingActivity;
import com.zendavio.jslpslivestoke.LiveReporting.ReportingViewAdapter;
import com.zendavio.jslpslivestoke.LiveReporting.reportModel.ReportingView;
import com.zendavio.jslpslivestoke.LiveliHood.FTCLiveReportingActivity;
import com.zendavio.jslpslivestoke.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveReportingViewFragment extends Fragment {

    Spinner month, year;
    List<String> list, list1;
    Button submit;

    /**
     * month_id is filled by the confirm handler in alertSubmit from the selected month name and is
     * read by sendLiveReportingData as the "month" value.
     */
    String month_id, month_value;


    ArrayAdapter<String> mont, yr;

    /**
     * month_sele holds the selected month position as text, so "3" for March; year_sele holds the
     * selected year text and is sent as "year".
     */
    String month_sele, year_sele;

    ProgressDialog progressDialog;

    /**
     * Reassigned to the report endpoint on every call to sendLiveReportingData.
     */
    public String JSON_URL_TOKEN = null;


    /**
     * One list is reused for every response and is cleared before new items are added, so repeated
     * submissions do not pile up rows.
     */
    ArrayList<ReportingView> allData = new ArrayList<>();

    RecyclerView recyclerView;

    /**
     * sublay holds the selection controls and is hidden once the user confirms; paylay holds the
     * results and is shown when a response arrives.
     */
    LinearLayout paylay, sublay;

    private static final String TAG = "LiveReportingViewFragme";

    /**
     * Each value defaults to "" when its preference key is absent; an empty role takes the non-FTC
     * branch in errorDisplay.
     */
    private String user_name, user_code, user_role;
    private SharedPreferences pref;
    /**
     * Created on first use by whichever request runs first and shared by the version check and the
     * report request.
     */
    private RequestQueue requestQueue;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = getActivity().getSharedPreferences("JSLPS", Context.MODE_PRIVATE);
        user_name = pref.getString("user_name", "");
        user_code = pref.getString("user_code", "");
        user_role = pref.getString("role", "");
        Log.d(TAG, "onCreate: "+user_name+"/"+user_code+"/"+user_role);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_live_reporting_view, container, false);
        // The version check starts before init, which is fine because its callbacks only open
        // dialogs and do not touch the spinners or lists.
        fetchCurrentVersion();

        // init must run before selectMonth and selectYear, because they read the month list and
        // the spinner fields it assigns.
        init(v);

        selectMonth();
        selectYear();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // validate shows a toast for each missing choice, and nothing is sent until both a
                // month and a year are picked.
                if (!validate())return;
                alertSubmit();
            }
        });

        return v;
    }

    public void init(View v) {
        month = v.findViewById(R.id.month);
        year = v.findViewById(R.id.year);

        sublay = v.findViewById(R.id.sublay);
        paylay = v.findViewById(R.id.paylay);

        submit = v.findViewById(R.id.button);

        recyclerView = v.findViewById(R.id.recyclerView);


        // The placeholder sits at index 0, so each month's position equals its month number:
        // position 3 is March.
        list = new ArrayList<>();
        list.add("महीना");
        list.add("January");
        list.add("February");
        list.add("March");
        list.add("April");
        list.add("May");
        list.add("June");
        list.add("July");
        list.add("August");
        list.add("September");
        list.add("October");
        list.add("November");
        list.add("December");
    }

    public void selectMonth() {
        // The adapter is backed by the list built in init, so the spinner shows the placeholder
        // followed by the twelve month names.
        mont = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        mont.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        month.setAdapter(mont);
        month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The placeholder gives "0"; the month text, not this position, is what later
                // decides month_id.
                int position = adapterView.getSelectedItemPosition();

                month_sele = Integer.toString(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    public void selectYear() {
        // The year list is built locally here; the field with the same name is not assigned by
        // this method.
        List<String> list1 = new ArrayList<>();
        list1.add("वर्ष");

        // previous year and current year
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // The loop runs twice and adds currentYear - 1 and currentYear after the placeholder, so
        // only the previous and the current year can be picked.
        for (int i = currentYear - 1; i <= currentYear; i++) {
            list1.add(Integer.toString(i));
        }
        yr = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list1);
        yr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        year.setAdapter(yr);
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // If the placeholder is selected, year_sele holds the placeholder text; validate
                // stops that text from being submitted.
                year_sele = year.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    /**
     * Both checks always run rather than returning early, so when neither month nor year is chosen
     * both toasts appear and false is returned.
     */
    public boolean validate() {
        boolean valid = true;
        if (month.getSelectedItem().toString().isEmpty() || month.getSelectedItem().toString().equalsIgnoreCase("महीना")) {

            valid = false;

            Toast.makeText(getActivity(), "महीना चुनिए", Toast.LENGTH_SHORT).show();
        }

        if (year.getSelectedItem().toString().isEmpty()|| year.getSelectedItem().toString().equalsIgnoreCase("वर्ष")) {

            valid = false;

            Toast.makeText(getActivity(), "वर्ष का चयन करें", Toast.LENGTH_SHORT).show();
        }




        return valid;
    }


    public void alertSubmit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("सबमिट की पुष्टि करें...");
        builder.setMessage("क्या आप वाकई सबमिट करने के इच्छुक हैं?");

        builder.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Each if compares against one of the fixed spinner entries, so exactly one
                // matches and sets month_id to a zero-padded two-digit number, for example "March"
                // gives "03"; the placeholder maps to "NA".
                month_value = month.getSelectedItem().toString();
                Log.d(TAG, "month value: "+month_value);

                if(month_value.equals("महीना")){
                    month_id = "NA";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if(month_value.equals("January")){
                    month_id = "01";
                    Log.d(TAG, "month_id: "+month_id);

                }
                if(month_value.equals("February")){
                    month_id = "02";
                    Log.d(TAG, "month_id: "+month_id);

                }
                if(month_value.equals("March")){
                    month_id = "03";
                    Log.d(TAG, "month_id: "+month_id);

                }
                if(month_value.equals("April")){
                    month_id = "04";
                    Log.d(TAG, "month_id: "+month_id);

                }
                if(month_value.equals("May")){
                    month_id = "05";
                    Log.d(TAG, "month_id: "+month_id);

                }
                if(month_value.equals("June")){
                    month_id = "06";
                    Log.d(TAG, "month_id: "+month_id);

                }
                if(month_value.equals("July")){
                    month_id = "07";
                    Log.d(TAG, "month_id: "+month_id);

                }
                if(month_value.equals("August")){
                    month_id = "08";
                    Log.d(TAG, "month_id: "+month_id);

                }
                if(month_value.equals("September")){
                    month_id = "09";
                    Log.d(TAG, "month_id: "+month_id);

                }
                if(month_value.equals("October")){
                    month_id = "10";
                    Log.d(TAG, "month_id: "+month_id);

                }
                if(month_value.equals("November")){
                    month_id = "11";
                    Log.d(TAG, "month_id: "+month_id);

                }
                if(month_value.equals("December")){
                    month_id = "12";
                    Log.d(TAG, "month_id: "+month_id);

                }

                // The selection controls are hidden before the request is sent, and this screen
                // has no path that shows them again.
                sublay.setVisibility(View.GONE);
                sendLiveReportingData();

            }
        });
        builder.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

            }
        });

        builder.show();

    }

    public void sendLiveReportingData() {

        // The dialog cannot be cancelled by the user; the success, empty, parse-failure and
        // network-error paths each dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Data...");
        progressDialog.show();

        // The payload has four string keys: the user code, the month number from alertSubmit, the
        // selected year text and a fixed "2" for t_candi_type.
        Map<String, String> values = new HashMap<>();
        values.put("user_id", user_code);
        values.put("month", month_id);
        values.put("year", year_sele);
        values.put("t_candi_type", "2");



        Log.d("ftcPaySlip", "ftcPaySlip : "+user_code+"-"+month_id+"-"+ year_sele);

        JSONObject jsonObject = new JSONObject(values);

        // The single JSON object is wrapped in a one-element array because JsonArrayRequest takes
        // a JSONArray as the request body.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);


        Log.d(TAG, "sendRequest: "+jsonArray.toString());

        JSON_URL_TOKEN = "https://203.0.113.10/index.php/daily_reporting/employee_reporting_view";
        Log.d(TAG, "sendRequest: "+JSON_URL_TOKEN);


        // POST request whose response is also parsed as a JSON array.
        JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN, jsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                Log.d(TAG, jsonArray.toString());
                Log.d(TAG, "sendRequest: 9.2");
                try {
                    // The progress dialog is dismissed and the results layout is shown before
                    // parsing, so they change even when parsing later fails.
                    progressDialog.dismiss();
                    paylay.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    // A TypeToken keeps the generic element type so that Gson builds ReportingView
                    // objects rather than untyped maps.
                    Type type = new TypeToken<List<ReportingView>>(){}.getType();
                    List<ReportingView> data = gson.fromJson(jsonArray.toString(), type);
                    allData.clear();
                    // If Gson returns null, addAll throws, and the catch below handles it the same
                    // way as a parse error.
                    allData.addAll(data);
                   // An empty array is treated like a failure and opens the no-data dialog instead
                   // of an empty list.
                   if(allData.size()>0){

                        // A new layout manager and a new adapter are set on every successful
                        // response, and the adapter reads the shared allData list.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setAdapter(new ReportingViewAdapter(getActivity(), allData));
                       recyclerView.setNestedScrollingEnabled(false);

                    } else{
                        progressDialog.dismiss();
                        errorDisplay();

                        Log.d(TAG, "elseBlock");
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    errorDisplay();

                    Log.d(TAG, "CatchBlock");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors end the same way as an empty response: the progress
                // dialog closes and the no-data dialog opens.
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                progressDialog.dismiss();
                errorDisplay();
                Log.d(TAG, "ErrorBlock");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // Whichever request runs first creates the shared queue, and the other request reuses it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        // Volley's first argument is the initial timeout in milliseconds, here 200000, with the
        // default retry count and backoff multiplier.
        arrayRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(arrayRequest);
    }

    /**
     * The dialog cannot be dismissed without its single button. Role "FTC", in any letter case,
     * starts FTCLiveReportingActivity with the user extras; any other role starts
     * LiveReportingActivity without extras. In both cases the host activity is finished.
     */
    private void errorDisplay() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setTitle("आपका प्रतिदिन रिपोर्टिंग डेटा उपलब्ध नहीं है ");
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setNeutralButton("ठीक", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (user_role.equalsIgnoreCase("FTC")) {
                    Intent intent = new Intent(getActivity(), FTCLiveReportingActivity.class);
                    intent.putExtra("user_name", user_name);
                    intent.putExtra("user_id", user_code);
                    intent.putExtra("role", user_role);
                    // The same user code is passed under both "user_id" and "user_code".
                    intent.putExtra("user_code", user_code);
                    startActivity(intent);
                    getActivity().finish();

                } else {
                    Intent intent = new Intent(getActivity(), LiveReportingActivity.class);
                    startActivity(intent);
                    getActivity().finish();

                }
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * A GET request whose JSON array response is checked for a newer version. An empty array does
     * nothing, and an element without "version_code" throws JSONException, which only logs. Every
     * element reaches showCurrentVersion, so several entries with higher codes would open several
     * dialogs.
     */
    public void fetchCurrentVersion() {
        String urlVers = "https://203.0.113.10/index.php/jslps_livelihood/version_compare_api";
        Log.d(TAG, "fetchCurrentVersion: "+urlVers);

        JsonArrayRequest versionCompare = new JsonArrayRequest(urlVers, jsonData -> {

            Log.d(TAG, "fetchCurrentVersion jsonData : "+jsonData.toString());

            if (jsonData.length() > 0){
                try {
                    // The response is re-parsed into a new array before it is iterated.
                    JSONArray jsonArray = new JSONArray(jsonData.toString());
                    for (int i = 0; i < jsonArray.length(); i++){
                        String versionCode = jsonArray.getJSONObject(i).getString("version_code");
                        showCurrentVersion(versionCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCurrentVersionError();
                }
            }

        }, e -> {
            showCurrentVersionError();
            Log.d(TAG, "Master Data Server Error: " + e.getMessage());
        });

        // Shares the same lazily created queue used by sendLiveReportingData.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        versionCompare.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(versionCompare);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The predicate matches every request, so pending calls are cancelled and their callbacks
        // do not run after the fragment is destroyed; stop then halts the queue's dispatchers.
        if (requestQueue != null) { requestQueue.cancelAll(request -> true); requestQueue.stop(); }
    }

    /**
     * Logs only, so version-check failures never interrupt the reporting flow.
     */
    public void showCurrentVersionError() {
        Log.d(TAG, "showCurrentVersionError: ");
    }

    /**
     * The server code is parsed as an integer and compared with the installed versionCode. For
     * example, a server value of "15" against an installed 14 opens the update dialog. A
     * non-numeric value throws NumberFormatException, which is caught, so nothing is shown; a null
     * value is skipped.
     */
    public void showCurrentVersion(String versionCode) {
        try {
            String versionName = null;
            int verCode = 0;

            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = pInfo.versionName;
            verCode = pInfo.versionCode;
            Log.d(TAG, "showCurrentVersion: " + versionName + "/" + verCode);
            if (versionCode != null) {
                if (Integer.parseInt(versionCode) > verCode) {
                    // server has a newer version: ask the user to update
                    showVersionInfoLayout();
                }
            }
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled. Its Ok button opens the store listing for this package name
     * through an ACTION_VIEW intent, and the reporting screen stays open behind it.
     */
    private void showVersionInfoLayout() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setTitle("Please update the application for better experience.");
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder
                .setPositiveButton("Ok",
                        (dialog, id) -> {

                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +
                                    getActivity().getPackageName() + "&hl=en"));
                            startActivity(browserIntent);
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
