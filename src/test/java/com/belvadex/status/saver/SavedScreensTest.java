/*
 * Covers the single-file detail screens and the saved-status lists. A detail screen gets a file
 * path in the "dataKey" extra. saveShareDelete then presses download, share and delete in that
 * order, because delete removes the shown file the other two use. It checks the saved copy, the
 * FileProvider stream and that the screen finishes. lastRow reads the MediaStore inserts, which
 * are kept because Host.setUp registers its own media provider. The list tests tap a row and check
 * the detail screen's class and path. The Saved_Status test also covers the preview dialogs,
 * deletion, refresh and the fragment kept across recreation.
 */
package com.belvadex.status.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvadex.status.saver.Android11.SavedFilesFragment;
import com.belvadex.status.saver.Android11.Saved_Status;
import com.belvadex.status.saver.Android11.StatusFolders;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Issue 3, jobs 3 to 5: the image and video detail screens and the saved statuses screens. */
@RunWith(RobolectricTestRunner.class)
public class SavedScreensTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    private static Activity open(Class<? extends Activity> screen, String extra, String value) {
        // setup() creates, starts and resumes the screen with one string extra, as a list screen
        // would send it.
        return Robolectric.buildActivity(screen, new Intent(Host.app(), screen).putExtra(extra, value)).setup().get();
    }

    private static ContentValues lastRow(Activity activity, Uri table) {
        // Holds every insert made through the resolver, in order. The last one must target the
        // given table, and its values are returned.
        List<org.robolectric.shadows.ShadowContentResolver.InsertStatement> rows =
                shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(table, rows.get(rows.size() - 1).getUri());
        return rows.get(rows.size() - 1).getContentValues();
    }

    /** Download, share and delete on a detail screen; returns the saved copy. */
    private static File saveShareDelete(Activity detail, File shown, String savedFolder, String type) {
        detail.findViewById(R.id.DownloadFab).performClick();
        // The copy keeps the shown file's name inside savedFolder, which must end with a slash.
        File saved = Host.ext(savedFolder + shown.getName());
        assertTrue(saved.exists());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.shareFab).performClick();
        Intent share = Host.chosen(Host.started());
        assertEquals(type, share.getType());
        // The stream is a FileProvider uri for the shown file under external_files, not for the
        // saved copy. The space in "WhatsApp Business" appears as %20.
        assertEquals("content://com.belvadex.status.saver.provider/external_files/WhatsApp%20Business/Media/.Statuses/"
                + shown.getName(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        detail.findViewById(R.id.delete).performClick();
        assertFalse(shown.exists());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // Runs everything posted with a delay of up to 500 ms on the main clock. After that the
        // screen must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(detail.isFinishing());
        return saved;
    }

    @Test
    public void imageDetailShowsSavesSharesAndDeletes() throws Exception {
        // Both image screens go through the same steps. The file is written again on each pass
        // because saveShareDelete deletes it.
        for (Class<? extends Activity> screen : List.of(BelvaDexImageShowBus.class, BelvaDexImageDetails.class)) {
            File image = Host.file(Host.ext("WhatsApp Business/Media/.Statuses"), "s.jpg", 1000);
            Activity detail = open(screen, "dataKey", image.getPath());
            assertTrue(detail.findViewById(R.id.picDetImg).isShown());
            File saved = saveShareDelete(detail, image, "sampleuser.whatsappStatus/Images/", "image/jpeg");
            // The saved copy is inserted into the images table with its path in the DATA column.
            assertEquals(saved.getPath(), lastRow(detail, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).getAsString(MediaStore.MediaColumns.DATA));
        }
    }

    @Test
    public void videoDetailPlaysSavesSharesAndDeletes() throws Exception {
        File video = Host.file(Host.ext("WhatsApp Business/Media/.Statuses"), "v.mp4", 1000);
        Activity detail = open(BelvaDexVidDetailActBus.class, "dataKey", video.getPath());
        // ShadowVideoView records the uri set on the view and the last playback call, so START
        // means playback was started.
        ShadowVideoView player = shadowOf((VideoView) detail.findViewById(R.id.vidDetView));
        assertEquals(Uri.fromFile(video).toString(), player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        File saved = saveShareDelete(detail, video, "sampleuser.whatsappStatus/Videos/", "video/mp4");
        // Saved videos go into the video table instead, with MIME type video/mp4.
        ContentValues row = lastRow(detail, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        assertEquals(saved.getPath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("video/mp4", row.getAsString(MediaStore.MediaColumns.MIME_TYPE));
    }

    /** Taps the first row's view and checks the detail screen it opens. */
    private static void tapOpens(RecyclerView list, int view, Class<?> screen, File file) throws Exception {
        // Row 0 is the only row, because each saved folder holds one file here.
        Host.row(list, 0).findViewById(view).performClick();
        Intent detail = Host.started();
        assertEquals(screen.getName(), detail.getComponent().getClassName());
        // The detail screen must get the tapped file's full path in "dataKey".
        assertEquals(file.getPath(), detail.getStringExtra("dataKey"));
    }

    @Test
    public void savedStatusesTabsAndSingleListsOpenTheDetailScreens() throws Exception {
        File image = Host.file(Host.ext("sampleuser.whatsappStatus/Images"), "a.jpg", 1000);
        File video = Host.file(Host.ext("sampleuser.whatsappStatus/Videos"), "v.mp4", 1000);
        Activity tabbed = Robolectric.buildActivity(BelvaDexSavedStatuses.class).setup().get();
        TabLayout tabs = tabbed.findViewById(R.id.main_tabs);
        // The first tab reads PICTURES. The videos list is read only after the second tab is
        // selected.
        assertEquals("PICTURES", tabs.getTabAt(0).getText());
        tapOpens(tabbed.findViewById(R.id.picturesRecView), R.id.imageView, BelvaDexImageDetails.class, image);
        tabs.getTabAt(1).select();
        tapOpens(tabbed.findViewById(R.id.VideosRecView), R.id.videoView, BelvaDexVidDetailActBus.class, video);

        // The "Sender" value picks the single list: "live_street" shows saved videos and "wonders"
        // shows saved images. On this screen an image opens BelvaDexImageShowBus, not
        // BelvaDexImageDetails.
        Activity videos = open(BelvaDexSavStatsBus.class, "Sender", "live_street");
        tapOpens(videos.findViewById(R.id.VideosRecView), R.id.videoView, BelvaDexVidDetailActBus.class, video);
        Activity images = open(BelvaDexSavStatsBus.class, "Sender", "wonders");
        tapOpens(images.findViewById(R.id.picturesRecView), R.id.imageView, BelvaDexImageShowBus.class, image);
    }

    @Test
    public void savingFromASavedListReportsTheFailedCopyOnly() throws Exception {
        Host.file(Host.ext("sampleuser.whatsappStatus/Images"), "a.jpg", 1000);
        Activity images = open(BelvaDexSavStatsBus.class, "Sender", "wonders");
        // The row is already in the saved folder, so saving it gives a toast containing "are the
        // same", and "Saved" is never shown.
        Host.row(images.findViewById(R.id.picturesRecView), 0).findViewById(R.id.imgBdon).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("are the same"));
        assertFalse(ShadowToast.showedToast("Saved"));
    }

    @Test
    public void savedStatusFolderListsSharesPreviewsDeletesAndRefreshes() throws Exception {
        // The home screen is set up before StatusFolders.savedStatusesPath is read for the folder
        // to fill.
        Robolectric.buildActivity(BelvaDexFirst.class).setup();
        File root = new File(StatusFolders.savedStatusesPath);
        File image = Host.file(root, "x.jpg", 1000);
        File video = Host.file(root, "y.mp4", 1000);
        ActivityController<Saved_Status> screen = Robolectric.buildActivity(Saved_Status.class).setup();
        Activity saved = screen.get();
        RecyclerView list = saved.findViewById(R.id.recyclerViewFiles);
        // Both files must be listed before any row is read.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // The expected uris use the same provider authority as the app, so equality checks both
        // authority and path.
        Uri imageUri = FileProvider.getUriForFile(saved, "com.belvadex.status.saver.provider", image);
        Uri videoUri = FileProvider.getUriForFile(saved, "com.belvadex.status.saver.provider", video);
        View row = Host.row(list, 0);
        row.findViewById(R.id.share).performClick();
        assertEquals(imageUri, Host.chosen(Host.started()).getParcelableExtra(Intent.EXTRA_STREAM));
        Host.row(list, 1).findViewById(R.id.share).performClick();
        assertShared(Host.chosen(Host.started()), videoUri, "video/mp4");
        // In the image preview, sharetostatus targets the com.whatsapp package with the image uri,
        // share goes through a chooser, and back dismisses the dialog.
        row.findViewById(R.id.ivThumbnail).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.sharetostatus).performClick();
        Intent toWhatsApp = Host.started();
        assertEquals("com.whatsapp", toWhatsApp.getPackage());
        assertEquals(imageUri, toWhatsApp.getParcelableExtra(Intent.EXTRA_STREAM));
        preview.findViewById(R.id.share).performClick();
        assertEquals(imageUri, Host.chosen(Host.started()).getParcelableExtra(Intent.EXTRA_STREAM));
        preview.findViewById(R.id.back).performClick();
        assertFalse(preview.isShowing());

        Host.row(list, 1).findViewById(R.id.ivThumbnail).performClick();
        preview = ShadowDialog.getLatestDialog();
        // The video preview shows its video_full view. Both of its shares carry the video/mp4
        // type.
        assertTrue(preview.findViewById(R.id.video_full).isShown());
        preview.findViewById(R.id.sharetostatus).performClick();
        assertShared(Host.started(), videoUri, "video/mp4");
        preview.findViewById(R.id.share).performClick();
        assertShared(Host.chosen(Host.started()), videoUri, "video/mp4");
        // In this preview the view with id save deletes the file, leaving one row.
        preview.findViewById(R.id.save).performClick();
        assertFalse(video.exists());
        assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());

        // The scan hands its list over on the main thread: the shown list stays as it is till then.
        Host.file(root, "z.jpg", 1000);
        SwipeRefreshLayout swipe = saved.findViewById(R.id.swipeRefreshLayoutFiles);
        swipe.setRefreshing(true);
        Host.pullToRefresh(swipe);
        // Polls up to 25 times at 20 ms, about half a second, and stops early if the count
        // changes. The main looper does not run during the polling, so the count must still be 1.
        for (int i = 0; i < 25 && list.getAdapter().getItemCount() == 1; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        // Once the main looper runs, the list holds x.jpg and z.jpg and the spinner is off.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertFalse(swipe.isRefreshing());

        screen.recreate();
        // After recreation there must be exactly one SavedFilesFragment, the restored one, and no
        // added copy.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SavedFilesFragment).count());
    }

    private static void assertShared(Intent share, Uri uri, String type) {
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(type, share.getType());
    }
}
