/*
 * Records one management step for a farmer's crop package and sends it to the server. The fragment
 * is hosted by SecondStepPopUpdateActivity. onCreate copies the farmer, package and user fields
 * from that activity. onCreateView then reads the GPS position once, fills the header views and
 * sets up the spinner, date picker and submit button. On submit, validate checks the inputs and a
 * confirm dialog asks the user to go ahead. storeData then inserts a row built by putData into the
 * local POP_STEP_UPDATE table. The rows returned by getKhadStepUpdateDetails for the user code are
 * POSTed as a JSON array. FarPopDataPointResponse reads the reply and picks a success or error
 * dialog, and both dialogs lead to FarmerCropDataViewActivity.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class KhadFragment extends Fragment {
    private String farmerId;
    private String farmerNameEng;
    private String farmerNameHnd;
    private String farmerRegNo;
    private String popId;
    private String popName;
    private String popNameHindi;
    private String popArea;
    private String popQuantity;
    private String popVariety;
    private String yieldUpdateDate;
    private String areaUpdateDate;
    private String mdi;

    private String batchId;
    public  String user_name, role, user_id, user_code;
    public String akm_id, akm_name_eng, akm_reg_no;

    private TextView txt_pop_name ,txt_farmer_name, txt_crop_area, txt_nursery,txt_prabandhan_date, txt_variety_name,txt_farming_type,txt_yield_date,txt_showing_date;
    private EditText edt_no_of_praban;
    /**
     * Server-format pick date "yyyy-MM-dd", set only by the date picker; it stays empty until a
     * date is chosen and is saved as STATUS_UPDATE_TIME.
     */
    private String prabandhan_dt ="";
    /**
     * Display-format date "dd-MM-yyyy"; validate reloads it from the date text view before
     * checking it.
     */
    private String prabandhan_dtShow;
    private String noOfPrabandhan;
    private Spinner processSpinner;
    /**
     * Position of the selected spinner entry as a decimal string, saved as FIELD1; position 0 is
     * the first array entry.
     */
    private String prrbandan_list;
    private Button button_submit;
    /**
     * Spinner entries loaded from R.array.prabandhak in init; prabhhandan needs it set before
     * building its adapter.
     */
    String[] some_array = null;
    /**
     * Status codes parsed from the server reply, one dialog shown per code.
     */
    List<Integer> sendResults;
    private RequestQueue requestQueue;
    private FarPopDataPointResponse farPopResponse;

    GPSTracker gps;
    /**
     * Read once in onCreateView; they stay 0.0 when no location is available and are then saved as
     * "0.0".
     */
    double latitude, longitude;
    private static final String TAG = "KhadFragment";

    LIVELIHOOD_DAOI livelihoodDaoInterface;
    LIVELIHOOD_DAO livelihoodDao;
    JSLPS_DAOI jslpsDaoInterface;
    /**
     * Result of the most recent local insert, returned by storeData.
     */
    private boolean flag = false;

    /**
     * Rows read back from the local database after storing, used as the POST body.
     */
    JSONArray joarr;
    ArrayAdapter<String> prabhandan_list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecondStepPopUpdateActivity activity = (SecondStepPopUpdateActivity) getActivity();

        farmerId = activity.getFarmerId();
        farmerRegNo = activity.getFarmerRegNo();
        farmerNameHnd = activity.getFarmerNameHnd();
        farmerNameEng = activity.getFarmerNameEng();
        popId = activity.getPopId();
        batchId = activity.getBatchId();
        popName = activity.getPopName();
        popNameHindi = activity.getPopNameHindi();
        popArea = activity.getPopArea();
        popQuantity = activity.getPopQuantity();
        popVariety = activity.getPopVariety();
        yieldUpdateDate = activity.getYieldUpdateDate();
        areaUpdateDate = activity.getAreaUpdateDate();
        mdi = activity.getMdi();

        user_name = activity.getUserName();
        role = activity.getRole();
        user_id = activity.getUserIdValue();
        user_code = activity.getUserCode();

        akm_id = activity.getAkmId();
        akm_name_eng = activity.getAkmNameEng();
        akm_reg_no = activity.getAkmRegNo();

        Log.d(TAG, "Crop Data: " + farmerId +"//" + farmerNameEng +"//"+popId+"//"+popArea+"//"+mdi);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the DAOs, reads the location, then wires the views; init must run before
        // prabhhandan because it loads the spinner array.
        View viewItem = inflater.inflate(R.layout.fragment_khad, container, false);



        // Two LIVELIHOOD_DAO instances are made; the interface-typed one is used to read back rows
        // for sending.
        jslpsDaoInterface = new JSLPS_DAO(getActivity());
        livelihoodDaoInterface = new LIVELIHOOD_DAO(getActivity());
        livelihoodDao = new LIVELIHOOD_DAO(getActivity());


        // When location is unavailable, the settings dialog is shown and latitude and longitude
        // keep their current values.
        gps = new GPSTracker(getActivity());
        gps = new GPSTracker(getActivity());

        // Check if GPS enabled
        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

            Log.d(TAG, "GetLocation: "+latitude+"////"+longitude);

        } else {
            // Can't get location.
            // GPS or network is not enabled.
            // Ask user to enable GPS/network in settings.
            showSettingsAlert();
        }


        init(viewItem);
        prabhhandan();

        return viewItem;
    }

    /**
     * Looks up the views, attaches the date and submit listeners, and fills the read-only header
     * fields from the values copied in onCreate.
     */
    private void init(View viewItem) {

        txt_pop_name = (TextView) viewItem.findViewById(R.id.txt_pop_name);
        txt_farmer_name = (TextView) viewItem.findViewById(R.id.txt_farmer_name);
        txt_crop_area = (TextView) viewItem.findViewById(R.id.txt_crop_area);
        txt_nursery = (TextView) viewItem.findViewById(R.id.txt_nursery);
        txt_prabandhan_date = (TextView)viewItem.findViewById(R.id.txt_prabandhan_date);

        txt_variety_name = (TextView) viewItem.findViewById(R.id.txt_variety_name);
        txt_farming_type = (TextView) viewItem.findViewById(R.id.txt_farming_type);
        txt_yield_date = (TextView) viewItem.findViewById(R.id.txt_yield_date);
        txt_showing_date = (TextView) viewItem.findViewById(R.id.txt_showing_date);


        edt_no_of_praban =(EditText) viewItem.findViewById(R.id.edt_no_of_praban);
        processSpinner = (Spinner) viewItem.findViewById(R.id.process);
        button_submit  = (Button) viewItem.findViewById(R.id.button_submit);


        // Opens a date picker that starts on today; the chosen date is kept in two formats, one
        // for display and one for storage.
        txt_prabandhan_date.setOnClickListener(view->{
            Calendar calendar = Calendar.getInstance();
            int mYear = calendar.get(Calendar.YEAR);
            int mMonth = calendar.get(Calendar.MONTH);
            int mDay = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), (view1, year, month, dayOfMonth) -> {
                // DatePicker months are 0-based, so the picker's month index 2 with day 5 becomes
                // "05-03-<year>" for display and "<year>-03-05" for storage.
                prabandhan_dtShow = String.format("%02d", dayOfMonth) + "-" + String.format("%02d", (month + 1)) + "-" + year;
                prabandhan_dt = year + "-" + String.format("%02d", (month + 1)) + "-" + String.format("%02d", (dayOfMonth));
                txt_prabandhan_date.setText(prabandhan_dtShow);



            }, mYear, mMonth, mDay);
            // Only dates within the last month up to today can be picked
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            // The same Calendar is reused: the max date must be taken before add() moves it back
            // one month to give the min date.
            calendar.add(Calendar.MONTH, -1);
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
            datePickerDialog.show();
        });

        // Nothing is stored or sent unless validate passes and the user confirms in the dialog.
        button_submit.setOnClickListener( view ->{

                boolean confirm = validate();
                if (!confirm) {

                    return;
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle("सबमिट की पुष्टि करें...");
                    alertDialog.setMessage("क्या आप प्रबंधन डेटा सबमिट करने के इच्छुक हैं?");
                    alertDialog.setPositiveButton("हाँ",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A network request is made only when the local insert reports
                                    // success; the local row exists whether or not sending later
                                    // works.
                                    boolean confirm = storeData();
                                    if (confirm == true) {
                                        joarr = livelihoodDaoInterface.getKhadStepUpdateDetails(user_code);
                                        Log.d(TAG, "Final Send Data: ==" + joarr);
                                        sendKhadStepPopUpdateRequest(joarr);
                                    }
                                }
                            });



                    alertDialog.setNegativeButton("नहीं",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                    alertDialog.show();

                }
        });

      // The header shows the package name in both languages, the farmer name with registration
      // number, and the area with a unit suffix.
      txt_pop_name.setText(popName +" - "+popNameHindi);
      txt_farmer_name.setText(farmerNameEng +" - "+farmerRegNo);
      txt_crop_area.setText(popArea +" (एकड)");
      txt_nursery.setText(popQuantity);

      // Codes "1" to "4" map to fixed labels; any other value shows "NA".
      if (mdi.equalsIgnoreCase("1")){
          txt_farming_type.setText("एमडीआई");
      }else if (mdi.equalsIgnoreCase("2")){
          txt_farming_type.setText("जैविक");
      }else if (mdi.equalsIgnoreCase("3")){
          txt_farming_type.setText("एमडीआई और जैविक");
      }else if (mdi.equalsIgnoreCase("4")){
          txt_farming_type.setText("अन्य");
      }else {
          txt_farming_type.setText("NA");
      }


           // Converts "yyyy-MM-dd" to "dd-MM-yyyy", so a value such as "<year>-03-05" is shown as
           // "05-03-<year>"; on a parse failure the trace is printed and the view keeps its layout
           // text.
           try {
               DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
               DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
               String string = outputFormat.format(inputFormat.parse(areaUpdateDate));
               txt_showing_date.setText(string);

           }catch (ParseException e){
               e.printStackTrace();
           }

           try {
               // A null yield date shows "NA" instead of being parsed.
               if (yieldUpdateDate !=null){
                   DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                   DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
                   String string = outputFormat.format(inputFormat.parse(yieldUpdateDate));
                   txt_yield_date.setText(string);

               }else {
                   txt_yield_date.setText("NA");
               }



           }catch (ParseException e){
               e.printStackTrace();
           }
           txt_variety_name.setText(popVariety);
           // Must run before prabhhandan, which passes this array to the adapter.
           some_array = getResources().getStringArray(R.array.prabandhak);

    }


    /**
     * Runs every check without stopping early, so all messages appear together; the result is
     * false if any check fails.
     */
    private boolean validate(){

        prabandhan_dtShow = txt_prabandhan_date.getText().toString();
        noOfPrabandhan = edt_no_of_praban.getText().toString();
        boolean status = true;



     // An empty entry or the placeholder entry counts as no selection.
     if (processSpinner.getSelectedItem().toString().isEmpty() || processSpinner.getSelectedItem().toString().equalsIgnoreCase("चयन करे")) {
            status = false;
            Toast.makeText(getActivity(),
                    "कृपया प्रबंधन चयन करे",
                    Toast.LENGTH_SHORT).show();
        }
        if (noOfPrabandhan.isEmpty()) {
            edt_no_of_praban.setError("कृपया प्रबंधन संख्या दर्ज करें");
            status = false;
        } else {
            edt_no_of_praban.setError(null);
        }

        // The count is parsed only when it is not empty and must lie in 1..10; for example "0" and
        // "11" fail while "1" and "10" pass.
        if (!noOfPrabandhan.isEmpty() && ( Integer.parseInt(noOfPrabandhan) > 10 || Integer.parseInt(noOfPrabandhan)<1 )) {
            Toast.makeText(getActivity(),
                    "कृपया प्रबंधन संख्या 1 -10 दर्ज करें",
                    Toast.LENGTH_SHORT).show();
            status = false;
        }







        // Checks the text view content rather than prabandhan_dt, so it depends on the view
        // starting out empty.
        if (prabandhan_dtShow.isEmpty()) {
            txt_prabandhan_date.setError("कृपया प्रबंधन तिथि दर्ज करें");
            status = false;
            Toast.makeText(getActivity(),
                    "कृपया प्रबंधन तिथि दर्ज करें",
                    Toast.LENGTH_SHORT).show();

        }


        return status;

    }

    /**
     * Binds the string array to the spinner and records the selected position each time the
     * selection changes.
     */
    public void prabhhandan() {
        prabhandan_list = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, some_array);

        prabhandan_list.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        processSpinner.setAdapter(prabhandan_list);
        processSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position, not the text, is what gets stored; selecting the third entry gives
                // "2".
                int variety = ((AdapterView<?>) parent).getSelectedItemPosition();

                prrbandan_list = Integer.toString(variety);
                Log.d("prrbandan_list", "prrbandan_list : " + prrbandan_list);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap; Settings opens the system location
     * settings, and the location is not read again when the user returns.
     */
    public void showSettingsAlert() {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getActivity());
        // Setting Dialog Title
        alertDialog.setTitle("GPS is settings");
        // Setting Dialog Message
        alertDialog.setCancelable(false);
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        // On pressing Settings button
        alertDialog.setPositiveButton("Settings",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        // On pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();

    }



    /**
     * Inserts each non-null map from putData into POP_STEP_UPDATE; the returned flag reflects only
     * the last insert, and if there are no rows it keeps its earlier value.
     */
    public boolean storeData() {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        List<LinkedHashMap<String, String>> data = putData();

        if (data != null) {
            for (LinkedHashMap<String, String> d : data) {
                if (d != null) {
                    Log.d(TAG, "storeData: " + d.toString());
                    // The map keys are used as column names of the target table.
                    flag = jslpsDaoInterface.insert(d, "POP_STEP_UPDATE");

                    Log.d(TAG, "storeData: " + flag);
                }
            }
        }
        return flag;
    }

    /**
     * Builds a single row; the LinkedHashMap keeps the keys in insertion order, and AKM_ID takes
     * user_code, not akm_id.
     */
    public List<LinkedHashMap<String, String>> putData() {
        List<LinkedHashMap<String, String>> data = new ArrayList<>();
        LinkedHashMap<String, String> crop = new LinkedHashMap<>();

        crop.put("AKM_ID", user_code);
        crop.put("FARMER_ID", farmerId);
        crop.put("POP_ID", popId);
        crop.put("BATCH_ID", batchId);
        // STEP_ID and STATUS are fixed values for this screen.
        crop.put("STEP_ID", "2");
        crop.put("FIELD1", prrbandan_list );
        crop.put("FIELD2", noOfPrabandhan );
        // The empty string is stored here if no date was picked, but validate blocks that case.
        crop.put("STATUS_UPDATE_TIME", prabandhan_dt );
        crop.put("STATUS", "Y");
        // Coordinates come from the one-time GPS read in onCreateView.
        crop.put("LATTI", Double.toString(latitude));
        crop.put("LONGI", Double.toString(longitude));

        data.add(crop);

        Log.d(TAG, "sendData: " +  data.toString());
        return  data;

    }

    /**
     * Shows a blocking progress dialog, POSTs the JSON array, and hides the dialog on every path
     * through the response or error callbacks.
     */
    final void sendKhadStepPopUpdateRequest(JSONArray json) {
        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setCancelable(false);
        loading.setMessage("Sending Data...");
        loading.show();

        Log.d(TAG, "sendRequest: " + json.toString());
        try {

            final String URL = "https://203.0.113.10/index.php/livelihood/far_data_point_update";
            Log.d(TAG, "JSON_URL_TOKEN: " + URL);

            // Initialize a new JsonArrayRequest instance
            JsonArrayRequest _JSONArrayRequest = new JsonArrayRequest(
                    Request.Method.POST,
                    URL,
                    json, mm -> {

                // The reply is a JSON array and is passed to the parser as text.
                Log.d(TAG, "" + mm.toString());

                try {
                    // FarPopDataPointResponse turns the reply into a list of integer status codes;
                    // any exception during parsing goes to the error dialog.
                    farPopResponse = new FarPopDataPointResponse(mm.toString(),getActivity());
                    sendResults = farPopResponse.FarPopDataPointResponse();

                    // A code of 2 shows the error dialog; any other code shows the success dialog;
                    // one dialog is shown for each code in the list.
                    for (Integer statu : sendResults) {
                        if (statu == 2) {
                            loading.dismiss();
                            errorDisplay();


                        } else {
                            loading.dismiss();
                            display();
                        }
                    }

                }catch (Exception e){
                    // Parsing failures are treated the same as a server-reported error.
                    loading.dismiss();
                    errorDisplay();

                }


            }, error -> {
                //Failure Callback
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Network or HTTP failure: the row is already stored locally, and the error dialog
                // routes the user onward.
                loading.dismiss();
                errorDisplay();


            }) {

                // Sets the JSON content type on the request.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json; charset=utf-8");


                    return headers;
                }

            };

            // The queue is created lazily with the application context and reused by later submits
            // from this fragment until onDestroy clears it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
            }

            // 200 second timeout
            _JSONArrayRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Adds the request to the request queue
            requestQueue.add(_JSONArrayRequest);


        } catch (Exception e) {
            // Exceptions thrown while building or queuing the request are only logged, so in that
            // case the progress dialog stays open.
            Log.d(TAG, "getData: " + e);

        }

    }
    @Override
    public void onDestroy() {
        // Cancels every pending request, so no callback runs against a destroyed fragment, then
        // stops and drops the queue.
        if (requestQueue != null) {
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Shown on any send failure; its title says the data is stored and asks for a manual sync, and
     * its button opens FarmerCropDataViewActivity with the user extras.
     */
    private void errorDisplay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("डेटा संग्रहीत, कृपया मैन्युअल सिंक की कोशिश करें");

        builder.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(getActivity(), FarmerCropDataViewActivity.class);
                i.putExtra("user_name", user_name);
                i.putExtra("user_id", user_id);
                i.putExtra("role", role);
                i.putExtra("user_code", user_code);
                i.putExtra("akm_id", akm_id);
                i.putExtra("akm_name_eng", akm_name_eng);
                i.putExtra("akm_reg_no", akm_reg_no);
                startActivity(i);

            }
        });
        builder.show();
    }
    /**
     * Shown after a successful send; its button opens FarmerCropDataViewActivity with the same
     * user extras as errorDisplay.
     */
    private void display() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("प्रबंधन डेटा सफलतापूर्वक भेजा.");
        alertDialog.setPositiveButton("हाँ",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(getActivity(), FarmerCropDataViewActivity.class);
                        i.putExtra("user_name", user_name);
                        i.putExtra("user_id", user_id);
                        i.putExtra("role", role);
                        i.putExtra("user_code", user_code);
                        i.putExtra("akm_id", akm_id);
                        i.putExtra("akm_name_eng", akm_name_eng);
                        i.putExtra("akm_reg_no", akm_reg_no);
                        startActivity(i);

                    }
                });
        alertDialog.show();

    }







}
