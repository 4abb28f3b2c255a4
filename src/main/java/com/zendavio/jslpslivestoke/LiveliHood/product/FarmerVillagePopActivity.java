/*
 * Lists the farmers of one village and POP fetched from a server, lets the user allocate seed
 * quantity among them, and posts the allocation back. getData fills the shared fields from the
 * launching intent's extras. The list is fetched with Volley and its farmer rows are copied into
 * SEED_FARMER_DETAILS; when the fetch fails, the list is built from local allocation data instead.
 * Row edits reach onSeedQtyChanged through the SeedQtyListener given to the adapter, and the value
 * it keeps guards the submit. Submitting stamps the picked date on local capture rows, asks for
 * confirmation, then posts the local allocation data and routes to the dashboard.
 */
package com.zendavio.jslpslivestoke.LiveliHood.product;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendavio.jslpslivestoke.LiveliHood.AdapterLivelihood.FarmerVillagePopAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.PopEntryResponse;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.AkmRelatedFarmerPop;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;
import com.zendavio.jslpslivestoke.util.SeedQtyListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

/**
 * Acts as the pull-to-refresh listener, so a swipe reloads the list, and as the SeedQtyListener
 * that the adapter reports row quantities to.
 */
public class FarmerVillagePopActivity extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener, SeedQtyListener {
    private static final String TAG = "`FarmerVillagePop";

