/*
 * Records a farmer meeting entry. The screen collects a member count, a remark, a meeting date
 * within the last month, a subject from the local database, and a photo stamped with its capture
 * time, along with the device location. onCreate reads the user extras, binds the views and fills
 * both spinners. submit then runs validate, asks for confirmation, writes the row through
 * storeData and putData, reads this user's stored meeting rows back and posts them with Volley in
 * sendLoanRequest. The parsed server reply picks display or errorDisplay, and both return to
 * JslpsHome with the same user extras.
 */
package com.zendavio.jslpslivestoke.LiveStock.home;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.bumptech.glide.Glide;
import com.fxn.pix.Pix;
import com.zendavio.jslpslivestoke.LiveStock.JsonParser.Meeting_Response;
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

public class FarmerMeeting extends AppCompatActivity {
    Toolbar toolbar;

    /**
     * Request code given to Pix.start and checked again in onActivityResult, so both must stay in
     * step.
     */
    private static final int SELECT_IMAGE = 1;
    /**
     * Static, so the picked path and the Base64 JPEG outlive this activity instance. onCreate
     * clears them on a fresh start and keeps them when the activity is recreated from saved state.
     */
    public static String imageFilePath, encodedImage = "";

    String TAG = "FarmerMeeting";

    Spinner meet_for, meet_sub;
    EditText meet_dt;
    /**
     * met_dt holds the yyyy-MM-dd value that is stored, while met_dt1 holds the dd-MM-yyyy text
     * shown in the field. met_dt starts empty so validate rejects a submit made before a date is
     * picked.
     */
    String meet_subject, meet_foor, remark = "", mem_nom, met_dt1, selectedDate, met_dt = "";
    ArrayAdapter<String> meetingfor, meetingsub;

    ProgressDialog progressDialog;

    private Button submit, btnSelectImage;

    List<String> list4;

    /**
     * Parallel to sub_name, so a spinner position indexes both lists. Index 0 is the placeholder
     * with id 0.
     */
    private List<Integer> sub_id = new ArrayList<>();

    public String JSON_URL_TOKEN = null;

    JSONArray jsonResponse;

    JSLPS_DAO db;

    GPSTracker gps;
    /**
     * Left at 0.0 when no location could be read, and written as such into LAT and LNG.
     */
    double latitude, longitude;

    public Meeting_Response lj;

    JSONArray data;
    public String user_code, user_id, role, user_name;

    JSLPS_DAOI bdb;

    List<Integer> sendResults;
    /**
     * Holds the result of the most recent insert and is what storeData returns.
     */
    private boolean flag = false;
    private List<String> sub_name = new ArrayList<String>();

