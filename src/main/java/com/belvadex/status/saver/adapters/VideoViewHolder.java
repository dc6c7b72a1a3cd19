/*
 * Holds the views of one video row: thumbnail, title, share and delete buttons, and a clickable
 * layout. Each is looked up once by id in the constructor, so binds reuse them; a field stays null
 * if its id is missing from the inflated layout.
 */
package com.belvadex.status.saver.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvadex.status.saver.R;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    public ImageView deleteButton;
    public ImageView shareButton;
    public ImageView thumbnailView;

    TextView titleView;
    LinearLayout linearClickLayout;

    public VideoViewHolder(View view) {
        super(view);
        this.thumbnailView = view.findViewById(R.id.ivThumbnail);
        ImageView saveButton = view.findViewById(R.id.save);
        this.shareButton = view.findViewById(R.id.share);
        this.titleView = view.findViewById(R.id.title);
        this.deleteButton = view.findViewById(R.id.ic_delete);
        RelativeLayout relativeClickLayout = view.findViewById(R.id.relative_click);
        this.linearClickLayout = view.findViewById(R.id.linear_click);
    }
}
