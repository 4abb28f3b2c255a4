/*
 * Robolectric tests that log in through one session manager, then check the login through the
 * other manager and through the raw preferences file "JSLPS", and finally log out. Both managers
 * work on that same file, so a login or logout made by either one is seen by both.
 */
package com.zendavio.jslpslivestoke.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The session as the screens read it: through the managers and straight from the prefs file "JSLPS". */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("JSLPS", Context.MODE_PRIVATE);

    @Test
    public void livelihoodLoginIsSeenByBothManagersAndTheScreensUntilLogout() {
        // A fresh Robolectric application starts with no session.
        assertFalse(new LivelihoodSessionManager(context).isUserLoggedIn());
        // Arguments, as the checks below read them: user_id, password, name, role, district,
        // block, user_code, user_sys_id, mdi_status.
        new LivelihoodSessionManager(context).createUserLoginSession("ftc1", "pw", "Asha", "FTC", "D1", "B2",
                "FTC5", "S-5", "Y");

        assertTrue(new UserSessionManager(context).isUserLoggedIn());
        assertTrue(prefs.getBoolean("IsUserLoggedIn", false));
        assertEquals("ftc1", prefs.getString("user_id", ""));
        assertEquals("FTC5", prefs.getString("user_code", ""));
        assertEquals("FTC", prefs.getString("role", ""));
        assertEquals("B2", prefs.getString("block", ""));
        assertEquals("S-5", new LivelihoodSessionManager(context).getUserDetails().get("user_sys_id"));
        assertEquals("Y", new LivelihoodSessionManager(context).getUserDetails().get("mdi_status"));

        // After logout the flag reads false and role reads back as the default "".
        new LivelihoodSessionManager(context).logoutUser();
        assertFalse(new UserSessionManager(context).isUserLoggedIn());
        assertEquals("", prefs.getString("role", ""));
    }

    @Test
    public void livestockLoginKeepsTheSystemIdForTheHomeHeader() {
        // The six-argument livestock login takes no district, block or mdi_status; the fifth
        // argument becomes user_code and the sixth user_sys_id.
        new UserSessionManager(context).createUserLoginSession("aps1", "pw", "Ravi", "APS", "APS1", "S-1");
        assertTrue(new LivelihoodSessionManager(context).isUserLoggedIn());
        assertEquals("S-1", new UserSessionManager(context).getUserDetails().get("user_sys_id"));
        assertEquals("APS1", prefs.getString("user_code", ""));
        new UserSessionManager(context).logoutUser();
        assertFalse(prefs.getBoolean("IsUserLoggedIn", false));
    }
}
