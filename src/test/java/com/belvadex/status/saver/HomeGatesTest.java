/*
 * Drives the home screen, the gallery and the app-open ad, with Host.setUp preparing the host
 * before each test. A test clicks a button and then reads the intent the application shadow
 * recorded, checking its class and its "which" and "title" extras. The home buttons are gated.
 * With storage denied, a click asks for permissions. With storage granted but overlays disallowed,
 * a click goes to the overlay settings. Only with both allowed does the screen open. Make video
 * opens the video maker only when the app's package lists the "dynamicfeature" split.
 */
package com.belvadex.status.saver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.belvadex.status.saver.Android11.Saved_Status;
import com.belvadex.status.saver.OpenAd.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** Issue 4, jobs 1, 2, 5 and 6: the home screen's gates, the gallery, make video and the app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class HomeGatesTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    /** Clicks button and checks the screen it opens with its "which" and "title" extras. */
    private static void opens(Activity from, int button, Class<?> screen, int which, String title) {
        // performClick runs the listener synchronously, so the start is already recorded when
        // Host.started reads it.
        from.findViewById(button).performClick();
        Intent next = Host.started();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // An absent extra reads as 0 or null here, so which 0 and title null mean the screen was
        // started without extras, as the gallery is.
        assertEquals(which, next.getIntExtra("which", 0));
        assertEquals(title, next.getStringExtra("title"));
    }

    @Test
    public void homeButtonsAskForStorageThenOverlayThenOpenTheirScreens() {
        // This undoes the grant from Host.setUp, so the first click meets the storage gate.
        shadowOf(Host.app()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(false);
        BelvaDexFirst first = Robolectric.buildActivity(BelvaDexFirst.class).setup().get();
        first.findViewById(R.id.waImages).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(first).getLastRequestedPermission();
        assertEquals(111, asked.requestCode);
        // The request uses code 111 and lists write before read, and the array's order is checked
        // too.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Robolectric records the permission request itself as a started activity with the
        // platform's request-permissions action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Host.started().getAction());

        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage granted but overlays still off, the click goes to the overlay settings page
        // for this package instead of the sent-audio screen.
        first.findViewById(R.id.sentAudio).performClick();
        Intent overlay = Host.started();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:com.belvadex.status.saver", overlay.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        // With both gates open, each button opens its screen. which is 2 for images, 1 for videos
        // and 4 for audio on both list screens, and the title's "rec" or "send" tells received
        // from sent.
        opens(first, R.id.gallery, BelvaDexGallery.class, 0, null);
        opens(first, R.id.waImages, BelvaDexMedia.class, 2, "rec image");
        opens(first, R.id.waVideos, BelvaDexMedia.class, 1, "rec videos");
        opens(first, R.id.waAudio, BelvaDexMedia.class, 4, "rec audios");
        opens(first, R.id.sentImages, BelvaDexSentMedia.class, 2, "send image");
        opens(first, R.id.sentVideos, BelvaDexSentMedia.class, 1, "send videos");
        opens(first, R.id.sentAudio, BelvaDexSentMedia.class, 4, "send audios");
    }

    @Test
    public void galleryOpensSavedStatusAndEachReceivedKind() {
        // Host.setUp left storage and overlays granted, so these buttons open directly. Docs is
        // which 3, and saved statuses gets no extras.
        Activity gallery = Robolectric.buildActivity(BelvaDexGallery.class).setup().get();
        opens(gallery, R.id.savedstatus, Saved_Status.class, 0, null);
        opens(gallery, R.id.videos, BelvaDexMedia.class, 1, "rec videos");
        opens(gallery, R.id.images, BelvaDexMedia.class, 2, "rec image");
        opens(gallery, R.id.docs, BelvaDexMedia.class, 3, "rec docs");
        opens(gallery, R.id.audio, BelvaDexMedia.class, 4, "rec audios");
    }

    @Test
    public void makeVideoStartsTheInstalledVideoMaker() throws Exception {
        // With the split name present, the click starts the video maker's HomeActivity, which is
        // checked by its class name.
        shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(Host.app().getPackageName()).splitNames = new String[]{"dynamicfeature"};
        BelvaDexFirst first = Robolectric.buildActivity(BelvaDexFirst.class).setup().get();
        first.findViewById(R.id.makeVideo).performClick();
        assertEquals("com.belvadex.status.saver.videostatus.Activity.HomeActivity", Host.started().getComponent().getClassName());
    }

    @Test
    public void makeVideoWithoutTheModuleRequestsItAndOpensNothing() {
        BelvaDexFirst first = Robolectric.buildActivity(BelvaDexFirst.class).setup().get();
        // Without the split name, the click only shows the "Module not loaded" toast.
        first.findViewById(R.id.makeVideo).performClick();
        assertEquals("Module not loaded", ShadowToast.getTextOfLatestToast());
        // Idling runs the main looper's due tasks first, so a start posted by the click would also
        // have been recorded.
        ShadowLooper.idleMainLooper();
        assertNull(Host.started());
    }

    @Test
    public void appOpenAdOnForegroundLoadsNothingAndTheAppGoesOn() {
        BelvaDexFirst first = Robolectric.buildActivity(BelvaDexFirst.class).setup().get();
        // The process lifecycle is a LifecycleRegistry, so the test can send process events
        // itself. A stop followed by a start acts as the app coming back to the foreground.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        try {
            // No saved ID and the database read is cancelled: the next foreground loads the saved ID.
            ShadowLooper.idleMainLooper();
            // Puts an ad unit ID under "openapp" in the splash's shared preferences, so the next
            // foreground has an ID to load.
            BelvaDexSplash.prefsEditor.putString("openapp", "app-open-unit").apply();
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            process.handleLifecycleEvent(Lifecycle.Event.ON_START);
            ShadowLooper.idleMainLooper();
            // The load's failure shows up as a log line starting with "onAdFailedToLoad" under the
            // AppOpenAdManager tag.
            assertTrue(ShadowLog.getLogsForTag("AppOpenAdManager").stream().anyMatch(log -> log.msg.startsWith("onAdFailedToLoad")));
            // After the failed load no ad is marked as showing, and the home screen still opens
            // its status screen normally.
            assertFalse(MyApplication.AppOpenAdManager.isShowing);
            opens(first, R.id.status, BelvaDexWhatsAppStats.class, 0, null);
        } finally {
            // Back to the background, where a new process starts.
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }

    }
}
