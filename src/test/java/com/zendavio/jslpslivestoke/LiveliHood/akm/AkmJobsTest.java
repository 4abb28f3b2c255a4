/*
 * Drives the AKM and FTC screens end to end under Robolectric. Each test logs a user in, starts
 * FarmerDashboardActivity or a later screen with the intent the app sends, and steps through
 * drawers, dialogs and forms with the helpers in Akm and TestSupport. It then checks what the
 * screens show and what StandIn's data recorded as uploads. State passes between steps through the
 * app's database, the session and StandIn's recorded calls, so later assertions rely on earlier
 * steps having finished, which is why nearly every action is followed by idle or idleUntil.
 */
package com.zendavio.jslpslivestoke.LiveliHood.akm;

import static com.zendavio.jslpslivestoke.LiveliHood.LivelihoodLogin.login;
import static com.zendavio.jslpslivestoke.LiveliHood.akm.Akm.*;
import static com.zendavio.jslpslivestoke.TestSupport.answer;
import static com.zendavio.jslpslivestoke.TestSupport.app;
import static com.zendavio.jslpslivestoke.TestSupport.badge;
import static com.zendavio.jslpslivestoke.TestSupport.columns;
import static com.zendavio.jslpslivestoke.TestSupport.drawer;
import static com.zendavio.jslpslivestoke.TestSupport.fragment;
import static com.zendavio.jslpslivestoke.TestSupport.idle;
import static com.zendavio.jslpslivestoke.TestSupport.idleUntil;
import static com.zendavio.jslpslivestoke.TestSupport.pickDate;
import static com.zendavio.jslpslivestoke.TestSupport.row;
import static com.zendavio.jslpslivestoke.TestSupport.start;
import static com.zendavio.jslpslivestoke.TestSupport.tap;
import static com.zendavio.jslpslivestoke.TestSupport.text;
import static com.zendavio.jslpslivestoke.TestSupport.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.LiveliHood.mdi.InstallationEntryFragment;
import com.zendavio.jslpslivestoke.LiveliHood.mdi.InstallationViewFragment;
import com.zendavio.jslpslivestoke.LiveliHood.mdi.MdiFarmerListActivity;
import com.zendavio.jslpslivestoke.LiveliHood.mdi.MdiInstallationActivity;
import com.zendavio.jslpslivestoke.LiveliHood.mdi.MdiViewEntryFragment;
import com.zendavio.jslpslivestoke.LiveliHood.mdi.PnhViewEntryFragment;
import com.zendavio.jslpslivestoke.LiveliHood.mdi.VcuViewEntryFragment;
import com.zendavio.jslpslivestoke.LiveliHood.register.RegisterActivity;
import com.zendavio.jslpslivestoke.LiveliHood.register.RegistrationFragment;
import com.zendavio.jslpslivestoke.LiveliHood.register.ViewFragment;
import com.zendavio.jslpslivestoke.LiveliHood.weather.Activity.WeatherHomeActivity;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.TestSupport;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.util.LivelihoodSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import standin.Data;
import standin.StandIn;

