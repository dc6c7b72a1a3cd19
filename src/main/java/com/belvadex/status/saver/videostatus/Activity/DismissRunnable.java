/*
 * Closes the editor activity's save dialog; FfmpegCallback posts it to the UI thread after a
 * failed edit.
 */
package com.belvadex.status.saver.videostatus.Activity;

class DismissRunnable implements Runnable {
    final FfmpegCallback callback;

    DismissRunnable(FfmpegCallback ffmpegCallback) {
        this.callback = ffmpegCallback;
    }

    @Override
    public void run() {
        this.callback.activity.saveDialog.dismiss();
    }
}
