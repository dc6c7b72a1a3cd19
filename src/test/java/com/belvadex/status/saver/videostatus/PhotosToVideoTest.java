/*
 * End-to-end Robolectric tests of the photos-to-video flow: gallery picking, drag reordering,
 * editor rendering, preview and edits, and export. The stages share the static list
 * MyApplication.AppOpenAdManager.bitmaps, which the gallery fills with squares that the drag
 * screen reorders and the editor renders. Tests fill it either through the gallery or directly
 * with squares(). setUp grants storage, runs AsyncTasks inline, makes every media source a 4 s
 * track, and runs splash and home so that themes and default music exist; it keeps home's
 * letsStart intent for starting the gallery. Background work is awaited with Host.waitFor, and the
 * export test runs the host's ffmpeg and ffprobe on the result.
 */
package com.belvadex.status.saver.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvadex.status.saver.BelvaDexSplash;
import com.belvadex.status.saver.Host;
import com.belvadex.status.saver.OpenAd.MyApplication;
import com.belvadex.status.saver.R;
import com.belvadex.status.saver.model.EditParams;
import com.belvadex.status.saver.videostatus.Activity.EditImageActivity;
import com.belvadex.status.saver.videostatus.Activity.GalleryActivity;
import com.belvadex.status.saver.videostatus.Activity.HomeActivity;
import com.belvadex.status.saver.videostatus.Activity.ImageDragActivity;
import com.belvadex.status.saver.videostatus.Activity.MusicListActivity;
import com.belvadex.status.saver.videostatus.Activity.SaveNShareActivity;
import com.belvadex.status.saver.videostatus.Activity.TextStickerActivity;
import com.belvadex.status.saver.videostatus.Utils.PathConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Photos to video: pick, reorder, edit and preview, export (issue 6 items 1, 2, 3, 6). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotosToVideoTest {
    /**
     * Pure colours that tests give photos and squares, so each image can be recognised in rendered
     * frames and video.
     */
    private static final int RED = Color.RED, GREEN = Color.GREEN, BLUE = Color.BLUE;
    private Application app;
    /**
     * The intent home sends from its start button, reused so the gallery starts exactly as home
     * would start it.
     */
    private Intent letsStart;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Media info: every source reads as a 4 s track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        Robolectric.buildActivity(BelvaDexSplash.class).setup();
        // A new user starts at home, which copies the themes and the default music.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.letsStart).performClick();
        letsStart = shadowOf(home).getNextStartedActivity();
        // The list is static and outlives each test, so it is emptied before a test adds squares
        // or the gallery fills it.
        MyApplication.AppOpenAdManager.bitmaps.clear();
    }

    @Test
    public void galleryPicksPhotosFromFoldersAndPreparesSquares() throws Exception {
        // Taken times give the newest-first order blue (300), green (200), red (100); Pictures
        // therefore lists before DCIM, whose newest photo is 200.
        photo("DCIM/", "red.jpg", RED, 100);
        photo("DCIM/", "green.jpg", GREEN, 200);
        photo("Pictures/", "blue.png", BLUE, 300);
        GalleryActivity gallery = startGallery();
        // Folders in the order of their newest photo, with their counts.
        assertEquals(Arrays.asList("Pictures", "DCIM"), texts(gallery.folderGrid, R.id.txt_foldername));
        assertEquals(Arrays.asList("1", "2"), texts(gallery.folderGrid, R.id.txt_folder_imgCount));

        // Child 1 is DCIM.
        gallery.folderGrid.getChildAt(1).performClick();
        idle();
        assertEquals("DCIM", gallery.titleText.getText().toString());
        // Newest first: green, red. Tap green, red, green; then the last chip is removed.
        for (int i : new int[]{0, 1, 0}) {
            // Taps at 0, 1, 0 pick green, red and then green again, because one photo can be
            // picked more than once; this gives three chips.
            gallery.subImageGrid.getChildAt(i).performClick();
        }
        idle();
        RecyclerView strip = gallery.findViewById(R.id.selectimg_recyclerView);
        assertEquals(3, strip.getChildCount());
        // Tapping the last chip's image removes that chip: the count drops from 3 to 2.
        strip.getChildAt(2).findViewById(R.id.imageview).performClick();
        idle();
        assertEquals("2", gallery.selectCountText.getText().toString());
        assertEquals(2, strip.getChildCount());

        // Back to the folder list, then Pictures, whose only photo (blue) makes the third pick.
        gallery.findViewById(R.id.iv_back).performClick();
        gallery.folderGrid.getChildAt(0).performClick();
        idle();
        gallery.subImageGrid.getChildAt(0).performClick();
        assertEquals("3", gallery.selectCountText.getText().toString());

        gallery.findViewById(R.id.lin_next).performClick();
        assertEquals("Processing...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.wait)).getText().toString());
        Intent[] started = new Intent[1];
        // The next screen starts only after background processing, so the test polls until an
        // intent is recorded.
        Host.waitFor(() -> (started[0] = shadowOf(gallery).getNextStartedActivity()) != null);
        Intent drag = started[0];
        assertEquals(ImageDragActivity.class.getName(), drag.getComponent().getClassName());
        assertTrue(drag.getSerializableExtra("mIntentData") instanceof EditParams);
        assertTrue(gallery.isFinishing());
        // Squares follow chip order (green, red, blue), and each is 800x800 whatever the 64x48
        // source was; the centre pixel is checked.
        assertColours(new int[]{GREEN, RED, BLUE}, MyApplication.AppOpenAdManager.bitmaps, 400, 400);
        for (Bitmap square : MyApplication.AppOpenAdManager.bitmaps) {
            assertEquals("800x800", size(square));
        }
    }

    @Test
    public void dragReordersTheImagesOfTheVideo() throws Exception {
        // Skips the gallery by placing three squares as it would leave them.
        squares(RED, GREEN, BLUE);
        ImageDragActivity screen = Robolectric.buildActivity(ImageDragActivity.class, started(ImageDragActivity.class)).setup().get();
        idle();
        RecyclerView grid = screen.findViewById(R.id.recycle_dregimg);
        assertEquals(Arrays.asList("1", "2", "3"), texts(grid, R.id.textNumber));

        // Dragging the first item to the third moves red to the end: red, green, blue becomes
        // green, blue, red, while the labels are renumbered 1 to 3.
        drag(grid, 0, 2);
        assertColours(new int[]{GREEN, BLUE, RED}, MyApplication.AppOpenAdManager.bitmaps, 400, 400);
        assertEquals(Arrays.asList("1", "2", "3"), texts(grid, R.id.textNumber));

        // Next hides its card, shows progress, finishes this screen and starts the editor.
        screen.findViewById(R.id.crd_dragNxt).performClick();
        assertEquals(View.GONE, screen.nextCard.getVisibility());
        assertEquals(View.VISIBLE, screen.progressBar.getVisibility());
        assertTrue(screen.isFinishing());
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        // The editor renders in that order: each transition from the image before to the image.
        startEditor(edit);
        // Frame 0 of the first image is green because it has no image before it; frame 0 of the
        // others is the previous image.
        assertColours(new int[]{GREEN, GREEN, BLUE}, Arrays.asList(frame(0, 0), frame(1, 0), frame(2, 0)), 450, 450);
        // Frame 19, the last of each image, shows the image itself.
        assertColours(new int[]{GREEN, BLUE, RED}, Arrays.asList(frame(0, 19), frame(1, 19), frame(2, 19)), 450, 450);
    }

    @Test
    public void editorRendersPreviewsAndEdits() throws Exception {
        squares(RED, GREEN, BLUE);
        EditImageActivity editor = startEditor(started(EditImageActivity.class));
        // 20 frames of 800x800 for each image.
        assertEquals(60, editor.imageFrames.size());
        for (int k = 0; k < 3; k++) {
            assertEquals(20, frameFile(k, "").list().length);
        }
        assertEquals("800x800", size(frame(1, 0)));

        // The preview plays the frames at 9 a second with the looping default music.
        advance(200);
        assertFalse(editor.saveDialog.isShowing());
        assertEquals(60, editor.playSeekBar.getMax());
        // 60 frames at 9 a second last 6.67 s, shown truncated as 00:06.
        assertEquals("00:06", editor.endTimeText.getText().toString());
        assertTrue(EditImageActivity.musicPlayer.isPlaying());
        assertTrue(EditImageActivity.musicPlayer.isLooping());
        assertTrue(((ImageView) editor.findViewById(R.id.img_preview)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) editor.findViewById(R.id.img_overview)).getDrawable() instanceof BitmapDrawable);
        // Pause, scrub to the start, play: one frame a step, the time in seconds.
        editor.findViewById(R.id.rel_PlayPause).performClick();
        assertFalse(EditImageActivity.musicPlayer.isPlaying());
        long down = SystemClock.uptimeMillis();
        // Down and up at x 0 with one shared down time scrub the seek bar to 0, and the music
        // follows to position 0.
        touch(editor.playSeekBar, MotionEvent.ACTION_DOWN, 0, 5, down);
        touch(editor.playSeekBar, MotionEvent.ACTION_UP, 0, 5, down);
        idle();
        assertEquals(0, editor.playSeekBar.getProgress());
        assertEquals(0, EditImageActivity.musicPlayer.getCurrentPosition());
        click(editor, R.id.img_PlayPause);
        assertTrue(EditImageActivity.musicPlayer.isPlaying());
        // At 9 frames a second, 1000 ms moves about 9 frames; the 9 to 11 range allows for how the
        // looper steps.
        advance(1000);
        assertTrue(editor.playSeekBar.getProgress() >= 9 && editor.playSeekBar.getProgress() <= 11);
        assertEquals("00:01", editor.currentTimeText.getText().toString());
        editor.findViewById(R.id.rel_PlayPause).performClick();

        // Style: one transition for every image.
        click(editor, R.id.lin_img_Style_click);
        tap(editor.findViewById(R.id.recycle_style), 5);
        assertEquals(View.VISIBLE, editor.processingLayout.getVisibility());
        awaitRender(editor);
        // With one transition for every image, each middle frame of red to green must match, on
        // the f/t grid, the same frame of green to blue.
        for (int i = 1; i < 19; i++) {
            assertEquals("frame " + i, shape(frame(1, i), RED, GREEN), shape(frame(2, i), GREEN, BLUE));
        }

        // Effect: a tap picks that theme for the overlay and restarts the paused preview.
        editor.findViewById(R.id.rel_PlayPause).performClick();
        click(editor, R.id.lin_img_Effect_click);
        RecyclerView themes = editor.findViewById(R.id.recycle_Effect);
        // The list offers one item per effect name.
        assertEquals(PathConfig.effectNames.length, themes.getAdapter().getItemCount());
        themes.getChildAt(1).findViewById(R.id.ivThumb).performClick();
        String theme = PathConfig.effectNames[1];
        // The theme path ends in theme/theme, the frames folder that home copied for that theme.
        assertTrue(EditImageActivity.themePath.endsWith("/" + theme + "/" + theme));
        assertTrue(editor.isPlaying);
        assertTrue(EditImageActivity.musicPlayer.isPlaying());

        // Frame: shown at the format's size; portrait re-renders and shows it at 720x1280.
        click(editor, R.id.lin_img_Framerecycle_click);
        tap(editor.findViewById(R.id.recycle_Frame), 1);
        ImageView frameView = editor.findViewById(R.id.mIvFrame);
        // For the square format the frame is drawn at 800x800.
        assertEquals("800x800", size(((BitmapDrawable) frameView.getDrawable()).getBitmap()));
        click(editor, R.id.lin_img_Formate_click);
        // Portrait sets frameShape to "vertical", redraws the frame at 720x1280 and re-renders,
        // still 60 frames.
        click(editor, R.id.defalt_portrait);
        assertEquals("vertical", EditImageActivity.frameShape);
        assertEquals("720x1280", size(((BitmapDrawable) frameView.getDrawable()).getBitmap()));
        awaitRender(editor);
        assertEquals(60, editor.imageFrames.size());

        // Duration: a tap stores it and re-renders.
        click(editor, R.id.lin_duration_clik);
        // Here position 3 stores a selectedDuration of 3, and the tap starts a new render.
        tap(editor.findViewById(R.id.recycle_duration), 3);
        assertEquals(3, editor.selectedDuration);
        assertEquals(View.VISIBLE, editor.processingLayout.getVisibility());
        awaitRender(editor);

        // Stickers: a tap adds that asset image to the sticker layer.
        click(editor, R.id.lin_addStickers_clik);
        tap(editor.findViewById(R.id.recycle_strickers), 0);
        View layer = EditImageActivity.stickerView;
        // Draws the sticker layer into a bitmap, so the colour of the added sticker asset can be
        // read at the layer's centre.
        Bitmap seen = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(seen));
        assertColour(Color.rgb(242, 48, 48), seen.getPixel(layer.getWidth() / 2, layer.getHeight() / 2));

        // Text opens the text screen for this editor (type 1).
        click(editor, R.id.lin_addText_clik);
        Intent text = shadowOf(editor).getNextStartedActivity();
        assertEquals(TextStickerActivity.class.getName(), text.getComponent().getClassName());
        // Type 1 marks text for this editor.
        assertEquals(1, ((EditParams) text.getSerializableExtra("mIntentData")).getType());
    }

    @Test
    public void exportMakesTheVideoOfThePhotosAndMusic() throws Exception {
        // Two images give 40 frames.
        squares(RED, BLUE);
        EditImageActivity editor = startEditor(started(EditImageActivity.class));
        // No music chosen: the export takes the default music that home copied.
        File tmp = tempDir();
        click(editor, R.id.lin_img_Framerecycle_click);
        tap(editor.findViewById(R.id.recycle_Frame), 1);
        click(editor, R.id.lin_addStickers_clik);
        tap(editor.findViewById(R.id.recycle_strickers), 0);

        // The export writes cn1.txt in ffmpeg's concat list form: one line per image in order,
        // each the img%02d.jpg pattern of its folder.
        click(editor, R.id.crd_export);
        File effects = new File(tmp, app.getString(R.string.effect_folder));
        assertEquals(Arrays.asList("file '" + effects + "/IMG_000/img%02d.jpg'", "file '" + effects + "/IMG_001/img%02d.jpg'"),
                Files.readAllLines(new File(tmp, "cn1.txt").toPath()));
        // The only PNG in the temp folder is the overlay: the frame and the sticker at 800x800,
        // with the frame's border at x 20, the sticker at the centre and a transparent gap at x
        // 200 where the photos show.
        Bitmap overlay = BitmapFactory.decodeFile(tmp.listFiles((dir, name) -> name.endsWith(".png"))[0].getPath());
        assertEquals("800x800", size(overlay));
        assertColour(Color.rgb(229, 68, 68), overlay.getPixel(20, 400));
        assertColour(Color.rgb(242, 48, 48), overlay.getPixel(400, 400));
        assertEquals(0, Color.alpha(overlay.getPixel(200, 400)));

        // The dialog closes at the end of the export and still shows 100 %.
        Host.waitFor(() -> !editor.saveDialog.isShowing());
        assertEquals("100 %", ((TextView) editor.saveDialog.findViewById(R.id.txtvlu)).getText().toString());
        assertFalse(tmp.exists());
        assertTrue(editor.isFinishing());
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveNShareActivity.class.getName(), share.getComponent().getClassName());
        EditParams params = (EditParams) share.getSerializableExtra("mIntentData");
        // The share screen gets a single saved video in mainFolder/my_creation, named Video_,
        // eight digits, an underscore, six digits, .mp4.
        assertTrue(params.isSingle());
        File video = new File(params.getVideoPath());
        File creations = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.mainFolder) + "/" + app.getString(R.string.my_creation));
        assertEquals(creations, video.getParentFile());
        assertTrue(video.getName(), video.getName().matches("Video_\\d{8}_\\d{6}\\.mp4"));

        // 40 frames at 9 a second, cut at 40 / 9 + 1 = 5 s; the default 22 kHz mono music, looped, as its sound.
        String probe = new String(run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height,sample_rate,channels:format=duration",
                "-of", "default=nw=1", video.getPath()));
        assertTrue(probe, probe.contains("codec_type=video\nwidth=800\nheight=800\n"));
        assertTrue(probe, probe.contains("codec_type=audio\nsample_rate=22050\nchannels=1\n"));
        // Takes the number after the last duration= in the output.
        double seconds = Double.parseDouble(probe.replaceAll("(?s).*duration=([0-9.]+).*", "$1"));
        // The range takes in both the 4.44 s of frames (40 / 9) and the 5 s cut.
        assertTrue(probe, seconds > 4.4 && seconds < 5.1);
        // The photos inside the frame's border, the sticker over the middle.
        assertColour(RED, videoColour(video, 0, 100));
        assertColour(BLUE, videoColour(video, 4.3, 100));
        assertColour(Color.rgb(242, 48, 48), videoColour(video, 4.3, 360));
        assertColour(Color.rgb(229, 68, 68), videoColour(video, 4.3, 10));
    }

    @Test
    public void galleryKeepsPhotosWithoutAFolderNameAndClosesItsScan() throws Exception {
        // Two rows have no folder name and one is in DCIM; the gallery reads only the path and the
        // folder name.
        MatrixCursor rows = new MatrixCursor(new String[]{"_data", "bucket_display_name"});
        rows.addRow(new Object[]{"/sdcard/a.jpg", null});
        rows.addRow(new Object[]{"/sdcard/DCIM/b.jpg", "DCIM"});
        rows.addRow(new Object[]{"/sdcard/c.jpg", null});
        // Registers a media provider whose every query returns these rows, so the gallery scans
        // them instead of real MediaStore data.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return rows; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        GalleryActivity gallery = startGallery();
        // The two photos without a folder name group under an empty name, counted 2, and the scan
        // closes its cursor.
        assertEquals(Arrays.asList("", "DCIM"), texts(gallery.folderGrid, R.id.txt_foldername));
        assertEquals(Arrays.asList("2", "1"), texts(gallery.folderGrid, R.id.txt_folder_imgCount));
        assertTrue(rows.isClosed());
    }

    @Test
    public void galleryRefusesGifsAndCountsOutside2To50() throws Exception {
        photo("DCIM/", "red.jpg", RED, 200);
        // Older than red, so red is child 0 and the gif is child 1; the helper writes PNG data
        // under the .gif name.
        photo("DCIM/", "anim.gif", GREEN, 100);
        GalleryActivity gallery = startGallery();
        // With nothing picked, next asks for at least 2.
        gallery.findViewById(R.id.lin_next).performClick();
        assertEquals("Please Add atleast 2 Images", ShadowToast.getTextOfLatestToast());
        gallery.folderGrid.getChildAt(0).performClick();
        idle();
        gallery.subImageGrid.getChildAt(1).performClick();
        assertEquals("Please Select only Images", ShadowToast.getTextOfLatestToast());
        gallery.subImageGrid.getChildAt(0).performClick();
        gallery.findViewById(R.id.lin_next).performClick();
        assertEquals("Please Add atleast 2 Images", ShadowToast.getTextOfLatestToast());
        // One earlier pick plus 50 more of the same photo gives 51, above the limit of 50.
        for (int i = 0; i < 50; i++) {
            gallery.subImageGrid.getChildAt(0).performClick();
        }
        assertEquals("51", gallery.selectCountText.getText().toString());
        gallery.findViewById(R.id.lin_next).performClick();
        assertEquals("Max 50 Images", ShadowToast.getTextOfLatestToast());
        idle();
        // Neither refusal starts a screen or fills the bitmaps.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertTrue(MyApplication.AppOpenAdManager.bitmaps.isEmpty());
    }

    @Test
    public void musicWaitsForTheRenderAndAFailedExportStaysInTheEditor() throws Exception {
        // Eight images give 8 times 20 = 160 frames.
        squares(RED, BLUE, RED, BLUE, RED, BLUE, RED, BLUE);
        // Built without awaitRender, so frames are still rendering at the first music tap.
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, started(EditImageActivity.class)).setup().get();
        click(editor, R.id.lin_img_AddMusic_click);
        assertEquals("Wait until Image Processing is Complete", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // A format change while frames still render: the running render restarts, one render in all.
        Host.waitFor(() -> !editor.saveDialog.isShowing());
        assertEquals(View.VISIBLE, editor.processingLayout.getVisibility());
        click(editor, R.id.lin_img_Formate_click);
        click(editor, R.id.defalt_square);
        awaitRender(editor);
        assertEquals(160, editor.imageFrames.size());
        click(editor, R.id.lin_img_AddMusic_click);
        Intent music = shadowOf(editor).getNextStartedActivity();
        assertEquals(MusicListActivity.class.getName(), music.getComponent().getClassName());
        EditParams params = (EditParams) music.getSerializableExtra("mIntentData");
        assertFalse(params.isSingle());
        // The music screen gets the video length in seconds: 160 / 9 + 1 = 17 + 1 = 18.
        assertEquals(160 / 9 + 1, params.getPosition());

        // Style 0 goes back to random transitions without a new render.
        click(editor, R.id.lin_img_Style_click);
        // Position 0 sets isRandomEffect and starts no render, so processing stays hidden.
        tap(editor.findViewById(R.id.recycle_style), 0);
        assertTrue(EditImageActivity.isRandomEffect);
        assertEquals(View.GONE, editor.processingLayout.getVisibility());

        // Music that ffmpeg cannot read fails the export: the dialog closes, the editor stays.
        assertTrue(new File(tempDir(), "Video_music.mp3").createNewFile());
        click(editor, R.id.crd_export);
        assertTrue(editor.saveDialog.isShowing());
        Host.waitFor(() -> !editor.saveDialog.isShowing());
        // After the failure nothing finishes the editor and no share screen starts.
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    // ---- the host: photos in MediaStore; the squares the gallery hands on ----

    /** Adds a photo the way a camera app does: a MediaStore row, then the file at its _data path. */
    private void photo(String dir, String name, int colour, long taken) throws Exception {
        // RELATIVE_PATH and DATE_TAKEN give the folder and the sort key the gallery reads; the
        // _data path read back below is where the file must go.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        Uri row = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file;
        try (Cursor cursor = app.getContentResolver().query(row, new String[]{"_data"}, null, null, null)) {
            cursor.moveToFirst();
            file = new File(cursor.getString(0));
        }
        file.getParentFile().mkdirs();
        // A 64x48 bitmap of one colour, written as JPEG for .jpg names and as PNG for any other
        // name.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 95, out);
        }
    }

    /**
     * Appends one 800x800 square per colour, in argument order, as the gallery would hand them on.
     */
    private static void squares(int... colours) {
        for (int colour : colours) {
            Bitmap square = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
            square.eraseColor(colour);
            MyApplication.AppOpenAdManager.bitmaps.add(square);
        }
    }

    private GalleryActivity startGallery() throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, letsStart).setup().get();
        // The folder adapter is set only after the background scan, so the test polls for it and
        // then idles for layout.
        Host.waitFor(() -> gallery.folderGrid.getAdapter() != null);
        idle();
        return gallery;
    }

    /** As the screen before starts it. */
    private Intent started(Class<?> screen) {
        // A blank EditParams is enough for the screens started this way.
        return new Intent(app, screen).putExtra("mIntentData", new EditParams());
    }

    private EditImageActivity startEditor(Intent intent) throws Exception {
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        // Returns only after the first render, so frames and the preview are ready.
        awaitRender(editor);
        return editor;
    }

    private static void awaitRender(EditImageActivity editor) throws Exception {
        // Rendering is done once the processing layout is gone and the save dialog is hidden.
        Host.waitFor(() -> editor.processingLayout.getVisibility() == View.GONE && !editor.saveDialog.isShowing());
    }

    private File tempDir() {
        return new File(PathConfig.filesDirPath, app.getString(R.string.mainFolder) + "/" + app.getString(R.string.temp_folder));
    }

    private File frameFile(int image, String name) {
        // One folder per image under the effect folder, as with image 2 giving IMG_002/; an empty
        // name gives the folder itself.
        return new File(tempDir(), app.getString(R.string.effect_folder) + String.format("/IMG_%03d/", image) + name);
    }

    private Bitmap frame(int image, int i) {
        // As with frame(1, 0) reading IMG_001/img00.jpg; it returns null if no such file was
        // rendered.
        return BitmapFactory.decodeFile(frameFile(image, String.format("img%02d.jpg", i)).getPath());
    }

    // ---- the user's hands and eyes ----

    private static void idle() {
        // 100 ms of main looper time, enough for posted UI work in these tests.
        advance(100);
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void touch(View view, int action, float x, float y, long down) {
        // All events of one gesture share the down time; x and y are in the coordinates of the
        // view that gets the event.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static void tap(RecyclerView list, int position) {
        // Scrolling first makes sure a holder is bound for the position; the touch goes to the
        // list at the item's centre, in the list's coordinates.
        list.scrollToPosition(position);
        idle();
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getX() + item.getWidth() / 2f, y = item.getY() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, x, y, down);
        touch(list, MotionEvent.ACTION_UP, x, y, down);
        idle();
    }

    /** Long-press the item at from, move over the item at to, lift. */
    private static void drag(RecyclerView list, int from, int to) {
        // From and to are child indexes, so both items must already be laid out.
        View a = list.getChildAt(from), b = list.getChildAt(to);
        float x = a.getX() + a.getWidth() / 2f, y = a.getY() + a.getHeight() / 2f;
        // The finger ends past the target's centre, so the dragged item passes its edge.
        float dx = b.getX() - a.getX() + Math.signum(to - from) * a.getWidth() / 4f, dy = b.getY() - a.getY();
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, x, y, down);
        // Holding 1000 ms before moving turns the press into a long-press, which starts the drag.
        advance(1000);
        // Twenty small moves, each followed by idle, let the list react step by step as the item
        // crosses others.
        for (int step = 1; step <= 20; step++) {
            touch(list, MotionEvent.ACTION_MOVE, x + dx * step / 20, y + dy * step / 20, down);
            idle();
        }
        touch(list, MotionEvent.ACTION_UP, x + dx, y + dy, down);
        // Lets the drop and any move animation settle before the list is read.
        advance(1000);
    }

    /**
     * Reads the text of view id in each laid-out child, in child order; children not laid out are
     * not included.
     */
    private static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    private static void assertColour(int expected, int actual) {
        // Compares blue, green and red (shifts 0, 8, 16) and ignores alpha; each must differ by
        // under 48. With RED expected, e84444 fails: red differs by 23, but green differs by 68.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(String.format("%06x is not %06x", actual & 0xffffff, expected & 0xffffff),
                    Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 48);
        }
    }

    private static void assertColours(int[] expected, List<Bitmap> bitmaps, int x, int y) {
        // Same count first, then the pixel at (x, y) of each bitmap against its expected colour.
        assertEquals(expected.length, bitmaps.size());
        for (int i = 0; i < expected.length; i++) {
            assertColour(expected[i], bitmaps.get(i).getPixel(x, y));
        }
    }

    /** Where the frame shows its first image (f), its second (t) or neither (.), on a 25 px grid. */
    private static String shape(Bitmap frame, int from, int to) {
        StringBuilder shape = new StringBuilder();
        // Samples a 32 by 32 grid at 12, 37, …, 787 in both axes, so the result is 1024 characters
        // long.
        for (int y = 12; y < 800; y += 25) {
            for (int x = 12; x < 800; x += 25) {
                int p = frame.getPixel(x, y);
                shape.append(near(p, from) ? 'f' : near(p, to) ? 't' : '.');
            }
        }
        return shape.toString();
    }

    private static boolean near(int a, int b) {
        // Sum of the red, green and blue differences below 200, alpha ignored; the colour of the
        // first image wins when both are near.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 200;
    }


    private static byte[] run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).start();
        // Standard output is read fully before waitFor, so a full pipe cannot stall the process;
        // standard error is not read.
        byte[] out = process.getInputStream().readAllBytes();
        // A non-zero exit fails the test, with the command as the message.
        assertEquals(Arrays.toString(command), 0, process.waitFor());
        return out;
    }

    /** The mean colour of the 80x80 square at (at, at) of the picture at the given second. */
    private static int videoColour(File video, double second, int at) throws Exception {
        // -ss seeks to the second, one frame is taken, the crop keeps 80x80 at (at, at), and scale
        // to 1x1 averages it into one rgb24 pixel of 3 bytes on standard output.
        byte[] rgb = run("ffmpeg", "-nostdin", "-v", "error", "-ss", "" + second, "-i", video.getPath(), "-frames:v", "1",
                "-vf", "crop=80:80:" + at + ":" + at + ",scale=1:1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        assertEquals(3, rgb.length);
        // Masks with 0xff because Java bytes are signed.
        return Color.rgb(rgb[0] & 0xff, rgb[1] & 0xff, rgb[2] & 0xff);
    }
}
