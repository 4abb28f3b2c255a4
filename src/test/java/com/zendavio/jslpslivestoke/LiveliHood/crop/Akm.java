package com.zendavio.jslpslivestoke.LiveliHood.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.TestSupport;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.util.UserSessionManager1;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.LinkedHashMap;

/** The stand-in's AKM akm01 (code 401) as LoginLiveliHood logs them in, and what the crop tests do as the user. */
final class Akm {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The session, AKM_DETAILS row and dashboard extras LoginLiveliHood gives an AKM; GPS on. */
    static ActivityController<FarmerDashboardActivity> login() {
        TestSupport.startServer();
        standin.StandIn.reset();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.34);
        fix.setLongitude(85.31);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        new UserSessionManager1(app()).createUserLoginSession("akm01", "akm@401", "Sunita Devi", "AKM", "5", "51", "401",
                "JSLPS-AKM-401", "Y");
        LinkedHashMap<String, String> akm = new LinkedHashMap<>();
        String[] kv = {"AKM_USER_ID", "401", "AKM_SYSTEM_USER_ID", "JSLPS-AKM-401", "AKM_NM_ENG", "Sunita Devi", "AKM_NM_HND",
                "Sunita Devi", "LOGIN_USER_ID", "akm01", "AKM_DISTRIC", "5", "AKM_BLOCK", "51", "MDI_STATUS", "Y"};
        for (int i = 0; i < kv.length; i += 2) akm.put(kv[i], kv[i + 1]);
        JSLPS_DAO jdb = new JSLPS_DAO(app());
        jdb.deleteComplete("AKM_DETAILS");
        jdb.insert(akm, "AKM_DETAILS");
        Intent intent = new Intent(app(), FarmerDashboardActivity.class).putExtra("user_name", "Sunita Devi")
                .putExtra("user_id", "akm01").putExtra("role", "AKM").putExtra("user_code", "401")
                .putExtra("user_sys_id", "JSLPS-AKM-401");
        ActivityController<FarmerDashboardActivity> home = Robolectric.buildActivity(FarmerDashboardActivity.class, intent).setup();
        idle();
        drain();
        return home;
    }

    static FarmerDashboardActivity dashboard() {
        return login().get();
    }

    /** Forgets the screens started so far. */
    static void drain() {
        while (shadowOf(app()).getNextStartedActivity() != null) ;
    }

    /** The screen started last, started with its intent. */
    static <T extends Activity> T next(Class<T> screen) {
        return started(screen).get();
    }

    static <T extends Activity> ActivityController<T> started(Class<T> screen) {
        Intent last = null;
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) last = i;
        assertNotNull("nothing started", last);
        assertEquals(screen.getName(), last.getComponent().getClassName());
        ActivityController<T> started = Robolectric.buildActivity(screen, last).setup();
        idle();
        return started;
    }

    /** The user leaves the screen for another and comes back to it. */
    static void comeBack(ActivityController<?> screen) {
        screen.pause().stop().restart().start().resume();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets answers still on their way arrive, as a user reading the screen does (half a second). */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Every text shown in the newest dialog, '|'-separated. */
    static String dialogText() {
        return ShadowDialog.getLatestDialog() == null ? "" : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** Presses a button (DialogInterface.BUTTON_...) of the newest dialog. */
    static void answer(int which) {
        TestSupport.click(ShadowDialog.getLatestDialog(), which);
    }

    /** Waits for the newest dialog to show text, then answers it. */
    static String awaitDialog(String part) {
        TestSupport.idleUntil(() -> dialogText().contains(part));
        return dialogText();
    }

    /** Taps a date field and sets the day `daysAgo` back in the picker it opens. */
    static String pickDate(View field, int daysAgo) {
        tap(field);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysAgo);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH));
        answer(DatePickerDialog.BUTTON_POSITIVE);
        return String.format("%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    /** The list once it has an adapter. */
    static RecyclerView list(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    /** A list's row as its adapter builds it for the screen. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Runs body with no server reachable (the proxy pointed at a closed port). */
    static void offline(Runnable body) {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "9");
        try {
            body.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    private Akm() {
    }
}
