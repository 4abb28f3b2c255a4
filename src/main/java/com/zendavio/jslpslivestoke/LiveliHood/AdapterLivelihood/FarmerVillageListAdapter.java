/*
 * Lists village farmers with a checkbox each and writes the choice straight to the
 * FARMER_REG_ENTRY table through JSLPS_DAO. Ticking inserts a row carrying the farmer id together
 * with the AKM, district and block ids fixed at construction; unticking deletes by farmer id. Tick
 * state is also stored on each FarmerListVillage through setSelected, so rebinding restores it.
 * filter narrows the shown list by name or registration number, rebuilding it from a copy taken at
 * construction.
 */
package com.zendavio.jslpslivestoke.LiveliHood.AdapterLivelihood;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.FarmerListVillage;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class FarmerVillageListAdapter extends RecyclerView.Adapter<FarmerVillageListAdapter.MyViewHolder> {
    private Context context;
    /**
     * arrayList is the caller's list and is cleared and refilled by filter; searchData keeps the
     * full set.
     */
    private List<FarmerListVillage> arrayList;
    JSLPS_DAOI dbh;
    private List<FarmerListVillage> searchData;
    private static final String TAG = "MdiFarmerListAdapter";
    private int totalFarmer = 0;
    String akm_name_eng,akm_id,akm_reg_no,district_id,block_id;

    public FarmerVillageListAdapter(Context context, List<FarmerListVillage> arrayList1,String akm_name_eng,String akm_id,String akm_reg_no,
                                    String district_id,String block_id) {
        this.context = context;
        this.arrayList = arrayList1;
        dbh = new JSLPS_DAO(context);
        searchData = new ArrayList<>();
        searchData.addAll(arrayList1);
        this.akm_name_eng=akm_name_eng;
        this.akm_id=akm_id;
        this.akm_reg_no=akm_reg_no;
        this.district_id=district_id;
        this.block_id=block_id;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_entry_farmer_reg, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final FarmerListVillage mdi = arrayList.get(position);
        // Numbering uses the position in the current, possibly filtered, list, so a farmer's
        // number changes with the filter. For example, the third match shows "3. ".
        holder.akmNameEng.setText((position + 1) + ". " + mdi.getfNmHnd());
        holder.akmRegId.setText("पंजीकरण संख्या : " + mdi.getfRegNo());

        // Rows alternate between two background colors, with even positions getting the first.
        if ((position % 2) == 0) {
            holder.layout_mdi.setBackgroundColor(Color.parseColor("#b5b900"));
        } else {
            holder.layout_mdi.setBackgroundColor(Color.parseColor("#338727"));
        }



        // Detaching any checked-change listener before setChecked keeps the state restore from
        // firing one.
        holder.chk_entry.setOnCheckedChangeListener(null);


        holder.chk_entry.setChecked(mdi.isSelected());


        // When this runs the checkbox has already toggled, so isChecked gives the new state. The
        // database write happens before the model flag is updated.
        holder.chk_entry.setOnClickListener(arg0 -> {
            if (holder.chk_entry.isChecked()) {
                addFarmerIntoList(mdi,akm_id, district_id, block_id);
                mdi.setSelected(holder.chk_entry.isChecked());
            } else {
                removeFarmerIntoList(mdi);
                mdi.setSelected(false);
            }
        });
    }


    private void addFarmerIntoList(FarmerListVillage mdi,String akmId, String district_id, String block_id) {
        LinkedHashMap<String, String> itemAdded = new LinkedHashMap<>();

        itemAdded.put("AKM_ID", akmId);
        itemAdded.put("FARMER_ID", mdi.getfId());
        itemAdded.put("DISTRICT_ID", district_id);
        itemAdded.put("BLOCK_ID", block_id);

        // The DAO's insert result is only logged; the tick stays shown whatever it returns.
        Log.w(TAG, "Store into FARMER_REG_ENTRY Table: " + dbh.insert(itemAdded, "FARMER_REG_ENTRY"));


    }

    private void removeFarmerIntoList(FarmerListVillage mdi) {

        String[] args = {mdi.getfId()};


        // The farmer id is bound to the placeholder, so the AKM, district and block ids play no
        // part in which rows are deleted.
        dbh.delete("FARMER_REG_ENTRY", "FARMER_ID = ?", args);
    }



    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    /**
     * Name matching is case-insensitive via the default locale, while the registration number is
     * matched against the original charText as typed. An empty pattern restores every row.
     */
    public void filter(String charText) {
        String pattern = charText.toLowerCase(Locale.getDefault());
        arrayList.clear();
        if (pattern.length() == 0) {
            arrayList.addAll(searchData);
        } else {
            for (FarmerListVillage model : searchData) {
                if (model.getfNmHnd().toLowerCase(Locale.getDefault()).contains(pattern)
                        || (model.getfRegNo().contains(charText))
                    ) {
                    arrayList.add(model);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One view type per position keeps recycled holders tied to their own position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView akmNameEng, reg_amt, akmRegId;
        LinearLayout layout_mdi;
        AppCompatCheckBox chk_entry;

        public MyViewHolder(final View itemView) {
            super(itemView);

            akmNameEng = itemView.findViewById(R.id.akmNameEng);
            reg_amt = itemView.findViewById(R.id.reg_amt);
            layout_mdi = itemView.findViewById(R.id.layout_mdi);
            chk_entry = itemView.findViewById(R.id.chk_entry);
            akmRegId = itemView.findViewById(R.id.akmRegId);
        }
    }



}
