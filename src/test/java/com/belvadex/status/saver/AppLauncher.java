/*
 * Boots the app under Robolectric the way a device would and prints what the first real screen
 * shows. It grants both storage permissions and overlay drawing, installs a package named
 * com.whatsapp and gives the app's own package a "dynamicfeature" split. It then builds the splash
 * from the package manager's launch intent, reads the intent the splash started, and builds
 * BelvaDexFirst from that intent. These steps run in this fixed order so that each activity
 * already sees the grants and package edits when it is created.
 */
package com.belvadex.status.saver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/**
 * The start (README): plays the host's part, launches the launcher activity BelvaDexSplash as
 * Android does, follows the screen it opens and prints that screen's views. Not a test: it asserts
 * nothing, and surefire's default patterns leave it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so every screen created afterwards finds storage
        // access already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        // Listing "dynamicfeature" among the app's own split names is the same edit HomeGatesTest
        // makes when it expects the video maker to open.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).splitNames = new String[]{"dynamicfeature"};

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(BelvaDexSplash.class, launch).setup().get();
        // Returns null if the splash started nothing, and then the next line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("BelvaDexSplash opened " + next.getComponent().getClassName());
        Activity first = Robolectric.buildActivity(BelvaDexFirst.class, next).setup().get();
        print(first.getWindow().getDecorView(), "");
    }

    /**
     * Prints depth first. Each visible view gets its simple class name, its id's entry name and a
     * TextView's text, and its children get two more spaces of indent. An invisible or gone view
     * is skipped together with its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getResourceEntryName gives the bare name, such as "waImages". It throws for an id that
        // has no resource entry.
        String id = view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
