/*
 * Serializable bundle of one path, one int and one flag, passed between screens as an intent
 * extra. The alias accessors below all read and write these same three fields.
 */
package com.belvadex.status.saver.model;

import java.io.Serializable;

public  class EditParams implements Serializable {
    private String path;
    private int position;
    private  boolean single;

    public String getPath() {
        return path;
    }

    public EditParams() {
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSingle() {
        return single;
    }

    // Callers' names for the same three fields.
    public String getVideoPath() { return path; }
    public void setVideoPath(String videoPath) { this.path = videoPath; }
    public int getIntentValue() { return position; }
    /**
     * getIntentValue and getType both return the same position value.
     */
    public int getType() { return position; }
    public boolean isFromIntent() { return single; }
    public boolean isFromHome() { return single; }
    /**
     * All three boolean setters write single, so whichever ran last decides what isSingle,
     * isFromIntent and isFromHome return.
     */
    public void setFromHome(boolean fromHome) { this.single = fromHome; }
    public void setNewVideo(boolean newVideo) { this.single = newVideo; }
    public void setIsImage(boolean isImage) { this.single = isImage; }
}
