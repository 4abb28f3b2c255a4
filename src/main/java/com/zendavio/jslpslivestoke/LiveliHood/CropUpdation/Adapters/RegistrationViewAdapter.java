/*
 * Lists registered farmers as rows showing a numbered name, a rupee amount, a validity date and a
 * registration number label, with background colours alternating by row. The adapter displays the
 * caller's own list and keeps a separate copy taken in the constructor. filter clears the
 * displayed list and refills it from that copy, then redraws every row. Numbering and colours come
 * from the row's current position, so they follow the filtered order. Every position reports its
 * own view type, so a holder is only reused for the same position.
 */
package com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.RegisterViewPojo;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RegistrationViewAdapter extends RecyclerView.Adapter<RegistrationViewAdapter.MyViewHolder> {

    private static final String TAG = "RegistrationViewAdapter";

    private int totalFarmer = 0;
    private LIVELIHOOD_DAOI livelihood_daoi;
    private List<RegisterViewPojo> array;
    private Context context;
    /**
     * Snapshot of every item as it was at construction. filter always reads from here, so items
     * added to the caller's list later drop out after the next filter call.
     */
    private List<RegisterViewPojo> searchData;

    String akm_name_eng, akm_id, akm_reg_no;
    public RegistrationViewAdapter(Context context, List<RegisterViewPojo> array, String akm_name_eng, String akm_id, String akm_reg_no) {

        this.context = context;
        // This is the caller's list itself, not a copy. filter clears and refills it, so the
        // caller sees the same contents.
        this.array = array;
        this.livelihood_daoi = new LIVELIHOOD_DAO(context);
        this.searchData = new ArrayList<>();
        // The copy is taken before any filtering, so an empty search can always restore the full
        // list.
        searchData.addAll(array);
        this.akm_name_eng = akm_name_eng;
        this.akm_id = akm_id;
        this.akm_reg_no = akm_reg_no;

    }

    @NonNull
    @Override
    public RegistrationViewAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.farmer_fees_collection_list, parent, false);
        return new RegistrationViewAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Numbering is 1-based: position 0 shows "1. " followed by the name. After a filter, the
        // numbers restart from 1 over the matches.
        holder.txtFarmerNameEng.setText(position + 1 + ". " + array.get(position).getFarmerName());
        holder.txtAmount.setText("₹" + array.get(position).getRegAmnt());
        try {
            // Turns a year-month-day string into day-month-year by parsing it with one pattern and
            // formatting the result with the other. Both formats use the default locale.
            SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date oldDate = oldFormat.parse(array.get(position).getValdtyDate());

            SimpleDateFormat newFormat = new SimpleDateFormat("dd-MM-yyyy");
            String newDate = newFormat.format(oldDate);


            holder.txtValidity.setText(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.txtFarmerId.setText("पंजीकरण संख्या : " + array.get(position).getFarmerRegNo());

        // Even positions (0, 2, 4 …) get the first colour and odd positions the second, so
        // neighbouring rows always differ.
        if (position % 2 == 0) {
            holder.layout_far.setBackgroundColor(Color.parseColor("#b5b900"));
        } else {
            holder.layout_far.setBackgroundColor(Color.parseColor("#338727"));
        }
    }


    @Override
    public int getItemCount() {
        // Counts the displayed list, which is the filtered one after filter has run.
        return array.size();
    }


    @Override
    public long getItemId(int position) {
        // The id is just the row's current position, so it changes when filtering moves an item.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type. RecyclerView then only hands a
        // recycled holder back to the same position. onCreateViewHolder ignores viewType and
        // inflates the same layout for every type.
        return position;
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtFarmerNameEng, txtAmount, txtValidity, txtFarmerId;
        LinearLayout layout_far;

        public MyViewHolder(View itemView) {
            super(itemView);

            txtFarmerNameEng = (TextView) itemView.findViewById(R.id.txtFarmerNameEng);
            txtAmount = (TextView) itemView.findViewById(R.id.txtAmount);
            txtValidity = (TextView) itemView.findViewById(R.id.txtValidity);
            layout_far = (LinearLayout) itemView.findViewById(R.id.layout_far);
            txtFarmerId = (TextView) itemView.findViewById(R.id.txtFarmerId);


        }

    }

    /**
     * Changes the caller's list in place. Empty text restores every farmer. Other text matches
     * farmer or SHG name or the registration number ignoring case in the default locale.
     */
    public void filter(String text) {
        String charText = text.toLowerCase(Locale.getDefault());
        // The list is cleared first so each call rebuilds from the full snapshot rather than
        // narrowing the previous result; typing "ra" after "r" starts again from every farmer.
        array.clear();

        if (charText.length() == 0) {
            array.addAll(searchData);
        } else {
            for (RegisterViewPojo wp : searchData) {
                // An item is kept if any of the three fields contains the text. Each of those
                // getters must return a non-null value, or toLowerCase throws.
                if (wp.getFarmerName().toLowerCase(Locale.getDefault()).contains(charText) ||
                        wp.getShgName().toLowerCase(Locale.getDefault()).contains(charText) ||
                        wp.getFarmerRegNo().toLowerCase(Locale.getDefault()).contains(charText)) {
                    array.add(wp);
                }
            }
        }
        // A full refresh is needed because both the item count and each row's position-based
        // number and colour may have changed.
        notifyDataSetChanged();
    }
}
