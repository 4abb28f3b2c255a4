/*
 * Robolectric tests that start each FTC job the way the app starts it and check the result against
 * what StandIn serves and records. They cover the home lists and opening an APS, the master and
 * farmer downloads, uploading every queue, meetings and trainings that are sent, kept offline or
 * kept after a refusal, and the pay slip and payment screens. Each test starts from Ftc.setUp.
 * After each one, a check asserts that StandIn recorded no cleartext call. Screens are followed
 * from one to the next through Ftc.next and started, and background work is awaited with
 * idleUntil.
 */
package com.zendavio.jslpslivestoke.LiveliHood.ftc;

import static com.zendavio.jslpslivestoke.LiveliHood.ftc.Ftc.*;
import static com.zendavio.jslpslivestoke.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.*;

import com.google.gson.*;
import com.zendavio.jslpslivestoke.LiveStock.home.JslpsHome;
import com.zendavio.jslpslivestoke.LiveliHood.*;
import com.zendavio.jslpslivestoke.LiveliHood.FragmentLivehood.DownloadUpload;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.TestSupport;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.util.LivelihoodSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.time.*;
import java.util.*;

import standin.Data;
import standin.StandIn;

/** The FTC's jobs (analysis/jobs-livelihood.md J1-J9), each started as the app starts it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FtcJobsTest {
    @Before
    public void setUp() {
        Ftc.setUp();
    }

    /** Every call that the test's job made reached the server through TLS, none in the clear. */
    @After
    public void nothingTravelsInTheClear() {
        assertEquals(Collections.emptyList(), StandIn.data().cleartext());
    }

    @Test
    public void ftcHomeListsTheDownloadedCadresAndOpensAnAps() {
        ActivityController<AkmListForFtc> screen = ftcHome();
        AkmListForFtc home = screen.get();
        // The badge counts kept rows: it reads (0) here, and (1) once a meeting has been kept
        // offline later in the meetings test.
        assertEquals("(0)", badge(home));
        // nothing downloaded: the AKM tab asks for the download and opens it
        assertEquals("आपको मास्टर डेटा डाउनलोड करना होगा", TestSupport.message(TestSupport.latestAlert()));
        // Confirming the prompt starts DownloadUpload, which downloadCadres then picks up as the
        // screen started last.
        answer(DialogInterface.BUTTON_POSITIVE);
        downloadCadres();

        comeBack(screen);
        RecyclerView akms = tab(home, 0).findViewById(R.id.recyclerView), apss = tab(home, 1).findViewById(R.id.recyclerView);
        assertEquals(2, akms.getAdapter().getItemCount());
        // Both AKMs are listed, each with a farmer count of 0, because no farmer data has been
        // downloaded yet.
        assertEquals("1. Sunita Devi||पंजीकरण संख्या : JSLPS-AKM-401|किसानों की संख्या - 0|", texts(row(akms, 0)));
        ((EditText) tab(home, 0).findViewById(R.id.search)).setText("rekha");
        // The lowercase query still matches one of the two capitalised names, so the filter
        // ignores case and the count drops from 2 to 1.
        assertEquals(1, akms.getAdapter().getItemCount());
        assertEquals("1. Rekha Kumari", text(row(akms, 0), R.id.akmNameEng));
        assertEquals(2, apss.getAdapter().getItemCount());
        ((EditText) tab(home, 1).findViewById(R.id.search)).setText("302");
        // The APS search also matches the code "302", not only the name.
        assertEquals("1. Pushpa Munda", text(row(apss, 0), R.id.akmNameEng));

        // an APS opens that APS's livestock home, which counts its farmers
        ((EditText) tab(home, 1).findViewById(R.id.search)).setText("");
        row(apss, 0).performClick();
        JslpsHome aps = next(JslpsHome.class);
        // JslpsHome fills the count in the background, so the test waits for the label to end in
        // 4.
        idleUntil(() -> text(aps.getWindow().getDecorView(), R.id.txt_no_farmer).endsWith("4"));

        // a newer version on the server asks for the update
        StandIn.data().addVersion("18");
        comeBack(screen);
        idleUntil(() -> dialogText().startsWith("Please update"));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=com.zendavio.jslpslivestoke&hl=en",
                shadowOf(app()).getNextStartedActivity().getDataString());

        // logout, after the confirmation and the 2 s notice
        drawer(home, R.id.nav_logout);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Idling 3 s passes the 2 s notice, after which the home finishes and the session is no
        // longer logged in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(home.isFinishing());
        assertFalse(new LivelihoodSessionManager(app()).isUserLoggedIn());
    }

    @Test
    public void masterDataFillsTheTablesTheScreensRead() {
        // FTC: the POP list, the subjects and the AKM list
        drawer(ftcHome().get(), R.id.nav_downup);
        View buttons = tab(next(DownloadUpload.class), 0);
        assertEquals("मास्टर डेटा|AKM सूची|APS सूची|", texts(buttons));
        tap(buttons.findViewById(R.id.button1));
        tap(buttons.findViewById(R.id.button2));
        // The test waits on all three tables at once because the two downloads run in the
        // background. The expected 8, 3 and 2 rows are the counts StandIn serves.
        idleUntil(() -> rows("SUB_DATA_POINT") == 8 && rows("POP_MASTER_DATA") == 3 && rows("AKM_DETAILS") == 2);
        assertEquals(11, rows("POP_MASTER_DETAILS_DATA"));
        // Subjects 3 and 4 are listed for attendee kind 1. Item 1 of a form's subject spinner is
        // therefore subject 3, which the meeting and training uploads are later checked against.
        assertEquals("[{3=मासिक समीक्षा}, {4=रिकॉर्ड रखना}]", new LIVELIHOOD_DAO(app()).getLivelihoodSubjectList(1).toString());
        // FTC, in an AKM's dashboard: that AKM's farmers, counted in the home's AKM list
        View akm = tab(dashboardDownload("FTC", "401", "AKM"), 0);
        // In an AKM's dashboard the FTC sees only master and farmer data, not the cadre lists.
        assertEquals("मास्टर डेटा|किसान डेटा|", texts(akm));
        tap(akm.findViewById(R.id.button3));
        idleUntil(() -> rows("FARMER_MASTER_DATA") == 4);
        assertEquals(4, rows("FARMER_POP_DETAILS_DATA"));
        // The home's row for AKM 401 now shows the 4 farmers downloaded, where it showed 0 before.
        assertTrue(texts(row(tab(ftcHome().get(), 0).findViewById(R.id.recyclerView), 0)).endsWith("किसानों की संख्या - 4|"));
        // an SRAKM: master and farmer data only, its own farmers
        login("srakm01", "srakm@402", "Rekha Kumari", "SRAKM", "52", "402", "JSLPS-AKM-402", "N");
        View own = tab(dashboardDownload("SRAKM", "402", null), 0);
        assertEquals("मास्टर डेटा|किसान डेटा|", texts(own));
        tap(own.findViewById(R.id.button3));
        // The wait is for 2, down from the 4 rows stored above, so this download leaves only this
        // SRAKM's farmers in the table.
        idleUntil(() -> rows("FARMER_MASTER_DATA") == 2);
        assertEquals(2, new LIVELIHOOD_DAO(app()).getFarmerCount("FARMER_MASTER_DATA", "402"));
    }

    @Test
    public void theUploadSendsEveryQueueAndClearsIt() {
        String today = LocalDate.now().toString();
        keepOneRowEach(today);
        // Tab 1 of the dashboard download screen holds the upload button; the test then waits
        // until kept() reports every queue empty.
        tap(tab(dashboardDownload("FTC", "401", "AKM"), 1).findViewById(R.id.button4));
        idleUntil(() -> kept() == 0);
        Data server = StandIn.data();
        // Each endpoint name is paired with the fields read from its first upload, space-joined
        // per endpoint and "|" between endpoints. For example, benf_status_update carries batch_id
        // 7-5001-1 and datapoint_id 703 from the first queue's row.
        String[] sent = {"benf_status_update", "batch_id,datapoint_id", "cadre_meeting_entry", "user_id,meetsub_id_value",
                "cadre_traning_entry", "traning_sub_id_value", "far_reg_fees_collection", "f_id,reg_date", "far_crop_seed_area_caputre",
                "farmer_id,pop_qty", "far_data_point_update", "f_id,batch_id,step_id"};
        StringJoiner got = new StringJoiner("|");
        for (int k = 0; k < sent.length; k += 2) got.add(values(server.uploads(sent[k]).get(0), sent[k + 1].split(",")));
        assertEquals("7-5001-1 703|201 3|4|5002 " + today + "|5004 10|5003 7-5003-1 1", got.toString());
        // The three status queues (indexes 3 to 5 in QUEUES) all upload to this one endpoint, one
        // call per row.
        assertEquals(3, server.uploads("mdi_far_status_update").size());
    }

    /** The download screen just opened: the AKM list and the APS list. */
    private static void downloadCadres() {
        View buttons = tab(next(DownloadUpload.class), 0);
        // button2 loads the AKM list and button4 the APS list; the test waits until both tables
        // have rows.
        tap(buttons.findViewById(R.id.button2));
        tap(buttons.findViewById(R.id.button4));
        idleUntil(() -> rows("AKM_DETAILS") > 0 && rows("APS_DETAILS") > 0);
    }

    private static void downloadMaster(AkmListForFtc home) {
        drawer(home, R.id.nav_downup);
        tap(tab(next(DownloadUpload.class), 0).findViewById(R.id.button1));
        idleUntil(() -> rows("SUB_DATA_POINT") > 0);
    }

    /** This month's one row for AKMs in a month view tab. */
    private static String monthView(View view) {
        // Item 2 of the attendee spinner is the AKM choice that the forms also use, and the year
        // and month are the current ones.
        askThisMonth(view, 2);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        // The adapter is set only once the month's rows have arrived, so the wait is on the
        // adapter itself.
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        return texts(row(list, 0));
    }

    /** Fills a meeting/training form for AKMs, all but the photo. */
    private static void fill(View form, int forId, int subId, int dateId, int membersId) {
        ((Spinner) form.findViewById(forId)).setSelection(2);
        // Idling after the attendee choice lets the subject spinner reload for it before its item
        // 1 is selected.
        idle();
        ((Spinner) form.findViewById(subId)).setSelection(1);
        pickDate(form.findViewById(dateId), 0);
        ((EditText) form.findViewById(membersId)).setText("5");
        ((EditText) form.findViewById(R.id.remark)).setText("review");
    }

    /** Fills a meeting/training form for AKMs, with a photo; submits and confirms. */
    private static void record(FragmentActivity screen, View form, int forId, int subId, int dateId, int membersId) {
        fill(form, forId, subId, dateId, membersId);
        tap(form.findViewById(R.id.btnSelectImage));
        pickImage(screen);
        tap(form.findViewById(R.id.button));
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** With the FTC no longer known to the server, records what submit does; the dialog that tells the result. */
    private static String refused(Runnable submit) {
        synchronized (StandIn.data()) {
            // Replacing the users collection with an empty array, under the data object's lock,
            // leaves the server with no user to match the FTC.
            StandIn.data().db.add("users", new JsonArray());
        }
        // The dialog from before the submit is kept so that an earlier result dialog cannot end
        // the wait. The pattern accepts either the kept or the sent message, so the caller sees
        // which result occurred.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        submit.run();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && dialogText().matches(".*(मैन्युअल|सफलतापूर्वक).*"));
        return dialogText();
    }

    @Test
    public void aMeetingIsSentOrKeptAndSeenInItsMonth() {
        ActivityController<AkmListForFtc> first = ftcHome();
        downloadMaster(first.get());
        // back to the home through the drawer's Home, then its meetings
        drawer(first.get(), R.id.nav_home);
        // The drawer's Home starts a new AkmListForFtc, and this test drives that new instance
        // from here on.
        ActivityController<AkmListForFtc> screen = Robolectric.buildActivity(AkmListForFtc.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        drawer(screen.get(), R.id.f_meet);
        LivelihoodFarmerMeetingActivity meetings = next(LivelihoodFarmerMeetingActivity.class);
        record(meetings, tab(meetings, 0), R.id.meet_for, R.id.meet_sub, R.id.meet_dt, R.id.mem_no);
        idleUntil(() -> dialogText().contains("सफलतापूर्वक"));
        assertEquals("|किसान बैठक विवरण सफलतापूर्वक भेजा.|ठीक|", dialogText());
        // A meeting that was sent leaves no row behind in its upload queue.
        assertEquals(0, rows("LIVELIHOOD_MEETING_FOR"));
        JsonObject sent = StandIn.data().uploads("cadre_meeting_entry").get(0);
        // Attendee choice item 2 arrives as m_candi_id 1, subject item 1 as 3, five members as
        // typed, and the position as set up in Ftc.setUp.
        assertEquals("201 1 3 5 23.34 85.31", values(sent, "user_id", "m_candi_id", "meetsub_id_value", "no_meeting_candi", "latti", "longi"));
        assertTrue(sent.get("meet_img").getAsString().length() > 100);
        // The neutral button of the result dialog reopens the meeting screen, which next then
        // picks up.
        answer(DialogInterface.BUTTON_NEUTRAL);
        LivelihoodFarmerMeetingActivity again = next(LivelihoodFarmerMeetingActivity.class);
        // the reopened form holds no photo of the sent meeting: one without a new photo is refused, nothing asked
        fill(tab(again, 0), R.id.meet_for, R.id.meet_sub, R.id.meet_dt, R.id.mem_no);
        tap(tab(again, 0).findViewById(R.id.button));
        // Without a photo, only a toast appears and no confirmation dialog is shown.
        assertEquals("मीटिंग छवि सबमिट करें", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String seen = monthView(tab(again, 1));
        assertTrue(seen, seen.contains("Attend: 5|Subject: मासिक समीक्षा|Remark: review|"));

        // with no server the meeting is kept for the upload, and the home counts it
        offline(() -> {
            record(again, tab(again, 0), R.id.meet_for, R.id.meet_sub, R.id.meet_dt, R.id.mem_no);
            idleUntil(() -> dialogText().contains("मैन्युअल"));
        });
        assertEquals("डेटा संग्रहीत, कृपया मैन्युअल सिंक की कोशिश करें|ठीक|", dialogText());
        assertEquals(1, rows("LIVELIHOOD_MEETING_FOR"));
        comeBack(screen);
        assertEquals("(1)", badge(screen.get()));

        // one the server refuses is kept the same way, not shown as sent
        assertEquals("डेटा संग्रहीत, कृपया मैन्युअल सिंक की कोशिश करें|ठीक|",
                refused(() -> record(again, tab(again, 0), R.id.meet_for, R.id.meet_sub, R.id.meet_dt, R.id.mem_no)));
        // The refused meeting is added to the queue next to the one kept offline.
        assertEquals(2, rows("LIVELIHOOD_MEETING_FOR"));
    }

    @Test
    public void aTrainingIsSentAndSeenInItsMonth() {
        AkmListForFtc home = ftcHome().get();
        downloadMaster(home);
        drawer(home, R.id.f_train);
        tap(next(LivelihoodFarmerTrainingActivity.class).findViewById(R.id.btn_training_entry));
        ActivityController<LivelihoodFarmerTraining> entry = started(LivelihoodFarmerTraining.class);
        View form = entry.get().getWindow().getDecorView();
        fill(form, R.id.tran_for, R.id.tran_sub, R.id.trn_dt, R.id.mem_num);
        // the picker comes in front, the form stops; back with the photo, it restarts and stays
        tap(form.findViewById(R.id.btnSelectImage));
        // The form is paused and stopped as if the picker covered it, then restarted with the
        // photo; it must not finish along the way.
        entry.pause().stop();
        pickImage(entry.get());
        entry.restart().start().resume();
        idle();
        assertFalse(entry.get().isFinishing());
        tap(form.findViewById(R.id.button));
        answer(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> dialogText().contains("सफलतापूर्वक"));
        assertEquals(0, rows("LIVELIHOOD_TRAINING_FOR"));
        JsonObject sent = StandIn.data().uploads("cadre_traning_entry").get(0);
        // The same choices as in the meeting give attendee 1 and subject 3.
        assertEquals("201 1 3", values(sent, "user_id", "t_candi_id", "traning_sub_id_value"));
        answer(DialogInterface.BUTTON_NEUTRAL);
        // After a training, the result dialog's neutral button leads to the home, not back to the
        // training screen.
        drawer(next(AkmListForFtc.class), R.id.f_train);
        LivelihoodFarmerTrainingActivity trainings = next(LivelihoodFarmerTrainingActivity.class);
        String seen = monthView(tab(trainings, 0));
        assertTrue(seen, seen.contains("Attend: 5|Subject: मासिक समीक्षा|Remark: review|"));

        // one the server refuses is kept for the upload, not shown as sent
        tap(trainings.findViewById(R.id.btn_training_entry));
        LivelihoodFarmerTraining again = next(LivelihoodFarmerTraining.class);
        assertEquals("डेटा संग्रहीत, कृपया मैन्युअल सिंक की कोशिश करें|ठीक|",
                refused(() -> record(again, again.getWindow().getDecorView(), R.id.tran_for, R.id.tran_sub, R.id.trn_dt, R.id.mem_num)));
        assertEquals(1, rows("LIVELIHOOD_TRAINING_FOR"));
    }

    @Test
    public void theMonthlyPaySlipOfAnAkm() {
        FtcAkmPaySlip slip = paySlip("401", "Sunita Devi");
        View form = slip.getWindow().getDecorView();
        seededMonth(form);
        tap(slip.findViewById(R.id.button));
        answer(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> text(form, R.id.total).length() > 0);
        assertEquals("450.00|देय राशि(समायोिजत राशि रु. 100)|Sunita devi",
                text(form, R.id.total) + "|" + text(form, R.id.samjata) + "|" + text(form, R.id.uname));
        RecyclerView lines = slip.findViewById(R.id.paySlipRecyclerView);
        assertEquals(3, lines.getAdapter().getItemCount());
        // Each pay slip line reads rate × count = amount, here 50.00 × 4 = 200.00.
        assertEquals("01.|किसान बैठक|50.00|4|200.00|", texts(row(lines, 0)));
    }

    @Test
    public void theCadresPaymentStatusPdfAndConfirmation() throws Exception {
        AkmListForFtc home = ftcHome().get();
        drawer(home, R.id.nav_downup);
        downloadCadres();
        drawer(home, R.id.pay);
        FtcPaySlipActivity pay = next(FtcPaySlipActivity.class);

        // AKM tab: Sunita Devi, the amounts, the PDF, then "Done" confirmed
        View akm = tab(pay, 0);
        ((Spinner) akm.findViewById(R.id.akm_name)).setSelection(2);
        seededMonth(akm);
        tap(akm.findViewById(R.id.button));
        answer(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> text(akm, R.id.txt_total_amount).length() > 0);
        // The payment date shown is the 5th of the month after the seeded month; the total of 450
        // and the adjustment of 100 match the pay slip.
        assertEquals("450|100|" + Data.seededMonth().plusMonths(1).atDay(5), text(akm, R.id.txt_total_amount) + "|"
                + text(akm, R.id.txt_adjust_amount) + "|" + text(akm, R.id.txt_payment_date));
        tap(akm.findViewById(R.id.img_pdf));
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Downloaded: "));
        // The toast carries the saved file's path after its prefix. The first four bytes are read
        // as ISO-8859-1, so each byte maps to one character, and they are compared with the PDF
        // signature.
        File pdf = new File(ShadowToast.getTextOfLatestToast().substring("Downloaded: ".length()));
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).substring(0, 4));
        ((Spinner) akm.findViewById(R.id.spinner_final_status)).setSelection(1);
        pickDate(akm.findViewById(R.id.txt_payment_final_date), 0);
        tap(akm.findViewById(R.id.btn_submit));
        answer(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> "success".equals(ShadowToast.getTextOfLatestToast()));
        // The final status item 1 and the picked date arrive as pay_mob_status 1 and today's date
        // on the first payment row, which is AKM 401's.
        JsonObject confirmed = StandIn.data().rows("payments").get(0).getAsJsonObject();   // AKM 401's
        assertEquals("1 " + LocalDate.now(), values(confirmed, "pay_mob_status", "mob_status_date"));
        // After confirming, the screen goes back to the home, and next asserts that.
        next(AkmListForFtc.class);

        // APS tab: Anita Oraon confirmed already: amounts and that date only
        View aps = tab(pay, 1);
        ((Spinner) aps.findViewById(R.id.aps_name)).setSelection(1);
        seededMonth(aps);
        tap(aps.findViewById(R.id.button));
        answer(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> text(aps, R.id.txt_total_amount).length() > 0);
        assertEquals("260|50|Payment Status Date : " + Data.seededMonth().plusMonths(1).atDay(7), text(aps, R.id.txt_total_amount)
                + "|" + text(aps, R.id.txt_adjust_amount) + "|" + text(aps, R.id.txt_payment_final_date));
        // This APS's payment is already confirmed, so the tab shows only the amounts and the date,
        // and the submit button is hidden.
        assertEquals(View.GONE, aps.findViewById(R.id.btn_submit).getVisibility());
    }
}
