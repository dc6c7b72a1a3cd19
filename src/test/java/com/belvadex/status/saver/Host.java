package com.belvadex.status.saver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.os.storage.StorageManager;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.externalstorage.ExternalStorageProvider;
import com.squareup.picasso.PicassoProvider;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The host's part of the status saver's tests (BUILD.md "Robolectric as the host"). */
public final class Host {
    private Host() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Storage and overlay permissions granted, WhatsApp installed, storage volume, media rows and Picasso's provider set up, app started by its launcher. */
    static void setUp() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app().getPackageManager()).installPackage(whatsApp);
        Robolectric.setupContentProvider(PicassoProvider.class);
        // MediaStore: the host keeps the rows the app inserts (Robolectric's own media provider
        // refuses the _data column the app sets).
        ShadowContentResolver.registerProviderInternal("media", null);
        shadowOf(app().getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "emulated;0", Environment.getExternalStorageDirectory(), "Internal storage",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        // FileProvider keeps the storage root it first saw, and every test has its own storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Robolectric.buildActivity(BelvaDexSplash.class).setup();
        started();
    }

    /** Returns the tree uri the picker hands back for folder; the folder's files can be read through it. */
    static Uri documentsProvider(String folder) {
        Robolectric.setupContentProvider(ExternalStorageProvider.class, ExternalStorageProvider.AUTHORITY);
        Uri tree = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:" + folder);
        // The host streams the files (closing the provider's file descriptors fails on this JVM).
        for (File file : ext(folder).listFiles()) {
            Uri document = DocumentsContract.buildDocumentUriUsingTree(tree, "primary:" + folder + "/" + file.getName());
            shadowOf(app().getContentResolver()).registerInputStreamSupplier(document, () -> {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    throw new RuntimeException(e);
                }
            });
        }
        return tree;
    }

    static File ext(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    static File file(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        FileUtils.writeStringToFile(file, "content of " + name, "UTF-8");
        file.setLastModified(modified);
        return file;
    }

    static String text(File file) throws Exception {
        return FileUtils.readFileToString(file, "UTF-8");
    }

    /** Runs the main looper, its clock no faster than real time, until done holds (worker threads get time too). */
    public static void waitFor(BooleanSupplier done) throws Exception {
        long start = System.currentTimeMillis(), clock = SystemClock.uptimeMillis();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > start + 120000) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, clock + System.currentTimeMillis() - start - SystemClock.uptimeMillis())));
        }
    }

    static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The intent a chooser offers. */
    static Intent chosen(Intent chooser) {
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
