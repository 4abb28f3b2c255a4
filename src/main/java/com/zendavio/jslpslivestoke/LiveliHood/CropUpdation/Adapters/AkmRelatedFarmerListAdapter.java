/*
 * Lists the farmers linked to one AKM as numbered rows showing English name and registration
 * number, and opens PopDetailsActivity for the tapped farmer. The constructor stores the pop, dp,
 * step and AKM ids it is given. It reads the signed-in user's id, name and role from the JSLPS
 * shared preferences and copies the caller's list to serve as the unfiltered source. A tap sends
 * those stored values together with the tapped farmer's fields. filter narrows the displayed list,
 * which is the caller's own list object, in place.
 */
package com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters;

import static android.content.Context.MODE_PRIVATE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Models.AkmRelatedFarmerListModel;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.AkmFarmerList;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.PopDetails;
import com.zendavio.jslpslivestoke.LiveliHood.PopDetailsActivity;
import com.zendavio.jslpslivestoke.R;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAO;
import com.zendavio.jslpslivestoke.db.LIVELIHOOD_DAOI;

import java.util.ArrayList;
import java.util.Locale;

@SuppressWarnings({"SizeReplaceableByIsEmpty", "ALL"})
public class AkmRelatedFarmerListAdapter extends RecyclerView.Adapter<AkmRelatedFarmerListAdapter.MyViewHolder>{

    // Displayed rows; filter clears and refills this caller-owned list, so the caller sees the
    // change.
    private ArrayList<AkmRelatedFarmerListModel> arrayList;
    // Copy of the rows taken in the constructor, used as the source for every filter pass.
    private ArrayList<AkmRelatedFarmerListModel> searchListOnline;
    private Context context;
    // Held unchanged for the adapter's life and sent with every tap, whichever farmer is tapped.
    private String pop_id,dp_id,step_id;
    private String akm_user_id,role,user_id,user_name;
    private LIVELIHOOD_DAOI jdb;
    private ArrayList<PopDetails> fAndPopDetails;
    private ArrayList<AkmFarmerList> akmFarmerLists;
    private SharedPreferences pref;

    public AkmRelatedFarmerListAdapter(Context context, ArrayList<AkmRelatedFarmerListModel> arrayList, String pop_id, String dp_id, String akm_user_id, String step_id){
        this.context = context;
        this.arrayList = arrayList;
        this.pop_id = pop_id;
        this.dp_id = dp_id;
        this.akm_user_id = akm_user_id;
        this.step_id = step_id;
        jdb = new LIVELIHOOD_DAO(context);
        fAndPopDetails = new ArrayList<>();
        akmFarmerLists = new ArrayList<>();
        searchListOnline = new ArrayList<>();
        // Copied before any filtering, so the first filter call still has every row to choose
        // from.
        searchListOnline.addAll(arrayList);
        Log.d("recyclerSearch", "recyclerSearch : "+searchListOnline);

        //Getting User Details From SharedPreference
        pref = context.getSharedPreferences("JSLPS",MODE_PRIVATE);
        // A missing preference key yields an empty string rather than null.
        user_id = pref.getString("user_id", "");
        user_name = pref.getString("user_name", "");
        role = pref.getString("role", "");
        Log.d("prefData", "prefData : "+user_id+"-"+user_name+"-"+role+"-"+akm_user_id);

        // Fetched once in the constructor for this AKM id and the signed-in user id.
        akmFarmerLists = jdb.getFarmerDetail(akm_user_id, user_id);
        Log.d("akmFarmerLists", "akmFarmerLists : "+akmFarmerLists);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView popNameEng, popNameHnd, farmerNameHnd;

        public MyViewHolder(View view) {
            super(view);

            popNameEng = (TextView) view.findViewById(R.id.popNameEng);
            popNameHnd = (TextView) view.findViewById(R.id.popNameHnd);
            farmerNameHnd = (TextView) view.findViewById(R.id.farmerNameHnd);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Inflate the custom layout
        View top_card_containers = inflater.inflate(R.layout.pop_list, parent, false);

        // Return a new holder instance
        MyViewHolder viewHolder = new MyViewHolder(top_card_containers);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // One-based numbering: position 0 shows "1. " and the farmer's English name, and the
        // second line puts a fixed label in front of the registration number.
        holder.popNameEng.setText((position + 1) +". "+arrayList.get(position).getF_name_eng());
        holder.popNameHnd.setText("पंजीकरण संख्या : "+arrayList.get(position).getF_reg_no());
        // A new listener is set on each bind and captures that bind's position, then reads the
        // farmer from arrayList when the row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("popDetails", "popDetails : "+pop_id+"-"+dp_id+"-"+arrayList.get(position).getFarmer_id());
                Intent popDetails = new Intent(context, PopDetailsActivity.class);
                popDetails.putExtra("user_name",  user_name);
                popDetails.putExtra("user_id",  user_id);
                popDetails.putExtra("role",  role);
                // The AKM id is sent twice, under akm_id and under user_code.
                popDetails.putExtra("akm_id",  akm_user_id);
                popDetails.putExtra("user_code",  akm_user_id);
                popDetails.putExtra("fid",  arrayList.get(position).getFarmer_id());
                popDetails.putExtra("fnm_hnd",  arrayList.get(position).getF_name_hnd());
                popDetails.putExtra("fnm_eng",  arrayList.get(position).getF_name_eng());
                popDetails.putExtra("freg",  arrayList.get(position).getF_reg_no());
                // The pop, dp and step ids come from the constructor, not from the farmer record,
                // so they are the same for every row.
                popDetails.putExtra("popid",  pop_id);
                popDetails.putExtra("dpid",  dp_id);
                popDetails.putExtra("step_id",  step_id);
                Log.d("popDetails", "popDetails ; "+user_name+"-"+pop_id+"-"+dp_id);

                context.startActivity(popDetails);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    // Filter the list by name or registration number
    public void filter(String charText) {
        // An empty query restores the snapshot. Otherwise a record is kept when its lowercased
        // English name, or its lowercased registration number, contains the lowercased query.
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing the caller's list drops any earlier result before matching against the
        // snapshot; for example, "SU" becomes "su" and keeps a farmer named "Suman", and an empty
        // query restores every row.
        arrayList.clear();
        if (charText.length() == 0) {
            arrayList.addAll(searchListOnline);
        }
        else
        {
            for (AkmRelatedFarmerListModel wp : searchListOnline)
            {
                if (wp.getF_name_eng().toLowerCase(Locale.getDefault()).contains(charText) || wp.getF_reg_no().toLowerCase(Locale.getDefault()).contains(charText) )
                {
                    arrayList.add(wp);
                }
            }
        }
        // A full refresh is used because rows may disappear or come back at any position.
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when filtering reorders rows.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position limits holder reuse to the same position.
        return position;
    }


}
