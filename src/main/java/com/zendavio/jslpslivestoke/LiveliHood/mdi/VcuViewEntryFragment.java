/*
 * Shows one MDI farmer's record, picked by position from a shared list, and lets the user record a
 * VCU installation or, in the FTC role, approve or reject it. onCreate reads the farmer position,
 * the AKM details and the source screen from the hosting MdiInstallationActivity, and reads user
 * details from the session and the "JSLPS" preferences. onCreateView binds the views through init,
 * fills them through setView, and then wires the listeners. For a non-FTC submit, a row is stored
 * in the local VCU_STATUS_UPDATE table and the rows read back for user_code are POSTed; for FTC, a
 * single approval object is POSTed. The photo reaches the payload through the static encodedImage,
 * which onActivityResult fills. Requests are tagged with the fragment so onDestroy can cancel
 * them.
 */
package com.zendavio.jslpslivestoke.LiveliHood.mdi;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jsibbold.zoomage.ZoomageView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.VcuEntryResponse;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.MdiFarmer;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;
import com.zendavio.jslpslivestoke.util.Base64;
import com.zendavio.jslpslivestoke.util.MdiFarmerLists;
import com.zendavio.jslpslivestoke.util.LivelihoodSessionManager;
import com.zendavio.jslpslivestoke.util.SharedRequestQueue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class VcuViewEntryFragment extends Fragment {
    private static final String TAG = "VcuViewEntryFragment";
    /**
     * Base endpoint for both submit paths; each request appends its own action name to it.
     */
    private static final String JSON_URL_TOKEN = "https://203.0.113.16/index.php/mdi_details_m/";
    /**
     * Rows read back from the local store for user_code, sent as the body of the installation
     * request.
     */
    JSONArray data;
    LIVELIHOOD_DAOI livelihoodDao;
    JSLPS_DAOI jslpsDao;
    /**
     * Set by each insert in storeData and returned from there, so the caller sees the outcome of
     * the last insert.
     */
    private boolean flag = false;
    TextView txtFarmerId;
    TextView txtFarmerName;
    TextView txtAkmName, txtAkmId, txtMdiRegDate;
    TextView txtInstallationDate;
    TextView txtInstallationStatus, txtApproveStatus, edtInstallationDate;
    private String farmerPosition, from;
    ImageView imgMdi, imgMdiSelect;
    Button txtMdiEntry, btnSelectImage, btnSubmit;
    LinearLayout layoutMdiEntry, layout_ftc_approve, linearLayout6;
    /**
     * inst_dt is the yyyy-MM-dd form sent in the payload, and inst_dt1 is the dd-MM-yyyy form
     * shown on screen; both are written together when a date is picked.
     */
    private String inst_dt, inst_dt1;
    String user_code;
    Spinner spinner_ftc_approve;
    ArrayAdapter<String> approveStatusFor;
    List<String> list;
    /**
     * Static, so it is shared by every instance of this fragment; onCreate clears it so a photo
     * from an earlier screen is not submitted again. onActivityResult sets it, validate requires
     * it, and putData sends it as P_INS_IMG.
     */
    public static String encodedImage;
    private String akmNameEng;
    private String akm_reg_no;
    private String akm_id;
    /**
     * p_f_id is filled by setView from the selected farmer and is sent by both submit paths.
     */
    private String user_sys_id, user_name, user_id, p_f_id;
    /**
     * A role equal to "FTC" (case ignored) switches the screen to approval mode everywhere;
     * approveStatus holds the text of the current spinner item.
     */
    String role, approveStatus;
    private String mdi_status;
    /**
     * Toggle state for the entry button: true means the next tap opens the form, false means it
     * closes it.
     */
    boolean showFirst = true;
    public VcuEntryResponse lj;
    /**
     * Result codes parsed from the server reply; a code of 2 is treated as failure and any other
     * code as success.
     */
    List<Integer> sendResults;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onCreateView, so every value read here is ready when setView fills the
        // views.
        super.onCreate(savedInstanceState);
        // Reset the shared image so that only a photo picked on this screen can pass validate.
        encodedImage = null;
        // The cast requires the host to be MdiInstallationActivity; any other host throws
        // ClassCastException here.
        MdiInstallationActivity activity = (MdiInstallationActivity) getActivity();
        // Kept as text and parsed to a list index later in setView.
        farmerPosition = activity.getFarmerPosition();
        akmNameEng = activity.getAkmName();
        akm_reg_no = activity.getAkmRegNo();
        akm_id = activity.getAkmId();
        from = activity.getFrom();
        LivelihoodSessionManager livelihoodSessionManager = new LivelihoodSessionManager(getActivity());
        HashMap<String, String> user1 = livelihoodSessionManager.getUserDetails();
        // Shown as the AKM id for non-FTC users; FTC users see the AKM registration number from
        // the activity instead.
        user_sys_id = user1.get("user_sys_id");
        SharedPreferences sp = getActivity().getSharedPreferences("JSLPS", Context.MODE_PRIVATE);
        // Missing preferences default to empty strings, so an empty role follows the non-FTC path.
        user_id = sp.getString("user_id", "");
        user_name = sp.getString("user_name", "");
        // user_code is used both as P_AKM_ID in the stored row and as the key for reading rows
        // back before sending.
        user_code = sp.getString("user_code", "");
        role = sp.getString("role", "");
        mdi_status = sp.getString("mdi_status", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The DAOs are created here, per view, rather than in onCreate.
        View view = inflater.inflate(R.layout.fragment_vcu_view_entry, container, false);
        livelihoodDao = new LIVELIHOOD_DAO(getActivity());
        jslpsDao = new JSLPS_DAO(getActivity());
        jslpsDao = new JSLPS_DAO(getActivity());
        // init must run before setView and before the adapter below, because setView writes into
        // the views and the adapter uses the list that init builds.
        init(view);
        setView(farmerPosition);
        // Looks up the same button id again; the toggle and submit listeners below use this local
        // reference.
        Button btnSubmit = view.findViewById(R.id.btnSubmit);
        txtMdiEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips showFirst: the first tap shows the form and the submit button,
                // and the next tap hides both. FTC users get the approval layout and everyone else
                // gets the installation entry layout.
                if (role.equalsIgnoreCase("FTC")) {
                    if (showFirst) {
                        layout_ftc_approve.setVisibility(View.VISIBLE);
                        btnSubmit.setVisibility(View.VISIBLE);
                        showFirst = false;
                    } else {
                        layout_ftc_approve.setVisibility(View.GONE);
                        btnSubmit.setVisibility(View.GONE);
                        showFirst = true;
                    }
                } else {
                    if (showFirst) {
                        layoutMdiEntry.setVisibility(View.VISIBLE);
                        btnSubmit.setVisibility(View.VISIBLE);
                        showFirst = false;
                    } else {
                        layoutMdiEntry.setVisibility(View.GONE);
                        btnSubmit.setVisibility(View.GONE);
                        showFirst = true;
                    }
                }
            }
        });
        edtInstallationDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date.
                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1; for example, day 5 of month
                        // index 2 gives "05-03-Y" for display and "Y-03-05" for the payload, where
                        // Y is the year.
                        inst_dt1 = String.format("%02d", dayOfMonth)
                                + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.valueOf(year);
                        inst_dt = String.valueOf(year) + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
                        edtInstallationDate.setText(inst_dt1);
                    }
                }, mYear, mMonth, mDay);
                // The maximum is read before the calendar is moved back, so selectable dates run
                // from one month ago up to now; reversing these two steps would set both limits to
                // the same month-old instant.
                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                c.add(Calendar.MONTH, -1);
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                datePickerDialog.show();
            }
        });
        // Spinner items come from the list built in init, with the placeholder at index 0.
        approveStatusFor = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        approveStatusFor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_ftc_approve.setAdapter(approveStatusFor);
        spinner_ftc_approve.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the item text; sendFtcApproveStatusRequest later maps "Approve" to Y and
                // everything else to N.
                approveStatus = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The image chooser opens only after the permission check passes.
        btnSelectImage.setOnClickListener(view1 -> {
            requestPhonePermission();
        });
        // Validation runs before the confirm dialog, so the dialog appears only for a complete
        // form.
        btnSubmit.setOnClickListener(view1 -> {
            if (!validate()) {
                return;
            }
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle("सबमिट की पुष्टि करें...");
            alertDialogBuilder.setMessage("क्या आप VCU सबमिट करने के इच्छुक हैं?");
            alertDialogBuilder.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // FTC users send only the approval decision and nothing is written locally.
                    if (role.equalsIgnoreCase("FTC")) {
                        sendFtcApproveStatusRequest(approveStatus);
                    } else {
                        // The local insert must report success before rows are read back and sent;
                        // when it fails, nothing is sent and no dialog appears.
                        if (storeData()) {
                            data = livelihoodDao.getVcuStatusUpdateDetails(user_code);
                            Log.d(TAG, "Final Send Data: ==" + data);
                            sendMdiInstallationRequest(data);
                        }
                    }
                }
            });
            alertDialogBuilder.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alertDialogBuilder.show();
        });
        return view;
    }

    /**
     * Asks for storage and camera together and opens the chooser only when all are granted; a
     * permanent denial of any of them leads to the settings dialog instead. onSameThread delivers
     * the callbacks on the calling thread.
     */
    private void requestPhonePermission() {
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            selectImage(getActivity());
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the request at once without showing any rationale to the user.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(error -> Toast.makeText(getActivity(), "Error occurred! ", Toast.LENGTH_SHORT).show())
                .onSameThread()
                .check();
    }

    /**
     * Offers to open the app's system settings so permanently denied permissions can be granted by
     * hand.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        // Request code 101 has no case in onActivityResult, so coming back from settings changes
        // nothing on this screen.
        startActivityForResult(intent, 101);
    }

    /**
     * Request codes 0 (camera) and 1 (gallery) match the cases handled in onActivityResult.
     */
    private void selectImage(Context context) {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Choose your profile picture");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(takePicture, 0);

                } else if (options[item].equals("Choose from Gallery")) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, 1);

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Both cases end with the preview shown and encodedImage set to a Base64 string; cancelled or
     * data-less results leave the earlier image untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (resultCode != Activity.RESULT_CANCELED) {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        // The camera returns only a small bitmap in the "data" extra, and that
                        // bitmap is what gets encoded.
                        Bitmap selectedImage = (Bitmap) data.getExtras().get("data");
                        imgMdiSelect.setVisibility(View.VISIBLE);
                        imgMdiSelect.setImageBitmap(selectedImage);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value of 50 has no effect on this path.
                        Objects.requireNonNull(selectedImage).compress(Bitmap.CompressFormat.PNG, 50, stream);
                        encodedImage = Base64.encodeBytes(stream.toByteArray());
                        Log.wtf(TAG, "Base64Image: " + encodedImage);
                    }
                }
                break;
            case 1:
                if (resultCode != Activity.RESULT_CANCELED) {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        Uri myUri = data.getData();
                        // The DATA column is queried only to log a file path; the bitmap itself is
                        // loaded from the URI below, so a missing path does not stop the upload.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        if (myUri != null) {
                            Cursor cursor = getActivity().getContentResolver().query(myUri, filePathColumn, null, null, null);
                            // When the query returns no cursor, nothing is loaded and encodedImage
                            // keeps its earlier value.
                            if (cursor != null) {
                                boolean hasRow = cursor.moveToFirst();
                                imgMdiSelect.setVisibility(View.VISIBLE);
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                String picturePath = (hasRow && columnIndex >= 0) ? cursor.getString(columnIndex) : null;
                                if (picturePath != null) {
                                    File imgFile = new File(picturePath);
                                    Log.wtf(TAG, "File Path:: " + imgFile);
                                }
                                try {
                                    // Decodes the full-size image through the content resolver and
                                    // re-encodes it as JPEG at quality 50 before Base64.
                                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), myUri);
                                    imgMdiSelect.setImageBitmap(bitmap);
                                    Log.wtf(TAG, "Image Bitmap: " + bitmap);
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                                    encodedImage = Base64.encodeBytes(stream.toByteArray());
                                    Log.wtf(TAG, "Base64Image: " + encodedImage);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // Clearing the image and hiding the preview on a read failure
                                    // makes validate block the submit until a new image is picked.
                                    encodedImage = null;
                                    imgMdiSelect.setVisibility(View.GONE);
                                    Toast.makeText(getActivity(), "Could not load image", Toast.LENGTH_SHORT).show();
                                }
                                cursor.close();
                            }
                        }

                    }
                }
                break;
        }

    }

    /**
     * Builds the rows through putData and inserts each one into the local VCU_STATUS_UPDATE table
     * through jslpsDao. putData always returns one row, so the loop runs once and the returned
     * value is that insert's result.
     */
    public boolean storeData() {

        List<LinkedHashMap<String, String>> vcuDetails = putData();
        if (vcuDetails != null) {
            for (LinkedHashMap<String, String> vcuDetail : vcuDetails) {
                LinkedHashMap<String, String> dummyMahashream = new LinkedHashMap<String, String>();
                if (vcuDetail != null) {
                    Log.d(TAG, "storeData: " + vcuDetail.toString());
                    flag = jslpsDao.insert(vcuDetail, "VCU_STATUS_UPDATE");
                    Log.d(TAG, "storeData: " + flag);
                }
            }
        }
        return flag;
    }

    /**
     * Builds the single installation row; LinkedHashMap keeps the keys in insertion order. The
     * status is fixed to Y and the update flag to "2", and the AKM id is the logged-in user_code.
     */
    public List<LinkedHashMap<String, String>> putData() {

        List<LinkedHashMap<String, String>> vcuDetails = new ArrayList<>();

        LinkedHashMap<String, String> farmerEntry = new LinkedHashMap<>();

        farmerEntry.put("P_STATUS", "Y");
        // inst_dt is set only by the date picker; validate checks the text field rather than this
        // value.
        farmerEntry.put("P_INS_DATE", inst_dt);
        farmerEntry.put("P_INS_IMG", encodedImage);
        farmerEntry.put("P_F_ID", p_f_id);
        farmerEntry.put("P_AKM_ID", user_code);
        farmerEntry.put("P_UPDATE_FLAG", "2");
        farmerEntry.put("STATUS", "Y");
        vcuDetails.add(farmerEntry);
        Log.d(TAG, "sendData: " + vcuDetails.toString());

        return vcuDetails;

    }

    /**
     * Shows a non-cancelable progress dialog, then POSTs the rows as a JSON array to the status
     * update action. The reply is parsed by VcuEntryResponse into a list of integer codes, and
     * each code opens its own result dialog.
     */
    final void sendMdiInstallationRequest(JSONArray data) {
        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setCancelable(false);
        loading.setMessage("Sending Data...");
        loading.show();

        Log.d(TAG, "sendRequest: " + data.toString());

        try {
            JsonArrayRequest stringRequest = new JsonArrayRequest(Request.Method.POST,
                    JSON_URL_TOKEN + "mdi_far_status_update",
                    data,
                    new com.android.volley.Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            Log.d(TAG, response.toString());
                            try {

                                // Any exception while parsing the reply is treated like a failure
                                // code and shows the error dialog.
                                lj = new VcuEntryResponse(response.toString(), getActivity());
                                sendResults = lj.VcuEntryResponse();
                                for (Integer customerDetail : sendResults) {
                                    if (customerDetail == 2) {
                                        loading.dismiss();

                                        errorDisplay();

                                    } else {
                                        loading.dismiss();

                                        display();

                                    }
                                }
                            } catch (Exception e) {
                                loading.dismiss();
                                errorDisplay();
                            }
                        }

                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            VolleyLog.d(TAG, "Error: " + error.getMessage());

                            loading.dismiss();
                            errorDisplay();
                        }
                    }) {

                // Overrides the request headers so the body is declared as UTF-8 JSON.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };

            // The tag lets onDestroy cancel this request.
            stringRequest.setTag(VcuViewEntryFragment.this);
            RequestQueue requestQueue = SharedRequestQueue.get(getActivity());
            // Allows 200000 ms per attempt with one retry and a backoff multiplier of 1.0, so a
            // retry waits no longer than the first attempt.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
            requestQueue.add(stringRequest);

        } catch (Exception e) {
            Log.d(TAG, "getData: " + e);
        }

    }

    /**
     * Sends the FTC decision for the current farmer, dated today in yyyy-MM-dd, as a one-element
     * JSON array to the FTC update action. The AKM id here comes from the hosting activity, not
     * from user_code.
     */
    final void sendFtcApproveStatusRequest(String status) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c.getTime());

        Map<String, String> postData = new HashMap<String, String>();
        postData.put("p_aprovd_date", formattedDate);
        // Only "Approve" (case ignored) maps to Y; "Reject" or any other text maps to N.
        if (status.equalsIgnoreCase("Approve")) {
            postData.put("p_aprovd_status", "Y");
        } else {
            postData.put("p_aprovd_status", "N");
        }
        postData.put("p_f_id", p_f_id);
        postData.put("p_akm_id", akm_id);
        postData.put("p_update_flg", "2");
        // Wrapping the map in an array matches the array body that JsonArrayRequest expects.
        JSONObject obje = new JSONObject(postData);
        JSONArray root = new JSONArray();
        root.put(obje);
        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setCancelable(false);
        loading.setMessage("Sending Data...");
        loading.show();

        Log.d(TAG, "sendRequest: " + root.toString());

        try {
            Log.d(TAG, "JSON_URL_TOKEN: " + JSON_URL_TOKEN + "mdi_far_status_update_by_ftc");
            JsonArrayRequest stringRequest = new JsonArrayRequest(Request.Method.POST,
                    JSON_URL_TOKEN + "mdi_far_status_update_by_ftc",
                    root,
                    new com.android.volley.Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            Log.d(TAG, response.toString());
                            try {

                                lj = new VcuEntryResponse(response.toString(), getActivity());
                                sendResults = lj.VcuEntryResponse();
                                for (Integer customerDetail : sendResults) {
                                    if (customerDetail == 2) {
                                        loading.dismiss();

                                        errorDisplay();

                                    } else {
                                        loading.dismiss();

                                        display();

                                    }
                                }
                            } catch (Exception e) {
                                loading.dismiss();
                                errorDisplay();
                            }
                        }

                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            VolleyLog.d(TAG, "Error: " + error.getMessage());

                            loading.dismiss();
                            errorDisplay();
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };

            stringRequest.setTag(VcuViewEntryFragment.this);
            RequestQueue requestQueue = SharedRequestQueue.get(getActivity());
            // Same timeout and single retry as the installation request.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
            requestQueue.add(stringRequest);

        } catch (Exception e) {
            Log.d(TAG, "getData: " + e);
        }

    }

    /**
     * Shown for a result code of 2, a network error, or a reply that cannot be parsed.
     */
    private void errorDisplay() {
        AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(getActivity());
        alertDialogBuilder1.setTitle("डेटा संगृहीत, कृपया मैन्युअल सिंक की कोशिश करें");
        alertDialogBuilder1.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.cancel();
            }
        });
        alertDialogBuilder1.show();
    }

    /**
     * Shown for each result code other than 2.
     */
    private void display() {
        AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(getActivity());
        alertDialogBuilder1.setTitle("VCU विवरण सफलतापूर्वक भेजा.");
        alertDialogBuilder1.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.cancel();
            }
        });
        alertDialogBuilder1.show();
    }

    /**
     * Both checks in the non-FTC branch run even after the first one fails, so a missing date and
     * a missing image are reported together.
     */
    public boolean validate() {
        boolean valid = true;
        if (role.equalsIgnoreCase("FTC")) {

            // Rejects the placeholder at index 0 of the list built in init.
            if ((spinner_ftc_approve.getSelectedItem().toString().isEmpty()) || spinner_ftc_approve.getSelectedItem().toString().equalsIgnoreCase("Select Approve Status")) {
                Toast.makeText(getActivity(), "Select Approve Status", Toast.LENGTH_SHORT).show();
                valid = false;
            }
        } else {

            // Checks the shown text rather than inst_dt; the field is empty until a date is
            // picked.
            inst_dt1 = edtInstallationDate.getText().toString();
            if (inst_dt1.isEmpty()) {
                edtInstallationDate.setError("प्रतिष्ठापन तिथि दर्ज करें");
                valid = false;
            } else {
                edtInstallationDate.setError(null);
            }
            if (encodedImage == null || encodedImage.isEmpty()) {
                Toast.makeText(getActivity(), "स्थापना छवि सबमिट करें", Toast.LENGTH_SHORT).show();
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Picks the list by the source screen ("view" or not) and indexes it with the parsed position;
     * a non-numeric or out-of-range position throws here. It then fills the farmer, AKM, date,
     * status and image views.
     */
    private void setView(String position) {
        List<MdiFarmer> vcuEntryList;
        if (from.equalsIgnoreCase("view")) {
            vcuEntryList = MdiFarmerLists.currentMdiFarmerView;
        } else {
            vcuEntryList = MdiFarmerLists.currentMdiFarmer;
        }
        MdiFarmer mdiFarmer = vcuEntryList.get(Integer.parseInt(position));
        p_f_id = mdiFarmer.getFarId();
        txtFarmerId.setText("" + mdiFarmer.getFarRegNo());
        txtFarmerName.setText(mdiFarmer.getFarmerFirstName() + " " + mdiFarmer.getFarmerLastName());
        // FTC users see the AKM passed in by the activity, and other users see their own session
        // and preference values.
        if (role.equalsIgnoreCase("FTC")) {
            txtAkmId.setText("" + akm_reg_no);
        } else {
            txtAkmId.setText("" + user_sys_id);
        }
        if (role.equalsIgnoreCase("FTC")) {
            txtAkmName.setText("" + akmNameEng);
        } else {
            txtAkmName.setText("" + user_name);
        }
        // Converts yyyy-MM-dd to dd-MM-yyyy; when parsing fails, the view keeps its layout text.
        try {
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat dff = new SimpleDateFormat("dd-MM-yyyy");
            String date = dff.format(sdf.parse(mdiFarmer.getMdiRegDate()));
            txtMdiRegDate.setText("" + date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The literal string "null" is treated like a missing date: the view shows NA and the
        // installed image is hidden.
        if (mdiFarmer.getVcuDate() != null && !mdiFarmer.getVcuDate().equals("null")) {
            try {
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat dff = new SimpleDateFormat("dd-MM-yyyy");
                String date = dff.format(sdf.parse(mdiFarmer.getVcuDate()));
                txtInstallationDate.setText(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            txtInstallationDate.setText("NA");
            imgMdi.setVisibility(View.GONE);
        }
        // "Y" (case ignored) shows Yes, any other value shows No, and null shows NA.
        if (mdiFarmer.getVcuStatus() != null) {
            if (mdiFarmer.getVcuStatus().equalsIgnoreCase("Y")) {
                txtInstallationStatus.setText("Yes");
            } else {
                txtInstallationStatus.setText("No");
            }
        } else {
            txtInstallationStatus.setText("NA");
        }
        Log.d(TAG, "setView VcuFarmer.getAppvdStatusVcu(): " + mdiFarmer.getAppvdStatusVcu());
        // Any known approval status hides linearLayout6; it stays visible only when the status is
        // null and the screen was not opened from "view".
        if (mdiFarmer.getAppvdStatusVcu() != null) {
            if (mdiFarmer.getAppvdStatusVcu().equalsIgnoreCase("Y")) {
                txtApproveStatus.setText("Yes");
                linearLayout6.setVisibility(View.GONE);
            } else {
                linearLayout6.setVisibility(View.GONE);
                txtApproveStatus.setText("No");
            }

        } else {
            txtApproveStatus.setText("NA");
        }

        // Disk and memory caching are both off, so a changed image at the same address is fetched
        // fresh each time.
        Glide.with(imgMdi.getContext()).load(mdiFarmer.getVcuInsImg()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgMdi);
        imgMdi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImageInAlert(mdiFarmer.getVcuInsImg());
            }
        });
    }

    /**
     * Shows the image in a zoomable dialog that closes through its own close icon.
     */
    private void openImageInAlert(String vcuInsImg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View layout = getLayoutInflater().inflate(R.layout.layout_image_alert, null);
        ZoomageView imgglobal = layout.findViewById(R.id.image_mdi);
        ImageView imgClose = layout.findViewById(R.id.image_close);
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        Glide.with(imgglobal.getContext()).load(vcuInsImg).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgglobal);
        imgClose.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Binds every view used elsewhere and builds the approval options with the placeholder first,
     * which validate rejects.
     */
    private void init(View view) {
        txtMdiEntry = view.findViewById(R.id.txtMdiEntry);
        layoutMdiEntry = view.findViewById(R.id.layoutMdiEntry);
        txtMdiRegDate = view.findViewById(R.id.txtMdiRegDate);
        txtFarmerId = view.findViewById(R.id.txtFarmerId);
        txtFarmerName = view.findViewById(R.id.txtFarmerName);
        txtAkmName = view.findViewById(R.id.txtAkmName);
        txtAkmId = view.findViewById(R.id.txtAkmId);
        txtInstallationDate = view.findViewById(R.id.txtInstallationDate);
        txtInstallationStatus = view.findViewById(R.id.txtInstallationStatus);
        imgMdi = view.findViewById(R.id.imgMdi);
        txtApproveStatus = view.findViewById(R.id.txtApproveStatus);
        edtInstallationDate = view.findViewById(R.id.edtInstallationDate);
        btnSelectImage = view.findViewById(R.id.btnSelectImage);
        imgMdiSelect = view.findViewById(R.id.imgMdiSelect);
        spinner_ftc_approve = view.findViewById(R.id.spinner_ftc_approve);
        layout_ftc_approve = view.findViewById(R.id.layout_ftc_approve);
        linearLayout6 = view.findViewById(R.id.linearLayout6);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        list = new ArrayList<>();
        list.add("Select Approve Status");
        list.add("Approve");
        list.add("Reject");
        // In view mode, linearLayout6 is hidden from the start, whatever the approval status.
        if (from.equalsIgnoreCase("view")) {
            linearLayout6.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this fragment, so Volley does not deliver their
        // callbacks after the fragment is gone.
        SharedRequestQueue.get(getActivity()).cancelAll(this);
    }
}
