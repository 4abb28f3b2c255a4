/*
 * Shows farmers as numbered rows with name and registration number, striped in two alternating
 * colours, and opens MdiInstallationActivity for the tapped row. The constructor keeps the
 * caller's list as the displayed list and copies it into a second list that filter searches.
 * filter rebuilds the displayed list in place and refreshes the view. The three AKM strings given
 * at construction are sent unchanged with every tap, along with the tapped row's position.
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

public class MdiFarmerListAdapter extends RecyclerView.Adapter<MdiFarmerListAdapter.MyViewHolder> {
    private static final String TAG = "MdiFarmerListAdapter";
    private Context context;
    /**
     * Displayed rows; this is the caller's own list object, so filter clearing and refilling it
     * also changes the caller's list.
     */
    private List<MdiFarmer> arrayList;
    private int totalFarmer = 0;
    String akm_name_eng;
    String akm_id;
    String akm_reg_no;
    private LIVELIHOOD_DAOI livelihood_daoi;
    /**
     * Full copy of the farmers, taken once at construction. filter always searches this copy, so
     * rows dropped from the displayed list can come back, but farmers added to the caller's list
     * afterwards are not searched.
     */
    private List<MdiFarmer> searchData;

    public MdiFarmerListAdapter(Context context, List<MdiFarmer> arrayList, String akm_name_eng, String akm_id, String akm_reg_no) {
        this.context = context;
        this.arrayList = arrayList;
        livelihood_daoi = new LIVELIHOOD_DAO(context);
        searchData = new ArrayList<>();
        searchData.addAll(arrayList);
        this.akm_name_eng = akm_name_eng;
        this.akm_id = akm_id;
        this.akm_reg_no = akm_reg_no;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdi_list_for_farmer, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MyViewHolder personViewHolder = holder;
        // Numbering starts at 1 from the position in the displayed list, so after filtering the
        // numbers restart; for example, the second match shows as "2. " whatever its place in the
        // full list.
        personViewHolder.akmNameEng.setText(position + 1 + ". " + arrayList.get(position).getFarmerFirstName() + " " + arrayList.get(position).getFarmerLastName());
        personViewHolder.akmRegNo.setText("पंजीकरण संख्या : " + arrayList.get(position).getFarRegNo());



        // Even positions get the darker colour and odd ones the lighter, so rows alternate; after
        // a filter the stripes follow the new positions.
        if (position%2==0){
            personViewHolder.layout_mdi.setBackgroundColor(Color.parseColor("#173c60"));
        }else {
            personViewHolder.layout_mdi.setBackgroundColor(Color.parseColor("#438496"));

        }
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, MdiInstallationActivity.class);
            // The position sent is the index in the displayed list at bind time, passed as a
            // string, with "from" set to "entry" for the activity to read.
            intent.putExtra("farmerPosition", String.valueOf(position));
            intent.putExtra("akm_name_eng", akm_name_eng);
            intent.putExtra("akm_id", akm_id);
            intent.putExtra("akm_reg_no", akm_reg_no);
            intent.putExtra("from", "entry");
            context.startActivity(intent);

        });
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * An empty query restores every farmer. Otherwise a farmer matches if the query occurs in the
     * first or last name or in the registration number, ignoring case. First
     * name, last name and registration number must be non-null.
     */
    public void filter(final String charText) {
        // Lowercasing both the query and each field with the default locale makes the match ignore
        // case; for example, "RA" finds a first name "Ram".
        final String queryLower = charText.toLowerCase(Locale.getDefault());
        // Clearing first means each call starts from the full copy, so calling filter twice with
        // the same query gives the same rows rather than narrowing them further.
        arrayList.clear();
        if (queryLower.length() == 0) {
            arrayList.addAll(searchData);
        } else {

            for (final MdiFarmer model :
                    searchData) {
                if (model.getFarmerFirstName().toLowerCase(Locale.getDefault()).contains(queryLower) || model.getFarmerLastName().toLowerCase(Locale.getDefault()).contains(queryLower) || model.getFarRegNo().toLowerCase(Locale.getDefault()).contains(queryLower))
                    arrayList.add(model);

            }
        }
        // A full refresh is used because rows may have been removed or added anywhere in the list.
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views, looked up once when the row is created; onBindViewHolder fills only
     * the name and registration number views.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView  akmNameEng, akmRegNo,akmNameHnd;
        LinearLayout layout_mdi;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            akmNameEng = itemView.findViewById(R.id.akmNameEng);
            akmNameHnd = itemView.findViewById(R.id.akmNameHnd);
            akmRegNo = itemView.findViewById(R.id.akmRegNo);
            layout_mdi = itemView.findViewById(R.id.layout_mdi);
        }
    }
}
