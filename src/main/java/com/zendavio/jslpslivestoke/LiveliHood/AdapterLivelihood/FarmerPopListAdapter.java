/*
 * Shows one image per PopDetail in a RecyclerView, choosing a drawable from the item's pop id.
 * onBindViewHolder compares the id string against "1" through "34" in order, and each of these
 * maps to its own drawable. Any other value, including ids past 34 or padded forms such as "01",
 * falls back to the same drawable as "7". getItemCount treats a null list as empty.
 */
package com.zendavio.jslpslivestoke.LiveliHood.AdapterLivelihood;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.PopDetail;
import com.zendavio.jslpslivestoke.R;

import java.util.List;

public class FarmerPopListAdapter extends RecyclerView.Adapter<FarmerPopListAdapter.MyViewHolder> {

    private Context context;
    /**
     * The list is kept as the same object the caller passed, so changes the caller makes to it
     * show up after a notify call.
     */
    private List<PopDetail> modules;
    public FarmerPopListAdapter(Context context, List<PopDetail> modules1 ) {
        this.context = context;
        this.modules=modules1;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_list_pop,parent,false);
        return new MyViewHolder(view);
    }

    /**
     * Delegating to super gives every row the same view type, so any holder may be reused for any
     * position. Every branch of onBindViewHolder sets the image, so no row keeps another row's
     * image.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // A null id throws NullPointerException at the first comparison, because equals is called
        // on popId itself.
        String popId= modules.get(position).getPopId();
       // The chain is a linear search: id "12" fails eleven comparisons before the tomato drawable
       // is set. The comparison is exact and case-sensitive, so " 5" with a space does not match
       // "5".
       if(popId.equals("1")){
            holder.popImage.setImageResource(R.drawable.banana);
        }
       else if (popId.equals("2")){
           holder.popImage.setImageResource(R.drawable.dramstick);
       }
       else if (popId.equals("3")){
           holder.popImage.setImageResource(R.drawable.mango);
       }
       else if (popId.equals("4")){
           holder.popImage.setImageResource(R.drawable.papaya);
       }
       else if (popId.equals("5")){
           holder.popImage.setImageResource(R.drawable.pomegranate);
       }

        else if (popId.equals("6")){
            holder.popImage.setImageResource(R.drawable.paddy);
        }

        else if (popId.equals("7")){
            holder.popImage.setImageResource(R.drawable.wheat);
        }

        else if (popId.equals("8")){
            holder.popImage.setImageResource(R.drawable.maize);
        }
        else if (popId.equals("9")){
            holder.popImage.setImageResource(R.drawable.pegion_pea);
        }
        else if (popId.equals("10")){
            holder.popImage.setImageResource(R.drawable.ground_nut);
        }
        else if (popId.equals("11")){
            holder.popImage.setImageResource(R.drawable.potatoes);
        }
        else if (popId.equals("12")){
            holder.popImage.setImageResource(R.drawable.tomato);
        }
        else if (popId.equals("13")){
            holder.popImage.setImageResource(R.drawable.okra);
        }
        else if (popId.equals("14")){
            holder.popImage.setImageResource(R.drawable.pumpkin);
        }
        else if (popId.equals("15")){
            holder.popImage.setImageResource(R.drawable.bean);
        }
        else if (popId.equals("16")){
            holder.popImage.setImageResource(R.drawable.culiflower);
        }
        else if (popId.equals("17")){
            holder.popImage.setImageResource(R.drawable.chilli);
        }
        else if (popId.equals("18")){
            holder.popImage.setImageResource(R.drawable.ginger);
        }
        else if (popId.equals("19")){
            holder.popImage.setImageResource(R.drawable.turmeric);
        }
        else if (popId.equals("20")){
            holder.popImage.setImageResource(R.drawable.coriander);
        }
        else if (popId.equals("21")){
            holder.popImage.setImageResource(R.drawable.watermelon);
        }
        else if (popId.equals("22")){
            holder.popImage.setImageResource(R.drawable.musk_melon);
        }
        else if (popId.equals("23")){
            holder.popImage.setImageResource(R.drawable.radish);
        }
        else if (popId.equals("24")){
            holder.popImage.setImageResource(R.drawable.taro_root);
        }
        else if (popId.equals("25")){
            holder.popImage.setImageResource(R.drawable.snkgourd);
        }
        else if (popId.equals("26")){
            holder.popImage.setImageResource(R.drawable.carrot);
        }
        else if (popId.equals("27")){
            holder.popImage.setImageResource(R.drawable.brinjal);
        }
        else if (popId.equals("28")){
            holder.popImage.setImageResource(R.drawable.till);
        }
        else if (popId.equals("29")){
            holder.popImage.setImageResource(R.drawable.bittergard);
        }
        else if (popId.equals("30")){
            holder.popImage.setImageResource(R.drawable.onion);
        }
        else if (popId.equals("31")){
            holder.popImage.setImageResource(R.drawable.chana);
        }
        else if (popId.equals("32")){
            holder.popImage.setImageResource(R.drawable.peas);
        }
        else if (popId.equals("33")){
            holder.popImage.setImageResource(R.drawable.garlic);
        }
        else if (popId.equals("34")){
            holder.popImage.setImageResource(R.drawable.palang);
        }
        else{
            holder.popImage.setImageResource(R.drawable.wheat);
        }
    }






    /**
     * A null list reports zero rows, so onBindViewHolder is never called and modules.get is never
     * reached on null.
     */
    @Override
    public int getItemCount() {
        return  modules == null? 0 : modules.size();
    }

    /**
     * Holds the single ImageView of the layout_list_pop row. The constructor is private, so
     * holders are built only inside FarmerPopListAdapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder
    {
        ImageView popImage;

        private MyViewHolder( View itemView)
        {
            super(itemView);

            popImage = itemView.findViewById(R.id.popImage);

        }
    }
}
