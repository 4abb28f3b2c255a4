/*
 * Lets a logged-in user pick a month, a year and, for the FTC role, an APS from the local
 * database, then fetches that month's pay slip from a remote service and shows its total,
 * adjustment, freeze date and a PDF link. User details are copied from the hosting
 * FtcPaySlipActivity in onCreate, and onCreateView wires the spinners and buttons. The first
 * submit runs validate, alertSubmit and sendPaySlipData. The second submit records a payment
 * status and date through validate1, alertSubmit1 and sendPayPayStatusData, then leaves the
 * screen. Both requests share one lazily created Volley queue, the progress dialog field and the
 * selection fields that the spinner listeners write.
 */
package com.zendavio.jslpslivestoke.LiveliHood.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.zendavio.jslpslivestoke.LiveliHood.AkmListForFtc;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.LiveliHood.FtcPaySlipActivity;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.util.DownloadTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LHApsPaySlipViewFragment extends Fragment {
    private static final String TAG = "LHApsPaySlipViewFragmen";


    /**
     * Copied from the host activity in onCreate. role picks which controls are shown, what
     * validate checks and which id the requests send.
     */
    public String user_name, role, user_id, user_code,akm_user_id;
    LIVELIHOOD_DAO db;
    LinearLayout sublay, paylay,layout_spinner;
    Spinner spinner_final_status;
    /**
     * Starts empty so validate1 can tell that no date has been picked yet. Only the date picker
     * callback assigns it.
     */
    String status_dt = "";

    List<String> monthList,payStatusList;
    Spinner month, year, apsname;
    ArrayAdapter<String> monthAdapter, yearAdapter,apsName,payStatusAdapter;
    /**
     * Written by spinner listeners, the date picker, alertSubmit and the slip response. month_id
     * and month_value are set only when the first confirm dialog is accepted, so the status update
     * depends on that having happened.
     */
    String month_sele, year_sele,pay_select,name_aps,status_dt1, apsname1,pdf_link,month_value,month_id;
    TextView samjata, uname, date,txt_payment_final_date,txt_total_amount,txt_adjust_amount,txt_payment_date;
    Button submit,btn_submit;
    ImageView img_pdf;
    /**
     * Parallel lists built by choseAps. A spinner position indexes both, so entry i of aps_id is
     * the database id of the name at entry i of aps_name.
     */
    private List<String> aps_name = new ArrayList<String>();
    private List<Integer> aps_id = new ArrayList<Integer>();
    ProgressDialog progressDialog;
    /**
     * Created by the first send method that needs it and reused by the next one. onDestroy cancels
     * its requests and clears it.
     */
    private RequestQueue requestQueue;
    public String JSON_URL_TOKEN = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is FtcPaySlipActivity; any other host activity makes it throw
        // ClassCastException before the user fields are read.
        FtcPaySlipActivity ftcPaySlipActivity = (FtcPaySlipActivity) getActivity(); // getting object of FtcPaySlipActivity activity
        user_name = ftcPaySlipActivity.getUserName();
        role = ftcPaySlipActivity.getRole();
        user_id = ftcPaySlipActivity.getUserIdValue();
        user_code = ftcPaySlipActivity.getUserCode();
        akm_user_id=ftcPaySlipActivity.getAkmUserId();
        Log.d(TAG, "USER DATA: user_name- " + user_name + "/role- " + role + "/user_id- " + user_id + "/user_code- " + user_code+"/akm_user_id-"+akm_user_id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // The always-true filter cancels every pending request, so Volley does not deliver
            // responses that would touch views and dialogs of a destroyed fragment. A later send
            // would build a fresh queue because the field is nulled.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
            requestQueue = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_lh_aps_pay_slip_view, container, false);

        // Must exist before choseAps runs, because choseAps reads the APS list from this DAO.
        db = new LIVELIHOOD_DAO(getActivity());
        // init has to run first: the select methods below bind adapters to the views and lists it
        // creates.
        init(root);

        // For AKM and SRAKM users the APS spinner is hidden. validate checks the APS choice only
        // for FTC, and the send methods use the user's own code for any role other than FTC.
        if (role.equalsIgnoreCase("AKM") | role.equalsIgnoreCase("SRAKM")) {
            apsname.setVisibility(View.GONE);
        }
        selectMonth();
        selectYear();
        choseAps();
        selecPayStatus();
        submit.setOnClickListener(v -> {
            // validate shows a toast for each missing choice. The dialog opens only when all of
            // them pass.
            if (!validate()) {
                return;
            } else {
                alertSubmit();
            }
        });

        txt_payment_final_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, read from the device clock.
                Calendar calendar = Calendar.getInstance();
                int mYear = calendar.get(Calendar.YEAR); // current year
                int mMonth = calendar.get(Calendar.MONTH); // current month
                int mDay = calendar.get(Calendar.DAY_OF_MONTH); // current day

                DatePickerDialog date = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Builds two forms of the picked date. For dayOfMonth 5 and monthOfYear 2
                        // (zero-based March), status_dt1 becomes "05-03-<year>" for display, and
                        // status_dt becomes "<year>-03-05", the form that is sent.
                        status_dt1 = String.format("%02d", dayOfMonth) + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + String.valueOf(year);
                        status_dt = String.valueOf(year) + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + String.format("%02d", dayOfMonth);
                        txt_payment_final_date.setText("Payment Status Date : " + status_dt1);
                    }
                }, mYear, mMonth, mDay);
                // Capping the picker at the current moment prevents picking a future status date.
                date.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                date.show();
            }
        });


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   // validate1 needs both a status choice and a picked date before the confirm
                   // dialog opens.
                   if (!validate1()) {
                       return;
                   } else {
                       alertSubmit1();
                   }
            }
        });


        img_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pdf_link stays null until a pay slip response has been parsed in
                // sendPaySlipData.
                new DownloadTask(getActivity(), pdf_link);
            }
        });

        return root;
    }

    /**
     * Binds every view the fragment uses and builds the month and status lists. It must run before
     * selectMonth, selectYear, choseAps and selecPayStatus.
     */
    public void init(View root) {
        month = root.findViewById(R.id.month);
        year = root.findViewById(R.id.year);
        apsname = root.findViewById(R.id.aps_name);
        sublay = root.findViewById(R.id.sublay);
        paylay = root.findViewById(R.id.paylay);
        submit = root.findViewById(R.id.button);
        layout_spinner = root.findViewById(R.id.layout_spinner);
        spinner_final_status = root.findViewById(R.id.spinner_final_status);
        btn_submit  = root.findViewById(R.id.btn_submit);
        img_pdf  = root.findViewById(R.id.img_pdf);
        txt_payment_final_date  = root.findViewById(R.id.txt_payment_final_date);
        txt_adjust_amount  = root.findViewById(R.id.txt_adjust_amount);
        txt_total_amount  = root.findViewById(R.id.txt_total_amount);
        txt_payment_date  = root.findViewById(R.id.txt_payment_date);
        uname = root.findViewById(R.id.uname);
        date = root.findViewById(R.id.date);


        // The result section stays hidden until a pay slip response arrives.
        paylay.setVisibility(View.GONE);
        monthList = new ArrayList<>();
        // The placeholder takes index 0, so positions 1 to 12 line up with month numbers. validate
        // rejects the placeholder by its text.
        monthList.add("महीना");
        monthList.add("January");
        monthList.add("February");
        monthList.add("March");
        monthList.add("April");
        monthList.add("May");
        monthList.add("June");
        monthList.add("July");
        monthList.add("August");
        monthList.add("September");
        monthList.add("October");
        monthList.add("November");
        monthList.add("December");


        // With the placeholder at index 0, "Done" is position 1 and "Not Done" is position 2.
        // These positions are the values sent as pay_mob_status.
        payStatusList = new ArrayList<>();
        payStatusList.add("भुगतान की स्थिति चुनें");
        payStatusList.add("Done");
        payStatusList.add("Not Done");

    }

    /**
     * Binds monthList to the month spinner and records the chosen position.
     */
    public void selectMonth() {

        monthAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, monthList);

        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        month.setAdapter(monthAdapter);
        month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int selectedItemPosition = parent.getSelectedItemPosition();
                // Stores the position as text, for example "3" for March. The send methods take
                // the month from month_id, which alertSubmit derives from the item's name.
                month_sele = Integer.toString(selectedItemPosition);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Binds the payment status list. Its listener keeps the chosen position in pay_select for
     * sendPayPayStatusData.
     */
    private void selecPayStatus() {

        payStatusAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, payStatusList);

        payStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_final_status.setAdapter(payStatusAdapter);
        spinner_final_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int selectedItemPosition = parent.getSelectedItemPosition();
                Log.w(TAG, "getSelectedItemPosition: " + selectedItemPosition);
                // pay_select becomes "0", "1" or "2". validate1 blocks the placeholder "0" by
                // comparing the item's text.
                pay_select = Integer.toString(selectedItemPosition);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Offers only the previous and current year after a placeholder.
     */
    public void selectYear() {

        List<String> yearList = new ArrayList<>();
        yearList.add("वर्ष");
        Calendar c = Calendar.getInstance();
        int max = c.get(Calendar.YEAR);
        // With the current year Y, the loop runs twice and adds Y-1 and then Y. The list ends as
        // placeholder, Y-1, Y.
        for (int i = max-1; i <= max ; i++) {
            yearList.add(Integer.toString(i));
        }

        yearAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, yearList);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        year.setAdapter(yearAdapter);
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the displayed text, so year_sele holds the placeholder text until a real
                // year is chosen. validate catches that case.
                year_sele = year.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fills the APS spinner from the local table. Each name is paired with its database id, and
     * the listener exposes the chosen APS through name_aps and apsname1.
     */
    public void choseAps() {
        List<HashMap<Integer, String>> aps_list = db.getApsName();
        Iterator<HashMap<Integer, String>> iterator = aps_list.iterator();
        aps_name.clear();
        aps_name.add("APS चुनें");
        // The placeholder gets id 0 so that aps_id positions match aps_name positions, spinner row
        // included.
        aps_id.add(0);
        while (iterator.hasNext()) {
            Log.d("APS NAME RETRIVAL ", ":111");
            HashMap<Integer, String> hm = iterator.next();
            // A single map can hold several entries. Each entry adds one id and one name, in the
            // same order, to both lists.
            for (Map.Entry<Integer, String> ft : hm.entrySet()) {
                aps_id.add(ft.getKey());
                aps_name.add(ft.getValue());
            }
        }

        apsName = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, aps_name);

        apsName.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        apsname.setAdapter(apsName);
        apsname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the placeholder leaves name_aps and apsname1 as they were, null if
                // nothing was chosen before.
                if (position > 0) {
                    // Looks up the id at the spinner position. For example, position 2 gives the
                    // second id loaded from the database.
                    int selectedItemPosition = aps_id.get(position);
                    apsname1 = apsname.getSelectedItem().toString();
                    name_aps = String.valueOf(selectedItemPosition);
                    Log.d("APS_ID", "" + name_aps);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Returns true only when every required spinner holds a real choice. It shows a toast for each
     * failure instead of stopping at the first one.
     */
    public boolean validate() {

        boolean valid = true;
        // Only the FTC role must choose an APS. For other roles the spinner is hidden and its
        // placeholder is accepted.
        if (role.equalsIgnoreCase("FTC")) {
            if (apsname.getSelectedItem().toString().isEmpty() || apsname.getSelectedItem().toString().equalsIgnoreCase("APS चुनें")) {
                Toast.makeText(getActivity(), "APS चुनें", Toast.LENGTH_SHORT).show();
                valid = false;
            }
        }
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
    /**
     * Validates the second form: a real payment status and a picked status date.
     */
    public boolean validate1() {

        boolean valid = true;
        if (spinner_final_status.getSelectedItem().toString().isEmpty() || spinner_final_status.getSelectedItem().toString().equalsIgnoreCase("भुगतान की स्थिति चुनें")) {
            Toast.makeText(getActivity(), "भुगतान की स्थिति चुनें", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        // Marks the date view with an error hint rather than a toast, and clears the hint once a
        // date exists.
        if (status_dt.isEmpty()) {
            txt_payment_final_date.setError("भुगतान तिथि दर्ज करें");
            valid = false;
        } else {
            txt_payment_final_date.setError(null);
        }

        return valid;
    }
    /**
     * Asks for confirmation before fetching the slip. On "yes" it turns the month name into its
     * two-digit code, then starts the request.
     */
    public void alertSubmit() {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("सबमिट की पुष्टि करें...");
        alertDialogBuilder.setMessage("क्या आप वाकई सबमिट करने के इच्छुक हैं?");
        alertDialogBuilder.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                month_value =month.getSelectedItem().toString();
                Log.d(TAG, "month value: "+month_value);
                // Maps the name to month_id, for example "March" to "03". The placeholder maps to
                // "NA", though validate has already rejected it by the time this dialog opens.
                if (month_value.equals("महीना")){
                    month_id = "NA";
                    Log.d(TAG, "month_id: "+month_id);

                }
                if (month_value.equals("January")){
                    month_id = "01";
                    Log.d(TAG, "month_id: "+month_id);

                }  if (month_value.equals("February")){
                    month_id = "02";
                    Log.d(TAG, "month_id: "+month_id);

                }  if (month_value.equals("March")){
                    month_id = "03";
                    Log.d(TAG, "month_id: "+month_id);

                }
                if (month_value.equals("April")){
                    month_id = "04";
                    Log.d(TAG, "month_id: "+month_id);

                }
                if (month_value.equals("May")){
                    month_id = "05";
                    Log.d(TAG, "month_id: "+month_id);

                }
                if (month_value.equals("June")){
                    month_id = "06";
                    Log.d(TAG, "month_id: "+month_id);

                }
                if (month_value.equals("July")){
                    month_id = "07";
                    Log.d(TAG, "month_id: "+month_id);

                }
                if (month_value.equals("August")){
                    month_id = "08";
                    Log.d(TAG, "month_id: "+month_id);

                }
                if (month_value.equals("September")){
                    month_id = "09";
                    Log.d(TAG, "month_id: "+month_id);

                }
                if (month_value.equals("October")){
                    month_id = "10";
                    Log.d(TAG, "month_id: "+month_id);

                }
                if (month_value.equals("November")){
                    month_id = "11";
                    Log.d(TAG, "month_id: "+month_id);

                }
                if (month_value.equals("December")){
                    month_id = "12";
                    Log.d(TAG, "month_id: "+month_id);

                }
                // Hides the sublay layout before the request starts.
                sublay.setVisibility(View.GONE);
                sendPaySlipData();
            }
        });

        alertDialogBuilder.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Confirms the payment status update before sending it. On "no" nothing is sent and the form
     * stays as it is.
     */
    private void alertSubmit1() {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("सबमिट की पुष्टि करें...");
        alertDialogBuilder.setMessage("क्या आप भुगतान सबमिट करने के इच्छुक हैं?");
        alertDialogBuilder.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                sendPayPayStatusData();
            }
        });

        alertDialogBuilder.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

