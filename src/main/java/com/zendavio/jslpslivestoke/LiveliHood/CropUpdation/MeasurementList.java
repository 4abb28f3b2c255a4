/*
 * Shows the measurement records for one pop_id from the local livelihood database. onCreate loads
 * user details from the "JSLPS" preferences, and then setRecyclerView reads pop_id from the intent
 * and resolves the AKM id by role. It then queries the DAO and binds the result to
 * MeasurementListAdapter together with pop_id and the AKM id. The home menu returns to a
 * role-specific dashboard and clears the task.
 */
package com.zendavio.jslpslivestoke.LiveliHood.CropUpdation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveliHood.AkmListForFtc;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters.MeasurementListAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.MeasurementListModel;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;

import java.util.ArrayList;

public class MeasurementList extends AppCompatActivity {


    private String role, user_id, user_name, akm_user_id;
    Toolbar toolbar;
    RecyclerView recyclerView;
    private SharedPreferences pref;
    LIVELIHOOD_DAOI livelihood_daoi;
    ArrayList<MeasurementListModel> arrayList;
    /**
     * TAG and pop_id share one declaration; pop_id is set from the intent in setRecyclerView.
     */
    String TAG = "MeasurementList", pop_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measurement_list);
        toolBar();
        recyclerView = findViewById(R.id.recyclerView);

        pref = getSharedPreferences("JSLPS", MODE_PRIVATE);
        user_id = pref.getString("user_id", "");
        user_name = pref.getString("user_name", "");
        role = pref.getString("role", "");

        // Must come after role and pref are read, because setRecyclerView uses both.
        setRecyclerView();
        // Logged after setRecyclerView, so akm_user_id here is already resolved.
        Log.d(TAG, "prefData : " + user_id + "-" + user_name + "-" + role + "-" + akm_user_id);
    }

    private void setRecyclerView() {
        Intent intent = getIntent();
        pop_id = intent.getStringExtra("pop_id");
        // Only the exact role "FTC" takes akm_user_id from the intent; any other role uses the
        // stored user_code.
        if (role.equals("FTC"))
        {
            akm_user_id = intent.getStringExtra("akm_user_id");
        }else
        {
            akm_user_id = pref.getString("user_code", "");
        }
        livelihood_daoi = new LIVELIHOOD_DAO(this);
        arrayList = new ArrayList<>();
        // The DAO result, looked up by pop_id alone, replaces the empty list and is handed to the
        // adapter as returned.
        arrayList = livelihood_daoi.getMeasurementDetails(pop_id);
        Log.d(TAG, "measureMentDetails : " + arrayList);
        Log.d(TAG, "pop_id : " + pop_id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter also receives pop_id and the resolved AKM id along with the rows.
        recyclerView.setAdapter(new MeasurementListAdapter(this, arrayList, pop_id,akm_user_id));
    }

    private void toolBar() {
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeasurementList.this.onBackPressed();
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
            // AKM must match exactly, while SRAKM matches in any case; every other role goes to
            // AkmListForFtc.
            if (role.equals("AKM") | (role.equalsIgnoreCase("SRAKM"))) {
                Intent intent = new Intent(this, FarmerDashboardActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack before the dashboard opens, and
                // finish closes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", user_id);
                intent.putExtra("role", role);
                // The AKM id is sent under the key akm_id.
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
