/*
 * Lists measurement steps for one crop and user pair as rows, each showing its Hindi description
 * and the number of farmers the local database links to that step. Counts come from the DAO on
 * every bind. Tapping a row asks the DAO for that step's farmer list and, when a list comes back,
 * opens AkmRelatedFarmerList with the crop id, step id, user id and a one-based step number.
 */
package com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.AkmRelatedFarmerList;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.AkmRelatedFarmerListModel;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.MeasurementListModel;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;

import java.util.ArrayList;

public class MeasurementListAdapter extends RecyclerView.Adapter<MeasurementListAdapter.ViewHolder> {

    /**
     * Scratch holder for the last count read in onBindViewHolder; it carries no per-row state
     * between binds.
     */
    private int farmer_count=0;
    private SharedPreferences pref;
    private Context context;
    private ArrayList<MeasurementListModel> arrayList;
    private String pop_id,akm_user_id;
    private LIVELIHOOD_DAOI livelihood_daoi;
    /**
     * Replaced on every row tap and only checked for null, to choose between opening the farmer
     * list and showing a toast.
     */
    private ArrayList<AkmRelatedFarmerListModel> farmerListValidation;

    public MeasurementListAdapter(Context context, ArrayList<MeasurementListModel> arrayList, String pop_id, String akm_user_id) {
        this.context = context;
        this.arrayList = arrayList;
        this.pop_id = pop_id;
        this.akm_user_id = akm_user_id;
        // One DAO is made from the given context and reused for every bind and every tap.
        this.livelihood_daoi = new LIVELIHOOD_DAO(context);
        farmerListValidation = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.measurement_list_one, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.popNameEng.setText(arrayList.get(position).getDp_desc_hnd());

        // One database query runs per bind, keyed by pop_id, akm_user_id and the row's dp_id, so
        // scrolling back to a row reads its count again.
        farmer_count = livelihood_daoi.getMeasurementRelatedFarmerCount(pop_id, akm_user_id, arrayList.get(position).getDp_id());
        holder.measurementFarmerCount.setText(String.valueOf(farmer_count));

        // Only the first five rows get a numbered background; rows from index 5 on keep the
        // layout's default.
        if (position == 0) {
            holder.linearLayout.setBackgroundResource(R.drawable.one);
        }
        if (position == 1) {
            holder.linearLayout.setBackgroundResource(R.drawable.two);
        }
        if (position == 2) {
            holder.linearLayout.setBackgroundResource(R.drawable.three);
        }
        if (position == 3) {
            holder.linearLayout.setBackgroundResource(R.drawable.four);
        }
        if (position == 4) {
            holder.linearLayout.setBackgroundResource(R.drawable.five);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is read at tap time rather than cached at bind, so it reflects data
                // saved after the row was drawn; an empty but non-null list still opens the
                // screen, and only null shows the Hindi toast.
                farmerListValidation = livelihood_daoi.getDataRelatedFarmerList(pop_id, akm_user_id, arrayList.get(position).getDp_id());
                if (farmerListValidation != null) {
                    Intent intent = new Intent(context, AkmRelatedFarmerList.class);
                    intent.putExtra("pop_id", pop_id);
                    intent.putExtra("dp_id", arrayList.get(position).getDp_id());
                    intent.putExtra("akm_user_id", akm_user_id);
                    // step_id is the one-based row position as text; the row at index 2 sends "3".
                    intent.putExtra("step_id", String.valueOf(position + 1));
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "किसान की सूची उपलब्ध नहीं है", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Each position is its own view type, so a holder is only reused for the same row and the
     * background set above cannot carry over to another row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Ids are plain positions; stable ids are not switched on in this adapter.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView popId;
        TextView popNameEng;
        TextView stepCount,measurementFarmerCount;
        LinearLayout linearLayout;

        public ViewHolder(View view) {
            super(view);
            popNameEng = view.findViewById(R.id.popNameEng);
            linearLayout = view.findViewById(R.id.step_one);
            measurementFarmerCount = view.findViewById(R.id.measurementFarmerCount);


        }
    }
}
