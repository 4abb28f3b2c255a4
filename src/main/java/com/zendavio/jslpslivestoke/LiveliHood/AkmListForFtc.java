/*
 * Serves as the livelihood home screen: a navigation drawer, two tab pages listing AKM and APS
 * entries, a pending-upload counter and a server version check. onCreate reads the user identity
 * from the Intent and stores a LOGIN_DETAILS row for today's date. It then fills the drawer header
 * and hides the live-report item for role AKM. Drawer items forward the same four extras
 * (user_name, user_id, role, user_code) to other screens. Logout runs from a confirm dialog to a
 * timed progress dialog to deleting the USER_DETAILS row and clearing the livelihood session. The
 * Volley queue is created lazily by fetchCurrentVersion and stopped in onDestroy.
 */
package com.zendavio.jslpslivestoke.LiveliHood;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.zendavio.jslpslivestoke.LiveliHood.FragmentLivehood.DownloadUpload;
import com.zendavio.jslpslivestoke.LiveliHood.fragment.AKMListFragment;
import com.zendavio.jslpslivestoke.LiveliHood.fragment.APSListFragment;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;
import com.zendavio.jslpslivestoke.util.UserSessionManager;
import com.zendavio.jslpslivestoke.util.LivelihoodSessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AkmListForFtc extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Milliseconds the "Logging Out..." dialog stays up before the session is actually cleared.
     */
    private static int LOGOUT_DELAY = 2000;
    private UserSessionManager session;
    private LivelihoodSessionManager livelihoodSession;
    /**
     * Taken from the launching Intent and passed on to every screen opened from the drawer; the
     * public getters below return them.
     */
    public String user_name, user_id, role, user_code;
    TextView text, txt_reg;
    /**
     * DAO used for the login record, the pending counts and the USER_DETAILS delete on logout.
     */
    JSLPS_DAOI bdb;
    LIVELIHOOD_DAOI jdb;
    DrawerLayout drawer;
    NavigationView navigationView;
    ProgressDialog progressDialog;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private LinearLayout versionInfoLayout;
    SharedPreferences sharedPreferences;
    String TAG = "AkmListForFtc";
    /**
     * Action view of the download/upload drawer item; initializeCountDrawer writes the pending
     * total into it.
     */
    private TextView up_load;
    /**
     * Null until the first version check and set back to null in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akm_list_for_ftc);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        session = new UserSessionManager(this);
        livelihoodSession = new LivelihoodSessionManager(AkmListForFtc.this);
        // The system id comes from the livelihood session rather than the Intent and is only
        // logged and shown in the drawer header.
        String user_sys_id = livelihoodSession.getUserDetails().get("user_sys_id");

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter is attached before setupWithViewPager so the tabs take their titles from
        // getPageTitle.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        sharedPreferences = this.getSharedPreferences("JSLPS", MODE_PRIVATE);
        // The user_code extra read a few lines below replaces this value, so the Intent value is
        // the one used afterwards.
        user_code = sharedPreferences.getString("user_code", "");
        Log.d(TAG, "USER user_sys_id: " + user_sys_id);
        Intent intent = getIntent();
        user_name = intent.getStringExtra("user_name");
        role = intent.getStringExtra("role");
        user_id = intent.getStringExtra("user_id");
        user_code = intent.getStringExtra("user_code");
        Log.d(TAG, "USER DATA: " + user_name + "/" + user_id + "/" + role + "/" + user_code + "/" + user_sys_id);
        bdb = new JSLPS_DAO(getApplicationContext());
        jdb = new LIVELIHOOD_DAO(getApplicationContext());
        Date noteTS = new Date();
        // Formats today as year-month-day for the LOGIN_DATE column.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(noteTS);
        LinkedHashMap<String, String> login_details = new LinkedHashMap<>();
        login_details.put("USER_ID", user_id);
        login_details.put("LOGIN_DATE", date);
        Log.d(TAG, "onCreate: " + login_details.toString());
        // Every onCreate inserts one LOGIN_DETAILS row; the boolean result is only logged.
        boolean result = bdb.insert(login_details, "LOGIN_DETAILS");
        Log.d(TAG, "onCreate: " + result);
        Log.d(TAG, "onCreate: " + user_name);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // syncState after registering the toggle puts the hamburger icon in line with the drawer's
        // current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // Keeps the soft keyboard hidden when this screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.navigationView = (NavigationView) findViewById(R.id.nav_view);
        this.navigationView.setNavigationItemSelectedListener(this);
        this.mFragmentManager = getSupportFragmentManager();
        this.mFragmentTransaction = this.mFragmentManager.beginTransaction();
        // Must be assigned before initializeCountDrawer runs, since that method sets text on it.
        this.up_load = (TextView) MenuItemCompat.getActionView(this.navigationView.getMenu().findItem(R.id.nav_downup));

        View hView = this.navigationView.getHeaderView(0);
        this.text = (TextView) hView.findViewById(R.id.textview);
        this.txt_reg = (TextView) hView.findViewById(R.id.text_reg);
        this.text.setText(user_name + "(" + role + ")");
        this.txt_reg.setText("Employee Id- " + user_sys_id);
        // For role AKM, compared without regard to case, the live-report drawer item is hidden.
        if (role.equalsIgnoreCase("AKM")) {
            this.navigationView.getMenu().findItem(R.id.live_report).setVisible(false);
        }
        initializeCountDrawer();
        fetchCurrentVersion();
        /*###################VERSION CODE######################*/
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
            TextView versionCode = (TextView) findViewById(R.id.version);
            versionCode.setText("Version : " + version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        /*###################VERSION CODE######################*/
    }
    /**
     * Returning to the screen refreshes the pending count and repeats the version check.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initializeCountDrawer();
        fetchCurrentVersion();
    }
    /**
     * Also runs after onCreate, so the count is refreshed on every start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initializeCountDrawer();
    }
    /**
     * Stopping the queue drops pending version requests. Nulling it lets a later
     * fetchCurrentVersion build a fresh queue.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
    /**
     * Builds a new DAO, sums the pending rows of three tables and shows the total in brackets. For
     * example, 2 + 0 + 1 shows "(3)" in red, while a total of 0 shows "(0)" in green.
     */
    private void initializeCountDrawer() {
        bdb = new JSLPS_DAO(getApplicationContext());
        int countLVHData = this.bdb.checkCountPending("DATA_SUBMITED_LIVELIHOOD");
        int countMetting = this.bdb.checkCountPending("LIVELIHOOD_MEETING_FOR");
        int countTraing = this.bdb.checkCountPending("LIVELIHOOD_TRAINING_FOR");
        int pending_veri = countLVHData + countMetting + countTraing;
        this.up_load.setGravity(Gravity.CENTER_VERTICAL);
        this.up_load.setTypeface(null, Typeface.BOLD);
        if (pending_veri == 0) {
            this.up_load.setText("(" + pending_veri + ")");
            this.up_load.setTextColor(getResources().getColor(R.color.green));
        } else {
            this.up_load.setText("(" + pending_veri + ")");
            this.up_load.setTextColor(getResources().getColor(R.color.red));
        }
    }
    /**
     * The first back press only closes an open drawer; otherwise normal back handling runs.
     */
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Every branch passes the same four extras. Logout only opens a confirm dialog, and unmatched
     * ids just close the drawer.
     */
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home restarts this same activity for the same user.
        if (id == R.id.nav_home) {
            Intent intent = new Intent(AkmListForFtc.this, AkmListForFtc.class);
            // NEW_TASK with CLEAR_TASK removes the existing task, so the restarted home screen is
            // the only activity left in it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("user_name", this.user_name);
            intent.putExtra("user_id", this.user_id);
            intent.putExtra("role", this.role);
            intent.putExtra("user_code", this.user_code);
            startActivity(intent);
        } else if (id == R.id.live_report) {
            Intent intent2 = new Intent(AkmListForFtc.this, FTCLiveReportingActivity.class);
            intent2.putExtra("user_name", this.user_name);
            intent2.putExtra("user_id", this.user_id);
            intent2.putExtra("role", this.role);
            intent2.putExtra("user_code", this.user_code);
            startActivity(intent2);
        } else if (id == R.id.f_meet) {
            Intent intent3 = new Intent(AkmListForFtc.this, LivelihoodFarmerMeetingActivity.class);
            intent3.putExtra("user_name", this.user_name);
            intent3.putExtra("user_id", this.user_id);
            intent3.putExtra("role", this.role);
            intent3.putExtra("user_code", this.user_code);
            startActivity(intent3);
        } else if (id == R.id.f_train) {
            Intent intent4 = new Intent(AkmListForFtc.this, LivelihoodFarmerTrainingActivity.class);
            intent4.putExtra("user_name", this.user_name);
            intent4.putExtra("user_id", this.user_id);
            intent4.putExtra("role", this.role);
            intent4.putExtra("user_code", this.user_code);
            startActivity(intent4);
        } else if (id == R.id.pay) {
            Intent i0 = new Intent(getApplicationContext(), FtcPaySlipActivity.class);
            i0.putExtra("user_name", this.user_name);
            i0.putExtra("user_id", this.user_id);
            i0.putExtra("role", this.role);
            i0.putExtra("user_code", this.user_code);
            startActivity(i0);
        } else if (id == R.id.nav_update) {
            // Opens the store listing page built from this app's package name.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")));
        } else if (id == R.id.nav_downup) {
            Intent intent5 = new Intent(AkmListForFtc.this, DownloadUpload.class);
            intent5.putExtra("user_name", this.user_name);
            intent5.putExtra("user_id", this.user_id);
            intent5.putExtra("role", this.role);
            intent5.putExtra("user_code", this.user_code);
            startActivity(intent5);
        } else if (id == R.id.nav_logout) {
            OpenAllert();
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Tab order follows the addFragment calls, so the AKM list is the first tab and the APS list
     * the second.
     */
    private void setupViewPager(ViewPager viewPager) {
        AkmListForFtc.ViewPagerAdapter adapter = new AkmListForFtc.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new AKMListFragment(), "AKM की सूची");
        adapter.addFragment(new APSListFragment(), "APS की सूची");

        viewPager.setAdapter(adapter);
    }
    /**
     * Holds fragments and titles in two parallel lists. addFragment keeps their lengths equal, so
     * a page position indexes both lists.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
    /**
     * Yes runs logout(); no only dismisses the dialog.
     */
    private void OpenAllert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("क्या आप लॉग आउट करना चाहते हैं? ");
        builder.setPositiveButton("हाँ", (dialog, which) -> logout());
        builder.setNegativeButton("नहीं", (dialog, which) -> dialog.cancel());
        builder.show();
    }
    /**
     * Shows a non-cancelable progress dialog for LOGOUT_DELAY (2000 ms) before clearing the
     * session. If that setup throws, the session is cleared at once.
     */
    private void logout() {
        try {
            progressDialog = new ProgressDialog(AkmListForFtc.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Logging Out...");
            progressDialog.show();
            // The Handler is created on the UI thread, so loginPage runs there once the delay has
            // passed.
            new Handler().postDelayed(this::loginPage, LOGOUT_DELAY);
        } catch (Exception ex) {
            Log.d(TAG, "logout: " + ex);
            loginPage();
        }
    }
    /**
     * Dismisses the progress dialog, deletes this user's USER_DETAILS row, clears the livelihood
     * session and closes the screen.
     */
    private void loginPage() {
        progressDialog.dismiss();
        bdb.delete("USER_DETAILS", "USER_ID = ?", new String[]{user_id});
        livelihoodSession = new LivelihoodSessionManager(AkmListForFtc.this);
        livelihoodSession.logoutUser();
        finish();
    }
    /**
     * Public accessors for the identity values received in the Intent.
     */
    public String getUserName() {
        return this.user_name;
    }
    public String getRole() {
        return this.role;
    }
    public String getUserIdValue() {
        return this.user_id;
    }
    public String getUserCode() {
        return this.user_code;
    }
    //======================================CHECK VERSION
    public void fetchCurrentVersion() {
        String URL = "https://203.0.113.16/index.php/livelihood/version_compare_api";
        Log.d(TAG, "fetchCurrentVersion: " + URL);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, "fetchCurrentVersion jsonData : " + response.toString());
                if (response.length() > 0) {
                    try {
                        // Re-parses the response text into a fresh JSONArray and reads every
                        // element from it.
                        JSONArray jsonArray = new JSONArray(response.toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject currentVersion = jsonArray.getJSONObject(i);
                            String versionCode = currentVersion.getString("version_code");
                            showCurrentVersion(versionCode);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showCurrentVersionError();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showCurrentVersionError();
                Log.d(TAG, "Master Data Server Error: " + error.getMessage());
            }
        });
        // One request queue is built per activity instance and reused by later calls.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // Allows a timeout of 200000 ms with one retry and a backoff multiplier of 1.0, so the
        // retry uses the same timeout.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        requestQueue.add(jsonArrayRequest);
    }
    /**
     * Compares the server code with the installed versionCode. For example, server "12" against
     * installed 11 shows the update dialog, while an equal or lower code does nothing. A
     * non-numeric string raises NumberFormatException, which is caught and printed.
     */
    public void showCurrentVersion(String versionCode) {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            int verCode = pInfo.versionCode;
            Log.d(TAG, "showCurrentVersion: " + version + "/" + verCode);
            if (versionCode != null) {
                int version_code = Integer.parseInt(versionCode);
                if (version_code > verCode) {
                    showVersionInfoLayout();
                }
            }
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            e.printStackTrace();
        }
    }
    /**
     * Failure handler for both network and parse errors; it only writes a log line.
     */
    public void showCurrentVersionError() {
        Log.d(TAG, "showCurrentVersionError: ");
    }
    /**
     * The dialog cannot be dismissed with back or outside taps. Its only button opens the store
     * listing for this package.
     */
    private void showVersionInfoLayout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Please update the application for better experience.");
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", (dialog, which) -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")));
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
