/*
 * Lets a user pick a month and year, confirm, and then fetch that period's payment slip from a
 * server, showing the line items in a list with a total below. onCreate sets up the toolbar and
 * views, reads the user extras, and binds both spinners. init must run before selectMonth because
 * the month adapter reads the list init builds. A tap on the submit button runs validate, then
 * alertSubmit, and a "yes" there calls sendPaySlipData, whose Volley callbacks either fill the
 * slip views or call errorDisplay. errorDisplay and the home menu item both return to JslpsHome,
 * passing on the four user extras read in getData.
 */
package com.zendavio.jslpslivestoke.LiveStock.home;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.zendavio.jslpslivestoke.LiveliHood.AdapterLivelihood.PaySlipAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.PaySlip;
import com.zendavio.jslpslivestoke.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class APSPaymentSlip extends AppCompatActivity {
    Toolbar toolbar;
    public String user_id;
    public String user_name;
    public String role;
    public String user_code;
    String TAG = "APSPaymentSlip";
    ProgressDialog progressDialog;
    Spinner month, year;
    LinearLayout sublay, paylay;
    Button submit;
    /**
     * Selection state. month_value and month_id are set only when the dialog is confirmed, and
     * year_sele is set by the year spinner's listener; sendPaySlipData reads all three.
     */
    String month_sele, month_value, month_id, year_sele;
    TextView samjata, total, uname, date, dar_e1, dar_e2, dar_e3, dar_e4, dar_e5, vog_det1, vog_det2, vog_det3, vog_det4, vog_det5,
            cont1, cont2, cont3, cont4, cont5, qant1, qant2, qant3, qant4, qant5;
    /**
     * Holds the endpoint once sendPaySlipData runs; it stays null until then.
     */
    public String JSON_URL_TOKEN = null;
    /**
     * Parsed slip rows. The list is created once per activity, and each successful response
     * appends to it without clearing it first.
     */
    ArrayList<PaySlip> allData = new ArrayList<PaySlip>();
    List<String> list;
    List<String> list1;
    ArrayAdapter<String> monthAdapter, yearAdapter;
    private RecyclerView paySlipRecyclerView;
    /**
     * Created on first use in sendPaySlipData and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apspayment_slip);
        initToolBar();
        init();
        getData();
        selectMonth();
        selectYear();
    }

    /**
     * Copies the four user extras into fields. They are passed on unchanged whenever this screen
     * opens JslpsHome, so a missing extra is forwarded as null.
     */
    public void getData(){
        Intent intent = getIntent();
        user_name = intent.getStringExtra("user_name");
        role = intent.getStringExtra("role");
        user_id = intent.getStringExtra("user_id");
        user_code = intent.getStringExtra("user_code");
        Log.d(TAG, "User_code: "+user_code);
    }

    public void init(){
        month = (Spinner) findViewById(R.id.month);
        year = (Spinner) findViewById(R.id.year);
        sublay = (LinearLayout) findViewById(R.id.sublay);
        paylay = (LinearLayout) findViewById(R.id.paylay);
        submit = (Button) findViewById(R.id.button);
        paySlipRecyclerView = (RecyclerView)findViewById(R.id.paySlipRecyclerView);
        samjata = (TextView) findViewById(R.id.samjata);
        total = (TextView) findViewById(R.id.total);
        uname = (TextView) findViewById(R.id.uname);
        date = (TextView) findViewById(R.id.date);
        // The result panel starts hidden and becomes visible only when a non-empty response
        // arrives.
        paylay.setVisibility(View.GONE);

        // Index 0 is a placeholder label, so January through December sit at positions 1 to 12.
        // validate and alertSubmit compare against this exact placeholder text.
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

        list1 = new ArrayList<String>();
        list1.add("वर्ष");
        list1.add("2017");
        list1.add("2018");
        list1.add("2019");
        list1.add("2020");
    }

    /**
     * Binds the month list to its spinner. The listener stores the selected position as a string,
     * so March is stored as "3".
     */
    public void selectMonth(){
        monthAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        month.setAdapter(monthAdapter);
        month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                pos = adapterView.getSelectedItemPosition();
                month_sele = Integer.toString(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Builds the year choices from the device clock, not from init's list. For a current year Y,
     * the loop runs from Y-1 to Y, giving the placeholder, then Y-1, then Y.
     */
    public void selectYear(){
        List<String> list=new ArrayList<>();
        list.add("वर्ष");
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = thisYear-1; i <= thisYear; i++) {
            list.add(Integer.toString(i));
        }
        // The spinner opens on position 0, the placeholder, so a fresh screen fails validate until
        // a real year is picked.
        yearAdapter=new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        year.setAdapter(yearAdapter);
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Stores the visible text, for example "2019", and sendPaySlipData sends that text
                // as the year parameter.
                year_sele = year.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Takes a View so it matches the signature of a click handler. The confirmation dialog appears
     * only when both spinners hold a real value.
     */
    public void submit(View view) {
        if (!validate())
            return;
        alertSubmit();
    }

    /**
     * Both checks always run, so with neither spinner set the user sees two toasts. The spinner
     * adapters are never empty, so getSelectedItem has a value to test.
     */
    public boolean validate() {
        boolean valid = true;
        if (month.getSelectedItem().toString().isEmpty() || month.getSelectedItem().toString().equalsIgnoreCase("महीना")) {
            Toast.makeText(APSPaymentSlip.this, "महीना चुनिए", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        if(year.getSelectedItem().toString().isEmpty() || year.getSelectedItem().toString().equalsIgnoreCase("वर्ष")) {
            Toast.makeText(APSPaymentSlip.this, "वर्ष का चयन करें", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }

    /**
     * Asks for confirmation first. Only the positive button turns the month name into its
     * two-digit code and starts the request; the negative button just closes the dialog.
     */
    public void alertSubmit(){
        AlertDialog.Builder builder = new AlertDialog.Builder(APSPaymentSlip.this);
        builder.setTitle("सबमिट की पुष्टि करें...");
        builder.setMessage("क्या आप वाकई सबमिट करने के इच्छुक हैं?");
        builder.setPositiveButton("हाँ", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The ifs below are independent, but the names are distinct, so at most one
                // matches. For example, "March" gives month_id "03", and the placeholder gives
                // "NA".
                month_value = month.getSelectedItem().toString();
                Log.d(TAG, "month value: "+month_value);
                if (month_value.equals("महीना")) {
                    month_id = "NA";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("January")) {
                    month_id = "01";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("February")) {
                    month_id = "02";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("March")) {
                    month_id = "03";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("April")) {
                    month_id = "04";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("May")) {
                    month_id = "05";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("June")) {
                    month_id = "06";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("July")) {
                    month_id = "07";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("August")) {
                    month_id = "08";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("September")) {
                    month_id = "09";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("October")) {
                    month_id = "10";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("November")) {
                    month_id = "11";
                    Log.d(TAG, "month_id: "+month_id);
                }
                if (month_value.equals("December")) {
                    month_id = "12";
                    Log.d(TAG, "month_id: "+month_id);
                }
                // Hides the selection form before the request goes out. The form is not shown
                // again on this screen, because errorDisplay leaves the activity.
                sublay.setVisibility(View.GONE);
                sendPaySlipData();
            }
        });
        builder.setNegativeButton("नहीं", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Fills in the header labels, shows a modal progress dialog, and posts a one-element JSON
     * array to the server. The dialog cannot be cancelled, so each path in the callbacks below
     * must dismiss it.
     */
    public void sendPaySlipData() {
        uname.setText(user_name);
        // Shows the chosen month name and year, for example "March,2019".
        date.setText(month_value+","+year_sele);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Data...");
        progressDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        // The server's "user_id" key is sent user_code, not the user_id field. month is the
        // two-digit code, such as "03".
        params.put("user_id", user_code);
        params.put("month", month_id);
        params.put("year", year_sele);
        JSONObject jsonObject = new JSONObject(params);
        // The server expects the parameters wrapped in an array, for example
        // [{"user_id":…,"month":"03","year":"2019"}].
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        Log.d(TAG, "sendRequest: "+jsonArray.toString());

        JSON_URL_TOKEN = "https://203.0.113.10/index.php/jslps_livestock/aps_payment_final_details/";
        Log.d(TAG, "sendRequest: "+JSON_URL_TOKEN);

        JsonArrayRequest jsonArrReq = new JsonArrayRequest(Request.Method.POST,
                JSON_URL_TOKEN, jsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, response.toString());
                Log.d(TAG, "sendRequest: 9.2");

                try {
                    // An empty top-level array counts as "no data" and goes to errorDisplay. A
                    // non-empty one must hold a row array at index 0 and a totals array at index
                    // 1.
                    if (response.length() > 0) {
                        // The panel is shown and the dialog closed before parsing. If index 0 is
                        // missing or a row lacks a key, the outer catch dismisses the dialog again
                        // and shows errorDisplay.
                        paylay.setVisibility(View.VISIBLE);
                        progressDialog.dismiss();
                        JSONArray array = response.getJSONArray(0);
                        for (int i = 0; i < array.length(); i++) {
                            PaySlip ia = new PaySlip();
                            JSONObject data_obj = array.getJSONObject(i);
                            // Each row must have all five keys, because getString throws on a
                            // missing key and sends the whole response to the outer catch.
                            ia.setV_id(data_obj.getString("v_id"));
                            ia.setVogdan_detail(data_obj.getString("vogdan_detail"));
                            ia.setDar_e(data_obj.getString("dar_e"));
                            ia.setCount_matra(data_obj.getString("count_matra"));
                            ia.setContribution(data_obj.getString("contribution"));
                            Log.d("V_id :::", "" + ia.getV_id());
                            Log.d("Vogdan_detail :::", "" + ia.getVogdan_detail());
                            allData.add(ia);
                        }

                        // A failure from here on, such as a missing index 1 or a non-integer
                        // samajit_rasi, goes to the inner catch. By then the rows may already be
                        // shown under the error dialog.
                        try {
                            paySlipRecyclerView.setLayoutManager(new LinearLayoutManager(APSPaymentSlip.this));
                            PaySlipAdapter adapter = new PaySlipAdapter(getApplicationContext(), allData);
                            paySlipRecyclerView.setAdapter(adapter);
                            paySlipRecyclerView.setNestedScrollingEnabled(false);

                            JSONArray array1 = response.getJSONArray(1);
                            // Each iteration overwrites both labels, so the last object in the
                            // totals array wins. A total of "1500" is shown as "1500.00".
                            for (int i = 0; i < array1.length(); i++) {
                                JSONObject data_obj = array1.getJSONObject(i);
                                String Total = data_obj.getString("total");
                                int Samajit_rasi = data_obj.getInt("samajit_rasi");
                                Log.d("total :::", "" + total);
                                Log.d("samajit_rasi :::", "" + Samajit_rasi);
                                total.setText(Total+".00");
                                samjata.setText("\u0926\u0947\u092f \u0930\u093e\u0936\u093f(\u0938\u092e\u093e\u092f\u094b\u093f\u091c\u0924 \u0930\u093e\u0936\u093f \u0930\u0941. "+Samajit_rasi+")");
                            }

                        } catch(Exception e){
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
                    errorDisplay();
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
                // Replaces Volley's default headers, so only this Content-Type header is sent with
                // the request.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // Created lazily so that one queue is reused, and onDestroy can tell whether one exists.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        int socketTimeout = 200 * 1000;//200 seconds
        // Allows one retry with a backoff multiplier of 1. Volley adds timeout times multiplier
        // after each failure, so the first try waits up to 200 s and the retry up to 400 s.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1);
        jsonArrReq.setRetryPolicy(policy);
        requestQueue.add(jsonArrReq);
    }

    /**
     * Shown for every failure path: an empty response, a parse error, or a network error. The
     * dialog cannot be cancelled, so its single button, which opens JslpsHome with the user extras
     * and finishes this activity, is the only way out.
     */
    private void errorDisplay() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("आपका वेतन पर्ची डेटा उपलब्ध नहीं है ");
        builder1.setCancelable(false);
        builder1.setNeutralButton("ठीक",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(APSPaymentSlip.this, JslpsHome.class);
                        intent.putExtra("user_name", user_name);
                        intent.putExtra("user_id", user_id);
                        intent.putExtra("role", role);
                        intent.putExtra("user_code", user_code);
                        startActivity(intent);
                        finish();
                    }
                });
        AlertDialog alertdialog = builder1.create();
        alertdialog.show();
    }

    /**
     * Sets up the toolbar as the action bar with a fixed background color. Its back arrow behaves
     * like the system back button instead of going to JslpsHome.
     */
    public void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6b6780")));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only if a request was sent. Stopping it halts its dispatchers when the
        // screen is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.akm_list_for_ftc, menu);
        return true;
    }

    /**
     * The home item rebuilds the same JslpsHome intent as errorDisplay and finishes this screen.
     * Any other item falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_home) {
            Intent jslps_list = new Intent(APSPaymentSlip.this, JslpsHome.class);
            jslps_list.putExtra("user_name", user_name);
            jslps_list.putExtra("user_id", user_id);
            jslps_list.putExtra("role", role);
            jslps_list.putExtra("user_code", user_code);
            startActivity(jslps_list);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
