/*
 * Lets a logged-in user pick a month and year, confirm, and then fetch that period's training
 * records from a server and list them in a RecyclerView. onCreate copies the user's identity from
 * the host activity, and onCreateView builds the month and year spinners and wires the submit
 * button. The button runs validate, then alertSubmit. On confirmation, alertSubmit turns the
 * chosen month name into a two-digit code and calls sendPaySlipData. That method posts the request
 * through a lazily created Volley queue and either fills the list or shows errorDisplay. Fields
 * such as month_id and year_sele carry the selection between these steps.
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
import com.zendavio.jslpslivestoke.LiveStock.home.FarmerTrainingActivity;
import com.zendavio.jslpslivestoke.LiveliHood.AdapterLivelihood.TrainingViewAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.TrainingView;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LSFarmerTrainingViewFragment extends Fragment {

    private static final String TAG = "LSFarmerTrainingViewFra";
    /**
     * Filled in onCreate and read in onCreateView to decide whether the AKM name spinner is shown.
     */
    public String role;

    public String user_name;
    public String user_id;
    public String user_code;

    ProgressDialog progressDialog;
    LinearLayout sublay, paylay;
    Button submit;

    private List<String> akm_name=new ArrayList<String>();
    private List<Integer> akm_id=new ArrayList<Integer>();
    /**
     * Set only inside sendPaySlipData, just before the request is built, so it stays null until
     * the first submit.
     */
    public String JSON_URL_TOKEN =null;

    LIVELIHOOD_DAO db;

    //SPINNER for Month and Year
    Spinner month,year;
    /**
     * list holds the month spinner entries and list1 the year entries; each starts with a
     * placeholder at index 0 that validate rejects.
     */
    List<String> list ,list1;
    /**
     * month_id and year_sele are the values actually sent; month_id is derived from the selected
     * month name in alertSubmit, and year_sele is copied from the year spinner on each selection.
     */
    String month_sele,year_sele,name_akm,akmname1,month_id,month_value;
    Spinner akmname;
    ArrayAdapter<String> akmName;
    ArrayAdapter<String> mont,yr;

    /**
     * Reused across submits: cleared and refilled with each response rather than replaced, so the
     * adapter built from it sees the new rows.
     */
    ArrayList <TrainingView> allData = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Created on first use in sendPaySlipData and torn down in onDestroy.
     */
    private RequestQueue requestQueue;

    public LSFarmerTrainingViewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the fragment to be attached to a FarmerTrainingActivity; any other
        // host throws ClassCastException here, before any view exists.
        FarmerTrainingActivity fw = (FarmerTrainingActivity) getActivity();
        user_name = fw.getUserName();
        role = fw.getRole();
        user_id =fw.getUserIdValue();
        user_code=fw.getUserCode();
        Log.d(TAG, "getData: user_name- "+user_name+"/role- "+role+"/user_id- "+user_id+"/user_code- "+user_code);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ls_farmer_training_view, container,false);
        db=new LIVELIHOOD_DAO(getActivity());
        init(view);

        // For the AKM and SRAKM roles the AKM name picker is hidden; role must already be
        // non-null, so onCreate has to have run first.
        if (role.equalsIgnoreCase("AKM") | role.equalsIgnoreCase("SRAKM")){
            akmname.setVisibility(View.GONE);
        }

        // Both spinners need their adapters before the first submit, because validate calls
        // getSelectedItem on them.
        selectMonth();
        selectYear();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate shows its own toasts, so a failed check just returns without opening
                // the confirmation dialog.
                if (!validate()){
                    return;
                }
                alertSubmit();
            }
        });

        return view;
    }

    public void init(View view){
        akmname=view.findViewById(R.id.akm_name);
        month=view.findViewById(R.id.month);
        year=view.findViewById(R.id.year);

        sublay=view.findViewById(R.id.sublay);
        paylay=view.findViewById(R.id.paylay);

        submit=view.findViewById(R.id.button);
        recyclerView=view.findViewById(R.id.recyclerView);
        //list of months
        list= new ArrayList<String>();
        // Placeholder at position 0, so January sits at index 1 and each month's position equals
        // its calendar number.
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
        // The adapter wraps the same list built in init, so init must run before this method.
        mont= new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        mont.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        month.setAdapter(mont);
        month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the position as text, for example "3" for March, thanks to the
                // placeholder offset.
                int myInt = parent.getSelectedItemPosition();
                month_sele = Integer.toString(myInt);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void selectYear() {
        list1= new ArrayList<>();
        list1.add("वर्ष");
        // Offers only the previous and the current calendar year: if the current year is Y, the
        // entries are the placeholder, then Y-1, then Y.
        int lastYear =  Calendar.getInstance().get(Calendar.YEAR)-1;
        int toYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i=lastYear;i<=toYear;i++){
            list1.add(Integer.toString(i));
        }
        yr= new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list1);
        yr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        year.setAdapter(yr);
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the label rather than the position, so year_sele becomes the year text
                // itself, or the placeholder while nothing real is chosen.
                year_sele =year.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public boolean validate(){
        boolean status=true;
            // Both checks always run, so with neither field chosen the user sees two toasts and
            // the result is false.
            if(month.getSelectedItem().toString().isEmpty() || month.getSelectedItem().toString().equalsIgnoreCase("महीना")) {
                Toast.makeText(getActivity(), "महीना चुनिए", Toast.LENGTH_SHORT).show();
                status = false;
            }

        if(year.getSelectedItem().toString().isEmpty() || year.getSelectedItem().toString().equalsIgnoreCase("वर्ष")) {
            Toast.makeText(getActivity(), "वर्ष का चयन करें", Toast.LENGTH_SHORT).show();
            status=false;
        }

        // True only when a real month and a real year are both selected.
        return status;
    }

    public void alertSubmit(){

        // The request is sent only after the user confirms here; cancelling leaves every field
        // unchanged.
        AlertDialog.Builder alertsubmit = new AlertDialog.Builder(getActivity());
        alertsubmit.setTitle("सबमिट की पुष्टि करें...");
        alertsubmit.setMessage("क्या आप वाकई सबमिट करने के इच्छुक हैं?");
        alertsubmit.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // map the selected month name to its two-digit number
                month_value=month.getSelectedItem().toString();
                // Each if tests the name independently, and exactly one matches a spinner entry.
                // For example, selecting "March" sets month_id to "03".
                Log.d(TAG, "month value: "+month_value);
                if (month_value.equals("महीना")){
                    month_id="NA";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("January")){
                    month_id="01";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("February")){
                    month_id="02";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("March")){
                    month_id="03";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("April")){
                    month_id="04";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("May")){
                    month_id="05";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("June")){
                    month_id="06";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("July")){
                    month_id="07";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("August")){
                    month_id="08";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("September")){
                    month_id="09";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("October")){
                    month_id="10";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("November")){
                    month_id="11";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("December")){
                    month_id="12";
                    Log.d(TAG, "month_id: "+month_id);
                }
                sublay.setVisibility(View.GONE);
                // Hides the selection form before the network call, so the user cannot submit
                // again while a request is in flight.
                sendPaySlipData();
            }
        });
        alertsubmit.setNegativeButton("नहीं",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertsubmit.show();
    }

    public void sendPaySlipData() {

        // The dialog is not cancelable, so the screen stays blocked until a response or error
        // callback dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false); // set cancelable to false
        progressDialog.setMessage("Sending Data..."); // set message
        progressDialog.show(); // show progress dialog

        Map<String, String> request_data = new HashMap<String, String>();
        // The server field user_id is filled from user_code, not from user_id. A March query for
        // the later year sends month "03" and that year's text.
        request_data.put("user_id", user_code);
        request_data.put("month", month_id);
        request_data.put("year", year_sele);
        // A fixed candidate-type value is sent with every request from this screen.
        request_data.put("t_candi_type", "2");
        Log.d("ftcPaySlip", "ftcPaySlip : "+user_code+"-"+month_id+"-"+ year_sele);
        JSONObject request_data_obj = new JSONObject(request_data);

        // The endpoint expects a JSON array, so the single parameter object is wrapped in a
        // one-element array.
        JSONArray passArray = new JSONArray();
        passArray.put(request_data_obj);
        Log.d(TAG, "sendRequest: " + passArray.toString());

        JSON_URL_TOKEN = "https://203.0.113.10/index.php/daily_reporting/cadre_traning_view";
        Log.d(TAG, "sendRequest: " + JSON_URL_TOKEN);

        // The POST body is the array above, and the response is parsed as a JSON array; a reply
        // whose body is not an array goes to the error listener.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST,
                JSON_URL_TOKEN, passArray,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        Log.d(TAG, "sendRequest: 9.2");
                        try {
                            // The results layout is shown as soon as any array arrives, even if it
                            // turns out to be empty.
                            progressDialog.dismiss();
                            paylay.setVisibility(View.VISIBLE);
                            Gson gson = new Gson();
                            // Gson maps each array element onto a TrainingView; a malformed
                            // element throws and is handled by the catch block below.
                            List<TrainingView> data = gson.fromJson(response.toString(), new TypeToken<List<TrainingView>>() {}.getType());

                            allData.clear();
                            allData.addAll(data);
                            // The adapter and layout manager are set only when there is at least
                            // one row; an empty array falls through to the error dialog instead.
                            if (allData.size()>0) {

                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                TrainingViewAdapter formAdapter = new TrainingViewAdapter(getActivity(),allData);
                                recyclerView.setAdapter(formAdapter);
                                recyclerView.setNestedScrollingEnabled(false);
                            }else {
                                progressDialog.dismiss();
                                errorDisplay();
                                Log.d(TAG, "elseBlock");
                            }
                        } catch (Exception e) {
                            // Any failure while parsing or binding ends the same way as an empty
                            // result: the dialog is dismissed and errorDisplay is shown.
                            progressDialog.dismiss();
                            errorDisplay();
                            Log.d(TAG, "CatchBlock");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures, timeouts and non-success HTTP statuses arrive here,
                        // and all of them show the same dialog as an empty result.
                        VolleyLog.d("TAG", "Error: " + error.getMessage());
                        progressDialog.dismiss();
                        errorDisplay();
                        Log.d(TAG, "ErrorBlock");
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Replaces Volley's default headers so the array body is declared as UTF-8 JSON.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // One queue is kept per fragment instance and reused for later submits.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        // Each attempt may wait up to 200000 ms (200 seconds) before timing out, with Volley's
        // default retry count and backoff.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonArrayRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling every queued request stops Volley from delivering callbacks that would touch
        // the dialogs and views after the fragment is gone.
        if (requestQueue != null) { requestQueue.cancelAll(request -> true); requestQueue.stop(); }
    }

    private void errorDisplay() {
        // Shared by every failure path: empty result, parse error and network error.
        AlertDialog.Builder alertError = new AlertDialog.Builder(getActivity());
        alertError.setTitle("आपका वेतन पर्ची डेटा उपलब्ध नहीं है ");
        // The dialog cannot be dismissed by tapping outside it, so the user has to press its
        // neutral button, whose handler does nothing beyond closing it.
        alertError.setCancelable(false);
        alertError.setNeutralButton("ठीक", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = alertError.create();
        alert.show();
    }
}
