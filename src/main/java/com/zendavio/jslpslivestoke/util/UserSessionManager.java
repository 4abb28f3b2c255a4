/*
 * Reads and writes the login session in private SharedPreferences. createUserLoginSession sets the
 * logged-in flag and five user keys in one synchronous commit. isUserLoggedIn reads that flag,
 * getUserDetails copies every key in KEYS into a map, and logoutUser empties the whole file.
 */
package com.zendavio.jslpslivestoke.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps the logged-in user in the prefs file "JSLPS", under the keys that the screens read
 * directly (user_id, user_name, role, user_code, ...). Both session managers share that file.
 */
public class UserSessionManager {
    static final String PREF_NAME = "JSLPS";
    static final String IS_USER_LOGIN = "IsUserLoggedIn";
    /**
     * Keys that were never written, such as distric in a plain user session, map to null in
     * getUserDetails.
     */
    static final String[] KEYS = {"user_id", "user_name", "role", "user_code",
            "user_sys_id", "distric", "block", "mdi_status"};
    SharedPreferences pref;

    public UserSessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createUserLoginSession(String user_id, String password, String user_name, String role,
                                       String user_code, String user_sys_id) {
        pref.edit().putBoolean(IS_USER_LOGIN, true)
                .putString("user_id", user_id).putString("user_name", user_name).putString("role", role)
                .putString("user_code", user_code).putString("user_sys_id", user_sys_id)
                .commit();
    }

    public boolean isUserLoggedIn() {
        return pref.getBoolean(IS_USER_LOGIN, false);
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        for (String key : KEYS) {
            user.put(key, pref.getString(key, null));
        }
        return user;
    }

    public void logoutUser() {
        // clear() removes every key in the file, including those LivelihoodSessionManager added
        // and the logged-in flag, so isUserLoggedIn is false afterwards.
        pref.edit().clear().commit();
    }
}
