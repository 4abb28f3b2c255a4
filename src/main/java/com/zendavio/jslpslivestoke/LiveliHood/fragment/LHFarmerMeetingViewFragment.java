/*
 * Lets a user pick a month, a year and, for some roles, a meeting audience, then fetches matching
 * meeting records from a server and lists them. User identity comes from the host activity in
 * onCreate, and onCreateView builds three spinners whose listeners keep the selection fields
 * current. The submit button runs validate, then a confirmation dialog turns the month name into a
 * two-digit code and calls sendPaySlipData. That method posts a single JSON object wrapped in an
 * array through Volley and binds the parsed list to the RecyclerView through MeetingViewAdapter.
 * Empty, unparseable and failed responses all end in the same error dialog, and onDestroy cancels
 * any request still pending.
 */
package com.zendavio.jslpslivestoke.LiveliHood.fragment;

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
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters.MeetingViewAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.LivelihoodFarmerMeetingActivity;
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

public class LHFarmerMeetingViewFragment extends Fragment {
    private static final String TAG = "LHFarmerMeetingViewFrag";
    Spinner akmname;
    Spinner month;
    Spinner year;
    RecyclerView recyclerView;
    LinearLayout sublay;
    LinearLayout paylay;
    Button submit;
    /**
     * Position of the meeting-for spinner; it is kept only so the listener can translate it into
     * meet_foor.
     */
    int meetFor =0;
    ArrayAdapter<String> meetingfor;
    List<String> list4;
    /**
     * Code sent as m_candi_id, but only for an FTC user with no akm_id; every other request sends
     * "0".
     */
    String meet_foor;
    String akmname1;
    public String akm_id;
    public String user_name;
    public String role;
    public String user_id;
    public String user_code;

