package com.belvadex.status.saver.model;

/**
 * A song row of the music picker: its path and its duration as text.
 */
public class SongInfo extends MediaItem {
    String duration;

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
