/*
 * Exercises the video-status editor's side screens: the text sticker styler, the music picker and
 * trimmer, the save-and-share screen, the creations list and the duration formatter. setUp runs
 * AsyncTask work inline and gives every MediaPlayer source a 10 s length. Real media files are
 * produced by an external ffmpeg process, so ffmpeg must be runnable on the test machine.
 * startEditor seeds the shared bitmap list before building EditImageActivity, and awaitRender
 * blocks until its isProcessingDone flag is set. Screens the editor starts are then built from the
 * recorded intents through open, which also drains the main looper.
 */
package com.belvadex.status.saver.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.belvadex.status.saver.Host;
import com.belvadex.status.saver.OpenAd.MyApplication;
import com.belvadex.status.saver.R;
import com.belvadex.status.saver.model.EditParams;
import com.belvadex.status.saver.videostatus.Activity.EditImageActivity;
import com.belvadex.status.saver.videostatus.Activity.HomeActivity;
import com.belvadex.status.saver.videostatus.Activity.MusicListActivity;
import com.belvadex.status.saver.videostatus.Activity.MyCreationActivity;
import com.belvadex.status.saver.videostatus.Activity.SaveNShareActivity;
import com.belvadex.status.saver.videostatus.Activity.TextStickerActivity;
import com.belvadex.status.saver.videostatus.StickerView.StickerView;
import com.belvadex.status.saver.videostatus.Utils.PathConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import Jni.VideoUitls;

