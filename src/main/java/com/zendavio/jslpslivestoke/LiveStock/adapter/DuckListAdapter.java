/*
 * Backs a list of beneficiary batches with a live search. The constructor keeps a private snapshot
 * of the caller's list. getView builds each row from the working list. filter rebuilds the working
 * list from the snapshot and then refreshes the view. The working list is the same object the
 * caller passed in, so filtering changes the caller's list in place.
 */
package com.zendavio.jslpslivestoke.LiveStock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendavio.jslpslivestoke.LiveStock.model.PopBatch;
import com.zendavio.jslpslivestoke.R;

import java.util.ArrayList;
import java.util.Locale;

public class DuckListAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<PopBatch> popbatch;
    String TAG= "DuckListAdapter";
    /**
     * Snapshot copied once in the constructor; filter always rebuilds from it, so batches added to
     * the caller's list afterwards are lost on the next filter call.
     */
    private ArrayList<PopBatch> arraylist;

    public DuckListAdapter(Context context, ArrayList<PopBatch> popbatch) {
        mContext = context;
        this.popbatch = popbatch;
        this.arraylist = new ArrayList<PopBatch>();
        this.arraylist.addAll(popbatch);

    }

    @Override
    public int getCount() {
        return popbatch.size();

    }

    @Override
    public Object getItem(int position) {
        return popbatch.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        // A fresh row is inflated on every call; the recycled view passed in is never reused.
        Holder holder = new Holder();
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_dewor_duck, null, false);

        holder.benif_name = (TextView) rowView.findViewById(R.id.benif_name);
        holder.benif_addres = (TextView) rowView.findViewById(R.id.benif_addres);
        holder.benif_id = (TextView) rowView.findViewById(R.id.benif_id);
        holder.txt_slno=(TextView)rowView.findViewById(R.id.txt_slno);
        String temp = this.popbatch.get(pos).getBenfName();
        // Needs a name of at least one character; for example "RAMU DEVI" becomes "Ramu devi",
        // with only the first letter kept upper case.
        temp = temp.substring(0,1).toUpperCase() + temp.substring(1).toLowerCase();
        holder.benif_name.setText(temp);
        holder.benif_addres.setText(this.popbatch.get(pos).getVillageEng());
        holder.benif_id.setText("पंजीकरण संख्या - " + this.popbatch.get(pos).getFarmerReg());

        Log.d("benif_id","benif_id"+popbatch.get(pos));
        // Colour follows the row's position in the current, possibly filtered, list, so the
        // stripes stay alternating after a search.
        if (pos % 2 == 0) {
            rowView.setBackgroundColor(Color.parseColor("#FF8129"));
        } else {
            rowView.setBackgroundColor(Color.parseColor("#1bbc9b"));
        }
        // Serial number is 1-based and, like the colour, is recomputed from the filtered position.
        holder.txt_slno.setText(String.valueOf(pos+1));

        return rowView;
    }

// Filter Class
    public  void filter(String charText)
    {
        // The query and each compared value are lowercased with the same default locale, so
        // matching ignores case.
        charText = charText.toLowerCase(Locale.getDefault());
        popbatch.clear();
        // An empty query restores every batch from the snapshot.
        if (charText.length() == 0) {
            popbatch.addAll(arraylist);
        }
        else
        {
            // Stays true only while no name has matched, so a query that matches any name never
            // also returns registration-number matches; for example "12" with no name containing
            // it returns the batches whose registration contains "12".
            boolean activeLocationPresent = true;

            for (PopBatch wp : arraylist)
            {
                if (wp.getBenfName().toLowerCase(Locale.getDefault()).contains(charText))  {
                    popbatch.add(wp) ;
                    activeLocationPresent = false;
                }
            }
            // fall back to registration number when no name matched
            if(activeLocationPresent){
                for (PopBatch wp : arraylist)
                {
                    if (wp.getFarmerReg().toLowerCase(Locale.getDefault()).contains(charText))  {
                        popbatch.add(wp) ;
                    }
                }
            }
        }
        // Needed so the list redraws from the rebuilt working list.
        notifyDataSetChanged();
    }



    public class  Holder {
        TextView benif_name, benif_addres, benif_id,txt_slno;
    }

}
