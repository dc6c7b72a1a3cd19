package com.belvadex.status.saver.model;

/**
 * One entry of a selection: where it sits in the folder list and its path.
 */
public class SelectedMedia {
    private final int folderIndex;
    private final int imageIndex;
    private final String path;

    public SelectedMedia(int folderIndex, int imageIndex, String path) {
        this.folderIndex = folderIndex;
        this.imageIndex = imageIndex;
        this.path = path;
    }

    public int getFolderIndex() {
        return folderIndex;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public String getPath() {
        return path;
    }
}
