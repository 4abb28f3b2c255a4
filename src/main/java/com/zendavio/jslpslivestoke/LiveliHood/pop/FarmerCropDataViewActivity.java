/*
 * Shows the farmers and their crop package entries for the user code passed in the launching
 * intent. The data comes from a server as a JSON array and is cached in two local tables. onCreate
 * reads the intent extras, wires the search box and swipe-to-refresh, then posts an initial fetch,
 * and every later refresh also goes through getFarmerPopViewData. A non-empty response replaces
 * the whole contents of FARMER_POP_DATA and POP_DETAILS_DATA and builds a new list adapter, while
 * a failed request rebuilds the list from the local database instead. The adapter field is shared
 * by the fetch callbacks and the search watcher, which filters whichever adapter is current.
 */
package com.zendavio.jslpslivestoke.LiveliHood.pop;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;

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
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters.FarmerPopDataPointAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.FarmerPop;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.PopDetail;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FarmerCropDataViewActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "FarmerCropDataViewActiv";
    /**
     * Session values copied from the launching intent in getData; any missing extra leaves its
     * field null, and the values are handed to every adapter this screen builds.
     */
    public String user_name;
    public String role;
    public String user_id;
    public String user_code;
    public String akm_id;
    public String akm_name_eng;
    public String akm_reg_no;


    private RecyclerView recyclerView;
    /**
     * dbh writes the cached tables and jdb reads lists back; both are created in onCreate before
     * any fetch can run.
     */
    JSLPS_DAOI dbh;
    LIVELIHOOD_DAOI jdb;

    private SwipeRefreshLayout swipeRefreshLayout;
    private EditText search;

    private FarmerPopDataPointAdapter farmerPopDataPointAdapter;

    /**
     * Reassigned on every success or error callback rather than kept as one list.
     */
    ArrayList<FarmerPop> modules;

    /**
     * Created lazily on the first fetch, reused across refreshes, and stopped and nulled in
     * onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_crop_data_view);
        // Keeps the soft keyboard hidden when the screen opens, even though the layout has a
        // search box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        jdb = new LIVELIHOOD_DAO(this);
        dbh = new JSLPS_DAO(this);
        // init must run before the listeners below because they use the views it finds, and
        // getData must run before the posted fetch because that fetch reads user_code.
        init();
        getData();
        initToolBar();



        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The full current text is read again rather than using s, and lowercased with the
                // default locale, so typing Ram passes ram to filter.
                String text= search.getText().toString().toLowerCase(Locale.getDefault());
                // The adapter exists only after the first success or error callback, so typing
                // before then filters nothing.
                if (farmerPopDataPointAdapter != null) {
                    farmerPopDataPointAdapter.filter(text);
                }
            }
        });


        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting defers the first fetch until the view is attached, so the spinner shows during
        // the initial request; later loads come through onRefresh.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            getFarmerPopViewData(user_code);
        });
    }


    private void init() {
        recyclerView = findViewById(R.id.list_item);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        search=findViewById(R.id.search);
    }


    /**
     * A null user_code concatenates into the request URL as the text null.
     */
    private void getData() {

        Intent i = getIntent();
        user_name = i.getStringExtra("user_name");
        role = i.getStringExtra("role");
        user_id = i.getStringExtra("user_id");
        user_code = i.getStringExtra("user_code");
         akm_id = i.getStringExtra("akm_id");
         akm_name_eng = i.getStringExtra("akm_name_eng");
         akm_reg_no = i.getStringExtra("akm_reg_no");

        Log.d(TAG,"USER DATA: user_name- "+user_name+"/role- "+role+"/user_id- "+user_id+"/user_code- "+user_code+"/akm_id"+akm_id);

    }


    public void initToolBar() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
    }



    @Override
    public void onRefresh() {
        Log.wtf(TAG, "onRefresh()--> " + " ");
        getFarmerPopViewData(user_code);
    }

    /**
     * Sets the spinner itself because onRefresh calls in directly. The request runs
     * asynchronously, so the try block only covers building and queueing it; exceptions thrown
     * inside the response or error callbacks are not caught here.
     */
    private void getFarmerPopViewData(final String user_code) {
        try{
            swipeRefreshLayout.setRefreshing(true);
                String URL = "https://203.0.113.10/index.php/livelihood/far_pop_data_point_view?id=" + user_code;
                Log.wtf(TAG, "JSON URL : " + URL);
                final JsonArrayRequest request = new JsonArrayRequest(URL, response -> {
                    Log.wtf(TAG, "Response" + response.toString());
                    // An empty array skips everything below, so the local tables and any adapter
                    // from an earlier load stay as they were and only the spinner is stopped.
                    if (response.length() > 0) {

                        //send items to List Adapter
                        modules = new ArrayList<>();
                        modules.clear();

                        //clear the farmer and pop detail tables before storing the fresh data
                        dbh.deleteComplete("FARMER_POP_DATA");
                        // deleteComplete is given only a table name, so each table is wiped whole
                        // rather than for this user code, leaving only this response's rows once
                        // the loop ends.
                        dbh.deleteComplete("POP_DETAILS_DATA");

                        // TypeToken keeps the generic element type at runtime so Gson builds
                        // FarmerPop objects instead of plain maps.
                        Type listType = new TypeToken<List<FarmerPop>>() {}.getType();
                        List<FarmerPop> modulesList = new Gson().fromJson(response.toString(), listType);

                        modules.addAll(modulesList);
                        // A new layout manager and adapter are built on every non-empty response,
                        // and filter is not called on the new adapter, so text already in the
                        // search box is not applied to it.
                        recyclerView.setLayoutManager(new LinearLayoutManager(this));
                        farmerPopDataPointAdapter = new FarmerPopDataPointAdapter(this, modules, user_name, user_id, role, akm_id,akm_name_eng,akm_reg_no);
                        recyclerView.setAdapter(farmerPopDataPointAdapter);
                        farmerPopDataPointAdapter.notifyDataSetChanged();


                        //store data in the local tables
                        for(int i=0;i<modules.size();i++){
                            // One FARMER_POP_DATA row per farmer; the result of insert is only
                            // logged, so a failed row does not stop the loop.
                            LinkedHashMap<String, String> fMap = new LinkedHashMap<>();
                            fMap.put("FARMER_ID", modules.get(i).getfId());
                            fMap.put("AKM_ID", modules.get(i).getAkmId());
                            fMap.put("F_NAME_ENG", modules.get(i).getfNmEng());
                            fMap.put("F_NAME_HND", modules.get(i).getfNmHnd());
                            fMap.put("F_REG_NO", modules.get(i).getfRegNo());
                            fMap.put("F_TOTAL_LAND", modules.get(i).getfTotalLand());
                            fMap.put("F_IRRIGATE_LAND", modules.get(i).getfIrrigateLand());
                            fMap.put("F_UNIRRIGATE_LAND", modules.get(i).getfUnirrigateLand());

                            boolean farmer_data_res=dbh.insert(fMap,"FARMER_POP_DATA");
                            Log.w(TAG,"Store into FARMER_POP_DATA Table: "+farmer_data_res);

                            List<PopDetail> popDetailsList=modules.get(i).getPopDetails();
                            // Farmers with no pop details array get no detail rows. Each detail
                            // row repeats its parent's FARMER_ID as the link, so a farmer with two
                            // details yields one farmer row and two detail rows.
                            if(popDetailsList!=null){
                                for(int j=0;j<popDetailsList.size();j++){
                                    LinkedHashMap<String, String> popMap = new LinkedHashMap<>();
                                    popMap.put("FARMER_ID", modules.get(i).getfId());
                                    popMap.put("POP_ID", popDetailsList.get(j).getPopId());
                                    popMap.put("POP_VARIETY", popDetailsList.get(j).getPopVariety());
                                    popMap.put("POP_NAME", popDetailsList.get(j).getPopName());
                                    popMap.put("POP_NAME_HINDI", popDetailsList.get(j).getPopNameHindi());
                                    popMap.put("BATCH_ID", popDetailsList.get(j).getBatchId());
                                    popMap.put("CUR_DP_ID", popDetailsList.get(j).getCurDpId());
                                    popMap.put("POP_AREA", popDetailsList.get(j).getPopArea());
                                    popMap.put("YIELD_UPDATE_DATE", popDetailsList.get(j).getYieldUpdateDt());
                                    popMap.put("AREA_UPDATE_DATE", popDetailsList.get(j).getAreaUpdateDate());
                                    popMap.put("POP_QUANTITY", popDetailsList.get(j).getPopQuantity());
                                    popMap.put("MDI", popDetailsList.get(j).getMdi());
                                    popMap.put("YIELD", popDetailsList.get(j).getYield());

                                    boolean pop_data_res=dbh.insert(popMap,"POP_DETAILS_DATA");
                                    Log.w(TAG,"Store into POP_DETAILS_DATA Table: "+pop_data_res);
                                }
                            }

                        }

                        swipeRefreshLayout.setRefreshing(false);
                        // After storing, modules is read back from the local database through jdb
                        // for the same user code.
                        modules = jdb.getFarmerPopDataList(user_code);

                    }
                    // These lines sit outside the if block, so they run for every successful
                    // response, empty or not, and the spinner always stops there.
                    Log.w(TAG,"else response: ");
                    swipeRefreshLayout.setRefreshing(false);
                }, error -> {
                    // On any request failure, such as no network, the list is rebuilt from
                    // whatever the local tables last held, read through jdb by user code, with a
                    // fresh adapter as on success.
                    Log.w(TAG,"Server Error: "+error.getMessage());
                    modules = jdb.getFarmerPopDataList(user_code);
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    farmerPopDataPointAdapter = new FarmerPopDataPointAdapter(this, modules, user_name, user_id, role, akm_id,akm_name_eng,akm_reg_no);
                    recyclerView.setAdapter(farmerPopDataPointAdapter);
                    farmerPopDataPointAdapter.notifyDataSetChanged();
                });

                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(getApplicationContext());
                }
                requestQueue.add(request);

        }catch (Exception e){
            Log.d(TAG,"getData: "+e);
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatch threads when the screen closes, and nulling it
        // lets a later fetch create a new one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.akm_list_for_ftc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home opens the dashboard with user_name, user_id, role, user_code and akm_id only, not
        // akm_name_eng or akm_reg_no, then finishes this screen so back does not return to it.
        if (item.getItemId() == R.id.action_home) {
            Intent i = new Intent(FarmerCropDataViewActivity.this, FarmerDashboardActivity.class);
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
