/*
 * Bird home screen. It reads the user and pop details from the launching intent and shows
 * deworming and vaccination counts from the local database. It then sends the user to
 * PopListActivity with a d_point_id and m_criteria pair that picks the workflow: deworming sends
 * "1", vaccination sends "2" with field ET or PPR chosen in a dialog, and sale/purchase sends "3".
 * The intent values are stored in fields during onCreate, before any listener is registered, and
 * every click handler copies them forward.
 */
package com.zendavio.jslpslivestoke.LiveStock.bird;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

public class BirdActivity extends AppCompatActivity {
    Toolbar toolbar;
    LinearLayout deworming, vaccination,salePur;

    public String user_name, pop_id, user_id,role,user_code,pop_name;
    String TAG="BirdActivity";
    TextView txt_deworming,txt_vaccination;
    JSLPS_DAOI jdb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bird);
        // Built on the application context, so the DAO does not hold a reference to this activity.
        jdb=new JSLPS_DAO(getApplicationContext());
        // Missing extras come back as null and are forwarded unchanged to the next screen.
        Intent intent = getIntent();
        user_name = intent.getStringExtra("user_name");
        role = intent.getStringExtra("role");
        user_id = intent.getStringExtra("user_id");
        pop_id=intent.getStringExtra("pop_id");
        user_code=intent.getStringExtra("user_code");
        pop_name = intent.getStringExtra("pop_name");

        Log.d(TAG, "USER DATA: " + user_name + "/" + user_id + "/" + role);


        deworming = (LinearLayout) findViewById(R.id.deworming);
        vaccination = (LinearLayout) findViewById(R.id.vaccination);
        salePur=(LinearLayout)findViewById(R.id.salePur);
        txt_deworming=(TextView)findViewById(R.id.txt_deworming);
        txt_vaccination=(TextView)findViewById(R.id.txt_vaccination);

        // Counts are read only in onCreate, so they are not refreshed when the user returns from a
        // list screen without the activity being recreated.
        int deworming_qty=jdb.getDewormingQuantity("1");
        int vaccination_qty=jdb.getVaccinationQuantity("1");

        txt_deworming.setText("डिवार्मिंग - "+ deworming_qty);
        txt_vaccination.setText("टीकाकरण - "+ vaccination_qty);

        // Must run after setContentView, because it looks the toolbar up in the inflated layout.
        initToolBar();

        // Deworming forwards the pop id and name this activity received.
        deworming.setOnClickListener(view -> {
            Intent intent1 = new Intent(this, PopListActivity.class);
            intent1.putExtra("user_name", user_name);
            intent1.putExtra("user_id", user_id);
            intent1.putExtra("role", role);
            intent1.putExtra("user_code", user_code);
            intent1.putExtra("pop_id", pop_id);
            intent1.putExtra("pop_name", pop_name);
            intent1.putExtra("d_point_id", "1");
            intent1.putExtra("m_criteria", "Deworming");
            startActivity(intent1);
        });

        vaccination.setOnClickListener(view->{
            customAlert();
        });

        // Sale/purchase ignores the incoming pop id and name and always sends "1" and "BIRD".
        salePur.setOnClickListener(view -> {
            Intent intent1 = new Intent(this, PopListActivity.class);
            intent1.putExtra("user_name", user_name);
            intent1.putExtra("user_id", user_id);
            intent1.putExtra("role", role);
            intent1.putExtra("user_code", user_code);
            intent1.putExtra("pop_id", "1");
            intent1.putExtra("pop_name", "BIRD");
            intent1.putExtra("d_point_id", "3");
            intent1.putExtra("m_criteria", "Sell_purchase");
            startActivity(intent1);
        });
    }

    /**
     * Shows a dialog with two radio buttons; selecting either one opens the vaccination list for
     * that type and closes the dialog.
     */
    public void customAlert() {
        AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.alert_layout_bird, null);
        TextView textView1 = (TextView)mView.findViewById(R.id.textView1);
        textView1.setText("टीकाकरण प्रकार");
        final AppCompatRadioButton et = (AppCompatRadioButton) mView.findViewById(R.id.et);
        final AppCompatRadioButton ppr = (AppCompatRadioButton)mView. findViewById(R.id.ppr);

        mDialog.setView(mView);
        // Created before the listeners are set, so both listeners can refer to this local dialog
        // to cancel it.
        AlertDialog dialog = mDialog.create();

        et.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The listener also fires on unchecking, so this guard makes only a selection
                // launch a screen; calling ppr.setChecked(false) fires the PPR listener, but its
                // own guard stops a second launch.
                if (et.isChecked()){
                    ppr.setChecked(false);
                    Intent i = new Intent(BirdActivity.this, PopListActivity.class);
                    i.putExtra("user_name", user_name);
                    i.putExtra("user_id", user_id);
                    i.putExtra("role", role);
                    i.putExtra("user_code", user_code);
                    i.putExtra("pop_id", pop_id);
                    i.putExtra("pop_name", pop_name);
                    i.putExtra("d_point_id", "2");
                    i.putExtra("m_criteria", "Vaccination");
                    i.putExtra("field", "ET");

                    startActivity(i);
                    dialog.cancel();
                }
            }
        });

        // Mirror of the ET handler, differing only in the field value "PPR".
        ppr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (ppr.isChecked()){
                    et.setChecked(false);
                    Intent i = new Intent(BirdActivity.this, PopListActivity.class);
                    i.putExtra("user_name", user_name);
                    i.putExtra("user_id", user_id);
                    i.putExtra("role", role);
                    i.putExtra("user_code", user_code);
                    i.putExtra("pop_id", pop_id);
                    i.putExtra("pop_name", pop_name);
                    i.putExtra("d_point_id", "2");
                    i.putExtra("m_criteria", "Vaccination");
                    i.putExtra("field", "PPR");

                    startActivity(i);
                    dialog.cancel();
                }
            }
        });

        dialog.show();
    }

    public void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The toolbar bounce animation plays once when the screen opens.
        Animation bounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        toolbar.startAnimation(bounce);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow behaves exactly like the system back action.
                onBackPressed();
            }
        });
    }
}
