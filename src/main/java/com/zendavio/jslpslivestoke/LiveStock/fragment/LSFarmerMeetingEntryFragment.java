/*
 * Collects a livestock farmer meeting report (member count, date, subject, remark, a photo and the
 * device location), validates it, stores it in the local database and posts stored records to a
 * server. onCreate reads the user identity from the hosting FarmerMeetingActivity. onCreateView
 * reads GPS once, builds both spinners and wires the image picker, the date picker and the submit
 * button. The picked photo is stamped with the current time, JPEG-compressed and Base64-encoded
 * into the static encodedImage, which validate and putData later read. Submit runs validate, then
 * storeData via putData, and only after a successful insert loads the user's meeting rows and
 * sends them with sendLoanRequest, whose outcome shows a dialog that restarts
 * FarmerMeetingActivity.
 */
package com.zendavio.jslpslivestoke.LiveStock.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.fxn.pix.Pix;
import com.zendavio.jslpslivestoke.LiveStock.JsonParser.Meeting_Response;
import com.zendavio.jslpslivestoke.LiveStock.home.FarmerMeetingActivity;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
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
 * Fragment for one meeting entry; its form state lives in fields filled by the listeners and read
 * by validate and putData at submit time.
 */
public class LSFarmerMeetingEntryFragment extends Fragment {
    private static final int SELECT_IMAGE = 1;
    private static final String TAG = "LSFarmerMeetingEntryFra";
    /**
     * Base64 text of the last processed photo. It is static, so it outlives a fragment instance;
     * onCreate clears it only on a fresh start, so a recreated fragment keeps the photo chosen
     * before.
     */
    public static String encodedImage;
    /**
     * Path of the first image the picker returned; set in onActivityResult.
     */
    public static String imageFilePath;
    JSLPS_DAOI meetingDb;
    List<String> list4;
    public Meeting_Response lj;
    /**
     * met_dt holds the date in year-month-day form for storage and starts empty, so validate fails
     * until a date is picked or restored.
     */
    String mem_nom, remark = "", met_dt = "";
    /**
     * Display form of the picked date, day-month-year, shown in the date field.
     */
    String met_dt1;
    /**
     * Set by the meet_for spinner listener to the selected position as text, "0" or "1".
     */
    String meet_foor;
    /**
     * Subject id from sub_id as text; stays null until a non-prompt subject is selected.
     */
    String meet_subject;
    /**
     * Meeting rows read from the database after a successful insert and posted as the request
     * body.
     */
    JSONArray data;
    String selectedDate;
    public String role;
    /*******
     * for JSON Request
     ****/
    ProgressDialog progressDialog;
    public String JSON_URL_TOKEN = null;
    private EditText mem_number, meet_dt, editTextRemark;
    private Button submit, btnSelectImage;
    /**
     * Result of the last insert storeData made; storeData returns it.
     */
    private boolean flag = false;
    JSLPS_DAO subjectDb;
    /**
     * Result codes parsed from the server response; a 2 selects the error dialog.
     */
    List<Integer> sendResults;
    public String user_id, user_code;
    private ImageView imgMeeting;

    /**
     * sub_name and sub_id are parallel: spinner position i shows sub_name.get(i) and maps to
     * sub_id.get(i), with the prompt at index 0.
     */
    private List<String> sub_name = new ArrayList<String>();
    private List<Integer> sub_id = new ArrayList<Integer>();
    GPSTracker gps;
    /**
     * Stay 0.0 unless GPS can give a location when the view is created.
     */
    double latitude, longitude;
    Spinner meet_sub, meet_for;
    ArrayAdapter<String> meetingfor, meetingsub;

