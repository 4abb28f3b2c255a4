/*
 * Shows meeting records as cards with date, attendance, subject and remark text, plus a photo that
 * Picasso loads from each record's image URL. Tapping the photo opens a dialog that loads the same
 * URL again with Glide into a zoomable view, skipping both of Glide's disk and memory caches, and
 * a close icon dismisses it. Card colours alternate by row index.
 */
package com.zendavio.jslpslivestoke.LiveliHood.CropUpdation.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jsibbold.zoomage.ZoomageView;
import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.MeetingView;
import com.zendavio.jslpslivestoke.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MeetingViewAdapter extends RecyclerView.Adapter<MeetingViewAdapter.ViewHolder> {
    private static final String TAG = "MeetingViewAdapter";
    private Context context;
    private ArrayList<MeetingView> meetingViewList;

    public MeetingViewAdapter(Context context, ArrayList<MeetingView> meetingViewList) {
        this.context = context;
        this.meetingViewList = meetingViewList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.meeting_view_list_design, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txt_date.setText("Date: " + meetingViewList.get(position).getMeeting_date());
        holder.txt_attend.setText("Attend: " + meetingViewList.get(position).getNo_attend_far());
        holder.txt_subject.setText("Subject: " + meetingViewList.get(position).getMeeting_subject());
        holder.txt_remark.setText("Remark: " + meetingViewList.get(position).getRemarks());
        Log.d(TAG, "Image URL : " + meetingViewList.get(position).getMeeting_img());
        // Picasso loads asynchronously into img_meeting, so the text fields show before the image
        // arrives.
        Picasso.get().load(meetingViewList.get(position).getMeeting_img()).into(holder.img_meeting);

        // The lambda captures the bound position, so a tap opens the URL of the record at that
        // index in meetingViewList.
        holder.img_meeting.setOnClickListener(view -> {
            openAlertImage(meetingViewList.get(position).getMeeting_img(), view);
        });

        // Alternate card colours between even and odd rows
        if (position % 2 == 0) {
            // Even indexes get the first colour and odd ones the second; index 3 gives 3 % 2 = 1,
            // so its card gets the second colour.
            holder.cardView.setCardBackgroundColor(Color.parseColor("#b5b900"));
        } else {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#338727"));
        }

    }

    /**
     * Builds a new dialog on each tap; the builder takes the tapped view's root context so the
     * dialog attaches to the hosting window, while the layout is inflated through the adapter's
     * context with no parent.
     */
    private void openAlertImage(String image_url, View view) {
        AlertDialog.Builder imageAlert = new AlertDialog.Builder(view.getRootView().getContext());
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.layout_image_alert, null);

        ZoomageView imageMdi = dialogLayout.findViewById(R.id.image_mdi);
        ImageView closeMdi = dialogLayout.findViewById(R.id.image_close);
        imageAlert.setView(dialogLayout);
        AlertDialog b = imageAlert.create();

        // With DiskCacheStrategy.NONE and skipMemoryCache(true), each opening fetches the image
        // from image_url again instead of reusing a cached copy.
        Glide.with(imageMdi.getContext())
                .load(image_url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageMdi);

        // b has to be created before this line because the listener captures it; the close icon is
        // the dialog's own dismiss control.
        closeMdi.setOnClickListener(v -> b.dismiss());
        b.show();
    }

    @Override
    public int getItemCount() {
        return meetingViewList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView txt_date;
        TextView txt_attend;
        TextView txt_subject;
        TextView txt_remark;
        ImageView img_meeting;

        public ViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cardView);
            txt_date = view.findViewById(R.id.txt_date);
            txt_attend = view.findViewById(R.id.txt_attend);
            txt_subject = view.findViewById(R.id.txt_subject);
            txt_remark = view.findViewById(R.id.txt_remark);
            img_meeting = view.findViewById(R.id.img_meeting);
        }
    }
}
