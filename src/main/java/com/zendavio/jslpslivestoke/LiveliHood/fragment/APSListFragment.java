/*
 * Fragment that lists aps rows for the signed-in user from the local LIVELIHOOD_DAO database and
 * filters them through a search box. onCreate copies the user values from the host AkmListForFtc.
 * onCreateView builds the DAO and views and loads the list, and onStart and onResume load it
 * again, each time replacing the adapter and the search watcher. When the DAO returns null nothing
 * is rebound, so the views keep whatever adapter they already had. display builds a download
 * prompt that opens DownloadUpload with the user values.
 */
package com.zendavio.jslpslivestoke.LiveliHood.fragment;

import android.content.Intent;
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

import com.zendavio.jslpslivestoke.LiveliHood.AkmListForFtc;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters.ApsListForFtcAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.FragmentLivehood.DownloadUpload;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.ApsDetails;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;

import java.util.ArrayList;
import java.util.Locale;

public class APSListFragment extends Fragment {

    private static final String TAG = "APSListFragment" ;
    public String user_name,role,user_id,user_code;
    private RecyclerView recyclerView;
    LIVELIHOOD_DAOI jdb;
    private EditText search;
    /**
     * Lets getData remove the old watcher before adding a new one, so repeated loads do not stack
     * listeners on the search box.
     */
    private TextWatcher searchWatcher;
    /**
     * Holds the last list read by getData; it is replaced on every call and may be null.
     */
    ArrayList<ApsDetails> modules;
    public APSListFragment(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the host to be AkmListForFtc; any other activity throws ClassCastException.
        AkmListForFtc akmListForFtc = (AkmListForFtc) getActivity();
        user_name = akmListForFtc.getUserName();
        role = akmListForFtc.getRole();
        user_id = akmListForFtc.getUserIdValue();
        user_code =akmListForFtc.getUserCode();
        Log.d(TAG, "USER DATA: "+"user_name- " +user_name + "/role- " + role + "/user_id- "+ user_id + "/user_code- " + user_code);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_aps_list, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        jdb = new LIVELIHOOD_DAO(getActivity());
        search = v.findViewById(R.id.search);
        recyclerView = v.findViewById(R.id.recyclerView);

        getData();
        return  v;
    }

    @Override
    public void onStart() {
        super.onStart();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    public void getData(){
        // Queries the DAO again by user_id on every call, so the list follows the current database
        // contents.
        modules = jdb.getApsDetail(user_id);
        Log.d(TAG, "APS modules : "+modules);
        if(modules != null){
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            ApsListForFtcAdapter farmerAdapter = new ApsListForFtcAdapter(getActivity(), modules);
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
                    // created in this same call.
                    String searchString = search.getText().toString().toLowerCase(Locale.getDefault());
                    farmerAdapter.filter(searchString);

                }
            };
            search.addTextChangedListener(searchWatcher);


        }
    }

    /**
     * Builds a non-cancelable prompt with one button that forwards the four user values to
     * DownloadUpload. It keeps no reference to the dialog, so each call creates a new one.
     */
    private void display() {
        Log.w(TAG, "display: ");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("आपको मास्टर डेटा डाउनलोड करना होगा");

        builder.setCancelable(false);
        builder.setPositiveButton("ठीक", (dialog, which) -> {
            dialog.dismiss();
            Intent intent = new Intent(getActivity(), DownloadUpload.class);
            intent.putExtra("user_name",user_name);
            intent.putExtra("user_id",user_id);
            intent.putExtra("role",role);
            intent.putExtra("user_code",user_code);
            startActivity(intent);
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
