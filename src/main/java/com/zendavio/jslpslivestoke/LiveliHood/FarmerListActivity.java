/*
 * Shows the farmers linked to an AKM id and user, read from the local livelihood database, in a
 * searchable list. Tapping a farmer reads that farmer's POP rows and opens a popup with up to five
 * entries. Tapping an entry starts PopDetailsActivity with the farmer's data and that entry's
 * data. showPopup fills one numbered set of fields per entry, and call later reads the set that
 * matches the tapped view. When the farmer query returns null, a dialog appears: the FTC role is
 * sent back to AkmListForFtc, and any other role is asked to download master data.
 */
package com.zendavio.jslpslivestoke.LiveliHood;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendavio.jslpslivestoke.LiveliHood.AdapterLivelihood.AkmFarmerListAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.FragmentLivehood.DownloadUpload;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.AkmFarmerList;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.PopDetails;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The activity reloads its list from the database on create and on every restart, so it never
 * keeps its own copy of the farmer data between visits.
 */
public class FarmerListActivity extends AppCompatActivity {

    String TAG = "FarmerListActivity";
    FarmerListActivity context;
    Toolbar toolbar;
    ListView list;
    EditText search;

    /**
     * Replaced on each getData call; the item click listener reads it by list position when the
     * tap happens, so it always uses the latest load.
     */
    ArrayList<AkmFarmerList> modules;
    ArrayList<PopDetails> popbatch1;

    SwipeRefreshLayout swipeRefreshLayout;
    AkmFarmerListAdapter akmFarmerListAdapter;

    LIVELIHOOD_DAOI jdb;

    /**
     * The first five are taken from the launching intent in onCreate; fid and the three farmer
     * name and registration fields are set on each list tap and read later by call.
     */
    String akm_id, user_id, user_name, role, user_code, fid, f_nmhnd, f_nmeng, freg_no;

    TextView benif_id, benif_id1, benif_id2, benif_id3, benif_id4;
    /**
     * The slot with no suffix holds popup entry 0, and the sets ending in 1 to 4 hold entries 1 to
     * 4; for the dt fields the slot digit comes after the dt number, so dt21 is dt2 of entry 1.
     */
    String popid, popnm, dpid, batchid, datapoint_desc, munit, dt1, dt2, dt3, v_d_p_id;
    String popid1, popnm1, dpid1, batchid1, datapoint_desc1, munit1, dt11, dt21, dt31, v_d_p_id1;
    String popid2, popnm2, dpid2, batchid2, datapoint_desc2, munit2, dt12, dt22, dt32, v_d_p_id2;
    String popid3, popnm3, dpid3, batchid3, datapoint_desc3, munit3, dt13, dt23, dt33, v_d_p_id3;
    String popid4, popnm4, dpid4, batchid4, datapoint_desc4, munit4, dt14, dt24, dt34, v_d_p_id4;

    /**
     * Maps a popup TextView's resource id to the key that call switches on; it is rebuilt for each
     * popup.
     */
    HashMap<Integer, String> view_id;

    /**
     * Holds the most recent popup so call can dismiss it after starting the details screen.
     */
    private PopupWindow pw;
    /**
     * Kept in a field so a later getData can remove the old watcher before adding a new one.
     */
    private TextWatcher searchWatcher;

