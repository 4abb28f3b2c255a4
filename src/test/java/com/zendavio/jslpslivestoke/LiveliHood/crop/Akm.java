package com.zendavio.jslpslivestoke.LiveliHood.crop;

import static com.zendavio.jslpslivestoke.TestSupport.app;
import static com.zendavio.jslpslivestoke.TestSupport.dialogText;
import static com.zendavio.jslpslivestoke.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.LiveliHood.LivelihoodLogin;
import com.zendavio.jslpslivestoke.TestSupport;

import org.robolectric.android.controller.ActivityController;

/** The stand-in's AKM akm01 (code 401) logged in as LoginLiveliHood does it, and what the crop tests do as the user; the generic steps are TestSupport's. */
final class Akm {
    /** A fresh stand-in, GPS on, akm01's login (LivelihoodLogin) and the dashboard it opens. */
    static ActivityController<FarmerDashboardActivity> login() {
        TestSupport.startHost();
        standin.StandIn.reset();
        TestSupport.gps(23.34, 85.31);
        ActivityController<FarmerDashboardActivity> home = launch(FarmerDashboardActivity.class, LivelihoodLogin.login("akm01"));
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
        return launch(screen, last);
    }

    /** Waits for the newest dialog to show that text; all its texts. */
    static String awaitDialog(String part) {
        TestSupport.idleUntil(() -> dialogText().contains(part));
        return dialogText();
    }

    /** The list once it has an adapter. */
    static RecyclerView list(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    private Akm() {
    }
}
