/*
 * Hosts three view-entry pages, MDI, VCU and PNH in that order, for the farmer the caller chose.
 * onCreate stores the extras before calling super. It then sets up the toolbar, the up button, the
 * pager and the tab strip. The farmer position, AKM name, id and registration number and the from
 * value are passed on only through the fields and getters; nothing here checks them.
 */
package com.zendavio.jslpslivestoke.LiveliHood.mdi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.util.ViewPagerAdapter;

/**
 * One MDI farmer's installation stages: MDI, VCU and PNH tabs. The tabs read the tapped row's
 * extras through the getters.
 */
public class MdiInstallationActivity extends AppCompatActivity {
    private static final String TAG = "MdiInstallationActivity";
    /**
     * farmerPosition is read as a string extra, so it is null if the caller sent it under another
     * type or left it out.
     */
    public String farmerPosition, akm_name_eng, akm_id, akm_reg_no, from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getData();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdi_installation);
        initToolBar();
        // Relies on initToolBar having already installed the toolbar as the support action bar, so
        // this call must stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewPager viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Page order fixes tab order and index: MDI is 0, VCU is 1 and PNH is 2.
        adapter.addFragment(new MdiViewEntryFragment(), "एमडीआई");
        adapter.addFragment(new VcuViewEntryFragment(), "वीसीयू");
        adapter.addFragment(new PnhViewEntryFragment(), "पीएनएच");
        viewPager.setAdapter(adapter);
    }

    private void getData() {
        Intent i = getIntent();
        this.farmerPosition = i.getStringExtra("farmerPosition");
        this.akm_name_eng = i.getStringExtra("akm_name_eng");
        this.akm_id = i.getStringExtra("akm_id");
        this.akm_reg_no = i.getStringExtra("akm_reg_no");
        this.from = i.getStringExtra("from");
        // Logs only farmerPosition, akm_id and from; the AKM name and registration number are not
        // logged.
        Log.d(TAG, "FARMER DATA: farmerPosition- "+farmerPosition+"/akm_id- "+akm_id+"/from- "+from);
    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The arrow calls onBackPressed, so it closes this screen just as the back key does.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    public String getFarmerPosition(){
        return this.farmerPosition;
    }
    /**
     * Returns the akm_name_eng field under the shorter name getAkmName.
     */
    public String getAkmName(){
        return this.akm_name_eng;
    }
    public String getAkmRegNo(){
        return this.akm_reg_no;
    }
    public String getAkmId(){
        return this.akm_id;
    }
    public String getFrom(){
        return this.from;
    }
}
