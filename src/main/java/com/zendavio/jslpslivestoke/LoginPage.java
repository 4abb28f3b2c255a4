/*
 * Signs a field worker in, checking the typed id and password against a locally stored user record
 * first and falling back to a server verification request only when no record exists. A tap on the
 * login button runs connectivity and location-provider checks, then validation, then the local
 * lookup. A successful server reply is inserted into the local user table and the lookup is rerun,
 * so every successful login ends in the same role dispatch in loginIn. That dispatch opens a
 * session and starts a different home screen per role. Failures toast a message and usually
 * restart this screen.
 */
package com.zendavio.jslpslivestoke;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zendavio.jslpslivestoke.LiveReporting.LiveReportingActivity;
import com.zendavio.jslpslivestoke.LiveStock.JsonParser.PopBatchJson;
import com.zendavio.jslpslivestoke.LiveStock.JsonParser.SubjectMaster;
import com.zendavio.jslpslivestoke.LiveStock.JsonParser.UserJson;
import com.zendavio.jslpslivestoke.LiveStock.home.JslpsHome;
import com.zendavio.jslpslivestoke.LiveStock.model.UserData;
import com.zendavio.jslpslivestoke.LiveliHood.AkmListForFtc;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.util.Asterisk;
import com.zendavio.jslpslivestoke.util.ConnectivityReceiver;
import com.zendavio.jslpslivestoke.util.LauncherActivity;
import com.zendavio.jslpslivestoke.util.MarshMallowPermission;
import com.zendavio.jslpslivestoke.util.UserSessionManager;
import com.zendavio.jslpslivestoke.util.LivelihoodSessionManager;
import com.zendavio.jslpslivestoke.util.SharedRequestQueue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Fields hold state across the asynchronous server callback, since the reply handler reads ud,
 * modules and logfailedmsg long after login() has returned.
 */
public class LoginPage extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener{
	private ProgressDialog progressDialog;
	EditText user_id, _passwordText;
	String block;
	TextView version;
	Button btn_login;
	public static final String
		JSON_URL="https://203.0.113.10/index.php/livestock/jSON_User_verification/";
	private String TAG1="LoginPage";
	public static final String KEY_USERNAME= "user_id";
	public static final String KEY_PASSWORD= "user_password";

	JSLPS_DAOI dao;
	public SubjectMaster subjectMaster;
	public PopBatchJson popBatchJson;
	public UserJson pj;
	/**
	 * ud carries the credentials typed for the current attempt; modules receives the stored record
	 * that loginIn reads the role and profile fields from.
	 */
	public UserData ud,returnfromDb;;
	public UserData modules= new UserData();

