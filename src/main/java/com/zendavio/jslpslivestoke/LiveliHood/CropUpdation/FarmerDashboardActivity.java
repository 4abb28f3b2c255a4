/*
 * Builds the main dashboard for the logged-in user or, under the FTC role, for a worker chosen on
 * an earlier screen. It reads identity from the JSLPS preferences and launch extras, loads summary
 * counts from the server and shows current weather for the device location. Taps on the tiles and
 * drawer items open other screens, passing the identity as extras. previousData must run after the
 * preferences are read and before anything that uses akm_user_id, because every handler shares
 * those fields. Local counts and land totals come from the livelihood database, and every Volley
 * request goes through one lazily created queue that onDestroy stops. onStart and onRestart
 * re-read identity and refresh the pending-upload badge and cached values whenever the screen
 * returns.
 */
package com.zendavio.jslpslivestoke.LiveliHood.CropUpdation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.zendavio.jslpslivestoke.LiveliHood.AkmListForFtc;
import com.zendavio.jslpslivestoke.LiveliHood.CollectivisationActivity;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters.VillageListAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.AkmRelatedPopList;
import com.zendavio.jslpslivestoke.LiveliHood.FragmentLivehood.DownloadUpload;
import com.zendavio.jslpslivestoke.LiveliHood.FtcAkmPaySlip;
import com.zendavio.jslpslivestoke.LiveliHood.FtcPaySlipActivity;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.AkmRelatedFarmerParse;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.PopVarietyHeader;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.PopVarietyListParser;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.ProcFarmer;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.ProcurementFarmerListParser;
import com.zendavio.jslpslivestoke.LiveliHood.LivelihoodFarmerMeetingActivity;
import com.zendavio.jslpslivestoke.LiveliHood.LivelihoodFarmerTrainingActivity;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.AkmFarmerList;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.VillageList;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.weather.Weather;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.weather.WeatherModel;
import com.zendavio.jslpslivestoke.LiveliHood.mdi.MdiFarmerListActivity;
import com.zendavio.jslpslivestoke.LiveliHood.pop.FarmerCropDataViewActivity;
import com.zendavio.jslpslivestoke.LiveliHood.product.AkmStockActivity;
import com.zendavio.jslpslivestoke.LiveliHood.register.RegisterActivity;
import com.zendavio.jslpslivestoke.LiveliHood.weather.Activity.WeatherHomeActivity;
import com.zendavio.jslpslivestoke.LiveliHood.weather.Util.Formatting;
import com.zendavio.jslpslivestoke.LiveliHood.weather.Util.UnitConvertor;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;
import com.zendavio.jslpslivestoke.util.GPSTracker;
import com.zendavio.jslpslivestoke.util.LivelihoodSessionManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the navigation drawer's item listener, so every drawer tap arrives in
 * onNavigationItemSelected below.
 */
public class FarmerDashboardActivity extends AppCompatActivity implements

        NavigationView.OnNavigationItemSelectedListener

