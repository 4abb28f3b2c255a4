/*
 * Drives the livestock screens under Robolectric and checks that wrong or missing input is stopped
 * with a field error, a toast or a dialog before any confirmation or stored row. setUp seeds two
 * goat batch rows at delivery point 9. goatList opens the goat list with a chosen delivery point
 * and criterion, and saleOfFirstGoatKeeper goes on from its first row to the details screen. Each
 * test then taps and types, and asserts on toasts, dialog text, field errors, started screens and
 * the pending-row counts of the DAO.
 */
package com.zendavio.jslpslivestoke.LiveStock;

import static com.zendavio.jslpslivestoke.LiveStock.Screens.next;
import static com.zendavio.jslpslivestoke.TestSupport.answer;
import static com.zendavio.jslpslivestoke.TestSupport.app;
import static com.zendavio.jslpslivestoke.TestSupport.columns;
import static com.zendavio.jslpslivestoke.TestSupport.dialogText;
import static com.zendavio.jslpslivestoke.TestSupport.fragment;
import static com.zendavio.jslpslivestoke.TestSupport.pickDate;
import static com.zendavio.jslpslivestoke.TestSupport.start;
import static com.zendavio.jslpslivestoke.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zendavio.jslpslivestoke.LiveStock.duck.DuckActivity;
import com.zendavio.jslpslivestoke.LiveStock.fragment.LSFarmerMeetingEntryFragment;
import com.zendavio.jslpslivestoke.LiveStock.home.APSPaymentSlip;
import com.zendavio.jslpslivestoke.LiveStock.home.DetailsActivity;
import com.zendavio.jslpslivestoke.LiveStock.home.FarmerMeetingActivity;
import com.zendavio.jslpslivestoke.LiveStock.home.PopListActivity;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.TestSupport;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the livestock screens hold before anything is stored or sent. */
@RunWith(RobolectricTestRunner.class)
public class LivestockRulesTest {
    /**
     * Opened on the same application context that the started screens get; it seeds POP_BATCHES in
     * setUp and counts pending rows in the asserts.
     */
    private final JSLPS_DAO jdb = new JSLPS_DAO(app());

    @Before
    public void setUp() {
        // Set before any screen of a test is started.
        TestSupport.gps(23.34, 85.31);
        // Each triple is beneficiary id, name and quantity; the first test reads 5 in quanti after
        // clicking row 0, which is B1's quantity.
        for (String[] b : new String[][]{{"B1", "Sunita devi", "5"}, {"B2", "Rekha kumari", "3"}}) {
            // Both rows share POP_ID 3, D_POINT_ID 9 and USER_ID APS1, which match the pop_id and
            // user_code extras goatList passes; batch and farmer ids come from the beneficiary id,
            // so B2 gives T-B2 and REG-B2.
            jdb.insert(columns("POP_ID", "3", "POP_NAME", "GOAT", "BATCH_ID", "T-" + b[0], "USER_ID", "APS1", "USER_NAME", "Ravi",
                    "FARMER_REG", "REG-" + b[0], "BENF_ID", b[0], "BENF_NAME", b[1], "VILLAGE_ENG", "Rampur", "QUANTITY", b[2],
                    "D_POINT_ID", "9"), "POP_BATCHES");
        }
    }

    /** PopListActivity for the goats, as GoatActivity starts it. */
    private PopListActivity goatList(String dPointId, String criteria) {
        // Each call starts a new list screen; only the delivery point and m_criteria vary, and the
        // tests use 9 with Sell_purchase and 7 with Deworming.
        return start(PopListActivity.class, new Intent(app(), PopListActivity.class).putExtra("user_name", "Ravi")
                .putExtra("user_id", "aps1").putExtra("role", "APS").putExtra("user_code", "APS1").putExtra("pop_id", "3")
                .putExtra("pop_name", "GOAT").putExtra("d_point_id", dPointId).putExtra("m_criteria", criteria));
    }

    /**
     * next() asserts that the row click started DetailsActivity and starts it with that same
     * intent, so the details get whatever extras the list put in it.
     */
    private DetailsActivity saleOfFirstGoatKeeper() {
        PopListActivity list = goatList("9", "Sell_purchase");
        ListView rows = list.findViewById(R.id.list);
        // The shadow fires the list's item-click listener for position 0 without a touch event.
        shadowOf(rows).performItemClick(0);
        return next(list, DetailsActivity.class);
    }

