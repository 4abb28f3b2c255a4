/*
 * Stores a livelihood login in the shared JSLPS prefs file through the inherited pref field.
 */
package com.zendavio.jslpslivestoke.util;

import android.content.Context;

/** The livelihood session: the same prefs file as UserSessionManager, plus district, block and MDI status. */
public class LivelihoodSessionManager extends UserSessionManager {

    public LivelihoodSessionManager(Context context) {
        super(context);
    }

    public void createUserLoginSession(String user_id, String password, String user_name, String role,
                                       String distric, String block, String user_code,
                                       String user_sys_id, String mdi_status) {
        // The base keys and the login flag are committed first. The second commit adds distric,
        // block and mdi_status, which getUserDetails returns as null while they are unwritten.
        createUserLoginSession(user_id, password, user_name, role, user_code, user_sys_id);
        pref.edit().putString("distric", distric).putString("block", block)
                .putString("mdi_status", mdi_status).commit();
    }
}
