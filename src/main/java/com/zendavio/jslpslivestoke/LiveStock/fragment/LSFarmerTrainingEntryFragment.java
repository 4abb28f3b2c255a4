/*
 * Collects one farmer-training entry and sends it to a server. The entry holds a date picked
 * within the last month, a subject from the local subject table, a member number, a remark, a
 * photo and the GPS position read when the view is built. The photo is stamped with the current
 * time, compressed and Base64-encoded into the static encodedImage. On submit, validate() checks
 * every field and a confirmation dialog appears. storeData() then inserts the row built by
 * putData() into the local TRAINING_FOR table, and the DAO's training rows for user_code are
 * posted as a JSON array with Volley. Training_Response parses the reply into codes; a code of 2
 * leads to errorDisplay() and any other code to display(), and both restart
 * FarmerTrainingActivity.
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
import android.location.Location;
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
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.zendavio.jslpslivestoke.LiveStock.JsonParser.Training_Response;
import com.zendavio.jslpslivestoke.LiveStock.home.FarmerTrainingActivity;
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
 * Must be hosted by FarmerTrainingActivity, because onCreate casts getActivity() to that class to
 * read the user details sent with each row.
 */
public class LSFarmerTrainingEntryFragment extends Fragment {
    private static final String TAG = "LSFarmerTrainingEntryFr";
    public Training_Response lj;
    List<Integer> sendResults;
    JSONArray jsonResponse;
    public String user_name;
    public String role;
    public String user_id;
    public String user_code;
    /**
     * Display form of the picked date, dd-MM-yyyy, shown in train_dt; trn_dt holds the server form
     * of the same date.
     */
    String trn_dt1;
    ProgressDialog progressDialog;
    String remark="";
    /**
     * Request code passed to Pix.start and matched in onActivityResult to recognise the picker
     * result.
     */
    private static final int SELECT_IMAGE = 1;
    /**
     * Server form yyyy-MM-dd of the picked date; it stays empty until a date is chosen, and
     * validate() rejects it while empty, so it must be kept across recreation (see
     * onSaveInstanceState).
     */
    String trn_dt = "";
    String mem_nom;
    String train_subject;
    EditText train_dt;
    public String JSON_URL_TOKEN = null;
    private EditText editTextRemark;
    /**
     * sub_name and sub_id are parallel lists: spinner position i shows sub_name.get(i) and maps to
     * the id sub_id.get(i), with the prompt and id 0 at position 0.
     */
    private List<String> sub_name = new ArrayList<>();
    private List<Integer> sub_id = new ArrayList<>();
    private EditText mem_number;
    private Button btnSelectImage;
    ImageView imgTraining;
    GPSTracker gps;
    private Location mLastLocation;

    /**
     * Static, so the picked image outlives a fragment instance; onCreate clears it only on a fresh
     * start, so a recreated fragment keeps the photo already chosen.
     */
    public static String encodedImage;
    public static String imageFilePath;

    JSLPS_DAOI databaseInterface;

    JSLPS_DAO database;

    JSONArray data;

    /**
     * Read once in onCreateView; they stay 0.0 when no location is available, and putData stores
     * whatever they hold.
     */
    double latitude;
    double longitude;


