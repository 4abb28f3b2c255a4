/*
 * Checks the rules beneath the AKM jobs one at a time. These are: the dashboard with GPS on but no
 * fix; one distinct weather glyph per group that the bundled font can draw, with the clear-sky
 * glyph following the hour; an SRAKM's title and hidden MDI menu; forms that refuse to send when
 * incomplete; no photo carried to the next farmer; and entries kept locally when no server
 * answers. Each test starts like the jobs tests and drives screens through Akm and TestSupport.
 */
package com.zendavio.jslpslivestoke.LiveliHood.akm;

import static com.zendavio.jslpslivestoke.LiveliHood.LivelihoodLogin.login;
import static com.zendavio.jslpslivestoke.LiveliHood.akm.Akm.*;
import static com.zendavio.jslpslivestoke.TestSupport.answer;
import static com.zendavio.jslpslivestoke.TestSupport.app;
import static com.zendavio.jslpslivestoke.TestSupport.fragment;
import static com.zendavio.jslpslivestoke.TestSupport.idle;
import static com.zendavio.jslpslivestoke.TestSupport.idleUntil;
import static com.zendavio.jslpslivestoke.TestSupport.offline;
import static com.zendavio.jslpslivestoke.TestSupport.pickDate;
import static com.zendavio.jslpslivestoke.TestSupport.row;
import static com.zendavio.jslpslivestoke.TestSupport.start;
import static com.zendavio.jslpslivestoke.TestSupport.tap;
import static com.zendavio.jslpslivestoke.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.LiveliHood.mdi.InstallationEntryFragment;
import com.zendavio.jslpslivestoke.LiveliHood.mdi.MdiFarmerListActivity;
import com.zendavio.jslpslivestoke.LiveliHood.mdi.MdiInstallationActivity;
import com.zendavio.jslpslivestoke.LiveliHood.mdi.MdiViewEntryFragment;
import com.zendavio.jslpslivestoke.LiveliHood.register.RegisterActivity;
import com.zendavio.jslpslivestoke.LiveliHood.register.RegistrationFragment;
import com.zendavio.jslpslivestoke.LiveliHood.register.ViewFragment;
import com.zendavio.jslpslivestoke.LiveliHood.weather.Util.Formatting;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Font;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import standin.StandIn;

/** The rules the AKM jobs rest on: the weather glyphs, what each role's dashboard shows, forms that refuse, and keeping data when the server is out of reach. */
@RunWith(RobolectricTestRunner.class)
public class AkmRulesTest {
    @Before
    public void setUp() {
        // Same setup as AkmJobsTest, but here no cleartext check runs after each test.
        TestSupport.startHost();
        StandIn.reset();
        Akm.gps(23.34, 85.31);
    }

    @Test
    public void withGpsOnButNoFixYetTheDashboardAsksForGpsAndShowsNoWeather() {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // A null last-known location leaves GPS on but without a fix. settle then lets 1500 ms
        // pass so the dashboard can raise its GPS dialog and leave the weather line empty.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        FarmerDashboardActivity dashboard = start(FarmerDashboardActivity.class, login("akm01"));
        TestSupport.settle(1500);
        assertTrue(TestSupport.dialogText().contains("GPS is not enabled"));
        assertEquals("", text(dashboard, R.id.txt_main));
    }

    /** RegisterActivity for village 1001 with the extras the dashboard's village chooser sends an AKM. */
    private static Intent register() {
        // Opens the register screen directly with the chooser's extras, so the offline test can
        // start it again with the same intent.
        return new Intent(app(), RegisterActivity.class).putExtra("villageId", "1001").putExtra("role", "AKM")
                .putExtra("user_code", "401").putExtra("akm_id", "401");
    }

