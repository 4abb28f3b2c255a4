/*
 * Launch screen that animates the logo, warns when location providers are off, reads the saved
 * user from the "JSLPS" preferences and asks for the phone-state permission. After TIME ms it
 * shows a dialog with two choices. The ls and lh radio buttons each route by login state and role:
 * ls first needs a UserSessionManager login, and lh needs a LivelihoodSessionManager login. A
 * matching role opens JslpsHome, LiveReportingActivity, AkmListForFtc or FarmerDashboardActivity
 * with the user fields as extras, and every other case opens a login screen. Each route clears the
 * task and finishes this activity.
 */
package com.zendavio.jslpslivestoke;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.zendavio.jslpslivestoke.LiveReporting.LiveReportingActivity;
import com.zendavio.jslpslivestoke.LiveStock.home.JslpsHome;
import com.zendavio.jslpslivestoke.LiveliHood.AkmListForFtc;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.util.MarshMallowPermission;
import com.zendavio.jslpslivestoke.util.UserSessionManager;
import com.zendavio.jslpslivestoke.util.LivelihoodSessionManager;

public class SplashScreen extends AppCompatActivity {

    /**
     * Delay of 800 ms between onCreate and openAlert.
     */
    private static final int TIME = 800;
    /**
     * Held as a field so onDestroy can drop a pending openAlert if the activity goes away within
     * the delay.
     */
    private final Handler handler = new Handler();
    private UserSessionManager userSessionManager;
    private LivelihoodSessionManager livelihoodSessionManager;
    ImageView logo;
    /**
     * Read once in onCreate; openAlert compares role case-insensitively.
     */
    String user_name, user_id, user_code, role;
    JSLPS_DAOI dao;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        dao = new JSLPS_DAO(getApplicationContext());
        logo = findViewById(R.id.logo);
        userSessionManager = new UserSessionManager(SplashScreen.this);
        livelihoodSessionManager = new LivelihoodSessionManager(SplashScreen.this);

        Animation rotate = AnimationUtils.loadAnimation(this,
                R.anim.splash_logo_animation);

        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        // setFillAfter keeps the logo in its final animated state instead of snapping back to the
        // start.
        rotate.setFillAfter(true);

        logo.setAnimation(rotate);
        // Its dialog, if shown, does not block the rest of onCreate, so the route dialog is still
        // scheduled.
        checkGPS();
        SharedPreferences savedSession = getSharedPreferences("JSLPS", MODE_PRIVATE);
        user_name = savedSession.getString("user_name", "");
        user_id = savedSession.getString("user_id", "");
        user_code = savedSession.getString("user_code", "");
        role = savedSession.getString("role", "");
        // Used only in the logs; routing relies on each session manager's isUserLoggedIn instead.
        boolean isLogin = savedSession.getBoolean("IsUserLoggedIn", false);
        Log.d("SplashScreen", "onCreate livestock : "+user_name+"/"+user_id+"/"+
                user_code+"/"+role+"/"+isLogin +"/"+userSessionManager.isUserLoggedIn());

        Log.d("SplashScreen", "onCreate livelihood : "+user_name+"/"+user_id+"/"+
                user_code+"/"+role+"/"+isLogin +"/"+livelihoodSessionManager.isUserLoggedIn());

