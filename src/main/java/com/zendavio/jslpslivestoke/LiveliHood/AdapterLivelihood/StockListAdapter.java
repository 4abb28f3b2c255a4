/*
 * Lists seed stock items with an image, seed name, POP name and quantity, and on a tap opens
 * FarmerVillagePopActivity for one village. The village is chosen from the villages stored locally
 * for the AKM user. With exactly one village the activity starts at once, and with several a
 * dialog lists them through VillageListForPopAdapter. With none, or a null result, a toast asks
 * the user to download village data. The user and AKM strings given at construction go with every
 * launch, so both routes send the same extras.
 */
package com.zendavio.jslpslivestoke.LiveliHood.AdapterLivelihood;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.StockModel;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.VillageList;
import com.zendavio.jslpslivestoke.LiveliHood.product.FarmerVillagePopActivity;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StockListAdapter extends RecyclerView.Adapter<StockListAdapter.MyViewHolder> {

    private static final String TAG = "ProductListAdapter";
    private Context context;
    private List<StockModel> modules;
    LIVELIHOOD_DAOI livelihood_daoi;
    private String user_name;
    private String user_id;
    private String role;
    private String akm_user_id;
    private String akm_name_eng;
    private String akm_reg_no;

    /**
     * Refilled from the local database on every tap, so the choice reflects the villages stored at
     * that moment.
     */
    private ArrayList<VillageList> villageLists;


    public StockListAdapter(Context context, ArrayList<StockModel> modules, String user_name, String user_id, String role, String akm_user_id, String akm_name_eng, String akm_reg_no) {
        this.context = context;
        this.modules = modules;
        this.user_name = user_name;
        this.user_id = user_id;
        this.role = role;
        this.akm_user_id =akm_user_id;
        this.akm_name_eng = akm_name_eng;
        this.akm_reg_no = akm_reg_no;
    }

    @NonNull
    @Override
    public StockListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.seed_stock_list_item, parent,
                                false);

        return new StockListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        StockModel model = modules.get(position);

        // A new DAO is built on each bind and kept in the field, so a click handler uses whichever
        // DAO the latest bind set.
        livelihood_daoi = new LIVELIHOOD_DAO(context);


        // Picasso loads the product image in the background into the row's image view.
        Picasso.get().load(model.getProductImage()).into(holder.img_product);

        holder.txt_seed_name.setText("बीज का नाम : " + model.getPopSeedName());
        // Only the POP name is trimmed, and it must be non-null or binding throws.
        holder.txt_pop_name.setText("पॉप नाम : " + model.getPopName().trim());
        // Quantity and unit are joined with a space; for example, 5 and "kg" show as "मात्रा : 5
        // kg".
        holder.txt_qty.setText("मात्रा : " + model.getQty() + " " + model.getUom());

        holder.itemView.setOnClickListener(view -> {

            // The lookup runs on the click rather than at bind time, so villages downloaded after
            // the list was shown are still found.
            villageLists = livelihood_daoi.getVillageList(akm_user_id);

            if (villageLists!=null){

                // A single village needs no choice, so its id is used directly.
                if (villageLists.size()==1){

                    String vill_id=villageLists.get(0).getVill_id();

                    Intent intent = new Intent(context, FarmerVillagePopActivity.class);
                    intent.putExtra("villageId", vill_id);
                    intent.putExtra("popId", model.getPopId());
                    intent.putExtra("seedName", model.getPopSeedName());
                    intent.putExtra("popName", model.getPopName());
                    intent.putExtra("popId", model.getPopId());
                    intent.putExtra("qty", model.getQty());
                    intent.putExtra("uom", model.getUom());
                    intent.putExtra("areaFactor", model.getPrdAreaFactor());
                    intent.putExtra("prdId", model.getPrdId());
                    intent.putExtra("user_name", user_name);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("role", role);
                    // The AKM user id is sent under both "user_code" and "akm_id", while
                    // "areaFactor" and "prdId" carry the product's area factor and id for the next
                    // screen.
                    intent.putExtra("user_code", akm_user_id);
                    intent.putExtra("akm_id",akm_user_id);
                    intent.putExtra("akm_name_eng", akm_name_eng);
                    intent.putExtra("akm_reg_no", akm_reg_no);
                    context.startActivity(intent);

                }else if (villageLists.size()>1){

                    openVillageDetailsAlert(view,villageLists,model.getPopId(),model.getPopName(),model.getPopSeedName(),model.getQty(),model.getUom(),model.getPrdAreaFactor(),model.getPrdId(),role,akm_user_id);

                }else {
                    // An empty village list and a null result both end in this same toast.
                    Toast.makeText(context, "You have to Download village Data", Toast.LENGTH_SHORT).show();

                }
            }else {
                Toast.makeText(context, "You have to Download village Data", Toast.LENGTH_SHORT).show();

            }

        });
    }

    /**
     * Builds and shows a dialog listing the given villages. The product and user details go to
     * VillageListForPopAdapter along with the dialog itself, so that adapter can start the
     * activity and close the dialog when a village is picked.
     */
    private void openVillageDetailsAlert(View view, ArrayList<VillageList> villageLists,String popId,String popName,String seedName,String qty,String uom,String areaFactor,String prdId,String role,String akm_user_id) {

        // The builder takes the root view's context, so the dialog belongs to the window that
        // holds the tapped row.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                view.getRootView().getContext());

        // The layout is inflated with no parent because the dialog provides its own container once
        // setView is called.
        final View customLayout = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_village_alert, null);

        RecyclerView villageRecycler = customLayout.findViewById(R.id.recyclerView_ie);

        builder.setView(customLayout);
        AlertDialog dialog = builder.create();

        villageRecycler.setLayoutManager(new LinearLayoutManager(context));

        VillageListForPopAdapter villageListForPopAdapter = new VillageListForPopAdapter(context, villageLists,dialog,popId,popName,seedName,qty,uom,areaFactor,prdId,user_name,user_id,role,akm_user_id,akm_name_eng,akm_reg_no);
        villageRecycler.setAdapter(villageListForPopAdapter);
        villageListForPopAdapter.notifyDataSetChanged();
        dialog.show();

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
     * Holds the row's image view and three text views, found once when the row is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_seed_name;
        private TextView txt_pop_name;
        private TextView txt_qty;
        private ImageView img_product;

        private MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_seed_name = itemView.findViewById(R.id.txt_seed_name);
            txt_pop_name = itemView.findViewById(R.id.txt_pop_name);
            txt_qty= itemView.findViewById(R.id.txt_qty);
            img_product= itemView.findViewById(R.id.img_product);


        }
    }
}
