package com.belvadex.status.saver.videostatus.Utils;

import android.net.Uri;

/**
 * Told by VideoTrimmerView what happens to the preview and to the trim.
 */
public interface VideoTrimmingListener {

    void onVideoPrepared();

    void onTrimStarted();

    /**
     * The trimmed file, or null when trimming failed.
     */
    void onFinishedTrimming(Uri uri);

    void onErrorWhileViewingVideo(int what, int extra);
}
