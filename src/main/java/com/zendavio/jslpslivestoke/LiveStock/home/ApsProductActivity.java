/*
 * Shows the user's product stock list, fetched from a server endpoint keyed by the user_code
 * passed in the launching Intent. onCreate reads the extras, wires the toolbar and
 * swipe-to-refresh, then posts a first load. onRefresh and onRestart run the same getProductData.
 * A non-empty response replaces the PRODUCT_DETAILS table with the fetched rows and shows them,
 * while a network error shows the list jdb reads for the same user_code. The Volley queue is
 * created on the first load and stopped in onDestroy.
 */
package com.zendavio.jslpslivestoke.LiveStock.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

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
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters.ProductListAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.ProductModel;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApsProductActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {


    private static final String TAG = "ProductAvailableAct";
    /**
     * jdb supplies the list for the error fallback; dbh clears and refills the PRODUCT_DETAILS
     * table.
     */
    LIVELIHOOD_DAOI jdb;
    JSLPS_DAOI dbh;
    private RecyclerView recyclerView;
    public String user_name;
    public String role;
    public String user_id;
    public String user_code;
    private  ProductListAdapter productListAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rebuilt on each non-empty response and reassigned from the local store afterwards and on
     * error.
     */
    ArrayList<ProductModel> modules;
    /**
     * Created on the first request and reused by later refreshes until onDestroy stops and clears
     * it.
     */
    private RequestQueue requestQueueSendingData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aps_product);
        jdb = new LIVELIHOOD_DAO(this);
        dbh = new JSLPS_DAO(this);

        // Must run first, since the listener below and the posted load both use the
        // swipeRefreshLayout found here.
        init();
        // Must precede any load, because the request URL and the adapter use user_code and role
        // read from the Intent.
        getData();
        initToolBar();
        swipeRefreshLayout.setOnRefreshListener(this);

        //Run the task to refresh the list and show refreshed content
        // or progress bar
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            getProductData();
        });
    }

    private void init() {
        recyclerView = findViewById(R.id.list_item);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

    }

    private void getData()
    {
        Intent intent = getIntent();
        user_name = intent.getStringExtra("user_name");
        role = intent.getStringExtra("role");
        user_id = intent.getStringExtra("user_id");
        user_code = intent.getStringExtra("user_code");
        Log.d(TAG, "USER DATA: user_name- "+user_name+"/role- "+role+"/user_id- "+user_id+"/user_code- "+user_code);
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
        getProductData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads each time the activity returns from the stopped state, so the list is refetched
        // rather than kept.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            getProductData();

        });
    }

    private void getProductData() {
        try {
            swipeRefreshLayout.setRefreshing(true);
            // The user type is fixed at "2". If the user_code extra was absent, string
            // concatenation puts the text "null" into the query.
            String JSON_URL_TOKEN = "https://203.0.113.10/index.php/cadre_ask_api_m/stock_view_cadre_mobile?p_user_id=" + user_code + "&p_user_type=" + "2";
            Log.wtf(TAG, "JSON URL : " + JSON_URL_TOKEN);

            JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(JSON_URL_TOKEN, response -> {
                Log.wtf(TAG, "Response" + response.toString());
                // An empty array leaves the table and the current adapter as they were; only the
                // spinner is stopped below.
                if (response.length() > 0) {
                    modules = new ArrayList<>();
                    modules.clear();
                    // Wiped before inserting, so after a non-empty load the table holds only this
                    // response's rows.
                    dbh.deleteComplete("PRODUCT_DETAILS");
                    Gson gson = new Gson();
                    // Gson maps each JSON object onto ProductModel by field name; the anonymous
                    // TypeToken keeps the generic List type at runtime.
                    List<ProductModel> obj = gson.fromJson(response.toString(), new TypeToken<List<ProductModel>>() {
                    }.getType());
                    modules.addAll(obj);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    productListAdapter = new ProductListAdapter(this, modules, user_code, role);
                    recyclerView.setAdapter(productListAdapter);
                    productListAdapter.notifyDataSetChanged();
                    for (ProductModel model : obj) {
                        // Keys are PRODUCT_DETAILS column names. AKM_ID is set to user_code, the
                        // same key the error path passes to getProductList.
                        LinkedHashMap<String, String> hm = new LinkedHashMap<>();
                        hm.put("AKM_ID", user_code);
                        hm.put("PRD_DESC_ENG", model.getPrd_desc_eng());
                        hm.put("STOCK", model.getStock());
                        hm.put("PROD_ID", model.getPrd_id());
                        Log.w(TAG, "Store into PRODUCT_DETAILS Table: " + dbh.insert(hm, "PRODUCT_DETAILS"));
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    modules = jdb.getProductList(user_code);


                }
                // Runs after both branches, so the spinner also stops for an empty response.
                Log.w(TAG, "else response: ");
                swipeRefreshLayout.setRefreshing(false);
            }, error -> {
                Log.w(TAG, "Server Error: " + error.getMessage());
               // Offline path: the list comes from the local store for this user_code instead of
               // the server.
               modules = jdb.getProductList(user_code);

                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                productListAdapter = new ProductListAdapter(this, modules, user_code, role);
                recyclerView.setAdapter(productListAdapter);
                productListAdapter.notifyDataSetChanged();
            });
            if (requestQueueSendingData == null) {
                requestQueueSendingData = Volley.newRequestQueue(getApplicationContext());
            }
            requestQueueSendingData.add(jsonObjectRequest);

        } catch (Exception e) {
            Log.d(TAG, "getData: " + e);
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping halts the queue's dispatchers; clearing the field means any later request would
        // build a new queue.
        if (requestQueueSendingData != null) {
            requestQueueSendingData.stop();
            requestQueueSendingData = null;
        }
        super.onDestroy();
    }


}
