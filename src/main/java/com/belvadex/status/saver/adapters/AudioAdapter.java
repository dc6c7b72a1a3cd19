/*
 * Lists audio files in a RecyclerView with a native ad row after every six files. getItemCount and
 * getItemViewType lay out the mixed rows, and onBindViewHolder maps each content row back to its
 * file by subtracting the ad rows above it. Each file row gets a thumbnail, its name, a share
 * action and a delete action that removes the file from disk and from the list.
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

public class AudioAdapter extends RecyclerView.Adapter<FeedViewHolder> {

    /**
     * Set from the parent in onCreateViewHolder, which runs before any bind, and used for Glide,
     * toasts and starting the share chooser.
     */
    private Context context;
    private final List<MediaFile> items;


    public AudioAdapter(List<MediaFile> items, RelativeLayout relativeLayout) {
        this.items = items;
    }

    /**
     * Shares the file through a system chooser as a file URI with MIME type audio/mpeg.
     */
    private void shareAudio(MediaFile item, View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("audio/mpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + item.getFile().getAbsolutePath()));
        context.startActivity(Intent.createChooser(shareIntent, "Share image"));
    }

    @Override
    public void onBindViewHolder(final FeedViewHolder holder, final int position) {
        // ad rows have no media views to bind
        if (getItemViewType(position) == AdConfig.adViewType) {
            return;
        }
        // skip the ad rows that come before this position
        final int index = position - Math.round(position / 7);
        final MediaFile item = items.get(index);

        Glide.with(context).asBitmap().load(item.getPath())
                .placeholder(R.drawable.ic_baseline_audiotrack_24).into(holder.thumbnailView);
        holder.titleView.setText(item.getName());

        holder.shareButton.setOnClickListener(view -> shareAudio(item, view));

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getFile().delete()) {
                    // Removes by file index, not row position; the full refresh then recomputes
                    // the ad rows and the row count.
                    items.remove(index);
                    notifyDataSetChanged();
                    Toast.makeText(context, "Audio Deleted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Unable to Delete Audio File", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.linearClickLayout.setOnClickListener(view -> {

        });
    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);

        // Ad rows get the native ad layout, where only the placeholder is looked up; file rows get
        // the audio item layout.
        if (viewType == AdConfig.adViewType) {
            View view = layoutInflater.inflate(R.layout.ad_native_small1, parent, false);
            return new FeedViewHolder(view, AdConfig.adViewType);
        } else {
            return new FeedViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sent_audios, parent, false), AdConfig.contentViewType);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row per full group of six items: 13 items give 13 + 2 = 15 rows, with ads at
        // positions 6 and 13.
        return this.items.size() + Math.round(this.items.size() / 6);
    }

    @Override
    public int getItemViewType(int position) {
        // Every seventh row (6, 13, 20, ...) is an ad, after each six files.
        if (position == 0)
            return AdConfig.contentViewType;
        else if (position % 7 == 6)
            return AdConfig.adViewType;
        else return AdConfig.contentViewType;
    }
}
