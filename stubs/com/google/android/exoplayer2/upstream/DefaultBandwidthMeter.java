/* Stand-in for ExoPlayer 2 (not served by any registry here): keeps the player's state, plays nothing. */
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {
}
