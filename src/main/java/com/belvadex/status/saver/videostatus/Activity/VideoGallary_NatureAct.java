/*
 * Lists the device's videos grouped by media-store bucket in a three-column folder grid. Tapping a
 * folder shows that folder's videos in a second grid, and tapping a video sends its absolute path
 * as the "videoPath" extra to one of three screens. loadFolders queries MediaStore once in
 * onCreate and fills the static folders list, which both adapters and the click listeners read by
 * folder index and item index. The "isTrim" extra read at start sets mode, which picks the target
 * screen. The back icon and the system back key follow one rule: from the video grid they return
 * to the folder grid, and from the folder grid they go to HomeActivity.
 */
package com.belvadex.status.saver.videostatus.Activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belvadex.status.saver.R;
import com.belvadex.status.saver.model.SelectedMedia;
import com.belvadex.status.saver.model.VideoFolder;
import com.belvadex.status.saver.model.VideoItem;
import com.belvadex.status.saver.videostatus.Utils.FontHelper;

import java.io.File;
import java.util.ArrayList;

public class VideoGallary_NatureAct extends Activity {
    /**
     * Static so the adapters and listeners can reach it by index. loadFolders rebuilds it, so a
     * stored folder index only matches the list built in the same run.
     */
    public static ArrayList<VideoFolder> folders = new ArrayList();
    /**
     * Reset to an empty list in every onCreate. ItemClickListener appends the tapped video and
     * then reads element 0, which in a fresh screen is that same video because the activity
     * finishes right after.
     */
    static ArrayList<SelectedMedia> selectedItems = new ArrayList();
    /**
     * Scratch flag that the search loop in loadFolders writes for the current cursor row. It keeps
     * its last value between rows and between calls.
     */
    boolean folderFound;
    FolderAdapter folderAdapter;
    public GridView folderGrid;
    private ImageView backButton;
    /**
     * 0 by default; onCreate copies "isTrim" into it. A value of 1 opens TrimmerActivity, 2 opens
     * SpeedActivity, and any other value opens VideoEdit_NatureAct.
     */
    int mode = 0;
    int selectedFolder;
    public GridView subImageGrid;
    SubImageAdapter subImageAdapter;
    public TextView titleView;

