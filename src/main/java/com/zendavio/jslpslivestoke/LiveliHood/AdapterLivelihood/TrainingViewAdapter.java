/*
 * Shows training records as cards with date, attendance, subject, remark and a photo, alternating
 * two card colours. Tapping the photo opens a dialog with a zoomable copy of the same image and a
 * close button. The row thumbnail is loaded with Picasso, while the dialog image is loaded with
 * Glide with both caches turned off.
 */
package com.zendavio.jslpslivestoke.LiveliHood.AdapterLivelihood;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jsibbold.zoomage.ZoomageView;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.TrainingView;
import com.zendavio.jslpslivestoke.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TrainingViewAdapter extends RecyclerView.Adapter<TrainingViewAdapter.ViewHolder> {
    private static final String TAG = "TrainingViewAdapter";
    private Context context;
    /**
     * The records to show, read by position on each bind; this is the caller's list object, not a
     * copy.
     */
    private ArrayList<TrainingView> meetingViewList;

    public TrainingViewAdapter(Context mContext, ArrayList<TrainingView> meetingViewList) {
        context = mContext;
        this.meetingViewList = meetingViewList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meeting_view_list_design, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        holder.txt_date.setText("Date: " + meetingViewList.get(i).getTranning_date());
        holder.txt_attend.setText("Attend: " + meetingViewList.get(i).getNo_attend_far());
        holder.txt_subject.setText("Subject: " + meetingViewList.get(i).getMeeting_subject());
        holder.txt_remark.setText("Remark: " + meetingViewList.get(i).getRemarks());
        // Picasso fetches the photo in the background, so the view can stay empty until it
        // arrives.
        Picasso.get().load(meetingViewList.get(i).getTraning_img()).into(holder.img_meeting);
        // The listener reads the URL again at click time from the bound position, so it opens the
        // image of the record at that index when tapped.
        holder.img_meeting.setOnClickListener(view -> openAlertImage((meetingViewList.get(i).getTraning_img()), view));
        // Even positions get the first colour and odd positions the second, so rows 0, 2 and 4
        // share a colour.
        if (i % 2 == 0) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#b5b900"));
        } else {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#338727"));

        }

    }

    /**
     * Opens a dialog showing the image at the given URL in a zoomable view; it stays open until
     * the close icon is tapped or the user cancels it in the usual way.
     */
    private void openAlertImage(String meetingImageUrl, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                view.getRootView().getContext());

        final View customLayout = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_image_alert, null);

        ZoomageView imageView = customLayout.findViewById(R.id.image_mdi);
        ImageView close = customLayout.findViewById(R.id.image_close);

        builder.setView(customLayout);
        AlertDialog dialog = builder.create();

        // Disk and memory caching are both skipped, so each opening downloads the image again and
        // shows the current image at that URL.
        Glide.with(imageView.getContext())
                .load(meetingImageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);

        // The close icon dismisses the dialog instance created above, so the dialog must be
        // created before this listener is set.
        close.setOnClickListener(view1 -> dialog.dismiss());
        dialog.show();
    }


    @Override
    public int getItemCount() {
        return meetingViewList.size();
    }



    /**
     * Holds the card and its text and image views, found once when the row is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_date, txt_attend, txt_subject, txt_remark;
        ImageView img_meeting;
        CardView cardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_attend = itemView.findViewById(R.id.txt_attend);
            txt_subject = itemView.findViewById(R.id.txt_subject);
            txt_remark = itemView.findViewById(R.id.txt_remark);
            img_meeting = itemView.findViewById(R.id.img_meeting);
        }
    }
}
