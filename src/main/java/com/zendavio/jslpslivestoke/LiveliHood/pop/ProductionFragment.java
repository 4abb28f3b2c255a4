/*
 * Shows a farmer's crop record passed in by the host activity and captures the cutting step:
 * cutting count, quantity and a cutting date. On submit, the input is validated and the user
 * confirms it. The step is then written as a row to the local POP_STEP_UPDATE table. The pending
 * cutting-step rows for the user are read back as a JSON array and posted to the livelihood
 * data-point endpoint with Volley. The server reply is parsed into result codes that pick a
 * success or error dialog, and both dialogs lead to FarmerCropDataViewActivity. The device
 * location is read once when the view is built and stored with the record.
 */
package com.zendavio.jslpslivestoke.LiveliHood.pop;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.FarPopDataPointResponse;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;
import com.zendavio.jslpslivestoke.util.GPSTracker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Fragment for the cutting step of a crop update. It must be hosted by
 * SecondStepPopUpdateActivity, which supplies all farmer, crop and user values.
 */
public class ProductionFragment extends Fragment {
    private static final String TAG = "ProductionFragment";
    private String farmerId;
    private String farmerRegNo;
    private String farmerNameEng;
    private String farmerNameHnd;
    private String popName;
    private String popNameHindi;
    private String popArea;
    private String popQuantity;
    private String popVariety;
    private String areaUpdateDate;
    private String yieldUpdateDate;
    private String mdi;
    private String popId;
    private String batchId;
    public String user_code;
    private String noOfQuantity;
    private String noOfCutting;
    private String cutting_dtShow;
    /**
     * Stored date in yyyy-MM-dd form, set only by the date picker. It stays empty until a date is
     * picked.
     */
    private String cutting_dt = "";
    public String role, user_name, user_id, akm_id, akm_name_eng, akm_reg_no;
    /**
     * Result of the most recent local insert, returned by storeData.
     */
    boolean flag = false;

    private TextView txt_pop_name,txt_farmer_name,txt_crop_area,txt_nursery,txt_farming_type,txt_showing_date,txt_yield_date,txt_variety_name;
    private EditText edt_no_of_cutting,edt_no_of_quantity;
    private TextView txt_cutting_date;

    private Button button_submit;

    /**
     * Rows read back from the local database after an insert, and sent as the request body.
     */
    JSONArray data;

    LIVELIHOOD_DAOI livelihoodDaoInterface;
    JSLPS_DAOI jslpsDaoInterface;
    LIVELIHOOD_DAO livelihoodDao;

    private FarPopDataPointResponse farPopResponse;
    /**
     * Result codes parsed from the server reply. A value of 2 leads to the error dialog and any
     * other value to the success dialog.
     */
    List<Integer> sendResults;

    GPSTracker gps;
    RequestQueue requestQueue;
    /**
     * These stay 0.0 unless GPS could be read in onCreateView, so a record saved without a
     * location carries "0.0" for both coordinates.
     */
    double latitude;
    double longitude;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast throws ClassCastException if the fragment is attached to any other activity.
        // The values are copied once here, so later changes in the activity are not seen.
        SecondStepPopUpdateActivity activity =(SecondStepPopUpdateActivity)getActivity();
        farmerId=activity.getFarmerId();
        farmerRegNo=activity.getFarmerRegNo();
        farmerNameHnd=activity.getFarmerNameHnd();
        farmerNameEng=activity.getFarmerNameEng();
        popId=activity.getPopId();
        batchId=activity.getBatchId();
        popName=activity.getPopName();
        popNameHindi=activity.getPopNameHindi();

