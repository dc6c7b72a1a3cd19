package com.belvadex.status.saver.Android11;

import android.content.Context;

/**
 * Keeps the tree URI of the statuses folder picked through the storage access framework.
 */
public class StoragePrefs {
    private static final String PREFS = "storage";
    private static final String KEY_URI = "treeUri";

    public static String getSavedUri(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_URI, "");
    }

    public static void saveUri(Context context, String uri) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_URI, uri).apply();
    }
}
