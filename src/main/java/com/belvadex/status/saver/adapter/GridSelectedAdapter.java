/*
 * Draws the shared static list MyApplication.AppOpenAdManager.bitmaps as numbered thumbnails and
 * reorders that list in place as drag callbacks arrive. Because the list is read on every count
 * and bind, a change made to it elsewhere only appears after this adapter is notified.
 */
package com.belvadex.status.saver.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvadex.status.saver.OpenAd.MyApplication;
import com.belvadex.status.saver.R;
import com.belvadex.status.saver.videostatus.Utils.DragTouchCallback;

import java.util.Collections;

/**
 * Shows the images selected app-wide in MyApplication.AppOpenAdManager.bitmaps and lets the user
 * reorder them by dragging.
 */
public class GridSelectedAdapter extends RecyclerView.Adapter<GridSelectedAdapter.GridViewHolder> implements DragTouchCallback.DragListener {
    public Activity activity;

    public class GridViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after super(view), so itemView is already set here.
         */
        View holderBackground = itemView;
        public TextView numberText;
        public ImageView thumb;

        public GridViewHolder(View view) {
            super(view);
            numberText = view.findViewById(R.id.textNumber);
            thumb = view.findViewById(R.id.ivThumb);
            view.findViewById(R.id.imgEdit);
        }
    }

    public GridSelectedAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(GridViewHolder gridViewHolder, int i) {
        // Entries load through Glide, which keeps the source data on disk and skips the memory
        // cache.
        Glide.with(activity).load(MyApplication.AppOpenAdManager.bitmaps.get(i)).diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(true).into(gridViewHolder.thumb);
        // Labels are 1-based: position 0 shows "1".
        gridViewHolder.numberText.setText(String.valueOf(i + 1));
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new GridViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_selected_item, viewGroup, false));
    }

    @Override // com.belvadex.status.saver.videostatus.Utils.DragTouchCallback.DragListener
    public void onItemMove(int fromPosition, int toPosition) {
        // Adjacent swaps slide the dragged entry one step at a time while the entries in between
        // shift by one; moving 1 to 3 in [A,B,C,D] gives [A,C,B,D], then [A,C,D,B].
        if (fromPosition < toPosition) {
            for (int position = fromPosition; position < toPosition; position++) {
                Collections.swap(MyApplication.AppOpenAdManager.bitmaps, position, position + 1);
            }
        } else {
            for (int position = fromPosition; position > toPosition; position--) {
                Collections.swap(MyApplication.AppOpenAdManager.bitmaps, position, position - 1);
            }
        }
        // Only animates the move; other rows keep their old number labels until onItemClear
        // rebinds.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override // com.belvadex.status.saver.videostatus.Utils.DragTouchCallback.DragListener
    public void onItemClear(GridViewHolder gridViewHolder) {
        // Opaque grey (0xFF888888) is applied when a drag ends.
        gridViewHolder.holderBackground.setBackgroundColor(Color.GRAY);
        // Full rebind after the drag so every number label matches its new position.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return MyApplication.AppOpenAdManager.bitmaps.size();
    }
}
