/*
 * Shows a searchable list of procurement farmers for one id taken from the launching intent, with
 * a variety and price header that each row's adapter also receives. Two independent Volley
 * requests share one lazily created queue: the farmer list response builds row models and an
 * adapter, and the variety response stores the header. Because either response may arrive first,
 * each callback rebuilds the adapter from whatever the other has already stored. A search box
 * filters whichever adapter is current, and the home menu item navigates by role. Both downloads
 * run again on restart.
 */
package com.zendavio.jslpslivestoke.LiveliHood.CropUpdation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zendavio.jslpslivestoke.LiveliHood.AkmListForFtc;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters.FarmerListAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.ProcurementFarmarListModel;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.PopVarietyHeader;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.PopVarietyListParser;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.ProcFarmer;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.ProcurementFarmerListParser;
import com.zendavio.jslpslivestoke.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Procurement extends AppCompatActivity {

    /**
     * user_id, user_name and role come from the launching intent and are forwarded unchanged when
     * the home item is chosen; role must be present because later code calls role.equals on it.
     */
    private String user_id, user_name, role, akm_user_id;
    Toolbar toolbar;
    private SearchView searchView;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    ArrayList<ProcurementFarmarListModel> arrayList;
    FarmerListAdapter farmerListAdapter;
    /**
     * akm_id holds the "user_code" extra, not the "akm_id" extra; it is the query parameter for
     * the farmer list and is stamped into every row model.
     */
    String TAG = "ProcurementFarmerList",akm_id;
    /**
     * Shared by both downloads; each one overwrites it just before building its own request.
     */
    public String JSON_URL_TOKEN = null;
    public ProcurementFarmerListParser procurementFarmerListParser;
    public PopVarietyListParser popVarietyListParser;
    /**
     * Stays null until the variety response parses, so an adapter built before then receives a
     * null header.
     */
    private PopVarietyHeader popVarietyHeader;
    /**
     * Created by whichever download runs first, reused by every later request, and stopped in
     * onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_procurement);

        toolBar();

        Intent intent = getIntent();
        recyclerView = findViewById(R.id.recyclerView);

        // The extras are read before the downloads start because akm_id is used to build the
        // farmer list URL.
        user_id = intent.getStringExtra("user_id");
        user_name = intent.getStringExtra("user_name");
        role = intent.getStringExtra("role");
        akm_user_id = intent.getStringExtra("akm_id");
        akm_id = intent.getStringExtra("user_code");

       // Both requests are queued at once with no ordering between their responses; each callback
       // rebuilds the adapter so the outcome does not depend on which one finishes first.
       downloadProcurementFarmerList();
       downloadPopVarietyList();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Each return from the stopped state fetches both lists afresh and shows a new progress
        // dialog for the farmer list.
        downloadProcurementFarmerList();
        downloadPopVarietyList();

    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so queued requests are not sent once the
        // activity is gone.
        if (requestQueue != null) requestQueue.stop();
    }


    /**
     * Replaces arrayList with models built from the parsed farmers, then installs a new adapter
     * with the current header, which may still be null if the variety response has not arrived.
     */
    private void setRecyclerView(List<ProcFarmer> procFarmerList) {

        Intent intent=getIntent();

        if (role.equals("FTC")) {
            akm_user_id=intent.getStringExtra("akm_id");
        }else{
            akm_user_id=intent.getStringExtra("akm_id");
        }

        arrayList = new ArrayList<>();
        for (ProcFarmer procFarmer :
                procFarmerList) {
            Log.d("procFarmer:::",procFarmer.toString());
            // Every model gets the intent's akm_id as its last argument, in addition to the
            // per-farmer akm id from getAkm_id.
            ProcurementFarmarListModel model = new ProcurementFarmarListModel(procFarmer.getF_nm_eng(),procFarmer.getF_nm_hnd(), procFarmer.getF_reg_no(),procFarmer.getF_id(),procFarmer.getAkm_id(),procFarmer.getLast_prc_qty(),procFarmer.getVillage_name(),akm_id );
            arrayList.add(model);

        }

        Log.d(TAG, "procFarmerList : " + arrayList);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        farmerListAdapter = new FarmerListAdapter(Procurement.this, arrayList,popVarietyHeader);
        recyclerView.setAdapter(farmerListAdapter);

        farmerListAdapter.notifyDataSetChanged();

        // The search listener is attached only after an adapter exists, because onQueryTextChange
        // calls filter on it; each successful load re-registers the listener on the same view.
        searchName();

    }

    private void toolBar() {

        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void searchName() {

        searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; filtering
                // already happens on every keystroke.
                return false;

            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Reads the field at call time, so after the variety callback swaps in a new
                // adapter, the new one receives the filter text.
                farmerListAdapter.filter(newText);
                Log.d("asdfghjkl","1234567890");

                return true;
            }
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

        // Only the home item is handled here; every other item falls through to the superclass.
        if (item.getItemId() == R.id.action_home) {



            // An exact "AKM" or a case-insensitive "SRAKM" goes to the farmer dashboard; every
            // other role goes to the AKM list.
            if (role.equals("AKM")|role.equalsIgnoreCase("SRAKM")) {


                Intent intent = new Intent(this, FarmerDashboardActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, and finish removes this screen,
                // so back does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", user_id);
                intent.putExtra("role", role);
                // Forwards akm_user_id, which holds the "akm_id" extra, rather than akm_id.
                intent.putExtra("akm_id",akm_user_id);
                startActivity(intent);
                finish();

            } else {


                Intent intent = new Intent(this, AkmListForFtc.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", user_id);
                intent.putExtra("role", role);
                intent.putExtra("akm_id",akm_user_id);
                startActivity(intent);
                finish();


            }
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    private void downloadProcurementFarmerList() {

        Log.d(TAG, "Downloading Procurement Farmer List");

        // The dialog cannot be cancelled, so the user waits; every outcome dismisses it: an empty
        // result, a successful parse, a parse exception, or a network error.
        progressDialog = new ProgressDialog(Procurement.this);
        progressDialog.setMessage("कृपया प्रतीक्षा करें....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Uri.encode keeps characters such as spaces or ampersands in the id from breaking the
        // query string.
        JSON_URL_TOKEN = "https://203.0.113.10/index.php/livelihood/api_farmer_list_for_procurement?akm_id="+Uri.encode(akm_id);

        Log.d(TAG, "URL PROCUREMENT FARMER LIST  : " + JSON_URL_TOKEN);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(JSON_URL_TOKEN, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {

                Log.d(TAG, "11111111111111111");

                // An empty array shows a toast and builds no adapter, so any previously shown list
                // stays on screen.
                if (jsonArray.length() == 0) {

                    Log.d(TAG, "222222222222222");
                    progressDialog.dismiss();
                    Toast.makeText(Procurement.this, "खरीद किसान सूची खाली है", Toast.LENGTH_LONG).show();
                } else {
                    ArrayList procurementFarmerList = new ArrayList();
                    Log.d(TAG, "3333333333333");
                    Log.d("PROCUREMENT_AKM_ID",akm_id);
                    // The parser receives both the id and the raw JSON text of the array.
                    procurementFarmerListParser = new ProcurementFarmerListParser(akm_id,jsonArray.toString(), Procurement.this);
                    try {
                        List listOfProcurement_json = procurementFarmerListParser.procurementFarmerListJson();
                        Log.d("PROCUREMENT_FARMER_DATA", jsonArray.toString());
                        Log.d("mapfrmData", "" + listOfProcurement_json);
                        progressDialog.dismiss();
                        setRecyclerView(listOfProcurement_json);
                    } catch (Exception e) {
                        Log.d(TAG, "222222222222222");
                        progressDialog.dismiss();
                        Toast.makeText(Procurement.this, "सर्वर तकनीकी त्रुटि", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d(TAG, "44444444444444444");
                Log.d(TAG, "Procurement FarmerList Data Download  Server Error: " + volleyError.getMessage());
                progressDialog.dismiss();
            }
        });

        Log.d(TAG, "5555555555555");
        // The queue uses the application context, so it does not hold a reference to this
        // activity.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        // An initial timeout of 300000 ms gives five minutes per attempt, with Volley's default
        // retry count and backoff multiplier.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonArrayRequest.setRetryPolicy(policy);
        requestQueue.add(jsonArrayRequest);


    }

    /**
     * Queues the request and returns the header field as it stands at that moment; the fresh
     * header is stored later, in the response callback.
     */
    private PopVarietyHeader downloadPopVarietyList (){

        Log.d(TAG, "Downloading Pop Variety");

        JSON_URL_TOKEN = "https://203.0.113.10/index.php/livelihood/api_pop_variety_list_with_price/";

        Log.d(TAG, "URL Pop Variety List : " + JSON_URL_TOKEN);

        JsonObjectRequest  jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSON_URL_TOKEN, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                Log.d(TAG, "11111111111111111");

                // An empty object changes nothing, so the header keeps its previous value.
                if (jsonObject.length() <=0) {

                    Log.d(TAG, "222222222222222");
                } else {

                    Log.d(TAG, "3333333333333");

                    popVarietyListParser = new PopVarietyListParser(jsonObject.toString(), Procurement.this);

                        popVarietyHeader = popVarietyListParser.popVarietyHeaderDeatils();
                        // If the farmer list has already loaded, the adapter is rebuilt so the
                        // rows get the new header; otherwise setRecyclerView picks up the field
                        // when the list arrives.
                        if (arrayList != null) recyclerView.setAdapter(farmerListAdapter = new FarmerListAdapter(Procurement.this, arrayList, popVarietyHeader));

                        Log.d("POP_VARIETY_HEADER_DATA", jsonObject.toString());
                        Log.d("popVarietyHeader",""+popVarietyHeader.toString());

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d(TAG, "44444444444444444");
                // This request shows no progress dialog, so a failure is only logged and the
                // screen keeps its current header.
                Log.d(TAG, "Procurement FarmerList Data Download  Server Error: " + volleyError.getMessage());
            }
        });

        Log.d(TAG, "5555555555555");
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        DefaultRetryPolicy policy = new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);

        // On the first call this is normally still null, because the response has not been
        // delivered yet.
        return popVarietyHeader;

    }

}
