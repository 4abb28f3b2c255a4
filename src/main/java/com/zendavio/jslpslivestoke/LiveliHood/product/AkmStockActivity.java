/*
 * Shows a seed stock list for the code passed in the launching intent, with the data loaded from a
 * server as a JSON array. Gson parses the response into StockModel objects, which StockListAdapter
 * shows in the RecyclerView. The same rows are also written into the STOCK_DETAILS table. When the
 * request fails, the list is read back from that table through getSeedStockList instead. The
 * identity extras must be read before the first fetch, and the list is fetched again on create, on
 * a swipe and on restart. An empty result shows a dialog that leaves the screen.
 */
package com.zendavio.jslpslivestoke.LiveliHood.product;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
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
import com.zendavio.jslpslivestoke.LiveliHood.AdapterLivelihood.StockListAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.StockModel;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AkmStockActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{

    private static final String TAG = "AkmStockActivity";
    private RecyclerView recyclerView;
    /**
     * Holds the list from the latest load; each response replaces it with a new list rather than
     * changing the old one.
     */
    ArrayList<StockModel> modules;
    public String user_name;
    public String role;
    public String user_id;
    public String akm_id;
    public String akm_name_eng;


    private StockListAdapter stockListAdapter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RequestQueue requestQueue;
    /**
     * dbh clears and fills STOCK_DETAILS, while jdb reads the cached rows back by code; both act
     * on the same local store.
     */
    JSLPS_DAOI dbh;
    LIVELIHOOD_DAOI jdb;
    /**
     * Sent as the server's akm_id query value and stored as the AKM_ID of each cached row, so the
     * request and the cache lookup use the same key.
     */
    public String user_code;
    public String akm_reg_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akm_stock);
        jdb = new LIVELIHOOD_DAO(this);

        dbh=new JSLPS_DAO(this);
        // init must run before the refresh listener is set, because that call uses
        // swipeRefreshLayout. getData must run before the first fetch, because that fetch reads
        // user_code.
        init();
        getData();

        initToolBar();
        swipeRefreshLayout.setOnRefreshListener(this); // setup refresh listener which triggers new data loading
        // Posting delays the first fetch until the view is attached, so the refresh spinner is
        // visible while the request runs.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            getStockData(user_code); // call for server to load data initially
        });

    }

    private void init() {

        recyclerView = (RecyclerView)findViewById(R.id.list_item);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
    }

    /**
     * Any extra missing from the intent leaves its field null, and that value is passed on to the
     * adapter and the home navigation.
     */
    private void getData() {
        Intent intent=getIntent();
        user_name=intent.getStringExtra("user_name");
        role=intent.getStringExtra("role");
        user_id=intent.getStringExtra("user_id");
        user_code=intent.getStringExtra("user_code");
        akm_id=intent.getStringExtra("akm_id");
        akm_name_eng=intent.getStringExtra("akm_name_eng");
        akm_reg_no=intent.getStringExtra("akm_reg_no");

        Log.d(TAG,"USER DATA: "+"user_name- "+user_name+
                "/"+"role- "+role+"/"+"user_id- "+user_id+"/"+"user_code- "+user_code+"/"+"akm_id"+akm_id   );

    }




    public void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onRefresh() {
        Log.wtf(TAG, "onRefresh()-->  "  );
        getStockData(user_code);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads from the server each time the activity comes back from the stopped state,
        // showing the spinner first.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            getStockData(user_code); // call server to load fresh data
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue ends pending work once the activity is gone; the queue exists only
        // after the first fetch, hence the null check.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    private void getStockData(final String akm_code)
    {
        try{

            swipeRefreshLayout.setRefreshing(true);

            // Uri.encode escapes the code so characters such as spaces or ampersands cannot break
            // the query string.
            String url_stock="https://203.0.113.10/index.php/livelihood/akm_seed_stock_list/?akm_id=" + Uri.encode(akm_code);

            Log.wtf(TAG, "JSON URL : " + url_stock);
            JsonArrayRequest request = new JsonArrayRequest(url_stock, response -> {
                Log.wtf(TAG, "Response"+response.toString());
                if (response.length() > 0) {
                    modules = new ArrayList<>();
                    modules.clear();

                    // The table is emptied before the new rows are inserted. This keeps the cache
                    // equal to the latest response instead of adding to rows from earlier fetches.
                    dbh.deleteComplete("STOCK_DETAILS");

                    Gson gson = new Gson();
                    // A TypeToken is needed because of type erasure: a plain List.class would not
                    // tell Gson to build StockModel elements.
                    List<StockModel> moduleList = gson.fromJson(response.toString(), new TypeToken<List<StockModel>>() {
                    }.getType());
                    Log.d(TAG, "00000: ");
                    modules.addAll(moduleList);
                    if (modules.size() > 0) {

                        recyclerView.setLayoutManager(new LinearLayoutManager(this));

                        stockListAdapter = new StockListAdapter(this, modules, user_name, user_id, role,akm_id,akm_name_eng,akm_reg_no);
                        recyclerView.setAdapter(stockListAdapter);
                        stockListAdapter.notifyDataSetChanged();
                    } else {
                        Log.d(TAG, "1111: ");
                        display();
                    }

                    // cache the stock list locally for offline use
                    for (StockModel m : moduleList)
                    {

                        // Keys match the STOCK_DETAILS columns. AKM_ID is set to the requested
                        // code, so getSeedStockList(akm_code) finds these rows later; a
                        // LinkedHashMap keeps the columns in put order.
                        LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();

                        data.put("AKM_ID", akm_code);
                        data.put("PRODUCT_IMAGE", m.getProductImage() );
                        data.put("POP_SEED_NAME", m.getPopSeedName());
                        data.put("QTY", m.getQty());
                        data.put("UOM", m.getUom());
                        data.put("PRD_AREA_FACTOR", m.getPrdAreaFactor());
                        data.put("PRD_ID", m.getPrdId());
                        data.put("CROPS_TYPE", m.getCropsType());
                        data.put("POP_ID", m.getPopId());
                        data.put("POP_NAME", m.getPopName());

                        // A failed insert is only logged, so the cache can end up with fewer rows
                        // than the screen shows.
                        boolean status_stock = dbh.insert(data, "STOCK_DETAILS");
                        Log.w(TAG, "Store into STOCK_DETAILS Table: " + status_stock);


                    }

                    swipeRefreshLayout.setRefreshing(false);
                    // The rows just cached are read back only to decide whether to show the
                    // dialog; the adapter keeps the list it was built with.
                    modules = jdb.getSeedStockList(akm_code);
                    if (modules.size() > 0) {

                        Log.d(TAG, "2222: ");

                    } else {
                        Log.d(TAG, "33333: ");
                        display();

                    }

                } else {
                    // An empty array clears both the cache and the adapter. This keeps earlier
                    // rows from showing, either now or later through the error path.
                    dbh.deleteComplete("STOCK_DETAILS");
                    recyclerView.setAdapter(null);
                    display();
                }
                // Stops the spinner for both the empty and non-empty branches.
                swipeRefreshLayout.setRefreshing(false);
            }, error -> {
                Log.w(TAG, "Server Error: " + error.getMessage());

                // fall back to the locally stored stock list
                modules =  jdb.getSeedStockList(akm_code);
                if (modules.size() > 0) {

                    Log.d(TAG, "444444: ");
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    stockListAdapter = new StockListAdapter(this, modules, user_name, user_id, role,akm_code,akm_name_eng,akm_reg_no);
                    recyclerView.setAdapter(stockListAdapter);
                    stockListAdapter.notifyDataSetChanged();

                } else {

                    Log.d(TAG, "55555: ");
                    swipeRefreshLayout.setRefreshing(false);
                    display();

                }

            });

            // The queue is created once on the application context and reused by every later
            // refresh.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            requestQueue.add(request); // execute request
        }
        catch (Exception ex){
            // An exception while building or queuing the request is only logged, and no dialog or
            // fallback follows.
            Log.d(TAG, "getData: "+ex);
        }
    }

    /**
     * The dialog has a single button that calls onBackPressed, so dismissing it that way leaves
     * the activity.
     */
    private void display() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("वितरण के लिए बीज नहीं है");

        alertDialog.setPositiveButton("हाँ", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();

            }
        });

        alertDialog.show();
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.akm_list_for_ftc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_home) {

            // Forwards the identity extras to the dashboard. finish removes this screen from the
            // back stack, so back does not return here.
            Intent intent =new Intent(AkmStockActivity.this,FarmerDashboardActivity.class);

            intent.putExtra("user_name",user_name);
            intent.putExtra("user_id",user_id);
            intent.putExtra("role",role);
            intent.putExtra("user_code",user_code);
            intent.putExtra("akm_id",akm_id);
            startActivity(intent);
            finish();


            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
