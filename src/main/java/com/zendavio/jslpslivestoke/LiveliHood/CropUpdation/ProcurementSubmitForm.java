/*
 * Collects one crop procurement entry for a single farmer and posts it to a server. onCreate reads
 * the farmer details and the variety list from the launching intent, fills the two spinners, and
 * wires a date picker limited to the past month plus a submit button. On submit, the form values
 * are copied into fields and checked by validate. They are then packed with the current GPS
 * position into a one-object JSON array, confirmed in a dialog and handed to
 * sendPaddyProcurmentRequest, which posts it with Volley and closes the screen whatever the
 * outcome. The request queue is created on the first send and stopped in onDestroy.
 */
package com.zendavio.jslpslivestoke.LiveliHood.CropUpdation;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.PopVariety;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.PopVarietyHeader;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.PopVarietyListParser;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.util.GPSTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProcurementSubmitForm extends AppCompatActivity implements  AdapterView.OnItemSelectedListener{
    Toolbar toolbar;
    Spinner paddyVList,unitList;
    EditText quantity,remark;
    Button submit_btn;
    TextView frmEName,frmRegNo,date,last_prc_qty,frmHName;
    /**
     * Maps the Hindi label shown in a spinner to the id sent to the server; both maps are filled
     * in onCreate.
     */
    HashMap<String, String> varietyNameId, unitNameId;
    String quantityValue, dateValue, remarkValue, paddyvarietyValue,unitValue,i_frmId,lastPrcQty;
    String i_frmEName, i_frmHName, i_frmRegNo,i_frmPopId,i_last_prc_qty;
    String frmENameValue, frmRegNoValue,sbmit_dt,i_akmId,i_akmId_new;
    /**
     * Last known position; it stays 0.0 until a location is read, and that value is what gets sent
     * if GPS never delivers one.
     */
    GPSTracker gps  ;double latitude,longitude;
    PopVarietyHeader popVarietyHeader;
    String TAG = "ProcurementSubmitForm";
    PopVarietyListParser popVarietyListParser ;
    JSONArray arr;
    ProgressDialog progressDialog ;
    private RequestQueue requestQueue;
   /**
    * Base endpoint; the procurement path is appended to this field when a request is sent.
    */
   public String  JSON_URL_TOKEN="https://203.0.113.10/index.php/jslps_livelihood";
    /**
     * Activity context captured at construction, used by the confirmation dialog builder inside
     * the click listener, where this refers to the listener instead.
     */
    Context context = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_procurement_submit_form);
        toolBar();
        // Location is read once here so coordinates are ready before submit; if location services
        // are off, the user is offered the settings screen, and cancelling that leaves the
        // activity.
        gps = new GPSTracker(this);
        if (gps.canGetLocation()) {//check if gps is enabled or not
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            Log.d(TAG, "GetLocation: " + latitude + "////" + longitude);
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            showSettingsAlert();

        }
        Intent intent = getIntent();
        i_frmId = intent.getStringExtra("frmId");
        i_akmId = intent.getStringExtra("akmId");
        i_akmId_new = intent.getStringExtra("akmId_new");
        i_frmEName = intent.getStringExtra("frmEName");
        i_frmHName = intent.getStringExtra("frmHName");
        i_frmRegNo = intent.getStringExtra("frmRegNo");
        i_last_prc_qty = intent.getStringExtra("last_prc_qty");
        // The intent must carry this serializable header; it is dereferenced on the next line, so
        // launching the activity without it fails at once.
        popVarietyHeader = (PopVarietyHeader) intent.getSerializableExtra("popVarietyHeader");
        i_frmPopId =  popVarietyHeader.getPop_id();

        // init binds the views and must run before the text views below and setData use them.
        init();
        last_prc_qty.setText("अंतिम विक्रय मात्रा :"+i_last_prc_qty);
        Log.d("popVarietyHeaderCreate", "" + popVarietyHeader.toString());
        setData();

        List<PopVariety> pop_variety = popVarietyHeader.getPop_variety();

        //populating spinner with variety list
        paddyVList.setOnItemSelectedListener(this);
        // Spinner Drop down elements i.e list of varieties
        List<String> categories = new ArrayList<String>();
        // Index 0 is a placeholder label with no entry in varietyNameId; validate rejects it so
        // the id lookup on submit never runs for it.
        categories.add("धान की किस्म");
        varietyNameId = new HashMap<String, String>(); //variety
        // Each variety label maps to its id; if two varieties share a Hindi name, the later put
        // wins and both spinner rows resolve to that id.
        for (int i = 0; i < pop_variety.size(); i++) {
            categories.add(pop_variety.get(i).getVariety_name_hindi());
            varietyNameId.put(pop_variety.get(i).getVariety_name_hindi(), pop_variety.get(i).getVariety_id());
        }
        Log.d(TAG, "CATEGORIES VALUES : " + categories);
        ArrayAdapter<String> dataAdapter1 = new
                ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paddyVList.setAdapter(dataAdapter1);

        //spinner to select unit type
        unitList.setOnItemSelectedListener(this);
        // Spinner Drop down elements i.e list of units
        List<String> unitT = new ArrayList<String>();  // list of unit
        unitNameId = new HashMap<String, String>(); //units
        // Only one unit is offered, so the unit spinner always has that unit selected.
        unitT.add("किलोग्राम");
        unitNameId.put("kg", "1");

        ArrayAdapter<String> dataAdapter3 = new
                ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, unitT);
        dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitList.setAdapter(dataAdapter3);

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar starts at today; the same instance first caps the picker at today,
                // then is moved back one month to set the earliest date, so the order of
                // setMaxDate and the add call matters.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(ProcurementSubmitForm.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                sbmit_dt = String.valueOf(year) + "-"
                                        + String.format("%02d", monthOfYear + 1) + "-"
                                        + String.format("%02d", dayOfMonth);
                                Log.d(TAG, "Date : " + sbmit_dt);
                                date.setText(sbmit_dt);
                            }
                        }, year, month, day);

                // disable future date selection
                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                // allow dates back to one month ago
                c.add(Calendar.MONTH, -1);
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                datePickerDialog.show();

            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All form values are copied into fields first because validate reads those fields
                // rather than the widgets.
                quantityValue = quantity.getText().toString();
                dateValue = date.getText().toString();
                paddyvarietyValue = paddyVList.getSelectedItem().toString();
                unitValue = unitList.getSelectedItem().toString();
                remarkValue = remark.getText().toString();


                Log.d(TAG, "QUANTITY==" + quantityValue);
                Log.d(TAG, "DATE==" + dateValue);
                Log.d(TAG, "REMARK==" + remarkValue);

                // validate also swaps an empty remark for a default text, and since it runs before
                // the map is built, that default is what gets sent.
                if(validate()) {
                    arr = new JSONArray();
                    // LinkedHashMap keeps insertion order, so the JSON object lists its keys in
                    // the order they are put below.
                    Map<String, String> sendDataMap = new LinkedHashMap<>();
                    // Location is read again at submit; if it is unavailable, the coordinates from
                    // onCreate, or 0.0, are kept.
                    gps = new GPSTracker(ProcurementSubmitForm.this);
                    if (gps.canGetLocation()) {
                        latitude = gps.getLatitude();
                        longitude = gps.getLongitude();
                    }
                    Log.d(TAG,"Meeting: inside do");
                    sendDataMap.put("f_id", i_frmId);
                    sendDataMap.put("pop_id", i_frmPopId);
                    // The id is looked up by the selected label; validate has already ruled out
                    // the placeholder, which has no id.
                    sendDataMap.put("varitey_id", varietyNameId.get(paddyvarietyValue));
                    sendDataMap.put("update_date",dateValue);
                    sendDataMap.put("qty", quantityValue);
                    sendDataMap.put("akm_id", i_akmId_new);
                    sendDataMap.put("remarks", remarkValue);
                    // Coordinates are sent as strings built by concatenation with an empty string.
                    sendDataMap.put("longi", ""+longitude);
                    sendDataMap.put("latti", ""+latitude);
                    JSONObject obj = new JSONObject(sendDataMap);
                    Log.d("sendJSONData", "Procurement Form Submit: " + obj.toString());
                    arr.put(obj); // added every object
                    Log.d("Final sendJSONArray", "Final Procurement Form Submit: " + arr.toString());

                    // Nothing is sent until the user confirms; the dialog cannot be dismissed by
                    // tapping outside, and the negative button only closes it, leaving the form as
                    // it was.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("सबमिट चेतावनी");
                    builder.setCancelable(false);
                    builder.setMessage("क्या आप सबमिट करने के लिये इच्छुक हैं?").setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendPaddyProcurmentRequest(arr);
                        }
                    }).setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    builder.show();
                }


            }
        });

    }

    /**
     * Sets the toolbar as the action bar, with a back arrow that behaves like the system back
     * button.
     */
    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolBar);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        String item = parent.getItemAtPosition(position).toString();
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Binds the widgets from the layout; every other method that touches a view relies on this
     * having run first.
     */
    private void init() {
        frmEName = (TextView) findViewById(R.id.frmName);
        frmRegNo = (TextView) findViewById(R.id.frmRegNo);
        paddyVList = (Spinner) findViewById(R.id.paddy_variety);
        quantity = (EditText) findViewById(R.id.quantity);
        remark = (EditText) findViewById(R.id.remark);
        unitList = (Spinner) findViewById(R.id.unit);
        date = (TextView) findViewById(R.id.date);
        submit_btn = (Button) findViewById(R.id.submit);
        last_prc_qty = (TextView) findViewById(R.id.last_prc_qty);



    }

    /**
     * Shows the farmer name and registration number; the name shown comes from the Hindi name
     * extra, not the English one.
     */
    public void setData() {
        Log.d("TAG", "setData() method  ");

        frmEName.setText("कृषक का नाम : " + i_frmHName);
        frmRegNo.setText("कृषक पंजीकरण संख्या : " + i_frmRegNo);

    }


    /**
     * Non-cancelable prompt shown when location can't be read: Settings opens the system location
     * settings screen without closing this activity, and Cancel leaves it through onBackPressed.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new
                AlertDialog.Builder(this);
        // Setting Dialog Title
        alertDialog.setTitle("GPS is settings");
        alertDialog.setCancelable(false);
        // Setting Dialog Message
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Checks every rule before returning, so each failing field shows its message at once. It
     * returns false if the placeholder variety is still selected, the quantity is empty or still
     * equals the placeholder text, or the date field still shows its placeholder text. Remarks
     * never fail: empty or placeholder remarks are replaced with a default.
     */
    public boolean validate() {
        Log.d(TAG, "validate: start---1 ");
        boolean valid = true;

        if (paddyvarietyValue.equalsIgnoreCase("धान की किस्म")) {
            Toast.makeText(this, "धान की किस्म का चयन करें", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        // Only emptiness and the placeholder text are checked here; any other non-empty text is
        // accepted as the quantity.
        if (quantityValue.isEmpty() || quantityValue.equalsIgnoreCase("मात्रा")) {
            quantity.setError("मात्रा दर्ज करें");
            valid = false;
        } else {
            // Clearing the error removes a message left over from an earlier failed submit.
            quantity.setError(null);
        }

        if (dateValue.equalsIgnoreCase("तारीख चुनें")) {
            Toast.makeText(this, "तारीख चयन करें", Toast.LENGTH_SHORT).show();
            valid = false;
        }


        if (remarkValue.equalsIgnoreCase("टिप्पणी") || remarkValue.isEmpty()) {
            remarkValue = "कोई टिप्पणी नहीं";
        }

        return valid;
    }

    /**
     * Shows a blocking progress dialog and posts the array as JSON. On every outcome it dismisses
     * the dialog and calls onBackPressed, so the form closes after a reply, an empty reply or a
     * network error.
     */
    private void sendPaddyProcurmentRequest(JSONArray sendData) {

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Data...");
        progressDialog.show();

        JSON_URL_TOKEN+="/api_procurement_activity/";
        Log.d(TAG, "sendRequest===: " + JSON_URL_TOKEN);
        Log.d(TAG, "sendRequest===: " + sendData.toString());
        final JsonArrayRequest jsonReq = new JsonArrayRequest(Request.Method.POST,JSON_URL_TOKEN, sendData,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d( TAG+ "finalResponse", response.toString());
                        try {
                            // An empty array reply is treated as a server failure; any non-empty
                            // reply counts as success without its contents being read.
                            if(response.length() == 0){  // no data found
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Server Internal Error", Toast.LENGTH_SHORT).show();
                                onBackPressed();
                            }else{  //data found
                                progressDialog.dismiss();
                                onBackPressed();
                            }

                        } catch (Exception e) {
                            // Anything thrown while handling the reply still dismisses the dialog,
                            // shows a retry message and closes the form.
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Server Internal Error, Try Again", Toast.LENGTH_SHORT).show();
                            onBackPressed();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs for network errors, timeouts and error status codes; the user is told the
                // server could not be reached and the form closes, so the entered data is not
                // kept.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Not able to contact server", Toast.LENGTH_SHORT).show();
                onBackPressed();

            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Marks the POST body as UTF-8 JSON.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // The queue is created on the first send and reused for later ones; onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        final RequestQueue queue = requestQueue;
        // Sets a 200000 ms initial timeout per attempt, with Volley's default retry count and
        // backoff multiplier.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(
                200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonReq);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers before the activity goes away, so no further queued
        // requests are dispatched after it is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }


}
