/*
 * Shows a searchable list of MDI farmers for the user code supplied by the hosting
 * MdiFarmerListActivity, and keeps a local copy of that list. onCreate copies the user and AKM
 * values from the activity, onCreateView wires the views and posts the first fetch, and each swipe
 * calls getFarmerList again. A non-empty server reply rebuilds the MDI_FARMER_DETAILS rows, builds
 * a new adapter and publishes the list through MdiFarmerLists.currentMdiFarmer. A failed request
 * reads the list from the local store instead. Search text is lowercased and handed to the
 * adapter's filter.
 */
package com.zendavio.jslpslivestoke.LiveliHood.mdi;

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
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendavio.jslpslivestoke.LiveliHood.AdapterLivelihood.MdiFarmerListAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.MdiFarmer;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;
import com.zendavio.jslpslivestoke.util.MdiFarmerLists;
import com.zendavio.jslpslivestoke.util.SharedRequestQueue;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so that the pull-to-refresh gesture on swipeRefreshLayout calls
 * onRefresh.
 */
public class InstallationEntryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private EditText search;
    private RecyclerView recyclerView;
    /**
     * user_code is sent to the server as akm_id and is also the key for the cached rows, both when
     * writing and when reading back.
     */
    public String user_name, role, user_id, user_code;
    /**
     * These AKM values are passed unchanged to every adapter this fragment builds.
     */
    public String akm_name_eng, akm_id,akm_reg_no;

    /**
     * jslpsDb writes the cache on success, while livelihoodDb reads it back in the error path.
     */
    LIVELIHOOD_DAOI livelihoodDb;
    JSLPS_DAOI jslpsDb;
    /**
     * Stays null until the first response or error arrives, which is why the search watcher checks
     * it before filtering.
     */
    MdiFarmerListAdapter mdiFarmerListAdapter;
    /**
     * Replaced by a new list on each non-empty reply or error fallback, and the same object is
     * shared with the adapter and MdiFarmerLists.
     */
    List<MdiFarmer> modules;
    private static final String TAG = "InstallationEntryFragme";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the host to be MdiFarmerListActivity; any other host throws
        // ClassCastException here.
        MdiFarmerListActivity mdiFarmerListActivity = (MdiFarmerListActivity) getActivity();
        user_name = mdiFarmerListActivity.getUserName();
        role = mdiFarmerListActivity.getRole();
        user_id = mdiFarmerListActivity.getUserIdValue();
        user_code = mdiFarmerListActivity.getUserCode();

        akm_name_eng = mdiFarmerListActivity.getAkmNameEng();
        akm_reg_no = mdiFarmerListActivity.getAkmRegNo();
        akm_id = mdiFarmerListActivity.getAkmId();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_installation_entry, container, false);
        // Keeps the keyboard hidden when the screen opens, even though the search field is
        // present.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The DAOs are created before the posted fetch below, so both callbacks can use them.
        livelihoodDb = new LIVELIHOOD_DAO(getActivity());
        jslpsDb = new JSLPS_DAO(getActivity());
        search = view.findViewById(R.id.search);
        recyclerView = view.findViewById(R.id.recyclerView);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Posting defers the spinner and the first fetch until the view is attached, so the
        // refresh indicator actually shows; it also runs after search and recyclerView are
        // assigned.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getFarmerList();
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Lowercased with the default locale before filtering, so typing "RAM" filters
                // with "ram"; typing before the first result arrives does nothing.
                String text = search.getText().toString().toLowerCase(Locale.getDefault());
                if (mdiFarmerListAdapter != null) {
                    mdiFarmerListAdapter.filter(text);
                }
            }
        });


        return view;
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh gesture repeats the same request, and a success replaces the list and
        // cache.
        Log.wtf(TAG, "onRefresh()-->  ");
        getFarmerList();
    }

    private void getFarmerList() {
        try {
            // Set again here because onRefresh calls this method directly without the posted
            // Runnable.
            swipeRefreshLayout.setRefreshing(true);

            // The body is a one-element JSON array, so user_code "A12" is sent as
            // [{"akm_id":"A12"}].
            final Map<String, String> params = new HashMap<>();
            params.put("akm_id",user_code);
            final JSONObject jsonBody = new JSONObject(params);

            final JSONArray JSONData = new JSONArray();
            JSONData.put(jsonBody);

            Log.d(TAG, "sendRequest: " + JSONData.toString());
            String JSON_URL = "https://203.0.113.16/index.php/mdi_details_m/mdi_far_list";
            Log.wtf(TAG, "JSON URL : " + JSON_URL);

            // Volley delivers both listeners on the main thread, so they may touch the views
            // directly.
            JsonArrayRequest jsonRequest = new JsonArrayRequest(Request.Method.POST,
                    JSON_URL,
                    JSONData,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.wtf(TAG, "Response" + response.toString());
                            // An empty array skips all updates, leaving the current list, adapter
                            // and cached rows as they were.
                            if (response.length() > 0) {

                                modules = new ArrayList<>();
                                modules.clear();

                                // deleteComplete runs on MDI_FARMER_DETAILS before the loop below
                                // inserts the rows from this reply.
                                jslpsDb.deleteComplete("MDI_FARMER_DETAILS");

                                Gson gson = new Gson();
                                // The TypeToken keeps the generic element type that erasure would
                                // lose, so Gson maps each array element onto an MdiFarmer.
                                Type listType = new TypeToken<List<MdiFarmer>>() {
                                }.getType();
                                final List<MdiFarmer> posts = gson.fromJson(response.toString(), listType);

                                modules.addAll(posts);

                                // Publishes the same list object the adapter holds, for use
                                // outside this fragment.
                                MdiFarmerLists.currentMdiFarmer=modules;
                                if (modules != null) {
                                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    // A new adapter is built on every reply, and it becomes the
                                    // one the search watcher filters.
                                    mdiFarmerListAdapter = new MdiFarmerListAdapter(getActivity(), modules, akm_name_eng, akm_id, akm_reg_no);
                                    recyclerView.setAdapter(mdiFarmerListAdapter);
                                    mdiFarmerListAdapter.notifyDataSetChanged();
                                }


                                // Cache the downloaded farmers locally for offline use
                                for (int g = 0; g < posts.size(); g++) {
                                    // Keys are column names; AKM_ID comes from user_code, not the
                                    // reply, so it matches the key used when the error path reads
                                    // the cache.
                                    LinkedHashMap<String, String> MDI_FARMER_DETAILS_MAP = new LinkedHashMap<String, String>();
                                    MDI_FARMER_DETAILS_MAP.put("AKM_ID", user_code);
                                    MDI_FARMER_DETAILS_MAP.put("FARMER_ID", posts.get(g).getFarId());
                                    MDI_FARMER_DETAILS_MAP.put("FARMER_REG_NO", posts.get(g).getFarRegNo());
                                    MDI_FARMER_DETAILS_MAP.put("FARMER_FIRST_NAME", posts.get(g).getFarmerFirstName());
                                    MDI_FARMER_DETAILS_MAP.put("FARMER_LAST_NAME", posts.get(g).getFarmerLastName());
                                    MDI_FARMER_DETAILS_MAP.put("MDI_REG_DATE", posts.get(g).getMdiRegDate());
                                    MDI_FARMER_DETAILS_MAP.put("MDI_INS_DATE", posts.get(g).getMdiInsDate());
                                    MDI_FARMER_DETAILS_MAP.put("MDI_INS_STATUS", posts.get(g).getMdiInstStatus());
                                    MDI_FARMER_DETAILS_MAP.put("APPVD_STATUS_MDI", posts.get(g).getAppvdStatusMdi());
                                    MDI_FARMER_DETAILS_MAP.put("MDI_INST_IMG", posts.get(g).getMdiInstImg());
                                    MDI_FARMER_DETAILS_MAP.put("VCU_DATE", posts.get(g).getVcuDate());
                                    MDI_FARMER_DETAILS_MAP.put("VCU_STATUS", posts.get(g).getVcuStatus());
                                    MDI_FARMER_DETAILS_MAP.put("APPVD_STATUS_VCU", posts.get(g).getAppvdStatusVcu());
                                    MDI_FARMER_DETAILS_MAP.put("VCU_INS_IMG", posts.get(g).getVcuInsImg());
                                    MDI_FARMER_DETAILS_MAP.put("PNH_DATE", posts.get(g).getPnhDate());
                                    MDI_FARMER_DETAILS_MAP.put("PNH_INS_IMG", posts.get(g).getPnhInsImg());
                                    MDI_FARMER_DETAILS_MAP.put("APPVD_STATUS_PNH", posts.get(g).getAppvdStatusPnh());
                                    MDI_FARMER_DETAILS_MAP.put("PNH_SATUS", posts.get(g).getPnhStatus());
                                    MDI_FARMER_DETAILS_MAP.put("MDI_NURSERY_STATUS", posts.get(g).getMdiNurseryStatus());
                                    MDI_FARMER_DETAILS_MAP.put("FERTIGATION_STATUS", posts.get(g).getFertigationStatus());
                                    MDI_FARMER_DETAILS_MAP.put("AKM_REG", posts.get(g).getAkmReg());
                                    MDI_FARMER_DETAILS_MAP.put("JICA_AKM_ID", posts.get(g).getJicaAkmId());

                                    // The insert result is only logged, so a failed row does not
                                    // stop the loop.
                                    Log.w(TAG, "Store into MDI_FARMER_DETAILS Table: " + jslpsDb.insert(MDI_FARMER_DETAILS_MAP, "MDI_FARMER_DETAILS"));
                                }

                                swipeRefreshLayout.setRefreshing(false);
                            }
                            // Reached after every response, including non-empty ones, so the
                            // spinner is always turned off.
                            Log.w(TAG, "else response: ");
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.w(TAG, "Server Error: " + error.getMessage());

                            // On any request failure, the list comes from the locally stored rows
                            // for the same user_code.
                            modules = livelihoodDb.getMdiFarmerDetail(user_code);
                            MdiFarmerLists.currentMdiFarmer=modules;
                            swipeRefreshLayout.setRefreshing(false);
                            // Guards against the local store returning null, in which case the
                            // previous adapter stays in place.
                            if (modules != null) {
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                mdiFarmerListAdapter = new MdiFarmerListAdapter(getActivity(), modules, akm_name_eng, akm_id,akm_reg_no);
                                recyclerView.setAdapter(mdiFarmerListAdapter);
                                mdiFarmerListAdapter.notifyDataSetChanged();
                            }

                        }
                    });

            // Tagging with the fragment lets onDestroy cancel exactly the requests this fragment
            // queued.
            jsonRequest.setTag(InstallationEntryFragment.this);
            SharedRequestQueue.get(getActivity()).add(jsonRequest);

        } catch (Exception e) {
            // Only errors while building or queuing the request reach here; the listeners run
            // later, outside this try.
            Log.d(TAG, "getData: " + e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this fragment so their listeners do not run against
        // destroyed views.
        SharedRequestQueue.get(getActivity()).cancelAll(this);
    }
}
