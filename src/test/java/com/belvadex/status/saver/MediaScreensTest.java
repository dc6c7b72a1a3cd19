/*
 * Checks the received and sent media screens against files written into external storage. put
 * writes each file twice: once under the MEDIA path, which the screen's top list reads, and once
 * in a StatusFolders folder, which the hosted fragment reads. A zero-length sibling goes beside
 * the first copy. open passes the same "which" and "title" extras the home screen sends. listed
 * checks the top list, and fragmentList waits for the fragment's list and the banner. Lists can
 * fill after setup returns, so each adapter read goes through Host.waitFor, which advances the
 * main looper until its condition holds.
 */
package com.belvadex.status.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvadex.status.saver.Android11.StatusFolders;
import com.google.android.gms.ads.AdView;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Issue 4, jobs 3 and 4: received and sent media. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {
    /**
     * The trailing space matters, because the folder name is appended straight after it: "Images"
     * gives "WhatsApp/Media/WhatsApp Images".
     */
    private static final String MEDIA = "WhatsApp/Media/WhatsApp ";

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    /** Puts a file where the screen's list and its fragment read (StatusFolders holds the fragments' folders). */
    private static File put(String folder, File fragmentFolder, String name) throws Exception {
        // Both copies get modified time 1000, and only the MEDIA copy is returned. Tests reach the
        // fragment's copy through StatusFolders.
        Host.file(fragmentFolder, name, 1000);
        File file = Host.file(Host.ext(MEDIA + folder), name, 1000);
        // The sibling named "empty" has zero length, and listed expects exactly one row, so the
        // top list must leave zero-length files out.
        new File(file.getParentFile(), "empty").createNewFile();
        return file;
    }

    private static Activity open(Class<? extends Activity> screen, int which, String title) {
        // which picks the kind: 1 videos, 2 images, 3 docs, 4 audio. title may be null, as
        // aFileNoAppCanOpenIsReported shows.
        Intent intent = new Intent(Host.app(), screen).putExtra("which", which).putExtra("title", title);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen's file list shows the one non-empty file with its name, size and icon; returns its row. */
    private static View listed(Activity screen, File file) throws Exception {
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        // The adapter may be attached only after setup returns, so the count of exactly one is
        // read after this wait.
        Host.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = Host.row(list, 0);
        assertEquals(file.getName(), ((TextView) row.findViewById(R.id.fileName)).getText().toString());
        // Only the "Size: " prefix is checked, so the number's format is left open.
        assertTrue(((TextView) row.findViewById(R.id.fileSize)).getText().toString().startsWith("Size: "));
        return row;
    }

    private static RecyclerView fragmentList(Activity screen, int list) throws Exception {
        RecyclerView view = screen.findViewById(list);
        // Waits for exactly one item, then requires an AdView as the first child of the adaptive
        // banner container.
        Host.waitFor(() -> view.getAdapter() != null && view.getAdapter().getItemCount() == 1);
        assertTrue(((ViewGroup) screen.findViewById(R.id.adaptive_banner)).getChildAt(0) instanceof AdView);
        return view;
    }

    @Test
    public void receivedMediaListsFilesAndHostsTheirFragments() throws Exception {
        File image = put("Images", StatusFolders.imagesFolder, "i.jpg");
        Activity images = open(BelvaDexMedia.class, 2, "rec image");
        listed(images, image).performClick();
        Intent view = Host.started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The row opens the file through the app's FileProvider authority. The external_files root
        // stands for external storage, and the space in the folder name appears as %20.
        assertEquals("content://com.belvadex.status.saver.provider/external_files/WhatsApp/Media/WhatsApp%20Images/i.jpg",
                view.getData().toString());
        RecyclerView grid = fragmentList(images, R.id.recyclerViewImage);
        Host.row(grid, 0).findViewById(R.id.share).performClick();
        // The fragment shares through a chooser. Host.chosen unwraps it, and the stream's path is
        // the file in the fragment's folder, not in the MEDIA folder.
        Uri shared = Host.chosen(Host.started()).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(new File(StatusFolders.imagesFolder, "i.jpg").getPath(), shared.getPath());

        Host.row(grid, 0).findViewById(R.id.ivThumbnail).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        // The thumbnail opens a preview dialog, and its sharetostatus button targets the
        // com.whatsapp package.
        preview.findViewById(R.id.sharetostatus).performClick();
        assertEquals("com.whatsapp", Host.started().getPackage());
        // On this preview the view with id save removes the fragment's file, and the grid drops to
        // zero items.
        preview.findViewById(R.id.save).performClick();
        assertFalse(new File(StatusFolders.imagesFolder, "i.jpg").exists());
        assertEquals(0, grid.getAdapter().getItemCount());
        Host.file(StatusFolders.imagesFolder, "j.jpg", 1000);
        // The new file appears only after a refresh. pullToRefresh fires the layout's listener
        // directly, without any gesture.
        Host.pullToRefresh(images.findViewById(R.id.swipeRefreshLayout));
        Host.waitFor(() -> grid.getAdapter().getItemCount() == 1);

        // The received video folder is "Video", giving "WhatsApp Video" under MEDIA.
        File video = put("Video", StatusFolders.videosFolder, "v.mp4");
        Activity videos = open(BelvaDexMedia.class, 1, "rec videos");
        listed(videos, video);
        RecyclerView list = fragmentList(videos, R.id.recyclerViewVideo);
        // linear_click opens a player dialog titled with the file name. ic_delete then removes the
        // file and confirms with a toast.
        Host.row(list, 0).findViewById(R.id.linear_click).performClick();
        assertEquals("v.mp4", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_video)).getText().toString());
        Host.row(list, 0).findViewById(R.id.ic_delete).performClick();
        assertEquals("Video Deleted", ShadowToast.getTextOfLatestToast());

        File doc = put("Documents", StatusFolders.documentsFolder, "d.pdf");
        Activity docs = open(BelvaDexMedia.class, 3, "rec docs");
        // For docs, the top list's row must carry an icon drawable in its imageView.
        assertNotNull(((ImageView) listed(docs, doc).findViewById(R.id.imageView)).getDrawable());
        // The docs and audio fragments reuse the recyclerViewVideo list id.
        list = fragmentList(docs, R.id.recyclerViewVideo);
        Host.row(list, 0).findViewById(R.id.share).performClick();
        // The share intent started from the docs fragment carries the title "Share image".
        assertEquals("Share image", Host.started().getStringExtra(Intent.EXTRA_TITLE));
        Host.row(list, 0).findViewById(R.id.ic_delete).performClick();
        assertEquals("Document File Deleted", ShadowToast.getTextOfLatestToast());

        File audio = put("Audio", StatusFolders.audioFolder, "a.mp3");
        Activity audios = open(BelvaDexMedia.class, 4, "rec audios");
        listed(audios, audio);
        list = fragmentList(audios, R.id.recyclerViewVideo);
        Host.row(list, 0).findViewById(R.id.ic_delete).performClick();
        assertEquals("Audio Deleted", ShadowToast.getTextOfLatestToast());

        // Turned: the restored fragment is the only one in the container.
        Activity turned = Robolectric.buildActivity(BelvaDexMedia.class, audios.getIntent()).setup().recreate().get();
        // A second child here would mean a new fragment was added on top of the restored one.
        assertEquals(1, ((ViewGroup) turned.findViewById(R.id.rec_img_container)).getChildCount());
    }

    @Test
    public void sentMediaListsTheSentFolders() throws Exception {
        Activity gallery = Robolectric.buildActivity(BelvaDexSentGallery.class).setup().get();
        int[] buttons = {R.id.videos, R.id.images, R.id.docs, R.id.audio};
        // The sent gallery's buttons map in order to which 1 to 4: videos, images, docs, audio.
        for (int i = 0; i < buttons.length; i++) {
            gallery.findViewById(buttons[i]).performClick();
            Intent next = Host.started();
            assertEquals(BelvaDexSentMedia.class.getName(), next.getComponent().getClassName());
            assertEquals(i + 1, next.getIntExtra("which", 0));
        }

        // Sent files sit in a Sent subfolder under MEDIA. No sent docs screen is opened here.
        File image = put("Images/Sent", StatusFolders.whatsAppImagesSent, "si.jpg");
        Activity images = open(BelvaDexSentMedia.class, 2, "send image");
        listed(images, image);
        fragmentList(images, R.id.recyclerViewImage);
        File video = put("Video/Sent", StatusFolders.videosSent, "sv.mp4");
        Activity videos = open(BelvaDexSentMedia.class, 1, "send videos");
        listed(videos, video);
        fragmentList(videos, R.id.recyclerViewVideo);
        File audio = put("Audio/Sent", StatusFolders.audioSent, "sa.mp3");
        Activity audios = open(BelvaDexSentMedia.class, 4, "send audios");
        listed(audios, audio);
        fragmentList(audios, R.id.recyclerViewVideo);
    }

    @Test
    public void audioListsPutAnAdRowAfterEverySixFiles() throws Exception {
        // The folder is emptied first so the count covers only the 13 files written next.
        FileUtils.deleteDirectory(StatusFolders.audioFolder);
        for (int i = 0; i < 13; i++) {
            Host.file(StatusFolders.audioFolder, String.format("a%02d.mp3", i), 1000);
        }
        Activity audios = open(BelvaDexMedia.class, 4, "rec audios");
        RecyclerView list = audios.findViewById(R.id.recyclerViewVideo);
        Host.waitFor(() -> list.getAdapter() != null);
        // Thirteen files make 15 rows, because an ad row follows each full group of six files.
        // Files a00 to a05 fill rows 0 to 5, an ad takes row 6, a06 to a11 fill rows 7 to 12,
        // another ad takes row 13, and a12 takes row 14.
        assertEquals(15, list.getAdapter().getItemCount());
        // Row 6 must be the ad row, found by its fl_adplaceholder_recyc view.
        assertNotNull(Host.row(list, 6).findViewById(R.id.fl_adplaceholder_recyc));
        assertEquals("a06.mp3", ((TextView) Host.row(list, 7).findViewById(R.id.title)).getText().toString());
        assertEquals("a12.mp3", ((TextView) Host.row(list, 14).findViewById(R.id.title)).getText().toString());
        // Adds a13 to a16, making 17 files. There are still only two full groups of six, so two ad
        // rows give 19 rows, and a16 lands at row 18.
        for (int i = 13; i < 17; i++) {
            Host.file(StatusFolders.audioFolder, String.format("a%02d.mp3", i), 1000);
        }
        Host.pullToRefresh(audios.findViewById(R.id.swipeRefreshLayout));
        Host.waitFor(() -> list.getAdapter().getItemCount() == 19);
        assertEquals("a16.mp3", ((TextView) Host.row(list, 18).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aFileNoAppCanOpenIsReported() throws Exception {

        File doc = put("Documents", StatusFolders.documentsFolder, "d.pdf");
        // With activity checking on, starting an intent that no activity resolves throws. The
        // screen must catch this and report it in a toast.
        shadowOf(Host.app()).checkActivities(true);
        Activity docs = open(BelvaDexMedia.class, 3, null);
        listed(docs, doc).performClick();
        assertEquals("No app found to handle it", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingFolderIsReported() throws Exception {
        FileUtils.deleteDirectory(StatusFolders.imagesFolder);
        // Both the fragment's folder and StatusFolders.mediaImages are removed. The screen then
        // shows the same message in its text view and in a toast.
        FileUtils.deleteDirectory(StatusFolders.mediaImages);
        Activity images = open(BelvaDexMedia.class, 2, "rec image");
        assertEquals("cant find images directory", ((TextView) images.findViewById(R.id.messageTextImage)).getText().toString());
        assertEquals("cant find images directory", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefreshHandsItsListToTheUiThread() throws Exception {
        // Each row holds the screen class, which, title, folder, file extension and the fragment's
        // list id. Sent docs is not covered.
        Object[][] screens = {{BelvaDexMedia.class, 1, "rec videos", StatusFolders.videosFolder, ".mp4", R.id.recyclerViewVideo},
                {BelvaDexMedia.class, 2, "rec image", StatusFolders.imagesFolder, ".jpg", R.id.recyclerViewImage},
                {BelvaDexMedia.class, 3, "rec docs", StatusFolders.documentsFolder, ".pdf", R.id.recyclerViewVideo},
                {BelvaDexMedia.class, 4, "rec audios", StatusFolders.audioFolder, ".mp3", R.id.recyclerViewVideo},
                {BelvaDexSentMedia.class, 1, "send videos", StatusFolders.videosSent, ".mp4", R.id.recyclerViewVideo},
                {BelvaDexSentMedia.class, 2, "send image", StatusFolders.whatsAppImagesSent, ".jpg", R.id.recyclerViewImage},
                {BelvaDexSentMedia.class, 4, "send audios", StatusFolders.audioSent, ".mp3", R.id.recyclerViewVideo}};
        for (Object[] s : screens) {
            File folder = (File) s[3];
            // Emptying the folder first makes the "a" file the only item before the refresh.
            FileUtils.deleteDirectory(folder);
            Host.file(folder, "a" + s[4], 1000);
            Activity screen = open((Class<? extends Activity>) s[0], (Integer) s[1], (String) s[2]);
            RecyclerView list = fragmentList(screen, (Integer) s[5]);
            Host.file(folder, "b" + s[4], 1000);
            SwipeRefreshLayout refresh = screen.findViewById(R.id.swipeRefreshLayout);
            // The spinner is turned on by hand, because pullToRefresh calls the listener without
            // the layout's own gesture.
            refresh.setRefreshing(true);
            Host.pullToRefresh(refresh);
            // The 200 ms give the scan time to finish off the main thread. The main looper only
            // runs when the test idles it, so the hand-off is still queued.
            Thread.sleep(200);
            // the scan is done, but the UI thread has not yet run: the list shown and the spinner are untouched
            assertEquals(1, list.getAdapter().getItemCount());
            assertTrue(refresh.isRefreshing());
            // Letting the main looper run shows both files and turns the spinner off.
            Host.waitFor(() -> list.getAdapter().getItemCount() == 2 && !refresh.isRefreshing());
            // Removed again so the folder starts empty on any later pass.
            FileUtils.deleteDirectory(folder);
        }
    }
}
