/*
 * Shows one MDI farmer record, picked by position from one of two static farmer lists, and lets
 * the user act on it according to role. A user whose role is FTC picks Approve or Reject and posts
 * that status directly; any other role picks an installation date and a photo, which are inserted
 * into the local MDI_STATUS_UPDATE table, read back by user code and then posted. onCreate reads
 * host and preference values, init and setView fill the views, and listeners set in onCreateView
 * run validate, a confirmation dialog and one of two Volley requests, which onDestroy cancels by
 * tag.
 */
package com.zendavio.jslpslivestoke.LiveliHood.mdi;

import android.Manifest;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jsibbold.zoomage.ZoomageView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.MdiEntryResponse;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Must be hosted by MdiInstallationActivity, because onCreate casts getActivity() to it and reads
 * the farmer position, AKM fields and source flag from it.
 */
public class MdiViewEntryFragment extends Fragment {

    private String user_sys_id;
    private String farmerPosition;
    Button txtMdiEntry;
    LinearLayout layoutMdiEntry;
    TextView txtMdiRegDate;
    TextView txtFarmerId;
    TextView txtFarmerName;
    TextView txtAkmName;
    TextView txtAkmId;
    TextView txtInstallationDate;
    TextView txtInstallationStatus;
    TextView txtApproveStatus;
    TextView edtInstallationDate;
    Button btnSelectImage;
    ImageView imgMdiSelect;
    ImageView   imgMdi;
    /**
     * Farmer id of the shown record, set in setView and sent as p_f_id or P_F_ID by both submit
     * paths.
     */
    private String p_f_id;

    /**
     * Base64 text of the chosen photo. It is static, so onCreate sets it to null to stop a photo
     * from an earlier instance from passing validate.
     */
    public static String encodedImage;
    Button btnSubmit;
    private String akmNameEng;
    private String akm_reg_no;
    private String from;
    private String akm_id;
    /**
     * Result of the latest local insert in storeData. It is a field, so it keeps its last value
     * between submits.
     */
    private boolean flag = false;
    LIVELIHOOD_DAOI livelihoodDao;
    private String user_id;
    private String user_name;
    /**
     * inst_dt holds the picked date as yyyy-MM-dd for storage; inst_dt1 holds the same date as
     * dd-MM-yyyy for display and for the empty check in validate.
     */
    String inst_dt, inst_dt1;
    JSONArray data;
    String role;
    private static final String TAG = "MdiViewEntryFragment";
    String user_code;
    ArrayAdapter<String> approveStatusFor;
    JSLPS_DAOI jslpsDao;
    /**
     * Toggle shared by both role branches of the entry button: true means the panel and submit
     * button are hidden, so the next tap shows them.
     */
    boolean showFirst = true;
    String approveStatus;
    /**
     * Codes returned by MdiEntryResponse for the last server reply; a 2 is treated as failure and
     * any other value as success.
     */
    List<Integer> sendResults;
    public MdiEntryResponse lj;
    private String mdi_status ;
    /**
     * Spinner choices built in init. Position 0 is a placeholder that validate rejects.
     */
    List<String> list;
    LinearLayout linearLayout6;
    Spinner spinner_ftc_approve;
    LinearLayout layout_ftc_approve;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the static photo before any view exists, so only a photo chosen in this instance
        // can be submitted.
        encodedImage = null;
        // The cast throws ClassCastException if another activity hosts this fragment.
        // farmerPosition and from must be set here, before onCreateView calls init and setView,
        // which read them.
        MdiInstallationActivity activity = (MdiInstallationActivity) getActivity();
        farmerPosition = activity.getFarmerPosition();
        akmNameEng = activity.getAkmName();
        akm_reg_no = activity.getAkmRegNo();
        akm_id = activity.getAkmId();
        from = activity.getFrom();

        LivelihoodSessionManager userSessionManager = new LivelihoodSessionManager(getActivity());
        HashMap<String, String> user = userSessionManager.getUserDetails();
        user_sys_id = user.get("user_sys_id");

