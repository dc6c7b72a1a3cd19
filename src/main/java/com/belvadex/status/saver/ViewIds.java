package com.belvadex.status.saver;

/**
 * Names for the views of activity_video_trim that TrimmerActivity looks up.
 */
public final class ViewIds {
    public static final int videoTrimmer = R.id.videoTrimmerView;
    public static final int loadingLayout = R.id.trimmingProgressView;

    private ViewIds() {
    }
}
