/*
 * Shows each sticker named in a string array as an image, getting the bitmap from
 * EditImageActivity.loadAssetBitmap with this adapter's context on every bind. The array length
 * sets the row count, and the position picks the sticker.
 */
package com.belvadex.status.saver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvadex.status.saver.R;
import com.belvadex.status.saver.videostatus.Activity.EditImageActivity;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    private Context context;
    private String[] stickers;

    public StickerAdapter(String[] stickers, Context context) {
        // The array is kept as given; getItemCount reads its length on each call.
        this.stickers = stickers;
        this.context = context;
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView stickerImage;

        public StickerViewHolder(View view) {
            super(view);
            stickerImage = view.findViewById(R.id.item_sticker);
        }
    }

    @Override
    public void onBindViewHolder(StickerAdapter.StickerViewHolder stickerViewHolder, int i) {
        // Nothing is cached, so a row that scrolls back into view loads its bitmap again.
        stickerViewHolder.stickerImage.setImageBitmap(EditImageActivity.loadAssetBitmap(context, stickers[i]));
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new StickerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_stickers, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return stickers.length;
    }
}
