/*
 * Drives each AKM job from start to finish the way a user would. Every test logs in through Akm,
 * taps a dashboard tile or drawer item, and opens the started screen with Akm.next or Akm.started.
 * It then fills and confirms the form and checks what the server recorded through sent. Each login
 * resets the StandIn data, and the app's database is read through JSLPS_DAO and LIVELIHOOD_DAO for
 * pending rows and downloaded lists. Upload row indices follow the order of sends, so the steps
 * inside a test cannot be reordered without changing those indices.
 */
package com.zendavio.jslpslivestoke.LiveliHood.crop;

import static com.zendavio.jslpslivestoke.LiveliHood.crop.Akm.awaitDialog;
import static com.zendavio.jslpslivestoke.LiveliHood.crop.Akm.dashboard;
import static com.zendavio.jslpslivestoke.LiveliHood.crop.Akm.list;
import static com.zendavio.jslpslivestoke.LiveliHood.crop.Akm.next;
import static com.zendavio.jslpslivestoke.TestSupport.answer;
import static com.zendavio.jslpslivestoke.TestSupport.app;
import static com.zendavio.jslpslivestoke.TestSupport.comeBack;
import static com.zendavio.jslpslivestoke.TestSupport.dialogText;
import static com.zendavio.jslpslivestoke.TestSupport.fragment;
import static com.zendavio.jslpslivestoke.TestSupport.pickDate;
import static com.zendavio.jslpslivestoke.TestSupport.row;
import static com.zendavio.jslpslivestoke.TestSupport.tap;
import static com.zendavio.jslpslivestoke.TestSupport.text;
import static com.zendavio.jslpslivestoke.TestSupport.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.LiveliHood.pop.CropCloseFragment;
import com.zendavio.jslpslivestoke.LiveliHood.pop.FarmerCropDataViewActivity;
import com.zendavio.jslpslivestoke.LiveliHood.pop.FarmerPopDetailsActivity;
import com.zendavio.jslpslivestoke.LiveliHood.pop.FirstStepPopUpdateActivity;
import com.zendavio.jslpslivestoke.LiveliHood.pop.KhadFragment;
import com.zendavio.jslpslivestoke.LiveliHood.pop.ProductionFragment;
import com.zendavio.jslpslivestoke.LiveliHood.pop.SecondStepPopUpdateActivity;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;

import android.webkit.WebView;
import com.google.android.material.navigation.NavigationView;
import com.zendavio.jslpslivestoke.LiveliHood.CollectivisationActivity;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.AkmRelatedFarmerList;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.CropListActivity;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.MeasurementList;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Procurement;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.ProcurementSubmitForm;
import com.zendavio.jslpslivestoke.LiveliHood.FragmentLivehood.DownloadFragment;
import com.zendavio.jslpslivestoke.LiveliHood.FragmentLivehood.DownloadUpload;
import com.zendavio.jslpslivestoke.LiveliHood.FragmentLivehood.UploadFragment;
import com.zendavio.jslpslivestoke.LiveliHood.PopDetailsActivity;
import com.zendavio.jslpslivestoke.LiveliHood.product.AkmStockActivity;
import com.zendavio.jslpslivestoke.LiveliHood.product.FarmerVillagePopActivity;
import com.zendavio.jslpslivestoke.TestSupport;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.StandIn;

/** The crop, seed, procurement and product jobs of an AKM, each as the AKM dashboard starts it. */
@RunWith(RobolectricTestRunner.class)
public class CropJobsTest {

    /**
     * Takes the row-th upload StandIn recorded for the endpoint and joins the values of the
     * comma-separated keys, in the order given, through TestSupport.values. Rows count only that
     * endpoint's uploads, in send order: the close step in the crop-tracking test is row 3 because
     * the first step, manure and production were sent before it.
     */
    private static String sent(String endpoint, int row, String keys) {
        return values(StandIn.data().uploads(endpoint).get(row), keys.split(","));
    }

    /** Every call that the test's job made reached the server through TLS, none in the clear. */
    @After
    public void nothingTravelsInTheClear() {
        // JUnit runs this after every test in the class. Comparing against an empty list rather
        // than checking size makes any recorded cleartext calls appear in the failure message.
        assertEquals(Collections.emptyList(), StandIn.data().cleartext());
    }