    JSONArray jsonResponse;
    public String user_name;
    /**
     * Created on first send and reused; onDestroy cancels its requests and stops it.
     */
    private RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fragment setup only; views are built later in onCreateView.
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh start, so the photo from an earlier entry is dropped; after
        // recreation the static value is kept.
        if (savedInstanceState == null) {
            encodedImage = null;
        }
        // The cast requires the host to be FarmerMeetingActivity; any other host throws
        // ClassCastException here.
        FarmerMeetingActivity activity = (FarmerMeetingActivity) getActivity();
        user_name = activity.getUserName();
        role = activity.getRole();
        user_id = activity.getUserIdValue();
        user_code = activity.getUserCode();
        Log.d(TAG, "getData: user_name- " + user_name + "/role- " + role + "/user_id- " + user_id + "/user_code- " + user_code);

    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching; the framework attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_ls_farmer_meeting_entry, container, false);
        // Keeps the soft keyboard hidden when the form first opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Two DAO instances: meetingDb handles inserts and reads of meetings, subjectDb supplies
        // the subject list.
        meetingDb = new JSLPS_DAO(getActivity());
        subjectDb = new JSLPS_DAO(getActivity());
        // get current location
        gps = new GPSTracker(getActivity());
        // Location is read only here; if it is unavailable, latitude and longitude stay 0.0, and
        // nothing in this class reads them again after the settings dialog.
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

            Log.d(TAG, "GetLocation: " + latitude + "////" + longitude);
        }else {
            showSettingsAlert();
        }

        //Initialize the views
        init(view);

        // Restore save state
        if (savedInstanceState != null) {
            // Restores both date forms; met_dt must come back as well, because validate checks
            // met_dt rather than the field text.
            meet_dt.setText(savedInstanceState.getString("selectedDate"));
            met_dt = savedInstanceState.getString("met_dt", "");
        }

        // Spinner setup must follow init, which binds the spinner views and fills list4.
        meeting_for();
        subject_meeting_for();
        // Opens the Pix picker; its result returns to onActivityResult under SELECT_IMAGE.
        btnSelectImage.setOnClickListener(v -> Pix.start(LSFarmerMeetingEntryFragment.this, SELECT_IMAGE));
        // set meeting date
        meet_dt.setOnClickListener((v -> {
            // The picker opens on today's date.
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            //Create Date Picker Dialog
            DatePickerDialog datePicker = new DatePickerDialog(getActivity(), (view1, year1, month1, dayOfMonth) -> {
                // month1 is zero-based, hence the +1. For example, day 5 with month1 2 gives
                // "05-03-" plus the year for display and the year plus "-03-05" for storage.
                met_dt1 = String.format("%02d", dayOfMonth) + "-" + String.format("%02d", (month1 + 1)) + "-" + String.valueOf(year1);
                met_dt = String.valueOf(year1) + "-" + String.format("%02d", (month1 + 1)) + "-" + String.format("%02d", dayOfMonth);
                meet_dt.setText(met_dt1);
            }, year, month, day);
            // Today is the latest selectable date; it is read before the calendar is moved back
            // below.
            datePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());

            // allow dates up to one month back
            calendar.add(Calendar.MONTH, -1);
            datePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());
            datePicker.show();
        }));
        // submit button
        submit.setOnClickListener(view1 -> {
            // validate shows every failing field at once; the confirmation dialog appears only
            // when all checks pass.
            if (validate()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("सबमिट की पुष्टि करें...");
                builder.setMessage("क्या आप वाकई सबमिट करने के इच्छुक हैं?");

                builder.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is sent unless the local insert succeeded; on failure the dialog
                        // simply closes.
                        boolean inserted = storeData();

                        if (inserted) {
                            // Sends every row the DAO returns for user_code, not only the row just
                            // inserted.
                            data = meetingDb.getMeetiningDetails(user_code);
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
            } else {
                // Validation failed; the errors and toasts from validate are already shown.
                Log.d(TAG, "111111111111111");
            }
        });
        return view;
    }

    /*
     * initialize the fields
     **/
    public void init(View view) {
        // Binds the form views; it must run before meeting_for and subject_meeting_for, which use
        // these views.
        meet_sub = (Spinner) view.findViewById(R.id.meet_sub);
        meet_for = (Spinner) view.findViewById(R.id.meet_for);
        meet_dt = (EditText) view.findViewById(R.id.meet_dt);
        mem_number = (EditText) view.findViewById(R.id.mem_no);
        editTextRemark = (EditText) view.findViewById(R.id.remark);
        btnSelectImage = view.findViewById(R.id.btnSelectImage);
        imgMeeting = view.findViewById(R.id.imgMeeting);
        submit = (Button) view.findViewById(R.id.button);
        // Index 0 is the prompt entry that validate rejects; index 1 is the only selectable
        // choice.
        list4 = new ArrayList<String>();
        list4.add("बैठक के लिए");
        list4.add("किसान");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A result for code 9921 relaunches the picker when the first permission is granted; other
        // codes are ignored.
        Log.wtf(TAG, "Request Permission Code :: " + requestCode);
        if (requestCode == 9921) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Pix.start(LSFarmerMeetingEntryFragment.this, SELECT_IMAGE);
            } else {
                Toast.makeText(getActivity(), "Approve permissions to open Gallery", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.wtf(TAG, "Request Code:: " + requestCode + " Result Code::" + resultCode);

        // Only a successful SELECT_IMAGE result is processed; a cancel only shows a toast.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_IMAGE) {
                if (data != null) {
                    ArrayList<String> returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
                    if (returnValue != null) {
                        // Only the first returned path is used, even if several images come back.
                        imageFilePath = returnValue.get(0);
                        Log.wtf(TAG, "ImageFilePath :: " + imageFilePath);

                        // The preview loads asynchronously and does not depend on the encoding
                        // below.
                        Glide.with(this).load(imageFilePath).into(imgMeeting);

                        File file = new File(imageFilePath);
                        Log.wtf(TAG, "File Path:: " + file);

                        try {
                            // Decodes the full-size image from the file URI; an IOException skips
                            // to the catch block.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), Uri.fromFile(file));
                            Log.wtf(TAG, "Image Bitmap: " + bitmap);

                            // Timestamp that is drawn onto the photo.
                            String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                            Bitmap original = Bitmap.createBitmap(bitmap);
                            // resource bitmaps are imutable,
                            // so we need to convert it to mutable one
                            Bitmap bitmapcopy = original.copy(Bitmap.Config.ARGB_8888, true);

                            Canvas canvas = new Canvas(bitmapcopy);
                            Paint textPaint = new Paint();
                            textPaint.setTextSize(18);
                            textPaint.setColor(Color.BLUE);
                            textPaint.setStyle(Paint.Style.FILL);
                            //drawing the timestamp onto the image
                            canvas.drawText(currentTime, 15, textPaint.measureText("yY") + 15, textPaint);

                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            // JPEG quality 30 keeps the payload small before Base64 encoding.
                            bitmapcopy.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
                            byte[] byteArray1 = byteArrayOutputStream.toByteArray();
                            // This value is what validate checks and what putData stores as
                            // MEET_IMAGE.
                            encodedImage = Base64.encodeBytes(byteArray1);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Clearing the value makes validate block submit until another photo
                            // is processed.
                            encodedImage = null;
                            Toast.makeText(getActivity(), "मीटिंग छवि सबमिट करें", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(getActivity(), "Canceled", Toast.LENGTH_SHORT).show();
        }
    }

    // spinner for meeting for
    public void meeting_for() {

        // Adapter over list4, so spinner positions match list4 indices.
        meetingfor =
                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list4);
        // Specify the layout to use when the list of choices appears
        meetingfor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        meet_for.setAdapter(meetingfor);

        meet_for.setOnItemSelectedListener(new Spinner.
                OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0,
                                       View arg1, int arg2, long arg3) {
                int position;
                // Reads the position from the spinner itself, which equals arg2 here.
                position = meet_for.getSelectedItemPosition();

                // Both cases store the position as text, so selecting index 1 sets meet_foor to
                // "1"; other positions leave it unchanged.
                switch (position) {
                    case 0:
                        meet_foor = Integer.toString(position);
                        break;
                    case 1:
                        meet_foor = Integer.toString(position);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    // spinner for subject
    public void subject_meeting_for() {

        int sub_id1;
        String sub_name1;
        // Each HashMap in the list maps subject ids to names.
        List<HashMap<Integer, String>> subject = subjectDb.getSubjectList();
        Iterator<HashMap<Integer, String>> daySetIterator = subject.iterator();
        sub_name.clear();
        // The prompt goes at index 0 with id 0 so that names and ids stay index-aligned.
        sub_name.add("विषय चुनें");
        sub_id.add(0);
        while (daySetIterator.hasNext()) {

            Log.d("SUBJECT RETRIVAL ", ":111");
            HashMap<Integer, String> daySet = daySetIterator.next();
            // Each map entry appends one id and one name together; for example, the first entry
            // lands at index 1 in both lists, right after the prompt.
            for (Map.Entry<Integer, String> kv : daySet.entrySet()) {
                sub_id1 = kv.getKey();
                sub_name1 = kv.getValue();
                sub_id.add(sub_id1);
                sub_name.add(sub_name1);

            }
        }
        ///next code for subject meeting
        meetingsub =
                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, sub_name);

        meetingsub.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        meet_sub.setAdapter(meetingsub);

        meet_sub.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0,
                                       View arg1, int arg2, long arg3) {
                int position = arg2;
                // Position 0 is the prompt and is ignored, so meet_subject keeps its previous
                // value.
                if (position > 0) {
                    // Translates the spinner position into the database id through the parallel
                    // list.
                    int userChoice = sub_id.get(position);
                    meet_subject = String.valueOf(userChoice);
                    Log.d("SUB_ID", "" + meet_subject);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /*
     * To check that no field is blank
     */
    public boolean validate() {
        // Every check runs even after an earlier one fails, so all problems are flagged in one
        // pass.
        boolean valid = true;
        mem_nom = mem_number.getText().toString();
        remark = editTextRemark.getText().toString();
        if (mem_nom.isEmpty()) {
            mem_number.setError("सदस्य संख्या दर्ज करें");
            valid = false;

        } else {
            mem_number.setError(null);

        }
        // Tests met_dt, which only the date picker or a restored state sets; typing into the field
        // does not change it.
        if (met_dt.isEmpty() || (met_dt.equalsIgnoreCase("DD-MM-YYYY"))) {
            meet_dt.setError("मीटिंग तिथि दर्ज करें");
            valid = false;

        } else {
            meet_dt.setError(null);
        }
        // Rejects the prompt entry by comparing its text, so the prompt text in init must match
        // this string.
        if ((meet_for.getSelectedItem().toString().isEmpty()) || ((meet_for.getSelectedItem().toString().equalsIgnoreCase("बैठक के लिए")))) {

            Toast.makeText(getActivity(), "के लिए मीटिंग का चयन करें", Toast.LENGTH_SHORT).show();
            valid = false;
        }

        // Same prompt check for the subject; the text must match the entry added in
        // subject_meeting_for.
        if ((meet_sub.getSelectedItem().toString().isEmpty()) || ((meet_sub.getSelectedItem().toString().equalsIgnoreCase("विषय चुनें")))) {

            Toast.makeText(getActivity(), "विषय चुनें", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        // The photo is mandatory; encodedImage is null until a picked image has been encoded.
        if (encodedImage == null || encodedImage.isEmpty()) {
            Toast.makeText(getActivity(), "मीटिंग छवि सबमिट करें", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }

    /*
     * To save meeting data to db
     */
    public boolean storeData() {
        // Inserts each map from putData into MEETING_FOR; flag reflects the last insert, which,
        // with putData's single map, is the only one.
        List<LinkedHashMap<String, String>> meeting_for = putData();
        LinkedHashMap<String, String> meetingArr = new LinkedHashMap<>();
        if (meeting_for != null) {
            Iterator<LinkedHashMap<String, String>> iterator = meeting_for.iterator();

            while (iterator.hasNext()) {
                meetingArr = iterator.next();
                if (meetingArr != null) {
                    Log.d(TAG, "storeData: " + meetingArr.toString());
                    flag = meetingDb.insert(meetingArr, "MEETING_FOR");
                    Log.d(TAG, "storeData: " + flag);
                }
            }
        }
        return flag;
    }

    /*
     * To load each individual meeting details
     */
    public List<LinkedHashMap<String, String>> putData() {
        // Builds one row keyed by column name; LinkedHashMap keeps the insertion order shown here.
        List<LinkedHashMap<String, String>> meetingDetails = new ArrayList<LinkedHashMap<String, String>>();
        LinkedHashMap<String, String> meeting_for = new LinkedHashMap<String, String>();
        meeting_for.put("USER_ID", user_code);
        // MEET_FOR is written as "2", whatever the spinner holds.
        meeting_for.put("MEET_FOR", "2");
        meeting_for.put("MEET_SUB", meet_subject);
        meeting_for.put("MEET_DT", met_dt);
        meeting_for.put("MEET_IMAGE", encodedImage);
        meeting_for.put("MEM_NO", mem_nom);
        meeting_for.put("REMARK", remark);
        // Every new row is stored with STATUS "Y".
        meeting_for.put("STATUS", "Y");
        // Stored as 0.0 when no location was obtained in onCreateView.
        meeting_for.put("LAT", Double.toString(latitude));
        meeting_for.put("LNG", Double.toString(longitude));
        meetingDetails.add(meeting_for);
        Log.d(TAG, "sendData: " + meetingDetails.toString());
        return meetingDetails;
    }

    /*
     *To send request to server to save data
     */
    final void sendLoanRequest(final JSONArray data) {
        // The progress dialog stays up until a response or an error arrives; every path below
        // dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Sending Data...");
        progressDialog.show();
        JSON_URL_TOKEN = "https://203.0.113.10/index.php/daily_reporting/cadre_meeting_entry";
        Log.d(TAG, "sendRequest: " + JSON_URL_TOKEN);
        Log.d(TAG, "sendRequest: " + data.toString());
        // Posts the JSON array as the body and expects a JSON array back; the listeners run on the
        // main thread.
        JsonArrayRequest req = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN, data,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        jsonResponse = response;
                        try {

                            // Meeting_Response parses the raw text; its Meeting_Response method
                            // returns the list of result codes.
                            lj = new Meeting_Response(response.toString(), getActivity());

                            sendResults = lj.Meeting_Response();

                            // Each code shows its own dialog: 2 gives the error dialog and any
                            // other value the success dialog, so several codes stack several
                            // dialogs.
                            for (Integer res : sendResults) {

                                if (res == 2) {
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
                // Network or HTTP failures also end in the error dialog, which tells the user to
                // sync manually.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                progressDialog.dismiss();
                errorDisplay();
            }
        }) {

            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Declares a JSON body; no other headers are sent.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };

        // The queue is created once and kept for the rest of the fragment's life.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(req);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling every request before stopping the queue keeps pending responses from reaching
        // this fragment after it is destroyed.
        if (requestQueue != null) { requestQueue.cancelAll(request -> true); requestQueue.stop(); }
    }

    private void errorDisplay() {
        // Shown after a failed send; the title says the data is stored and asks for a manual sync.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("डेटा संगृहीत, कृपया मैन्युअल सिंक की कोशिश करें");

        // Not cancelable, so the only way out is OK, which restarts the meeting screen.
        builder.setCancelable(false);
        builder.setNeutralButton("ठीक", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes the same user extras the host read in onCreate, then finishes the current
                // activity so the form is not left on the back stack.
                Intent intent = new Intent(getActivity(), FarmerMeetingActivity.class);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", user_id);
                intent.putExtra("role", role);
                intent.putExtra("user_code", user_code);
                startActivity(intent);
                getActivity().finish();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /*
     *Display successful send of request
     */
    private void display() {
        // Success dialog; it leads to the same restart as errorDisplay.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("किसान बैठक विवरण सफलतापूर्वक भेजा.");
        builder.setCancelable(false);
        builder.setNeutralButton("ठीक", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Relaunches FarmerMeetingActivity with the user extras and finishes the current
                // one.
                Intent intent = new Intent(getActivity(), FarmerMeetingActivity.class);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", user_id);
                intent.putExtra("role", role);
                intent.putExtra("user_code", user_code);
                startActivity(intent);
                getActivity().finish();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    // save the selected date when the fragment state is saved
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Saves the display text and the storage date together, so the field and validate agree
        // after recreation.
        selectedDate = meet_dt.getText().toString().trim();

        savedInstanceState.putString("selectedDate", selectedDate);
        savedInstanceState.putString("met_dt", met_dt);
    }

    // alert dialog box for GPS settings
    public void showSettingsAlert() {
        // Non-cancelable prompt shown when GPS cannot supply a location.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        alertDialog.setTitle("GPS is settings");
        alertDialog.setCancelable(false);
        // Setting Dialog Message
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system location settings; the location is not read again when the user
                // returns.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Closes the dialog and leaves the location at 0.0.
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }
}