	boolean status = false;
	String email, password,uname,uid,role;
	public UserSessionManager session;
	public LivelihoodSessionManager livelihoodSession;
	String distric, mdi_status, user_code,user_sys_id;
	/**
	 * Default failure text shown by errorResponce; checkDataBase overwrites it with a
	 * password-match message, so later error toasts show whichever text was set last.
	 */
	private String  logfailedmsg="आपका आईडी या पासवर्ड मेल नहीं खाता है कृपया व्यवस्थापक से संपर्क करें";
	JSONObject jsonResponse;
	List<LinkedHashMap<String, String>> getData = null;
	private boolean flag = false;
	public String JSON_URL_TOKEN = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_page);
		dao = new JSLPS_DAO(getApplicationContext());
		init();


		user_id.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.user),null,null,null);
		_passwordText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.lock),null,null,null);

		//Hide password with star shape

		_passwordText.setTransformationMethod(new Asterisk());

		//For Run time Permission of location


		MarshMallowPermission marshMallowPermission = new MarshMallowPermission(this);
		// Coarse location is only checked once fine location is already granted; when fine is
		// missing, only fine is requested on this launch.
		if (!marshMallowPermission.checkPermissionForFineLocation()){
			marshMallowPermission.requestPermissionForFineLocation();
		}else {
			if (!marshMallowPermission.checkPermissionForCoarseLocation()){
				marshMallowPermission.requestPermissionForCoarseLocation();
			}
		}

		// Checks run in order and stop at the first failure: network, then both location
		// providers, then field validation inside login().
		btn_login.setOnClickListener(v -> {
			Log.d(TAG1, "onCreate: 2");
			if (checkConnection()) {
				if (checkGPS()) {login();}
			}else {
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
		// Registers with the shared connectivity receiver on every resume; the callback below does
		// nothing, so connectivity is only checked on each button tap.
		LauncherActivity.getInstance().setConnectivityListener(this);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {

	}

		/**
		 * Binds the views onCreate relies on, so it must run before any listener or drawable is
		 * attached, and fills the version label from the installed package info.
		 */
		public void init()
		{
			user_id=(EditText) findViewById(R.id.user_id);
			_passwordText=(EditText) findViewById(R.id.password);
			btn_login=(Button) findViewById(R.id.btn_login);
			version=(TextView) findViewById(R.id.version);
			String verName = null;
			try {
				verName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
				Log.d(TAG1, "checkUpdate: "+verName);
				version.setText("Version "+verName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}


		}


	/**
	 * Returns true only when both the GPS and the network location providers are enabled; if
	 * either is off, it shows a dialog whose OK button opens the system location settings and
	 * returns false so login is skipped.
	 */
	private boolean checkGPS() {
			boolean gps_enabled = false;
			boolean network_enabled = false;
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
			network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (!gps_enabled || !network_enabled) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Location Services Not Active");
			builder.setMessage("Please enable Location Services and GPS");
			builder.setPositiveButton("OK", (dialog, id) -> {
				startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			});
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			return false;
		}
		else
			return true;
	}

	/**
	 * Disables the button before the lookup so repeated taps cannot start overlapping attempts;
	 * onLoginFailed is the path that re-enables it.
	 */
	public void login() {


		Log.d(TAG1, "Login :3");
		if (!validate()) {
			onLoginFailed();
			return;
		}
		Log.d(TAG1, "login: 5");

		btn_login.setEnabled(false);

		ud = new UserData();

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading....");
		// Non-cancelable, so the dialog stays until a branch of loginIn, sendRequest or its error
		// handler dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();

		ud.setUser_id(email);
		ud.setUser_password(password);
		checkDataBase(ud);
		Log.d(TAG1, "login: "+status);

	}
	/**
	 * Looks the user id up in the local database. If a record exists, the typed password is
	 * compared with the stored one and loginIn gets the result. If no record exists, credentials
	 * go to the server, whose success handler calls this method again once the record is stored.
	 */
	public void checkDataBase(UserData ud) {
		Log.d(TAG1, "checkDataBase: 6");
		Log.d("ENTRED ID",""+ud.getUser_id());

		returnfromDb=dao.getUser(ud.getUser_id());

		if(returnfromDb != null)
		{ modules=returnfromDb;
			if(ud.getUser_password().equals(modules.getUser_password())) {
				logfailedmsg="Correct Password";
				loginIn(true);
			}
			else {
				logfailedmsg="Incorrect Password";
				loginIn(false);
			}

		}
		else {

			Log.d(TAG1, "checkDataBase: 7");
			sendRequest(ud.getUser_id(),ud.getUser_password());
		}
	}


	/**
	 * The parameter shadows the status field. On false it toasts logfailedmsg and restarts this
	 * activity. On true it picks a branch from the stored role. Most role tests ignore case, but
	 * the FTC test is case-sensitive.
	 */
	public void loginIn(boolean status) {
		try {
			{
				Log.d(TAG1, "run: 12");
				role=modules.getRole();

				Log.d(TAG1, "USER ROLE: "+role);


				// A wrong password takes this path and restarts the login screen rather than
				// keeping the current one.
				if(status != true)
				{ progressDialog.dismiss();
					Toast.makeText(getApplicationContext(), logfailedmsg, Toast.LENGTH_SHORT).show();
					startActivity(new Intent(LoginPage.this,LoginPage.class));
					finish();
				}
				else {
					Log.d(TAG1, "run: 13");


					if(role.equalsIgnoreCase("APS"))
					{
						uid=modules.getUser_id();
						uname=modules.getUser_name();
						user_code=modules.getUser_code();
						user_sys_id=modules.getP_id();
						Log.d(TAG1, "loginUser: "+uid+"/"+uname+"/"+user_code);
						session = new UserSessionManager(LoginPage.this);
						// The session stores the password the user typed, which equals the stored
						// one at this point because the branch is only reached after a match.
						session.createUserLoginSession(uid, ud.getUser_password(), uname, role,user_code,user_sys_id);
						Log.d(TAG1, "loginIn: "+modules.getUser_id()+modules.getRole());
						progressDialog.dismiss();
						Intent user_menu = new Intent(LoginPage.this, JslpsHome.class);
						user_menu.putExtra("user_name", uname);
						user_menu.putExtra("user_id", uid);
						user_menu.putExtra("user_code",user_code);
						user_menu.putExtra("role",role);

						Log.d(TAG1, "login: "+uname+uid+role);
						// CLEAR_TOP together with NEW_TASK is used here, while the other branches
						// use NEW_TASK with CLEAR_TASK.
						user_menu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						user_menu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(user_menu);

						finish();

					}
					else if(role.equals("FTC"))
					{
						progressDialog.dismiss();
						uid =modules.getUser_id();
						uname =modules.getUser_name();
						distric =modules.getDistric_id();
						block =modules.getBlock_id();
						user_code =modules.getUser_code();
						user_sys_id=modules.getP_id();
						mdi_status=modules.getMdi_status();
						livelihoodSession = new LivelihoodSessionManager(LoginPage.this);
						// FTC users get the livelihood session, which also keeps district, block
						// and the mdi status taken from the stored record.
						livelihoodSession.createUserLoginSession(uid, ud.getUser_password(), uname, role,distric,block,user_code,user_sys_id,mdi_status);

						Intent user_menu = new Intent(LoginPage.this, AkmListForFtc.class);
						user_menu.putExtra("user_name",uname);
						user_menu.putExtra("user_id",uid);
						user_menu.putExtra("role",role);
						user_menu.putExtra("user_code",user_code);
						user_menu.putExtra("user_sys_id",user_sys_id);
						user_menu.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

						startActivity(user_menu);
						finish();
						Log.d(TAG1, "login: "+uname+uid+role);
					}
					else if(role.equalsIgnoreCase("DLM"))
					{
						progressDialog.dismiss();
						uid=modules.getUser_id();
						uname=modules.getUser_name();
						user_code=modules.getUser_code();
						user_sys_id=modules.getP_id();

						session = new UserSessionManager(LoginPage.this);
						session.createUserLoginSession(uid, ud.getUser_password(), uname, role,user_code,user_sys_id);

						// DLM and the reporting roles below open the same screen without intent
						// extras, relying on the user session just created.
						Intent user_menu = new Intent(LoginPage.this, LiveReportingActivity.class);
						user_menu.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(user_menu);

						finish();
					}
					else if (role.equalsIgnoreCase("YP")||role.equalsIgnoreCase("CONSULTANT")||
							role.equalsIgnoreCase("DPC")||role.equalsIgnoreCase("TSO")||
							role.equalsIgnoreCase("PM")||role.equalsIgnoreCase("PE")||
							role.equalsIgnoreCase("MIS-OFFICER")||role.equalsIgnoreCase("BPO")||
							role.equalsIgnoreCase("BRP")){
						progressDialog.dismiss();
						uid=modules.getUser_id();
						uname=modules.getUser_name();
						user_code=modules.getUser_code();
						user_sys_id=modules.getP_id();

						session = new UserSessionManager(LoginPage.this);
						session.createUserLoginSession(uid, ud.getUser_password(), uname, role,user_code,user_sys_id);

						Intent user_menu = new Intent(LoginPage.this, LiveReportingActivity.class);
						user_menu.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(user_menu);
						finish();
					}
					else {
						progressDialog.dismiss();
						// A role matching no branch re-enables the login button without restarting
						// the activity.
						onLoginFailed();
					}
				}

			}}
		catch (Exception e)
		{
			e.printStackTrace();

			Log.d(TAG1, "run: "+e.getMessage());

		}
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LoginPage.this);
		dialogBuilder.setTitle("Do you want to Quit ");
		dialogBuilder.setMessage("Press Yes to Exit");
		dialogBuilder.setCancelable(false);
		dialogBuilder.setPositiveButton("Yes",
				(arg0, arg1) -> {
					// finishAffinity closes every activity in this task, not just the login
					// screen.
					finishAffinity();
				});
		dialogBuilder.setNegativeButton("No",
				(dialog, which) -> {
					dialog.cancel();
				});

		AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();
	}

	public void onLoginFailed() {
		Toast.makeText(getBaseContext(), "Login failed", Toast.LENGTH_LONG).show();
		btn_login.setEnabled(true);

	}

	/**
	 * Both fields are checked even when the first fails, so both error markers can show at once;
	 * the trimmed values are stored in email and password for login().
	 */
	public boolean validate() {

		Log.d(TAG1, "validate: 4");
		boolean valid = true;

		email =user_id.getText().toString().trim();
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
		 * Needs READ_PHONE_STATE. If it is missing, the attempt fails and the permission is
		 * requested, so the user must tap login again after granting it.
		 */
		private void sendRequest(final String user_id, final String password) {

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			progressDialog.dismiss();
			onLoginFailed();
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
			return;
		}
		String imeiSIM1 = null,imeiSIM2 = null;

		// From Android 10 both device ids are the same ANDROID_ID value. From Android 6 to 9 they
		// come from the two telephony slots, and below Android 6 both stay null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			imeiSIM1 = Settings.Secure.getString(this.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			imeiSIM2 = Settings.Secure.getString(this.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			imeiSIM1 = telephonyManager.getDeviceId(0);
			imeiSIM2 = telephonyManager.getDeviceId(1);
		}

			Log.d(TAG1, "EMEI NO: "+imeiSIM1+"//"+imeiSIM2);

		Log.d(TAG1, "sendRequest URL: "+JSON_URL);
		Map<String, String> param= new HashMap<String, String>();

		param.put("emei_no2",imeiSIM2);
		param.put("emei_no1", imeiSIM1);
		param.put("user_password", password);
		param.put(KEY_USERNAME, user_id);
		// JSONObject built from the map keeps null entries, so the body carries emei_no1,
		// emei_no2, user_password and user_id.
		JSONObject finaljson= new JSONObject(param);

		Log.d(TAG1, "sendRequest: "+KEY_USERNAME+"="+user_id);

			JsonObjectRequest postRequest = new JsonObjectRequest(
					Request.Method.POST,
					JSON_URL,
					finaljson,
					response -> {
						Log.d(TAG1, response.toString());
						this.jsonResponse = response;
						try {

							pj = new UserJson(response.toString());
							// Parsed rows arrive as key/value maps; getData is logged before its
							// null check, so a null list throws and lands in the catch below.
							pj.UserJson();

							this.getData = pj.sendData();
							Log.d(TAG1, "sendRequest:"+getData.toString());

							if (this.getData != null) {
								for (LinkedHashMap<String, String> map : getData) {
									if (map != null) {
										Set<String> KEYS = map.keySet();
										Iterator<String> it = KEYS.iterator();

										// "0" marks a key not found; keys are matched without
										// regard to case, so a row with USER_ID "u1" and ROLE
										// "FTC" passes, while a row lacking ROLE calls
										// errorResponce.
										String packageName = "0";
										String type = "0";
										while (it.hasNext()) {
											String KEY = it.next();

											if (KEY.equalsIgnoreCase("USER_ID")) {
												packageName = map.get(KEY).toString().trim();
												Log.d(TAG1, "onResponse: " + packageName);
											}
											if (KEY.equalsIgnoreCase("ROLE")) {
												type = map.get(KEY).toString().trim();
												Log.d(TAG1, "onResponse: " + type);
											}
										}
										if (packageName.equalsIgnoreCase("0") || type.equalsIgnoreCase("0")) {
											errorResponce();
											Log.d(TAG1, "OnError: 8");
											continue;

										} else {
											Log.d(TAG1, "checkUser: Inside map");

											// Only after a successful insert is checkDataBase
											// rerun with the field ud. It now finds the row and
											// reaches loginIn; a failed insert leaves the progress
											// dialog showing.
											flag = dao.insert(map, "USER_DETAILS");
											Log.d(TAG1, "checkUser: " + flag);
											if (flag == true) {
												checkDataBase(ud);
												Log.d(TAG1, "sendRequest: 12");
											}
										}
									} else {
										errorResponce();
										Log.d(TAG1, "OnError: 9.1");
									}
								}
							}

						} catch(Exception e){
							errorResponce();
							Log.d(TAG1, "OnError: 10");

						}

					},
					error -> {
						VolleyLog.d(TAG1, "Error: " + error.getMessage());
						progressDialog.dismiss();
						errorResponce();
						Log.d(TAG1, "OnError: 12");
					}
			){
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Content-Type", "application/json; charset=utf-8");
					return headers;
				}
			};
			RequestQueue requestQueue= SharedRequestQueue.get(this);
			Log.d(TAG1, "sendRequest: requestQueue");
			requestQueue.add(postRequest);
			Log.d(TAG1, "sendRequest: 10");

		}

		/**
		 * Shows the current logfailedmsg, then replaces this screen with a fresh instance,
		 * clearing the typed fields and re-enabling the button.
		 */
		public void errorResponce(){
		Toast.makeText(getApplicationContext(), logfailedmsg, Toast.LENGTH_SHORT).show();
		startActivity(new Intent(LoginPage.this,LoginPage.class));
		finish();
	}

}
