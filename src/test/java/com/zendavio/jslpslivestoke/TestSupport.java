package com.zendavio.jslpslivestoke;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** What the job tests share: the server stand-in, and waiting for Volley's answer on the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stand-in once; the pom points the JVM's proxy at it, so every app URL reaches it. */
    public static void startServer() {
        standin.StandIn.start();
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

    /** Taps a dialog button (DialogInterface.BUTTON_POSITIVE, ...); its listener runs through the main looper. */
    public static void click(Dialog dialog, int which) {
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
