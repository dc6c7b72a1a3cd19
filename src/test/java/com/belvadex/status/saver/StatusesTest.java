/*
 * Covers the two status screens reached from BelvaDexFirst: WhatsApp statuses, which go through a
 * storage-access folder pick, and WhatsApp Business statuses, which are listed on picture and
 * video tabs. Each test starts from Host.setUp, then uses openStatuses to click a home button,
 * check the intent it fires and build BelvaDexWhatsAppStats from that intent. Host helpers create
 * files under external storage, hand out a documents tree Uri and return the next started intent.
 * The WhatsApp test follows one activity through pick, save, share, preview, refresh and lost
 * access. It then checks a second instance built from the same intent.
 */
package com.belvadex.status.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvadex.status.saver.Android11.RecentStatusFragment;
import com.belvadex.status.saver.Android11.StatusFolders;
import com.google.android.material.tabs.TabLayout;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Issue 3, jobs 1 and 2: the WhatsApp and WhatsApp Business statuses. */
@RunWith(RobolectricTestRunner.class)
public class StatusesTest {

    @Before
    public void setUp() throws Exception {
        // Shared fixture step; every test here builds its activities after it runs.
        Host.setUp();
    }

    /**
     * button is the view id on BelvaDexFirst, and key is the int the stats screen must receive in
     * its "key" extra (0 for WhatsApp, 1 for Business). The -1 default in getIntExtra makes a
     * missing extra fail the comparison instead of reading as 0.
     */
    private Activity openStatuses(int button, int key) {
        BelvaDexFirst first = Robolectric.buildActivity(BelvaDexFirst.class).setup().get();
        first.findViewById(button).performClick();
        Intent next = Host.started();
        assertEquals(BelvaDexWhatsAppStats.class.getName(), next.getComponent().getClassName());
        assertEquals(key, next.getIntExtra("key", -1));
        // Building from the captured intent hands the stats activity exactly the extras the home
        // screen set.
        return Robolectric.buildActivity(BelvaDexWhatsAppStats.class, next).setup().get();
    }

