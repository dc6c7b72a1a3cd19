/*
 * Pairs a file with a caller-supplied name and path and flags it as video; all fields are set once
 * in the constructor.
 */
package com.belvadex.status.saver.Android11;

import java.io.File;

public class MediaFile {
    private File file;
    private String path;
    private String name;
    private boolean isVideo;

    public MediaFile(File file, String name, String path){
        this.file = file;
        this.name = name;
        this.path = path;
        // The check is case-sensitive and only looks at the extension, so "clip.mp4" is a video
        // but "CLIP.MP4" is not.
        isVideo = this.file.getName().endsWith(".mp4");
    }

    public File getFile() {
        return file;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public boolean isVideo() {
        return isVideo;
    }
}
