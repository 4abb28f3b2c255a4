/*
 * Shows a checkable list of farmer rows and collects the ids of the rows the user ticks; each row
 * is a map with farmer_name, farmer_reg_no and farmer_id keys. Tick state is kept in a
 * SparseBooleanArray keyed by the parsed registration number, so it follows a farmer rather than a
 * row position. That lets it survive filter, which rebuilds the shown list from a copy taken at
 * construction. A checkbox click updates that array through checkCheckBox, which redraws every
 * row, and adds or removes the farmer id in the list getSelectedIds hands back.
 */
package com.zendavio.jslpslivestoke.LiveliHood.AdapterLivelihood;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class FarmerListForPop extends RecyclerView.Adapter<FarmerListForPop.FarmerListViewHolder> {

    public Context context;
    private LinkedHashMap<String, String> linkedHashMap;
    /**
     * onlineData is the caller's list; rows are bound from it and filter rewrites it.
     * searchListOnline is the snapshot that filter refills it from.
     */
    private ArrayList<LinkedHashMap<String, String>> onlineData, searchListOnline;
    private SparseBooleanArray mSelectedItemsIds;
    private ArrayList<String> savedData;
    public FarmerListForPop(Context context, ArrayList<LinkedHashMap<String, String>> onlineData) {
        this.context = context;
        this.onlineData = onlineData;
        Log.d("recycler", "recycler : " + onlineData);
         searchListOnline = new ArrayList<>();
        searchListOnline.addAll(onlineData);
        Log.d("recyclerSearch", "recyclerSearch : " + searchListOnline);
        mSelectedItemsIds = new SparseBooleanArray();
        savedData = new ArrayList<>();

    }

    @Override
    public FarmerListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.akm_related_farmer_list, parent, false);

        return new FarmerListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FarmerListViewHolder holder, final int position) {


            holder.textView.setText(onlineData.get(position).get("farmer_name"));

        holder.textView1.setText("Reg. No.- "+onlineData.get(position).get("farmer_reg_no"));

        // Integer.parseInt throws NumberFormatException for a registration number that is not a
        // plain int, such as "JH-12". An absent key reads as false, so untouched farmers start
        // unticked.
        holder.checkBox.setChecked(mSelectedItemsIds.get(Integer.parseInt(onlineData.get(position).get("farmer_reg_no"))));

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled itself when onClick runs, so the isChecked test
                // below sees the new state. This call first flips the stored flag for the
                // registration number.
                checkCheckBox(Integer.parseInt(onlineData.get(position).get("farmer_reg_no")), !mSelectedItemsIds.get(Integer.parseInt(onlineData.get(position).get("farmer_reg_no"))));

                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(true);
                    savedData.add(onlineData.get(position).get("farmer_id"));
                    Log.d("getAdapterPosition", "getAdapterPosition1 : " + savedData);
                    Log.d("getAdapterPosition", "fullDetails1  " + onlineData.get(position).get("farmer_name") + "=" + onlineData.get(position)
                            .get("farmer_reg_no") + "=" +onlineData.get(position).get("farmer_id") );
                } else {
                    holder.checkBox.setChecked(false);
                    checkCheckBox(Integer.parseInt(onlineData.get(position).get("farmer_reg_no")), false);
                    savedData.remove(onlineData.get(position).get("farmer_id"));
                    Log.d("getAdapterPosition", "getAdapterPosition2 : " + savedData);
                    Log.d("getAdapterPosition", "fullDetails2  " + onlineData.get(position).get("farmer_name") + "=" + onlineData.get(position)
                            .get("farmer_reg_no") + "=" +onlineData.get(position).get("farmer_id") );
                }
            }
        });

        // The card color is reapplied on every bind from the restored checkbox state, including
        // the rebinds that checkCheckBox triggers.
        if (holder.checkBox.isChecked()){
            holder.farmerList.setCardBackgroundColor(Color.parseColor("#FFA7F5EC"));
        }
        else {
            holder.farmerList.setCardBackgroundColor(Color.parseColor("#FFFFFFFF"));
        }

    }

    public void filter(final String filterPattern) {
        // The pattern is lowercased with the device locale, but registration numbers are tested
        // against it unchanged. For example, "ram" matches "Ramesh" and "12" matches "5120".
        final String pattern = filterPattern.toLowerCase(Locale.getDefault());

        onlineData.clear();

        if (pattern.length() == 0) {
            onlineData.addAll(onlineData.size(), searchListOnline);
        } else {
            for (LinkedHashMap<String, String> temp : searchListOnline) {
                if ((temp.get("farmer_name").toLowerCase(Locale.getDefault()).contains(pattern))
                || (temp.get("farmer_reg_no").contains(pattern))) {
                    onlineData.add(temp);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Callers pass the parsed registration number as the key, not an adapter position. False
     * deletes the key so get falls back to false, and notifyDataSetChanged redraws every row from
     * the array.
     */
    public void checkCheckBox(int position, boolean value) {
        if(value){
            mSelectedItemsIds.put(position, value);
        }
        else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
    }
    /**
     * Returns the adapter's own list, so later ticks keep changing what the caller holds.
     */
    public ArrayList<String> getSelectedIds() {
        return savedData;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so a recycled holder is only reused at the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return onlineData.size();
    }

    public class FarmerListViewHolder extends RecyclerView.ViewHolder {

        TextView textView, textView1;
        CheckBox checkBox;
        CardView farmerList;


        public FarmerListViewHolder(final View itemView) {

            super(itemView);
            textView = itemView.findViewById(R.id.name);
            textView1 = itemView.findViewById(R.id.regNo);
            checkBox = itemView.findViewById(R.id.checkBox);
            farmerList = itemView.findViewById(R.id.farmerList);


        }
    }

}
