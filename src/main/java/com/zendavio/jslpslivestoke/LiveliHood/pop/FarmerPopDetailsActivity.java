/*
 * Shows one farmer's crop package entries in a two-column grid, read from the local database by
 * the farmerId in the launching intent rather than fetched from a server. onCreate reads the
 * extras and fills the farmer name header, then posts the first load. A swipe refresh repeats the
 * same local read and builds a new adapter. The farmer and session values from the intent are
 * passed into each adapter it builds.
 */
package com.zendavio.jslpslivestoke.LiveliHood.pop;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters.FarmerPopDetailsAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.PopDetail;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;

import java.util.ArrayList;

public class FarmerPopDetailsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "FarmerPopDetailsActivit";
    public String user_name;
    public String role;
    public String user_id;
    public String user_code;
    public String akm_id;
    public String akm_name_eng;
    public String akm_reg_no;
    /**
     * farmerId is the database lookup key; the other three farmer values only feed the header text
     * and the adapter.
     */
    public String farmerId;
    public String farmerRegNo;
    public String farmerNameHnd;
    public String farmerNameEng;


    private RecyclerView recyclerView;
    JSLPS_DAOI dbh;
    LIVELIHOOD_DAOI jdb;

    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView txtFarmerNameEng;

    private FarmerPopDetailsAdapter farmerPopDetailsAdapter;

    /**
     * Replaced on each load by the list jdb returns for farmerId.
     */
    ArrayList<PopDetail> modules;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_pop_details);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        jdb = new LIVELIHOOD_DAO(this);
        dbh = new JSLPS_DAO(this);
        // init must run before getData, which writes into txtFarmerNameEng and would hit a null
        // view otherwise.
        init();
        getData();
        initToolBar();

        swipeRefreshLayout.setOnRefreshListener(this);
        // The first load is posted until the view is attached; the spinner it sets is cleared
        // again as soon as the local read returns.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            getFarmerPopDetailsData(farmerId);
        });
    }



    private void init() {
        recyclerView = findViewById(R.id.list_item);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        txtFarmerNameEng=findViewById(R.id.txtFarmerNameEng);
    }


    private void getData() {

        Intent i = getIntent();
         farmerId = i.getStringExtra("farmerId");
         farmerRegNo = i.getStringExtra("farmerRegNo");
         farmerNameHnd = i.getStringExtra("farmerNameHnd");
         farmerNameEng = i.getStringExtra("farmerNameEng");
        user_name = i.getStringExtra("user_name");
        role = i.getStringExtra("role");
        user_id = i.getStringExtra("user_id");
        user_code = i.getStringExtra("user_code");
        akm_id = i.getStringExtra("akm_id");
        akm_name_eng = i.getStringExtra("akm_name_eng");
        akm_reg_no = i.getStringExtra("akm_reg_no");

        Log.d(TAG,"USER DATA: user_name- "+user_name+"/role- "+role+"/user_id- "+user_id+"/user_code- "+user_code+"/akm_id"+akm_id);

        // A missing extra prints as null in the header, so a farmer with no Hindi name shows as
        // Ram null - R12.
        txtFarmerNameEng.setText(getString(R.string.farmer_name)+" : "+farmerNameEng+" "+farmerNameHnd+" - "+farmerRegNo);

    }


    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
    }



    @Override
    public void onRefresh() {
        Log.wtf(TAG, "onRefresh()--> " + " ");
        getFarmerPopDetailsData(farmerId);
    }

    /**
     * The lookup runs synchronously on the main thread, so the spinner can be cleared right after
     * it; the parameter shadows the field but both callers pass the field's value.
     */
    private void getFarmerPopDetailsData(final String farmerId) {
        modules = jdb.getFarmerPopDetailsList(farmerId);
        swipeRefreshLayout.setRefreshing(false);
        // Two columns per row, and a new layout manager and adapter replace the old ones on every
        // refresh.
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        farmerPopDetailsAdapter = new FarmerPopDetailsAdapter(this, modules,farmerRegNo,farmerNameHnd,farmerNameEng, user_name, user_id, role, akm_id,akm_name_eng,akm_reg_no);
        recyclerView.setAdapter(farmerPopDetailsAdapter);
        farmerPopDetailsAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.akm_list_for_ftc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home forwards only the five session extras to the dashboard and finishes this screen, so
        // the farmer values are not passed on.
        if (item.getItemId() == R.id.action_home) {
            Intent i = new Intent(FarmerPopDetailsActivity.this, FarmerDashboardActivity.class);
            i.putExtra("user_name",user_name);
            i.putExtra("user_id",user_id);
            i.putExtra("role",role);
            i.putExtra("user_code",user_code);
            i.putExtra("akm_id",akm_id);
            startActivity(i);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
