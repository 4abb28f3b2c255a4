/*
 * Records the first step of a crop package (POP) for one farmer, keeping it in the local database
 * and then posting it to the server. onCreate reads the GPS position, wires the views in init,
 * fills them from the launching intent in getData, and sets up the toolbar. On submit, validate
 * checks the inputs and a confirmation dialog follows. storeData then inserts the row built by
 * putData, the row is read back as a JSONArray through the livelihood DAO, and
 * sendFirstStepPopUpdateRequest posts it with Volley. The server reply picks either display or
 * errorDisplay, and both lead to the crop data list.
 */
package com.zendavio.jslpslivestoke.LiveliHood.pop;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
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
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.FarPopDataPointResponse;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;
import com.zendavio.jslpslivestoke.util.GPSTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class FirstStepPopUpdateActivity extends AppCompatActivity
{
    private static final String TAG = "FirstStepPopUpdateActiv";
    /**
     * Filled only in getData from intent extras; farmerId, popId and batchId become keys of the
     * stored row.
     */
    private String farmerId, farmerRegNo, farmerNameHnd, farmerNameEng, popId, batchId;
    /**
     * farmingType holds the label of the checked radio button and stays null until the user picks
     * one, which is what validate tests; farmingTypeID is the numeric code put in FIELD3.
     */
    private String popName, popNameHindi, popArea, popVariety, popQuantity, farmingType, farmingTypeID = null;
    /**
     * seed_dt is the year-month-day form written to the database, and seed_dtShow is the
     * day-month-year form shown on screen; both are set together by the date picker.
     */
    private String seed_dt = "", seed_dtShow;
    private TextView txt_pop_name, txt_farmer_name, txt_crop_area, txt_nursery, txt_seed_date;
    private RadioGroup radio_group_type;

    private Button button_submit;
    /**
     * Two DAO types are used: jslpsDaoI performs the generic insert into POP_STEP_UPDATE, and
     * livelihoodDaoI reads the stored step rows back for sending.
     */
    LIVELIHOOD_DAOI livelihoodDaoI;
    JSLPS_DAOI jslpsDaoI;
    LIVELIHOOD_DAO livelihoodDao;
    /**
     * Holds the result of the most recent insert in storeData and is returned from it; it is a
     * field, so it keeps its value across calls.
     */
    private boolean flag = false;
    GPSTracker gps;
    /**
     * Stay at the double default 0.0 when the GPS tracker cannot supply a location, and are stored
     * in that form.
     */
    double latitude, longitude;
    /**
     * Result codes parsed from the server reply, where a code of 2 means failure.
     */
    List<Integer> sendResults;
    private FarPopDataPointResponse farPopResponse;
    /**
     * The JSONArray read back from the local table just before sending.
     */
    JSONArray data;
    /**
     * Created lazily on the first send, then reused; onDestroy stops it and clears it so a later
     * send would build a new one.
     */
    private RequestQueue requestQueue;
    /**
     * Session details received from the launching screen and passed on unchanged to the next
     * screens.
     */
    public String user_name, role, user_id, user_code, akm_id, akm_reg_no, akm_name_eng;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_step_pop_update);
        jslpsDaoI = new JSLPS_DAO(this);
        livelihoodDaoI = new LIVELIHOOD_DAO(this);
        livelihoodDao = new LIVELIHOOD_DAO(this);

        // The tracker is created before any view exists, and its position is read once here; a
        // later move is not picked up.
        gps = new GPSTracker(this);

        gps = new GPSTracker(this);

        // check if GPS enabled
        if(gps.canGetLocation())
        {
            // These values end up in the LATTI and LONGI columns when putData builds the row.
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            Log.d(TAG, "GetLocation: "+ latitude + "////" + longitude);

        }
        else
        {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            showSettingsAlert();
        }

        // init must run before getData, because getData writes into the TextViews that init looks
        // up.
        init();

        getData();

        initToolBar();
    }


    /**
     * Looks up the views and attaches the radio, date and submit listeners; nothing is sent until
     * the submit button is pressed.
     */
    private void init()
    {
        txt_pop_name = findViewById(R.id.txt_pop_name);
        txt_farmer_name = findViewById(R.id.txt_farmer_name);
        txt_crop_area = findViewById(R.id.txt_crop_area);
        txt_nursery = findViewById(R.id.txt_nursery);
        txt_seed_date = findViewById(R.id.txt_seed_date);

        radio_group_type = findViewById(R.id.radio_group_type);

        button_submit = findViewById(R.id.button_submit);

        radio_group_type.setOnCheckedChangeListener((radioGroup, i) ->
        {
            // The checked button is looked up again by id on each change, so farmingType always
            // reflects the current selection.
            AppCompatRadioButton radioButton = (AppCompatRadioButton) findViewById(radio_group_type.getCheckedRadioButtonId());
            farmingType = radioButton.getText().toString();
            // The label text decides the code: the three listed labels give 1, 2 and 4, and any
            // other label falls through to 3, so the mapping depends on the exact button texts in
            // the layout.
            if(farmingType.equalsIgnoreCase("एमडीआई"))
            {
                farmingTypeID = "1";
            }
            else if(farmingType.equalsIgnoreCase("जैविक"))
            {
                farmingTypeID = "2";
            }
            else if(farmingType.equalsIgnoreCase("अन्य"))
            {
                farmingTypeID = "4";
            }
            else
                {
                farmingTypeID = "3";
            }

        });

        // Opens a date picker that starts on today's date; the chosen date becomes the seed date.
        txt_seed_date.setOnClickListener(view ->
        {
            final Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH); // Note: zero based!
            int day = cal.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(FirstStepPopUpdateActivity.this, (datePicker, year1, month1, day1) ->
            {
                // For day 5 and month index 2 (month1 is zero based), this gives "05-03-" plus the
                // year on screen, while the next line gives the year plus "-03-05" for the
                // database.
                seed_dtShow = String.format("%02d", day1) + "-" + String.format("%02d", (month1 + 1)) + "-" + year1;            //Shown on screen
                seed_dt = year1 + "-" + (String.format("%02d", (month1 + 1))) + "-" + String.format("%02d",(day1));               //To DB
                txt_seed_date.setText(seed_dtShow);
            }, year, month, day);

            // Only dates within the last month up to today can be picked
            datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
            // The calendar is moved back one month only after the max date has been read from it,
            // so the allowed range runs from one month ago to today; swapping these two steps
            // would break the range.
            cal.add(Calendar.MONTH, -1);
            datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());

            datePickerDialog.show();
        });

        // Submitting needs a passed validate and then an explicit yes in the confirmation dialog
        // before anything is written.
        button_submit.setOnClickListener(view ->
        {
            if (!validate())
            {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(FirstStepPopUpdateActivity.this);
            builder.setTitle("सबमिट की पुष्टि करें...");
            builder.setMessage("क्या आप फसल का पहला चरण डेटा सबमिट करने के इच्छुक हैं?");
            builder.setPositiveButton("हाँ", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // The row is stored locally first and sent only if the insert reports success,
                    // so a failed send still leaves the data on the device.
                    if(storeData())
                    {
                        // Reads the stored first step rows for this user back in the JSON form the
                        // server request expects.
                        data = livelihoodDaoI.getFirstStepUpdateDetails(user_code);
                        Log.d(TAG, "Final Send Data: ==" + data);
                        sendFirstStepPopUpdateRequest(data);
                    }
                }
            });
            builder.setNegativeButton("नहीं", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.cancel();
                }
            });
            builder.show();
        });
    }

    /********************************************************************************************************************************
     * Method: validate
     * Description: It is used to validation check before data storing and getting data from input filed.
     *********************************************************************************************************************************
     */
    private boolean validate()
    {
        // Both checks always run, so the user can see both messages at once when both inputs are
        // missing.
        boolean valid = false, valid1 = false;
        seed_dtShow = txt_seed_date.getText().toString();

        // farmingType is only set by the radio listener, so this is true once any button has been
        // checked.
        if (farmingType != null)
        {
            valid = true;
        } else
        {
            Toast.makeText(FirstStepPopUpdateActivity.this, "खेती का प्रकार चुनें", Toast.LENGTH_SHORT).show();
        }
        // The text of the date field is checked rather than seed_dt, so the field must have been
        // set by the picker.
        if (seed_dtShow.isEmpty())
        {
            txt_seed_date.setError("बीज तिथि दर्ज करें");
            valid1 = false;
            Toast.makeText(FirstStepPopUpdateActivity.this, "बीज तिथि दर्ज करें", Toast.LENGTH_SHORT).show();
        }
        else
        {
            valid1 = true;
        }

        // Gives true only when a farming type is chosen and the seed date is filled.
        if ((valid && valid1) ==true)
            return true;
        else
            return false;
    }
    /**************************************************************************************************************************
     * Method: storeData
     * Description: stores the step data in the local database before it is sent to the server.
     ***************************************************************************************************************************
     */
    public boolean storeData()
    {
        // Iterates the rows from putData and inserts each non-null one into POP_STEP_UPDATE; with
        // the single row putData builds, the return value is that one insert's result.
        List<LinkedHashMap<String, String>> biodata = putData();

        LinkedHashMap<String, String> objectMap = new LinkedHashMap<String, String>();

        if(biodata != null)
        {
            Iterator<LinkedHashMap<String, String>> outerIterator = biodata.iterator();

            while (outerIterator.hasNext())
            {
                objectMap = outerIterator.next();
                if(objectMap != null)
                {
                    Log.d(TAG, "storeData: "+objectMap.toString());
                    // The map's keys are the column names in the table; the insert result
                    // overwrites flag each time.
                    flag = jslpsDaoI.insert((LinkedHashMap<String, String>) objectMap, "POP_STEP_UPDATE");
                    Log.d(TAG, "storeData: "+flag);
                }
            }
        }
        return flag;
    }
    /********************************************************************************************************************************
     * Method: putData
     * Description: builds the first step data row that is stored and sent to the server.
     *********************************************************************************************************************************
     */

    public List<LinkedHashMap<String, String>> putData()
    {
        // Builds a list holding one row; LinkedHashMap keeps the keys in insertion order for the
        // insert.
        List<LinkedHashMap<String, String>> saveData = new ArrayList<>();

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("AKM_ID", user_code);
        map.put("FARMER_ID", farmerId);
        map.put("POP_ID", popId);
        map.put("BATCH_ID", batchId);
        // Fixed at "1" because this screen only records the first step.
        map.put("STEP_ID", "1");
        map.put("FIELD3", farmingTypeID);
        // The seed date goes into the status time column in year-month-day form.
        map.put("STATUS_UPDATE_TIME", seed_dt);
        // Every row from this screen is stored with status "Y".
        map.put("STATUS", "Y");
        map.put("LATTI", Double.toString(latitude));
        map.put("LONGI", Double.toString(longitude));

        saveData.add(map);
        Log.d(TAG, "sendData: "+saveData.toString());

        return saveData;
    }

    /**
     * Shown from onCreate when no location is available; it offers the system location settings
     * screen.
     */
    public void showSettingsAlert()
    {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(FirstStepPopUpdateActivity.this);

        // Setting Dialog Title
        alertDialog.setTitle("GPS is settings");

        alertDialog.setCancelable(false);

        // Setting Dialog Message
        alertDialog
                .setMessage("GPS is not enabled. Do you want to go to settings menu?");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Opens the device's location source settings; the screen does not read the
                // position again when the user returns.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /*****************************************************************************************************************************
     * Method: getData
     * Description: reads the farmer, POP and user details passed in the intent and shows them on screen.
     ******************************************************************************************************************************/
    private void getData()
    {
        // Every value is read with getStringExtra, so a missing extra stays null and is shown as
        // "null" in the concatenated texts.
        Intent getIntent = getIntent();
        farmerId = getIntent.getStringExtra("farmerId");
        farmerRegNo = getIntent.getStringExtra("farmerRegNo");
        farmerNameHnd = getIntent.getStringExtra("farmerNameHnd");
        farmerNameEng = getIntent.getStringExtra("farmerNameEng");
        popId = getIntent.getStringExtra("popId");
        batchId = getIntent.getStringExtra("batchId");
        popName = getIntent.getStringExtra("popName");
        popNameHindi = getIntent.getStringExtra("popNameHindi");
        popArea = getIntent.getStringExtra("popArea");
        popQuantity = getIntent.getStringExtra("popQuantity");
        popVariety = getIntent.getStringExtra("popVariety");
        user_name = getIntent.getStringExtra("user_name");
        role = getIntent.getStringExtra("role");
        user_id = getIntent.getStringExtra("user_id");
        user_code = getIntent.getStringExtra("user_code");
        akm_id = getIntent.getStringExtra("akm_id");
        akm_name_eng = getIntent.getStringExtra("akm_name_eng");
        akm_reg_no = getIntent.getStringExtra("akm_reg_no");

        Log.d(TAG, "USER DATA: "+"user_name- "+user_name+"/role- "+role+"/user_id- "+user_id+"/user_code- "+user_code+"/akm_id"+akm_id);

        // Combines English and Hindi crop names, and farmer name with registration number, into
        // single display lines.
        txt_pop_name.setText(popName+ " - "+popNameHindi);
        txt_farmer_name.setText(farmerNameEng+" - "+farmerRegNo);
        txt_crop_area.setText(popArea+" (एकड)");
        txt_nursery.setText(popQuantity);
    }

    /***************************************************************************************************************************
     * Method: initToolBar
     * Description: sets up the toolbar as action bar with a back navigation button.
     ***************************************************************************************************************************/
    public void initToolBar()
    {
        //Setting Action Bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar so that the options menu from onCreateOptionsMenu
        // appears on it.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v ->
                onBackPressed());
    }
    /********************************************************************************************************************************
     * Method: sendFirstStepPopUpdateRequest
     * Description: sends the stored first step data to the web server using a POST REST API call and shows the result.
     *********************************************************************************************************************************
     */
    final void sendFirstStepPopUpdateRequest(JSONArray data2send)
    {
        // The non-cancelable progress dialog blocks input until a response or error listener
        // dismisses it.
        final ProgressDialog dialog = new ProgressDialog(FirstStepPopUpdateActivity.this);
        dialog.setCancelable(false);
        dialog.setMessage("Sending Data...");
        dialog.show();

        Log.d(TAG, "sendRequest: "+data2send.toString());
        try
        {
            String url = "https://203.0.113.10/index.php/service/far_data_point_update";
            Log.d(TAG, "JSON_URL_TOKEN: "+url);

            // Posts the JSONArray as the body, with the JSON content type header set in
            // getHeaders.
            JsonArrayRequest req = new JsonArrayRequest(Request.Method.POST, url,data2send,
                    new Response.Listener<JSONArray>()
                    {
                        @Override
                        public void onResponse(JSONArray response)
                        {
                            Log.d(TAG, response.toString());
                            try
                            {
                                // The parser turns the reply into a list of integer codes, and
                                // each code is handled by the loop below.
                                farPopResponse = new FarPopDataPointResponse(response.toString(), FirstStepPopUpdateActivity.this);
                                sendResults = farPopResponse.FarPopDataPointResponse();
                                Iterator val = sendResults.iterator();
                                while(val.hasNext())
                                {
                                    Integer customerId = (Integer) val.next();
                                    // A code of 2 shows the failure dialog, and any other code
                                    // shows the success dialog; a parse exception is also treated
                                    // as failure.
                                    if (customerId ==2)
                                    {
                                        dialog.dismiss();
                                        errorDisplay();

                                    }else
                                    {
                                        dialog.dismiss();
                                        display();
                                    }
                                }
                            }
                            catch (Exception ex)
                            {
                                dialog.dismiss();
                                errorDisplay();
                            }
                        }
                    }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    dialog.dismiss();
                    // Network errors and timeouts also lead to the failure dialog, whose message
                    // tells the user that the data is already stored.
                    errorDisplay();
                }
            })
            {
                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError
                {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };

            if (requestQueue == null)
            {
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            // Sets a 200000 ms timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            req.setRetryPolicy(new DefaultRetryPolicy(
                    200000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(req);
        }
        catch (Exception e)
        {
            // Only exceptions thrown while building or queueing the request land here; the
            // progress dialog stays up in that case.
            Log.d(TAG, "getData: "+e);
        }
    }

    /*********************************************************************************************************************************
     * Method: errorDisplay
     * Description: tells the user that sending failed and the data is kept for manual sync, then opens the crop data list.
     *********************************************************************************************************************************
     */
    private void errorDisplay()
    {
        // Its title tells the user that the data is stored and asks for a manual sync; the single
        // button opens the crop data list with the session extras.
        AlertDialog.Builder builder = new AlertDialog.Builder(FirstStepPopUpdateActivity.this);
        builder.setTitle("डेटा संग्रहीत, कृपया मैन्युअल सिंक की कोशिश करें");
        builder.setPositiveButton("हाँ", (dialog, which) ->
        {
            // The same seven session extras are forwarded as in display, so the crop data list
            // gets the same user context whether the send failed or worked.
            Intent genIntent = new Intent(FirstStepPopUpdateActivity.this, FarmerCropDataViewActivity.class);
            genIntent.putExtra("user_name", user_name);
            genIntent.putExtra("user_id", user_id);
            genIntent.putExtra("role", role);
            genIntent.putExtra("user_code", user_code);
            genIntent.putExtra("akm_id", akm_id);
            genIntent.putExtra("akm_name_eng", akm_name_eng);
            genIntent.putExtra("akm_reg_no", akm_reg_no);
            startActivity(genIntent);
        });
        builder.show();
    }
    /*********************************************************************************************************************************
     * Method: display
     * Description: tells the user that the data was sent, then opens the crop data list.
     *********************************************************************************************************************************
     */
    private void display()
    {
        // Success dialog; its button opens the same crop data list as errorDisplay, with the same
        // extras.
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(FirstStepPopUpdateActivity.this);
        dlgAlert.setTitle("फसल का पहला चरण डेटा सफलतापूर्वक भेजा.");
        dlgAlert.setPositiveButton("हाँ", (dialog, which) ->
        {
            Intent genIntent = new Intent(FirstStepPopUpdateActivity.this, FarmerCropDataViewActivity.class);
            genIntent.putExtra("user_name", user_name);
            genIntent.putExtra("user_id", user_id);
            genIntent.putExtra("role", role);
            genIntent.putExtra("user_code", user_code);
            genIntent.putExtra("akm_id", akm_id);
            genIntent.putExtra("akm_name_eng", akm_name_eng);
            genIntent.putExtra("akm_reg_no", akm_reg_no);
            startActivity(genIntent);
        });
        dlgAlert.show();
    }

    @Override
    protected void onDestroy()
    {
        // Stops pending requests so that no callback touches dialogs of a destroyed activity, and
        // clears the queue reference.
        if (requestQueue != null)
        {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
    /***************************************************************************************************************************
     * Method: onCreateOptionsMenu
     * Description: Initializing action bar or toolbar with menu or also called Overflow Menu.
     ***************************************************************************************************************************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.akm_list_for_ftc, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
    /***************************************************************************************************************************
     * Method: onOptionsItemSelected
     * Description: Perform action for the each menu item which is in the Overflow Menu.
     ***************************************************************************************************************************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home item opens the farmer dashboard
        if (item.getItemId() == R.id.action_home)
        {
            // Only five of the session extras are passed to the dashboard; the AKM English name
            // and registration number are not.
            Intent homeIntent = new Intent(FirstStepPopUpdateActivity.this, FarmerDashboardActivity.class);
            homeIntent.putExtra("user_name", user_name);
            homeIntent.putExtra("user_id", user_id);
            homeIntent.putExtra("role", role);
            homeIntent.putExtra("user_code", user_code);
            homeIntent.putExtra("akm_id", akm_id);
            startActivity(homeIntent);
            // finish removes this screen, so back navigation from the dashboard does not return to
            // it.
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
