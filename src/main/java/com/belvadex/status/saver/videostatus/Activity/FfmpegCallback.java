/*
 * Receives the video editor's success, failure and progress events and hands each to the editor
 * activity through runOnUiThread as its own runnable. Those runnables touch the activity's dialog
 * and views. The output path is kept for the success step, which passes it on to the next screen.
 */
package com.belvadex.status.saver.videostatus.Activity;

import android.util.Log;

import VideoHandle.OnEditorListener;

class FfmpegCallback implements OnEditorListener {
    final EditImageActivity activity;
    final String path;

    FfmpegCallback(EditImageActivity editImageActivity, String outputPath) {
        this.activity = editImageActivity;
        this.path = outputPath;
    }

    @Override
    public void onSuccess() {
        this.activity.runOnUiThread(new OnSuccessRunnable(this));
        Log.w("ffmpeg", "onSuccess()   ==> ");
    }

    @Override
    public void onFailure() {
        this.activity.runOnUiThread(new DismissRunnable(this));
    }

    @Override
    public void onProgress(final float progress) {
        this.activity.runOnUiThread(new ProgressRunnable(this, progress));
    }
}
