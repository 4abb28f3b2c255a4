/*
 * Shows medicine stock as a scrolling list. Each row loads the product image through Picasso and
 * shows the medicine name and quantity with its unit under Hindi labels. The list is held by
 * reference, so changes the caller makes appear only after the adapter is notified.
 */
package com.zendavio.jslpslivestoke.LiveStock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveStock.model.MedicineStockModel;
import com.zendavio.jslpslivestoke.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MedicineStockListAdapter extends RecyclerView.Adapter<MedicineStockListAdapter.MyViewHolder> {
    private static final String TAG = "ProductListAdapter";
    private ArrayList<MedicineStockModel> modules;
    private Context context;

    public MedicineStockListAdapter(Context context, ArrayList<MedicineStockModel> modules) {
        this.context = context;
        this.modules = modules;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_medicine_stock_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final MedicineStockModel module = modules.get(position);
        // Picasso loads the image asynchronously; binding a recycled row to a new target replaces
        // any earlier request for that image view.
        Picasso.get().load(module.getProductImage()).into(holder.img_product);
        holder.txt_prod_name.setText("मेडिसिन का नाम : " + module.getPopSeedName());
        // Quantity and unit are joined with a space, so 5 and "ml" show as "मात्रा : 5 ml".
        holder.txt_qty.setText("मात्रा : " + module.getQty() + " " + module.getUom());
    }

    @Override
    public int getItemViewType(int position) {
        // Default type, so every row shares the one layout.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return modules == null ? 0 : modules.size();
    }

    /**
     * Finds the three views once per inflated row so binding only fills them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_prod_name, txt_qty;
        private ImageView img_product;

        private MyViewHolder(View itemView) {
            super(itemView);
            txt_prod_name = itemView.findViewById(R.id.txt_prod_name);
            txt_qty = itemView.findViewById(R.id.txt_qty);
            img_product = itemView.findViewById(R.id.img_product);
        }
    }
}
