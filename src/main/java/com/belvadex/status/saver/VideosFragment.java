/*
 * Shows the .mp4 files from the Videos save folder as a two-column grid of thumbnails, newest
 * first, and rebuilds the list and its adapter each time the fragment starts. onCreateView, which
 * also prepares a progress dialog, must have run before onStart, because onStart uses the recycler
 * view and status text it finds. In each cell Glide draws a frame of the video. The download
 * button copies the file into the Videos save folder and records it in MediaStore as video/mp4,
 * and tapping the thumbnail opens the video detail activity with the path.
 */
package com.belvadex.status.saver;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideosFragment extends Fragment {

    RecyclerView recyclerView;

    RecyclerView.Adapter adapter;

    GridLayoutManager layoutManager;

    /**
     * Configured in onCreateView with a title, a message and no cancel on outside touch.
     */
    ProgressDialog progressDialog;

    TextView statusText;

    @Override
    public void onStart() {
        super.onStart();

        // Starts empty and stays empty if listing the folder fails.
        ArrayList<String> videoList = new ArrayList<>();
        try {

            String path = Environment.getExternalStorageDirectory().toString() + "/sampleuser.whatsappStatus/Videos/";

            Log.d("test", "onStart: " + path);

            File directory = new File(path);

            // Null when the folder is missing or unreadable; the next line then throws, and the
            // catch leaves videoList empty.
            File[] files = directory.listFiles();

            Log.d("test", "onStart: " + files.length);

            // Sort the files with the library comparator
            Arrays.sort(files, org.apache.commons.io.comparator.LastModifiedFileComparator.LASTMODIFIED_REVERSE);

            // Decided on all entries before filtering, so any file at all shows the grid and hides
            // the status text.
            if (files.length > 0) {

                recyclerView.setVisibility(View.VISIBLE);

                statusText.setVisibility(View.GONE);

            }

            for (File file : files) {

                // Case-sensitive: "clip.MP4" does not match.
                if (file.getName().endsWith(".mp4")) {

                    Log.d("test", "onStart: " + " files " + file.getAbsolutePath());
                    videoList.add(file.getAbsolutePath());

                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // The adapter is given the list itself; the context argument is not stored.
        adapter = new VideoAdapter(videoList, getContext());
        recyclerView.setAdapter(adapter);
        Log.d("test2", "onStart: " + videoList.size());

    }

    public VideosFragment() {}



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dt_apps_vid, container, false);

        recyclerView = view.findViewById(R.id.VideosRecView);

        recyclerView.setHasFixedSize(true);

        statusText = view.findViewById(R.id.statTxt1);

        // Keeps up to 60 off-screen cells bound before recycling them.
        recyclerView.setItemViewCacheSize(60);

        recyclerView.setDrawingCacheEnabled(true);
        // AUTO lets the system pick the cache quality.
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        layoutManager = new GridLayoutManager(getContext(), 2);

        progressDialog = new ProgressDialog(getContext(), AlertDialog.THEME_TRADITIONAL);

        progressDialog.setTitle("Please wait...");

        progressDialog.setMessage("Getting things ready..");

        progressDialog.setCanceledOnTouchOutside(false);

        recyclerView.setLayoutManager(layoutManager);

        PurchaseGate.shouldShowAds();

        return view;
    }



    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
        List<String> items = new ArrayList<>();

        public VideoAdapter(ArrayList<String> items, Context context) {
            this.items = items;
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dt_apps_videos_temp, parent, false);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final VideoViewHolder holder, int position) {

            // Parsed from the file path only so the click handlers can get the string back with
            // toString.
            final Uri uri = Uri.parse(items.get(position));

            File videoFile = new File(items.get(position));

            // Glide decodes a still frame from the local video file and shows it as the thumbnail.
            com.bumptech.glide.Glide.with(VideosFragment.this.getContext()).load(videoFile).into(holder.videoView);

            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same path as the bound item, rebuilt from uri.
                    File file = new File(uri.toString());
                    String fileName = file.getName();

                    File destination = new File(Environment.getExternalStorageDirectory() + "/sampleuser.whatsappStatus/Videos/");
                    // Creates the folder and its parents if needed; the boolean result is not
                    // checked.
                    destination.mkdirs();

                    try {

                        // Copy the status file into the save folder
                        org.apache.commons.io.FileUtils.copyFileToDirectory(file, destination);

                        // Runs only once the copy succeeds. The DATA path joins the folder and the
                        // original file name, so "clip.mp4" becomes the folder path plus
                        // "/clip.mp4".
                        ContentValues values = new ContentValues();
                        // Time of the save in milliseconds, used as the taken date.
                        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                        values.put(MediaStore.MediaColumns.DATA, destination.toString() + "/" + fileName);
                        VideosFragment.this.getContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        Toast.makeText(VideosFragment.this.getContext(), "Saved", Toast.LENGTH_LONG).show();

                    } catch (IOException e) {

                        e.printStackTrace();
                        // On a failed copy the user sees the exception's message and nothing is
                        // added to MediaStore.
                        Toast.makeText(VideosFragment.this.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();

                    }
                }
            });


            holder.videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                Intent videoDet=new Intent(VideosFragment.this.getContext(), BelvaDexVidDetailActBus.class);
                videoDet.putExtra("dataKey", uri.toString());
                // setFlags drops any other flags and sets only FLAG_ACTIVITY_MULTIPLE_TASK.
                videoDet.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // Shares the thumbnail view under "videoTrans1", which the detail activity's view
                // needs as its transition name for the animation.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(VideosFragment.this.getActivity(), holder.videoView, "videoTrans1");
                VideosFragment.this.startActivity(videoDet, options.toBundle());
                }
            });
        }
        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds the thumbnail and download button of one cell.
         */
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
