/*
 * Shows one farmer's crop entries. Each row has the crop's Hindi and English names, the area
 * rounded to two decimals with an acre label, and an image picked from the crop id. The farmer's
 * registration number and names, plus the user and akm values, come once through the constructor
 * and are shared by every row. Tapping a row opens SecondStepPopUpdateActivity when the entry has
 * an area update date, or FirstStepPopUpdateActivity when that date is empty. The second screen
 * also receives the date fields and mdi.
 */
package com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.PopDetail;
import com.zendavio.jslpslivestoke.LiveliHood.pop.FirstStepPopUpdateActivity;
import com.zendavio.jslpslivestoke.LiveliHood.pop.SecondStepPopUpdateActivity;
import com.zendavio.jslpslivestoke.R;

import java.util.ArrayList;
import java.util.List;

public class FarmerPopDetailsAdapter extends RecyclerView.Adapter<FarmerPopDetailsAdapter.MyViewHolder> {
    private static final String TAG = "FarmerPopDetailsAdapter";
    private Context context;
    /**
     * Used as given, without a copy. This adapter has no filter, so it only reads the caller's
     * list.
     */
    private List<PopDetail> modules;
    /**
     * Farmer details shared by every row. Only the farmer id is read per entry, from PopDetail.
     */
    private String farmerRegNo;
    private String farmerNameHnd;
    private String farmerNameEng;
    /**
     * Session values that are passed through to either update screen without being read here.
     */
    private String user_name;
    private String user_id;
    private String role;
    private String akm_user_id;
    private String akm_name_eng;
    private String akm_reg_no;


    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * These initialisers run after super(view) assigns itemView, so the lookups find views in
         * the inflated layout_pop_list row.
         */
        TextView totalPopArea = itemView.findViewById(R.id.totalPopArea);
        TextView popNameHnd = itemView.findViewById(R.id.popNameHnd);
        TextView popNameEng  = itemView.findViewById(R.id.popNameEng);
        ImageView popImage  = itemView.findViewById(R.id.popImage);

        private MyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Takes the list as an ArrayList but stores it as a List. The ten strings are kept as given
     * and are only forwarded in intents.
     */
    public FarmerPopDetailsAdapter(Context context, ArrayList<PopDetail> modules, String farmerRegNo, String farmerNameHnd, String farmerNameEng, String user_name, String user_id, String role, String akm_user_id, String akm_name_eng, String akm_reg_no) {
        this.context = context;
        this.modules = modules;
        this.farmerRegNo=farmerRegNo;
        this.farmerNameHnd=farmerNameHnd;
        this.farmerNameEng=farmerNameEng;
        this.user_name = user_name;
        this.user_id = user_id;
        this.role = role;
        this.akm_user_id = akm_user_id;
        this.akm_name_eng = akm_name_eng;
        this.akm_reg_no = akm_reg_no;
    }

