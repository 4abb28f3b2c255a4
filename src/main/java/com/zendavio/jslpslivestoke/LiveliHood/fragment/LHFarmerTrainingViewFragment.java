/*
 * Lets the user pick a month, a year and, for the FTC role without an AKM id, a training target
 * type, then fetches matching training records from the server and lists them. onCreate copies
 * user fields from the host activity, and onCreateView uses them: init builds the spinner lists,
 * then the select methods attach adapters and listeners that store each choice in fields. Submit
 * runs validate, then a confirmation dialog that derives month_id and calls sendPaySlipData. That
 * method posts a one-object JSON array with Volley and shows the parsed TrainingView list in the
 * RecyclerView, or a no-data alert on an empty list, a parse exception or a network error.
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
import com.zendavio.jslpslivestoke.LiveliHood.AdapterLivelihood.TrainingViewAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.LivelihoodFarmerTrainingActivity;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.TrainingView;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LHFarmerTrainingViewFragment extends Fragment {

    private static final String TAG = "LHFarmerTrainingViewFra";
    /**
     * akmname shows the training-for choices built in init, not a list of names.
     */
    Spinner month, year, akmname;
    List<String> list;
    List<String> list1;
    List<String> list4;
    ArrayAdapter<String> akmName;
    ArrayAdapter<String> mont;
    ArrayAdapter<String> yr;
    ArrayAdapter<String> trainingfor;
    /**
     * train_foor is the code sent as t_candi_type, month_id is the two-digit month sent to the
     * server, and year_sele is the selected year's text.
     */
    String name_akm, month_sele, train_foor, year_sele, akmname1, month_id, month_value;
    LinearLayout paylay, sublay;
    Button submit;

    ProgressDialog progressDialog;
    /**
     * The user fields are copied once from the host activity in onCreate and read later by init,
     * validate and sendPaySlipData; JSON_URL_TOKEN is assigned on each send.
     */
    public String user_name, role, user_id, user_code, akm_id, JSON_URL_TOKEN = null;
    int trainFor = 0;
    LIVELIHOOD_DAO db;
    /**
     * allData backs the adapter and is refilled in place on every successful response.
     */
    ArrayList<TrainingView> allData = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * The queue is created on the first send, reused for later sends and torn down in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling every pending request before stopping keeps response callbacks from running
        // after the fragment is gone; nulling the field makes a later send build a new queue.
        if (requestQueue != null) {
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
            requestQueue = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the fragment to be hosted by LivelihoodFarmerTrainingActivity; any
        // other host throws ClassCastException here.
        LivelihoodFarmerTrainingActivity activity = (LivelihoodFarmerTrainingActivity) getActivity();
        user_name = activity.getUserName();
        role = activity.getRole();
        user_id = activity.getUserIdValue();
        user_code = activity.getUserCode();
        akm_id = activity.getAkmId();
        Log.d(TAG, "USER DATA: user_name- " + user_name + "/role- " + role + "/user_id- " + user_id + "/user_code- " + user_code + "/akm_id- " + akm_id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_lh_farmer_training_view, container, false);

        db = new LIVELIHOOD_DAO(getActivity());
        // init must run before the spinner setup calls below, because it creates list and list4,
        // which those calls hand to their adapters.
        init(view);

        // The training-for spinner is hidden for AKM and SRAKM roles and whenever an AKM id
        // exists; in those cases sendPaySlipData sends "0" as t_candi_type.
        if (role.equalsIgnoreCase("AKM") | role.equalsIgnoreCase("SRAKM")) {
            akmname.setVisibility(View.GONE);
        }

        if (akm_id != null) {
            akmname.setVisibility(View.GONE);
        }

        selectMonth();
        selectYear();
        traning_for();

        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // validate shows a toast for every missing choice, not only the first, before
                // refusing.
                if (!validate()) {
                    return;
                }

                alertSubmit();
            }
        });

        return view;
    }

    public void init(View view) {

        akmname = (Spinner) view.findViewById(R.id.akm_name);
        month = (Spinner) view.findViewById(R.id.month);
        year = (Spinner) view.findViewById(R.id.year);
        sublay = (LinearLayout) view.findViewById(R.id.sublay);
        paylay = (LinearLayout) view.findViewById(R.id.paylay);
        submit = (Button) view.findViewById(R.id.button);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // The placeholder at index 0 makes each month's index equal its month number, so March is
        // at position 3.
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

        // Positions 2 and 3 (AKM, APS) exist only for the FTC role; other roles can reach
        // positions 0 and 1 at most.
        list4 = new ArrayList<>();
        list4.add("के लिए प्रशिक्षण");

        list4.add("किसान");
        if (role.equalsIgnoreCase("FTC")) {
            list4.add("AKM");
            list4.add("APS");
        }

    }

    public void traning_for() {
        trainingfor = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list4);
        trainingfor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        akmname.setAdapter(trainingfor);
        akmname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position is mapped to the server code: 1 gives "0", 2 gives "1" and 3 gives "3",
                // so APS is sent as "3", not "2".
                trainFor = parent.getSelectedItemPosition();

                if (trainFor == 1) {
                    train_foor = "0";

                } else if (trainFor == 2) {
                    train_foor = "1";

                } else if (trainFor == 3) {
                    train_foor = "3";

                } else {
                    // Only the placeholder position 0 lands here, which also yields "0".
                    train_foor = Integer.toString(trainFor);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void selectMonth() {
        mont = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        mont.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        month.setAdapter(mont);
        month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // month_sele holds the month number as text, such as "3" for March, while the
                // request uses month_id instead.
                position = parent.getSelectedItemPosition();

                month_sele = Integer.toString(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void selectYear() {
        // This local list is separate from the list1 field.
        List<String> list1 = new ArrayList<>();
        list1.add("वर्ष");
        Calendar calendar = Calendar.getInstance();
        int years = calendar.get(Calendar.YEAR);
        // The loop adds exactly two entries: the previous year and the current year from the
        // device clock.
        for (int i = years - 1; i <= years; i++) {
            list1.add(Integer.toString(i));
        }
        yr = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list1);
        yr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        year.setAdapter(yr);
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // year_sele takes the displayed text, so it holds the placeholder when position 0
                // is selected; validate rejects that case before sending.
                year_sele = year.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public boolean validate() {
        boolean valid = true;

        // The training-for check applies only to FTC users without an AKM id, the only case where
        // the spinner is shown and its value is sent.
        if (akm_id == null) {
            if (role.equalsIgnoreCase("FTC")) {
                if (akmname.getSelectedItem().toString().isEmpty() || akmname.getSelectedItem().toString().equalsIgnoreCase("के लिए प्रशिक्षण")) {
                    Toast.makeText(getActivity(), "के लिए प्रशिक्षण चुनें", Toast.LENGTH_SHORT).show();
                    valid = false;
                }
            }
        }

        // The month and year checks run for every role.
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
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("सबमिट की पुष्टि करें...");
        builder.setMessage("क्या आप वाकई सबमिट करने के इच्छुक हैं?");

        // add the buttons
        builder.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The month code is taken from the displayed English name; the names are distinct,
                // so at most one branch matches, turning "March" into "03".
                month_value = month.getSelectedItem().toString();

                Log.d(TAG, "month value: " + month_value);

                if (month_value.equals("महीना")) {
                    month_id = "NA";
                    Log.d(TAG, "month_id: " + month_id);
                }

                if (month_value.equals("January")) {
                    month_id = "01";
                    Log.d(TAG, "month_id: " + month_id);
                }

                if (month_value.equals("February")) {
                    month_id = "02";
                    Log.d(TAG, "month_id: " + month_id);
                }
                if (month_value.equals("March")) {
                    month_id = "03";
                    Log.d(TAG, "month_id: " + month_id);
                }
                if (month_value.equals("April")) {
                    month_id = "04";
                    Log.d(TAG, "month_id: " + month_id);
                }
                if (month_value.equals("May")) {
                    month_id = "05";
                    Log.d(TAG, "month_id: " + month_id);
                }
                if (month_value.equals("June")) {
                    month_id = "06";
                    Log.d(TAG, "month_id: " + month_id);
                }
                if (month_value.equals("July")) {
                    month_id = "07";
                    Log.d(TAG, "month_id: " + month_id);
                }
                if (month_value.equals("August")) {
                    month_id = "08";
                    Log.d(TAG, "month_id: " + month_id);
                }
                if (month_value.equals("September")) {
                    month_id = "09";
                    Log.d(TAG, "month_id: " + month_id);
                }
                if (month_value.equals("October")) {
                    month_id = "10";
                    Log.d(TAG, "month_id: " + month_id);
                }
                if (month_value.equals("November")) {
                    month_id = "11";
                    Log.d(TAG, "month_id: " + month_id);
                }
                if (month_value.equals("December")) {
                    month_id = "12";
                    Log.d(TAG, "month_id: " + month_id);
                }
                // The selection layout is hidden before sending and stays hidden after the
                // response, whether data or an error arrives.
                sublay.setVisibility(View.GONE);

                sendPaySlipData();
            }
        });
        builder.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Choosing no only cancels the dialog, leaving the selections and any shown results
        // unchanged.
        AlertDialog dialog = builder.show();
    }

    public void sendPaySlipData() {
        // The non-cancelable progress dialog blocks input until the success handler, the catch
        // block or the error listener dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Data...");
        progressDialog.show();

        Map<String, String> params;

        // Only an FTC user without an AKM id sends the chosen train_foor; an FTC user with an AKM
        // id and every other role send "0".
        if (role.equalsIgnoreCase("FTC")) {
            if (akm_id != null) {
                params = new HashMap<>();
                params.put("user_id", user_code);
                params.put("month", month_id);
                params.put("year", year_sele);
                params.put("t_candi_type", "0");

                Log.d("ftcPaySlip", "ftcPaySlip : " + user_code + "-" + month_id + "-" + year_sele);

            } else {
                params = new HashMap<>();
                params.put("user_id", user_code);
                params.put("month", month_id);
                params.put("year", year_sele);
                params.put("t_candi_type", train_foor);

                Log.d("ftcPaySlip", "ftcPaySlip : " + user_code + "-" + month_id + "-" + year_sele);

            }
        } else {
            params = new HashMap<>();
            params.put("user_id", user_code);
            params.put("month", month_id);
            params.put("year", year_sele);
            params.put("t_candi_type", "0");

            Log.d("ftcPaySlip", "ftcPaySlip : " + user_code + "-" + month_id + "-" + year_sele);

        }

        // The body is a JSON array wrapping one object, for example
        // [{"user_id":code,"month":"03","year":year,"t_candi_type":"0"}].
        JSONObject jsonObject = new JSONObject(params);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        Log.d(TAG, "sendRequest: " + jsonArray.toString());

        // The endpoint is fixed and does not depend on role or selections.
        JSON_URL_TOKEN = "https://203.0.113.16/index.php/daily_reporting/cadre_traning_view";
        Log.d(TAG, "sendRequest: " + JSON_URL_TOKEN);

        // JsonArrayRequest posts the array as its body and expects a JSON array in reply; a reply
        // of any other shape reaches the error listener.
        final JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN, jsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray data) {
                Log.d(TAG, data.toString());

                Log.d(TAG, "sendRequest: 9.2");

                try {
                    progressDialog.dismiss();
                    // The results layout is shown before the data is checked, so it is visible
                    // even when the no-data alert follows.
                    paylay.setVisibility(View.VISIBLE);

                    Gson gson = new Gson();
                    List<TrainingView> newData;
                    Type type = new TypeToken<List<TrainingView>>() {
                    }.getType();

                    // Gson maps each array element onto a TrainingView by field name; an element
                    // that cannot be mapped throws and is handled by the catch block.
                    newData = gson.fromJson(data.toString(), type);
                    // Clearing first makes each response replace the earlier results instead of
                    // appending to them.
                    allData.clear();
                    allData.addAll(newData);

                    if (allData.size() > 0) {
                        // The layout manager and a new adapter are set on every non-empty
                        // response, rebinding the list to the refreshed allData.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setAdapter(new TrainingViewAdapter(getActivity(), allData));
                        recyclerView.setNestedScrollingEnabled(false);
                    } else {
                        progressDialog.dismiss();
                        errorDisplay();
                        Log.d(TAG, "elseBlock");
                    }
                } catch (Exception ex) {
                    // Any exception in parsing or binding is reported to the user as no data.
                    progressDialog.dismiss();
                    errorDisplay();
                    Log.d(TAG, "CatchBlock");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyLog.d("TAG", "Error: " + volleyError.getMessage());
                // Network failures, timeouts and non-array replies all end here, with the same
                // alert as an empty result.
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

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        RequestQueue queue = requestQueue;
        // Each attempt may wait up to 200000 ms, which is 200 seconds, with Volley's default retry
        // count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Shows a non-cancelable no-data alert whose only button closes it, used for an empty result,
     * a parse failure and a network error alike.
     */
    private void errorDisplay() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("आपका प्रशिक्षण डेटा उपलब्ध नहीं है ");
        dialog.setCancelable(false);
        dialog.setNeutralButton("ठीक", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        AlertDialog dialog1 = dialog.create();
        dialog1.show();
    }
}
