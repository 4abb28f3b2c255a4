/*
 * Shows cadre payment status in a two-page pager, with the AKM page first and the APS page second.
 * onCreate reads the extras before calling super, then sets up the toolbar, the up button, the
 * pager and the tab strip in that order. Besides the user's name, role, id and code, it keeps the
 * AKM user id and English name for the pages to fetch.
 */
package com.zendavio.jslpslivestoke.LiveliHood;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zendavio.jslpslivestoke.LiveliHood.fragment.LHAkmPaySlipViewFragment;
import com.zendavio.jslpslivestoke.LiveliHood.fragment.LHApsPaySlipViewFragment;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.util.ViewPagerAdapter;

/**
 * Cadre payment status: an AKM tab and an APS tab. The tabs read the caller's extras through the
 * getters.
 */
public class FtcPaySlipActivity extends AppCompatActivity {
    private static final String TAG = "FtcPaySlipActivity";
    /**
     * Each field is null when the launching intent lacks that extra.
     */
    public String user_name, role, user_id, user_code, akm_user_id, akm_name_eng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getData();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ftc_pay_slip);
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
        // Page order fixes tab order and index: AKM is 0 and APS is 1.
        adapter.addFragment(new LHAkmPaySlipViewFragment(), "AKM भुगतान");
        adapter.addFragment(new LHApsPaySlipViewFragment(), "APS भुगतान");
        viewPager.setAdapter(adapter);
    }

    private void getData() {
        Intent i = getIntent();
        this.user_name = i.getStringExtra("user_name");
        this.role = i.getStringExtra("role");
        this.user_id = i.getStringExtra("user_id");
        this.user_code = i.getStringExtra("user_code");
        this.akm_user_id = i.getStringExtra("akm_user_id");
        this.akm_name_eng = i.getStringExtra("akm_name_eng");
        // Logs the extras at debug level; akm_name_eng is not among them.
        Log.d(TAG, "USER DATA: user_name- "+user_name+"/role- "+role+"/user_id- "+user_id+"/user_code- "+user_code+"/akm_user_id"+akm_user_id);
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
    public String getAkmUserId(){
        return this.akm_user_id;
    }
    public String getAkmNameEng(){
        return this.akm_name_eng;
    }
}
