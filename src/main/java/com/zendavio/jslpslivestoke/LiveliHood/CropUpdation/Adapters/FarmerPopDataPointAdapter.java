/*
 * Lists farmers, and each row shows a numbered name, a registration number and a horizontal strip
 * of that farmer's crop entries drawn by a nested FarmerPopListAdapter. The constructor stores the
 * caller's list for display, a snapshot copy for searching, and the user and akm values. Those
 * values are forwarded unchanged when a row is tapped. filter rebuilds the displayed list from the
 * snapshot. A tap opens FarmerPopDetailsActivity for that farmer.
 */
package com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveliHood.AdapterLivelihood.FarmerPopListAdapter;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.FarmerPop;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.PopDetail;
import com.zendavio.jslpslivestoke.LiveliHood.pop.FarmerPopDetailsActivity;
import com.zendavio.jslpslivestoke.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FarmerPopDataPointAdapter extends RecyclerView.Adapter<FarmerPopDataPointAdapter.MyViewHolder> {

    private Context context;
    private List<FarmerPop> modules;
    private List<FarmerPop> searchData;
    /**
     * These fields hold only the crop list and nested adapter of the row bound most recently,
     * because each bind overwrites them.
     */
    List<PopDetail> popDetailList;
    FarmerPopListAdapter farmerPopListAdapter;

    private String user_name;
    private String user_id;
    private String role;
    private String akm_user_id;
    private String akm_name_eng;
    private String akm_reg_no;

    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The field initialisers run after super(view), so itemView is already set when these
         * lookups happen.
         */
        TextView akmNameEng = itemView.findViewById(R.id.akmNameEng);
        TextView akmNameHnd = itemView.findViewById(R.id.akmNameHnd);
        TextView akmRegNo = itemView.findViewById(R.id.akmRegNo);
        RecyclerView recy_pop = itemView.findViewById(R.id.recy_pop);
        LinearLayout layout_mdi = itemView.findViewById(R.id.layout_mdi);

        private MyViewHolder(View view) {
            super(view);
        }
    }

    public FarmerPopDataPointAdapter(Context context, ArrayList<FarmerPop> modules, String user_name, String user_id, String role, String akm_user_id, String akm_name_eng, String akm_reg_no) {
        this.context = context;
        this.modules = modules;
        this.searchData = new ArrayList<FarmerPop>();
        this.searchData.addAll(modules);
        this.user_name = user_name;
        this.user_id = user_id;
        this.role = role;
        this.akm_user_id = akm_user_id;
        this.akm_name_eng = akm_name_eng;
        this.akm_reg_no = akm_reg_no;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mdi_list_for_farmer, parent, false);
        return new FarmerPopDataPointAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FarmerPopDataPointAdapter.MyViewHolder holder, int index) {

        // Kept as a final local, so the click handler uses the farmer bound here and does not look
        // the list up again by index.
        final FarmerPop akmUpdate = modules.get(index);

        // Numbering is one-based: index 0 shows "1. " followed by the English and Hindi names,
        // separated by a space.
        holder.akmNameEng.setText((index + 1) + ". " + akmUpdate.getfNmEng() + " " + akmUpdate.getfNmHnd());
        holder.akmRegNo.setText("पंजीकरण संख्या : " + akmUpdate.getfRegNo());

        popDetailList = akmUpdate.getPopDetails();
        // Every bind creates a fresh nested adapter and horizontal layout manager, so a recycled
        // holder shows the new farmer's crops rather than the previous row's.
        farmerPopListAdapter = new FarmerPopListAdapter(context, popDetailList);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.recy_pop.setLayoutManager(horizontalLayoutManager);
        holder.recy_pop.setAdapter(farmerPopListAdapter);
        farmerPopListAdapter.notifyDataSetChanged();

        // Even indices get one colour and odd indices the other, which alternates the row
        // backgrounds. The parity comes from the current index, so a row's colour can change after
        // filtering.
        if (index % 2 == 0) {
            holder.layout_mdi.setBackgroundColor(Color.parseColor("#b5b900"));
        } else {
            holder.layout_mdi.setBackgroundColor(Color.parseColor("#338727"));
        }

        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, FarmerPopDetailsActivity.class);
            intent.putExtra("farmerId", akmUpdate.getfId());
            intent.putExtra("farmerRegNo", akmUpdate.getfRegNo());
            intent.putExtra("farmerNameHnd", akmUpdate.getfNmHnd());
            intent.putExtra("farmerNameEng", akmUpdate.getfNmEng());
            intent.putExtra("user_name", user_name);
            intent.putExtra("user_id", user_id);
            intent.putExtra("role", role);
            // akm_user_id is sent twice, under "user_code" and under "akm_id", so the details
            // screen receives both keys.
            intent.putExtra("user_code", akm_user_id);
            intent.putExtra("akm_id", akm_user_id);
            intent.putExtra("akm_name_eng", akm_name_eng);
            intent.putExtra("akm_reg_no", akm_reg_no);
            context.startActivity(intent);
        });
    }


    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list instead of throwing.
        return (modules == null) ? 0 : modules.size();
    }


    /**
     * Names and the registration number are compared case-insensitively with the default locale.
     * An empty query restores every entry.
     */
    public void filter(String charText) {
        // The displayed list is the caller's own list. Clearing it here also empties that list
        // before the matching snapshot entries are added back.
        charText = charText.toLowerCase(Locale.getDefault());
        modules.clear();
        if (charText.length() == 0) {
            modules.addAll(searchData);
        } else {
            for (FarmerPop akmUpdate : searchData) {
                if (akmUpdate.getfNmEng().toLowerCase(Locale.getDefault()).contains(charText) ||
                        akmUpdate.getfNmHnd().toLowerCase(Locale.getDefault()).contains(charText)
                        || akmUpdate.getfRegNo().toLowerCase(Locale.getDefault()).contains(charText)) {
                    modules.add(akmUpdate);
                }
            }
        }
        // A full refresh, because matching can add or drop any rows.
        notifyDataSetChanged();
    }

}