    @Test
    public void eachWeatherGroupHasItsOwnGlyphInTheWeatherFontAndClearSkyFollowsTheHour() throws Exception {
        // The font file is read from the source tree with java.awt, so the path holds only when
        // the working directory is the module root.
        Font font = Font.createFont(Font.TRUETYPE_FONT, new File("src/main/res/font/weather.ttf"));
        Formatting formatting = new Formatting(app());
        Set<String> seen = new HashSet<>();
        // Uses one id from each group at hour 12. Each must give a single character the font can
        // display, and Set.add returning false flags a repeat.
        for (int id : new int[]{211, 301, 502, 601, 741, 803}) {
            String glyph = formatting.setWeatherIcon(id, 12);
            assertTrue(id + " " + glyph, glyph.length() == 1 && font.canDisplay(glyph.charAt(0)));
            assertTrue("same glyph as another group: " + id, seen.add(glyph));
        }
        // For 800, hours 6 and 17 give the day glyph and hours 18 and 5 the night glyph, so day
        // runs from hour 6 through 17. Neither glyph may equal a group's glyph.
        String day = formatting.setWeatherIcon(800, 6), night = formatting.setWeatherIcon(800, 18);
        assertTrue(font.canDisplay(day.charAt(0)) && font.canDisplay(night.charAt(0)));
        assertNotEquals(day, night);
        assertEquals(day, formatting.setWeatherIcon(800, 17));
        assertEquals(night, formatting.setWeatherIcon(800, 5));
        assertFalse(seen.contains(day) || seen.contains(night));
    }

    @Test
    public void anSrakmDashboardIsTitledSrakmAndHidesMdiWhenItsStatusIsOff() {
        // srakm01's MDI status is off, so the MDI item is hidden. Its counts are 2 farmers and 0
        // registrations.
        FarmerDashboardActivity dashboard = start(FarmerDashboardActivity.class, login("srakm01"));
        assertEquals("SRAKM - Rekha Kumari", dashboard.getSupportActionBar().getTitle().toString());
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        assertEquals("Rekha Kumari(SRAKM)|Reg No- JSLPS-AKM-402", texts(nav.getHeaderView(0), R.id.textview, R.id.text_reg));
        assertFalse(nav.getMenu().findItem(R.id.mdi_menu).isVisible());
        idleUntil(() -> text(dashboard, R.id.txt_no_farmer).endsWith("2"));
        assertEquals("किसान पंजीकरण संख्या - \n0", text(dashboard, R.id.txt_no_of_register));
    }

    @Test
    public void formsSendNothingUntilFilled() {
        MdiViewEntryFragment.encodedImage = null;   // a new process: the photo is held in a static field, across farmers
        FarmerDashboardActivity dashboard = start(FarmerDashboardActivity.class, login("akm01"));
        // With neither date nor photo, the submit is refused twice over: by a toast for the photo
        // and by an error on the date field.
        View mdi = fragment(Akm.installation(Akm.mdiList(dashboard), 1), MdiViewEntryFragment.class).getView();
        tap(mdi.findViewById(R.id.txtMdiEntry));
        tap(mdi.findViewById(R.id.btnSubmit));
        assertEquals("स्थापना छवि सबमिट करें", ShadowToast.getTextOfLatestToast());
        assertEquals("प्रतिष्ठापन तिथि दर्ज करें", ((TextView) mdi.findViewById(R.id.edtInstallationDate)).getError().toString());

        // The registration form refuses a submit that has no date, and afterwards neither endpoint
        // holds an upload.
        View entry = fragment(start(RegisterActivity.class, register()), RegistrationFragment.class).getView();
        tap(entry.findViewById(R.id.txt_submit));
        assertEquals("Enter Registration date", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.data().uploads("mdi_far_status_update").isEmpty());
        assertTrue(StandIn.data().uploads("far_reg_fees_collection").isEmpty());
    }

