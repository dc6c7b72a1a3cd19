/*
 * Holds the views of one row for the audio and document lists. The view type passed at creation
 * decides which lookup runs: ad rows fill only adPlaceholder, while content rows fill the
 * thumbnail, title, share, delete and click views. The other set stays null, so an adapter must
 * not bind content views on an ad holder.
 */
package com.belvadex.status.saver.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvadex.status.saver.AdConfig;
import com.belvadex.status.saver.R;

public class FeedViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbnailView;
    public ImageView deleteButton;
    public ImageView shareButton;
    TextView titleView;
    LinearLayout linearClickLayout;

    public FrameLayout adPlaceholder;

    public FeedViewHolder(View itemView, int viewType) {
        super(itemView);
        if (viewType == AdConfig.adViewType) {
            adPlaceholder = itemView.findViewById(R.id.fl_adplaceholder_recyc);

        } else {
            thumbnailView = itemView.findViewById(R.id.ivThumbnail);
            ImageView saveButton = itemView.findViewById(R.id.save);
            this.shareButton = itemView.findViewById(R.id.share);
            this.titleView = itemView.findViewById(R.id.title);
            this.deleteButton = itemView.findViewById(R.id.ic_delete);
            RelativeLayout relativeClickLayout = itemView.findViewById(R.id.relative_click);
            this.linearClickLayout = itemView.findViewById(R.id.linear_click);

        }
    }
}
