/*
 * Builds and previews a photo slideshow, then exports it as a video. startProcessing clears the
 * preview and launches applyEffect on a background thread. applyEffect renders a transition
 * between each pair of app-wide bitmaps into numbered JPEG folders and appends every frame to
 * imageFrames. A 500 ms poll waits for 20 frames, then startSlideshow plays them as a chain of
 * runnables on uiHandler while loadCurrentThemeImage shows the matching theme image and a
 * MediaPlayer plays music. Export writes a concat list of the rendered folders and runs an ffmpeg
 * command that overlays the theme images and a snapshot of the preview. isProcessingDone and
 * isProcessingCancelled order the renders: a new request cancels a running pass, which then
 * restarts itself, and public static fields hold the format, theme, player and sticker view across
 * these steps.
 */
package com.belvadex.status.saver.videostatus.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvadex.status.saver.R;
import com.belvadex.status.saver.OpenAd.MyApplication;
import com.belvadex.status.saver.adapter.DurationAdapter;
import com.belvadex.status.saver.adapter.FrameAdapter;
import com.belvadex.status.saver.adapter.MovieThemeAdapter;
import com.belvadex.status.saver.adapter.StickerAdapter;
import com.belvadex.status.saver.adapter.ThemeAdapter;
import com.belvadex.status.saver.model.EditParams;
import com.belvadex.status.saver.model.ThemeItem;
import com.belvadex.status.saver.model.VideoItem;
import com.belvadex.status.saver.videostatus.StickerView.ZoomIconEvent;
import com.belvadex.status.saver.videostatus.StickerView.DeleteIconEvent;
import com.belvadex.status.saver.videostatus.StickerView.FlipIconEvent;
import com.belvadex.status.saver.videostatus.StickerView.StickerIcon;
import com.belvadex.status.saver.videostatus.StickerView.StickerItem;
import com.belvadex.status.saver.videostatus.StickerView.StickerView;
import com.belvadex.status.saver.videostatus.Utils.BitmapUtils;
import com.belvadex.status.saver.videostatus.Utils.FontHelper;
import com.belvadex.status.saver.videostatus.Utils.FlipAnimation;
import com.belvadex.status.saver.videostatus.Utils.FlipFrameUtils;
import com.belvadex.status.saver.videostatus.Utils.PathConfig;
import com.belvadex.status.saver.videostatus.Utils.RecyclerItemTouchListener;

import com.google.android.play.core.splitcompat.SplitCompat;
import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

/**
 * The activity is also the click listener for every tab, format button and playback control
 * registered in bindViews; onClick dispatches on the view id.
 */
public class EditImageActivity extends Activity implements View.OnClickListener {

