/*
 * Lists the image statuses found in a hidden statuses folder under external storage and shows them
 * in a two-column grid. Unlike the saved-image screens, it reads the folder once in onCreateView,
 * so the grid changes only when the view is recreated. Each cell loads its image with Glide, and
 * its button copies the file into the Images save folder that the saved-image screens list and
 * adds it to MediaStore. Tapping the image opens the image viewer activity with the file path.
 */
package com.belvadex.status.saver;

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

public class WhatsAppImagesFragment extends Fragment {

    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    GridLayoutManager layoutManager;
    TextView statusText;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The same grid layout the saved-image screens inflate.
        View view = inflater.inflate(R.layout.dt_apps_pic, container, false);
        recyclerView = view.findViewById(R.id.picturesRecView);
        recyclerView.setHasFixedSize(true);

        // Two columns; getActivity supplies the context here.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        statusText = view.findViewById(R.id.statTxt2);

        recyclerView.setLayoutManager(layoutManager);

        PurchaseGate.shouldShowAds();


        // Filled below and handed to the adapter even when listing fails, in which case the grid
        // is empty.
        ArrayList<String> imageList = new ArrayList<>();
        try {
            String path = Environment.getExternalStorageDirectory().toString() + "/WhatsApp Business/Media/.Statuses";
            Log.d("test", "onStart: " + path);
            File directory = new File(path);
            // Null if the folder doesn't exist or can't be read; the sort then throws into the
            // catch.
            File[] files = directory.listFiles();
            // LASTMODIFIED_REVERSE puts the most recently changed file first.
            Arrays.sort(files, org.apache.commons.io.comparator.LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            // Counts every entry, including ones the suffix filter drops, to swap the empty-state
            // text for the grid.
            if (files.length > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
            }
            for (File file : files) {

                // Only exact lowercase .jpg and .png endings are kept; other image types and video
                // files are skipped.
                if (file.getName().endsWith(".jpg") || file.getName().endsWith(".png")) {
                    imageList.add(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Shows the failure's message to the user as well as logging it.
            Toast.makeText(getActivity(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
        }
        adapter = new ImageAdapter(imageList, getActivity());

        recyclerView.setAdapter(adapter);
        return view;
    }

    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
        /**
         * Replaced by the constructor's list.
         */
        List<String> items = new ArrayList<>();

        public ImageAdapter(ArrayList<String> items, Context context) {
            this.items = items;
        }

        @Override
        public WhatsAppImagesFragment.ImageAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dt_apps_pictures_template,parent,false);

            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder( ImageViewHolder holder, int position) {

            final Uri uri = Uri.parse(items.get(position));

            File imgFile  = new File(items.get(position));

            // Glide loads from the file and is tied to the activity's lifecycle.
            com.bumptech.glide.Glide.with(WhatsAppImagesFragment.this.getActivity()).load(imgFile).into(holder.imageView);

            holder.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path string carried by uri, back as a File.
                    File file = new File(uri.toString());
                    String fileName = file.getName();

                    // Copies go to the saved-images folder, not back into the statuses folder.
                    File destination = new File(Environment.getExternalStorageDirectory() + "/sampleuser.whatsappStatus/Images/");
                    destination.mkdirs();
                    try {
                        // Copy the status file into the save folder
                        org.apache.commons.io.FileUtils.copyFileToDirectory(file, destination);
                        // Only reached after the copy succeeds. DATA holds the copy's full path,
                        // and the MIME type is image/jpeg for every file.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        values.put(MediaStore.MediaColumns.DATA, destination.toString() + "/" + fileName);
                        WhatsAppImagesFragment.this.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Toast.makeText(WhatsAppImagesFragment.this.getActivity(), "Saved", Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The IOException message from the copy, shown instead of the success
                        // toast.
                        Toast.makeText(WhatsAppImagesFragment.this.getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent showImgDetIntent=new Intent(WhatsAppImagesFragment.this.getActivity(), BelvaDexImageShowBus.class);
                    showImgDetIntent.putExtra("dataKey", uri.toString());
                    // Leaves FLAG_ACTIVITY_MULTIPLE_TASK as the only flag.
                    showImgDetIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    // "imageViewTrans1" must match the transition name of the viewer's shared view
                    // for the animation.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(WhatsAppImagesFragment.this.getActivity(), holder.imageView, "imageViewTrans1");

                    WhatsAppImagesFragment.this.startActivity(showImgDetIntent, options.toBundle());
                  }
            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Cell views looked up once when the template is inflated.
         */
        class ImageViewHolder extends RecyclerView.ViewHolder{

            ImageView imageView;

            ImageButton saveButton;

            public ImageViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.imageView);

                saveButton = itemView.findViewById(R.id.imgBdon);
            }
        }
    }
}
