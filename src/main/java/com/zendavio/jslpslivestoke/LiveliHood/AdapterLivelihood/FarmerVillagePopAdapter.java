/*
 * Drives a seed-allocation list where each farmer row has a quantity field. Each edit multiplies
 * the quantity by areaFactor to get an area, writes the row to the local store, and reports the
 * store's new seed quantity through seedQtyListener. onBindViewHolder attaches one TextWatcher per
 * bound row. Its onTextChanged and afterTextChanged both run the same parse, compare and write
 * path for the same edit. The two callbacks share the seedQty field, and filter rebuilds the
 * displayed list in place from a snapshot taken in the constructor.
 */
package com.zendavio.jslpslivestoke.LiveliHood.AdapterLivelihood;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.AkmRelatedFarmerPop;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;
import com.zendavio.jslpslivestoke.util.SeedQtyListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Lists farmers for one POP entry. Typing a seed quantity in a row computes that row's area,
 * inserts or updates the farmer's row in FARMER_CROP_SEED_AREA_CAPTURE, and passes the value
 * re-read from getSeedQuantity to seedQtyListener.
 */
public class FarmerVillagePopAdapter extends RecyclerView.Adapter<FarmerVillagePopAdapter.MyViewHolder> {
    private static final String TAG = "MdiFarmerListAdapter";
    private Context context;
    private JSLPS_DAOI dbh;

    private SeedQtyListener seedQtyListener;

    private int totalFarmer = 0;
    private List<AkmRelatedFarmerPop> arrayList;
    private List<AkmRelatedFarmerPop> searchData;
    /**
     * qty is the total that allocations are compared against; the watcher declares a local qty of
     * the same name, so it reaches this field through FarmerVillagePopAdapter.this.qty.
     */
    private String popId, areaFactor, prdId, qty, user_name, user_id, role, akm_user_id, akm_name_eng, akm_reg_no;
    /**
     * Holds the last value read from getSeedQuantity and is shared by both watcher callbacks, so
     * afterTextChanged sees whatever onTextChanged's reads and writes left in it.
     */
    private int seedQty;


