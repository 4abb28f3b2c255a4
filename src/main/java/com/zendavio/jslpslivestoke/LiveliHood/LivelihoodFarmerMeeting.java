/*
 * Records a farmer meeting entry. The user picks an audience and a subject, a date within the past
 * month, a member count, a remark and a photo; the photo is stamped with the current time and
 * Base64-encoded. onCreate reads the caller's user extras and the device location, then builds the
 * two spinners; choosing an audience reloads the subject list from the livelihood database. A
 * confirmed submit runs validate, then storeData inserts one row into the local meeting table, and
 * the rows read back for the user code are posted to the server with Volley. The server reply, or
 * a failure, picks a result dialog that sends the user to a screen chosen by role.
 */
package com.zendavio.jslpslivestoke.LiveliHood;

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
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.fxn.pix.Pix;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.Livelihood_Meeting_Response;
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

public class LivelihoodFarmerMeeting extends AppCompatActivity {
    String TAG = "Live_FarmerMeeting";
    /**
     * Static, so the encoded photo outlives this instance; onCreate resets it to null so a photo
     * from an earlier visit cannot pass validate.
     */
    public static String encodedImage;
    private EditText meet_dt;
    private EditText mem_number;
    private EditText editTextRemark;
    private Button btnSelectImage;
    private ImageView imgMeeting;
    private Button  submit;
    LIVELIHOOD_DAOI livelihoodDaoInterface;
    JSLPS_DAOI jslpsDaoInterface;
    Toolbar toolbar;
    Spinner meet_sub, meet_for;
    /**
     * Request code passed to Pix.start and matched again in onActivityResult and in the permission
     * result.
     */
    private static final int SELECT_IMAGE = 1;
    public static String imageFilePath;
    public String role, user_id, user_code, user_name;
    ArrayAdapter<String> meetingsub, meetingfor;
    List<String> list4;
    /**
     * met_dt holds the yyyy-MM-dd form that is stored and sent; it starts empty so validate flags
     * a missing date until one is picked.
     */
    String met_dt = "", remark = "";
    JSONArray data;
    public String JSON_URL_TOKEN = null;
    GPSTracker gps;
    /**
     * These stay 0.0 until a location fix is read, and are stored as strings with each entry.
     */
    double latitude, longitude;
    /**
     * Holds the result of the most recent insert made in storeData, which is also its return
     * value.
     */
    private boolean flag = false;
    /**
     * sub_name and sub_id are parallel lists: spinner position i shows sub_name.get(i) and maps to
     * sub_id.get(i), with index 0 being the placeholder whose id is 0.
     */
    private List<String> sub_name = new ArrayList<>();
    private List<Integer> sub_id = new ArrayList<>();
    /**
     * Position of the selected audience item; 0 is the placeholder entry.
     */
    int trnfor = 0;
    List<Integer> sendResults;
    public Livelihood_Meeting_Response lj;
    JSONArray jsonResponse;
    /**
     * meet_foor and meet_subject are the codes written to the stored row, mem_nom is the member
     * count text, and met_dt1 is the dd-MM-yyyy display form of the date.
     */
    String meet_foor, meet_subject,mem_nom,met_dt1;
    LIVELIHOOD_DAO livelihoodDao;
    ProgressDialog progressDialog;
    /**
     * Created lazily on the first send, reused afterwards, and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livelihood_farmer_meeting);
        encodedImage = null;

        jslpsDaoInterface = new JSLPS_DAO(getApplicationContext());
        livelihoodDaoInterface = new LIVELIHOOD_DAO(getApplicationContext());
        livelihoodDao = new LIVELIHOOD_DAO(getApplicationContext());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        /* Getting Current Geo Location Data */
        gps = new GPSTracker(LivelihoodFarmerMeeting.this);
        // When no location is available, the settings dialog is shown instead, and onRestart tries
        // again after the user comes back.
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            Log.d(TAG, "GetLocation: " + latitude + "////" + longitude);
        } else {
            showSettingsAlert();
        }
        // The order matters: getData sets role, which init reads; init finds the views and fills
        // list4, which meeting_for binds; and the listeners set below need the views found by
        // init.
        getData();
        init();
        meeting_for();
        initToolBar();

        /* To Select Image From Device */

        btnSelectImage.setOnClickListener(view -> {
            // Opens the Pix picker; its result comes back to onActivityResult under SELECT_IMAGE.
            Pix.start(LivelihoodFarmerMeeting.this,SELECT_IMAGE);

        });

        /* To Getting Meeting Date */
        meet_dt.setOnClickListener(view -> {
            Calendar mcurrentDate = Calendar.getInstance();
            int mYear = mcurrentDate.get(Calendar.YEAR);
            int mMonth = mcurrentDate.get(Calendar.MONTH);
            int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);


            DatePickerDialog mDatePicker = new DatePickerDialog(LivelihoodFarmerMeeting.this, (datepicker, selectedyear, selectedmonth, selectedday) -> {
                // One pick gives two formats. Day 5, month index 2, year Y gives met_dt1 "05-03-Y"
                // for display and met_dt "Y-03-05" for storage; the month index is zero-based, so
                // 1 is added.
                met_dt1 = String.format("%02d", selectedday) + "-" + String.format("%02d", selectedmonth + 1) + "-" + String.valueOf(selectedyear);
                met_dt = String.valueOf(selectedyear)+"-"+ String.format("%02d", selectedmonth + 1)+"-"+String.format("%02d", selectedday);
                meet_dt.setText(met_dt1);


            }, mYear, mMonth, mDay);

            //to set Maximum date to select in date picker ;
            mDatePicker.getDatePicker().setMaxDate(mcurrentDate.getTimeInMillis());

            //To get date a month before set date:
            mcurrentDate.add(Calendar.MONTH, -1);
            // The max date was read before mcurrentDate was moved back a month, so this call order
            // yields a range from one month ago to today; swapping the calls would shift both
            // ends.
            mDatePicker.getDatePicker().setMinDate(mcurrentDate.getTimeInMillis());
            mDatePicker.show();
        });

    }

    /* Tool Bar Initialize*/
    public void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back); // add navigation icon
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back arrow behaves like the system back action.
                onBackPressed();
            }
        });

    }


    /* Get data from previous activity*/
    public void getData() {
        // Reads the user extras passed by the caller; role must be present, because init and both
        // result dialogs call methods on it.
        Intent i = getIntent();
        user_name = i.getStringExtra("user_name");
        role = i.getStringExtra("role");
        user_id = i.getStringExtra("user_id");
        user_code = i.getStringExtra("user_code");
        Log.d(TAG, "getData: " + "user_name- " + user_name + "/role- " + role + "/user_id- " + user_id + "/user_code- " + user_code);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the activity returns from being stopped, for example after the location
        // settings screen opened by showSettingsAlert, to pick up a fix; no dialog is shown here
        // if it still fails.
        gps = new GPSTracker(LivelihoodFarmerMeeting.this);
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        }
    }