//------------------------------------------Json parsing part------------------------------------------------------------------------

    public void sendPaySlipData() {

        // The dialog cannot be dismissed by the user. Both the success and error listeners dismiss
        // it once Volley answers.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Data...");
        progressDialog.show();
        Map<String, String> params1;
        // For FTC the header shows the chosen APS name, and the id sent is the AKM id from the
        // host when present, otherwise the chosen APS id.
        if (role.equalsIgnoreCase("FTC")) {
            date.setText(month_value + "," + year_sele);
            // Capitalizes only the first letter and lowercases the rest, for example "ABC DEF"
            // becomes "Abc def".
            String capitalizedAKM = apsname1.substring(0, 1).toUpperCase() + apsname1.substring(1).toLowerCase();
            uname.setText(capitalizedAKM);
            Log.d(TAG, "AKM NAME: " + apsname1+"////"+capitalizedAKM);
            // akm_user_id comes from the host activity and takes precedence over the APS spinner
            // choice.
            if (akm_user_id!=null){
                params1 = new HashMap<>();
                // role_id is "6" on every path of both send methods.
                params1.put("role_id", "6");
                params1.put("user_id", akm_user_id);
            }else{
                params1 = new HashMap<>();
                params1.put("role_id", "6");
                params1.put("user_id", name_aps);//pass aps id
           }
            params1.put("month", month_id);
            params1.put("year", year_sele);
            Log.d("ftcPaySlip", "ftcPaySlip : " + name_aps + "-" + month_id + "-" + year_sele);
        } else {

            // Other roles fetch their own slip, identified by user_code, with their own user name
            // in the header.
            uname.setText(user_name);
            Log.d(TAG, "AKM NAME: " + user_name);
            date.setText(month_value + "," + year_sele);
            params1 = new HashMap<>();
            params1.put("role_id", "6");
            params1.put("user_id", user_code);//AKM ID
            params1.put("month", month_id);
            params1.put("year", year_sele);
            Log.d("ftcPaySlip", "ftcPaySlip : " + user_code + "-" + month_id + "-" + year_sele);
        }
        // Wraps the parameters as a single JSON object inside a one-element array, since
        // JsonArrayRequest posts an array body.
        JSONObject jsonObject = new JSONObject(params1);

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        Log.d(TAG, "sendRequest: " + jsonArray.toString());
        JSON_URL_TOKEN = "https://203.0.113.10/index.php/payment_details/cadre_payment_view_status";
        Log.d(TAG, "sendRequest: " + JSON_URL_TOKEN);
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN,
                jsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, response.toString());
                Log.d(TAG, "sendRequest: 9.2");
                // Shows the result section on any successful reply, even an empty array. In that
                // case the fields keep whatever they showed before.
                paylay.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
                try {
                    if (response.length() > 0) {
                        JSONObject jsonObject1 = response.getJSONObject(0);
                        paylay.setVisibility(View.VISIBLE);
                        // getString throws JSONException when a key is absent. The catch below
                        // only logs it, so fields set before the failing key keep their new
                        // values.
                        String total = jsonObject1.getString("total_amount");
                        String adjust_amount = jsonObject1.getString("adjust_amount");
                        // Stored for the PDF icon's click handler, which downloads from this link.
                        pdf_link = jsonObject1.getString("pdf_link");
                        String freez_date = jsonObject1.getString("payment_freez_date");
                        String pay_mob_status = jsonObject1.getString("pay_mob_status");
                        String mob_status_date = jsonObject1.getString("mob_status_date");
                        Log.d("total :::", "" + total);
                        txt_total_amount.setText(total);
                        txt_adjust_amount.setText(adjust_amount);
                        txt_payment_date.setText(freez_date);
                        // "1" means a status was already recorded. The saved date is shown, and
                        // the status spinner and submit button are hidden so no second update can
                        // be made.
                        if (pay_mob_status.equals("1")) {
                            txt_payment_final_date.setText("Payment Status Date : " + mob_status_date);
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
                // Any network or server error shows the same "no pay slip data" dialog.
                errorDisplay();
                Log.d(TAG, "ErrorBlock");


            }
        }) {
            // set headers
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Overrides the headers so the body is declared as UTF-8 JSON.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }

        };

        // Reuses the queue across both requests. It is rebuilt only on first use or after
        // onDestroy has cleared it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        // Sets a 200000 ms (200 second) timeout per attempt, with Volley's default retry count and
        // backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Adding the request to the queue
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Sends the chosen payment status and date for the same user, month and year as the slip
     * request, then navigates away on success.
     */
    private void sendPayPayStatusData() {

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Data...");
        progressDialog.show();
        Map<String, String> params1;
        // Builds the same user, month and year fields as sendPaySlipData. It depends on month_id,
        // month_value and year_sele already set by a confirmed slip request.
        if (role.equalsIgnoreCase("FTC")) {
            date.setText(month_value + "," + year_sele);
            String capitalizedAKM = apsname1.substring(0, 1).toUpperCase() + apsname1.substring(1).toLowerCase();
            uname.setText(capitalizedAKM);
            Log.d(TAG, "AKM NAME: " + apsname1+"////"+capitalizedAKM);
            if (akm_user_id!=null){
             params1 = new HashMap<>();
            params1.put("role_id", "6");
            params1.put("user_id", akm_user_id);
            }else{
                params1 = new HashMap<>();
                params1.put("role_id", "6");
                params1.put("user_id", name_aps);//pass aps id
           }
            params1.put("month", month_id);
            params1.put("year", year_sele);
            // pay_select is the status spinner position: "1" for Done, "2" for Not Done.
            params1.put("pay_mob_status", pay_select);
            // Sends the yyyy-MM-dd form of the picked date, not the dd-MM-yyyy form shown on
            // screen.
            params1.put("mob_status_date", status_dt);
            Log.d("ftcPaySlip", "ftcPaySlip : " + name_aps + "-" + month_id + "-" + year_sele);
        } else {

            uname.setText(user_name);
            Log.d(TAG, "AKM NAME: " + user_name);
            date.setText(month_value + "," + year_sele);
            params1 = new HashMap<>();
            params1.put("role_id", "6");
            params1.put("user_id", user_code);//AKM ID
            params1.put("month", month_id);
            params1.put("year", year_sele);
            params1.put("pay_mob_status", pay_select);
            params1.put("mob_status_date", status_dt);
            Log.d("ftcPaySlip", "ftcPaySlip : " + user_code + "-" + month_id + "-" + year_sele);
        }
        JSONObject jsonObject = new JSONObject(params1);

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        Log.d(TAG, "sendRequest: " + jsonArray.toString());
        JSON_URL_TOKEN = "https://203.0.113.10/index.php/payment_details/cadre_payment_status_update";
        Log.d(TAG, "sendRequest: " + JSON_URL_TOKEN);
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN,
                jsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, response.toString());

                progressDialog.dismiss();
                try {

                    // An empty reply makes getJSONObject(0) throw JSONException. It is caught and
                    // logged, so the user stays on this screen with no toast.
                    JSONObject jsonObject1 = response.getJSONObject(0);

                    // Shows the server's json_status text as-is, whether it reports success or
                    // failure.
                    String res_str = jsonObject1.getString("json_status");
                    Toast.makeText(getActivity(), res_str, Toast.LENGTH_SHORT).show();
                    // This role check is case-sensitive, unlike the equalsIgnoreCase checks
                    // earlier. Only exactly "FTC" returns to AkmListForFtc.
                    if (role.equals("FTC")) {
                        // Passes the user details back to the AKM list. finish() removes this
                        // screen from the back stack.
                        Intent intent = new Intent(getActivity(), AkmListForFtc.class);
                        intent.putExtra("user_name", user_name);
                        intent.putExtra("user_id", user_id);
                        intent.putExtra("role", role);
                        intent.putExtra("user_code", user_code);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        // Non-FTC users go to the farmer dashboard with no extras, and this screen
                        // is finished as well.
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
                errorDisplay();
                Log.d(TAG, "ErrorBlock");


            }
        }) {
            // set headers
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }

        };

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Adding the request to the queue
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Shared by both error listeners. The dialog cannot be cancelled, so the user must press its
     * only button, which does nothing beyond closing it.
     */
    private void errorDisplay() {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("आपका वेतन पर्ची डेटा उपलब्ध नहीं है ");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setNeutralButton("ठीक", (dialog, which) -> {
        });
        androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}
