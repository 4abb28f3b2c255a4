/*
 * Shared helpers for the FTC job tests. setUp resets the host and StandIn, fixes a GPS position,
 * clears the forms' static photo fields and writes an FTC login session. The other helpers build
 * the intents each screen is launched with, follow the activity a screen started, drive spinners
 * and dialogs, and read or write local tables through JSLPS_DAO. keepOneRowEach puts one row in
 * each upload queue named in QUEUES. kept counts the queues that still hold rows, so an upload
 * test can wait for it to reach zero.
 */
package com.zendavio.jslpslivestoke.LiveliHood.ftc;

import static com.zendavio.jslpslivestoke.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.*;

import com.zendavio.jslpslivestoke.LiveliHood.*;
import com.zendavio.jslpslivestoke.LiveliHood.FragmentLivehood.DownloadUpload;
import com.zendavio.jslpslivestoke.LiveliHood.fragment.LHFarmerMeetingEntryFragment;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.TestSupport;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.util.LivelihoodSessionManager;

import org.robolectric.*;
import org.robolectric.android.controller.*;

import java.time.*;
import java.util.*;

import standin.Data;
import standin.StandIn;

/** What the FTC tests do as the login, the user and the host; the generic steps are TestSupport's. */
final class Ftc {
    /** Stand-in fresh, a GPS fix, no photo left from an earlier form, the FTC logged in. */
    static void setUp() {
        TestSupport.startHost();
        StandIn.reset();
        gps(23.34, 85.31, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both form classes keep the picked photo in a static field that outlives the activity, so
        // these are cleared to keep a photo from an earlier test out of the next form.
        LHFarmerMeetingEntryFragment.encodedImage = null;
        LivelihoodFarmerTraining.encodedImage = null;
        // Code 201 is the USER_ID that the meeting and training rows and uploads are later checked
        // against; the position 23.34, 85.31 set above shows up as their LAT/LNG and latti/longi.
        login("ftc01", "ftc@201", "Manoj Mahto", "FTC", "51", "201", "JSLPS-FTC-201", "N");
    }

    /** The session as LoginLiveliHood makes it. */
    static void login(String id, String password, String name, String role, String block, String code, String sysId, String mdi) {
        // The fifth argument is fixed at "5" for every caller, matching DISTRICT_ID=5 in the
        // farmer registration row; only the other values vary.
        new LivelihoodSessionManager(app()).createUserLoginSession(id, password, name, role, "5", block, code, sysId, mdi);
    }

    /** AkmListForFtc with the login's extras. */
    static ActivityController<AkmListForFtc> ftcHome() {
        // The extras repeat the values setUp logs in with, so the home screen and the session
        // agree on the user.
        Intent i = new Intent(app(), AkmListForFtc.class).putExtra("user_name", "Manoj Mahto").putExtra("user_id", "ftc01")
                .putExtra("role", "FTC").putExtra("user_code", "201").putExtra("user_sys_id", "JSLPS-FTC-201").putExtra("mdi_status", "N");
        return launch(AkmListForFtc.class, i);
    }

    /** The screen started last, started with its intent. */
    static <T extends Activity> T next(Class<T> screen) {
        return started(screen).get();
    }

    /**
     * Takes the pending start intent and clears any others, so a later call cannot pick up a stale
     * one. It checks that the intent targets screen and launches that class with it. It fails with
     * a NullPointerException if nothing was started.
     */
    static <T extends Activity> ActivityController<T> started(Class<T> screen) {
        Intent last = shadowOf(app()).getNextStartedActivity();
        shadowOf(app()).clearNextStartedActivities();
        assertEquals(screen.getName(), last.getComponent().getClassName());
        return launch(screen, last);
    }

    static View tab(FragmentActivity screen, int position) {
        // Indexes the fragment manager's list directly, so position 0 and 1 work as the first and
        // second tab only while the screen's tab fragments are its only fragments, added in tab
        // order.
        return screen.getSupportFragmentManager().getFragments().get(position).getView();
    }

    /** Stores a row ("COLUMN=value,...") as a screen keeping it for the upload does. */
    static void store(String table, String columns) {
        LinkedHashMap<String, String> row = new LinkedHashMap<>();
        // Each pair is split at its first "=" only, so a value may contain "=", and "REMARK="
        // stores an empty string. A value must not contain a comma, and a pair with no "=" throws
        // ArrayIndexOutOfBoundsException. The LinkedHashMap keeps the columns in the order
        // written.
        for (String c : columns.split(",")) row.put(c.split("=", 2)[0], c.split("=", 2)[1]);
        new JSLPS_DAO(app()).insert(row, table);
    }

    static int rows(String table) {
        // The tests wait on and assert against this JSLPS_DAO count as the table's row count.
        return new JSLPS_DAO(app()).checkCountPending(table);
    }

    /** DownloadUpload as FarmerDashboardActivity's drawer starts it. */
    static DownloadUpload dashboardDownload(String role, String akm, String akmRole) {
        SharedPreferences prefs = app().getSharedPreferences("JSLPS", Context.MODE_PRIVATE);
        // User name and id come from the "JSLPS" preferences, or "" when they are absent. akm is
        // sent as both user_code and akm_id, and akmRole may be null, as the SRAKM caller passes
        // it.
        Intent i = new Intent(app(), DownloadUpload.class).putExtra("user_name", prefs.getString("user_name", ""))
                .putExtra("user_id", prefs.getString("user_id", "")).putExtra("role", role).putExtra("user_code", akm)
                .putExtra("akm_id", akm).putExtra("akm_role", akmRole);
        return start(DownloadUpload.class, i);
    }

    /** The month the stand-in holds pay slips for. */
    static void seededMonth(View form) {
        // The month spinner item equals the month number, so March is item 3. The year spinner
        // gets item 2 when the seeded month lies in the current year and item 1 otherwise.
        YearMonth month = Data.seededMonth();
        ((Spinner) form.findViewById(R.id.month)).setSelection(month.getMonthValue());
        ((Spinner) form.findViewById(R.id.year)).setSelection(month.getYear() == YearMonth.now().getYear() ? 2 : 1);
    }

    /** FtcAkmPaySlip as FarmerDashboardActivity's drawer opens it for an FTC inside an AKM. */
    static FtcAkmPaySlip paySlip(String akm, String name) {
        Intent i = new Intent(app(), FtcAkmPaySlip.class).putExtra("user_name", "Manoj Mahto").putExtra("user_id", "ftc01")
                .putExtra("role", "FTC").putExtra("user_code", akm).putExtra("akm_user_id", akm).putExtra("akm_name_eng", name);
        // Built with Robolectric directly; setup() runs create, start and resume before the
        // activity is returned.
        return Robolectric.buildActivity(FtcAkmPaySlip.class, i).setup().get();
    }

    /** A month view tab asked for this month's rows for one kind of attendee. */
    static void askThisMonth(View view, int forItem) {
        ((Spinner) view.findViewById(R.id.akm_name)).setSelection(forItem);
        ((Spinner) view.findViewById(R.id.month)).setSelection(Calendar.getInstance().get(Calendar.MONTH) + 1);
        ((Spinner) view.findViewById(R.id.year)).setSelection(2);
        // The request goes out only after the confirmation dialog that the button opens is
        // answered with its positive button.
        tap(view.findViewById(R.id.button));
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * keepOneRowEach writes by index, so the order here decides which column set goes into which
     * table.
     */
    static final String[] QUEUES = {"DATA_SUBMITED_LIVELIHOOD", "LIVELIHOOD_MEETING_FOR", "LIVELIHOOD_TRAINING_FOR", "MDI_STATUS_UPDATE",
            "VCU_STATUS_UPDATE", "PNH_STATUS_UPDATE", "FARMER_REG_ENTRY", "FARMER_CROP_SEED_AREA_CAPTURE", "POP_STEP_UPDATE"};

    /** One row kept in each upload queue, for AKM 401 or the FTC 201. */
    static void keepOneRowEach(String today) {
        // Two shared suffixes: the position columns, and the status time that only the POP step
        // row uses.
        String at = ",LONGI=85.31,LATTI=23.34", on = ",STATUS_UPDATE_TIME=" + today;
        store(QUEUES[0], "USER_ID=401,F_ID=5001,BATCH_ID=7-5001-1,DATA_POINT_ID=703,POP_ID=7,M_UNIT_KILO=5,M_UNIT_ACR=NA,M_UNIT_YIELD=NA,"
                + "PRABHANDAN=NA,ACTIVITY_NO=1,SYNC_STATUS=N,PRO_TRAY_NURSERY_VALUE=0,STEP_ID=3,DATA_SUBMIT_DATE=" + today + at);
        store(QUEUES[1], "USER_ID=201,MEET_FOR=1,MEET_SUB=3,MEET_IMAGE=aW1n,MEM_NO=4,REMARK=,STATUS=N,LAT=23.34,LNG=85.31,MEET_DT=" + today);
        store(QUEUES[2], "USER_ID=201,TRAIN_FOR=1,TRAIN_SUB=4,TRAIN_IMAGE=aW1n,MEM_NO=6,REMARK=,STATUS=N,LAT=23.34,LNG=85.31,TRAIN_DT=" + today);
        // Indexes 3 to 5 share one column set. P_UPDATE_FLAG is k-2, so the flags are 1, 2 and 3,
        // and the first table gets farmer 5003 while the other two get 5001. The upload test
        // expects three calls to one endpoint from these rows.
        for (int k = 3; k < 6; k++)
            store(QUEUES[k], "P_STATUS=Y,P_INS_IMG=aW1n,P_AKM_ID=401,STATUS=Y,P_F_ID=" + (k == 3 ? "5003" : "5001")
                    + ",P_UPDATE_FLAG=" + (k - 2) + ",P_INS_DATE=" + today);
        store(QUEUES[6], "AKM_ID=401,FARMER_ID=5002,DISTRICT_ID=5,BLOCK_ID=51,REG_DATE=" + today);
        store(QUEUES[7], "AKM_ID=401,FARMER_ID=5004,PRD_ID=8201,POP_ID=7,POP_AREA=0.5,POP_QTY=10,T_DATE=" + today);
        store(QUEUES[8], "AKM_ID=401,FARMER_ID=5003,POP_ID=7,BATCH_ID=7-5003-1,STEP_ID=1,FIELD1=0,FIELD2=0,FIELD3=1,STATUS=Y" + on + at);
    }

    static long kept() {
        // Gives 0 to 9, the number of queues in QUEUES that still hold at least one row.
        return Arrays.stream(QUEUES).filter(q -> rows(q) > 0).count();
    }

    private Ftc() {
    }
}
