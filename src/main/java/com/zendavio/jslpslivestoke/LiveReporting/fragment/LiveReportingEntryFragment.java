/*
 * Collects one day's work report in a form and posts it with Volley as a one-element JSON array.
 * onCreate reads the user code from the "JSLPS" shared preferences. The date comes only from the
 * picker, which stores year-month-day for the server and shows day-month-year in the field. Submit
 * runs validate, then a yes/no confirmation, then sendReport. The reply chooses between a success
 * dialog that relaunches the host activity and a failure dialog that keeps the form. The request
 * queue is built on the first send and torn down in onDestroy.
 */
package com.zendavio.jslpslivestoke.LiveReporting.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.zendavio.jslpslivestoke.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "Daily Reporting Entry" tab: one day's report (date, name of work, other work, place), sent
 * for the user whose reports the view tab lists.
 */
public class LiveReportingEntryFragment extends Fragment {

    private static final String TAG = "LiveReportingEntryFrag";
    EditText report_dt, name_of_work, other_work, place;
    Button submit;
    /**
     * Server-format date, set only by the picker callback and null until a day is picked; validate
     * checks this field, not the text shown in report_dt.
     */
    String reporting_date;
    ProgressDialog progressDialog;
    /**
     * Endpoint of the last send; null until sendReport assigns it.
     */
    public String JSON_URL_TOKEN = null;
    /**
     * Read once in onCreate and sent as user_id unchanged; it is an empty string when the
     * preference is absent.
     */
    private String user_code;
    /**
     * Built on the first send and reused for later ones; onDestroy cancels, stops and drops it so
     * pending replies are not delivered after the fragment is gone.
     */
    private RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is usable here because onCreate runs while the fragment is attached to its
        // activity.
        SharedPreferences pref = getActivity().getSharedPreferences("JSLPS", Context.MODE_PRIVATE);
        user_code = pref.getString("user_code", "");
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            // The predicate accepts every request, so all pending ones are cancelled before the
            // queue is stopped.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_live_reporting_entry, container, false);
        report_dt = v.findViewById(R.id.report_dt);
        name_of_work = v.findViewById(R.id.name_of_work);
        other_work = v.findViewById(R.id.other_work);
        place = v.findViewById(R.id.place);
        submit = v.findViewById(R.id.button);

        report_dt.setOnClickListener(view -> {
            final Calendar calendar = Calendar.getInstance();
            // Months arrive zero-based, so month1 = 2 with day 5 becomes "-03-05" in
            // reporting_date and "05-03-" in the field.
            DatePickerDialog datePicker = new DatePickerDialog(getActivity(), (view1, year1, month1, dayOfMonth) -> {
                reporting_date = year1 + "-" + String.format("%02d", (month1 + 1)) + "-" + String.format("%02d", dayOfMonth);
                report_dt.setText(String.format("%02d", dayOfMonth) + "-" + String.format("%02d", (month1 + 1)) + "-" + year1);
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            // The maximum must be set before the calendar is moved back a month, because both
            // limits read the same Calendar; the picker opens on today and no future day can be
            // chosen.
            datePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            // allow dates up to one month back
            calendar.add(Calendar.MONTH, -1);
            datePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());
            datePicker.show();
        });

        submit.setOnClickListener(view -> {
            // validate marks every failing field at once, and neither the confirmation nor the
            // send happens while any check fails.
            if (!validate()) return;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("सबमिट की पुष्टि करें...");
            builder.setMessage("क्या आप वाकई सबमिट करने के इच्छुक हैं?");
            // Only the yes button sends; the no button cancels the dialog and leaves the form as
            // it is.
            builder.setPositiveButton("हाँ", (dialog, which) -> sendReport());
            builder.setNegativeButton("नहीं", (dialog, which) -> dialog.cancel());
            builder.show();
        });
        return v;
    }

    /**
     * Returns false if no date was picked or if the trimmed work name or place is empty;
     * other_work is optional. Every failing field gets its own error, so all problems show
     * together.
     */
    public boolean validate() {
        boolean valid = true;
        if (reporting_date == null) {
            report_dt.setError("तारीख चुनें");
            valid = false;
        }
        if (name_of_work.getText().toString().trim().isEmpty()) {
            name_of_work.setError("कार्य का नाम लिखें");
            valid = false;
        }
        if (place.getText().toString().trim().isEmpty()) {
            place.setError("स्थान लिखें");
            valid = false;
        }
        return valid;
    }

    private void sendReport() {
        // Each send creates a new progress dialog, and both the success and the error callback
        // dismiss it before the result dialog appears.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Sending Data...");
        progressDialog.show();

        Map<String, String> values = new HashMap<>();
        values.put("user_id", user_code);
        values.put("reporting_date", reporting_date);
        values.put("name_of_work", name_of_work.getText().toString().trim());
        values.put("other_work", other_work.getText().toString().trim());
        values.put("place", place.getText().toString().trim());
        JSONArray data = new JSONArray();
        // The form goes as one JSON object inside an array, the body shape JsonArrayRequest posts;
        // values are trimmed, so an empty other_work is sent as an empty string.
        data.put(new JSONObject(values));

        JSON_URL_TOKEN = "https://203.0.113.10/index.php/daily_reporting/employee_reporting_entry";
        Log.d(TAG, "sendRequest: " + data.toString());
        JsonArrayRequest req = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN, data, response -> {
            progressDialog.dismiss();
            // An empty reply counts as failure. Every element must be an object whose json_status
            // equals "success", ignoring case. For example [{"json_status":"Success"}] passes, but
            // [] and [{"json_status":"fail"}] do not.
            boolean sent = response.length() > 0;
            for (int i = 0; i < response.length(); i++) {
                sent &= response.optJSONObject(i) != null
                        && response.optJSONObject(i).optString("json_status").equalsIgnoreCase("success");
            }
            showResult(sent ? "प्रतिदिन रिपोर्टिंग विवरण सफलतापूर्वक भेजा." : "डेटा नहीं भेजा जा सका, कृपया पुनः प्रयास करें", sent);
        }, error -> {
            // Any Volley error, whether network or parse, gets the same failure message as a
            // rejected reply.
            VolleyLog.d(TAG, "Error: " + error.getMessage());
            progressDialog.dismiss();
            showResult("डेटा नहीं भेजा जा सका, कृपया पुनः प्रयास करें", false);
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };
        if (requestQueue == null) {
            // The application context keeps the queue from holding a reference to the activity.
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        requestQueue.add(req);
    }

    /** After a report is sent the tab opens afresh; after a failure the form stays as entered. */
    private void showResult(String message, boolean sent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        // Not cancelable, so back or an outside tap cannot close it; only the button does, and on
        // success that button always triggers the relaunch.
        builder.setCancelable(false);
        builder.setNeutralButton("ठीक", (DialogInterface dialog, int which) -> {
            if (sent) {
                // Relaunching with the same intent and finishing this instance gives a fresh
                // screen with empty fields.
                startActivity(getActivity().getIntent());
                getActivity().finish();
            }
        });
        builder.create().show();
    }
}
