/*
 * Shows, in a searchable list, the farmers tied to one AKM for a given pop_id and dp_id, read from
 * the local livelihood database. onCreate first loads the user from the "JSLPS" preferences, and
 * previousData then resolves the ids from the launching intent; only after that is the DAO
 * queried, so role and pref must be set before previousData runs. The adapter receives the ids and
 * step_id and does the filtering that the search box drives. The home menu item clears the task
 * and returns to a dashboard chosen by role.
 */
package com.zendavio.jslpslivestoke.LiveliHood.CropUpdation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveliHood.AkmListForFtc;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters.AkmRelatedFarmerListAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.AkmRelatedFarmerListModel;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;

import java.util.ArrayList;

public class AkmRelatedFarmerList extends AppCompatActivity {

    /**
     * Created only when the query returns a non-null list; the search listener calls into it.
     */
    private AkmRelatedFarmerListAdapter akmRelatedFarmerListAdapter;
    private ArrayList<AkmRelatedFarmerListModel> arrayList;
    /**
     * akm_user_id comes from the intent for FTC users and from the stored user_code for every
     * other role; step_id is only passed on to the adapter.
     */
    private String role, user_id, user_name, akm_user_id, step_id, pop_id, dp_id;
    private LIVELIHOOD_DAOI livelihood_daoi;
    private SearchView searchView;
    private SharedPreferences pref;
    private RecyclerView recyclerView;
    private TextView emptyView;
    Toolbar toolbar;
    String TAG = "AkmRelatedFarmerList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akm_related_farmer_list);
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.emptyView);
        toolBar();

        // Missing preference keys default to the empty string, so role is never null and the
        // role.equals checks cannot throw on it.
        pref = getSharedPreferences("JSLPS", MODE_PRIVATE);
        user_id = pref.getString("user_id", "");
        user_name = pref.getString("user_name", "");
        role = pref.getString("role", "");
        // Must run after role and pref are set, because previousData reads both.
        previousData();
        Log.d(TAG, "prefData : " + user_id + "-" + user_name + "-" + role + "-" + akm_user_id);

        livelihood_daoi = new LIVELIHOOD_DAO(this);
        arrayList = new ArrayList<>();
        // The list built on the previous line is replaced by whatever the DAO returns, and
        // showFarmerList treats a null result as no data.
        arrayList = livelihood_daoi.getDataRelatedFarmerList(pop_id, akm_user_id, dp_id);
        Log.d("AkmRelatedFarmerList", "AkmRelatedFarmerList : " + arrayList);
        showFarmerList();
        searchName();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the same launching intent and preferences when returning to this screen; the
        // list itself is not re-queried here.
        previousData();
    }

    private void showFarmerList() {
        // Only null switches to the empty view; a non-null list with zero rows still shows the
        // RecyclerView, with no items in it.
        if (arrayList != null) {

            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // A fresh adapter is built on each call with the ids current at that moment.
            akmRelatedFarmerListAdapter = new AkmRelatedFarmerListAdapter(this, arrayList, pop_id, dp_id, akm_user_id, step_id);
            recyclerView.setAdapter(akmRelatedFarmerListAdapter);
            akmRelatedFarmerListAdapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void previousData() {
        Intent intent = getIntent();
        pop_id = intent.getStringExtra("pop_id");
        dp_id = intent.getStringExtra("dp_id");
        step_id = intent.getStringExtra("step_id");
        // Only the exact string "FTC" takes the intent value; any other role, including an empty
        // one, uses the stored user_code.
        if (role.equals("FTC"))
        {
            akm_user_id = intent.getStringExtra("akm_user_id");
        }else
        {
            akm_user_id = pref.getString("user_code", "");
        }

        Log.d("previousData", "previousData : " + pop_id + "-" + dp_id + "-" + akm_user_id);
    }

    private void toolBar() {
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AkmRelatedFarmerList.this.onBackPressed();
            }
        });
    }

    private void searchName() {
        searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView default, since
                // filtering already happens while typing.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                // Each text change, including clearing the box to an empty query, is passed
                // straight to the adapter's filter.
                akmRelatedFarmerListAdapter.filter(query);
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
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_home) {
            // AKM must match exactly, while SRAKM matches in any case; every other role, such as
            // FTC, goes to AkmListForFtc instead.
            if (role.equals("AKM")|(role.equalsIgnoreCase("SRAKM"))) {
                Intent intent = new Intent(this, FarmerDashboardActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the dashboard does
                // not return here; finish also closes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", user_id);
                intent.putExtra("role", role);
                // The AKM id is sent under the key akm_id, not akm_user_id.
                intent.putExtra("akm_id", akm_user_id);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, AkmListForFtc.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", user_id);
                intent.putExtra("role", role);
                intent.putExtra("akm_id", akm_user_id);
                startActivity(intent);
                finish();
            }
            return true;
        }

        // Any item other than home gets the default handling.
        return super.onOptionsItemSelected(item);
    }
}
