/*
 * Runs after a successful edit. It closes the save dialog, deletes the temporary image folder
 * under the app's files directory, marks the export parameters as single with the output path, and
 * opens the save-and-share screen with them. The folder is the same
 * filesDirPath/mainFolder/temp_folder path that GalleryActivity creates before processing.
 */
package com.belvadex.status.saver.videostatus.Activity;

import com.belvadex.status.saver.R;
import com.belvadex.status.saver.videostatus.Utils.BitmapUtils;
import com.belvadex.status.saver.videostatus.Utils.PathConfig;

import java.io.File;

class OnSuccessRunnable implements Runnable {
    final FfmpegCallback callback;

    OnSuccessRunnable(FfmpegCallback ffmpegCallback) {
        this.callback = ffmpegCallback;
    }

    @Override
    public void run() {
        this.callback.activity.saveDialog.dismiss();
        File tempFolder = new File(PathConfig.filesDirPath + File.separator + this.callback.activity.getString(R.string.mainFolder), this.callback.activity.getString(R.string.temp_folder));
        // Deletion is skipped if the folder no longer exists.
        if (tempFolder.exists()) {
            EditImageActivity.deleteRecursively(tempFolder);
        }
        this.callback.activity.exportParams.setSingle(true);
        this.callback.activity.exportParams.setPath(this.callback.path);
        EditImageActivity activity = this.callback.activity;
        BitmapUtils.openActivity(activity, SaveNShareActivity.class, Boolean.TRUE, activity.exportParams, true);
    }
}
