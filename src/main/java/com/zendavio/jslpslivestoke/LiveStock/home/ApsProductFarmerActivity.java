/*
 * Lists farmers linked to an APS id, with the product name and stock from the launching Intent
 * shown as a header. The order of steps in onCreate, the refresh triggers and the queue handling
 * match the product list screen. The data comes from a farmer-list endpoint queried with
 * user_code. A non-empty response replaces the PRODUCT_FARMER_DETAILS table and fills the adapter,
 * while a network error shows the list jdb reads back for user_code.
 */
package com.zendavio.jslpslivestoke.LiveStock.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters.ProductFarmerListAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.ProductFarmerModel;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApsProductFarmerActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {


    private static final String TAG = "ApsProductFarmerAc";
    /**
     * jdb reads the farmer list for the error fallback; dbh clears and refills
     * PRODUCT_FARMER_DETAILS.
     */
    LIVELIHOOD_DAOI jdb;
    JSLPS_DAOI dbh;
    private RecyclerView recyclerView;
    private TextView txtProductName;
    private  ProductFarmerListAdapter productFarmerListAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The four fields below are copied from the Intent extras in getData; user_code keys both the
     * request and the local fallback.
     */
    private String prd_desc_eng;
    private String stock;
    private String prd_id;
    private String user_code;
    private ArrayList<ProductFarmerModel> modules;
    private RequestQueue requestQueueSendingData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aps_product_farmer);
        jdb = new LIVELIHOOD_DAO(this);
        dbh = new JSLPS_DAO(this);

        init();
        // Must come after init, because getData writes the header into txtProductName found there.
        getData();
        initToolBar();
        swipeRefreshLayout.setOnRefreshListener(this);

        //Run the task to refresh the list and show refreshed content
        // or progress bar
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            // Posted so the first load starts after onCreate returns, with the spinner already
            // showing.
            getProductFarmerData(user_code);
        });
    }

    private void init() {
        txtProductName = findViewById(R.id.txtProductName);
        recyclerView = findViewById(R.id.list_item);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

    }

    private void getData()
    {
        Intent intent = getIntent();
        prd_desc_eng = intent.getStringExtra("prd_desc_eng");
        stock = intent.getStringExtra("stock");
        prd_id = intent.getStringExtra("prd_id");
        user_code = intent.getStringExtra("user_code");

        // Header text joins name and stock with " - ". For example, "Feed" and "12" give "Feed -
        // 12", and a missing extra shows as "null".
        txtProductName.setText(prd_desc_eng+" - "+stock);
    }

    /**
     * Initialized Toolbar
     */
    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // 1-> Set Navigation Click Listener
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

    }

    @Override
    public void onRefresh() {
        Log.wtf(TAG, "onRefresh()-->  ");
        getProductFarmerData(user_code);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            // Refetches whenever the screen comes back from the stopped state.
            getProductFarmerData(user_code);
        });
    }

    @Override
    protected void onDestroy() {
        if (requestQueueSendingData != null) {
            // Halts the queue's dispatchers; clearing the field lets a later call create a fresh
            // queue.
            requestQueueSendingData.stop();
            requestQueueSendingData = null;
        }
        super.onDestroy();
    }

    /**
     * The parameter is used only by the error fallback. The URL reads the field, and every caller
     * passes that field, so both hold the same value.
     */
    private void getProductFarmerData(String user_code) {
        try {
            swipeRefreshLayout.setRefreshing(true);
            String JSON_URL_TOKEN = "https://203.0.113.10/index.php/cadre_ask_api_m/api_farmer_list_for_aps_wise?aps_id=" + this.user_code;
            Log.wtf(TAG, "JSON URL : " + JSON_URL_TOKEN);

            JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(JSON_URL_TOKEN, response -> {
                Log.wtf(TAG, "Response" + response.toString());
                // An empty array keeps the old table rows and adapter and only stops the spinner
                // below.
                if (response.length() > 0) {
                    modules = new ArrayList<>();
                    modules.clear();
                    // Cleared before the inserts, so after a non-empty load the table holds
                    // exactly this response's farmers.
                    dbh.deleteComplete("PRODUCT_FARMER_DETAILS");
                    Gson gson = new Gson();
                    // The TypeToken subclass carries List<ProductFarmerModel> at runtime so Gson
                    // can build the typed list.
                    List<ProductFarmerModel> obj = gson.fromJson(response.toString(), new TypeToken<List<ProductFarmerModel>>() {
                    }.getType());
                    modules.addAll(obj);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    productFarmerListAdapter = new ProductFarmerListAdapter(this, modules);
                    recyclerView.setAdapter(productFarmerListAdapter);
                    productFarmerListAdapter.notifyDataSetChanged();
                    for (ProductFarmerModel model : obj) {
                        // Insertion-ordered map whose keys are the PRODUCT_FARMER_DETAILS column
                        // names; one row is inserted per farmer.
                        LinkedHashMap<String, String> hm = new LinkedHashMap<>();
                        hm.put("F_ID", model.getF_id());
                        // AKM_ID comes from each farmer record, not from user_code.
                        hm.put("AKM_ID", model.getAkm_id());
                        // String.valueOf makes text of whatever getF_nm_eng returns, unlike the
                        // other columns, which store the getter values as they are.
                        hm.put("F_NM_ENG", String.valueOf(model.getF_nm_eng()));
                        hm.put("F_NM_HND", model.getF_nm_hnd());
                        hm.put("F_REG_NO", model.getF_reg_no());
                        hm.put("VILLAGE_NAME", model.getVillage_name());
                        Log.w(TAG, "Store into PRODUCT_FARMER_DETAILS Table: " + dbh.insert(hm, "PRODUCT_FARMER_DETAILS"));
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    // Reloads modules from the local store after the inserts.
                    modules = jdb.getProductFarmerList(user_code);


                }
                // Reached after both branches, so the spinner stops even when nothing was
                // returned.
                Log.w(TAG, "else response: ");
                swipeRefreshLayout.setRefreshing(false);
            }, error -> {
                Log.w(TAG, "Server Error: " + error.getMessage());
                // Offline path: the list is read locally for user_code instead of from the server.
                modules = jdb.getProductFarmerList(user_code);

                swipeRefreshLayout.setRefreshing(false);
                productFarmerListAdapter = new ProductFarmerListAdapter(this, modules);
                recyclerView.setAdapter(productFarmerListAdapter);
                productFarmerListAdapter.notifyDataSetChanged();
            });
            if (requestQueueSendingData == null) {
                requestQueueSendingData = Volley.newRequestQueue(getApplicationContext());
            }
            requestQueueSendingData.add(jsonObjectRequest);

        } catch (Exception e) {
            // Catches only errors thrown while building or queueing the request, not errors in the
            // later callbacks.
            Log.d(TAG, "getData: " + e);
        }
    }

}
