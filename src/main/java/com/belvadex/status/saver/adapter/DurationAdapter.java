/*
 * Lists six fixed durations in seconds as round buttons backed by ThemeItem flags, and remembers
 * the chosen row in the private SharedPreferences file "duration" under the key "position".
 * selectItem clears the flag of the stored row, stores the new index, sets the new flag and
 * rebinds, so the stored index and the selected item stay in step.
 */
package com.belvadex.status.saver.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvadex.status.saver.R;
import com.belvadex.status.saver.model.ThemeItem;

import java.util.ArrayList;

/**
 * Adapter for duration choices in seconds; the label of row i comes from durations[i], so the item list
 * must not hold more than six entries.
 */
public class DurationAdapter extends RecyclerView.Adapter<DurationAdapter.DurationViewHolder> {
    /**
     * Indexed by adapter position in onBindViewHolder; row 3 shows "2.5" above "sec.".
     */
    Float[] durations = {1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 4.0f};
    private Context context;
    private ArrayList<ThemeItem> items;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    public DurationAdapter(ArrayList<ThemeItem> items, Context context) {
        this.items = items;
        this.context = context;
        prefs = context.getSharedPreferences("duration", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    public void selectItem(int i) {
        try {
            // With a single item nothing is stored or cleared; that item is only marked selected.
            if (items.size() > 1) {
                // A stored index past the end of the list throws here, before the commit, and the
                // catch below leaves both the flags and the stored position unchanged.
                items.get(prefs.getInt("position", 0)).setSelected(false);
                prefsEditor.putInt("position", i);
                // commit writes synchronously, so the new index is saved before the rows rebind.
                prefsEditor.commit();
            }
            items.get(i).setSelected(true);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class DurationViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;

        public DurationViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.img_duration_bg);
            label = view.findViewById(R.id.txt_duration_time);
        }
    }

    @Override
    public void onBindViewHolder(DurationAdapter.DurationViewHolder durationViewHolder, int i) {
        durationViewHolder.icon.setImageResource(R.drawable.duration_btn);
        durationViewHolder.label.setText(String.format("%.1f\nsec.", durations[i]));
        // A selected row gets the transparent filter; every other row is tinted with
        // duration_lin_bg.
        durationViewHolder.icon.setColorFilter((items.get(i)).isSelected() ? context.getResources().getColor(R.color.transparent) : context.getResources().getColor(R.color.duration_lin_bg));
    }

    @Override
    public DurationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DurationViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.duration_edit_items, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
