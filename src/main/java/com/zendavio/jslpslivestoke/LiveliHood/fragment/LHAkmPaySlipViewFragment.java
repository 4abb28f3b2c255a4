/*
 * Lets a user pick a month, a year and, for the FTC role without a preset AKM, an AKM from the
 * local database, then posts that choice to a payment-view endpoint and shows the returned total,
 * adjustment and freeze date, with the payslip PDF offered for download. A second form posts a
 * payment status and date to an update endpoint and, on success, opens another screen and finishes
 * the host activity. The user's identity is copied from the host FtcPaySlipActivity in onCreate.
 * Spinner and date-picker listeners write the selections into string fields, which the validators,
 * confirmation dialogs and request builders read later. The status update reuses month_id, and
 * month_id is set only when the view dialog is confirmed, so the view request has to come first.
 * Both requests are tagged with this fragment and cancelled in onDestroy.
 */
package com.zendavio.jslpslivestoke.LiveliHood.fragment;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.zendavio.jslpslivestoke.LiveliHood.AkmListForFtc;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.LiveliHood.FtcPaySlipActivity;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.util.DownloadTask;
import com.zendavio.jslpslivestoke.util.SharedRequestQueue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LHAkmPaySlipViewFragment extends Fragment {

    /**
     * Month, year and AKM selectors; their listeners fill month_sele, year_sele, akmname1 and
     * name_akm.
     */
    Spinner month, year, akmname;
    Button submit, btn_submit;
    ArrayAdapter<String> mont, yr, akmName, payStatusAdapter;
    /**
     * list holds a prompt at position 0 followed by the twelve English month names at positions 1
     * to 12. list1 holds a prompt followed by the two status labels, so a spinner position lines
     * up with these entries.
     */
    List<String> list, list1;
    /**
     * month_sele is the month position as a string; month_value is the chosen label; month_id is
     * the two-digit code derived from that label in alertSubmit.
     */
    String month_sele, year_sele, akmname1, month_value, month_id;
    TextView date, uname;
    ProgressDialog progressDialog;
    /**
     * sublay is hidden once a view request is confirmed; paylay stays hidden from init until a
     * view response arrives; layout_spinner is hidden when the server reports the status as
     * already recorded.
     */
    LinearLayout sublay, paylay, layout_spinner;
    TextView samjata;
    LIVELIHOOD_DAO db;
    ImageView img_pdf;
    /**
     * pdf_link is filled only from a view response. name_akm holds the chosen AKM id as text.
     * status_dt1 is the dd-MM-yyyy display form and status_dt the yyyy-MM-dd form sent to the
     * server; status_dt starts empty so validate1 can tell that no date was picked.
     */
    String pdf_link, name_akm, pay_select, status_dt1, status_dt = "";
    /**
     * Parallel lists: the name at index i belongs to the id at index i, and index 0 is the prompt
     * paired with id 0.
     */
    private List<String> akm_name = new ArrayList<String>();
    private List<Integer> akm_id = new ArrayList<Integer>();

    String TAG = "LHAkmPaySlipViewFragment";

    /**
     * Endpoint of the most recent request; each send method overwrites it before building its
     * request.
     */
    public String JSON_URL_TOKEN = null;
    Spinner spinner_final_status;
    TextView txt_payment_date, txt_payment_final_date,
            txt_total_amount, txt_adjust_amount;

    /**
     * The identity fields below are copied from the host activity in onCreate. A non-null
     * akm_user_id means the host has already chosen an AKM, so the AKM spinner is hidden and its
     * check is skipped.
     */
    public String user_name;
    public String role;
    public String user_id;
    public String user_code;
    public String akm_user_id;
    public String akm_name_eng;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //user name,role,userID
        FtcPaySlipActivity activity = (FtcPaySlipActivity) getActivity();
        user_name = activity.getUserName();
        role = activity.getRole();
        user_id = activity.getUserIdValue();
        user_code = activity.getUserCode();
        akm_user_id = activity.getAkmUserId();
        akm_name_eng = activity.getAkmNameEng();
        Log.d(TAG, "USER DATA: " + "user_name- " + user_name + "/role- " + role + "/user_id- " + user_id + "/user_code- " + user_code + "/akm_user_id-"+akm_user_id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lh_akm_pay_slip_view, container, false);
        // The DAO must exist before choseAkm runs, because choseAkm reads the AKM names from it.
        db = new LIVELIHOOD_DAO(getActivity());
        // init has to run before the select methods, since it binds the views and builds the lists
        // that their adapters use.
        init(view);
        // AKM and SRAKM roles send their own user_code, so they get no AKM picker; the picker is
        // also hidden when the host has supplied an AKM.
        if (role.equalsIgnoreCase("AKM") | role.equalsIgnoreCase("SRAKM")) {
            akmname.setVisibility(View.GONE);
        }
        if (akm_user_id != null) {
            akmname.setVisibility(View.GONE);
        }
        selectMonth();
        selectYear();
        choseAkm();
        selecPayStatus();
        txt_payment_final_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datepickerdialog = new DatePickerDialog(
                        getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datepicker, int i, int i1, int i2)
                    {
                        // i is the year, i1 the zero-based month and i2 the day. For example, day
                        // 5 of month index 2 gives "05-03-" followed by the year for display, and
                        // the year followed by "-03-05" for the server.
                        status_dt1 = String.format("%02d",i2)+"-"+String.format("%02d", i1+1)+"-"+String.valueOf(i);
                        status_dt = String.valueOf(i)+"-"+ String.format("%02d", i1+1) +"-"+String.format("%02d",i2);
                        txt_payment_final_date.setText("Payment Status Date : "+ status_dt1);
                    }
                }
                        , year, month, day);
                // Today is the upper bound, so a future status date cannot be picked.
                datepickerdialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                datepickerdialog.show();
            }
        });
        // The confirmation dialog appears only when every check in validate passes.
        submit.setOnClickListener(view1 -> {
            if (!validate())
                return;
            alertSubmit();
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status form is checked by validate1, which requires a date for every role.
                if (!validate1())
                    return;
                alertSubmit1();
            }
        });
        img_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the PDF icon first asks for storage permission and downloads only once
                // it is granted.
                requestWritePermission();
            }
        });
        return view;
    }

    private void requestWritePermission(){
        // Dexter checks WRITE_EXTERNAL_STORAGE and reports the result to the listener below.
        Dexter.withActivity(getActivity())
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // Downloads from pdf_link, which only a parsed view response fills in.
                        new DownloadTask(getActivity(), pdf_link);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // Only a permanent denial leads to the settings dialog; after an ordinary
                        // denial nothing happens, and the next tap asks again.
                        if (response.isPermanentlyDenied()) {
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues the request straight away, so the system prompt appears
                        // without a custom explanation.
                        token.continuePermissionRequest();
                    }
                }).check();
    }
    /**
     * Offers the app's own settings page, which is the only place a permanently denied permission
     * can still be granted.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI naming this app makes the details screen open on this app's entry.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        // The request code is 101.
        startActivityForResult(intent, 101);
    }

    /**
     * Binds every view the other methods use and builds the month and status lists, whose
     * positions the listeners and validators rely on.
     */
    public void init(View view) {
        month = (Spinner) view.findViewById(R.id.month);
        year = (Spinner) view.findViewById(R.id.year);
        akmname = (Spinner) view.findViewById(R.id.akm_name);
        sublay = (LinearLayout) view.findViewById(R.id.sublay);
        paylay = (LinearLayout) view.findViewById(R.id.paylay);
        layout_spinner = (LinearLayout) view.findViewById(R.id.layout_spinner);
        submit = (Button) view.findViewById(R.id.button);
        spinner_final_status=view.findViewById(R.id.spinner_final_status);
        btn_submit=(Button)view.findViewById(R.id.btn_submit);
        img_pdf = (ImageView) view.findViewById(R.id.img_pdf);
        txt_payment_final_date=(TextView) view.findViewById(R.id.txt_payment_final_date) ;
        txt_adjust_amount = (TextView) view.findViewById(R.id.txt_adjust_amount);
        txt_total_amount = (TextView) view.findViewById(R.id.txt_total_amount);
        txt_payment_date = (TextView) view.findViewById(R.id.txt_payment_date);
        uname = (TextView) view.findViewById(R.id.uname);
        date = (TextView) view.findViewById(R.id.date);
        // The result panel stays hidden until sendPaySlipData receives a response.
        paylay.setVisibility(View.GONE);
        list = new ArrayList<String>();
        // With the prompt at position 0, each month's position equals its calendar number; March,
        // for example, sits at position 3.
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
        list.add( "October");
        list.add("November");
        list.add("December");

        list1 =new ArrayList<String>();
        // With the prompt at position 0, "Done" is position 1 and "Not Done" is position 2.
        list1.add("भुगतान की स्थिति चुनें");
        list1.add("Done");
        list1.add("Not Done");
    }

    public void selectMonth() {
        // Builds the adapter over the list from init, so init must have run first.
        mont = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        mont.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        month.setAdapter(mont);
        month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int postion = parent.getSelectedItemPosition();
                // Stores the position as unpadded text, e.g. "3" for March, unlike month_id, which
                // becomes "03".
                month_sele = Integer.toString(postion);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void selecPayStatus() {
        // Builds the adapter over list1 from init, so init must have run first.
        payStatusAdapter=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list1);
        payStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_final_status.setAdapter(payStatusAdapter);
        spinner_final_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int postion = parent.getSelectedItemPosition();
                Log.w(TAG, "getSelectedItemPosition: " + postion);
                // pay_select becomes "1" for Done, "2" for Not Done and "0" for the prompt, and it
                // is sent unchanged as pay_mob_status.
                pay_select = Integer.toString(postion);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void selectYear() {
        // A local list that hides the month list field: a prompt, then the previous year, then the
        // current year. If the current year is Y, the list is prompt, Y-1, Y.
        final List<String> list = new ArrayList<String>();
        list.add("वर्ष");
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = (thisYear - 1); i <= thisYear; i++) {
            list.add(Integer.toString(i));
        }
        yr = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        yr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        year.setAdapter(yr);
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the label text, so position 0 stores the prompt itself, which validate
                // then rejects.
                year_sele = year.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void choseAkm() {
        // Each map from the DAO maps an AKM id to its name.
        List<HashMap<Integer, String>> gliList = db.getAkmName();
        akm_name.clear();
        // The prompt is placed at index 0 with id 0, which keeps both lists aligned with the
        // spinner positions.
        akm_name.add("AKM चुनें");
        akm_id.add(0);
        for (HashMap<Integer, String> hashMap : gliList) {
            Log.d("AKM NAME RETRIVAL ", ":111");
            // A map can hold several entries; each one adds an id and a name at the same index.
            // The order within a single HashMap follows its own iteration order.
            for (Map.Entry mapElement : hashMap.entrySet()) {
                akm_id.add((Integer) mapElement.getKey());
                akm_name.add((String) mapElement.getValue());
            }
        }
        akmName = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, akm_name);
        akmName.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        akmname.setAdapter(akmName);
        akmname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt and is ignored, so akmname1 and name_akm keep their
                // previous values.
                if(position>0){
                    int akmId = akm_id.get(position);
                    akmname1 = akmname.getSelectedItem().toString();
                    // name_akm holds the numeric id as text and is sent as user_id when an FTC
                    // picks an AKM here.
                    name_akm= String.valueOf(akmId);
                    Log.d("AKM_ID", "" + name_akm);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Runs every check instead of stopping at the first, so several toasts can appear together.
     * The result is true only if all checks pass.
     */
    public boolean validate() {
        boolean valid = true;
        // The AKM check applies only to FTC users without a preset AKM, the same case in which the
        // spinner is visible.
        if (akm_user_id == null) {
            if (role.equalsIgnoreCase("FTC")) {
                if (akmname.getSelectedItem().toString().isEmpty() || akmname.getSelectedItem().toString().equalsIgnoreCase("AKM चुनें")) {
                    Toast.makeText(getActivity(), "AKM चुनें", Toast.LENGTH_SHORT).show();
                    valid = false;
                }
            }
        }
        if (month.getSelectedItem().toString().isEmpty() || month.getSelectedItem().toString().equalsIgnoreCase("महीना")) {
            Toast.makeText(getActivity(), "महीना चुनिए", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        // year_sele holds the label text, so the prompt label marks an unset year.
        if (year.getSelectedItem().toString().isEmpty() || year.getSelectedItem().toString().equalsIgnoreCase("वर्ष")) {
            Toast.makeText(getActivity(), "वर्ष का चयन करें", Toast.LENGTH_SHORT).show();
            valid = false;
        }

        return valid;
    }

    /**
     * Checks the status form. The status spinner is checked only for FTC users without a preset
     * AKM, while the date is required for every role.
     */
    public boolean validate1() {
        boolean valid = true;
        if (akm_user_id == null) {
            if (role.equalsIgnoreCase("FTC")) {
                if (spinner_final_status.getSelectedItem().toString().isEmpty() || spinner_final_status.getSelectedItem().toString().equalsIgnoreCase("भुगतान की स्थिति चुनें")) {
                    Toast.makeText(getActivity(), "भुगतान की स्थिति चुनें", Toast.LENGTH_SHORT).show();
                    valid = false;
                }
            }
        }

        // status_dt starts as "" and only the date picker sets it, so an empty value means no date
        // was picked.
        if (status_dt.isEmpty()) {
            txt_payment_final_date.setError("भुगतान तिथि दर्ज करें");
            valid = false;
        }else{
            // Clears an error left by an earlier failed attempt.
            txt_payment_final_date.setError(null);
        }
        return valid;
    }
    /**
     * Confirms the view request. On "yes" it turns the month label into a two-digit month_id,
     * hides the selection layout and sends the request.
     */
    public void alertSubmit() {
        AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
        ad.setTitle("सबमिट की पुष्टि करें...");
        ad.setMessage("क्या आप वाकई सबमिट करने के इच्छुक हैं?");
        ad.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the label directly rather than month_sele, so month_id follows the visible
                // text. For example, "March" gives "03".
                month_value = month.getSelectedItem().toString();
                Log.d(TAG, "month value: "+month_value);
                if (month_value.equals("महीना")) {
                    // The prompt maps to "NA", although validate already rejects the prompt before
                    // this dialog is shown.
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

                // Hides the selection layout as soon as the request is confirmed, before any
                // response arrives.
                sublay.setVisibility(View.GONE);
                sendPaySlipData();
            }
        });
        ad.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        ad.show();
    }

    /**
     * Confirms the status update and sends it only on "yes"; "no" just closes the dialog.
     */
    private void alertSubmit1() {
        AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
        ad.setTitle("सबमिट की पुष्टि करें...");
        ad.setMessage("क्या आप भुगतान सबमिट करने के इच्छुक हैं?");
        ad.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendPayPayStatusData();
            }
        });
        ad.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        ad.show();
    }

    /**
     * Builds one JSON object and sends it as a one-element JSON array. user_id comes from
     * akm_user_id for an FTC with a preset AKM, from name_akm for an FTC who picked from the
     * spinner, and from user_code for any other role. role_id is always "1".
     */
    public void sendPaySlipData() {
        progressDialog = new ProgressDialog(getActivity());
        // The dialog cannot be cancelled by the user; both the response listener and the error
        // listener dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Data...");
        progressDialog.show();
        JSONObject jsonBody = null;
        if(role.equalsIgnoreCase("FTC")){
            date.setText(month_value + "," + year_sele);
            if(akm_user_id!=null){
                // Capitalises the first letter and lowercases the rest, so "RAM KUMAR" becomes
                // "Ram kumar". The name must be non-empty, because substring(0, 1) throws on an
                // empty string.
                String valueU=akm_name_eng.substring(0, 1).toUpperCase() + akm_name_eng.substring(1).toLowerCase();
                uname.setText(valueU);
                Log.d(TAG, "AKM NAME: " + akm_name_eng+"////"+valueU);
                Map<String, String> objMap = new HashMap<>();
                objMap.put("role_id", "1");
                objMap.put("user_id", akm_user_id);
                objMap.put("month", month_id);
                objMap.put("year", year_sele);
                jsonBody = new JSONObject(objMap);
                Log.d("ftcPaySlip", "ftcPaySlip : " + name_akm + "-" + month_id + "-" + year_sele);
            }else{
                // Uses the label stored when an AKM was picked in the spinner.
                String value=akmname1.substring(0, 1).toUpperCase() + akmname1.substring(1).toLowerCase();
                uname.setText(value);
                Log.d(TAG, "AKM NAME: " + akmname1+"////"+value);
                Map<String, String> objMap = new HashMap<>();
                objMap.put("role_id", "1");
                objMap.put("user_id", name_akm);
                objMap.put("month", month_id);
                objMap.put("year", year_sele);
                jsonBody = new JSONObject(objMap);
                Log.d("ftcPaySlip", "ftcPaySlip : " + name_akm + "-" + month_id + "-" + year_sele);
            }
        }else {
            // Non-FTC roles are shown their own name and send their own user_code.
            uname.setText(user_name);
            Log.d(TAG, "AKM NAME: " + user_name);
            date.setText(month_value + "," + year_sele);
            Map<String, String> objMap = new HashMap<>();
            objMap.put("role_id", "1");
            objMap.put("user_id", user_code);
            objMap.put("month", month_id);
            objMap.put("year", year_sele);
            jsonBody = new JSONObject(objMap);
            Log.d("ftcPaySlip", "ftcPaySlip : " + user_code + "-" + month_id + "-" + year_sele);
        }

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonBody);
        Log.d(TAG, "sendRequest: " + jsonArray.toString());
        JSON_URL_TOKEN = "https://203.0.113.10/index.php/payment_details/cadre_payment_view_status";
        Log.d(TAG, "sendRequest: " + JSON_URL_TOKEN);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN, jsonArray,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        Log.d(TAG, "sendRequest: 9.2");
                        // The panel is shown even when the response array is empty, in which case
                        // the fields keep their earlier text.
                        paylay.setVisibility(View.VISIBLE);
                        progressDialog.dismiss();
                        try {
                            // Only the first row is read. getString throws JSONException for a
                            // missing key; the catch below then skips the rest, so no field is
                            // updated.
                            if (response.length() > 0) {
                                    JSONObject row = response.getJSONObject(0);
                                    paylay.setVisibility(View.VISIBLE);
                                    String total_amount = row.getString("total_amount");
                                    String adjust_amount = row.getString("adjust_amount");
                                    pdf_link = row.getString("pdf_link");
                                String payment_freez_date=row.getString("payment_freez_date");
                                String pay_mob_status=row.getString("pay_mob_status");
                                String mob_status_date=row.getString("mob_status_date");

                            Log.d("total :::", total_amount + "");
                            txt_total_amount.setText(total_amount);
                            txt_adjust_amount.setText(adjust_amount);
                            txt_payment_date.setText(payment_freez_date);
                                // A value of "1" means a status is already recorded. The stored
                                // date is shown in place of the picker label, and the status
                                // spinner and button are hidden.
                                if(pay_mob_status.equals("1")){
                                    txt_payment_final_date.setText("Payment Status Date : "+mob_status_date);
                                    btn_submit.setVisibility(View.GONE);
                                    layout_spinner.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                progressDialog.dismiss();
                // Any failure, including a timeout, shows the same dialog.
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
        // The tag lets onDestroy cancel this request.
        request.setTag(LHAkmPaySlipViewFragment.this);
        RequestQueue requestQueue = SharedRequestQueue.get(getActivity());
        // Each attempt waits up to 200000 ms; Volley's default retry count and backoff multiplier
        // are applied on top of that.
        int socketTimeout = 200000;
        request.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Sends the same identity, month and year as the view request, plus pay_mob_status as the
     * spinner index and mob_status_date in yyyy-MM-dd form. month_id carries over from the last
     * confirmed view dialog, and user_id is chosen by the same three cases as in sendPaySlipData.
     */
    private void sendPayPayStatusData() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Data...");
        progressDialog.show();
        JSONObject jsonBody = null;
        if(role.equalsIgnoreCase("FTC")){
            date.setText(month_value + "," + year_sele);
            if(akm_user_id!=null){
                Map<String, String> objMap = new HashMap<>();
                objMap.put("role_id", "1");
                objMap.put("user_id", akm_user_id);
                objMap.put("month", month_id);
                objMap.put("year", year_sele);
                objMap.put("pay_mob_status",pay_select);
                objMap.put("mob_status_date",status_dt);
                jsonBody = new JSONObject(objMap);
                Log.d("ftcPaySlip", "ftcPaySlip : " + name_akm + "-" + month_id + "-" + year_sele);
            }else{
                // Shows the AKM name in the same capitalised form as the view request does.
                String value=akmname1.substring(0, 1).toUpperCase() + akmname1.substring(1).toLowerCase();
                uname.setText(value);
                Log.d(TAG, "AKM NAME: " + akmname1+"////"+value);
                Map<String, String> objMap = new HashMap<>();
                objMap.put("role_id", "1");
                objMap.put("user_id", name_akm);
                objMap.put("month", month_id);
                objMap.put("year", year_sele);
                objMap.put("pay_mob_status",pay_select);
                objMap.put("mob_status_date",status_dt);
                jsonBody = new JSONObject(objMap);
                Log.d("ftcPaySlip", "ftcPaySlip : " + name_akm + "-" + month_id + "-" + year_sele);
            }
        }else {
            uname.setText(user_name);
            Log.d(TAG, "AKM NAME: " + user_name);
            date.setText(month_value + "," + year_sele);
            Map<String, String> objMap = new HashMap<>();
            objMap.put("role_id", "1");
            objMap.put("user_id", user_code);
            objMap.put("month", month_id);
            objMap.put("year", year_sele);
            objMap.put("pay_mob_status",pay_select);
            objMap.put("mob_status_date",status_dt);
            jsonBody = new JSONObject(objMap);
            Log.d("ftcPaySlip", "ftcPaySlip : " + user_code + "-" + month_id + "-" + year_sele);
        }

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonBody);
        Log.d(TAG, "sendRequest: " + jsonArray.toString());
        JSON_URL_TOKEN = "https://203.0.113.10/index.php/payment_details/cadre_payment_status_update";
        Log.d(TAG, "sendRequest: " + JSON_URL_TOKEN);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN, jsonArray,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        progressDialog.dismiss();
                        try {
                            // Reads json_status from the first object and shows it as a toast. An
                            // empty array makes getJSONObject(0) throw, the exception is caught,
                            // and no navigation follows.
                            JSONObject jText = response.getJSONObject(0);
                            String json_status=jText.getString("json_status");
                            Toast.makeText(getActivity(),json_status,Toast.LENGTH_SHORT).show();
                            // The role is compared case-sensitively here, while the request
                            // builder above ignores case. An exact "FTC" goes to the AKM list with
                            // the identity extras; any other value goes to the dashboard.
                            if (role.equals("FTC")) {
                                Intent s = new Intent(getActivity(), AkmListForFtc.class);
                                s.putExtra("user_name", user_name);
                                s.putExtra("user_id", user_id);
                                s.putExtra("role", role);
                                s.putExtra("user_code", user_code);
                                startActivity(s);
                                // Finishes the host activity, so back navigation does not return
                                // to this form.
                                getActivity().finish();
                            } else {
                                Intent intent = new Intent(getActivity(), FarmerDashboardActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                progressDialog.dismiss();
                // Shows the same dialog for a failed update as for a failed view request.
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
        request.setTag(LHAkmPaySlipViewFragment.this);
        RequestQueue requestQueue = SharedRequestQueue.get(getActivity());
        int socketTimeout = 200000;
        request.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Shows a title-only dialog that cannot be cancelled; its single neutral button does nothing
     * beyond closing it.
     */
    private void errorDisplay() {
        androidx.appcompat.app.AlertDialog.Builder errorBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        errorBuilder.setTitle(
                "आपका वेतन पर्ची डेटा उपलब्ध नहीं है ");
        errorBuilder.setCancelable(false);
        errorBuilder.setNeutralButton("ठीक", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog errorDialog = errorBuilder.create();
        errorDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every queued request tagged with this fragment, so no response listener runs
        // after the fragment is destroyed.
        SharedRequestQueue.get(getActivity()).cancelAll(this);
    }
}
