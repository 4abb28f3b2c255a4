/*
 * Shows a product name and stock taken from the Intent as a header, and lists the farmers fetched
 * for the user_code from the Intent. The farmer list endpoint returns a JSON array through Volley,
 * which Gson parses into ProductFarmerModel objects shown by ProductFarmerListAdapter. A non-empty
 * reply also replaces the rows of the PRODUCT_FARMER_DETAILS table through jslpsDao. On a network
 * error the list is read from livelihoodDao instead. Loading runs after layout, on
 * swipe-to-refresh and on onRestart, using one lazily created RequestQueue that onDestroy stops.
 */
package com.zendavio.jslpslivestoke.LiveliHood.product;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.ProductFarmerModel;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AkmProductFarmerActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{
    private static final String TAG = "ProductFarmerListAc";

    // ArrayList
    private ArrayList<ProductFarmerModel> modules;
    private ProductFarmerListAdapter productFarmerListAdapter;
    // Ui Component
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView txtProductName;
    private RecyclerView recyclerView;
    private String prd_desc_eng;
    private String stock;
    private String prd_id;
    private String user_code;
    LIVELIHOOD_DAOI livelihoodDao;
    JSLPS_DAOI jslpsDao;
    /**
     * Created on the first fetch and cleared in onDestroy.
     */
    private RequestQueue requestQueue;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_akm_product_farmer );
        livelihoodDao = new LIVELIHOOD_DAO(this);
        jslpsDao = new JSLPS_DAO(this);
        // init must come before getData, because getData writes into txtProductName, which init
        // looks up; getData must also run before the post so user_code is set.
        init();
        getData();
        initToolBar();
        // refresh the swipe
        swipeRefreshLayout.setOnRefreshListener( this );
        /*
         * Load the farmer list once the layout is ready
         */
        swipeRefreshLayout.post(() -> {
            // post waits until the view is attached, so the spinner shows during the first
            // request.
            swipeRefreshLayout.setRefreshing( true );
            getProductFarmerData(user_code);
        });
    }

    private void init()
    {
        txtProductName = findViewById( R.id.txtProductName );
        recyclerView = findViewById( R.id.list_item );
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById( R.id.swipe_refresh_layout );
    }

    private void getData()
    {
        Intent i = getIntent();
        prd_desc_eng = i.getStringExtra("prd_desc_eng");
        stock = i.getStringExtra("stock");
        prd_id = i.getStringExtra("prd_id");
        user_code = i.getStringExtra("user_code");
        // The header joins the two extras, e.g. Seeds and 40 give Seeds - 40; a missing extra
        // shows as null.
        txtProductName.setText(prd_desc_eng + " - "+ stock);


    }

    // ToolBar Rendering
    public void initToolBar()
    {
        Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );
        // show main toolbar
        setSupportActionBar( toolbar );

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The back arrow does the same as the system back action.
        toolbar.setNavigationOnClickListener(view -> onBackPressed() );
    }

    @Override
    public void onRefresh()
    {
        Log.wtf(TAG, "onRefresh()-->  " );
        // Refresh items
        getProductFarmerData(user_code);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Fetches again each time the activity returns from being stopped.
        swipeRefreshLayout.post( () -> {
            swipeRefreshLayout.setRefreshing( true );
            getProductFarmerData(user_code);
        } );
    }

    /**
     * Akm_id is used only for the local reads in the listeners; the URL is built from the
     * user_code field, which every caller passes as this argument.
     */
    private void getProductFarmerData(String Akm_id)
    {
        try{
            swipeRefreshLayout.setRefreshing(true);
            // A null user_code is sent as the text null; Uri.encode escapes reserved characters,
            // e.g. AB 12 becomes AB%2012.
            String JSON_URL = "https://203.0.113.16/index.php/jslps_cadre_ask_api_m/api_farmer_list_for_procurement?akm_id="+Uri.encode(String.valueOf(user_code));
            Log.wtf(TAG, "JSON URL : " + JSON_URL);
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(JSON_URL,
                    response -> {
                        // Only a non-empty array replaces the list and the table; an empty array
                        // leaves both as they were.
                        Log.wtf(TAG, "Response" + response.toString());
                        // check the response lendth
                        if (response.length() > 0)
                        {
                            // instantiate farmer model array list
                            modules = new ArrayList<>();
                            // clear arraylist
                            modules.clear();

                            //delete PRODUCT_FARMER_DETAILS table
                            jslpsDao.deleteComplete("PRODUCT_FARMER_DETAILS");

                            // using gson library
                            Gson gson = new Gson();
                            // instantiate arraylist model
                            List<ProductFarmerModel> list = gson.fromJson(response.toString(), new TypeToken<List<ProductFarmerModel>>(){}.getType());
                            // add all json data
                            modules.addAll(list);
                            // set recyclerview layoutmanager

                            recyclerView.setLayoutManager(new LinearLayoutManager(this));
                            // initialize the objects
                            productFarmerListAdapter = new ProductFarmerListAdapter(this, modules);
                            // set adapter
                            recyclerView.setAdapter(productFarmerListAdapter);
                            // notify dataown changes
                            productFarmerListAdapter.notifyDataSetChanged();


                            // The table was emptied above, so after this loop it holds exactly
                            // this reply's rows; unlike the product screen, AKM_ID comes from each
                            // row, and F_NM_ENG goes through String.valueOf, so a missing name is
                            // stored as the text null.
                            for (ProductFarmerModel productFarmerModel : list){

                                //Store the farmer details
                                // map objects
                                LinkedHashMap linkedHashMap = new LinkedHashMap();
                                linkedHashMap.put( "F_ID", productFarmerModel.getF_id() );
                                linkedHashMap.put( "AKM_ID", productFarmerModel.getAkm_id() );
                                linkedHashMap.put( "F_NM_ENG", String.valueOf(productFarmerModel.getF_nm_eng()));
                                linkedHashMap.put( "F_NM_HND", productFarmerModel.getF_nm_hnd() );
                                linkedHashMap.put( "F_REG_NO", productFarmerModel.getF_reg_no() );
                                linkedHashMap.put( "VILLAGE_NAME", productFarmerModel.getVillage_name() );

                                Log.w(TAG, "Store into PRODUCT_FARMER_DETAILS Table: " + jslpsDao.insert( linkedHashMap, "PRODUCT_FARMER_DETAILS") );
                            }

                            swipeRefreshLayout.setRefreshing(false);

                            modules = livelihoodDao.getProductFarmerList(Akm_id);

                        }
                        // Reached for both empty and non-empty replies, so the spinner is cleared
                        // after every successful response.
                        Log.w(TAG, "else response: ");
                        swipeRefreshLayout.setRefreshing(false);
                    },
                    error -> {
                        // Any Volley error, including a body that is not a JSON array, leads to
                        // reading the stored list for Akm_id from livelihoodDao and showing it
                        // with a new adapter.
                        Log.w(TAG, "Server Error: " + error.getMessage());

                        modules = livelihoodDao.getProductFarmerList(Akm_id);
                        swipeRefreshLayout.setRefreshing(false);
                        // initialize the objects
                        productFarmerListAdapter = new ProductFarmerListAdapter(this, modules);
                        // set adapter
                        recyclerView.setAdapter(productFarmerListAdapter);
                        // notify dataown changes
                        productFarmerListAdapter.notifyDataSetChanged();
                    }

            );

            // One queue is shared by the fetches from onCreate, onRefresh and onRestart.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            requestQueue.add(jsonArrayRequest);
        } catch (Exception e) {
            // Only exceptions raised while building or queueing the request are caught; the
            // listeners run later, outside this block.
            Log.d(TAG, "getData: " + e);
        }
    }



    @Override
    protected void onDestroy()
    {
        // Stopping the queue halts its dispatcher threads, and setting it to null matches the lazy
        // check in getProductFarmerData.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate( R.menu.akm_list_for_ftc, menu );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id) {
            //noinspection SimplifiableIfStatement
            case R.id.action_home:
                // Unlike the product screen, no user extras are passed to the dashboard; finish
                // keeps back from returning here.
                startActivity(new Intent(this, FarmerDashboardActivity.class));
                finish();
                return true;
        }
        return super.onOptionsItemSelected( item );
    }
}
