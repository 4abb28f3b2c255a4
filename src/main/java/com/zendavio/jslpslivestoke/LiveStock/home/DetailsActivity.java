/*
 * Records one livestock activity for a single beneficiary, checks it, saves it as a row in a local
 * table, and then posts every pending row of that table to a remote endpoint. The activity can be
 * deworming, vaccination, insurance, castration, or a sale, purchase, death, birth or sellable
 * event. onCreate reads the location once, then calls getData, init, setView and initToolBar in
 * that order, and registers the date picker and the event buttons. Submitting runs validate, then
 * a confirmation dialog, then storeData (which uses putData), checkData and sendRequest. Both the
 * success path and the failure path end with a dialog that returns to JslpsHome. validate, the
 * radio listeners and the dialog write shared fields (u_qty, remarks, sm_id, showv, scheme_id),
 * and putData and display read them later, so validation must happen before a row is built.
 */
package com.zendavio.jslpslivestoke.LiveStock.home;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.util.GPSTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailsActivity extends AppCompatActivity {

    Button button;
    Spinner scheme;
    /**
     * These are filled from intent extras in getData, or derived later. lstk_id comes from
     * pop_name, and sm_id from m_criteria or a radio button. u_qty and remarks are set in
     * validate, and scheme_value and scheme_id in the confirm dialog. putData copies most of them
     * into the outgoing row.
     */
    String user_id, user_name, role, field, m_criteria, prd_id, d_point_id, batch_id, benf_id, benf_name, village_eng, quantity, lstk_id, pop_id, pop_name, sellable_value, uom, u_qty, remarks, sm_id, scheme_value, scheme_id,
            user_code, nextdate1, farmer_reg;
    EditText nos, remark;
    ArrayAdapter<String> schemeAdapter;
    private static final String TAG = "DetailsActivity";
    TextView bname, pname, quanti, etPpt, date, bid, txtStock;
    LinearLayout schemelayout, etPptLayout, radiolayout;
    AppCompatRadioButton sale, purch, death, birth, sellable;
    Toolbar toolbar;
    GPSTracker gps;
    /**
     * These stay 0.0 when location is unavailable, and putData then sends them as the string
     * "0.0".
     */
    double lati, lang;

    /**
     * Holds the picked date as yyyy-MM-dd for storage, while nextdate1 holds the same date as
     * dd-MM-yyyy for display. It stays empty until a date is picked, which makes validate fail.
     */
    String nextdate = "";
    /**
     * Holds the result of the most recent jdb.insert call made by storeData.
     */
    private boolean flag = false;
    JSLPS_DAOI jdb;
    /**
     * This local table works as an outbox. storeData inserts into it, checkData reads all of its
     * rows, and a successful response clears it.
     */
    String tablename = "POP_SEND_DATA";
    public String JSON_URL_TOKEN = null;
    ProgressDialog progressDialog;
    String showv;
    String med_stock;
    JSONArray obj;
    List<String> list;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duck_details);
        jdb = new JSLPS_DAO(getApplicationContext());
        // Keeps the soft keyboard hidden when the form first opens, so the user sees the whole
        // form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // creating GPSTracker object
        gps = new GPSTracker(DetailsActivity.this);

        // check if GPS enabled
        if (gps.canGetLocation()) {
            // Coordinates are read only here, once per creation of the activity, and are not
            // refreshed later.
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            lati = latitude;
            lang = longitude;
            Log.d(TAG, "GetLocation: " + latitude + "////" + longitude);
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            showSettingsAlert();
        }

        // getData must run first, because init, setView and initToolBar all call methods on
        // m_criteria, pop_name and pop_id taken from the extras. init must run before setView,
        // because setView writes into the views that init binds.
        getData();
        init();
        setView();
        initToolBar();

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DATE);
                final DatePickerDialog datePickerDialog = new DatePickerDialog(DetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        // The listener receives year i, a zero-based month i1 and day i2. For
                        // example, i1 = 2 and i2 = 5 give k = 3, so the month part becomes "03"
                        // and the day part "05". nextdate is then year-03-05 and nextdate1 is
                        // 05-03-year.
                        String s = String.valueOf(i);
                        int k = i1 + 1;
                        String j = String.format("%02d", k);
                        String q = String.format("%02d", i2);
                        nextdate = s + "-" + j + "-" + q;
                        Log.d(TAG, "New Date" + nextdate);

                        String m = String.format("%02d", i2);
                        String n = String.format("%02d", k);
                        String r = String.valueOf(i);
                        nextdate1 = m + "-" + n + "-" + r;
                        date.setText(nextdate1);
                    }
                }, year, month, day);
                // The max date is set before c.add, because add changes c in place. The pickable
                // range is therefore one month back from today up to today.
                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                c.add(Calendar.MONTH, -1);
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        // The fixed activity types get their sm_id here. Sell_purchase leaves sm_id unset until
        // one of the event buttons is checked. Vaccination with a field other than ET or PPR also
        // leaves sm_id null.
        if (m_criteria.equalsIgnoreCase("Deworming")) {
            sm_id = "0";
            Log.d(TAG, "SM_ID::" + sm_id);
        }

        if (m_criteria.equalsIgnoreCase("Vaccination") && field.equalsIgnoreCase("ET")) {
            sm_id = "1";
            Log.d(TAG, "SM_ID::" + sm_id);
        }

        if (m_criteria.equalsIgnoreCase("Vaccination") && field.equalsIgnoreCase("PPR")) {
            sm_id = "2";
            Log.d(TAG, "SM_ID::" + sm_id);
        }

        if (m_criteria.equalsIgnoreCase("Insurance")) {
            sm_id = "6";
            Log.d(TAG, "SM_ID::" + sm_id);
        }

        if (m_criteria.equalsIgnoreCase("Castration")) {
            sm_id = "7";
            Log.d(TAG, "SM_ID::" + sm_id);
        }

        // The five event buttons behave like one radio group. Checking one unchecks the other four
        // and sets sm_id (3, 4, 5, 8 or 9) and showv, which display uses in its title. Only
        // purchase shows the scheme spinner. Unchecking does nothing, because each body runs only
        // when its button is checked.
        sale.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (sale.isChecked()) {
                purch.setChecked(false);
                death.setChecked(false);
                birth.setChecked(false);
                sellable.setChecked(false);
                sm_id = "3";
                showv = "Sale";
                schemelayout.setVisibility(View.GONE);
                Log.d(TAG, "Checked::" + sm_id);
            }
        });

        purch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (purch.isChecked()) {
                sale.setChecked(false);
                death.setChecked(false);
                birth.setChecked(false);
                sellable.setChecked(false);
                sm_id = "4";
                showv = "Purchase";
                schemelayout.setVisibility(View.VISIBLE);
                Log.d(TAG, "Checked::" + sm_id);
            }
        });

        death.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (death.isChecked()) {
                sale.setChecked(false);
                purch.setChecked(false);
                birth.setChecked(false);
                sellable.setChecked(false);
                sm_id = "5";
                showv = "Death";
                schemelayout.setVisibility(View.GONE);
                Log.d(TAG, "Checked::" + sm_id);
            }
        });

        birth.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (birth.isChecked()) {
                sale.setChecked(false);
                purch.setChecked(false);
                death.setChecked(false);
                sellable.setChecked(false);
                sm_id = "8";
                showv = "Birth";
                schemelayout.setVisibility(View.GONE);
                Log.d(TAG, "Checked::" + sm_id);
            }
        });

        sellable.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (sellable.isChecked()) {
                sale.setChecked(false);
                purch.setChecked(false);
                death.setChecked(false);
                birth.setChecked(false);
                sm_id = "9";
                showv = "Sellable";
                schemelayout.setVisibility(View.GONE);
                Log.d(TAG, "Checked::" + sm_id);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the activity comes back after being stopped, it immediately goes back, so the form
        // is not resumed.
        onBackPressed();
        Log.d(TAG, "onRestart: ");
    }

    @Override
    protected void onDestroy() {
        // requestQueue is created lazily in sendRequest, so it is still null if nothing was sent.
        // Stopping it shuts down its dispatch threads along with the activity.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Reads every value as a String extra. pop_name and m_criteria are dereferenced later without
     * a null check, so the caller must supply them.
     */
    public void getData() {
        Intent intent = getIntent();
        user_id = intent.getStringExtra("user_id");
        user_name = intent.getStringExtra("user_name");
        role = intent.getStringExtra("role");
        user_code = intent.getStringExtra("user_code");
        pop_id = intent.getStringExtra("pop_id");
        pop_name = intent.getStringExtra("pop_name");
        Log.d(TAG, "getData: " + user_id + "/" + user_name + "/" + role + "/" + user_code);

        d_point_id = intent.getStringExtra("d_point_id");
        m_criteria = intent.getStringExtra("m_criteria");
        batch_id = intent.getStringExtra("batch_id");
        benf_id = intent.getStringExtra("benf_id");
        benf_name = intent.getStringExtra("benf_name");
        village_eng = intent.getStringExtra("village_eng");
        quantity = intent.getStringExtra("quantity");
        field = intent.getStringExtra("field");
        farmer_reg = intent.getStringExtra("farmer_reg");
        prd_id = intent.getStringExtra("prd_id");
        med_stock = intent.getStringExtra("med_stock");
        uom = intent.getStringExtra("uom");

        Log.d(TAG, "USER DATA: " + user_name + "/" + user_id + "/" + role + "/" + pop_id + "/" + pop_name + "/" + m_criteria);
        Log.d(TAG, "quantity & Field: " + quantity + "/" + field);

        // Maps the species name to a numeric lstk_id for the row. For example, "goat" in any case
        // gives "3". Any other name leaves lstk_id null.
        if (pop_name.equalsIgnoreCase("BIRD")) {
            lstk_id = "1";
        } else if (pop_name.equalsIgnoreCase("DUCK")) {
            lstk_id = "2";
        } else if (pop_name.equalsIgnoreCase("GOAT")) {
            lstk_id = "3";
        } else if (pop_name.equalsIgnoreCase("PIG")) {
            lstk_id = "4";
        }
    }

    public void init() {
        button = findViewById(R.id.button);
        etPpt = findViewById(R.id.etPpt);
        bname = findViewById(R.id.bname);
        pname = findViewById(R.id.pname);
        quanti = findViewById(R.id.quanti);
        date = findViewById(R.id.date);
        bid = findViewById(R.id.bid);
        txtStock = findViewById(R.id.txtStock);
        etPptLayout = findViewById(R.id.etPptLayout);
        radiolayout = findViewById(R.id.radiolayout);
        nos = findViewById(R.id.nos);
        remark = findViewById(R.id.remark);
        scheme = findViewById(R.id.scheme);
        schemelayout = findViewById(R.id.schemelayout);
        sale = findViewById(R.id.sale);
        purch = findViewById(R.id.purch);
        death = findViewById(R.id.death);
        birth = findViewById(R.id.birth);
        sellable = findViewById(R.id.sellable);

        // The event buttons and the scheme spinner start hidden unless the screen is for
        // Sell_purchase. After that, the listeners decide whether the spinner stays visible.
        if (m_criteria.equalsIgnoreCase("Sell_purchase")) {
            radiolayout.setVisibility(View.VISIBLE);
            schemelayout.setVisibility(View.VISIBLE);
        }

        if (m_criteria.equalsIgnoreCase("Vaccination")) {
            etPptLayout.setVisibility(View.VISIBLE);
        }

        // The spinner list always has a placeholder first and the "other source" entry last, with
        // the scheme entries for the species (chosen by pop_id) in between. validate and the
        // confirm dialog match these exact strings, so any text change must be made in all three
        // places.
        list = new ArrayList<>();
        list.add("योजना का चयन करें");

        if (pop_id.equalsIgnoreCase("1")) {
            list.add("20-UNIT MODEL (मुर्गी)-JSLPS");
            list.add("लेयर बर्ड वितरण योजना (50 NOS)");
        } else if (pop_id.equalsIgnoreCase("2")) {
            list.add("\u092c\u0924\u094d\u0924\u0959 \u2013 \u091a\u0942\u095b\u093e \u0935\u093f\u0924\u0930\u0923 \u092f\u094b\u091c\u0928\u093e (15 NOS)");
        } else if (pop_id.equalsIgnoreCase("3")) {
            list.add("महिला स्वालम्बन योजना (GOAT: 4+1)");
        } else if (pop_id.equalsIgnoreCase("4")) {
            list.add("सुकर प्रजनन योजना (4+2)");
        }

        list.add("अन्य स्रोत");

        schemeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        schemeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        scheme.setAdapter(schemeAdapter);
    }

    public void setView() {
        // Capitalises only the first letter and lowercases the rest. For example, "aBC dEF"
        // becomes "Abc def". benf_name must be non-empty for substring(0, 1) to work.
        String capital = benf_name.substring(0, 1).toUpperCase() + benf_name.substring(1).toLowerCase();
        bname.setText(capital);
        quanti.setText(quantity);
        bid.setText("पंजीकरण संख्या - " + farmer_reg);

        // Sets the species label. Only for vaccination, it also chooses the vaccine label from
        // field: PPR gets one string resource and anything else gets the other. Birds use their
        // own pair of resources.
        if (pop_name.equalsIgnoreCase("BIRD")) {
            pname.setText("मुर्गी");
            if (m_criteria.equalsIgnoreCase("Vaccination")) {
                if (field.equalsIgnoreCase("PPR")) {
                    etPpt.setText(R.string.foulpox);
                } else {
                    etPpt.setText(R.string.ranikheta);
                }
            }
        } else if (pop_name.equalsIgnoreCase("DUCK")) {
            pname.setText("बत्तख");
            if (m_criteria.equalsIgnoreCase("Vaccination")) {
                if (field.equalsIgnoreCase("PPR")) {
                    etPpt.setText(R.string.ppr);
                } else {
                    etPpt.setText(R.string.et);
                }
            }
        } else if (pop_name.equalsIgnoreCase("GOAT")) {
            pname.setText("बकरी");
            if (m_criteria.equalsIgnoreCase("Vaccination")) {
                if (field.equalsIgnoreCase("PPR")) {
                    etPpt.setText(R.string.ppr);
                } else {
                    etPpt.setText(R.string.et);
                }
            }
        } else if (pop_name.equalsIgnoreCase("PIG")) {
            pname.setText("सूअर");
            if (m_criteria.equalsIgnoreCase("Vaccination")) {
                if (field.equalsIgnoreCase("PPR")) {
                    etPpt.setText(R.string.ppr);
                } else {
                    etPpt.setText(R.string.et);
                }
            }
        }

        // The stock line is shown only for deworming and vaccination. For every other type, prd_id
        // is forced to "0" before it goes into the row.
        if (m_criteria.equalsIgnoreCase("Deworming") || m_criteria.equalsIgnoreCase("Vaccination")) {
            txtStock.setVisibility(View.VISIBLE);
            txtStock.setText(m_criteria + " Stock - " + med_stock + " " + uom);
            nos.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Shows the remaining stock as med_stock minus the number typed. For example,
                    // med_stock "50" and input "12" show 38 followed by uom. An empty field
                    // restores the original figure.
                    if (charSequence.length() != 0) {
                        String s = nos.getText().toString();
                        int r = Integer.parseInt(med_stock) - Integer.parseInt(s);
                        txtStock.setText(m_criteria + " Stock - " + r + " " + uom);
                    } else {
                        txtStock.setText(m_criteria + " Stock - " + med_stock + " " + uom);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Repeats the calculation from onTextChanged on the final text, so the stock
                    // line ends up matching what the field holds.
                    if (editable.length() != 0) {
                        String s = nos.getText().toString();
                        int r = Integer.parseInt(med_stock) - Integer.parseInt(s);
                        txtStock.setText(m_criteria + " Stock - " + r + " " + uom);
                    } else {
                        txtStock.setText(m_criteria + " Stock - " + med_stock + " " + uom);
                    }
                }
            });
        } else {
            prd_id = "0";
        }
    }

    /**
     * The title follows m_criteria. Anything not listed, including Deworming, gets the deworming
     * title. The back arrow and the system back action have the same effect.
     */
    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
        if (m_criteria.equalsIgnoreCase("Sell_purchase")) {
            actionBar.setTitle(R.string.sale);
        } else if (m_criteria.equalsIgnoreCase("Insurance")) {
            actionBar.setTitle(R.string.insurance);
        } else if (m_criteria.equalsIgnoreCase("Castration")) {
            actionBar.setTitle(R.string.castaration);
        } else if (m_criteria.equalsIgnoreCase("Vaccination")) {
            actionBar.setTitle(R.string.vaccination);
        } else {
            actionBar.setTitle(R.string.dweorming);
        }

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Runs every check even after one fails, so all the error markers appear together. As side
     * effects, it stores u_qty and remarks, which putData reads afterwards.
     */
    public boolean validate() {

        boolean valid = true;

        if (m_criteria.equalsIgnoreCase("Sell_purchase")) {
            // Purchase, birth and sellable only need a non-empty count. Sale, death, or no choice
            // at all also require the count to be no more than the allocated quantity. For
            // example, quantity "10" with input "12" fails and shows a toast.
            if (purch.isChecked() || birth.isChecked() || sellable.isChecked()) {

                u_qty = nos.getText().toString().trim();
                if (u_qty.isEmpty() || u_qty.equalsIgnoreCase("")) {
                    Log.d(TAG, "cccccccccccccccc" + u_qty);
                    valid = false;
                    nos.setError("राशि दर्ज करें");
                } else {
                    nos.setError(null);
                }
            } else {
                u_qty = nos.getText().toString().trim();
                // The || short-circuits, so parseInt is reached only when u_qty is non-empty.
                if (u_qty.isEmpty() || u_qty.equalsIgnoreCase("") || (Integer.parseInt(u_qty) > Integer.parseInt(quantity))) {
                    Log.d(TAG, "cccccccccccccccc" + u_qty);
                    Toast.makeText(this, "आपके आवंटित से अधिक नहीं होना चाहिए", Toast.LENGTH_SHORT).show();
                    valid = false;
                    nos.setError("राशि दर्ज करें");
                } else {
                    nos.setError(null);
                }
            }
        } else {
            u_qty = nos.getText().toString().trim();
            // Every activity type other than Sell_purchase uses the same rule: the count must be
            // non-empty and no larger than the allocated quantity.
            if (u_qty.isEmpty() || u_qty.equalsIgnoreCase("") || (Integer.parseInt(u_qty) > Integer.parseInt(quantity))) {
                Log.d(TAG, "cccccccccccccccc" + u_qty);
                Toast.makeText(this, "आपके आवंटित से अधिक नहीं होना चाहिए", Toast.LENGTH_SHORT).show();
                valid = false;
                nos.setError("राशि दर्ज करें");
            } else {
                nos.setError(null);
            }
        }

        remarks = remark.getText().toString().trim();
        Log.d(TAG, "Remark" + remarks);

        // nextdate stays empty until the date picker sets it, so submitting without picking a date
        // fails here.
        if (nextdate.isEmpty() || nextdate.equalsIgnoreCase("DD-MM-YYYY")) {
            valid = false;
            date.setError("नई तिथि दर्ज करें");
        } else {
            date.setError(null);
        }

        // For Sell_purchase, one event button must be checked. A purchase also needs a real scheme
        // rather than the placeholder at index 0.
        if (m_criteria.equalsIgnoreCase("Sell_purchase")) {
            if (sale.isChecked() || purch.isChecked() || death.isChecked() || birth.isChecked() || sellable.isChecked()) {

            } else {
                valid = false;
                Toast.makeText(this, "बिक्री, खरीद, मृत्यु या जन्म का एक क्षेत्र चुनें", Toast.LENGTH_SHORT).show();
            }

            if (purch.isChecked()) {
                if (scheme.getSelectedItem().toString().isEmpty() || scheme.getSelectedItem().toString().equals("योजना का चयन करें")) {
                    valid = false;
                    Toast.makeText(this, "योजना का चयन करें", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return valid;
    }

    /**
     * Opens the confirmation dialog only when validate returns true. Otherwise, the error markers
     * set by validate stay visible.
     */
    public void submit(View view) {
        Log.d(TAG, "AAAAAAAAAAAAAAAA");
        if (!validate()) {
            Log.d(TAG, "111111111111111");
        } else {
            alertSubmit();
        }
    }

    /**
     * The confirm button turns the spinner text into scheme_id, saves the row, then tries to send.
     * The cancel button only closes the dialog, and nothing is stored.
     */
    public void alertSubmit() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(DetailsActivity.this);
        builder1.setTitle("सबमिट की पुष्टि करें...");
        builder1.setMessage("क्या आप वाकई सबमिट करने के इच्छुक हैं?");
        builder1.setPositiveButton(
                "हाँ",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        scheme_value = scheme.getSelectedItem().toString();
                        Log.d(TAG, "scheme value: " + scheme_value);
                        // Each scheme string maps to a fixed id, and the placeholder maps to "NA".
                        // A text that matches none of the checks leaves scheme_id unchanged.
                        // putData uses scheme_id only for Sell_purchase.
                        if (scheme_value.equals("योजना का चयन करें")) {
                            scheme_id = "NA";
                            Log.d(TAG, "scheme id: " + scheme_id);
                        }

                        if (scheme_value.equals("20-UNIT MODEL (मुर्गी)-JSLPS")) {
                            scheme_id = "1";
                            Log.d(TAG, "scheme id: " + scheme_id);
                        }

                        if (scheme_value.equals("लेयर बर्ड वितरण योजना (50 NOS)")) {
                            scheme_id = "5";
                            Log.d(TAG, "scheme id: " + scheme_id);
                        }

                        if (scheme_value.equals("\u092c\u0924\u094d\u0924\u0959 \u2013 \u091a\u0942\u095b\u093e \u0935\u093f\u0924\u0930\u0923 \u092f\u094b\u091c\u0928\u093e (15 NOS)")) {
                            scheme_id = "2";
                            Log.d(TAG, "scheme id: " + scheme_id);
                        }

                        if (scheme_value.equals("महिला स्वालम्बन योजना (GOAT: 4+1)")) {
                            scheme_id = "3";
                            Log.d(TAG, "scheme id: " + scheme_id);
                        }

                        if (scheme_value.equals("सुकर प्रजनन योजना (4+2)")) {
                            scheme_id = "4";
                            Log.d(TAG, "scheme id: " + scheme_id);
                        }

                        if (scheme_value.equals("अन्य स्रोत")) {
                            scheme_id = "6";
                            Log.d(TAG, "scheme id: " + scheme_id);
                        }

                        //storing data into local database
                        storeData();

                        // Runs after storeData so the new row is part of what is read back and
                        // sent.
                        checkData();
                    }
                });

        builder1.setNegativeButton(
                "नहीं",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Inserts each non-null map from putData into the outbox table. The return value reflects only
     * the last insert.
     */
    public boolean storeData() {

        List<LinkedHashMap<String, String>> cwdvs = putData();
        if (cwdvs != null) {
            for (LinkedHashMap<String, String> map : cwdvs) {
                if (map != null) {
                    Log.d(TAG, "storeData: Inside map");
                    flag = jdb.insert(map, tablename);
                    Log.d(TAG, "storeData: " + flag);
                }
            }
        }
        return flag;
    }

    /**
     * Builds exactly one row. The LinkedHashMap keeps the keys in insertion order, so columns are
     * passed to insert in the order listed here. Every row is written with STATUS "B".
     */
    public List<LinkedHashMap<String, String>> putData() {
        List<LinkedHashMap<String, String>> cwdvs = new ArrayList<>();

        LinkedHashMap<String, String> finalrowMap = new LinkedHashMap<>();
        finalrowMap.put("BENF_ID", benf_id);
        finalrowMap.put("U_QTY", u_qty);
        finalrowMap.put("REMARKS", remarks);
        finalrowMap.put("S_M_ID", sm_id);
        Log.d(TAG, "S M ID::" + sm_id);
        finalrowMap.put("STATUS_UPDATE_TIME", nextdate);
        finalrowMap.put("BATCH_ID", batch_id);
        finalrowMap.put("DATAPOINT_ID", d_point_id);
        finalrowMap.put("USER_ID", user_code);
        finalrowMap.put("LSTK_ID", lstk_id);
        finalrowMap.put("PRD_ID", prd_id);

        // Only Sell_purchase carries the chosen scheme_id. Every other activity sends "NA".
        if (m_criteria.equalsIgnoreCase("Sell_purchase")) {
            finalrowMap.put("SCHEME_ID", scheme_id);
        } else {
            finalrowMap.put("SCHEME_ID", "NA");
        }

        // LONGI gets lang and LATTI gets lati. When location was unavailable, both are "0.0".
        finalrowMap.put("LONGI", String.valueOf(lang));
        finalrowMap.put("LATTI", String.valueOf(lati));
        finalrowMap.put("STATUS", "B");
        cwdvs.add(finalrowMap);
        Log.d(TAG, "sendData: " + cwdvs.toString());
        return cwdvs;
    }

    /**
     * When checkTable returns true, every row in the table is read as a JSON array and posted,
     * including rows left over from earlier failed sends. When it returns false, nothing is sent
     * and no dialog appears.
     */
    private void checkData() {
        boolean available = jdb.checkTable(tablename);
        if (available) {
            Log.d(TAG, "checkData: Data present in database");
            obj = jdb.getPopData(tablename);
            Log.d(TAG, "checkData: " + obj.toString());
            sendRequest(obj);
        }
    }

    private void sendRequest(JSONArray jsonArray) {
        // The dialog cannot be cancelled, so the user waits until a response or error handler
        // dismisses it.
        progressDialog = new ProgressDialog(DetailsActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Data...");
        progressDialog.show();

        JSON_URL_TOKEN = "https://203.0.113.16/index.php/livestock_api/far_livestock_activity_update";
        Log.d(TAG, "sendRequest: " + JSON_URL_TOKEN);
        Log.d(TAG, "sendRequest: " + jsonArray.toString());

        // Posts the whole JSON array as the request body and expects a JSON array back. Success
        // and failure are both handled in the listeners below.
        JsonArrayRequest req = new JsonArrayRequest(Request.Method.POST, JSON_URL_TOKEN,
                jsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                String returnValue = response.toString();
                Log.d("TAG", returnValue);

                Log.d(TAG, "sendRequest: 8.2");
                try {
                    // Checks each returned object for json_status "success". On success, it clears
                    // the whole outbox table and shows the success dialog. Any other status, or a
                    // parse error, shows the error dialog and leaves the rows in the table.
                    JSONArray jsonArray = new JSONArray(returnValue);
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject.getString("json_status").equalsIgnoreCase("success")) {
                            jdb.deleteComplete("POP_SEND_DATA");
                            progressDialog.dismiss();
                            display();
                        } else {
                            progressDialog.dismiss();
                            errorDisplay();
                        }
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    errorDisplay();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors also keep the stored rows and show the error dialog.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                progressDialog.dismiss();
                errorDisplay();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // Creates the queue only on first use and reuses it after that. onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(DetailsActivity.this);
        }
        requestQueue.add(req);
    }

    /**
     * Shown after any failed send. The dialog cannot be dismissed by tapping outside it. Its only
     * button opens JslpsHome with the four user extras and finishes this activity, so the user
     * cannot go back to the form.
     */
    private void errorDisplay() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("डेटा संग्रहीत, कृपया मैन्युअल सिंक की कोशिश करें");
        builder1.setCancelable(false);
        builder1.setNeutralButton("ठीक", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(DetailsActivity.this, JslpsHome.class);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", user_id);
                intent.putExtra("role", role);
                intent.putExtra("user_code", user_code);
                startActivity(intent);
                finish();
            }
        });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * The success title uses showv for Sell_purchase (for example, pop_name followed by "Sale")
     * and m_criteria for every other activity. The button then navigates home the same way
     * errorDisplay does.
     */
    private void display() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        if (m_criteria.equalsIgnoreCase("Sell_purchase")) {
            builder1.setTitle(pop_name + " " + showv + " विवरण सफलतापूर्वक भेजा गया है");
        } else {
            builder1.setTitle(pop_name + " " + m_criteria + " विवरण सफलतापूर्वक भेजा गया है");
        }
        builder1.setCancelable(false);
        builder1.setNeutralButton("ठीक", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(DetailsActivity.this, JslpsHome.class);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", user_id);
                intent.putExtra("role", role);
                intent.putExtra("user_code", user_code);
                startActivity(intent);
                finish();
            }
        });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.akm_list_for_ftc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // Goes to JslpsHome with the same four user extras the dialogs pass, and finishes this
            // screen.
            case R.id.action_home:
                Intent intent = new Intent(DetailsActivity.this, JslpsHome.class);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", user_id);
                intent.putExtra("role", role);
                intent.putExtra("user_code", user_code);
                startActivity(intent);
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shown from onCreate when no location is available. It cannot be dismissed by tapping outside
     * it. Settings opens the system location settings, and Cancel goes back. The coordinates are
     * not read again after this dialog.
     */
    public void showSettingsAlert() {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(DetailsActivity.this);

        // Setting Dialog Title
        alertDialog.setTitle("GPS is settings");

        alertDialog.setCancelable(false);
        // Setting Dialog Message
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }
}
