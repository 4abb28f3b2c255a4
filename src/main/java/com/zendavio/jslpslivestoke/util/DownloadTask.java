/*
 * Starts a download as soon as it is constructed. The constructor shows a progress dialog, runs
 * download on a new thread and posts the outcome back to the main looper. There the dialog is
 * dismissed and a toast shows either the saved path or the failure.
 */
package com.zendavio.jslpslivestoke.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads the file at a URL (the pay slip PDF) into the Downloads folder, with a progress dialog. */
public class DownloadTask {
    private static final String TAG = "DownloadTask";
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    public File outputFile;

    public DownloadTask(Context context, String downloadUrl) {
        this.context = context;
        // The file name is everything after the last '/', so a query string stays in it:
        // "a/slip.pdf?x=1" gives "slip.pdf?x=1".
        String name = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
        outputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Downloading...");
        progressDialog.show();
        new Thread(() -> {
            boolean done = download(downloadUrl);
            handler.post(() -> {
                progressDialog.dismiss();
                Toast.makeText(context, done ? "Downloaded: " + outputFile.getPath()
                        : "Download failed", Toast.LENGTH_LONG).show();
            });
        }).start();
    }

    private boolean download(String downloadUrl) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // Any status other than 200 returns false before the output file is opened.
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            outputFile.getParentFile().mkdirs();
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(outputFile)) {
                byte[] buffer = new byte[8192];
                // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "download: " + e);
            return false;
        }
    }
}
