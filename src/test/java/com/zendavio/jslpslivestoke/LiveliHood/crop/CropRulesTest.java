/*
 * Checks the rules the crop, seed, procurement and product jobs keep: required fields and ranges,
 * stock limits, sends kept while offline, and screens left before the server answers. setUp logs
 * in before every test, which resets the StandIn data. Many tests then build a screen directly
 * with Robolectric.buildActivity, using the intents that crop, allocation and downloads assemble
 * to match what the real callers pass. Some tests hold the StandIn data's lock to delay its
 * answers, and TestSupport.offline runs a block with the server unreachable.
 */
package com.zendavio.jslpslivestoke.LiveliHood.crop;

import static com.zendavio.jslpslivestoke.LiveliHood.crop.Akm.awaitDialog;
import static com.zendavio.jslpslivestoke.LiveliHood.crop.Akm.dashboard;
import static com.zendavio.jslpslivestoke.LiveliHood.crop.Akm.list;
import static com.zendavio.jslpslivestoke.LiveliHood.crop.Akm.next;
import static com.zendavio.jslpslivestoke.TestSupport.answer;
import static com.zendavio.jslpslivestoke.TestSupport.app;
import static com.zendavio.jslpslivestoke.TestSupport.dialogText;
import static com.zendavio.jslpslivestoke.TestSupport.fragment;
import static com.zendavio.jslpslivestoke.TestSupport.pickDate;
import static com.zendavio.jslpslivestoke.TestSupport.row;
import static com.zendavio.jslpslivestoke.TestSupport.tap;
import static com.zendavio.jslpslivestoke.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.zendavio.jslpslivestoke.LiveStock.home.ApsProductActivity;
import com.zendavio.jslpslivestoke.LiveStock.home.ApsProductFarmerActivity;
import com.zendavio.jslpslivestoke.LiveStock.home.JslpsHome;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Procurement;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.ProcurementSubmitForm;
import com.zendavio.jslpslivestoke.LiveliHood.FragmentLivehood.DownloadFragment;
import com.zendavio.jslpslivestoke.LiveliHood.FragmentLivehood.DownloadUpload;
import com.zendavio.jslpslivestoke.LiveliHood.pop.CropCloseFragment;
import com.zendavio.jslpslivestoke.LiveliHood.pop.FirstStepPopUpdateActivity;
import com.zendavio.jslpslivestoke.LiveliHood.pop.KhadFragment;
import com.zendavio.jslpslivestoke.LiveliHood.pop.ProductionFragment;
import com.zendavio.jslpslivestoke.LiveliHood.pop.SecondStepPopUpdateActivity;
import com.zendavio.jslpslivestoke.LiveliHood.product.AkmStockActivity;
import com.zendavio.jslpslivestoke.LiveliHood.product.FarmerVillagePopActivity;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.TestSupport;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.util.UserSessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The rules the crop, seed, procurement and product jobs hold. */
@RunWith(RobolectricTestRunner.class)
public class CropRulesTest {
    /**
     * JUnit makes a new instance for each test, so this DAO is read only for the pending-row
     * counts of one test.
     */
    private final JSLPS_DAO jdb = new JSLPS_DAO(app());

    @Before
    public void setUp() {
        // Each test starts from a fresh login, reset server data and GPS set, and with the
        // dashboard's started screens drained.
        Akm.login();
    }

    /** A crop's screen with the extras FarmerPopDetailsAdapter gives it. */
    private static Intent crop(Class<?> screen, String farmer, String batch, String areaDate) {
        // farmerRegNo is "510" plus the farmer id, so 5001 gives 5105001.
        Intent i = new Intent(app(), screen).putExtra("farmerId", farmer).putExtra("farmerRegNo", "510" + farmer)
                .putExtra("farmerNameHnd", "किसान").putExtra("farmerNameEng", "Farmer " + farmer).putExtra("popId", "7")
                .putExtra("batchId", batch).putExtra("popName", "Paddy").putExtra("popNameHindi", "धान").putExtra("popArea", "1")
                .putExtra("popQuantity", "20").putExtra("popVariety", "IR-64").putExtra("user_name", "Sunita Devi")
                .putExtra("user_id", "akm01").putExtra("role", "AKM").putExtra("user_code", "401").putExtra("akm_id", "401")
                .putExtra("akm_name_eng", "Sunita Devi").putExtra("akm_reg_no", "JSLPS-AKM-401");
        // Without an area date the intent fits the first-step screen. With one, it adds
        // areaUpdateDate and mdi as for a crop whose first step is done.
        return areaDate == null ? i : i.putExtra("areaUpdateDate", areaDate).putExtra("mdi", "1");
    }

