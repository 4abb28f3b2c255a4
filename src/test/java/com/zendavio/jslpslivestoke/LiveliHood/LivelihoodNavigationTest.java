/*
 * Walks the livelihood section as one FTC. It downloads the AKM and APS lists, then goes through
 * an AKM's dashboard, its tiles, toolbar download, village chooser and drawer, asserting that each
 * tap starts the expected screen. setUp starts the host, resets StandIn, stores the FTC's session
 * and gives GPS a last known fix. Each navigation goes through opens(), which drains the start
 * requests recorded on the application, asserts the class of the last one and builds that screen
 * from it. Work that ends later is awaited with TestSupport.idleUntil, and after the test no
 * cleartext call may have been recorded.
 */
package com.zendavio.jslpslivestoke.LiveliHood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Procurement;
import com.zendavio.jslpslivestoke.LiveliHood.FragmentLivehood.DownloadUpload;
import com.zendavio.jslpslivestoke.LiveliHood.mdi.MdiFarmerListActivity;
import com.zendavio.jslpslivestoke.LiveliHood.pop.FarmerCropDataViewActivity;
import com.zendavio.jslpslivestoke.LiveliHood.product.AkmStockActivity;
import com.zendavio.jslpslivestoke.LiveliHood.register.RegisterActivity;
import com.zendavio.jslpslivestoke.LiveliHood.weather.Activity.WeatherHomeActivity;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.TestSupport;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.util.LivelihoodSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import standin.StandIn;

