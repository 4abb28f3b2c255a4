/*
 * Shows village names in a list hosted by a dialog. Tapping a row's select text opens
 * RegisterActivity with that village's id plus the user and AKM details given to the constructor,
 * then closes the dialog. All of these values are fixed at construction and are read when the tap
 * happens.
 */
package com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters;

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
import com.zendavio.jslpslivestoke.LiveliHood.register.RegisterActivity;
import com.zendavio.jslpslivestoke.R;

import java.util.List;

public class VillageListAdapter extends RecyclerView.Adapter<VillageListAdapter.MyViewHolder> {

    private Context context;
    private List<VillageList> modules;
    /**
     * The dialog is dismissed after each selection, so it must not be null.
     */
    private AlertDialog dialog;
    private String user_name, user_id, role, akm_user_id, akm_name_eng, akm_reg_no ;

    public VillageListAdapter(Context context, List<VillageList> modules, AlertDialog dialog, String user_name, String user_id, String role, String akm_user_id, String akm_name_eng, String akm_reg_no) {
        this.context = context;
        this.modules = modules;
        this.dialog = dialog;
        this.user_name = user_name;
        this.user_id = user_id;
        this.role = role;
        this.akm_user_id = akm_user_id;
        this.akm_name_eng = akm_name_eng;
        this.akm_reg_no = akm_reg_no;

    }

    @NonNull
    @Override
    public VillageListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.village_list_item, parent, false);
        return new VillageListAdapter.MyViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull VillageListAdapter.MyViewHolder holder, int position) {

        VillageList list = modules.get(position);
        holder.txtVillageName.setText(list.getVillage_name());

        // The lambda captures this row's VillageList, so the village id sent is the one bound to
        // this holder.
        holder.txtSelect.setOnClickListener(view -> {
            Intent i = new Intent(context, RegisterActivity.class);
            i.putExtra("villageId", list.getVill_id());
            i.putExtra("user_name", user_name);
            i.putExtra("user_id", user_id);
            i.putExtra("role", role);
            // akm_user_id is sent under two keys, "user_code" and "akm_id", while user_id goes
            // separately under "user_id".
            i.putExtra("user_code", akm_user_id);
            i.putExtra("akm_id", akm_user_id);
            i.putExtra("akm_name_eng", akm_name_eng);
            i.putExtra("akm_reg_no", akm_reg_no);
            // Needed so startActivity works when context is not an Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            // Dismissing after the start closes the picker once a village is chosen. The new
            // screen is already queued by then.
            dialog.dismiss();
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return modules == null ? 0 : modules.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtVillageName, txtSelect;


        private MyViewHolder(View view) {
            super(view);

            txtVillageName = view.findViewById(R.id.txtVillageName);
            txtSelect = view.findViewById(R.id.txtSelect);

        }
    }
}
