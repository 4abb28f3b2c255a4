/*
 * Records the closing of a farmer's crop as step 6, stores it on the device and then posts
 * closing-step records to the server. onCreate copies farmer, crop and user details from the
 * hosting SecondStepPopUpdateActivity, and onCreateView reads the GPS position before init binds
 * the views. On submit, validate runs, then a confirmation dialog, then storeData inserts the row
 * that putData builds. The stored closing records are then read back as JSON and sent by
 * sendClosingStepPopUpdateRequest. Whatever the server answers, a dialog leads back to
 * FarmerCropDataViewActivity carrying the user extras.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CropCloseFragment extends Fragment {
    /**
     * close_dt holds the chosen date as year-month-day for storage, and close_dtShow holds it as
     * day-month-year for display. close_dt starts as "" and is set only by the date picker.
     */
    private String popId, batchId, popName, popNameHindi, popArea, popQuantity, popVariety, yieldUpdateDate, areaUpdateDate, close_dtShow, close_dt = "", farmerId, farmerRegNo, farmerNameHnd, farmerNameEng, farmingType;
    private TextView txt_pop_name, txt_farmer_name, txt_crop_area, txt_nursery, txt_variety_name, txt_yield_date,
            txt_showing_date, txt_farming_type, txt_close_date;
    private Button button_submit;
    private static final String TAG = "CropCloseFragment";
    /**
     * Holds the result of the most recent insert and is what storeData returns.
     */
    private boolean flag = false;
    /**
     * These user values are passed back as extras whenever this screen hands over to
     * FarmerCropDataViewActivity.
     */
    public String role, user_id, user_name, user_code, akm_id, akm_name_eng, akm_reg_no;


    /**
     * jslpsDb performs the insert, while livelihoodDb reads the closing records back for sending.
     */
    JSLPS_DAOI jslpsDb;
    LIVELIHOOD_DAOI livelihoodDb;
    LIVELIHOOD_DAO livelihoodDao;
    JSONArray data;
    GPSTracker gps;
    /**
     * These stay at their default 0.0 unless the GPS tracker can supply a location when the view
     * is created.
     */
    double latitude, longitude;
    FarPopDataPointResponse farPopResponse;
    /**
     * Result codes parsed from the server reply; each one decides which dialog is shown.
     */
    List<Integer> sendResults;
    /**
     * Created on the first send and cancelled, stopped and cleared in onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires this fragment to be hosted by SecondStepPopUpdateActivity; any other
        // host throws ClassCastException here.
        SecondStepPopUpdateActivity secondStepObj = (SecondStepPopUpdateActivity) getActivity();

        farmerId = secondStepObj.getFarmerId();
        farmerRegNo = secondStepObj.getFarmerRegNo();
        farmerNameHnd = secondStepObj.getFarmerNameHnd();
        farmerNameEng = secondStepObj.getFarmerNameEng();

        popId = secondStepObj.getPopId();
        batchId = secondStepObj.getBatchId();
        popName = secondStepObj.getPopName();
        popNameHindi = secondStepObj.getPopNameHindi();
        popArea = secondStepObj.getPopArea();
        popQuantity = secondStepObj.getPopQuantity();
        popVariety = secondStepObj.getPopVariety();

        Log.d(TAG, "popVariety: " + popVariety);

        yieldUpdateDate = secondStepObj.getYieldUpdateDate();
        areaUpdateDate = secondStepObj.getAreaUpdateDate();
        // This is a numeric code in string form, which init maps to a label. It is used with
        // equalsIgnoreCase, so it must not be null by the time init runs.
        farmingType = secondStepObj.getMdi();

        user_name = secondStepObj.getUserName();
        role = secondStepObj.getRole();
        user_id = secondStepObj.getUserIdValue();
        user_code = secondStepObj.getUserCode();
        akm_id = secondStepObj.getAkmId();
        akm_name_eng = secondStepObj.getAkmNameEng();
        akm_reg_no = secondStepObj.getAkmRegNo();

    }

    //    ---------- end of data from SecondStepPopUpdateActivity---------------
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_crop_close, container, false);
        jslpsDb = new JSLPS_DAO(getActivity());
        livelihoodDb = new LIVELIHOOD_DAO(getActivity());
        livelihoodDao = new LIVELIHOOD_DAO(getActivity());

//        ----------------Location-------------------
        gps = new GPSTracker(getActivity());
        // Check if GPS enabled
        gps = new GPSTracker(getActivity());
        // Coordinates are read only here, when the view is created. If location is unavailable,
        // they stay 0.0 and the settings dialog offers to open the location settings.
        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            Log.d(TAG, "GetLocation: " + latitude + "////" + longitude);
        } else {
            // Can't get location.
            // GPS or network is not enabled.
            // Ask user to enable GPS/network in settings.
            showSettingsAlert();
        }
//        ----------------Location End-------------------

        init(v);
        return v;
    }

    private void init(View v) {
//        --------UI initialization-----------
        txt_pop_name = v.findViewById(R.id.txt_pop_name);
        txt_farmer_name = v.findViewById(R.id.txt_farmer_name);
        txt_crop_area = v.findViewById(R.id.txt_crop_area);
        txt_nursery = v.findViewById(R.id.txt_nursery);
        txt_variety_name = v.findViewById(R.id.txt_variety_name);
        txt_yield_date = v.findViewById(R.id.txt_yield_date);
        txt_showing_date = v.findViewById(R.id.txt_showing_date);
        txt_farming_type = v.findViewById(R.id.txt_farming_type);

        txt_close_date = v.findViewById(R.id.txt_close_date);
        button_submit = v.findViewById(R.id.button_submit);

        // Tapping the date field opens a picker that is limited to the last month up to today.
        txt_close_date.setOnClickListener(view -> {
            //------date picker---------
            Calendar mcurrentDate = Calendar.getInstance();
            int mYear = mcurrentDate.get(Calendar.YEAR);
            int mMonth = mcurrentDate.get(Calendar.MONTH);
            int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePd = new DatePickerDialog(getActivity(), (datePicker, year, monthOfYear, dayOfMonth) -> {
                // monthOfYear is zero-based, hence the +1. For example, day 5 and monthOfYear 2
                // give "05-03-" plus the year for display, and the year plus "-03-05" for storage.
                close_dtShow = String.format("%02d", dayOfMonth) + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + year;
                close_dt = year + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + String.format("%02d", dayOfMonth);
                txt_close_date.setText(close_dtShow);
            }, mYear, mMonth, mDay);
            // The maximum date must be set before the shared Calendar is moved back one month.
            // Subtracting first would make today unreachable.
            datePd.getDatePicker().setMaxDate(mcurrentDate.getTimeInMillis());
            mcurrentDate.add(Calendar.MONTH, -1);
            datePd.getDatePicker().setMinDate(mcurrentDate.getTimeInMillis());
            datePd.show();
        });
        // Submit validates first, then asks for confirmation. Only a successful local insert
        // triggers the network send.
        button_submit.setOnClickListener(view -> {
            if (!validate()) {
                return;
            }
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            // set title
            alertDialogBuilder.setTitle("सबमिट की पुष्टि करें...");
            alertDialogBuilder.setMessage("क्या आप फसल समाप्ति की डेटा सबमिट करने के इच्छुक हैं?");
            alertDialogBuilder.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    // The data is sent only when storeData reports a successful insert. The rows
                    // to send are then read back from the database for this user_code, not taken
                    // from the map just built.
                    if (storeData()) {
                        data = livelihoodDb.getClosingStepUpdateDetails(user_code);
                        Log.d(TAG, "Final Send Data: ==" + data);
                        sendClosingStepPopUpdateRequest(data);
                    }
                }
            });
            alertDialogBuilder.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        });
//        --------UI initialization end-----------

        txt_pop_name.setText(popName + " - " + popNameHindi);
        txt_farmer_name.setText(farmerNameEng + " - " + farmerRegNo);
        txt_crop_area.setText(popArea + " (एकड)");
        txt_nursery.setText(popQuantity);

        // Codes 1 to 4 map to the four farming-type labels. Any other value shows "NA".
        if (farmingType.equalsIgnoreCase("1")) {
            txt_farming_type.setText("एमडीआई");
        } else if (farmingType.equalsIgnoreCase("2")) {
            txt_farming_type.setText("जैविक");
        } else if (farmingType.equalsIgnoreCase("3")) {
            txt_farming_type.setText("एमडीआई और जैविक");
        } else if (farmingType.equalsIgnoreCase("4")) {
            txt_farming_type.setText("अन्य");
        } else {
            txt_farming_type.setText("NA");
        }

        // Converts areaUpdateDate from yyyy-MM-dd to dd-MM-yyyy. On a ParseException the field
        // keeps the text it already had from the layout.
        try {
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
            String inputDateStr = areaUpdateDate;
            Date date = inputFormat.parse(inputDateStr);
            String outputDateStr = outputFormat.format(date);
            txt_showing_date.setText(outputDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            // A null yieldUpdateDate shows "NA". Otherwise it gets the same yyyy-MM-dd to
            // dd-MM-yyyy conversion as the sowing date.
            if(yieldUpdateDate !=null){
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
                String inputDateStr = yieldUpdateDate;
                Date date = inputFormat.parse(inputDateStr);
                String outputDateStr = outputFormat.format(date);
                txt_yield_date.setText(outputDateStr);
            }else{
                txt_yield_date.setText("NA");
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        txt_variety_name.setText(popVariety);
    }

    /**
     * Function to show settings alert dialog
     * On pressing the Settings button it will launch Settings Options
     */
    public void showSettingsAlert() {
        // The dialog cannot be dismissed by tapping outside it. Only Settings or Cancel closes it.
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getActivity());

        // Setting Dialog Title
        alertDialog.setTitle("GPS is settings");
        alertDialog.setCancelable(false);

        // Setting Dialog Message
        alertDialog
                .setMessage("GPS is not enabled. Do you want to go to settings menu?");

        // On pressing the Settings button.
        alertDialog.setPositiveButton("Settings",
                (dialog, which) -> {
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                });

        // On pressing the cancel button
        alertDialog.setNegativeButton("Cancel",
                (dialog, which) -> dialog.cancel());

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Only checks that the close-date field has text. Because the field is filled solely by the
     * picker, non-empty text means close_dt has been set too.
     */
    private boolean validate() {
        boolean valid = true;
        close_dtShow = txt_close_date.getText().toString();
        if (close_dtShow.isEmpty()) {
            txt_close_date.setError("कृपया फसल समाप्ति तिथि दर्ज करें");
            Toast.makeText(getActivity(), "कृपया फसल समाप्ति तिथि दर्ज करें", Toast.LENGTH_SHORT).show();
            valid = false;
        }

        return valid;
    }

    /**
     * Inserts every non-null map that putData returns into the POP_STEP_UPDATE table. The returned
     * flag reflects the last insert, which for putData's single map is that one insert.
     */
    public boolean storeData() {
        List<LinkedHashMap<String, String>> sendData = putData();
        if (sendData != null) {
            Iterator it = sendData.iterator();
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            while (it.hasNext()) {
                map = (LinkedHashMap<String, String>) it.next();

                if (map != null) {
                    Log.d(TAG, "storeData: " + map.toString());

                    flag = jslpsDb.insert(map, "POP_STEP_UPDATE");
                    Log.d(TAG, "storeData: " + flag);
                }
            }
        }
        return flag;
    }

    /**
     * Builds a single row for the POP_STEP_UPDATE table. STEP_ID "6" and STATUS "Y" mark the step
     * as done. The coordinates are decimal strings, for example "0.0" when no location was
     * obtained. LinkedHashMap keeps the columns in insertion order.
     */
    public List<LinkedHashMap<String, String>> putData() {
        List<LinkedHashMap<String, String>> sendData = new ArrayList<>();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("AKM_ID", user_code);
        map.put("FARMER_ID", farmerId);
        map.put("POP_ID", popId);
        map.put("BATCH_ID", batchId);
        map.put("STEP_ID", "6");
        map.put("STATUS_UPDATE_TIME", close_dt);
        map.put("STATUS", "Y");
        map.put("LATTI", Double.toString(latitude));
        map.put("LONGI", Double.toString(longitude));
        sendData.add(map);
        Log.d(TAG, "sendData: " + sendData.toString());

        return sendData;
    }

    /**
     * Posts the JSON array and shows a progress dialog that cannot be cancelled. The success
     * listener, the parse-failure catch and the error listener each dismiss that dialog before
     * showing a result dialog.
     */
    final void sendClosingStepPopUpdateRequest(JSONArray data) {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setCancelable(false);
        progress.setMessage("Sending Data...");
        progress.show();
        Log.d(TAG, "sendRequest: " + data.toString());
        try {
            Log.d(TAG, "JSON_URL_TOKEN: " + "https://203.0.113.10/index.php/livelihood/far_data_point_update");
            JsonArrayRequest postRequest = new JsonArrayRequest(Request.Method.POST, "https://203.0.113.10/index.php/livelihood/far_data_point_update",
                    data, (Response.Listener<JSONArray>) response -> {
                // response

                Log.d(TAG, response.toString());
                try {
                    // FarPopDataPointResponse turns the raw reply into a list of integer result
                    // codes.
                    farPopResponse = new FarPopDataPointResponse(response.toString(), getActivity());
                    sendResults = farPopResponse.FarPopDataPointResponse();
                    // Each code dismisses the progress dialog and shows one result dialog. A code
                    // of 2 gives the error dialog, and any other code gives the success dialog, so
                    // a reply with several codes shows several dialogs.
                    for (Integer ministrationStoreResponse : sendResults) {
                        if (ministrationStoreResponse == 2) {
                            progress.dismiss();
                            errorDisplay();

                        } else {
                            progress.dismiss();
                            display();
                        }
                    }

                } catch (Exception e) {
                    progress.dismiss();
                    errorDisplay();
                }
            },
                    error -> {
                        // error
                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        progress.dismiss();
                        errorDisplay();
                    }
            ) {
                // Declares a JSON body so the server reads the posted array as JSON.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    final Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };

            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getActivity());
            }
            // The timeout is 200000 ms, which is 200 seconds, and Volley's DefaultRetryPolicy
            // allows at most one retry.
            int socketTimeout = 200000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
            postRequest.setRetryPolicy(policy);
            requestQueue.add(postRequest);
        } catch (Exception e) {
            Log.d(TAG, "getData: " + e);
        }
    }

    /**
     * Cancelling every queued request stops callbacks from reaching this fragment after it is
     * destroyed. Clearing the field makes a later send build a new queue.
     */
    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * The title tells the user that the data is stored and a manual sync should be tried, since
     * the local insert already succeeded. Confirming returns to FarmerCropDataViewActivity with
     * the same user extras as on success.
     */
    private void errorDisplay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("डेटा संग्रहीत, कृपया मैन्युअल सिंक की कोशिश करें");
        builder.setPositiveButton("हाँ",
                (dialog, which) -> {
                    Intent back_in = new Intent(getActivity(), FarmerCropDataViewActivity.class);
                    back_in.putExtra("user_name", user_name);
                    back_in.putExtra("user_id", user_id);
                    back_in.putExtra("role", role);
                    back_in.putExtra("user_code", user_code);
                    back_in.putExtra("akm_id", akm_id);
                    back_in.putExtra("akm_name_eng", akm_name_eng);
                    back_in.putExtra("akm_reg_no", akm_reg_no);
                    startActivity(back_in);
                });
        builder.show();
    }

    /**
     * The success dialog leads back to FarmerCropDataViewActivity with the user extras carried
     * over, so the user session continues.
     */
    private void display() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("फसल समाप्ति की डेटा सफलतापूर्वक भेजा.");
        builder.setPositiveButton("हाँ",
                (dialog, which) -> {
                    Intent back_in = new Intent(getActivity(), FarmerCropDataViewActivity.class);
                    back_in.putExtra("user_name", user_name);
                    back_in.putExtra("user_id", user_id);
                    back_in.putExtra("role", role);
                    back_in.putExtra("user_code", user_code);
                    back_in.putExtra("akm_id", akm_id);
                    back_in.putExtra("akm_name_eng", akm_name_eng);
                    back_in.putExtra("akm_reg_no", akm_reg_no);
                    getActivity().startActivity(back_in);
                });
        builder.show();
    }
}
