/*
 * Logs a user in by checking a locally stored user record first and falling back to a network
 * verification request, then opens a screen chosen by the user's role. A tap on the login button
 * checks connectivity and that both location providers are on, then login() validates the fields,
 * shows a progress dialog and calls checkDataBase. If the DAO has a record for the entered id, the
 * passwords are compared and loginIn either starts the role's screen or restarts this activity.
 * Otherwise sendRequest posts the credentials and device identifiers, stores each returned user
 * row in USER_DETAILS and calls checkDataBase again, so the second pass finds the stored record.
 * The fields ud, modules and progressDialog are shared across these steps, so login() has to run
 * before checkDataBase, loginIn or sendRequest touch them.
 */
package com.zendavio.jslpslivestoke;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zendavio.jslpslivestoke.LiveReporting.LiveReportingActivity;
import com.zendavio.jslpslivestoke.LiveStock.JsonParser.UserJson;
import com.zendavio.jslpslivestoke.LiveStock.model.UserData;
import com.zendavio.jslpslivestoke.LiveliHood.AkmListForFtc;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.util.ConnectivityReceiver;
import com.zendavio.jslpslivestoke.util.LauncherActivity;
import com.zendavio.jslpslivestoke.util.MarshMallowPermission;
import com.zendavio.jslpslivestoke.util.LivelihoodSessionManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the connectivity listener so onResume can register it with LauncherActivity, but the
 * callback body is empty, so network changes never update this screen.
 */
