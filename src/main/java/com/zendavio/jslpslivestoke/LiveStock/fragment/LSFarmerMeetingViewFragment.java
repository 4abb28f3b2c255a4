/*
 * Shows the meetings recorded for a chosen month and year. The user picks both from spinners and
 * confirms in a dialog, and the choice is POSTed with Volley as a one-element JSON array. The
 * returned JSON array is parsed with Gson into MeetingView rows and listed in the RecyclerView.
 * User fields are copied from the host activity in onCreate, so they are set before onCreateView
 * reads role. One shared alert covers three cases: an empty result, a parse failure and a network
 * error.
 */
package com.zendavio.jslpslivestoke.LiveStock.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.zendavio.jslpslivestoke.LiveStock.home.FarmerMeetingActivity;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters.MeetingViewAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.MeetingView;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Must be hosted by FarmerMeetingActivity, because onCreate casts the activity to that type
 * without a check.
 */
public class LSFarmerMeetingViewFragment extends Fragment {
    private static final String TAG = "LSFarmerMeetingViewFrag";

    /**
     * These four values are filled once in onCreate from the host activity. Only role and
     * user_code are read later in this class.
     */
    public String user_name;
    public String role;
    public String user_id;
    public String user_code;

    RecyclerView recyclerView;

    Spinner akmname, month, year;

    /**
     * sublay holds the selection form and is hidden once a submit is confirmed. paylay holds the
     * results and is shown when a response arrives.
     */
    LinearLayout sublay, paylay;

    Button submit;

    private List<String> akm_name = new ArrayList<String>();

    private List<Integer> akm_id = new ArrayList<>();

    public String JSON_URL_TOKEN = null;

    ArrayAdapter<String> akmName;
    ArrayAdapter<String> mont;
    ArrayAdapter<String> yr;

    LIVELIHOOD_DAO db;

    /**
     * Month labels built in init. Index 0 is a placeholder, so each month's index equals its month
     * number.
     */
    List<String> list;
    List<String> list1;

    ProgressDialog progressDialog;

    /**
     * month_sele and year_sele track the spinners as they change. month_id is derived from the
     * month label only when a submit is confirmed.
     */
    String month_value, name_akm, akmname1, month_sele, year_sele, month_id;