    /**
     * arrayList is kept by reference and changed in place by filter, so the caller's list changes
     * too; searchData is a separate copy taken here and not changed afterwards, which lets filter
     * restore the full set.
     */
    public FarmerVillagePopAdapter(Context context, ArrayList<AkmRelatedFarmerPop> arrayList, String popId, String areaFactor, String prdId, String qty, String user_name, String user_id, String role, String akm_user_id, String akm_name_eng, String akm_reg_no, SeedQtyListener seedQtyListener) {
        this.context = context;
        this.arrayList = arrayList;
        dbh = new JSLPS_DAO(context);
        searchData = new ArrayList<AkmRelatedFarmerPop>();
        searchData.addAll(arrayList);
        this.popId = popId;
        this.areaFactor = areaFactor;
        this.prdId = prdId;
        this.qty = qty;
        this.user_name = user_name;
        this.user_id = user_id;
        this.role = role;
        this.akm_user_id = akm_user_id;
        this.akm_name_eng = akm_name_eng;
        this.akm_reg_no = akm_reg_no;
        this.seedQtyListener = seedQtyListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_seed_allocate, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FarmerVillagePopAdapter.MyViewHolder holder, int position) {
        final AkmRelatedFarmerPop farmerListVillage = arrayList.get(position);
        // Rows are numbered from 1, so position 0 shows as "1. " followed by the trimmed farmer
        // name.
        holder.akmNameEng.setText(position + 1 + ". " + farmerListVillage.getFarmer_name().trim());
        holder.akmRegId.setText("पंजीकरण संख्या : " + farmerListVillage.getFarmer_reg_no());

        // Even positions get one color and odd positions the other, giving alternating stripes.
        if (position % 2 == 0)
            holder.layout_mdi.setBackgroundColor(Color.parseColor("#b5b900"));
        else
            holder.layout_mdi.setBackgroundColor(Color.parseColor("#338727"));

        // A recycled holder still carries the watcher from its previous binding in its tag;
        // removing it first keeps an edit in this row from also writing under the earlier farmer's
        // id.
        if (holder.edt_seed_nos.getTag() instanceof TextWatcher)
            holder.edt_seed_nos.removeTextChangedListener((TextWatcher) holder.edt_seed_nos.getTag());
        TextWatcher seedWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field only blanks the area text; it does not touch any stored row.
                if (s.length() != 0) {
                    // Expects a whole number: text such as "2.5" parses for the area below, but
                    // Integer.parseInt then throws NumberFormatException.
                    String qty = holder.edt_seed_nos.getText().toString();
                    // Example: a quantity of "4" with areaFactor "0.25" gives 1.0, shown as
                    // "1.00".
                    Double area = Double.parseDouble(qty) * Double.parseDouble(areaFactor);
                    holder.reg_area.setText("" + String.format("%.2f", area));

                    // A quantity of 0 still shows an area of 0.00 but skips the write.
                    if (!qty.equalsIgnoreCase("") && Integer.parseInt(qty) > 0) {

                        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                        Calendar cld = Calendar.getInstance();
                        SimpleDateFormat sdfm = new SimpleDateFormat("yyyy-MM-dd");
                        String trDts = sdfm.format(cld.getTime());
                        // A non-empty result is treated as the farmer already having a row, which
                        // chooses update over insert below.
                        String farmerStatus = dbh.getFarmerId(farmerListVillage.getFarmer_id());
                        // Read before this edit is written, so the comparison uses the store's
                        // value as it stood before the keystroke.
                        seedQty = dbh.getSeedQuantity();
                        // Going over the total only adds the toast; this branch still runs the
                        // same update or insert as the else branch.
                        if (seedQty > Integer.parseInt(FarmerVillagePopAdapter.this.qty)) {

                            Toast.makeText(context, "you could not Allocation more than total quantity", Toast.LENGTH_SHORT).show();

                            if (!farmerStatus.equalsIgnoreCase("")) {

                                ContentValues values = new ContentValues();
                                values.put("POP_QTY", qty);
                                values.put("POP_AREA", holder.reg_area.getText().toString());
                                String[] arg = {farmerListVillage.getFarmer_id()};

                                // The where clause names only FARMER_ID, not POP_ID or PRD_ID, and
                                // the new POP_AREA is the two-decimal text from reg_area.
                                boolean updated = dbh.update("FARMER_CROP_SEED_AREA_CAPTURE", values, "FARMER_ID = ?", arg);
                                Log.d(TAG, "Status Updated With Value N: " + updated);
                                // Read again after the write, so the listener gets the store's
                                // value from after this edit.
                                seedQty = dbh.getSeedQuantity();
                                seedQtyListener.onSeedQtyChanged(seedQty);
                            } else {

                                Double seedArea = Double.parseDouble(holder.edt_seed_nos.getText().toString()) * Double.parseDouble(areaFactor);
                                map.put("AKM_ID", akm_user_id);
                                map.put("FARMER_ID", farmerListVillage.getFarmer_id());
                                map.put("PRD_ID", prdId);
                                map.put("POP_ID", popId);
                                map.put("T_DATE", trDts);
                                map.put("POP_AREA", holder.reg_area.getText().toString());
                                map.put("POP_QTY", qty);

                                // The inserted row carries the AKM, POP and product ids plus
                                // today's date as yyyy-MM-dd in T_DATE.
                                boolean inserted = dbh.insert(map, "FARMER_CROP_SEED_AREA_CAPTURE");
                                Log.w(TAG, "Store into FARMER_CROP_SEED_AREA_CAPTURE Table: " + inserted);
                                seedQty = dbh.getSeedQuantity();
                                seedQtyListener.onSeedQtyChanged(seedQty);
                            }

                        } else {


                            if (!farmerStatus.equalsIgnoreCase("")) {

                                ContentValues values = new ContentValues();
                                values.put("POP_QTY", qty);
                                values.put("POP_AREA", holder.reg_area.getText().toString());
                                String[] arg = {farmerListVillage.getFarmer_id()};

                                boolean updated = dbh.update("FARMER_CROP_SEED_AREA_CAPTURE", values, "FARMER_ID = ?", arg);
                                Log.d(TAG, "Status Updated With Value N: " + updated);
                                seedQty = dbh.getSeedQuantity();
                                seedQtyListener.onSeedQtyChanged(seedQty);
                            } else {

                                Double seedArea = Double.parseDouble(holder.edt_seed_nos.getText().toString()) * Double.parseDouble(areaFactor);
                                map.put("AKM_ID", akm_user_id);
                                map.put("FARMER_ID", farmerListVillage.getFarmer_id());
                                map.put("PRD_ID", prdId);
                                map.put("POP_ID", popId);
                                map.put("T_DATE", trDts);
                                map.put("POP_AREA", holder.reg_area.getText().toString());
                                map.put("POP_QTY", qty);

                                boolean inserted = dbh.insert(map, "FARMER_CROP_SEED_AREA_CAPTURE");
                                Log.w(TAG, "Store into FARMER_CROP_SEED_AREA_CAPTURE Table: " + inserted);
                                seedQty = dbh.getSeedQuantity();
                                seedQtyListener.onSeedQtyChanged(seedQty);
                            }
                        }
                    }

                } else {
                    holder.reg_area.setText("");
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Runs the same parse, compare and write path again for the same edit, after
                // onTextChanged has already done it.
                if (s.length() != 0) {
                    String qty = holder.edt_seed_nos.getText().toString();
                    Double area = Double.parseDouble(qty) * Double.parseDouble(areaFactor);
                    holder.reg_area.setText("" + String.format("%.2f", area));

                    if (!qty.equalsIgnoreCase("") && Integer.parseInt(qty) > 0) {
                        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                        Calendar cld = Calendar.getInstance();
                        SimpleDateFormat sdfm = new SimpleDateFormat("yyyy-MM-dd");
                        String trDts = sdfm.format(cld.getTime());
                        String farmerStatus = dbh.getFarmerId(farmerListVillage.getFarmer_id());
                        // Unlike onTextChanged, this comparison does not read getSeedQuantity
                        // first; seedQty holds whatever the last write in onTextChanged left.
                        if (seedQty > Integer.parseInt(FarmerVillagePopAdapter.this.qty)) {

                            Toast.makeText(context, "you could not Allocation more than total quantity", Toast.LENGTH_SHORT).show();
                            if (!farmerStatus.equalsIgnoreCase("")) {
                                ContentValues values = new ContentValues();
                                values.put("POP_QTY", qty);
                                values.put("POP_AREA", holder.reg_area.getText().toString());
                                String[] arg = {farmerListVillage.getFarmer_id()};

                                boolean updated = dbh.update("FARMER_CROP_SEED_AREA_CAPTURE", values, "FARMER_ID = ?", arg);
                                Log.d(TAG, "Status Updated With Value N: " + updated);
                                seedQty = dbh.getSeedQuantity();
                                seedQtyListener.onSeedQtyChanged(seedQty);
                            } else {
                                Double seedArea = Double.parseDouble(holder.edt_seed_nos.getText().toString()) * Double.parseDouble(areaFactor);
                                map.put("AKM_ID", akm_user_id);
                                map.put("FARMER_ID", farmerListVillage.getFarmer_id());
                                map.put("PRD_ID", prdId);
                                map.put("POP_ID", popId);
                                map.put("T_DATE", trDts);
                                // Here the insert stores the unrounded product, for example "1.0",
                                // while updates store the two-decimal reg_area text, for example
                                // "1.00".
                                map.put("POP_AREA", String.valueOf(seedArea));
                                map.put("POP_QTY", qty);

                                boolean inserted = dbh.insert(map, "FARMER_CROP_SEED_AREA_CAPTURE");
                                Log.w(TAG, "Store into FARMER_CROP_SEED_AREA_CAPTURE Table: " + inserted);
                                seedQty = dbh.getSeedQuantity();
                                seedQtyListener.onSeedQtyChanged(seedQty);
                            }

                        } else {

                            if (!farmerStatus.equalsIgnoreCase("")) {
                                ContentValues values = new ContentValues();
                                values.put("POP_QTY", qty);
                                values.put("POP_AREA", holder.reg_area.getText().toString());
                                String[] arg = {farmerListVillage.getFarmer_id()};

                                boolean updated = dbh.update("FARMER_CROP_SEED_AREA_CAPTURE", values, "FARMER_ID = ?", arg);
                                Log.d(TAG, "Status Updated With Value N: " + updated);
                                seedQty = dbh.getSeedQuantity();
                                seedQtyListener.onSeedQtyChanged(seedQty);
                            } else {
                                Double seedArea = Double.parseDouble(holder.edt_seed_nos.getText().toString()) * Double.parseDouble(areaFactor);
                                map.put("AKM_ID", akm_user_id);
                                map.put("FARMER_ID", farmerListVillage.getFarmer_id());
                                map.put("PRD_ID", prdId);
                                map.put("POP_ID", popId);
                                map.put("T_DATE", trDts);
                                // As above, the insert keeps the full double from String.valueOf
                                // instead of the formatted reg_area text.
                                map.put("POP_AREA", String.valueOf(seedArea));
                                map.put("POP_QTY", qty);

                                boolean inserted = dbh.insert(map, "FARMER_CROP_SEED_AREA_CAPTURE");
                                Log.w(TAG, "Store into FARMER_CROP_SEED_AREA_CAPTURE Table: " + inserted);
                                seedQty = dbh.getSeedQuantity();
                                seedQtyListener.onSeedQtyChanged(seedQty);
                            }

                        }
                    }

                } else {
                    holder.reg_area.setText("");
                }
            }
        };
        // The tag keeps this watcher so that the next binding of this holder can find and remove
        // it.
        holder.edt_seed_nos.addTextChangedListener(seedWatcher);
        holder.edt_seed_nos.setTag(seedWatcher);


    }

    @Override
    public int getItemCount() {
        // Counts the current, possibly filtered list, not the searchData snapshot.
        return arrayList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView akmRegId, akmNameEng, reg_area;
        EditText edt_seed_nos;
        LinearLayout layout_mdi;

        public MyViewHolder(View itemView) {
            super(itemView);
            akmRegId = itemView.findViewById(R.id.akmRegId);
            akmNameEng = itemView.findViewById(R.id.akmNameEng);
            reg_area = itemView.findViewById(R.id.reg_area);
            layout_mdi = itemView.findViewById(R.id.layout_mdi);
            edt_seed_nos = itemView.findViewById(R.id.edt_seed_nos);
        }
    }

    /**
     * Keeps a farmer when the query is a substring of the name or registration number, with both
     * sides lower-cased in the default locale. For example, "ab" keeps a farmer whose registration
     * number contains "AB". An empty query restores every farmer from searchData.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        arrayList.clear();
        if (charText.length() == 0) {
            arrayList.addAll(searchData);
        } else {
            for (AkmRelatedFarmerPop wp : searchData) {
                if (wp.getFarmer_name().toLowerCase(Locale.getDefault()).contains(charText) || wp.getFarmer_reg_no().toLowerCase(Locale.getDefault()).contains(charText))
                    arrayList.add(wp);
            }
        }
        // The whole list is redrawn because items can drop out at any position.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a farmer's id changes whenever filter reorders or shrinks the
        // list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder from the pool is reused only for the
        // same position.
        return position;
    }
}
