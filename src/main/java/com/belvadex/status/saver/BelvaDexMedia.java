/*
 * Shows the non-empty files of one received-media folder under the WhatsApp Media directory as a
 * list. For some "title" extras it also places a received-media fragment in rec_img_container.
 * onCreate reads the "title" and "which" extras, turns "which" into folderPath with
 * buildFolderPath, prepares recyclerView, then starts MediaLoader. MediaLoader shares mediaPaths,
 * folderPath, mediaType and recyclerView with the activity: it empties mediaPaths on the main
 * thread, fills it on a worker thread, then hands it to a FileListAdapter back on the main thread.
 * folderPath and recyclerView must therefore be set before the loader is started.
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

import com.belvadex.status.saver.fragments.ReceivedAudiosFragment;
import com.belvadex.status.saver.fragments.ReceivedDocumentsFragment;
import com.belvadex.status.saver.fragments.ReceivedImagesFragment;
import com.belvadex.status.saver.fragments.ReceivedVideosFragment;

import java.io.File;
import java.util.ArrayList;

public class BelvaDexMedia extends AppCompatActivity {
    RecyclerView recyclerView;
    FileListAdapter adapter;
    ArrayList<String> mediaPaths = new ArrayList<>();
    String folderPath;
    String pageTitle;
    /**
     * Media code 1 (video) is the value used when the intent carries no extras; otherwise onCreate
     * replaces it with the "which" extra before the folder path is built.
     */
    int mediaType = 1;

    /**
     * Runs once per onCreate; AsyncTask calls onPreExecute on the main thread, then doInBackground
     * on a worker thread, then onPostExecute on the main thread, so the list is cleared before it
     * is filled and read only after filling ends.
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
            // listFiles returns null when the folder is missing or cannot be read, in which case
            // nothing is added; entries come back in no guaranteed order.
            File[] listOfFiles = folder.listFiles();
            if (listOfFiles != null) {
                for (File currentFile : listOfFiles) {
                    // Subdirectories, such as the Sent folder that BelvaDexSentMedia reads, are
                    // skipped, as are zero-byte files.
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

            // With no files no adapter is attached, so the RecyclerView shows nothing.
            if (!mediaPaths.isEmpty()) {
                adapter = new FileListAdapter(BelvaDexMedia.this, mediaPaths, mediaType);
                recyclerView.setAdapter(adapter);
            }

            Log.i("doInBackground", "doInBackground: " + mediaPaths.size());
        }
    }



    /**
     * Maps media codes 1 video, 2 images, 3 documents and 4 audio to a folder under the external
     * storage root, and any other code falls back to the video folder, so which=7 gives the same
     * path as which=1. For example, code 3 yields the root followed by "/WhatsApp/Media/WhatsApp
     * Documents/".
     */
    private String buildFolderPath(int mediaType) {
        StringBuilder builder;
        switch (mediaType) {
            case 1:
                builder = new StringBuilder();
                builder.append(Environment.getExternalStorageDirectory().toString());
                builder.append("/WhatsApp/Media/WhatsApp Video/");
                break;
            case 2:
                builder = new StringBuilder();
                builder.append(Environment.getExternalStorageDirectory().toString());
                builder.append("/WhatsApp/Media/WhatsApp Images/");
                break;
            case 3:
                builder = new StringBuilder();
                builder.append(Environment.getExternalStorageDirectory().toString());
                builder.append("/WhatsApp/Media/WhatsApp Documents/");
                break;
            case 4:
                builder = new StringBuilder();
                builder.append(Environment.getExternalStorageDirectory().toString());
                builder.append("/WhatsApp/Media/WhatsApp Audio/");
                break;
            default:
                builder = new StringBuilder();
                builder.append(Environment.getExternalStorageDirectory().toString());
                builder.append("/WhatsApp/Media/WhatsApp Video/");
                break;
        }
        return builder.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dt_apps_media);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            pageTitle = bundle.getString("title");
        }

        // matches() is a whole-string regular-expression test, and these titles hold no special
        // characters, so each check acts as an exact comparison.
        if (savedInstanceState == null && pageTitle != null && pageTitle.matches("rec image")) {

            ReceivedImagesFragment imagesFragment = new ReceivedImagesFragment();
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.rec_img_container, imagesFragment);
            fragmentTransaction.commit();
        }

        if (savedInstanceState == null && pageTitle != null && pageTitle.matches("rec videos")) {

            ReceivedVideosFragment videosFragment = new ReceivedVideosFragment();
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.rec_img_container, videosFragment);
            fragmentTransaction.commit();
        }

        if (savedInstanceState == null && pageTitle != null && pageTitle.matches("rec audios")) {

            ReceivedAudiosFragment audiosFragment = new ReceivedAudiosFragment();
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.rec_img_container, audiosFragment);
            fragmentTransaction.commit();
        }

        // These checks are separate ifs, not else-ifs, but only one title can match, so at most
        // one fragment is added, and none when a recreated screen restores its own.
        if (savedInstanceState == null && pageTitle != null && pageTitle.matches("rec docs")) {

            ReceivedDocumentsFragment fragment = new ReceivedDocumentsFragment();
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.rec_img_container, fragment);
            fragmentTransaction.commit();
        }
        // getIntExtra falls back to 1 when extras exist but carry no "which", so a title-only
        // launch still lists the video folder.
        if (getIntent().getExtras() != null)
            mediaType = getIntent().getIntExtra("which", 1);
        // Must be set before the loader starts, since doInBackground reads folderPath.
        folderPath = buildFolderPath(mediaType);

        // Assigned before the loader starts because onPostExecute sets its adapter.
        recyclerView = findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(BelvaDexMedia.this,
                LinearLayoutManager.VERTICAL));

        // THREAD_POOL_EXECUTOR lets the scan run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        new MediaLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
