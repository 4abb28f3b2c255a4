/*
 * Shows a one-page pager holding the training view fragment, plus a button that opens the entry
 * screen. onCreate reads the user's name, role, id and code and an AKM id from the launching
 * intent before calling super. It then sets up the toolbar, the up button, the pager, the tab
 * strip and the button listener. The button forwards the four user extras, but not akm_id, to the
 * entry screen.
 */
package com.zendavio.jslpslivestoke.LiveliHood;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zendavio.jslpslivestoke.LiveliHood.fragment.LHFarmerTrainingViewFragment;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.util.ViewPagerAdapter;

/**
 * Farmer trainings: a month view tab, which reads the caller's extras through the getters, and
 * the entry button, which opens the entry screen LivelihoodFarmerTraining with the same user.
 */
public class LivelihoodFarmerTrainingActivity extends AppCompatActivity {
    private static final String TAG = "LivelihoodFarmerTrainingActivity";
    /**
     * Each field is null when the launching intent lacks that extra.
     */
    public String user_name, role, user_id, user_code, akm_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getData();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livelihood_farmer_training);
        initToolBar();
        // Relies on initToolBar having already installed the toolbar as the support action bar, so
        // this call must stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewPager viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Each tap starts a new entry screen on top of this one without finishing it, so going
        // back returns here. The listener reads the fields at tap time, and they were filled
        // before super.onCreate.
        findViewById(R.id.btn_training_entry).setOnClickListener(v -> {
            Intent intent = new Intent(LivelihoodFarmerTrainingActivity.this, LivelihoodFarmerTraining.class);
            intent.putExtra("user_name", user_name);
            intent.putExtra("user_id", user_id);
            intent.putExtra("role", role);
            intent.putExtra("user_code", user_code);
            startActivity(intent);
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // With a single page, the tab strip shows one tab.
        adapter.addFragment(new LHFarmerTrainingViewFragment(), "प्रशिक्षण देखना");
        viewPager.setAdapter(adapter);
    }

    private void getData() {
        Intent i = getIntent();
        this.user_name = i.getStringExtra("user_name");
        this.role = i.getStringExtra("role");
        this.user_id = i.getStringExtra("user_id");
        this.user_code = i.getStringExtra("user_code");
        this.akm_id = i.getStringExtra("akm_id");
        // Logs all five extras at debug level.
        Log.d(TAG, "USER DATA: user_name- "+user_name+"/role- "+role+"/user_id- "+user_id+"/user_code- "+user_code+"/akm_id"+akm_id);
    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The arrow calls onBackPressed, so it closes this screen just as the back key does.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    public String getUserName(){
        return this.user_name;
    }
    public String getRole(){
        return this.role;
    }
    public String getUserIdValue(){
        return this.user_id;
    }
    public String getUserCode(){
        return this.user_code;
    }
    public String getAkmId(){
        return this.akm_id;
    }
}
