/*
 * Holds one mutable title string through a plain getter and setter.
 */
package com.belvadex.status.saver.model;

public class LabelHolder {
    String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void applyLabel(String label) {
    }
}