    /**
     * Walks the whole crop-tracking path. The first step is sent from the crop list. Manure,
     * production and close are then sent from the second-step screen's tabs, and each is checked
     * against its own row of far_data_point_update.
     */
    @Test
    public void cropTrackingRecordsTheFirstStepThenManureProductionAndCloseAndSendsEach() {
        FarmerDashboardActivity home = dashboard();
        // The tile starts the farmer list without launching it; next builds that screen from the
        // last started intent and checks its class.
        tap(home.findViewById(R.id.layout_pop_trace));
        FarmerCropDataViewActivity farmers = next(FarmerCropDataViewActivity.class);
        RecyclerView list = list(farmers, R.id.list_item);
        // the AKM's farmers with a crop
        assertEquals(3, list.getAdapter().getItemCount());
        // Rows are numbered from 1, and one view holds both the English and the Hindi name.
        assertEquals("1. Ramesh Oraon रमेश उरांव", text(row(list, 0), R.id.akmNameEng));
        tap(row(list, 0));
        FarmerPopDetailsActivity crops = next(FarmerPopDetailsActivity.class);
        View paddy = row(list(crops, R.id.list_item), 0);
        // Joining the name and area texts checks two views of the crop row in one assertion.
        assertEquals("धान 1.50 एकड़", text(paddy, R.id.popNameHnd) + " " + text(paddy, R.id.totalPopArea));

        // first step: farming type and seed date
        tap(paddy);
        FirstStepPopUpdateActivity first = next(FirstStepPopUpdateActivity.class);
        ((RadioGroup) first.findViewById(R.id.radio_group_type)).check(R.id.radio_organic);
        // pickDate returns the text it put in the field, and that same text is expected in the
        // upload's status_update_time below.
        String seeded = pickDate(first.findViewById(R.id.txt_seed_date), 2);
        tap(first.findViewById(R.id.button_submit));
        // The positive answer confirms the submit dialog. The send then runs asynchronously, so
        // awaitDialog polls until the result dialog shows.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(awaitDialog("सफलतापूर्वक").contains("फसल का पहला चरण डेटा सफलतापूर्वक भेजा."));
        // The expected row is AKM code 401, farmer 5001, batch 7-5001-1, step 1, field_3 = 2, then
        // the seed date. Only the radio choice and the date were entered, so field_3 carries the
        // radio choice.
        assertEquals("401 5001 7-5001-1 1 2 " + seeded,
                sent("far_data_point_update", 0, "akm_id,f_id,batch_id,step_id,field_3,status_update_time"));
        // A successful send leaves no row in POP_STEP_UPDATE for a later manual sync.
        assertEquals(0, new JSLPS_DAO(app()).checkCountPending("POP_STEP_UPDATE"));
        // Dismissing the success dialog starts the farmer list again, which the next line picks
        // up.
        answer(DialogInterface.BUTTON_POSITIVE);

        // the crop now has its area date: the later steps, with the farming type recorded
        tap(row(list(next(FarmerCropDataViewActivity.class), R.id.list_item), 0));
        // With the first step recorded, the same crop row now starts SecondStepPopUpdateActivity
        // instead of the first-step screen.
        tap(row(list(next(FarmerPopDetailsActivity.class), R.id.list_item), 0));
        SecondStepPopUpdateActivity later = next(SecondStepPopUpdateActivity.class);
        // fragment finds the manure tab's fragment inside the screen's ViewPager.
        View khad = fragment(later, KhadFragment.class).getView();
        assertEquals("जैविक", text(khad, R.id.txt_farming_type));
        // Until production is sent, the yield date shows NA.
        assertEquals("no yield recorded yet", "NA", text(khad, R.id.txt_yield_date));
        ((Spinner) khad.findViewById(R.id.process)).setSelection(3);
        ((EditText) khad.findViewById(R.id.edt_no_of_praban)).setText("4");
        // This date is expected again as status_update_time in manure row 1.
        String watered = pickDate(khad.findViewById(R.id.txt_prabandhan_date), 1);
        tap(khad.findViewById(R.id.button_submit));
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitDialog("प्रबंधन डेटा सफलतापूर्वक भेजा.");
        // Manure row 1 is step 2, the spinner position 3 sent as field_1, and the count 4 as
        // field_2.
        assertEquals("2 3 4 " + watered, sent("far_data_point_update", 1, "step_id,field_1,field_2,status_update_time"));

        // A ViewPager keeps the pages next to the current one created, so the production tab has a
        // view without switching pages; the close tab needs the switch below.
        View production = fragment(later, ProductionFragment.class).getView();
        ((EditText) production.findViewById(R.id.edt_no_of_quantity)).setText("12");
        ((EditText) production.findViewById(R.id.edt_no_of_cutting)).setText("1");
        pickDate(production.findViewById(R.id.txt_cutting_date), 0);
        tap(production.findViewById(R.id.button_submit));
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitDialog("काटने की डेटा सफलतापूर्वक भेजा.");
        // Production row 2 is step 5, quantity 12 and one cutting; its date is not compared here.
        assertEquals("5 12 1", sent("far_data_point_update", 2, "step_id,field_1,field_2"));

        ((ViewPager) later.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Idling lets the pager create the close page before fragment looks it up.
        TestSupport.idle();
        View close = fragment(later, CropCloseFragment.class).getView();
        String closed = pickDate(close.findViewById(R.id.txt_close_date), 0);
        tap(close.findViewById(R.id.button_submit));
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitDialog("फसल समाप्ति की डेटा सफलतापूर्वक भेजा.");
        assertEquals("6 " + closed, sent("far_data_point_update", 3, "step_id,status_update_time"));
        // Dismissing the close result starts the farmer list again.
        answer(DialogInterface.BUTTON_POSITIVE);

        // closed: Ramesh has no open crop left, so the list no longer shows him
        FarmerCropDataViewActivity after = next(FarmerCropDataViewActivity.class);
        RecyclerView rest = list(after, R.id.list_item);
        // The farmer count drops from 3 to 2, and the former second farmer moves to position 1.
        assertEquals(2, rest.getAdapter().getItemCount());
        assertEquals("1. Sita Kumari सीता कुमारी", text(row(rest, 0), R.id.akmNameEng));
    }

    /**
     * Crop data points first need the master data, then a farmer's measure at a step is recorded
     * and sent.
     */
    @Test
    public void cropDataPointsNeedTheMasterDataThenAFarmersMeasureAtAStepIsRecordedAndSent() {
        // The test keeps the controller instead of calling dashboard(), so comeBack can resume
        // this same dashboard after the download.
        ActivityController<FarmerDashboardActivity> controller = Akm.login();
        FarmerDashboardActivity home = controller.get();
        // nothing downloaded yet: the dashboard prompts the master-data download
        tap(home.findViewById(R.id.relativeLayout));
        // With nothing downloaded yet, the tile shows a prompt instead of opening the crop list.
        assertTrue(dialogText().contains("आपको मास्टर डेटा डाउनलोड करना होगा"));
        answer(DialogInterface.BUTTON_POSITIVE);
        DownloadUpload download = next(DownloadUpload.class);
        View buttons = fragment(download, DownloadFragment.class).getView();
        // Taps both download buttons; the downloads finish in the background, so the test polls
        // the DAO below.
        tap(buttons.findViewById(R.id.button1));
        tap(buttons.findViewById(R.id.button3));
        LIVELIHOOD_DAO dao = new LIVELIHOOD_DAO(app());
        // getAkmRelatedPopList stays null until the download has stored the pop list for akm01 and
        // code 401.
        TestSupport.idleUntil(() -> dao.getAkmRelatedPopList("akm01", "401") != null);
        // Resuming the dashboard makes the tile open the crop list now that data exists.
        comeBack(controller);

        // the AKM's crops, a crop's steps with the farmers at each, the farmers at a step
        tap(home.findViewById(R.id.relativeLayout));
        CropListActivity crops = next(CropListActivity.class);
        RecyclerView cropList = crops.findViewById(R.id.recyclerView);
        assertEquals(3, cropList.getAdapter().getItemCount());
        View paddy = null;
        // Row order is not fixed, so the paddy row is found by its Hindi name among the three. If
        // none matches, paddy stays null and the next line fails.
        for (int i = 0; i < 3; i++) if (text(row(cropList, i), R.id.popNameHnd).equals("धान")) paddy = row(cropList, i);
        assertEquals("2 3.50 एकड़", text(paddy, R.id.popNameEng) + " " + text(paddy, R.id.totalPopArea));
        tap(paddy);
        MeasurementList steps = next(MeasurementList.class);
        RecyclerView stepList = steps.findViewById(R.id.recyclerView);
        assertEquals(4, stepList.getAdapter().getItemCount());
        // stepTexts gives each step's name and farmer count; only the first two steps have a
        // farmer.
        assertEquals("नर्सरी 1|रोपाई 1|खाद प्रबंधन 0|कटाई 0|", stepTexts(stepList));
        tap(row(stepList, 0));
        AkmRelatedFarmerList atStep = next(AkmRelatedFarmerList.class);
        RecyclerView farmers = atStep.findViewById(R.id.recyclerView);
        assertEquals(1, farmers.getAdapter().getItemCount());
        assertEquals("1. Budhu Munda", text(row(farmers, 0), R.id.popNameEng));

        // the measure at that step: the area sown
        tap(row(farmers, 0));
        PopDetailsActivity entry = next(PopDetailsActivity.class);
        assertEquals("कृषक का नाम : Budhu Munda/बुधु मुंडा", text(entry, R.id.benf_name));
        ((EditText) entry.findViewById(R.id.field_1)).setText("2");
        String day = pickDate(entry.findViewById(R.id.updt_dt), 1);
        tap(entry.findViewById(R.id.sub));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(awaitDialog("सफलतापूर्वक").contains("विवरण सफलतापूर्वक भेजा गया है"));
        // The benf_status_update row is user 401, beneficiary 5003, batch 7-5003-1, datapoint 701,
        // step 1, area 2 in field_1, then the picked date.
        assertEquals("401 5003 7-5003-1 701 1 2 " + day,
                sent("benf_status_update", 0, "user_id,benf_id,batch_id,datapoint_id,step_id,field_1,status_update_time"));
        // sent, so nothing waits for the upload, and the farmer has moved to the next step
        assertEquals(0, new JSLPS_DAO(app()).checkCountPending("DATA_SUBMITED_LIVELIHOOD"));
        // After the send, datapoint 702 of pop 7 for code 401 counts 2 farmers.
        assertEquals(2, dao.getMeasurementRelatedFarmerCount("7", "401", "702"));
    }

    /**
     * Builds "name count|" for every row, so the four steps give a string that ends in a bar.
     */
    private static String stepTexts(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View step = row(list, i);
            out.append(text(step, R.id.popNameEng)).append(' ').append(text(step, R.id.measurementFarmerCount)).append('|');
        }
        return out.toString();
    }