        popArea=activity.getPopArea();
        popQuantity=activity.getPopQuantity();
        popVariety=activity.getPopVariety();
        yieldUpdateDate = activity.getYieldUpdateDate();
        areaUpdateDate = activity.getAreaUpdateDate();
        mdi=activity.getMdi();
        user_name = activity.getUserName();
        role = activity.getRole();
        user_id = activity.getUserIdValue();
        user_code = activity.getUserCode();
        akm_id = activity.getAkmId();
        akm_name_eng = activity.getAkmNameEng();
        akm_reg_no = activity.getAkmRegNo();
    }

    public ProductionFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_production, container, false);

        jslpsDaoInterface = new JSLPS_DAO(getActivity());
        livelihoodDaoInterface = new LIVELIHOOD_DAO(getActivity());
        livelihoodDao = new LIVELIHOOD_DAO(getActivity());

        // The location is read only once, when the view is created. Submitting later reuses these
        // coordinates and does not refresh them.
        gps = new GPSTracker(getActivity());

        // check location is on or not
        gps = new GPSTracker(getActivity());
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            Log.d(TAG, "GetLocation: " + latitude + "////" + longitude);
        } else {
            // Without a location fix the fragment still builds its view. Only the settings prompt
            // is shown, and the coordinates remain 0.0.
            showSettingsAlert();
        }

        init(view);
        return view;
    }

    /**
     * Binds the views, sets up the date picker and the submit flow, then fills the read-only
     * fields from values taken in onCreate.
     */
    private void init(View view) {
        txt_pop_name=view.findViewById(R.id.txt_pop_name);
        txt_farmer_name=view.findViewById(R.id.txt_farmer_name);
        txt_crop_area=view.findViewById(R.id.txt_crop_area);
        txt_nursery=view.findViewById(R.id.txt_nursery);
        txt_cutting_date=view.findViewById(R.id.txt_cutting_date);
        txt_variety_name=view.findViewById(R.id.txt_variety_name);
        txt_yield_date=view.findViewById(R.id.txt_yield_date);
        txt_showing_date = view.findViewById(R.id.txt_showing_date);
        txt_farming_type=view.findViewById(R.id.txt_farming_type);
        edt_no_of_cutting=view.findViewById(R.id.edt_no_of_cutting);
        edt_no_of_quantity=view.findViewById(R.id.edt_no_of_quantity);
        button_submit = view.findViewById(R.id.button_submit);


        txt_cutting_date.setOnClickListener(view1 -> {
            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);

            // date picker dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                    (picker, year, monthOfYear, dayOfMonth) -> {
                        // monthOfYear is zero-based, hence the +1. For example, day 5 and
                        // monthOfYear 2 give "05-03-" followed by the year for display, and the
                        // year followed by "-03-05" for storage.
                        cutting_dtShow=String.format("%02d", dayOfMonth)+"-"+String.format("%02d", (monthOfYear + 1))+ "-"+year;
                        cutting_dt=year+"-"+String.format("%02d", (monthOfYear + 1))+"-"+String.format("%02d", dayOfMonth);
                        txt_cutting_date.setText(cutting_dtShow);
                    }, mYear, mMonth, mDay);
            // Not allow future date
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());

            // allow dates back to one month ago
            c.add(Calendar.MONTH, -1);
            // The calendar is moved back one month only after the max date is set. The picker
            // therefore allows dates from one month ago up to now.
            datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
            datePickerDialog.show();
        });
        // cutting step pop update submit
        button_submit.setOnClickListener(view1 -> {
            // validate also copies the typed values into the fields that putData reads, so it must
            // run before storeData.
            if (!validate()) {return;}

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("सबमिट की पुष्टि करें...");
            builder.setMessage("क्या आप काटने की डेटा सबमिट करने के इच्छुक हैं?");

            builder.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The server is contacted only if the local insert reports success, so a
                    // failed insert ends the flow silently.
                    if (storeData()) {
                        // The request body is what the DAO returns for this user code, not just
                        // the map built by putData.
                        data = livelihoodDaoInterface.getCuttingStepUpdateDetails(user_code);
                        Log.d(TAG, "Final Send Data: ==" + data);
                        sendCuttingStepPopUpdateRequest(data);
                    }
                }
            });
            builder.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        });


        // show data
        txt_pop_name.setText(popName+" - "+popNameHindi);
        txt_farmer_name.setText(farmerNameEng+" - "+farmerRegNo);
        txt_crop_area.setText(popArea+" (एकड)");
        txt_nursery.setText(popQuantity);
        // Farming-type codes "1" to "4" map to fixed Hindi labels. Any other value shows "NA".
        if(mdi.equalsIgnoreCase("1")) { txt_farming_type.setText("एमडीआई"); }
        else if(mdi.equalsIgnoreCase("2")) { txt_farming_type.setText("जैविक"); }
        else if(mdi.equalsIgnoreCase("3")) { txt_farming_type.setText("एमडीआई और जैविक"); }
        else if(mdi.equalsIgnoreCase("4")) { txt_farming_type.setText("अन्य"); }
        else { txt_farming_type.setText("NA"); }

        try{   // format date for display
            DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
            // The stored date is yyyy-MM-dd and is shown as dd-MM-yyyy. If parsing fails, the view
            // keeps whatever text the layout gave it.
            Date date = originalFormat.parse(areaUpdateDate);
            String formattedDate = targetFormat.format(date);
            txt_showing_date.setText(formattedDate);
        }catch (ParseException ex) {
            ex.printStackTrace();
        }
        try{   // format date for display
            // A missing yield date shows "NA" instead of being parsed.
            if(yieldUpdateDate!=null) {
                DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
                Date date = originalFormat.parse(yieldUpdateDate);
                String formattedDate = targetFormat.format(date);
                txt_yield_date.setText(formattedDate);
            }
            else {
                txt_yield_date.setText("NA");
            }
        }catch (ParseException ex) {
            ex.printStackTrace();
        }

        txt_variety_name.setText(popVariety);

    }

    /**
     * Runs all three checks instead of stopping at the first one, so every missing input is
     * flagged at once. Returns true only when all three are filled.
     */
    private boolean validate() {
        boolean valid = true;
        cutting_dtShow = txt_cutting_date.getText().toString();
        noOfCutting = edt_no_of_cutting.getText().toString();
        noOfQuantity = edt_no_of_quantity.getText().toString();


        // The cutting count and quantity are only checked for being non-empty. Their content is
        // stored as typed.
        if (noOfCutting.isEmpty() || noOfCutting.equalsIgnoreCase("")) {
            edt_no_of_cutting.setError("कृपया cutting संख्या दर्ज करें");
            valid = false;
        } else {
            edt_no_of_cutting.setError(null);
        }

        if (noOfQuantity.isEmpty() || noOfQuantity.equalsIgnoreCase("")) {
            edt_no_of_quantity.setError("कृपया Quantity संख्या दर्ज करें");
            valid = false;
        } else {
            edt_no_of_quantity.setError(null);
        }

        // The check reads the visible date text, which is set together with cutting_dt when a date
        // is picked.
        if (cutting_dtShow.isEmpty()) {
            txt_cutting_date.setError("कृपया काटने तिथि दर्ज करें");
            Toast.makeText(getActivity(),"कृपया काटने तिथि दर्ज करें",Toast.LENGTH_SHORT).show();
            valid = false;
        }

        return valid;
    }

    /**
     * Function to show settings alert dialog
     * On pressing Settings button will launch Settings Options
     */
    public void showSettingsAlert() {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getActivity());
        // Setting Dialog Title
        alertDialog.setTitle("GPS is settings");
        // The dialog cannot be dismissed by tapping outside it. The user must choose Settings or
        // Cancel.
        alertDialog.setCancelable(false);
        // Setting Dialog Message
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system location settings screen. The fragment does not re-read the
                // location when the user returns.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Inserts each map from putData into POP_STEP_UPDATE and returns the flag left by the last
     * insert. putData builds exactly one map, so this is that insert's result.
     */
    public boolean storeData() {
        List<LinkedHashMap<String, String>> list = putData();
        if (list != null) {
            for (LinkedHashMap<String, String> map : list) {
                if (map != null) {
                    Log.d(TAG, "storeData: " + map.toString());
                    flag = jslpsDaoInterface.insert(map, "POP_STEP_UPDATE");
                    Log.d(TAG, "storeData: " + flag);
                }
            }
        }
        return flag;
    }

    /**
     * Builds a single record for step "5". FIELD1 holds the quantity and FIELD2 the cutting count,
     * both as typed. STATUS "Y" and the yyyy-MM-dd cutting date are included, along with the
     * coordinates as strings; with no GPS fix, LATTI and LONGI are "0.0".
     */
    public List<LinkedHashMap<String, String>> putData() {
        List<LinkedHashMap<String, String>> list = new ArrayList<>();

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("AKM_ID", user_code);
        map.put("FARMER_ID",farmerId);
        map.put("POP_ID",popId);
        map.put("BATCH_ID",batchId);
        map.put("STEP_ID","5");
        map.put("FIELD1",noOfQuantity);
        map.put("FIELD2",noOfCutting);
        map.put("STATUS_UPDATE_TIME", cutting_dt);
        map.put("STATUS", "Y");
        map.put("LATTI", Double.toString(latitude));
        map.put("LONGI", Double.toString(longitude));
        list.add(map);
        Log.d(TAG, "sendData: " + list.toString());
        return list;
    }

    /**
     * Shows a non-cancelable progress dialog and posts the array. Every outcome dismisses the
     * dialog before showing the success or error dialog: a parsed reply, a parse exception, or a
     * Volley error.
     */
    final void sendCuttingStepPopUpdateRequest(JSONArray jsonArray) {

        // LiveliHood event pop step update start
        final ProgressDialog pDialog;
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Sending Data...");
        pDialog.show();
        Log.d(TAG, "sendRequest: " + jsonArray.toString());
        try {

            Log.d(TAG, "JSON_URL_TOKEN: " + "https://203.0.113.16/index.php/livelihood/far_data_point_update");

            JsonArrayRequest jsObjRequest = new JsonArrayRequest(Request.Method.POST, "https://203.0.113.16/index.php/livelihood/far_data_point_update",jsonArray, new Response.Listener<JSONArray>(){

                @Override
                public void onResponse(JSONArray response) {
                    Log.d(TAG, response.toString());
                    try {
                        // The reply is re-serialized to text and handed to the parser with the
                        // activity context. Any exception from parsing is routed to the error
                        // dialog.
                        farPopResponse = new FarPopDataPointResponse(response.toString(),getActivity());
                        sendResults=farPopResponse.FarPopDataPointResponse();
                        // The dialog chosen follows each code in turn. With several codes, the
                        // last one decides the final dialog shown.
                        for (Integer value : sendResults){
                            if(value==2){
                                pDialog.dismiss();
                                errorDisplay();
                            }else {
                                pDialog.dismiss();
                                display();
                            }
                        }

                    } catch (Exception e) {
                        pDialog.dismiss();
                        errorDisplay();
                    }
                }
            },
                    new Response.ErrorListener() {
                        // Network failures and HTTP errors both land here and show the same dialog
                        // as a server error code. The row inserted by storeData is not removed
                        // here.
                        @Override public void onErrorResponse(VolleyError error) {
                            VolleyLog.d(TAG, "Error: " + error.getMessage());
                            pDialog.dismiss();
                            errorDisplay();
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type","application/json; charset=utf-8");
                    return headers;
                }
            };

            // The queue is created lazily and reused for later submits until onDestroy clears it.
            if (requestQueue == null) { requestQueue = Volley.newRequestQueue(getActivity()); }
            // The initial timeout is 200000 milliseconds (200 seconds), with Volley's default
            // retry count and backoff multiplier.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(200000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsObjRequest);

        } catch (Exception e) {
            Log.d(TAG, "getData: "+e);
        }
    } // End of Pop update Method

    @Override
    public void onDestroy() {
        // Cancels every pending request so no response callback runs against a destroyed fragment,
        // then stops the queue and clears it so a new one would be built.
        if (requestQueue != null) { requestQueue.cancelAll(request -> true); requestQueue.stop(); requestQueue = null; }
        super.onDestroy();
    }

    /**
     * Error dialog shown after the record has already been saved locally. Its only button opens
     * FarmerCropDataViewActivity, passing the same user extras the success path passes.
     */
    private  void  errorDisplay(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("डेटा संग्रहीत, कृपया मैन्युअल सिंक की कोशिश करें");

        builder.setPositiveButton("हाँ", (dialog, which) -> {
            Intent intent=new Intent(getActivity(), FarmerCropDataViewActivity.class);
            intent.putExtra("user_name",user_name);
            intent.putExtra("user_id", user_id);
            intent.putExtra("role",role);
            intent.putExtra("user_code",user_code);
            intent.putExtra("akm_id",akm_id);
            intent.putExtra("akm_name_eng",akm_name_eng);
            intent.putExtra("akm_reg_no",akm_reg_no);
            startActivity(intent);
        });
        builder.show();
    }
    /**
     * Success dialog. Its button opens FarmerCropDataViewActivity with the user and AKM extras
     * taken from the host activity in onCreate.
     */
    private void display() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("काटने की डेटा सफलतापूर्वक भेजा.");

        builder.setPositiveButton("हाँ", (dialog, which) -> {
            Intent intent=new Intent(getActivity(), FarmerCropDataViewActivity.class);
            intent.putExtra("user_name",user_name);
            intent.putExtra("user_id", user_id);
            intent.putExtra("role",role);
            intent.putExtra("user_code",user_code);
            intent.putExtra("akm_id",akm_id);
            intent.putExtra("akm_name_eng",akm_name_eng);
            intent.putExtra("akm_reg_no",akm_reg_no);
            getActivity().startActivity(intent);
        });
        builder.show();
    }

}