    /**
     * setup takes the screen through create, start and resume, so its views are ready to tap.
     */
    private static FirstStepPopUpdateActivity firstStep(String farmer, String batch) {
        return Robolectric.buildActivity(FirstStepPopUpdateActivity.class, crop(FirstStepPopUpdateActivity.class, farmer, batch, null))
                .setup().get();
    }

    /**
     * Chooses the mdi type and a seed date, which is enough for the first step's checks to pass.
     * It then submits and confirms.
     */
    private static void sendFirstStep(FirstStepPopUpdateActivity first) {
        ((RadioGroup) first.findViewById(R.id.radio_group_type)).check(R.id.radio_mdi);
        pickDate(first.findViewById(R.id.txt_seed_date), 1);
        tap(first.findViewById(R.id.button_submit));
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** The AKM's download and upload screen, as the dashboard's drawer opens it. */
    private static ActivityController<DownloadUpload> downloads() {
        // Carries the same user, role and code extras the drawer would pass, plus akm_role.
        return Robolectric.buildActivity(DownloadUpload.class, new Intent(app(), DownloadUpload.class).putExtra("user_name", "Sunita Devi")
                .putExtra("user_id", "akm01").putExtra("role", "AKM").putExtra("user_code", "401").putExtra("akm_id", "401")
                .putExtra("akm_role", "AKM")).setup();
    }

    /**
     * A download whose data stores nothing still ends its wait and is not shown as done.
     */
    @Test
    public void aDownloadThatStoresNothingEndsItsWaitAndIsNotShownAsDone() {
        // a crop the server has no data points for yet, and a farmer whose irrigated land it has not recorded
        synchronized (StandIn.data()) {
            StandIn.data().rows("pops").get(0).getAsJsonObject().remove("pop_details");
            StandIn.data().rows("farmers").get(0).getAsJsonObject().remove("f_irrigate_land");
        }
        View buttons = fragment(downloads().get(), DownloadFragment.class).getView();
        // For each button: tap it, take the wait dialog it opened, and poll until that dialog
        // closes. The button's background then must not be a ColorDrawable, which is how a
        // finished download is marked.
        for (int master_or_farmers : new int[]{R.id.button1, R.id.button3}) {
            tap(buttons.findViewById(master_or_farmers));
            Dialog wait = ShadowDialog.getLatestDialog();
            TestSupport.idleUntil(() -> !wait.isShowing());
            assertFalse(buttons.findViewById(master_or_farmers).getBackground() instanceof ColorDrawable);
        }
    }

    @Test
    public void leavingTheDownloadsBeforeTheAnswerComesIsSafe() {
        ActivityController<DownloadUpload> screen = downloads();
        // Holding the lock keeps the answer back. The screen is paused, stopped and destroyed
        // first, and the answer arrives only after that.
        synchronized (StandIn.data()) {   // the stand-in answers once the user has left
            tap(fragment(screen.get(), DownloadFragment.class).getView().findViewById(R.id.button3));
            // The pause gives the request time to start before the screen goes away.
            TestSupport.settle(300);
            screen.pause().stop().destroy();
        }
        // Lets the delayed answer arrive at the destroyed screen; the test passes if nothing
        // throws.
        TestSupport.settle(1500);
    }

    @Test
    public void aCropStepThatCannotBeSentIsKeptAndGoesWithTheNextSend() {
        // Offline, the send fails, so the step is stored and the manual-sync message shows.
        FirstStepPopUpdateActivity first = firstStep("5001", "7-5001-1");
        TestSupport.offline(() -> {
            sendFirstStep(first);
            awaitDialog("मैन्युअल");
        });
        assertTrue(dialogText().contains("डेटा संग्रहीत, कृपया मैन्युअल सिंक की कोशिश करें"));
        // One row waits in POP_STEP_UPDATE, and nothing reached the server.
        assertEquals(1, jdb.checkCountPending("POP_STEP_UPDATE"));
        assertEquals(0, StandIn.data().uploads("far_data_point_update").size());

        // An online send for another farmer also carries the kept step.
        sendFirstStep(firstStep("5003", "7-5003-1"));
        awaitDialog("सफलतापूर्वक");
        assertEquals(2, StandIn.data().uploads("far_data_point_update").size());
        // The kept step for 5001 is uploaded ahead of the new one for 5003, and the pending count
        // returns to zero.
        assertEquals("5001", StandIn.data().uploads("far_data_point_update").get(0).get("f_id").getAsString());
        assertEquals(0, jdb.checkCountPending("POP_STEP_UPDATE"));
    }

    @Test
    public void aCropStepNeedsItsFieldsAndAManagementCountInRange() {
        FirstStepPopUpdateActivity first = firstStep("5001", "7-5001-1");
        // An empty submit shows both missing-field toasts, for type and seed date, at once.
        tap(first.findViewById(R.id.button_submit));
        assertTrue(ShadowToast.showedToast("खेती का प्रकार चुनें") && ShadowToast.showedToast("बीज तिथि दर्ज करें"));

        // A crop with an area date opens straight at the later steps.
        SecondStepPopUpdateActivity later = Robolectric.buildActivity(SecondStepPopUpdateActivity.class,
                crop(SecondStepPopUpdateActivity.class, "5002", "20-5002-1", "2026-11-02")).setup().get();
        View khad = fragment(later, KhadFragment.class).getView();
        tap(khad.findViewById(R.id.button_submit));
        assertTrue(ShadowToast.showedToast("कृपया प्रबंधन चयन करे") && ShadowToast.showedToast("कृपया प्रबंधन तिथि दर्ज करें"));
        // A missing management count is shown as the field's error, not as a toast.
        assertEquals("कृपया प्रबंधन संख्या दर्ज करें", ((EditText) khad.findViewById(R.id.edt_no_of_praban)).getError().toString());
        ((Spinner) khad.findViewById(R.id.process)).setSelection(1);
        pickDate(khad.findViewById(R.id.txt_prabandhan_date), 1);
        // Counts 0 and 11 lie just outside 1 to 10: each shows the range toast, and no
        // confirmation appears.
        for (String count : new String[]{"0", "11"}) {
            ((EditText) khad.findViewById(R.id.edt_no_of_praban)).setText(count);
            tap(khad.findViewById(R.id.button_submit));
            assertEquals("कृपया प्रबंधन संख्या 1 -10 दर्ज करें", ShadowToast.getTextOfLatestToast());
            assertFalse(dialogText().contains("सबमिट की पुष्टि करें..."));
        }
        for (String count : new String[]{"1", "10"}) {   // the message's own bounds are taken
            ((EditText) khad.findViewById(R.id.edt_no_of_praban)).setText(count);
            // A new latest dialog after the tap proves the confirmation opened for this count. The
            // negative answer then cancels, so nothing is sent.
            Dialog before = ShadowDialog.getLatestDialog();
            tap(khad.findViewById(R.id.button_submit));
            assertNotSame(count, before, ShadowDialog.getLatestDialog());
            assertTrue(dialogText().contains("सबमिट की पुष्टि करें..."));
            answer(DialogInterface.BUTTON_NEGATIVE);
        }

        View production = fragment(later, ProductionFragment.class).getView();
        tap(production.findViewById(R.id.button_submit));
        // Missing quantity and cutting counts both show as field errors.
        assertEquals("कृपया Quantity संख्या दर्ज करें", ((EditText) production.findViewById(R.id.edt_no_of_quantity)).getError().toString());
        assertEquals("कृपया cutting संख्या दर्ज करें", ((EditText) production.findViewById(R.id.edt_no_of_cutting)).getError().toString());
        ((ViewPager) later.findViewById(R.id.viewpager)).setCurrentItem(2);
        TestSupport.idle();
        tap(fragment(later, CropCloseFragment.class).getView().findViewById(R.id.button_submit));
        assertEquals("कृपया फसल समाप्ति तिथि दर्ज करें", ShadowToast.getTextOfLatestToast());
        // Nothing was confirmed, so no step waits in POP_STEP_UPDATE.
        assertEquals(0, jdb.checkCountPending("POP_STEP_UPDATE"));
    }

    /** The seed allocation screen as StockListAdapter starts it for the AKM's one village. */
    private static FarmerVillagePopActivity allocation() {
        // One village, 60 KG of stock and an area factor of 0.05 per unit.
        return Robolectric.buildActivity(FarmerVillagePopActivity.class,
                new Intent(app(), FarmerVillagePopActivity.class).putExtra("villageId", "1002").putExtra("popId", "7")
                        .putExtra("seedName", "धान बीज MTU-7029").putExtra("popName", "Paddy").putExtra("qty", "60").putExtra("uom", "KG")
                        .putExtra("areaFactor", "0.05").putExtra("prdId", "8201").putExtra("user_name", "Sunita Devi")
                        .putExtra("user_id", "akm01").putExtra("role", "AKM").putExtra("user_code", "401").putExtra("akm_id", "401")
                        .putExtra("akm_name_eng", "Sunita Devi").putExtra("akm_reg_no", "JSLPS-AKM-401")).setup().get();
    }

    @Test
    public void seedIsAllocatedOnlyWithADateAndWithinTheStock() {
        FarmerVillagePopActivity allocate = allocation();
        View budhu = row(list(allocate, R.id.list_item), 0);
        ((EditText) budhu.findViewById(R.id.edt_seed_nos)).setText("70");
        // 70 units give 70 × 0.05 = 3.50 area and leave 60 − 70 = −10.
        assertEquals("3.50", text(budhu, R.id.reg_area));
        assertEquals("Qty : -10", text(allocate, R.id.txt_qty));
        tap(allocate.findViewById(R.id.txt_submit));
        // The date is checked before the quantity, so this first refusal is for the date.
        assertEquals("Enter Allocation date", ShadowToast.getTextOfLatestToast());
        pickDate(allocate.findViewById(R.id.txt_date), 0);
        tap(allocate.findViewById(R.id.txt_submit));
        // With a date, the negative remainder is refused and no confirmation opens.
        assertEquals("Check allocation quantity", ShadowToast.getTextOfLatestToast());
        assertFalse(dialogText().contains("सबमिट की पुष्टि करें..."));

        ((EditText) budhu.findViewById(R.id.edt_seed_nos)).setText("60");
        // 60 units leave exactly 0, which is accepted: the whole stock may be allocated.
        assertEquals("Qty : 0", text(allocate, R.id.txt_qty));
        tap(allocate.findViewById(R.id.txt_submit));
        assertTrue(dialogText().contains("सबमिट की पुष्टि करें..."));
    }

    @Test
    public void theSeedListsFetchedOnEachVisitAreShownOnceWhenTheServerCannotBeReached() {
        FarmerDashboardActivity home = dashboard();
        // The array lets the lambda store the last visit's counts.
        int[] rows = new int[2];
        Runnable visit = () -> {
            tap(home.findViewById(R.id.layout_seed));
            rows[0] = list(next(AkmStockActivity.class), R.id.list_item).getAdapter().getItemCount();
            rows[1] = list(allocation(), R.id.list_item).getAdapter().getItemCount();
        };
        // After two online fetches, a third visit runs offline. The counts must stay 2 and 1,
        // neither lost nor repeated.
        visit.run();
        visit.run();
        TestSupport.offline(visit);
        assertEquals("the AKM's two seeds, the village's one paddy farmer", "2 1", rows[0] + " " + rows[1]);
    }

    @Test
    public void aPaddySaleNeedsAVarietyAQuantityAndADate() {
        FarmerDashboardActivity home = dashboard();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.procurement, 0);
        RecyclerView farmers = list(next(Procurement.class), R.id.recyclerView);
        TestSupport.settle(500);
        // Opens the second farmer's sale form.
        tap(row(farmers, 1));
        ProcurementSubmitForm sale = next(ProcurementSubmitForm.class);
        assertEquals("कृषक का नाम : बुधु मुंडा", text(sale, R.id.frmName));
        tap(sale.findViewById(R.id.submit));
        // An empty submit shows both the variety and the date toasts. The quantity shows as a
        // field error, no warning dialog opens, and nothing is uploaded.
        assertTrue(ShadowToast.showedToast("धान की किस्म का चयन करें") && ShadowToast.showedToast("तारीख चयन करें"));
        assertEquals("मात्रा दर्ज करें", ((EditText) sale.findViewById(R.id.quantity)).getError().toString());
        assertFalse(dialogText().contains("सबमिट चेतावनी"));
        assertEquals(0, StandIn.data().uploads("api_procurement_activity").size());
    }

