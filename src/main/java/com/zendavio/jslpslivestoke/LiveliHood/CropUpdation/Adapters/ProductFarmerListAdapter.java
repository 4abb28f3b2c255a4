/*
 * Shows a numbered list of farmer names in Hindi from ProductFarmerModel records, one row per
 * record, with numbering starting at 1.
 */
package com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.ProductFarmerModel;
import com.zendavio.jslpslivestoke.R;

import java.util.ArrayList;
import java.util.List;

public class ProductFarmerListAdapter extends RecyclerView.Adapter<ProductFarmerListAdapter.MyViewHolder> {
    private static final String TAG = "ProductListAdapter";

    private Context context;
    private List<ProductFarmerModel> modules;

    public ProductFarmerListAdapter(Context context, ArrayList<ProductFarmerModel> modules) {
        this.context = context;
        this.modules = modules;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_farmer_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ProductFarmerModel model = modules.get(position);

        // Numbering is one-based from the position; index 0 shows "1. " followed by the name.
        holder.txtFarmerName.setText((position + 1) + ". " + model.getF_nm_hnd());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows rather than throwing.
        return modules == null ? 0 : modules.size();
    }

    /**
     * Returning the position gives each row its own view type, so a holder is only reused for the
     * same row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtFarmerName;
        private EditText edtProductSize;

        private MyViewHolder(View view) {
            super(view);
            txtFarmerName = view.findViewById(R.id.txtFarmerName);
            edtProductSize = view.findViewById(R.id.edtProductSize);
        }
    }
}
