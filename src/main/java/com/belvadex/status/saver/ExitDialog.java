package com.belvadex.status.saver;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Asks before leaving: yes ends the app, no closes the dialog.
 */
public class ExitDialog {
    public void show(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("Yes", (dialog, which) -> activity.finishAffinity())
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
