/*
 * Viewer for one image file whose path arrives in the "dataKey" extra, with buttons to copy, share
 * and delete it. onCreate loads the file with Glide, and each listener then works on that same
 * path. The copy also registers a MediaStore row, sharing goes through the app's FileProvider, and
 * a successful delete closes the screen.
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

public class BelvaDexImageDetails extends AppCompatActivity {
    ImageView previewImage;
    Uri fileUri;
    FloatingActionButton downloadButton,shareButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dt_apps_pic_detail);

        Bundle extras = getIntent().getExtras();

        // Without extras, the layout shows but no image loads and no button gets a listener.
        if (extras == null) {

            return;
        }
        String path = extras.getString("dataKey");
        fileUri = Uri.parse(path);

        downloadButton = findViewById(R.id.DownloadFab);
        shareButton = findViewById(R.id.shareFab);
        previewImage = findViewById(R.id.picDetImg);
        File imgFile  = new File(path);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The minimum height equals the screen width, so on a 1080-pixel-wide screen the preview
        // is at least 1080 pixels tall.
        previewImage.setMinimumHeight(dm.widthPixels);

        com.bumptech.glide.Glide.with(this).load(imgFile).into(previewImage);

        downloadButton.setOnClickListener(v -> {

            File file = new File(Uri.parse(path).toString());
            String name = file.getName();
            // Target folder under external storage; mkdirs does nothing if the folder already
            // exists. Example: path /dir/a.jpg is copied to
            // <external>/sampleuser.whatsappStatus/Images/a.jpg.
            final File dirs = new File(Environment.getExternalStorageDirectory() + File.separator + "sampleuser.whatsappStatus" + "/Images/");
            dirs.mkdirs();
            try{
                org.apache.commons.io.FileUtils.copyFileToDirectory(file,dirs);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // The MediaStore row points at the copied file, not the source, so media apps list
                // the saved copy. The MIME type is image/jpeg whatever the file's real format is.
                values.put(MediaStore.MediaColumns.DATA, dirs.toString()+"/"+name);
                getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
                Toast.makeText(getApplicationContext(),"Saved", Toast.LENGTH_LONG).show();

            }catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
            }

        });
        shareButton.setOnClickListener(v -> {

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            // The authority is the package name plus ".provider". It must match the provider
            // declared for the app, or getUriForFile throws.
            Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                    getApplicationContext().getPackageName()+".provider",
                    new File(fileUri.getPath()));

            // Lets the chosen app read the content URI for this one share.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM,photoURI);
            startActivity(Intent.createChooser(share, "Share Image Using"));

        });

        findViewById(R.id.delete).setOnClickListener(v->{
            File file = new File(Uri.parse(path).toString());
            if(file.exists()) {
                File fdelete = file.getAbsoluteFile();
                if (!fdelete.delete()) return;
                Toast.makeText(getApplicationContext(),"Deleted",Toast.LENGTH_SHORT).show();
                // Finishes 500 ms after deleting. If the file does not exist or cannot be deleted,
                // nothing happens and the screen stays.
                new Handler().postDelayed(()-> finish(),500);
            }
        });

    }
}
