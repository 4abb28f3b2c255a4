/*
 * Shows a monthly pay slip for a selected person and month, fetched from a remote service and
 * listed on screen. onCreate binds the views, reads the caller's identity from the launching
 * Intent, and fills the month, year and AKM spinners, the AKM list coming from the local
 * LIVELIHOOD_DAO. Submitting runs validate, then a confirmation dialog that turns the month name
 * into a two-digit code and calls sendPaySlipData. That method posts one JSON object in an array
 * through a Volley queue owned by the activity and fills the RecyclerView and totals from the
 * reply. Any empty or unreadable reply leads to errorDisplay, which sends the user back to a
 * role-specific screen.
 */
package com.zendavio.jslpslivestoke.LiveliHood;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.zendavio.jslpslivestoke.LiveliHood.AdapterLivelihood.PaySlipAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.PaySlip;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FtcAkmPaySlip extends AppCompatActivity {
    String TAG = FtcAkmPaySlip.class.getSimpleName();
    Spinner month, year, akmname;
    Toolbar toolbar;
    ArrayAdapter<String> yr;
    LinearLayout sublay, paylay;
    String year_sele;
    Button submit;
    List<String> list, list1;
    ArrayAdapter<String> mont, akmName;
    String month_sele;
    /**
     * Parallel to akm_id: index i of both lists describes the same spinner row, with index 0 the
     * placeholder prompt.
     */
    private List<String> akm_name = new ArrayList<>();
    /**
     * Id of each AKM row, read by spinner position in choseAkm; index 0 holds 0 for the
     * placeholder.
     */
    private List<Integer> akm_id = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * Set to the endpoint only just before the request is built in sendPaySlipData.
     */
    public String JSON_URL_TOKEN = null;
    public String user_name;
    public String role;
    public String user_id;
    public String user_code;
    /**
     * When the launching Intent supplies this id, the AKM is already fixed: the spinner is hidden,
     * validation skips it and it becomes the request's user_id.
     */
    public String akm_user_id;
    public String akm_name_eng;
    TextView date, total, samjata, uname;
    String akmname1;
    /**
     * month_id is the two-digit code sent to the server ("01" to "12"), derived from month_value,
     * the spinner's text, in alertSubmit.
     */
    String month_id, month_value;
    LIVELIHOOD_DAO db;
    /**
     * Rows parsed from the first array of the reply and handed to PaySlipAdapter.
     */
    ArrayList<PaySlip> allData = new ArrayList<>();
    private RecyclerView paySlipRecyclerView;
    /**
     * Id of the AKM picked in the spinner, as a string; stays null until a non-placeholder row is
     * chosen.
     */
    String name_akm;
    /**
     * Created on the first request and reused for later ones.
     */
    private RequestQueue queue;

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued requests are not processed once the
        // activity is gone; nulling it makes a later sendPaySlipData build a new one.
        if (queue != null) {
            queue.stop();
            queue = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ftc_akm_pay_slip);
        db = new LIVELIHOOD_DAO(getApplicationContext());
        // Order matters: init must bind the views before getData can hide the AKM spinner, and
        // before the select methods attach adapters to spinners and build from list.
        initToolBar();
        init();
        getData();

        selectMonth();
        selectYear();
        choseAkm();
    }

    public void getData() {

        Intent intent = getIntent();

        user_name = intent.getStringExtra("user_name");
        role = intent.getStringExtra("role");
        user_id = intent.getStringExtra("user_id");
        user_code = intent.getStringExtra("user_code");
        akm_user_id = intent.getStringExtra("akm_user_id");
        akm_name_eng = intent.getStringExtra("akm_name_eng");
        // A missing "role" extra leaves role null, and the role checks below and in validate,
        // sendPaySlipData and the menu call methods on it.
        Log.d(TAG, "USER DATA: " + user_name + "/" + user_id + "/" + role + "/" + user_code);

        // The single bar evaluates both comparisons. AKM and SRAKM users see only their own slip,
        // so they never choose an AKM.
        if (role.equalsIgnoreCase("AKM") | role.equalsIgnoreCase("SRAKM")) {
            akmname.setVisibility(View.GONE);
        }
        if (akm_user_id != null) {
            akmname.setVisibility(View.GONE);
        }


    }

    /**
     * Only looks up views and builds the month labels; the spinners get their adapters in the
     * select methods that onCreate calls afterwards.
     */
    public void init() {
        month = findViewById(R.id.month);
        year = findViewById(R.id.year);
        akmname = findViewById(R.id.akm_name);
        sublay = findViewById(R.id.sublay);
        paylay = findViewById(R.id.paylay);
        submit = findViewById(R.id.button);
        paySlipRecyclerView = findViewById(R.id.paySlipRecyclerView);
        samjata = findViewById(R.id.samjata);
        total = findViewById(R.id.total);
        uname = findViewById(R.id.uname);
        date = findViewById(R.id.date);
        // The result panel stays hidden until a reply with data arrives.
        paylay.setVisibility(View.GONE);
        list = new ArrayList<>();
        // Position 0 is a placeholder, so each month's position equals its calendar number, e.g.
        // March at position 3.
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
        list1 = new ArrayList<>();
        list1.add("वर्ष");
        list1.add("2017");
        list1.add("2018");
        list1.add("2019");
        list1.add("2020");


    }

