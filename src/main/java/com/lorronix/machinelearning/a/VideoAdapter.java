/*
 * Shows a list of video entries in a RecyclerView, one row per entry with a title and a thumbnail.
 * onCreateViewHolder inflates a row layout into a VideoViewHolder, and onBindViewHolder casts each
 * holder back to that type and fills it from the list entry at that position. Thumbnails are
 * fetched by Picasso from a URL built from the entry's videoId, and a tap on a row reports the
 * row's current adapter position to the listener given at construction.
 */
package com.lorronix.machinelearning.a;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorronix.machinelearning.b.VideoEntry;
import com.lorronix.machinelearning.utils.VideoListeners;
import com.iaz.datascience.machine.learning.tutorials.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter {

    private Activity context;
    private VideoListeners.ItemClickListener listener;
    /**
     * The adapter keeps the caller's list reference rather than a copy, so the item count and each
     * binding follow whatever that list holds.
     */
    private List<VideoEntry> videos;

    public VideoAdapter(Activity context, List<VideoEntry> videos, VideoListeners.ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createVideoViewHolder is the only source of holders here,
        // whatever the viewType.
        bindVideo((VideoViewHolder) holder, position);
    }

    public void bindVideo(final VideoViewHolder holder, int position) {
        VideoEntry video = videos.get(position);

        // Both branches set visibility because holders are recycled: a null or empty title hides
        // the view, and a later row that has a title must show it again.
        if (TextUtils.isEmpty(video.title)) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(video.title);
        }
        String thumb = "http://i3.ytimg.com/vi/"+video.videoId+"/mqdefault.jpg";

        try {
            Picasso.get()
                    .load(thumb)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(holder.thumbnail);
        } catch (Exception e) { }

        // Reads getAdapterPosition at click time rather than the bound position, so the listener
        // gets the row's current place even after items shift.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    public VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_row_item, parent, false);
        return new VideoViewHolder(view);
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        private final TextView titleView;

        VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_video);
            titleView = itemView.findViewById(R.id.tv_video_title);
        }
    }
}
