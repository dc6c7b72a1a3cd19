/*
 * Displays one image file and wires three actions around the single path read from the intent.
 * Each handler closes over that path or the fileUri parsed from it. Copy writes into a public
 * Images folder and records the copy in MediaStore. Share passes a FileProvider content URI to a
 * chooser. Delete removes the file and finishes after a short delay.
 */
package com.belvadex.status.saver;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.IOException;

/**
 * Same image screen as BelvaDexImageDetails: path from "dataKey", with copy, share and delete
 * actions.
 */
public class BelvaDexImageShowBus extends AppCompatActivity {
    ImageView previewImage;
    Uri fileUri;
    FloatingActionButton downloadButton,shareButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dt_apps_pic_detail);

        Bundle extras = getIntent().getExtras();

        // An intent without extras leaves the screen empty and inert, since everything below
        // depends on the path.
        if (extras == null) {

            return;
        }
        String path = extras.getString("dataKey");
        // Kept in a field for the share and delete handlers. Its string form is the original path,
        // so delete below reaches the same file that the copy handler reads.
        fileUri = Uri.parse(path);

        downloadButton = findViewById(R.id.DownloadFab);
        shareButton = findViewById(R.id.shareFab);
        previewImage = findViewById(R.id.picDetImg);
        File imgFile  = new File(path);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Makes the preview at least as tall as the screen is wide, for example 720 pixels on a
        // 720-pixel-wide screen.
        previewImage.setMinimumHeight(dm.widthPixels);

        com.bumptech.glide.Glide.with(this).load(imgFile).into(previewImage);

        downloadButton.setOnClickListener(v -> {

            File file = new File(Uri.parse(path).toString());
            String name = file.getName();
            // Copying keeps the file name: /dir/b.jpg becomes
            // <external>/sampleuser.whatsappStatus/Images/b.jpg and overwrites any existing copy
            // with that name.
            final File dirs = new File(Environment.getExternalStorageDirectory() + File.separator + "sampleuser.whatsappStatus" + "/Images/");
            dirs.mkdirs();
            try{
                org.apache.commons.io.FileUtils.copyFileToDirectory(file,dirs);
                ContentValues values = new ContentValues();
                // DATE_TAKEN records the time of the copy in milliseconds, not when the picture
                // was taken.
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.DATA, dirs.toString()+"/"+name);
                getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
                Toast.makeText(getApplicationContext(),"Saved", Toast.LENGTH_LONG).show();

            }catch (IOException e) {
                // Any copy failure, such as a missing source file, shows the exception message
                // instead of "Saved" and inserts no MediaStore row.
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
            }

        });
        shareButton.setOnClickListener(v -> {

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            // FileProvider turns the path into a content URI under the authority made of the
            // package name plus ".provider"; the read flag below lets the receiving app open it.
            Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                    getApplicationContext().getPackageName()+".provider",
                    new File(fileUri.getPath()));

            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM,photoURI);
            startActivity(Intent.createChooser(share, "Share Image Using"));

        });

        findViewById(R.id.delete).setOnClickListener(v->{
            File file = new File(fileUri.toString());
            if(file.exists()) {
                File fdelete = file.getAbsoluteFile();
                if (!fdelete.delete()) return;
                Toast.makeText(getApplicationContext(),"Deleted",Toast.LENGTH_SHORT).show();
                // Closes the screen 500 ms after deleting. A missing or undeletable file leaves the
                // screen open with no message.
                new Handler().postDelayed(()-> finish(),500);
            }
        });

    }

    /**
     * Only defers to the superclass; this screen does nothing extra on start.
     */
    @Override
    protected void onStart() {
        super.onStart();

    }
}
