/* Stand-in for ExoPlayer 2 (not served by any registry here): takes the player's calls, plays nothing. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer implements Player {
    SimpleExoPlayer() {
    }

    public void prepare(MediaSource mediaSource) {
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
    }

    @Override
    public void setRepeatMode(int repeatMode) {
    }

    @Override
    public void seekTo(long positionMs) {
    }

    @Override
    public void release() {
    }
}
