/*
 * Lists the non-empty files of one Sent folder and, for image, video or audio titles, stacks the
 * matching sent-media fragment in the container. onCreate takes "title" and "which" from the
 * intent, builds folderPath from "which", sets up recyclerView and then starts MediaLoader.
 * MediaLoader reads folderPath and writes mediaPaths in the background, then fills recyclerView on
 * the main thread, so those fields must be ready before it starts. A launch from
 * BelvaDexSentGallery carries no title, so only the list is shown.
 */
package com.belvadex.status.saver;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvadex.status.saver.fragments.SentAudiosFragment;
import com.belvadex.status.saver.fragments.SentImagesFragment;
import com.belvadex.status.saver.fragments.SentVideosFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * Same listing as BelvaDexMedia, but it reads the "Sent" subfolder of each WhatsApp media type.
 * Titles starting with "send " add a fragment in rec_img_container.
 */
public class BelvaDexSentMedia extends AppCompatActivity {
    RecyclerView recyclerView;
    FileListAdapter adapter;
    ArrayList<String> mediaPaths = new ArrayList<>();
    String folderPath;
    String pageTitle;
    /**
     * Stays 1 (video) only when the intent has no extras at all.
     */
    int mediaType = 1;

    /**
     * AsyncTask runs onPreExecute, then doInBackground on a worker thread, then onPostExecute on
     * the main thread, so mediaPaths is emptied, refilled and only then handed to the adapter.
     */
    private class MediaLoader extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            mediaPaths.clear();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            File folder = new File(folderPath);
            // Returns null when the Sent folder does not exist or cannot be read; the list then
            // stays empty.
            File[] listOfFiles = folder.listFiles();
            if (listOfFiles != null) {
                for (File currentFile : listOfFiles) {
                    // Directories and zero-byte files are left out, so only files with content
                    // reach the adapter.
                    if (currentFile.isFile() && currentFile.length() > 0) {
                        String filePath = currentFile.getAbsolutePath();
                        mediaPaths.add(filePath);
                        Log.i("doInBackground", "doInBackground: " + filePath);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // No adapter is set for an empty folder, leaving a blank list.
            if (!mediaPaths.isEmpty()) {
                adapter = new FileListAdapter(BelvaDexSentMedia.this, mediaPaths, mediaType);
                recyclerView.setAdapter(adapter);
            }

            Log.i("doInBackground", "doInBackground: " + mediaPaths.size());
        }
    }


    /**
     * Uses the same code mapping as BelvaDexMedia, but each path ends in the Sent subfolder, and
     * unknown codes again fall back to video. The trailing slash on the audio and default paths
     * does not change the folder that new File opens. Example: code 2 gives the root followed by
     * "/WhatsApp/Media/WhatsApp Images/Sent".
     */
    private String buildFolderPath(int mediaType) {
        StringBuilder builder;
        switch (mediaType) {
            case 1:
                builder = new StringBuilder();
                builder.append(Environment.getExternalStorageDirectory().toString());
                builder.append("/WhatsApp/Media/WhatsApp Video/Sent");
                break;
            case 2:
                builder = new StringBuilder();
                builder.append(Environment.getExternalStorageDirectory().toString());
                builder.append("/WhatsApp/Media/WhatsApp Images/Sent");
                break;
            case 3:
                builder = new StringBuilder();
                builder.append(Environment.getExternalStorageDirectory().toString());
                builder.append("/WhatsApp/Media/WhatsApp Documents/Sent");
                break;
            case 4:
                builder = new StringBuilder();
                builder.append(Environment.getExternalStorageDirectory().toString());
                builder.append("/WhatsApp/Media/WhatsApp Audio/Sent/");
                break;
            default:
                builder = new StringBuilder();
                builder.append(Environment.getExternalStorageDirectory().toString());
                builder.append("/WhatsApp/Media/WhatsApp Video/Sent/");
                break;
        }
        return builder.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dt_apps_media);

        // Without extras pageTitle stays null, no fragment is added and mediaType keeps 1.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            pageTitle = bundle.getString("title");
        }

        // matches() tests the whole string as a regular expression; these titles are plain text,
        // so it works as equality. Only image, video and audio titles add a fragment here.
        if (pageTitle != null && pageTitle.matches("send image")) {

            SentImagesFragment imagesFragment = new SentImagesFragment();
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.rec_img_container, imagesFragment);
            fragmentTransaction.commit();
        }

        if (pageTitle != null && pageTitle.matches("send videos")) {

            SentVideosFragment videosFragment = new SentVideosFragment();
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.rec_img_container, videosFragment);
            fragmentTransaction.commit();
        }

        if (pageTitle != null && pageTitle.matches("send audios")) {

            SentAudiosFragment audiosFragment = new SentAudiosFragment();
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.rec_img_container, audiosFragment);
            fragmentTransaction.commit();
        }
        // getIntExtra returns 1 when extras exist without "which".
        if (getIntent().getExtras() != null)
            mediaType = getIntent().getIntExtra("which", 1);
        // Computed before MediaLoader starts, since doInBackground reads it.
        folderPath = buildFolderPath(mediaType);

        recyclerView = findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(BelvaDexSentMedia.this,
                LinearLayoutManager.VERTICAL));

        // Runs on the shared thread pool rather than the serial default executor, and starts a
        // fresh scan on every onCreate.
        new MediaLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