    String selectedDate;
    /**
     * Created on the first send and reused after that; onDestroy cancels and stops it.
     */
    private RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a new form, so any image left in the static fields by an earlier
        // entry is dropped.
        if (savedInstanceState == null) {
            encodedImage = null;
            imageFilePath = null;
        }
        // The user fields read here go into every stored row and into the extras used when the
        // activity is restarted.
        FarmerTrainingActivity activity = (FarmerTrainingActivity) getActivity();
        user_name = activity.getUserName();
        role = activity.getRole();
        user_id = activity.getUserIdValue();
        user_code = activity.getUserCode();
        Log.d(TAG, "getData: user_name- " + user_name + "/role- " + role + "/user_id- " + user_id + "/user_code- " + user_code);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ls_farmer_training_entry, container, false);
        // Two DAO instances: databaseInterface handles insert and getTrainingDetails, while
        // database supplies the subject list.
        databaseInterface = new JSLPS_DAO(getActivity());
        database = new JSLPS_DAO(getActivity());

        // Keep the soft keyboard hidden by default
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The position is taken once here; if it is unavailable the settings dialog is shown, and
        // nothing re-reads the location after the user comes back.
        gps = new GPSTracker(getActivity());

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
        // init must run first, because the state restore below and training_for/subject_for use
        // the views and list4 that it sets up.
        init(view);
        // Restoring trn_dt lets validate() still accept a date picked before the fragment was
        // recreated.
        if (savedInstanceState != null) {
            train_dt.setText(savedInstanceState.getString("selectedDate"));
            trn_dt = savedInstanceState.getString("trn_dt", "");

        }

        training_for();
        subject_for();


        // The picker opens on today's date, taken from a fresh Calendar.
        train_dt.setOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // date picker dialog
            DatePickerDialog datePickerDialog;
            datePickerDialog = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // monthOfYear is zero-based, so day 5 and monthOfYear 2 give "05-03-"
                            // plus the year for display and the year plus "-03-05" for the server.
                            trn_dt1 = String.format("%02d", dayOfMonth) + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + String.valueOf(year);
                            // date in the format sent to the server
                            trn_dt = String.valueOf(year) + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + String.format("%02d", (dayOfMonth));

                            train_dt.setText(trn_dt1);

                        }
                    }, year, month, day);
            // only dates within the last month up to today can be picked
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            // The maximum is set while c still holds the current time; c is only moved back one
            // month afterwards for the minimum, so reversing these steps would break the range.
            c.add(Calendar.MONTH, -1);
            datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
            datePickerDialog.show();
        });

        btnSelectImage.setOnClickListener(v -> {
            // Pix shows the picker, and the chosen paths come back to onActivityResult under
            // SELECT_IMAGE.
            Pix.start(this, SELECT_IMAGE);
        });

        submit.setOnClickListener(v -> {
            // validate() shows every failing field before returning, so the user sees all problems
            // at once rather than just the first.
            if (!validate()) {
                Log.d(TAG, "111111111111111");
                return;
            }
            AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
            alertbox.setTitle("सबमिट की पुष्टि करें...");
            alertbox.setMessage("क्या आप वाकई सबमिट करने के इच्छुक हैं?");
            alertbox.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Sending happens only when storeData() reports a successful insert; whatever
                    // getTrainingDetails returns for user_code goes out as one JSON array.
                    if (storeData()) {
                        data = databaseInterface.getTrainingDetails(user_code);
                        sendLoanRequest(data);
                    }
                }
            });

            alertbox.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                }
            });

            alertbox.show();
        });
        return view;
    }


    /**
     * Binds the form views and builds list4 with its prompt at position 0, which validate()
     * rejects, and one selectable option.
     */
    public void init(View view) {
        tran_sub = (Spinner) view.findViewById(R.id.tran_sub);
        tran_for = (Spinner) view.findViewById(R.id.tran_for);
        train_dt = (EditText) view.findViewById(R.id.trn_dt);
        mem_number = (EditText) view.findViewById(R.id.mem_num);
        editTextRemark = (EditText) view.findViewById(R.id.remark);
        btnSelectImage = (Button) view.findViewById(R.id.btnSelectImage);
        imgTraining = (ImageView) view.findViewById(R.id.imgTraining);
        submit = (Button) view.findViewById(R.id.button);
        list4 = new ArrayList<>();
        list4.add("के लिए प्रशिक्षण");
        list4.add("किसान");

    }

    Spinner tran_for, tran_sub;
    List<String> list4;
    Button submit;
    String train_for;
    ArrayAdapter<String> tranfor, transub;


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.wtf(TAG, "Request Permission Code :: " + requestCode);
        // For request code 9921 the picker is started again when the first permission is granted;
        // an empty grantResults, as from an interrupted request, counts as a denial.
        if (requestCode == 9921) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Pix.start(this, SELECT_IMAGE);
            } else {
                Toast.makeText(getActivity(), "Approve permissions to open Gallery", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.wtf(TAG, "Request Code:: " + requestCode + " Result Code::" + resultCode);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_IMAGE && data != null) {

                // Only the first returned path is used, and it becomes both the preview source and
                // the file that is encoded.
                ArrayList<String> returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
                if (returnValue != null) {

                    imageFilePath = returnValue.get(0);

                    Log.wtf(TAG, "ImageFilePath :: " + imageFilePath);

                    // Glide shows the preview straight from the file path; the stamped, compressed
                    // bitmap below is only encoded and never shown.
                    Glide.with(this)
                            .load(imageFilePath).into(imgTraining);

                    File imgFile = new File(imageFilePath);

                    Log.wtf(TAG, "File Path:: " + imgFile);

                    try {
                        // Decodes the whole image file into memory; a read failure lands in the
                        // IOException branch.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), Uri.fromFile(imgFile));
                        Log.wtf(TAG, "Image Bitmap: " + bitmap);

                        Calendar dateObj = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String datetime = df.format(dateObj.getTime());

                        // stamp the current date and time on a mutable copy of the image
                        bitmap = Bitmap.createBitmap(bitmap).copy(Bitmap.Config.ARGB_8888, true);
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint();
                        paint.setTextSize(18);
                        paint.setColor(Color.BLUE);
                        paint.setStyle(Paint.Style.FILL);
                        int x = 15;
                        int y = 15;

                        // The baseline sits at 15 plus the measured width of "yY" at text size 18,
                        // which puts the timestamp near the top-left corner inside the image.
                        canvas.drawText(datetime, x, y + paint.measureText("yY"), paint);

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // JPEG quality 30 keeps the Base64 string small, since that string is
                        // stored in the local table and sent in the request body.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                        byte[] byteArrayImage = baos.toByteArray();

                        encodedImage = Base64.encodeBytes(byteArrayImage);

                    } catch (IOException e) {
                        e.printStackTrace();
                        // Clearing the image on failure makes validate() block submission until a
                        // photo is encoded successfully.
                        encodedImage = null;
                        Toast.makeText(getActivity(), "प्रशिक्षण छवि सबमिट करें", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(getActivity(), "Canceled", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fills the training-for spinner from list4 and stores the selected index as text in
     * train_for; index 0 is the prompt.
     */
    public void training_for() {
        tranfor = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list4);
        tranfor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tran_for.setAdapter(tranfor);
        tran_for.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected position of the parent spinner matches the position argument here,
                // so train_for becomes "0" for the prompt and "1" for the option.
                int position1 = parent.getSelectedItemPosition();
                train_for = Integer.toString(position1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fills the subject spinner from the local subject table, putting the prompt first so that
     * positions line up with sub_id.
     */
    public void subject_for() {

        // Each map in the list may hold several entries, and each entry adds one id/name pair;
        // within one HashMap the order follows the map's iteration order.
        List<HashMap<Integer, String>> subject_The_List = database.getSubjectList();
        Iterator<HashMap<Integer, String>> iter = subject_The_List.iterator();

        sub_name.clear();
        // This prompt text must match the string validate() compares against, or the prompt would
        // pass as a real subject.
        sub_name.add("विषय चुनें");
        sub_id.add(0);

        while (iter.hasNext()) {
            Log.d("SUBJECT RETRIVAL ", ":111");
            HashMap<Integer, String> hm = iter.next();
            for (Map.Entry<Integer, String> entry : hm.entrySet()) {
                sub_id.add(entry.getKey());
                sub_name.add(entry.getValue());
            }
        }
        transub = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, sub_name);
        transub.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tran_sub.setAdapter(transub);
        tran_sub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt and is skipped, so train_subject keeps its earlier
                // value; validate() stops a submit while the prompt is selected.
                if (position > 0) {
                    int position1 = sub_id.get(position);
                    train_subject = String.valueOf(position1);
                    Log.d("SUB_ID", "" + train_subject);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Returns true only when the date, both spinners, the member number and the encoded image all
     * pass; it also copies the member number and remark into fields that putData reads.
     */
    public boolean validate() {
        boolean valid = true;
        mem_nom = mem_number.getText().toString();
        remark = editTextRemark.getText().toString();

        // trn_dt is set only by the date picker, so typing into the field cannot satisfy this
        // check.
        if (trn_dt.isEmpty() || trn_dt.equalsIgnoreCase("DD-MM-YYYY")) {
            train_dt.setError("प्रशिक्षण तिथि दर्ज करें");
            valid = false;

        } else {
            train_dt.setError(null);
        }
        // The spinners are checked by comparing the shown text with the prompt strings, so any
        // change to a prompt label must be matched here.
        if (tran_for.getSelectedItem().toString().isEmpty() || tran_for.getSelectedItem().toString().equalsIgnoreCase("के लिए प्रशिक्षण")) {
            Toast.makeText(getActivity(), "प्रशिक्षण के लिए चयन करें ", Toast.LENGTH_SHORT).show();
            valid = false;
        }

        if (tran_sub.getSelectedItem().toString().isEmpty() || tran_sub.getSelectedItem().toString().equalsIgnoreCase("विषय चुनें")) {
            Toast.makeText(getActivity(), "विषय चुनें", Toast.LENGTH_SHORT).show();
            valid = false;
        }

        // An empty member number or the literal hint text both count as missing.
        if (mem_nom.isEmpty() || mem_nom.equalsIgnoreCase("") || mem_nom.equalsIgnoreCase("नंबर दर्ज करें")) {
            mem_number.setError("सदस्य संख्या दर्ज करें");
            valid = false;

        } else {
            mem_number.setError(null);
        }
        // The image is checked through the static field, so a photo encoded before recreation
        // still counts.
        if (encodedImage == null || encodedImage.isEmpty()) {
            Toast.makeText(getActivity(), "प्रशिक्षण छवि सबमिट करें", Toast.LENGTH_SHORT).show();
            valid = false;
        }

        return valid;

    }

    /**
     * Holds the result of the last insert and keeps it between calls.
     */
    private boolean flag = false;

    /**
     * putData always returns one map, so this does a single insert into TRAINING_FOR and returns
     * its result; a null map would leave flag unchanged.
     */
    public boolean storeData() {
        List<LinkedHashMap<String, String>> lastMap = putData();

        if (lastMap != null) {
            Iterator<LinkedHashMap<String, String>> iterator = lastMap.iterator();
            LinkedHashMap<String, String> nextItem = new LinkedHashMap<>();
            while (iterator.hasNext()) {
                nextItem = iterator.next();
                if (nextItem != null) {
                    Log.d("CustomerEnquiry", "storeData: " + nextItem.toString());
                    flag = databaseInterface.insert(nextItem, "TRAINING_FOR");
                    Log.d("CustomerEnquiry", "storeData: " + flag);
                }
            }

        }
        return flag;
    }


    /**
     * Builds one row keyed by column name, and the LinkedHashMap keeps the keys in insertion order
     * for the insert.
     */
    public List<LinkedHashMap<String, String>> putData() {

        List<LinkedHashMap<String, String>> nextitem = new ArrayList<>();

        LinkedHashMap<String, String> nextHashMap = new LinkedHashMap<>();
        nextHashMap.put("USER_ID", user_code);
        // TRAIN_FOR is always sent as "2", whatever the spinner shows, and STATUS is always "Y".
        nextHashMap.put("TRAIN_FOR", "2");
        nextHashMap.put("TRAIN_SUB", train_subject);
        nextHashMap.put("TRAIN_DT", trn_dt);
        // The Base64 image from onActivityResult is stored in the row itself, not as a path.
        nextHashMap.put("TRAIN_IMAGE", encodedImage);
        nextHashMap.put("MEM_NO", mem_nom);
        nextHashMap.put("REMARK", remark);
        nextHashMap.put("STATUS", "Y");
        // Coordinates are stored as decimal strings, so a missing fix gives "0.0" for both.
        nextHashMap.put("LAT", Double.toString(latitude));
        nextHashMap.put("LNG", Double.toString(longitude));

        nextitem.add(nextHashMap);
        Log.d("sendData", "sendData: " + nextitem.toString());
        return nextitem;

    }

    /**
     * Shows a progress dialog, then posts the array as the JSON body; every outcome dismisses the
     * dialog and shows one of the two result dialogs.
     */
    final void sendLoanRequest(JSONArray data) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Sending Data...");
        progressDialog.show();
        JSON_URL_TOKEN = "https://203.0.113.16/index.php/daily_reporting/cadre_traning_entry";
        Log.d("CustomerQuery", "sendRequest: " + JSON_URL_TOKEN);
        Log.d("CustomerQuery123", "sendRequest: " + data.toString());

        // JsonArrayRequest expects a JSON array back; a reply that cannot be parsed as one goes to
        // the error listener instead.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN, data,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("TAG", response.toString());
                        jsonResponse = response;
                        try {
                            // Training_Response turns the reply into a list of codes; each code 2
                            // shows the error dialog and each other code shows the success dialog,
                            // so a reply with several codes shows one dialog per code.
                            lj = new Training_Response(response.toString(), getActivity());
                            sendResults = lj.Training_Response();
                            for (Integer integer : sendResults) {
                                if (integer == 2) {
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
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                progressDialog.dismiss();
                errorDisplay();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Declares a UTF-8 JSON body in the request headers.
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(jsonArrayRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The filter accepts every request, so all pending sends are cancelled and their callbacks
        // do not run on a destroyed fragment; the queue is then stopped.
        if (requestQueue != null) { requestQueue.cancelAll(request -> true); requestQueue.stop(); }
    }

    /**
     * Non-cancelable, so the only way out is the button, which restarts FarmerTrainingActivity
     * with the same four user extras and finishes the current one, leaving an empty form.
     */
    private void errorDisplay() {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setTitle("डेटा संग्रहीत, कृपया मैन्युअल सिंक की कोशिश करें");
        builder1.setCancelable(false);
        builder1.setNeutralButton("ठीक",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(getActivity(), FarmerTrainingActivity.class);
                        intent.putExtra("user_name", user_name);
                        intent.putExtra("user_id", user_id);
                        intent.putExtra("role", role);
                        intent.putExtra("user_code", user_code);
                        startActivity(intent);
                        getActivity().finish();

                    }
                });
        AlertDialog alert = builder1.create();
        alert.show();

    }

    /**
     * Success dialog; it navigates exactly as errorDisplay does, so both outcomes return the user
     * to a fresh form.
     */
    private void display() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage("किसान प्रशिक्षण विवरण सफलतापूर्वक भेजा.");
        builder1.setCancelable(false);
        builder1.setNeutralButton("ठीक",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(getActivity(), FarmerTrainingActivity.class);
                        intent.putExtra("user_name", user_name);
                        intent.putExtra("user_id", user_id);
                        intent.putExtra("role", role);
                        intent.putExtra("user_code", user_code);
                        startActivity(intent);
                        getActivity().finish();
                    }
                });
        AlertDialog alert = builder1.create();
        alert.show();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only trn_dt is saved here; it is the value validate() needs, and onCreateView reads it
        // back.
        savedInstanceState.putString("trn_dt", trn_dt);
    }

    /**
     * Non-cancelable prompt shown when no location is available; Settings opens the system
     * location settings, and Cancel just closes the dialog and leaves the coordinates at 0.0.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        // Setting Dialog Title
        alertDialog.setTitle("GPS is settings");
        alertDialog.setCancelable(false);
        // Setting Dialog Message
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }
}
