/*
 * Shows the locally stored batch rows for one pop_id in a searchable, pull-to-refresh list, and
 * sends a tapped row either to a medicine-picker dialog or to DetailsActivity. onCreate reads the
 * session extras and then posts getData onto the refresh layout. That first load and every swipe
 * both go through getData, which loads rows from JSLPS_DAO and hands them to refreshList.
 * refreshList binds a new DuckListAdapter over the shared modules list and wires up search and
 * click handling. For "Deworming" or "Vaccination" the click handler fills medicineDetailArrayList
 * before calling openAlertMedicine, which reads that field, so the fetch must come first.
 */
package com.zendavio.jslpslivestoke.LiveStock.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendavio.jslpslivestoke.LiveStock.adapter.DuckListAdapter;
import com.zendavio.jslpslivestoke.LiveStock.adapter.MedicineListAdapter;
import com.zendavio.jslpslivestoke.LiveStock.model.MedicineDetail;
import com.zendavio.jslpslivestoke.LiveStock.model.PopBatch;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;

import java.util.ArrayList;
import java.util.Locale;

public class PopListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    String TAG = "PopListActivity";
    /**
     * Values copied from the launching intent's extras; they are forwarded unchanged to
     * DetailsActivity, JslpsHome and MedicineListAdapter, and pop_id also picks the toolbar title.
     */
    String user_name, role, user_id, user_code, pop_id, pop_name,m_criteria,d_point_id,field;
    /**
     * Current rows; getData replaces the whole list, and the click handler indexes it by list
     * position.
     */
    ArrayList<PopBatch> modules;
    /**
     * Filled by the click handler just before openAlertMedicine runs; openAlertMedicine reads this
     * field rather than taking the list as a parameter.
     */
    ArrayList<MedicineDetail> medicineDetailArrayList;
    JSLPS_DAOI jdb;
    MedicineListAdapter medicineListAdapter;
    DuckListAdapter deworDuckListAdapter;
    Toolbar toolbar;

    EditText search;
    ListView list;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_list);
        jdb = new JSLPS_DAO(getApplicationContext());
        // Keeps the keyboard closed on entry even though the screen opens with a search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Runs before the extras are read below; initToolBar reads pop_id from the intent itself.
        initToolBar();
        Intent intent = getIntent();
        user_name = intent.getStringExtra("user_name");
        role = intent.getStringExtra("role");
        user_id = intent.getStringExtra("user_id");
        user_code = intent.getStringExtra("user_code");
        pop_id = intent.getStringExtra("pop_id");
        pop_name = intent.getStringExtra("pop_name");
        d_point_id = intent.getStringExtra("d_point_id");
        m_criteria = intent.getStringExtra("m_criteria");
        field= intent.getStringExtra("field");
        Log.d(TAG,"USER DATA: "+user_name+"/"+user_id+"/"+role+"/"+pop_id+"/"+pop_name+"/"+m_criteria+"/"+field);



        modules = new ArrayList<>();
        medicineDetailArrayList = new ArrayList<>();

        search =findViewById(R.id.search);
        list = findViewById(R.id.list);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Posting delays the spinner and the first load until the refresh layout is attached and
        // laid out, instead of running them inside onCreate.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                swipeRefreshLayout.setRefreshing(true);
                Log.d(TAG, "swipeRefreshLayout.post() Method......");
                getData();
            }
        });

    }

    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * Hides the list while the DAO is queried, rebuilds the adapter, then shows the list and stops
     * the spinner; any exception is only logged, and the steps after the failing one are skipped.
     */
    private void getData() {
        try{
            swipeRefreshLayout.setRefreshing(true);
            list.setVisibility(View.INVISIBLE);
            jdb.displayData();

                Log.d(TAG, "checkData: Data present in database");
                // A null result keeps the previous rows and adapter in place.
                ArrayList<PopBatch> fetched = jdb.getDeworDuckDetail(pop_id);
                if (fetched != null) modules = fetched;

            // Rebinds even when the fetch returned null, so the previous rows get a fresh adapter.
            refreshList();

            list.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);

        } catch (Exception e) {
            Log.d(TAG, "getDATA: "+e);
        }
    }

    /**
     * Creates a new adapter on every call and does nothing when modules is null; the search and
     * click listeners below are attached on each call.
     */
    public void  refreshList(){

        try{
            if (modules!=null) {
                deworDuckListAdapter = new DuckListAdapter(PopListActivity.this, modules);
                list.setAdapter(deworDuckListAdapter);
                Log.d(TAG, "refreshList: "+modules.toString());
                deworDuckListAdapter.notifyDataSetChanged();

                search.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Lower-cases with the device locale before filtering; for example "Ram"
                        // is passed to the adapter as "ram".
                        String text = search.getText().toString().toLowerCase(Locale.getDefault());
                        deworDuckListAdapter.filter(text);

                    }
                });

                // Position i is looked up directly in modules to get the six row fields that are
                // forwarded.
                list.setOnItemClickListener((adapterView, view, i, l) -> {

                    String batch_id = modules.get(i).getBatchId();
                    String benf_id = modules.get(i).getBenfId();
                    String benf_name = modules.get(i).getBenfName();
                    String village_eng = modules.get(i).getVillageEng();
                    String quantity = modules.get(i).getQuantity();
                    String farmer_reg = modules.get(i).getFarmerReg();

                    // The match ignores case, so "deworming" also takes this branch; any criteria
                    // other than the two named ones opens DetailsActivity.
                    if(m_criteria.equalsIgnoreCase("Deworming")) {

                        // Only a null result shows the no-medicine message; an empty but non-null
                        // list still opens the dialog, which is then shown without an adapter.
                        medicineDetailArrayList = jdb.getMedicineDetail(pop_id, benf_id,"Deworming");
                        if (medicineDetailArrayList!=null) {

                            openAlertMedicine(user_name,user_id,role,user_code,pop_id,pop_name,d_point_id,m_criteria,field, batch_id, benf_id, benf_name, village_eng, quantity, farmer_reg);

                        }else{
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(PopListActivity.this);
                            alertDialog.setMessage("चिकित्सा के लिए दवा नहीं है");
                            alertDialog.setPositiveButton("ठीक है", (dialog1, which) -> {
                                dialog1.dismiss();
                            });
                            alertDialog.show();
                        }
                    }else if(m_criteria.equalsIgnoreCase("Vaccination")){

                        medicineDetailArrayList = jdb.getMedicineDetail(pop_id, benf_id,"Vaccination");
                        if (medicineDetailArrayList!=null) {

                            openAlertMedicine(user_name,user_id,role,user_code,pop_id,pop_name,d_point_id,m_criteria,field, batch_id, benf_id, benf_name, village_eng, quantity, farmer_reg);

                        }else{
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(PopListActivity.this);
                            alertDialog.setMessage("चिकित्सा के लिए दवा नहीं है");
                            alertDialog.setPositiveButton("ठीक है", (dialog1, which) -> {
                                dialog1.dismiss();
                            });
                            alertDialog.show();
                        }
                    }else{

                        // Carries all nine session extras plus the six fields of the tapped row.
                        Intent m = new Intent(PopListActivity.this, DetailsActivity.class);
                        m.putExtra("user_name", user_name);
                        m.putExtra("user_id", user_id);
                        m.putExtra("role",role);
                        m.putExtra("user_code", user_code);
                        m.putExtra("pop_id",pop_id);
                        m.putExtra("pop_name",pop_name);
                        m.putExtra("d_point_id",d_point_id);
                        m.putExtra("m_criteria",m_criteria);
                        m.putExtra("field",field);
                        m.putExtra("batch_id", batch_id);
                        m.putExtra("benf_id", benf_id);
                        m.putExtra("benf_name", benf_name);
                        m.putExtra("village_eng", village_eng);
                        m.putExtra("quantity", quantity);
                        m.putExtra("farmer_reg", farmer_reg);
                        startActivity(m);


                    }

                });
            }

        }catch (Exception e){
            Log.d(TAG, "refreshList(): "+e);
        }
    }

    /**
     * The parameters shadow the fields of the same names; they are passed straight through to
     * MedicineListAdapter together with the created dialog.
     */
    private void openAlertMedicine(String user_name, String user_id, String role, String user_code, String pop_id, String pop_name, String d_point_id, String m_criteria, String field, String batch_id, String benf_id, String benf_name, String village_eng, String quantity, String farmer_reg) {

        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(PopListActivity.this);
        final View mView = getLayoutInflater().inflate(R.layout.layout_medicine_alert, null);
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView_ie);
        mBuilder.setView(mView);
        // The dialog is created before the adapter so that the adapter can be given a handle to
        // it.
        final AlertDialog dialog = mBuilder.create();

        // With no rows the dialog still opens, with an empty RecyclerView that has no layout
        // manager or adapter.
        if (medicineDetailArrayList.size() > 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(PopListActivity.this));
            medicineListAdapter = new MedicineListAdapter(PopListActivity.this, medicineDetailArrayList, dialog, user_name,user_id,role,user_code,pop_id,pop_name,d_point_id,m_criteria,field, batch_id, benf_id, benf_name, village_eng, quantity, farmer_reg);
            recyclerView.setAdapter(medicineListAdapter);
            medicineListAdapter.notifyDataSetChanged();
        }
        dialog.show();
    }

    public void initToolBar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Enables the custom view, home and title display together in one call.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM        | ActionBar.DISPLAY_SHOW_HOME| ActionBar.DISPLAY_SHOW_TITLE);

        pop_id= getIntent().getStringExtra("pop_id");
        Log.d(TAG, "POP ID: "+ pop_id);
        // The values "1" to "4" each set a fixed title; null or any other value keeps the default
        // title.
        if(pop_id!=null && pop_id.equalsIgnoreCase("1")){
            actionBar.setTitle("मुर्गी - सदस्य चुनें");
        }
        if(pop_id!=null && pop_id.equalsIgnoreCase("2")){
            actionBar.setTitle("बत्तख - सदस्य चुनें");
        }
        if(pop_id!=null && pop_id.equalsIgnoreCase("3")){
            actionBar.setTitle("बकरी - सदस्य चुनें");
        }
        if(pop_id!=null && pop_id.equalsIgnoreCase("4")){
            actionBar.setTitle("सूअर - सदस्य चुनें");
        }

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The back arrow behaves the same as the system back action.
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });

    }





    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.akm_list_for_ftc, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens JslpsHome with only the four user extras and finishes this screen, so going back
        // from home does not return here.
        if (item.getItemId()==R.id.action_home) {
            Intent m = new Intent(PopListActivity.this, JslpsHome.class);
            m.putExtra("user_name",user_name);
            m.putExtra("user_id",user_id);
            m.putExtra("role",role);
            m.putExtra("user_code",user_code);
            startActivity(m);
            finish();
            return true;
        }
        // All other items get the default handling.
        return super.onOptionsItemSelected(item);
    }
}
