/*
 * Collects a meeting entry (date, member count, remark, meeting-for type, subject, photo and GPS
 * position) from a form and stores it as one row in the LIVELIHOOD_MEETING_FOR table. It then
 * reads rows back through the DAO and posts them to a server as a JSON array. onCreate takes the
 * user identity from the hosting LivelihoodFarmerMeetingActivity, and onCreateView wires the views
 * and listeners. The submit button runs validate, storeData and sendLoanRequest in that order,
 * after a confirmation dialog. The picked photo is stamped with the current time, compressed and
 * Base64-encoded into a static field that validate and putData read. Server result codes choose
 * between display and errorDisplay; errorDisplay also rewrites stored rows to status N, and both
 * dialogs restart the activity.
 */
package com.zendavio.jslpslivestoke.LiveliHood.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.bumptech.glide.Glide;
import com.fxn.pix.Pix;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.Livelihood_Meeting_Response;
import com.zendavio.jslpslivestoke.LiveliHood.LivelihoodFarmerMeetingActivity;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;
import com.zendavio.jslpslivestoke.util.Base64;
import com.zendavio.jslpslivestoke.util.GPSTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Must be hosted by LivelihoodFarmerMeetingActivity, because onCreate casts getActivity() to it.
 * role must be non-null, since init, validate and putData call equalsIgnoreCase on it.
 */
public class LHFarmerMeetingEntryFragment extends Fragment {

    private static final String TAG = "LHFarmerMeetingEntryFra";
    LIVELIHOOD_DAOI livelihoodDaoI;
    LIVELIHOOD_DAO livelihoodDao;
    JSLPS_DAOI jslpsDaoI;
    /**
     * Read once in onCreateView. They stay 0.0 when location cannot be read, and that value is
     * then stored in LAT and LNG.
     */
    double latitude, longitude;
    GPSTracker gps;
    EditText meet_dt;
    private EditText mem_number, editTextRemark;
    private Button submit, btnSelectImage;
    private ImageView imgMeeting;

    Spinner meet_sub, meet_for;
    /**
     * meet_foor is the MEET_FOR code derived from the meeting-for spinner; mem_nom is the member
     * count text copied in by validate().
     */
    String meet_foor, mem_nom;
    String remark = "";
    ArrayAdapter<String> meetingsub;
    ArrayAdapter<String> meetingfor;
    /**
     * met_dt holds yyyy-MM-dd for storage and stays empty until a date is picked, which validate()
     * treats as missing; met_dt1 holds dd-MM-yyyy only for display.
     */
    String met_dt = "", met_dt1;
    /**
     * Subject id as text, taken from sub_id; it is set only when a non-placeholder subject is
     * chosen.
     */
    String meet_subject;

    //formspinner
    List<String> meetingForOptions;
    /**
     * Index chosen in the meeting-for spinner. subject_meeting_for() maps it to the subject
     * category, so it must be set before that call.
     */
    int meetingForPosition = 0;

    /**
     * Result codes returned by Livelihood_Meeting_Response; a code of 2 leads to errorDisplay().
     */
    List<Integer> sendResults;
    ProgressDialog progressDialog;
    private RequestQueue requestQueue;
    public Livelihood_Meeting_Response lj;

    public String JSON_URL_TOKEN = null;
    public String role, user_name, user_id, akm_id, user_code;
    JSONArray data, jsonResponse;
    /**
     * Result of the last insert in storeData(). Because it is a field, it keeps its value across
     * submits.
     */
    private boolean flag = false;
    LinearLayout layout_meeting;

    /**
     * Request code passed to Pix.start and matched again in onActivityResult.
     */
    private static final int SELECT_IMAGE = 1;
    /**
     * Static, so they outlive the fragment instance. onCreate resets both to null, so a photo from
     * an earlier screen cannot pass validate().
     */
    public static String encodedImage, imageFilePath;

    /**
     * Parallel lists for the subject spinner: entry i of sub_name is shown and entry i of sub_id
     * is its id. Index 0 is the placeholder with id 0.
     */
    private List<String> sub_name = new ArrayList<>();
    private List<Integer> sub_id = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        encodedImage = null;
        imageFilePath = null;

        // A host of any other activity type makes this cast throw ClassCastException.
        LivelihoodFarmerMeetingActivity activity = (LivelihoodFarmerMeetingActivity) getActivity();
        user_name = activity.getUserName();
        role = activity.getRole();
        user_id = activity.getUserIdValue();
        user_code = activity.getUserCode();
        akm_id = activity.getAkmId();