/*
     Initialization Of Objects
     */

    public void init() {
        meet_sub = (Spinner) findViewById(R.id.meet_sub);
        meet_for = (Spinner) findViewById(R.id.meet_for);
        meet_dt = (EditText) findViewById(R.id.meet_dt);
        mem_number = (EditText) findViewById(R.id.mem_no);
        editTextRemark = (EditText) findViewById(R.id.remark);
        btnSelectImage = (Button)findViewById(R.id.btnSelectImage);
        imgMeeting = (ImageView) findViewById(R.id.imgMeeting);
        submit = (Button) findViewById(R.id.button);
        // Audience options: index 0 is the placeholder that validate rejects, index 1 maps to code
        // 0 and index 2 to code 1 in meeting_for, and the third option exists only for the FTC
        // role.
        list4 = new ArrayList<>();
        list4.add("के लिए प्रशिक्षण");
        list4.add("किसान");
        if(role.equalsIgnoreCase("FTC")){
            list4.add("AKM");
        }
    }

    /* Getting Image From Media Gallery Permission*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.wtf(TAG, "Request Permission Code :: " + requestCode);
        // Only this request code is handled; on grant the picker starts again, otherwise a toast
        // asks for permission.
        if (requestCode == 9921) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Pix.start(LivelihoodFarmerMeeting.this, SELECT_IMAGE);

            } else {
                Toast.makeText(LivelihoodFarmerMeeting.this, "Approve permissions to open Gallery", Toast.LENGTH_LONG).show();

            }
        }
    }

    /* Getting Image Bitmap Here From Media Gallery*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.wtf(TAG, "Request Code:: " + requestCode + " Result Code::" + resultCode);
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_IMAGE) {
                if (data != null) {
                    ArrayList<String> returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
                    if (returnValue != null) {
                        // Only the first returned path is used, even if several images were
                        // picked.
                        imageFilePath = returnValue.get(0); // return 1st path in Pix of ArrayList
                        Log.wtf(TAG, "ImageFilePath :: " + imageFilePath);
                        // Glide shows the preview on its own, separately from the bitmap decoded
                        // below for encoding.
                        Glide.with(LivelihoodFarmerMeeting.this).load(imageFilePath).into(imgMeeting);

                        File file = new File(imageFilePath);
                        Log.wtf(TAG, "File Path:: " + file);

                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(file));
                            Log.wtf(TAG, "Image Bitmap: " + bitmap);

                            String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                            // The copy is made mutable because a Canvas can draw only into a
                            // mutable bitmap.
                            Bitmap dest = Bitmap.createBitmap(bitmap);
                            dest = dest.copy(Bitmap.Config.ARGB_8888, true);

                            // Stamp the current date and time onto the image
                            Canvas cs = new Canvas(dest);
                            Paint tPaint = new Paint();
                            tPaint.setTextSize(18);
                            tPaint.setColor(Color.BLUE);
                            tPaint.setStyle(Paint.Style.FILL);
                            // The text baseline sits at the measured width of "yY" plus 15 pixels
                            // from the top, with x fixed at 15.
                            float height = tPaint.measureText("yY");
                            cs.drawText(text, 15f, height + 15f, tPaint);
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            // JPEG quality 30 keeps the Base64 payload small; the bytes are then
                            // encoded into the static encodedImage that validate and putData read.
                            dest.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
                            byte[] byteArrayImage = byteArrayOutputStream.toByteArray();

                            encodedImage = Base64.encodeBytes(byteArrayImage);

                        } catch (IOException e) {
                            // If decoding fails, encodedImage keeps its previous value, and
                            // validate still blocks submission when none was ever set.
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this, "Canceled", Toast.LENGTH_SHORT).show();
        }
    }

    /* Spinner For Select Meeting for*/
    public void meeting_for() {
        meetingfor = new ArrayAdapter<>(LivelihoodFarmerMeeting.this, android.R.layout.simple_spinner_item, list4);
        meetingfor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        meet_for.setAdapter(meetingfor);
        meet_for.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                trnfor = meet_for.getSelectedItemPosition();
                // Maps the spinner position to the stored audience code: position 1 gives "0",
                // position 2 gives "1", and position 0 falls to the else branch and also gives
                // "0".
                if(trnfor==1){
                    meet_foor = "0";
                }else if(trnfor==2){
                    meet_foor = "1";
                }else{
                    meet_foor = Integer.toString(trnfor);
                }

                // Each audience change rebuilds the subject spinner, and this also runs for the
                // spinner's first selection after the adapter is set.
                subject_meeting_for();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /* Spinner To Subject Of Meeting*/
    public void subject_meeting_for(){
        int spin_value;
        // Uses the same position-to-code mapping as meeting_for to query the subjects for that
        // audience; the placeholder position queries code 0.
        if(trnfor==1){
            spin_value = 0;
        }
        else if (trnfor==2){
            spin_value = 1;
        }else{
            spin_value = 0;
        }
        List<HashMap<Integer, String>> sub = livelihoodDao.getLivelihoodSubjectList(spin_value);

        // Both lists are cleared before refilling, so repeated audience changes do not pile up
        // entries, and the placeholder is put back at index 0.
        sub_name.clear();
        sub_id.clear();
        sub_name.add("विषय चुनें");
        sub_id.add(0);

        // Each map from the DAO may hold several id-to-name pairs; all are appended in iteration
        // order, which keeps the two lists aligned.
        for (HashMap<Integer, String> sub_detail : sub) {
            Log.d("SUBJECT RETRIVAL ",":111");
            for (final Map.Entry<Integer, String> entry : sub_detail.entrySet()) {
                sub_id.add(entry.getKey());
                sub_name.add(entry.getValue());
            }
        }
        meetingsub = new ArrayAdapter<>(LivelihoodFarmerMeeting.this, android.R.layout.simple_spinner_item, sub_name);
        meetingsub.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        meet_sub.setAdapter(meetingsub);
        meet_sub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so meet_subject is set only when a real subject
                // is chosen.
                if(position>0) {
                    int Submid = sub_id.get(position);
                    meet_subject = String.valueOf(Submid);
                    Log.d("SUB_ID", "" + meet_subject);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /* Button to submit data*/
    public void submit(View v) {
        // Validation runs before the confirmation dialog, so the dialog appears only for a
        // complete form.
        if (!validate()) {return;}
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("सबमिट की पुष्टि करें...");
        alertDialogBuilder.setMessage("क्या आप वाकई सबमिट करने के इच्छुक हैं?");
        alertDialogBuilder.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The server send follows only a successful local insert; the JSON sent is read
                // back through the DAO using the user code and the argument "0".
                if (storeData()) {
                    data = livelihoodDaoInterface.getLivelihoodMeetiningDetails(user_code,"0");
                    Log.d(TAG, "Final Send Data: ==" + data);
                    sendLoanRequest(data);
                }
            }
        });
        alertDialogBuilder.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }


    public boolean validate() {
        // Every check runs even after one fails, so all field errors and toasts show at once.
        boolean valid = true;
        mem_nom = mem_number.getText().toString();
        remark = editTextRemark.getText().toString();

        if (mem_nom.isEmpty()){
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
        // A remark equal to the placeholder word counts the same as an empty one.
        if(remark.equalsIgnoreCase("टिप्पणी")||remark.isEmpty()){
            editTextRemark.setError("कोई टिप्पणी नहीं");
            valid = false;
        } else {
            editTextRemark.setError(null);
        }
        // The placeholder entries of both spinners count as no selection.
        if(meet_for.getSelectedItem().toString().isEmpty()||meet_for.getSelectedItem().toString().equalsIgnoreCase("के लिए प्रशिक्षण")){
            Toast.makeText(this,"के लिए मीटिंग का चयन करें",Toast.LENGTH_SHORT).show();
            valid = false;
        }
        if(meet_sub.getSelectedItem().toString().isEmpty()||meet_sub.getSelectedItem().toString().equalsIgnoreCase("विषय चुनें")){
            Toast.makeText(this,"विषय चुनें",Toast.LENGTH_SHORT).show();
            valid = false;
        }
        // A photo is required; encodedImage is set only by a successful pick in onActivityResult.
        if(encodedImage == null || encodedImage.isEmpty()){
            Toast.makeText(this,"मीटिंग छवि सबमिट करें",Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }


    /* Store Data Details In Sqlite Database*/
    public boolean storeData() {
        // putData always returns one map, so the loop runs once, and flag ends up holding the
        // result of that insert into LIVELIHOOD_MEETING_FOR.
        List<LinkedHashMap<String, String>> putdata = putData();
        if (putdata != null) {
            Iterator<LinkedHashMap<String, String>> iterator = putdata.iterator();
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            while (iterator.hasNext()) {
                linkedHashMap = iterator.next();
                if (linkedHashMap != null) {
                    Log.d(TAG, "storeData: "+linkedHashMap.toString());
                    flag = jslpsDaoInterface.insert(linkedHashMap, "LIVELIHOOD_MEETING_FOR");
                    Log.d(TAG, "storeData: "+flag);
                }

            }

        }
        return flag;
    }

    public List<LinkedHashMap<String, String>> putData() {
        // The keys are passed to the insert for LIVELIHOOD_MEETING_FOR; the LinkedHashMap keeps
        // them in this order.
        List<LinkedHashMap<String, String>> list = new ArrayList<>();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("USER_ID", user_code);
        map.put("MEET_FOR",meet_foor);
        map.put("MEET_SUB",meet_subject);
        map.put("MEET_DT", met_dt);
        map.put("MEET_IMAGE", encodedImage);
        map.put("MEM_NO",mem_nom );
        map.put("REMARK", remark);
        // New rows get status Y; errorDisplay rewrites the status to N when the send fails.
        map.put("STATUS", "Y");
        // The coordinates are 0.0 if no location fix was obtained.
        map.put("LAT",Double.toString(latitude));
        map.put("LNG",Double.toString(longitude));
        list.add(map);
        Log.d(TAG, "sendData: "+list.toString());
        return list;

    }

/* Web Service */

    /* Farmer Meeting*/

    private void sendLoanRequest(JSONArray requestData) {

        // Not cancelable, so the user waits for the reply before a result dialog replaces it.
        progressDialog = new ProgressDialog(LivelihoodFarmerMeeting.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Data...");
        progressDialog.show();
        JSON_URL_TOKEN = "https://203.0.113.10/index.php/daily_reporting/cadre_meeting_entry";
        Log.d(TAG, "sendRequest: " + JSON_URL_TOKEN);
        Log.d(TAG, "sendRequest: " + requestData.toString());

        // Url passed on the basis of request GET/POST in {0,1} respectively
        JsonArrayRequest req = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN, requestData,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        jsonResponse = response;
                        try {
                            lj = new Livelihood_Meeting_Response(response.toString(), getApplicationContext());
                            // Parses the reply into integer results: each value of 2 leads to
                            // errorDisplay and any other value to display, and any exception
                            // during parsing is handled as a failure.
                            sendResults = lj.Livelihood_Meeting_Response();
                            //verifying the response
                            for (Integer responsevalue : sendResults) {
                                if (responsevalue == 2) {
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
                // Network errors and timeouts land here and are handled the same way as a failed
                // reply.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                progressDialog.dismiss();
                errorDisplay();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // One queue is reused for later sends from this screen.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }

        // Each attempt times out after 200000 ms (200 s), with Volley's default retry count and
        // backoff multiplier.
        int socketTimeout = 200000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setRetryPolicy(policy);

        requestQueue.add(req);


    }

    @Override
    protected void onDestroy() {
        // The queue exists only if a send was made, hence the null check before stopping it.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }


    /* SHOW ERROR DIALOG BOX */
    private void errorDisplay() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LivelihoodFarmerMeeting.this);

        // Before the dialog appears, the STATUS column is set to N through the DAO, passing no
        // selection arguments.
        ContentValues contentValues= new ContentValues();
        contentValues.put("STATUS","N");
        boolean Res=jslpsDaoInterface.update("LIVELIHOOD_MEETING_FOR",contentValues,null,null);
        Log.d("Livel_Meeting_Response", "Status Updated With Value N: "+Res);

        alertDialogBuilder.setTitle("डेटा संग्रहीत, कृपया मैन्युअल सिंक की कोशिश करें");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setNeutralButton("ठीक",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // FTC users go back to the AKM list with their user extras, and other
                        // roles go to the farmer dashboard with none; on this failure path
                        // NEW_TASK with CLEAR_TASK clears the back stack.
                        if (role.equals("FTC")) {
                            Intent i = new Intent(LivelihoodFarmerMeeting.this, AkmListForFtc.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.putExtra("user_name", user_name);
                            i.putExtra("user_id", user_id);
                            i.putExtra("role", role);
                            i.putExtra("user_code", user_code);

                            startActivity(i);
                            finish();
                        } else {
                            Intent intent = new Intent(LivelihoodFarmerMeeting.this, FarmerDashboardActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }

                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }

    /* SHOW  DIALOG BOX */
    private void display() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LivelihoodFarmerMeeting.this);
        alertDialogBuilder.setMessage("किसान बैठक विवरण सफलतापूर्वक भेजा.");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setNeutralButton("ठीक",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Uses the same routing as errorDisplay but without the task flags, so
                        // earlier screens stay on the back stack.
                        if (role.equals("FTC")) {
                            Intent i = new Intent(LivelihoodFarmerMeeting.this, AkmListForFtc.class);
                            i.putExtra("user_name", user_name);
                            i.putExtra("user_id", user_id);
                            i.putExtra("role", role);
                            i.putExtra("user_code", user_code);

                            startActivity(i);
                            finish();
                        } else {
                            Intent intent = new Intent(LivelihoodFarmerMeeting.this, FarmerDashboardActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }

    /* Asks the user to enable GPS when no location is available */

    public void showSettingsAlert() {
        // Uses the framework AlertDialog rather than the appcompat one used elsewhere here.
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(LivelihoodFarmerMeeting.this);

        // Setting Dialog Title
        alertDialog.setTitle("GPS is settings");

        // Not cancelable, so the user must choose: Settings opens the location settings, after
        // which onRestart reads the fix, and Cancel leaves this screen through onBackPressed.
        alertDialog.setCancelable(false);
        // Setting Dialog Message
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                LivelihoodFarmerMeeting.this.startActivity(intent);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LivelihoodFarmerMeeting.this.onBackPressed();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

}
