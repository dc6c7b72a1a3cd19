/*
 * Shows editor progress as a whole percent in the save dialog's value text; FfmpegCallback posts
 * it to the UI thread.
 */
package com.belvadex.status.saver.videostatus.Activity;

import android.util.Log;
import android.widget.TextView;

import com.belvadex.status.saver.R;

class ProgressRunnable implements Runnable {
    final FfmpegCallback callback;
    final float progress;

    ProgressRunnable(FfmpegCallback ffmpegCallback, float progress) {
        this.callback = ffmpegCallback;
        this.progress = progress;
    }

    @Override
    public void run() {
        // The value is treated as a fraction: 0.425 becomes 42 after scaling and the int cast and
        // shows as "42 %". Results outside 0 to 100 are only logged.
        int percent = (int) (this.progress * 100.0f);
        if (percent >= 0 && percent <= 100) {
            ((TextView) this.callback.activity.saveDialog.findViewById(R.id.txtvlu)).setText(percent + " %");
            return;
        }
        Log.w("ffmpeg", "onProgress() ********************" + percent + "********************");
    }
}
