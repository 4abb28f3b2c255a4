/*
 * Serves as the signed-in home screen. It reads the user's identity from the launching intent and
 * the session, records a LOGIN_DETAILS row for today, and wires dashboard tiles and drawer items
 * that start other screens with that identity as extras. Two Volley GET requests share one lazily
 * built queue: one fills the farmer, meeting and training totals from the server, and the other
 * compares a server version_code with the installed versionCode and may show an update prompt.
 * Local counts come from JSLPS_DAO through initializeCountDrawer, which must run after the
 * drawer's upload label is looked up and runs again from onStart and onRestart. Logging out shows
 * a progress dialog, waits two seconds, deletes local user and batch data, clears the session and
 * finishes the activity.
 */
package com.zendavio.jslpslivestoke.LiveStock.home;

import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;
import com.zendavio.jslpslivestoke.LiveStock.bird.BirdActivity;
import com.zendavio.jslpslivestoke.LiveStock.duck.DuckActivity;
import com.zendavio.jslpslivestoke.LiveStock.goat.GoatActivity;
import com.zendavio.jslpslivestoke.LiveStock.pig.PigActivity;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.util.UserSessionManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JslpsHome extends AppCompatActivity {

    /**
     * Dashboard tiles. The four animal tiles open BirdActivity, DuckActivity, GoatActivity and
     * PigActivity with pop_id 1 to 4.
     */
    LinearLayout layout_Medical, layout_training, layout_meeting, layout_medicine, bird, duck, goat, pig;
    JSLPS_DAOI jdb;
    ProgressDialog progressDialog;
    /**
     * Identity copied from the launching intent extras in onCreate and forwarded as extras to the
     * screens this activity starts. aps_id is forwarded only by the drawer's home and upload items
     * and by display.
     */
    public String user_name, role, user_id, user_code, aps_id;
    String TAG = "JslpsHome";
    DrawerLayout drawer;
    NavigationView navigationView;
    private UserSessionManager session;
    TextView text, txt_reg, txt_no_farmer, txt_no_of_training, txt_no_of_meeting;
    TextView b_quant, d_quant, g_quant, p_quant;
    /**
     * Last per-animal counts read by initializeCountDrawer. They start at 0 and are overwritten on
     * every refresh.
     */
    int b_quantity = 0;
    int d_quantity = 0;
    int g_quantity = 0;
    int p_quantity = 0;
    /**
     * Action view of the drawer's nav_downup item, which shows the pending upload count. It is
     * null until onCreate looks it up.
     */
    private TextView up_load;
    /**
     * Shared by the dashboard and version requests. getRequestQueue builds it on first use, and
     * onDestroy stops it.
     */
    private RequestQueue volleyQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jslps_home);
        session = new UserSessionManager(this);
        HashMap<String, String> user = this.session.getUserDetails();
        // user_sys_id from the stored session is used only for the drawer header's Reg No label
        // below.
        String pass = user.get("user_sys_id");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        user_name = intent.getStringExtra("user_name");
        role = intent.getStringExtra("role");
        user_id = intent.getStringExtra("user_id");
        user_code = intent.getStringExtra("user_code");
        aps_id = intent.getStringExtra("aps_id");

        Log.d(TAG, "USER DATA: " + user_name + "/" + user_id + "/" + role + "/" + user_code + " / " + aps_id);
        jdb = new JSLPS_DAO(getApplicationContext());

        // Sends user_code, not user_id, as the aps_id query. Volley delivers the response on the
        // main thread after onCreate returns, so the farmer labels found further down are already
        // assigned when the callback writes to them.
        getLivestockDashboardRequest(user_code);

        //Geting Current Date For LOGIN_DETAILS Table
        Date currentTime = new Date();
        // Date only, formatted yyyy-MM-dd, so each login row carries its calendar day and no time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = dateFormat.format(currentTime);

        //Insert Data Into LOGIN_DETAILS table
        LinkedHashMap<String, String> contentValues = new LinkedHashMap<String, String>();
        // The LinkedHashMap keeps the column order USER_ID then LOGIN_DATE. The insert is
        // attempted on every onCreate, and its result is only logged, so a failed insert does not
        // stop the screen.
        contentValues.put("USER_ID", user_id);
        contentValues.put("LOGIN_DATE", formattedDate);
        Log.d(TAG, "onCreate: " + contentValues.toString());
        boolean b = jdb.insert(contentValues, "LOGIN_DETAILS");
        Log.d(TAG, "onCreate: " + b);

        Log.d(TAG, "onCreate: " + user_name);

        layout_Medical = (LinearLayout) findViewById(R.id.layout_Medical);
        layout_training = (LinearLayout) findViewById(R.id.layout_training);
        layout_meeting = (LinearLayout) findViewById(R.id.layout_meeting);
        layout_medicine = (LinearLayout) findViewById(R.id.layout_medicine);

        bird = (LinearLayout) findViewById(R.id.bird);
        duck = (LinearLayout) findViewById(R.id.duck);
        goat = (LinearLayout) findViewById(R.id.goat);
        pig = (LinearLayout) findViewById(R.id.pig);

        b_quant = (TextView) findViewById(R.id.b_quant);
        d_quant = (TextView) findViewById(R.id.d_quant);
        g_quant = (TextView) findViewById(R.id.g_quant);
        p_quant = (TextView) findViewById(R.id.p_quant);


        txt_no_farmer = (TextView) findViewById(R.id.txt_no_farmer);
        txt_no_of_meeting = (TextView) findViewById(R.id.txt_no_of_meeting);
        txt_no_of_training = (TextView) findViewById(R.id.txt_no_of_training);

        // The training, meeting, medicine and medical tiles pass user_name, user_id, role and
        // user_code but no aps_id.
        layout_training.setOnClickListener(v -> {
            Intent intent1 = new Intent(getApplicationContext(), FarmerTrainingActivity.class);
            intent1.putExtra("user_name", user_name);
            intent1.putExtra("user_id", user_id);
            intent1.putExtra("role", role);
            intent1.putExtra("user_code", user_code);
            startActivity(intent1);
        });
        layout_meeting.setOnClickListener(v -> {
            Intent intent1 = new Intent(getApplicationContext(), FarmerMeetingActivity.class);
            intent1.putExtra("user_name", user_name);
            intent1.putExtra("user_id", user_id);
            intent1.putExtra("role", role);
            intent1.putExtra("user_code", user_code);
            startActivity(intent1);
        });

        layout_medicine.setOnClickListener(v -> {
            Intent intent1 = new Intent(getApplicationContext(), MedicineStockActivity.class);
            intent1.putExtra("user_name", user_name);
            intent1.putExtra("user_id", user_id);
            intent1.putExtra("role", role);
            intent1.putExtra("user_code", user_code);
            startActivity(intent1);
        });
        layout_Medical.setOnClickListener(v -> {
            Intent intent1 = new Intent(getApplicationContext(), ApsProductActivity.class);
            intent1.putExtra("user_name", user_name);
            intent1.putExtra("user_id", user_id);
            intent1.putExtra("role", role);
            intent1.putExtra("user_code", user_code);
            startActivity(intent1);
        });

        bird.setOnClickListener(v -> {
            Intent intent1 = new Intent(this, BirdActivity.class);
            intent1.putExtra("user_name", user_name);
            intent1.putExtra("user_id", user_id);
            intent1.putExtra("role", role);
            intent1.putExtra("user_code", user_code);
            // pop_id values 1 to 4 match the ids passed to getPopQuantity in
            // initializeCountDrawer. That way the count shown on a tile and the screen it opens
            // refer to the same animal.
            intent1.putExtra("pop_id", "1");
            intent1.putExtra("pop_name", "BIRD");
            startActivity(intent1);
        });

        duck.setOnClickListener(v -> {
            Intent intent1 = new Intent(this, DuckActivity.class);
            intent1.putExtra("user_name", user_name);
            intent1.putExtra("user_id", user_id);
            intent1.putExtra("role", role);
            intent1.putExtra("user_code", user_code);
            intent1.putExtra("pop_id", "2");
            intent1.putExtra("pop_name", "DUCK");
            startActivity(intent1);
        });

        goat.setOnClickListener(v -> {
            Intent intent1 = new Intent(this, GoatActivity.class);
            intent1.putExtra("user_name", user_name);
            intent1.putExtra("user_id", user_id);
            intent1.putExtra("role", role);
            intent1.putExtra("user_code", user_code);
            intent1.putExtra("pop_id", "3");
            intent1.putExtra("pop_name", "GOAT");
            startActivity(intent1);
        });

        pig.setOnClickListener(v -> {
            Intent intent1 = new Intent(this, PigActivity.class);
            intent1.putExtra("user_name", user_name);
            intent1.putExtra("user_id", user_id);
            intent1.putExtra("role", role);
            intent1.putExtra("user_code", user_code);
            intent1.putExtra("pop_id", "4");
            intent1.putExtra("pop_name", "PIG");
            startActivity(intent1);
        });

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState aligns the toolbar's drawer icon with the drawer's current open or closed
        // state.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        MenuItem menuItem = navigationView.getMenu().findItem(R.id.nav_downup);
        // The upload count label is the nav_downup item's action view. initializeCountDrawer
        // writes into it, so it must be found before that method's first call at the end of
        // onCreate.
        up_load = (TextView) MenuItemCompat.getActionView(menuItem);
        View header = navigationView.getHeaderView(0);
        text = (TextView) header.findViewById(R.id.textview);
        txt_reg = (TextView) header.findViewById(R.id.text_reg);
        // Falls back to user_code when the session has no user_sys_id or stores "0". For example,
        // a session value of "0" with user_code A12 shows "Reg No- A12".
        if (pass != null && !pass.equals("0")) {
            txt_reg.setText("Reg No- " + pass);
        } else {
            txt_reg.setText("Reg No- " + user_code);
        }

        text.setText(user_name + " (" + role + ")");

        // The version check runs asynchronously. The installed versionName below is shown at once,
        // whatever that check later finds.
        fetchCurrentVersion();

        try {
            // Any failure to read this package's info only leaves the version label unset.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String currentVersionCode = pinfo.versionName;
            TextView version = (TextView) findViewById(R.id.version);
            version.setText("Version : " + currentVersionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each item closes the drawer first, then acts. Returning false at the end leaves no menu
        // item marked as selected.
        navigationView.setNavigationItemSelectedListener(item -> {
            drawer.closeDrawers();
            if (item.getItemId() == R.id.home) {
                Intent intent1 = new Intent(getApplicationContext(), JslpsHome.class);
                // CLEAR_TOP with SINGLE_TOP removes activities above an existing JslpsHome and
                // hands that instance the intent instead of stacking a new copy.
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent1.putExtra("user_name", user_name);
                intent1.putExtra("user_id", user_id);
                intent1.putExtra("role", role);
                intent1.putExtra("user_code", user_code);
                intent1.putExtra("aps_id", aps_id);
                startActivity(intent1);
            } else if (item.getItemId() == R.id.training) {
                Intent intent1 = new Intent(getApplicationContext(), FarmerTrainingActivity.class);
                intent1.putExtra("user_name", user_name);
                intent1.putExtra("user_id", user_id);
                intent1.putExtra("role", role);
                intent1.putExtra("user_code", user_code);
                startActivity(intent1);
            } else if (item.getItemId() == R.id.meeting) {
                Intent intent1 = new Intent(getApplicationContext(), FarmerMeetingActivity.class);
                intent1.putExtra("user_name", user_name);
                intent1.putExtra("user_id", user_id);
                intent1.putExtra("role", role);
                intent1.putExtra("user_code", user_code);
                startActivity(intent1);
            } else if (item.getItemId() == R.id.pay) {
                Intent intent1 = new Intent(getApplicationContext(), APSPaymentSlip.class);
                intent1.putExtra("user_name", user_name);
                intent1.putExtra("user_id", user_id);
                intent1.putExtra("user_code", user_code);
                intent1.putExtra("role", role);
                startActivity(intent1);
            } else if (item.getItemId() == R.id.logout) {
                // Logout is confirmed by a dialog before any local data is removed.
                OpenAllert();
            } else if (item.getItemId() == R.id.app_update) {
                // Opens the store listing for this package name in whichever app handles
                // ACTION_VIEW for that URL.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")));
            } else if (item.getItemId() == R.id.nav_downup) {
                // Only the APS role, compared ignoring case, opens the download and upload screen.
                // For other roles the item just closes the drawer.
                if (role.equalsIgnoreCase("APS")) {
                    Intent intent1 = new Intent(this, DownloadUploadLiveStock.class);
                    intent1.putExtra("user_name", user_name);
                    intent1.putExtra("user_id", user_id);
                    intent1.putExtra("role", role);
                    intent1.putExtra("user_code", user_code);
                    intent1.putExtra("aps_id", aps_id);
                    startActivity(intent1);
                }
            }

            return false;
        });

        // Runs after up_load is assigned above. onStart calls it again right after onCreate
        // finishes.
        initializeCountDrawer();

    }

    @Override
    protected void onRestart() {
        // Returning from a stopped state refreshes the counts and repeats the version check.
        // onStart then refreshes the counts once more.
        super.onRestart();
        initializeCountDrawer();
        fetchCurrentVersion();
    }

    @Override
    protected void onStart() {
        // Runs after both onCreate and onRestart, so the local counts reflect records saved by
        // screens opened from here.
        super.onStart();
        initializeCountDrawer();
    }

    @Override
    protected void onDestroy() {
        // Stopping and dropping the queue halts its dispatchers. A later getRequestQueue call
        // would build a fresh one.
        if (volleyQueue != null) {
            volleyQueue.stop();
            volleyQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Lazily creates one queue on the application context, so both requests share it and it does
     * not hold a reference to this activity.
     */
    private RequestQueue getRequestQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return volleyQueue;
    }

    /**
     * Rebuilds the DAO, then reads local counts. The pending totals from three tables drive the
     * drawer badge, and the per-animal quantities drive the tile labels.
     */
    private void initializeCountDrawer() {
        jdb = new JSLPS_DAO(getApplicationContext());
        int pop_data_send = jdb.checkCountPending("POP_SEND_DATA");
        int meeting_data_send = jdb.checkCountPending("MEETING_FOR");
        int training_data_send = jdb.checkCountPending("TRAINING_FOR");
        // For example, 2 pending in POP_SEND_DATA, 0 in MEETING_FOR and 1 in TRAINING_FOR give
        // "(3)" in red. All zero gives "(0)" in green.
        int total = pop_data_send + meeting_data_send + training_data_send;
        up_load.setGravity(Gravity.CENTER_VERTICAL);
        up_load.setTypeface(null, Typeface.BOLD);
        if (total == 0) {
            up_load.setText("(" + total + ")");
            up_load.setTextColor(getResources().getColor(R.color.green));
        } else {
            up_load.setText("(" + total + ")");
            up_load.setTextColor(getResources().getColor(R.color.red));
        }

        b_quantity = jdb.getPopQuantity("1");
        d_quantity = jdb.getPopQuantity("2");
        g_quantity = jdb.getPopQuantity("3");
        p_quantity = jdb.getPopQuantity("4");

        int c_all_total = b_quantity + d_quantity + g_quantity + p_quantity;
        Log.d(TAG, "Total Quantity: " + c_all_total);

        // Tile labels are written only when the four counts sum above zero. For example, bird 5
        // and the rest 0 show "(5)", "(0)", "(0)", "(0)". With all zero, the labels keep the
        // layout text or what an earlier refresh set.
        if (c_all_total > 0) {
            Log.d(TAG, "if display: ");
            b_quant.setText("(" + b_quantity + ")");
            d_quant.setText("(" + d_quantity + ")");
            g_quant.setText("(" + g_quantity + ")");
            p_quant.setText("(" + p_quantity + ")");
        } else {
            Log.d(TAG, "else display: ");
        }
    }


    /**
     * Requests dashboard totals for the given id, sent as the aps_id query parameter. Only the
     * three farmer labels are updated.
     */
    private void getLivestockDashboardRequest(final String user_id) {
        String JSON_URL = "https://203.0.113.1/index.php/dashboard_mobile/aps_mobile_dashboad?aps_id=" + user_id;
        Log.d(TAG, "URL: " + JSON_URL);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, JSON_URL, null, response -> {
            // length() counts the object's keys, so an empty object is only logged and the labels
            // keep their layout text.
            if (response.length() <= 0) {
                Log.d(TAG, "getLivelihoodDashboardRequest: " + response.toString());
            } else {
                Log.d(TAG, "getLivelihoodDashboardRequest else : " + response.toString());
                try {
                    JSONObject result = new JSONObject(response.toString());
                    // getString throws JSONException when a key is absent. The catch then leaves
                    // all three labels unchanged, because no label is set until every key has been
                    // read.
                    String no_of_total_far = result.getString("no_of_total_far");
                    String no_traning = result.getString("no_traning");
                    String no_meeting = result.getString("no_meeting");
                    Log.d(TAG, "noOfTotalFar: " + no_of_total_far);
                    Log.d(TAG, "noMeeting: " + no_meeting);
                    // Each label is a fixed Hindi caption, a line break, then the server value as
                    // text.
                    txt_no_farmer.setText("किसान की संख्या - \n" + no_of_total_far);
                    txt_no_of_meeting.setText("किसान बैठक संख्या - \n" + no_meeting);
                    txt_no_of_training.setText("किसान प्रशिक्षण संख्या - \n" + no_traning);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, error -> {
            // Network and server errors are only logged, and the dashboard labels stay as they
            // were.
            Log.d(TAG, "Dashboard Server Error: " + error.getMessage());
        });

        RequestQueue requestQueue = getRequestQueue();
        // DefaultRetryPolicy takes its timeout in milliseconds, so each attempt waits up to 300
        // seconds, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Shows a non-cancelable prompt about master data. Its only button opens
     * DownloadUploadLiveStock with user_name, user_id, role and aps_id but no user_code.
     */
    private void display() {
        Log.w(TAG, "display: ");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(JslpsHome.this);
        alertDialog.setMessage("आपको मास्टर डेटा डाउनलोड करना होगा");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("ठीक", (dialog, which) -> {
            Intent intent1 = new Intent(JslpsHome.this, DownloadUploadLiveStock.class);
            intent1.putExtra("user_name", user_name);
            intent1.putExtra("user_id", user_id);
            intent1.putExtra("role", role);
            intent1.putExtra("aps_id", aps_id);
            startActivity(intent1);
            dialog.dismiss();
        });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    private void OpenAllert() {
        AlertDialog.Builder alertadd = new AlertDialog.Builder(this);


        alertadd.setTitle("क्या आप लॉग आउट करना चाहते हैं? ");

        // Yes starts logout. No only cancels the dialog and leaves the session as it is.
        alertadd.setPositiveButton("हाँ", (dialog, which) -> logout());
        alertadd.setNegativeButton("नहीं", (dialog, which) -> dialog.cancel());
        alertadd.show();
    }

    private void logout() {
        try {
            // Shows a non-cancelable progress dialog and schedules loginPage two seconds later.
            progressDialog = new ProgressDialog(JslpsHome.this);
            progressDialog.setMessage("कृपया प्रतीक्षा करें....");
            progressDialog.setCancelable(false);
            // Replaces the message set two lines earlier, so the dialog shows this text.
            progressDialog.setMessage("Logging Out...");
            progressDialog.show();
            // Handler() with no argument binds to the current thread's looper, which here is the
            // main thread, so loginPage runs on the UI thread.
            new Handler().postDelayed(this::loginPage, 2000);
        } catch (Exception e) {
            Log.d(TAG, "logout: " + e);
            // If showing the dialog throws, the cleanup runs at once without the delay.
            loginPage();
        }
    }

    private void loginPage() {
        // Dismisses the dialog created in logout, then deletes this user's USER_DETAILS row and
        // empties SUB_DATA_POINT and POP_BATCHES. Only after that are the session cleared and the
        // screen closed.
        progressDialog.dismiss();
        String table = "USER_DETAILS";
        String whereClause = "USER_ID = ?";
        String[] whereArgs = {user_id};
        jdb.delete(table, whereClause, whereArgs);
        jdb.deleteComplete("SUB_DATA_POINT");
        jdb.deleteComplete("POP_BATCHES");
        UserSessionManager session = new UserSessionManager(this);
        session.logoutUser();
        this.finish();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. Only a second press leaves the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    //==================================== Version Control
    public void fetchCurrentVersion() {
        // Fetches a JSON array of version records. Each element's version_code is checked in turn,
        // so more than one newer entry opens more than one update dialog.
        String URL_API = "https://203.0.113.1/index.php/jslps_livelihood/version_compare_api";
        Log.d(TAG, "fetchCurrentVersion: " + URL_API);
        JsonArrayRequest stringRequest = new JsonArrayRequest(URL_API, response -> {
            Log.d(TAG, "fetchCurrentVersion jsonData : " + response.toString());
            // An empty array does nothing. An element without version_code throws, ends the loop
            // and falls through to showCurrentVersionError.
            if (response.length() > 0) {
                try {
                    JSONArray jsonArray = new JSONArray(response.toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String v_code = jsonObject.getString("version_code");
                        showCurrentVersion(v_code);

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
        RequestQueue requestQueue = getRequestQueue();
        // 200000 ms gives each attempt up to 200 seconds before Volley retries with its default
        // count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    public void showCurrentVersion(String version) {
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String currentVersionCode = pinfo.versionName;
            // Compares against the installed integer versionCode, not versionName. For example, a
            // server "12" with installed 11 prompts, while "11" or "10" does not.
            int currentVersionNumber = pinfo.versionCode;
            Log.d(TAG, "showCurrentVersion: " + currentVersionCode + "/" + currentVersionNumber);
            if (version != null) {
                int api_version = Integer.parseInt(version);
                if (api_version > currentVersionNumber) {
                    showVersionInfoLayout();
                }
            }
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            // A non-numeric server value or an unknown package is printed and ignored, so no
            // prompt appears.
            e.printStackTrace();
        }

    }

    private void showVersionInfoLayout() {
        // Back presses and outside taps cannot dismiss the dialog. Its only button opens the store
        // listing for this package.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(JslpsHome.this);
        alertDialog.setTitle("Please update the application for better experience.");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Ok", (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en"))));
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    public void showCurrentVersionError() {
        // Failure hook for the version check. It only logs, so an unreachable server leaves the
        // app usable.
        Log.d(TAG, "showCurrentVersionError: ");
    }

}
