package com.zendavio.jslpslivestoke.LiveliHood.ftc;

import static com.zendavio.jslpslivestoke.LiveliHood.ftc.Ftc.*;
import static com.zendavio.jslpslivestoke.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;

import com.google.gson.*;
import com.zendavio.jslpslivestoke.LiveliHood.*;
import com.zendavio.jslpslivestoke.LiveliHood.FragmentLivehood.DownloadUpload;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.*;
import java.util.*;

import standin.Data;
import standin.StandIn;

/** The rules the FTC's jobs rest on: required fields, date limits, the empty answers, failed sends. */
@RunWith(RobolectricTestRunner.class)
public class FtcRulesTest {
    /**
     * The FTC home activity, reassigned before every test; each drawer walk starts from it.
     */
    private AkmListForFtc home;

    @Before
    public void setUp() {
        Ftc.setUp();
        home = Ftc.ftcHome().get();
    }

    /**
     * True only when the newest dialog is still showing and holds the submit-confirmation text;
     * the null check keeps it false before any dialog has appeared.
     */
    private static boolean asked() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText().contains("सबमिट की पुष्टि करें");
    }

    /**
     * The error set on the TextView with that id inside form, or null when none is set.
     */
    private static String error(View form, int id) {
        CharSequence e = ((TextView) form.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    @Test
    public void formsAskForWhatTheyNeed() {
        // a meeting with nothing filled in is neither stored nor sent
        drawer(home, R.id.f_meet);
        LivelihoodFarmerMeetingActivity meetings = next(LivelihoodFarmerMeetingActivity.class);
        View entry = tab(meetings, 0);
        tap(entry.findViewById(R.id.button));
        assertTrue(ShadowToast.showedToast("के लिए मीटिंग का चयन करें") && ShadowToast.showedToast("विषय चुनें")
                && ShadowToast.showedToast("मीटिंग छवि सबमिट करें"));
        // Both errors are joined with '|' so one assertion checks both fields; a field with no
        // error shows up as the word null in the joined string.
        assertEquals("सदस्य संख्या दर्ज करें|मीटिंग तिथि दर्ज करें", error(entry, R.id.mem_no) + "|" + error(entry, R.id.meet_dt));
        // Neither the confirmation dialog nor a stored meeting row may appear, so validation must
        // stop the form before its confirm step.
        assertTrue(!asked() && rows("LIVELIHOOD_MEETING_FOR") == 0);

        // a training needs a remark
        drawer(home, R.id.f_train);
        LivelihoodFarmerTrainingActivity trainings = next(LivelihoodFarmerTrainingActivity.class);
        tap(trainings.findViewById(R.id.btn_training_entry));
        LivelihoodFarmerTraining training = next(LivelihoodFarmerTraining.class);
        tap(training.findViewById(R.id.button));
        // The form here is an activity rather than a tab view, so the field is looked up from its
        // window's decor view.
        assertEquals("कोई टिप्पणी नहीं", error(training.getWindow().getDecorView(), R.id.remark));
        assertTrue(!asked() && rows("LIVELIHOOD_TRAINING_FOR") == 0);

        // the FTC's training view needs whom the trainings were for
        View view = tab(trainings, 0);
        ((Spinner) view.findViewById(R.id.month)).setSelection(1);
        ((Spinner) view.findViewById(R.id.year)).setSelection(2);
        tap(view.findViewById(R.id.button));
        assertTrue(ShadowToast.showedToast("के लिए प्रशिक्षण चुनें"));
        assertTrue(!asked());

        // the payment status needs an AKM, and its confirmation a status and a date
        drawer(home, R.id.pay);
        View akm = tab(next(FtcPaySlipActivity.class), 0);
        tap(akm.findViewById(R.id.button));
        assertTrue(ShadowToast.showedToast("AKM चुनें") && ShadowToast.showedToast("महीना चुनिए")
                && ShadowToast.showedToast("वर्ष का चयन करें"));
        // The confirm button is tapped on the same empty tab, so its own status toast and date
        // error are checked apart from the search button's toasts.
        tap(akm.findViewById(R.id.btn_submit));
        assertTrue(ShadowToast.showedToast("भुगतान की स्थिति चुनें"));
        assertEquals("भुगतान तिथि दर्ज करें", error(akm, R.id.txt_payment_final_date));
        assertTrue(!asked());
    }

    /**
     * Opens the field's picker and gives its minimum and maximum as local dates joined by '..'; a
     * field limited to the last month gives the date a month back, '..', then today.
     */
    private static String limits(View field) {
        tap(field);
        // The cast assumes the tap opened a DatePickerDialog; any other newest dialog throws
        // ClassCastException.
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        return day(picker.getMinDate()) + ".." + day(picker.getMaxDate());
    }

    /**
     * Uses the system default zone, the same zone LocalDate.now() uses in the test, so the limits
     * compare day for day.
     */
    private static LocalDate day(long millis) {
        return java.time.Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    @Test
    public void datesGoBackAMonthAtMostAndNeverAhead() {
        LocalDate today = LocalDate.now();
        // minusMonths falls back to the month's last valid day, so on the 31st, with a 30-day
        // month before it, the lower limit is the 30th; both sides print as yyyy-MM-dd.
        String lastMonth = today.minusMonths(1) + ".." + today;
        drawer(home, R.id.f_meet);
        assertEquals(lastMonth, limits(tab(next(LivelihoodFarmerMeetingActivity.class), 0).findViewById(R.id.meet_dt)));
        drawer(home, R.id.f_train);
        tap(next(LivelihoodFarmerTrainingActivity.class).findViewById(R.id.btn_training_entry));
        assertEquals(lastMonth, limits(next(LivelihoodFarmerTraining.class).findViewById(R.id.trn_dt)));
        // the payment confirmation may be dated back freely, but not ahead
        drawer(home, R.id.pay);
        // Only the upper limit is checked, because the lower one is left open.
        assertTrue(limits(tab(next(FtcPaySlipActivity.class), 0).findViewById(R.id.txt_payment_final_date)).endsWith(".." + today));
    }

    @Test
    public void emptyAnswersSaySoAndKeepWhatWasThere() {
        // no meetings in a month: the view says so
        drawer(home, R.id.f_meet);
        askThisMonth(tab(next(LivelihoodFarmerMeetingActivity.class), 1), 1);
        idleUntil(() -> dialogText().contains("उपलब्ध नहीं"));
        // dialogText ends every visible TextView's text with '|', so the string is the message
        // followed by the single button's label.
        assertEquals("आपका बैठक डेटा उपलब्ध नहीं है |ठीक|", dialogText());

        // no pay slip for the month: says so and goes back to the FTC home
        FtcAkmPaySlip slip = paySlip("402", "Rekha Kumari");
        seededMonth(slip.getWindow().getDecorView());
        tap(slip.findViewById(R.id.button));
        answer(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> dialogText().contains("उपलब्ध नहीं"));
        assertEquals("आपका वेतन पर्ची डेटा उपलब्ध नहीं है |ठीक|", dialogText());
        // The neutral button closes the notice, and the next line expects the FTC home to be
        // started after it.
        answer(DialogInterface.BUTTON_NEUTRAL);
        next(AkmListForFtc.class);

        // an empty APS list: a notice, and the APSs stay
        drawer(home, R.id.nav_downup);
        View buttons = tab(next(DownloadUpload.class), 0);
        tap(buttons.findViewById(R.id.button4));
        // The first download fills APS_DETAILS with two rows, which the empty answer below must
        // leave in place.
        idleUntil(() -> rows("APS_DETAILS") == 2);
        // The change is made while holding the data object's monitor, so it does not interleave
        // with code that synchronizes on the same object.
        synchronized (StandIn.data()) {
            StandIn.data().db.add("users", new JsonArray());
        }
        tap(buttons.findViewById(R.id.button4));
        idleUntil(() -> ShadowToast.showedToast("APS खाली है"));
        assertEquals(2, rows("APS_DETAILS"));
    }

    @Test
    public void aFailedSendKeepsTheRowsForTheNextUpload() {
        keepOneRowEach(LocalDate.now().toString());
        View upload = tab(dashboardDownload("FTC", "401", "AKM"), 1);
        // Both proxy ports point at port 9 only while the body runs, and the finally block
        // restores them even if an assertion fails.
        offline(() -> {
            tap(upload.findViewById(R.id.button4));
            idleUntil(() -> dialogText().contains("Data stored, Please try manual sync"));
            // Callbacks that are still pending arrive while the app is still offline, before the
            // count is taken.
            settle(1500);
        });
        // One row is expected to remain per queue after the failed send.
        assertEquals(QUEUES.length, kept());
        // a server that knows none of these farmers and cadres refuses every row
        Data server = StandIn.data();
        synchronized (server) {
            server.db.add("farmers", new JsonArray());
            server.db.add("users", new JsonArray());
        }
        tap(upload.findViewById(R.id.button4));
        idleUntil(() -> server.uploads("far_data_point_update").size() == 4 && server.uploads("far_crop_seed_area_caputre").size() == 1);
        settle(1500);
        // Refused rows stay stored, so the count is unchanged.
        assertEquals(QUEUES.length, kept());
    }

    @Test
    public void aRefusedMeetingStaysKeptWhenAnotherIsTaken() {
        String meeting = ",MEET_FOR=1,MEET_SUB=3,MEET_IMAGE=aW1n,MEM_NO=4,REMARK=,STATUS=N,LAT=23.34,LNG=85.31,MEET_DT=" + LocalDate.now();
        store("LIVELIHOOD_MEETING_FOR", "USER_ID=201" + meeting);
        // The two rows differ only in USER_ID.
        store("LIVELIHOOD_MEETING_FOR", "USER_ID=209" + meeting);   // a cadre the server does not know: refused
        tap(tab(dashboardDownload("FTC", "401", "AKM"), 1).findViewById(R.id.button4));
        idleUntil(() -> ShadowToast.showedToast("मीटिंग डेटा सफलतापूर्वक भेजें"));
        // the refused one is what the next upload reads
        String next = String.valueOf(new LIVELIHOOD_DAO(app()).getLivelihoodMeetiningDetails("201", "1"));
        // The whole read result is the assertion's message, so a failure shows what the DAO
        // returned.
        assertTrue(next, next.contains("\"user_id\":\"209\""));
    }
}
