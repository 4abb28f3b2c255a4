/*
 * Shows the duck menu screen for a user whose identity and population details arrive as intent
 * extras in onCreate. Those extras are kept in fields so that each click handler can pass them on
 * unchanged to PopListActivity, adding a d_point_id and an m_criteria value that differ per entry.
 * The deworming and vaccination tiles only show a Hindi notice saying these do not apply to ducks,
 * while sale/purchase opens the list. customAlert builds a two-option vaccination picker that also
 * opens the list, and the toolbar's back arrow performs the normal back action.
 */
package com.zendavio.jslpslivestoke.LiveStock.duck;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class DuckActivity extends AppCompatActivity {

    String TAG = "DuckActivity";

    Toolbar toolbar;
    LinearLayout deworming, vaccination, salePur;
    /**
     * Filled from the launching intent in onCreate; any extra that is absent stays null and is
     * forwarded as null.
     */
    public String user_name, role, user_id, user_code, pop_id, pop_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duck);


        Intent intent = getIntent();

        user_name = intent.getStringExtra("user_name");
        role = intent.getStringExtra("role");
        user_id = intent.getStringExtra("user_id");
        user_code = intent.getStringExtra("user_code");
        pop_id = intent.getStringExtra("pop_id");
        pop_name = intent.getStringExtra("pop_name");
        Log.d(TAG, "USER DATA: " + user_name + "/" + user_id + "/" + role + "/" + pop_id + "/" + pop_name);
        // These lookups must come after setContentView, otherwise findViewById returns null and
        // the listener setup below fails.
        deworming = (LinearLayout) findViewById(R.id.deworming);
        vaccination = (LinearLayout) findViewById(R.id.vaccination);
        salePur = (LinearLayout) findViewById(R.id.salePur);


        // Also depends on the layout set above, since it looks up R.id.toolbar.
        initToolBar();

        deworming.setOnClickListener((v) -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(DuckActivity.this);

            builder.setMessage("बत्तख का डीवर्मिंग नहीं होता है");
            // Not cancelable, so neither the back key nor a tap outside closes it; only the OK
            // button dismisses it.
            builder.setCancelable(false);

            builder.setPositiveButton("ठीक", (DialogInterface.OnClickListener) (dialog, which) -> {
                dialog.dismiss();
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
        });

        vaccination.setOnClickListener((v) -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(DuckActivity.this);

            builder.setMessage("बत्तख का टीकाकरण नहीं होता है");
            builder.setCancelable(false);

            builder.setPositiveButton("ठीक", (DialogInterface.OnClickListener) (dialog, which) -> {
                dialog.dismiss();
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
        });

        salePur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Carries the same user and population extras this screen received, plus
                // d_point_id "6" and m_criteria "Sell_purchase".
                Intent intent = new Intent(DuckActivity.this, PopListActivity.class);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", user_id);
                intent.putExtra("role", role);
                intent.putExtra("user_code", user_code);
                intent.putExtra("pop_id", pop_id);
                intent.putExtra("pop_name", pop_name);
                intent.putExtra("d_point_id", "6");
                intent.putExtra("m_criteria", "Sell_purchase");

                startActivity(intent);
            }
        });

    }

    /**
     * Shows a dialog with ET and PPR radio buttons; picking either one opens PopListActivity with
     * d_point_id "5", m_criteria "Vaccination" and a matching field value, then closes the dialog.
     */
    public void customAlert() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(DuckActivity.this);
        // Inflated with a null parent because the dialog supplies its own container through
        // setView.
        View layoutView = getLayoutInflater().inflate(R.layout.alert_layout, null);
        AppCompatRadioButton et, ppr;
        TextView alertText = layoutView.findViewById(R.id.textView1);
        alertText.setText("टीकाकरण प्रकार");

        et = (AppCompatRadioButton) layoutView.findViewById(R.id.et);
        ppr = (AppCompatRadioButton) layoutView.findViewById(R.id.ppr);


        builder.setView(layoutView);
        final AlertDialog dialog = builder.create();
        // The listener fires on both checking and unchecking, so the isChecked test is what limits
        // the action to a selection.
        et.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (et.isChecked()) {

                    // Unchecking PPR fires PPR's listener, but that listener sees ppr.isChecked()
                    // as false and does nothing, so only one activity is started.
                    ppr.setChecked(false);
                    Intent intent = new Intent(DuckActivity.this, PopListActivity.class);
                    intent.putExtra("user_name", user_name);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("role", role);
                    intent.putExtra("user_code", user_code);
                    intent.putExtra("pop_id", pop_id);
                    intent.putExtra("pop_name", pop_name);
                    intent.putExtra("d_point_id", "5");
                    intent.putExtra("m_criteria", "Vaccination");
                    intent.putExtra("field", "ET");

                    startActivity(intent);
                    // The dialog is cancelled after the start request, so it is gone when the user
                    // comes back to this screen.
                    dialog.cancel();
                }

            }
        });

        ppr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                if (ppr.isChecked()) {

                    // This mirrors the ET case: ET's listener runs, finds ET unchecked and skips
                    // its own navigation.
                    et.setChecked(false);

                    Intent intent = new Intent(DuckActivity.this, PopListActivity.class);
                    intent.putExtra("user_name", user_name);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("role", role);
                    intent.putExtra("user_code", user_code);
                    intent.putExtra("pop_id", pop_id);
                    intent.putExtra("pop_name", pop_name);
                    intent.putExtra("d_point_id", "5");
                    intent.putExtra("m_criteria", "Vaccination");
                    intent.putExtra("field", "PPR");
                    startActivity(intent);
                    dialog.cancel();

                }

            }
        });
        dialog.show();


    }


    /**
     * Makes the toolbar the action bar and gives its navigation arrow the same effect as the
     * system back button.
     */
    public void initToolBar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }
}
