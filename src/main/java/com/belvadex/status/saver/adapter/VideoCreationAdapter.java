/*
 * Lists saved videos by file path, each with a name label and a Glide thumbnail. Tapping a
 * thumbnail opens SaveNShareActivity with EditParams marked not new and set to that path. Tapping
 * the delete icon only reports the position to OnVideoDeleteListener, which has to be set first;
 * the adapter itself neither removes the entry from paths nor rebinds.
 */
package com.belvadex.status.saver.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvadex.status.saver.R;
import com.belvadex.status.saver.model.EditParams;
import com.belvadex.status.saver.videostatus.Activity.SaveNShareActivity;
import com.belvadex.status.saver.videostatus.Utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

public class VideoCreationAdapter extends RecyclerView.Adapter<VideoCreationAdapter.VideoViewHolder> {
    public Activity activity;
    public OnVideoDeleteListener listener;
    private ArrayList<String> paths;

    public interface OnVideoDeleteListener {
        void onVideoDelete(int position);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView deleteButton;
        public TextView nameText;
        public ImageView thumb;

        public VideoViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.txt_video_name);
            thumb = view.findViewById(R.id.img_creationpic);
            deleteButton = view.findViewById(R.id.img_video_delete);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be -1 while the row is being removed; the listener receives
            // it unchanged.
            listener.onVideoDelete(getAdapterPosition());
        }
    }

    public VideoCreationAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    public void setOnVideoDeleteListener(OnVideoDeleteListener onVideoDeleteListener) {
        listener = onVideoDeleteListener;
    }

    @Override
    public void onBindViewHolder(VideoCreationAdapter.VideoViewHolder videoViewHolder, int i) {
        String name = paths.get(i);
        // The label is the text after the last slash, so "/movies/clip.mp4" shows "clip.mp4"; a
        // path without a slash is shown whole, because lastIndexOf returns -1 and the substring
        // starts at 0.
        videoViewHolder.nameText.setText(name.substring(name.lastIndexOf('/') + 1));
        final String path = paths.get(i);
        // Glide shows the icon drawable until the file loads and keeps the source data in its disk
        // cache.
        Glide.with(activity).load(Uri.fromFile(new File(path))).placeholder(R.drawable.icon).diskCacheStrategy(DiskCacheStrategy.DATA).into(videoViewHolder.thumb);
        // A new click listener is set on each bind, so a recycled holder opens the path of its
        // current row, captured in the final local.
        videoViewHolder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditParams editParams = new EditParams();
                // false marks this as an existing video, not a new one.
                editParams.setNewVideo(false);
                editParams.setVideoPath(path);
                BitmapUtils.openActivity(activity, SaveNShareActivity.class, true, editParams, false);
            }
        });
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_video_creation, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
