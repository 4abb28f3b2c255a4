/*
 * Shows a list of products as rows with an English description, a stock text and a button that
 * opens a farmer screen for that product. The click handler picks its target by role: "AKM" in any
 * letter case opens AkmProductFarmerActivity, and every other role opens ApsProductFarmerActivity.
 * Both targets get the same four extras. The context, product list, user code and role are set
 * once in the constructor and read later, at bind time and at click time.
 */
package com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveStock.home.ApsProductFarmerActivity;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.ProductModel;
import com.zendavio.jslpslivestoke.LiveliHood.product.AkmProductFarmerActivity;
import com.zendavio.jslpslivestoke.R;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.MyViewHolder> {

    private static final String TAG = "ProductListAdapter";
    private Context context;
    private List<ProductModel> modules;
    /**
     * user_code is sent as an extra on every click, and role chooses the target screen. role must
     * not be null, or equalsIgnoreCase throws on the first click.
     */
    private String user_code, role;

    public ProductListAdapter(Context context, ArrayList<ProductModel> modules, String user_code, String role) {
        this.context = context;
        // The caller's list is kept by reference, so the caller's later edits appear here once it
        // calls a notify method.
        this.modules = modules;
        this.user_code = user_code;
        this.role = role;
    }

    @NonNull
    @Override
    public ProductListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params of the row's root resolve.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductListAdapter.MyViewHolder holder, int position) {

        ProductModel list = modules.get(position);
        holder.txtProductName.setText(list.getPrd_desc_eng());
        holder.txtProductSize.setText(list.getStock());



        // The lambda captures this row's model, so a click sends the fields of the item bound to
        // this holder at the time.
        holder.btnClick.setOnClickListener(view -> {
            if (role.equalsIgnoreCase("AKM")) {
                Intent i = new Intent(context, AkmProductFarmerActivity.class);
                i.putExtra("prd_desc_eng", list.getPrd_desc_eng());
                i.putExtra("stock", list.getStock());
                i.putExtra("prd_id", list.getPrd_id());
                i.putExtra("user_code", user_code);
                // akm_id is only logged here and is not put into the intent.
                Log.d(TAG, "akm_id: "+list.getAkm_id());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an
                // Activity, such as an application context.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else {
                Intent i = new Intent(context, ApsProductFarmerActivity.class);
                i.putExtra("prd_desc_eng", list.getPrd_desc_eng());
                i.putExtra("stock", list.getStock());
                i.putExtra("prd_id", list.getPrd_id());
                i.putExtra("user_code", user_code);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound and modules.get is never reached.
        return modules == null ? 0 : modules.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtProductName;
        private TextView txtProductSize;
        private Button btnClick;

        private MyViewHolder(View view) {
            super(view);

            txtProductName = view.findViewById(R.id.txtProductName);
            txtProductSize = view.findViewById(R.id.txtProductSize);
            btnClick = view.findViewById(R.id.btnClick);

        }
    }
}