    @Override
    public FarmerPopDetailsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, which leaves RecyclerView to attach the row view.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_pop_list, parent, false);
        return new FarmerPopDetailsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FarmerPopDetailsAdapter.MyViewHolder holder, int index) {

        // Reads the entry by index on each bind. The click lambda uses this final local, so a tap
        // acts on this row's entry.
        final PopDetail popDetail = modules.get(index);

        holder.popNameHnd.setText(popDetail.getPopNameHindi());

        // The area string must parse as a double, or Double.parseDouble throws
        // NumberFormatException and the bind fails. For example, "2.5" parses to 2.5, formats to
        // "2.50", and shows as "2.50 एकड़".
        double popAreaDouble = Double.parseDouble(popDetail.getPopArea());
        // Boxes the parsed value. format produces the same text for the primitive.
        Double results = Double.valueOf(popAreaDouble);
        // String.format without an explicit locale uses the device default, so some locales print
        // a comma as the decimal separator, for example "2,50".
        String popAreaResult = String.format("%.2f", results);

        holder.totalPopArea.setText(popAreaResult+" एकड़");

        holder.popNameEng.setText(popDetail.getPopName());

        // Ids are compared as exact strings, so "01" or " 1" does not match "1". The id must be
        // non-null, or equals throws. Each id from "1" to "34" selects a crop drawable; for
        // example, "7" selects wheat.
        if(popDetail.getPopId().equals("1")){
            holder.popImage.setImageResource(R.drawable.banana);
        }else if(popDetail.getPopId().equals("2")){
            holder.popImage.setImageResource(R.drawable.dramstick);
        }else if(popDetail.getPopId().equals("3")){
            holder.popImage.setImageResource(R.drawable.mango);
        }else if(popDetail.getPopId().equals("4")){
            holder.popImage.setImageResource(R.drawable.papaya);
        }else if(popDetail.getPopId().equals("5")){
            holder.popImage.setImageResource(R.drawable.pomegranate);
        }else if(popDetail.getPopId().equals("6")){
            holder.popImage.setImageResource(R.drawable.paddy);
        }else if(popDetail.getPopId().equals("7")){
            holder.popImage.setImageResource(R.drawable.wheat);
        }else if(popDetail.getPopId().equals("8")){
            holder.popImage.setImageResource(R.drawable.maize);
        }else if(popDetail.getPopId().equals("9")){
            holder.popImage.setImageResource(R.drawable.pegion_pea);
        }else if(popDetail.getPopId().equals("10")){
            holder.popImage.setImageResource(R.drawable.ground_nut);
        }else if(popDetail.getPopId().equals("11")){
            holder.popImage.setImageResource(R.drawable.potatoes);
        }else if(popDetail.getPopId().equals("12")){
            holder.popImage.setImageResource(R.drawable.tomato);
        }else if(popDetail.getPopId().equals("13")){
            holder.popImage.setImageResource(R.drawable.okra);
        }else if(popDetail.getPopId().equals("14")){
            holder.popImage.setImageResource(R.drawable.pumpkin);
        }else if(popDetail.getPopId().equals("15")){
            holder.popImage.setImageResource(R.drawable.bean);
        }else if(popDetail.getPopId().equals("16")){
            holder.popImage.setImageResource(R.drawable.culiflower);
        }else if(popDetail.getPopId().equals("17")){
            holder.popImage.setImageResource(R.drawable.chilli);
        }else if(popDetail.getPopId().equals("18")){
            holder.popImage.setImageResource(R.drawable.ginger);
        }else if(popDetail.getPopId().equals("19")){
            holder.popImage.setImageResource(R.drawable.turmeric);
        }else if(popDetail.getPopId().equals("20")){
            holder.popImage.setImageResource(R.drawable.coriander);
        }else if(popDetail.getPopId().equals("21")){
            holder.popImage.setImageResource(R.drawable.watermelon);
        }else if(popDetail.getPopId().equals("22")){
            holder.popImage.setImageResource(R.drawable.musk_melon);
        }else if(popDetail.getPopId().equals("23")){
            holder.popImage.setImageResource(R.drawable.radish);
        }else if(popDetail.getPopId().equals("24")){
            holder.popImage.setImageResource(R.drawable.taro_root);
        }else if(popDetail.getPopId().equals("25")){
            holder.popImage.setImageResource(R.drawable.snkgourd);
        }else if(popDetail.getPopId().equals("26")){
            holder.popImage.setImageResource(R.drawable.carrot);
        }else if(popDetail.getPopId().equals("27")){
            holder.popImage.setImageResource(R.drawable.brinjal);
        }else if(popDetail.getPopId().equals("28")){
            holder.popImage.setImageResource(R.drawable.till);
        }else if(popDetail.getPopId().equals("29")){
            holder.popImage.setImageResource(R.drawable.bittergard);
        }else if(popDetail.getPopId().equals("30")){
            holder.popImage.setImageResource(R.drawable.onion);
        }else if(popDetail.getPopId().equals("31")){
            holder.popImage.setImageResource(R.drawable.chana);
        }else if(popDetail.getPopId().equals("32")){
            holder.popImage.setImageResource(R.drawable.peas);
        }else if(popDetail.getPopId().equals("33")){
            holder.popImage.setImageResource(R.drawable.garlic);
        }else if(popDetail.getPopId().equals("34")){
            holder.popImage.setImageResource(R.drawable.palang);
        }
        else {
            holder.popImage.setImageResource(R.drawable.wheat);
        }

        // Logs the area update date, which decides which screen a tap opens.
        Log.d(TAG, "onBindViewHolder: "+popDetail.getAreaUpdateDate());

        holder.itemView.setOnClickListener(v -> {
            // A non-empty date sends the row to the second step, and an empty string sends it to
            // the first. The date must be non-null, since equals is called on it.
            if (!popDetail.getAreaUpdateDate().equals("")) {
                // Besides the fields the first step gets, this intent adds the yield update date,
                // the area update date and mdi.
                Intent intent = new Intent(context, SecondStepPopUpdateActivity.class);
                intent.putExtra("farmerId", popDetail.getFarmerId());
                intent.putExtra("farmerRegNo", farmerRegNo);
                intent.putExtra("farmerNameHnd", farmerNameHnd);
                intent.putExtra("farmerNameEng", farmerNameEng);
                intent.putExtra("popId", popDetail.getPopId());
                intent.putExtra("batchId", popDetail.getBatchId());
                intent.putExtra("popName", popDetail.getPopName());
                intent.putExtra("popNameHindi", popDetail.getPopNameHindi());
                intent.putExtra("popArea", popDetail.getPopArea());
                intent.putExtra("popQuantity", popDetail.getPopQuantity());
                intent.putExtra("popVariety", popDetail.getPopVariety());
                intent.putExtra("yieldUpdateDate", popDetail.getYieldUpdateDt());
                intent.putExtra("areaUpdateDate", popDetail.getAreaUpdateDate());
                intent.putExtra("mdi", popDetail.getMdi());
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", user_id);
                intent.putExtra("role", role);
                // akm_user_id goes out under both "user_code" and "akm_id".
                intent.putExtra("user_code", akm_user_id);
                intent.putExtra("akm_id", akm_user_id);
                intent.putExtra("akm_name_eng", akm_name_eng);
                intent.putExtra("akm_reg_no", akm_reg_no);
                context.startActivity(intent);
            } else {
                // The first-step intent carries the farmer, crop and session extras under the same
                // keys as the second step, but without the date fields and mdi.
                Intent intent = new Intent(context, FirstStepPopUpdateActivity.class);
                intent.putExtra("farmerId", popDetail.getFarmerId());
                intent.putExtra("farmerRegNo", farmerRegNo);
                intent.putExtra("farmerNameHnd", farmerNameHnd);
                intent.putExtra("farmerNameEng", farmerNameEng);
                intent.putExtra("popId", popDetail.getPopId());
                intent.putExtra("batchId", popDetail.getBatchId());
                intent.putExtra("popName", popDetail.getPopName());
                intent.putExtra("popNameHindi", popDetail.getPopNameHindi());
                intent.putExtra("popArea", popDetail.getPopArea());
                intent.putExtra("popQuantity", popDetail.getPopQuantity());
                intent.putExtra("popVariety", popDetail.getPopVariety());
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_id", user_id);
                intent.putExtra("role", role);
                intent.putExtra("user_code", akm_user_id);
                intent.putExtra("akm_id", akm_user_id);
                intent.putExtra("akm_name_eng", akm_name_eng);
                intent.putExtra("akm_reg_no", akm_reg_no);
                context.startActivity(intent);
            }
        });


    }


    @Override
    public int getItemViewType(int position) {

        // Falls back to the default, which gives a single view type to every row.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows.
        return (modules == null) ? 0 : modules.size();
    }





}