    public static String themePath;
    public static String themeName;
    public static StickerView stickerView;
    public static String frameShape = "square";
    public static int outputHeight = 400;
    public static int outputWidth = 400;
    public static MediaPlayer musicPlayer;
    /**
     * Pool of transition indexes 0 to 18 that applyEffect draws from, once per image, when random
     * mode is on and currentEffect is 0; each value matches one branch of the setup and frame
     * chains there.
     */
    public static int[] effectOrder = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};
    private static String musicPath = null;
    /**
     * These three folders are resolved once, when the class is loaded, from
     * PathConfig.filesDirPath and the application context's string resources.
     */
    public static File rootDir = new File(PathConfig.filesDirPath);
    public static File mainDir = new File(rootDir, MyApplication.getAppContext().getString(R.string.mainFolder));
    public static final File tempDir = new File(mainDir, MyApplication.getAppContext().getString(R.string.temp_folder));
    // When set, a random transition is picked for every image.
    public static boolean isRandomEffect = true;
    public static boolean isBreakRequested = false;
    public static boolean isCancelled = false;
    /**
     * Index into the theme list as ordered by loadCurrentThemeImage and loadThemes, with folders
     * not named in PathConfig.effectNames first; theme clicks set it.
     */
    public static int selectedThemeIndex = 0;
    /**
     * Static and shared: startSlideshow posts its per-frame runnable here, and onClick, onPause
     * and the add-music path remove it to stop playback.
     */
    public static Handler uiHandler = new Handler();
    private LinearLayout frameRecycleLayout;
    private TextView widescreenText;
    private LinearLayout durationLayout;
    /**
     * Last valid index into imageFrames, recomputed on each startSlideshow call because the render
     * thread keeps appending frames while the preview runs.
     */
    public int maxFrameIndex;
    private LinearLayout addTextLayout;
    public Runnable playbackRunnable;
    private LinearLayout addStickersLayout;
    public Dialog saveDialog;
    private ImageView durationIcon;
    private ImageView addTextIcon;
    private ImageView addStickersIcon;
    private ImageView frameImageView;
    private TextView durationText;
    private TextView addTextLabel;
    private RelativeLayout previewContainer;
    private TextView addStickersText;
    private RecyclerView durationRecycler;
    private RecyclerView stickersRecycler;
    private RelativeLayout exportCard;
    private LinearLayout durationListLayout;
    public String[] stickerAssets;
    /**
     * Set at the start of each applyEffect pass to the bitmap list from
     * MyApplication.AppOpenAdManager; its size bounds the image loop.
     */
    ArrayList bitmapList;
    public String[] frameAssets;
    private ArrayList<ThemeItem> styleItems;
    public String logTag;
    private ArrayList<ThemeItem> durationItems;
    private ArrayList<ThemeItem> frameItems;
    public MovieThemeAdapter styleAdapter;
    private ThemeAdapter effectAdapter;
    public DurationAdapter durationAdapter;
    public FrameAdapter frameAdapter;
    private StickerAdapter stickerAdapter;
    /**
     * Position last tapped in the duration list; the same tap also restarts rendering.
     */
    public int selectedDuration;
    /**
     * Delay between preview frames, computed as framesPerSecond times 10, so 90 ms at 9 fps.
     */
    private long frameDurationMs;
    public LinearLayout processingLayout;
    private ImageView styleIcon;
    private ImageView effectIcon;
    private ImageView addMusicIcon;
    private ImageView formatIcon;
    private ImageView frameIcon;
    private TextView styleText;
    private TextView effectText;
    private TextView addMusicText;
    private TextView formatText;
    private TextView frameText;
    Runnable progressRunnable;
    private LinearLayout styleLayout;
    private LinearLayout effectLayout;
    private ImageView backIcon;
    private LinearLayout formatLayout;
    private ImageView previewImage;
    private LinearLayout frameLayout;
    private ImageView overviewImage;
    private LinearLayout editLayout;
    private RelativeLayout playPauseLayout;
    private RecyclerView styleRecycler;
    public ImageView playPauseIcon;
    private RecyclerView effectRecycler;
    public TextView currentTimeText;
    private RecyclerView frameRecycler;
    public TextView endTimeText;
    private ImageView portraitIcon;
    public SeekBar playSeekBar;
    private ImageView squareIcon;
    private LinearLayout styleClickLayout;
    private ImageView landscapeIcon;
    private LinearLayout effectClickLayout;
    private TextView verticalText;
    private LinearLayout addMusicClickLayout;
    private TextView squareText;
    private LinearLayout formatClickLayout;
    /**
     * Runs the 500 ms poll started in startProcessing that waits for the first rendered frames;
     * onDestroy removes its pending runnable.
     */
    Handler progressHandler = new Handler();
    /**
     * Effect index passed to the render thread. A value of 0 while isRandomEffect is set means a
     * random effect for each image, and values of 19 and up go to handleExtraEffect instead.
     */
    public int currentEffect = 0;
    /**
     * Index of the next preview frame. It is also the seek bar progress, and loadCurrentThemeImage
     * uses it to pick the matching theme image.
     */
    public int playbackPosition = 0;
    private int themeFileIndex = 0;
    /**
     * Playback rate used by the preview timing, the seek bar time labels and the export length;
     * the ffmpeg command uses the literal 9 for its -r options.
     */
    public int framesPerSecond = 9;
    /**
     * Rendered frames in the order applyEffect wrote them. The render thread appends to it while
     * the preview reads it, and startProcessing clears it.
     */
    public ArrayList<VideoItem> imageFrames = new ArrayList<>();
    /**
     * Starts true so the automatic preview start counts as playing; the play and pause taps in
     * onClick toggle it.
     */
    public boolean isPlaying = true;
    /**
     * Path of the PNG snapshot of the preview container, taken by exportVideo and laid over every
     * output frame.
     */
    private String overlayImagePath = null;
    /**
     * Set to stop a render pass. applyEffect checks it between its steps and clears it when a new
     * pass begins.
     */
    public volatile boolean isProcessingCancelled = false;
    /** True while no render runs; startProcessing starts one only then. */
    public volatile boolean isProcessingDone = true;
    EditParams exportParams = new EditParams();
    /**
     * Image index the render continues from once edit mode ends. Integer.MAX_VALUE means no jump
     * is pending, and applyEffect resets it to that value after using it.
     */
    public int pendingIndex = Integer.MAX_VALUE;
    /**
     * Paths of the written frames. The last frame of each transition is added 8 more times, so it
     * appears 9 times in a row.
     */
    public ArrayList<String> generatedFramePaths = new ArrayList<>();
    /**
     * While true, applyEffect waits after each written frame until it turns false or processing is
     * cancelled.
     */
    public boolean isEditModeEnabled = false;

    /**
     * Hides the duration and sticker lists and greys the three edit tab icons and labels; callers
     * then highlight the tab they open.
     */
    private void resetEditTabs() {

        durationRecycler.setVisibility(View.GONE);
        durationListLayout.setVisibility(View.GONE);
        stickersRecycler.setVisibility(View.GONE);
        durationIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        addTextIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        addStickersIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        durationText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        addTextLabel.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        addStickersText.setTextColor(getResources().getColor(R.color.edit_txt_clr));

    }

    /**
     * Builds the style, duration and frame pickers. frameAssets must already be filled by
     * loadFrames, which bindViews calls just before this.
     */
    private void initRecyclerViews() {
        String[] durations = {"0", "1", "2", "3", "4", "5"};

        String[] numberList = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38"};
        styleItems = new ArrayList<>();
        styleItems.clear();
        // One entry per thumbnail in PathConfig.themeThumbs, and the tapped position becomes the
        // effect index.
        for (int drawable : PathConfig.themeThumbs) {
            styleItems.add(new ThemeItem(drawable));
        }

        styleAdapter = new MovieThemeAdapter(styleItems, this);
        styleRecycler.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
        styleRecycler.setItemAnimator(new DefaultItemAnimator());
        styleRecycler.setAdapter(styleAdapter);
        styleAdapter.selectTheme(0);
        styleRecycler.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), new RecyclerItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.i("onItemClick", "Recycle touched " + position);
                try {
                    styleAdapter.selectTheme(position);
                    // Positions 0 and 19 switch to random mode without rendering again. Any other
                    // position fixes that effect and starts a render; if a render is running, it
                    // is cancelled instead and then restarts itself with the new currentEffect.
                    if (position == 19 || position == 0) {
                        isRandomEffect = true;
                        currentEffect = position;
                    } else {
                        isRandomEffect = false;
                        currentEffect = position;
                        if (isProcessingDone) {
                            startProcessing();
                        } else {
                            isProcessingCancelled = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));


        durationItems = new ArrayList<>();
        durationItems.clear();
        // Six entries labelled 0 to 5; a tap records its position and calls startProcessing, which
        // cancels a running pass rather than starting a second one.
        for (String duration : durations) {
            durationItems.add(new ThemeItem(duration));
        }
        durationAdapter = new DurationAdapter(durationItems, this);
        durationRecycler.setHasFixedSize(true);
        durationRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        durationRecycler.setAdapter(durationAdapter);
        durationAdapter.selectItem(0);
        durationRecycler.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), new RecyclerItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    selectedDuration = position;
                    durationAdapter.selectItem(position);
                    startProcessing();

                    Log.w("pos", String.valueOf(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        frameItems = new ArrayList<>();
        frameItems.clear();
        // Thirty-nine labelled entries. FrameAdapter also receives frameAssets, so tap positions
        // index straight into that array.
        for (String number : numberList) {
            frameItems.add(new ThemeItem(number));
        }
        frameAdapter = new FrameAdapter(frameAssets, frameItems, this);
        frameRecycler.setHasFixedSize(true);
        frameRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        frameRecycler.setAdapter(frameAdapter);
        frameAdapter.selectFrame(0);
        frameRecycler.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), new RecyclerItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The asset is decoded before the selection changes. A position past the end
                    // of frameAssets throws into the catch below and leaves the selection as it
                    // was. Position 0 is decoded too, but the frame is cleared instead of shown.
                    Bitmap frameFile = loadAssetBitmap(EditImageActivity.this, frameAssets[position]);
                    frameAdapter.selectFrame(position);
                    if (position == 0) {
                        showFrame(null);
                    } else {
                        showFrame(frameFile);
                    }
                    // After every frame choice this calls BitmapUtils.openActivity with this class
                    // and fresh EditParams, as several tab buttons in onClick also do.
                    BitmapUtils.openActivity(EditImageActivity.this, EditImageActivity.class, false, new EditParams(), false);

                    Log.w("pos", String.valueOf(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

    }

    /**
     * Lists the sticker assets and rewrites each name into its full asset path. If listing fails,
     * the array stays null and no adapter or click handler is attached.
     */
    private void loadStickers() {
        try {
            stickerAssets = getAssets().list("strickers11");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (stickerAssets != null) {
            ArrayList<String> stickerPaths = new ArrayList<>();
            for (String name : stickerAssets) {
                stickerPaths.add("strickers11" + "/" + name);
            }
            stickerAssets = stickerPaths.toArray(new String[stickerPaths.size()]);
            stickerAdapter = new StickerAdapter(stickerAssets, this);
            stickersRecycler.setHasFixedSize(true);
            stickersRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            stickersRecycler.setAdapter(stickerAdapter);

            stickersRecycler.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), new RecyclerItemTouchListener.OnItemClickListener() {


                @Override
                public void onItemClick(View view, int position) {
                    // The tapped asset is decoded on every tap and added to the shared sticker
                    // view, which captureCurrentFrame later draws into the export overlay.
                    EditImageActivity.stickerView.addSticker(new StickerItem(new BitmapDrawable(EditImageActivity.this.getResources(), EditImageActivity.loadAssetBitmap(EditImageActivity.this, EditImageActivity.this.stickerAssets[position]))), 1);
                }
            }));
        }
    }


    /**
     * Rewrites the frame asset names into full paths of the form frames/name; if listing fails,
     * frameAssets stays null.
     */
    private void loadFrames() {

        try {
            frameAssets = getAssets().list("frames");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (frameAssets != null) {
            ArrayList<String> framePaths = new ArrayList<>();
            for (String name : frameAssets) {
                framePaths.add("frames" + "/" + name);
            }
            frameAssets = framePaths.toArray(new String[framePaths.size()]);

        }
    }

    /**
     * Attaches delete, zoom and flip icons to the sticker view, then hides the icons and locks the
     * view.
     */
    private void setupStickerView() {
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        StickerIcon scaleIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 2);
        scaleIcon.setIconEvent(new ZoomIconEvent());
        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipIconEvent());
        stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon));
        // Color 0 is fully transparent, so the preview underneath shows through the sticker layer.
        stickerView.setBackgroundColor(0);
        stickerView.setIconsVisible(false);
        stickerView.setLocked(true);
    }


    /**
     * Returns a path in the temp folder, named by the current time in milliseconds, and creates
     * the folder if needed; the file itself is not created here.
     */
    private String createTempPngPath() {

        File tempFolder = new File(PathConfig.filesDirPath, getResources().getString(R.string.mainFolder) + "/" + getResources().getString(R.string.temp_folder));
        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }
        String name = tempFolder.getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
        return name;
    }


    // Writes the ffmpeg concat list of all rendered effect folders, then starts the export.
    private void createConcatList() {

        // The dialog opens before any file work, and the export started at the end runs with it
        // shown.
        showSaveDialog();

        String mainFolderName = getString(R.string.mainFolder);
        String tempFolderName = getString(R.string.temp_folder);
        String effectFolderName = getString(R.string.effect_folder);
        // Each entry of the effect folder holds one transition written by applyEffect. Sorting by
        // path puts them in name order, which becomes the clip order in the list.
        File effectFolder = new File(new File(new File(PathConfig.filesDirPath + "/" + mainFolderName), tempFolderName), effectFolderName);
        File[] folders = effectFolder.listFiles();
        Arrays.sort(folders);
        try {
            File mainFolder = new File(PathConfig.filesDirPath, mainFolderName);
            if (!mainFolder.exists()) {
                mainFolder.mkdirs();
            }
            File tempFolder = new File(mainFolder, tempFolderName);
            if (tempFolder.exists()) {
                tempFolder.mkdir();
            }
            // Any existing list is deleted first. Then one line is written per folder, using the
            // img%02d.jpg pattern that matches the frame names applyEffect writes.
            File listFile = new File(tempFolder, "cn1.txt");
            if (listFile.exists()) {
                listFile.delete();
            }
            FileWriter writer = new FileWriter(listFile);
            for (File frameFolder : folders) {
                writer.append("file '" + frameFolder.getAbsolutePath() + "/img%02d.jpg'\n");
            }
            writer.flush();
            writer.close();
            // The export starts only after the list is fully written and closed; an IOException
            // skips the export.
            exportVideo(listFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Decodes an asset into a bitmap. It returns null when the asset cannot be opened, and
     * BitmapFactory also returns null for data it cannot decode.
     */
    public static Bitmap loadAssetBitmap(Context context, String assetName) {
        Bitmap bitmap = null;
        try {
            InputStream stream = context.getResources().getAssets().open(assetName);

            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Replaces the shared player: the old one is released first. The new one is built from
     * Video_music.mp3 in the temp folder, or from the bundled raw track when that file is absent.
     * Only the bundled track is set to loop, and neither player is started here.
     */
    public static void playBackgroundMusic(Activity activity) {
        if (musicPlayer != null) {
            musicPlayer.release();
        }

        String mainFolderName = activity.getResources().getString(R.string.mainFolder);
        File mainFolder = new File(PathConfig.filesDirPath + "/" + mainFolderName);
        if (!mainFolder.exists()) {
            mainFolder.mkdir();
        }
        File tempFolder = new File(mainFolder, activity.getString(R.string.temp_folder));
        if (!tempFolder.exists()) {
            tempFolder.mkdir();
        }
        File audioFile = new File(tempFolder, "Video_music.mp3");
        if (!audioFile.exists()) {

            // MediaPlayer.create returns null when it fails, hence the check before setLooping.
            musicPlayer = MediaPlayer.create(activity, R.raw._2);
            if (musicPlayer != null) {
                musicPlayer.setLooping(true);
            }
            return;
        }

        // musicPath is recorded only when a picked music file exists.
        musicPath = audioFile.getAbsolutePath();

        musicPlayer = MediaPlayer.create(activity, Uri.parse(musicPath));
        Log.w("TrimeActivity", "music dn");
    }


    /**
     * Deletes depth-first and stops at the first child it cannot remove, returning false. A plain
     * file is simply deleted, and a missing path returns false.
     */
    public static boolean deleteRecursively(File folder) {
        if (folder.isDirectory()) {
            String[] children = folder.list();
            if (children != null) {
                for (String file : children) {
                    if (!deleteRecursively(new File(folder, file))) {
                        return false;
                    }
                }
            }
        }
        return folder.delete();
    }

    /**
     * Scales the given frame to the output size of the current format and shows it. With an
     * unknown shape it is shown unscaled, and null is ignored.
     */
    private void applyFrameScale(Bitmap bitmap) {
        if (bitmap != null) {
            if (frameShape.equalsIgnoreCase("horizontal")) {
                bitmap = Bitmap.createScaledBitmap(bitmap, 720, 480, false);
            } else if (frameShape.equalsIgnoreCase("vertical")) {
                bitmap = Bitmap.createScaledBitmap(bitmap, 720, 1280, false);
            } else if (frameShape.equalsIgnoreCase("square")) {
                bitmap = Bitmap.createScaledBitmap(bitmap, 800, 800, false);
            }
            frameImageView.setImageBitmap(bitmap);
        }
    }


    /**
     * Looks up every view, makes this activity their click listener and highlights square as the
     * starting format.
     */
    private void bindViews() {
        backIcon = findViewById(R.id.img_editor_Back);
        exportCard = findViewById(R.id.crd_export);
        previewImage = findViewById(R.id.img_preview);
        overviewImage = findViewById(R.id.img_overview);
        playPauseLayout = findViewById(R.id.rel_PlayPause);

        playPauseIcon = findViewById(R.id.img_PlayPause);
        currentTimeText = findViewById(R.id.tvCurrentTime);
        playSeekBar = findViewById(R.id.seekbar_Play);
        endTimeText = findViewById(R.id.tvEndTime);
        previewContainer = findViewById(R.id.ll_bitmapSF);
        processingLayout = findViewById(R.id.lin_process);
        styleClickLayout = findViewById(R.id.lin_img_Style_click);
        styleIcon = findViewById(R.id.img_Style);
        styleText = findViewById(R.id.txt_Style);
        addMusicClickLayout = findViewById(R.id.lin_img_AddMusic_click);
        addMusicIcon = findViewById(R.id.img_AddMusic);
        addMusicText = findViewById(R.id.txt_AddMusic);
        formatClickLayout = findViewById(R.id.lin_img_Formate_click);
        formatIcon = findViewById(R.id.img_Formate);
        formatText = findViewById(R.id.txt_Formate);
        frameRecycleLayout = findViewById(R.id.lin_img_Framerecycle_click);
        frameIcon = findViewById(R.id.img_Framerecycle);
        frameText = findViewById(R.id.txt_Framerecycle);
        effectClickLayout = findViewById(R.id.lin_img_Effect_click);
        effectIcon = findViewById(R.id.img_Effect);
        effectText = findViewById(R.id.txt_Effect);

        styleLayout = findViewById(R.id.lin_styletheme_item);
        effectLayout = findViewById(R.id.lin_effct_item);
        formatLayout = findViewById(R.id.lin_formate_item);
        frameLayout = findViewById(R.id.lin_frame_item);
        editLayout = findViewById(R.id.lin_edit_item);

        durationLayout = findViewById(R.id.lin_duration_clik);
        addTextLayout = findViewById(R.id.lin_addText_clik);
        addStickersLayout = findViewById(R.id.lin_addStickers_clik);
        durationIcon = findViewById(R.id.img_duration);
        addTextIcon = findViewById(R.id.img_addText);
        addStickersIcon = findViewById(R.id.imd_addStrickers);
        durationText = findViewById(R.id.txt_duration);
        addTextLabel = findViewById(R.id.txt_addText);
        addStickersText = findViewById(R.id.txt_addStrickers);
        stickersRecycler = findViewById(R.id.recycle_strickers);
        durationRecycler = findViewById(R.id.recycle_duration);
        durationListLayout = findViewById(R.id.lin_recycletime);
        frameImageView = findViewById(R.id.mIvFrame);
        stickerView = findViewById(R.id.sticker_view);
        portraitIcon = findViewById(R.id.defalt_portrait);
        squareIcon = findViewById(R.id.defalt_square);
        landscapeIcon = findViewById(R.id.defalt_landscape);
        verticalText = findViewById(R.id.txt_vertical);
        squareText = findViewById(R.id.txt_square);
        widescreenText = findViewById(R.id.txt_widescrn);
        // Square is highlighted at start to match the square format that onCreate sets.
        squareIcon.setColorFilter(getResources().getColor(R.color.transparent));
        squareText.setTextColor(getResources().getColor(R.color.black));
        styleRecycler = findViewById(R.id.recycle_style);
        frameRecycler = findViewById(R.id.recycle_Frame);
        effectRecycler = findViewById(R.id.recycle_Effect);
        backIcon.setOnClickListener(this);
        exportCard.setOnClickListener(this);
        styleClickLayout.setOnClickListener(this);
        addMusicClickLayout.setOnClickListener(this);
        formatClickLayout.setOnClickListener(this);
        frameRecycleLayout.setOnClickListener(this);
        effectClickLayout.setOnClickListener(this);
        portraitIcon.setOnClickListener(this);
        squareIcon.setOnClickListener(this);
        landscapeIcon.setOnClickListener(this);
        durationLayout.setOnClickListener(this);
        addTextLayout.setOnClickListener(this);
        addStickersLayout.setOnClickListener(this);
        playPauseIcon.setOnClickListener(this);
        playPauseLayout.setOnClickListener(this);
        processingLayout.setOnClickListener(this);

        // loadFrames fills frameAssets before initRecyclerViews passes it to FrameAdapter, and
        // setupStickerView needs stickerView, which is bound above.
        loadFrames();
        initRecyclerViews();
        setupStickerView();

    }

    /**
     * Greys every feature tab and hides all option panels, including the edit panels through
     * resetEditTabs.
     */
    private void resetFeatureTabs() {
        resetEditTabs();
        addMusicIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        addMusicText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        formatIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        formatText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        formatLayout.setVisibility(View.GONE);
        effectIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        effectText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        effectLayout.setVisibility(View.GONE);
        styleIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        styleText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        styleLayout.setVisibility(View.GONE);
        frameIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        frameText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        frameLayout.setVisibility(View.GONE);

        editLayout.setVisibility(View.GONE);
    }

    /**
     * Clears the highlight of the three format buttons; the caller then highlights the chosen one.
     */
    private void resetThemeTabs() {

        landscapeIcon.setColorFilter(getResources().getColor(R.color.black));
        portraitIcon.setColorFilter(getResources().getColor(R.color.black));
        squareIcon.setColorFilter(getResources().getColor(R.color.black));
        verticalText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        squareText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        widescreenText.setTextColor(getResources().getColor(R.color.edit_txt_clr));

    }

    // Draws the view and fits it, center-cropped, into the output size of the current format.
    public Bitmap captureViewBitmap(View view) {

        // The bitmap is sized from the measured size of the last layout pass, so the view must
        // already be laid out. A zero width or height makes createBitmap throw.
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Bitmap viewBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(viewBitmap));
        // 10 by 10 is used only when frameShape matches none of the three names.
        int finalH = 10, finalW = 10;
        if (frameShape.equalsIgnoreCase("horizontal")) {
            finalH = 480;
            finalW = 720;
        } else if (frameShape.equalsIgnoreCase("vertical")) {
            finalH = 1280;
            finalW = 720;
        } else if (frameShape.equalsIgnoreCase("square")) {
            finalH = 800;
            finalW = 800;
        }
        // Takes the larger of the two ratios, so the image covers the whole target and the excess
        // is cropped equally on both sides. For a 1080x1200 view into 800x800, the ratios are
        // 0.741 and 0.667, so the scale is 0.741. The drawn size is 800x889 with offsets 0 and
        // -44, so 44 pixels are lost at the top and at the bottom.
        float scale = (float) finalW / (float) viewBitmap.getWidth();
        float yValue = (float) finalH / (float) viewBitmap.getHeight();
        if (scale <= yValue) {
            scale = yValue;
        }
        float xOffset = (((float) finalW) - (((float) viewBitmap.getWidth()) * scale)) / 2.0f;
        yValue = (((float) finalH) - (((float) viewBitmap.getHeight()) * scale)) / 2.0f;
        RectF rectF = new RectF(xOffset, yValue, (((float) viewBitmap.getWidth()) * scale) + xOffset, (((float) viewBitmap.getHeight()) * scale) + yValue);
        // The result uses the config of the captured bitmap, which is ARGB_8888 here.
        Bitmap finalBitmap = Bitmap.createBitmap(finalW, finalH, viewBitmap.getConfig());
        new Canvas(finalBitmap).drawBitmap(viewBitmap, null, rectF, null);
        return finalBitmap;
    }

    /**
     * Writes the bitmap as a lossless PNG to a new temp path and returns that path even when
     * opening the file fails.
     */
    public String saveBitmapToTempFile(Bitmap bitmap) {

        String name = createTempPngPath();

        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(name));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return name;
    }

    /**
     * Rescales the bitmap the view shows to the current format size and sets it back on the same
     * view; a view with no drawable is left alone. The drawable must be a BitmapDrawable.
     */
    public void scaleFrameImage(ImageView imageView) {


        if (imageView.getDrawable() == null) {
            Log.w("frmimg", "=====null====");
            return;
        }
        Log.w("frmimg", "===notnull===");
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        if (frameShape.equalsIgnoreCase("horizontal")) {
            bitmap = Bitmap.createScaledBitmap(bitmap, 720, 480, false);
        } else if (frameShape.equalsIgnoreCase("vertical")) {
            bitmap = Bitmap.createScaledBitmap(bitmap, 720, 1280, false);
        } else if (frameShape.equalsIgnoreCase("square")) {
            bitmap = Bitmap.createScaledBitmap(bitmap, 800, 800, false);
        }
        imageView.setImageBitmap(bitmap);
    }


    /**
     * Builds and runs the ffmpeg command that joins the rendered transitions, overlays the current
     * theme images and the preview snapshot, and adds music; FfmpegCallback receives the output
     * path.
     */
    public void exportVideo(String concatListPath) {

        // Snapshot of the preview container, used as input 2 and laid over every output frame.
        overlayImagePath = captureCurrentFrame();

        // Length in whole seconds, rounded down and then plus one: 185 frames at 9 fps give 20 + 1
        // = 21 seconds. It caps the output through -t and, times 1,000,000, is passed to execCmd.
        int finalTime = (imageFrames.size() / framesPerSecond) + 1;

        String mainFolderPath = PathConfig.filesDirPath + File.separator + getString(R.string.mainFolder);
        File externalTempFolder = new File(mainFolderPath, getString(R.string.temp_folder));
        if (!externalTempFolder.exists()) {
            externalTempFolder.mkdirs();
        }


        // The finished video goes under the external storage root, while the temp data stays under
        // PathConfig.filesDirPath.
        String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        String mainFolderName = getString(R.string.mainFolder);


        File externalMainFolder = new File(externalRoot + File.separator + mainFolderName);
        if (!externalMainFolder.exists()) {
            externalMainFolder.mkdir();
        }
        File creationFolder = new File(externalMainFolder, getResources().getString(R.string.my_creation));
        if (!creationFolder.exists()) {
            creationFolder.mkdir();
        }


        // The timestamp has one-second resolution, so exports in different seconds get different
        // file names.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        String outputPath = new File(creationFolder, "Video_" + timestamp + ".mp4").getAbsolutePath();


        File tempAudioFolder = new File(mainFolderPath, getString(R.string.temp_audio_folder));
        if (!tempAudioFolder.exists()) {
            tempAudioFolder.mkdirs();
        }
        File tempAudioFile = new File(tempAudioFolder, "temp.mp3");
        File musicFile = new File(externalTempFolder, "Video_music" + ".mp3");

        String themePattern = themePath + File.separator + themeName + "_%03d.png";
        // Uses the picked music when Video_music.mp3 exists in the temp folder, otherwise temp.mp3
        // in the temp audio folder.
        String musicTrackPath = musicFile.exists() ? musicFile.getAbsolutePath() : tempAudioFile.getAbsolutePath();
        // Input 0 is the concat list at 9 fps, input 1 the looping theme images named
        // themeName_%03d.png at 9 fps, and input 2 the looping snapshot. The filter loops the
        // audio file, scales the theme to 800x800, lays it over the frames at the top-left corner
        // and then lays the snapshot over that; -t cuts the looped inputs at finalTime.
        String cmdCreateVideo = "-y " + "-r 9" + " -f " + "concat " + "-safe " + "0 " + "-i " + concatListPath + " -loop 1 -r 9 -i " + themePattern + " -loop 1 -i " + overlayImagePath + " -filter_complex amovie=" + musicTrackPath + ":loop=0,asetpts=N/SR/TB[a];[1:v]scale=800:800[ovr];[0:v][ovr]overlay=0:0[ovr2];[ovr2][2:v]overlay=0:0[v]" + " -strict " + "experimental " + "-map [v] -map [a] -c:v copy -c:a aac" + " -t " + finalTime + " -c:v " + "libx264 " + "-preset ultrafast " + "-pix_fmt " + "yuv420p " + outputPath;
        VideoHandle.EpEditor.execCmd(cmdCreateVideo, finalTime * 1000000, new FfmpegCallback(this, outputPath));


    }


    /**
     * Shows one preview frame per call and schedules the next call after frameDurationMs on
     * uiHandler, so playback is a chain of posted runnables; removing playbackRunnable stops it.
     * Each call also rebinds the seek bar and the end time, because imageFrames may still be
     * growing.
     */
    public void startSlideshow() {
        try {
            maxFrameIndex = imageFrames.size() - 1;

            frameDurationMs = framesPerSecond * 10;
            playSeekBar.setProgress(playbackPosition);
            playSeekBar.setMax(imageFrames.size());

            playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress is a frame index, while the label shows whole seconds. For example,
                    // frame 40 at 9 fps shows 4 s, and a user drag to it seeks the music to 4000
                    // ms.
                    currentTimeText.setText(MusicListActivity.formatTime(progress / framesPerSecond));

                    playbackPosition = progress;
                    if (musicPlayer != null) {
                        if (fromUser) {
                            musicPlayer.seekTo((progress / framesPerSecond) * 1000);
                        }
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {


                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {


                }
            });
            // Integer division, so any part of a last second is dropped from the end time.
            final long totalSeconds = imageFrames.size() / framesPerSecond;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    endTimeText.setText(MusicListActivity.formatTime((int) totalSeconds));
                }
            });
            long timeRemaining = (frameDurationMs * playbackPosition) / 1000;
            // Any exception here, such as an empty imageFrames, goes to the empty catch and ends
            // the chain without scheduling another frame.
            Bitmap bm = BitmapFactory.decodeFile(imageFrames.get(playbackPosition).getPath(), new BitmapFactory.Options());
            previewImage.setImageBitmap(bm);
            loadCurrentThemeImage();
            // Advanced before scheduling, so the runnable tests the index of the frame it would
            // show next.
            playbackPosition++;

            uiHandler.postDelayed(playbackRunnable = new Runnable() {
                @Override
                public void run() {
                    // Past the last frame the preview rewinds to 0 and shows the play icon. The
                    // player is rebuilt, so the next play starts the music from the beginning.
                    if (playbackPosition > maxFrameIndex) {
                        playbackPosition = 0;
                        currentTimeText.setText(MusicListActivity.formatTime(0));
                        uiHandler.removeCallbacks(playbackRunnable);

                        playPauseIcon.setVisibility(View.VISIBLE);
                        isPlaying = false;

                        playSeekBar.setProgress(0);
                        pauseMusic();

                        playBackgroundMusic(EditImageActivity.this);
                    } else {
                        startSlideshow();
                    }
                }
            }, frameDurationMs);
        } catch (Exception e) {
        }
    }


    /**
     * Finds the theme folder chosen by selectedThemeIndex and stores its name and image path in
     * the static themeName and themePath, which exportVideo reads. It then shows the theme image
     * that matches playbackPosition.
     */
    public void loadCurrentThemeImage() {

        String mainFolderName = getString(R.string.mainFolder);
        String themeFolderName = getString(R.string.theme_folder);
        File mainFolder = new File(PathConfig.filesDirPath + "/" + mainFolderName);
        if (!mainFolder.exists()) {
            mainFolder.mkdirs();
        }
        File themeFolder = new File(mainFolder, themeFolderName);
        if (!themeFolder.exists()) {
            themeFolder.mkdirs();
        }

        String logMessage;
        if (themeFolder.exists()) {
            File[] files = themeFolder.listFiles();
            int length = files.length;
            if (length > 0) {
                ArrayList<String> effectList = new ArrayList<>(Arrays.asList(PathConfig.effectNames));

                // Folders are first sorted by last-modified time, then split: folders not named in
                // PathConfig.effectNames come before those that are, and each group keeps its time
                // order. loadThemes builds the same list for the adapter.
                Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
                ArrayList<String> priorityList = new ArrayList<>();
                ArrayList<String> nonPriorityList = new ArrayList<>();

                for (File file : files) {
                    String folderName = file.getName();
                    if (effectList.contains(folderName)) {
                        priorityList.add(file.getAbsolutePath());
                    } else {
                        nonPriorityList.add(file.getAbsolutePath());
                    }
                }
                Log.e("SortingTheme", "*******************************************************");
                ArrayList<String> sortedList = new ArrayList<>();
                sortedList.addAll(nonPriorityList);
                sortedList.addAll(priorityList);
                String themeFolderPath = sortedList.get(selectedThemeIndex);
                // Theme images are in a subfolder with the same name as the theme folder, so
                // themePath has the form folder/name/name.
                String finalName = themeFolderPath.substring(themeFolderPath.lastIndexOf('/') + 1);
                themeName = finalName;
                themePath = sortedList.get(selectedThemeIndex) + "/" + finalName;
                File dir = new File(themePath);
                File[] imageList = dir.listFiles();
                Arrays.sort(imageList);


                if (imageList.length > 0) {
                    if (imageList != null) {
                        // Cycles through the theme images during playback: with 12 images, frame
                        // 30 shows image 30 % 12 = 6.
                        themeFileIndex = playbackPosition % imageList.length;
                        overviewImage.setImageBitmap(BitmapFactory.decodeFile(imageList[themeFileIndex].getAbsolutePath(), new BitmapFactory.Options()));

                    } else {
                        Log.e("love", "----is null-----" + imageList.length);
                    }
                }
                logMessage = "log 2";

            } else {
                logMessage = "log 4";
            }
        } else {
            logMessage = "log 5";
        }
        Log.w("log", logMessage);
    }


    /**
     * Builds the theme list adapter from the theme folder and installs its click handler. onResume
     * calls it, so the list is rebuilt every time the screen returns.
     */
    public void loadThemes() {

        String mainFolderName = getString(R.string.mainFolder);
        String themeFolderName = getString(R.string.theme_folder);
        File mainFolder = new File(PathConfig.filesDirPath + "/" + mainFolderName);
        if (!mainFolder.exists()) {
            mainFolder.mkdirs();
        }
        File themeFolder = new File(mainFolder, themeFolderName);
        if (!themeFolder.exists()) {
            themeFolder.mkdirs();
        }
        if (themeFolder.exists()) {
            final File[] files = themeFolder.listFiles();
            int length = files.length;
            if (length > 0) {

                ArrayList<String> effectList = new ArrayList<>(Arrays.asList(PathConfig.effectNames));
                Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
                ArrayList<String> priorityList = new ArrayList<>();
                ArrayList<String> nonPriorityList = new ArrayList<>();

                for (File file : files) {
                    String folderName = file.getName();
                    if (effectList.contains(folderName)) {
                        priorityList.add(file.getAbsolutePath());
                    } else {
                        nonPriorityList.add(file.getAbsolutePath());
                    }
                }
                Log.e("SortingTheme", "*******************************************************");
                ArrayList<String> sortedList = new ArrayList<>();
                sortedList.addAll(nonPriorityList);
                sortedList.addAll(priorityList);
                effectAdapter = new ThemeAdapter(sortedList, this);
                effectRecycler.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
                effectRecycler.setItemAnimator(new DefaultItemAnimator());
                effectRecycler.setAdapter(effectAdapter);

                // While MyApplication.AppOpenAdManager.debugMode is set, the first folder in
                // last-modified order is selected and paused playback resumes. The flag is then
                // cleared, so this runs once.
                if (MyApplication.AppOpenAdManager.debugMode) {

                    try {
                        String firstThemePath = files[0].getAbsolutePath();
                        String finalName = firstThemePath.substring(firstThemePath.lastIndexOf('/') + 1);
                        themePath = files[0].getAbsolutePath() + "/" + finalName;
                        selectedThemeIndex = 0;
                        if (!isPlaying) {
                            if (playbackPosition > maxFrameIndex) {
                                playbackPosition = 0;
                            } else {
                                playPauseIcon.setVisibility(View.GONE);
                                Log.w("SavedImage", "PlayPause");
                                playMusic();
                                startSlideshow();
                            }
                            isPlaying = true;
                        }
                        MyApplication.AppOpenAdManager.debugMode = false;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                effectAdapter.setOnThemeClickListener(new ThemeAdapter.OnThemeClickListener() {
                    @Override
                    public void onThemeClick(int position) {
                        try {

                            // themePath is taken from files in last-modified order;
                            // loadCurrentThemeImage recomputes themePath from selectedThemeIndex
                            // on each preview frame.
                            String themeFolderPath = files[position].getAbsolutePath();
                            String finalName = themeFolderPath.substring(themeFolderPath.lastIndexOf('/') + 1);
                            themePath = files[position].getAbsolutePath() + "/" + finalName;
                            selectedThemeIndex = position;
                            // A paused preview resumes, unless it already ran past the end, in
                            // which case the tap only rewinds it to 0.
                            if (!isPlaying) {
                                if (playbackPosition > maxFrameIndex) {
                                    playbackPosition = 0;
                                } else {
                                    playPauseIcon.setVisibility(View.GONE);
                                    Log.w("SavedImage", "PlayPause");
                                    playMusic();
                                    startSlideshow();
                                }
                                isPlaying = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                Log.w("log", "log 4");
            }
        } else {
            Log.w("log", "log 5");
        }
    }


    /**
     * Makes the sticker icons visible, then captures the preview container through
     * captureViewBitmap into a temp PNG and returns that file's path.
     */
    public String captureCurrentFrame() {
        stickerView.setIconsVisible(true);
        return saveBitmapToTempFile(captureViewBitmap(previewContainer));
    }

    /**
     * Shows a full-width dialog that cannot be cancelled, with a transparent window background.
     * The poll in startProcessing dismisses it once enough frames exist, and each call replaces
     * saveDialog with a new dialog.
     */
    public void showSaveDialog() {
        try {
            Dialog dialog = new Dialog(this);
            saveDialog = dialog;
            dialog.setContentView(R.layout.dialog_save_video);

            saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            saveDialog.setCancelable(false);
            saveDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            saveDialog.setCanceledOnTouchOutside(false);
            saveDialog.show();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        SplitCompat.install(this);
        SplitCompat.installActivity(this);

    }

    /**
     * Null clears the frame overlay; any other frame is first scaled to the current format.
     */
    public void showFrame(Bitmap frameFile) {
        if (frameFile == null) {
            frameImageView.setImageBitmap(null);
            return;
        }
        applyFrameScale(frameFile);
    }


    @Override
    public void onBackPressed() {
        // Closes the screen directly; onDestroy then releases the player.
        finish();
    }


    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.crd_export) {

            // Playback stops before export, so the slideshow chain does not keep posting frames
            // while the list and the snapshot are built.
            pauseMusic();
            uiHandler.removeCallbacks(playbackRunnable);
            createConcatList();
        } else if (id == R.id.img_PlayPause || id == R.id.rel_PlayPause) {
            // Past the end, a tap only rewinds and sets isPlaying, so the following tap takes the
            // pause branch. Otherwise the music and the slideshow restart from playbackPosition.
            if (!isPlaying) {

                if (playbackPosition > maxFrameIndex) {
                    playbackPosition = 0;
                } else {
                    playPauseIcon.setVisibility(View.GONE);
                    Log.w("SavedImage", "PlayPause");
                    playMusic();
                    startSlideshow();
                }
                isPlaying = true;
            } else {
                playPauseIcon.setVisibility(View.VISIBLE);
                isPlaying = false;
                uiHandler.removeCallbacks(playbackRunnable);
                pauseMusic();
            }
        } else if (id == R.id.img_editor_Back) {
            onBackPressed();
        } else if (id == R.id.lin_process) {

            Log.w("lin_process", "---1--");
        } else if (id == R.id.lin_img_Style_click) {
            resetFeatureTabs();
            styleIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
            styleText.setTextColor(getResources().getColor(R.color.colorPrimary));

            styleLayout.setVisibility(View.VISIBLE);

            BitmapUtils.openActivity(this, EditImageActivity.class, false, new EditParams(), false);
        } else if (id == R.id.lin_img_AddMusic_click) {

            // Music can be picked only when the processing indicator is hidden, which applyEffect
            // does after a finished pass. The preview is then rewound and stopped and the player
            // rebuilt before the music screen opens.
            if (!(processingLayout.getVisibility() == View.GONE)) {

                Toast.makeText(this, "Wait until Image Processing is Complete", Toast.LENGTH_LONG).show();
            } else {
                resetFeatureTabs();
                playbackPosition = 0;
                currentTimeText.setText(MusicListActivity.formatTime(0));
                uiHandler.removeCallbacks(playbackRunnable);

                playPauseIcon.setVisibility(View.VISIBLE);
                isPlaying = false;

                playSeekBar.setProgress(0);
                pauseMusic();
                playBackgroundMusic(this);

                addMusicIcon.setColorFilter(getResources().getColor(R.color.transparent));
                addMusicText.setTextColor(getResources().getColor(R.color.black));
                // Video length passed on as the position: 185 frames at 9 fps give 21 seconds, the
                // same formula exportVideo uses.
                int videoTimeCalculation = (imageFrames.size() / framesPerSecond) + 1;

                exportParams.setSingle(false);
                exportParams.setPosition(videoTimeCalculation);
                BitmapUtils.openActivity(this, MusicListActivity.class, true, exportParams, false);
            }
        } else if (id == R.id.lin_img_Formate_click) {

            resetFeatureTabs();
            formatIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
            formatText.setTextColor(getResources().getColor(R.color.colorPrimary));
            formatLayout.setVisibility(View.VISIBLE);

            BitmapUtils.openActivity(this, EditImageActivity.class, false, new EditParams(), false);
        } else if (id == R.id.lin_img_Framerecycle_click) {
            resetFeatureTabs();
            frameIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
            frameText.setTextColor(getResources().getColor(R.color.colorPrimary));
            frameLayout.setVisibility(View.VISIBLE);
            BitmapUtils.openActivity(this, EditImageActivity.class, false, new EditParams(), false);
        } else if (id == R.id.lin_img_Effect_click) {

            resetFeatureTabs();
            effectIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
            effectText.setTextColor(getResources().getColor(R.color.colorPrimary));
            effectLayout.setVisibility(View.VISIBLE);
            effectAdapter.notifyDataSetChanged();
            BitmapUtils.openActivity(this, EditImageActivity.class, false, new EditParams(), false);
        } else if (id == R.id.defalt_portrait) {
            resetThemeTabs();
            portraitIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
            // Changing the format re-renders through startProcessing; captureViewBitmap and
            // scaleFrameImage read frameShape for their target size.
            frameShape = "vertical";
            verticalText.setTextColor(getResources().getColor(R.color.colorPrimary));
            startProcessing();
        } else if (id == R.id.defalt_square) {

            resetThemeTabs();
            squareIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
            frameShape = "square";
            squareText.setTextColor(getResources().getColor(R.color.colorPrimary));
            startProcessing();
        } else if (id == R.id.defalt_landscape) {

            resetThemeTabs();
            landscapeIcon.setColorFilter(getResources().getColor(R.color.transparent));
            widescreenText.setTextColor(getResources().getColor(R.color.black));
            frameShape = "horizontal";
            startProcessing();
        } else if (id == R.id.lin_duration_clik) {

            // Only the edit tabs are reset here, so the feature panel stays as it was.
            resetEditTabs();
            durationIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
            durationText.setTextColor(getResources().getColor(R.color.colorPrimary));
            durationRecycler.setVisibility(View.VISIBLE);
            durationListLayout.setVisibility(View.VISIBLE);
            stickersRecycler.setVisibility(View.GONE);
        } else if (id == R.id.lin_addText_clik) {

            resetFeatureTabs();
            resetEditTabs();
            addTextIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
            addTextLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
            // exportParams is the same object the add-music branch fills, so any other values set
            // there carry over to this screen.
            exportParams.setPosition(1);
            BitmapUtils.openActivity(this, TextStickerActivity.class, true, exportParams, false);
        } else if (id == R.id.lin_addStickers_clik) {
            resetFeatureTabs();
            resetEditTabs();
            addStickersIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
            addStickersText.setTextColor(getResources().getColor(R.color.colorPrimary));
            stickersRecycler.setVisibility(View.VISIBLE);
            durationListLayout.setVisibility(View.GONE);
            // Shows the sticker list and the edit panel that resetFeatureTabs has just hidden.
            editLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Static state remains from any earlier instance, so random mode, the effect and the
        // square format are reset here.
        isRandomEffect = true;
        currentEffect = 0;
        setContentView(R.layout.activity_edit_image);
        FontHelper.helveticaInstance.applyFontRecursively(this, findViewById(android.R.id.content));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        frameShape = "square";

        // frameShape was just set to square, so this always sets an 800x800 output.
        if (frameShape.equalsIgnoreCase("horizontal")) {

            outputWidth = 720;
            outputHeight = 480;
        } else if (frameShape.equalsIgnoreCase("vertical")) {
            outputWidth = 720;
            outputHeight = 1280;
        } else if (frameShape.equalsIgnoreCase("square")) {
            outputWidth = 800;
            outputHeight = 800;
        }

        File tempFolder = new File(PathConfig.filesDirPath + File.separator + getString(R.string.mainFolder), getString(R.string.temp_folder));
        // Leftover renders, the old concat list and any previously picked Video_music.mp3 are
        // deleted. Export then sees only this session's folders, and music falls back to the
        // bundled track.
        if (tempFolder.exists()) {
            deleteRecursively(tempFolder);
        }

        bindViews();

        // Rendering starts right away; the preview begins once the poll sees enough frames.
        loadStickers();
        startProcessing();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending poll so it does not run after destruction, then releases the shared
        // player.
        if (progressRunnable != null && progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }
        if (musicPlayer != null) {
            musicPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        // Pauses the music and stops the frame chain only when music is playing. The player calls
        // are wrapped in a try because MediaPlayer throws IllegalStateException in some states.
        super.onPause();
        if (musicPlayer != null) {
            try {
                if (musicPlayer.isPlaying()) {
                    musicPlayer.pause();

                    playPauseIcon.setVisibility(View.VISIBLE);
                    isPlaying = false;

                    uiHandler.removeCallbacks(playbackRunnable);
                }
            } catch (Exception e) {

            }
        }

    }

    @Override
    protected void onResume() {

        // Runs before super.onResume on every resume, so theme folders added while the screen was
        // away appear in the list.
        loadThemes();

        super.onResume();
    }


    /**
     * startProcessing sends effect indexes of 19 and above here instead of to applyEffect; the
     * body is empty, so no frames are written for them.
     */
    public void handleExtraEffect(int effectType) {
    }


    // Renders the transition frames between consecutive images into the effect folder.
    public void applyEffect(int effectIndex) {

        // Cleared first, so a cancel aimed at the previous pass does not stop this one. The old
        // effect folder is deleted before any frame is written.
        isProcessingCancelled = false;
        String mainFolderName = getString(R.string.mainFolder);
        String tempFolderName = getString(R.string.temp_folder);
        String effectFolderName = getString(R.string.effect_folder);
        File effectFolder = new File(new File(new File(PathConfig.filesDirPath + "/" + mainFolderName), tempFolderName), effectFolderName);
        if (effectFolder.exists()) {
            deleteRecursively(effectFolder);
        }

        bitmapList = MyApplication.AppOpenAdManager.bitmaps;
        int folderIndex = 0;
        Bitmap currentBitmap = null;
        // One pass per source bitmap, each rendering a transition into its own folder from
        // FlipFrameUtils.getImageDirectory. The first pass uses the first bitmap at both ends. With
        // three bitmaps the folders hold the transitions 0 to 0, 0 to 1 and 1 to 2.
        imageLoop:
        while (folderIndex < bitmapList.size()) {
            // Target folder for this image's transition; frames are written into it as img00.jpg,
            // img01.jpg and so on.
            File frameImageFile = FlipFrameUtils.getImageDirectory(MyApplication.getAppContext().getString(R.string.effect_folder), folderIndex);

            // In random mode a new effect is drawn for every image, so one video mixes several
            // transitions.
            if (isRandomEffect && currentEffect == 0) {
                effectIndex = effectOrder[new Random().nextInt(effectOrder.length)];
            }

            if (folderIndex == 0) {
                currentBitmap = MyApplication.AppOpenAdManager.bitmaps.get(folderIndex);
                System.gc();
                Log.e("pathimg", "---1--->");
            } else if (currentBitmap == null || currentBitmap.isRecycled()) {
                currentBitmap = MyApplication.AppOpenAdManager.bitmaps.get(folderIndex);
                Log.e("pathimg", "---2--->");
            }

            // Cancellation is checked between these steps, so a restart does not wait for a whole
            // transition to finish.
            if (isProcessingCancelled) {
                break;
            }
            Log.e("isBreak_servicess  333", FlipFrameUtils.stringBuilderOf("").append(isBreakRequested).toString());
            Bitmap nextBitmap = MyApplication.AppOpenAdManager.bitmaps.get(folderIndex);
            Log.e("pathimg", "---3--->");
            if (isProcessingCancelled) {
                break;
            }
            System.gc();
            if (isProcessingCancelled) {
                break;
            }

            // Resets the shared animation state, then prepares the chosen effect for this pair;
            // the frame branch below must use the same index. Indexes 0 and 4 both use the
            // flip-side effect.
            FlipAnimation.reset();
            if (effectIndex == 0) {
                FlipFrameUtils.setupFlipSide(currentBitmap, nextBitmap);
            } else if (effectIndex == 1) {
                FlipFrameUtils.setupSplitHorizontal(currentBitmap, nextBitmap);
            } else if (effectIndex == 2) {
                FlipFrameUtils.setupSplitVerticalReverse(currentBitmap, nextBitmap);
            } else if (effectIndex == 3) {
                FlipFrameUtils.setupFlipHorizontalReverse(currentBitmap, nextBitmap);
            } else if (effectIndex == 4) {
                FlipFrameUtils.setupFlipSide(currentBitmap, nextBitmap);
            } else if (effectIndex == 5) {
                FlipFrameUtils.setupFlipVertical(currentBitmap, nextBitmap);
            } else if (effectIndex == 6) {
                FlipFrameUtils.setupFlipVerticalReverse(currentBitmap, nextBitmap);
            } else if (effectIndex == 7) {
                FlipFrameUtils.setupBlockHorizontalReverse(currentBitmap, nextBitmap);
            } else if (effectIndex == 8) {
                FlipFrameUtils.setupBlockHorizontal(currentBitmap, nextBitmap);
            } else if (effectIndex == 9) {
                FlipFrameUtils.setupBlockVertical(currentBitmap, nextBitmap);
            } else if (effectIndex == 10) {
                FlipFrameUtils.setupBlockVerticalReverse(currentBitmap, nextBitmap);
            } else if (effectIndex == 11) {
                FlipFrameUtils.setupRollHorizontalReverse(currentBitmap, nextBitmap);
            } else if (effectIndex == 12) {
                FlipFrameUtils.setupRollHorizontal(currentBitmap, nextBitmap);
            } else if (effectIndex == 13) {
                FlipFrameUtils.setupRollVertical(currentBitmap, nextBitmap);
            } else if (effectIndex == 14) {
                FlipFrameUtils.setupRollVerticalReverse(currentBitmap, nextBitmap);
            } else if (effectIndex == 15) {
                FlipFrameUtils.setupCubeSideReverse(currentBitmap, nextBitmap);
            } else if (effectIndex == 16) {
                FlipFrameUtils.setupCubeSide(currentBitmap, nextBitmap);
            } else if (effectIndex == 17) {
                FlipFrameUtils.setupCubeVertical(currentBitmap, nextBitmap);
            } else if (effectIndex == 18) {
                FlipFrameUtils.setupCubeVerticalReverse(currentBitmap, nextBitmap);
            }
            int counter = 0;
            frameLoop:
            while (true) {
                float framePosition = counter;
                // Writes frames until FlipAnimation.frameCount is reached or FlipFrameUtils
                // reports disabled. Either way, control drops to the end of the loop body, which
                // moves on to the next image.
                if (framePosition < FlipAnimation.frameCount && FlipFrameUtils.isEnabled()) {
                    if (!isProcessingCancelled) {

                        Bitmap renderedBitmap = null;
                        if (effectIndex == 0) {
                            renderedBitmap = FlipFrameUtils.flipSideFrame(currentBitmap, nextBitmap, counter);
                        } else if (effectIndex == 1) {
                            renderedBitmap = FlipFrameUtils.splitHorizontalFrame(currentBitmap, nextBitmap, counter);
                        } else if (effectIndex == 2) {
                            renderedBitmap = FlipFrameUtils.splitVerticalReverseFrame(currentBitmap, nextBitmap, counter);
                        } else if (effectIndex == 3) {
                            renderedBitmap = FlipFrameUtils.flipHorizontalReverseFrame(currentBitmap, nextBitmap, counter);
                        } else if (effectIndex == 4) {
                            renderedBitmap = FlipFrameUtils.flipSideFrame(currentBitmap, nextBitmap, counter);
                        } else if (effectIndex == 5) {
                            renderedBitmap = FlipFrameUtils.flipVerticalFrame(currentBitmap, nextBitmap, counter);
                        } else if (effectIndex == 6) {
                            renderedBitmap = FlipFrameUtils.flipVerticalReverseFrame(currentBitmap, nextBitmap, counter);
                        } else if (effectIndex == 7) {
                            renderedBitmap = FlipFrameUtils.blockHorizontalReverseFrame(currentBitmap, nextBitmap, counter);
                        } else if (effectIndex == 8) {
                            renderedBitmap = FlipFrameUtils.blockHorizontalFrame(currentBitmap, nextBitmap, counter);
                        } else if (effectIndex == 9) {
                            renderedBitmap = FlipFrameUtils.blockVerticalFrame(currentBitmap, nextBitmap, counter);
                        } else if (effectIndex == 10) {
                            renderedBitmap = FlipFrameUtils.blockVerticalReverseFrame(currentBitmap, nextBitmap, counter);
                        } else if (effectIndex == 11) {
                            renderedBitmap = FlipFrameUtils.rollHorizontalReverseFrame(currentBitmap, nextBitmap, counter);
                        } else if (effectIndex == 12) {
                            renderedBitmap = FlipFrameUtils.rollHorizontalFrame(currentBitmap, nextBitmap, counter);
                        } else if (effectIndex == 13) {
                            renderedBitmap = FlipFrameUtils.rollVerticalFrame(currentBitmap, nextBitmap, counter);
                        } else if (effectIndex == 14) {
                            renderedBitmap = FlipFrameUtils.rollVerticalReverseFrame(currentBitmap, nextBitmap, counter);
                        } else if (effectIndex == 15) {
                            renderedBitmap = FlipFrameUtils.cubeSideReverseFrame(currentBitmap, nextBitmap, counter);
                        } else if (effectIndex == 16) {
                            renderedBitmap = FlipFrameUtils.cubeSideFrame(currentBitmap, nextBitmap, counter);
                        } else if (effectIndex == 17) {
                            renderedBitmap = FlipFrameUtils.cubeVerticalFrame(currentBitmap, nextBitmap, counter);
                        } else if (effectIndex == 18) {
                            renderedBitmap = FlipFrameUtils.cubeVerticalReverseFrame(currentBitmap, nextBitmap, counter);
                        }

                        if (!isProcessingCancelled) {
                            // When FlipFrameUtils is disabled here, the frame is not written; the
                            // loop test then fails and the pass moves on to the next image.
                            if (!FlipFrameUtils.isEnabled()) {
                                continue;
                            }
                            // Two-digit names such as img07.jpg, matching the pattern written to
                            // the concat list.
                            File newFile = new File(frameImageFile, String.format("img%02d.jpg", counter));

                            try {
                                if (newFile.exists()) {
                                    newFile.delete();
                                }
                                if (!isProcessingCancelled) {
                                    FileOutputStream out = new FileOutputStream(newFile);
                                    // Saved as JPEG at quality 100; the stream is closed before
                                    // the frame is handed to the preview.
                                    renderedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                    out.close();
                                    boolean indexJumped = false;

                                    // While edit mode is on, wait here until it ends or processing is cancelled.
                                    do {
                                        // With edit mode off, the frame is recorded and the frame
                                        // loop continues. With it on, this loop spins until edit
                                        // mode ends or processing is cancelled, picking up
                                        // pendingIndex as it goes.
                                        if (!isEditModeEnabled) {
                                            if (indexJumped) {
                                                ArrayList<String> backupList = new ArrayList<>();

                                                backupList.addAll(generatedFramePaths);
                                                generatedFramePaths.clear();
                                                for (int i = 0; i < Math.min(backupList.size(), Math.max(0, folderIndex - folderIndex) * 30); i++) {
                                                }
                                                pendingIndex = Integer.MAX_VALUE;
                                            }
                                            // The counter advances only while FlipFrameUtils is
                                            // enabled and isCancelled is false; otherwise the next
                                            // iteration reuses the same frame number.
                                            if (FlipFrameUtils.isEnabled() && !isCancelled) {
                                                generatedFramePaths.add(newFile.getAbsolutePath());
                                                // The frame whose counter equals frameCount minus 1
                                                // is listed 9 times in generatedFramePaths.
                                                if (framePosition == FlipAnimation.frameCount - 1.0f) {
                                                    for (int addPaths = 0; addPaths < 8 && FlipFrameUtils.isEnabled() && !isCancelled; addPaths++) {
                                                        generatedFramePaths.add(newFile.getAbsolutePath());
                                                    }
                                                }
                                                counter++;
                                            } else {
                                                new StringBuilder().append(logTag).append(" :");
                                            }
                                            VideoItem frameItem = new VideoItem();

                                            frameItem.setPath(newFile.getAbsolutePath());
                                            // Every written frame, even a repeated number, becomes
                                            // one preview frame; the startup poll waits for 20 of
                                            // these.
                                            imageFrames.add(frameItem);
                                            continue frameLoop;
                                        }
                                        Log.e("MultiImage", "application.isEditModeEnable :");
                                        // folderIndex takes the pending value, and the increment
                                        // at the end of this transition then continues the image
                                        // loop from the index after it.
                                        int newIndex = pendingIndex;
                                        if (newIndex != Integer.MAX_VALUE) {
                                            folderIndex = newIndex;
                                            indexJumped = true;
                                        }
                                    } while (!isProcessingCancelled);
                                    Log.e("MultiImage", "application.isEditModeEnable Break:");
                                    // Reached only when processing is cancelled during edit mode;
                                    // leaving the frame loop here also ends the image loop through
                                    // the break below.
                                    break;
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                continue;
                            } catch (IOException e) {
                                e.printStackTrace();
                                continue;
                            }
                        }
                    }
                }
                new StringBuilder().append(logTag).append(" :");
                // The next pass pairs the image just used as the end of this transition with the
                // next bitmap.
                folderIndex++;
                currentBitmap = nextBitmap;
                continue imageLoop;
            }
            break;
        }
        // A cancelled pass keeps the busy flag until the UI thread has shown the indicator. It
        // then clears the flag and starts a fresh pass with the current settings.
        if (isProcessingCancelled) {

            isProcessingDone = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    processingLayout.setVisibility(View.VISIBLE);
                    isProcessingDone = true;
                    startProcessing();
                }
            });
            return;
        }

        // Normal end: the next startProcessing call renders at once, and the indicator is hidden.
        isProcessingDone = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                processingLayout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Entry point for every re-render. If a pass is running, it only sets the cancel flag.
     * Otherwise it clears the preview state, starts the poll that begins playback and launches
     * applyEffect on a new thread.
     */
    public void startProcessing() {
        // A running pass is only cancelled; it calls this again when it stops.
        if (!isProcessingDone) {
            isProcessingCancelled = true;
            return;
        }
        isProcessingDone = false;

        processingLayout.setVisibility(View.VISIBLE);
        playbackPosition = 0;

        showSaveDialog();
        // Rescales the current frame overlay to the format, which may have changed.
        scaleFrameImage(frameImageView);

        // Cleared before the render thread starts, so the poll counts only this pass's frames.
        imageFrames.clear();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                isPlaying = true;
                pauseMusic();

                // Polls until enough frames are rendered to start the preview.
                EditImageActivity.this.progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Checks every 500 ms for 20 frames before playback starts; at 9 fps that
                        // is about 2.2 seconds of preview ready.
                        if (imageFrames.size() < 20) {
                            progressHandler.postDelayed(progressRunnable, 500);
                            return;
                        }
                        saveDialog.dismiss();

                        currentTimeText.setText(MusicListActivity.formatTime(0));

                        playPauseIcon.setVisibility(View.GONE);
                        startSlideshow();
                        // The player is rebuilt right before starting, so the music begins from
                        // the start together with the preview.
                        playBackgroundMusic(EditImageActivity.this);
                        playMusic();
                    }
                };
                progressHandler.postDelayed(EditImageActivity.this.progressRunnable, 500);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {

                EditImageActivity activity = EditImageActivity.this;
                int effectIndex = activity.currentEffect;
                // The thread reads currentEffect when it runs; indexes below 19 go to applyEffect.
                if (effectIndex < 19) {
                    activity.applyEffect(effectIndex);
                } else {
                    activity.handleExtraEffect(effectIndex);
                }
            }
        }).start();
    }


    /**
     * Starts the shared player only when it exists and is not already playing; an exception, for
     * example from a released player, is caught and printed.
     */
    public void playMusic() {
        try {
            if (musicPlayer != null && !musicPlayer.isPlaying()) {
                musicPlayer.start();
            }
        } catch (Exception e) {
            System.out.println("audioStream release exception: " + e.toString());
        }
    }

    /**
     * Pauses the shared player only when it is playing; errors are caught and printed, as in
     * playMusic.
     */
    public void pauseMusic() {
        try {
            if (musicPlayer != null && musicPlayer.isPlaying()) {
                musicPlayer.pause();
            }
        } catch (Exception e) {
            System.out.println("audioStream release exception: " + e.toString());
        }
    }


}