    /**
     * Row containers of the popup; l1 to l5 hold entries 0 to 4.
     */
    LinearLayout l1, l2, l3, l4, l5;
    Button Close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_farmer_list);

        // The DAO is built on the application context, so it is not tied to this activity
        // instance.
        jdb = new LIVELIHOOD_DAO(getApplicationContext());
        // Keeps the soft keyboard closed on entry, even though the search box can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initToolBar();
        // getStringExtra returns null for any key the caller did not set, so these fields can be
        // null.
        Intent intent = getIntent();
        user_name = intent.getStringExtra("user_name");
        role = intent.getStringExtra("role");
        user_id = intent.getStringExtra("user_id");
        akm_id = intent.getStringExtra("akm_id");
        user_code = intent.getStringExtra("user_code");
        Log.d(TAG, "USER DATA: " + user_name + "/" + user_id + "/" + role + "//" + akm_id);
        modules = new ArrayList<>();

        search = findViewById(R.id.search);
        list = findViewById(R.id.list);
        // Runs after search and list are found, because getData attaches listeners and the adapter
        // to them.
        getData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the list when the user returns from another activity, such as the details or
        // download screen, so changes made there appear.
        getData();
    }

    public void getData() {
        // A null result, not an empty list, is what leads to the dialog branches below.
        modules = jdb.getFarmerDetail(akm_id, user_id);
        // The two table counts are only logged and do not affect which branch runs.
        int cnt = jdb.getCount("FARMER_MASTER_DATA");
        Log.d(TAG, "TABLE FARMER_MASTER_DATA: " + cnt);
        int cnt1 = jdb.getCount("FARMER_POP_DETAILS_DATA");
        Log.d(TAG, "TABLE FARMER_POP_DETAILS_DATA: " + cnt1);
        if (modules != null) {
            // A new adapter is built on every load, so any filter typed earlier is not kept in the
            // new adapter.
            akmFarmerListAdapter = new AkmFarmerListAdapter(FarmerListActivity.this, modules);
            list.setAdapter(akmFarmerListAdapter);
            Log.d("refreshList", "refreshList: " + modules.toString());
            akmFarmerListAdapter.notifyDataSetChanged();


            // Without this removal, each reload would stack one more watcher on the search box.
            if (searchWatcher != null) {
                search.removeTextChangedListener(searchWatcher);
            }
            searchWatcher = new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // The whole box text is lower-cased with the device locale and passed to the
                    // adapter's filter after every edit.
                    String text = search.getText().toString().toLowerCase(Locale.getDefault());
                    akmFarmerListAdapter.filter(text);
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            };
            search.addTextChangedListener(searchWatcher);

            // The listener is set again on each load and replaces the earlier one.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position,
                                        long id) {
                    popbatch1 = new ArrayList<>();
                    // The position is used as an index into modules, so the farmer fields come
                    // from the list as loaded, not from the adapter.
                    fid = modules.get(position).getF_id();
                    f_nmhnd = modules.get(position).getF_name_hnd();
                    f_nmeng = modules.get(position).getF_name_eng();
                    freg_no = modules.get(position).getF_reg_no();
                    // The empty list made just above is replaced by the database result for this
                    // farmer id.
                    popbatch1 = jdb.getFarmerPOPDetail(fid);
                    showPopup(popbatch1);
                }
            });
        } else if (role.equalsIgnoreCase("FTC") && modules == null) {
            display1();
        } else {
            display();
            Log.d(TAG, "NO DATA: ");
        }
    }

    /**
     * Shows a centred popup and fills one row and one field set per entry for the first five
     * entries; entries past index 4 match no branch and are ignored.
     */
    private void showPopup(ArrayList<PopDetails> popbatch1) {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.popup, null);
            benif_id = layout.findViewById(R.id.benif_id);
            benif_id1 = layout.findViewById(R.id.benif_id1);
            benif_id2 = layout.findViewById(R.id.benif_id2);
            benif_id3 = layout.findViewById(R.id.benif_id3);
            benif_id4 = layout.findViewById(R.id.benif_id4);

            l1 = layout.findViewById(R.id.l1);
            l2 = layout.findViewById(R.id.l2);
            l3 = layout.findViewById(R.id.l3);
            l4 = layout.findViewById(R.id.l4);
            l5 = layout.findViewById(R.id.l5);

            // The width is a fixed 700 pixels and the height wraps the content; the true flag
            // makes the popup focusable, so it receives key and touch input.
            pw = new PopupWindow(layout, 700, WindowManager.LayoutParams.WRAP_CONTENT, true);
            pw.setOutsideTouchable(true);
            pw.setFocusable(true);
            // A non-null background is set so the popup can react to touches outside it, as set
            // with setOutsideTouchable above.
            pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The popup is shown before its rows are filled; the fields are set on the same views,
            // so the text appears once the loop ends.
            pw.showAtLocation(layout, Gravity.CENTER, 0, 0);
            // A fresh map for each popup, so keys from an earlier farmer do not stay behind.
            view_id = new HashMap<>();

            // If the DAO returned null, size throws here after the popup is already shown, and the
            // catch below only prints the stack trace.
            int size = popbatch1.size();
            Log.d(TAG, "popbatch1 SIZE: " + size);
            for (int i = 0; i <size ; i++) {
                // Each branch copies entry i into its own field set and sets rows l1 to l(i+1)
                // visible. Because the last pass wins, three entries leave l1 to l3 visible and l4
                // and l5 gone.
                if(i==0)
                {
                    popid = popbatch1.get(i).getPop_id();
                    popnm = popbatch1.get(i).getPop_name_hnd();
                    dpid = popbatch1.get(i).getD_point_id();
                    munit = popbatch1.get(i).getMunit();
                    batchid = popbatch1.get(i).getBatch_id();
                    dt1 = popbatch1.get(i).getDt1();
                    dt2 = popbatch1.get(i).getDt2();
                    dt3 = popbatch1.get(i).getDt3();
                    v_d_p_id = popbatch1.get(i).getView_d_pnt_id();
                    Log.d(TAG, "POP_ID0: " + popid+"DATA_POINT_ID: "+dpid);
                    // The data point description is looked up from the POP id and data point id,
                    // and call later passes it as dpdesc.
                    datapoint_desc = jdb.getDtaPntDesc(popid, dpid);
                    Log.d(TAG, "datapoint_desc: " + datapoint_desc);
                    Log.d(TAG, "Munittt0 : " + munit);
                    // Registers this TextView's id, so a tap on it makes call choose the benif_id
                    // case.
                    view_id.put(benif_id.getId(), "benif_id");
                    String viewName = view_id.get(benif_id.getId());
                    Log.d(TAG, "IDDDDDDDDD: " + viewName);
                    // For example, a view data point id of 2 gives the name followed by " -  Step
                    // 2 of 5."; the total 5 is fixed text.
                    benif_id.setText(popbatch1.get(i).getPop_name_hnd() +" -  Step "+popbatch1.get(i).getView_d_pnt_id()+" of 5.");
                    Log.d(TAG, "POP DATAAAA: " + popbatch1.get(i).getPop_name_eng() + " - " + popbatch1.get(i).getD_point_id());
                    l1.setVisibility(View.VISIBLE);
                    l2.setVisibility(View.GONE);
                    l3.setVisibility(View.GONE);
                    l4.setVisibility(View.GONE);
                    l5.setVisibility(View.GONE);

                }
                else if(i==1)
                {
                    popid1 = popbatch1.get(i).getPop_id();
                    popnm1 = popbatch1.get(i).getPop_name_hnd();
                    dpid1 = popbatch1.get(i).getD_point_id();
                    batchid1 = popbatch1.get(i).getBatch_id();
                    munit1 = popbatch1.get(i).getMunit();
                    dt11 = popbatch1.get(i).getDt1();
                    dt21 = popbatch1.get(i).getDt2();
                    dt31 = popbatch1.get(i).getDt3();
                    v_d_p_id1 = popbatch1.get(i).getView_d_pnt_id();
                    Log.d(TAG, "POP_ID1: " + popid1+"DATA_POINT_ID: "+dpid1);
                    datapoint_desc1 = jdb.getDtaPntDesc(popid1, dpid1);
                    Log.d(TAG, "datapoint_desc: " + datapoint_desc);
                    Log.d(TAG, "Munittt1 : " + munit1);
                    view_id.put(benif_id1.getId(), "benif_id1");
                    benif_id1.setText(popbatch1.get(i).getPop_name_hnd() +" -  Step "+popbatch1.get(i).getView_d_pnt_id()+" of 5.");
                    l1.setVisibility(View.VISIBLE);
                    l2.setVisibility(View.VISIBLE);
                    l3.setVisibility(View.GONE);
                    l4.setVisibility(View.GONE);
                    l5.setVisibility(View.GONE);

                }
                else if(i==2)
                {
                    popid2 = popbatch1.get(i).getPop_id();
                    popnm2 = popbatch1.get(i).getPop_name_hnd();
                    dpid2 = popbatch1.get(i).getD_point_id();
                    munit2 = popbatch1.get(i).getMunit();
                    batchid2 = popbatch1.get(i).getBatch_id();
                    dt12 = popbatch1.get(i).getDt1();
                    dt22 = popbatch1.get(i).getDt2();
                    dt32 = popbatch1.get(i).getDt3();
                    v_d_p_id2 = popbatch1.get(i).getView_d_pnt_id();
                    datapoint_desc2 = jdb.getDtaPntDesc(popid2, dpid2);
                    Log.d(TAG, "POP_ID2: " + popid2+"DATA_POINT_ID: "+dpid2);
                    view_id.put(benif_id2.getId(), "benif_id2");
                    Log.d(TAG, "Munittt2 : " + munit2);
                    benif_id2.setText(popbatch1.get(i).getPop_name_hnd()+" -  Step "+popbatch1.get(i).getView_d_pnt_id()+" of 5.");
                    l1.setVisibility(View.VISIBLE);
                    l2.setVisibility(View.VISIBLE);
                    l3.setVisibility(View.VISIBLE);
                    l4.setVisibility(View.GONE);
                    l5.setVisibility(View.GONE);

                }
                else if(i==3)
                {
                    popid3 = popbatch1.get(i).getPop_id();
                    popnm3 = popbatch1.get(i).getPop_name_hnd();
                    dpid3 = popbatch1.get(i).getD_point_id();
                    batchid3 = popbatch1.get(i).getBatch_id();
                    dt13 = popbatch1.get(i).getDt1();
                    dt23 = popbatch1.get(i).getDt2();
                    dt33 = popbatch1.get(i).getDt3();
                    v_d_p_id3 = popbatch1.get(i).getView_d_pnt_id();
                    munit3 = popbatch1.get(i).getMunit();
                    datapoint_desc3 = jdb.getDtaPntDesc(popid3, dpid3);
                    Log.d(TAG, "POP_ID3: " + popid3+"DATA_POINT_ID: "+dpid3);
                    view_id.put(benif_id3.getId(), "benif_id3");
                    Log.d(TAG, "Munittt3 : " + munit3);
                    benif_id3.setText(popbatch1.get(i).getPop_name_hnd()+" -  Step "+popbatch1.get(i).getView_d_pnt_id()+" of 5.");
                    l1.setVisibility(View.VISIBLE);
                    l2.setVisibility(View.VISIBLE);
                    l3.setVisibility(View.VISIBLE);
                    l4.setVisibility(View.VISIBLE);
                    l5.setVisibility(View.GONE);

                }
                else if(i==4)
                {
                    popid4 = popbatch1.get(i).getPop_id();
                    popnm4 = popbatch1.get(i).getPop_name_hnd();
                    dpid4 = popbatch1.get(i).getD_point_id();
                    batchid4 = popbatch1.get(i).getBatch_id();
                    dt14 = popbatch1.get(i).getDt1();
                    dt24 = popbatch1.get(i).getDt2();
                    dt34 = popbatch1.get(i).getDt3();
                    v_d_p_id4 = popbatch1.get(i).getView_d_pnt_id();
                    munit4 = popbatch1.get(i).getMunit();
                    Log.d(TAG, "POP_ID4: " + popid4+"DATA_POINT_ID: "+dpid4);
                    Log.d(TAG, "Munittt0 : " + munit4);
                    datapoint_desc4 = jdb.getDtaPntDesc(popid4, dpid4);
                    view_id.put(benif_id4.getId(), "benif_id4");
                    benif_id4.setText(popbatch1.get(i).getPop_name_hnd()+" -  Step "+popbatch1.get(i).getView_d_pnt_id()+" of 5.");
                    l1.setVisibility(View.VISIBLE);
                    l2.setVisibility(View.VISIBLE);
                    l3.setVisibility(View.VISIBLE);
                    l4.setVisibility(View.VISIBLE);
                    l5.setVisibility(View.VISIBLE);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Takes a View, as a click handler does, and looks up its id in view_id to find which popup
     * entry was tapped.
     */
    public void call(View v) {
        int viewId = v.getId();
        // This map belongs to the latest popup, so call depends on showPopup having run for the
        // current farmer.
        String viewName = view_id.get(viewId);
        Log.d(TAG, "amamamam: " + viewId);
        // The farmer and user extras are the same for every entry; the switch below adds only the
        // tapped entry's POP data under common keys.
        Intent intent = new Intent(FarmerListActivity.this, PopDetailsActivity.class);
        intent.putExtra("user_name", user_name);
        intent.putExtra("user_id", user_id);
        intent.putExtra("role", role);
        intent.putExtra("akm_id", akm_id);
        intent.putExtra("user_code", user_code);
        intent.putExtra("fid", fid);
        intent.putExtra("fnm_hnd", f_nmhnd);
        intent.putExtra("fnm_eng", f_nmeng);
        intent.putExtra("freg", freg_no);
        // The name must be one of the five keys put by showPopup; only that matching case adds POP
        // extras to the intent.
        switch (viewName) {
            case "benif_id":
                intent.putExtra("popid", popid);
                intent.putExtra("popnm", popnm);
                intent.putExtra("dpid", dpid);
                intent.putExtra("dpdesc", datapoint_desc);
                intent.putExtra("unit", munit);
                intent.putExtra("batchid", batchid);
                intent.putExtra("dt1", dt1);
                intent.putExtra("dt2", dt2);
                intent.putExtra("dt3", dt3);
                intent.putExtra("v_d_p_id", v_d_p_id);
                break;
            case "benif_id1":
                intent.putExtra("popid", popid1);
                intent.putExtra("popnm", popnm1);
                intent.putExtra("dpid", dpid1);
                intent.putExtra("dpdesc", datapoint_desc1);
                intent.putExtra("unit", munit1);
                intent.putExtra("batchid", batchid1);
                intent.putExtra("dt1", dt11);
                intent.putExtra("dt2", dt21);
                intent.putExtra("dt3", dt31);
                intent.putExtra("v_d_p_id", v_d_p_id1);
                break;
            case "benif_id2":
                intent.putExtra("popid", popid2);
                intent.putExtra("popnm", popnm2);
                intent.putExtra("dpid", dpid2);
                intent.putExtra("dpdesc", datapoint_desc2);
                intent.putExtra("unit", munit2);
                intent.putExtra("batchid", batchid2);
                intent.putExtra("dt1", dt12);
                intent.putExtra("dt2", dt22);
                intent.putExtra("dt3", dt32);
                intent.putExtra("v_d_p_id", v_d_p_id2);
                break;
            case "benif_id3":
                intent.putExtra("popid", popid3);
                intent.putExtra("popnm", popnm3);
                intent.putExtra("dpid", dpid3);
                intent.putExtra("dpdesc", datapoint_desc3);
                intent.putExtra("unit", munit3);
                intent.putExtra("batchid", batchid3);
                intent.putExtra("dt1", dt13);
                intent.putExtra("dt2", dt23);
                intent.putExtra("dt3", dt33);
                intent.putExtra("v_d_p_id", v_d_p_id3);
                break;
            case "benif_id4":
                intent.putExtra("popid", popid4);
                intent.putExtra("popnm", popnm4);
                intent.putExtra("dpid", dpid4);
                intent.putExtra("dpdesc", datapoint_desc4);
                intent.putExtra("unit", munit4);
                intent.putExtra("batchid", batchid4);
                intent.putExtra("dt1", dt14);
                intent.putExtra("dt2", dt24);
                intent.putExtra("dt3", dt34);
                intent.putExtra("v_d_p_id", v_d_p_id4);
                break;
        }


        startActivity(intent);

        // The popup is dismissed after the details screen is started, so it is gone when the user
        // comes back.
        pw.dismiss();
    }
    /**
     * Must run after setContentView, since it looks up the toolbar in the inflated layout.
     */
    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        // Enables the custom view, title and home display options together.
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6b6780")));
        // The title reads "list of farmers" in Hindi.
        ab.setTitle("कृषको की सूची");
        // The back arrow calls onBackPressed, so it behaves like the system back key.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);  //set Icon
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the action_home item handled below.
        getMenuInflater().inflate(R.menu.akm_list_for_ftc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Opens AkmListForFtc with the name, id, role and AKM id; user_code is not passed on this
        // path.
        if (id == R.id.action_home) {
            Intent i=new Intent(this,AkmListForFtc.class);
            i.putExtra("user_name", user_name);
            i.putExtra("user_id", user_id);
            i.putExtra("role", role);
            i.putExtra("akm_id", akm_id);
            startActivity(i);
            return true;
        }

        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Non-cancellable dialog telling the user that master data must be downloaded. OK opens
     * DownloadUpload with all five user extras, and No goes back.
     */
    private void display() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("आपको मास्टर डेटा डाउनलोड करना होगा");
        // With cancelable false, the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("ठीक",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(FarmerListActivity.this, DownloadUpload.class);
                        intent.putExtra("user_name", user_name);
                        intent.putExtra("user_id", user_id);
                        intent.putExtra("role", role);
                        intent.putExtra("user_code", user_code);
                        intent.putExtra("akm_id", akm_id);
                        startActivity(intent);
                    }
                });

        builder.setNegativeButton("नहीं",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        onBackPressed();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Non-cancellable dialog telling the FTC user that no data is available; its only button opens
     * AkmListForFtc without user_code.
     */
    private void display1() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("आपको कोई डाटा उपलब्ध नहीं है");
        builder.setCancelable(false);
        // A neutral button is the only choice, so the user cannot stay on the empty list.
        builder.setNeutralButton("ठीक",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(FarmerListActivity.this, AkmListForFtc.class);
                        intent.putExtra("user_name", user_name);
                        intent.putExtra("user_id", user_id);
                        intent.putExtra("role", role);
                        intent.putExtra("akm_id", akm_id);
                        startActivity(intent);
                    }
                }
        );
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


}
