/*
 * Hosts the MDI farmer screens as two swipeable tabs, an installation entry page and the
 * installation view page. On creation it reads the user and AKM identity from the launching
 * intent, and the tab fragments read that identity through the public getters. The toolbar back
 * arrow acts as the back button. The options menu's home item opens the farmer dashboard with the
 * same identity and closes this screen.
 */
package com.zendavio.jslpslivestoke.LiveliHood.mdi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.LiveliHood.FragmentLivehood.DownloadUpload;
import com.zendavio.jslpslivestoke.R;

import java.util.ArrayList;
import java.util.List;

public class MdiFarmerListActivity extends AppCompatActivity {

    private static final String TAG = "MdiFarmerListActivity";

    /**
     * Filled from the launching intent in getData; any extra missing from the intent leaves its
     * field null.
     */
    public String user_name,role,user_id,user_code,akm_id;
    public String akm_name_eng;
    public String akm_reg_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdi_farmer_list);
        // Must run before setupViewPager, because each tab fragment copies these values through
        // the getters in its own onCreate.
        getData();
        initToolBar();
        // getSupportActionBar is non-null here only because initToolBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tab labels come from the adapter's getPageTitle, so they follow the titles given to
        // addFragment.
        tabLayout.setupWithViewPager(viewPager);


    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order of addFragment calls sets the tab order: entry at index 0, view at index 1.
        adapter.addFragment(new InstallationEntryFragment(),"स्थापना प्रविष्टि");
        adapter.addFragment(new InstallationViewFragment(),"स्थापना दृश्य");
        viewPager.setAdapter(adapter);
    }
    /**
     * Keeps fragments and titles in two parallel lists that must stay the same length, with index
     * i in each describing the same tab.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in setupViewPager rather than building a new one for
            // each position.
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

    private void getData() {
        Intent intent=getIntent();
        user_name=intent.getStringExtra("user_name");
        role=intent.getStringExtra("role");
        user_id=intent.getStringExtra("user_id");
        user_code=intent.getStringExtra("user_code");
        akm_id=intent.getStringExtra("akm_id");
        akm_name_eng=intent.getStringExtra("akm_name_eng");
        akm_reg_no=intent.getStringExtra("akm_reg_no");

        Log.d(TAG, "USER DATA: user_name- "+user_name+"/role- "+role
                +"/user_id- "+user_id+"/user_code- "+user_code+"/akm_id"+akm_id);


    }

    public void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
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

    /**
     * Shows a dialog that cannot be dismissed by tapping outside it. Its OK button opens
     * DownloadUpload, passing the four user extras but not the AKM ones.
     */
    private void display() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("आपको मास्टर डेटा डाउनलोड करना होगा");
        builder.setCancelable(false);
        builder.setPositiveButton("ठीक", (dialog, which) -> {

            Intent intent = new Intent(MdiFarmerListActivity.this, DownloadUpload.class);
            intent.putExtra("user_name", user_name);
            intent.putExtra("user_id", user_id);
            intent.putExtra("role", role);
            intent.putExtra("user_code", user_code);
            startActivity(intent);
            dialog.dismiss();
        });
        final AlertDialog material_dialog = builder.create();
        material_dialog.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.akm_list_for_ftc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // The home item forwards five identity extras, including akm_id, to the dashboard.
        if (id == R.id.action_home) {

            Intent intent = new Intent(MdiFarmerListActivity.this, FarmerDashboardActivity.class);
            intent.putExtra("user_name", user_name);
            intent.putExtra("user_id", user_id);
            intent.putExtra("role", role);
            intent.putExtra("user_code", user_code);
            intent.putExtra("akm_id", akm_id);
            startActivity(intent);
            // Finishing here removes this screen, so going back from the dashboard does not return
            // to it.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
