/*
 * Shows frame thumbnails decoded from asset files and marks one as chosen, keeping the choice in
 * the private SharedPreferences file "frame" under "position". The row count comes from the
 * ThemeItem list while images come from files at the same index, so files needs at least as many
 * entries as frames. selectFrame moves the selected flag from the stored row to the new one and
 * rebinds all rows.
 */
package com.belvadex.status.saver.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvadex.status.saver.R;
import com.belvadex.status.saver.model.ThemeItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
    private Context context;
    private String[] files;
    private ArrayList<ThemeItem> frames;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    public FrameAdapter(String[] files, ArrayList<ThemeItem> frames, Context context) {
        this.files = files;
        this.frames = frames;
        prefs = context.getSharedPreferences("frame", Context.MODE_PRIVATE);
        this.context = context;
        prefsEditor = prefs.edit();
    }

    /**
     * Opens the asset by name and decodes it; a missing asset is caught and yields null, as does
     * content BitmapFactory cannot decode, leaving the thumbnail empty.
     */
    private Bitmap decodeAsset(Context context, String fileName) {
        Bitmap bitmap = null;
        try {
            InputStream stream = context.getResources().getAssets().open(fileName);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    public void selectFrame(int i) {
        try {
            // Same order as the other selectors: clear the old flag, store and commit the new
            // index, then set the new flag; a one-item list skips storing.
            if (frames.size() > 1) {
                frames.get(prefs.getInt("position", 0)).setSelected(false);
                prefsEditor.putInt("position", i);
                prefsEditor.commit();
            }
            frames.get(i).setSelected(true);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        ImageView selectedMark;
        ImageView thumb;

        public FrameViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.ivThumb);
            selectedMark = view.findViewById(R.id.selectedFrame);
        }
    }

    @Override
    public void onBindViewHolder(FrameAdapter.FrameViewHolder frameViewHolder, int i) {
        // Each bind decodes the asset again; nothing is cached between binds.
        frameViewHolder.thumb.setImageBitmap(decodeAsset(context, files[i]));
        frameViewHolder.selectedMark.setVisibility((frames.get(i)).isSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FrameViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_fream_items, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }
}