    @Test
    public void theNextFarmersMdiFormHoldsNoPhotoOfTheLast() {
        // One list activity serves both farmers, so the second form opens from the same list after
        // the first is sent.
        MdiFarmerListActivity list = Akm.mdiList(start(FarmerDashboardActivity.class, login("akm01")));
        MdiInstallationActivity budhu = Akm.installation(list, 1);
        Akm.recordInstallation(budhu, fragment(budhu, MdiViewEntryFragment.class).getView());
        idleUntil(() -> dialogText().contains("MDI विवरण सफलतापूर्वक भेजा."));
        // Dismisses the success dialog, so the latest dialog stays closed unless the refused
        // submit opens a new one.
        answer(DialogInterface.BUTTON_POSITIVE);
        // another farmer's form with only a date: refused, nothing asked
        View ramesh = fragment(Akm.installation(list, 0), MdiViewEntryFragment.class).getView();
        tap(ramesh.findViewById(R.id.txtMdiEntry));
        pickDate(ramesh.findViewById(R.id.edtInstallationDate), 1);
        tap(ramesh.findViewById(R.id.btnSubmit));
        assertEquals("स्थापना छवि सबमिट करें", ShadowToast.getTextOfLatestToast());
        // No confirmation dialog opened: the latest dialog is the dismissed one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void outOfReachTheListsComeFromWhatWasLastDownloadedAndEntriesAreKept() {
        // Online first: the fees view and the MDI list load once, so the local database holds what
        // they show later while offline.
        FarmerDashboardActivity dashboard = start(FarmerDashboardActivity.class, login("akm01"));
        Intent register = register();
        RegisterActivity online = start(RegisterActivity.class, register);
        RecyclerView fees = fragment(online, ViewFragment.class).getView().findViewById(R.id.recyclerView);
        idleUntil(() -> fees.getAdapter() != null);
        Akm.mdiList(dashboard);

        // With no server reachable, the lists come from the stored data: two MDI farmers, one fee
        // row and one unregistered village farmer.
        offline(() -> {   // no server reachable
            MdiFarmerListActivity list = Akm.mdiList(dashboard);
            assertEquals(2, ((RecyclerView) fragment(list, InstallationEntryFragment.class).getView().findViewById(R.id.recyclerView))
                    .getAdapter().getItemCount());
            MdiInstallationActivity screen = Akm.installation(list, 1);
            View mdi = fragment(screen, MdiViewEntryFragment.class).getView();
            assertEquals("Budhu Munda", text(mdi, R.id.txtFarmerName));
            Akm.recordInstallation(screen, mdi);
            // This dialog text marks the entry as kept for manual sync rather than sent.
            idleUntil(() -> dialogText().contains("मैन्युअल सिंक"));

            RegisterActivity offline = start(RegisterActivity.class, register);
            RecyclerView keptFees = fragment(offline, ViewFragment.class).getView().findViewById(R.id.recyclerView);
            View entry = fragment(offline, RegistrationFragment.class).getView();
            RecyclerView village = entry.findViewById(R.id.recyclerView);
            idleUntil(() -> village.getAdapter() != null && keptFees.getAdapter() != null);
            assertEquals(1, keptFees.getAdapter().getItemCount());
            assertEquals("1. Ramesh Oraon", text(row(keptFees, 0), R.id.txtFarmerNameEng));
            assertEquals(1, village.getAdapter().getItemCount());
            tap(laidOut(village).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chk_entry));
            pickDate(entry.findViewById(R.id.txt_date), 0);
            tap(entry.findViewById(R.id.txt_submit));
            answer(DialogInterface.BUTTON_POSITIVE);
            idleUntil(() -> dialogText().contains("मैन्युअल सिंक"));
        });
        // After leaving offline, exactly one registration and one MDI entry remain pending. The
        // final idle lets queued main-looper work run before the test ends.
        assertEquals(1, db().checkCountPending("FARMER_REG_ENTRY"));
        assertEquals(1, db().checkCountPending("MDI_STATUS_UPDATE"));
        idle();
    }
}