    /**
     * Seed stock is allocated to a village's farmers, the area follows the seed count, and the
     * remaining stock is shown.
     */
    @Test
    public void seedStockIsAllocatedToAVillagesFarmersWithTheAreaItGivesAndTheRestIsShown() {
        FarmerDashboardActivity home = dashboard();
        // the AKM's villages, from the dashboard's download
        shadowOf(home).clickMenuItem(R.id.action_download);
        LIVELIHOOD_DAO dao = new LIVELIHOOD_DAO(app());
        TestSupport.idleUntil(() -> dao.getVillageList("401") != null);

        tap(home.findViewById(R.id.layout_seed));
        RecyclerView seeds = list(next(AkmStockActivity.class), R.id.list_item);
        assertEquals(2, seeds.getAdapter().getItemCount());
        View paddySeed = row(seeds, 0);
        // TestSupport.texts joins every text of the row, each followed by a bar.
        assertEquals("बीज का नाम : धान बीज MTU-7029|पॉप नाम : Paddy|मात्रा : 60 KG|", TestSupport.texts(paddySeed));
        // two villages: the chooser
        tap(paddySeed);
        // With two villages a chooser dialog appears; tapping the first row's select view starts
        // the allocation screen.
        RecyclerView villages = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_ie);
        assertEquals(2, villages.getAdapter().getItemCount());
        tap(row(villages, 0).findViewById(R.id.txtSelect));