    private ImageView imgMeeting;
    private EditText mem_number, editTextRemark;
    /**
     * Created lazily on the first send, reused for later sends, and stopped in onDestroy.
     */
    private RequestQueue rq;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.farmer_meeting);
        bdb = new JSLPS_DAO(getApplicationContext());

        db = new JSLPS_DAO(getApplicationContext());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Location is read once here. If it is unavailable, the settings dialog is offered, and
        // onRestart reads it again when the user comes back.
        gps = new GPSTracker(FarmerMeeting.this);
        // check if GPS enabled
        if ( gps.canGetLocation() ) {
             latitude = gps.getLatitude();
             longitude = gps.getLongitude();


            Log.d(TAG, "GetLocation: "+latitude+"////"+longitude);
        }else
        {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            showSettingsAlert();
        }

        // getData must run before the other steps because the user extras are passed on by every
        // navigation back to JslpsHome. init must run before the restore block and the spinner
        // setup, because those touch views that init looks up.
        getData();
        init();

        // On recreation, restore both forms of the date so the field shows the picked day and
        // validate still sees a value. The static image fields are deliberately left as they are
        // in this case.
        if (savedInstanceState != null) {
            meet_dt.setText(savedInstanceState.getString("selectedDate"));
            met_dt = savedInstanceState.getString("met_dt", "");
        } else {
            encodedImage = "";
            imageFilePath = null;
        }

        meeting_for();
        subject_meeting_for();
        initToolBar();

        btnSelectImage.setOnClickListener(v -> Pix.start(FarmerMeeting.this,SELECT_IMAGE));

        meet_dt.setOnClickListener(view -> {

            Calendar calendar = Calendar.getInstance();

            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog pickerDialog = new DatePickerDialog(FarmerMeeting.this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                            // Builds two forms from the picker's zero-based month. For example,
                            // day 5 with month index 2 gives "05-03-<year>" for display and
                            // "<year>-03-05" for storage.
                            met_dt1 = String.format("%02d", dayOfMonth) + "-" + String.format("%02d", (month + 1)) + "-" + String.valueOf(year);
                            met_dt = String.valueOf(year) + "-" + String.format("%02d", (month + 1)) + "-" + String.format("%02d", (dayOfMonth));
                            meet_dt.setText(met_dt1);
                        }
                    }, yy, mm, dd);
            // Limits the picker to the range from one month before today up to today. The max is
            // set before calendar is shifted back a month, so changing the order would move both
            // bounds.
            pickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            calendar.add(Calendar.MONTH, -1);
            pickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
            pickerDialog.show();
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        gps = new GPSTracker(FarmerMeeting.this);
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        }
        Log.d(TAG, "onRestart: ");
    }

    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Copies the login extras into fields. They are not used for the form itself and are only
     * forwarded to JslpsHome and used as the owner key when storing and reloading meetings.
     */
    public void getData() {
        Intent intent = getIntent();
        user_name = intent.getStringExtra("user_name");
        role = intent.getStringExtra("role");
        user_id = intent.getStringExtra("user_id");
        user_code = intent.getStringExtra("user_code");
    }

    /**
     * Binds the form views and builds the two entries of the meeting-for list. The first entry is
     * a placeholder that validate rejects.
     */
    public void init() {
        meet_sub = (Spinner) findViewById(R.id.meet_sub);
        meet_for = (Spinner) findViewById(R.id.meet_for);

        meet_dt = (EditText) findViewById(R.id.meet_dt);
        mem_number = (EditText) findViewById(R.id.mem_no);
        editTextRemark = (EditText) findViewById(R.id.remark);

        btnSelectImage = (Button) findViewById(R.id.btnSelectImage);
        imgMeeting = (ImageView) findViewById(R.id.imgMeeting);

        submit = (Button) findViewById(R.id.button);

        list4 = new ArrayList<>();
        list4.add("बैठक के लिए");
        list4.add("किसान");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.wtf(TAG, "Request Permission Code :: " + requestCode);
        if(requestCode == 9921) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Pix.start(FarmerMeeting.this, SELECT_IMAGE);
            } else {
                Toast.makeText(FarmerMeeting.this, "Approve permissions to open Gallery", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.wtf(TAG, "Request Code:: " + requestCode + " Result Code::" + resultCode);
        if(resultCode == Activity.RESULT_OK) {
            // Get a list of picked images
            if (requestCode == SELECT_IMAGE && data != null) {
                ArrayList<String> returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
                if(returnValue != null) {
                    imageFilePath = returnValue.get(0);
                    Log.wtf(TAG, "ImageFilePath :: " + imageFilePath);
                    Glide.with(this).load(imageFilePath).into(imgMeeting);
                    File imageFile = new File(imageFilePath);
                    Log.wtf(TAG, "File Path:: " + imageFile);
                    Bitmap imageBitmap = null;
                    try {
                        imageBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.fromFile(imageFile));
                        Log.wtf(TAG, "Image Bitmap: " + imageBitmap);

                        //Adding date & time stamp
                        String date_n = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                        Bitmap bmp = imageBitmap;
                        Bitmap alteredBitmap = Bitmap.createBitmap(bmp).copy(Bitmap.Config.ARGB_8888, true);
                        Canvas canvas = new Canvas(alteredBitmap);
                        Paint paint = new Paint();
                        paint.setTextSize(18);
                        paint.setColor(Color.BLUE);
                        paint.setStyle(Paint.Style.FILL);
                        // The text baseline is placed at 15 plus the measured width of "yY" in
                        // 18-pixel text, so the stamp sits near the top-left corner.
                        float height = paint.measureText("yY");
                        canvas.drawText(date_n, 15f, height + 15f, paint);

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Compresses at JPEG quality 30 to keep the Base64 string small. validate
                        // relies on encodedImage being non-empty after this point.
                        alteredBitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                        byte[] byteArray = baos.toByteArray();
                        encodedImage = Base64.encodeBytes(byteArray);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if(resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(this, "Canceled", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds list4 to the meeting-for spinner and records the chosen index as a string in
     * meet_foor.
     */
    public void meeting_for() {
        meetingfor = new ArrayAdapter<String>(FarmerMeeting.this, android.R.layout.simple_spinner_item, list4);
        meetingfor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        meet_for.setAdapter(meetingfor);

        meet_for.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int pos = meet_for.getSelectedItemPosition();
                meet_foor = Integer.toString(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Fills the subject spinner from the local subject table. Each map entry adds its id to sub_id
     * and its name to sub_name at the same index.
     */
    public void subject_meeting_for() {

        List<HashMap<Integer, String>> spldata = db.getSubjectList();
        sub_name.clear();
        sub_name.add("विषय चुनें");
        sub_id.add(0);
        for (HashMap<Integer, String> good : spldata) {
            Log.d("SUBJECT RETRIVAL ", ":111");
            for (Map.Entry<Integer, String> entry : good.entrySet()) {
                sub_id.add(entry.getKey());
                sub_name.add(entry.getValue());
            }
        }

        meetingsub = new ArrayAdapter<String>(FarmerMeeting.this, android.R.layout.simple_spinner_item, sub_name);
        meetingsub.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        meet_sub.setAdapter(meetingsub);

        meet_sub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and leaves meet_subject unchanged. For example, if
                // the first database entry is id 7, selecting position 1 sets meet_subject to "7".
                if (position > 0) {
                    int sub_id_pos = sub_id.get(position);

                    meet_subject = String.valueOf(sub_id_pos);
                    Log.d("SUB_ID", "" + meet_subject);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Called from the layout with the button's view. Nothing is stored until validate passes and
     * the user confirms.
     */
    public void submit(View view) {
        if (!validate()){
            Log.d(TAG, "111111111111111");
            return;
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("सबमिट की पुष्टि करें...");
            builder.setMessage("क्या आप वाकई सबमिट करने के इच्छुक हैं?");
            builder.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The local insert comes first. Only after it reports success are this user's
                    // stored meeting rows read back as a JSONArray and posted, so the same entry
                    // stays on the device even when the send fails.
                    if(storeData()){
                        data = bdb.getMeetiningDetails(user_code);
                        sendLoanRequest(data);
                    }
                }
            });
            builder.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                }
            });
            builder.show();
        }
    }

    /**
     * Each check runs even after an earlier one fails, so every bad field is marked in one pass.
     * Text errors go on the EditTexts, while spinner and image problems are shown as toasts.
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
        // A remark equal to the placeholder text, in any case, counts as empty.
        if (remark.equalsIgnoreCase("टिप्पणी") || remark.isEmpty() ) {
            editTextRemark.setError("कोई टिप्पणी नहीं");
            valid = false;
        } else {
            editTextRemark.setError(null);
        }
        // met_dt is set only by the date picker, so typing in the field cannot satisfy this check.
        if (met_dt.isEmpty() || met_dt.equalsIgnoreCase("DD-MM-YYYY")) {
            meet_dt.setError("मीटिंग तिथि दर्ज करें");
            valid = false;
        } else {
            meet_dt.setError(null);
        }

        // The placeholder first entry of each spinner is treated as no selection.
        if (meet_for.getSelectedItem().toString().isEmpty() || meet_for.getSelectedItem().toString().equalsIgnoreCase("बैठक के लिए")) {
            Toast.makeText(FarmerMeeting.this, "के लिए मीटिंग का चयन करें", Toast.LENGTH_SHORT).show();
            valid = false;
        }

        if (meet_sub.getSelectedItem().toString().isEmpty() || meet_sub.getSelectedItem().toString().equalsIgnoreCase("विषय चुनें")) {
            Toast.makeText(FarmerMeeting.this, "विषय चुनें", Toast.LENGTH_SHORT).show();
            valid = false;
        }

        if (encodedImage.isEmpty()) {
            Toast.makeText(FarmerMeeting.this, "मीटिंग छवि सबमिट करें", Toast.LENGTH_SHORT).show();
            valid = false;
        }

        return valid;
    }

    /**
     * Inserts each non-null map from putData into the MEETING_FOR table. Because putData builds
     * one map, the return value is the result of that one insert. A null or empty list leaves flag
     * at its previous value.
     */
    public boolean storeData() {

        String TB_MEET = "MEETING_FOR";

        LinkedHashMap<String, String> params;
        List<LinkedHashMap<String, String>> arrlist = putData();
        if (arrlist != null) {
            Iterator<LinkedHashMap<String, String>> iterator = arrlist.iterator();
            params = new LinkedHashMap<String, String>();
            while (iterator.hasNext()) {
                params = iterator.next();
                if (params != null) {
                    Log.d(TAG, "storeData: " + params.toString());
                    flag = bdb.insert(params, TB_MEET);
                    Log.d(TAG, "storeData: " + flag);
                }
            }
        }
        return flag;
    }

    /**
     * Builds one row whose keys are the column names. MEET_FOR is the constant "2", and the
     * coordinates are written as decimal strings.
     */
    public List<LinkedHashMap<String, String>> putData() {

        List<LinkedHashMap<String, String>> arr_of_hashmap = new ArrayList<>();
        LinkedHashMap<String, String> hmap = new LinkedHashMap<>();

        hmap.put("USER_ID", user_code);
        hmap.put("MEET_FOR", "2");
        hmap.put("MEET_SUB", meet_subject);
        hmap.put("MEET_DT", met_dt);
        hmap.put("MEET_IMAGE", encodedImage);
        hmap.put("MEM_NO", mem_nom);
        hmap.put("REMARK", remark);
        hmap.put("STATUS", "Y");
        hmap.put("LAT", Double.toString(latitude));
        hmap.put("LNG", Double.toString(longitude));

        arr_of_hashmap.add(hmap);
        Log.d(TAG, "sendData: " + arr_of_hashmap.toString());

        return arr_of_hashmap;
    }

    /**
     * Posts the JSON array with a JSON content type and shows a progress dialog until a reply or
     * an error arrives. Every path that ends the request dismisses the dialog and then opens one
     * of the two result dialogs.
     */
    private void sendLoanRequest(JSONArray data) {
        progressDialog = new ProgressDialog(FarmerMeeting.this);
        progressDialog.setMessage("Sending Data...");
        progressDialog.show();
        JSON_URL_TOKEN = "https://203.0.113.16/index.php/daily_reporting/cadre_meeting_entry";

        Log.d(TAG, "sendRequest: " + JSON_URL_TOKEN);
        Log.d(TAG, "sendRequest: " + data.toString());
        JsonArrayRequest jsonObjReq = new JsonArrayRequest(Request.Method.POST,
                JSON_URL_TOKEN, data,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());

                        jsonResponse = response;
                        try {
                            // Meeting_Response turns the reply into a list of status codes. Each
                            // code opens a dialog, so a reply with several codes opens several. A
                            // parse exception is handled the same way as a rejected entry.
                            lj = new Meeting_Response(response.toString(), getApplicationContext());
                            sendResults = lj.Meeting_Response();

                            // a status of 2 means the server did not accept the entry
                            for (Integer cj : sendResults) {
                                if (cj == 2) {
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
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure shows the same dialog as a rejected entry. The
                        // row was already written locally, which is why that dialog tells the user
                        // to sync manually.
                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        progressDialog.dismiss();
                        errorDisplay();

                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };

        // Reusing a single queue avoids starting a new Volley thread pool on every submit.
        if (rq == null) rq = Volley.newRequestQueue(this);
        rq.add(jsonObjReq);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue lets pending requests end with the activity, so their callbacks do
        // not try to show dialogs on a finished screen.
        if (rq != null) rq.stop();
        super.onDestroy();
    }

    /**
     * Not cancelable, so the only way out is the button. It opens JslpsHome with the user extras
     * and finishes this screen.
     */
    private void errorDisplay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("डेटा संग्रहीत, कृपया मैन्युअल सिंक की कोशिश करें");
        builder.setCancelable(false);
        builder.setNeutralButton("ठीक", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(FarmerMeeting.this, JslpsHome.class);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", user_id);
                intent.putExtra("role", role);
                intent.putExtra("user_code", user_code);
                startActivity(intent);
                finish();


            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Success counterpart of errorDisplay. It leaves the same way, with the same extras, after
     * showing a success message.
     */
    private void display() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("किसान बैठक विवरण सफलतापूर्वक भेजा.");
        builder.setCancelable(false);
        builder.setNeutralButton("ठीक", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(FarmerMeeting.this, JslpsHome.class);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", user_id);
                intent.putExtra("role", role);
                intent.putExtra("user_code", user_code);
                startActivity(intent);
                finish();


            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.akm_list_for_ftc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_home:
                Intent intent = new Intent(FarmerMeeting.this, JslpsHome.class);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", user_id);
                intent.putExtra("role", role);
                intent.putExtra("user_code", user_code);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        selectedDate = meet_dt.getText().toString().trim();

        outState.putString("selectedDate", selectedDate);
        outState.putString("met_dt", met_dt);
    }

    /**
     * Not cancelable. Settings opens the system location settings, and Cancel leaves the screen
     * through onBackPressed, so the form is never used without choosing one of the two.
     */
    public void showSettingsAlert() {
        android.app.AlertDialog.Builder builder =  new android.app.AlertDialog.Builder(this);

        builder.setTitle("GPS is settings");
        builder.setCancelable(false);
        // Setting Dialog Message
        builder.setMessage("GPS is not enabled. Do you want to go to settings menu?");

        // On pressing Settings button
        builder.setPositiveButton("Settings",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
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

}
