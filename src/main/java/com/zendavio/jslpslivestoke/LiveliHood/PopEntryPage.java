/*
 * Lets a user pick a village and a POP from two spinners, then opens the farmer-list screen for
 * that pair. onCreate reads the user's identity from the "JSLPS" preferences, and for role FTC
 * also reads the AKM identity from the launching intent. It then opens the DAOs, sets the toolbar
 * title and runs checkData. checkData either restores the spinner selections after recreation, or
 * first checks that POP master data and villages have been downloaded before building the
 * spinners. Spinner positions map straight back into the village and POP lists, and the selected
 * ids plus the user's details travel onward as intent extras.
 */
package com.zendavio.jslpslivestoke.LiveliHood;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zendavio.jslpslivestoke.LiveliHood.FragmentLivehood.DownloadUpload;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.AkmRelatedVillage;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.POPList;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;

import java.util.ArrayList;

public class PopEntryPage extends AppCompatActivity {

    private Button pop_entry_select_button;
    private Spinner pop_entry_spinner2,pop_entry_spinner1;
    int popPosition,villagePosition;

    private SharedPreferences pref;
    private ArrayList<AkmRelatedVillage> arrayList_village;
    private ArrayList<POPList> arrayList_POP;
    private ArrayList<String> villageList,popList;

    public JSLPS_DAOI bdb;
    private LIVELIHOOD_DAOI livelihoodDaoi;
    public LIVELIHOOD_DAOI livelihood_daoi;

    private String user_id,akm_user_id,user_name,role,akm_name_eng,akm_name_hnd;