/** The livelihood section as an FTC walks it: download, the AKM and APS lists, an AKM's dashboard and every screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class LivelihoodNavigationTest {
    /**
     * Start requests of every screen, whichever activity made them, are read from this
     * application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startHost();
        StandIn.reset();
        // as LoginLiveliHood does for the stand-in's FTC
        new LivelihoodSessionManager(app).createUserLoginSession("ftc01", "ftc@201", "Manoj Mahto", "FTC", "5", "51", "201", "JSLPS-FTC-201", "N");
        // the dashboard asks the weather of the place GPS knows
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both steps are set on the shadow: the provider is enabled, and a fix at latitude 23.34
        // and longitude 85.31 is stored as its last known location.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location ranchi = new Location(LocationManager.GPS_PROVIDER);
        ranchi.setLatitude(23.34);
        ranchi.setLongitude(85.31);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, ranchi);
    }

    /**
     * Builds a new FTC home on each call; the test calls it again after the download, so the
     * second home is built when the downloaded rows are already stored.
     */
    private AkmListForFtc ftcHome() {
        Intent i = new Intent(app, AkmListForFtc.class);
        i.putExtra("user_name", "Manoj Mahto");
        i.putExtra("user_id", "ftc01");
        i.putExtra("role", "FTC");
        i.putExtra("user_code", "201");
        return Robolectric.buildActivity(AkmListForFtc.class, i).setup().get();
    }

    /**
     * Drains every pending start request and keeps the last one, so starts left over from earlier
     * steps cannot hide the newest; it fails when nothing was started.
     */
    private Intent lastStarted() {
        Intent last = null;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) last = i;
        assertNotNull("nothing started", last);
        return last;
    }

    /** The screen started last is cls, and it opens from the intent it was given. */
    private <T extends Activity> T opens(Class<T> cls) {
        Intent next = lastStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, next).setup().get();
        // Runs the tasks posted to the main looper before the screen is returned.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /**
     * Fires the item through performIdentifierAction on the menu, so the drawer never has to be
     * opened.
     */
    private static void drawer(Activity a, int item) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /**
     * A measure and a layout of 1000 by 2000 pixels bind the visible rows, so
     * findViewHolderForAdapterPosition can find them.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * Picks the fragment by its index in the fragment manager; the test reads index 0 as the AKM
     * list and 1 as the APS list.
     */
    private static RecyclerView tabList(AppCompatActivity a, int tab) {
        return laidOut(a.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recyclerView));
    }

    private static String row(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.akmNameEng)).getText().toString();
    }

    /** Every call that the test's job made reached the server through TLS, none in the clear. */
    @After
    public void nothingTravelsInTheClear() {
        // Any cleartext call recorded during the test makes this fail.
        assertEquals(Collections.emptyList(), StandIn.data().cleartext());
    }

    @Test
    public void ftcHomeListsDownloadedCadresAndAnAkmDashboardOpensEachScreen() {
        // FTC home → download screen: the AKM and APS lists of this FTC
        AkmListForFtc home = ftcHome();
        drawer(home, R.id.nav_downup);
        DownloadUpload download = opens(DownloadUpload.class);
        View buttons = download.getSupportFragmentManager().getFragments().get(0).getView();
        // The first fragment holds the buttons; button2 and button4 are tapped, and the wait below
        // then checks for both the AKM and the APS detail.
        buttons.findViewById(R.id.button2).performClick();
        buttons.findViewById(R.id.button4).performClick();
        LIVELIHOOD_DAO dao = new LIVELIHOOD_DAO(app);
        // Idles until both getAkmDetail and getApsDetail return non-null for ftc01, rather than
        // asserting straight after the taps.
        TestSupport.idleUntil(() -> dao.getAkmDetail("ftc01") != null && dao.getApsDetail("ftc01") != null);

        // The first home was built before the download, so a new one is built to show the stored
        // lists.
        home = ftcHome();
        RecyclerView akms = tabList(home, 0), apss = tabList(home, 1);
        // Two AKMs and two APSs, each label numbered from 1 by position.
        assertEquals(2, akms.getAdapter().getItemCount());
        assertEquals("1. Sunita Devi", row(akms, 0));
        assertEquals("2. Rekha Kumari", row(akms, 1));
        assertEquals(2, apss.getAdapter().getItemCount());
        assertEquals("1. Anita Oraon", row(apss, 0));

        // the FTC's own drawer: meetings, trainings (whose entry button opens the entry form), pay status, live reporting
        drawer(home, R.id.f_meet);
        // These drawer taps act on the home while other screens exist; opens() reads the
        // application's starts, so it catches them all the same.
        opens(LivelihoodFarmerMeetingActivity.class);
        drawer(home, R.id.f_train);
        // The training list's entry button opens the entry form, so one drawer tap is followed by
        // two opens.
        opens(LivelihoodFarmerTrainingActivity.class).findViewById(R.id.btn_training_entry).performClick();
        opens(LivelihoodFarmerTraining.class);
        drawer(home, R.id.pay);
        opens(FtcPaySlipActivity.class);
        drawer(home, R.id.live_report);
        opens(FTCLiveReportingActivity.class);

        // tapping an AKM opens its dashboard
        akms.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Row 0's click opens the dashboard, whose title joins "AKM - " and the AKM's name.
        FarmerDashboardActivity dashboard = opens(FarmerDashboardActivity.class);
        assertEquals("AKM - Sunita Devi", dashboard.getSupportActionBar().getTitle().toString());
        // The test waits for any text in txt_main before it taps ll2.
        TestSupport.idleUntil(() -> ((TextView) dashboard.findViewById(R.id.txt_main)).getText().length() > 0);
        dashboard.findViewById(R.id.ll2).performClick();
        WeatherHomeActivity weather = opens(WeatherHomeActivity.class);
        TestSupport.idleUntil(() -> ((TextView) weather.findViewById(R.id.txt_place)).getText().length() > 0);
        // The place field is expected to hold the time zone name.
        assertEquals("Asia/Kolkata", ((TextView) weather.findViewById(R.id.txt_place)).getText().toString());

        // tiles
        dashboard.findViewById(R.id.layout_meeting).performClick();
        opens(LivelihoodFarmerMeetingActivity.class);
        dashboard.findViewById(R.id.layout_training).performClick();
        opens(LivelihoodFarmerTrainingActivity.class);
        dashboard.findViewById(R.id.layout_pop_trace).performClick();
        opens(FarmerCropDataViewActivity.class);
        dashboard.findViewById(R.id.layout_collectivisation).performClick();
        opens(CollectivisationActivity.class);
        dashboard.findViewById(R.id.layout_seed).performClick();
        opens(AkmStockActivity.class);
        // registration needs the AKM's villages: the toolbar's download, then a village of the chooser
        shadowOf(dashboard).clickMenuItem(R.id.action_download);
        LIVELIHOOD_DAO villages = new LIVELIHOOD_DAO(app);
        // Waits until getVillageList for 401 returns a result, after the toolbar download and
        // before the register tile is tapped.
        TestSupport.idleUntil(() -> villages.getVillageList("401") != null);
        dashboard.findViewById(R.id.layout_register).performClick();
        // The chooser is the latest dialog; its list is laid out so that row 0's select view
        // exists and can be clicked.
        RecyclerView chooser = laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_ie));
        assertEquals(2, chooser.getAdapter().getItemCount());
        chooser.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtSelect).performClick();
        // Picking the first of the two villages must hand village 1001 to RegisterActivity.
        assertEquals("1001", opens(RegisterActivity.class).getVillageId());

        // drawer
        int[] items = {R.id.f_meet, R.id.f_train, R.id.procurement, R.id.pay, R.id.mdi_menu, R.id.register_menu, R.id.seed_menu, R.id.nav_downup, R.id.nav_home};
        // items and screens are parallel, since items[k] must open screens[k]; both arrays need
        // the same length and order.
        Class<?>[] screens = {LivelihoodFarmerMeetingActivity.class, LivelihoodFarmerTrainingActivity.class, Procurement.class, FtcAkmPaySlip.class,
                MdiFarmerListActivity.class, RegisterActivity.class, AkmStockActivity.class, DownloadUpload.class, AkmListForFtc.class};
        // mdi_menu must be visible before the loop taps it.
        assertTrue(((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().findItem(R.id.mdi_menu).isVisible());
        for (int k = 0; k < items.length; k++) {
            drawer(dashboard, items[k]);
            // asSubclass turns the Class<?> entry into a Class of an Activity for opens(), and
            // throws if an entry is not an activity.
            opens(screens[k].asSubclass(Activity.class));
        }
        drawer(dashboard, R.id.nav_update);
        // nav_update starts no screen of the app; the last started intent must carry the store
        // listing URL above as its data.
        assertEquals("https://play.google.com/store/apps/details?id=com.zendavio.jslpslivestoke&hl=en", lastStarted().getDataString());
    }
}
