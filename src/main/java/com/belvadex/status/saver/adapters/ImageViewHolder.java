/*
 * Holds a media row's thumbnail, delete and share views, looked up once by id when the holder is
 * created so that binds reuse them; a field is null if its id is absent from the layout.
 */
package com.belvadex.status.saver.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belvadex.status.saver.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView deleteButton;
    public ImageView shareButton;
    public ImageView thumbnailView;

    public ImageViewHolder(View view) {
        super(view);
        this.thumbnailView = view.findViewById(R.id.ivThumbnail);
        this.deleteButton = view.findViewById(R.id.delete);
        this.shareButton = view.findViewById(R.id.share);
        RelativeLayout relativeClickLayout = view.findViewById(R.id.relative_click);
    }
}
