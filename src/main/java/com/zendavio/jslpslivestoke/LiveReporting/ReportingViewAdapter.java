/*
 * Binds a list of ReportingView records to RecyclerView rows, each inflated from
 * reporting_view_list_design and filled with five labelled text fields. The constructor stores the
 * caller's list reference, so the caller's later changes to that list show up once the adapter is
 * notified.
 */
package com.zendavio.jslpslivestoke.LiveReporting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveReporting.reportModel.ReportingView;
import com.zendavio.jslpslivestoke.R;

import java.util.ArrayList;

public class ReportingViewAdapter extends RecyclerView.Adapter<ReportingViewAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ReportingView> reportingViewsList;

    public ReportingViewAdapter(Context context, ArrayList<ReportingView> reportingViewsList) {
        this.context = context ;
        this.reportingViewsList = reportingViewsList ;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot set to false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reporting_view_list_design,parent,false) ;
        return new ViewHolder(view) ;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Each field is a label followed by the getter's value, and a null value prints as the
        // text "null" through string concatenation. The report date goes into txt_attend.
        holder.txt_date.setText("Submission Date: " + reportingViewsList.get(position).getSubmission_date());
        holder.txt_attend.setText("Report Date: " + reportingViewsList.get(position).getReporting_date());
        holder.txt_subject.setText("Name Of Work: " + reportingViewsList.get(position).getName_of_work());
        holder.txt_other_work.setText("Other Work: " + reportingViewsList.get(position).getOther_work());
        holder.txt_place.setText("Place: " + reportingViewsList.get(position).getPlace());
    }

    @Override
    public int getItemCount() {
        return reportingViewsList.size();
    }


    /**
     * Looks up the five text views once per row, so binding does not repeat the findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_date, txt_attend, txt_subject, txt_place, txt_other_work;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_date = itemView.findViewById(R.id.txt_date);
            txt_attend = itemView.findViewById(R.id.txt_attend);
            txt_subject = itemView.findViewById(R.id.txt_subject);
            txt_other_work = itemView.findViewById(R.id.txt_other_work);
            txt_place = itemView.findViewById(R.id.txt_place);

        }
    }
}
