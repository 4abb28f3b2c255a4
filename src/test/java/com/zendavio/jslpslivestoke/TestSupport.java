package com.zendavio.jslpslivestoke;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fxn.pix.Pix;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.StringJoiner;
import java.util.function.BooleanSupplier;

/** What the tests share: the server stand-in, waiting for Volley's answer on the main looper, and the user's and the host's steps. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * The host's part before each test: the stand-in started once (the pom points the JVM's proxy at it, so
     * every app URL reaches it), and, as Android does before the app runs, each content provider that the
     * app's manifest declares created (Robolectric creates one only when a resolver asks for it).
     */
    public static void startHost() {
        standin.StandIn.start();
        try {
            PackageInfo app = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : app.providers == null ? new ProviderInfo[0] : app.providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until done holds (Volley answers through it), failing after 20 s. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("no answer in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Lets answers still on their way arrive, as a user reading the screen does, for that long. */
    public static void settle(long millis) {
        long until = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > until);
    }

    /** Runs what the main looper has due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A GPS fix there, with the location permissions granted and any others the screens ask. */
    public static void gps(double lat, double lon, String... alsoGranted) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app()).grantPermissions(alsoGranted);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Runs body with no server reachable (both proxies pointed at a closed port). */
    public static void offline(Runnable body) {
        String port = System.getProperty("http.proxyPort"), tlsPort = System.getProperty("https.proxyPort");
        System.setProperty("http.proxyPort", "9");
        System.setProperty("https.proxyPort", "9");
        try {
            body.run();
        } finally {
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyPort", tlsPort);
        }
    }

    /** The screen created, started and resumed with that intent, and the main looper run. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        ActivityController<T> started = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return started;
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return launch(screen, intent).get();
    }

    /** The user leaves the screen for another and comes back to it. */
    public static void comeBack(ActivityController<?> screen) {
        screen.pause().stop().restart().start().resume();
        idle();
    }

    /** The fragment of that class the screen holds. */
    public static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Picks a drawer item (R.id.nav_view's menu). */
    public static void drawer(Activity screen, int item) {
        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** The count of rows kept for the sync, beside the drawer's download/upload item. */
    public static String badge(Activity screen) {
        MenuItem item = ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_downup);
        return ((TextView) item.getActionView()).getText().toString();
    }

    public static void tap(View view) {
        view.performClick();
        idle();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Every text shown in a view and its children, '|'-separated. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A list's row as its adapter builds it for the screen. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The dialog shown last, as the app's screens build them (androidx AlertDialog). */
    public static AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
    }

    /** Title and message text of an AlertDialog ("" when it has none, or when no AlertDialog is up). */
    public static String title(AlertDialog dialog) {
        TextView title = dialog == null ? null : dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return title == null || title.getVisibility() != android.view.View.VISIBLE ? "" : title.getText().toString();
    }

    public static String message(AlertDialog dialog) {
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Every text shown in the newest dialog, '|'-separated ("" while no dialog has been shown). */
    public static String dialogText() {
        return ShadowDialog.getLatestDialog() == null ? "" : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Taps a dialog button (DialogInterface.BUTTON_POSITIVE, ...); its listener runs through the main looper. */
    public static void click(Dialog dialog, int which) {
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button (DialogInterface.BUTTON_...) of the newest dialog. */
    public static void answer(int which) {
        click(ShadowDialog.getLatestDialog(), which);
    }

    /** Taps a date field and sets the day `daysAgo` back in the picker it opens; that day as yyyy-MM-dd. */
    public static String pickDate(View field, int daysAgo) {
        tap(field);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysAgo);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        answer(DatePickerDialog.BUTTON_POSITIVE);
        return String.format("%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    /** Answers the screen's Pix request with a picked image, as the system picker would. */
    public static void pickImage(FragmentActivity screen) {
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        Pix pix = Robolectric.buildActivity(Pix.class, ask).setup().get();
        File photo = new File(app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Intent system = shadowOf(pix).getNextStartedActivityForResult().intent;
        shadowOf(pix).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(screen).receiveResult(ask, shadowOf(pix).getResultCode(), shadowOf(pix).getResultIntent());
        idle();
    }

    /** A row to insert: column, value, column, value, ... in that order. */
    public static LinkedHashMap<String, String> columns(String... keyValues) {
        LinkedHashMap<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put(keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    /** Values of a sent row, ' '-separated. */
    public static String values(JsonObject row, String... keys) {
        StringJoiner out = new StringJoiner(" ");
        Arrays.stream(keys).forEach(k -> out.add(row.get(k).getAsString()));
        return out.toString();
    }
}
