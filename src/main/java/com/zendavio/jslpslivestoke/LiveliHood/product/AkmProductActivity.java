/*
 * Shows the stock of products for the user identified by user_code: it requests a JSON array from
 * the cadre stock endpoint with Volley, parses it with Gson into ProductModel objects and displays
 * them in a RecyclerView through ProductListAdapter. A non-empty reply also replaces the rows of
 * the PRODUCT_DETAILS table through jslpsDao. On a network error the list for user_code is read
 * from livelihoodDao instead. The fetch runs once the layout is posted, on each swipe-to-refresh
 * and whenever the screen returns through onRestart. All fetches share one RequestQueue, created
 * lazily and stopped in onDestroy.
 */
package com.zendavio.jslpslivestoke.LiveliHood.product;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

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
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.ProductModel;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Registers itself as the refresh listener, so a swipe gesture calls onRefresh.
 */
public class AkmProductActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{
    private static final String TAG = "ProductAvailableAct";
    private ProductListAdapter productListAdapter;
    // Ui Component
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list for the adapter; it is rebuilt from each non-empty reply, and reassigned from
     * livelihoodDao after that reply and on error.
     */
    ArrayList<ProductModel> modules;
    private RecyclerView recyclerView;
    public String user_name;
    public String role;
    public String user_id;
    public String user_code;
    public String akm_id;
    public String akm_name_eng;
    public String akm_reg_no;
    LIVELIHOOD_DAOI livelihoodDao;
    JSLPS_DAOI jslpsDao;
    /**
     * Created on the first fetch and set back to null in onDestroy, so a fetch after that would
     * build a new queue.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_akm_product );
        livelihoodDao = new LIVELIHOOD_DAO(this);
        jslpsDao = new JSLPS_DAO(this);
        // init must run before the listener is set and before the post below, since both use
        // swipeRefreshLayout; getData must run before the post so user_code is set when
        // getProductData builds the URL.
        init();
        getData();
        initToolBar();
        // refresh the swipe
        swipeRefreshLayout.setOnRefreshListener( this );
        /*
         * Load the product list once the layout is ready
         */
        swipeRefreshLayout.post(() -> {
            // post delays the first fetch until the view is attached, so the refresh spinner is
            // drawn while the request is in flight.
            swipeRefreshLayout.setRefreshing( true );
            getProductData();
        });
    }

    private void init()
    {
        recyclerView =  findViewById( R.id.list_item );
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);


    }
    private void getData()
    {
        Intent i = getIntent();
        user_name = i.getStringExtra("user_name");
        role = i.getStringExtra("role");
        user_id = i.getStringExtra("user_id");
        user_code = i.getStringExtra("user_code");
        akm_id = i.getStringExtra("akm_id");
        akm_name_eng = i.getStringExtra("akm_name_eng");
        akm_reg_no = i.getStringExtra("akm_reg_no");

        Log.d(TAG, "USER DATA: user_name- "+ user_name + "/role- "+ role +
                "/user_id- "+ user_id + "/user_code- "+ user_code + "/akm_id" + akm_id );


    }

    // ToolBar Rendering
    public void initToolBar()
    {
        Toolbar toolbar = findViewById( R.id.toolbar );
        // show main toolbar
        setSupportActionBar( toolbar );
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> onBackPressed() );
    }

    @Override
    public void onRefresh()
    {
        Log.wtf(TAG, "onRefresh()-->  " );
        // Refresh items
        getProductData();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Runs each time the activity comes back from being stopped, so the list is fetched again
        // when the user returns to it.
        swipeRefreshLayout.post( () -> {
            swipeRefreshLayout.setRefreshing( true );
            getProductData();
        } );
    }

    private void getProductData()
    {
        try{
            swipeRefreshLayout.setRefreshing(true);
            // user_code goes through String.valueOf before encoding, so a null code is sent as the
            // text null; Uri.encode escapes reserved characters, e.g. a code of AB 12 becomes
            // AB%2012. p_user_type is always 1.
            String JSON_URL = "https://203.0.113.16/index.php/jslps_cadre_ask_api_m/stock_view_cadre_mobile?p_user_id="+ Uri.encode(String.valueOf(user_code)) + "&p_user_type="+ 1;
            Log.wtf(TAG, "JSON URL : " + JSON_URL);
            // Volley performs the request on its own threads and delivers both listeners on the
            // main thread, so they can update the views directly.
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(JSON_URL,
                    response -> {
                        // Only a non-empty array replaces the list and the table; an empty array
                        // keeps whatever the screen and PRODUCT_DETAILS already held.
                        Log.wtf(TAG, "Response" + response.toString());
                        // check the response lendth
                        if (response.length() > 0)
                        {
                            // instantiate product model array list
                            modules = new ArrayList<>();
                            // clear arraylist
                            modules.clear();

                            //delete PRODUCT_DETAILS table
                            jslpsDao.deleteComplete("PRODUCT_DETAILS");

                            // using gson library
                            Gson gson = new Gson();
                            // instantiate arraylist model
                            List<ProductModel> list = gson.fromJson(response.toString(), new TypeToken<List<ProductModel>>(){}.getType());
                            // add all json data
                            modules.addAll(list);

                            // set recyclerview layoutmanager

                            recyclerView.setLayoutManager(new LinearLayoutManager(this));
                            // initialize the objects
                            productListAdapter = new ProductListAdapter(this, modules, user_code, role);
                            // set adapter
                            recyclerView.setAdapter(productListAdapter);
                            // notify dataown changes
                            productListAdapter.notifyDataSetChanged();


                            // The table was emptied just above, so after this loop it holds
                            // exactly this reply's rows; AKM_ID comes from user_code, not from the
                            // row, and each insert result is logged.
                            for (ProductModel productFarmerModel : list){

                                //Store the Available Product Details
                                // map objects
                                LinkedHashMap linkedHashMap = new LinkedHashMap();
                                linkedHashMap.put("AKM_ID", user_code);
                                linkedHashMap.put( "PRD_DESC_ENG", productFarmerModel.getPrd_desc_eng() );
                                linkedHashMap.put( "STOCK", productFarmerModel.getStock() );
                                linkedHashMap.put( "PROD_ID", productFarmerModel.getPrd_id() );
                                Log.w(TAG, "Store into PRODUCT_DETAILS Table: " + jslpsDao.insert( linkedHashMap, "PRODUCT_DETAILS") );
                            }

                            swipeRefreshLayout.setRefreshing(false);

                            modules = livelihoodDao.getProductList(user_code);

                        }
                        // Reached for both empty and non-empty replies, so the spinner is cleared
                        // after every successful response.
                        Log.w(TAG, "else response: ");
                        swipeRefreshLayout.setRefreshing(false);
                    },
                    error -> {
                        // Any Volley error lands here, including no network, a timeout, an HTTP
                        // error status, or a body that is not a JSON array; the list for user_code
                        // is then read from livelihoodDao and shown with a new adapter.
                        Log.w(TAG, "Server Error: " + error.getMessage());

                        modules = livelihoodDao.getProductList(user_code);
                        swipeRefreshLayout.setRefreshing(false);
                        recyclerView.setLayoutManager(new LinearLayoutManager(this));
                        // initialize the objects
                        productListAdapter = new ProductListAdapter(this, modules, user_code, role);
                        // set adapter
                        recyclerView.setAdapter(productListAdapter);
                        // notify dataown changes
                        productListAdapter.notifyDataSetChanged();
                    }

            );

            // Lazy creation lets the fetches from onCreate, onRefresh and onRestart share one
            // queue; the application context keeps the queue from holding a reference to the
            // activity.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            requestQueue.add(jsonArrayRequest);
        } catch (Exception e) {
            // Only exceptions raised while building or queueing the request are caught here; the
            // listeners run later, outside this try block.
            Log.d(TAG, "getData: " + e);
        }
    }

    @Override
    protected void onDestroy()
    {
        // stop halts the queue's dispatcher threads, and setting it to null matches the lazy check
        // in getProductData.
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
        // Returning true makes the inflated menu show.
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
                // Passes five user extras to the dashboard and finishes this screen, so pressing
                // back does not return here.
                Intent in = new Intent(this, FarmerDashboardActivity.class);
                in.putExtra("user_name", user_name);
                in.putExtra("user_id", user_id);
                in.putExtra("role", role);
                in.putExtra("user_code", user_code);
                in.putExtra("akm_id", akm_id);
                startActivity(in);
                finish();
                return true;
        }
        return super.onOptionsItemSelected( item );
    }
}
