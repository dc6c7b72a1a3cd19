/*
 * Plays one video file, named by the path in the "dataKey" extra, and acts on that same file. The
 * save, share and delete handlers all close over the single File built in onCreate. Save copies it
 * into a fixed Videos folder and registers the copy in the media store, share passes it out
 * through a FileProvider URI, and delete removes it and closes the screen.
 */
package com.belvadex.status.saver;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Plays one video file whose path arrives as "dataKey", with copy to the app's Videos folder,
 * share and delete. The video twin of BelvaDexImageShowBus.
 */
public class BelvaDexVidDetailActBus extends AppCompatActivity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dt_apps_vid_detail);

        Bundle extras = getIntent().getExtras();
        // Without extras the method returns right after setting the layout, so no video plays and
        // none of the buttons get listeners.
        if (extras == null) {
            return;
        }
        File videoFile = new File(extras.getString("dataKey"));

        videoView = findViewById(R.id.vidDetView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.fromFile(videoFile));
        videoView.start();

        findViewById(R.id.DownloadFab).setOnClickListener(v -> {
            File dirs = new File(Environment.getExternalStorageDirectory() + "/sampleuser.whatsappStatus/Videos/");
            dirs.mkdirs();
            try {
                // The copy keeps the file's own name, which is why the path given to the media
                // store below is the folder plus that name; an existing file of that name in the
                // folder is overwritten.
                FileUtils.copyFileToDirectory(videoFile, dirs);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                values.put(MediaStore.MediaColumns.DATA, dirs + "/" + videoFile.getName());
                getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                Toast.makeText(getApplicationContext(), "Saved", Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        findViewById(R.id.shareFab).setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/mp4");
            // The authority must match a FileProvider declared for this package, or getUriForFile
            // throws; the read-permission flag lets the chosen app open the content URI.
            Uri videoUri = FileProvider.getUriForFile(getApplicationContext(),
                    getApplicationContext().getPackageName() + ".provider", videoFile);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, videoUri);
            startActivity(Intent.createChooser(share, "Share Video Using"));
        });

        findViewById(R.id.delete).setOnClickListener(v -> {
            if (videoFile.exists()) {
                videoFile.delete();
                Toast.makeText(getApplicationContext(), "Deleted", Toast.LENGTH_SHORT).show();
                // The screen closes half a second after the toast, and a repeat tap in that time
                // finds the file missing and does nothing.
                new Handler().postDelayed(() -> finish(), 500);
            }
        });
    }
}
