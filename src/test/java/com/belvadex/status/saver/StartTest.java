/*
 * Drives the app from its launcher intent through the first two screens. It checks that the splash
 * activity starts BelvaDexFirst and finishes. It checks that the first screen shows all ten
 * navigation buttons. It checks that a back press raises a confirm dialog whose positive button
 * finishes that screen.
 */
package com.belvadex.status.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeAndBackAsksBeforeExit() {
        // The intent comes from the package manager's launcher lookup, so the splash activity
        // receives the same action and category a real launch would give it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.belvadex.status.saver");
        Activity splash = Robolectric.buildActivity(BelvaDexSplash.class, launch).setup().get();
        // setup() runs create, start and resume, so any startActivity issued during that lifecycle
        // is already recorded on the shadow when it is read here.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BelvaDexFirst.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        BelvaDexFirst first = Robolectric.buildActivity(BelvaDexFirst.class, next).setup().get();
        int[] buttons = {R.id.status, R.id.bussiness, R.id.gallery, R.id.makeVideo, R.id.waImages,
                R.id.waVideos, R.id.waAudio, R.id.sentImages, R.id.sentVideos, R.id.sentAudio};
        for (int id : buttons) {
            // isShown also requires every ancestor to be visible and attached, so a hidden parent
            // layout fails this even if the button itself is VISIBLE.
            assertTrue(first.findViewById(id).isShown());
        }

        first.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Do you Want to exit", message.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler may post its work, and idling the main looper runs it
        // before isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(first.isFinishing());
    }
}
