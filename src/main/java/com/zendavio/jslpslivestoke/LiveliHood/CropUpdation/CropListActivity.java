/*
 * Lists the records tied to an AKM, fetched from the local livelihood database by user_id and AKM
 * id. When the query throws, it shows a prompt to download master data instead. Preferences supply
 * the user, previousData picks the AKM id from the intent or from the stored user_code depending
 * on role, and the DAO is queried once in onCreate. Choosing the positive button in the prompt
 * opens DownloadUpload with the user details, and choosing the negative one goes back.
 */
package com.zendavio.jslpslivestoke.LiveliHood.CropUpdation;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters.PopListAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.AkmRelatedPopList;
import com.zendavio.jslpslivestoke.LiveliHood.FragmentLivehood.DownloadUpload;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;

import java.util.ArrayList;

public class CropListActivity extends AppCompatActivity {

    Toolbar toolbar;
    LIVELIHOOD_DAOI livelihood_daoi;
    ArrayList<AkmRelatedPopList> arrayList;
    RecyclerView recyclerView;
    private SharedPreferences pref;
    private String user_name, user_id, role, akm_user_id;
    String TAG = "CropListActivity";
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_list);
        toolBar();
        recyclerView = findViewById(R.id.recyclerView);

        pref = getSharedPreferences("JSLPS", MODE_PRIVATE);
        user_id = pref.getString("user_id", "");
        user_name = pref.getString("user_name", "");
        role = pref.getString("role", "");
        // Needs role and pref set first; it fills the akm_user_id that the query below uses.
        previousData();

        Log.d("cropPrefData", "prefData : " + user_id + "-" + user_name + "-" + role + "-" + akm_user_id);

        livelihood_daoi = new LIVELIHOOD_DAO(this);
        arrayList = new ArrayList<>();
        // If the query throws, arrayList is set to null. The screen then shows the download
        // prompt instead of an empty list.
        try {
            arrayList = livelihood_daoi.getAkmRelatedPopList(user_id,akm_user_id);
        } catch (Exception e) {
            e.printStackTrace();
            arrayList = null;
        }
        // A non-null result, even with zero rows, is shown as a list; only null leads to the
        // prompt.
        if (arrayList != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new PopListAdapter(this, arrayList, user_id,akm_user_id));
            // With nested scrolling off, the RecyclerView sends no nested-scroll events to a
            // scrolling parent.
            recyclerView.setNestedScrollingEnabled(false);
            Log.d("popList", "popList : " + arrayList + "\n");
        } else {
            display();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        previousData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs right after onCreate, so akm_user_id is resolved a second time from
        // the same intent and preferences.
        previousData();
    }

    private void previousData() {
        Intent intent = getIntent();
        // Only the exact role "FTC" reads akm_user_id from the intent; every other role, including
        // an empty one, uses the stored user_code.
        if (role.equals("FTC"))
        {
            akm_user_id = intent.getStringExtra("akm_user_id");
        }else
        {
            akm_user_id = pref.getString("user_code", "");
        }
        Log.d("previousData", "previousData : " + akm_user_id + "-" + user_name + "-" + user_id);
    }

    private void toolBar() {
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropListActivity.this.onBackPressed();
            }
        });
    }

    private void display() {
        AlertDialog.Builder builder2 = new AlertDialog.Builder(CropListActivity.this);
        builder2.setMessage("आपको मास्टर डेटा डाउनलोड करना होगा");
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder2.setCancelable(false);
        builder2.setPositiveButton("ठीक", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(CropListActivity.this, DownloadUpload.class);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", user_id);
                intent.putExtra("role", role);
                // The AKM id goes out under the key user_code, the same key previousData reads
                // from preferences for non-FTC roles.
                intent.putExtra("user_code", akm_user_id);
                // This activity is not finished here, so leaving DownloadUpload comes back to it.
                startActivity(intent);
            }
        });

        builder2.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button leaves this screen through the normal back handling.
                CropListActivity.this.onBackPressed();
            }
        });
        AlertDialog alert1 = builder2.create();
        alert1.show();
    }
}