    /**
     * Backs the RecyclerView adapter and is replaced, not appended to, on each response.
     */
    ArrayList<MeetingView> allData = new ArrayList<>();
    /**
     * Created lazily on the first request and reused by later ones. It is cancelled and stopped in
     * onDestroy.
     */
    private RequestQueue rq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FarmerMeetingActivity activity = (FarmerMeetingActivity) getActivity();
        user_name = activity.getUserName();
        role = activity.getRole();
        user_id = activity.getUserIdValue();
        user_code = activity.getUserCode();
        Log.d(TAG, "getData: user_name- "+user_name+"/role- "+role+"/user_id- "+user_id+"/user_code- "+user_code);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ls_farmer_meeting_view, container, false);

        db = new LIVELIHOOD_DAO(getActivity());

        init(v);

        // AKM and SRAKM users do not choose a name, so the name spinner is hidden for them. Every
        // role other than AKM or SRAKM keeps it visible.
        if(role.equalsIgnoreCase("AKM") |
                role.equalsIgnoreCase("SRAKM")){
            akmname.setVisibility(View.GONE);
        }

        selectMonth();
        selectYear();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid form only gets the toasts shown by validate; the confirmation dialog
                // opens only when both spinners hold real values.
                if (!validate()) {
                } else {
                    alertSubmit();
                }
            }
        });


        return v;
    }

    public void init(View v){
        akmname = v.findViewById(R.id.akm_name);
        month = v.findViewById(R.id.month);
        year = v.findViewById(R.id.year);
        sublay = v.findViewById(R.id.sublay);
        paylay = v.findViewById(R.id.paylay);
        submit = v.findViewById(R.id.button);
        recyclerView = v.findViewById(R.id.recyclerView);


        // Holds the placeholder followed by the twelve months in calendar order. alertSubmit
        // relies on these exact English labels.
        list = new ArrayList<String>();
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
        //Creating the ArrayAdapter instance having the month list
        mont = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, list);
        mont.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        month.setAdapter(mont);
        month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Stores the index as text, so "March" gives "3" and the placeholder gives "0".
                int pos = arg0.getSelectedItemPosition();
                month_sele = Integer.toString(pos);


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }


    public void selectYear() {
        // This local list shadows the month field, so the year entries never mix with the month
        // labels.
        List<String> list = new ArrayList<>();
        list.add("वर्ष");


        // Gives exactly two year choices after the placeholder: if the clock reads year Y, the
        // entries are Y-1 and Y.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);

        // previous year and the current year
        for (int i=thisYear-1; i <= thisYear; i++){
            list.add(Integer.toString(i));
        }


        //Creating the ArrayAdapter instance having the year list
        yr = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, list);
        yr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        year.setAdapter(yr);
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Records the label itself, placeholder included. validate stops a placeholder
                // from reaching the request.
                year_sele = year.getSelectedItem().toString();


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Checks both spinners without stopping at the first failure, so when neither is chosen both
     * toasts appear and the result is false.
     */
    public boolean validate() {
        boolean valid = true;

        // The placeholder is the first entry, so a spinner left untouched fails here.
        if (month.getSelectedItem().toString().isEmpty() || month.getSelectedItem().toString().equalsIgnoreCase("महीना")) {
            Toast.makeText(getActivity(), "महीना चुनिए", Toast.LENGTH_SHORT).show();
            valid = false;
        }

        if (year.getSelectedItem().toString().isEmpty() || year.getSelectedItem().toString().equalsIgnoreCase("वर्ष")) {
            Toast.makeText(getActivity(), "वर्ष का चयन करें", Toast.LENGTH_SHORT).show();
            valid = false;
        }

        return valid;
    }

    public void alertSubmit() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setTitle("सबमिट की पुष्टि करें...");

        alertDialogBuilder.setMessage("क्या आप वाकई सबमिट करने के इच्छुक हैं?");
        alertDialogBuilder.setPositiveButton("हाँ",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {



                        // Read directly from the spinner when confirmed, rather than from
                        // month_sele, so the label decides the id.
                        month_value = month.getSelectedItem().toString();

                        Log.d(TAG, "month value: "+month_value);

                        // Only one label can match, so these separate ifs leave a single result:
                        // "March" yields "03" and the placeholder yields "NA". The zero-padded
                        // two-digit form is what goes into the request.
                        if(month_value.equals("महीना")){
                            month_id = "NA";
                            Log.d(TAG, "month_id: "+month_id);
                        }if (month_value.equals("January")){
                            month_id="01";
                            Log.d(TAG, "month_id: "+month_id);
                        }if (month_value.equals("February")){
                            month_id="02";
                            Log.d(TAG, "month_id: "+month_id);
                        }if (month_value.equals("March")){
                            month_id="03";
                            Log.d(TAG, "month_id: "+month_id);
                        }if (month_value.equals("April")){
                            month_id="04";
                            Log.d(TAG, "month_id: "+month_id);
                        }if (month_value.equals("May")){
                            month_id="05";
                            Log.d(TAG, "month_id: "+month_id);
                        }if (month_value.equals("June")){
                            month_id="06";
                            Log.d(TAG, "month_id: "+month_id);
                        }if (month_value.equals("July")){
                            month_id="07";
                            Log.d(TAG, "month_id: "+month_id);
                        }if (month_value.equals("August")){
                            month_id="08";
                            Log.d(TAG, "month_id: "+month_id);
                        }if (month_value.equals("September")){
                            month_id="09";
                            Log.d(TAG, "month_id: "+month_id);
                        }if (month_value.equals("October")){
                            month_id="10";
                            Log.d(TAG, "month_id: "+month_id);
                        }if (month_value.equals("November")){
                            month_id="11";
                            Log.d(TAG, "month_id: "+month_id);
                        }if (month_value.equals("December")){
                            month_id="12";
                            Log.d(TAG, "month_id: "+month_id);
                        }

                        // Hides the form before the request starts, so the same choice cannot be
                        // submitted again while it is in flight.
                        sublay.setVisibility(View.GONE);

                        sendPaySlipData();

                    }
                });
        alertDialogBuilder.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling leaves the form and all selections as they were.
                dialog.cancel();

            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void sendPaySlipData() {

        // Not cancelable, so the screen stays blocked until onResponse or onErrorResponse
        // dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Data...");
        progressDialog.show();

        Map<String, String> user = new HashMap<>();

        // The server's user_id key is filled from user_code, not from the user_id field. The
        // m_candi_id value is always "2".
        user.put("user_id", user_code);
        user.put("month", month_id);
        user.put("year",year_sele);
        user.put("m_candi_id","2");

        Log.d("ftcPaySlip", "ftcPaySlip : " + user_code + "-" + month_id+"-"+year_sele );

        // The single parameter object is wrapped in an array because JsonArrayRequest sends a
        // JSONArray as its body.
        JSONObject jsonObject = new JSONObject(user);
        JSONArray array = new JSONArray();
        array.put(jsonObject);
        Log.d(TAG, "sendRequest: "+array.toString());

        JSON_URL_TOKEN = "https://203.0.113.16/index.php/daily_reporting/cadre_meeting_view";
        Log.d(TAG, "sendRequest: "+JSON_URL_TOKEN);

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN, array, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                Log.d(TAG, response.toString());


                Log.d(TAG, "sendRequest: 9.2");

                try {

                    // Dismissed first, so any later failure in parsing or display still leaves the
                    // screen unblocked.
                    progressDialog.dismiss();

                    paylay.setVisibility(View.VISIBLE);


                    Gson gson = new Gson();
                    // Gson maps each element of the response array to a MeetingView. A body that
                    // is not a list of such objects throws and is handled by the catch.
                    List<MeetingView> out = gson.fromJson(response.toString(), new TypeToken<List<MeetingView>>() {
                    }.getType());
                    allData.clear();
                    allData.addAll(out);
                    // An empty array is treated the same as a failure and shows the shared alert,
                    // not an empty list.
                    if(allData.size() > 0){
                        // The layout manager and a new adapter are set on each successful
                        // response, so the list always reflects the latest allData.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setAdapter(new MeetingViewAdapter(getActivity(), allData));
                        recyclerView.setNestedScrollingEnabled(false);
                    }else{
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
        },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Covers timeouts, HTTP errors and failed connections alike; every case
                        // closes the progress dialog and shows the shared alert.
                        VolleyLog.d("TAG", "Error: " + error
                                .getMessage());
                        progressDialog.dismiss();
                        errorDisplay();
                        Log.d(TAG, "ErrorBlock");
                    }
                }

        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };

        if (rq == null) rq = Volley.newRequestQueue(getActivity());
        // Sets a 200000 ms (200 s) socket timeout with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rq.add(request);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling every pending request stops late callbacks, which would otherwise dismiss
        // dialogs and touch views of a destroyed fragment. Stopping the queue then ends its worker
        // threads.
        if (rq != null) { rq.cancelAll(request -> true); rq.stop(); }
    }


    /**
     * Builds a new dialog on each call. It can't be cancelled by tapping outside or pressing back,
     * so the neutral button, which does nothing else, is the only way to close it.
     */
    private void errorDisplay() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());


        alertDialogBuilder.setTitle("आपका वेतन पर्ची डाटा उपलब्ध नहीं है ");
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setNeutralButton("ठीक",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

}