        MarshMallowPermission pms = new MarshMallowPermission(this);
        // The permission request is asynchronous, and the route dialog is scheduled whether or not
        // the permission is granted.
        if(!pms.checkPermissionForPhoneState())
        {
            pms.requestPermissionForPhoneState();
        }
        // Posts openAlert to run on the main thread after TIME.
        handler.postDelayed(this::openAlert,TIME);

    }

    /**
     * The dialog is created before the listeners so they can dismiss it. A route is taken as soon
     * as a button becomes checked, with no confirm step.
     */
    public void openAlert(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);

        View mView = getLayoutInflater().inflate(R.layout.open_layout, null);
        AppCompatRadioButton ls  = mView.findViewById(R.id.ls);
        AppCompatRadioButton lh  = mView.findViewById(R.id.lh);
        builder.setView(mView);
        AlertDialog dialog  = builder.create();
        // OnCheckedChange also fires when a button is unchecked; the isChecked guard ignores the
        // unchecked event that the other listener causes through setChecked(false).
        ls.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (ls.isChecked()){
                lh.setChecked(false);
                if (userSessionManager.isUserLoggedIn()) {
                    // Roles are compared with equalsIgnoreCase, so "aps" also opens JslpsHome.
                    // Example: a UserSessionManager login with role "dpc" fails this test and
                    // matches the live-report list below.
                    if(role.equalsIgnoreCase("APS")) {
                        dialog.dismiss();
                        Intent i = new Intent(SplashScreen.this, JslpsHome.class);
                        i.putExtra("user_code",user_code);
                        i.putExtra("user_id",user_id);
                        i.putExtra("user_name",user_name);
                        i.putExtra("role",role);
                        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from
                        // the target screen does not return here.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();

                        // Called after finish so the fade applies to the switch to the new screen.
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }else if(role.equalsIgnoreCase("DLM") || role.equalsIgnoreCase("YP") ||
                            role.equalsIgnoreCase("CONSULTANT") || role.equalsIgnoreCase("DPC") ||
                            role.equalsIgnoreCase("TSO") || role.equalsIgnoreCase("PM") ||
                            role.equalsIgnoreCase("PE") || role.equalsIgnoreCase("MIS-OFFICER")
                            || role.equalsIgnoreCase("BPO") || role.equalsIgnoreCase("BRP")){ // check this role is for Live Report
                        dialog.dismiss();
                        Intent i = new Intent(SplashScreen.this, LiveReportingActivity.class);
                        i.putExtra("user_code",user_code);
                        i.putExtra("user_id",user_id);
                        i.putExtra("user_name",user_name);
                        i.putExtra("role",role);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();

                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }else if (livelihoodSessionManager.isUserLoggedIn()){
                        if(role.equalsIgnoreCase("FTC")) {
                            dialog.dismiss();

                            Intent i = new Intent(SplashScreen.this, AkmListForFtc.class);
                            i.putExtra("user_code",user_code);
                            i.putExtra("user_id",user_id);
                            i.putExtra("user_name",user_name);
                            i.putExtra("role",role);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                            //------------- transction anim---------
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else {
                            dialog.dismiss();
                            // LoginPage receives no user extras.
                            Intent i = new Intent(SplashScreen.this, LoginPage.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                            //------------- transction anim---------
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            Log.d("main", "7");
                        }
                    }
                    else{
                        // The role matched nothing and there is no livelihood session, so this
                        // falls back to LoginPage.
                        dialog.dismiss();
                        Intent i = new Intent(SplashScreen.this, LoginPage.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                        //------------- transction anim---------
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        Log.d("main", "7");
                    }
                }else{
                    // Without a UserSessionManager login this always opens LoginPage, whatever the
                    // role or the livelihood session.
                    dialog.dismiss();
                    Intent i = new Intent(SplashScreen.this, LoginPage.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                    //------------- transction anim---------
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    Log.d("main", "7");
                }
            }
        });
        // Same pattern as the ls listener, but every route here depends on
        // LivelihoodSessionManager, and the fallback screen is LoginLiveliHood instead of
        // LoginPage.
        lh.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (lh.isChecked()){
                ls.setChecked(false);
                // The livelihood choice checks only LivelihoodSessionManager, so FTC, AKM/SRAKM and the
                // live-report roles are routed from that session alone. Anything else opens
                // LoginLiveliHood.
                if (livelihoodSessionManager.isUserLoggedIn()) {
                    if(role.equalsIgnoreCase("FTC")) {
                        dialog.dismiss();

                        Intent i = new Intent(SplashScreen.this, AkmListForFtc.class);
                        i.putExtra("user_code",user_code);
                        i.putExtra("user_id",user_id);
                        i.putExtra("user_name",user_name);
                        i.putExtra("role",role);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                        //------------- transction anim---------
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }else if(role.equalsIgnoreCase("AKM") | role.equalsIgnoreCase("SRAKM")) {
                        dialog.dismiss();

                        Intent i = new Intent(SplashScreen.this, FarmerDashboardActivity.class);
                        i.putExtra("user_code",user_code);
                        i.putExtra("user_id",user_id);
                        i.putExtra("user_name",user_name);
                        i.putExtra("role",role);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                        //------------- transction anim---------
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else if(role.equalsIgnoreCase("DLM") || role.equalsIgnoreCase("YP") ||
                            role.equalsIgnoreCase("CONSULTANT") || role.equalsIgnoreCase("DPC") ||
                            role.equalsIgnoreCase("TSO") || role.equalsIgnoreCase("PM") ||
                            role.equalsIgnoreCase("PE") || role.equalsIgnoreCase("MIS-OFFICER")
                            || role.equalsIgnoreCase("BPO") || role.equalsIgnoreCase("BRP")){ // check this role is for Live Report
                        // The live-report roles reach LiveReportingActivity from either button, as
                        // long as that button's session is logged in.
                        dialog.dismiss();
                        Intent i = new Intent(SplashScreen.this, LiveReportingActivity.class);
                        i.putExtra("user_code",user_code);
                        i.putExtra("user_id",user_id);
                        i.putExtra("user_name",user_name);
                        i.putExtra("role",role);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();

                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else {
                        dialog.dismiss();
                        Intent i = new Intent(SplashScreen.this, LoginLiveliHood.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                        //------------- transction anim---------
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        Log.d("main", "7");
                    }
                }else{
                    // Without a LivelihoodSessionManager login this opens LoginLiveliHood, even if
                    // UserSessionManager is logged in.
                    dialog.dismiss();
                    Intent i = new Intent(SplashScreen.this, LoginLiveliHood.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                    //------------- transction anim---------
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    Log.d("main", "7");
                }
            }
        });
        dialog.show();
        // Applied after show and blocks only outside touches; Back can still cancel the dialog
        // because setCancelable is never called.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Because of the OR, the prompt appears when either provider is off: GPS on with the network
     * provider off still prompts. OK opens the system location settings, and there is no negative
     * button.
     */
    private void checkGPS() {
        final LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER )  || !manager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ) ) {
            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
            alertDialog.setTitle("Location Services Not Active");
            alertDialog.setMessage("Please enable Location Services and GPS");
            alertDialog.setPositiveButton("OK", (dialog, which) -> {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            });

            Dialog alertDialog1 = alertDialog.create();
            // Outside touches do not close it, but Back still can because the dialog stays
            // cancelable.
            alertDialog1.setCanceledOnTouchOutside(false);

            alertDialog1.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler, including the
        // delayed openAlert.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
