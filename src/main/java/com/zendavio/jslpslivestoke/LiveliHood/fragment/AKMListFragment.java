/*
 * Fragment that lists akm rows from the local LIVELIHOOD_DAO database for the signed-in user and
 * filters them through a search box. It also compares a server version number with the installed
 * app. onCreate copies the user fields from the host AkmListForFtc. onCreateView then builds the
 * DAO and views, starts the Volley version request and loads the list. getData runs again in
 * onStart and onResume, rebuilding the adapter and swapping the search watcher each time. A null
 * list from the DAO leads to a single download prompt that opens DownloadUpload, and onDestroy
 * cancels and stops the request queue.
 */
package com.zendavio.jslpslivestoke.LiveliHood.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.zendavio.jslpslivestoke.LiveliHood.AkmListForFtc;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters.AkmListForFtcAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.FragmentLivehood.DownloadUpload;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AKMListFragment extends Fragment {

    private static final String TAG = "AKMListFragment" ;
    /**
     * Copied from the host activity in onCreate and forwarded unchanged as extras to
     * DownloadUpload; user_id also keys the DAO query.
     */
    public String user_name,role,user_id,user_code;
    private RecyclerView recyclerView;
    LIVELIHOOD_DAOI jdb;
    private EditText search;
    /**
     * Created on the first fetchCurrentVersion call and reused afterwards; onDestroy cancels its
     * requests and stops it.
     */
    private RequestQueue queue;
    /**
     * Kept so that getData can detach the previous watcher before adding a new one; without that,
     * each repeated getData call would stack another listener on the same EditText.
     */
    private TextWatcher searchWatcher;
    /**
     * Holds the last download prompt, so that display can skip creating another while one is still
     * showing.
     */
    private AlertDialog downloadDialog;

public AKMListFragment(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be AkmListForFtc; any other activity throws
        // ClassCastException here.
        AkmListForFtc akmListForFtc = (AkmListForFtc) getActivity();
        user_name = akmListForFtc.getUserName();
        role = akmListForFtc.getRole();
        user_id = akmListForFtc.getUserIdValue();
        user_code =akmListForFtc.getUserCode();
        Log.d(TAG, "USER DATA: "+"user_name- " +user_name + "/role- " + role + "/user_id- "+ user_id + "/user_code- " + user_code);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_akm_list, container, false);
        // Asks the window to keep the soft keyboard hidden when the screen opens, even though it
        // holds a search box.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        jdb = new LIVELIHOOD_DAO(getActivity());
        search = v.findViewById(R.id.search);
        recyclerView = v.findViewById(R.id.recyclerView);
        // The version request is asynchronous: Volley delivers its response later on the main
        // thread, while getData fills the list right away.
        fetchCurrentVersion();
        getData();
        return  v;
    }

    public void fetchCurrentVersion() {
        String Version_url = "https://203.0.113.16/index.php/livelihood/version_compare_api";
        Log.d(TAG, "fetchCurrentVersion: "+Version_url);
        // Volley parses the body as a JSON array of objects, each read for version_code. A missing
        // key throws JSONException, which ends the loop and calls showCurrentVersionError; an
        // empty array does nothing.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Version_url, response -> {
            Log.d(TAG, "fetchCurrentVersion jsonData : " + response.toString());
            if(response.length() > 0){
                try {
                    JSONArray jsonArray = new JSONArray(response.toString());
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each element is checked in turn, with one showCurrentVersion call per
                        // object.
                        showCurrentVersion(jsonObject.getString("version_code"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCurrentVersionError();
                }
            }
        }, error -> {
            // Network or server failures only reach this logging path; the list still loads from
            // local data.
            showCurrentVersionError();
            Log.d(TAG, "Master Data Server Error: " + error.getMessage());
        });
        // Builds the queue from the activity on first use only, so this requires the fragment to
        // be attached.
        if (queue == null) {
            queue = Volley.newRequestQueue(getActivity());
        }
        // Sets a 200000 ms (200 s) timeout per attempt, with Volley's default retry count and
        // backoff multiplier.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonArrayRequest);
    }

    /**
     * Only logs, so a failed version check leaves the screen unchanged.
     */
    public void showCurrentVersionError() {
        Log.d(TAG, "showCurrentVersionError: ");
    }

    /**
     * Compares the server code with the installed versionCode. With installed 11, a server "12"
     * gives 12 > 11 and opens the update dialog; "11" or lower does nothing. Text such as "abc"
     * throws NumberFormatException, which is caught and printed.
     */
    public void showCurrentVersion(String version_code) {
        PackageInfo pInfo = null;
        // The response may arrive after the fragment is detached; returning here avoids using a
        // null activity.
        if (getActivity() == null) {
            return;
        }
        try {
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String currentVersionName = pInfo.versionName;
            int currentVersionCode = pInfo.versionCode;
            Log.d(TAG, "showCurrentVersion: "+currentVersionName+"/"+currentVersionCode);
            if(version_code != null && Integer.parseInt(version_code) > currentVersionCode){
                showVersionInfoLayout();
                return;
            }
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable dialog whose only button opens the app's store page via ACTION_VIEW,
     * built from the package name; the back key does not close it.
     */
    private void showVersionInfoLayout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Please update the application for better experience.");
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", (dialog, which) ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getActivity().getPackageName()+"&hl=en"))));
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getData also runs in onCreateView and onResume, so a first display loads the list three
        // times, each call replacing the adapter.
        getData();
        Log.d(TAG, "onStart: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
        Log.d(TAG, "onResume: ");
    }

    @Override
    public void onDestroy() {
        if (queue != null) {
            // Cancels every pending request (the filter accepts all) before stopping the queue, so
            // no response callback runs after the fragment is destroyed.
            queue.cancelAll(request -> true);
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * Reads the akm list for user_id and binds it with search filtering, or shows the download
     * prompt when the DAO returns null. An empty but non-null list still gets an empty adapter and
     * no prompt.
     */
    public void getData(){
       ArrayList modules = jdb.getAkmDetail(user_id);
        Log.d(TAG, "Akm modules : "+modules);
        if(modules != null){
            // A new layout manager and adapter are set on every call, so the list shows the
            // current database contents each time the fragment starts or resumes.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            AkmListForFtcAdapter farmerAdapter = new AkmListForFtcAdapter(getActivity(), modules);
            recyclerView.setAdapter(farmerAdapter);
            farmerAdapter.notifyDataSetChanged();
            if (searchWatcher != null) {
                search.removeTextChangedListener(searchWatcher);
            }
            searchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }
                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                }
                @Override
                public void afterTextChanged(Editable editable) {

                    // Lower-cases the query with the default locale and passes it to the adapter
                    // created in this same getData call.
                    String searchString = search.getText().toString().toLowerCase(Locale.getDefault());
                    farmerAdapter.filter(searchString);

                }
            };
            search.addTextChangedListener(searchWatcher);


        }else{//------------------> If master data is empty
            // Missing master data reaches this branch on each lifecycle call that runs getData,
            // which is why display guards against a showing dialog.
            display();
        }
    }

    private void display() {
        Log.w(TAG, "display: ");
        // Prevents a second prompt while the first is still up, since getData runs from several
        // lifecycle callbacks.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("आपको मास्टर डेटा डाउनलोड करना होगा");

        builder.setCancelable(false);
        builder.setPositiveButton("ठीक", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Forwards the four user values under the keys user_name, user_id, role and
                // user_code.
                Intent intent = new Intent(getActivity(), DownloadUpload.class);
                intent.putExtra("user_name",user_name);
                intent.putExtra("user_id",user_id);
                intent.putExtra("role",role);
                intent.putExtra("user_code",user_code);
                startActivity(intent);
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        // Stored before show, so the next display call can see that this dialog is showing.
        downloadDialog = alert;
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }
}