public class LoginLiveliHood extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    public static final String KEY_USERNAME = "user_id";
    public static final String KEY_PASSWORD = "user_password";
    /**
     * Endpoint that sendRequest posts its JSON body to; the response is parsed by UserJson into
     * user rows.
     */
    public static final String JSON_URL = "https://203.0.113.16/index.php/jslps_livelihood/jSON_User_verification/";
    String TAG = "LoginLiveliHood";
    EditText user_id;
    EditText _passwordText;
    ImageView btn_login;
    public UserData ud;
    TextView version;
    /**
     * Record read from the local DAO; loginIn takes the role and every profile value from here, so
     * checkDataBase must assign it before loginIn runs.
     */
    public UserData modules = new UserData();
    public LivelihoodSessionManager session;
    String email;
    String password;
    String uid;
    String uname;
    boolean status = false;
    String role;
    String user_code;
    String distric;
    String block;
    String p_id, user_sys_id;
    String mdi_status;
    public UserJson pj;
    public UserData returnfromDb;
    /**
     * Text shown by errorResponce and by the failed branch of loginIn; checkDataBase overwrites it
     * with "Correct Password" or "Incorrect Password", so after any local lookup those texts
     * replace the initial message.
     */
    private String logfailedmsg = "आपका आईडी या पासवर्ड मेल नहीं खाता है कृपया व्यवस्थापक से संपर्क करें";
    private ProgressDialog progressDialog;
    JSONObject jsonResponse;
    JSLPS_DAOI jdb;
    /**
     * Rows parsed from the server response, one map of column name to value per user record.
     */
    List<LinkedHashMap<String, String>> getData = null;
    /**
     * Result of inserting a server row into USER_DETAILS; the local lookup is only repeated when
     * this is true.
     */
    private boolean flag = false;
    /**
     * Created on the first sendRequest and reused for later ones; onDestroy stops it.
     */
    private RequestQueue requestQueue;


    @Override


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before init(), because init() looks up the views with
        // findViewById.
        setContentView(R.layout.activity_login_liveli_hood);
        // The DAO is created before any click is possible, so checkDataBase always has a store to
        // query.
        jdb = new JSLPS_DAO(getApplicationContext());
        init();
        LinearLayout lin = (LinearLayout) findViewById(R.id.layout);

        btn_login.setAlpha(.90f);
        // Only one permission request is made per onCreate: coarse location is requested only when
        // fine location is already granted. Login never waits for the result, because checkGPS
        // only checks whether the providers are enabled.
        final MarshMallowPermission marshMallowPermission = new MarshMallowPermission(this);
        if (!marshMallowPermission.checkPermissionForFineLocation()) {
            marshMallowPermission.requestPermissionForFineLocation();
        } else {
            if (!marshMallowPermission.checkPermissionForCoarseLocation()) {
                marshMallowPermission.requestPermissionForCoarseLocation();
            }
        }

        // Click path: connectivity check, then location providers, then login(). A failed check
        // stops the chain without changing the button state.
        btn_login.setOnClickListener(view -> {
            Log.d(TAG, "onCreate: 2");
            // Reads the connectivity state through ConnectivityReceiver's static isConnected() at
            // the moment of the click.
            if (checkConnection()) {
                boolean val = checkGPS();
                if (val) {
                    login();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Not connected to internet", Toast.LENGTH_SHORT).show();
            }

        });

    }

    private boolean checkConnection() {
        return ConnectivityReceiver.isConnected();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // register connection status listener
        LauncherActivity.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
    }

    public void init() {
        user_id = (EditText) findViewById(R.id.user_id);
        _passwordText = (EditText) findViewById(R.id.password);
        btn_login = (ImageView) findViewById(R.id.btn_login);
        version = findViewById(R.id.version);
        try {
            // The label uses the installed package's versionName; for example a versionName of
            // 1.0.10 shows "Version 1.0.10". If the lookup throws, the label keeps its layout
            // text.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pInfo.versionName;
            Log.d(TAG, "checkUpdate: "+versionName);
            version.setText("Version "+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    private boolean checkGPS() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Both providers must be enabled. For example, with GPS on and network location off, the
        // dialog opens and false is returned. After the user enables the providers in Settings,
        // nothing retries, so the button has to be tapped again.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Location Services Not Active");
            alertDialogBuilder.setMessage("Please enable Location Services and GPS");
            alertDialogBuilder.setPositiveButton("OK",
                    (dialog, id) -> {
                        // on pressing ok button
                        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(i);
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            // Touching outside cannot dismiss the dialog, so the user has to go through OK, which
            // opens the location settings screen.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            return false;
        }
        return true;
    }


    public void login() {
        Log.d(TAG, "Login :3");
        // validate() also fills email and password from the fields, and the ud setters below
        // depend on those values.
        if (!validate()) {
            onLoginFailed();
            return;
        }
        Log.d(TAG, "login: 5");
        // The button stays disabled while a lookup or request is in flight; onLoginFailed
        // re-enables it, and the success paths finish the activity instead.
        btn_login.setEnabled(false);
        ud = new UserData();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("कृपया प्रतीक्षा करें");
        // The dialog cannot be cancelled by the user. Every loginIn branch dismisses it, while the
        // errorResponce paths finish the activity and let onDestroy cancel it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        ud.setUser_id(email);
        ud.setUser_password(password);
        checkDataBase(ud);
        Log.d(TAG, "login: " + status);
    }

    /**
     * Compares the entered password with the stored one by exact string equality. A null stored
     * password makes equals return false, which leads to the "Incorrect Password" path.
     */
    public void checkDataBase(UserData ud) {
        Log.d(TAG, "checkDataBase: 6");
        Log.d("ENTRED ID", "" + ud.getUser_id());
        UserData result = jdb.getUser(ud.getUser_id());
        returnfromDb = result;
        if (result != null) {
            modules = result;
            if (ud.getUser_password().equals(modules.getUser_password())) {

                logfailedmsg = "Correct Password";
                loginIn(true);
            } else {
                logfailedmsg = "Incorrect Password";
                loginIn(false);
            }
        } else {
            Log.d(TAG, "checkDataBase: 7");
            // No local record means the server is asked. A valid response stores the row and comes
            // back here through the same ud, so the second pass takes the local branch above.
            sendRequest(ud.getUser_id(), ud.getUser_password());

        }
    }

    /**
     * Chooses a destination by role. "FTC" and "AKM" must match exactly, while the other roles
     * ignore case. For example, "akm" matches none of the branches and falls through to
     * onLoginFailed. A null role throws on the first equals, and the catch below handles it.
     */
    public void loginIn(boolean login) {
        try {
            Log.d(TAG, "run: 12");
            role = modules.getRole();
            Log.d(TAG, "USER ROLE: " + role);
            if (login) {
                Log.d(TAG, "run: 13");
                // The FTC branch stores the session and opens AkmListForFtc, passing the profile
                // values as extras as well.
                if (role.equals("FTC")) {
                    uid = modules.getUser_id();
                    uname = modules.getUser_name();
                    distric = modules.getDistric_id();
                    block = modules.getBlock_id();
                    user_code = modules.getUser_code();
                    user_sys_id = modules.getP_id();
                    mdi_status = modules.getMdi_status();

                    Log.d("gps", "------------>" + uid + "-" + user_code + "-" + distric + "-" + block);
                    session = new LivelihoodSessionManager(LoginLiveliHood.this);
                    session.createUserLoginSession(uid, ud.getUser_password(), uname, role, distric, block, user_code,user_sys_id, mdi_status);
                    Log.d(TAG, "loginIn: getPOPDetails" + modules.getUser_id() + modules.getRole());
                    Intent intent = new Intent(LoginLiveliHood.this, AkmListForFtc.class);
                    intent.putExtra("user_name", uname);
                    intent.putExtra("user_id", uid);
                    intent.putExtra("role", role);
                    intent.putExtra("user_code", user_code);
                    intent.putExtra("user_sys_id", user_sys_id);
                    intent.putExtra("mdi_status", mdi_status);
                    Log.d(TAG, "login: "+uname+uid+role+user_code);
                    // Clearing the task means Back from the next screen does not return to this
                    // login screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    progressDialog.dismiss();
                } else if (role.equals("AKM") | role.equalsIgnoreCase("SRAKM")) {
                    Log.d(TAG, "INSIDE AKM ROLE");
                    uid = modules.getUser_id();
                    Log.d(TAG, "USER UID: "+uid);
                    uname = modules.getUser_name();
                    Log.d(TAG, "USER NAME: "+uname);
                    // p_id and user_code both come from getUser_code, so the AKM_USER_ID column
                    // receives the same value as the session's user code.
                    p_id = modules.getUser_code();
                    Log.d(TAG, "USER PID: "+p_id);
                    user_sys_id = modules.getP_id();
                    Log.d(TAG, "USER SYSTEM PID: "+user_sys_id);
                    mdi_status = modules.getMdi_status();
                    user_code = modules.getUser_code();
                    distric= modules.getDistric_id();
                    block = modules.getBlock_id();
                    Log.d(TAG, "akm_data:" + distric+"/"+block+"/"+user_code+"//"+mdi_status);
                    session = new LivelihoodSessionManager(LoginLiveliHood.this);
                    session.createUserLoginSession(uid, ud.getUser_password(), uname, role, distric, block,user_code, user_sys_id, mdi_status);
                    // Row for AKM_DETAILS, keyed by column name. The English and Hindi name
                    // columns both receive uname.
                    LinkedHashMap<String, String> hash = new LinkedHashMap<>();
                    hash.put("AKM_USER_ID", p_id);
                    hash.put("AKM_SYSTEM_USER_ID", user_sys_id);
                    hash.put("AKM_NM_ENG", uname);
                    hash.put("AKM_NM_HND", uname);
                    hash.put("LOGIN_USER_ID", uid);
                    hash.put("AKM_DISTRIC", distric);
                    hash.put("AKM_BLOCK", block);
                    hash.put("MDI_STATUS", mdi_status);
                    // The AKM_DETAILS table is cleared with deleteComplete before this user's row
                    // is inserted.
                    jdb.deleteComplete("AKM_DETAILS");
                    jdb.insert(hash, "AKM_DETAILS");
                    Intent intent = new Intent(LoginLiveliHood.this, FarmerDashboardActivity.class);
                    intent.putExtra("user_name", uname);
                    intent.putExtra("user_id", uid);
                    intent.putExtra("role", role);
                    intent.putExtra("user_code", user_code);
                    intent.putExtra("user_sys_id", user_sys_id);
                    Log.d(TAG, "login: "+uname+uid+role+user_code);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    progressDialog.dismiss();

                } else if (role.equalsIgnoreCase("DLM"))

                {
                    uid = modules.getUser_id();
                    uname = modules.getUser_name();
                    distric = modules.getDistric_id();
                    block = modules.getBlock_id();
                    user_code = modules.getUser_code();
                    user_sys_id = modules.getP_id();
                    mdi_status = modules.getMdi_status();

                    Log.d(TAG, "------------>" + uid + "-" + user_code + "-" + distric + "-" + block + "-" + role);
                    session = new LivelihoodSessionManager(LoginLiveliHood.this);
                    session.createUserLoginSession(uid, ud.getUser_password(), uname, role, distric, block, user_code,user_sys_id, mdi_status);
                    Log.d(TAG, "loginIn: getPOPDetails" + modules.getUser_id() + modules.getRole());
                    Intent intent = new Intent(LoginLiveliHood.this, LiveReportingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    progressDialog.dismiss();
                }
                /****************************YP LOGIN COING CODE HERE*****************/
                else if (role.equalsIgnoreCase("YP") ||
                        role.equalsIgnoreCase("CONSULTANT") ||
                        role.equalsIgnoreCase("DPC") ||
                        role.equalsIgnoreCase("TSO") ||
                        role.equalsIgnoreCase("PM") ||
                        role.equalsIgnoreCase("PE") ||
                        role.equalsIgnoreCase("MIS-OFFICER") ||
                        role.equalsIgnoreCase("BPO") ||
                        role.equalsIgnoreCase("BRP")
                )

                {
                    uid = modules.getUser_id();
                    uname = modules.getUser_name();
                    distric = modules.getDistric_id();
                    block = modules.getBlock_id();
                    user_code = modules.getUser_code();
                    user_sys_id = modules.getP_id();
                    mdi_status = modules.getMdi_status();

                    Log.d(TAG, " YP ------------>" + uid + "-" + user_code + "-" + distric + "-" + block + "-" + role);
                    session = new LivelihoodSessionManager(LoginLiveliHood.this);
                    session.createUserLoginSession(uid, ud.getUser_password(), uname, role, distric, block, user_code,user_sys_id, mdi_status);
                    Log.d(TAG, "loginIn: getPOPDetails" + modules.getUser_id() + modules.getRole());
                    Intent intent = new Intent(LoginLiveliHood.this, LiveReportingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    progressDialog.dismiss();

                }/******************** YP LOGIN COING CODE END HERE  ****************************************************/
                else {
                    progressDialog.dismiss();
                    onLoginFailed();
                }
            } else {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), logfailedmsg, Toast.LENGTH_SHORT).show();

                startActivity(new Intent(LoginLiveliHood.this, LoginLiveliHood.class));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
            onLoginFailed();
        }
    }

    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Do you want to Quit ");
        builder.setMessage("Press Yes to Exit");
        builder.setCancelable(false);

        // finishAffinity closes every activity of this task below and including this one, not just
        // the login screen.
        builder.setPositiveButton("Yes", (dialog, which) -> finishAffinity());

        builder.setNegativeButton("No", (dialog, which) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Re-enables the button that login() disabled, so the user can retry.
     */
    public void onLoginFailed() {
        Toast.makeText(getBaseContext(), "Login failed", Toast.LENGTH_LONG).show();

        btn_login.setEnabled(true);
    }

    /**
     * Both fields are checked even when the first one fails, so both errors can show at once.
     * Input is trimmed first, so a value of only spaces counts as empty, and setError(null) clears
     * any earlier error.
     */
    public boolean validate() {
        Log.d(TAG, "validate: 4");
        boolean valid = true;

        email = user_id.getText().toString().trim();
        password = _passwordText.getText().toString().trim();

        if (email.isEmpty()) {
            user_id.setError("enter a valid user id");
            valid = false;
        } else {
            user_id.setError(null);
        }
        if (password.isEmpty()) {
            _passwordText.setError("enter a valid password");
            valid = false;
        } else {
            _passwordText.setError(null);
        }
        return valid;
    }

    /**
     * Without the phone-state permission, no request is sent: the dialog is dismissed and the
     * button re-enabled.
     */
    private void sendRequest(final String entered_id, final String entered_password) {
        TelephonyManager tMgr = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // without phone-state permission the request is not sent
            progressDialog.dismiss();
            onLoginFailed();
            return;
        }
        String imeiNo1 = null;
        String imeiNo2 = null;
        // On Q and later, both identifiers come from ANDROID_ID, so they are equal. From M up to Q
        // they come from getDeviceId for slots 0 and 1. Below M both stay null.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            imeiNo1 = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            imeiNo2 = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            imeiNo1 = tMgr.getDeviceId(0);
            imeiNo2 = tMgr.getDeviceId(1);
        }
        Log.d(TAG, "EMEI NO: "+imeiNo1+"//"+imeiNo2);
        Log.d(TAG, "sendRequest: 8");

        Map<String, String> params = new HashMap<>();
        params.put("emei_no2", imeiNo2);
        params.put("emei_no1", imeiNo1);
        params.put("user_id", entered_id);
        params.put("user_password", entered_password);
        // The JSON body is built from the params map and sent as the POST body with the explicit
        // JSON content type set in getHeaders.
        JSONObject jsonObject = new JSONObject(params);
        Log.d(TAG, "sendRequest: " + JSON_URL );
        Log.d(TAG, "sendRequest: user_id " + entered_id);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, JSON_URL, jsonObject,
                response -> {
                    Log.d(TAG, response.toString());
                    jsonResponse = response;
                    Log.d(TAG, "sendRequest: 8.2");
                    try {
                        // Parsing takes three calls in order: the constructor, UserJson(), then
                        // sendData(), which returns the row maps.
                        pj = new UserJson(response.toString());
                        pj.UserJson();

                        getData = pj.sendData();
                        Log.d("sendRequest:", getData.toString());
                        if(getData!=null)
                        {
                            for (LinkedHashMap<String, String> map : getData) {
                                if(map!=null)
                                {
                                    Iterator<String> i = map.keySet().iterator();
                                    // "0" marks a missing value. For example, a row with USER_ID
                                    // "u1" but no ROLE key keeps the role at "0" and triggers
                                    // errorResponce. A real id of "0" is handled the same way.
                                    String temp_user_id = "0",temp_user_role= "0";
                                    while(i.hasNext()) {
                                        String key = i.next();
                                        if(key.equalsIgnoreCase("USER_ID"))
                                        {
                                            temp_user_id = map.get(key).toString().trim();
                                            Log.d(TAG, "onResponse: " + temp_user_id);
                                        }
                                        if(key.equalsIgnoreCase("ROLE"))
                                        {
                                            temp_user_role = map.get(key).toString().trim();
                                            Log.d(TAG, "onResponse: " + temp_user_role);
                                        }
                                    }
                                    if(temp_user_id.equalsIgnoreCase("0") || temp_user_role.equalsIgnoreCase("0"))
                                    {
                                        errorResponce();
                                    }
                                    else{
                                        Log.d(TAG, "checkUser: Inside map");
                                        // Each valid row is inserted and followed by a fresh local
                                        // check. The server row only logs the user in if its
                                        // stored password equals the entered one.
                                        flag = jdb.insert(map, "USER_DETAILS");
                                        Log.d(TAG, "checkUser: " + flag);
                                        if(flag){
                                            checkDataBase(ud);
                                            Log.d(TAG, "sendRequest: 12");
                                        }
                                    }
                                }else{
                                    errorResponce();
                                }

                            }
                        }
                        Log.d(TAG, "sendRequest: 9");
                    } catch (Exception e) {
                        // Any parse or insert exception restarts the screen with logfailedmsg.
                        errorResponce();
                    }
                }, error -> {
            VolleyLog.d(TAG, "Error: " + error.getMessage());
            // Volley delivers network and HTTP errors here, and they get the same
            // toast-and-restart handling as a bad response.
            errorResponce();
        }) {

            //adding headers
            @Override
            public Map<String, String> getHeaders()  {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type","application/json; charset=utf-8");

                return headers;
            }
        };

        //Instantiate the RequestQueue with the cache and network. Start the queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        Log.d(TAG, "sendRequest: requestQueue");
        requestQueue.add(jsonObjectRequest);
        Log.d(TAG, "sendRequest: 10");
    }

    /**
     * Restarts this activity after showing logfailedmsg. The progress dialog is not dismissed
     * here; the finish() below causes onDestroy to cancel it.
     */
    public void errorResponce() {
        Toast.makeText(getApplicationContext(), logfailedmsg, Toast.LENGTH_SHORT).show();
        startActivity(new Intent(LoginLiveliHood.this, LoginLiveliHood.class));
        finish();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Cancelling a still-showing dialog before the activity goes away keeps its window from
        // outliving the activity. Stopping the queue halts its dispatchers, so queued requests are
        // not processed afterwards.
        if(progressDialog !=null && progressDialog.isShowing())
            progressDialog.cancel();
        if (requestQueue != null)
            requestQueue.stop();
    }
}
