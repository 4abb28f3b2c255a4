package com.zendavio.jslpslivestoke.LiveliHood.akm;

import static com.zendavio.jslpslivestoke.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.LiveliHood.mdi.InstallationEntryFragment;
import com.zendavio.jslpslivestoke.LiveliHood.mdi.MdiFarmerListActivity;
import com.zendavio.jslpslivestoke.LiveliHood.mdi.MdiInstallationActivity;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.TestSupport;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.util.UserSessionManager1;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.LinkedHashMap;

import standin.StandIn;

/** What the AKM job tests do as the login, the host and the user: sessions, starts, taps, dialogs. */
final class Akm {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static JSLPS_DAO db() {
        return new JSLPS_DAO(app());
    }

    /** The stand-in's record of a user, as the login answer carries it. */
    static String field(String userId, String key) {
        for (JsonElement e : StandIn.data().rows("users"))
            if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) return e.getAsJsonObject().get(key).getAsString();
        throw new AssertionError("no user " + userId);
    }

    private static LinkedHashMap<String, String> row(String... kv) {
        LinkedHashMap<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** What LoginLiveliHood stores for a user (USER_DETAILS row, session; for an AKM/SRAKM the AKM_DETAILS row), and its dashboard intent. */
    static Intent login(String userId) {
        String code = field(userId, "u_pr_id"), name = field(userId, "user_name"), role = field(userId, "role"),
                sys = field(userId, "u_sys_id"), dist = field(userId, "district_id"), block = field(userId, "block_id"),
                mdi = field(userId, "mdi_status"), pw = field(userId, "user_password");
        db().insert(row("USER_ID", userId, "USER_CODE", code, "USER_NAME", name, "PASSWORD", pw, "ROLE", role, "U_SYS_ID", sys,
                "USER_DISTRIC", dist, "USER_BLOCK", block, "MDI_STATUS", mdi), "USER_DETAILS");
        new UserSessionManager1(app()).createUserLoginSession(userId, pw, name, role, dist, block, code, sys, mdi);
        if (role.equals("FTC")) return null;
        db().deleteComplete("AKM_DETAILS");
        db().insert(row("AKM_USER_ID", code, "AKM_SYSTEM_USER_ID", sys, "AKM_NM_ENG", name, "AKM_NM_HND", name, "LOGIN_USER_ID", userId,
                "AKM_DISTRIC", dist, "AKM_BLOCK", block, "MDI_STATUS", mdi), "AKM_DETAILS");
        return new Intent(app(), FarmerDashboardActivity.class).putExtra("user_name", name).putExtra("user_id", userId)
                .putExtra("role", role).putExtra("user_code", code).putExtra("user_sys_id", sys)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /** The FTC's session, and the intent AkmListForFtcAdapter sends for a downloaded AKM (akm_data_list's row). */
    static Intent ftcOpensAkm(String akm) {
        login("ftc01");
        return new Intent(app(), FarmerDashboardActivity.class).putExtra("akm_id", field(akm, "u_pr_id"))
                .putExtra("akm_name_eng", field(akm, "user_name")).putExtra("akm_name_hnd", field(akm, "name_hnd"))
                .putExtra("akm_reg_no", field(akm, "u_sys_id")).putExtra("mdi_status", field(akm, "mdi_status")).putExtra("akm_role", "AKM");
    }

    /** A GPS fix there, with the permissions the screens ask granted. */
    static void gps(double lat, double lon) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T t = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return t;
    }

    /** The screen that `from` started last, started with its intent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = null;
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) intent = i;
        assertNotNull("no " + screen.getSimpleName() + " started", intent);
        return start(screen, intent);
    }

    static void drawer(Activity a, int item) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The texts of views by id, '|'-separated. */
    static String texts(View v, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) out.append(out.length() == 0 ? "" : "|").append(text(v, id));
        return out.toString();
    }

    /** Values of a sent row, ' '-separated. */
    static String values(JsonObject row, String... keys) {
        StringBuilder out = new StringBuilder();
        for (String k : keys) out.append(out.length() == 0 ? "" : " ").append(row.get(k).getAsString());
        return out.toString();
    }

    /** Title and message of the newest dialog ("" while it is not an AlertDialog). */
    static String dialogText() {
        AlertDialog dialog = TestSupport.latestAlert();
        return dialog == null ? "" : TestSupport.title(dialog) + "|" + TestSupport.message(dialog);
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /** A list's row as its adapter builds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static void answer(int which) {
        TestSupport.click(ShadowDialog.getLatestDialog(), which);
    }

    /** Taps a date field and sets `daysAgo` days back in the picker it opens. */
    static void pickDate(View field, int daysAgo) {
        tap(field);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysAgo);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        answer(DatePickerDialog.BUTTON_POSITIVE);
    }

    static MdiFarmerListActivity mdiList(FarmerDashboardActivity dashboard) {
        drawer(dashboard, R.id.mdi_menu);
        MdiFarmerListActivity list = next(dashboard, MdiFarmerListActivity.class);
        RecyclerView farmers = fragment(list, InstallationEntryFragment.class).getView().findViewById(R.id.recyclerView);
        idleUntil(() -> farmers.getAdapter() != null);
        return list;
    }

    /** Opens a farmer of the entry tab's list. */
    static MdiInstallationActivity installation(MdiFarmerListActivity list, int position) {
        RecyclerView farmers = laidOut(fragment(list, InstallationEntryFragment.class).getView().findViewById(R.id.recyclerView));
        tap(farmers.findViewHolderForAdapterPosition(position).itemView);
        return next(list, MdiInstallationActivity.class);
    }

    /** The tab's form: an installation date yesterday and a photo from the camera, then submit and confirm. */
    static void recordInstallation(MdiInstallationActivity screen, View tab) {
        tap(tab.findViewById(R.id.txtMdiEntry));
        pickDate(tab.findViewById(R.id.edtInstallationDate), 1);
        tap(tab.findViewById(R.id.btnSelectImage));
        AlertDialog choose = TestSupport.latestAlert();
        choose.getListView().performItemClick(null, 0, 0);
        idle();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        idle();
        tap(tab.findViewById(R.id.btnSubmit));
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    private Akm() {
    }
}
