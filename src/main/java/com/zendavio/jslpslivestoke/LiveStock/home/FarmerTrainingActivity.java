/*
 * Hosts a two-page pager for farmer trainings, with the entry fragment first and the view fragment
 * second. onCreate reads the user's name, role, id and code from the launching intent before
 * anything else. It then sets up the toolbar, the pager and the tab strip. The toolbar's back
 * arrow behaves like the system back key.
 */
package com.zendavio.jslpslivestoke.LiveStock.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zendavio.jslpslivestoke.LiveStock.fragment.LSFarmerTrainingEntryFragment;
import com.zendavio.jslpslivestoke.LiveStock.fragment.LSFarmerTrainingViewFragment;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.util.ViewPagerAdapter;

/**
 * Farmer trainings of the APS: the entry and the view fragment on two tabs. The fragments read the
 * user through the getters below.
 */
public class FarmerTrainingActivity extends AppCompatActivity {

    private static final String TAG = "FarmerTrainingActivity";

    /**
     * Each field is null when the launching intent did not supply that extra; nothing here checks
     * them.
     */
    public String user_name, role, user_id, user_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before the pager exists, so the fields already hold the
        // extras when any tab asks for them.
        getData();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_training);
        initToolBar();

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Builds one tab per adapter page, titled from the names given to addFragment.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Adapter order fixes tab order and index: entry is page 0 and view is page 1.
        adapter.addFragment(new LSFarmerTrainingEntryFragment(), "प्रशिक्षण प्रविष्टि");
        adapter.addFragment(new LSFarmerTrainingViewFragment(), "प्रशिक्षण देखें");
        viewPager.setAdapter(adapter);
    }

    private void getData() {
        Intent intent = getIntent();
        user_name = intent.getStringExtra("user_name");
        role = intent.getStringExtra("role");
        user_id = intent.getStringExtra("user_id");
        user_code = intent.getStringExtra("user_code");
        // Logs all four extras at debug level.
        Log.d(TAG, "USER DATA: user_name- " + user_name + "/role- " + role
                + "/user_id- " + user_id + "/user_code- " + user_code);
    }

    public void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The arrow calls onBackPressed, so it closes this screen just as the back key does.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    public String getUserName() {
        return user_name;
    }

    public String getRole() {
        return role;
    }

    public String getUserIdValue() {
        return user_id;
    }

    public String getUserCode() {
        return user_code;
    }
}
