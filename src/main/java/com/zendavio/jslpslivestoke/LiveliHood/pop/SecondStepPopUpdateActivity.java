/*
 * Reads the farmer, pop and user values passed in the launching Intent into fields, then builds a
 * toolbar and a three-page tabbed ViewPager holding KhadFragment, ProductionFragment and
 * CropCloseFragment. onCreate fixes the order of these steps: getData first, then initToolBar,
 * then the pager, then the TabLayout binding. The public getters hand the stored extras to any
 * code that holds this activity. The options menu's home item opens FarmerDashboardActivity with
 * the user extras and closes this screen.
 */
package com.zendavio.jslpslivestoke.LiveliHood.pop;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.R;

import java.util.ArrayList;
import java.util.List;

public class SecondStepPopUpdateActivity extends AppCompatActivity {

    /**
     * Log tag, kept to 23 characters, the tag length limit that older Android versions enforce.
     */
    private static final String TAG = "SecondStepPopUpdateActi";
    /**
     * Set only by getData from the Intent; an extra that was not supplied leaves its field null,
     * and the matching getter then returns null.
     */
    private String farmerId;
    private String farmerRegNo;
    private String farmerNameHnd;
    private String farmerNameEng;
    private String popId;
    private String batchId;
    private String popName;
    private String popNameHindi;
    private String popArea;
    private String popQuantity;
    private String popVariety;
    private String yieldUpdateDate;
    private String areaUpdateDate;
    private String mdi;
    /**
     * The user fields are public and also have getters; only user_name, user_id, role, user_code
     * and akm_id are passed on when going home.
     */
    public String user_name;
    public String role;
    public String user_id;
    public String user_code;
    public String akm_id;
    public String akm_name_eng;
    public String akm_reg_no;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_step_pop_update);

        // getData runs first so every field is filled before any view or page is created.
        getData();
        initToolBar();

        // getSupportActionBar returns the toolbar installed by initToolBar; called before
        // initToolBar it would return null here and throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter must be on the pager before setupWithViewPager, so the tabs are created from
        // its page titles.
        setupViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Pages are added in display order, so index 0 is the first tab, and each title string becomes
     * that tab's label.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new KhadFragment(), "खाद गतिविधि");
        adapter.addFragment(new ProductionFragment(), "उत्पादन");
        adapter.addFragment(new CropCloseFragment(), "फसल समाप्ति");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two lists that addFragment grows together, so position n in
     * getItem and in getPageTitle refers to the same page.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same fragment instance on every call; with three pages the valid
            // positions are 0 to 2, and any other index throws IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


    // ToolBar Rendering
    public void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // show main toolbar
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The toolbar's back arrow does the same as the system back action.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void getData() {
        // getStringExtra returns null for an absent key, so a missing extra leaves its field null
        // instead of failing.
        Intent intent = getIntent();
        farmerId= intent.getStringExtra("farmerId");
        farmerRegNo= intent.getStringExtra("farmerRegNo");
        farmerNameHnd= intent.getStringExtra("farmerNameHnd");
        farmerNameEng= intent.getStringExtra("farmerNameEng");
        popId= intent.getStringExtra("popId");
        batchId= intent.getStringExtra("batchId");
        popName= intent.getStringExtra("popName");
        popNameHindi= intent.getStringExtra("popNameHindi");
        popArea= intent.getStringExtra("popArea");
        popQuantity= intent.getStringExtra("popQuantity");
        popVariety= intent.getStringExtra("popVariety");
        yieldUpdateDate= intent.getStringExtra("yieldUpdateDate");
        areaUpdateDate= intent.getStringExtra("areaUpdateDate");
        mdi= intent.getStringExtra("mdi");
        user_name= intent.getStringExtra("user_name");
        role= intent.getStringExtra("role");
        user_id= intent.getStringExtra("user_id");
        user_code= intent.getStringExtra("user_code");
        akm_id= intent.getStringExtra("akm_id");
        akm_name_eng= intent.getStringExtra("akm_name_eng");
        akm_reg_no= intent.getStringExtra("akm_reg_no");

        // Any null field prints as the text null in this line.
        Log.d(TAG, "USER DATA: user_name- "+ user_name + "/role- "+ role +
                "/user_id- "+ user_id + "/user_code- "+ user_code + "/akm_id" + akm_id );

    }

    public String getFarmerId(){
        return farmerId;
    }

    public String getFarmerRegNo(){
        return farmerRegNo;
    }

    public String getFarmerNameHnd(){
        return farmerNameHnd;
    }

    public String getFarmerNameEng(){
        return farmerNameEng;
    }

    public String getPopId(){
        return popId;
    }

    public String getBatchId(){
        return batchId;
    }

    public String getPopName(){
        return popName;
    }

    public String getPopNameHindi(){
        return popNameHindi;
    }

    public String getPopArea(){
        return popArea;
    }

    public String getPopQuantity(){
        return popQuantity;
    }

    public String getPopVariety(){
        return popVariety;
    }

    public String getYieldUpdateDate(){
        return yieldUpdateDate;
    }

    public String getAreaUpdateDate(){
        return areaUpdateDate;
    }

    public String getMdi(){
        return mdi;
    }

    public String getUserName(){
        return user_name;
    }
    public String getRole(){
        return role;
    }
    public String getUserIdValue(){
        return user_id;
    }
    public String getUserCode(){
        return user_code;
    }
    public String getAkmId(){
        return akm_id;
    }
    public String getAkmNameEng(){
        return akm_name_eng;
    }
    public String getAkmRegNo(){
        return akm_reg_no;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.akm_list_for_ftc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Only the home item is handled here; every other id falls through to the superclass.
        switch (id) {
            //noinspection SimplifiableIfStatement
            case R.id.action_home:
                Intent in = new Intent(SecondStepPopUpdateActivity.this, FarmerDashboardActivity.class);
                in.putExtra("user_name", user_name);
                in.putExtra("user_id", user_id);
                in.putExtra("role", role);
                in.putExtra("user_code", user_code);
                in.putExtra("akm_id", akm_id);
                // finish removes this screen, so pressing back on the dashboard does not return
                // here; akm_name_eng and akm_reg_no are not forwarded.
                startActivity(in);
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
