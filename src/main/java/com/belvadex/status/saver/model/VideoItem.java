package com.belvadex.status.saver.model;

/**
 * One picture or video of a gallery folder: its path and how often it is in the selection.
 */
public class VideoItem {
    String path;
    Boolean selected;
    int selectionCount;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public int getSelectionCount() {
        return selectionCount;
    }

    public void setSelectionCount(int selectionCount) {
        this.selectionCount = selectionCount;
    }

    public void increaseSelection() {
        selectionCount++;
    }

    public void decreaseSelection() {
        selectionCount--;
    }
}
