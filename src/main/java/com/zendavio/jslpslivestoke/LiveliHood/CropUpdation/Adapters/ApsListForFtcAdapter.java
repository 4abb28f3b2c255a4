/*
 * Shows APS records as numbered, alternately colored cards with a farmer count taken from the
 * JSLPS local database. On a tap it calls deleteComplete for two tables and opens JslpsHome as
 * that APS. The caller's list is the displayed one, and filter rewrites it in place from a
 * snapshot copied in the constructor. Each bind runs the count query for its row, so every rebind
 * after scrolling or filtering queries the database again.
 */
package com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveStock.home.JslpsHome;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.ApsDetails;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.JSLPS_DAO;
import com.zendavio.jslpslivestoke.db.JSLPS_DAOI;

import java.util.ArrayList;
import java.util.Locale;

@SuppressWarnings({"FieldCanBeLocal", "ALL"})
public class ApsListForFtcAdapter extends RecyclerView.Adapter<ApsListForFtcAdapter.MyViewHolder>{

    private static final String TAG = "ApsListForFtcAdapter";
    // Displayed rows; this is the caller's own list object, changed in place by filter.
    private ArrayList<ApsDetails> arrayList;
    // Snapshot taken in the constructor and used as the source for filter.
    private ArrayList<ApsDetails> searchData;
    private Context context;
    JSLPS_DAOI dbh;
    // Shared scratch value, overwritten on every bind before it is shown.
    private int totalFarmer = 0;

    public ApsListForFtcAdapter(Context context, ArrayList<ApsDetails> arrayList){
        this.context = context;
        this.arrayList = arrayList;
        dbh = new JSLPS_DAO(context);
        searchData = new ArrayList<>();
        searchData.addAll(arrayList);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView akmNameEng,akmNameHnd,akmRegNo,totalFarmerCount;
        LinearLayout akm_list_view;

        public MyViewHolder(View view) {
            super(view);

            akmNameEng = (TextView) view.findViewById(R.id.akmNameEng);
            akmNameHnd = (TextView) view.findViewById(R.id.akmNameHnd);
            akmRegNo = (TextView) view.findViewById(R.id.akmRegNo);
            akm_list_view = (LinearLayout)view.findViewById(R.id.akm_list_view);
            totalFarmerCount = (TextView)view.findViewById(R.id.totalFarmerCount);

        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Inflate the custom layout
        View top_card_containers = inflater.inflate(R.layout.akm_list_for_ftc, parent, false);

        // Return a new holder instance
        ApsListForFtcAdapter.MyViewHolder viewHolder = new ApsListForFtcAdapter.MyViewHolder(top_card_containers);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // One-based numbering from the position: position 0 shows "1. ".
        holder.akmNameEng.setText((position + 1) +". "+ arrayList.get(position).getAps_name_eng());
        holder.akmRegNo.setText("पंजीकरण संख्या : "+arrayList.get(position).getAps_system_id());

        //Getting total farmer under Ap
        totalFarmer = dbh.getFarmerCount("POP_BATCHES", arrayList.get(position).getAps_id());
        // The count comes from getFarmerCount with the POP_BATCHES table name and the APS id.
        holder.totalFarmerCount.setText("किसानों की संख्या - "+totalFarmer);

        // Even positions take the first color and odd ones the second, a different pair from the
        // AKM list that uses the same layout.
        if ((position % 2) == 0) {
            holder.akm_list_view.setBackgroundColor(Color.parseColor("#FF8129"));
        }else {
            holder.akm_list_view.setBackgroundColor(Color.parseColor("#1bbc9b"));
        }

        holder.itemView.setOnClickListener(v -> {
            Log.d(TAG, "aps_data : "+arrayList.get(position).getAps_id()+"-"+arrayList.get(position).getAps_name_eng()+"-"+arrayList.get(position).getAps_system_id()+"-"+
                    arrayList.get(position).getAps_name_hnd());

            // Both deleteComplete calls run inside the tap before the intent is built. POP_BATCHES
            // is also the table the card counts are read from, so rows bound afterwards count
            // against whatever it then holds.
            dbh.deleteComplete("SUB_DATA_POINT");
            dbh.deleteComplete("POP_BATCHES");

            Intent intent = new Intent(context, JslpsHome.class);
            // Sends the APS id as both aps_id and user_code, the system id as user_id, the English
            // name as user_name, and the fixed role APS.
            intent.putExtra("aps_id",arrayList.get(position).getAps_id());
            intent.putExtra("user_id",arrayList.get(position).getAps_system_id());
            intent.putExtra("user_code",arrayList.get(position).getAps_id());
            intent.putExtra("user_name",arrayList.get(position).getAps_name_eng());
            intent.putExtra("role","APS");
            context.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    // Filter the list by name or registration number
    public void filter(String charText) {
        // Lowercasing the query and each field with the device locale makes matching ignore case;
        // an empty query restores the snapshot.
        charText = charText.toLowerCase(Locale.getDefault());
        arrayList.clear();
        if (charText.length() == 0) {
            arrayList.addAll(searchData);
        }
        else
        {
            for (ApsDetails wp : searchData)
            {
                if (wp.getAps_name_eng().toLowerCase(Locale.getDefault()).contains(charText) || wp.getAps_system_id().toLowerCase(Locale.getDefault()).contains(charText) )
                {
                    arrayList.add(wp);
                }
            }
        }
        // A full refresh is used since any rows may have changed.
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int position) {
        // Ids are positions and change after filtering.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are reused only for the same position.
        return position;
    }


}
