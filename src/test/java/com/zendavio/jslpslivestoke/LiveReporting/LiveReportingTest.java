/*
 * Robolectric tests of LiveReportingActivity for a DLM session. Each test resets the StandIn
 * server and writes the login into the JSLPS prefs. Then it builds the activity and drives its two
 * tabs, date picker, alerts and drawer. Results are read from views, toasts and alert texts, and
 * from the uploads that StandIn.data() recorded. TestSupport.idleUntil waits for an expected alert
 * or adapter to appear.
 */
package com.zendavio.jslpslivestoke.LiveReporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.Collections;
import java.util.Locale;

import standin.Data;
import standin.StandIn;

/** The reporting roles' home: its tabs, a report entered then listed, the view's checks, version and logout. */
@RunWith(RobolectricTestRunner.class)
public class LiveReportingTest {
    private LiveReportingActivity activity;

    @Before
    public void setUp() {
        TestSupport.startHost();
        StandIn.reset();
        // as LoginPage does for a DLM with the stand-in's user
        new UserSessionManager(RuntimeEnvironment.getApplication())
                .createUserLoginSession("dlm01", "dlm@601", "Rajesh Kumar", "DLM", "601", "JSLPS-DLM-601");
    }

    /**
     * Each test calls open() itself, so it can change the server data first, as the version test
     * does with addVersion.
     */
    private void open() {
        activity = Robolectric.buildActivity(LiveReportingActivity.class).setup().get();
    }

    /**
     * Selecting the page and idling the main looper lets the pager attach its fragment. The
     * fragment manager's list is then indexed by tab position, which relies on the fragments being
     * added in tab order.
     */
    private View tab(int index) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /**
     * Month and year are spinner positions, not values. Position 0 of each is the unchosen prompt,
     * which the view answers with a toast.
     */
    private void view(View v, int month, int year) {
        ((Spinner) v.findViewById(R.id.month)).setSelection(month);
        ((Spinner) v.findViewById(R.id.year)).setSelection(year);
        v.findViewById(R.id.button).performClick();
    }

    /**
     * Returns the position of the year's text in the year spinner as a String, which callers parse
     * back; a year that is not listed fails the test.
     */
    private static String yearItem(View v, int year) {
        Spinner spinner = v.findViewById(R.id.year);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(String.valueOf(year))) return String.valueOf(i);
        }
        throw new AssertionError("year " + year);
    }

    /** Every call that the test's job made reached the server through TLS, none in the clear. */
    @After
    public void nothingTravelsInTheClear() {
        assertEquals(Collections.emptyList(), StandIn.data().cleartext());
    }

    @Test
    public void homeShowsTheTwoTabsAndTheUserInTheHeader() {
        open();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        // The view tab comes first and the entry tab second, which tab(0) and tab(1) rely on.
        assertEquals("Daily Reporting View", tabs.getTabAt(0).getText());
        assertEquals("Daily Reporting Entry", tabs.getTabAt(1).getText());
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Rajesh Kumar (DLM)", ((TextView) header.findViewById(R.id.textview)).getText().toString());
        assertEquals("Employee Id- JSLPS-DLM-601", ((TextView) header.findViewById(R.id.text_reg)).getText().toString());
    }

    @Test
    public void reportEnteredIsListedByTheViewForItsMonth() {
        open();
        View entry = tab(1);
        LocalDate today = LocalDate.now();
        entry.findViewById(R.id.report_dt).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are 0-based, hence getMonthValue() - 1.
        picker.updateDate(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        TestSupport.click(picker, DialogInterface.BUTTON_POSITIVE);
        ((EditText) entry.findViewById(R.id.name_of_work)).setText("Village survey");
        ((EditText) entry.findViewById(R.id.place)).setText("Bero");
        entry.findViewById(R.id.button).performClick();
        // Confirms the submit alert so the entry is sent.
        TestSupport.click(TestSupport.latestAlert(), DialogInterface.BUTTON_POSITIVE);
        TestSupport.idleUntil(() -> TestSupport.message(TestSupport.latestAlert()).equals("प्रतिदिन रिपोर्टिंग विवरण सफलतापूर्वक भेजा."));
        // The upload carries the session's user_code 601 as user_id, not the login id dlm01.
        assertEquals("601", StandIn.data().uploads("employee_reporting_entry").get(0).get("user_id").getAsString());

        View view = tab(0);
        // The month value is also the month spinner position, because position 0 is the prompt;
        // March is position 3.
        view(view, today.getMonthValue(), Integer.parseInt(yearItem(view, today.getYear())));
        TestSupport.click(TestSupport.latestAlert(), DialogInterface.BUTTON_POSITIVE);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        // Measuring and laying out the list makes it bind its rows; otherwise
        // findViewHolderForAdapterPosition finds no holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView work = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_subject);
        assertTrue(work.getText().toString().contains("Village survey"));
    }

    @Test
    public void viewAsksForMonthAndYearAndSaysWhenAMonthHasNoReports() {
        open();
        View view = tab(0);
        // Month 0 with a year chosen gives the month toast; month 3 with year 0 gives the year
        // toast.
        view(view, 0, 1);
        assertEquals("महीना चुनिए", ShadowToast.getTextOfLatestToast());
        view(view, 3, 0);
        assertEquals("वर्ष का चयन करें", ShadowToast.getTextOfLatestToast());

        // The month before the seeded one holds no reports, so the view answers with the no-data
        // alert title.
        YearMonth empty = Data.seededMonth().minusMonths(1);
        view(view, empty.getMonthValue(), Integer.parseInt(yearItem(view, empty.getYear())));
        TestSupport.click(TestSupport.latestAlert(), DialogInterface.BUTTON_POSITIVE);
        TestSupport.idleUntil(() -> TestSupport.title(TestSupport.latestAlert()).equals("आपका प्रतिदिन रिपोर्टिंग डेटा उपलब्ध नहीं है "));
    }

    @Test
    public void newerVersionAsksForUpdateAndLogoutClearsTheSession() {
        // With a server version of 18 listed, opening the home shows the update alert.
        StandIn.data().addVersion("18");
        open();
        TestSupport.idleUntil(() -> TestSupport.latestAlert() != null
                && TestSupport.title(TestSupport.latestAlert()).equals("Please update the application for better experience."));

        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.logout, 0);
        TestSupport.click(TestSupport.latestAlert(), DialogInterface.BUTTON_POSITIVE);
        // The looper is advanced two seconds so delayed work from the logout runs before the
        // checks.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        assertFalse(new UserSessionManager(activity).isUserLoggedIn());
        // The role key being gone from JSLPS shows the whole session was cleared, not only the
        // login flag.
        assertFalse(activity.getSharedPreferences("JSLPS", Context.MODE_PRIVATE).contains("role"));
    }
}
