/*
 * Shows one circular swatch per color, inflating item_bgcolor on each getView call and tinting it
 * with colors[i].
 */
package com.belvadex.status.saver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvadex.status.saver.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Like BgColorAdapter, but every position, including 0, is drawn as a color filter.
 */
public class TextColorAdapter extends BaseAdapter {
    Context context;
    int[] colors;

    public TextColorAdapter(int[] colors, Context context) {
        this.colors = colors;
        this.context = context;
        LayoutInflater.from(context);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return colors.length;
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        // Returns the position, not the color; a click handler indexes colors itself.
        return Integer.valueOf(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater == null) {
            // A missing inflater service stops with AssertionError instead of returning a view.
            throw new AssertionError();
        }
        // Inflated with no parent, so the inflater does not apply the root layout params from the
        // XML.
        View itemView = layoutInflater.inflate(R.layout.item_bgcolor, null);
        ((CircleImageView) itemView.findViewById(R.id.imgBg)).setColorFilter(colors[i]);
        return itemView;
    }
}
