package com.zendavio.jslpslivestoke.LiveliHood;

import static com.zendavio.jslpslivestoke.TestSupport.app;
import static com.zendavio.jslpslivestoke.TestSupport.columns;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.util.LivelihoodSessionManager;

import standin.StandIn;

/** A stand-in user logged in as LoginLiveliHood does it; the AKM and crop tests share it. */
public final class LivelihoodLogin {
    private LivelihoodLogin() {
    }

    /** The stand-in's record of a user, as the login answer carries it. */
    public static String field(String userId, String key) {
        for (JsonElement e : StandIn.data().rows("users"))
            if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) return e.getAsJsonObject().get(key).getAsString();
        throw new AssertionError("no user " + userId);
    }

    /** What LoginLiveliHood stores for a user (USER_DETAILS row, session; for an AKM/SRAKM the AKM_DETAILS row), and its dashboard intent. */
    public static Intent login(String userId) {
        String code = field(userId, "u_pr_id"), name = field(userId, "user_name"), role = field(userId, "role"),
                sys = field(userId, "u_sys_id"), dist = field(userId, "district_id"), block = field(userId, "block_id"),
                mdi = field(userId, "mdi_status"), pw = field(userId, "user_password");
        JSLPS_DAO db = new JSLPS_DAO(app());
        db.insert(columns("USER_ID", userId, "USER_CODE", code, "USER_NAME", name, "PASSWORD", pw, "ROLE", role, "U_SYS_ID", sys,
                "USER_DISTRIC", dist, "USER_BLOCK", block, "MDI_STATUS", mdi), "USER_DETAILS");
        new LivelihoodSessionManager(app()).createUserLoginSession(userId, pw, name, role, dist, block, code, sys, mdi);
        if (role.equals("FTC")) return null;
        db.deleteComplete("AKM_DETAILS");
        db.insert(columns("AKM_USER_ID", code, "AKM_SYSTEM_USER_ID", sys, "AKM_NM_ENG", name, "AKM_NM_HND", name, "LOGIN_USER_ID", userId,
                "AKM_DISTRIC", dist, "AKM_BLOCK", block, "MDI_STATUS", mdi), "AKM_DETAILS");
        return new Intent(app(), FarmerDashboardActivity.class).putExtra("user_name", name).putExtra("user_id", userId)
                .putExtra("role", role).putExtra("user_code", code).putExtra("user_sys_id", sys)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
