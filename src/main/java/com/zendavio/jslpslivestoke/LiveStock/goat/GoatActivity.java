/*
 * Shows a goat menu screen that reads the user and pop identifiers from the launching intent,
 * shows deworming and vaccination counts read from the local database, and turns each menu tile
 * into a launch of PopListActivity. Every launch forwards the same six user and pop extras plus a
 * d_point_id and m_criteria pair that tells the list screen which activity is being recorded.
 * Vaccination takes an extra step: a dialog with two radio choices, whose pick adds a field extra
 * before launching. The toolbar back arrow runs the same path as the system back action.
 */
package com.zendavio.jslpslivestoke.LiveStock.goat;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;

import com.zendavio.jslpslivestoke.LiveStock.home.PopListActivity;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;

public class GoatActivity extends AppCompatActivity {
    LinearLayout deworming, vaccination, salePur, insurance, castration;
    TextView txt_deworming, txt_vaccination;
    Toolbar toolbar;
    /**
     * Filled only from the starting intent; a missing extra stays null and is forwarded as null in
     * every PopListActivity launch.
     */
    public String user_name, role, user_id, user_code, pop_id, pop_name;

    /**
     * Used only in onCreate to read the two counts shown on the tiles.
     */
    JSLPS_DAOI jdb;
    String TAG = "GoatActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goat);

        // Built on the application context rather than this activity, so the DAO is tied to the
        // app-wide context and not to this screen.
        jdb = new JSLPS_DAO(getApplicationContext());


        Intent intent = getIntent();
        user_name = intent.getStringExtra("user_name");
        role = intent.getStringExtra("role");
        user_id = intent.getStringExtra("user_id");
        user_code = intent.getStringExtra("user_code");
        pop_id = intent.getStringExtra("pop_id");
        pop_name = intent.getStringExtra("pop_name");
        Log.d(TAG, "USER DATA: " + user_name + "/" + user_id + "/" + role + "/" + pop_id + "/" + pop_name);

        deworming = (LinearLayout) findViewById(R.id.deworming);
        vaccination = (LinearLayout) findViewById(R.id.vaccination);
        salePur = (LinearLayout) findViewById(R.id.salePur);
        insurance = (LinearLayout) findViewById(R.id.insurance);
        castration = (LinearLayout) findViewById(R.id.castration);

        txt_deworming = (TextView)findViewById(R.id.txt_deworming);
        txt_vaccination = (TextView)findViewById(R.id.txt_vaccination);

        // Must run after setContentView, because it looks up the toolbar in the inflated layout.
        initToolBar();

        // Both counts use the same fixed argument and are read only here in onCreate, so the
        // labels keep the values from when the screen was created even after coming back from a
        // list screen.
        int sp1 = jdb.getDewormingQuantity("3");
        int sp2 = jdb.getVaccinationQuantity("3");

        // Each label is its caption, " - ", then the count; a count of 12 ends the text with "-
        // 12".
        txt_deworming.setText("डिवार्मिंग - "+ sp1);
        txt_vaccination.setText("टीकाकरण - "+ sp2);







