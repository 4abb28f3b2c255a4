/*
 * Shows one farmer's PNH installation record and lets the user submit either an installation entry
 * or, for the FTC role, an approve or reject decision. onCreate takes the farmer position, AKM
 * details and source mode from the hosting MdiInstallationActivity, and takes user values from the
 * session manager and shared preferences. onCreateView binds the views through init, fills them
 * through setView, and wires the listeners. A non-FTC submit validates the date and image, inserts
 * a row through storeData, reads rows back from the DAO by user_code and posts them. An FTC submit
 * posts a single approval object. Both posts use one lazily created Volley queue, which onDestroy
 * cancels and stops, and the picked image travels as Base64 in the static encodedImage.
 */
package com.zendavio.jslpslivestoke.LiveliHood.mdi;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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

import androidx.annotation.NonNull;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jsibbold.zoomage.ZoomageView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.PnhEntryResponse;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.MdiFarmer;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;
import com.zendavio.jslpslivestoke.util.Base64;
import com.zendavio.jslpslivestoke.util.MdiFarmerLists;
import com.zendavio.jslpslivestoke.util.LivelihoodSessionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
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

public class PnhViewEntryFragment extends Fragment {

    private static final String TAG = "PnhViewEntryFragment";
    TextView txtMdiRegDate, txtFarmerId, txtFarmerName, txtAkmName, txtAkmId;
    TextView edtInstallationDate, txtInstallationStatus, txtApproveStatus;
    /**
     * Result of the most recent insert in storeData, which storeData also returns; it starts
     * false.
     */
    private boolean flag = false;
    ImageView imgMdi, imgMdiSelect;
    Button btnSelectImage,btnSubmit;
    private String akmNameEng, akm_reg_no,akm_id;
    private String user_id, user_code, user_name, role, mdi_status, user_sys_id;
    /**
     * Tracks the submit panel for the entry toggle: true means the next tap shows the panel, false
     * means it hides it.
     */
    boolean showFirst = true;
    private String farmerPosition;
    JSLPS_DAOI jslpsDao;
    JSONArray data;
    /**
     * inst_dt is the yyyy-MM-dd form sent in putData and inst_dt1 is the dd-MM-yyyy form shown on
     * screen. from is compared with "view" to pick the farmer list and to hide linearLayout6.
     */
    private String inst_dt, inst_dt1, from;
    /**
     * Farmer id taken from the selected MdiFarmer in setView and sent in both the entry and
     * approval payloads.
     */
    private String p_f_id;
    TextView txtInstallationDate;
    LIVELIHOOD_DAOI livelihoodDao;
    /**
     * Static, so it is shared by every instance of this fragment; onCreate clears it, and validate
     * refuses a non-FTC submit while it is null or empty.
     */
    public static String encodedImage;
    /**
     * Created on the first send and reused by both send methods; onDestroy stops it and sets it
     * back to null.
     */
    private RequestQueue sharedRequestQueue;
    public PnhEntryResponse lj;
    List<Integer> sendResults;
    Button txtMdiEntry;
    LinearLayout layout_ftc_approve, layoutMdiEntry;
    LinearLayout linearLayout6;
    Spinner spinner_ftc_approve;
    ArrayAdapter<String> approveStatusFor;
    List<String> list;
    /**
     * Text of the spinner item chosen last; sendFtcApproveStatusRequest maps "Approve" to Y and
     * any other text to N.
     */
    String approveStatus;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears an image that an earlier instance left in the static field, so a new entry needs
        // a fresh pick.
        encodedImage = null;
        // The cast requires the host to be MdiInstallationActivity; any other host throws
        // ClassCastException here.
        MdiInstallationActivity mdiInstallationActivity = (MdiInstallationActivity) getActivity();
        farmerPosition = mdiInstallationActivity.getFarmerPosition();
        akmNameEng = mdiInstallationActivity.getAkmName();
        akm_reg_no = mdiInstallationActivity.getAkmRegNo();
        akm_id =mdiInstallationActivity.getAkmId();
        from =mdiInstallationActivity.getFrom();
        LivelihoodSessionManager userSessionManager = new LivelihoodSessionManager(getActivity());
        HashMap<String, String> user = userSessionManager.getUserDetails();
        user_sys_id = user.get("user_sys_id");
        // Missing keys default to the empty string; an empty role fails every "FTC" check and
        // takes the non-FTC branches.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("JSLPS", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");
        user_name = sharedPreferences.getString("user_name", "");
        role = sharedPreferences.getString("role", "");
        user_code = sharedPreferences.getString("user_code", "");
        mdi_status = sharedPreferences.getString("mdi_status", "");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pnh_view_entry, container, false);
        livelihoodDao = new LIVELIHOOD_DAO(getActivity());
        jslpsDao = new JSLPS_DAO(getActivity());
        jslpsDao = new JSLPS_DAO(getActivity());
        // init must run before setView and before the adapter below, because setView writes into
        // the views that init binds and the adapter uses the list that init builds.
        init(rootView);
        setView(farmerPosition);
        final Button btnSubmit = rootView.findViewById(R.id.btnSubmit);
        // Each tap flips the panel for the current role: FTC users get the approval spinner, other
        // users get the date and image entry, and the submit button follows either way.
        txtMdiEntry.setOnClickListener(view -> {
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
        });

        edtInstallationDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on today's date, taken from this Calendar.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                inst_dt1 = String.format("%02d", dayOfMonth) + "-" +
                                        String.format("%02d", (monthOfYear + 1)) + "-" + String.valueOf(year);
                                inst_dt = String.valueOf(year) + "-"
                                        + String.format("%02d", (monthOfYear + 1)) + "-" + String.format("%02d", dayOfMonth);
                                edtInstallationDate.setText(inst_dt1);
                            }
                        }, mYear, mMonth, mDay);
                // The maximum is set before c is moved back one month, so the same Calendar gives
                // today as the upper bound and one month earlier as the lower bound.
                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());//set maximum date to current date
                c.add(Calendar.MONTH, -1);
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        // The list comes from init with the placeholder at index 0; validate rejects that
        // placeholder.
        approveStatusFor = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);
        approveStatusFor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_ftc_approve.setAdapter(approveStatusFor);

        spinner_ftc_approve.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the item text; the spinner's initial selection can store the placeholder,
                // and validate blocks it.
                approveStatus = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // The image chooser opens only after the permission check in requestPhonePermission
        // passes.
        btnSelectImage.setOnClickListener(view -> {
            requestPhonePermission();
        });

        // Nothing is sent unless validate passes and the user confirms the dialog. FTC users post
        // the spinner decision; other users send to the server only when storeData reports a
        // successful insert.
        btnSubmit.setOnClickListener(view -> {
            if (!validate()) {
                return;
            }
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("सबमिट की पुष्टि करें...");
            builder.setMessage("क्या आप PNH सबमिट करने के इच्छुक हैं?");
            builder.setPositiveButton("हाँ", (dialogInterface, i) -> {
                if(role.equalsIgnoreCase("FTC")){
                    sendFtcApproveStatusRequest(approveStatus);
                }else{
                    if (storeData()) {
                        // The payload is the DAO lookup by user_code, not the map that putData
                        // just built.
                        data = livelihoodDao.getPnhStatusUpdateDetails(user_code);
                        Log.d(TAG, "Final Send Data: ==" + data);
                        sendMdiInstallationRequest(data);
                    }
                }
            }).setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        });

        return rootView;
    }

    /**
     * Asks for storage and camera permissions together. The chooser opens only when all three are
     * granted, and the settings dialog appears when any one is permanently denied; these are two
     * separate checks. A rationale callback just continues the request.
     */
    private void requestPhonePermission() {
        Dexter.withActivity(getActivity())
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            selectImage(getActivity());
                        }

                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(error -> {
                    Toast.makeText(getActivity(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                })
                .onSameThread()
                .check();
    }

    /**
     * Offered only after a permanent denial, because the system no longer shows the permission
     * prompt in that case.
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
        // Opens this app's own details page in the system settings. Request code 101 matches no
        // case in onActivityResult, so returning from settings changes nothing here.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }


    /**
     * The request codes 0 for camera and 1 for gallery must match the cases in onActivityResult.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 0 handles a camera capture and code 1 a gallery pick; either success replaces
        // encodedImage and shows the preview.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The camera intent has no output URI, so the result is the small thumbnail
                    // Bitmap in the "data" extra.
                    Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                    imgMdiSelect.setVisibility(View.VISIBLE);
                    imgMdiSelect.setImageBitmap(thumbnail);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // requireNonNull throws if the camera returned no thumbnail. PNG is lossless,
                    // so the quality argument of 50 has no effect here.
                    Objects.requireNonNull(thumbnail).compress(Bitmap.CompressFormat.PNG, 50, stream);
                    byte[] byteArray = stream.toByteArray();
                    encodedImage = Base64.encodeBytes(byteArray);
                    Log.wtf(TAG, "Base64Image: " + encodedImage);
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri selectedImage = data.getData();
                    // The DATA column is read only to log the file path; the image itself is
                    // decoded from the content URI.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    if (null != selectedImage) {
                        Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);

                        if (cursor != null) {
                            try {
                            // Checking hasRow and columnIndex gives a null path, not an exception,
                            // when the cursor is empty or lacks the column.
                            boolean hasRow = cursor.moveToFirst();
                            imgMdiSelect.setVisibility(View.VISIBLE);
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String picturePath = (hasRow && columnIndex >= 0) ? cursor.getString(columnIndex) : null;
                            if (picturePath != null) {
                                File imgFile = new File(picturePath);
                                Log.wtf(TAG, "File Path:: " + imgFile);
                            }
                            Bitmap bm = null;
                            try {
                                bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
                                imgMdiSelect.setImageBitmap(bm);
                                Log.wtf(TAG, "Image Bitmap: " + bm);
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                // Gallery images are stored as JPEG at quality 50, unlike camera
                                // thumbnails, which are stored as PNG.
                                bm.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                                byte[] byteArray = stream.toByteArray();
                                encodedImage = Base64.encodeBytes(byteArray);
                                Log.wtf(TAG, "Base64Image: " + encodedImage);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // If decoding fails, the image is cleared and the preview hidden,
                                // so validate blocks the submit until a new pick succeeds.
                                encodedImage = null;
                                imgMdiSelect.setVisibility(View.GONE);
                            }
                            } finally {
                            // Runs even when decoding throws, so the cursor is always closed.
                            cursor.close();
                            }
                        }

                    }
                }
                break;
        }
    }

    /**
     * Inserts each non-null map from putData into the PNH_STATUS_UPDATE table. flag ends up as the
     * result of the last insert, which for putData's single map is the result of that one insert.
     */
    public boolean storeData() {
        List<LinkedHashMap<String, String>> construtionData = putData();
        if (construtionData != null) {
            for (LinkedHashMap<String, String> data : construtionData) {
                if (data != null) {
                    LinkedHashMap<String, String> filteredData = new LinkedHashMap<>();
                    Log.d(TAG, "storeData: " + data.toString());
                    flag = jslpsDao.insert(data, "PNH_STATUS_UPDATE");
                    Log.d(TAG, "storeData: " + flag);
                }
            }
        }

        return flag;
    }

    /**
     * Builds a single row whose keys match the PNH_STATUS_UPDATE columns. The date is inst_dt,
     * which only the date picker sets, and the AKM id is the user's own user_code.
     */
    public List<LinkedHashMap<String, String>> putData() {
        List<LinkedHashMap<String, String>> sendDataOffline = new ArrayList<>();
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        data.put("P_STATUS", "Y");
        data.put("P_INS_DATE", inst_dt);
        data.put("P_INS_IMG", encodedImage);
        data.put("P_F_ID", p_f_id);
        data.put("P_AKM_ID", user_code);
        data.put("P_UPDATE_FLAG", "3");
        data.put("STATUS", "Y");
        sendDataOffline.add(data);
        Log.d(TAG, "sendData: " + sendDataOffline.toString());
        return sendDataOffline;
    }

    @SuppressLint("LongLogTag")
    private void sendMdiInstallationRequest(JSONArray datas) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setMessage("Sending Data...");
        dialog.show();
        Log.d(TAG, "sendRequest: " + datas.toString());
        try {

            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, "https://203.0.113.10/index.php/jslps_mdi_details_m/mdi_far_status_update", datas,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d(TAG, response.toString());
                            try {
                                lj = new PnhEntryResponse(response.toString(), getActivity());
                                sendResults = lj.PnhEntryResponse();
                                for (Integer s : sendResults) {
                                    int result = s;
                                    if (result == 2) {
                                        dialog.dismiss();
                                        errorDisplay();
                                        continue;
                                    }
                                    dialog.dismiss();
                                    display();
                                }
                            } catch (Exception e) {
                                dialog.dismiss();
                                errorDisplay();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    dialog.dismiss();
                    errorDisplay();
                }
            }) {
                // Overrides the headers so the body is declared as UTF-8 JSON.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers1 = new HashMap<String, String>();
                    headers1.put("Content-Type", "application/json; charset=utf-8");
                    return headers1;
                }
            };


            // Adding request to request queue
            if (sharedRequestQueue == null) {
                sharedRequestQueue = Volley.newRequestQueue(getActivity());
            }
            RequestQueue requestQueue = sharedRequestQueue;

            // 200000 ms gives each attempt a 200 second timeout, with Volley's default retry count
            // and backoff multiplier.
            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonArrayRequest);

        } catch (Exception e) {
            Log.d(TAG, "getData: " + e);
        }
    }

    @SuppressLint("LongLogTag")
    private void sendFtcApproveStatusRequest(String status) {

        // The approval date is today, formatted yyyy-MM-dd like inst_dt.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = dateFormat.format(c.getTime());

        Map<String, String> innerMap = new HashMap<String, String>();
        innerMap.put("p_aprovd_date", strDate);

        // Compared case-insensitively; "Reject" and any other text send N.
        if(status.equalsIgnoreCase("Approve")){
            innerMap.put("p_aprovd_status", "Y");
        }else{
            innerMap.put("p_aprovd_status", "N");
        }
        innerMap.put("p_f_id", p_f_id);
        // Uses akm_id from the host activity, while the entry path sends the user's own user_code.
        innerMap.put("p_akm_id", akm_id);
        innerMap.put("p_update_flg", "3");

        // The map becomes one JSON object, wrapped in a one-element array because the request type
        // posts a JSONArray.
        JSONObject jsonObject = new JSONObject(innerMap);
        JSONArray datas = new JSONArray();
        datas.put(jsonObject);

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setMessage("Sending Data...");
        dialog.show();
        Log.d(TAG, "sendRequest: " + datas.toString());
        try {
            Log.d(TAG, "JSON_URL_TOKEN: "+"https://203.0.113.10/index.php/jslps_mdi_details_m/mdi_far_status_update_by_ftc");

            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, "https://203.0.113.10/index.php/jslps_mdi_details_m/mdi_far_status_update_by_ftc", datas,
                    new Response.Listener<JSONArray>() {
                        // The response is handled the same way as in sendMdiInstallationRequest:
                        // code 2 shows the error dialog, other codes show the success dialog.
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d(TAG, response.toString());
                            try {
                                lj = new PnhEntryResponse(response.toString(), getActivity());
                                sendResults = lj.PnhEntryResponse();
                                for (Integer s : sendResults) {
                                    int result = s;
                                    if (result == 2) {
                                        dialog.dismiss();
                                        errorDisplay();
                                        continue;
                                    }
                                    dialog.dismiss();
                                    display();
                                }
                            } catch (Exception e) {
                                dialog.dismiss();
                                errorDisplay();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    dialog.dismiss();
                    errorDisplay();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers1 = new HashMap<String, String>();
                    headers1.put("Content-Type", "application/json; charset=utf-8");
                    return headers1;
                }
            };


            // Adding request to request queue
            if (sharedRequestQueue == null) {
                sharedRequestQueue = Volley.newRequestQueue(getActivity());
            }
            RequestQueue requestQueue = sharedRequestQueue;

            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonArrayRequest);

        } catch (Exception e) {
            Log.d(TAG, "getData: " + e);
        }
    }

    @Override
    public void onDestroy() {
        if (sharedRequestQueue != null) {
            // Cancelling every request (the filter always returns true) stops Volley from
            // delivering late callbacks to this destroyed fragment. Setting the field to null
            // makes a later send build a new queue.
            sharedRequestQueue.cancelAll(request -> true);
            sharedRequestQueue.stop();
            sharedRequestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Single-button dialog used for a server code 2, a parse exception or a network error.
     */
    private void errorDisplay() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("डेटा संग्रहीत, कृपया मैन्युअल सिंक की कोशिश करें");
        builder.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Single-button dialog shown for each server result code other than 2.
     */
    private void display() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("PNH विवरण सफलतापूर्वक भेजा.");
        builder.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * FTC users must pick an item other than the empty text or the placeholder. Other users need a
     * non-empty installation date and an image. Both non-FTC checks always run, so both messages
     * can appear together.
     */
    public boolean validate() {
        boolean valid = true;
        if(role.equalsIgnoreCase("FTC")){
            if (spinner_ftc_approve.getSelectedItem().toString().isEmpty() || spinner_ftc_approve.getSelectedItem().toString().equalsIgnoreCase("Select Approve Status")) {
                Toast.makeText(getActivity(), "Select Approve Status", Toast.LENGTH_SHORT).show();
                valid = false;
            } else {
                valid = true;
            }
        }else{

            // Reads the displayed date back into inst_dt1; inst_dt, which putData sends, is only
            // ever set by the picker.
            inst_dt1 = edtInstallationDate.getText().toString();
            if (inst_dt1.isEmpty()) {
                edtInstallationDate.setError("प्रतिष्ठापन तिथि दर्ज करें");
                valid = false;
            } else {
                edtInstallationDate.setError(null);
            }
            if (encodedImage == null || encodedImage.isEmpty()) {
                valid = false;
                Toast.makeText(getActivity(), "स्थापना छवि सबमिट करें", Toast.LENGTH_SHORT).show();
            }
        }

        return valid;
    }

    /**
     * position is parsed as an int index, so a non-numeric value throws NumberFormatException.
     * from "view" reads from currentMdiFarmerView; any other value reads from currentMdiFarmer.
     */
    private void setView(String position) {
        MdiFarmer MdiFarmer;
        if(from.equalsIgnoreCase("view")){
            MdiFarmer = MdiFarmerLists.currentMdiFarmerView.get(Integer.parseInt(position));
        }else{
            MdiFarmer = MdiFarmerLists.currentMdiFarmer.get(Integer.parseInt(position));
        }

        p_f_id = MdiFarmer.getFarId();
        txtFarmerId.setText("" + MdiFarmer.getFarRegNo());
        txtFarmerName.setText(MdiFarmer.getFarmerFirstName() + " " + MdiFarmer.getFarmerLastName());
        // FTC users see the AKM passed in by the host activity; other users see their own session
        // id and name.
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
        // Converts yyyy-MM-dd to dd-MM-yyyy, so "Y-03-05" shows as "05-03-Y"; a parse failure is
        // only logged and leaves the text unchanged.
        try {
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            String date = format.format(simpleDateformat.parse(MdiFarmer.getMdiRegDate()));
            txtMdiRegDate.setText("" + date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both a real null and the literal text "null" count as no installation; the date then
        // shows NA and the stored image is hidden.
        if (MdiFarmer.getPnhDate() != null && !MdiFarmer.getPnhDate().equals("null")) {
            try {
                SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                String date = format.format(simpleDateformat.parse(MdiFarmer.getPnhDate()));
                txtInstallationDate.setText(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            txtInstallationDate.setText("NA");
            imgMdi.setVisibility(View.GONE);
        }

        // "Y" in any case shows Yes, any other non-null value shows No, and null shows NA.
        if(MdiFarmer.getPnhStatus()!=null){
            if (MdiFarmer.getPnhStatus().equalsIgnoreCase("Y")) {
                txtInstallationStatus.setText("Yes");
            } else {
                txtInstallationStatus.setText("No");
            }
        }else{
            txtInstallationStatus.setText("NA");
        }


        Log.d(TAG, "setView PnhFarmer.getAppvdStatusPnh(): "+MdiFarmer.getAppvdStatusPnh());
        // Uses the same Y, other and null mapping for the approval status.
        if (MdiFarmer.getAppvdStatusPnh() != null) {
            if (MdiFarmer.getAppvdStatusPnh().equalsIgnoreCase("Y")) {
                txtApproveStatus.setText("Yes");
                linearLayout6.setVisibility(View.GONE);
            } else {
                    linearLayout6.setVisibility(View.GONE);
                    txtApproveStatus.setText("No");
                }
        } else {
            txtApproveStatus.setText("NA");
        }
        // Both Glide caches are skipped, so the installation image is fetched again on every load.
        RequestBuilder<Drawable> request = Glide.with(imgMdi.getContext()).load(MdiFarmer.getPnhInsImg()).diskCacheStrategy(DiskCacheStrategy.NONE);
        request.skipMemoryCache(true).into(imgMdi);

        // Tapping the thumbnail opens the same URL in the zoom dialog.
        imgMdi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageInAlert(MdiFarmer.getPnhInsImg());
            }
        });
    }

    /**
     * Shows the image in a dialog with a ZoomageView for pinch zoom; the close icon dismisses the
     * dialog, and Glide loads without caching, as in setView.
     */
    private void openImageInAlert(String url) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_image_alert, null);

        ZoomageView zoomImage = dialogView.findViewById(R.id.image_mdi);
        ImageView imageClose = dialogView.findViewById(R.id.image_close);

        dialogBuilder.setView(dialogView);
        AlertDialog alertDialog = dialogBuilder.create();
        RequestBuilder<Drawable> request = Glide.with(zoomImage.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.NONE);
        request.skipMemoryCache(true).into(zoomImage);
        imageClose.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        alertDialog.show();

    }

    /**
     * Binds every view this fragment uses and builds the spinner list, so it must run before
     * setView and before the adapter is created.
     */
    private void init(View rootView) {
        txtMdiEntry = rootView.findViewById(R.id.txtMdiEntry);
        layoutMdiEntry = rootView.findViewById(R.id.layoutMdiEntry);
        txtMdiRegDate = rootView.findViewById(R.id.txtMdiRegDate);
        txtFarmerId = rootView.findViewById(R.id.txtFarmerId);
        txtFarmerName = rootView.findViewById(R.id.txtFarmerName);
        txtAkmName = rootView.findViewById(R.id.txtAkmName);
        txtAkmId = rootView.findViewById(R.id.txtAkmId);
        txtInstallationDate = rootView.findViewById(R.id.txtInstallationDate);
        txtInstallationStatus = rootView.findViewById(R.id.txtInstallationStatus);
        imgMdi = rootView.findViewById(R.id.imgMdi);
        txtApproveStatus = rootView.findViewById(R.id.txtApproveStatus);
        edtInstallationDate = rootView.findViewById(R.id.edtInstallationDate);
        btnSelectImage = rootView.findViewById(R.id.btnSelectImage);
        imgMdiSelect = rootView.findViewById(R.id.imgMdiSelect);
        spinner_ftc_approve = rootView.findViewById(R.id.spinner_ftc_approve);
        layout_ftc_approve = rootView.findViewById(R.id.layout_ftc_approve);
        linearLayout6 = rootView.findViewById(R.id.linearLayout6);
        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        // Index 0 is the placeholder text that validate checks for; "Approve" is the value that
        // sendFtcApproveStatusRequest maps to Y.
        list = new ArrayList<String>();
        list.add("Select Approve Status");
        list.add("Approve");
        list.add("Reject");

        if(from.equalsIgnoreCase("view")){
            linearLayout6.setVisibility(View.GONE);
        }

    }

}
