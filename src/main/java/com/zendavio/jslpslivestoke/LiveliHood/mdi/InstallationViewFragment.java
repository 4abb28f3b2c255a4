/*
 * Shows the installation records of MDI farmers for a chosen month and year, fetched from a remote
 * service and cached in a local table. The hosting activity supplies the user and AKM identity in
 * onCreate. A load starts once the view is laid out. Further loads run after the month and year
 * spinners pass validate and the user confirms the dialog in alertSubmit. getFarmerList posts the
 * request. A non-empty reply replaces both the RecyclerView adapter and the cached rows, while a
 * network error falls back to the cached rows for the same user code.
 */
package com.zendavio.jslpslivestoke.LiveliHood.mdi;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.zendavio.jslpslivestoke.LiveliHood.AdapterLivelihood.InstallationViewAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.MdiFarmer;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;
import com.zendavio.jslpslivestoke.util.MdiFarmerLists;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstallationViewFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "InstallationViewFragmen";
    private EditText search;
    private RecyclerView recyclerView;
    List<String> list;
    Spinner month;
    Spinner year;
    Button button;
    ArrayAdapter<String> mont;
    ArrayAdapter<String> yearAdapter;
    /**
     * month_id is set only by the confirm dialog and year_sele only by the year spinner;
     * getFarmerList sends both as request fields.
     */
    String month_sele, year_sele, month_id, month_value;
    private SwipeRefreshLayout swipeRefreshLayout;
    InstallationViewAdapter installationViewAdapter;
    LinearLayout sublay;
    /**
     * Replaced with a new list on every successful load or cache fallback, and shared through
     * MdiFarmerLists.currentMdiFarmerView.
     */
    List<MdiFarmer> modules;
    LIVELIHOOD_DAOI livelihoodDao;
    JSLPS_DAOI jslpsDao;
    /**
     * Created on the first request, reused by later loads, and cancelled and released in
     * onDestroy.
     */
    private RequestQueue requestQueue;
    public String user_name, role, user_id, user_code, akm_name_eng, akm_reg_no, akm_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires this fragment to be hosted by MdiFarmerListActivity; any other host
        // throws ClassCastException here.
        MdiFarmerListActivity mdiFarmerListActivity=(MdiFarmerListActivity)getActivity();
        user_name=mdiFarmerListActivity.getUserName();
        role=mdiFarmerListActivity.getRole();
        user_id=mdiFarmerListActivity.getUserIdValue();
        user_code=mdiFarmerListActivity.getUserCode();
        akm_name_eng=mdiFarmerListActivity.getAkmNameEng();
        akm_reg_no=mdiFarmerListActivity.getAkmRegNo();
        akm_id=mdiFarmerListActivity.getAkmId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_installation_view, container, false);

        // Keeps the keyboard from opening for the search field when the page first appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        livelihoodDao=new LIVELIHOOD_DAO(getActivity());
        jslpsDao=new JSLPS_DAO(getActivity());

        search= (EditText) view.findViewById(R.id.search);
        recyclerView = (RecyclerView)view. findViewById(R.id.recyclerView);

        swipeRefreshLayout = (SwipeRefreshLayout)view.  findViewById(R.id.swipe_refresh_layout);

        sublay= (LinearLayout)view.findViewById(R.id.sublay);
        month=(Spinner)view.findViewById(R.id.month);
        year=(Spinner)view.findViewById(R.id.year);
        button=(Button)view.findViewById(R.id.button);

        selectMonth();
        selectYear();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate shows its own toasts, so the confirmation dialog opens only when both a
                // real month and a real year are selected.
                if (!validate()) {
                } else {
                    alertSubmit();
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting defers the load until the view is attached, so the refresh spinner is visible;
        // before any confirmed submit, month_id has not been assigned by the dialog.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);

            // Fetching data from server
            getFarmerList();
        });



        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter exists only after the first load returns, so typing before then has
                // no effect.
                if (installationViewAdapter != null) {
                    // The query is lowercased with the default locale before being passed to the
                    // adapter's filter.
                    String text = search.getText().toString().toLowerCase(Locale.getDefault());
                    installationViewAdapter.filter(text);
                }
            }
        });


        return view;

    }



    public void selectMonth() {
        list = new ArrayList<>();
        // The placeholder sits at index 0, so each month's position equals its month number, for
        // example March at 3.
        list.add("महीना");
        list.add("January");
        list.add("February");
        list.add("March");
        list.add("April");
        list.add("May");
        list.add("June");
        list.add("July");
        list.add("August");
        list.add("September");
        list.add("October");
        list.add("November");
        list.add("December");

        mont = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, list);

        mont.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        month.setAdapter(mont);

        month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int spinner = parent.getSelectedItemPosition();
                // Holds the selected position as text, for example "3" for March and "0" for the
                // placeholder.
                month_sele = Integer.toString(spinner);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void selectYear() {
        List list = new ArrayList();
        list.add("वर्ष");
        // The year spinner offers the placeholder plus two years: the previous year and the
        // current year taken from the device clock.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = thisYear - 1; i <= thisYear; i++)
            list.add(Integer.toString(i));

        yearAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, list);

        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        year.setAdapter(yearAdapter);

        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the displayed text, which is the placeholder itself when that item is
                // chosen.
                year_sele = year.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public void onRefresh() {

        // A pull-to-refresh gesture only writes a log entry; loads come from the initial post and
        // the confirm dialog.
        Log.wtf("InstallationViewFragmen", "onRefresh()-->  ");
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            // The filter matches every request, so pending loads are cancelled and their callbacks
            // are not delivered after the fragment is gone.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    public boolean validate() {
        boolean valid = true;

        // Each spinner is checked on its own, so both toasts can appear together and either
        // failure makes the result false.
        if (month.getSelectedItem().toString().isEmpty() || month.getSelectedItem().toString().equalsIgnoreCase("महीना")) {
            Toast.makeText(getActivity(), "महीना चुनिए", Toast.LENGTH_SHORT).show();
            valid = false;
        }

        if (year.getSelectedItem().toString().isEmpty() || year.getSelectedItem().toString().equalsIgnoreCase("वर्ष")) {
            Toast.makeText(getActivity(), "वर्ष का चयन करें", Toast.LENGTH_SHORT).show();
            valid = false;
        }

        return valid;
    }


    public void alertSubmit() {
        AlertDialog.Builder alertDialogBuilderUserSubmit = new AlertDialog.Builder(getActivity());
        alertDialogBuilderUserSubmit.setTitle("सबमिट की पुष्टि करें...");
        alertDialogBuilderUserSubmit.
                setMessage("क्या आप वाकई सबमिट करने के इच्छुक हैं?");
        alertDialogBuilderUserSubmit.setPositiveButton("हाँ",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        // Turns the selected month name into a two-digit code, for example
                        // "September" becomes "09", and the placeholder becomes "NA".
                        month_value = month.getSelectedItem().toString();
                        Log.d(TAG, "month value: " + month_value);

                        if (month_value.equals("महीना")) {
                            month_id = "NA";
                            Log.d(TAG, "month_id: " + month_id);

                        }
                        if (month_value.equals("January")) {
                            month_id = "01";
                            Log.d(TAG, "month_id: " + month_id);
                        }
                        if (month_value.equals("February")) {
                            month_id = "02";
                            Log.d(TAG, "month_id: " + month_id);
                        }
                        if (month_value.equals("March")) {
                            month_id = "03";
                            Log.d(TAG, "month_id: " + month_id);
                        }
                        if (month_value.equals("April")) {
                            month_id = "04";
                            Log.d(TAG, "month_id: " + month_id);
                        }

                        if (month_value.equals("May")) {
                            month_id = "05";
                            Log.d(TAG, "month_id: " + month_id);

                        }
                        if (month_value.equals("June")) {
                            month_id = "06";
                            Log.d(TAG, "month_id: " + month_id);
                        }
                        if (month_value.equals("July")) {
                            month_id = "07";
                            Log.d(TAG, "month_id: " + month_id);
                        }
                        if (month_value.equals("August")) {
                            month_id = "08";
                            Log.d(TAG, "month_id: " + month_id);
                        }
                        if (month_value.equals("September")) {
                            month_id = "09";
                            Log.d(TAG, "month_id: " + month_id);
                        }

                        if (month_value.equals("October")) {
                            month_id = "10";
                            Log.d(TAG, "month_id: " + month_id);

                        }
                        if (month_value.equals("November")) {
                            month_id = "11";
                            Log.d(TAG, "month_id: " + month_id);
                        }
                        if (month_value.equals("December")) {
                            month_id = "12";
                            Log.d(TAG, "month_id: " + month_id);
                        }

                        // Hides the month/year selector and reveals the list and the search box
                        // before the new load starts.
                        sublay.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        search.setVisibility(View.VISIBLE);
                        getFarmerList();

                    }
                });
        alertDialogBuilderUserSubmit.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialogBuilderUserSubmit.show();
    }

    private void getFarmerList(){
        try{
            swipeRefreshLayout.setRefreshing(true);
            Map<String, String> map = new HashMap<>();
            // The request's akm_id field is filled from user_code, which is also the key used for
            // the local cache.
            map.put("akm_id", user_code);
            map.put("month", month_id);
            map.put("year", year_sele);


            JSONObject parameters = new JSONObject(map);
            // The body is a JSON array wrapping the single parameter object, shaped like
            // [{"akm_id":…,"month":"03","year":…}].
            JSONArray jArray = new JSONArray();
            jArray.put(parameters);

            Log.d(TAG, "sendRequest: " + jArray.toString());

            String mdi_far_url = "https://203.0.113.16/index.php/jslps_mdi_details_m/mdi_far_ins_overall_view";
            Log.wtf(TAG, "JSON URL : " + mdi_far_url);


            JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(
                    Request.Method.POST, mdi_far_url,
                    jArray, response -> {
                Log.wtf(TAG, "Response" + response.toString());
                // An empty reply leaves the current adapter and the cached table unchanged.
                if (response.length() > 0) {
                    modules = new ArrayList<>();
                    modules.clear();

                    // The table is cleared before the inserts below, so it holds only the rows of
                    // the latest non-empty reply, which the error path later reads.
                    jslpsDao.deleteComplete("MDI_FARMER_VIEW_DETAILS");
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<MdiFarmer>>() {
                    }.getType();
                    // Gson maps each array element onto an MdiFarmer through the reflective list
                    // type built above.
                    List<MdiFarmer> farmersRecords = gson.fromJson(response.toString(), type);

                    modules.addAll(farmersRecords);
                    if (modules != null) {
                        // Published in a static holder so other screens can read the list
                        // currently on display.
                        MdiFarmerLists.currentMdiFarmerView = modules;
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        installationViewAdapter = new InstallationViewAdapter(getActivity(), modules,akm_name_eng,akm_id,akm_reg_no);
                        recyclerView.setAdapter(installationViewAdapter);
                        installationViewAdapter.notifyDataSetChanged();
                    }

                    for (MdiFarmer module : farmersRecords) {
                        // LinkedHashMap keeps the column order; each key must match a column name
                        // of MDI_FARMER_VIEW_DETAILS.
                        LinkedHashMap<String, String> mdi_far_view_details = new LinkedHashMap<>();

                        mdi_far_view_details.put("AKM_ID", user_code);
                        mdi_far_view_details.put("FARMER_ID", module.getFarId());
                        mdi_far_view_details.put("FARMER_REG_NO", module.getFarRegNo());
                        mdi_far_view_details.put("FARMER_FIRST_NAME", module.getFarmerFirstName());
                        mdi_far_view_details.put("FARMER_LAST_NAME", module.getFarmerLastName());
                        mdi_far_view_details.put("MDI_REG_DATE", module.getMdiRegDate());
                        mdi_far_view_details.put("MDI_INS_DATE", module.getMdiInsDate());
                        mdi_far_view_details.put("MDI_INS_STATUS", module.getMdiInstStatus());
                        mdi_far_view_details.put("APPVD_STATUS_MDI", module.getAppvdStatusMdi());
                        mdi_far_view_details.put("MDI_INST_IMG", module.getMdiInstImg());
                        mdi_far_view_details.put("VCU_DATE", module.getVcuDate());
                        mdi_far_view_details.put("VCU_STATUS", module.getVcuStatus());
                        mdi_far_view_details.put("APPVD_STATUS_VCU", module.getAppvdStatusVcu());
                        mdi_far_view_details.put("VCU_INS_IMG", module.getVcuInsImg());
                        mdi_far_view_details.put("PNH_DATE", module.getPnhDate());
                        mdi_far_view_details.put("PNH_INS_IMG", module.getPnhInsImg());
                        mdi_far_view_details.put("APPVD_STATUS_PNH", module.getAppvdStatusPnh());
                        mdi_far_view_details.put("PNH_SATUS", module.getPnhStatus());
                        mdi_far_view_details.put("MDI_NURSERY_STATUS", module.getMdiNurseryStatus());
                        mdi_far_view_details.put("FERTIGATION_STATUS", module.getFertigationStatus());
                        mdi_far_view_details.put("AKM_REG", module.getAkmReg());
                        mdi_far_view_details.put("JICA_AKM_ID", module.getJicaAkmId());

                        // The insert result is only logged; a failed row does not stop the
                        // remaining rows from being stored.
                        boolean mdi_far_view = jslpsDao.insert(mdi_far_view_details, "MDI_FARMER_VIEW_DETAILS");
                        Log.w(TAG, "Store into MDI_FARMER_VIEW_DETAILS Table: " + mdi_far_view);
                    }

                    swipeRefreshLayout.setRefreshing(false);

                }
                // Runs after both outcomes of the length check, so the refresh indicator is always
                // turned off when a reply arrives.
                Log.w(TAG, "else response: ");
                swipeRefreshLayout.setRefreshing(false);

            }, error -> {
                Log.w(TAG, "Server Error: " + error.getMessage());
                swipeRefreshLayout.setRefreshing(false);

                // On any network or server error the list is rebuilt from the rows cached for this
                // user code, using the same adapter setup as the success path.
                modules = livelihoodDao.getMdiFarmerViewDetail(user_code);
                if (modules != null) {
                    MdiFarmerLists.currentMdiFarmerView = modules;
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    installationViewAdapter = new InstallationViewAdapter(getActivity(), modules,akm_name_eng,akm_id,akm_reg_no);
                    recyclerView.setAdapter(installationViewAdapter);
                    installationViewAdapter.notifyDataSetChanged();
                }
            });

            // The queue is built lazily on the first call and then reused for later loads.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getActivity());
            }
            requestQueue.add(jsonObjectRequest);
        }catch (Exception e){
            Log.d(TAG, "getData: "+e);
        }
    }

}