    List<String> list;
    ArrayAdapter<String> akmName;
    ArrayAdapter<String> mont;
    ArrayAdapter<String> yr;
    LIVELIHOOD_DAO db;
    /**
     * Stays null until the first submit assigns the endpoint.
     */
    public String JSON_URL_TOKEN = null;
    /**
     * year_sele holds the year spinner's displayed text, which is sent unchanged as "year".
     */
    String name_akm,month_sele,year_sele;
    ProgressDialog progressDialog;
    /**
     * Created lazily on the first submit and reused by later ones; onDestroy stops it and sets it
     * back to null.
     */
    private RequestQueue requestQueue;
   /**
    * Backing list handed to MeetingViewAdapter; each response replaces its contents instead of
    * appending to them.
    */
   ArrayList<MeetingView> allData = new ArrayList<>();
    /**
     * month_id is the two-digit month code set in alertSubmit and sent as "month".
     */
    String month_value,month_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        LivelihoodFarmerMeetingActivity activity= (LivelihoodFarmerMeetingActivity)getActivity();
        user_name= activity.getUserName();
        role= activity.getRole();
        user_id=activity.getUserIdValue();
        user_code=activity.getUserCode();
        // akm_id may be null; a non-null value hides the meeting-for spinner and forces m_candi_id
        // to "0".
        akm_id=activity.getAkmId();
        Log.d(TAG, "USER DATA: user_name- "+user_name+"/role- "+role+"/user_id- "+user_id+"/user_code- "+user_code+"/akm_id- "+akm_id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_lh_farmer_meeting_view, container, false);
        db=new LIVELIHOOD_DAO(getActivity());
        // init must run first because the role checks and spinner setup below use the views and
        // lists it creates.
        init(v);
        // role must be non-null here. The non-short-circuit | evaluates both comparisons, and
        // either match hides the meeting-for spinner.
        if (role.equalsIgnoreCase("AKM")|role.equalsIgnoreCase("SRAKM")){
            akmname.setVisibility(View.GONE);
        }
      // A non-null akm_id hides the spinner for any role, including FTC.
      if (akm_id!=null){
          akmname.setVisibility(View.GONE);
      }
        selectMonth();
        selectYear();
        meeting_for();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate has already shown a toast for each problem, so returning here keeps the
                // confirmation dialog from opening.
                if (!validate())
                {
                    return;
                }
                alertSubmit();
            }
        });

        return v;
    }
    public  void init(View v) {
        akmname = (Spinner) v.findViewById(R.id.akm_name);
        month = (Spinner) v.findViewById(R.id.month);
        year = (Spinner) v.findViewById(R.id.year);
        sublay=(LinearLayout)v.findViewById(R.id.sublay);
        paylay=(LinearLayout)v.findViewById(R.id.paylay);
        submit = (Button)v.findViewById(R.id.button);
        recyclerView=(RecyclerView) v.findViewById(R.id.recyclerView);
        list = new ArrayList<>();
        // The list index equals the month number, so position 3 is March and position 0 is the
        // placeholder.
        list.add("महीना");//0
        list.add("January");//1
        list.add("February");//2
        list.add("March");//3
        list.add("April");//4
        list.add("May");//5
        list.add("June");//6
        list.add("July");//7
        list.add("August");//8
        list.add("September");//9
        list.add("October");//10
        list.add("November");//11
        list.add("December");//12

        list4 = new ArrayList<>();
        // Position 0 is a placeholder that validate compares against by its text.
        list4.add("के लिए बैठक");
        list4.add("किसान");
        // Non-FTC roles get only the placeholder and one option, so positions 2 and 3 exist only
        // for FTC users.
        if (role.equalsIgnoreCase("FTC")){
            list4.add("AKM");
            list4.add("APS");
        }

    }

    public void meeting_for() {
        meetingfor = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list4);
        meetingfor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        akmname.setAdapter(meetingfor);
        akmname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // Maps the selected meeting type position to the server's m_candi_id value
                meetFor=parent.getSelectedItemPosition();
                // Worked mapping: position 1 gives "0", 2 gives "1" and 3 gives "3". The else
                // branch can only be reached for position 0, where it yields "0", the same code as
                // position 1.
                if (meetFor==1){
                    meet_foor="0";
                } else if (meetFor==2){

                    meet_foor="1";
                } else if (meetFor==3){
                    meet_foor="3";
                } else{
                    meet_foor=Integer.toString(meetFor);
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public  void selectMonth() {
        mont = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        mont.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        month.setAdapter(mont);
        month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // Stores the position as text, so March at position 3 gives "3". alertSubmit
                // derives month_id from the displayed name, not from this value.
                int x=parent.getSelectedItemPosition();
                month_sele=Integer.toString(x);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    public void selectYear() {
        List<String> yearData = new ArrayList<>();
        yearData.add("वर्ष");
        Calendar cal = Calendar.getInstance();
        // This local variable hides the year spinner field, which is why the code below writes
        // this.year.
        int year = cal.get(Calendar.YEAR);

        // Previous year and current year
        for (int yr = year - 1; yr <=year; yr++) {
            yearData.add(Integer.toString(yr));
        }

        // With a current year Y the adapter holds the placeholder, Y-1 and Y, so earlier years
        // cannot be chosen.
        yr = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, yearData);
        yr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.year.setAdapter(yr);
        this.year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // Stores the text even when the placeholder is selected; validate rejects that
                // case before anything is sent.
                year_sele=LHFarmerMeetingViewFragment.this.year.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public boolean validate() {
        // Every check runs, even after one fails, so several toasts can queue up from a single
        // tap.
        boolean valid = true;
        // The meeting-for check applies only to FTC users without an akm_id, the same case in
        // which sendPaySlipData sends meet_foor.
        if (akm_id==null && role.equalsIgnoreCase("FTC")) {
            if (akmname.getSelectedItem().toString().isEmpty() || akmname.getSelectedItem().toString().equalsIgnoreCase("के लिए बैठक")) {
            Toast.makeText(getActivity(), "के लिए बैठक चुनें", Toast.LENGTH_SHORT).show();
            valid = false;
        }}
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
        alertDialogBuilder.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the spinner's text at confirmation time, so month_id matches what the user
                // currently sees.
                month_value=month.getSelectedItem().toString();
                Log.d(TAG, "month value: "+month_value);
                // These are independent ifs rather than an else-if chain. Because the text always
                // comes from list, exactly one of them matches. The placeholder's "NA" is never
                // sent, since validate stops submission first.
                if (month_value.equals("महीना")) {
                    month_id="NA";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("January")) {
                    month_id="01";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("February")) {
                    month_id="02";
                    Log.d(TAG, "month_id: "+month_id);
                }
                // Example: "March" sets month_id to "03", zero-padded to two digits.
                if (month_value.equals("March")) {
                    month_id="03";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("April")) {
                    month_id="04";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("May")) {
                    month_id="05";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("June")) {
                    month_id="06";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("July")) {
                    month_id="07";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("August")) {
                    month_id="08";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("September")) {
                    month_id="09";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("October")) {
                    month_id="10";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("November")) {
                    month_id="11";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("December")) {
                    month_id="12";
                    Log.d(TAG, "month_id: "+month_id);
                }

                // Hides the selection form as soon as the user confirms, before the request
                // starts.
                sublay.setVisibility(View.GONE);
                sendPaySlipData();
            }
        });
        alertDialogBuilder.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void sendPaySlipData(){
        // The dialog cannot be cancelled, so the screen stays blocked until a response or error
        // listener dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Data...");
        progressDialog.show();
        Map<String,String> param;
        // All three branches set the same keys. user_id carries user_code rather than the user_id
        // field, and only the FTC branch without an akm_id sends the selected meet_foor.
        if (role.equalsIgnoreCase("FTC")){
            if (akm_id != null){
                param=new HashMap<String,String>();
                param.put("user_id",user_code);
                param.put("month",month_id);
                param.put("year",year_sele);
                param.put("m_candi_id","0");

                Log.d("ftcPaySlip", "ftcPaySlip : "+user_code+"-"+month_id+"-"+year_sele);
            } else {
                param=new HashMap<String,String>();
                param.put("user_id",user_code);
                param.put("month",month_id);
                param.put("year",year_sele);
                param.put("m_candi_id",meet_foor);

                Log.d("ftcPaySlip", "ftcPaySlip : "+user_code+"-"+month_id+"-"+year_sele);
            }
        } else {
            param=new HashMap<String,String>();
            param.put("user_id",user_code);
            param.put("month",month_id);
            param.put("year",year_sele);
            param.put("m_candi_id","0");

            Log.d("ftcPaySlip", "ftcPaySlip : "+user_code+"-"+month_id+"-"+year_sele);
        }

        // The body is an array holding one object, for example
        // [{"user_id":code,"month":"03","year":yearText,"m_candi_id":"1"}].
        JSONObject jsonObject = new JSONObject(param);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        Log.d(TAG, "sendRequest: " + jsonArray.toString());
        JSON_URL_TOKEN = "https://203.0.113.16/index.php/daily_reporting/cadre_meeting_view";
        Log.d(TAG, "sendRequest: " + JSON_URL_TOKEN);
        JsonArrayRequest arrReq = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN, jsonArray,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        Log.d(TAG, "sendRequest: 9.2");
                        try {
                            progressDialog.dismiss();
                            // The result layout becomes visible before parsing, so it is also
                            // shown when the error dialog follows.
                            paylay.setVisibility(View.VISIBLE);
                            // Gson maps each element of the response array onto a MeetingView by
                            // field name.
                            List<MeetingView> data = new Gson().fromJson(response.toString(), new TypeToken<List<MeetingView>>(){}.getType());
                            // Clearing first means a second submit replaces the earlier results
                            // instead of adding to them.
                            allData.clear();
                            allData.addAll(data);
                            if (allData.size() > 0) {
                                // A fresh layout manager and adapter are attached on every
                                // non-empty response.
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                recyclerView.setAdapter(new MeetingViewAdapter(getActivity(),allData));
                                recyclerView.setNestedScrollingEnabled(false);
                            } else {
                                // An empty array is treated like a failure and shows the same
                                // no-data dialog.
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
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                progressDialog.dismiss();
                errorDisplay();
                Log.d(TAG, "ErrorBlock");


            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        // Uses the application context, so the queue does not keep a reference to the activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        // Each attempt may take up to 200000 ms (200 seconds), with Volley's default retry count
        // and backoff multiplier applied.
        arrReq.setRetryPolicy(new DefaultRetryPolicy(200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(arrReq);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // A predicate that always returns true cancels every queued request, so no listener
            // touches this fragment after it is destroyed. The queue is then stopped and cleared,
            // and any later submit would build a new one.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
            requestQueue = null;
        }
    }
    /**
     * Shared by the empty, parse-failure and network-error paths, so the user sees one message for
     * all three. The dialog cannot be cancelled, and its button has an empty listener, so it
     * closes only through the button's default dismissal.
     */
    private void errorDisplay() {
        AlertDialog.Builder dialogBuilder2 = new AlertDialog.Builder(getActivity());
        dialogBuilder2.setTitle("आपका बैठक डेटा उपलब्ध नहीं है ");
        dialogBuilder2.setCancelable(false);
        dialogBuilder2.setNeutralButton("ठीक", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alert3 = dialogBuilder2.create();
        alert3.show();
    }
}
