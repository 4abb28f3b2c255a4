/*
 * Lists AKM records, showing a capitalized English name and the system id, with row backgrounds
 * striped by position. A snapshot taken at construction feeds filter, which refills the caller's
 * list in place and triggers a redraw.
 */
package com.zendavio.jslpslivestoke.LiveliHood.AdapterLivelihood;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.AkmDetails;
import com.zendavio.jslpslivestoke.R;

import java.util.ArrayList;
import java.util.Locale;

public class AkmListAdapter extends BaseAdapter {

    String TAG = "AkmListAdapter";

    Context mContext;

    ArrayList<AkmDetails> shownList;

    private ArrayList<AkmDetails> arraylist;

    public AkmListAdapter(Context mContext, ArrayList<AkmDetails> shownList) {
        this.mContext = mContext;
        this.shownList = shownList;

        this.arraylist = new ArrayList<AkmDetails>();
        // Snapshot used as the filter source. filter rewrites the caller's shownList list in place.
        this.arraylist.addAll(this.shownList);
    }

    @Override
    public int getCount() {
        return shownList.size();
    }

    @Override
    public Object getItem(int position) {

        return shownList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AkmListAdapter.Holder holder = new AkmListAdapter.Holder();
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_akm_list_view, null, false);
        holder.benif_name = view.findViewById(R.id.benif_name);
        holder.benif_addres = view.findViewById(R.id.benif_addres);
        // The name needs at least one character, because an empty name makes substring throw. The
        // first letter is upper-cased and the rest lower-cased, so "RAJ KUMAR" becomes "Raj
        // kumar".
        String hindiName= shownList.get(i).getAkm_name_eng();
        String completName =hindiName.substring(0,1).toUpperCase()+hindiName.substring(1).toLowerCase();
        holder.benif_name.setText(completName);
        holder.benif_addres.setText("पंजीकरण संख्या : "+shownList.get(i).getAkm_system_id());
        // Even positions get the first color and odd positions get the second.
        int pos = i%2;
        if (pos==0){
            view.setBackgroundColor(Color.parseColor("#173c60"));
        }else {
            view.setBackgroundColor(Color.parseColor("#438496"));
        }

        return view;
    }

    public class Holder {
        TextView benif_name;
        TextView benif_addres;

    }
    /**
     * Name matches take priority: if any English name contains the lower-cased query, only those
     * entries are shown. flag stays 1 only when no name matched, and only then are entries whose
     * system id contains the query added. For example, "jh" that appears in no name but in two ids
     * shows just those two entries.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        int flag=1;
        shownList.clear();
        if (charText.length() == 0) {
            shownList.addAll(arraylist);
        } else {
            for (AkmDetails akm : arraylist) {
                if (akm.getAkm_name_eng().toLowerCase(Locale.getDefault()).contains(charText)) {
                    shownList.add(akm);
                    flag=0;
                }
            }
            // fall back to matching the system id when no name matched
            if (flag==1) {
                for (AkmDetails akm : arraylist) {
                    if (akm.getAkm_system_id().toLowerCase(Locale.getDefault()).contains(charText)) {
                        shownList.add(akm);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

}
