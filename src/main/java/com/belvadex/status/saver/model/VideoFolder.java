/*
 * Pairs a folder name with its list of VideoItem entries; the gallery builds one per media bucket
 * and appends images to it.
 */
package com.belvadex.status.saver.model;

import java.util.ArrayList;

public class VideoFolder {
    String name;
    ArrayList<VideoItem> images ;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImages(ArrayList<VideoItem> images) {
        this.images = images;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this folder.
     */
    public ArrayList<VideoItem> getImages() {
        return this.images;
    }

    // Names the video gallery uses for the same fields.
    public String getFolderName() { return name; }
    public void setFolderName(String folderName) { this.name = folderName; }
    public ArrayList<VideoItem> getItems() { return images; }
    public void setItems(ArrayList<VideoItem> items) { this.images = items; }
}
