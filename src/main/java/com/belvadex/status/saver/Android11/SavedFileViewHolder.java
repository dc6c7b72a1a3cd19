/*
 * Caches the four image views of a saved-file row so the adapter can bind them without repeated
 * lookups; the field named deleteButton holds the view with id save.
 */
package com.belvadex.status.saver.Android11;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvadex.status.saver.R;

public class SavedFileViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbnail, videoIcon, deleteButton, shareButton;

    public SavedFileViewHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.ivThumbnail);
        videoIcon = itemView.findViewById(R.id.icon_for_videos);
        deleteButton = itemView.findViewById(R.id.save);
        shareButton = itemView.findViewById(R.id.share);
    }
}