    @Test
    public void aSaleMayNotExceedTheAllotmentButAPurchaseMay() {
        DetailsActivity details = saleOfFirstGoatKeeper();
        // This 5 is the allotment the sale below is measured against.
        assertEquals("5", ((TextView) details.findViewById(R.id.quanti)).getText().toString());
        // A date is picked first so that the only rule this submit can break is the quantity one.
        pickDate(details.findViewById(R.id.date), 3);
        tap(details.findViewById(R.id.sale));
        ((EditText) details.findViewById(R.id.nos)).setText("6");
        // A sale of 6 against an allotment of 5 must be refused.
        tap(details.findViewById(R.id.button));
        assertEquals("आपके आवंटित से अधिक नहीं होना चाहिए", ShadowToast.getTextOfLatestToast());
        // No confirmation text means the submit stopped before the confirm step.
        assertFalse(dialogText().contains("सबमिट की पुष्टि करें..."));

        // Switching to a purchase keeps the 6 in nos; with a scheme chosen, the same count now
        // reaches the confirmation, so the limit binds sales only.
        tap(details.findViewById(R.id.purch));
        ((Spinner) details.findViewById(R.id.scheme)).setSelection(1);
        tap(details.findViewById(R.id.button));
        assertTrue(dialogText().contains("सबमिट की पुष्टि करें..."));
    }

    @Test
    public void aSaleNeedsADateAKindAndForAPurchaseAScheme() {
        DetailsActivity details = saleOfFirstGoatKeeper();
        ((EditText) details.findViewById(R.id.nos)).setText("2");
        // Only a count is filled, so a single tap reports two gaps: an error on the date field and
        // a toast for the missing kind.
        tap(details.findViewById(R.id.button));
        assertEquals("नई तिथि दर्ज करें", ((TextView) details.findViewById(R.id.date)).getError().toString());
        assertEquals("बिक्री, खरीद, मृत्यु या जन्म का एक क्षेत्र चुनें", ShadowToast.getTextOfLatestToast());

        // This pass fixes the date and the kind but leaves the scheme spinner untouched, so the
        // scheme rule is the one left to fail.
        pickDate(details.findViewById(R.id.date), 1);
        tap(details.findViewById(R.id.purch));
        tap(details.findViewById(R.id.button));
        // The error the first tap set on the date is gone after the second tap.
        assertNull(((TextView) details.findViewById(R.id.date)).getError());
        assertEquals("योजना का चयन करें", ShadowToast.getTextOfLatestToast());
        // After two refused submits, no row waits in POP_SEND_DATA.
        assertEquals(0, jdb.checkCountPending("POP_SEND_DATA"));
    }

    @Test
    public void dewormingNeedsAMedicineForTheBeneficiary() {
        // The list is opened for delivery point 7 with the Deworming criterion; clicking row 1
        // must end in a dialog and start nothing.
        PopListActivity list = goatList("7", "Deworming");
        shadowOf((ListView) list.findViewById(R.id.list)).performItemClick(1);
        assertTrue(dialogText().contains("चिकित्सा के लिए दवा नहीं है"));
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void ducksHaveNoDewormingOrVaccination() {
        DuckActivity duck = start(DuckActivity.class, new Intent(app(), DuckActivity.class).putExtra("pop_id", "2")
                .putExtra("pop_name", "DUCK").putExtra("role", "APS").putExtra("user_code", "APS1"));
        tap(duck.findViewById(R.id.deworming));
        assertTrue(dialogText().contains("बत्तख का डीवर्मिंग नहीं होता है"));
        // The first dialog is answered with its positive button before the vaccination tap.
        answer(DialogInterface.BUTTON_POSITIVE);
        tap(duck.findViewById(R.id.vaccination));
        assertTrue(dialogText().contains("बत्तख का टीकाकरण नहीं होता है"));
        // Neither tile tap started a screen.
        assertNull(shadowOf(duck).getNextStartedActivity());
    }

    @Test
    public void anEmptyFormIsNotSent() {
        FarmerMeetingActivity meeting = start(FarmerMeetingActivity.class, new Intent(app(), FarmerMeetingActivity.class)
                .putExtra("user_name", "Ravi").putExtra("user_id", "aps1").putExtra("role", "APS").putExtra("user_code", "APS1"));
        // The entry form is a fragment of the meeting screen, so its views are looked up in the
        // fragment's view.
        View entry = fragment(meeting, LSFarmerMeetingEntryFragment.class).getView();
        tap(entry.findViewById(R.id.button));
        EditText members = entry.findViewById(R.id.mem_no);
        assertEquals("सदस्य संख्या दर्ज करें", members.getError().toString());
        // showedToast checks every toast shown in the test, not only the latest, so both messages
        // must have appeared.
        assertTrue(ShadowToast.showedToast("के लिए मीटिंग का चयन करें") && ShadowToast.showedToast("विषय चुनें"));
        // No pending MEETING_FOR row, so the refused form stored nothing.
        assertEquals(0, jdb.checkCountPending("MEETING_FOR"));

        APSPaymentSlip slip = start(APSPaymentSlip.class, new Intent(app(), APSPaymentSlip.class).putExtra("user_name", "Ravi")
                .putExtra("user_id", "aps1").putExtra("role", "APS").putExtra("user_code", "APS1"));
        // The slip is submitted with no month chosen.
        tap(slip.findViewById(R.id.button));
        assertTrue(ShadowToast.showedToast("महीना चुनिए"));
        // getLatestDialog is null only if no dialog was shown anywhere in this test, which covers
        // the meeting form as well as the slip.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
