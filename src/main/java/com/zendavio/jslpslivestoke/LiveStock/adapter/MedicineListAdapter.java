/*
 * Shows medicine entries inside a dialog, each with its activity name and current stock. Tapping
 * an entry's select text opens DetailsActivity and then dismisses the dialog. The intent carries
 * the context strings given to the constructor, plus that entry's product id, stock and unit.
 * Every row sends the same constructor strings; only the three medicine extras differ between
 * rows.
 */
package com.zendavio.jslpslivestoke.LiveStock.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveStock.home.DetailsActivity;
import com.zendavio.jslpslivestoke.LiveStock.model.MedicineDetail;
import com.zendavio.jslpslivestoke.R;

import java.util.ArrayList;
import java.util.List;

public class MedicineListAdapter extends RecyclerView.Adapter<MedicineListAdapter.MyViewHolder> {
    private List<MedicineDetail> modules;
    private Context context;
    /**
     * Dialog that hosts this list; the adapter only dismisses it after a selection.
     */
    private AlertDialog dialog;
    private String user_name;
    private String user_id;
    private String role;
    private String user_code;
    private String pop_id;
    private String pop_name;
    private String d_point_id;
    private String m_criteria;
    private String field;
    private String batch_id;
    private String benf_id;
    private String benf_name;
    private String village_eng;
    private String quantity;
    private String farmer_reg;
    private String akm_user_id;

    public MedicineListAdapter(Context context,
                               ArrayList<MedicineDetail> modules,
                               AlertDialog dialog, String user_name , String user_id, String role,
                               String user_code, String pop_id, String pop_name , String d_point_id,
                               String m_criteria, String field , String batch_id,
                               String benf_id, String benf_name, String village_eng, String quantity, String farmer_reg) {
        this.context = context;
        this.modules = modules;
        this.dialog = dialog;
        this.user_name = user_name;
        this.user_id = user_id;
        this.role = role;
        this.user_code = user_code;
        this.pop_id = pop_id;
        this.pop_name = pop_name;
        this.d_point_id = d_point_id;
        this.m_criteria = m_criteria;
        this.field = field;
        this.batch_id = batch_id;
        this.benf_id = benf_id;
        this.benf_name = benf_name;
        this.village_eng = village_eng;
        this.quantity = quantity;
        this.farmer_reg = farmer_reg;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout parameters but not attached, because RecyclerView
        // attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.village_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Captured at bind time, so a click on a recycled holder uses the entry most recently
        // bound to it.
        final MedicineDetail medicineDetail = modules.get(position);

        // For an entry with activity "X" and stock 10 this shows "X Stock - 10".
        holder.txtVillageName.setText(medicineDetail.getActivityName() + " Stock - " + medicineDetail.getMedStock());
        // The listener is replaced on every bind, so it never keeps a stale entry from an earlier
        // position.
        holder.txtSelect.setOnClickListener(v -> {

            Intent i = new Intent(context, DetailsActivity.class);
            i.putExtra("user_name", user_name);
            i.putExtra("user_id", user_id);
            i.putExtra("role", role);
            i.putExtra("user_code", user_code);
            i.putExtra("pop_id", pop_id);
            i.putExtra("pop_name", pop_name);
            i.putExtra("d_point_id", d_point_id);
            i.putExtra("m_criteria", m_criteria);
            i.putExtra("field", field);
            i.putExtra("batch_id", batch_id);
            i.putExtra("benf_id", benf_id);
            i.putExtra("benf_name", benf_name);
            i.putExtra("village_eng", village_eng);
            i.putExtra("quantity", quantity);
            i.putExtra("farmer_reg", farmer_reg);
            i.putExtra("prd_id", medicineDetail.getPrdId());
            i.putExtra("med_stock", medicineDetail.getMedStock());
            i.putExtra("uom", medicineDetail.getUom());
            // The next screen is started first and the dialog closed afterwards, so it is not left
            // open behind the detail screen.
            context.startActivity(i);
            dialog.dismiss();
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the default, so every row uses the single layout inflated above.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return modules == null ? 0 : modules.size();
    }

    /**
     * Looks up the two text views once per inflated row, so binding only sets text and a listener.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtVillageName, txtSelect;

        private MyViewHolder(View itemView) {
            super(itemView);
            txtVillageName = itemView.findViewById(R.id.txtVillageName);
            txtSelect = itemView.findViewById(R.id.txtSelect);
        }
    }
}
