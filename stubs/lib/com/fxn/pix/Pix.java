/*
 * Stand-in for the image picker library com.fxn.pix.Pix, which no registry serves. It is not the
 * library: it opens the system's own image picker, copies the picked image into the app's cache and
 * hands its file path back to the caller's onActivityResult under IMAGE_RESULTS, as the library does.
 */
package com.fxn.pix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Pix extends AppCompatActivity {
    public static final String IMAGE_RESULTS = "image_results";
    private static final int PICK = 1;

    public static void start(Fragment context, int requestCode) {
        context.startActivityForResult(new Intent(context.getActivity(), Pix.class), requestCode);
    }

    public static void start(FragmentActivity context, int requestCode) {
        context.startActivityForResult(new Intent(context, Pix.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = data == null ? null : data.getData();
        if (requestCode != PICK || resultCode != Activity.RESULT_OK || uri == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        File file = new File(getCacheDir(), "pix_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            ArrayList<String> paths = new ArrayList<>();
            paths.add(file.getAbsolutePath());
            setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(IMAGE_RESULTS, paths));
        } catch (Exception e) {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }
}
