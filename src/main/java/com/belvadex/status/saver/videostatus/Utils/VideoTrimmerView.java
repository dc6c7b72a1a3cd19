/*
 * Builds its own vertical layout: the video takes the spare height, then Play, the range bar, a
 * text line and Trim. The max length, destination and URI come through setters; once the video is
 * prepared the bar is sized, its listener keeps startMs and endMs, Play stays inside that window,
 * and EpEditor results are posted to the main looper before reaching the listener.
 */
package com.belvadex.status.saver.videostatus.Utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import java.io.File;
import java.util.Locale;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

/**
 * Previews a video, lets the user pick a range of at most maxDurationInMs with two thumbs, and
 * trims that range into the destination file with ffmpeg when Trim is pressed.
 */
public class VideoTrimmerView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final VideoView videoView;
    private final Button playButton;
    private final CrystalRangeSeekbar rangeSeekbar;
    private final TextView infoText;
    private VideoTrimmingListener listener;
    private File destinationFile;
    private Uri videoUri;
    /**
     * Read when the video is prepared and on every range change, so it must be set before
     * setVideoURI; at 0 the end always equals the start.
     */
    private int maxDurationInMs;
    /**
     * startMs and endMs are written only by the range listener, and both trimming and playback
     * read them.
     */
    private int startMs;
    private int endMs;

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        videoView = new VideoView(context);
        // Height 0 with weight 1 gives the video all the height the controls leave.
        column.addView(videoView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        playButton = new Button(context);
        playButton.setText("Play");
        playButton.setOnClickListener(v -> togglePlayback());
        column.addView(playButton);
        rangeSeekbar = new CrystalRangeSeekbar(context);
        column.addView(rangeSeekbar);
        infoText = new TextView(context);
        column.addView(infoText);
        Button trimButton = new Button(context);
        trimButton.setText("Trim");
        trimButton.setOnClickListener(v -> initiateTrimming());
        column.addView(trimButton);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The range is in milliseconds, from 0 to the video's length; it starts at no more than
        // the maximum length.
        videoView.setOnPreparedListener(mediaPlayer -> {
            int durationMs = videoView.getDuration();
            // Example: a 45,000 ms video with a 30,000 ms limit gives a bar of 0 to 45,000 with
            // the right thumb starting at 30,000.
            rangeSeekbar.setMinValue(0).setMaxValue(durationMs).setMaxStartValue(Math.min(durationMs, maxDurationInMs)).apply();
            if (listener != null) {
                listener.onVideoPrepared();
            }
        });
        videoView.setOnErrorListener((mediaPlayer, what, extra) -> {
            if (listener != null) {
                listener.onErrorWhileViewingVideo(what, extra);
            }
            // True marks the error handled, so VideoView shows no error dialog and does not call
            // the completion listener.
            return true;
        });
        videoView.setOnCompletionListener(mediaPlayer -> playButton.setText("Play"));
        // A range longer than the maximum is cut at its end.
        rangeSeekbar.setOnRangeSeekbarChangeListener((minValue, maxValue) -> {
            startMs = minValue.intValue();
            // Example: start 10,000, right thumb at 50,000, limit 30,000: end 40,000, length shown
            // as 00:30.0.
            endMs = Math.min(maxValue.intValue(), startMs + maxDurationInMs);
            infoText.setText(String.format(Locale.US, "Start %s   End %s   Length %s",
                    formatMs(startMs), formatMs(endMs), formatMs(endMs - startMs)));
            if (videoView.isPlaying()) {
                videoView.seekTo(startMs);
            }
        });
    }

    private static String formatMs(int ms) {
        // Tenths are truncated: 83,456 ms gives 1 minute, 83 % 60 = 23 seconds, 834 % 10 = 4, so
        // "01:23.4".
        return String.format(Locale.US, "%02d:%02d.%d", ms / 60000, ms / 1000 % 60, ms / 100 % 10);
    }

    public void setMaxDurationInMs(int maxDurationInMs) {
        this.maxDurationInMs = maxDurationInMs;
    }

    public void setOnK4LVideoListener(VideoTrimmingListener listener) {
        this.listener = listener;
    }

    public void setDestinationFile(File destinationFile) {
        this.destinationFile = destinationFile;
    }

    public void setVideoURI(Uri videoUri) {
        this.videoUri = videoUri;
        videoView.setVideoURI(videoUri);
    }

    public void setVideoInformationVisibility(boolean visible) {
        infoText.setVisibility(visible ? VISIBLE : GONE);
    }

    private void togglePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
            playButton.setText("Play");
        } else {
            // Resuming inside [startMs, endMs) keeps the position; outside it, playback restarts
            // at startMs.
            if (videoView.getCurrentPosition() < startMs || videoView.getCurrentPosition() >= endMs) {
                videoView.seekTo(startMs);
            }
            videoView.start();
            playButton.setText("Pause");
        }
    }

    /**
     * Re-encodes the chosen range, so the cut is exact rather than at key frames. The paths must
     * hold no spaces, since the command is split on them.
     */
    public void initiateTrimming() {
        videoView.pause();
        playButton.setText("Play");
        // Unlike the video callbacks, this path needs a listener set, as it is called with no null
        // check.
        listener.onTrimStarted();
        final File destination = destinationFile;
        // Example: start 12,500 and end 27,500 give "-ss 12.5" and "-t 15.0"; -ss before -i seeks
        // the input, and -y overwrites an existing destination. Only the URI's path part is
        // passed.
        String cmd = "-y -ss " + startMs / 1000f + " -i " + videoUri.getPath() + " -t " + (endMs - startMs) / 1000f
                + " -c:v libx264 -preset ultrafast -c:a aac " + destination.getAbsolutePath();
        // Range length in microseconds, e.g. 15,000 ms gives 15,000,000; the 1000L keeps the
        // product in long.
        EpEditor.execCmd(cmd, (endMs - startMs) * 1000L, new OnEditorListener() {
            @Override
            public void onSuccess() {
                // The final local keeps the reported file as it was at Trim, even if
                // setDestinationFile is called again.
                mainHandler.post(() -> listener.onFinishedTrimming(Uri.fromFile(destination)));
            }

            @Override
            public void onFailure() {
                // Failure reports a null Uri, so the listener tells the two outcomes apart by
                // null.
                mainHandler.post(() -> listener.onFinishedTrimming(null));
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }
}
