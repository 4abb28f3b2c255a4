/*
 * Hosts the daily live-reporting screen: a drawer with a user header, a two-tab pager holding the
 * reporting view and entry fragments, and a check for a newer app build. onCreate reads the
 * employee id from UserSessionManager and the name, code, id and role from the "JSLPS"
 * preferences. It then wires the pager, tabs, drawer toggle and menu, and starts
 * fetchCurrentVersion. That request answers on a Volley callback, and showCurrentVersion opens a
 * blocking update dialog when the server's version_code is higher than the installed versionCode.
 * Logout asks for confirmation, shows a progress dialog for LOGOUT_DELAY, clears the
 * LivelihoodSessionManager session and finishes the activity.
 */
package com.zendavio.jslpslivestoke.LiveReporting;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.zendavio.jslpslivestoke.LiveReporting.fragment.LiveReportingEntryFragment;
import com.zendavio.jslpslivestoke.LiveReporting.fragment.LiveReportingViewFragment;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.util.GPSTracker;
import com.zendavio.jslpslivestoke.util.UserSessionManager;
import com.zendavio.jslpslivestoke.util.LivelihoodSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveReportingActivity extends AppCompatActivity {

    /**
     * Also set as the tag on version requests, so onDestroy can cancel exactly those requests with
     * cancelAll(TAG).
     */
    private static final String TAG = "LiveReportingActivity";
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private TextView headerTextView,txt_reg;
    private UserSessionManager session;
    private SharedPreferences pref;
    private String user_name,user_id, user_code, user_role ;
    private GPSTracker gps;
    /**
     * Filled by getGPSData only when GPSTracker can get a location; otherwise they keep Java's
     * default of 0.0.
     */
    private double lat, lang;
    private ProgressDialog progressDialog;
    private static int LOGOUT_DELAY = 2000;
    private NavigationView navigationView;

    private LinearLayout versionInfoLayout;
    /**
     * Stays null until the first fetchCurrentVersion call creates it, and is stopped in onDestroy.
     */
    private RequestQueue versionQueue;

    @SuppressLint({"ClickableViewAccessibility", "MissingInflatedId"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_reporting);

        session = new UserSessionManager(LiveReportingActivity.this);
        // Only the employee id in the drawer header comes from this session map; the other user
        // fields are read from the "JSLPS" preferences below.
        HashMap<String, String> user = session.getUserDetails();
        // get user data from session
        String employiId = user.get("user_sys_id");

        // Runs before the views are wired, so the GPS settings dialog may appear over the screen
        // while it is being built.
        getGPSData();
        pref  = getSharedPreferences("JSLPS", Context.MODE_PRIVATE);
        user_name = pref.getString("user_name", "");
        user_code = pref.getString("user_code", "");
        user_id = pref.getString("user_id", "");
        user_role = pref.getString("role", "");

        Log.d(TAG, "onCreate: "+user_id+"//"+user_name+"/"+user_code+"/"+user_role);

        toolbar = findViewById(R.id.toolbar);
        navigationView = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);

        ViewPager viewPager = findViewById(R.id.viewpager);
        // The adapter must be set before setupWithViewPager, because the tabs are built from the
        // adapter's page titles.
        setupViewPager(viewPager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                LiveReportingActivity.this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // Makes the toolbar's drawer icon match the drawer's current open or closed state.
        toggle.syncState();

        navigationItem(navigationView);

        // The header at index 0 holds the name/role and employee id text views.
        View headerView = navigationView.getHeaderView(0);
        headerTextView = (TextView)headerView.findViewById(R.id.textview);
        txt_reg = (TextView)headerView.findViewById(R.id.text_reg);
        Log.d(TAG, "onCreate: "+user_name);
        headerTextView.setText(user_name+" ("+user_role+")");
        txt_reg.setText("Employee Id- "+employiId);

        // Runs asynchronously, so any update dialog appears later from the response callback.
        fetchCurrentVersion();

        try {
            // If the package lookup fails, the trace is printed and the version label keeps its
            // layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            TextView version = findViewById(R.id.version);
            version.setText("Version : " + versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Page order follows addFragment order, so the view fragment is at position 0 and the entry
     * fragment at position 1.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new LiveReportingViewFragment(),"Daily Reporting View");
        adapter.addFragment(new LiveReportingEntryFragment(),"Daily Reporting Entry");
        viewPager.setAdapter(adapter);
    }
    /**
     * Keeps two parallel lists in which index i holds the fragment and the tab title of page i.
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
            return mFragmentList.size();
        }
        /**
         * Appending to both lists together keeps the fragment and title indexes aligned; call it
         * before the adapter is set on the pager, as setupViewPager does.
         */
        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
    /**
     * Returning true from the listener marks the tapped item as handled. Logout asks for
     * confirmation first, and the update item opens the store page for this package with a view
     * intent.
     */
    private void navigationItem(NavigationView nevigationView) {
        nevigationView.setNavigationItemSelectedListener(menuItem -> {
            switch (menuItem.getItemId()){
                case R.id.logout:
                    openAllert();
                    break;
                case R.id.nav_update:
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName()+"&hl=en")));
                default:
                    break;
            }
            return true;
        });
    }

    /**
     * A new GPSTracker is created on each call; if it cannot supply a location, the settings
     * prompt is shown and lat/lang are left unchanged.
     */
    private void getGPSData() {
        gps = new GPSTracker(LiveReportingActivity.this);
        if (gps.canGetLocation()) {

            lat = gps.getLatitude();
            lang = gps.getLongitude();
            Log.d(TAG, "GetLocation: "+lat+"////"+lang);

        } else {
            showSettingsAlert();
        }
    }

    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LiveReportingActivity.this);

        // Setting Dialog Title
        alertDialog.setTitle("GPS is settings");

        // Not cancelable, so Back or an outside touch cannot dismiss it and one of the two buttons
        // must be pressed.
        alertDialog.setCancelable(false);

        // Setting Dialog Message
        alertDialog
                .setMessage("GPS is not enabled. Do you want to go to settings menu?");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Confirmation dialog: the positive button starts logout and the negative button just cancels
     * the dialog.
     */
    private void openAllert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LiveReportingActivity.this);

        // Setting Dialog Title
        alertDialog.setTitle("क्या आप लॉग आउट करना चाहते हैं? ");

        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("हाँ",
                (dialog, which) -> logout());

        // Setting Negative "NO" Button
        alertDialog.setNegativeButton("नहीं",
                (dialog, which) -> {
                    dialog.cancel();
                });

        // Showing Alert Message
        alertDialog.show();
    }

    private void logout() {
        try {
            showProgress();
            // Keeps the progress dialog up for LOGOUT_DELAY (2000 ms) before clearing the
            // session.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    loginPage();
                }
            }, LOGOUT_DELAY);
        }catch (Exception e){
            // If showing the progress dialog or posting the delayed task throws, the session is
            // cleared at once without the delay.
            loginPage();
        }
    }

    /**
     * Dismisses the dialog from showProgress, so showProgress must have run first. finish() closes
     * this activity, and no login screen is started here.
     */
    private void loginPage() {
        hideProgress();
        LivelihoodSessionManager session = new LivelihoodSessionManager(LiveReportingActivity.this);
        // Only the LivelihoodSessionManager session is cleared here.
        session.logoutUser();
        finish();
    }

    /**
     * Not cancelable, so the user cannot dismiss it during the logout delay. Each call creates a
     * new dialog and overwrites the field.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(LiveReportingActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
    }

    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Checks for a newer version again each time the activity returns from the stopped state,
     * reusing the existing queue.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        fetchCurrentVersion();

    }

    @Override
    protected void onDestroy() {
        // Cancels pending version requests so their callbacks cannot open a dialog on a destroyed
        // activity, then stops the queue's threads.
        if (versionQueue != null) {
            versionQueue.cancelAll(TAG);
            versionQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Fetches a JSON array of objects that each carry a version_code field, and passes each
     * element's value to showCurrentVersion in turn. Parse errors and network errors both end in
     * showCurrentVersionError, which only logs.
     */
    public void fetchCurrentVersion() {
        Log.d(TAG, "fetchCurrentVersion: "+"https://203.0.113.16/index.php/livelihood/version_compare_api");
        JsonArrayRequest versionReq = new JsonArrayRequest("https://203.0.113.16/index.php/livelihood/version_compare_api", response -> {
            Log.d(TAG, "fetchCurrentVersion jsonData : " + response.toString());
            // An empty array leads to no comparison and no dialog.
            if (response.length() > 0) {
                try {
                    // The response is already a JSONArray; it is parsed again from its string form
                    // before it is read.
                    JSONArray jsonArray = new JSONArray(response.toString());
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getString throws JSONException when the key is absent, which ends the
                        // loop and jumps to the catch block.
                        String versionCode = jsonObject.getString("version_code");
                        showCurrentVersion(versionCode);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showCurrentVersionError();
                }
            }

        }, error -> {
            showCurrentVersionError();
            Log.d(TAG, "Master Data Server Error: " + error.getMessage());
        });
        // One queue is created on the first call and reused, including on each onRestart.
        if (versionQueue == null) {
            versionQueue = Volley.newRequestQueue(LiveReportingActivity.this);
        }
        RequestQueue Queue = versionQueue;
        versionReq.setTag(TAG);
        // Sets a timeout of 200000 ms (200 s) per attempt, with Volley's default retry count and
        // backoff multiplier.
        versionReq.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Queue.add(versionReq);
    }

    /**
     * Compares the server code, read as an integer, with the installed versionCode; versionName is
     * only logged. Example: a server value of "12" against installed 11 opens the update dialog,
     * "11" does nothing, a null code is skipped, and "1.2" throws NumberFormatException, which is
     * caught and printed.
     */
    public void showCurrentVersion(String versionCode) {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String lian_version_code = pInfo.versionName;
            int version = pInfo.versionCode;
            Log.d(TAG, "showCurrentVersion: " + lian_version_code + "/" + version);

            if (versionCode != null) {
                int server_version_code = Integer.parseInt(versionCode);
                // server has a newer build than the installed one
                if (server_version_code > version) {
                    showVersionInfoLayout();
                }
            }
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void showCurrentVersionError() {
        Log.d(TAG, "showCurrentVersionError: ");
    }

    /**
     * Not cancelable, so Back cannot close it. Ok opens the store listing for this package, and
     * AlertDialog closes the dialog after the click.
     */
    private void showVersionInfoLayout() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LiveReportingActivity.this);
        // Setting Dialog Title
        alertDialog.setTitle("Please update the application for better experience.");
        alertDialog.setCancelable(false);
        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("Ok",
                (dialog, which) -> {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName()+"&hl=en")));
                });
        // Showing Alert Message
         alertDialog.create().show();
    }

}
