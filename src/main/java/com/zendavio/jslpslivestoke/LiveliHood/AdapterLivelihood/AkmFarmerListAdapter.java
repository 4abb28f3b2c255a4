/*
 * Shows farmers as list rows, each with a name, a registration number and up to five POP detail
 * lines loaded from the livelihood database for that farmer. The constructor copies the given list
 * into a snapshot. getView reads the live list by position and queries the DAO once per row.
 * filter rebuilds the live list from the snapshot and asks the view to redraw. The live list is
 * the caller's own list object, so any outside change to it also changes what getCount and getView
 * see.
 */
package com.zendavio.jslpslivestoke.LiveliHood.AdapterLivelihood;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.AkmFarmerList;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.PopDetails;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;

import java.util.ArrayList;
import java.util.Locale;

public class AkmFarmerListAdapter extends BaseAdapter {
    String TAG = "AkmFarmerListAdapter";
    Context mContext;
    ArrayList<AkmFarmerList> shownList;
    LIVELIHOOD_DAOI livelihoodDao;
    private ArrayList<AkmFarmerList> arraylist;
    /**
     * Replaced with a fresh query result on every getView call, so it only holds the POP details
     * of the row drawn last.
     */
    ArrayList<PopDetails> popbatch1;
    /**
     * These are fields, not locals. Each getView call rebinds them to the row it is drawing, so
     * they point into the last inflated row.
     */
    LinearLayout  rowLayout1,rowLayout2,rowLayout3,rowLayout4,rowLayout5;
    public AkmFarmerListAdapter(Context mContext, ArrayList<AkmFarmerList> shownList) {
        this.mContext = mContext;
        this.shownList = shownList;
        this.arraylist = new ArrayList<AkmFarmerList>();
        // arraylist keeps a full snapshot for filtering. shownList is the caller's own list, which
        // filter clears and refills, so the caller sees those changes.
        this.arraylist.addAll(this.shownList);
        this.livelihoodDao = new LIVELIHOOD_DAO(mContext);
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
        AkmFarmerListAdapter.Holder holder = new AkmFarmerListAdapter.Holder();
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_farmer_list, null, false);
        holder.benif_name = view.findViewById(R.id.benif_name);
        holder.benif_addres = view.findViewById(R.id.benif_addres);
        holder.benif_id = view.findViewById(R.id.benif_id);
        holder.benif_id1 = view.findViewById(R.id.benif_id1);
        holder.benif_id2 = view.findViewById(R.id.benif_id2);
        holder.benif_id3 = view.findViewById(R.id.benif_id3);
        holder.benif_id4 = view.findViewById(R.id.benif_id4);
        rowLayout1 = view.findViewById(R.id.l1);
        rowLayout2 = view.findViewById(R.id.l2);
        rowLayout3 = view.findViewById(R.id.l3);
        rowLayout4 = view.findViewById(R.id.l4);
        rowLayout5 = view.findViewById(R.id.l5);
        // The Hindi name is appended only when it is present and is neither "NA" nor empty, with
        // case ignored. Otherwise the English name is shown alone, upper-cased.
        if (shownList.get(i).getF_name_hnd() != null &&!shownList.get(i).getF_name_hnd().equalsIgnoreCase("NA") &&!shownList.get(i).getF_name_hnd().equalsIgnoreCase("")){
            holder.benif_name.setText("कृषक नाम : "+shownList.get(i).getF_name_eng().toUpperCase()+"/"+shownList.get(i).getF_name_hnd());
        }else {
            holder.benif_name.setText("कृषक नाम : "+shownList.get(i).getF_name_eng().toUpperCase());
        }
        holder.benif_addres.setText("कृषक पंजीकरण संख्या : "+shownList.get(i).getF_reg_no());

        popbatch1=new ArrayList<>();
        popbatch1=livelihoodDao.getFarmerPOPDetail(shownList.get(i).getF_id());

