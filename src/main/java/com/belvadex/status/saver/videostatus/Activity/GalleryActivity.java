/*
 * Lets the user pick images from the device's media store, grouped by folder, and then turns the
 * picks into square temp images for the drag screen. On creation a background thread reads every
 * image path into the static folders list, which is shown as a folder grid. Tapping a folder swaps
 * in a grid of its images, and tapping an image appends a SelectedMedia to the static
 * selectedImages list and raises that item's selection count. The horizontal strip lists the
 * picks, and tapping one undoes it. Next checks the count and starts processing, which fills the
 * shared bitmap list in pick order before opening the next activity.
 */
package com.belvadex.status.saver.videostatus.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvadex.status.saver.OpenAd.MyApplication;
import com.belvadex.status.saver.R;
import com.belvadex.status.saver.model.EditParams;
import com.belvadex.status.saver.model.SelectedMedia;
import com.belvadex.status.saver.model.VideoFolder;
import com.belvadex.status.saver.model.VideoItem;
import com.belvadex.status.saver.videostatus.Utils.FontHelper;
import com.belvadex.status.saver.videostatus.Utils.BitmapUtils;
import com.belvadex.status.saver.videostatus.Utils.PathConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class GalleryActivity extends Activity {
    /**
     * Static so the image grid's click handler can refresh the selection strip; a new instance is
     * set on each initViews.
     */
    static ImageAdapter imageAdapter;
    private ImageView backButton;
    public Dialog progressDialog;
    FolderAdapter folderAdapter;
    /**
     * Position in folders of the folder the user last opened.
     */
    int selectedFolder;
    SubImageAdapter subImageAdapter;
    public TextView titleText;
    /**
     * Result of the bucket-name search in loadFolders, held as a field so the search loop and the
     * branch after it share it.
     */
    boolean folderFound;
    RecyclerView selectedRecycler;
    LinearLayout nextLayout;
    LinearLayout bottomLayout;
    /**
     * All image folders, rebuilt by loadFolders; the adapters index into it by folder position and
     * then by image position.
     */
    public static ArrayList<VideoFolder> folders = new ArrayList<>();
    public GridView folderGrid;
    public GridView subImageGrid;
    public TextView selectCountText;
    /**
     * Picks in tap order; one image can appear more than once, and each entry keeps folder and
     * image indexes pointing back into folders.
     */
    static ArrayList<SelectedMedia> selectedImages = new ArrayList<>();
    /**
     * Copied from the intent's single flag; when true the bottom bar is hidden.
     */
    boolean singleMode;

    private void initViews() {
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.folderGrid = (GridView) findViewById(R.id.grid_imgfolder);
        this.subImageGrid = (GridView) findViewById(R.id.grid_subimage);
        this.selectCountText = (TextView) findViewById(R.id.tv_select_count);
        this.selectedRecycler = (RecyclerView) findViewById(R.id.selectimg_recyclerView);
        this.nextLayout = (LinearLayout) findViewById(R.id.lin_next);
        this.bottomLayout = (LinearLayout) findViewById(R.id.linBottom);
        // The intent must carry an EditParams under "mIntentData"; without it the extra is null
        // and the isSingle call throws.
        boolean isSingle = ((EditParams) getIntent().getSerializableExtra("mIntentData")).isSingle();
        this.singleMode = isSingle;
        if (isSingle) {
            this.bottomLayout.setVisibility(View.GONE);
        }

        // Orientation 0 is horizontal, so the picks scroll sideways in a single row.
        this.selectedRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));
        imageAdapter = new ImageAdapter();
        this.selectedRecycler.setAdapter(imageAdapter);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back from the folder grid leaves through onBackPressed; back from an open folder
                // only returns to the folder grid.
                if (GalleryActivity.this.folderGrid.getVisibility() == View.VISIBLE) {
                    GalleryActivity.this.onBackPressed();
                    return;
                }
                try {
                    GalleryActivity.this.titleText.setText("Gallery");
                    GalleryActivity.this.subImageGrid.setVisibility(View.GONE);
                    GalleryActivity.this.folderGrid.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryActivity.this.validateAndProceed();
            }
        });

    }

    /**
     * Shows a blocking dialog, then on a worker thread squares each pick, writes it as temp image
     * i and appends it to the shared bitmaps list, so list index, temp file index and pick order
     * all match. When the loop ends the drag screen opens on the UI thread.
     */
    private void startProcessing() {
        // Final so the worker thread can dismiss it when processing ends.
        final Dialog dialog = new Dialog(this);
        // Cleared first so bitmaps from an earlier run don't sit ahead of the new ones.
        MyApplication.AppOpenAdManager.bitmaps.clear();
        // Temp images go under filesDirPath/mainFolder/temp_folder; mkdirs also creates any
        // missing parent folders.
        File tempFolder = new File(new File(PathConfig.filesDirPath + "/" + getResources().getString(R.string.mainFolder)), getString(R.string.temp_folder));
        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }
        try {
            dialog.setContentView(R.layout.dialog_save_video);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setLayout(-1, -2);
            dialog.show();
            // The percentage text is hidden because this step reports no progress; only the wait
            // label is shown.
            dialog.findViewById(R.id.txtvlu).setVisibility(View.GONE);
            ((TextView) dialog.findViewById(R.id.wait)).setText("Processing...");
        } catch (Exception e) {
            e.printStackTrace();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BitmapUtils.logWarning("SaveTempImages", "********************START IMAGE PROCESSING********************************");
                    for (int i = 0; i < GalleryActivity.selectedImages.size(); i++) {
                        Bitmap squareBitmap = BitmapUtils.loadSquareBitmap(GalleryActivity.selectedImages.get(i).getPath(), false);
                        // Index i names the temp image, so the files follow the order in which the
                        // images were picked.
                        BitmapUtils.saveTempImage(squareBitmap, i, false);
                        MyApplication.AppOpenAdManager.bitmaps.add(squareBitmap);
                    }
                    BitmapUtils.logWarning("SaveTempImages", "********************COMPLETE IMAGE PROCESSING********************************");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    GalleryActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Opened with a fresh EditParams, so none of this screen's intent data
                            // is carried over.
                            BitmapUtils.openActivity(GalleryActivity.this, ImageDragActivity.class, Boolean.TRUE, new EditParams(), true);
                        }
                    });
                }
            }).start();
            return;
        }
        // Runs only when the dialog setup succeeded; otherwise the thread above processes the images.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapUtils.logWarning("SaveTempImages", "********************START IMAGE PROCESSING********************************");
                for (int i = 0; i < GalleryActivity.selectedImages.size(); i++) {
                    Bitmap squareBitmap = BitmapUtils.loadSquareBitmap(GalleryActivity.selectedImages.get(i).getPath(), false);
                    BitmapUtils.saveTempImage(squareBitmap, i, false);
                    MyApplication.AppOpenAdManager.bitmaps.add(squareBitmap);
                }
                BitmapUtils.logWarning("SaveTempImages", "********************COMPLETE IMAGE PROCESSING********************************");
                if (dialog != null) {
                    dialog.dismiss();
                }
                GalleryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BitmapUtils.openActivity(GalleryActivity.this, ImageDragActivity.class, Boolean.TRUE, new EditParams(), true);
                    }
                });
            }
        }).start();
    }

    /**
     * Accepts 2 to 50 picks, with duplicates counted separately. With 1 pick the toast asks for at
     * least 2, with 51 it reports the maximum of 50, and with 2 through 50 processing starts and
     * no toast appears.
     */
    public void validateAndProceed() {
        String msg;
        if (selectedImages.size() < 2) {
            msg = "Please Add atleast 2 Images";
        } else if (selectedImages.size() > 50) {
            msg = "Max 50 Images";
        } else {
            startProcessing();
            return;
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds folders only while the folder grid is showing. The list returned is the fresh one
     * assigned below: it is empty at return and filled later by the worker thread, which then
     * builds the grid adapter on the UI thread and closes the progress dialog.
     */
    public ArrayList<VideoFolder> loadFolders() {
        showProgress();
        if (this.folderGrid.getVisibility() == View.VISIBLE) {
            folders.clear();
            folders = new ArrayList<>();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Rows come newest first by date taken, so each folder lists its images newest
                    // first and folders appear in the order of their newest image.
                    Cursor cursor = GalleryActivity.this.getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name"}, null, null, "datetaken DESC");
                    int pathColumn = cursor.getColumnIndexOrThrow("_data");
                    // getColumnIndexOrThrow throws IllegalArgumentException if either column is
                    // missing, which ends the thread before any row is read.
                    int bucketColumn = cursor.getColumnIndexOrThrow("bucket_display_name");
                    int folderIndex = 0;
                    // Group the images by their bucket (folder) name
                    while (cursor.moveToNext()) {
                        try {
                            String imagePath = cursor.getString(pathColumn);
                            int searchIndex = 0;
                            // Linear search by bucket name; folderFound and folderIndex carry the result
                            // into the branch below.
                            while (true) {
                                if (searchIndex >= GalleryActivity.folders.size()) {
                                    break;
                                } else if (GalleryActivity.folders.get(searchIndex).getName().equals(Objects.toString(cursor.getString(bucketColumn), ""))) {
                                    GalleryActivity.this.folderFound = true;
                                    folderIndex = searchIndex;
                                    break;
                                } else {
                                    GalleryActivity.this.folderFound = false;
                                    searchIndex++;
                                }
                            }

                            // Example: rows A in Camera, B in Download and C in Camera give
                            // folders Camera [A, C] and Download [B]. For C the search matches
                            // Camera at index 0, so C is appended there.
                            if (GalleryActivity.this.folderFound) {
                                ArrayList<VideoItem> images = new ArrayList<>();
                                VideoItem videoItem = new VideoItem();
                                videoItem.setPath(imagePath);
                                // New items start unselected with a count of 0, so the image grid
                                // shows them unchecked.
                                videoItem.setSelected(Boolean.FALSE);
                                videoItem.setSelectionCount(0);
                                // The folder's list is replaced by a new list that holds its old
                                // items plus this one at the end, so earlier items keep their
                                // positions.
                                images.addAll(GalleryActivity.folders.get(folderIndex).getImages());
                                images.add(videoItem);
                                GalleryActivity.folders.get(folderIndex).setImages(images);
                            } else {
                                ArrayList<VideoItem> images = new ArrayList<>();
                                VideoItem videoItem = new VideoItem();
                                videoItem.setPath(imagePath);
                                videoItem.setSelected(Boolean.FALSE);
                                videoItem.setSelectionCount(0);
                                images.add(videoItem);
                                VideoFolder folder = new VideoFolder();
                                folder.setName(Objects.toString(cursor.getString(bucketColumn), ""));
                                folder.setImages(images);
                                GalleryActivity.folders.add(folder);
                            }
                        } catch (Exception e) {
                            // A failing row is logged and skipped, and the loop continues with the
                            // next row.
                            e.printStackTrace();
                        }
                    }
                    cursor.close();
                    GalleryActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter and all view changes are applied on the UI thread after
                            // the cursor is closed and the whole list is built.
                            GalleryActivity.this.folderAdapter = new FolderAdapter();
                            GalleryActivity.this.folderGrid.setHorizontalSpacing(5);
                            GalleryActivity.this.folderGrid.setVerticalSpacing(5);
                            GalleryActivity.this.folderGrid.setNumColumns(3);
                            GalleryActivity.this.titleText.setText("Gallery");
                            GalleryActivity.this.folderGrid.setAdapter(GalleryActivity.this.folderAdapter);
                            GalleryActivity.this.progressDialog.dismiss();
                        }
                    });
                }
            }).start();
        }
        return folders;
    }

    /**
     * Creates a new full-width dialog that can't be cancelled on each call and stores it in
     * progressDialog, replacing any earlier reference; the UI step in loadFolders dismisses the
     * stored one.
     */
    public void showProgress() {
        try {
            this.progressDialog = new Dialog(this);
            this.progressDialog.setContentView(R.layout.dialog_save_video);
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.progressDialog.setCancelable(false);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height fitted to
            // the content.
            this.progressDialog.getWindow().setLayout(-1, -2);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Two levels: back from the folder grid finishes the activity, while back from an open folder
     * returns to the folder grid and resets the title.
     */
    @Override
    public void onBackPressed() {
        if (this.folderGrid.getVisibility() == View.VISIBLE) {
            finish();
            return;
        }
        try {
            this.titleText.setText("Gallery");
            this.subImageGrid.setVisibility(View.GONE);
            this.folderGrid.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gallery);
        // The font is applied once to the freshly inflated content; folder cells inflated later
        // get it in FolderAdapter.
        FontHelper.helveticaInstance.applyFontRecursively(this, findViewById(android.R.id.content));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // selectedImages is static and outlives earlier instances, so it is emptied here before
        // any view reads it.
        selectedImages = new ArrayList<>();
        // initViews must run before loadFolders, which reads folderGrid's visibility to decide
        // whether to load.
        initViews();
        loadFolders();
    }

    /**
     * Binds the horizontal strip of picks from selectedImages; tapping a thumbnail undoes that
     * pick.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;

            ViewHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(R.id.imageview);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            try {
                Glide.with(GalleryActivity.this).load(GalleryActivity.selectedImages.get(position).getPath()).into(viewHolder.thumbnail);
                viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Finds the picked VideoItem through the folder and image indexes
                            // stored in its SelectedMedia and calls decreaseSelection on it; the
                            // image grid shows it unchecked once its count is 0.
                            GalleryActivity.folders.get(GalleryActivity.selectedImages.get(position).getFolderIndex()).getImages().get(GalleryActivity.selectedImages.get(position).getImageIndex()).decreaseSelection();
                            // The open image grid is refreshed only when it shows the same folder
                            // as the removed pick.
                            if (GalleryActivity.this.subImageAdapter.getFolderIndex() == GalleryActivity.selectedImages.get(position).getFolderIndex()) {
                                GalleryActivity.this.subImageAdapter.notifyDataSetChanged();
                            }
                            // position is the value captured at bind time; notifyDataSetChanged
                            // below rebinds every row, so later taps use current positions.
                            GalleryActivity.selectedImages.remove(position);
                            GalleryActivity.this.selectCountText.setText(GalleryActivity.selectedImages.size() + "");
                            ImageAdapter.this.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adepter_image_recycle, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return GalleryActivity.selectedImages.size();
        }
    }

    /**
     * Feeds the folder grid: one cell per entry in folders, showing its first image, the last
     * segment of its name and its image count.
     */
    class FolderAdapter extends BaseAdapter {
        FolderViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(GalleryActivity.this.getApplicationContext());

        FolderAdapter() {
        }

        @Override
        public int getCount() {
            return GalleryActivity.folders.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position itself rather than the folder.
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // View recycling: a new cell is inflated and its holder stored as the tag, while a
            // recycled cell reuses the holder from its tag.
            if (view == null) {
                view = this.inflater.inflate(R.layout.custom_gallery_folder, viewGroup, false);
                FontHelper.helveticaInstance.applyFontRecursively(GalleryActivity.this, viewGroup);
                this.holder = new FolderViewHolder();
                this.holder.thumbnail = (ImageView) view.findViewById(R.id.img_galleryfolder);
                this.holder.nameText = (TextView) view.findViewById(R.id.txt_foldername);
                this.holder.countText = (TextView) view.findViewById(R.id.txt_folder_imgCount);
                view.setTag(this.holder);
            } else {
                this.holder = (FolderViewHolder) view.getTag();
            }

            // Each folder is created holding one image, so get(0) exists; with the date-descending
            // query it is the folder's newest image.
            Glide.with(GalleryActivity.this.getApplicationContext()).load(GalleryActivity.folders.get(position).getImages().get(0).getPath()).into(this.holder.thumbnail);
            try {
                // File.getName keeps only the text after the last separator; for a plain bucket
                // name such as Camera that is the whole name.
                final File bucketFile = new File(GalleryActivity.folders.get(position).getName());
                this.holder.nameText.setText(bucketFile.getName());
                this.holder.countText.setText(GalleryActivity.folders.get(position).getImages().size() + "");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Opening a folder builds a new SubImageAdapter bound to this position
                            // and swaps the folder grid for the image grid.
                            GalleryActivity.this.selectedFolder = position;
                            GalleryActivity.this.subImageAdapter = new SubImageAdapter(position);
                            GalleryActivity.this.subImageGrid.setAdapter(GalleryActivity.this.subImageAdapter);
                            GalleryActivity.this.folderGrid.setVisibility(View.GONE);
                            GalleryActivity.this.subImageGrid.setVisibility(View.VISIBLE);
                            GalleryActivity.this.titleText.setText(bucketFile.getName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        class FolderViewHolder {
            ImageView thumbnail;
            TextView countText;
            TextView nameText;

            FolderViewHolder() {
            }
        }
    }

    /**
     * Feeds the image grid for one folder, chosen at construction by its index into folders.
     */
    class SubImageAdapter extends BaseAdapter {
        ImageViewHolder holder;
        int folderIndex;
        private LayoutInflater inflater;

        SubImageAdapter(int folderIndex) {
            this.folderIndex = folderIndex;
            this.inflater = LayoutInflater.from(GalleryActivity.this);
        }

        public int getFolderIndex() {
            return this.folderIndex;
        }

        @Override
        public int getCount() {
            // Count and items read the folder's current list on each call, so images appended
            // later appear after the next refresh.
            return GalleryActivity.folders.get(this.folderIndex).getImages().size();
        }

        @Override
        public Object getItem(int position) {
            return GalleryActivity.folders.get(this.folderIndex).getImages().get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = this.inflater.inflate(R.layout.custom_sub_images, viewGroup, false);
                this.holder = new ImageViewHolder();
                this.holder.thumbnail = (ImageView) view.findViewById(R.id.img_subPhotos);
                this.holder.selectIcon = (ImageView) view.findViewById(R.id.img_subPhotos_select);
                this.holder.uncheckedLayout = (RelativeLayout) view.findViewById(R.id.rel_unchek);
                this.holder.checkedLayout = (RelativeLayout) view.findViewById(R.id.rel_chek);
                view.setTag(this.holder);
            } else {
                this.holder = (ImageViewHolder) view.getTag();
            }
            try {
                Glide.with(GalleryActivity.this).load(GalleryActivity.folders.get(this.folderIndex).getImages().get(position).getPath()).into(this.holder.thumbnail);
                Glide.with(GalleryActivity.this).load(GalleryActivity.folders.get(this.folderIndex).getImages().get(position).getPath()).into(this.holder.selectIcon);
                // A count of 0 shows the unchecked overlay; any other count shows the checked one.
                if (GalleryActivity.folders.get(this.folderIndex).getImages().get(position).getSelectionCount() == 0) {
                    this.holder.uncheckedLayout.setVisibility(View.VISIBLE);
                    this.holder.checkedLayout.setVisibility(View.GONE);
                } else {
                    new StringBuilder().append("").append(GalleryActivity.folders.get(this.folderIndex).getImages().get(position).getSelectionCount());
                    this.holder.uncheckedLayout.setVisibility(View.GONE);
                    this.holder.checkedLayout.setVisibility(View.VISIBLE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Files whose path ends in .gif or .GIF are refused with a toast and
                            // not added.
                            if (GalleryActivity.folders.get(SubImageAdapter.this.folderIndex).getImages().get(position).getPath().endsWith(".gif") || GalleryActivity.folders.get(SubImageAdapter.this.folderIndex).getImages().get(position).getPath().endsWith(".GIF")) {
                                Toast.makeText(GalleryActivity.this, "Please Select only Images", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Each tap adds another pick even when the image is already picked, so
                            // one image can appear several times in the strip and in processing.
                            GalleryActivity.folders.get(SubImageAdapter.this.folderIndex).getImages().get(position).increaseSelection();
                            // SelectedMedia stores folder index, image position and path, so the
                            // strip can find this VideoItem again when the pick is undone.
                            GalleryActivity.selectedImages.add(new SelectedMedia(SubImageAdapter.this.folderIndex, position, GalleryActivity.folders.get(SubImageAdapter.this.folderIndex).getImages().get(position).getPath()));
                            // The counter shows the number of picks, duplicates included.
                            GalleryActivity.this.selectCountText.setText(GalleryActivity.selectedImages.size() + "");
                            SubImageAdapter.this.holder.uncheckedLayout.setVisibility(View.GONE);
                            SubImageAdapter.this.holder.checkedLayout.setVisibility(View.VISIBLE);
                            GalleryActivity.imageAdapter.notifyDataSetChanged();
                            // Both adapters are refreshed: the strip shows the new pick, and the
                            // grid redraws every cell's checked state from its count.
                            GalleryActivity.this.subImageAdapter.notifyDataSetChanged();
                            // The strip's view cache grows to match the number of picks.
                            GalleryActivity.this.selectedRecycler.setItemViewCacheSize(GalleryActivity.selectedImages.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        class ImageViewHolder {
            ImageView thumbnail;
            ImageView selectIcon;
            RelativeLayout uncheckedLayout;
            RelativeLayout checkedLayout;

            ImageViewHolder() {
            }
        }
    }

}