        // Each tile builds a fresh intent with the six user and pop extras and its own d_point_id
        // and m_criteria pair; this activity is not finished, so back from the list returns here.
        deworming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent= new Intent(GoatActivity.this, PopListActivity.class);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", user_id);
                intent.putExtra("role", role);
                intent.putExtra("user_code", user_code);
                intent.putExtra("pop_id", pop_id);
                intent.putExtra("pop_name", pop_name);
                intent.putExtra("d_point_id", "7");
                intent.putExtra("m_criteria", "Deworming");
                startActivity(intent);
            }
        });

        vaccination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Vaccination opens a dialog instead of launching directly, so the vaccine type is
                // chosen before the list screen opens.
                customAlert();

            }
        });

        salePur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent= new Intent(GoatActivity.this, PopListActivity.class);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", user_id);
                intent.putExtra("role", role);
                intent.putExtra("user_code", user_code);
                intent.putExtra("pop_id", pop_id);
                intent.putExtra("pop_name", pop_name);
                // Sale and purchase uses the pair "9" and "Sell_purchase".
                intent.putExtra("d_point_id", "9");
                intent.putExtra("m_criteria", "Sell_purchase");
                startActivity(intent);
            }


        });

        insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent= new Intent(GoatActivity.this, PopListActivity.class);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", user_id);
                intent.putExtra("role", role);
                intent.putExtra("user_code", user_code);
                intent.putExtra("pop_id", pop_id);
                intent.putExtra("pop_name", pop_name);
                // Insurance uses the pair "10" and "Insurance".
                intent.putExtra("d_point_id", "10");
                intent.putExtra("m_criteria", "Insurance");
                startActivity(intent);
            }
        });

        castration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent= new Intent(GoatActivity.this, PopListActivity.class);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", user_id);
                intent.putExtra("role", role);
                intent.putExtra("user_code", user_code);
                intent.putExtra("pop_id", pop_id);
                intent.putExtra("pop_name", pop_name);
                // Castration uses the pair "11" and "Castration".
                intent.putExtra("d_point_id", "11");
                intent.putExtra("m_criteria", "Castration");
                startActivity(intent);
            }
        });

    }

    public void customAlert() {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        // Inflated with a null parent because the dialog supplies its own container for the view.
        View mView = getLayoutInflater().inflate(R.layout.alert_layout, null);
        TextView label = mView.findViewById(R.id.textView1);
        label.setText("टीकाकरण प्रकार");

        final AppCompatRadioButton et = (AppCompatRadioButton) mView.findViewById(R.id.et);
        final AppCompatRadioButton ppr = (AppCompatRadioButton) mView.findViewById(R.id.ppr);

        mBuilder.setView(mView);
        // Created before the listeners are attached so they can capture it as a final local and
        // cancel it after launching.
        final AlertDialog dialog = mBuilder.create();


        et.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The listener fires on both check and uncheck, so this guard launches only on
                // check; unchecking ppr next fires ppr's listener, which sees ppr unchecked and
                // does nothing, so one pick gives exactly one launch.
                if (et.isChecked()) {
                    ppr.setChecked(false);
                    Intent intent= new Intent(GoatActivity.this, PopListActivity.class);
                    intent.putExtra("user_name", user_name);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("role", role);
                    intent.putExtra("user_code", user_code);
                    intent.putExtra("pop_id", pop_id);
                    intent.putExtra("pop_name", pop_name);
                    intent.putExtra("d_point_id", "8");
                    intent.putExtra("m_criteria", "Vaccination");
                    // Both choices share d_point_id "8" and m_criteria "Vaccination"; only this
                    // field extra, "ET" or "PPR", tells them apart.
                    intent.putExtra("field", "ET");
                    startActivity(intent);
                    // Closing the dialog after starting the list screen means going back shows the
                    // menu rather than the open dialog.
                    dialog.cancel();

                }
            }
        });


        ppr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Mirrors the ET listener: the check guard plus unchecking et keeps a single
                // launch, here with field "PPR".
                if (ppr.isChecked()) {
                    et.setChecked(false);
                    Intent intent= new Intent(GoatActivity.this, PopListActivity.class);
                    intent.putExtra("user_name", user_name);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("role", role);
                    intent.putExtra("user_code", user_code);
                    intent.putExtra("pop_id", pop_id);
                    intent.putExtra("pop_name", pop_name);
                    intent.putExtra("d_point_id", "8");
                    intent.putExtra("m_criteria", "Vaccination");
                    intent.putExtra("field", "PPR");
                    startActivity(intent);
                    dialog.cancel();

                }
            }
        });

        // Shown only after both listeners are attached, so any pick made in the visible dialog is
        // handled.
        dialog.show();


    }


    public void initToolBar(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Adds a back arrow to the toolbar, which setSupportActionBar has just made this screen's
        // action bar.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the same path as the system back action, leaving this menu for the screen
                // that started it.
                onBackPressed();
            }
        });
    }
}