    @Test
    public void procurementsHomeKeepsTheAkmWhileTheListsAreOnTheirWay() {
        FarmerDashboardActivity home = dashboard();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.procurement, 0);
        // The intent is taken raw so the screen can be built inside the lock.
        Intent started = shadowOf(app()).getNextStartedActivity();
        // While the lock is held, the lists cannot load, and the home button is tapped before they
        // arrive.
        synchronized (StandIn.data()) {   // the stand-in answers nothing until the home button is tapped
            Procurement procurement = Robolectric.buildActivity(Procurement.class, started).setup().get();
            shadowOf(procurement).clickMenuItem(R.id.action_home);
        }
        Intent back = shadowOf(app()).getNextStartedActivity();
        assertEquals(FarmerDashboardActivity.class.getName(), back.getComponent().getClassName());
        // The dashboard started by the home button still carries akm_id 401.
        assertEquals("401", back.getStringExtra("akm_id"));
    }

    @Test
    public void productFarmersOnceFetchedAreShownFromTheDeviceWhenTheServerCannotBeReached() {
        // as LoginPage does for the stand-in's APS, whose home's product tile opens the products
        new UserSessionManager(app()).createUserLoginSession("aps01", "aps@301", "Anita Oraon", "APS", "301", "JSLPS-APS-301");
        JslpsHome aps = Robolectric.buildActivity(JslpsHome.class, new Intent(app(), JslpsHome.class).putExtra("user_name", "Anita Oraon")
                .putExtra("user_id", "aps01").putExtra("role", "APS").putExtra("user_code", "301")).setup().get();
        // Drops what JslpsHome started during setup, so next sees only the product screen.
        Akm.drain();
        tap(aps.findViewById(R.id.layout_Medical));
        RecyclerView products = list(next(ApsProductActivity.class), R.id.list_item);
        tap(row(products, 0).findViewById(R.id.btnClick));
        ActivityController<ApsProductFarmerActivity> farmers = Akm.started(ApsProductFarmerActivity.class);
        RecyclerView online = list(farmers.get(), R.id.list_item);
        // Four farmers come back while online.
        assertEquals(4, online.getAdapter().getItemCount());

        TestSupport.offline(() -> {
            // The adapter is remembered so the poll can see the resumed screen replace it.
            RecyclerView.Adapter<?> fetched = online.getAdapter();
            TestSupport.comeBack(farmers);
            TestSupport.idleUntil(() -> online.getAdapter() != fetched);
        });
        // Offline, the list is rebuilt from the device with the same four farmers and the same
        // first one.
        assertEquals(4, online.getAdapter().getItemCount());
        assertEquals("1. गीता देवी", ((TextView) row(online, 0).findViewById(R.id.txtFarmerName)).getText().toString());
    }
}
