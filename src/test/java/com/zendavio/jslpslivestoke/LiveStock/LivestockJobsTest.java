/*
 * Robolectric tests of the APS livestock screens, each entered from the JslpsHome tile or drawer
 * item a user would use. setUp gives every test a fresh StandIn server, a fixed GPS fix and a home
 * built from an APS login intent. Screens.next then builds whatever activity the previous screen
 * started. Tests check what the screens show, the uploads StandIn.data() recorded for each
 * endpoint, and the rows still pending in the app database through JSLPS_DAO. The manual-sync
 * tests check that kept rows are sent and cleared, or stay when refused.
 */
package com.zendavio.jslpslivestoke.LiveStock;

import static com.zendavio.jslpslivestoke.LiveStock.Screens.next;
import static com.zendavio.jslpslivestoke.TestSupport.answer;
import static com.zendavio.jslpslivestoke.TestSupport.app;
import static com.zendavio.jslpslivestoke.TestSupport.badge;
import static com.zendavio.jslpslivestoke.TestSupport.columns;
import static com.zendavio.jslpslivestoke.TestSupport.dialogText;
import static com.zendavio.jslpslivestoke.TestSupport.drawer;
import static com.zendavio.jslpslivestoke.TestSupport.fragment;
import static com.zendavio.jslpslivestoke.TestSupport.idle;
import static com.zendavio.jslpslivestoke.TestSupport.idleUntil;
import static com.zendavio.jslpslivestoke.TestSupport.pickDate;
import static com.zendavio.jslpslivestoke.TestSupport.pickImage;
import static com.zendavio.jslpslivestoke.TestSupport.row;
import static com.zendavio.jslpslivestoke.TestSupport.settle;
import static com.zendavio.jslpslivestoke.TestSupport.tap;
import static com.zendavio.jslpslivestoke.TestSupport.text;
import static com.zendavio.jslpslivestoke.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zendavio.jslpslivestoke.LiveStock.bird.BirdActivity;
import com.zendavio.jslpslivestoke.LiveStock.fragment.LSFarmerMeetingEntryFragment;
import com.zendavio.jslpslivestoke.LiveStock.fragment.LSFarmerMeetingViewFragment;
import com.zendavio.jslpslivestoke.LiveStock.fragment.LSFarmerTrainingEntryFragment;
import com.zendavio.jslpslivestoke.LiveStock.fragment.LSFarmerTrainingViewFragment;
import com.zendavio.jslpslivestoke.LiveStock.goat.GoatActivity;
import com.zendavio.jslpslivestoke.LiveStock.home.APSPaymentSlip;
import com.zendavio.jslpslivestoke.LiveStock.home.DetailsActivity;
import com.zendavio.jslpslivestoke.LiveStock.home.DownloadUploadLiveStock;
import com.zendavio.jslpslivestoke.LiveStock.home.FarmerMeetingActivity;
import com.zendavio.jslpslivestoke.LiveStock.home.FarmerTrainingActivity;
import com.zendavio.jslpslivestoke.LiveStock.home.JslpsHome;
import com.zendavio.jslpslivestoke.LiveStock.home.MedicineStockActivity;
import com.zendavio.jslpslivestoke.LiveStock.home.PopListActivity;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.TestSupport;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import standin.Data;
import standin.StandIn;

