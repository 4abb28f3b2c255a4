/*
 * Lists the crops linked to a user pair as cards. Each card shows the crop's Hindi name, a picture
 * chosen by crop id, the number of related farmers and the summed area of all related records to
 * two decimals. For a fixed set of crop ids it also sums and shows a tree count. Every total comes
 * from DAO queries run on each bind, and tapping a card opens MeasurementList with the crop id and
 * both user ids.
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

import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.MeasurementList;
import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.AkmRelatedPopList;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;

import java.util.ArrayList;

public class PopListAdapter extends RecyclerView.Adapter<PopListAdapter.ViewHolder> {

    /**
     * Accumulators shared by every bind: total_area and total_tree_count are reset to zero just
     * before their sum loops, and farmer_count is overwritten by its query, so no value carries
     * from one row to the next.
     */
    private int farmer_count = 0, total_tree_count = 0;
    private float total_area = 0;
    private Context context;
    /**
     * pop_total_area and pop_total_tree_cont are replaced by DAO results on each bind; the empty
     * lists made in the constructor only serve until the first bind.
     */
    private ArrayList<AkmRelatedPopList> arrayList, pop_total_area, pop_total_tree_cont;
    private String user_id, akm_user_id;
    private LIVELIHOOD_DAOI livelihood_daoi;

    public PopListAdapter(Context context, ArrayList<AkmRelatedPopList> arrayList, String user_id, String akm_user_id) {
        this.context = context;
        this.arrayList = arrayList;
        this.user_id = user_id;
        this.akm_user_id = akm_user_id;
        // Stable ids are switched on while getItemId returns the position, so an item's id is
        // simply its index in arrayList.
        setHasStableIds(true);
        this.livelihood_daoi = new LIVELIHOOD_DAO(context);
        pop_total_area = new ArrayList<>();
        pop_total_tree_cont = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_pop_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        //--pop_area
        pop_total_area = livelihood_daoi.getPopRelatedArea(arrayList.get(position).getPop_id(), user_id, akm_user_id);

        // When the query returns null, the area text is left as it was, the layout's text on the
        // first bind.
        if (pop_total_area != null) {
            total_area = 0;
            for (int i = 0; i < pop_total_area.size(); i++) {
                // Each record's area is stored as text and parsed here, and a value that does not
                // parse throws during the bind; for example records "1.5" and "2.25" sum to 3.75
                // and show as "3.75" followed by the Hindi unit.
                Float total_area_per_farmer = Float.parseFloat(pop_total_area.get(i).getPop_area());
                total_area += total_area_per_farmer;
                Log.d("total_area", "total_area_per_farmer : " + total_area);
            }
            Log.d("total_area", "total_area_all_farmer : " + total_area);
            // String.format uses the default locale, so the decimal separator follows the device's
            // settings.
            holder.totalPopArea.setText(String.format("%.2f", total_area) + " एकड़");
        }
        //--pop_tree_count
        if (arrayList.get(position).getPop_id().equals("1") || arrayList.get(position).getPop_id().equals("2") || arrayList.get(position).getPop_id().equals("3") || arrayList.get(position).getPop_id().equals("4") || arrayList.get(position).getPop_id().equals("5")
                || arrayList.get(position).getPop_id().equals("12") || arrayList.get(position).getPop_id().equals("13") || arrayList.get(position).getPop_id().equals("14") || arrayList.get(position).getPop_id().equals("16") || arrayList.get(position).getPop_id().equals("17")
                || arrayList.get(position).getPop_id().equals("21") || arrayList.get(position).getPop_id().equals("22") || arrayList.get(position).getPop_id().equals("27") || arrayList.get(position).getPop_id().equals("29") || arrayList.get(position).getPop_id().equals("30")
                || arrayList.get(position).getPop_id().equals("31") || arrayList.get(position).getPop_id().equals("32") || arrayList.get(position).getPop_id().equals("33")) {

            // The tree count is shown only for crop ids 1–5, 12–14, 16, 17, 21, 22, 27 and 29–33;
            // other ids never make these views visible, so they keep the layout's visibility.
            holder.totalTree.setVisibility(View.VISIBLE);
            holder.totalTreeCount.setVisibility(View.VISIBLE);
            // The quantity query runs only for these crops, so the others make no tree-count
            // query.
            pop_total_tree_cont = livelihood_daoi.getPopRelatedTreeCount(arrayList.get(position).getPop_id(), user_id, akm_user_id);
            Log.d("totalTreeCount", "totalTreeCount : " + pop_total_tree_cont);

            if (pop_total_tree_cont != null) {
                total_tree_count = 0;
                for (int k = 0; k < pop_total_tree_cont.size(); k++) {
                    // Quantities are integer strings summed per record; "10" and "15" give 25, and
                    // a value that does not parse throws.
                    Integer total_tree_count_per_farmer = Integer.parseInt(pop_total_tree_cont.get(k).getPop_quantity());
                    total_tree_count += total_tree_count_per_farmer;
                    Log.d("total_tree_count", "total_area_per_farmer : " + total_tree_count);
                }
                Log.d("total_tree_count", "total_area_per_farmer : " + total_tree_count);
                holder.totalTree.setText("कुल पेड़ों की संख्या - ");
                holder.totalTreeCount.setText(String.valueOf(total_tree_count));
            }

        }
        // The farmer count for this crop and akm_user_id is written into the popNameEng view.
        farmer_count = livelihood_daoi.getPopRelatedFarmerCount(arrayList.get(position).getPop_id(), akm_user_id);
        holder.popNameEng.setText(String.valueOf(farmer_count));
        holder.popNameHnd.setText(arrayList.get(position).getPop_name_hnd());
        Log.d("total_area", "total_area_all_farmer : " + arrayList.get(position).getPop_id());


        // The picture is chosen by exact string match on pop_id: ids "1" to "34" each map to one
        // drawable, and any other id, such as one with a leading zero or spaces, falls back to the
        // wheat image, the same one used for id "7".
        if (arrayList.get(position).getPop_id().equals("1")) {
            holder.popImage.setImageResource(R.drawable.banana);
        } else if (arrayList.get(position).getPop_id().equals("2")) {
            holder.popImage.setImageResource(R.drawable.dramstick);
        } else if (arrayList.get(position).getPop_id().equals("3")) {
            holder.popImage.setImageResource(R.drawable.mango);
        } else if (arrayList.get(position).getPop_id().equals("4")) {
            holder.popImage.setImageResource(R.drawable.papaya);
        } else if (arrayList.get(position).getPop_id().equals("5")) {
            holder.popImage.setImageResource(R.drawable.pomegranate);
        } else if (arrayList.get(position).getPop_id().equals("6")) {
            holder.popImage.setImageResource(R.drawable.paddy);
        } else if (arrayList.get(position).getPop_id().equals("7")) {
            holder.popImage.setImageResource(R.drawable.wheat);
        } else if (arrayList.get(position).getPop_id().equals("8")) {
            holder.popImage.setImageResource(R.drawable.maize);
        } else if (arrayList.get(position).getPop_id().equals("9")) {
            holder.popImage.setImageResource(R.drawable.pegion_pea);
        } else if (arrayList.get(position).getPop_id().equals("10")) {
            holder.popImage.setImageResource(R.drawable.ground_nut);
        } else if (arrayList.get(position).getPop_id().equals("11")) {
            holder.popImage.setImageResource(R.drawable.potatoes);
        } else if (arrayList.get(position).getPop_id().equals("12")) {
            holder.popImage.setImageResource(R.drawable.tomato);
        } else if (arrayList.get(position).getPop_id().equals("13")) {
            holder.popImage.setImageResource(R.drawable.okra);
        } else if (arrayList.get(position).getPop_id().equals("14")) {
            holder.popImage.setImageResource(R.drawable.pumpkin);
        } else if (arrayList.get(position).getPop_id().equals("15")) {
            holder.popImage.setImageResource(R.drawable.bean);
        } else if (arrayList.get(position).getPop_id().equals("16")) {
            holder.popImage.setImageResource(R.drawable.culiflower);
        } else if (arrayList.get(position).getPop_id().equals("17")) {
            holder.popImage.setImageResource(R.drawable.chilli);
        } else if (arrayList.get(position).getPop_id().equals("18")) {
            holder.popImage.setImageResource(R.drawable.ginger);
        } else if (arrayList.get(position).getPop_id().equals("19")) {
            holder.popImage.setImageResource(R.drawable.turmeric);
        } else if (arrayList.get(position).getPop_id().equals("20")) {
            holder.popImage.setImageResource(R.drawable.coriander);
        } else if (arrayList.get(position).getPop_id().equals("21")) {
            holder.popImage.setImageResource(R.drawable.watermelon);
        } else if (arrayList.get(position).getPop_id().equals("22")) {
            holder.popImage.setImageResource(R.drawable.musk_melon);
        } else if (arrayList.get(position).getPop_id().equals("23")) {
            holder.popImage.setImageResource(R.drawable.radish);
        } else if (arrayList.get(position).getPop_id().equals("24")) {
            holder.popImage.setImageResource(R.drawable.taro_root);
        } else if (arrayList.get(position).getPop_id().equals("25")) {
            holder.popImage.setImageResource(R.drawable.snkgourd);
        } else if (arrayList.get(position).getPop_id().equals("26")) {
            holder.popImage.setImageResource(R.drawable.carrot);
        } else if (arrayList.get(position).getPop_id().equals("27")) {
            holder.popImage.setImageResource(R.drawable.brinjal);
        } else if (arrayList.get(position).getPop_id().equals("28")) {
            holder.popImage.setImageResource(R.drawable.till);
        } else if (arrayList.get(position).getPop_id().equals("29")) {
            holder.popImage.setImageResource(R.drawable.bittergard);
        } else if (arrayList.get(position).getPop_id().equals("30")) {
            holder.popImage.setImageResource(R.drawable.onion);
        } else if (arrayList.get(position).getPop_id().equals("31")) {
            holder.popImage.setImageResource(R.drawable.chana);
        } else if (arrayList.get(position).getPop_id().equals("32")) {
            holder.popImage.setImageResource(R.drawable.peas);
        } else if (arrayList.get(position).getPop_id().equals("33")) {
            holder.popImage.setImageResource(R.drawable.garlic);
        } else if (arrayList.get(position).getPop_id().equals("34")) {
            holder.popImage.setImageResource(R.drawable.palang);
        } else {
            holder.popImage.setImageResource(R.drawable.wheat);
        }


        // The listener captures the bound position, so the intent carries the crop id found at
        // that index in arrayList.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MeasurementList.class);
                intent.putExtra("pop_id", arrayList.get(position).getPop_id());
                intent.putExtra("user_id", user_id);
                intent.putExtra("akm_user_id", akm_user_id);
                context.startActivity(intent);
            }
        });
    }

    /**
     * One view type per position keeps each row on its own holder pool, so tree-count views made
     * visible for one crop never show up on another crop's card.
     */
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

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView popId;
        TextView popNameEng;
        TextView popNameHnd, totalPopArea, total_land, totalTree, totalTreeCount;

        ImageView popImage;

        public ViewHolder(View view) {
            super(view);
            popNameEng = view.findViewById(R.id.popNameEng);
            popNameHnd = view.findViewById(R.id.popNameHnd);
            popImage = view.findViewById(R.id.popImage);
            totalPopArea = view.findViewById(R.id.totalPopArea);
            total_land = view.findViewById(R.id.total_land);
            totalTree = view.findViewById(R.id.total_tree);
            totalTreeCount = view.findViewById(R.id.total_tree_count);

        }
    }
}