        FarmerVillagePopActivity allocate = next(FarmerVillagePopActivity.class);
        assertEquals("मात्रा : 60 KG", text(allocate, R.id.txt_qty));
        RecyclerView farmers = list(allocate, R.id.list_item);
        // the village's farmers growing paddy
        assertEquals(1, farmers.getAdapter().getItemCount());
        View ramesh = row(farmers, 0);
        assertEquals("1. Ramesh Oraon", text(ramesh, R.id.akmNameEng));
        ((EditText) ramesh.findViewById(R.id.edt_seed_nos)).setText("10");
        assertEquals("0.50", text(ramesh, R.id.reg_area));
        // Entering 10 seeds leaves 60 − 10 = 50 of the 60 KG shown above.
        assertEquals("Qty : 50", text(allocate, R.id.txt_qty));
        String day = pickDate(allocate.findViewById(R.id.txt_date), 0);
        tap(allocate.findViewById(R.id.txt_submit));
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitDialog("बीज बित्राण की डेटा सफलतापूर्वक भेजा.");
        // The seed row is AKM 401, farmer 5001, product 8201, pop 7, quantity 10, area 0.50, then
        // the picked date.
        assertEquals("401 5001 8201 7 10 0.50 " + day,
                sent("far_crop_seed_area_caputre", 0, "akm_id,farmer_id,prd_id,pop_id,pop_qty,pop_area,t_date"));

