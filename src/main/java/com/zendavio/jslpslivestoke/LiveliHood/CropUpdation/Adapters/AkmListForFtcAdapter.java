/*
 * Shows AKM records as numbered, alternately colored cards, each with a farmer count fetched from
 * the local livelihood database by that record's AKM id, and opens FarmerDashboardActivity for the
 * tapped record. The list given to the constructor is the one displayed, and filter clears and
 * refills it in place. A copy taken in the constructor is the source filter draws from, so rows
 * the caller adds to its list afterwards are not in that copy. Binding reads the displayed list by
 * position, and the tap handler reads it again at tap time.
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

import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.FarmerDashboardActivity;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.AkmDetails;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;

import java.util.ArrayList;
import java.util.Locale;

@SuppressWarnings({"FieldCanBeLocal", "ALL"})
public class AkmListForFtcAdapter extends RecyclerView.Adapter<AkmListForFtcAdapter.MyViewHolder>{

    private static final String TAG = "AkmListForFtcAdapter";
    // Displayed rows; this is the caller's own list object, so filter changes what the caller sees
    // too.
    private ArrayList<AkmDetails> arrayList;
    // Snapshot copied in the constructor; every filter pass rebuilds the displayed list from this
    // copy only.
    private ArrayList<AkmDetails> searchData;
    private Context context;
    private LIVELIHOOD_DAOI livelihood_daoi;
    // Scratch value shared by all rows; each bind overwrites it just before writing it into its
    // own row.
    private int totalFarmer = 0;

    public AkmListForFtcAdapter(Context context, ArrayList<AkmDetails> arrayList){
        this.context = context;
        this.arrayList = arrayList;
        livelihood_daoi = new LIVELIHOOD_DAO(context);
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
        AkmListForFtcAdapter.MyViewHolder viewHolder = new AkmListForFtcAdapter.MyViewHolder(top_card_containers);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Numbering is one-based from the adapter position, so position 2 shows "3. " before the
        // English name.
        holder.akmNameEng.setText((position + 1) +". "+ arrayList.get(position).getAkm_name_eng());
        holder.akmRegNo.setText("पंजीकरण संख्या : "+arrayList.get(position).getAkm_system_id());

        //Getting total farmer for a  AKM / AP
        totalFarmer = livelihood_daoi.getFarmerCount("FARMER_MASTER_DATA", arrayList.get(position).getAkm_id());
        // The count comes from getFarmerCount with the FARMER_MASTER_DATA table name and this
        // record's AKM id, and is queried again on every bind, including rebinds after scrolling
        // or filtering.
        holder.totalFarmerCount.setText("किसानों की संख्या - "+totalFarmer);

        // Even positions take the first color and odd ones the second, so rows 0 and 2 match and
        // row 1 differs; the color follows the position, not the record, and can change after
        // filtering.
        if ((position % 2) == 0) {
            holder.akm_list_view.setBackgroundColor(Color.parseColor("#173c60"));
        }else {
            holder.akm_list_view.setBackgroundColor(Color.parseColor("#438496"));
        }

        //Open the farmer dashboard for the selected AKM
        holder.itemView.setOnClickListener(v -> {
            // The handler looks the record up in arrayList at tap time, using the position
            // captured when this row was bound.
            Log.d(TAG, "akm_data : "+arrayList.get(position).getAkm_id()+"-"+arrayList.get(position).getAkm_name_eng()+"-"+arrayList.get(position).getAkm_system_id()+"-"+
                    arrayList.get(position).getAkm_name_hnd());

            // Sends the record's id, both names, registration number and MDI status, plus the
            // fixed role AKM.
            Intent intent = new Intent(context, FarmerDashboardActivity.class);
            intent.putExtra("akm_id",arrayList.get(position).getAkm_id());
            intent.putExtra("akm_name_eng",arrayList.get(position).getAkm_name_eng());
            intent.putExtra("akm_name_hnd",arrayList.get(position).getAkm_name_hnd());
            intent.putExtra("akm_reg_no",arrayList.get(position).getAkm_system_id());
            intent.putExtra("mdi_status", arrayList.get(position).getMdi_status());
            Log.d(TAG, "onBindViewHolder: "+arrayList.get(position).getMdi_status());
            intent.putExtra("akm_role", "AKM");
            context.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    // Filter the list by name or registration number
    public void filter(String charText) {
        // The query and each field are lowercased with the device locale, so matching ignores
        // case; for example "RAM" keeps a record named "Ramesh" or one whose registration number
        // contains "ram".
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing first discards any earlier filter result; an empty query restores the whole
        // snapshot in its original order.
        arrayList.clear();
        if (charText.length() == 0) {
            arrayList.addAll(searchData);
        }
        else
        {
            for (AkmDetails wp : searchData)
            {
                if (wp.getAkm_name_eng().toLowerCase(Locale.getDefault()).contains(charText) || wp.getAkm_system_id().toLowerCase(Locale.getDefault()).contains(charText) )
                {
                    arrayList.add(wp);
                }
            }
        }
        // A full refresh is used because rows may be removed or restored at any position.
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int position) {
        // Ids are row positions, so a record's id changes when filtering moves it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so a holder built for one position is reused
        // only at that same position.
        return position;
    }


}
