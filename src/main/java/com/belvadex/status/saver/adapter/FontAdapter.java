/*
 * Shows a sample text in each font from a list of asset paths, loading the Typeface from assets
 * and inflating a new item_font1 view on every getView call.
 */
package com.belvadex.status.saver.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvadex.status.saver.R;

public class FontAdapter extends BaseAdapter {
    Context context;
    String[] fonts;

    public FontAdapter(String[] fonts, Context context) {
        this.fonts = fonts;
        this.context = context;
        LayoutInflater.from(context);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return fonts.length;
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
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater == null) {
            // Without an inflater, the given view, which may be null, is handed back unchanged.
            return view;
        }
        View itemView = layoutInflater.inflate(R.layout.item_font1, null);
        ((TextView) itemView.findViewById(R.id.txtFont)).setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[i]));
        return itemView;
    }
}
