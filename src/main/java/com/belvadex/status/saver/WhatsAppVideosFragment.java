/*
 * Shows the .mp4 files of the business app's hidden status folder as a two-column grid, newest
 * first. onCreateView reads and sorts the folder once into a list of absolute paths and hands it
 * to the inner VideoAdapter. Each cell loads a thumbnail from the video through Glide, and its
 * download button copies the file into the same Videos folder that BelvaDexVidDetailActBus uses.
 * Tapping the thumbnail opens that activity with the path as "dataKey".
 */
package com.belvadex.status.saver;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Grid of status videos read from the business app's status folder, newest first. The video twin
 * of WhatsAppImagesFragment.
 */
public class WhatsAppVideosFragment extends Fragment {

    RecyclerView recyclerView;
    TextView statusText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dt_apps_vid, container, false);
        recyclerView = view.findViewById(R.id.VideosRecView);
        recyclerView.setHasFixedSize(true);
        statusText = view.findViewById(R.id.statTxt1);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        ArrayList<String> videoList = new ArrayList<>();
        try {
            // If the folder is missing or unreadable, listFiles returns null and the sort throws;
            // the catch below shows the message in a toast and the grid gets an empty list.
            File[] files = new File(Environment.getExternalStorageDirectory() + "/WhatsApp Business/Media/.Statuses").listFiles();
            // The reverse last-modified comparator puts the most recently changed file first, and
            // the filter below keeps that order.
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            // The grid is made visible and the empty-state text hidden as soon as the folder has
            // any entry.
            if (files.length > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
            }
            for (File file : files) {
                // The match is case-sensitive, so names ending in ".MP4" are left out.
                if (file.getName().endsWith(".mp4")) {
                    videoList.add(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // The adapter is set even after a failure, so the grid then simply has no cells.
        recyclerView.setAdapter(new VideoAdapter(videoList));
        return view;
    }

    /**
     * Inner rather than static, so its handlers can call the fragment's getContext and
     * startActivity.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
        List<String> items;

        public VideoAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dt_apps_videos_temp, parent, false);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            File file = new File(items.get(position));
            // Glide draws a still frame from the video file into the cell's image view.
            com.bumptech.glide.Glide.with(getContext()).load(file).into(holder.videoView);

            holder.downloadButton.setOnClickListener(v -> {
                File destination = new File(Environment.getExternalStorageDirectory() + "/sampleuser.whatsappStatus/Videos/");
                destination.mkdirs();
                try {
                    // Same save steps as the detail activity: the copy keeps the file name, so the
                    // media store entry's path is the folder plus that name.
                    FileUtils.copyFileToDirectory(file, destination);
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                    values.put(MediaStore.MediaColumns.DATA, destination + "/" + file.getName());
                    getContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    Toast.makeText(getContext(), "Saved", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

            holder.videoView.setOnClickListener(v -> {
                Intent videoDet = new Intent(getContext(), BelvaDexVidDetailActBus.class);
                // The absolute path is what the detail activity reads back as its "dataKey" extra.
                videoDet.putExtra("dataKey", file.getAbsolutePath());
                startActivity(videoDet);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class VideoViewHolder extends RecyclerView.ViewHolder {
            ImageView videoView;
            ImageButton downloadButton;

            public VideoViewHolder(View itemView) {
                super(itemView);
                videoView = itemView.findViewById(R.id.videoView);
                downloadButton = itemView.findViewById(R.id.imgVBtnDown);
            }
        }
    }
}
