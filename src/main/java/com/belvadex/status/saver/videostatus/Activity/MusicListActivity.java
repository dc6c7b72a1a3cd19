/*
 * Lets the user pick an mp3, either from a songs folder in external storage or by browsing device
 * storage, play it on a loop, choose a range with a two-thumb seekbar, and trim that range to a
 * temp file before handing off to the editor. Two RecyclerView adapters show the song list and the
 * folder browser, and their row taps call selectAudio, which either starts the file through
 * playAudio or toggles the shared static MediaPlayer. Static index fields record which row is
 * selected; both adapters read them when binding, and refreshAdapters rebinds the lists after a
 * selection changes. playAudio sets up the seekbar and a one-second poll that keeps playback
 * inside the chosen range, and the add-music card releases the player and calls trimAudio with
 * trimStartMs and trimEndMs. Songs are read off the UI thread by LoadSongsTask, which onCreate
 * starts after the views are bound.
 */
package com.belvadex.status.saver.videostatus.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.belvadex.status.saver.R;
import com.belvadex.status.saver.model.EditParams;
import com.belvadex.status.saver.model.MediaItem;
import com.belvadex.status.saver.model.SongInfo;
import com.belvadex.status.saver.videostatus.Utils.PathConfig;
import com.google.android.play.core.splitcompat.SplitCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class MusicListActivity extends Activity implements View.OnClickListener {
    /**
     * Selection indices are static so the adapters and the activity share them; -1 means no row is
     * selected. Each click handler below resets this one to -1.
     */
    public static int selectedSongIndex = -1;
    /**
     * Position of the selected row in the songs list; SongAdapter compares it with each bound
     * position to choose the playing or idle look.
     */
    public static int selectedSongPosition = -1;
    /**
     * Position of the selected mp3 row in the folder browser. It is cleared whenever a song row is
     * chosen, so at most one list shows a playing row.
     */
    public static int selectedFilePosition = -1;
    /**
     * One player shared by the activity and both adapters. A null value tells the adapters that
     * nothing is loaded, so each path that releases it also sets it to null.
     */
    public static MediaPlayer mediaPlayer;
    public static EmptyAdapter emptyAdapter;
    /**
     * Bounds of the chosen range in milliseconds. They are always whole seconds times 1000,
     * because valueChanged and the poll loop build them from second values.
     */
    public static int trimStartMs;
    public static int trimEndMs;
    public TextView leftPointerText;
    public TextView rightPointerText;
    /**
     * Kept in a field so the runnable can re-post itself through the handler once a second.
     */
    public Runnable seekPollRunnable;
    public RecyclerView folderRecyclerView;
    public ArrayList<Object> placeholderList;
    public long progressIntervalMs;
    public static FileAdapter fileAdapter;
    public TextView noDataText;

    LinearLayout folderRootLayout;
    CardView addMusicCard;
    /**
     * 1 while the loaded audio passed playAudio and 0 after playAudio failed; the add-music click
     * refuses to trim when it is 0.
     */
    int audioValid;
    CrystalRangeSeekbar rangeSeekbar;
    /**
     * Read from the launching intent's EditParams. When false, intentValue is passed to the
     * seekbar as a fixed gap between its thumbs.
     */
    boolean fromIntentFlag;
    int intentValue;

    private TextView noMusicText;
    public static SongAdapter songAdapter;
    private Button musicTabButton;
    private Button fileManagerButton;
    private RecyclerView songsRecyclerView;
    private ArrayList<SongInfo> songList;
    private ArrayList<MediaItem> fileList;
    private ImageView backImage;
    private String selectedPath;
    private RecyclerView horizontalRecyclerView;
    private RelativeLayout fileManagerLayout, musicInternalLayout;

    public MusicListActivity() {
        new Handler();
        this.songList = new ArrayList<>();
        this.fileList = new ArrayList<>();
        this.placeholderList = new ArrayList<>();
        this.progressIntervalMs = 4000L;
    }

    /**
     * Both tab buttons are reset to the unselected look first, and the given button is styled
     * last. The order matters because the argument is one of those two buttons, so its styling
     * would otherwise be overwritten.
     */
    private void highlightTab(Button button) {
        this.musicTabButton.setBackground(this.getResources().getDrawable(R.drawable.btn_music_unselect));
        this.musicTabButton.setTextColor(this.getResources().getColor(R.color.titl_txt_clr));
        this.fileManagerButton.setBackground(this.getResources().getDrawable(R.drawable.btn_music_unselect));
        this.fileManagerButton.setTextColor(this.getResources().getColor(R.color.titl_txt_clr));
        button.setBackground(this.getResources().getDrawable(R.drawable.btn_music_select));
        button.setTextColor(this.getResources().getColor(R.color.white));
    }

    /**
     * Fills fileList with the mp3 files and subfolders of folderPath and shows them in the folder
     * browser. If the folder does not exist, the current list is left as it is.
     */
    private void listFolder(String folderPath) {
        File folder = new File(folderPath);
        // fileList is cleared only after the folder is known to exist, so a bad path keeps the
        // previous listing on screen.
        if (folder.exists()) {
            this.fileList.clear();
            if (folder.listFiles() != null) {
                for (File childFile : folder.listFiles()) {
                    // A child is kept if it is a directory or ends in .mp3 or .MP3, and it is
                    // dropped if its name starts with a dot. For example, song.mp3 and Music are
                    // kept, clip.wav is dropped, and a hidden .cache folder is dropped even though
                    // it is a directory.
                    if (!childFile.getName().endsWith(".mp3") && !childFile.getName().endsWith(".MP3") && !childFile.isDirectory()
                            || childFile.getName().startsWith(".")
                    ) {
                        continue;
                    }
                    MediaItem mediaItem = new MediaItem();
                    mediaItem.setPath(childFile.getAbsolutePath());
                    this.fileList.add(mediaItem);
                    // The adapter is built over fileList itself, so FileAdapter.items and fileList
                    // are the same list object, and a folder click that clears items also clears
                    // fileList. fileAdapter is only assigned once at least one child is kept,
                    // which is why refreshAdapters checks the list size first.
                    this.folderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                    fileAdapter = new FileAdapter(this.fileList);
                    this.noDataText.setVisibility(View.GONE);
                    this.folderRecyclerView.setVisibility(View.VISIBLE);
                    this.folderRecyclerView.setAdapter(fileAdapter);
                    fileAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Trims the selected mp3 to the current seekbar range and writes it to the temp folder under
     * the main folder in PathConfig.filesDirPath. On success it opens the editor and finishes this
     * activity. On failure only a log line is written.
     */
    private void trimAudio(final String sourcePath) {
        String mainFolderName = this.getResources().getString(R.string.mainFolder);
        String basePath = PathConfig.filesDirPath;

        File folder = new File(basePath + "/" + mainFolderName);
        // mkdir creates only one level, so the base path in PathConfig.filesDirPath has to exist
        // already for the main and temp folders to be created.
        if (!folder.exists()) {
            folder.mkdir();
        }

        File tempFolder = new File(folder, this.getResources().getString(R.string.temp_folder));
        if (!tempFolder.exists()) {
            tempFolder.mkdir();
        }

        // The output name is fixed, so any earlier result is deleted first and each trim writes a
        // fresh Video_music.mp3 in the temp folder.
        File outputFile = new File(tempFolder, "Video_music" + ".mp3");
        if (outputFile.exists()) {
            Log.e("TrimeActivity", outputFile.delete() ? "file delete" : "file not Deleted ");
            Log.e("TrimeActivity", "exit");
        } else {
            Log.e("TrimeActivity", "not exit");
        }

        String destinationPath = outputFile.getAbsolutePath();

        // With trimStartMs 5000 and trimEndMs 20000, the clip below starts at 5 and runs for 15.
        // Integer division is exact here because both bounds are multiples of 1000.
        VideoHandle.EpVideo trimRequest = new VideoHandle.EpVideo(sourcePath);
        // start and length of the clip, in seconds
        trimRequest.clip(trimStartMs / 1000, (trimEndMs - trimStartMs) / 1000);

        // exec runs the request and reports through the three callbacks. Only onSuccess moves the
        // flow on; the other two just log.
        VideoHandle.EpEditor.exec(trimRequest, new VideoHandle.EpEditor.OutputOption(destinationPath), new VideoHandle.OnEditorListener() {
            @Override
            public void onSuccess() {
                Log.e("TrimeActivity", "TrimeActivity***************************  onSuccess   1");
                // The UI work is posted with runOnUiThread, so it does not depend on which thread
                // the editor calls back on.
                MusicListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("TrimeActivity", "TrimeActivity***************************  onSuccess   2");
                        // Clearing the not-touchable flag lets the window take touches again
                        // before the editor's music playback starts and this activity closes.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        EditImageActivity.playBackgroundMusic(MusicListActivity.this);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure() {
                Log.e("TrimeActivity", "TrimeActivity***************************  onFailure   1");
            }

            @Override
            public void onProgress(float value) {
                Log.e("TrimeActivity", "TrimeActivity***********---------------------------------------onProgress");
            }
        });
    }

    /**
     * Replaces the shared player with a looping one for path, reads its length to set up the
     * seekbar and the pointer labels, and resets the range. Any exception along the way ends in
     * the catch block, which marks the audio invalid and disables the seekbar.
     */
    private void playAudio(final String path) {
        try {
            if (mediaPlayer != null) {
                // The previous player is released before the static field is replaced by the
                // new instance.
                mediaPlayer.release();
            }
            // The new player goes into the static field, so the adapters' null checks and the
            // button handlers all see it straight away.
            mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(path));
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
            Log.e("pathh", "--3--");
            final long durationSeconds;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(String.valueOf(Uri.parse(path)));
            // The duration metadata is in milliseconds and is cut to whole seconds. For example,
            // 185432 ms gives 185 s, which becomes the seekbar maximum and shows as 03:05 on the
            // right pointer.
            durationSeconds = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            retriever.release();
            leftPointerText.setText("00:00:00");
            rightPointerText.setText(formatTime((int) durationSeconds));
            rangeSeekbar.setMinValue(0);
            rangeSeekbar.setMaxValue(durationSeconds);
            // The fixed gap is set only when the activity was not opened with the intent flag, so
            // the range keeps the width passed in intentValue.
            if (!fromIntentFlag) {
                rangeSeekbar.setFixGap(intentValue);
                rangeSeekbar.apply();
            }
            // Both bounds go back to 0 for the new file. A trimEndMs of 0 tells the poll loop to
            // use the full duration.
            rangeSeekbar.setEnabled(true);
            trimStartMs = 0;
            trimEndMs = 0;
            audioValid = 1;
            // The range listener and the loop poll are attached inside this callback, and they use
            // the player it passes in.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mediaPlayer) {
                    rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                        @Override
                        public void valueChanged(Number collapsedValue, Number expandedValue) {
                            try {
                                // Thumb values are in seconds. Moving the thumbs to 12 and 40 sets
                                // trimStartMs to 12000, seeks playback to 12 s, and sets trimEndMs
                                // to 40000.
                                int trimStartSec = collapsedValue.intValue();
                                int trimEndSec = expandedValue.intValue();
                                leftPointerText.setText(formatTime(trimStartSec));
                                trimStartMs = trimStartSec * 1000;
                                mediaPlayer.seekTo(trimStartMs);
                                rightPointerText.setText(formatTime(trimEndSec));
                                trimEndMs = trimEndSec * 1000;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Polls once a second and jumps back to the trim start when the trim end is passed.
                    final Handler handler = new Handler();
                    handler.postDelayed(seekPollRunnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Each tick re-posts itself one second later, so once started, the
                                // loop keeps going for as long as the handler lives. The try block
                                // swallows failures, such as calls on a player that has been
                                // released.
                                if (trimEndMs != 0) {
                                    if (mediaPlayer.getCurrentPosition() >= trimEndMs) {
                                        mediaPlayer.seekTo(trimStartMs);
                                    }
                                    handler.postDelayed(seekPollRunnable, 1000L);
                                } else {
                                    // With no end chosen yet, the end becomes the full length. For
                                    // a 185 s file that is 185000, so later ticks take the first
                                    // branch.
                                    trimEndMs = (int) (durationSeconds * 1000L);
                                    if (mediaPlayer.getCurrentPosition() >= trimEndMs) {
                                        mediaPlayer.seekTo(trimStartMs);
                                    }
                                    handler.postDelayed(seekPollRunnable, 1000L);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }, 1000L);
                }
            });
        } catch (Exception exception) {
            // The labels and seekbar are reset to an empty range, and audioValid 0 makes the
            // add-music click show an error toast instead of trimming.
            Log.e("path", "----" + exception.getMessage());
            leftPointerText.setText("00:00");
            rightPointerText.setText("00:00");
            audioValid = 0;
            rangeSeekbar.setMinValue(0);
            rangeSeekbar.setMaxValue(0);
            rangeSeekbar.setEnabled(false);
        }
    }

    /**
     * Formats seconds as mm:ss. Hours are split off but left out of the result, so 3725 s gives
     * 02:05, and minutes never pass 59.
     */
    public static String formatTime(int timeInSeconds) {
        int hours = timeInSeconds / 3600;
        int remainingSeconds = timeInSeconds % 3600;
        int minutes = remainingSeconds / 60;
        int seconds = remainingSeconds % 60;
        String minuteText = String.format("%02d", minutes);
        String secondText = String.format("%02d", seconds);
        return minuteText + ":" + secondText;
    }

    /**
     * Formats milliseconds as h:mm:ss when there is at least one hour, and mm:ss otherwise. Values
     * of zero or less, and values of a full day or more, give 00:00.
     */
    public static String formatDuration(int timeInMillis) {
        if (timeInMillis <= 0 || timeInMillis >= 86400000) {
            return "00:00";
        }

        // For 3725000 ms, totalSeconds is 3725, seconds is 5, minutes is 62 % 60 = 2 and hours is
        // 1, giving 1:02:05. For 125000 ms, hours is 0 and the result is 02:05.
        int totalSeconds = timeInMillis / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        String timeText = hours > 0
                ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();

        return timeText;
    }

    /**
     * Binds every view and click listener. The first listing of the storage root and the music-tab
     * highlight come last, because they need the recycler views, the no-data label and the tab
     * buttons found above.
     */
    private void initViews() {
        this.backImage = (ImageView) this.findViewById(R.id.img_music_back);
        this.rangeSeekbar = (CrystalRangeSeekbar) this.findViewById(R.id.rangeSeekbar4);
        this.musicTabButton = (Button) this.findViewById(R.id.btn_music);
        this.fileManagerButton = (Button) this.findViewById(R.id.btn_filemanager);
        this.fileManagerLayout = (RelativeLayout) this.findViewById(R.id.file_manger_rel);
        this.folderRecyclerView = (RecyclerView) this.findViewById(R.id.ll_listview_top);
        this.noDataText = (TextView) this.findViewById(R.id.tv_no_data);
        this.horizontalRecyclerView = (RecyclerView) this.findViewById(R.id.root_lstReview);
        this.horizontalRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.leftPointerText = (TextView) this.findViewById(R.id.left_pointer_music);
        this.rightPointerText = (TextView) this.findViewById(R.id.right_pointer_music);
        this.addMusicCard = (CardView) this.findViewById(R.id.card_add_music);
        this.folderRootLayout = (LinearLayout) this.findViewById(R.id.tv_root);
        this.noMusicText = (TextView) this.findViewById(R.id.tv_no_data_music);
        this.musicInternalLayout = (RelativeLayout) this.findViewById(R.id.music_internl_rel);
        this.songsRecyclerView = (RecyclerView) this.findViewById(R.id.music_lstReview);
        this.backImage.setOnClickListener(this);
        this.musicTabButton.setOnClickListener(this);
        this.fileManagerButton.setOnClickListener(this);
        this.folderRootLayout.setOnClickListener(this);
        this.addMusicCard.setOnClickListener(this);
        // The browser opens at the root of primary shared storage; the tv_root view lists the same
        // path again when clicked.
        this.listFolder("/storage/emulated/0");
        this.highlightTab(this.musicTabButton);
    }

    /**
     * Flips the shared player between playing and paused, and does nothing when no player is
     * loaded.
     */
    private void togglePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
        }
    }

    /**
     * The SplitCompat calls run right after the base context is attached, so this activity can use
     * code and resources from installed feature splits.
     */
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        SplitCompat.install(this);
        SplitCompat.installActivity(this);
    }

    /**
     * The player is paused, released and set to null before the activity goes, so neither adapter
     * binds rows against a released player.
     */
    @Override
    public void onBackPressed() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onBackPressed();
    }

    /**
     * Handles the tab buttons, the add-music card, the back image and the root-folder row, which
     * are all the views initViews registers with this listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_filemanager:
                this.highlightTab(this.fileManagerButton);
                this.fileManagerLayout.setVisibility(View.VISIBLE);
                this.musicInternalLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_music:
                this.highlightTab(this.musicTabButton);
                this.fileManagerLayout.setVisibility(View.GONE);
                this.musicInternalLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.card_add_music:
                // Playback is stopped and released before validation. As a result, even a click
                // that fails one of the checks below leaves no player loaded.
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // Three checks run in turn: a file must have been picked, playAudio must not have
                // failed on it, and the path must end in lowercase .mp3. Only a path that passes
                // all three reaches trimAudio.
                if (this.selectedPath == null) {
                    Toast.makeText(this, "Please Select Audio File", Toast.LENGTH_LONG).show();
                    return;
                }
                if (audioValid == 0) {
                    Toast.makeText(this, "Please Select Currect Audio File", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (this.selectedPath.endsWith(".mp3")) {
                    this.trimAudio(this.selectedPath);
                    return;
                }
                Toast.makeText(this, "Please Select only mp3 Audio file", Toast.LENGTH_SHORT).show();

                break;
            case R.id.img_music_back:
                this.onBackPressed();
                break;
            // Lists the storage root again, which takes the browser back to its top level after
            // moving into subfolders.
            case R.id.tv_root:
                this.listFolder("/storage/emulated/0");
                break;
            default:
                break;
        }
    }

    /**
     * Reads the launch parameters, binds the views and starts loading the songs list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_music_list);


        Intent intent = this.getIntent();
        // The EditParams extra is read without a null check, so the launching intent is expected
        // to carry it under mIntentData.
        EditParams params = (EditParams) intent.getSerializableExtra("mIntentData");
        fromIntentFlag = params.isFromIntent();
        // intentValue is read only in this case, which is also the only case where playAudio uses
        // it.
        if (!fromIntentFlag) {
            intentValue = params.getIntentValue();
        }
        audioValid = 1;
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            // An exception while binding views is printed and does not stop onCreate, so song
            // loading still starts.
            this.initViews();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        new LoadSongsTask().execute(new Void[0]);
    }

    /**
     * Releases the shared player and sets it to null, like onBackPressed, so the static field does
     * not keep a released instance.
     */
    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Pauses without releasing, so the same player and its position are still loaded when the
     * activity comes back to the foreground.
     */
    @Override
    protected void onPause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        super.onPause();
    }

    /**
     * Rebinds every list that has items, so a row that lost its selection redraws in the idle
     * style. Each call is guarded by its list's size because an adapter is only created once its
     * list has contents.
     */
    public void refreshAdapters() {
        if (this.songList.size() > 0) {
            songAdapter.notifyDataSetChanged();
        }
        if (this.placeholderList.size() > 0) {
            emptyAdapter.notifyDataSetChanged();
        }
        if (this.fileList.size() > 0) {
            fileAdapter.notifyDataSetChanged();
        }
    }

    // actionType 0 starts playing the file, 1 toggles play/pause of the current one.
    public void selectAudio(String filePath, int position, int actionType) {
        // selectedPath is recorded before the action runs, so a later add-music click trims the
        // last file tapped, even if that tap only toggled playback.
        this.selectedPath = filePath;
        if (actionType == 0) {
            this.playAudio(filePath);
        } else if (actionType == 1) {
            this.togglePlayback();
        }
    }

    /**
     * Abstract adapter type used only for the static emptyAdapter field, which refreshAdapters
     * notifies when placeholderList is not empty.
     */
    public abstract class EmptyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    }

    /**
     * Loads the files from the songs folder under the main folder on external storage. The list is
     * cleared in onPreExecute, the files are read in doInBackground, and the results are published
     * in onPostExecute.
     */
    private class LoadSongsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Results collect in a list owned by the task while the background thread runs, so
         * songList is touched only on the UI thread.
         */
        private final ArrayList<SongInfo> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Every entry in the songs folder is added, with no extension filter. A missing
                // folder gives a null listing, so the list stays empty.
                File directory = new File(Environment.getExternalStorageDirectory() + "/" + MusicListActivity.this.getResources().getString(R.string.mainFolder) + "/songs/");
                File[] songFiles = directory.listFiles();
                if (songFiles != null) {
                    for (File songFile : songFiles) {
                        SongInfo songInfo = new SongInfo();
                        songInfo.setPath(songFile.getAbsolutePath());
                        // The duration comes from the JNI helper and is stored as text;
                        // SongAdapter reads the file's own metadata for display instead.
                        String duration = String.valueOf(Jni.VideoUitls.getDuration(songFile.getAbsolutePath()));
                        songInfo.setDuration(duration);
                        loaded.add(songInfo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread. It creates the song adapter and switches between the list and the
         * no-music label, depending on whether any files were found.
         */
        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // The songs join the list only here, with the adapter that shows them.
            songList.addAll(loaded);
            songsRecyclerView.setLayoutManager(new LinearLayoutManager(MusicListActivity.this));
            songAdapter = new SongAdapter(songList);
            songsRecyclerView.setAdapter(songAdapter);
            if (songList.size() > 0) {
                songsRecyclerView.setVisibility(View.VISIBLE);
                noMusicText.setVisibility(View.GONE);
            } else {
                songsRecyclerView.setVisibility(View.GONE);
                noMusicText.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Clears songList on the UI thread before the background work starts, so a repeated load
         * does not add duplicate rows.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            songList.clear();
        }
    }

    /**
     * Shows the current folder's subfolders and mp3 files. Tapping a folder replaces the list with
     * that folder's contents, and tapping an mp3 plays it through the activity.
     */
    public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {
        public ArrayList<MediaItem> items;

        /**
         * The list is kept by reference. listFolder passes fileList, so changes made here also
         * show up in the activity's list.
         */
        public FileAdapter(ArrayList<MediaItem> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(FileViewHolder fileViewHolder, int position) {
            // A row counts as a folder when its name does not end in .mp3 or .MP3, which matches
            // the filter used to build the list.
            final String fileName = new File(this.items.get(position).getPath()).getName();
            fileViewHolder.folderName.setText(fileName);
            if (!fileName.endsWith(".mp3") && !fileName.endsWith(".MP3")) {
                fileViewHolder.folderIcon.setImageResource(R.drawable.ic_folder);
                fileViewHolder.folderIcon.setVisibility(View.VISIBLE);
                fileViewHolder.pauseIcon.setVisibility(View.GONE);
                fileViewHolder.folderPlayAnimation.setVisibility(View.GONE);
            } else {
                fileViewHolder.folderIcon.setImageResource(R.drawable.ic_music_play);
                try {
                    // An mp3 row shows the pause icon and the animation only when it is the
                    // selected file and a player exists; otherwise it shows the plain play icon.
                    if (MusicListActivity.selectedFilePosition == position) {
                        if (MusicListActivity.mediaPlayer != null) {
                            fileViewHolder.pauseIcon.setVisibility(View.VISIBLE);
                            fileViewHolder.folderPlayAnimation.setVisibility(View.VISIBLE);
                            fileViewHolder.folderIcon.setVisibility(View.GONE);
                            Log.e("img", "-5-");
                        } else {
                            fileViewHolder.folderIcon.setVisibility(View.VISIBLE);
                            fileViewHolder.pauseIcon.setVisibility(View.GONE);
                            fileViewHolder.folderPlayAnimation.setVisibility(View.GONE);
                            Log.e("img", "-6-");
                        }
                    } else {
                        fileViewHolder.pauseIcon.setVisibility(View.GONE);
                        fileViewHolder.folderPlayAnimation.setVisibility(View.GONE);
                        fileViewHolder.folderIcon.setVisibility(View.VISIBLE);
                        Log.e("img", "-4-");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The click handler captures the bound position and looks it up in items when clicked,
            // so it reads whatever entry is at that index at the time of the click.
            fileViewHolder.folderClickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opening a folder rebuilds items in place with the same filter as listFolder:
                    // mp3 files and directories, with dot-prefixed names skipped.
                    if (!fileName.endsWith(".mp3") && !fileName.endsWith(".MP3")) {
                        File folder = new File(new File(new File(items.get(position).getPath()).getAbsolutePath()).getAbsolutePath());
                        if (folder.exists()) {
                            // items is cleared before the listing is checked, so a folder whose
                            // listing is null shows an empty list along with the toast.
                            items.clear();
                            if (folder.listFiles() != null) {
                                Log.e("song", "-5-");
                                if (folder.listFiles().length > 0) {
                                    Log.e("song", "-55-");
                                    for (File childFile : folder.listFiles()) {
                                        // The no-data label is toggled for each child, but the
                                        // check on items.size below runs last in each pass, so the
                                        // final state follows whether anything was kept. For
                                        // example, a folder with only a.wav ends with the no-data
                                        // label showing.
                                        if (childFile.getName().endsWith(".mp3") || childFile.getName().endsWith(".MP3") || childFile.isDirectory()) {
                                            Log.e("song", "-7-");
                                            if (!childFile.getName().startsWith(".")) {
                                                Log.e("song", "-8-");
                                                MediaItem mediaItem = new MediaItem();
                                                mediaItem.setPath(childFile.getAbsolutePath());
                                                items.add(mediaItem);
                                                notifyDataSetChanged();
                                            }
                                            noDataText.setVisibility(View.GONE);
                                            folderRecyclerView.setVisibility(View.VISIBLE);
                                        } else {
                                            Log.e("song", "-555  5-");
                                            noDataText.setVisibility(View.VISIBLE);
                                            folderRecyclerView.setVisibility(View.GONE);
                                        }
                                        if (items.size() > 0) {
                                            noDataText.setVisibility(View.GONE);
                                            folderRecyclerView.setVisibility(View.VISIBLE);
                                        } else {
                                            noDataText.setVisibility(View.VISIBLE);
                                            folderRecyclerView.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    // The folder exists but has no children, so the no-data label
                                    // replaces the list.
                                    noDataText.setVisibility(View.VISIBLE);
                                    folderRecyclerView.setVisibility(View.GONE);
                                }
                            } else {
                                Toast.makeText(MusicListActivity.this, "No Data 3", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MusicListActivity.this, "No Data 2", Toast.LENGTH_SHORT).show();
                        }
                        notifyDataSetChanged();
                        return;
                    }
                    // Choosing a file clears both song selections, then refreshes every adapter so
                    // any previously highlighted row redraws before playback starts.
                    MusicListActivity.selectedFilePosition = position;
                    MusicListActivity.selectedSongPosition = -1;
                    MusicListActivity.selectedSongIndex = -1;
                    MusicListActivity.this.refreshAdapters();
                    MusicListActivity.this.selectAudio(new File(items.get(position).getPath()).getAbsolutePath(), position, 0);
                    Log.e("img", "-44-");
                }
            });
            // The pause icon reacts only on the selected row. Its icons are flipped from the state
            // before the toggle, so a playing row goes back to the play icon as it pauses.
            fileViewHolder.pauseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MusicListActivity.selectedFilePosition == position) {
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                fileViewHolder.folderIcon.setVisibility(View.VISIBLE);
                                fileViewHolder.pauseIcon.setVisibility(View.GONE);
                                fileViewHolder.folderPlayAnimation.setVisibility(View.GONE);
                                Log.e("img", "-7-");
                            } else {
                                fileViewHolder.folderIcon.setVisibility(View.GONE);
                                fileViewHolder.pauseIcon.setVisibility(View.VISIBLE);
                                fileViewHolder.folderPlayAnimation.setVisibility(View.VISIBLE);
                                Log.e("img", "-8-");
                            }
                        }
                        MusicListActivity.this.selectAudio(new File(items.get(position).getPath()).getAbsolutePath(), position, 1);
                    }
                }
            });
        }

        /**
         * Inflates one folder or mp3 row; all rows use the same layout.
         */
        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_folder_audio, viewGroup, false);
            return new FileViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Holds the views of one folder browser row: its icon, name, click area, pause icon and
         * play animation.
         */
        public class FileViewHolder extends RecyclerView.ViewHolder {
            ImageView folderIcon;
            TextView folderName;
            LinearLayout folderClickArea;
            ImageView pauseIcon;
            LottieAnimationView folderPlayAnimation;

            public FileViewHolder(View view) {
                super(view);
                this.folderIcon = (ImageView) view.findViewById(R.id.img_foldr);
                this.folderName = (TextView) view.findViewById(R.id.txt_foldrnm);
                this.folderClickArea = (LinearLayout) view.findViewById(R.id.clik_folder_lin);
                this.pauseIcon = (ImageView) view.findViewById(R.id.img_pus);
                this.folderPlayAnimation = (LottieAnimationView) view.findViewById(R.id.img_foldersong_ply);
            }
        }
    }

    /**
     * Shows the files from the songs folder. Each row shows the name, its length and size, and a
     * playing or idle look based on selectedSongPosition and the shared player.
     */
    public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {
        public ArrayList<SongInfo> items;

        public SongAdapter(ArrayList<SongInfo> songItems) {
            this.items = songItems;
        }

        /**
         * Each bind reads the file's metadata and size again, on the calling thread. If that
         * fails, the exception is printed and the duration label is not set.
         */
        @Override
        public void onBindViewHolder(SongViewHolder songViewHolder, int position) {
            songViewHolder.nameText.setText(new File(this.items.get(position).getPath()).getName());
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(this.items.get(position).getPath());
                String formattedDuration = formatDuration(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                retriever.release();
                // The size is shown in megabytes with two decimals. A file of 5242880 bytes gives
                // 5242880 / 1024 / 1024 = 5.00 MB.
                double fileSize = new File(this.items.get(position).getPath()).length();
                songViewHolder.durationText.setText(new StringBuilder()
                        .append(formattedDuration)
                        .append(" | ").append(String.format("%.2f", fileSize / 1024.0 / 1024.0))
                        .append(" MB")
                        .toString());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            try {
                // There are three looks: an unselected row shows the pause icon with normal
                // colours, a selected row with a loaded player shows the play icon, the animation
                // and highlight colours, and a selected row without a player shows the pause icon
                // again.
                if (MusicListActivity.selectedSongPosition != position) {
                    Log.e("onBindView", "---" + MusicListActivity.selectedSongPosition + " != " + position);
                    songViewHolder.playIcon.setVisibility(View.GONE);
                    songViewHolder.playAnimation.setVisibility(View.GONE);
                    songViewHolder.nameText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.music_nm_clr));
                    songViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.music_time_mb_clr));
                    songViewHolder.pauseIcon.setVisibility(View.VISIBLE);
                } else if (MusicListActivity.mediaPlayer != null) {
                    Log.e("onBindView", "--mp---");
                    songViewHolder.playIcon.setVisibility(View.VISIBLE);
                    songViewHolder.playAnimation.setVisibility(View.VISIBLE);
                    songViewHolder.nameText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_nm_clr));
                    songViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_time_mb_clr));
                    songViewHolder.pauseIcon.setVisibility(View.GONE);
                } else {
                    Log.e("onBindView", "--els---");
                    songViewHolder.pauseIcon.setVisibility(View.VISIBLE);
                    songViewHolder.playIcon.setVisibility(View.GONE);
                    songViewHolder.playAnimation.setVisibility(View.GONE);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                Log.e("onBindView", "" + exception);
            }
            // The play icon works only on the selected row. Its look is flipped from the state
            // before the toggle, and then selectAudio with action 1 pauses or resumes the player.
            songViewHolder.playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MusicListActivity.selectedSongPosition == position) {
                        if (MusicListActivity.mediaPlayer != null) {
                            if (MusicListActivity.mediaPlayer.isPlaying()) {
                                songViewHolder.pauseIcon.setVisibility(View.VISIBLE);
                                songViewHolder.playIcon.setVisibility(View.GONE);
                                songViewHolder.playAnimation.setVisibility(View.GONE);
                                songViewHolder.nameText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.music_nm_clr));
                                songViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.music_time_mb_clr));
                            } else {
                                songViewHolder.pauseIcon.setVisibility(View.GONE);
                                songViewHolder.playIcon.setVisibility(View.VISIBLE);
                                songViewHolder.playAnimation.setVisibility(View.VISIBLE);
                                songViewHolder.nameText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_nm_clr));
                                songViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_time_mb_clr));
                            }
                        }
                        MusicListActivity.this.selectAudio(new File(SongAdapter.this.items.get(position).getPath()).getAbsolutePath(), position, 1);
                    }
                }
            });
            // Tapping the pause icon selects this song, clears the file-browser selection, rebinds
            // the lists, shows the playing look, and starts the file from the beginning with
            // action 0.
            songViewHolder.pauseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MusicListActivity.selectedSongPosition = position;
                    MusicListActivity.selectedSongIndex = -1;
                    MusicListActivity.selectedFilePosition = -1;
                    MusicListActivity.this.refreshAdapters();
                    songViewHolder.pauseIcon.setVisibility(View.GONE);
                    songViewHolder.playIcon.setVisibility(View.VISIBLE);
                    songViewHolder.playAnimation.setVisibility(View.VISIBLE);
                    songViewHolder.nameText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_nm_clr));
                    songViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_time_mb_clr));
                    MusicListActivity.this.selectAudio(new File(SongAdapter.this.items.get(position).getPath()).getAbsolutePath(), position, 0);
                }
            });
            // A tap anywhere on the row does the same as the pause icon: it selects the song and
            // starts it from the beginning.
            songViewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MusicListActivity.selectedSongPosition = position;
                    MusicListActivity.selectedSongIndex = -1;
                    MusicListActivity.selectedFilePosition = -1;
                    MusicListActivity.this.refreshAdapters();
                    songViewHolder.pauseIcon.setVisibility(View.GONE);
                    songViewHolder.playIcon.setVisibility(View.VISIBLE);
                    songViewHolder.playAnimation.setVisibility(View.VISIBLE);
                    songViewHolder.nameText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_nm_clr));
                    songViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_time_mb_clr));
                    MusicListActivity.this.selectAudio(new File(SongAdapter.this.items.get(position).getPath()).getAbsolutePath(), position, 0);
                }
            });
        }

        @Override
        public SongViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adepter_audio, viewGroup, false);
            return new SongViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Holds the views of one song row: the row layout, the play and pause icons, the play
         * animation and the name and duration labels.
         */
        public class SongViewHolder extends RecyclerView.ViewHolder {
            ImageView playIcon;
            LottieAnimationView playAnimation;
            TextView nameText;
            TextView durationText;
            LinearLayout rowLayout;
            ImageView pauseIcon;

            public SongViewHolder(View view) {
                super(view);
                this.rowLayout = (LinearLayout) view.findViewById(R.id.rl_main);
                this.playIcon = (ImageView) view.findViewById(R.id.iv_play);
                this.playAnimation = (LottieAnimationView) view.findViewById(R.id.img_song_ply);
                this.pauseIcon = (ImageView) view.findViewById(R.id.iv_music_pause);
                this.nameText = (TextView) view.findViewById(R.id.tv_musicname);
                this.durationText = (TextView) view.findViewById(R.id.tv_musicduaration);
            }
        }
    }
}