/** The AKM jobs against the stand-in: dashboard, weather, MDI, registration; each started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class AkmJobsTest {
    /**
     * Runs before each test. The GPS fix and its granted permissions are in place before any
     * activity starts; a test that needs another place overrides the fix before starting its first
     * screen, as the weather test does.
     */
    @Before
    public void setUp() {
        TestSupport.startHost();
        StandIn.reset();
        Akm.gps(23.34, 85.31);
    }

    /** Every call that the test's job made reached the server through TLS, none in the clear. */
    @After
    public void nothingTravelsInTheClear() {
        // Compares against an empty list rather than checking a size, so a failure prints each
        // cleartext call that StandIn recorded. It runs after every test, including ones whose own
        // assertions passed.
        assertEquals(Collections.emptyList(), StandIn.data().cleartext());
    }

    @Test
    public void akmDashboardShowsCountsDownloadsVillagesChecksTheVersionAndLogsOut() {
        // A newer version is registered before login so that the dashboard's version check raises
        // the update prompt that is accepted further down.
        StandIn.data().addVersion("18");
        Intent login = login("akm01");
        // The row is inserted before the dashboard starts, so it is already counted when the
        // pending badge reads "(1)".
        db().insert(columns("USER_ID", "401", "STATUS", "Y"), "LIVELIHOOD_MEETING_FOR");   // a meeting kept for the manual sync
        FarmerDashboardActivity dashboard = start(FarmerDashboardActivity.class, login);
        assertEquals("AKM - Sunita Devi", dashboard.getSupportActionBar().getTitle().toString());
        // The counts load asynchronously, so the test waits until the farmer count ends in 4 and
        // reads the other three counts after that.
        idleUntil(() -> text(dashboard, R.id.txt_no_farmer).endsWith("4"));
        // Each count text is a label, a line break, then the number; for akm01 these are 1
        // registration, 2 meetings and 1 training.
        assertEquals("किसान पंजीकरण संख्या - \n1", text(dashboard, R.id.txt_no_of_register));
        assertEquals("किसान बैठक संख्या - \n2", text(dashboard, R.id.txt_no_of_meeting));
        assertEquals("किसान प्रशिक्षण संख्या - \n1", text(dashboard, R.id.txt_no_of_training));
        // texts joins the two header views with '|': the name followed by the role in parentheses,
        // then the registration number after "Reg No- ".
        assertEquals("Sunita Devi(AKM)|Reg No- JSLPS-AKM-401",
                texts(((NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0), R.id.textview, R.id.text_reg));
        assertEquals("(1)", badge(dashboard));
        // The wait matches a substring of the title-and-message string that dialogText builds,
        // because the prompt may appear after the counts.
        idleUntil(() -> dialogText().contains("Please update"));
        answer(DialogInterface.BUTTON_POSITIVE);

        // The download starts from the options menu. The village list is polled through a new DAO
        // until it is no longer null, which marks the end of the download.
        shadowOf(dashboard).clickMenuItem(R.id.action_download);
        LIVELIHOOD_DAO dao = new LIVELIHOOD_DAO(app());
        idleUntil(() -> dao.getVillageList("401") != null);
        // User 401 has two villages, with Chutu at index 1.
        assertEquals(2, dao.getVillageList("401").size());
        assertEquals("Chutu", dao.getVillageList("401").get(1).getVillage_name());

        // Logout goes through the drawer and a confirm dialog.
        drawer(dashboard, R.id.nav_logout);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Fake time is advanced by three seconds so that any delayed finish runs. After that, the
        // activity is finishing, the session is cleared and akm01's user row is gone.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(dashboard.isFinishing());
        assertFalse(new LivelihoodSessionManager(app()).isUserLoggedIn());
        assertNull(db().getUser("akm01"));
    }

    @Test
    public void ftcSeesTheDashboardOfAnAkmFromItsList() {
        // ftcOpensAkm logs in ftc01 but fills the extras from akm01's row, so the title and counts
        // match the AKM's own login in the first test.
        FarmerDashboardActivity dashboard = start(FarmerDashboardActivity.class, Akm.ftcOpensAkm("akm01"));
        assertEquals("AKM - Sunita Devi", dashboard.getSupportActionBar().getTitle().toString());
        // the header names the tapped AKM with the AKM's own Reg No, not the FTC's
        assertEquals("Sunita Devi(AKM)|Reg No- JSLPS-AKM-401",
                texts(((NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0), R.id.textview, R.id.text_reg));
        idleUntil(() -> text(dashboard, R.id.txt_no_farmer).endsWith("4"));
        assertEquals("किसान बैठक संख्या - \n2", text(dashboard, R.id.txt_no_of_meeting));
        // For this AKM the MDI item stays visible, unlike the SRAKM in AkmRulesTest whose MDI
        // status hides it.
        assertTrue(((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().findItem(R.id.mdi_menu).isVisible());
    }

    @Test
    public void dashboardShowsTheWeatherOfTheUsersPlaceAndItsRowOpensIt() {
        // This fix replaces the one from setUp and is set before the dashboard starts, so the
        // strip shows this place's weather.
        Akm.gps(22.80, 86.20);   // Jamshedpur: light rain
        FarmerDashboardActivity dashboard = start(FarmerDashboardActivity.class, login("akm01"));
        // The main weather line stays empty until weather has loaded, so a non-empty text marks
        // the point to read the strip.
        idleUntil(() -> text(dashboard, R.id.txt_main).length() > 0);
        View strip = dashboard.findViewById(R.id.ll2);
        String shown = texts(strip, R.id.img_weather, R.id.txt_main, R.id.txt_desc, R.id.text_temprature);
        // The regex accepts 22 °C as well as 22.1 °C. Passing shown as the message prints the
        // actual strip text on failure.
        assertTrue(shown, shown.matches("☔\\|Rain\\|हल्की बारिश\\|22(\\.1)? °C"));
        // Tapping the strip opens WeatherHomeActivity, which must show the same four values. Its
        // temperature view has a different id, txt_temperature, than the dashboard's
        // text_temprature.
        tap(strip);
        WeatherHomeActivity weather = next(dashboard, WeatherHomeActivity.class);
        idleUntil(() -> text(weather, R.id.txt_main).length() > 0);
        View home = weather.findViewById(android.R.id.content);
        assertEquals(shown, texts(home, R.id.img_weather, R.id.txt_main, R.id.txt_desc, R.id.txt_temperature));
    }

    @Test
    public void mdiFarmersAndTheMonthsInstallations() {
        // mdiList opens the list through the drawer and waits for the entry tab's adapter, so the
        // count can be read at once.
        MdiFarmerListActivity list = Akm.mdiList(start(FarmerDashboardActivity.class, login("akm01")));
        RecyclerView farmers = fragment(list, InstallationEntryFragment.class).getView().findViewById(R.id.recyclerView);
        assertEquals(2, farmers.getAdapter().getItemCount());
        assertEquals("1. Ramesh Oraon", text(row(farmers, 0), R.id.akmNameEng));
        assertEquals("2. Budhu Munda", text(row(farmers, 1), R.id.akmNameEng));

        View view = fragment(list, InstallationViewFragment.class).getView();
        // The month spinner is selected by month number, so month 3 selects position 3 and
        // position 0 is never used. The year spinner takes position 2 for the current year and
        // position 1 for any other year.
        YearMonth month = Data.seededMonth();
        ((Spinner) view.findViewById(R.id.month)).setSelection(month.getMonthValue());
        ((Spinner) view.findViewById(R.id.year)).setSelection(month.getYear() == YearMonth.now().getYear() ? 2 : 1);
        idle();
        // The search asks for confirmation before loading the results.
        tap(view.findViewById(R.id.button));
        answer(DialogInterface.BUTTON_POSITIVE);
        RecyclerView installed = laidOut(view.findViewById(R.id.recyclerView));
        idleUntil(() -> installed.getAdapter() != null);
        // The seeded month holds a single installation, Ramesh Oraon's, dated the 9th.
        assertEquals(1, installed.getAdapter().getItemCount());
        // The list is laid out again now that the adapter is set, because the first layout ran
        // before there were rows to bind and tap.
        laidOut(installed);
        tap(installed.findViewHolderForAdapterPosition(0).itemView);
        View mdi = fragment(next(list, MdiInstallationActivity.class), MdiViewEntryFragment.class).getView();
        assertEquals("Ramesh Oraon|5105001|Sunita Devi|JSLPS-AKM-401", texts(mdi, R.id.txtFarmerName, R.id.txtFarmerId, R.id.txtAkmName, R.id.txtAkmId));
        // The date shows day first, so day 9 of month 3 in year Y reads 09-03-Y.
        assertEquals(month.atDay(9).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(mdi, R.id.txtInstallationDate));
        assertEquals("Yes", text(mdi, R.id.txtInstallationStatus));
    }

    @Test
    public void akmRecordsMdiVcuAndPnhInstallations() {
        // Position 1 is Budhu Munda, who has no installation yet; that is why the date reads NA.
        MdiInstallationActivity screen = Akm.installation(Akm.mdiList(start(FarmerDashboardActivity.class, login("akm01"))), 1);
        View mdi = fragment(screen, MdiViewEntryFragment.class).getView();
        assertEquals("Budhu Munda", text(mdi, R.id.txtFarmerName));
        assertEquals("NA", text(mdi, R.id.txtInstallationDate));
        // The success dialog of each tab is awaited before the next tab is filled, so the uploads
        // arrive in the order MDI, VCU, PNH that the flag check below relies on.
        Akm.recordInstallation(screen, mdi);
        idleUntil(() -> dialogText().contains("MDI विवरण सफलतापूर्वक भेजा."));
        Akm.recordInstallation(screen, fragment(screen, VcuViewEntryFragment.class).getView());
        idleUntil(() -> dialogText().contains("VCU विवरण सफलतापूर्वक भेजा."));
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
        idle();
        Akm.recordInstallation(screen, fragment(screen, PnhViewEntryFragment.class).getView());
        idleUntil(() -> dialogText().contains("PNH विवरण सफलतापूर्वक भेजा."));

        // There is one upload per tab. p_update_flg runs 1, 2, 3 in submission order, each for
        // farmer 5003 and AKM 401, with yesterday's ISO date because recordInstallation picks one
        // day back.
        List<JsonObject> sent = StandIn.data().uploads("mdi_far_status_update");
        assertEquals(3, sent.size());
        String yesterday = LocalDate.now().minusDays(1).toString();
        for (int k = 0; k < 3; k++)
            assertEquals("5003 401 " + (k + 1) + " " + yesterday, values(sent.get(k), "p_f_id", "p_akm_id", "p_update_flg", "p_ins_date"));
        // The photo is MIME Base64. Bytes 1 to 3 of a PNG spell its format name, which shows the
        // camera bitmap was sent as PNG.
        byte[] photo = Base64.getMimeDecoder().decode(sent.get(0).get("p_ins_img").getAsString());
        assertEquals("PNG", new String(photo, 1, 3));
        // A total of zero pending across the three tables means each entry was sent and none was
        // kept for manual sync.
        assertEquals(0, db().checkCountPending("MDI_STATUS_UPDATE") + db().checkCountPending("VCU_STATUS_UPDATE")
                + db().checkCountPending("PNH_STATUS_UPDATE"));
        // After a fresh login the same farmer shows yesterday's date in dd-MM-yyyy form instead of
        // NA.
        View again = fragment(Akm.installation(Akm.mdiList(start(FarmerDashboardActivity.class, login("akm01"))), 1),
                MdiViewEntryFragment.class).getView();
        assertEquals(LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(again, R.id.txtInstallationDate));
    }

    @Test
    public void ftcApprovesAnAkmsMdiInstallationAndRejectsItsPnh() {
        // Uses the ISO form, the same one the AKM's uploads carry.
        String yesterday = LocalDate.now().minusDays(1).toString();
        // The rows are edited while holding StandIn.data()'s lock, so the edit does not interleave
        // with other code that synchronizes on that object.
        synchronized (StandIn.data()) {   // what the AKM sent yesterday for 5003: an MDI and a PNH installation
            for (JsonElement e : StandIn.data().rows("mdi_farmers"))
                if (e.getAsJsonObject().get("far_id").getAsString().equals("5003")) {
                    e.getAsJsonObject().addProperty("mdi_ins_date", yesterday);
                    e.getAsJsonObject().addProperty("pnh_date", yesterday);
                }
        }
        // Position 1 of the list is farmer 5003, the one whose rows were just edited.
        MdiInstallationActivity screen = Akm.installation(Akm.mdiList(start(FarmerDashboardActivity.class, Akm.ftcOpensAkm("akm01"))), 1);
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
        idle();
        String[] shown = {"MDI", "PNH"};
        int k = 0;
        for (Class<? extends Fragment> tab : Arrays.asList(MdiViewEntryFragment.class, PnhViewEntryFragment.class)) {
            View form = fragment(screen, tab).getView();
            assertEquals("Sunita Devi|JSLPS-AKM-401", texts(form, R.id.txtAkmName, R.id.txtAkmId));
            tap(form.findViewById(R.id.txtMdiEntry));
            ((Spinner) form.findViewById(R.id.spinner_ftc_approve)).setSelection(k + 1);   // Approve, then Reject
            idle();
            tap(form.findViewById(R.id.btnSubmit));
            answer(DialogInterface.BUTTON_POSITIVE);
            String done = shown[k++] + " विवरण सफलतापूर्वक भेजा.";
            idleUntil(() -> dialogText().contains(done));
        }
        List<JsonObject> sent = StandIn.data().uploads("mdi_far_status_update_by_ftc");
        // The MDI approval carries flag 1 and Y, the PNH rejection flag 3 and N, which follows the
        // AKM's flag numbering.
        assertEquals("5003 401 1 Y", values(sent.get(0), "p_f_id", "p_akm_id", "p_update_flg", "p_aprovd_status"));
        assertEquals("3 N", values(sent.get(1), "p_update_flg", "p_aprovd_status"));
        // A fresh FTC session reads the approval back as Yes on the MDI tab.
        View again = fragment(Akm.installation(Akm.mdiList(start(FarmerDashboardActivity.class, Akm.ftcOpensAkm("akm01"))), 1),
                MdiViewEntryFragment.class).getView();
        assertEquals("Yes", text(again, R.id.txtApproveStatus));
    }

    @Test
    public void villageFarmersAreRegisteredAndSeenInTheFeesView() {
        // Villages are downloaded first because the registration tile's chooser lists them.
        FarmerDashboardActivity dashboard = start(FarmerDashboardActivity.class, login("akm01"));
        shadowOf(dashboard).clickMenuItem(R.id.action_download);
        idleUntil(() -> new LIVELIHOOD_DAO(app()).getVillageList("401") != null);
        tap(dashboard.findViewById(R.id.layout_register));
        // The chooser is the newest dialog, and Pithoria is its first row.
        RecyclerView villages = laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_ie));
        assertEquals("Pithoria", text(villages.findViewHolderForAdapterPosition(0).itemView, R.id.txtVillageName));
        tap(villages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtSelect));
        RegisterActivity register = next(dashboard, RegisterActivity.class);

        View entry = fragment(register, RegistrationFragment.class).getView();
        RecyclerView farmers = entry.findViewById(R.id.recyclerView);
        idleUntil(() -> farmers.getAdapter() != null);
        assertEquals(1, farmers.getAdapter().getItemCount());   // 5001 is registered already
        laidOut(farmers);
        View sita = farmers.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1. सीता कुमारी", text(sita, R.id.akmNameEng));
        tap(sita.findViewById(R.id.chk_entry));
        // Offset 0 makes the registration date today; reg_date and the validity below are both
        // derived from it.
        pickDate(entry.findViewById(R.id.txt_date), 0);
        tap(entry.findViewById(R.id.txt_submit));
        // This first answer confirms the submit. The second answer, after the success text
        // appears, dismisses that dialog and leads back to the dashboard.
        answer(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> dialogText().contains("पंजीकरण डेटा सफलतापूर्वक भेजा."));
        answer(DialogInterface.BUTTON_POSITIVE);
        next(register, FarmerDashboardActivity.class);

        JsonObject sent = StandIn.data().uploads("far_reg_fees_collection").get(0);
        // District 5 and block 51 come with village 1001's farmer, and reg_date is today's ISO
        // form.
        assertEquals("401 5002 " + LocalDate.now() + " 5 51", values(sent, "akm_id", "f_id", "reg_date", "dist_id", "blk_id"));
        assertEquals(0, db().checkCountPending("FARMER_REG_ENTRY"));
        // Restarting with the same intent reloads the fees view, which now lists two farmers.
        RegisterActivity again = start(RegisterActivity.class, register.getIntent());
        RecyclerView fees = fragment(again, ViewFragment.class).getView().findViewById(R.id.recyclerView);
        idleUntil(() -> fees.getAdapter() != null);
        assertEquals(2, fees.getAdapter().getItemCount());
        // Validity is one year less a day, so a registration on the 10th of a month is valid to
        // the 9th of that month a year later; the fee shown is ₹100.
        assertEquals("2. Sita Kumari|पंजीकरण संख्या : 5105002|₹100|"
                + LocalDate.now().plusYears(1).minusDays(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                texts(row(fees, 1), R.id.txtFarmerNameEng, R.id.txtFarmerId, R.id.txtAmount, R.id.txtValidity));
    }
}
