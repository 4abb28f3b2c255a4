/*
 * Wraps run-time permission checks and requests for one activity. Each check method reports
 * whether its permission is granted right now. Each request method asks for that single permission
 * under its own code, so the activity's permission result callback can tell the three requests
 * apart.
 */
package com.zendavio.jslpslivestoke.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Checks and asks for the run-time permissions the login and start screens need. */
public class MarshMallowPermission {
    /**
     * Codes 1 to 3 come back to the activity in its permission result callback, so they must stay
     * distinct.
     */
    public static final int PHONE_STATE_PERMISSION_REQUEST_CODE = 1;
    public static final int FINE_LOCATION_PERMISSION_REQUEST_CODE = 2;
    public static final int COARSE_LOCATION_PERMISSION_REQUEST_CODE = 3;
    Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }

    private boolean check(String permission) {
        // True only when the permission is granted; a denied or never-asked permission gives
        // false.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void request(String permission, int code) {
        // The call does not return the answer; the result arrives later through the activity's
        // callback.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
    }

    public boolean checkPermissionForPhoneState() {
        return check(Manifest.permission.READ_PHONE_STATE);
    }

    public void requestPermissionForPhoneState() {
        request(Manifest.permission.READ_PHONE_STATE, PHONE_STATE_PERMISSION_REQUEST_CODE);
    }

    public boolean checkPermissionForFineLocation() {
        return check(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public void requestPermissionForFineLocation() {
        request(Manifest.permission.ACCESS_FINE_LOCATION, FINE_LOCATION_PERMISSION_REQUEST_CODE);
    }

    public boolean checkPermissionForCoarseLocation() {
        return check(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public void requestPermissionForCoarseLocation() {
        request(Manifest.permission.ACCESS_COARSE_LOCATION, COARSE_LOCATION_PERMISSION_REQUEST_CODE);
    }
}
