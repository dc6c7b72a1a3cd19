/*
 * Builds one circular swatch per entry of an int color array for an AdapterView, inflating a fresh
 * item_bgcolor view on every getView call. Position 0 shows the transparent-background drawable
 * and every other position shows its color as a filter, so colors[0] is counted in getCount but
 * never drawn.
 */
package com.belvadex.status.saver.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvadex.status.saver.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BgColorAdapter extends BaseAdapter {
    Activity activity;
    int[] colors;

    public BgColorAdapter(int[] colors, Activity activity) {
        this.colors = colors;
        this.activity = activity;
        LayoutInflater.from(activity);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return colors.length;
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null inflater service fails hard here, while FontAdapter instead returns the view it
        // was given.
        if (layoutInflater == null) {
            throw new AssertionError();
        }
        View itemView = layoutInflater.inflate(R.layout.item_bgcolor, null);
        CircleImageView circleImageView = itemView.findViewById(R.id.imgBg);
        // The first entry shows the transparent background instead of a color
        if (i == 0) {
            circleImageView.setImageResource(R.drawable.bgtrans);
        } else {
            circleImageView.setColorFilter(colors[i]);
        }
        circleImageView.requestLayout();
        return itemView;
    }
}
