/*
 * Shows the medicine stock list for one APS. onCreate finds the RecyclerView and toolbar, reads
 * the user extras, then issues one Volley GET whose JSON array Gson turns into MedicineStockModel
 * objects for MedicineStockListAdapter. The request queue is created on first use and stopped in
 * onDestroy. Errors and empty responses are only logged, leaving the list blank.
 */
package com.zendavio.jslpslivestoke.LiveStock.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendavio.jslpslivestoke.LiveStock.adapter.MedicineStockListAdapter;
import com.zendavio.jslpslivestoke.LiveStock.model.MedicineStockModel;
import com.zendavio.jslpslivestoke.R;

import java.util.ArrayList;
import java.util.List;

public class MedicineStockActivity extends AppCompatActivity {

    private static final String TAG = "MedicineStockActivity";
    private RecyclerView recyclerView;
    private MedicineStockListAdapter medicineStockListAdapter;
    ArrayList<MedicineStockModel> modules;
    /**
     * JslpsHome's medicine tile does not send pop_id or pop_name, so both are null when the screen
     * is opened from there.
     */
    public String user_name, role, user_id, pop_id, user_code, pop_name;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_stock);

        init();
        initToolBar();
        Intent intent = getIntent();
        user_name = intent.getStringExtra("user_name");
        role = intent.getStringExtra("role");
        user_id = intent.getStringExtra("user_id");
        pop_id = intent.getStringExtra("pop_id");
        user_code = intent.getStringExtra("user_code");
        pop_name = intent.getStringExtra("pop_name");

        // user_code is sent as the aps_id query, the same value JslpsHome sends for its dashboard
        // request.
        getMedicineStockData(user_code);
    }

    private void init() {
        recyclerView = findViewById(R.id.list_item);
    }

    public void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The toolbar's back arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void getMedicineStockData(String aps_id) {
        try {
            String JSON_URL = "https://203.0.113.1/index.php/jslps_livestock/aps_meed_stock_list?aps_id=" + aps_id;
            Log.wtf(TAG, "JSON URL : " + JSON_URL);
            JsonArrayRequest stringRequest = new JsonArrayRequest(JSON_URL, response -> {
                Log.wtf(TAG, "Response" + response.toString());
                // An empty array leaves modules null and the list without an adapter.
                if (response.length() > 0) {
                    modules = new ArrayList<>();
                    modules.clear();
                    Gson gson = new Gson();
                    // TypeToken keeps the generic List<MedicineStockModel> type, so Gson builds
                    // model objects rather than plain maps.
                    java.lang.reflect.Type type2 = new TypeToken<List<MedicineStockModel>>() {
                    }.getType();
                    List<MedicineStockModel> data = gson.fromJson(response.toString(), type2);
                    Log.d(TAG, "00000: ");

                    modules.addAll(data);
                    // A new layout manager and adapter are installed on each non-empty response,
                    // replacing any earlier ones.
                    if (modules.size() > 0) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(this));
                        medicineStockListAdapter = new MedicineStockListAdapter(this, modules);
                        recyclerView.setAdapter(medicineStockListAdapter);
                        medicineStockListAdapter.notifyDataSetChanged();
                    }
                }
            }, error -> Log.w(TAG, "Server Error: " + error.getMessage()));

            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            Log.d(TAG, "getData: " + e);
        }
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

}