        // Each POP entry fills the text line for its index, and the visibility set at the last
        // index handled wins. With three entries the loop ends at k=2, which leaves rows one to
        // three visible and rows four and five gone. Entries past the fifth are not shown. An
        // empty result changes no visibility, so the layout's own defaults apply.
        int j=popbatch1.size();
        for (int k=0;k<j;k++){
            if (k==0){
                holder.benif_id.setText(popbatch1.get(k).getPop_name_hnd()+" - "+popbatch1.get(k).getView_d_pnt_id()+" "+popbatch1.get(k).getD_point_desc());
                rowLayout1.setVisibility(View.VISIBLE);
                rowLayout2.setVisibility(View.GONE);
                rowLayout3.setVisibility(View.GONE);
                rowLayout4.setVisibility(View.GONE);
                rowLayout5.setVisibility(View.GONE);
            }else if (k==1){
                holder.benif_id1.setText(popbatch1.get(k).getPop_name_hnd()+" - "+popbatch1.get(k).getView_d_pnt_id()+" "+popbatch1.get(k).getD_point_desc());
                rowLayout1.setVisibility(View.VISIBLE);
                rowLayout2.setVisibility(View.VISIBLE);
                rowLayout3.setVisibility(View.GONE);
                rowLayout4.setVisibility(View.GONE);
                rowLayout5.setVisibility(View.GONE);
            }else if (k==2){
                holder.benif_id2.setText(popbatch1.get(k).getPop_name_hnd()+" - "+popbatch1.get(k).getView_d_pnt_id()+" "+popbatch1.get(k).getD_point_desc());
                rowLayout1.setVisibility(View.VISIBLE);
                rowLayout2.setVisibility(View.VISIBLE);
                rowLayout3.setVisibility(View.VISIBLE);
                rowLayout4.setVisibility(View.GONE);
                rowLayout5.setVisibility(View.GONE);
            }else if (k==3){
                holder.benif_id3.setText(popbatch1.get(k).getPop_name_hnd()+" - "+popbatch1.get(k).getView_d_pnt_id()+" "+popbatch1.get(k).getD_point_desc());
                rowLayout1.setVisibility(View.VISIBLE);
                rowLayout2.setVisibility(View.VISIBLE);
                rowLayout3.setVisibility(View.VISIBLE);
                rowLayout4.setVisibility(View.VISIBLE);
                rowLayout5.setVisibility(View.GONE);
            }else if (k==4){
                holder.benif_id4.setText(popbatch1.get(k).getPop_name_hnd()+" - "+popbatch1.get(k).getView_d_pnt_id()+" "+popbatch1.get(k).getD_point_desc());
                rowLayout1.setVisibility(View.VISIBLE);
                rowLayout2.setVisibility(View.VISIBLE);
                rowLayout3.setVisibility(View.VISIBLE);
                rowLayout4.setVisibility(View.VISIBLE);
                rowLayout5.setVisibility(View.VISIBLE);
            }
        }

        // Rows alternate background by position parity: positions 0, 2 and 4 get the first color,
        // and positions 1, 3 and 5 get the second.
        int pos = i%2;
        if (pos==0){
            view.setBackgroundColor(Color.parseColor("#4baef4"));
        }else {
            view.setBackgroundColor(Color.parseColor("#438496"));
        }

        return view;
    }

    public class Holder {
        TextView benif_name;
        TextView benif_addres;
        TextView benif_id ;
        TextView benif_id1 ;
        TextView benif_id2 ;
        TextView benif_id3 ;
        TextView benif_id4 ;


    }
    /**
     * Lower-cases the query with the default locale and looks for it as a substring of the
     * lower-cased English name, so "ram" keeps both "Ramesh" and "SITARAM". An empty query
     * restores every snapshot entry in its original order.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());

        shownList.clear();
        if (charText.length() == 0) {
            shownList.addAll(arraylist);
        } else {
            for (AkmFarmerList farmer : arraylist) {
                if (farmer.getF_name_eng().toLowerCase(Locale.getDefault()).contains(charText)) {
                    shownList.add(farmer);

                }
            }
        }
        // Without this call the list would keep showing the old count and rows.
        notifyDataSetChanged();
    }

}
