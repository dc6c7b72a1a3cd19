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

/**
 * Grid adapter over status files; each cell shows a thumbnail with save and share buttons, plus a
 * play badge for videos. The list is held by reference, not copied.
 */
public class RecentStatusAdapter extends BaseAdapter {
    Fragment fragment;
    LayoutInflater inflater;
    int screenWidth;
    List<StatusItem> statuses;

    public RecentStatusAdapter(Fragment fragment, List<StatusItem> list) {
        String baseDir = StatusUtils.basePath + "/";
        this.fragment = fragment;
        this.statuses = list;
        // The inflater comes from the fragment's context, so the fragment must be attached when
        // the adapter is built.
        this.inflater = (LayoutInflater) fragment.getContext().getSystemService("layout_inflater");
        this.screenWidth = fragment.getResources().getDisplayMetrics().widthPixels;
    }

    public void handleActivityResult(int i, int i2, Intent intent) {
        Log.d("MyAdapter", "onActivityResult");
    }

    public int getCount() {
        return this.statuses.size();
    }

    /**
     * Returns the position itself rather than the StatusItem; callers index statuses directly.
     */
    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is ignored, so each cell gets
        // fresh listeners bound to its own position.
        View inflate = this.inflater.inflate(R.layout.row_recent, null);
        final ImageView imageView = (ImageView) inflate.findViewById(R.id.play);
        ImageView imageView2 = (ImageView) inflate.findViewById(R.id.save);
        ImageView imageView3 = (ImageView) inflate.findViewById(R.id.share);
        FrameLayout frameLayout = (CardView) inflate.findViewById(R.id.card_data);
        // The play badge is hidden (8 = GONE) when the path ends in none of the listed video
        // extensions, and shown (0 = VISIBLE) otherwise.
        imageView.setVisibility(StatusUtils.firstMatch(this.statuses.get(i).getPath(), "((\\.mp4|\\.webm|\\.ogg|\\.mpK|\\.avi|\\.mkv|\\.flv|\\.mpg|\\.wmv|\\.vob|\\.ogv|\\.mov|\\.qt|\\.rm|\\.rmvb|\\.asf|\\.m4p|\\.m4v|\\.mp2|\\.mpeg|\\.mpe|\\.mpv|\\.m2v|\\.3gp|\\.f4p|\\.f4a|\\.f4b|\\.f4v)$)").isEmpty() ? 8 : 0);
        // Cells are square at 320/800 = 40% of screen width, so a 1080 px wide screen gives 432 x
        // 432.
        int i2 = (this.screenWidth * 320) / 800;
        inflate.setLayoutParams(new AbsListView.LayoutParams(i2, i2));
        Glide.with(this.fragment.getContext()).load(this.statuses.get(i).getPath()).into((ImageView) inflate.findViewById(R.id.gridImage));
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view6) {
                // This guard only checks that the list is non-empty; position i is assumed to
                // still be in range.
                if (RecentStatusAdapter.this.statuses.size() > 0) {
                    try {
                        StatusUtils.saveFile(RecentStatusAdapter.this.fragment.getContext(), RecentStatusAdapter.this.statuses.get(i).getPath());
                        Toast.makeText(RecentStatusAdapter.this.fragment.getContext(), "Saved Success", 0).show();
                    } catch (Exception e) {
                        Toast.makeText(RecentStatusAdapter.this.fragment.getContext(), "Sorry we can't move file.try with other file.", 1).show();
                    }
                }
            }
        });
        imageView3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view6) {
                if (RecentStatusAdapter.this.statuses.size() > 0) {
                    StatusUtils.shareFile(RecentStatusAdapter.this.fragment.getContext(), StatusUtils.getFileUri(RecentStatusAdapter.this.fragment.getContext(), RecentStatusAdapter.this.statuses.get(i).getPath()), RecentStatusAdapter.this.statuses.get(i).getPath());
                }
            }
        });
        // A separate full-screen video layout is inflated per cell and handed to the preview
        // listener, which detaches it from any parent before showing the dialog.
        View inflate2 = LayoutInflater.from(this.fragment.getContext()).inflate(R.layout.view_video_full_screen, null);
        frameLayout.setOnClickListener(new PreviewClickListener(this, i, inflate2));
        return inflate;
    }
}
