/*
 * Robolectric tests of the home screen. With storage permission granted, starting home copies the
 * bundled tone, the theme images and frames, and the songs, and each button starts its own screen
 * with the expected extras. Without permission, a button first asks for both storage permissions,
 * and after the grant the screen asked for last opens. setUp runs the copy tasks inline and runs
 * the splash screen first, so each test only has to call startHome and then click. The last test
 * shows that an existing songs folder is left as it is.
 */
package com.belvadex.status.saver.videostatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.belvadex.status.saver.BelvaDexSplash;
import com.belvadex.status.saver.R;
import com.belvadex.status.saver.model.EditParams;
import com.belvadex.status.saver.videostatus.Activity.GalleryActivity;
import com.belvadex.status.saver.videostatus.Activity.HomeActivity;
import com.belvadex.status.saver.videostatus.Activity.MyCreationActivity;
import com.belvadex.status.saver.videostatus.Activity.VideoGallary_NatureAct;
import com.belvadex.status.saver.videostatus.Utils.PathConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The order counts: the permission request is compared element by element, write first and
     * then read.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private Application app;
    /**
     * Set by startHome; click reads views and started intents from it.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The copy tasks run at once, so their files are there when onCreate returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The launcher creates the preferences HomeActivity reads.
        Robolectric.buildActivity(BelvaDexSplash.class).setup();
        // Drops whatever the splash screen started, so getNextStartedActivity in a test only
        // returns starts made by home.
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * setup drives create, start and resume; the idle then runs work posted to the main looper, so
     * the screen is settled before any click.
     */
    private void startHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the next intent the click started, or null when it started none; each call takes
     * that intent off the shadow's queue.
     */
    private Intent click(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Root under PathConfig.filesDirPath that holds the temp audio and the themes; the songs go to
     * external storage instead.
     */
    private File mainFolder() {
        return new File(PathConfig.filesDirPath, app.getString(R.string.mainFolder));
    }

    @Test
    public void withPermissionCopiesMediaAndOpensEachScreen() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        startHome();

        byte[] tone;
        // The raw tone _2 must reach temp.mp3 byte for byte.
        try (InputStream in = app.getResources().openRawResource(R.raw._2)) {
            tone = in.readAllBytes();
        }
        byte[] temp = Files.readAllBytes(new File(mainFolder(), app.getString(R.string.temp_audio_folder) + "/temp.mp3").toPath());
        assertArrayEquals(tone, temp);
        // Each theme folder needs a non-empty thumbnail and a frames subfolder named after the
        // theme, with one file per asset in theme/theme; after sorting, the first frame must be
        // theme_000.png.
        for (String theme : PathConfig.effectNames) {
            File dir = new File(mainFolder(), app.getString(R.string.theme_folder) + "/" + theme);
            assertTrue(new File(dir, app.getString(R.string.theme_img_name)).length() > 0);
            String[] frames = new File(dir, theme).list();
            Arrays.sort(frames);
            assertEquals(app.getAssets().list(theme + "/" + theme).length, frames.length);
            assertEquals(theme + "_000.png", frames[0]);
        }
        String[] songs = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.mainFolder) + "/songs").list();
        // Sorted so the copy is compared element by element with the asset listing of songs.
        Arrays.sort(songs);
        assertArrayEquals(app.getAssets().list("songs"), songs);

        Intent gallery = click(R.id.letsStart);
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertFalse(((EditParams) gallery.getSerializableExtra("mIntentData")).isSingle());
        assertEquals(MyCreationActivity.class.getName(), click(R.id.savedVideos).getComponent().getClassName());
        Intent trim = click(R.id.trimVideo);
        assertEquals(VideoGallary_NatureAct.class.getName(), trim.getComponent().getClassName());
        // The extra isTrim tells the two uses of VideoGallary_NatureAct apart: 1 for trim, 2 for
        // slow motion, and it is absent for image effects.
        assertEquals(1, trim.getIntExtra("isTrim", 0));
        assertEquals(2, click(R.id.slowMotion).getIntExtra("isTrim", 0));
        Intent effects = click(R.id.ImageEffects);
        assertEquals(VideoGallary_NatureAct.class.getName(), effects.getComponent().getClassName());
        assertFalse(effects.hasExtra("isTrim"));
        Intent rate = click(R.id.rateUs);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), rate.getData());

        // With activity checking on, an intent that no installed activity resolves is not
        // recorded, so the market intent yields null and home shows the toast.
        shadowOf(app).checkActivities(true);
        assertNull(click(R.id.rateUs));
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPermissionAsksThenOpensTheScreenAsked() {
        startHome();
        // The system's permission dialog opens instead of the gallery.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, click(R.id.letsStart).getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Home asks with request code 200 for both permissions, in the order of STORAGE.
        assertEquals(200, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);

        shadowOf(app).grantPermissions(STORAGE);
        // Zeros are PERMISSION_GRANTED for both; the shadow grant set just before keeps the app's
        // permission state in line with those results.
        home.onRequestPermissionsResult(200, request.requestedPermissions, new int[]{0, 0});
        assertEquals(GalleryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Granting also runs the media copy that was skipped while permission was missing.
        assertTrue(new File(mainFolder(), app.getString(R.string.temp_audio_folder) + "/temp.mp3").isFile());

        // Trim asked last: its own screen opens after the grant, not the gallery asked before.
        shadowOf(app).denyPermissions(STORAGE);
        // Denied again so this click makes a new request, with trim as the pending screen.
        click(R.id.trimVideo);
        shadowOf(app).grantPermissions(STORAGE);
        home.onRequestPermissionsResult(200, request.requestedPermissions, new int[]{0, 0});
        Intent trim = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoGallary_NatureAct.class.getName(), trim.getComponent().getClassName());
        assertEquals(1, trim.getIntExtra("isTrim", 0));
    }

    @Test
    public void songsAreCopiedOnlyWhileTheirFolderIsMissing() {
        File songs = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.mainFolder) + "/songs");
        // mkdirs returns true only if the folder was just made, so it did not exist before this
        // test.
        assertTrue(songs.mkdirs());
        startHome();
        // The existing but empty folder stays empty, so no songs were copied into it.
        assertEquals(0, songs.list().length);
    }
}
