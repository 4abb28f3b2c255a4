/*
 * Shows the fee-collection registrations for the current user code in a swipe-to-refresh list that
 * can be filtered by text. Opening the view starts a fetch through a lazily created Volley queue.
 * A non-empty JSON array replaces both the adapter contents and the local FARMER_FEES_COLL_VIEW
 * table. A request error falls back to the rows cached in that table. The search box filters
 * whichever adapter was built last.
 */
package com.zendavio.jslpslivestoke.LiveliHood.register;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters.RegistrationViewAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.RegisterViewPojo;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class ViewFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Fields shared between the view setup and the asynchronous Volley callbacks; the callbacks
     * replace modules and registrationViewAdapter on each response.
     */
    private RecyclerView recyclerView;
    private EditText search;
    RegistrationViewAdapter registrationViewAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Copied from the host activity in onCreate, so they are set before onCreateView starts the
     * first fetch.
     */
    public String user_name, role, user_id, user_code, akm_name_eng, akm_reg_no, akm_id;
    private static final String TAG = "ViewFragment";
    JSLPS_DAOI jslpsDao;
    LIVELIHOOD_DAOI livelihoodDao;
    List<RegisterViewPojo> modules;
    private RequestQueue requestQueue;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a RegisterActivity; any other activity makes this cast throw a
        // ClassCastException.
        RegisterActivity userName = (RegisterActivity) getActivity();
        user_name = userName.getUserName();
        role = userName.getRole();
        user_id = userName.getUserIdValue();
        user_code = userName.getUserCode();
        akm_name_eng = userName.getAkmNameEng();
        akm_reg_no = userName.getAkmRegNo();
        akm_id = userName.getAkmId();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_view, container, false);

        // Keeps the keyboard hidden on entry even though the search field is present.
        requireActivity().getWindow().setSoftInputMode(SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        livelihoodDao = new LIVELIHOOD_DAO(getActivity());
        jslpsDao = new JSLPS_DAO(getActivity());

        search = view.findViewById(R.id.search);
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting defers the first refresh until the layout is attached, so the spinner state is
        // applied. The same fetch runs again on every pull-to-refresh.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            getFarmerRegFeesCollectionList(user_code);
        });

        // Register Search Box
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Until the first response or error has built an adapter, typed text has no
                // effect. For example, typing "Ram" filters with "ram", lowercased in the default
                // locale.
                if (registrationViewAdapter != null) {
                    String text = search.getText().toString().toLowerCase(Locale.getDefault());
                    registrationViewAdapter.filter(text);
                }
            }
        });
        return view;
    }

    @Override
    public void onRefresh() {

        Log.wtf(TAG, "onRefresh()-->  ");
        getFarmerRegFeesCollectionList(user_code);

    }

    /**
     * Cancels every pending request and drops the queue, so no callback touches the views of a
     * destroyed fragment. A later fetch would create a new queue.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
            requestQueue = null;
        }
    }

    /*************  Fetch Farmer Fees Collection View data from server  *************/
    private void getFarmerRegFeesCollectionList(String FarmerRegFeesView) {

        try {

            swipeRefreshLayout.setRefreshing(true);

            // user_code is passed in and sent as the akm_id query value; the same value keys the
            // cached rows.
            String JSON_URL = "https://203.0.113.10/index.php/jslps_livelihood/far_reg_fees_collection_view?akm_id=" + FarmerRegFeesView;
            Log.wtf(TAG, "JSON URL : " + JSON_URL);

            JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET, JSON_URL, null, response -> {

                // Display response
                Log.wtf(TAG, "Response" + response.toString());

                // An empty array skips all of this. The list on screen and the cached table keep
                // their previous contents, and only the spinner is stopped.
                if (response.length() > 0) {

                    modules = new ArrayList<>();
                    modules.clear();

                    // Delete FARMER_FEES_COLL_VIEW only
                    jslpsDao.deleteComplete("FARMER_FEES_COLL_VIEW");

                    Type listType = new TypeToken<List<RegisterViewPojo>>() {
                    }.getType();

                    // Gson maps each JSON object to a RegisterViewPojo through the TypeToken,
                    // because the generic list type would otherwise be erased.
                    List<RegisterViewPojo> list = new Gson().fromJson(response.toString(), listType);
                    modules.addAll(list);

                    if (modules != null) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // A new adapter is built on each success. Any active search text is
                        // therefore not reapplied until the field changes again.
                        registrationViewAdapter = new RegistrationViewAdapter(getActivity(), modules, akm_name_eng, akm_id, akm_reg_no);
                        recyclerView.setAdapter(registrationViewAdapter);
                        registrationViewAdapter.notifyDataSetChanged();
                    }

                    // Each parsed row is stored under the requesting code with its nine columns.
                    // The insert result is only logged, so a failed insert does not stop the loop
                    // or the display.
                    for (RegisterViewPojo mrf : list) {

                        LinkedHashMap<String, String> farmer_fees_view_hashmap = new LinkedHashMap();
                        farmer_fees_view_hashmap.put("AKM_ID", FarmerRegFeesView);
                        farmer_fees_view_hashmap.put("REG_DATE", mrf.getRegDate());
                        farmer_fees_view_hashmap.put("VALIDITY_DATE", mrf.getValdtyDate());
                        farmer_fees_view_hashmap.put("PMT_STATUS", mrf.getPmtStatus());
                        farmer_fees_view_hashmap.put("FARMER_REG_NO", mrf.getFarmerRegNo());
                        farmer_fees_view_hashmap.put("REG_AMOUNT", mrf.getRegAmnt());
                        farmer_fees_view_hashmap.put("RECEIPT_NO", mrf.getRecptNo());
                        farmer_fees_view_hashmap.put("FARMER_NAME", mrf.getFarmerName());
                        farmer_fees_view_hashmap.put("SHG_NAME", mrf.getShgName());
                        boolean st = jslpsDao.insert(farmer_fees_view_hashmap, "FARMER_FEES_COLL_VIEW");
                        Log.w(TAG, "Store into FARMER_FEES_COLL_VIEW Table: " + st);
                    }
                    swipeRefreshLayout.setRefreshing(false);

                }
                Log.w(TAG, "else response: ");
                swipeRefreshLayout.setRefreshing(false);

            }, error -> {

                // Display server error
                Log.w(TAG, "Server Error: " + error.getMessage());
                swipeRefreshLayout.setRefreshing(false);
                modules = livelihoodDao.getFarmerFeesCollViewDetail(FarmerRegFeesView);
                // The null check covers a DAO that returns no list, which leaves the current
                // adapter in place.
                if (modules != null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    registrationViewAdapter = new RegistrationViewAdapter(getActivity(), modules, akm_name_eng, akm_id, akm_reg_no);
                    recyclerView.setAdapter(registrationViewAdapter);
                    registrationViewAdapter.notifyDataSetChanged();
                }

            });
            // One queue is reused across refreshes until onDestroy clears it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getActivity());
            }
            requestQueue.add(arrayRequest);
        } catch (Exception e) {
            Log.d(TAG, "getData: " + e);
        }
    }
    /*************  Fetch Farmer Fees Collection View data from server  *************/
}
