package com.zendavio.jslpslivestoke.LiveliHood.akm;

import static com.zendavio.jslpslivestoke.LiveliHood.LivelihoodLogin.field;
import static com.zendavio.jslpslivestoke.LiveliHood.LivelihoodLogin.login;
import static com.zendavio.jslpslivestoke.TestSupport.answer;
import static com.zendavio.jslpslivestoke.TestSupport.app;
import static com.zendavio.jslpslivestoke.TestSupport.drawer;
import static com.zendavio.jslpslivestoke.TestSupport.fragment;
import static com.zendavio.jslpslivestoke.TestSupport.idle;
import static com.zendavio.jslpslivestoke.TestSupport.idleUntil;
import static com.zendavio.jslpslivestoke.TestSupport.pickDate;
import static com.zendavio.jslpslivestoke.TestSupport.start;
import static com.zendavio.jslpslivestoke.TestSupport.tap;
import static com.zendavio.jslpslivestoke.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.LiveliHood.mdi.InstallationEntryFragment;
import com.zendavio.jslpslivestoke.LiveliHood.mdi.MdiFarmerListActivity;
import com.zendavio.jslpslivestoke.LiveliHood.mdi.MdiInstallationActivity;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.TestSupport;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;

/** What the AKM job tests do as the host and the user: the FTC's way in, MDI, dialogs; the login is LivelihoodLogin's, the generic steps TestSupport's. */
final class Akm {
    static JSLPS_DAO db() {
        return new JSLPS_DAO(app());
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
        TestSupport.gps(lat, lon, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The screen that `from` started last, started with its intent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = null;
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) intent = i;
        assertNotNull("no " + screen.getSimpleName() + " started", intent);
        return start(screen, intent);
    }

    /** The texts of views by id, '|'-separated. */
    static String texts(View v, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) out.append(out.length() == 0 ? "" : "|").append(text(v, id));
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