/** The livestock jobs of an APS (seed user aps01, code 301), each started as the app starts it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LivestockJobsTest {
    /**
     * Kept so that backHome can replay the lifecycle of the same home instance.
     */
    private ActivityController<JslpsHome> homeScreen;
    private JslpsHome home;

    @Before
    public void setUp() {
        TestSupport.startHost();
        StandIn.reset();
        // Set before the home is built, so screens started in the test get the same position as
        // the rows inserted by hand below.
        TestSupport.gps(23.34, 85.31);
        // Screens.apsLogin supplies the login intent the home starts with, for the APS with code
        // 301, which is the USER_ID the kept rows use.
        homeScreen = Robolectric.buildActivity(JslpsHome.class,
                Screens.apsLogin("aps01", "Anita Oraon", "301", "JSLPS-APS-301")).setup();
        home = homeScreen.get();
    }

    private JSLPS_DAO db() {
        // A new DAO on the application context for each call, reading the same database the
        // screens write.
        return new JSLPS_DAO(app());
    }

    private void backHome() {
        // Pausing, stopping and restarting the same home mirrors the user coming back to it, so it
        // shows counts written in the meantime. The quantity and badge checks come only after
        // this.
        homeScreen.pause().stop().restart().start().resume();
    }

    private static void waitForDialogToClose() {
        // Takes the dialog shown last, so it must run right after the tap that opens the progress
        // dialog; otherwise a later dialog would be waited on.
        Dialog progress = ShadowDialog.getLatestDialog();
        idleUntil(() -> !progress.isShowing());
    }

    /** The master data download, from the drawer. */
    private DownloadUploadLiveStock download() {
        drawer(home, R.id.nav_downup);
        // next builds the activity that the home just started from the drawer tap.
        DownloadUploadLiveStock sync = next(home, DownloadUploadLiveStock.class);
        tap(sync.findViewById(R.id.btn_dwonload));
        waitForDialogToClose();
        return sync;
    }

    /** Every call that the test's job made reached the server through TLS, none in the clear. */
    @After
    public void nothingTravelsInTheClear() {
        assertEquals(Collections.emptyList(), StandIn.data().cleartext());
    }

    @Test
    public void homeShowsTheServerCountsAndTheUser() {
        // The counts come from the server, so the test waits until the farmer count reads 4 before
        // reading the others.
        idleUntil(() -> text(home, R.id.txt_no_farmer).endsWith("4"));
        assertEquals("किसान बैठक संख्या - \n1", text(home, R.id.txt_no_of_meeting));
        assertEquals("किसान प्रशिक्षण संख्या - \n1", text(home, R.id.txt_no_of_training));
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Anita Oraon (APS)|Reg No- JSLPS-APS-301|", texts(header));
        // Nothing is kept for manual sync yet, so the pending badge reads (0).
        assertEquals("(0)", badge(home));
    }

    @Test
    public void downloadFillsWhatTheAnimalScreensShow() {
        download();
        // The download stores three subjects locally.
        assertEquals(3, db().getSubjectList().size());
        backHome();
        // The four tile quantities come from the downloaded data and appear only after the home is
        // shown again.
        assertEquals("(20)", text(home, R.id.b_quant));
        assertEquals("(15)", text(home, R.id.d_quant));
        assertEquals("(10)", text(home, R.id.g_quant));
        assertEquals("(6)", text(home, R.id.p_quant));

        tap(home.findViewById(R.id.bird));
        BirdActivity bird = next(home, BirdActivity.class);
        assertEquals("डिवार्मिंग - 200", text(bird, R.id.txt_deworming));
        assertEquals("टीकाकरण - 100", text(bird, R.id.txt_vaccination));
        tap(bird.findViewById(R.id.salePur));
        PopListActivity keepers = next(bird, PopListActivity.class);
        ListView list = keepers.findViewById(R.id.list);
        // One keeper is listed for birds.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1|Geeta devi|Pithoria|पंजीकरण संख्या - 5107001|",
                texts(list.getAdapter().getView(0, null, list)));
    }

    @Test
    public void anActivityIsSentOrKeptForTheManualSync() {
        download();
        backHome();
        tap(home.findViewById(R.id.bird));
        BirdActivity bird = next(home, BirdActivity.class);
        tap(bird.findViewById(R.id.deworming));
        PopListActivity keepers = next(bird, PopListActivity.class);
        // Picking the first keeper opens the medicine dialog, not a new screen.
        shadowOf((ListView) keepers.findViewById(R.id.list)).performItemClick(0);
        RecyclerView medicines = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_ie);
        View medicine = row(medicines, 0);
        assertEquals("Piperazine Stock - 200|चुनें|", texts(medicine));
        tap(medicine.findViewById(R.id.txtSelect));
        DetailsActivity details = next(keepers, DetailsActivity.class);
        pickDate(details.findViewById(R.id.date), 2);
        ((EditText) details.findViewById(R.id.nos)).setText("4");
        // Entering 4 lowers the shown stock from 200 to 196 before anything is sent.
        assertEquals("Deworming Stock - 196 ML", text(details, R.id.txtStock));
        tap(details.findViewById(R.id.button));
        // Confirms the send alert; the success alert appears once the upload's answer arrives.
        answer(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> dialogText().contains("विवरण"));
        assertEquals("BIRD Deworming विवरण सफलतापूर्वक भेजा गया है|ठीक|", dialogText());
        // A sent activity leaves no row in POP_SEND_DATA.
        assertEquals(0, db().checkCountPending("POP_SEND_DATA"));
        List<JsonObject> sent = StandIn.data().uploads("far_livestock_activity_update");
        // The upload carries batch LB1-7001, s_m_id 0, prd_id 9001 and u_qty 4, the number
        // entered.
        assertEquals("LB1-7001 0 9001 4", sent.get(0).get("batch_id").getAsString() + " " + sent.get(0).get("s_m_id")
                .getAsString() + " " + sent.get(0).get("prd_id").getAsString() + " " + sent.get(0).get("u_qty").getAsString());

        TestSupport.offline(() -> {   // no server reachable
            tap(home.findViewById(R.id.goat));
            GoatActivity goat = next(home, GoatActivity.class);
            tap(goat.findViewById(R.id.salePur));
            PopListActivity goats = next(goat, PopListActivity.class);
            // For a sale, row 1 opens Details straight away, unlike the medicine dialog on the
            // deworming path.
            shadowOf((ListView) goats.findViewById(R.id.list)).performItemClick(1);
            DetailsActivity sale = next(goats, DetailsActivity.class);
            pickDate(sale.findViewById(R.id.date), 1);
            tap(sale.findViewById(R.id.sale));
            ((EditText) sale.findViewById(R.id.nos)).setText("2");
            tap(sale.findViewById(R.id.button));
            answer(DialogInterface.BUTTON_POSITIVE);
            idleUntil(() -> dialogText().contains("मैन्युअल"));
        });
        assertEquals("डेटा संग्रहीत, कृपया मैन्युअल सिंक की कोशिश करें|ठीक|", dialogText());
        // The unsent sale is kept as one POP_SEND_DATA row, which the home badge counts once the
        // home is shown again.
        assertEquals(1, db().checkCountPending("POP_SEND_DATA"));
        backHome();
        assertEquals("(1)", badge(home));
    }

    @Test
    public void manualSyncSendsWhatWasKept() {
        // Kept rows are dated today in yyyy-MM-dd form.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Two kept activities, with 7002 inserted before 7001, plus one meeting and one training,
        // all for user 301.
        db().insert(columns("BENF_ID", "7002", "U_QTY", "2", "REMARKS", "", "S_M_ID", "3", "STATUS_UPDATE_TIME", today,
                "BATCH_ID", "LB3-7002", "DATAPOINT_ID", "9", "USER_ID", "301", "LSTK_ID", "3", "PRD_ID", "0",
                "SCHEME_ID", "NA", "LONGI", "85.31", "LATTI", "23.34", "STATUS", "B"), "POP_SEND_DATA");
        db().insert(columns("BENF_ID", "7001", "U_QTY", "1", "REMARKS", "", "S_M_ID", "3", "STATUS_UPDATE_TIME", today,
                "BATCH_ID", "LB3-7001", "DATAPOINT_ID", "9", "USER_ID", "301", "LSTK_ID", "3", "PRD_ID", "0",
                "SCHEME_ID", "NA", "LONGI", "85.31", "LATTI", "23.34", "STATUS", "B"), "POP_SEND_DATA");
        db().insert(columns("USER_ID", "301", "MEET_FOR", "2", "MEET_SUB", "5", "MEET_DT", today, "MEET_IMAGE", "aW1n",
                "MEM_NO", "8", "REMARK", "", "STATUS", "Y", "LAT", "23.34", "LNG", "85.31"), "MEETING_FOR");
        db().insert(columns("USER_ID", "301", "TRAIN_FOR", "2", "TRAIN_SUB", "6", "TRAIN_DT", today, "TRAIN_IMAGE", "aW1n",
                "MEM_NO", "11", "REMARK", "", "STATUS", "Y", "LAT", "23.34", "LNG", "85.31"), "TRAINING_FOR");
        backHome();
        drawer(home, R.id.nav_downup);
        DownloadUploadLiveStock sync = next(home, DownloadUploadLiveStock.class);
        tap(sync.findViewById(R.id.btn_upload));
        // The test waits for the training toast, then one more second lets the other two uploads
        // report before their toasts are checked.
        idleUntil(() -> ShadowToast.showedToast("प्रशिक्षण डेटा सफलतापूर्वक भेजें"));
        settle(1000);
        assertTrue(ShadowToast.showedToast("लाइवस्टॉक डेटा सफलतापूर्वक भेजता है."));
        assertTrue(ShadowToast.showedToast("मीटिंग डेटा सफलतापूर्वक भेजता है"));
        Data server = StandIn.data();
        assertEquals(2, server.uploads("far_livestock_activity_update").size());
        // The activity uploads arrive in insertion order, so 7002 is first.
        assertEquals("7002", server.uploads("far_livestock_activity_update").get(0).get("benf_id").getAsString());
        // the kept meeting and training go once, not once per kept activity
        assertEquals(1, server.uploads("cadre_meeting_entry").size());
        // The server receives the kept MEET_SUB and TRAIN_SUB values, 5 and 6.
        assertEquals("5", server.uploads("cadre_meeting_entry").get(0).get("meetsub_id_value").getAsString());
        assertEquals(1, server.uploads("traning_details").size());
        assertEquals("6", server.uploads("traning_details").get(0).get("traning_sub_id_value").getAsString());
        backHome();
        // Every kept row was sent, so the badge is back to (0).
        assertEquals("(0)", badge(home));
    }

    @Test
    public void aKeptMeetingTheServerRefusesStaysForTheNextManualSync() {
        db().insert(columns("USER_ID", "301", "MEET_FOR", "2", "MEET_SUB", "5", "MEET_DT", new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                "MEET_IMAGE", "aW1n", "MEM_NO", "8", "REMARK", "", "STATUS", "Y", "LAT", "23.34", "LNG", "85.31"), "MEETING_FOR");
        synchronized (StandIn.data()) {   // the server no longer knows the APS
            StandIn.data().db.add("users", new JsonArray());
        }
        drawer(home, R.id.nav_downup);
        tap(next(home, DownloadUploadLiveStock.class).findViewById(R.id.btn_upload));
        // Waits until the meeting has reached the server, then gives the refusal time to be
        // handled.
        idleUntil(() -> StandIn.data().uploads("cadre_meeting_entry").size() == 1);
        settle(1000);
        // The refused meeting stays pending in MEETING_FOR.
        assertEquals(1, db().checkCountPending("MEETING_FOR"));
    }

    /** Records one meeting or training from its home tile, then opens this month in the view tab. */
    private View recordAndView(int tile, Class<? extends FragmentActivity> host, Class<? extends Fragment> entryType,
                               Class<? extends Fragment> viewType, int forId, int subjectId, int dateId, int membersId,
                               String sent) throws Exception {
        download();
        tap(home.findViewById(tile));
        FragmentActivity screen = next(home, host);
        View entry = fragment(screen, entryType).getView();
        ((Spinner) entry.findViewById(forId)).setSelection(1);
        ((Spinner) entry.findViewById(subjectId)).setSelection(1);
        // The entry gets the first real choice of each spinner, a date, 9 members and a photo; a
        // meeting needs the photo to be sent.
        pickDate(entry.findViewById(dateId), 0);
        ((EditText) entry.findViewById(membersId)).setText("9");
        tap(entry.findViewById(R.id.btnSelectImage));
        pickImage(screen);
        tap(entry.findViewById(R.id.button));
        answer(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> dialogText().contains(sent));
        // Dismissing the success alert starts the same screen again, which next builds as a new
        // instance.
        answer(DialogInterface.BUTTON_NEUTRAL);

        FragmentActivity again = next(screen, host);
        View view = fragment(again, viewType).getView();
        // Calendar months are 0-based and position 0 is the prompt, so March (MONTH 2) is position
        // 3. Year position 2 is the one paySlipOfLastMonth uses for the current year.
        Calendar now = Calendar.getInstance();
        ((Spinner) view.findViewById(R.id.month)).setSelection(now.get(Calendar.MONTH) + 1);
        ((Spinner) view.findViewById(R.id.year)).setSelection(2);
        tap(view.findViewById(R.id.button));
        answer(DialogInterface.BUTTON_POSITIVE);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter() != null);
        // Only the one record just entered is listed for this month.
        assertEquals(1, list.getAdapter().getItemCount());
        return row(list, 0);
    }

    @Test
    public void aMeetingIsRecordedAndSeenInItsMonth() throws Exception {
        View meeting = recordAndView(R.id.layout_meeting, FarmerMeetingActivity.class, LSFarmerMeetingEntryFragment.class,
                LSFarmerMeetingViewFragment.class, R.id.meet_for, R.id.meet_sub, R.id.meet_dt, R.id.mem_no,
                "किसान बैठक विवरण सफलतापूर्वक भेजा.");
        assertTrue(texts(meeting), texts(meeting).contains("Attend: 9|Subject: बकरी की देखभाल|"));
        // The meeting was sent, so none is left for manual sync.
        assertEquals(0, db().checkCountPending("MEETING_FOR"));
    }

    @Test
    public void leavingTheMeetingViewBeforeItsAnswerComesIsSafe() {
        tap(home.findViewById(R.id.layout_meeting));
        // Built by hand rather than with next, so the test holds the controller and can destroy
        // the screen.
        ActivityController<FarmerMeetingActivity> screen = Robolectric.buildActivity(FarmerMeetingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        View view = fragment(screen.get(), LSFarmerMeetingViewFragment.class).getView();
        ((Spinner) view.findViewById(R.id.month)).setSelection(1);
        ((Spinner) view.findViewById(R.id.year)).setSelection(1);
        synchronized (StandIn.data()) {   // the stand-in answers once the user has left
            // While the lock is held, the tap and confirm send the month query, and the screen is
            // destroyed before any answer can come.
            tap(view.findViewById(R.id.button));
            answer(DialogInterface.BUTTON_POSITIVE);
            settle(300);
            screen.pause().stop().destroy();
        }
        // Releasing the lock lets the answer arrive after the screen is destroyed; the test passes
        // if handling it throws nothing.
        settle(1500);
    }

    /** The meeting entry tab filled in, all but the photo. */
    private static View meetingEntry(FragmentActivity screen) {
        View entry = fragment(screen, LSFarmerMeetingEntryFragment.class).getView();
        ((Spinner) entry.findViewById(R.id.meet_for)).setSelection(1);
        ((Spinner) entry.findViewById(R.id.meet_sub)).setSelection(1);
        pickDate(entry.findViewById(R.id.meet_dt), 0);
        ((EditText) entry.findViewById(R.id.mem_no)).setText("9");
        return entry;
    }

    @Test
    public void aSecondMeetingWithoutItsOwnPhotoIsRefused() {
        download();
        tap(home.findViewById(R.id.layout_meeting));
        FarmerMeetingActivity screen = next(home, FarmerMeetingActivity.class);
        View entry = meetingEntry(screen);
        tap(entry.findViewById(R.id.btnSelectImage));
        pickImage(screen);
        tap(entry.findViewById(R.id.button));
        answer(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> dialogText().contains("किसान बैठक विवरण सफलतापूर्वक भेजा."));
        answer(DialogInterface.BUTTON_NEUTRAL);

        FarmerMeetingActivity again = next(screen, FarmerMeetingActivity.class);
        // The new screen has no photo chosen, so sending is refused with the photo toast and no
        // second upload is made.
        tap(meetingEntry(again).findViewById(R.id.button));
        assertEquals("मीटिंग छवि सबमिट करें", ShadowToast.getTextOfLatestToast());
        assertEquals(1, StandIn.data().uploads("cadre_meeting_entry").size());
        assertEquals(0, db().checkCountPending("MEETING_FOR"));
    }

    @Test
    public void aTrainingIsRecordedAndSeenInItsMonth() throws Exception {
        View training = recordAndView(R.id.layout_training, FarmerTrainingActivity.class, LSFarmerTrainingEntryFragment.class,
                LSFarmerTrainingViewFragment.class, R.id.tran_for, R.id.tran_sub, R.id.trn_dt, R.id.mem_num,
                "किसान प्रशिक्षण विवरण सफलतापूर्वक भेजा.");
        assertTrue(texts(training), texts(training).contains("Attend: 9|Subject: बकरी की देखभाल|"));
        assertEquals(0, db().checkCountPending("TRAINING_FOR"));
    }

    @Test
    public void medicineStockListsWhatTheApsHolds() {
        tap(home.findViewById(R.id.layout_medicine));
        MedicineStockActivity stock = next(home, MedicineStockActivity.class);
        RecyclerView list = stock.findViewById(R.id.list_item);
        // The list is filled from the server's answer, so the test waits for the adapter first.
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("मेडिसिन का नाम : Piperazine|मात्रा : 200 ML|", texts(row(list, 0)));
    }

    @Test
    public void paySlipOfLastMonth() {
        drawer(home, R.id.pay);
        APSPaymentSlip slip = next(home, APSPaymentSlip.class);
        // The slip belongs to the seeded month. The month position equals the 1-based month value;
        // year position 2 holds the current year and position 1 the year before.
        YearMonth month = Data.seededMonth();
        ((Spinner) slip.findViewById(R.id.month)).setSelection(month.getMonthValue());
        ((Spinner) slip.findViewById(R.id.year)).setSelection(month.getYear() == YearMonth.now().getYear() ? 2 : 1);
        tap(slip.findViewById(R.id.button));
        answer(DialogInterface.BUTTON_POSITIVE);
        // The total is filled once the answer arrives, so a non-empty total is the signal to go
        // on.
        idleUntil(() -> text(slip, R.id.total).length() > 0);
        assertEquals("260.00", text(slip, R.id.total));
        assertTrue(text(slip, R.id.samjata).endsWith(" रु. 50)"));
        RecyclerView lines = slip.findViewById(R.id.paySlipRecyclerView);
        assertEquals(3, lines.getAdapter().getItemCount());
        // The first line's amount is its 2.00 times 60, which is 120.00.
        assertEquals("01.|टीकाकरण|2.00|60|120.00|", texts(row(lines, 0)));
    }
}