// Select Month 1 jan ,2 feb...

    public void selectMonth() {
        mont = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        mont.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        month.setAdapter(mont);
        month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the position as text, e.g. "3" for March and "0" for the placeholder; the
                // request itself uses month_id from alertSubmit.
                int m = parent.getSelectedItemPosition();
                month_sele = Integer.toString(m);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

// Select Year

    public void selectYear() {
        // Builds the placeholder followed by just the previous and current year; if the current
        // year is Y the entries are placeholder, Y-1, Y.
        ArrayList<String> year_list = new ArrayList<>();
        year_list.add("वर्ष");
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = currentYear - 1; i <= currentYear; i++) {
            year_list.add(Integer.toString(i));
        }
        yr = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, year_list);
        yr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        year.setAdapter(yr);
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the label text, so the placeholder text can end up in year_sele; validate
                // rejects it before any request.
                year_sele = year.getSelectedItem().toString();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

// Chose Akm For FTC

    public void choseAkm() {
        // getAkmName yields maps of id to name; each map's entries are flattened into the two
        // parallel lists in iteration order.
        Iterator itr = db.getAkmName().iterator();
        // Only akm_name is cleared here; akm_id starts empty because choseAkm runs once, from
        // onCreate.
        akm_name.clear();
        akm_name.add("AKM चुनें");
        akm_id.add(0);
        while (itr.hasNext()) {
            Log.d("AKM NAME RETRIVAL ", ":111");
            //Traversing the elements using Iterator
            HashMap<Integer, String> map = (HashMap) itr.next();

            for (Map.Entry<Integer, String> mapElement : map.entrySet()) {
                akm_id.add(mapElement.getKey());
                akm_name.add(mapElement.getValue());
            }
        }

        akmName = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, akm_name);
        akmName.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        akmname.setAdapter(akmName);
        akmname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and is ignored, so name_akm and akmname1 keep any
                // earlier choice.
                if (position > 0) {
                    // Works because both lists were filled in step, e.g. position 2 gives the id
                    // of the second AKM read from the database.
                    int aa = akm_id.get(position);
                    akmname1 = akmname.getSelectedItem().toString();
                    name_akm = String.valueOf(aa);
                    Log.d("AKM_ID", name_akm + "");


                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

// Monthly Pay Slip For FTC and AKM

    public void submit(View v) {
        // Nothing is sent unless validation passes; the confirmation dialog does the rest.
        if (!validate()) {
            return;
        } else {
            alertSubmit();
        }


    }

    public boolean validate() {
        // Every check runs and shows its own toast, so one tap can report several missing fields;
        // the method returns false if any check failed.
        boolean valid = true;

        // The AKM choice is required only for an FTC user with no AKM passed in; other roles read
        // their own slip.
        if (akm_user_id == null) {
            if (role.equalsIgnoreCase("FTC")) {
                if (akmname.getSelectedItem().toString().isEmpty() || akmname.getSelectedItem().toString().equalsIgnoreCase("AKM चुनें")) {
                    Toast.makeText(this, "AKM चुनें", Toast.LENGTH_SHORT).show();
                    valid = false;

                }
            }
        }

        if (month.getSelectedItem().toString().isEmpty() || month.getSelectedItem().toString().equalsIgnoreCase("महीना")) {
            Toast.makeText(this, "महीना चुनिए", Toast.LENGTH_SHORT).show();
            valid = false;

        }

        if (year.getSelectedItem().toString().isEmpty() || year.getSelectedItem().toString().equalsIgnoreCase("वर्ष")) {
            Toast.makeText(this, "वर्ष का चयन करें", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }

    /**
     * The "yes" handler maps the chosen month name to its code, hides the selection panel and
     * starts the request; "no" just closes the dialog.
     */
    public void alertSubmit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("सबमिट की पुष्टि करें...");
        builder.setMessage("क्या आप वाकई सबमिट करने के इच्छुक हैं?");
        // The month is read again from the spinner here, not from month_sele, so the code matches
        // the visible label, e.g. "September" gives "09".
        builder.setPositiveButton("हाँ", (dialog, which) -> {
            month_value = month.getSelectedItem().toString();
            Log.d(TAG, "month value: " + month_value);

            // validate has already rejected the placeholder, so the "NA" branch is not reached
            // through submit.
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

            // Hiding the form before the call means a user can't submit twice while the progress
            // dialog is showing.
            sublay.setVisibility(View.GONE);
            sendPaySlipData();
        });

        builder.setNegativeButton("नहीं", (dialog, which) -> dialog.cancel());
        AlertDialog alertDialog = builder.show();
    }

    public void sendPaySlipData() {
        progressDialog = new ProgressDialog(FtcAkmPaySlip.this);
        // The progress dialog can't be dismissed by the user; only the success, empty-reply,
        // parse-failure and network-error paths close it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Data...");
        progressDialog.show();
        Map<String, String> map = new HashMap<>();
        JSONObject jsonObject;
        // FTC users request the slip of an AKM: the passed-in akm_user_id if present, otherwise
        // the id picked in the spinner; every other role sends its own user_code.
        if (role.equalsIgnoreCase("FTC")) {
            date.setText(month_value + "," + year_sele);

            if (akm_user_id != null) {
                // Shows the name with only its first letter upper case, e.g. "RAM KUMAR" becomes
                // "Ram kumar".
                String first = akm_name_eng.substring(0, 1).toUpperCase();
                String capitalizedString = first + akm_name_eng.substring(1).toLowerCase();
                uname.setText(capitalizedString);
                Log.d(TAG, "AKM NAME: " + akm_name_eng + "////" + capitalizedString);

                map.put("user_id", akm_user_id);

            } else {
                String first = akmname1.substring(0, 1).toUpperCase();
                String capitalizedString = first + akmname1.substring(1).toLowerCase();
                uname.setText(capitalizedString);
                Log.d(TAG, "AKM NAME: " + akmname1 + "////" + capitalizedString);
                map.put("user_id", name_akm);
            }

            map.put("month", month_id);
            map.put("year", year_sele);

            Log.d("ftcPaySlip", "ftcPaySlip : " + name_akm + "-" + month_id + "-" + year_sele);

        } else {

            uname.setText(user_name);
            Log.d(TAG, "AKM NAME: " + user_name);
            date.setText(month_value + "," + year_sele);

            map.put("user_id", user_code);
            map.put("month", month_id);
            map.put("year", year_sele);


            Log.d("ftcPaySlip", "ftcPaySlip : " + user_code + "-" + month_id + "-" + year_sele);
        }

        // The server receives a one-element array such as
        // [{"user_id":"12","month":"03","year":"..."}].
        jsonObject = new JSONObject(map);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        Log.d(TAG, "sendRequest: " + jsonArray.toString());


        JSON_URL_TOKEN = "https://203.0.113.16/index.php/jslps_livelihood/payment_final_details/";
        Log.d(TAG, "sendRequest: " + JSON_URL_TOKEN);
        // The reply is read as two arrays: index 0 holds the line items and index 1 the totals.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN, jsonArray, response -> {
            Log.d(TAG, response.toString());
            Log.d(TAG, "sendRequest: 9.2");

            try {

                // An empty top-level array means no slip exists for that person and month, so the
                // error dialog is shown.
                if (response.length() > 0) {
                    paylay.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                    // Each line item must carry v_id, vogdan_detail, dar_e, count_matra and
                    // contribution; a missing key throws and ends in the outer catch, which
                    // dismisses the dialog and reports the error.
                    JSONArray c = response.getJSONArray(0);

                    for (int i = 0; i < c.length(); i++) {
                        PaySlip model = new PaySlip();

                        JSONObject kk = c.getJSONObject(i);
                        model.setV_id(kk.getString("v_id"));
                        model.setVogdan_detail(kk.getString("vogdan_detail"));
                        model.setDar_e(kk.getString("dar_e"));
                        model.setCount_matra(kk.getString("count_matra"));
                        model.setContribution(kk.getString("contribution"));
                        allData.add(model);
                        Log.d("V_id :::", "" + model.getV_id());
                        Log.d("Vogdan_detail :::", "" + model.getVogdan_detail());

                    }
                    // This inner try covers the adapter and totals; the progress dialog was
                    // already dismissed above, so its catch only shows the error dialog.
                    try {

                        paySlipRecyclerView.setLayoutManager(new LinearLayoutManager(FtcAkmPaySlip.this));
                        PaySlipAdapter adapter = new PaySlipAdapter(getApplicationContext(), allData);
                        paySlipRecyclerView.setAdapter(adapter);
                        paySlipRecyclerView.setNestedScrollingEnabled(false);

                        JSONArray totalArray = response.getJSONArray(1);
                        paylay.setVisibility(View.VISIBLE);
                        // Each totals object overwrites the same two text views, so the last one
                        // in the array is what is shown.
                        for (int i = 0; i < totalArray.length(); i++) {
                            JSONObject kk = totalArray.getJSONObject(i);
                            String total1 = kk.getString("total");
                            String adjustedAmount = kk.getString("samajit_rasi");
                            Log.d("total :::", "" + total1);
                            Log.d("samajit_rasi :::", "" + adjustedAmount);
                            // The server's total is shown with ".00" appended, e.g. "1500" becomes
                            // "1500.00".
                            total.setText(total1 + ".00");
                            samjata.setText("देय राशि(समायोिजत राशि रु. " + adjustedAmount + ")");

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        errorDisplay();
                    }

                } else {
                    progressDialog.dismiss();
                    errorDisplay();
                    Log.d(TAG, "elseBlock");
                }
            } catch (Exception e) {
                progressDialog.dismiss();
                Log.d(TAG, "CatchBlock", e);
                errorDisplay();
            }

        }, error -> {


            // Network failures, timeouts and responses that Volley can't parse as a JSON array all
            // end here.
            VolleyLog.d("TAG", "Error: " + error.getMessage());
            progressDialog.dismiss();
            errorDisplay();
            Log.d(TAG, "ErrorBlock");
        }
        ) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                // Replaces the request's default headers with only a JSON content type.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };


        if (queue == null) {
            queue = Volley.newRequestQueue(getApplicationContext());
        }
        // Each attempt may wait up to 200000 ms; the default retry count and backoff multiplier
        // apply on top.
        int socketTimeout = 200000; //200 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonArrayRequest.setRetryPolicy(policy);

        queue.add(jsonArrayRequest);


    }

    /**
     * The dialog can't be cancelled, so the user must press its button, which leaves this screen.
     */
    private void errorDisplay() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("आपका वेतन पर्ची डेटा उपलब्ध नहीं है ");
        alert.setCancelable(false);
        alert.setNeutralButton("ठीक", (dialog, which) -> {
            // This comparison is case-sensitive, while sendPaySlipData and validate use
            // equalsIgnoreCase for the same role.
            if (role.equals("FTC")) {
                // FTC users return to the AKM list with their identity extras so that screen can
                // reload; the activity is then finished.
                Intent intent = new Intent(this, AkmListForFtc.class);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", user_id);
                intent.putExtra("role", role);
                intent.putExtra("user_code", user_code);
                startActivity(intent);
                finish();

            } else {
                startActivity(new Intent(this, FarmerDashboardActivity.class));
                finish();
            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

// Toolbar

    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6b6780")));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The back arrow acts like the system back button and simply pops this screen.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.akm_list_for_ftc, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // Both branches use CLEAR_TASK with NEW_TASK, which starts the target in a fresh task
            // and removes this activity along with the rest of the old back stack.
            case R.id.action_home:
                if (role.equals("FTC")) {
                    Intent intent = new Intent(this, AkmListForFtc.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The FTC branch passes the same identity extras as errorDisplay; akm_user_id
                    // is not forwarded.
                    intent.putExtra("user_name", user_name);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("role", role);
                    intent.putExtra("user_code", user_code);
                    startActivity(intent);
                    return true;

                } else {
                    Intent intent = new Intent(this, FarmerDashboardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();

                    return true;
                }


            default:
                return super.onOptionsItemSelected(item);
        }

    }


}