        // Role, user code and user name come from the "JSLPS" preferences. Each missing key falls
        // back to an empty string, so an empty role takes the non-FTC paths throughout.
        SharedPreferences prefs = getActivity().getSharedPreferences( "JSLPS", getActivity().MODE_PRIVATE);
        user_id = prefs.getString("user_id", "");
        user_name = prefs.getString("user_name", "");
        role = prefs.getString("role", "");
        user_code = prefs.getString("user_code", "");
        mdi_status = prefs.getString("mdi_status", "");
        Log.d(TAG, "user_Data: "+user_code+"//"+role);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.fragment_mdi_view_entry, container, false
        );

        // Both DAOs are built before the listeners that use them. livelihoodDao reads rows back
        // for sending and jslpsDao inserts them.
        livelihoodDao = new LIVELIHOOD_DAO(getActivity());
        jslpsDao = new JSLPS_DAO(getActivity());
        jslpsDao=new JSLPS_DAO(getActivity());
        // init must run before setView, because setView writes to the views that init looks up and
        // reads the from flag that init also checks.
        init(v);
        setView(farmerPosition);

        btnSubmit = v.findViewById(R.id.btnSubmit);

        // FTC users toggle the approval spinner panel and everyone else toggles the date and photo
        // panel. The submit button follows the same toggle, so it is only visible while a panel is
        // open.
        txtMdiEntry.setOnClickListener(view -> {

            if (role.equalsIgnoreCase("FTC")){
                if (showFirst) {
                    layout_ftc_approve.setVisibility(View.VISIBLE);
                    btnSubmit.setVisibility(View.VISIBLE);
                    showFirst = false;
                } else {
                    layout_ftc_approve.setVisibility(View.GONE);
                    btnSubmit.setVisibility(View.GONE);
                    showFirst = true;
                }
            }else {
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

        edtInstallationDate.setOnClickListener(view ->{
            DatePickerDialog mDatePicker;

            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            mDatePicker =  new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                    // selectedmonth is zero-based, hence the +1. For example, day 5 with month
                    // index 2 gives "05-03-" plus the year for display, and the year plus "-03-05"
                    // for storage.
                    inst_dt1 = String.format("%02d", selectedday) + "-" + String.format("%02d", (selectedmonth+1)) + "-" + String.valueOf(selectedyear);
                    inst_dt = String.valueOf(selectedyear) + "-" + String.format("%02d", (selectedmonth + 1)) + "-" + String.format("%02d", selectedday);

                    edtInstallationDate.setText(inst_dt1);
                }
            }, year, month, day);

            // only dates within the last month are selectable
            DatePicker dp = mDatePicker.getDatePicker();
            // The upper bound must be set before the calendar is moved back. Doing it after the
            // subtraction would put both bounds one month in the past.
            dp.setMaxDate(c.getTimeInMillis());
            c.add(Calendar.MONTH, -1);
            dp.setMinDate(c.getTimeInMillis());

            mDatePicker.show();
        });

        // The adapter uses the list built in init, so init must have run before this line.
        approveStatusFor = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        approveStatusFor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_ftc_approve.setAdapter(approveStatusFor);
        spinner_ftc_approve.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Stores the chosen text, including the placeholder. validate checks the spinner's
                // current item itself, so the placeholder never reaches
                // sendFtcApproveStatusRequest by way of the submit button.
                approveStatus = parentView.getItemAtPosition(position).toString();

            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        btnSelectImage.setOnClickListener(view -> {
            // The photo chooser opens only after the runtime permission check passes.
            requestPhonePermission();
        });

        btnSubmit.setOnClickListener(view -> {

            // Nothing is stored or sent unless validate passes. For FTC that means a real choice;
            // for others it means both a date and a photo.
            if (!validate()){
                return;
            }

            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle("सबमिट की पुष्टि करें...");
            alert.setMessage("क्या आप MDI सबमिट करने के इच्छुक हैं?");

            alert.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // FTC sends the approval straight to the server. Other roles only send when
                    // the local insert reports success, and they then send whatever rows the DAO
                    // returns for the user code rather than the map just built.
                    if (role.equalsIgnoreCase("FTC")){
                        sendFtcApproveStatusRequest(approveStatus);
                    }else {
                        if (storeData() == true) {
                            data = livelihoodDao.getMdiStatusUpdateDetails(user_code);
                            Log.d(TAG, "Final Send Data: ==" + data);
                            sendMdiInstallationRequest(data);
                        }
                    }

                }

            });

            alert.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            });

            alert.show();

        });

        return v;
    }

    /**
     * Builds a single JSON object in a one-element array with today's date as yyyy-MM-dd and the
     * approval status. "Approve" in any case maps to Y and anything else, such as "Reject", maps
     * to N. The farmer and AKM ids come from setView and the host activity.
     */
    final void sendFtcApproveStatusRequest(String approveStatus) {

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = simpleDateFormat.format(calendar.getTime());

        Map<String, String> params = new HashMap();
        params.put("p_aprovd_date", strDate);

        if (approveStatus.equalsIgnoreCase("Approve")){
            params.put("p_aprovd_status", "Y");
        }else{
            params.put("p_aprovd_status", "N");
        }
        params.put("p_f_id", p_f_id);
        params.put("p_akm_id", akm_id);
        params.put("p_update_flg", "1");

        JSONObject jsonObject = new JSONObject(params);

        final JSONArray array = new JSONArray();
        array.put(jsonObject);

        // The dialog cannot be cancelled by the user. Each response and error path below dismisses
        // it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false); // set cancelable to false
        progressDialog.setMessage("Sending Data..."); // set message
        progressDialog.show();
        Log.d(TAG, "sendRequest: "+array.toString());
        try{
            String JSON_URL_TOKEN = "https://203.0.113.10/index.php/mdi_details_m/mdi_far_status_update_by_ftc";
            Log.d(TAG, "JSON_URL_TOKEN: "+JSON_URL_TOKEN);
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST,
                    JSON_URL_TOKEN, array,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d(TAG, response.toString());
                            try {
                                // The reply is parsed into a list of codes. Each code shows its
                                // own dialog, so a reply with several entries shows several
                                // dialogs. Any parsing exception is handled as a failure.
                                lj = new MdiEntryResponse(response.toString(),getActivity());
                                sendResults = lj.MdiEntryResponse();

                                for (int i : sendResults) {
                                    if (i == 2) {
                                        progressDialog.dismiss();
                                        errorDisplay();
                                    } else {
                                        progressDialog.dismiss();
                                        display();
                                    }
                                }
                            } catch (Exception E) {
                                progressDialog.dismiss();
                                errorDisplay();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d(TAG, "Error: " + error.getMessage());
                            progressDialog.dismiss();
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
            // The fragment tag lets onDestroy cancel this request if the fragment goes away first.
            jsonArrayRequest.setTag(MdiViewEntryFragment.this);
            RequestQueue requestQueue = SharedRequestQueue.get(getActivity());
            // The timeout is 200000 ms per attempt, combined with Volley's default retry count and
            // backoff multiplier.
            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                    200000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonArrayRequest);
        } catch (Exception E) {
            Log.d(TAG, "getData: " + E);
        }
    }

    /**
     * Shows a message for each failed check. For non-FTC roles both checks run, so a missing date
     * and a missing photo are reported together.
     */
    public boolean validate() {
        boolean valid = true;

        if (role.equalsIgnoreCase("FTC")){
            // The spinner's own current item is checked rather than approveStatus, so the result
            // does not depend on whether the selection listener has fired yet.
            if (spinner_ftc_approve.getSelectedItem().toString().isEmpty()|| spinner_ftc_approve.getSelectedItem().toString().equalsIgnoreCase("Select Approve Status")) {
                Toast.makeText(getActivity(),"Select Approve Status",Toast.LENGTH_SHORT).show();
                valid = false;
            } else {
                valid = true;
            }
        }else {

            // The only code here that sets this text is the date picker callback, which also sets
            // inst_dt, so a non-empty value means a storage date exists as well.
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
     * position is parsed as an index into currentMdiFarmerView when from is "view" and into
     * currentMdiFarmer otherwise. A non-numeric position throws NumberFormatException, and an
     * index out of range throws IndexOutOfBoundsException.
     */
    private void setView(String position) {

        MdiFarmer mdiFarmer;
        if(from.equalsIgnoreCase("view")){
            mdiFarmer = MdiFarmerLists.currentMdiFarmerView.get(Integer.parseInt(position));
        }else {
            mdiFarmer = MdiFarmerLists.currentMdiFarmer.get(Integer.parseInt(position));
        }

        txtFarmerName.setText(mdiFarmer.getFarmerFirstName()+" "+mdiFarmer.getFarmerLastName());
        p_f_id = mdiFarmer.getFarId();
        txtFarmerId.setText(""+mdiFarmer.getFarRegNo());

        // FTC users see the AKM number and name passed in by the host activity. Other roles see
        // their own session id and preference user name.
        if (role.equalsIgnoreCase("FTC")){
            txtAkmId.setText(""+akm_reg_no);
        }else {
            txtAkmId.setText(""+user_sys_id);
        }

        if (role.equalsIgnoreCase("FTC")){
            txtAkmName.setText(""+akmNameEng);
        }else {
            txtAkmName.setText(""+user_name);
        }

        // Server dates arrive as yyyy-MM-dd and are shown as dd-MM-yyyy. A parse failure leaves
        // the view unchanged.
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
            String date = outputFormat.format(inputFormat.parse(mdiFarmer.getMdiRegDate()));
            txtMdiRegDate.setText(""+date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A null value and the literal text "null" are both treated as no installation yet. In
        // that case the stored image view is hidden as well.
        if (mdiFarmer.getMdiInsDate() != null && !(mdiFarmer.getMdiInsDate().equals("null"))) {
            try {
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
                String date = outputFormat.format(inputFormat.parse(mdiFarmer.getMdiInsDate()));
                txtInstallationDate.setText(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            txtInstallationDate.setText("NA");
            imgMdi.setVisibility(View.GONE);
        }


        // Y in any case shows "Yes", any other non-null value shows "No", and null shows "NA".
        if(mdiFarmer.getMdiInstStatus()!= null){
            if (mdiFarmer.getMdiInstStatus().equalsIgnoreCase("Y")){
                txtInstallationStatus.setText("Yes");
            }else{
                txtInstallationStatus.setText("No");
            }
        }else{
            txtInstallationStatus.setText("NA");
        }

        Log.d(TAG, "setView mdiFarmer.getMdiInstStatus(): "+mdiFarmer.getAppvdStatusMdi());
        if(mdiFarmer.getAppvdStatusMdi() != null){
            if (mdiFarmer.getAppvdStatusMdi().equalsIgnoreCase("Y")){
                txtApproveStatus.setText("Yes");
                linearLayout6.setVisibility(View.GONE);
            }else{
                linearLayout6.setVisibility(View.GONE);
                txtApproveStatus.setText("No");
            }
        }else {
            txtApproveStatus.setText("NA");
        }

        // Disk and memory caching are both turned off, so the installation image is fetched again
        // each time it is shown.
        RequestBuilder imgReq = Glide.with(imgMdi.getContext()).load(mdiFarmer.getMdiInstImg())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);


        imgReq.into(imgMdi);
        // The click captures this mdiFarmer, so the zoom dialog opens the same image URL that was
        // loaded here.
        imgMdi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImageInAlert(mdiFarmer.getMdiInstImg());
            }
        });

    }

    /**
     * Loads the image URL into a pinch-zoom view inside a dialog, with the same no-cache settings
     * as setView. The close icon dismisses the dialog.
     */
    private void openImageInAlert(String mdiInstImg) {


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.layout_image_alert, null);

        ZoomageView zoomImage = alertLayout.findViewById(R.id.image_mdi);
        ImageView image_close = alertLayout.findViewById(R.id.image_close);

        alertDialog.setView(alertLayout);
        AlertDialog dialog = alertDialog.create();

        RequestBuilder imgReq = Glide.with(zoomImage.getContext()).load(mdiInstImg)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);

        imgReq.into(zoomImage);

        image_close.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    private void init(View v) {
        txtMdiEntry = v.findViewById(R.id.txtMdiEntry);
        layoutMdiEntry = v.findViewById(R.id.layoutMdiEntry);
        txtMdiRegDate = v.findViewById(R.id.txtMdiRegDate);
        txtFarmerId = v.findViewById(R.id.txtFarmerId);
        txtFarmerName = v.findViewById(R.id.txtFarmerName);
        txtAkmName = v.findViewById(R.id.txtAkmName);
        txtAkmId = v.findViewById(R.id.txtAkmId);
        txtInstallationDate = v.findViewById(R.id.txtInstallationDate);
        txtInstallationStatus = v.findViewById(R.id.txtInstallationStatus);
        imgMdi = v.findViewById(R.id.imgMdi);
        txtApproveStatus = v.findViewById(R.id.txtApproveStatus);
        edtInstallationDate = v.findViewById(R.id.edtInstallationDate);
        btnSelectImage = v.findViewById(R.id.btnSelectImage);
        imgMdiSelect = v.findViewById(R.id.imgMdiSelect);
        spinner_ftc_approve = v.findViewById(R.id.spinner_ftc_approve);
        layout_ftc_approve = v.findViewById(R.id.layout_ftc_approve);
        linearLayout6 = v.findViewById(R.id.linearLayout6);
        btnSubmit = v.findViewById(R.id.btnSubmit);

        // The order fixes the spinner positions: 0 is the placeholder, 1 is Approve and 2 is
        // Reject.
        list = new ArrayList<String>();
        list.add("Select Approve Status");
        list.add("Approve");
        list.add("Reject");


        // In view mode this section stays hidden whatever setView does later.
        if (from.equalsIgnoreCase("view")){
            linearLayout6.setVisibility(View.GONE);
        }
    }

    private void requestPhonePermission() {
        // Storage and camera permissions are requested together. The chooser opens only when all
        // are granted, and the settings dialog appears if any is permanently denied. A rationale
        // request simply continues without any explanation.
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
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
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(error -> Toast.makeText(getActivity(), "Error occurred! ", Toast.LENGTH_SHORT).show())
                .onSameThread()
                .check();
    }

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

    /**
     * Opens this app's system settings page. Request code 101 has no case in onActivityResult, so
     * coming back from settings has no effect here.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    private void selectImage(Context context) {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Choose your profile picture");

        // The chosen option is matched by its label, so these strings must stay the same as the
        // entries in options. Request codes 0 and 1 are the ones onActivityResult switches on.
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 0);

                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });

        builder.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results are ignored, so a photo chosen earlier stays in place.
        if (resultCode != getActivity().RESULT_CANCELED) {
            switch (requestCode) {
                case 0:
                    if (resultCode == getActivity().RESULT_OK && data != null) {
                        // Without an output URI, the camera returns only a small thumbnail Bitmap
                        // in the "data" extra. PNG is lossless, so the quality value 50 has no
                        // effect for that format.
                        Bitmap selectedImage = (Bitmap) data.getExtras().get("data");

                        imgMdiSelect.setVisibility(View.VISIBLE);
                        imgMdiSelect.setImageBitmap(selectedImage);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();

                        Objects.requireNonNull(selectedImage).compress(Bitmap.CompressFormat.PNG, 50, stream);
                        byte[] byteArray = stream.toByteArray();

                        encodedImage = Base64.encodeBytes(byteArray);
                        Log.wtf(TAG, "Base64Image: " + encodedImage);
                    }

                    break;
                case 1:
                    if (resultCode == getActivity().RESULT_OK && data != null) {
                        Uri selectedImage = data.getData();
                        // The DATA column query serves only to log the file path. The bitmap
                        // itself is read from the content URI, so a missing path does not block
                        // the image.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        if (selectedImage != null) {
                            Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                            if (cursor != null) {
                                boolean hasRow = cursor.moveToFirst();
                                imgMdiSelect.setVisibility(View.VISIBLE);
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                String picturePath = (hasRow && columnIndex >= 0) ? cursor.getString(columnIndex) : null;
                                if (picturePath != null) {
                                    File file = new File(picturePath);
                                    Log.wtf(TAG, "File Path:: " + file);
                                }

                                try {
                                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
                                    imgMdiSelect.setImageBitmap(bitmap);
                                    Log.wtf(TAG, "Image Bitmap: " + bitmap);
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    // JPEG at quality 50 keeps the Base64 text that is stored and
                                    // sent smaller.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream); //compress to which format you want.
                                    byte[] byte_arr = stream.toByteArray();
                                    encodedImage = Base64.encodeBytes(byte_arr);
                                    Log.wtf(TAG, "Base64Image: " + encodedImage);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    encodedImage = null;
                                    imgMdiSelect.setImageDrawable(null);
                                    imgMdiSelect.setVisibility(View.GONE);
                                    Toast.makeText(getActivity(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                                }
                                cursor.close();
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Inserts each map from putData into MDI_STATUS_UPDATE and returns the flag from the last
     * insert. If no insert runs, it returns whatever flag held before.
     */
    public boolean storeData(){
        List<LinkedHashMap<String, String>> jsonArray = putData();

        if(jsonArray != null){

            Iterator it = jsonArray.iterator();
            LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
            while (it.hasNext()) {
                data = (LinkedHashMap<String, String>) it.next();
                if(data!=null){
                    Log.d(TAG, "storeData: "+data.toString());
                    flag = jslpsDao.insert(data,"MDI_STATUS_UPDATE");
                    Log.d(TAG, "storeData: "+flag);
                }
            }
        }
        return flag;
    }

    /**
     * Builds a one-row list for the local table: the status flags are fixed at Y, the date comes
     * from inst_dt, the image from encodedImage, and the AKM id is the user code rather than
     * akm_id.
     */
    public List<LinkedHashMap<String, String>> putData() {

        List<LinkedHashMap<String, String>> jsonArray;

        jsonArray = new ArrayList<LinkedHashMap<String, String>>();

        LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();

        data.put("P_STATUS", "Y");
        data.put("P_INS_DATE", inst_dt);
        data.put("P_INS_IMG", encodedImage);
        data.put("P_F_ID", p_f_id);
        data.put("P_AKM_ID", user_code);
        data.put("P_UPDATE_FLAG", "1");
        data.put("STATUS", "Y");

        jsonArray.add(data);

        Log.d(TAG, "sendData: "+jsonArray.toString());


        return jsonArray;
    }

    /**
     * Posts the rows read back from the local table. Reply handling, the fragment tag and the
     * retry policy match the FTC request, but this uses a different endpoint.
     */
    final void sendMdiInstallationRequest(final JSONArray array) {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false); // set cancelable to false
        progressDialog.setMessage("Sending Data..."); // set message
        progressDialog.show();
        Log.d(TAG, "sendRequest: "+array.toString());
        try{
            String JSON_URL_TOKEN = "https://203.0.113.10/index.php/mdi_details_m/mdi_far_status_update";
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST,
                    JSON_URL_TOKEN, array,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d(TAG, response.toString());
                            try {
                                lj = new MdiEntryResponse(response.toString(),getActivity());
                                sendResults = lj.MdiEntryResponse();

                                for (int i : sendResults) {
                                    if (i == 2) {
                                        progressDialog.dismiss();
                                        errorDisplay();
                                    } else {
                                        progressDialog.dismiss();
                                        display();
                                    }
                                }
                            } catch (Exception E) {
                                progressDialog.dismiss();
                                errorDisplay();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d(TAG, "Error: " + error.getMessage());
                            progressDialog.dismiss();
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
            jsonArrayRequest.setTag(MdiViewEntryFragment.this);
            RequestQueue requestQueue = SharedRequestQueue.get(getActivity());
            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                    200000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonArrayRequest);
        } catch (Exception E) {
            Log.d(TAG, "getData: " + E);
        }
    }

    /**
     * Shown when the server reply contains code 2, when parsing the reply fails, or on a Volley
     * error. For non-FTC roles the row has already been inserted locally by then.
     */
    private void errorDisplay() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("डेटा संग्रहीत, कृपया मैन्युअल सिंक की कोशिश करें");
        alert.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        alert.show();
    }

    /**
     * Shown once for each non-2 code in the server reply.
     */
    private void display() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("MDI विवरण सफलतापूर्वक भेजा.");
        alert.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        alert.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every queued request tagged with this fragment, so no response callbacks run
        // after it is destroyed.
        SharedRequestQueue.get(getActivity()).cancelAll(this);
    }
}
