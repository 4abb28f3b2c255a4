/*
 * Screen with a download button and an upload button for livestock data, keyed by the user_code
 * from the launching Intent. Download chains two requests: getFarmerSubject fetches a subject
 * list, then always calls getPopDetails, which refills the POP_BATCHES and MEDICINE_DETAILS tables
 * from the activity list. A non-cancelable progress dialog is shown on the download tap and
 * dismissed only in getPopDetails' callbacks. Upload hands a new dialog and user_code to
 * APSManualSync. Both download requests go through the shared request queue.
 */
package com.zendavio.jslpslivestoke.LiveStock.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendavio.jslpslivestoke.LiveStock.JsonParser.PopBatchJson;
import com.zendavio.jslpslivestoke.LiveStock.JsonParser.SubjectMaster;
import com.zendavio.jslpslivestoke.LiveStock.model.MedicineDetail;
import com.zendavio.jslpslivestoke.LiveStock.model.PopBatch;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.util.APSManualSync;
import com.zendavio.jslpslivestoke.util.SharedRequestQueue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadUploadLiveStock extends AppCompatActivity {

    private static final String TAG = "DownloadUploadLiveStock";
    public String user_name;
    public String role;
    public String user_id;
    public String user_code;
    /**
     * Read from the Intent and logged, but neither request uses it.
     */
    public String aps_id;
    JSLPS_DAOI dbh;
    AppCompatButton btn_dwonload,btn_upload;
    private Toolbar toolbar;
    /**
     * Holds the URL of the latest request; each download step overwrites it before building its
     * request.
     */
    public String JSON_URL_TOKEN=null;
    public SubjectMaster subjectMaster;
    ArrayList<PopBatch> modules;
    public PopBatchJson popBatchJson;
    /**
     * A new dialog is created on every button press. Download dismisses it in getPopDetails;
     * upload passes it, unshown, to APSManualSync.
     */
    private ProgressDialog progressDialog;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_upload_live_stock);
        dbh = new JSLPS_DAO(this);
        pref = getSharedPreferences("JSLPS", MODE_PRIVATE);
        Intent intent = getIntent();
        user_name = intent.getStringExtra("user_name");
        role = intent.getStringExtra("role");
        user_id = intent.getStringExtra("user_id");
        user_code = intent.getStringExtra("user_code");
        aps_id = intent.getStringExtra("aps_id");


        Log.d("user_detail", "USER DATA: " +user_name+"/"+user_id+"/"
                +role+"/"+user_code+"/"+aps_id);
        btn_dwonload=findViewById(R.id.btn_dwonload);
        btn_upload=findViewById(R.id.btn_upload);

        btn_dwonload.setOnClickListener(view -> {
            progressDialog = new ProgressDialog(DownloadUploadLiveStock.this);
            progressDialog.setMessage("Downloading....");
            // Not cancelable, so the dialog stays until a getPopDetails callback dismisses it. If
            // that step never completes, the screen stays blocked.
            progressDialog.setCancelable(false);
            progressDialog.show();
            getFarmerSubject(user_code);
        });
        btn_upload.setOnClickListener(view -> {
            progressDialog = new ProgressDialog(DownloadUploadLiveStock.this);
            progressDialog.setMessage("Sending Data...");
            // The colour changes on tap, before the sync has run.
            btn_upload.setBackgroundColor(Color.parseColor("#FF07B3F4"));
            APSManualSync aps=new APSManualSync(getApplicationContext(), progressDialog,user_code);
            aps.APSManualSync();
        });
        initToolBar();
    }
    public void getFarmerSubject(String user_code) {
        Log.w(TAG, "getFarmerSubjectT");
        JSON_URL_TOKEN = "https://203.0.113.10/index.php/daily_reporting/traning_meeting_subject_list";
        Log.w(TAG, "URL LoanType : " + JSON_URL_TOKEN);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(JSON_URL_TOKEN, response -> {
            Log.w("SUBJECT DATA", response.toString());
            if (response.length() > 0) {
                // SubjectMaster gets the raw JSON and user_code. SubjectMasterJson returns a
                // count, and only a positive count recolours the download button.
                subjectMaster = new SubjectMaster(user_code, response.toString(), getApplicationContext());
                int conv = subjectMaster.SubjectMasterJson();
                if (conv > 0) {
                    btn_dwonload.setBackgroundColor(Color.parseColor("#FF07B3F4"));
                }
                Log.w(TAG, "subject onResponse: " + conv);
            }
            // Called whether or not the subject list was empty, and again on error, so the
            // activity download always follows.
            getPopDetails(user_code);
        }, error -> {
            Log.w(TAG, "loantype Server Error: " + error.getMessage() );
            getPopDetails(user_code);
        });

        // SharedRequestQueue supplies the queue, so nothing here creates or stops one.
        RequestQueue requestQueueSubjectSending = SharedRequestQueue.get(this);
        requestQueueSubjectSending.add(jsonArrayRequest);
    }

    public void getPopDetails(String user_code) {
        Log.w(TAG, "getPopDetails: 9");
        JSON_URL_TOKEN = "https://203.0.113.10/index.php/livestock/livestock_activity_list/?id="+user_code;
        Log.w(TAG, "sendRequest: " + JSON_URL_TOKEN);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, JSON_URL_TOKEN, null,
                response -> {
                    Log.w(TAG, response.toString());
                    try {
                        if (response.length()>0) {
                            // Dismissed before parsing and inserting, so the table writes run with
                            // no dialog showing.
                            progressDialog.dismiss();
                            modules = new ArrayList<>();
                            modules.clear();
                            // Both tables are cleared before the inserts, so after a non-empty
                            // response they hold only this download's rows. An empty array skips
                            // this branch and keeps the old rows.
                            dbh.deleteComplete("POP_BATCHES");
                            dbh.deleteComplete("MEDICINE_DETAILS");
                            Gson gson = new Gson();
                            List<PopBatch> obj = gson.fromJson(response.toString(), new TypeToken<List<PopBatch>>() {
                            }.getType());

                            modules.addAll(obj);
                            // One POP_BATCHES row per element plus one MEDICINE_DETAILS row per
                            // medicine. For example, 3 batches with 2 medicines each give 3 + 6 =
                            // 9 inserts.
                            for (int j = 0; j < modules.size(); j++) {
                                LinkedHashMap<String, String> popBatchDetail = new LinkedHashMap<>();
                                popBatchDetail.put("POP_ID", modules.get(j).getPopId());
                                popBatchDetail.put("POP_NAME", modules.get(j).getPopName());
                                popBatchDetail.put("BATCH_ID", modules.get(j).getBatchId());
                                popBatchDetail.put("USER_ID", modules.get(j).getUserId());
                                popBatchDetail.put("USER_NAME", modules.get(j).getUserName());
                                popBatchDetail.put("FARMER_REG", modules.get(j).getFarmerReg());

                                popBatchDetail.put("BENF_ID", modules.get(j).getBenfId());
                                popBatchDetail.put("BENF_NAME", modules.get(j).getBenfName());
                                popBatchDetail.put("VILLAGE_ENG", modules.get(j).getVillageEng());
                                popBatchDetail.put("QUANTITY", modules.get(j).getQuantity());
                                popBatchDetail.put("D_POINT_ID", modules.get(j).getdPointId());

                                Log.w(TAG, "Store into POP_BATCHES Table: " + dbh.insert(popBatchDetail, "POP_BATCHES"));


                                // Insertion into MEDICINE_DETAILS Table
                                List<MedicineDetail> medDetailsList = modules.get(j).getMedicineDetails();
                                // An element without medicine details gets only its batch row.
                                if (medDetailsList != null) {
                                    for (int i = 0; i < medDetailsList.size(); i++) {
                                        LinkedHashMap<String, String> medicineDetail = new LinkedHashMap<>();
                                        medicineDetail.put("POP_ID", medDetailsList.get(i).getPopId());
                                        // BENF_ID comes from the parent batch, which ties each
                                        // medicine row to its beneficiary, while POP_ID comes from
                                        // the medicine item.
                                        medicineDetail.put("BENF_ID", modules.get(j).getBenfId());
                                        medicineDetail.put("PRD_ID", medDetailsList.get(i).getPrdId());
                                        medicineDetail.put("MED_STOCK", medDetailsList.get(i).getMedStock());
                                        medicineDetail.put("ACTIVITY_ID", medDetailsList.get(i).getActivityId());
                                        medicineDetail.put("ACTIVITY_NAME", medDetailsList.get(i).getActivityName());
                                        medicineDetail.put("MED_FACTOR", medDetailsList.get(i).getMedFactor());
                                        medicineDetail.put("UOM", medDetailsList.get(i).getUom());
                                        Log.w(TAG, "Store into MEDICINE_DETAILS Table: " + dbh.insert(medicineDetail, "MEDICINE_DETAILS"));
                                    }
                                }
                            }


                        } else {
                            // Empty array: the tables are kept, a Hindi toast is shown and the
                            // dialog is closed.
                            Toast.makeText(DownloadUploadLiveStock.this, "आपके पास किसान सूची नहीं है", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        // Parse or insert failures land here. The tables may already be cleared or
                        // partly refilled at that point.
                        Log.e(TAG, "Download processing failed", e);
                        Toast.makeText(DownloadUploadLiveStock.this, "Download failed", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                },
                error -> {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    // On a network error no table is touched, because clearing happens only in the
                    // success path.
                    Toast.makeText(DownloadUploadLiveStock.this, "Download failed", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                });
        // Adding request to request queue
        RequestQueue requestQueueDownloading = SharedRequestQueue.get(this);
        // 200000 ms is 200 seconds per attempt. With Volley's defaults of one retry and a backoff
        // multiplier of 1, the retry waits 400 seconds.
        int MY_SOCKET_TIMEOUT_MS = 200000;

        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueueDownloading.add(jsonArrayRequest);
    }

    /**
     * Initialized Toolbar
     */
    public void initToolBar() {
            toolbar =findViewById(R.id.toolbar);
            // The bounce animation plays once on the toolbar when the screen opens.
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
            toolbar.startAnimation(animation);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            // 1-> Set Navigation Click Listener
            toolbar.setNavigationOnClickListener(v -> onBackPressed());

    }
}
