/*
 * Robolectric tests that drive the app's video tools as a user would: the gallery picker, the
 * trimmer, the slow-motion screen and the text editor. Real ffmpeg and ffprobe processes write the
 * input clip and measure each output file. setUp writes a 3 s clip to the sandbox's external
 * storage before every test and stores it in the shared fields. Each test starts a screen with an
 * intent that carries a path, works its views through the touch, find and settle helpers, and
 * reads the next started intent. On success that intent must target SaveNShareActivity, and the
 * test checks the file path in its EditParams.
 */
package com.belvadex.status.saver.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.belvadex.status.saver.BelvaDexSplash;
import com.belvadex.status.saver.Host;
import com.belvadex.status.saver.R;
import com.belvadex.status.saver.model.EditParams;
import com.belvadex.status.saver.videostatus.Activity.HomeActivity;
import com.belvadex.status.saver.videostatus.Activity.SaveNShareActivity;
import com.belvadex.status.saver.videostatus.Activity.SpeedActivity;
import com.belvadex.status.saver.videostatus.Activity.TextStickerActivity;
import com.belvadex.status.saver.videostatus.Activity.TrimmerActivity;
import com.belvadex.status.saver.videostatus.Activity.VideoEdit_NatureAct;
import com.belvadex.status.saver.videostatus.Activity.VideoGallary_NatureAct;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest {
    private Application app;
    /**
     * The sandbox's external storage root; every expected output path in the tests is built from
     * it.
     */
    private File ext;
    /**
     * The 3 s, 320x240 clip written in setUp; most tests read it, and one deletes it to make a
     * trim fail.
     */
    private File video;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Paused-looper AsyncTasks now run their background work inline on the thread that calls
        // the executor, instead of on a pool thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The splash screen goes through its whole lifecycle before each test; clearing the
        // activities it started afterwards means nextStarted in a test returns only what that test
        // caused.
        Robolectric.buildActivity(BelvaDexSplash.class).setup();
        shadowOf(app).clearNextStartedActivities();
        ext = Environment.getExternalStorageDirectory();
        video = new File(ext, "clip.mp4");
        // The storage folder may not exist yet in a fresh sandbox, and ffmpeg cannot create it
        // when writing the clip.
        video.getParentFile().mkdirs();
        // 3 s of 320x240 picture with a tone.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10:duration=3", "-f", "lavfi",
                "-i", "sine=duration=3", "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac",
                "-shortest", video.getPath());
    }

    /**
     * Merges stderr into stdout and reads all output before waitFor, because a process that fills
     * an unread pipe would block and never exit; a non-zero exit fails the test with that output
     * as the message.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes()).trim();
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    private static double length(File file) throws Exception {
        // ffprobe prints only the container duration in seconds, for example about 3.0 for the
        // setUp clip, and parseDouble turns it into a double.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "default=nw=1:nk=1", file.getPath()));
    }

    /** Lets a layout pass run, as one does between a user's steps. */
    private static void settle() {
        // Advances the paused main looper's clock by 100 ms, so messages delayed up to that long
        // also run, not just those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Sends one gesture along the view's vertical middle: the first x is DOWN, the last is UP,
     * those between are MOVE, and each event comes 1 ms after the one before. Two equal values
     * make a tap; a single value sends only DOWN.
     */
    private static void touch(View view, float... xs) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share downTime t, so the view treats them as one gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xs[i], view.getHeight() / 2f, 0));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return (T) root;
        }
        // The instanceof test in the loop condition makes leaf views end the search at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Intent nextStarted(Activity activity) {
        // Removes and returns the oldest intent the shadow recorded, or null; because each call
        // consumes one, a null after a success means nothing else was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String sharedPath(Intent share) {
        assertEquals(SaveNShareActivity.class.getName(), share.getComponent().getClassName());
        // The edited file's path travels as a serialized EditParams under the "mIntentData" extra.
        return ((EditParams) share.getSerializableExtra("mIntentData")).getVideoPath();
    }

    /** Adds a video to the media store as a camera app would; returns the file it keeps it in. */
    private File addVideo(String folder, String name, long taken) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        // The taken times 1000, 2000 and 3000 order the videos; the test below expects the newest
        // first.
        values.put("datetaken", taken);
        Uri uri = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // The _data column holds the path the store gave the new row, and the clip is copied to
        // that path so a real file backs the row.
        try (Cursor row = app.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            row.moveToFirst();
            File file = new File(row.getString(0));
            file.getParentFile().mkdirs();
            Files.copy(video.toPath(), file.toPath());
            return file;
        }
    }

    /**
     * A null isTrim leaves the extra out entirely, which the test uses for its third tool.
     */
    private VideoGallary_NatureAct gallery(Integer isTrim) {
        Intent intent = new Intent(app, VideoGallary_NatureAct.class);
        if (isTrim != null) {
            intent.putExtra("isTrim", isTrim);
        }
        VideoGallary_NatureAct gallery = Robolectric.buildActivity(VideoGallary_NatureAct.class, intent).setup().get();
        settle();
        return gallery;
    }

    @Test
    public void galleryOpensThePickedVideoInTheToolAsked() throws Exception {
        // Robolectric's media store names a bucket after the first folder of the relative path.
        addVideo("DCIM/Camera", "old.mp4", 1000);
        // Two DCIM videos and one in Movies give two buckets, with DCIM holding two.
        addVideo("Movies", "film.mp4", 2000);
        File picked = addVideo("DCIM/Camera", "new.mp4", 3000);
        Class<?>[] tools = {TrimmerActivity.class, SpeedActivity.class, VideoEdit_NatureAct.class};
        // Parallel to tools: isTrim 1 must open TrimmerActivity, 2 SpeedActivity, and no extra
        // VideoEdit_NatureAct.
        Integer[] modes = {1, 2, null};
        for (int m = 0; m < modes.length; m++) {
            VideoGallary_NatureAct gallery = gallery(modes[m]);
            GridView folders = gallery.findViewById(R.id.grid_imgfolder);
            assertEquals(2, folders.getChildCount());
            View dcim = folders.getChildAt(0);
            assertEquals("DCIM", ((TextView) dcim.findViewById(R.id.txt_foldername)).getText().toString());
            assertEquals("2", ((TextView) dcim.findViewById(R.id.txt_folder_imgCount)).getText().toString());
            dcim.performClick();
            settle();
            GridView videos = gallery.findViewById(R.id.grid_subimage);
            assertEquals(View.VISIBLE, videos.getVisibility());
            assertEquals("DCIM", ((TextView) gallery.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(2, videos.getChildCount());
            // The first grid cell must be new.mp4, the video taken at 3000, which shows the folder
            // lists its newest video first.
            videos.getChildAt(0).performClick();
            Intent tool = nextStarted(gallery);
            assertEquals(tools[m].getName(), tool.getComponent().getClassName());
            assertEquals(picked.getAbsolutePath(), tool.getStringExtra("videoPath"));
            // Picking a video also finishes the gallery.
            assertTrue(gallery.isFinishing());
        }

        // Back from a folder's videos shows the folders; back from the folders goes home.
        VideoGallary_NatureAct gallery = gallery(1);
        ((GridView) gallery.findViewById(R.id.grid_imgfolder)).getChildAt(1).performClick();
        // This back press comes after opening the Movies folder at position 1, so it leaves the
        // video grid.
        gallery.findViewById(R.id.iv_back).performClick();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.grid_imgfolder).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.grid_subimage).getVisibility());
        // Going back from the videos starts no activity.
        assertNull(nextStarted(gallery));
        gallery.findViewById(R.id.iv_back).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(gallery).getComponent().getClassName());
        assertTrue(gallery.isFinishing());
    }

    /**
     * The shadow VideoView decodes nothing, so the test sets the duration it reports and fires the
     * prepared callback itself, with null as the player; reportedMs may differ from the file's
     * true 3 s.
     */
    private TrimmerActivity trimmer(int reportedMs) {
        Intent intent = new Intent(app, TrimmerActivity.class).putExtra("videoPath", video.getPath());
        TrimmerActivity trimmer = Robolectric.buildActivity(TrimmerActivity.class, intent).setup().get();
        VideoView videoView = find(trimmer.getWindow().getDecorView(), VideoView.class, null);
        assertEquals("file://" + video.getPath(), shadowOf(videoView).getVideoURIString());
        shadowOf(videoView).setDuration(reportedMs);
        shadowOf(videoView).getOnPreparedListener().onPrepared(null);
        return trimmer;
    }

    /** Drags the range's thumbs to the given milliseconds of a range 0 to maxMs. */
    private void setRange(TrimmerActivity trimmer, int maxMs, int fromMs, int toMs) {
        // Assumes a thumb radius of 12 dp, so the track runs from radius to range width minus
        // radius. Example: maxMs 3000 and fromMs 1000 put the left thumb a third of the way along
        // the track.
        CrystalRangeSeekbar range = find(trimmer.getWindow().getDecorView(), CrystalRangeSeekbar.class, null);
        float radius = 12 * app.getResources().getDisplayMetrics().density;
        float width = range.getWidth() - 2 * radius;
        // A zero width would mean no layout has happened, and the drags would land nowhere.
        assertTrue(width > 0);
        // The left thumb is dragged from its resting place at the track's start, and then the
        // right thumb is dragged from the track's end.
        touch(range, radius, radius + width * fromMs / maxMs);
        touch(range, radius + width, radius + width * toMs / maxMs);
    }

    @Test
    public void trimCutsTheRangeAndSharesIt() throws Exception {
        TrimmerActivity trimmer = trimmer(3000);
        setRange(trimmer, 3000, 1000, 2500);
        // The label shows mm:ss.t; 2500 minus 1000 gives 1500 ms, shown as Length 00:01.5.
        assertNotNull(find(trimmer.getWindow().getDecorView(), TextView.class, "Start 00:01.0   End 00:02.5   Length 00:01.5"));
        find(trimmer.getWindow().getDecorView(), TextView.class, "Trim").performClick();
        // The progress view must show as soon as Trim is clicked, before trimming ends.
        assertEquals(View.VISIBLE, trimmer.findViewById(R.id.trimmingProgressView).getVisibility());
        Host.waitFor(trimmer::isFinishing);

        String path = sharedPath(nextStarted(trimmer));
        // The output is named trimmedVideo_ plus digits, under VideoMaker/EditedVideos.
        assertTrue(path, path.matches(ext + "/VideoMaker/EditedVideos/trimmedVideo_\\d+\\.mp4"));
        assertEquals(1.5, length(new File(path)), 0.1);
    }

    @Test
    public void trimRangeIsCappedAtTheFilesLengthAndAFailedTrimSaysSo() throws Exception {
        // The player reports 10 s, but the file holds 3 s: the range can span no more than the file.
        TrimmerActivity trimmer = trimmer(10000);
        // Before any drag, the label already ends at the file's 3.0 s, not the player's 10.0 s.
        assertNotNull(find(trimmer.getWindow().getDecorView(), TextView.class, "Start 00:00.0   End 00:03.0   Length 00:03.0"));
        // Dragging the right thumb to the very end of a 10 s range still stops at 3.0 s.
        setRange(trimmer, 10000, 0, 10000);
        assertNotNull(find(trimmer.getWindow().getDecorView(), TextView.class, "Start 00:00.0   End 00:03.0   Length 00:03.0"));

        // With the input file gone, the trim has nothing to read and must fail.
        assertTrue(video.delete());
        find(trimmer.getWindow().getDecorView(), TextView.class, "Trim").performClick();
        Host.waitFor(() -> "failed trimming".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, trimmer.findViewById(R.id.trimmingProgressView).getVisibility());
        assertNull(nextStarted(trimmer));
        // On failure the progress view hides, no share screen starts and the trimmer stays open.
        assertFalse(trimmer.isFinishing());
    }

    /**
     * Returns the controller rather than the activity, so the test can pause, resume and recreate
     * the screen.
     */
    private ActivityController<SpeedActivity> speed() {
        Intent intent = new Intent(app, SpeedActivity.class).putExtra("videoPath", video.getPath());
        ActivityController<SpeedActivity> speed = Robolectric.buildActivity(SpeedActivity.class, intent).setup();
        settle();
        return speed;
    }

    @Test
    public void slowMotionRendersAtTheChosenSpeedAndExportsIt() throws Exception {
        ActivityController<SpeedActivity> screen = speed();
        SpeedActivity speed = screen.get();
        SeekBar bar = speed.findViewById(R.id.seekBar);
        // Progress starts at 100; progress divided by 100 is the speed factor, so 100 is normal
        // speed.
        assertEquals(100, bar.getProgress());
        // A tap at the bar's middle should set progress near 50, which is 0.5x.
        touch(bar, bar.getWidth() / 2f, bar.getWidth() / 2f);
        float times = bar.getProgress() / 100f;
        assertEquals(0.5, times, 0.05);
        speed.findViewById(R.id.apply).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The user leaves while it renders and comes back; then turns the screen.
        screen.pause();
        // The render must finish while the screen is paused; recreate then gives a new instance,
        // so speed is reassigned.
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        speed = screen.resume().recreate().get();
        File temp = new File(ext, "VideoMaker/.temp_video/tempVid.mp4");
        // At 0.5x the 3 s clip should render to about 6 s, since 3 / 0.5 = 6, within 0.15 s.
        assertEquals(length(video) / times, length(temp), 0.15);

        // Export sits in the action bar.
        assertNotNull(speed.getSupportActionBar());
        assertTrue(shadowOf(speed).clickMenuItem(R.id.export));
        // Runs the work the menu click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        String path = sharedPath(nextStarted(speed));
        assertTrue(path, path.matches(ext + "/VideoMaker/EditedVideos/Slomo-\\d+\\.mp4"));
        // Files.mismatch gives -1 only when both files are byte for byte equal, so the export must
        // copy the temp render unchanged.
        assertEquals(Files.mismatch(temp.toPath(), new File(path).toPath()), -1);
        assertTrue(speed.isFinishing());
    }

    @Test
    public void speedOutsideItsBoundsAndExportBeforeARenderFail() throws Exception {
        // A render left by an earlier slow-motion screen is not this screen's to export.
        File earlier = new File(ext, "VideoMaker/.temp_video/tempVid.mp4");
        earlier.getParentFile().mkdirs();
        // A render file is in place before the screen opens.
        Files.copy(video.toPath(), earlier.toPath());
        SpeedActivity speed = speed().get();
        // Export sits in the action bar.
        assertNotNull(speed.getSupportActionBar());
        assertTrue(shadowOf(speed).clickMenuItem(R.id.export));
        shadowOf(Looper.getMainLooper()).idle();
        // The toast texts in this test differ from each other and are each matched exactly.
        assertEquals("Some Error Occurred", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(speed));

        SeekBar bar = speed.findViewById(R.id.seekBar);
        // A tap at a tenth of the width should drop progress under 25, which is below 0.25x.
        touch(bar, bar.getWidth() / 10f, bar.getWidth() / 10f);
        assertTrue(bar.getProgress() < 25);
        speed.findViewById(R.id.apply).performClick();
        Host.waitFor(() -> "Some Error occured".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the failed render, no file is left at the temp path, including the one placed
        // there earlier.
        assertFalse(new File(ext, "VideoMaker/.temp_video/tempVid.mp4").exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textIsBurnedIntoTheVideo() throws Exception {
        Intent intent = new Intent(app, VideoEdit_NatureAct.class).putExtra("videoPath", video.getPath());
        VideoEdit_NatureAct edit = Robolectric.buildActivity(VideoEdit_NatureAct.class, intent).setup().get();
        VideoView preview = edit.findViewById(R.id.video_preview);
        assertEquals(video.getPath(), shadowOf(preview).getVideoPath());
        // The preview must be given the clip's plain path and be started.
        assertEquals(ShadowVideoView.START, shadowOf(preview).getCurrentVideoState());

        edit.findViewById(R.id.btn_add_text).performClick();
        Intent textIntent = nextStarted(edit);
        assertEquals(TextStickerActivity.class.getName(), textIntent.getComponent().getClassName());
        // The text screen is opened with position 2 in its EditParams.
        assertEquals(2, ((EditParams) textIntent.getSerializableExtra("mIntentData")).getPosition());
        TextStickerActivity text = Robolectric.buildActivity(TextStickerActivity.class, textIntent).setup().get();
        text.textInput.setText("Hello");
        settle();
        text.findViewById(R.id.crd_txt_done).performClick();
        assertTrue(text.isFinishing());
        // After Done, the editor's static sticker view holds a current sticker.
        assertNotNull(VideoEdit_NatureAct.stickerView.getCurrentSticker());

        edit.findViewById(R.id.btn_save).performClick();
        Host.waitFor(edit::isFinishing);
        String path = sharedPath(nextStarted(edit));
        assertTrue(path, path.startsWith(ext + "/VideoMaker/EditedVideos/"));
        // The csv format with x as separator prints the first video stream's size as "320x240",
        // the source's size.
        assertEquals("320x240", run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=width,height",
                "-of", "csv=s=x:p=0", path));
    }
}
