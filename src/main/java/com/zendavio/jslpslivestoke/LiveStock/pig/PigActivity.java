/*
 * Shows the pig menu with four tiles and fills two of their labels with counts read from the local
 * DAO. onCreate reads the user and pop identifiers from the launching Intent. Every tile ends in a
 * PopListActivity launch that carries those same six extras plus a d_point_id and m_criteria pair.
 * The vaccination tile first opens a chooser dialog, and the chosen radio button adds a "field"
 * extra before the launch. Extras the caller left out arrive as null and are forwarded as null.
 */
package com.zendavio.jslpslivestoke.LiveStock.pig;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;

import com.zendavio.jslpslivestoke.LiveStock.home.PopListActivity;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;

public class PigActivity extends AppCompatActivity {
    String TAG = "PigActivity";
    JSLPS_DAOI jdb;
    LinearLayout deworming, vaccination, salePur, insurance;
    TextView txt_deworming, txt_vaccination;
    Toolbar toolbar;
    /**
     * Filled from the launching Intent in onCreate and copied unchanged into every Intent this
     * screen starts.
     */
    public String user_name, user_id, role, user_code, pop_id, pop_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pig);
        // Built before the count queries below, which call it directly.
        jdb = new JSLPS_DAO(getApplicationContext());
        Intent intent1 = getIntent();
        user_name = intent1.getStringExtra("user_name");
        role = intent1.getStringExtra("role");
        user_id = intent1.getStringExtra("user_id");
        user_code = intent1.getStringExtra("user_code");
        pop_id = intent1.getStringExtra("pop_id");
        pop_name = intent1.getStringExtra("pop_name");
        // Missing extras appear as "null" in this log line rather than causing an error.
        Log.d(TAG, "USER DATA: " + user_name + "/" + user_id + "/" + role + "/" + pop_id +"/"+pop_name);
        deworming = (LinearLayout) findViewById(R.id.deworming);
        vaccination = (LinearLayout) findViewById(R.id.vaccination);
        salePur = (LinearLayout) findViewById(R.id.salePur);
        insurance = (LinearLayout) findViewById(R.id.insurance);
        txt_deworming = (TextView) findViewById(R.id.txt_deworming);
        txt_vaccination = (TextView) findViewById(R.id.txt_vaccination);
        // Sets up the toolbar, whose back arrow simply calls onBackPressed.
        initToolBar();
        // Both queries pass the same key "4". The returned ints are appended as-is to the tile
        // labels, so a count of 3 shows as the label text followed by " - 3".
        int count1 = jdb.getDewormingQuantity("4");
        int count2 = jdb.getVaccinationQuantity("4");
        this.txt_deworming.setText("डिवार्मिंग - " + count1);
        this.txt_vaccination.setText("टीकाकरण - " + count2);
        // Deworming goes straight to the list with d_point_id "12" and criteria "Deworming".
        this.deworming.setOnClickListener(view -> {
            Intent intent = new Intent(PigActivity.this, PopListActivity.class);
            intent.putExtra("user_name", user_name);
            intent.putExtra("user_id", user_id);
            intent.putExtra("role", role);
            intent.putExtra("user_code", user_code);
            intent.putExtra("pop_id", pop_id);
            intent.putExtra("pop_name", pop_name);
            intent.putExtra("d_point_id", "12");
            intent.putExtra("m_criteria", "Deworming");
            startActivity(intent);
        });
        // Vaccination does not launch directly; the type has to be picked in customAlert first.
        this.vaccination.setOnClickListener(view -> customAlert());
        // Sale/purchase launches with d_point_id "14" and criteria "Sell_purchase".
        this.salePur.setOnClickListener(view -> {
            Intent intent = new Intent(PigActivity.this, PopListActivity.class);
            intent.putExtra("user_name", user_name);
            intent.putExtra("user_id", user_id);
            intent.putExtra("role", role);
            intent.putExtra("user_code", user_code);
            intent.putExtra("pop_id", pop_id);
            intent.putExtra("pop_name", pop_name);
            intent.putExtra("d_point_id", "14");
            intent.putExtra("m_criteria", "Sell_purchase");
            startActivity(intent);
        });
        // Insurance launches with d_point_id "15" and criteria "Insurance".
        this.insurance.setOnClickListener(view -> {
            Intent intent = new Intent(PigActivity.this, PopListActivity.class);
            intent.putExtra("user_name", user_name);
            intent.putExtra("user_id", user_id);
            intent.putExtra("role", role);
            intent.putExtra("user_code", user_code);
            intent.putExtra("pop_id", pop_id);
            intent.putExtra("pop_name", pop_name);
            intent.putExtra("d_point_id", "15");
            intent.putExtra("m_criteria", "Insurance");
            startActivity(intent);
        });
    }
    /**
     * Shows the vaccination-type chooser. Both choices launch with d_point_id "13" and criteria
     * "Vaccination" and differ only in the "field" extra.
     */
    public void customAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PigActivity.this);
        View alertLayout = getLayoutInflater().inflate(R.layout.alert_layout_pig, null);
        TextView textView1 = (TextView) alertLayout.findViewById(R.id.textView1);
        textView1.setText("टीकाकरण प्रकार");
        AppCompatRadioButton et = (AppCompatRadioButton) alertLayout.findViewById(R.id.et);
        AppCompatRadioButton ppr = (AppCompatRadioButton) alertLayout.findViewById(R.id.ppr);
        builder.setView(alertLayout);
        // The dialog is created before the listeners are attached so that each listener can cancel
        // it after starting the next screen.
        AlertDialog dialog = builder.create();
        // The isChecked guard ignores the callback fired when a button becomes unchecked,
        // including the uncheck done by the other listener. Each selection therefore starts
        // exactly one activity, with field "ET" here.
        et.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (et.isChecked()) {
                ppr.setChecked(false);
                Intent intent = new Intent(PigActivity.this, PopListActivity.class);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", user_id);
                intent.putExtra("role", role);
                intent.putExtra("user_code", user_code);
                intent.putExtra("pop_id", pop_id);
                intent.putExtra("pop_name", pop_name);
                intent.putExtra("d_point_id", "13");
                intent.putExtra("m_criteria", "Vaccination");
                intent.putExtra("field", "ET");
                startActivity(intent);
                // Cancelling after startActivity means the chooser is gone when the user comes
                // back to this screen.
                dialog.cancel();
            }
        });

        // Mirror of the ET listener: it clears ET and launches with field "PPR".
        ppr.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (ppr.isChecked()) {
                et.setChecked(false);
                Intent intent = new Intent(PigActivity.this, PopListActivity.class);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", user_id);
                intent.putExtra("role", role);
                intent.putExtra("user_code", user_code);
                intent.putExtra("pop_id", pop_id);
                intent.putExtra("pop_name", pop_name);
                intent.putExtra("d_point_id", "13");
                intent.putExtra("m_criteria", "Vaccination");
                intent.putExtra("field", "PPR");
                startActivity(intent);
                dialog.cancel();
            }
        });
        dialog.show();
    }
    /**
     * Installs the layout toolbar as the action bar and makes its back arrow behave like the
     * system back button.
     */
    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }
}