    @Test
    public void whatsAppStatusesAreReadThroughThePickedFolder() throws Exception {
        // .nomedia is written next to the two media files; the grid count of 2 asserted below
        // shows it is not listed.
        File folder = Host.ext("WhatsApp/Media/.Statuses");
        Host.file(folder, "a.jpg", 1000);
        Host.file(folder, "b.mp4", 2000);
        Host.file(folder, ".nomedia", 3000);
        // The tree Uri returned here is delivered later as the folder picker's result data.
        Uri tree = Host.documentsProvider("WhatsApp/Media/.Statuses");
        Activity stats = openStatuses(R.id.status, 0);

        // The access button must start a request for a result with ACTION_OPEN_DOCUMENT_TREE. Its
        // initial Uri points at the primary-volume document for the statuses folder,
        // percent-encoded so ':' is %3A and '/' is %2F.
        stats.findViewById(R.id.sAccessBtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(stats).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.getAction());
        Uri initial = pick.intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        assertTrue(initial.toString().endsWith("/document/primary%3AWhatsApp%2FMedia%2F.Statuses"));
        // A RESULT_OK carrying the tree Uri gives the screen its folder; no grid adapter is
        // expected before this.
        shadowOf(stats).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(tree));
        GridView grid = stats.findViewById(R.id.WorkImageGrid);
        // The list fills after the result is handled, so the test waits for an adapter to exist
        // before counting.
        Host.waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getCount());

        View[] cells = {grid.getAdapter().getView(0, null, grid), grid.getAdapter().getView(1, null, grid)};
        // Cell order is not asserted, so the video cell is found by its visible play icon. For
        // example, if cell 0 shows play, video is 0 and the image is cell 1, whose play icon must
        // then be GONE.
        int video = cells[0].findViewById(R.id.play).getVisibility() == View.VISIBLE ? 0 : 1;
        assertEquals(View.GONE, cells[1 - video].findViewById(R.id.play).getVisibility());
        // Saving the image copies its bytes into StatusFolders.savedStatusesPath under the same
        // file name and shows "Saved Success".
        cells[1 - video].findViewById(R.id.save).performClick();
        assertEquals("content of a.jpg", Host.text(new File(StatusFolders.savedStatusesPath, "a.jpg")));
        assertEquals("Saved Success", ShadowToast.getTextOfLatestToast());
        cells[video].findViewById(R.id.share).performClick();
        Intent shared = Host.chosen(Host.started());
        Uri videoUri = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(videoUri.toString().endsWith("b.mp4"));
        assertEquals("video/*", shared.getType());

        // Tapping the video card opens a preview dialog. Its share-to-status button targets the
        // com.whatsapp package with the same stream Uri and type as the plain share.
        cells[video].findViewById(R.id.card_data).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        preview.findViewById(R.id.sharetostatus).performClick();
        Intent toWhatsApp = Host.started();
        assertEquals("com.whatsapp", toWhatsApp.getPackage());
        assertEquals(videoUri, toWhatsApp.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/*", toWhatsApp.getType());
        // The dialog's own save button copies the video as well, and back dismisses the dialog.
        preview.findViewById(R.id.save).performClick();
        assertEquals("content of b.mp4", Host.text(new File(StatusFolders.savedStatusesPath, "b.mp4")));
        preview.findViewById(R.id.back).performClick();
        assertFalse(preview.isShowing());

        // A third file is added and documentsProvider is called again for the same folder, so the
        // refresh below can see three entries.
        Host.file(folder, "c.jpg", 4000);
        Host.documentsProvider("WhatsApp/Media/.Statuses");

        Host.pullToRefresh(stats.findViewById(R.id.swipeToRefresh));
        Host.waitFor(() -> grid.getCount() == 3);

        // A fresh activity from the same intent lists all 3 files without any new picker result.
        Activity again = Robolectric.buildActivity(BelvaDexWhatsAppStats.class, stats.getIntent()).setup().get();
        GridView regrid = again.findViewById(R.id.WorkImageGrid);
        Host.waitFor(() -> regrid.getAdapter() != null && regrid.getCount() == 3);

        // Access lost: a code 10 result and a refresh show the access prompt again.
        FileUtils.deleteDirectory(folder);
        ((FragmentActivity) again).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecentStatusFragment).findFirst().get().onActivityResult(10, 10, null);
        // The fragment is looked up through the support fragment manager so the code-10 result
        // reaches RecentStatusFragment directly. The grid then empties at once and the access
        // button returns.
        assertEquals(0, regrid.getCount());
        assertEquals(View.VISIBLE, again.findViewById(R.id.sAccessBtn).getVisibility());
        // The first activity, refreshed after the folder is deleted, also ends with an empty grid
        // and its access button shown.
        Host.pullToRefresh(stats.findViewById(R.id.swipeToRefresh));
        Host.waitFor(() -> grid.getCount() == 0);
        assertTrue(stats.findViewById(R.id.sAccessBtn).isShown());
    }

    @Test
    public void withoutWhatsAppTheAccessButtonAsksToInstallIt() {
        // With com.whatsapp removed from the shadow package manager, the access button only toasts
        // an install request. No activity is started, so Host.started returns null.
        shadowOf(Host.app().getPackageManager()).removePackage("com.whatsapp");
        Activity stats = openStatuses(R.id.status, 0);
        stats.findViewById(R.id.sAccessBtn).performClick();
        assertEquals("Please Install WhatsApp For Download Status!!!!!", ShadowToast.getTextOfLatestToast());
        assertNull(Host.started());

    }

    @Test
    public void businessStatusesListNewestFirstAndSave() throws Exception {
        // The third arguments differ per file. The first picture row must be new.png, given 5000,
        // ahead of old.jpg, given 1000.
        File folder = Host.ext("WhatsApp Business/Media/.Statuses");
        Host.file(folder, "old.jpg", 1000);
        File newest = Host.file(folder, "new.png", 5000);
        File video = Host.file(folder, "v.mp4", 3000);
        // Key 1 leads straight to the tabbed lists; no folder pick happens in this flow.
        Activity stats = openStatuses(R.id.bussiness, 1);
        TabLayout tabs = stats.findViewById(R.id.main_tabs);
        assertEquals("PICTURES", tabs.getTabAt(0).getText());
        assertEquals("VIDEOS", tabs.getTabAt(1).getText());

        RecyclerView pictures = stats.findViewById(R.id.picturesRecView);
        // Two pictures are counted; v.mp4 belongs to the videos tab only.
        assertEquals(2, pictures.getAdapter().getItemCount());
        View row = Host.row(pictures, 0);
        // The row's save button copies the picture into sampleuser.whatsappStatus/Images and
        // toasts "Saved". It also inserts a MediaStore row whose DATA column is the copy's path.
        // The shadow resolver keeps inserts in order, so index 0 is this image and index 1 the
        // video saved later.
        row.findViewById(R.id.imgBdon).performClick();
        File saved = Host.ext("sampleuser.whatsappStatus/Images/new.png");
        assertEquals("content of new.png", Host.text(saved));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        ShadowContentResolver resolver = shadowOf(stats.getContentResolver());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertEquals(saved.getPath(), resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        // Tapping the picture opens BelvaDexImageShowBus with the source file's path in "dataKey",
        // not the saved copy.
        row.findViewById(R.id.imageView).performClick();
        Intent detail = Host.started();
        assertEquals(BelvaDexImageShowBus.class.getName(), detail.getComponent().getClassName());
        assertEquals(newest.getPath(), detail.getStringExtra("dataKey"));

        // Selecting tab 1 shows the videos list, which holds only v.mp4.
        tabs.getTabAt(1).select();
        RecyclerView videos = stats.findViewById(R.id.VideosRecView);
        assertEquals(1, videos.getAdapter().getItemCount());
        row = Host.row(videos, 0);
        // Videos are copied under Videos and registered under the Video media Uri instead of the
        // Images one.
        row.findViewById(R.id.imgVBtnDown).performClick();
        saved = Host.ext("sampleuser.whatsappStatus/Videos/v.mp4");
        assertEquals("content of v.mp4", Host.text(saved));
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(1).getUri());
        // As with pictures, the detail screen receives the original file path.
        row.findViewById(R.id.videoView).performClick();
        detail = Host.started();
        assertEquals(BelvaDexVidDetailActBus.class.getName(), detail.getComponent().getClassName());
        assertEquals(video.getPath(), detail.getStringExtra("dataKey"));
    }
}