    class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        public void onClick(View view) {
            // From the folder grid this acts like the system back key; from the video grid it
            // returns to the folder grid.
            if (VideoGallary_NatureAct.this.folderGrid.getVisibility() == View.VISIBLE) {
                VideoGallary_NatureAct.this.onBackPressed();
                return;
            }
            try {
                VideoGallary_NatureAct.this.titleView.setText("Gallery");
                VideoGallary_NatureAct.this.subImageGrid.setVisibility(View.GONE);
                VideoGallary_NatureAct.this.folderGrid.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds one row per entry of folders, showing the folder's first video as the thumbnail, the
     * bucket name and the video count.
     */
    class FolderAdapter extends BaseAdapter {
        /**
         * Reassigned on every getView call, so it only refers to the row being bound during that
         * call.
         */
        FolderHolder holder;
        LayoutInflater inflater = LayoutInflater.from(VideoGallary_NatureAct.this.getApplicationContext());

        // Opens the clicked folder's videos in the second grid
        class FolderClickListener implements View.OnClickListener {
            private final int position;
            private final File folderFile;

            FolderClickListener(int position, File folderFile) {
                this.position = position;
                this.folderFile = folderFile;
            }

            /**
             * Builds a fresh SubImageAdapter for this folder index so the video grid shows this
             * folder's videos. It then swaps grid visibility and puts the folder's name in the
             * title.
             */
            public void onClick(View view) {
                try {
                    VideoGallary_NatureAct.this.selectedFolder = this.position;
                    VideoGallary_NatureAct.this.subImageAdapter = new SubImageAdapter(this.position);
                    VideoGallary_NatureAct.this.subImageGrid.setAdapter(VideoGallary_NatureAct.this.subImageAdapter);
                    VideoGallary_NatureAct.this.folderGrid.setVisibility(View.GONE);
                    VideoGallary_NatureAct.this.subImageGrid.setVisibility(View.VISIBLE);
                    VideoGallary_NatureAct.this.titleView.setText(this.folderFile.getName());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        class FolderHolder {
            ImageView thumbnail;
            TextView countView;
            TextView nameView;

            FolderHolder() {
            }
        }

        FolderAdapter() {
        }

        public int getCount() {
            return VideoGallary_NatureAct.folders.size();
        }

        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * A recycled view already carries its FolderHolder as its tag, so findViewById runs only
         * for newly inflated rows.
         */
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = this.inflater.inflate(R.layout.custom_gallery_folder, viewGroup, false);
                // Only runs when a new row is inflated, so applyFontRecursively is called on the
                // parent once per fresh row, not once per bind.
                FontHelper.helveticaInstance.applyFontRecursively(VideoGallary_NatureAct.this, viewGroup);
                this.holder = new FolderHolder();
                this.holder.thumbnail = (ImageView) view.findViewById(R.id.img_galleryfolder);
                this.holder.nameView = (TextView) view.findViewById(R.id.txt_foldername);
                this.holder.countView = (TextView) view.findViewById(R.id.txt_folder_imgCount);
                view.setTag(this.holder);
            } else {
                this.holder = (FolderHolder) view.getTag();
            }
            // This line sits outside the try, so a failure here reaches the caller. Element 0
            // exists because loadFolders creates each folder with one video. Since the query sorts
            // by date taken, newest first, element 0 is the newest video in that bucket.
            Glide.with(VideoGallary_NatureAct.this.getApplicationContext()).load(((VideoItem) ((VideoFolder) VideoGallary_NatureAct.folders.get(position)).getItems().get(0)).getPath()).into(this.holder.thumbnail);
            try {
                // getFolderName holds the bucket display name, so getName returns it unchanged
                // unless it contains a path separator; "Camera" stays "Camera".
                File folderFile = new File(((VideoFolder) VideoGallary_NatureAct.folders.get(position)).getFolderName());
                this.holder.nameView.setText(folderFile.getName());
                // The count is the folder's list size at bind time, so a bucket with 12 rows shows
                // "12".
                this.holder.countView.setText("" + ((VideoFolder) VideoGallary_NatureAct.folders.get(position)).getItems().size());
                // Each bind creates a new listener that captures this row's position, so a
                // recycled view never keeps an old folder's index.
                view.setOnClickListener(new FolderClickListener(position, folderFile));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return view;
        }
    }

    // Sends the clicked video to the trimmer, the speed screen or the editor, depending on mode
    class ItemClickListener implements View.OnClickListener {
        private final int folderIndex;
        private final int position;

        ItemClickListener(int folderIndex, int position) {
            this.folderIndex = folderIndex;
            this.position = position;
        }

        /**
         * The path, folder index and item index are read from folders at click time, not from the
         * bound view.
         */
        public void onClick(View view) {
            try {
                // A path ending in lower-case ".gif" shows a toast and returns without opening any
                // screen.
                if (((VideoItem) VideoGallary_NatureAct.folders.get(this.folderIndex).getItems().get(this.position)).getPath().endsWith(".gif")
                        && !((VideoItem) VideoGallary_NatureAct.folders.get(this.folderIndex).getItems().get(this.position)).getPath().endsWith(".GIF")) {
                    Toast.makeText(VideoGallary_NatureAct.this, "Please Select only Images", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent;
                // Each branch records the tap as a SelectedMedia, passes its absolute path as
                // "videoPath", starts the target and finishes this screen, so back from the target
                // does not return here.
                if (VideoGallary_NatureAct.this.mode == 1) {
                    Intent trimIntent = new Intent(VideoGallary_NatureAct.this, TrimmerActivity.class);
                    VideoGallary_NatureAct.selectedItems.add(new SelectedMedia(this.folderIndex, this.position, ((VideoItem) VideoGallary_NatureAct.folders.get(this.folderIndex).getItems().get(this.position)).getPath()));
                    trimIntent.putExtra("videoPath", new File(((SelectedMedia) VideoGallary_NatureAct.selectedItems.get(0)).getPath()).getAbsolutePath());
                    VideoGallary_NatureAct.this.startActivity(trimIntent);
                    VideoGallary_NatureAct.this.finish();
                    return;
                } else if (VideoGallary_NatureAct.this.mode == 2) {
                    intent = new Intent(VideoGallary_NatureAct.this, SpeedActivity.class);
                    VideoGallary_NatureAct.selectedItems.add(new SelectedMedia(this.folderIndex, this.position, ((VideoItem) VideoGallary_NatureAct.folders.get(this.folderIndex).getItems().get(this.position)).getPath()));
                    intent.putExtra("videoPath", new File(((SelectedMedia) VideoGallary_NatureAct.selectedItems.get(0)).getPath()).getAbsolutePath());
                    VideoGallary_NatureAct.this.startActivity(intent);
                    VideoGallary_NatureAct.this.finish();
                    return;
                } else {
                    VideoGallary_NatureAct.selectedItems.add(new SelectedMedia(this.folderIndex, this.position, ((VideoItem) VideoGallary_NatureAct.folders.get(this.folderIndex).getItems().get(this.position)).getPath()));
                    File videoFile = new File(((SelectedMedia) VideoGallary_NatureAct.selectedItems.get(0)).getPath());
                    intent = new Intent(VideoGallary_NatureAct.this.getApplicationContext(), VideoEdit_NatureAct.class);
                    intent.putExtra("videoPath", videoFile.getAbsolutePath());
                    VideoGallary_NatureAct.this.startActivity(intent);
                    VideoGallary_NatureAct.this.finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lists the videos of one folder, fixed by the index passed to its constructor. It reads
     * folders live, so that index only stays valid while folders is not rebuilt.
     */
    class SubImageAdapter extends BaseAdapter {
        SubImageHolder holder;
        int folderIndex;
        private LayoutInflater inflater;

        class SubImageHolder {
            RelativeLayout checkedLayout;
            ImageView selectIcon;
            ImageView thumbnail;
            RelativeLayout uncheckedLayout;

            SubImageHolder() {
            }
        }

        SubImageAdapter(int position) {
            this.folderIndex = position;
            this.inflater = LayoutInflater.from(VideoGallary_NatureAct.this);
        }

        public int getCount() {
            return VideoGallary_NatureAct.folders.get(this.folderIndex).getItems().size();
        }

        public Object getItem(int position) {
            return VideoGallary_NatureAct.folders.get(this.folderIndex).getItems().get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = this.inflater.inflate(R.layout.custom_sub_images, viewGroup, false);
                this.holder = new SubImageHolder();
                this.holder.thumbnail = (ImageView) view.findViewById(R.id.img_subPhotos);
                this.holder.selectIcon = (ImageView) view.findViewById(R.id.img_subPhotos_select);
                this.holder.uncheckedLayout = (RelativeLayout) view.findViewById(R.id.rel_unchek);
                this.holder.checkedLayout = (RelativeLayout) view.findViewById(R.id.rel_chek);
                view.setTag(this.holder);
            } else {
                this.holder = (SubImageHolder) view.getTag();
            }
            try {
                // Glide loads both the thumbnail and the selection icon from the same video path.
                Glide.with(VideoGallary_NatureAct.this).load(((VideoItem) VideoGallary_NatureAct.folders.get(this.folderIndex).getItems().get(position)).getPath()).into(this.holder.thumbnail);
                Glide.with(VideoGallary_NatureAct.this).load(((VideoItem) VideoGallary_NatureAct.folders.get(this.folderIndex).getItems().get(position)).getPath()).into(this.holder.selectIcon);
                // A selection count of zero shows the unchecked overlay; any other count shows the
                // checked overlay instead.
                if (((VideoItem) VideoGallary_NatureAct.folders.get(this.folderIndex).getItems().get(position)).getSelectionCount() == 0) {
                    this.holder.uncheckedLayout.setVisibility(View.VISIBLE);
                    this.holder.checkedLayout.setVisibility(View.GONE);
                } else {
                    String item = "" + ((VideoItem) VideoGallary_NatureAct.folders.get(this.folderIndex).getItems().get(position)).getSelectionCount();
                    this.holder.uncheckedLayout.setVisibility(View.GONE);
                    this.holder.checkedLayout.setVisibility(View.VISIBLE);
                }
                // The listener carries both indices so ItemClickListener can look up the VideoItem
                // in folders.
                view.setOnClickListener(new ItemClickListener(this.folderIndex, position));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Must run before loadFolders, which reads folderGrid's visibility and writes titleView.
     */
    private void initViews() {
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.folderGrid = (GridView) findViewById(R.id.grid_imgfolder);
        this.subImageGrid = (GridView) findViewById(R.id.grid_subimage);
        this.backButton.setOnClickListener(new BackClickListener());
    }

    /**
     * Rebuilds folders only while the folder grid is visible; otherwise it returns the current
     * list untouched. Rows are grouped by bucket_display_name in first-seen order, so rows A1, B1,
     * A2 give folder A with two videos, then folder B with one.
     */
    public ArrayList<VideoFolder> loadFolders() {
        Boolean isSelected = Boolean.valueOf(false);
        if (this.folderGrid.getVisibility() == View.VISIBLE) {
            folders.clear();
            folders = new ArrayList();
            // "_data" is read as the file path and "bucket_display_name" as the folder key.
            // "datetaken DESC" returns the newest rows first, so each folder's videos stay
            // newest-first as they are appended.
            Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name"}, null, null, "datetaken DESC");
            int pathColumn = cursor.getColumnIndexOrThrow("_data");
            int bucketColumn = cursor.getColumnIndexOrThrow("bucket_display_name");
            int index = 0;
            // Each row runs a linear search over folders, so the cost grows with rows times
            // distinct buckets. index keeps the match for the append below.
            while (cursor.moveToNext()) {
                try {
                    String path = cursor.getString(pathColumn);
                    for (int i = 0; i < folders.size(); i++) {
                        if (((VideoFolder) folders.get(i)).getFolderName().equals(cursor.getString(bucketColumn))) {
                            this.folderFound = true;
                            index = i;
                            break;
                        }
                        this.folderFound = false;
                    }
                    ArrayList<VideoItem> items;
                    VideoItem videoItem;
                    // The append copies the folder's existing list into a new one, adds the video
                    // and stores the new list with setItems, instead of adding to the old list in
                    // place.
                    if (this.folderFound) {
                        items = new ArrayList();
                        videoItem = new VideoItem();
                        videoItem.setPath(path);
                        videoItem.setSelected(isSelected);
                        videoItem.setSelectionCount(0);
                        items.addAll(((VideoFolder) folders.get(index)).getItems());
                        items.add(videoItem);
                        ((VideoFolder) folders.get(index)).setItems(items);
                    } else {
                        items = new ArrayList();
                        videoItem = new VideoItem();
                        videoItem.setPath(path);
                        videoItem.setSelected(isSelected);
                        videoItem.setSelectionCount(0);
                        items.add(videoItem);
                        VideoFolder videoFolder = new VideoFolder();
                        videoFolder.setFolderName(cursor.getString(bucketColumn));
                        videoFolder.setItems(items);
                        folders.add(videoFolder);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            cursor.close();
            // Spacing, columns and the adapter are set only after the cursor is fully read and
            // closed, so the adapter starts with the finished list.
            this.folderAdapter = new FolderAdapter();
            this.folderGrid.setHorizontalSpacing(5);
            this.folderGrid.setVerticalSpacing(5);
            this.folderGrid.setNumColumns(3);
            this.titleView.setText("Gallery");
            this.folderGrid.setAdapter(this.folderAdapter);
        }
        return folders;
    }

    /**
     * From the folder grid this starts HomeActivity and finishes, replacing the default back
     * behavior. From the video grid it only swaps the grids back and resets the title.
     */
    public void onBackPressed() {
        if (this.folderGrid.getVisibility() == View.VISIBLE) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        try {
            this.titleView.setText("Gallery");
            this.subImageGrid.setVisibility(View.GONE);
            this.folderGrid.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.naturegallery_video);
        // Applies FontHelper.helveticaInstance to the whole content view tree once, right after
        // inflation.
        FontHelper.helveticaInstance.applyFontRecursively(this, findViewById(android.R.id.content));
        selectedItems = new ArrayList();
        initViews();
        loadFolders();
        // mode is read after loadFolders, but only clicks use it, so this order does not affect
        // the listing. When the extra is absent the value stays 0, which leads to the editor.
        if (!(getIntent() == null || getIntent().getExtras() == null)) {
            this.mode = getIntent().getIntExtra("isTrim", 0);
        }
    }
}
