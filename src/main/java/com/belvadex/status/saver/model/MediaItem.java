package com.belvadex.status.saver.model;

/**
 * A file or folder row of the music picker's file browser.
 */
public class MediaItem {
    String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
