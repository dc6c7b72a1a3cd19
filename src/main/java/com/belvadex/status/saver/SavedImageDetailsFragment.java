/*
 * Each time the fragment starts, it lists the .jpg and .png files in the Images save folder on
 * external storage, newest first, and shows them in a two-column grid through the inner adapter.
 * onCreateView must run first, since onStart uses the recycler view and status text it finds.
 * Every cell loads its image with Glide, copies the file into the save folder and adds it to
 * MediaStore when its button is pressed, and hands the path to the details screen when the image
 * is tapped.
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

/**
 * Same saved-images grid as the other saved-images screen, but a tap opens BelvaDexImageDetails
 * instead of the image viewer.
 */
public class SavedImageDetailsFragment extends Fragment {

    RecyclerView recyclerView;

    RecyclerView.Adapter adapter;

    GridLayoutManager layoutManager;

    TextView statusText;

    /**
     * Runs on every start, so the list and a fresh adapter are rebuilt each time and files saved
     * meanwhile appear.
     */
    @Override
    public void onStart() {
        super.onStart();
        ArrayList<String> imageList = new ArrayList<>();

        try {
            String path = Environment.getExternalStorageDirectory().toString() + "/sampleuser.whatsappStatus/Images/";
            Log.d("test", "onStart: " + path);
            File directory = new File(path);
            // listFiles returns null when the folder is missing or unreadable; the sort then
            // throws, the catch logs it, and an empty adapter is set.
            File[] files = directory.listFiles();
            // Newest first: a file modified at 12:00 comes before one modified at 10:00.
            Arrays.sort(files,org.apache.commons.io.comparator.LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            // The count covers every entry in the folder, before the image filter below. With zero
            // entries the grid and status text keep their layout visibility.
            if(files.length > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
            }
            for (File file : files) {
                // The suffix test is case-sensitive, so "photo.JPG" is left out.
                if (file.getName().endsWith(".jpg") || file.getName().endsWith(".png")) {
                    imageList.add(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter=new DetailImageAdapter(imageList,getContext());
        recyclerView.setAdapter(adapter);
    }



    public SavedImageDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.dt_apps_pic, container, false);
        recyclerView = view.findViewById(R.id.picturesRecView);
        // Tells RecyclerView that item changes don't resize it.
        recyclerView.setHasFixedSize(true);

        // Keeps up to 30 off-screen cells bound before they go to the shared recycle pool.
        recyclerView.setItemViewCacheSize(30);

        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        layoutManager = new GridLayoutManager(getContext(), 2);

        statusText = view.findViewById(R.id.statTxt2);

        recyclerView.setLayoutManager(layoutManager);

        PurchaseGate.shouldShowAds();
        return view;
    }

    public class DetailImageAdapter extends RecyclerView.Adapter<DetailImageAdapter.DetailImageViewHolder> {

        /**
         * Replaced by the constructor's list; the adapter reads that list directly.
         */
        List<String> items = new ArrayList<>();

        public DetailImageAdapter(ArrayList<String> items,Context context) {
            this.items = items;
        }

        @Override
        public DetailImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dt_apps_pictures_template,parent,false);
            return new DetailImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DetailImageViewHolder holder, int position) {

            // This holds an image path; it is parsed only to carry the path
            // string into the click handlers.
            final Uri uri = Uri.parse(items.get(position));

            File imgFile  = new File(items.get(position));

            // Tying the load to the activity makes Glide cancel it when the activity is destroyed.
            com.bumptech.glide.Glide.with(SavedImageDetailsFragment.this.getActivity()).load(imgFile).into(holder.imageView);

            holder.saveButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // uri was parsed from the path, so toString gives the same path back.
                            File file = new File(uri.toString());
                            String fileName = file.getName();

                            File destination = new File(Environment.getExternalStorageDirectory() + "/sampleuser.whatsappStatus/Images/");
                            // Creates the folder and any missing parents; its false result when
                            // the folder already exists is ignored.
                            destination.mkdirs();

                            try {

                                // Copy the image file into the save folder
                                org.apache.commons.io.FileUtils.copyFileToDirectory(file, destination);

                                // Registers the copy with MediaStore under its full path so
                                // gallery apps can find it. The MIME type is image/jpeg for both
                                // .jpg and .png files.
                                ContentValues values = new ContentValues();
                                // Save time in milliseconds since the epoch, not the time the
                                // picture was taken.
                                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                                values.put(MediaStore.MediaColumns.DATA, destination.toString() + "/" + fileName);
                                SavedImageDetailsFragment.this.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                Toast.makeText(SavedImageDetailsFragment.this.getContext(), "Saved", Toast.LENGTH_LONG).show();

                            } catch (IOException e) {

                                e.printStackTrace();
                                // An IOException from the copy skips the MediaStore insert and
                                // shows its message instead.
                                Toast.makeText(SavedImageDetailsFragment.this.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();

                            }
                        }
                    }
            );


            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent imgDetails=new Intent(SavedImageDetailsFragment.this.getContext(), BelvaDexImageDetails.class);
                    // BelvaDexImageDetails reads the file path from the "dataKey" extra.
                    imgDetails.putExtra("dataKey", uri.toString());
                    // setFlags replaces every flag on the intent with this one.
                    imgDetails.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                    // The image view is the shared element; "imageViewTrans1" has to match the
                    // transition name of the target view for the animation to link them.
                    ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(SavedImageDetailsFragment.this.getActivity(), holder.imageView, "imageViewTrans1");
                    SavedImageDetailsFragment.this.startActivity(imgDetails, activityOptionsCompat.toBundle());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds the cell's image and save button, looked up once per inflated cell.
         */
        class DetailImageViewHolder extends RecyclerView.ViewHolder{

            ImageView imageView;

            ImageButton saveButton;

            public DetailImageViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);

                saveButton = itemView.findViewById(R.id.imgBdon);
            }
        }
    }


}
