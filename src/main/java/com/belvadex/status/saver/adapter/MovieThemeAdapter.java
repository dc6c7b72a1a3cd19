/*
 * Shows movie theme thumbnails from the PathConfig.themeThumbs resource array and marks the chosen
 * ThemeItem, whose index is kept in the private SharedPreferences file "theme" under "position".
 * selectTheme moves the selected flag from the stored index to the new one, then rebinds every
 * row.
 */
package com.belvadex.status.saver.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvadex.status.saver.R;
import com.belvadex.status.saver.model.ThemeItem;
import com.belvadex.status.saver.videostatus.Utils.PathConfig;

import java.util.ArrayList;

public class MovieThemeAdapter extends RecyclerView.Adapter<MovieThemeAdapter.MovieThemeViewHolder> {
    private ArrayList<ThemeItem> themes;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    public MovieThemeAdapter(ArrayList<ThemeItem> themes, Context context) {
        this.themes = themes;
        prefs = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    public void selectTheme(int i) {
        try {
            // A one-item list skips the stored index and only sets the flag.
            if (themes.size() > 1) {
                themes.get(prefs.getInt("position", 0)).setSelected(false);
                prefsEditor.putInt("position", i);
                // apply writes to disk asynchronously, unlike the commit used by the duration and
                // frame selectors; the in-memory preferences see the new value at once.
                prefsEditor.apply();
            }
            themes.get(i).setSelected(true);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class MovieThemeViewHolder extends RecyclerView.ViewHolder {
        ImageView selectedMark;
        ImageView thumb;

        public MovieThemeViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.ivThumb);
            selectedMark = view.findViewById(R.id.selectedtheme_img);
        }
    }

    @Override
    public void onBindViewHolder(MovieThemeViewHolder movieThemeViewHolder, int i) {
        // Thumbnails are picked by position, so themeThumbs needs at least themes.size() entries.
        movieThemeViewHolder.thumb.setImageResource(PathConfig.themeThumbs[i]);
        ImageView sel = movieThemeViewHolder.selectedMark;
        int visibility;
        if (themes.get(i).isSelected()) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        sel.setVisibility(visibility);
    }

    @Override
    public MovieThemeAdapter.MovieThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MovieThemeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.movie_theme_items, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }
}
