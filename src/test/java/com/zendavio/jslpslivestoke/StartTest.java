package com.zendavio.jslpslivestoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.widget.EditText;

import com.zendavio.jslpslivestoke.LiveReporting.LiveReportingActivity;
import com.zendavio.jslpslivestoke.LiveStock.home.JslpsHome;
import com.zendavio.jslpslivestoke.LiveliHood.AkmListForFtc;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import standin.StandIn;

/** The start as a user goes: the launcher's section chooser, the two logins, a second start, logout. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.startHost();
        StandIn.reset();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** Starts the launcher, picks a section in its chooser ("ls" or "lh"), and gives the screen it opens. */
    private static Intent launch(int section) {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Runs the main looper 800 ms ahead so work the splash screen delayed by that long runs;
        // latestAlert must then be the chooser, or the click below throws.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        TestSupport.latestAlert().findViewById(section).performClick();
        // Null when the click started nothing, which makes the caller's getComponent throw.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static Activity login(Class<? extends Activity> screen, String id, String password) {
        Activity login = Robolectric.buildActivity(screen).setup().get();
        ((EditText) login.findViewById(R.id.user_id)).setText(id);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // The looper is not run here, so the login's answer is handled only when a later wait runs
        // it.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Waits for the login screen to start its next screen, and gives that screen's class name. */
    private static String landing(Activity login) {
        // A one-element array lets the lambda hand back the intent it found, because captured
        // locals must be effectively final.
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    /** Every call that the test's job made reached the server through TLS, none in the clear. */
    @After
    public void nothingTravelsInTheClear() {
        assertEquals(Collections.emptyList(), StandIn.data().cleartext());
    }

    @Test
    public void chooserSendsAFreshInstallToTheSectionsLogin() {
        // Each call builds a new SplashScreen; with no session stored, each section's chooser
        // entry opens that section's login.
        assertEquals(LoginPage.class.getName(), launch(R.id.ls).getComponent().getClassName());
        assertEquals(LoginLiveliHood.class.getName(), launch(R.id.lh).getComponent().getClassName());
    }

    @Test
    public void loginLandsOnTheRolesHomeAndASecondStartGoesStraightThere() {
        // Each row holds the login screen, id, password, chooser entry and expected home screen.
        Object[][] users = {
                {LoginPage.class, "aps01", "aps@301", R.id.ls, JslpsHome.class},
                {LoginLiveliHood.class, "ftc01", "ftc@201", R.id.lh, AkmListForFtc.class},
                {LoginLiveliHood.class, "akm01", "akm@401", R.id.lh, FarmerDashboardActivity.class},
                {LoginPage.class, "dlm01", "dlm@601", R.id.ls, LiveReportingActivity.class},
                {LoginLiveliHood.class, "brp01", "brp@602", R.id.lh, LiveReportingActivity.class},
        };
        for (Object[] user : users) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) user[0];
            String home = ((Class<?>) user[4]).getName();
            assertEquals(user[1] + " lands", home, landing(login(screen, (String) user[1], (String) user[2])));
            // After a successful login, the chooser skips the login and goes straight to the
            // role's home.
            Intent again = launch((Integer) user[3]);
            assertEquals(user[1] + " starts again", home, again.getComponent().getClassName());
            if (user[4] == AkmListForFtc.class) {
                assertEquals("201", again.getStringExtra("user_code"));
            }
            SharedPreferences session = RuntimeEnvironment.getApplication().getSharedPreferences("JSLPS", Context.MODE_PRIVATE);
            assertFalse(user[1] + "'s password is kept in the session", session.contains("password"));
            // Clearing the session with commit, which writes synchronously, makes the next user
            // start like a fresh install.
            session.edit().clear().commit();
        }
    }

    @Test
    public void wrongPasswordUnknownIdAndEmptyFieldsAreRefused() {
        String refused = "आपका आईडी या पासवर्ड मेल नहीं खाता है कृपया व्यवस्थापक से संपर्क करें";
        for (String[] user : new String[][]{{"aps01", "wrong"}, {"nobody", "aps@301"}}) {
            Activity login = login(LoginPage.class, user[0], user[1]);
            // A refusal still starts LoginPage again, so landing returns its name instead of
            // timing out.
            assertEquals(LoginPage.class.getName(), landing(login));
            assertEquals(refused, ShadowToast.getTextOfLatestToast());
        }
        assertFalse(new com.zendavio.jslpslivestoke.util.UserSessionManager(RuntimeEnvironment.getApplication()).isUserLoggedIn());

        // once known on this phone, a wrong password is refused without the server
        landing(login(LoginPage.class, "aps01", "aps@301"));
        Activity again = login(LoginPage.class, "aps01", "wrong");
        assertEquals(LoginPage.class.getName(), landing(again));
        // The locally checked refusal shows a different toast from the server's refusal.
        assertEquals("Incorrect Password", ShadowToast.getTextOfLatestToast());

        Activity empty = login(LoginLiveliHood.class, "ftc01", "");
        assertEquals("enter a valid password", ((EditText) empty.findViewById(R.id.password)).getError().toString());
        // landing is not called here: nothing starts, so it would fail after 20 seconds.
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void aRoleTheLivestockLoginDoesNotRouteIsRefused() {
        Activity login = login(LoginPage.class, "akm01", "akm@401");
        TestSupport.idleUntil(() -> "Login failed".equals(ShadowToast.getTextOfLatestToast()));
        // Whatever dialog was shown last must be closed again, and the button must be enabled
        // again for a new try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void logoutFromAHomeMakesTheNextStartAskForTheLogin() {
        landing(login(LoginLiveliHood.class, "ftc01", "ftc@201"));
        Intent home = launch(R.id.lh);
        // The home is built from the intent the second start produced, so it gets that intent's
        // extras.
        AkmListForFtc ftcHome = Robolectric.buildActivity(AkmListForFtc.class, home).setup().get();
        ftcHome.onNavigationItemSelected(
                ((com.google.android.material.navigation.NavigationView) ftcHome.findViewById(R.id.nav_view))
                        .getMenu().findItem(R.id.nav_logout));
        // Logout waits for this confirmation before finishing the home.
        TestSupport.click(TestSupport.latestAlert(), DialogInterface.BUTTON_POSITIVE);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(ftcHome.isFinishing());
        // The stored session is gone, so the chooser opens the login again.
        assertEquals(LoginLiveliHood.class.getName(), launch(R.id.lh).getComponent().getClassName());
    }
}
