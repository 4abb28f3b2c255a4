/*
 * Runs a two-tab screen for farmer registration. It reads the user and AKM identifiers from the
 * launching Intent into fields, then builds a ViewPager holding a RegistrationFragment and a
 * ViewFragment, linked to a TabLayout. The fragments read those values back through the getters.
 * The options menu's home item opens the farmer dashboard with part of those values and closes
 * this screen.
 */
package com.zendavio.jslpslivestoke.LiveliHood.register;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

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

public class RegisterActivity extends AppCompatActivity {
    private static final String TAG = "RegisterActivity";
    /**
     * Filled once by getData from Intent extras; any extra the caller did not supply stays null
     * and is passed on as null.
     */
    public String villageId, user_name, role, user_id, user_code, akm_id, akm_name_eng, akm_reg_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // getData runs before the pager is built, so the fields are already set when the fragments
        // read them through the getters.
        getData();
        initToolBar();
        // Relies on initToolBar having installed the toolbar as the support action bar just
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewPager viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager takes tab labels from the adapter's getPageTitle, so the tabs follow
        // the order of the addFragment calls.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order of the addFragment calls fixes page positions: the registration page is at 0
        // and the view page is at 1.
        adapter.addFragment(new RegistrationFragment(), "पंजीकरण");
        adapter.addFragment(new ViewFragment(), "देखना");
        viewPager.setAdapter(adapter);
    }

    private void getData() {
        Intent i = getIntent();
        this.villageId = i.getStringExtra("villageId");
        this.user_name = i.getStringExtra("user_name");
        this.role = i.getStringExtra("role");
        this.user_id = i.getStringExtra("user_id");
        this.user_code = i.getStringExtra("user_code");
        this.akm_id = i.getStringExtra("akm_id");
        this.akm_name_eng = i.getStringExtra("akm_name_eng");
        this.akm_reg_no = i.getStringExtra("akm_reg_no");
        Log.d(TAG, "USER DATA: user_name- "+user_name+"/role- "+role+"/user_id- "+user_id+"/user_code- "+user_code+"/akm_id"+akm_id);
    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The navigation arrow acts like the back key, unlike the home menu item, which opens the
        // dashboard.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    public String getVillageId(){
        return this.villageId;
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
    public String getAkmNameEng(){
        return this.akm_name_eng;
    }
    public String getAkmRegNo(){
        return this.akm_reg_no;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.akm_list_for_ftc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled. It forwards five of the eight values (not villageId,
        // akm_name_eng or akm_reg_no), then finishes so this screen leaves the back stack.
        if (item.getItemId() == R.id.action_home) {
            Intent i = new Intent(this, FarmerDashboardActivity.class);
            i.putExtra("user_name", user_name);
            i.putExtra("user_id", user_id);
            i.putExtra("role", role);
            i.putExtra("user_code", user_code);
            i.putExtra("akm_id", akm_id);
            startActivity(i);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by page position; addFragment
     * appends to both, so index n in each list describes the same page.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The page count equals the number of added fragments, which is two here.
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
}
