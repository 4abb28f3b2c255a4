/*
 * Records a livelihood training entry. It reads the user's identity from the launching intent and
 * takes one GPS fix when the screen is created. The user then picks a date, a "training for"
 * category, a subject loaded from the local database for that category, a member count, a remark
 * and a photo. The photo is stamped with the current time, compressed to JPEG and Base64-encoded.
 * Submitting validates every field and asks for confirmation, inserts the row locally with STATUS
 * "Y", then posts rows read back from the livelihood DAO to the server. A failed post marks the
 * table's rows "N" before leaving for the role's landing screen.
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
import android.location.Location;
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
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.Livelihood_Training_Response;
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

public class LivelihoodFarmerTraining extends AppCompatActivity {


    String TAG = "LivelihoodFarmerTraining";
    Spinner tran_sub;
    Spinner tran_for;
    private EditText editTextRemark,mem_number;
    private EditText train_dt;
    private Button submit, btnSelectImage;
    String trn_dt1;
    ImageView imgTraining;
    public String user_name, role, user_id, user_code;
    JSONArray jsonResponse, data;
    public Livelihood_Training_Response lj;
    /**
     * Request code handed to Pix when the picker is launched and matched again in
     * onActivityResult.
     */
    private static final int SELECT_IMAGE = 1;

    Toolbar toolbar;
    GPSTracker gps;
    /**
     * bdb and db are separate LIVELIHOOD_DAO instances: db loads subject lists and bdb reads rows
     * to send. bdb1 performs the insert and the status update on LIVELIHOOD_TRAINING_FOR.
     */
    LIVELIHOOD_DAOI bdb;
    JSLPS_DAOI bdb1;
    LIVELIHOOD_DAO db;
    ArrayAdapter<String> transub,tranfor;
    /**
     * Parallel lists where sub_name.get(i) labels sub_id.get(i). Index 0 is always the placeholder
     * with id 0, so a spinner position indexes both lists directly.
     */
    private List<String> sub_name = new ArrayList<String>();
    private List<Integer> sub_id = new ArrayList<Integer>();
    List<Integer> sendResults;
    List<String> list4;
    /**
     * These fields are static, so they outlive this activity instance; onCreate clears them so a
     * photo from an earlier visit cannot pass validation.
     */
    public static String encodedImage, imageFilePath;
    double latitude,longitude;
    private Location mLastLocation;
    /**
     * trn_dt holds the yyyy-MM-dd form that is stored and sent; it stays empty until a date is
     * picked, which validate checks.
     */
    String remark = "", trn_dt = "";
    int trnfor = 0;
    String train_for, train_subject, mem_nom;
    ProgressDialog progressDialog;
    /**
     * Result of the most recent insert, returned by storeData.
     */
    private boolean flag = false;
    private RequestQueue requestQueue;
    /**
     * Set just before the image picker opens so onRestart can tell a return from the picker apart
     * from any other return.
     */
    private boolean returningFromChild = false;
    public String JSON_URL_TOKEN = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livelihood_farmer_training);
        // Reset both statics before any UI can read them.
        encodedImage = null;
        imageFilePath = null;

        bdb1=new JSLPS_DAO(getApplicationContext());
        bdb=new LIVELIHOOD_DAO(getApplicationContext());
        db = new LIVELIHOOD_DAO(getApplicationContext());
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Location is read only once here; when no fix is available, latitude and longitude stay
        // 0.0 and are saved that way.
        gps = new GPSTracker(this);

        // check if GPS enabled
        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

            Log.d("AddData", "GetLocation: " + latitude + "////" + longitude);
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            showSettingsAlert();
        }

        // Order matters: init reads role, which getData sets; training_for needs the spinner and
        // list4 created by init.
        getData();
        init();
        training_for();
        initToolBar();

        // The flag must be set before Pix.start, otherwise onRestart would close this screen when
        // the picker returns.
        btnSelectImage.setOnClickListener((v) -> {
            returningFromChild = true;
            Pix.start(LivelihoodFarmerTraining.this, SELECT_IMAGE);
        });

       train_dt.setOnClickListener(v-> {
           Calendar cal = Calendar.getInstance();
           int year = cal.get(cal.YEAR);
           int month = cal.get(cal.MONTH);
           int day = cal.get(cal.DAY_OF_MONTH);

           DatePickerDialog dialog = new DatePickerDialog(
                   this, (view, year1, monthOfYear, dayOfMonth) -> {
               // Two formats are built from the same pick. For example, dayOfMonth 5 and
               // monthOfYear 2 (zero-based) give the displayed "05-03-<year>" and the stored
               // "<year>-03-05".
               trn_dt1 = String.format("%02d", dayOfMonth) + "-"
                       + String.format("%02d", (monthOfYear + 1)) + "-" + String.valueOf(year1);

               trn_dt = String.valueOf(year1) + "-" + String.format("%02d", (monthOfYear + 1)) + "-"
                       + String.format("%02d", dayOfMonth);
               train_dt.setText(trn_dt1);

           }, year, month, day);
           // The max date is set before cal is moved back one month, because the same Calendar
           // then supplies the min date. Selectable dates are therefore the last month up to
           // today.
           dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
           cal.add(Calendar.MONTH, -1);
           dialog.getDatePicker().setMinDate(cal.getTimeInMillis());

           dialog.show();
       });
    }

    public void initToolBar() {
        // Setting the actionBar to toolbar to replace it.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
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
     * Any return to this activity other than from the picker, such as coming back from the
     * location settings screen, closes it through onBackPressed. The flag is then cleared for the
     * next time.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!returningFromChild) onBackPressed();
        returningFromChild = false;
    }

    /**
     * Each extra may be absent and then stays null; role must be present because init calls
     * equalsIgnoreCase on it.
     */
    public void getData() {
        Intent intent = getIntent();
        user_name = intent.getStringExtra("user_name");
        role = intent.getStringExtra("role");
        user_id = intent.getStringExtra("user_id");
        user_code = intent.getStringExtra("user_code");
        Log.d(TAG, "getData: user_name- "+user_name+"/role- "+role+"/user_id- "+user_id+"/user_code- "+user_code);
    }

    public void init() {
        tran_sub=(Spinner)findViewById(R.id.tran_sub);
        tran_for=(Spinner)findViewById(R.id.tran_for);

        train_dt=(EditText) findViewById(R.id.trn_dt);
        mem_number=(EditText) findViewById(R.id.mem_num);
        editTextRemark = (EditText) findViewById(R.id.remark);

        btnSelectImage = (Button) findViewById(R.id.btnSelectImage);
        imgTraining = (ImageView) findViewById(R.id.imgTraining);

        submit=(Button)findViewById(R.id.button);

        // Spinner positions are 0 = placeholder and 1 = the first real option. Position 2 exists
        // only for the FTC role (compared case-insensitively here).
        list4 = new ArrayList<String>();
        list4.add("के लिए प्रशिक्षण");
        list4.add("किसान");

        if(role.equalsIgnoreCase("FTC")) {
            list4.add("AKM");
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.wtf(TAG, "Request Permission Code :: " + requestCode);
        switch (requestCode) {
            case 9921: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    returningFromChild = true;
                    Pix.start(LivelihoodFarmerTraining.this, SELECT_IMAGE);

                } else {
                    Toast.makeText(this, "Approve permissions to open Gallery", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.wtf(TAG, "Request Code:: " + requestCode + " Result Code::" + resultCode);
        if(resultCode == RESULT_OK) {
            // Only the first returned path is used, even if the picker returns several.
            if (requestCode == SELECT_IMAGE && data != null) {
                ArrayList<String> returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
                if(returnValue != null) {
                    imageFilePath = returnValue.get(0);
                    Log.wtf(TAG, "ImageFilePath :: " + imageFilePath);
                    Glide.with(this).load(imageFilePath).into(imgTraining);
                    File checkLocationCaptured = new File(imageFilePath);
                    Log.wtf(TAG, "File Path:: " + checkLocationCaptured);
                    try {
                        // Any IOException while decoding or encoding sets encodedImage to null, so
                        // validate refuses to submit without a photo.
                        Bitmap image_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(checkLocationCaptured));

                        Log.wtf(TAG, "Image Bitmap: "+image_bitmap);
                        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());

                        // The copy is made mutable ARGB_8888 because a Canvas can only draw into a
                        // mutable bitmap.
                        Bitmap bmpWithBorder = Bitmap.createBitmap(image_bitmap).copy(Bitmap.Config.ARGB_8888, true);
                        Canvas canvas = new Canvas(bmpWithBorder);
                        Paint paint = new Paint();
                        paint.setTextSize(18);
                        paint.setColor(Color.BLUE);
                        paint.setStyle(Paint.Style.FILL);
                        // The timestamp is drawn in blue at x = 15, with its baseline at y = 15
                        // plus the measured width of "yY".
                        canvas.drawText(timeStamp, 15, 15 + paint.measureText("yY"), paint);

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // JPEG quality 30 keeps the Base64 payload small; the encoded string is
                        // stored and sent as TRAIN_IMAGE.
                        bmpWithBorder.compress(Bitmap.CompressFormat.JPEG, 30, stream);
                        byte[] imageByte = stream.toByteArray();
                        encodedImage = Base64.encodeBytes(imageByte);
                    } catch (IOException e) {
                        encodedImage = null;
                        e.printStackTrace();
                    }
                }
            }
        } else if(resultCode == RESULT_CANCELED){
            Toast.makeText(this, "Canceled", Toast.LENGTH_SHORT).show();
        }
    }

    public void training_for() {
        tranfor = new ArrayAdapter<String>(LivelihoodFarmerTraining.this, android.R.layout.simple_spinner_item,list4 );
        tranfor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tran_for.setAdapter(tranfor);

        tran_for.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps spinner position to the code that is stored: 1 gives "0", 2 gives "1", and
                // the placeholder 0 also gives "0" through Integer.toString. validate rejects the
                // placeholder by its text.
                trnfor = parent.getSelectedItemPosition();
                if(trnfor == 1)
                    train_for = "0";
                else if(trnfor == 2)
                    train_for = "1";
                else
                    train_for = Integer.toString(trnfor);
                Log.d("TRAINING FOR INT "+trnfor , "TRAINING FOR INT STRING"+train_for);
                // Subjects are reloaded on every category selection, including the initial
                // placeholder selection when the adapter is attached.
                subject_for();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void subject_for(){
        Log.d("Entered subject_for" , "TRAINING");
        // Positions 0 and 1 both load subject type 0; only position 2 loads type 1.
        int typeSubjectLoad = 0;
        if(trnfor == 1)
            typeSubjectLoad = 0;
        else if(trnfor == 2)
            typeSubjectLoad = 1;
        List<HashMap<Integer, String>>type_sub = db.getLivelihoodSubjectList(typeSubjectLoad);

        Log.d(TAG, "subject_for: "+type_sub);
                Iterator it = type_sub.iterator();
                // Both lists are cleared and the placeholder is re-added so ids stay aligned with
                // names after each reload.
                sub_name.clear();
                sub_id.clear();
                sub_name.add("विषय चुनें");
                sub_id.add(0);
                while (it.hasNext()) {
                    Log.d("SUBJECT RETRIVAL " , ":111");
                    HashMap<Integer, String> hmap = (HashMap<Integer, String>) it.next();
                    // Each map entry is one subject, with the key as its id and the value as its
                    // label. A map holding several entries adds them in HashMap iteration order.
                    for (HashMap.Entry<Integer, String> map : hmap.entrySet()) {
                        int name= map.getKey();
                        sub_id.add(name);
                        String sub = map.getValue();
                        sub_name.add(sub);
                    }
                }
        transub = new ArrayAdapter<String>(LivelihoodFarmerTraining.this, android.R.layout.simple_spinner_item,sub_name);
        transub.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tran_sub.setAdapter(transub);


        tran_sub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 leaves train_subject at its previous value; validate guards the
                // placeholder by reading the spinner's displayed text instead.
                if(position>0){
                    int sub_index = sub_id.get(position);
                    Log.d("onItemSelected", "onItemSelected: "+ String.valueOf(sub_id));
                    train_subject = String.valueOf(sub_index);
                    Log.d("SUB_ID", "" + train_subject);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Runs validation first, so the confirmation dialog appears only when every field is filled.
     * Choosing yes stores the row locally and sends only if storeData reports a successful insert.
     */
    public void submit(View v) {
        if(!validate())
            return;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LivelihoodFarmerTraining.this);
        alertDialog.setTitle("सबमिट की पुष्टि करें...");
        alertDialog.setMessage("क्या आप वाकई सबमिट करने के इच्छुक हैं?");
        alertDialog.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if(storeData()) {
                    // Rows are fetched from bdb with user_code and "0", and the resulting JSON
                    // array is posted unchanged.
                    data = bdb.getLivelihoodTrainingDetails(user_code, "0");
                    sendLoanRequest(data);
                }
            }
        });
        alertDialog.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
    public boolean validate(){
        // Every check runs even after a failure, so all field errors and toasts are shown
        // together.
        boolean valid = true;
        mem_nom = mem_number.getText().toString();
        remark = editTextRemark.getText().toString();

        if (trn_dt.isEmpty()) {
            train_dt.setError("प्रशिक्षण तिथि दर्ज करें");
            valid = false;
        } else {
            train_dt.setError(null);
        }

        // A remark equal to the given literal is treated as empty.
        if (!remark.equalsIgnoreCase("टिप्पणी") && !remark.isEmpty()) {
            editTextRemark.setError(null);
        } else {
            editTextRemark.setError("कोई टिप्पणी नहीं");
            valid = false;
        }

        if(tran_for.getSelectedItem().toString().isEmpty() || tran_for.getSelectedItem().toString().equalsIgnoreCase("के लिए प्रशिक्षण")) {
            Toast.makeText(this, "प्रशिक्षण के लिए चयन करें", Toast.LENGTH_SHORT).show();
            valid = false;
        }

        if(tran_sub.getSelectedItem().toString().isEmpty() || tran_sub.getSelectedItem().toString().equalsIgnoreCase("विषय चुनें")) {
            Toast.makeText(this, "विषय चुनें", Toast.LENGTH_SHORT).show();
            valid = false;
        }

        // Only emptiness and one literal are rejected; the member count's content is not otherwise
        // checked.
        if (mem_nom.isEmpty() || mem_nom.equalsIgnoreCase("") || mem_nom.equalsIgnoreCase("सदस्य संख्या दर्ज करे")) {
            mem_number.setError("सदस्य संख्या दर्ज करें");
            valid = false;
        } else {
            mem_number.setError(null);
        }

        // encodedImage is set only by a successful photo pick in onActivityResult.
        if(encodedImage == null || encodedImage.isEmpty()) {
            Toast.makeText(LivelihoodFarmerTraining.this, "प्रशिक्षण छवि सबमिट करें", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }

    /**
     * Inserts each map from putData into LIVELIHOOD_TRAINING_FOR and returns the flag from the
     * last insert. putData always returns exactly one map, so this is a single insert.
     */
    public boolean storeData() {
        List<LinkedHashMap<String, String>> data = putData();

        if (data != null) {
            Iterator e = data.iterator();
            LinkedHashMap hm = new LinkedHashMap();
            while (e.hasNext()){
                hm = (LinkedHashMap<String, String>) e.next();
                if (hm != null) {
                    Log.d("CustomerEnquiry", "storeData: " + hm.toString());
                    flag = bdb1.insert(hm, "LIVELIHOOD_TRAINING_FOR");
                    Log.d("CustomerEnquiry", "storeData: " + flag);
                }
            }
        }
        return flag;
    }

    /**
     * Builds one row whose keys are the column names. Values come from fields filled by validate,
     * the spinners, the date picker and the GPS fix, and STATUS starts as "Y". LAT and LNG use
     * Double.toString, so a missing fix is saved as "0.0".
     */
    public List<LinkedHashMap<String, String>> putData() {
        List<LinkedHashMap<String, String>> userList = new ArrayList<>();
        LinkedHashMap<String, String> userMap = new LinkedHashMap<>();
        userMap.put("USER_ID", user_code);
        userMap.put("TRAIN_FOR", train_for);
        userMap.put("TRAIN_SUB", train_subject);
        userMap.put("TRAIN_DT", trn_dt);
        userMap.put("TRAIN_IMAGE", encodedImage);
        userMap.put("MEM_NO", mem_nom);
        userMap.put("REMARK", remark);
        userMap.put("STATUS", "Y");
        userMap.put("LAT", Double.toString(latitude));
        userMap.put("LNG", Double.toString(longitude));
        userList.add(userMap);
        Log.d("sendData", "sendData: " + userList.toString());
        return userList;
    }

    /**
     * POSTs the rows as a JSON array and parses the reply with Livelihood_Training_Response into a
     * list of integers. Each element equal to 2 shows the error dialog and any other value shows
     * the success dialog, so one dialog opens per element.
     */
    private void sendLoanRequest(final JSONArray data1) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Sending Data...");
        progressDialog.show();
        JSON_URL_TOKEN = "https://203.0.113.16/index.php/daily_reporting/cadre_traning_entry";
        Log.d("CustomerQuery", "sendRequest: " + JSON_URL_TOKEN);
        Log.d("CustomerQuery123", "sendRequest: " + data1.toString());
        JsonArrayRequest req = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN, data1,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("TAG", response.toString());
                        jsonResponse = response;

                        try {
                            lj=new Livelihood_Training_Response(response.toString(),getApplicationContext());
                            sendResults=lj.Livelihood_Training_Response();
                            for(Integer flag:sendResults){
                                if(flag==2)
                                {
                                    progressDialog.dismiss();
                                    errorDisplay();
                                }
                                else{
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
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                progressDialog.dismiss();
                errorDisplay();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };
        // The queue is created on first send, reused afterwards and stopped in onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // Sets a 200000 ms initial timeout, with Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 200000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setRetryPolicy(policy);
        requestQueue.add(req);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }


    /**
     * The update passes a null where clause, so STATUS becomes "N" on every row of
     * LIVELIHOOD_TRAINING_FOR, not only on the row just inserted. The dialog cannot be dismissed
     * except through its button.
     */
    private void errorDisplay() {
        AlertDialog.Builder adb = new AlertDialog.Builder(LivelihoodFarmerTraining.this);
        ContentValues contentValues=new ContentValues();
        contentValues.put("STATUS","N");
        boolean val=bdb1.update("LIVELIHOOD_TRAINING_FOR",contentValues,null,null);
        Log.d("Livel_Training_Response","Status Updated With Value N: "+val);
        adb.setTitle("डेटा संग्रहीत, कृपया मैन्युअल सिंक की कोशिश करें");
        adb.setCancelable(false);
        adb.setNeutralButton("ठीक", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Exact, case-sensitive match, unlike the check in init. FTC users go to
                // AkmListForFtc with their identity extras; everyone else goes to the dashboard
                // with no extras. Both paths clear the task.
                if(role.equals("FTC"))
                {
                    Intent i=new Intent(LivelihoodFarmerTraining.this, AkmListForFtc.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("user_name",user_name);
                    i.putExtra("user_id", user_id);
                    i.putExtra("role", role);
                    i.putExtra("user_code", user_code);
                    startActivity(i);
                    finish();
                }
                else {
                    Intent i = new Intent(LivelihoodFarmerTraining.this, FarmerDashboardActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                }
            }
        });
        adb.create().show();
    }

    /**
     * Same navigation as errorDisplay, but the task is not cleared, so existing activities remain
     * on the back stack.
     */
    private void display() {
        AlertDialog.Builder adb = new AlertDialog.Builder(LivelihoodFarmerTraining.this);
        adb.setMessage("किसान प्रशिक्षण विवरण सफलतापूर्वक भेजा.");
        adb.setCancelable(false);
        adb.setNeutralButton("ठीक", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(role.equals("FTC"))
                {
                    Intent i=new Intent(LivelihoodFarmerTraining.this, AkmListForFtc.class);
                    i.putExtra("user_name",user_name);
                    i.putExtra("user_id", user_id);
                    i.putExtra("role", role);
                    i.putExtra("user_code", user_code);
                    startActivity(i);
                    finish();
                }
                else {
                    Intent i = new Intent(LivelihoodFarmerTraining.this, FarmerDashboardActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });
        adb.create().show();
    }

    /**
     * Non-cancelable prompt shown when no location is available. Settings opens the system
     * location screen, and returning from it triggers onRestart, which closes this activity.
     * Cancel closes it directly.
     */
    public void showSettingsAlert() {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        //Setting message manually and performing action on button click
        builder.setTitle("GPS is settings");
        builder.setCancelable(false);

        builder.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                LivelihoodFarmerTraining.this.startActivity(intent);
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
