package com.belvadex.status.saver.Android11;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * File helpers for the statuses read through the storage access framework.
 */
public class StatusUtils {
    /**
     * Folder the statuses are saved into.
     */
    public static String basePath = StatusFolders.savedStatusesPath;

    /**
     * First match of regex in input, or "" when there is none.
     */
    public static String firstMatch(String input, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(input);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * Copies the document behind uriString into StatusFolders.savedStatusesPath under its own name.
     */
    public static void saveFile(Context context, String uriString) throws Exception {
        Uri uri = Uri.parse(uriString);
        File target = new File(StatusFolders.savedStatusesPath, new File(uri.getLastPathSegment()).getName());
        FileUtils.copyInputStreamToFile(context.getContentResolver().openInputStream(uri), target);
    }

    public static Uri getFileUri(Context context, String path) {
        return Uri.parse(path);
    }

    public static void shareFile(Context context, Uri uri, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(path.endsWith(".mp4") ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
