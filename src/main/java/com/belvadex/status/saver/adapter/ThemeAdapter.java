/*
 * Lists theme folders by path, showing for each the image file named by the theme_img_name string
 * inside that folder, and reports thumbnail taps through OnThemeClickListener.
 * setOnThemeClickListener has to run before the first tap, because the holder calls the listener
 * with no null check.
 */
package com.belvadex.status.saver.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvadex.status.saver.R;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    public OnThemeClickListener listener;
    private Context context;
    private ArrayList<String> paths;

    public interface OnThemeClickListener {
        void onThemeClick(int position);
    }

    public ThemeAdapter(ArrayList<String> paths, Context context) {
        this.paths = paths;
        this.context = context;
    }

    public void setOnThemeClickListener(OnThemeClickListener onThemeClickListener) {
        listener = onThemeClickListener;
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView thumb;

        public ThemeViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.ivThumb);
            thumb.setOnClickListener(this);
        }

        /**
         * getAdapterPosition is RecyclerView.NO_POSITION (-1) when the row was removed and layout
         * has not run yet.
         */
        @Override
        public void onClick(View view) {
            // getAdapterPosition() is passed to the listener as the clicked position.
            listener.onThemeClick(getAdapterPosition());
        }
    }

    @Override
    public void onBindViewHolder(ThemeAdapter.ThemeViewHolder themeViewHolder, int i) {
        String path = paths.get(i);
        String imageName = context.getResources().getString(R.string.theme_img_name);
        // Decodes the full file on each bind; decodeFile returns null for a missing or unreadable
        // file, leaving the thumbnail empty. For example, path "/x/t1" reads "/x/t1/" followed by
        // the configured name.
        themeViewHolder.thumb.setImageBitmap(BitmapFactory.decodeFile(path + "/" + imageName, new BitmapFactory.Options()));
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ThemeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.transition_theme_items, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
