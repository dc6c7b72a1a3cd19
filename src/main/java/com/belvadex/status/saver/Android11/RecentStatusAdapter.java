/*
 * Fills a GridView with square status thumbnails from a list that the fragment owns. getView
 * inflates a row for each position, sizes it from the screen width read once in the constructor,
 * loads the thumbnail with Glide, shows a play badge for videos, and binds save, share and preview
 * handlers that look up the item by position when clicked. A card click opens the full-screen
 * preview through PreviewClickListener, which reads this adapter's fragment and statuses fields
 * directly.
 */
package com.belvadex.status.saver.Android11;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.belvadex.status.saver.R;

import java.util.List;

public class RecentStatusAdapter extends BaseAdapter {
    Fragment fragment;
    LayoutInflater inflater;
    /**
     * Width in pixels, read once at construction and used for every cell size.
     */
    int screenWidth;
    /**
     * The same list object the fragment passes in, not a copy; getCount and every click handler
     * read it live.
     */
    List<StatusItem> statuses;

    public RecentStatusAdapter(Fragment fragment, List<StatusItem> list) {
        this.fragment = fragment;
        this.statuses = list;
        // Needs a non-null fragment context, so the adapter is built only while the fragment is
        // attached.
        this.inflater = (LayoutInflater) fragment.getContext().getSystemService("layout_inflater");
        this.screenWidth = fragment.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Only logs; the fragment forwards every activity result here before its own handling.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("MyAdapter", "onActivityResult");
    }

    public int getCount() {
        return this.statuses.size();
    }

    /**
     * Returns the boxed position rather than the StatusItem, so callers that need the item index
     * statuses themselves.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each row gets
        // fresh listeners and its own badge state.
        View row = this.inflater.inflate(R.layout.row_recent, null);
        final ImageView playBadge = (ImageView) row.findViewById(R.id.play);
        ImageView saveButton = (ImageView) row.findViewById(R.id.save);
        ImageView shareButton = (ImageView) row.findViewById(R.id.share);
        FrameLayout card = (CardView) row.findViewById(R.id.card_data);
        // The play badge is hidden when the path ends in none of the listed video extensions, and
        // shown otherwise.
        playBadge.setVisibility(StatusUtils.firstMatch(this.statuses.get(position).getPath(), "((\\.mp4|\\.webm|\\.ogg|\\.mpK|\\.avi|\\.mkv|\\.flv|\\.mpg|\\.wmv|\\.vob|\\.ogv|\\.mov|\\.qt|\\.rm|\\.rmvb|\\.asf|\\.m4p|\\.m4v|\\.mp2|\\.mpeg|\\.mpe|\\.mpv|\\.m2v|\\.3gp|\\.f4p|\\.f4a|\\.f4b|\\.f4v)$)").isEmpty() ? View.GONE : View.VISIBLE);
        // Each square cell is 320/800, or 40%, of the screen width; for example, 1080 px gives
        // 1080*320/800 = 432 px per side, and multiplying before dividing keeps the integer result
        // exact.
        int cellSize = (this.screenWidth * 320) / 800;
        row.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
        Glide.with(this.fragment.getContext()).load(this.statuses.get(position).getPath()).into((ImageView) row.findViewById(R.id.gridImage));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // This guard only checks that the list is non-empty; position is assumed to
                // still be in range.
                if (RecentStatusAdapter.this.statuses.size() > 0) {
                    try {
                        StatusUtils.saveFile(RecentStatusAdapter.this.fragment.getContext(), RecentStatusAdapter.this.statuses.get(position).getPath());
                        Toast.makeText(RecentStatusAdapter.this.fragment.getContext(), "Saved Success", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(RecentStatusAdapter.this.fragment.getContext(), "Sorry we can't move file.try with other file.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (RecentStatusAdapter.this.statuses.size() > 0) {
                    StatusUtils.shareFile(RecentStatusAdapter.this.fragment.getContext(), StatusUtils.getFileUri(RecentStatusAdapter.this.fragment.getContext(), RecentStatusAdapter.this.statuses.get(position).getPath()), RecentStatusAdapter.this.statuses.get(position).getPath());
                }
            }
        });
        // A separate full-screen video layout is inflated for each row and passed to the preview
        // listener, which only detaches it from a parent.
        View videoLayout = LayoutInflater.from(this.fragment.getContext()).inflate(R.layout.view_video_full_screen, null);
        card.setOnClickListener(new PreviewClickListener(this, position, videoLayout));
        return row;
    }
}
