/*
 * Walks an APS from the home screen's product tile to the product list, and on to one product's
 * farmers, checking the rows that the RecyclerViews bind. Each screen is reached by reading the
 * next start request recorded on the application and building that activity from the request. Each
 * list is waited on until its adapter is set, then laid out so that its view holders exist. After
 * each test, StandIn must have recorded no cleartext call.
 */
package com.zendavio.jslpslivestoke.LiveliHood;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveStock.home.ApsProductActivity;
import com.zendavio.jslpslivestoke.LiveStock.home.ApsProductFarmerActivity;
import com.zendavio.jslpslivestoke.LiveStock.home.JslpsHome;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.TestSupport;
import com.zendavio.jslpslivestoke.util.UserSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.StandIn;

/** Product stock and its farmers: the APS home's product tile, the products, a product's farmers. */
@RunWith(RobolectricTestRunner.class)
public class ApsProductStockTest {
    /**
     * Start requests of every screen are read from this application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startHost();
        StandIn.reset();
    }

    /**
     * Unlike Screens.next, this reads from the application rather than from one activity, then
     * creates, starts and resumes the target with the very intent it was started with.
     */
    private <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The list once the stand-in's answer is in, laid out so its rows exist. */
    private static RecyclerView rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.list_item);
        // Waits until an adapter is set; rows are read only after that.
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        // Without a measure and a layout of 1000 by 2000 pixels no view holder is bound, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        // The position must be among the laid-out rows, or the view holder is null and this
        // throws.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Every call that the test's job made reached the server through TLS, none in the clear. */
    @After
    public void nothingTravelsInTheClear() {
        // Compared by equals with an empty list, so any recorded cleartext call fails the test and
        // shows up in the message.
        assertEquals(Collections.emptyList(), StandIn.data().cleartext());
    }

    @Test
    public void productTileListsTheApsProductsAndAProductListsItsFarmers() {
        // as LoginPage does for the stand-in's APS
        new UserSessionManager(app).createUserLoginSession("aps01", "aps@301", "Anita Oraon", "APS", "301", "JSLPS-APS-301");
        Intent login = new Intent(app, JslpsHome.class).putExtra("user_name", "Anita Oraon").putExtra("user_id", "aps01")
                .putExtra("role", "APS").putExtra("user_code", "301");
        JslpsHome home = Robolectric.buildActivity(JslpsHome.class, login).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) ;

        // The loop above discarded every start the home made during setup, so next() sees the
        // start this tile makes.
        home.findViewById(R.id.layout_Medical).performClick();
        RecyclerView products = rows(next(ApsProductActivity.class));
        assertEquals(2, products.getAdapter().getItemCount());
        assertEquals("Mineral Mixture 1 KG", text(products, 0, R.id.txtProductName));
        assertEquals("25", text(products, 0, R.id.txtProductSize));
        assertEquals("Poultry Feed 5 KG", text(products, 1, R.id.txtProductName));

        // Row 1's button opens that product's farmers; the header joins the product name and 40
        // with a dash.
        products.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnClick).performClick();
        ApsProductFarmerActivity farmers = next(ApsProductFarmerActivity.class);
        assertEquals("Poultry Feed 5 KG - 40", ((TextView) farmers.findViewById(R.id.txtProductName)).getText().toString());
        RecyclerView list = rows(farmers);
        // the beneficiaries of the APS's batches
        assertEquals(4, list.getAdapter().getItemCount());
        // Farmer names are numbered from 1 by position, so row 3 carries 4.
        assertEquals("1. गीता देवी", text(list, 0, R.id.txtFarmerName));
        assertEquals("4. किरण लकड़ा", text(list, 3, R.id.txtFarmerName));
    }
}
