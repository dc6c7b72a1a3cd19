/*
 * Lists received document files in a RecyclerView, one row per file with no ad rows.
 * onCreateViewHolder supplies the document row layout, and onBindViewHolder fills the thumbnail
 * and name and wires share and delete. Delete removes the file from disk before dropping it from
 * the list. getItemViewType returns the content type for every row, so the row count is just the
 * list size.
 */
package com.belvadex.status.saver.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvadex.status.saver.AdConfig;
import com.belvadex.status.saver.Android11.MediaFile;
import com.belvadex.status.saver.R;

import java.util.List;

public class ReceivedDocumentsAdapter extends RecyclerView.Adapter<FeedViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder, before the first bind, and used for Glide,
     * toasts and the share chooser.
     */
    private Context context;
    private final List<MediaFile> items;


    public ReceivedDocumentsAdapter(List<MediaFile> items, RelativeLayout relativeLayout) {
        this.items = items;
    }

    /**
     * Shares with the wildcard MIME type, so the chooser can offer any app that accepts a stream
     * of any type.
     */
    private void shareDocument(MediaFile item, View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("*/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + item.getFile().getAbsolutePath()));
        context.startActivity(Intent.createChooser(shareIntent, "Share image"));
    }

    @Override
    public void onBindViewHolder(final FeedViewHolder holder, final int position) {
        // this list has no ad rows, so every position is a document
        final MediaFile item = items.get(position);

        // The PDF icon shows until Glide finishes decoding the file as a bitmap.
        Glide.with(context).asBitmap().load(item.getFile())
                .placeholder(R.drawable.ic_baseline_picture_as_pdf_24).into(holder.thumbnailView);

        holder.titleView.setText(item.getName());

        holder.shareButton.setOnClickListener(view -> shareDocument(item, view));

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is dropped only once the file is gone from disk. The full refresh
                // rebinds all rows, so each position captured by a listener matches the shorter list.
                if (item.getFile().delete()) {
                    items.remove(position);
                    notifyDataSetChanged();
                    Toast.makeText(context, "Document File Deleted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Unable to Delete Document File", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);

        if (viewType == AdConfig.adViewType) {
            View view = layoutInflater.inflate(R.layout.ad_native_small1, parent, false);
            return new FeedViewHolder(view, AdConfig.adViewType);
        } else {
            // Content rows use the document item layout; the holder binds its thumbnail, title,
            // share and delete views.
            return new FeedViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sent_documents, parent, false), AdConfig.contentViewType);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return AdConfig.contentViewType;
    }
}
