/*
 * Records one measured data point of a farmer's crop package and pushes the pending records to a
 * server. Farmer and package ids arrive as intent extras, the matching detail rows are read from
 * the livelihood database, and the fields shown depend on the data point's English description and
 * package type. A confirmed submit runs these steps in order. It inserts a row into
 * DATA_SUBMITED_LIVELIHOOD, advances the farmer's current data point in FARMER_POP_DETAILS_DATA,
 * posts the stored rows for the user with Volley, and may delete the farmer's master row. The
 * steps share instance fields: validate fills sbmt_val and sbmt_act_val for putData, and updatePOP
 * sets maxdp for deletecmpltfarmer.
 */
package com.zendavio.jslpslivestoke.LiveliHood;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.PopDetails;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;
import com.zendavio.jslpslivestoke.util.DecimalFilter;
import com.zendavio.jslpslivestoke.util.GPSTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopDetailsActivity extends AppCompatActivity {
    /**
     * Holds the result of the last insert in storeData; updatePOP returns this same value rather
     * than its own update result.
     */
    private boolean flag = false;
    String uid, role, user_name, akm_id, fid, f_nmhnd, f_nmeng, popid, freg_no, dpid, popnm, dpdesc, user_code, batchid, v_d_p_id, munit, data_point_desk_eng;
    TextView farmer_nm, farmer_reg_no, pop_name, mc_display, mc, field1_textview, field2_textview, field3_textview, curr_date, end_date;
    LinearLayout l1, l2, l3, l4, l5;
    EditText updt_dt, field_1, field_2, field_3;
    Button bt1;
    String TAG = "PopDetailsActivity";
    /**
     * Stays empty until a date is picked, which validate rejects; once set it holds the yyyy-MM-dd
     * form that is stored as DATA_SUBMIT_DATE.
     */
    String sbmit_dt = "";
    /**
     * Same picked date in dd-MM-yyyy form, used only for display in updt_dt.
     */
    String sbmit_dt1;
    ProgressDialog progressDialog;
    JSLPS_DAOI bdb;
    LIVELIHOOD_DAOI db;
    JSONArray obj;
    RequestQueue requestQueue;
    Spinner p_lisi, no_act_list;
    ArrayAdapter<String> prabhandan_list, activity_list;
    ArrayList<String> no_of_actv;
    String prrbandan_list, actvity_data;
    /**
     * Written by validate according to the active layout branch and read by putData as M_UNIT_KILO
     * and ACTIVITY_NO, so validate must run before putData.
     */
    String sbmt_val, sbmt_act_val;
    Toolbar toolbar;
    ArrayList<PopDetails> fAndPopDetails;
    /**
     * Stays "0" unless the package-type-2 cultivation branch of validate copies the nursery
     * spinner index into it.
     */
    String proTrayNurseryValue = "0";
    String munit2, popType;
    CheckBox pro_tray_nursery;
    LinearLayout proTrayNurseryLayout;
    /**
     * Table of submitted rows waiting to be sent; rows are tagged by SYNC_STATUS "Y" (pending this
     * send) or "N" (failed, left for manual sync).
     */
    String tablename = "DATA_SUBMITED_LIVELIHOOD";
    /**
     * Per-farmer package table whose CUR_DATA_POINT_ID column updatePOP advances.
     */
    String tablename1 = "FARMER_POP_DETAILS_DATA";
    String[] some_array = null;
    String no_of_actvt;
    /**
     * Highest data point id of the package, set in updatePOP and read by deletecmpltfarmer, so
     * updatePOP has to run first.
     */
    int maxdp;

    //step_id
    String step_id;

    //getlocation.
    GPSTracker gps;
    /**
     * Filled once by getGPSData; both stay 0.0 when the tracker reports it cannot get a location.
     */
    double lang, lat;

    //tempcode
    String dt1, dt2, dt3;

    //nurserySelection
    Spinner nurserySelection;
    /**
     * Adapter and labels for the nursery spinner built in init and nursery().
     */
    ArrayAdapter<String> nurserySelect;
    ArrayList<String> nurserySelectionList;
    /**
     * Selected nursery position: 0 is the prompt entry, 1 pro tray nursery, 2 horticulture.
     */
    int nursery = 0;
    String nurseryName;


    //Define static string from data sending .Token Address
    public String JSON_URL_TOKEN = null;

    /**
     * The order matters: the detail rows must be loaded before init, which writes munit and munit2
     * into the labels, and init must run before setData and the spinner setup, which use the views
     * and the lists it builds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_details);
        bdb = new JSLPS_DAO(getApplicationContext());
        db = new LIVELIHOOD_DAO(getApplicationContext());
        fAndPopDetails = new ArrayList<PopDetails>();
        initToolBar();
        SimpleDateFormat sf2 = new SimpleDateFormat("dd-MM-yyyy");
        // Default for dt2 that is overwritten if any detail row is found below.
        dt2 = sf2.format(new Date());

        getGPSData();

        Intent intent = getIntent();
        uid = intent.getStringExtra("user_id");
        role = intent.getStringExtra("role");
        user_name = intent.getStringExtra("user_name");
        akm_id = intent.getStringExtra("akm_id");

        fid = intent.getStringExtra("fid");
        f_nmhnd = intent.getStringExtra("fnm_hnd");
        f_nmeng = intent.getStringExtra("fnm_eng");
        freg_no = intent.getStringExtra("freg");
        popid = intent.getStringExtra("popid");
        dpid = intent.getStringExtra("dpid");

        //step_id
        step_id = intent.getStringExtra("step_id");

        // Every field in the loop is reassigned per row, so the last row's values win; setData and
        // validate call methods on data_point_desk_eng and popType, so the screen expects at least
        // one row here.
        fAndPopDetails = db.getFarmerPOPAllDetail(fid, popid, dpid);
        for (int i = 0; i < fAndPopDetails.size(); i++) {

            popnm = fAndPopDetails.get(i).getPop_name_hnd();
            dpdesc = fAndPopDetails.get(i).getD_point_desc();
            munit = fAndPopDetails.get(i).getMunit();
            batchid = fAndPopDetails.get(i).getBatch_id();
            v_d_p_id = fAndPopDetails.get(i).getView_d_pnt_id();

            //temp code
            dt1 = fAndPopDetails.get(i).getDt1();
            dt2 = fAndPopDetails.get(i).getDt2();
            dt3 = fAndPopDetails.get(i).getDt3();

            munit2 = fAndPopDetails.get(i).getMunit2();
            popType = fAndPopDetails.get(i).getPopType();
            data_point_desk_eng = fAndPopDetails.get(i).getData_point_desk_eng();
            Log.d("munit", "munit " + munit2 + "-" + popType + "-" + munit + "-" + data_point_desk_eng);
        }

        user_code = intent.getStringExtra("user_code");
        Log.d("popDetails", "previousData : " + uid + "-" + role + "-" + user_name + "-" + user_code + "-" + akm_id + "-" + fid + "-" + f_nmhnd + "-" + f_nmeng + "-" +
                freg_no + "-" + popid + "-" + popnm + "-" + dpid);
        init();


        // Opens a date picker seeded with today whenever the date box is tapped.
        updt_dt.setOnClickListener(new View.OnClickListener() {
            @Override/*************************************************** Text box setting code of date picker for farmer field ***************************************/
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog pickerDialog = new DatePickerDialog(PopDetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1; for example monthOfYear
                        // 2 and dayOfMonth 5 give "-03-05" at the end of sbmit_dt and "05-03-" at
                        // the start of sbmit_dt1.
                        int value = monthOfYear + 1;
                        sbmit_dt = String.valueOf(year) + "-" + String.format("%02d", value) + "-" + String.format("%02d", dayOfMonth);
                        sbmit_dt1 = String.format("%02d", dayOfMonth) + "-" + String.format("%02d", (value)) + "-" + String.valueOf(year);
                        Log.d(TAG, "Date : " + sbmit_dt);
                        updt_dt.setText(sbmit_dt1);
                    }
                }, year, month, day);
                // The maximum is the current moment from a fresh Calendar, because c is shifted
                // back one month next to form the minimum, limiting choices to the last month up
                // to today.
                Calendar c2 = Calendar.getInstance();
                pickerDialog.getDatePicker().setMaxDate(c2.getTimeInMillis());
                c.add(Calendar.MONTH, -1);
                pickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                pickerDialog.show();
            }
        });

        setData();
        prabhhandan();
        number_of_activity();
        nursery();

        //Decimal precision
        field_1.addTextChangedListener(new DecimalFilter(field_1, this));
        field_2.addTextChangedListener(new DecimalFilter(field_2, this));
        field_3.addTextChangedListener(new DecimalFilter(field_3, this));
    }

    /**
     * Reads the location once per screen; if the tracker cannot provide one, the settings prompt
     * is shown and lat/lang keep their 0.0 defaults.
     */
    private void getGPSData() {
        gps = new GPSTracker(this);
        if (gps.canGetLocation()) {
            lat = gps.getLatitude();
            lang = gps.getLongitude();
            Log.d(TAG, "GetLocation: " + lat + "////" + lang);
        } else {
            showSettingsAlert();
        }
    }

    /**
     * Each time the activity is restarted after being stopped, for example when returning from the
     * location settings screen, it immediately calls onBackPressed instead of resuming the form.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        onBackPressed();
        Log.d(TAG, "onRestart: " + gps.getLatitude() + "//" + gps.getLongitude());
    }

    /**
     * Binds the views and builds the spinner lists; munit labels both field 1 and field 3, while
     * munit2 labels field 2.
     */
    public void init() {
        farmer_nm = (TextView) findViewById(R.id.benf_name);
        farmer_reg_no = (TextView) findViewById(R.id.benf_reg);
        pop_name = (TextView) findViewById(R.id.pop_name);
        mc_display = (TextView) findViewById(R.id.mc_display);
        mc = (TextView) findViewById(R.id.mc);
        l1 = (LinearLayout) findViewById(R.id.field1_layout);
        l2 = (LinearLayout) findViewById(R.id.field2_layout);
        l3 = (LinearLayout) findViewById(R.id.field3_layout);
        l4 = (LinearLayout) findViewById(R.id.ltout);
        l5 = (LinearLayout) findViewById(R.id.actvt_lout);
        proTrayNurseryLayout = findViewById(R.id.field4_layout);
        updt_dt = (EditText) findViewById(R.id.updt_dt);
        field_1 = (EditText) findViewById(R.id.field_1);
        field_2 = (EditText) findViewById(R.id.field_2);
        field_3 = (EditText) findViewById(R.id.field_3);
        bt1 = (Button) findViewById(R.id.sub);
        p_lisi = (Spinner) findViewById(R.id.process);
        no_act_list = (Spinner) findViewById(R.id.no_acvt);
        field1_textview = (TextView) findViewById(R.id.field1_textview);
        field2_textview = (TextView) findViewById(R.id.field2_textview);
        field3_textview = (TextView) findViewById(R.id.field3_textview);

        nurserySelection = (Spinner) findViewById(R.id.nurserySelection);

        field1_textview.setText(munit);
        field2_textview.setText(munit2);
        field3_textview.setText(munit);

        nurserySelectionList = new ArrayList<String>();
        // Entries in order: a "select nursery" prompt, pro tray nursery, horticulture; the index
        // of the chosen entry is what gets submitted.
        nurserySelectionList.add("नर्सरी का चयन करे");
        nurserySelectionList.add("प्रो ट्रे नर्सरी");
        nurserySelectionList.add("बागवानी");

        no_of_actv = new ArrayList<String>();
        // Index 0 is a prompt, which validate rejects by its exact text; the remaining entries "0"
        // to "5" are submitted as their text.
        no_of_actv.add("कार्यकलाप संख्या चयन करे");
        no_of_actv.add("0");
        no_of_actv.add("1");
        no_of_actv.add("2");
        no_of_actv.add("3");
        no_of_actv.add("4");
        no_of_actv.add("5");

        // Options for the management spinner; validate treats an entry reading "चयन करे" as the
        // unselected prompt.
        some_array = getResources().getStringArray(R.array.prabandhak);

    }

    /**
     * The farmer name line shows the English name alone when the Hindi name is "NA" or empty, and
     * otherwise shows "English/Hindi".
     */
    public void setData() {
        Log.d("munitData", "munitData : " + munit2);
        if (f_nmhnd.equalsIgnoreCase("NA") || f_nmhnd.equalsIgnoreCase("") || f_nmhnd.equalsIgnoreCase(null)) {
            farmer_nm.setText("कृषक का नाम : " + f_nmeng);
        } else {
            farmer_nm.setText("कृषक का नाम : " + f_nmeng + "/" + f_nmhnd);
        }
        farmer_reg_no.setText("कृषक पंजीकरण संख्या : " + freg_no);
        pop_name.setText("फसल    : " + popnm);
        mc_display.setText("मापदंड को मापने");
        mc.setText(dpdesc);

        /*************************************************** Dynamic layout rendering according to the data point description ***************************************/

        if (data_point_desk_eng.equalsIgnoreCase("Area under Cultivation")&&popType.equalsIgnoreCase("1")) {

            Log.d(TAG, "INSIDE (एकर) :-   " + munit);
            l2.setVisibility(View.GONE);
            l3.setVisibility(View.GONE);
            l4.setVisibility(View.GONE);
            l5.setVisibility(View.GONE);
            proTrayNurseryLayout.setVisibility(View.GONE);

        } else if (data_point_desk_eng.equalsIgnoreCase("Area under Cultivation")&&popType.equalsIgnoreCase("2")) {

            // Package type 2 keeps l1, l2 and the pro tray nursery block, so an area, a quantity
            // and a nursery choice can be entered.
            l3.setVisibility(View.GONE);
            l4.setVisibility(View.GONE);
            l5.setVisibility(View.GONE);
        } else if (data_point_desk_eng.equalsIgnoreCase("Prabandhak")) {

            Log.d(TAG, "INSIDE NA1 :-   " + munit);

            // Management data points hide all three number fields and show only the l4 and l5
            // spinner blocks.
            l1.setVisibility(View.GONE);
            l2.setVisibility(View.GONE);
            l3.setVisibility(View.GONE);
            proTrayNurseryLayout.setVisibility(View.GONE);
        } else if (data_point_desk_eng.equalsIgnoreCase("Cutting")) {

            Log.d(TAG, "INSIDE YEILD :-   " + munit);
            // Cutting data points show only field 3 for the yield; any other description hides
            // nothing and leaves the layout's own visibility.
            l1.setVisibility(View.GONE);
            l2.setVisibility(View.GONE);
            l4.setVisibility(View.GONE);
            l5.setVisibility(View.GONE);
            proTrayNurseryLayout.setVisibility(View.GONE);

        }

    }

    /**
     * Attaches the nursery list to its spinner and stores the selected position in nursery; the
     * first child of the spinner is the shown selection, whose text is enlarged.
     */
    public void nursery() {
        nurserySelect = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, nurserySelectionList);
        nurserySelect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        nurserySelection.setAdapter(nurserySelect);
        nurserySelection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                nursery = parent.getSelectedItemPosition();
                Log.d("nursery", "nursery : " + nursery);
                ((TextView) parent.getChildAt(0)).setTextSize(25);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Stores the selected management entry's index as a string, not its label, so the submitted
     * value is a position in the resource array.
     */
    public void prabhhandan() {
        prabhandan_list = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, some_array);
        prabhandan_list.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        p_lisi.setAdapter(prabhandan_list);
        p_lisi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int pos = parent.getSelectedItemPosition();
                prrbandan_list = Integer.toString(pos);
                Log.d("prrbandan_list", "prrbandan_list : " + prrbandan_list);
                ((TextView) parent.getChildAt(0)).setTextSize(18);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Unlike the management spinner, this stores the selected label text, so the value is "0" to
     * "5" or the prompt text.
     */
    public void number_of_activity() {
        activity_list = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, no_of_actv);
        activity_list.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        no_act_list.setAdapter(activity_list);
        no_act_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int pos = parent.getSelectedItemPosition();
                actvity_data = parent.getItemAtPosition(pos).toString();
                Log.d("actvity_data", "actvity_data : " + actvity_data);
                ((TextView) parent.getChildAt(0)).setTextSize(18);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /*************************************************** Submit button for farmer data ***************************************/
    public void submit(View v) {
        // Creates a new tracker, then runs validate; the confirmation dialog, and therefore any
        // saving, only happens when validate returns true.
        gps = new GPSTracker(this);
        if (!validate()) {
            return;
        }
        alertSubmit();
    }


    /**
     * Checks every failing input rather than stopping at the first, so all errors are flagged at
     * once, and fills sbmt_val and sbmt_act_val as a side effect.
     */
    public boolean validate() {
        boolean valid = true;

        if (data_point_desk_eng.equalsIgnoreCase("Area under Cultivation")&&popType.equalsIgnoreCase("1")) {
            // Area for package type 1 goes in sbmt_val, and the activity count is fixed at "0".
            sbmt_val = field_1.getText().toString().trim();
            sbmt_act_val = "0";
            if (sbmt_val.isEmpty() || sbmt_val.equalsIgnoreCase("")) {
                field_1.setError("कृपया क्षेत्र डाले |");
                valid = false;
            } else {
                field_1.setError(null);
            }
        } else if (data_point_desk_eng.equalsIgnoreCase("Area under Cultivation")&&popType.equalsIgnoreCase("2")) {
            // For package type 2 the quantity in field 2 is required, while an empty area in field
            // 1 is sent as "0".
            sbmt_val = field_1.getText().toString().trim();
            sbmt_act_val = field_2.getText().toString().trim();
            proTrayNurseryValue = String.valueOf(nursery);
            if (sbmt_act_val.isEmpty() || sbmt_act_val.equalsIgnoreCase("")) {
                field_2.setError("कृपया मात्रा/संख्या डाले |");
                valid = false;
            } else {
                field_2.setError(null);
                if (sbmt_val.isEmpty() || sbmt_val.equalsIgnoreCase("")) {
                    sbmt_val = "0";
                }
            }
        } else if (data_point_desk_eng.equalsIgnoreCase("Prabandhak")) {
            // These come from the spinner listeners; the management value is the index string and
            // the activity value is the chosen label.
            sbmt_val = prrbandan_list.trim();
            sbmt_act_val = actvity_data.trim();
            Log.d("sbmt_act_val", "ACT_VAL: " + actvity_data + "-" + sbmt_val + "-" + munit);
            if (p_lisi.getSelectedItem().toString().isEmpty() || p_lisi.getSelectedItem().toString().equalsIgnoreCase("चयन करे")) {
                Toast.makeText(this, "कृपया प्रबंधन चयन करे", Toast.LENGTH_SHORT).show();
                valid = false;
            }
            if (no_act_list.getSelectedItem().toString().isEmpty() || no_act_list.getSelectedItem().toString().equalsIgnoreCase("कार्यकलाप संख्या चयन करे")) {
                Toast.makeText(this, "कृपया कार्यकलाप संख्या चयन करे", Toast.LENGTH_SHORT).show();
                valid = false;
            }
        } else if (data_point_desk_eng.equalsIgnoreCase("Cutting")) {
            // Yield from field 3 becomes sbmt_val, with activity count "0".
            sbmt_val = field_3.getText().toString().trim();
            sbmt_act_val = "0";
            if (sbmt_val.isEmpty() || sbmt_val.equalsIgnoreCase("")) {
                field_3.setError("कृपया यील्ड डाले |");
                valid = false;
            } else {
                field_3.setError(null);
            }
        }
        // Applies to every branch: the submit date must have been picked through the date dialog.
        if (sbmit_dt.isEmpty() || sbmit_dt.equalsIgnoreCase("DD-MM-YYYY")) {
            updt_dt.setError("कृपया जमा करने की तिथि डाले |");
            valid = false;
        } else {
            updt_dt.setError(null);
        }
        return valid;
    }

    /***************************************Confirmation alert before submitting the date and other parameters from the screen ***************************************/
    public void alertSubmit() {
        // Confirmation dialog; on "yes" the four steps run in a fixed order because
        // deletecmpltfarmer reads the maxdp that updatePOP sets, and the server send in checkData
        // is asynchronous, so the deletion does not wait for its result.
        AlertDialog.Builder builder = new AlertDialog.Builder(PopDetailsActivity.this);
        builder.setTitle("सबमिट की पुष्टि करें...");
        builder.setMessage("क्या आप वाकई सबमिट करने के इच्छुक हैं?");
        builder.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                storeData();
                updatePOP();
                checkData();
                deletecmpltfarmer(fid);
            }
        });
        builder.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Inserts each map from putData into the pending table; with the single map putData builds,
     * flag reflects that one insert.
     */
    public boolean storeData() {
        Log.d(TAG, "Store Function");
        List<LinkedHashMap<String, String>> totalData = putData();
        if (totalData != null) {
            for (LinkedHashMap<String, String> farData : totalData) {
                if (farData != null) {
                    flag = bdb.insert(farData, tablename);
                    Log.d(TAG, "Store Function" + flag);
                }
            }
        }
        return flag;
    }

    /**
     * Advances the farmer's current data point by one, unless the submitted one is already the
     * package maximum; for example dpid "3" with maxdp 5 sets CUR_DATA_POINT_ID to "4", while dpid
     * "5" leaves the row unchanged.
     */
    public boolean updatePOP() {
        maxdp = db.getMaxDPID(popid);
        // Integer.parseInt throws NumberFormatException if dpid is not a plain integer string.
        String upid = Integer.toString(Integer.parseInt(dpid) + 1);
        ContentValues cv = new ContentValues();
        cv.put("CUR_DATA_POINT_ID", upid);
        Log.d(TAG, "DPID : " + Integer.parseInt(dpid));
        Log.d(TAG, "FID : " + fid.trim());
        Log.d(TAG, "POPID : " + popid.trim());
        if (Integer.parseInt(dpid) < maxdp) {
            Boolean up = bdb.update(tablename1, cv, "F_ID = ? and POP_ID = ?", new String[]{fid.trim(), popid.trim()});
            Log.d(TAG, "TABLE : " + tablename1 + "UPDATED STATUS:-   " + up);
        }
        return flag;
    }

    /*************************************************** Builds the row stored for the submitted data point ***************************************/
    public List<LinkedHashMap<String, String>> putData() {
        // Builds one row for the pending table; whatever validate chose, the measured value always
        // lands in M_UNIT_KILO and the other unit columns are "NA".
        List<LinkedHashMap<String, String>> totalData = new ArrayList<>();
        LinkedHashMap<String, String> farData = new LinkedHashMap<>();

        farData.put("USER_ID", akm_id);
        farData.put("F_ID", fid);
        farData.put("BATCH_ID", batchid);
        farData.put("DATA_POINT_ID", dpid);
        farData.put("DATA_SUBMIT_DATE", sbmit_dt);
        farData.put("POP_ID", popid);
        farData.put("M_UNIT_KILO", sbmt_val);
        farData.put("M_UNIT_ACR", "NA");
        farData.put("M_UNIT_YIELD", "NA");
        farData.put("PRABHANDAN", "NA");
        farData.put("LONGI", String.valueOf(lang));
        farData.put("LATTI", String.valueOf(lat));
        // "Y" marks this row as part of the current send, so a fully successful response deletes
        // it and a failure rewrites it to "N".
        farData.put("SYNC_STATUS", "Y");

        //step_id
        farData.put("ACTIVITY_NO", sbmt_act_val);
        farData.put("PRO_TRAY_NURSERY_VALUE", proTrayNurseryValue);
        farData.put("STEP_ID", step_id);
        //ending of step_id

        totalData.add(farData);
        Log.d("activity_no", "activity_no : " + sbmt_act_val);
        Log.d(TAG, "sendData1: " + totalData.toString());
        return totalData;
    }

    /**
     * Only when checkTable reports true are the rows for akm_id read back as a JSON array and
     * posted.
     */
    private void checkData() {


        if (bdb.checkTable(tablename)) {
            Log.d(TAG, "checkData: Data present in database" + akm_id);
            obj = db.getLiveLihoodData(tablename, akm_id);
            sendRequest(obj);
        }
    }

    /**
     * Posts the array as a JSON body and expects a JSON array of objects, each carrying a
     * json_status field.
     */
    private void sendRequest(JSONArray sendArray) {
        // Not cancelable, so the user waits until a response or error handler dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false); // set cancelable to false
        progressDialog.setMessage("Sending Data..."); // set message
        progressDialog.show(); // show progress dialog

        String final_url = "https://203.0.113.16/index.php/livelihood/benf_status_update/";
        JSON_URL_TOKEN = final_url;
        Log.d(TAG, "sendRequest: " + JSON_URL_TOKEN);
        Log.d(TAG, "sendRequest: " + sendArray.toString());


        final JsonArrayRequest jsonObjReq = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN, sendArray, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {

                Log.d(TAG, "response submit : " + response.toString());
                Log.d(TAG, "sendRequest submit : 8.2");

                try {
                    JSONArray mainObj = new JSONArray(response.toString());

                    // Any element whose status is not "success" marks the batch failed; each
                    // element opens its own success or error dialog.
                    boolean failed = false;
                    for (int i = 0; i < mainObj.length(); i++) {
                        JSONObject object = mainObj.getJSONObject(i);
                        if ((object.getString("json_status")).equalsIgnoreCase("success")) {
                            progressDialog.dismiss();
                            display();
                        } else {
                            failed = true;
                            progressDialog.dismiss();
                            errorDisplay();
                        }
                    }
                    // Pending rows are deleted only if every element succeeded and at least one
                    // came back; for example [{"json_status":"success"},{"json_status":"fail"}]
                    // shows both dialogs, deletes nothing, and errorDisplay marks the rows "N".
                    if (!failed && mainObj.length() > 0) {
                        bdb.delete(tablename, "SYNC_STATUS = ?", new String[]{"Y"});
                        Log.d(TAG, "Data Deleted Successfully.");
                    }


                } catch (final Exception e) {
                    progressDialog.dismiss();
                    errorDisplay();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                Log.d(TAG, "onErrorResponse submit : " + error.getMessage());
                progressDialog.dismiss();
                errorDisplay();

            }
        }) {
            /** Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Declares the JSON body encoding for the POST.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // The queue is created lazily, once per activity instance, and reused for later sends.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(jsonObjReq);
    }

    /**
     * Stops the queue so requests still queued are not processed after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Sets SYNC_STATUS to "N" on every row of the pending table (no where clause), so the later
     * delete of "Y" rows skips them; the dialog tells the user the data is stored and a manual
     * sync should be tried.
     */
    private void errorDisplay() {
        final ContentValues cv = new ContentValues();
        cv.put("SYNC_STATUS", "N");
        boolean updated = bdb.update(tablename, cv, null, null);
        Log.d(TAG, "Status Updated With Value N: " + updated);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("डेटा संग्रहीत, कृपया मैन्युअल सिंक की कोशिश करें");
        builder.setCancelable(false);
        builder.setNeutralButton("ठीक", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Role "AKM" (exact case) or "SRAKM" (any case) returns to the farmer dashboard,
                // any other role to AkmListForFtc; CLEAR_TASK with NEW_TASK clears the back stack
                // so Back cannot reopen this form.
                if (role.equals("AKM") | role.equalsIgnoreCase("SRAKM")) {
                    Intent intent = new Intent(PopDetailsActivity.this, FarmerDashboardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("user_name", user_name);
                    intent.putExtra("user_id", uid);
                    intent.putExtra("role", role);
                    intent.putExtra("akm_id", akm_id);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(PopDetailsActivity.this, AkmListForFtc.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("user_name", user_name);
                    intent.putExtra("user_id", uid);
                    intent.putExtra("role", role);
                    intent.putExtra("akm_id", akm_id);
                    startActivity(intent);
                    finish();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Success dialog ("details sent successfully"); its OK button routes by role exactly as
     * errorDisplay does.
     */
    private void display() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("विवरण सफलतापूर्वक भेजा गया है");
        builder.setCancelable(false);
        builder.setNeutralButton("ठीक", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (role.equals("AKM") | role.equalsIgnoreCase("SRAKM")) {
                    Intent intent = new Intent(PopDetailsActivity.this, FarmerDashboardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("user_name", user_name);
                    intent.putExtra("user_id", uid);
                    intent.putExtra("role", role);
                    intent.putExtra("akm_id", akm_id);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(PopDetailsActivity.this, AkmListForFtc.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("user_name", user_name);
                    intent.putExtra("user_id", uid);
                    intent.putExtra("role", role);
                    intent.putExtra("akm_id", akm_id);
                    startActivity(intent);
                    finish();
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sets up the toolbar with a bounce animation and a fixed background colour; its back arrow
     * behaves like the system Back button.
     */
    public void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        Animation translate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        toolbar.startAnimation(translate);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Drawable myDrawable = new ColorDrawable(Color.parseColor("#6b6780"));
        actionBar.setBackgroundDrawable(myDrawable);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Uses the same menu resource as AkmListForFtc, which supplies the home action handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.akm_list_for_ftc, menu);
        return true;
    }

    /**
     * The home action routes by role as the dialogs do; other items fall through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_home) {
            if (role.equals("AKM") | role.equalsIgnoreCase("SRAKM")) {
                Intent intent = new Intent(this, FarmerDashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", uid);
                intent.putExtra("role", role);
                intent.putExtra("akm_id", akm_id);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, AkmListForFtc.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", uid);
                intent.putExtra("role", role);
                intent.putExtra("akm_id", akm_id);
                startActivity(intent);
                finish();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Settings opens the system location screen, and coming back from it triggers onRestart, which
     * closes this form; Cancel leaves the form right away.
     */
    public void showSettingsAlert() {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PopDetailsActivity.this);
        builder.setTitle("GPS is settings");
        builder.setCancelable(false);
        builder.setMessage("GPS is not enabled. Do you want to go to settings menu?");

        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });

        builder.show();
    }

    //Delete farmer data after the last data point
    public void deletecmpltfarmer(String fid) {
        // Removes the farmer from FARMER_MASTER_DATA once the submitted data point is the
        // package's last; for example dpid "5" with maxdp 5 deletes the row, while dpid "4" keeps
        // it, since maxdp is set by the updatePOP call that runs just before.
        String upid = Integer.toString(maxdp);
        if (upid.equalsIgnoreCase(dpid)){
            bdb.delete("FARMER_MASTER_DATA","F_ID=?",new String[]{fid.trim()});
        }
    }
}
