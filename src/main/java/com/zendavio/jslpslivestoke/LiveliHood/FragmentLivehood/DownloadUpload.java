/*
 * Shows a two-tab screen with download and upload fragments in a ViewPager. It first reads the
 * user and AKM identifiers from the launching Intent and stores them in fields, so getAkmId and
 * getAkmRole can return them once onCreate has run. It then sets up a toolbar with a bounce
 * animation, whose navigation icon acts as back. The tab strip takes its labels from the adapter's
 * page titles.
 */
package com.zendavio.jslpslivestoke.LiveliHood.FragmentLivehood;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zendavio.jslpslivestoke.R;

import java.util.ArrayList;
import java.util.List;

//ACTIVITY WITH DOWNLOAD / UPLOAD VIEWPAGER TABS
public class DownloadUpload extends AppCompatActivity {

    String TAG = "DownloadUpload";

    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Each of these is null when the launching Intent lacks that extra, because getStringExtra
     * returns null for a missing key.
     */
    public String user_name, role, user_id, user_code, akm_id, akm_role;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_upload);

        Intent intent = getIntent();
        user_name = intent.getStringExtra("user_name");
        role = intent.getStringExtra("role");
        user_id = intent.getStringExtra("user_id");
        user_code = intent.getStringExtra("user_code");
        akm_id = intent.getStringExtra("akm_id");
        akm_role = intent.getStringExtra("akm_role");

        // String concatenation prints a missing extra as the text null instead of failing.
        Log.d("akm_detail", "USER DATA: "+user_name+"/"+user_id+"/"+role+"/"+user_code+"/"+akm_id);

        // Adding Toolbar to the activity
        initToolBar();

        // Initializing ViewPager
        viewPager = findViewById(R.id.viewpager);
        // The adapter is attached before setupWithViewPager below, so the tab layout builds one
        // tab per adapter page and titles it from getPageTitle.
        setupViewPager(viewPager);


        // Initializing Tab Layout
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);



    }

    /**
     * Method to add Toolbar
     */

    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        // The bounce animation plays on the toolbar view each time onCreate runs, including after
        // a configuration change recreates the activity.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        toolbar.startAnimation(animation);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        // The back arrow calls onBackPressed, so tapping it behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

    }

    /**
     * Adds the download and upload fragment tabs.
     *
     * @param viewPager pager receiving the adapter
     */
    private void setupViewPager(ViewPager viewPager) {
        // Pages appear in the order they are added, so position 0 is the download tab and position
        // 1 is the upload tab.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new DownloadFragment(), "डाउनलोड");
        adapter.addFragment(new UploadFragment(), "अपलोड");
        viewPager.setAdapter(adapter);
    }

    /**
     * ViewPager adapter class with all the methods.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * These two lists are parallel, and addFragment keeps them aligned, so one position gives
         * both a page's fragment and its title.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside 0 to size-1 throws IndexOutOfBoundsException; the pager asks only
            // for positions below getCount.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
    /**
     * Both getters return the extras captured in onCreate, so they are null before onCreate runs
     * or when the Intent had no such extra.
     */
    public String getAkmId(){
        return akm_id;
    }
    public String getAkmRole(){
        return akm_role;
    }
}