        Log.d(TAG, "USER DATA: user_name- " + user_name + "/role- " + role + "/user_id- " + user_id + "/user_code- " + user_code + "/akm_id-" + akm_id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_lh_farmer_meeting_entry, container, false);
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );

        // Subject lists are read through livelihoodDao and meeting rows through livelihoodDaoI,
        // while inserts and status updates go through jslpsDaoI.
        jslpsDaoI = new JSLPS_DAO(getActivity());
        livelihoodDaoI = new LIVELIHOOD_DAO(getActivity());
        livelihoodDao = new LIVELIHOOD_DAO(getActivity());

        gps = new GPSTracker(getActivity());
        // Get location if it canGetLocation else remind user to open if not ON
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            Log.d(TAG, "GetLocation: " + latitude + "////" + longitude);

        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            showSettingsAlert();
        }

        // init must run first, because the spinner setup below reads the views and the
        // meetingForOptions list it creates.
        init(view);  //initialization
        // With an akm_id, the meeting-for block is hidden and subjects load at once for
        // meetingForPosition 0. For these users putData sends MEET_FOR 0.
        if (akm_id != null) {
            layout_meeting.setVisibility(View.GONE);
            subject_meeting_for();
        }
        meeting_for(); //callback for type of meeting in layout

        btnSelectImage.setOnClickListener(clickedView ->
        {
            // Opens the Pix picker; its result comes back to onActivityResult under SELECT_IMAGE.
            Pix.start(this, SELECT_IMAGE);
        });

        meet_dt.setOnClickListener(clickedView -> {
            final Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int yr, int mnth, int date) {
                    // The picker month is zero-based, hence mnth + 1. For date 5 and mnth 0 this
                    // gives 05-01-<year> for display and <year>-01-05 for storage.
                    met_dt1 = (String.format("%02d", date) +
                            "-" + String.format("%02d", (mnth + 1)) +
                            "-" + String.valueOf(yr));
                    met_dt = (String.valueOf(yr) +
                            "-" + String.format("%02d", (mnth + 1)) +
                            "-" + String.format("%02d", date));
                    meet_dt.setText(met_dt1);
                }
            }, year, month, day);

            // The max is set from the untouched calendar (now) before the calendar is moved back
            // one month for the min. The pickable range is therefore the last month up to today,
            // and swapping these steps would change both bounds.
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());  //For Confirm the MaxFuture Date
            calendar.add(Calendar.MONTH, -1);
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());  //For Confirm the Max Backward Date
            datePickerDialog.show();
        });

        // Order on submit is validate, confirm, store locally, read back, then post. If storeData
        // returns false, the network call is skipped.
        submit.setOnClickListener(clickedView -> {
            if (!validate()) return;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("सबमिट की पुष्टि करें...");
            builder.setMessage("क्या आप वाकई सबमिट करने के इच्छुक हैं?");
            builder.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int j) {
                    if (storeData()) {
                        // The payload is whatever this DAO read returns for user_code with the "0"
                        // argument, not the map built in putData.
                        data = livelihoodDaoI.getLivelihoodMeetiningDetails(user_code, "0");
                        Log.d(TAG, "Final Send Data: ==" + data);
                        sendLoanRequest(data);
                    }
                }
            });
            builder.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        });
        return view;
    }

    /**
     * Binds the views and builds meetingForOptions. Index 0 is the entry validate() rejects for
     * FTC and index 1 is the second fixed option. FTC users also get AKM at 2 and APS at 3, and
     * the index mapping in meeting_for relies on this order.
     */
    public void init(View view) {
        layout_meeting = view.findViewById(R.id.layout_meeting);
        meet_sub = view.findViewById(R.id.meet_sub);
        meet_for = view.findViewById(R.id.meet_for);
        meet_dt = view.findViewById(R.id.meet_dt);
        mem_number = view.findViewById(R.id.mem_no);
        editTextRemark = view.findViewById(R.id.remark);
        btnSelectImage = view.findViewById(R.id.btnSelectImage);
        imgMeeting = view.findViewById(R.id.imgMeeting);
        submit = view.findViewById(R.id.button);
        meetingForOptions = new ArrayList<>();
        meetingForOptions.add("के लिए प्रशिक्षण");
        meetingForOptions.add("किसान");
        if (role.equalsIgnoreCase("FTC"))
        {
            meetingForOptions.add("AKM");
            meetingForOptions.add("APS");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.wtf(TAG, "Request Permission Code :: " + requestCode);
        // 9921 is matched here as the permission request code. On grant the picker reopens;
        // otherwise a toast is shown and nothing else changes.
        if (requestCode == 9921) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Pix.start(this, SELECT_IMAGE);
            } else {
                Toast.makeText(getActivity(), "Approve permissions to open Gallery", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.wtf(TAG, "Request Code:: " + requestCode + " Result Code::" + resultCode);
        // A photo is processed only for RESULT_OK with SELECT_IMAGE and non-null data. A cancel
        // shows a toast, and any other result code is ignored, leaving encodedImage as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_IMAGE && data != null) {
                ArrayList<String> returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
                if (returnValue != null) {
                    // Only the first selected path is used.
                    imageFilePath = returnValue.get(0);
                    Log.wtf(TAG, "ImageFilePath :: " + imageFilePath);
                    Glide.with(this).load(imageFilePath).into(imgMeeting);
                    File file = new File(imageFilePath);
                    Log.wtf(TAG, "File Path:: " + file);

                    Bitmap bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), Uri.fromFile(file));
                        Log.wtf(TAG, "Image Bitmap: " + bitmap);
                        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                        // Canvas needs a mutable bitmap, so the decoded image is copied to a
                        // mutable ARGB_8888 bitmap before drawing.
                        Bitmap bitmapNew = Bitmap.createBitmap(bitmap);
                        bitmapNew = bitmapNew.copy(Bitmap.Config.ARGB_8888, true);
                        Canvas canvas = new Canvas(bitmapNew);
                        Paint paint = new Paint();
                        paint.setTextSize(18f);
                        paint.setColor(Color.BLUE);
                        paint.setStyle(Paint.Style.FILL);
                        // measureText returns the width of "yY", and that width is used as the
                        // vertical offset. The timestamp baseline sits at x = 15 and y = width +
                        // 15, drawn in blue at text size 18.
                        float height = paint.measureText("yY");
                        canvas.drawText(timeStamp, 15f, height + 15f, paint);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // JPEG quality 30 keeps the Base64 payload small. The encoded string is
                        // what validate() requires and what putData() stores in MEET_IMAGE.
                        bitmapNew.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                        encodedImage = Base64.encodeBytes(baos.toByteArray());
                    } catch (IOException e) {
                        // A decode failure clears the image, so validate() blocks submission until
                        // another photo is picked.
                        encodedImage = null;
                        e.printStackTrace();
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(getActivity(), "Canceled", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the meeting-for spinner from meetingForOptions. Each selection updates meet_foor and
     * reloads the subject list for that type.
     */
    public void meeting_for() {

        meetingfor = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, meetingForOptions);//type of spinner

        meetingfor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        meet_for.setAdapter(meetingfor);
        meet_for.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                meetingForPosition = parent.getSelectedItemPosition();

                // Maps index to MEET_FOR code: 0 and 1 give 0, 2 gives 1, and 3 gives 3. For
                // example, an FTC user picking AKM at index 2 stores 1.
                if (meetingForPosition == 1) meet_foor = "0";
                else if (meetingForPosition == 2) meet_foor = "1";
                else if (meetingForPosition == 3) meet_foor = "3";
                else meet_foor = Integer.toString(meetingForPosition);

                subject_meeting_for();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    //Subject Meeting For
    public void subject_meeting_for() {

        // Maps the index to the category for getLivelihoodSubjectList using the same table as
        // meet_foor: 1 gives 0, 2 gives 1, 3 gives 3, and 0 or any other index gives 0.
        int forPosition = 0;
        if (meetingForPosition == 1) forPosition = 0;
        else if (meetingForPosition == 2) forPosition = 1;
        else if (meetingForPosition == 3) forPosition = 3;

        List<HashMap<Integer, String>> hashMapList = livelihoodDao.getLivelihoodSubjectList(forPosition);
        Iterator<HashMap<Integer, String>> iterator = hashMapList.iterator();
        // Both lists are cleared and refilled together so their indexes stay aligned, with the
        // placeholder at index 0 and id 0.
        sub_name.clear();
        sub_id.clear();
        sub_name.add("विषय चुनें");
        sub_id.add(0);
        while (iterator.hasNext()) {
            Log.d("SUBJECT RETRIVAL ", ":111");
            Map<Integer, String> m = iterator.next();
            // A map from the DAO may hold several entries, and all of them are appended. HashMap
            // iteration order is unspecified, so their order within one map is not fixed.
            for (Map.Entry<Integer, String> me : m.entrySet()) {
                sub_id.add(me.getKey());
                sub_name.add(me.getValue());
            }
        }

        // A new adapter puts the spinner back on its placeholder, so after changing the
        // meeting-for type the user must pick a subject again.
        meetingsub = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, sub_name);
        meetingsub.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        meet_sub.setAdapter(meetingsub);

        //ON CLICK
        meet_sub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the placeholder leaves meet_subject unchanged; validate() rejects the
                // placeholder by its text instead.
                if (position > 0) {
                    int value = sub_id.get(position);
                    meet_subject = String.valueOf(value);
                    Log.d("SUB_ID", "" + meet_subject);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Checks every field without stopping at the first failure, so all errors show in one pass.
     * Returns true only when member count, date, subject and image are set, plus a meeting-for
     * choice for FTC users without akm_id. It also copies member count and remark into the fields
     * putData() reads, so it must run before storeData().
     */
    public boolean validate() {
        boolean valid = true;
        mem_nom = mem_number.getText().toString();
        remark = editTextRemark.getText().toString();

        if (mem_nom.isEmpty()) {
            mem_number.setError("सदस्य संख्या दर्ज करें");
            valid = false;
        } else {
            mem_number.setError(null);
        }

        if (met_dt.isEmpty()) {
            meet_dt.setError("मीटिंग तिथि दर्ज करें");
            valid = false;
        } else {
            meet_dt.setError(null);
        }
        if (akm_id == null) {
            if (role.equalsIgnoreCase("FTC")) {
                // This check applies only to FTC users without akm_id, the one case where putData
                // stores meet_foor.
                if (meet_for.getSelectedItem().toString().isEmpty() || meet_for.getSelectedItem().toString().equalsIgnoreCase("के लिए प्रशिक्षण")) {
                    Toast.makeText(getActivity(), "के लिए मीटिंग का चयन करें", Toast.LENGTH_SHORT).show();
                    valid = false;
                }
            }
        }

        if (meet_sub.getSelectedItem().toString().isEmpty() || meet_sub.getSelectedItem().toString().equalsIgnoreCase("विषय चुनें")) {
            Toast.makeText(getActivity(), "विषय चुनें", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        if (encodedImage == null || encodedImage.isEmpty()) {
            Toast.makeText(getActivity(), "मीटिंग छवि सबमिट करें", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }

    /**
     * Inserts each map from putData() into LIVELIHOOD_MEETING_FOR and returns the result of the
     * last insert. putData() yields one map, so this is a single insert; with an empty list the
     * previous flag value would be returned.
     */
    public boolean storeData() {
        List<LinkedHashMap<String, String>> list = putData();

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (list != null) {
            Iterator<LinkedHashMap<String, String>> iterator = list.iterator();

            while (iterator.hasNext()) {
                map = iterator.next();
                if (map != null) {
                    Log.d(TAG, "storeData: " + map.toString());
                    flag = jslpsDaoI.insert(map, "LIVELIHOOD_MEETING_FOR");
                    Log.d(TAG, "storeData: " + flag);
                }
            }
        }
        return flag;
    }

    /**
     * Builds one row from the values captured by validate() and the listeners. MEET_FOR is
     * meet_foor only for FTC users without akm_id, otherwise 0.
     */
    public List<LinkedHashMap<String, String>> putData() {
        List<LinkedHashMap<String, String>> list = new ArrayList<>();

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("USER_ID", user_code);
        if (role.equalsIgnoreCase("FTC")) {
            if (akm_id != null) {
                map.put("MEET_FOR", "0");
            } else {
                map.put("MEET_FOR", meet_foor);
            }
        } else {
            map.put("MEET_FOR", "0");
        }

        map.put("MEET_SUB", meet_subject);
        map.put("MEET_DT", met_dt);
        map.put("MEET_IMAGE", encodedImage);
        map.put("MEM_NO", mem_nom);
        map.put("REMARK", remark);
        // New rows start with STATUS Y; errorDisplay() rewrites STATUS to N after a failed send.
        map.put("STATUS", "Y");
        // Coordinates come from onCreateView and are 0.0 if location was unavailable.
        map.put("LAT", Double.toString(latitude));
        map.put("LNG", Double.toString(longitude));

        list.add(map);
        Log.d(TAG, "sendData: " + list.toString());
        return list;
    }

    //SEND Meeting Request
    final void sendLoanRequest(final JSONArray data) {

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Data...");
        progressDialog.show();

        JSON_URL_TOKEN = "https://203.0.113.16/index.php/daily_reporting/cadre_meeting_entry";

        Log.d(TAG, "sendRequest: " + JSON_URL_TOKEN);
        Log.d(TAG, "sendRequest: " + data.toString());

        // Volley delivers both callbacks on the main thread, so the dialogs can be shown directly
        // from them.
        JsonArrayRequest loginRequest = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN, data, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, response.toString());
                jsonResponse = response;

                try {
                    lj = new Livelihood_Meeting_Response(response.toString(), getActivity());
                    // Each returned code opens its own dialog: 2 leads to errorDisplay() and any
                    // other code to display(). An exception while parsing is treated as a failure.
                    sendResults = lj.Livelihood_Meeting_Response();

                    Iterator<Integer> iterator = sendResults.iterator();

                    while (iterator.hasNext()) {
                        Integer rspn = iterator.next();
                        if (rspn == 2) {
                            progressDialog.dismiss();
                            errorDisplay();
                        } else {
                            progressDialog.dismiss();
                            display();
                        }
                    }

                } catch (Exception e) {
                    progressDialog.dismiss();
                    errorDisplay();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                progressDialog.dismiss();
                errorDisplay();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };
        // The queue is created on the first send and then reused; onDestroy() discards it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        // Timeout is 200000 ms per attempt, with Volley's default retry count and backoff
        // multiplier.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(loginRequest);
    }

    //Dialog If Error
    private void errorDisplay() {
        // Runs after any failed send. It updates STATUS to N in LIVELIHOOD_MEETING_FOR, passing no
        // selection or arguments, then shows a non-cancelable dialog whose button restarts
        // LivelihoodFarmerMeetingActivity.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        ContentValues values = new ContentValues();
        values.put("STATUS", "N");
        boolean row_status = jslpsDaoI.update("LIVELIHOOD_MEETING_FOR", values, null, null);
        Log.d("Livel_Meeting_Response", "Status Updated With Value N: " + row_status);

        dialogBuilder.setTitle("डेटा संग्रहीत, कृपया मैन्युअल सिंक की कोशिश करें");

        dialogBuilder.setCancelable(false);
        dialogBuilder.setNeutralButton("ठीक", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (role.equals("FTC")) {
                    Intent i = new Intent(getActivity(), LivelihoodFarmerMeetingActivity.class);
                    // NEW_TASK together with CLEAR_TASK drops the current task, so the activity
                    // starts fresh with the same user extras; finish() then closes the current
                    // host.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("user_name", user_name);
                    i.putExtra("user_id", user_id);
                    i.putExtra("role", role);
                    i.putExtra("user_code", user_code);
                    i.putExtra("akm_id", akm_id);
                    startActivity(i);
                    getActivity().finish();
                } else {
                    Intent i = new Intent(getActivity(), LivelihoodFarmerMeetingActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("user_name", user_name);
                    i.putExtra("user_id", user_id);
                    i.putExtra("role", role);
                    i.putExtra("user_code", user_code);
                    i.putExtra("akm_id", akm_id);
                    startActivity(i);
                    getActivity().finish();
                }
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    //Dialog If Response If Not Error
    private void display() {
        // Success dialog. Its button restarts the activity with the same extras as errorDisplay(),
        // so the form reopens empty.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setMessage("किसान बैठक विवरण सफलतापूर्वक भेजा.");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setNeutralButton("ठीक", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (role.equals("FTC")) {
                    Intent i = new Intent(getActivity(), LivelihoodFarmerMeetingActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("user_name", user_name);
                    i.putExtra("user_id", user_id);
                    i.putExtra("role", role);
                    i.putExtra("user_code", user_code);
                    i.putExtra("akm_id", akm_id);
                    startActivity(i);
                    getActivity().finish();
                } else {
                    Intent i = new Intent(getActivity(), LivelihoodFarmerMeetingActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("user_name", user_name);
                    i.putExtra("user_id", user_id);
                    i.putExtra("role", role);
                    i.putExtra("user_code", user_code);
                    i.putExtra("akm_id", akm_id);
                    startActivity(i);
                    getActivity().finish();
                }
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // Cancels every queued request, stops the queue and drops it, so no callback reaches this
        // destroyed fragment and a later send builds a new queue.
        if (requestQueue != null) {
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Shown from onCreateView when no location is available. Settings opens the system location
     * screen and Cancel only closes the dialog.
     */
    public void showSettingsAlert() {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getActivity());

        // Setting Dialog Title
        alertDialog.setTitle("GPS is settings");
        alertDialog.setCancelable(false);
        // Setting Dialog Message
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

}