    TextView txt_seed_name,txt_pop_name,txt_qty;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Set once in getData from intent extras; qty must hold an integer string, because the submit
     * check and onSeedQtyChanged pass it to Integer.parseInt.
     */
    public String villageId, popId, popName, user_id, seedName, qty, uom,
            user_name, role,areaFactor,prdId,akm_id,akm_name_eng,user_code,akm_reg_no;
    /**
     * Backing list for the adapter, replaced by a new list on every load rather than refilled.
     */
    ArrayList<AkmRelatedFarmerPop> modules;
    FarmerVillagePopAdapter farmerVillagePopAdapter;
    /**
     * Last quantity reported by the adapter through onSeedQtyChanged; it stays zero until a row
     * reports one.
     */
    int allocateQty;
    private TextView txt_date;
    /**
     * Server form yyyy-MM-dd written to T_DATE; it is only set by the date picker, while
     * entryDateShow holds the dd-MM-yyyy text shown on screen.
     */
    private String entryDate;
    private String entryDateShow;
    private TextView txt_submit;
    List<Integer> sendResults;
    public PopEntryResponse lj;
    private EditText search;
    LIVELIHOOD_DAOI jdb;
    JSLPS_DAOI dbh;
    /**
     * Created lazily by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_village_pop);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        jdb = new LIVELIHOOD_DAO(this);
        dbh = new JSLPS_DAO(this);
        // Empties the whole capture table on every creation, so rows from an earlier visit do not
        // mix with this allocation.
        dbh.deleteComplete("FARMER_CROP_SEED_AREA_CAPTURE");

        //set views
        init();

        // Must run after init, because it writes into the text views that init looks up.
        getData();

        //Initialize Toolbar
        initToolBar();

        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting defers the first load until the layout is attached, so the refresh spinner is
        // actually shown while the list loads.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getFarmerPopVillageData(villageId, popId);
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String searchvtext = search.getText().toString().toLowerCase(Locale.getDefault());
                // the adapter exists only once the list has been loaded
                if (farmerVillagePopAdapter != null) {
                    farmerVillagePopAdapter.filter(searchvtext);
                }
            }
        });

        txt_date.setOnClickListener(view -> {
            Calendar c = Calendar.getInstance();

            final Calendar dateSelected = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int monthOfYear = c.get(Calendar.MONTH);
            int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

            // The picker opens on today's date.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    (view1, year1, monthOfYear1, dayOfMonth1) -> {
                        // Picker months are zero-based, hence the +1. For example, day 5 with
                        // month index 2 gives "05-03-" plus the year for display, and the year
                        // plus "-03-05" for the server.
                        entryDateShow = String.format("%02d", dayOfMonth1) + "-"
                                + String.format("%02d", (monthOfYear1 + 1))
                                + "-" + year1;
                        //entry date pass to server for table entry
                        entryDate = year1 + "-"
                                + String.format("%02d", (monthOfYear1 + 1))
                                + "-" + String.format("%02d", (dayOfMonth1));

                        txt_date.setText(entryDateShow);
                    }, year, monthOfYear, dayOfMonth);

            // Only dates from one month back up to today can be chosen.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());

            // earliest selectable date is one month back
            dateSelected.add(Calendar.MONTH, -1);

            datePickerDialog.getDatePicker().setMinDate(dateSelected.getTimeInMillis());
            datePickerDialog.show();
        });

        txt_submit.setOnClickListener(view -> {
            entryDateShow = txt_date.getText().toString();

            // The check reads the label text, so any text already in the label passes even if
            // entryDate was never set by the picker.
            if (entryDateShow.isEmpty()) {
                Toast.makeText(this, "Enter Allocation date", Toast.LENGTH_SHORT).show();
                return;
            }

            // The comparison is strictly greater. With qty "50", an allocation of 60 is rejected
            // and 50 passes.
            if (allocateQty > Integer.parseInt(qty)) {
                Toast.makeText(this, "Check allocation quantity", Toast.LENGTH_SHORT).show();
                return;
            }

            ContentValues cvUpdate = new ContentValues();
            cvUpdate.put("T_DATE", entryDate);

            // Stamps the date on every capture row whose AKM_ID equals akm_id. The update result
            // is only logged, and the confirmation dialog opens either way.
            String whereClause = "AKM_ID = ?";
            String[] whereArgs = {akm_id};
            boolean updated = dbh.update("FARMER_CROP_SEED_AREA_CAPTURE",
                    cvUpdate, whereClause, whereArgs);
            Log.w(TAG, "update into FARMER_CROP_SEED_AREA_CAPTURE Table: " + updated);
            showSendAlert();
        });
    }

    private void init() {
        txt_seed_name = findViewById(R.id.txt_seed_name);
        txt_pop_name = findViewById(R.id.txt_pop_name);
        txt_qty = findViewById(R.id.txt_qty);
        recyclerView = findViewById(R.id.list_item);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        txt_date = findViewById(R.id.txt_date);
        txt_submit = findViewById(R.id.txt_submit);
        search = findViewById(R.id.search);
    }

    private void getData() {
        Intent intent = getIntent();
        villageId = intent.getStringExtra("villageId");
        popId = intent.getStringExtra("popId");
        popName = intent.getStringExtra("popName");
        seedName = intent.getStringExtra("seedName");
        qty = intent.getStringExtra("qty");
        uom = intent.getStringExtra("uom");
        areaFactor = intent.getStringExtra("areaFactor");
        prdId = intent.getStringExtra("prdId");

        // get user details using intent
        user_name = intent.getStringExtra("user_name");
        role = intent.getStringExtra("role");
        user_id = intent.getStringExtra("user_id");
        user_code = intent.getStringExtra("user_code");
        akm_id =intent.getStringExtra("akm_id");
        akm_name_eng= intent.getStringExtra("akm_name_eng");
        akm_reg_no= intent.getStringExtra("akm_reg_no");

        Log.d(TAG, "USER DATA: user_name- " + user_name
                + "/role- " + role + "/user_id- " + user_id
                + "/user_code- " + user_code + "/akm_id" + akm_id);

        // trim requires the seedName and popName extras to be present.
        txt_seed_name.setText("बीज का नाम : " + seedName.trim());
        txt_pop_name.setText("पॉप का नाम : " + popName.trim());
        txt_qty.setText("मात्रा : " + qty + " " + uom);
    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onRefresh() {
        Log.wtf(TAG, "onRefresh()-->  ");
        getFarmerPopVillageData(villageId, popId);
    }

    private RequestQueue getRequestQueue() {
        // Builds the queue once, on the application context, and reuses it for both the list fetch
        // and the allocation post.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // The queue exists only if a request was made; stopping it halts its dispatchers when the
        // activity goes away.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the list whenever the user comes back to this screen.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            getFarmerPopVillageData(villageId, popId);
        });
    }

    private void getFarmerPopVillageData(String villageId, String popId) {

        // The catch covers only building and queueing the request; the response and error
        // callbacks run later, outside it.
        try {
            String JsonURL = "https://203.0.113.10/index.php/jslps_livelihood/far_list_vill_pop_wise/?v_id=" + villageId
                    + "&&pop_id=" + popId;
            swipeRefreshLayout.setRefreshing(true);
            Log.wtf(TAG, "JSON URL : " + JsonURL);


            JsonArrayRequest strReq = new JsonArrayRequest(JsonURL, response -> {
                Log.wtf(TAG, "Response" + response.toString());
                // An empty array leaves the current adapter and both tables untouched and only
                // stops the spinner.
                if (response.length() > 0) {
                    modules = new ArrayList<>();
                    modules.clear();
                    // The farmer table is replaced, not merged, so it mirrors only the latest
                    // server list.
                    dbh.deleteComplete("SEED_FARMER_DETAILS");
                    Gson gson = new Gson();
                    // A TypeToken is needed so Gson knows the element type of the generic list,
                    // which erasure would otherwise hide.
                    Type type = new TypeToken<List<AkmRelatedFarmerPop>>() {
                    }.getType();
                    List<AkmRelatedFarmerPop> list = gson.fromJson(response.toString(), type);

                    modules.addAll(list);

                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    // The activity passes itself as the last argument, which is how row quantity
                    // edits reach onSeedQtyChanged.
                    farmerVillagePopAdapter = new FarmerVillagePopAdapter(this, modules, popId, areaFactor, prdId, qty,
                            user_name, user_id, role, akm_id, akm_name_eng,akm_reg_no, this);
                    recyclerView.setAdapter(farmerVillagePopAdapter);
                    farmerVillagePopAdapter.notifyDataSetChanged();

                    for (AkmRelatedFarmerPop list1 : list) {
                        LinkedHashMap<String, String> insertValues_PRODUCT = new LinkedHashMap<>();
                        // AKM_ID here is filled with user_code, one row per farmer returned.
                        insertValues_PRODUCT.put("AKM_ID", user_code);
                        insertValues_PRODUCT.put("FARMER_ID", list1.getFarmer_id());
                        insertValues_PRODUCT.put("FARMER_REG_NO", list1.getFarmer_reg_no());
                        insertValues_PRODUCT.put("SHG_NAME", list1.getShg_name());
                        insertValues_PRODUCT.put("FARMER_NAME", list1.getFarmer_name());

                        boolean inserted = dbh.insert(insertValues_PRODUCT, "SEED_FARMER_DETAILS");
                        Log.w(TAG, "Store into SEED_FARMER_DETAILS Table: " + inserted);
                    }

                    swipeRefreshLayout.setRefreshing(false);

                    modules = jdb.getSeedStockAllocateList(user_code);
                }
                Log.w(TAG, "else response: ");
                swipeRefreshLayout.setRefreshing(false);
            }, error -> {
                Log.w(TAG, "Server Error: " + error.getMessage());

                // On a network or server error, the list falls back to locally stored allocation
                // data for the same user_code.
                modules = jdb.getSeedStockAllocateList(user_code);
                swipeRefreshLayout.setRefreshing(false);


                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                farmerVillagePopAdapter = new FarmerVillagePopAdapter(this, modules, popId, areaFactor, prdId, qty,
                        user_name, user_id, role, akm_id, akm_name_eng,akm_reg_no, this);
                recyclerView.setAdapter(farmerVillagePopAdapter);
                farmerVillagePopAdapter.notifyDataSetChanged();
            });

            RequestQueue requestQueue = getRequestQueue();
            requestQueue.add(strReq);
        } catch (Exception e) {
            Log.d( TAG, "getData: "+ e);
        }
    }

    @Override
    public void onSeedQtyChanged(int seedQty) {
        Log.d(TAG, "seedQty: " + seedQty);
        allocateQty = seedQty;
        // Shows the balance left: qty "50" with a reported 20 displays 30, and an over-allocation
        // shows a negative number until submit rejects it.
        int qty_balance = Integer.parseInt(qty) - seedQty;
        txt_qty.setText("Qty : " + qty_balance);
    }

    private void showSendAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("सबमिट की पुष्टि करें...");
        builder.setMessage("क्या आप बीज बित्राण की डेटा सबमिट करने के इच्छुक हैं?");
        builder.setPositiveButton("हाँ", (dialog, which) -> {
            // For the FTC role (case-insensitive) nothing is sent and the dialog simply closes.
            if (!role.equalsIgnoreCase("FTC")) {
                // Reads this user's allocation rows from the local database as the JSON body of
                // the post.
                JSONArray jsonArray = jdb.getAllocationQuantityData(user_code);
                sendQuantityAllocationRequest(jsonArray);
            }
        });
        builder.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void sendQuantityAllocationRequest(JSONArray list) {

        final ProgressDialog progress = new ProgressDialog(this);
        // The progress dialog cannot be dismissed by the user, so the screen stays blocked until a
        // callback dismisses it.
        progress.setCancelable(false);
        progress.setMessage("Sending Data...");
        progress.show();

        Log.d(TAG, "sendRequest: " + list.toString());

        try {
            JsonArrayRequest jsObjRequest = new JsonArrayRequest(Request.Method.POST,
                    "https://203.0.113.10/index.php/jslps_livelihood/far_crop_seed_area_caputre",
                    list, response -> {
                        Log.d(TAG, response.toString());
                        try {
                            lj = new PopEntryResponse(response.toString(), FarmerVillagePopActivity.this);
                            // The response is turned into a list of status codes; a single 2
                            // anywhere marks the whole send as failed.
                            sendResults = lj.PopEntryResponse();
                            progress.dismiss();
                            boolean failed = false;
                            for (int pojson : sendResults) {
                                if (pojson == 2) {
                                    failed = true;
                                }
                            }
                            // An empty status list shows neither dialog, leaving the user on this
                            // screen.
                            if (failed) {
                                errorDisplay();
                            } else if (!sendResults.isEmpty()) {
                                display();
                            }
                        } catch (Exception e) {
                            progress.dismiss();
                            errorDisplay();
                        }
                    },
                    error -> {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        progress.dismiss();
                        errorDisplay();
                    }) {
                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            RequestQueue queue = getRequestQueue();
            // Each attempt may take up to 200000 ms (200 seconds) before Volley retries, using its
            // default retry count and backoff.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(jsObjRequest);
        } catch (Exception e) {
            Log.d( TAG, "getData: "+ e);
        }
    }

    private void errorDisplay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("डेटा संग्रहीत, कृपया मैन्युअल सिंक की कोशिश करें");
        builder.setPositiveButton("हाँ", (dialog, which) -> {
            dialog.cancel();
            // The dashboard is opened without user extras, unlike the home menu item, and this
            // screen is closed.
            startActivity(new Intent(FarmerVillagePopActivity.this, FarmerDashboardActivity.class));
            finish();
        });
        builder.show();
    }

    private void display() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("बीज बित्राण की डेटा सफलतापूर्वक भेजा.");
        builder.setPositiveButton("हाँ", (dialog, which) -> {

            dialog.cancel();
            // On success the user goes to the dashboard with no extras, and this screen is
            // finished.
            startActivity(new Intent(FarmerVillagePopActivity.this, FarmerDashboardActivity.class));
            finish();
        });
        builder.show();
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

        // The home item carries the user's identity extras to the dashboard and finishes this
        // screen, so back does not return here.
        if (id == R.id.action_home) {
            Intent intent = new Intent(FarmerVillagePopActivity.this,
                    FarmerDashboardActivity.class);

            intent.putExtra("user_name", user_name);
            intent.putExtra("user_id", user_id);
            intent.putExtra("role", role);
            intent.putExtra("user_code", user_code);
            intent.putExtra("akm_id", akm_id);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
