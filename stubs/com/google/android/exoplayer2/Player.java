/* Stand-in for ExoPlayer 2 (not served by any registry here): takes the player's calls, plays nothing. */
package com.google.android.exoplayer2;

public interface Player {
    void setPlayWhenReady(boolean playWhenReady);

    void setRepeatMode(int repeatMode);

    void seekTo(long positionMs);

    void release();
}