{
    String TAG = "FarmerDashboardActivity";

    /**
     * Milliseconds the logout progress dialog stays on screen before loginPage runs; 2000 means
     * two seconds.
     */
    private static int LOGOUT_DELAY=2000;
    JSLPS_DAOI bdb;
    ProgressDialog progressDialog;
    public PopVarietyHeader popVarietyHeader;
    public PopVarietyListParser popVarietyListParser;
    public AkmRelatedFarmerParse akmRelatedFarmerParse;
    public ProcurementFarmerListParser procurementFarmerListParser;
    /**
     * Filled only by downloadProcurementFarmerList, from the parser's return value.
     */
    List<ProcFarmer> listfrmData;
    /**
     * Holds the URL of the most recently built request; each request method overwrites it before
     * queueing, so it reflects only the last call made.
     */
    public String JSON_URL_TOKEN = null;
    /**
     * Filter value passed to the MDI area query in getMdiLandDetails.
     */
    String mdi = "1";
    /**
     * Value returned by AkmRelatedFarmerParse after the last village download; it is only logged.
     */
    int count = 0;
    /**
     * Number of FARMER_MASTER_DATA rows for the current worker id; zero makes a tap on the main
     * layout ask for a master-data download instead of opening the crop list.
     */
    private int totalFarmer = 0;
    /**
     * Running area sums built by getTotalLandDetails and getMdiLandDetails; nothing resets them,
     * so each call adds onto the previous total.
     */
    private float totalAreaSum = 0;
    private float totalIrrigateSum = 0;
    private float totalUnIrrigateSum = 0;
    private float totalMdiSum = 0;
    private TextView text;
    private TextView txt_reg;
    /**
     * Identity read from the JSLPS preferences in onCreate; role picks the title, the drawer
     * header text and the previousData branch.
     */
    private String user_id, user_name, role;
    private String district_id, block_id;
    private TextView txt_no_farmer, txt_no_of_register, txt_no_of_meeting, txt_no_of_training;
    private LinearLayout layout_pop_trace;
    private LinearLayout layout_seed, layout_register, layout_meeting, layout_training, layout_collectivisation;
    private LinearLayout ll2;
    private LinearLayout linearLayout;
    private ArrayList<AkmFarmerList> land_details;
    private ArrayList<AkmRelatedPopList> mdi_land_details;
    private SharedPreferences pref;
    LIVELIHOOD_DAOI livelihood_daoi;
    /**
     * Single Volley queue reused by every request here; getRequestQueue or fetchCurrentVersion
     * creates it on first use, and onDestroy stops it.
     */
    private RequestQueue versionQueue;

    /**
     * Worker identity put into launch intents; under FTC all five come from launch extras,
     * otherwise only akm_user_id is set, from the user_code preference.
     */
    private String akm_reg_no, akm_user_id, akm_name_eng, akm_name_hnd, akm_role;
    /**
     * Controls whether the MDI drawer entry is visible; onCreate can assign it three times:
     * session value, then preference value, then the launch extra under FTC.
     */
    private String mdi_status;
    private ArrayList<VillageList> villageLists;
    private ArrayList<AkmRelatedPopList> popDetails;
    TextView img_weather;
    private Formatting formatting;
    private TextView text_temprature;
    private TextView txt_main, txt_desc;
    /**
     * Action view of the upload/download drawer item; initializeCountDrawer writes the
     * pending-record badge into it, so it must be bound before onStart runs.
     */
    private TextView up_load;
    NavigationView navigationView;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    private LivelihoodSessionManager session;

    YouTubePlayerView youtube_player_view;
    DrawerLayout drawer;
    GPSTracker gps;
    double latitude;
    double longitude;

    /**
     * Sets up the screen in dependency order: preferences first, then previousData, which needs
     * role and pref, then everything that uses akm_user_id. The dashboard request is queued before
     * its TextViews are looked up. Volley posts responses to the main thread, which cannot run
     * them until onCreate returns, so those fields are assigned by the time the response is
     * handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_dashboard);
        linearLayout = findViewById(R.id.relativeLayout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        session = new LivelihoodSessionManager(FarmerDashboardActivity.this);

        // Session values are read first; mdi_status taken here is replaced by the preference value
        // a few lines below.
        HashMap<String, String> user = session.getUserDetails();
        String user_sys_id = user.get("user_sys_id");
        mdi_status = user.get("mdi_status");

        formatting = new Formatting(this);
        pref = getSharedPreferences("JSLPS", MODE_PRIVATE);
        user_id = pref.getString("user_id", "");
        user_name = pref.getString("user_name", "");
        role = pref.getString("role", "");
        mdi_status = pref.getString("mdi_status", "");
        district_id = pref.getString("distric", "");
        block_id = pref.getString("block", "");
        // Must follow the preference reads, because it branches on role and, outside FTC, reads
        // user_code from pref.
        previousData();
        // Role is matched ignoring case. FTC titles the bar with the chosen worker's English name
        // from the extras. SRAKM and every other role use the logged-in user_name.
        if (role.equalsIgnoreCase("FTC")) {
            getSupportActionBar().setTitle("AKM - " + akm_name_eng);
        } else if (role.equalsIgnoreCase("SRAKM")) {
            getSupportActionBar().setTitle("SRAKM - " + user_name);
        } else {
            getSupportActionBar().setTitle("AKM - " + user_name);
        }

        Log.d(TAG, "USER DATA : " + user_id + "-" + user_name + "-" + role + "-" + akm_user_id + " - " + mdi_status + " - " + district_id + " - " + block_id);


        // Queued with whatever previousData set; for non-FTC roles with no stored user_code the id
        // sent is an empty string.
        getLivelihoodDashboardRequest(akm_user_id);

        txt_no_farmer = findViewById(R.id.txt_no_farmer);
        txt_no_of_register = findViewById(R.id.txt_no_of_register);
        txt_no_of_meeting = findViewById(R.id.txt_no_of_meeting);
        txt_no_of_training = findViewById(R.id.txt_no_of_training);
        layout_pop_trace = findViewById(R.id.layout_pop_trace);
        layout_seed = findViewById(R.id.layout_seed);
        layout_register = findViewById(R.id.layout_register);
        layout_meeting = findViewById(R.id.layout_meeting);
        layout_training = findViewById(R.id.layout_training);
        layout_collectivisation = findViewById(R.id.layout_collectivisation);
        youtube_player_view = findViewById(R.id.youtube_player_view);
        text_temprature = findViewById(R.id.text_temprature);
        img_weather = findViewById(R.id.img_weather);
        txt_main = findViewById(R.id.txt_main);
        txt_desc = findViewById(R.id.txt_desc);
        ll2 = findViewById(R.id.ll2);

        // Stores today's date as yyyy-MM-dd in the device time zone, with the user id, as a
        // LOGIN_DETAILS row. A new row is inserted on every onCreate, including when the home
        // drawer item recreates this screen.
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String fullTime = df.format(currentTime);
        LinkedHashMap<String, String> location_login = new LinkedHashMap<>();
        location_login.put("USER_ID", user_id);
        location_login.put("LOGIN_DATE", fullTime);

        Log.d(TAG, "onCreate: " + location_login.toString());
        // These lists start empty, but the DAO calls below may replace them with null, which
        // onRestart checks for.
        land_details = new ArrayList<>();
        mdi_land_details = new ArrayList<>();
        popDetails = new ArrayList<>();
        villageLists = new ArrayList<>();
        livelihood_daoi = new LIVELIHOOD_DAO(this);
        bdb = new JSLPS_DAO(getApplicationContext());

        Boolean status = bdb.insert(location_login, "LOGIN_DETAILS");
        Log.d(TAG, "status : " + status);


        drawer =  findViewById(R.id.drawer_layout);

        // The toggle links the toolbar's hamburger icon to the drawer; syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        navigationView =  findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // getActionView returns the custom view attached to the nav_downup menu item; the cast
        // expects a TextView there.
        up_load = (TextView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.nav_downup));


        View headerView = navigationView.getHeaderView(0);
        txt_reg = headerView.findViewById(R.id.text_reg);
        text = headerView.findViewById(R.id.textview);




        Log.d(TAG, "onCreate: " +user_name);
        // Header shows a name and a registration number. FTC uses the chosen worker's extras and
        // SRAKM uses the session user_sys_id. Other roles use user_sys_id unless it is null or
        // "0", and otherwise fall back to akm_reg_no, which previousData assigns only under FTC.
        if (role.equalsIgnoreCase("FTC")) {

            text.setText(akm_name_eng + "(AKM)");
            txt_reg.setText("Reg No- " + akm_reg_no);
        }  else if (role.equalsIgnoreCase("SRAKM")) {

            text.setText(user_name + "(SRAKM)");
            txt_reg.setText("Reg No- " + user_sys_id);
        } else {

            text.setText(user_name + "(AKM)");
            if (user_sys_id != null && !user_sys_id.equals("0")) {
                txt_reg.setText("Reg No- " + user_sys_id);
            } else {

                txt_reg.setText("Reg No- " + akm_reg_no);
            }
        }

        // The version check, local totals and the layout tap handler below all rely on akm_user_id
        // already being set.
        fetchCurrentVersion();

        getFarmerCount();
        getTotalLandDetails();
        getMdiLandDetails();
        getData();
        nav_Menu = navigationView.getMenu();

        // The MDI entry is hidden when mdi_status is null, empty, or "N" in any case; any other
        // value, such as "Y", shows it.
        if (mdi_status != null) {
            if (mdi_status.equalsIgnoreCase("") || mdi_status.equalsIgnoreCase("N")) {
                nav_Menu.findItem(R.id.mdi_menu).setVisible(false);
            } else {
                nav_Menu.findItem(R.id.mdi_menu).setVisible(true);
            }
        } else {
            nav_Menu.findItem(R.id.mdi_menu).setVisible(false);
        }


        // Villages are read from the local database at tap time, so a download done in the
        // meantime is picked up. Exactly one village opens registration with that village id; more
        // than one opens a picker dialog; none, or a null list, asks the user to download village
        // data.
        layout_register.setOnClickListener(v -> {

            villageLists = livelihood_daoi.getVillageList(akm_user_id);
            if (villageLists != null) {
                if (villageLists.size() == 1) {

                    String vill_id = villageLists.get(0).getVill_id();
                    Intent intent = new Intent(FarmerDashboardActivity.this, RegisterActivity.class);
                    intent.putExtra("villageId", vill_id);
                    intent.putExtra("user_name", user_name);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("role", role);
                    intent.putExtra("user_code", akm_user_id);
                    intent.putExtra("akm_id", akm_user_id);
                    intent.putExtra("akm_name_eng", akm_name_eng);
                    intent.putExtra("akm_reg_no", akm_reg_no);
                    startActivity(intent);
                } else if (villageLists.size() > 1) {
                    openVillageDetailsAlert(villageLists);
                } else {
                    Toast.makeText(FarmerDashboardActivity.this, "You have to Download village Data", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(FarmerDashboardActivity.this, "You have to Download village Data", Toast.LENGTH_SHORT).show();
            }

        });


        // The meeting, training, crop-data and seed-stock tiles pass the same identity extras,
        // with akm_user_id under both user_code and akm_id.
        layout_meeting.setOnClickListener(v -> {
            Intent intent = new Intent(FarmerDashboardActivity.this, LivelihoodFarmerMeetingActivity.class);
            intent.putExtra("user_name", user_name);
            intent.putExtra("user_id", user_id);
            intent.putExtra("role", role);
            intent.putExtra("user_code", akm_user_id);
            intent.putExtra("akm_id", akm_user_id);
            startActivity(intent);
        });


        layout_training.setOnClickListener(v -> {
            Intent intent = new Intent(FarmerDashboardActivity.this, LivelihoodFarmerTrainingActivity.class);
            intent.putExtra("user_name", user_name);
            intent.putExtra("user_id", user_id);
            intent.putExtra("role", role);
            intent.putExtra("user_code", akm_user_id);
            intent.putExtra("akm_id", akm_user_id);
            startActivity(intent);
        });

        // Besides the shared extras, the crop-data screen also gets the worker's English name and
        // registration number.
        layout_pop_trace.setOnClickListener(v -> {
            Intent intent = new Intent(FarmerDashboardActivity.this, FarmerCropDataViewActivity.class);
            intent.putExtra("user_name", user_name);
            intent.putExtra("user_id", user_id);
            intent.putExtra("role", role);
            intent.putExtra("user_code", akm_user_id);
            intent.putExtra("akm_id", akm_user_id);
            intent.putExtra("akm_name_eng", akm_name_eng);
            intent.putExtra("akm_reg_no", akm_reg_no);
            startActivity(intent);
        });
        // The collectivisation screen is opened with no extras.
        layout_collectivisation.setOnClickListener(v -> {
            Intent intent=new Intent(FarmerDashboardActivity.this, CollectivisationActivity.class);
            startActivity(intent);
        });


        layout_seed.setOnClickListener(v -> {
            Intent intent = new Intent(FarmerDashboardActivity.this, AkmStockActivity.class);
            intent.putExtra("user_name", user_name);
            intent.putExtra("user_id", user_id);
            intent.putExtra("role", role);
            intent.putExtra("user_code", akm_user_id);
            intent.putExtra("akm_id", akm_user_id);
            intent.putExtra("akm_name_eng", akm_name_eng);
            intent.putExtra("akm_reg_no", akm_reg_no);
            startActivity(intent);
        });
        // Weather is fetched only when GPSTracker reports that it can supply a location. Otherwise
        // the user is offered the system location settings, and this onCreate sends no weather
        // request.
        gps=new GPSTracker(FarmerDashboardActivity.this);
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            Log.d(TAG, "GetLocation: "+latitude+"////"+longitude);
            getWeatherDataFromOpenWeather(latitude, longitude);


        } else {

            showSettingsAlert();


        }


        // Shows the installed versionName; any lookup failure is printed and the label keeps its
        // layout text.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            TextView version_name = findViewById(R.id.version);
            version_name.setText("Version : " + version);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Queries OpenWeather's One Call endpoint for current conditions only, with hourly and daily
     * data excluded and text in Hindi. The key comes from the weather string resource. Gson maps
     * the response onto WeatherModel, and only the first entry of current.weather is displayed.
     */
    private void getWeatherDataFromOpenWeather(double latitude, double longitude) {
        JSON_URL_TOKEN = "https://api.openweathermap.org/data/2.5/onecall?lat="+latitude+"&lon="+longitude+"&exclude=hourly,daily&lang=hi&appid=" + getString(R.string.weather);
        Log.d(TAG, "URL POP DATA : " + JSON_URL_TOKEN);

        JsonObjectRequest weatherRequest = new JsonObjectRequest(Request.Method.GET, JSON_URL_TOKEN, null,
                response -> {

                    Log.wtf(TAG, "Server Response::" + response.toString());


                    try {
                        WeatherModel rootModel = new Gson().fromJson(response.toString(), WeatherModel.class);
                        List<Weather> weatherList = rootModel.getCurrent().getWeather();
                        // The condition id and the current hour (0 to 23) select a glyph through
                        // Formatting. The glyph is stored back as the model's icon and drawn with
                        // the weather font, so the TextView shows a font character rather than an
                        // image.
                        String giIcon = String.valueOf(rootModel.getCurrent().getWeather().get(0).getId());
                        rootModel.getCurrent().getWeather().get(0).setIcon(formatting.setWeatherIcon(Integer.parseInt(giIcon), Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
                        Typeface weatherFont = ResourcesCompat.getFont(FarmerDashboardActivity.this, R.font.weather);

                        img_weather.setTypeface(weatherFont);
                        img_weather.setText(rootModel.getCurrent().getWeather().get(0).getIcon());
                        txt_main.setText(weatherList.get(0).getMain());
                        txt_desc.setText(weatherList.get(0).getDescription());
                        // Conversion options come from the default shared preferences, not the
                        // JSLPS file used elsewhere in this screen.
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(FarmerDashboardActivity.this);
                        float temp = UnitConvertor.convertTemperature(Float.parseFloat(String.valueOf(rootModel.getCurrent().getTemp())
                        ), sharedPref);

                        // With temperatureInteger enabled, the converted value is rounded to a
                        // whole number, so 23.6 becomes 24.
                        if (sharedPref.getBoolean("temperatureInteger", false)) {
                            temp = Math.round(temp);
                        }

                        // Pattern 0.# keeps at most one decimal and drops a trailing zero: 23.46
                        // shows as 23.5, and 24.0 shows as 24.
                        DecimalFormat precision = new DecimalFormat("0.#");

                        // The unit label is read from the unit preference and defaults to °C; it
                        // is not derived from the conversion step.
                        text_temprature.setText(precision.format(temp) + " " + sharedPref.getString("unit", "°C"));
                        // This listener is attached only after a successful parse, so the weather
                        // block gets no tap action when the request or parsing fails.
                        ll2.setOnClickListener(v -> startActivity(new Intent(FarmerDashboardActivity.this, WeatherHomeActivity.class)));


                    } catch (Exception e) {
                        // Missing fields, an empty weather list or a bad number end up here,
                        // leaving the weather views unchanged.
                        e.printStackTrace();
                    }

                }, error -> {
            error.printStackTrace();
            VolleyLog.d(TAG, "Error: " + error.getMessage());


        });
        RequestQueue requestQueue = getRequestQueue();
        // 200000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        weatherRequest.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(weatherRequest);


    }

    /**
     * Non-cancelable prompt: Settings opens the system location settings, and Cancel only closes
     * it. Coming back from settings does not repeat the weather request, which is issued only from
     * onCreate.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(FarmerDashboardActivity.this);

        alertDialog.setTitle("GPS is settings");
        alertDialog.setCancelable(false);

        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");

        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * Adds the download action that onOptionsItemSelected handles.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.download_icon, menu);
        return true;
    }


    /**
     * Runs when the user returns to this stopped screen, before onStart. The version check repeats
     * every time, but the local refresh runs only when at least one farmer row exists for the
     * worker. Land totals are recomputed only when the earlier load left its list null, because
     * the sum fields are never reset and a second pass would add the same areas again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        fetchCurrentVersion();
        int farmerCount = livelihood_daoi.getFarmerCount("FARMER_MASTER_DATA", akm_user_id);
        if (farmerCount > 0) {
            previousData();
            getFarmerCount();
            if (land_details == null) {
                getTotalLandDetails();
            }
            if (mdi_land_details == null) {
                getMdiLandDetails();
            }
            getData();

            initializeCountDrawer();
        }
    }

    /**
     * The download action starts the village list download when a network is available and
     * otherwise shows a Hindi toast. The item counts as handled either way.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_download) {
            if (isConnected()) {
                downloadVillageList();

            } else {
                Toast.makeText(this, "कृपया इंटरनेट से कनेक्ट करें", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs after onCreate and after every onRestart, so identity is re-read and the pending badge
     * refreshed each time the screen becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();

        previousData();
        initializeCountDrawer();
    }

    /**
     * Under FTC, matched here with exact case, every worker field and mdi_status comes from the
     * launch intent extras and is null when an extra is missing. For other roles only akm_user_id
     * is set, from user_code in pref, defaulting to an empty string.
     */
    private void previousData() {
        Intent intent = getIntent();
        if (role.equals("FTC")) {

            akm_user_id = intent.getStringExtra("akm_id");
            akm_name_eng = intent.getStringExtra("akm_name_eng");
            akm_name_hnd = intent.getStringExtra("akm_name_hnd");
            akm_reg_no = intent.getStringExtra("akm_reg_no");
            akm_role = intent.getStringExtra("akm_role");
            mdi_status = intent.getStringExtra("mdi_status");

            Log.d(TAG, "If previousData : " + akm_user_id + "//" + akm_role + "//" + mdi_status);
        } else {
            akm_user_id = pref.getString("user_code", "");
            Log.d(TAG, "else previousData : " + akm_user_id);
        }
        Log.d(TAG, "previousData : " + akm_user_id + "-" + user_name + "-" + user_id);


    }



    /**
     * The badge total is the sum of pending counts from three tables: 2 submissions, 0 meetings
     * and 1 training give "(3)" in red, while a total of zero gives "(0)" in green. bdb is
     * replaced with a fresh JSLPS_DAO on each call.
     */
    private void initializeCountDrawer() {
        int count1 = 0, count2 = 0, count3 = 0, totalcount = 0;

        bdb = new JSLPS_DAO(getApplicationContext());
        count1 = bdb.checkCountPending("DATA_SUBMITED_LIVELIHOOD");
        count2 = bdb.checkCountPending("LIVELIHOOD_MEETING_FOR");
        count3 = bdb.checkCountPending("LIVELIHOOD_TRAINING_FOR");
        totalcount = count1 + count2 + count3;

        // Gravity property aligns the text
        up_load.setGravity(Gravity.CENTER_VERTICAL);
        up_load.setTypeface(null, Typeface.BOLD);
        if (totalcount == 0) {
            up_load.setText("(" + totalcount + ")");
            up_load.setTextColor(getResources().getColor(R.color.green));
        } else {
            up_load.setText("(" + totalcount + ")");
            up_load.setTextColor(getResources().getColor(R.color.red));
        }

    }

    /**
     * Back closes an open drawer first; only a press with the drawer closed leaves the screen.
     */
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Drawer menu, captured in onCreate so the MDI entry's visibility can be set.
     */
    Menu nav_Menu;


    /**
     * Each recognised item opens a screen with identity extras. The drawer is closed and true
     * returned for every item, including ids not handled here.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {

            // The single | evaluates both checks but gives the same result as ||. AKM must match
            // exactly, while SRAKM ignores case; those roles reload this dashboard, and every
            // other role, FTC for example, goes to AkmListForFtc. NEW_TASK with CLEAR_TASK clears
            // the current task first, so Back cannot return to the old screen.
            if (role.equals("AKM")|role.equalsIgnoreCase("SRAKM")) {
                Intent i = new Intent(FarmerDashboardActivity.this, FarmerDashboardActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("user_name", user_name);
                i.putExtra("user_id", user_id);
                i.putExtra("role", role);
                i.putExtra("akm_id", akm_user_id);

                startActivity(i);
            } else {
                Intent pi = new Intent(FarmerDashboardActivity.this, AkmListForFtc.class);
                pi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                pi.putExtra("user_name", user_name);
                pi.putExtra("user_id", user_id);
                pi.putExtra("role", role);
                pi.putExtra("akm_id", akm_user_id);
                startActivity(pi);
            }

        } else if (id == R.id.f_meet) {

            Intent intent = new Intent(FarmerDashboardActivity.this, LivelihoodFarmerMeetingActivity.class);
            intent.putExtra("user_name", user_name);
            intent.putExtra("user_id", user_id);
            intent.putExtra("role", role);
            intent.putExtra("user_code", akm_user_id);
            intent.putExtra("akm_id", akm_user_id);
            startActivity(intent);

        } else if (id == R.id.f_train) {
            Intent intent = new Intent(FarmerDashboardActivity.this, LivelihoodFarmerTrainingActivity.class);
            intent.putExtra("user_name", user_name);
            intent.putExtra("user_id", user_id);
            intent.putExtra("role", role);
            intent.putExtra("user_code", akm_user_id);
            intent.putExtra("akm_id", akm_user_id);
            startActivity(intent);
        } else if (id == R.id.procurement) {
            // Procurement gets the shared identity extras, with akm_user_id under both user_code
            // and akm_id.
            Intent intent = new Intent(FarmerDashboardActivity.this, Procurement.class);
            intent.putExtra("user_name", user_name);
            intent.putExtra("user_id", user_id);
            intent.putExtra("role", role);
            intent.putExtra("user_code", akm_user_id);
            intent.putExtra("akm_id", akm_user_id);
            startActivity(intent);
        } else if (id == R.id.pay) {

            // FTC with a chosen worker id opens FtcAkmPaySlip with that worker's id and name. FTC
            // without one opens FtcPaySlipActivity. Any other role opens FtcAkmPaySlip with only
            // the base extras.
            if (role.equalsIgnoreCase("FTC")) {
                if (akm_user_id != null) {

                    Intent next_activity = new Intent(getApplicationContext(), FtcAkmPaySlip.class);
                    next_activity.putExtra("user_name", user_name);
                    next_activity.putExtra("user_id", user_id);
                    next_activity.putExtra("role", role);
                    next_activity.putExtra("user_code", akm_user_id);
                    next_activity.putExtra("akm_user_id", akm_user_id);
                    next_activity.putExtra("akm_name_eng", akm_name_eng);
                    startActivity(next_activity);

                } else {

                    Intent next_activity = new Intent(getApplicationContext(), FtcPaySlipActivity.class);
                    next_activity.putExtra("user_name", user_name);
                    next_activity.putExtra("user_id", user_id);
                    next_activity.putExtra("role", role);
                    next_activity.putExtra("user_code", akm_user_id);
                    next_activity.putExtra("akm_user_id", akm_user_id);
                    next_activity.putExtra("akm_name_eng", akm_name_eng);
                    startActivity(next_activity);
                }
            } else {
                Intent next_activity = new Intent(getApplicationContext(), FtcAkmPaySlip.class);
                next_activity.putExtra("user_name", user_name);
                next_activity.putExtra("user_id", user_id);
                next_activity.putExtra("role", role);
                next_activity.putExtra("user_code", akm_user_id);
                startActivity(next_activity);
            }
        } else if (id == R.id.mdi_menu) {

            // Reachable only when onCreate made the MDI entry visible, that is when mdi_status was
            // neither null, empty nor "N".
            Intent intent = new Intent(FarmerDashboardActivity.this, MdiFarmerListActivity.class);
            intent.putExtra("user_name", user_name);
            intent.putExtra("user_id", user_id);
            intent.putExtra("role", role);
            intent.putExtra("user_code", akm_user_id);
            intent.putExtra("akm_id", akm_user_id);
            intent.putExtra("akm_name_eng", akm_name_eng);
            intent.putExtra("akm_reg_no", akm_reg_no);
            startActivity(intent);


        } else if (id == R.id.register_menu) {
            // The drawer's register entry sends no villageId, unlike the register tile, which
            // picks a village first.
            Intent intent=new Intent(FarmerDashboardActivity.this, RegisterActivity.class);
            intent.putExtra("user_name", user_name);
            intent.putExtra("user_id", user_id);
            intent.putExtra("role", role);
            intent.putExtra("user_code", akm_user_id);
            intent.putExtra("akm_id", akm_user_id);
            intent.putExtra("akm_name_eng", akm_name_eng);
            intent.putExtra("akm_reg_no", akm_reg_no);
            startActivity(intent);


        } else if (id == R.id.seed_menu) {
            Intent intent=new Intent(FarmerDashboardActivity.this, AkmStockActivity.class);
            intent.putExtra("user_name", user_name);
            intent.putExtra("user_id", user_id);
            intent.putExtra("role", role);
            intent.putExtra("user_code", akm_user_id);
            intent.putExtra("akm_id", akm_user_id);
            intent.putExtra("akm_name_eng", akm_name_eng);
            intent.putExtra("akm_reg_no", akm_reg_no);
            startActivity(intent);


        } else if (id == R.id.nav_update) {
            // Opens this package's Play Store listing through whichever app handles the view
            // intent.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")));
        } else if (id == R.id.nav_downup) {

            // Also forwards akm_role, which previousData sets only under FTC.
            Intent intent = new Intent(FarmerDashboardActivity.this, DownloadUpload.class);
            intent.putExtra("user_name", user_name);
            intent.putExtra("user_id", user_id);
            intent.putExtra("role", role);
            intent.putExtra("user_code", akm_user_id);
            intent.putExtra("akm_id", akm_user_id);
            intent.putExtra("akm_role", akm_role);
            startActivity(intent);

        } else if (id == R.id.nav_logout) {

            // Logout goes through a confirmation dialog rather than running at once.
            OpenAllert();
        }



        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Sets the main layout's tap handler when there are no farmers or the POP list is non-null.
     * The handler reads totalFarmer at tap time, so a later getFarmerCount changes its choice:
     * zero asks for a master-data download, anything else opens the crop list. With farmers
     * present and a null list, no handler is set here.
     */
    private void getData() {
        if (totalFarmer == 0 || popDetails != null) {

                linearLayout.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (totalFarmer == 0) display(); else nextActivity();
                                                    }
                                                }

                );
            }


        }


    /**
     * Refreshes the farmer count and the POP list for the worker; getData reads both to pick the
     * layout tap action.
     */
    private void getFarmerCount() {
        totalFarmer = livelihood_daoi.getFarmerCount("FARMER_MASTER_DATA", akm_user_id);
        Log.d("totalFarmer","totalFarmer : " + totalFarmer);
        popDetails = livelihood_daoi.getAkmRelatedPopList(user_id,akm_user_id);
        Log.d("popDetails", "getFarmerCount: "+popDetails);

    }

    /**
     * Adds each row's total, irrigated and unirrigated area, stored as strings and parsed as
     * floats, into the running sums. For example, total areas "1.5" and "2" raise totalAreaSum by
     * 3.5. A null or non-numeric value throws out of this method, leaving the sums partly updated.
     */
    private void getTotalLandDetails() {
        land_details = livelihood_daoi.getFarmerDetailForLand(akm_user_id, user_id);
        Log.d("land_details","land_details : " + land_details);
        if (land_details != null) {
            for (int i = 0; i < land_details.size(); i++) {
                String area = land_details.get(i).getTotal_land();
                float areaFloat = Float.parseFloat(area);
                totalAreaSum = totalAreaSum + areaFloat;
                Log.d("totalSum","totalSum : " + totalAreaSum);
            }
            for (int i = 0; i < land_details.size(); i++) {
                String area = land_details.get(i).getIrrigate_land();
                float areaFloat = Float.parseFloat(area);
                totalIrrigateSum = totalIrrigateSum + areaFloat;
                Log.d("totalSum","totalSum : " + totalIrrigateSum);
            }
            for (int i = 0; i < land_details.size(); i++) {
                String area = land_details.get(i).getUn_irrigate_land();
                float areaFloat = Float.parseFloat(area);
                totalUnIrrigateSum = totalUnIrrigateSum + areaFloat;
                Log.d("totalSum","totalSum : " + totalUnIrrigateSum);
            }

        }
    }

    /**
     * Sums the area strings of rows matching the mdi filter into totalMdiSum the same way; a
     * non-numeric area throws out of the method.
     */
    private void getMdiLandDetails() {
        mdi_land_details = livelihood_daoi.getMdiRelatedArea(mdi,user_id,akm_user_id);
        Log.d("mdi_land_details","mdi_land_details : " + mdi_land_details);
        if (mdi_land_details != null) {
            for (int i = 0; i < mdi_land_details.size(); i++) {
                String area = mdi_land_details.get(i).getPop_area();
                float areaFloat = Float.parseFloat(area);
                totalMdiSum = totalMdiSum + areaFloat;
                Log.d("totalMdiSum","totalMdiSum : " + totalMdiSum);
            }
            Log.d("totalMdiSum","totalMdiSum : " + totalMdiSum);
        }
    }




    /**
     * Opens the crop list for the current worker, passing only akm_user_id.
     */
    public void nextActivity() {

        Intent intent = new Intent(FarmerDashboardActivity.this, CropListActivity.class);
        intent.putExtra("akm_user_id", akm_user_id);
        startActivity(intent);

    }


    /**
     * Shows a non-cancelable progress dialog, then fetches the worker's village list as a JSON
     * array. A non-empty array goes to AkmRelatedFarmerParse, given this activity as context, and
     * its returned count is logged; an empty array shows a Hindi toast. The success, empty and
     * error callbacks each dismiss the dialog.
     */
    private void downloadVillageList() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("कृपया प्रतीक्षा करें....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.d(TAG,"Downloading Master Data Farmer");


        JSON_URL_TOKEN = "https://203.0.113.10/index.php/livelihood/jSON_vil_list_akm_wise?id=" + akm_user_id;
        Log.d(TAG, "URL FARMER DATA : " + JSON_URL_TOKEN);

        JsonArrayRequest aRequest = new JsonArrayRequest(JSON_URL_TOKEN,
                response -> {
                    String responce = response.toString();
                    if (response.length() > 0) {
                        akmRelatedFarmerParse = new AkmRelatedFarmerParse(akm_user_id, responce, FarmerDashboardActivity.this);

                        count = akmRelatedFarmerParse.akmRelatedFarmerJson();
                        Log.d("FARMER_DATA", response.toString());
                        Log.d("FARMER_COUNT", "" + count);
                        progressDialog.dismiss();

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(FarmerDashboardActivity.this, "गांव की सूची खाली है", Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
            Log.d(TAG, "AKM Master Data Server Error: " + error.getMessage());
            progressDialog.dismiss();
        });
        RequestQueue requestQueue = getRequestQueue();
        // 300000 ms timeout per attempt, with Volley's default retries and backoff.
        aRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(aRequest);



    }

    /**
     * Fetches the procurement farmer list for the worker. A non-empty array is parsed into
     * listfrmData; an empty one dismisses progressDialog and shows a toast, which assumes a dialog
     * was created earlier. Errors are only logged.
     */
    private void downloadProcurementFarmerList() {
        Log.d(TAG,"Downloading Procurement Farmer List");
        JSON_URL_TOKEN = "https://203.0.113.10/index.php/livelihood/api_farmer_list_for_procurement?akm_id=" + akm_user_id;
        Log.d(TAG, "URL PROCUREMENT FARMER LIST  : " + JSON_URL_TOKEN);
        JsonArrayRequest aRequest = new JsonArrayRequest(JSON_URL_TOKEN,
                response -> {
                    Log.d(TAG, "11111111111111111");
                    String responce = response.toString();
                    if (response.length() != 0) {
                        Log.d(TAG, "3333333333333");
                        Log.d("PROCUREMENT_AKM_ID", akm_user_id);
                        procurementFarmerListParser = new ProcurementFarmerListParser(akm_user_id, responce, FarmerDashboardActivity.this);

                        listfrmData = procurementFarmerListParser.procurementFarmerListJson();
                        Log.d("PROCUREMENT_FARMER_DATA", response.toString());
                        Log.d("mapfrmData", "" + listfrmData);
                    } else {
                        Log.d(TAG, "222222222222222");

                        progressDialog.dismiss();
                        Toast toast = Toast.makeText(this, "NO PROCURMENT FARMER LIST", Toast.LENGTH_LONG);
                        toast.show();

                    }
                }, error -> {
            Log.d(TAG, "44444444444444444");

            Log.d(TAG, "Procurement FarmerList Data Download  Server Error: " + error.getMessage());
        });
        Log.d(TAG, "5555555555555");


        RequestQueue requestQueue = getRequestQueue();
        aRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(aRequest);


    }


    /**
     * Queues a request for the variety list with prices; when the object has any keys, the parser
     * builds popVarietyHeader. The return runs right after queueing, before a response can arrive,
     * so it yields the field as left by an earlier response, or null on the first call.
     */
    private PopVarietyHeader downloadPopVarietyList() {
        Log.d(TAG,"Downloading Pop Variety");
        JSON_URL_TOKEN = "https://203.0.113.10/index.php/livelihood/api_pop_variety_list_with_price/";

        Log.d(TAG, "URL Pop Variety List : " + JSON_URL_TOKEN);

        JsonObjectRequest aRequest = new JsonObjectRequest(Request.Method.GET, JSON_URL_TOKEN, null,
                response -> {
                    Log.d(TAG, "11111111111111111");
                    if (response.length() > 0) {
                        Log.d(TAG, "3333333333333");
                        popVarietyListParser = new PopVarietyListParser(response.toString(), FarmerDashboardActivity.this);
                        popVarietyHeader = popVarietyListParser.popVarietyHeaderDeatils();
                        Log.d("POP_VARIETY_HEADER_DATA", response.toString());
                        Log.d("popVarietyHeader", "" + String.valueOf(popVarietyHeader.toString()));
                    } else {
                        Log.d(TAG, "222222222222222");


                    }
                }, error -> {
            Log.d(TAG, "44444444444444444");

            Log.d(TAG, "Procurement FarmerList Data Download  Server Error: " + error.getMessage());
        });
        Log.d(TAG, "5555555555555");


        RequestQueue requestQueue = getRequestQueue();
        aRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(aRequest);
        return popVarietyHeader;

    }


    /**
     * Fetches summary counts for the given worker id and writes four labelled values into the
     * tiles. All four getString calls run before any setText, so one missing key throws before any
     * tile is set and all four keep their previous text.
     */
    private void getLivelihoodDashboardRequest(String AKM_ID) {

        JSON_URL_TOKEN = "https://203.0.113.10/index.php/dashboard_mobile/akm_mobile_dashboad?akm_id=" + AKM_ID;
        Log.d(TAG, "URL: " + JSON_URL_TOKEN);

        JsonObjectRequest aRequest = new JsonObjectRequest(Request.Method.GET, JSON_URL_TOKEN, null,
                response -> {

                    if (response.length() > 0) {

                        Log.d(TAG, "getLivelihoodDashboardRequest else : " + response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String noOfTotalFar = jsonObject.getString("no_of_total_far");
                            String noOfRegFar = jsonObject.getString("no_reg_far");
                            String noOfTran = jsonObject.getString("no_traning");
                            String noMeeting = jsonObject.getString("no_meeting");
                            Log.d(TAG, "noOfTotalFar: " + noOfTotalFar);
                            Log.d(TAG, "noMeeting: " + noMeeting);
                            txt_no_farmer.setText("किसान की संख्या - \n" + noOfTotalFar);
                            txt_no_of_register.setText("किसान पंजीकरण संख्या - \n" + noOfRegFar);
                            txt_no_of_meeting.setText("किसान बैठक संख्या - \n" + noMeeting);
                            txt_no_of_training.setText("किसान प्रशिक्षण संख्या - \n" + noOfTran);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {

                        Log.d(TAG, "getLivelihoodDashboardRequest: " + response.toString());

                    }
                }, error -> {
            Log.d(TAG, "getLivelihoodDashboardRequest Server Error: " + error.getMessage());
        });

        RequestQueue requestQueue = getRequestQueue();
        aRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(aRequest);


    }

    /**
     * Non-cancelable prompt: the positive button opens DownloadUpload with identity extras, and
     * the negative one only closes the prompt.
     */
    private void display() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage("आपको मास्टर डेटा डाउनलोड करना होगा");
        builder.setCancelable(false);

        builder.setPositiveButton(
                "ठीक",
                (dialog, id) -> {
                    Intent intent = new Intent(FarmerDashboardActivity.this, DownloadUpload.class);
                    intent.putExtra("user_name", user_name);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("role", role);
                    intent.putExtra("user_code", akm_user_id);
                    startActivity(intent);
                });

        builder.setNegativeButton(
                "नहीं",
                (dialog, id) -> {
                    dialog.dismiss();
                });

        androidx.appcompat.app.AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * The dialog is created before the adapter, so the adapter can be given it together with the
     * identity values used for registration.
     */
    private void openVillageDetailsAlert(List<VillageList> villageLists) {
        Log.w(TAG, "OpenIncomeDetailsAlert() triggered -->");
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.layout_village_alert, null);
        RecyclerView recyclerView = v.findViewById(R.id.recyclerView_ie);
        builder.setView(v);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        VillageListAdapter adapter = new VillageListAdapter(this, villageLists, dialog, user_name, user_id, role, akm_user_id, akm_name_eng, akm_reg_no);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        dialog.show();
    }

    /**
     * Confirmation before logout: yes starts logout, no cancels the dialog.
     */
    private void OpenAllert() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("क्या आप लॉग आउट करना चाहते हैं? ");
        builder.setPositiveButton(
                "हाँ",
                (dialog, id) -> {

                    logout();


                });

        builder.setNegativeButton(
                "नहीं",
                (dialog, id) -> {
                    dialog.cancel();
                });
        androidx.appcompat.app.AlertDialog alert11 = builder.create();
        alert11.show();


    }

    /**
     * Shows a blocking progress dialog and runs loginPage after LOGOUT_DELAY through a Handler on
     * this main-thread looper. If showing the dialog throws, loginPage runs at once.
     */
    private void logout(){
        try {
            progressDialog=new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Logging Out...");
            progressDialog.show();
            new Handler().postDelayed(() -> {
                loginPage();
            }, LOGOUT_DELAY);
        }catch (Exception e){
            loginPage();
        }
    }


    /**
     * Dismisses the dialog, deletes USER_DETAILS rows whose USER_ID matches the current user, ends
     * the session through LivelihoodSessionManager and finishes this activity.
     */
    private void loginPage(){
        progressDialog.dismiss();

        String whereClause = "USER_ID = ?";
        String[] whereArgs = {user_id};
        bdb.delete("USER_DETAILS", whereClause, whereArgs);
        new LivelihoodSessionManager(FarmerDashboardActivity.this).logoutUser();
        finish();
    }

    /**
     * Returns true only when the active network is connected or connecting and either the Wi-Fi or
     * the mobile network reports the same; no active network, or any other transport, gives false.
     */
    public boolean isConnected()

    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(FarmerDashboardActivity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null // connected to the internet
                && activeNetwork.isConnectedOrConnecting()) {
            // wifi or mobile data
            NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mMobileData = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if ((mMobileData != null && mMobileData.isConnectedOrConnecting()) || (mWifi != null && mWifi.isConnectedOrConnecting()))

            {
                return true;
            } else
                return false;
        }
        return false;

    }

    /**
     * Each array element's version_code goes to showCurrentVersion, so two newer entries show two
     * update dialogs. A JSON error or a failed request only logs through showCurrentVersionError.
     */
    public void fetchCurrentVersion() {
        Log.d(TAG, "fetchCurrentVersion: " + "https://203.0.113.10/index.php/livelihood/version_compare_api");
        JsonArrayRequest aRequest = new JsonArrayRequest("https://203.0.113.10/index.php/livelihood/version_compare_api",
                response -> {

                    Log.d(TAG, "fetchCurrentVersion jsonData : " + response.toString());
                    if (response.length() > 0) {
                        try {

                            JSONArray jsonarray = new JSONArray(response.toString());
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                String id = jsonobject.getString("version_code");
                                showCurrentVersion(id);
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
        // Same lazy creation as getRequestQueue, so version checks share the one queue that
        // onDestroy stops.
        if (versionQueue == null) {
            versionQueue = Volley.newRequestQueue(this);
        }
        RequestQueue requestQueue = versionQueue;
        aRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(aRequest);


    }

    /**
     * Creates the queue on first use with this activity as context and returns the same instance
     * afterwards.
     */
    private RequestQueue getRequestQueue() {
        if (versionQueue == null) {
            versionQueue = Volley.newRequestQueue(this);
        }
        return versionQueue;
    }

    /**
     * Compares the server code, as an integer, with the installed versionCode: server "12" against
     * installed 11 opens the update dialog, while an equal or lower code does nothing. A
     * non-numeric code is caught and printed, and versionName is only logged.
     */
    public void showCurrentVersion(String id) {
        try {
            String versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            int versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;

            Log.d(TAG, "showCurrentVersion: " + versionName + "/" + versionCode);
            if (id != null && Integer.parseInt(id) > versionCode) {
                showVersionInfoLayout();
            }
        } catch (
                PackageManager.NameNotFoundException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs; the user sees nothing when the version check fails.
     */
    public void showCurrentVersionError() {
        Log.d(TAG, "showCurrentVersionError: ");
    }

    /**
     * Non-cancelable, so it stays until Ok is pressed; Ok opens the store listing, and the dialog
     * closes on that tap.
     */
    private void showVersionInfoLayout() {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Please update the application for better experience.");
        builder.setCancelable(false);

        builder.setPositiveButton(
                "Ok",
                (dialog, id) -> {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")));
                });

        androidx.appcompat.app.AlertDialog alert11 = builder.create();
        alert11.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stops the shared queue's dispatcher threads and releases the YouTube player view's resources
     * when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (versionQueue != null) {
            versionQueue.stop();
        }
        youtube_player_view.release();
    }

}