    public String mdi="0";
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_entry_page);

        pop_entry_select_button = findViewById(R.id.pop_entry_select);

        pref = getSharedPreferences("JSLPS", MODE_PRIVATE);
        user_id = pref.getString("user_id", "");
        user_name = pref.getString("user_name", "");
        role = pref.getString("role", "");


        // Must run after role is read, because it branches on role. It must also run before
        // toolBar, which uses the AKM name this call may set.
        previousData();
        Log.d("prefData","prefData : "+user_id +"-"+user_name +"-"+role +"-"+akm_user_id);
        bdb = new JSLPS_DAO(this);
        livelihoodDaoi = new LIVELIHOOD_DAO(this);
        toolBar();
        // Must run after livelihoodDaoi is created, because both branches query villages through
        // it.
        checkData(savedInstanceState);

    }

    private void previousData(){
        Intent intent = getIntent();
        // For role FTC the AKM identity comes from the intent extras "akm_id", "akm_name_eng" and
        // "akm_name_hnd". Any other role uses the stored "user_code" and leaves both names null.
        if (role.equals("FTC")){
           akm_user_id = intent.getStringExtra("akm_id");
           akm_name_eng = intent.getStringExtra("akm_name_eng");
           akm_name_hnd = intent.getStringExtra("akm_name_hnd");
        }else {
        akm_user_id = pref.getString("user_code", "");
        }
        Log.d("previousData","previousData : "+akm_user_id +"-"+user_name+"-"+user_id);
    }

    /**
     * On a fresh start the screen works only when POP master rows exist and the village query
     * returns a list. Otherwise it shows a toast and leaves. The button listener is attached only
     * on the success path. An empty village list is treated the same as a missing one.
     */
    private void checkData(Bundle savedInstanceState) {

        // After recreation the download checks are skipped, the spinners are rebuilt and the saved
        // positions are reapplied. Each position falls back to its matching field if its key is
        // missing.
        if (savedInstanceState != null) {
            arrayList_village = livelihoodDaoi.getFarmerVillageDetails(akm_user_id);
            pop_entry_select_button.setOnClickListener(view -> popOptionSelected(view));
            spinnerVillageList();
            spinnerPopList();
            pop_entry_spinner1.setSelection(savedInstanceState.getInt("spinnaerPopList", popPosition));
            pop_entry_spinner2.setSelection(savedInstanceState.getInt("spinnaerVillageList", villagePosition));
        } else {
            bdb=new JSLPS_DAO(getApplicationContext());
            // Counts the rows in each named table, but only the POP master count decides whether
            // the screen can continue.
            int count_master=bdb.checkCountPending("POP_MASTER_DATA");
            int count_data=bdb.checkCountPending("AKM_DETAILS_POP_ASSIGN");
            arrayList_village = new ArrayList<>();
            arrayList_village = livelihoodDaoi.getFarmerVillageDetails(akm_user_id);

            if (count_master>0){
                if (arrayList_village!=null && !arrayList_village.isEmpty()){
                    pop_entry_select_button.setOnClickListener(view -> popOptionSelected(view));
                    spinnerVillageList();
                    spinnerPopList();
                }else {
                    Toast.makeText(this,"कृप्या गांव का विवरण डाउनलोड करें",Toast.LENGTH_SHORT).show();
                    // Leaves the screen right after the toast, so the spinners are never built
                    // when a download is missing.
                    onBackPressed();
                }
            }else {
                Toast.makeText(this,"कृप्या पी.ओ.पी. का विवरण डाउनलोड करें",Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
            Log.d("count_data","count_data : "+count_master+"-"+count_data);
        }
    }


    private void spinnerVillageList() {

        pop_entry_spinner1 = (Spinner) findViewById(R.id.pop_entry_spinner1);
        pop_entry_spinner1.setPrompt("गांव का चयन करें");
        villageList = new ArrayList<String>();


        // Names are added in list order, so a spinner position equals the index of the matching
        // village in arrayList_village.
        for (int i = 0; i < arrayList_village.size(); i++) {
            villageList.add(arrayList_village.get(i).getVillage_name());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, villageList);
        pop_entry_spinner1.setAdapter(adapter);
    }

    private void spinnerPopList() {

        pop_entry_spinner2 = (Spinner) findViewById(R.id.pop_entry_spinner2);
        pop_entry_spinner2.setPrompt("पी.ओ.पी. का चयन करें");
        arrayList_POP = new ArrayList<>();
        // Reloaded from the database each time the spinner is built. Position i in popList is
        // entry i in arrayList_POP.
        arrayList_POP = livelihoodDaoi.getPOPDetails();
        popList = new ArrayList<String>();
        for (int i = 0; i < arrayList_POP.size(); i++) {
            popList.add(arrayList_POP.get(i).getPop_nm_hnd());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, popList);
        pop_entry_spinner2.setAdapter(adapter);
    }

    /**
     * Turns the two selected positions into ids by indexing the same lists that fed the spinners.
     * It then starts PopEntryFarmerList with the village and POP ids, the POP's Hindi name, the
     * user details, mdi and the AKM names, which are null unless the role is FTC.
     */
    private void popOptionSelected(View view){
        int index1 = pop_entry_spinner1.getSelectedItemPosition();
        String village_id = arrayList_village.get(index1).getVill_id();
        int index2 = pop_entry_spinner2.getSelectedItemPosition();
        String pop_id = arrayList_POP.get(index2).getPop_id();
        String pop_name_hnd = arrayList_POP.get(index2).getPop_nm_hnd();

        Intent intent = new Intent(PopEntryPage.this, PopEntryFarmerList.class);
        intent.putExtra("village_id", village_id);
        intent.putExtra("pop_id", pop_id);
        intent.putExtra("pop_name_hnd", pop_name_hnd);
        intent.putExtra("user_name", user_name);
        intent.putExtra("role", role);
        intent.putExtra("user_id", user_id);
        intent.putExtra("user_code", akm_user_id);
        intent.putExtra("mdi", mdi);

        intent.putExtra("akm_name_eng", akm_name_eng);
        intent.putExtra("akm_name_hnd", akm_name_hnd);

        startActivity(intent);
        Log.d("popOptionSelected","popOptionSelected: "+village_id+"-"+pop_id+"-"+pop_name_hnd+"-"+mdi);
    }

    private void toolBar(){
        toolbar =  findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        if (role.equalsIgnoreCase("FTC")){
            // FTC users see the AKM name taken from the intent. Other roles see their own user
            // name.
            getSupportActionBar().setTitle("AKM - "+akm_name_eng);
        }else {
            getSupportActionBar().setTitle("AKM - "+user_name);
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The positions are also kept in the fields, which checkData uses as fallbacks.
        popPosition = pop_entry_spinner1.getSelectedItemPosition();
        villagePosition = pop_entry_spinner2.getSelectedItemPosition();

        // put the value as a key/value pair in the Bundle
        outState.putInt("spinnaerPopList", popPosition);
        outState.putInt("spinnaerVillageList", villagePosition);
    }

    /**
     * The dialog cannot be cancelled by tapping outside it or pressing back. "ठीक" opens
     * DownloadUpload with the user's name, id, role and AKM code, and "नहीं" leaves this screen.
     */
    private void display(){
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setMessage("आपको मास्टर डेटा डाउनलोड करना होगा");
        b.setCancelable(false);
        b.setPositiveButton("ठीक", (dialog, which) -> {

            Intent intent=new Intent(PopEntryPage.this,DownloadUpload.class);
            intent.putExtra("user_name", user_name);
            intent.putExtra("user_id", user_id);
            intent.putExtra("role", role);
            intent.putExtra("user_code", akm_user_id);
                startActivity(intent);

        });
        b.setNegativeButton("नहीं", (dialog, which) -> {
            onBackPressed();
        });
        b.create().show();
    }

}