@RunWith(RobolectricTestRunner.class)
public class EditorExtrasTest {
    /**
     * Application context used for string resources, the package manager and FileProvider Uris.
     */
    private Application app;
    /**
     * The app's folder on external storage, named by R.string.mainFolder; songs and creations are
     * written beneath it.
     */
    private File main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        main = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.mainFolder));
        // Running AsyncTask bodies on the calling thread makes background loads finish inside the
        // click or setup call that starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every sound plays as a 10 s track on the host's MediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /**
     * Prefixes every call with "ffmpeg -v error -y", which keeps output to errors and overwrites
     * existing files. The array is sized args.length + 4, so five arguments fill slots 4 to 8.
     * inheritIO sends ffmpeg's output to the test log, and a non-zero exit code fails the test.
     */
    private static void ffmpeg(String... args) throws Exception {
        String[] cmd = new String[args.length + 4];
        cmd[0] = "ffmpeg"; cmd[1] = "-v"; cmd[2] = "error"; cmd[3] = "-y";
        System.arraycopy(args, 0, cmd, 4, args.length);
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
    }

    /**
     * Runs the main-looper tasks that are due now, so posted UI updates happen before the next
     * assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The editor as the gallery leaves it: two (plain) photos, rendered. */
    private EditImageActivity startEditor() {
        // bitmaps is static and shared between tests, so it is cleared before two 40x40 bitmaps
        // are added; otherwise earlier tests' entries would change what the editor renders.
        MyApplication.AppOpenAdManager.bitmaps.clear();
        MyApplication.AppOpenAdManager.bitmaps.add(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        MyApplication.AppOpenAdManager.bitmaps.add(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        return awaitRender(Robolectric.buildActivity(EditImageActivity.class).setup().get());
    }

    /**
     * Waits for the editor's isProcessingDone flag with real 20 ms sleeps for at most 60 s of wall
     * time, rather than idling the looper.
     */
    private static EditImageActivity awaitRender(EditImageActivity editor) {
        long end = System.currentTimeMillis() + 60000;
        while (!editor.isProcessingDone && System.currentTimeMillis() < end) {
            SystemClock.sleep(20);
        }
        // Fails here if the 60 s deadline passed without the flag being set.
        assertTrue(editor.isProcessingDone);
        // One second of main-looper time lets UI work posted at the end of rendering run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return editor;
    }

    /**
     * Asserts the started intent names type, builds that activity through setup from the same
     * intent, then drains the main looper.
     */
    private static <T extends android.app.Activity> T open(Class<T> type, Intent started) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, started).setup().get();
        idle();
        return activity;
    }

    @Test
    public void textStickerStylesTheTextAndAddsItToTheEditor() {
        EditImageActivity editor = startEditor();
        // The add-text button must start an activity whose EditParams type is 1.
        editor.findViewById(R.id.lin_addText_clik).performClick();
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(1, ((EditParams) started.getSerializableExtra("mIntentData")).getType());
        TextStickerActivity text = open(TextStickerActivity.class, started);
        EditText edit = text.findViewById(R.id.edt_filter_text);

        GridView fonts = text.findViewById(R.id.gridFont);
        // Picking font 0 must give the text a typeface other than the default one.
        fonts.performItemClick(fonts.getChildAt(0), 0, 0);
        assertTrue(edit.getTypeface() != null && edit.getTypeface() != Typeface.DEFAULT);
        text.findViewById(R.id.lin_ET_Color).performClick();
        assertEquals(View.VISIBLE, text.findViewById(R.id.lin_ET_GridTextColor).getVisibility());
        GridView colours = text.findViewById(R.id.gridTextColor);
        colours.performItemClick(colours.getChildAt(2), 2, 2);
        // Colour entry 2 sets the text to 0xFFE53935; background entry 1 below gives an opaque
        // black ColorDrawable.
        assertEquals(0xFFE53935, edit.getCurrentTextColor());
        text.findViewById(R.id.lin_ET_Bg).performClick();
        GridView backgrounds = text.findViewById(R.id.gridTextBg);
        backgrounds.performItemClick(backgrounds.getChildAt(1), 1, 1);
        assertEquals(0xFF000000, ((ColorDrawable) edit.getBackground()).getColor());
        text.findViewById(R.id.lin_ET_Shadow).performClick();
        // The shadow option sets a shadow radius of exactly 3.
        assertEquals(3f, edit.getShadowRadius(), 0f);
        text.findViewById(R.id.lin_ET_Opacity).performClick();
        ((SeekBar) text.findViewById(R.id.seekBarOpacity)).setProgress(51);
        // Progress 51 maps to alpha 0.2, as 51 / 255 = 0.2.
        assertEquals(0.2f, edit.getAlpha(), 0.001f);

        text.findViewById(R.id.crd_txt_done).performClick();
        // Done with an empty field toasts a prompt, keeps the screen open and adds no sticker to
        // the editor.
        assertEquals("Please Enter Some Text", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
        assertNull(((StickerView) editor.findViewById(R.id.sticker_view)).getCurrentSticker());

        edit.setText("Hello");
        text.findViewById(R.id.crd_txt_done).performClick();
        idle();
        // With text present, done finishes the screen.
        assertTrue(text.isFinishing());
        View shot = text.findViewById(R.id.ll_screenshort);
        // The static textBitmap has the same width as the ll_screenshot view, and the editor's
        // StickerView now has a current sticker.
        assertEquals(shot.getWidth(), TextStickerActivity.textBitmap.getWidth());
        assertNotNull(((StickerView) editor.findViewById(R.id.sticker_view)).getCurrentSticker());
    }

    /**
     * Only rows currently attached to the RecyclerView are searched, matched on the tv_musicname
     * text. A match is clicked and the looper drained. If no row matches, an AssertionError naming
     * the file is thrown.
     */
    private static void tapRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_musicname)).getText().toString())) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void musicClipsTheChosenRangeForTheEditor() throws Exception {
        File songs = new File(main, "songs");
        songs.mkdirs();
        File mp3 = new File(songs, "tone.mp3");
        File wav = new File(songs, "tone.wav");
        // The same 10 s, 440 Hz sine is written once as mp3 and once as wav.
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=10", mp3.getPath());
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=10", wav.getPath());
        // The shadow retriever reads no real files, so a 10000 ms duration is registered for each
        // path.
        for (File f : new File[]{mp3, wav}) {
            ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        }
        EditImageActivity editor = startEditor();
        editor.findViewById(R.id.lin_img_AddMusic_click).performClick();
        Intent started = shadowOf(editor).getNextStartedActivity();
        EditParams params = (EditParams) started.getSerializableExtra("mIntentData");
        assertFalse(params.isSingle());
        // From two bitmaps the editor sends a non-single request with position 40 / 9 + 1, which
        // is 5 in integer arithmetic.
        assertEquals(40 / 9 + 1, params.getPosition());
        MusicListActivity music = open(MusicListActivity.class, started);
        RecyclerView list = music.findViewById(R.id.music_lstReview);
        assertEquals(2, list.getChildCount());

        music.findViewById(R.id.card_add_music).performClick();
        // Adding with nothing selected only toasts. A wav then plays when tapped, but adding it is
        // refused with a mp3-only message.
        assertEquals("Please Select Audio File", ShadowToast.getTextOfLatestToast());
        tapRow(list, "tone.wav");
        assertTrue(MusicListActivity.mediaPlayer.isPlaying());
        music.findViewById(R.id.card_add_music).performClick();
        assertEquals("Please Select only mp3 Audio file", ShadowToast.getTextOfLatestToast());

        tapRow(list, "tone.mp3");
        assertTrue(MusicListActivity.mediaPlayer.isPlaying());
        // Once the player reports prepared, the range is the video's length from the start.
        TextView left = music.findViewById(R.id.left_pointer_music);
        TextView right = music.findViewById(R.id.right_pointer_music);
        // With the mp3 prepared, the selection runs from 00:00 to 00:05.
        assertEquals("00:00 00:05", left.getText() + " " + right.getText());
        View range = music.findViewById(R.id.rangeSeekbar4);
        float y = range.getHeight() / 2f;
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state. Touching at
        // mid-height keeps the drag on the bar.
        range.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, range.getWidth(), y, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, range.getWidth(), y, 0));
        // Dragging from x = 1 to the full width moves the 5 s window to 00:05–00:10.
        assertEquals("00:05 00:10", left.getText() + " " + right.getText());

        music.findViewById(R.id.card_add_music).performClick();
        // Adding trims the chosen range into Video_music.mp3 in the temp folder, and the screen
        // finishes once that is done.
        Host.waitFor(music::isFinishing);
        File clip = new File(tempFolder(), "Video_music.mp3");
        // VideoUitls.getDuration gives microseconds, so dividing by 1e6 yields seconds. The clip
        // must be 5.0 s within 0.1.
        assertEquals(5.0, VideoUitls.getDuration(clip.getPath()) / 1e6, 0.1);
        // The editor's static musicPlayer is pointed at the new clip, and play/pause starts it.
        assertEquals(DataSource.toDataSource(clip.getPath()), shadowOf(EditImageActivity.musicPlayer).getDataSource());
        editor.findViewById(R.id.img_PlayPause).performClick();
        assertTrue(EditImageActivity.musicPlayer.isPlaying());
    }

    private File tempFolder() {
        // Resolves to filesDirPath/mainFolder/temp_folder, where the trimmed music clip is
        // written.
        return new File(PathConfig.filesDirPath + "/" + app.getString(R.string.mainFolder), app.getString(R.string.temp_folder));
    }

    /**
     * Writes a 1 s, 64x64 test pattern at 9 frames per second in yuv420p under main/my_creation,
     * creating the folder first.
     */
    private File makeVideo(String name) throws Exception {
        File video = new File(main, app.getString(R.string.my_creation) + "/" + name);
        video.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=64x64:rate=9:duration=1", "-pix_fmt", "yuv420p", video.getPath());
        return video;
    }

    /**
     * fromHome decides where the screen's back button leads.
     */
    private SaveNShareActivity share(String path, boolean fromHome) {
        EditParams params = new EditParams();
        params.setVideoPath(path);
        params.setFromHome(fromHome);
        return open(SaveNShareActivity.class, new Intent(app, SaveNShareActivity.class).putExtra("mIntentData", params));
    }

    /**
     * Returns the next started intent, or null when the click started nothing.
     */
    private Intent click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareSendsTheVideoToEachApp() throws Exception {
        File video = makeVideo("Video_1.mp4");
        SaveNShareActivity screen = share(video.getPath(), true);

        String[][] apps = {{"WhatsApp", "com.whatsapp"}, {"Facebook", "com.facebook.katana"}, {"Instagram", "com.instagram.android"}};
        int[] buttons = {R.id.img_shr_whatsapp, R.id.img_shr_fb, R.id.img_shr_insta};
        for (int i = 0; i < 3; i++) {
            assertNull(click(screen, buttons[i]));
            assertEquals(apps[i][0] + " is not Installed.", ShadowToast.getTextOfLatestToast());
            PackageInfo info = new PackageInfo();
            info.packageName = apps[i][1];
            shadowOf(app.getPackageManager()).installPackage(info);
            Intent send = click(screen, buttons[i]);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(apps[i][1], send.getPackage());
            assertEquals("video/*", send.getType());
            assertEquals(FileProvider.getUriForFile(app, "com.belvadex.status.saver.provider", video), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        Intent more = click(screen, R.id.img_shr_more);
        assertEquals(Intent.ACTION_SEND, more.getAction());
        assertNull(more.getPackage());
        // The chooser-style share has no package and carries FLAG_GRANT_READ_URI_PERMISSION, so
        // the receiving app may open the content Uri.
        assertTrue((more.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = more.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.belvadex.status.saver.provider", uri.getAuthority());

        // With fromHome true, back opens HomeActivity and finishes; with false it opens
        // MyCreationActivity.
        assertEquals(HomeActivity.class.getName(), click(screen, R.id.img_shar_Back).getComponent().getClassName());
        assertTrue(screen.isFinishing());
        SaveNShareActivity fromList = share(video.getPath(), false);
        assertEquals(MyCreationActivity.class.getName(), click(fromList, R.id.img_shar_Back).getComponent().getClassName());
        // A new screen is built, since the previous one has already been used for back.
        fromList = share(video.getPath(), false);
        assertEquals(MyCreationActivity.class.getName(), click(fromList, R.id.lin_my_video).getComponent().getClassName());
        assertTrue(fromList.isFinishing());
    }

    @Test
    public void myCreationsListsOpensAndDeletesVideos() throws Exception {
        File older = makeVideo("Video_b.mp4");
        File newer = makeVideo("Video_a.mp4");
        // The older file is named Video_b and the newer Video_a, so ordering by name would put
        // Video_a first. The list shows Video_b first, ordered by the 1000000000000 and
        // 1100000000000 ms timestamps.
        older.setLastModified(1000000000000L);
        newer.setLastModified(1100000000000L);
        MyCreationActivity screen = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.rv_cratevideo_lst);
        assertEquals(2, list.getChildCount());
        // Oldest first (LASTMODIFIED_COMPARATOR).
        assertEquals("Video_b.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.txt_video_name)).getText().toString());
        assertEquals("Video_a.mp4", ((TextView) list.getChildAt(1).findViewById(R.id.txt_video_name)).getText().toString());

        // Opening a creation passes its path with fromHome false, so back from the share screen
        // returns to this list.
        list.getChildAt(1).findViewById(R.id.img_creationpic).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(SaveNShareActivity.class.getName(), opened.getComponent().getClassName());
        EditParams params = (EditParams) opened.getSerializableExtra("mIntentData");
        assertEquals(newer.getPath(), params.getVideoPath());
        assertFalse(params.isFromHome());

        // Deleting row 0 removes the file and leaves one row with the empty message hidden.
        // Deleting the last row shows txtNoData and hides the list.
        list.getChildAt(0).findViewById(R.id.img_video_delete).performClick();
        idle();
        assertFalse(older.exists());
        assertEquals(1, list.getChildCount());
        assertEquals("Video_a.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.txt_video_name)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.txtNoData).getVisibility());
        list.getChildAt(0).findViewById(R.id.img_video_delete).performClick();
        idle();
        assertFalse(newer.exists());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoData).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void timesShowAsMinutesAndSeconds() {
        // 65000 ms prints 01:05, and 3725000 ms (1 h 2 min 5 s) prints 1:02:05 with an unpadded
        // hour. A full day, 86400000 ms, prints 00:00.
        assertEquals("01:05", MusicListActivity.formatDuration(65000));
        assertEquals("1:02:05", MusicListActivity.formatDuration(3725000));
        assertEquals("00:00", MusicListActivity.formatDuration(86400000));
    }

    @Test
    public void musicWaitsForTheRenderAndRefusesSoundsItCannotUse() throws Exception {
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        // Before rendering finishes, add-music starts nothing and toasts a wait message.
        assertNull(click(editor, R.id.lin_img_AddMusic_click));
        assertEquals("Wait until Image Processing is Complete", ShadowToast.getTextOfLatestToast());
        awaitRender(editor);

        File songs = new File(main, "songs");
        songs.mkdirs();
        // a.mp3 gets no registered duration, while b.mp3 gets 10000 ms even though neither holds
        // real audio.
        File unreadable = new File(songs, "a.mp3");
        File broken = new File(songs, "b.mp3");
        Files.write(unreadable.toPath(), "not a sound".getBytes());
        Files.write(broken.toPath(), "not a sound".getBytes());
        ShadowMediaMetadataRetriever.addMetadata(broken.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        // A one-byte stale clip sits in the temp folder, so the test can check it is gone after a
        // failed trim.
        File old = new File(tempFolder(), "Video_music.mp3");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), new byte[]{1});
        EditParams params = new EditParams();
        params.setPosition(5);
        Intent intent = new Intent(app, MusicListActivity.class).putExtra("mIntentData", params);
        // The screen's first opening: a file tap refreshes the lists while the songs still load.
        MusicListActivity.songAdapter = null;
        // The static songAdapter is cleared and a first instance is only created before
        // refreshAdapters is called, which must not throw while songs are still loading.
        Robolectric.buildActivity(MusicListActivity.class, intent).create().get().refreshAdapters();
        MusicListActivity music = open(MusicListActivity.class, intent);
        RecyclerView list = music.findViewById(R.id.music_lstReview);

        tapRow(list, "a.mp3");
        // A file without a duration leaves the range bar disabled; add starts nothing and toasts a
        // prompt.
        assertFalse(music.findViewById(R.id.rangeSeekbar4).isEnabled());
        assertNull(click(music, R.id.card_add_music));
        assertEquals("Please Select Currect Audio File", ShadowToast.getTextOfLatestToast());
        // A clip ffmpeg cannot make keeps the screen, and no earlier clip is left for the editor.
        tapRow(list, "b.mp3");
        // b.mp3 has a registered duration, so add goes on to the ffmpeg clip step.
        music.findViewById(R.id.card_add_music).performClick();
        // Its only sign is the log line.
        Host.waitFor(() -> ShadowLog.getLogsForTag("TrimeActivity").stream().anyMatch(log -> log.msg.contains("onFailure")));
        idle();
        assertFalse(music.isFinishing());
        // After the failure the screen stays open and the old clip no longer exists.
        assertFalse(old.exists());
    }

    @Test
    public void missingVideosShowTheirMessages() {
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // With no creations on disk, the empty message shows and the list is hidden.
        assertEquals(View.VISIBLE, creations.findViewById(R.id.txtNoData).getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.rv_cratevideo_lst).getVisibility());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(info);
        // gone.mp4 is never written. WhatsApp is installed so the click reaches the file, which
        // toasts an error and starts nothing.
        SaveNShareActivity screen = share(new File(main, "gone.mp4").getPath(), true);
        assertNull(click(screen, R.id.img_shr_whatsapp));
        assertEquals("Something went wrong...!!", ShadowToast.getTextOfLatestToast());
    }
}