        // back home, the stock shows what is left
        answer(DialogInterface.BUTTON_POSITIVE);
        // The positive answer on the success dialog starts the dashboard.
        FarmerDashboardActivity again = next(FarmerDashboardActivity.class);
        tap(again.findViewById(R.id.layout_seed));
        // The stock row now shows 50 KG, which is 60 less the 10 sent.
        assertTrue(TestSupport.texts(row(list(next(AkmStockActivity.class), R.id.list_item), 0)).contains("मात्रा : 50 KG"));
        // the sent allocation is not left for the Upload tab to send again
        TestSupport.drawer(again, R.id.nav_downup);
        // button4 on the Upload tab would send stored allocations; the toast shows it found none.
        tap(fragment(next(DownloadUpload.class), UploadFragment.class).getView().findViewById(R.id.button4));
        assertTrue(ShadowToast.showedToast("भेजने के लिए कोई बीज बित्राण की डेटा नहीं"));
    }

    @Test
    public void paddyProcurementListsTheFarmersAndVarietiesAndSendsASale() {
        FarmerDashboardActivity home = dashboard();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.procurement, 0);
        ActivityController<Procurement> controller = Akm.started(Procurement.class);
        RecyclerView farmers = list(controller.get(), R.id.recyclerView);
        // A fixed settle lets later list updates land after the adapter first appears.
        TestSupport.settle(500);
        // the AKM's paddy growers, with what each sold last
        assertEquals(2, farmers.getAdapter().getItemCount());
        // The row shows the farmer's registration number, village and last sale of 250.
        assertEquals("रमेश उरांव|पंजीकरण संख्या : 5105001|गाँव नाम : Pithoria|विक्रय मात्रा :250|", TestSupport.texts(row(farmers, 0)));
        tap(row(farmers, 0));

        ProcurementSubmitForm sale = next(ProcurementSubmitForm.class);
        Spinner varieties = sale.findViewById(R.id.paddy_variety);
        // Position 0 is a prompt and three varieties follow. Selecting position 2 sends varitey_id
        // 2.
        assertEquals("धान की किस्म|एमटीयू-7029|आईआर-64|स्वर्णा", items(varieties));
        varieties.setSelection(2);
        ((EditText) sale.findViewById(R.id.quantity)).setText("120");
        String day = pickDate(sale.findViewById(R.id.date), 1);
        tap(sale.findViewById(R.id.submit));
        answer(DialogInterface.BUTTON_POSITIVE);
        // The form finishes itself after a successful send, so its finishing replaces a result
        // dialog as the signal.
        TestSupport.idleUntil(sale::isFinishing);
        // The sale row is farmer 5001, pop 7, variety 2, quantity 120, AKM 401, the remarks text
        // sent without the test entering one, then the date.
        assertEquals("5001 7 2 120 401 कोई टिप्पणी नहीं " + day,
                sent("api_procurement_activity", 0, "f_id,pop_id,varitey_id,qty,akm_id,remarks,update_date"));

        comeBack(controller);
        // On resume the list reloads, and the first farmer's last sale becomes 120.
        TestSupport.idleUntil(() -> TestSupport.texts(row(farmers, 0)).contains(":120"));
    }

    private static String items(Spinner spinner) {
        StringBuilder out = new StringBuilder();
        // A bar goes before every item except the first, so there is no trailing bar.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) out.append(i == 0 ? "" : "|").append(spinner.getAdapter().getItem(i));
        return out.toString();
    }

    @Test
    public void collectivisationTileOpensTheFarmShopPageInItsWebView() {
        FarmerDashboardActivity home = dashboard();
        tap(home.findViewById(R.id.layout_collectivisation));
        WebView page = next(CollectivisationActivity.class).findViewById(R.id.webView1);
        // The web view loads a fixed page with JavaScript turned on.
        assertEquals("https://farmshop.example/", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }
}
