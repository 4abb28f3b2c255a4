/*
 * Shows farmers in a RecyclerView list that the user can tap and narrow with a text search. The
 * constructor keeps the caller's list as the displayed rows and copies its contents into a
 * separate snapshot. filter clears the displayed list, refills it from that snapshot, and then
 * redraws the view. Tapping a row opens ProcurementSubmitForm and passes that farmer's fields and
 * the shared PopVarietyHeader as intent extras.
 */
package com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.ProcurementFarmarListModel;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.ProcurementSubmitForm;
import com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood.PopVarietyHeader;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;

import java.util.ArrayList;
import java.util.Locale;

public class FarmerListAdapter extends RecyclerView.Adapter<FarmerListAdapter.MyViewHolder> {
    private Context context;
    private int totalFarmer = 0;
    /**
     * This is the same list object the caller passed in, not a copy. filter clears and refills it,
     * so the caller sees the narrowed contents too.
     */
    private ArrayList<ProcurementFarmarListModel> arrayList;
    /**
     * A full copy of the entries, taken at construction. filter always searches this copy, so rows
     * dropped by one query come back when the query changes.
     */
    private ArrayList<ProcurementFarmarListModel> searchData;
    private LIVELIHOOD_DAOI livelihood_daoi;
    private PopVarietyHeader popVarietyHeader;

    /**
     * The parameter popVarietyHeade is stored in popVarietyHeader and is forwarded unchanged with
     * every tap.
     */
    public FarmerListAdapter(Context context, ArrayList<ProcurementFarmarListModel> arrayList, PopVarietyHeader popVarietyHeade) {
        this.context = context;
        this.arrayList = arrayList;
        this.popVarietyHeader = popVarietyHeade;
        this.searchData = new ArrayList<ProcurementFarmarListModel>();
        this.searchData.addAll(arrayList);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView frmNameHnd, frmProcQtry, frmRegNo,frmVillage;

        LinearLayout frm_list_view;

        public MyViewHolder(View view) {
            super(view);

            frmNameHnd = (TextView) view.findViewById(R.id.frmNameHnd);
            frmProcQtry = (TextView) view.findViewById(R.id.procqty);
            frmRegNo = (TextView) view.findViewById(R.id.frmRegNo);
            frmVillage = (TextView) view.findViewById(R.id.frmVillage);
            frm_list_view = view.findViewById(R.id.frm_list_view);
        }
    }

    @Override
    public FarmerListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);
        // Replaces the constructor's context with the parent's context, so tap intents start from
        // the context of the RecyclerView that hosts the rows.
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        holder.frmNameHnd.setText(arrayList.get(position).getFarmerHName());
        // Each label is a Hindi prefix joined to the raw value. Through string concatenation, a
        // null value appears as the text "null".
        holder.frmProcQtry.setText("विक्रय मात्रा :"+arrayList.get(position).getLast_prc_qty());
        holder.frmRegNo.setText("पंजीकरण संख्या : "+arrayList.get(position).getFarmerRegNo());
        holder.frmVillage.setText("गाँव नाम : "+arrayList.get(position).getVillage_name());

        holder.frm_list_view.setBackgroundColor(Color.parseColor("#CCCCCC"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("AKMDATA", "akm_data : "+arrayList.get(position).getFarmerName() + "-" + arrayList.get(position).getFarmerRegNo());

                // Each extra is read from this row's model under the key the form reads back.
                // PopVarietyHeader must be Serializable or Parcelable for putExtra to accept it.
                Intent intent = new Intent(context, ProcurementSubmitForm.class);
                intent.putExtra("frmId", arrayList.get(position).getFarmer_id());
                intent.putExtra("akmId",arrayList.get(position).getAkm_id());
                intent.putExtra("akmId_new",arrayList.get(position).getAkm_id_new());
                intent.putExtra("frmEName", arrayList.get(position).getFarmerName());
                intent.putExtra("frmHName", arrayList.get(position).getFarmerHName());
                intent.putExtra("frmRegNo", arrayList.get(position).getFarmerRegNo());
                intent.putExtra("last_prc_qty", arrayList.get(position).getLast_prc_qty());
                intent.putExtra("village_name", arrayList.get(position).getVillage_name());
                intent.putExtra("popVarietyHeader", popVarietyHeader);
                context.startActivity(intent);
            }
        });


    }


    /**
     * Each position reports its own view type, so RecyclerView only reuses a holder for a row at
     * the same position.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    /**
     * Item ids equal positions. They only matter if stable ids are turned on, and this class does
     * not turn them on.
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    /**
     * Lower-cases the query with the default locale and keeps entries whose English name,
     * registration number or village name contains it. For example, the query "12" keeps an entry
     * with registration number "A1234". An empty query restores every snapshot entry. All three
     * fields must be non-null, or the comparison throws.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        arrayList.clear();
        if (charText.length() == 0) {
            Log.d("length of searchData", String.valueOf(charText.length()));
            arrayList.addAll(searchData);
        } else {
            Log.d("searchData ", searchData.toString());
            for (ProcurementFarmarListModel wp : searchData) {
                if (wp.getFarmerName().toLowerCase(Locale.getDefault()).contains(charText) || wp.getFarmerRegNo().toLowerCase(Locale.getDefault()).contains(charText) || wp.getVillage_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                    arrayList.add(wp);
                }
            }
        }
        // A full refresh, because filtering can add or drop any rows.
        notifyDataSetChanged();
    }
}
