/*
 * Shows the farmers for one AKM as numbered, striped rows. Tapping a row opens
 * MdiInstallationActivity in view mode and passes the row's position and the AKM's name, id and
 * registration number as extras. filter narrows the same list in place from a copy taken in the
 * constructor.
 */
package com.zendavio.jslpslivestoke.LiveliHood.AdapterLivelihood;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.MdiFarmer;
import com.zendavio.jslpslivestoke.LiveliHood.mdi.MdiInstallationActivity;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InstallationViewAdapter extends RecyclerView.Adapter<InstallationViewAdapter.MyViewHolder> {
    private static final String TAG = "MdiFarmerListAdapter";
    private Context context;
    private LIVELIHOOD_DAOI livelihood_daoi;

    private int totalFarmer = 0;
    private List<MdiFarmer> array;
    private List<MdiFarmer> searchData;
    String akm_id, akm_name_eng, akm_reg_no;

    /**
     * The parameter order is name, id, registration number. array is the caller's list, which
     * filter changes in place, while searchData is a separate copy.
     */
    public InstallationViewAdapter(Context context, List<MdiFarmer> arrayList, String akmEngName, String akmidId, String akmRegId) {
        this.context = context;
        array = arrayList;
        livelihood_daoi = new LIVELIHOOD_DAO(context);
        searchData = new ArrayList<MdiFarmer>();
        searchData.addAll(arrayList);
        akm_name_eng = akmEngName;
        akm_id = akmidId;
        akm_reg_no = akmRegId;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdi_list_for_farmer, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The first and last name are joined by a space and numbered from 1.
        holder.akmNameEng.setText(position+1 + ". "+array.get(position).getFarmerFirstName() + " " + array.get(position).getFarmerLastName());
        holder.akmRegNo.setText("पंजीकरण संख्या : " + array.get(position).getFarRegNo());
        if (position % 2 == 0)
            holder.layout_mdi.setBackgroundColor(Color.parseColor("#3d9150"));
        else
            holder.layout_mdi.setBackgroundColor(Color.parseColor("#d42b36"));

        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, MdiInstallationActivity.class);
            // The position is the index in the list as filtered when the row was bound, sent as a
            // String.
            intent.putExtra("farmerPosition", String.valueOf(position));
            intent.putExtra("akm_name_eng", akm_name_eng);
            intent.putExtra("akm_id", akm_id);
            intent.putExtra("akm_reg_no", akm_reg_no);
            intent.putExtra("from", "view");
            context.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return array.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift after filtering.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so pooled holders are reused only at the same
        // position.
        return position;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView akmNameEng, akmNameHnd, akmRegNo;
        LinearLayout layout_mdi;

        public MyViewHolder(View itemView) {
            super(itemView);
            akmNameEng = itemView.findViewById(R.id.akmNameEng);
            akmNameHnd = itemView.findViewById(R.id.akmNameHnd);
            akmRegNo = itemView.findViewById(R.id.akmRegNo);
            layout_mdi = itemView.findViewById(R.id.layout_mdi);
        }
    }


    /**
     * A farmer stays when the lower-cased query occurs in the first name, last name or
     * registration number; an empty query brings back all of searchData.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        array.clear();
        if (charText.length() == 0) {
            array.addAll(searchData);
        } else {
            for (MdiFarmer wp : searchData) {
                // Names and the registration number are matched ignoring case.
                if (wp.getFarmerFirstName().toLowerCase(Locale.getDefault()).contains(charText)||wp.getFarmerLastName().toLowerCase(Locale.getDefault()).contains(charText) || wp.getFarRegNo().toLowerCase(Locale.getDefault()).contains(charText)) {
                    array.add(wp);
                }
            }
        }
        // Redrawing every row rebinds the click listeners, so each one carries its new position.
        notifyDataSetChanged();
    }
}
