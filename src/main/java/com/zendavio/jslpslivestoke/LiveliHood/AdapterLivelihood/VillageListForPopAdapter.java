/*
 * Lists villages inside a dialog, such as the one StockListAdapter opens. When the user taps a
 * village's select label, it starts FarmerVillagePopActivity for that village and closes the
 * dialog. Every product and user value given at construction is sent unchanged with each launch;
 * only the village id changes from row to row.
 */
package com.zendavio.jslpslivestoke.LiveliHood.AdapterLivelihood;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.VillageList;
import com.zendavio.jslpslivestoke.LiveliHood.product.FarmerVillagePopActivity;
import com.zendavio.jslpslivestoke.R;

import java.util.List;

public class VillageListForPopAdapter extends RecyclerView.Adapter<VillageListForPopAdapter.MyViewHolder> {

    private Context context;
    private List<VillageList> modules;
    /**
     * The dialog that holds this list, dismissed after a village is picked.
     */
    private AlertDialog dialog;
    /**
     * The product fields from popId to prdId describe the single stock item that was tapped, and
     * every village row shares them.
     */
    private String popId;
    private String popName;
    private String seedName;
    private String qty;
    private String uom;
    private String areaFactor;
    private String prdId;
    private String user_name;
    private String user_id;
    private String role;
    private String akm_user_id;
    private String akm_name_eng;
    private String akm_reg_no;




    public VillageListForPopAdapter(Context context, List<VillageList> modules, AlertDialog dialog, String popId, String popName, String seedName, String qty,String uom,String areaFactor,String prdId,String user_name,String user_id,String role,String akm_user_id,String akm_name_eng,String akm_reg_no) {
        this.context = context;
        this.modules = modules;
        this.dialog = dialog;
        this.popId = popId;
        this.popName = popName;
        this.seedName = seedName;
        this.qty = qty;
        this.uom = uom;
        this.areaFactor = areaFactor;
        this.prdId = prdId;
        this.user_name = user_name;
        this.user_id = user_id;
        this.role = role;
        this.akm_user_id =akm_user_id;
        this.akm_name_eng = akm_name_eng;
        this.akm_reg_no = akm_reg_no;
    }

    @NonNull
    @Override
    public VillageListForPopAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.village_list_item, parent,
                                false);

        return new VillageListForPopAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        VillageList model = modules.get(position);



        // Only the village name is shown; the id is read from the model when select is tapped.
        holder.txtVillageName.setText(model.getVillage_name());

        // Only the select label responds to taps, not the whole row.
        holder.txtSelect.setOnClickListener(view -> {

            Intent intent = new Intent(context, FarmerVillagePopActivity.class);
            intent.putExtra("villageId", model.getVill_id());
            intent.putExtra("popId", popId);
            intent.putExtra("popName", popName);
            intent.putExtra("seedName", seedName);
            intent.putExtra("qty", qty);
            intent.putExtra("uom", uom);
            intent.putExtra("areaFactor", areaFactor);
            intent.putExtra("prdId", prdId);
            intent.putExtra("user_name", user_name);
            intent.putExtra("user_id", user_id);
            intent.putExtra("role", role);
            // As on the single-village route in StockListAdapter, the AKM user id goes out under
            // both "user_code" and "akm_id".
            intent.putExtra("user_code", akm_user_id);
            intent.putExtra("akm_id",akm_user_id);
            intent.putExtra("akm_name_eng", akm_name_eng);
            intent.putExtra("akm_reg_no", akm_reg_no);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the stored context is not an
            // Activity, which Android requires when starting an activity from such a context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // The dialog is dismissed after the start request, so it is gone when the user comes
            // back to the stock list.
            dialog.dismiss();

        });
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return modules == null ? 0 : modules.size();
    }

    /**
     * Holds the village name and select label views, found once when the row is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtVillageName;
        private TextView txtSelect;

        private MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtVillageName = itemView.findViewById(R.id.txtVillageName);
            txtSelect = itemView.findViewById(R.id.txtSelect);

        }
    }
}
